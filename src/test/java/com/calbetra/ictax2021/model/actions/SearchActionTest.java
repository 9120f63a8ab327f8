/*
 * Exercises SearchAction against CSV data: which filter yields which rows, how results and
 * institution rows are filled, which message keys and arguments come back for empty, truncated and
 * failed searches, and when a single result sets a next action and marks its valor. Each test
 * starts from the fresh model and sample database of AbstractModuleTest, and several swap in a
 * database of their own. Rows are read through row contexts: the global one for the results and
 * institutions lists, and an institution row's own context for its valors.
 */
package com.calbetra.ictax2021.model.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.calbetra.context.ClientContext;
import com.calbetra.context.Contexts;
import com.calbetra.context.ModelContext;
import com.calbetra.ictax2021.AbstractModuleTest;
import com.calbetra.message.ui.Message;
import com.calbetra.model.ModelException;
import com.calbetra.model.action.ActionException;
import com.calbetra.model.action.ActionResponse;
import com.calbetra.securities.ISecuritiesDB;
import com.calbetra.securities.SearchFilter;
import com.calbetra.securities.SearchResult;
import com.calbetra.securities.SecuritiesDBs;

import org.junit.Test;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SearchActionTest extends AbstractModuleTest {

	@Test
	public void searchFillsResultsAndInstitutionRows() throws Exception {
		set("shareFilter", true);
		assertTrue(search(Map.of()).isSuccess());
		List<ModelContext> results = rows("results", Contexts.GLOBAL);
		// The sample file gives three share rows, and the asserts below also fix their order, with
		// Alpine first and Hudson third.
		assertEquals(3, results.size());
		ModelContext first = results.get(0);
		assertEquals("Alpine Industries N", value(first, "title"));
		assertEquals(new BigDecimal("1234.5"), value(first, "value"));
		assertEquals("1000001", value(first, "valorNumber"));
		assertEquals("Alpine Bank", value(first, "institution"));
		// The location joins country and city with " - ", giving "CH - Zurich".
		assertEquals("CH - Zurich", value(first, "location"));
		assertEquals(Boolean.FALSE, value(first, "flagged"));
		assertEquals("Hudson Motors", value(results.get(2), "title"));
		Set<String> institutions = new HashSet<>();
		for (ModelContext row : rows("institutions", Contexts.GLOBAL)) {
			// Institution rows are collected into a set, so the test leaves their order open; each
			// of the three results here has its own institution.
			institutions.add(value(row, "institutionRowIdentifier") + " " + value(row, "institutionRowCity"));
		}
		assertEquals(Set.of("ALP Zurich", "LKB Geneva", "HDT New York"), institutions);
	}

	@Test
	public void searchIsEnabledByAnAvailableModuleOrTheNode() throws Exception {
		SearchAction action = new SearchAction();
		set("searchEnabled", false);
		// Enabled despite searchEnabled being false, because setUp registered an available module
		// for client "test".
		assertTrue(action.isSearchEnabled(model, client, Contexts.GLOBAL));
		// No module is registered under this name, so only this client's searchEnabled node
		// decides.
		ClientContext withoutModule = new ClientContext("withoutModule");
		assertFalse(action.isSearchEnabled(model, withoutModule, Contexts.GLOBAL));
		// Written directly for withoutModule, because set always writes for client "test" and the
		// node holds a separate value per client.
		model.setValue(withoutModule, Contexts.GLOBAL, "searchEnabled", true, updates);
		assertTrue(action.isSearchEnabled(model, withoutModule, Contexts.GLOBAL));
		assertEquals("searchRunning", action.getSearchRunningMessage(model, client).getKey());
	}

	@Test
	public void noDatabaseOrNothingSelectedFailsBeforeAnySearch() throws Exception {
		// With no database registered for the client, execute throws ActionException with message
		// "nodb".
		assertEquals("nodb", assertThrows(ActionException.class, () -> new SearchAction()
				.execute(model, new ClientContext("withoutDatabase"), Contexts.GLOBAL, updates, Locale.US))
				.getMessage());
		useDatabase(Path.of("missing.csv"), true, 100);
		// The missing file is never read: with no filter set, the expected error is
		// "invalidSearchFilter", not a database error.
		assertEquals("invalidSearchFilter", assertThrows(ModelException.class, () -> search(Map.of())).getMessage());
	}

	@Test
	public void databaseErrorsAnswerOfflineAndOnline() throws Exception {
		set("shareFilter", true);
		set("searchEnabled", true);
		// A first good search fills three results, so the steps below can show what a failed
		// search keeps.
		search(Map.of());
		useDatabase(Path.of("missing.csv"), false, 100);
		// Offline, a database error returns "dberror" but leaves the earlier results and
		// searchEnabled unchanged.
		assertEquals("dberror", onlyMessage(search(Map.of())).getKey());
		assertEquals(3, rows("results", Contexts.GLOBAL).size());
		assertEquals(Boolean.TRUE, value(Contexts.GLOBAL, "searchEnabled"));

		// Online, the same error fails the response with "ictaxerror", empties the results and
		// sets searchEnabled to false.
		useDatabase(Path.of("missing.csv"), true, 100);
		ActionResponse response = search(Map.of());
		assertFalse(response.isSuccess());
		assertEquals("ictaxerror", onlyMessage(response).getKey());
		assertEquals(0, rows("results", Contexts.GLOBAL).size());
		assertEquals(Boolean.FALSE, value(Contexts.GLOBAL, "searchEnabled"));
	}

	@Test
	public void emptyResultNamesWhereTheSearchRan() throws Exception {
		// Offline with localSearch gives ".local" when runOnClient is true and ".web" when it is
		// false; offline without localSearch, or any online search, gives emptyOnlineSearchResult.
		assertEquals("emptyOfflineSearchResult.local", emptyResultKey(false, true, true));
		assertEquals("emptyOfflineSearchResult.web", emptyResultKey(false, true, false));
		assertEquals("emptyOnlineSearchResult", emptyResultKey(false, false, true));
		assertEquals("emptyOnlineSearchResult", emptyResultKey(true, true, true));
		// A database that is online and whose search returns null is expected to give the empty
		// online message, not an error.
		SecuritiesDBs.register("test", new ISecuritiesDB() {
			public SearchResult search(SearchFilter filter) {
				return null;
			}

			public boolean isOnline() {
				return true;
			}
		});
		assertEquals("emptyOnlineSearchResult", onlyMessage(search(Map.of())).getKey());
	}

	private String emptyResultKey(boolean online, boolean localSearch, boolean runOnClient) throws Exception {
		// The file holds only a fund, so the share search below finds nothing and the response
		// carries just the empty-result message.
		useDatabase(data("FUND,Fund,10,1,1,ALP,CH"), online, 100);
		set("shareFilter", true);
		set("localSearch", localSearch);
		set("runOnClient", runOnClient);
		ActionResponse response = search(Map.of());
		assertTrue(response.isSuccess());
		return onlyMessage(response).getKey();
	}

	@Test
	public void truncatedResultNamesTotalAndShownCount() throws Exception {
		// Three shares, two at institution 1 and one at institution 2, searched with at most two
		// results.
		Path file = data("SHARE,A,10,1,1,ALP,CH", "SHARE,B,20,2,1,ALP,CH", "SHARE,C,30,3,2,LKB,CH");
		set("shareFilter", true);
		useDatabase(file, false, 2);
		Message message = onlyMessage(search(Map.of()));
		assertEquals("discardedSearchResults.offline", message.getKey());
		// The arguments are the number found, then the number shown: 3 found and 2 shown.
		assertArrayEquals(new Object[] { 3, 2 }, message.getArgs());
		assertEquals(2, rows("results", Contexts.GLOBAL).size());
		useDatabase(file, true, 2);
		// The same file read online gives the ".online" key, so the suffix follows the database's
		// mode.
		assertEquals("discardedSearchResults.online", onlyMessage(search(Map.of())).getKey());
	}

	@Test
	public void singleResultSetsNextActionAndMarksItsValor() throws Exception {
		set("fundFilter", true);
		// The sample file holds exactly one fund, valor 1000002; with module "test" configured,
		// that lone result gives NextAction.OK and marks its valor.
		assertEquals(ActionResponse.NextAction.OK, search(Map.of("module", "test")).getNextAction());
		assertEquals("1000002", value(Contexts.GLOBAL, "markedValor"));
		// Setting proceedOnSingleResult to "true" turns the next action into PROCEED.
		assertEquals(ActionResponse.NextAction.PROCEED,
				search(Map.of("module", "test", "proceedOnSingleResult", "true")).getNextAction());
	}

	@Test
	public void severalResultsOrNoModuleSetNoNextAction() throws Exception {
		set("shareFilter", true);
		// Three share results give no next action even when a module is configured.
		assertNull(search(Map.of("module", "test")).getNextAction());
		set("shareFilter", false);
		set("fundFilter", true);
		// One fund result but no module parameter: no next action, and markedValor is never set,
		// so marking also needs the module.
		assertNull(search(Map.of()).getNextAction());
		assertNull(value(Contexts.GLOBAL, "markedValor"));
	}

	@Test
	public void institutionFilterFindsBondsAndShowsTheIdentifier() throws Exception {
		// Only the bond survives the institution filter; the share is dropped.
		useDatabase(data("SHARE,Share,10,1,1,ALP,CH", "BOND,Bond,100,2,2,LKB,CH"), false, 100);
		set("institutionFilter", true);
		search(Map.of());
		List<ModelContext> results = rows("results", Contexts.GLOBAL);
		assertEquals(1, results.size());
		assertEquals("Bond", value(results.get(0), "title"));
		// For this filter the institution column shows the identifier "LKB", while a share search
		// shows the institution's name, such as "Alpine Bank".
		assertEquals("LKB", value(results.get(0), "institution"));
	}

	@Test
	public void securitiesOfOneInstitutionShareItsRow() throws Exception {
		useDatabase(data("SHARE,A,1234.5,1,1,ALP,CH", "SHARE,B,20,2,1,ALP,CH"), false, 100);
		set("shareFilter", true);
		search(Map.of());
		List<ModelContext> institutions = rows("institutions", Contexts.GLOBAL);
		assertEquals(1, institutions.size());
		// Both shares have institution 1, so they fall under one institution row and are read with
		// that row as context.
		List<ModelContext> valors = rows("institutionValors", institutions.get(0));
		assertEquals(2, valors.size());
		assertEquals("1", value(valors.get(0), "institutionValorNumber"));
		assertEquals("1,234.50", value(valors.get(0), "institutionValorValue"));
	}

	/**
	 * Fails the test unless the response holds exactly one message.
	 */
	private static Message onlyMessage(ActionResponse response) {
		assertEquals(1, response.getMessages().size());
		return response.getMessages().get(0);
	}
}
