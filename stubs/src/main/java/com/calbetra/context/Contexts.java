// Stands in for the framework's well-known contexts.
package com.calbetra.context;

public final class Contexts {

	public static final ModelContext GLOBAL = new ModelContext();
}
