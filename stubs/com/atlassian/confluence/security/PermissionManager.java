// Stand-in for Confluence's PermissionManager: a space and its pages may be viewed by the viewers that the space names, or by anyone where it names none.
package com.atlassian.confluence.security;

import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.spaces.Space;
import com.atlassian.confluence.user.ConfluenceUser;

public class PermissionManager {

	/**
	 * The permission given is ignored here, unlike in Confluence, which weighs it.
	 */
	public boolean hasPermission(ConfluenceUser user, Permission permission, Object target) {
		Space space = target instanceof AbstractPage ? ((AbstractPage) target).getSpace() : (Space) target;
		return space.isViewableBy(user);
	}
}
