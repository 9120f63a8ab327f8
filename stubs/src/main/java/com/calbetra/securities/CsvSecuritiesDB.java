// Stands in for the securities database: reads its securities from a CSV file at each search.
package com.calbetra.securities;

import com.calbetra.securities.onlinedb.OnlineDBException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The header line names the attributes; a row is one security with its institution's attributes, and an empty
 * cell is no attribute.
 */
public class CsvSecuritiesDB implements ISecuritiesDB {

	private static final Set<String> INSTITUTION_ATTRIBUTES = Set.of("INSTITUTION_ID", "INSTITUTION_IDENTIFIER",
			"INSTITUTION_IDENTIFIER_APPENDIX", "CITY");

	private final Path file;
	private final boolean online;
	private final int maxResults;

	public CsvSecuritiesDB(Path file, boolean online, int maxResults) {
		this.file = file;
		this.online = online;
		this.maxResults = maxResults;
	}

	/**
	 * Returns the rows that the filter selects, in file order, at most maxResults of them, with the total count
	 * of matches.
	 */
	public SearchResult search(SearchFilter filter) throws SecuritiesDBException, OnlineDBException {
		List<String> lines;
		try {
			lines = Files.readAllLines(file);
		} catch (IOException e) {
			if (online) {
				throw new OnlineDBException(e);
			}
			throw new SecuritiesDBException(e);
		}
		String[] header = lines.get(0).split(",");
		List<Security> results = new ArrayList<>();
		int totalCount = 0;
		for (String line : lines.subList(1, lines.size())) {
			String[] cells = line.split(",", -1);
			Map<String, String> attributes = new HashMap<>();
			for (int i = 0; i < header.length; i++) {
				if (!cells[i].isEmpty()) {
					attributes.put(header[i], cells[i]);
				}
			}
			if (selects(filter, attributes.get("TYPE"), attributes.get("COUNTRY")) && totalCount++ < maxResults) {
				Map<String, String> institution = new HashMap<>(attributes);
				institution.keySet().retainAll(INSTITUTION_ATTRIBUTES);
				results.add(new Security(attributes, new Institution(institution)));
			}
		}
		return new SearchResult(results, totalCount);
	}

	private static boolean selects(SearchFilter filter, String type, String country) {
		return filter.shareFilter && "SHARE".equals(type) || filter.fundFilter && "FUND".equals(type)
				|| filter.enBond && "BOND".equals(type) || filter.enUS && "US".equals(country)
				|| filter.enCH && "CH".equals(country);
	}

	public boolean isOnline() {
		return online;
	}
}
