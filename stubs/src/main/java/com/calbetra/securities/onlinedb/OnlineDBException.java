// Stands in for the framework's exception for an online securities database that can't be reached.
package com.calbetra.securities.onlinedb;

public class OnlineDBException extends Exception {

	public OnlineDBException(Throwable cause) {
		super(cause);
	}
}
