/*
 * Integration tests drive the business glossary web endpoints through a signed-in mock session.
 * Each test builds its own catalogs, terms and discovered assets with helpers from sibling test
 * classes, then checks the counts, dashboard lists and home-screen sections that the endpoints
 * return. The static helpers dashboard, rows, home and viewed each wrap a request and pick fields
 * out of its JSON, and the tests share them. The dashboard test measures changes from a snapshot
 * because the database may already hold rows that other tests created.
 */
package com.ads.businessglossary.action;

import static com.ads.businessglossary.action.BGMCategoryActionTest.call;
import static com.ads.businessglossary.action.BGMCategoryActionTest.saveCatalog;
import static com.ads.businessglossary.action.BusinessTermsActionTest.saveTerm;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.quarazo.discoverassets.DiscoverAssetsActionTest;
import com.raldaro.spring.WebAppTestSupport;
import com.security.BusinessGlossaryDao;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/** The glossary's page and the counts it shows of a catalog's terms. */
class BusinessGlossaryActionTest {

	@Test
	void glossaryOpensAndCountsTheTermsOfACatalog() throws Exception {
		// call reuses this session for every request, so attributes the controllers store in it
		// can be read back afterwards.
		MockHttpSession session = WebAppTestSupport.signedIn();
		MvcResult page = call(session, get("/businessGlossaryManager.erwin"), "/businessGlossaryManager.erwin");
		// The page is rendered by forwarding to a JSP, so the test checks the forwarded URL rather
		// than a response body.
		assertEquals("/WEB-INF/jsp/BusinessGlossaryManager/BusinessGlossaryManager.jsp", page.getResponse().getForwardedUrl());
		// Opening the page has the side effect of recording the module id in the session.
		assertEquals(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID, session.getAttribute("module_id"));

		// A fresh catalog keeps the expected count at exactly the two terms saved below.
		int catalog = saveCatalog(session, "BGM Counted", "16");
		saveTerm(session, catalog, "BGM Counted One");
		saveTerm(session, catalog, "BGM Counted Two");
		// statisticsId limits the summary to this catalog, so objects_count should be 2 no matter
		// what else the database holds.
		JSONObject counts = new JSONObject(call(session, post("/businessglossary/getBGMSummaryCounts.erwin").param("objectTypeId", "12")
				.param("catalogTypeId", "16").param("statisticsId", String.valueOf(catalog)), "/businessglossary/getBGMSummaryCounts.erwin")
				.getResponse().getContentAsString());
		// String.valueOf makes the check pass whether the JSON holds the count as a number or as a
		// string.
		assertEquals("2", String.valueOf(counts.get("objects_count")));

		MvcResult statistics = call(session, get("/businessglossary/loadBGMStatistics.erwin").param("statisticsId", String.valueOf(catalog)),
				"/businessglossary/loadBGMStatistics.erwin");
		// The statistics page returns its figures in a request attribute map rather than in the
		// body, and Terms_Count there must agree with the summary.
		assertEquals("2", String.valueOf(((Map<?, ?>) statistics.getRequest().getAttribute("usersStatistics")).get("Terms_Count")));
	}

	/**
	 * Requests records 0 to 1000 so that one page holds every row. The endpoints answer either an
	 * object with the rows under DATA or a bare array, and the first character picks the parse:
	 * '{"DATA":[...]}' yields its DATA array, while '[...]' is parsed as it stands.
	 */
	static JSONArray dashboard(MockHttpSession session, String path, String objectTypeId) throws Exception {
		String text = call(session, post(path).param("objectTypeId", objectTypeId).param("posStart", "0").param("recordsCount", "1000"), path)
				.getResponse().getContentAsString();
		return text.startsWith("{") ? new JSONObject(text).getJSONArray("DATA") : new JSONArray(text);
	}

	/** The rows of the dashboard list whose key holds the value, each as the other key's value. */
	static List<String> rows(JSONArray rows, String key, String value, String other) {
		// Each row is compared through String.valueOf, so a numeric id 57 matches the text "57".
		// Matches keep their order, and duplicates are kept. The result is empty when nothing
		// matches, and a missing key reads as "null".
		return rows.toList().stream().map(row -> (Map<?, ?>) row).filter(row -> value.equals(String.valueOf(row.get(key))))
				.map(row -> String.valueOf(row.get(other))).collect(Collectors.toList());
	}

