// Stand-in for Confluence's BooleanQuery: matches when all its queries do.
package com.atlassian.confluence.search.v2.query;

import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.search.v2.SearchQuery;

import java.util.Arrays;

public class BooleanQuery implements SearchQuery {

	private final SearchQuery[] queries;

	private BooleanQuery(SearchQuery[] queries) {
		this.queries = queries;
	}

	/**
	 * Only the and-form exists here. Confluence's BooleanQuery also takes should and must-not
	 * clauses.
	 */
	public static BooleanQuery andQuery(SearchQuery[] queries) {
		return new BooleanQuery(queries);
	}

	public boolean matches(AbstractPage page) {
		return Arrays.stream(queries).allMatch(query -> query.matches(page));
	}
}
