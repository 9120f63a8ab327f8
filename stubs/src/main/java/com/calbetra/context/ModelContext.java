// Stands in for the framework's model context: a plain context object; each row of a list gets its own.
package com.calbetra.context;

public class ModelContext {
}
