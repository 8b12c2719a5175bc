// Stand-in for Confluence's InvalidSearchException.
package com.atlassian.confluence.search.v2;

public class InvalidSearchException extends Exception {
}
