// Stands in for the framework's search result: the securities found and the total count of matches.
package com.calbetra.securities;

import java.util.List;

public class SearchResult {

	private final List<Security> results;
	private final int totalCount;

	public SearchResult(List<Security> results, int totalCount) {
		this.results = results;
		this.totalCount = totalCount;
	}

	public List<Security> getResults() {
		return results;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public boolean isTruncated() {
		return results.size() < totalCount;
	}
}
