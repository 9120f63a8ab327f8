// Stands in for the framework's message dialog.
package com.calbetra.message.ui;

public interface MessageDialog {

	enum Buttons {
		OK, NONE
	}
}
