// Stand-in for Confluence's search filter.
package com.atlassian.confluence.search.v2;

public interface SearchFilter {
}
