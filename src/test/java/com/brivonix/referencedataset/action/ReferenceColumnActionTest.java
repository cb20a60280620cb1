/*
 * Builds reference tables with ReferenceDatasetActionTest's folder and table helpers and drives
 * the column and value endpoints through CsTest. columns adds named columns in one JSON request
 * and returns the answer with their new ids. grid renders the table's data as text so whole tables
 * can be compared, for example EUR Euro |USD Dollar |. Data enters by row requests, by an uploaded
 * sheet, or by a database scan preview followed by an import, and codesets are tied to columns by
 * id.
 */
package com.brivonix.referencedataset.action;

import static com.brivonix.codesetmanager.CsTest.get;
import static com.brivonix.codesetmanager.CsTest.post;
import static com.brivonix.codesetmanager.CsTest.sheet;
import static com.brivonix.codesetmanager.CsTest.text;
import static com.brivonix.codesetmanager.CsTest.upload;
import static com.brivonix.referencedataset.action.ReferenceDatasetActionTest.folder;
import static com.brivonix.referencedataset.action.ReferenceDatasetActionTest.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The columns of a reference table and its data: added, changed, deleted, imported and exported (ReferenceColumnAction, ReferenceColumnValueAction). */
class ReferenceColumnActionTest {

	/**
	 * Sends one JSON object per column naming its table. On success the answer is success`
	 * followed by the new ids joined by commas, in the order the names were given.
	 */
	private static String columns(final String table, final String... names) throws Exception {
		final JSONArray columns = new JSONArray();
		for (final String name : names) {
			columns.put(new JSONObject().put("referenceTableId", table).put("referenceColumnName", name));
		}
		return text(post("/ReferenceColumn/addReferenceColumns.erwin", "columns", columns.toString()));
	}

	/** The table's data as its grid JSON gives it: each row's cells in column order. */
	private static String grid(final String table) throws Exception {
		// Rows arrive in refColumnsDataList keyed by column id, and headers arrive in
		// columnHeadersList carrying those ids.
		final JSONObject grid = new JSONObject(text(post("/ReferenceColumn/getReferenceColumnsGrid.erwin", "referenceDatasetId", table,
				"addData", "false")));
		final StringBuilder rows = new StringBuilder();
		for (final Object row : grid.getJSONArray("refColumnsDataList")) {
			for (final Object column : grid.getJSONArray("columnHeadersList")) {
				final int id = ((JSONObject) column).getInt("refColId");
				// Headers with a refColId of zero or below are skipped; the others supply the cell
				// keys, so each row prints its values in header order, each followed by a space.
				if (id > 0) {
					rows.append(((JSONObject) row).getString(String.valueOf(id))).append(' ');
				}
			}
			// A bar ends every row, the last one included, so two rows give EUR Euro |USD Dollar
			// |.
			rows.append('|');
		}
		return rows.toString();
	}

	@Test
	void columnsAndRowsAreAddedChangedAndDeleted() throws Exception {
		final String table = table(folder("RCO Codes"), "RCO Currency");
		// ids[0] is the CODE column and ids[1] the NAME column.
		final String[] ids = columns(table, "CODE", "NAME").replace("success`", "").split(",");
		// code clashes with the existing CODE column ignoring case, so the whole request is
		// refused.
		assertEquals("dbfailure`Create failed: the column name code is empty or already used`0", columns(table, "code"));
		assertEquals("[\"CODE\",\"NAME\"]", new JSONArray(text(get("/ReferenceColumn/getReferenceColumns.erwin", "referenceDatasetId", table)))
				.toList().stream().map(column -> "\"" + ((java.util.Map) column).get("refColName") + "\"").collect(
						java.util.stream.Collectors.joining(",", "[", "]")));
		// rowValues maps column id to cell value, and the answer gives true and the new row order:
		// 1 here, 2 for the next row.
		assertEquals("true`1", text(post("/ReferenceColumnValue/addReferenceColumnValues.erwin", "referenceTableId", table, "rowValues",
				new JSONObject().put(ids[0], "EUR").put(ids[1], "Euro").toString())));
		assertEquals("true`2", text(post("/ReferenceColumnValue/addReferenceColumnValues.erwin", "referenceTableId", table, "rowValues",
				new JSONObject().put(ids[0], "USD").put(ids[1], "Dollar").toString())));
		assertEquals("EUR Euro |USD Dollar |", grid(table));
		// A single cell is addressed by row order and column id.
		assertEquals("true", text(get("/ReferenceColumnValue/modifyReferenceColumnValue.erwin", "referenceTableId", table, "rowOrder", "2",
				"referenceColumnId", ids[1], "columnValue", "US Dollar")));
		assertEquals("true", text(post("/ReferenceColumnValue/deleteReferenceColumnValues.erwin", "referenceTableId", table, "rowOrder", "1")));
		assertEquals("USD US Dollar |", grid(table));
		// After rows 1 and 2 were added and row 1 deleted, the next row order offered is 3,
		// although only one row remains.
		assertEquals(3, get("/ReferenceColumn/loadReferenceColumnsGrid.erwin", "referenceDatasetId", table, "addData", "true")
				.getRequest().getAttribute("roworderno"));

		// Deleting the NAME column answers true and its id, and its cells go with it, which leaves
		// USD |.
		assertEquals("true`" + ids[1], text(post("/ReferenceColumn/deleteReferenceColumn.erwin", "columntodelete", ids[1])));
		assertEquals("USD |", grid(table));
	}

