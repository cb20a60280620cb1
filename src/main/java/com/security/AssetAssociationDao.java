/*
 * Manages governance role groups and their assignment to assets, running named SQL statements
 * through SqlQueryLoader on pooled or caller-given connections. A group is never removed outright:
 * deleting sets it inactive and clears its asset assignments, and reactivating sets it active
 * again. Saving a group checks the name, inserts the row, then replaces its roles, with each step
 * on its own connection. The governance grid loads every assignment, or every unassigned glossary
 * asset, into memory, filters and pages it there, and the same row keys feed the Excel export. The
 * only instance state is userDetails, which stamps the creator and modifier of a new group.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.rsm.Role;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.quarazo.resourcemanager.form.RolesGroup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Governance role groups and the assets' governance assignments:
 * <ul>
 * <li>role groups (ROLES_GROUPS; a deleted group stays as inactive and can be reactivated) and
 * the security roles each group covers (ROLES_GROUP_ROLES);</li>
 * <li>the users of a role group on each asset (OBJECT_ROLE_GROUP_USERS), their removal when assets
 * are deleted, and the governance report grid and its Excel export.</li>
 * </ul>
 * A method given a connection uses it and commits only when told it stands alone; otherwise it
 * takes a pooled connection. Errors are logged and come back as a failed result.
 */
public class AssetAssociationDao {

	private static final Logger logger = LogManager.getLogger(AssetAssociationDao.class.getName());

	/**
	 * Filter keys must look like identifiers to be used. For example, "RG_NAME" and "rgId" pass,
	 * but "RG NAME" or "1X" are ignored by getDgGridData.
	 */
	private static final Pattern COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

	/**
	 * Read only through userId() when a group is inserted. When it is null, the creator and
	 * modifier columns get null.
	 */
	public UserDetails userDetails;

	public AssetAssociationDao() {
	}

	public AssetAssociationDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	// ================================================================== asset assignments

	private static List<Integer> toIds(Collection<?> ids) {
		List<Integer> list = new ArrayList<>();
		if (ids != null) {
			for (Object id : ids) {
				if (id != null && !String.valueOf(id).trim().isEmpty()) {
					list.add(Integer.valueOf(String.valueOf(id).trim()));
				}
			}
		}
		return list;
	}

	/**
	 * Strips brackets and splits on commas, so "[1, 2, 3]" and "1,2,3" both give [1, 2, 3]. A null
	 * or empty text gives an empty list, because the single blank part is dropped.
	 */
	private static List<Integer> toIds(String ids) {
		List<String> parts = new ArrayList<>();
		if (ids != null) {
			for (String id : ids.replace("[", "").replace("]", "").split(",")) {
				parts.add(id.trim());
			}
		}
		return toIds(parts);
	}

