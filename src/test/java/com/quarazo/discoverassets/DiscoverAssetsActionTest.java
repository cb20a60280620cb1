/*
 * Exercises the discover-assets endpoints and the search index through the web application and its
 * database. Public static helpers sign in once per class, post name/value pairs, run SQL, and
 * build systems, environments, tables and columns, so other test classes can reuse them. Syncs run
 * asynchronously: a test counts the ASSET_SYNC_END history rows for an object type, starts a sync,
 * and then polls until the count grows. Tests that need indexed assets turn the module flags of
 * Authorizer on by reflection only while the sync runs. In finally they turn the flags off and
 * delete the indexed types from the index. The last test calls the index classes directly from two
 * threads to check that a running search keeps the index it began on.
 */
package com.quarazo.discoverassets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.raldaro.spring.WebAppTestSupport;
import com.security.DiscoverAssetsIndex;
import com.security.RoleManager2;
import com.security.RolePermissionCache;
import com.security.SearchIndexWriter;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field.Store;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.QueryVisitor;
import org.apache.lucene.search.ScoreMode;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.Weight;
import org.apache.lucene.util.BytesRef;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Discover assets: browsing the assets of the other modules, the search index with its sync (on request and as a
 * scheduled job) and search, and the user's custom views. The metadata of the assets is made as one made while a
 * licence was loaded leaves it (creating systems and environments needs the licence).
 */
public class DiscoverAssetsActionTest {

	/**
	 * Public and replaced on each sign-in, so the static helpers act for whichever class signed in
	 * last.
	 */
	public static MockHttpSession session;
	/**
	 * Built for the signed-in user; table and column go through it, so those rows are made the way
	 * the system manager makes them.
	 */
	private static SystemEnvironmentHelper helper;

