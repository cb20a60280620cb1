package com.raldaro.h2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Stand-ins for stored procedures of the SQL Server database on system manager objects; schema/SMD.sql creates
 * each as an H2 alias. One deletes the technical properties of environments, tables and columns before the
 * objects themselves are deleted: no table of the H2 stand-in holds technical properties (no named SQL of this
 * build writes them), so there is nothing to delete. The other gives an environment or table a data quality
 * score and passes it on to its tables and columns.
 */
public final class SystemManagerProcedures {

	private SystemManagerProcedures() {
	}

	/**
	 * @param objectIds the object ids, comma-separated
	 * @param objectType the object type (SM_ENVIRONMENT, SM_TABLE, SM_COLUMN)
	 */
	public static void deleteTechnicalProperties(String objectIds, String objectType) {
		// nothing holds technical properties in this database
	}

	/**
	 * Gives the environment or table its data quality score; an environment's tables take it too when
	 * overwriteChild is "true", and the columns under the object when processRunTo is "true".
	 *
	 * @param objectType SM_ENVIRONMENT for an environment id, else SM_TABLE for a table id
	 */
	public static void updateObjectsDqScore(Connection connection, String objectId, String scoreId, String overwriteChild,
			String processRunTo, String objectType) throws SQLException {
		final boolean environment = "SM_ENVIRONMENT".equals(objectType);
		update(connection, environment ? "UPDATE SYS_CON_ENVIRONMENTS SET DATA_PROFILE_SCORE = ? WHERE SCE_ID = ?"
				: "UPDATE SYSTEM_TABLE_METADATA SET DATA_PROFILE_SCORE = ? WHERE STM_ID = ?", scoreId, objectId);
		if (environment && "true".equalsIgnoreCase(overwriteChild)) {
			update(connection, "UPDATE SYSTEM_TABLE_METADATA SET DATA_PROFILE_SCORE = ? WHERE SCE_ID = ? AND VALID = 1", scoreId, objectId);
		}
		if ("true".equalsIgnoreCase(processRunTo)) {
			update(connection, "UPDATE SYSTEM_TABLE_COLUMNS_METADATA SET DATA_PROFILE_SCORE = ? WHERE VALID = 1 AND STM_ID IN (SELECT STM_ID FROM "
					+ "SYSTEM_TABLE_METADATA WHERE VALID = 1 AND " + (environment ? "SCE_ID" : "STM_ID") + " = ?)", scoreId, objectId);
		}
	}

	private static void update(Connection connection, String sql, String scoreId, String objectId) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setString(1, scoreId);
			statement.setString(2, objectId);
			statement.executeUpdate();
		}
	}
}
