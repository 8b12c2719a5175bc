// Stand-in for Confluence's PageManager: look-ups over the pages and blog posts held in memory.
package com.atlassian.confluence.pages;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

public class PageManager {

	private final List<AbstractPage> pages;

	public PageManager(List<AbstractPage> pages) {
		this.pages = pages;
	}

	public Page getPage(long id) {
		return find(Page.class, page -> page.getId() == id);
	}

	public Page getPage(String spaceKey, String title) {
		return find(Page.class, page -> page.getSpaceKey().equals(spaceKey) && page.getDisplayTitle().equals(title));
	}

	public BlogPost getBlogPost(long id) {
		return find(BlogPost.class, post -> post.getId() == id);
	}

	public BlogPost getBlogPost(String spaceKey, String title, Calendar day) {
		LocalDate date = LocalDate.of(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE));
		return find(BlogPost.class, post -> post.getSpaceKey().equals(spaceKey) && post.getDisplayTitle().equals(title) && post.getDay().equals(date));
	}

	private <T extends AbstractPage> T find(Class<T> type, Predicate<T> test) {
		return pages.stream().filter(type::isInstance).map(type::cast).filter(test).findFirst().orElse(null);
	}
}
