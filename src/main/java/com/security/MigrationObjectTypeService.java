/*
 * Manages the release object types stored through DashboardDao, each SQL statement being looked up
 * by a key made of Q plus a short name. Create and update first pass the name through checkName,
 * and only then write the row. Create, update and a delete that reaches its delete statement then
 * call ApplicationUtil.initMigrationObjectTypes, so the shared copy of the types is reloaded.
 */
package com.security;

import com.cs.cmm.admin.systables.form.MigrationObjectType;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/** The kinds of release objects (MIGRATION_OBJECT_TYPES); names are unique and a kind in use is not deleted. */
public class MigrationObjectTypeService {

	/**
	 * Prefix for every query key used here, e.g. Q + "listtypes".
	 */
	private static final String Q = "com.security.migrationobjecttypeservice.";

	public ArrayList<MigrationObjectType> listMigrationObjectTypes() {
		ArrayList<MigrationObjectType> types = new ArrayList<>();
		// One type per row, kept in the order the query returns.
		for (Map<String, Object> row : DashboardDao.query(Q + "listtypes")) {
			types.add(toType(row));
		}
		return types;
	}

	/** The kind with that id, or null. */
	public MigrationObjectType getMigrationObjectType(int migrationObjectTypeId) {
		List<Map<String, Object>> rows = DashboardDao.query(Q + "gettype", migrationObjectTypeId);
		// When several rows come back, only the first is used.
		return rows.isEmpty() ? null : toType(rows.get(0));
	}

	public RequestStatus createMigrationObjectType(MigrationObjectType type, String userId) {
		// The insert runs only when the name check passes; a row count of 0 or less turns the
		// result into a failure.
		RequestStatus status = checkName(type);
		if (status.isRequestSuccess() && DashboardDao.update(Q + "inserttype", type.getMigrationObjectTypeName().trim(),
				type.getMigrationObjectTypeDescription(), userId) <= 0) {
			status = new RequestStatus(false, "Failed to create " + type.getMigrationObjectTypeName());
		}
		// Reloads even when the check or the insert failed.
		ApplicationUtil.initMigrationObjectTypes();
		return status;
	}

	public RequestStatus updateMigrationObjectType(MigrationObjectType type, String userId) {
		RequestStatus status = checkName(type);
		if (status.isRequestSuccess() && DashboardDao.update(Q + "updatetype", type.getMigrationObjectTypeName().trim(),
				type.getMigrationObjectTypeDescription(), userId, type.getMigrationObjectTypeId()) <= 0) {
			// Zero rows updated is read as no row having this id.
			status = new RequestStatus(false, "Release object type id " + type.getMigrationObjectTypeId() + " is invalid");
		}
		ApplicationUtil.initMigrationObjectTypes();
		return status;
	}

	public RequestStatus deleteMigrationObjectType(MigrationObjectType type, String userId) {
		// Expects the count query to return exactly one row holding ROW_COUNT. When the type is in
		// use this returns early, with no delete and no reload.
		if (DashboardDao.intValue(DashboardDao.query(Q + "counttypeuse", type.getMigrationObjectTypeId()).get(0).get("ROW_COUNT")) > 0) {
			return new RequestStatus(false, "The release object type is used by release objects");
		}
		boolean deleted = DashboardDao.update(Q + "deletetype", type.getMigrationObjectTypeId()) > 0;
		ApplicationUtil.initMigrationObjectTypes();
		return new RequestStatus(deleted, deleted ? "Deleted" : "Release object type id " + type.getMigrationObjectTypeId() + " is invalid");
	}

	private static RequestStatus checkName(MigrationObjectType type) {
		// trimToEmpty turns null and blank names into "", so both are rejected as missing.
		String name = StringUtils.trimToEmpty(type.getMigrationObjectTypeName());
		if (name.isEmpty()) {
			return new RequestStatus(false, "Release object type name is required");
		}
		List<Map<String, Object>> same = DashboardDao.query(Q + "gettypebyname", name);
		// A match on the type's own id passes, so an update may keep its name. Example: updating
		// id 5 to " Table " trims to "Table"; if the row found has id 5 it passes, and if it has
		// id 7 it fails.
		if (!same.isEmpty() && DashboardDao.intValue(same.get(0).get("MIGRATION_OBJECT_TYPE_ID")) != type.getMigrationObjectTypeId()) {
			return new RequestStatus(false, "Release object type " + name + " already exists");
		}
		return new RequestStatus(true);
	}

	private static MigrationObjectType toType(Map<String, Object> row) {
		MigrationObjectType type = new MigrationObjectType();
		type.setMigrationObjectTypeId(DashboardDao.intValue(row.get("MIGRATION_OBJECT_TYPE_ID")));
		type.setMigrationObjectTypeName(DashboardDao.str(row.get("MIGRATION_OBJECT_TYPE_NAME")));
		type.setMigrationObjectTypeDescription(DashboardDao.str(row.get("MIGRATION_OBJECT_TYPE_DESCRIPTION")));
		return type;
	}
}
