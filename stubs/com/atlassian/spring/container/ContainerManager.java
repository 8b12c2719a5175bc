// Stand-in for Atlassian's ContainerManager: the components the host registered, by key.
package com.atlassian.spring.container;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContainerManager {

	private static final Map<String, Object> components = new ConcurrentHashMap<>();

	public static void registerComponent(String key, Object component) {
		components.put(key, component);
	}

	public static Object getComponent(String key) {
		return components.get(key);
	}
}
