// Stands in for the framework's message shown to the user in a dialog.
package com.calbetra.message.ui;

public class UserMessage extends Message {

	public UserMessage(String key, MessageDialog.Buttons buttons) {
		this(buttons, key, new Object[0]);
	}

	public UserMessage(MessageDialog.Buttons buttons, String key, Object[] args) {
		super(key, args);
	}
}
