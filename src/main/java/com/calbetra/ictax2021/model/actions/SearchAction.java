package com.calbetra.ictax2021.model.actions;

import com.calbetra.context.ClientContext;
import com.calbetra.context.ContextException;
import com.calbetra.context.Contexts;
import com.calbetra.context.ModelContext;
import com.calbetra.core.client.ClientModule;
import com.calbetra.core.client.ClientModules;
import com.calbetra.debug.DebugFormat;
import com.calbetra.logging.Logging;
import com.calbetra.message.ui.Message;
import com.calbetra.message.ui.MessageDialog;
import com.calbetra.message.ui.StatusMessage;
import com.calbetra.message.ui.UserMessage;
import com.calbetra.model.ListNode;
import com.calbetra.model.Model;
import com.calbetra.model.ModelException;
import com.calbetra.model.ModelValueException;
import com.calbetra.model.action.ActionException;
import com.calbetra.model.action.ActionResponse;
import com.calbetra.model.action.ActionResult;
import com.calbetra.model.adapter.response.IViewAction;
import com.calbetra.securities.ISecuritiesDB;
import com.calbetra.securities.Institution;
import com.calbetra.securities.SearchFilter;
import com.calbetra.securities.SearchResult;
import com.calbetra.securities.SecuritiesDBException;
import com.calbetra.securities.Security;
import com.calbetra.securities.ValueFormatter;
import com.calbetra.securities.model.SecuritiesModel;
import com.calbetra.securities.onlinedb.OnlineDBException;
import com.calbetra.updates.PendingUpdates;
import com.calbetra.util.CollectionUtils;
import com.calbetra.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Initiates a search for securities and displays the search results.
 */
public class SearchAction extends AbstractICTAXAction {

	/**
	 * Name of the module parameter that selects the PROCEED follow-up action instead of OK.
	 */
	public static final String PARAM_PROCEED_ON_SINGLE_RESULT = "proceedOnSingleResult";

