package com.security;

import com.ads.users.permissions.Permission;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The security roles as the resource manager handles them: their details and users (stored
 * through RoleDao) and their permissions (RoleDao for storage, RolePermissionCache for the loaded
 * trees). A role holding the "com.ads.master" permission is a master access role.
 */
public class MasterAccessRoles {

	/** The permission that gives a role access to everything. */
	public static final String MASTER_PERMISSION = "com.ads.master";

	/** Role levels: master access roles first, then data-governance roles, then business-unit roles. */
	public static final int MASTER_ROLE_LEVEL = 1;
	public static final int DI_ROLE_LEVEL = 2;
	public static final int BU_ROLE_LEVEL = 3;

	/** Every role (RolesVo), ordered by name. */
	public static List getAllRoles() {
		return RoleDao.getAllRoles();
	}

	/**
	 * The raw list from RoleDao is handed out as List<RolesVo> without a check. An element of
	 * another type only fails, with a ClassCastException, where it is read, as in the loops below.
	 */
	@SuppressWarnings("unchecked")
	public static List<RolesVo> getAllRolesVo() {
		return RoleDao.getAllRoles();
	}

	/** Id, name, type and business name of every role. */
	public static List<Map<String, String>> getAllRolesLimitedDetails() {
		List<Map<String, String>> roles = new ArrayList<Map<String, String>>();
		for (RolesVo rolesVo : getAllRolesVo()) {
			// A LinkedHashMap keeps the keys in insertion order, so each entry lists roleId,
			// roleName, roleType and businessName in that order.
			Map<String, String> role = new LinkedHashMap<String, String>();
			role.put("roleId", rolesVo.getRoleId());
			role.put("roleName", rolesVo.getRoleName());
			role.put("roleType", rolesVo.getRoleType());
			role.put("businessName", rolesVo.getBusinessName());
			roles.add(role);
		}
		return roles;
	}

	public static JSONArray getAllRolesAsJson() {
		return RoleDao.getAllRolesAsJson();
	}

	/** Role names grouped by role type (BU and the others). */
	public static HashMap getAvailableRoles() {
		return RoleDao.getRoleNamesByType();
	}

	/** The names of the master access roles. */
	public static List<String> getRoles() {
		List<String> roleNames = new ArrayList<String>();
		for (RolesVo rolesVo : getAllRolesVo()) {
			// Only roles present in the permission cache can be listed here, even if RoleDao
			// returns more.
			if (isMasterAccessRole(rolesVo)) {
				roleNames.add(rolesVo.getRoleName());
			}
		}
		return roleNames;
	}

	/** Whether the loaded permissions of the role enable the master permission. */
	private static boolean isMasterAccessRole(RolesVo rolesVo) {
		// The master check reads the cached copy of the role, not the one passed in, so a role
		// missing from RolePermissionCache never counts as master. A null at any step gives false.
		RolesVo cached = rolesVo == null ? null : RolePermissionCache.getRoleById(rolesVo.getRoleId());
		Map<String, Permission> permissions = cached == null ? null : RolePermissionCache.getRolePermissions(cached);
		Permission master = permissions == null ? null : permissions.get(MASTER_PERMISSION);
		return master != null && master.isEnabled();
	}

	public static RolesVo getRolesVoByName(String roleName) {
		return RolePermissionCache.getRoleByName(roleName);
	}

	public static String getRoleId(String roleName) {
		return RoleDao.getRoleIdByName(roleName);
	}

	/** The business name of a role when it has one, else its name. */
	public static String getRoleDisplayName(String roleName) {
		RolesVo rolesVo = RolePermissionCache.getRoleByName(roleName);
		// A business name of only whitespace counts as none. An unknown role gives back the name
		// passed in.
		if (rolesVo != null && !StringUtils.isBlank(rolesVo.getBusinessName())) {
			return rolesVo.getBusinessName();
		}
		return roleName;
	}

	/** MASTER_ROLE_LEVEL, DI_ROLE_LEVEL or BU_ROLE_LEVEL; 0 for an unknown role. */
	public static int getRoleLevel(String roleId) {
		RolesVo rolesVo = RolePermissionCache.getRoleById(roleId);
		if (rolesVo == null) {
			// 0 lies outside the three levels, so callers can tell an unknown role from a real
			// one.
			return 0;
		}
		if (isMasterAccessRole(rolesVo)) {
			return MASTER_ROLE_LEVEL;
		}
		// A role that is neither master nor of type "BU" is treated as DI, including one with a
		// null type. The comparison is case-sensitive.
		return "BU".equals(rolesVo.getRoleType()) ? BU_ROLE_LEVEL : DI_ROLE_LEVEL;
	}

	/** The permission tree (XML) of a role. */
	public static String getPermissionsXml(String roleId) {
		return RolePermissionCache.getRoleTree(roleId);
	}

	/** The permissions under one permission of a role. */
	public static List<Permission> getPermissions(String permissionId, String roleName) {
		return RoleDao.getPermissions(permissionId, RolePermissionCache.getRoleByName(roleName));
	}

	/** The users holding a role. */
	public static List getRoleAssignedList(String roleId) {
		return RoleDao.getRoleAssignedUserIds(roleId);
	}

	/** The number of users holding a role, as text. */
	public static String countRoleUsers(String roleName) {
		return RoleDao.getRoleUsersCount(roleName);
	}

	/** The number of role groups a role belongs to. */
	public static int getRoleObjectCount(String roleId) {
		return RoleDao.getRoleGroupsCount(roleId);
	}

	/** Role name, user id, full name and e-mail of every role holder. */
	public static JSONObject getRolesWithUsers() {
		return RoleDao.getRolesWithUsers();
	}

	public static RequestStatus createRoleStatus(RolesVo rolesVo) {
		return RoleDao.createRole(rolesVo);
	}

	public static boolean updateRoleDetails(RolesVo rolesVo) {
		return RoleDao.updateRole(rolesVo);
	}

	/** Stores the permission settings (permission id to value) of a role, after clearing them when asked. */
	public static boolean updateRolePermissions(HashMap<String, Integer> permissionSettings, String roleId,
			boolean clearFirst) {
		return RoleDao.updateCheckedUnCheckedPermissions(permissionSettings, roleId, clearFirst);
	}

	/** Stores the permission settings of a new role. */
	public static boolean saveRolePermissions(HashMap<String, Integer> permissionSettings, String roleId) {
		// A new role has no settings yet, so nothing is cleared first.
		return RoleDao.updateCheckedUnCheckedPermissions(permissionSettings, roleId, false);
	}

	/** Gives the new role the enabled permissions of the role named sourceRoleName. */
	public static boolean cloneRolePermissions(String roleId, String roleName, String roleDescription,
			String sourceRoleName) {
		return RoleDao.cloneRole(roleId, sourceRoleName);
	}

	public static boolean deleteRole(String roleId) {
		return new RoleDao().deleteRole(roleId);
	}
}
