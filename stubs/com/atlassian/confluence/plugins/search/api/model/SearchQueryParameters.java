// Stand-in for the site search's query parameters: the query, the content type, the page size and the space.
package com.atlassian.confluence.plugins.search.api.model;

import com.atlassian.plugin.PluginAccessor;

public class SearchQueryParameters {

	private final String query;

	private String contentType;

	private int pageSize;

	private String spaceKey;

	private SearchQueryParameters(String query) {
		this.query = query;
	}

	public static Builder newSearchQueryParameters(String query) {
		return new Builder(query);
	}

	public String getQuery() {
		return query;
	}

	public String getContentType() {
		return contentType;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getSpaceKey() {
		return spaceKey;
	}

	public static class Builder {

		private final SearchQueryParameters parameters;

		private Builder(String query) {
			parameters = new SearchQueryParameters(query);
		}

		public Builder pluggableContentType(PluginAccessor pluginAccessor, String contentType) {
			parameters.contentType = contentType;
			return this;
		}

		public Builder pageSize(int pageSize) {
			parameters.pageSize = pageSize;
			return this;
		}

		public Builder where(String spaceKey) {
			parameters.spaceKey = spaceKey;
			return this;
		}

		public SearchQueryParameters build() {
			return parameters;
		}
	}
}
