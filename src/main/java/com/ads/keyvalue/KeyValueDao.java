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
import com.google.common.collect.Lists;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import java.util.Iterator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.apache.commons.text.StringEscapeUtils;
import com.ads.api.beans.kv.ExtendedProperty;
import java.sql.CallableStatement;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.ads.master.config.vo.MasterConfigDetails;
import com.security.MasterConfigService;
import java.util.StringTokenizer;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.ads.master.config.vo.MasterConfig;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.util.Objects;
import com.ads.api.beans.kv.ExtendedProperty.UIType;
import org.springframework.beans.BeanUtils;
import com.ads.protocol.model.Protocol;
import com.security.WhereConditionHandlerFactory;
import com.security.WhereConditionHandler;
import java.sql.Statement;
import com.raldaro.xml.mm.exportimport.ImportMMProjectHelper;
import com.raldaro.xml.sm.ExtendedProperties;
import java.util.Collection;
import java.util.HashSet;
import java.util.Collections;
import org.springframework.beans.BeansException;
import com.security.SystemEnvironmentDao;
import java.util.Comparator;
import java.util.Optional;

public class KeyValueDao {

	/** Logger. */
	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	/**
	 * ESCAPE_CHARACTERS and escapedChars are index-aligned pairs: escape replaces escapedChars[i]
	 * with ESCAPE_CHARACTERS[i], so both arrays must keep the same length and order.
	 */
	private static final String[] ESCAPE_CHARACTERS = { "&" , "<" , ">" , "\"" , "'" };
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
				String key = keyvalue.get(i).get("key");
				// Keys longer than 300 characters are cut to their first 300.
				if (key.length() > 300)
					key = key.substring(0, 300);
				ptmt.setString(1, key);
				ptmt.setString(2, keyvalue.get(i).get("value"));
				ptmt.setString(3, objecttypeId);
				ptmt.setString(4, nodeid);
				ptmt.setString(5, "1");
				ptmt.setString(6, keyvalue.get(i).get("type"));
				ptmt.setString(7, keyvalue.get(i).get("keystyle"));
				ptmt.setString(8, keyvalue.get(i).get("valuestyle"));
				// A non-numeric order throws NumberFormatException, which is not caught here.
				ptmt.setInt(9, Integer.parseInt(keyvalue.get(i).get("catOptionOrder")));
				ptmt.setString(10, keyvalue.get(i).get("component"));
				ptmt.setString(11, keyvalue.get(i).get("defaultValue"));
				ptmt.setString(12, keyvalue.get(i).get("pref_type"));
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

				// pref_type defaults to CONSOLIDATE and is stored as its number ("1" for
				// CONSOLIDATE).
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
				ptmt.setString(++i, keyvalue.get(j).get("key"));
				ptmt.setString(++i, keyvalue.get(j).get("value"));
				ptmt.setString(++i, loginid);
				ptmt.setTimestamp(++i, now);
				ptmt.setString(++i, keyvalue.get(j).get("kid"));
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
			deleteMasterConfigurationByKvIds(listOfKeyValueIds, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);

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

			deleteMasterConfigurationByKvIds(listOfKeyValueIds, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);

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
					String parentTypeName = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, parentObjectType);
					String childTypeName = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType);
					String keyName = String.join("#", parentTypeName, childTypeName);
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

			deleteMasterConfigurationByKvIds(listOfKeyValueIds, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);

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



	/**
	 * Each key name adds one batch entry with the same object type and object id.
	 */
	public int deleteKeys(List<String> keys, String objectTypeId, String objectId){

		Connection con = null;
		PreparedStatement ps = null;
		int noOfDeleted = 0;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvlaue.deletekeyname");
			for(String key: keys){	
				ps.setString(1, objectTypeId);
				ps.setString(2, objectId);
				ps.setString(3, key);
				ps.addBatch();

			}			
			
			// On Oracle the total is taken from getUpdateCount after the batch. On other databases
			// it is the sum of the per-entry counts in the returned array.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				ps.executeBatch();
				noOfDeleted = ps.getUpdateCount();
			} else {
				int[] del = ps.executeBatch();
				for(int i : del) {
					noOfDeleted = noOfDeleted + i;
				}
			}

		} catch (SQLException e) {
            logger.error("Exception Occured in deleteKeys", e);
		}finally{
			ADSConnectionPool.release(null, ps, con);
		}
		
		return noOfDeleted;
		
		
	}

	/* This method will delete the key values for respective object type id */
	public int deleteKeys(Map<String, List<String>> mapObjectTypeIdListObjectId) {

		RequestStatus operationStatus;
		int deletedObjects = 0;
		try {

			for (Map.Entry<String, List<String>> map : mapObjectTypeIdListObjectId.entrySet()) {

				String objectTypeId = map.getKey();
				List<String> objectList = map.getValue();
				List<Integer> autoId = objectList.stream().map(e -> ApplicationUtil.parseInt(e)).collect(Collectors.toList());
				operationStatus = deleteKeyValues(autoId, objectTypeId, null, false);
				if (operationStatus.isRequestSuccess()) {
					deletedObjects++;
				}

			}

		} catch (Exception ex) {
            logger.error("Exception Occured in deleteKeys", ex);
		}
		return deletedObjects;
	}

	/* This method will delete the key values for respective object type id */
	public int deleteKeys(String objectTypeId, String objectId) {
		Connection con = null;
		PreparedStatement ps = null;

		int deleteCnt = 0;

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvlaue.deleteotidandoid");
			ps.setString(1, objectTypeId);
			ps.setString(2, objectId);
			deleteCnt = ps.executeUpdate();

		} catch (SQLException ex) {
            logger.error("Exception Occured in deleteKeys", ex);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}

		return deleteCnt;
	}

	/* This method will delete the key values for respective object type id */
	public int deleteKeys(String objectTypeId, List<String> objectId) {

		// With a null connection the overload below always opens and releases its own connection.
		return deleteKeys(objectTypeId, objectId, null, false);

	}

	/* This method will delete the key values for respective object type id */
	public int deleteKeys(String objectTypeId, List<String> objectId, Connection conDB, boolean autoCommitFlag) {
		Connection con = conDB;
		boolean conFlag = autoCommitFlag;
		PreparedStatement ps = null;

		int[] deleteCnt = null;

		int noOfDeleted = 0;
		try {

			if(!conFlag || con == null) {
				con = ADSConnectionPool.getConnection();
				conFlag = false;
			}

			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvlaue.deletelistotidandoid");
			for(String objId: objectId) {
				ps.setString(1, objectTypeId);
				ps.setString(2, objId);
				ps.addBatch();
			}

			deleteCnt = ps.executeBatch();
			// When getUpdateCount returns a negative value, meaning no single count is available
			// after the batch, the per-entry counts are summed instead. The same fallback is used
			// by the add and update methods below.
			noOfDeleted = ps.getUpdateCount();
			if (noOfDeleted < 0) {
				noOfDeleted = IntStream.of(deleteCnt).sum();
			}

		} catch (SQLException ex) {
            logger.error("Exception Occured in deleteKeys", ex);
		} finally {
			// The statement is always released here. The connection is released only if this
			// method opened it.
			ADSConnectionPool.release(null, ps);
			if(!conFlag){
				ADSConnectionPool.release(con);
			}
		}

		return noOfDeleted;
	}

	/* This method will delete the key values for respective object type id */
	public int deleteKeysById(List<String> keyId, String objectTypeId, String objectId ) {
		Connection con = null;
		PreparedStatement ps = null;

		int[] deleteCnt;

		int noOfDeleted = 0;

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvlaue.deletekvidlist");
			for(String key: keyId){
				ps.setString(1, objectTypeId);
				ps.setString(2, objectId);
				// A key id that is not an integer throws NumberFormatException, which is not
				// caught here. It leaves the method after finally releases the connection.
				ps.setInt(3,Integer.parseInt(key));
				ps.addBatch();

			}			
			deleteCnt = ps.executeBatch();
			// This counts batch entries that removed at least one row, not rows. For example,
			// per-entry counts {1, 0, 3} give 2.
			for(int i : deleteCnt) {
				if(i>0){
					noOfDeleted ++;
				}
			}

		} catch (SQLException ex) {
            logger.error("Exception Occured in deleteKeysById", ex);
		} finally {
			ADSConnectionPool.release(null, ps, con);

		}

		return noOfDeleted;
	}

	// list of object ids
	public RequestStatus deleteKeyValues(List<Integer> objectId, String objectTypeId, Connection conDB,
			boolean autoCommitFlag) {

		Connection connection = conDB;
		boolean autoFlag = autoCommitFlag;
		PreparedStatement preparedStatement = null;
		int deleteCount = 0;

		RequestStatus requestStatus = new RequestStatus(false);
		try {
			// The caller's connection is used only when autoCommitFlag is true and conDB is
			// non-null. Otherwise a connection is opened here, and autoFlag is forced to false so
			// the finally block releases it.
			if (!autoFlag || conDB == null) {
				autoFlag = false;
				connection = ADSConnectionPool.getConnection();
			}

			// Large id lists are deleted chunk by chunk on the same connection
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {

				// Lists longer than the chunk size (200 on Oracle, 1000 elsewhere) are split and
				// each chunk is handled by a recursive call on the same connection. For example,
				// 450 ids on Oracle become chunks of 200, 200 and 50. Passing true keeps the inner
				// calls from releasing the connection, and no chunk is large enough to split
				// again.
				if (objectId.size() > 200) {
					List<List<Integer>> objectIdPartition = Lists.partition(objectId, 200);
					for (List<Integer> objectLists : objectIdPartition) {
						requestStatus = deleteKeyValues(objectLists, objectTypeId, connection, true);
						if (!requestStatus.isRequestSuccess()) {
							break;
						}
					}
					// The returned status is that of the last chunk processed: processing stops at
					// the first failed chunk, and DELETE_KEY_COUNT holds only that chunk's count,
					// not the total. The finally block still runs, so a connection opened here is
					// released.
					return requestStatus;
				}

			} else {

				if (objectId.size() > 1000) {
					List<List<Integer>> objectIdPartition = Lists.partition(objectId, 1000);
					for (List<Integer> objectLists : objectIdPartition) {
						requestStatus = deleteKeyValues(objectLists, objectTypeId, connection, true);
						if (!requestStatus.isRequestSuccess()) {
							break;
						}
					}
					return requestStatus;
				}

			}

			// The master configuration delete runs first, on the same connection, and is given
			// true as in the recursive calls above.
			deleteMasterConfiguration(objectId, objectTypeId, connection, true);

			// List.toString gives "[1, 2, 3]", and stripping the brackets and spaces leaves
			// "1,2,3". The whole list is bound as one string parameter, not as one parameter per
			// id.
			String objectIdsDelim = objectId.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.deletekeyvaluesbyobjid");

			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				List<List<Integer>> objectIdPartition = Lists.partition(objectId, 200);
				for (List<Integer> objectLists : objectIdPartition) {
					objectIdsDelim = objectLists.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
					preparedStatement.setString(1, objectIdsDelim);
					preparedStatement.setString(2, objectTypeId);
					deleteCount = deleteCount + preparedStatement.executeUpdate();
				}

			} else {

				preparedStatement.setString(1, objectIdsDelim);
				preparedStatement.setString(2, objectTypeId);
				deleteCount = preparedStatement.executeUpdate();

			}

			// Zero deleted rows still counts as success here, unlike the name-filtered overload
			// below, which needs at least one row.
			if (deleteCount >= 0) {
				requestStatus.setRequestSuccess(true);
			}

			Map<String, Object> userObject = new HashMap<>();
			userObject.put("DELETE_KEY_COUNT", deleteCount);
			requestStatus.setUserObject(userObject);

		} catch (SQLException ex) {
            logger.error("Exception Occured in deleteKeyValues", ex);
			// Only this overload sets a status message on failure. The name-filtered overload
			// leaves it unset.
			requestStatus.setStatusMessage("EXCEPTION");

		} finally {
			ADSConnectionPool.release(null, preparedStatement);
			if (!autoFlag) {
				ADSConnectionPool.release(connection);
			}
		}

		return requestStatus;
	}

	/**
	 * Delete key values on map.
	 *
	 * @param deleteNodeKeyValuesOnMap the delete node key values on map
	 * @param objectTypeId
	 * @param objectId
	 * @return the int
	 */
	public int deleteNodeKeyValuesOnMap(String deleteNodeKeyValuesOnMap, String objectTypeId, String objectId) {
		int deleteCount = 0;
		PreparedStatement ps = null;
		Connection con = null;
		try {
			// The JSON object's key names are joined with backticks, and its values are ignored.
			// For example, {"a":1,"b":2} gives "a`b" after the trailing backtick is removed. Key
			// order follows JSONObject iteration.
			JSONObject json = new JSONObject(deleteNodeKeyValuesOnMap);
			Iterator<String> keyNameItr = json.keys();
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.deletenodekeyvaluesonmap");
			StringBuilder builder = new StringBuilder();
			while (keyNameItr.hasNext()) {
				builder.append(keyNameItr.next()).append('`');
			}
			String keyNames = builder.toString();
			// With an empty JSON object nothing is deleted and 0 is returned, although a
			// connection has already been opened.
			if (!ApplicationUtil.isNullOrEmpty(keyNames)) {
				keyNames = keyNames.substring(0, keyNames.length() - 1);
				// XML entities in the names are decoded before binding. For example, "&amp;"
				// becomes "&".
				ps.setString(1, StringEscapeUtils.unescapeXml(keyNames));
				ps.setString(2, objectTypeId);
				ps.setString(3, objectId);
				deleteCount = ps.executeUpdate();
			}

		} catch (SQLException | JSONException e) {
            logger.error("Exception Occured in Method deleteNodeKeyValuesOnMap", e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}

		return deleteCount;
	}

	// This method will delete the key values for respective object type id and list of object ids
	public RequestStatus deleteKeyValues(List<String> keyNamesList, List<Integer> objectId, String objectTypeId,
			Connection conDB, boolean autoCommitFlag) {

		// This overload follows the same connection rule as the one above, but never chunks the id
		// list, so all ids go into a single bound string.
		Connection connection = conDB;
		boolean autoFlag = autoCommitFlag;
		PreparedStatement preparedStatement = null;
		int deleteCount = 0;

		RequestStatus requestStatus = new RequestStatus(false);

		try {

			if (!autoFlag || conDB == null) {
				autoFlag = false;
				connection = ADSConnectionPool.getConnection();
			}

			deleteMasterConfiguration(objectId, objectTypeId, connection, true);
			// Both lists are joined with commas. For example, ids [4, 9] become "4,9" and names
			// [a, b] become "a,b".
			String listOfIds = StringUtils.join(objectId.iterator(), ",");
			String keyNames = StringUtils.join(keyNamesList.iterator(), ",");
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.keyvalue.deletekeyvaluesbyobjidandbyname");
			preparedStatement.setString(1, listOfIds);
			preparedStatement.setString(2, objectTypeId);
			preparedStatement.setString(3, keyNames);

			deleteCount = preparedStatement.executeUpdate();

			// Success requires at least one deleted row, so deleting keys that do not exist
			// reports failure.
			if (deleteCount > 0) {
				requestStatus.setRequestSuccess(true);
			}

			Map<String, Object> userObject = new HashMap<>();
			userObject.put("DELETE_KEY_COUNT", deleteCount);
			requestStatus.setUserObject(userObject);

		} catch (SQLException ex) {
            logger.error("Exception Occured in deleteKeyValues", ex);

		} finally {

			ADSConnectionPool.release(null, preparedStatement);
			if (!autoFlag) {
				ADSConnectionPool.release(connection);
			}
		}

		return requestStatus;
	}

	/* This method is used to insert data into key value table */
	public int addKeyValue(Map<String, String> keyIdSeederData, String objectTypeId, String objectId, String userId) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		int[] insertedRecord;
		int inserted = 0;
		// All rows in the batch share one timestamp, which is used for both the created and the
		// updated columns.
		Timestamp currentDateTime = CommonDao.getDateTime();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.mm.insertkeyvalue");

			for (Map.Entry<String, String> map : keyIdSeederData.entrySet()) {
				String keyName = map.getKey();
				Object keyValue = map.getValue();
				preparedStatement.setString(1, keyName);
				// A null map value throws NullPointerException, which is not caught by the
				// SQLException handler.
				preparedStatement.setString(2, keyValue.toString());
				preparedStatement.setString(3, objectTypeId);
				preparedStatement.setString(4, objectId);
				// The fifth parameter is always bound to "1" by every insert in this class.
				preparedStatement.setString(5, "1");
				preparedStatement.setString(6, userId);
				preparedStatement.setTimestamp(7, currentDateTime);
				preparedStatement.setString(8, userId);
				preparedStatement.setTimestamp(9, currentDateTime);
				preparedStatement.addBatch();
			}

			insertedRecord = preparedStatement.executeBatch();
			inserted = preparedStatement.getUpdateCount();

			if (inserted < 0) {
				inserted = IntStream.of(insertedRecord).sum();
			}

		} catch (SQLException ex) {
            logger.error("Exception Occured during Method addkeyvalue ", ex);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return inserted;
	}

	/* This method is used to add key value with list of object ids */
	public int addKeyValue(Map<String, String> hmKeyValue, String objectTypeId, List<String> objectId, String userId) {

		int[] insertedRecord;
		int inserted = 0;
		Connection connection = null;
		PreparedStatement preparedStatement = null;

		Timestamp timestamp = CommonDao.getDateTime();

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.sm.insertkeyvaluewithmapandobjislist");

			// The batch has one row per key for each object id. For example, 3 keys and 4 ids give
			// 12 rows, all sent in one executeBatch.
			for (Map.Entry<String, String> map : hmKeyValue.entrySet()) {
				String keyName = map.getKey();
				Object keyValue = map.getValue();

				for (String objOLS : objectId) {
					preparedStatement.setString(1, keyName);
					preparedStatement.setString(2, keyValue.toString());
					preparedStatement.setString(3, objectTypeId);
					preparedStatement.setString(4, objOLS);
					preparedStatement.setString(5, "1");
					preparedStatement.setString(6, userId);
					preparedStatement.setTimestamp(7, timestamp);
					preparedStatement.setString(8, userId);
					preparedStatement.setTimestamp(9, timestamp);
					preparedStatement.addBatch();
				}
			}

			insertedRecord = preparedStatement.executeBatch();
			inserted = preparedStatement.getUpdateCount();

			if (inserted < 0) {
				inserted = IntStream.of(insertedRecord).sum();
			}

		} catch (SQLException ex) {
            logger.error("Exception Occured during Method addkeyvalue ", ex);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return inserted;
	}

	/**
	 * This method is used to add key value for lists of object ids per object type id
	 * 
	 * @param hmKeyValue
	 * @param mapObjectTypeIdListObjectId
	 * @param userId
	 */
	public int addKeyValue(Map<String, String> hmKeyValue, Map<String, List<String>> mapObjectTypeIdListObjectId,
			String userId) {

		int[] insertedRecord;
		int inserted = 0;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		Timestamp timestamp = CommonDao.getDateTime();

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.sm.insertkeyvaluewithlistofobjidds");

			// The batch size is the number of keys times the total number of ids across all object
			// types. For example, 2 keys with types holding 3 and 5 ids give 16 rows.
			for (Map.Entry<String, String> map : hmKeyValue.entrySet()) {
				String keyName = map.getKey();
				Object keyValue = map.getValue();

				for (Map.Entry<String, List<String>> mapOTIdOBID : mapObjectTypeIdListObjectId.entrySet()) {
					String objectTypeId = mapOTIdOBID.getKey();
					List<String> objectId = mapOTIdOBID.getValue();
					for (String outerLoop : objectId) {

						preparedStatement.setString(1, keyName);
						preparedStatement.setString(2, keyValue.toString());
						preparedStatement.setString(3, objectTypeId);
						preparedStatement.setString(4, outerLoop);
						preparedStatement.setString(5, "1");
						preparedStatement.setString(6, userId);
						preparedStatement.setTimestamp(7, timestamp);
						preparedStatement.setString(8, userId);
						preparedStatement.setTimestamp(9, timestamp);
						preparedStatement.addBatch();
					}
				}
			}

			insertedRecord = preparedStatement.executeBatch();
			inserted = preparedStatement.getUpdateCount();

			if (inserted < 0) {
				inserted = IntStream.of(insertedRecord).sum();
			}

		} catch (SQLException ex) {
            logger.error("Exception Occured during Method addkeyvalue ", ex);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return inserted;
	}

	/**
	 * The map keys are key ids, not key names. Each entry updates one key of a single object.
	 */
	public int updateKeyValueById(Map<String, String> hmKeyIdValue, String objectTypeId, String objectId, String userId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		int[] updatedRecord;
		int updated = 0;
		Timestamp updatedTime = CommonDao.getDateTime();

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.keyvalue.updatekvlistandotyidandoid");

			for (Map.Entry<String, String> map : hmKeyIdValue.entrySet()) {
				String keyId = map.getKey();
				Object keyValue = map.getValue();
				preparedStatement.setString(1, keyValue.toString());
				preparedStatement.setString(2, userId);
				preparedStatement.setTimestamp(3, updatedTime);
				preparedStatement.setString(4, keyId);
				preparedStatement.setString(5, objectTypeId);
				preparedStatement.setString(6, objectId);
				preparedStatement.addBatch();
			}

			updatedRecord = preparedStatement.executeBatch();
			updated = preparedStatement.getUpdateCount();
			if (updated < 0) {
				updated = IntStream.of(updatedRecord).sum();
			}

		} catch (SQLException ex) {
            logger.error("Exception Occured during Method updateKeyValueById ", ex);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return updated;
	}

    /* This method is used to update DynaForm key value */
    public int updateKeyValueOfDynaForm(Map<String, String> hmKeyIdValue, String objectTypeId, String objectId) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        int[] updatedRecord;
        int updated = 0;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.updatekvlistofdynaform");

            for (Map.Entry<String, String> map : hmKeyIdValue.entrySet()) {
                String keyId = map.getKey();
                Object keyValue = map.getValue();
                preparedStatement.setString(1, keyValue.toString());
                preparedStatement.setString(2, keyId);
                preparedStatement.setString(3, objectTypeId);
                preparedStatement.setString(4, objectId);
                preparedStatement.addBatch();
            }

            updatedRecord = preparedStatement.executeBatch();
            updated = preparedStatement.getUpdateCount();
            if (updated < 0) {
                updated = IntStream.of(updatedRecord).sum();
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured during Method updateKeyValueOfDynaForm ", ex);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }

        return updated;

    }

    /**
     * Each key id is updated for every object id in the list, in one batch.
     */
    public int updateKeyValueById(Map<String, String> hmKeyIdValue, String objectTypeId, List<String> objectId,
                String userId) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
            int[] updatedRecord;
            int updated = 0;
            Timestamp updatedTime = CommonDao.getDateTime();

        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.keyvalue.updatekvlistandotyidandoidwithlist");

            for (Map.Entry<String, String> map : hmKeyIdValue.entrySet()) {
                String keyId = map.getKey();
                Object keyValue = map.getValue();
                for (String objId : objectId) {
                    preparedStatement.setString(1, keyValue.toString());
                    preparedStatement.setString(2, userId);
                    preparedStatement.setTimestamp(3, updatedTime);
                    preparedStatement.setString(4, keyId);
                    preparedStatement.setString(5, objectTypeId);
                    preparedStatement.setString(6, objId);
                    preparedStatement.addBatch();
                }
            }

            updatedRecord = preparedStatement.executeBatch();
            updated = preparedStatement.getUpdateCount();
            if (updated < 0) {
                updated = IntStream.of(updatedRecord).sum();
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured during Method updateKeyValueById ", ex);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }

        return updated;
    }

	/**
	 * This method will be used to update key with list object id
	 * 
	 * @param hmKeyIdValue
	 * @param mapObjectTypeIdListObjectId
	 * @param userId
	 */
	public int updateKeyValueById(Map<String, String> hmKeyIdValue,
			Map<String, List<String>> mapObjectTypeIdListObjectId, String userId) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;

		int[] updatedRecord;
		int updated = 0;

		Timestamp updatedTime = CommonDao.getDateTime();

		try {

			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.keyvalue.updatekvwithlistofobjid");

			// The batch size is the number of key ids times the total number of ids across all
			// object types.
			for (Map.Entry<String, String> map : hmKeyIdValue.entrySet()) {
				String keyId = map.getKey();
				Object keyValue = map.getValue();

				for (Map.Entry<String, List<String>> mapOTIdOBID : mapObjectTypeIdListObjectId.entrySet()) {
					String objectTypeId = mapOTIdOBID.getKey();
					List<String> objectId = mapOTIdOBID.getValue();

					for (String objId : objectId) {

						preparedStatement.setString(1, keyValue.toString());
						preparedStatement.setString(2, userId);
						preparedStatement.setTimestamp(3, updatedTime);
						preparedStatement.setString(4, keyId);
						preparedStatement.setString(5, objectTypeId);
						preparedStatement.setString(6, objId);
						preparedStatement.addBatch();
					}
				}

			}

			updatedRecord = preparedStatement.executeBatch();
			updated = preparedStatement.getUpdateCount();
			if (updated < 0) {
				updated = IntStream.of(updatedRecord).sum();
			}

		} catch (SQLException ex) {
            logger.error("Exception Occured during Method updateKeyValueById ", ex);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return updated;
	}

    /* This method is used to get the key value by object_type_id and object_id and map */
    @SneakyThrows
    public Map<String, String> getKeyValues(String objectTypeId, String objectId) {

        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        Map<String, String> nodeMapDetails = new HashMap<>();

        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.getkeyvalue");
            preparedStatement.setString(1, objectTypeId);
            preparedStatement.setString(2, objectId);

            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                nodeMapDetails.put(resultSet.getString("KEY_NAME"), resultSet.getString("KEY_VALUE"));
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured during Method getKeyValues ", ex);
            throw new DaoException("Exception Occured during Method getKeyValues ");
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

        return nodeMapDetails;
    }

	/* This method is used to get the key value by object_type_id and object_id in JSON format */
	public JSONArray getKeyValuesInJSON(Map<String, List<String>> mapObjectTypeIdObjectIds) {
		// Results for all object types and ids are merged into one array, and the objects carry no
		// object type or object id.
		JSONArray jsonArray = new JSONArray();
		try {
			for (Map.Entry<String, List<String>> mapDetails : mapObjectTypeIdObjectIds.entrySet()) {
				String objectTypeId = mapDetails.getKey();
				List<String> objectIds = mapDetails.getValue();

				// A null id list is skipped. An id that is not an integer throws
				// NumberFormatException out of the method, because only JSONException is caught.
				if (objectIds != null) {
					Map<Integer, List<KeyValue>> kvMap = getAllKeyValues(objectTypeId,
							objectIds.stream().map(Integer::valueOf).collect(Collectors.toList()));

					for (Map.Entry<Integer, List<KeyValue>> keyValMap : kvMap.entrySet()) {
						List<KeyValue> keyValues = keyValMap.getValue();

						for (KeyValue keyValue : keyValues) {
							JSONObject json = new JSONObject();
							json.put("KEY_ID", keyValue.getId());
							json.put("KEY_NAME", keyValue.getKey());
							// JSONObject.put with a null value removes the key, so a null value
							// leaves KEY_VALUE out of that object.
							json.put("KEY_VALUE", keyValue.getValue());
							jsonArray.put(json);
						}
					}
				}
			}
		} catch (JSONException ex) {
            logger.error("Exception Occured during Method getKeyValuesInJSON ", ex);
		}
		return jsonArray;
	}

	public JSONArray getKeyValuesInJSON(String objectTypeId, String objectId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONArray nodeDetailsArray = new JSONArray();

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.getkeyvaluewithjson");
			ps.setString(1, objectTypeId);
			ps.setString(2, objectId);
			rs = ps.executeQuery();
			while (rs.next()) {
				JSONObject json = new JSONObject();
				json.put("KEY_ID", rs.getInt("KV_ID"));
				json.put("KEY_NAME", rs.getString("KEY_NAME"));

				String keyValue = rs.getString("KEY_VALUE");
				// A null value becomes "" so that KEY_VALUE is always present, since putting null
				// would drop the key.
				if (keyValue == null) {
					keyValue = "";
				}
				json.put("KEY_VALUE", keyValue);

				nodeDetailsArray.put(json);
			}
		} catch (SQLException ex) {
            logger.error("Exception Occured during Method getKeyValuesInJSON ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		return nodeDetailsArray;
	}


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
							Map<String, Map<String, String>> valuesByObjectId = map.get(objectTypeId);
							if (valuesByObjectId == null) {
								valuesByObjectId = new HashMap<>();
							}
							Map<String, String> valuesByKeyValueId = valuesByObjectId.get(keyValue.getObjectId());
							if (valuesByKeyValueId == null)
								valuesByKeyValueId = new HashMap<>();
							valuesByKeyValueId.put(keyValue.getId() + "", keyValue.getValue());
							valuesByObjectId.put(keyValue.getObjectId(), valuesByKeyValueId);
							map.put(objectTypeId, valuesByObjectId);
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
						List<KeyValue> keyValues = e.getValue();
						Map<String, List<String>> sObjMap = new HashMap<>();
						for (KeyValue ts : keyValues) {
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


	/**
	 * Saves a list of key-value rows for one object. A row whose "id" is "0" is batched as an
	 * insert; any other id, even a missing one, is batched as an update of that id. An empty list
	 * runs nothing and returns a status that was never marked successful.
	 */
	public RequestStatus addKeyValue(List<LinkedHashMap<String, String>> mapkeyvaluesslist, String objectId,
			String objecttypeId, String userId, boolean isSort) {
		Connection connection = null;
		PreparedStatement statement = null;
		PreparedStatement updatestatement = null;
		RequestStatus rqStatus = new RequestStatus<>();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.masterbag.Insertkeyvalue");
			updatestatement = SqlQueryLoader.prepareStatement(connection, "com.ads.addKeyValue.Updatekeyvalue");

			int insertN = 0;
			int updateN = 0;
			// One timestamp is taken for the whole call, so every inserted and updated row gets
			// the same modified time.
			Timestamp ts = CommonDao.getDateTime();
			String format = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);
			for (LinkedHashMap<String, String> keyvalue : mapkeyvaluesslist) {
				LinkedHashMap<String, String> mapkeyvalues = keyvalue;
				// Every map must hold a "type" entry; a missing one throws NullPointerException
				// here, before any SQL runs.
				if (mapkeyvalues.get("type").equalsIgnoreCase(ExtendedProperty.UIType.DATEPICKER.toString())) {
					String regularExpression = mapkeyvalues.get("regularExpression");
					// A date value is reformatted only when its own pattern differs from the
					// application's Java date format and the value is not blank. A row whose
					// valueRefId equals RDM_OBJECT_VALUE_ID keeps its value as given.
					if (!format.equals(regularExpression)
							&& !ApplicationUtil.isNullOrEmpty(mapkeyvalues.get("value"), true)) {
						if (ApplicationUtil.isNullOrEmpty(mapkeyvalues.get("valueRefId"), true)) {
							mapkeyvalues.put("value",
									getSelectedDateFormat(mapkeyvalues.get("value"), regularExpression));
						} else if (!mapkeyvalues.get("valueRefId").equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
							mapkeyvalues.put("value",
									getSelectedDateFormat(mapkeyvalues.get("value"), regularExpression));
						}
					}
				}
				// The "0" check is on the raw string, so an id of "00" or " 0" goes to the update
				// path.
				if ("0".equalsIgnoreCase(mapkeyvalues.get("id"))) {
					statement.setString(1, mapkeyvalues.get("key"));
					statement.setString(2, mapkeyvalues.get("value"));
					statement.setString(3, objecttypeId);
					statement.setString(4, objectId);
					statement.setString(5, "1");
					statement.setString(6, mapkeyvalues.get("type"));
					statement.setString(7, mapkeyvalues.get("keystyle"));
					statement.setString(8, mapkeyvalues.get("valuestyle"));
					statement.setString(9, mapkeyvalues.get("catOptionOrder"));
					statement.setString(10, mapkeyvalues.get("component"));
					statement.setString(11, mapkeyvalues.get("defaultValue"));
					statement.setString(12, mapkeyvalues.get("published"));
					statement.setString(13, mapkeyvalues.get("systemBased"));
					statement.setString(14, mapkeyvalues.get("pref_type"));
					statement.setString(15, mapkeyvalues.get("regularExpression"));
					statement.setString(16, mapkeyvalues.get("mandatory"));
					statement.setString(17, mapkeyvalues.get("enabled"));
					statement.setString(18, mapkeyvalues.get("fieldLength"));
					statement.setString(19, mapkeyvalues.get("processingOrder"));
					statement.setString(20, mapkeyvalues.get("visibility"));
					statement.setString(21, mapkeyvalues.get("loadonStartup"));
					statement.setString(22,
							mapkeyvalues.containsKey("valueRefId") ? mapkeyvalues.get("valueRefId") : null);
					// The creator and created date from the map are kept when present, so copying
					// a row does not change who made it. Only the last-modified fields always take
					// the current user and time.
					statement.setString(23,
							mapkeyvalues.containsKey("createdBy") ? mapkeyvalues.get("createdBy") : userId);

					statement.setTimestamp(24,
							mapkeyvalues.containsKey("createdDate") ? DateFormatUtil.getTimeStamp(mapkeyvalues.get("createdDate")) : ts);
					statement.setString(25, userId);
					statement.setTimestamp(26, ts);
					statement.setString(27, mapkeyvalues.get("description"));
					// A missing or unparsable flag uses the fallback passed here: 1 for form and
					// grid properties, 0 for pivot table and discover-asset properties.
					statement.setInt(28, ApplicationUtil.parseInt(mapkeyvalues.get("formProperty"), 1));
					statement.setInt(29, ApplicationUtil.parseInt(mapkeyvalues.get("gridProperty"), 1));
					statement.setInt(30, ApplicationUtil.parseInt(mapkeyvalues.get("pivoTable"), 0));
					statement.setInt(31, ApplicationUtil.parseInt(mapkeyvalues.get("discoverAssetProperty"), 0));
					statement.addBatch();
					insertN++;
				} else {
					updatestatement.setString(1, mapkeyvalues.get("key"));
					updatestatement.setString(2, mapkeyvalues.get("value"));
					updatestatement.setString(3, "1");
					updatestatement.setString(4, mapkeyvalues.get("type"));
					updatestatement.setString(5, mapkeyvalues.get("keystyle"));
					updatestatement.setString(6, mapkeyvalues.get("valuestyle"));
					updatestatement.setString(7, mapkeyvalues.get("catOptionOrder"));
					updatestatement.setString(8, mapkeyvalues.get("component"));
					updatestatement.setString(9, mapkeyvalues.get("defaultValue"));
					updatestatement.setString(10, mapkeyvalues.get("pref_type"));
					updatestatement.setString(11, userId);
					updatestatement.setTimestamp(12, ts);
					updatestatement.setString(13, mapkeyvalues.get("id"));
					updatestatement.addBatch();
					updateN++;
				}
			}
			// A batch runs only if at least one row was added to it.
			if (!mapkeyvaluesslist.isEmpty()) {
				if (insertN > 0) {
					statement.executeBatch();
				}
				if (updateN > 0) {
					updatestatement.executeBatch();
				}
				// Sorting runs after both batches, so it sees the rows inserted and updated in
				// this call.
				if (isSort) {
					sortKeyValueOrder(objectId, objecttypeId);
				}
				rqStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method addkeyvalue ", e);
			rqStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(statement);
			// The connection is released together with the update statement, after the insert
			// statement.
			ADSConnectionPool.release(null, updatestatement, connection);
		}
		return rqStatus;
	}

	/**
	 * Method which will return the keyValue Id in String based on keyValueName,
	 * objectId and objectTypeId based on inputs.
	 *
	 * @param keyValueName
	 *            - input keyValueName. (For ex: keyValueName as "FirstName" )
	 * @param objectId
	 *            - input objectId.(For ex: objectId as "asset objectId")
	 * @param objectTypeId
	 *            - input objectTypeId.
	 * @return String - KV_ID in string which is filtered with key_name,
	 *         object_id and object_type_id, or an empty string if none is found.
	 */
	public String getKvIdOnkeyNameObjectIdObjecttypeId(String keyValueName, String objectId, String objectTypeId) {
		return getKvIdOnkeyNameObjectIdObjecttypeId(keyValueName, objectId, objectTypeId, null, false);
	}

	/**
	 * Method which will return the keyValue Id in String based on keyValueName,
	 * objectId and objectTypeId based on inputs.
	 *
	 * @param keyValueName
	 *            - input keyValueName. (For ex: keyValueName as "FirstName" )
	 * @param objectId
	 *            - input objectId.(For ex: objectId as "asset objectId")
	 * @param objectTypeId
	 *            - input objectTypeId.
	 * @param con
	 *            - connection to use when useCon is true; it is not released here
	 * @param useCon
	 *            - whether the given connection is used instead of a pooled one
	 * @return String - KV_ID in string which is filtered with key_name,
	 *         object_id and object_type_id, or an empty string if none is found.
	 */
	public String getKvIdOnkeyNameObjectIdObjecttypeId(String keyValueName, String objectId, String objectTypeId,
			Connection con, boolean useCon) {

		PreparedStatement statement = null;
		ResultSet rSet = null;
		String kvId = "";
		try {
			// The caller's connection is used only when it is non-null and useCon is true.
			// Otherwise a pooled connection is taken and useCon is forced to false, so the finally
			// block releases the pooled connection and never the caller's.
			if (con == null || !useCon) {

				con = ADSConnectionPool.getConnection();
				useCon = false;
			}
			statement = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.getKvIdOnkeyNameObjectIdObjecttypeId");
			statement.setString(1, keyValueName);
			statement.setString(2, objectId);
			statement.setString(3, objectTypeId);
			rSet = statement.executeQuery();
			// If several rows match, the last one read wins. A NULL KV_ID is read by getInt as 0
			// and returned as "0".
			while (rSet.next()) {
				kvId = rSet.getInt("KV_ID") + "";
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKvIdOnkeyNameObjectIdObjecttypeId ", e);
		} finally {
			ADSConnectionPool.release(rSet, statement);
			if (!useCon) {
				ADSConnectionPool.release(con);
			}
		}
		return kvId;
	}

	/**
	 * Gathering all the key values for a particular object based on objectId
	 * and objectTypeId, as tree grid rows under the given parent key.
	 * 
	 * @param objectId
	 *            - id of the object owning the key values
	 * @param objectTypeId
	 *            - type id of the object owning the key values
	 * @param nodeName
	 *            - parent key set on every returned key value
	 * @return the key values with their nested key values
	 * @throws DaoException
	 *             if the key values cannot be read
	 */
	@SneakyThrows
	public List<KeyValue> getTreeGridKeyValue(String objectId, String objectTypeId, String nodeName) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rSet = null;
		List<KeyValue> valueList = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.getkeyvalue");
			statement.setString(1, objectId);
			statement.setString(2, objectTypeId);
			rSet = statement.executeQuery();
			while (rSet.next()) {
				KeyValue keyValue = new KeyValue();
				keyValue.setId(rSet.getInt("KV_ID"));
				keyValue.setKey(escape(rSet.getString("KEY_NAME")));
				keyValue.setValue(escape(rSet.getString("KEY_VALUE")));
				keyValue.setUIType(ExtendedProperty.UIType.getType(rSet.getString("KV_TYPE")));
				keyValue.setObjectId(rSet.getString("OBJECT_ID"));
				keyValue.setObjectTypeId(rSet.getString("OBJECT_TYPE_ID"));
				keyValue.setType(ExtendedProperty.UIType.getType(rSet.getString("KV_TYPE")).toString());
				keyValue.setMandatory(rSet.getBoolean("MANDATORY"));
				keyValue.setSelectedValue(keyValue.getValue());
				// A null or empty DEFAULTVALUE falls back to the row's KEY_VALUE.
				if (rSet.getString("DEFAULTVALUE") != null
						&& !"".equalsIgnoreCase(rSet.getString("DEFAULTVALUE"))) {
					keyValue.setDefaultValue(rSet.getString("DEFAULTVALUE"));
				} else {
					keyValue.setDefaultValue(rSet.getString("KEY_VALUE"));
				}
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rSet.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rSet.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rSet.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				keyValue.setAuditHistory(auditHistory);
				// getInt reads a NULL DISPLAY_POLICY as 0, which takes the plain-text branch
				// below.
				int displayPolicy = rSet.getInt("DISPLAY_POLICY");
				if (displayPolicy > 0) {
					keyValue.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
					keyValue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
					keyValue.setDisplayPolicy(displayPolicy);
					// For a consolidated Text Box, values longer than 20 characters get "txt";
					// shorter or null values get "edtxt". The branch without a display policy uses
					// 10 as the limit.
					if (APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt())) {
						switch (rSet.getString("KV_TYPE")) {
						case "Text Box":
							if (rSet.getString("KEY_VALUE") != null) {
								if (rSet.getString("KEY_VALUE").length() > 20) {
									keyValue.setCellType("txt");
								} else {
									keyValue.setCellType("edtxt");
								}
							} else {
								keyValue.setCellType("edtxt");
							}
							break;
						case "Number":
							keyValue.setCellType("edn");
							break;
						case "Boolean":
							keyValue.setCellType("acheck");
							break;
						case "Check Box":
							keyValue.setCellType("ch");
							break;
						case "Radio":
							keyValue.setCellType("radioCell");
							break;
						case "List":
							keyValue.setCellType("listCell");
							break;
						case "Color Picker":
							keyValue.setCellType("cp");
							break;
						case "Date Picker":
							keyValue.setCellType("dhxCalendar");
							break;
						case "Combo Box":
							keyValue.setCellType("comboCell");
							break;
						default:
						}
					}
				} else {
					if (rSet.getString("KEY_VALUE") != null) {
						if ((rSet.getString("KEY_VALUE").length() > 10)) {
							keyValue.setCellType("txt");
						} else {
							keyValue.setCellType("edtxt");
						}
					} else {
						keyValue.setCellType("edtxt");
					}
				}
				// The same fields are copied into user data for the client grid. parentId "0" and
				// fromParent "false" are fixed because these rows are top-level.
				keyValue.setParentKey(nodeName);
				keyValue.addUserData("keyValueId", String.valueOf(rSet.getInt("KV_ID")));
				keyValue.addUserData("KeyId", escape(rSet.getString("KEY_NAME")));
				keyValue.addUserData("valueId", escape(rSet.getString("KEY_VALUE")));
				keyValue.addUserData("Type",
						ExtendedProperty.UIType.getType(rSet.getString("KV_TYPE")).toString());
				keyValue.addUserData("DisplayPolicy", rSet.getString("DISPLAY_POLICY"));
				keyValue.addUserData("ParentKey", nodeName);
				keyValue.addUserData("objectId", keyValue.getObjectId());
				keyValue.addUserData("objectTypeId", keyValue.getObjectTypeId());
				keyValue.addUserData("parentId", "0");
				keyValue.addUserData("fromParent", "false");
				valueList.add(keyValue);
			}
			if (!valueList.isEmpty()) {
				// A failure in the nested lookup is only logged. The top-level rows are still
				// returned, just without children or "combovalues".
				try {
					// retrieveKeyValuesOnNodeIds may throw DaoException without declaring it
					if (false) {
						throw (DaoException) null;
					}
					Map<String, KeyValue> nodeMap = new HashMap<>();
					valueList.stream().forEach((keyValue) -> nodeMap.put(keyValue.getId() + "", keyValue));
					// The id list is the Set's toString form, e.g. "[12, 7, 30]", with brackets
					// and ", " separators. Its order is not defined, because the ids sit in a
					// HashMap.
					String ids = nodeMap.keySet().toString();
					List<KeyValue> nestedKeyValues = retrieveKeyValuesOnNodeIds(ids, "ADS_KEY_VALUE");
					nestedKeyValues.stream().forEach((keyValue) -> {
						// A nested key value names its parent by KV_ID in its objectId. Children
						// whose parent is not among these rows are dropped.
						KeyValue node = nodeMap.get(keyValue.getObjectId());
						if (node != null) {
							List<KeyValue> nodeKeyValues;
							// The child list is created on the first child, so an empty list below
							// means this child is the first for its node.
							if ((nodeKeyValues = node.getKeyValues()) == null) {
								nodeKeyValues = new ArrayList<>();
							}
							// Only consolidated nodes get a rendered HTML value. Other nodes just
							// collect their children.
							if (node.isConsolidated()) {
								// Radio buttons
								if ("Radio".equalsIgnoreCase(node.getUIType().toString())) {
									String RadioValue = "<input type='radio' id=" + "'myRadio" + node.getId() + "' name="
											+ "'myRadio" + node.getId() + "' value=" + "'" + encodeHtml(keyValue.getValue())
											+ "' onclick='new eXcell_radioCell(this.parentNode).changeState(true);' "
											+ (keyValue.getValue().equals(node.getDefaultValue()) ? "checked" : "")
											+ " disabled/>"
											+ (keyValue.getKey() == null ? "" : encodeHtml(keyValue.getKey()));
									if (nodeKeyValues.isEmpty()) {
										node.setValue(RadioValue);
									} else {
										node.setValue((node.getValue() == null ? "" : node.getValue()) + "<br/>"
												+ RadioValue);
									}
								}
								// List box
								else if ("List".equalsIgnoreCase(node.getUIType().toString())) {
									String ListValue = "";
									if (nodeKeyValues.isEmpty()) {
										// A list's default value may hold several selections
										// separated by newlines. For example, "a\nb" selects the
										// options "a" and "b".
										String valueIds = node.getDefaultValue();
										List<String> selectedItems = new ArrayList<>();
										if (valueIds != null) {
											String[] selection = valueIds.split("\n");
											selectedItems = Arrays.asList(selection);
										}
										ListValue = "<select style='width:100%; font-size: 12px;font-weight:regular;text-decoration:none;padding-top:0px;padding-left:0px;padding-right:0px;padding-bottom:0px;text-align:left;vertical-align:top;color:#000000;' size='5' id="
												+ "'myList" + node.getId() + "' name=" + "'myList" + node.getId() + "'"
												+ " onchange='new eXcell_listCell(this.parentNode).changeState(true);' multiple disabled/>";
										if ("Color Picker"
												.equalsIgnoreCase(keyValue.getUIType().toString())) {
											ListValue += "<option value="
													+ "'" + encodeHtml(keyValue.getValue()) + "' "
													+ (selectedItems.contains(keyValue.getValue()) ? "selected"
															: "") + " style='background:" + encodeHtml(keyValue.getValue()) + "'>"
													+ encodeHtml(keyValue.getKey()) + "</option>" + "</select>";
										} else {
											ListValue += "<option value="
													+ "'" + encodeHtml(keyValue.getValue()) + "' "
													+ (selectedItems.contains(keyValue.getValue()) ? "selected"
															: "")
													+ ">" + encodeHtml(keyValue.getKey()) + "</option>"
													+ "</select>";
										}
										node.setValue(ListValue);
									} else {
										String valueIds = node.getDefaultValue();
										List<String> selectedItems = new ArrayList<>();
										if (valueIds != null) {
											String[] selection = valueIds.split("\n");
											selectedItems = Arrays.asList(selection);
										}
										if ("Color Picker"
												.equalsIgnoreCase(keyValue.getUIType().toString())) {
											ListValue = "<option value=" + "'"
													+ encodeHtml(keyValue.getValue()) + "' "
													+ (selectedItems.contains(keyValue.getValue()) ? "selected"
															: "") + " style='background:" + encodeHtml(keyValue.getValue()) + "'>"
													+ encodeHtml(keyValue.getKey()) + "</option>" + "</select>";
										} else {
											ListValue = "<option value=" + "'"
													+ encodeHtml(keyValue.getValue()) + "' "
													+ (selectedItems.contains(keyValue.getValue()) ? "selected"
															: "")
													+ ">" + encodeHtml(keyValue.getKey()) + "</option>"
													+ "</select>";
										}
										if (nodeKeyValues.isEmpty()) {
											node.setValue(ListValue);
										} else {
											// Each option fragment ends with "</select>". The
											// existing closing tag is stripped before appending,
											// so the value always ends with exactly one.
											node.setValue((node.getValue() == null ? ""
													: node.getValue().replace("</select>", "")) + ListValue);
										}
									}
								}
								// Combo box
								else if ("Combo Box".equalsIgnoreCase(node.getUIType().toString())) {
									String ComboValue = "";
									if (nodeKeyValues.isEmpty()) {
										ComboValue = "<select style='width:100%; font-size: 12px;font-weight:regular;' id="
												+ "'myCombo" + node.getId() + "' name=" + "'myCombo" + node.getId() + "'"
												+ " onchange='new eXcell_comboCell(this.parentNode).changeState(true);' disabled/>";
										if ("Color Picker"
												.equalsIgnoreCase(keyValue.getUIType().toString())) {
											ComboValue += "<option value=" + "'"
													+ encodeHtml(keyValue.getValue()) + "' "
													+ (keyValue.getValue().equals(node.getDefaultValue()) ? "selected"
															: "") + " style='background:" + encodeHtml(keyValue.getValue()) + "'>"
													+ encodeHtml(keyValue.getKey()) + "</option>" + "</select>";
										} else {
											ComboValue += "<option value=" + "'"
													+ encodeHtml(keyValue.getValue()) + "' "
													+ (keyValue.getValue().equals(node.getDefaultValue()) ? "selected"
															: "") + ">" + encodeHtml(keyValue.getKey()) + "</option>" + "</select>";
										}
									} else {
										if ("Color Picker"
												.equalsIgnoreCase(keyValue.getUIType().toString())) {
											ComboValue = "<option value=" + "'"
													+ encodeHtml(keyValue.getValue()) + "' "
													+ (keyValue.getValue().equals(node.getDefaultValue()) ? "selected"
															: "") + " style='background:" + encodeHtml(keyValue.getValue()) + "'>"
													+ encodeHtml(keyValue.getKey()) + "</option>" + "</select>";
										} else {
											ComboValue = "<option value=" + "'"
													+ encodeHtml(keyValue.getValue()) + "' "
													+ (keyValue.getValue().equals(node.getDefaultValue()) ? "selected"
															: "")
													+ ">" + encodeHtml(keyValue.getKey()) + "</option>" + "</select>";
										}
										if (!nodeKeyValues.isEmpty()) {
											ComboValue = (node.getValue() == null ? ""
													: node.getValue().replace("</select>", "")) + ComboValue;
										}
									}
									// Both branches above finish by setting the rebuilt combo HTML
									// on the node.
									node.setValue(ComboValue);
								}
							}
							nodeKeyValues.add(keyValue);
							node.setKeyValues(nodeKeyValues);
						}
					});
				} catch (DaoException e) {
					logger.error("Exception Occured in getNestedKeyValues" , e);
				}
				// Every node with children also gets "combovalues" user data: a JSON array of id,
				// text, value and type per child. A child that fails to serialise is logged and
				// left out.
				valueList.stream().forEach((keyValue) -> {
					List<KeyValue> childs = keyValue.getKeyValues();
					if (childs != null) {
						JSONArray jArray = new JSONArray();
						childs.forEach((child) -> {
							try {
								JSONObject jObject = new JSONObject();
								jObject.put("id", child.getId());
								jObject.put("text", child.getKey());
								jObject.put("value", child.getValue());
								jObject.put("type", child.getUIType());
								jArray.put(jObject);
							} catch (JSONException ex) {
								logger.error("Exception Occured in set userData for NestedKeyValues" , ex);
							}
						});
						if (jArray.length() > 0) {
							keyValue.addUserData("combovalues", jArray.toString());
						}
					}
				});
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method retrievekeyvalue ", e);
			// DaoException leaves this method without a throws clause through @SneakyThrows.
			throw new DaoException("Exception Occured during Method retrievekeyvalue ");
		} finally {
			ADSConnectionPool.release(rSet, statement, connection);
		}
		return valueList;
	}

	/**
	 * Escapes the five HTML-special characters so a value can sit in single-quoted attributes and
	 * in element text. For example, "a<b's" becomes "a&lt;b&#39;s". Null is returned as null,
	 * which string concatenation then renders as "null".
	 */
	private static String encodeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}


	@SneakyThrows
	public List<KeyValue> retrieveKeyValuesOnNodeIds(String nodeIds, String objectTypeId) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<KeyValue> mchFileList = new ArrayList<>();

		try {

			connection = ADSConnectionPool.getConnection();
			StringTokenizer objList = new StringTokenizer(nodeIds.replace("[", "").replace("]", "").replace(" ", ""),
					",");
			StringBuilder getobj = new StringBuilder();
			while (objList.hasMoreTokens()) {
				getobj.append(',').append(objList.nextToken());
			}
			String getObjs = getobj.toString();
			// Every token is written with a leading comma, so any non-empty result has at least
			// two characters. For example, "[12, 7]" builds ",12,7", which becomes "12,7". Input
			// with no tokens binds an empty string.
			if (getObjs.length() > 1) {
				getObjs = getObjs.substring(1, getObjs.length());
			} else {
				getObjs = "";
			}

			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.masterbag.retrieveKeyValueOnNodeIds");

			// The whole id list is bound as one string parameter, not one parameter per id.
			statement.setString(1, getObjs);
			statement.setString(2, objectTypeId);

			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				KeyValue masterBagVo = new KeyValue();

				masterBagVo.setId(resultSet.getInt("KV_ID"));
				masterBagVo.setKey(escape(resultSet.getString("KEY_NAME")));
				masterBagVo.setValue(escape(resultSet.getString("KEY_VALUE")));
				masterBagVo.setObjectTypeId(resultSet.getString("OBJECT_TYPE_ID"));
				masterBagVo.setObjectId(resultSet.getString("OBJECT_ID"));
				masterBagVo.setUIType(ExtendedProperty.UIType.getType(resultSet.getString("KV_TYPE")));
				masterBagVo.setType(resultSet.getString("KV_TYPE"));

				masterBagVo.setOrder(resultSet.getFloat("KV_ORDER"));
				masterBagVo.setComponent(resultSet.getString("COMPONENT"));
				masterBagVo.setKeyStyle(resultSet.getString("LABEL_WIDTH"));
				masterBagVo.setValueStyle(resultSet.getString("CONTROL_WIDTH"));
				masterBagVo.setPublished(resultSet.getBoolean("ISPUBLISHED"));
				masterBagVo.setVisibility(resultSet.getInt("VISIBLE"));
				masterBagVo.setMandatory(resultSet.getBoolean("MANDATORY"));
				// A null default value becomes "" here, while exportAllKeyvalues keeps it null.
				masterBagVo.setDefaultValue(resultSet.getString("DEFAULTVALUE") == null ? ""
						: resultSet.getString("DEFAULTVALUE"));

				int displayPolicy = resultSet.getInt("DISPLAY_POLICY");
				// Both flags are read from the same DISPLAY_POLICY value, so a row can be
				// consolidated and expanded at once. The raw value is kept as well.
				masterBagVo.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE
						.toInt()));
				masterBagVo.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
				masterBagVo.setDisplayPolicy(displayPolicy);

				AuditHistory auditHistory = new AuditHistory();

				auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
				auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				masterBagVo.setAuditHistory(auditHistory);
				mchFileList.add(masterBagVo);

			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method retrieveKeyValueOnNodeIds ", e);
			throw new DaoException("Exception Occured during Method retrieveKeyValueOnNodeIds ");
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return mchFileList;
	}

	public List<KeyValue> exportAllKeyvalues(String ObjectId, String objectTypeId) {

		Connection con = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<KeyValue> recursiveParentKeyValues = new ArrayList<KeyValue>();
		List<KeyValue> kvParentFinalList = new ArrayList<KeyValue>();
		Map<String, KeyValue> map = new HashMap<String, KeyValue>();
		try {

			con = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.recursiveKeyvalue");
			statement.setInt(1, ApplicationUtil.parseInt(ObjectId));
			statement.setInt(2, ApplicationUtil.parseInt(objectTypeId));
			statement.setFetchSize(1000);

			resultSet = statement.executeQuery();

			while (resultSet.next()) {

				KeyValue masterBagVo = new KeyValue();

				masterBagVo.setId(resultSet.getInt("KV_ID"));
				masterBagVo.setKey(escape(resultSet.getString("KEY_NAME")));
				masterBagVo.setValue(escape(resultSet.getString("KEY_VALUE")));
				masterBagVo.setObjectTypeId(resultSet.getString("OBJECT_TYPE_ID"));
				masterBagVo.setObjectId(resultSet.getString("OBJECT_ID"));
				masterBagVo.setUIType(ExtendedProperty.UIType.getType(resultSet.getString("KV_TYPE")));
				masterBagVo.setOrder(resultSet.getFloat("KV_ORDER"));
				masterBagVo.setComponent(resultSet.getString("COMPONENT"));
				masterBagVo.setKeyStyle(resultSet.getString("LABEL_WIDTH"));
				masterBagVo.setValueStyle(resultSet.getString("CONTROL_WIDTH"));
				masterBagVo.setDefaultValue(resultSet.getString("DEFAULTVALUE"));
				masterBagVo.setParentKey((resultSet.getString("ParentKey")) == null ? ""
						: resultSet.getString("ParentKey"));

				int displayPolicy = resultSet.getInt("DISPLAY_POLICY");
				masterBagVo.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE
						.toInt()));
				masterBagVo.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
				masterBagVo.setDisplayPolicy(displayPolicy);

				kvParentFinalList.add(masterBagVo);
				// The map is keyed by the id as text so that it can be looked up directly with a
				// child's OBJECT_ID string.
				map.put("" + resultSet.getInt("KV_ID"), masterBagVo);

			}

			// Linking runs after all rows are read, so a child that comes before its parent in the
			// result still gets attached. Rows whose type matches objectTypeId are the top level.
			// Any other row is a child whose OBJECT_ID is a parent's KV_ID. A child whose parent
			// was not returned is dropped.
			for (KeyValue kvf : kvParentFinalList) {
				// This is a text comparison, so "5" and "05" are different types.
				if ((kvf.getObjectTypeId()).equals(objectTypeId))
					recursiveParentKeyValues.add(kvf);
				else {
					KeyValue parentKv = map.get(kvf.getObjectId());
					if (parentKv != null) {
						List<KeyValue> kvSubKey = parentKv.getKeyValues();
						if (kvSubKey == null)
							kvSubKey = new ArrayList<KeyValue>();
						kvSubKey.add(kvf);
						parentKv.setKeyValues(kvSubKey);
					}
				}
			}

		} catch (SQLException e) {
			// The exception is not rethrown. The caller gets the top-level list built so far,
			// which may be empty.
			logger.error("Exception Occured during Method exportAllKeyvalues ", e);

		} finally {

			ADSConnectionPool.release(resultSet, statement, con);
		}

		return recursiveParentKeyValues;
	}

	public List<KeyValue> getAllKeyValuesAsList(String objectId, String objectTypeId) {
		Connection con = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<KeyValue> kvList = new ArrayList<KeyValue>();
		try {
			con = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.getadsallkeyvalues");
			statement.setInt(1, ApplicationUtil.parseInt(objectId));
			statement.setInt(2, ApplicationUtil.parseInt(objectTypeId));
			statement.setInt(3, -1);
			statement.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);

			statement.setFetchSize(1000);

			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				KeyValue kv = new KeyValue();
				copyRowInto(resultSet, kv);
				kv.setFromParent(resultSet.getBoolean("IS_KEY_FROM_PARENT"));
				kv.setParentId(ApplicationUtil.parseInteger(resultSet.getString("P_KV_ID")));
				// Rows from this query always carry an empty parent key. The parent is identified
				// by P_KV_ID instead.
				kv.setParentKey("");

				kvList.add(kv);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Method exportAllKeyvalues ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, con);
		}
		return kvList;
	}

	public List<KeyValue> exportAllKeyvaluesByObjIds(String ObjectIds, String objectTypeId, Connection con,
			boolean flag) {
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		List<KeyValue> recursiveParentKeyValues = new ArrayList<KeyValue>();

		try {

			// When flag is false or no connection is given, a pooled connection is used. The flag
			// is forced to false so the finally block releases that connection.
			if (!(flag) || con == null) {
				flag = false;
				con = ADSConnectionPool.getConnection();
			}

			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.ads.keyvalue.recursivekeyvaluebymultipleobjectids");
			preparedStatement.setString(1, ObjectIds.replace("[", "").replace("]", "").replace(" ", ""));
			preparedStatement.setString(2, objectTypeId);

			resultSet = preparedStatement.executeQuery();

			List<KeyValue> kvParentFinalList = new ArrayList<KeyValue>();

			Map<Integer, KeyValue> map = new HashMap<Integer, KeyValue>();

			while (resultSet.next()) {

				KeyValue masterBagVo = mapKeyValue(resultSet);
				kvParentFinalList.add(masterBagVo);
				map.put(masterBagVo.getId(), masterBagVo);

			}

			List<Integer> keyValueIds = new ArrayList<Integer>(map.keySet());

			Map<Integer, MasterConfigDetails> masterConfigDetails = new MasterConfigService().getMasterConfigMap(
					keyValueIds,
					ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

			// Master config is attached only to top-level rows. Child key values never receive it.
			for (KeyValue kvf : kvParentFinalList) {
				if ((kvf.getObjectTypeId()).equals(objectTypeId)) {
					recursiveParentKeyValues.add(kvf);
					if (masterConfigDetails.containsKey(kvf.getId())) {
						kvf.setMasterConfig(masterConfigDetails.get(kvf.getId()));
					}

				} else {

					KeyValue parentKv = map.get(ApplicationUtil.parseInt(kvf.getObjectId()));
					if (parentKv != null) {
						List<KeyValue> kvSubKey = parentKv.getKeyValues();
						if (kvSubKey == null)
							kvSubKey = new ArrayList<KeyValue>();
						kvSubKey.add(kvf);
						parentKv.setKeyValues(kvSubKey);
					}

				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Method exportAllKeyvalues ", e);

		} finally {

			// The connection is released only when this method opened it. A caller-supplied
			// connection stays open.
			ADSConnectionPool.release(resultSet, preparedStatement);
			if (!flag)
				ADSConnectionPool.release(con);
		}
		return recursiveParentKeyValues;
	}

	public List<KeyValue> exportAllKeyvaluesByObjIds(List<Integer> ObjectIds, String objectTypeId,
			boolean isPreviewRequired, Connection con, boolean flag) {

		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		List<KeyValue> recursiveParentKeyValues = new ArrayList<KeyValue>();

		try {

			if (!(flag) || con == null) {
				flag = false;
				con = ADSConnectionPool.getConnection();
			}

			// largest number of ids sent in one query
			int objLimit = 1000;

			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
				objLimit = 400;

			if (ObjectIds.size() > objLimit) {
				List<List<Integer>> batch;
				if (ObjectIds.size() > objLimit)
					batch = Lists.partition(ObjectIds, objLimit);
				else {
					batch = new ArrayList<>();
					batch.add(ObjectIds);
				}

				// Each chunk reuses this connection and passes true, so the recursive calls do not
				// release it. The outer call releases it once, in its own finally block.
				for (List<Integer> mappingIdArray : batch) {
					recursiveParentKeyValues.addAll(exportAllKeyvaluesByObjIds(mappingIdArray, objectTypeId,
							isPreviewRequired, con, true));
				}
				// This returns before the single-query path. The preview step has already run
				// inside each chunk's call.
				return recursiveParentKeyValues;
			}
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.ads.keyvalue.recursivekeyvaluebymultipleobjectids");
			// List.toString gives "[3, 9]", which is bound as "3,9".
			preparedStatement.setString(1, ObjectIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
			preparedStatement.setString(2, objectTypeId);

			resultSet = preparedStatement.executeQuery();

			List<KeyValue> kvParentFinalList = new ArrayList<KeyValue>();

			Map<Integer, KeyValue> map = new HashMap<Integer, KeyValue>();

			while (resultSet.next()) {
				KeyValue masterBagVo = mapKeyValue(resultSet);
				kvParentFinalList.add(masterBagVo);
				map.put(masterBagVo.getId(), masterBagVo);
			}

			List<Integer> keyValueIds = new ArrayList<Integer>(map.keySet());

			Map<Integer, MasterConfigDetails> masterConfigDetails = new MasterConfigService().getMasterConfigMap(
					keyValueIds,
					ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

			for (KeyValue kvf : kvParentFinalList) {
				if ((kvf.getObjectTypeId()).equals(objectTypeId)) {
					recursiveParentKeyValues.add(kvf);
					if (masterConfigDetails.containsKey(kvf.getId())) {
						kvf.setMasterConfig(masterConfigDetails.get(kvf.getId()));
					}

				} else {

					KeyValue parentKv = map.get(ApplicationUtil.parseInt(kvf.getObjectId()));
					if (parentKv != null) {
						List<KeyValue> kvSubKey = parentKv.getKeyValues();
						if (kvSubKey == null)
							kvSubKey = new ArrayList<KeyValue>();
						kvSubKey.add(kvf);
						parentKv.setKeyValues(kvSubKey);
					}

				}
			}

			// A second query loads key values owned by the key values just read. A loaded value is
			// attached to its parent only when all of these hold: its key is not
			// "#DEPENDENCY_KEY", the parent is consolidated, and the parent has a UI type.
			if (isPreviewRequired) {
				// attach the sub key values of consolidated keys to their parent key
				retrieveKeyValuesOnNodeIds(StringUtils.join(map.keySet().iterator(), ","), "ADS_KEY_VALUE").stream()
						.forEach(kv -> {
							KeyValue parentKv = map.get(Integer.valueOf(kv.getObjectId()));
							List<KeyValue> kvSubKey = parentKv.getKeyValues();
							if (kvSubKey == null)
								kvSubKey = new ArrayList<KeyValue>();

							if ("#DEPENDENCY_KEY".equals(kv.getKey())) {

							} else if (!parentKv.isConsolidated()) {

							} else if (parentKv.getUIType() == null) {

							} else {
								// The parent key is stored as a path. For example, a parent key
								// "Color" gives "/Color".
								kv.setParentKey('/' + parentKv.getKey());
								kvSubKey.add(kv);
								parentKv.setKeyValues(kvSubKey);
							}

						});
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method exportAllKeyvalues ", e);

		} finally {

			ADSConnectionPool.release(resultSet, preparedStatement);
			// Only a connection opened by this call is released here. This also applies after the
			// batched return.
			if (!flag)
				ADSConnectionPool.release(con);
		}
		return recursiveParentKeyValues;
	}

	public List<KeyValue> getAllKeyValuesOnObjectIdObjectTypeId(List<Integer> ObjectIds, String objectTypeId,
			boolean isPreviewRequired, Connection con, boolean flag) {

		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		List<KeyValue> recursiveParentKeyValues = new ArrayList<KeyValue>();

		try {

			if (!(flag) || con == null) {
				flag = false;
				con = ADSConnectionPool.getConnection();
			}

			// largest number of ids sent in one query
			int objLimit = 1000;

			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
				objLimit = 400;

			// This uses the same batch limits as exportAllKeyvaluesByObjIds.
			if (ObjectIds.size() > objLimit) {
				List<List<Integer>> batch;
				if (ObjectIds.size() > objLimit)
					batch = Lists.partition(ObjectIds, objLimit);
				else {
					batch = new ArrayList<>();
					batch.add(ObjectIds);
				}

				for (List<Integer> mappingIdArray : batch) {
					recursiveParentKeyValues.addAll(exportAllKeyvaluesByObjIds(mappingIdArray, objectTypeId,
							isPreviewRequired, con, true));
				}
				return recursiveParentKeyValues;
			}
			// Only a list within the limit reaches this query.
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.ads.keyvalue.KeyValueDao.getAllKeyValuesOnObjectIdObjectTypeId");
			preparedStatement.setString(1, ObjectIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
			preparedStatement.setString(2, objectTypeId);

			resultSet = preparedStatement.executeQuery();

			List<KeyValue> kvParentFinalList = new ArrayList<KeyValue>();

			Map<Integer, KeyValue> map = new HashMap<Integer, KeyValue>();

			while (resultSet.next()) {

				KeyValue masterBagVo = mapKeyValue(resultSet);

				kvParentFinalList.add(masterBagVo);
				map.put(masterBagVo.getId(), masterBagVo);

			}

			List<Integer> keyValueIds = new ArrayList<Integer>(map.keySet());

			Map<Integer, MasterConfigDetails> masterConfigDetails = new MasterConfigService().getMasterConfigMap(
					keyValueIds,
					ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

			for (KeyValue kvf : kvParentFinalList) {
				if ((kvf.getObjectTypeId()).equals(objectTypeId)) {
					recursiveParentKeyValues.add(kvf);
					if (masterConfigDetails.containsKey(kvf.getId())) {
						kvf.setMasterConfig(masterConfigDetails.get(kvf.getId()));
					}

				} else {

					KeyValue parentKv = map.get(ApplicationUtil.parseInt(kvf.getObjectId()));
					if (parentKv != null) {
						List<KeyValue> kvSubKey = parentKv.getKeyValues();
						if (kvSubKey == null)
							kvSubKey = new ArrayList<KeyValue>();
						kvSubKey.add(kvf);
						parentKv.setKeyValues(kvSubKey);
					}

				}
			}

			if (isPreviewRequired) {
				// attach the sub key values of consolidated keys to their parent key
				retrieveKeyValuesOnNodeIds(StringUtils.join(map.keySet().iterator(), ","), "ADS_KEY_VALUE").stream()
						.forEach(kv -> {
							KeyValue parentKv = map.get(Integer.valueOf(kv.getObjectId()));
							List<KeyValue> kvSubKey = parentKv.getKeyValues();
							if (kvSubKey == null)
								kvSubKey = new ArrayList<KeyValue>();

							if ("#DEPENDENCY_KEY".equals(kv.getKey())) {

							} else if (!parentKv.isConsolidated()) {

							} else if (parentKv.getUIType() == null) {

							} else {
								kv.setParentKey('/' + parentKv.getKey());
								kvSubKey.add(kv);
								parentKv.setKeyValues(kvSubKey);
							}

						});
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getAllKeyValuesOnObjectIdObjectTypeId ", e);

		} finally {

			ADSConnectionPool.release(resultSet, preparedStatement);
			if (!flag)
				ADSConnectionPool.release(con);
		}
		return recursiveParentKeyValues;
	}

	public Map<String, String> getKeyValues(String objectTypeId, String objectId, List<String> keys,
			boolean skipAvailable) {
		Map<String, String> kvMap = new HashMap<String, String>();

		try {
			// A non-numeric objectId throws here. The exception is caught below, so the result is
			// an empty map.
			Map<Integer, List<KeyValue>> allKeys = getAllKeyValues(objectTypeId,
					Arrays.asList(Integer.valueOf(objectId)));
			for (Iterator<Map.Entry<Integer, List<KeyValue>>> it = allKeys.entrySet().iterator(); it.hasNext();) {
				Map.Entry<Integer, List<KeyValue>> en = it.next();

				for (KeyValue kv : en.getValue()) {
					// Only requested keys are copied. When a key matches more than once, the later
					// value overwrites the earlier one.
					if (keys.contains(kv.getKey())) {
						kvMap.put(kv.getKey(), kv.getValue());
					}
				}
			}
			// Unless skipAvailable is set, every requested key appears in the result, with "" for
			// keys that were not found.
			if (!skipAvailable) {
				for (String key : keys) {
					if (!kvMap.containsKey(key)) {
						kvMap.put(key, "");
					}

				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getKeyValues", e);
		}
		return kvMap;
	}

	public boolean uploadKeyValue(List<KeyValue> kvList, String createdBy) {
		return uploadKeyValue(kvList, createdBy, null, false);

	}


	/**
	 * This method will insert or update key value
	 * @param keyValuesVos value object
	 * @param userId Id of the user who is updating the key values
	 * @param con Connection Object 
	 * @param useJdbcConnection decide connection (Optional)
	 * @return boolean 
	 */
	public boolean uploadKeyValue(List<KeyValue> keyValuesVos, String userId, Connection con, boolean useJdbcConnection) {

			// Id 0 means a new row and is inserted. A nonzero id is updated only when its user
			// data holds "UPDATE" = TRUE; otherwise it is skipped. Returns true only when at least
			// one batch executed; a SQLException is logged and yields false.
			PreparedStatement psInsert = null;
			PreparedStatement psUpdate = null;
			boolean insertStatus = false;
			Timestamp currentToday = CommonDao.getDateTime();
			
			try {
				// With no connection, or when told not to use it, a pool connection is taken and
				// the flag is cleared so the finally block releases it. Otherwise the caller owns
				// con and it stays open. The same flag and connection are passed on to the sub key
				// value uploads.
				if(con == null || !useJdbcConnection) {
					con = ADSConnectionPool.getConnection();
					useJdbcConnection = false;
				}
				// The parameter indexes below must follow these named queries: 31 values for the
				// insert, and 13 for the update with the id last.
				psInsert = SqlQueryLoader.prepareStatement(con, "com.ads.masterbag.Insertkeyvalue");
				psUpdate = SqlQueryLoader.prepareStatement(con, "com.ads.addKeyValue.Updatekeyvalue");
				
				int insertBatchCount = 0;
				int updateBatchCount = 0;
				for (KeyValue kv : keyValuesVos) {
					if(kv.getId() == 0) {
						psInsert.setString(1, kv.getKey());
						psInsert.setString(2, kv.getValue());
						psInsert.setString(3, kv.getObjectTypeId());
						psInsert.setString(4, kv.getObjectId());
						psInsert.setString(5, "1");
						// getUIType() must not be null here. changeDisplayPolicy replaces a null
						// UI type with TEXTBOX, so it is meant to run first.
						psInsert.setString(6, kv.getUIType().toString());
						psInsert.setString(7, kv.getKeyStyle());
						psInsert.setString(8, kv.getValueStyle());
						psInsert.setFloat(9, kv.getOrder());
						psInsert.setString(10, kv.getComponent());
						psInsert.setString(11, kv.getValue());
						psInsert.setBoolean(12, kv.isPublished());
						psInsert.setBoolean(13, kv.isSystemBased());
						psInsert.setInt(14, kv.getDisplayPolicy());
						psInsert.setString(15, kv.getRegularExpression());
						psInsert.setBoolean(16, kv.getMandatory());
						psInsert.setBoolean(17, kv.isEnabled());
						psInsert.setInt(18, kv.getFieldLength());
						psInsert.setInt(19, kv.getProcessingOrder());
						psInsert.setInt(20, kv.getVisibility());
						psInsert.setInt(21, kv.getLoadonStartup());
						psInsert.setString(22, kv.getValueRefId());
						psInsert.setString(23, userId);
						psInsert.setTimestamp(24, currentToday);
						psInsert.setString(25, userId);
						psInsert.setTimestamp(26, currentToday);
						psInsert.setString(27, kv.getDescription());
						psInsert.setInt(28, kv.getFormProperty());
						psInsert.setInt(29, kv.getGridProperty());
						psInsert.setInt(30, kv.getPivoTable());
						psInsert.setInt(31, kv.getDiscoverAssetProperty());
						psInsert.addBatch();
						insertBatchCount++;
					}else {
						// Only SQLException is caught, so a non-Boolean "UPDATE" value throws
						// ClassCastException out of this method.
						Map userDataMap = kv.getUserData();
						if(userDataMap != null && !userDataMap.isEmpty()) {
							for (int i = 0; i < userDataMap.size(); i++) {
								Object o = userDataMap.get("UPDATE");
								if( o != null && (Boolean) o) {
									psUpdate.setString(1, kv.getKey());
									psUpdate.setString(2, kv.getValue());
									psUpdate.setString(3, "1");
									psUpdate.setString(4, kv.getUIType().toString());
									psUpdate.setString(5, kv.getKeyStyle());
									psUpdate.setString(6, kv.getValueStyle());
									psUpdate.setFloat(7, kv.getOrder());
									psUpdate.setString(8, kv.getComponent());
									psUpdate.setString(9, kv.getValue());
									psUpdate.setInt(10, kv.getDisplayPolicy());
									psUpdate.setString(11, userId);
									psUpdate.setTimestamp(12, currentToday);
									psUpdate.setInt(13, kv.getId());
									psUpdate.addBatch();
									updateBatchCount++;
								}
							}
						}
					}
				}
				// Children are uploaded only after the parent batches have executed, because their
				// object id is the stored parent id looked up by key.
				if(!keyValuesVos.isEmpty()) {
					if(insertBatchCount > 0) {
						psInsert.executeBatch();
					}
					if(updateBatchCount > 0) {
						psUpdate.executeBatch();
					}
					// Sorting uses the object of the first element only, so every entry in one
					// call must belong to the same object.
					if(insertBatchCount > 0 || updateBatchCount > 0) {
						insertStatus = true;
						//Re-sorts the key value order of the object
						sortKeyValueOrder(keyValuesVos.get(0).getObjectId(), keyValuesVos.get(0).getObjectTypeId());
					}
					// This runs even when no batch executed, so children of unchanged parents are
					// still uploaded.
					uploadSubKeyValues(keyValuesVos, userId, con, useJdbcConnection);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method uploadKeyValue ", e);
			} finally {
				// Statements are always released; the connection only when it came from the pool
				// here.
				ADSConnectionPool.release(psUpdate);
				ADSConnectionPool.release(psInsert);
				if(!useJdbcConnection)
					ADSConnectionPool.release(con);
			}
			return insertStatus;

	}

	/**
	 * The below method uploads the sub key values
	 * @param main value object
	 * @param userId used to insert or update key values
	 * @param con Connection Object
	 * @param useJdbcConnection decide connection
	 */
	public void uploadSubKeyValues(List<KeyValue> main, String userId, Connection con, boolean useJdbcConnection) {
		List<KeyValue> keyValues;
		KeyValue parentKV;
		// Children are re-pointed at the stored parent id and forced to visibility 1 before the
		// recursive upload, so nesting of any depth is handled. The caller's child objects are
		// changed in place.
		for (KeyValue kv : main) {
			parentKV = kv;
			keyValues = parentKV.getKeyValues();
			if(keyValues != null && !keyValues.isEmpty()) {
				String kvId = getKvIdOnkeyNameObjectIdObjecttypeId(parentKV.getKey(), parentKV.getObjectId(), parentKV.getObjectTypeId());
				// An empty id means no stored parent was found, and its children are skipped.
				if(!"".equals(kvId)) {
					for (KeyValue kv2 : keyValues) {
						kv2.setObjectId(kvId);
						kv2.setVisibility(1);
					}
					uploadKeyValue(keyValues, userId, con, useJdbcConnection);
				}
			}
			
		}
	}

	/**
	 * The below method use to insert the key values
	 * @param keyValuesVos value object
	 * @param userId used to insert or update key values
	 * @return RequestStatus
	 */
	public RequestStatus insertKeyValue(List<KeyValue> keyValuesVos, String userId) {
		// Always uses its own pool connection and inserts every entry whatever its id. Success is
		// only set after the batch executes; a SQLException is logged and the status is returned
		// without it.
		Connection con = null;
		PreparedStatement psInsert = null;
		RequestStatus reqStatus = new RequestStatus();

		try {
			con = ADSConnectionPool.getConnection();
			Timestamp currentToday = CommonDao.getDateTime();
			psInsert = SqlQueryLoader.prepareStatement(con, "com.ads.masterbag.Insertkeyvalue");

			int count = 0;
			for (KeyValue keyValuesVo : keyValuesVos) {
				psInsert.setString(1, keyValuesVo.getKey());
				psInsert.setString(2, keyValuesVo.getValue());
				psInsert.setString(3, keyValuesVo.getObjectTypeId());
				psInsert.setString(4, keyValuesVo.getObjectId());
				psInsert.setString(5, "1");
				psInsert.setString(6, keyValuesVo.getUIType().toString());
				psInsert.setString(7, keyValuesVo.getKeyStyle());
				psInsert.setString(8, keyValuesVo.getValueStyle());
				psInsert.setFloat(9, keyValuesVo.getOrder());
				psInsert.setString(10, keyValuesVo.getComponent());
				psInsert.setString(11, keyValuesVo.getValue());
				psInsert.setBoolean(12, keyValuesVo.isPublished());
				psInsert.setBoolean(13, keyValuesVo.isSystemBased());
				psInsert.setInt(14, keyValuesVo.getDisplayPolicy());
				psInsert.setString(15, keyValuesVo.getRegularExpression());
				psInsert.setBoolean(16, keyValuesVo.getMandatory());
				psInsert.setBoolean(17, keyValuesVo.isEnabled());
				psInsert.setInt(18, keyValuesVo.getFieldLength());
				psInsert.setInt(19, keyValuesVo.getProcessingOrder());
				psInsert.setInt(20, keyValuesVo.getVisibility());
				psInsert.setInt(21, keyValuesVo.getLoadonStartup());
				psInsert.setString(22, keyValuesVo.getValueRefId());
				psInsert.setString(23, userId);
				psInsert.setTimestamp(24, currentToday);
				psInsert.setString(25, userId);
				psInsert.setTimestamp(26, currentToday);
				psInsert.setString(27, keyValuesVo.getDescription());
				psInsert.setInt(28, keyValuesVo.getFormProperty());
				psInsert.setInt(29, keyValuesVo.getGridProperty());
				psInsert.setInt(30, keyValuesVo.getPivoTable());
				psInsert.setInt(31, keyValuesVo.getDiscoverAssetProperty());
				psInsert.addBatch();
				count++;
			}
			if(!keyValuesVos.isEmpty()) {
				if(count > 0)  {
					psInsert.executeBatch();
					reqStatus.setRequestSuccess(true);
				}
				// Each nesting level opens another pool connection through insertKeyValue while
				// this one is still held.
				insertSubKeyValues(keyValuesVos, userId);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method uploadKeyValue ", e);
		} finally {
			ADSConnectionPool.release(null, psInsert, con);
		}
		return reqStatus;

	}

	/**
	 * The below method inserts sub key values
	 * @param main value object
	 * @param userId used to insert the key values
	 */
	public void insertSubKeyValues(List<KeyValue> main, String userId) {
		List<KeyValue> keyValues;
		KeyValue parentKV;
		for (KeyValue kv : main) {
			parentKV = kv;
			String kvId = getKvIdOnkeyNameObjectIdObjecttypeId(parentKV.getKey(), parentKV.getObjectId(), parentKV.getObjectTypeId());
			// Unlike uploadSubKeyValues, the stored id is looked up for every parent. An empty
			// child list passes through, and insertKeyValue does nothing with it.
			if(!"".equals(kvId)) {
				keyValues = parentKV.getKeyValues();
				if(keyValues != null) {
					for (KeyValue kv2 : keyValues) {
						kv2.setObjectId(kvId);
					}
					insertKeyValue(keyValues, userId);
				}
			}
			
		}
	}

	/**
	 * This method replaces the XML entities in the data with the characters they stand for
	 * @param str data 
	 * @param ret not used
	 * @return string, empty if the data is null
	 */
	public String escape(String str, String ret) {
		// Null becomes "", and "" is returned as is; ret is ignored. Example: "a &lt; b" becomes
		// "a < b". replaceAll takes a regex, and none of the entity strings contain regex
		// metacharacters.
		String rstr = str;
		if(str != null && !"".equalsIgnoreCase(rstr)) {
			for (int i = 0; i < ESCAPE_CHARACTERS.length; i++) {
				rstr = rstr.replaceAll(escapedChars[i], ESCAPE_CHARACTERS[i]);
			}
		} else if(str == null) {
			rstr = "";
		} 
		return rstr;
	}

	/**
	 * This method replaces the XML entities in the data with the characters they stand for
	 * @param str data
	 * @return string
	 */
	public String escape(String str) {
		return escape(str, "");
	}

	/**
	 * The below method is used to change the display policy
	 * @param keyvalues list of key values
	 * @param objectTypeId type of object id
	 * @param objectId id of the objects
	 * @param isMainObjectUpdate flag 
	 */
	public void changeDisplayPolicy(List<KeyValue> keyvalues, String objectTypeId, String objectId, boolean isMainObjectUpdate) {
		// A null list throws NullPointerException. Every entry gets display policy 0, and any UI
		// type not in validUiTypes becomes TEXTBOX. Recursive calls pass false, so only top-level
		// entries take the given object type, object id and an empty parent key.
		if(!keyvalues.isEmpty()) {
			KeyValue kv = null;
			List<KeyValue> keyValues = null;
			for (KeyValue childKV : keyvalues) {
				kv = childKV;
				kv.setDisplayPolicy(0);
				if(kv.getUIType() != null) {
					kv.setUIType(KeyValueManager.validUiTypes
							.contains(kv.getUIType().toString()) ? kv.getUIType()
							: ExtendedProperty.UIType.TEXTBOX);
				}else {
					kv.setUIType(ExtendedProperty.UIType.TEXTBOX);
				}
				if(isMainObjectUpdate) {
					kv.setObjectTypeId(objectTypeId);
					kv.setObjectId(String.valueOf(objectId));
					kv.setParentKey("");
				}
				keyValues = kv.getKeyValues();
				if(keyValues != null && !keyValues.isEmpty()) {
					changeDisplayPolicy(keyValues, "", "" + kv.getId(), false);
				}
			}
		}
	}

	/**
	 * This method is used to check duplication of key values with existing key values
	 * @param keyvalues list of key values 
	 * @param objectTypeId type of object id 
	 * @param objectId id of the object
	 */
	public void checkDuplicateWithDataBase(List<KeyValue> keyvalues, String objectTypeId, int objectId) {
		List<KeyValue> exportedKV = null;
		try {
			removeOldUserData(keyvalues);
			List<Integer> objs = new ArrayList<>();
			objs.add(objectId);
			exportedKV = exportAllKeyvaluesByObjIds(objs, objectTypeId, true, null, false);
			if(exportedKV != null && !exportedKV.isEmpty()) {
				for (KeyValue kv : keyvalues) {
					for (KeyValue kvDb : exportedKV) {
						// Keys and parent keys are compared case-insensitively, and a null key or
						// parent key ends matching with a logged exception. There is no break, so
						// a later stored match overwrites the id.
						if(kvDb.getKey().equalsIgnoreCase(kv.getKey()) && kvDb.getParentKey().equalsIgnoreCase(kv.getParentKey())) {
							kv.setId(kvDb.getId());
							kv.addUserData("UPDATE", Boolean.TRUE);
							List<KeyValue> subKvVos = kv.getKeyValues();
							if(subKvVos != null && !subKvVos.isEmpty()) {
								// Sub key values are matched on an exact key but a
								// case-insensitive parent key.
								checkDuplicateKeyvalues(subKvVos, kvDb.getKeyValues());
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method checkDuplicatewithDataBase ", e);
		}
	}

	/**
	 * This method is used to check duplication of key values with existing key values
	 * @param keyvalues list of key values
	 * @param keyValList existing key value list
	 */
	public void checkDuplicateWithDataBaseKVList(List<KeyValue> keyvalues, List<KeyValue> keyValList) {
		try {
			removeOldUserData(keyvalues);
			if(keyValList != null && !keyValList.isEmpty()) {
				for (KeyValue kv : keyvalues) {
					for (KeyValue kvDb : keyValList) {
						// The first stored match wins. Sub levels then descend into the matched
						// stored entry's own children.
						if(kvDb.getKey().equalsIgnoreCase(kv.getKey()) && kvDb.getParentKey().equalsIgnoreCase(kv.getParentKey())) {
							kv.setId(kvDb.getId());
							kv.addUserData("UPDATE", Boolean.TRUE);
							List<KeyValue> subKvVos = kv.getKeyValues();
							if(subKvVos != null && !subKvVos.isEmpty()) {
								checkDuplicateKeyvaluesNew(subKvVos, kvDb.getKeyValues());
							}
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method checkDuplicateWithDataBaseKVList ", e);
		}
	}

	/**
	 * This method compares and updates user data map
	 * @param subKeyvalues new key values object
	 * @param keyValList previous key value list
	 */
	public void checkDuplicateKeyvaluesNew(List<KeyValue> subKeyvalues, List<KeyValue> keyValList) {
		try {
			for (KeyValue subKv : subKeyvalues) {
				for (KeyValue subKvDb : keyValList) {
					if(subKv.getKey().equals(subKvDb.getKey()) && subKv.getParentKey().equalsIgnoreCase(subKvDb.getParentKey())) {
						subKv.setId(subKvDb.getId());
						subKv.addUserData("UPDATE", Boolean.TRUE);
						List<KeyValue> subKvVos = subKv.getKeyValues();
						if(subKvVos != null && !subKvVos.isEmpty()) {
							checkDuplicateKeyvaluesNew(subKvVos, subKvDb.getKeyValues());
						}
						break;
					}
				}
				
			}
		} catch (Exception e) {
			logger.error("Exception Occured in checkDuplicateKeyvaluesNew " + e.getMessage(), e);
		}
	}

	/**
	 * The below method compares and updates user data map
	 * @param subKeyvalues new key values object
	 * @param keyValList previous key value List
	 */
	public void checkDuplicateKeyvalues(List<KeyValue> subKeyvalues, List<KeyValue> keyValList) {
		// Nested levels are compared against the same flat keyValList instead of the matched
		// entry's children, unlike checkDuplicateKeyvaluesNew.
		try {
			for (KeyValue subKv : subKeyvalues) {
				for (KeyValue subKvDb : keyValList) {
					if(subKv.getKey().equals(subKvDb.getKey()) && subKv.getParentKey().equalsIgnoreCase(subKvDb.getParentKey())) {
						subKv.setId(subKvDb.getId());
						subKv.addUserData("UPDATE", Boolean.TRUE);
					}
				}
				List<KeyValue> subKvs = subKv.getKeyValues();
				if(subKvs != null && !subKvs.isEmpty()) {
					checkDuplicateKeyvalues(subKvs, keyValList);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in checkDuplicateKeyvalues " + e.getMessage(), e);
		}
	}

	/**
	 * This method is used to check duplication of key values with existing key values
	 * @param parentObjectTypeId type id of the parent object
	 * @param parentObjectId id of the parent object
	 * @param objectTypeId type id of the key value objects
	 * @param allValidCheckKeyvalues List of Key Value.
	 */
	public void checkDuplicateWithDataBase(String parentObjectTypeId, String parentObjectId,
			String objectTypeId, List<KeyValue> allValidCheckKeyvalues) {
		try {
			// Probe describing the parent object; getKeyValueConfigByObjectType returns the stored
			// key values to match against.
			KeyValue kv = new KeyValue();
			kv.setObjectId(parentObjectId);
			kv.setObjectTypeId(parentObjectTypeId);
			kv.setParentObjectTypeId(objectTypeId);
			kv.setHtml(true);
			kv.setFromParent(false);
			kv.setFormProperty(0);
			kv.setGridProperty(0);
			kv.setVisibility(0);
			kv.setPublished(false);
			kv.setDiscoverAssetProperty(0);
			kv.setPivoTable(0);
			kv.addUserData("isMappingManager", Boolean.FALSE);
			List<KeyValue> existingKvs = null;
			// Loads the existing key values of the parent object
			existingKvs= new KeyValueManager().getKeyValueConfigByObjectType(kv);
			if(existingKvs != null && !existingKvs.isEmpty()) {
				// Old user data is cleared only when stored values exist; otherwise earlier marks
				// are left in place.
				removeOldUserData(allValidCheckKeyvalues);
				for (KeyValue validKv : allValidCheckKeyvalues) {
					for (KeyValue existingKv : existingKvs) {
						// Top-level matching uses the key alone, case-insensitively, and stops at
						// the first match. A stored entry with only the same id still moves the
						// incoming entry to type ADS_KEY_VALUE_ID.
						if(existingKv.getKey().equalsIgnoreCase(validKv.getKey())) {
							validKv.setId(existingKv.getId());
							validKv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
							validKv.addUserData("UPDATE", Boolean.TRUE);
							List<KeyValue> subKvs = validKv.getKeyValues();
							List<KeyValue> existingSubKvs = existingKv.getKeyValues();
							if(subKvs != null && !subKvs.isEmpty() && existingSubKvs != null && !existingSubKvs.isEmpty()) {
								for (KeyValue subKv : subKvs) {
									for (KeyValue existingSubKv : existingSubKvs) {
										if(subKv.getKey().equals(existingSubKv.getKey()) && subKv.getParentKey().equalsIgnoreCase(existingSubKv.getParentKey())) {
											subKv.setId(existingSubKv.getId());
											subKv.addUserData("UPDATE", Boolean.TRUE);
										}
									}
									
								}
							}
							break;
						}else if(existingKv.getId() == validKv.getId()) {
							validKv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in checkDuplicateKeyvalues " + e.getMessage(), e);
		}
	}

	/**
	 * The below method is used to check the duplication of the key name while creating the keyvalue
	 * @param keyvalues List of key values
	 * @param reqStatus RequestStatus object
	 * @return Boolean
	 */
	public Boolean checkDuplicateKeyName(List<KeyValue> keyvalues, RequestStatus reqStatus) {
		// Duplicates are pairs at different positions with equal key and parent key, ignoring
		// case. Positions 1..n keep an entry from matching itself, but the same object listed
		// twice counts. Each duplicate found is appended under "FAILED_OBJECTS" in reqStatus's
		// user object, which must be a HashMap or null.
		boolean duplicateId =false;
		RequestStatus rs = new RequestStatus();
		
		HashMap maps = new HashMap<>();
		HashMap userObjectMap  = null;
		List<RequestStatus> failedKeyValues = null;
		int i =1;
		for (KeyValue kv: keyvalues) {
			maps.put(i++, kv);
		}
		for (Map.Entry obj: (Set<Map.Entry>)maps.entrySet()) {
			KeyValue keyvalue = (KeyValue) obj.getValue();
			for (Map.Entry obj2: (Set<Map.Entry>)maps.entrySet()) {
				KeyValue keyvalue2 = (KeyValue) obj2.getValue();
				if(!((Integer)obj.getKey()).equals(obj2.getKey()) && (keyvalue.getKey().equalsIgnoreCase(keyvalue2.getKey()) && keyvalue.getParentKey().equalsIgnoreCase(keyvalue2.getParentKey()) ) ){
					duplicateId = true;
					rs.setRequestSuccess(false);
					rs.setStatusMessage("Duplicate Key Name Found");
					rs.setUserObject(keyvalue);
					userObjectMap = (HashMap) reqStatus.getUserObject();
					if(userObjectMap == null ){
						userObjectMap = new HashMap<>();
						List<RequestStatus> falList = new ArrayList<>();
						falList.add(rs);
						userObjectMap.put("FAILED_OBJECTS", falList);
						reqStatus.setUserObject(userObjectMap);
						break;
					}
					failedKeyValues = (List<RequestStatus>) userObjectMap.get("FAILED_OBJECTS");
					if(failedKeyValues == null) {						
						failedKeyValues = new ArrayList<>();
						failedKeyValues.add(rs);
						userObjectMap.put("FAILED_OBJECTS", failedKeyValues);
						reqStatus.setUserObject(userObjectMap);
						break;
					}
					failedKeyValues.add(rs);
					userObjectMap.put("FAILED_OBJECTS", failedKeyValues);
					reqStatus.setUserObject(userObjectMap);
					break;

				}  if(keyvalue2.getKeyValues() != null && !keyvalue2.getKeyValues().isEmpty()) {
					duplicateId = checkDuplicateKeyName(keyvalue2.getKeyValues(), reqStatus);
				}
			}
		}
		return duplicateId;
		
	}

	/**
	 * The below method checks the kvid for update
	 * @param keyvalues List of key values
	 * @param dbkeyValeList Existing key values
	 * @param reqStatus RequestStatus object
	 * @return boolean
	 */
	public boolean checkKvIdsForUpdate(List<KeyValue> keyvalues, List<KeyValue> dbkeyValeList, RequestStatus reqStatus) {
		// Records a failure under "FAILED_OBJECTS" when the stored list is empty; that case still
		// returns false. An incoming entry fails when its positive id equals a stored id and its
		// parent key is not "". A null parent key also fails, since "".equalsIgnoreCase(null) is
		// false. Checking stops at the first failure, and children are checked against the
		// parent's id.
		boolean duplicateId = false;
		RequestStatus rs = new RequestStatus();
		int kvid;
		try {
			if(dbkeyValeList == null || dbkeyValeList.isEmpty()) {
				rs.setRequestSuccess(false);
				rs.setStatusMessage("No Key values found to Update");
				HashMap userObjectMap = (HashMap) reqStatus.getUserObject();
				List<RequestStatus> failedKeyValues = null;
				if(userObjectMap == null ){
					userObjectMap = new HashMap<>();
					List<RequestStatus> falList = new ArrayList<>();
					falList.add(rs);
					userObjectMap.put("FAILED_OBJECTS", falList);
					reqStatus.setUserObject(userObjectMap);
				}else {
					failedKeyValues = (List<RequestStatus>) userObjectMap.get("FAILED_OBJECTS");
					if(failedKeyValues == null) {						
						failedKeyValues = new ArrayList<>();
						failedKeyValues.add(rs);
						userObjectMap.put("FAILED_OBJECTS", failedKeyValues);
						reqStatus.setUserObject(userObjectMap);
					}else {
						failedKeyValues.add(rs);
						userObjectMap.put("FAILED_OBJECTS", failedKeyValues);
						reqStatus.setUserObject(userObjectMap);
					}
				}
			}else {
				for (KeyValue kv: keyvalues) {
					for (KeyValue dbkv: dbkeyValeList) {
						kvid= kv.getId();
						if(kvid > 0 && dbkv.getId() == kvid && !"".equalsIgnoreCase(kv.getParentKey())) {
							rs.setRequestSuccess(false);
							rs.setStatusMessage("Key value Updation Failed for id " +kvid+", is not the parent of "+dbkv.getParentKey());
							rs.setUserObject(dbkv);
							HashMap userObjectMap = (HashMap) reqStatus.getUserObject();
							List<RequestStatus> failedKeyValues = null;
							if(userObjectMap == null ){
								userObjectMap = new HashMap<>();
								List<RequestStatus> falList = new ArrayList<>();
								falList.add(rs);
								userObjectMap.put("FAILED_OBJECTS", falList);
								reqStatus.setUserObject(userObjectMap);
							}else {
								failedKeyValues = (List<RequestStatus>) userObjectMap.get("FAILED_OBJECTS");
								if(failedKeyValues == null) {						
									failedKeyValues = new ArrayList<>();
									failedKeyValues.add(rs);
									userObjectMap.put("FAILED_OBJECTS", failedKeyValues);
									reqStatus.setUserObject(userObjectMap);
								}else {
									failedKeyValues.add(rs);
									userObjectMap.put("FAILED_OBJECTS", failedKeyValues);
									reqStatus.setUserObject(userObjectMap);
								}
							}
							duplicateId = true;
							break;
						}  
					}
					if(duplicateId) {
						break;
					}
					List<KeyValue> keyValuesVo = kv.getKeyValues();
					if(keyValuesVo != null && !keyValuesVo.isEmpty()) {
						kvid= kv.getId();
						duplicateId = checkSubKvIdsForUpdate(keyValuesVo, dbkeyValeList, reqStatus, kvid);
					}
				}
			}
		}catch (Exception e) {
			logger.error("Exception Occured during Method checkKvIdsForUpdate ", e);
		}
		return duplicateId;

	}


	/**
	 * check the sub keyvalues id for update
	 * 
	 * @param subKeyvalues
	 * @param dbkeyValList
	 * @param reqStatus
	 * @param overallmainKVid
	 * @return boolean value
	 */
	public boolean checkSubKvIdsForUpdate(List<KeyValue> subKeyvalues, List<KeyValue> dbkeyValList,
			RequestStatus reqStatus, int overallmainKVid) {
		boolean subkvFlag = false;
		RequestStatus reqStatus1 = new RequestStatus();

		try {
			for (KeyValue subKeyValue : subKeyvalues) {
				for (KeyValue dbkeyValue : dbkeyValList) {

					int kvId = subKeyValue.getId();
					// Ids of 0 or less are new entries and are not checked.
					if (kvId > 0) {
						// Fails when the sub key value's id matches a stored row with a different
						// objectId. It also fails when its objectId is not the expected parent id.
						// The second test does not depend on dbkeyValue, so it fails on the first
						// stored row. A non-numeric or null objectId throws, and the exception is
						// only logged below.
						if ((dbkeyValue.getId() == kvId
								&& !subKeyValue.getObjectId().equalsIgnoreCase(dbkeyValue.getObjectId()))
								|| overallmainKVid != Integer.parseInt(subKeyValue.getObjectId())) {
							reqStatus1.setRequestSuccess(false);
							reqStatus1.setStatusMessage(
									"Key value Updation Failed for id " + kvId + ", is not the parent of "
											+ subKeyValue.getParentKey());
							reqStatus1.setUserObject(subKeyValue);

							// The user object must be a HashMap or null. FAILED_OBJECTS holds a
							// list of RequestStatus entries, and the other methods here fill the
							// same list.
							HashMap userObj = (HashMap) reqStatus.getUserObject();
							if (userObj == null) {
								userObj = new HashMap();
								List keyValObj = new ArrayList<>();
								keyValObj.add(reqStatus1);
								userObj.put("FAILED_OBJECTS", keyValObj);
								reqStatus.setUserObject(userObj);
							} else {
								List keyValObj = (List) userObj.get("FAILED_OBJECTS");
								if (keyValObj == null) {
									keyValObj = new ArrayList<>();
									keyValObj.add(reqStatus1);
									userObj.put("FAILED_OBJECTS", keyValObj);
									reqStatus.setUserObject(userObj);
								} else {
									keyValObj.add(reqStatus1);
									userObj.put("FAILED_OBJECTS", keyValObj);
									reqStatus.setUserObject(userObj);
								}
							}
							subkvFlag = true;

							// Stops at the first failure. Together with the break below, at most
							// one failure is recorded per level.
							break;
						}
					}
				}
				if (subkvFlag) {
					break;
				}
				List<KeyValue> kvList = subKeyValue.getKeyValues();
				if (kvList != null && !kvList.isEmpty()) {
					// The current id becomes the expected parent for the next level. Failures
					// there are recorded only in reqStatus's FAILED_OBJECTS, because the returned
					// flag is not used.
					checkSubKvIdsForUpdate(kvList, dbkeyValList, reqStatus, subKeyValue.getId());
				}

			}

		} catch (Exception e) {
			logger.error("Exception Occured in checkSubKvIdsForUpdate " + e.getMessage(), e);
		}
		return subkvFlag;

	}

	/**
	 * check duplicate key with database for update
	 * 
	 * @param Keyvalues
	 * @param dbkeyValList
	 * @param reqStatus
	 * @return boolean value
	 */
	public boolean checkDuplicateKeyWithDataBaseForUpdate(List<KeyValue> Keyvalues, List<KeyValue> dbkeyValList,
			RequestStatus reqStatus) {
		boolean subkvFlag = false;
		RequestStatus reqStatus1 = new RequestStatus();
		try {
			removeOldUserData(Keyvalues);

			for (KeyValue keyValue : Keyvalues) {

				int count = 0;
				for (KeyValue dbkeyValue : dbkeyValList) {
					// A row counts as a duplicate when key and parent key match ignoring case but
					// the id differs, so a row never collides with itself. For example, "Color"
					// under "/Car" clashes with a stored "color" under "/car" that has another id.
					if (dbkeyValue.getId() != keyValue.getId()
							&& keyValue.getKey().equalsIgnoreCase(dbkeyValue.getKey())
							&& keyValue.getParentKey().equalsIgnoreCase(dbkeyValue.getParentKey()))
						count++;
				}

				if (count > 0) {
					reqStatus1.setRequestSuccess(false);
					reqStatus1.setStatusMessage(keyValue.getKey() + " already exists. Enter another value");
					reqStatus1.setUserObject(keyValue);

					HashMap<String, List<RequestStatus>> userObj = (HashMap) reqStatus.getUserObject();
					if (userObj == null) {
						userObj = new HashMap<>();

						List<RequestStatus> keyValObj = new ArrayList<>();
						keyValObj.add(reqStatus1);
						userObj.put("FAILED_OBJECTS", keyValObj);
						reqStatus.setUserObject(userObj);
					} else {
						List<RequestStatus> keyValObj = userObj.get("FAILED_OBJECTS");
						if (keyValObj == null) {
							keyValObj = new ArrayList<>();
							keyValObj.add(reqStatus1);
							userObj.put("FAILED_OBJECTS", keyValObj);
							reqStatus.setUserObject(userObj);
						} else {
							keyValObj.add(reqStatus1);
							userObj.put("FAILED_OBJECTS", keyValObj);
							reqStatus.setUserObject(userObj);

						}
					}

					// Returns on the first duplicate without checking the remaining entries.
					return true;
				}

				List<KeyValue> kvList = keyValue.getKeyValues();
				if (kvList != null && !kvList.isEmpty()) {
					subkvFlag = checkDuplicateKeyWithDataBaseForUpdate(kvList, dbkeyValList, reqStatus);
				}

			}
		} catch (Exception e) {
			logger.error("Exception Occured in checkDuplicateKeyWithDataBaseForUpdate " + e.getMessage(), e);
		}
		return subkvFlag;

	}

	public void removeOldUserData(List<KeyValue> keyvalues) {
		for (KeyValue kv : keyvalues) {
			KeyValue keyValue = kv;
			keyValue.removeUserData(keyValue);
			List<KeyValue> kvList = keyValue.getKeyValues();
			// Each key value must have a non-null sub list, since iterating a null list throws.
			removeOldUserData(kvList);
		}
	}

	/**
	 * add or update the keyvalues for api
	 * 
	 * @param keyValues
	 * @param reqStatus
	 * @return RequestStatus
	 */
	public RequestStatus addOrUpdateKeyValueforAPI(List<KeyValue> keyValues, RequestStatus reqStatus) {

		RequestStatus reqStatus1 = new RequestStatus();
		Connection conn = null;

		PreparedStatement pstmtKV = null;
		PreparedStatement pstmtKVUpdate = null;
		int addCount = 0;
		int updtCount = 0;
		try {

			conn = ADSConnectionPool.getConnection();

			pstmtKV = SqlQueryLoader.prepareStatement(conn, "com.ads.keyvalue.dao.Insertkeyvalue");
			pstmtKVUpdate = SqlQueryLoader.prepareStatement(conn, "com.ads.keyvalue.dao.Updatekeyvalue");

			for (KeyValue keyValue : keyValues) {

				KeyValue ketValue = keyValue;
				Map userData = ketValue.getUserData();

				// Entries with no user data are inserted. Entries whose "UPDATE" user data is true
				// are updated. All others are skipped.
				if (userData.isEmpty()) {

					pstmtKV.setString(1, ketValue.getKey());
					pstmtKV.setString(2, ketValue.getValue());
					pstmtKV.setString(3, ketValue.getObjectTypeId());
					pstmtKV.setString(4, ketValue.getObjectId());
					pstmtKV.setString(5, "1");
					// A null UI type throws NullPointerException here. That escapes the
					// SQLException handler, but the finally block still releases the statements
					// and connection.
					pstmtKV.setString(6, ketValue.getUIType().toString());
					pstmtKV.setString(7, ketValue.getKeyStyle());
					pstmtKV.setString(8, ketValue.getValueStyle());
					pstmtKV.setString(9, "1");
					pstmtKV.setString(10, ketValue.getComponent());
					pstmtKV.setString(11, ketValue.getDefaultValue());
					pstmtKV.setBoolean(12, ketValue.isPublished());
					pstmtKV.setBoolean(13, ketValue.isSystemBased());
					pstmtKV.setInt(14, ketValue.getDisplayPolicy());
					pstmtKV.addBatch();
					addCount++;
				} else {
					for (int i = 0; i < userData.size(); i++) {
						Object obj = userData.get("UPDATE");
						if (obj != null) {
							boolean objVal = (Boolean) obj;
							if (objVal) {

								pstmtKVUpdate.setString(1, ketValue.getKey());
								pstmtKVUpdate.setString(2, ketValue.getValue());
								pstmtKVUpdate.setString(3, "1");
								pstmtKVUpdate.setString(4, ketValue.getUIType().toString());
								pstmtKVUpdate.setString(5, ketValue.getKeyStyle());
								pstmtKVUpdate.setString(6, ketValue.getValueStyle());
								pstmtKVUpdate.setString(7, "1");
								pstmtKVUpdate.setString(8, ketValue.getComponent());
								pstmtKVUpdate.setString(9, ketValue.getDefaultValue());
								pstmtKVUpdate.setBoolean(10, ketValue.isPublished());
								pstmtKVUpdate.setBoolean(11, ketValue.isSystemBased());
								pstmtKVUpdate.setInt(12, ketValue.getDisplayPolicy());
								pstmtKVUpdate.setInt(13, ketValue.getId());
								pstmtKVUpdate.addBatch();
								updtCount++;
							}
						}
					}
				}
			}

			if (!keyValues.isEmpty()) {
				if (addCount > 0) {
					int[] executeBatchArray = pstmtKV.executeBatch();
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						// on Oracle the update count is split into its decimal digits
						addStatusRecord(keyValues,
								Integer.toString(pstmtKV.getUpdateCount()).chars().map(digit -> digit - '0').toArray(),
								reqStatus, reqStatus1, Boolean.TRUE);
					} else {
						addStatusRecord(keyValues, executeBatchArray, reqStatus, reqStatus1, Boolean.TRUE);
					}

				}
				if (updtCount > 0) {
					int[] executeBatchArray = pstmtKVUpdate.executeBatch();
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						addStatusRecord(keyValues,
								Integer.toString(pstmtKVUpdate.getUpdateCount()).chars().map(digit -> digit - '0')
										.toArray(),
								reqStatus, reqStatus1, Boolean.FALSE);
					} else {
						addStatusRecord(keyValues, executeBatchArray, reqStatus, reqStatus1, Boolean.FALSE);
					}

				}
				if (addCount > 0 || updtCount > 0) {
					// Runs only after the batches above have executed, so children are written
					// after their parents.
					addOrUpdateSubKeyValues(keyValues, reqStatus1);
				}
			}
		} catch (SQLException e) {
			// Every entry is reported as a failed addition, including entries that were meant as
			// updates.
			addStatusRecord(keyValues, null, reqStatus, reqStatus1, Boolean.TRUE);
			logger.error("Exception Occured during Method addOrUpdateKeyValue ", e);
		} finally {

			ADSConnectionPool.release(pstmtKVUpdate);
			ADSConnectionPool.release(null, pstmtKV, conn);

		}
		return reqStatus;
	}

	/**
	 * Points each child list at its parent's stored id and the key value object type, then adds or
	 * updates the children. Children report into the status passed here. From
	 * addOrUpdateKeyValueforAPI that is its local reqStatus1, not the status it returns.
	 */
	public void addOrUpdateSubKeyValues(List<KeyValue> mainKeyValues, RequestStatus reqStatus) {

		for (KeyValue mainkeyvalue : mainKeyValues) {
			String objectId = getKvIdOnkeyNameObjectIdObjecttypeId(mainkeyvalue.getKey(), mainkeyvalue.getObjectId(),
					mainkeyvalue.getObjectTypeId());
			List<KeyValue> kvList = mainkeyvalue.getKeyValues();
			if (kvList != null && !kvList.isEmpty()) {
				for (KeyValue subkvList : kvList) {
					// A nested row stores its parent's id as OBJECT_ID, which is how the readers
					// below rebuild the tree.
					subkvList.setObjectId(objectId);
					subkvList.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
				}
				addOrUpdateKeyValueforAPI(kvList, reqStatus);
			}
		}
	}

	/**
	 * Sets the parent key path of every nested key value.
	 * 
	 * @param keyvalues
	 */
	public void setParentPath(List<KeyValue> keyvalues) {

		if (keyvalues != null && !keyvalues.isEmpty()) {

			for (KeyValue kv : keyvalues) {
				KeyValue keyValue = kv;
				List<KeyValue> kvList = keyValue.getKeyValues();
				if (kvList != null && !kvList.isEmpty()) {
					for (KeyValue subList : kvList) {
						// The path is the parent's path, "/", then the parent's key. For example,
						// a parent with path "" and key "A" gives "/A", and its child "B" gives
						// children the path "/A/B". A null parent path yields "null/...". trim
						// affects only the outer whitespace.
						subList.setParentKey((keyValue.getParentKey() + "/" + keyValue.getKey()).trim());
					}
					// Recurses after the children are set, so grandchildren build on the updated
					// paths.
					setParentPath(kvList);
				}
			}
		}

	}

	/**
	 * Updates the key values and their sub key values.
	 * 
	 * @param keyvalues
	 * @param reqStatus
	 * @return RequestStatus
	 */
	public RequestStatus updateKeyValueforAPI(List<KeyValue> keyvalues, RequestStatus reqStatus) {
		RequestStatus reqStatus1 = new RequestStatus();
		Connection conn = null;
		PreparedStatement pstmt = null;
		int updatecount = 0;

		try {
			if (!keyvalues.isEmpty()) {
				conn = ADSConnectionPool.getConnection();

				pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.keyvalue.dao.Updatekeyvalue");

				for (KeyValue keyValue : keyvalues) {
					KeyValue ketValue = keyValue;
					pstmt.setString(1, ketValue.getKey());
					pstmt.setString(2, ketValue.getValue());
					pstmt.setString(3, "1");
					// A null UI type is written as an empty string.
					pstmt.setString(4, ketValue.getUIType() != null ? ketValue.getUIType().toString() : "");
					pstmt.setString(5, ketValue.getKeyStyle());
					pstmt.setString(6, ketValue.getValueStyle());
					pstmt.setString(7, "1");
					pstmt.setString(8, ketValue.getComponent());
					pstmt.setString(9, ketValue.getDefaultValue());
					pstmt.setBoolean(10, ketValue.isPublished());
					pstmt.setBoolean(11, ketValue.isSystemBased());
					pstmt.setInt(12, ketValue.getDisplayPolicy());
					pstmt.setInt(13, ketValue.getId());
					pstmt.addBatch();
					updatecount++;
				}
				if (updatecount > 0) {
					int[] executeBatch = pstmt.executeBatch();
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						addStatusRecord(keyvalues,
								Integer.toString(pstmt.getUpdateCount()).chars().map(digit -> digit - '0').toArray(),
								reqStatus, reqStatus1, Boolean.FALSE);
					} else {
						addStatusRecord(keyvalues, executeBatch, reqStatus, reqStatus1, Boolean.FALSE);
					}
					// Nested values are updated only after the parent batch has executed.
					updateSubKeyValues(keyvalues, reqStatus);
				} else {
					addStatusRecord(keyvalues, null, reqStatus, reqStatus1, Boolean.FALSE);
				}
			}
		} catch (Exception e) {
			// Any failure, including one outside SQL, ends up here with the exception message,
			// which may be null.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured during Method UpdateKeyValueforAPI ", e);
		} finally {

			ADSConnectionPool.release(null, pstmt, conn);
		}
		return reqStatus;
	}

	/**
	 * Records the batch result of each key value; failed ones are collected under FAILED_OBJECTS.
	 * 
	 * @param keyvalues
	 * @param executeBatchArray
	 * @param reqStatus
	 * @param reqStatus1
	 * @param msgFlag
	 * @return RequestStatus
	 */
	public RequestStatus addStatusRecord(List<KeyValue> keyvalues, int[] executeBatchArray, RequestStatus reqStatus,
			RequestStatus reqStatus1, Boolean msgFlag) {
		int count = 0;
		for (KeyValue keyValue : keyvalues) {
			// An entry succeeds only if its batch slot exists and is greater than 0. JDBC's
			// SUCCESS_NO_INFO (-2) therefore counts as a failure. A null array marks every entry
			// as failed.
			if (executeBatchArray != null && executeBatchArray.length > count && executeBatchArray[count] > 0) {
				// reqStatus is overwritten for each entry, so its final flag and message come from
				// the last entry.
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage(
						"Key value " + (msgFlag == true ? "Added" : "Updated") + " Successfully");
				continue;
			}

			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(
					"Key value " + (msgFlag == true ? "Addition" : "Updation") + " Failed");

			reqStatus1.setRequestSuccess(false);
			reqStatus1.setStatusMessage(
					"Key value " + (msgFlag == true ? "Addition" : "Updation") + " Failed");
			reqStatus1.setUserObject(keyValue);

			HashMap userObj = (HashMap) reqStatus.getUserObject();
			if (userObj == null) {
				userObj = new HashMap();

				List keyValObj = new ArrayList<>();
				keyValObj.add(reqStatus1);
				userObj.put("FAILED_OBJECTS", keyValObj);
				reqStatus.setUserObject(userObj);
			} else {
				List keyValObj = (List) userObj.get("FAILED_OBJECTS");
				if (keyValObj == null) {
					keyValObj = new ArrayList<>();
					keyValObj.add(reqStatus1);
					userObj.put("FAILED_OBJECTS", keyValObj);
					reqStatus.setUserObject(userObj);
				} else {
					keyValObj.add(reqStatus1);
					userObj.put("FAILED_OBJECTS", keyValObj);
					reqStatus.setUserObject(userObj);

				}
			}
			count++;
		}
		return reqStatus;
	}

	/**
	 * Sets each child's objectId to its parent's id as text (id 42 becomes "42"), then updates the
	 * children recursively with the same status object.
	 */
	public void updateSubKeyValues(List<KeyValue> KeyValues, RequestStatus reqStatus) {

		for (KeyValue mainkeyvalue : KeyValues) {
			List<KeyValue> kvList = mainkeyvalue.getKeyValues();
			if (kvList != null && !kvList.isEmpty()) {
				for (KeyValue subkvList : kvList) {
					subkvList.setObjectId(mainkeyvalue.getId() + "");
					subkvList.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
				}
				updateKeyValueforAPI(kvList, reqStatus);
			}
		}
	}

	public List<KeyValue> getKeyValuesWithListofObjectIds(String objectTypeId, List<Integer> objectId) {
		List<KeyValue> KVList = null;
		Connection conn = null;
		CallableStatement callStmt = null;
		ResultSet rs = null;
		KVList = new ArrayList<KeyValue>();
		List<KeyValue> kValues = new ArrayList<>();
		StringBuilder oIdBuilder=new StringBuilder();
		try {
			conn = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.ads.keyvalue.retrieveKeyvalue");
			
			// The list must not be empty. With no ids there is no comma, lastIndexOf returns -1,
			// and the replace below throws StringIndexOutOfBoundsException, which the SQLException
			// handler does not catch. For ids [3, 7] the clause becomes " K.OBJECT_ID IN
			// ('3','7')".
			oIdBuilder.append(" K.OBJECT_ID IN (");
			objectId.forEach(id -> oIdBuilder.append('\'').append(id).append("',"));
			// Swaps only the last trailing comma for the closing bracket.
			oIdBuilder.replace(oIdBuilder.lastIndexOf(","), oIdBuilder.lastIndexOf(",")+1, ")");
			query = (query.replace("%OBJECT_ID%", oIdBuilder));
			query = (query.replace("%OBJECT_TYPE_ID%",
					" AND K.OBJECT_TYPE_ID IN ('" + String.valueOf(objectTypeId).replace("'", "''") + "')"));
			HashMap<String, Object> hs = ApplicationUtil.executeQuery(conn, query);
			rs = (ResultSet) hs.get("ResultSet");
			callStmt = (CallableStatement) hs.get("CallableStatement");
			HashMap<String, KeyValue> KVMap = new HashMap<>();
			while (rs.next()) {
				KeyValue keyValue = new KeyValue();
				keyValue.setId(rs.getInt("KV_ID"));
				keyValue.setKey(rs.getString("KEY_NAME"));
				keyValue.setValue(rs.getString("KEY_VALUE"));
				keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
				keyValue.setOrder(rs.getFloat("KV_ORDER"));
				keyValue.setComponent(rs.getString("COMPONENT"));
				keyValue.setKeyStyle(rs.getString("LABEL_WIDTH"));
				keyValue.setValueStyle(rs.getString("CONTROL_WIDTH"));
				keyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
				// A null parent key becomes "" so that callers can compare and concatenate it.
				keyValue.setParentKey(rs.getString("ParentKey") == null ? "" : rs.getString("ParentKey"));
				keyValue.setDisplayPolicy(rs.getInt("DISPLAY_POLICY"));
				kValues.add(keyValue);
				// Keyed by KV_ID as text, so a nested row can find its parent through its own
				// OBJECT_ID.
				KVMap.put(rs.getInt("KV_ID") + "", keyValue);

			}

			for (KeyValue value : kValues) {
				KeyValue keyValue = value;
				// Rows of the requested type are returned at the top level. Other rows are
				// attached to the parent named by their objectId. Rows whose parent is not in the
				// result are dropped.
				if (keyValue.getObjectTypeId().equals(objectTypeId)) {
					KVList.add(keyValue);
				} else {
					KeyValue prntKeyValue = KVMap.get(keyValue.getObjectId());
					if (prntKeyValue != null) {
						List<KeyValue> prntKeyValueList = prntKeyValue.getKeyValues();
						if (prntKeyValueList == null) {
							prntKeyValueList = new ArrayList<>();
						}
						prntKeyValueList.add(keyValue);
						prntKeyValue.setKeyValues(prntKeyValueList);
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyValuesWithListofObjectIds ", e);
		} finally {
			ADSConnectionPool.release(rs, callStmt, conn);
		}
		return KVList;
	}

	/**
	 * Like getKeyValuesWithListofObjectIds, but it also reads visibility, publish state and audit
	 * history. It returns the top-level rows grouped by "objectTypeId_objectId".
	 */
	public HashMap<String,List<KeyValue>> getKeyValuesByListofObjectIds(String objectTypeId, List<Integer> objectId) {
		Connection conn = null;
		CallableStatement callStmt = null;
		ResultSet rs = null;
		HashMap<Integer,List<KeyValue>> kValues = new HashMap<Integer,List<KeyValue>>();
		HashMap<String,List<KeyValue>> orderedKV = new HashMap<String,List<KeyValue>>();
		HashMap<Integer, KeyValue> KVMap = new HashMap<>();
		StringBuilder oIdBuilder=new StringBuilder();
		try {
			conn = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.ads.keyvalue.retrieveKeyvalue");
			
			oIdBuilder.append(" K.OBJECT_ID IN (");
			objectId.forEach(id -> oIdBuilder.append('\'').append(id).append("',"));
			oIdBuilder.replace(oIdBuilder.lastIndexOf(","), oIdBuilder.lastIndexOf(",")+1, ")");
			query = (query.replace("%OBJECT_ID%", oIdBuilder));
			query = (query.replace("%OBJECT_TYPE_ID%",
					" AND K.OBJECT_TYPE_ID IN ('" + String.valueOf(objectTypeId).replace("'", "''") + "')"));
			HashMap<String, Object> hs = ApplicationUtil.executeQuery(conn, query);
			rs = (ResultSet) hs.get("ResultSet");
			callStmt = (CallableStatement) hs.get("CallableStatement");
			while (rs.next()) {
				// A new list is created for a first-seen object id and stored back by the put
				// below.
				List<KeyValue> kvl = kValues.getOrDefault(rs.getInt("OBJECT_ID"), new ArrayList<KeyValue>());
				KeyValue keyValue = new KeyValue();
				keyValue.setId(rs.getInt("KV_ID"));
				keyValue.setKey(rs.getString("KEY_NAME"));
				keyValue.setValue(rs.getString("KEY_VALUE"));
				keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
				keyValue.setOrder(rs.getFloat("KV_ORDER"));
				keyValue.setComponent(rs.getString("COMPONENT"));
				keyValue.setKeyStyle(rs.getString("LABEL_WIDTH"));
				keyValue.setValueStyle(rs.getString("CONTROL_WIDTH"));
				keyValue.setVisibility(rs.getInt("VISIBLE"));
				keyValue.setPublished(rs.getBoolean("ISPUBLISHED"));
				keyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
				keyValue.setParentKey(rs.getString("ParentKey") == null ? "" : rs.getString("ParentKey"));
				keyValue.setDisplayPolicy(rs.getInt("DISPLAY_POLICY"));
				AuditHistory auditHistory=new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				keyValue.setAuditHistory(auditHistory);
				kvl.add(keyValue);
				kValues.put(rs.getInt("OBJECT_ID"), kvl);
				KVMap.put(keyValue.getId(), keyValue);
			}

			// HashMap iteration order is unspecified, so lists built here do not keep the database
			// row order.
			for (KeyValue value : KVMap.values()) {
				KeyValue keyValue = value;
				String objectId1 = keyValue.getObjectId();
				String objID =keyValue.getObjectTypeId();
				if (objID.equals(AMMObjectTypes.ADS_KEY_VALUE_ID)) {
					// A nested row's OBJECT_ID holds its parent's KV_ID, so it must parse as an
					// int. The parent row must also be in this result, and its UI type must not be
					// null, or this throws outside the SQLException handler.
					KeyValue prntKeyValue = KVMap.get(Integer.parseInt(objectId1));
						// LIST, COMBOBOX and RADIO parents take children through addKeyValue. All
						// other parents take them through addSubKeyValue.
						if(prntKeyValue.getUIType().equals(ExtendedProperty.UIType.LIST) || prntKeyValue.getUIType().equals(ExtendedProperty.UIType.COMBOBOX)|| prntKeyValue.getUIType().equals(ExtendedProperty.UIType.RADIO))
							prntKeyValue.addKeyValue(keyValue);
						else
							prntKeyValue.addSubKeyValue(keyValue);
				}
				else{
					// Only rows that are not nested get a key, built as type id + "_" + object id.
					// For example, type "12" and object "5" give "12_5".
					List<KeyValue> kvlisst = orderedKV.getOrDefault((objID+"_"+objectId1), new ArrayList<KeyValue>());
					kvlisst.add(keyValue);
					orderedKV.put((objID+"_"+objectId1), kvlisst);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyValuesWithListofObjectIds ", e);
		} finally {
			ADSConnectionPool.release(rs, callStmt, conn);
		}
		return orderedKV;
	}


	public RequestStatus saveKeyValues(LinkedList<LinkedHashMap<String, Object>> keyValues, String userId) {
		Connection con = null;
		PreparedStatement ps = null;
		RequestStatus requestStatus = new RequestStatus(false);
		int[] keyValuesSaveStatus;
		int col = 0;
		Timestamp timestamp = CommonDao.getDateTime();
		if (keyValues.isEmpty()) {
			// nothing to save
			return new RequestStatus(true);
		}
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.savekeyvalues");
			// The column order comes from the first map's key order, so every map must have the
			// same keys in the same order.
			LinkedList<String> colKeys = new LinkedList<String>(keyValues.get(0).keySet());
			for (LinkedHashMap<String, Object> map : keyValues) {
				col = 0;
				for (String key : colKeys) {
					col++;
					ps.setObject(col, map.get(key));
				}
				// The four audit values follow the map columns. With 21 map keys, which matches
				// the 25-parameter layout of this statement in insertKeyValue, they are bound as
				// creator 22, created time 23, modifier 24 and modified time 25.
				col++;
				ps.setString(col, userId);
				col++;
				ps.setTimestamp(col, timestamp);
				col++;
				ps.setString(col, userId);
				col++;
				ps.setTimestamp(col, timestamp);
				ps.addBatch();
			}
			keyValuesSaveStatus = ps.executeBatch();
			// Success means the batch returned at least one entry; the per-row counts are not
			// checked.
			if (keyValuesSaveStatus.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured while saving the key values in  method saveKeyValues ", e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}

	/**
	 * This method used to get the Key Values for the particular node id
	 * @param keyValue
	 * @return List of KeyValue objects
	 */
	public List<KeyValue> getKeyValues(KeyValue keyValue) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> list = new ArrayList<KeyValue>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.getkeyvalues");
			ps.setString(1, keyValue.getObjectTypeId());
			ps.setString(2, keyValue.getObjectId());
			rs = ps.executeQuery();
			// An SQL error leaves an empty or partial list, which looks the same as "no key
			// values".
			while (rs.next()) {
				KeyValue ky = new KeyValue();
				copyRowInto(rs, ky);
				list.add(ky);
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching the key values in Method getKeyValues ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	/**
	 * This method used to get the Key Values for the particular id
	 * @param keyValue
	 * @return KeyValue object
	 */
	public KeyValue getKeyValueById(KeyValue keyValue) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.getkeyvalue");
			ps.setInt(1, keyValue.getId());
			rs = ps.executeQuery();
			// The row is copied into the caller's object. If no row matches or the query fails,
			// that object comes back unchanged.
			if (rs.next())
				copyRowInto(rs, keyValue);
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyValueById ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return keyValue;
	}

	/**
	 * This method is used to get key values by key name for a particular object type and object id.
	 * @param keyValue
	 * @return List of KeyValue objects
	 */
	public List<KeyValue> getKeyValuesByKeyName(KeyValue keyValue) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> list = new ArrayList<KeyValue>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.getkeyvaluebykeyname");
			ps.setString(1, keyValue.getKey());
			ps.setString(2, keyValue.getObjectTypeId());
			ps.setString(3, keyValue.getObjectId());
			rs = ps.executeQuery();
			while (rs.next()) {
				KeyValue ky = new KeyValue();
				copyRowInto(rs, ky);
				list.add(ky);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyValueByKeyName ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	/**
	 * This method is used to get all the key values associated with the key 
	 * across all the asset types
	 * @param keyName
	 * @return List of KeyValue objects
	 */
	public List<KeyValue> getKeyValuesByKeyName(String keyName) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> list = new ArrayList<KeyValue>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.getkeyvaluebyactualkeyname");
			ps.setString(1, keyName);
			rs = ps.executeQuery();
			while (rs.next()) {
				KeyValue ky = new KeyValue();
				copyRowInto(rs, ky);
				list.add(ky);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyValueByKeyName ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	/**
	 * This method used to delete the key Values
	 * @param objectTypeId
	 * @param objectId
	 * @return RequestStatus
	 */
	public RequestStatus deleteKeyValues(String objectTypeId, String objectId) {
		Connection con = null;
		PreparedStatement ps = null;
		RequestStatus requestStatus = new RequestStatus(false);
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.deletekeyvalues");
			ps.setString(1, objectTypeId);
			ps.setString(2, objectId);
			// Deleting zero rows still counts as success.
			ps.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception while deleting the key values in method deleteKeyValues", e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}

	/**
	 * This method used to save or update the key values using batch insert
	 * @param keyValues
	 * @param userId
	 * @return RequestStatus
	 */
	public RequestStatus insertOrUpdateBGMKeyValues(List<KeyValue> keyValues, String userId, boolean useLastModifiedTime) {
		int[] keyValuesUpdateStatus;

		Connection con = null;
		PreparedStatement ps = null;
		RequestStatus requestStatus = new RequestStatus(false);
		try {
			// An empty list succeeds without opening a connection.
			if(keyValues.isEmpty()) {
				requestStatus.setRequestSuccess(true);
				return requestStatus;
			}
			con = ADSConnectionPool.getConnection();
			// Delete the old key values if the name of the key is changed 
			List<KeyValue> commonKeyValueListToChange = keyValues.stream().filter(kv -> kv.getId() > 0 && !"".equals(kv.getParentObjectTypeId()) && !"-1".equals(kv.getParentObjectTypeId()) && !kv.getKey().equals((String) kv.getUserData().get("KeyId"))).collect(Collectors.toList());
			if (!commonKeyValueListToChange.isEmpty()) {
				for (KeyValue kv : commonKeyValueListToChange) {
					String parentObjTypeId = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,kv.getParentObjectTypeId());
					String orgparentObjTypeId = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, (String) kv.getUserData().get("parentObjectTypeId"));
					ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.deleteoldkeyandupdatenewkeys");
					ps.setString(1, orgparentObjTypeId);
					ps.setString(2, (String) kv.getUserData().get("parentObjectId"));
					ps.setString(3, parentObjTypeId);
					ps.setString(4, (String) kv.getUserData().get("KeyId"));
					ps.setString(5, kv.getKey());
					ps.execute();
					// Each rename statement is closed before the next one is prepared, because ps
					// is reused for the batch after this loop.
					ADSConnectionPool.release(ps);
				}
			}
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.insertorupdatebgmkeyvalues");
			int col = 0;
			// number of statements in the current batch
			int subCol = 0;
			int updatedCount = 0;
			Timestamp timestamp = CommonDao.getDateTime();
			// These two maps remember which objects and entries were sent. After the write they
			// are used to look up and copy back database ids.
			HashMap<String, List<String>> objTypeIdAndObjectIds = new HashMap<>();
			HashMap<String,HashMap<String, List<KeyValue>>> objTypeIdAndObjectIdswithKeyValues = new HashMap<>();
			for(KeyValue kv : keyValues) {
				List<String> objectIds = objTypeIdAndObjectIds.get(kv.getObjectTypeId()) != null ? objTypeIdAndObjectIds.get(kv.getObjectTypeId()) : new ArrayList<String>();
				if(!objectIds.contains(kv.getObjectId()))
					objectIds.add(kv.getObjectId());
				objTypeIdAndObjectIds.put(kv.getObjectTypeId(), objectIds);
				HashMap<String, List<KeyValue>> objectIdAndKeyValues = objTypeIdAndObjectIdswithKeyValues.get(kv.getObjectTypeId()) != null ? objTypeIdAndObjectIdswithKeyValues.get(kv.getObjectTypeId()) : new HashMap<>();
				List<KeyValue> recordKeyValues = objectIdAndKeyValues.get(kv.getObjectId()) != null ? objectIdAndKeyValues.get(kv.getObjectId()) : new ArrayList<>();
				recordKeyValues.add(kv);
				objectIdAndKeyValues.put(kv.getObjectId(), recordKeyValues);
				objTypeIdAndObjectIdswithKeyValues.put(kv.getObjectTypeId(), objectIdAndKeyValues);
				// This binds 32 parameters in statement order. Audit values go in 24 to 27,
				// between valueRefId and description.
				col = 1;
				ps.setInt(col++, kv.getId());
				ps.setString(col++, kv.getKey());
				ps.setString(col++, kv.getValue());
				ps.setString(col++, kv.getObjectTypeId());
				ps.setString(col++, kv.getObjectId());
				ps.setString(col++, "1");
				// A null type is stored as "Text Box", and a null component as "{}".
				ps.setString(col++, kv.getType() != null ? kv.getType() : "Text Box");
				ps.setString(col++, kv.getKeyStyle());
				ps.setString(col++, kv.getValueStyle());
				ps.setFloat(col++, kv.getOrder());
				ps.setString(col++, kv.getComponent() == null ? "{}" : kv.getComponent());
				ps.setString(col++, kv.getValue());
				ps.setBoolean(col++, kv.isPublished());
				ps.setBoolean(col++, kv.isSystemBased());
				ps.setInt(col++, kv.getDisplayPolicy());
				ps.setString(col++, kv.getRegularExpression());
				ps.setBoolean(col++, kv.getMandatory());
				ps.setBoolean(col++, kv.isEnabled());
				ps.setInt(col++, kv.getFieldLength());
				ps.setInt(col++, kv.getProcessingOrder());
				ps.setInt(col++, kv.getVisibility());
				ps.setInt(col++, kv.getLoadonStartup());
				ps.setString(col++, kv.getValueRefId());
				if(kv.getAuditHistory() != null) {
					// Supplied audit values are kept only when useLastModifiedTime is set and the
					// value is non-empty. Otherwise the caller's userId and the shared timestamp
					// are used.
					ps.setString(col++, useLastModifiedTime && !StringUtils.isEmpty(kv.getAuditHistory().getCreatedBy()) ? kv.getAuditHistory().getCreatedBy() : userId);
					ps.setTimestamp(col++, useLastModifiedTime && !StringUtils.isEmpty(kv.getAuditHistory().getCreatedDate()) ? DateFormatUtil.getTimeStamp(kv.getAuditHistory().getCreatedDate()) : timestamp);
					ps.setString(col++, useLastModifiedTime && !StringUtils.isEmpty(kv.getAuditHistory().getLastModifiedBy()) ? kv.getAuditHistory().getLastModifiedBy() : userId);
					ps.setTimestamp(col++, useLastModifiedTime && !StringUtils.isEmpty(kv.getAuditHistory().getLastModifiedDate()) ? DateFormatUtil.getTimeStamp(kv.getAuditHistory().getLastModifiedDate()) : timestamp);
				}else {
					ps.setString(col++, userId);
					ps.setTimestamp(col++, timestamp);
					ps.setString(col++, userId);
					ps.setTimestamp(col++, timestamp);
				}
				ps.setString(col++,kv.getDescription());
				ps.setInt(col++, kv.getFormProperty());
				ps.setInt(col++, kv.getGridProperty());
				ps.setInt(col++, kv.getPivoTable());
				ps.setInt(col++, kv.getDiscoverAssetProperty());
				ps.addBatch();
				subCol++;
				// The batch is sent every 1000 rows. For example, 2500 rows go as 1000, 1000 and
				// 500, and updatedCount ends at 2500.
				if(subCol == 1000) {
					keyValuesUpdateStatus = ps.executeBatch();
					updatedCount += keyValuesUpdateStatus.length;
					subCol = 0;
					ps.clearBatch();
					ps.clearParameters();
				}
			}
			// This sends the remainder. With an exact multiple of 1000 it sends an empty batch.
			keyValuesUpdateStatus = ps.executeBatch();
			updatedCount += keyValuesUpdateStatus.length;
			if (updatedCount > 0) {
				requestStatus.setRequestSuccess(true);
				// Only the object of the first entry is re-sorted, even when the list spans
				// several objects.
				if (keyValues.size() > 0)
					sortKeyValueOrder(keyValues.get(0).getObjectId(), keyValues.get(0).getObjectTypeId());
			}
			List<KeyValue> keyValueListFromDb = new ArrayList<>();
			for(Map.Entry<String, List<String>> entry : objTypeIdAndObjectIds.entrySet()) {
				String objectTypeId = entry.getKey();
				try {
					List<String> objectIdsList = objTypeIdAndObjectIds.get(objectTypeId);
					List<List<String>> objectIdsListSublist;
					// Ids are read back in chunks of at most 400 per query. For example, 1000 ids
					// give chunks of 400, 400 and 200.
					if(objectIdsList.size() > 400) objectIdsListSublist = Lists.partition(objectIdsList, 400);
					else {
						objectIdsListSublist = new ArrayList<>();
						objectIdsListSublist.add(objectIdsList);
					}
					for(List<String> objIds : objectIdsListSublist) 
						keyValueListFromDb.addAll(retrieveKeyValuesOnNodeIds(objIds.toString(), objectTypeId));
				} catch (DaoException e) {
					logger.error("Exception Occured while retriving the key values in method insertOrUpdateKeyValues ", e);
				}
			}
			// Database ids are written onto the caller's KeyValue objects by matching type, object
			// and key. Rows that were not part of this request are skipped.
			for(KeyValue keyValueFromDb : keyValueListFromDb) {
				HashMap<String, List<KeyValue>> keyValuesbyObjectId = objTypeIdAndObjectIdswithKeyValues.get(keyValueFromDb.getObjectTypeId());
				if(keyValuesbyObjectId == null) continue;
				List<KeyValue> keyValueList = keyValuesbyObjectId.get(keyValueFromDb.getObjectId());
				if(keyValueList == null) continue;
				for(KeyValue keyValue : keyValueList) {
					if(keyValue.getKey().equals(keyValueFromDb.getKey())) keyValue.setId(keyValueFromDb.getId());
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured while updating the key values in method insertOrUpdateKeyValues ", e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}

	/**
	 * This method used to save the key values using batch insert
	 * @param keyValues
	 * @param userId
	 * @return RequestStatus
	 */
	public RequestStatus insertOrUpdateKeyValues(List<KeyValue> keyValues, String userId, boolean useLastModifiedTime) {
		return insertOrUpdateKeyValues(keyValues, userId, useLastModifiedTime, true);
	}

	/**
	 * This method used to save the Key Values
	 * @param keyValue
	 * @param userId
	 * @return id
	 */
	public int insertKeyValue(KeyValue keyValue, String userId, boolean useLastModifiedTime) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Timestamp timestamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			// This uses the same statement as saveKeyValues but asks for the generated KV_ID back.
			ps = SqlQueryLoader.prepareStatementWithKeys(con,
					"com.ads.keyvalue.dao.savekeyvalues", new String[]{"KV_ID"});
			ps.setString(1, keyValue.getKey());
			ps.setString(2, keyValue.getValue());
			ps.setString(3, keyValue.getObjectTypeId());
			ps.setString(4, keyValue.getObjectId());
			ps.setString(5, "1");
			// A non-null type must be a UIType constant name. Any other value makes valueOf throw
			// IllegalArgumentException, which the SQLException handler does not catch.
			ps.setString(6, keyValue.getType() != null? ExtendedProperty.UIType.valueOf(keyValue.getType()).toString() : "Text Box");
			ps.setString(7, keyValue.getKeyStyle());
			ps.setString(8, keyValue.getValueStyle());
			ps.setFloat(9, keyValue.getOrder());
			ps.setString(10, keyValue.getComponent() == null ? "{}" : keyValue.getComponent());
			// Parameter 11 takes the default value here, while the batch upsert binds the value in
			// that position.
			ps.setString(11, keyValue.getDefaultValue());
			ps.setBoolean(12, keyValue.isPublished());
			ps.setBoolean(13, keyValue.isSystemBased());
			ps.setInt(14, keyValue.getDisplayPolicy());
			ps.setString(15, keyValue.getRegularExpression());
			ps.setBoolean(16, keyValue.getMandatory());
			ps.setBoolean(17, keyValue.isEnabled());
			ps.setInt(18, keyValue.getFieldLength());
			ps.setInt(19, keyValue.getProcessingOrder());
			ps.setInt(20, keyValue.getVisibility());
			ps.setInt(21, keyValue.getLoadonStartup());
			if(keyValue.getAuditHistory() != null) {
				ps.setString(22, useLastModifiedTime && !StringUtils.isEmpty(keyValue.getAuditHistory().getCreatedBy()) ? keyValue.getAuditHistory().getCreatedBy() : userId);
				ps.setTimestamp (23, useLastModifiedTime && !StringUtils.isEmpty(keyValue.getAuditHistory().getCreatedDate()) ? DateFormatUtil.getTimeStamp(keyValue.getAuditHistory().getCreatedDate()) : timestamp);
				ps.setString(24, useLastModifiedTime && !StringUtils.isEmpty(keyValue.getAuditHistory().getLastModifiedBy()) ? keyValue.getAuditHistory().getLastModifiedBy() : userId);
				ps.setTimestamp(25, useLastModifiedTime && !StringUtils.isEmpty(keyValue.getAuditHistory().getLastModifiedDate()) ? DateFormatUtil.getTimeStamp(keyValue.getAuditHistory().getLastModifiedDate()) : timestamp);
			}else {
				ps.setString(22, userId);
				ps.setTimestamp (23, timestamp);
				ps.setString(24, userId);
				ps.setTimestamp(25, timestamp);
			}
			int affectedRows = ps.executeUpdate(); 
			if (affectedRows > 0) {
			rs = ps.getGeneratedKeys();
			// Returns the generated id. The method returns 0 when nothing was inserted, no key was
			// returned, or an SQL error occurred.
			if (rs.next())
				return rs.getInt(1);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured while updating the key values in  method insertKeyValue ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return 0;
	}


	public RequestStatus insertOrUpdateKeyValues(List<KeyValue> keyValues, String userId, boolean useAssetAudit, boolean sortKeyValues) {

		RequestStatus requestStatus = new RequestStatus(false);
		Connection connection = null;
		PreparedStatement pstm =null;
		try {
			connection = ADSConnectionPool.getConnection();
			List<KeyValue> keysToRefresh;
			// Only existing relationship-master rows (id > 0) whose key name differs from userData
			// "KeyId", or whose date-picker regex differs from userData "regularExpression", are
			// refreshed; such rows need non-null userData.
			if (!(keysToRefresh = keyValues.stream().filter(kv -> {
				if (kv.getId() > 0 && kv.getObjectTypeId().equals(AMMObjectTypes.RELATIONSHIP_MASTER_ID) && ((kv.getUIType().equals(ExtendedProperty.UIType.DATEPICKER) && !ApplicationUtil.isNullOrEmpty(kv.getRegularExpression(), true) && !(kv.getRegularExpression().equals(kv.getUserData().get("regularExpression")))) || !(kv.getKey().equals(kv.getUserData().get("KeyId"))))) {
					return true;
				}
				return false;
			}).collect(Collectors.toList())).isEmpty()) {
				for (KeyValue keyValue : keysToRefresh) {
					// A null or empty value reference counts as a plain key; only rows referencing
					// RDM_OBJECT_VALUE_ID are skipped.
					if (ApplicationUtil.isNullOrEmpty(keyValue.getValueRefId(), true)) {
						updatekeyNameOrDatePickerRegex(connection, pstm, keyValue);
					} else {
						if (!keyValue.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
							updatekeyNameOrDatePickerRegex(connection, pstm, keyValue);
						}
					}
				}
			}
			List<KeyValue> keysWithMasterReference;
			if (!(keysWithMasterReference = keyValues.stream().filter(kv -> {
				if (kv.getId() > 0 && !"".equals(kv.getParentObjectTypeId()) && !"-1".equals(kv.getParentObjectTypeId()) && kv.getUIType().equals(ExtendedProperty.UIType.DATEPICKER) && !ApplicationUtil.isNullOrEmpty(kv.getRegularExpression(), true) && !(kv.getRegularExpression().equals(kv.getUserData().get("regularExpression")))) {
					return true;
				}
				return false;
			}).collect(Collectors.toList())).isEmpty()) {
				for (KeyValue keyValue : keysWithMasterReference) {
					if (ApplicationUtil.isNullOrEmpty(keyValue.getValueRefId(), true)) {
						updateDatePickerRegexValue(connection, pstm, keyValue);
					} else {
						if (!keyValue.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
							updateDatePickerRegexValue(connection, pstm, keyValue);
						}
					}
				}
			}
			// Only the first row's object type is checked, so the list is taken to hold a single
			// object type.
			if (!keyValues.isEmpty()) {
				//If Condition is to check object type is MAC Task and to whether we need to update key value to task if we are renaming the key in library task
				if (keyValues.get(0).getObjectTypeId().equals(AMMObjectTypes.MAC_TASKTYPE_ID)) {
					renameChildKeysforMAC(keyValues, connection);
				}
			}
			List<KeyValue> keysToRename;
			if (!(keysToRename = keyValues.stream().filter(kv -> {
				// Unlike the other filters this uses id >= 0, so rows with id 0 whose key changed
				// under a set parent object type are renamed too.
				if (kv.getId() >= 0 && !"".equals(kv.getParentObjectTypeId()) && !"-1".equals(kv.getParentObjectTypeId()) && !(kv.getKey().equals(kv.getUserData().get("KeyId")))) {
					return true;
				}
				return false;
			}).collect(Collectors.toList())).isEmpty()) {
				for (KeyValue kv : keysToRename) {
					String parentObjectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, kv.getParentObjectTypeId());
					String oldParentObjectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, (String) kv.getUserData().get("parentObjectTypeId"));
					// rename old key & update new key in relationship properties & relationship
					pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.dao.deleteoldkeyandupdatenewkeys");
					pstm.setString(1, oldParentObjectTypeName);
					pstm.setString(2, (String) kv.getUserData().get("parentObjectId"));
					pstm.setString(3, parentObjectTypeName);
					pstm.setString(4, (String) kv.getUserData().get("KeyId"));
					pstm.setString(5, kv.getKey());
					pstm.execute();
					// pstm is reassigned on every pass, so each statement is released here; the
					// last one is reassigned again at line 105.
					ADSConnectionPool.release(pstm);
				}
			}
			pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.dao.insertorupdatekeyvalues");
			int count = 0;
			int index = 0;
			// One timestamp is read per call, so every row in the batch gets the same audit time.
			Timestamp timestamp = CommonDao.getDateTime();
			for (KeyValue kv : keyValues) {
				pstm.setInt(1, kv.getId());
				pstm.setString(2, kv.getKey());
				pstm.setString(3, kv.getValue());
				pstm.setString(4, kv.getObjectTypeId());
				pstm.setString(5, kv.getObjectId());
				pstm.setString(6, "1");
				// A null type is stored as "Text Box"; a null component is stored as the empty
				// JSON object "{}".
				pstm.setString(7, (kv.getType() != null) ? kv.getType() : "Text Box");
				pstm.setString(8, kv.getKeyStyle());
				pstm.setString(9, kv.getValueStyle());
				pstm.setFloat(10, kv.getOrder());
				pstm.setString(11, (kv.getComponent() == null) ? "{}" : kv.getComponent());
				pstm.setString(12, kv.getValue());
				pstm.setBoolean(13, kv.isPublished());
				pstm.setBoolean(14, kv.isSystemBased());
				pstm.setInt(15, kv.getDisplayPolicy());
				pstm.setString(16, kv.getRegularExpression());
				pstm.setBoolean(17, kv.getMandatory());
				pstm.setBoolean(18, kv.isEnabled());
				pstm.setInt(19, kv.getFieldLength());
				pstm.setInt(20, kv.getProcessingOrder());
				pstm.setInt(21, kv.getVisibility());
				pstm.setInt(22, kv.getLoadonStartup());
				pstm.setString(23, kv.getValueRefId());
				// Incoming creator and dates are kept only when useAssetAudit is set and the field
				// is non-empty; otherwise userId and the shared timestamp are used.
				if (kv.getAuditHistory() != null) {
					pstm.setString(24, useAssetAudit && !StringUtils.isEmpty(kv.getAuditHistory().getCreatedBy()) ? kv.getAuditHistory().getCreatedBy() : userId);
					pstm.setTimestamp(25, useAssetAudit && !StringUtils.isEmpty(kv.getAuditHistory().getCreatedDate()) ? DateFormatUtil.getTimeStamp(kv.getAuditHistory().getCreatedDate()) : timestamp);
					pstm.setString(26, useAssetAudit && !StringUtils.isEmpty(kv.getAuditHistory().getLastModifiedBy()) ? kv.getAuditHistory().getLastModifiedBy() : userId);
					pstm.setTimestamp(27, useAssetAudit && !StringUtils.isEmpty(kv.getAuditHistory().getLastModifiedDate()) ? DateFormatUtil.getTimeStamp(kv.getAuditHistory().getLastModifiedDate()) : timestamp);
				} else {
					pstm.setString(24, userId);
					pstm.setTimestamp(25, timestamp);
					pstm.setString(26, userId);
					pstm.setTimestamp(27, timestamp);
				}

				pstm.setString(28, kv.getDescription());

				pstm.setInt(29, kv.getFormProperty());

				pstm.setInt(30, kv.getGridProperty());
				pstm.setInt(31, kv.getPivoTable());
				pstm.setInt(32, kv.getDiscoverAssetProperty());
				pstm.addBatch();

				// The batch is flushed every 1000 rows to bound its size; index keeps the executed
				// count. E.g. 2500 rows flush twice at 1000 and the final executeBatch adds 500,
				// for 2500.
				if (++count == 1000) {
					index += pstm.executeBatch().length;
					count = 0;
					pstm.clearBatch();
					pstm.clearParameters();
				}

			}
			// Success means at least one statement ran; an empty list leaves the status false. The
			// arrays count batched statements, not affected rows.
			if (index + pstm.executeBatch().length > 0) {
				requestStatus.setRequestSuccess(true);
				//Sort is called to sort the recent added or updated keies in display order. 
				if (!keyValues.isEmpty() && sortKeyValues) {
					sortKeyValueOrder(keyValues.get(0).getObjectId(), keyValues.get(0).getObjectTypeId());
				}
			}
			// Ids are re-read for every row even when nothing was written, so callers read the
			// resulting ids from the list they passed in.
			for (KeyValue keyValue : keyValues) {
				keyValue.setId(getParentKeyId(keyValue, connection));
			}

		} catch (SQLException e) {
			logger.error("Exception Occured while updating the key values in method insertOrUpdateKeyValues ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, connection);
		}
		return requestStatus;
	}

	/**
	 * This function is used to update child keys with which task,subtask associated from library
	 */
	@SneakyThrows
	public void renameChildKeysforMAC(List<KeyValue> keyValues, Connection conn) {

		List<KeyValue> keysToRename;
		// Rows with id > 0 whose key no longer matches userData "KeyId" are renamed in the tasks
		// tied to the object.
		if (!(keysToRename = keyValues.stream().filter(kv -> {
			if (kv.getId() > 0 && !(kv.getKey().equals(kv.getUserData().get("KeyId")))) {
				return true;
			}
			return false;
		}).collect(Collectors.toList())).isEmpty()) {
			// The statement is closed here; the connection belongs to the caller and stays open.
			try (PreparedStatement statement = SqlQueryLoader.prepareStatement(conn, "com.ads.keyvalue.dao.renameoldkeyandupdatenewkeysmac")) {
				for (KeyValue kv : keysToRename) {
					statement.setString(1, kv.getKey());
					statement.setString(2, (String) kv.getUserData().get("KeyId"));
					// MAC_TASK_ID must hold an integer string, or parseInt throws
					// NumberFormatException.
					statement.setInt(3, Integer.parseInt(AMMObjectTypes.MAC_TASK_ID));
					statement.setString(4, kv.getObjectId());
					statement.addBatch();

				}
				statement.executeBatch();
			}

		}
	}

	/**
	 * Unlike the other overload, this one runs in a transaction and stamps audit columns from the
	 * userDetails field, which must be non-null before any row is inserted or updated.
	 */
	public RequestStatus insertOrUpdateKeyValues(List<KeyValue> keyValues) {
		Connection connection = null;
		Connection sortConnection = null;
		PreparedStatement pstm =null;
		PreparedStatement insertStatement = null;
		PreparedStatement updateStatement = null;
		int index = 0;
		int parameterSet = 0;
		RequestStatus requestStatus = new RequestStatus(false);
		try {
			connection = ADSConnectionPool.getConnection();

			// With auto-commit off, the rename and regex steps and both batches commit together at
			// line 381, or are rolled back together in the catch.
			connection.setAutoCommit(false);

			List<KeyValue> keysToRefresh;
			if (!(keysToRefresh = keyValues.stream().filter(kv -> {
				if (kv.getId() > 0 && kv.getObjectTypeId().equals(AMMObjectTypes.RELATIONSHIP_MASTER_ID) && ((kv.getUIType().equals(ExtendedProperty.UIType.DATEPICKER) && !ApplicationUtil.isNullOrEmpty(kv.getRegularExpression(), true) && !(kv.getRegularExpression().equals(kv.getUserData().get("regularExpression")))) || !(kv.getKey().equals(kv.getUserData().get("KeyId"))))) {
					return true;
				}
				return false;
			}).collect(Collectors.toList())).isEmpty()) {
				for (KeyValue keyValue : keysToRefresh) {
					if (ApplicationUtil.isNullOrEmpty(keyValue.getValueRefId(), true)) {
						updatekeyNameOrDatePickerRegex(connection, pstm, keyValue);
					} else {
						if (!keyValue.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
							updatekeyNameOrDatePickerRegex(connection, pstm, keyValue);
						}
					}
				}
			}
			List<KeyValue> keysWithMasterReference;
			if (!(keysWithMasterReference = keyValues.stream().filter(kv -> {
				if (kv.getId() > 0 && !"".equals(kv.getParentObjectTypeId()) && !"-1".equals(kv.getParentObjectTypeId()) && kv.getUIType().equals(ExtendedProperty.UIType.DATEPICKER) && !ApplicationUtil.isNullOrEmpty(kv.getRegularExpression(), true) && !(kv.getRegularExpression().equals(kv.getUserData().get("regularExpression")))) {
					return true;
				}
				return false;
			}).collect(Collectors.toList())).isEmpty()) {
				for (KeyValue keyValue : keysWithMasterReference) {
					if (ApplicationUtil.isNullOrEmpty(keyValue.getValueRefId(), true)) {
						updateDatePickerRegexValue(connection, pstm, keyValue);
					} else {
						if (!keyValue.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
							updateDatePickerRegexValue(connection, pstm, keyValue);
						}
					}
				}
			}
			List<KeyValue> keysToRename;
			if (!(keysToRename = keyValues.stream().filter(kv -> {
				if (kv.getId() >= 0 && !"".equals(kv.getParentObjectTypeId()) && !"-1".equals(kv.getParentObjectTypeId()) && !(kv.getKey().equals(kv.getUserData().get("KeyId")))) {
					return true;
				}
				return false;
			}).collect(Collectors.toList())).isEmpty()) {
				for (KeyValue kv : keysToRename) {
					String parentObjectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, kv.getParentObjectTypeId());
					String oldParentObjectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, (String) kv.getUserData().get("parentObjectTypeId"));
					// rename old key & update new key in relationship properties & relationship
					pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.dao.deleteoldkeyandupdatenewkeys");
					pstm.setString(1, oldParentObjectTypeName);
					pstm.setString(2, (String) kv.getUserData().get("parentObjectId"));
					pstm.setString(3, parentObjectTypeName);
					pstm.setString(4, (String) kv.getUserData().get("KeyId"));
					pstm.setString(5, kv.getKey());
					pstm.execute();
					ADSConnectionPool.release(pstm);
				}
			}
			// Rows with userData "UPDATE" set to true go to the update batch, which binds the row
			// id as parameter 32.
			List<KeyValue> toUpdate = keyValues.stream().filter(kv -> {
				if (kv.getUserData() != null && kv.getUserData("UPDATE") != null && (Boolean) kv.getUserData("UPDATE")) {
					return true;
				}
				return false;
			}).collect(Collectors.toList());
			// A row lands here only when its userData is null or has no "UPDATE" entry; a row
			// whose "UPDATE" is false matches neither this list nor toUpdate, so it is neither
			// inserted nor updated.
			List<KeyValue> toInsert = keyValues.stream().filter(kv -> {
				if (kv.getUserData() != null && (kv.getUserData() == null || kv.getUserData("UPDATE") != null)) {
					return false;
				}
				return true;
			}).collect(Collectors.toList());

			insertStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.masterbag.Insertkeyvalue"));
			updateStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.masterbag.updatekeyvalues"));
			Timestamp timestamp = CommonDao.getDateTime();
			for (KeyValue kv : toInsert) {
				insertStatement.setString(1, kv.getKey());
				insertStatement.setString(2, kv.getValue());
				insertStatement.setString(3, kv.getObjectTypeId());
				insertStatement.setString(4, kv.getObjectId());
				insertStatement.setString(5, "1");
				insertStatement.setString(6, (kv.getType() == null) ? ExtendedProperty.UIType.TEXTBOX.toString() : kv.getType());
				insertStatement.setString(7, kv.getKeyStyle());
				insertStatement.setString(8, kv.getValueStyle());
				insertStatement.setFloat(9, kv.getOrder());
				insertStatement.setString(10, (kv.getComponent() == null) ? "{}" : kv.getComponent());
				insertStatement.setString(11, kv.getValue());
				insertStatement.setBoolean(12, kv.isPublished());
				insertStatement.setBoolean(13, kv.isSystemBased());
				insertStatement.setInt(14, kv.getDisplayPolicy());
				insertStatement.setString(15, kv.getRegularExpression());
				insertStatement.setBoolean(16, kv.getMandatory());
				insertStatement.setBoolean(17, kv.isEnabled());
				insertStatement.setInt(18, kv.getFieldLength());
				insertStatement.setInt(19, kv.getProcessingOrder());
				insertStatement.setInt(20, kv.getVisibility());
				insertStatement.setInt(21, kv.getLoadonStartup());
				insertStatement.setString(22, kv.getValueRefId());
				insertStatement.setString(23, userDetails.getUserId());
				insertStatement.setTimestamp(24, timestamp);
				insertStatement.setString(25, userDetails.getUserId());
				insertStatement.setTimestamp(26, timestamp);

				insertStatement.setString(27, kv.getDescription());

				insertStatement.setInt(28, kv.getFormProperty());

				insertStatement.setInt(29, kv.getGridProperty());
				insertStatement.setInt(30, kv.getPivoTable());
				insertStatement.setInt(31, kv.getDiscoverAssetProperty());
				insertStatement.addBatch();
				parameterSet++;
			}
			for (KeyValue kv : toUpdate) {
				updateStatement.setString(1, kv.getKey());
				updateStatement.setString(2, kv.getValue());
				updateStatement.setString(3, kv.getObjectTypeId());
				updateStatement.setString(4, kv.getObjectId());
				updateStatement.setString(5, "1");
				updateStatement.setString(6, (kv.getType() == null) ? ExtendedProperty.UIType.TEXTBOX.toString() : kv.getType());
				updateStatement.setString(7, kv.getKeyStyle());
				updateStatement.setString(8, kv.getValueStyle());
				updateStatement.setFloat(9, kv.getOrder());
				updateStatement.setString(10, (kv.getComponent() == null) ? "{}" : kv.getComponent());
				updateStatement.setString(11, kv.getValue());
				updateStatement.setBoolean(12, kv.isPublished());
				updateStatement.setBoolean(13, kv.isSystemBased());
				updateStatement.setInt(14, kv.getDisplayPolicy());
				updateStatement.setString(15, kv.getRegularExpression());
				updateStatement.setBoolean(16, kv.getMandatory());
				updateStatement.setBoolean(17, kv.isEnabled());
				updateStatement.setInt(18, kv.getFieldLength());
				updateStatement.setInt(19, kv.getProcessingOrder());
				updateStatement.setInt(20, kv.getVisibility());
				updateStatement.setInt(21, kv.getLoadonStartup());
				updateStatement.setString(22, kv.getValueRefId());
				updateStatement.setString(23, userDetails.getUserId());
				updateStatement.setTimestamp(24, timestamp);
				updateStatement.setString(25, userDetails.getUserId());
				updateStatement.setTimestamp(26, timestamp);

				updateStatement.setString(27, kv.getDescription());

				updateStatement.setInt(28, kv.getFormProperty());

				updateStatement.setInt(29, kv.getGridProperty());
				updateStatement.setInt(30, kv.getPivoTable());
				updateStatement.setInt(31, kv.getDiscoverAssetProperty());
				updateStatement.setInt(32, kv.getId());
				updateStatement.addBatch();
				index++;

			}
			int[] insertUpdateCount = null;
			int[] updateUpdateCount = null;
			// Each batch executes only if rows were added to it.
			if (parameterSet > 0) {
				insertUpdateCount = insertStatement.executeBatch();
			}
			if (index > 0) {
				updateUpdateCount = updateStatement.executeBatch();
			}
			// Commit happens only when at least one batch ran; if both lists are empty nothing is
			// committed and the status stays false.
			if ((insertUpdateCount != null && insertUpdateCount.length > 0) || (updateUpdateCount != null && updateUpdateCount.length > 0)) {
				connection.commit();
				requestStatus.setRequestSuccess(true);
				//Sort is called to sort the recent added or updated keies in display order. 

				new Thread(() -> {
					// The reorder runs on its own thread after the commit, so it sees the
					// committed rows and the caller returns without waiting; an interruption is
					// only logged and does not change the returned status.
					ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
					try {
						List<Callable<Void>> runnable = new ArrayList<>();
						// One reorder task per object type, holding that type's object ids after
						// the distinctByKey filter on object id; e.g. objects A and B of type T1
						// and C of type T2 give two tasks: T1 with [A, B] and T2 with [C].
						for (Map.Entry<String, List<String>> entrySet : keyValues.stream().filter(distinctByKey(ExtendedProperty::getObjectId)).collect(Collectors.groupingBy(ExtendedProperty::getObjectTypeId, Collectors.mapping(ExtendedProperty::getObjectId, Collectors.toList()))).entrySet()) {
							final String objectTypeId = entrySet.getKey();
							final List<String> objectList = entrySet.getValue();
							runnable.add(() -> {
								reorderKeyValues(objectList, objectTypeId);
								return null;
							});
						}
						executorService.invokeAll(runnable);
					} catch (InterruptedException e) {
						logger.error("Exception Occured in method insertOrUpdateKeyValues, sortKeyValueOrder ", e.getMessage());
					} finally {
						executorService.shutdown();
					}
				}).start();

				// Ids are looked up on a separate connection, and only for inserted rows that
				// carry child key values.
				sortConnection = ADSConnectionPool.getConnection();
				for (KeyValue keyValue : keyValues) {
					List<KeyValue> subKeyValues;
					if ((subKeyValues = keyValue.getKeyValues()) != null && !subKeyValues.isEmpty() && keyValue.getUserData().get("UPDATE") == null) {
						keyValue.setId(getParentKeyId(keyValue, sortConnection));
					}
				}
			}

		} catch (SQLException e) {
			// Rollback is attempted first; the status message is set whether or not rollback
			// succeeds.
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (SQLException e1) {
				requestStatus.setStatusMessage("Failed to add key values \t" + e.getMessage());
				logger.error("Exception Occured in method insertOrUpdateKeyValues ", e1);
			}
			requestStatus.setStatusMessage("Failed to add key values \t" + e.getMessage());

			logger.error("Exception Occured in method insertOrUpdateKeyValues ", e);

		} finally {
			ADSConnectionPool.release(insertStatement);
			ADSConnectionPool.release(null, pstm, connection);
			ADSConnectionPool.release(updateStatement);
			ADSConnectionPool.release(sortConnection);
		}
		return requestStatus;
	}


	/**
	 * This is method is used to update dependency key values.
	 *
	 * @param keyValues
	 *            List
	 * @param userId
	 *            String
	 * @param useAssetAudit
	 *            boolean
	 * @return RequestStatus
	 */
	public RequestStatus insertOrUpdateDependencyKeyValues(final List<KeyValue> keyValues, final String userId,
			boolean useAssetAudit) {
		Connection con = null;
		PreparedStatement ps = null;
		// The status starts as failed and only turns true when the batch returns results. An empty
		// input list or an SQLException leaves it false.
		final RequestStatus rs = new RequestStatus<>(false);
		try {
			// A single timestamp is taken, so every row in the batch gets the same created and
			// modified time.
			Timestamp currentDate = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con,
					"com.ads.keyvalue.dao.insertorupdatedependencykeyvalues");
			for (KeyValue kv : keyValues) {
				ps.setInt(1, kv.getId());
				ps.setString(2, kv.getKey());
				ps.setString(3, kv.getValue());
				ps.setString(4, kv.getObjectTypeId());
				ps.setString(5, kv.getObjectId());
				ps.setString(6, "1");
				ps.setString(7, "Text Box");
				ps.setString(8, kv.getKeyStyle());
				ps.setString(9, kv.getValueStyle());
				ps.setFloat(10, kv.getOrder());
				// A missing component is stored as an empty JSON object.
				ps.setString(11, kv.getComponent() == null ? "{}" : kv.getComponent());// component
				// The value is also written as the default value.
				ps.setString(12, kv.getValue());// defaultValue
				ps.setBoolean(13, kv.isPublished());
				ps.setBoolean(14, kv.isSystemBased());
				ps.setInt(15, kv.getDisplayPolicy());
				ps.setString(16, kv.getRegularExpression());
				ps.setBoolean(17, kv.getMandatory());
				ps.setBoolean(18, kv.isEnabled());
				ps.setInt(19, kv.getFieldLength());
				ps.setInt(20, kv.getProcessingOrder());
				ps.setInt(21, kv.getVisibility());
				ps.setInt(22, kv.getLoadonStartup());
				ps.setString(23, kv.getValueRefId());
				// With useAssetAudit, each audit field is taken from the key value only when it is
				// non-empty. Otherwise userId or the current time is used, and each field falls
				// back on its own.
				if (kv.getAuditHistory() != null) {
					ps.setString(24, useAssetAudit && !StringUtils.isEmpty(kv.getAuditHistory().getCreatedBy())
							? kv.getAuditHistory().getCreatedBy() : userId);
					ps.setTimestamp(25,
							useAssetAudit && !StringUtils.isEmpty(kv.getAuditHistory().getCreatedDate()) ? DateFormatUtil
									.getTimeStamp(kv.getAuditHistory().getCreatedDate()) : currentDate);
					ps.setString(26,
							useAssetAudit && !StringUtils.isEmpty(kv.getAuditHistory().getLastModifiedBy())
									? kv.getAuditHistory().getLastModifiedBy() : userId);
					ps.setTimestamp(27, useAssetAudit && !StringUtils.isEmpty(kv.getAuditHistory().getLastModifiedDate())
							? DateFormatUtil.getTimeStamp(kv.getAuditHistory().getLastModifiedDate()) : currentDate);
				} else {
					ps.setString(24, userId);
					ps.setTimestamp(25, currentDate);
					ps.setString(26, userId);
					ps.setTimestamp(27, currentDate);
				}
				ps.setString(28, kv.getDescription());
				ps.setInt(29, kv.getFormProperty());
				ps.setInt(30, kv.getGridProperty());
				ps.setInt(31, kv.getPivoTable());
				ps.setInt(32, kv.getDiscoverAssetProperty());
				ps.addBatch();
			}
			// All rows go in one batch and one round trip.
			int[] results = ps.executeBatch();
			if (results.length > 0) {
				rs.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			// Failures are only logged, so callers must check the returned status.
			logger.error("Exception Occured while updating the key values in  method insertOrUpdateDependencyKeyValues ",
					e);
		} finally {
			// The release is in finally so the connection goes back to the pool on every path. No
			// result set was opened, hence null.
			ADSConnectionPool.release(null, ps, con);
		}
		return rs;
	}

	/**
	 * This method is used to format the date.
	 *
	 * @param value
	 *            String
	 * @param format
	 *            String
	 * @return String s
	 */
	public String getCurrentDateFormat(String value, String format) {
		return DateFormatUtil.formatGivenDateToCurrentDateFormat(value, format);
	}

	/**
	 * This method is ued to format the date based on user selected option.
	 *
	 * @param value
	 *            String
	 * @param format
	 *            String
	 * @return String s
	 */
	public String getSelectedDateFormat(String value, String format) {
		return DateFormatUtil.formatCurrentDateToGivenDateFormat(value, format);

	}

	/**
	 * This method is used to fetch the key value config.
	 *
	 * @param reqkv
	 *            KeyValue
	 * @return List<KeyValue>
	 */
	public List<KeyValue> getKeyValueConfig(final KeyValue reqkv) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> kvs = new ArrayList<>();
		Map<Integer, KeyValue> pkvMap = new HashMap<>();
		Map<Integer, KeyValue> changesMap = new HashMap<>();
		Map<Integer, List<KeyValue>> depMap = new HashMap<>();
		Map<Integer, List<HashMap<Integer, Integer>>> dependentIdList = new HashMap<>();
		ObjectMapper mapper = new ObjectMapper();

		try {
			con = ADSConnectionPool.getConnection();
			String sql = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getadslocalkeyvalues");
			String predicates1 = "";
			String query = "";

			// fetchOnlyParent wins over fromParent and published. If none of the three is set, no
			// publish filter is added.
			if (reqkv.isFetchOnlyParent()) {
				query = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else if (reqkv.isFromParent() || reqkv.isPublished()) {
				query = " ISPUBLISHED = 1 AND  ";
			}

			// Visible key values
			if (reqkv.getVisibility() == 1) {
				predicates1 = predicates1.concat(" OR KV.VISIBLE = 1 ");
			}

			// Form properties
			if (reqkv.getFormProperty() == 1) {
				predicates1 = predicates1.concat(" OR IS_FORM_PROPERTY = 1 ");
			}

			// Grid properties
			if (reqkv.getGridProperty() == 1) {
				predicates1 = predicates1.concat(" OR IS_GRID_PROPERTY = 1 ");
			}

			// Discover asset properties
			if (reqkv.getDiscoverAssetProperty() == 1) {
				predicates1 = predicates1.concat(" OR IS_DISCOVER_ASSET_PROPERTY = 1 ");
			}

			// Pivot table properties
			if (reqkv.getPivoTable() == 1) {
				predicates1 = predicates1.concat(" OR IS_PIVOTABLE = 1 ");
			}

			// The publish prefix always ends in AND, so it needs a predicate after it. With no
			// flag set, "1=1" completes it.
			if ("".equals(predicates1)) {
				predicates1 = query + "1=1";
			} else {
				// Each flag appends " OR <column> = 1 ", so only the first OR is stripped.
				// Example: visibility and grid give "  KV.VISIBLE = 1  OR IS_GRID_PROPERTY = 1 ",
				// which follows the publish prefix.
				predicates1 = query + predicates1.replaceFirst("OR", "");
			}

			// Only the fixed literals above are spliced into the SQL text. Request values are
			// bound as parameters afterwards.
			sql = sql.replaceFirst("%PREDICATES%", predicates1);

			ps = con.prepareStatement(sql);
			ps.setInt(1, ApplicationUtil.parseInt(reqkv.getObjectId()));
			ps.setInt(2, ApplicationUtil.parseInt(reqkv.getObjectTypeId()));
			// A null or empty parent object type is bound as -1.
			ps.setInt(3, ApplicationUtil.parseInt(
					reqkv.getParentObjectTypeId() != null && !"".equals(reqkv.getParentObjectTypeId())
							? reqkv.getParentObjectTypeId()
							: "-1"));
			ps.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);

			// This asks the driver for 1000 rows per round trip.
			ps.setFetchSize(1000);

			rs = ps.executeQuery();

			Map<Integer, Integer> keyIdMap = new HashMap<>();
			List<String> mappingKeyValues = new ArrayList<>();
			List<KeyValue> primaryKeyValues = new ArrayList<>();

			String dateFormat = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);

			while (rs.next()) {
				KeyValue kv = mapKeyValue(rs);
				// For HTML, datepicker values whose stored format differs from the application
				// format are converted. Empty values and values referring to an RDM object value
				// are left as they are.
				if (reqkv.isHtml()) {
					if (kv.getUIType().equals(ExtendedProperty.UIType.DATEPICKER)) {
						String format = kv.getRegularExpression();
						if (!dateFormat.equals(format)) {
							if (!ApplicationUtil.isNullOrEmpty(kv.getValue(), true)) {
								if (ApplicationUtil.isNullOrEmpty(kv.getValueRefId(), true)) {
									kv.setValue(getCurrentDateFormat(kv.getValue(), format));
								} else if (!kv.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
									kv.setValue(getCurrentDateFormat(kv.getValue(), format));
								}
							}
						}
					}
				}

				// The row's own parent object type wins. The request's type is used only when the
				// row's is null or empty.
				kv.setParentObjectTypeId((kv.getParentObjectTypeId() != null && !"".equals(kv.getParentObjectTypeId()))
						? kv.getParentObjectTypeId() : reqkv.getParentObjectTypeId());
				kv.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
				kv.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));

				// A key inherited from a parent key is indexed by the parent's id, so keyIdMap
				// maps primary id to local id. If a later row has the same parent id, it
				// overwrites the earlier one in both maps.
				if (kv.getParentId() > 0) {
					keyIdMap.put(kv.getParentId(), kv.getId());
					pkvMap.put(kv.getParentId(), kv);
					kv.addUserData("parentId", String.valueOf(kv.getParentId()));
					kv.setObjectStyle(ApplicationUtil.getObjectStyle(rs.getInt("OBJECT_LEVEL")));
				} else {
					keyIdMap.put(kv.getId(), kv.getId());
					pkvMap.put(kv.getId(), kv);
					kv.setObjectStyle(ApplicationUtil.getObjectStyle(-1));
				}

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

				kv.setAuditHistory(auditHistory);
				// The audit history is also kept in user data as JSON for the frontend.
				kv.addUserData("auditHistory", mapper.writeValueAsString(auditHistory));
				kv.addUserData("fromParent", String.valueOf(kv.isFromParent()));

				// A MasterConfig is built only when the row has OPTIONS.
				if (!Objects.isNull(rs.getString("OPTIONS"))) {
					// created MasterConfig Object for inline dependencies and
					// validations
					kv.setConfigObject(new MasterConfig(rs.getInt("MC_ID"), new JSONObject(rs.getString("OPTIONS"))));
				}

				kvs.add(kv);
			}

			boolean hasMapingMgrnav = false;

			// The stored value must be a Boolean, since it is cast directly.
			if (reqkv.getUserData() != null && reqkv.getUserData().containsKey("isMappingManager")) {
				hasMapingMgrnav = (boolean) reqkv.getUserData("isMappingManager");
			}

			if (hasMapingMgrnav) {
				for (KeyValue kv : kvs) {
					if (kv.getUIType() == ExtendedProperty.UIType.LABEL) {
						kv.setObjectId(String.valueOf(kv.getId()));
						kv.setObjectTypeId(String.valueOf(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID)));
						kv.setHtml(true);
						// The label is reused as the request, so this call loads its own sub keys.
						// A label that has children leaves pkvMap, so it is not handled again as a
						// primary key value.
						List<KeyValue> subGrpKv = getKeyValueConfig(kv);

						if (!subGrpKv.isEmpty()) {
							if (kv.getParentId() > 0) {
								pkvMap.remove(kv.getParentId());
							} else {
								pkvMap.remove(kv.getId());
							}

							kv.setKeyValues(subGrpKv);
						}
					}
				}
			}

			for (KeyValue kv : kvs) {
				if (!Objects.isNull(kv.getConfigObject())) {
					MasterConfig mc = kv.getConfigObject();
					mc.setObjectId(kv.getId());
					mc.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

					/*
					 * 1. below logic is to add inline dependencies with
					 * primary key id, so that not affected by sub key change.
					 * 2. retrieve actual master config id for combo, radio..
					 * UI types for frontend
					 */
					if (kv.getParentId() > 0 && kv.isFromParent()) {
						// The primary key values are read on the same open connection.
						List<KeyValue> primaryKV = getDependencyKeyValues(Arrays.asList(kv.getParentId()), con, true);
						mc.setObjectId(kv.getParentId());
						mc.setId(kv.getId()); // for inline dependencies

						// Mapping the actual master configid for combo box,
						// radio, list and label types
						if (!primaryKV.isEmpty()) {
							for (KeyValue pKv : primaryKV) {
								// keyIdMap turns the primary id back into the local id, which the
								// frontend expects as the config id.
								if (keyIdMap.containsKey(pKv.getId())) {
									mc.setId(keyIdMap.get(pKv.getId()));
									remapMasterConfigIds(mc, keyIdMap);
								}
							}
						}
					}

					boolean singleVal = isSingleValueComponent(kv.getUIType());

					// Below is for view mapping option
					if ("VIEW".equals(reqkv.getMode())) {
						collectKeyValueRefs(kv, primaryKeyValues, mappingKeyValues);
					} else {
						if (kv.getLoadonStartup() > 0 && !singleVal) { // Load on
							// render
							// attribute
							mc.setLoadOnStartup(kv.getLoadonStartup() > 0);
							kv.setMasterConfig(getData(mc, false));
						} else {
							// A single-value component loads its data only when the value is one
							// line that parses to 0.
							if (singleVal && !Objects.isNull(kv.getValue()) && kv.getValue().split("\n").length == 1
									&& ApplicationUtil.parseInt(kv.getValue()) == 0) { // mapping
								// manager
								// Grid
								mc.setLoadOnStartup(kv.getLoadonStartup() > 0);
								kv.setMasterConfig(getData(mc, false));
							} else if (singleVal && ApplicationUtil.parseInt(kv.getValue()) == 0) {
								// ComboBox; RadioButton;List
								mc.setLoadOnStartup(kv.getLoadonStartup() > 0);
								kv.setMasterConfig(getData(mc, false));
							} else if (ApplicationUtil.parseInt(kv.getValueRefId()) > 0) {
								kv.setMasterConfig(getData(mc, true));
								kv.setFormatRefValues(false);
								collectKeyValueRefs(kv, primaryKeyValues, mappingKeyValues);
							}
						}
					}

				}
			}

			if (!pkvMap.isEmpty()) {
				try {
					List<KeyValue> keyValuesWithSubKeyvalues = retrieveKeyValuesOnNodeIds(
							StringUtils.join(pkvMap.keySet().iterator(), ","),
							"ADS_KEY_VALUE");

					List<KeyValue> kvsWithMappings = new ArrayList<>();

					keyValuesWithSubKeyvalues.stream().forEach(skv -> routeDependencyKeyValue(pkvMap, reqkv, changesMap,
							depMap, kvs, dependentIdList, skv));

					// Key values with master config are reset when the config
					// could not be loaded, others keep the selected value as
					// tooltip
					pkvMap.entrySet().forEach(pkvEntry -> {
						MasterConfigDetails mcd = pkvEntry.getValue().getMasterConfig();
						KeyValue pkv = pkvEntry.getValue();
						if (!Objects.isNull(mcd)) {
							// The value is cleared when its master config could not be loaded.
							// Keys without a config keep their value only as a tooltip.
							pkv.setValue(mcd.getRequestStatus().isRequestSuccess() ? pkv.getValue() : "");
							kvsWithMappings.add(pkvEntry.getValue());
							return;
						}
						pkv.addUserData("ToolTip", pkv.getSelectedValue());
					});

					for (KeyValue pkv : kvsWithMappings) {
						if (pkv.getMasterConfig().getFormatedValues() != null
								&& !pkv.getMasterConfig().getFormatedValues().isEmpty()) {
							for (KeyValue fkv : pkv.getMasterConfig().getFormatedValues()) {
								List<KeyValue> subKvs = pkv.getKeyValues();
								if (Objects.isNull(subKvs)) {
									subKvs = new ArrayList<>();
								}
								if (pkv.isConsolidated() && !Objects.isNull(pkv.getUIType()) && reqkv.isHtml()) {
									switch (pkv.getUIType()) {
									case RADIO:
									case COMBOBOX:
									case LIST:
									case LABEL:
										Boolean.valueOf(reqkv.isHtmlDisabled());
										applySelectedValue(pkv, fkv);
										break;
									default:
										if (!Objects.isNull(pkv.getValue())
												&& ApplicationUtil.parseInt(pkv.getValueRefId()) > 0
												&& pkv.getValue().split("\n").length > 1) {
											collectKeyValueRefs(pkv, primaryKeyValues, mappingKeyValues);
										} else if (pkv.getValue() != null
												&& pkv.getValue().equalsIgnoreCase(fkv.getValue())) {
											Boolean.valueOf(reqkv.isHtmlDisabled());
											applySelectedValue(pkv, fkv);
										} else if (Objects.isNull(pkv.getValue()) || "".equals(pkv.getValue())) {
											// No value yet, the last formatted value is taken
											List<KeyValue> formatedValues = pkv.getMasterConfig().getFormatedValues();
											// This list is non-empty here, because this loop runs
											// over it.
											KeyValue lastKv = formatedValues.get(formatedValues.size() - 1);
											Boolean.valueOf(reqkv.isHtmlDisabled());
											applySelectedValue(pkv, lastKv);
										}
										break;
									}
								} else if (!reqkv.isHtml() && isSingleValueComponent(pkv.getUIType())
										&& (Objects.isNull(pkv.getValue()) || "".equals(pkv.getValue()))) {
									List<KeyValue> formatedValues = pkv.getMasterConfig().getFormatedValues();
									// This list is non-empty here, because this loop runs over it.
									KeyValue lastKv = formatedValues.get(formatedValues.size() - 1);
									Boolean.valueOf(reqkv.isHtmlDisabled());
									applySelectedValue(pkv, lastKv);
								}
								// Each formatted value records its owning key as a "/"-prefixed
								// path.
								fkv.setParentKey("/" + pkv.getKey());
								switch (pkv.getUIType()) {
								case RADIO:
								case COMBOBOX:
								case LIST:
									if (ApplicationUtil.parseInt(pkv.getValueRefId()) > 0 && !reqkv.isHtml()) {
										// For non-HTML requests with a reference id, the option's
										// key is exposed as its value.
										fkv.setValue(fkv.getKey());
										collectKeyValueRefs(pkv, primaryKeyValues, mappingKeyValues);
									}
									subKvs.add(fkv);
									pkv.setKeyValues(subKvs);
									break;
								default:
									if (ApplicationUtil.parseInt(pkv.getValueRefId()) > 0 && !reqkv.isHtml()) {
										fkv.setValue(fkv.getKey());
										collectKeyValueRefs(pkv, primaryKeyValues, mappingKeyValues);
									}
									break;
								}
							}
						} else if (pkv.isConsolidated() && !Objects.isNull(pkv.getUIType()) && reqkv.isHtml()) {
							switch (pkv.getUIType()) {
							case RADIO:
							case COMBOBOX:
							case LIST:
								KeyValue emptyKv = new KeyValue();
								new ArrayList<>();
								Boolean.valueOf(reqkv.isHtmlDisabled());
								applySelectedValue(pkv, emptyKv);
								break;
							default:
								break;
							}
						}
					}

					// changesMap is filled while the sub key values are processed.
					if (!changesMap.isEmpty()) {
						List<KeyValue> changesKeyValues = retrieveKeyValuesOnNodeIds(
								StringUtils.join(changesMap.keySet().iterator(), ","), "ADS_KEY_VALUE");
						changesKeyValues.stream().forEach(ckv -> attachChildKeyValueSimple(changesMap, reqkv, ckv));
					}

					List<KeyValue> parentKeyValues = pkvMap.entrySet().stream().map(Map.Entry::getValue)
							.collect(Collectors.toList());

					parentKeyValues.stream().forEach(
							pkv -> processRadioValueSimple(reqkv, primaryKeyValues, mappingKeyValues, pkv));

				} catch (DaoException e) {
					logger.error("Exception while fetching the subkey values", e);
				}
			}
			// Dependent ids go onto the key with that id, or onto an inherited key whose parent
			// has that id, as a JSON array of {dependency object id: parent key value id}.
			Iterator<Map.Entry<Integer, List<HashMap<Integer, Integer>>>> entries = dependentIdList.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<Integer, List<HashMap<Integer, Integer>>> entry = entries.next();
				for (KeyValue kv : kvs) {
					if (kv.getId() == entry.getKey().intValue()) {
						kv.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
					} else if (kv.getParentId() > 0 && kv.isFromParent()
							&& kv.getParentId() == entry.getKey().intValue()) {
						kv.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
					}
				}
			}

			kvs.stream().forEach(kv -> {
				List<KeyValue> dependencies;
				// Dependencies are looked up by the key's own id first, and by its parent id only
				// when none are found.
				if (Objects.isNull(dependencies = depMap.get(kv.getId()))) {
					dependencies = depMap.get(kv.getParentId());
				}

				if (!Objects.isNull(dependencies)) {
					kv.setDependencies(dependencies);
				}
			});

			// Formatting the values ids
			if (!mappingKeyValues.isEmpty() && reqkv.isFormatRefValues()) {
				Map<String, String> refValues = null;
				if (!Objects.isNull(refValues = getReferencedValues(mappingKeyValues))
						&& !refValues.isEmpty()) {
					for (KeyValue kv : primaryKeyValues) {
						Iterator<Map.Entry<String, String>> vitr = refValues.entrySet().iterator();
						// Only the first referenced entry is used here, and it is used only when
						// no token resolves.
						if (vitr.hasNext()) {
							Map.Entry<String, String> entry = vitr.next();
							String values = kv.getDefaultValue();
							StringBuilder sb = new StringBuilder();
							List<KeyValue> formattedValues = new ArrayList<>();
							// Tokens with no referenced value are dropped. If none resolve, the
							// raw default value is kept.
							List<String> tokens = (values != null && !values.trim().isEmpty())
									? Arrays.asList(values.split("\n"))
									: new ArrayList<>();
							if (!tokens.isEmpty()) {
								for (String token : tokens) {
									String formattedValue = refValues.get(token);
									if (StringUtils.isNotEmpty(formattedValue)) {
										if (values != null) {
											sb.append(formattedValue).append('\n');
										}
										formattedValues.add(new KeyValue(formattedValue, token));
									}
								}
								// This removes the trailing newline. Example: "12\n15" with 12 ->
								// A and 15 -> B gives "A\nB".
								values = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : values;
							}
							String prevValue = kv.getValue();
							kv.setValue(kv.getDefaultValue());
							// Below is to display formatted value in UI
							if (reqkv.isHtml()) {
								if (formattedValues.isEmpty()) {
									kv.setDefaultValue(values);
									KeyValue formattedKV = new KeyValue(entry.getValue(), entry.getKey());
									Boolean.valueOf(reqkv.isHtmlDisabled());
									applySelectedValue(kv, formattedKV);
								} else {
									if (!isSingleValueComponent(kv.getUIType())) {
										List<KeyValue> subKvs = new ArrayList<>(formattedValues.size());
										for (KeyValue fkv : formattedValues) {
											Boolean.valueOf(reqkv.isHtmlDisabled());
											applySelectedValue(kv, fkv);
											subKvs.add(fkv);
										}
										kv.setKeyValues(subKvs);
									} else {
										kv.setValue(values);
									}
								}
							} else {
								// When the default value is null, the value read from the row is
								// kept.
								kv.setValue(values != null ? values : prevValue);
							}
						}
					}
				}
			}

			if (!pkvMap.isEmpty()) {
				pkvMap.entrySet().forEach(this::addComboValuesForEntryAlt);
			}
		} catch (IOException | SQLException | JSONException e) {
			logger.error("Exception while fetching the key values in method : getKeyValueConfig ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		// Segregation also runs after a logged exception, on whatever keys were collected so far.
		return segregateElements(kvs);
	}


	/**
	 * Loads the key values of one object with audit history, master config data, option children,
	 * sub key values and dependencies. One pooled connection is held for the whole call.
	 */
	public List<KeyValue> getKeyValueConfigForVersioning(KeyValue reqkv) {
        Connection con = null;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        KeyValue keyValueObj = null;
        Map<Integer, KeyValue> subKvIdsMap = new HashMap<Integer, KeyValue>();
        List<KeyValue> keyValues = new ArrayList<>();
        Map<Integer, KeyValue> nodeIdMap = new HashMap<>();
        HashMap<Integer,List<KeyValue>> parentDependencyKvMap= new HashMap<>();
        Map<Integer, List<HashMap<Integer, Integer>>> dependeKvIdsMap = new HashMap<>();
        ObjectMapper mapper = new ObjectMapper();
        try {
            con = ADSConnectionPool.getConnection();
            String sql = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getadslocalkeyvalues");
            
			String sqlPredicates = ""; 
			String startupPredicates = "";
            
			if(reqkv.isFetchOnlyParent() ){
				//Fetch only startup parent configuration. No inheritence
				startupPredicates = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			}else if(reqkv.isFromParent() || reqkv.isPublished()){
				startupPredicates = " ISPUBLISHED = 1 AND  ";
            }
            
            if( reqkv.getVisibility() == 1 ){
	            sqlPredicates = sqlPredicates.concat(" OR KV.VISIBLE = 1 ");
            }
            if(reqkv.getFormProperty()==1){
	            sqlPredicates = sqlPredicates.concat(" OR IS_FORM_PROPERTY = 1 ");
            }
            if(reqkv.getGridProperty()==1){
        	    sqlPredicates = sqlPredicates.concat(" OR IS_GRID_PROPERTY = 1 ");
            }
            if(reqkv.getPivoTable()==1){
        	    sqlPredicates = sqlPredicates.concat(" OR IS_PIVOTABLE = 1 ");
            }
            // Flags are OR-ed together, and replaceFirst drops the first "OR", which is always the
            // leading one. With visibility and form property set, this gives " ISPUBLISHED = 1 AND
            // KV.VISIBLE = 1  OR IS_FORM_PROPERTY = 1 ". With no flags, "1=1" keeps a trailing AND
            // from the startup predicates valid.
            sqlPredicates = "".equals(sqlPredicates)  ?
            					startupPredicates + "1=1" : startupPredicates + sqlPredicates.replaceFirst("OR","");
            
            // Only the first %PREDICATES% placeholder is replaced. The replacement text contains
            // no '$' or '\', so replaceFirst inserts it literally.
            sql = sql.replaceFirst("%PREDICATES%", sqlPredicates);
        	
            preparedStatement = con.prepareStatement(sql);
	
        	preparedStatement.setInt(1, ApplicationUtil.parseInt(reqkv.getObjectId()));
            preparedStatement.setInt(2, ApplicationUtil.parseInt(reqkv.getObjectTypeId()));
            // A missing or empty parent object type is sent as -1.
            preparedStatement.setInt(3, 
            		ApplicationUtil.parseInt(reqkv.getParentObjectTypeId() != null && !"".equals(reqkv.getParentObjectTypeId())?
            		reqkv.getParentObjectTypeId():"-1"));
            // The fourth parameter fixes the object type used for key value rows.
            preparedStatement.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);
            // Asks the driver to fetch rows in batches of 1000.
            preparedStatement.setFetchSize(1000);
            rs = preparedStatement.executeQuery(); 
	        Map<Integer,Integer> idMap= new HashMap<>();
            List<KeyValue> kvReferenceList = new ArrayList<>();
            List<String> valueRefIdList = new ArrayList<>(); 
            while (rs.next()) {
            	keyValueObj = mapKeyValue(rs);
            	keyValueObj.setParentObjectTypeId( keyValueObj.getParentObjectTypeId() != null && !"".equals(keyValueObj.getParentObjectTypeId())?
                		keyValueObj.getParentObjectTypeId():reqkv.getParentObjectTypeId());
            	// IS_KEY_FROM_PARENT marks a key inherited from the parent object. Together with a
            	// positive P_KV_ID, it decides how the row is indexed below.
            	keyValueObj.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));	
            	keyValueObj.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));
            	// Inherited rows are indexed by their parent key id, mapped to the local id. Other
            	// rows map their own id to itself. If two rows share a parent id, the later row
            	// wins in both maps.
            	if(keyValueObj.getParentId()>0){
            		idMap.put(keyValueObj.getParentId(), keyValueObj.getId());
            		nodeIdMap.put(keyValueObj.getParentId(), keyValueObj);
            		keyValueObj.addUserData("parentId", String.valueOf(keyValueObj.getParentId()));
            		keyValueObj.setObjectStyle( ApplicationUtil.getObjectStyle(rs.getInt("OBJECT_LEVEL")));
            	}else{
            		idMap.put(keyValueObj.getId(), keyValueObj.getId());
            		nodeIdMap.put(keyValueObj.getId(), keyValueObj);
            		keyValueObj.setObjectStyle( ApplicationUtil.getObjectStyle(-1));
            	}
            	AuditHistory auditHistory = new AuditHistory();
            	auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
            	auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
            	auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
            	auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
            	keyValueObj.setAuditHistory(auditHistory);
				
            	// The audit history is also passed as a JSON string in user data, next to the
            	// typed field.
            	keyValueObj.addUserData("auditHistory", mapper.writeValueAsString(auditHistory));
            	keyValueObj.addUserData("fromParent",String.valueOf(keyValueObj.isFromParent()));
            	// Rows with no OPTIONS get no config object and are skipped by the master config
            	// pass below.
            	if(!Objects.isNull(rs.getString("OPTIONS"))){
            		MasterConfig config=new MasterConfig(rs.getInt("MC_ID"),new JSONObject(rs.getString("OPTIONS")));
            		keyValueObj.setConfigObject(config); 
            	}
    		
				keyValues.add(keyValueObj);	
            	
            }
	
            for (KeyValue childKeyValue : keyValues) {
                if(!Objects.isNull(childKeyValue.getConfigObject())){

                MasterConfig config = childKeyValue.getConfigObject();
                config.setObjectId(childKeyValue.getId());
                config.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

                // For an inherited key, the config's object id becomes the parent key id and its
                // id becomes the local id. Any dependency that was also inherited is then remapped
                // through idMap from the parent id to the local id. This runs one extra query per
                // inherited row on the open connection.
                if(childKeyValue.getParentId()>0 && childKeyValue.isFromParent()){
                	List<KeyValue> dependencyKeyValues = getDependencyKeyValues(Arrays.asList(childKeyValue.getParentId()), con, true);
	                config.setObjectId(childKeyValue.getParentId());
	                config.setId(childKeyValue.getId());
	                if(!dependencyKeyValues.isEmpty()){
	                	for (KeyValue dependencyKeyValue : dependencyKeyValues) {
	                		if(idMap.containsKey(dependencyKeyValue.getId())) {
	                			config.setId(idMap.get(dependencyKeyValue.getId()));
	                			remapMasterConfigIds(config, idMap);
	                		}
	                	}
	                }
                } 
            	// Branch order matters: load-on-startup multi-value components first, then
            	// single-value components whose value parses to 0, then value references. A
            	// single-value component with a non-zero value and no value reference gets no
            	// master config.
            	boolean isSingleValue = isSingleValueComponent(childKeyValue.getUIType());
            	
            	if(childKeyValue.getLoadonStartup()>0 && !isSingleValue) {
            		//Master Config
            		config.setLoadOnStartup(childKeyValue.getLoadonStartup()>0);
            		childKeyValue.setMasterConfig(getData(config, false));
                } else if(isSingleValue && !Objects.isNull(childKeyValue.getValue()) && childKeyValue.getValue().split("\n").length == 1 && ApplicationUtil.parseInt(childKeyValue.getValue()) == 0) {
            		//Dependent Values
            		config.setLoadOnStartup(childKeyValue.getLoadonStartup()>0);
            		childKeyValue.setMasterConfig(getData(config, false));
            	} else if(isSingleValue && ApplicationUtil.parseInt(childKeyValue.getValue()) == 0) {
            		//Start up
            		config.setLoadOnStartup(childKeyValue.getLoadonStartup()>0);
            		childKeyValue.setMasterConfig(getData(config, false));
            		
            	} else if(ApplicationUtil.parseInt(childKeyValue.getValueRefId()) > 0) {
            		childKeyValue.setMasterConfig(getData(config, true));
                    childKeyValue.setFormatRefValues(false);
            		// ref id list for html value fotmat
            		collectKeyValueRefs(childKeyValue, kvReferenceList, valueRefIdList);
            	}	
                
                }
    
            }
            
            // Loads node key values for every indexed id (e.g. "12,15") and merges them in.
            // Merging also fills subKvIdsMap, parentDependencyKvMap and dependeKvIdsMap, which the
            // later steps use.
            if(!nodeIdMap.isEmpty()) {
            	try {
            		String parentNodeIds = StringUtils.join(nodeIdMap.keySet().iterator(),",");
            		List<KeyValue> nodeKeyValues = retrieveKeyValuesOnNodeIds(parentNodeIds, "ADS_KEY_VALUE");
            		List<KeyValue> optionHtmlValues = new ArrayList<>();
            		
            		nodeKeyValues.stream().forEach(nodeKeyValue -> routeDependencyKeyValue(nodeIdMap, reqkv, subKvIdsMap,
            				parentDependencyKvMap, keyValues, dependeKvIdsMap, nodeKeyValue));

            		// a failed master config request clears the value; without a master config the selection becomes the tooltip
            		nodeIdMap.entrySet().forEach(entry -> {
            			MasterConfigDetails masterConfig = entry.getValue().getMasterConfig();
            			KeyValue nodeValue = entry.getValue();
            			if(!Objects.isNull(masterConfig)) {
            				nodeValue.setValue(masterConfig.getRequestStatus().isRequestSuccess() ? nodeValue.getValue() : "");
            				optionHtmlValues.add(nodeValue);
            				return;
            			}
            			nodeValue.addUserData("ToolTip", nodeValue.getSelectedValue());
            		});

            // Only nodes with a master config reach this point. Each formatted value becomes an
            // option child, and in HTML mode consolidated keys are rendered.
            if(!optionHtmlValues.isEmpty()) {
            		for(KeyValue kv : optionHtmlValues) {
            			if(kv.getMasterConfig().getFormatedValues() != null && !kv.getMasterConfig().getFormatedValues().isEmpty()) {
                            for(KeyValue optionValue : kv.getMasterConfig().getFormatedValues()) {
                                List<KeyValue> optionChildValues = Objects.isNull(kv.getKeyValues()) ? new ArrayList<>():kv.getKeyValues();
    					if(kv.isConsolidated() && !Objects.isNull(kv.getUIType()) && reqkv.isHtml()) {
    						switch(kv.getUIType()) {
    	                    case RADIO:
    	                    case COMBOBOX:
    	                    case LIST:
    	                        applySelectedValue(kv, optionValue);
    	                        break;
    	                    case LABEL:
    	                        applySelectedValue(kv, optionValue);
    	                        break;
    	                    default:
    							if(!Objects.isNull(kv.getValue()) && ApplicationUtil.parseInt(kv.getValueRefId()) > 0 && kv.getValue().split("\n").length > 1) {
    					    		collectKeyValueRefs(kv, kvReferenceList, valueRefIdList); // format: value
    					    	} else if(kv.getValue() != null && kv.getValue().equalsIgnoreCase(optionValue.getValue())){
    								applySelectedValue(kv, optionValue);
    							} else if(Objects.isNull(kv.getValue()) || "".equals(kv.getValue())) {
    								List<KeyValue> masterConfigValues = kv.getMasterConfig().getFormatedValues();
    								// The list is known to be non-empty here, because the
    								// enclosing branch already checked isEmpty, so size()-1 is at
    								// least 0.
    								KeyValue lastElement = masterConfigValues.get(masterConfigValues.size()-1);
    								applySelectedValue(kv, lastElement);
    							}
    	                            	break;
    	                    }
    					}
    					// The option is tied to its key as a path, e.g. key "color" gives
    					// "/color".
    					optionValue.setParentKey("/"+kv.getKey());
                        switch(kv.getUIType()) {
                            case RADIO:
                            case COMBOBOX:
                            case LIST: 
                            	// Outside HTML mode, a referenced value shows the option key
                            	// instead of its label. The key is queued for reference
                            	// formatting.
                            	if(ApplicationUtil.parseInt(kv.getValueRefId()) > 0 && !reqkv.isHtml()) {
                                    optionValue.setValue(optionValue.getKey());
                                    collectKeyValueRefs(kv, kvReferenceList, valueRefIdList);
                            	}
                                optionChildValues.add(optionValue);
                                kv.setKeyValues(optionChildValues);
                                break;
                                
                            default:
			    	if(ApplicationUtil.parseInt(kv.getValueRefId()) > 0 && !reqkv.isHtml()) {
                                    optionValue.setValue(optionValue.getKey());
                                    collectKeyValueRefs(kv, kvReferenceList, valueRefIdList);
				}
			    break;
                        }
                    }	
            			} else {
            				if(kv.isConsolidated() && !Objects.isNull(kv.getUIType()) && reqkv.isHtml()) {
                        		KeyValue optionValue = new KeyValue();
            					switch(kv.getUIType()) {
    	                        	case RADIO:
    	                        	case COMBOBOX:
    								case LIST:
    									applySelectedValue(kv, optionValue);
                                        break;
    	                        }
    				}
            			}
                    }
                }
            
            // subKvIdsMap is only filled by mergeNodeKeyValue above, so this runs only after that
            // merge.
            if(!subKvIdsMap.isEmpty()) {
            	List<KeyValue> subKeyValues = retrieveKeyValuesOnNodeIds(StringUtils.join(subKvIdsMap.keySet().iterator(),","), "ADS_KEY_VALUE");
    			subKeyValues.stream().forEach(subKv -> attachChildKeyValue(subKvIdsMap, reqkv, subKv));
                }
            List<KeyValue> subKeyValues = nodeIdMap.entrySet().stream().map(entry->entry.getValue()).collect(Collectors.toList());
            	subKeyValues.stream().forEach(subKv -> processRadioValue(reqkv, kvReferenceList, valueRefIdList, subKv));
            	} catch (DaoException e) {
            		logger.error("Exception while fetching the subkey values", e);
            	}
            }

            // Set Dependency on parent Key Value
                for(Map.Entry<Integer, List<HashMap<Integer, Integer>>> entry : dependeKvIdsMap.entrySet()) {

                	for (KeyValue keyValue : keyValues) {
                		if(keyValue.getId() == entry.getKey()) {
                			keyValue.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
                		} else if(keyValue.getParentId() > 0 && keyValue.isFromParent()) {
                			if(keyValue.getParentId() == entry.getKey()) {
                                keyValue.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
                            }
                        }
                    }
                }
            // Dependencies are looked up by the key's own id first, then by its parent key id.
            keyValues.stream().forEach(kv -> {
                List<KeyValue> dependencyList = parentDependencyKvMap.get(kv.getId());
				if(Objects.isNull(dependencyList)) {
					dependencyList = parentDependencyKvMap.get(kv.getParentId());
				}
				if(!Objects.isNull(dependencyList)) {
					kv.setDependencies(dependencyList);
				}
			});

            if(!nodeIdMap.isEmpty()) { 
            	nodeIdMap.entrySet().forEach(this::addComboValuesForEntry);
            }
            
        } catch (IOException | SQLException | JSONException e) {
            logger.error("Exception while fetching the key values in method : getKeyValueConfig ", e);
        } finally {
                // Releases the result set, statement and connection on every path, including
                // errors.
                ADSConnectionPool.release(rs,preparedStatement,con);
            }
        return segregateElements(keyValues);
    	}

    /**
     * Lighter listing of the configured keys, using the same predicate rules as
     * getKeyValueConfigForVersioning but without master config or dependency data. Any exception
     * is logged, and the keys read so far are returned.
     */
    public List<KeyValue> getConfiguredKeys(KeyValue reqkv){
        Connection con = null;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        KeyValue keyValueObj = null;
        List<KeyValue> keyValues = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            String sql = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getadslocalkeys");
            String sqlPredicates = ""; 
			String startupPredicates = "";
            
			if(reqkv.isFetchOnlyParent() ){
				//Fetch only startup parent configuration. No inheritence
				startupPredicates = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			}else if(reqkv.isFromParent() || reqkv.isPublished()){
				startupPredicates = " ISPUBLISHED = 1 AND  ";
            }
            
            if( reqkv.getVisibility() == 1 ){
	            sqlPredicates = sqlPredicates.concat(" OR KV.VISIBLE = 1 ");
            }
            if(reqkv.getFormProperty()==1){
	            sqlPredicates = sqlPredicates.concat(" OR IS_FORM_PROPERTY = 1 ");
            }
            if(reqkv.getGridProperty()==1){
        	    sqlPredicates = sqlPredicates.concat(" OR IS_GRID_PROPERTY = 1 ");
            }
            if(reqkv.getPivoTable()==1){
        	    sqlPredicates = sqlPredicates.concat(" OR IS_PIVOTABLE = 1 ");
            }
            sqlPredicates = "".equals(sqlPredicates)  ?
            					startupPredicates + "1=1" : startupPredicates + sqlPredicates.replaceFirst("OR","");
            
            sql = sql.replaceFirst("%PREDICATES%", sqlPredicates);

            preparedStatement = con.prepareStatement(sql);
	
        	// Unlike getKeyValueConfigForVersioning, these parse calls pass -2 as a second
        	// argument.
        	preparedStatement.setInt(1, ApplicationUtil.parseInt(reqkv.getObjectId(), -2));
            preparedStatement.setInt(2, ApplicationUtil.parseInt(reqkv.getObjectTypeId(),-2));
            preparedStatement.setInt(3, 
            		ApplicationUtil.parseInt(reqkv.getParentObjectTypeId() != null && !"".equals(reqkv.getParentObjectTypeId())?
            		reqkv.getParentObjectTypeId():"-1", -2));
            preparedStatement.setFetchSize(1000);
            rs = preparedStatement.executeQuery();
            
            while (rs.next()) {
            	keyValueObj = new KeyValue();
            	keyValueObj.setId(rs.getInt("KV_ID"));
            	keyValueObj.setType(rs.getString("KV_TYPE"));
                keyValueObj.setKey(escape(rs.getString("KEY_NAME")));
                keyValueObj.setParentObjectTypeId( keyValueObj.getParentObjectTypeId() != null && !"".equals(keyValueObj.getParentObjectTypeId())?
                		keyValueObj.getParentObjectTypeId():reqkv.getParentObjectTypeId());
                keyValueObj.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
				keyValueObj.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));
                keyValueObj.setValueRefId(rs.getString("VALUE_OBJECT_REF"));
                keyValues.add(keyValueObj);
            }
        } catch (Exception e) {
            logger.error("Exception while fetching the key values in method : getConfiguredKeys ", e);
        } finally {
                ADSConnectionPool.release(rs,preparedStatement,con);
            }
        
        return  segregateElements(keyValues);
    }

    /**
     * Borrows and releases its own pooled connection.
     */
    public int getParentKeyId(KeyValue kv) {
        return getParentKeyId(kv,null);
    }

    /**
     * A connection supplied by the caller is left open. Only a connection opened here is released.
     * Returns the KV_ID of the first matching row, or 0 if there is no match or an SQLException
     * occurs.
     */
    public int getParentKeyId(KeyValue kv,Connection con) {
    	 PreparedStatement preparedStatement = null;
         ResultSet rs = null;
         boolean openedConn = false;
         try {
             if( con == null ) {
            	 con = ADSConnectionPool.getConnection();
            	 openedConn=true;
             }
             preparedStatement = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.getparentkeyidwithkeyname");
             preparedStatement.setString(1, kv.getKey());
             preparedStatement.setString(2, kv.getObjectTypeId());			
             preparedStatement.setString(3, kv.getObjectId());
             preparedStatement.setInt(4, kv.getVisibility());

             rs = preparedStatement.executeQuery();
             if(rs.next()) {
                 return rs.getInt("KV_ID");
            }
         } catch(SQLException sqlEx){
             logger.error("Exception Occured while getting the keyId in  method getParentKeyId ",sqlEx);
         }finally {
        	 // The return inside try still passes through here, so the statement is always
        	 // released.
        	 ADSConnectionPool.release(rs,preparedStatement,openedConn?con:null);
    	}
    	return 0;
    }


	private static final Logger log = LogManager.getLogger(KeyValueDao.class);

	public List<KeyValue> getAllKeyValues(KeyValue _keyValue) {
		Connection conObj = null;

		PreparedStatement prepObj = null;
		ResultSet rsltSetObj = null;
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		Map<Integer, KeyValue> subKeyValues1 = new HashMap<Integer, KeyValue>();
		Map<Integer, KeyValue> parentKeyValues = new HashMap<Integer, KeyValue>();
		HashMap<Integer, List<KeyValue>> dependencyIds = new HashMap<Integer, List<KeyValue>>();
		Map<Integer, List<HashMap<Integer, Integer>>> dependentKvIds = new HashMap<Integer, List<HashMap<Integer, Integer>>>();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			conObj = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getadslocalkeyvalues");
			String fromParent = "", predicate = "";
			// Fetching only parent rows takes precedence over the fromParent flag.
			if (_keyValue.isFetchOnlyParent()) {
				fromParent = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else if (_keyValue.isFromParent()) {
				fromParent = " ISPUBLISHED = 1 AND  ";
			}

			if (_keyValue.getVisibility() == 1) {
				predicate = predicate.concat(" OR KV.VISIBLE = 1 ");
			}
			if (_keyValue.getFormProperty() == 1) {
				predicate = predicate.concat(" OR IS_FORM_PROPERTY = 1 ");
			}
			if (_keyValue.getGridProperty() == 1) {
				predicate = predicate.concat(" OR IS_GRID_PROPERTY = 1 ");
			}
			if (_keyValue.getPivoTable() == 1) {
				predicate = predicate.concat(" OR IS_PIVOTABLE = 1 ");
			}

			// Each flag adds " OR <column> = 1 ", and replaceFirst drops the first OR. For
			// example, visibility and grid flags with fromParent give " ISPUBLISHED = 1 AND
			// KV.VISIBLE = 1  OR IS_GRID_PROPERTY = 1 ". With no flag set, "1=1" keeps the clause
			// valid. The predicate is built only from fixed literals, never from request values.
			if ("".equals(predicate)) {
				predicate = fromParent + "1=1";
			} else {
				predicate = fromParent + predicate.replaceFirst("OR", "");
			}
			query = query.replaceFirst("%PREDICATES%", predicate);
			prepObj = conObj.prepareStatement(query);

			// Parameter order must match the placeholders of the loaded query. A null or empty
			// parent object type becomes -1, the same default set on each row below.
			prepObj.setInt(1, ApplicationUtil.parseInt(_keyValue.getObjectId()));
			prepObj.setInt(2, ApplicationUtil.parseInt(_keyValue.getObjectTypeId()));

			prepObj.setInt(3, ApplicationUtil
					.parseInt(_keyValue.getParentObjectTypeId() != null && !"".equals(_keyValue.getParentObjectTypeId())
							? _keyValue.getParentObjectTypeId()
							: "-1"));
			prepObj.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);
			prepObj.setFetchSize(1000);
			rsltSetObj = prepObj.executeQuery();

			Map<Integer, Integer> inheritedKeyValues = new HashMap<>();
			List<KeyValue> adsKeyValues = new ArrayList<>();
			List<String> idsList = new ArrayList<>();

			while (rsltSetObj.next()) {

				KeyValue obj = mapKeyValue(rsltSetObj);
				obj.setParentObjectTypeId(_keyValue.getParentObjectTypeId() != null
						&& !"".equals(_keyValue.getParentObjectTypeId()) ? _keyValue.getParentObjectTypeId() : "-1");
				obj.setFromParent(rsltSetObj.getBoolean("IS_KEY_FROM_PARENT"));
				// Adding the parent values
				obj.setParentId(ApplicationUtil.parseInteger(rsltSetObj.getString("P_KV_ID")));
				// inheritedKeyValues maps parent id to local id, or a local id to itself.
				// parentKeyValues is keyed the same way, so a later row with the same parent id
				// replaces the earlier one.
				if (obj.getParentId() > 0) {
					// If inherited adding to linked values
					inheritedKeyValues.put(obj.getParentId(), obj.getId());
					parentKeyValues.put(obj.getParentId(), obj);
					obj.addUserData("parentId", String.valueOf(obj.getParentId()));

					obj.setObjectStyle(ApplicationUtil.getObjectStyle(rsltSetObj.getInt("OBJECT_LEVEL")));
				} else {
					// else self local so setting the self id
					inheritedKeyValues.put(obj.getId(), obj.getId());
					parentKeyValues.put(obj.getId(), obj);
					obj.setObjectStyle(ApplicationUtil.getObjectStyle(-1));
				}

				AuditHistory auditHistory = new AuditHistory();

				auditHistory.setCreatedBy(rsltSetObj.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rsltSetObj.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rsltSetObj.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rsltSetObj.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				obj.setAuditHistory(auditHistory);
				obj.addUserData("auditHistory", objectMapper.writeValueAsString(auditHistory));
				obj.addUserData("fromParent", String.valueOf(obj.isFromParent()));
				// Malformed OPTIONS JSON throws JSONException, which ends the loop and skips all
				// later rows.
				if (!Objects.isNull(rsltSetObj.getString("OPTIONS"))) {
					obj.setConfigObject(
							new MasterConfig(rsltSetObj.getInt("MC_ID"), new JSONObject(rsltSetObj.getString("OPTIONS"))));
				}
				keyValues.add(obj);
			}

			if (_keyValue.getUserData() != null && _keyValue.getUserData().containsKey("isMappingManager")) {

				boolean isMappingManager = (boolean) _keyValue.getUserData("isMappingManager");

				if (isMappingManager) {
					// A label gets its nested config as children. Child keys become paths, so
					// label "A" with child "B" holding "C" gives B the parent key "/A" and C
					// "/A/B". Labels with children leave parentKeyValues so later node merging
					// skips them.
					for (KeyValue keyValue : keyValues) {
						if (keyValue.getUIType() == UIType.LABEL) {
							keyValue.setObjectId(String.valueOf(keyValue.getId()));
							keyValue.setObjectTypeId(
									String.valueOf(ApplicationUtil.parseInt((AMMObjectTypes.ADS_KEY_VALUE_ID))));
							keyValue.setHtml(true);
							List<KeyValue> labelKeyValues = getKeyValueConfig(keyValue);
							for (KeyValue labelKeyValue : labelKeyValues) {
								labelKeyValue.setParentKey("/" + keyValue.getKey());
								List<KeyValue> nestedLabelKeyValues = labelKeyValue.getKeyValues();
								for (KeyValue nestedLabelKeyValue : nestedLabelKeyValues) {
									nestedLabelKeyValue
											.setParentKey(labelKeyValue.getParentKey() + "/" + labelKeyValue.getKey());
								}
							}
							if (!labelKeyValues.isEmpty()) {
								if (keyValue.getParentId() > 0)
									parentKeyValues.remove(keyValue.getParentId());
								else
									parentKeyValues.remove(keyValue.getId());
								keyValue.setKeyValues(labelKeyValues);
							}

						}
					}

				}
			}

			for (KeyValue keyValue : keyValues) {

				if (!Objects.isNull(keyValue.getConfigObject())) {

					MasterConfig config = keyValue.getConfigObject();
					config.setObjectId(keyValue.getId());
					config.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
					// An inherited row keeps its config pointed at the parent id, with the local
					// id as config id. Each dependency that is also inherited moves the config id
					// to its local id and remaps the where condition. The last match wins.
					if (keyValue.getParentId() > 0 && keyValue.isFromParent()) {
						List<KeyValue> extractedKeyValues = getDependencyKeyValues(
								Arrays.asList(keyValue.getParentId()), conObj, true);
						config.setObjectId(keyValue.getParentId());
						config.setId(keyValue.getId());
						if (!extractedKeyValues.isEmpty()) {
							for (KeyValue extractedKeyValue : extractedKeyValues) {

								if (inheritedKeyValues.containsKey(extractedKeyValue.getId())) {
									config.setId(inheritedKeyValues.get(extractedKeyValue.getId()));
									remapMasterConfigIds(config, inheritedKeyValues);
								}
							}
						}
					}
					boolean singleValueComponent = isSingleValueComponent(keyValue.getUIType());

					// VIEW mode only collects referenced ids and never loads master config data.
					if ("VIEW".equals(_keyValue.getMode())) {
						collectKeyValueRefs(keyValue, adsKeyValues, idsList);
						continue;
					}
					// The first branch whose condition holds loads the data, so order matters. The
					// third branch still loads single value components whose value is null or
					// spans several lines.
					if (keyValue.getLoadonStartup() > 0 && !singleValueComponent) {
						config.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails data = getData(config, false);
						keyValue.setMasterConfig(data);
					} else if (singleValueComponent && !Objects.isNull(keyValue.getValue())
							&& keyValue.getValue().split("\n").length == 1
							&& ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
						config.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails data = getData(config, false);
						keyValue.setMasterConfig(data);

					} else if (singleValueComponent && ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
						config.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails data = getData(config, false);
						keyValue.setMasterConfig(data);
					} else if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0) {
						MasterConfigDetails data = getData(config, true);
						keyValue.setMasterConfig(data);
						keyValue.setFormatRefValues(false);
						collectKeyValueRefs(keyValue, adsKeyValues, idsList);

					}
				}
			}

			if (!parentKeyValues.isEmpty()) {
				try {

					// Keys are joined as "5,9" for the node lookup. A DaoException here is logged
					// and the steps after this block still run.
					List<KeyValue> dependentKeyValues = retrieveKeyValuesOnNodeIds(
							StringUtils.join(parentKeyValues.keySet().iterator(), ","), "ADS_KEY_VALUE");
					List<KeyValue> subKeyValues = new ArrayList<KeyValue>();
					// Merges each stored node value into the collected key value maps
					dependentKeyValues.stream().forEach(keyValue -> attachChildKeyValue(parentKeyValues, _keyValue,
							subKeyValues1, dependencyIds, keyValues, dependentKvIds, keyValue));
					parentKeyValues.entrySet().forEach(entry -> {
						MasterConfigDetails masterConfig = entry.getValue().getMasterConfig();
						KeyValue kvInfo = entry.getValue();
						if (!Objects.isNull(masterConfig)) {
							// A failed request clears the value so no stale selection is shown.
							kvInfo.setValue(masterConfig.getRequestStatus().isRequestSuccess() ? kvInfo.getValue() : "");
							subKeyValues.add(entry.getValue());

						} else {
							entry.getValue().addUserData("ToolTip", entry.getValue().getSelectedValue());
						}

					});

					for (KeyValue keyValue : subKeyValues) {

						if (keyValue.getMasterConfig().getFormatedValues() != null
								&& !keyValue.getMasterConfig().getFormatedValues().isEmpty()) {
							for (KeyValue kv : keyValue.getMasterConfig().getFormatedValues()) {
								// The existing option list is reused so each formatted value
								// appends to it.
								List<KeyValue> options = Objects.isNull(keyValue.getKeyValues()) ? new ArrayList<>()
										: keyValue.getKeyValues();
								if (keyValue.isConsolidated() && !Objects.isNull(keyValue.getUIType())
										&& _keyValue.isHtml()) {
									switch (keyValue.getUIType()) {
									case RADIO:
										appendOptionHtml(keyValue, kv, options, _keyValue.isHtmlDisabled());
										break;
									case COMBOBOX:
										appendOptionHtml(keyValue, kv, options, _keyValue.isHtmlDisabled());
										break;
									case LIST:
										appendOptionHtml(keyValue, kv, options, _keyValue.isHtmlDisabled());
										break;
									default:
										if (!Objects.isNull(keyValue.getValue())
												&& ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0
												&& keyValue.getValue().split("\n").length > 1) {
											collectKeyValueRefs(keyValue, adsKeyValues, idsList);
										} else {
											if (keyValue.getValue() != null && keyValue.getValue().equalsIgnoreCase(kv.getValue())) {
												appendOptionHtml(keyValue, kv, options, _keyValue.isHtmlDisabled());
											} else if(Objects.isNull(keyValue.getValue()) || "".equals(keyValue.getValue())) {
												// get(size - 1) cannot fail here because line 246
												// only enters with a non-empty formatted list.
												List<KeyValue> mappedValues = keyValue.getMasterConfig().getFormatedValues();
												appendOptionHtml(keyValue, mappedValues.get(mappedValues.size() - 1), options, _keyValue.isHtmlDisabled());

											}
										}
										break;
									}
								} else if (!_keyValue.isHtml() && isSingleValueComponent(keyValue.getUIType())) {
									if (Objects.isNull(keyValue.getValue()) || "".equals(keyValue.getValue()))
									{
										List<KeyValue> mappedValues = keyValue.getMasterConfig().getFormatedValues();
										appendOptionHtml(keyValue, mappedValues.get(mappedValues.size() - 1), options, _keyValue.isHtmlDisabled());

									}
								}

								kv.setParentKey("/" + keyValue.getKey());

								switch (keyValue.getUIType()) {
								case LIST:
								case COMBOBOX:
								case RADIO:
									if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0
											&& !_keyValue.isHtml()) {
										// When values are references and html is off, each
										// option's value becomes its key.
										kv.setValue(kv.getKey());
										collectKeyValueRefs(keyValue, adsKeyValues, idsList);
									}
									options.add(kv);
									keyValue.setKeyValues(options);
									break;
								default:
									if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0
											&& !_keyValue.isHtml()) {
										kv.setValue(kv.getKey());
										collectKeyValueRefs(keyValue, adsKeyValues, idsList);
									}
									break;

								}

							}
						} else {

							// Without formatted values, choice types still get html, built from an
							// empty option.
							if (keyValue.isConsolidated() && !Objects.isNull(keyValue.getUIType()) && _keyValue.isHtml()) {
								switch (keyValue.getUIType()) {
								case RADIO:
									appendOptionHtml(keyValue, new KeyValue(), new ArrayList<>(),
											_keyValue.isHtmlDisabled());
									break;
								case COMBOBOX:
									appendOptionHtml(keyValue, new KeyValue(), new ArrayList<>(),
											_keyValue.isHtmlDisabled());
									break;

								case LIST:
									appendOptionHtml(keyValue, new KeyValue(), new ArrayList<>(),
											_keyValue.isHtmlDisabled());
									break;
								default:
									break;
								}
							}
						}

					}

					if (!subKeyValues1.isEmpty()) {
						List<KeyValue> orphanKeyValues = retrieveKeyValuesOnNodeIds(
								StringUtils.join(subKeyValues1.keySet().iterator(), ","), "ADS_KEY_VALUE");
						orphanKeyValues.stream().forEach(keyValue -> attachNestedKeyValue(subKeyValues1, _keyValue, keyValue));
					}

					List<KeyValue> _keyValues = parentKeyValues.entrySet().stream().map(map -> map.getValue())
							.collect(Collectors.toList());
					_keyValues.stream().forEach(keyValue -> prepareRefValues(_keyValue, adsKeyValues, idsList, keyValue));

				} catch (DaoException ex) {
					log.error("Exception while fetching the subkey values", ex);
				}
			}

			// Dependent ids go, as a JSON array such as [{"3":9},{"7":9}], to the matching key value and to
			// inherited rows whose parent id matches.
			for (Map.Entry<Integer, List<HashMap<Integer, Integer>>> dependentKvEntry : dependentKvIds.entrySet()) {

				for (KeyValue kvInfo : keyValues) {

					if (kvInfo.getId() == dependentKvEntry.getKey()) {
						kvInfo.addUserData("dependentKvIds", objectMapper.writeValueAsString(dependentKvEntry.getValue()));
					} else if (kvInfo.getParentId() > 0 && kvInfo.isFromParent()
							&& (kvInfo.getParentId() == dependentKvEntry.getKey())) {
						kvInfo.addUserData("dependentKvIds", objectMapper.writeValueAsString(dependentKvEntry.getValue()));
					}
				}
			}

			keyValues.stream().forEach(keyValue -> {
				List<KeyValue> dependentIds;
				if (!Objects.isNull(dependentIds = dependencyIds.get(keyValue.getId()))) {
					keyValue.setDependencies(dependentIds);
				}
			});

			// Getting the values
			Map<String, String> keyValues1;

			// Referenced values are resolved only when ids were collected and the request asks for
			// formatting.
			if (!idsList.isEmpty() && _keyValue.isFormatRefValues()) {

				if (!Objects.isNull(keyValues1 = (getReferencedValues(idsList)))) {
					if (!keyValues1.isEmpty()) {
						for (KeyValue obj : adsKeyValues) {
							// A fresh iterator per key value means every key value gets the same
							// first map entry as its html fallback.
							Iterator<Map.Entry<String, String>> iterator = keyValues1.entrySet().iterator();
							if (iterator.hasNext()) {
								Map.Entry<String, String> next = iterator.next();
								String defaultValue = obj.getDefaultValue();
								StringBuilder sb = new StringBuilder();
								List<KeyValue> options1 = new ArrayList<KeyValue>();

								// Each line of the default value is looked up and the hits are
								// joined by newlines. For example, "12\n15" with 12→"Red" and
								// 15→"Blue" gives "Red\nBlue". Unknown ids are dropped, and if
								// none match the default value stays as is.
								List<String> values = defaultValue != null && !defaultValue.trim().isEmpty()
										? Arrays.asList(defaultValue.split("\n"))
										: new ArrayList<>();

								if (!values.isEmpty()) {
									for (String val : values) {
										String formatedValue = keyValues1.get(val);
										if (StringUtils.isNotEmpty(formatedValue)) {
											if (defaultValue != null)
												sb.append(formatedValue).append('\n');
											options1.add(new KeyValue(keyValues1.get(val), val));
										}
									}
									defaultValue = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : defaultValue;
								}

								String value = obj.getValue();
								// The raw default value replaces the value before formatting. The
								// old value is only used when not rendering html and the default
								// is null.
								obj.setValue(obj.getDefaultValue());
								if (_keyValue.isHtml()) {
									if (options1.isEmpty()) {
										obj.setDefaultValue(defaultValue);
										appendOptionHtml(obj, new KeyValue(next.getValue(), next.getKey()), options1,
												_keyValue.isHtmlDisabled());
									} else if (!isSingleValueComponent(obj.getUIType())) {
										// Multi-value components get html for every resolved
										// option.
										List<KeyValue> _options = new ArrayList<>(options1.size());
										for (KeyValue kv : options1) {
											appendOptionHtml(obj, kv, _options, _keyValue.isHtmlDisabled());
											_options.add(kv);
										}
										obj.setKeyValues(_options);
									} else
										obj.setValue(defaultValue);
								} else {
									obj.setValue(defaultValue != null ? defaultValue : value);
								}

							}
						}
					}
				}
			}

			if (!parentKeyValues.isEmpty()) {
				parentKeyValues.entrySet().forEach(this::setComboValues);
			}
		} catch (IOException | SQLException | JSONException e) {
			log.error("Exception while fetching the key values in method : getAllKeyValues ", e);
		} catch (Exception e) {
			log.error("Exception while fetching the key values in method : getAllKeyValues ", e);
		}

		finally {
			// Release runs in finally so the connection returns to the pool on every path.
			ADSConnectionPool.release(rsltSetObj, prepObj, conObj);
		}

		// Runs even after a logged exception, so callers may receive a partial list.
		return segregateElements(keyValues);
	}

	/**
	 * Collects the referenced value ids of the given key value and remembers the
	 * key value when it holds any of them.
	 */
	private static void collectKeyValueRefs(KeyValue keyValue, List<KeyValue> adsKeyValues, List<String> idsList) {
		List<String> valuesLuist = keyValue.getValue() != null && !keyValue.getValue().trim().isEmpty()
				? Arrays.asList(keyValue.getValue().split("\n"))
				: new ArrayList<>();
		if (!valuesLuist.isEmpty()) {
			valuesLuist.forEach(value -> {
				String refKeyValue = String.valueOf(value);
				String refId = (String) (keyValue.getUserData().containsKey("VALUE_ID")
						? keyValue.getUserData().get("VALUE_ID")
						: refKeyValue);
				if (refKeyValue.contains(refId) && !idsList.contains(refKeyValue)
						&& ApplicationUtil.parseInt(refKeyValue) > 0) {
					idsList.add(String.valueOf(ApplicationUtil.parseInt(refKeyValue)));
				}
			});
			adsKeyValues.add(keyValue);

		} else if (!idsList.contains(keyValue.getValue())
				&& ApplicationUtil.parseInt(keyValue.getValue()) > 0) {
			idsList.add(String.valueOf(ApplicationUtil.parseInt(keyValue.getValue())));
			adsKeyValues.add(keyValue);
		}

	}

	/**
	 * A null UI type throws NullPointerException from the switch.
	 */
	public boolean isSingleValueComponent(UIType uIType) {
		switch (uIType) {
		case LABEL:
			return true;
		case BOOLEAN:
			return true;
		case CHECKBOX:
			return true;
		case COLORPICKER:
			return true;
		case DATEPICKER:
			return true;
		case NUMBER:
			return true;
		case TEXTBOX:
			return true;
		case RICHEDITOR:
			return true;
		default:
			return false;
		}

	}

	/**
	 * P:WHERECONDITION holds a JSON string of "prefix#id" entries. Each id found in the map is
	 * replaced by its local id, so {"col":"x#5"} with 5→9 becomes {"col":"x#9"}. Entries without
	 * '#' or with unmapped ids are kept.
	 */
	private static void remapMasterConfigIds(MasterConfig config, Map<Integer, Integer> subKeyValues1) {

		try {
			JSONObject options = config.getOptions();
			JSONObject params = null;
			if (!Objects.isNull(options)) {
				params = options.has("params") ? options.getJSONObject("params") : null;
				if (!Objects.isNull(params) && params.has("P:WHERECONDITION") && Objects.nonNull(params.get("P:WHERECONDITION"))
						&& !String.valueOf(params.get("P:WHERECONDITION")).trim().isEmpty()) {
					JSONObject whereConditionObject = new JSONObject(String.valueOf(params.get("P:WHERECONDITION")));
					for (Iterator keyIterator = whereConditionObject.keys(); keyIterator.hasNext();) {
						String key = (String) keyIterator.next();
						String condition = String.valueOf(whereConditionObject.get(key));
						String[] conditions = condition.split("#");
						if (conditions.length > 1 && subKeyValues1.containsKey(ApplicationUtil.parseInt(conditions[1])))
							whereConditionObject.put(key, conditions[0] + "#" + subKeyValues1.get(ApplicationUtil.parseInt(conditions[1])));

					}
					params.put("P:WHERECONDITION", whereConditionObject.toString());
					options.put("params", params);
					config.setOptions(options);
				}
			}
		} catch (Exception exp) {
			log.error("Exception while resolving the where in method reverseWhere ", exp);
		}
	}

	/**
	 * To get the Key Value Specific details based on Identifier
	 * 
	 * @param _keyId Key Specific identifier
	 * @return KeyValue
	 */
	public KeyValue getKeyValueById(int _keyId) {
		KeyValue keyValue = null;
		PreparedStatement prepObj = null;
		Connection conObj = null;
		ResultSet rsltSetObj = null;
		try {
			conObj = ADSConnectionPool.getConnection();
			prepObj = SqlQueryLoader.prepareStatement(conObj, "com.ads.keyvalue.dao.getkeyvalue");
			prepObj.setInt(1, _keyId);
			rsltSetObj = prepObj.executeQuery();
			if (rsltSetObj.next()) {
				keyValue = new KeyValue();
				copyRowInto(rsltSetObj, keyValue);
			}
		} catch (SQLException exception) {
			log.error("Exception while fetching the key values in method : getKeyValueById ", exception);
		} finally {
			ADSConnectionPool.release(rsltSetObj, prepObj, conObj);
		}
		return keyValue;
	}

	/**
	 * The ids are passed as one comma-joined string, such as "1,2,3". An empty list sends an empty
	 * string, and errors yield the rows read so far.
	 */
	public List<KeyValue> getKeyValuesByIds(List<Integer> keyIds) {

		List<KeyValue> keyValue = new ArrayList<>();
		PreparedStatement prepObj = null;
		Connection conObj = null;
		ResultSet rsltSetObj = null;
		try {
			conObj = ADSConnectionPool.getConnection();
			prepObj = SqlQueryLoader.prepareStatement(conObj, "com.ads.keyvalue.dao.getkeyvaluebyids");
			prepObj.setString(1, StringUtils.join(keyIds.iterator(), ","));
			rsltSetObj = prepObj.executeQuery();
			while (rsltSetObj.next()) {
				KeyValue _keyValue = new KeyValue();
				copyRowInto(rsltSetObj, _keyValue);
				keyValue.add(_keyValue);
			}
		} catch (SQLException exception) {
			log.error("Exception while fetching the key values in method : getKeyValueById ", exception);
		} finally {
			ADSConnectionPool.release(rsltSetObj, prepObj, conObj);
		}
		return keyValue;

	}


	/**
	 * Loads the key value of the given key and fills in its dynamic sub values from the master configuration.
	 */
	public KeyValue getDymaicKeyValue(KeyValue kv, JSONArray dynamicParams, String cellType) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		KeyValue keyValue = null;
		MasterConfigDetails masterConfigDetails = null;
		String sql = null;
		try {
			MasterConfig masterConfig = new MasterConfig(ApplicationUtil.parseInt(kv.getObjectId()), ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
			MasterConfigService mcService = new MasterConfigService();
			mcService.masterConfigDao.retriveByID(masterConfig);
			if (masterConfig.getMcId() > 0) {
				JSONObject json = masterConfig.getOptions();
				json.put("loadOnStartup", true);
				json.put("mode", kv.getMode());
				json.put("dynamicParams", dynamicParams);
				json.put("selectedId", kv.getId());
				masterConfigDetails = getData(masterConfig, false);
			}
			sql = "getkeyvalue";
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.dao." + sql);
			// A positive child id that differs from the configured object id takes precedence over
			// the master configuration's object id.
			if (kv.getChildId() > 0 && kv.getChildId() != masterConfig.getObjectId()) {
				statement.setInt(1, kv.getChildId());
			} else {
				statement.setInt(1, masterConfig.getObjectId());
			}
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				keyValue = mapKeyValue(resultSet);
				keyValue.setHtmlDisabled(true);
				if (cellType != null) {
					keyValue.setUIType(ExtendedProperty.UIType.getType(cellType));
				}
				keyValue.setMasterConfig(masterConfigDetails);
				MasterConfigDetails masterConfigDetail = keyValue.getMasterConfig();
				if (masterConfigDetail != null) {
					// With no formatted sub values, the raw stored value is blanked instead of
					// being shown.
					if (masterConfigDetail.getFormatedValues().isEmpty()) {
						keyValue.setValue("");
					}
					for (KeyValue kv1 : masterConfigDetail.getFormatedValues()) {
						List<KeyValue> mcSubKeyValues = keyValue.getKeyValues();
						if (mcSubKeyValues == null) {
							mcSubKeyValues = new ArrayList<KeyValue>();
						}

						// Option markup and combo JSON are built only for consolidated values with
						// a UI type when HTML was asked for; otherwise the loop changes nothing.
						if (keyValue.isConsolidated() && keyValue.getUIType() != null && kv.isHtml()) {
							// Each sub value is passed in before it is added to mcSubKeyValues, so
							// the list is empty only for the first one. That is the only call that
							// writes the opening select tag; later calls append options to the
							// markup built so far.
							appendOptionHtml(keyValue, kv1, mcSubKeyValues, Boolean.TRUE);
							kv1.setParentKey("/" + keyValue.getKey());
							mcSubKeyValues.add(kv1);
							keyValue.setKeyValues(mcSubKeyValues);
							Boolean isValue = false;
							keyValue.getUserData().put("VALUE_OBJ_REF", keyValue.getValueRefId());
							// A positive value reference id makes buildComboJson swap text and
							// value for UI types other than list, combo box and radio.
							if (keyValue.getValueRefId() != null && ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0) {
								isValue = true;
							}

							// The combo JSON is rebuilt over every sub value collected so far, so
							// the last iteration stores the full list.
							JSONArray combovalues = buildComboJson(keyValue, keyValue.getKeyValues(), isValue.booleanValue());
							if (combovalues.length() > 0) {
								keyValue.addUserData("combovalues", combovalues.toString());
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Every failure is logged and swallowed. The result is null if no row was mapped, and
			// partly filled if the failure came after mapping.
			logger.error("Exception while fetching the key values in method : getDymaicKeyValue", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return keyValue;
	}

	/**
	 * List, combo box and radio entries always use the key as text and the value as value. Other
	 * types swap the two when displayValue is true. For example key "Red" and value "3" give text
	 * "3" and value "Red". An entry whose JSON fails to build is logged and skipped.
	 */
	private static JSONArray buildComboJson(KeyValue keyValue, List<KeyValue> subValues, boolean displayValue) {
		JSONArray userData1 = new JSONArray();
		subValues.forEach(subValue -> {
			try {
				JSONObject obj = new JSONObject();
				obj.put("id", subValue.getId());
				if (ExtendedProperty.UIType.LIST == keyValue.getUIType() || ExtendedProperty.UIType.COMBOBOX == keyValue.getUIType()
						|| ExtendedProperty.UIType.RADIO == keyValue.getUIType()) {
					obj.put("text", subValue.getKey());
					obj.put("value", subValue.getValue());
				} else {
					obj.put("text", displayValue ? subValue.getValue() : subValue.getKey());
					obj.put("value", displayValue ? subValue.getKey() : subValue.getValue());
				}
				obj.put("type", subValue.getUIType());
				userData1.put(obj);
			} catch (JSONException e) {
				logger.error("Exception while preparing  the userData with sub key values", e);
			}
		});
		return userData1;
	}

	private static void appendOptionHtml(KeyValue keyValue, KeyValue subValue, List<KeyValue> subValues, Boolean isEditable) {
		String strControlHtml = null;
		switch (keyValue.getUIType()) {
		case LIST: {

			String defaultValue = keyValue.getDefaultValue();
			List<String> defaultValues = new ArrayList<String>();
			if (defaultValue != null) {
				// A list default may name several selected values, one per line, so membership is
				// checked against the split lines.
				defaultValues = Arrays.asList(defaultValue.split("\n"));
			}
			Map<String, Object> userdataMap = keyValue.getUserData();
			// Only the first matching key becomes the tooltip; later matches write the existing
			// tooltip back unchanged.
			if (userdataMap.get("ToolTip") == null) {
				if (defaultValues.contains(subValue.getValue())) {
					keyValue.addUserData("ToolTip", subValue.getKey());
				}
			} else {
				if (defaultValues.contains(subValue.getValue())) {
					Object tip = userdataMap.get("ToolTip");
					keyValue.addUserData("ToolTip", tip.toString());
				}
			}
			if (subValues.isEmpty()) {
				strControlHtml = "<select style='width:100%; font-size: 12px;font-weight:regular;text-decoration:none;"
						+ "padding-top:0px;padding-left:0px;padding-right:0px;padding-bottom:0px;text-align:left;"
						+ "vertical-align:top;color:#000000;overflow:auto;' size='5'" + " id='myList" + keyValue.getId() + "' name='myList" + keyValue.getId()
						+ "' onchange='new eXcell_listCell(this.parentNode).changeState(true);' " + (isEditable ? "" : "disabled") + " multiple" + "/>";
				strControlHtml = ExtendedProperty.UIType.COLORPICKER == subValue.getUIType()
						? strControlHtml
								+ String.join("", "<option value='", ApplicationUtil.toValidXML(subValue.getValue()), "' ",
										defaultValues.contains(subValue.getValue()) ? "selected" : "", " style='background:",
										ApplicationUtil.toValidXML(subValue.getValue()), "'>", ApplicationUtil.toValidXML(subValue.getKey()),
										"</option></select>")
						: strControlHtml + String.join("", "<option value='", ApplicationUtil.toValidXML(subValue.getValue()), "' ",
								defaultValues.contains(subValue.getValue()) ? "selected" : "", ">", ApplicationUtil.toValidXML(subValue.getKey()),
								"</option></select>");
			} else {
				if (ExtendedProperty.UIType.COLORPICKER == subValue.getUIType()) {
					strControlHtml = "" + "<option value='" + ApplicationUtil.toValidXML(subValue.getValue()) + "' "
							+ (defaultValues.contains(subValue.getValue()) ? "selected" : "") + " style='background:" + ApplicationUtil.toValidXML(subValue.getValue())
							+ "'>" + ApplicationUtil.toValidXML(subValue.getKey()) + "</option>" + "</select>";
				} else {
					strControlHtml = "" + "<option value='" + ApplicationUtil.toValidXML(subValue.getValue()) + "' "
							+ (defaultValues.contains(subValue.getValue()) ? "selected" : "") + ">" + ApplicationUtil.toValidXML(subValue.getKey()) + "</option>"
							+ "</select>";
				}
				// subValues is never empty in this branch. The earlier markup loses its closing
				// tag and the new option, which ends with one, is appended. For example
				// "<select..><option a></option></select>" plus b gives "<select..><option
				// a></option><option b></option></select>".
				strControlHtml = subValues.isEmpty() ? strControlHtml
						: (keyValue.getValue() == null ? "" : keyValue.getValue().replace("</select>", "")) + strControlHtml;
			}
			keyValue.setValue(strControlHtml);
			break;
		}
		case RADIO: {
			// The default is compared after both sides pass through toValidXML, matching how the
			// value is written into the markup.
			strControlHtml = String.join("", "<input type='radio' id='myRadio", String.valueOf(keyValue.getId()), "' name='myRadio",
					String.valueOf(keyValue.getId()), "'" + "text='", ApplicationUtil.toValidXML(subValue.getKey()), "' value='",
					ApplicationUtil.toValidXML(subValue.getValue()), "' onclick='new eXcell_radioCell(this.parentNode).changeState(true);' ",
					ApplicationUtil.toValidXML(subValue.getValue()).equals(ApplicationUtil.toValidXML(keyValue.getDefaultValue())) ? "checked = 'true'" : "",
					isEditable ? "" : "disabled", "/>", ApplicationUtil.toValidXML(subValue.getKey()));
			// Radio buttons after the first are appended to the earlier markup, separated by a
			// line break.
			keyValue.setValue(
					subValues.isEmpty() ? strControlHtml : String.join("", keyValue.getValue() == null ? "" : keyValue.getValue(), "<br/>", strControlHtml));
			if (subValue.getValue().equals(keyValue.getDefaultValue())) {
				keyValue.addUserData("ToolTip", subValue.getKey());
			}
			break;
		}
		case COMBOBOX: {
			String comboControlHtml = "";
			// The first option builds the select with a preselected "Select an option"
			// placeholder. If that first sub value has both key and value empty, only the
			// placeholder is kept and the select is closed.
			if (subValues.isEmpty()) {
				comboControlHtml = String.join("", "<select style='width:100%; font-size: 12px;font-weight:regular;'" + " id='myCombo",
						String.valueOf(keyValue.getId()), "' name='myCombo", String.valueOf(keyValue.getId()),
						"' onchange='new eXcell_comboCell(this.parentNode).changeState(true);'", isEditable ? "" : "disabled",
						"/><option value='' selected >Select an option</option>");
				comboControlHtml = ExtendedProperty.UIType.COLORPICKER == subValue.getUIType()
						? String.join("", comboControlHtml, "<option value='", ApplicationUtil.toValidXML(subValue.getValue()), "' ",
								ApplicationUtil.toValidXML(subValue.getValue()).equals(ApplicationUtil.toValidXML(keyValue.getDefaultValue())) ? "selected" : "",
								" style='background:", ApplicationUtil.toValidXML(subValue.getValue()), "'>", ApplicationUtil.toValidXML(subValue.getKey()),
								"</option></select>")
						: (ApplicationUtil.isNullOrEmpty(ApplicationUtil.toValidXML(subValue.getKey()))
								&& ApplicationUtil.isNullOrEmpty(ApplicationUtil.toValidXML(subValue.getValue())) ? comboControlHtml + "</select>"
										: String.join("", comboControlHtml, "<option value='", ApplicationUtil.toValidXML(subValue.getValue()), "' ",
												ApplicationUtil.toValidXML(subValue.getValue())
														.equals(ApplicationUtil.toValidXML(keyValue.getDefaultValue())) ? "selected" : "",
												">", ApplicationUtil.toValidXML(subValue.getKey()), "</option></select>"));

			} else {
				if (ExtendedProperty.UIType.COLORPICKER == subValue.getUIType()) {
					comboControlHtml = String.join("", "", "<option value='", ApplicationUtil.toValidXML(subValue.getValue()), "' ",
							ApplicationUtil.toValidXML(subValue.getValue()).equals(ApplicationUtil.toValidXML(keyValue.getDefaultValue())) ? "selected" : "",
							" style='background:", ApplicationUtil.toValidXML(subValue.getValue()), "'>", ApplicationUtil.toValidXML(subValue.getKey()),
							"</option></select>");
				} else {
					comboControlHtml = String.join("", "", "<option value='", ApplicationUtil.toValidXML(subValue.getValue()), "' ",
							ApplicationUtil.toValidXML(subValue.getValue()).equals(ApplicationUtil.toValidXML(keyValue.getDefaultValue())) ? "selected" : "", ">",
							ApplicationUtil.toValidXML(subValue.getKey()), "</option></select>");
				}
				// As with the list case, the earlier options lose their closing tag before the new
				// option and its closing tag are appended.
				comboControlHtml = subValues.isEmpty() ? comboControlHtml
						: (keyValue.getValue() == null ? "" : keyValue.getValue().replace("</select>", "")) + comboControlHtml;
			}
			if (subValue.getValue().equals(keyValue.getDefaultValue())) {
				keyValue.addUserData("ToolTip", subValue.getKey());
			}
			keyValue.setValue(comboControlHtml);
			break;
		}
		default: {
			// For other UI types each call replaces value and default with the sub value's key, so
			// the last sub value wins. Its value is kept under VALUE_ID.
			keyValue.setValue(subValue.getKey());
			keyValue.setDefaultValue(subValue.getKey());
			if (keyValue.getUserData() != null) {
				keyValue.getUserData().put("VALUE_ID", subValue.getValue());
			}
			break;
		}
		}

		// Every path records the value reference id, including the cases that change nothing else.
		if (keyValue.getUserData() != null) {
			keyValue.getUserData().put("VALUE_OBJ_REF", keyValue.getValueRefId());
		}
	}

	/**
	 * Applies one sub value as the selected value. For list, combo box and radio, a value is
	 * replaced only when it matches the default after toValidXML. Labels change nothing except
	 * VALUE_OBJ_REF.
	 */
	private static void applySelectedValue(KeyValue keyValue, KeyValue subValue) {
		switch (keyValue.getUIType()) {
		case LIST:
		case COMBOBOX: {
			if (ApplicationUtil.toValidXML(subValue.getValue()).equals(ApplicationUtil.toValidXML(keyValue.getDefaultValue()))) {
				keyValue.setValue(subValue.getValue());
			} else {
				keyValue.setValue(keyValue.getValue());
			}
			String defaultValue = keyValue.getDefaultValue();
			List<String> defaultValues = new ArrayList<>();
			if (defaultValue != null) {
				defaultValues = Arrays.asList(defaultValue.split("\n"));
			}

			Map<String, Object> userdataMap = keyValue.getUserData();
			if (userdataMap.get("ToolTip") == null) {
				if (defaultValues.contains(subValue.getValue())) {
					keyValue.addUserData("ToolTip", subValue.getKey());
				}
			} else {
				if (defaultValues.contains(subValue.getValue())) {
					Object tip = userdataMap.get("ToolTip");
					keyValue.addUserData("ToolTip", tip.toString());
				}
			}
			break;
		}
		case LABEL:
			break;
		case RADIO: {
			if (ApplicationUtil.toValidXML(subValue.getValue()).equals(ApplicationUtil.toValidXML(keyValue.getDefaultValue()))) {
				keyValue.setValue(subValue.getValue());
			} else {
				keyValue.setValue(keyValue.getValue());
			}

			String defaultValue = keyValue.getDefaultValue();
			List<String> defaultValues = new ArrayList<>();
			if (defaultValue != null) {
				defaultValues = Arrays.asList(defaultValue.split("\n"));
			}
			Map<String, Object> userdataMap = keyValue.getUserData();
			if (userdataMap.get("ToolTip") == null) {
				if (defaultValues.contains(subValue.getValue())) {
					keyValue.addUserData("ToolTip", subValue.getKey());
				}
			} else {
				if (defaultValues.contains(subValue.getValue())) {
					Object tip = userdataMap.get("ToolTip");
					keyValue.addUserData("ToolTip", tip.toString());
				}
			}

			break;
		}
		default: {
			keyValue.setValue(subValue.getKey());
			keyValue.setDefaultValue(subValue.getKey());
			if (keyValue.getUserData() != null) {
				keyValue.getUserData().put("VALUE_ID", subValue.getValue());
			}
			break;
		}
		}
		if (keyValue.getUserData() != null) {
			keyValue.getUserData().put("VALUE_OBJ_REF", keyValue.getValueRefId());
		}
	}

	/**
	 * Label and text box values longer than 20 characters map to "txt", shorter or null ones to
	 * "edtxt". A 21 character value gives "txt".
	 */
	private static String getCellTypeName(ExtendedProperty.UIType uiType, String value) {
		switch (uiType) {
		case RADIO:
			return "radioCell";
		case COMBOBOX:
			return "comboCell";
		case LIST:
			return "listCell";
		case LABEL: {
			if (value != null && value.length() > 20) {
				return "txt";
			}
			return "edtxt";
		}
		case BOOLEAN:
			return "acheck";
		case CHECKBOX:
			return "ch";
		case COLORPICKER:
			return "cp";
		case DATEPICKER:
			return "dhxCalendar";
		case NUMBER:
			return "edn";

		case TEXTBOX:
			if (value != null && value.length() > 20) {
				return "txt";
			}
			return "edtxt";

		default:
			return "txt";
		}
	}

	private KeyValue mapKeyValue(ResultSet rs) {
		KeyValue keyValue = new KeyValue();
		try {
			keyValue.setId(rs.getInt("KV_ID"));
			keyValue.setKey(escape(rs.getString("KEY_NAME")));
			keyValue.setValue(escape(rs.getString("KEY_VALUE")));
			keyValue.setSelectedValue(escape(rs.getString("KEY_VALUE")));
			keyValue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
			keyValue.setObjectId(rs.getString("OBJECT_ID"));
			keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
			// The DEFAULTVALUE column only chooses between the raw KEY_VALUE set here and the
			// escaped value below; its own content is not stored.
			keyValue.setDefaultValue(rs.getString("KEY_VALUE"));

			if (ApplicationUtil.isNullOrEmpty(rs.getString("DEFAULTVALUE"))) {
				keyValue.setDefaultValue(keyValue.getValue());
			}
			// Only a positive policy is checked against the CONSOLIDATE and EXPAND flags, and a
			// cell type is set only when CONSOLIDATE is present. A zero or negative policy picks
			// the cell type with a 10 character threshold instead of 20.
			int displayPolicy = rs.getInt("DISPLAY_POLICY");
			if (displayPolicy > 0) {
				boolean isConsolidate = APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt());
				keyValue.setConsolidated(isConsolidate);
				keyValue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
				keyValue.setDisplayPolicy(displayPolicy);
				if (isConsolidate) {
					keyValue.setCellType(getCellTypeName(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")), keyValue.getValue()));
				}
			} else {
				keyValue.setCellType(keyValue.getValue() != null && keyValue.getValue().length() > 10 ? "txt" : "edtxt");
			}

			keyValue.setPublished(rs.getBoolean("ISPUBLISHED"));
			keyValue.setMandatory(rs.getBoolean("MANDATORY"));
			keyValue.setRegularExpression(rs.getString("REGEX"));
			keyValue.setEnabled(rs.getBoolean("ENABLED"));
			keyValue.setProcessingOrder(rs.getInt("PROCESSING_ORDER"));
			keyValue.setFieldLength(rs.getInt("FIELD_LENGTH"));
			keyValue.setType(rs.getString("KV_TYPE"));
			keyValue.setLoadonStartup(rs.getInt("LOAD_ON_STARTUP"));
			keyValue.setValueRefId(rs.getString("VALUE_OBJECT_REF"));
			keyValue.setVisibility(rs.getInt("VISIBLE"));
			// Columns guarded by hasColumn fall back to 0, false or an empty string, so this
			// mapper can serve queries that do not select them.
			keyValue.setObjectLevel(hasColumn(rs, "OBJECT_LEVEL") ? rs.getInt("OBJECT_LEVEL") : 0);
			keyValue.setOrder(rs.getFloat("KV_ORDER"));
			keyValue.setFromChild(hasColumn(rs, "IS_KEY_FROM_CHILD") ? rs.getBoolean("IS_KEY_FROM_CHILD") : Boolean.parseBoolean("false"));
			keyValue.setDescription(
					ApplicationUtil.toValidXML(hasColumn(rs, "DESCRIPTION") ? rs.getString("DESCRIPTION") : ""));
			keyValue.setFormProperty(hasColumn(rs, "IS_FORM_PROPERTY") ? rs.getInt("IS_FORM_PROPERTY") : 0);
			keyValue.setGridProperty(hasColumn(rs, "IS_GRID_PROPERTY") ? rs.getInt("IS_GRID_PROPERTY") : 0);
			keyValue.setDiscoverAssetProperty(hasColumn(rs, "IS_DISCOVER_ASSET_PROPERTY") ? rs.getInt("IS_DISCOVER_ASSET_PROPERTY") : 0);
			keyValue.setPivoTable(hasColumn(rs, "IS_PIVOTABLE") ? rs.getInt("IS_PIVOTABLE") : 0);
			keyValue.addUserData("keyValueId", Integer.toString(rs.getInt("KV_ID")));
			keyValue.addUserData("KeyId", escape(rs.getString("KEY_NAME")));
			keyValue.addUserData("valueId", escape(rs.getString("KEY_VALUE")));
			keyValue.addUserData("Type", keyValue.getType());
			keyValue.addUserData("DisplayPolicy", rs.getString("DISPLAY_POLICY"));
			keyValue.addUserData("ParentKey", "");
			keyValue.addUserData("objectId", keyValue.getObjectId());
			keyValue.addUserData("objectTypeId", keyValue.getObjectTypeId());
			keyValue.addUserData("mandatory", String.valueOf(keyValue.getMandatory()));
			keyValue.addUserData("regularExpression", (keyValue.getRegularExpression() == null) ? "" : keyValue.getRegularExpression());
			keyValue.addUserData("objectLevel", hasColumn(rs, "OBJECT_LEVEL") ? ("" + rs.getInt("OBJECT_LEVEL")) : "0");
			keyValue.addUserData("kv_order", rs.getString("KV_ORDER"));
			keyValue.addUserData("fromChild", hasColumn(rs, "IS_KEY_FROM_CHILD") ? String.valueOf(rs.getBoolean("IS_KEY_FROM_CHILD")) : "false");
			keyValue.addUserData("description", hasColumn(rs, "DESCRIPTION") ? rs.getString("DESCRIPTION") : "");
		} catch (SQLException e) {
			// The SQLException leaves through the thrown result of sneakyThrow, so no partly
			// mapped KeyValue is returned.
			throw rethrow$(e);
		}
		return keyValue;
	}

	private void copyRowInto(ResultSet rs, KeyValue mcKeyValue) {
		try {
			KeyValue keyValue = mapKeyValue(rs);

			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
			auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
			auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

			mcKeyValue.setAuditHistory(auditHistory);

			// Spring copies every matching readable property from the freshly mapped row into
			// mcKeyValue. Values already set on mcKeyValue for those properties are overwritten.
			BeanUtils.copyProperties(keyValue, mcKeyValue);

		} catch (SQLException e) {
			throw rethrow$(e);
		}
	}

	public List<KeyValue> getDependencyKeyValues(List<Integer> kvIdsList, Connection con, boolean useConnection) {

		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		String sql = null;
		try {
			sql = "getkeyvaluedependenciesbykvids";
			// The caller's connection is used only when useConnection is true and it is non-null.
			// Otherwise a pooled one is taken here and released in the finally block.
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			statement = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao." + sql);
			int parameterIndex = 1;
			// The ids are bound as one comma separated string. For example [3, 7, 9] gives
			// "3,7,9", and an empty list gives an empty string.
			String keyValueIdList = StringUtils.join(kvIdsList.iterator(), ",");

			statement.setString(parameterIndex++, keyValueIdList);
			// The Oracle query takes two extra parameters between the two id lists, so the binding
			// order must match the loaded query.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				statement.setString(parameterIndex++, AMMObjectTypes.ADS_KEY_VALUE_ID);
				statement.setString(parameterIndex++, AMMObjectTypes.ADS_KEY_VALUE_ID);
			}
			statement.setString(parameterIndex++, keyValueIdList);

			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				KeyValue kv = mapKeyValue(resultSet);
				keyValues.add(kv);
			}
		} catch (SQLException e) {
			// On failure the rows mapped before the error are still returned.
			logger.error("Exception Occured during Method getDependencyKeyValues ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return keyValues;
	}

	public RequestStatus checkDependencies(List<Integer> kvIdsList) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String sql = null;
		RequestStatus res = new RequestStatus(false);
		try {
			sql = "checkdependencies";
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.dao." + sql);

			String keyValueIdList = StringUtils.join(kvIdsList.iterator(), ",");
			statement.setString(1, keyValueIdList);
			resultSet = statement.executeQuery();
			// Success means the query returned at least one row; a SQL failure leaves it false.
			if (resultSet.next())
				res.setRequestSuccess(true);

		} catch (SQLException e) {
			logger.error("Exception Occured while updating the key values in  method insertOrUpdateDependencyKeyValues ", e);

		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return res;
	}

	public boolean deleteDependencyKeys(int kvId, int dependentKvId) {

		Connection connection = null;
		int noofRow = 0;
		PreparedStatement statement = null;

		boolean res = false;
		try {
			String sql = "deletedependencykeys";
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.dao." + sql);
			// The dependent id is bound as a string and the key value id as an int, matching the
			// loaded statement's parameter order.
			statement.setString(1, String.valueOf(dependentKvId));
			statement.setInt(2, kvId);
			noofRow = statement.executeUpdate();
			// Returns true only when at least one row was deleted; zero rows and SQL failures both
			// give false.
			if (noofRow > 0)
				res = true;
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteDependencyKeys", e);
			return false;
		} finally {
			ADSConnectionPool.release(null, statement, connection);
		}
		return res;
	}


    /**
     * Success requires at least one batch entry, so an empty list leaves the status false. A
     * SQLException is logged and also returns false.
     */
    public RequestStatus deleteSubKeyValues(List<KeyValue> subkeyvalues) {
        Connection connect = null;
        PreparedStatement ps = null;

        RequestStatus requestStatus = new RequestStatus(false);

        try {
            connect = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connect, "com.ads.keyvalue.dao.deleteSubKeyValues");

            for (KeyValue subkeyvalue : subkeyvalues) {
                ps.setInt(1, subkeyvalue.getId());
                ps.setString(2, AMMObjectTypes.ADS_KEY_VALUE_ID);
                ps.addBatch();
            }
            int[] returnValue = ps.executeBatch();
            if (returnValue.length > 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException exp) {
            logger.error("Exception Occured while updating the key values in  method deleteSubKeyValues ", exp);
        } finally {
            ADSConnectionPool.release(null, ps, connect);
        }
        return requestStatus;
    }

    /**
     * When con is null, a connection is opened here and released at the end. A caller passing its
     * own connection must also pass isConnection true, or that connection is released here too.
     */
    private static RequestStatus deleteMasterConfiguration(List<Integer> objectIds, String masterId, Connection con,
                                                              boolean isConnection) {
        PreparedStatement ps = null;
        RequestStatus requestStatus = new RequestStatus(false);

        try {

            if (con == null) {
                isConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            // List.toString gives "[1, 2, 3]". Stripping brackets and spaces leaves "1,2,3", which
            // the query takes as a single string parameter.
            String objectId = objectIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
            ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.deletemasterconfigbyobjid");

            int deletecount = 0;
            // Oracle gets the ids in batches of 400
            if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
                 // Each partition becomes one batch entry, so 900 ids give three statements of
                 // 400, 400 and 100 ids. deletecount then counts statements, not rows.
                 List<List<Integer>> partitions = Lists.partition(objectIds,400);
                 for(List<Integer> part:partitions){
                     ps.setString(1,part.toString().replaceAll("\\[","").replaceAll("\\]","").replace(" ",""));
                     ps.setString(2,masterId);
                     ps.setString(3,AMMObjectTypes.ADS_KEY_VALUE_ID);
                     ps.addBatch();
                 }
                 int[] batchcount = ps.executeBatch();
                 deletecount = batchcount.length;
            }else {
                ps.setString(1,objectId);
                ps.setString(2,masterId);
                ps.setString(3,AMMObjectTypes.ADS_KEY_VALUE_ID);
                deletecount = ps.executeUpdate();
            }
            // executeUpdate and the batch length are never negative, so success here only means no
            // SQLException was thrown.
            if (deletecount >= 0) {
                requestStatus.setRequestSuccess(true);
            }

        } catch (SQLException e) {
            logger.error("Exception Occured in deleteMasterConfiguration", e);
        } finally {
            ADSConnectionPool.release(null, ps);
            if (!isConnection) {
                ADSConnectionPool.release(con);
            }

        }
        return requestStatus;
    }

    /**
     * Same connection rule as deleteMasterConfiguration: a caller's connection stays open only
     * when isConnection is true.
     */
    private static RequestStatus deleteMasterConfigurationByKvIds(List<String> keyvalueIds, String masterId, Connection con,
                                                              boolean isConnection) {
        PreparedStatement ps = null;
        RequestStatus requestStatus = new RequestStatus(false);

        try {

            if (con == null) {
                isConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            String objectId = keyvalueIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
            ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.deletemasterconfigbykvids");
            ps.setString(1, objectId);
            ps.setString(2,masterId);
            int deletecount = ps.executeUpdate();

            if (deletecount >= 0) {
                requestStatus.setRequestSuccess(true);
            }

        } catch (SQLException e) {
            logger.error("Exception Occured in deleteMasterConfigurationbyObjIds", e);
        } finally {
            ADSConnectionPool.release(null, ps);
            if (!isConnection) {
                ADSConnectionPool.release(con);
            }

        }
        return requestStatus;
    }

    /**
     * Any failure is logged and returns null, so callers must check for null.
     */
    private static Map<String, String> getReferencedValues(List<String> ids) {
        try {
            WhereConditionHandler handler = WhereConditionHandlerFactory.createHandler(Protocol.RDM);
            return handler.resolveValues(ids);
        } catch (Exception e) {
            logger.error("Exception Occured in getReferencedValues with ids: "+ids, e);
            return null;
        }
    }

    private static String getReferencedValue(String id) {
        try {
            WhereConditionHandler handler = WhereConditionHandlerFactory.createHandler(Protocol.RDM);
            return handler.resolveValue(id);
        } catch (Exception e) {
            logger.error("Exception Occured in getReferencedValues with ids: "+id, e);
            return null;
        }
    }

    /**
     * Returns null when options are null, or when the protocol cannot be resolved or parsing
     * fails; the error is only logged.
     */
    public MasterConfigDetails getData(MasterConfig masterConfig, boolean requestFromUI) {
        MasterConfigDetails masterConfigDetails = null;
        try {
            JSONObject options = masterConfig.getOptions();
            ObjectMapper mapper = new ObjectMapper();
            if (options != null && !requestFromUI) {
                String protocol = String.valueOf(options.get("protocol"));
                // options.get throws when "protocol" is absent, and an unknown name fails valueOf.
                // Both cases end in the catch below.
                WhereConditionHandler handler = WhereConditionHandlerFactory.createHandler(Protocol.valueOf(protocol.toUpperCase()));
                masterConfigDetails = mapper.readValue(options.toString(), MasterConfigDetails.class);
                // The handler's return value replaces the mapped object, so the protocol is set on
                // what the handler returned.
                masterConfigDetails = handler.applyOptions(masterConfigDetails,options,masterConfig.isLoadOnStartup());
                masterConfigDetails.setProtocol(protocol);
            } else if (options != null && requestFromUI) {
                String protocol = String.valueOf(options.get("protocol"));
                WhereConditionHandler handler = WhereConditionHandlerFactory.createHandler(Protocol.valueOf(protocol.toUpperCase()));
                masterConfigDetails = mapper.readValue(options.toString(), MasterConfigDetails.class);
                // The request status is set to SUCCESS only when params are present. Without them,
                // the parsed details are returned with their status untouched.
                JSONObject params = options.has("params") ? options.getJSONObject("params") : null;
                if(params!=null){
                    masterConfigDetails.setParams(mapper.readValue(handler.convertParams(params).toString(), HashMap.class));
                    masterConfigDetails.setRequestStatus(RequestStatus.SUCCESS);
                }
            }
        } catch (Exception exp) {
            logger.error("Exception Occured in getData with masterconfig", exp);
        }
        return masterConfigDetails;
    }

    /**
     * findColumn throws for an unknown label. The exception is the not-found signal and is logged
     * only at debug level.
     */
    public static boolean hasColumn(ResultSet rs, String columnName) {
        try {
            rs.findColumn(columnName);
            return true;
        } catch (Exception exception) {
            logger.debug("column doesn't exist " + exception.getMessage(), exception);
            return false;
        }
    }

    /**
     * Entries with objectLevel >= 0 come first, then those below 0, each pass keeping input order.
     * Entries with a negative order are dropped. If any objectLevel is missing, not a String or
     * not numeric, the input list is returned unchanged.
     */
    public List<KeyValue> segregateElements(List<KeyValue> keyValues){
        try{
            List<KeyValue> duplicates = new ArrayList<KeyValue>();
            for(KeyValue kv : keyValues){
                if(kv.getOrder() >= 0 && Integer.parseInt((String) kv.getUserData().get("objectLevel"))>= 0){
                    duplicates.add(kv);
                }
            }
            for(KeyValue kv : keyValues){
                if(kv.getOrder() >= 0 && Integer.parseInt((String) kv.getUserData().get("objectLevel"))< 0){
                    duplicates.add(kv);
                }
            }
            return duplicates;
        }catch(Exception e){
            return keyValues;
        }
    }

    /**
     * synchronized locks this DAO instance only, so calls through other instances are not
     * serialized.
     */
    public synchronized void sortKeyValueOrder(String objectId, String objectTypeId) {
        sortKeyValueOrder(objectId,objectTypeId,null);
    }

    public synchronized void sortKeyValueOrder(String objectId, String objectTypeId, Connection connection) {
        Connection con = null;
        PreparedStatement ps = null;
        boolean createdcon = false;
        try{
            if(connection == null){
                createdcon = true;
                con = ADSConnectionPool.getConnection();
            }else{
                con = connection;
            }

            ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.sortKeyValueOrder");
            // Both ids must parse as ints. A bad value is logged, and no update runs.
            ps.setInt(1,Integer.parseInt(objectId));
            ps.setInt(2,Integer.parseInt(objectTypeId));
            ps.executeUpdate();
        }catch(SQLException | NumberFormatException e){
            logger.error("Exception Occured during sortKeyValueOrder: {}",e.getMessage());
        }finally{
            // The connection is released only when it was opened here; a caller's connection stays
            // open.
            ADSConnectionPool.release(null,ps,createdcon ? con : null);
        }
    }

    /**
     * Every id must parse as an int, because a NumberFormatException here is not caught and
     * reaches the caller. Nothing is written when no key values are found.
     */
    private synchronized void reorderKeyValues(List<String> keyvalueids, String objectTypeId){
        List<KeyValue> keyValues = getLocalKeyValuesWithSubKeyValues(keyvalueids.stream().map(x->Integer.parseInt(x
        )).collect(Collectors.toList()),objectTypeId,null,0);
        if(keyValues.isEmpty()){
            return;
        }

        // groupingBy keeps encounter order inside each list, even on a parallel stream. That is
        // why the first key value listed for an order is the one that keeps it.
        Map<?,List<KeyValue>> kvbyobjectid = keyValues.parallelStream().collect(
                Collectors.groupingBy(ExtendedProperty::getObjectId, Collectors.toList()));

        for(Map.Entry<?,List<KeyValue>> entry: kvbyobjectid.entrySet()){
            List<KeyValue> groupKeys = entry.getValue();
            // Order 0 marks an unordered entry. Only non-zero orders claim slots up front, so new
            // numbers never collide with an existing order.
            Map<Float,List<Integer>> ordergroupkv = groupKeys.stream().filter(kv->{
                if(kv.getOrder()!=0){
                    return true;
                }else{
                    return false;
                }
            }).collect(Collectors.groupingBy(ExtendedProperty::getOrder,Collectors.mapping(ExtendedProperty::getId, Collectors.toList())));
            // unordered entries and duplicates of an order take the next free order number
            int currentKv = 1;
            // Example: ids 10,11,12,13 with orders 0,2,2,0 start with {2:[11,12]}. 10 takes 1, 11
            // keeps 2, 12 skips 1 and 2 and takes 3, and 13 takes 4. currentKv only grows within a
            // group and restarts at 1 for each object id.
            for(KeyValue groupKey : groupKeys){
                if(groupKey.getOrder()==0){
                    // Keys are Float, so the probe must be cast to float. An Integer key would
                    // never match, and every slot would look free.
                    while(ordergroupkv.containsKey((float)currentKv)){
                        currentKv++;
                    }
                    // Claiming the slot in the map keeps later entries in this group from taking
                    // the same number.
                    ordergroupkv.put((float)currentKv,Arrays.asList(groupKey.getId()));
                    groupKey.setOrder(currentKv);
                }else if(ordergroupkv.containsKey(groupKey.getOrder())){
                    List<Integer> kvlist = ordergroupkv.get(groupKey.getOrder());
                    int kvloc = kvlist.indexOf(groupKey.getId());
                    // Only the first key value holding a given order keeps it. Every later one is
                    // renumbered.
                    if(kvloc==0){
                        continue;
                    }else{
                        while(ordergroupkv.containsKey((float)currentKv)){
                            currentKv++;
                        }
                        ordergroupkv.put((float)currentKv,Arrays.asList(groupKey.getId()));
                        groupKey.setOrder(currentKv);
                    }
                }
            }
        }
        Connection con = null;
        PreparedStatement ps = null;
        try{
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.sortKeyValueOrderBulk");
            // Every fetched key value is written back, changed or not. The new orders are the ones
            // set on the same objects inside groupKeys.
            for(KeyValue ky: keyValues){
                ps.setFloat(1,ky.getOrder());
                ps.setInt(2,ky.getId());
                ps.addBatch();
            }
            ps.executeBatch();
        }catch(SQLException e){
            logger.error("Exception Occured during sortKeyValueOrder Bulk: {}",e.getMessage());
        }finally{
            ADSConnectionPool.release(ps,con);
        }
    }

    /**
     * A new connection is opened unless isExistingCon is true and a connection is given. Only a
     * connection opened here is released.
     */
    public RequestStatus deleteBGMConfigIdsTypeid(int id,List<String> kvids, Connection connection, boolean isExistingCon){
        RequestStatus status = new RequestStatus();
        PreparedStatement ps = null;
        Connection con = null;
        try{
            if(!isExistingCon || connection == null){
                con = ADSConnectionPool.getConnection();
                isExistingCon = false;
            }else{
                con = connection;
            }


            ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.deletebyconfigidstypeid");
            ps.setInt(1, id);
            String values = kvids.toString().replace("[","").replace("]","").replace(" ","");
            ps.setString(2, values);
            ps.executeUpdate();
            // The first statement is released before ps is reassigned, because the finally block
            // only releases the last one.
            ADSConnectionPool.release(ps);

            //deleting the kvs
            deleteMasterConfigurationByKvIds(kvids,AMMObjectTypes.ADS_KEY_VALUE_ID,con,true);
            // The master configuration rows for these key values are deleted first, on this
            // connection, which stays open because true is passed. Their status is not checked
            // before the key values themselves are removed.
            ps = SqlQueryLoader.prepareStatement(con,"com.ads.sm.deletemultikeyvalue");
            ps.setString(1,values);
            ps.executeUpdate();

            // Success is set only after all three statements ran without an exception.
            status.setRequestSuccess(true);
        }catch(SQLException | NumberFormatException e){
            logger.error(ApplicationUtil.escapeJava("Exception Occured during deleteBGMConfigIdsTypeid:")+e.getMessage(), e);
        }finally{
            ADSConnectionPool.release(ps);
            if(!isExistingCon){
                ADSConnectionPool.release(con);
            }
        }
        return status;
    }

    /**
     * Same connection rule as deleteBGMConfigIdsTypeid.
     */
    public RequestStatus deleteMACConfigIdsTypeid(int id,List<String> kvids, Connection connection, boolean isExistingCon){
        RequestStatus status = new RequestStatus();
        PreparedStatement ps = null;
        Connection con = null;
        try{
            if(!isExistingCon || connection == null){
                con = ADSConnectionPool.getConnection();
                isExistingCon = false;
            }else{
                con = connection;
            }

            String values = kvids.toString().replace("[","").replace("]","").replace(" ","");

            ps = SqlQueryLoader.prepareStatement(con,"com.ads.keyvalue.dao.deletekvformac");
            // The query text differs by database. The SQL Server form takes three parameters; the
            // others take the id list twice and four parameters. The bindings must track the query
            // for each type.
            if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
                ps.setString(1, values);
                ps.setString(2, AMMObjectTypes.ADS_KEY_VALUE_ID);
                // The AMMObjectTypes ids must be numeric strings. A NumberFormatException is
                // caught below like any other failure.
                ps.setInt(3,Integer.parseInt(AMMObjectTypes.MAC_TASK_ID));
            }else{
                ps.setString(1,values);
                ps.setString(2,values);
                ps.setInt(3,Integer.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
                ps.setInt(4,Integer.parseInt(AMMObjectTypes.MAC_TASK_ID));
            }
            ps.executeUpdate();
            ADSConnectionPool.release(ps);

            ps = SqlQueryLoader.prepareStatement(con,"com.ads.keyvalue.dao.deletebyconfigidstypeidmac");
            ps.setInt(1,id);
            ps.setString(2,values);
            ps.executeUpdate();

            status.setRequestSuccess(true);
        }catch(Exception e){
            logger.error(ApplicationUtil.escapeJava("Exception Occured during deleteMACConfigIdsTypeid:")+e.getMessage(), e);
        }finally{
            ADSConnectionPool.release(ps);
            if(!isExistingCon){
                ADSConnectionPool.release(con);
            }
        }
        return status;
    }

    /**
     * An empty id list returns an empty map without touching the database. On an error the failure
     * is logged and the rows read so far are returned.
     */
    public HashMap<Integer,List<KeyValue>> getBGMKeyValues(Connection con, boolean useConnection, int masterId,
                                                           List<Integer> ids, KeyValue keyValueConfig) {
        Connection connection = null;
        Statement statement = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        HashMap<Integer,List<KeyValue>> bgmkvs = new HashMap<>();

        if(ids.isEmpty()){
            return bgmkvs;
        }
        try {
            if (!useConnection || con == null) {
                connection = ADSConnectionPool.getConnection();
                useConnection = false;
            } else {
                connection = con;
            }

            String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getbgmkeyvalues");

            // Values are spliced into the query text rather than bound. Each replaceOnce fills the
            // next "?" from the left, so this sequence must follow the placeholder order in the
            // query.
            query = StringUtils.replaceOnce(query, "?", String.valueOf(masterId));
            query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.ADS_KEY_VALUE_ID);
            query = StringUtils.replaceOnce(query, "?", String.valueOf(keyValueConfig.isPublished()?1:0));
            query = StringUtils.replaceOnce(query,"?",AMMObjectTypes.ADS_KEY_VALUE_ID);
            // In the Oracle query text the ids go into %OBJECT_IDS% instead of a "?". The
            // replacements after this branch therefore assume one "?" fewer there.
            if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
                // Example: 900 ids become three SPLIT_STRING selects of 400, 400 and 100 ids,
                // joined by UNION.
                List<List<Integer>> partitions = Lists.partition(ids,400);
                StringBuilder objectIds = new StringBuilder();
                int ix = 0;
                for(List<Integer> part:partitions){
                    if(ix==0){
                        objectIds.append(" SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
                                .append(part.toString().replace("[", "").replace("]", "").replaceAll(" ",""))
                                .append("', ','))");
                    }else{
                        objectIds.append(" UNION SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
                                .append(part.toString().replace("[", "").replace("]", "").replaceAll(" ",""))
                                .append("', ','))");
                    }
                    ix++;
                }
                query = StringUtils.replaceOnce(query, "%OBJECT_IDS%", objectIds.toString());
            }else{
                // Elsewhere the whole list goes in as one quoted string, such as '1,2,3'.
                query = StringUtils.replaceOnce(query,"?","'"+ids.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ","")+"'");// $NON-NLS-1$
            }
            query = StringUtils.replaceOnce(query, "?", String.valueOf(masterId));
            query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RDM_OBJECT_VALUE_ID);
            query = StringUtils.replaceOnce(query,"?",AMMObjectTypes.ADS_KEY_VALUE_ID);

            Map<String, Object> results = ApplicationUtil.executeQuery(connection, query);

            resultSet = (ResultSet) results.get("ResultSet");// $NON-NLS-1$
            callableStatement = (CallableStatement) results.get("CallableStatement");// $NON-NLS-1$
            KeyValue keyvalue;
            AuditHistory audit;
            while (resultSet.next()) {
                keyvalue = new KeyValue();
                keyvalue.setObjectTypeId(""+masterId);
                keyvalue.setObjectId(resultSet.getString("OBJECT_ID"));
                keyvalue.setKey(resultSet.getString("KEY_NAME"));
                keyvalue.setValue(resultSet.getString("KEY_VALUE"));
                keyvalue.setType(resultSet.getString("KV_TYPE"));
                keyvalue.setOrder(resultSet.getFloat("KV_ORDER"));
                keyvalue.setUIType(ExtendedProperty.UIType.getType(resultSet.getString("KV_TYPE")));
                audit = new AuditHistory();
                audit.setCreatedBy(resultSet.getString("CREATED_BY"));    
                audit.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));   
                audit.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));  
                audit.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME")); 
                keyvalue.setAuditHistory(audit);
                // OBJECT_ID must be numeric, or the read stops in the catch below. The list is put
                // back so that the first row of an object creates its entry.
                List<KeyValue> keyvalues = bgmkvs.get(Integer.valueOf(resultSet.getString("OBJECT_ID")));
                if(keyvalues==null){
                    keyvalues = new ArrayList<>();
                }
                keyvalues.add(keyvalue);
                bgmkvs.put(Integer.valueOf(resultSet.getString("OBJECT_ID")),keyvalues);
            }
        } catch (Exception exp) {
            logger.error("Exception while fetching the key values in method : getBGMKeyValues ", exp);
        } finally {
            ADSConnectionPool.release(callableStatement);
            // The connection is released only when it was opened here.
            ADSConnectionPool.release(resultSet, statement, !useConnection ? connection : null);
        }
        return bgmkvs;
    }

    /**
     * Unlike getBGMKeyValues, this always opens and releases its own connection, and its rows
     * carry no audit history. The same splicing order and 400-id Oracle chunks apply.
     */
    public HashMap<Integer,List<KeyValue>> getBGMKeyValuesForAssociations(int associationTypeId,
                                                           List<Integer> assocIds) {
        Connection connection = null;
        Statement statement = null;
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
        HashMap<Integer,List<KeyValue>> bgmkvs = new HashMap<>();

        if(assocIds.isEmpty()){
            return bgmkvs;
        }
        try {
            connection = ADSConnectionPool.getConnection();

            String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getbgmkeyvaluesforassociations");

            query = StringUtils.replaceOnce(query, "?", String.valueOf(AMMObjectTypes.RELATIONSHIP_MASTER_ID));
            query = StringUtils.replaceOnce(query, "?", String.valueOf(associationTypeId));
            if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
                List<List<Integer>> partitions = Lists.partition(assocIds,400);
                StringBuilder objectIds = new StringBuilder();
                int ix = 0;
                for(List<Integer> part:partitions){
                    if(ix==0){
                        objectIds.append(" SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
                                .append(part.toString().replace("[", "").replace("]", "").replaceAll(" ",""))
                                .append("', ','))");
                    }else{
                        objectIds.append(" UNION SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
                                .append(part.toString().replace("[", "").replace("]", "").replaceAll(" ",""))
                                .append("', ','))");
                    }
                    ix++;
                }
                query = StringUtils.replaceOnce(query, "%OBJECT_IDS%", objectIds.toString());
            }else{
                query = StringUtils.replaceOnce(query,"?","'"+assocIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ","")+"'");// $NON-NLS-1$
            }
            query = StringUtils.replaceOnce(query, "?", String.valueOf(AMMObjectTypes.RELATIONSHIP_DETAILS_ID));
            query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RDM_OBJECT_VALUE_ID);
            query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.ADS_KEY_VALUE_ID);

            Map<String, Object> results = ApplicationUtil.executeQuery(connection, query);

            resultSet = (ResultSet) results.get("ResultSet");// $NON-NLS-1$
            callableStatement = (CallableStatement) results.get("CallableStatement");// $NON-NLS-1$
            KeyValue keyvalue;
            while (resultSet.next()) {
                keyvalue = new KeyValue();
                keyvalue.setObjectTypeId(""+associationTypeId);
                keyvalue.setObjectId(resultSet.getString("OBJECT_ID"));
                keyvalue.setKey(resultSet.getString("KEY_NAME"));
                keyvalue.setValue(resultSet.getString("KEY_VALUE"));
                keyvalue.setOrder(resultSet.getFloat("KV_ORDER"));
                keyvalue.setType(resultSet.getString("KV_TYPE"));
                keyvalue.setUIType(ExtendedProperty.UIType.getType(resultSet.getString("KV_TYPE")));
                List<KeyValue> keyvalues = bgmkvs.get(Integer.valueOf(resultSet.getString("OBJECT_ID")));
                if(keyvalues==null){
                    keyvalues = new ArrayList<>();
                }
                keyvalues.add(keyvalue);
                bgmkvs.put(Integer.valueOf(resultSet.getString("OBJECT_ID")),keyvalues);
            }
        } catch (Exception exp) {
            logger.error("Exception while fetching the key values in method : getBGMKeyValuesForAssociations ", exp);
        } finally {
            ADSConnectionPool.release(callableStatement);
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return bgmkvs;
    }


	public  HashMap<Integer, List<KeyValue>> getKeyValuesForAssociations(List<Integer> relationshipMasterIds, List<Integer> associationIds) {
		
		Connection connection = null;
		Statement statement = null;		
		ResultSet rs = null;
		CallableStatement cs = null;
		HashMap<Integer, List<KeyValue>> keyValues = new HashMap<Integer, List<KeyValue>>();
		
		// With no association ids there is nothing to look up, so no connection is taken.
		if(associationIds.isEmpty()){
			return keyValues;
		}
		
		Map<String, Object> resultSetMap = null;
		try {
			connection = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getallkeyvaluesforassociations");
			// The placeholders are filled strictly left to right by replaceOnce, so these calls
			// must stay in the same order as the ? marks in the loaded query. Moving one call
			// shifts every later value into the wrong slot.
			query = StringUtils.replaceOnce(query, "?", ""+ AMMObjectTypes.RELATIONSHIP_MASTER_ID);
			
			// The list is spliced in as one quoted comma string, so [3, 7, 12] becomes '3,7,12'.
			query = StringUtils.replaceOnce(query, "?", "'"+relationshipMasterIds.toString().replaceAll("\\[", "").replaceAll("\\]","").replaceAll(" ", "")+"'");
			
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
				
				// Oracle: the ids are split into chunks of 400, each turned into a SPLIT_STRING select joined by UNION
				List<List<Integer>> partitions = Lists.partition(associationIds, 400);
				int index = 0;
				StringBuilder indutList = new StringBuilder();
				for(List<Integer> tempRuleConfigIds: partitions){
					// The first chunk opens the select and each later one is prefixed with UNION.
					// For 1000 ids this builds three selects of 400, 400 and 200 ids. UNION also
					// drops an id that appears in more than one chunk.
					if(index == 0)
					{
						indutList.append(" SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
						.append(tempRuleConfigIds.toString().replace("[", "").replace("]", "").replaceAll(" ", "")).append("', ','))");
					}
					else{
						indutList.append(" UNION SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('").append( tempRuleConfigIds.toString().replace("[", "").replace("]", "").replaceAll(" ", ""))
						.append("', ','))");
					}
					index = index + 1;
				}
				
				// In this branch no ? is used up for the association ids, because the Oracle query
				// carries a %OBJECT_IDS% token instead. The three replacements below then fill the
				// next ? marks in either branch.
				query = StringUtils.replaceOnce( query, "%OBJECT_IDS%", indutList.toString());
				
			} else {
				query = StringUtils.replaceOnce(query, "?", "'"+associationIds.toString().replaceAll("\\[", "").replaceAll("\\]","").replaceAll(" ", "")+"'");
			}
			
			
			query = StringUtils.replaceOnce(query, "?", ""+ AMMObjectTypes.RELATIONSHIP_DETAILS_ID);
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RDM_OBJECT_VALUE_ID);
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.ADS_KEY_VALUE_ID);
			
			
			// ApplicationUtil.executeQuery hands back the result set and the statement that
			// produced it under these keys. Both are released in the finally, while statement
			// stays null.
			resultSetMap = ApplicationUtil.executeQuery(connection, query);
			rs = (java.sql.ResultSet) resultSetMap.get("ResultSet");
			
			cs = (CallableStatement) resultSetMap.get("CallableStatement");
			List<KeyValue> values = null;
			KeyValue keyValue = null;
			
			while(rs.next()){
				
				keyValue = new KeyValue();
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setKey(rs.getString("KEY_NAME"));
				keyValue.setValue(rs.getString("KEY_VALUE"));
				keyValue.setOrder(rs.getFloat("KV_ORDER"));
				keyValue.setType(rs.getString("KV_TYPE"));
				keyValue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
				
				// Rows with the same OBJECT_ID are appended to one list in result order. OBJECT_ID
				// must be integer text; otherwise the catch below ends the loop and the rows read
				// so far are returned.
				values = keyValues.get(Integer.valueOf(rs.getString("OBJECT_ID")));
				if(values == null){
					values = new ArrayList<KeyValue>();
				}
				values.add(keyValue);
				keyValues.put(Integer.valueOf(rs.getString("OBJECT_ID")), values);
				
				
			}
		} catch (Exception e) {
			// Every failure is only logged. The caller gets an empty or partly filled map, never
			// an exception.
			logger.error("Exception while fetching the key values in method : getKeyValuesForAssociations ", e.getMessage());
		}finally{
			
			ADSConnectionPool.release(cs);
			ADSConnectionPool.release(rs, statement, connection);
			
		}
		return keyValues;
		
	}

	/**
	 * Groups rows under "objectTypeId_objectId" keys, so object type 5 with object 42 gives
	 * "5_42". Parameters 1 to 7 must match the order of the query's placeholders.
	 */
	public  HashMap<String, List<KeyValue>> getKeyValuesForAssociations(int relationshipMasterId, int objectTypeId, int parentObjectId) {
		Connection connection = null;
		CallableStatement cs = null;
		ResultSet rs = null;
		HashMap<String, List<KeyValue>> keyValues = new HashMap<String, List<KeyValue>>();
		
		try {
			connection = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getkeyvaluesforassociations");
			
			cs = connection.prepareCall(query);
			cs.setString(1, String.valueOf(parentObjectId));
			cs.setString(2, String.valueOf(objectTypeId));
			cs.setString(3, AMMObjectTypes.RELATIONSHIP_MASTER_ID);
			cs.setString(4, ""+ relationshipMasterId);
			cs.setString(5, AMMObjectTypes.RELATIONSHIP_DETAILS_ID);
			cs.setString(6, AMMObjectTypes.RDM_OBJECT_VALUE_ID);
			cs.setString(7, AMMObjectTypes.ADS_KEY_VALUE_ID);
			
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
				// The Oracle call returns its rows through a REF CURSOR out parameter at position
				// 8, right after the seven inputs. Other databases return the rows directly.
				cs.registerOutParameter(8, oracle.jdbc.OracleTypes.CURSOR);
				cs.execute();
				rs = (java.sql.ResultSet) cs.getObject(8);
			} else {
				rs = cs.executeQuery();
			}
			KeyValue keyValue = null;
			List<KeyValue> values = null;
			while(rs.next()){
				keyValue = new KeyValue();
				keyValue.setKey(rs.getString("KEY_NAME"));
				keyValue.setValue(rs.getString("KEY_VALUE"));
				keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setType(rs.getString("KV_TYPE"));
				keyValue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
				keyValue.setVisibility(rs.getInt("VISIBLE"));

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				keyValue.setAuditHistory(auditHistory);
				keyValue.setDisplayPolicy(rs.getInt("DISPLAY_POLICY"));
				
				String itId_refId = keyValue.getObjectTypeId() + "_" + keyValue.getObjectId();
				values = keyValues.getOrDefault(itId_refId, new ArrayList<KeyValue>());
				
				values.add(keyValue);
				keyValues.put(itId_refId, values);
			}
			
		} catch (Exception e) {
			logger.error("Exception while fetching the key values in method : getKeyValuesForAssociations ", e);
		}finally{
			ADSConnectionPool.release(rs, cs, connection);
		}
		return keyValues;		
		}

	/**
	 * All values go in one batch. The value is bound to both parameter 1 and parameter 2, and the
	 * id to parameter 3. Only SQLException is caught, and it is logged.
	 */
	public void updateRdmMasterValues(List<KeyValue> updateMasterValues){
		
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			
			int batchNumber = 0;
			con = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.updatevaluedefaultvlaueforRdmConfig");
			for(KeyValue kv : updateMasterValues)
			{
				pstm.setString(1,kv.getValue());
				pstm.setString(2,kv.getValue());
				pstm.setInt(3,kv.getId());
				pstm.addBatch();
				batchNumber++;
			}
			// An empty list adds nothing to the batch, so nothing is executed.
			if (batchNumber > 0) {
				pstm.executeBatch();
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Method updateRdmMasterValues ", e);
		}finally{
			ADSConnectionPool.release( null, pstm, con);
		}
		
	}

/**
 * Only the first matching row is read. Returns -1 when no row matches, when VALUE_OBJECT_REF is
 * not the RDM object value type, or on any error.
 */
public int getRDMRefTabColIdForField(String fieldName,String categoryTypeId,String objectTypeId){
		
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		int refTabColId=-1;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.kevaluedao.getKeyValueIdForField");
			pstm.setString(1,fieldName);
			pstm.setString(2,categoryTypeId);
			pstm.setString(3,objectTypeId);
			rs= pstm.executeQuery();
			if(rs.next()){
				String KV_ID =rs.getString("kv_id");
				int VALUE_OBJECT_REF =rs.getInt("VALUE_OBJECT_REF");
				if(VALUE_OBJECT_REF==Integer.parseInt(AMMObjectTypes.RDM_OBJECT_VALUE_ID))
				{
					// The same connection is handed on. getRdmKeyId releases only its own
					// statement and result set, and the finally below closes the connection.
					refTabColId = getRdmKeyId(con, KV_ID);
				}
				
			}
			}catch (Exception e) {
				logger.error("Exception Occured during Method getRDMRefTabColIdForField "+ e.getMessage(), e);
			}finally{
				ADSConnectionPool.release(rs, pstm, con);
			}
			return refTabColId;
	}

	/**
	 * Reads the OPTIONS JSON of the key value, takes format.key, strips $, { and } and parses what
	 * is left, so "${12}" gives 12. A missing row, or a missing format or key, leaves RdmKeyId
	 * null and the result is -1.
	 */
	private static int getRdmKeyId(Connection con, String KV_ID) {
		String kv_Id=AMMObjectTypes.ADS_KEY_VALUE_ID;
		String RdmKeyId=null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject getOptions=new JSONObject();
		try {
			pstm = SqlQueryLoader.prepareStatement(con, "com.ads.businessglossary.dao.customListDao.getRDMKey");
			pstm.setString(1,KV_ID);
			pstm.setString(2,kv_Id);
			rs= pstm.executeQuery();
			if(rs.next()){
				getOptions = new JSONObject(rs.getString("options"));
			}
			getOptions = (JSONObject) getOptions.get("format");
				RdmKeyId= getOptions.get("key").toString().replaceAll("\\$|\\{|\\}","");
		} catch (Exception e) {
			logger.error("Exception Occured during Method getRDMProps "+ e.getMessage(), e);
		}finally{
			// The connection belongs to the caller, so only the statement and result set are
			// released here.
			ADSConnectionPool.release(rs, pstm);
		}
		if(RdmKeyId != null)
		return Integer.parseInt(RdmKeyId);
		else 
			return -1;
	}

	/**
	 * Returns 0 when no row is found or on error, which cannot be told apart from a stored order
	 * of 0.
	 */
	public int getKvOrder(String kvOrder) {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		int order =0; 
		try {
			con = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.getkvorder");
			pstm.setString(1, kvOrder);
			pstm.setString(2, AMMObjectTypes.MM_MAPPING_ID);
			rs= pstm.executeQuery();
			if(rs.next()){
				order =rs.getInt("KV_ORDER");
			}
		}catch (Exception e) {
			logger.error("Exception Occured during Method getKvOrder "+ e.getMessage(), e);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return order;
	}

	/**
	 * Returns "" when no key of that name exists or on error.
	 */
	public String getKeyIdByName(String objectTypeId, String objectId, String keyName) {

		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String kvId = ""; 
		try {
			con = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.getkvId");
			pstm.setString(1, objectId);
			pstm.setString(2, objectTypeId);
			pstm.setString(3, keyName);
			rs= pstm.executeQuery();
			if(rs.next()){
				kvId =rs.getString("KV_ID");
			}
		}catch (Exception e) {
			logger.error("Exception Occured during Method getKeyIdByName "+ e.getMessage(), e);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return kvId;
	
	}

/**
 * The id is taken from OBJECT_ID. A row with bad OPTIONS JSON or a non-numeric OBJECT_ID ends the
 * loop, and the rows read before it are still returned.
 */
public List<KeyValue> getSubDependencyValues(int kvId) {
		
		Connection con = null;	
		ResultSet rs = null;
		PreparedStatement pstm = null;
		KeyValue keyValue = null;
		List<KeyValue> getSubValues = new ArrayList<KeyValue>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.getSubDependencyValues");
			pstm.setString(1, ""+kvId);
			pstm.setString(2, AMMObjectTypes.ADS_KEY_VALUE_ID);
			rs = pstm.executeQuery();
			while(rs.next()) {
				keyValue = new KeyValue();
				copyRowInto(rs, keyValue);
				MasterConfig config = new MasterConfig();
				config.setOptions(new JSONObject(rs.getString("OPTIONS") ));
				keyValue.setConfigObject(config);
				keyValue.setId(Integer.parseInt(rs.getString("OBJECT_ID")));
				getSubValues.add(keyValue);				
			}	
		} catch (NumberFormatException | SQLException | JSONException e) {
			logger.error("Exception Occured during Method getSubDependencyValues ", e);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return getSubValues;
	}

	/**
	 * The caller owns con and must close it. The pstm argument is replaced by a fresh statement
	 * that is released here.
	 */
	public void updateDatePickerRegexValue(Connection con,PreparedStatement pstm,KeyValue renamedKey){	
		String OldParentObjectTypeId = null;
		String visibleIn =null;
		try {
		 OldParentObjectTypeId = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, renamedKey.getParentObjectTypeId());
		 // userData must carry "parentObjectTypeId", "parentObjectId" and "KeyId" as strings. Both
		 // object type ids are looked up with MastersBag.getName before binding.
		 visibleIn = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,(String)renamedKey.getUserData().get("parentObjectTypeId"));
			pstm = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.updatedatepickervalueandregex");
			pstm.setString(1,visibleIn);
			pstm.setString(2,(String) renamedKey.getUserData().get("parentObjectId"));
			pstm.setString(3,OldParentObjectTypeId);
			pstm.setString(4,(String) renamedKey.getUserData().get("KeyId"));
			pstm.setString(5,renamedKey.getRegularExpression());
			pstm.execute();
			ADSConnectionPool.release(pstm);
			
		}catch (SQLException e) {
			logger.error("Exception Occured while updating the key values in method updateDatePickerRegexValue ", e);
		}finally{
			ADSConnectionPool.release(pstm);
		}
	}

	/**
	 * The caller owns con and must close it. The pstm argument is replaced by a fresh statement
	 * that this method releases, so the caller's statement is never used.
	 */
	public void updatekeyNameOrDatePickerRegex(Connection con,PreparedStatement pstm,KeyValue kv){	
		
		// 16 marks a changed date picker regex, 2 a renamed key
		int valueObjectRef = 0;
		try {
	 		pstm = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.updatekeynamedatepickervalueandregex");
	 		
	 		// The date picker check runs first, so when both the regex and the key name changed
	 		// the flag is 16. When neither changed it stays 0. For a DATEPICKER,
	 		// getRegularExpression must not be null.
	 		if((kv.getUIType().equals(ExtendedProperty.UIType.DATEPICKER) && !kv.getRegularExpression().equals((String) kv.getUserData().get("regularExpression"))))
			{
				valueObjectRef =16;

			}else if(!kv.getKey().equals((String) kv.getUserData().get("KeyId"))){
				valueObjectRef =2;
			}
			
			pstm.setString(1,AMMObjectTypes.RELATIONSHIP_DETAILS_ID);
			pstm.setString(2,kv.getObjectId());
			pstm.setString(3,(String) kv.getUserData().get("KeyId"));
			pstm.setString(4,kv.getKey());
			pstm.setString(5,kv.getRegularExpression());
			pstm.setInt(6,valueObjectRef);
			pstm.execute();
			ADSConnectionPool.release(pstm);
			
		}catch (SQLException e) {
			logger.error("Exception Occured while updating the key values in method updatekeyNameOrDatePickerRegex ", e);
		}finally{
			ADSConnectionPool.release(pstm);
		}
	}

	/**
	 * Builds the tree in two passes. First every row is stored by KV_ID, so a child finds its
	 * parent whatever the row order. Then top-level values are grouped under
	 * "objectTypeId_objectId" keys. A repeated KV_ID keeps only the last row.
	 */
	public  HashMap<String, List<KeyValue>> getExtendedProperties(int environmentd, String objectTypeId) {
		Connection connection = null;
		CallableStatement cs = null;
		ResultSet rs = null;
		HashMap<String, List<KeyValue>> kvs = new HashMap<String, List<KeyValue>>();
		HashMap<Integer, KeyValue> kvMap = new HashMap<Integer, KeyValue>();
	
		try {
			connection = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getKeyvalues");
			
			cs = connection.prepareCall(query);
			cs.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
			cs.setString(2, String.valueOf(environmentd));
			cs.setString(3, objectTypeId);
			
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				cs.registerOutParameter(4, oracle.jdbc.OracleTypes.CURSOR);
				cs.execute();
				rs = (java.sql.ResultSet) cs.getObject(4);
			} else {
				rs = cs.executeQuery();
			}
			
			KeyValue keyValue = null;
			while (rs.next()) {
				keyValue = new KeyValue();
				keyValue.setId(rs.getInt("KV_ID"));
				keyValue.setKey(rs.getString("KEY_NAME"));
				keyValue.setValue(rs.getString("KEY_VALUE"));
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
				keyValue.setOrder(Float.valueOf(rs.getString("KV_ORDER")));
				keyValue.setType(rs.getString("KV_TYPE"));
				keyValue.setVisibility(rs.getInt("VISIBLE"));
				keyValue.setDisplayPolicy(rs.getInt("DISPLAY_POLICY"));
				// getInt returns 0 for a SQL NULL, so a missing VALUE_OBJECT_REF becomes "0".
				keyValue.setValueRefId(String.valueOf(rs.getInt("VALUE_OBJECT_REF")));
				keyValue.setPublished(rs.getBoolean("ISPUBLISHED"));
				keyValue.setDiscoverAssetProperty(rs.getInt("IS_DISCOVER_ASSET_PROPERTY"));
				
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				keyValue.setAuditHistory(auditHistory);
				
				kvMap.put(keyValue.getId(), keyValue);
			}
			
			for(KeyValue kv : kvMap.values()){
				String objectId = kv.getObjectId();
				String oTId = kv.getObjectTypeId();
				if(kv.getObjectTypeId().equals(AMMObjectTypes.ADS_KEY_VALUE_ID)){
					// a key value owned by another key value: attach it to its parent
					KeyValue parentKV = kvMap.get(Integer.parseInt(objectId));
					// Children of LIST, COMBOBOX or RADIO parents become options through
					// addKeyValue, and children of any other type go to addSubKeyValue. Children
					// never appear in the returned map themselves.
					if(parentKV.getUIType().equals(ExtendedProperty.UIType.LIST) || parentKV.getUIType().equals(ExtendedProperty.UIType.COMBOBOX) || parentKV.getUIType().equals(ExtendedProperty.UIType.RADIO)){
						parentKV.addKeyValue(kv);
					} else {
						parentKV.addSubKeyValue(kv);
					}
					continue;
				} else {
					List<KeyValue> values = kvs.getOrDefault(oTId+"_"+objectId, new ArrayList<>());
					values.add(kv);
					kvs.put(oTId+"_"+objectId, values);
				}
			}
			
		} catch (SQLException e) {
			logger.error("Exception Occured in getExtendedProperties", e);
		}finally{
			ADSConnectionPool.release(rs, cs, connection);
		}
		
		return kvs;
	}

	/**
	 * Method to fetch Catalog Extended Properties
	 * @param catalogsTypeId
	 * @return
	 */
	public List<KeyValue> getBGMCatalogExtendedProperties(int catalogsTypeId){
		Connection connection = null;
		CallableStatement cs = null;
		ResultSet rs = null;
		HashMap<String, List<KeyValue>> kvs = new HashMap<String, List<KeyValue>>();
		List<KeyValue> bgmCatalogs = new ArrayList<KeyValue>();
		HashMap<Integer, KeyValue> kvMap = new HashMap<Integer, KeyValue>();
	
		try {
			connection = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getbgmcatalogextendedproperties");
			
			cs = connection.prepareCall(query);
			cs.setInt(1, catalogsTypeId);
			
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				cs.registerOutParameter(2, oracle.jdbc.OracleTypes.CURSOR);
				cs.execute();
				rs = (java.sql.ResultSet) cs.getObject(2);
			} else {
				rs = cs.executeQuery();
			}
			
			KeyValue keyValue = null;
			while (rs.next()) {
				keyValue = new KeyValue();
				keyValue.setId(rs.getInt("KV_ID"));
				keyValue.setKey(rs.getString("KEY_NAME"));
				keyValue.setValue(rs.getString("KEY_VALUE"));
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
				keyValue.setOrder(Float.valueOf(rs.getString("KV_ORDER")));
				keyValue.setType(rs.getString("KV_TYPE"));
				keyValue.setVisibility(rs.getInt("VISIBLE"));
				keyValue.setDisplayPolicy(rs.getInt("DISPLAY_POLICY"));
				keyValue.setValueRefId(String.valueOf(rs.getInt("VALUE_OBJECT_REF")));
				keyValue.setPublished(rs.getBoolean("ISPUBLISHED"));
				keyValue.setDiscoverAssetProperty(rs.getInt("IS_DISCOVER_ASSET_PROPERTY"));
				keyValue.setFormProperty(rs.getInt("IS_FORM_PROPERTY"));
				keyValue.setGridProperty(rs.getInt("IS_GRID_PROPERTY"));
				
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				keyValue.setAuditHistory(auditHistory);
				
				kvMap.put(keyValue.getId(), keyValue);
			}
			
			// Same two-pass grouping as getExtendedProperties: children attach to parents found in
			// kvMap by KV_ID.
			for(KeyValue kv : kvMap.values()){
				String objectId = kv.getObjectId();
				String oTId = kv.getObjectTypeId();
				if(kv.getObjectTypeId().equals(AMMObjectTypes.ADS_KEY_VALUE_ID)){
					// a key value owned by another key value: attach it to its parent
					KeyValue parentKV = kvMap.get(Integer.parseInt(objectId));
					if(parentKV.getUIType().equals(ExtendedProperty.UIType.LIST) || parentKV.getUIType().equals(ExtendedProperty.UIType.COMBOBOX) || parentKV.getUIType().equals(ExtendedProperty.UIType.RADIO)){
						parentKV.addKeyValue(kv);
					} else {
						parentKV.addSubKeyValue(kv);
					}
					continue;
				} else {
					bgmCatalogs = kvs.getOrDefault(oTId+"_"+objectId, new ArrayList<>());
					bgmCatalogs.add(kv);
					kvs.put(oTId+"_"+objectId, bgmCatalogs);
				}
			}
			
		} catch (SQLException e) {
			logger.error("Exception Occured in getExtendedProperties", e);
		}finally{
			ADSConnectionPool.release(rs, cs, connection);
		}
		
		return bgmCatalogs;
	}


	/**
	 * Returns a project's key values grouped by the id of the object they belong to. Sub key
	 * values sit inside their parent key value and are not map entries of their own. Two empty id
	 * collections load the whole project.
	 */
	public Map<Number, ExtendedProperties> getProjectExtendedProperties(int projectId, String subjectObjectTypeId,
			Collection<Integer> mappingIds, Collection<Integer> subObjectIds) {
		Connection con = null;
		PreparedStatement stmt = null;
		CallableStatement callableStmt = null;
		ResultSet resultSet = null;
		Map<Number, ExtendedProperties> kvObjectMap = new HashMap<>();
		Map<Number, com.raldaro.xml.sm.ExtendedProperty> kvMap = new HashMap<>();
		com.raldaro.xml.sm.ExtendedProperty extendedProperty = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The read runs in an explicit transaction. The commit ends it, and a SQLException
			// rolls it back before the connection is released.
			con.setAutoCommit(false);

			// Both lists empty selects the query without id filters, which takes two fewer
			// parameters.
			boolean isReload = mappingIds.isEmpty() && subObjectIds.isEmpty();

			int paramLabel = 1;
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {

				callableStmt = SqlQueryLoader.prepareCall(con, isReload
						? "com.brivonix.mappingmanager.dao.mappingxml.getprojectkeyvaluesandchildobjecttype" : "com.brivonix.mappingmanager.dao.mappingxml.getprojectkeyvaluesandchildobjecttypeandchildobjectids");

				callableStmt.setInt(paramLabel++, projectId);
				if (!isReload) {
					// One list may be empty while the other is not. An empty list is bound as a
					// single space rather than an empty string, which Oracle would read as NULL.
					// Ids are joined as "1, 2, 3".
					callableStmt.setString(paramLabel++,
							mappingIds.isEmpty() ? " " : mappingIds.stream().map(String::valueOf)
									.collect(Collectors.joining(", ")));
					callableStmt.setString(paramLabel++,
							subObjectIds.isEmpty() ? " " : subObjectIds.stream().map(String::valueOf)
									.collect(Collectors.joining(", ")));
				}
				// Binding order must match the placeholders of the named query. With isReload the
				// project id is 1, the type id 2 to 5, the key value type 6 and 7 and the cursor
				// 8. Otherwise the two id lists take 2 and 3 and everything after shifts by two,
				// putting the cursor at 10.
				callableStmt.setString(paramLabel++, subjectObjectTypeId);
				callableStmt.setString(paramLabel++, subjectObjectTypeId);
				callableStmt.setString(paramLabel++, subjectObjectTypeId);
				callableStmt.setString(paramLabel++, subjectObjectTypeId);
				callableStmt.setString(paramLabel++, AMMObjectTypes.ADS_KEY_VALUE_ID);
				callableStmt.setString(paramLabel++, AMMObjectTypes.ADS_KEY_VALUE_ID);
				callableStmt.registerOutParameter(paramLabel, oracle.jdbc.OracleTypes.CURSOR);
				callableStmt.setFetchSize(1000);
				callableStmt.execute();
				// paramLabel was not advanced after registerOutParameter, so it still points at
				// the cursor slot.
				resultSet = (ResultSet) callableStmt.getObject(paramLabel);
				ImportMMProjectHelper.performanceLogStatic("getProjectExtendedProperties Query", "End Time", true, true);

			} else {
				stmt = SqlQueryLoader.prepareStatement(con, isReload
						? "com.brivonix.mappingmanager.dao.mappingxml.getprojectkeyvaluesandchildobjecttype" : "com.brivonix.mappingmanager.dao.mappingxml.getprojectkeyvaluesandchildobjecttypeandchildobjectids");
				stmt.setInt(paramLabel++, projectId);
				if (!isReload) {
					stmt.setString(paramLabel++, mappingIds.stream().map(String::valueOf)
							.collect(Collectors.joining(", ")));
					stmt.setString(paramLabel++, subObjectIds.stream().map(String::valueOf)
							.collect(Collectors.joining(", ")));
				}
				stmt.setString(paramLabel++, subjectObjectTypeId);
				stmt.setString(paramLabel++, subjectObjectTypeId);
				stmt.setString(paramLabel++, subjectObjectTypeId);
				stmt.setString(paramLabel++, subjectObjectTypeId);
				stmt.setString(paramLabel++, AMMObjectTypes.ADS_KEY_VALUE_ID);
				stmt.setString(paramLabel, AMMObjectTypes.ADS_KEY_VALUE_ID);
				resultSet = stmt.executeQuery();
				ImportMMProjectHelper.performanceLogStatic("getProjectExtendedProperties Query", "End Time", true,
						true);
			}

			while (resultSet.next()) {
				extendedProperty = new com.raldaro.xml.sm.ExtendedProperty();
				int objId = resultSet.getInt("OBJECT_ID");
				int kvlId = resultSet.getInt("KV_ID");
				extendedProperty.setId(kvlId);
				extendedProperty.setKey(resultSet.getString("KEY_NAME"));
				extendedProperty.setValue(resultSet.getString("KEY_VALUE"));
				extendedProperty.setObjectId(String.valueOf(objId));
				extendedProperty.setObjectTypeId(resultSet.getString("OBJECT_TYPE_ID"));
				extendedProperty.setDataType(resultSet.getString("DATATYPE_ID"));
				extendedProperty.setType(resultSet.getString("KV_TYPE"));
				extendedProperty.setKeyStyle(resultSet.getString("LABEL_WIDTH"));
				extendedProperty.setValueStyle(resultSet.getString("CONTROL_WIDTH"));
				extendedProperty.setOrder(resultSet.getFloat("KV_ORDER"));
				extendedProperty.setComponent(resultSet.getString("COMPONENT"));
				extendedProperty.setDefaultValue(resultSet.getString("DEFAULTVALUE"));
				extendedProperty.setPublished(resultSet.getBoolean("ISPUBLISHED"));
				extendedProperty.setSystemBased(resultSet.getBoolean("ISSYSTEMBASED"));
				extendedProperty.setDisplayPolicy(resultSet.getInt("DISPLAY_POLICY"));
				extendedProperty.setRegularExpression(resultSet.getString("REGEX"));
				extendedProperty.setMandatory(resultSet.getBoolean("MANDATORY"));
				extendedProperty.setEnabled(resultSet.getBoolean("ENABLED"));
				extendedProperty.setFieldLength(resultSet.getInt("FIELD_LENGTH"));
				extendedProperty.setProcessingOrder(resultSet.getInt("PROCESSING_ORDER"));
				extendedProperty.setVisibility(resultSet.getInt("VISIBLE"));
				extendedProperty.setLoadonStartup(resultSet.getInt("LOAD_ON_STARTUP"));
				extendedProperty.setValueRefId(resultSet.getString("VALUE_OBJECT_REF"));
				extendedProperty.setDescription(resultSet.getString("DESCRIPTION"));
				extendedProperty.setFormProperty(resultSet.getInt("IS_FORM_PROPERTY"));
				extendedProperty.setGridProperty(resultSet.getInt("IS_GRID_PROPERTY"));
				extendedProperty.setPivoTable(resultSet.getInt("IS_PIVOTABLE"));
				extendedProperty.setDiscoverAssetProperty(resultSet.getInt("IS_DISCOVER_ASSET_PROPERTY"));
				extendedProperty.setCreatedBy(resultSet.getString("CREATED_BY"));
				extendedProperty.setCreatedDate(resultSet.getString("CREATED_DATE_TIME"));
				extendedProperty.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				extendedProperty.setLastModifiedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME"));
				kvMap.put(kvlId, extendedProperty);
				// OBJECT_TYPE_ID must not be null, or equals throws here.
				if (!resultSet.getString("OBJECT_TYPE_ID")
						.equals(AMMObjectTypes.ADS_KEY_VALUE_ID)) {
					// The container for an object id is created on its first key value and stored
					// back, so later rows for that object append to it.
					ExtendedProperties extendedProperties = kvObjectMap.getOrDefault(objId, new ExtendedProperties());
					extendedProperties.addExtendedProperty(kvMap.get(kvlId));
					kvObjectMap.put(objId, extendedProperties);
				} else {
					// A row whose OBJECT_TYPE_ID is the key value type is a sub key value of the
					// key value whose id equals its OBJECT_ID. The query must return that parent
					// row earlier, otherwise kvMap.get returns null here and the loop throws a
					// NullPointerException.
					kvMap.get(objId).getOrDefaultSubKeyValues().addExtendedProperty(extendedProperty);
				}
			}

			con.commit();
		} catch (SQLException e) {
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException ee) {
					logger.error("Exception Occured in getProjectExtendedProperties", e);
				}
			}
		} finally {
			// Only one of stmt and callableStmt was opened, depending on the database type, and
			// both are released.
			ADSConnectionPool.release(resultSet, stmt, con);
			ADSConnectionPool.release(callableStmt);
		}
		return kvObjectMap;
	}

	/**
	 * Loads one object's key values as a flat list, with sub key values nested under the same
	 * parent-before-child rule. On a SQLException only the message is logged and the rows read so
	 * far are returned.
	 */
	public ExtendedProperties getExtendedProperties(String subjectObjectId, int subjectObjectTypeId) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		Map<Number, Object> kvMap = new HashMap<>();
		ExtendedProperties extendedProperties = new ExtendedProperties();
		com.raldaro.xml.sm.ExtendedProperty extendedProperty = null;
		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.recursiveKeyvalue");
			stmt.setString(1, subjectObjectId);
			stmt.setInt(2, subjectObjectTypeId);
			resultSet = stmt.executeQuery();

			while (resultSet.next()) {
				extendedProperty = new com.raldaro.xml.sm.ExtendedProperty();
				int objId = resultSet.getInt("OBJECT_ID");
				int kvlId = resultSet.getInt("KV_ID");
				extendedProperty.setId(kvlId);
				extendedProperty.setKey(resultSet.getString("KEY_NAME"));
				extendedProperty.setValue(resultSet.getString("KEY_VALUE"));
				extendedProperty.setObjectId(String.valueOf(objId));
				extendedProperty.setObjectTypeId(resultSet.getString("OBJECT_TYPE_ID"));
				extendedProperty.setDataType(resultSet.getString("DATATYPE_ID"));
				extendedProperty.setType(resultSet.getString("KV_TYPE"));
				extendedProperty.setKeyStyle(resultSet.getString("LABEL_WIDTH"));
				extendedProperty.setValueStyle(resultSet.getString("CONTROL_WIDTH"));
				extendedProperty.setOrder(resultSet.getFloat("KV_ORDER"));
				extendedProperty.setComponent(resultSet.getString("COMPONENT"));
				extendedProperty.setDefaultValue(resultSet.getString("DEFAULTVALUE"));
				extendedProperty.setPublished(resultSet.getBoolean("ISPUBLISHED"));
				extendedProperty.setSystemBased(resultSet.getBoolean("ISSYSTEMBASED"));
				extendedProperty.setDisplayPolicy(resultSet.getInt("DISPLAY_POLICY"));
				extendedProperty.setRegularExpression(resultSet.getString("REGEX"));
				extendedProperty.setMandatory(resultSet.getBoolean("MANDATORY"));
				extendedProperty.setEnabled(resultSet.getBoolean("ENABLED"));
				extendedProperty.setFieldLength(resultSet.getInt("FIELD_LENGTH"));
				extendedProperty.setProcessingOrder(resultSet.getInt("PROCESSING_ORDER"));
				extendedProperty.setVisibility(resultSet.getInt("VISIBLE"));
				extendedProperty.setLoadonStartup(resultSet.getInt("LOAD_ON_STARTUP"));
				extendedProperty.setValueRefId(resultSet.getString("VALUE_OBJECT_REF"));
				extendedProperty.setDescription(resultSet.getString("DESCRIPTION"));
				extendedProperty.setFormProperty(resultSet.getInt("IS_FORM_PROPERTY"));
				extendedProperty.setGridProperty(resultSet.getInt("IS_GRID_PROPERTY"));
				extendedProperty.setPivoTable(resultSet.getInt("IS_PIVOTABLE"));
				extendedProperty.setDiscoverAssetProperty(resultSet.getInt("IS_DISCOVER_ASSET_PROPERTY"));
				extendedProperty.setCreatedBy(resultSet.getString("CREATED_BY"));
				extendedProperty.setCreatedDate(resultSet.getString("CREATED_DATE_TIME"));
				extendedProperty.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				extendedProperty.setLastModifiedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME"));
				kvMap.put(kvlId, extendedProperty);
				if (!resultSet.getString("OBJECT_TYPE_ID")
						.equals(AMMObjectTypes.ADS_KEY_VALUE_ID)) {
					extendedProperties.addExtendedProperty((com.raldaro.xml.sm.ExtendedProperty) kvMap.get(kvlId));
				} else {
					((com.raldaro.xml.sm.ExtendedProperty) kvMap.get(objId)).getOrDefaultSubKeyValues()
							.addExtendedProperty(extendedProperty);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method getExtendedProperties : ",
					e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, stmt, con);
		}
		return extendedProperties;

	}

	/**
	 * Merges configuration key values into each subject's own key values. Every id in
	 * subjectObjectIds gets an entry, an empty list if nothing applies. configObjTypeId must not
	 * be null, since it is unboxed for the comparison.
	 */
	public Map<Integer, List<KeyValue>> getAllKeyValuesWithConfig(Integer configObjId, Integer configObjTypeId,
			List<Integer> subjectObjectIds, Integer subjectObjectTypeId, Map<String, Boolean> predicateMap) {
		List<KeyValue> globalKeyvalues = null;
		Map<Integer, List<KeyValue>> keyValueMap = new HashMap<>();
		try {
			List<KeyValue> configkeyValues = new ArrayList<>();

			// Configuration level keyvalues
			if (configObjTypeId > 0) {
				configkeyValues = getConfigureKeyValues(configObjId, configObjTypeId, subjectObjectTypeId,
						predicateMap, null);
			}
			// The subject-level attachRdmKeyValuesFromParent call takes the config list, so config
			// key values are loaded and attached first.
			if (!configkeyValues.isEmpty()) {
				attachSubKeyValuesFromParent(configkeyValues, null);
				attachRdmKeyValuesFromParent(configkeyValues, new ArrayList<>());
			}
			// Subject level or global override keyvalues
			globalKeyvalues = getLocalOrGlobalOverRideKeyValues(subjectObjectIds, subjectObjectTypeId, predicateMap,
					null);
			if (!globalKeyvalues.isEmpty()) {
				attachSubKeyValuesFromParent(globalKeyvalues, null);
				attachRdmKeyValuesFromParent(globalKeyvalues, configkeyValues);
			}
			Map<String, List<KeyValue>> groupByObjectIdMap = globalKeyvalues.parallelStream()
					.collect(Collectors.groupingBy(ExtendedProperty::getObjectId, Collectors.toList()));
			for (Integer subjectObjectId : subjectObjectIds) {
				List<KeyValue> list = groupByObjectIdMap.get(String.valueOf(subjectObjectId));
				// The grouped list is stored as is, so the addAll below appends to it.
				keyValueMap.put(subjectObjectId, list == null ? new ArrayList<>() : list);
				if (!configkeyValues.isEmpty()) {
					// Each subject gets its own shallow copies of the config key values, so
					// changing a copy does not touch the shared config list. Nested lists are
					// still shared.
					List<KeyValue> newList = configkeyValues.parallelStream().map(kv -> {
						KeyValue cloneKv = new KeyValue();
						BeanUtils.copyProperties(kv, cloneKv);
						return cloneKv;
					}).collect(Collectors.toList()); // Cloning original config key value
					Set<String> lowerCaseKeySet = new HashSet<>();
					Map<String, KeyValue> kvMap = new HashMap<>();
					if (list != null) {
						// Keys must be unique ignoring case within one subject's list.
						// Collectors.toMap throws IllegalStateException on a duplicate, and the
						// catch below does not handle it.
						kvMap = list.parallelStream()
								.collect(Collectors.toMap(kv -> kv.getKey().toLowerCase(), kv -> kv));
						lowerCaseKeySet.addAll(kvMap.keySet());
					}
					// Keys are compared ignoring case. Example: config keys "Owner" and "Tier" and
					// a subject with "owner" yield the subject's "owner" plus a copy of "Tier".
					List<KeyValue> newKvs = newList.parallelStream()
							.filter(kv -> !lowerCaseKeySet.contains(kv.getKey().toLowerCase()))
							.collect(Collectors.toList()); // Config keys not overridden by the object's own keyvalues
					keyValueMap.get(subjectObjectId).addAll(newKvs);
					// Sub KeyValues
					List<KeyValue> duplicateKvs = newList.parallelStream()
							.filter(kv -> lowerCaseKeySet.contains(kv.getKey().toLowerCase()))
							.collect(Collectors.toList());
					// The same case-insensitive uniqueness rule holds for the config keys.
					Map<String, List<KeyValue>> subKeyValues = duplicateKvs.parallelStream().collect(
							Collectors.toMap(kv -> kv.getKey().toLowerCase(), KeyValue::getSubKeyValues));
					// An overridden key keeps the subject's value but takes its sub key values
					// from the matching config key, through both setters. In the example above,
					// "owner" gets the sub key values of "Owner".
					for (Map.Entry<String, List<KeyValue>> entry : subKeyValues.entrySet()) {
						String key = entry.getKey();
						List<KeyValue> subKvs = entry.getValue();
						KeyValue kv = kvMap.get(key);
						kv.setKeyValues(subKvs);
						kv.setSubKeyValues(subKvs);
					} // setting sub keyvalues to original keyvalue
				}
			}
		} catch (NumberFormatException ex) {
			logger.error("Exception while fetching the key values in method : getAllKeyValuesWithConfig ",
					ex);
		}
		return keyValueMap;
	}

	/**
	 * This method is used to get configuration level KeyValues
	 * 
	 * @param configObjectId
	 * @param configObjectTypeId
	 * @param subjectObjectTypeId
	 * @param predicateMap
	 * @param con
	 * @return configureKeyValues
	 */
	public List<KeyValue> getConfigureKeyValues(Integer configObjectId, Integer configObjectTypeId,
			Integer subjectObjectTypeId, Map<String, Boolean> predicateMap, Connection con) {
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		List<KeyValue> configureKeyValues = new ArrayList<>();
		// With no connection passed, one is taken from the pool and released at the end. A passed
		// connection is left open for the caller.
		boolean setManualConn = false;
		try {
			if (con == null) {
				setManualConn = true;
				con = ADSConnectionPool.getConnection();
			}
			String keyQuery = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getadslocalkeyvalues");
			// Published and visible filters are added only for flags present and true. With no map
			// at all the placeholder becomes "1=1".
			if (predicateMap != null && !predicateMap.isEmpty()) {
				String predicateQuery = "";
				if (predicateMap.containsKey("isPublished") && predicateMap.get("isPublished")) {
					predicateQuery += "KV.ISPUBLISHED = 1";
				}
				if (predicateMap.containsKey("isVisible") && predicateMap.get("isVisible")) {
					predicateQuery = ApplicationUtil.isNullOrEmpty(predicateQuery) ? predicateQuery + "KV.VISIBLE = 1"
							: predicateQuery + "AND KV.VISIBLE = 1";
				}
				keyQuery = keyQuery.replaceFirst("%PREDICATES%", predicateQuery);
			} else {
				keyQuery = keyQuery.replaceFirst("%PREDICATES%", "1=1");
			}

			stmt = con.prepareStatement(keyQuery);
			// Parameters are the config object id, its type id, the subject type id and the key
			// value type id, in that order.
			stmt.setInt(1, configObjectId);
			stmt.setInt(2, configObjectTypeId);
			stmt.setInt(3, subjectObjectTypeId);
			stmt.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);
			stmt.setFetchSize(1000);
			resultSet = stmt.executeQuery();
			configureKeyValues = getParentKeyvaluesFromResult(resultSet);

		} catch (NumberFormatException | SQLException e) {
			logger.error("Exception while fetching the key values in method : getConfigureKeyValues ", e);
		} finally {
			ADSConnectionPool.release(resultSet, stmt, setManualConn ? con : null);
		}
		return configureKeyValues;
	}

	/**
	 * This method is used to get subject level or global level keyvalues
	 * 
	 * @param subjectObjectOrGroupIds
	 * @param subjectObjectTypeId
	 * @param predicateMap
	 * @param con
	 * @return globalKeyValues
	 */
	public List<KeyValue> getLocalOrGlobalOverRideKeyValues(List<Integer> subjectObjectOrGroupIds,
			Integer subjectObjectTypeId, Map<String, Boolean> predicateMap, Connection con) {
		// envId 0 means the lookup is by the given subject ids.
		return getLocalOrGlobalOverRideKeyValues(subjectObjectOrGroupIds, subjectObjectTypeId, predicateMap, con, 0);
	}

	/**
	 * This method is used to get subject level or global level keyvalues
	 * 
	 * @param subjectObjectOrGroupIds
	 * @param subjectObjectTypeId
	 * @param predicateMap
	 * @param con
	 * @param envId
	 * @return globalKeyValues
	 */
	public List<KeyValue> getLocalOrGlobalOverRideKeyValues(List<Integer> subjectObjectOrGroupIds,
			Integer subjectObjectTypeId, Map<String, Boolean> predicateMap, Connection con, int envId) {

		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		List<KeyValue> globalKeyValues = new ArrayList<>();
		boolean setManualConn = false;
		try {
			if (con == null) {
				setManualConn = true;
				con = ADSConnectionPool.getConnection();
			}
			String keyQuery = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getLocalOrGlobalOverRideKeyValues");

			// A positive envId selects table- or column-specific queries for those subject types.
			// Any other type keeps the default query. In every case the environment id takes the
			// second parameter and the subject ids are not used.
			if(envId > 0) {
				if(String.valueOf(subjectObjectTypeId).equals(AMMObjectTypes.SM_TABLE_ID)) {
					keyQuery = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getLocalOrGlobalOverRideTableKeyValues");
				} else if(String.valueOf(subjectObjectTypeId).equals(AMMObjectTypes.SM_COLUMN_ID)) {
					keyQuery = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getLocalOrGlobalOverRideColumnKeyValues");
				}
			}
			
			if (predicateMap != null && !predicateMap.isEmpty()) {
				String predicateQuery = "";
				if (predicateMap.containsKey("isPublished") && predicateMap.get("isPublished")) {
					predicateQuery += "KV.ISPUBLISHED = 1";
				}
				if (predicateMap.containsKey("isVisible") && predicateMap.get("isVisible")) {
					predicateQuery = ApplicationUtil.isNullOrEmpty(predicateQuery) ? predicateQuery + "KV.VISIBLE = 1"
							: predicateQuery + "AND KV.VISIBLE = 1";
				}
				keyQuery = keyQuery.replaceFirst("%PREDICATES%", predicateQuery);
			} else {
				keyQuery = keyQuery.replaceFirst("%PREDICATES%", "1=1");
			}
			stmt = con.prepareStatement(keyQuery);

			// Ids go into one comma-separated parameter per query, at most 1000 per batch or 400
			// on Oracle. Example: 2500 ids make three queries on other databases and seven on
			// Oracle, six of 400 and one of 100. An empty id list runs no query and returns an
			// empty list.
			int partationSize = 1000;
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				partationSize = 400;
			}
			List<List<Integer>> subObjectList = Lists.partition(subjectObjectOrGroupIds, partationSize);

			if (envId > 0) {
				stmt.setString(1, AMMObjectTypes.ADS_KEY_VALUE_ID);
				stmt.setInt(2, envId);
				stmt.setInt(3, subjectObjectTypeId);
				stmt.setFetchSize(1000);
				resultSet = stmt.executeQuery();
				globalKeyValues.addAll(getParentKeyvaluesFromResult(resultSet));
			} else {
				for (List<Integer> subObjectIds : subObjectList) {
					stmt.setString(1, AMMObjectTypes.ADS_KEY_VALUE_ID);
					stmt.setString(2, StringUtils.join(subObjectIds, ","));
					stmt.setInt(3, subjectObjectTypeId);
					stmt.setFetchSize(1000);
					resultSet = stmt.executeQuery();
					globalKeyValues.addAll(getParentKeyvaluesFromResult(resultSet));
				}
			}

		} catch (NumberFormatException | SQLException e) {
			logger.error("Exception while fetching the key values in method : getLocalOrGlobalOverRideKeyValues ", e);
		} finally {
			ADSConnectionPool.release(resultSet, stmt, setManualConn ? con : null);
		}
		return globalKeyValues;
	}

	/**
	 * This method is used to get Keyvalues from dB result
	 * 
	 * @param resultSet
	 * @return parentKeyValues
	 */
	public List<KeyValue> getParentKeyvaluesFromResult(ResultSet resultSet) {
		// Maps every remaining row. The result set is not closed here. On a SQLException or
		// JSONException the rows mapped so far are returned.
		List<KeyValue> keyValues = new ArrayList<>();
		try {
			String appDFormat = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);
			while (resultSet.next()) {
				KeyValue parentKeyValue = mapKeyValue(resultSet, Boolean.FALSE);
				if (parentKeyValue.getUIType().equals(ExtendedProperty.UIType.DATEPICKER)) {
					String regex = parentKeyValue.getRegularExpression();
					// For a date picker the regular expression holds its date pattern. A non-blank
					// value in a pattern other than the application format is converted, unless
					// its value reference is RDM_OBJECT_VALUE_ID.
					if (!appDFormat.equals(regex)
							&& !ApplicationUtil.isNullOrEmpty(parentKeyValue.getValue(), true) 
							&& (ApplicationUtil.isNullOrEmpty(parentKeyValue.getValueRefId(), true) || !parentKeyValue.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID))) {
						parentKeyValue.setValue(getCurrentDateFormat(parentKeyValue.getValue(), regex));
					}
				}
				keyValues.add(parentKeyValue);
			}
		} catch (SQLException | JSONException e) {
			logger.error("Exception while fetching the key values in method : getParentKeyvaluesFromResult ", e);
		}
		return keyValues;
	}


	/**
	 * Maps one row. With masterConfigIndex true, the inheritance columns and OPTIONS are not read.
	 * A null flag throws on unboxing.
	 */
	private KeyValue mapKeyValue(ResultSet rs, Boolean masterConfigIndex) throws SQLException {

		KeyValue keyvalue = new KeyValue();
		keyvalue.setId(rs.getInt("KV_ID"));
		keyvalue.setKey(escape(rs.getString("KEY_NAME")));
		keyvalue.setValue(escape(rs.getString("KEY_VALUE")));
		keyvalue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
		keyvalue.setObjectId(rs.getString("OBJECT_ID"));
		keyvalue.setType(rs.getString("KV_TYPE"));
		keyvalue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
		keyvalue.setOrder(rs.getFloat("KV_ORDER"));
		keyvalue.setComponent(rs.getString("COMPONENT"));
		keyvalue.setDefaultValue(rs.getString("DEFAULTVALUE"));
		keyvalue.setPublished(rs.getBoolean("ISPUBLISHED"));
		keyvalue.setSystemBased(rs.getBoolean("ISSYSTEMBASED"));
		keyvalue.setDisplayPolicy(rs.getInt("DISPLAY_POLICY"));
		keyvalue.setRegularExpression(rs.getString("REGEX"));
		keyvalue.setMandatory(rs.getBoolean("MANDATORY"));
		keyvalue.setEnabled(rs.getBoolean("ENABLED"));
		keyvalue.setFieldLength(rs.getInt("FIELD_LENGTH"));
		keyvalue.setProcessingOrder(rs.getInt("PROCESSING_ORDER"));
		keyvalue.setVisibility(rs.getInt("VISIBLE"));
		keyvalue.setLoadonStartup(rs.getInt("LOAD_ON_STARTUP"));
		keyvalue.setValueRefId(rs.getString("VALUE_OBJECT_REF"));
		
		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
		auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
		auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
		keyvalue.setAuditHistory(auditHistory);
		keyvalue.setDescription(ApplicationUtil.toValidXML(rs.getString("DESCRIPTION")));
		keyvalue.setFormProperty(rs.getInt("IS_FORM_PROPERTY"));
		keyvalue.setGridProperty(rs.getInt("IS_GRID_PROPERTY"));
		keyvalue.setPivoTable(rs.getInt("IS_PIVOTABLE"));
		keyvalue.setDiscoverAssetProperty(rs.getInt("IS_DISCOVER_ASSET_PROPERTY"));


		if (!masterConfigIndex) {
			keyvalue.setFromChild(rs.getBoolean("IS_KEY_FROM_CHILD"));
			keyvalue.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
			keyvalue.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));
			keyvalue.setObjectLevel(rs.getInt("OBJECT_LEVEL"));
			// A config object is attached only when OPTIONS is present. Otherwise getConfigObject
			// stays null, which later decides whether sub key values are fetched.
			if (!Objects.isNull(rs.getString("OPTIONS"))) {
				JSONObject obj = new JSONObject(rs.getString("OPTIONS"));
				MasterConfig mc = new MasterConfig(rs.getInt("MC_ID"), obj);
				keyvalue.setConfigObject(mc);
			}
		}

		return keyvalue;

	}

	/**
	 * It handles both Master config and Normal sub keyvalue from parent
	 */
	private void attachSubKeyValuesFromParent(List<KeyValue> keyValuesList, Connection con) {

		try {

			// Only entries with a config object or a multi-value UI type get sub key values
			// fetched.
			List<Integer> kvIds = keyValuesList.parallelStream().filter(k -> {
				if (k.getConfigObject() != null || !isSingleValueComponent(k.getUIType()))
					return true;
				else
					return false;
			}).map(k -> (k.getParentId() > 0) ? k.getParentId() : k.getId()).collect(Collectors.toList());

			if (kvIds.isEmpty()) {
				return;
			}

			List<KeyValue> subKeyValues = getSubKeyValuesByKvIds(kvIds, con);
			// Entries are indexed by their parent id when they have one, otherwise by their own
			// id, matching the ids queried above. toMap has no merge function, so two entries
			// sharing that id throw, and the catch below drops all attachments.
			Map<Integer, KeyValue> kvMapByIds = keyValuesList.parallelStream().collect(
					Collectors.toMap(k -> (k.getParentId() > 0) ? k.getParentId() : k.getId(), k -> k));

			subKeyValues.parallelStream().filter(k -> {

				// Dependency rows are not attached here. Only attachSubKeyValuesAndDependencies
				// resolves them.
				if ("#DEPENDENCY_KEY".equals(k.getKey())) {
					return false;
				}

				return true;
			}).forEach(subKeyValue -> {

				// A sub key value's object id is the id of the key value it belongs to.
				KeyValue keyValue = kvMapByIds.get(ApplicationUtil.parseInt(subKeyValue.getObjectId()));

				if (keyValue != null) {
					subKeyValue.setParentKey("/" + keyValue.getKey());
					keyValue.addKeyValue(subKeyValue);
					keyValue.addSubKeyValue(subKeyValue);
				}

			});

		} catch (Exception ex) {

			logger.error("Exception while fetching the key values in method : handleSubKeyValuesFromParent ", ex);

		}

	}

	private void attachRdmKeyValuesFromParent(List<KeyValue> keyValuesList, List<KeyValue> subKeyValues) {

		try {

			// When keys repeat, the first sub key value is kept.
			Map<String, KeyValue> kvMapByIds = subKeyValues.parallelStream()
					.collect(Collectors.toMap(ExtendedProperty::getKey, keyValue -> keyValue, (left, right) -> left));

			keyValuesList.parallelStream().filter(k -> {

				if (k.getValueRefId() != null && k.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID))
					return true;
				else
					return false;

			}).forEach(keyValue -> {

				boolean component = isSingleValueComponent(keyValue.getUIType());
				KeyValue subKeyValue = kvMapByIds.get(keyValue.getKey());

				// Without a matching sub key value, master config data is loaded for this entry,
				// using its own id and the key-value object type.
				if (subKeyValue == null) {

					MasterConfig masterConfig = keyValue.getConfigObject();

					masterConfig.setObjectId(keyValue.getId());
					masterConfig.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
					masterConfig.setLoadOnStartup(keyValue.getLoadonStartup()>0);
					
					MasterConfigDetails mcDetails = getData(masterConfig,false);

 					keyValue.setMasterConfig(mcDetails);
 					
					if (mcDetails.getRequestStatus().isRequestSuccess()) {

						List<KeyValue> mcSubKeyValues = keyValue.getMasterConfig().getFormatedValues().stream()
								.map(k -> {
									KeyValue newKv = new KeyValue();
									// Formatted values are copied because formatRdmData rewrites
									// their parent key and value, which would otherwise alter the
									// master config details they came from.
									BeanUtils.copyProperties(k, newKv);
									return newKv;
								}).collect(Collectors.toList());

						// setting rdm keyvalue to key values and formated data
						formatRdmData(component, mcSubKeyValues, keyValue);

					}

				} else {

					MasterConfigDetails mcDetails = subKeyValue.getMasterConfig();

					if (mcDetails != null) {

						List<KeyValue> mcSubKeyValues = mcDetails.getFormatedValues().stream()
								.map(k -> {
									KeyValue newKv = new KeyValue();
									BeanUtils.copyProperties(k, newKv);
									return newKv;
								}).collect(Collectors.toList());
						
						formatRdmData(component, mcSubKeyValues, keyValue);

					}

				}
				
			});
			


		} catch (Exception ex) {

			logger.error("Exception while fetching the key values in method : handleRdmKeyValuesFromParent ", ex);

		}

	}

	/**
	 * Rewrites keyValue's value from the formatted master config entries. Exceptions are logged
	 * and can leave keyValue partly updated.
	 */
	private void formatRdmData(Boolean component, List<KeyValue> mcSubKeyValues,KeyValue keyValue) {

		try {
			
			if (component) {
				
				if (!mcSubKeyValues.isEmpty()) {

					
					// A single-value field takes the key of the last formatted entry, whatever
					// value was stored.
					KeyValue  mcSubKeyValue = mcSubKeyValues.get(mcSubKeyValues.size() - 1);

					mcSubKeyValue.setParentKey("/" + keyValue.getKey());

					keyValue.setValue(mcSubKeyValue.getKey());

				}
				
				else
				{
					// Without formatted entries, the stored value is resolved through
					// getReferencedValue. A null or empty value is left as it is.
					String value = keyValue.getValue();

					if (!ApplicationUtil.isNullOrEmpty(value)) {
						keyValue.setValue(getReferencedValue(value));
					}
				}

			} else {

				// Multi-value fields hold one selected value per line. Each value is replaced by
				// the key of the matching entry, in the order of mcSubKeyValues. For example,
				// value "A\nC" with entries (k1,A), (k2,B), (k3,C) gives "k1\nk3".
				StringBuilder sb = new StringBuilder();

				List<String> strList = keyValue.getValue() != null
						? Arrays.asList(keyValue.getValue().split("\n"))
						: Collections.emptyList();

				for (KeyValue mcSubKeyValue : mcSubKeyValues) {

					if (strList.contains(mcSubKeyValue.getValue())) {

						if (sb.length() > 0) {
							sb.append("\n");
						}

						sb.append(mcSubKeyValue.getKey());

					}

					mcSubKeyValue.setParentKey("/" + keyValue.getKey());
					// The membership test above must run before this overwrite, because afterwards
					// each entry's value equals its key and the stored selection could no longer
					// be matched.
					mcSubKeyValue.setValue(mcSubKeyValue.getKey());
				}

				keyValue.setValue(sb.toString());
				keyValue.setKeyValues(mcSubKeyValues);
				keyValue.setSubKeyValues(mcSubKeyValues);

			}
			
		} catch (Exception e) {
			
			logger.error("Exception while fetching the key values in method : handleRDMFormatedData ", e);
			
		}

	}

	public List<KeyValue> getConfigKeyValuesWithDependencies(Integer objectID, String masterConfigId, String objectTypeId,
			Map<String, Boolean> predicatesMap) {

		List<KeyValue> keyValuesList = new ArrayList<>();
		try {

			// Non-numeric or null ids throw NumberFormatException, which is caught below, so
			// callers get an empty list.
			keyValuesList = getConfigureKeyValues(objectID, Integer.valueOf(masterConfigId), Integer.valueOf(objectTypeId), predicatesMap, null);

			if (!keyValuesList.isEmpty()) {
				attachSubKeyValuesAndDependencies(keyValuesList);
			}
		} catch (NumberFormatException nFeex) {
			logger.error("Exception while fetching the key values in method : getConfigKeyValuesWithDependencies ", nFeex);
		}
		return keyValuesList;
	}

	public List<KeyValue> getLocalKeyValuesWithDependencies(List<Integer> objectId, String objectTypeId, Map<String, Boolean> systemSetting) {

		List<KeyValue> keyValuesList = new ArrayList<>();

		try {
			keyValuesList = getLocalOrGlobalOverRideKeyValues(objectId, Integer.valueOf(objectTypeId), systemSetting, null);

			if (!keyValuesList.isEmpty()) {
				attachSubKeyValuesAndDependencies(keyValuesList);

			}
		} catch (NumberFormatException nFeex) {
			logger.error("Exception while fetching the key values in method : getLocalKeyValuesWithDependencies ", nFeex);
		}
		return keyValuesList;
	}

	public List<KeyValue> getLocalKeyValuesWithDependencies(List<Integer> objectId, String objectTypeId, Map<String, Boolean> systemSetting, int envId) {

		List<KeyValue> keyValuesList = new ArrayList<>();

		try {
			keyValuesList = getLocalOrGlobalOverRideKeyValues(objectId, Integer.valueOf(objectTypeId), systemSetting, null, envId);

			if (!keyValuesList.isEmpty()) {
				attachSubKeyValuesAndDependencies(keyValuesList);

			}
		} catch (NumberFormatException nFeex) {
			logger.error("Exception while fetching the key values in method : getLocalKeyValuesWithDependencies ", nFeex);
		}
		return keyValuesList;
	}

	public List<KeyValue> getLocalKeyValuesWithSubKeyValues(List<Integer> objectId, String objectTypeId, Map<String, Boolean> systemSetting, int envId) {

		List<KeyValue> keyValuesList = new ArrayList<>();

		try {
			keyValuesList = getLocalOrGlobalOverRideKeyValues(objectId, Integer.valueOf(objectTypeId), systemSetting, null, envId);

			if (!keyValuesList.isEmpty()) {
				// With a null connection, getSubKeyValuesByKvIds opens and releases its own.
				attachSubKeyValuesFromParent(keyValuesList, null);

			}
		} catch (NumberFormatException nFeex) {
			logger.error("Exception while fetching the key values in method : getLocalKeyValuesWithSubKeyValues ", nFeex);
		}
		return keyValuesList;
	}

	private void attachSubKeyValuesAndDependencies(List<KeyValue> keyValuesList) {

		try {

			List<Integer> keyValuesIds = keyValuesList.stream().filter(k -> {
						return (k.getConfigObject() != null || !isSingleValueComponent(k.getUIType())) ? true : false;
					}).map(KeyValue::getId).collect(Collectors.toList());

			if (keyValuesIds.isEmpty()) {
				return;
			}

			List<KeyValue> subKeyValues = getSubKeyValuesByKvIds(keyValuesIds, null);

			// Indexed by own id. Ids in the list must be unique, or toMap throws.
			Map<Integer, KeyValue> kvMapByIds = keyValuesList.parallelStream()
					.collect(Collectors.toMap(ExtendedProperty::getId, keyValue -> keyValue));

			subKeyValues.stream().forEach(subKeyValue -> {

				KeyValue keyValue = kvMapByIds.get(ApplicationUtil.parseInt(subKeyValue.getObjectId()));

				if (keyValue != null) {

					if ("#DEPENDENCY_KEY".equals(subKeyValue.getKey())) {
						// The dependency row's value holds the id of another key value in this
						// same list.
						KeyValue dpkeyValue = kvMapByIds.get(ApplicationUtil.parseInt(subKeyValue.getValue()));
						List<KeyValue> dependencies = keyValue.getDependencies();
						// The copy gets a fresh dependencies list because copyProperties shares
						// the list reference. Without it, the copy would share the original's list
						// and dependencies would nest.
						KeyValue dependencyCopy = new KeyValue();
						BeanUtils.copyProperties(dpkeyValue, dependencyCopy);
						dependencyCopy.setDependencies(new ArrayList<>());
						dependencies.add(dependencyCopy);
					} else {
						subKeyValue.setParentKey("/" + keyValue.getKey());
						keyValue.addKeyValue(subKeyValue);
						keyValue.addSubKeyValue(subKeyValue);
					}

				}

			});

		} catch (BeansException eex) {
			logger.error("Exception Occured in getData with handleSubKeyValuesAndDependencies", eex);
		}

	}

	public List<KeyValue> getSubKeyValuesByKvIds(List<Integer> subObkectIds, Connection con) {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<KeyValue> subKeyValuesList = new ArrayList<>();
		boolean connectionRequired = false;

		try {

			// The connection is released at the end only when it was opened here. A
			// caller-supplied connection stays open.
			if (con == null) {
				connectionRequired = true;
				con = ADSConnectionPool.getConnection();
			}

			stmt = SqlQueryLoader.prepareStatement(con, "com.ads.masterbag.retrieveKeyValues");

			// Ids are sent as one comma-joined string per query. For example, 2,500 ids take 3
			// queries, or 7 on Oracle, where chunks are 400.
			int partitionSize = 1000;

			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {

				partitionSize = 400;

			}

			List<List<Integer>> subObjectIdsPartitionList = Lists.partition(subObkectIds, partitionSize);

			for (List<Integer> subObjectIdsPartition : subObjectIdsPartitionList) {

				stmt.setString(1, StringUtils.join(subObjectIdsPartition.iterator(), ","));
				stmt.setString(2, AMMObjectTypes.ADS_KEY_VALUE_ID);

				rs = stmt.executeQuery();

				while (rs.next()) {
					// TRUE skips the inheritance and OPTIONS columns when mapping these rows.
					subKeyValuesList.add(mapKeyValue(rs, Boolean.TRUE));

				}

			}

		} catch (SQLException ex) {
			// A failure part-way returns the rows read so far.
			logger.error("Exception while fetching the key values in method : getSubKeyValuesByIds ", ex);

		} finally {
			ADSConnectionPool.release(rs, stmt, connectionRequired ? con : null);
		}
		return subKeyValuesList;
	}

	public RequestStatus insertKeyValuesBulk(List<KeyValue> keyValuesList, int parentObjectId, int currentObjectTypeId) {

		Connection con = null;
		PreparedStatement stmt = null;
		RequestStatus status = new RequestStatus(false);

		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			stmt = SqlQueryLoader.prepareStatement(con, "com.ads.masterbag.Insertkeyvalue");
			Timestamp timeStamp = CommonDao.getDateTime();

			// Rows are flushed every 2,000. The remainder goes in one final batch.
			int count = 0, batchSize = 2000;
			int[] records = null;

			for (KeyValue keyValue : keyValuesList) {

				stmt.setString(1, keyValue.getKey());
				// The value is bound twice, to parameters 2 and 11.
				stmt.setString(2, keyValue.getValue());
				stmt.setString(3, keyValue.getObjectTypeId());
				stmt.setString(4, keyValue.getObjectId());
				stmt.setString(5, "1");
				stmt.setString(6, keyValue.getType());
				stmt.setString(7, keyValue.getKeyStyle());
				stmt.setString(8, keyValue.getValueStyle());
				stmt.setFloat(9, keyValue.getOrder());
				stmt.setString(10, keyValue.getComponent());
				stmt.setString(11, keyValue.getValue());
				stmt.setBoolean(12, keyValue.isPublished());
				stmt.setBoolean(13, keyValue.isSystemBased());
				stmt.setInt(14, keyValue.getDisplayPolicy());
				stmt.setString(15, keyValue.getRegularExpression());
				stmt.setBoolean(16, keyValue.getMandatory());
				stmt.setBoolean(17, keyValue.isEnabled());
				stmt.setInt(18, keyValue.getFieldLength());
				stmt.setInt(19, keyValue.getProcessingOrder());
				stmt.setInt(20, keyValue.getVisibility());
				stmt.setInt(21, keyValue.getLoadonStartup());
				stmt.setString(22, keyValue.getValueRefId());
				// Creator and modifier are both the current user, with one timestamp for the whole
				// insert.
				stmt.setString(23, userDetails.getUserId());
				stmt.setTimestamp(24, timeStamp);
				stmt.setString(25, userDetails.getUserId());
				stmt.setTimestamp(26, timeStamp);
				stmt.setString(27, keyValue.getDescription());
				stmt.setInt(28, keyValue.getFormProperty());
				stmt.setInt(29, keyValue.getGridProperty());
				stmt.setInt(30, keyValue.getPivoTable());
				stmt.setInt(31, keyValue.getDiscoverAssetProperty());
				

				stmt.addBatch();

				if (++count == batchSize) { 
					try {

						records = stmt.executeBatch();
						stmt.clearBatch();
						count = 0;

					} catch (Exception ex) {

						logger.error("Exception Occured in method insertKeyValuesBulk batch ", ex);
					}
				}

			}

			if (count > 0) {
				records = stmt.executeBatch();
			}

			if (records != null && records.length > 0) {
				// The commit must happen before the id lookup below, because that lookup opens its
				// own connection. Only the result of the last executed batch is checked. An empty
				// input list never commits, so the status stays false.
				con.commit();
				status.setRequestSuccess(true);
			}

			// fetching key value ids
			Map<String, Integer> kvIdByKeys = null;

			// get kvIds by parent Id for SM Tables and Coulmns
			if(parentObjectId > 0 && currentObjectTypeId > 0 && (currentObjectTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID) || 
					currentObjectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID))) {
				// For table and column objects under a parent, ids are looked up by parent rather
				// than by key names.
				kvIdByKeys = getKvIdByKeyNamesByParentId(parentObjectId, currentObjectTypeId);
			}
			else {
				kvIdByKeys = getKvIdByKeyNames(keyValuesList);
			}
			
			if (!kvIdByKeys.isEmpty()) {
				for (KeyValue keyValue : keyValuesList) {

					// The lookup key is key name, object id and object type id joined by ":". Both
					// id lookups build the same format from result rows. Entries without a match
					// keep their current id.
					String key = keyValue.getKey() + ":" + keyValue.getObjectId() + ":" + keyValue.getObjectTypeId();

					if (kvIdByKeys.containsKey(key)) {

						keyValue.setId(kvIdByKeys.get(key));

					}

				}
			}

		} catch (SQLException qex) {

			// Rollback runs only on SQLException. The failure message is set whether or not
			// rollback succeeds.
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException ex) {

				status.setStatusMessage("Failed to add key values \t" + qex.getMessage());
				logger.error("Exception Occured in method insertKeyValuesBulk ", ex);
			}

			status.setStatusMessage("Failed to add key values \t" + qex.getMessage());
			logger.error("Exception Occured in method insertKeyValuesBulk ", qex);

		} finally {
			ADSConnectionPool.release(stmt, con);
			
		}

		return status;
	}

	public Map<String, Integer> getKvIdByKeyNames(List<KeyValue> keyvalues) {
		
		Connection con = null;
		PreparedStatement preSmt = null;
		ResultSet resultSet = null;
		Map<String, Integer> kvIdByKeysMap = new HashMap<>();
		
		try {
			con = ADSConnectionPool.getConnection();
			preSmt = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.getkvidbykeynames");
			
			int partitionSize = 100;

			List<List<KeyValue>> keyValiesListPartition = Lists.partition(keyvalues, partitionSize);

			for (List<KeyValue> partition : keyValiesListPartition) {
				// Plain single-value entries without a config object are skipped, the same filter
				// used when attaching sub key values.
				List<String> keyNames = partition.stream().filter(k -> {
					
					if (k.getConfigObject() == null && isSingleValueComponent(k.getUIType()))
						return false;
					else
						return true;
					
				}).map(kv -> {
					// Names are sent as one comma-joined parameter, so commas inside a name are
					// encoded to keep it from being split.
					return kv.getKey().replace(",", "&#44;");
				}).distinct().collect(Collectors.toList());
				
				List<String> oBjTypeIds = partition.stream().filter(k -> {
					
					if (k.getConfigObject() == null && isSingleValueComponent(k.getUIType()))
						return false;
					else
						return true;
					
				}).map(kv -> {			 
					return kv.getObjectTypeId();
				}).distinct().collect(Collectors.toList());
				
				List<String> oBjectIds = partition.stream().filter(k -> {
					
					if (k.getConfigObject() == null && isSingleValueComponent(k.getUIType()))
						return false;
					else
						return true;
					
				}).map(kv -> {			 
					return kv.getObjectId();
				}).distinct().collect(Collectors.toList());
				
				// The three lists are de-duplicated separately, so they no longer line up by
				// position. Rows are matched afterwards by the full triple key.
				if(keyNames!=null && !keyNames.isEmpty()) {
					
					preSmt.setString(1, StringUtils.join(keyNames.iterator(), ","));
					preSmt.setString(2, StringUtils.join(oBjTypeIds.iterator(), ","));
					preSmt.setString(3, StringUtils.join(oBjectIds.iterator(), ","));
					
					resultSet = preSmt.executeQuery();

					while (resultSet.next()) {
						kvIdByKeysMap.put(resultSet.getString("KEY_NAME")+":"+resultSet.getString("OBJECT_ID")+":"+resultSet.getString("OBJECT_TYPE_ID"), resultSet.getInt("KV_ID"));
					}
				}

			}
			
		} catch (SQLException ex) {

			logger.error("Exception Occured while getting the keyId in  method getKvIdByKeyNames ", ex);

		} finally {
			ADSConnectionPool.release(resultSet, preSmt, con);
			
		}
		
		return kvIdByKeysMap;
	}

	public Map<String,Integer> getKvIdByKeyNamesByParentId(int parentId, int currentObjectTypeId) {
		
		Connection con = null;
		PreparedStatement preSmt = null;
		ResultSet resultSet = null;
		Map<String,Integer> rccWithGlossaryRuleMap = new HashMap<>();
		String queryId = null;
		try {
			con = ADSConnectionPool.getConnection();
			
			/* Gets the KV ID by key name, object ID and object type ID
			 * for the properties of the tables or the columns.
			 */
			if(currentObjectTypeId == Integer.parseInt(AMMObjectTypes.SM_TABLE_ID)) {
				
				queryId = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getkvidbykeynamesfortables");
				
			} else if(currentObjectTypeId == Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)){
				
				queryId = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getkvidbykeynamesforcolumns");
				
			} else {
				
				// Only table and column types have a query. Any other type returns an empty map
				// without querying.
				return rccWithGlossaryRuleMap;
				
			}
			
			preSmt = con.prepareStatement(queryId);
			
			// Parameter order is object type id, then parent id.
			preSmt.setInt(1, currentObjectTypeId);
			
			preSmt.setInt(2, parentId);
			
			resultSet = preSmt.executeQuery();

			while (resultSet.next()) {
				
				rccWithGlossaryRuleMap.put(resultSet.getString("KEY_NAME")+":"+resultSet.getString("OBJECT_ID")+":"+resultSet.getString("OBJECT_TYPE_ID"), resultSet.getInt("KV_ID"));
			}
			
		} catch (SQLException ex) {

			logger.error("Exception Occured while getting the keyId in  method getKvIdByKeyNamesByParentId ", ex);

		} finally {
			ADSConnectionPool.release(resultSet, preSmt, con);
			
		}
		
		return rccWithGlossaryRuleMap;
	}

	public KeyValue findKeyValueObjectOnKeyName(String srcKey, List<KeyValue> kvPropertyList) {
		
		// Returns the first match in list order, or null if there is none. srcKey must not be
		// null.
		return kvPropertyList.parallelStream().filter(p -> {
			if (srcKey.equals(p.getKey()))
				return true;
			else
				return false;
		}).findFirst().orElse(null);
	}


	/**
	 * Looks up published key-values for objects of one type, keyed by object id. Systems are
	 * queried with no parent id under the metadata type. Environments are grouped by their system,
	 * and tables and columns by their environment, with one query per group. Any other type is
	 * queried with no parent at all. Groups are merged with putAll, so a later group replaces an
	 * earlier one for the same object id. A failure is only logged, and whatever was collected up
	 * to that point is returned.
	 */
	public Map<Integer, List<KeyValue>> getAllKeyValues(String objectTypeId, List<Integer> objectIds) {
		Map<Integer, List<KeyValue>> keyValues = new HashMap<>();
		final KeyValueDao keyValueDao = new KeyValueDao();
		try {
			Map<String, Boolean> predicates = new HashMap<>();
			predicates.put("isPublished", Boolean.TRUE);
			if (objectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID)) {
				keyValues.putAll(
						keyValueDao.getAllKeyValuesWithConfig(-1, (Integer.valueOf(AMMObjectTypes.SM_METADATA_ID)),
								objectIds, (Integer.valueOf(objectTypeId)), predicates));
			} else if (objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
				new SystemEnvironmentDao();
				Map<Integer, List<Integer>> systemIdsEnvMap = SystemEnvironmentDao
						.getSystemIdsOfEnvironmentIds(objectIds);
				// Parents with an empty child id list are skipped, so no query runs for them.
				systemIdsEnvMap.entrySet().stream().filter(entry -> {
					if (!entry.getValue().isEmpty()) {
						return true;
					}
					return false;
				}).forEach(entry -> keyValues.putAll(keyValueDao.getAllKeyValuesWithConfig(entry.getKey(),
						(Integer.valueOf(AMMObjectTypes.SM_SYSTEM_ID)), entry.getValue(),
						(Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID)), predicates)));
			} else if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
				new SystemEnvironmentDao();
				Map<Integer, List<Integer>> envIdsTableIdsMap = SystemEnvironmentDao
						.getEnvironmentIdsOfTableIds(objectIds);
				envIdsTableIdsMap.entrySet().stream().filter(entry -> {
					if (!entry.getValue().isEmpty()) {
						return true;
					}
					return false;
				})
						.forEach(entry -> keyValues.putAll(keyValueDao.getAllKeyValuesWithConfig(entry.getKey(),
								(Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID)), entry.getValue(),
								(Integer.valueOf(AMMObjectTypes.SM_TABLE_ID)), predicates)));
			} else if (objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
				new SystemEnvironmentDao();
				Map<Integer, List<Integer>> envIdsColIdsMap = SystemEnvironmentDao
						.getEnvironmentIdsOfColumnIds(objectIds);
				envIdsColIdsMap.entrySet().stream().filter(entry -> {
					if (!entry.getValue().isEmpty()) {
						return true;
					}
					return false;
				})
						.forEach(entry -> keyValues.putAll(keyValueDao.getAllKeyValuesWithConfig(entry.getKey(),
								(Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID)), entry.getValue(),
								(Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID)), predicates)));
			} else {
				keyValues.putAll(
						keyValueDao.getAllKeyValuesWithConfig(-1, -1, objectIds, (Integer.valueOf(objectTypeId)), predicates));
			}

		} catch (Exception exception) {
			logger.error("Exception Occured in getAllKeyValues method : {}", exception.getMessage());
		}
		return keyValues;
	}

	/**
	 * Request visibility 1 keeps only published keys that are visible.
	 */
	public List<KeyValue> getKeyValueConfigUIForMetadata(final KeyValue reqkv) {
        final List<KeyValue> modifiedKeyValues = new ArrayList<>();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
        	
        	connection = ADSConnectionPool.getConnection();
    		String sqlQuery = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getKeyValueConfigUI.metadata");
    		preparedStatement = connection.prepareStatement(sqlQuery);
    		preparedStatement.setInt(1, ApplicationUtil.parseInt(reqkv.getObjectId()));
    		preparedStatement.setInt(2, ApplicationUtil.parseInt(reqkv.getObjectTypeId()));
    		// An empty parent type id is bound as -1.
    		preparedStatement.setInt(3, ApplicationUtil.parseInt(StringUtils.isEmpty(reqkv.getParentObjectTypeId()) ? "-1" : reqkv.getParentObjectTypeId()));
    		preparedStatement.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);
    		preparedStatement.setString(5, AMMObjectTypes.SM_METADATA_ID);
    		preparedStatement.setString(6, AMMObjectTypes.SM_SYSTEM_ID);
    		preparedStatement.setString(7, AMMObjectTypes.SM_ENVIRONMENT_ID);
    		preparedStatement.setFetchSize(1000);
    		resultSet = preparedStatement.executeQuery();
    		final var mappedKeyValues = mapResultSetToKeyValues(resultSet);
    		mappedKeyValues.values().stream().filter(actualKV -> {
                if (reqkv.getVisibility() == 1) {
                    if (!actualKV.isPublished() || actualKV.getVisibility() != 1) {
                        return false;
                    }
                }
                return true;
            }).forEach(modifiedKeyValues::add);
            setMiscellaneousValues(reqkv, modifiedKeyValues, connection);
        }
        catch (Exception exception) {
            logger.error("Exception while fetching the key values in method : getKeyValueConfigUI ", exception);
        }
        finally {
        	ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return sortKeyValuesByLevel(modifiedKeyValues);
    }

	/**
	 * For a published request, keeps only published keys that share a form flag or a grid flag of
	 * 1 with the request. Otherwise every key is kept.
	 */
	public List<KeyValue> getKeyValueConfigUIForBGM(final KeyValue reqkv) {
        final List<KeyValue> modifiedKeyValues = new ArrayList<>();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
        	connection = ADSConnectionPool.getConnection();
    		String sqlQuery = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getKeyValueConfigUI.bgm");

    		preparedStatement =  connection.prepareStatement(sqlQuery);
    		preparedStatement.setInt(1, ApplicationUtil.parseInt(reqkv.getObjectId()));
    		preparedStatement.setInt(2, ApplicationUtil.parseInt(reqkv.getObjectTypeId()));
    		preparedStatement.setInt(3, ApplicationUtil.parseInt(StringUtils.isEmpty(reqkv.getParentObjectTypeId()) ? "-1" : reqkv.getParentObjectTypeId()));
    		preparedStatement.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);
    		preparedStatement.setFetchSize(1000);
    		resultSet = preparedStatement.executeQuery();
    		final var mappedKeyValues = mapResultSetToKeyValues(resultSet);
    		if (reqkv.isPublished()) {
    			mappedKeyValues.values().stream().filter(actualKV -> {
    				if (actualKV.isPublished()) {
    					if ((reqkv.getFormProperty() == 1 && actualKV.getFormProperty() == 1)
    							|| (reqkv.getGridProperty() == 1 && actualKV.getGridProperty() == 1)) {
    						return true;
    					}
    				}
    				return false;
    			}).forEach(modifiedKeyValues::add);
    		} else {
    			modifiedKeyValues.addAll(mappedKeyValues.values());
    		}
            setMiscellaneousValues(reqkv, modifiedKeyValues, connection);
        }
        catch (Exception exception) {
            logger.error("Exception while fetching the key values in method : getKeyValueConfigUI ", exception);
        }
        finally {
        	ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return sortKeyValuesByLevel(modifiedKeyValues);
    }

    public List<KeyValue> getKeyValueConfigUIForMAC(final KeyValue reqkv) {
    	return getKeyValueConfigUIForMAC(reqkv, false, null);
    }

    /**
     * When isInclRequestStatus is true, the caller owns con: it must already be open, and it is
     * neither fetched nor released here. Otherwise a pooled connection is taken and released, and
     * the con argument is ignored.
     */
    public List<KeyValue> getKeyValueConfigUIForMAC(final KeyValue reqkv, boolean isInclRequestStatus, Connection con) {
        
        final List<KeyValue> modifiedKeyValues = new ArrayList<>();
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
        	if(!isInclRequestStatus) con = ADSConnectionPool.getConnection();
        	String sqlQuery = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getKeyValueConfigUI.mac");

    		preparedStatement = con.prepareStatement(sqlQuery); 
    		// The Oracle query and the other query take their placeholders in a different order,
    		// so each branch must change together with its query text. The fetch size is set only
    		// for the non-Oracle branch.
    		if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
    			preparedStatement.setInt(1, ApplicationUtil.parseInt(reqkv.getObjectId()));
	    		preparedStatement.setInt(2, ApplicationUtil.parseInt(reqkv.getParentObjectTypeId()));
	    		preparedStatement.setInt(3, ApplicationUtil.parseInt(StringUtils.isEmpty(reqkv.getParentObjectTypeId()) ? "-1" : reqkv.getParentObjectTypeId()));
	    		preparedStatement.setInt(4, ApplicationUtil.parseInt(reqkv.getObjectId()));
	    		preparedStatement.setInt(5, ApplicationUtil.parseInt(reqkv.getObjectTypeId()));
	    		preparedStatement.setInt(6, ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
    		}else {
    			preparedStatement.setInt(1, ApplicationUtil.parseInt(reqkv.getObjectId()));
	    		preparedStatement.setInt(2, ApplicationUtil.parseInt(reqkv.getObjectTypeId()));
	    		preparedStatement.setInt(3, ApplicationUtil.parseInt(StringUtils.isEmpty(reqkv.getParentObjectTypeId()) ? "-1" : reqkv.getParentObjectTypeId()));
	    		preparedStatement.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);
	    		preparedStatement.setFetchSize(1000);
    		}
    		
    		resultSet = preparedStatement.executeQuery();
			
            final var mappedKeyValues = mapResultSetToKeyValues(resultSet);
            if (reqkv.isPublished()) {
                for (final KeyValue actualKV : mappedKeyValues.values()) {
                    if (!actualKV.isPublished()) {
                        continue;
                    }
                    modifiedKeyValues.add(actualKV);
                }
            }
            else {
                modifiedKeyValues.addAll(mappedKeyValues.values());
            }
            setMiscellaneousValues(reqkv, modifiedKeyValues, con);
        }
        catch (Exception exception) {
            logger.error("Exception while fetching the key values in method : getKeyValueConfigUI ", exception);
        }
        finally {
        	ADSConnectionPool.release(resultSet, preparedStatement);
        	// The connection is released only if it was fetched here.
        	if(!isInclRequestStatus) ADSConnectionPool.release(con);
        }
        return sortKeyValuesByLevel(modifiedKeyValues);
    }

    // Rows are merged by lower-cased key; a later row overrides the values of an earlier one.
    @SneakyThrows
    private Map<String, KeyValue> mapResultSetToKeyValues(final ResultSet resultSet) {
            final Map<String, KeyValue> mappedKeyValues = new HashMap<>();
            while (resultSet.next()) {
                KeyValue actualKV;KeyValue mappedKV;
                final KeyValue keyValue = this.mapKeyValue(resultSet);
                actualKV = keyValue;
                mappedKV = actualKV;
                mappedKV.setFromParent(resultSet.getBoolean("IS_KEY_FROM_PARENT"));
                mappedKV.addUserData("fromParent", String.valueOf(resultSet.getBoolean("IS_KEY_FROM_PARENT")));
                mappedKV.setParentId(ApplicationUtil.parseInteger(resultSet.getString("P_KV_ID")));
               
                // OBJECT_LEVEL only drives the style of rows inherited from a parent (parent id >
                // 0). All other rows get the style for -1.
                mappedKV.setObjectStyle(ApplicationUtil
						.getObjectStyle(mappedKV.getParentId() > 0 ? resultSet.getInt("OBJECT_LEVEL") : -1));
                final AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
                auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
                auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
                auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                mappedKV.setAuditHistory(auditHistory);
                if (!Objects.isNull(resultSet.getString("OPTIONS"))) {
                    mappedKV.setConfigObject(new MasterConfig(resultSet.getInt("MC_ID"), new JSONObject(resultSet.getString("OPTIONS"))));
                }
                // Keys are lower-cased, so keys that differ only in case merge into one entry. A
                // later row replaces the id, the values, visibility, pivot table, fromChild,
                // selected value and last-modified audit fields. The first row keeps its created
                // audit fields, parent id, object style and config object.
                mappedKeyValues.compute(keyValue.getKey().toLowerCase(), (key, kv) -> {
                    if (kv == null) {
                        return keyValue;
                    }
                    kv.setId(keyValue.getId());
                    kv.setValue(keyValue.getValue());
                    kv.setDefaultValue(keyValue.getDefaultValue());
                    kv.setVisibility(keyValue.getVisibility());
                    kv.setPivoTable(keyValue.getPivoTable());
                    kv.setFromChild(keyValue.isFromChild());
                    kv.getAuditHistory().setLastModifiedDate(keyValue.getAuditHistory().getLastModifiedDate(true));
                    kv.getAuditHistory().setLastModifiedBy(keyValue.getAuditHistory().getLastModifiedBy());
                    kv.setSelectedValue(keyValue.getSelectedValue());
                    if (Objects.isNull(kv.getConfigObject())) {
                        kv.addUserData("ToolTip", keyValue.getSelectedValue());
                    }
                    kv.addUserData("keyValueId", String.valueOf(keyValue.getId()));
                   
                    kv.addUserData("valueId",this.escape(keyValue.getValue()));                    
                    kv.addUserData("fromChild", String.valueOf(keyValue.isFromChild()));
                    return kv;
                });
                // A row that comes from a child and not from a parent gets level -1, and
                // sortKeyValuesByLevel puts such rows after all leveled ones.
                if (!keyValue.isFromParent() && keyValue.isFromChild()) {
                    keyValue.setObjectLevel(-1);
                    keyValue.addUserData("objectLevel", "-1");
                }
               
            }
            return mappedKeyValues;
    }

    /**
     * Post-processes the filtered list in place: date formats, user data, RDM values, and then
     * sub- and dependent key-values. allKeyValueIds maps the parent key-value id, or the row's own
     * id when it has no parent, to the row's id. RDM failures are logged and do not stop
     * dependency linking. A dependency failure is logged and ends the method.
     */
    private void setMiscellaneousValues(final KeyValue reqKV, final List<KeyValue> keyvalues, Connection con) {
        final Map<Integer, Integer> allKeyValueIds = new HashMap<>();
        final String customDateFormat = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);
        final ObjectMapper objectMapper = new ObjectMapper();
        
        try {
            for (final KeyValue keyvalue : keyvalues) {
                this.applyDateFormat(keyvalue, customDateFormat);
                if (keyvalue.getParentId() > 0) {
                    allKeyValueIds.put(keyvalue.getParentId(), keyvalue.getId());
                    keyvalue.addUserData("parentId", String.valueOf(keyvalue.getParentId()));
                }
                else {
                    allKeyValueIds.put(keyvalue.getId(), keyvalue.getId());
                }
                
                // A request without a parent type id gives every row "-1".
                keyvalue.setParentObjectTypeId(Optional.ofNullable(reqKV.getParentObjectTypeId()).orElse("-1"));
                keyvalue.addUserData("auditHistory", objectMapper.writeValueAsString(keyvalue.getAuditHistory()));
                if (Objects.isNull(keyvalue.getConfigObject())) {
                    keyvalue.addUserData("ToolTip", keyvalue.getSelectedValue());
                    keyvalue.addUserData("VALUE_OBJ_REF", null);
                }
               
            }
            try {
                keyvalues.stream().filter(kv -> AMMObjectTypes.RDM_OBJECT_VALUE_ID.equals(kv.getValueRefId()))
                        .forEach(kv -> this.processConfigObject(reqKV, allKeyValueIds, con, kv));
            }
            catch (Exception exception) {
                logger.error("Exception in handleRdmKeyValuesForUI: ", exception);
            }
            
            final ObjectMapper dependencyMapper = new ObjectMapper();
            final Map<Integer, List<Map<Integer, Integer>>> dependentKvMap = new HashMap<>();
            try {
                // A sub or dependent key-value is identified by its parent id when inherited and
                // by its own id otherwise. This matches the key used by linkSubKeyValues.
                final List<Integer> parentIds = keyvalues.stream().filter(kv -> this.filterVisibleKeyValue(kv)).map(kv -> (kv.getParentId() > 0) ? kv.getParentId() : kv.getId()).distinct().collect(Collectors.toList());
                if (!parentIds.isEmpty()) {
                    this.linkSubKeyValues(parentIds, keyvalues, dependentKvMap, con);
                    setDependentKvIds(keyvalues, dependentKvMap, dependencyMapper);
                }
                keyvalues.stream().filter(kv -> this.filterVisibleKeyValueAlt(kv)).forEach(kv -> this.sortAndAddComboValues(kv));
            }
            catch (Exception exception) {
                logger.error("Exception occurred in handleSubAndDependenciesForUI. KeyValue size: ", exception);
                return;
            }
        }
        catch (Exception exception) {
            logger.error("Unexpected error in setMiscellaneousValuesToList", exception);
        }
    }

    private void applyDateFormat(final KeyValue keyvalue, final String customDateFormat) {
        // Reformats only DATEPICKER values that are non-empty, whose pattern differs from the
        // configured Java date format, and that do not reference RDM object values.
        if (keyvalue.getUIType().equals(ExtendedProperty.UIType.DATEPICKER) && !customDateFormat.equals(keyvalue.getRegularExpression()) && !ApplicationUtil.isNullOrEmpty(keyvalue.getValue(), true) && (ApplicationUtil.isNullOrEmpty(keyvalue.getValueRefId(), true) || !keyvalue.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID))) {
            keyvalue.setValue(this.getCurrentDateFormat(keyvalue.getValue(), keyvalue.getRegularExpression()));
        }
    }

    private void linkSubKeyValues(final List<Integer> kvObjIds, final List<KeyValue> keyvalues, final Map<Integer, List<Map<Integer, Integer>>> dependentKvMap, Connection con) {
        
        final List<KeyValue> subKeyValues = this.getSubKeyValuesByKvIds(kvObjIds, con);
        
        // Every row must resolve to a distinct id; Collectors.toMap throws IllegalStateException
        // on a duplicate key. The caller logs that and skips the remaining dependency work.
        final Map<Integer, KeyValue> kvMapifiedKvList = keyvalues.stream().collect(Collectors.toMap(actualKV -> (actualKV.getParentId() > 0) ? actualKV.getParentId() : actualKV.getId(), actualKV -> actualKV));
        
        for (final KeyValue subKV : subKeyValues) {
            final KeyValue actualKV2 = kvMapifiedKvList.get(ApplicationUtil.parseInt(subKV.getObjectId()));
            if (actualKV2 != null) {
            	KeyValue actualKV3;
                KeyValue mappedKV;
            	// For a "#DEPENDENCY_KEY" sub row, the value holds the id of the key-value
            	// depended on. For example, a sub row with objectId 10 and value 20, matched to a
            	// row with id 15, adds {10=15} to dependentKvMap under 20. The dependent copy gets
            	// an empty dependency list, so dependencies are not nested further.
            	if ("#DEPENDENCY_KEY".equals((actualKV3 = subKV).getKey())) {
                    dependentKvMap.computeIfAbsent(ApplicationUtil.parseInt(actualKV3.getValue()), list -> new ArrayList<>()).add(Map.of(ApplicationUtil.parseInt(actualKV3.getObjectId()), (mappedKV = actualKV2).getId()));
                    final KeyValue actualKV4 = kvMapifiedKvList.get(ApplicationUtil.parseInt(actualKV3.getValue()));
                    if (actualKV4 != null) {
                        final var dependentKV = new KeyValue();
                        BeanUtils.copyProperties(actualKV4, dependentKV);
                        dependentKV.setDependencies(new ArrayList<>());
                        mappedKV.getDependencies().add(dependentKV);
                    }
                }
                else {
                    (mappedKV = actualKV3).setConsolidated(true);
                    // Any other sub row becomes a consolidated child whose parent key is "/" plus
                    // the owner's key.
                    subKV.setParentKey("/" + actualKV2.getKey());
                    actualKV2.addKeyValue(mappedKV);
                }
            }
        }
    }

    @SneakyThrows
    private static void setDependentKvIds(final List<KeyValue> keyvalues, final Map<Integer, List<Map<Integer, Integer>>> dependentKvMap, final ObjectMapper objectMapper) {
        for (final Map.Entry<Integer, List<Map<Integer, Integer>>> map : dependentKvMap.entrySet()) {
            for (final KeyValue keyvalue : keyvalues) {
                // A row matches when its own id equals the dependency target, or when it is
                // inherited from a parent whose id equals the target.
                if (keyvalue.getId() != map.getKey() && (keyvalue.getParentId() <= 0 || !keyvalue.isFromParent() || keyvalue.getParentId() != map.getKey())) {
                    continue;
                }
                keyvalue.addUserData("dependentKvIds", objectMapper.writeValueAsString(map.getValue()));
            }
        }
    }

    /**
     * Rows with level >= 0 come first, ordered by level and then by order. Rows with a negative
     * level follow, ordered by order alone. For example, levels 2, 0, -1 come out as 0, 2, -1. If
     * sorting fails, the input list is returned unchanged.
     */
    private static List<KeyValue> sortKeyValuesByLevel(final List<KeyValue> ogKeyvValues) {
        final List<KeyValue> sortedKeyvValues = new ArrayList<>();
        try {
            final List<KeyValue> leveledKeyvValues = ogKeyvValues.stream().filter(keyValue -> {
                if (keyValue.getObjectLevel() >= 0) {
                    return true;
                }
                else {
                    return false;
                }
            }).sorted(Comparator.comparing(KeyValue::getObjectLevel).thenComparing(ExtendedProperty::getOrder)).collect(Collectors.toList());
            final List<KeyValue> unLeveledKeyvValues = ogKeyvValues.stream().filter(keyValue -> {
                if (keyValue.getObjectLevel() < 0) {
                    return true;
                }
                else {
                    return false;
                }
            }).sorted(Comparator.comparing(ExtendedProperty::getOrder)).collect(Collectors.toList());
            sortedKeyvValues.addAll(leveledKeyvValues);
            sortedKeyvValues.addAll(unLeveledKeyvValues);
            return sortedKeyvValues;
        }
        catch (Exception exception) {
            logger.error("Error sorting KeyValue elements by level and orderin method sortKVElementsOnLevelOrder: ", exception);
            return ogKeyvValues;
        }
    }

	public RequestStatus deleteEnvironmentKeyValuesByObjId(List<Integer> isPublishedKeyValueIdsList, String envId, Connection con, boolean isInclRequestStatus) {
		RequestStatus rs = new RequestStatus(false);
		PreparedStatement statement = null;
		try {
			// A caller-supplied connection is used only when the caller asks for it and it is not
			// null. Otherwise one is taken here and released in finally.
			if(!isInclRequestStatus || con == null) {
				isInclRequestStatus = false;
				con = ADSConnectionPool.getConnection();
			}
			// The id list is bound as one comma-separated string: [1, 2, 3] becomes "1,2,3", and
			// an empty list becomes "".
			String objectIds = isPublishedKeyValueIdsList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
			statement = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.deletekeyvaluesbyobjid");
			statement.setString(1, objectIds);
			statement.setString(2, envId);
			int result = statement.executeUpdate();
			// Deleting zero rows still counts as success. Only an SQLException reports failure.
			if (result >= 0) {
				rs.setRequestSuccess(true);
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured in deleteEnvironmentKeyValuesByObjId", exception);
			rs.setStatusMessage("EXCEPTION");
			return rs;
		}finally {
			ADSConnectionPool.release(null, statement);
			if(!isInclRequestStatus)ADSConnectionPool.release(con);
		}
		return rs;
	}

	/**
	 * Copies local key-values from source objects to target objects. mapSeqMapForExndProp maps
	 * source id to target id. For example, {5=9} copies the values of object 5 onto object 9.
	 * Values of sources without an entry in the map are dropped. The target objects' existing
	 * key-values are deleted before the copies are inserted.
	 */
	public void insertMapSpecKeyValueBulk(Map<Integer, Integer> mapSeqMapForExndProp, String objectTypeId, UserDetails userInfo) {
		List<KeyValue> parsedFieldValues = getLocalKeyValuesWithDependencies(mapSeqMapForExndProp.keySet().stream().collect(Collectors.toList()), objectTypeId, null);
		if (!parsedFieldValues.isEmpty()) {
			Map<String, List<KeyValue>> colMappedByColId = 	parsedFieldValues.parallelStream().collect(Collectors.groupingBy(value -> value.getObjectId(), Collectors.toList()));
			// Object ids are strings here and are looked up with Integer.valueOf. If two sources
			// map to the same target, toMap throws IllegalStateException.
			colMappedByColId = colMappedByColId.entrySet().stream().filter(value -> mapSeqMapForExndProp.containsKey(Integer.valueOf(value.getKey()))).collect(Collectors.toMap(value -> String.valueOf(mapSeqMapForExndProp.get(Integer.valueOf(value.getKey()))), value -> value.getValue()));
			deleteKeyValues(colMappedByColId.keySet().stream().map(Integer::parseInt).collect(Collectors.toList()), objectTypeId, null,false);
			KeyValueManager kvManager = new KeyValueManager(userInfo);
			List<KeyValue> keyValues = new ArrayList<>();
			colMappedByColId.entrySet().stream().flatMap(entry -> entry.getValue().stream().map( kv -> { kv.setObjectId(String.valueOf(entry.getKey())); 
																												// Id 0 makes each copy, and each of its copied sub
																												// key-values, insert as a new row rather than update
																												// the source row.
																												kv.setId(0); 
																												// Sub key-values are carried over as a fresh list
																												// only for values without a master config.
																												if(kv.getMasterConfig() == null && kv.getKeyValues() != null && !kv.getKeyValues().isEmpty()) {
																													List<KeyValue> subKvs = new ArrayList<>(kv.getKeyValues());
																													subKvs.forEach(skv -> skv.setId(0));
																													kv.setSubKeyValues(subKvs);
																												}
																												return kv;
																									})).forEach(keyValues::add);
			
			
			kvManager.insertKeyValuesOnVersionLocal(keyValues,0,0);
		}
	}


    private static final Logger LOG = LogManager.getLogger(KeyValueDao.class);

    private static final String[] XML_ESCAPED_ENTITIES = {"&amp;", "&lt;", "&gt;", "&quot;", "&apos;"};

    public HashMap<Integer, List<KeyValue>> exportBGMKeyValuesWithConfig(int configObjectId, int configObjectTypeId, int objectTypeId, List<Integer> objectIds, Connection con) {

        List<KeyValue> BGMKeyValues = new ArrayList<>();
        HashMap<Integer, List<KeyValue>> returnObject = new HashMap<>();
       if (objectIds.isEmpty()) {
           return returnObject;
       }

        if(configObjectTypeId> 0) {
            BGMKeyValues = getGlobalBGMKeyValues(configObjectId, configObjectTypeId, objectTypeId, con);
        }

        List<KeyValue> localBGMKeyValues = getLocalBGMKeyValues(objectTypeId, objectIds, con);

        // Local rows are grouped by their String object id, so the lookup below must use
        // String.valueOf(objectId) and not the Integer.
        Map<String, List<KeyValue>> localBGMKeyValuesMap = localBGMKeyValues.parallelStream().collect(Collectors.groupingBy(ExtendedProperty::getObjectId, Collectors.toList()));
        for (Integer objectId : objectIds) {
            List<KeyValue> localKeyValues = localBGMKeyValuesMap.getOrDefault(String.valueOf(objectId), Collections.emptyList());
            // An object gets a map entry only when global key values exist. With
            // configObjectTypeId <= 0 the global list stays empty, so the result is an empty map
            // even if local rows were found.
            if (!BGMKeyValues.isEmpty()) {
                List<KeyValue> finalQuantityDetailsList = localKeyValues;
                // The collect keeps the level order from sortKeyValuesByLevel even though the
                // stream is parallel.
                List<KeyValue> processedQuantityDetails = BGMKeyValues.parallelStream()
                    .map(quantityDetail -> {
                        KeyValue newObj = new KeyValue();
                        // Each object gets its own shallow copy of the global key value, so
                        // setting a local override never changes the shared global list used for
                        // the next object.
                        BeanUtils.copyProperties(quantityDetail, newObj);
                        
                        // The local value replaces the global one when the keys match ignoring
                        // case; the first matching local row wins.
                        finalQuantityDetailsList.stream()
                            .filter(localItem -> 
                                localItem.getKey().equalsIgnoreCase(quantityDetail.getKey()))
                            .findFirst()
                            .ifPresent(localItem -> 
                                newObj.setValue(localItem.getValue()));
                        
                        return newObj;
                    })
                    .collect(Collectors.toList());
                
                returnObject.put(objectId, processedQuantityDetails != null ? processedQuantityDetails: new ArrayList<>());
            }
        }
        return returnObject;
    }

    public List<KeyValue> getGlobalBGMKeyValues(int configObjectId, int configObjectTypeId, int objectTypeId, Connection con) {

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<KeyValue> keyValues = new ArrayList<>();
        boolean isRelease = false;

        try {
            // A null connection means this method borrows one from the pool and also releases it.
            // A connection passed in by the caller is left open.
            if (con == null) {
                isRelease = true;
                con = ADSConnectionPool.getConnection();
            }

            String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getKeyValueConfigUI.bgm");
            // Both queries must take the same four parameters in this order. On Oracle
            // %PREDICATES% becomes 1=1, so it adds no filter.
            if ( ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getadslocalkeyvalues");
                query = query.replaceFirst("%PREDICATES%", "1=1");
            }
            ps = con.prepareStatement(query);

            ps.setInt(1, configObjectId);
            ps.setInt(2, configObjectTypeId);
            ps.setInt(3, objectTypeId);
            ps.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);

            ps.setFetchSize(1000);
            rs = ps.executeQuery();
            while (rs.next()) {
                keyValues.add(mapKeyValue(rs, true));
            }

            // Unpublished rows are dropped here in Java, while the local query filters them in
            // SQL.
            keyValues = keyValues.stream()
                    .filter(KeyValue::isPublished)
                    .collect(Collectors.toList());

            setMiscellaneousValues(keyValues);

       } catch (SQLException se) {
            LOG.error("Exception while fetching the key values in method : getGlobalBGMKeyValues ", se);
        } finally {
            ADSConnectionPool.release(rs, ps, isRelease ? con : null);
        }
       // On a SQLException the rows read so far are still sorted and returned.
       return sortKeyValuesByLevel(keyValues);

    }

    public List<KeyValue> getLocalBGMKeyValues(int objectTypeId, List<Integer> objectIds, Connection con) {

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<KeyValue> keyValues = new ArrayList<>();
        boolean isRelease = false;

        try {
            if (con == null) {
                isRelease = true;
                con = ADSConnectionPool.getConnection();
            }

            String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getLocalOrGlobalOverRideKeyValues");
            StringBuilder predicates = new StringBuilder();
            if (predicates.length() != 0) {
                predicates.append(" AND ");
            }
            predicates.append("KV.ISPUBLISHED = 1");
            ps = con.prepareStatement(query.replaceFirst("%PREDICATES%", predicates.toString()));
            int batchSize = 1000;
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                batchSize = 400;
            }
            // Ids are bound as one comma-joined string per batch: 2500 ids run as 1000+1000+500,
            // or on Oracle as six batches of 400 plus one of 100. Rows from every batch are added
            // to one list.
            List<List<Integer>> partitions = Lists.partition(objectIds, batchSize);
            for (List<Integer> partition : partitions) {
                ps.setString(1, AMMObjectTypes.ADS_KEY_VALUE_ID);
                ps.setString(2, StringUtils.join(partition, ","));
                ps.setInt(3, objectTypeId);
                ps.setFetchSize(1000);
                // Re-executing the same statement closes its previous ResultSet, so only the last
                // one is left for the finally block to release.
                rs = ps.executeQuery();
                while (rs.next()) {
                    keyValues.add(mapKeyValue(rs, true));
                }
            }
            setMiscellaneousValues(keyValues);
        } catch (SQLException se) {
            LOG.error("Exception while fetching the key values in method : getLocalBGMKeyValues ", se);
        } finally {
            ADSConnectionPool.release(rs, ps, isRelease ? con : null);
        }

        return keyValues;
    }

    private void setMiscellaneousValues(List<KeyValue> keyValues) {

        String dateFormat = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);
        try {
            keyValues.forEach(keyValue -> {
               applyDateFormat(keyValue, dateFormat);
            });

            // Using for referenced code list value map
            try {
                List<String> codeListKeys = keyValues.stream()
                        .filter(e -> AMMObjectTypes.RDM_OBJECT_VALUE_ID.equals(e.getValueRefId()))
                        .map(ExtendedProperty::getValue)
                        .filter(value -> {
                            return value != null && !value.isEmpty();
                        })
                        .flatMap(e -> Arrays.stream(e.split("\n")))
                        .collect(Collectors.toList());

                Map<String, String> codeListReferencedValues = getReferencedValues(codeListKeys);

                keyValues.stream().filter(e -> AMMObjectTypes.RDM_OBJECT_VALUE_ID.equals(e.getValueRefId())).forEach(codelistkv -> {
                    List<String> values = Optional.ofNullable(codelistkv.getValue())
                            .filter(value -> {
                                return !value.isEmpty();
                            })
                            .map(val -> Arrays.asList(val.split("\n")))
                            .orElse(Collections.emptyList());
                    // Ids with no referenced value are dropped, and a null or empty value becomes
                    // "". With "12\n15" and only 12 resolved, the result is the single value for
                    // 12.
                    codelistkv.setValue(values.stream().map(codeListReferencedValues::get)
                            .filter(Objects::nonNull).collect(Collectors.joining("\n")));
                });
            } catch (Exception e) {
                LOG.error("Exception in handleRdmKeyValuesForBGM: ",e);
            }

        } catch (Exception e) {
            LOG.error("Unexpected error in setMiscellaneousValuesToList", e);
        }
    }

/* Sort and add combo values for key values */
    private void sortAndAddComboValues(KeyValue keyValue) {
        // Sorts the children in place by order, and stores combo values only when there are any.
        Collections.sort(keyValue.getKeyValues(), Comparator.comparing(KeyValue::getOrder));
        JSONArray combovalues = buildComboJson(keyValue, keyValue.getKeyValues(), false);
        if (combovalues.length() > 0) {
            keyValue.addUserData("combovalues", combovalues.toString());
        }
    }

	/* Skips single value components that have no config object */
    private boolean filterVisibleKeyValue(KeyValue kv) {
        // Single value components without a config object are hidden, and all others are kept.
        if (kv.getConfigObject() == null && isSingleValueComponent(kv.getUIType())) {
            return false;
        }
        return true;
    }

    /* Skips single value components that have no config object */
    private boolean filterVisibleKeyValueAlt(KeyValue kv) {
        if (kv.getConfigObject() == null && isSingleValueComponent(kv.getUIType())) {
            return false;
        }
        return true;
    }

/* This method is to copy masterconfig id value */
    private void copyMasterConfigId(MasterConfig config, Map<Integer, Integer> kvIds, KeyValue next) {
        config.setId(kvIds.get(next.getId()));
        remapMasterConfigIds(config, kvIds);
    }

	/* This method is to process the configobject value */
    private void processConfigObject(KeyValue keyValue, Map<Integer, Integer> kvMap, Connection con, KeyValue kv) {
        boolean isSingleValueComponent = isSingleValueComponent(kv.getUIType());
        MasterConfig config = kv.getConfigObject();
        if (!Objects.isNull(config)) {
            config.setObjectId(kv.getId());
            config.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
            // Single value components are not loaded on startup, and every other component is.
            config.setLoadOnStartup(!isSingleValueComponent);
            // A key value that inherits from its parent rebinds the config to the parent's id. Its
            // config id is then overwritten by the mapped id of each dependency found in kvMap, so
            // the last match wins.
            if (kv.getParentId() > 0 && kv.isFromParent()) {
                List<KeyValue> alldependencyKeyValues = getDependencyKeyValues(Collections.singletonList(kv.getParentId()), con, true);

                config.setObjectId(kv.getParentId());
                config.setId(kv.getId());

                // Only dependencies present in kvMap are used, so copyMasterConfigId never reads a
                // missing mapping.
                alldependencyKeyValues.stream()
                        .filter(v -> kvMap.containsKey(v.getId()))
                        .forEach(v -> copyMasterConfigId(config, kvMap, v));
            }
            kv.addUserData("VALUE_OBJ_REF", AMMObjectTypes.RDM_OBJECT_VALUE_ID);
            MasterConfigDetails mcd = this.getData(config, isSingleValueComponent);
            kv.setMasterConfig(mcd);
            if (mcd.getRequestStatus().isRequestSuccess()) {
                List<KeyValue> values = mcd.getFormatedValues();
                if (isSingleValueComponent) {
                    String val = kv.getValue();
                    // A stored value is resolved by reference. With no stored value, the last
                    // formatted value's key becomes the value.
                    if (!ApplicationUtil.isNullOrEmpty(val)) {
                        kv.setValue(getReferencedValue(val));
                    } else if (!values.isEmpty()) {
                        KeyValue lastLevelKv = values.get(values.size() - 1);
                        lastLevelKv.setParentKey("/" + kv.getKey());
                        kv.setValue(lastLevelKv.getKey());
                    }
                    // Once the single value is resolved, the master config rows, formatted values
                    // and columns are cleared, so only the value is carried.
                    kv.getMasterConfig().getData().clear();
                    kv.getMasterConfig().getFormatedValues().clear();
                    kv.getMasterConfig().getColumns().clear();
                    kv.setFormatRefValues(false);
                } else {
                    StringBuilder keyBuilder = new StringBuilder();
                    // A null value matches nothing, so the tooltip and any non-HTML value end up
                    // "".
                    List<String> kValues = kv.getValue() != null ? Arrays.asList(kv.getValue().split("\n")) : Collections.emptyList();
                    // Matched keys are joined in the order of the formatted values, not the order
                    // of the stored values.
                    values.forEach(v -> {
                        if (kValues.contains(v.getValue())) {
                            if (keyBuilder.length() > 0) {
                                keyBuilder.append("\n");
                            }
                            keyBuilder.append(v.getKey());
                        }
                        v.setParentKey("/" + kv.getKey());
                        if (!keyValue.isHtml()) {
                            v.setValue(v.getKey());
                        }
                    });
                    if (!keyValue.isHtml()) {
                        kv.setValue(keyBuilder.toString());
                    }
                    kv.addUserData("ToolTip", keyBuilder.toString());
                    kv.setKeyValues(values);
                }
            }
        }
        // Combo JSON is built even when there is no config object. It is stored only when it is
        // non-empty.
        JSONArray combovalues = buildComboJson(kv, kv.getKeyValues(), false);
        if (combovalues.length() > 0) {
            kv.addUserData("combovalues", combovalues.toString());
        }
    }

	/* This method is to add combo values for entry */
    private void addComboValuesForEntry(Map.Entry<Integer, KeyValue> entry) {
        List<KeyValue> keyValues = entry.getValue().getKeyValues();
        entry.getValue().getUserData().put("VALUE_OBJ_REF", entry.getValue().getValueRefId());
        // Counts as single value when the reference id parses above 0 and the key value is not
        // loaded on startup.
        boolean isSingleValueComponent = ApplicationUtil.parseInt(entry.getValue().getValueRefId()) > 0 && entry.getValue().getLoadonStartup() != 1;
        JSONArray combovalues = buildComboJson(entry.getValue(), keyValues, isSingleValueComponent);
        if (combovalues.length() > 0) {
            entry.getValue().addUserData("combovalues", combovalues.toString());
        }
    }

	/* Adds a default option to radio, list and combo box key values that have no options */
    private void processRadioValue(KeyValue keyValue, List<KeyValue> kvRxcpro, List<String> kvIdsRxcro, KeyValue kv) {
        // Applies only in HTML mode, to a radio, list or combo box that has a non-empty value but
        // no options.
        if ((kv.getUIType() == ExtendedProperty.UIType.RADIO || kv.getUIType() == ExtendedProperty.UIType.LIST || kv.getUIType() == ExtendedProperty.UIType.COMBOBOX) && kv.getKeyValues().isEmpty() && !Objects.isNull(kv.getValue()) && !"".equals(kv.getValue()) && keyValue.isHtml()) {
            KeyValue rxcpro = new KeyValue();
            // A blank or whitespace-only default counts as absent, and the key is used in its
            // place.
            String defaultValue = Objects.isNull(kv.getDefaultValue()) || kv.getDefaultValue().trim().isEmpty() ? null : kv.getDefaultValue();
            String value = Objects.isNull(defaultValue) ? kv.getKey() : defaultValue;
            rxcpro.setKey(value);
            rxcpro.setValue(value);
            rxcpro.setDefaultValue(value);
            kv.setDefaultValue(value);
            // A referenced key value that is not loaded on startup, has no default and no ref
            // formatting gets an empty option instead of one keyed by its own key.
            if (ApplicationUtil.parseInt(kv.getValueRefId()) > 0 && kv.getLoadonStartup() == 0 && Objects.isNull(defaultValue) && !kv.isFormatRefValues()) {
                rxcpro = new KeyValue();
            }
            if (kv.isFormatRefValues() && kv.getKeyValues().isEmpty()) {
                rxcpro = new KeyValue();
                appendOptionHtml(kv, rxcpro, kv.getKeyValues(),keyValue.isHtmlDisabled());
            } else if (kv.isFormatRefValues()) {
                appendOptionHtml(kv, rxcpro, kv.getKeyValues(),keyValue.isHtmlDisabled());
            }
            // Only referenced key values whose option value parses above 0 are queued for lookup.
            // The id is added after collectKeyValueRefs runs.
            if (ApplicationUtil.parseInt(kv.getValueRefId()) > 0 && ApplicationUtil.parseInt(value) > 0) {
                kvRxcpro.add(rxcpro);
                collectKeyValueRefs(kv, kvRxcpro, kvIdsRxcro);
                kvIdsRxcro.add(String.valueOf(ApplicationUtil.parseInt(value)));
            }
            // The option is always added, so a second call finds the option list non-empty and
            // adds nothing.
            kv.addKeyValue(rxcpro);
        }
    }

	/* This method is to attach child key values into parent key values */
    private void attachChildKeyValue(Map<Integer, KeyValue> kvMap, KeyValue keyValue, KeyValue kv) {
        // The parent is looked up by the child's object id, so parents must be in kvMap before
        // children are attached.
        KeyValue pKeyValue = kvMap.get(Integer.valueOf(kv.getObjectId()));
        List<KeyValue> kvChildKeyValue = pKeyValue.getKeyValues();
        if (kvChildKeyValue == null) {
            kvChildKeyValue = new ArrayList<>();
        }
        Boolean disableUiHtml = keyValue.isHtmlDisabled();
       
        applySelectedValue(pKeyValue, kv);
        
        // The child path extends the parent's path: a parent "A" with parent key "/R" gives
        // "/R/A".
        kv.setParentKey(pKeyValue.getParentKey() + "/" + pKeyValue.getKey());
        kvChildKeyValue.add(kv);
        pKeyValue.setKeyValues(kvChildKeyValue);

    }

	/* Attaches consolidated child key values and records the dependencies given by #DEPENDENCY_KEY entries */
    private void routeDependencyKeyValue(Map<Integer, KeyValue> kvMap, KeyValue keyValue, Map<Integer, KeyValue> kvRxcpro, Map<Integer, List<KeyValue>> dependencyMap, List<KeyValue> kvs, Map<Integer, List<HashMap<Integer, Integer>>> dpdecnyObject, KeyValue kv) {
        KeyValue pKeyValue = kvMap.get(Integer.valueOf(kv.getObjectId()));
        List<KeyValue> kvChildKeyValue = pKeyValue.getKeyValues();
        if (kvChildKeyValue == null) {
            kvChildKeyValue = new ArrayList<>();
        }
        // The option HTML is appended before the child joins the list, so appendOptionHtml sees
        // only the earlier siblings.
        if (!"#DEPENDENCY_KEY".equals(kv.getKey()) && pKeyValue.isConsolidated() && pKeyValue.getUIType() != null && keyValue.isHtml()) {
            appendOptionHtml(pKeyValue, kv, kvChildKeyValue,keyValue.isHtmlDisabled());
            // Consolidated children get a one-level path under the parent, unlike
            // attachChildKeyValue.
            kv.setParentKey("/" + pKeyValue.getKey());
            kvChildKeyValue.add(kv);
            if (kv.getUIType() == ExtendedProperty.UIType.RADIO || kv.getUIType() == ExtendedProperty.UIType.LIST || kv.getUIType() == ExtendedProperty.UIType.COMBOBOX) {
                kvRxcpro.put(kv.getId(), kv);
            }
            pKeyValue.setKeyValues(kvChildKeyValue);
        } else {
            // A #DEPENDENCY_KEY row's value holds the id of the key value it depends on. Entries
            // are appended on every call with no check for duplicates.
            if ("#DEPENDENCY_KEY".equals(kv.getKey())) {
                int dpKey = ApplicationUtil.parseInt(kv.getValue());
                int dpobjectid = ApplicationUtil.parseInt(kv.getObjectId());
                List<KeyValue> objectdependencyKeyValues = dependencyMap.get(dpobjectid);
                // A new object id still gets a list, which is left empty when no key value in kvs
                // has the referenced id.
                if (Objects.isNull(objectdependencyKeyValues)) {
                    objectdependencyKeyValues = new ArrayList<>();
                    KeyValue depcies = null;
                    if (!Objects.isNull((depcies = kvs.stream().filter(depobj -> {
                        if (depobj.getId() == ApplicationUtil.parseInt(kv.getValue())) {
                            return true;
                        }
                        return false;
                    }).findFirst().orElse(null)))) {
                        KeyValue tempKv = new KeyValue();
                        // The copy gets its own empty dependencies list, so it does not share the
                        // source's nested list through the shallow copy.
                        BeanUtils.copyProperties(depcies, tempKv);
                        tempKv.setDependencies(new ArrayList<>());
                        objectdependencyKeyValues.add(tempKv);
                    }
                    dependencyMap.put(dpobjectid, objectdependencyKeyValues);
                } else {
                    KeyValue depcies = null;
                    if (!Objects.isNull((depcies = kvs.stream().filter(depobj -> {
                        if (depobj.getId() == ApplicationUtil.parseInt(kv.getValue())) {
                            return true;
                        }
                        return false;
                    }).findFirst().orElse(null)))) {
                        KeyValue tempKv = new KeyValue();
                        BeanUtils.copyProperties(depcies, tempKv);
                        tempKv.setDependencies(new ArrayList<>());
                        objectdependencyKeyValues.add(tempKv);
                    }
                }

                // Maps the depended-on id to {dependency object id -> parent key value id}, one
                // map per occurrence.
                List<HashMap<Integer, Integer>> depkeys = dpdecnyObject.get(dpKey);
                if (Objects.isNull(depkeys)) {
                    depkeys = new ArrayList<>();

                    HashMap<Integer, Integer> dObj = new HashMap<>();
                    dObj.put(dpobjectid, pKeyValue.getId());
                    depkeys.add(dObj);

                    dpdecnyObject.put(dpKey, depkeys);
                } else {
                    HashMap<Integer, Integer> dObj = new HashMap<>();
                    dObj.put(dpobjectid, pKeyValue.getId());
                    depkeys.add(dObj);
                }
            } else if (!"#DEPENDENCY_KEY".equals(kv.getKey()) && pKeyValue.isConsolidated() && pKeyValue.getUIType() != null && !keyValue.isHtml()) {
                kv.setParentKey("/" + pKeyValue.getKey());
                kvChildKeyValue.add(kv);
                if (kv.getUIType() == ExtendedProperty.UIType.RADIO || kv.getUIType() == ExtendedProperty.UIType.LIST || kv.getUIType() == ExtendedProperty.UIType.COMBOBOX) {
                    kvRxcpro.put(kv.getId(), kv);
                }
                pKeyValue.setKeyValues(kvChildKeyValue);
            }
        }
    }

	/*This method is to add combo values for entry */
    private void addComboValuesForEntryAlt(Map.Entry<Integer, KeyValue> entry) {
        List<KeyValue> keyValues = entry.getValue().getKeyValues();
        entry.getValue().getUserData().put("VALUE_OBJ_REF", entry.getValue().getValueRefId());
        boolean isSingleValueComponent = ApplicationUtil.parseInt(entry.getValue().getValueRefId()) > 0 && entry.getValue().getLoadonStartup() != 1;
        JSONArray combovalues = buildComboJson(entry.getValue(), keyValues, isSingleValueComponent);
        if (combovalues.length() > 0) {
            entry.getValue().addUserData("combovalues", combovalues.toString());
        }
    }

	/* Adds a default option to radio, list and combo box key values that have no options */
    private void processRadioValueSimple(KeyValue keyValue, List<KeyValue> kvRxcpro, List<String> kvIdsRxcro, KeyValue kv) {
        // Same rules as processRadioValue, except the selected value is applied instead of
        // building option HTML.
        if ((kv.getUIType() == ExtendedProperty.UIType.RADIO || kv.getUIType() == ExtendedProperty.UIType.LIST || kv.getUIType() == ExtendedProperty.UIType.COMBOBOX) && kv.getKeyValues().isEmpty() && !Objects.isNull(kv.getValue()) && !"".equals(kv.getValue()) && keyValue.isHtml()) {
            KeyValue rxcpro = new KeyValue();
            String defaultValue = Objects.isNull(kv.getDefaultValue()) || kv.getDefaultValue().trim().isEmpty() ? null : kv.getDefaultValue();
            String value = Objects.isNull(defaultValue) ? kv.getKey() : defaultValue;
            rxcpro.setKey(value);
            rxcpro.setValue(value);
            rxcpro.setDefaultValue(value);
            kv.setDefaultValue(value);
            if (ApplicationUtil.parseInt(kv.getValueRefId()) > 0 && kv.getLoadonStartup() == 0 && Objects.isNull(defaultValue) && !kv.isFormatRefValues()) {
                rxcpro = new KeyValue();
            }
            if (kv.isFormatRefValues() && kv.getKeyValues().isEmpty()) {
                rxcpro = new KeyValue();
                kv.getKeyValues();
                keyValue.isHtmlDisabled();
                applySelectedValue(kv, rxcpro);
            } else if (kv.isFormatRefValues()) {
                kv.getKeyValues();
                keyValue.isHtmlDisabled();
                applySelectedValue(kv, rxcpro);
            }
            if (ApplicationUtil.parseInt(kv.getValueRefId()) > 0&&  ApplicationUtil.parseInt(value) > 0) {
                kvRxcpro.add(rxcpro);
                collectKeyValueRefs(kv, kvRxcpro, kvIdsRxcro);
                kvIdsRxcro.add(String.valueOf(ApplicationUtil.parseInt(value)));
            }
            kv.addKeyValue(rxcpro);
        }
    }

	/*This method is to attach the child values into parent values*/
    private void attachChildKeyValueSimple(Map<Integer, KeyValue> kvMap, KeyValue keyValue, KeyValue kv) {
        KeyValue pKeyValue = kvMap.get(Integer.valueOf(kv.getObjectId()));
        List<KeyValue> kvChildKeyValue = pKeyValue.getKeyValues();
        if (kvChildKeyValue == null) {
            kvChildKeyValue = new ArrayList<>();
        }
        Boolean disableUiHtml = keyValue.isHtmlDisabled();

        applySelectedValue(pKeyValue, kv);

        kv.setParentKey(pKeyValue.getParentKey() + "/" + pKeyValue.getKey());
        kvChildKeyValue.add(kv);
        pKeyValue.setKeyValues(kvChildKeyValue);
    }


  /**
   * Places one child record under the parent found in keyValueMap by the child's object id. A
   * "#DEPENDENCY_KEY" row is never added to the parent's children; it only fills the two
   * dependency maps. Other rows are attached only when the parent is consolidated and has a UI
   * type; otherwise nothing changes.
   */
  private void attachChildKeyValue(Map keyValueMap, final KeyValue keyValueConfig, Map dropDownValues, Map<Integer, List<KeyValue>> dependencies, List<KeyValue> kvAll, Map<Integer, List<HashMap<Integer, Integer>>> dependable, KeyValue kvChild) {
    KeyValue kvParent = (KeyValue) keyValueMap.get(Integer.valueOf(kvChild.getObjectId()));
    List<KeyValue> childs = kvParent.getKeyValues();
    if(childs == null) {
      childs  = new ArrayList<>();
    }
    if("#DEPENDENCY_KEY".equals(kvChild.getKey())) {
      int valueId = ApplicationUtil.parseInt(kvChild.getValue());
      int objectId = ApplicationUtil.parseInt(kvChild.getObjectId());
      List<KeyValue> dependablesLsit = dependencies.get(objectId);
      if(Objects.isNull(dependablesLsit)) {
        dependablesLsit = new ArrayList<KeyValue>();
        // The dependency row's value holds the target record id. Match by id first; if none
        // matches, take the first record whose parent id equals that value and which is flagged
        // both from-parent and from-child.
        KeyValue dependableKeyValue = kvAll.stream().filter(kv -> {
          if (kv.getId() == ApplicationUtil.parseInt(kvChild.getValue())) {
            return true;
          }
          return false;
        }).findFirst().orElse(null);
        if(Objects.isNull(dependableKeyValue)) {
          dependableKeyValue = kvAll.stream().filter(kv -> {
            if (kv.getParentId() == ApplicationUtil.parseInt(kvChild.getValue()) && kv.isFromParent() && kv.isFromChild()) {
              return true;
            }
            return false;
          }).findFirst().orElse(null);
        }
        if(!Objects.isNull(dependableKeyValue)) {
          // A copy with its own empty dependency list is stored, so the entry does not share that
          // list with the record in kvAll.
          KeyValue dependableKeyValue2 = new KeyValue();
          BeanUtils.copyProperties(dependableKeyValue, dependableKeyValue2);
          dependableKeyValue2.setDependencies(new ArrayList<>());
          dependablesLsit.add(dependableKeyValue2);
        }
        // Stored even when no target was found, so later rows for the same object id take the else
        // branch.
        dependencies.put(objectId,dependablesLsit);
      } else {
        KeyValue dependableKeyValue = kvAll.stream().filter(kv -> {
          if (kv.getId() == ApplicationUtil.parseInt(kvChild.getValue())) {
            return true;
          }
          return false;
        }).findFirst().orElse(null);
        if(!Objects.isNull(dependableKeyValue)) {
          KeyValue dependableKeyValue2 = new KeyValue();
          BeanUtils.copyProperties(dependableKeyValue, dependableKeyValue2);
          dependableKeyValue2.setDependencies(new ArrayList<>());

          dependablesLsit.add(dependableKeyValue2);
        }
      }
      // Reverse index keyed by target value id. Each row adds a single-entry map from object id to
      // parent id, and duplicates are kept. Example: rows with value 7 under objects 3 and 5 give
      // dependable[7] = [{3=parentId}, {5=parentId}].
      List<HashMap<Integer, Integer>> dependables = dependable.get(valueId);
      if(Objects.isNull(dependables)) {
        dependables = new ArrayList<HashMap<Integer, Integer>>();
        HashMap<Integer, Integer> dependable1 = new HashMap<>();
        dependable1.put(objectId, kvParent.getId());
        dependables.add(dependable1);
        dependable.put(valueId, dependables);
      } else {
        HashMap<Integer, Integer> dependable1 = new HashMap<>();
        dependable1.put(objectId, kvParent.getId());
        dependables.add(dependable1);
      }

    } else if (!"#DEPENDENCY_KEY".equals(kvChild.getKey()) && kvParent.isConsolidated() && !Objects.isNull(kvParent.getUIType()) && !keyValueConfig.isHtml()) {
      // Only one level is recorded: parent key "size" gives "/size".
      kvChild.setParentKey("/" + kvParent.getKey());
      childs.add(kvChild);
      // Radio, list and combobox children are also indexed by id; a later child with the same id
      // replaces the earlier one.
      if (kvChild.getUIType() == ExtendedProperty.UIType.RADIO || kvChild.getUIType() == ExtendedProperty.UIType.LIST || kvChild.getUIType() == ExtendedProperty.UIType.COMBOBOX) {
        dropDownValues.put(kvChild.getId(), kvChild);
      }

      // Written back because a null child list was replaced by a new one above.
      kvParent.setKeyValues(childs);
    } else if (!"#DEPENDENCY_KEY".equals(kvChild.getKey()) && kvParent.isConsolidated() && !Objects.isNull(kvParent.getUIType()) && keyValueConfig.isHtml()) {
      applySelectedValue(kvParent, kvChild);
      kvChild.setParentKey("/" + kvParent.getKey());
      childs.add(kvChild);
      if (kvChild.getUIType() == ExtendedProperty.UIType.RADIO || kvChild.getUIType() == ExtendedProperty.UIType.LIST || kvChild.getUIType() == ExtendedProperty.UIType.COMBOBOX) {
        dropDownValues.put(kvChild.getId(), kvChild);
      }

      kvParent.setKeyValues(childs);
    }
  }

  /**
   * Stores the value reference id as "VALUE_OBJ_REF" and, only for a non-empty array, the combo
   * JSON as "combovalues". defaultOption is set only when the reference id parses above zero and
   * loadonStartup is not 1.
   */
  private void setComboValues(Map.Entry entry) {


    List<KeyValue> childs = ((KeyValue)entry.getValue()).getKeyValues();
    boolean defaultOption = false;
    ((KeyValue)entry.getValue()).getUserData().put("VALUE_OBJ_REF", ((KeyValue)entry.getValue()).getValueRefId());

    if(ApplicationUtil.parseInt(((KeyValue)entry.getValue()).getValueRefId()) > 0 &&((KeyValue)entry.getValue()).getLoadonStartup() != 1) {
      defaultOption = true;
    }
    JSONArray array = buildComboJson(((KeyValue)entry.getValue()), childs, defaultOption);
    if (array.length() > 0) ((KeyValue)entry.getValue()).addUserData("combovalues", array.toString());
  }

  /**
   * Applies only to radio, list or combobox records in HTML mode with no children and a non-empty
   * value. The added child takes the non-blank default value, else the record key, and the
   * record's own default is overwritten with it.
   */
  private void prepareRefValues(final KeyValue keyValueConfig, List<KeyValue> refValues, List<String> refIds, KeyValue keyValue) {
    if ((keyValue.getUIType() == ExtendedProperty.UIType.RADIO || keyValue.getUIType() == ExtendedProperty.UIType.LIST || keyValue.getUIType() == ExtendedProperty.UIType.COMBOBOX) && keyValue.getKeyValues().isEmpty() && !Objects.isNull(keyValue.getValue()) && !"".equals(keyValue.getValue()) && keyValueConfig.isHtml()) {
      KeyValue refValue = new KeyValue();
      String defaultKey = null;
      if(!Objects.isNull(keyValue.getDefaultValue()) && !keyValue.getDefaultValue().trim().isEmpty()) {
        defaultKey = keyValue.getDefaultValue();
      }
      String refKey = Objects.isNull(defaultKey) ? keyValue.getKey() : defaultKey;
      refValue.setKey(refKey);
      refValue.setValue(refKey);
      refValue.setDefaultValue(refKey);
      keyValue.setDefaultValue(refKey);
      // Referenced, not loaded on startup, no default and no ref formatting: the child is replaced
      // by an empty record.
      if(ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0 && keyValue.getLoadonStartup() == 0 && Objects.isNull(defaultKey) && !keyValue.isFormatRefValues()) {
        refValue = new KeyValue();
      }
      if(keyValue.isFormatRefValues() && keyValue.getKeyValues().isEmpty()) {
        refValue = new KeyValue();
        applySelectedValue(keyValue, refValue);
      } else if(keyValue.isFormatRefValues()) {
        applySelectedValue(keyValue, refValue);
      }
      // Collected only when both the value reference id and refKey parse above zero; refIds gets
      // the parsed number, not the raw string.
      if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0 && ApplicationUtil.parseInt(refKey) > 0) {
        refValues.add(refValue);
        collectKeyValueRefs(keyValue, refValues, refIds);
        refIds.add(String.valueOf(ApplicationUtil.parseInt(refKey)));
      }
      // Added whether or not it was collected.
      keyValue.addKeyValue(refValue);
    }
  }

  /**
   * Chains the parent's own parent key: "/a" + "/" + "b" gives "/a/b". No consolidation or UI-type
   * check applies here.
   */
  private void attachNestedKeyValue(Map keyValueMap, final KeyValue keyValueConfig, KeyValue kvChild) {
    KeyValue kvParent = (KeyValue) keyValueMap.get(Integer.valueOf(kvChild.getObjectId()));
    List<KeyValue> childs = kvParent.getKeyValues();
    if(childs == null) {
      childs  = new ArrayList<>();
    }
    applySelectedValue(kvParent, kvChild);
    kvChild.setParentKey(kvParent.getParentKey() + "/" + kvParent.getKey());
    childs.add(kvChild);
    kvParent.setKeyValues(childs);
  }

  /**
   * Same as attachChildKeyValue with the HTML branches in the other order; their conditions
   * exclude each other, so the result is the same.
   */
  private void attachChildKeyValueSecond(Map keyValueMap,  KeyValue keyValueConfig,              final Map dropDownValues, Map<Integer, List<KeyValue>> dependencies,               List<KeyValue> kvAll, Map<Integer, List<HashMap<Integer, Integer>>> dependable, KeyValue kvChild) {
    KeyValue kvParent = (KeyValue) keyValueMap.get(Integer.valueOf(kvChild.getObjectId()));
    List<KeyValue> childs = kvParent.getKeyValues();
    if(childs == null) {
      childs  = new ArrayList<>();
    }
    if("#DEPENDENCY_KEY".equals(kvChild.getKey())) {
      int valueId = ApplicationUtil.parseInt(kvChild.getValue());
      int objectId = ApplicationUtil.parseInt(kvChild.getObjectId());
      List<KeyValue> dependablesLsit = dependencies.get(objectId);
      if(Objects.isNull(dependablesLsit)) {
        dependablesLsit = new ArrayList<KeyValue>();
        KeyValue dependableKeyValue = kvAll.stream().filter(kv -> {
          if (kv.getId() == ApplicationUtil.parseInt(kvChild.getValue())) {
            return true;
          }
          return false;
        }).findFirst().orElse(null);
        if(Objects.isNull(dependableKeyValue)) {
          dependableKeyValue = kvAll.stream().filter(kv -> {
            if (kv.getParentId() == ApplicationUtil.parseInt(kvChild.getValue()) && kv.isFromParent() && kv.isFromChild()) {
              return true;
            }
            return false;
          }).findFirst().orElse(null);
        }
        if(!Objects.isNull(dependableKeyValue)) {
          KeyValue dependableKeyValue2 = new KeyValue();
          BeanUtils.copyProperties(dependableKeyValue, dependableKeyValue2);
          dependableKeyValue2.setDependencies(new ArrayList<>());
          dependablesLsit.add(dependableKeyValue2);
        }
        dependencies.put(objectId,dependablesLsit);
      } else {
        KeyValue dependableKeyValue = kvAll.stream().filter(kv -> {
          if (kv.getId() == ApplicationUtil.parseInt(kvChild.getValue())) {
            return true;
          }
          return false;
        }).findFirst().orElse(null);
        if(!Objects.isNull(dependableKeyValue)) {
          KeyValue dependableKeyValue2 = new KeyValue();
          BeanUtils.copyProperties(dependableKeyValue, dependableKeyValue2);
          dependableKeyValue2.setDependencies(new ArrayList<>());

          dependablesLsit.add(dependableKeyValue2);
        }
      }
      List<HashMap<Integer, Integer>> dependables = dependable.get(valueId);
      if(Objects.isNull(dependables)) {
        dependables = new ArrayList<HashMap<Integer, Integer>>();
        HashMap<Integer, Integer> dependable1 = new HashMap<>();
        dependable1.put(objectId, kvParent.getId());
        dependables.add(dependable1);
        dependable.put(valueId, dependables);
      } else {
        HashMap<Integer, Integer> dependable1 = new HashMap<>();
        dependable1.put(objectId, kvParent.getId());
        dependables.add(dependable1);
      }

    } else if (!"#DEPENDENCY_KEY".equals(kvChild.getKey()) && kvParent.isConsolidated() && !Objects.isNull(kvParent.getUIType()) && keyValueConfig.isHtml()) {
      applySelectedValue(kvParent, kvChild);
      kvChild.setParentKey("/" + kvParent.getKey());
      childs.add(kvChild);
      if (kvChild.getUIType() == ExtendedProperty.UIType.RADIO || kvChild.getUIType() == ExtendedProperty.UIType.LIST || kvChild.getUIType() == ExtendedProperty.UIType.COMBOBOX) {
        dropDownValues.put(kvChild.getId(), kvChild);
      }

      kvParent.setKeyValues(childs);
    } else if (!"#DEPENDENCY_KEY".equals(kvChild.getKey()) && kvParent.isConsolidated() && !Objects.isNull(kvParent.getUIType()) && !keyValueConfig.isHtml()) {
      kvChild.setParentKey("/" + kvParent.getKey());
      childs.add(kvChild);
      if (kvChild.getUIType() == ExtendedProperty.UIType.RADIO || kvChild.getUIType() == ExtendedProperty.UIType.LIST || kvChild.getUIType() == ExtendedProperty.UIType.COMBOBOX) {
        dropDownValues.put(kvChild.getId(), kvChild);
      }

      kvParent.setKeyValues(childs);
    }
  }

  /**
   * Throws any Throwable without declaring it. The cast to T is unchecked and erased, so a checked
   * exception passes through callers that infer T as an unchecked type. The RuntimeException
   * return type only allows "throw rethrow$(e)"; the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
