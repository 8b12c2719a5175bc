// Stand-in for Confluence's AuthenticatedUserThreadLocal: the user of the request in hand, null for an anonymous one.
// The stand-in host has no sign-in, so its requests are anonymous.
package com.atlassian.confluence.user;

public class AuthenticatedUserThreadLocal {

	private static final ThreadLocal<ConfluenceUser> USER = new ThreadLocal<>();

	public static ConfluenceUser get() {
		return USER.get();
	}

	public static void set(ConfluenceUser user) {
		USER.set(user);
	}
}
