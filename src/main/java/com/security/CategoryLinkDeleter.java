/*
 * Reads and writes object-to-scope link rows through a few shared helpers. split flattens lists
 * and comma-separated text into single ids, dbId turns each incoming id into its stored number,
 * looking up a user's login for the user type, and outId turns stored numbers back on the way out.
 * Each write method hands a Work lambda to inTransaction, which supplies a connection and decides
 * on commit and rollback; ids that cannot be resolved are skipped rather than reported. Reads
 * resolve the incoming id first and then run their query through read, which converts the results
 * back.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Links between objects and their scope objects (ADS_OBJECT_TO_OBJECT_SCOPE): an object (OBJECT_ID,
 * OBJECT_TYPE_ID) is linked to scope objects (SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID): the users and
 * roles that may see a catalog or environment, the projects and users of a profile, the object
 * types and catalogs a tag applies to (-1 = all). Users are kept by their USERS.ID and given back
 * by login. A method given a connection uses it and commits only when told it stands alone;
 * otherwise it takes a pooled connection. Errors are logged and come back as a failed status.
 */
public class CategoryLinkDeleter {

	private static final Logger logger = LogManager.getLogger(CategoryLinkDeleter.class.getName());

	/**
	 * Statement keys that SqlQueryLoader resolves to SQL text.
	 */
	private static final String INSERT = "com.security.categorylinkdeleter.insertlink";
	private static final String LINKED = "com.security.categorylinkdeleter.getlinkedids";
	private static final String REVERSE = "com.security.categorylinkdeleter.getreverselinkedids";
	private static final String DELETE_TO_TYPE = "com.security.categorylinkdeleter.deletelinkstotype";
	private static final String DELETE_ONE = "com.security.categorylinkdeleter.deletelink";
	private static final String DELETE_OBJECT = "com.security.categorylinkdeleter.deleteobjectlinks";
	private static final String DELETE_ANY_SIDE = "com.security.categorylinkdeleter.deletealllinks";
	private static final String ALL_OF_TYPES = "com.security.categorylinkdeleter.getlinksoftypes";
	private static final String USER_ID = "com.security.categorylinkdeleter.getuserid";
	private static final String USER_LOGIN = "com.security.categorylinkdeleter.getuserlogin";

	public CategoryLinkDeleter() {
	}

	// ------------------------------------------------------------------ helpers

	private static boolean isUserType(String typeId) {
		// Compares trimmed type text with the user type id, so " 5 " and "5" are the same type.
		return typeId != null && typeId.trim().equals(String.valueOf(AMMObjectTypes.ADS_USER_ID));
	}

	/**
	 * Collections are flattened recursively and anything else is split on commas after square
	 * brackets are removed, so both a list's text "[3, 5]" and "3,5" give "3" and "5". Blank parts
	 * are dropped and null gives an empty list.
	 */
	private static List<String> split(Object value) {
		List<String> list = new ArrayList<>();
		if (value instanceof Collection) {
			for (Object o : (Collection<?>) value) {
				list.addAll(split(o));
			}
		} else if (value != null) {
			for (String part : String.valueOf(value).replace("[", "").replace("]", "").split(",")) {
				if (!part.trim().isEmpty()) {
					list.add(part.trim());
				}
			}
		}
		return list;
	}

