package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.forms.UserRoleObjectsAssignmentCount;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.util.scopeobject.vo.ScopeObjectDetailsVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Assignments of objects to scope objects, users (46, by USERS.ID) and roles (47, by
 * SECURITY_ROLES.RO_ID), as the scope object screens save them (CategoryLinkDeleter, table
 * ADS_OBJECT_TO_OBJECT_SCOPE). A user is named by login on the screens; a user's objects may take
 * in those of the user's roles.
 */
public class ScopeObjectService {

	private static final String Q = "com.security.scopeobjectservice.";

	/**
	 * Counts the objects assigned to a user or a role, one entry per assigned object type. The
	 * first entry, object type id 0, holds the count over all object types. With
	 * includeRolesObjects a user's count also takes in the objects assigned to the user's roles
	 * (each object counted once).
	 */
	public List<UserRoleObjectsAssignmentCount> getUserRolesAssignmentCount(String objectId, String objectTypeId, Boolean includeRolesObjects) {
		Map<Integer, UserRoleObjectsAssignmentCount> byType = new LinkedHashMap<>();
		// A null includeRolesObjects counts as false.
		for (ObjectAssignmentVO assignment : assignments(objectId, objectTypeId, null, Boolean.TRUE.equals(includeRolesObjects), 0, null)) {
			// The LinkedHashMap keeps object types in the order they first appear. Each type's
			// name comes from its first assignment.
			UserRoleObjectsAssignmentCount count = byType.computeIfAbsent(assignment.getObjectTypeId(), type -> {
				UserRoleObjectsAssignmentCount c = new UserRoleObjectsAssignmentCount();
				c.setObjectTypeId(type);
				c.setObjectTypeName(assignment.getObjectTypeName());
				return c;
			});
			count.setAssignmentCount(count.getAssignmentCount() + 1);
		}
		List<UserRoleObjectsAssignmentCount> counts = new ArrayList<>(byType.values());
		UserRoleObjectsAssignmentCount all = new UserRoleObjectsAssignmentCount();
		all.setObjectTypeId(0);
		all.setObjectTypeName("All");
		// assignments lists each object once, so "All" is the number of distinct objects. With
		// none it is the only entry, with count 0.
		all.setAssignmentCount(counts.stream().mapToInt(UserRoleObjectsAssignmentCount::getAssignmentCount).sum());
		counts.add(0, all);
		return counts;
	}

