/*
 * Checks the reporting dashboard endpoints against rows this class writes itself, all named with
 * an RD prefix so they can be picked out of shared tables. The setup adds one project with one
 * subject, one system with one environment and a table of three columns (CARD flagged sensitive),
 * then two mappings: one of two rows and one of a single row whose target is cleared. Each test
 * calls an endpoint through the shared signed-in session and uses rowsOf to keep only the rows
 * keyed by this class's ids. The scans test adds a second, much older environment to the same
 * system.
 */
package com.brivonix.reportingdashboards.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.raldaro.spring.WebAppTestSupport;
import com.security.LineageGraphSyncTest;
import com.security.RolePermissionRulesTest;
import com.security.TestCasesActionTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The reporting dashboards over fixture rows of the system manager's and the mapping manager's tables: a project's
 * summaries, the systems' statistics and column usage a page and a type at a time, the scans in either order.
 */
class ReportingDashboardActionTest {

	/**
	 * One signed-in session, reused by every request so each call runs as the same user.
	 */
	private static MockHttpSession session;
	/**
	 * Generated id of the project row; rowsOf filters the dashboards' answers on it.
	 */
	private static int project;
	private static int system;
	private static int table;

	@BeforeAll
	static void fixtures() throws Exception {
		session = WebAppTestSupport.signedIn();
		// insert returns the generated key, so the ids used later come from the database, not
		// constants.
		project = LineageGraphSyncTest.insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('RD Sales')");
		LineageGraphSyncTest.insert("INSERT INTO SUBJECT_DETAILS (SUBJECT_NAME, PROJECT_ID) VALUES ('RD Orders', " + project + ")");
		system = LineageGraphSyncTest.insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('RD_CRM')");
		final int environment = LineageGraphSyncTest.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, LAST_LOADING_TIME) VALUES ("
				+ system + ", 'RD_CRM', 'PROD', 'RD_DB', CURRENT_TIMESTAMP)");
		table = LineageGraphSyncTest.insert("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (" + system + ", " + environment + ", 'PROD', 'ORDERS')");
		// Three columns in the order ID, TOTAL, CARD; only CARD gets SDI_FLAG 'Y', which gives
		// SENSITIVE_COLUMNS_COUNT 1 of COLUMNS_COUNT 3 below.
		for (final String column : new String[] { "ID", "TOTAL", "CARD" }) {
			LineageGraphSyncTest.insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (SYSTEM_ID, SCE_ID, STM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, SDI_FLAG) VALUES (" + system
					+ ", " + environment + ", " + table + ", 'PROD', 'ORDERS', '" + column + "', '" + ("CARD".equals(column) ? "Y" : "N") + "')");
		}
		// Source and target paths come in pairs, so this mapping has two rows: ID to ORDER_KEY and
		// TOTAL to AMOUNT.
		LineageGraphSyncTest.mapping(project, "RD Load orders", "RD_CRM.PROD.ORDERS.ID", "RD_DWH.PROD.FACT.ORDER_KEY", "RD_CRM.PROD.ORDERS.TOTAL",
				"RD_DWH.PROD.FACT.AMOUNT");
		// get(0) is the MAP_SEQ_ID of the mapping's only row, used next to clear its target.
		final int orphan = LineageGraphSyncTest.mapping(project, "RD Orphans", "RD_CRM.PROD.ORDERS.ID", "RD_DWH.PROD.FACT.ORDER_KEY").get(0);
		// With its target cleared, this row's source becomes the project's one orphan source. ID
		// is then used in two mapping rows, TOTAL in one and CARD in none.
		LineageGraphSyncTest.sql("UPDATE MAPPING_SPECIFICATION SET TGT_COLUMN_NAME = NULL WHERE MAP_SEQ_ID = ?", orphan);
	}

	/** Sends a GET ("get") or POST on the dashboard's path with the parameters (name, value, ...). */
	private static MvcResult call(final String method, final String path, final Object... params) throws Exception {
		// Parameters are read as name, value pairs, so an odd count of params throws
		// ArrayIndexOutOfBoundsException.
		final String uri = "/reportingdashboard" + path;
		// Any method other than "get" is sent as a POST.
		final MockHttpServletRequestBuilder request = "get".equals(method) ? get(uri) : post(uri);
		for (int i = 0; i < params.length; i += 2) {
			request.param(String.valueOf(params[i]), String.valueOf(params[i + 1]));
		}
		return WebAppTestSupport.perform(session, request, uri);
	}

	private static String body(final String method, final String path, final Object... params) throws Exception {
		return call(method, path, params).getResponse().getContentAsString();
	}

	/** The rows of a JSON array whose key column holds the value, each without that column. */
	private static List<Map<String, Object>> rowsOf(final JSONArray rows, final String key, final Object value) {
		final List<Map<String, Object>> found = new ArrayList<>();
		for (int i = 0; i < rows.length(); i++) {
			// Both sides go through String.valueOf, so an int id matches a number or a string in
			// the JSON.
			if (String.valueOf(value).equals(String.valueOf(rows.getJSONObject(i).opt(key)))) {
				final Map<String, Object> row = rows.getJSONObject(i).toMap();
				// Removing the key column lets the whole remaining row be compared with Map.of;
				// any extra column in the answer makes that comparison fail.
				row.remove(key);
				found.add(row);
			}
		}
		return found;
	}

	@Test
	void aProjectsMappingsSubjectsAndOrphansAreSummed() throws Exception {
		// SUBJECTS_COUNT 1 from the one subject, MAPPINGS_COUNT 2 from the two mappings, and
		// MAPPING_ROWS_COUNT 3 from 2 + 1 rows.
		assertEquals(List.of(Map.of("PROJ_NAME", "RD Sales", "SUBJECTS_COUNT", 1, "MAPPINGS_COUNT", 2, "MAPPING_ROWS_COUNT", 3)),
				rowsOf(new JSONArray(body("get", "/projectBreakupSummaryData.erwin")), "PROJ_ID", project));
		// Only the cleared-target row counts, and only on the source side, so sources 1 and
		// targets 0.
		assertEquals(List.of(Map.of("PROJ_NAME", "RD Sales", "ORPHAN_SOURCES_COUNT", 1, "ORPHAN_TARGETS_COUNT", 0)),
				rowsOf(new JSONArray(body("get", "/projectOrphanSourcesTargetsData.erwin")), "PROJ_ID", project));
		final MvcResult orphans = call("post", "/loadProjectOrphanSourcesTargetsDetailsSummaryGrid.erwin",
				"projId", project, "detailsType", "source", "mapOrphanGridHeaderString", "Column,Rows");
		// The attribute maps each orphan source column to its row count as a Long: one row for
		// ORDERS.ID.
		assertEquals(Map.of("RD_CRM.PROD.ORDERS.ID", 1L), orphans.getRequest().getAttribute("orphanMapSpecList"));
		assertEquals("/WEB-INF/jsp/../ReportingDashboardSummary.jsp", orphans.getResponse().getForwardedUrl());
		final List<?> mappings = (List<?>) call("post", "/loadProjectSummaryforMappings.erwin", "projId", project)
				.getRequest().getAttribute("projectMappingsList");
		// Per-mapping row counts: 2 for the paired mapping and 1 for the orphan one.
		assertEquals(List.of("RD Load orders=2", "RD Orphans=1"), mappings.stream().map(row -> ((Map<?, ?>) row).get("MAP_NAME") + "="
				+ ((Map<?, ?>) row).get("MAPPING_ROWS_COUNT")).toList());
	}

	@Test
	void theTestCasesTheTestManagerLinksToAProjectsMappingsAreCountedAndListed() throws Exception {
		// The test case is tied to the orphan mapping's MAP_ID, found by its name.
		TestCasesActionTest.addTestCase(RolePermissionRulesTest.column("SELECT MAP_ID FROM MAPPING_DETAILS WHERE MAP_NAME = 'RD Orphans'"), "RD Orphan check");
		assertEquals(List.of(Map.of("PROJ_NAME", "RD Sales", "TESTCASES_COUNT", 1)),
				rowsOf(new JSONArray(body("get", "/projectTestCasesChartData.erwin")), "PROJ_ID", project));
		final List<?> summary = (List<?>) call("post", "/loadIntegrationProjSummary.erwin", "projId", project).getRequest().getAttribute("integrationProjSummaryList");
		// The same single test case appears as a Long count in the integration summary.
		assertEquals(1L, ((Map<?, ?>) summary.get(0)).get("TESTCASES_COUNT"));
		final List<?> testCases = (List<?>) call("post", "/loadTCSummarybyProject.erwin", "projectId", project).getRequest().getAttribute("tcSummaryList");
		assertEquals(List.of("RD Orphan check"), testCases.stream().map(row -> ((Map<?, ?>) row).get("TESTCASE_NAME")).toList());
	}

	@Test
	void aSystemsStatisticsAndColumnUsageComeByTypeAndPage() throws Exception {
		// count 500 is meant to fit every table row into one page, so this class's table is on it.
		final JSONArray tables = new JSONObject(body("post", "/loadMetadataStatisticsByObjectType.erwin",
				"objectTypeId", 3, "posStart", 0, "count", 500)).getJSONArray("DATA");
		// Object type 3 answers with table rows: one environment, one table and the three columns.
		assertEquals(List.of(Map.of("OBJECT_TYPE_ID", 3, "OBJECT_NAME", "RD_CRM.PROD.ORDERS", "ENVIRONMENTS_COUNT", 1, "TABLES_COUNT", 1, "COLUMNS_COUNT", 3)),
				rowsOf(tables, "OBJECT_ID", table));
		// The same request with count 1 shows that count caps the page size.
		assertEquals(1, new JSONObject(body("post", "/loadMetadataStatisticsByObjectType.erwin",
				"objectTypeId", 3, "posStart", 0, "count", 1)).getJSONArray("DATA").length());
		final JSONArray systems = new JSONObject(body("post", "/loadColumnUsageInMappingsByObjectType.erwin",
				"posStart", 0, "count", 500)).getJSONArray("DATA");
		// Of the system's 3 columns, 2 (ID and TOTAL) are used, over 3 mapping rows in all: 2 for
		// ID plus 1 for TOTAL.
		assertEquals(List.of(Map.of("OBJECT_TYPE_ID", 1, "OBJECT_NAME", "RD_CRM", "COLUMNS_COUNT", 3, "USED_COLUMNS_COUNT", 2, "MAPPING_ROWS_COUNT", 3)),
				rowsOf(systems, "OBJECT_ID", system));
		final JSONArray columns = new JSONArray(body("post", "/loadColumnUsageInMappingsDataByObjectType.erwin",
				"objectId", table, "objectTypeId", 3));
		// Column rows come in name order with per-column row counts: CARD 0, ID 2, TOTAL 1.
		assertEquals(List.of("CARD=0", "ID=2", "TOTAL=1"), rowsOf(columns, "TABLE_NAME", "ORDERS").stream()
				.map(row -> row.get("COLUMN_NAME") + "=" + row.get("MAPPING_ROWS")).toList());
		assertEquals(List.of(Map.of("SYSTEM_NAME", "RD_CRM", "COLUMNS_COUNT", 3, "SENSITIVE_COLUMNS_COUNT", 1)),
				rowsOf(new JSONArray(body("post", "/loadSystemSensitiveData.erwin")), "SYSTEM_ID", system));
	}

	@Test
	void scansComeInTheAskedOrderAPageAtATime() throws Exception {
		// A second environment with no database type, loaded 3650 days back, so it is the system's
		// oldest scan.
		LineageGraphSyncTest.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME, LAST_LOADING_TIME) VALUES (" + system
				+ ", 'RD_CRM', 'OLD', DATEADD(DAY, -3650, CURRENT_TIMESTAMP))");
		// With no order given, the newest scans come first; the next assertions rely on that.
		final JSONArray latest = new JSONArray(body("post", "/getMetadataLastScheduledScans.erwin", "count", 2));
		final JSONArray oldest = new JSONArray(body("post", "/getMetadataLastScheduledScans.erwin", "order", "ASC",
				"count", 1));
		assertEquals(2, latest.length());
		// Timestamps are compared as text, so the first row must not sort below the second.
		assertTrue(latest.getJSONObject(0).getString("LAST_LOADING_TIME").compareTo(latest.getJSONObject(1).getString("LAST_LOADING_TIME")) >= 0, latest.toString());
		assertEquals("OLD", oldest.getJSONObject(0).getString("SYSTEM_ENVIRONMENT_NAME"));
		assertEquals(List.of("PROD", "OLD"), environments(body("post", "/getMetadataEnvScanJobs.erwin", "order", "DESC", "count", 500)));
		// Unlike the last-scans endpoint, scan jobs with no order given come oldest first.
		assertEquals(List.of("OLD", "PROD"), environments(body("post", "/getMetadataEnvScanJobs.erwin", "count", 500)));
		assertEquals(1, new JSONArray(body("post", "/getMetadataEnvScanJobs.erwin", "count", 1)).length());
	}

	/** The names of the fixture system's environments in the order of the answer's rows. */
	private static List<String> environments(final String rows) {
		// Keeps the asked order of the answer's rows while dropping other systems' environments.
		return rowsOf(new JSONArray(rows), "SYSTEM_ID", system).stream().map(row -> String.valueOf(row.get("SYSTEM_ENVIRONMENT_NAME"))).toList();
	}
}
