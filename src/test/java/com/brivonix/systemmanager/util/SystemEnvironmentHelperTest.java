/*
 * Exercises the system manager end to end against a live database through two paths: the screen
 * helper bound to the signed-in user, and the API utility opened as Administrator. Setup runs once
 * and fills the static session, user, utility and helper that every test shares, so it must finish
 * before any helper is used. Because the API refuses to create systems and environments, the JDBC
 * helpers insert those rows directly and return their generated ids. Tests then write through one
 * path and read back through the other, mostly via the sorted name lists. Each test inserts
 * systems under its own distinct names.
 */
package com.brivonix.systemmanager.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.spring.WebAppTestSupport;
import com.security.DataManagerService;
import com.security.EnvironmentPersister;
import com.security.SystemEnvironmentDao;
import com.security.SystemHelper;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Systems, environments, tables and columns as the system manager's screens (SystemEnvironmentHelper) and the
 * API utility (SystemManagerUtil, as the SOAP service calls it once signed in) work on them, behind the licence check.
 */
public class SystemEnvironmentHelperTest {

	/**
	 * Mock HTTP session of the signed-in user; it supplies the user and later carries the upload
	 * request made through MockMvc.
	 */
	private static MockHttpSession session;
	/**
	 * Read from the session's "userDetails" attribute; its id is the assignment target for
	 * inserted environments, and it is the user the helper acts for.
	 */
	private static UserDetails user;
	/**
	 * API session opened for Administrator; most assertions read back through it.
	 */
	private static SystemManagerUtil util;
	private static SystemEnvironmentHelper helper;

