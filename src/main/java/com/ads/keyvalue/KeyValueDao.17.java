package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;

/**
 * Reads and writes key-value properties and attaches their sub key values, dependencies and RDM
 * values.
 */
public class KeyValueDao {

	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);
	private static final String[] ESCAPE_CHARACTERS = new String[] { "&", "<", ">", "\"", "'" };
	private UserDetails userDetails = null;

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
}
