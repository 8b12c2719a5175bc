// Stand-in for Confluence's Page.
package com.atlassian.confluence.pages;

import com.atlassian.confluence.spaces.Space;

public class Page extends AbstractPage {

	public Page(long id, Space space, String title, boolean deleted) {
		super(id, space, title, deleted);
	}

	public String getType() {
		return "page";
	}
}
