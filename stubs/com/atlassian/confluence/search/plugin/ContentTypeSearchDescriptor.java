// Stand-in for Confluence's descriptor of a content type that a plug-in adds to the search.
package com.atlassian.confluence.search.plugin;

public class ContentTypeSearchDescriptor {

	private final String identifier;

	public ContentTypeSearchDescriptor(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
