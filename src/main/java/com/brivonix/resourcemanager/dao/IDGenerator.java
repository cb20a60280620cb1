package com.brivonix.resourcemanager.dao;

import com.brivonix.util.ADSConnectionPool;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Hands out ids from named sequences ("MappingDocument", "ProjectDocument", "Code", "Category", ...)
 * kept in the AMM_ID_SEQUENCES table. A sequence starts at 1 on its first use.
 */
public class IDGenerator {

	private static final Logger logger = LogManager.getLogger(IDGenerator.class);
	private static final IDGenerator INSTANCE = new IDGenerator();

	private IDGenerator() {
	}

	public static IDGenerator getInstance() {
		return INSTANCE;
	}

	/**
	 * @param keyName the sequence's name
	 * @return the sequence's next id, -1 when the database cannot be reached
	 */
	public static synchronized long getNextKey(String keyName) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.idgenerator.updnextkey");
			pstmt.setString(1, keyName);
			// No row updated means the sequence is not stored yet, so it is inserted here; the
			// class comment gives 1 as its first value.
			if (pstmt.executeUpdate() == 0) {
				// The update statement is released before the variable is reused; otherwise only
				// the last statement would be released in finally.
				ADSConnectionPool.release(pstmt);
				pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.idgenerator.instkey");
				pstmt.setString(1, keyName);
				pstmt.executeUpdate();
			}
			ADSConnectionPool.release(pstmt);
			// LAST_ID is read back after the update in the same call, so the returned id is the
			// one just stored.
			pstmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.resourcemanager.dao.idgenerator.sltkey");
			pstmt.setString(1, keyName);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				return rs.getLong("LAST_ID");
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in getNextKey for " + keyName, e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		// Reached when the select finds no row or an SQLException was logged; callers tell failure
		// by -1.
		return -1;
	}
}
