/*
 * Checks the dashboard's ROI endpoints against data created within each test, for a period of
 * today only. One test compares glossary counts by object type before and after adding a catalog
 * and two terms. Another lists the catalogs of one type made today. The last opens the dashboard
 * and compares role listings for two count values, all through one signed-in mock session.
 */
package com.ads.roi.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brivonix.util.ADSConnectionPool;
import com.raldaro.spring.WebAppTestSupport;

import java.sql.Connection;
import java.sql.Statement;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** ROI statistics of the platform dashboard over a period: what was created in it, counted by type. */
class ROIActionTest {

	/**
	 * ISO date of the test run, yyyy-MM-dd, used as both ends of every period so that each period
	 * spans that one day.
	 */
	private static final String TODAY = LocalDate.now().toString();
	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	private static String call(final MockHttpServletRequestBuilder request, final String path) throws Exception {
		return WebAppTestSupport.text(WebAppTestSupport.perform(session, request, path));
	}

	/** The glossary's counts of today by object type id: "objects/catalogs". */
	private static JSONObject glossaryCounts() throws Exception {
		final JSONArray counts = new JSONArray(call(get("/roi/getBGMOrDMPCounts.erwin").param("fromDate", TODAY).param("toDate", TODAY)
				.param("moduleIds", "63"), "/roi/getBGMOrDMPCounts.erwin"));
		final JSONObject byType = new JSONObject();
		for (int i = 0; i < counts.length(); i++) {
			final JSONObject type = counts.getJSONObject(i);
			// type.get keeps each count as the JSON gives it, number or text, and + joins both
			// into one string.
			byType.put(type.getString("OBJECT_TYPE_ID"), type.get("OBJECTS_COUNT") + "/" + type.get("CATALOGS_COUNT"));
		}
		return byType;
	}

	@Test
	void termsAndCatalogsCreatedTodayAreCountedByGlossaryType() throws Exception {
		final JSONObject before = glossaryCounts();
		// The reply is success`id, and the substring keeps the new catalog id under which the
		// terms below are saved.
		final String catalog = call(post("/bgmcategory/saveBGMCategory.erwin").param("categoryName", "ROI Terms").param("categoryDescription", "")
				.param("catalogTypeId", "16").param("parentCategoryId", "0"), "/bgmcategory/saveBGMCategory.erwin").substring("success`".length());
		for (final String term : new String[] { "ROI Revenue", "ROI Margin" }) {
			assertTrue(call(post("/businessterm/saveBusinessTerm.erwin").param("categoryId", catalog).param("businessTermName", term)
					.param("definition", term).param("status", "Draft").param("dataGovernance", "[]").param("sdiValuesJSON", "[]"),
					"/businessterm/saveBusinessTerm.erwin").startsWith("Business Term Added Successfully:"));
		}
		final JSONObject after = glossaryCounts();
		// getString throws if type 12 has no row, so the first snapshot must already list it.
		final String[] was = before.getString("12").split("/");
		// One catalog and two terms were added, so type 12 rises by 2 objects and 1 catalog: 5/2
		// before gives 7/3 after, while type 13 must not change.
		assertEquals((Integer.parseInt(was[0]) + 2) + "/" + (Integer.parseInt(was[1]) + 1), after.getString("12"));
		assertEquals(before.getString("13"), after.getString("13"));
	}

	@Test
	void theCatalogsOfATypeCreatedInThePeriodAreListed() throws Exception {
		for (final String name : new String[] { "ROI Listed one", "ROI Listed two" }) {
			assertTrue(call(post("/bgmcategory/saveBGMCategory.erwin").param("categoryName", name).param("categoryDescription", "")
					.param("catalogTypeId", "16").param("parentCategoryId", "0"), "/bgmcategory/saveBGMCategory.erwin").startsWith("success`"));
		}
		// Both catalogs made today must be listed by their hierarchy text, and every row returned
		// must be of the requested type 16.
		final JSONArray catalogs = new JSONArray(call(get("/roi/getCategories.erwin").param("categoryTypeId", "16").param("fromDate", TODAY)
				.param("toDate", TODAY), "/roi/getCategories.erwin"));
		final String listed = catalogs.toString();
		assertTrue(listed.contains("\"CATEGORY_HIERARCHY\":\"ROI Listed one\"") && listed.contains("\"CATEGORY_HIERARCHY\":\"ROI Listed two\""), listed);
		for (int i = 0; i < catalogs.length(); i++) {
			assertEquals("16", catalogs.getJSONObject(i).getString("OBJECT_TYPE_ID"));
		}
	}

	@Test
	void theDashboardOpensAndACountOfNoneListsEveryRoleWhereAPositiveCountCutsTheList() throws Exception {
		assertEquals("/WEB-INF/jsp/ROIDashboard/ROIDashboard.jsp", WebAppTestSupport.perform(session, get("/platformDashboard.erwin"),
				"/platformDashboard.erwin").getResponse().getForwardedUrl());
		// Inserts the ROI Viewer role only when its id is absent, so reruns leave a single row;
		// try-with-resources closes the statement and then the connection.
		try (Connection connection = ADSConnectionPool.getConnection(); Statement statement = connection.createStatement()) {
			statement.executeUpdate("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE, CREATED_DATETIME) SELECT 'com.ads.roles.ROIViewer', "
					+ "'ROI Viewer', 'User', CURRENT_TIMESTAMP WHERE NOT EXISTS (SELECT 1 FROM SECURITY_ROLES WHERE ROLE_ID = 'com.ads.roles.ROIViewer')");
		}
		final String path = "/roi/getRolesAssignmentsCount.erwin";
		// count 0 returns every role under ROLES_STATS, and more than one is required so that the
		// cut below is visible.
		final JSONArray all = new JSONObject(call(get(path).param("fromDate", TODAY).param("toDate", TODAY).param("count", "0"), path))
				.getJSONArray("ROLES_STATS");
		assertTrue(all.length() > 1, all.toString());
		// With count 1 the list holds one role, so join gives just its JSON text, which must equal
		// the first entry of the full list.
		assertEquals(all.getJSONObject(0).toString(), new JSONObject(call(get(path).param("fromDate", TODAY).param("toDate", TODAY)
				.param("count", "1"), path)).getJSONArray("ROLES_STATS").join("|"));
	}
}
