// Stands in for Confluence, the host that loads the plug-in: fills the stand-in managers with content from a file,
// builds WikiRest as Confluence's injection does and serves it with Jersey in Jetty under /rest/wikirest/1.0/.
// Content: one item a line, tab-separated: space<TAB>KEY<TAB>Space name<TAB>its viewers separated by spaces (none: anyone),
// page<TAB>KEY<TAB>Title<TAB>labels separated by spaces, and deleted<TAB>KEY<TAB>Title<TAB>labels for a page in the trash.
package com.atlassian.confluence;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.labels.LabelManager;
import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.pages.PageManager;
import com.atlassian.confluence.plugins.search.api.Searcher;
import com.atlassian.confluence.search.v2.SearchManager;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.setup.BootstrapManager;
import com.atlassian.confluence.setup.settings.Settings;
import com.atlassian.confluence.setup.settings.SettingsManager;
import com.atlassian.confluence.spaces.Space;
import com.atlassian.confluence.spaces.SpaceManager;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.osgi.container.OsgiContainerManager;
import com.atlassian.spring.container.ContainerManager;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.spi.container.servlet.ServletContainer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

import ru.lorbetix.rest.WikiRest;

public class ConfluenceStandIn {

	/** Builds WikiRest on the given content, with its site search registered in an embedded OSGi framework. */
	public static WikiRest load(List<String> lines, String baseUrl) throws Exception {
		Map<String, Space> spaces = new LinkedHashMap<>();
		List<AbstractPage> pages = new ArrayList<>();
		Map<String, List<ContentEntityObject>> contentByLabel = new LinkedHashMap<>();
		// Spaces and pages draw ids from one counter in line order, unlike Confluence's own ids,
		// so the content lines fix every id: the fourteenth line gets 14.
		long id = 0;
		for (String line : lines) {
			String[] fields = line.split("\t");
			if (fields[0].equals("space"))
				spaces.put(fields[1], new Space(++id, fields[1], fields[2], Arrays.asList(fields.length > 3 ? fields[3].split(" ") : new String[0])));
			else if (fields[0].equals("page") || fields[0].equals("deleted")) {
				Page page = new Page(++id, spaces.get(fields[1]), fields[2], fields[0].equals("deleted"));
				pages.add(page);
				for (String label : fields.length > 3 ? fields[3].split(" ") : new String[0])
					if (!label.isEmpty())
						contentByLabel.computeIfAbsent(label, key -> new ArrayList<>()).add(page);
			}
		}

		Felix felix = new Felix(Collections.singletonMap(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString()));
		felix.start();
		BundleContext bundleContext = felix.getBundleContext();
		bundleContext.registerService(Searcher.class.getName(), new Searcher(pages), null);
		ContainerManager.registerComponent("osgiContainerManager", new OsgiContainerManager(bundleContext));

		return new WikiRest(new PageManager(pages), new SettingsManager(new Settings(baseUrl)), new LabelManager(contentByLabel),
				new BootstrapManager(""), new PluginAccessor(Collections.emptyList()), new SpaceManager(new ArrayList<>(spaces.values())), new SearchManager(pages),
				new PermissionManager());
	}

	/** Arguments: the content file and the port. */
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[1]);
		DefaultResourceConfig config = new DefaultResourceConfig();
		config.getFeatures().put(ResourceConfig.FEATURE_DISABLE_WADL, true);
		config.getSingletons().add(load(Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8), "http://localhost:" + port));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new ServletContainer(config)), "/rest/wikirest/1.0/*");
		Server server = new Server(new InetSocketAddress("localhost", port));
		server.setHandler(context);
		server.start();
		System.out.println("wikirest served at http://localhost:" + port + "/rest/wikirest/1.0/wikirest/");
		server.join();
	}
}
