// Stands in for the framework's change request.
package com.calbetra.runtime;

public class ChangeRequest {

	private final RequestContext context;

	public ChangeRequest(RequestContext context) {
		this.context = context;
	}

	public RequestContext getContext() throws RequestException {
		if (context == null) {
			throw new RequestException();
		}
		return context;
	}
}