	/** The stored id of an object of the type: a user's login becomes its USERS.ID. */
	private static Integer dbId(Connection con, String typeId, String id) throws SQLException {
		if (id == null) {
			return null;
		}
		// For the user type, the id is first looked up as a login; -1 (all) is not looked up.
		if (isUserType(typeId) && !"-1".equals(id.trim())) {
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, USER_ID)) {
				ps.setString(1, id.trim());
				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						return rs.getInt(1);
					}
				}
			}
		}
		try {
			// Reached when no login matched, so a numeric user id is used as it is. Non-numeric
			// text gives null, which makes callers skip that link.
			return Integer.valueOf(id.trim());
		} catch (NumberFormatException e) {
			logger.error("Not an object id: {}", id);
			return null;
		}
	}

	/** The id as callers know it: a user's USERS.ID becomes its login. */
	private static String outId(Connection con, String typeId, int id) throws SQLException {
		// A user id is given back as its login; -1, or an id with no user row, comes back as the
		// number in text form.
		if (isUserType(typeId) && id != -1) {
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, USER_LOGIN)) {
				ps.setInt(1, id);
				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						return rs.getString(1);
					}
				}
			}
		}
		return String.valueOf(id);
	}

	private static int typeOf(String typeId) {
		// Throws NumberFormatException on non-numeric text and NullPointerException on null;
		// inside inTransaction both become a failed status.
		return Integer.parseInt(typeId.trim());
	}

	private interface Work {
		void run(Connection con) throws SQLException;
	}

	/**
	 * Without a given connection, a pooled one is opened with auto-commit off, so the whole work
	 * commits or rolls back as one.
	 */
	private static RequestStatus inTransaction(Connection connection, boolean isStandAlone, Work work) {
		RequestStatus status = new RequestStatus(true);
		Connection con = connection;
		boolean own = connection == null;
		try {
			if (own) {
				con = ADSConnectionPool.getConnection();
				con.setAutoCommit(false);
			}
			work.run(con);
			// A borrowed connection is committed only when the caller marks it standalone and
			// auto-commit is off; with auto-commit on, each statement has already committed.
			if (own || (isStandAlone && !con.getAutoCommit())) {
				con.commit();
			}
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception Occured while updating scope links : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
			try {
				if (own && con != null) {
					con.rollback();
				}
			} catch (SQLException ex) {
				logger.error("Rollback failed : {}", ex.getMessage());
			}
		} finally {
			// Auto-commit is restored before the owned connection goes back to the pool.
			if (own && con != null) {
				try {
					con.setAutoCommit(true);
				} catch (SQLException e) {
					logger.error("Could not restore auto-commit : {}", e.getMessage());
				}
				ADSConnectionPool.release(con);
			}
		}
		return status;
	}

	private static void insert(Connection con, String objectId, String objectTypeId, String scopeId, String scopeTypeId) throws SQLException {
		Integer object = dbId(con, objectTypeId, objectId);
		Integer scope = dbId(con, scopeTypeId, scopeId);
		// If either end cannot be resolved, no row is written and no error is raised.
		if (object == null || scope == null) {
			return;
		}
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, INSERT)) {
			ps.setInt(1, object);
			ps.setInt(2, typeOf(objectTypeId));
			ps.setInt(3, scope);
			ps.setInt(4, typeOf(scopeTypeId));
			ps.executeUpdate();
		}
	}

	private static void delete(Connection con, String key, Object... params) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, key)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
		}
	}

	private static void deleteToType(Connection con, String objectId, String objectTypeId, String scopeTypeId) throws SQLException {
		Integer object = dbId(con, objectTypeId, objectId);
		if (object != null) {
			delete(con, DELETE_TO_TYPE, object, typeOf(objectTypeId), typeOf(scopeTypeId));
		}
	}

	/**
	 * All raw ids are read before any is converted, so outId's login look-ups run after the result
	 * set has been read through. After an error the list holds only the ids converted so far.
	 */
	private static List<String> read(String key, String outTypeId, Object... params) {
		List<String> ids = new ArrayList<>();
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
			List<Integer> raw = new ArrayList<>();
			while (rs.next()) {
				raw.add(rs.getInt(1));
			}
			for (Integer id : raw) {
				ids.add(outId(con, outTypeId, id));
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in query {} : {}", key, e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return ids;
	}

	// ------------------------------------------------------------------ links of one object

	/** The scope objects of the type linked to the object. */
	public final List<String> getLinkedIds(String objectId, String objectTypeId, String scopeTypeId) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The object id is resolved on this connection, which is released before read takes
			// its own; con is set to null so the finally block does not release it again.
			Integer object = dbId(con, objectTypeId, objectId);
			if (object == null) {
				return new ArrayList<>();
			}
			ADSConnectionPool.release(con);
			con = null;
			return read(LINKED, scopeTypeId, object, typeOf(objectTypeId), typeOf(scopeTypeId));
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method getLinkedIds : {}", e.getMessage());
			return new ArrayList<>();
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/** The objects of the type linked to the scope object. */
	public final List<String> getReverseLinkedIds(String scopeId, String scopeTypeId, String objectTypeId) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Same sequence as getLinkedIds, with the scope object as the known side.
			Integer scope = dbId(con, scopeTypeId, scopeId);
			if (scope == null) {
				return new ArrayList<>();
			}
			ADSConnectionPool.release(con);
			con = null;
			return read(REVERSE, objectTypeId, scope, typeOf(scopeTypeId), typeOf(objectTypeId));
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method getReverseLinkedIds : {}", e.getMessage());
			return new ArrayList<>();
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	public final List<String> getScopeUserIds(String objectId, String objectTypeId, String userTypeId) {
		// Passes the user type as the scope type, so the ids come back as logins.
		return getLinkedIds(objectId, objectTypeId, userTypeId);
	}

	/** Replaces the object's scope objects of the type with the given ones. */
	@SuppressWarnings("rawtypes")
	public final RequestStatus saveLinks(String objectId, String objectTypeId, List scopeIds, String scopeTypeId) {
		// Deleting and inserting share one transaction: stored scopes {2, 4} with new ids [4, 7]
		// leave exactly 4 and 7, and an empty list leaves none.
		return inTransaction(null, false, con -> {
			deleteToType(con, objectId, objectTypeId, scopeTypeId);
			for (String scopeId : split(scopeIds)) {
				insert(con, objectId, objectTypeId, scopeId, scopeTypeId);
			}
		});
	}

	public final RequestStatus updateAssignments(String objectId, String objectTypeId, List<String> scopeIds, String scopeTypeId) {
		return saveLinks(objectId, objectTypeId, scopeIds, scopeTypeId);
	}

	/** Links the scope object with each detail's objects and unlinks each detail's deleted objects. */
	public final RequestStatus updateAssignments(String scopeId, String scopeTypeId, List<ADSObjectToObjectScope> details) {
		return inTransaction(null, false, con -> {
			// Null details change nothing and still report success.
			if (details == null) {
				return;
			}
			// The scope is resolved once; if it cannot be, nothing changes for any detail.
			Integer scope = dbId(con, scopeTypeId, scopeId);
			for (ADSObjectToObjectScope detail : details) {
				String objectTypeId = String.valueOf(detail.getObjectTypeId());
				// Deleted ids are removed before the kept ids are written.
				for (String objectId : split(detail.getDeletedObjectIds())) {
					Integer object = dbId(con, objectTypeId, objectId);
					if (object != null && scope != null) {
						delete(con, DELETE_ONE, object, typeOf(objectTypeId), scope, typeOf(scopeTypeId));
					}
				}
				for (String objectId : split(detail.getObjectIds())) {
					Integer object = dbId(con, objectTypeId, objectId);
					if (object != null && scope != null) {
						// The existing row is deleted before the insert, so re-adding an object
						// leaves a single row.
						delete(con, DELETE_ONE, object, typeOf(objectTypeId), scope, typeOf(scopeTypeId));
						insert(con, objectId, objectTypeId, scopeId, scopeTypeId);
					}
				}
			}
		});
	}

	/** Adds the user (and each target) to the object's scope. */
	public final RequestStatus addScopeObjects(String objectId, String objectTypeId, String userId, List<String> targetTypeIds,
			List<String> targetIds) {
		return inTransaction(null, false, con -> {
			// Targets are paired with types by index. Where targetIds is null or too short, a
			// user-type entry falls back to userId and other types are skipped: types [user, role]
			// with no targets link only the user.
			for (int i = 0; targetTypeIds != null && i < targetTypeIds.size(); i++) {
				String typeId = targetTypeIds.get(i);
				String targetId = targetIds != null && i < targetIds.size() ? targetIds.get(i) : (isUserType(typeId) ? userId : null);
				if (targetId != null) {
					insert(con, objectId, objectTypeId, targetId, typeId);
				}
			}
		});
	}

	/** Gives the object the scope objects of the map (scope type id to ids). */
	@SuppressWarnings("rawtypes")
	public final RequestStatus assignSecurity(String objectId, String objectTypeId, Map scopeIdsByType) {
		// Adds links without removing existing ones. Keys become type text, and each value may be
		// a list or comma-separated text.
		return inTransaction(null, false, con -> {
			if (scopeIdsByType == null) {
				return;
			}
			for (Object o : scopeIdsByType.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				String scopeTypeId = String.valueOf(entry.getKey());
				for (String scopeId : split(entry.getValue())) {
					insert(con, objectId, objectTypeId, scopeId, scopeTypeId);
				}
			}
		});
	}

	/** Removes the object's scope objects of the type. */
	public final RequestStatus deleteLinks(String objectId, String objectTypeId, String scopeTypeId) {
		return inTransaction(null, false, con -> deleteToType(con, objectId, objectTypeId, scopeTypeId));
	}

	/** Removes every link of the objects (ids comma-separated), on either side. */
	public final RequestStatus deleteAllLinks(String objectIds, String objectTypeId) {
		return removeLinks(objectIds, objectTypeId, null, false);
	}

	public final RequestStatus removeCategoryLinks(String objectIds, String objectTypeId) {
		return removeLinks(objectIds, objectTypeId, null, false);
	}

	public final RequestStatus removeLinks(String objectIds, String objectTypeId, Connection connection, boolean isStandAlone) {
		return inTransaction(connection, isStandAlone, con -> {
			for (String id : split(objectIds)) {
				Integer object = dbId(con, objectTypeId, id);
				if (object != null) {
					// The object's id and type are bound twice, once for each side of the link.
					delete(con, DELETE_ANY_SIDE, object, typeOf(objectTypeId), object, typeOf(objectTypeId));
				}
			}
		});
	}

	public static RequestStatus deleteCategoryLinks(String objectIds, String objectTypeId, Connection connection, boolean isStandAlone) {
		// Entry point used by CategoryDeleter.deleteCategories; the caller's connection and
		// standalone flag are passed through.
		return new CategoryLinkDeleter().removeLinks(objectIds, objectTypeId, connection, isStandAlone);
	}

	/** Removes the objects' scope objects of the scope type. */
	public final RequestStatus deleteCategoryLinks(String objectIds, String objectTypeId, String scopeTypeId, Connection connection,
			boolean isStandAlone) {
		return inTransaction(connection, isStandAlone, con -> {
			for (String id : split(objectIds)) {
				// Each id goes through deleteToType, so ids that cannot be resolved are skipped.
				deleteToType(con, id, objectTypeId, scopeTypeId);
			}
		});
	}

	/** Removes every scope of the objects (tags, say). */
	public final RequestStatus deleteCategoryLinks(String objectIds, String objectTypeId) {
		return inTransaction(null, false, con -> {
			for (String id : split(objectIds)) {
				Integer object = dbId(con, objectTypeId, id);
				if (object != null) {
					// Removes the object's links to scope objects of every type.
					delete(con, DELETE_OBJECT, object, typeOf(objectTypeId));
				}
			}
		});
	}

	// ------------------------------------------------------------------ tag scopes

	/**
	 * Sets the scope of a tag (or other object): for each object type, every given catalog, or all
	 * catalogs (-1) when none are given.
	 */
	public final RequestStatus saveCategoryLinks(String objectId, String objectTypeId, String allId, List<String> scopeTypeIds,
			List<String> catalogIds) {
		return inTransaction(null, false, con -> {
			Integer object = dbId(con, objectTypeId, objectId);
			// An object that cannot be resolved leaves everything unchanged and reports success.
			if (object == null) {
				return;
			}
			// Every existing link of the object is removed before the new scope is written, so
			// empty scope types leave it with none.
			delete(con, DELETE_OBJECT, object, typeOf(objectTypeId));
			for (String scopeTypeId : split(scopeTypeIds)) {
				// With no catalogs, allId stands for all: scope types "5,6" with allId "-1" give
				// links to (-1, type 5) and (-1, type 6).
				List<String> scopes = catalogIds == null || catalogIds.isEmpty() ? java.util.Collections.singletonList(allId) : catalogIds;
				for (String scopeId : split(scopes)) {
					insert(con, objectId, objectTypeId, scopeId, scopeTypeId);
				}
			}
		});
	}

	/** Extends the scope of each tag to the given object types (all catalogs of each). */
	public final RequestStatus updateCategoryLinks(List<Integer> tagIds, List<Integer> scopeTypeIds) {
		return inTransaction(null, false, con -> {
			int tagType = typeOf(String.valueOf(AMMObjectTypes.TAG_ID));
			// A null list throws NullPointerException inside the transaction and gives a failed
			// status.
			for (Integer tagId : tagIds) {
				for (Integer scopeTypeId : scopeTypeIds) {
					// The all-catalogs link is deleted before it is inserted, so repeated calls
					// leave one row per tag and type.
					delete(con, DELETE_ONE, tagId, tagType, -1, scopeTypeId);
					insert(con, String.valueOf(tagId), String.valueOf(tagType), "-1", String.valueOf(scopeTypeId));
				}
			}
		});
	}

	/** Renews the scope of the tags for the given object types (all catalogs of each), as updateCategoryLinks. */
	public static RequestStatus deleteLinks(List<Integer> tagIds, List<String> scopeTypeIds) {
		List<Integer> types = new ArrayList<>();
		// Parsing happens before any transaction, so a non-numeric type id throws
		// NumberFormatException to the caller.
		for (String scopeTypeId : split(scopeTypeIds)) {
			types.add(typeOf(scopeTypeId));
		}
		return new CategoryLinkDeleter().updateCategoryLinks(tagIds, types);
	}

	/** Every object of the type with its scope objects of the scope type: {objectId: [scope ids]}. */
	public final JSONObject getLinksJson(String objectTypeId, String scopeTypeId) {
		Map<String, JSONArray> links = new LinkedHashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, ALL_OF_TYPES);
			ps.setInt(1, typeOf(objectTypeId));
			ps.setInt(2, typeOf(scopeTypeId));
			rs = ps.executeQuery();
			// Rows are read in full before outId runs its look-ups on the same connection.
			List<int[]> rows = new ArrayList<>();
			while (rs.next()) {
				rows.add(new int[] { rs.getInt("OBJECT_ID"), rs.getInt("SCOPE_OBJECT_ID") });
			}
			for (int[] row : rows) {
				// Groups scope ids under their object, first-seen order: rows (10,3), (10,5),
				// (12,3) give {"10":["3","5"],"12":["3"]} for non-user types. After an error, the
				// groups built so far are returned.
				links.computeIfAbsent(outId(con, objectTypeId, row[0]), k -> new JSONArray()).put(outId(con, scopeTypeId, row[1]));
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method getLinksJson : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return new JSONObject(links);
	}
}
