/*
 * Tests the report manager endpoints with one signed-in session shared by all tests. call adds
 * parameter pairs to a request and performs it, and text returns the body. category and addReport
 * create a category or a report. Answers start with a status and a backtick, and a created item's
 * id follows "success`". QUERY selects the administrator role alone, so every preview and export
 * can be compared with exact values. Each test makes its own REPM categories. Together they cover
 * category counts and deletion, preview and export, refused queries, stored query text, query
 * download, dashboard components and the new report form.
 */
package com.ads.repm.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brivonix.util.ApplicationUtil;
import com.raldaro.spring.WebAppTestSupport;
import com.zalnorex.mm.util.CryptoLibrary;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The report manager: categories, reports run, previewed and exported, dashboards showing them. */
class REPMActionTest {

	/**
	 * One known row with two columns, ROLE_ID and ROLE_NAME.
	 */
	private static final String QUERY = "SELECT ROLE_ID, ROLE_NAME FROM SECURITY_ROLES WHERE ROLE_ID = 'com.ads.roles.Administrator'";
	/**
	 * Signed in once before all tests and reused by every call.
	 */
	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
		// the folder the start asks the operator for (iccdocuments.properties): exports pass through it
		Files.createDirectories(Paths.get(ApplicationUtil.APPLICATION_TEMP_PATH));
	}

	/**
	 * params are added to the given builder as name/value pairs, so an odd count fails at the last
	 * name. The builder is changed in place.
	 */
	private static MvcResult call(final MockHttpServletRequestBuilder request, final String path, final String... params) throws Exception {
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return WebAppTestSupport.perform(session, request, path);
	}

	private static String text(final MockHttpServletRequestBuilder request, final String path, final String... params) throws Exception {
		return WebAppTestSupport.text(call(request, path, params));
	}

	/**
	 * "success`" is 8 characters, so substring(8) is the new id, for example "success`57" gives
	 * 57. The tests pass 0 as the parent of a top-level category.
	 */
	private static int category(final String name, final int parent) throws Exception {
		final String answer = text(post("/categoryaction/addCategory.erwin"), "/categoryaction/addCategory.erwin", "categoryName", name, "description", "about " + name,
				"parentCategoryId", String.valueOf(parent));
		assertTrue(answer.startsWith("success`"), answer);
		return Integer.parseInt(answer.substring(8));
	}

	/**
	 * The answer is returned whole so tests can check refusals. Callers take substring(8) for the
	 * id on success.
	 */
	private static String addReport(final int category, final String name, final String query) throws Exception {
		return text(post("/reportaction/addReport.erwin"), "/reportaction/addReport.erwin", "reportName", name, "reportQuery", query,
				"description", "", "categoryId", String.valueOf(category), "categoryName", "REPM Sales", "rowsLimit", "ALL", "reportEnable", "true");
	}

	@Test
	void categoriesHoldReportsAndDashboardsAndANameIsTakenOnceUnderAParent() throws Exception {
		final int sales = category("REPM Sales", 0);
		final int region = category("REPM Region", sales);
		// The same name in lower case under the same parent is refused, so the name check ignores
		// case.
		assertEquals("failure`Category name already exists", text(post("/categoryaction/addCategory.erwin"), "/categoryaction/addCategory.erwin", "categoryName", "repm region",
				"description", "", "parentCategoryId", String.valueOf(sales)));
		assertTrue(addReport(region, "REPM Roles", QUERY).startsWith("success`"));
		assertTrue(text(post("/dashboardaction/addDashboard.erwin"), "/dashboardaction/addDashboard.erwin", "dashboardName", "REPM Board",
				"description", "", "categoryId", String.valueOf(region)).startsWith("success`"));
		// The counts are of direct contents. The sales category holds only the region category,
		// while the report and dashboard sit under region.
		assertEquals(Map.of("categoriesCount", 1, "reportsCount", 0, "dashboardsCount", 0), new JSONObject(text(post("/categoryaction/getCategoryDataCounts.erwin"),
				"/categoryaction/getCategoryDataCounts.erwin", "categoryId", String.valueOf(sales))).toMap());
		// The delete answers with the deleted id. Afterwards the region category also reads zero
		// reports and dashboards.
		assertEquals("success`" + sales, text(post("/categoryaction/deleteCategory.erwin"), "/categoryaction/deleteCategory.erwin", "categoryId", String.valueOf(sales)));
		assertEquals(Map.of("categoriesCount", 0, "reportsCount", 0, "dashboardsCount", 0), new JSONObject(text(post("/categoryaction/getCategoryDataCounts.erwin"),
				"/categoryaction/getCategoryDataCounts.erwin", "categoryId", String.valueOf(region))).toMap());
	}

	@Test
	void aReportIsRunPreviewedAndExportedAsExcelAndPdf() throws Exception {
		final int category = category("REPM Export", 0);
		final String reportId = addReport(category, "REPM Admin role", QUERY).substring(8);
		// posStart and count page the preview. The grid comes back as the DB_SCAN_OUTPUT request
		// attribute, not in the body.
		final MvcResult preview = call(get("/reportaction/loadReportPreviewData.erwin"), "/reportaction/loadReportPreviewData.erwin", "query", QUERY,
				"reportId", reportId, "rowsLimit", "ALL", "isFromREPM", "true", "posStart", "0", "count", "50");
		final Map<?, ?> grid = (Map<?, ?>) preview.getRequest().getAttribute("DB_SCAN_OUTPUT");
		assertEquals("ROLE_ID,ROLE_NAME", grid.get("DB_SCAN_HEADER"));
		// Each row is its values joined by "~", and the header joins column names by commas.
		assertEquals(List.of("com.ads.roles.Administrator~Administrator"), grid.get("DB_SCAN_DATA"));
		assertEquals(1, grid.get("DB_SCAN_TOTAL_COUNT"));
		assertEquals("success`{\"columns\":[\"ROLE_ID\",\"ROLE_NAME\"]}", call(post("/reportaction/getQueryColumnNames.erwin"),
				"/reportaction/getQueryColumnNames.erwin", "query", QUERY).getResponse().getContentAsString());
		final MvcResult excel = call(post("/reportaction/exportQueryResult.erwin"), "/reportaction/exportQueryResult.erwin", "query", QUERY,
				"categoryName", "REPM Export", "reportName", "REPM Admin role", "reportId", reportId, "rowsLimit", "ALL");
		// The Excel export is opened as a workbook. Every cell of sheet Report is read as text,
		// with the header row first.
		try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(excel.getResponse().getContentAsByteArray()))) {
			final List<List<String>> rows = new ArrayList<>();
			for (final Row row : workbook.getSheet("Report")) {
				final List<String> cells = new ArrayList<>();
				row.forEach(cell -> cells.add(cell.getStringCellValue()));
				rows.add(cells);
			}
			assertEquals(List.of(List.of("ROLE_ID", "ROLE_NAME"), List.of("com.ads.roles.Administrator", "Administrator")), rows);
		}
		final MvcResult pdf = call(post("/reportaction/exportQueryResultToPDF.erwin"), "/reportaction/exportQueryResultToPDF.erwin", "query", QUERY,
				"categoryName", "REPM Export", "reportName", "REPM Admin role", "reportId", reportId, "rowsLimit", "ALL");
		// Only the first five bytes are decoded, and they must begin with the PDF signature.
		assertTrue(new String(pdf.getResponse().getContentAsByteArray(), 0, 5).startsWith("%PDF"));
	}

	@Test
	void aQueryThatChangesDataIsNeitherSavedNorKeptOnEdit() throws Exception {
		final int category = category("REPM Checks", 0);
		// A DELETE is refused when a report is added.
		assertEquals("failure`Please enter a valid SQL statement. Only single SELECT statement is supported.",
				addReport(category, "REPM Wipe", "DELETE FROM SECURITY_ROLES"));
		final String reportId = addReport(category, "REPM Kept", QUERY).substring(8);
		// An UPDATE is refused on edit, answering invalidsql. The next steps show the stored query
		// still runs and a SELECT edit is accepted.
		assertEquals("invalidsql`Please enter a valid SQL statement. Only single SELECT statement is supported.", text(post("/reportaction/updateReport.erwin"),
				"/reportaction/updateReport.erwin", "reportId", reportId, "reportName", "REPM Kept", "reportQuery", "UPDATE SECURITY_ROLES SET ROLE_NAME = 'x'",
				"description", "", "categoryId", String.valueOf(category), "rowsLimit", "ALL"));
		assertEquals(1, new JSONArray(call(post("/reportaction/getQueryDataInJson.erwin"), "/reportaction/getQueryDataInJson.erwin", "stxt", QUERY)
				.getResponse().getContentAsString()).length());
		// Narrowing the query to ROLE_NAME is a valid SELECT edit, and it answers with the report
		// id.
		assertEquals("success`" + reportId, text(post("/reportaction/updateReport.erwin"), "/reportaction/updateReport.erwin", "reportId", reportId,
				"reportName", "REPM Kept", "reportQuery", QUERY.replace("ROLE_ID, ROLE_NAME", "ROLE_NAME"), "description", "", "categoryId",
				String.valueOf(category), "rowsLimit", "ALL"));
	}

	@Test
	void anEditedQueryIsSavedAsItWasTyped() throws Exception {
		final int category = category("REPM Edited", 0);
		final String reportId = addReport(category, "REPM Edited", QUERY).substring(8);
		// The edit brings in > and the quotes already in QUERY, both characters that HTML escaping
		// changes.
		final String edited = QUERY.replace("ROLE_ID =", "ROLE_ID >=");
		// The query is sent HTML-escaped as &gt; and &#39;. getReportQuery must then return the
		// unescaped text exactly as edited.
		assertTrue(text(post("/reportaction/updateReport.erwin"), "/reportaction/updateReport.erwin", "reportId", reportId, "reportName", "REPM Edited",
				"reportQuery", edited.replace(">", "&gt;").replace("'", "&#39;"), "description", "", "categoryId", String.valueOf(category), "rowsLimit", "ALL")
				.startsWith("success`"));
		assertEquals(edited, call(post("/reportaction/getReportQuery.erwin"), "/reportaction/getReportQuery.erwin", "reportId", reportId)
				.getResponse().getContentAsString());
	}

	@Test
	void aSavedQueryDownloadsAsItsTextAlone() throws Exception {
		// The file is written encrypted under the documents base path, and the path parameter is
		// relative to that base. The download must return the plain query.
		Files.createDirectories(Paths.get(ApplicationUtil.getDocumentsBasePath(), "repm"));
		ApplicationUtil.writeContentToFile(ApplicationUtil.getDocumentsBasePath() + "/repm/saved.txt", new CryptoLibrary().encrypt(QUERY));
		assertEquals(QUERY, call(get("/categoryaction/downloadQuery.erwin"), "/categoryaction/downloadQuery.erwin", "path", "repm/saved.txt")
				.getResponse().getContentAsString());
	}

	@Test
	void aDashboardShowsReportsAndLosesTheComponentOfADeletedReport() throws Exception {
		final int category = category("REPM Boards", 0);
		final String kept = addReport(category, "REPM Board one", QUERY).substring(8);
		final String dropped = addReport(category, "REPM Board two", QUERY).substring(8);
		final String dashboard = text(post("/dashboardaction/addDashboard.erwin"), "/dashboardaction/addDashboard.erwin", "dashboardName", "REPM Overview",
				"description", "", "categoryId", String.valueOf(category)).substring(8);
		// A second dashboard whose name differs only in case is refused in the same category.
		assertTrue(text(post("/dashboardaction/addDashboard.erwin"), "/dashboardaction/addDashboard.erwin", "dashboardName", "repm overview",
				"description", "", "categoryId", String.valueOf(category)).startsWith("failure`"));
		// selectedIds is a comma list of type:id pairs, with one report added as REPORT and the
		// other as CHART. Deleting the second report then drops the component count from 2 to 1.
		assertEquals("success`" + dashboard, text(post("/dashboardaction/addComponentsToDashboard.erwin"), "/dashboardaction/addComponentsToDashboard.erwin",
				"dashboardId", dashboard, "selectedIds", "REPORT:" + kept + ",CHART:" + dropped, "componentName", ""));
		assertEquals(2, components(dashboard));
		assertEquals("success`" + dropped, text(post("/reportaction/deleteReports.erwin"), "/reportaction/deleteReports.erwin", "reportIdsData", dropped));
		assertEquals(1, components(dashboard));
	}

	@Test
	void theNewReportFormOfACategoryCarriesItsId() throws Exception {
		final int category = category("REPM New form", 0);
		final MvcResult form = call(get("/reportaction/loadNewReportForm.erwin"), "/reportaction/loadNewReportForm.erwin", "categoryId",
				String.valueOf(category), "categoryName", "REPM New form");
		// The form carries the category id as a string, and the flag "new".
		assertEquals(String.valueOf(category), form.getRequest().getAttribute("categoryId"));
		assertEquals("new", form.getRequest().getAttribute("flag"));
	}

	/**
	 * Reads the count field of the dashboard's component answer.
	 */
	private static int components(final String dashboard) throws Exception {
		return new JSONObject(call(post("/dashboardaction/getDashboardComponents.erwin"), "/dashboardaction/getDashboardComponents.erwin", "dashboardId",
				dashboard).getResponse().getContentAsString()).getInt("count");
	}
}
