// Stand-in for Atlassian's OsgiContainerManager: service trackers on the host's embedded OSGi framework.
package com.atlassian.plugin.osgi.container;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class OsgiContainerManager {

	private final BundleContext bundleContext;

	public OsgiContainerManager(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
	}

	public ServiceTracker getServiceTracker(String className) {
		ServiceTracker tracker = new ServiceTracker(bundleContext, className, null);
		tracker.open();
		return tracker;
	}
}
