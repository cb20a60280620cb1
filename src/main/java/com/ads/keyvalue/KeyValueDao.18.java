package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfig;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.security.KeyValueManager;
import com.security.SqlQueryLoader;
import com.security.SystemEnvironmentDao;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.beans.BeanUtils;

public class KeyValueDao {

	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);
	/**
	 * Each entry pairs with the entry at the same index in escapedChars, so both arrays must keep
	 * the same order and length.
	 */
	private static final String ESCAPE_CHARACTERS[] = { "&", "<", ">", "\"", "'" };
    private static final String escapedChars[] =   { "&amp;", "&lt;", "&gt;", "&quot;", "&apos;" };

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
                        .forEach(kv -> this.handleRdmKeyValue(reqKV, allKeyValueIds, con, kv));
            }
            catch (Exception exception) {
                logger.error("Exception in handleRdmKeyValuesForUI: ", exception);
            }
            
            final ObjectMapper dependencyMapper = new ObjectMapper();
            final Map<Integer, List<Map<Integer, Integer>>> dependentKvMap = new HashMap<>();
            try {
                // A sub or dependent key-value is identified by its parent id when inherited and
                // by its own id otherwise. This matches the key used by linkSubKeyValues.
                final List<Integer> parentIds = keyvalues.stream().filter(kv -> this.isSubOrDepKV(kv)).map(kv -> (kv.getParentId() > 0) ? kv.getParentId() : kv.getId()).distinct().collect(Collectors.toList());
                if (!parentIds.isEmpty()) {
                    this.linkSubKeyValues(parentIds, keyvalues, dependentKvMap, con);
                    setDependentKvIds(keyvalues, dependentKvMap, dependencyMapper);
                }
                keyvalues.stream().filter(kv -> this.hasDependencies(kv)).forEach(kv -> this.sortDependencies(kv));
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
}
