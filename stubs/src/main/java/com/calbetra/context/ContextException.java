// Stands in for the framework's context exception.
package com.calbetra.context;

public class ContextException extends Exception {
}
