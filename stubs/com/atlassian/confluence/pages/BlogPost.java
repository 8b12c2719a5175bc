// Stand-in for Confluence's BlogPost: a post of a space on a given day.
package com.atlassian.confluence.pages;

import java.time.LocalDate;

public class BlogPost extends AbstractPage {

	private final LocalDate day;

	public BlogPost(long id, String spaceKey, String title, LocalDate day) {
		super(id, spaceKey, title, false);
		this.day = day;
	}

	public LocalDate getDay() {
		return day;
	}

	public String getType() {
		return "blogpost";
	}
}
