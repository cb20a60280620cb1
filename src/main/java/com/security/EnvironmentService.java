/*
 * Reads, adds, renames and deletes publish environments through DashboardDao statements named by
 * the Q prefix. listEnvironments turns each query row into a PublishEnvironment, and
 * getEnvironments and getComboList are built on it. Create and update refuse a blank name and
 * store it trimmed. Delete first looks for publications to the environment.
 */
package com.security;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import com.brivonix.referencedataset.dto.PublishEnvironment;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.RequestStatus;

/** The environments reference tables are published to (RDM_PUBLISH_ENVIRONMENTS). */
public class EnvironmentService {

	/**
	 * Every statement id is Q plus a suffix, so changing this prefix changes which statements all
	 * methods run.
	 */
	private static final String Q = "com.security.environmentservice.";

	/** Every environment, by name. */
	public List<PublishEnvironment> listEnvironments() {
		List<PublishEnvironment> environments = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "getenvironments")) {
			PublishEnvironment environment = new PublishEnvironment();
			environment.setEnvironmentId(DashboardDao.intValue(row.get("ENVIRONMENT_ID")));
			environment.setEnvironmentName(DashboardDao.str(row.get("ENVIRONMENT_NAME")));
			environment.setCreatedBy(DashboardDao.str(row.get("CREATED_BY")));
			environment.setCreatedDate(DashboardDao.str(row.get("CREATED_DATE")));
			environment.setModifiedBy(DashboardDao.str(row.get("LAST_MODIFIED_BY")));
			environment.setModifiedDate(DashboardDao.str(row.get("LAST_MODIFIED_DATE")));
			environments.add(environment);
		}
		return environments;
	}

	public List<PublishEnvironment> getEnvironments() {
		return listEnvironments();
	}

	/** The environments as id -> name, for a combo box. */
	public Map<String, String> getComboList() {
		Map<String, String> combo = new LinkedHashMap<>();
		for (PublishEnvironment environment : listEnvironments()) {
			// The LinkedHashMap keeps the query's row order for the combo; two rows with the same
			// id would collapse into one entry holding the later name.
			combo.put(String.valueOf(environment.getEnvironmentId()), environment.getEnvironmentName());
		}
		return combo;
	}

	/** Adds the environment; a blank name is refused ("Create failed"). */
	public RequestStatus createEnvironment(PublishEnvironment environment) {
		// isBlank also catches a null name, so the trim below is never reached with null.
		if (StringUtils.isBlank(environment.getEnvironmentName())) {
			return new RequestStatus(false, "Create failed: the environment name is empty");
		}
		// ENVIRONMENT_ID tells insertReturningId which generated key to return; the creator also
		// fills the modified-by column, and an id above zero counts as success.
		int id = DashboardDao.insertReturningId(Q + "insertenvironment", "ENVIRONMENT_ID", environment.getEnvironmentName().trim(),
				environment.getCreatedBy(), CommonDao.getDateTime(), environment.getCreatedBy(), CommonDao.getDateTime());
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Environment created successfully" : "Create failed");
		// The id is set even when creation failed, so the caller then gets a non-positive id as
		// text.
		status.setId(String.valueOf(id));
		return status;
	}

	/** Renames the environment; true when done. */
	public boolean updateEnvironment(PublishEnvironment environment) {
		// A blank name returns false without touching the database; otherwise the result is true
		// only when at least one row was updated, so an unknown id gives false.
		return StringUtils.isNotBlank(environment.getEnvironmentName())
				&& DashboardDao.update(Q + "updateenvironment", environment.getEnvironmentName().trim(), environment.getModifiedBy(),
						CommonDao.getDateTime(), environment.getEnvironmentId()) > 0;
	}

	/** Deletes the environment unless a reference table is published to it: "true", "used" or "false". */
	public String deleteEnvironment(PublishEnvironment environment) {
		// Any publication row blocks the delete with "used"; otherwise the updated row count gives
		// "true" when above zero and "false" when nothing was deleted.
		if (!DashboardDao.query(Q + "getpublications", environment.getEnvironmentId()).isEmpty()) {
			return "used";
		}
		return String.valueOf(DashboardDao.update(Q + "deleteenvironment", environment.getEnvironmentId()) > 0);
	}
}
