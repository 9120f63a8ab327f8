// Stands in for the framework's collection utilities.
package com.calbetra.util;

import java.util.Collection;

public final class CollectionUtils {

	public static int size(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}
}
