// Stands in for the framework's model exception; its message is the key.
package com.calbetra.model;

public class ModelException extends Exception {

	public ModelException(String key, Object... args) {
		super(key);
	}
}
