/*
 * Checks that UnmarkValorFromInstitutionAction succeeds and resets markedValor to null after it
 * has been set to a valor number.
 */
package com.calbetra.ictax2021.model.actions;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calbetra.context.Contexts;
import com.calbetra.ictax2021.AbstractModuleTest;

import org.junit.Test;

import java.util.Locale;

public class UnmarkValorFromInstitutionActionTest extends AbstractModuleTest {

	@Test
	public void unmarkClearsTheMarkedValor() throws Exception {
		set("markedValor", "1000002");
		assertTrue(new UnmarkValorFromInstitutionAction()
				.execute(model, client, Contexts.GLOBAL, updates, Locale.US).getResponse().isSuccess());
		assertNull(value(Contexts.GLOBAL, "markedValor"));
	}
}