	/**
	 * Runs the search and fills the results lists.
	 */
	public ActionResult execute(Model model, ClientContext clientContext, ModelContext modelContext,
			PendingUpdates pendingUpdates, Locale clientLocale) throws ModelException,
			ActionException {

		// Without a securities database no search can run, so the action fails before the filter
		// is built.
		ISecuritiesDB db = getSecuritiesDB(
				model, clientContext);
		if (db == null) {
			throw new ActionException("nodb", (Object[]) null);
		}

		// set up and run search
		SearchFilter filter = buildSearchFilter(model, clientContext, Contexts.GLOBAL);

		// The three failures are handled differently. A database error only reports "dberror" and
		// leaves the lists and the search-enabled flag as they are. An online-access error or any
		// runtime error goes through failSearch, which also disables search and clears the
		// results.
		SearchResult searchResults = null;
		try {
			searchResults = db.search(filter);
		} catch (SecuritiesDBException e) {
			Logging.getDbLogger().error(DebugFormat.describe(this,
					new Object[] { "model", model, "base", clientContext, "context",
							modelContext, "updates", pendingUpdates, "locale",
							clientLocale }) + ": DB error", e);

			ActionResponse response = new ActionResponse(false,
					new UserMessage("dberror", MessageDialog.Buttons.OK));
			return new ActionResult(response, new IViewAction[0]);
		} catch (OnlineDBException e) {
			Logging.getDbLogger().error(DebugFormat.describe(this,
					new Object[] { "model", model, "base", clientContext, "context",
							modelContext, "updates", pendingUpdates, "locale",
							clientLocale }) + ": online search not accessible/available", e);

			// clear the results and show an error message
			return failSearch(model, clientContext,
					pendingUpdates, clientLocale);
		} catch (RuntimeException e) {
			Logging.getDbLogger().error(DebugFormat.describe(this,
					new Object[] { "model", model, "base", clientContext, "context",
							modelContext, "updates", pendingUpdates, "locale",
							clientLocale }) + ": online search failed", e);

			// clear the results and show an error message
			return failSearch(model, clientContext,
					pendingUpdates, clientLocale);
		}
		// The response is successful from here on. An empty result only adds an informational
		// message and does not make the action fail.
		ActionResponse response = new ActionResponse(true);

		if (searchResults == null || CollectionUtils.size(searchResults.getResults()) == 0) {
			String errMsgKey = null;

			// The offline message is used only when the database is offline and local search is
			// switched on. Every other empty result, including an offline database without local
			// search, gets the online message.
			if (!db.isOnline() && Boolean.TRUE.equals(getNodeValue(
					model, clientContext, Contexts.GLOBAL, getSecuritiesModel()
							.getLocalSearchNodeName()))) {
				// check if we are running on the client or on the web

				if (Boolean.TRUE.equals(getNodeValue(
						model, clientContext, Contexts.GLOBAL,
						"runOnClient"))) {
					errMsgKey = "emptyOfflineSearchResult.local";
				} else {
					errMsgKey = "emptyOfflineSearchResult.web";
				}
			} else {
				errMsgKey = "emptyOnlineSearchResult";
			}

			if (errMsgKey != null) {
				response.addMessage(new UserMessage(errMsgKey, MessageDialog.Buttons.NONE));
			}
		} else {
			// A truncated result names both counts. For example, 250 matches with 100 returned
			// gives the arguments {250, 100}. The key suffix follows whether the database is
			// online.
			if (searchResults.isTruncated()) {
				response.addMessage(new UserMessage(MessageDialog.Buttons.NONE,
						"discardedSearchResults."
								+ (db.isOnline() ? "online" : "offline"),
						new Object[] {
								Integer.valueOf(searchResults
										.getTotalCount()),
								Integer.valueOf(searchResults.getResults()
										.size()) }));
			}
		}

		// update the results lists
		List<Security> results = searchResults == null ? null : searchResults.getResults();
		updateResultsList(model, clientContext, Contexts.GLOBAL,
				results, pendingUpdates, clientLocale);

		// The grouped rows are built from the same result list as the flat list, so both views
		// show the same securities.
		updateInstitutionRows(model, clientContext,
				Contexts.GLOBAL, groupByInstitution(results),
				pendingUpdates, clientLocale);

		// Without a results context or client module, the lists are already updated but no next
		// action is set. The client then gets neither OK nor PROCEED.
		ModelContext resultsContext = getResultsContext(model, clientContext);
		if (resultsContext == null) {
			return new ActionResult(response, new IViewAction[0]);
		}

		ClientModule resultsTable = getClientModule();
		if (resultsTable == null) {
			return new ActionResult(response, new IViewAction[0]);
		}

		applyResults(resultsTable, db, model, clientContext,
				resultsContext, pendingUpdates, clientLocale);

		// send OK or PROCEED action depending on the module parameter
		response.setNextAction(getSingleResultAction());

		return new ActionResult(response, new IViewAction[0]);
	}

	/**
	 * Returns the single result action.
	 *
	 * @return the action, either NextAction.OK or NextAction.PROCEED depending on the parameter
	 *         proceedOnSingleResult
	 */
	protected ActionResponse.NextAction getSingleResultAction() {
		// parseBoolean is true only for "true", ignoring case. A missing parameter or any other
		// text selects OK.
		return Boolean.parseBoolean(getParameter(PARAM_PROCEED_ON_SINGLE_RESULT)) ? ActionResponse.NextAction.PROCEED
				: ActionResponse.NextAction.OK;
	}

	/**
	 * Displays an error message for failed search.
	 * 
	 * @param model
	 *            the model
	 * @param clientContext
	 *            the context
	 * @param pendingUpdates
	 *            pending updates
	 * 
	 * @return the result
	 */
	protected ActionResult failSearch(Model model, ClientContext clientContext, PendingUpdates pendingUpdates, Locale clientLocale) {
		// Clearing the search-enabled node only switches search off when no available client
		// module exists, because isSearchEnabled checks the module first.
		setNodeValue(model, clientContext, Contexts.GLOBAL, getSecuritiesModel()
				.getSearchEnabledNodeName(), Boolean.FALSE, pendingUpdates);
		// remove search results
		updateResultsList(model, clientContext, Contexts.GLOBAL, null, pendingUpdates, clientLocale);

		ActionResponse response = new ActionResponse(false,
				new UserMessage("ictaxerror", MessageDialog.Buttons.OK));
		return new ActionResult(response, new IViewAction[0]);
	}

