/*
 * Clears the marked valor by setting its node in the global context to null, with the change
 * recorded in the pending updates, and then returns a successful result.
 */
package com.calbetra.ictax2021.model.actions;

import com.calbetra.context.ClientContext;
import com.calbetra.context.ContextException;
import com.calbetra.context.Contexts;
import com.calbetra.context.ModelContext;
import com.calbetra.model.Model;
import com.calbetra.model.ModelException;
import com.calbetra.model.ModelValueException;
import com.calbetra.model.action.ActionException;
import com.calbetra.model.action.ActionResult;
import com.calbetra.updates.PendingUpdates;

import java.util.Locale;

public class UnmarkValorFromInstitutionAction extends AbstractICTAXAction {

	public ActionResult execute(Model model, ClientContext clientContext, ModelContext modelContext,
			PendingUpdates pendingUpdates, Locale clientLocale) throws ContextException, ModelValueException,
			ModelException, ActionException {

		// Writes to Contexts.GLOBAL rather than the passed modelContext, so the same global mark
		// is cleared whichever context the action runs in.
		setNodeValue(model, clientContext, Contexts.GLOBAL, getSecuritiesModel()
				.getMarkedValorNodeName(), null, pendingUpdates);

		return new ActionResult(true);
	}
}
