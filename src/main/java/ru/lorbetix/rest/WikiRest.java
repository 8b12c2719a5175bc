/*
 * Serves JSON REST endpoints under /wikirest that report which wiki spaces and pages the current
 * user can see. apspr lists the viewable spaces. getPagesByLabels gathers pages through label
 * lookups, per-word full-text searches in searchStandart, or both, scores each page with
 * calcWeight, and emits the pages in ascending score order. wikipages runs a single title search
 * through the v2 SearchManager and emits the hits in relevance order. Both search paths turn each
 * hit back into a page object by parsing its URL in detectItem and clearParam, and both overwrite
 * the shared searcherv3 field with a Searcher fetched from an OSGi service tracker.
 */
package ru.lorbetix.rest;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.core.PartialList;
import com.atlassian.confluence.labels.Label;
import com.atlassian.confluence.labels.LabelManager;
import com.atlassian.confluence.pages.AbstractPage;
import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.pages.PageManager;
import com.atlassian.confluence.plugins.search.api.Searcher;
import com.atlassian.confluence.plugins.search.api.model.SearchQueryParameters;
import com.atlassian.confluence.plugins.search.api.model.SearchResult;
import com.atlassian.confluence.plugins.search.api.model.SearchResults;
import com.atlassian.confluence.search.plugin.ContentTypeSearchDescriptor;
import com.atlassian.confluence.search.plugin.SiteSearchPluginModule;
import com.atlassian.confluence.search.service.ContentTypeEnum;
import com.atlassian.confluence.search.v2.ContentSearch;
import com.atlassian.confluence.search.v2.DefaultSearchResults;
import com.atlassian.confluence.search.v2.InvalidSearchException;
import com.atlassian.confluence.search.v2.SearchFilter;
import com.atlassian.confluence.search.v2.SearchManager;
import com.atlassian.confluence.search.v2.SearchQuery;
import com.atlassian.confluence.search.v2.SearchSort;
import com.atlassian.confluence.search.v2.query.BooleanQuery;
import com.atlassian.confluence.search.v2.query.ContentTypeQuery;
import com.atlassian.confluence.search.v2.query.MultiTextFieldQuery;
import com.atlassian.confluence.search.v2.searchfilter.SiteSearchPermissionsSearchFilter;
import com.atlassian.confluence.search.v2.sort.RelevanceSort;
import com.atlassian.confluence.security.Permission;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.setup.BootstrapManager;
import com.atlassian.confluence.setup.settings.SettingsManager;
import com.atlassian.confluence.spaces.Space;
import com.atlassian.confluence.spaces.SpaceManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.util.GeneralUtil;
import com.atlassian.json.jsonorg.JSONArray;
import com.atlassian.json.jsonorg.JSONException;
import com.atlassian.json.jsonorg.JSONObject;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.osgi.container.OsgiContainerManager;
import com.atlassian.plugins.rest.common.security.AnonymousAllowed;
import com.atlassian.spring.container.ContainerManager;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import javax.mail.internet.MimeUtility;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Anonymous requests reach every method, so each method filters what it returns by permission for
 * the user held in AuthenticatedUserThreadLocal: apspr and the label path check Permission.VIEW,
 * and wikipages applies the site-search permission filter.
 */
@Path("/wikirest")
@AnonymousAllowed
public class WikiRest {

	private static final Logger log = Logger.getLogger(WikiRest.class);

	/**
	 * searchStandart applies this stateless function through Lists.transform to HTML-encode the
	 * title and highlights of each v3 search hit.
	 */
	private static final Function<SearchResult, SearchResult> HTML_PREP_SEARCH_RESULT = new SearchActionFunction();

	private final PageManager pageManager;

	private final SettingsManager settingsManager;
	
	private final LabelManager labelManager;

	private final BootstrapManager bootstrapManager;
    
    protected final PluginAccessor pluginAccessor;
    /**
     * Not set by the constructor; searchStandart and wikipages each reassign it with the Searcher
     * taken from the service tracker.
     */
    private Searcher searcherv3;
    
    private final SpaceManager spaceManager;
    
    private final PermissionManager permissionManager;
    
