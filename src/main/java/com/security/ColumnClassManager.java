/*
 * Each public method takes a pooled connection, runs a named query through SqlQueryLoader, and
 * releases the connection in finally. Add and update first trim the name and refuse a blank or
 * taken one, checking on that same connection before writing. Failures come back in the
 * RequestStatus with a message instead of being thrown.
 */
package com.security;

import com.ads.forms.ColumnClassForm;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The column classes of the system manager settings (a name and a description each): list, add,
 * update, delete. A name already taken (any case) is refused; a failed write's status message
 * starts with "Create failed" or "Update failed".
 */
public class ColumnClassManager {

	private static final Logger logger = LogManager.getLogger(ColumnClassManager.class.getName());

	public ColumnClassManager() {
	}

	/**
	 * If the query fails, the error is logged and the classes read so far are returned, so the
	 * list may be empty but is never null.
	 */
	public final List<ColumnClassForm> getColumnClasses() {
		List<ColumnClassForm> list = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.columnclassmanager.getcolumnclasses");
			rs = ps.executeQuery();
			while (rs.next()) {
				ColumnClassForm form = new ColumnClassForm();
				form.setColumnClassId(rs.getString("COLUMN_CLASS_ID"));
				form.setColumnClassName(rs.getString("COLUMN_CLASS_NAME"));
				form.setColumnClassDesc(rs.getString("DESCRIPTION"));
				list.add(form);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method getColumnClasses : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	/**
	 * True when any row with this name has an id other than exceptId; with a null exceptId, any
	 * match counts. Example: exceptId " 7" and a row id "7" is not a clash, but a row id "8" is.
	 */
	private static boolean nameTaken(Connection con, String name, String exceptId) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.columnclassmanager.getcolumnclassbyname")) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					if (exceptId == null || !exceptId.trim().equals(rs.getString("COLUMN_CLASS_ID"))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public final RequestStatus addColumnClass(ColumnClassForm form, String userId) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			// A null name counts as empty, and the trimmed name is what gets stored.
			String name = form.getColumnClassName() == null ? "" : form.getColumnClassName().trim();
			// An SQLException thrown by nameTaken falls to the catch below, so the message then
			// starts with "Create failed".
			if (name.isEmpty() || nameTaken(con, name, null)) {
				status.setRequestSuccess(false);
				status.setStatusMessage(name.isEmpty() ? "Column class name is required" : "Column class already exists");
				return status;
			}
			// One timestamp is used for both the created and the modified columns, so they match
			// exactly.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			ps = SqlQueryLoader.prepareStatement(con, "com.security.columnclassmanager.insertcolumnclass");
			ps.setString(1, name);
			ps.setString(2, form.getColumnClassDesc());
			ps.setString(3, userId);
			ps.setTimestamp(4, now);
			ps.setString(5, userId);
			ps.setTimestamp(6, now);
			// Success means at least one row was written; zero rows gives false with no message.
			status.setRequestSuccess(ps.executeUpdate() > 0);
		} catch (SQLException e) {
			logger.error("Exception Occured in method addColumnClass : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage("Create failed: " + e.getMessage());
		} finally {
			// No result set is held here because nameTaken closes its own.
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}

	public final RequestStatus updateColumnClass(ColumnClassForm form, String userId) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			String name = form.getColumnClassName() == null ? "" : form.getColumnClassName().trim();
			// The class's own id is excluded, so saving it under its current name is not reported
			// as a clash.
			if (name.isEmpty() || nameTaken(con, name, form.getColumnClassId())) {
				status.setRequestSuccess(false);
				status.setStatusMessage(name.isEmpty() ? "Column class name is required" : "Column class already exists");
				return status;
			}
			ps = SqlQueryLoader.prepareStatement(con, "com.security.columnclassmanager.updatecolumnclass");
			ps.setString(1, name);
			ps.setString(2, form.getColumnClassDesc());
			ps.setString(3, userId);
			ps.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			// A null or non-numeric id ends in the catch below as an "Update failed" status.
			ps.setInt(5, Integer.parseInt(form.getColumnClassId().trim()));
			status.setRequestSuccess(ps.executeUpdate() > 0);
		} catch (SQLException | NumberFormatException | NullPointerException e) {
			logger.error("Exception Occured in method updateColumnClass : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage("Update failed: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}

	public final RequestStatus deleteColumnClass(String columnClassId) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.columnclassmanager.deletecolumnclass");
			// A non-numeric id gives a "Delete failed" status; an id that matches no row gives
			// false with no message.
			ps.setInt(1, Integer.parseInt(columnClassId.trim()));
			status.setRequestSuccess(ps.executeUpdate() > 0);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method deleteColumnClass : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage("Delete failed: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}
}
