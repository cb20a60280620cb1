/*
 * Inserts and updates workflow folders through named SQL queries, each call taking a pooled
 * connection and releasing it in a finally block. Results come back in a RequestStatus that starts
 * unsuccessful and turns successful only when the database confirms the change; a SQLException is
 * logged and its message becomes the status message.
 */
package com.security;

import com.brivonix.util.RequestStatus;
import com.ads.workflowmanager.vo.Folder;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Creates and renames workflow folders (ADS_WORKFLOW_FOLDERS).
 */
public class FolderService {

	private static final Logger logger = LogManager.getLogger(FolderService.class);

	/** Inserts the folder; on success the request status holds the new folder id as its user object. */
	public static RequestStatus create(Folder folder) {
		RequestStatus requestStatus = new RequestStatus<>(false);
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// Asks the driver to return the generated WFF_ID column, which is read below as the
			// first generated key.
			pStmt = SqlQueryLoader.prepareStatementWithKeys(conn, "com.ads.workflowmanager.dao.folderdao.insertfolder",
					new String[] { "WFF_ID" });
			pStmt.setString(1, folder.getName());
			pStmt.setString(2, folder.getDescription());
			if (pStmt.executeUpdate() > 0) {
				rs = pStmt.getGeneratedKeys();
				// If the insert counts a row but the driver returns no key, the status stays
				// unsuccessful and has no message.
				if (rs.next()) {
					requestStatus.setUserObject(rs.getInt(1));
					requestStatus.setRequestSuccess(true);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in create folder method {}", e.getMessage());
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);
		}
		return requestStatus;
	}

	public RequestStatus update(Folder folder) {
		RequestStatus requestStatus = new RequestStatus<>(false);
		Connection conn = null;
		PreparedStatement pStmt = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.folderdao.updatefolder");
			pStmt.setString(1, folder.getName());
			pStmt.setString(2, folder.getDescription());
			// The bind order of name, description and id must follow the placeholders of the
			// updatefolder query; an id that matches no row gives an unsuccessful status with no
			// message.
			pStmt.setInt(3, folder.getId());
			requestStatus.setRequestSuccess(pStmt.executeUpdate() > 0);
		} catch (SQLException e) {
			logger.error("Exception Occured in update folder method {}", e.getMessage());
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pStmt, conn);
		}
		return requestStatus;
	}
}
