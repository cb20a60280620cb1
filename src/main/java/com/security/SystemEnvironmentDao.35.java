package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemEnvironmentDao {
	
	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	private boolean initialized = false;
	
	/**
	 * Merges key-value rows from the database into the tables and columns already held by the
	 * environment, and returns the same object. Lookups go by table and column id, so when ids
	 * repeat, the later entry wins in the maps. Tables and columns are handled only when their
	 * flag is set. An SQLException is logged and the partly filled object is still returned.
	 */
	public static SMEnvironment fillKeyValues(SMEnvironment retrievedObject,boolean isSync,boolean loadTables,boolean loadColumns) {
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map<Integer,SMTable> smTablesMap = new HashMap<Integer,SMTable>();
		Map<Integer,SMColumn> smColumnsMap = new HashMap<Integer,SMColumn>(); 
		
		for(SMSchema schema : retrievedObject.getSchemas()) {
			schema.getTables().stream().forEach(tbl-> {
				smTablesMap.put(tbl.getTableId(), tbl);
				tbl.getColumns().stream().forEach(col-> {
					smColumnsMap.put(col.getColumnId(), col);
				});
			});
		}
		Map<Integer,KeyValue> propertiesNotMatch = new HashMap<Integer,KeyValue>();
		Connection connection = ADSConnectionPool.getConnection();
		
		try {
			if(loadTables){
				String recursiveQuery = alo.b("com.ads.keyvalue.recursivekeyvaluebymultipleobjectidswithobjidsquery");
				String selTable = "select STM_ID from SYSTEM_TABLE_METADATA where SCE_ID = ?";
				// The SUBOBJECTIDS placeholder is replaced by a subselect of the environment's
				// table ids. Parameter 1 binds SCE_ID inside that subselect, and parameter 2 binds
				// the object type.
				String qry = recursiveQuery.replace("%SUBOBJECTIDS%", selTable);

				pstmt = connection.prepareStatement(qry);
				pstmt.setInt(1, retrievedObject.getEnvironmentId());
				pstmt.setString(2, AMMObjectTypes.SM_TABLE_ID);
				
				rs = pstmt.executeQuery();
	            
				Map<String,KeyValue> allKeyValuesToProcessTbl = new HashMap<String,KeyValue>();
				while(rs.next())
				{
	                KeyValue kv = new KeyValue();
	                kv.setId(rs.getInt("KV_ID"));
	                kv.setKey(rs.getString("KEY_NAME"));
	                kv.setValue(rs.getString("KEY_VALUE"));
	                kv.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
	                kv.setObjectId(rs.getString("OBJECT_ID"));
	                kv.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
	                kv.setOrder(rs.getFloat("KV_ORDER"));
	                kv.setComponent(rs.getString("COMPONENT"));
	                kv.setKeyStyle(rs.getString("LABEL_WIDTH"));
	                kv.setValueStyle(rs.getString("CONTROL_WIDTH"));
	                kv.setDefaultValue(rs.getString("DEFAULTVALUE"));
	                kv.setParentKey("");
	                
					int displayPolicy = rs.getInt("DISPLAY_POLICY");
					boolean consolidated = APIConstants.isTypeFound(displayPolicy,KeyValue.DisplayPolicy.CONSOLIDATE.toInt());
					boolean expand = APIConstants.isTypeFound(displayPolicy,KeyValue.DisplayPolicy.EXPAND.toInt());
					kv.setConsolidated(consolidated);
					kv.setExpand(expand);
					kv.setDisplayPolicy(displayPolicy);
	                
					allKeyValuesToProcessTbl.put(kv.getId()+"",kv);
					if(kv.getObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID)){
						// Integer.valueOf throws NumberFormatException for a non-numeric
						// OBJECT_ID, and that exception is not caught by the SQLException handler.
						SMTable objectOnKV = smTablesMap.get(Integer.valueOf(kv.getObjectId()));
						if(objectOnKV != null){
	
							KeyValue keyMatched = objectOnKV.getExtendedProperties().stream()
																					.filter(item-> {
																						if(item.getKey()!=null && kv.getKey() !=null && item.getKey().equalsIgnoreCase(kv.getKey())) {
																							// Keys match ignoring case, and a null key on either
																							// side never matches. The parent key on item must be
																							// non-null, because the row's parent key is set to
																							// an empty string above.
																							if(item.getParentKey().equalsIgnoreCase(kv.getParentKey())){
																								return true;
																							}else
																							return false;
																						}else {
																							return false;
																						}
																					})
																					.findAny().orElse(null);
							// In sync mode a row with no stored property of the same key and
							// parent key is only recorded in propertiesNotMatch and never attached
							// to the table.
							if(keyMatched == null){
								if(isSync) {
									propertiesNotMatch.put(kv.getId(), kv);
									continue;
								}
							}
							objectOnKV.getExtendedProperties().stream()
																	.filter(item-> {
																		if(item.getKey()!=null && kv.getKey() !=null && item.getKey().equalsIgnoreCase(kv.getKey())) {
																			if(item.getParentKey().equalsIgnoreCase(kv.getParentKey())){
																				return true;
																			}else
																			return false;
																		}else {
																			return false;
																		}
																	})
																	.forEach(extProp-> {
																		// Each matching stored property is taken off the
																		// object so the fresh row can replace it; its value,
																		// UI type, order, purge flag and nested key values
																		// carry over onto the row from the database.
																		objectOnKV.getExtendedProperties().remove(extProp);
																		kv.setValue(extProp.getValue());
																		kv.setUIType(extProp.getUIType());
																		kv.setOrder(extProp.getOrder());
																		kv.setPurge(extProp.isPurge());
																		List<KeyValue> keyValues = extProp.getKeyValues();
																		if(keyValues!=null) {
																			for (KeyValue kvbd : keyValues) {
																				kv.addKeyValue(kvbd);
																			}
																		}
																		
																	});
							if(keyMatched!=null){
								kv.setRequestStatus(keyMatched.getRequestStatus());
							}
							// The row is attached to the table whether or not a stored property
							// matched, unless sync mode skipped it above.
							objectOnKV.addExtendedProperty(kv);
						}
					}
				}
				// Second pass: rows whose object type is a key value are nested under the parent
				// row whose KV_ID equals their OBJECT_ID. Parents are looked up by string id, so
				// the map is keyed by kv.getId()+"".
				for(Map.Entry<String,KeyValue> entry : allKeyValuesToProcessTbl.entrySet()){
					KeyValue kv = entry.getValue();
					if(kv.getObjectTypeId().equals(AMMObjectTypes.ADS_KEY_VALUE_ID)){
						KeyValue parentKV = allKeyValuesToProcessTbl.get(kv.getObjectId());
						if(parentKV != null){
							KeyValue kvFromParent = parentKV.getKeyValue(kv.getKey());
							if(kvFromParent != null){
								// When the parent already holds a child with this key, only a
								// missing id (zero or less) is filled from the row; the child
								// itself is kept, so no duplicate is added.
								if(kvFromParent.getId() <= 0 && kv.getId() > 0){
									kvFromParent.setId(kv.getId());
								}
								continue;
							}else{
								parentKV.addKeyValue(kv);
							}
						}
					}
				}
				// The table result set and statement are released here so the column query can
				// reuse pstmt and rs. The finally block releases whatever is still assigned.
				ADSConnectionPool.release(rs, pstmt);
			}
			if(loadColumns){
				String recursiveQuery = alo.b("com.ads.keyvalue.recursivekeyvaluebymultipleobjectidswithobjidsquery");
				String selTable = "select STCM_ID from SYSTEM_TABLE_COLUMNS_METADATA where SCE_ID = ?";
				String qry = recursiveQuery.replace("%SUBOBJECTIDS%", selTable);

				pstmt = connection.prepareStatement(qry);
				pstmt.setInt(1, retrievedObject.getEnvironmentId());
				pstmt.setString(2, AMMObjectTypes.SM_COLUMN_ID);
				
				rs = pstmt.executeQuery();
	            
				Map<String,KeyValue> allKeyValuesToProcessTblCol = new HashMap<>();
				while(rs.next())
				{
	                KeyValue kv = new KeyValue();
	                kv.setId(rs.getInt("KV_ID"));
	                kv.setKey(rs.getString("KEY_NAME"));
	                kv.setValue(rs.getString("KEY_VALUE"));
	                kv.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
	                kv.setObjectId(rs.getString("OBJECT_ID"));
	                kv.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
	                kv.setOrder(rs.getFloat("KV_ORDER"));
	                kv.setComponent(rs.getString("COMPONENT"));
	                kv.setKeyStyle(rs.getString("LABEL_WIDTH"));
	                kv.setValueStyle(rs.getString("CONTROL_WIDTH"));
	                // Column rows get no parent key here, unlike table rows. Any match below
	                // therefore depends on the default parent key of KeyValue.
	                kv.setDefaultValue(rs.getString("DEFAULTVALUE"));
	                
					int displayPolicy = rs.getInt("DISPLAY_POLICY");
					boolean consolidated = APIConstants.isTypeFound(displayPolicy,KeyValue.DisplayPolicy.CONSOLIDATE.toInt());
					boolean expand = APIConstants.isTypeFound(displayPolicy,KeyValue.DisplayPolicy.EXPAND.toInt());
					kv.setConsolidated(consolidated);
					kv.setExpand(expand);
					kv.setDisplayPolicy(displayPolicy);
	                
					allKeyValuesToProcessTblCol.put(kv.getId()+"",kv);
					if(kv.getObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID)){
						SMColumn objectOnKV = smColumnsMap.get(Integer.valueOf(kv.getObjectId()));
						if(objectOnKV != null){
	
							KeyValue keyMatched = objectOnKV.getExtendedProperties().stream()
							.filter(item-> {
								if(item.getKey()!=null && kv.getKey() !=null && item.getKey().equalsIgnoreCase(kv.getKey())) {
									if(item.getParentKey().equalsIgnoreCase(kv.getParentKey())){
										return true;
									}else
									return false;
								}else {
									return false;
								}
							})
							.findAny().orElse(null);
							
							if(keyMatched == null){
								if(isSync) {
									propertiesNotMatch.put(kv.getId(), kv);
									continue;
								}
							}

							objectOnKV.getExtendedProperties().stream()
							.filter(item-> {
								if(item.getKey()!=null && kv.getKey() !=null && item.getKey().equalsIgnoreCase(kv.getKey())) {
									if(item.getParentKey().equalsIgnoreCase(kv.getParentKey())){
										return true;
									}else
									return false;
								}else {
									return false;
								}
							})
							.forEach(extProp-> {
								objectOnKV.getExtendedProperties().remove(extProp);
								kv.setValue(extProp.getValue());
								kv.setUIType(extProp.getUIType());
								kv.setOrder(extProp.getOrder());
								kv.setPurge(extProp.isPurge());
								List<KeyValue> keyValues = extProp.getKeyValues();
								if(keyValues!=null) {
									for (KeyValue kvbd : keyValues) {
										kv.addKeyValue(kvbd);
									}
								}
							});
							if(keyMatched!=null){
								kv.setRequestStatus(keyMatched.getRequestStatus());
							}
							objectOnKV.addExtendedProperty(kv);
						}
					}
				}
				for(String kvId : allKeyValuesToProcessTblCol.keySet()){
					KeyValue kv = allKeyValuesToProcessTblCol.get(kvId);
					if(kv.getObjectTypeId().equals(AMMObjectTypes.ADS_KEY_VALUE_ID)){
						KeyValue parentKV = allKeyValuesToProcessTblCol.get(kv.getObjectId());
						if(parentKV != null){
							KeyValue kvFromParent = parentKV.getKeyValue(kv.getKey());
							if(kvFromParent != null){
								if(kvFromParent.getId() <= 0 && kv.getId() > 0){
									kvFromParent.setId(kv.getId());
								}
								continue;
							}else{
								parentKV.addKeyValue(kv);
								// This writes the parent back under the child's OBJECT_ID, which
								// is also the parent's own id key, while iterating over the key
								// set.
								allKeyValuesToProcessTblCol.put(kv.getObjectId(), parentKV);
							}
						}
					}
				}
				
			}
        } catch (SQLException e) {
        	logger.error("Exception Occured In Method "+ SystemEnvironmentDao.class.getSimpleName() +":fillKeyValues");
    	}finally {
    		ADSConnectionPool.release(rs, pstmt);
    		ADSConnectionPool.release(connection);
    	}
		
		return retrievedObject;
	}
	
	/**
	 * Returns one JSON object with a tableName field per row for the environment. If a query
	 * fails, an empty or partial array is returned. sceId must parse as an int, otherwise
	 * NumberFormatException escapes.
	 */
	public static JSONArray retrieveTables(String sceId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONArray tablesArray = new JSONArray();
		try {
			con = ADSConnectionPool.getConnection();
			ps = alo.a(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.gettableslist");
			// A fetch size of 1000 rows per round trip keeps large table lists from needing many
			// network calls.
			ps.setFetchSize(1000);
			ps.setInt(1, Integer.parseInt(sceId));
			rs = ps.executeQuery();
			while (rs.next()) {
				JSONObject tableObject = new JSONObject();
				tableObject.put("tableName", rs.getString("TABLE_NAME"));
				tablesArray.put(tableObject);
			} 
		} catch (SQLException e) {
			logger.error("Exception Occured during Method retrieveTables ");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return tablesArray;  
	}

	/**
	 * Runs the table update and then the column update on the caller's connection. It opens its
	 * own pooled connection when con is null or isConnectionOpen is false, and releases only a
	 * connection it opened itself. Returns false on SQLException.
	 */
	public static boolean updateDataStewardNameForColumnsAndTables(Connection con, boolean isConnectionOpen) {
		PreparedStatement  pstmtForTbls = null;
		PreparedStatement  pstmtForCols = null;
		boolean result = true; //default true
		try {
			if(con == null || !isConnectionOpen) {
				con = ADSConnectionPool.getConnection();
				isConnectionOpen = false;
			}
			pstmtForTbls = alo.a(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.updatedataStewardnamefortable");
			int[] batchsResult = pstmtForTbls.executeBatch();
			// The column update runs only when the table batch reports at least one entry.
			if(batchsResult.length > 0) {
				pstmtForCols = alo.a(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.updatedataStewardnameforcolumn");
				pstmtForCols.executeBatch();
			}
		} catch (SQLException e) {
			result = false;
			logger.error("Exception Occured in updateDataStewardNameForColumnsAndTables ", e);
		} finally {
			ADSConnectionPool.release(pstmtForCols);
			ADSConnectionPool.release(pstmtForTbls);
			if(!isConnectionOpen) {ADSConnectionPool.release(con);} 
		}
		return result;
	}	
	
	@SneakyThrows
	public static List<SMColumn> validateColumnNames(List<SMColumn> columns) {
		Connection con = null;
		PreparedStatement  pstmt = null;
		ResultSet rs = null;
		List<SMColumn> invalidcolumns = null;
		try {
    		con = ADSConnectionPool.getConnection();
    		pstmt = alo.a(con, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingcolnames");
    		List<Integer> tableIds = columns.stream().map(SMColumn::getTableId).distinct().collect(Collectors.toList());
    		// Distinct table ids are bound as a single comma-joined string, for example the ids 3,
    		// 3 and 7 become "3,7".
    		pstmt.setString(1, StringUtils.join(tableIds,","));
    		rs = pstmt.executeQuery();
    		invalidcolumns = new ArrayList<SMColumn>();
    		while (rs.next()) {
				for(SMColumn column:columns) {
					if(rs.getInt("stm_id")==column.getTableId() && rs.getInt("stcm_id")!=column.getColumnId() && rs.getString("column_name").equalsIgnoreCase(column.getColumnName())) {
						invalidcolumns.add(column);
						break;
					}
				}
			}
		}catch (SQLException e) {
			logger.error("Exception Occured during Method validateColumnNames ", e);
			// Wraps the SQLException; @SneakyThrows lets the DaoException propagate without a
			// throws clause.
			throw new DaoException("Exception Occured during Method validateColumnNames");
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		} 
		return invalidcolumns;
	}		
}
