// Stands in for the framework's status line message.
package com.calbetra.message.ui;

public class StatusMessage extends Message {

	public StatusMessage(String key, Object[] args) {
		super(key, args);
	}
}