	    /**
	     * All collaborators are injected here, including searchManager, which is declared further
	     * down the class.
	     */
	    public WikiRest(PageManager pageManager, SettingsManager settingsManager, LabelManager labelManager, BootstrapManager bootstrapManager, PluginAccessor pluginAccessor, SpaceManager spaceManager, SearchManager searchManager, PermissionManager permissionManager) {
		this.spaceManager = spaceManager;
		this.permissionManager = permissionManager;
		this.pageManager = pageManager;
		
		this.settingsManager = settingsManager;
		this.labelManager = labelManager;
		
		this.bootstrapManager = bootstrapManager;
        this.pluginAccessor = pluginAccessor;
        this.searchManager = searchManager;
	}

	/**
	 * Returns the spaces that the caller may view
	 * 
	 * @param request {@link HttpServletRequest}
	 * @return spaces in JSON format
	 * @throws JSONException exc
	 */
	@GET
	@Path("/apspr")
	@Produces({ MediaType.APPLICATION_JSON })
	public Response apspr(@Context HttpServletRequest request) throws JSONException {
		// Loads every space, keeps those the current user may VIEW, and maps each one to {id,
		// name, key} inside a "results" array.
		JSONObject result = new JSONObject();
		List<Space> spaces = spaceManager.getAllSpaces();
		
       result.put("results", new JSONArray(spaces.stream().filter(space->permissionManager.hasPermission(AuthenticatedUserThreadLocal.get(), Permission.VIEW, space)).map(space->{
    	   JSONObject spaceVO = new JSONObject();
    	   try {
    	   spaceVO.put("id", space.getId());
    	   spaceVO.put("name", space.getDisplayTitle());
    	   spaceVO.put("key", space.getKey());
    	   }catch(JSONException e) {
    		   log.error(e, e);
    	   }
    	   return spaceVO;
       }).collect(Collectors.toList())));
        
		return Response.ok(result.toString()).build();
	}

