// Stand-in for Confluence's ContentSearch: a query and a filter, with the slice of results wanted.
package com.atlassian.confluence.search.v2;

public class ContentSearch {

	private final SearchQuery query;

	private final SearchFilter filter;

	private final int startOffset;

	private final int limit;

	/**
	 * The sort is dropped here, unlike in Confluence, which keeps it.
	 */
	public ContentSearch(SearchQuery query, SearchSort sort, SearchFilter filter, int startOffset, int limit) {
		this.query = query;
		this.filter = filter;
		this.startOffset = startOffset;
		this.limit = limit;
	}

	public SearchQuery getQuery() {
		return query;
	}

	public SearchFilter getFilter() {
		return filter;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public int getLimit() {
		return limit;
	}
}
