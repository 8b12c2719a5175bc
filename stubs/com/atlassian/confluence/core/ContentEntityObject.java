// Stand-in for Confluence's ContentEntityObject: a piece of content with an id and a title, held in memory.
package com.atlassian.confluence.core;

public class ContentEntityObject {

	private final long id;

	private final String title;

	public ContentEntityObject(long id, String title) {
		this.id = id;
		this.title = title;
	}

	public long getId() {
		return id;
	}

	public String getDisplayTitle() {
		return title;
	}
}
