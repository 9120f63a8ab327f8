// Stands in for the framework's value formatter.
package com.calbetra.securities;

import java.math.BigDecimal;
import java.util.Locale;

public final class ValueFormatter {

	/**
	 * Formats a number for the locale with two decimals, e.g. 1234.5 gives 1,234.50 for en-US.
	 */
	public static String format(String number, Locale locale) {
		return String.format(locale, "%,.2f", new BigDecimal(number));
	}
}
