// Stand-in for Confluence's BlogPost: a post of a space on a given day.
package com.atlassian.confluence.pages;

import com.atlassian.confluence.spaces.Space;

import java.time.LocalDate;

/**
 * Here a post's URL path holds no date, unlike in Confluence.
 */
public class BlogPost extends AbstractPage {

	private final LocalDate day;

	public BlogPost(long id, Space space, String title, LocalDate day) {
		super(id, space, title, false);
		this.day = day;
	}

	public LocalDate getDay() {
		return day;
	}

	public String getType() {
		return "blogpost";
	}
}
