// Stand-in for Confluence's BootstrapManager: the web application's context path the host gives.
package com.atlassian.confluence.setup;

public class BootstrapManager {

	private final String webAppContextPath;

	public BootstrapManager(String webAppContextPath) {
		this.webAppContextPath = webAppContextPath;
	}

	public String getWebAppContextPath() {
		return webAppContextPath;
	}
}
