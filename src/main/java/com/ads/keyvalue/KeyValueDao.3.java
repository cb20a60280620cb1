package com.ads.keyvalue;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods here log failures and return empty or null defaults, except the getKeyIds overloads that
 * rethrow DaoException. Every connection, statement and result set taken from ADSConnectionPool is
 * released in a finally block.
 */
public class KeyValueDao {

	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	/**
	 * Builds object type id -> object id -> kv id -> value. A null id list is skipped. A
	 * non-numeric id fails Integer.valueOf and is logged, and the map filled so far is returned.
	 */
	public Map<String, Map<String, Map<String, String>>> getKeyValues(Map<String, List<String>> mapObjectTypeIdListObjectId) {
		Map<String, Map<String, Map<String, String>>> map = new HashMap<>();
		try {
			for (Map.Entry<String, List<String>> entry : mapObjectTypeIdListObjectId.entrySet()) {
				String objectTypeId = entry.getKey();
				List<String> objectId = entry.getValue();

				if (objectId != null) {
					Map<Integer, List<KeyValue>> osObjKeyValMap = getAllKeyValues(objectTypeId, objectId.stream().map(Integer::valueOf).collect(Collectors.toList()));
					for (Map.Entry<Integer, List<KeyValue>> kvEntry : osObjKeyValMap.entrySet()) {
						List<KeyValue> kvsList = kvEntry.getValue();

						for (KeyValue keyValue : kvsList) {
							Map<String, Map<String, String>> map1 = map.get(objectTypeId);
							if (map1 == null) {
								map1 = new HashMap<>();
							}
							Map<String, String> map2 = map1.get(keyValue.getObjectId());
							if (map2 == null)
								map2 = new HashMap<>();
							map2.put(keyValue.getId() + "", keyValue.getValue());
							map1.put(keyValue.getObjectId(), map2);
							map.put(objectTypeId, map1);
						}
					}

				}

			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method getKeyValues ", e);
		}
		return map;
	}

	/**
	 * Returns the key value ids of the given key names of an object, grouped by
	 * key name.
	 */
	@SneakyThrows
	public Map<String, List<String>> getKeyIds(List<String> keys, String objectTypeId, String objectId) {

		Connection con = null;
		PreparedStatement pStmt = null;
		ResultSet resSet = null;
		StringBuilder keyname = new StringBuilder();
		Map<String, List<String>> retMap = new HashMap<>();
		try {

			con = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.ads.keyvalue.getkeyvaluewithkeyname");
			keyname.append(" AND KEY_NAME IN (");
			keys.stream().forEach(key -> keyname.append("?,"));
			// Swaps the trailing comma for ')', so three keys give " AND KEY_NAME IN (?,?,?)".
			// keys must not be empty: with no comma, lastIndexOf returns -1 and replace throws
			// StringIndexOutOfBoundsException, which the SQLException handler does not catch.
			keyname.replace(keyname.lastIndexOf(","), keyname.lastIndexOf(",") + 1, ")");
			query += keyname;

			pStmt = con.prepareStatement(query);
			// The first two placeholders take the object id and then the object type id, and key
			// names start at index 3. The overload without keys binds these two in the opposite
			// order to match its own query.
			pStmt.setString(1, objectId);
			pStmt.setString(2, objectTypeId);
			int paramIndex = 3;
			for (String key : keys) {
				pStmt.setString(paramIndex++, key);
			}
			resSet = pStmt.executeQuery();
			while (resSet.next()) {
				List<String> values = retMap.get(resSet.getString("KEY_NAME"));
				if (values == null)
					values = new ArrayList<>();
				values.add(resSet.getInt("KV_ID") + "");
				retMap.put(resSet.getString("KEY_NAME"), values);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyIds ", e);
			throw new DaoException("Exception Occured during Method getKeyIds ");
		} finally {
			ADSConnectionPool.release(resSet, pStmt, con);
		}

		return retMap;
	}

	/**
	 * Returns, per object id, the ids of the key values whose key matches the
	 * given key, ignoring case.
	 */
	@SneakyThrows
	public Map<String, List<String>> getKeyIds(String key, String objectTypeId, List<String> objectId) {
		Map<String, List<String>> retMap = new HashMap<>();
		try {
			// Any failure, including a non-numeric object id or a null key, is rethrown as
			// DaoException. Objects with no matching key are absent from the result.
			Map<Integer, List<KeyValue>> osObjKeyValMap = getAllKeyValues(objectTypeId, objectId.stream().map(Integer::valueOf).collect(Collectors.toList()));
			for (Map.Entry<Integer, List<KeyValue>> entry : osObjKeyValMap.entrySet()) {
				Integer objId = entry.getKey();
				List<KeyValue> kvList = entry.getValue();
				for (KeyValue kv : kvList) {
					if (key.equalsIgnoreCase(kv.getKey())) {
						List<String> values = retMap.get(String.valueOf(objId));
						if (values == null)
							values = new ArrayList<>();
						values.add(String.valueOf(kv.getId()));
						retMap.put(String.valueOf(objId), values);
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Method getKeyIds ", e);
			throw new DaoException("Exception Occured during Method getKeyIds ");
		}
		return retMap;
	}

	@SneakyThrows
	public static Map<String, List<String>> getKeyIds(String objectTypeId, String objectId) {

		Connection con = null;
		PreparedStatement pStmt = null;
		ResultSet resSet = null;
		Map<String, List<String>> retMap = new HashMap<>();
		try {

			con = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.getkeyvaluereturnmap");
			pStmt.setString(1, objectTypeId);
			pStmt.setString(2, objectId);
			resSet = pStmt.executeQuery();

			while (resSet.next()) {
				List<String> values = retMap.get(resSet.getString("KEY_NAME"));
				if (values == null)
					values = new ArrayList<>();
				values.add(resSet.getInt("KV_ID") + "");
				retMap.put(resSet.getString("KEY_NAME"), values);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyIds ", e);
			throw new DaoException("Exception Occured during Method getKeyIds ");
		} finally {
			ADSConnectionPool.release(resSet, pStmt, con);
		}

		return retMap;
	}

	public static Map<String, Map<String, Map<String, List<String>>>> getKeyIds(Map<String, List<String>> mapObjectTypeIdListObjectId) {
		Map<String, Map<String, Map<String, List<String>>>> map = new HashMap<>();
		KeyValueDao kDao = new KeyValueDao();
		try {
			for (Map.Entry<String, List<String>> entry : mapObjectTypeIdListObjectId.entrySet()) {
				String objectTypeId = entry.getKey();
				List<String> icudsObjectId = entry.getValue();
				if (icudsObjectId != null && !icudsObjectId.isEmpty()) {
					Map<Integer, List<KeyValue>> sMap = kDao.getAllKeyValues(objectTypeId, icudsObjectId.stream().map(Integer::valueOf).collect(Collectors.toList()));

					Map<String, Map<String, List<String>>> sOSMap = new HashMap<>();
					for (Map.Entry<Integer, List<KeyValue>> e : sMap.entrySet()) {
						List<KeyValue> s = e.getValue();
						Map<String, List<String>> sObjMap = new HashMap<>();
						for (KeyValue ts : s) {
							// Only the last kv id for each key name is kept, because put replaces
							// earlier ones; the other getKeyIds overloads collect every id. The
							// list from Arrays.asList is fixed-size, so callers cannot add to it.
							sObjMap.put(ts.getKey(), Arrays.asList(ts.getId() + ""));
						}
						// Object ids are already unique keys of sMap, so putIfAbsent never skips
						// an entry here.
						sOSMap.putIfAbsent(e.getKey() + "", sObjMap);
					}

					map.put(objectTypeId, sOSMap);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method getKeyIds ", e);
		}
		return map;

	}

	public String[] getObjectIDAndObjectTypeIdWithKVId(String kvid) {
		Connection con = null;
		PreparedStatement pStmt = null;
		ResultSet resSet = null;
		String[] values = new String[2];
		try {
			con = ADSConnectionPool.getConnection();
			String kvidTemp = kvid;
			// Strips one pair of enclosing parentheses, so "(42)" is looked up as "42". A value
			// with a parenthesis on only one side is used unchanged.
			if (kvid != null && kvid.indexOf('(') == 0 && kvid.lastIndexOf(')') == kvid.length() - 1) {
				kvidTemp = new StringBuilder().append(kvid.substring(kvid.indexOf('(') + 1, kvid.lastIndexOf(')'))).toString();
			}
			pStmt = SqlQueryLoader.prepareStatement(con, "com.ads.keyval.selectobjidobjtypewithkvid");
			pStmt.setString(1, kvidTemp);
			resSet = pStmt.executeQuery();
			// Only the first row is read. If nothing matches or an error is logged, both slots
			// stay null.
			if (resSet.next()) {
				values[0] = resSet.getString("OBJECT_TYPE_ID");
				values[1] = resSet.getString("OBJECT_ID");
			}
		} catch (Exception e) {
			logger.error(new StringBuilder().append("Exception Occured during Method getObjectIDAndObjectTypeIdWithKVid with kvId :")
					.append(ApplicationUtil.replaceCLRFString(kvid)).toString(), e);
		} finally {
			ADSConnectionPool.release(resSet, pStmt, con);
		}

		return values;
	}

	public String getAllKeyValIdsByMaster(String objectIds, String objectType) {

		Connection con = null;
		PreparedStatement pStmt = null;
		ResultSet resSet = null;
		StringBuilder buffer = new StringBuilder();
		try {
			con = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(con, "com.ads.masterbag.dao.getMasterkvidsbytype");

			pStmt.setString(1, objectIds);
			pStmt.setString(2, objectType);
			// The query uses the same object type five times, in placeholders 2 to 6. objectIds is
			// bound as one string and is not split.
			pStmt.setString(3, objectType);
			pStmt.setString(4, objectType);
			pStmt.setString(5, objectType);
			pStmt.setString(6, objectType);

			resSet = pStmt.executeQuery();
			while (resSet.next()) {
				buffer.append(resSet.getString(1)).append(',');

			}

		} catch (Exception e) {
			logger.error("Exception Occured during Method getAllKeyValIdsByMaster with objectIds :" + ApplicationUtil.replaceCLRFString(objectIds) + " and objectType: " + ApplicationUtil.replaceCLRFString(objectType), e);
		} finally {
			ADSConnectionPool.release(resSet, pStmt, con);
		}

		// Rows 7 and 9 give "7,9". No rows, or any logged error, give "".
		if (buffer.length() > 0)
			return buffer.substring(0, buffer.length() - 1);
		else
			return "";
	}

	public String getAllKeyValIdsByMaster(String masterID) {

		Connection con = null;
		CallableStatement callstmt = null;
		ResultSet resSet = null;
		StringBuilder buffer = new StringBuilder();
		try {
			con = ADSConnectionPool.getConnection();

			String query = SqlQueryLoader.getQuery("com.ads.masterbag.dao.getMasterkvids");
			// Turns the comma-separated masterID into a quoted SQL list for %OBJECTIDS%, so "a,b"
			// becomes "'a','b'". Single quotes are doubled before the commas are expanded, so the
			// quotes added for the list are not doubled themselves. A null masterID throws here,
			// and the method then returns "".
			query = query.replace("%OBJECTIDS%", new StringBuilder().append("'").append(masterID.replace("'", "''").replace(",", "','")).append("'").toString());
			Map<String, Object> resultMap = ApplicationUtil.executeQuery(con, query);
			resSet = (ResultSet) resultMap.get("ResultSet");
			callstmt = (CallableStatement) resultMap.get("CallableStatement");
			while (resSet.next()) {
				buffer.append(resSet.getString(1)).append(',');

			}

		} catch (Exception e) {
			logger.error("Exception Occured during Method getAllKeyValIdsByMaster with MasterID :" + ApplicationUtil.replaceCLRFString(masterID), e);
		} finally {
			ADSConnectionPool.release(resSet, callstmt, con);
		}

		if (buffer.length() > 0)
			return buffer.substring(0, buffer.length() - 1);
		else
			return "";
	}

	public RequestStatus insertKeyValuesVo(List<KeyValue> keyValuesVos) {
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pStmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(con, "com.ads.masterbag.Insertkeyvalue");
			// One timestamp is taken for the whole batch and used as both the created and the
			// modified date.
			Timestamp createDate = CommonDao.getDateTime();
			for (KeyValue keyValuesVo : keyValuesVos) {
				pStmt.setString(1, keyValuesVo.getKey());
				pStmt.setString(2, keyValuesVo.getValue());
				pStmt.setString(3, keyValuesVo.getObjectTypeId());
				pStmt.setString(4, keyValuesVo.getObjectId());
				pStmt.setString(5, "1");
				pStmt.setString(6, keyValuesVo.getUIType().toString());
				pStmt.setString(7, keyValuesVo.getKeyStyle());
				pStmt.setString(8, keyValuesVo.getValueStyle());
				pStmt.setFloat(9, keyValuesVo.getOrder());
				pStmt.setString(10, keyValuesVo.getComponent());
				pStmt.setString(11, keyValuesVo.getDefaultValue());
				pStmt.setBoolean(12, keyValuesVo.isPublished());
				pStmt.setBoolean(13, keyValuesVo.isSystemBased());
				pStmt.setInt(14, keyValuesVo.getDisplayPolicy());
				pStmt.setString(15, keyValuesVo.getRegularExpression());
				pStmt.setBoolean(16, keyValuesVo.getMandatory());
				pStmt.setBoolean(17, keyValuesVo.isEnabled());
				pStmt.setInt(18, keyValuesVo.getFieldLength());
				pStmt.setInt(19, keyValuesVo.getProcessingOrder());
				pStmt.setInt(20, keyValuesVo.getVisibility());
				pStmt.setInt(21, keyValuesVo.getLoadonStartup());
				pStmt.setString(22, keyValuesVo.getValueRefId());
				pStmt.setString(23, (keyValuesVo.getAuditHistory() == null ? "" : keyValuesVo.getAuditHistory().getCreatedBy()));
				pStmt.setTimestamp(24, createDate);
				pStmt.setString(25, (keyValuesVo.getAuditHistory() == null ? "" : keyValuesVo.getAuditHistory().getCreatedBy()));
				pStmt.setTimestamp(26, createDate);
				pStmt.setString(27, keyValuesVo.getDescription());
				pStmt.setInt(28, keyValuesVo.getFormProperty());
				pStmt.setInt(29, keyValuesVo.getGridProperty());
				pStmt.setInt(30, keyValuesVo.getPivoTable());
				pStmt.setInt(31, keyValuesVo.getDiscoverAssetProperty());
				pStmt.addBatch();
			}
			// An empty list executes nothing and returns a status with success left unset. A null
			// UI type throws NullPointerException out of the method, since only SQLException is
			// caught.
			if (keyValuesVos.isEmpty() == false) {
				pStmt.executeBatch();
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Key Values inserted successfully");
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during insertKeyValuesVo method", e);
		} finally {
			ADSConnectionPool.release(null, pStmt, con);
		}
		return requestStatus;
	}

	public RequestStatus insertBGMKeyValues(JSONArray jsonArray, String currentUser) {
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pInsertStmt = null;
		PreparedStatement pUpdateStmt = null;
		Timestamp createDate = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pInsertStmt = SqlQueryLoader.prepareStatement(con, "com.ads.bgm.insertbgmkeyvaluepair");
			pUpdateStmt = SqlQueryLoader.prepareStatement(con, "com.ads.bgm.updatebgmkeyvaluepair");
			for (int i = 0; i < jsonArray.length(); i++) {
				// An id of "0" marks a new row to insert; any other id updates the row with that
				// id. Each row runs as its own executeUpdate, so rows before a failing one have
				// already been sent.
				if ("0".equalsIgnoreCase(jsonArray.getJSONObject(i).getString("id"))) {
					pInsertStmt.setString(1, jsonArray.getJSONObject(i).getString("text"));
					pInsertStmt.setString(2, jsonArray.getJSONObject(i).getString("value"));
					pInsertStmt.setString(3, jsonArray.getJSONObject(i).getString("objectTypeId"));
					pInsertStmt.setString(4, jsonArray.getJSONObject(i).getString("objectId"));
					pInsertStmt.setString(5, "1");
					pInsertStmt.setString(6, ("ON".equalsIgnoreCase(jsonArray.getJSONObject(i).getString("isPublished")) ? "1" : "0"));
					// The insert writes isSystemBased as given (for example "true"), while the
					// update maps "true" to "1" and anything else to "0".
					pInsertStmt.setString(7, String.valueOf(jsonArray.getJSONObject(i).get("isSystemBased")));
					pInsertStmt.setString(8, String.valueOf(jsonArray.getJSONObject(i).get("kvOrder")));
					pInsertStmt.setString(9, ExtendedProperty.UIType.TEXTBOX.toString());
					pInsertStmt.setString(10, new StringBuilder().append(KeyValue.DisplayPolicy.parse(KeyValue.DisplayPolicy.CONSOLIDATE.name())).toString());
					pInsertStmt.setString(11, currentUser);
					pInsertStmt.setTimestamp(12, createDate);
					pInsertStmt.setString(13, currentUser);
					pInsertStmt.setTimestamp(14, createDate);
					pInsertStmt.executeUpdate();
				} else {
					pUpdateStmt.setString(1, jsonArray.getJSONObject(i).getString("text"));
					pUpdateStmt.setString(2, jsonArray.getJSONObject(i).getString("value"));
					pUpdateStmt.setString(3, jsonArray.getJSONObject(i).getString("objectTypeId"));
					pUpdateStmt.setString(4, jsonArray.getJSONObject(i).getString("objectId"));
					pUpdateStmt.setString(5, "1");
					pUpdateStmt.setString(6, ("ON".equalsIgnoreCase(jsonArray.getJSONObject(i).getString("isPublished")) ? "1" : "0"));
					pUpdateStmt.setString(7, ("true".equalsIgnoreCase(jsonArray.getJSONObject(i).getString("isSystemBased")) ? "1" : "0"));
					pUpdateStmt.setString(8, jsonArray.getJSONObject(i).getString("kvOrder"));
					pUpdateStmt.setString(9, currentUser);
					pUpdateStmt.setTimestamp(10, createDate);
					pUpdateStmt.setString(11, jsonArray.getJSONObject(i).getString("id"));
					pUpdateStmt.executeUpdate();
				}
			}

			// Success is set only after every row has run. SQL and JSON errors leave it false, and
			// other runtime exceptions leave the method.
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Key Values inserted successfully");

		} catch (SQLException | JSONException e) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured during insertBGMKeyValues method", e);
		} finally {
			// Both statements are released before the connection, which is released last together
			// with the insert statement.
			ADSConnectionPool.release(pUpdateStmt);
			ADSConnectionPool.release(null, pInsertStmt, con);
		}
		return requestStatus;
	}

	/**
	 * Returns the system id, system name, environment name, table name and
	 * column name of a column, joined with ':'.
	 */
	public String getSystemColumnTableDataForColumnId(String columnId) {

		Connection con = null;
		PreparedStatement pStmt = null;
		String retStr = "";
		ResultSet resultSet = null;
		try {
			con = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(con, "com.ads.bgm.getsystemcolumntabledataforcolumnid");
			pStmt.setString(1, columnId);
			resultSet = pStmt.executeQuery();
			while (resultSet.next()) {
				// Only the first row is used, and null columns appear as "null", for example
				// "12:SYS:DEV:null:NAME". No row or a SQL error gives "".
				retStr = resultSet.getString("SYSTEM_ID") + ":" + resultSet.getString("SYSTEM_NAME") + ":" + resultSet.getString("SYSTEM_ENVIRONMENT_NAME") + ":" + resultSet.getString("TABLE_NAME") + ":" + resultSet.getString("COLUMN_NAME");
				break;
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in getSystemColumnTableDataForColumnId", e);
		} finally {
			ADSConnectionPool.release(resultSet, pStmt, con);
		}
		return retStr;
	}

	/**
	 * Returns the metadata id of a table when nodeType is TABLE, otherwise the
	 * metadata id of the column in table tabName.
	 */
	public String getMetadataId(String environmentId, String nodeType, String name, String tabName) {

		Connection con = null;
		PreparedStatement pStmt = null;
		String metadataId = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Any nodeType other than TABLE, including null, takes the column query and needs
			// tabName. null is returned when nothing matches or on a SQL error.
			if ("TABLE".equalsIgnoreCase(nodeType)) {
				pStmt = SqlQueryLoader.prepareStatement(con, "com.ads.sm.gettablemetadataid");
				pStmt.setString(1, environmentId);
				pStmt.setString(2, name);
			} else {
				pStmt = SqlQueryLoader.prepareStatement(con, "com.ads.sm.getcolumnmetadataid");
				pStmt.setString(1, environmentId);
				pStmt.setString(2, name);
				pStmt.setString(3, tabName);
			}
			rs = pStmt.executeQuery();
			if (rs.next()) {
				metadataId = rs.getString(1);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in tabid", e);
		} finally {
			ADSConnectionPool.release(rs, pStmt, con);
		}
		return metadataId;
	}

	/**
	 * Builds an ordered map from the id and value of each entry of a JSON
	 * array.
	 */
	public Map<String, String> formatTestCaseKeyValues(String jsonKeyValues) {
		Map<String, String> testcasekeyValuemap = new LinkedHashMap<>();
		try {

			JSONArray jsonArray = new JSONArray(jsonKeyValues);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonobject = jsonArray.getJSONObject(i);
				// Non-string ids and values go through String.valueOf. A repeated id keeps its
				// first position but takes the later value. Invalid JSON returns what was read so
				// far.
				testcasekeyValuemap.put(String.valueOf(jsonobject.get("id")), String.valueOf(jsonobject.get("value")));
			}
		} catch (JSONException e) {
			logger.error("Exception Occured in formatTestCaseKeyValues", e);
		}
		return testcasekeyValuemap;

	}

	/**
	 * Adds the key values with sorting enabled.
	 */
	public RequestStatus addKeyValue(List<LinkedHashMap<String, String>> mapkeyvaluesslist, String objectId, String objecttypeId, String userId) {
		return addKeyValue(mapkeyvaluesslist, objectId, objecttypeId, userId, true);
	}
}
