// Stand-in for Atlassian's PluginAccessor: the enabled plug-in modules the host holds.
package com.atlassian.plugin;

import java.util.List;
import java.util.stream.Collectors;

public class PluginAccessor {

	private final List<Object> enabledModules;

	public PluginAccessor(List<Object> enabledModules) {
		this.enabledModules = enabledModules;
	}

	public <M> List<M> getEnabledModulesByClass(Class<M> moduleClass) {
		return enabledModules.stream().filter(moduleClass::isInstance).map(moduleClass::cast).collect(Collectors.toList());
	}
}