	/** Removes the governance assignments of the assets. */
	private static RequestStatus removeAssignments(List<Integer> objectIds, String objectTypeId, Connection connection, boolean isStandAlone) {
		RequestStatus status = new RequestStatus(true);
		// With nothing to delete it returns success without borrowing or touching any connection.
		if (objectIds.isEmpty()) {
			return status;
		}
		Connection con = connection;
		PreparedStatement ps = null;
		try {
			// A pooled connection is borrowed only when the caller gave none; the finally block
			// releases only that borrowed one.
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, "com.security.datagovernanceservice.deleteassignments");
			// The type id is parsed once for all rows. A null or non-numeric type ends in the
			// catch and a failed status.
			int typeId = Integer.parseInt(objectTypeId.trim());
			for (Integer objectId : objectIds) {
				ps.setInt(1, objectId);
				ps.setInt(2, typeId);
				// One parameter set per asset, all sent together by executeBatch.
				ps.addBatch();
			}
			ps.executeBatch();
			// Only the caller's connection is committed here, and only when it stands alone and
			// autocommit is off. A pooled connection is not committed by this method.
			if (connection != null && isStandAlone && !connection.getAutoCommit()) {
				connection.commit();
			}
		} catch (SQLException | NumberFormatException | NullPointerException e) {
			logger.error("Exception Occured in method deleteAssetAssociations : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
			// A caller's connection is left open for the caller to commit and release.
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return status;
	}

	/**
	 * Each public overload converts its ids and hands them to removeAssignments with the same
	 * connection and commit rules.
	 */
	public static RequestStatus deleteAssetAssociations(Collection<?> objectIds, String objectTypeId, Connection connection, boolean isStandAlone) {
		return removeAssignments(toIds(objectIds), objectTypeId, connection, isStandAlone);
	}

	/** The ids as "1,2,3" or "[1, 2, 3]". */
	public static RequestStatus deleteAssetAssociations(String objectIds, String objectTypeId, Connection connection, boolean isStandAlone) {
		return removeAssignments(toIds(objectIds), objectTypeId, connection, isStandAlone);
	}

	public static RequestStatus deleteAssociations(Collection<?> objectIds, String objectTypeId, Connection connection, boolean isStandAlone) {
		return removeAssignments(toIds(objectIds), objectTypeId, connection, isStandAlone);
	}

	public static RequestStatus deleteAssociations(String objectIds, String objectTypeId, Connection connection, boolean isStandAlone) {
		return removeAssignments(toIds(objectIds), objectTypeId, connection, isStandAlone);
	}

	public static RequestStatus addAssociationsByIdsWithConnection(Collection<?> objectIds, String objectTypeId, Connection connection,
			boolean isStandAlone) {
		return removeAssignments(toIds(objectIds), objectTypeId, connection, isStandAlone);
	}

	// ================================================================== role groups

	private static RolesGroup toGroup(ResultSet rs) throws SQLException {
		RolesGroup group = new RolesGroup();
		group.setId(rs.getInt("RG_ID"));
		group.setName(rs.getString("RG_NAME"));
		group.setDescription(rs.getString("RG_DESCRIPTION"));
		group.setActive(rs.getInt("IS_ACTIVE") == 1);
		return group;
	}

	/**
	 * Parameters are bound in order starting at index 1 with setObject. On an SQL error it logs
	 * and returns the groups read so far, so callers see an empty or short list instead of an
	 * exception.
	 */
	private static List<RolesGroup> readGroups(String key, Object... params) {
		List<RolesGroup> groups = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				groups.add(toGroup(rs));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in query {} : {}", key, e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return groups;
	}

	/** The active role groups as JSON (rgId, name, description; with the roles when withRoles). */
	public final JSONArray getAllRoleGroups(boolean withRoles) {
		JSONArray array = new JSONArray();
		// With withRoles each group costs one more query through getRolesByGroupId. A null
		// description is sent as an empty string.
		for (RolesGroup group : readGroups("com.security.assetassociationdao.getactiverolegroups")) {
			JSONObject json = new JSONObject();
			json.put("rgId", group.getId());
			json.put("name", group.getName());
			json.put("description", group.getDescription() == null ? "" : group.getDescription());
			if (withRoles) {
				json.put("roles", getRolesByGroupId(group.getId()));
			}
			array.put(json);
		}
		return array;
	}

	/** The active role groups of the catalog type (and those of every type). */
	@SuppressWarnings("rawtypes")
	public final List listRoleGroups(int objectTypeId, int catalogTypeId) {
		return readGroups("com.security.assetassociationdao.getrolegroupsbycatalogtype", catalogTypeId);
	}

	/** The active role groups of the catalog type that cover a role of the user (all for none given). */
	public final List<RolesGroup> getRoleGroupsByUser(UserDetails user, int catalogTypeId) {
		// Without a user it falls back to the catalog-type query, so every active group of that
		// type is returned.
		if (user == null) {
			return readGroups("com.security.assetassociationdao.getrolegroupsbycatalogtype", catalogTypeId);
		}
		return readGroups("com.security.assetassociationdao.getrolegroupsbyuser", catalogTypeId, user.getUserId());
	}

	/** The roles the group covers as JSON (roleId, roleName). */
	public final JSONArray getRolesByGroupId(int roleGroupId) {
		JSONArray roles = new JSONArray();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// On an SQL error the roles read so far are returned, possibly none.
			ps = SqlQueryLoader.prepareStatement(con, "com.security.assetassociationdao.getrolesofgroup");
			ps.setInt(1, roleGroupId);
			rs = ps.executeQuery();
			while (rs.next()) {
				roles.put(new JSONObject().put("roleId", rs.getInt("ROLE_ID")).put("roleName", rs.getString("ROLE_NAME")));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method getRolesByGroupId : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return roles;
	}

	/** Creates the group (active); the status's user object is its id, and getId() its text. */
	public final RequestStatus saveRolesGroup(RolesGroup group) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The name lookup is the same one checkRolesGroupExistsAsPassive uses to find inactive
			// groups, so a name held by an inactive group is also refused here. Callers can
			// reactivate that group instead.
			if (!readGroups("com.security.assetassociationdao.getrolegroupbyname", group.getName()).isEmpty()) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Roles group already exists");
				return status;
			}
			// One timestamp serves as both the created and modified time; the same user id fills
			// both user columns.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			ps = SqlQueryLoader.prepareStatementWithKeys(con, "com.security.assetassociationdao.insertrolegroup", new String[] { "RG_ID" });
			ps.setString(1, group.getName());
			ps.setString(2, group.getDescription());
			ps.setString(3, userId());
			ps.setTimestamp(4, now);
			ps.setString(5, userId());
			ps.setTimestamp(6, now);
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			// If no generated key comes back, the status still reports success but carries no id.
			if (rs != null && rs.next()) {
				int id = rs.getInt(1);
				group.setId(id);
				status.setUserObject(id);
				status.setId(String.valueOf(id));
			}
			status.setRequestSuccess(true);
			// The roles are written after the insert on a separate connection. A false return from
			// updateRolesOfGroup does not change this status.
			if (group.getSelectedRoles() != null) {
				updateRolesOfGroup(group);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method saveRolesGroup : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return status;
	}

	/** Success when an inactive (deleted) group has the name; the message is its id. */
	public final RequestStatus checkRolesGroupExistsAsPassive(RolesGroup group) {
		// Starts as failed. If several inactive groups share the name, the last one read sets the
		// id.
		RequestStatus status = new RequestStatus(false);
		for (RolesGroup existing : readGroups("com.security.assetassociationdao.getrolegroupbyname", group.getName())) {
			if (!existing.isActive()) {
				status.setRequestSuccess(true);
				status.setStatusMessage(String.valueOf(existing.getId()));
				status.setId(String.valueOf(existing.getId()));
			}
		}
		return status;
	}

	/**
	 * True only when at least one row changed, so an unknown id gives false.
	 */
	private static boolean setActive(int roleGroupId, boolean active) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.assetassociationdao.setrolegroupactive");
			ps.setInt(1, active ? 1 : 0);
			ps.setInt(2, roleGroupId);
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			logger.error("Exception Occured in method setActive : {}", e.getMessage());
			return false;
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	/** Makes the inactive group of the name (or id) active again; getId() gives its id. */
	public final RequestStatus reactivateRolesGroup(RolesGroup group) {
		RequestStatus status = new RequestStatus(false);
		int id = group.getId();
		// With no id given it takes the id of the last group read by name. That lookup does not
		// check whether the group is inactive.
		if (id <= 0) {
			for (RolesGroup existing : readGroups("com.security.assetassociationdao.getrolegroupbyname", group.getName())) {
				id = existing.getId();
			}
		}
		if (id > 0 && setActive(id, true)) {
			status.setRequestSuccess(true);
			status.setId(String.valueOf(id));
			status.setUserObject(id);
		}
		return status;
	}

	/** Deletes the group: it becomes inactive and its asset assignments are removed. */
	public final boolean deleteRolesGroup(int roleGroupId) {
		// Deactivation comes first; if it changes nothing, the assignments are left untouched. The
		// two steps use separate connections, so a failure in the second leaves the group inactive
		// with its assignments still in place.
		if (!setActive(roleGroupId, false)) {
			return false;
		}
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.assetassociationdao.deletegroupassignments");
			ps.setInt(1, roleGroupId);
			ps.executeUpdate();
			return true;
		} catch (SQLException e) {
			logger.error("Exception Occured in method deleteRolesGroup : {}", e.getMessage());
			return false;
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	/** Replaces the roles of the group with its selected roles. */
	public final boolean updateRolesOfGroup(RolesGroup group) {
		Connection con = null;
		PreparedStatement delete = null;
		PreparedStatement insert = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The delete and the inserts form one transaction, so a failure part way rolls back
			// and the old roles stay.
			con.setAutoCommit(false);
			delete = SqlQueryLoader.prepareStatement(con, "com.security.assetassociationdao.deleterolesofgroup");
			delete.setInt(1, group.getId());
			delete.executeUpdate();
			insert = SqlQueryLoader.prepareStatement(con, "com.security.assetassociationdao.insertroleofgroup");
			if (group.getSelectedRoles() != null) {
				for (Role role : group.getSelectedRoles()) {
					insert.setInt(1, group.getId());
					// Going through String.valueOf accepts a role id held as a number or as text.
					// A non-numeric id raises NumberFormatException, which triggers the rollback.
					insert.setInt(2, Integer.parseInt(String.valueOf(role.getId()).trim()));
					insert.executeUpdate();
				}
			}
			con.commit();
			// Autocommit is switched back on before the connection returns to the pool.
			con.setAutoCommit(true);
			return true;
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method updateRolesOfGroup : {}", e.getMessage());
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException ex) {
				logger.error("Rollback failed : {}", ex.getMessage());
			}
			return false;
		} finally {
			// The delete statement is released on its own; the second call then releases the
			// insert statement and the connection.
			ADSConnectionPool.release(delete);
			ADSConnectionPool.release(null, insert, con);
		}
	}

