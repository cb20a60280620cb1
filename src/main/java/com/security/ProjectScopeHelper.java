package com.security;

import com.brivonix.util.DatabaseUtil;

/**
 * The project scope of the mapping manager: the application preference PROJECT_SCOPE, shown with
 * the mapping and transformation grids and kept with a signed-in user's details.
 */
public class ProjectScopeHelper {

	/**
	 * Read from the application preferences on each call; nothing is kept here.
	 */
	public static String getProjectScope() {
		return DatabaseUtil.getAppPreferences("PROJECT_SCOPE");
	}
}