	/**
	 * Returns pages by different labels
	 * 
	 * @param summary labels separated by spaces
	 * @param space comma-separated space keys
	 * @param olbl "true" to search by labels
	 * @param srchbyttl "true" to search by title
	 * @param request {@link HttpServletRequest}
	 * @return pages in JSON format
	 * @throws JSONException exc
	 */
	@GET
	@Path("/getPagesByLabels")
	@Produces({ MediaType.APPLICATION_JSON })
	public Response getPagesByLabels(@QueryParam(value = "labels") String summary
			, @QueryParam(value = "space") String space
			, @QueryParam(value = "olbl") String olbl
			, @QueryParam(value = "srchbyttl") String srchbyttl
			, @Context HttpServletRequest request) throws JSONException {
		JSONObject result = new JSONObject();
		// An empty or null labels parameter returns "{}" with no "pages" key.
		if (StringUtils.isEmpty(summary))
			return Response.ok(result.toString()).build();
		// Collapsing runs of whitespace first keeps empty tokens out of the split, e.g. "install
		// guide " becomes "install guide" and then ["install", "guide"].
		summary = summary.replaceAll("\\s{2,}"," ").trim();
		log.warn(" WikiRest getPagesByLabels start: " + summary);
		List<String> unparsedLabelNames = Arrays.asList(summary.split(" "));
		// TreeMap keys are the scores, so the output loop visits pages from the lowest score to
		// the highest; pagesNamesItems holds the title under the same key so subCompare can break
		// ties.
		Map<Double, Long> pagesItems = new TreeMap<>();
		Map<Double, String> pagesNamesItems = new TreeMap<>();
		// Shared by the label path and the title path, so the first path that finds a page fixes
		// its score and later finds are skipped.
		Set<Long> foundpages = new HashSet<>();
		String baseUrl = settingsManager.getGlobalSettings().getBaseUrl();
		String contextPath = bootstrapManager.getWebAppContextPath();
		String fullPath = baseUrl + contextPath;
		
		// Without a space parameter the array holds one empty string, so the title search runs
		// once, and searchStandart adds no space restriction for an empty key.
		String[] spaceItems = new String[] {""};
		
		if(StringUtils.isNotEmpty(space))
			spaceItems = space.split(",");
		
		// The label path runs only when olbl is exactly "true"; any other value, or a missing one,
		// skips it.
		if("true".equals(olbl)) {
		
		final List<Label> labelItems = labelManager.getLabels(unparsedLabelNames);
		for (Label labelItem : labelItems) {
			// Fetches at most 300 content items per label, starting at offset 0, and keeps only
			// Page instances, so blog posts and other content are dropped.
			PartialList<ContentEntityObject> contentItems = labelManager.getAllContentForAllLabels(0, 300, new Label[] { labelItem });
			for (ContentEntityObject contentItem : contentItems.getList()) {
				if (contentItem instanceof Page) {
					Page page = (Page) contentItem;
					if(!permissionManager.hasPermission(AuthenticatedUserThreadLocal.get(), Permission.VIEW, page))
						continue;
					
					// Space keys must match exactly; nothing is trimmed, so "A, B" yields " B",
					// which never equals a real key.
					if(StringUtils.isNotEmpty(space)) {
						boolean checkSpace = false;
						for(String spaceItem:spaceItems)
							if(page.getSpaceKey().equals(spaceItem)) {
								checkSpace = true;
								break;
							}
						if(!checkSpace)
							continue;
					}
					
					if (foundpages.contains(page.getId()))
						continue;
					foundpages.add(page.getId());
					// Label hits start from base 100 and title-search hits start from 10000. The
					// gap of 9900 puts label hits ahead unless word matches lower a title hit by
					// more than that.
					double weight = calcWeight(100, page.getDisplayTitle(), summary);
					
					// shift the weight until it no longer collides with an existing key
					while(pagesItems.containsKey(weight)) {
						// Keeps adding subCompare's offset until the score is a free key, because
						// a TreeMap key can hold only one page.
						weight += subCompare(weight, pagesNamesItems, page.getDisplayTitle(), summary);
					}
					log.warn("calcWeight right weight labeled: " + page.getDisplayTitle() + " : " + weight + " : " + summary);
					pagesItems.put(weight, page.getId());
					pagesNamesItems.put(weight, page.getDisplayTitle());
				}
			}
			
		}
		

		}

		log.warn(" WikiRest getPagesByLabels pagesItems labeled: " + pagesItems.size() + " : " + olbl + " : " + srchbyttl);
		// Runs only when srchbyttl is exactly "true". Every lowercased query word of two or more
		// characters is searched on its own, in each requested space.
		if("true".equals(srchbyttl)) {
		String[] summaryItems = summary.toLowerCase().split(" ");
		for(String summaryItem:summaryItems) {
			if(StringUtils.isEmpty(summaryItem.trim())) 
				continue;
			if(summaryItem.trim().length() < 2)
				continue;
			
			for(String spaceItem:spaceItems) {
		// The full word array goes along so that searchStandart keeps a hit whose title contains
		// any query word, not only the word searched.
		List<AbstractPage> items = searchStandart(summaryItem, spaceItem, summaryItems);
		for (AbstractPage item : items) {
			if (foundpages.contains(item.getId()))
				continue;
			foundpages.add(item.getId());
			double weight = calcWeight(10000, item.getDisplayTitle(), summary);
			while(pagesItems.containsKey(weight)) {
				weight += subCompare(weight, pagesNamesItems, item.getDisplayTitle(), summary);
			}
			log.warn("calcWeight right weight: " + item.getDisplayTitle() + " : " + weight + " : " + summary);
			pagesItems.put(weight, item.getId());
			pagesNamesItems.put(weight, item.getDisplayTitle());
		}
		}
		
		}
		}

		JSONArray pages = new JSONArray();
		for (Double weight : pagesItems.keySet()) {
			Long pageId = pagesItems.get(weight);
			// Pages are reloaded by id at output time, so deleted pages are skipped here even if a
			// search returned them.
			Page page = pageManager.getPage(pageId);
			if (page.isDeleted()) 
				continue;
			
			// The same exact space-key check runs again, which also covers hits from the title
			// path that were not checked when collected.
			if(StringUtils.isNotEmpty(space)) {
				boolean checkSpace = false;
				for(String spaceItem:spaceItems)
					if(page.getSpaceKey().equals(spaceItem)) {
						checkSpace = true;
						break;
					}
				if(!checkSpace)
					continue;
			}
			
			log.warn(" WikiRest getPagesByLabels page item: " + page.getDisplayTitle() + " : " + weight);
			JSONObject pageVO = new JSONObject();
			pageVO.put("id", page.getId());
			pageVO.put("name", page.getDisplayTitle());
			// The absolute link is the global base URL, then the web-app context path, then the
			// page's relative URL path.
			pageVO.put("url", fullPath + page.getUrlPath());
			pages.put(pageVO);
		}

		result.put("pages", pages);
		log.warn(" WikiRest getPagesByLabels finish: " + summary + " : " + pages.length());

		return Response.ok(result.toString()).build();
	}
	
	
	/**
	 * Returns the amount to add to a colliding score. If the stored title is longer than the new
	 * one, it returns -0.00001 so the new page sorts just before it. Otherwise it returns 0.00001
	 * times the Levenshtein distance, e.g. "Setup" against "Setup guide" has distance 6, giving
	 * +0.00006. If that slot is also taken, it returns a random value from 0 to 0.00999, and the
	 * caller's loop retries.
	 */
	private Double subCompare(Double weight, Map<Double, String>pagesNamesItems, String title, String query) {
		String oldName = pagesNamesItems.get(weight);
		// Both maps always receive the same keys and callers pass only occupied scores, so a
		// stored title exists on those paths; on this branch the returned weight would double the
		// score.
		if(oldName == null)
			return weight;
		
		log.warn("calc subCompare " + oldName + " : " + title);
		if(oldName.length() > title.length()) {
			log.warn("calc subCompare length " + oldName.length() + " : " + title.length());
			return -0.00001;
		}
		
		// Identical titles give distance 0, so weight + 0 is the occupied key itself, which always
		// falls through to the random offset.
		Double diff = StringUtils.getLevenshteinDistance(oldName, title) * 0.00001;
	
		if(pagesNamesItems.containsKey(weight + diff))
			return ThreadLocalRandom.current().nextInt(0, 1000) * 0.00001;
		
		return diff;
	}
	
