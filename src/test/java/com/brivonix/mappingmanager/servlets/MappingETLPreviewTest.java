/*
 * Sets up an in-memory H2 database with three CUSTOMER rows and registers it as the DEV
 * environment of a source system, then builds mappings whose rows read CUSTOMER columns and asks
 * for their preview. The preview answers in request attributes: comma-separated target column
 * names, column types, and a JSON "data" string whose rows each carry a data array of cell
 * strings. Tests cover rules applied row by row, the row count limit, a rule that cannot run and a
 * source system with no environment.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MappingServletTest.get;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.mapping;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.project;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.mm.MappingSpecificationRow;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.systemmanager.util.SystemEnvironmentHelperTest;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The ETL preview of a mapping: the source rows read from the source environment's database (here
 * a database of rows the test gives) and turned into target rows by the rows' business rules, by
 * the MAPPING_ETL_PREVIEW script template.
 */
class MappingETLPreviewTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps H2's in-memory database until the JVM ends, even with no connection
	 * open; the same URL is stored in the environment row, so the preview reaches these rows.
	 */
	static final String URL = "jdbc:h2:mem:mmwpreview;DB_CLOSE_DELAY=-1";
	/**
	 * Opened once in sourceRows and shared by the class.
	 */
	static Connection source;

	@BeforeAll
	static void sourceRows() throws Exception {
		MappingServletTest.signIn();
		source = DriverManager.getConnection(URL, "sa", "");
		try (Statement s = source.createStatement()) {
			s.execute("CREATE TABLE CUSTOMER (ID INT, FIRST_NAME VARCHAR(40), CITY VARCHAR(40))");
			// Row 1 has spaces round its name and row 2 a NULL city, so the TRIM and COALESCE
			// rules below have something to change.
			s.execute("INSERT INTO CUSTOMER VALUES (1, ' ada ', 'london'), (2, 'alan', NULL), (3, 'grace', 'arlington')");
		}
		final int system = SystemEnvironmentHelperTest.system("MMW Preview CRM");
		// The environment row is written by SQL, pointing DATABASE_URL at URL with the H2 driver
		// and user sa, under the id of the system just made.
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME, "
						+ "SYSTEM_ENVIRONMENT_TYPE, VERSION, CREATED_BY, DATABASE_TYPE, DATABASE_URL, DATABASE_DRIVER, USER_NAME, IP_ADDRESS, PORT, "
						+ "DBMS_NAME, AUTHENTICATION_TYPE) VALUES (?, 'MMW Preview CRM', 'DEV', 'H2', '1.00', 'Administrator', 'H2', ?, 'org.h2.Driver', 'sa', '', '', '', 'USER_PASSWORD')")) {
			ps.setInt(1, system);
			ps.setString(2, URL);
			ps.executeUpdate();
		}
	}

	/**
	 * The target side is fixed to DIM_CUSTOMER of "MMW Preview DWH"; in a rule, %1 stands for the
	 * row's source column value, as the results below show.
	 */
	static MappingSpecificationRow row(String system, String sourceColumn, String target, String rule) {
		final MappingSpecificationRow row = new MappingSpecificationRow();
		row.setSourceSystemName(system);
		row.setSourceSystemEnvironmentName("DEV");
		row.setSourceTableName("CUSTOMER");
		row.setSourceColumnName(sourceColumn);
		row.setTargetSystemName("MMW Preview DWH");
		row.setTargetSystemEnvironmentName("DEV");
		row.setTargetTableName("DIM_CUSTOMER");
		row.setTargetColumnName(target);
		row.setBusinessRule(rule);
		return row;
	}

	/**
	 * previewRecordCount caps the number of source rows read.
	 */
	static MockHttpServletRequest preview(int mapId, int rows) throws Exception {
		return get("/mappingETLPreview.erwin", "mapId", "" + mapId, "previewRecordCount", "" + rows).getRequest();
	}

	static JSONArray rows(MockHttpServletRequest preview) {
		return new JSONObject((String) preview.getAttribute("data")).getJSONArray("rows");
	}

	@Test
	void theSourceRowsComeThroughTheRules() throws Exception {
		final int[] ids = project("MMW Preview", "Customer");
		final int mapId = mapping(ids, "Customer preview", row("MMW Preview CRM", "ID", "CUSTOMER_ID", ""),
				row("MMW Preview CRM", "FIRST_NAME", "CUSTOMER_NAME", "UPPER(TRIM(%1))"),
				row("MMW Preview CRM", "CITY", "CUSTOMER_CITY", "COALESCE(%1, 'unknown')"));
		final MockHttpServletRequest preview = preview(mapId, 2);
		// Target columns come in the mapping's row order.
		assertEquals("CUSTOMER_ID,CUSTOMER_NAME,CUSTOMER_CITY", preview.getAttribute("columns"));
		assertEquals("ro,ro,ro", preview.getAttribute("coltypes"));
		final JSONArray rows = rows(preview);
		assertEquals(2, rows.length(), rows.toString());
		// ' ada ' goes through TRIM to 'ada' and UPPER to 'ADA'; ID 1, with an empty rule, comes
		// through unchanged as "1".
		assertEquals("[\"1\",\"ADA\",\"london\"]", rows.getJSONObject(0).getJSONArray("data").toString());
		// Row 2's NULL city is replaced by 'unknown' through COALESCE.
		assertEquals("[\"2\",\"ALAN\",\"unknown\"]", rows.getJSONObject(1).getJSONArray("data").toString());
		// Asking for 10 rows where only 3 exist gives 3.
		assertEquals(3, rows(preview(mapId, 10)).length());
	}

	@Test
	void aRuleThatCannotBeWorkedOutShowsWhyInItsCell() throws Exception {
		final int[] ids = project("MMW Preview errors", "Customer");
		// The rule names no function that exists, so the cell cannot be worked out.
		final int mapId = mapping(ids, "Customer broken", row("MMW Preview CRM", "FIRST_NAME", "CUSTOMER_NAME", "NO_SUCH_FUNCTION"));
		final JSONArray rows = rows(preview(mapId, 1));
		// The row is still returned, its cell text starting with "ERROR: ".
		assertTrue(rows.getJSONObject(0).getJSONArray("data").getString(0).startsWith("ERROR: "), rows.toString());
	}

	@Test
	void anUnknownSourceSystemAnswersWithItsMessage() throws Exception {
		final int[] ids = project("MMW Preview unknown", "Customer");
		// "MMW Nowhere" was never created, so the source system cannot be found.
		final int mapId = mapping(ids, "Customer elsewhere", row("MMW Nowhere", "FIRST_NAME", "CUSTOMER_NAME", ""));
		final MockHttpServletRequest preview = preview(mapId, 1);
		// In place of target columns the preview gives a single "Message" column.
		assertEquals("Message", preview.getAttribute("columns"));
		assertTrue(((String) preview.getAttribute("data")).contains("Invalid System Name"), (String) preview.getAttribute("data"));
	}
}
