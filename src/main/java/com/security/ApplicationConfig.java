/*
 * Reads every key and value row of the repository's settings query into a new map on each call, so
 * nothing is cached and a change to the table shows on the next call. All the public getters,
 * instance or static, are interchangeable entry points that go straight to load. A SQLException is
 * logged with its message and rethrown as a DaoException whose text carries that message.
 */
package com.security;

import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The application's settings kept in the repository (key and value, for example
 * AMM_VERSION_INSTALLED), read fresh on each call. A failed read is a DaoException.
 */
public class ApplicationConfig {

	private static final Logger logger = LogManager.getLogger(ApplicationConfig.class.getName());

	public ApplicationConfig() {
	}

	public Map<String, String> getSettings() throws DaoException {
		return load();
	}

	public static Map<String, String> getConfigProperties() throws DaoException {
		return load();
	}

	public static Map<String, String> getConfiguration() throws DaoException {
		return load();
	}

	public static Map<String, String> getAppProperties() throws DaoException {
		return load();
	}

	public static Map<String, String> getConfigValues() throws DaoException {
		return load();
	}

	public static Map<String, String> getConfig() throws DaoException {
		return load();
	}

	private static Map<String, String> load() throws DaoException {
		// A fresh HashMap per call means callers may change the returned map without affecting
		// other callers or later reads.
		Map<String, String> settings = new HashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.applicationconfig.loadsettings");
			rs = ps.executeQuery();
			while (rs.next()) {
				// Keys are stored as the rows give them, so if a key appears on two rows the value
				// of the row read last wins.
				settings.put(rs.getString("SETTING_KEY"), rs.getString("SETTING_VALUE"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method load : {}", e.getMessage());
			throw new DaoException("Could not read the application settings: " + e.getMessage());
		} finally {
			// Runs on success and failure alike, so the connection always goes back through the
			// pool; rs and ps are still null here when an earlier step threw.
			ADSConnectionPool.release(rs, ps, con);
		}
		return settings;
	}
}
