/*
 * Drives the system manager, environment, metadata, tag, mapping and migration screens through
 * MockMvc with one signed-in session, and checks answers in response text, request or session
 * attributes and directly in the database. Systems and environments come from the system and
 * environment helpers of SystemEnvironmentHelperTest, because creating them through the screens
 * ends at the licence. Tables and columns are then added through their forms with table and
 * column, whose 'success`id`…' answers give the ids later steps split out. Features that finish in
 * the background are checked by bounded polling loops. Tests that change a static flag or the
 * metadata configuration restore it in finally blocks.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import static com.brivonix.systemmanager.util.SystemEnvironmentHelperTest.environment;
import static com.brivonix.systemmanager.util.SystemEnvironmentHelperTest.system;

import com.brivonix.systemmanager.util.SystemEnvironmentHelperTest;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.cat.action.CatFixtures;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.raldaro.spring.WebAppTestSupport;
import com.security.LineageGraphSyncTest;
import com.security.EnvironmentXmlWriter;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The system manager screens (SystemManager, SystemManagerEnvironments) behind the licence check. */
public class SystemManagerTest {

	/**
	 * The administrator session that call and post send every request with.
	 */
	private static MockHttpSession session;

	@BeforeAll
	public static void signIn() throws Exception {
		// Signs in this class and also the environment helper, whose system and environment
		// fixtures the tests rely on.
		session = WebAppTestSupport.signedIn();
		SystemEnvironmentHelperTest.signIn();
	}

	static MvcResult call(final MockHttpServletRequestBuilder request, final String path, final String... params) throws Exception {
		// params are read as name/value pairs two at a time; an odd count indexes past the end of
		// the array and throws.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return WebAppTestSupport.perform(session, request, path);
	}

	static String post(final String path, final String... params) throws Exception {
		// The builder is named in full because an unqualified post inside this class resolves to
		// this method.
		return WebAppTestSupport.text(call(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(path), path, params));
	}

	/** Adds a table through the table form; its answer ("success`id`…" when added). */
	public static String table(final int systemId, final String systemName, final String env, final int envId, final String name) throws Exception {
		// Every field of the table form is sent, the qualified, logical and physical names all set
		// to the one name; split on '`', element 1 of a success answer is the new table id.
		return post("/systemmanager/addTable.erwin", "fullyQualifiedTableName", name, "com.ads.sm.table.logicaltabname", name,
				"com.ads.sm.table.physicaltablename", name, "sensitiveDataIndicatorList", "[]", "systemId", String.valueOf(systemId),
				"com.ads.sm.table.envname", env, "com.ads.sm.table.sysname", systemName, "sceId", String.valueOf(envId), "type", "TABLE",
				"databaseType", "SQL Server", "com.ads.sm.table.def", "", "com.ads.sm.table.cmnts", "");
	}

	@Test
	void systemsAreListedEditedSearchedAndDeletedWhileCreatingOneEndsAtTheLicence() throws Exception {
		// Creating a system through the screen fails with a licence message, which is why the
		// systems used below come from the system helper.
		final String created = post("/systemmanager/saveSystem.erwin", "systemName", "SMW Created");
		assertTrue(created.startsWith("authfailure`") && created.contains("license"), created);

		// Each system gets a DEV environment holding one table, so both have content to list and
		// search.
		final int orders = system("SMW Orders");
		table(orders, "SMW Orders", "DEV", environment(orders, "SMW Orders", "DEV"), "ORDERS");
		final int billing = system("SMW Billing");
		table(billing, "SMW Billing", "DEV", environment(billing, "SMW Billing", "DEV"), "INVOICES");
		// Validation answers 'false' for a taken name and 'true' for the name whose creation was
		// refused, showing the refused system was never stored.
		assertEquals("false", post("/systemmanager/validateSystemName.erwin", "systemName", "SMW Orders"));
		assertEquals("true", post("/systemmanager/validateSystemName.erwin", "systemName", "SMW Created"));
		final String listed = post("/systemmanager/loadSystems.erwin");
		assertTrue(listed.contains("SMW Orders") && listed.contains("SMW Billing") && !listed.contains("SMW Created"), listed);

		// Saving the description and then reading the details form proves the edit was stored.
		post("/systemmanager/saveEditSystemDetails.erwin", "systemId", String.valueOf(orders), "systemName", "SMW Orders",
				"systemDescr", "Orders of the shop", "sensitiveDataIndicatorList", "[]");
		final String details = post("/systemmanager/editSystemDetails.erwin", "systemId", String.valueOf(orders));
		assertTrue(details.contains("Orders of the shop"), details);

		// The results go to the systemSearchList session attribute, not the response; 'smw o' must
		// match 'SMW Orders' regardless of case, while 'SMW Billing' has no such run of letters.
		post("/systemmanager/doGlobalSearch.erwin", "searchString", "smw o", "filterOptions", "{\"searchoption\":\"Contains\"}");
		final String found = String.valueOf(session.getAttribute("systemSearchList"));
		assertTrue(found.contains("SMW Orders") && !found.contains("SMW Billing"), found);

		// The delete answers at once, before the removal is finished.
		assertTrue(post("/systemmanager/deleteSystem.erwin", "systemId", String.valueOf(orders), "systemName", "SMW Orders").startsWith("true"));
		// the system and its environments are deleted in the background
		for (int i = 0; i < 50 && post("/systemmanager/loadSystems.erwin").contains("SMW Orders"); i++) {
			// Polls up to 50 times at 200 ms, about ten seconds, until the list stops naming the
			// system; the assertion after the loop fails if it never disappears.
			Thread.sleep(200);
		}
		assertFalse(post("/systemmanager/loadSystems.erwin").contains("SMW Orders"));
	}

	/** The environment form's JSON: every field it sends, empty but the ones given. */
	static String environmentForm(final String... fields) {
		// Each key in the space-separated list becomes com.ads.mm.stb.<key> with an empty value,
		// then the typed defaults are set, and the given pairs are put last so they override any
		// default.
		final JSONObject form = new JSONObject();
		for (String key : ("authenticationtype businessentitytype client connectionpooltype databaseoptions enabledqsync envdataprofilescore "
				+ "envdqscore envversion envversionlabel fielddelimiter filemgttype kerberosprincipal maximumconnnectionpartition "
				+ "minimumconnnectionpartition numberofpartitions productionenvname productionsystemname repsysinffileloc rowdelimiter "
				+ "sysenvapprinst sysenvdbdomain sysenvdbmsinstsch sysenvdbmsnamedsn sysenvdbtype sysenvdburl sysenvdbusrname sysenvdrvname "
				+ "sysenvintendusedesc sysenvipaddrhostname sysenvname sysenvnote sysenvport sysenvserosver sysenvserplt sysenvtype systemnumber").split(" ")) {
			form.put("com.ads.mm.stb." + key, "");
		}
		// These fields are not plain strings: a boolean flag, a numeric port and two JSON arrays
		// sent as text.
		form.put("com.ads.mm.stb.isauthorized", false).put("com.ads.mm.stb.sshport", 0).put("dmModel", false)
				.put("sensitiveDataIndicatorList", "[]").put("dataGovernance", "[]");
		for (int i = 0; i < fields.length; i += 2) {
			form.put(fields[i], fields[i + 1]);
		}
		return form.toString();
	}

	@Test
	void environmentsAreListedEditedAndDeletedWhileCreatingOrVersioningOneEndsAtTheLicence() throws Exception {
		final int sys = system("SMW Env System");
		// A new environment through the form is refused at the licence, so DEV and QA below come
		// from the environment helper.
		final String created = post("/systemmanagerenvironments/saveSystemEnvironment.erwin", "systemId", String.valueOf(sys), "flag", "new",
				"jsonData", environmentForm("com.ads.mm.stb.sysenvname", "PROD", "com.ads.mm.stb.sysenvdbtype", "SQL Server"));
		assertTrue(created.startsWith("authfailure`") && created.contains("license"), created);

		final int dev = environment(sys, "SMW Env System", "DEV");
		final int qa = environment(sys, "SMW Env System", "QA");
		// Environment name checks ignore case: 'qa' is taken because QA exists, while PROD is
		// free.
		assertEquals("false", post("/systemmanagerenvironments/validateSystemEnvName.erwin", "systemId", String.valueOf(sys), "systemEnvName", "qa"));
		assertEquals("true", post("/systemmanagerenvironments/validateSystemEnvName.erwin", "systemId", String.valueOf(sys), "systemEnvName", "PROD"));

		// Renames QA to TEST through the edit form; oldSysEnvName names the environment being
		// changed.
		post("/systemmanagerenvironments/editEnvironmentById.erwin", "systemId", String.valueOf(sys), "objectId", String.valueOf(qa),
				"oldSysEnvName", "QA", "jsonData", environmentForm("com.ads.mm.stb.sysenvname", "TEST", "com.ads.mm.stb.sysenvdbtype", "SQL Server",
						"com.ads.mm.stb.sysenvintendusedesc", "Acceptance tests"));
		// environments sorts the names, so the expected list does not depend on the screen's
		// order.
		assertEquals(List.of("DEV", "TEST"), environments(sys));

		// Versioning answers a fixed failure text, and the environment list stays as it was.
		final String versioned = post("/systemmanagerenvironments/versionEnvironment.erwin", "versionJsonData", new JSONObject()
				.put("environmentName", "DEV").put("environmentVersion", "1.00").put("versionLabel", "v2").put("changeDescription", "next")
				.put("systemId", sys).put("sce_id", dev).toString());
		assertEquals("false`Failed to Version Environment", versioned);
		assertEquals(List.of("DEV", "TEST"), environments(sys));

		// Deleting all versions of TEST leaves DEV as the only environment.
		assertTrue(post("/systemmanagerenvironments/deleteEnvironment.erwin", "systemId", String.valueOf(sys), "environmentId", String.valueOf(qa),
				"deletionState", "All Versions", "sysEnvironmentName", "TEST").startsWith("true`"));
		assertEquals(List.of("DEV"), environments(sys));
	}

