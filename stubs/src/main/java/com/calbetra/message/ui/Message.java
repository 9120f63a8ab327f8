// Stands in for the framework's message: a key and its arguments.
package com.calbetra.message.ui;

public class Message {

	private final String key;
	private final Object[] args;

	public Message(String key, Object[] args) {
		this.key = key;
		this.args = args;
	}

	public String getKey() {
		return key;
	}

	public Object[] getArgs() {
		return args;
	}
}
