// Stands in for the framework's request exception.
package com.calbetra.runtime;

public class RequestException extends Exception {
}