	/** Points the LIVE environment at this machine's PostgreSQL as the scan user, as the environment form saves it. */
	private static void connectToThisMachine(final int sys, final int live) throws Exception {
		// Only name, type, URL, driver and user are set in the form; every other field stays
		// empty, and the password is stored separately through saveEnvPassword.
		post("/systemmanagerenvironments/editEnvironmentById.erwin", "systemId", String.valueOf(sys), "objectId", String.valueOf(live),
				"oldSysEnvName", "LIVE", "jsonData", environmentForm("com.ads.mm.stb.sysenvname", "LIVE", "com.ads.mm.stb.sysenvdbtype", "PostgreSQL",
						"com.ads.mm.stb.sysenvdburl", "jdbc:postgresql://127.0.0.1:5432/postgres", "com.ads.mm.stb.sysenvdrvname", "org.postgresql.Driver",
						"com.ads.mm.stb.sysenvdbusrname", "smwscan"));
	}

	@Test
	void aSavedEnvironmentsConnectionTestPassesWithItsPasswordOnly() throws Exception {
		final int sys = system("SMW Connected System");
		final int live = environment(sys, "SMW Connected System", "LIVE");
		connectToThisMachine(sys, live);
		// The wrong password is saved first and the right one second on the same environment, so
		// the answer must end in '`true' only on the second pass.
		for (String password : List.of("guess", "smwscan")) {
			assertEquals("true", post("/systemmanager/saveEnvPassword.erwin", "sceId", String.valueOf(live), "newPwd", password));
			final String tested = post("/systemmanager/testDbConnection.erwin", "systemId", String.valueOf(sys), "envName", "LIVE");
			assertEquals("smwscan".equals(password), tested.endsWith("`true"), tested);
		}
	}

	/** An environment saved without an authentication type is connected and validated like any other; one with no connection row is not valid. */
	@Test
	void anEnvironmentWithoutAnAuthenticationTypeConnectsAndAnUnknownOneIsNotValid() throws Exception {
		final int sys = system("SMW Untyped System");
		final int live = environment(sys, "SMW Untyped System", "LIVE");
		connectToThisMachine(sys, live);
		// The password is stored before the authentication type is cleared, so the missing type is
		// the only difference from a passing connection.
		assertEquals("true", post("/systemmanager/saveEnvPassword.erwin", "sceId", String.valueOf(live), "newPwd", "smwscan"));
		// Clears the column directly in the table, as an environment saved without an
		// authentication type holds it.
		CatFixtures.insert("UPDATE SYS_CON_ENVIRONMENTS SET AUTHENTICATION_TYPE = NULL WHERE SCE_ID = " + live);
		assertEquals("true", post("/systemmanager/isConnectionExist.erwin", "systemId", String.valueOf(sys), "envName", "LIVE"));
		final com.brivonix.systemmanager.dataloading.MetaDataLoader loader = new com.brivonix.systemmanager.dataloading.MetaDataLoader();
		// The loader validates by system id and environment name; NONE names no environment of the
		// system and fails.
		assertTrue(loader.validateConnection(String.valueOf(sys), "LIVE"));
		assertFalse(loader.validateConnection(String.valueOf(sys), "NONE"));
	}

	@Test
	void aUserAssignedToOneEnvironmentFindsOnlyItsTablesInTheGlobalSearch() throws Exception {
		final int sys = system("SMW Search System");
		final int mine = environment(sys, "SMW Search System", "MINE");
		final int other = environment(sys, "SMW Search System", "OTHER");
		table(sys, "SMW Search System", "MINE", mine, "SMW_SOUGHT_MINE");
		table(sys, "SMW Search System", "OTHER", other, "SMW_SOUGHT_OTHER");
		// Removes OTHER's assignment, so a session without the master permission is assigned only
		// MINE.
		unassign(other);
		final MockHttpSession user = withoutMasterPermission();
		final String path = "/systemmanager/doGlobalSearch.erwin";
		// The static flag is shared by every test in the JVM, so its value is saved here and
		// restored in finally.
		final boolean enforced = ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM;
		ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM = true;
		try {
			// The search runs on the restricted session, and its results land in that session's
			// tableSearchResult attribute read below.
			WebAppTestSupport.perform(user, org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(path).param("searchString", "smw_sought")
					.param("filterOptions", "{\"searchoption\":\"Contains\"}"), path);
		} finally {
			ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM = enforced;
		}
		final String found = String.valueOf(user.getAttribute("tableSearchResult"));
		assertTrue(found.contains("SMW_SOUGHT_MINE") && !found.contains("SMW_SOUGHT_OTHER"), found);
	}

	/** The environments the environments screen lists for a system, by name. */
	@SuppressWarnings("unchecked")
	static List<String> environments(final int systemId) throws Exception {
		final String path = "/systemmanagerenvironments/loadSystemEnvironments.erwin";
		// The listing stores SystemEnvironmentVO objects in the systemEnvironments attribute; the
		// names are sorted so assertions compare fixed lists.
		final List<SystemEnvironmentVO> listed = (List<SystemEnvironmentVO>) call(get(path), path, "systemId", String.valueOf(systemId))
				.getRequest().getAttribute("systemEnvironments");
		return listed.stream().map(SystemEnvironmentVO::getSysEnvironmentName).sorted().collect(Collectors.toList());
	}

	/** Adds a column through the column form; its answer ("success`id`…" when added). */
	public static String column(final int systemId, final String env, final int envId, final String table, final String tableId, final String name,
			final String dataType) throws Exception {
		// Like table, a success answer's second '`' field is the new column id; the table is named
		// both by its name and by its stmId.
		return post("/systemmanager/addColumn.erwin", "com.ads.sm.column.columnname", name, "com.ads.sm.column.logicalcolname", name,
				"com.ads.sm.column.physicalcolumnname", name, "com.ads.sm.column.datatype", dataType, "sensitiveDataIndicatorList", "[]",
				"systemId", String.valueOf(systemId), "envName", env, "sceId", String.valueOf(envId), "tablename", table, "stmId", tableId,
				"databaseType", "SQL Server");
	}