	/**
	 * Creates and fills the search request from the form values and checks if it would produce a valid query.
	 * 
	 * @param model
	 *            the model the search fields and results belong to
	 * @param clientContext
	 *            the client context
	 * @param modelContext
	 *            the context the search fields belong to
	 * @return the filter
	 * @throws ModelException
	 *             if the search filter is invalid
	 */
	protected SearchFilter buildSearchFilter(Model model, ClientContext clientContext,
			ModelContext modelContext) throws ModelException {
		SecuritiesModel secModel = getSecuritiesModel();

		SearchFilter filter = new SearchFilter();

		boolean enUS = false;
		boolean enCH = false;

		// With the institution filter on, bonds are always included. The local enUS and enCH stay
		// false, so the validator is passed false whatever those nodes hold.
		if (isInstitutionFilterEnabled(model, clientContext)) {

			filter.setShareFilter(Boolean.TRUE
					.equals(getNodeValue(model, clientContext,
							modelContext, secModel.getShareFilterNodeName())));
			filter.setFundFilter(Boolean.TRUE
					.equals(getNodeValue(model, clientContext,
							modelContext, secModel.getFundFilterNodeName())));

			filter.setEnUS(Boolean.TRUE
					.equals(getNodeValue(model, clientContext,
							modelContext, secModel.getEnUSNodeName())));
			filter.setEnCH(Boolean.TRUE
					.equals(getNodeValue(model, clientContext,
							modelContext, secModel.getEnCHNodeName())));

			filter.setEnBond(true);

		} else {

			// Without the institution filter, bonds are never enabled here. The validator's last
			// argument is true when either of enUS or enCH is set.
			enUS = Boolean.TRUE.equals(getNodeValue(
					model, clientContext, modelContext, secModel
							.getEnUSNodeName()));
			enCH = Boolean.TRUE.equals(getNodeValue(
					model, clientContext, modelContext, secModel
							.getEnCHNodeName()));
			filter.setShareFilter(Boolean.TRUE
					.equals(getNodeValue(model, clientContext,
							modelContext, secModel.getShareFilterNodeName())));
			filter.setFundFilter(Boolean.TRUE
					.equals(getNodeValue(model, clientContext,
							modelContext, secModel.getFundFilterNodeName())));

			filter.setEnUS(enUS);
			filter.setEnCH(enCH);
		}

		if (!SearchFilter.Validator.isValid(filter, model, clientContext,
				modelContext, secModel, enUS || enCH)) {
			Logging.getModelLogger().info(
					DebugFormat.describe(this, new Object[] { "model", model, "base",
							clientContext, "context", modelContext })
							+ ": invalid search filter, cancelling search.");
			// Thrown before any database access, so an invalid form never reaches the search.
			throw new ModelException("invalidSearchFilter", new Object[0]);
		}

		return filter;
	}

	/**
	 * Updates the UI with search results.
	 * 
	 * @param model
	 *            the model containing the search results list
	 * @param clientContext
	 *            the common client context, must not be <tt>null</tt>
	 * @param modelContext
	 *            the model context, must not be <tt>null</tt>
	 * @param results
	 *            the results to be shown as rows in the list, or <tt>null</tt> to clear the list
	 * @param pendingUpdates
	 *            collects updates, must not be <tt>null</tt>
	 */
	protected void updateResultsList(Model model, ClientContext clientContext, ModelContext modelContext, List<Security> results, PendingUpdates pendingUpdates, Locale clientLocale) {

		try {
			ListNode listNode = (ListNode) model.getNode(getSecuritiesModel().getResultsListNodeName());
			int listSize = listNode.size(clientContext, modelContext);
			int newSize = results == null ? 0 : results.size();

			// A positive diff removes surplus rows and a negative one appends rows. Afterwards the
			// list has exactly one row per result.
			int diff = listSize - newSize;
			for (; diff > 0; diff--) {
				// Deleting at index newSize each time removes the trailing rows. For example, 5
				// rows with 3 results deletes index 3 twice, because each deletion shifts the next
				// row down.
				listNode.deleteRow(clientContext, modelContext, newSize, pendingUpdates);
			}

			for (; diff < 0; diff++) {
				// New rows are inserted at the old end. For example, 2 rows with 5 results inserts
				// at index 2 three times, and every new row is filled below.
				listNode.insertRow(clientContext, modelContext, listSize, pendingUpdates);
			}

			// fill the list with values
			List<ModelContext> listContexts = listNode.getEntryContexts(clientContext, modelContext);
			// When results is null the list was shrunk to zero rows, so results.get is never
			// reached.
			for (int i = 0; i < listContexts.size(); i++) {
				fillResultRow(results.get(i), model, clientContext,
						listContexts.get(i), pendingUpdates, clientLocale);
			}
		} catch (Exception ex) {
			// Errors are logged and swallowed, so the caller continues with a partly updated list.
			Logging.getModelLogger().error(
					getClass().getName()
							+ ".updateResultsList(): error updating results table",
					ex);
		}

	}

