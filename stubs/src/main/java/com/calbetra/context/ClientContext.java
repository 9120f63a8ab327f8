// Stands in for the framework's client context.
package com.calbetra.context;

public class ClientContext extends ModelContext {

	private final String clientName;

	public ClientContext(String clientName) {
		this.clientName = clientName;
	}

	public String getClientName() {
		return clientName;
	}
}
