/*
 * Tests SearchOnlineHandler.clearTable after a share search keyed by ISIN has filled the results.
 * With a request context it empties the results list and sets the search key and value to null;
 * with a null context it changes nothing.
 */
package com.calbetra.ictax2021.model.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calbetra.context.Contexts;
import com.calbetra.event.ChangeEvent;
import com.calbetra.ictax2021.AbstractModuleTest;
import com.calbetra.model.ValueNode;
import com.calbetra.runtime.ChangeRequest;
import com.calbetra.runtime.RequestContext;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

public class SearchOnlineHandlerTest extends AbstractModuleTest {

	@Before
	public void searchShares() throws Exception {
		set("shareFilter", true);
		set("searchKey", "ISIN");
		set("searchValue", "CH");
		// Leaves three results and a search key and value set, so each test can show what
		// clearTable removes or keeps.
		search(Map.of());
	}

	private void clearTable(RequestContext context) throws Exception {
		// The handler is created without configure; the searchOnline node is passed as the node
		// that changed, and the event is empty.
		new SearchOnlineHandler().clearTable((ValueNode) model.getNode("searchOnline"), new ChangeRequest(context),
				new ChangeEvent());
	}

	@Test
	public void clearTableEmptiesTheResultsAndTheSearch() throws Exception {
		clearTable(new RequestContext(client, Contexts.GLOBAL));
		assertEquals(0, rows("results", Contexts.GLOBAL).size());
		assertNull(value(Contexts.GLOBAL, "searchKey"));
		assertNull(value(Contexts.GLOBAL, "searchValue"));
	}

	@Test
	public void requestWithoutContextLeavesEverything() throws Exception {
		// The ChangeRequest wraps a null RequestContext, and the test expects the results and the
		// search key to stay as the search left them.
		clearTable(null);
		assertEquals(3, rows("results", Contexts.GLOBAL).size());
		assertEquals("ISIN", value(Contexts.GLOBAL, "searchKey"));
	}
}
