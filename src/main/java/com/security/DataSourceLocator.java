package com.security;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Finds the data of an environment that the XSD preview reads: the XML data file stored with the
 * system's environment.
 */
public class DataSourceLocator {

	private DataSourceLocator() {
	}

	/** The environment's stored XML data file, or null when it has none. */
	public static byte[] lookup(String systemId, String environmentName) throws SQLException {
		Connection connection = ADSConnectionPool.getConnection();
		try {
			Blob data = QueryPreviewUtil.getDataFileBlob(systemId, environmentName, connection);
			// Blob positions start at 1, and the whole data file is read into memory at once.
			return data == null ? null : data.getBytes(1, (int) data.length());
		} finally {
			// Returned to the pool even when the query or the read throws.
			ADSConnectionPool.release(connection);
		}
	}
}
