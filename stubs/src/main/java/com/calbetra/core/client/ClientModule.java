// Stands in for the framework's client module.
package com.calbetra.core.client;

public interface ClientModule {

	boolean isAvailable();
}
