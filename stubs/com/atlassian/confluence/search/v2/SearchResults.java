// Stand-in for Confluence's v2 search results.
package com.atlassian.confluence.search.v2;

public interface SearchResults extends Iterable<SearchResult> {

	int size();
}
