package com.brivonix.util;

import com.security.DiscoverAssetsIndex;
import com.security.DocumentDao;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.mm.db.dao.DBEnvironment;
import com.quarazo.sdi.model.SDIAssociation;
import java.util.ArrayList;
import java.util.HashMap;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.security.SqlQueryLoader;

/**
 * Reads and writes the application's and the users' preferences.
 * <p>
 * Application preferences are name/value rows of APP_PREFERENCES. User preferences are rows of
 * USER_PREFERENCES keyed by a text in USER_ID (the preference name, "_", the user id, as in
 * "HEADER_ORDER_PREFERENCE_admin") holding the value in COLUMN_PREFERENCES.
 */
public class DatabaseUtilDAO {

	private static final Logger logger = LogManager.getLogger(DatabaseUtilDAO.class);

	private static final String Q = "com.brivonix.util.databaseutildao.";

	public DatabaseUtilDAO() {
	}

	/** The USER_PREFERENCES key of a user's preference. */
	static String userPreferenceKey(String userId, String prefName) {
		// Name first, then user id: "HEADER_ORDER_PREFERENCE" and "admin" give
		// "HEADER_ORDER_PREFERENCE_admin". Prefix deletes and reads depend on this order.
		return prefName + "_" + userId;
	}

	// ------------------------------------------------------------------ user preferences

	/**
	 * A user's preference, or "" when the user has none (callers append it to SQL, such as an ORDER BY
	 * clause, and test it against "").
	 */
	public static String getUserPreference(String userId, String prefName) {
		String value = getColPreference(userPreferenceKey(userId, prefName));
		// Callers get "" instead of null, so they can append the value to SQL or compare it
		// without a null check.
		return value == null ? "" : value;
	}

	/** Saves a user's preference, replacing the one saved before; true when a row was written. */
	public static boolean insertORUpdateUserPreference(String userId, String prefName, String prefValue) {
		return setColPreference(userPreferenceKey(userId, prefName), prefValue);
	}

