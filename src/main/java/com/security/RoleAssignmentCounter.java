package com.security;

import com.ads.forms.UserRoleObjectsAssignmentCount;

import java.util.List;

/**
 * Counts the objects assigned to a role, per object type, through the scope object assignments
 * of ScopeObjectService.
 */
public class RoleAssignmentCounter {

	/**
	 * Each call builds a new AssignmentCounter, so nothing is kept from one call to the next.
	 */
	public static List<UserRoleObjectsAssignmentCount> getAssignmentCounts(String roleId, String objectTypeId,
			Boolean includeRolesObjects) {
		return new AssignmentCounter().countAssignments(roleId, objectTypeId, includeRolesObjects);
	}
}