	@Test
	void aTablesColumnsAreFoundProfiledAndChartedAndItsFormsShowTheirSensitivityClasses() throws Exception {
		final int sys = system("SMW Column Form");
		final int dev = environment(sys, "SMW Column Form", "DEV");
		// Element 1 of 'success`id`…' is the new table id, passed on to the column form.
		final String tableId = table(sys, "SMW Column Form", "DEV", dev, "CUSTOMERS").split("`")[1];
		final String columnId = column(sys, "DEV", dev, "CUSTOMERS", tableId, "EMAIL", "VARCHAR").split("`")[1];
		// The column id looked up by system, environment, table and column names must equal the id
		// the add returned.
		assertEquals(columnId, post("/systemmanager/getColumnId.erwin", "systemName", "SMW Column Form", "environmentName", "DEV", "tableName",
				"CUSTOMERS", "columnName", "EMAIL"));
		// The new-table form lists existing tables as id:flag:name, and with one table in DEV that
		// is the single entry.
		assertEquals(tableId + ":true:CUSTOMERS", new JSONObject(post("/systemmanager/loadNewTablePropertiesForm.erwin", "sysenvId", String.valueOf(dev),
				"envName", "DEV", "dbType", "SQL Server", "systemName", "SMW Column Form")).getString("alltableNames"));
		// A profile of 8 rows with 3 unique values is inserted for the column; the profile screen,
		// asked with the table id and objectTypeId 3, must return exactly those numbers for EMAIL.
		CatFixtures.insert("INSERT INTO SM_COLUMN_DATA_PROFILE (STCM_ID, TOTAL_ROWS, UNIQUE_VALUES) VALUES (?, 8, 3)", Integer.parseInt(columnId));
		final JSONObject profile = new JSONArray(post("/systemmanagerenvironments/getColumnDataProfile.erwin", "objectId", tableId, "objectTypeId",
				"3")).getJSONObject(0);
		assertEquals("EMAIL 8 3", profile.getString("columnName") + " " + profile.getLong("totalRows") + " " + profile.getLong("uniqueValues"));
		// The int that CatFixtures.insert returns serves as the new class id, associated here with
		// the column's id.
		final int sdiClass = CatFixtures.insert("INSERT INTO SM_CLASSIFICATION_SDI (SDI_CLASS_NAME) VALUES ('SMW Contact')");
		CatFixtures.insert("INSERT INTO SDI_ASSOCIATIONS (OBJECT_ID, OBJECT_TYPE_ID, SDI_CLASS_ID) VALUES (?, 4, ?)", Integer.parseInt(columnId), sdiClass);
		// The bar chart for the system reports one classified object under DEV, in the key named
		// by the class id.
		final JSONObject bar = new JSONObject(post("/systemmanagerenvironments/getSensitiveBarChartData.erwin", "objectId", String.valueOf(sys),
				"systemId", String.valueOf(sys), "objectType", "1", "enforceUserAssignment", "false")).getJSONArray("DATA").getJSONObject(0);
		assertEquals("DEV 1", bar.getString("OBJECT_NAME") + " " + bar.getInt(String.valueOf(sdiClass)));
		// The column form must name the class associated with the column.
		final JSONObject form = new JSONObject(post("/systemmanager/loadColumnPropertiesForm.erwin", "systemId", String.valueOf(sys), "envName",
				"DEV", "tableName", "CUSTOMERS", "columnName", "EMAIL", "columnId", columnId)).getJSONObject("columnVo");
		assertEquals(columnId + " SMW Contact", form.getString("stcmid") + " " + form.getString("sdiClassificationName"));
		// Associating the same class with the table id makes the table form show it too.
		CatFixtures.insert("INSERT INTO SDI_ASSOCIATIONS (OBJECT_ID, OBJECT_TYPE_ID, SDI_CLASS_ID) VALUES (?, 3, ?)", Integer.parseInt(tableId), sdiClass);
		final JSONObject table = new JSONObject(post("/systemmanager/loadTablePropertiesForm.erwin", "systemId", String.valueOf(sys), "envName",
				"DEV", "systemName", "SMW Column Form", "tableName", "CUSTOMERS", "tableId", tableId)).getJSONObject("tableVoObj");
		assertEquals("CUSTOMERS SMW Contact", table.getString("tableName") + " " + table.getString("sdiClassificationName"));
	}

	@Test
	void theSystemsTreesShowTheirEnvironmentsWithVersionAndAuthor() throws Exception {
		final int sys = system("SMW Env Tree");
		final int dev = environment(sys, "SMW Env Tree", "DEV");
		// The environment row is given a database type, entity type, active status and DRAFT 0
		// directly, before both tree screens are read.
		CatFixtures.insert("UPDATE SYS_CON_ENVIRONMENTS SET DATABASE_TYPE = 'SQL Server', BUSINESS_ENTITY_TYPE = 'Environment', STATUS = 'Active', "
				+ "DRAFT = 0 WHERE SCE_ID = ?", dev);
		final JSONObject tree = new JSONArray(post("/systemmanager/loadSystemsAndEnvironments.erwin", "systemId", String.valueOf(sys)))
				.getJSONObject(0).getJSONArray("envList").getJSONObject(0);
		final JSONObject listed = new JSONArray(post("/systemmanager/getSmSysEnvironments.erwin", "systemId", String.valueOf(sys))).getJSONObject(0);
		// The tree's first environment and the flat list's first entry must agree on id, version
		// 1.00, creator and type.
		for (JSONObject env : List.of(tree, listed)) {
			assertEquals(dev + " 1.00 Administrator ENVIRONMENT", env.getString("id") + " " + env.getString("VERSION") + " "
					+ env.getString("createdBy") + " " + env.getString("TYPE"), env.toString());
		}
	}

	@Test
	void aSystemsBusinessPropertiesShowItsSensitivityClasses() throws Exception {
		final int sys = system("SMW Sensitive");
		// The returned int is used as the class id in the association with the system.
		final int sdiClass = CatFixtures.insert("INSERT INTO SM_CLASSIFICATION_SDI (SDI_CLASS_NAME) VALUES ('SMW Personal')");
		CatFixtures.insert("INSERT INTO SDI_ASSOCIATIONS (OBJECT_ID, OBJECT_TYPE_ID, SDI_CLASS_ID) VALUES (?, 1, ?)", sys, sdiClass);
		final String path = "/metadataservlet/loadSystemProperties.erwin";
		// The system's business properties come back as a map in the systemBusHm attribute, whose
		// values must include the class name.
		final Object properties = call(get(path), path, "sysId", String.valueOf(sys), "propType", "business").getRequest().getAttribute("systemBusHm");
		assertTrue(((java.util.Map<?, ?>) properties).containsValue("SMW Personal"), String.valueOf(properties));
	}

	@Test
	void theMetadataStatisticsCountTheEnterpriseAndASystem() throws Exception {
		final int sys = system("SMW Statistics");
		final int dev = environment(sys, "SMW Statistics", "DEV");
		final String tableId = table(sys, "SMW Statistics", "DEV", dev, "ORDERS").split("`")[1];
		column(sys, "DEV", dev, "ORDERS", tableId, "ORDER_ID", "INT");
		column(sys, "DEV", dev, "ORDERS", tableId, "AMOUNT", "DECIMAL");
		// ENTERPRISE statistics are asked with objectId 0, SYSTEM statistics with the system id.
		final JSONArray enterprise = new JSONArray(post("/systemmanager/getMetadataStatistics.erwin", "level", "ENTERPRISE", "objectId", "0"));
		final JSONArray system = new JSONArray(post("/systemmanager/getMetadataStatistics.erwin", "level", "SYSTEM", "objectId", String.valueOf(sys)));
		// The system holds one table with two columns, so its sorted counts are COLUMNS_COUNT 2
		// and TABLES_COUNT 1.
		assertEquals(List.of("COLUMNS_COUNT 2", "TABLES_COUNT 1"), counts(system));
		// The enterprise system count is compared with a direct count of the table, so systems
		// added by other tests do not matter.
		assertTrue(counts(enterprise).contains("SYSTEMS_COUNT " + CatFixtures.column("SELECT COUNT(*) FROM SYSTEM_DEFINITION_DETAILS").get(0)),
				enterprise.toString());
	}

	/** The plain counts of a statistics answer, as "id count". */
	private static List<String> counts(final JSONArray statistics) {
		// Keeps entries whose objectCount is a number, writes each as 'id count', drops any
		// ENVIRONMENTS entry and sorts, so one table of two columns yields COLUMNS_COUNT 2 then
		// TABLES_COUNT 1.
		return statistics.toList().stream().map(s -> (java.util.Map<?, ?>) s).filter(s -> s.get("objectCount") instanceof Number)
				.map(s -> s.get("id") + " " + s.get("objectCount")).filter(s -> !s.startsWith("ENVIRONMENTS")).sorted().collect(Collectors.toList());
	}

	@SuppressWarnings("unchecked")
	private static List<String> listed(final String path, final String attribute, final Function<Object, String> name, final String... params)
			throws Exception {
		// Runs a GET with the name/value params and maps each row of the named request attribute
		// to a string with the given function, sorted.
		final List<Object> rows = (List<Object>) call(get(path), path, params).getRequest().getAttribute(attribute);
		return rows.stream().map(name).sorted().collect(Collectors.toList());
	}

	private static List<String> tables(final int envId) throws Exception {
		// systemId 0 and an empty environment name are sent; the environment is chosen by
		// globalSysEnviId alone.
		return listed("/systemmanagerenvironments/loadTables.erwin", "tableslist", t -> ((TablesVo) t).getTableName(), "systemId", "0",
				"globalSysEnviId", String.valueOf(envId), "isArchiveFlag", "false", "envName", "");
	}

	private static List<String> columns(final String tableId) throws Exception {
		// Each column is written as name:datatype, for example AMOUNT:DECIMAL.
		return listed("/systemmanagerenvironments/loadColumns.erwin", "columnslist", c -> ((TableColumnVo) c).getColumnName() + ":"
				+ ((TableColumnVo) c).getColumnDataType(), "tableId", tableId, "envName", "", "tableName", "");
	}

