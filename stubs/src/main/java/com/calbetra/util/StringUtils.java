// Stands in for the framework's string utilities.
package com.calbetra.util;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class StringUtils {

	public static String join(String separator, Object[] values) {
		return Arrays.stream(values).map(String::valueOf).collect(Collectors.joining(separator));
	}
}
