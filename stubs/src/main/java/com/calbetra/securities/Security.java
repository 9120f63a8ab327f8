// Stands in for the framework's security: attributes by name, and the institution that holds it.
package com.calbetra.securities;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Map;

public class Security {

	private final Map<String, String> attributes;
	private final Institution institution;

	public Security(Map<String, String> attributes, Institution institution) {
		this.attributes = attributes;
		this.institution = institution;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public Institution getInstitution() {
		return institution;
	}

	public String getTitle() {
		return getAttribute("TITLE");
	}

	public BigDecimal getValue() {
		return new BigDecimal(getAttribute("VALUE"));
	}

	public boolean isFlagged() {
		return Boolean.parseBoolean(getAttribute("FLAGGED"));
	}

	public String getInstitutionName(Locale locale) {
		return localized("INSTITUTION_NAME", locale);
	}

	public String getDescription(Locale locale) {
		return localized("DESCRIPTION", locale);
	}

	private String localized(String name, Locale locale) {
		return attributes.getOrDefault(name + "_" + locale.getLanguage(), getAttribute(name));
	}
}
