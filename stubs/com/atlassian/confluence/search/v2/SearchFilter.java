// Stand-in for Confluence's search filter: which content a search lets through.
package com.atlassian.confluence.search.v2;

import com.atlassian.confluence.pages.AbstractPage;

public interface SearchFilter {

	boolean permits(AbstractPage page);
}
