package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import java.util.List;
import java.util.Map;

/**
 * The system manager's global search: systems, environments, tables and columns whose name holds
 * the search text, or equals it (any case) when the option is "Exact".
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

	private static List<Map<String, Object>> search(String key, String searchString, String searchOption) {
		String text = String.valueOf(searchString).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
		String pattern = "Exact".equalsIgnoreCase(searchOption) ? text : "%" + text + "%";
		return DashboardDao.query(key, pattern);
	}
}
