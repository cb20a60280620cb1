package com.ads.api.beans.common;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * In-memory copy of the application's master lists (object types, statuses, classification types,
 * data stewards, ...). Each list is an ordered id-to-name map read from the database by the named
 * query "com.ads.api.beans.common.mastersbag." + the list's name in lower case; the query gives
 * the columns ID and NAME. Lists are loaded at start (loadMastersBag) and reloaded when their rows
 * change.
 */
public final class MastersBag {

	private static final Logger logger = LogManager.getLogger(MastersBag.class);

	/** Returned by getId and getObjectTypeId for a name that the list does not hold. */
	private static final String NOT_FOUND = "-1";

	/**
	 * The query key is this plus the lower-case constant name: DATA_STEWARDS reads
	 * "com.ads.api.beans.common.mastersbag.data_stewards". Renaming a constant needs a query under
	 * the new key.
	 */
	private static final String QUERY_PREFIX = "com.ads.api.beans.common.mastersbag.";

	public static enum MasterTypes {
		AMM_OBJECT_TYPES, MODULES, BGM_TERM_STATUS, BGM_TERM_CLASSIFICATION_TYPES, BGM_TERM_OBJECT_TYPES,
		BGM_TERM_MEANING_CATEGORY_TYPES, BGM_TERM_DATA_COLLECTION_TYPES, BGM_CRITICALITY, BGM_CUSTOM_NODES,
		DMP_CUSTOM_NODES, DATA_STEWARDS, SDI_CLASSIFICATIONS, SM_DQ_SCORE_TYPES, UPLOADDOCUMENT_FILE_EXTENSION,
		DOCUMENT_STATUS, MASTER_DEFINITION_TYPES, REQM_SPECIFICATION_STATUS, CHART_TYPES, TEST_CASE_STATUS,
		/**
		 * The names are part of the query keys, so a spelling such as TEST_CASE_VALIDATAION_STEP
		 * has to stay matched to its query.
		 */
		TEST_CASE_TYPES, TEST_CASE_PRIORITY, TEST_CASE_VALIDATAION_STEP;

		String getQueryKey() {
			return QUERY_PREFIX + name().toLowerCase();
		}
	}

	/** id -> name, in the order the query gives the rows. */
	private static final Map<MasterTypes, LinkedHashMap<String, String>> ID_NAME = new EnumMap<>(MasterTypes.class);

	/** name -> id, in the same order. */
	private static final Map<MasterTypes, LinkedHashMap<String, String>> NAME_ID = new EnumMap<>(MasterTypes.class);

	private MastersBag() {
	}

