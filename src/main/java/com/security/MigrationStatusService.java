/*
 * Manages the release statuses stored through DashboardDao, each SQL statement being looked up by
 * a key made of Q plus a short name. Create and update check the name with checkName before
 * writing. Create, update and a delete that reaches its delete statement then call
 * ApplicationUtil.initMigrationStatusTypes to reload the shared status list. Delete is refused
 * while the count query finds the status in use.
 */
package com.security;

import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/** The statuses of releases and their objects (MIGRATION_STATUS); names are unique and a status in use is not deleted. */
public class MigrationStatusService {

	/**
	 * Prefix for every query key used here, e.g. Q + "liststatuses".
	 */
	private static final String Q = "com.security.migrationstatusservice.";

	/**
	 * Static, unlike the other public methods, so it can be called without an instance.
	 */
	public static ArrayList<MigrationStatus> listMigrationStatuses() {
		ArrayList<MigrationStatus> statuses = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "liststatuses")) {
			statuses.add(toStatus(row));
		}
		return statuses;
	}

	/** The status with that id, or null. */
	public MigrationStatus getMigrationStatus(int migrationStatusId) {
		List<Map<String, Object>> rows = DashboardDao.query(Q + "getstatus", migrationStatusId);
		// When several rows come back, only the first is used.
		return rows.isEmpty() ? null : toStatus(rows.get(0));
	}

	public RequestStatus createMigrationStatus(MigrationStatus status, String userId) {
		// The insert runs only when the name check passes; a row count of 0 or less marks the
		// result failed.
		RequestStatus result = checkName(status);
		if (result.isRequestSuccess() && DashboardDao.update(Q + "insertstatus", status.getMigrationStatusName().trim(),
				status.getMigrationStatusDescription(), userId) <= 0) {
			result = new RequestStatus(false, "Failed to create " + status.getMigrationStatusName());
		}
		// Reloads whether or not anything was written.
		ApplicationUtil.initMigrationStatusTypes();
		return result;
	}

	public RequestStatus updateMigrationStatus(MigrationStatus status, String userId) {
		RequestStatus result = checkName(status);
		if (result.isRequestSuccess() && DashboardDao.update(Q + "updatestatus", status.getMigrationStatusName().trim(),
				status.getMigrationStatusDescription(), userId, status.getMigrationStatusId()) <= 0) {
			// Zero rows updated is read as an unknown id.
			result = new RequestStatus(false, "Release status id " + status.getMigrationStatusId() + " is invalid");
		}
		ApplicationUtil.initMigrationStatusTypes();
		return result;
	}

	public RequestStatus deleteMigrationStatus(MigrationStatus status, String userId) {
		int id = status.getMigrationStatusId();
		// The id is bound twice, once for each use the message names. A count above zero returns
		// early, before the delete and the reload.
		if (DashboardDao.intValue(DashboardDao.query(Q + "countstatususe", id, id).get(0).get("ROW_COUNT")) > 0) {
			return new RequestStatus(false, "The release status is used by releases or release objects");
		}
		boolean deleted = DashboardDao.update(Q + "deletestatus", id) > 0;
		ApplicationUtil.initMigrationStatusTypes();
		return new RequestStatus(deleted, deleted ? "Deleted" : "Release status id " + id + " is invalid");
	}

	private static RequestStatus checkName(MigrationStatus status) {
		String name = StringUtils.trimToEmpty(status.getMigrationStatusName());
		if (name.isEmpty()) {
			return new RequestStatus(false, "Release status name is required");
		}
		List<Map<String, Object>> same = DashboardDao.query(Q + "getstatusbyname", name);
		// A match on the status's own id passes, so renaming to the same trimmed name succeeds,
		// while the same name on another id fails.
		if (!same.isEmpty() && DashboardDao.intValue(same.get(0).get("MIGRATION_STATUS_ID")) != status.getMigrationStatusId()) {
			return new RequestStatus(false, "Release status " + name + " already exists");
		}
		return new RequestStatus(true);
	}

	/**
	 * Package-private so other classes in this package can map status rows the same way.
	 */
	static MigrationStatus toStatus(Map<String, Object> row) {
		MigrationStatus status = new MigrationStatus();
		status.setMigrationStatusId(DashboardDao.intValue(row.get("MIGRATION_STATUS_ID")));
		status.setMigrationStatusName(DashboardDao.str(row.get("MIGRATION_STATUS_NAME")));
		status.setMigrationStatusDescription(DashboardDao.str(row.get("MIGRATION_STATUS_DESCRIPTION")));
		return status;
	}
}
