/*
 * Loads the governance responsibilities of a catalog type and the users assigned to them on an
 * object, then merges the two into one JSON object per responsibility for the screens. Assignments
 * are written back by clearing either every assignment of an object or only those of the
 * responsibilities named, and then inserting the new users. Copying gives new objects the users of
 * old ones. The steward part lists, adds, renames, deletes and counts references to data stewards,
 * and refuses empty or duplicate names. SQL is fetched by key through SqlQueryLoader, and many
 * public one-liners are other names that delegate to getGovernanceList, toJsonArray or write.
 */
package com.security;

import com.ads.forms.FormFieldData;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data governance: the governance responsibilities (the role groups of ROLES_GROUPS_V, such as
 * Data Owner and Data Steward, set up per catalog type; catalog type -1 applies to every type), the
 * users (by login) assigned to each on each object (OBJECT_ROLE_GROUP_USERS), and the list of data
 * stewards (SM_DATA_STEWARDS).
 *
 * A governance list holds one JSONObject per responsibility: id, name, catalogTypeId, objectId,
 * objectTypeId, users (array of user logins) and readOnly. The JSON forms the screens get are these
 * objects in a JSONArray. Assignments come in as a JSONArray of objects naming the responsibility
 * ("id" or "dgId") and its users ("users" array, or "value"/"userIds" as comma-separated text).
 *
 * A method given a connection uses it and commits only when told it stands alone; otherwise it
 * takes a pooled connection. Errors are logged and come back as a failed status or empty result.
 */
public class DataGovernanceService {

	private static final Logger logger = LogManager.getLogger(DataGovernanceService.class.getName());

	/**
	 * Statement keys resolved by SqlQueryLoader; the parameter positions set below must match the
	 * SQL each key names.
	 */
	private static final String RESPONSIBILITIES = "com.security.datagovernanceservice.getresponsibilities";
	private static final String ALL_RESPONSIBILITIES = "com.security.datagovernanceservice.getallresponsibilities";
	private static final String ASSIGNMENTS = "com.security.datagovernanceservice.getassignments";
	private static final String DELETE_ASSIGNMENTS = "com.security.datagovernanceservice.deleteassignments";
	private static final String DELETE_RESPONSIBILITY_ASSIGNMENTS = "com.security.datagovernanceservice.deleteresponsibilityassignments";
	private static final String INSERT_ASSIGNMENT = "com.security.datagovernanceservice.insertassignment";
	private static final String COUNT_REFERENCES = "com.security.datagovernanceservice.countstewardreferences";
	private static final String STEWARDS = "com.security.datagovernanceservice.getstewards";
	private static final String STEWARD = "com.security.datagovernanceservice.getsteward";
	private static final String STEWARD_BY_NAME = "com.security.datagovernanceservice.getstewardbyname";
	private static final String INSERT_STEWARD = "com.security.datagovernanceservice.insertsteward";
	private static final String UPDATE_STEWARD = "com.security.datagovernanceservice.updatesteward";
	private static final String DELETE_STEWARD = "com.security.datagovernanceservice.deletesteward";

	public UserDetails userDetails;

	public DataGovernanceService() {
	}

	public DataGovernanceService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	// ================================================================== responsibilities and assignments

