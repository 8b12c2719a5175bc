// Stand-in for Confluence's site search, which the host registers as an OSGi service: searches the titles of the pages held in memory
// that the user of the request may view.
package com.atlassian.confluence.plugins.search.api;

import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.plugins.search.api.model.SearchQueryParameters;
import com.atlassian.confluence.plugins.search.api.model.SearchResult;
import com.atlassian.confluence.plugins.search.api.model.SearchResults;
import com.atlassian.confluence.search.v2.searchfilter.SiteSearchPermissionsSearchFilter;

import java.util.List;
import java.util.stream.Collectors;

public class Searcher {

	private final List<AbstractPage> pages;

	public Searcher(List<AbstractPage> pages) {
		this.pages = pages;
	}

	/** The content of the type asked for, in the space asked for if any, whose title holds each word of the query. */
	public SearchResults search(SearchQueryParameters parameters, boolean explain) {
		return new SearchResults(pages.stream()
				.filter(page -> page.getType().equals(parameters.getContentType()))
				.filter(page -> parameters.getSpaceKey() == null || page.getSpaceKey().equals(parameters.getSpaceKey()))
				.filter(page -> page.titleHasWords(parameters.getQuery()))
				.filter(SiteSearchPermissionsSearchFilter.getInstance()::permits)
				.limit(parameters.getPageSize())
				.map(page -> new SearchResult(page.getId(), page.getType(), page.getDisplayTitle(), "", page.getUrlPath(),
						page.getSpaceKey(), null, null, null))
				.collect(Collectors.toList()));
	}
}
