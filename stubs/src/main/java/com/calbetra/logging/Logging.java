// Stands in for the framework's database and model loggers.
package com.calbetra.logging;

public final class Logging {

	public static Logger getDbLogger() {
		return new Logger("com.calbetra.db");
	}

	public static Logger getModelLogger() {
		return new Logger("com.calbetra.model");
	}
}
