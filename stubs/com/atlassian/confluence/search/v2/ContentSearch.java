// Stand-in for Confluence's ContentSearch: a query with the slice of results wanted.
package com.atlassian.confluence.search.v2;

public class ContentSearch {

	private final SearchQuery query;

	private final int startOffset;

	private final int limit;

	public ContentSearch(SearchQuery query, SearchSort sort, SearchFilter filter, int startOffset, int limit) {
		this.query = query;
		this.startOffset = startOffset;
		this.limit = limit;
	}

	public SearchQuery getQuery() {
		return query;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public int getLimit() {
		return limit;
	}
}
