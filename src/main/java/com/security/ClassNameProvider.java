/*
 * Manages the table classes of the system manager settings through named SQL statements: one list
 * read, plus create, update and delete writes. Each method takes its own pooled connection and
 * releases it in finally. Create and update first trim the name, refuse it when blank, and run
 * nameTaken on that same connection before writing; update passes its own id so a row may keep its
 * name. Failures come back as a RequestStatus with success false, not as exceptions.
 * getClassNamesByType puts these table classes or ColumnClassManager's column classes into JSON
 * text.
 */
package com.security;

import com.ads.forms.TableClassForm;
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
 * The table classes of the system manager settings (a name and a description each): list, add,
 * update, delete. A name already taken (any case) is refused; a failed write's status message
 * starts with "Create failed" or "Update failed".
 */
public class ClassNameProvider {

	private static final Logger logger = LogManager.getLogger(ClassNameProvider.class.getName());

	public ClassNameProvider() {
	}

	/**
	 * Maps each row to a form holding id, name and description. On SQLException only the message
	 * is logged and the rows read so far are returned, so a caller cannot tell a failure from an
	 * empty table.
	 */
	public final List<TableClassForm> getTableClassList() {
		List<TableClassForm> list = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.classnameprovider.gettableclasses");
			rs = ps.executeQuery();
			while (rs.next()) {
				TableClassForm form = new TableClassForm();
				form.setTableClassId(rs.getString("TABLE_CLASS_ID"));
				form.setTableClassName(rs.getString("TABLE_CLASS_NAME"));
				form.setTableClassDesc(rs.getString("DESCRIPTION"));
				list.add(form);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method getTableClassList : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	/**
	 * Any returned row counts as a clash except one whose id equals exceptId once trimmed; with
	 * exceptId null every row counts. Example: renaming class 7 to a name that only row 7 holds
	 * returns false, so an unchanged name passes.
	 */
	private static boolean nameTaken(Connection con, String name, String exceptId) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.classnameprovider.gettableclassbyname")) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					if (exceptId == null || !exceptId.trim().equals(rs.getString("TABLE_CLASS_ID"))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public final RequestStatus createTableClass(TableClassForm form, String userId) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			String name = form.getTableClassName() == null ? "" : form.getTableClassName().trim();
			// A blank name is refused before the lookup runs, and the message tells which of the
			// two checks failed.
			if (name.isEmpty() || nameTaken(con, name, null)) {
				status.setRequestSuccess(false);
				status.setStatusMessage(name.isEmpty() ? "Table class name is required" : "Table class already exists");
				return status;
			}
			// Creator and last modifier get the same user and the same instant, so a new row shows
			// no later change.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			ps = SqlQueryLoader.prepareStatement(con, "com.security.classnameprovider.inserttableclass");
			ps.setString(1, name);
			ps.setString(2, form.getTableClassDesc());
			ps.setString(3, userId);
			ps.setTimestamp(4, now);
			ps.setString(5, userId);
			ps.setTimestamp(6, now);
			// Zero affected rows gives failure with no status message set.
			status.setRequestSuccess(ps.executeUpdate() > 0);
		} catch (SQLException e) {
			logger.error("Exception Occured in method createTableClass : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage("Create failed: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}

	public final RequestStatus updateTableClass(TableClassForm form, String userId) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			String name = form.getTableClassName() == null ? "" : form.getTableClassName().trim();
			// The form's id is passed so the row being updated does not clash with itself.
			if (name.isEmpty() || nameTaken(con, name, form.getTableClassId())) {
				status.setRequestSuccess(false);
				status.setStatusMessage(name.isEmpty() ? "Table class name is required" : "Table class already exists");
				return status;
			}
			ps = SqlQueryLoader.prepareStatement(con, "com.security.classnameprovider.updatetableclass");
			ps.setString(1, name);
			ps.setString(2, form.getTableClassDesc());
			ps.setString(3, userId);
			ps.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			// A null id throws NullPointerException and a non-numeric one NumberFormatException;
			// both are caught below and reported as "Update failed".
			ps.setInt(5, Integer.parseInt(form.getTableClassId().trim()));
			status.setRequestSuccess(ps.executeUpdate() > 0);
		} catch (SQLException | NumberFormatException | NullPointerException e) {
			logger.error("Exception Occured in method updateTableClass : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage("Update failed: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}

	public final RequestStatus deleteTableClass(String columnClassId) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.classnameprovider.deletetableclass");
			// A non-numeric id is reported as "Delete failed"; zero deleted rows gives failure
			// without a message.
			ps.setInt(1, Integer.parseInt(columnClassId.trim()));
			status.setRequestSuccess(ps.executeUpdate() > 0);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method deleteTableClass : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage("Delete failed: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}

	/**
	 * The class names of the given type ("TABLE" gives the table classes, anything else the
	 * column classes) as a JSON array text.
	 */
	public final String getClassNamesByType(String classType) {
		org.json.JSONArray names = new org.json.JSONArray();
		// TABLE and TABLECLASS both match in any case. A null or any other type falls to the
		// column classes, and an empty list yields "[]".
		if ("TABLE".equalsIgnoreCase(classType) || "TABLECLASS".equalsIgnoreCase(classType)) {
			for (TableClassForm form : getTableClassList()) {
				names.put(form.getTableClassName());
			}
		} else {
			for (com.ads.forms.ColumnClassForm form : new ColumnClassManager().getColumnClasses()) {
				names.put(form.getColumnClassName());
			}
		}
		return names.toString();
	}
}
