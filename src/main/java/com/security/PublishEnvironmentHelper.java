package com.security;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.util.ADSConnectionPool;

/** Deletes publish environments of the codeset manager. */
public class PublishEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(PublishEnvironmentHelper.class);

	/**
	 * Deletes the environment unless a codeset or code map is published to it. Returns "true" when
	 * it was deleted, "used" when a published codeset or code map refers to it, "false" otherwise.
	 */
	public static String deletePublishEnvironment(CsmPublishEnvironments environment) {
		Connection con = null;
		PreparedStatement preparedStatement = null;
		ResultSet res = null;
		try {
			con = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.security.publishenvironmenthelper.countpublishedcodesets");
			// The count query binds the environment id twice.
			preparedStatement.setInt(1, environment.getEnvironmentId());
			preparedStatement.setInt(2, environment.getEnvironmentId());
			res = preparedStatement.executeQuery();
			if (res.next() && res.getInt(1) > 0) {
				// The finally block still releases the statement, result set and connection.
				return "used";
			}
			// The count statement is released before the variable is reused. res is nulled so
			// finally does not release it twice; the connection stays open for the delete.
			ADSConnectionPool.release(res, preparedStatement);
			res = null;
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.security.publishenvironmenthelper.deleteenvironment");
			preparedStatement.setInt(1, environment.getEnvironmentId());
			return String.valueOf(preparedStatement.executeUpdate() > 0);
		} catch (SQLException e) {
			logger.error("Exception Occured in Method = deletePublishEnvironment", e);
			// A SQL error answers "false", the same as when no row was deleted.
			return "false";
		} finally {
			ADSConnectionPool.release(res, preparedStatement, con);
		}
	}
}
