/*
 * Lists, creates, edits and deletes mapping states through named SQL keys, which SqlQueryLoader
 * prepares on pooled connections. Reads build StatusForm objects from STATUS_ID and STATUS_NAME.
 * createStatus and updateStatus first scan the full list for a name clash, then store the trimmed
 * name. SQL errors are logged, not thrown: reads return an empty list or form, and writes report
 * -1 rows, which becomes a failed RequestStatus.
 */
package com.security;

import com.ads.forms.StatusForm;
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

/** The mapping states (MAPPING_STATES) an administrator keeps: list, create, edit, delete. */
public class StatusService {

	private static final Logger logger = LogManager.getLogger(StatusService.class);

	private static final String Q = "com.security.statusservice.";

	public List<StatusForm> getStatusList() {
		// If an SQL error occurs partway through the rows, the rows read so far are still returned
		// after the error is logged.
		List<StatusForm> list = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getstatuslist");
			rs = ps.executeQuery();
			while (rs.next()) {
				list.add(toForm(rs));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in getStatusList: ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	/** The names of the states as a JSON array, for the create form's duplicate check. */
	public String getStatusNames() {
		JSONArray names = new JSONArray();
		for (StatusForm form : getStatusList()) {
			names.put(form.getStatusName());
		}
		return names.toString();
	}

	public String getAllStatusNames() {
		return getStatusNames();
	}

	/** The state with this id; an empty form when there is none. */
	public StatusForm getStatus(String statusId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getstatus");
			// A non-numeric id is caught along with SQL errors and yields the empty form below.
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
		return new StatusForm();
	}

	public RequestStatus createStatus(StatusForm form, String userId) {
		// Passes -1 as the id to skip, so any existing state with the same name counts as a clash.
		if (exists(form.getStatusName(), -1)) {
			return new RequestStatus<>(false, "State " + form.getStatusName() + " already exists");
		}
		int rows = update(Q + "insertstatus", form.getStatusName().trim(), userId, userId);
		return rows > 0 ? new RequestStatus<>(true, "State created")
				: new RequestStatus<>(false, "Create failed for state " + form.getStatusName());
	}

	public RequestStatus updateStatus(StatusForm form, String userId) {
		// The parsed id lets exists skip this state itself; for example, renaming state 4 from
		// "Open" to "OPEN" matches only id 4, so no clash is reported.
		int id = Integer.parseInt(String.valueOf(form.getStatusId()).trim());
		if (exists(form.getStatusName(), id)) {
			return new RequestStatus<>(false, "State " + form.getStatusName() + " already exists");
		}
		int rows = update(Q + "updatestatus", form.getStatusName().trim(), userId, id);
		return new RequestStatus<>(rows > 0, rows > 0 ? "State updated" : "Update failed");
	}

	public RequestStatus deleteStatus(String statusId) {
		int rows = update(Q + "deletestatus", Integer.parseInt(statusId.trim()));
		return new RequestStatus<>(rows > 0, rows > 0 ? "State deleted" : "Delete failed");
	}

	/**
	 * Compares trimmed names ignoring case; String.valueOf turns a null name into "null", so a
	 * null name clashes only with a stored state named null.
	 */
	private boolean exists(String name, int exceptId) {
		for (StatusForm form : getStatusList()) {
			if (form.getStatusName() != null && form.getStatusName().trim().equalsIgnoreCase(String.valueOf(name).trim())
					&& Integer.parseInt(String.valueOf(form.getStatusId())) != exceptId) {
				return true;
			}
		}
		return false;
	}

	private static StatusForm toForm(ResultSet rs) throws SQLException {
		StatusForm form = new StatusForm();
		form.setStatusId(rs.getString("STATUS_ID"));
		form.setStatusName(rs.getString("STATUS_NAME"));
		return form;
	}

	/**
	 * Binds the params in order to positions 1..n with setObject and returns the affected row
	 * count; -1 on SQLException lets callers treat an error like zero rows.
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