	/** Loads every list. */
	public static synchronized void loadMastersBag() {
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// One connection serves every list. A failing list ends the loop, so the lists after
			// it keep what they held before, or stay unloaded at first start.
			for (MasterTypes masterType : MasterTypes.values()) {
				load(connection, masterType);
			}
		} catch (Exception e) {
			logger.error("Exception occurred in loadMastersBag", e);
		} finally {
			ADSConnectionPool.release(connection);
		}
	}

	/** Reloads the object types, after an asset type is added, renamed or removed. */
	public static RequestStatus reloadAMMObjectTypes() {
		return reload(null, true, MasterTypes.AMM_OBJECT_TYPES, MasterTypes.BGM_CUSTOM_NODES, MasterTypes.DMP_CUSTOM_NODES);
	}

	/**
	 * Reloads the object types through the given connection, so rows the caller's open transaction
	 * wrote are seen. The connection is left open; releaseConnection is kept for callers and does
	 * not close a connection the caller owns.
	 */
	public static RequestStatus reloadAMMObjectTypes(Connection connection, boolean releaseConnection) {
		return reload(connection, false, MasterTypes.AMM_OBJECT_TYPES, MasterTypes.BGM_CUSTOM_NODES,
				MasterTypes.DMP_CUSTOM_NODES);
	}

	public static RequestStatus reloadDataStewards() {
		return reload(null, true, MasterTypes.DATA_STEWARDS);
	}

	public static RequestStatus reloadMasterDefinitionTypes() {
		return reload(null, true, MasterTypes.MASTER_DEFINITION_TYPES);
	}

	/**
	 * Shares the class lock with loadMastersBag, so two loads or reloads never run at the same
	 * time.
	 */
	private static synchronized RequestStatus reload(Connection connection, boolean ownConnection, MasterTypes... masterTypes) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			// A null connection means one is taken from the pool. Whether it is given back depends
			// only on ownConnection.
			if (connection == null) {
				connection = ADSConnectionPool.getConnection();
			}
			for (MasterTypes masterType : masterTypes) {
				load(connection, masterType);
			}
			// Success only when every listed type loaded. The first failure skips the types after
			// it, and its message becomes the status message.
			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception occurred while reloading masters", e);
		} finally {
			if (ownConnection) {
				ADSConnectionPool.release(connection);
			}
		}
		return requestStatus;
	}

	/**
	 * Builds new maps and puts them in only after the whole result set is read, so a failing query
	 * leaves the list's earlier contents in place.
	 */
	private static void load(Connection connection, MasterTypes masterType) throws Exception {
		LinkedHashMap<String, String> idName = new LinkedHashMap<>();
		LinkedHashMap<String, String> nameId = new LinkedHashMap<>();
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			statement = SqlQueryLoader.prepareStatement(connection, masterType.getQueryKey());
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				String id = resultSet.getString("ID");
				String name = resultSet.getString("NAME");
				// Rows with a null ID or NAME are skipped.
				if (id == null || name == null) {
					continue;
				}
				// Ids are trimmed, names kept as read. A repeated id or name keeps its first
				// position but the last row's value: two rows named "Open" with ids 1 and 2 give
				// "Open" -> "2", and ids 1 and 2 both -> "Open".
				idName.put(id.trim(), name);
				nameId.put(name, id.trim());
			}
		} finally {
			// Statement and result set are released even when reading fails.
			ADSConnectionPool.release(resultSet, statement);
		}
		ID_NAME.put(masterType, idName);
		NAME_ID.put(masterType, nameId);
	}

	/**
	 * A list not yet loaded reads as an empty map instead of null.
	 */
	private static LinkedHashMap<String, String> idName(MasterTypes masterType) {
		LinkedHashMap<String, String> map = ID_NAME.get(masterType);
		return map == null ? new LinkedHashMap<>() : map;
	}

	private static LinkedHashMap<String, String> nameId(MasterTypes masterType) {
		LinkedHashMap<String, String> map = NAME_ID.get(masterType);
		return map == null ? new LinkedHashMap<>() : map;
	}

	/** The name of the entry with the given id, or null when the list has no such id. */
	public static String getName(MasterTypes masterType, String id) {
		// The id is trimmed to match the trimmed keys. A null id gives null without a lookup.
		return id == null ? null : idName(masterType).get(id.trim());
	}

	public static String getName(MasterTypes masterType, int id) {
		return getName(masterType, String.valueOf(id));
	}

	/** The id of the entry with the given name (exact match first, then ignoring case), or "-1". */
	public static String getId(MasterTypes masterType, String name) {
		if (name == null) {
			return NOT_FOUND;
		}
		LinkedHashMap<String, String> map = nameId(masterType);
		// Exact match first, then the first name in query order equal to the trimmed name ignoring
		// case. The exact lookup does not trim, so " Open" is found only by the second step.
		String id = map.get(name);
		if (id == null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (entry.getKey().equalsIgnoreCase(name.trim())) {
					return entry.getValue();
				}
			}
			return NOT_FOUND;
		}
		return id;
	}

	/** The object type name of an object type id; the same lookup as getName. */
	public static String getObjectType(MasterTypes masterType, String objectTypeId) {
		return getName(masterType, objectTypeId);
	}

	public static String getObjectType(MasterTypes masterType, int objectTypeId) {
		return getName(masterType, objectTypeId);
	}

	/** The object type id of an object type name; the same lookup as getId. */
	public static String getObjectTypeId(MasterTypes masterType, String objectType) {
		return getId(masterType, objectType);
	}

	/**
	 * A whole list in the shape the object type screens take: id -> {"details": {"id": .., "name": ..}}.
	 */
	public static HashMap<String, HashMap<String, HashMap<String, String>>> getTypeDetails(MasterTypes masterType) {
		// A LinkedHashMap behind the HashMap type, so the entries keep the query order.
		HashMap<String, HashMap<String, HashMap<String, String>>> map = new LinkedHashMap<>();
		for (Map.Entry<String, String> entry : idName(masterType).entrySet()) {
			HashMap<String, String> details = new HashMap<>();
			details.put("id", entry.getKey());
			details.put("name", entry.getValue());
			HashMap<String, HashMap<String, String>> item = new HashMap<>();
			item.put("details", details);
			map.put(entry.getKey(), item);
		}
		return map;
	}

	/**
	 * A copy of a whole list: keyed by id (id -> name) when keyedBy is "ID", keyed by name
	 * (name -> id) when it is "NAME", ignoring case.
	 */
	public static LinkedHashMap<String, String> getTypeDetails(MasterTypes masterType, String keyedBy) {
		if ("NAME".equalsIgnoreCase(keyedBy)) {
			// Copies, so callers may change them without touching the cached list. Any keyedBy
			// other than "NAME", null included, gives the id map.
			return new LinkedHashMap<>(nameId(masterType));
		}
		return new LinkedHashMap<>(idName(masterType));
	}
}