	/** Signs in anew for the calling test class: a session an earlier class signed in may have been ended since (sign-out of all users). */
	@BeforeAll
	public static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
		helper = new SystemEnvironmentHelper((UserDetails) session.getAttribute("userDetails"));
	}

	/** Posts the parameters (name, value, ...) to the path in the signed-in session and returns the answer. */
	public static String call(final String path, final Object... params) throws Exception {
		// String.valueOf lets ints and other objects be passed as values. Params alternate name,
		// value, so an odd count indexes past the end.
		final MockHttpServletRequestBuilder request = post(path);
		for (int i = 0; i < params.length; i += 2) {
			request.param(String.valueOf(params[i]), String.valueOf(params[i + 1]));
		}
		return WebAppTestSupport.text(WebAppTestSupport.perform(session, request, path));
	}

	/** Runs the insert and returns the new row's key, or 0 when the table makes none. */
	public static int insert(final String sql, final Object... values) throws Exception {
		// setObject binds values by 1-based position. Asking for generated keys lets one helper
		// return both an identity key and 0 for tables with none.
		try (Connection c = ADSConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				return rs.next() ? rs.getInt(1) : 0;
			}
		}
	}

	/** The first column of the query's rows, as text. */
	public static List<String> column(final String sql, final Object... values) throws Exception {
		// Returns the rows in the order of the database result; any ordering must come from the
		// query.
		final List<String> rows = new ArrayList<>();
		try (Connection c = ADSConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					rows.add(rs.getString(1));
				}
			}
		}
		return rows;
	}

	/**
	 * Answers the generated key, which the other builders take as the system id.
	 */
	public static int system(final String name) throws Exception {
		return insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, SYSTEM_DESCRIPTION_LONG, SYSTEM_BUSINESS_PURPOSE_SHORT, CREATED_BY, "
				+ "CREATED_DATETIME) VALUES (?, '', '', 'Administrator', CURRENT_TIMESTAMP)", name);
	}

	/** An environment of the system, assigned to the signed-in user. */
	public static int environment(final int systemId, final String systemName, final String name) throws Exception {
		// The association links the new environment to the session's user, so that user's requests
		// see it.
		final int id = insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME, SYSTEM_ENVIRONMENT_TYPE, VERSION, "
				+ "CREATED_BY) VALUES (?, ?, ?, 'SQL Server', '1.00', 'Administrator')", systemId, systemName, name);
		insert("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)", id,
				AMMObjectTypes.SM_ENVIRONMENT_ID, ((UserDetails) session.getAttribute("userDetails")).getId(), AMMObjectTypes.ADS_USER_ID);
		return id;
	}

	/** A table added through the system manager's helper; returns its id. */
	public static int table(final int systemId, final int environmentId, final String environment, final String name) throws Exception {
		// The value object takes every id as a string. The sensitive-data list is sent as an empty
		// JSON array.
		final TablesVo table = new TablesVo();
		table.setSystemId(String.valueOf(systemId));
		table.setEnvName(environment);
		table.setSce_id(String.valueOf(environmentId));
		table.setTableName(name);
		table.setCreatedBy("Administrator");
		table.setSensitiveDataIndicatorList("[]");
		table.setType("TABLE");
		// Success is asserted; the helper's answer does not give the new id, so it is read back by
		// environment and table name, and get(0) fails if no row matches.
		assertTrue(helper.addSMTable(table).isRequestSuccess());
		return Integer.parseInt(column("SELECT STM_ID FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ? AND TABLE_NAME = ?", environmentId, name).get(0));
	}

	/** A column added through the system manager's helper; returns its id. */
	public static int column(final int systemId, final int environmentId, final String environment, final String table, final int tableId,
			final String name) throws Exception {
		// Mirrors table: added through the helper, then its id is read back by table id and column
		// name.
		final TableColumnVo column = new TableColumnVo();
		column.setSystemId(String.valueOf(systemId));
		column.setSysEnvName(environment);
		column.setSceId(String.valueOf(environmentId));
		column.setTableName(table);
		column.setStm_id(String.valueOf(tableId));
		column.setColumnName(name);
		column.setColumnDataType("VARCHAR");
		column.setCreatedBy("Administrator");
		column.setSensitiveDataIndicatorList("[]");
		column.setType("ENTITY_ELEMENT");
		assertTrue(helper.addSMColumn(column).isRequestSuccess());
		return Integer.parseInt(column("SELECT STCM_ID FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STM_ID = ? AND COLUMN_NAME = ?", tableId, name).get(0));
	}

	/**
	 * Compares the value's text, so numeric ids can be matched as strings. When no row matches,
	 * the AssertionError lists all rows; a missing key throws from get.
	 */
	private static JSONObject find(final JSONArray rows, final String key, final String value) {
		for (int i = 0; i < rows.length(); i++) {
			if (value.equals(rows.getJSONObject(i).get(key).toString())) {
				return rows.getJSONObject(i);
			}
		}
		throw new AssertionError(value + " not in " + rows);
	}

	/**
	 * Sorted, so checks against fixed lists do not depend on the order of the answer.
	 */
	private static List<String> names(final JSONArray rows, final String key) {
		final List<String> names = new ArrayList<>();
		rows.forEach(row -> names.add(((JSONObject) row).get(key).toString()));
		names.sort(null);
		return names;
	}

	@Test
	void theAssetsOfTheOtherModulesAreBrowsed() throws Exception {
		// Two systems: DA Shop with PROD and DEV, and DA Stock, which the filter below must leave
		// out. Both tables and the column are in DA Shop's PROD.
		final int shop = system("DA Shop");
		final int prod = environment(shop, "DA Shop", "PROD");
		environment(shop, "DA Shop", "DEV");
		environment(system("DA Stock"), "DA Stock", "PROD");
		final int customers = table(shop, prod, "PROD", "DA_CUSTOMERS");
		table(shop, prod, "PROD", "DA_ORDERS");
		column(shop, prod, "PROD", "DA_CUSTOMERS", customers, "EMAIL");

		// The repositories of the search: systems with their environments, here filtered to one system.
		final JSONArray systems = new JSONObject(call("/SearchEngine/getAssetRepositories.erwin", "filterOptions", "{\"systemName\":[\"DA Shop\"]}"))
				.getJSONArray("Systems");
		assertEquals(List.of("DA Shop"), names(systems, "SYSTEM_NAME"));
		assertEquals(List.of("DEV", "PROD"), names(systems.getJSONObject(0).getJSONArray("ENVIRONMENTS"), "ENVIRONMENT_NAME"));
		// Tables are looked up by environment id alone.
		assertEquals(List.of("DA_CUSTOMERS", "DA_ORDERS"), names(new JSONArray(call("/SearchEngine/loadEnvTables.erwin", "environmentId", prod)), "name"));
		final JSONArray xpath = new JSONArray(call("/SearchEngine/getColumnsXpaths.erwin", "systemname", "DA Shop", "envname", "PROD", "tablename",
				"DA_CUSTOMERS", "columnName", "EMAIL"));
		// The path joins system, environment, table and column with '/'.
		assertEquals("DA Shop/PROD/DA_CUSTOMERS/EMAIL", xpath.getJSONObject(0).getString("XPATH"));

		// Glossary catalogs, saved by the glossary under the terms' catalog type, listed by the type's name.
		for (final String catalog : new String[] { "DA Customer terms", "DA Order terms" }) {
			// A saved category answers "success`" followed by more text. containsAll is used
			// because catalogs from other runs or tests may be listed too.
			assertTrue(call("/bgmcategory/saveBGMCategory.erwin", "categoryName", catalog, "categoryDescription", "", "catalogTypeId", "16",
					"parentCategoryId", "0").startsWith("success`"));
		}
		assertTrue(names(new JSONArray(call("/SearchEngine/getBGCategories.erwin", "categoryId", "0", "catalogType", "Business Terms")), "NAME")
				.containsAll(List.of("DA Customer terms", "DA Order terms")));

		// Mapping projects, their subjects and the mappings of a subject.
		final String saved = call("/Projects/saveProject.erwin", "projectName", "DA Project", "projectDescription", "", "projectETL", "SQL");
		// The save answer splits on '`', and its second field is the new project id.
		final int project = Integer.parseInt(saved.split("`")[1]);
		// Both subjects are top level (parent -1), and both mappings go under DA Load, so the
		// project counts 2 subjects and 2 mappings.
		final int load = insert("INSERT INTO SUBJECT_DETAILS (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('DA Load', ?, -1)", project);
		insert("INSERT INTO SUBJECT_DETAILS (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('DA Report', ?, -1)", project);
		for (final String map : new String[] { "DA Customers map", "DA Orders map" }) {
			insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, MAP_SPEC_VERSION, STATUS) VALUES (?, ?, ?, 1.0, 'Active')", map,
					project, load);
		}
		final JSONObject listed = find(new JSONArray(call("/SearchEngine/getProjects.erwin")), "Name", "DA Project");
		// The counts come back as strings.
		assertEquals("2", listed.getString("SubCount"));
		assertEquals("2", listed.getString("mapCount"));
		assertEquals(List.of("DA Load", "DA Report"), names(new JSONObject(call("/SearchEngine/getSubjectsByProjId.erwin", "projId", project,
				"parentSubjectId", "-1")).getJSONArray("Subjects"), "NAME"));
		// The screen sends "undefined" when no project is chosen: no subjects, no error.
		assertEquals(0, new JSONObject(call("/SearchEngine/getSubjectsByProjId.erwin", "projId", "undefined", "parentSubjectId", "-1"))
				.getJSONArray("Subjects").length());
		// The node id is "S:" + subject id + ":" + project id + ":0". Each mapping appears in the
		// string as ",name$".
		final String maps = new JSONObject(call("/SearchEngine/getMappings.erwin", "nodeId", "S:" + load + ":" + project + ":0"))
				.getString("mappingsString");
		assertTrue(maps.contains(",DA Customers map$") && maps.contains(",DA Orders map$"), maps);
	}

	/**
	 * Counts history rows by text match on their JSON description. For type X the second pattern
	 * is %"objectTypeId":"X"%, so each call of the sync for that type adds one row.
	 */
	private static int syncsOf(final String objectTypeId) throws Exception {
		return column("SELECT HISTORYID FROM RM_HISTORY WHERE OBJECTTYPEID = ? AND HISTORYDESCRIPTION LIKE '%\"ASSET_SYNC_END\"%' "
				+ "AND HISTORYDESCRIPTION LIKE ?", AMMObjectTypes.DISCOVER_ASSETS_ID, "%\"objectTypeId\":\"" + objectTypeId + "\"%").size();
	}

	/**
	 * Polls at most 600 times, 100 ms apart (about 60 seconds), and stops as soon as the count
	 * exceeds the baseline; the final assert fails with the type if it never does.
	 */
	private static void awaitSyncOf(final String objectTypeId, final int before) throws Exception {
		for (int i = 0; i < 600 && syncsOf(objectTypeId) <= before; i++) {
			Thread.sleep(100);
		}
		assertTrue(syncsOf(objectTypeId) > before, "no sync of object type " + objectTypeId);
	}

	/**
	 * One hit per page, sorted by Name_str ascending over all object types, so a page number
	 * selects exactly one asset.
	 */
	private static JSONObject search(final String text, final String format, final String filters, final int pageNumber) throws Exception {
		return new JSONObject(call("/SearchEngine/getDatacardsData.erwin", "filterText", text, "searchFormat", format, "filterByOptions", filters, "sortBy",
				"{\"Name_str\":\"ASC\"}", "pageSize", 1, "pageNumber", pageNumber, "objectType", "All"));
	}

	@Test
	void theIndexIsSyncedOnRequestAndOnScheduleButHoldsNoAssetWithoutALicence() throws Exception {
		system("DA Indexed Sales");
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, DEFINITION) VALUES ('DA Indexed customer', 'A buyer')");
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, DEFINITION) VALUES ('DA Indexed order', 'A purchase')");
		// Baselines are taken before the sync, because history rows from earlier runs remain.
		final int termSyncs = syncsOf(AMMObjectTypes.BGM_TERM_ID);
		final int systemSyncs = syncsOf(AMMObjectTypes.SM_SYSTEM_ID);
		// The request only starts the sync; Status true does not mean it has finished, hence the
		// wait below.
		assertTrue(new JSONObject(call("/SearchEngine/deleteandsync.erwin", "selectedModules",
				AMMObjectTypes.SM_SYSTEM_ID + "," + AMMObjectTypes.BGM_TERM_ID)).getBoolean("Status"));
		awaitSyncOf(AMMObjectTypes.BGM_TERM_ID, termSyncs);
		// The metadata types are not even listed for a sync while no licence enables the metadata module.
		assertEquals(systemSyncs, syncsOf(AMMObjectTypes.SM_SYSTEM_ID));

		// A sync job scheduled from the settings for one asset type runs on the scheduler.
		final int codesetSyncs = syncsOf(AMMObjectTypes.CSM_CODESET_ID);
		// A one-off job for a single asset type; its run shows up in the same history as a
		// requested sync.
		final String scheduled = call("/ammschedular/scheduleAMMJob.erwin", "jobConfigJSON", new JSONObject().put("jobName", "DA codeset sync")
				.put("objectTypeId", AMMObjectTypes.DISCOVER_ASSETS_ID).put("assetTypeId", AMMObjectTypes.CSM_CODESET_ID).put("period", "once")
				.toString());
		assertTrue(scheduled.startsWith("success`"), scheduled);
		awaitSyncOf(AMMObjectTypes.CSM_CODESET_ID, codesetSyncs);

		// Each visited type is written only when the licence enables its module, which none loaded here does:
		// a search by name, or by type and page, finds none of the terms.
		final JSONObject byName = search("DA Indexed", "", "[]", 0);
		assertEquals(0, byName.getLong("TOTAL_HITS"));
		assertEquals(0, byName.getJSONArray("WRONG_SPELL_SUGGESTIONS").length());
		final JSONObject byType = search("", "", "{\"objectTypeId\":[\"" + AMMObjectTypes.BGM_TERM_ID + "\"]}", 1);
		assertEquals(0, byType.getLong("TOTAL_HITS"));
		assertEquals(0, byType.getJSONArray("DATA").length());
	}

	/** Turns the licence's switches of the metadata, mapping and glossary modules on or off, as a loaded licence would. */
	private static void moduleSwitches(final boolean on) throws Exception {
		// The fields are static, so setBoolean takes a null target. The change holds for the whole
		// JVM until it is turned back.
		for (final String name : new String[] { "enableMetadataManager", "enableMappingManager", "enableBusinessGlossaryManager" }) {
			final Field field = Authorizer.class.getDeclaredField(name);
			field.setAccessible(true);
			field.setBoolean(null, on);
		}
	}

	@Test
	void behindTheModuleSwitchesASyncIndexesEachAssetTypeThatASearchFindsByFilterAndPage() throws Exception {
		// One asset of each indexed type, all named with a common word so one likeSearch covers
		// them; the two terms give a type with two hits.
		final int sales = system("Zephyr Sales");
		final int prod = environment(sales, "Zephyr Sales", "ZEPHYR_PROD");
		final int orders = table(sales, prod, "ZEPHYR_PROD", "ZEPHYR_ORDERS");
		column(sales, prod, "ZEPHYR_PROD", "ZEPHYR_ORDERS", orders, "ZEPHYR_TOTAL");
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME) VALUES ('Zephyr revenue')");
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME) VALUES ('Zephyr margin')");
		final int project = Integer.parseInt(call("/Projects/saveProject.erwin", "projectName", "Zephyr Project", "projectDescription", "",
				"projectETL", "SQL").split("`")[1]);
		final int load = insert("INSERT INTO SUBJECT_DETAILS (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Zephyr Load', ?, -1)", project);
		insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, MAP_SPEC_VERSION, STATUS, CREATED_BY, CREATED_DATE_TIME) "
				+ "VALUES ('Zephyr map', ?, ?, 1.0, 'Active', 'Administrator', CURRENT_TIMESTAMP)", project, load);
		// types, syncs and the names below line up by index.
		final String[] types = { AMMObjectTypes.SM_SYSTEM_ID, AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_COLUMN_ID, AMMObjectTypes.BGM_TERM_ID,
				AMMObjectTypes.MM_MAPPING_ID };
		final int[] syncs = new int[types.length];
		for (int i = 0; i < types.length; i++) {
			syncs[i] = syncsOf(types[i]);
		}
		// The flags are on only during the sync. They are off again before searching, which shows
		// that the search reads the index and not the flags.
		moduleSwitches(true);
		try {
			assertTrue(new JSONObject(call("/SearchEngine/deleteandsync.erwin", "selectedModules", String.join(",", types))).getBoolean("Status"));
			for (int i = 0; i < types.length; i++) {
				awaitSyncOf(types[i], syncs[i]);
			}
			moduleSwitches(false);
			// The expected first hit per type is the lowest name in ascending order; for terms
			// that is "Zephyr margin" before "Zephyr revenue". optQuery gives null when DATA is
			// empty.
			final String[] names = { "Zephyr Sales", "ZEPHYR_ORDERS", "ZEPHYR_TOTAL", "Zephyr margin", "Zephyr map" };
			for (int i = 0; i < types.length; i++) {
				final JSONObject found = search("Zephyr", "likeSearch", "{\"objectTypeId\":[\"" + types[i] + "\"]}", 0);
				assertEquals(names[i], found.getJSONArray("DATA").optQuery("/0/Name"), types[i] + ": " + found);
			}
			// Past the first page (0), a page is asked by its number counted from 1: the second is 2.
			final JSONObject second = search("Zephyr", "likeSearch", "{\"objectTypeId\":[\"" + AMMObjectTypes.BGM_TERM_ID + "\"]}", 2);
			assertEquals(2, second.getLong("TOTAL_HITS"));
			assertEquals("Zephyr revenue", second.getJSONArray("DATA").optQuery("/0/Name"), second.toString());
		} finally {
			// Runs even if an assert fails, so later tests start with the flags off and with these
			// types gone from the index.
			moduleSwitches(false);
			// The index holds no asset again, as without a licence.
			for (final String type : types) {
				call("/SearchEngine/deletebyselectedobject.erwin", "selectedObject", type);
			}
		}
	}

	/**
	 * A custom asset type of the glossary with one catalog, assigned to the signed-in user, and one object in it; the type's id. The
	 * type has a data value score configuration and the object an SDI description, without which the sync indexes no custom object.
	 */
	private static String customTypeWithObject(final String type, final String object) throws Exception {
		// Both ids of the new type are read back by its name, since the add answers only "true".
		assertEquals("true", call("/customtype/addNewCustomType.erwin", "name", type, "entityTitle", type, "description", "", "imageIcon", "aWNvbg==",
				"moduleId", "63", "enabled", "true"));
		final String objectTypeId = column("SELECT OBJECT_TYPE_ID FROM BG_CUSTOM_TYPES WHERE NAME = ?", type).get(0);
		final String catalogTypeId = column("SELECT CATALOG_TYPE_ID FROM BG_CUSTOM_TYPES WHERE NAME = ?", type).get(0);
		// Stores the data value score configuration as given, as JSON text.
		try (Connection c = ADSConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("UPDATE BG_CUSTOM_TYPES SET DVS_MASTER = ? WHERE NAME = ?")) {
			ps.setString(1, "{\"SCORE_ENABLED\":true,\"SCORE_NAME\":\"Value\",\"SCORE_WEIGHTAGE\":{\"DQ_SCORE_WEIGHTAGE\":0,\"USER_RATINGS_WEIGHTAGE\":0,"
					+ "\"COMPLETENESS_WEIGHTAGE\":100},\"SCORE_CLASSIFICATION\":{\"HIGH\":{\"KEY\":\"High\",\"VALUE\":70},\"MEDIUM\":{\"KEY\":\"Medium\",\"VALUE\":40},"
					+ "\"LOW\":{\"KEY\":\"Low\",\"VALUE\":0},\"SCORE_DISPLAY_OPTION\":\"SCORE\"}}");
			ps.setString(2, type);
			ps.executeUpdate();
		}
		// The category answer is "success`" followed by the new catalog id.
		final int catalog = Integer.parseInt(call("/bgmcategory/saveBGMCategory.erwin", "categoryName", type + " catalog", "categoryDescription", "",
				"catalogTypeId", catalogTypeId, "parentCategoryId", "0").substring("success`".length()));
		// Assigns the catalog to the user through its catalog type, as environments are assigned.
		insert("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)", catalog,
				catalogTypeId, ((UserDetails) session.getAttribute("userDetails")).getId(), AMMObjectTypes.ADS_USER_ID);
		// The object save answer splits on ':', and its second field is the new object id used for
		// the SDI row.
		final String saved = call("/customobject/saveCustomObject.erwin", "catalogId", catalog, "objectTypeId", objectTypeId, "name", object,
				"description", "about " + object, "definition", "", "dataGovernance", "[]", "sdiValuesJSON", "[]");
		insert("INSERT INTO SDI_ASSOCIATIONS (OBJECT_ID, OBJECT_TYPE_ID, SDI_DESCRIPTION) VALUES (?, ?, 'none')", Integer.parseInt(saved.split(":")[1]),
				objectTypeId);
		return objectTypeId;
	}

	/** The names of the assets named like "Quasar" that a search in the session finds. */
	private static List<String> quasars(final MockHttpSession in) throws Exception {
		final String path = "/SearchEngine/getDatacardsData.erwin";
		// Uses the given session, not the shared one, so the permissions of that session's user
		// decide what is found; page size 20 keeps all matches on page 0.
		return names(new JSONObject(WebAppTestSupport.text(WebAppTestSupport.perform(in, post(path).param("filterText", "Quasar").param("searchFormat",
				"likeSearch").param("filterByOptions", "[]").param("pageSize", "20").param("pageNumber", "0").param("objectType", "All"), path)))
				.getJSONArray("DATA"), "Name");
	}

	@Test
	void aUserAllowedToViewOneCustomAssetTypeFindsOnlyObjectsOfThatType() throws Exception {
		final String shown = customTypeWithObject("DA Shown Type", "Quasar shown");
		final String hidden = customTypeWithObject("DA Hidden Type", "Quasar hidden");
		// The role is inserted only when absent, so a rerun does not add it twice. Its one
		// permission ends with the shown type's id.
		if (RolePermissionCache.getRoleByName("DA Shown Viewer") == null) {
			try (Connection c = ADSConnectionPool.getConnection(); Statement st = c.createStatement()) {
				st.executeUpdate("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES ('com.ads.roles.DA~ShownViewer', 'DA Shown Viewer', 'DI')");
				st.executeUpdate("INSERT INTO MM_ROLE_PERMISSIONS (MMROLE_ID, PERMISSION_ID, ENABLED) VALUES ('com.ads.roles.DA~ShownViewer', "
						+ "'com.ads.mm.permission.bgm.customobjects.catalog.customobjects.viewcobject_" + shown + "', 1)");
			}
			// Both caches are refreshed after the insert so the new role and its permission can be
			// seen; getRoleByName reads the permission cache.
			RoleManager2.refresh();
			RolePermissionCache.refreshCache();
		}
		final int[] syncs = { syncsOf(shown), syncsOf(hidden) };
		moduleSwitches(true);
		try {
			assertTrue(new JSONObject(call("/SearchEngine/deleteandsync.erwin", "selectedModules", shown + "," + hidden)).getBoolean("Status"));
			awaitSyncOf(shown, syncs[0]);
			awaitSyncOf(hidden, syncs[1]);
			moduleSwitches(false);
			// The administrator finds the objects of both types, a user allowed to view only one of them those of that one.
			assertEquals(List.of("Quasar hidden", "Quasar shown"), quasars(session));
			// A second session whose roles are replaced by the viewer role alone, so only that
			// role's permission applies.
			final MockHttpSession viewer = WebAppTestSupport.signedIn();
			((UserDetails) viewer.getAttribute("userDetails")).setRolesVo(new ArrayList<>(List.of(RolePermissionCache.getRoleByName("DA Shown Viewer"))));
			assertEquals(List.of("Quasar shown"), quasars(viewer));
		} finally {
			moduleSwitches(false);
			for (final String type : new String[] { shown, hidden }) {
				call("/SearchEngine/deletebyselectedobject.erwin", "selectedObject", type);
			}
		}
	}

	/**
	 * The grid's rows, total and position are under Data.
	 */
	private static JSONObject reportPage(final int reportId, final int posStart, final int count, final String filter) throws Exception {
		return new JSONObject(call("/SearchEngine/getReportsData.erwin", "report_id", reportId, "posStart", posStart, "count", count, "filterParams",
				filter)).getJSONObject("Data");
	}

	@Test
	void aReportsRowsAreShownByPageAndFilter() throws Exception {
		for (final String name : new String[] { "DA Report Alpha", "DA Report Beta", "DA Report Gamma" }) {
			system(name);
		}
		// The report's definition is JSON holding the query whose rows the report shows.
		final int report = insert("INSERT INTO REPM_REPORTS (REPORT_NAME, REPORT_DEFINITION) VALUES ('DA Systems', ?)", new JSONObject()
				.put("reportQuery", "SELECT SYSTEM_NAME FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME LIKE 'DA Report %' ORDER BY SYSTEM_NAME").toString());
		// The grid asks from its 1-based row on.
		final JSONObject second = reportPage(report, 2, 2, "null");
		assertEquals(3, second.getInt("total_count"));
		assertEquals(1, second.getInt("pos"));
		// Each row is an object whose data array holds the cell values.
		assertEquals("[[\"DA Report Beta\"],[\"DA Report Gamma\"]]", new JSONArray(second.getJSONArray("rows").toList().stream()
				.map(row -> ((java.util.Map<?, ?>) row).get("data")).toList()).toString());
		// The lower-case "gamma" matches "DA Report Gamma", so the filter does not depend on case.
		final JSONObject filtered = reportPage(report, 1, 25, "{\"SYSTEM_NAME\":\"gamma\"}");
		assertEquals(1, filtered.getInt("total_count"));
		assertEquals("[\"DA Report Gamma\"]", filtered.getJSONArray("rows").getJSONObject(0).getJSONArray("data").toString());
	}

	@Test
	void customViewsAreSavedChangedAndDeletedOnce() throws Exception {
		// The answer splits on '`': field 0 is "true" and field 2 is the new view's id.
		final String[] saved = call("/SearchEngine/addCustomView.erwin", "customViewArray", new JSONObject().put("viewName", "DA Open tables")
				.put("description", "Tables in use").put("criteria", "{\"objectTypeId\":[\"3\"]}").put("isForAllUsers", "false").toString()).split("`");
		assertEquals("true", saved[0]);
		call("/SearchEngine/addCustomView.erwin", "customViewArray", new JSONObject().put("viewName", "DA Terms").put("description", "")
				.put("criteria", "{}").put("isForAllUsers", "true").toString());

		// A field left out of the change keeps its value.
		assertEquals("success", call("/SearchEngine/updateCustomView.erwin", "updatedCustomViewArray",
				new JSONObject().put("id", saved[2]).put("viewName", "DA Used tables").toString()));
		// containsAll is used because the user may have other views.
		final JSONArray views = new JSONObject(call("/SearchEngine/getCustomViews.erwin")).getJSONArray("Output");
		assertTrue(names(views, "name").containsAll(List.of("DA Terms", "DA Used tables")), views.toString());
		final JSONObject view = find(views, "id", saved[2]);
		assertEquals("Tables in use", view.getString("description"));
		assertEquals("{\"objectTypeId\":[\"3\"]}", view.getString("criteria"));

		assertTrue(call("/SearchEngine/deleteCustomView.erwin", "customViewId", saved[2]).startsWith("success`"));
		// Deleting or changing it again finds no view of the user's to delete or change.
		assertTrue(call("/SearchEngine/deleteCustomView.erwin", "customViewId", saved[2]).startsWith("failure`"));
		// After the delete, the changed view no longer belongs to the user, so the change is not
		// answered with success.
		assertFalse(call("/SearchEngine/updateCustomView.erwin", "updatedCustomViewArray",
				new JSONObject().put("id", saved[2]).put("viewName", "DA Gone").toString()).startsWith("success"));
		assertFalse(names(new JSONObject(call("/SearchEngine/getCustomViews.erwin")).getJSONArray("Output"), "name").contains("DA Used tables"));
	}

	/** The hits of a search of the index for assets of the types, with their facet counts. */
	private static long hits(final Query query) throws Exception {
		// Passes start 0, 10 results and true, and takes TopDocs from the answer under TOP_DOCS;
		// only the total count is returned.
		return ((TopDocs) new DiscoverAssetsIndex((UserDetails) session.getAttribute("userDetails")).searchWithFacets(query, 0, 10, null, null, true)
				.get("TOP_DOCS")).totalHits.value;
	}

	@Test
	void aSearchUnderWayWhileAnAssetTypeIsDeletedFromTheIndexFinishesOnTheIndexItBegan() throws Exception {
		// Two bare documents of object types that no real asset uses; each type is both a text
		// field and a doc-values field, so it can be matched and faceted.
		final SearchIndexWriter writer = new SearchIndexWriter((UserDetails) session.getAttribute("userDetails"));
		final List<Document> documents = new ArrayList<>();
		for (final String type : new String[] { "9901", "9902" }) {
			final Document document = new Document();
			document.add(new TextField("objectTypeId", type, Store.YES));
			document.add(new SortedDocValuesField("objectTypeId", new BytesRef(type)));
			documents.add(document);
		}
		writer.addDocuments(documents, true);
		// A query that matches either type; on the full index it finds 2.
		final Query both = DiscoverAssetsIndex.buildMultiValueQuery("objectTypeId", List.of("9901", "9902"));
		// The search of both types stops once begun, until the deletion of one of them has had its time.
		final CountDownLatch begun = new CountDownLatch(1);
		final CountDownLatch resume = new CountDownLatch(1);
		// createWeight runs once the search already holds its IndexSearcher. It signals that
		// moment, blocks until resumed, then builds the weight of the rewritten query on that same
		// searcher, so the search can only see the index as it was when it began.
		final Query held = new Query() {
			@Override
			public Weight createWeight(final IndexSearcher searcher, final ScoreMode mode, final float boost) throws java.io.IOException {
				begun.countDown();
				try {
					resume.await();
				} catch (final InterruptedException e) {
					throw new IllegalStateException(e);
				}
				return searcher.createWeight(searcher.rewrite(both), mode, boost);
			}

			@Override public void visit(final QueryVisitor visitor) { }
			@Override public String toString(final String field) { return "held " + both; }
			// Identity equality keeps any query cache from treating two held queries as the same
			// one.
			@Override public boolean equals(final Object other) { return this == other; }
			@Override public int hashCode() { return System.identityHashCode(this); }
		};
		final AtomicReference<Object> found = new AtomicReference<>();
		// Stores the count, or whatever was thrown, so an error becomes a failed assert in the
		// main thread.
		final Thread search = new Thread(() -> {
			try {
				found.set(hits(held));
			} catch (final Throwable e) {
				found.set(e);
			}
		});
		search.start();
		// Waiting on begun ensures the deletion starts only once the search holds its searcher.
		begun.await();
		final Thread deletion = new Thread(() -> writer.deleteSelectedModuleData(List.of("9902"), true));
		deletion.start();
		// Gives the deletion up to 2 seconds before the search is released; the bound keeps the
		// test from hanging if the deletion waits on the search.
		deletion.join(2000);
		resume.countDown();
		search.join();
		deletion.join();
		try {
			// The held search still counts both types, while a search started after the deletion
			// finds only 9901.
			assertEquals(2L, found.get());
			// A search begun after the deletion no longer finds the deleted type.
			assertEquals(1L, hits(both));
		} finally {
			// Removes the remaining test type, leaving none of these documents in the index.
			writer.deleteSelectedModuleData(List.of("9901"), true);
		}
	}
}
