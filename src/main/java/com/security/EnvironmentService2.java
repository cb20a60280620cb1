/*
 * Manages release environments and their links to metadata manager system environments through
 * DashboardDao statements named by the Q prefix. Rows become Environment objects in toEnvironment,
 * and the map, lookup and name check are all built on listEnvironments, so each of them runs a
 * fresh query. Create and update validate the name with checkName before writing.
 * ApplicationUtil.initMigrationEnvironments is called after every create and update attempt, and
 * after every delete that gets past the in-use check. promoteInto sets or clears the system
 * environment link on its own.
 */
package com.security;

import com.cs.cmm.admin.systables.form.Environment;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The release manager's environments (MIGRATION_ENVIRONMENTS): named uniquely, typed (DEV, QA,
 * PROD, ...) and each tied to the system environment of the metadata manager that objects are
 * promoted into.
 */
public class EnvironmentService2 {

	/**
	 * Every statement id is Q plus a suffix.
	 */
	private static final String Q = "com.security.environmentservice2.";

	/** The release environments with the system environment each promotes into. */
	public ArrayList<Environment> listEnvironments() {
		ArrayList<Environment> environments = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "listenvironments")) {
			environments.add(toEnvironment(row));
		}
		return environments;
	}

	public List<Environment> listRmEnvironments() {
		return listEnvironments();
	}

	/** The system environments of the metadata manager. */
	public List<Environment> listSmEnvironments() {
		List<Environment> environments = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "listsmenvironments")) {
			Environment environment = new Environment();
			environment.setSysEnvId(DashboardDao.intValue(row.get("SCE_ID")));
			environment.setSysEnvName(DashboardDao.str(row.get("SYSTEM_ENVIRONMENT_NAME")));
			environment.setSysId(DashboardDao.intValue(row.get("SYSTEM_ID")));
			environment.setSysName(DashboardDao.str(row.get("SYSTEM_NAME")));
			// System environment rows are always marked valid, whereas toEnvironment marks a row
			// valid only when it has a system environment id above zero.
			environment.setValidSysEnvDetails(true);
			environments.add(environment);
		}
		return environments;
	}

	/** Release environment id -> the id of the system environment it promotes into (those tied to one). */
	public Map<String, String> getPromoteEnvironmentMap() {
		Map<String, String> map = new LinkedHashMap<>();
		for (Environment environment : listEnvironments()) {
			// Untied environments, whose sysEnvId is zero or less, are left out; for example,
			// environment 3 tied to system environment 7 gives the entry "3" -> "7".
			if (environment.getSysEnvId() > 0) {
				map.put(String.valueOf(environment.getEnvironmentId()), String.valueOf(environment.getSysEnvId()));
			}
		}
		return map;
	}

	/** The environment with that id, or null. */
	public Environment getEnvironment(int environmentId) {
		// Each call reloads the whole list and returns the first match, or null when none matches.
		for (Environment environment : listEnvironments()) {
			if (environment.getEnvironmentId() == environmentId) {
				return environment;
			}
		}
		return null;
	}

	public RequestStatus createEnvironment(Environment environment, String userId) {
		RequestStatus status = checkName(environment);
		// The insert runs only when checkName passed; a row count of zero or less replaces the
		// status with a failure that names the environment.
		if (status.isRequestSuccess() && DashboardDao.update(Q + "insertenvironment", environment.getEnvironmentName().trim(),
				environment.getEnvironmentType(), userId) <= 0) {
			status = new RequestStatus(false, "Failed to create " + environment.getEnvironmentName());
		}
		// The refresh runs whether or not the insert happened or succeeded.
		ApplicationUtil.initMigrationEnvironments();
		return status;
	}

	public RequestStatus updateEnvironment(Environment environment, String userId) {
		RequestStatus status = checkName(environment);
		// Zero updated rows means no environment has that id, which is reported as an invalid id.
		if (status.isRequestSuccess() && DashboardDao.update(Q + "updateenvironment", environment.getEnvironmentName().trim(),
				environment.getEnvironmentType(), userId, environment.getEnvironmentId()) <= 0) {
			status = new RequestStatus(false, "Environment id " + environment.getEnvironmentId() + " is invalid");
		}
		ApplicationUtil.initMigrationEnvironments();
		return status;
	}

	/** Deletes the environment unless release objects migrate from or to it. */
	public RequestStatus deleteEnvironment(Environment environment, String userId) {
		int id = environment.getEnvironmentId();
		// The id is passed twice, and the ROW_COUNT of the first result row decides; any count
		// above zero returns before anything is deleted, so the refresh below is skipped on that
		// path.
		if (DashboardDao.intValue(DashboardDao.query(Q + "countenvironmentuse", id, id).get(0).get("ROW_COUNT")) > 0) {
			return new RequestStatus(false, "The environment is used by release objects");
		}
		boolean deleted = DashboardDao.update(Q + "deleteenvironment", id) > 0;
		ApplicationUtil.initMigrationEnvironments();
		return new RequestStatus(deleted, deleted ? "Deleted" : "Environment id " + id + " is invalid");
	}

	/** Ties the release environment to a system environment (none: untied); false when there is no such release environment. */
	static boolean promoteInto(int environmentId, int sysEnvId) {
		// A system environment id of zero or less is written as null, which unties the release
		// environment.
		return DashboardDao.update(Q + "setsystemenvironment", sysEnvId > 0 ? sysEnvId : null, environmentId) > 0;
	}

	private RequestStatus checkName(Environment environment) {
		// trimToEmpty turns a null name into "", so a missing name gets the same "required"
		// message as a blank one.
		String name = StringUtils.trimToEmpty(environment.getEnvironmentName());
		if (name.isEmpty()) {
			return new RequestStatus(false, "Environment name is required");
		}
		for (Environment other : listEnvironments()) {
			// The environment's own id is skipped, so an environment may keep its own name; any
			// other environment with the same name in any case, such as "qa" against an existing
			// "QA", is a duplicate.
			if (other.getEnvironmentId() != environment.getEnvironmentId() && name.equalsIgnoreCase(other.getEnvironmentName())) {
				return new RequestStatus(false, "Environment " + name + " already exists");
			}
		}
		return new RequestStatus(true);
	}

	private static Environment toEnvironment(Map<String, Object> row) {
		Environment environment = new Environment();
		environment.setEnvironmentId(DashboardDao.intValue(row.get("ENVIRONMENT_ID")));
		environment.setEnvironmentName(DashboardDao.str(row.get("ENVIRONMENT_NAME")));
		environment.setEnvironmentType(DashboardDao.str(row.get("ENVIRONMENT_TYPE")));
		environment.setSysEnvId(DashboardDao.intValue(row.get("SCE_ID")));
		environment.setSysEnvName(DashboardDao.str(row.get("SYSTEM_ENVIRONMENT_NAME")));
		environment.setSysId(DashboardDao.intValue(row.get("SYSTEM_ID")));
		environment.setSysName(DashboardDao.str(row.get("SYSTEM_NAME")));
		// The row counts as having valid system environment details only when its SCE_ID gives an
		// id above zero.
		environment.setValidSysEnvDetails(environment.getSysEnvId() > 0);
		return environment;
	}
}
