package com.brivonix.resourcemanager.servlets;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.jdbc.datasource.AbstractDataSource;

/**
 * Spring data source over the application's connection pool, for the JDBC user queries of the
 * database sign-in. A connection handed out here goes back to the pool when it is closed.
 */
public class AMMSpringDataSource extends AbstractDataSource {

	@Override
	public Connection getConnection() throws SQLException {
		Connection con = ADSConnectionPool.getConnection();
		// A null from the pool becomes an SQLException, since callers of a DataSource expect a
		// connection or an exception.
		if (con == null) {
			throw new SQLException("No database connection available");
		}
		return con;
	}

	@Override
	public Connection getConnection(String username, String password) throws SQLException {
		// The given credentials are ignored; every connection comes from the pool as configured.
		return getConnection();
	}
}
