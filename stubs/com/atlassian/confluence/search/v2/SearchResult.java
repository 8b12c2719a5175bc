// Stand-in for Confluence's v2 search result: what WikiRest reads of a piece of content found.
package com.atlassian.confluence.search.v2;

public interface SearchResult {

	String getDisplayTitle();

	String getSpaceKey();

	String getType();

	String getUrlPath();
}