	/**
	 * Groups results by the INSTITUTION_ID attribute rather than by Institution identity. The
	 * first Institution object seen for an ID becomes its key. Each result is compared against
	 * every key already present, so the cost grows with results times institutions. HashMap
	 * iteration order is not defined, so institution row order may differ between searches.
	 */
	private Map<Institution, List<Security>> groupByInstitution(List<Security> results) {
		int listSize = results == null ? 0 : results.size();
		Map<Institution, List<Security>> institutionMap = new HashMap<>();
		for (int i = 0; i < listSize; i++) {
			Security result = results.get(i);
			Institution institution = result.getInstitution();
			boolean found = false;
			for (Institution inst : institutionMap.keySet()) {
				// The attribute of each existing key is dereferenced. A result whose
				// INSTITUTION_ID is null therefore breaks grouping as soon as it is compared
				// against an earlier key.
				if (inst.getAttribute("INSTITUTION_ID").equals(
						institution.getAttribute("INSTITUTION_ID"))) {
					institutionMap.get(inst).add(result);
					found = true;
					break;
				}
			}
			if (!found) {
				List<Security> valors = new ArrayList<>();
				valors.add(result);
				institutionMap.put(institution, valors);
			}
		}
		return institutionMap;
	}

	/**
	 * Updates the UI with the search results grouped by institution.
	 * 
	 * @param model
	 *            the model containing the search results list
	 * @param clientContext
	 *            the common client context, must not be <tt>null</tt>
	 * @param modelContext
	 *            the model context, must not be <tt>null</tt>
	 * @param resultsMap
	 *            the results to be shown as rows in the list, must not be <tt>null</tt>
	 * @param pendingUpdates
	 *            collects updates, must not be <tt>null</tt>
	 */
	private void updateInstitutionRows(Model model, ClientContext clientContext, ModelContext modelContext, Map<Institution, List<Security>> resultsMap, PendingUpdates pendingUpdates, Locale clientLocale) {

		try {
			ListNode listNode = (ListNode) model.getNode(getSecuritiesModel().getInstitutionListNodeName());
			int listSize = listNode.size(clientContext, modelContext);
			int newSize = resultsMap.size();

			// Same resize scheme as the flat list: surplus rows are removed from index newSize,
			// and missing rows are appended at the old end.
			int diff = listSize - newSize;
			for (; diff > 0; diff--) {
				listNode.deleteRow(clientContext, modelContext, newSize, pendingUpdates);
			}

			for (; diff < 0; diff++) {
				listNode.insertRow(clientContext, modelContext, listSize, pendingUpdates);
			}

			// fill the list with values
			int index = 0;
			// Row positions follow the map's key iteration order. The index counter keeps each
			// institution paired with the row at that position.
			for (Institution institution : resultsMap.keySet()) {
				ModelContext institutionContext = listNode.getEntryContext(clientContext, modelContext, index);
				setNodeValue(
						model, clientContext,
						institutionContext, getSecuritiesModel().getInstitutionRowIdentifierNodeName(),
						institution.getAttribute("INSTITUTION_IDENTIFIER"), pendingUpdates);
				setNodeValue(model, clientContext, institutionContext,
						getSecuritiesModel().getInstitutionRowAppendixNodeName(),
						institution
								.getAttribute("INSTITUTION_IDENTIFIER_APPENDIX"),
						pendingUpdates);
				setNodeValue(model, clientContext, institutionContext,
						getSecuritiesModel().getInstitutionRowCityNodeName(),
						institution.getAttribute("CITY"), pendingUpdates);

				// Each institution row owns a nested valor list in its own context. That list is
				// resized the same way to the institution's security count, reusing diff.
				ListNode valorsListNode = (ListNode) model.getNode(getSecuritiesModel().getInstitutionValorsNodeName());
				List<Security> valors = resultsMap.get(institution);
				int valorSize = valorsListNode.size(clientContext, institutionContext);
				int newValorSize = valors.size();
				diff = valorSize - newValorSize;
				for (; diff > 0; diff--) {
					valorsListNode.deleteRow(clientContext, institutionContext, newValorSize, pendingUpdates);
				}

				for (; diff < 0; diff++) {
					valorsListNode.insertRow(clientContext, institutionContext, valorSize, pendingUpdates);
				}
				int valorIndex = 0;
				for (Security valor : valors) {
					ModelContext valorContext = valorsListNode.getEntryContext(clientContext, institutionContext, valorIndex);
					setNodeValue(model, clientContext, valorContext, getSecuritiesModel().getInstitutionValorNumberNodeName(),
							valor.getAttribute("VALORNUMBER"), pendingUpdates);

					// The value is turned into text before locale formatting, so getValue must not
					// return null.
					String formattedPrice = ValueFormatter.format(valor.getValue().toString(), clientLocale);
					setNodeValue(model, clientContext, valorContext,
							getSecuritiesModel().getInstitutionValorValueNodeName(), formattedPrice,
							pendingUpdates);

					valorIndex++;
				}
				index++;
			}
		} catch (Exception ex) {
			// Errors are logged and swallowed here too, so the rows can be left partly filled.
			Logging.getModelLogger().error(
					getClass().getName()
							+ ".updateResultsList(): error updating results table",
					ex);
		}

	}

