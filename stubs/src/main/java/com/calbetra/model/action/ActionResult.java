// Stands in for the framework's action result.
package com.calbetra.model.action;

import com.calbetra.model.adapter.response.IViewAction;

public class ActionResult {

	private final ActionResponse response;

	public ActionResult(ActionResponse response, IViewAction[] viewActions) {
		this.response = response;
	}

	public ActionResult(boolean success) {
		this(new ActionResponse(success), new IViewAction[0]);
	}

	public ActionResponse getResponse() {
		return response;
	}
}