	/** Every user (or every user of the project parentRefId, when given), marked when assigned to the object. */
	public List<ScopeObjectDetailsVo> getAvailableUsers(String objectId, String objectTypeId, String parentRefId) {
		int project = DashboardDao.intValue(parentRefId);
		List<ScopeObjectDetailsVo> users = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "getusers", DashboardDao.intValue(objectId), DashboardDao.intValue(objectTypeId),
				project, project)) {
			users.add(user(row));
		}
		return users;
	}

	/** The users assigned to the object. */
	public static List<ScopeObjectDetailsVo> getAssignedUsers(String objectId, String objectTypeId) {
		List<ScopeObjectDetailsVo> users = new ArrayList<>();
		// Passing no project lists every user, of which only the assigned ones are kept.
		for (ScopeObjectDetailsVo user : new ScopeObjectService().getAvailableUsers(objectId, objectTypeId, null)) {
			if (user.isChecked()) {
				users.add(user);
			}
		}
		return users;
	}

	/** The users of the role (its number). */
	public List<ScopeObjectDetailsVo> getRoleUsers(String roleId) {
		List<ScopeObjectDetailsVo> users = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "getroleusers", DashboardDao.intValue(roleId))) {
			users.add(user(row));
		}
		return users;
	}

	/** The users of the roles assigned to the object, each with the role. */
	public List<ScopeObjectDetailsVo> getSelectedRoleUsers(String objectId, String objectTypeId) {
		List<ScopeObjectDetailsVo> users = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "getassignedroleusers", DashboardDao.intValue(objectId), DashboardDao.intValue(objectTypeId))) {
			users.add(user(row));
		}
		return users;
	}

	/** Every role, marked when assigned to the object. */
	public List<ScopeObjectDetailsVo> getAllRolesWithAssignment(String objectId, String objectTypeId) {
		List<ScopeObjectDetailsVo> roles = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "getroles", DashboardDao.intValue(objectId), DashboardDao.intValue(objectTypeId))) {
			roles.add(role(row));
		}
		return roles;
	}

	/** The roles of a user (login), or the users of a role. */
	public List<ScopeObjectDetailsVo> getUsersOrRoles(String scopeObjectId, String scopeObjectTypeId) {
		// The role type id gives that role's users; any other type id is taken as a user's login.
		if (AMMObjectTypes.ADS_SECURITY_ROLE_ID.equals(scopeObjectTypeId)) {
			return getRoleUsers(scopeObjectId);
		}
		List<ScopeObjectDetailsVo> roles = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "getuserroles", scopeObjectId)) {
			roles.add(role(row));
		}
		return roles;
	}

	public List<ScopeObjectDetailsVo> getAssignedRolesDetails(String scopeObjectId, String scopeObjectTypeId) {
		return getUsersOrRoles(scopeObjectId, scopeObjectTypeId);
	}

	/** The objects assigned to the user or role itself, of the module's object types. */
	public List<ObjectAssignmentVO> getAssignmentsByTargetObject(String scopeObjectId, String scopeObjectTypeId, String moduleId) {
		return assignments(scopeObjectId, scopeObjectTypeId, moduleId, false, 0, null);
	}

	/** The objects assigned to the user or role, with includeRolesObjects also those of the user's roles. */
	public List<ObjectAssignmentVO> getUserAssignmentObjects(String scopeObjectId, String scopeObjectTypeId, String moduleId, Boolean includeRolesObjects) {
		return assignments(scopeObjectId, scopeObjectTypeId, moduleId, Boolean.TRUE.equals(includeRolesObjects), 0, null);
	}

	/** One page (posStart to posEnd) of the assignments the criteria ask for, with their total. */
	public AppSearchResponse<ObjectAssignmentVO> searchAssignments(AssignmentSearchCriteria criteria, Boolean includeRolesObjects) {
		List<ObjectAssignmentVO> all = assignments(criteria.scopeObjectId, criteria.scopeObjectTypeId, null, Boolean.TRUE.equals(includeRolesObjects),
				criteria.objectTypeId, criteria.searchParams);
		AppSearchResponse<ObjectAssignmentVO> response = new AppSearchResponse<>();
		// Clamped to the list, and posEnd is exclusive. Example: posStart -5, posEnd 30 over 12
		// results gives rows 0 to 12. A posEnd below posStart gives an empty page.
		int from = (int) Math.min(Math.max(criteria.posStart, 0), all.size());
		int to = (int) Math.min(Math.max(criteria.posEnd, from), all.size());
		// Copied, because subList is only a view over the full list.
		response.setData(new ArrayList<>(all.subList(from, to)));
		response.setFromRowIndex(from);
		response.setToRowIndex(to);
		response.setTotalCount(all.size());
		return response;
	}

	/** Each user (46) or role (47) with how many objects are assigned to it. */
	public List<UserRoleObjectsAssignmentCount> getAllUserRolesWithAssignedCount(String scopeObjectTypeId) {
		List<UserRoleObjectsAssignmentCount> counts = new ArrayList<>();
		// Any type id other than the role's counts users.
		boolean roles = AMMObjectTypes.ADS_SECURITY_ROLE_ID.equals(scopeObjectTypeId);
		for (Map<String, Object> row : DashboardDao.query(Q + (roles ? "countrolesassignments" : "countusersassignments"))) {
			UserRoleObjectsAssignmentCount count = new UserRoleObjectsAssignmentCount();
			count.setObjectId(DashboardDao.str(row.get("SCOPE_ID")));
			count.setObjectTypeId(DashboardDao.intValue(scopeObjectTypeId));
			count.setObjectTypeName(DashboardDao.str(row.get("SCOPE_NAME")));
			count.setAssignmentCount(DashboardDao.intValue(row.get("ASSIGNMENT_COUNT")));
			counts.add(count);
		}
		return counts;
	}

	/** The access rights as a sheet: object, object type and through whom each is assigned. */
	public Workbook buildExcelWorkbook(List<ObjectAssignmentVO> assignments) {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Access Rights");
		String[] headers = { "Object Name", "Object Type", "Assigned Through" };
		Row header = sheet.createRow(0);
		for (int i = 0; i < headers.length; i++) {
			header.createCell(i).setCellValue(headers[i]);
		}
		// Data rows start below the header row 0.
		int index = 1;
		for (ObjectAssignmentVO assignment : assignments) {
			Row row = sheet.createRow(index++);
			row.createCell(0).setCellValue(assignment.getObjectName());
			row.createCell(1).setCellValue(assignment.getObjectTypeName());
			row.createCell(2).setCellValue(assignment.getAssignedThrough());
		}
		return workbook;
	}

	/**
	 * The objects assigned to the scope object (each once, those assigned to it directly first), of one
	 * object type (0: every type) and the module's types (none: every type), whose name and type hold
	 * the search texts.
	 */
	private static List<ObjectAssignmentVO> assignments(String scopeObjectId, String scopeObjectTypeId, String moduleId, boolean withRoles,
			int objectTypeId, Map<String, Object> search) {
		boolean user = AMMObjectTypes.ADS_USER_ID.equals(scopeObjectTypeId);
		// Users are named by login and turned into their USERS.ID here.
		int scopeId = user ? userNumber(scopeObjectId) : DashboardDao.intValue(scopeObjectId);
		// Blank, "-1" and "0" all mean no module filter.
		String module = StringUtils.isBlank(moduleId) || "-1".equals(moduleId.trim()) || "0".equals(moduleId.trim()) ? null : moduleId.trim();
		// Blank search texts become null.
		String name = search == null ? null : StringUtils.trimToNull(String.valueOf(search.getOrDefault("objectName", "")));
		String type = search == null ? null : StringUtils.trimToNull(String.valueOf(search.getOrDefault("objectTypeName", "")));
		List<ObjectAssignmentVO> assignments = new ArrayList<>();
		List<String> seen = new ArrayList<>();
		// The parameter order must match the getassignments query, where most values appear twice.
		// The roles flag is 1 only for a user with withRoles.
		for (Map<String, Object> row : DashboardDao.query(Q + "getassignments", DashboardDao.intValue(scopeObjectTypeId), scopeId,
				user && withRoles ? 1 : 0, scopeId, objectTypeId, objectTypeId, module, module, name, name, type, type)) {
			// The key joins type and id, because the same id under two types is two objects. The
			// first row for an object wins, so the order of the query's rows decides which
			// assignment is kept.
			String key = row.get("OBJECT_TYPE_ID") + ":" + row.get("OBJECT_ID");
			if (!seen.contains(key)) {
				seen.add(key);
				ObjectAssignmentVO assignment = new ObjectAssignmentVO();
				assignment.setObjectId(DashboardDao.str(row.get("OBJECT_ID")));
				assignment.setObjectTypeId(DashboardDao.intValue(row.get("OBJECT_TYPE_ID")));
				assignment.setObjectTypeName(DashboardDao.str(row.get("OBJECT_TYPE_NAME")));
				assignment.setObjectName(DashboardDao.str(row.get("OBJECT_NAME")));
				assignment.setAssignedThrough(DashboardDao.str(row.get("ASSIGNED_THROUGH")));
				assignments.add(assignment);
			}
		}
		return assignments;
	}

	private static int userNumber(String login) {
		List<Map<String, Object>> rows = DashboardDao.query("com.security.categorylinkdeleter.getuserid", login);
		// An unknown login gives -1.
		return rows.isEmpty() ? -1 : DashboardDao.intValue(rows.get(0).get("ID"));
	}

	private static ScopeObjectDetailsVo user(Map<String, Object> row) {
		ScopeObjectDetailsVo user = new ScopeObjectDetailsVo();
		user.setScopeObjectId(DashboardDao.str(row.get("USER_ID")));
		user.setScopeObjectTypeId(AMMObjectTypes.ADS_USER_ID);
		// A blank full name falls back to the login.
		user.setTargetObjectName(StringUtils.defaultIfBlank(DashboardDao.str(row.get("USER_FULL_NAME")), DashboardDao.str(row.get("USER_ID"))));
		user.setEmailAddress(DashboardDao.str(row.get("USER_EMAIL_ADDR")));
		user.setRoleName(row.get("ROLE_NAME") == null ? null : DashboardDao.str(row.get("ROLE_NAME")));
		// ASSIGNED above 0 marks the user as checked.
		user.setChecked(DashboardDao.intValue(row.get("ASSIGNED")) > 0);
		return user;
	}

	private static ScopeObjectDetailsVo role(Map<String, Object> row) {
		ScopeObjectDetailsVo role = new ScopeObjectDetailsVo();
		role.setScopeObjectId(DashboardDao.str(row.get("RO_ID")));
		role.setScopeObjectTypeId(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
		role.setTargetObjectName(DashboardDao.str(row.get("ROLE_NAME")));
		role.setRoleName(DashboardDao.str(row.get("ROLE_NAME")));
		// ASSIGNED above 0 marks the role as checked.
		role.setChecked(DashboardDao.intValue(row.get("ASSIGNED")) > 0);
		return role;
	}
}
