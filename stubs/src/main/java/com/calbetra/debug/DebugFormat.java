// Stands in for the framework's debug formatting.
package com.calbetra.debug;

import java.util.StringJoiner;

public final class DebugFormat {

	/**
	 * Describes an object and its name/value pairs, e.g. "SearchAction[model=..., base=...]".
	 */
	public static String describe(Object object, Object[] pairs) {
		StringJoiner description = new StringJoiner(", ", object.getClass().getSimpleName() + "[", "]");
		for (int i = 0; i < pairs.length; i += 2) {
			description.add(pairs[i] + "=" + pairs[i + 1]);
		}
		return description.toString();
	}
}
