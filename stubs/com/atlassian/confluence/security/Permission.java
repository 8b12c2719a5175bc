// Stand-in for Confluence's permissions: the one that WikiRest asks for.
package com.atlassian.confluence.security;

public enum Permission {
	VIEW
}
