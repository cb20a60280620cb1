/*
 * Report viewer tests that view reports as HTML pages and download them as PDF, Excel or zip
 * files, all through one signed-in session. Fixtures are made once in fixtures() and kept in
 * static fields. They are a system RP_ERP with a PROD environment, an INVOICE table of two
 * columns, and a project whose mapping RP Invoices is looked up by name for its id. Requests go
 * through call, which adds alternating name and value parameters. Excel replies are flattened by
 * sheet into "|"-joined lines and searched for text, while PDFs are recognised by their "%PDF"
 * start. Some tests add their own systems, users and test cases on top of the shared fixtures.
 */
package com.brivonix.report.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.spring.WebAppTestSupport;
import com.security.LineageGraphSyncTest;
import com.security.TestCasesActionTest;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Reports viewed in the browser and downloaded as PDF and Excel, over fixture rows of the system and mapping managers' tables. */
class ReportViewerTest {

	private static MockHttpSession session;
	private static int system;
	private static int mapping;
	private static int project;

	@BeforeAll
	static void fixtures() throws Exception {
		session = WebAppTestSupport.signedIn();
		// Makes sure the application's temp directory exists before any report is asked for.
		Files.createDirectories(Paths.get(ApplicationUtil.APPLICATION_TEMP_PATH));
		system = LineageGraphSyncTest.insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('RP_ERP')");
		// The generated ids are concatenated straight into the SQL text, since they are integers.
		final int environment = LineageGraphSyncTest.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME) VALUES (" + system + ", 'RP_ERP', 'PROD')");
		final int table = LineageGraphSyncTest.insert("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_DEF) VALUES (" + system + ", "
				+ environment + ", 'PROD', 'INVOICE', 'Invoices sent')");
		for (final String column : new String[] { "INVOICE_NO", "DUE_DATE" }) {
			LineageGraphSyncTest.insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (SYSTEM_ID, SCE_ID, STM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) VALUES ("
					+ system + ", " + environment + ", " + table + ", 'PROD', 'INVOICE', '" + column + "', 'VARCHAR')");
		}
		project = LineageGraphSyncTest.insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('RP Billing')");
		LineageGraphSyncTest.mapping(project, "RP Invoices", "RP_ERP.PROD.INVOICE.INVOICE_NO", "RP_DWH.PROD.FACT_INVOICE.INVOICE_KEY");
		try (Connection connection = ADSConnectionPool.getConnection(); Statement statement = connection.createStatement();
				ResultSet row = statement.executeQuery("SELECT MAP_ID FROM MAPPING_DETAILS WHERE MAP_NAME = 'RP Invoices'")) {
			// The result of next() is not checked, so a missing mapping row makes getInt throw and
			// fails every test at setup.
			row.next();
			mapping = row.getInt(1);
		}
	}

	private static MvcResult call(final MockHttpServletRequestBuilder request, final String path, final Object... params) throws Exception {
		// Parameters alternate name and value. An odd count reads past the end and throws, and
		// String.valueOf lets ints be passed as they are.
		for (int i = 0; i < params.length; i += 2) {
			request.param(String.valueOf(params[i]), String.valueOf(params[i + 1]));
		}
		return WebAppTestSupport.perform(session, request, path);
	}

	/** The text of the first sheet's cells, a row a line, cells joined by "|". */
	private static String sheet(final byte[] workbook) throws Exception {
		final List<String> lines = new ArrayList<>();
		try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(workbook))) {
			for (final Row row : book.getSheetAt(0)) {
				final List<String> cells = new ArrayList<>();
				// toString is used instead of getStringCellValue, so numeric and date cells do not
				// throw.
				row.forEach(cell -> cells.add(cell.toString()));
				lines.add(String.join("|", cells));
			}
		}
		return String.join("\n", lines);
	}

	@Test
	void theSystemDataDictionaryIsViewedAndDownloadedAsPdfAndExcel() throws Exception {
		final String page = call(get("/viewReportSystemDataDictionary.erwin"), "/viewReportSystemDataDictionary.erwin", "systemId", system)
				.getResponse().getContentAsString();
		assertTrue(page.contains("System Data Dictionary") && page.contains("Invoices sent") && page.contains("DUE_DATE"), page);
		// The option markup is matched exactly, with no space before selected.
		assertTrue(page.contains("<option value='" + system + "'selected='true'>RP_ERP</option>"), page);
		final String path = "/reportdownloader/downloadReportSystemDataDictionary.erwin";
		final MvcResult pdf = call(post(path), path, "systemId", system, "reportType", "pdf");
		assertEquals("application/pdf", pdf.getResponse().getContentType());
		assertTrue(new String(pdf.getResponse().getContentAsByteArray(), 0, 5).startsWith("%PDF"));
		final String excel = sheet(call(post(path), path, "systemId", system, "reportType", "excel").getResponse().getContentAsByteArray());
		assertTrue(excel.contains("INVOICE|VARCHAR") || excel.contains("INVOICE_NO"), excel);
		// The dictionary holds the system's own columns, not the target system of its mapping.
		assertTrue(excel.contains("DUE_DATE") && !excel.contains("RP_DWH"), excel);
	}

	/** A system with an environment and a table of one column; returns {system, environment}. */
	private static int[] system(final String name, final String table) throws Exception {
		// Names are quoted straight into the SQL, so they must not contain a single quote.
		final int id = LineageGraphSyncTest.insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('" + name + "')");
		final int environment = LineageGraphSyncTest.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME) VALUES (" + id + ", '"
				+ name + "', 'PROD')");
		final int tableId = LineageGraphSyncTest.insert("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_DEF) VALUES (" + id + ", "
				+ environment + ", 'PROD', '" + table + "', '" + table + " rows')");
		LineageGraphSyncTest.insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (SYSTEM_ID, SCE_ID, STM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) VALUES ("
				+ id + ", " + environment + ", " + tableId + ", 'PROD', '" + table + "', '" + table + "_ID', 'INT')");
		return new int[] { id, environment };
	}

	/** Assigns the environment to the user (46) or role (47) on the scope object screen. */
	private static void assign(final int environment, final String scopeObjectTypeId, final String scopeObjectId) throws Exception {
		final String path = "/adsscopeobject/saveADSScopeObjects.erwin";
		// A successful save replies with text starting with "true`".
		assertTrue(WebAppTestSupport.text(call(post(path), path, "objectId", environment, "objectTypeId", "2", "scopeObjectTypeId", scopeObjectTypeId,
				"scopeObjectDetails", "[{\"scopeObjectId\":\"" + scopeObjectId + "\"}]")).startsWith("true`"));
	}

	@Test
	void aUserWhoIsNoAdministratorSeesTheDataDictionaryOfTheEnvironmentsAssignedToHimOrHisRoles() throws Exception {
		final int[] sales = system("RP_Sales", "ORDERS");
		final int[] crm = system("RP_CRM", "CONTACT");
		final int[] hr = system("RP_HR", "PAYROLL");
		LineageGraphSyncTest.insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME) VALUES ('RpReader', 'RpReader')");
		// The generated key returned here, not the text ROLE_ID, is what the role assignment at
		// 493 passes as the scope object id.
		final int role = LineageGraphSyncTest.insert("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME) VALUES ('com.ads.roles.RpReaders', 'RpReaders')");
		try (Connection connection = ADSConnectionPool.getConnection(); Statement statement = connection.createStatement()) {
			statement.executeUpdate("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('RpReader', 'com.ads.roles.RpReaders')");
		}
		// Sales is assigned to the user directly and CRM to his role, while HR is left unassigned.
		assign(sales[1], "46", "RpReader");
		assign(crm[1], "47", String.valueOf(role));

		final MockHttpSession reader = WebAppTestSupport.signedIn();
		final com.brivonix.resourcemanager.vo.UserDetails details = (com.brivonix.resourcemanager.vo.UserDetails) reader.getAttribute("userDetails");
		details.setUserId("RpReader");
		// The new session acts as RpReader with an empty role list. The CRM option expected at 502
		// must therefore come through the stored USER_ASSIGNED_ROLES row.
		details.setRolesVo(new ArrayList<>());
		final String page = WebAppTestSupport.perform(reader, get("/viewReportSystemDataDictionary.erwin").param("systemId", String.valueOf(sales[0])),
				"/viewReportSystemDataDictionary.erwin").getResponse().getContentAsString();
		assertTrue(page.contains("ORDERS rows") && page.contains("ORDERS_ID"), page);
		assertTrue(page.contains(">RP_CRM</option>") && page.contains(">RP_Sales</option>"), page);
		// Neither the unassigned HR system nor the shared RP_ERP fixture is offered to this user.
		assertTrue(!page.contains(">RP_HR</option>") && !page.contains(">RP_ERP</option>"), page);
		// Asking for HR's system id directly still does not show its PAYROLL table.
		final String other = WebAppTestSupport.perform(reader, get("/viewReportSystemDataDictionary.erwin").param("systemId", String.valueOf(hr[0])),
				"/viewReportSystemDataDictionary.erwin").getResponse().getContentAsString();
		assertTrue(!other.contains("PAYROLL"), other);
	}

	@Test
	void aModulesReportHoldsTheRowsOfItsChoices() throws Exception {
		// This report is chosen by system, environment and table names, not ids.
		final String page = call(get("/viewReportColumnGapAnalysis.erwin"), "/viewReportColumnGapAnalysis.erwin", "systemName", "RP_ERP", "envName", "PROD",
				"tableName", "INVOICE").getResponse().getContentAsString();
		assertTrue(page.contains("Report Column Gap Analysis") && page.contains("DUE_DATE") && page.contains("INVOICE_NO"), page);
		final String path = "/reportdownloader/downloadReportMappingSummary.erwin";
		final String excel = sheet(call(post(path), path, "mapids", mapping, "reportType", "excel").getResponse().getContentAsByteArray());
		assertTrue(excel.contains("RP Invoices") && excel.contains("INVOICE_KEY") && excel.contains("UPPER(RP_ERP.PROD.INVOICE.INVOICE_NO)"), excel);
		final MvcResult pdf = call(post("/reportdownloader/downloadReportIntegrationStatus.erwin"), "/reportdownloader/downloadReportIntegrationStatus.erwin",
				"projectId", project, "reportType", "pdf");
		assertTrue(new String(pdf.getResponse().getContentAsByteArray(), 0, 5).startsWith("%PDF"));
		// No reportType is sent, and the reply is still a PDF.
		final MvcResult untyped = call(post("/reportdownloader/downloadReportSystemInfoGroup.erwin"), "/reportdownloader/downloadReportSystemInfoGroup.erwin",
				"systemId", system);
		assertTrue(new String(untyped.getResponse().getContentAsByteArray(), 0, 5).startsWith("%PDF"));
	}

	@Test
	void theTestCasesTheTestManagerLinksToAMappingAreReportedByMappingAndProject() throws Exception {
		TestCasesActionTest.addTestCase(String.valueOf(mapping), "RP Invoice count");
		for (final String report : new String[] { "TestcaseStatus", "TestcaseSpecification", "TestcaseSpecificationSummary" }) {
			final String path = "/reportdownloader/downloadReport" + report + ".erwin";
			final String excel = sheet(call(post(path), path, "mapids", mapping, "reportType", "excel").getResponse().getContentAsByteArray());
			// The summary report only has to name the mapping, while the other two must also list
			// the test case.
			assertTrue(excel.contains("RP Invoices") && (excel.contains("RP Invoice count") || report.endsWith("Summary")), report + ": " + excel);
		}
		final String path = "/reportdownloader/downloadReportMappingTestingStatus.erwin";
		final String excel = sheet(call(post(path), path, "projectId", project, "reportType", "excel").getResponse().getContentAsByteArray());
		assertTrue(excel.contains("RP Invoices"), excel);
	}

	@Test
	void aMappingsReportsAreZippedAFileAFormat() throws Exception {
		final MvcResult zip = call(get("/advancedreport/reportMappingSummary.erwin"), "/advancedreport/reportMappingSummary.erwin", "mapids",
				"ActiveMap:" + project + ":-1:" + mapping, "reportFormats", "pdf,excel", "hierarchy", "0", "objectName", "RP");
		final List<String> entries = new ArrayList<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getResponse().getContentAsByteArray()))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				entries.add(entry.getName());
			}
		}
		// Entries are sorted so the check does not depend on their order in the zip. Each entry is
		// named project_mapping_ plus an extension, with .xls for Excel.
		entries.sort(null);
		assertEquals(List.of("RP Billing_RP Invoices_.pdf", "RP Billing_RP Invoices_.xls"), entries);
	}

	@Test
	void aMappingsReportAskedForWithoutItsFormatsIsAnError() throws Exception {
		// Leaving out reportFormats makes the request end with status 500.
		assertEquals(500, call(get("/advancedreport/reportMappingSummary.erwin"), "/advancedreport/reportMappingSummary.erwin", "mapids",
				"ActiveMap:" + project + ":-1:" + mapping, "hierarchy", "0").getResponse().getStatus());
	}
}
