// Stand-in for Confluence's Label: a label by its name.
package com.atlassian.confluence.labels;

public class Label {

	private final String name;

	public Label(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
