package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import java.util.List;
import java.util.Map;

/**
 * The system manager's global search: systems, environments, tables and columns whose name holds
 * the search text, or equals it (any case) when the option is "Exact". Where the system manager
 * enforces user assignment (ENFORCE_USER_ASSIGNMENT_IN_SM), a user without the master permission
 * finds only what lies in the environments assigned to him or his roles.
 */
public class GlobalSearchService {

	private final UserDetails userDetails;

	public GlobalSearchService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public List<Map<String, Object>> searchSystems(String searchString, String searchOption) {
		return search("com.security.globalsearchservice.searchsystems", searchString, searchOption);
	}

	public List<Map<String, Object>> searchEnvironments(String searchString, String searchOption) {
		return search("com.security.globalsearchservice.searchenvironments", searchString, searchOption);
	}

	public List<Map<String, Object>> searchTables(String searchString, String searchOption) {
		return search("com.security.globalsearchservice.searchtables", searchString, searchOption);
	}

	public List<Map<String, Object>> searchColumns(String searchString, String searchOption) {
		return search("com.security.globalsearchservice.searchcolumns", searchString, searchOption);
	}

	private List<Map<String, Object>> search(String key, String searchString, String searchOption) {
		// Backslash is escaped first so the escapes added for % and _ are not doubled. Example:
		// a_b%\ becomes a\_b\%\\. A null search string becomes the text "null".
		String text = String.valueOf(searchString).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
		// Outside "Exact" the escaped text is wrapped in % so it matches anywhere in the name.
		String pattern = "Exact".equalsIgnoreCase(searchOption) ? text : "%" + text + "%";
		// With no user there is no assignment filter at all. A user holding "com.ads.master" is
		// never filtered.
		boolean assignedOnly = userDetails != null && ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM
				&& !AppSecurity.isPermitted("com.ads.master", userDetails);
		String userId = userDetails == null ? null : userDetails.getUserId();
		// The query takes the filter as 1 or 0, then the user id twice: once for the user's own
		// assignment and once for his roles' assignment.
		return DashboardDao.query(key, pattern, assignedOnly ? 1 : 0, AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.ADS_USER_ID, userId,
				AMMObjectTypes.ADS_SECURITY_ROLE_ID, userId);
	}
}
