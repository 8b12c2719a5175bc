// Stand-in for Atlassian's copy of org.json: org.json does the work.
package com.atlassian.json.jsonorg;

public class JSONException extends org.json.JSONException {

	public JSONException(String message) {
		super(message);
	}
}
