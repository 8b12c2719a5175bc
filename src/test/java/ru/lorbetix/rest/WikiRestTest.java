package ru.lorbetix.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.atlassian.confluence.ConfluenceStandIn;
import com.atlassian.confluence.plugins.search.api.Searcher;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.plugin.osgi.container.OsgiContainerManager;
import com.atlassian.spring.container.ContainerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.core.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

public class WikiRestTest {

	/**
	 * Built once for all tests; only the signed-in user changes between them.
	 */
	private static WikiRest rest;

	@BeforeClass
	public static void load() throws Exception {
		// Ids run in line order: DEV 1, OPS 2, HR 3, Build guide 4, the deleted page 9, Board
		// budget 14, CI/CD guide 15. BOARD names ann as its only viewer, so anonymous requests
		// never see it or its page.
		rest = ConfluenceStandIn.load(Arrays.asList(
				"space\tDEV\tDevelopment",
				"space\tOPS\tOperations",
				"space\tHR\tPeople",
				"page\tDEV\tBuild guide\thowto",
				"page\tDEV\tRelease checklist\trelease",
				"page\tOPS\tDeployment guide\thowto deploy",
				"page\tOPS\tRelease deployment checklist\tdeploy",
				"page\tHR\tOnboarding guide\thowto",
				"deleted\tDEV\tOld build guide\thowto",
				"page\tHR\tX ray",
				"page\tOPS\tC++ build guide",
				"page\tOPS\t100% uptime guide",
				"space\tBOARD\tBoard\tann",
				"page\tBOARD\tBoard budget\tdeploy",
				"page\tOPS\tCI/CD guide"), "http://wiki");
	}

	@After
	public void signOut() {
		// Without this reset, a test that signs in as ann would change what the next test sees.
		AuthenticatedUserThreadLocal.set(null);
	}

	/** Asserts that no service tracker that a search opened is left holding the site search. */
	private static void assertSearcherReleased() {
		ServiceTracker tracker = ((OsgiContainerManager) ContainerManager.getComponent("osgiContainerManager")).getServiceTracker(Searcher.class.getName());
		ServiceReference reference = tracker.getServiceReference();
		tracker.close();
		// getUsingBundles gives null when no bundle is using the service, so a search that got the
		// Searcher and kept it fails here.
		assertNull(reference.getUsingBundles());
	}

	/**
	 * Reads the "pages" array, so it cannot be used on the "{}" answer. Pass sorted=false where
	 * the rank order is asserted.
	 */
	private static List<Long> ids(Response response, boolean sorted) {
		JSONArray pages = new JSONObject((String) response.getEntity()).getJSONArray("pages");
		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < pages.length(); i++)
			ids.add(pages.getJSONObject(i).getLong("id"));
		if (sorted)
			Collections.sort(ids);
		return ids;
	}

	@Test
	public void listsAllSpaces() throws Exception {
		JSONArray spaces = new JSONObject((String) rest.apspr(null).getEntity()).getJSONArray("results");
		// DEV, OPS and HR only, because BOARD is hidden from anonymous requests.
		assertEquals(3, spaces.length());
		JSONObject first = spaces.getJSONObject(0);
		assertEquals(1, first.getLong("id"));
		assertEquals("Development", first.getString("name"));
		assertEquals("DEV", first.getString("key"));
		assertEquals("HR", spaces.getJSONObject(2).getString("key"));
		AuthenticatedUserThreadLocal.set(() -> "ann");
		// ann also sees BOARD: 4 spaces.
		assertEquals(4, new JSONObject((String) rest.apspr(null).getEntity()).getJSONArray("results").length());
	}

	@Test
	public void findsPagesByLabels() throws Exception {
		// "Release deployment checklist" weighs as "Build guide" does under an earlier label: both stay; the deleted page is left out
		assertEquals(Arrays.asList(4L, 6L, 7L, 8L), ids(rest.getPagesByLabels("howto deploy", null, "true", null, null), true));
		AuthenticatedUserThreadLocal.set(() -> "ann");
		// Board budget (14) also carries "deploy" and is visible to ann.
		assertEquals(Arrays.asList(4L, 6L, 7L, 8L, 14L), ids(rest.getPagesByLabels("howto deploy", null, "true", null, null), true));
	}

	@Test
	public void findsPagesByTitleWords() throws Exception {
		// titles with "+", "%" and "/" are found too
		assertEquals(Arrays.asList(4L, 6L, 8L, 11L, 12L, 15L), ids(rest.getPagesByLabels("guide", null, null, "true", null), true));
		assertSearcherReleased();
	}

	@Test
	public void findsPagesByTitleThroughContentSearch() throws Exception {
		JSONArray pages = new JSONObject((String) rest.wikipages("release checklist", null).getEntity()).getJSONArray("pages");
		// The titles holding both words are Release checklist (5) and Release deployment checklist
		// (7).
		assertEquals(2, pages.length());
		assertEquals("Release checklist", pages.getJSONObject(0).getString("name"));
		// Base URL, then /display/KEY/, then the title form-escaped, so the space becomes "+".
		assertEquals("http://wiki/display/DEV/Release+checklist", pages.getJSONObject(0).getString("url"));
		assertEquals(7, pages.getJSONObject(1).getLong("id"));
		assertSearcherReleased();
	}

	@Test
	public void emptyQueryAnswersEmptyObject() throws Exception {
		// An empty or null query gives the literal "{}", not an empty "pages" array.
		assertEquals("{}", rest.getPagesByLabels("", null, "true", "true", null).getEntity());
		assertEquals("{}", rest.wikipages(null, null).getEntity());
	}

	@Test
	public void keepsToTheSpacesGiven() throws Exception {
		assertEquals(Arrays.asList(6L, 7L), ids(rest.getPagesByLabels("howto deploy", "OPS", "true", null, null), true));
		// The space keys are comma-separated: the guides are 4 in DEV and 8 in HR.
		assertEquals(Arrays.asList(4L, 8L), ids(rest.getPagesByLabels("guide", "DEV,HR", null, "true", null), true));
	}

	@Test
	public void ranksMatchingTitlesFirstAndEarlierWordsHigher() throws Exception {
		// Only 6 and 7 carry "deploy". 7 ranks first because its title also holds "checklist".
		assertEquals(Arrays.asList(7L, 6L), ids(rest.getPagesByLabels("deploy checklist", null, "true", null, null), false));
		// 7 holds both words. 6 holds only the earlier word, "deployment", and 5 only the later
		// one, "checklist".
		assertEquals(Arrays.asList(7L, 6L, 5L), ids(rest.getPagesByLabels("deployment checklist", null, null, "true", null), false));
	}

	@Test
	public void listsPageFoundUnderLabelsOnce() throws Exception {
		// 7 matches through both labels and title words, yet it appears once.
		assertEquals(Arrays.asList(7L, 6L, 5L), ids(rest.getPagesByLabels("deploy checklist", null, "true", "true", null), false));
	}

	@Test
	public void searchesNoWordShorterThanTwoLetters() throws Exception {
		// "x" is too short to search, so "X ray" (10) is not found. The answer still holds a
		// "pages" array.
		assertEquals(Collections.emptyList(), ids(rest.getPagesByLabels("x", null, null, "true", null), false));
	}
}
