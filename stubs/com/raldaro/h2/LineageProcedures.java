package com.raldaro.h2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * Stand-in for the stored procedures of the SQL Server database that keep the lineage graph in step with the
 * mapping rows; schema/LR.sql creates them as H2 aliases. LINEAGE_MAPPING_SPEC_RECORDS holds each mapping row as
 * the graph last took it (a hash of what its edge is built from); a sync lists in LINEAGE_GRAPH_SYNC the rows
 * added, changed or removed since, which the graph then reloads from LINEAGE_MAPPING_SPEC_ROWS.
 */
public final class LineageProcedures {

	/** What a mapping row's lineage edge is built from. */
	private static final String[] EDGE_COLUMNS = { "MD.PROJECT_ID", "MS.MAP_ID", "MS.SRC_SYSTEM_NAME", "MS.SRC_SYSTEM_ENVIRONMENT_NAME",
			"MS.SRC_TABLE_NAME", "MS.SRC_COLUMN_NAME", "MS.SRC_XPATH", "MS.SRC_ENTITY_UID", "MS.TGT_SYSTEM_NAME",
			"MS.TGT_SYSTEM_ENVIRONMENT_NAME", "MS.TGT_TABLE_NAME", "MS.TGT_COLUMN_NAME", "MS.TGT_XPATH", "MS.TGT_ENTITY_UID",
			"MS.BUSINESS_RULE", "MS.TRNSF_LOOKUP_CONDITION", "MS.EXTENDED_BUS_RULE" };

	/** Each mapping row with its state: MAP_SEQ_ID, MAP_ID, ROW_STATE. */
	private static final String ROW_STATES;

	static {
		final StringBuilder state = new StringBuilder("HASH('SHA-256', CONCAT(''");
		for (final String column : EDGE_COLUMNS) {
			state.append(", '|', COALESCE(CAST(").append(column).append(" AS VARCHAR), '~')");
		}
		ROW_STATES = "SELECT MS.MAP_SEQ_ID, MS.MAP_ID, " + state + ")) AS ROW_STATE FROM MAPPING_SPECIFICATION MS LEFT JOIN MAPPING_DETAILS MD ON MD.MAP_ID = MS.MAP_ID";
	}

	private LineageProcedures() {
	}

	/**
	 * {call SP_SYNC_MAPPING_LINEAGE(options, result OUT)}: lists the mapping rows the graph must reload, all of them
	 * when option bit 1 (reset) is set, and takes the rows' present state as the graph's; records the sync's time as the
	 * application preference LAST_MAPPING_LINEAGE_SYNC_TIME. Its row holds the options and the result code (0), the OUT
	 * parameter.
	 */
	public static ResultSet syncMappingLineage(final Connection connection, final int options, final Integer result) throws SQLException {
		final SimpleResultSet answer = new SimpleResultSet();
		answer.addColumn("OPTIONS", Types.INTEGER, 10, 0);
		answer.addColumn("RESULT", Types.INTEGER, 10, 0);
		if (isColumnList(connection)) {
			return answer;
		}
		try (Statement statement = connection.createStatement()) {
			statement.executeUpdate("DELETE FROM LINEAGE_GRAPH_SYNC");
			if ((options & 1) != 0) {
				statement.executeUpdate("DELETE FROM LINEAGE_MAPPING_SPEC_RECORDS");
			}
			statement.executeUpdate("INSERT INTO LINEAGE_GRAPH_SYNC (MAP_SEQ_ID) SELECT S.MAP_SEQ_ID FROM (" + ROW_STATES
					+ ") S LEFT JOIN LINEAGE_MAPPING_SPEC_RECORDS R ON R.MAP_SEQ_ID = S.MAP_SEQ_ID"
					+ " WHERE R.MAP_SEQ_ID IS NULL OR R.ROW_STATE <> S.ROW_STATE");
			statement.executeUpdate("INSERT INTO LINEAGE_GRAPH_SYNC (MAP_SEQ_ID) SELECT R.MAP_SEQ_ID FROM LINEAGE_MAPPING_SPEC_RECORDS R"
					+ " WHERE NOT EXISTS (SELECT 1 FROM MAPPING_SPECIFICATION MS WHERE MS.MAP_SEQ_ID = R.MAP_SEQ_ID)");
			// Only the listed rows take their present state: a row added or changed by another connection since they were
			// listed keeps its old state, so the next sync lists it.
			statement.executeUpdate("DELETE FROM LINEAGE_MAPPING_SPEC_RECORDS WHERE MAP_SEQ_ID IN (SELECT MAP_SEQ_ID FROM LINEAGE_GRAPH_SYNC)");
			statement.executeUpdate("INSERT INTO LINEAGE_MAPPING_SPEC_RECORDS (MAP_SEQ_ID, MAP_ID, ROW_STATE) " + ROW_STATES
					+ " WHERE MS.MAP_SEQ_ID IN (SELECT MAP_SEQ_ID FROM LINEAGE_GRAPH_SYNC)");
			statement.executeUpdate("MERGE INTO APP_PREFERENCES (PREFERENCE_NAME, PREFERENCE_VALUE) KEY (PREFERENCE_NAME) VALUES"
					+ " ('LAST_MAPPING_LINEAGE_SYNC_TIME', FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss.SSS'))");
		}
		answer.addRow(options, 0);
		return answer;
	}

	/**
	 * {call SP_SYNC_MAPPING_SPECS_TO_LINEAGE(objectId, objectType)}: the lineage edges of one mapping (MM_MAPPING,
	 * by map id) or one mapping row (MM_MAPPING_ROW, by sequence id), and takes their present state as the graph's.
	 */
	public static ResultSet syncMappingSpecsToLineage(final Connection connection, final int objectId, final String objectType)
			throws SQLException {
		final String key = "MM_MAPPING_ROW".equals(objectType) ? "MAP_SEQ_ID" : "MAP_ID";
		if (!isColumnList(connection)) {
			try (PreparedStatement delete = connection.prepareStatement("DELETE FROM LINEAGE_MAPPING_SPEC_RECORDS WHERE " + key + " = ?");
					PreparedStatement insert = connection.prepareStatement("INSERT INTO LINEAGE_MAPPING_SPEC_RECORDS (MAP_SEQ_ID, MAP_ID, ROW_STATE) "
							+ ROW_STATES + " WHERE MS." + key + " = ?")) {
				delete.setInt(1, objectId);
				delete.executeUpdate();
				insert.setInt(1, objectId);
				insert.executeUpdate();
			}
		}
		final PreparedStatement rows = connection.prepareStatement("SELECT * FROM LINEAGE_MAPPING_SPEC_ROWS WHERE " + key + " = ?");
		rows.setInt(1, objectId);
		return rows.executeQuery();
	}

	/** {call SP_RESET_LINEAGE_MAPPING_SPEC_RECORDS()}: forgets the graph's rows, so the next sync reloads every mapping row. */
	public static void resetMappingSpecRecords(final Connection connection) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			statement.executeUpdate("DELETE FROM LINEAGE_MAPPING_SPEC_RECORDS");
		}
	}

	/** H2 first calls a procedure that answers rows only to learn their columns. */
	private static boolean isColumnList(final Connection connection) throws SQLException {
		return connection.getMetaData().getURL().startsWith("jdbc:columnlist:");
	}
}
