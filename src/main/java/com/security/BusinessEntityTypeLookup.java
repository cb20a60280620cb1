package com.security;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Upkeep of the key values (classification, data object, data collection and meaning category
 * types) assigned to business terms.
 */
public class BusinessEntityTypeLookup {

	private static final Logger logger = LogManager.getLogger(BusinessEntityTypeLookup.class);

	/**
	 * Takes the key value off every business term it is assigned to, whichever of the four fields
	 * holds it.
	 */
	public static RequestStatus updateKeyValueAssignments(String kvId) {
		RequestStatus status = new RequestStatus<>();
		Connection conn = null;
		PreparedStatement pstm = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(conn, "com.security.businessentitytypelookup.updatekeyvalueassignments");
			// The statement has eight placeholders, and all of them are bound to the same key
			// value id.
			for (int i = 1; i <= 8; i++) {
				pstm.setString(i, kvId);
			}
			pstm.executeUpdate();
			status.setRequestSuccess(true);
			status.setStatusMessage("Update Success");
		} catch (SQLException e) {
			logger.error("Exception Occured in updateKeyValueAssignments", e);
			// requestSuccess is not set on failure, so it keeps the value a new RequestStatus
			// starts with.
			status.setStatusMessage("Update Failed");
		} finally {
			// Runs on success and on failure alike.
			ADSConnectionPool.release(pstm, conn);
		}
		return status;
	}
}