	@Test
	void theDashboardCountsACatalogsTermsAndTheTermsAndColumnsMostLinked() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		DiscoverAssetsActionTest.signIn();
		String statistics = "/businessglossary/loadDashboardObjectStatisitcsCount.erwin";
		// The snapshot is taken first so the later checks compare deltas, not absolute totals. The
		// first element carries the totals.
		JSONObject before = dashboard(session, statistics, "12").getJSONObject(0);
		int catalog = saveCatalog(session, "BGM Dashboard Catalog", "16");
		int customer = saveTerm(session, catalog, "BGM Dashboard Customer");
		int client = saveTerm(session, catalog, "BGM Dashboard Client");
		// The third term stays unlinked, so it raises objectsCount but not
		// objectsCountWithAssociations.
		saveTerm(session, catalog, "BGM Dashboard Unlinked");
		int system = DiscoverAssetsActionTest.system("BgmDashSystem");
		int environment = DiscoverAssetsActionTest.environment(system, "BgmDashSystem", "BgmDashEnv");
		int table = DiscoverAssetsActionTest.table(system, environment, "BgmDashEnv", "BGM_DASH_CUSTOMERS");
		int column = DiscoverAssetsActionTest.column(system, environment, "BgmDashEnv", "BGM_DASH_CUSTOMERS", table, "BGM_DASH_STORED");
		// One link from customer to client marks both terms as associated: customer then has 2
		// links (client and the column), and client has 1.
		BGMCategoryActionTest.link(session, customer, 12, "BGM Dashboard Same As", client);
		BGMCategoryActionTest.link(session, customer, 4, "BGM Dashboard Stored In", column);

