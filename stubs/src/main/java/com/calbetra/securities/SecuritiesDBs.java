// Stands in for the framework's registry of securities databases by client name.
package com.calbetra.securities;

import java.util.HashMap;
import java.util.Map;

public final class SecuritiesDBs {

	private static final Map<String, ISecuritiesDB> DATABASES = new HashMap<>();

	public static ISecuritiesDB get(String clientName) {
		return DATABASES.get(clientName);
	}

	public static void register(String clientName, ISecuritiesDB db) {
		DATABASES.put(clientName, db);
	}
}
