package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.security.SqlQueryLoader;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads key value configuration through pooled connections. Each public method borrows and
 * releases its own connection unless one is passed in.
 */
public class KeyValueDao
{

	private final static Logger logger = LogManager.getLogger(KeyValueDao.class);
	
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
        Map<Integer, List<KeyValue>> dependeKvIdsMap = new HashMap<>();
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
	                			updateConfigIds(config, idMap);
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
            		
            		nodeKeyValues.stream().forEach(nodeKeyValue -> mergeNodeKeyValue(nodeIdMap, reqkv, subKvIdsMap,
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
    	                        renderOptionHtml(kv, optionValue);
    	                        break;
    	                    case LABEL:
    	                        renderOptionHtml(kv, optionValue);
    	                        break;
    	                    default:
    							if(!Objects.isNull(kv.getValue()) && ApplicationUtil.parseInt(kv.getValueRefId()) > 0 && kv.getValue().split("\n").length > 1) {
    					    		collectKeyValueRefs(kv, kvReferenceList, valueRefIdList); // format: value
    					    	} else if(kv.getValue() != null && kv.getValue().equalsIgnoreCase(optionValue.getValue())){
    								renderOptionHtml(kv, optionValue);
    							} else if(Objects.isNull(kv.getValue()) || "".equals(kv.getValue())) {
    								List<KeyValue> masterConfigValues = kv.getMasterConfig().getFormatedValues();
    								// The list is known to be non-empty here, because the
    								// enclosing branch already checked isEmpty, so size()-1 is at
    								// least 0.
    								KeyValue lastElement = masterConfigValues.get(masterConfigValues.size()-1);
    								renderOptionHtml(kv, lastElement);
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
    									renderOptionHtml(kv, optionValue);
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
    			subKeyValues.stream().forEach(subKv -> applySubKeyValue(subKvIdsMap, reqkv, subKv));
                }
            List<KeyValue> subKeyValues = nodeIdMap.entrySet().stream().map(entry->entry.getValue()).collect(Collectors.toList());
            	subKeyValues.stream().forEach(subKv -> formatSubKeyValue(reqkv, kvReferenceList, valueRefIdList, subKv));
            	} catch (DaoException e) {
            		logger.error("Exception while fetching the subkey values", e);
            	}
            }

            // Set Dependency on parent Key Value
                for(Map.Entry<Integer, List<KeyValue>> entry : dependeKvIdsMap.entrySet()) {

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
            	nodeIdMap.entrySet().forEach(this::applyObjectLevel);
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
}
