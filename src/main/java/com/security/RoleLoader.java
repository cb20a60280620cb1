package com.security;

import com.brivonix.resourcemanager.vo.RolesVo;

import java.util.ArrayList;

/** Every security role, read from the database (RoleDao). */
public class RoleLoader {

	private RoleLoader() {
	}

	/**
	 * Returns a new list, so callers may change it without touching RoleDao's result.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<RolesVo> getAllRoles() {
		return new ArrayList<>(RoleDao.getAllRoles());
	}
}
