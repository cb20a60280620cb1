/*
 * Tests of the lineage grid export, which posts a JSON body of shown lineage entries and reads
 * back an Excel workbook's "Lineage" sheet or a PDF. A single signed-in session and one mapping
 * fixture are set up once. The fixture is a project whose mapping has two source-to-target column
 * pairs, with extra specification values on the second pair. Edges point at mapping rows through
 * mapSeqId, and the sheet is expected to hold one numbered row per edge that matches a mapping
 * row, or per plain node, under headers taken from the specification.
 */
package com.brivonix.report.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.raldaro.spring.WebAppTestSupport;
import com.security.InputSanitizer;
import com.security.LineageGraphSyncTest;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/** The lineage grid's export (LineageServlet): the mapping rows behind the shown edges under the specification's headers. */
class LineageServletTest {

	private static MockHttpSession session;
	/**
	 * The map sequence ids of the fixture's pairs, in the order they were passed. rows.get(1) is
	 * the TOTAL to AMOUNT pair, which alone gets the extra values set at 295.
	 */
	private static List<Integer> rows;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
		rows = LineageGraphSyncTest.mapping(LineageGraphSyncTest.insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Export orders')"), "Export orders", "LX_CRM.PROD.ORDERS.ID", "LX_DWH.PROD.FACT_ORDER.ORDER_KEY",
				"LX_CRM.PROD.ORDERS.TOTAL", "LX_DWH.PROD.FACT_ORDER.AMOUNT");
		LineageGraphSyncTest.sql("UPDATE MAPPING_SPECIFICATION SET USER_DEFINATION3 = 'Nightly', USER_DEFINITION50 = 'Audited', "
				+ "EXTENDED_BUS_RULE = 'round', TGT_COL_DATATYPE = 'DECIMAL' WHERE MAP_SEQ_ID = ?", rows.get(1));
	}

	private static MvcResult export(final String type, final JSONArray lineage) throws Exception {
		// noOfColumns is itself a JSON string inside the body. lineageData is sent after
		// InputSanitizer.encode, not as raw JSON.
		final JSONObject body = new JSONObject().put("fileName", "lineage").put("exportType", type).put("lineageKey", "LX_CRM:PROD:ORDERS")
				.put("noOfColumns", "{\"src\":4,\"tgt\":4}").put("lineageData", InputSanitizer.encode(lineage.toString()));
		return WebAppTestSupport.perform(session, post("/lineageservlet/generateLineageReport.erwin").content(body.toString()),
				"/lineageservlet/generateLineageReport.erwin");
	}

	private static JSONObject edge(final String from, final String to, final int row) {
		// mapSeqId goes as text, and from and to name columns as system:environment:table:column.
		return new JSONObject().put("from", from).put("to", to).put("mapSeqId", String.valueOf(row));
	}

	/** A sheet's rows from the second on, each as its cells' text. */
	private static List<List<String>> cells(final Sheet sheet) {
		final List<List<String>> table = new ArrayList<>();
		// Every row is collected, header included, so table.get(0) is the header row and the data
		// starts at index 1.
		for (final Row row : sheet) {
			final List<String> cells = new ArrayList<>();
			// POI's getStringCellValue throws on numeric cells, so every cell, the row numbers
			// included, has to be written as text.
			row.forEach(cell -> cells.add(cell.getStringCellValue()));
			table.add(cells);
		}
		return table;
	}

	@Test
	void theShownEdgesAreExportedWithTheirMappingRowsUnderTheHeaders() throws Exception {
		// Three entries go in: a matching edge, an edge whose target column WRONG differs from its
		// mapping row's target, and a plain node with no edge fields.
		final MvcResult excel = export("Excel", new JSONArray().put(edge("LX_CRM:PROD:ORDERS:TOTAL", "LX_DWH:PROD:FACT_ORDER:AMOUNT", rows.get(1)))
				.put(edge("LX_CRM:PROD:ORDERS:ID", "LX_DWH:PROD:FACT_ORDER:WRONG", rows.get(0)))
				.put(new JSONObject().put("system", "LX_FILES").put("table", "ORDERS_CSV")));
		assertEquals("application/Excel", excel.getResponse().getContentType());
		try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(excel.getResponse().getContentAsByteArray()))) {
			final List<List<String>> table = cells(workbook.getSheet("Lineage"));
			final List<String> headers = table.get(0);
			// Header plus two rows: the mismatched edge exports nothing, so numbering goes
			// straight from 1 to 2.
			assertEquals(3, table.size(), table.toString());
			final List<String> row = table.get(1);
			assertEquals("1", row.get(0));
			assertEquals("Export orders", row.get(headers.indexOf("Map Name")));
			assertEquals(String.valueOf(rows.get(1)), row.get(headers.indexOf("Mapping Sequence ID")));
			assertEquals("LX_CRM", row.get(headers.indexOf("Source System Name")));
			assertEquals("TOTAL", row.get(headers.indexOf("Source Column Name")));
			assertEquals("AMOUNT", row.get(headers.indexOf("Target Column Name")));
			assertEquals("DECIMAL", row.get(headers.indexOf("Target Column Data Type")));
			assertEquals("UPPER(LX_CRM.PROD.ORDERS.TOTAL)", row.get(headers.indexOf("Business Rule")));
			assertEquals("round", row.get(headers.indexOf("Extended Business Rule")));
			assertEquals("Nightly", row.get(headers.indexOf("Map Spec User Defined 3")));
			assertEquals("Audited", row.get(headers.indexOf("Map Spec User Defined 50")));
			// The plain node becomes row 2, with its system and table right after the number.
			assertEquals(List.of("2", "LX_FILES", "ORDERS_CSV"), table.get(2).subList(0, 3));
		}
		final MvcResult pdf = export("pdf", new JSONArray().put(edge("LX_CRM:PROD:ORDERS:ID", "LX_DWH:PROD:FACT_ORDER:ORDER_KEY", rows.get(0))));
		assertEquals("application/pdf", pdf.getResponse().getContentType());
		// A PDF is recognised by its first bytes, "%PDF".
		assertTrue(new String(pdf.getResponse().getContentAsByteArray(), 0, 5).startsWith("%PDF"));
	}

	@Test
	void edgesWithoutMappingRowsAreExportedUnderTheLineageHeadersCutToTheShownColumns() throws Exception {
		// Entries without mapSeqId are exported from their letter-keyed values. noOfColumns of 2
		// source and 3 target cuts the header to that many source and target columns after "#".
		final JSONObject body = new JSONObject().put("fileName", "lineage").put("exportType", "Excel").put("lineageKey", "LX_CRM")
				.put("noOfColumns", "{\"src\":2,\"tgt\":3}").put("lineageData", InputSanitizer.encode(new JSONArray()
						.put(new JSONObject().put("a", "LX_CRM").put("b", "PROD").put("c", "LX_DWH").put("d", "PROD").put("e", "FACT_ORDER")).toString()));
		final MvcResult excel = WebAppTestSupport.perform(session, post("/lineageservlet/generateLineageReport.erwin").content(body.toString()),
				"/lineageservlet/generateLineageReport.erwin");
		try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(excel.getResponse().getContentAsByteArray()))) {
			final List<List<String>> table = cells(workbook.getSheet("Lineage"));
			assertEquals(List.of("#", "Source System Name", "Source Environment Name", "Target System Name", "Target Environment Name",
					"Target Table Name"), table.get(0));
			assertEquals(List.of("1", "LX_CRM", "PROD", "LX_DWH", "PROD", "FACT_ORDER"), table.get(1));
		}
	}
}
