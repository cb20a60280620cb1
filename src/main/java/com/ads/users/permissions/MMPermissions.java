package com.ads.users.permissions;

/**
 * The permission tree as read from RolesPermissions.yml (a list under "permissions").
 */
public class MMPermissions {

	/**
	 * Kept in the file's order. It stays null when the file has no "permissions" list.
	 */
	private Permission[] permissions;

	public Permission[] getPermissions() {
		return this.permissions;
	}

	public void setPermissions(Permission[] permissions) {
		this.permissions = permissions;
	}
}
