// Stands in for the framework's registry of client modules by client name.
package com.calbetra.core.client;

import java.util.HashMap;
import java.util.Map;

public final class ClientModules {

	private static final Map<String, ClientModule> MODULES = new HashMap<>();

	public static ClientModule get(String name) {
		return MODULES.get(name);
	}

	public static void register(String name, ClientModule module) {
		MODULES.put(name, module);
	}
}
