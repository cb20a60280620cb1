/*
 * Keeps the mapping sub-states through named queries that SqlQueryLoader prepares, and each call
 * takes its own pooled connection and releases it in finally. The name lists and the duplicate
 * check all re-read the whole list through getSubStatusList. Create and update therefore run one
 * query for the check and then a separate write. Read errors are logged and give an empty list or
 * an empty form. Write errors give -1 rows, which becomes a failed status.
 */
package com.security;

import com.ads.forms.SubStatusForm;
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
import org.json.JSONArray;

/** The mapping sub-states (MAPPING_SUB_STATES) an administrator keeps: list, create, edit, delete. */
public class SubStatusService {

	private static final Logger logger = LogManager.getLogger(SubStatusService.class);

	/**
	 * Prefix of every query key, e.g. Q + "getsubstatuslist" gives
	 * "com.security.substatusservice.getsubstatuslist".
	 */
	private static final String Q = "com.security.substatusservice.";

	public List<SubStatusForm> getSubStatusList() {
		List<SubStatusForm> list = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getsubstatuslist");
			rs = ps.executeQuery();
			while (rs.next()) {
				// An SQLException part way through leaves the rows already read in the returned
				// list, since the catch does not clear it.
				list.add(toForm(rs));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in getSubStatusList: ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	/** The names of the sub-states as a JSON array, for the create form's duplicate check. */
	public String getSubStatusNames() {
		JSONArray names = new JSONArray();
		for (SubStatusForm form : getSubStatusList()) {
			names.put(form.getSubStatusName());
		}
		return names.toString();
	}

	public String getAllStatusNames() {
		return getSubStatusNames();
	}

	/** Same as {@link #getSubStatusNames()}: the names the create form checks against. */
	public String getStatusNames() {
		return getSubStatusNames();
	}

	/** The sub-state with this id; an empty form when there is none. */
	public SubStatusForm getSubStatus(String statusId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getsubstatus");
			// The id is trimmed before parsing, so " 12 " reads as 12; a non-numeric id is caught
			// below and yields the empty form.
			ps.setInt(1, Integer.parseInt(statusId.trim()));
			rs = ps.executeQuery();
			if (rs.next()) {
				return toForm(rs);
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception occured in getStatus: ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		// Reached both when no row matches and after any caught error.
		return new SubStatusForm();
	}

	public RequestStatus createSubStatus(SubStatusForm form, String userId) {
		// -1 excludes no row from the check, so any row with the same name blocks the create.
		if (exists(form.getSubStatusName(), -1)) {
			return new RequestStatus<>(false, "Sub state " + form.getSubStatusName() + " already exists");
		}
		// userId fills both the second and the third placeholders.
		int rows = update(Q + "insertsubstatus", form.getSubStatusName().trim(), userId, userId);
		return rows > 0 ? new RequestStatus<>(true, "Sub state created")
				: new RequestStatus<>(false, "Create failed for state " + form.getSubStatusName());
	}

	public RequestStatus updateSubStatus(SubStatusForm form, String userId) {
		// The parsed id lets the duplicate check skip this row itself; a non-numeric id throws
		// NumberFormatException to the caller.
		int id = Integer.parseInt(String.valueOf(form.getSubStatusId()).trim());
		if (exists(form.getSubStatusName(), id)) {
			return new RequestStatus<>(false, "Sub state " + form.getSubStatusName() + " already exists");
		}
		// Here the third placeholder is the row id, not a second userId as in the insert.
		int rows = update(Q + "updatesubstatus", form.getSubStatusName().trim(), userId, id);
		return new RequestStatus<>(rows > 0, rows > 0 ? "Sub state updated" : "Update failed");
	}

	public RequestStatus deleteSubStatus(String statusId) {
		// Only rows > 0 succeeds, so an unknown id (0 rows) and an SQL error (-1) both give
		// "Delete failed".
		int rows = update(Q + "deletesubstatus", Integer.parseInt(statusId.trim()));
		return new RequestStatus<>(rows > 0, rows > 0 ? "Sub state deleted" : "Delete failed");
	}

	private boolean exists(String name, int exceptId) {
		for (SubStatusForm form : getSubStatusList()) {
			// Both sides are trimmed and compared ignoring case, so "Open " matches "open".
			if (form.getSubStatusName() != null && form.getSubStatusName().trim().equalsIgnoreCase(String.valueOf(name).trim())
					&& Integer.parseInt(String.valueOf(form.getSubStatusId())) != exceptId) {
				return true;
			}
		}
		return false;
	}

	private static SubStatusForm toForm(ResultSet rs) throws SQLException {
		SubStatusForm form = new SubStatusForm();
		form.setSubStatusId(rs.getString("SUB_STATUS_ID"));
		form.setSubStatusName(rs.getString("SUB_STATUS_NAME"));
		return form;
	}

	/**
	 * Binds params in order to placeholders 1..n and returns the updated row count, or -1 after
	 * logging; the statement and connection are released here.
	 */
	private static int update(String key, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception occured in " + key + ": ", e);
			return -1;
		}
		finally {
			ADSConnectionPool.release(ps, con);
		}
	}
}
