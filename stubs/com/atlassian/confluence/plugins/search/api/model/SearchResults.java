// Stand-in for the results of the site search.
package com.atlassian.confluence.plugins.search.api.model;

import java.util.List;

public class SearchResults {

	private final List<SearchResult> results;

	public SearchResults(List<SearchResult> results) {
		this.results = results;
	}

	public List<SearchResult> getResults() {
		return results;
	}
}