	/** The responsibilities of the catalog type, as id and name, in their order. */
	private static Map<Integer, String> loadResponsibilities(Connection connection, int catalogTypeId) throws SQLException {
		// LinkedHashMap keeps the query's row order, which becomes the order of entries in the
		// governance list.
		Map<Integer, String> map = new LinkedHashMap<>();
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(connection, RESPONSIBILITIES)) {
			ps.setInt(1, catalogTypeId);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					map.put(rs.getInt("DG_ID"), rs.getString("DG_NAME"));
				}
			}
		}
		return map;
	}

	/** The users assigned to the object, by responsibility id. */
	private static Map<Integer, List<String>> loadAssignments(Connection connection, int objectId, int objectTypeId) throws SQLException {
		// A responsibility with no assigned users gets no key at all, which is why callers read
		// this map through getOrDefault.
		Map<Integer, List<String>> map = new HashMap<>();
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(connection, ASSIGNMENTS)) {
			ps.setInt(1, objectId);
			ps.setInt(2, objectTypeId);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					// Groups each row's login under its DG_ID; repeated rows give repeated logins
					// in the list.
					map.computeIfAbsent(rs.getInt("DG_ID"), k -> new ArrayList<>()).add(rs.getString("USER_ID"));
				}
			}
		}
		return map;
	}

	/**
	 * One JSONObject per responsibility of the catalog type, with the users assigned on the object
	 * (none when objectId is 0 or less, for a new object).
	 */
	@SuppressWarnings("rawtypes")
	public static List getGovernanceList(int catalogTypeId, int objectId, int objectTypeId, boolean readOnly) {
		List<JSONObject> list = new ArrayList<>();
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			Map<Integer, String> responsibilities = loadResponsibilities(connection, catalogTypeId);
			Map<Integer, List<String>> assignments = objectId > 0 ? loadAssignments(connection, objectId, objectTypeId) : new HashMap<>();
			// Iterates responsibilities rather than assignments, so each responsibility appears
			// once even with no users, and assignments under an id the catalog type does not
			// return are dropped. Example: responsibilities {3: Data Owner, 5: Data Steward} and
			// assignments {5: [u1]} give two objects, with users [] and [u1].
			for (Map.Entry<Integer, String> entry : responsibilities.entrySet()) {
				JSONObject dg = new JSONObject();
				dg.put("id", entry.getKey());
				dg.put("name", entry.getValue());
				dg.put("catalogTypeId", catalogTypeId);
				dg.put("objectId", objectId);
				dg.put("objectTypeId", objectTypeId);
				// The same logins are carried twice: as plain strings in users and, below, as
				// {"name": login} objects in selectedOptions.
				dg.put("users", new JSONArray(assignments.getOrDefault(entry.getKey(), new ArrayList<>())));
				// the object's view and compare screens read the responsibility as a labelled chip list
				dg.put("label", entry.getValue());
				JSONArray selectedOptions = new JSONArray();
				for (String user : assignments.getOrDefault(entry.getKey(), new ArrayList<>())) {
					selectedOptions.put(new JSONObject().put("name", user));
				}
				dg.put("selectedOptions", selectedOptions);
				dg.put("readOnly", readOnly);
				list.add(dg);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method getGovernanceList : {}", e.getMessage());
		} finally {
			// Runs on both paths, so the pooled connection is handed back after an error too.
			ADSConnectionPool.release(connection);
		}
		return list;
	}

	/** The responsibilities of the catalog type on an object whose type is the catalog type itself. */
	@SuppressWarnings("rawtypes")
	public static List getGovernanceList(int catalogTypeId, int objectId) {
		// Uses the catalog type as the object type and is never read-only.
		return getGovernanceList(catalogTypeId, objectId, catalogTypeId, false);
	}

	@SuppressWarnings("rawtypes")
	public static List getGovernanceTags(int catalogTypeId, int objectId, int objectTypeId, boolean readOnly) {
		return getGovernanceList(catalogTypeId, objectId, objectTypeId, readOnly);
	}

	@SuppressWarnings("rawtypes")
	public static List getTermsAndConditions(int catalogTypeId, int objectId, int objectTypeId, boolean readOnly) {
		return getGovernanceList(catalogTypeId, objectId, objectTypeId, readOnly);
	}

	@SuppressWarnings("rawtypes")
	public static List getDataGovernanceDetails(int catalogTypeId, int objectId, int objectTypeId, boolean readOnly) {
		return getGovernanceList(catalogTypeId, objectId, objectTypeId, readOnly);
	}

	@SuppressWarnings("rawtypes")
	public final List getDataGovernanceList(int catalogTypeId, int objectId, int objectTypeId, boolean readOnly) {
		return getGovernanceList(catalogTypeId, objectId, objectTypeId, readOnly);
	}

	/** The responsibilities of the catalog type with nobody assigned, for a new object. */
	@SuppressWarnings("rawtypes")
	public final List getDataGovernanceList(int catalogTypeId, int userId) {
		// objectId 0 skips the assignment query, so every users array is empty.
		return getGovernanceList(catalogTypeId, 0, catalogTypeId, false);
	}

	@SuppressWarnings("rawtypes")
	public final List getObjectDataGovernanceList(int catalogTypeId, int objectId, int objectTypeId, boolean readOnly) {
		return getGovernanceList(catalogTypeId, objectId, objectTypeId, readOnly);
	}

	@SuppressWarnings("rawtypes")
	public final List getDataGovernanceValues(int catalogTypeId, int objectId, int objectTypeId, boolean readOnly) {
		return getGovernanceList(catalogTypeId, objectId, objectTypeId, readOnly);
	}

	@SuppressWarnings("rawtypes")
	public final List getDefaultDataGovernanceValues(int catalogTypeId, int objectTypeId) {
		// Unlike the catalog-type variants, the object type is passed separately, but objectId 0
		// still leaves every responsibility without users.
		return getGovernanceList(catalogTypeId, 0, objectTypeId, false);
	}

	@SuppressWarnings("rawtypes")
	public final List getDataGovernanceGroups(int catalogTypeId, int objectId, int objectTypeId, boolean readOnly) {
		return getGovernanceList(catalogTypeId, objectId, objectTypeId, readOnly);
	}

	/** The responsibilities of the catalog type with nobody assigned (the grid of a catalog). */
	@SuppressWarnings("rawtypes")
	public final List fetchDataGovernanceList(int catalogTypeId, int catalogId) {
		return getGovernanceList(catalogTypeId, 0, catalogTypeId, false);
	}

	@SuppressWarnings("rawtypes")
	public final List fetchDataGovernance(int catalogTypeId, int catalogId) {
		return getGovernanceList(catalogTypeId, 0, catalogTypeId, false);
	}

	/** The governance list as JSON, every entry marked read-only or not. */
	@SuppressWarnings("rawtypes")
	public static JSONArray toJsonArray(List governanceList, boolean readOnly) {
		JSONArray array = new JSONArray();
		if (governanceList == null) {
			return array;
		}
		for (Object item : governanceList) {
			// A JSONObject is copied through its text, so setting readOnly leaves the caller's
			// object untouched. Any other item is read as a bean through its public getters by new
			// JSONObject(Object).
			JSONObject dg = item instanceof JSONObject ? new JSONObject(item.toString()) : new JSONObject(item);
			// Overrides whatever readOnly value the entry already carried.
			dg.put("readOnly", readOnly);
			array.put(dg);
		}
		return array;
	}

	@SuppressWarnings("rawtypes")
	public static JSONArray toGovernanceJson(List governanceList, boolean readOnly) {
		return toJsonArray(governanceList, readOnly);
	}

	@SuppressWarnings("rawtypes")
	public static JSONArray toDataGovernanceJson(List governanceList, boolean readOnly) {
		return toJsonArray(governanceList, readOnly);
	}

	@SuppressWarnings("rawtypes")
	public static JSONArray buildDataGovernanceProperties(List governanceList, boolean readOnly) {
		return toJsonArray(governanceList, readOnly);
	}

	@SuppressWarnings("rawtypes")
	public final JSONArray buildDataGovernance(List governanceList, boolean readOnly) {
		return toJsonArray(governanceList, readOnly);
	}

	@SuppressWarnings("rawtypes")
	public final JSONArray getDataGovernanceJson(List governanceList, boolean readOnly) {
		return toJsonArray(governanceList, readOnly);
	}

	@SuppressWarnings("rawtypes")
	public final JSONArray buildGovernanceJson(List governanceList, boolean readOnly) {
		return toJsonArray(governanceList, readOnly);
	}

	@SuppressWarnings("rawtypes")
	public final JSONArray buildDataGovernanceJson(List governanceList, boolean readOnly) {
		return toJsonArray(governanceList, readOnly);
	}

	@SuppressWarnings("rawtypes")
	public final JSONArray buildDataGovernanceJSON(List governanceList, boolean readOnly) {
		return toJsonArray(governanceList, readOnly);
	}

	@SuppressWarnings("rawtypes")
	public final JSONArray buildDataGovernanceOptions(List governanceList, boolean readOnly) {
		return toJsonArray(governanceList, readOnly);
	}

	/** The ids of the responsibilities of the catalog type. */
	public static List<Integer> getDgIds(int catalogTypeId, int catalogId) {
		List<Integer> ids = new ArrayList<>();
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// Only the ids, in the query's row order.
			ids.addAll(loadResponsibilities(connection, catalogTypeId).keySet());
		} catch (SQLException e) {
			logger.error("Exception Occured in method getDgIds : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(connection);
		}
		return ids;
	}

	public static List<Integer> getDgIds(int catalogTypeId, int objectId, int objectTypeId, boolean includeShared) {
		return getDgIds(catalogTypeId, objectId);
	}

	/** The responsibilities with the given ids as JSON (id and name), for a bulk update form. */
	public static JSONArray buildResponse(List<Integer> dgIds, boolean readOnly) {
		JSONArray array = new JSONArray();
		if (dgIds == null || dgIds.isEmpty()) {
			return array;
		}
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// Reads every responsibility and filters by membership in dgIds. The output follows
			// the query's row order, not the order of dgIds, and an id with no row is left out
			// without notice.
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(connection, ALL_RESPONSIBILITIES); ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					if (dgIds.contains(rs.getInt("DG_ID"))) {
						JSONObject dg = new JSONObject();
						dg.put("id", rs.getInt("DG_ID"));
						dg.put("name", rs.getString("DG_NAME"));
						// users is always empty here; no assignment is read.
						dg.put("users", new JSONArray());
						dg.put("readOnly", readOnly);
						array.put(dg);
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method buildResponse : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(connection);
		}
		return array;
	}

	/** Role groups (their getters) as JSON objects. */
	@SuppressWarnings("rawtypes")
	public static JSONArray buildGroupsJson(List rolesGroups, boolean readOnly) {
		JSONArray array = new JSONArray();
		if (rolesGroups != null) {
			for (Object group : rolesGroups) {
				// Each group becomes an object of its getter values, plus readOnly.
				JSONObject json = new JSONObject(group);
				json.put("readOnly", readOnly);
				array.put(json);
			}
		}
		return array;
	}

	// ------------------------------------------------------------------ writes

	/** The users of one assignment entry: "users" array, or "value"/"userIds" comma-separated. */
	private static List<String> usersOf(JSONObject entry) {
		List<String> users = new ArrayList<>();
		// "users" takes precedence. Only when it is absent does "userIds" win over "value". A JSON
		// null under "users" is JSONObject.NULL, not null, so it does not fall through and yields
		// no users.
		Object value = entry.opt("users");
		if (value == null) {
			value = entry.has("userIds") ? entry.opt("userIds") : entry.opt("value");
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				Object user = array.get(i);
				if (user instanceof JSONObject) {
					// A user given as an object contributes its "userId", else its "id". Example:
					// ["u1", {"userId":"u2"}, {"id":"u3"}, ""] gives [u1, u2, u3].
					user = ((JSONObject) user).has("userId") ? ((JSONObject) user).get("userId") : ((JSONObject) user).opt("id");
				}
				if (user != null && !String.valueOf(user).trim().isEmpty()) {
					users.add(String.valueOf(user).trim());
				}
			}
		} else if (value != null && value != JSONObject.NULL) {
			// Text such as "u1, u2,,u3" gives [u1, u2, u3]; blank pieces are dropped.
			for (String user : String.valueOf(value).split(",")) {
				if (!user.trim().isEmpty()) {
					users.add(user.trim());
				}
			}
		}
		return users;
	}

	private static int dgIdOf(JSONObject entry) {
		// "dgId" wins over "id". Both 7 and "7" parse, while a missing, null or non-numeric id
		// becomes 0, which write skips.
		Object id = entry.has("dgId") ? entry.opt("dgId") : entry.opt("id");
		try {
			return id == null ? 0 : Integer.parseInt(String.valueOf(id).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Writes the assignments of the JSON on each object. With replaceAll every assignment of the
	 * object is replaced; otherwise only the responsibilities named in the JSON are.
	 */
	private static RequestStatus write(Collection<Integer> objectIds, int objectTypeId, JSONArray dataGovernance, boolean replaceAll,
			Connection connection, boolean isStandAlone) {
		RequestStatus status = new RequestStatus(true);
		// Null or empty input counts as success with nothing written; in particular, no delete
		// runs.
		if (objectIds == null || objectIds.isEmpty() || dataGovernance == null) {
			return status;
		}
		// con is the connection actually used. connection records whether the caller supplied it,
		// which decides both the commit and the release below.
		Connection con = connection;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			try (PreparedStatement deleteAll = SqlQueryLoader.prepareStatement(con, DELETE_ASSIGNMENTS);
					PreparedStatement deleteOne = SqlQueryLoader.prepareStatement(con, DELETE_RESPONSIBILITY_ASSIGNMENTS);
					PreparedStatement insert = SqlQueryLoader.prepareStatement(con, INSERT_ASSIGNMENT)) {
				for (Integer objectId : objectIds) {
					if (objectId == null) {
						continue;
					}
					// The object is cleared once before any entry. A JSON list naming no valid
					// responsibility therefore leaves the object with no assignments at all.
					if (replaceAll) {
						deleteAll.setInt(1, objectId);
						deleteAll.setInt(2, objectTypeId);
						deleteAll.executeUpdate();
					}
					// Entries are applied in array order. If two entries name the same
					// responsibility in per-responsibility mode, the later one's delete removes
					// the earlier one's users.
					for (int i = 0; i < dataGovernance.length(); i++) {
						JSONObject entry = dataGovernance.optJSONObject(i);
						if (entry == null || dgIdOf(entry) <= 0) {
							continue;
						}
						int dgId = dgIdOf(entry);
						// Clears only this responsibility just before inserting its users, so
						// responsibilities absent from the JSON keep theirs, and an entry with no
						// users empties its responsibility. Example: entry {dgId: 5, users: []}
						// removes every user of responsibility 5 on each object.
						if (!replaceAll) {
							deleteOne.setInt(1, objectId);
							deleteOne.setInt(2, objectTypeId);
							deleteOne.setInt(3, dgId);
							deleteOne.executeUpdate();
						}
						for (String user : usersOf(entry)) {
							// The insert takes dgId, objectId, objectTypeId and login in that
							// order, while both deletes take objectId first.
							insert.setInt(1, dgId);
							insert.setInt(2, objectId);
							insert.setInt(3, objectTypeId);
							insert.setString(4, user);
							insert.executeUpdate();
						}
					}
				}
			}
			// Commits only a caller-supplied connection, in stand-alone mode and when it is not
			// auto-commit. A pooled connection is never committed here.
			if (connection != null && isStandAlone && !connection.getAutoCommit()) {
				connection.commit();
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method saveDataGovernance : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			// Only a connection taken from the pool is released; a caller's connection stays open
			// for its own further work.
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return status;
	}

	/** Replaces the assignments of each object with those of the JSON. */
	public final RequestStatus saveDataGovernance(List<Integer> objectIds, Integer objectTypeId, JSONArray dataGovernance) {
		// Same as updateDataGovernance: every assignment of each object is replaced.
		return write(objectIds, objectTypeId, dataGovernance, true, null, false);
	}

	public final RequestStatus updateDataGovernance(List<Integer> objectIds, Integer objectTypeId, JSONArray dataGovernance) {
		return write(objectIds, objectTypeId, dataGovernance, true, null, false);
	}

	/** Replaces, on each object, the users of the responsibilities the JSON names. */
	public final RequestStatus assignUsers(List<Integer> objectIds, Integer objectTypeId, JSONArray dataGovernance) {
		return write(objectIds, objectTypeId, dataGovernance, false, null, false);
	}

	/**
	 * Bulk update from the governance screen: "replace" (any case) replaces every assignment of
	 * each object, any other mode only the responsibilities the JSON names.
	 */
	public final RequestStatus updateDataGovernanceAssignments(JSONArray dataGovernance, List<Integer> objectIds, String objectTypeId,
			String updateMode, String assignmentMode, boolean isStandAlone) {
		// Only the exact word replace, in any case, selects full replacement; a null mode gives
		// per-responsibility updates. objectTypeId must be integer text, because it is parsed
		// here, outside write's error handling.
		return write(objectIds, Integer.parseInt(objectTypeId.trim()), dataGovernance, "replace".equalsIgnoreCase(updateMode), null, false);
	}

	/** Gives each new object (value) the assignments of the old one (key). */
	@SuppressWarnings("rawtypes")
	public final RequestStatus copyObjects(Map oldToNewIds, int objectTypeId, Connection connection, boolean isStandAlone) {
		// Adds assignments to the new objects without clearing any they already have. Example:
		// {10: 42} inserts every user of object 10, under the same responsibility, for object 42.
		RequestStatus status = new RequestStatus(true);
		if (oldToNewIds == null || oldToNewIds.isEmpty()) {
			return status;
		}
		Connection con = connection;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			try (PreparedStatement insert = SqlQueryLoader.prepareStatement(con, INSERT_ASSIGNMENT)) {
				for (Object o : oldToNewIds.entrySet()) {
					Map.Entry entry = (Map.Entry) o;
					// Keys and values may be of any type whose text is an integer. A bad one stops
					// the copy at that entry, leaves earlier inserts executed and marks the status
					// failed.
					int oldId = Integer.parseInt(String.valueOf(entry.getKey()).trim());
					int newId = Integer.parseInt(String.valueOf(entry.getValue()).trim());
					// Reads the old object's users through the same connection the inserts use.
					for (Map.Entry<Integer, List<String>> assignment : loadAssignments(con, oldId, objectTypeId).entrySet()) {
						for (String user : assignment.getValue()) {
							insert.setInt(1, assignment.getKey());
							insert.setInt(2, newId);
							insert.setInt(3, objectTypeId);
							insert.setString(4, user);
							insert.executeUpdate();
						}
					}
				}
			}
			if (connection != null && isStandAlone && !connection.getAutoCommit()) {
				connection.commit();
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method copyObjects : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return status;
	}

	// ================================================================== data stewards

	private static FormFieldData toSteward(ResultSet rs) throws SQLException {
		FormFieldData steward = new FormFieldData();
		// Ids are read as text; getStewardList turns them back into Integers.
		steward.setFieldDataId(rs.getString("DATA_STEWARD_ID"));
		steward.setFieldData(rs.getString("DATA_STEWARD_NAME"));
		return steward;
	}

	/** Every data steward, by name. */
	public static List<FormFieldData> getDataStewardFields() {
		List<FormFieldData> list = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, STEWARDS);
			rs = ps.executeQuery();
			while (rs.next()) {
				list.add(toSteward(rs));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method getDataStewardFields : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	public final List<FormFieldData> getFormFieldDataList() {
		return getDataStewardFields();
	}

	/** Data steward names by id (as text). */
	public static HashMap<String, String> getStewardMap(Connection connection, boolean isStandAlone) {
		// A LinkedHashMap behind the HashMap type keeps the stewards in the query's order.
		HashMap<String, String> map = new LinkedHashMap<>();
		for (FormFieldData steward : getDataStewardFields()) {
			map.put(String.valueOf(steward.getFieldDataId()), steward.getFieldData());
		}
		return map;
	}

	public final HashMap<String, String> getDataStewardIdsNamesMap(Connection connection, boolean isStandAlone) {
		return getStewardMap(connection, isStandAlone);
	}

	/** Data steward names by id. */
	public final HashMap<Integer, String> getStewardList(Connection connection, boolean isStandAlone) {
		HashMap<Integer, String> map = new LinkedHashMap<>();
		for (Map.Entry<String, String> entry : getStewardMap(connection, isStandAlone).entrySet()) {
			// An id whose text is not an integer throws NumberFormatException, which is not caught
			// here.
			map.put(Integer.valueOf(entry.getKey()), entry.getValue());
		}
		return map;
	}

	public final FormFieldData getDataSteward(String fieldDataId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, STEWARD);
			// A non-numeric id is logged and gives null, the same result as an unknown id.
			ps.setInt(1, Integer.parseInt(fieldDataId.trim()));
			rs = ps.executeQuery();
			if (rs.next()) {
				return toSteward(rs);
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method getDataSteward : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		// Reached when there is no row, the id is bad or the query failed.
		return null;
	}

	private static boolean stewardNameTaken(Connection con, String name, String exceptId) throws SQLException {
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, STEWARD_BY_NAME)) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					// Any row with the name counts as taken unless its id is exceptId. This lets
					// an update keep a steward's own name while refusing the name of another.
					if (exceptId == null || !exceptId.trim().equals(rs.getString("DATA_STEWARD_ID"))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Adds a data steward; a name already there (any case) is refused. */
	public final RequestStatus createDataSteward(FormFieldData steward, String userId) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The name is trimmed before the check and the insert, so " Finance " is stored as
			// "Finance".
			String name = steward.getFieldData() == null ? "" : steward.getFieldData().trim();
			if (name.isEmpty() || stewardNameTaken(con, name, null)) {
				status.setRequestSuccess(false);
				status.setStatusMessage(name.isEmpty() ? "Data steward name is required" : "Data steward already exists");
				return status;
			}
			// Asks the driver for the generated DATA_STEWARD_ID. userId and a single timestamp
			// each fill two positions.
			ps = SqlQueryLoader.prepareStatementWithKeys(con, INSERT_STEWARD, new String[] { "DATA_STEWARD_ID" });
			Timestamp now = new Timestamp(System.currentTimeMillis());
			ps.setString(1, name);
			ps.setString(2, userId);
			ps.setTimestamp(3, now);
			ps.setString(4, userId);
			ps.setTimestamp(5, now);
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			if (rs != null && rs.next()) {
				// The new id is set as the status's user object only when the driver returns
				// generated keys.
				status.setUserObject(rs.getInt(1));
			}
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception Occured in method createDataSteward : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage("Create failed: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return status;
	}

	/** Renames a data steward; a name another steward has (any case) is refused. */
	public final RequestStatus updateDataSteward(FormFieldData steward, String userId) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			String name = steward.getFieldData() == null ? "" : steward.getFieldData().trim();
			// A null id becomes the text "null". The parse below then fails and the status reports
			// the NumberFormatException message.
			String id = String.valueOf(steward.getFieldDataId());
			if (name.isEmpty() || stewardNameTaken(con, name, id)) {
				status.setRequestSuccess(false);
				status.setStatusMessage(name.isEmpty() ? "Data steward name is required" : "Data steward already exists");
				return status;
			}
			ps = SqlQueryLoader.prepareStatement(con, UPDATE_STEWARD);
			ps.setString(1, name);
			ps.setString(2, userId);
			ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
			ps.setInt(4, Integer.parseInt(id.trim()));
			// Success only when a row changed; an unknown id gives false with no message.
			status.setRequestSuccess(ps.executeUpdate() > 0);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method updateDataSteward : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}

	/**
	 * After a data steward is renamed: the systems, environments, tables, columns and reference
	 * tables that name the old steward name the new one.
	 */
	public final void updateDataStewardReferences(String oldName, String newName) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Runs one statement per object kind, chosen by key suffix, with the new name first
			// and the old name second. An error stops the remaining kinds, is only logged, and is
			// not reported to the caller.
			for (String object : new String[] { "systems", "environments", "tables", "columns", "referencetables" }) {
				try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con,
						"com.security.datagovernanceservice.renamesteward." + object)) {
					ps.setString(1, newName);
					ps.setString(2, oldName);
					ps.executeUpdate();
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method updateDataStewardReferences : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	public final RequestStatus deleteDataSteward(String fieldDataId) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, DELETE_STEWARD);
			ps.setInt(1, Integer.parseInt(fieldDataId.trim()));
			// Success only when a row was removed.
			status.setRequestSuccess(ps.executeUpdate() > 0);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method deleteDataSteward : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}

	/** Success when systems, environments, tables, columns or reference tables name the steward; the count is the status's user object. */
	public final RequestStatus isDataStewardInUse(String dataStewardName) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, COUNT_REFERENCES);
			// The same name fills five positions, so COUNT_REFERENCES must take exactly five
			// parameters and return the total in its first column.
			for (int i = 1; i <= 5; i++) {
				ps.setString(i, dataStewardName);
			}
			rs = ps.executeQuery();
			int count = rs.next() ? rs.getInt(1) : 0;
			status.setUserObject(count);
			// Success here means the steward is in use. An unused steward and a failed query both
			// give false; only the failure sets a status message.
			status.setRequestSuccess(count > 0);
		} catch (SQLException e) {
			logger.error("Exception Occured in method isDataStewardInUse : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return status;
	}
}