	@Test
	void columnsOfTheChosenSchemasThatMatchTheSearchAreTaggedInTheBackground() throws Exception {
		final int sys = system("SMW Tagged System");
		final int dev = environment(sys, "SMW Tagged System", "DEV");
		// Three tables in schemas SALES, STAGE and HR, each with an _ID column and one other
		// column.
		for (String[] table : new String[][] { { "SALES", "ORDERS", "ORDER_ID", "AMOUNT" }, { "STAGE", "ORDERS_RAW", "ORDER_ID", "LOADED" },
				{ "HR", "STAFF", "STAFF_ID", "NAME" } }) {
			final String tableId = table(sys, "SMW Tagged System", "DEV", dev, table[1]).split("`")[1];
			column(sys, "DEV", dev, table[1], tableId, table[2], "INT");
			column(sys, "DEV", dev, table[1], tableId, table[3], "INT");
			try (Connection c = ADSConnectionPool.getConnection(); Statement st = c.createStatement()) {
				// table sends no schema, so the schema is written onto the table row directly.
				st.execute("UPDATE SYSTEM_TABLE_METADATA SET SCHEMA_NAME = '" + table[0] + "' WHERE STM_ID = " + tableId);
			}
		}
		// The answer is 'success`' followed by the new tag id, which is cut out here.
		final String tag = post("/tagsaction/addTag.erwin", "tagTypeIds", "-1", "name", "SMW Keys", "description", "Keys", "isPublished", "true")
				.substring("success`".length());
		// the schemas are one comma-separated list, which the given SQL splits with dbo.Split
		final String answer = WebAppTestSupport.text(WebAppTestSupport.perform(session, org.springframework.test.web.servlet.request.MockMvcRequestBuilders
				.post("/tagsaction/doTagsBulkUpdate.erwin").contentType(org.springframework.http.MediaType.APPLICATION_JSON).content(new JSONObject()
						.put("operation", "append").put("objectTypeId", 4).put("master", true).put("environmentId", String.valueOf(dev))
						.put("schemaName", "SALES,STAGE").put("searchCriteria", new JSONObject().put("STCM.COLUMN_NAME", "_ID"))
						.put("uncheckedObjectTypes", new JSONObject().put("3", new JSONArray()).put("4", new JSONArray()))
						.put("taggedObjectTypes", new JSONObject().put("4", new JSONArray())).put("existingTagsSelected", new JSONArray().put(Integer.parseInt(tag)))
						.toString()), "/tagsaction/doTagsBulkUpdate.erwin"));
		// The bulk update answers at once with text starting '"true`', quotes included, while the
		// tagging itself runs in the background.
		assertTrue(answer.startsWith("\"true`"), answer);
		List<String> tagged = List.of();
		// Polls up to 100 times at 100 ms until two tagged columns are found.
		for (int i = 0; i < 100 && tagged.size() < 2; i++) {
			Thread.sleep(100);
			tagged = com.brivonix.cat.action.CatFixtures.column("SELECT CONCAT(T.TABLE_NAME, '.', C.COLUMN_NAME) FROM ADS_ASSOCIATIONS A JOIN "
					+ "SYSTEM_TABLE_COLUMNS_METADATA C ON C.STCM_ID = A.SOURCE_OBJECT_ID JOIN SYSTEM_TABLE_METADATA T ON T.STM_ID = C.STM_ID WHERE "
					+ "A.SOURCE_OBJECT_TYPE_ID = 4 AND A.TARGET_OBJECT_ID = ? ORDER BY 1", Integer.parseInt(tag));
		}
		// Only the _ID columns of the SALES and STAGE tables are tagged; STAFF.STAFF_ID lies in
		// HR, outside the chosen schemas, and the other columns do not match.
		assertEquals(List.of("ORDERS.ORDER_ID", "ORDERS_RAW.ORDER_ID"), tagged);
	}

	@Test
	void tablesAndColumnsAreAddedListedEditedAndDeleted() throws Exception {
		final int sys = system("SMW Table System");
		final int dev = environment(sys, "SMW Table System", "DEV");
		final String orders = table(sys, "SMW Table System", "DEV", dev, "ORDERS").split("`")[1];
		table(sys, "SMW Table System", "DEV", dev, "CUSTOMERS");
		// Only the difference between the answers for a taken and a free name is checked, not
		// their text.
		final String taken = post("/systemmanager/validateSystemEnvTableName.erwin", "systemEnvId", String.valueOf(dev), "tableName", "ORDERS", "tableId", "0");
		final String free = post("/systemmanager/validateSystemEnvTableName.erwin", "systemEnvId", String.valueOf(dev), "tableName", "ITEMS", "tableId", "0");
		assertFalse(taken.equals(free), taken);
		assertTrue(column(sys, "DEV", dev, "ORDERS", orders, "ORDER_ID", "INT").startsWith("success`"));
		final String amount = column(sys, "DEV", dev, "ORDERS", orders, "AMOUNT", "DECIMAL").split("`")[1];
		// Both tables are listed, sorted by name.
		assertEquals(List.of("CUSTOMERS", "ORDERS"), tables(dev));
		assertEquals(List.of("AMOUNT:DECIMAL", "ORDER_ID:INT"), columns(orders));
		// mapping rows that use the table and column, as source and as target; the same names in another system stay
		final List<Integer> rows = LineageGraphSyncTest.mapping(LineageGraphSyncTest.insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('SMW Renames')"),
				"SMW Renames", "SMW Table System.DEV.ORDERS.AMOUNT", "SMW Table System.DEV.ARCHIVE.AMOUNT", "SMW Table System.DEV.STAGE.AMOUNT",
				"SMW Table System.DEV.ORDERS.AMOUNT", "SMW Other System.DEV.ORDERS.AMOUNT", "SMW Other System.DEV.ARCHIVE.AMOUNT");

		// Renaming ORDERS to SALES_ORDERS answers 'true' at once; the mapping rows that name the
		// table are rewritten in the background, while the other system's ORDERS.AMOUNT row keeps
		// its name.
		assertEquals("true", post("/systemmanager/saveTableProperties.erwin", "stmId", orders, "systemId", String.valueOf(sys),
				"fullyQualifiedTableName", "SALES_ORDERS", "oldTableName", "ORDERS", "com.ads.sm.table.logicaltabname", "Sales orders",
				"com.ads.sm.table.physicaltablename", "SALES_ORDERS", "com.ads.sm.table.envname", "DEV", "com.ads.sm.table.sysname",
				"SMW Table System", "sensitiveDataIndicatorList", "[]", "databaseType", "SQL Server"));
		// the mapping rows follow in the background
		assertEquals(List.of("ORDERS.AMOUNT>ARCHIVE.AMOUNT", "SALES_ORDERS.AMOUNT>ARCHIVE.AMOUNT", "STAGE.AMOUNT>SALES_ORDERS.AMOUNT"),
				mappingRows(rows, "STAGE.AMOUNT>SALES_ORDERS.AMOUNT"));
		// Renaming AMOUNT to TOTAL with type MONEY must carry the new column name into the same
		// rows.
		assertEquals("true", post("/systemmanager/saveColumnProperties.erwin", "stcmId", amount, "systemId", String.valueOf(sys),
				"systemName", "SMW Table System", "sysEnvName", "DEV", "tableName", "SALES_ORDERS", "com.ads.sm.column.columnname", "TOTAL",
				"oldColumName", "AMOUNT", "com.ads.sm.column.logicalcolname", "Amount", "com.ads.sm.column.physicalcolumnname", "TOTAL", "com.ads.sm.column.datatype", "MONEY",
				"sensitiveDataIndicatorList", "[]", "databaseType", "SQL Server"));
		// Both listings show the two renames.
		assertEquals(List.of("CUSTOMERS", "SALES_ORDERS"), tables(dev));
		assertEquals(List.of("ORDER_ID:INT", "TOTAL:MONEY"), columns(orders));
		assertEquals(List.of("ORDERS.AMOUNT>ARCHIVE.AMOUNT", "SALES_ORDERS.TOTAL>ARCHIVE.AMOUNT", "STAGE.AMOUNT>SALES_ORDERS.TOTAL"),
				mappingRows(rows, "STAGE.AMOUNT>SALES_ORDERS.TOTAL"));
		// the column's changed properties follow into the rows that read it as their source
		List<String> types = List.of();
		// Polls until the first row's source data type reads MONEY, the type just saved.
		for (int i = 0; i < 100 && !types.contains("MONEY"); i++) {
			Thread.sleep(100);
			types = CatFixtures.column("SELECT SRC_COL_DATATYPE FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = ?", rows.get(0));
		}
		assertEquals(List.of("MONEY"), types);

		// Deleting the column and then the table leaves only ORDER_ID, then only CUSTOMERS.
		assertEquals("true", post("/systemmanager/deleteColumn.erwin", "stcmId", amount, "stmId", orders));
		assertEquals(List.of("ORDER_ID:INT"), columns(orders));
		assertEquals("true", post("/systemmanager/deleteTable.erwin", "tableId", orders, "envId", String.valueOf(dev)));
		assertEquals(List.of("CUSTOMERS"), tables(dev));
	}