	/** The value stored under a full USER_PREFERENCES key, or null. */
	public static String getColPreference(String key) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String value = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, Q + "getuserpreference");
			pstmt.setString(1, key);
			rs = pstmt.executeQuery();
			if (rs.next())
				value = rs.getString("COLUMN_PREFERENCES");
		} catch (SQLException e) {
			logger.error("Exception Occured in getColPreference for key " + ApplicationUtil.replaceCLRFString(key), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return value;
	}

	/** Stores value under a full USER_PREFERENCES key (update, else insert). */
	public static boolean setColPreference(String key, String value) {
		Connection con = null;
		PreparedStatement pstmt = null;
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, Q + "updateuserpreference");
			pstmt.setString(1, value);
			pstmt.setString(2, key);
			count = pstmt.executeUpdate();
			// The update runs first, and an insert follows only when no row holds the key. The
			// first statement is released before the second is prepared on the same connection.
			if (count == 0) {
				ADSConnectionPool.release(pstmt);
				pstmt = SqlQueryLoader.prepareStatement(con, Q + "insertuserpreference");
				pstmt.setString(1, key);
				pstmt.setString(2, value);
				count = pstmt.executeUpdate();
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in setColPreference for key " + ApplicationUtil.replaceCLRFString(key), e);
		} finally {
			ADSConnectionPool.release(pstmt, con);
		}
		return count > 0;
	}

	/** Removes the rows whose key matches the LIKE pattern; returns how many went. */
	public static int deleteColPreferences(String keyPattern) {
		Connection con = null;
		PreparedStatement pstmt = null;
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, Q + "deleteuserpreferencelike");
			pstmt.setString(1, keyPattern);
			count = pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteColPreferences", e);
		} finally {
			ADSConnectionPool.release(pstmt, con);
		}
		return count;
	}

	/** key -> value of every row whose key matches the LIKE pattern. */
	public static Map<String, String> getColPreferences(String keyPattern) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Keys are unique in the table, so the map keeps the query's row order. An SQL failure
		// returns the rows read so far, possibly none.
		Map<String, String> values = new LinkedHashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, Q + "getuserpreferenceslike");
			pstmt.setString(1, keyPattern);
			rs = pstmt.executeQuery();
			while (rs.next())
				values.put(rs.getString("USER_ID"), rs.getString("COLUMN_PREFERENCES"));
		} catch (SQLException e) {
			logger.error("Exception Occured in getColPreferences", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return values;
	}

	/** The user's preferences of the given names as a JSON object name -> value ("" when unset). */
	public JSONObject getUserPreferences(List<String> prefNames, String userId) {
		JSONObject json = new JSONObject();
		for (String prefName : prefNames) {
			json.put(prefName, getUserPreference(userId, prefName));
		}
		return json;
	}

	/**
	 * Several preferences of one user in one text: each name in prefNames (split at prefDelimiter)
	 * is read from the key prepend + name + idDelimiter + userId + append, and the values are
	 * joined with prefDelimiter in the same order ("" for an unset one).
	 */
	public String getUserMultiPreference(String userId, String prefNames, String prefDelimiter, String append, String prepend,
			String idDelimiter) {
		// A null list of names gives "", not one delimiter-free value.
		if (prefNames == null)
			return "";
		StringBuilder values = new StringBuilder();
		// The limit -1 keeps trailing empty names, so the result holds one value per name. For
		// example, "A||" gives three names and two delimiters. Pattern.quote makes a delimiter
		// such as "|" match literally instead of as a regex.
		String[] names = prefNames.split(java.util.regex.Pattern.quote(prefDelimiter), -1);
		for (int i = 0; i < names.length; i++) {
			if (i > 0)
				values.append(prefDelimiter);
			String value = getColPreference(multiPreferenceKey(userId, names[i], append, prepend, idDelimiter));
			values.append(value == null ? "" : value);
		}
		return values.toString();
	}

	/**
	 * Stores several preferences of one user: prefNames holds name + idDelimiter + value items
	 * split at prefDelimiter; each value goes to the key prepend + name + idDelimiter + userId +
	 * append.
	 */
	public void setUserMultiPreference(String userId, String prefNames, String prefDelimiter, String append, String prepend,
			String idDelimiter) {
		if (prefNames == null)
			return;
		// Unlike the read, this split drops trailing empty items. Items without idDelimiter are
		// skipped. Only the first idDelimiter splits an item, so the value may contain it: with
		// "_", "WIDTH_a_b" stores "a_b" under name "WIDTH".
		for (String item : prefNames.split(java.util.regex.Pattern.quote(prefDelimiter))) {
			int at = item.indexOf(idDelimiter);
			if (at < 0)
				continue;
			String name = item.substring(0, at);
			String value = item.substring(at + idDelimiter.length());
			setColPreference(multiPreferenceKey(userId, name, append, prepend, idDelimiter), value);
		}
	}

	private static String multiPreferenceKey(String userId, String name, String append, String prepend, String idDelimiter) {
		// A null prepend or append counts as "", and a null idDelimiter as "_". For example,
		// prepend "GRID_", name "WIDTH", idDelimiter "_", userId "admin" and append null give
		// "GRID_WIDTH_admin".
		return (prepend == null ? "" : prepend) + name + (idDelimiter == null ? "_" : idDelimiter) + userId
				+ (append == null ? "" : append);
	}

	/** A row or column format preference of a user (prefName + "_" + userId). */
	public String getRowColumnPreference(String userId, String prefName) {
		return getUserPreference(userId, prefName);
	}

	/**
	 * The formats of one mapping's grid, from the keys prefName_mapId_seqId_ROW and
	 * prefName_mapId_seqId_COLcolumn: "rowsSpec" holds row id -> style, "colSpec" row id ->
	 * (column -> style).
	 */
	public Map<String, Object> getMapRowColumnPreference(String mapId, String prefName) {
		HashMap<String, String> rows = new HashMap<>();
		HashMap<String, HashMap<String, String>> cols = new HashMap<>();
		String prefix = prefName + "_" + mapId + "_";
		for (Map.Entry<String, String> e : getColPreferences(prefix + "%").entrySet()) {
			String rest = e.getKey().substring(prefix.length());
			// The seqId is the text up to the first "_" after the prefix, and the rest is the
			// kind. For example, with prefix "MAPPING_GRID_FORMAT_12_", the key
			// "MAPPING_GRID_FORMAT_12_7_COLtarget" puts its value at colSpec["7"]["target"].
			int at = rest.indexOf('_');
			if (at < 0)
				continue;
			String seqId = rest.substring(0, at);
			String kind = rest.substring(at + 1);
			if ("ROW".equals(kind))
				rows.put(seqId, e.getValue());
			else if (kind.startsWith("COL"))
				cols.computeIfAbsent(seqId, k -> new HashMap<>()).put(kind.substring(3), e.getValue());
		}
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("rowsSpec", rows);
		map.put("colSpec", cols);
		return map;
	}

	/** Drops every font format saved under the key prefix. */
	public void clearAllFontFormatPreference(String userPrefKey) {
		// The pattern covers every key that begins with userPrefKey. No separator follows the
		// prefix, so a longer key name sharing that start also goes.
		deleteColPreferences(userPrefKey + "%");
	}

	/** Drops the font formats of the given mapping row ids (comma separated) under the key prefix. */
	public void clearFontFormatPreference(String userPrefKey, String msIds) {
		if (msIds == null)
			return;
		for (String id : msIds.split(",")) {
			if (!id.trim().isEmpty())
				deleteColPreferencesStartingWith(userPrefKey + "_" + id.trim() + "_");
		}
	}

	/** Drops the grid formats of the given mapping row ids of a mapping. */
	public void clearMapFormatByMapSeqId(String mapSequenceIds, String mapId) {
		if (mapSequenceIds == null)
			return;
		for (String id : mapSequenceIds.split(",")) {
			if (!id.trim().isEmpty())
				deleteColPreferencesStartingWith("MAPPING_GRID_FORMAT_" + mapId + "_" + id.trim() + "_");
		}
	}

	/** Drops the preferences whose key starts with the prefix; LIKE alone reads its "_" as any character. */
	private void deleteColPreferencesStartingWith(String prefix) {
		for (String key : getColPreferences(prefix + "%").keySet()) {
			// LIKE reads each "_" in the prefix as any character, so the pattern can also return
			// keys that do not really start with the prefix. This check keeps only the true ones.
			if (key.startsWith(prefix))
				deleteColPreferences(key);
		}
	}

	/** Drops the saved column order of a user. */
	public void resetColumnOrdering(String userId) {
		// There is no "%", so this drops just the key userPreferenceKey(userId,
		// "HEADER_ORDER_PREFERENCE"). Its "_" still match any single character.
		deleteColPreferences("HEADER_ORDER_PREFERENCE_" + userId);
	}

	/** Drops the saved column visibility of a user. */
	public void resetColumnVisibility(String userId) {
		deleteColPreferences("HEADER_VISIBILITY_PREFERENCE_" + userId);
	}

	/** Saves a user's version label setting. */
	public void insertORUpdateVersionPreference(String userId, String versionTypeName, String versionValue) {
		insertORUpdateUserPreference(userId, versionTypeName, versionValue);
	}

	/**
	 * The settings a user has chosen: version labels of mappings and environments, and which
	 * user defined fields show. A field shows unless the user has set it to "false".
	 */
	public ApplicationSettingsVO getApplicationSettings(String userId) {
		ApplicationSettingsVO vo = new ApplicationSettingsVO();
		// When the preference is unset or holds any other value, both label flags are false.
		String mmLabel = getUserPreference(userId, ApplicationConstants.SETTINGS_VERSION_LABEL);
		vo.setUserBasedVersionLabel(ApplicationConstants.SETTINGS_VERSION_LABEL_YES.equals(mmLabel));
		vo.setNoLabel(ApplicationConstants.SETTINGS_VERSION_LABEL_NO.equals(mmLabel));
		// null when the user has chosen none: the system manager's version label is then on
		String smLabel = getColPreference(userPreferenceKey(userId, ApplicationConstants.SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_PREFERENCE));
		vo.setUserBasedEnvVersionLabel(ApplicationConstants.SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_YES.equals(smLabel));
		vo.setNoEnvVersionLabel(ApplicationConstants.SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO.equals(smLabel));
		vo.setSmVersionLabel(smLabel == null || ApplicationConstants.SM_ENVIRONMENT_SETTINGS_VERSION_LABEL.equals(smLabel));
		vo.setChangeLogTabEditMode(isFieldShown(userId, "CHANGE_LOG_TAB_EDIT_MODE"));
		vo.setAdditionalFields(isFieldShown(userId, "ADDITIONAL_FIELDS"));
		vo.setColFlexFieldUD1(isFieldShown(userId, "COL_FLEX_FIELD_UD1"));
		vo.setColFlexFieldUD2(isFieldShown(userId, "COL_FLEX_FIELD_UD2"));
		vo.setColFlexFieldUD3(isFieldShown(userId, "COL_FLEX_FIELD_UD3"));
		vo.setColFlexFieldUD4(isFieldShown(userId, "COL_FLEX_FIELD_UD4"));
		vo.setColFlexFieldUD5(isFieldShown(userId, "COL_FLEX_FIELD_UD5"));
		vo.setColFlexFieldUD6(isFieldShown(userId, "COL_FLEX_FIELD_UD6"));
		vo.setColFlexFieldUD7(isFieldShown(userId, "COL_FLEX_FIELD_UD7"));
		vo.setColFlexFieldUD8(isFieldShown(userId, "COL_FLEX_FIELD_UD8"));
		vo.setColFlexFieldUD9(isFieldShown(userId, "COL_FLEX_FIELD_UD9"));
		vo.setColFlexFieldUD10(isFieldShown(userId, "COL_FLEX_FIELD_UD10"));
		vo.setTabFlexFieldUD1(isFieldShown(userId, "TAB_FLEX_FIELD_UD1"));
		vo.setTabFlexFieldUD2(isFieldShown(userId, "TAB_FLEX_FIELD_UD2"));
		vo.setTabFlexFieldUD3(isFieldShown(userId, "TAB_FLEX_FIELD_UD3"));
		vo.setTabFlexFieldUD4(isFieldShown(userId, "TAB_FLEX_FIELD_UD4"));
		vo.setTabFlexFieldUD5(isFieldShown(userId, "TAB_FLEX_FIELD_UD5"));
		vo.setTabFlexFieldUD6(isFieldShown(userId, "TAB_FLEX_FIELD_UD6"));
		vo.setTabFlexFieldUD7(isFieldShown(userId, "TAB_FLEX_FIELD_UD7"));
		vo.setTabFlexFieldUD8(isFieldShown(userId, "TAB_FLEX_FIELD_UD8"));
		vo.setTabFlexFieldUD9(isFieldShown(userId, "TAB_FLEX_FIELD_UD9"));
		vo.setTabFlexFieldUD10(isFieldShown(userId, "TAB_FLEX_FIELD_UD10"));
		return vo;
	}

	private static boolean isFieldShown(String userId, String prefName) {
		// Only "false" in any case hides a field. An unset preference ("") and any other value
		// show it.
		return !"false".equalsIgnoreCase(getUserPreference(userId, prefName));
	}

	// ------------------------------------------------------------------ application preferences

	/** An application preference, or null when unset or unreadable. */
	public String getAppPreferences(String prefName) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, Q + "getapppreference");
			pstmt.setString(1, prefName);
			rs = pstmt.executeQuery();
			// The finally block still releases the resources after this return. An SQL failure
			// also gives null, so it looks the same as an unset preference.
			return rs.next() ? rs.getString("PREFERENCE_VALUE") : null;
		} catch (SQLException e) {
			logger.error("Exception Occured in getAppPreferences for " + ApplicationUtil.replaceCLRFString(prefName), e);
			return null;
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}

	/** name -> value of the given application preferences (names that are unset are left out). */
	public Map<String, Object> getAppPreferences(List<String> prefNames) {
		Map<String, Object> values = new LinkedHashMap<>();
		for (String prefName : prefNames) {
			String value = getAppPreferences(prefName);
			// A name whose preference is unset or unreadable is left out, not mapped to null.
			if (value != null)
				values.put(prefName, value);
		}
		return values;
	}

	/** Saves an application preference (update, else insert); true when a row was written. */
	public boolean setAppPreferences(String prefName, String prefValue) {
		Connection con = null;
		PreparedStatement pstmt = null;
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, Q + "updateapppreference");
			pstmt.setString(1, prefValue);
			pstmt.setString(2, prefName);
			count = pstmt.executeUpdate();
			// Same update-then-insert order as setColPreference. A failed update leaves count at
			// 0, so the method returns false.
			if (count == 0) {
				ADSConnectionPool.release(pstmt);
				pstmt = SqlQueryLoader.prepareStatement(con, Q + "insertapppreference");
				pstmt.setString(1, prefName);
				pstmt.setString(2, prefValue);
				count = pstmt.executeUpdate();
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in setAppPreferences for " + ApplicationUtil.replaceCLRFString(prefName), e);
		} finally {
			ADSConnectionPool.release(pstmt, con);
		}
		return count > 0;
	}

	/** Saves every entry as an application preference (values as text); true when all were written. */
	public <V> boolean setAppPreferences(Map<String, V> preferences) {
		boolean saved = true;
		if (preferences == null)
			return false;
		for (Map.Entry<String, V> entry : preferences.entrySet())
			saved &= setAppPreferences(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
		return saved;
	}

	/**
	 * The metadata asset types (SM_SYSTEM, SM_ENVIRONMENT, SM_TABLE, SM_COLUMN), each with its title, the name the
	 * program shows for that type, and its colour (its *_PREFERENCE application preference, "" when unset).
	 */
	public JSONObject getMetadataAssetSettings() {
		Map<String, String> colors = ApplicationUtil.getMetadataAssetColorMap();
		JSONObject settings = new JSONObject();
		// Titles always come from the English property file. A type with no *_PREFERENCE colour
		// gets "".
		for (String type : List.of("SM_SYSTEM", "SM_ENVIRONMENT", "SM_TABLE", "SM_COLUMN"))
			settings.put(type, new JSONObject().put("title", LanguageUtil.getLangProperty("English_en_US", DiscoverAssetsIndex.objectTypeNameKeys.get(type)))
					.put("color", colors.getOrDefault(type + "_PREFERENCE", "")));
		return settings;
	}

	// ------------------------------------------------------------------ documents and environments

	/** A stored document by its id, with the full path of its file (its stored path is relative to the documents folder). */
	public ObjectDocumentVO getDocumentDetails(String documentId, String objectTypeId) {
		// Project and mapping documents come from their own tables. Every other object type is
		// looked up through DocumentDao.
		ObjectDocumentVO vo = AMMObjectTypes.MM_PROJECT_ID.equals(objectTypeId) || AMMObjectTypes.MM_MAPPING_ID.equals(objectTypeId)
				? getProjectOrMappingDocument(documentId, objectTypeId) : DocumentDao.getDocument(documentId);
		if (vo != null)
			vo.setObjectDocumentPath(ApplicationUtil.getDocumentAbsolutePath(vo.getObjectDocObject()));
		return vo;
	}

	/** A document of a project (PROJECT_DOCUMENTS) or of a mapping (MAPPING_DOCUMENTS) by its id; null when there is none. */
	private static ObjectDocumentVO getProjectOrMappingDocument(String documentId, String objectTypeId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, Q + (AMMObjectTypes.MM_PROJECT_ID.equals(objectTypeId) ? "getprojectdocument" : "getmappingdocument"));
			pstmt.setString(1, documentId);
			rs = pstmt.executeQuery();
			if (!rs.next())
				return null;
			ObjectDocumentVO vo = new ObjectDocumentVO();
			vo.setObjectTypeId(objectTypeId);
			vo.setObjectId(rs.getString("OBJECT_ID"));
			vo.setObjectDocId(rs.getString("DOC_ID"));
			vo.setObjectDocName(rs.getString("DOC_NAME"));
			vo.setObjectDocType(rs.getString("DOC_TYPE"));
			vo.setObjectDocOwner(rs.getString("DOC_OWNER"));
			vo.setObjectDocObject(rs.getString("DOC_OBJECT"));
			vo.setDocumentLink(rs.getString("DOC_LINK"));
			return vo;
		} catch (SQLException e) {
			logger.error("Exception Occured in getProjectOrMappingDocument", e);
			return null;
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}

	/** The active environment of a system, loaded from the repository. */
	public static DBEnvironment loadEnvironment(int systemId, String environmentName, String environmentId) {
		// The environment id must be decimal text: null or other text throws
		// NumberFormatException. Only systemId and the parsed id reach the load.
		return DatabaseUtil.loadActiveEnvironmentSchema(systemId, Integer.parseInt(environmentId));
	}

	// ------------------------------------------------------------------ roles groups

	/** True when a roles group with this id exists and is enabled. */
	public static boolean isRoleGroupExistsAndEnabled(String roleGroupId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, Q + "isrolegroupexistsandenabled");
			pstmt.setString(1, roleGroupId);
			rs = pstmt.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			logger.error("Exception Occured in isRoleGroupExistsAndEnabled", e);
			return false;
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}

	// ------------------------------------------------------------------ SDI classifications and key values of environments

	/**
	 * The SDI classifications of an environment (object type SM_ENVIRONMENT), of its tables
	 * (SM_TABLE) or of its columns (SM_COLUMN): object id -> list of SDIAssociation. Runs on the
	 * caller's connection, left open when keepConnectionOpen.
	 */
	public static HashMap<Integer, List<SDIAssociation>> loadSdiByObjectTypeId(int environmentId, int objectTypeId, Connection connection,
			boolean keepConnectionOpen) {
		HashMap<Integer, List<SDIAssociation>> map = new HashMap<>();
		String key;
		// AMMObjectTypes ids are compared as text. Every type other than table or column, not only
		// SM_ENVIRONMENT, reads the environment query.
		if (String.valueOf(objectTypeId).equals(AMMObjectTypes.SM_TABLE_ID))
			key = Q + "loadtablesdi";
		else if (String.valueOf(objectTypeId).equals(AMMObjectTypes.SM_COLUMN_ID))
			key = Q + "loadcolumnsdi";
		else
			key = Q + "loadenvironmentsdi";
		Connection con = connection;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// A connection opened here is always released below, whatever keepConnectionOpen says.
			// A caller's connection stays open only when keepConnectionOpen is true.
			if (con == null)
				con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, key);
			// Parameter order: object type first, environment second.
			pstmt.setInt(1, objectTypeId);
			pstmt.setInt(2, environmentId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				SDIAssociation association = new SDIAssociation();
				association.setObjectId(rs.getInt("OBJECT_ID"));
				association.setObjectTypeId(objectTypeId);
				association.setSdiClassId(rs.getInt("SDI_CLASS_ID"));
				association.setSdiClassName(rs.getString("SDI_CLASS_NAME"));
				association.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
				association.setSdiColor(rs.getString("SDI_COLOR"));
				map.computeIfAbsent(rs.getInt("OBJECT_ID"), k -> new ArrayList<>()).add(association);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in loadSdiByObjectTypeId", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt);
			if (connection == null || !keepConnectionOpen)
				ADSConnectionPool.release(con);
		}
		return map;
	}

	/**
	 * Removes the key values of the environment's tables (SM_TABLE) or columns (SM_COLUMN) that
	 * are no longer valid (VALID = 0 after a scan). Runs on the caller's connection, left open
	 * when keepConnectionOpen.
	 */
	public static int deleteInvalidEnvironmentKeyValues(String objectTypeId, int environmentId, Connection connection,
			boolean keepConnectionOpen) {
		// Every object type other than SM_COLUMN deletes table key values.
		String key = AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId) ? Q + "deleteinvalidcolumnkeyvalues" : Q + "deleteinvalidtablekeyvalues";
		return DatabaseUtil.executeUpdate(key, connection, keepConnectionOpen, objectTypeId, String.valueOf(environmentId));
	}

	// ------------------------------------------------------------------ mappings

	/** The source extract SQL of a mapping (MAPPING_DETAILS.SOURCE_EXTRACT_QUERY); "" when none. */
	public String getExtractSql(int mapId) {
		String sql = readString(Q + "getextractsql", mapId);
		// No row, a NULL column or an SQL failure all give "".
		return sql == null ? "" : sql;
	}

	/** "true" when the mapping's rows read from more than one source table, else "false". */
	public String isMultiSource(int mapId) {
		String count = readString(Q + "countmapsourcetables", mapId);
		// No row gives "false". Otherwise the first column must parse as an int, and only a count
		// of 2 or more gives "true".
		return String.valueOf(count != null && Integer.parseInt(count) > 1);
	}

	/** Clears the target side of the given mapping rows (MAP_SEQ_ID); returns the rows changed. */
	public int clearMappingTargetDetails(List<?> mapSequenceIds) {
		return updateMapRows(Q + "clearmappingtargetdetails", mapSequenceIds);
	}

	/** Clears the source side of the given mapping rows (MAP_SEQ_ID); returns the rows changed. */
	public int clearMappingSourceDetails(List<?> mapSequenceIds) {
		return updateMapRows(Q + "clearmappingsourcedetails", mapSequenceIds);
	}

	/** Clears both sides of the given mapping rows (MAP_SEQ_ID); returns the rows changed. */
	public int clearMappingSourceNTargetDetails(List<?> mapSequenceIds) {
		// The result is not a row count: it is the number of ids given when either update changed
		// at least one row, else 0. For example, three ids whose source clear changed 3 rows and
		// target clear 0 rows gives 3.
		return updateMapRows(Q + "clearmappingsourcedetails", mapSequenceIds)
				+ updateMapRows(Q + "clearmappingtargetdetails", mapSequenceIds) > 0 ? mapSequenceIds.size() : 0;
	}

	private static int updateMapRows(String queryKey, List<?> mapSequenceIds) {
		if (mapSequenceIds == null || mapSequenceIds.isEmpty())
			return 0;
		Connection con = null;
		PreparedStatement pstmt = null;
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, queryKey);
			// One statement is reused for every id, with only its parameter rebound.
			for (Object id : mapSequenceIds) {
				// Each id is trimmed text parsed as an int. A non-numeric id throws
				// NumberFormatException, which the SQLException handler does not catch. After an
				// SQL failure, the rows already updated still count in the result.
				pstmt.setInt(1, Integer.parseInt(String.valueOf(id).trim()));
				count += pstmt.executeUpdate();
			}
		} catch (SQLException e) {
			logger.error("Exception Occured while running " + queryKey, e);
		} finally {
			ADSConnectionPool.release(pstmt, con);
		}
		return count;
	}

	private static String readString(String queryKey, int id) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(con, queryKey);
			pstmt.setInt(1, id);
			rs = pstmt.executeQuery();
			// Only the first column of the first row is read, and further rows are ignored. Null
			// stands both for no row and for an SQL failure.
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			logger.error("Exception Occured while running " + queryKey, e);
			return null;
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}

}
