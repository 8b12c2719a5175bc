// Stand-in for Confluence's MultiTextFieldQuery: matches when each word of the text is a word of one of the fields; the title is the one field held.
package com.atlassian.confluence.search.v2.query;

import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.search.v2.SearchQuery;

import java.util.Arrays;

public class MultiTextFieldQuery implements SearchQuery {

	private final String text;

	private final String[] fields;

	public MultiTextFieldQuery(String text, String[] fields) {
		this.text = text;
		this.fields = fields;
	}

	public boolean matches(AbstractPage page) {
		return Arrays.asList(fields).contains("title") && page.titleHasWords(text);
	}
}