	/** The users holding a role of the group, with the role: userId, roleId, roleName. */
	public final JSONArray getUserAssignedRoles(String roleGroupId) {
		JSONArray users = new JSONArray();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.assetassociationdao.getusersofgrouproles");
			ps.setInt(1, Integer.parseInt(roleGroupId.trim()));
			rs = ps.executeQuery();
			while (rs.next()) {
				users.put(new JSONObject().put("userId", rs.getString("USER_ID")).put("roleId", rs.getInt("ROLE_ID"))
						.put("roleName", rs.getString("ROLE_NAME")));
			}
		} catch (SQLException | NumberFormatException | NullPointerException e) {
			logger.error("Exception Occured in method getUserAssignedRoles : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return users;
	}

	/** The users holding any of the form's selected roles. */
	public final List<UserDetails> getRoleUsers(RolesGroup form) {
		List<UserDetails> users = new ArrayList<>();
		if (form.getSelectedRoles() == null) {
			return users;
		}
		List<String> logins = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.assetassociationdao.getusersofrole");
			// One prepared statement is reused for every role. Logins are kept once each, in the
			// order first seen.
			for (Role role : form.getSelectedRoles()) {
				ps.setInt(1, Integer.parseInt(String.valueOf(role.getId()).trim()));
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						if (!logins.contains(rs.getString("USER_ID"))) {
							logins.add(rs.getString("USER_ID"));
						}
					}
				}
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method getRoleUsers : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		// User details are read only after the connection is released. A login that is unknown or
		// fails to load is skipped, and the logins gathered before an SQL error are still
		// resolved.
		UserDao userDao = new UserDao();
		for (String login : logins) {
			try {
				UserDetails user = userDao.getUserDetailsByUserId(login);
				if (user != null) {
					users.add(user);
				}
			} catch (com.brivonix.exceptions.DaoException e) {
				logger.error("Could not read user {} : {}", login, e.getMessage());
			}
		}
		return users;
	}

