// Stands in for the framework's default and configuration loggers.
package com.calbetra.logging;

public final class Log {

	public static Logger getDefaultLogger() {
		return new Logger("com.calbetra");
	}

	public static Logger getConfigurationLogger() {
		return new Logger("com.calbetra.configuration");
	}
}
