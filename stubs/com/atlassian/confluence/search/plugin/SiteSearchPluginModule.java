// Stand-in for Confluence's site search plug-in module: the content types it adds.
package com.atlassian.confluence.search.plugin;

import java.util.List;

public class SiteSearchPluginModule {

	private final List<ContentTypeSearchDescriptor> contentTypeDescriptors;

	public SiteSearchPluginModule(List<ContentTypeSearchDescriptor> contentTypeDescriptors) {
		this.contentTypeDescriptors = contentTypeDescriptors;
	}

	public List<ContentTypeSearchDescriptor> getContentTypeDescriptors() {
		return contentTypeDescriptors;
	}
}
