// Stand-in for Confluence's search sort.
package com.atlassian.confluence.search.v2;

public interface SearchSort {
}
