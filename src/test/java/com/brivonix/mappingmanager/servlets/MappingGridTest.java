/*
 * Exercises the mapping grid request with a fixed field list and JSON replies, together with the
 * preference requests that style and shape the grid. grid posts the project, the mapping and
 * FIELDS, appending any further name, value pairs for paging or edit mode, and cell reads a value
 * by its column index in FIELDS order. Tests cover paging with row and cell styles, saving one
 * changed and two new rows through the JSON save, an empty mapping, and per-user column order,
 * multi-preferences and zoom.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MappingServletTest.mapping;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.post;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.project;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.row;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mapping grid of the screens, paged, and the preferences that shape it (formats, column order, zoom). */
class MappingGridTest {

	/**
	 * Backtick-separated, so the column indexes are 0 "-", 1 slNo, 2 SrcColName, 3 TgtColName, 4
	 * BusinessRule and 5 MapSeqId; cell(row, 5) is thus a row's sequence id.
	 */
	static final String FIELDS = "-`slNo`SrcColName`TgtColName`BusinessRule`MapSeqId`SrcTabName`TgtTabName`SrcEntityUid`TgtEntityUid`SrcTableType`TgtTableType";

	@BeforeAll
	static void signIn() throws Exception {
		MappingServletTest.signIn();
	}

	static JSONObject grid(int[] ids, int mapId, String... more) throws Exception {
		// The fixed parameters go first and the extra pairs after them.
		String[] params = { "projectId", "" + ids[0], "mapId", "" + mapId, "fields", FIELDS, "responseFormat", "JSON" };
		String[] all = new String[params.length + more.length];
		System.arraycopy(params, 0, all, 0, params.length);
		System.arraycopy(more, 0, all, params.length, more.length);
		return new JSONObject(text(post("/mapping/loadMappingGrid.erwin", all)));
	}

	static String cell(JSONObject row, int column) {
		// optString gives "" when a cell has no value.
		return row.getJSONArray("data").getJSONObject(column).optString("value");
	}

	@Test
	void theGridPagesTheRowsAndCarriesTheirFormats() throws Exception {
		final int[] ids = project("MMW Grid", "Customer");
		final int mapId = mapping(ids, "Customer grid", row("ID", "CUSTOMER_ID", "straight"), row("NAME", "CUSTOMER_NAME", "TRIM(NAME)"),
				row("CITY", "CUSTOMER_CITY", "UPPER(CITY)"));
		final JSONObject all = grid(ids, mapId);
		assertEquals(3, all.getInt("total_count"));
		final JSONArray rows = all.getJSONArray("rows");
		assertEquals(3, rows.length());
		final JSONObject first = rows.getJSONObject(0);
		assertEquals("1", cell(first, 1));
		assertEquals("ID", cell(first, 2));
		assertEquals("CUSTOMER_ID", cell(first, 3));
		// The second row's sequence id keys its formats below.
		final String seqId = cell(rows.getJSONObject(1), 5);

		// a row's format and a cell's format, stored as the screen stores them
		text(post("/setUserPreference.erwin", "userId", mapId + "_" + seqId + "_ROW", "prefName", "MAPPING_GRID_FORMAT", "prefVal",
				"font-weight:bold;"));
		text(post("/setUserPreference.erwin", "userId", mapId + "_" + seqId + "_COLTgtColName", "prefName", "MAPPING_GRID_FORMAT",
				"prefVal", "color:red;"));
		// posStart counts from 0, so posStart 1 with count 1 returns only the second row while
		// total_count stays 3.
		final JSONObject page = grid(ids, mapId, "posStart", "1", "count", "1");
		assertEquals(3, page.getInt("total_count"));
		assertEquals(1, page.getJSONArray("rows").length());
		final JSONObject second = page.getJSONArray("rows").getJSONObject(0);
		assertEquals("2", cell(second, 1));
		assertEquals("TRIM(NAME)", cell(second, 4));
		assertEquals("font-weight:bold;", second.getString("style"));
		// Data index 3 is TgtColName, the styled cell; index 2, SrcColName, carries no style.
		assertEquals("color:red;", second.getJSONArray("data").getJSONObject(3).getString("style"));
		assertFalse(second.getJSONArray("data").getJSONObject(2).has("style"));

		// the formats of the mapping's rows cleared
		text(post("/mapping/clearAllFontFormatPreference.erwin", "userPrefKey", "MAPPING_GRID_FORMAT_" + mapId));
		final JSONObject cleared = grid(ids, mapId, "posStart", "1", "count", "1").getJSONArray("rows").getJSONObject(0);
		assertFalse(cleared.has("style"), cleared.toString());

		// in edit mode every row comes, with an empty one to add at the end
		final JSONArray edit = grid(ids, mapId, "posStart", "2", "count", "1", "isEditMode", "true").getJSONArray("rows");
		assertEquals(4, edit.length());
		assertEquals("-1", edit.getJSONObject(3).getString("id"));
	}