	/** The mapping rows as "source table.column>target table.column", once they hold the awaited one (a sync runs in the background). */
	private static List<String> mappingRows(final List<Integer> rows, final String awaited) throws Exception {
		// The row ids are joined with commas into the query's IN list.
		final String ids = rows.stream().map(String::valueOf).collect(Collectors.joining(","));
		List<String> found = List.of();
		// The first read runs without delay and up to 99 more follow at 100 ms until the awaited
		// entry appears; the last read is returned either way, so the caller's assertion shows
		// what was found.
		for (int i = 0; i < 100 && !found.contains(awaited); i++) {
			Thread.sleep(i == 0 ? 0 : 100);
			// A row's xpath is preferred over its column name when set, so JSON rows show their
			// paths.
			found = com.brivonix.cat.action.CatFixtures.column("SELECT CONCAT(SRC_TABLE_NAME, '.', COALESCE(SRC_XPATH, SRC_COLUMN_NAME), '>', "
					+ "TGT_TABLE_NAME, '.', COALESCE(TGT_XPATH, TGT_COLUMN_NAME)) FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID IN (" + ids + ") ORDER BY 1");
		}
		return found;
	}

	@Test
	void aRenamedJsonObjectCarriesItsNewPathIntoTheMappingRowsBelowIt() throws Exception {
		final int sys = system("SMW Json System");
		final int dev = environment(sys, "SMW Json System", "DEV");
		final String orders = table(sys, "SMW Json System", "DEV", dev, "orders").split("`")[1];
		final List<Integer> rows = LineageGraphSyncTest.mapping(LineageGraphSyncTest.insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('SMW Json')"),
				"SMW Json", "SMW Json System.DEV.orders.id", "SMW Json System.DEV.flat.id", "SMW Json System.DEV.orders.id",
				"SMW Json System.DEV.flat.code", "SMW Json System.DEV.flat.ref", "SMW Json System.DEV.orders.ref");
		// the rows' paths: two below root.orders, one below root.orders_old, a table of the same name elsewhere in the document
		LineageGraphSyncTest.sql("UPDATE MAPPING_SPECIFICATION SET SRC_XPATH = CASE MAP_SEQ_ID WHEN ? THEN 'root.orders.id' WHEN ? THEN "
				+ "'root.orders_old.id' ELSE 'root.flat.ref' END, TGT_XPATH = CASE MAP_SEQ_ID WHEN ? THEN 'root.orders.ref' ELSE 'root.flat.id' END "
				+ "WHERE MAP_SEQ_ID IN (?, ?, ?)", rows.get(0), rows.get(1), rows.get(2), rows.get(0), rows.get(1), rows.get(2));

		// The table is renamed with xpath root.orders; the binds follow the placeholders, so row 0
		// reads root.orders.id, row 1 root.orders_old.id, and row 2 writes root.orders.ref.
		assertEquals("true", post("/systemmanager/saveTableProperties.erwin", "stmId", orders, "systemId", String.valueOf(sys),
				"fullyQualifiedTableName", "purchases", "oldTableName", "orders", "com.ads.sm.table.logicaltabname", "purchases",
				"com.ads.sm.table.physicaltablename", "purchases", "com.ads.sm.table.envname", "DEV", "com.ads.sm.table.sysname",
				"SMW Json System", "com.ads.sm.table.xpath", "root.orders", "sensitiveDataIndicatorList", "[]", "databaseType", "JSON"));
		// Rows whose path lies below root.orders change both table and path, as in
		// purchases.root.purchases.id; the root.orders_old row only shares a prefix and keeps
		// both, and flat paths stay.
		assertEquals(List.of("flat.root.flat.ref>purchases.root.purchases.ref", "orders.root.orders_old.id>flat.root.flat.id",
				"purchases.root.purchases.id>flat.root.flat.id"), mappingRows(rows, "purchases.root.purchases.id>flat.root.flat.id"));
	}

	@Test
	void theTablesTreeOfAUserWhoChoseSomeTablesListsOnlyThose() throws Exception {
		final int sys = system("SMW Chosen Tables");
		final int dev = environment(sys, "SMW Chosen Tables", "DEV");
		final String orders = table(sys, "SMW Chosen Tables", "DEV", dev, "ORDERS").split("`")[1];
		table(sys, "SMW Chosen Tables", "DEV", dev, "CUSTOMERS");
		final String items = table(sys, "SMW Chosen Tables", "DEV", dev, "ITEMS").split("`")[1];
		// ORDERS and ITEMS are saved as the chosen tables; finally resets the configuration to an
		// empty object so later tests see every table.
		post("/configurationservlet/setMMMetadataConfiguration.erwin", "mmMetadataConfig",
				new JSONObject().put("CONFIG_MM_TREE_MD_TABLES", new JSONArray().put(orders).put(items)).toString());
		try {
			// the tree of root tables (hierarchical view) and of every table
			for (String view : new String[] { "TABLE", "ENTITY" }) {
				final String path = "/systemmanager/loadTables.erwin";
				// Both views must give ITEMS then ORDERS and leave out CUSTOMERS.
				final List<String> listed = ((List<?>) call(get(path), path, "systemId", String.valueOf(sys), "sysEnvName", "DEV", "configTree", "y",
						"userdata", "ENVIRONMENT", "dataview", view, "databaseType", "Flat File", "envNodeId", "").getRequest().getAttribute("tablesList"))
						.stream().map(t -> ((TablesVo) t).getTableName()).collect(Collectors.toList());
				assertEquals(List.of("ITEMS", "ORDERS"), listed, view);
			}
			// The metadata tree for the environment must give three nodes, the second being ITEMS.
			final JSONArray nodes = new JSONArray(post("/metadataservlet/getMetadataTreeNodes.erwin", "nodeId", sys + ":SMW Tree System:DEV",
					"type", "ENVIRONMENT", "configTree", "y"));
			assertEquals(3, nodes.length(), nodes.toString());
			assertEquals("ITEMS", new JSONObject(nodes.getString(1)).getString("ENTITY"));
		} finally {
			post("/configurationservlet/setMMMetadataConfiguration.erwin", "mmMetadataConfig", "{}");
		}
	}

	@Test
	void upstreamAndDownstreamOfAColumnFollowEveryMappingHop() throws Exception {
		// STAGE.ID feeds CORE.ID, which feeds MART.ID and REPORT.ID; a loop back to STAGE ends the walk
		final int project = LineageGraphSyncTest.insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('SMW Lineage')");
		// Each mapping call takes source/target pairs: STAGE to CORE here; the next adds CORE to
		// MART and REPORT, REPORT back to STAGE, and an unrelated OTHER to SIDE.
		LineageGraphSyncTest.mapping(project, "SMW Load", "SMWL.DEV.STAGE.ID", "SMWL.DEV.CORE.ID");
		LineageGraphSyncTest.mapping(project, "SMW Publish", "SMWL.DEV.CORE.ID", "SMWL.DEV.MART.ID", "SMWL.DEV.CORE.ID", "SMWL.DEV.REPORT.ID",
				"SMWL.DEV.REPORT.ID", "SMWL.DEV.STAGE.ID", "SMWL.DEV.OTHER.ID", "SMWL.DEV.SIDE.ID");
		final String stats = "/systemmanagerenvironments/loadIndirectImactStatistics.erwin";
		// tableName takes a comma list; for MART and OTHER with column ID the counts must be 4
		// upstream and 1 downstream.
		final Object counts = call(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(stats), stats, "systemName", "SMWL",
				"envName", "DEV", "tableName", "MART,OTHER", "columnName", "ID").getRequest().getAttribute("loadimpactstatics");
		assertEquals("{Upstream_Impact=4, DownStream_Impact=1}", String.valueOf(counts));

		// Upstream of MART and downstream of STAGE both reach the same four hops, the walk ending
		// at the loop back to STAGE; MART feeds nothing, so its downstream is empty.
		assertEquals(List.of("CORE>MART", "CORE>REPORT", "REPORT>STAGE", "STAGE>CORE"), lineage("getUpstreamgridForColumn", "getUpstreamgrid", "MART"));
		assertEquals(List.of("CORE>MART", "CORE>REPORT", "REPORT>STAGE", "STAGE>CORE"), lineage("getDownstreamgridForColumn", "getDownstreamgrid", "STAGE"));
		assertEquals(List.of(), lineage("getDownstreamgridForColumn", "getDownstreamgrid", "MART"));
	}

	/** The lineage grid of column ID of a table of SMWL.DEV as "source table>target table". */
	private static List<String> lineage(final String action, final String attribute, final String table) throws Exception {
		// Posts the named action for column ID and maps each MappingSpecificationVo in the named
		// attribute to 'source>target', sorted.
		final String path = "/systemmanagerenvironments/" + action + ".erwin";
		return ((List<?>) call(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(path), path, "systemName", "SMWL", "envName",
				"DEV", "tableName", table, "columnName", "ID").getRequest().getAttribute(attribute)).stream()
				.map(r -> ((MappingSpecificationVo) r).getSourceTable() + ">" + ((MappingSpecificationVo) r).getTargetTable()).sorted()
				.collect(Collectors.toList());
	}

