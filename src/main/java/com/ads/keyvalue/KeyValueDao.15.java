package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfig;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.security.SqlQueryLoader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data access for key values (extended properties). Methods that take no Connection open and
 * release their own pooled one. On failure they log the error and return what they have built, or
 * a default such as -1, 0 or "".
 */
public class KeyValueDao {
	
	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);
	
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
}
