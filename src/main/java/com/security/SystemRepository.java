/*
 * Reads systems through named queries into SystemRecord lists. Both public methods go through
 * systems(), which binds its parameters in order, reads SYSTEM_ID and SYSTEM_NAME from each row
 * and releases the JDBC resources. On an SQLException it logs the error and returns the rows read
 * so far, which may be none, instead of throwing.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The systems a report may be run on: all of them, or those a user has an environment of, directly or by a role. */
public class SystemRepository {

	private static final Logger logger = LogManager.getLogger(SystemRepository.class);

	public static List<SystemRecord> getAllSystems() {
		return systems("com.security.systemrepository.getallsystems");
	}

	public static List<SystemRecord> getSystemsForUser(String userId) {
		// The five parameters must match the query's placeholders in order, so userId is passed
		// twice: once after the user type and once after the role type.
		return systems("com.security.systemrepository.getsystemsforuser", AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.ADS_USER_ID, userId,
				AMMObjectTypes.ADS_SECURITY_ROLE_ID, userId);
	}

	private static List<SystemRecord> systems(String key, Object... params) {
		List<SystemRecord> systems = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				// JDBC placeholders start at 1, so params[0] fills placeholder 1.
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				systems.add(new SystemRecord(rs.getInt("SYSTEM_ID"), rs.getString("SYSTEM_NAME")));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in query " + key + ": ", e);
		} finally {
			// This runs on success and on failure alike.
			ADSConnectionPool.release(rs, ps, con);
		}
		return systems;
	}
}