	@Test
	void theDdlOfAnEnvironmentOrOfItsChosenTablesIsGenerated() throws Exception {
		final int sys = system("SMW DDL System");
		final int dev = environment(sys, "SMW DDL System", "DEV");
		final String orders = table(sys, "SMW DDL System", "DEV", dev, "ORDERS").split("`")[1];
		column(sys, "DEV", dev, "ORDERS", orders, "ORDER_ID", "INT");
		final String customers = table(sys, "SMW DDL System", "DEV", dev, "CUSTOMERS").split("`")[1];
		column(sys, "DEV", dev, "CUSTOMERS", customers, "NAME", "VARCHAR");

		// SM_TREE_ENV asks for the DDL of every table in the environment.
		final JSONObject request = new JSONObject().put("targetDatabaseType", "SQLSERVER").put("environmentId", dev).put("viewType", "SM_TREE_ENV");
		JSONObject ddl = new JSONObject(post("/systemmanagerenvironments/generateDDL.erwin", "objectDetails", request.toString()));
		assertTrue(ddl.getBoolean("success"), ddl.toString());
		// The pattern accepts any quoting around names by allowing a non-space prefix and non-word
		// characters after them.
		assertTrue(ddl.getString("data").matches("(?s).*CREATE TABLE \\S*ORDERS\\W* \\(\\s*\\S*ORDER_ID\\W* INT.*"), ddl.getString("data"));
		assertTrue(ddl.getString("data").contains("CUSTOMERS"), ddl.getString("data"));

		// SM_TREE_TABLE with one table id limits the DDL to CUSTOMERS.
		request.put("viewType", "SM_TREE_TABLE").put("objectItems", new JSONObject().put("tables", new JSONArray().put(new JSONObject().put("id", customers))));
		ddl = new JSONObject(post("/systemmanagerenvironments/generateDDL.erwin", "objectDetails", request.toString()));
		assertTrue(ddl.getString("data").contains("CUSTOMERS") && !ddl.getString("data").contains("ORDERS"), ddl.getString("data"));

		// An environment id this test never created gives success false.
		request.put("environmentId", 987654).put("viewType", "SM_TREE_ENV");
		ddl = new JSONObject(post("/systemmanagerenvironments/generateDDL.erwin", "objectDetails", request.toString()));
		assertFalse(ddl.getBoolean("success"), ddl.toString());
	}

	@Test
	void twoEnvironmentsAndTwoTablesAreCompared() throws Exception {
		final int sys = system("SMW Compare System");
		final int v1 = environment(sys, "SMW Compare System", "V1");
		final int v2 = environment(sys, "SMW Compare System", "V2");
		final String kept1 = table(sys, "SMW Compare System", "V1", v1, "KEPT").split("`")[1];
		table(sys, "SMW Compare System", "V1", v1, "DROPPED");
		final String kept2 = table(sys, "SMW Compare System", "V2", v2, "KEPT").split("`")[1];
		column(sys, "V1", v1, "KEPT", kept1, "CODE", "varchar");
		column(sys, "V2", v2, "KEPT", kept2, "CODE", "nvarchar");

		final String path = "/metadataservlet/compareEnvironments.erwin";
		// The environment comparison answers cell markup, in which DROPPED appears only under V1.
		final String environments = WebAppTestSupport.text(call(get(path), path, "ids", v1 + "," + v2, "loadFlag", "tableCmp", "viewType", "SM_TREE"));
		assertTrue(environments.contains("<cell>V1</cell><cell>DROPPED</cell>") && !environments.contains("<cell>V2</cell><cell>DROPPED</cell>"), environments);
		final String tables = post("/metadataservlet/compareTables.erwin", "ids", kept1 + "," + kept2, "loadFlag", "columnCmp", "viewType", "SM_TREE");
		// The table comparison names the CODE column and includes Data Type, the property that
		// differs: varchar in one, nvarchar in the other.
		assertTrue(tables.contains("Data Type") && tables.contains("CODE"), tables);
	}

	@Test
	void anEnvironmentIsExportedAsAnXmlFileAndReadBackWithItsUserColumnSetupAndWarnings() throws Exception {
		final int sys = system("SMW Export System");
		final int dev = environment(sys, "SMW Export System", "DEV");
		final String orders = table(sys, "SMW Export System", "DEV", dev, "ORDERS").split("`")[1];
		table(sys, "SMW Export System", "DEV", dev, "EMPTY_TABLE");
		column(sys, "DEV", dev, "ORDERS", orders, "ORDER_ID", "INT");
		try (Connection c = ADSConnectionPool.getConnection(); Statement st = c.createStatement()) {
			// User-defined fields are set directly so the read-back can show which are kept; the
			// environment's timestamps are set as well.
			st.execute("UPDATE SYSTEM_TABLE_METADATA SET USER_DEFINED1 = 'kept', USER_DEFINED2 = 'dropped' WHERE STM_ID = " + orders);
			st.execute("UPDATE SYS_CON_ENVIRONMENTS SET CREATED_DATETIME = CURRENT_TIMESTAMP, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP WHERE SCE_ID = " + dev);
		}

		final String path = "/systemmanagerenvironments/exportEnvironment.erwin";
		// The export answers a zip; its first entry is copied to a temp file for the reader.
		final byte[] zip = call(get(path), path, "exportEnvDetails", new JSONObject().put("environmentId", String.valueOf(dev)).toString())
				.getResponse().getContentAsByteArray();
		final Path file = Files.createTempFile("smw-export", ".xml");
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			assertTrue(in.getNextEntry() != null, "the export holds the environment's file");
			Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
		}

		final List<String> warnings = new ArrayList<>();
		// With true every user-defined field is read, and the list collects warnings, here one for
		// the table without columns.
		SMEnvironment read = EnvironmentXmlWriter.readEnvironment(file.toString(), true, warnings, "Administrator", false);
		assertEquals("DEV", read.getSystemEnvironmentName());
		assertEquals(List.of("Table EMPTY_TABLE has no columns"), warnings);
		assertEquals("dropped", table(read, "ORDERS").getUserDefined2());