	/**
	 * Runs once before all tests; the user must be read from the session before the helper is
	 * built from it.
	 */
	@BeforeAll
	public static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
		user = (UserDetails) session.getAttribute("userDetails");
		util = DataManagerService.openSession("Administrator");
		helper = new SystemEnvironmentHelper(user);
	}

	/** A system as one created while a licence was loaded leaves it (creating one needs the licence). */
	public static int system(String name) throws Exception {
		// Inserts with empty long description and business purpose and reads the single generated
		// key as the new system id; a failing insert throws SQLException out of the test.
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, SYSTEM_DESCRIPTION_LONG, "
						+ "SYSTEM_BUSINESS_PURPOSE_SHORT, CREATED_BY, CREATED_DATETIME) VALUES (?, '', '', 'Administrator', CURRENT_TIMESTAMP)",
						Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, name);
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	/** An environment as one created while a licence was loaded leaves it, assigned to its creator. */
	public static int environment(int systemId, String systemName, String name) throws Exception {
		// Both statements share one connection; the environment's generated id becomes the
		// association's source, and the signed-in user's id its target, which is what assigns the
		// environment to its creator.
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME, "
						+ "SYSTEM_ENVIRONMENT_TYPE, VERSION, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_DATE_TIME) VALUES (?, ?, ?, 'SQL Server', '1.00', 'Administrator', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP)", Statement.RETURN_GENERATED_KEYS);
				PreparedStatement assign = c.prepareStatement("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, "
						+ "TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)")) {
			ps.setInt(1, systemId);
			ps.setString(2, systemName);
			ps.setString(3, name);
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				rs.next();
				// The generated key row is read twice, once for the association and once as the
				// return value, so both refer to the same environment id.
				assign.setInt(1, rs.getInt(1));
				assign.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
				// Depends on signIn having set user; calling this before setup would throw
				// NullPointerException.
				assign.setInt(3, user.getId());
				assign.setString(4, AMMObjectTypes.ADS_USER_ID);
				assign.executeUpdate();
				return rs.getInt(1);
			}
		}
	}

	/**
	 * Builds the table form as the screen sends it, with ids as strings and an empty JSON array
	 * for sensitive-data indicators; the returned status carries the new table id in getId, which
	 * callers parse or pass on as the table id.
	 */
	private static RequestStatus addTable(int systemId, String env, int envId, String name) {
		TablesVo table = new TablesVo();
		table.setSystemId(String.valueOf(systemId));
		table.setEnvName(env);
		table.setSce_id(String.valueOf(envId));
		table.setTableName(name);
		table.setCreatedBy("Administrator");
		table.setSensitiveDataIndicatorList("[]");
		table.setType("TABLE");
		return helper.addSMTable(table);
	}

	/**
	 * The parent table is given both by name and by its id string in stm_id; the returned status's
	 * getId is the new column id.
	 */
	private static RequestStatus addColumn(int systemId, String env, int envId, String table, String tableId, String name, String dataType) {
		TableColumnVo column = new TableColumnVo();
		column.setSystemId(String.valueOf(systemId));
		column.setSysEnvName(env);
		column.setSceId(String.valueOf(envId));
		column.setTableName(table);
		column.setStm_id(tableId);
		column.setColumnName(name);
		column.setColumnDataType(dataType);
		column.setCreatedBy("Administrator");
		column.setSensitiveDataIndicatorList("[]");
		column.setType("ENTITY_ELEMENT");
		return helper.addSMColumn(column);
	}

	/**
	 * Unlike the two helpers below, this keeps the order the utility returns, so assertions on it
	 * also check that order, for example DEV before QA.
	 */
	private static List<String> environments(int systemId) {
		return util.getEnvironments(systemId).stream().map(SMEnvironment::getSystemEnvironmentName).collect(Collectors.toList());
	}

	/**
	 * Sorted so assertions don't depend on the order the database returns tables in.
	 */
	private static List<String> tables(int environmentId) {
		return util.getEnvironmentTables(environmentId).stream().map(SMTable::getTableName).sorted().collect(Collectors.toList());
	}

	/**
	 * Column names sorted for the same reason, so two columns ID and NAME always compare as ["ID",
	 * "NAME"].
	 */
	private static List<String> columns(int tableId) {
		return util.getTableColumns(tableId).stream().map(SMColumn::getColumnName).sorted().collect(Collectors.toList());
	}

	@Test
	void systemsAreListedEditedAndDeletedWhileCreatingOneNeedsTheLicence() throws Exception {
		final SMSystem fresh = new SMSystem();
		fresh.setSystemName("SMD New System");
		// Creation through the API object form must fail with status number 500 and a message
		// mentioning "license limit".
		final RequestStatus created = util.createSystem(fresh);
		assertFalse(created.isRequestSuccess());
		assertEquals(500, created.getStatusNumber());
		assertTrue(created.getStatusMessage().contains("license limit"), created.getStatusMessage());
		// The JSON form returns a JSON string whose "Output" object carries requestSuccess; it
		// must be false and the text must also mention the limit.
		final String createdAs = util.createSystemAs("{\"systemName\":\"SMD New System\"}", "json");
		assertTrue(createdAs.contains("license limit") && !new JSONObject(createdAs).getJSONObject("Output").getBoolean("requestSuccess"), createdAs);

		final int first = system("SMD System One");
		final int second = system("SMD System Two");
		environment(second, "SMD System Two", "DEV");
		// The refused create must have left no row, so "SMD New System" is absent while both
		// inserted systems are listed.
		List<String> names = util.getSystems().stream().map(SMSystem::getSystemName).collect(Collectors.toList());
		assertTrue(names.containsAll(List.of("SMD System One", "SMD System Two")), names.toString());
		assertFalse(names.contains("SMD New System"));

		final SystemDetailsVO edit = new SystemDetailsVO();
		edit.setSystemId(String.valueOf(first));
		edit.setSystemDescr("Orders of the shop");
		edit.setBusinessPurpose("Sales");
		// The screen edit identifies the system by its id as a string and records the editor's
		// name.
		assertTrue(helper.updateSystemDetails(edit, "Administrator"));
		assertEquals("Orders of the shop", util.getSystem(first).getSystemDescriptionLong());
		final SMSystem renamed = util.getSystem(first);
		renamed.setSystemName("SMD System First");
		// Renaming through the API after the screen edit must keep the description set there,
		// checked again after the rename, and the id lookup by the new name must give back the
		// same id.
		assertTrue(util.updateSystem(renamed).isRequestSuccess());
		assertEquals(first, util.getSystemId("SMD System First"));
		assertEquals("Orders of the shop", util.getSystem(first).getSystemDescriptionLong());

		// The second system has a DEV environment, so this shows a system holding a live
		// environment can be deleted, and its environments go with it.
		assertTrue(util.deleteSystem(second).isRequestSuccess());
		names = util.getSystems().stream().map(SMSystem::getSystemName).collect(Collectors.toList());
		assertFalse(names.contains("SMD System Two"));
		assertTrue(names.contains("SMD System First"));
		assertEquals(List.of(), environments(second));
	}

	@Test
	void environmentsAreListedEditedAndDeletedWhileCreatingOneNeedsTheLicence() throws Exception {
		final int sys = system("SMD Env System");
		final SMEnvironment fresh = new SMEnvironment();
		fresh.setSystemId(sys);
		fresh.setSystemEnvironmentName("SMD Env New");
		// As with systems, the API refuses to create an environment and reports the limit.
		final RequestStatus created = util.createEnvironment(fresh);
		assertFalse(created.isRequestSuccess());
		assertTrue(created.getStatusMessage().contains("license limit"), created.getStatusMessage());
		final String createdAs = util.createEnvironmentAs("{\"systemId\":" + sys + ",\"systemEnvironmentName\":\"SMD Env New\"}", "json");
		assertTrue(createdAs.contains("license limit") && !new JSONObject(createdAs).getJSONObject("Output").getBoolean("requestSuccess"), createdAs);

		final int dev = environment(sys, "SMD Env System", "DEV");
		final int qa = environment(sys, "SMD Env System", "QA");
		// A table in QA lets the later deletion of QA be checked to remove its tables too.
		addTable(sys, "QA", qa, "SMD_QA_TABLE");
		assertEquals(List.of("DEV", "QA"), environments(sys));
		// validateSystemEnvName answers whether a name is still free in the system: false for "qa"
		// because QA exists, true for the unused PROD.
		assertFalse(helper.validateSystemEnvName("qa", String.valueOf(sys)));
		// names compare without case, as on SQL Server
		assertEquals(qa, util.getEnvironmentId(sys, "qa"));
		assertTrue(helper.validateSystemEnvName("PROD", String.valueOf(sys)));

		// The screen edit names the environment by system id and environment name rather than by
		// its id; the result is read back by DEV's id.
		final SystemEnvironmentVO edit = new SystemEnvironmentVO();
		edit.setSystemId(String.valueOf(sys));
		edit.setSysEnvironmentName("DEV");
		edit.setEnvIntendedUseDescr("Development copy");
		assertTrue(helper.updateSystemEnvDetails(edit, "Administrator"));
		assertEquals("Development copy", util.getEnvironment(dev).getIntendedUseDescription());

		// Deleting QA leaves only DEV, and listing tables by QA's old id then gives an empty list.
		assertTrue(util.deleteEnvironment(qa).isRequestSuccess());
		assertEquals(List.of("DEV"), environments(sys));
		assertEquals(List.of(), tables(qa));
	}

	@Test
	void aSystemDocumentNeedingNoApprovalIsAddedAndReadBack() throws Exception {
		final int sys = system("SMD Doc System");
		final Document document = new Document();
		document.setDocumentName("SMD Notes");
		document.setDocumentType("txt");
		final AuditHistory audit = new AuditHistory();
		audit.setCreatedBy("Administrator");
		document.setAuditHistory(audit);
		// The document is stored directly through the persister with only a name, type and
		// creator; its approval fields are left unset.
		assertTrue(EnvironmentPersister.addSystemDocuments(sys, List.of(document)).isRequestSuccess());
		// Read back by system id and document name; with no approval asked for, the flag is false
		// and no approved date is set.
		final Document read = EnvironmentPersister.getDocument(sys, "SMD Notes");
		assertFalse(read.isApprovalRequired());
		assertEquals(null, read.getDocumentApprovedDate());
	}

	@Test
	void tablesAndColumnsAreAddedEditedListedSearchedAndDeleted() throws Exception {
		final int sys = system("SMD Table System");
		final int env = environment(sys, "SMD Table System", "DEV");
		final RequestStatus orders = addTable(sys, "DEV", env, "SMD_ORDERS");
		final RequestStatus items = addTable(sys, "DEV", env, "SMD_ITEMS");
		// Only the first status's message is shown on failure, though both results are checked.
		assertTrue(orders.isRequestSuccess() && items.isRequestSuccess(), orders.getStatusMessage());
		// The third argument is empty in both calls; the check fails for a name already in the
		// environment and passes for an unused one.
		assertFalse(helper.validateSystemEnvTableName(String.valueOf(env), "SMD_ORDERS", "").isRequestSuccess());
		assertTrue(helper.validateSystemEnvTableName(String.valueOf(env), "SMD_CUSTOMERS", "").isRequestSuccess());
		assertEquals(List.of("SMD_ITEMS", "SMD_ORDERS"), tables(env));

		// The status id is a string; the API reads need it as an int, while the helper calls keep
		// the string form.
		final int ordersId = Integer.parseInt(orders.getId());
		final RequestStatus id = addColumn(sys, "DEV", env, "SMD_ORDERS", orders.getId(), "ORDER_ID", "int");
		final RequestStatus amount = addColumn(sys, "DEV", env, "SMD_ORDERS", orders.getId(), "AMOUNT", "decimal");
		assertTrue(id.isRequestSuccess() && amount.isRequestSuccess(), id.getStatusMessage());
		// Same rule within one table: AMOUNT is taken, PRICE is free.
		assertFalse(helper.validateColumnName(orders.getId(), "AMOUNT", "").isRequestSuccess());
		assertTrue(helper.validateColumnName(orders.getId(), "PRICE", "").isRequestSuccess());
		assertEquals(List.of("AMOUNT", "ORDER_ID"), columns(ordersId));
		// the lists the environment screens show
		assertEquals(List.of("SMD_ITEMS", "SMD_ORDERS"), helper.getTables(String.valueOf(sys), "DEV", false).stream()
				.map(TablesVo::getTableName).sorted().collect(Collectors.toList()));
		// The screen's column list is keyed by the table id string and must match the API's sorted
		// list.
		assertEquals(List.of("AMOUNT", "ORDER_ID"), helper.getColumns(orders.getId()).stream().map(TableColumnVo::getColumnName).sorted()
				.collect(Collectors.toList()));

		// The table is found by stmId; the second argument to updateTabMetaData is its old name,
		// and the call returns 1 for the one table changed.
		final TablesVo edit = new TablesVo();
		edit.setSystemId(String.valueOf(sys));
		edit.setEnvName("DEV");
		edit.setStmId(orders.getId());
		edit.setTableName("SMD_PURCHASES");
		edit.setTableDefinition("Placed orders");
		edit.setSensitiveDataIndicatorList("[]");
		assertEquals(1, helper.updateTabMetaData(edit, "SMD_ORDERS"));
		assertEquals("SMD_PURCHASES", util.getTable(ordersId).getTableName());
		assertEquals("Placed orders", util.getTable(ordersId).getTableDefinition());
		// The rename also shows on the table's existing columns, so the column added as part of
		// SMD_ORDERS now reports SMD_PURCHASES.
		assertEquals("SMD_PURCHASES", util.getColumn(Integer.parseInt(amount.getId())).getTableName());

		// The column is found by stcmid, with its old name passed separately; name and data type
		// change together.
		final TableColumnVo column = new TableColumnVo();
		column.setSystemId(String.valueOf(sys));
		column.setSysEnvName("DEV");
		column.setTableName("SMD_PURCHASES");
		column.setStcmid(id.getId());
		column.setColumnName("PURCHASE_ID");
		column.setColumnDataType("bigint");
		column.setSensitiveDataIndicatorList("[]");
		assertTrue(helper.saveColumnTechProps(column, "ORDER_ID"));
		assertEquals("PURCHASE_ID", util.getColumn(Integer.parseInt(id.getId())).getColumnName());
		assertEquals("bigint", util.getColumn(Integer.parseInt(id.getId())).getColumnDatatype());
		// The stored attribute values, looked up by system, environment, table, column and id,
		// must also hold the new type as DATA_TYPE.
		assertTrue(SystemEnvironmentDao.getAttributeValuesAsJsonObj(String.valueOf(sys), "DEV", "SMD_PURCHASES", "PURCHASE_ID", id.getId())
				.contains("\"DATA_TYPE\":\"bigint\""));

		// With starts-with filtering on and the other two modes off, "SMD_PUR" matches
		// SMD_PURCHASES and "PUR" matches PURCHASE_ID; ENV_ID and TABLE_ID narrow the search to
		// this environment and table while SYSTEM_ID is left empty.
		final HashMap<String, Object> search = new HashMap<>();
		search.put("TableName", "SMD_PUR");
		search.put("ColumnName", "PUR");
		search.put("AdditionalKeyValueData", "{\"FILTER_STARTS_WITH\":\"Y\",\"FILTER_ENDS_WITH\":\"N\",\"FILTER_EXACT_MATCH\":\"N\","
				+ "\"ENV_ID\":\"" + env + "\",\"SYSTEM_ID\":\"\",\"TABLE_ID\":\"" + ordersId + "\"}");
		// Each suggestion is a map whose "NAME" entry holds the matched name, in the order
		// returned.
		assertEquals(List.of("SMD_PURCHASES"), helper.tableSuggestions(search).stream().map(m -> m.get("NAME")).collect(Collectors.toList()));
		assertEquals(List.of("PURCHASE_ID"), helper.columnSuggestions(search).stream().map(m -> m.get("NAME")).collect(Collectors.toList()));
		final HashMap<String, Object> envSearch = new HashMap<>();
		envSearch.put("EnvironmentName", "DE");
		// Narrowed by SYSTEM_ID, the prefix "DE" matches only DEV.
		envSearch.put("AdditionalKeyValueData", "{\"FILTER_STARTS_WITH\":\"Y\",\"FILTER_ENDS_WITH\":\"N\",\"FILTER_EXACT_MATCH\":\"N\",\"SYSTEM_ID\":\"" + sys + "\"}");
		assertEquals(List.of("DEV"), helper.environmentSuggestions(envSearch).stream().map(m -> m.get("NAME")).collect(Collectors.toList()));
		assertEquals("SMD_PURCHASES", helper.getTableNameById(orders.getId()));
		// The same search map is reused with a system name prefix added, which matches only this
		// test's system.
		search.put("SystemName", "SMD Table Sys");
		assertEquals(List.of("SMD Table System"), helper.systemSuggestions(search).stream().map(m -> m.get("NAME")).collect(Collectors.toList()));

		// Columns are deleted by id string; both the API list and the screen list then show only
		// PURCHASE_ID.
		assertTrue(helper.deleteSelectedColumns(amount.getId()));
		assertEquals(List.of("PURCHASE_ID"), columns(ordersId));
		assertEquals(List.of("PURCHASE_ID"), helper.getColumns(orders.getId()).stream().map(TableColumnVo::getColumnName).collect(Collectors.toList()));
		// Tables are deleted by id string along with the environment's database type, as entered
		// when the environment was inserted.
		assertTrue(helper.deleteSelectedTables(items.getId(), "SQL Server"));
		assertEquals(List.of("SMD_PURCHASES"), tables(env));
		assertEquals(List.of("SMD_PURCHASES"), helper.getTables(String.valueOf(sys), "DEV", false).stream().map(TablesVo::getTableName)
				.collect(Collectors.toList()));
		// a deleted table stays behind as invalid, so the screen can offer to restore it rather than add it again
		final RequestStatus deleted = helper.validateSystemEnvTableName(String.valueOf(env), "SMD_ITEMS", "");
		// The failed check's user object is the deleted table's id with ":0" appended, so a table
		// with id 41 gives "41:0".
		assertFalse(deleted.isRequestSuccess());
		assertEquals(items.getId() + ":0", deleted.getUserObject());
		// the recycle bin lists it, and restoring brings it back
		assertEquals("SMD_ITEMS", helper.getDeletedTables(String.valueOf(env), 0L, 10L, "").getJSONArray("rows").getJSONObject(0)
				.getJSONObject("data").getString("tableName"));
		// Restoring takes the environment id, the table object type, the table ids to bring back
		// and an empty second list.
		assertTrue(helper.restoringSelectedData(String.valueOf(env), AMMObjectTypes.SM_TABLE_ID, List.of(items.getId()), List.of(), "SQL Server")
				.isRequestSuccess());
		assertEquals(List.of("SMD_ITEMS", "SMD_PURCHASES"), tables(env));
	}

	@Test
	void apiAddsListsAndDeletesTablesAndColumnsOfAnEnvironment() throws Exception {
		final int sys = system("SMD Api System");
		final int env = environment(sys, "SMD Api System", "DEV");
		// The environment is read whole, changed and written back, so the update sends every other
		// field as stored.
		final SMEnvironment described = util.getEnvironment(env);
		described.setIntendedUseDescription("Loaded nightly");
		assertTrue(util.updateEnvironment(described).isRequestSuccess());
		assertEquals("Loaded nightly", util.getEnvironment(env).getIntendedUseDescription());

		final int[] tableIds = new int[2];
		final String[] names = { "SMD_API_A", "SMD_API_B" };
		// Tables created through the API need only the environment id and name; each new id is
		// kept for the column and delete steps.
		for (int i = 0; i < 2; i++) {
			final SMTable table = new SMTable();
			table.setEnvironmentId(env);
			table.setTableName(names[i]);
			final RequestStatus added = util.createTable(table);
			assertTrue(added.isRequestSuccess(), added.getStatusMessage());
			tableIds[i] = Integer.parseInt(added.getId());
		}
		assertEquals(List.of("SMD_API_A", "SMD_API_B"), tables(env));
		int nameId = 0;
		for (String name : List.of("ID", "NAME")) {
			final SMColumn column = new SMColumn();
			column.setTableId(tableIds[0]);
			column.setColumnName(name);
			column.setColumnDatatype("int");
			// Only ID is flagged as primary key.
			column.setPrimaryKeyFlag("ID".equals(name));
			final RequestStatus added = util.createColumn(column);
			assertTrue(added.isRequestSuccess(), added.getStatusMessage());
			// Overwritten each pass, so after the loop it holds the id of NAME, the last column
			// made.
			nameId = Integer.parseInt(added.getId());
		}
		final SMColumn orphan = new SMColumn();
		// An id the test expects no table to have; creating a column under it returns "Table not
		// found: " followed by the id.
		orphan.setTableId(987654);
		orphan.setColumnName("LOST");
		assertEquals("Table not found: 987654", util.createColumn(orphan).getStatusMessage());
		assertEquals(List.of("ID", "NAME"), columns(tableIds[0]));
		assertEquals("SMD_API_A", util.getColumn(nameId).getTableName());

		// Removing NAME leaves ID; deleting the second table leaves the first, and deleting the
		// missing table id fails instead of succeeding quietly.
		assertTrue(util.deleteColumn(nameId).isRequestSuccess());
		assertEquals(List.of("ID"), columns(tableIds[0]));
		assertTrue(util.deleteTable(tableIds[1]).isRequestSuccess());
		assertEquals(List.of("SMD_API_A"), tables(env));
		assertFalse(util.deleteTable(987654).isRequestSuccess());
	}

	@Test
	void apiEditsATableAndAColumnAndDeletesTablesOfAnEnvironment() throws Exception {
		final int sys = system("SMD Edit System");
		final int env = environment(sys, "SMD Edit System", "DEV");
		final int orders = Integer.parseInt(addTable(sys, "DEV", env, "SMD_EDIT_ORDERS").getId());
		final int items = Integer.parseInt(addTable(sys, "DEV", env, "SMD_EDIT_ITEMS").getId());
		final int id = Integer.parseInt(addColumn(sys, "DEV", env, "SMD_EDIT_ORDERS", String.valueOf(orders), "ORDER_ID", "int").getId());

		// The table is loaded, renamed and redefined, then saved with the second argument false.
		final SMTable table = util.getTable(orders);
		table.setTableName("SMD_EDIT_SALES");
		table.setTableDefinition("Sales of the day");
		assertTrue(util.updateTable(table, false).isRequestSuccess());
		assertEquals("Sales of the day", util.getTable(orders).getTableDefinition());
		// The rename reaches the column already in the table, as in the screen edit above.
		assertEquals("SMD_EDIT_SALES", util.getColumn(id).getTableName());
		final SMColumn column = util.getColumn(id);
		column.setColumnName("SALE_ID");
		column.setColumnDatatype("bigint");
		column.setColumnDefinition("Key of the sale");
		// Name, data type and definition of the column are checked together after the save.
		assertTrue(util.updateColumn(column, false).isRequestSuccess());
		final SMColumn saved = util.getColumn(id);
		assertEquals(List.of("SALE_ID", "bigint", "Key of the sale"), List.of(saved.getColumnName(), saved.getColumnDatatype(), saved.getColumnDefinition()));
		final SMTable unknown = new SMTable();
		unknown.setTableId(987654);
		// An update naming a missing table id reports it in the same "Table not found" form used
		// on create.
		assertEquals("Table not found: 987654", util.updateTable(unknown, false).getStatusMessage());

		// JSON create takes the environment id and table name and answers with an "Output" object
		// carrying requestSuccess.
		final String created = util.createTableAs("{\"environmentId\":" + env + ",\"tableName\":\"SMD_EDIT_JSON\"}", "json");
		assertTrue(new JSONObject(created).getJSONObject("Output").getBoolean("requestSuccess"), created);
		assertEquals(List.of("SMD_EDIT_ITEMS", "SMD_EDIT_JSON", "SMD_EDIT_SALES"), tables(env));
		// A list holding one real and one missing id fails on the missing one, and the size check
		// after it shows the real table was not deleted either.
		assertEquals("Table not found: 987654", util.deleteTables(List.of(items, 987654)).getStatusMessage());
		assertEquals(3, tables(env).size());
		// The JSON delete takes an array of ids; the id is found by system, environment and table
		// name.
		final String deleted = util.deleteTablesAs("[" + util.getTableId("SMD Edit System", "DEV", "SMD_EDIT_JSON") + "]", "json");
		assertTrue(new JSONObject(deleted).getJSONObject("Output").getBoolean("requestSuccess"), deleted);
		assertEquals(List.of("SMD_EDIT_ITEMS", "SMD_EDIT_SALES"), tables(env));
		// The int overload deletes every table of the given environment, leaving its list empty.
		assertTrue(util.deleteTables(env).isRequestSuccess());
		assertEquals(List.of(), tables(env));
	}

	@Test
	void deletingNeedsAKnownSystemAndALiveEnvironment() throws Exception {
		// -7 is never a generated key, so these calls exercise the missing-system paths of delete,
		// update and JSON update.
		assertEquals("System not found: -7", util.deleteSystem(-7).getStatusMessage());
		final SMSystem unknown = new SMSystem();
		unknown.setSystemId(-7);
		assertFalse(util.updateSystem(unknown).isRequestSuccess());
		assertEquals("System not found: -7", new JSONObject(util.updateSystemAs("{\"systemId\":-7}", "json")).getJSONObject("Output").getString("statusMessage"));
		// Unparseable JSON is reported in the Output message rather than thrown.
		assertEquals("Invalid JSON input", new JSONObject(util.updateSystemAs("{systemId", "json")).getJSONObject("Output").getString("statusMessage"));
		// Unlike the other calls here, deleting a missing environment throws DaoException instead
		// of returning a failed status.
		assertEquals("Invalid Environment id", assertThrows(DaoException.class, () -> util.deleteEnvironment(987654)).getMessage());
		final int sys = system("SMD Archive System");
		final int archived = environment(sys, "SMD Archive System", "OLD");
		// Setting STATUS to 'Passive' directly makes the environment one the API treats as
		// archived.
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("UPDATE SYS_CON_ENVIRONMENTS SET STATUS = 'Passive' WHERE SCE_ID = ?")) {
			ps.setInt(1, archived);
			ps.executeUpdate();
		}
		assertEquals("Archived Environment cannot be deleted", util.deleteEnvironment(archived).getStatusMessage());
		// The system holding the archived environment can't be deleted either, so OLD is still
		// listed afterwards.
		assertFalse(util.deleteSystem(sys).isRequestSuccess());
		assertEquals(List.of("OLD"), environments(sys));
	}

	@Test
	void changesBetweenTwoVersionsAreReported() throws Exception {
		final int sys = system("SMD Compare System");
		final int v1 = environment(sys, "SMD Compare System", "V1");
		final int v2 = environment(sys, "SMD Compare System", "V2");
		// V1 has SMD_KEPT and SMD_DROPPED, V2 has SMD_KEPT and SMD_ADDED; SMD_KEPT's CODE differs
		// in type, and LABEL exists only in V2.
		final RequestStatus kept1 = addTable(sys, "V1", v1, "SMD_KEPT");
		addTable(sys, "V1", v1, "SMD_DROPPED");
		final RequestStatus kept2 = addTable(sys, "V2", v2, "SMD_KEPT");
		addTable(sys, "V2", v2, "SMD_ADDED");
		addColumn(sys, "V1", v1, "SMD_KEPT", kept1.getId(), "CODE", "varchar");
		addColumn(sys, "V2", v2, "SMD_KEPT", kept2.getId(), "CODE", "nvarchar");
		addColumn(sys, "V2", v2, "SMD_KEPT", kept2.getId(), "LABEL", "varchar");

		// Four empty filters and a page from 0 of up to 50 rows; the answer is an XML grid whose
		// total_count counts all differences.
		final String tables = helper.loadCompareResults(String.valueOf(v1), String.valueOf(v2), "", "", "", "", "tableCmp", 0, 50);
		assertTrue(tables.startsWith("<rows total_count='3' pos='0'>"), tables);
		assertTrue(tables.contains("<cell>Table Exists in one Environment and not the other</cell><cell>SMD Compare System</cell><cell>V2</cell><cell>SMD_ADDED</cell>"), tables);
		assertTrue(tables.contains("<cell>Table Exists in one Environment and not the other</cell><cell>SMD Compare System</cell><cell>V1</cell><cell>SMD_DROPPED</cell>"), tables);
		// SMD_KEPT still gets a row, with an empty first cell, giving three rows in all.
		assertTrue(tables.contains("<cell></cell><cell>SMD Compare System</cell><cell>V1</cell><cell>SMD_KEPT</cell>"), tables);
		// Asking from position 1 for one row gives total_count 3, the row numbered 1, and
		// SMD_DROPPED without SMD_KEPT, so the second of the three rows is SMD_DROPPED.
		final String page = helper.loadCompareResults(String.valueOf(v1), String.valueOf(v2), "", "", "", "", "tableCmp", 1, 1);
		assertTrue(page.startsWith("<rows total_count='3' pos='1'><row><cell>1</cell>") && page.contains("SMD_DROPPED") && !page.contains("SMD_KEPT"), page);

		// Column comparison finds two differences: CODE's type changing from varchar to nvarchar,
		// and LABEL existing only in V2.
		final String columns = helper.loadCompareResults(String.valueOf(v1), String.valueOf(v2), "", "", "", "", "columnCmp", 0, 50);
		assertTrue(columns.startsWith("<rows total_count='2' pos='0'>"), columns);
		assertTrue(columns.contains("<cell>Data Type</cell><cell>SMD Compare System</cell><cell>V1</cell><cell>SMD_KEPT</cell>"), columns);
		assertTrue(columns.contains("<cell>Column Exists in one environment and not the other</cell><cell>SMD Compare System</cell><cell>V2</cell><cell>SMD_KEPT</cell><cell >LABEL</cell>"), columns);

		try (XSSFWorkbook workbook = new XSSFWorkbook()) {
			// Each export fills the given sheet for the two environment ids, using the two cell
			// styles passed in, and returns it for rows to flatten.
			final List<String> tableRows = rows(helper.exportTableLevelChanges(workbook.createSheet("Tables"), workbook.createCellStyle(),
					String.valueOf(v1), String.valueOf(v2), workbook.createCellStyle()));
			assertEquals(4, tableRows.size(), tableRows.toString());
			assertTrue(tableRows.stream().anyMatch(r -> r.contains("SMD_ADDED") && r.contains("Table Exists in one Environment and not the other")), tableRows.toString());
			final List<String> columnRows = rows(helper.exportColumnLevelChanges(workbook.createSheet("Columns"), workbook.createCellStyle(),
					String.valueOf(v1), String.valueOf(v2), workbook.createCellStyle()));
			// Because rows puts a bar on both sides of every cell, "|CODE|" matches only a cell
			// whose whole text is CODE.
			assertTrue(columnRows.stream().anyMatch(r -> r.contains("|CODE|") && r.contains("Data Type")), columnRows.toString());
		}
	}

	@Test
	void theTemplateAndAnEnvironmentsExportAreUploadedIntoAnotherEnvironment() throws Exception {
		// The source environment gets a table with two columns and one with none, so the upload
		// must carry both kinds.
		final int sys = system("SMW Upload System");
		final int source = environment(sys, "SMW Upload System", "SMW_SOURCE");
		final int target = environment(sys, "SMW Upload System", "SMW_TARGET");
		final String orders = addTable(sys, "SMW_SOURCE", source, "SMW_ORDERS").getId();
		addColumn(sys, "SMW_SOURCE", source, "SMW_ORDERS", orders, "ORDER_ID", "int");
		addColumn(sys, "SMW_SOURCE", source, "SMW_ORDERS", orders, "PLACED", "date");
		addTable(sys, "SMW_SOURCE", source, "SMW_EMPTY");

		// The template's header row gives each sheet's column names; values are written under the
		// matching header in row 1.
		final Workbook template = new SystemHelper(user).createMetadataTemplate();
		for (String[] row : new String[][] { { "Table Fields", "TABLE_NAME", "SMW_TEMPLATED", "COMMENTS", "From the template" },
				{ "Column Fields", "TABLE_NAME", "SMW_TEMPLATED", "COLUMN_NAME", "CODE", "DATATYPE", "varchar" } }) {
			final Sheet sheet = template.getSheet(row[0]);
			final Row written = sheet.createRow(1);
			// Entries after the sheet name come in header and value pairs, so TABLE_NAME gets
			// SMW_TEMPLATED and COMMENTS gets "From the template" on the table sheet.
			for (int i = 1; i < row.length; i += 2) {
				for (Cell header : sheet.getRow(0)) {
					if (header.getStringCellValue().equals(row[i])) {
						written.createCell(header.getColumnIndex()).setCellValue(row[i + 1]);
					}
				}
			}
		}
		// The source environment's export is uploaded first and the filled template second, both
		// into the target.
		for (Workbook workbook : List.of(helper.dataDictionaryDownload(source, false, false, false, false, false), template)) {
			// The file goes under the temp path in a folder named after the target environment,
			// and the request names only the file, so the two names must match.
			final Path file = Paths.get(ApplicationUtil.APPLICATION_TEMP_PATH, "SMW_TARGET", "smw-upload.xlsx");
			Files.createDirectories(file.getParent());
			try (OutputStream out = Files.newOutputStream(file)) {
				workbook.write(out);
			}
			final String upload = "/uploadPreviewData.erwin";
			// One upload request per workbook; the same file path is written again for the second
			// one.
			WebAppTestSupport.perform(session, get(upload).param("envName", "SMW_TARGET").param("systemId", String.valueOf(sys))
					.param("systemEnvId", String.valueOf(target)).param("dbType", "SqlServer").param("importedFileName", "smw-upload.xlsx")
					.param("doInserts", "true").param("bFreshUpload", "false").param("bSkipHeader", "true").param("hdrStr", "TABLE_NAME"), upload);
		}
		// The target must end with the tables from both uploads.
		assertEquals(List.of("SMW_EMPTY", "SMW_ORDERS", "SMW_TEMPLATED"), tables(target));
		final List<SMTable> uploaded = util.getEnvironmentTables(target);
		// get() throws if the uploaded table is missing, failing the test there.
		final SMTable ordersTable = uploaded.stream().filter(t -> t.getTableName().equals("SMW_ORDERS")).findFirst().get();
		final SMTable templated = uploaded.stream().filter(t -> t.getTableName().equals("SMW_TEMPLATED")).findFirst().get();
		assertEquals(List.of("ORDER_ID", "PLACED"), columns(ordersTable.getTableId()));
		assertEquals(List.of("CODE"), columns(templated.getTableId()));
		// The table's comment comes from the COMMENTS cell written into the template.
		assertEquals("From the template", templated.getTableComments());
	}

	/** The sheet's rows, each as its cells' text joined by '|'. */
	private static List<String> rows(Sheet sheet) {
		// A row with cells CODE and int becomes "|CODE|int|"; cells never created are skipped by
		// the row's iterator, so they add no empty fields.
		final List<String> rows = new ArrayList<>();
		for (Row row : sheet) {
			final StringBuilder text = new StringBuilder("|");
			row.forEach(cell -> text.append(cell.toString()).append('|'));
			rows.add(text.toString());
		}
		return rows;
	}
}
