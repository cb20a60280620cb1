package com.security;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Project look-ups by name and the renaming of what refers to a project by its name.
 */
public class ProjectDao {

	private static final Logger logger = LogManager.getLogger(ProjectDao.class.getName());

	/**
	 * Of the comma-separated project names given, those that name a project, each followed by ","
	 * (so the text ends with a separator when any was found).
	 */
	public static String getProjectIdsByNames(String projectNames) {
		StringBuilder found = new StringBuilder();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.projectdao.getprojectsbynames");
			ps.setString(1, projectNames);
			rs = ps.executeQuery();
			while (rs.next()) {
				found.append(rs.getString("PROJ_NAME")).append(',');
			}
		} catch (Exception e) {
			logger.error("Exception Occured in method getProjectIdsByNames : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return found.toString();
	}

	/** Saved user preferences that hold the old project name (a default project) get the new one. */
	public void renameProjectReferences(String oldProjectName, String newProjectName) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.projectdao.renameprojectreferences");
			ps.setString(1, newProjectName);
			ps.setString(2, oldProjectName);
			ps.executeUpdate();
		} catch (Exception e) {
			logger.error("Exception Occured in method renameProjectReferences : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}
}
