// Stand-in for Confluence's v2 SearchManager: runs a content search over the pages held in memory.
package com.atlassian.confluence.search.v2;

import com.atlassian.confluence.pages.AbstractPage;

import java.util.List;
import java.util.stream.Collectors;

public class SearchManager {

	private final List<AbstractPage> pages;

	public SearchManager(List<AbstractPage> pages) {
		this.pages = pages;
	}

	public SearchResults search(ContentSearch search) throws InvalidSearchException {
		List<AbstractPage> found = pages.stream().filter(search.getQuery()::matches).filter(search.getFilter()::permits).collect(Collectors.toList());
		return new DefaultSearchResults(found.stream().skip(search.getStartOffset()).limit(search.getLimit())
				.collect(Collectors.<SearchResult>toList()), found.size());
	}
}
