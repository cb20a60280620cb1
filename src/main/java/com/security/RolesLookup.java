package com.security;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The names of the security roles, for picking the users that may be assigned to a mapping.
 */
public class RolesLookup {

	/** Every role name, each once, in the order RoleDao lists them by type. */
	public static List<String> getRoleNames() {
		// LinkedHashSet drops a name listed under several types and keeps the place where it first
		// appears.
		Set<String> names = new LinkedHashSet<>();
		for (List<String> roleNames : RoleDao.getRoleNamesByType().values()) {
			names.addAll(roleNames);
		}
		return new ArrayList<>(names);
	}
}
