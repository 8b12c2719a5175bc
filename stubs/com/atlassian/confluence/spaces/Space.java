// Stand-in for Confluence's Space, with the names of the users who may view it (none named: anyone, anonymous too).
package com.atlassian.confluence.spaces;

import com.atlassian.confluence.user.ConfluenceUser;

import java.util.List;

public class Space {

	private final long id;

	private final String key;

	private final String name;

	private final List<String> viewers;

	public Space(long id, String key, String name, List<String> viewers) {
		this.id = id;
		this.key = key;
		this.name = name;
		this.viewers = viewers;
	}

	public long getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getDisplayTitle() {
		return name;
	}

	public boolean isViewableBy(ConfluenceUser user) {
		return viewers.isEmpty() || user != null && viewers.contains(user.getName());
	}
}
