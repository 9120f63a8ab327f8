// Stands in for the framework's action exception; its message is the key.
package com.calbetra.model.action;

public class ActionException extends Exception {

	public ActionException(String key, Object... args) {
		super(key);
	}
}
