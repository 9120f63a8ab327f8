// Stands in for the framework's change function, which the host configures and calls when a value changes.
package com.calbetra.model.extension;

import java.util.Map;

public interface IChangeFunction {

	void configure(Map<String, String> properties);

	boolean isValid(Map<String, String> properties);
}
