// Stand-in for Confluence's AbstractPage: a page or blog post of a space, held in memory.
package com.atlassian.confluence.pages;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.search.v2.SearchResult;
import com.atlassian.confluence.spaces.Space;
import com.google.common.net.UrlEscapers;

import java.util.Arrays;
import java.util.List;

public abstract class AbstractPage extends ContentEntityObject implements SearchResult {

	private final Space space;

	private final boolean deleted;

	public AbstractPage(long id, Space space, String title, boolean deleted) {
		super(id, title);
		this.space = space;
		this.deleted = deleted;
	}

	public Space getSpace() {
		return space;
	}

	public String getSpaceKey() {
		return space.getKey();
	}

	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * Every title gets a /display/ path here. Confluence links some titles by page id instead.
	 */
	public String getUrlPath() {
		return "/display/" + getSpaceKey() + "/" + UrlEscapers.urlFormParameterEscaper().escape(getDisplayTitle());
	}

	/** Whether each word of the text is a word of the title, ignoring case. */
	public boolean titleHasWords(String text) {
		List<String> titleWords = Arrays.asList(words(getDisplayTitle()));
		return Arrays.stream(words(text)).allMatch(titleWords::contains);
	}

	private static String[] words(String text) {
		return Arrays.stream(text.toLowerCase().split("[^\\p{L}\\p{N}]+")).filter(word -> !word.isEmpty()).toArray(String[]::new);
	}
}