	/**
	 * Removes the search highlight markers so that the word matching in searchStandart sees the
	 * plain title text.
	 */
	private String postprocess(String val) {
		  val = StringUtils.replace(val, "@@@hl@@@", "");
		  val = StringUtils.replace(val, "@@@endhl@@@", "");
		  return val;
	}
	
	 /**
	  * Holds no state, so the single static instance is shared by all requests.
	  */
	 static final class SearchActionFunction implements Function<SearchResult, SearchResult>
     {
        /**
         * Encodes strings that will be injected to the DOM.
         *
         * @param from an initial search result. Should not be null
         * @throws IllegalArgumentException when {@code from} is {@code null}
         * @return A modified copy of {@code result} that has html-special characters properly escaped
         */
        @Override
        public SearchResult apply(SearchResult from)
        {
            if (from == null)
            {
                throw new IllegalArgumentException("An initial search result must be provided");
            }

            // Because the title is encoded here, searchStandart matches query words against the
            // encoded form, e.g. a title containing "&" holds "&amp;".
            String title = GeneralUtil.htmlEncode(from.getTitle());
            String highlights = GeneralUtil.htmlEncode(from.getBodyTextHighlights());

            return new SearchResult(from.getId(), from.getContentType(), title, highlights,
                    from.getUrl(), from.getSearchResultContainer(), from.getFriendlyDate(),
                    from.getExplanation(), from.getMetadata());
        }
    }
	
	/**
	 * Used only by wikipages for its v2 ContentSearch.
	 */
	private final SearchManager searchManager;
    
