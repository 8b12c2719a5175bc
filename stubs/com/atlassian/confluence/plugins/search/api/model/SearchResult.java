// Stand-in for a result of the site search.
package com.atlassian.confluence.plugins.search.api.model;

import java.util.Map;

public class SearchResult {

	private final long id;

	private final String contentType;

	private final String title;

	private final String bodyTextHighlights;

	private final String url;

	private final Object searchResultContainer;

	private final String friendlyDate;

	private final String explanation;

	private final Map<String, String> metadata;

	public SearchResult(long id, String contentType, String title, String bodyTextHighlights, String url,
			Object searchResultContainer, String friendlyDate, String explanation, Map<String, String> metadata) {
		this.id = id;
		this.contentType = contentType;
		this.title = title;
		this.bodyTextHighlights = bodyTextHighlights;
		this.url = url;
		this.searchResultContainer = searchResultContainer;
		this.friendlyDate = friendlyDate;
		this.explanation = explanation;
		this.metadata = metadata;
	}

	public long getId() {
		return id;
	}

	public String getContentType() {
		return contentType;
	}

	public String getTitle() {
		return title;
	}

	public String getBodyTextHighlights() {
		return bodyTextHighlights;
	}

	public String getUrl() {
		return url;
	}

	public Object getSearchResultContainer() {
		return searchResultContainer;
	}

	public String getFriendlyDate() {
		return friendlyDate;
	}

	public String getExplanation() {
		return explanation;
	}

	public Map<String, String> getMetadata() {
		return metadata;
	}
}
