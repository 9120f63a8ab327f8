// Stands in for the framework's action, which the host executes on a user's request.
package com.calbetra.model.action;

import com.calbetra.context.ClientContext;
import com.calbetra.context.ContextException;
import com.calbetra.context.ModelContext;
import com.calbetra.model.Model;
import com.calbetra.model.ModelException;
import com.calbetra.updates.PendingUpdates;

import java.util.Locale;

public interface Action {

	ActionResult execute(Model model, ClientContext clientContext, ModelContext modelContext,
			PendingUpdates pendingUpdates, Locale clientLocale) throws ContextException, ModelException,
			ActionException;
}
