// Stand-in for Confluence's SpaceManager: the spaces held in memory, in the order added.
package com.atlassian.confluence.spaces;

import java.util.List;

public class SpaceManager {

	private final List<Space> spaces;

	public SpaceManager(List<Space> spaces) {
		this.spaces = spaces;
	}

	public List<Space> getAllSpaces() {
		return spaces;
	}
}
