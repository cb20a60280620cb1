package com.security;

import com.brivonix.resourcemanager.vo.RolesVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The security roles kept in memory for the sign-in and user screens; refresh() reads them again
 * after a role is added, changed or deleted.
 */
public class RoleManager2 {

	/**
	 * volatile, so getAllRoles sees a list set by refresh on another thread without taking the
	 * lock.
	 */
	private static volatile List<RolesVo> roles;

	private RoleManager2() {
	}

	public static synchronized void refresh() {
		roles = RoleLoader.getAllRoles();
	}

	/** A copy of the roles, read on first use. */
	public static ArrayList<RolesVo> getAllRoles() {
		// Two first callers may both refresh; the later load simply replaces the earlier one.
		if (roles == null) {
			refresh();
		}
		return new ArrayList<>(roles);
	}
}
