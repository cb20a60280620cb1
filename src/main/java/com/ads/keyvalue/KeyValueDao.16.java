package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.raldaro.xml.mm.exportimport.ImportMMProjectHelper;
import com.raldaro.xml.sm.ExtendedProperties;
import com.security.SqlQueryLoader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.springframework.beans.BeanUtils;

/**
 * Reads key values, also called extended properties, from the database, with sub key values nested
 * under the key value they belong to.
 */
public class KeyValueDao {

	
	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	
	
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
				// -10 is the Oracle cursor type
				callableStmt.registerOutParameter(paramLabel, -10);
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

}
