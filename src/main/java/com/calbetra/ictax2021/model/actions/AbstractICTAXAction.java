/*
 * Gives the module's actions shared helpers that read and write model nodes by the ids of a
 * DefaultSecuritiesModel, find the client's securities database and module, and apply a single
 * search result. Node reads and writes log and swallow every exception, so a subclass sees null or
 * an unchanged node instead of a failure. configure has to run before getParameter and
 * getClientModule can see any module parameters.
 */
package com.calbetra.ictax2021.model.actions;

import com.calbetra.context.ClientContext;
import com.calbetra.context.Contexts;
import com.calbetra.context.ModelContext;
import com.calbetra.core.client.ClientModule;
import com.calbetra.core.client.ClientModules;
import com.calbetra.ictax2021.DefaultSecuritiesModel;
import com.calbetra.logging.Logging;
import com.calbetra.model.ListNode;
import com.calbetra.model.Model;
import com.calbetra.model.ModelException;
import com.calbetra.model.action.Action;
import com.calbetra.securities.ISecuritiesDB;
import com.calbetra.securities.SecuritiesDBs;
import com.calbetra.securities.model.SecuritiesModel;
import com.calbetra.updates.PendingUpdates;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Base class for the ICTAX actions.
 */
public abstract class AbstractICTAXAction implements Action {

	/**
	 * The instance holds no fields, so every helper in the action reads the same constant ids.
	 */
	private final SecuritiesModel securitiesModel = new DefaultSecuritiesModel();

	/**
	 * Starts empty so that getParameter answers null for every name until configure runs.
	 */
	private Map<String, String> parameters = new HashMap<>();

	/**
	 * Takes the module parameters of the action, which the host hands in.
	 */
	public void configure(Map<String, String> properties) {
		// The caller's map is stored as given, not copied, so later changes to it show through; a
		// null map makes every later getParameter call throw NullPointerException.
		parameters = properties;
	}

	protected String getParameter(String name) {
		return parameters.get(name);
	}

	protected SecuritiesModel getSecuritiesModel() {
		return securitiesModel;
	}

	/**
	 * Any failure is logged and gives null, as in AbstractChangeHandler.
	 */
	protected Object getNodeValue(Model model, ClientContext clientContext, ModelContext modelContext,
			String nodeName) {
		try {
			// Every Exception is caught, so a null result means either a node whose value is null
			// or a failed read, and only the log tells the two apart.
			return model.getValue(clientContext, modelContext, nodeName);
		} catch (Exception ex) {
			Logging.getModelLogger().error("Error getting value for " + nodeName, ex);
		}
		return null;
	}

	/**
	 * Errors are logged and swallowed, as in AbstractChangeHandler.
	 */
	protected void setNodeValue(Model model, ClientContext clientContext, ModelContext modelContext,
			String nodeName, Object value, PendingUpdates pendingUpdates) {
		try {
			// On failure the caller carries on as though the write had happened; only the log
			// records it.
			model.setValue(clientContext, modelContext, nodeName, value, pendingUpdates);
		} catch (Exception ex) {
			Logging.getModelLogger().error("Error setting value for " + nodeName, ex);
		}
	}

	/**
	 * @return the securities database registered for the client, or <code>null</code>
	 */
	protected ISecuritiesDB getSecuritiesDB(Model model, ClientContext clientContext) {
		// The lookup uses the client name alone, so two ClientContext objects with the same name
		// get the same database.
		return SecuritiesDBs.get(clientContext.getClientName());
	}

	/**
	 * @return the client module that the module parameter "module" names, or <code>null</code>
	 */
	protected ClientModule getClientModule() {
		// The parameter "module" holds the name of the client module; the tests configure it as
		// "test" to get the module that setUp registers.
		return ClientModules.get(getParameter("module"));
	}

	/**
	 * @return the context of the only row of the results list, or <code>null</code> unless it holds exactly one
	 */
	protected ModelContext getResultsContext(Model model, ClientContext clientContext) throws ModelException {
		// The cast assumes the results id names a list node; any other kind of node throws
		// ClassCastException, which neither this method nor its throws clause handles.
		ListNode results = (ListNode) model.getNode(getSecuritiesModel().getResultsListNodeName());
		// Zero rows and several rows both give null, so a caller cannot tell no result from many:
		// three share results give null, while one fund result gives the context of row 0.
		return results.size(clientContext, Contexts.GLOBAL) == 1
				? results.getEntryContext(clientContext, Contexts.GLOBAL, 0) : null;
	}

	/**
	 * Takes the single result: marks its valor.
	 */
	protected void applyResults(ClientModule resultsTable, ISecuritiesDB db, Model model,
			ClientContext clientContext, ModelContext resultsContext, PendingUpdates pendingUpdates,
			Locale clientLocale) {
		// Reads valorNumber in the row context of the result and writes it to markedValor in the
		// global context; if the read fails, null is written and any earlier mark is cleared.
		setNodeValue(model, clientContext, Contexts.GLOBAL, getSecuritiesModel().getMarkedValorNodeName(),
				getNodeValue(model, clientContext, resultsContext, getSecuritiesModel().getValorNumberNodeName()),
				pendingUpdates);
	}
}
