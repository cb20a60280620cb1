/*
 * Drives the auto-mapping requests through Spring's mock MVC under one signed-in session, building
 * each fixture system, DEV environment, table and its columns through the system manager's own add
 * requests so that every id comes back from a reply. recommend posts a source and a target
 * selection with a threshold and a candidate count, and recommended and candidates turn the
 * preview grid's request attributes into "SOURCE>TARGET" strings. Other tests check that a user
 * without roles is refused, that a selection's metadata is read back as JSON, and what the tables
 * picker lists for each database type and node.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.systemmanager.util.SystemEnvironmentHelperTest.environment;
import static com.brivonix.systemmanager.util.SystemEnvironmentHelperTest.system;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brivonix.cat.action.CatFixtures;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.servlets.SystemManagerTest;
import com.brivonix.systemmanager.vo.TablesVo;
import com.raldaro.spring.WebAppTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The auto-mapping screen (AutoMappingAction) behind the licence check: the tables and columns chosen in the source
 * and target metadata trees ("environmentId:tableId" for a table, "environmentId:tableId:columnId" for a column) get
 * their recommended source-to-target column pairs, scored by name, logical name and data type; the metadata of a
 * selection is read back for the data view.
 */
class AutoMappingActionTest {

	/**
	 * Opened once in signIn and used by every request that is not given its own session; the
	 * refusal test signs in a second session so that clearing roles leaves this one untouched.
	 */
	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		SystemManagerTest.signIn();
		session = WebAppTestSupport.signedIn();
	}

	/**
	 * Parameters come as name, value pairs, so call(s, "/x", "a", "1", "b", "2") posts a=1 and
	 * b=2; an odd count fails on params[i + 1] with an index error.
	 */
	private static MvcResult call(MockHttpSession in, String path, String... params) throws Exception {
		final MockHttpServletRequestBuilder request = post(path);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return WebAppTestSupport.perform(in, request, path);
	}

	/**
	 * A system of that name with an environment DEV holding the table, its columns added through the column form,
	 * each "NAME TYPE" or "NAME TYPE Logical name"; gives the environment id, the table id and the column ids.
	 */
	private static String[] table(String systemName, String table, String... columns) throws Exception {
		// The result holds the environment id at index 0, the table id at index 1 and the column
		// ids from index 2 in the order given, so three columns give an array of five.
		final int sys = system(systemName);
		final int env = environment(sys, systemName, "DEV");
		final String[] ids = new String[columns.length + 2];
		ids[0] = String.valueOf(env);
		// The table reply is split on backticks and its second field is taken as the table id.
		ids[1] = SystemManagerTest.table(sys, systemName, "DEV", env, table).split("`")[1];
		for (int i = 0; i < columns.length; i++) {
			// The limit of 3 keeps a spaced logical name whole: "COL_A VARCHAR Supplier name"
			// gives COL_A, VARCHAR and "Supplier name"; with only two parts the physical name is
			// posted as the logical name too.
			final String[] column = columns[i].split(" ", 3);
			// Each column is posted against the environment and table ids found above, and the
			// second backtick field of the reply is its column id.
			ids[i + 2] = WebAppTestSupport.text(call(session, "/systemmanager/addColumn.erwin", "com.ads.sm.column.columnname", column[0],
					"com.ads.sm.column.logicalcolname", column.length > 2 ? column[2] : column[0], "com.ads.sm.column.physicalcolumnname", column[0],
					"com.ads.sm.column.datatype", column[1], "sensitiveDataIndicatorList", "[]", "systemId", String.valueOf(sys), "envName", "DEV",
					"sceId", ids[0], "tablename", table, "stmId", ids[1], "databaseType", "SQL Server")).split("`")[1];
		}
		return ids;
	}

	/**
	 * The threshold is the lowest score kept and the count the most candidates per source column;
	 * source and target are selection keys, and the second test joins two target keys with a
	 * comma.
	 */
	private static MvcResult recommend(MockHttpSession in, String source, String target, int threshold, int count) throws Exception {
		return call(in, "/automapping/loadMappingstoPreviewGrid.erwin", "groupId", "group1", "threshold", String.valueOf(threshold),
				"numberofRecommendations", String.valueOf(count), "sourceObject", source, "targetObject", target);
	}

	/**
	 * Each grid row is read as a map; a missing name would show as "null" in the pair.
	 */
	private static String pair(Object row) {
		final Map<?, ?> map = (Map<?, ?>) row;
		return map.get("SOURCE_COLUMN_NAME") + ">" + map.get("TARGET_COLUMN_NAME");
	}

	/** The preview grid's recommended pairs, "SOURCE>TARGET". */
	private static List<String> recommended(MvcResult result) {
		// Pairs keep the order of the attribute's list, so assertions compare the recommendations
		// in the order the action ranked them.
		final List<String> pairs = new ArrayList<>();
		((List<?>) result.getRequest().getAttribute("finalSourceTargetArrayList")).forEach(row -> pairs.add(pair(row)));
		return pairs;
	}

	/** Each source column's candidates, best first, as "SOURCE>TARGET", by source column id. */
	private static Map<String, List<String>> candidates(MvcResult result) {
		// A TreeMap keyed by the string form of the source column id gives sorted keys, which lets
		// a test turn keySet into a list and compare it directly, and lets keys compare equal to
		// the string ids from table().
		final Map<String, List<String>> candidates = new TreeMap<>();
		((Map<?, ?>) result.getRequest().getAttribute("moreSourceTargetMappingsArrayList")).forEach((source, rows) -> {
			final List<String> pairs = new ArrayList<>();
			((List<?>) rows).forEach(row -> pairs.add(pair(row)));
			candidates.put(String.valueOf(source), pairs);
		});
		return candidates;
	}

	@Test
	void eachSourceColumnIsRecommendedItsBestTargetColumnAboveTheThreshold() throws Exception {
		// INT against BIGINT and VARCHAR against NVARCHAR show that differing types still pair;
		// EMAIL and LOAD_DATE have no like names.
		final String[] purchasing = table("AMW Purchasing", "SUPPLIER", "SUPPLIER_ID INT", "SUPPLIER_NAME VARCHAR", "EMAIL VARCHAR");
		final String[] warehouse = table("AMW Warehouse", "DIM_SUPPLIER", "SUPPLIER_ID BIGINT", "SUPP_NAME NVARCHAR", "LOAD_DATE DATETIME");
		// Threshold 80 and one candidate: EMAIL reaches no target at 80, so it is missing from the
		// recommendations yet keeps an empty candidate list.
		final MvcResult result = recommend(session, purchasing[0] + ":" + purchasing[1], warehouse[0] + ":" + warehouse[1], 80, 1);
		assertEquals("../AutoMapLoader", result.getModelAndView().getViewName());
		assertEquals(List.of("SUPPLIER_ID>SUPPLIER_ID", "SUPPLIER_NAME>SUPP_NAME"), recommended(result));
		// one candidate each, as many as asked, none under the threshold
		assertEquals(Map.of(purchasing[2], List.of("SUPPLIER_ID>SUPPLIER_ID"), purchasing[3], List.of("SUPPLIER_NAME>SUPP_NAME"),
				purchasing[4], List.of()), candidates(result));
		// The second recommended row is SUPPLIER_NAME>SUPP_NAME; its scores come back as Long
		// values.
		final Map<?, ?> similar = (Map<?, ?>) ((List<?>) result.getRequest().getAttribute("finalSourceTargetArrayList")).get(1);
		// A name score under 100 with a total still at or above 80 shows that a close but unequal
		// name can pass the threshold.
		assertTrue((Long) similar.get("NAME_SCORE") < 100 && (Long) similar.get("SCORE") >= 80, similar.toString());
		// the chosen columns' metadata stays in the session for the mappings made from the preview
		assertTrue(((Map<?, ?>) session.getAttribute("ALL_METADATA_MAP")).keySet().containsAll(List.of(purchasing[2], purchasing[4],
				warehouse[2], warehouse[4])));
	}

	@Test
	void logicalNamesAndDataTypesWeighAndEachColumnIsAskedAsChosen() throws Exception {
		final String[] stage = table("AMW Stage", "SHIPMENTS_IN", "COL_A VARCHAR Supplier name", "CREATED DATETIME", "LINE_NO INT");
		final String[] mart = table("AMW Mart", "SHIPMENTS", "COL_B VARCHAR Ship date", "COL_C VARCHAR Supplier name", "CREATED_BY VARCHAR",
				"CREATED_ON DATETIME", "LINE_NO INT");
		final String target = mart[0] + ":" + mart[1];
		// Threshold 0 keeps every candidate, so only the count of 2 limits each list.
		MvcResult result = recommend(session, stage[0] + ":" + stage[1], target, 0, 2);
		// the logical names part physical names alike, and so does the data type
		assertEquals(List.of("COL_A>COL_C", "CREATED>CREATED_ON", "LINE_NO>LINE_NO"), recommended(result));
		// CREATED_ON, a DATETIME like CREATED, ranks ahead of CREATED_BY, a VARCHAR, though both
		// names start the same.
		assertEquals(List.of("CREATED>CREATED_ON", "CREATED>CREATED_BY"), candidates(result).get(stage[3]));
		// COL_A has more than two targets at threshold 0, yet the count caps its list at two.
		assertEquals(2, candidates(result).get(stage[2]).size());

		// a column chosen alone is the only one asked for; it is not recommended for itself
		result = recommend(session, stage[0] + ":" + stage[1] + ":" + stage[4], target + "," + stage[0] + ":" + stage[1], 0, 9);
		assertEquals(List.of("LINE_NO>LINE_NO"), recommended(result));
		assertEquals(List.of(stage[4]), new ArrayList<>(candidates(result).keySet()));
		assertEquals(7, candidates(result).get(stage[4]).size());
		// mart[6] is the mart's LINE_NO column, so the best pair goes to the mart table and not to
		// the stage table's own column.
		assertEquals(mart[6], ((Map<?, ?>) ((List<?>) result.getRequest().getAttribute("finalSourceTargetArrayList")).get(0)).get("TARGET_COLUMN_ID"));
	}

	@Test
	void aUserWhoMayNotViewEnvironmentsGetsNoRecommendations() throws Exception {
		final String[] source = table("AMW Hidden", "SRC", "CODE VARCHAR");
		// A separate session is signed in so that its roles can be emptied without touching the
		// shared one.
		final MockHttpSession user = WebAppTestSupport.signedIn();
		((UserDetails) user.getAttribute("userDetails")).setRolesVo(new ArrayList<>());
		// The same table is used as source and target, as the request is refused before any
		// scoring.
		final MvcResult result = recommend(user, source[0] + ":" + source[1], source[0] + ":" + source[1], 0, 1);
		assertEquals("invalidaccess", result.getModelAndView().getViewName());
		// No grid attribute is set once access is refused.
		assertNull(result.getRequest().getAttribute("finalSourceTargetArrayList"));
	}

	@Test
	void theChosenTablesAndColumnsAreReadBackWithTheirMetadata() throws Exception {
		final String[] sales = table("AMW Sales", "INVOICE", "INVOICE_ID INT", "TOTAL DECIMAL");
		final String[] ledger = table("AMW Ledger", "ENTRY", "ENTRY_ID INT", "AMOUNT MONEY");
		// A table key in tableIdsList asks for all its columns and a column key in columnIdsList
		// asks for that column alone; ledger[3] is AMOUNT.
		final JSONObject selected = new JSONObject(WebAppTestSupport.text(call(session, "/automapping/getSelectedMetaData.erwin", "tableIdsList",
				sales[0] + ":" + sales[1], "columnIdsList", ledger[0] + ":" + ledger[1] + ":" + ledger[3])));
		// The whole INVOICE table comes back under DATABASE_TABLE_COLUMNS, its two columns in the
		// order they were added.
		final JSONArray tableColumns = selected.getJSONArray("DATABASE_TABLE_COLUMNS");
		assertEquals(List.of("INVOICE.INVOICE_ID INT", "INVOICE.TOTAL DECIMAL"), List.of(describe(tableColumns.getJSONObject(0)),
				describe(tableColumns.getJSONObject(1))));
		assertEquals("ENTRY.AMOUNT MONEY", describe(selected.getJSONArray("DATABASE_COLUMNS").getJSONObject(0)));
		// Nothing schema-based was chosen, so XSD_COLUMNS is empty.
		assertEquals(0, selected.getJSONArray("XSD_COLUMNS").length());
	}

	/**
	 * Gives "TABLE.COLUMN TYPE", e.g. "ENTRY.AMOUNT MONEY".
	 */
	private static String describe(JSONObject column) {
		return column.getString("TABLE_NAME") + "." + column.getString("COLUMN_NAME") + " " + column.getString("COL_DATATYPE");
	}

	/** What the tables picker lists for an environment node of that database type, or for its schema node. */
	private static List<String> picked(int systemId, int envId, String databaseType, String userdata) throws Exception {
		// The node is fixed to id "node" and schema SALES, so only the database type and userdata
		// change between calls.
		final MvcResult result = WebAppTestSupport.perform(session, get("/automapping/loadAutoMapTables.erwin").param("id", "node")
				.param("systemId", String.valueOf(systemId)).param("sysEnvName", "DEV").param("environmentId", String.valueOf(envId))
				.param("databaseType", databaseType).param("userdata", userdata).param("schemaName", "SALES"), "/automapping/loadAutoMapTables.erwin");
		// The first entry of the result is the flag, so one list assertion checks both the mode
		// and the names.
		final String flag = String.valueOf(result.getRequest().getAttribute("loadFlag"));
		final List<String> listed = new ArrayList<>(List.of(flag));
		// The flag picks the attribute holding the list; a flag other than the three gives no
		// attribute name.
		final String listAttribute = Map.of("LOADTABLES", "tablesList", "LOADSCHEMAS", "schemasList", "LOADSCHEMATABLES", "schemaTableList").get(flag);
		((List<?>) result.getRequest().getAttribute(listAttribute))
				.forEach(o -> listed.add(o instanceof TablesVo ? ((TablesVo) o).getTableName() : String.valueOf(o)));
		return listed;
	}

	@Test
	void theTablesPickerListsTablesOrSchemasAsTheEnvironmentsDatabaseTypeHasThem() throws Exception {
		final int sys = system("AMW Shop");
		final int dev = environment(sys, "AMW Shop", "DEV");
		// The table reply's second backtick field is the ORDERS table id.
		final String orders = SystemManagerTest.table(sys, "AMW Shop", "DEV", dev, "ORDERS").split("`")[1];
		SystemManagerTest.table(sys, "AMW Shop", "DEV", dev, "RETURNS");
		// Only ORDERS is given schema SALES; RETURNS keeps none.
		CatFixtures.insert("UPDATE SYSTEM_TABLE_METADATA SET SCHEMA_NAME = 'SALES' WHERE STM_ID = ?", Integer.parseInt(orders));
		// A DSV environment lists its tables directly, with no schema level.
		assertEquals(List.of("LOADTABLES", "ORDERS", "RETURNS"), picked(sys, dev, "DSV", "ENVIRONMENT"));
		// The other database type lists schemas instead, RETURNS's missing schema appearing as
		// "[No Schema]".
		assertEquals(List.of("LOADSCHEMAS", "[No Schema]", "SALES"), picked(sys, dev, "SQL Server", "ENVIRONMENT"));
		// The SCHEMA node lists only the tables of schema SALES, so RETURNS is left out.
		assertEquals(List.of("LOADSCHEMATABLES", "ORDERS"), picked(sys, dev, "SQL Server", "SCHEMA"));
	}
}