	/**
	 * Fills the result values of a single list row.
	 * 
	 * @param result
	 *            the result to be applied to the result row
	 * @param model
	 *            the model containing the search results list and the row items
	 * @param clientContext
	 *            the common client context, must not be <tt>null</tt>
	 * @param resultContext
	 *            the result context, must not be <tt>null</tt>
	 * @param pendingUpdates
	 *            collects updates, must not be <tt>null</tt>
	 */
	protected void fillResultRow(Security result, Model model,
			ClientContext clientContext, ModelContext resultContext, PendingUpdates pendingUpdates, Locale clientLocale) {
		setNodeValue(model, clientContext, resultContext, getSecuritiesModel().getTitleNodeName(),
				result.getTitle(), pendingUpdates);
		setNodeValue(model, clientContext, resultContext, getSecuritiesModel().getValueNodeName(),
				result.getValue(), pendingUpdates);

		setNodeValue(model, clientContext, resultContext, getSecuritiesModel().getValorNumberNodeName(),
				result.getAttribute("VALORNUMBER"), pendingUpdates);
		setNodeValue(model, clientContext, resultContext, getSecuritiesModel().getIsinNodeName(),
				result.getAttribute("ISIN"), pendingUpdates);
		// With the institution filter on, this column shows the institution identifier. Otherwise
		// it shows the institution name localized for the client.
		setNodeValue(model, clientContext, resultContext,
				getSecuritiesModel().getInstitutionNodeName(),
				isInstitutionFilterEnabled(model, clientContext) ? result
						.getAttribute("INSTITUTION_IDENTIFIER") : result.getInstitutionName(clientLocale),
				pendingUpdates);
		setNodeValue(model, clientContext, resultContext, getSecuritiesModel().getInstrumentIdentifierNodeName(),
				result.getAttribute("INSTRUMENT_IDENTIFIER"), pendingUpdates);
		setNodeValue(model, clientContext, resultContext, getSecuritiesModel().getInstrumentAppendixNodeName(),
				result.getAttribute("INSTRUMENT_IDENTIFIER_APPENDIX"), pendingUpdates);
		setNodeValue(model, clientContext, resultContext, getSecuritiesModel().getInstitutionAppendixNodeName(),
				result.getAttribute("INSTITUTION_IDENTIFIER_APPENDIX"), pendingUpdates);
		setNodeValue(model, clientContext, resultContext,
				getSecuritiesModel().getDescriptionNodeName(),
				result.getDescription(clientLocale), pendingUpdates);

		// Location combines country and city with " - ", for example "CH - Zurich".
		String cityLocation = StringUtils.join(" - ",
				new Object[] {
						result.getAttribute("COUNTRY"),
						result.getAttribute("CITY") });

		setNodeValue(model, clientContext, resultContext, getSecuritiesModel().getLocationNodeName(),
				cityLocation, pendingUpdates);

		setNodeValue(model, clientContext, resultContext, getSecuritiesModel().getCurrencyNodeName(),
				result.getAttribute("CURRENCY"), pendingUpdates);
		setNodeValue(model, clientContext, resultContext, getSecuritiesModel().getNominalAmountNodeName(),
				result.getAttribute("NOMINAL_AMOUNT"), pendingUpdates);

		setNodeValue(model, clientContext, resultContext,
				getSecuritiesModel().getInterestNodeName(),
				result.getAttribute("INTEREST"), pendingUpdates);
		setNodeValue(model, clientContext, resultContext,
				getSecuritiesModel().getIssueDateNodeName(),
				result.getAttribute("ISSUE_DATE"), pendingUpdates);
		setNodeValue(model, clientContext, resultContext,
				getSecuritiesModel().getRedemptionDateNodeName(),
				result.getAttribute("REDEMPTION_DATE"), pendingUpdates);

		setNodeValue(model, clientContext, resultContext, getSecuritiesModel().getYearEndPriceNodeName(),
				result.getAttribute("YEAR_END_PRICE"), pendingUpdates);
		setNodeValue(model, clientContext, resultContext, getSecuritiesModel().getYearEndPriceUnitNodeName(),
				result.getAttribute("YEAR_END_PRICE_UNIT"), pendingUpdates);
		setNodeValue(model, clientContext, resultContext, getSecuritiesModel().getFlaggedNodeName(),
				Boolean.valueOf(result.isFlagged()), pendingUpdates);

	}