		// With false the same list argument names the user columns to keep, so UserDefined1
		// survives and UserDefined2 is null.
		read = EnvironmentXmlWriter.readEnvironment(file.toString(), false, new ArrayList<>(List.of("UserDefined1")), "Administrator", false);
		assertEquals("kept", table(read, "ORDERS").getUserDefined1());
		assertEquals(null, table(read, "ORDERS").getUserDefined2());
	}

	private static SMTable table(final SMEnvironment environment, final String name) {
		// Searches the tables of every schema and matches by name suffix, so a qualified name also
		// matches; throws when none is found.
		return environment.getSchemas().stream().flatMap(s -> s.getTables().stream()).filter(t -> t.getTableName().endsWith(name)).findFirst()
				.orElseThrow();
	}
	/** The systems a metadata tree of getAllValues lists, of those named "SMW Tree …". */
	@SuppressWarnings("unchecked")
	private static List<String> treeSystems(final MockHttpSession in, final String... params) throws Exception {
		// Params are sent pairwise as in call, but on the given session; only systems named 'SMW
		// Tree…' are kept, so other tests' systems do not affect the list.
		final MockHttpServletRequestBuilder request = get("/metadataservlet/getAllValues.erwin");
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		final List<SystemDetailsVO> systems = (List<SystemDetailsVO>) WebAppTestSupport.perform(in, request, "/metadataservlet/getAllValues.erwin")
				.getRequest().getAttribute("systems");
		return systems.stream().map(SystemDetailsVO::getSystemName).filter(n -> n.startsWith("SMW Tree")).collect(Collectors.toList());
	}

	/** A system with one environment holding one table of the type; the environment is assigned to the administrator or not. */
	private static int treeSystem(final String name, final String tableType, final boolean assigned) throws Exception {
		// The table's TYPE is written directly after the add; a null type leaves the environment
		// without a table.
		final int sys = system(name);
		final int env = environment(sys, name, "DEV");
		if (tableType != null) {
			final String table = table(sys, name, "DEV", env, "T_" + tableType).split("`")[1];
			CatFixtures.insert("UPDATE SYSTEM_TABLE_METADATA SET TYPE = ? WHERE STM_ID = ?", tableType, Integer.parseInt(table));
		}
		if (!assigned) {
			unassign(env);
		}
		return env;
	}

	/** A session of a user without the master permission, who sees only the environments assigned to him. */
	private static MockHttpSession withoutMasterPermission() throws Exception {
		// A fresh sign-in whose role list is emptied, so none of the user's roles grants the
		// master permission.
		final MockHttpSession user = WebAppTestSupport.signedIn();
		((UserDetails) user.getAttribute("userDetails")).setRolesVo(new ArrayList<>());
		return user;
	}

	private static void unassign(final int environment) throws Exception {
		// Deletes the association rows of source type 2 for the environment id, the rows this
		// user's assignment rests on.
		CatFixtures.insert("DELETE FROM ADS_ASSOCIATIONS WHERE SOURCE_OBJECT_ID = ? AND SOURCE_OBJECT_TYPE_ID = 2", environment);
	}

	@Test
	void theMetadataTreesListTheSystemsHoldingTheirKindOfTablesAndAUserSeesOnlyAssignedOnes() throws Exception {
		treeSystem("SMW Tree Tables", "TABLE", true);
		treeSystem("SMW Tree Components", "COMPONENT", true);
		treeSystem("SMW Tree Unassigned", "VIEW", false);
		treeSystem("SMW Tree Empty", null, true);

		// The environment tree lists the TABLE and VIEW systems, the component tree the COMPONENT
		// one, the mapping tree all three, and the system without a table appears in none.
		assertEquals(List.of("SMW Tree Tables", "SMW Tree Unassigned"), treeSystems(session, "isOnlyEnvs", "true"));
		assertEquals(List.of("SMW Tree Components"), treeSystems(session, "isComponentTree", "true"));
		assertEquals(List.of("SMW Tree Components", "SMW Tree Tables", "SMW Tree Unassigned"), treeSystems(session, "isMapping", "true"));

		// The restricted user loses the unassigned system from every tree.
		final MockHttpSession user = withoutMasterPermission();
		assertEquals(List.of("SMW Tree Tables"), treeSystems(user, "isOnlyEnvs", "true"));
		assertEquals(List.of("SMW Tree Components"), treeSystems(user, "isComponentTree", "true"));
		assertEquals(List.of("SMW Tree Components", "SMW Tree Tables"), treeSystems(user, "isMapping", "true"));
	}

	@Test
	void theMetadataConfigurationTreeChecksTheChosenEnvironmentsAndTables() throws Exception {
		final int whole = system("SMW Config Whole");
		final int wholeDev = environment(whole, "SMW Config Whole", "DEV");
		final String a1 = table(whole, "SMW Config Whole", "DEV", wholeDev, "A1").split("`")[1];
		final String a2 = table(whole, "SMW Config Whole", "DEV", wholeDev, "A2").split("`")[1];
		final int part = system("SMW Config Part");
		final int partDev = environment(part, "SMW Config Part", "DEV");
		final String b1 = table(part, "SMW Config Part", "DEV", partDev, "B1").split("`")[1];
		final String b2 = table(part, "SMW Config Part", "DEV", partDev, "B2").split("`")[1];
		final int hidden = system("SMW Config Hidden");
		unassign(environment(hidden, "SMW Config Hidden", "DEV"));
		// The whole DEV environment of one system is chosen, and only table B1 of the other.
		post("/configurationservlet/setMMMetadataConfiguration.erwin", "mmMetadataConfig", new JSONObject()
				.put("CONFIG_MM_TREE_MD_ENVIRONMENTS", new JSONArray().put(String.valueOf(wholeDev)))
				.put("CONFIG_MM_TREE_MD_TABLES", new JSONArray().put(b1)).toString());

		// Wrapped in a Function so both sessions share it; checked exceptions are rethrown
		// unchecked.
		final Function<MockHttpSession, String> tree = in -> {
			try {
				return (String) WebAppTestSupport.perform(in, get("/metadataservlet/loadMMMetadataConfigTreeXML.erwin"),
						"/metadataservlet/loadMMMetadataConfigTreeXML.erwin").getRequest().getAttribute("metadataConfigTreeXMLStr");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
		final String xml = tree.apply(session);
		// Node ids are system:environment:table; A1 and A2 are checked through their chosen
		// environment, B1 on its own, and B2's node carries ' im0' instead of the checked mark.
		for (String[] node : new String[][] { { whole + ":" + wholeDev + ":" + a1, "checked" }, { whole + ":" + wholeDev + ":" + a2, "checked" },
				{ part + ":" + partDev + ":" + b1, "checked" }, { part + ":" + partDev + ":" + b2, " im0" } }) {
			assertTrue(xml.contains("id='" + node[0] + "' call='1' child='0' " + node[1]), node[0] + " in " + xml);
		}
		// The administrator's tree still holds the unassigned system's node.
		assertTrue(xml.contains("id='" + hidden + "' call='1' child='1'"), xml);

		final MockHttpSession user = withoutMasterPermission();
		final String assigned = tree.apply(user);
		// The restricted user sees the chosen B1 but not the unassigned system.
		assertTrue(assigned.contains("id='" + part + ":" + partDev + ":" + b1 + "'") && !assigned.contains("SMW Config Hidden"), assigned);
	}

	@Test
	void aTableWithoutASchemaIsPreviewedFromAnOracleEnvironment() throws Exception {
		// An in-memory H2 database in Oracle mode; DB_CLOSE_DELAY=-1 keeps it alive after this
		// connection closes, so the preview can still read the table.
		final String url = "jdbc:h2:mem:smwpreview;MODE=Oracle;DB_CLOSE_DELAY=-1";
		try (Connection source = java.sql.DriverManager.getConnection(url, "sa", "smwpreview"); Statement st = source.createStatement()) {
			// One table without a schema prefix, holding one row.
			st.execute("CREATE TABLE IF NOT EXISTS PARTS (LABEL VARCHAR(20))");
			st.execute("INSERT INTO PARTS VALUES ('bolt')");
		}
		final int sys = system("SMW Preview System");
		final int live = environment(sys, "SMW Preview System", "LIVE");
		post("/systemmanagerenvironments/editEnvironmentById.erwin", "systemId", String.valueOf(sys), "objectId", String.valueOf(live),
				"oldSysEnvName", "LIVE", "jsonData", environmentForm("com.ads.mm.stb.sysenvname", "LIVE", "com.ads.mm.stb.sysenvdbtype", "Oracle",
						"com.ads.mm.stb.sysenvdburl", url, "com.ads.mm.stb.sysenvdrvname", "org.h2.Driver", "com.ads.mm.stb.sysenvdbusrname", "sa"));
		// The password is saved separately from the form, as the preview needs it to connect.
		assertEquals("true", post("/systemmanager/saveEnvPassword.erwin", "sceId", String.valueOf(live), "newPwd", "smwpreview"));
		final Object rows = call(get("/systemmanager/loadPreviewDataGridColumnsAndData.erwin"), "/systemmanager/loadPreviewDataGridColumnsAndData.erwin",
				"systemId", String.valueOf(sys), "sysEnvName", "LIVE", "tableName", "PARTS", "recordCount", "10", "databaseType", "Oracle",
				"preview", "default").getRequest().getAttribute("ColumnValuesList");
		// The preview holds a list of rows of values, so one row with one column prints as
		// [[bolt]].
		assertEquals("[[bolt]]", String.valueOf(rows));
	}

	@Test
	void theColumnsOfAnEnvironmentAreSearchedByTableAndColumnName() throws Exception {
		final int sys = system("SMW Search System");
		final int dev = environment(sys, "SMW Search System", "DEV");
		for (String name : new String[] { "CUSTOMERS", "ORDERS", "LOAD_ORDERS" }) {
			final String tableId = table(sys, "SMW Search System", "DEV", dev, name).split("`")[1];
			// Column names take the first four letters of the table name, giving CUST_ID, ORDE_ID
			// and LOAD_ID, plus a NOTE column in each table.
			column(sys, "DEV", dev, name, tableId, name.substring(0, 4) + "_ID", "INT");
			column(sys, "DEV", dev, name, tableId, "NOTE", "VARCHAR");
			if (name.startsWith("LOAD")) {
				// LOAD_ORDERS is marked COMPONENT, and none of the expected results below includes
				// it.
				CatFixtures.insert("UPDATE SYSTEM_TABLE_METADATA SET TYPE = 'COMPONENT' WHERE STM_ID = ?", Integer.parseInt(tableId));
			}
		}
		final Function<JSONObject, List<String>> search = criteria -> {
			try {
				// Each search adds the environment id to the criteria and reads
				// tableName.columnName from every entry of the grid's rows array.
				final JSONArray rows = new JSONObject(post("/metadataservlet/getMetadataSearchResultsGrid.erwin", "searchCriteria",
						criteria.put("envId", String.valueOf(dev)).toString(), "posStart", "1", "count", "50")).getJSONArray("rows");
				final List<String> found = new ArrayList<>();
				rows.forEach(row -> found.add(((JSONObject) row).getJSONObject("data").getString("tableName") + "."
						+ ((JSONObject) row).getJSONObject("data").getString("columnName")));
				return found;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
		// '_id' matches regardless of case, a table filter and a column filter combine to narrow
		// ORDERS to NOTE, and an unmatched column name gives an empty list.
		assertEquals(List.of("CUSTOMERS.CUST_ID", "ORDERS.ORDE_ID"), search.apply(new JSONObject().put("tableName", "").put("columnName", "_id")));
		assertEquals(List.of("ORDERS.ORDE_ID", "ORDERS.NOTE"), search.apply(new JSONObject().put("tableName", "orders").put("columnName", "")));
		assertEquals(List.of("ORDERS.NOTE"), search.apply(new JSONObject().put("tableName", "ORDERS").put("columnName", "NOT")));
		assertEquals(List.of(), search.apply(new JSONObject().put("tableName", "").put("columnName", "MISSING")));
	}

	@Test
	void aDataQualityScoreIsGivenToAnEnvironmentAndPassedOnToItsTablesAndColumnsWhenAsked() throws Exception {
		final int sys = system("SMW Score System");
		final int dev = environment(sys, "SMW Score System", "DEV");
		final String orders = table(sys, "SMW Score System", "DEV", dev, "ORDERS").split("`")[1];
		final String items = table(sys, "SMW Score System", "DEV", dev, "ITEMS").split("`")[1];
		final String amount = column(sys, "DEV", dev, "ORDERS", orders, "AMOUNT", "INT").split("`")[1];
		// One query reads the environment, both tables and the column's score as
		// env/orders/items/column.
		final String scores = "SELECT CONCAT((SELECT DATA_PROFILE_SCORE FROM SYS_CON_ENVIRONMENTS WHERE SCE_ID = ?), '/', (SELECT DATA_PROFILE_SCORE FROM "
				+ "SYSTEM_TABLE_METADATA WHERE STM_ID = ?), '/', (SELECT DATA_PROFILE_SCORE FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?), '/', "
				+ "(SELECT DATA_PROFILE_SCORE FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?))";
		final Object[] ids = { dev, Integer.parseInt(orders), Integer.parseInt(items), Integer.parseInt(amount) };

		// Scoring the environment alone (objectTypeId 2) with 3 gives 3/0/0/0.
		assertEquals("true`DQ Score updated successfully", post("/systemmanager/updateMetadataDQScore.erwin", "objectId", String.valueOf(dev),
				"objectTypeId", "2", "dataProfileScoreId", "3", "dqUpdateForAllTables", "false", "dqUpdateForAllCols", "false"));
		assertEquals(List.of("3/0/0/0"), CatFixtures.column(scores, ids));
		// Scoring it 2 with tables included sets both tables but not the column: 2/2/2/0.
		post("/systemmanager/updateMetadataDQScore.erwin", "objectId", String.valueOf(dev), "objectTypeId", "2", "dataProfileScoreId", "2",
				"dqUpdateForAllTables", "true", "dqUpdateForAllCols", "false");
		assertEquals(List.of("2/2/2/0"), CatFixtures.column(scores, ids));
		// Scoring ORDERS (objectTypeId 3) with 1, columns included, passes it to AMOUNT only:
		// 2/1/2/1.
		post("/systemmanager/updateMetadataDQScore.erwin", "objectId", orders, "objectTypeId", "3", "dataProfileScoreId", "1",
				"dqUpdateForAllTables", "false", "dqUpdateForAllCols", "true");
		assertEquals(List.of("2/1/2/1"), CatFixtures.column(scores, ids));
	}

	@Test
	void aTablesDataQualityScoreIsChosenFromTheListedTypesAndShownByName() throws Exception {
		final int sys = system("SMX Score Types System");
		final int dev = environment(sys, "SMX Score Types System", "DEV");
		final String orders = table(sys, "SMX Score Types System", "DEV", dev, "ORDERS").split("`")[1];
		// The listed score types come in the order High, Medium, Low.
		final JSONArray types = new JSONArray(post("/systemmanagersettings/loadSMDQScores.erwin"));
		assertEquals("[High, Medium, Low]", types.toList().stream().map(t -> ((java.util.Map<?, ?>) t).get("text")).collect(Collectors.toList()).toString());

		// With -1 no score is chosen; option 1 is High, and its value is the score id sent next.
		JSONArray options = new JSONObject(post("/systemmanager/loadDQScoreForm.erwin", "dataProfileScoreId", "-1")).getJSONArray("options");
		assertEquals("High", options.getJSONObject(1).getString("text"));
		final String high = String.valueOf(options.getJSONObject(1).get("value"));
		post("/systemmanager/updateMetadataDQScore.erwin", "objectId", orders, "objectTypeId", "3", "dataProfileScoreId", high,
				"dqUpdateForAllTables", "false", "dqUpdateForAllCols", "false");
		final JSONObject form = new JSONObject(post("/systemmanager/loadTablePropertiesForm.erwin", "systemId", String.valueOf(sys), "envName", "DEV",
				"systemName", "SMX Score Types System", "tableName", "ORDERS", "tableId", orders));
		// The table form shows the score by its name, not its id.
		assertEquals("High", form.getJSONObject("tableVoObj").getString("dataProfileScore"));
		// Asked with High's id, the form marks that option as selected.
		options = new JSONObject(post("/systemmanager/loadDQScoreForm.erwin", "dataProfileScoreId", high)).getJSONArray("options");
		assertEquals("true", options.getJSONObject(1).optString("selected"));
	}
	@Test
	void aSystemExportedToAnotherInstanceTakesTheEnvironmentsItsUserMaySee() throws Exception {
		final int sys = system("SMW Migrated");
		final int dev = environment(sys, "SMW Migrated", "DEV");
		final int qa = environment(sys, "SMW Migrated", "QA");
		// QA is unassigned, so the restricted user's export keeps only DEV.
		unassign(qa);
		final MockHttpSession user = withoutMasterPermission();
		final Function<MockHttpSession, String> export = in -> {
			// nanoTime makes each job name unique, so the stored job row can be found by name.
			final String job = "SMW export " + System.nanoTime();
			try {
				// The job is scheduled a day ahead (86,400,000 ms) with the system selected and no
				// environments listed; the stored job data then shows which environments were
				// filled in.
				final String answer = WebAppTestSupport.text(WebAppTestSupport.perform(in, org.springframework.test.web.servlet.request.MockMvcRequestBuilders
						.post("/AppDataMigrator/exportToTargetInstance.erwin").contentType(org.springframework.http.MediaType.APPLICATION_JSON)
						.content(new JSONObject().put("jobName", job).put("targetInstanceId", 1).put("targetInstanceName", "elsewhere")
								.put("scheduledDateTime", String.valueOf(System.currentTimeMillis() + 86_400_000L)).put("jobOptions", new JSONObject()
										.put("smOptions", new JSONObject().put("selectedNodes", new JSONObject().put(String.valueOf(sys), new JSONArray()))))
								.toString()), "/AppDataMigrator/exportToTargetInstance.erwin"));
				assertTrue(answer.startsWith("success`"), answer);
				final JSONObject data = new JSONObject(CatFixtures.column("SELECT JOB_DATA FROM APP_DATA_MIGRATOR_JOBS WHERE JOB_NAME = ?", job).get(0));
				return new JSONObject(data.getString("selectionOptions")).getJSONObject("smOptions").getJSONObject("selectedNodes")
						.getJSONArray(String.valueOf(sys)).toString();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
		// The restricted user gets DEV only, while the administrator gets both.
		assertEquals("[" + dev + "]", export.apply(user));
		assertEquals("[" + dev + "," + qa + "]", export.apply(session));
	}
	@Test
	void theTechnicalPropertiesOfAMappedColumnAreReadByItsNodeWithOrWithoutItsTable() throws Exception {
		final int sys = system("SMW Technical");
		final int dev = environment(sys, "SMW Technical", "DEV");
		final String orders = table(sys, "SMW Technical", "DEV", dev, "ORDERS").split("`")[1];
		column(sys, "DEV", dev, "ORDERS", orders, "AMOUNT", "DECIMAL");
		// Node of the form system id:system:environment:table:column; the loop also tries it with
		// the table id appended.
		final String node = sys + ":SMW Technical:DEV:ORDERS:AMOUNT";
		for (String selected : new String[] { node, node + ":" + orders }) {
			// Splitting on '$' with limit -1 keeps trailing empty fields, so indexes stay fixed;
			// fields 1 to 4 are environment, table, column and type.
			final String[] fields = post("/mapping/getTechProp.erwin", "selectedNode", selected).split("\\$", -1);
			assertEquals(List.of("DEV", "ORDERS", "AMOUNT", "DECIMAL"), List.of(fields).subList(1, 5), selected);
		}
		// With a table id that does not match the column's table, the answer holds no DECIMAL.
		assertFalse(post("/mapping/getTechProp.erwin", "selectedNode", node + ":" + (Integer.parseInt(orders) + 1000)).contains("DECIMAL"));
	}

	@Test
	void aTableFormAskedForWithoutTheTablesIdFindsItByName() throws Exception {
		final int sys = system("SMX Named Table System");
		table(sys, "SMX Named Table System", "DEV", environment(sys, "SMX Named Table System", "DEV"), "ORDERS");
		// tableId is sent as the text 'undefined', so the form must find the table by its name.
		final JSONObject form = new JSONObject(post("/systemmanager/loadTablePropertiesForm.erwin", "systemId", String.valueOf(sys), "envName", "DEV",
				"systemName", "SMX Named Table System", "tableName", "ORDERS", "tableId", "undefined"));
		assertEquals("ORDERS", form.getJSONObject("tableVoObj").getString("tableName"));
	}
}
