package com.security;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Names of the projects a report is run for, as the report headers show them.
 */
public class ProjectNameResolver {

	private static final Logger logger = LogManager.getLogger(ProjectNameResolver.class);

	/**
	 * The names of the projects (ids comma separated), each followed by a comma, in the order of
	 * the ids; ids without a project are left out.
	 */
	public String resolveProjectNames(String projectIds) throws SQLException {
		StringBuilder names = new StringBuilder();
		// Null or blank input returns "" without taking a connection.
		if (projectIds == null || projectIds.trim().isEmpty()) {
			return "";
		}
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			// One statement serves every id, and each result set is closed before the next run.
			ps = SqlQueryLoader.prepareStatement(con, "com.security.projectnameresolver.getprojectname");
			for (String id : projectIds.split(",")) {
				if (id.trim().isEmpty()) {
					continue;
				}
				// A non-numeric id ends the loop: the error is logged and the names found so far
				// are returned, so "1,x,3" yields only the name for 1. An SQLException reaches the
				// caller.
				ps.setInt(1, Integer.parseInt(id.trim()));
				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						names.append(rs.getString("PROJ_NAME")).append(',');
					}
				}
			}
		} catch (NumberFormatException e) {
			logger.error("Project ids are not numbers: " + projectIds, e);
		} finally {
			ADSConnectionPool.release(ps, con);
		}
		return names.toString();
	}
}
