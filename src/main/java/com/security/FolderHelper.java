/*
 * Reads workflow folders through named SQL queries from SqlQueryLoader, maps each row with toForm,
 * and deletes a folder only after WorkflowDao reports no workflows in it. Each method takes its
 * own pooled connection and returns it in a finally block, so no connection or statement is shared
 * between calls. Failures are logged and become an empty list, a null form or an unsuccessful
 * status instead of being thrown.
 */
package com.security;

import com.ads.workflowmanager.form.FolderForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads and deletes the workflow folders (ADS_WORKFLOW_FOLDERS) for the signed-in user.
 */
public class FolderHelper {

	private static final Logger logger = LogManager.getLogger(FolderHelper.class);

	public UserDetails userDetails;

	public FolderHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** All folders, by name. */
	public List<FolderForm> getFolders() {
		List<FolderForm> folders = new ArrayList<>();
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.folderdao.getfolders");
			rs = pStmt.executeQuery();
			while (rs.next()) {
				folders.add(toForm(rs));
			}
		} catch (SQLException e) {
			// A database error stops the reading, so the caller gets only the folders read before
			// it, or an empty list.
			logger.error("Exception Occured in getFolders method {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);
		}
		return folders;
	}

	/** The folder of the given id, or null. */
	public FolderForm getFolderForm(String folderId) {
		FolderForm folder = null;
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.folderdao.getfolderbyid");
			// A folderId that is not a number throws NumberFormatException, caught below, so the
			// method returns null just as it does for an unknown id.
			pStmt.setInt(1, Integer.parseInt(folderId));
			rs = pStmt.executeQuery();
			if (rs.next()) {
				folder = toForm(rs);
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getFolderForm method {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);
		}
		return folder;
	}

	/**
	 * Deletes the folder when no workflow stands in it; otherwise the status names the workflows.
	 */
	public RequestStatus deleteFolder(int folderId, String operationType) {
		RequestStatus requestStatus = new RequestStatus<>(false);
		// This check runs before any connection is opened; with a workflow such as Load in the
		// list, the status stays unsuccessful and only names it.
		List<String> workflowNames = WorkflowDao.getWorkflowNamesByFolderId(folderId);
		if (!workflowNames.isEmpty()) {
			requestStatus.setStatusMessage("Folder cannot be deleted, it has workflows: " + String.join(", ", workflowNames));
			return requestStatus;
		}
		Connection conn = null;
		PreparedStatement pStmt = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, "com.ads.workflowmanager.dao.folderdao.deletefolder");
			pStmt.setInt(1, folderId);
			// Zero rows deleted means no folder had this id, which is reported as a failure.
			if (pStmt.executeUpdate() > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Folder is deleted successfully");
			} else {
				requestStatus.setStatusMessage("Folder deletion failed");
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteFolder method {}", e.getMessage());
			requestStatus.setStatusMessage("Folder deletion failed");
		} finally {
			// No result set was opened here, so only the statement and connection are released.
			ADSConnectionPool.release(null, pStmt, conn);
		}
		return requestStatus;
	}

	/**
	 * The query must return the columns WFF_ID, FOLDER_NAME and DESCRIPTION; a missing one throws
	 * SQLException, which the calling method's catch handles.
	 */
	private static FolderForm toForm(ResultSet rs) throws SQLException {
		FolderForm folder = new FolderForm();
		folder.setId(rs.getInt("WFF_ID"));
		folder.setName(rs.getString("FOLDER_NAME"));
		folder.setDescription(rs.getString("DESCRIPTION"));
		return folder;
	}
}
