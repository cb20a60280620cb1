package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.security.KeyValueManager;
import com.security.SqlQueryLoader;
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueDao {

	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	private static final String ESCAPE_CHARACTERS[] = { "&", "<", ">", "\"", "'" };
	private static final String escapedChars[] = { "&amp;", "&lt;", "&gt;", "&quot;", "&apos;" };

	private UserDetails userDetails = null;

	public KeyValueDao() {
	}

	public KeyValueDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Keeps only the first element for each key, so one predicate must serve a single stream. A
	 * null key throws NullPointerException, because ConcurrentHashMap rejects null keys.
	 */
	public static <T> Predicate<T> distinctByKey(Function<? super T, ?> keyExtractor) {
		final Set<Object> seen = ConcurrentHashMap.newKeySet();
		return t -> seen.add(keyExtractor.apply(t));
	}

	public boolean addKeyValue(String proaddkeyvalues, String nodeid, String objecttypeId, String userId) {

		Connection connection = null;
		PreparedStatement ptmt = null;
		List<LinkedHashMap<String, String>> keyvalue = null;

		// The parser stops at the first malformed element and still returns the elements parsed
		// before it, so those rows are inserted and true is returned. Input that is not a JSON
		// array inserts nothing and still returns true.
		keyvalue = addKeyValues(proaddkeyvalues);
		Timestamp now = CommonDao.getDateTime();

		try {
			connection = ADSConnectionPool.getConnection();
			ptmt = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.proinsertkeyvalue");

			for (int i = 0; i < keyvalue.size(); i++) {
				String key = (String) keyvalue.get(i).get("key");
				// Keys longer than 300 characters are cut to their first 300.
				if (key.length() > 300)
					key = key.substring(0, 300);
				ptmt.setString(1, key);
				ptmt.setString(2, (String) keyvalue.get(i).get("value"));
				ptmt.setString(3, objecttypeId);
				ptmt.setString(4, nodeid);
				ptmt.setString(5, "1");
				ptmt.setString(6, (String) keyvalue.get(i).get("type"));
				ptmt.setString(7, (String) keyvalue.get(i).get("keystyle"));
				ptmt.setString(8, (String) keyvalue.get(i).get("valuestyle"));
				// A non-numeric order throws NumberFormatException, which is not caught here.
				ptmt.setInt(9, Integer.parseInt((String) keyvalue.get(i).get("catOptionOrder")));
				ptmt.setString(10, (String) keyvalue.get(i).get("component"));
				ptmt.setString(11, (String) keyvalue.get(i).get("defaultValue"));
				ptmt.setString(12, (String) keyvalue.get(i).get("pref_type"));
				ptmt.setString(13, userId);
				ptmt.setTimestamp(14, now);
				ptmt.setString(15, userId);
				ptmt.setTimestamp(16, now);

				ptmt.addBatch();
			}
			// An empty batch is never executed.
			if (!keyvalue.isEmpty())
				ptmt.executeBatch();

		} catch (SQLException e) {
			logger.error("Exception Occured during Method addkeyvalue ", e);
			return false;
		} finally {
			ADSConnectionPool.release(null, ptmt, connection);
		}
		return true;
	}

	@SneakyThrows
	public List<KeyValue> retrieveKeyValue(String nodeid, String objecttypeId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> keyvalues = new ArrayList<KeyValue>();

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.sm.getkeyvalue");
			ps.setString(1, nodeid);
			ps.setString(2, objecttypeId);

			rs = ps.executeQuery();

			while (rs.next()) {
				KeyValue keyvalue = new KeyValue();
				copyRowInto(rs, keyvalue);
				keyvalues.add(keyvalue);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Method retrievekeyvalue ", e);
			throw new DaoException("Exception Occured during Method retrievekeyvalue ");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return keyvalues;
	}

	public List<LinkedHashMap<String, String>> addKeyValues(String proaddkeyvalues) {

		List<LinkedHashMap<String, String>> keyvalue = new ArrayList<LinkedHashMap<String, String>>();
		JSONArray jsonArr = null;
		JSONObject jsonObj = null;
		LinkedHashMap<String, String> h = null;

		try {
			jsonArr = new JSONArray(proaddkeyvalues);
			for (int i = 0; i < jsonArr.length(); i++) {
				h = new LinkedHashMap<String, String>();
				jsonObj = jsonArr.getJSONObject(i);
				// id, key and value are required. A missing one throws JSONException and ends
				// parsing at this element. A JSON null becomes the text "null".
				h.put("id", String.valueOf(jsonObj.get("id")));
				h.put("key", String.valueOf(jsonObj.get("key")));
				h.put("value", String.valueOf(jsonObj.get("value")));
				h.put("type", (String) getValueOrDefault(jsonObj, "type", "Text Box"));
				h.put("description", (String) getValueOrDefault(jsonObj, "description", "Text Box"));
				// The default order is the 1-based position, so the third element gets "3".
				h.put("catOptionOrder", (String) getValueOrDefault(jsonObj, "catOptionOrder", String.valueOf((i + 1))));
				// comp is stored as JSON text, which is "{}" when comp is absent.
				h.put("component", ((JSONObject) getValueOrDefault(jsonObj, "comp", new JSONObject())).toString());
				h.put("keystyle", (String) getValueOrDefault(jsonObj, "keystyle", ""));
				h.put("valuestyle", (String) getValueOrDefault(jsonObj, "valuestyle", ""));
				String val = (String) getValueOrDefault(jsonObj, "defaultValue", "");
				h.put("defaultValue", val);

				// pref_type defaults to CONSOLIDATE and is stored as the string form of whatever
				// parse returns.
				String prefType = (String) getValueOrDefault(jsonObj, "pref_type",
						KeyValue.DisplayPolicy.CONSOLIDATE.name());
				String prefType1 = KeyValue.DisplayPolicy.parse(prefType) + "";
				h.put("pref_type", prefType1);
				keyvalue.add(h);

			}

		} catch (JSONException e) {
			logger.error("Exception Occured in method addKeyValues : {}", e.getMessage());
		}

		return keyvalue;

	}

	/**
	 * Any exception, including a missing key, yields the default. A key that is present with JSON
	 * null yields JSONObject.NULL, not the default.
	 */
	private static Object getValueOrDefault(JSONObject json, String key, Object defaultValue) {

		try {
			return json.get(key);
		} catch (Exception e) {
			return defaultValue;
		}

	}

	/**
	 * This is a reduced form of addKeyValues. kid is added only when present, and the same
	 * truncating-on-error behaviour applies.
	 */
	public List<LinkedHashMap<String, String>> updateKeyValue(String proupdatekeyvalues) {

		List<LinkedHashMap<String, String>> keyvalue = new ArrayList<LinkedHashMap<String, String>>();
		JSONArray jsonArr = null;
		JSONObject jsonObj = null;
		LinkedHashMap<String, String> h = null;

		try {
			jsonArr = new JSONArray(proupdatekeyvalues);
			for (int i = 0; i < jsonArr.length(); i++) {
				h = new LinkedHashMap<String, String>();
				jsonObj = jsonArr.getJSONObject(i);
				h.put("id", String.valueOf(jsonObj.get("id")));
				h.put("key", String.valueOf(jsonObj.get("key")));
				h.put("value", String.valueOf(jsonObj.get("value")));
				if (jsonObj.has("kid"))
					h.put("kid", String.valueOf(jsonObj.get("kid")));
				h.put("type", (String) getValueOrDefault(jsonObj, "type", "Text Box"));
				h.put("description", (String) getValueOrDefault(jsonObj, "description", "Text Box"));
				keyvalue.add(h);
			}
		} catch (JSONException e) {
			logger.error("Exception Occured in method updateKeyValue : {}", e.getMessage());
		}

		return keyvalue;

	}

	public boolean updateExtendedKeyValues(String updateExtendedValues, String loginid) {
		Connection connection = null;
		PreparedStatement ptmt = null;
		List<LinkedHashMap<String, String>> keyvalue = null;
		int i = 0;

		keyvalue = updateKeyValue(updateExtendedValues);
		try {
			connection = ADSConnectionPool.getConnection();
			Timestamp now = CommonDao.getDateTime();
			ptmt = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.mapupdatetablekeyvalue");

			// Rows are executed one at a time, so the rows before a failing one have already been
			// updated when false is returned. A row without kid binds SQL NULL as its last
			// parameter.
			for (int j = 0; j < keyvalue.size(); j++) {
				// each row binds the same five parameters again
				i = 0;
				ptmt.setString(++i, (String) keyvalue.get(j).get("key"));
				ptmt.setString(++i, (String) keyvalue.get(j).get("value"));
				ptmt.setString(++i, loginid);
				ptmt.setTimestamp(++i, now);
				ptmt.setString(++i, (String) keyvalue.get(j).get("kid"));
				ptmt.executeUpdate();
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Method updateaddkey ", e);
			return false;
		} finally {
			ADSConnectionPool.release(null, ptmt, connection);
		}

		return true;
	}

	public void newVersion(List<KeyValue> keyvalue, String objectId, String loginId) {

		Connection con = null;
		PreparedStatement ptmt = null;

		try {
			con = ADSConnectionPool.getConnection();
			Timestamp now = CommonDao.getDateTime();
			ptmt = SqlQueryLoader.prepareStatement(con, "com.ads.masterbag.Insertkeyvalue");

			for (KeyValue key : keyvalue) {
				ptmt.setString(1, key.getKey());
				ptmt.setString(2, key.getValue());
				ptmt.setString(3, key.getObjectTypeId());
				ptmt.setString(4, objectId);
				ptmt.setString(5, "1");
				ptmt.setString(6, key.getUIType().toString());
				ptmt.setString(7, key.getKeyStyle());
				ptmt.setString(8, key.getValueStyle());
				ptmt.setFloat(9, key.getOrder());
				ptmt.setString(10, key.getComponent());
				ptmt.setString(11, key.getDefaultValue());
				ptmt.setBoolean(12, key.isPublished());
				ptmt.setBoolean(13, key.isSystemBased());
				ptmt.setInt(14, key.getDisplayPolicy());
				ptmt.setString(15, key.getRegularExpression());
				ptmt.setBoolean(16, key.getMandatory());
				ptmt.setBoolean(17, key.isEnabled());
				ptmt.setInt(18, key.getFieldLength());
				ptmt.setInt(19, key.getProcessingOrder());
				ptmt.setInt(20, key.getVisibility());
				ptmt.setInt(21, key.getLoadonStartup());
				ptmt.setString(22, key.getValueRefId());
				ptmt.setString(23, loginId);
				ptmt.setTimestamp(24, now);
				ptmt.setString(25, loginId);
				ptmt.setTimestamp(26, now);
				ptmt.setString(27, key.getDescription());
				ptmt.setInt(28, key.getFormProperty());
				ptmt.setInt(29, key.getGridProperty());
				ptmt.setInt(30, key.getPivoTable());
				ptmt.setInt(31, key.getDiscoverAssetProperty());
				ptmt.addBatch();
			}
			if (!keyvalue.isEmpty())
				ptmt.executeBatch();

			// Sub key values are inserted only after the parent batch has run, because their
			// object id is looked up from the parent's key, object id and type. Each recursion
			// level takes its own connection while the outer one is still held.
			if (!keyvalue.isEmpty()) {
				for (KeyValue keyValue : keyvalue) {
					List<KeyValue> subkv = keyValue.getKeyValues();
					if (subkv != null) {
						newVersion(subkv, getKvIdOnkeyNameObjectIdObjecttypeId(keyValue.getKey(), objectId,
								keyValue.getObjectTypeId()), loginId);
					}

				}
			}
		} catch (SQLException e) {
			// Errors are only logged. The caller cannot tell whether any rows or sub key values
			// were written.
			logger.error("Exception Occured during Method newversion ", e);
		} finally {
			ADSConnectionPool.release(null, ptmt, con);
		}

	}

	public void insertMapSpecKeyValue(Map<Integer, Integer> mapSeqMapForExndProp, String objectType,
			UserDetails userDetails) {
		try {
			// Each entry maps a source object id to a target object id. The source configuration
			// is read before the target's key values are deleted, so this also works when both ids
			// are the same. An exception stops the loop, and the entries already processed stay
			// applied.
			for (Map.Entry<Integer, Integer> entry : mapSeqMapForExndProp.entrySet()) {
				KeyValue newKeyValue = new KeyValue();
				newKeyValue.setObjectTypeId(objectType);
				KeyValueManager km = new KeyValueManager(userDetails);
				newKeyValue.setObjectId(entry.getKey() + "");
				newKeyValue.setFromParent(false);
				newKeyValue.setFormatRefValues(false);

				// To copy the keyValue Configuration of existing seqId to new seqId
				List<KeyValue> listOfConfigKeyValues = getKeyValueConfigForVersioning(newKeyValue);

				listOfConfigKeyValues.stream().forEach(kv -> {
					// Copies carry id 0 instead of the source ids. Entries with no master config
					// get their children moved into sub key values, also with id 0.
					kv.setId(0);
					if (kv.getMasterConfig() == null && kv.getKeyValues() != null && !kv.getKeyValues().isEmpty()) {
						kv.setSubKeyValues(kv.getKeyValues());
						kv.getSubKeyValues().stream().forEach(skv -> skv.setId(0));
					}
				});

				List<Integer> listOfObjectIds = new ArrayList<Integer>();
				listOfObjectIds.add(entry.getValue());
				deleteKeyValues(listOfObjectIds, objectType, null, false);

				newKeyValue.setObjectId(entry.getValue() + "");
				newKeyValue.setParentObjectId(entry.getValue() + "");
				newKeyValue.setObjectTypeId(objectType);
				km.insertOrUpdateKeyValueConfigLocal(newKeyValue, listOfConfigKeyValues);
			}
		} catch (Exception exe) {
			logger.error("Exception Occured during Method insertMapSpecKeyValue ", exe);
		}
	}

	// keeps only the entries whose key the query reports as a valid mapping row
	public Map<Integer, Integer> getValidMapSeqIds(Map<Integer, Integer> exisitngSeqIdsMap, Connection con) {
		PreparedStatement ptmt = null;
		ResultSet rs = null;
		Map<Integer, Integer> shiftedSeqIdsMap = new HashMap<Integer, Integer>();

		try {
			ptmt = SqlQueryLoader.prepareStatement(con, "com.ads.sm.getkeyvalueforvalidmapseqids");
			ptmt.setString(1, AMMObjectTypes.MM_MAPPING_ROW_ID);
			String coln = StringUtils.join(exisitngSeqIdsMap.keySet().iterator(), ",");
			ptmt.setString(2, coln);
			rs = ptmt.executeQuery();
			while (rs.next()) {
				// Maps to null if the query returns an OBJECT_ID that is not a key of the input
				// map.
				Integer exisitngSeqId = exisitngSeqIdsMap.get(rs.getInt("OBJECT_ID"));
				shiftedSeqIdsMap.put(rs.getInt("OBJECT_ID"), exisitngSeqId);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method getValidMapSeqIds", e);
		} finally {
			ADSConnectionPool.release(rs, ptmt);
		}

		return shiftedSeqIdsMap;
	}

	public boolean deleteSelectedRow(String kid) {
		Connection con = null;
		PreparedStatement ptmt = null;
		boolean isDeleted = false;

		try {
			con = ADSConnectionPool.getConnection();

			List<String> listOfKeyValueIds = new ArrayList<>();
			listOfKeyValueIds.add(kid);
			// Dependent rows are removed first. A non-numeric kid then throws
			// NumberFormatException after those deletes have already run.
			deleteKeyValueIds(listOfKeyValueIds, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);

			ptmt = SqlQueryLoader.prepareStatement(con, "com.ads.sm.deletekeyvalue");
			ptmt.setInt(1, Integer.parseInt(kid));
			int rs = ptmt.executeUpdate();
			if (rs > 0) {
				isDeleted = true;
			}
		} catch (SQLException exp) {
			logger.error("Exception Occured in deleteKeyvalue", exp);
			return false;
		} finally {
			ADSConnectionPool.release(null, ptmt, con);
		}

		return isDeleted;
	}

	public boolean deleteSelectedRowsWithSortingOrder(String kids, String parentObjectType, String parentObjectType1, String objectType, String aaid) {
		Connection con = null;
		PreparedStatement ptmt = null;
		List<String> listOfKeyValueIds = new ArrayList<>();

		try {
			con = ADSConnectionPool.getConnection();
			if (kids != null) {
				// Ids are taken only when the whole string is wrapped in parentheses, as in
				// "(4,7,9)", which gives "4", "7" and "9"; parts are not trimmed, so "(4, 7)"
				// yields " 7". Otherwise the list stays empty, yet the raw string is still bound
				// to the delete below.
				if (kids.indexOf('(') == 0 && kids.lastIndexOf(')') == (kids.length() - 1)) {
					kids = kids.substring(kids.indexOf('(') + 1, kids.lastIndexOf(')'));
					listOfKeyValueIds.addAll(Arrays.asList(kids.split(",")));
				}
			}

			deleteKeyValueIds(listOfKeyValueIds, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);

			ptmt = SqlQueryLoader.prepareStatement(con, "com.ads.sm.deletemultikeyvalue");
			ptmt.setString(1, kids);
			int rs = ptmt.executeUpdate();

			if (rs > 0) {
				// "-1" means there is no parent. Otherwise the parent row is found by a key name
				// of the form "<parentType>#<childType>", and the re-sort runs under that row's
				// KV_ID with ADS_KEY_VALUE_ID as the type. If no parent row matches, aaid keeps
				// the value passed in.
				if (!("-1").equals(parentObjectType)) {
					// The first statement is released before the variable is reused, so that it is
					// not leaked.
					ADSConnectionPool.release(ptmt);
					String str1 = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, parentObjectType);
					String str2 = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType);
					String keyName = String.join("#", str1, str2);
					ptmt = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.getparentkeyidwithkeyname");
					ptmt.setString(1, keyName);
					ptmt.setString(2, parentObjectType1);
					ptmt.setString(3, aaid);
					ptmt.setInt(4, 0);
					ResultSet rs1 = ptmt.executeQuery();
					if (rs1.next()) {
						aaid = rs1.getInt("KV_ID") + "";
					}

					ADSConnectionPool.release(rs1);
					objectType = AMMObjectTypes.ADS_KEY_VALUE_ID;
				}

				sortKeyValueOrder(aaid, objectType);
			}
			// Returns true even when no row was deleted, unlike deleteAllSelectedRows.
			return true;

		} catch (SQLException exp) {
			logger.error("Exception Occured in deleteKeyvalue", exp);
			return false;
		} finally {
			ADSConnectionPool.release(null, ptmt, con);
		}
	}

	/*
	 * Returns the KV_IDs of all key values with the given key name, each
	 * followed by a comma.
	 */
	public String getOptionsAndValsKVIDs(String kid) {
		Connection con = null;
		PreparedStatement ptmt = null;
		ResultSet rs = null;
		String ids = "";
		try {
			con = ADSConnectionPool.getConnection();
			// The parameter is matched against KEY_NAME. For example, ids 12 and 15 give "12,15,",
			// and no match gives "".
			ptmt = con.prepareStatement("SELECT KV_ID FROM ADS_KEY_VALUE WHERE KEY_NAME=?");
			ptmt.setString(1, kid);
			rs = ptmt.executeQuery();
			StringBuilder kvIDs = new StringBuilder();
			while (rs.next()) {
				kvIDs.append(rs.getString(1)).append(',');
			}
			ids = kvIDs.toString();

		} catch (SQLException exp) {
			logger.error("Exception Occured in getOptionsAndValsKVIDs", exp);

		} finally {
			ADSConnectionPool.release(rs, ptmt, con);
		}

		return ids;
	}

	/*
	 * Returns the ids of the key values stored under the given key value node,
	 * each followed by a comma.
	 */
	public String getListTypeOptionValsIDs(String kid) {
		Connection con = null;
		PreparedStatement ptmt = null;
		ResultSet rs = null;
		String ids = "";
		try {
			con = ADSConnectionPool.getConnection();
			ptmt = SqlQueryLoader.prepareStatement(con, "com.ads.masterbag.retrieveKeyValueOnNodeId");
			ptmt.setString(1, kid);
			// The object type is the literal table name ADS_KEY_VALUE.
			ptmt.setString(2, "ADS_KEY_VALUE");
			rs = ptmt.executeQuery();
			StringBuilder kvIDs = new StringBuilder();
			while (rs.next()) {
				kvIDs.append(rs.getString(1)).append(',');
			}
			ids = kvIDs.toString();

		} catch (SQLException exp) {
			logger.error("Exception Occured in getListTypeOptionValsIDs", exp);

		} finally {
			ADSConnectionPool.release(rs, ptmt, con);
		}
		return ids;
	}

	public boolean deleteAllSelectedRows(String kids) {

		Connection con = null;
		String[] strArr;
		PreparedStatement ptmt = null;
		boolean isDeleted = false;
		List<String> listOfKeyValueIds = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			if (kids != null) {
				if (kids.indexOf('(') == 0 && kids.lastIndexOf(')') == (kids.length() - 1)) {
					kids = kids.substring(kids.indexOf('(') + 1, kids.lastIndexOf(')'));
					strArr = kids.split(",");
					for (String str : strArr) {
						listOfKeyValueIds.add(str);
					}
				}
			}

			deleteKeyValueIds(listOfKeyValueIds, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);

			ptmt = SqlQueryLoader.prepareStatement(con, "com.ads.sm.deletemultikeyvalue");
			ptmt.setString(1, kids);
			int rs = ptmt.executeUpdate();
			if (rs > 0) {
				isDeleted = true;
			}
		} catch (SQLException exp) {
			logger.error("Exception Occured in deleteKeyvalue", exp);
			return false;
		} finally {
			ADSConnectionPool.release(null, ptmt, con);
		}
		return isDeleted;
	}

	public String getSystemNodeid(String parentid, String systemname) {
		Connection con = null;
		String result = null;
		PreparedStatement ptmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ptmt = SqlQueryLoader.prepareStatement(con, "com.ads.sm.getenvironmentid");
			ptmt.setString(1, parentid);
			ptmt.setString(2, systemname);
			rs = ptmt.executeQuery();

			// Only the first row counts; null is returned when there is no row or an error occurs.
			if (rs.next()) {
				result = rs.getString(1);
			}
		} catch (SQLException exp) {
			logger.error("Exception Occured in envid", exp);
			return result;
		} finally {
			ADSConnectionPool.release(rs, ptmt, con);
		}
		return result;
	}

	public String getTableNodeId(String sysNodeId, String envId1, String tableName) {
		Connection con = null;
		String result = null;
		PreparedStatement ptmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ptmt = SqlQueryLoader.prepareStatement(con, "com.ads.sm.gettableid");
			ptmt.setString(1,sysNodeId);
			ptmt.setString(2, envId1);
			// Names are matched in their HTML-escaped form.
			ptmt.setString(3, ApplicationUtil.escapeHtmlChars(tableName));
			rs = ptmt.executeQuery();

			if (rs.next()) {
				result = rs.getString(1);
			}
		} catch (SQLException exp) {
			logger.error("Exception Occured in tabid", exp);
			return result;
		} finally {
			ADSConnectionPool.release(rs, ptmt, con);
		}
		return result;
	}

	public String getColumnNodeId(String sysNodeId, String envId, String tableName, String columnName) {
		Connection con = null;
		String result = null;
		PreparedStatement ptmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ptmt = SqlQueryLoader.prepareStatement(con, "com.ads.sm.getcolumnid");
			ptmt.setString(1,sysNodeId);
			ptmt.setString(2, envId);
			ptmt.setString(3, ApplicationUtil.escapeHtmlChars(tableName));
			ptmt.setString(4, ApplicationUtil.escapeHtmlChars(columnName));
			rs = ptmt.executeQuery();

			if (rs.next()) {
				result = rs.getString(1);
			}
		} catch (SQLException exp) {
			logger.error("Exception Occured in colid", exp);
			return result;
		} finally {
			ADSConnectionPool.release(rs, ptmt, con);
		}
		return result;
	}

	public int deleteKey(String kname, String node, String keyValueNode) {
		Connection con = null;
		PreparedStatement ptmt = null;
		int result = 0;
		try {
			con = ADSConnectionPool.getConnection();
			ptmt = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.deletekeynameandotidandoid");
			ptmt.setString(1, kname);
			ptmt.setString(2, node);
			ptmt.setString(3, keyValueNode);
			// Returns the number of rows deleted, or 0 on error.
			return ptmt.executeUpdate();
		} catch (SQLException exp) {
			logger.error("Exception Occured in deleteKey", exp);
			return result;
		} finally {
			ADSConnectionPool.release(null, ptmt, con);
		}
	}

}
