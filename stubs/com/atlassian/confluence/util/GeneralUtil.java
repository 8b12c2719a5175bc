// Stand-in for Confluence's GeneralUtil: HTML encoding, handed on to Guava.
package com.atlassian.confluence.util;

import com.google.common.html.HtmlEscapers;

public class GeneralUtil {

	public static String htmlEncode(String text) {
		return text == null ? null : HtmlEscapers.htmlEscaper().escape(text);
	}
}
