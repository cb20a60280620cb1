/*
 * Exposes role lookups as one-line calls, each building a fresh RoleManager around this object and
 * returning its result unchanged. The Role-returning methods give beans, while the "As" methods
 * return the manager's String output in a format named by the caller. Overloads without an option
 * argument pass RSMFillOptions.NONE converted to an int.
 */
package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.rsm.Role;
import com.security.RoleManager;

import java.util.List;

public class ResourceManagerUtil extends BaseUtil {

	public ResourceManagerUtil(String authToken) {
		super(authToken);
	}

	public ResourceManagerUtil(String tokenType, String authToken) {
		super(tokenType, authToken);
	}
	
	public Role getRole(String roleName) {
		return getRole(roleName,APIConstants.RSMFillOptions.NONE.toInt());
	}
	
	public Role getRole(String roleName, int option) {
		return new RoleManager(this).getRole(roleName, option);
	}
	
	public List<Role> getRoles() {
		return getRoles(APIConstants.RSMFillOptions.NONE.toInt());
	}
	
	/**
	 * There is no option overload here; the username goes straight to the manager.
	 */
	public List<Role> getUserRoles(String username) {
		return new RoleManager(this).getUserRoles(username);
	}
	
	public List<Role> getRoles(int option) {
		return new RoleManager(this).getRoles(option);
	}
	
	/**
	 * This does not route through the three-argument overload; it calls the manager's two-argument
	 * getRoleAs directly.
	 */
	public String getRoleAs(String roleName, String format) {
		return new RoleManager(this).getRoleAs(roleName, format);
	}
	
	public String getRoleAs(String roleName, int option, String format) {
		return new RoleManager(this).getRoleAs(roleName, option, format);
	}
	
	public String getRolesAs(String format) {
		return getRolesAs(APIConstants.RSMFillOptions.NONE.toInt(),format);
	}
	
	public String getRolesAs(int option, String format) {
		return new RoleManager(this).getRolesAs(option, format);
	}
	
	public String getUserRolesAs(String username, String format) {
		return new RoleManager(this).getUserRolesAs(username, format);
	}
}
