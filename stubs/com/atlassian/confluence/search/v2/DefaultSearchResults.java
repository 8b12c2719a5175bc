// Stand-in for Confluence's DefaultSearchResults: the results found, in a list.
package com.atlassian.confluence.search.v2;

import java.util.Iterator;
import java.util.List;

public class DefaultSearchResults implements SearchResults {

	private final List<SearchResult> results;

	/**
	 * The unfiltered count is dropped here, unlike in Confluence, which keeps it.
	 */
	public DefaultSearchResults(List<SearchResult> results, int unfilteredResultsCount) {
		this.results = results;
	}

	public int size() {
		return results.size();
	}

	public Iterator<SearchResult> iterator() {
		return results.iterator();
	}
}
