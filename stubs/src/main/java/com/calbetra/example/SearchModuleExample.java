// Stands in for the host: loads the actions and the change handler and runs each of them, as a user's clicks would.
package com.calbetra.example;

import com.calbetra.context.ClientContext;
import com.calbetra.context.Contexts;
import com.calbetra.context.ModelContext;
import com.calbetra.core.client.ClientModules;
import com.calbetra.event.ChangeEvent;
import com.calbetra.ictax2021.model.actions.SearchAction;
import com.calbetra.ictax2021.model.actions.UnmarkValorFromInstitutionAction;
import com.calbetra.ictax2021.model.handlers.SearchOnlineHandler;
import com.calbetra.message.ui.Message;
import com.calbetra.model.ListNode;
import com.calbetra.model.Model;
import com.calbetra.model.ModelException;
import com.calbetra.model.ValueNode;
import com.calbetra.model.action.ActionException;
import com.calbetra.model.action.ActionResponse;
import com.calbetra.runtime.ChangeRequest;
import com.calbetra.runtime.RequestContext;
import com.calbetra.securities.CsvSecuritiesDB;
import com.calbetra.securities.SecuritiesDBs;
import com.calbetra.updates.PendingUpdates;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Arguments: the data file, then name=value pairs. A pair that names a node sets its value in the global context,
 * online and maxResults set up the database, and any other pair is a module parameter of the actions.
 */
public class SearchModuleExample {

	private static final String CLIENT = "example";

	public static void main(String[] args) throws Exception {
		Model model = new Model("/securities-model.properties");
		ClientContext client = new ClientContext(CLIENT);
		PendingUpdates updates = new PendingUpdates();
		Map<String, String> parameters = new HashMap<>();
		boolean online = false;
		int maxResults = 100;
		for (String pair : Arrays.copyOfRange(args, 1, args.length)) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue[0].equals("online")) {
				online = Boolean.parseBoolean(nameValue[1]);
			} else if (nameValue[0].equals("maxResults")) {
				maxResults = Integer.parseInt(nameValue[1]);
			} else {
				try {
					model.setValue(client, Contexts.GLOBAL, nameValue[0], nameValue[1].matches("true|false")
							? Boolean.valueOf(nameValue[1]) : nameValue[1], updates);
				} catch (ModelException notANode) {
					parameters.put(nameValue[0], nameValue[1]);
				}
			}
		}
		SecuritiesDBs.register(CLIENT, new CsvSecuritiesDB(Path.of(args[0]), online, maxResults));
		ClientModules.register(CLIENT, () -> true);

		SearchAction search = new SearchAction();
		search.configure(parameters);
		System.out.println("search enabled: " + search.isSearchEnabled(model, client, Contexts.GLOBAL)
				+ ", running message: " + search.getSearchRunningMessage(model, client).getKey());
		try {
			ActionResponse response = search.execute(model, client, Contexts.GLOBAL, updates, Locale.US).getResponse();
			System.out.println("success: " + response.isSuccess() + ", next action: " + response.getNextAction());
			for (Message message : response.getMessages()) {
				System.out.println("message: " + message.getKey() + " " + Arrays.toString(message.getArgs()));
			}
		} catch (ActionException | ModelException e) {
			System.out.println("error: " + e.getMessage());
		}
		ListNode results = (ListNode) model.getNode("results");
		for (ModelContext row : results.getEntryContexts(client, Contexts.GLOBAL)) {
			System.out.println("result: " + values(model, client, row, "title", "value", "valorNumber", "isin",
					"institution", "location", "currency", "flagged"));
		}
		ListNode institutions = (ListNode) model.getNode("institutions");
		ListNode valors = (ListNode) model.getNode("institutionValors");
		for (ModelContext row : institutions.getEntryContexts(client, Contexts.GLOBAL)) {
			System.out.println("institution: " + values(model, client, row, "institutionRowIdentifier",
					"institutionRowAppendix", "institutionRowCity"));
			for (ModelContext valor : valors.getEntryContexts(client, row)) {
				System.out.println("  valor: " + values(model, client, valor, "institutionValorNumber",
						"institutionValorValue"));
			}
		}

		System.out.println("marked valor: " + model.getValue(client, Contexts.GLOBAL, "markedValor"));
		new UnmarkValorFromInstitutionAction().execute(model, client, Contexts.GLOBAL, updates, Locale.US);
		System.out.println("after unmark: " + model.getValue(client, Contexts.GLOBAL, "markedValor"));

		SearchOnlineHandler handler = new SearchOnlineHandler();
		System.out.println("handler valid: " + handler.isValid(parameters));
		handler.configure(parameters);
		handler.clearTable((ValueNode) model.getNode("searchOnline"),
				new ChangeRequest(new RequestContext(client, Contexts.GLOBAL)), new ChangeEvent());
		System.out.println("after clear table: results " + results.size(client, Contexts.GLOBAL) + ", search "
				+ values(model, client, Contexts.GLOBAL, "searchKey", "searchValue"));
	}

	private static String values(Model model, ClientContext client, ModelContext context, String... nodeIds)
			throws ModelException {
		StringJoiner values = new StringJoiner(" | ");
		for (String nodeId : nodeIds) {
			values.add(String.valueOf(model.getValue(client, context, nodeId)));
		}
		return values.toString();
	}
}