	/** The logins of the users holding a role of the named group. */
	public final List<String> getUsersByGroupName(String roleGroupName) {
		List<String> users = new ArrayList<>();
		// Delegates to CatalogHierarchyFinder and keeps only the name of each returned value.
		for (com.ads.businessglossary.helper.views.criteria.ListValueType user : CatalogHierarchyFinder.getUsersByRoleGroupName(roleGroupName)) {
			users.add(user.getName());
		}
		return users;
	}

	// ================================================================== governance report

	/**
	 * The governance report grid: one row a role group on an asset with its users (objectId,
	 * objectTypeId, rgId, roleGroup, users), filtered by the column filters (OBJECT_TYPE_ID,
	 * RG_NAME, USER_ID, OBJECT_ID: a value is matched anywhere, any case) and by nodeKey (an object
	 * type id, "-1" for all), paged by from and count (count -1 for all). With
	 * loadUnassignedObjects the rows are the glossary assets with nobody assigned (objectId,
	 * objectTypeId, name). dgGrid holds the rows, totalCount their number before paging.
	 */
	public final JSONObject getDgGridData(Optional<Map<String, String>> filters, String from, String count, String objectTypeId,
			String nodeKey, boolean isTotalCountNeeded, boolean loadUnassignedObjects, boolean hasChild) {
		// Every row is loaded first, then filtered and paged in memory, so totalCount reflects all
		// matches.
		JSONArray rows = loadUnassignedObjects ? unassignedRows(nodeKey) : assignmentRows(nodeKey);
		JSONArray filtered = new JSONArray();
		// A null or empty Optional means no filters.
		Map<String, String> criteria = filters != null && filters.isPresent() ? filters.get() : new LinkedHashMap<>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			boolean keep = true;
			for (Map.Entry<String, String> filter : criteria.entrySet()) {
				String value = filter.getValue();
				// Blank filter values and keys that fail the identifier pattern are skipped, so
				// they do not exclude any row.
				if (value == null || value.trim().isEmpty() || !COLUMN.matcher(String.valueOf(filter.getKey())).matches()) {
					continue;
				}
				// A column the row lacks reads as the text "null".
				String cell = String.valueOf(row.opt(toJsonKey(filter.getKey())));
				// Matching is a case-insensitive substring test, and a doubled single quote in the
				// value counts as one. For example, RG_NAME "steward" keeps roleGroup "Data
				// Stewards". Because users is a comma-joined list, a USER_ID filter matches a row
				// when any of its users matches.
				if (!cell.toUpperCase().contains(value.trim().replace("''", "'").toUpperCase())) {
					keep = false;
					break;
				}
			}
			if (keep) {
				filtered.put(row);
			}
		}
		// Missing or bad paging values fall back to start 0 and count -1, which means all rows.
		int start = parse(from, 0);
		int size = parse(count, -1);
		JSONArray page = new JSONArray();
		// A negative start counts as 0. With 25 matches, from "20" and count "10" give rows 20 to
		// 24 and a totalCount of 25.
		for (int i = Math.max(0, start); i < filtered.length() && (size < 0 || page.length() < size); i++) {
			page.put(filtered.get(i));
		}
		JSONObject result = new JSONObject();
		result.put("dgGrid", page);
		result.put("totalCount", filtered.length());
		return result;
	}

	/**
	 * Aliases are matched in any case. Unknown columns are used exactly as given, so a row key
	 * such as rgId can be filtered directly.
	 */
	private static String toJsonKey(String column) {
		switch (column.toUpperCase()) {
		case "OBJECT_ID":
			return "objectId";
		case "OBJECT_TYPE_ID":
			return "objectTypeId";
		case "RG_NAME":
		case "ROLEGROUP":
			return "roleGroup";
		case "USER_ID":
		case "USERS":
			return "users";
		case "NAME":
			return "name";
		default:
			return column;
		}
	}

	/**
	 * Returns the fallback for null, blank or non-numeric text; " 15 " gives 15.
	 */
	private static int parse(String value, int fallback) {
		try {
			return value == null || value.trim().isEmpty() ? fallback : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * Null, blank and "-1" match every type. Otherwise the trimmed text must equal the id's
	 * digits, so "12" matches 12 but "012" does not.
	 */
	private static boolean typeMatches(String nodeKey, int objectTypeId) {
		return nodeKey == null || nodeKey.trim().isEmpty() || "-1".equals(nodeKey.trim()) || nodeKey.trim().equals(String.valueOf(objectTypeId));
	}

	/**
	 * The query returns one row per user assignment. Rows sharing object, type and group merge
	 * into one grid row, kept in first-seen order. For example, (5, 12, 3, u1) and (5, 12, 3, u2)
	 * become one row with users "u1, u2". The node type is filtered in Java after the fetch.
	 */
	private static JSONArray assignmentRows(String nodeKey) {
		Map<String, JSONObject> rows = new LinkedHashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.assetassociationdao.getallassignments");
			rs = ps.executeQuery();
			while (rs.next()) {
				int objectTypeId = rs.getInt("OBJECT_TYPE_ID");
				if (!typeMatches(nodeKey, objectTypeId)) {
					continue;
				}
				String key = rs.getInt("OBJECT_ID") + ":" + objectTypeId + ":" + rs.getInt("RG_ID");
				JSONObject row = rows.get(key);
				if (row == null) {
					row = new JSONObject();
					row.put("objectId", rs.getInt("OBJECT_ID"));
					row.put("objectTypeId", objectTypeId);
					row.put("rgId", rs.getInt("RG_ID"));
					row.put("roleGroup", rs.getString("RG_NAME"));
					row.put("users", "");
					rows.put(key, row);
				}
				String users = row.getString("users");
				row.put("users", users.isEmpty() ? rs.getString("USER_ID") : users + ", " + rs.getString("USER_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method assignmentRows : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		// After an SQL error the rows built so far are still returned.
		return new JSONArray(rows.values());
	}

	private static JSONArray unassignedRows(String nodeKey) {
		JSONArray rows = new JSONArray();
		// Each entry pairs a query key with its object type id from AMMObjectTypes. A type that
		// fails the nodeKey test is never queried.
		String[][] sources = { { "com.security.assetassociationdao.getunassignedterms", AMMObjectTypes.BGM_TERM_ID },
				{ "com.security.assetassociationdao.getunassignedpolicies", AMMObjectTypes.BGM_POLICY_ID },
				{ "com.security.assetassociationdao.getunassignedrules", AMMObjectTypes.BGM_RULE_ID } };
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			for (String[] source : sources) {
				int typeId = Integer.parseInt(source[1]);
				if (!typeMatches(nodeKey, typeId)) {
					continue;
				}
				// Each source gets its own statement and result set, closed after it is read,
				// while the single connection is released in the finally block. An SQL error stops
				// the sources that remain.
				try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, source[0])) {
					ps.setInt(1, typeId);
					try (ResultSet rs = ps.executeQuery()) {
						while (rs.next()) {
							// A null name becomes the text "null".
							rows.put(new JSONObject().put("objectId", rs.getInt("ID")).put("objectTypeId", typeId).put("name",
									String.valueOf(rs.getString("NAME"))));
						}
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method unassignedRows : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
		return rows;
	}

	/** The number of glossary assets (terms, policies, rules) with nobody assigned, by object type id, and in all. */
	public final JSONObject getUnassignedObjectStatistics() {
		JSONObject statistics = new JSONObject();
		// Keys are object type ids as text plus "total". A type with no unassigned assets gets no
		// key; for example, 3 terms and 1 rule give counts of 3 and 1 under their type ids and a
		// total of 4.
		JSONArray rows = unassignedRows("-1");
		int total = 0;
		for (int i = 0; i < rows.length(); i++) {
			String typeId = String.valueOf(rows.getJSONObject(i).get("objectTypeId"));
			statistics.put(typeId, statistics.optInt(typeId, 0) + 1);
			total++;
		}
		statistics.put("total", total);
		return statistics;
	}

	/**
	 * Row 0 holds the styled headers and data row r goes to sheet row r + 1. Cells are read by
	 * keys, with every value written as text and a missing key as an empty cell. Null rows give a
	 * header-only sheet. Columns are auto-sized after filling so the widths fit the content.
	 */
	private static Workbook buildWorkbook(JSONArray rows, String[] headers, String[] keys) {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Governance");
		CellStyle headerStyle = CellStyleFactory.createHeaderStyle(workbook);
		Row header = sheet.createRow(0);
		for (int c = 0; c < headers.length; c++) {
			Cell cell = header.createCell(c);
			cell.setCellValue(headers[c]);
			cell.setCellStyle(headerStyle);
		}
		for (int r = 0; rows != null && r < rows.length(); r++) {
			JSONObject item = rows.getJSONObject(r);
			Row row = sheet.createRow(r + 1);
			for (int c = 0; c < keys.length; c++) {
				row.createCell(c).setCellValue(String.valueOf(item.opt(keys[c]) == null ? "" : item.opt(keys[c])));
			}
		}
		for (int c = 0; c < headers.length; c++) {
			sheet.autoSizeColumn(c);
		}
		return workbook;
	}

	/**
	 * The keys follow the rows of the assigned grid; rgId is not exported.
	 */
	public final Workbook buildDgWorkbook(JSONArray rows) {
		return buildWorkbook(rows, new String[] { "Object Id", "Object Type Id", "Role Group", "Users" },
				new String[] { "objectId", "objectTypeId", "roleGroup", "users" });
	}

	/**
	 * Matches the rows that getDgGridData builds when loadUnassignedObjects is set.
	 */
	public final Workbook buildUnassignedWorkbook(JSONArray rows) {
		return buildWorkbook(rows, new String[] { "Object Id", "Object Type Id", "Name" }, new String[] { "objectId", "objectTypeId", "name" });
	}
}