    /**
     * Runs a v3 search for one word limited to pages, with at most 200 results, optionally within
     * one space key. It maps each hit back to an AbstractPage and keeps the ones whose titles
     * match a query word.
     */
    protected List<AbstractPage> searchStandart(String queryString, String space, String[] summaryItems) {
    	List<AbstractPage> resultsItems = new ArrayList<>();
  

        if (StringUtils.isNotEmpty(queryString))
        {
            try {
				// Decodes MIME encoded-word text; on an encoding error it logs and continues with
				// the undecoded string.
				queryString = MimeUtility.decodeText(queryString);
			} catch (UnsupportedEncodingException e) {
				log.error(e, e);
			}
            queryString = StringUtils.replace(queryString, " ", " ");
            // Turns "?" and "^" into spaces before the string becomes the search query text.
            queryString = StringUtils.replace(queryString, "?", " ");
            queryString = StringUtils.replace(queryString, "^", " ");
        }

        // The set holds only "page", so the branch below always runs, and next() relies on
        // splitIntoContentTypes having mapped "page" to a built-in content type.
        Set<String> types = new HashSet<String>();
        types.add("page");

        SearchQueryParameters.Builder queryParameters = SearchQueryParameters.newSearchQueryParameters(queryString);

        if (!types.isEmpty())
        {
            Set<ContentTypeEnum> contentTypes = new HashSet<ContentTypeEnum>();
            Set<ContentTypeSearchDescriptor> pluginContentTypes = new HashSet<ContentTypeSearchDescriptor>();
            splitIntoContentTypes(types.toArray(new String[types.size()]), contentTypes, pluginContentTypes);

            queryParameters = queryParameters.pluggableContentType(pluginAccessor, contentTypes.iterator().next().getRepresentation());
            
            queryParameters = queryParameters.pageSize(200);
            
            // Adds a space restriction only for a non-empty key, which is how the "" placeholder
            // from getPagesByLabels means all spaces.
            if(StringUtils.isNotEmpty(space))
            	queryParameters = queryParameters.where(space);
        }

        // The Searcher is looked up fresh on each call from an OSGi service tracker, stored in the
        // shared field, and the tracker is closed after the search.
        OsgiContainerManager osgiContainerManager = (OsgiContainerManager)ContainerManager.getComponent("osgiContainerManager");
        ServiceTracker serviceTracker = osgiContainerManager.getServiceTracker(Searcher.class.getName());
        searcherv3 = (Searcher)serviceTracker.getService();
        
        SearchQueryParameters searchQuery = queryParameters.build();
    	SearchResults orig = searcherv3.search(searchQuery, false);
        serviceTracker.close();
        // Lists.transform returns a lazy view, so the encoding function runs each time an element
        // is read, not once up front.
        List<SearchResult> results = Lists.transform(orig.getResults(), HTML_PREP_SEARCH_RESULT);
        
        log.warn("wiki do search: " + queryString + " : " + space + " : " + results.size());
        
        for (SearchResult resultItem : results) {
        	// First resolves the hit by its reported content type. If that type is neither page
        	// nor blogpost and gives nothing, it retries as a page and then as a blog post.
        	AbstractPage apage = detectItem(resultItem.getUrl(), resultItem.getContentType());
        	if(apage == null && !"page".equals(resultItem.getContentType()) && !"blogpost".equals(resultItem.getContentType())) {
        		apage = detectItem(resultItem.getUrl(), "page");
        		if(apage == null)
        		apage = detectItem(resultItem.getUrl(), "blogpost");
        	}
        	
        	String title = postprocess(resultItem.getTitle());
        	log.warn("wiki do search " + title + " : " + resultItem.getUrl() + " : " + apage);
        	if(apage != null) {
        		boolean fnd = false;
        		// Keeps the hit if the cleaned result title contains any query word anywhere. It
        		// also keeps it if the page's own display title has the word at its start, in its
        		// middle or at its end, bounded by spaces; e.g. word "api" matches "REST API
        		// guide".
        		for(String summaryItem:summaryItems) {
        		String qw = summaryItem.toLowerCase();
        		if(title.toLowerCase().contains(qw)) {
        			fnd = true;
        			break;
        		}
        		
        		if(title.toLowerCase().contains(" " + qw + " ") || apage.getDisplayTitle().toLowerCase().contains(" " + qw  + " ")) {
        			fnd = true;
        			break;
        		}
        		
        		if(title.toLowerCase().startsWith(qw + " ") || apage.getDisplayTitle().toLowerCase().startsWith(qw + " ")) {
        			fnd = true;
        			break;
        		}
        		
        		if(title.toLowerCase().endsWith(" " + qw) || apage.getDisplayTitle().toLowerCase().endsWith(" " + qw)) {
        			fnd = true;
        			break;
        		}
        		}
        		
        		if(fnd) {
        		resultsItems.add(apage);
        		}
        	}
        }
                
        return resultsItems;
    }
    