	@Test
	void dataIsImportedFromASheetAndExported() throws Exception {
		final String table = table(folder("RCO Imports"), "RCO Country");
		columns(table, "ISO", "COUNTRY");
		// The sheet headers iso and Country still match ISO and COUNTRY despite their case, and
		// the extra Other column is not imported, as the grid afterwards shows.
		upload("/importDatasetsFromExcel.erwin", "countries.xlsx", new String[][] { { "iso", "Country", "Other" }, { "FR", "France", "x" },
				{ "DE", "Germany", "y" } }, "referenceTableId", table);
		assertEquals("true`2", text(post("/importTableDataFromExcel.erwin", "referenceTableId", table)));
		assertEquals("FR France |DE Germany |", grid(table));
		// The export uses the defined column names as headers and holds only the imported cells.
		assertEquals(List.of(List.of("ISO", "COUNTRY"), List.of("FR", "France"), List.of("DE", "Germany")),
				sheet(get("/ReferenceDataset/exportTable.erwin", "referenceTableId", table, "referenceTableName", "RCO Country")));
		// A second import without a new upload answers false.
		final String refused = text(post("/importTableDataFromExcel.erwin", "referenceTableId", table));
		assertEquals("false", refused);
		// The search keeps its matches in the session; the fragment ermany matches only Germany.
		assertTrue(((List<?>) get("/ReferenceColumnValue/getReferenceColumnValuesSearchResults.erwin", "searchString", "ermany")
				.getRequest().getSession().getAttribute("refColValueSearchResultList")).size() == 1);
	}

	@Test
	void theRowsOfAQueryAreScannedIntoTheTable() throws Exception {
		final String table = table(folder("RCO Scans"), "RCO Region");
		columns(table, "CODE", "REGION");
		get("/ReferenceColumn/dbScanPreview.erwin", "referenceDatasetId", table, "DBDriverName", "org.h2.Driver", "DBUrl",
				"jdbc:h2:mem:rcoscan", "DBUserName", "sa", "DBPassword", "", "port", "", "hostName", "", "dbname", "",
				"sql", "SELECT 'EU' AS CODE, 'Europe' AS REGION UNION ALL SELECT 'AS', 'Asia'");
		// The import takes the rows of the scan preview requested just before, a query run on an
		// in-memory H2 database, and stores both of them.
		assertEquals("true`2", text(post("/ReferenceColumnValue/importDBScanResult.erwin", "referenceTableId", table)));
		assertEquals("EU Europe |AS Asia |", grid(table));
	}

	@Test
	void columnsTakeTheirValuesFromCodesets() throws Exception {
		final String table = table(folder("RCO Codesets"), "RCO Status");
		final String column = columns(table, "STATUS").replace("success`", "");
		final int category = com.brivonix.codesetmanager.CsTest.sql("INSERT INTO CSM_CODESET_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('RCO Category', 0)");
		final int codeset = com.brivonix.codesetmanager.CsTest.sql("INSERT INTO CSM_CODESETS (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_STATUS) VALUES ('RCO States', ?, '1.0', 'Active')", category);
		// associatedcodesets pairs a column id and a codeset id with a colon.
		assertEquals("true", text(post("/ReferenceColumn/doAssociateCodesets.erwin", "associatedcodesets", column + ":" + codeset)));
		final org.springframework.test.web.servlet.MvcResult answer = post("/ReferenceColumn/getAssociateCodesets.erwin", "referenceTableId", table);
		final JSONObject associated = new JSONArray(answer.getResponse().getContentAsString()).getJSONObject(0);
		// The associated name is the category name, a dot, then the codeset name.
		assertEquals("RCO Category.RCO States", associated.getString("associatedCodesetName"));
		// the handler writes its answer and returns no view: nothing is forwarded after it, which a container would answer with 404
		assertEquals(null, answer.getResponse().getForwardedUrl());
	}

	@Test
	void aColumnWhoseCodesetWasDeletedShowsNone() throws Exception {
		final String table = table(folder("RCO Deleted codesets"), "RCO Kind");
		final String column = columns(table, "KIND").replace("success`", "");
		final int category = com.brivonix.codesetmanager.CsTest.sql("INSERT INTO CSM_CODESET_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('RCO Gone', 0)");
		final int codeset = com.brivonix.codesetmanager.CsTest.sql("INSERT INTO CSM_CODESETS (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_STATUS) VALUES ('RCO Kinds', ?, '1.0', 'Active')", category);
		assertEquals("true", text(post("/ReferenceColumn/doAssociateCodesets.erwin", "associatedcodesets", column + ":" + codeset)));
		// The codeset row is deleted directly, so the association now points at nothing.
		com.brivonix.codesetmanager.CsTest.sql("DELETE FROM CSM_CODESETS WHERE CODESET_ID = ?", codeset);
		final JSONObject associated = new JSONArray(post("/ReferenceColumn/getAssociateCodesets.erwin", "referenceTableId", table).getResponse()
				.getContentAsString()).getJSONObject(0);
		// A column whose codeset no longer exists shows N/A as its associated name.
		assertEquals("N/A", associated.getString("associatedCodesetName"));
	}
}
