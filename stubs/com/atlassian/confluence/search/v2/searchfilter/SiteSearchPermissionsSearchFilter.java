// Stand-in for Confluence's permission filter of the site search: lets through the content that the user of the request may view.
package com.atlassian.confluence.search.v2.searchfilter;

import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.search.v2.SearchFilter;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;

public class SiteSearchPermissionsSearchFilter implements SearchFilter {

	private static final SiteSearchPermissionsSearchFilter INSTANCE = new SiteSearchPermissionsSearchFilter();

	public static SiteSearchPermissionsSearchFilter getInstance() {
		return INSTANCE;
	}

	public boolean permits(AbstractPage page) {
		return page.getSpace().isViewableBy(AuthenticatedUserThreadLocal.get());
	}
}
