package com.security;

/** The project scope a signed-in user works in, as ProjectScopeHelper reads it. */
public class ProjectScopeManager {

	/**
	 * Asks ProjectScopeHelper on every call; nothing is kept here.
	 */
	public String getProjectScope() {
		return ProjectScopeHelper.getProjectScope();
	}
}