	/** A grid row as the screen posts it: every field the save reads, empty but for the given ones. */
	static JSONObject gridRow(int[] ids, int mapId, String... values) {
		// Starts with the project and mapping ids, a blank sequence id and row order, and
		// Administrator as creator and modifier.
		final JSONObject row = new JSONObject().put("PROJECTID", "" + ids[0]).put("MAPID", "" + mapId).put("MAPSEQID", "").put("ROWORDER", "")
				.put("CREATEDBY", "Administrator").put("LASTMODIFIEDBY", "Administrator");
		for (String key : ("BUSINESSRULE CSMMAPPING EXTENDEDBUSRULETRANSFORMATION LOOKUPON LOOKUPREFERENCECOLUMN MAPPINGSPECROWCOMMENTS REFERENCETABLE"
				+ " SPECIFICATIONARTIFACTS STATUS TRANSLOOKUPCONDITION").split(" ")) {
			row.put(key, "");
		}
		// Each source field is named with SRC and each target field with TGT before the same key,
		// e.g. SRCCOLNAME and TGTCOLNAME.
		for (String side : new String[] { "SRC", "TGT" }) {
			for (String key : ("BUSINESSKEYFLAG COLCOMMENTS COLDATATYPE COLDEF COLLEN COLNAME COLNULLABLEFLAG COLPRECISION COLSCALE COLUMNALIAS COLUMNCLASS"
					+ " ENTITYUID ENVBUSENTITYTYPE ENVNAME LOGICALCOLNAME NATURALKEYFLAG PRIMARYKEYFLAG SDIDESCRIPTION SDIFLAG SYSNAME TABLEALIAS"
					+ " TABLEBUSENTITYTYPE TABLECLASS TABLETYPE TABNAME XPATH COLDBDEFAULTVALUE COLIDENTITYFLAG MAXVALUE MINVALUE PERCENTNULLVALUE"
					+ " COLETLDEFAULTVALUE").split(" ")) {
				row.put(side + key, "");
			}
		}
		for (int i = 1; i <= 50; i++) {
			// Keys 1 to 10 take the USERDEFINATION prefix and 11 to 50 USERDEFINITION.
			row.put((i <= 10 ? "USERDEFINATION" : "USERDEFINITION") + i, "");
		}
		// The given pairs are put last, so they override the blanks set above.
		for (int i = 0; i < values.length; i += 2) {
			row.put(values[i], values[i + 1]);
		}
		return row;
	}

