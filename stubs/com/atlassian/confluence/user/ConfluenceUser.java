// Stand-in for Confluence's user.
package com.atlassian.confluence.user;

public interface ConfluenceUser {

	String getName();
}
