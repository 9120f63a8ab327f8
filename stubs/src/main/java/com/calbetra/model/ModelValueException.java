// Stands in for the framework's exception for a node that holds no value.
package com.calbetra.model;

public class ModelValueException extends ModelException {

	public ModelValueException(String key, Object... args) {
		super(key, args);
	}
}
