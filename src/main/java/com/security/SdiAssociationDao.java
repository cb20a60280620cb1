/*
 * Stores and removes the links between objects (each given by an id and an object type) and
 * sensitive-data classes, and updates the sensitive-data flags of tables and columns. The SQL text
 * for every statement is fetched by key from SqlQueryLoader. Nearly all keys are built from the
 * prefix Q; the flag update instead gets its key from the caller. The many public overloads funnel
 * into three private workers: getSdiAssociations for reads, deleteByIds for deletes and saveAll
 * for inserts. In replace mode, saveAll runs deleteByIds first on the same connection. Each worker
 * uses the caller's connection and leaves it open, or borrows one from the pool and releases it in
 * finally. No method here commits.
 */
package com.security;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.quarazo.sdi.model.SDIAssociation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sensitive-data classifications attached to objects (SDI_ASSOCIATIONS: OBJECT_ID,
 * OBJECT_TYPE_ID, SDI_CLASS_ID and the object's own SDI_DESCRIPTION, joined to
 * SM_CLASSIFICATION_SDI for name, description and colour). Every method takes the caller's connection when it passes one (isStandAlone true
 * means the caller keeps it open and commits); with none, it opens and releases its own.
 * Association lists may hold SDIAssociation objects, class ids or class names.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SdiAssociationDao {

	private static final Logger logger = LogManager.getLogger(SdiAssociationDao.class);

	// Prefix of each query key this class builds itself, e.g. Q + "deletesdiassociations";
	// updateSdiFlags is the one path that takes a complete key from its caller instead.
	private static final String Q = "com.security.sdiassociationdao.";

	/* ---------- reads ---------- */

	public static List<SDIAssociation> getSdiAssociations(int objectId, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		// Runs the getsdiassociations query with the object id and the object type as its two
		// parameters. Each row becomes one association through toAssociation, in result order; no
		// rows gives an empty list, never null.
		List<SDIAssociation> list = new ArrayList<>();
		// con starts as the caller's connection. The finally block tests the original parameter,
		// not con, to decide whether this method borrowed the connection and must give it back.
		Connection con = connection;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, Q + "getsdiassociations");
			ps.setInt(1, objectId);
			ps.setInt(2, objectTypeId);
			rs = ps.executeQuery();
			while (rs.next()) {
				list.add(toAssociation(rs));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in getSdiAssociations: ", e);
			// A read failure is rethrown unchecked, while the write and delete methods report
			// failure in a RequestStatus; copyObjects relies on this by catching RuntimeException.
			throw new IllegalStateException("Unable to read the classifications of object " + objectId, e);
		} finally {
			// Result set and statement are released on every path; the connection is released only
			// when it was borrowed here.
			ADSConnectionPool.release(rs, ps);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return list;
	}

	// A null objectId or objectTypeId throws NullPointerException when it is unboxed for the call.
	public static List<SDIAssociation> getAssociations(Integer objectId, Integer objectTypeId, Connection connection,
			boolean isStandAlone) {
		return getSdiAssociations(objectId, objectTypeId, connection, isStandAlone);
	}

	public static List<SDIAssociation> getSdiClassifications(Object objectId, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		// Any id whose text is a decimal integer is accepted, e.g. " 42 " trims to 42. A null id
		// becomes the text "null" and throws NumberFormatException.
		return getSdiAssociations(Integer.parseInt(String.valueOf(objectId).trim()), objectTypeId, connection,
				isStandAlone);
	}

	/** Each classification of the object as {class id, class name, description, colour}. */
	public static List<String[]> findSdiClassifications(Object objectId, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		List<String[]> list = new ArrayList<>();
		for (SDIAssociation a : getSdiClassifications(objectId, objectTypeId, connection, isStandAlone)) {
			// The class id is turned to text; name, description and colour are passed on as read,
			// so any of them may be null.
			list.add(new String[] { String.valueOf(a.getSdiClassId()), a.getSdiClassName(), a.getSdiDescription(),
					a.getSdiColor() });
		}
		return list;
	}

	/** The class names of the object's classifications, comma separated. */
	public static String getAssociatedSdiValue(int objectId, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		List<String> names = new ArrayList<>();
		for (SDIAssociation a : getSdiAssociations(objectId, objectTypeId, connection, isStandAlone)) {
			names.add(a.getSdiClassName());
		}
		// Names keep query order. No classifications gives an empty string, and a null name is
		// joined as the text "null".
		return String.join(",", names);
	}

	public static Map<Integer, List<SDIAssociation>> getSdiAssociationsByIds(List<Integer> objectIds, int objectTypeId,
			Connection connection, boolean isStandAlone) {
		// The LinkedHashMap keeps the order of objectIds. A repeated id is queried again and its
		// later list replaces the earlier one. Each id costs its own query.
		Map<Integer, List<SDIAssociation>> map = new LinkedHashMap<>();
		for (Integer id : objectIds) {
			map.put(id, getSdiAssociations(id, objectTypeId, connection, isStandAlone));
		}
		return map;
	}

	/** Every classification by its id (object id and type left 0). */
	public Map<Integer, SDIAssociation> fetchSdiClassificationsMap() {
		// Borrows its own connection. On an SQL error it logs and returns the rows gathered so
		// far, possibly none, instead of throwing.
		Map<Integer, SDIAssociation> map = new LinkedHashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getsdiclassifications");
			rs = ps.executeQuery();
			while (rs.next()) {
				SDIAssociation a = new SDIAssociation();
				a.setSdiClassId(rs.getInt("SDI_CLASS_ID"));
				a.setSdiClassName(rs.getString("SDI_CLASS_NAME"));
				a.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				a.setSdiColor(rs.getString("SDI_COLOR"));
				// Keyed by class id, so a repeated id keeps its last row in query order.
				map.put(a.getSdiClassId(), a);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in fetchSdiClassificationsMap: ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return map;
	}

	/* ---------- writes ---------- */

	/** Replaces the object's classifications by the given ones. */
	public RequestStatus saveSdiAssociations(int objectId, int objectTypeId, List associations, Connection connection,
			boolean isStandAlone) {
		// The single object goes in as a one-entry map in replace mode, so its current rows are
		// deleted before the given ones are inserted.
		Map map = new HashMap();
		map.put(objectId, associations);
		return saveAll(map, objectTypeId, true, connection, isStandAlone);
	}

	/** Saves the classifications of many objects (object id -> list); replace drops the old ones first. */
	public RequestStatus saveSdiAssociations(Map associations, int objectTypeId, boolean append, Connection connection,
			boolean isStandAlone) {
		// append false means replace, so each key's current rows are deleted first; append true
		// only inserts, alongside the rows already there.
		return saveAll(associations, objectTypeId, !append, connection, isStandAlone);
	}

	public RequestStatus saveAssociations(int objectId, int objectTypeId, List associations, Connection connection,
			boolean isStandAlone) {
		return saveSdiAssociations(objectId, objectTypeId, associations, connection, isStandAlone);
	}

	public RequestStatus saveAssociations(Map associations, Integer objectTypeId, boolean append, Connection connection,
			boolean isStandAlone) {
		return saveAll(associations, objectTypeId, !append, connection, isStandAlone);
	}

	public RequestStatus saveAssociationsByMap(Map associations, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		// Always replace mode, as are the other map overloads that take no append flag.
		return saveAll(associations, objectTypeId, true, connection, isStandAlone);
	}

	public RequestStatus saveAssociationsByObject(Map associations, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		return saveAll(associations, objectTypeId, true, connection, isStandAlone);
	}

	public RequestStatus saveAssociationsMap(Map associations, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		return saveAll(associations, objectTypeId, true, connection, isStandAlone);
	}

	public RequestStatus saveSdiAssociationMap(Map associations, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		return saveAll(associations, objectTypeId, true, connection, isStandAlone);
	}

	public RequestStatus saveGroupedSdiAssociations(Map associations, Integer objectTypeId, Connection connection,
			boolean isStandAlone) {
		return saveAll(associations, objectTypeId, true, connection, isStandAlone);
	}

	/** Saves associations that carry their own object id (SDIAssociation.getObjectId()). */
	public RequestStatus saveAllSdiAssociations(Collection associations, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		// Groups the items by each one's own object id, in first-seen order; every item must be an
		// SDIAssociation or the cast throws ClassCastException. Only the ids that appear are
		// replaced, so other objects keep their rows.
		Map<Integer, List> map = new LinkedHashMap<>();
		for (Object item : associations) {
			SDIAssociation a = (SDIAssociation) item;
			map.computeIfAbsent(a.getObjectId(), k -> new ArrayList()).add(a);
		}
		return saveAll(map, objectTypeId, true, connection, isStandAlone);
	}

	/**
	 * Copies the classifications of each old object to its new one (old id -> new id, as
	 * strings or numbers), for a copied environment, table or column.
	 */
	public RequestStatus copyObjects(Map idMap, int objectTypeId, Connection connection, boolean isStandAlone) {
		// Collects each old object's associations under its new id, then saves them all in replace
		// mode. Each new object ends with exactly the old object's classes and descriptions, and
		// an old object with none clears the new one. Two old ids mapped to the same new id leave
		// only the later one's list.
		Map<Integer, List> copies = new LinkedHashMap<>();
		Connection con = connection;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			for (Object entry : idMap.entrySet()) {
				Map.Entry e = (Map.Entry) entry;
				// Keys and values may be numbers or text, since both are parsed from their string
				// form, e.g. "17 " gives 17; anything else throws NumberFormatException, which is
				// caught below.
				int oldId = Integer.parseInt(String.valueOf(e.getKey()).trim());
				int newId = Integer.parseInt(String.valueOf(e.getValue()).trim());
				// The reads reuse this method's connection, so no connection is borrowed per id. A
				// read failure arrives as the IllegalStateException caught below.
				copies.put(newId, getSdiAssociations(oldId, objectTypeId, con, true));
			}
			// saveAll reports its own SQL failures in the status it returns, and that status is
			// passed back unchanged.
			return saveAll(copies, objectTypeId, true, con, true);
		} catch (RuntimeException e) {
			logger.error("Exception occured in copyObjects: ", e);
			return new RequestStatus<>(false, e.getMessage());
		} finally {
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/* ---------- deletes ---------- */

	public static RequestStatus deleteSdiAssociations(int objectId, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		return deleteByIds(Collections.singletonList(objectId), objectTypeId, connection, isStandAlone);
	}

	public static RequestStatus deleteSdiAssociations(List<Integer> objectIds, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		return deleteByIds(objectIds, objectTypeId, connection, isStandAlone);
	}

	/** Ids given comma separated. */
	public static RequestStatus deleteSdiAssociations(String objectIds, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		List<Integer> ids = new ArrayList<>();
		// Null or empty input gives an empty batch. Pieces left blank after trimming are skipped,
		// so "3, ,5" deletes objects 3 and 5. A non-numeric piece throws NumberFormatException to
		// the caller.
		for (String id : StringUtils.split(objectIds == null ? "" : objectIds, ',')) {
			if (!id.trim().isEmpty()) {
				ids.add(Integer.parseInt(id.trim()));
			}
		}
		return deleteByIds(ids, objectTypeId, connection, isStandAlone);
	}

	/**
	 * Deletes the classifications of the tables (or columns) of one environment of a system;
	 * for the environment type itself, those of the environment.
	 */
	public static RequestStatus deleteSdiAssociations(int systemId, int environmentId, int objectTypeId,
			Connection connection, boolean isStandAlone) {
		String key;
		// The type constants are compared as text, so objectTypeId is turned to its decimal string
		// first.
		if (String.valueOf(objectTypeId).equals(com.ads.api.beans.common.AMMObjectTypes.SM_TABLE_ID)) {
			key = "deleteenvironmenttablesdi";
		} else if (String.valueOf(objectTypeId).equals(com.ads.api.beans.common.AMMObjectTypes.SM_COLUMN_ID)) {
			key = "deleteenvironmentcolumnsdi";
		} else {
			// Any type other than table or column, the environment type included, deletes the rows
			// whose object id is environmentId itself.
			return deleteByIds(Collections.singletonList(environmentId), objectTypeId, connection, isStandAlone);
		}
		RequestStatus status = new RequestStatus<>(false);
		Connection con = connection;
		PreparedStatement ps = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			// Both environment-wide queries bind the object type first and the environment id
			// second.
			ps.setInt(1, objectTypeId);
			ps.setInt(2, environmentId);
			ps.executeUpdate();
			// Success means the statement ran; deleting zero rows still counts as success.
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception occured in deleteSdiAssociations: ", e);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return status;
	}

	/**
	 * As {@link #deleteSdiAssociations(int, int, int, Connection, boolean)} with the environment
	 * given by name (within the system) or by its numeric id.
	 */
	public static RequestStatus deleteSdiAssociations(int systemId, String environment, int objectTypeId,
			Connection connection, boolean isStandAlone) {
		// The name lookup is tried first, so an environment whose name is all digits is found by
		// that name before the text is taken as an id.
		int environmentId = resolveEnvironmentId(systemId, environment, true);
		// An environment that cannot be resolved returns failure without any database call.
		if (environmentId <= 0) {
			RequestStatus status = new RequestStatus<>(false);
			status.setStatusMessage("Environment not found: " + environment);
			return status;
		}
		return deleteSdiAssociations(systemId, environmentId, objectTypeId, connection, isStandAlone);
	}

	/** The environment given by its numeric id (as text); a non-numeric value is taken as its name. */
	public static RequestStatus deleteAssociations(int systemId, String environmentId, int objectTypeId,
			Connection connection, boolean isStandAlone) {
		// Here, digit-only text is taken as the id directly, with no lookup; only other text is
		// looked up by name.
		int id = resolveEnvironmentId(systemId, environmentId, false);
		if (id <= 0) {
			RequestStatus status = new RequestStatus<>(false);
			status.setStatusMessage("Environment not found: " + environmentId);
			return status;
		}
		return deleteSdiAssociations(systemId, id, objectTypeId, connection, isStandAlone);
	}

	/**
	 * The id of the system's environment given by name or by numeric id; with {@code byNameFirst}
	 * the name lookup is tried before reading the value as an id. 0 when none.
	 */
	private static int resolveEnvironmentId(int systemId, String environment, boolean byNameFirst) {
		// Null or blank input resolves to 0, which both callers treat as not found.
		if (environment == null || environment.trim().isEmpty()) {
			return 0;
		}
		String env = environment.trim();
		// Only ASCII digits count as numeric, so "-3" or "1 2" is treated as a name. A digit
		// string beyond int range throws NumberFormatException.
		boolean numeric = env.matches("\\d+");
		if (numeric && !byNameFirst) {
			return Integer.parseInt(env);
		}
		// The lookup result is used only when it is a positive decimal number. Otherwise numeric
		// input falls back to its own value: "12", with no environment named "12", gives 12, while
		// a name with no match gives 0.
		String id = SystemEnvironmentDao.getEnvironmentId(String.valueOf(systemId), env);
		if (id != null && id.trim().matches("\\d+") && Integer.parseInt(id.trim()) > 0) {
			return Integer.parseInt(id.trim());
		}
		return numeric ? Integer.parseInt(env) : 0;
	}

	public static RequestStatus deleteAssociations(List<Integer> objectIds, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		return deleteByIds(objectIds, objectTypeId, connection, isStandAlone);
	}

	public static RequestStatus deleteAssociations(int objectId, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		return deleteByIds(Collections.singletonList(objectId), objectTypeId, connection, isStandAlone);
	}

	public static RequestStatus deleteAssociations(int systemId, int environmentId, int objectTypeId,
			Connection connection, boolean isStandAlone) {
		return deleteSdiAssociations(systemId, environmentId, objectTypeId, connection, isStandAlone);
	}

	public RequestStatus deleteAssociationsByIds(int objectId, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		return deleteByIds(Collections.singletonList(objectId), objectTypeId, connection, isStandAlone);
	}

	public RequestStatus deleteAssociationsForIds(List<Integer> objectIds, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		return deleteByIds(objectIds, objectTypeId, connection, isStandAlone);
	}

	public static RequestStatus deleteSdiAssociationsByIds(List<Integer> objectIds, int objectTypeId,
			Connection connection, boolean isStandAlone) {
		return deleteByIds(objectIds, objectTypeId, connection, isStandAlone);
	}

	public RequestStatus deleteSdiAssociationsForIds(List<Integer> objectIds, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		return deleteByIds(objectIds, objectTypeId, connection, isStandAlone);
	}

	public static RequestStatus removeSdiAssociations(List<Integer> objectIds, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		return deleteByIds(objectIds, objectTypeId, connection, isStandAlone);
	}

	/** Clears the sensitive-data flag of the tables or columns whose classifications were dropped. */
	public static RequestStatus resetSdiIndicators(List<Integer> objectIds,
			com.quarazo.sdi.model.SensitiveDataIndicator indicator, Connection connection, boolean isStandAlone) {
		// Any object type other than the exact text SM_TABLE takes the column reset. No flag is
		// passed, so each batched statement binds only the id.
		String key = "SM_TABLE".equals(indicator.getObjectType()) ? "resettablesdiflag" : "resetcolumnsdiflag";
		return runForIds(Q + key, null, objectIds, connection);
	}

	/**
	 * Sets the sensitive-data flag ("sdiFlag") of the given tables or columns with the update
	 * named by "sdiFlagQuery"; ids listed in uncheckedIds (per object type name) are left alone.
	 */
	public static RequestStatus updateSdiFlags(List<Integer> objectIds, Map<String, String> params,
			Connection connection, boolean isStandAlone, Map<String, String> uncheckedIds) {
		// Works on a copy, so the caller's list is unchanged. remove with an Integer removes the
		// first equal element, not an index, e.g. ids [4,7,4] with "4" unchecked leave [7,4].
		List<Integer> ids = new ArrayList<>(objectIds);
		for (String unchecked : uncheckedIds.values()) {
			for (String id : StringUtils.split(unchecked, ',')) {
				ids.remove(Integer.valueOf(id.trim()));
			}
		}
		// With no flag query there is nothing to run, and success is returned.
		if (StringUtils.isEmpty(params.get("sdiFlagQuery"))) {
			return new RequestStatus<>(true);
		}
		// The query key is used exactly as given, without the Q prefix, and the flag value is
		// bound before each id.
		return runForIds(params.get("sdiFlagQuery"), params.get("sdiFlag"), ids, connection);
	}

	/* ---------- helpers ---------- */

	private static RequestStatus runForIds(String key, String flag, List<Integer> ids, Connection connection) {
		// Per id, binds the optional flag as parameter 1 and the id after it, so the query needs
		// one or two parameters depending on whether flag is null. All ids go into one batch.
		RequestStatus status = new RequestStatus<>(false);
		Connection con = connection;
		PreparedStatement ps = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (Integer id : ids) {
				// i restarts at 1 for each id because every batch entry binds its parameters
				// afresh.
				int i = 1;
				if (flag != null) {
					ps.setString(i++, flag);
				}
				ps.setInt(i, id);
				ps.addBatch();
			}
			ps.executeBatch();
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception occured in " + key + ": ", e);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return status;
	}

	private static RequestStatus deleteByIds(List<Integer> objectIds, int objectTypeId, Connection connection,
			boolean isStandAlone) {
		// One batched delete binding object id then object type per entry; success means the batch
		// ran, whatever the row counts.
		RequestStatus status = new RequestStatus<>(false);
		Connection con = connection;
		PreparedStatement ps = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, Q + "deletesdiassociations");
			for (Integer id : objectIds) {
				ps.setInt(1, id);
				ps.setInt(2, objectTypeId);
				ps.addBatch();
			}
			ps.executeBatch();
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception occured in deleteSdiAssociations: ", e);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return status;
	}

	private static RequestStatus saveAll(Map associations, int objectTypeId, boolean replace, Connection connection,
			boolean isStandAlone) {
		// In replace mode every key's rows are deleted before any insert, so a key mapped to null
		// or to an empty list ends with no classifications. Each remaining item then becomes one
		// insert row.
		RequestStatus status = new RequestStatus<>(false);
		Connection con = connection;
		PreparedStatement insert = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			Map<String, Integer> idsByName = null;
			if (replace) {
				List<Integer> ids = new ArrayList<>();
				for (Object key : associations.keySet()) {
					ids.add(Integer.parseInt(String.valueOf(key).trim()));
				}
				// The delete runs on the same connection. A failed delete is returned as is and
				// nothing is inserted. With no commit here, whether the delete persists on its own
				// depends on the connection's auto-commit setting.
				RequestStatus deleted = deleteByIds(ids, objectTypeId, con, true);
				if (!deleted.isRequestSuccess()) {
					return deleted;
				}
			}
			insert = SqlQueryLoader.prepareStatement(con, Q + "insertsdiassociation");
			for (Object entry : associations.entrySet()) {
				Map.Entry e = (Map.Entry) entry;
				int objectId = Integer.parseInt(String.valueOf(e.getKey()).trim());
				// A null list inserts nothing for its key; in replace mode that key's rows are
				// already gone.
				if (e.getValue() == null) {
					continue;
				}
				for (Object item : (Collection) e.getValue()) {
					int classId;
					String description = null;
					// An item resolves to a class id, tried in this order: an SDIAssociation's id
					// (with its description), a Number's int value, digit-only text, and finally a
					// class name matched case-insensitively, e.g. "pii" matches a class named PII.
					if (item instanceof SDIAssociation) {
						classId = ((SDIAssociation) item).getSdiClassId();
						description = ((SDIAssociation) item).getSdiDescription();
					} else if (item instanceof Number) {
						classId = ((Number) item).intValue();
					} else if (StringUtils.isNumeric(String.valueOf(item).trim())) {
						classId = Integer.parseInt(String.valueOf(item).trim());
					} else {
						// Names are loaded once, on the first name-typed item, and reused for the
						// rest of the call.
						if (idsByName == null) {
							idsByName = classIdsByName(con);
						}
						Integer id = idsByName.get(String.valueOf(item).trim().toUpperCase());
						if (id == null) {
							// An unknown class name is skipped silently and does not fail the
							// save.
							continue;
						}
						classId = id;
					}
					insert.setInt(1, objectId);
					insert.setInt(2, objectTypeId);
					insert.setInt(3, classId);
					// Only SDIAssociation items carry a description; every other item inserts
					// null.
					insert.setString(4, description);
					insert.addBatch();
				}
			}
			insert.executeBatch();
			status.setRequestSuccess(true);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception occured in saveSdiAssociations: ", e);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(insert);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return status;
	}

	private static Map<String, Integer> classIdsByName(Connection con) throws SQLException {
		Map<String, Integer> map = new HashMap<>();
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "getsdiclassifications");
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				// Keys are upper-cased class names so that lookups ignore case. A null name is
				// stored under "NULL", and a repeated name keeps its last id.
				map.put(String.valueOf(rs.getString("SDI_CLASS_NAME")).toUpperCase(), rs.getInt("SDI_CLASS_ID"));
			}
		}
		return map;
	}

	private static SDIAssociation toAssociation(ResultSet rs) throws SQLException {
		SDIAssociation a = new SDIAssociation();
		a.setObjectId(rs.getInt("OBJECT_ID"));
		a.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
		a.setSdiClassId(rs.getInt("SDI_CLASS_ID"));
		a.setSdiClassName(rs.getString("SDI_CLASS_NAME"));
		a.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
		a.setSdiColor(rs.getString("SDI_COLOR"));
		// Every row read is marked as permitted; no permission check is made here.
		a.setHasPermission(true);
		return a;
	}
}