	@Test
	void theGridSavesNewRowsAndAChangeAndReadsThemAllBack() throws Exception {
		final int[] ids = project("MMW Grid save", "Customer");
		final int mapId = mapping(ids, "Customer grid save", row("ID", "CUSTOMER_ID", "straight"));
		// The one existing row's sequence id.
		final String seqId = cell(grid(ids, mapId).getJSONArray("rows").getJSONObject(0), 5);
		final String[] table = { "SRCSYSNAME", "CRM", "SRCENVNAME", "DEV", "SRCTABNAME", "CUSTOMER", "TGTSYSNAME", "DWH", "TGTENVNAME", "DEV",
				"TGTTABNAME", "DIM_CUSTOMER" };
		// Carrying the existing sequence id makes this row a change to that row, while the two
		// rows below keep a blank MAPSEQID and are new.
		final JSONObject changed = gridRow(ids, mapId, table).put("MAPSEQID", seqId).put("ROWORDER", "1").put("SRCCOLNAME", "ID")
				.put("TGTCOLNAME", "CUSTOMER_KEY").put("BUSINESSRULE", "surrogate");
		final JSONObject name = gridRow(ids, mapId, table).put("ROWORDER", "2").put("SRCCOLNAME", "NAME").put("TGTCOLNAME", "CUSTOMER_NAME")
				.put("BUSINESSRULE", "TRIM(NAME)");
		final JSONObject city = gridRow(ids, mapId, table).put("ROWORDER", "3").put("SRCCOLNAME", "CITY").put("TGTCOLNAME", "CUSTOMER_CITY")
				.put("BUSINESSRULE", "UPPER(CITY)");
		// Changed rows go in mapGridValues and new rows in mapGridValuesNew, two JSON objects
		// joined by a comma; the three node maps are empty.
		text(post("/addMappingSpecificationsJSON.erwin", "mapId", "" + mapId, "mapGridValues", changed.toString(), "mapGridValuesNew",
				name + "," + city, "mapKeyValueArray", "{}", "mapUpdateNodeKeyValueArray", "{}", "mapDeleteNodeKeyValueArray", "{}"));
		final JSONArray rows = grid(ids, mapId).getJSONArray("rows");
		assertEquals(3, rows.length(), rows.toString());
		final java.util.List<String> read = new java.util.ArrayList<>();
		for (int i = 0; i < rows.length(); i++) {
			read.add(cell(rows.getJSONObject(i), 2) + " " + cell(rows.getJSONObject(i), 3) + " " + cell(rows.getJSONObject(i), 4));
		}
		// Rows read back in ROWORDER 1 to 3, the first showing its changed target and rule.
		assertEquals(java.util.List.of("ID CUSTOMER_KEY surrogate", "NAME CUSTOMER_NAME TRIM(NAME)", "CITY CUSTOMER_CITY UPPER(CITY)"), read);
	}

	@Test
	void anEmptyMappingGivesAnEmptyGrid() throws Exception {
		final int[] ids = project("MMW Grid empty", "Customer");
		// A mapping made with no rows.
		final int mapId = mapping(ids, "Nothing yet");
		final JSONObject empty = grid(ids, mapId);
		assertEquals(0, empty.getInt("total_count"));
		assertEquals(0, empty.getJSONArray("rows").length());
	}

	@Test
	void columnOrderVisibilityAndZoomAreKeptPerUser() throws Exception {
		text(post("/setColumnOrderingPreference.erwin", "loginUser", "Administrator", "preference", "descendingOrder"));
		assertEquals("descendingOrder", text(post("/getColumnOrderingPreference.erwin", "loginUser", "Administrator")));
		// "sideways" is not taken, so the stored order stays descendingOrder.
		text(post("/setColumnOrderingPreference.erwin", "loginUser", "Administrator", "preference", "sideways"));
		assertEquals("descendingOrder", text(post("/getColumnOrderingPreference.erwin", "loginUser", "Administrator")));

		// Each name and value is split by ":" and pairs by "|", with names stored under the MMW_
		// prefix, here MMW_GRID_A = 1 and MMW_GRID_B = 0.
		text(post("/setUserMultiPreferences.erwin", "userId", "Administrator", "prefNames", "GRID_A:1|GRID_B:0", "prefDelimiter", "|",
				"append", "", "prepend", "MMW_", "idDelimiter", ":"));
		// GRID_C was never set, so the values "1", "0" and "" joined with "|" give "1|0|".
		assertEquals("1|0|", text(post("/getUserMultiPreferences.erwin", "userId", "Administrator", "prefNames", "GRID_A|GRID_B|GRID_C",
				"prefDelimiter", "|", "append", "", "prepend", "MMW_", "idDelimiter", ":")));

		// The level goes under the parameter name "zommlevel", spelled as the request reads it.
		text(post("/mapping/setZoomLevel.erwin", "preferName", "MMW_ZOOM", "zommlevel", "120"));
		assertEquals("120", text(post("/mapping/getZoomLevel.erwin", "preferName", "MMW_ZOOM")));
		// A name never set gives an empty reply.
		assertEquals("", text(post("/mapping/getZoomLevel.erwin", "preferName", "MMW_NO_ZOOM")));
	}
}
