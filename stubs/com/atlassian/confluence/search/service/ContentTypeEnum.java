// Stand-in for Confluence's built-in content types.
package com.atlassian.confluence.search.service;

public enum ContentTypeEnum {
	/**
	 * Only PAGE exists here. Confluence's enum also has BLOG and other types, and those give null
	 * here.
	 */
	PAGE("page");

	private final String representation;

	ContentTypeEnum(String representation) {
		this.representation = representation;
	}

	public String getRepresentation() {
		return representation;
	}

	public static ContentTypeEnum getByRepresentation(String representation) {
		for (ContentTypeEnum type : values())
			if (type.representation.equals(representation))
				return type;
		return null;
	}
}