	/**
	 * Gets the message shown while the search is running. Default implementation returns a simple message "searchRunning".
	 * 
	 * @param model
	 *            the model
	 * @param modelContext
	 *            the model context
	 * @return the message
	 */
	public Message getSearchRunningMessage(Model model,
			ModelContext modelContext) {
		return new StatusMessage("searchRunning", new Object[0]);
	}

	public boolean isSearchEnabled(Model model, ClientContext clientCtx,
			ModelContext modCtx) throws ContextException, ModelValueException {
		// An available client module makes search enabled regardless of the node. The node is
		// consulted only when no available module exists.
		return isSearchModuleAvailable(clientCtx.getClientName())
				|| Boolean.TRUE.equals(model.getValue(clientCtx,
						Contexts.GLOBAL, getSecuritiesModel().getSearchEnabledNodeName()));
	}

	/**
	 * Checks if the search module is available. Subclasses may override this method to customize the
	 * availability check.
	 * 
	 * @param name
	 *            The name of this app client
	 * @return <code>true</code> when the search module is available and <code>false</code> otherwise
	 */
	protected boolean isSearchModuleAvailable(String name) {
		ClientModule clientModule = ClientModules.get(name);
		// A client name with no registered module counts as unavailable.
		return clientModule == null ? false : clientModule.isAvailable();
	}

	protected boolean isInstitutionFilterEnabled(Model model,
			ClientContext clientContext) {
		// Only an explicit Boolean.TRUE enables the institution filter. A null or missing value
		// leaves it off.
		return Boolean.TRUE.equals(getNodeValue(model, clientContext, Contexts.GLOBAL,
				getSecuritiesModel().getInstitutionFilterNodeName()));
	}

}
