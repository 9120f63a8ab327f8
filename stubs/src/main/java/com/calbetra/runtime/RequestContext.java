// Stands in for the framework's request context: the client and the model context of a change.
package com.calbetra.runtime;

import com.calbetra.context.ClientContext;
import com.calbetra.context.ModelContext;

public class RequestContext {

	private final ClientContext scope;
	private final ModelContext key;

	public RequestContext(ClientContext scope, ModelContext key) {
		this.scope = scope;
		this.key = key;
	}

	public ClientContext getScope() {
		return scope;
	}

	public ModelContext getKey() {
		return key;
	}
}
