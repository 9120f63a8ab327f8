// Stands in for the framework's logger, handing on to java.util.logging.
package com.calbetra.logging;

import java.util.logging.Level;

public class Logger {

	private final java.util.logging.Logger logger;

	Logger(String name) {
		logger = java.util.logging.Logger.getLogger(name);
	}

	public void error(String message, Throwable t) {
		logger.log(Level.SEVERE, message, t);
	}

	public void info(String message) {
		logger.info(message);
	}
}
