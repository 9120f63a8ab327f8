/*
 * Base of the module's tests: before each test it loads a fresh model from the schema resource,
 * registers a module that is always available and a CSV database under the client name "test", and
 * offers helpers to set and read node values, list row contexts and run SearchAction. All helpers
 * act for the same client and share one PendingUpdates, so a value written in one step is seen by
 * the next within a test. A test can call useDatabase or data mid-test to put its own database in
 * place of the sample one.
 */
package com.calbetra.ictax2021;

import com.calbetra.context.ClientContext;
import com.calbetra.context.Contexts;
import com.calbetra.context.ModelContext;
import com.calbetra.core.client.ClientModules;
import com.calbetra.ictax2021.model.actions.SearchAction;
import com.calbetra.model.ListNode;
import com.calbetra.model.Model;
import com.calbetra.model.action.ActionResponse;
import com.calbetra.securities.CsvSecuritiesDB;
import com.calbetra.securities.SecuritiesDBs;
import com.calbetra.updates.PendingUpdates;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Joins the model, the client, its module and its database as the example host does.
 */
public abstract class AbstractModuleTest {

	/**
	 * Files made by data are created in this folder, which JUnit deletes after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Its name "test" is the key under which setUp registers both the module and the database.
	 */
	protected final ClientContext client = new ClientContext("test");

	protected final PendingUpdates updates = new PendingUpdates();

	protected Model model;

	@Before
	public void setUp() throws Exception {
		model = new Model("/securities-model.properties");
		// Because this module is always available, the search tests expect search to be enabled
		// for this client whatever the searchEnabled node says.
		ClientModules.register("test", () -> true);
		// The sample file is offline with up to 100 results; its relative path resolves against
		// the working directory, so the tests must run from the directory that holds stubs.
		useDatabase(Path.of("stubs/sample-securities.csv"), false, 100);
	}

	protected void useDatabase(Path file, boolean online, int maxResults) {
		SecuritiesDBs.register("test", new CsvSecuritiesDB(file, online, maxResults));
	}

	/**
	 * Writes a data file of rows of TYPE, TITLE, VALUE, VALORNUMBER, INSTITUTION_ID, INSTITUTION_IDENTIFIER, COUNTRY.
	 */
	protected Path data(String... rows) throws Exception {
		// Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
		// add(0, …) on it would throw UnsupportedOperationException.
		List<String> lines = new ArrayList<>(Arrays.asList(rows));
		lines.add(0, "TYPE,TITLE,VALUE,VALORNUMBER,INSTITUTION_ID,INSTITUTION_IDENTIFIER,COUNTRY");
		// Each call creates a new, uniquely named file, so one test can keep several data files at
		// once.
		return Files.write(folder.newFile().toPath(), lines);
	}

	protected void set(String nodeId, Object value) throws Exception {
		model.setValue(client, Contexts.GLOBAL, nodeId, value, updates);
	}

	protected Object value(ModelContext context, String nodeId) throws Exception {
		return model.getValue(client, context, nodeId);
	}

	protected List<ModelContext> rows(String listId, ModelContext context) throws Exception {
		return ((ListNode) model.getNode(listId)).getEntryContexts(client, context);
	}

	protected ActionResponse search(Map<String, String> parameters) throws Exception {
		SearchAction action = new SearchAction();
		action.configure(parameters);
		// Always runs in the global context with Locale.US, which the expected formatted value
		// "1,234.50" depends on.
		return action.execute(model, client, Contexts.GLOBAL, updates, Locale.US).getResponse();
	}
}