    /**
     * Searches the descriptors of all enabled site-search plugin modules for one whose identifier
     * equals the type name, returning null if none matches.
     */
    private ContentTypeSearchDescriptor findSearchTypeDescriptorByRepresentation(String type)
    {
        List<SiteSearchPluginModule> modules = pluginAccessor.getEnabledModulesByClass(SiteSearchPluginModule.class);
        for (SiteSearchPluginModule module : modules)
        {
            for (ContentTypeSearchDescriptor searchDescriptor : module.getContentTypeDescriptors())
            {
                if (searchDescriptor.getIdentifier().equals(type))
                {
                    return searchDescriptor;
                }
            }
        }

        return null;
    }
    
    /**
     * Sorts type names into built-in content types and plugin descriptors. A null array does
     * nothing, blank names are skipped, and unknown names are logged and dropped.
     */
    private void splitIntoContentTypes(String[] types, Set<ContentTypeEnum> builtInTypes, Set<ContentTypeSearchDescriptor> pluginTypes)
    {
        if (types == null)
        {
            return;
        }

        for (String type : types)
        {
            if (!StringUtils.isBlank(type))
            {
                ContentTypeEnum contentType = ContentTypeEnum.getByRepresentation(type);

                if (contentType == null)
                {
                    ContentTypeSearchDescriptor descriptor = findSearchTypeDescriptorByRepresentation(type);

                    if (descriptor == null)
                    {
                        log.warn("Unknown type (" + type + ") was specified in the search. ContentType will be ignored.");
                    }
                    else
                    {
                        pluginTypes.add(descriptor);
                    }
                }
                else
                {
                    builtInTypes.add(contentType);
                }
            }
        }
    }
    
    private AbstractPage detectItem(String url, String dataType) {
    	// Decodes with the one-argument URLDecoder, which also turns "+" into a space. It then
    	// strips the src=search parameter and "/display/", so "/display/KEY/My+Page" becomes
    	// "KEY/My Page".
    	url = URLDecoder.decode(url);
    	
        url = StringUtils.replace(url, "?src=search", "");
    	url = StringUtils.replace(url, "&src=search", "");
    	url = StringUtils.replace(url, "/display/", "");
    	
    	AbstractPage page = null;
    	
    	if("blogpost".equals(dataType)) {
        	Long pageIdVal = null;
    		// Takes the text after the first "pageId=" and cuts it at the next parameter, e.g.
    		// "viewpage.action?pageId=12345&x=1" gives 12345; a non-numeric id makes
    		// Long.parseLong throw NumberFormatException.
    		if(url.contains("pageId=")) {
        		String pageId = url.split("pageId=")[1];
        		pageId = clearParam(pageId);
        		pageIdVal = Long.parseLong(pageId);
        		page = pageManager.getBlogPost(pageIdVal);
    		} else {
    			// expected form: SPACEKEY/year/month/day/title
    			String[] parts = url.split("/", 5);
    			String spaceKey = parts[0];
    			if(parts.length < 2)
    				return null;
    			Integer year = null;
    			
    			try {
    			 year = Integer.parseInt(parts[1]);
    			} catch(Exception e) {}
    			
    			// A second segment that is not a year, such as a plain page path, returns null so
    			// the caller can retry the URL as another type.
    			if(year == null)
    				return null;
    			
    			Integer month = Integer.parseInt(parts[2]);
    			Integer day = Integer.parseInt(parts[3]);
    			String blogName = parts[4];
    			
    			// Clearing zeroes the time fields, so the lookup date carries only year, month and
    			// day; Calendar months start at 0, so month 3 is set as 2.
    			Calendar calendar = Calendar.getInstance();
    			calendar.clear();
    			calendar.set(Calendar.YEAR, year);
    			calendar.set(Calendar.MONTH, month - 1);
    			calendar.set(Calendar.DATE, day);
    			
    			blogName = clearParam(blogName);
    			
                page = pageManager.getBlogPost(spaceKey, blogName, calendar);
    		}            
            
    	} else if("page".equals(dataType)) {
    		if(url.contains("pageId=")) {
        		String pageId = url.split("pageId=")[1];
        		pageId = clearParam(pageId);
        		Long pageIdVal = Long.parseLong(pageId);

                page = pageManager.getPage(pageIdVal);
    		} else {
    			// A split limit of 2 keeps the rest of the path as the page title, e.g. "KEY/My
    			// Page" gives space key "KEY" and title "My Page"; without a slash there is no
    			// title, and the method returns null.
    			String[] parts = url.split("/", 2);
    			String spaceKey = parts[0];
    			
    			String pageName = null;
    			if(parts.length > 1) {
    			pageName = parts[1];
    			}
    			
    			if(pageName != null) {
    			pageName = clearParam(pageName);
    			
                page = pageManager.getPage(spaceKey, pageName);
    			}
    		}
    	}
    	
    	return page;
    }
    
