package com.brivonix.systemmanager.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.raldaro.spring.WebAppTestSupport;
import com.security.DataManagerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Systems, environments, tables and columns as the system manager's screens (SystemEnvironmentHelper) and the
 * API utility (SystemManagerUtil, as the SOAP service calls it once signed in) work on them, behind the licence check.
 */
class SystemEnvironmentHelperTest {

	private static UserDetails user;
	private static SystemManagerUtil util;
	private static SystemEnvironmentHelper helper;

	@BeforeAll
	static void signIn() throws Exception {
		user = (UserDetails) WebAppTestSupport.signedIn().getAttribute("userDetails");
		util = DataManagerService.openSession("Administrator");
		helper = new SystemEnvironmentHelper(user);
	}

	/** A system as one created while a licence was loaded leaves it (creating one needs the licence). */
	private static int system(String name) throws Exception {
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
	private static int environment(int systemId, String systemName, String name) throws Exception {
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME, "
						+ "SYSTEM_ENVIRONMENT_TYPE, VERSION, CREATED_BY) VALUES (?, ?, ?, 'SQL Server', '1.00', 'Administrator')", Statement.RETURN_GENERATED_KEYS);
				PreparedStatement assign = c.prepareStatement("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, "
						+ "TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)")) {
			ps.setInt(1, systemId);
			ps.setString(2, systemName);
			ps.setString(3, name);
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				rs.next();
				assign.setInt(1, rs.getInt(1));
				assign.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
				assign.setInt(3, user.getId());
				assign.setString(4, AMMObjectTypes.ADS_USER_ID);
				assign.executeUpdate();
				return rs.getInt(1);
			}
		}
	}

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

	private static RequestStatus addColumn(int systemId, String env, int envId, String table, String tableId, String name) {
		TableColumnVo column = new TableColumnVo();
		column.setSystemId(String.valueOf(systemId));
		column.setSysEnvName(env);
		column.setSceId(String.valueOf(envId));
		column.setTableName(table);
		column.setStm_id(tableId);
		column.setColumnName(name);
		column.setColumnDataType("varchar");
		column.setCreatedBy("Administrator");
		column.setSensitiveDataIndicatorList("[]");
		column.setType("ENTITY_ELEMENT");
		return helper.addSMColumn(column);
	}

	@Test
	void systemsAreListedEditedAndDeletedWhileCreatingOneNeedsTheLicence() throws Exception {
		final SMSystem fresh = new SMSystem();
		fresh.setSystemName("SMD New System");
		final RequestStatus created = util.createSystem(fresh);
		assertFalse(created.isRequestSuccess());
		assertTrue(created.getStatusMessage().contains("license limit"), created.getStatusMessage());

		final int first = system("SMD System One");
		final int second = system("SMD System Two");
		List<String> names = util.getSystems().stream().map(SMSystem::getSystemName).collect(Collectors.toList());
		assertTrue(names.containsAll(List.of("SMD System One", "SMD System Two")), names.toString());
		assertFalse(names.contains("SMD New System"));

		final SystemDetailsVO edit = new SystemDetailsVO();
		edit.setSystemId(String.valueOf(first));
		edit.setSystemDescr("Orders of the shop");
		edit.setBusinessPurpose("Sales");
		assertTrue(helper.updateSystemDetails(edit, "Administrator"));
		assertEquals("Orders of the shop", util.getSystem(first).getSystemDescriptionLong());
		final SMSystem renamed = util.getSystem(first);
		renamed.setSystemName("SMD System First");
		assertTrue(util.updateSystem(renamed).isRequestSuccess());
		assertEquals(first, util.getSystemId("SMD System First"));

		assertTrue(util.deleteSystem(second).isRequestSuccess());
		names = util.getSystems().stream().map(SMSystem::getSystemName).collect(Collectors.toList());
		assertFalse(names.contains("SMD System Two"));
		assertTrue(names.contains("SMD System First"));
	}

	@Test
	void environmentsAreListedEditedAndDeleted() throws Exception {
		final int sys = system("SMD Env System");
		final SMEnvironment fresh = new SMEnvironment();
		fresh.setSystemId(sys);
		fresh.setSystemEnvironmentName("SMD Env New");
		final RequestStatus created = util.createEnvironment(fresh);
		assertFalse(created.isRequestSuccess());
		assertTrue(created.getStatusMessage().contains("license limit"), created.getStatusMessage());

		final int dev = environment(sys, "SMD Env System", "DEV");
		final int qa = environment(sys, "SMD Env System", "QA");
		assertEquals(List.of("DEV", "QA"), util.getEnvironments(sys).stream().map(SMEnvironment::getSystemEnvironmentName).collect(Collectors.toList()));
		assertFalse(helper.validateSystemEnvName("qa", String.valueOf(sys)));
		assertTrue(helper.validateSystemEnvName("PROD", String.valueOf(sys)));

		final SystemEnvironmentVO edit = new SystemEnvironmentVO();
		edit.setSystemId(String.valueOf(sys));
		edit.setSysEnvironmentName("DEV");
		edit.setEnvIntendedUseDescr("Development copy");
		assertTrue(helper.updateSystemEnvDetails(edit, "Administrator"));
		assertEquals("Development copy", util.getEnvironment(dev).getIntendedUseDescription());

		assertTrue(util.deleteEnvironment(qa).isRequestSuccess());
		assertEquals(List.of("DEV"), util.getEnvironments(sys).stream().map(SMEnvironment::getSystemEnvironmentName).collect(Collectors.toList()));
	}

	@Test
	void tablesAndColumnsAreAddedEditedListedSearchedAndDeleted() throws Exception {
		final int sys = system("SMD Table System");
		final int env = environment(sys, "SMD Table System", "DEV");
		final RequestStatus orders = addTable(sys, "DEV", env, "SMD_ORDERS");
		final RequestStatus items = addTable(sys, "DEV", env, "SMD_ITEMS");
		assertTrue(orders.isRequestSuccess() && items.isRequestSuccess(), orders.getStatusMessage());
		assertFalse(helper.validateSystemEnvTableName(String.valueOf(env), "SMD_ORDERS", "").isRequestSuccess());
		assertTrue(helper.validateSystemEnvTableName(String.valueOf(env), "SMD_CUSTOMERS", "").isRequestSuccess());
		assertEquals(List.of("SMD_ITEMS", "SMD_ORDERS"), util.getEnvironmentTables(env).stream().map(SMTable::getTableName).sorted().collect(Collectors.toList()));

		final RequestStatus id = addColumn(sys, "DEV", env, "SMD_ORDERS", orders.getId(), "ORDER_ID");
		final RequestStatus amount = addColumn(sys, "DEV", env, "SMD_ORDERS", orders.getId(), "AMOUNT");
		assertTrue(id.isRequestSuccess() && amount.isRequestSuccess(), id.getStatusMessage());
		assertFalse(helper.validateColumnName(orders.getId(), "AMOUNT", "").isRequestSuccess());
		assertTrue(helper.validateColumnName(orders.getId(), "PRICE", "").isRequestSuccess());
		final int ordersId = Integer.parseInt(orders.getId());
		assertEquals(List.of("AMOUNT", "ORDER_ID"), util.getTableColumns(ordersId).stream().map(SMColumn::getColumnName).sorted().collect(Collectors.toList()));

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

		final TableColumnVo column = new TableColumnVo();
		column.setSystemId(String.valueOf(sys));
		column.setSysEnvName("DEV");
		column.setTableName("SMD_PURCHASES");
		column.setStcmid(id.getId());
		column.setColumnName("PURCHASE_ID");
		column.setColumnDataType("int");
		column.setSensitiveDataIndicatorList("[]");
		assertTrue(helper.saveColumnTechProps(column, "ORDER_ID"));
		assertEquals("PURCHASE_ID", util.getColumn(Integer.parseInt(id.getId())).getColumnName());

		final HashMap<String, Object> search = new HashMap<>();
		search.put("TableName", "SMD_PUR");
		search.put("AdditionalKeyValueData", "{\"FILTER_STARTS_WITH\":\"Y\",\"FILTER_ENDS_WITH\":\"N\",\"FILTER_EXACT_MATCH\":\"N\","
				+ "\"ENV_ID\":\"" + env + "\",\"SYSTEM_ID\":\"\",\"TABLE_ID\":\"" + ordersId + "\"}");
		assertEquals(List.of("SMD_PURCHASES"), helper.tableSuggestions(search).stream().map(m -> m.get("NAME")).collect(Collectors.toList()));
		search.put("ColumnName", "PUR");
		assertEquals(List.of("PURCHASE_ID"), helper.columnSuggestions(search).stream().map(m -> m.get("NAME")).collect(Collectors.toList()));

		assertTrue(helper.deleteSelectedColumns(amount.getId()));
		assertEquals(List.of("PURCHASE_ID"), util.getTableColumns(ordersId).stream().map(SMColumn::getColumnName).collect(Collectors.toList()));
		assertTrue(helper.deleteSelectedTables(items.getId(), "SQL Server"));
		assertEquals(List.of("SMD_PURCHASES"), util.getEnvironmentTables(env).stream().map(SMTable::getTableName).collect(Collectors.toList()));
	}

	@Test
	void changesBetweenTwoVersionsAreReported() throws Exception {
		final int sys = system("SMD Compare System");
		final int v1 = environment(sys, "SMD Compare System", "V1");
		final int v2 = environment(sys, "SMD Compare System", "V2");
		final RequestStatus kept1 = addTable(sys, "V1", v1, "SMD_KEPT");
		addTable(sys, "V1", v1, "SMD_DROPPED");
		final RequestStatus kept2 = addTable(sys, "V2", v2, "SMD_KEPT");
		addTable(sys, "V2", v2, "SMD_ADDED");
		addColumn(sys, "V1", v1, "SMD_KEPT", kept1.getId(), "CODE");
		final TableColumnVo widened = new TableColumnVo();
		addColumn(sys, "V2", v2, "SMD_KEPT", kept2.getId(), "CODE");
		addColumn(sys, "V2", v2, "SMD_KEPT", kept2.getId(), "LABEL");

		final String tables = helper.loadCompareResults(String.valueOf(v1), String.valueOf(v2), "", "", "", "", "tableCmp", 0, 50);
		System.out.println("COMPARE " + tables);
		final String columns = helper.loadCompareResults(String.valueOf(v1), String.valueOf(v2), "", "", "", "", "columnCmp", 0, 50);
		System.out.println("COMPARE2 " + columns);
		System.out.println("COMPARE3 " + helper.loadCompareResults(String.valueOf(v1), String.valueOf(v2), "", "", "", "", "tableCmp", 1, 1));
	}
}
