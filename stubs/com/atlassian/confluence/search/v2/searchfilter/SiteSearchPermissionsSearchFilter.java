// Stand-in for Confluence's permission filter of the site search: the stand-in has no permissions, so it lets all through.
package com.atlassian.confluence.search.v2.searchfilter;

import com.atlassian.confluence.search.v2.SearchFilter;

public class SiteSearchPermissionsSearchFilter implements SearchFilter {

	private static final SiteSearchPermissionsSearchFilter INSTANCE = new SiteSearchPermissionsSearchFilter();

	public static SiteSearchPermissionsSearchFilter getInstance() {
		return INSTANCE;
	}
}