    /**
     * Keeps only the text before the first "?", then before the first "&", then before the first
     * "#", e.g. "123&a=b#c" becomes "123". Null or empty input comes back unchanged.
     */
    private String clearParam(String val) {
    	if(StringUtils.isEmpty(val))
    		return val;
    	if(val.contains("?"))
    		val = val.split("\\?")[0];
    	if(val.contains("&"))
    		val = val.split("&")[0];
    	if(val.contains("#"))
    		val = val.split("#")[0];
    	
    	val = StringUtils.replace(val, "#", "");
    	return val;
    }

	/**
	 * Starts at beginw + 100. For each distinct query word equal to a title word it adds the
	 * word's index in the lowercased title and subtracts 125 × wordW, where wordW counts down from
	 * n + 1 to 2 over n words. For example, "install guide" against "Install Guide" with base 100
	 * gives 200 + (0 − 375) + (8 − 250) = −417, so better matches score lower.
	 */
	private double calcWeight(int beginw, String pageTitle, String summary) {
		double weight = beginw;

		String psummary = summary.replaceAll("\\s{2,}", " ").trim().toLowerCase();
		String ppageTitle = pageTitle.replaceAll("\\s{2,}", " ").trim().toLowerCase();
		
		weight += 100;
		
		String[] pageTitleItems = ppageTitle.split(" ");
		String[] psummaryItems = psummary.split(" ");
		
		log.warn("calcWeight weight start: " + weight + " : " + pageTitle + " : " + summary +  " : " +  weight);
		
		int wordW = psummaryItems.length + 2;
		Set<String> cache = new HashSet<>();
		for (String summaryItem : psummaryItems) {
			wordW--;
			for (String pageTitleItem : pageTitleItems) {
				if (pageTitleItem.equals(summaryItem)) {
					// The cache counts a repeated query word only once, even when it appears in
					// several title positions.
					if (!cache.contains(summaryItem)) {
						cache.add(summaryItem);
						
						// Searches the lowercased original title, not the whitespace-collapsed
						// one, and finds the first occurrence even inside a longer word, e.g.
						// "guide" within "guidelines".
						double wmarg = pageTitle.toLowerCase().indexOf(summaryItem);
						
						double pl = pageTitle.length();
						
						// earlier query words lower the weight more, so they sort first
						weight += wmarg
								- 125 * wordW;
						log.warn("calcWeight match: " + pageTitleItem + " : " + summaryItem + " : " +  pageTitle + " : " + summary +  " : " +  weight + " : " +  wmarg + " : " +  pl);

					}
				}
			}
		}
		
		log.warn("calcWeight weight finish: " + weight + " : " + pageTitle + " : " + summary);

		return weight;
	}

