// Stands in for the framework's securities database exception.
package com.calbetra.securities;

public class SecuritiesDBException extends Exception {

	public SecuritiesDBException(Throwable cause) {
		super(cause);
	}
}
