package com.ads.users.permissions;

import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.security.RolePermissionCache;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Permission checks. A user holds a permission when one of the user's roles has it enabled in the
 * role permission cache.
 */
public final class AppSecurity {

	private static final Logger logger = LogManager.getLogger(AppSecurity.class);

	/** The permission of the administrators, who may work on every project. */
	private static final String MASTER_PERMISSION = "com.ads.master";

	private AppSecurity() {
	}

	/**
	 * A null user is never permitted.
	 */
	public static boolean isPermitted(String permission, UserDetails userDetails) {
		return userDetails != null && isPermitted(permission, userDetails.getRolesVo());
	}

	/**
	 * Any one role with the permission enabled decides. A role without cached permissions is
	 * skipped, and a disabled entry in one role does not block another role.
	 */
	public static boolean isPermitted(String permission, List<RolesVo> roles) {
		if (permission == null || roles == null) {
			return false;
		}
		for (RolesVo role : roles) {
			HashMap<String, Permission> permissions = RolePermissionCache.getRolePermissions(role);
			if (permissions != null) {
				Permission rolePermission = permissions.get(permission);
				if (rolePermission != null && rolePermission.isEnabled()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A project-scoped check: the user holds the permission and is a resource of the project, or is
	 * an administrator.
	 */
	public static boolean isPermitted(String permission, UserDetails userDetails, String projectId) {
		// The permission comes first, so an administrator or project resource without it is
		// refused. The membership query runs only for users who are not administrators.
		if (!isPermitted(permission, userDetails)) {
			return false;
		}
		return isPermitted(MASTER_PERMISSION, userDetails) || isUserAssignedToProject(projectId, userDetails.getUserId());
	}

	/**
	 * Checks each permission of the list for one object; only projects (MM_PROJECT) scope the
	 * check to the project's resources. Gives permission -> true/false in the list's order.
	 */
	public static Map<String, Boolean> isPermitted(String objectId, String objectTypeId, List<String> permissions,
			UserDetails userDetails) {
		Map<String, Boolean> result = new LinkedHashMap<>();
		// For any other object type the objectId is not consulted. A permission listed twice keeps
		// its first position.
		boolean project = com.ads.api.beans.common.AMMObjectTypes.MM_PROJECT_ID.equals(objectTypeId);
		for (String permission : permissions) {
			result.put(permission, project ? isPermitted(permission, userDetails, objectId) : isPermitted(permission, userDetails));
		}
		return result;
	}

	/**
	 * True when one of the user's roles has enabled the permission or any permission below it (an
	 * id that starts with the permission's id and a dot).
	 */
	public static boolean isAnyPermitted(String permission, UserDetails userDetails) {
		if (permission == null || userDetails == null || userDetails.getRolesVo() == null) {
			return false;
		}
		// The dot keeps siblings apart: "com.ads.tags" matches "com.ads.tags.edit" but not
		// "com.ads.tagsadmin".
		String prefix = permission + ".";
		for (RolesVo role : userDetails.getRolesVo()) {
			HashMap<String, Permission> permissions = RolePermissionCache.getRolePermissions(role);
			if (permissions == null) {
				continue;
			}
			for (Map.Entry<String, Permission> entry : permissions.entrySet()) {
				if ((entry.getKey().equals(permission) || entry.getKey().startsWith(prefix)) && entry.getValue().isEnabled()) {
					return true;
				}
			}
		}
		return false;
	}

	/** True when the user is one of the project's resources. */
	public static boolean isUserAssignedToProject(String projectId, String userId) {
		return exists("com.ads.users.permissions.appsecurity.isuserassignedtoproject", projectId, userId);
	}

	/**
	 * True when the object is assigned (ADS_ASSOCIATIONS, the object as source) to the user, to one
	 * of the user's roles or to a project the user is a resource of, or has the user or one of the
	 * user's roles among its scope objects (ADS_OBJECT_TO_OBJECT_SCOPE, as the scope object screens
	 * assign them).
	 */
	public static boolean isUserAssignedToObject(String objectId, String objectTypeId, String userId) {
		// The values fill the query's placeholders in this order, with the same userId in the
		// user, role and project slots. The scope query runs only when the assignment query finds
		// nothing.
		return exists("com.ads.users.permissions.appsecurity.isuserassignedtoobject", objectId, objectTypeId,
				com.ads.api.beans.common.AMMObjectTypes.ADS_USER_ID, userId,
				com.ads.api.beans.common.AMMObjectTypes.ADS_SECURITY_ROLE_ID, userId, com.ads.api.beans.common.AMMObjectTypes.MM_PROJECT_ID, userId)
				|| exists("com.ads.users.permissions.appsecurity.isuserinobjectscope", objectId, objectTypeId,
						com.ads.api.beans.common.AMMObjectTypes.ADS_USER_ID, userId, com.ads.api.beans.common.AMMObjectTypes.ADS_SECURITY_ROLE_ID, userId);
	}

	/** True when the named query finds a row for the values; false on any error (an id that is no number, say). */
	private static boolean exists(String query, String... values) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, query);
			// Placeholders are 1-based, and each value is trimmed. The count of values must match
			// the query's placeholders.
			for (int i = 0; i < values.length; i++) {
				statement.setString(i + 1, values[i] == null ? null : values[i].trim());
			}
			resultSet = statement.executeQuery();
			return resultSet.next();
		} catch (Exception e) {
			logger.error("Exception occurred in " + query, e);
			return false;
		} finally {
			// In finally so the connection goes back to the pool on every path, with the result
			// set and statement released first.
			ADSConnectionPool.release(resultSet, statement);
			ADSConnectionPool.release(connection);
		}
	}
}
