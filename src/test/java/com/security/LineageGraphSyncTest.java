/*
 * Writes mapping rows straight into MAPPING_DETAILS and MAPPING_SPECIFICATION, runs the AuditTrail
 * sync that carries them into the lineage graph, then asks LineageGraphEngine for column and table
 * lineage. Tests call sync (or syncMappingSpecs for one mapping) after every row change and before
 * querying. Graph keys join system, environment, table and column with colons, and the hop helpers
 * sort their strings so assertions do not depend on the order of returned rows.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.APIConstants.LineageType;
import com.brivonix.util.ADSConnectionPool;
import com.raldaro.spring.WebAppTestSupport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The lineage graph of this node, the lineage node: mapping rows (fixture rows of the mapping manager's tables)
 * reach it through the sync's stored procedures, and it answers the lineage of a column or a table across them.
 */
public class LineageGraphSyncTest {

	@BeforeAll
	static void start() throws Exception {
		// Brings up the test web application before any helper or sync runs; no sign-in is done
		// here.
		WebAppTestSupport.mvc();
	}

	/** A mapping of the given project with one row a source-target pair "SYSTEM.ENV.TABLE.COLUMN"; its row ids. */
	public static List<Integer> mapping(final int projectId, final String name, final String... pairs) throws Exception {
		// pairs are read two at a time, source then target; an odd count fails with an index error
		// on the last pair.
		final List<Integer> rows = new ArrayList<>();
		try (Connection connection = ADSConnectionPool.getConnection();
				PreparedStatement map = connection.prepareStatement("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES (?, ?)",
						Statement.RETURN_GENERATED_KEYS);
				PreparedStatement row = connection.prepareStatement("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, SRC_SYSTEM_NAME, "
						+ "SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, "
						+ "TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
			map.setString(1, name);
			map.setInt(2, projectId);
			map.executeUpdate();
			final int mapId;
			// The generated MAP_ID ties every specification row below to this mapping.
			try (ResultSet keys = map.getGeneratedKeys()) {
				keys.next();
				mapId = keys.getInt(1);
			}
			for (int i = 0; i < pairs.length; i += 2) {
				row.setInt(1, mapId);
				int index = 2;
				// Source and target are joined and split on dots into eight parts filling
				// parameters 2 to 9 in column order; LG_CRM.PROD.ORDERS.ID with
				// LG_STAGE.PROD.ORD_STG.ORDER_ID sets source system LG_CRM through target column
				// ORDER_ID. A part holding its own dot would shift every later column.
				for (final String part : (pairs[i] + "." + pairs[i + 1]).split("\\.")) {
					row.setString(index++, part);
				}
				// The business rule is the source wrapped in UPPER, e.g.
				// UPPER(LG_CRM.PROD.ORDERS.ID).
				row.setString(10, "UPPER(" + pairs[i] + ")");
				row.executeUpdate();
				try (ResultSet keys = row.getGeneratedKeys()) {
					keys.next();
					// Row ids are the MAP_SEQ_ID keys in argument order, so get(0) is the first
					// pair's row.
					rows.add(keys.getInt(1));
				}
			}
		}
		return rows;
	}

	public static void sql(final String sql, final Object... params) throws Exception {
		try (Connection connection = ADSConnectionPool.getConnection(); PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			statement.executeUpdate();
		}
	}

	/** Runs the INSERT; the key it generated. */
	public static int insert(final String sql) throws Exception {
		try (Connection connection = ADSConnectionPool.getConnection(); Statement statement = connection.createStatement()) {
			// The first generated key is returned, so the insert must be into a table that
			// generates one, as PROJECT does here.
			statement.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
			try (ResultSet keys = statement.getGeneratedKeys()) {
				keys.next();
				return keys.getInt(1);
			}
		}
	}

	public static void sync() {
		// Syncs every mapping and fails the test if the request reports failure.
		assertTrue(AuditTrail.syncMappingLineage().isRequestSuccess());
	}

	/** The hops of a column lineage answer as "source key->target key", sorted. */
	static List<String> columnHops(final JSONArray rows) {
		final List<String> hops = new ArrayList<>();
		for (int i = 0; i < rows.length(); i++) {
			// Column answers nest each end under source and target objects with a key field; table
			// answers carry flat SRC_KEY and TGT_KEY fields instead.
			hops.add(rows.getJSONObject(i).getJSONObject("source").getString("key") + "->"
					+ rows.getJSONObject(i).getJSONObject("target").getString("key"));
		}
		hops.sort(null);
		return hops;
	}

	/** The hops of a table lineage answer as "SRC_KEY->TGT_KEY", sorted. */
	private static List<String> tableHops(final JSONArray rows) {
		final List<String> hops = new ArrayList<>();
		for (int i = 0; i < rows.length(); i++) {
			hops.add(rows.getJSONObject(i).getString("SRC_KEY") + "->" + rows.getJSONObject(i).getString("TGT_KEY"));
		}
		hops.sort(null);
		return hops;
	}

	@Test
	void mappingsAddedAfterTheStartReachTheGraphAndAnswerColumnAndTableLineage() throws Exception {
		final int project = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('LG Orders')");
		mapping(project, "Stage orders", "LG_CRM.PROD.ORDERS.ID", "LG_STAGE.PROD.ORD_STG.ORDER_ID");
		mapping(project, "Load orders", "LG_STAGE.PROD.ORD_STG.ORDER_ID", "LG_DWH.PROD.FACT_ORDER.ORDER_KEY");
		sync();
		// Forward from ORDERS.ID passes through the stage column to the fact column: two hops
		// across two mappings.
		assertEquals(List.of("LG_CRM:PROD:ORDERS:ID->LG_STAGE:PROD:ORD_STG:ORDER_ID", "LG_STAGE:PROD:ORD_STG:ORDER_ID->LG_DWH:PROD:FACT_ORDER:ORDER_KEY"),
				columnHops(LineageGraphEngine.getColumnGraph(LineageType.FORWARD, "LG_CRM", "PROD", "ORDERS", "ID", null)));
		final List<String> tables = List.of("LG_CRM:PROD:ORDERS->LG_STAGE:PROD:ORD_STG", "LG_STAGE:PROD:ORD_STG->LG_DWH:PROD:FACT_ORDER");
		assertEquals(tables, tableHops(LineageGraphEngine.getTableGraph(LineageType.FORWARD, "LG_CRM", "PROD", "ORDERS", null)));
		// Reverse from the last table gives back the same two table hops.
		assertEquals(tables, tableHops(LineageGraphEngine.getTableGraph(LineageType.REVERSE, "LG_DWH", "PROD", "FACT_ORDER", null)));
		// Forward from the middle column sees only the downstream hop.
		assertEquals(List.of("LG_STAGE:PROD:ORD_STG:ORDER_ID->LG_DWH:PROD:FACT_ORDER:ORDER_KEY"),
				columnHops(LineageGraphEngine.getColumnGraph(LineageType.FORWARD, "LG_STAGE", "PROD", "ORD_STG", "ORDER_ID", null)));
	}

	@Test
	void aChangedRowMovesItsEdgeAndARemovedRowTakesItAway() throws Exception {
		final int row = mapping(insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Customers')"), "Customers", "LG_CRM.PROD.CUSTOMER.NAME", "LG_DWH.PROD.DIM_CUST.NAME").get(0);
		sync();
		// Retargeting the row to FULL_NAME and syncing replaces the old edge rather than adding
		// one, as the single hop below shows.
		sql("UPDATE MAPPING_SPECIFICATION SET TGT_COLUMN_NAME = 'FULL_NAME' WHERE MAP_SEQ_ID = ?", row);
		sync();
		assertEquals(List.of("LG_CRM:PROD:CUSTOMER:NAME->LG_DWH:PROD:DIM_CUST:FULL_NAME"),
				columnHops(LineageGraphEngine.getColumnGraph(LineageType.FORWARD, "LG_CRM", "PROD", "CUSTOMER", "NAME", null)));
		sql("DELETE FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = ?", row);
		sync();
		assertEquals(List.of(), columnHops(LineageGraphEngine.getColumnGraph(LineageType.FORWARD, "LG_CRM", "PROD", "CUSTOMER", "NAME", null)));
		// With the row deleted, neither the column nor the table lineage keeps any edge.
		assertEquals(0, LineageGraphEngine.getTableGraph(LineageType.REVERSE, "LG_DWH", "PROD", "DIM_CUST", null).length());
	}

	@Test
	void oneMappingIsSyncedOnItsOwn() throws Exception {
		final int row = mapping(insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Products')"), "Products", "LG_ERP.PROD.ITEM.SKU", "LG_DWH.PROD.DIM_PRODUCT.SKU").get(0);
		try (Connection connection = ADSConnectionPool.getConnection(); Statement statement = connection.createStatement();
				ResultSet mapIds = statement.executeQuery("SELECT MAP_ID FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = " + row)) {
			mapIds.next();
			// Syncs just this map's specifications, by MAP_ID and the mapping node type, instead
			// of every mapping.
			assertTrue(AuditTrail.syncMappingSpecs(mapIds.getInt(1), com.ads.api.beans.common.Node.NodeType.MM_MAPPING).isRequestSuccess());
		}
		// DUAL from the target column finds the hop arriving at it.
		assertEquals(List.of("LG_ERP:PROD:ITEM:SKU->LG_DWH:PROD:DIM_PRODUCT:SKU"),
				columnHops(LineageGraphEngine.getColumnGraph(LineageType.DUAL, "LG_DWH", "PROD", "DIM_PRODUCT", "SKU", null)));
	}
}
