package com.security;

import com.ads.forms.UserRoleObjectsAssignmentCount;

import java.util.List;

/**
 * Counts the objects assigned to a user (or a role), per object type, through the scope object
 * assignments of ScopeObjectService.
 */
public class AssignmentCounter {

	public List<UserRoleObjectsAssignmentCount> countAssignments(String objectId, String objectTypeId,
			Boolean includeRolesObjects) {
		// A new ScopeObjectService is made on each call, and the arguments are passed through
		// unchanged.
		return new ScopeObjectService().getUserRolesAssignmentCount(objectId, objectTypeId, includeRolesObjects);
	}
}
