// Stand-in for Confluence's relevance sort: the stand-in search keeps the order the content was added in.
package com.atlassian.confluence.search.v2.sort;

import com.atlassian.confluence.search.v2.SearchSort;

public class RelevanceSort implements SearchSort {
}
