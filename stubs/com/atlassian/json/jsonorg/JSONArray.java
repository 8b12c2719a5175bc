// Stand-in for Atlassian's copy of org.json: org.json does the work.
package com.atlassian.json.jsonorg;

import java.util.Collection;

public class JSONArray extends org.json.JSONArray {

	public JSONArray() {
	}

	public JSONArray(Collection<?> collection) {
		super(collection);
	}
}
