// Stand-in for Confluence's global settings: the base URL the host gives.
package com.atlassian.confluence.setup.settings;

public class Settings {

	private final String baseUrl;

	public Settings(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}
}
