/*
 * Serves read-only lookups of security roles and users, each gated by a view permission checked
 * through the ResourceManagerUtil given at construction. Role data comes from MasterAccessRoles
 * and RolePermissionCache. It is copied into API Role beans, and a permission tree from
 * convertPermissions is attached when the ROLE_PERMISSIONS fill flag is set. User data comes from
 * UserDao and is copied into User beans marked read-only. The get and list methods rethrow every
 * failure unchecked through sneakyThrow. The *As methods wrap results as JSON under "Output", put
 * the message of a caught exception there instead, and convert to XML when the format is "xml".
 */
package com.security;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.rsm.Role;
import com.ads.api.beans.rsm.User;
import com.ads.api.exceptions.DAOException;
import com.ads.api.exceptions.PermissionDeniedException;
import com.ads.api.util.ResourceManagerUtil;
import com.ads.users.permissions.Permission;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoleManager {

	/**
	 * Supplies the permission checks, the current user's id in getUserRoles, and the text of
	 * permission-denied messages.
	 */
	private ResourceManagerUtil resourceManagerUtil;

	private static final Logger logger = LogManager.getLogger(RoleManager.class.getName());

	public RoleManager(ResourceManagerUtil resourceManagerUtil) {
		this.resourceManagerUtil = resourceManagerUtil;
	}

	/*
	 * 
	 * @param rName
	 * 
	 * @param fillOptions
	 * 
	 * @return Role
	 * 
	 * @throws PermissionDeniedException
	 * 
	 * @throws DAOException
	 */
	public final Role getRole(String rName, int fillOptions) {
		// The whole body is wrapped so any Throwable, including the checked DAOException, reaches
		// the caller unchanged through sneakyThrow.
		try {
			if (PermissionChecker.hasPermission(resourceManagerUtil, "com.ads.mm.permission.rsm.roles.view")) {
				// validateRoleName swallows database errors and reports no match, so a failed
				// query also surfaces here as "Role does not exist".
				RequestStatus status = validateRoleName(rName);
				if (!status.isRequestSuccess()) {
					throw new DAOException("Role does not exist with roleName " + rName);
				}

				// fillOptions is a bit set; only the ROLE_PERMISSIONS bit changes the result here.
				boolean fillPermission = APIConstants.isTypeFound(fillOptions,
						APIConstants.RSMFillOptions.ROLE_PERMISSIONS.toInt());
				RolesVo rolesVo = MasterAccessRoles.getRolesVoByName(rName);
				// A role can pass the database check yet be absent from MasterAccessRoles; that
				// case ends in a RuntimeException.
				if (rolesVo == null) {
					throw new RuntimeException("Invalid rolesVo");
				}
				Role role = copyRoleProperties(rolesVo, new Role());
				if (fillPermission) {
					HashMap<RolesVo, HashMap<String, Permission>> rolePermissionMap = RolePermissionCache
							.getRolePermissionMap();
					Set<Map.Entry<RolesVo, HashMap<String, Permission>>> set = rolePermissionMap.entrySet();
					// The cache is keyed by RolesVo, so the role is found by a linear scan on
					// name. The first entry with a matching name wins, and a null or empty
					// permission map leaves the role's permissions unset.
					for (Map.Entry<RolesVo, HashMap<String, Permission>> roleEntry : set) {
						if (roleEntry.getKey().getRoleName().equals(role.getName())) {
							HashMap<String, Permission> permissions = rolePermissionMap.get(roleEntry.getKey());
							if ((permissions != null) && (!permissions.isEmpty())) {
								role.setPermissions(convertPermissions(new ArrayList(permissions.values())));
							}
							break;
						}
					}
				}
				return role;
			}
			throw new PermissionDeniedException(
					this.resourceManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.roles.view"));
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * * @param userId
	 * 
	 * @return List<Role>
	 */
	public final List<Role> getUserRoles(String userId) {
		try {
			// "".equals(userId) is null-safe, so the empty check can run before the null check.
			if (("".equals(userId)) || (userId == null)) {
				throw new Exception("userId cannot be empty or null");
			}
			List<Role> rolesList = new ArrayList();

			UserVo userVo = UserDetailsBuilder.getUserVo(userId);
			// Only when callers ask about their own id, and the user's external flag is "L" in any
			// case, are roles reloaded through UserDetailsLoader. Otherwise UserDetailsBuilder
			// supplies them.
			if (resourceManagerUtil.getUserDetails().getUserId().equals(userId)
					&& "L".equalsIgnoreCase(userVo.getExternalUser())) {
				UserDetails userDetails = new UserDetails();
				userDetails.setUserId(userId);
				UserDetailsLoader userDetailsLoader = new UserDetailsLoader();

				UserDetails ud = userDetailsLoader.loadUserDetails(userDetails, false);
				List<RolesVo> rvoList = ud.getRolesVo();
				for (RolesVo rvo : rvoList) {
					Role role = new Role();
					// These roles carry only id, name and description, with no audit history. The
					// id comes from getRoId, whereas copyRoleProperties puts getRoId into roleId
					// and getRoleId into id.
					role.setId(rvo.getRoId());
					role.setName(rvo.getRoleName());
					role.setDescription(rvo.getRoleDescr());
					rolesList.add(role);
				}
			} else {
				rolesList = UserDetailsBuilder.getRolesForUser(userId);
			}

			return rolesList;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * @return List<Role>
	 */
	public final List<Role> getAllRoles() {
		// NONE clears every fill flag, so the returned roles have no permissions attached.
		return getRoles(APIConstants.RSMFillOptions.NONE.toInt());
	}

	/**
	 * @param fillOptions
	 * @return List<Role>
	 */
	public final List<Role> getRoles(int fillOptions) {
		// getRoles has no try block, so PermissionDeniedException is thrown directly; that
		// compiles only because it is unchecked.
		if (!PermissionChecker.hasPermission(resourceManagerUtil, "com.ads.mm.permission.rsm.roles.view")) {
			throw new PermissionDeniedException(
					this.resourceManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.roles.view"));
		}
		boolean fillPermission = APIConstants.isTypeFound(fillOptions,
				APIConstants.RSMFillOptions.ROLE_PERMISSIONS.toInt());

		List<RolesVo> controlsVoList = MasterAccessRoles.getAllRolesVo();
		HashMap<RolesVo, HashMap<String, Permission>> rolePermissionMap = RolePermissionCache.getRolePermissionMap();
		// Re-keys the cache by role name once, so each role below needs one map lookup instead of
		// the scan getRole does. If two cached RolesVo share a name, whichever the HashMap
		// iterates last overwrites the other.
		final HashMap<String, HashMap<String, Permission>> perms = new HashMap<String, HashMap<String, Permission>>();
		Set<RolesVo> set = rolePermissionMap.keySet();
		set.stream().forEach(contactInfo -> {
			perms.put(contactInfo.getRoleName(), rolePermissionMap.get(contactInfo));
		});
		List<Role> roles = new ArrayList(controlsVoList.size());
		for (int i = 0; i < controlsVoList.size(); i++) {
			Role role = new Role();
			copyRoleProperties(controlsVoList.get(i), role);
			roles.add(role);
			if (fillPermission) {
				HashMap<String, Permission> permissions = perms.get(role.getName());
				if ((permissions != null) && (!permissions.isEmpty())) {
					role.setPermissions(convertPermissions(new ArrayList(permissions.values())));
				}
			}
		}
		// String.compareTo orders by char value, so uppercase sorts first: "Admin", "Zeta",
		// "analyst".
		Collections.sort(roles, (role1, role2) -> role1.getName().compareTo(role2.getName()));
		return roles;
	}

	/**
	 * @param roleName
	 * @return RequestStatus
	 */
	private static RequestStatus validateRoleName(String roleName) {

		// The result starts unsuccessful and becomes successful only if the query returns at least
		// one row for the name.
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		RequestStatus result = new RequestStatus();

		try {
			String query = "slctrolidfrmsecrtyrls";
			connection = ADSConnectionPool.getConnection();
			// The SQL is looked up by key, a fixed prefix plus the query name, and the role name
			// is bound as its single parameter.
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.resourcemanager.dao.rolesdao." + query);
			preparedStatement.setString(1, roleName);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				result.setRequestSuccess(true);
			}
		} catch (Exception e) {
			// Exceptions are logged and not rethrown, so callers cannot tell a database failure
			// from a missing role.
			logger.error("Exception Occured in method validateRoleName : {}", e.getMessage());
		} finally {
			// Runs whether or not the query threw, returning the result set, statement and
			// connection to the pool.
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return result;
	}

	/**
	 * @param permissionList
	 * @return List<Permission>
	 */
	private List<com.ads.api.beans.rsm.Permission> convertPermissions(
			List<com.ads.users.permissions.Permission> permissionList) {
		// Builds a tree in two passes. The first pass copies every permission into a bean, indexes
		// it by id and collects as top level those whose parent id is "com.ads.mm.permissions".
		// The second pass attaches each bean to its parent's child list by id. Only the top-level
		// list is returned; deeper nodes are reached through getChildPermissions.
		List<com.ads.api.beans.rsm.Permission> parentPermissions = new ArrayList();
		List<com.ads.api.beans.rsm.Permission> children = new ArrayList(permissionList.size());
		HashMap<String, com.ads.api.beans.rsm.Permission> efmtoken2Perm = new HashMap();
		com.ads.api.beans.rsm.Permission dummy;
		com.ads.api.beans.rsm.Permission permission;
		for (com.ads.users.permissions.Permission obj : permissionList) {
			dummy = new com.ads.api.beans.rsm.Permission();
			permission = dummy;
			permission.setId(obj.getId());
			permission.setName(obj.getPermissionName());
			permission.setParentId(obj.getParentId());
			permission.setDescription(obj.getDescription());
			permission.setDisplayOrder(obj.getDisplayOrder());
			permission.setEnglishDescription(obj.getEnglishDescription());
			permission.setFrenchDescription(obj.getFrenchDescription());
			permission.setGermanDescription(obj.getGermanDescription());
			permission.setHebrewDescription(obj.getHebrewDescription());
			permission.setPortugueseDescription(obj.getPortugeseDescription());
			permission.setRussiaDescription(obj.getRussiaDescription());
			permission.setSpanishDescription(obj.getSpanishDescription());
			permission.setEnabled(obj.isEnabled());
			permission.setSensitive(obj.isSensitive());
			children.add(dummy);
			if ("com.ads.mm.permissions".equals(dummy.getParentId())) {
				parentPermissions.add(dummy);
			}
			// With duplicate ids the later bean replaces the earlier one in the index, so children
			// attach to the later bean, though both are still linked to their own parents.
			efmtoken2Perm.put(dummy.getId(), dummy);
		}
		for (com.ads.api.beans.rsm.Permission child : children) {
			// Example: for A (parent root), B (parent A) and root itself, B joins A's children and
			// A joins root's children. If root's own parent id is not indexed, the else branch
			// sets root as A's parent permission.
			permission = efmtoken2Perm.get(child.getParentId());
			// A permission whose parent id is not indexed, and that is neither top level nor the
			// root, is linked nowhere and does not appear in the result.
			if (permission != null) {
				permission.getChildPermissions().add(child);
			} else if ("com.ads.mm.permissions".equals(child.getId())) {
				for (com.ads.api.beans.rsm.Permission parentPermission : parentPermissions) {
					parentPermission.setParentPermission(child);
				}
			}

		}

		return parentPermissions;
	}

	/**
	 * Fills and returns the same Role passed in. Plain fields are set before any date parsing, so
	 * they survive a parse error. The audit history is attached only if the created date parses,
	 * and any exception, including a null date string, is logged and swallowed.
	 */
	private static Role copyRoleProperties(RolesVo rolesVo, Role role) {
		try {
			role.setId(rolesVo.getRoleId());
			role.setName(rolesVo.getRoleName());
			role.setDescription(rolesVo.getRoleDescr());
			role.setRoleId(rolesVo.getRoId());
			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setCreatedBy(rolesVo.getCreatedBy());
			auditHistory.setLastModifiedBy(rolesVo.getLastModifiedBy());
			// The created date is always parsed with the configured Java date format; the
			// last-modified date is parsed only when it is not blank.
			auditHistory.setCreatedDate(
					new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA))
							.parse(rolesVo.getCreatedDateTime()));

			if (StringUtils.isNoneBlank(new CharSequence[] { rolesVo.getLastModifiedDateTime() })) {
				auditHistory
						.setLastModifiedDate(
								new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA))
										.parse(rolesVo.getLastModifiedDateTime()));

			}
			role.setAuditHistory(auditHistory);
		} catch (Exception e) {
			logger.error("Exception Occured in method copyRoleProperties : {}", e.getMessage());
		}

		return role;
	}

	/**
	 * @param userVo,
	 *            user
	 * @return User
	 */
	private static User copyUserProperties(UserVo userVo, User user) {
		// Same copy pattern as copyRoleProperties, but only ParseException is caught and logged
		// through java.util.logging. Any other exception propagates, and readOnly is always set to
		// true.
		try {
			user.setId(userVo.getId());
			user.setUserId(userVo.getUserId());
			user.setFullName(userVo.getUserFullName());
			user.setEmail(userVo.getUserEmailAddr());
			user.setTelephone(userVo.getUserTel());
			user.setMobile(userVo.getUserMobile());
			user.setTelephoneAlternate(userVo.getUserAlternateTel());
			user.setDefaultRole(userVo.getRoleId());
			user.setCompanyName(userVo.getUserCompany());
			user.setRoles(userVo.getRole());
			user.setSendMail(userVo.isSendEmail());
			user.setLandingModule(userVo.getLandingModuleKey());
			user.setBase64UserImage(userVo.getUserImage());
			user.setUserTheme(userVo.getUserTheme());
			user.setCompanyTitle(userVo.getUserCompanyTitle());
			user.setReportingManager(userVo.getUserReportsToMgrName());
			user.setReadOnly(true);
			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setCreatedBy(userVo.getCreatedBy());
			auditHistory.setLastModifiedBy(userVo.getLastModifiedBy());
			auditHistory.setCreatedDate(new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA))
					.parse(userVo.getCreatedDatetime()));

			if (StringUtils.isNoneBlank(new CharSequence[] { userVo.getLastModifiedDateTime() })) {
				auditHistory
						.setLastModifiedDate(
								new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA))
										.parse(userVo.getLastModifiedDateTime()));

			}
			user.setAuditHistory(auditHistory);
		} catch (ParseException ex) {
			java.util.logging.Logger.getLogger(RoleManager.class.getName()).log(Level.SEVERE, null, ex);
		}
		return user;
	}

	/**
	 * @param roleName,
	 *            responseFormat
	 * @return String
	 */
	public final String getRoleAs(String roleName, String responseFormat) {
		// Jackson serializes the Role, and org.json re-parses the text so it nests as an object
		// under "Output". Checked exceptions rethrown by getRole are caught here too, because the
		// catch is on Exception.
		JSONObject jO = new JSONObject();
		String outputObject = null;
		try {
			Role role = getRole(roleName, APIConstants.RSMFillOptions.NONE.toInt());
			ObjectMapper objectMapper = new ObjectMapper();
			outputObject = objectMapper.writeValueAsString(role);
			jO.put("Output", new JSONObject(outputObject));
		} catch (Exception e) {
			logger.error("Exception Occured in method getRoleAs : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(jO, "Output", e.getMessage());
		}
		// The format is compared ignoring case; any other value, including null, yields JSON.
		if ("xml".equalsIgnoreCase(responseFormat)) {
			return CatTemplateService.jsonToXml(jO.toString());
		}

		return jO.toString();
	}

	/**
	 * @param roleName,
	 *            fillOptions, responseFormat
	 * @return String
	 */
	public final String getRoleAs(String roleName, int fillOptions, String responseFormat) {
		// Same as the two-argument overload, except permissions are filled when fillOptions
		// carries the ROLE_PERMISSIONS bit.
		JSONObject jO = new JSONObject();
		String outputObject = null;
		try {
			Role role = getRole(roleName, fillOptions);
			ObjectMapper objectMapper = new ObjectMapper();
			outputObject = objectMapper.writeValueAsString(role);
			jO.put("Output", new JSONObject(outputObject));
		} catch (Exception e) {
			logger.error("Exception Occured in method getRoleAs : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(jO, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(responseFormat)) {
			return CatTemplateService.jsonToXml(jO.toString());
		}
		return jO.toString();
	}

	/**
	 *
	 * @param fillOptions,
	 *            responseFormat
	 * @return String
	 */
	public final String getRolesAs(int fillOptions, String responseFormat) {
		// Only IOException, JSONException and PermissionDeniedException are caught here; any other
		// runtime exception from getRoles reaches the caller instead of being placed under
		// "Output".
		JSONObject jO = new JSONObject();
		String outputObject = null;
		try {
			List<Role> roleList = getRoles(fillOptions);
			ObjectMapper objectMapper = new ObjectMapper();
			outputObject = objectMapper.writeValueAsString(roleList);
			// The list serializes to a JSON array, so it is parsed as a JSONArray.
			jO.put("Output", new JSONArray(outputObject));
		} catch (IOException | JSONException | PermissionDeniedException e) {
			logger.error("Exception Occured in method getRolesAs : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(jO, "Output", e.getMessage());
		}

		if ("xml".equalsIgnoreCase(responseFormat)) {
			return CatTemplateService.jsonToXml(jO.toString());
		}
		return jO.toString();
	}

	/**
	 * @param userId,
	 *            responseFormat
	 * @return String
	 */
	public final String getUserRolesAs(String userId, String responseFormat) {
		JSONObject jO = new JSONObject();
		String outputObject = null;
		try {
			// The checked Exception that getUserRoles raises for an empty or null id is caught by
			// the Exception clause, and its message is placed under "Output".
			List<Role> rolesVOList = getUserRoles(userId);
			ObjectMapper objectMapper = new ObjectMapper();
			outputObject = objectMapper.writeValueAsString(rolesVOList);
			jO.put("Output", new JSONArray(outputObject));
		} catch (Exception e) {
			logger.error("Exception Occured in method getUserRolesAs : {}", e.getMessage());
			ApplicationUtil.putInJSONObject(jO, "Output", e.getMessage());
		}
		if ("xml".equalsIgnoreCase(responseFormat)) {
			return CatTemplateService.jsonToXml(jO.toString());
		}
		return jO.toString();
	}

	/**
	 * @return List<User>
	 */
	public final List<User> getAllUsers2() {
		// Returns every user copied into a read-only User, sorted by full name with the same
		// case-sensitive ordering used for roles.
		try {
			if (PermissionChecker.hasPermission(resourceManagerUtil, "com.ads.mm.permission.rsm.users.view")) {
				List<UserVo> controlsVoList = new UserDao().getAllUsers();
				List<User> users = new ArrayList(controlsVoList.size());
				for (int i = 0; i < controlsVoList.size(); i++) {
					User user = new User();
					copyUserProperties(controlsVoList.get(i), user);
					users.add(user);
				}
				Collections.sort(users, (user1, user2) -> user1.getFullName().compareTo(user2.getFullName()));
				return users;
			}
			throw new PermissionDeniedException(
					this.resourceManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.users.view"));
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * @param userId
	 * @return User
	 */
	public final User getUser(String userId) {
		try {
			if (PermissionChecker.hasPermission(resourceManagerUtil, "com.ads.mm.permission.rsm.users.view")) {
				// A missing user raises brivonix DaoException, not the ads DAOException used for
				// roles. As with roles, a query failure inside validateUserId also reads as "does
				// not exist".
				RequestStatus status = validateUserId(userId);
				if (!status.isRequestSuccess()) {
					throw new DaoException("User does not exist with userName " + userId);
				}
				UserVo userVo = new UserDao().getUserById(userId);
				// The row check and getUserById are separate reads, so a null result is still
				// possible and ends in a RuntimeException.
				if (userVo == null) {
					throw new RuntimeException("Invalid user");
				}
				return copyUserProperties(userVo, new User());
			}
			throw new PermissionDeniedException(
					this.resourceManagerUtil.permissionDeniedMessage("com.ads.mm.permission.rsm.users.view"));
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * @param userId
	 * @return RequestStatus
	 */
	private static RequestStatus validateUserId(String userId) {
		// Mirrors validateRoleName: it is successful only if the query returns a row for the id,
		// errors are logged and swallowed, and resources are released in finally.
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		RequestStatus result = new RequestStatus();
		try {
			String query = "slctidfrmusers";
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.resourcemanager.dao.rolesdao." + query);
			preparedStatement.setString(1, userId);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {
				result.setRequestSuccess(true);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in method validateUserId : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return result;
	}

	/**
	 * Rethrows any throwable unchecked, so checked exceptions pass through
	 * without being declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the compiler demands no throws
		// clause. Generics erase the cast, so the original throwable is thrown unchanged. The
		// declared return type lets callers write "throw sneakyThrow(e)" so each branch visibly
		// ends.
		throw (T) thrown;
	}

}
