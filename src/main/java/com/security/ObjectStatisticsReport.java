package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Counts of the objects that role groups are (or are not) assigned to, and the upkeep of role
 * usages.
 */
public class ObjectStatisticsReport {

	private static final Logger logger = LogManager.getLogger(ObjectStatisticsReport.class);

	public UserDetails userDetails;

	public ObjectStatisticsReport(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * JSON with the number of objects of the type ("totalObjects"), how many have a role group
	 * assigned ("assignedObjects") and how many have none ("unassignedObjects").
	 */
	public final JSONObject getObjectStats(int objectTypeId, int catalogTypeId) {
		JSONObject stats = new JSONObject();
		int total = 0;
		int assigned = 0;
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,
					"com.security.objectstatisticsreport.getobjectcount." + objectKind(String.valueOf(objectTypeId)));
			statement.setInt(1, objectTypeId);
			rs = statement.executeQuery();
			if (rs.next()) {
				total = rs.getInt("TOTAL_COUNT");
			}
			ADSConnectionPool.release(rs, statement);
			rs = null;
			statement = SqlQueryLoader.prepareStatement(connection, "com.security.objectstatisticsreport.getassignedobjectcount");
			statement.setInt(1, objectTypeId);
			rs = statement.executeQuery();
			if (rs.next()) {
				assigned = rs.getInt("TOTAL_COUNT");
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getObjectStats", e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		stats.put("objectTypeId", objectTypeId);
		stats.put("catalogTypeId", catalogTypeId);
		stats.put("totalObjects", total);
		stats.put("assignedObjects", assigned);
		stats.put("unassignedObjects", Math.max(0, total - assigned));
		return stats;
	}

	/**
	 * JSON text of the number of objects each role group is assigned to, per object type.
	 */
	public final String getStatistics() {
		JSONArray statistics = new JSONArray();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.security.objectstatisticsreport.getstatistics");
			rs = statement.executeQuery();
			while (rs.next()) {
				JSONObject row = new JSONObject();
				row.put("rgId", rs.getInt("RG_ID"));
				row.put("objectTypeId", rs.getInt("OBJECT_TYPE_ID"));
				row.put("objectCount", rs.getInt("OBJECT_COUNT"));
				statistics.put(row);
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getStatistics", e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return statistics.toString();
	}

	/**
	 * Gives every user of the from role the to role in its place (a user who holds both keeps
	 * both). Returns "true" when that went through, else "false".
	 */
	public final String updateRoleUsages(String fromRoleId, String toRoleId) {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.security.objectstatisticsreport.updateroleusages");
			statement.setString(1, toRoleId);
			statement.setString(2, fromRoleId);
			statement.setString(3, toRoleId);
			statement.executeUpdate();
			return "true";
		} catch (SQLException e) {
			logger.error("Exception occurred in updateRoleUsages", e);
			return "false";
		} finally {
			ADSConnectionPool.release(statement, connection);
		}
	}

	/**
	 * JSON text of the roles and the preferred data source each one has set.
	 */
	public final String getRolesWithPreferredDataSource() {
		JSONArray roles = new JSONArray();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.security.objectstatisticsreport.getroleswithpreferreddatasource");
			rs = statement.executeQuery();
			while (rs.next()) {
				JSONObject row = new JSONObject();
				row.put("roleId", rs.getString("ROLE_ID"));
				row.put("roleName", rs.getString("ROLE_NAME"));
				row.put("preferredDataSource", rs.getString("PREFERRED_DATA_SOURCE") == null ? "" : rs.getString("PREFERRED_DATA_SOURCE"));
				roles.put(row);
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getRolesWithPreferredDataSource", e);
		} finally {
			ADSConnectionPool.release(rs, statement, connection);
		}
		return roles.toString();
	}

	private static String objectKind(String objectTypeId) {
		if (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId)) {
			return "term";
		} else if (AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId)) {
			return "policy";
		} else if (AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId)) {
			return "rule";
		}
		return "custom";
	}
}
