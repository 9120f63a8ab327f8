// Stands in for the framework's institution: attributes by name.
package com.calbetra.securities;

import java.util.Map;

public class Institution {

	private final Map<String, String> attributes;

	public Institution(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}
}