		JSONObject after = dashboard(session, statistics, "12").getJSONObject(0);
		// Three terms were saved, and exactly two of them take part in a link, giving deltas of +3
		// and +2.
		assertEquals(before.getInt("objectsCount") + 3, after.getInt("objectsCount"));
		assertEquals(before.getInt("objectsCountWithAssociations") + 2, after.getInt("objectsCountWithAssociations"));
		// The by-domain list shows one row per catalog, and this new catalog holds the 3 terms
		// saved above.
		assertEquals(List.of("3"), rows(dashboard(session, "/businessglossary/loadObjectCatagoriesByDomain.erwin", "12"), "objectName",
				"BGM Dashboard Catalog", "objectCount"));
		JSONArray terms = dashboard(session, "/businessglossary/loadObjectAssociationsCount.erwin", "12");
		assertEquals(List.of("2"), rows(terms, "objectId", String.valueOf(customer), "objectAssociationsCount"));
		// The count and parentObjectName of client's row are joined into "1 BGM Dashboard
		// Catalog". This checks both fields with one comparison.
		assertEquals(List.of("1 BGM Dashboard Catalog"), rows(terms, "objectId", String.valueOf(client), "objectAssociationsCount").stream()
				.map(count -> count + " " + rows(terms, "objectId", String.valueOf(client), "parentObjectName").get(0)).collect(Collectors.toList()));
		// Asking with type 4 lists columns instead of terms, and the column has the single link
		// made from customer.
		assertEquals(List.of("1"), rows(dashboard(session, "/businessglossary/loadObjectAssociationsCount.erwin", "4"), "objectId",
				String.valueOf(column), "objectAssociationsCount"));
	}

	@Test
	void countedByUserOnlyTheColumnsOfTheUsersEnvironmentsCount() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		DiscoverAssetsActionTest.signIn();
		int term = saveTerm(session, saveCatalog(session, "BGM Assigned Catalog", "16"), "BGM Assigned Term");
		int system = DiscoverAssetsActionTest.system("BgmAssignedSystem");
		int mine = DiscoverAssetsActionTest.environment(system, "BgmAssignedSystem", "BgmAssignedMine");
		// The second environment is inserted by plain SQL rather than through the environment
		// helper. The test relies on the user being able to see the helper's environment but not
		// this one until it is scoped below.
		int other = DiscoverAssetsActionTest.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME) VALUES (?, ?, ?)",
				system, "BgmAssignedSystem", "BgmAssignedOther");
		int shown = DiscoverAssetsActionTest.column(system, mine, "BgmAssignedMine", "BGM_ASSIGNED",
				DiscoverAssetsActionTest.table(system, mine, "BgmAssignedMine", "BGM_ASSIGNED"), "SHOWN");
		int hidden = DiscoverAssetsActionTest.column(system, other, "BgmAssignedOther", "BGM_ASSIGNED",
				DiscoverAssetsActionTest.table(system, other, "BgmAssignedOther", "BGM_ASSIGNED"), "HIDDEN");
		// One call links the term to both columns, so any difference in their counts comes only
		// from environment visibility.
		BGMCategoryActionTest.link(session, term, 4, "BGM Assigned Stored In", shown, hidden);

		// The DAO is built from the session's UserDetails, so the count is filtered by that user's
		// access.
		JSONArray counted = new BusinessGlossaryDao((UserDetails) session.getAttribute("userDetails")).loadObjectAssociationsCountByUser("4", 0, 1000);
		assertEquals(List.of("1"), rows(counted, "objectId", String.valueOf(shown), "objectAssociationsCount"));
		assertEquals(List.of(), rows(counted, "objectId", String.valueOf(hidden), "objectAssociationsCount"));
		// This scopes the other environment to one security role of Administrator. MIN picks a
		// single role id when the user holds several, so exactly one scope row is inserted.
		DiscoverAssetsActionTest.insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) "
				+ "SELECT ?, ?, MIN(R.RO_ID), ? FROM SECURITY_ROLES R JOIN USER_ASSIGNED_ROLES U ON U.ROLE_ID = R.ROLE_ID WHERE U.USER_ID = 'Administrator'",
				other, AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
		// A new DAO is created after the insert, so the count reflects the new scope row.
		assertEquals(List.of("1"), rows(new BusinessGlossaryDao((UserDetails) session.getAttribute("userDetails")).loadObjectAssociationsCountByUser("4",
				0, 1000), "objectId", String.valueOf(hidden), "objectAssociationsCount"), "an environment assigned to a role of the user counts");
		// The web endpoint must agree with the DAO once the environment is scoped.
		assertEquals(List.of("1"), rows(dashboard(session, "/businessglossary/loadObjectAssociationsCount.erwin", "4"), "objectId",
				String.valueOf(hidden), "objectAssociationsCount"));
	}

	/** What a home screen section answers for the scope (glossary: catalog type, catalog path; else domain type and path). */
	static JSONObject home(MockHttpSession session, String section, boolean glossary, boolean fromCatalog, String path, String domain)
			throws Exception {
		// With glossary true, objectTypeId is "12" and the catalog path drives the query. With
		// glossary false, it is empty and domainObjectType steers instead. For example, home(s,
		// "getTopViewedObjects", true, true, "5", "") posts isFromBGM true and parentPathIds "5"
		// to /SearchEngine/getTopViewedObjects.erwin.
		JSONObject params = new JSONObject().put("isFromBGM", glossary).put("objectTypeId", glossary ? "12" : "").put("objectType", "")
				.put("parentPathIds", path).put("isFromCatalog", fromCatalog).put("dvsMaster", "{}").put("catalogTypeId", 16)
				.put("domainObjectType", domain);
		String url = "/SearchEngine/" + section + ".erwin";
		return new JSONObject(call(session, post(url).param("paramsJSON", params.toString()), url).getResponse().getContentAsString());
	}

	static List<Integer> viewed(JSONObject list) {
		// Each OBJECT_ID is read as a Number and narrowed to int, in the order the Output array
		// lists them.
		return list.getJSONArray("Output").toList().stream().map(row -> ((Map<?, ?>) row).get("OBJECT_ID")).map(id -> ((Number) id).intValue())
				.collect(Collectors.toList());
	}

	@Test
	void theHomeScreensShowTheViewsAndFavoritesOfTheirCatalogOrDomain() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		DiscoverAssetsActionTest.signIn();
		int catalog = saveCatalog(session, "BGM Home Catalog", "16");
		String made = BGMCategoryActionTest.text(call(session, post("/bgmcategory/saveBGMCategory.erwin").param("categoryName", "BGM Home Child")
				.param("catalogTypeId", "16").param("parentCategoryId", String.valueOf(catalog)), "/bgmcategory/saveBGMCategory.erwin"));
		// The save answer carries the new id after a backtick, and substring after the first
		// backtick extracts it.
		int child = Integer.parseInt(made.substring(made.indexOf('`') + 1));
		int own = saveTerm(session, catalog, "BGM Home Own");
		int below = saveTerm(session, child, "BGM Home Below");
		int other = saveTerm(session, saveCatalog(session, "BGM Home Other", "16"), "BGM Home Elsewhere");
		int system = DiscoverAssetsActionTest.system("BgmHomeSystem");
		int environment = DiscoverAssetsActionTest.environment(system, "BgmHomeSystem", "BgmHomeEnv");
		int table = DiscoverAssetsActionTest.table(system, environment, "BgmHomeEnv", "BGM_HOME");
		// Each pair is an object id and its type id. below is opened twice, own, other and the
		// table once each, which gives five recorded views.
		for (int[] opened : new int[][] { { own, 12 }, { below, 12 }, { below, 12 }, { other, 12 }, { table, 3 } }) {
			call(session, post("/SearchEngine/saveUserSelectedObjectDetails.erwin").param("searchString", "BGM Home").param("objectId",
					String.valueOf(opened[0])).param("objectTypeId", String.valueOf(opened[1])).param("moduleId", "63").param("source", "SEARCH"),
					"/SearchEngine/saveUserSelectedObjectDetails.erwin");
		}
		call(session, post("/SearchEngine/setFavorites.erwin").param("object_id", String.valueOf(below)).param("object_type_id", "12")
				.param("isFavourite", "true"), "/SearchEngine/setFavorites.erwin");

		String path = catalog + "";
		// Inside the catalog, below (2 views) ranks ahead of own (1 view), and other is excluded
		// because it lives in another catalog.
		assertEquals(List.of(below, own), viewed(home(session, "getTopViewedObjects", true, true, path, "")));
		// Recently viewed order is not asserted, so both sides are compared as sets.
		assertEquals(java.util.Set.of(below, own), java.util.Set.copyOf(viewed(home(session, "getRecentlyViewedObjects", true, true, path, ""))));
		JSONObject stats = home(session, "getSearchHomeStats", true, true, path, "");
		// Views 3 = own 1 + below 2. The single favourite, below, counts both as mine and in
		// total.
		assertEquals("3 1 1", stats.get("TOTAL_VIEWS") + " " + stats.get("MY_FAVORITES") + " " + stats.get("TOTAL_FAVORITES"));
		assertEquals(List.of(below), viewed(home(session, "getTopViewedObjects", true, true, catalog + "/" + child, "")));
		// The trailing slash on the path must not change the scope: only below's 2 views and its
		// favourite count.
		stats = home(session, "getSearchHomeStats", true, true, catalog + "/" + child + "/", "");
		assertEquals("2 1", stats.get("TOTAL_VIEWS") + " " + stats.get("MY_FAVORITES"));
		// With isFromCatalog false the catalog path no longer restricts results, and containsAll
		// tolerates views left by other tests.
		assertTrue(viewed(home(session, "getTopViewedObjects", true, false, path, "")).containsAll(List.of(below, own, other)));
		// browsing the system as a domain shows its table only
		assertEquals(List.of(table), viewed(home(session, "getRecentlyViewedObjects", false, false, system + "", "SM_SYSTEM")));
		stats = home(session, "getSearchHomeStats", false, false, system + "/" + environment, "2");
		// The table's single view counts under the system and environment path, and it has no
		// favourites.
		assertEquals("1 0", stats.get("TOTAL_VIEWS") + " " + stats.get("TOTAL_FAVORITES"));
	}
}
