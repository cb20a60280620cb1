package com.security;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * First start-up step once the named SQL is loaded: checks that the repository database
 * answers and logs what it is, so a start against an unreachable database shows at once.
 */
public class StartupTaskRunner {

	private static final Logger logger = LogManager.getLogger(StartupTaskRunner.class);

	private StartupTaskRunner() {
	}

	/**
	 * Failures are only logged so that start-up carries on. Catching RuntimeException also covers
	 * a pool that cannot hand out a connection.
	 */
	public static void run() {
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			DatabaseMetaData metaData = connection.getMetaData();
			logger.info("Repository database: " + metaData.getDatabaseProductName() + " "
					+ metaData.getDatabaseProductVersion());
		} catch (SQLException | RuntimeException e) {
			logger.error("The repository database cannot be reached at start-up: " + e.getMessage(), e);
		} finally {
			// connection is still null here when getConnection failed.
			ADSConnectionPool.release(connection);
		}
	}
}
