/*
 * Most calls pass their arguments unchanged to AuditHistoryDao, so records written or deleted here
 * are the same ones AuditHistoryDao reads. Only two methods do work of their own. The string form
 * of deleteHistoryByObjectIds turns comma-separated ids into a list before delegating.
 * updateHistory opens its own pooled connection and runs a keyed statement. The overloads that
 * take a Connection and isStandAlone hand both on to AuditHistoryDao as given.
 */
package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.cs.cmm.util.dao.HistoryForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The history (audit) records under the name the workflow, tag, asset and custom object code
 * uses; the records are AuditHistoryDao's.
 */
public class HistoryDao {

	private static final Logger logger = LogManager.getLogger(HistoryDao.class);

	private HistoryDao() {
	}

	public static RequestStatus saveHistory(int type, String description, int objectId, int objectTypeId, String userId) {
		return AuditHistoryDao.saveHistory(type, description, objectId, objectTypeId, userId);
	}

	public static RequestStatus saveHistory(int type, String description, int objectId, int objectTypeId, String userId,
			Connection connection, boolean isStandAlone) {
		return AuditHistoryDao.saveHistory(type, description, objectId, objectTypeId, userId, connection, isStandAlone);
	}

	public static RequestStatus insertHistory(int type, String description, int objectId, int objectTypeId, String userId) {
		return AuditHistoryDao.insertHistory(type, description, objectId, objectTypeId, userId);
	}

	public static RequestStatus addHistory(int type, String description, int objectId, int objectTypeId, String userId,
			Connection connection, boolean isStandAlone) {
		// addHistory forwards to the same AuditHistoryDao.saveHistory overload as the
		// connection-taking saveHistory above, so the two calls behave alike.
		return AuditHistoryDao.saveHistory(type, description, objectId, objectTypeId, userId, connection, isStandAlone);
	}

	public static RequestStatus addHistories(List<HistoryForm> histories, Connection connection, boolean isStandAlone) {
		return AuditHistoryDao.insertHistories(histories, connection, isStandAlone);
	}

	public static AuditHistory getAuditHistory(int objectId, int objectTypeId) {
		return AuditHistoryDao.getAuditHistory(objectId, objectTypeId);
	}

	public static HashMap<Integer, AuditHistory> getAuditHistoryByIds(List<Integer> objectIds, int objectTypeId) {
		return AuditHistoryDao.getAuditHistoryByIds(objectIds, objectTypeId);
	}

	public static RequestStatus deleteAuditHistory(int objectId, int objectTypeId) {
		return AuditHistoryDao.deleteAuditHistory(objectId, objectTypeId);
	}

	public static RequestStatus deleteAuditHistory(List<Integer> objectIds, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		return AuditHistoryDao.deleteAuditHistory(objectIds, objectTypeId, connection, isStandAlone);
	}

	public static RequestStatus deleteAuditHistory(String objectIds, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		return AuditHistoryDao.deleteAuditHistory(objectIds, objectTypeId, connection, isStandAlone);
	}

	/** Deletes the history of the objects whose ids are given comma separated. */
	public static RequestStatus deleteHistoryByObjectIds(String objectIds, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		List<Integer> ids = new ArrayList<>();
		// A null string is treated as "", which splits into one empty piece and so gives an empty
		// list. Blank pieces are skipped and each piece is trimmed, so "3,,5 " gives [3, 5]. A
		// non-numeric piece such as "a" makes Integer.valueOf throw NumberFormatException before
		// any delete is attempted.
		for (String id : (objectIds == null ? "" : objectIds).split(",")) {
			if (!id.trim().isEmpty()) {
				ids.add(Integer.valueOf(id.trim()));
			}
		}
		return AuditHistoryDao.deleteHistoryByObjectIds(ids, objectTypeId, connection, isStandAlone);
	}

	public static RequestStatus deleteHistoryByObjectIds(List<Integer> objectIds, int objectTypeId,
			Connection connection, boolean isStandAlone) {
		return AuditHistoryDao.deleteHistoryByObjectIds(objectIds, objectTypeId, connection, isStandAlone);
	}

	/**
	 * Notes the count of records a batch handled on the latest history entry of that type for
	 * the object type.
	 */
	public static RequestStatus updateHistory(int objectTypeId, int historyTypeId, int recordCount) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.historydao.updatelatesthistory");
			// The binding order must match the placeholders of the loaded statement: the text,
			// then the object type, then the history type. For recordCount 42 the bound text is "
			// (records: 42)".
			ps.setString(1, " (records: " + recordCount + ")");
			ps.setInt(2, objectTypeId);
			ps.setInt(3, historyTypeId);
			// Success means at least one row changed; when no row matches, the status is false and
			// carries no message.
			return new RequestStatus<>(ps.executeUpdate() > 0);
		} catch (SQLException e) {
			logger.error("Exception occured in updateHistory: ", e);
			// SQL errors are logged and returned as a failed status carrying the exception
			// message, not rethrown to the caller.
			return new RequestStatus<>(false, e.getMessage());
		} finally {
			// Releasing in finally returns the connection on both success and failure. No result
			// set is opened here, so the two-argument release is used.
			ADSConnectionPool.release(ps, con);
		}
	}
}
