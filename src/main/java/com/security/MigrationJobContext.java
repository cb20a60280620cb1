package com.security;

import com.brivonix.util.RequestStatus;

import java.util.Map;

/**
 * An application data migration request received from another instance, run as the user its
 * token belongs to.
 */
public class MigrationJobContext {

	public final UserContext userContext;

	public MigrationJobContext(UserContext userContext) {
		this.userContext = userContext;
	}

	/** Saves and schedules the job the other instance sent (an import of its export). */
	public RequestStatus submitJob(Map<String, String> jobDetails) {
		// The job is saved under the details of the token's user, not of the instance that sent
		// it.
		return new DataMigratorJobService(userContext.getUserDetails()).saveJob(jobDetails);
	}
}
