// Stand-in for Confluence's Page.
package com.atlassian.confluence.pages;

public class Page extends AbstractPage {

	public Page(long id, String spaceKey, String title, boolean deleted) {
		super(id, spaceKey, title, deleted);
	}

	public String getType() {
		return "page";
	}
}