	@GET
	@Path("/wikipages")
	@Produces({ MediaType.APPLICATION_JSON })
	public Response wikipages(@QueryParam(value = "summary") String summary
			, @Context HttpServletRequest request) throws JSONException {
		JSONObject result = new JSONObject();
		if (StringUtils.isEmpty(summary))
			return Response.ok(result.toString()).build();
		// Unlike getPagesByLabels there is no space filter or label lookup; the whole summary goes
		// into one search.
		summary = summary.replaceAll("\\s{2,}"," ").trim();
		log.warn(" WikiRest getPagesByLabels start: " + summary);
		List<String> unparsedLabelNames = Arrays.asList(summary.split(" "));
		Map<Double, Long> pagesItems = new TreeMap<>();
		Map<Double, String> pagesNamesItems = new TreeMap<>();
		Set<Long> foundpages = new HashSet<>();
		String baseUrl = settingsManager.getGlobalSettings().getBaseUrl();
		String contextPath = bootstrapManager.getWebAppContextPath();
		String fullPath = baseUrl + contextPath;
		JSONArray pages = new JSONArray();

        try {
			summary = MimeUtility.decodeText(summary);
		} catch (UnsupportedEncodingException e) {
			log.error(e, e);
		}
        summary = StringUtils.replace(summary, " ", " ");
        summary = StringUtils.replace(summary, "?", " ");
        summary = StringUtils.replace(summary, "^", " ");

        Set<String> types = new HashSet<String>();
        types.add("page");

        SearchQueryParameters.Builder queryParameters = SearchQueryParameters.newSearchQueryParameters(summary);

        if (!types.isEmpty())
        {
            Set<ContentTypeEnum> contentTypes = new HashSet<ContentTypeEnum>();
            Set<ContentTypeSearchDescriptor> pluginContentTypes = new HashSet<ContentTypeSearchDescriptor>();
            splitIntoContentTypes(types.toArray(new String[types.size()]), contentTypes, pluginContentTypes);

            queryParameters = queryParameters.pluggableContentType(pluginAccessor, contentTypes.iterator().next().getRepresentation());
            
            queryParameters = queryParameters.pageSize(200);
        }

        OsgiContainerManager osgiContainerManager = (OsgiContainerManager)ContainerManager.getComponent("osgiContainerManager");
        ServiceTracker serviceTracker = osgiContainerManager.getServiceTracker(Searcher.class.getName());
        searcherv3 = (Searcher)serviceTracker.getService();
        serviceTracker.close();
        
        queryParameters.build();

        // title search restricted to pages, filtered by the site search permissions
        SearchQuery query = BooleanQuery.andQuery(new SearchQuery[] { new MultiTextFieldQuery(summary, new String[] { "title" }),
                new ContentTypeQuery(ContentTypeEnum.PAGE) });
        SearchSort sort = new RelevanceSort();
        SearchFilter searchFilter = SiteSearchPermissionsSearchFilter.getInstance();
        ContentSearch search = new ContentSearch(query, sort, searchFilter, 0, 100);
        
        com.atlassian.confluence.search.v2.SearchResults searchResults;
        try {
        	searchResults = searchManager.search(search);
        } catch (InvalidSearchException e) {
        	searchResults = new DefaultSearchResults(Collections.emptyList(), 0);
        }
        
        log.warn("wiki do search searchResults: " + summary + " : " + searchResults.size());
        
        for (Iterator<?> iterator = searchResults.iterator(); iterator.hasNext();) {
        	com.atlassian.confluence.search.v2.SearchResult resultItem = (com.atlassian.confluence.search.v2.SearchResult) iterator.next();
        	log.warn("wiki do search resultItem: " + resultItem.getDisplayTitle() + " : " + resultItem.getSpaceKey() + " : " + resultItem.getType() + " : " + resultItem.getUrlPath());
        	// Uses the same URL-based resolution and page or blog post fallback as searchStandart,
        	// and skips hits that cannot be resolved.
        	AbstractPage apage = detectItem(resultItem.getUrlPath(), resultItem.getType());
        	if(apage == null && !"page".equals(resultItem.getType()) && !"blogpost".equals(resultItem.getType())) {
        		apage = detectItem(resultItem.getUrlPath(), "page");
        		if(apage == null)
        		apage = detectItem(resultItem.getUrlPath(), "blogpost");
        	}
        	
        	String title = postprocess(resultItem.getDisplayTitle());
        	log.warn("wiki do search apage: " + title + " : " + resultItem.getUrlPath() + " : " + apage);
        	if(apage == null)
        		continue;
        	
			log.warn(" WikiRest wikipages page item: " + apage.getDisplayTitle());
			JSONObject pageVO = new JSONObject();
			pageVO.put("id", apage.getId());
			pageVO.put("name", apage.getDisplayTitle());
			// Pages are emitted in search-relevance order with no re-scoring, using the same id,
			// name and absolute url fields as getPagesByLabels.
			pageVO.put("url", fullPath + apage.getUrlPath());
			pages.put(pageVO);
        }

		result.put("pages", pages);
		log.warn(" WikiRest getPagesByLabels finish: " + summary + " : " + pages.length());

		return Response.ok(result.toString()).build();
	}
    
}
