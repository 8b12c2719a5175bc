// Stand-in for Confluence's ContentTypeQuery: matches the content of one type.
package com.atlassian.confluence.search.v2.query;

import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.search.service.ContentTypeEnum;
import com.atlassian.confluence.search.v2.SearchQuery;

public class ContentTypeQuery implements SearchQuery {

	private final ContentTypeEnum type;

	public ContentTypeQuery(ContentTypeEnum type) {
		this.type = type;
	}

	public boolean matches(AbstractPage page) {
		return page.getType().equals(type.getRepresentation());
	}
}
