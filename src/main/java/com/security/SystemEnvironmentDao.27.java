package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMIndex;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.util.ADSConnectionPool;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.log4j.Logger;

public class SystemEnvironmentDao
{
	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	
	private boolean initialized = false;
	
	/**
	 * Loads the stored key-value properties and column indexes of the environment, its tables and
	 * its columns, and merges them into the given environment.
	 */
	public final DBEnvironment loadProperties(DBEnvironment environment, boolean loadKeyValues, boolean loadIndexes, boolean deleteMissing, Connection connection, boolean retainConnection)
    {		
    	Map<Integer, DBTable> tables = null;
    	Map<Integer, DBColumn> columns = null;
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
		
    	String query = "";
    	
		try
        {
			
			if (!retainConnection || connection == null) 
			{
				retainConnection = false;
				connection = ADSConnectionPool.getConnection();	
			} 
			
			ConfigurationDao configDao = new ConfigurationDao();
			
			List<String> envComObjectTypes = new ArrayList<String>();
			envComObjectTypes.add("SM_ENVIRONMENT#SM_TABLE");
			envComObjectTypes.add("SM_ENVIRONMENT#SM_COLUMN");
			
		   	// Get the table nodes...
		   	{
		   		tables = environment.getTableMap().values().stream().collect(Collectors.toMap(DBTable::getSTMId, table -> table));
		   	}
		   	
		   	// Get the column nodes...
		   	{
		   		columns = new HashMap<>();
		   		if (!environment.getTableMap().isEmpty())
		   		{
			   		for (DBTable table : environment.getTableMap().values())
			   		{
			   			if (!table.getColumnMap().isEmpty())
			   			{
					   		for (DBColumn column : table.getColumnMap().values())
					   		{
					   			columns.put(column.getSTCMId(), column);
					   		}
		   				}
		   			}
		   		}
		   	}
		   	
		   	// Check if any keyvalue properties have been defined in the database...
		   	Map<Integer, KeyValue> destroyKeyValues = new HashMap<>();
		   	
			if (loadKeyValues)
			{
				// Recursively create the tree...
				KeyValueDao keyValueDao = new KeyValueDao();
				
				query = SqlQueryLoader.getQuery("com.ads.keyvalue.recursivekeyvaluebymultipleobjectidswithobjidsquery");
				query = query.replace("%SUBOBJECTIDS%", "?");
				
				pstmt = connection.prepareStatement(query);
				// The environment query binds the environment id directly in place of the
				// sub-object ids, so only key-values whose root object is this environment are
				// returned, along with their nested children.
				pstmt.setInt(1, environment.getEnvironmentId());
				pstmt.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);

			    rs = pstmt.executeQuery();
	
			    Map<String, KeyValue> keyValues = new HashMap<>();
			    List<KeyValue> databaseList = new ArrayList<>();
			    List<KeyValue> newList = new ArrayList<>();
			    
			    while (rs.next()) {
			    	KeyValue dbKeyValue = new KeyValue();
			    	KeyValue parent = keyValues.get(rs.getString("OBJECT_ID"));
			    	dbKeyValue.setId(rs.getInt("KV_ID"));
					dbKeyValue.setKey(rs.getString("KEY_NAME"));
					dbKeyValue.setValue(rs.getString("KEY_VALUE"));
					dbKeyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
					dbKeyValue.setObjectId(rs.getString("OBJECT_ID"));
					
					dbKeyValue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
					
					dbKeyValue.setOrder(rs.getFloat("KV_ORDER"));
					dbKeyValue.setComponent(rs.getString("COMPONENT"));
					
					dbKeyValue.setKeyStyle(rs.getString("LABEL_WIDTH"));
					dbKeyValue.setValueStyle(rs.getString("CONTROL_WIDTH"));
					dbKeyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
					dbKeyValue.setParentKey("");
					int displayPolicy = rs.getInt("DISPLAY_POLICY");
					if (parent != null) {
						dbKeyValue.setParentObjectId(String.valueOf(parent.getId()));
						dbKeyValue.setParentObjectTypeId(parent.getObjectTypeId());
					}
					dbKeyValue.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
					dbKeyValue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
					dbKeyValue.setDisplayPolicy(displayPolicy);
					
					keyValues.put(dbKeyValue.getId()+"", dbKeyValue);
			    }
			    ADSConnectionPool.release(rs, pstmt);
			    
			    List<KeyValue> uiList = new ArrayList<>();
			    Iterator<String> iterator = keyValues.keySet().iterator();
				while (iterator.hasNext()) {
					String object = iterator.next();
					KeyValue keyValue = keyValues.get(object);
					// A row whose object type is a key-value is a child of another row; it is
					// attached under its parent and takes "/" plus the parent key as its parent
					// key, so it never reaches the top-level list. The parent must be among the
					// fetched rows, or the lookup returns null and the whole load fails into the
					// catch block.
					if (keyValue.getObjectTypeId().equals(AMMObjectTypes.ADS_KEY_VALUE_ID)) {
						KeyValue parentkeyValue = keyValues.get(keyValue.getObjectId());
						keyValue.setParentKey("/" + parentkeyValue.getKey());
						parentkeyValue.addKeyValue(keyValue);
					}else {
						uiList.add(keyValue);
					}
				}
			    // Property groups keyed SM_ENVIRONMENT#SM_TABLE or SM_ENVIRONMENT#SM_COLUMN are
			    // flattened into their children on both sides, so the duplicate check compares
			    // individual properties rather than the grouping entries.
			    environment.getExtendedProperties().forEach(kv -> {
			    	if (envComObjectTypes.contains(kv.getKey())) {
			    		databaseList.addAll(kv.getKeyValues());
			    	}else {
			    		databaseList.add(kv);
			    	}
			    });
			    uiList.forEach(kv -> {
			    	if (envComObjectTypes.contains(kv.getKey())) {
			    		newList.addAll(kv.getKeyValues());
			    	}else {
			    		newList.add(kv);
			    	}
			    });
			    keyValueDao.checkDuplicateWithDataBaseKVList(databaseList, newList);
			    for (KeyValue keyValue : uiList) {
			    	if (keyValue.getObjectTypeId().equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {				    		
	    				DBEnvironment environmentToAdd;
	    				if(String.valueOf(environment.getEnvironmentId()).equals(keyValue.getObjectId())) {
	    					environmentToAdd = environment;
	    				}else {
	    					environmentToAdd = null;
	    				}
	    				if (environmentToAdd != null) {
	    					// A stored property matches an in-memory one only when the keys agree
	    					// ignoring case and the parent keys agree ignoring case; a null key on
	    					// either side never matches.
	    					KeyValue duplicateKV = environmentToAdd.getExtendedProperties().stream()
			    				.filter(kv -> { if (kv.getKey() !=null && keyValue.getKey() != null && kv.getKey().equalsIgnoreCase(keyValue.getKey()) &&  kv.getParentKey().equalsIgnoreCase(keyValue.getParentKey())) return true; else return false; }).findAny().orElse(null);
	    				
				    		// With deleteMissing set, a stored property that has no in-memory
				    		// counterpart is queued for deletion and skipped, so it is not
				    		// attached to the environment.
				    		if (duplicateKV == null && deleteMissing) {
				    			destroyKeyValues.put(keyValue.getId(), keyValue);
				    			continue;
				    		}
	    					// Each in-memory match is removed from the environment and its value,
	    					// UI type, order, purge flag and children are copied onto the stored
	    					// row, which is then added back. The net effect is that the stored
	    					// row, carrying its database id, replaces the in-memory entry. The
	    					// removal happens while the same list is being streamed, so this
	    					// relies on that list tolerating it.
	    					environmentToAdd.getExtendedProperties().stream()
				    		.filter(kv -> { if (kv.getKey() !=null && keyValue.getKey() != null && kv.getKey().equalsIgnoreCase(keyValue.getKey()) &&  kv.getParentKey().equalsIgnoreCase(keyValue.getParentKey())) return true; else return false; }).forEach(kv -> {
				    			environmentToAdd.getExtendedProperties().remove(kv);
				    			keyValue.setValue(kv.getValue());
			    				keyValue.setUIType(kv.getUIType());
			    				keyValue.setOrder(kv.getOrder());
			    				keyValue.setPurge(kv.isPurge());
			    				// Child properties are merged recursively; with deleteMissing,
			    				// children missing from memory are added to destroyKeyValues too.
			    				List<KeyValue> keyValuesList = mergeKeyValues(keyValue.getKeyValues(), kv.getKeyValues(), destroyKeyValues, deleteMissing);
				    			keyValue.setKeyValues(keyValuesList);
				    		});
	    					if (duplicateKV != null) keyValue.setRequestStatus(duplicateKV.getRequestStatus());
	    					environmentToAdd.addExtendedProperty(keyValue);
	    				}
			    	}
			    }
				//SystemTableMetaData Start
			    query = SqlQueryLoader.getQuery("com.ads.keyvalue.recursivekeyvaluebymultipleobjectidswithobjidsquery");
				// The sub-select limits results to key-values of tables in this environment;
				// parameter 1 feeds the SCE_ID of that sub-select.
				query = query.replace("%SUBOBJECTIDS%", "select STM_ID from SYSTEM_TABLE_METADATA where SCE_ID = ?");
				
				pstmt = connection.prepareStatement(query);
				pstmt.setInt(1, environment.getEnvironmentId());
				pstmt.setString(2, AMMObjectTypes.SM_TABLE_ID);
				
		    	rs = pstmt.executeQuery();
		    	
		    	Map<String, KeyValue> tableKeyValues = new HashMap<>();
		    	List<String> duplicatesList = new ArrayList<>();
				
				while (rs.next()) {
			    	KeyValue dbKeyValue = new KeyValue();
			    	dbKeyValue.setId(rs.getInt("KV_ID"));
			    	dbKeyValue.setKey(rs.getString("KEY_NAME"));
			    	dbKeyValue.setValue(rs.getString("KEY_VALUE"));
			    	dbKeyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
			    	dbKeyValue.setObjectId(rs.getString("OBJECT_ID"));
			    	
			    	dbKeyValue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
			    	
			    	dbKeyValue.setOrder(rs.getFloat("KV_ORDER"));
			    	dbKeyValue.setComponent(rs.getString("COMPONENT"));
					
			    	dbKeyValue.setKeyStyle(rs.getString("LABEL_WIDTH"));
			    	dbKeyValue.setValueStyle(rs.getString("CONTROL_WIDTH"));
			    	dbKeyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
			    	dbKeyValue.setParentKey("");
			    	int displayPolicy = rs.getInt("DISPLAY_POLICY");
					dbKeyValue.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
					dbKeyValue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
					dbKeyValue.setDisplayPolicy(displayPolicy);
					tableKeyValues.put(dbKeyValue.getId()+"", dbKeyValue);
				}
				ADSConnectionPool.release(rs, pstmt);
				
				// Set parent-child relationship...
				Map<String, List<KeyValue>> duplicateKeyValueList = new HashMap<String, List<KeyValue>>();
				List<KeyValue> tableUIList = new ArrayList<>();
				Iterator<String> KVIterator = tableKeyValues.keySet().iterator();
				while (KVIterator.hasNext()) {
					String object = KVIterator.next();
					KeyValue childKV = tableKeyValues.get(object);
					if (childKV.getObjectTypeId().equals(AMMObjectTypes.ADS_KEY_VALUE_ID)) {
						KeyValue keyValue = tableKeyValues.get(childKV.getObjectId());
						childKV.setParentKey("/"+keyValue.getKey());
						keyValue.addKeyValue(childKV);
					}else {
						tableUIList.add(childKV);
						if (childKV.getObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID)) {
							// Top-level table properties are grouped by table id so that each
							// table's duplicate check runs once against all of its stored
							// properties.
							List<KeyValue> list = duplicateKeyValueList.getOrDefault(childKV.getObjectId(), new ArrayList<>());
							list.add(childKV);
							duplicateKeyValueList.put(childKV.getObjectId(), list);
						}
					}
				}
				for (KeyValue keyValue : tableUIList) {
			    	if (keyValue.getObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID)) {
			    		//Table checkDuplicate start
		    			DBTable tableToAdd = tables.get(Integer.valueOf(keyValue.getObjectId()));
	    				if (tableToAdd !=null) {
		    				// duplicatesList makes sure the duplicate check runs only for the
		    				// first property of each table, not once per property.
		    				if (!duplicatesList.contains(keyValue.getObjectId())) {
		    					keyValueDao.checkDuplicateWithDataBaseKVList(tableToAdd.getExtendedProperties(), duplicateKeyValueList.get(keyValue.getObjectId()));
		    					duplicatesList.add(keyValue.getObjectId());
		    				}
		    			//Table checkDuplicate end

	    					KeyValue duplicateKV = tableToAdd.getExtendedProperties().stream()
		    					.filter(kv -> { if (kv.getKey() !=null && keyValue.getKey() != null && kv.getKey().equalsIgnoreCase(keyValue.getKey()) &&  kv.getParentKey().equalsIgnoreCase(keyValue.getParentKey())) return true; else return false; }).findAny().orElse(null);
		    				
				    		if (duplicateKV == null && deleteMissing) {
				    			destroyKeyValues.put(keyValue.getId(), keyValue);
				    			continue;
				    		}
		    				tableToAdd.getExtendedProperties().stream()
				    		.filter(kv -> { if (kv.getKey() !=null && keyValue.getKey() != null && kv.getKey().equalsIgnoreCase(keyValue.getKey()) &&  kv.getParentKey().equalsIgnoreCase(keyValue.getParentKey())) return true; else return false; }).forEach(kv -> {
				    			tableToAdd.getExtendedProperties().remove(kv);
				    			keyValue.setValue(kv.getValue());
			    				keyValue.setUIType(kv.getUIType());
			    				keyValue.setOrder(kv.getOrder());
			    				keyValue.setPurge(kv.isPurge());
			    				List<KeyValue> kvList = kv.getKeyValues();
			    				// Unlike the environment branch, the merge is skipped when the
			    				// in-memory property has no children, so the stored children are
			    				// kept as loaded.
			    				if (kvList != null)
			    				{
			    					List<KeyValue> keyValuesList = mergeKeyValues(keyValue.getKeyValues(), kv.getKeyValues(), destroyKeyValues, deleteMissing);
			    					keyValue.setKeyValues(keyValuesList);
			    				}
				    		});
		    				if (duplicateKV != null) keyValue.setRequestStatus(duplicateKV.getRequestStatus());
		    				tableToAdd.addExtendedProperty(keyValue);
						}
			    	}
			    }
				// Both collections are cleared because the column pass reuses them; a table id
				// equal to a column id would otherwise suppress the column check.
				duplicateKeyValueList.clear();
				duplicatesList.clear();
				//SystemTableMetaData End
				
				// SystemTableColumnsMetaData Start
				query = SqlQueryLoader.getQuery("com.ads.keyvalue.recursivekeyvaluebymultipleobjectidswithobjidsquery");
				// Same query with the sub-select narrowed to the columns of this environment.
				// These rows keep the parent key from KeyValue's own default, since
				// setParentKey("") is not called here.
				query = query.replace("%SUBOBJECTIDS%", "select STCM_ID from SYSTEM_TABLE_COLUMNS_METADATA where SCE_ID = ?");
				
				pstmt = connection.prepareStatement(query);
				pstmt.setInt(1, environment.getEnvironmentId());
				pstmt.setString(2, AMMObjectTypes.SM_COLUMN_ID);
				
		    	rs = pstmt.executeQuery();
		    	
		    	Map<String, KeyValue> columnKeyValues = new HashMap<>();
				
				while (rs.next()) {
			    	KeyValue dbKeyValue = new KeyValue();
			    	dbKeyValue.setId(rs.getInt("KV_ID"));
			    	dbKeyValue.setKey(rs.getString("KEY_NAME"));
			    	dbKeyValue.setValue(rs.getString("KEY_VALUE"));
			    	dbKeyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
			    	dbKeyValue.setObjectId(rs.getString("OBJECT_ID"));

			    	dbKeyValue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
			    	
			    	dbKeyValue.setOrder(rs.getFloat("KV_ORDER"));
			    	dbKeyValue.setComponent(rs.getString("COMPONENT"));
					
			    	dbKeyValue.setKeyStyle(rs.getString("LABEL_WIDTH"));
			    	dbKeyValue.setValueStyle(rs.getString("CONTROL_WIDTH"));
			    	dbKeyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
			    	int displayPolicy = rs.getInt("DISPLAY_POLICY");
					dbKeyValue.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
					dbKeyValue.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
					dbKeyValue.setDisplayPolicy(displayPolicy);
			    	columnKeyValues.put(dbKeyValue.getId()+"", dbKeyValue);
				}
				ADSConnectionPool.release(rs, pstmt);
				
				List<KeyValue> columnUIList = new ArrayList<>();
				Iterator<String> KeyValueIterator = columnKeyValues.keySet().iterator();
				while (KeyValueIterator.hasNext()) {
					String object = KeyValueIterator.next();
					KeyValue childKV = columnKeyValues.get(object);
					if (childKV.getObjectTypeId().equals(AMMObjectTypes.ADS_KEY_VALUE_ID)) {
						KeyValue keyValue = columnKeyValues.get(childKV.getObjectId());
						childKV.setParentKey("/"+keyValue.getKey());
						keyValue.addKeyValue(childKV);
					}else {
						columnUIList.add(childKV);
						if (childKV.getObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID)) {
							List<KeyValue> list = duplicateKeyValueList.getOrDefault(childKV.getObjectId(), new ArrayList<>());
							list.add(childKV);
							duplicateKeyValueList.put(childKV.getObjectId(), list);
						}
					}
				}
				for (KeyValue keyValue : columnUIList) {
			    	if (keyValue.getObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID)) {	
			    		//Column CHECKDUPLICATE START
		    			DBColumn columnToAdd = columns.get(Integer.valueOf(keyValue.getObjectId()));
			    		if (columnToAdd != null) {
			    			if (!duplicatesList.contains(keyValue.getObjectId())) {
			    				keyValueDao.checkDuplicateWithDataBaseKVList(columnToAdd.getExtendedProperties(), duplicateKeyValueList.get(keyValue.getObjectId()));
			    				duplicatesList.add(keyValue.getObjectId());
			    			}
			    			//Column CHECKDUPLICATE END

				    		KeyValue duplicateKV = columnToAdd.getExtendedProperties().stream()
			    				.filter(kv -> { if (kv.getKey() !=null && keyValue.getKey() != null && kv.getKey().equalsIgnoreCase(keyValue.getKey()) &&  kv.getParentKey().equalsIgnoreCase(keyValue.getParentKey())) return true; else return false; }).findAny().orElse(null);
			    			
				    		if (duplicateKV == null && deleteMissing) {
				    			destroyKeyValues.put(keyValue.getId(), keyValue);
				    			continue;
				    		}
			    			columnToAdd.getExtendedProperties().stream()
				    		.filter(kv -> { if (kv.getKey() !=null && keyValue.getKey() != null && kv.getKey().equalsIgnoreCase(keyValue.getKey()) &&  kv.getParentKey().equalsIgnoreCase(keyValue.getParentKey())) return true; else return false; }).forEach(kv -> {
			    				columnToAdd.getExtendedProperties().remove(kv);
				    			keyValue.setValue(kv.getValue());
				    			keyValue.setUIType(kv.getUIType());
				    			keyValue.setOrder(kv.getOrder());
				    			keyValue.setPurge(kv.isPurge());
				    			List<KeyValue> kvList = kv.getKeyValues();
				    			if (kvList != null)
				    			{	
				    				List<KeyValue> keyValuesList = mergeKeyValues(keyValue.getKeyValues(), kv.getKeyValues(), destroyKeyValues, deleteMissing);
				    				keyValue.setKeyValues(keyValuesList);
				    			}
				    		});
			    			if (duplicateKV != null) keyValue.setRequestStatus(duplicateKV.getRequestStatus());
			    			columnToAdd.addExtendedProperty(keyValue);
			    		}
			    	}
			    }
				duplicateKeyValueList.clear();
				duplicatesList.clear();
				// SystemTableColumnsMetaData end
			}
	    
			// Column level indexes
			Map<Integer, List<Integer>> trailingCodesets = new HashMap<>();
			Map<Integer, List<Integer>> staleIndexes = new HashMap<>();
		    if (loadIndexes)
		    {
		        pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.systemmanager.dao.systemenvironmentdao.getcollevelindexesbyenvid");
		        pstmt.setString(1, AMMObjectTypes.SM_INDEX_ID);
		        pstmt.setString(2, AMMObjectTypes.SM_COLUMN_ID);
		        pstmt.setInt(3, environment.getEnvironmentId());
		        // Rows are fetched 1000 at a time to limit round trips when an environment has
		        // many column indexes.
		        pstmt.setFetchSize(1000);
		        rs = pstmt.executeQuery();
		        
		        while (rs.next())
		        {
		        	int objectId = rs.getInt("TARGET_OBJECT_ID");
		        	DBIndex index = new DBIndex();
		        	
		        	index.setId(rs.getInt("ID"));
					index.setTableId(rs.getInt("STM_ID"));
					index.setName(rs.getString("NAME"));
					index.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
					index.setOwner(rs.getString("OWNER"));
					index.setType(rs.getString("TYPE"));
					index.setSortOrder(rs.getString("SORT_ORDER"));
					index.setUniqueness(rs.getString("UNIQUENESS"));
					
					// TARGET_OBJECT_ID is the column the index is associated with. Rows for
					// columns not loaded in memory are ignored.
					DBColumn column = columns.get(objectId);
					if (column != null)
					{
						// Check if an index with this name already exists on the column...
						DBIndex indx = column.getColumnIndexes().stream().filter(cs -> {if (cs.getName().trim().equalsIgnoreCase(index.getName().trim()) && cs.getTableId() == index.getTableId()) return true; else return false;}).findAny().orElse(null);
						// Stored indexes with no in-memory match are collected per column for
						// deletion when deleteMissing is set; they are never given to the column
						// either way.
						if (indx == null) {
							if (deleteMissing) {
								List<Integer> indexes = staleIndexes.get(objectId);
								if (indexes == null) {
									indexes = new ArrayList<>();
								}
								indexes.add(index.getId());
								staleIndexes.put(objectId, indexes);
							}
							continue;
						}
						// On a match the in-memory index only takes the database id; its other
						// attributes stay as they are in memory.
						column.getColumnIndexes().stream()
							  .filter(cs -> {if (cs.getName().trim().equalsIgnoreCase(index.getName().trim()) && cs.getTableId() == index.getTableId()) return true; else return false;})
							  .forEach(existing -> existing.setId(index.getId()));
						
					}
		        }
		    }
			
			if (deleteMissing) {
				if (!destroyKeyValues.isEmpty()) {
					KeyValueDao keyValueDao =new KeyValueDao();
					// The ids are passed as a comma-separated string: for a key set of [12, 40]
					// this produces "12, 40".
					keyValueDao.deleteAllSelectedRows(destroyKeyValues.keySet().toString().replace("[", "").replace("]", ""));
				}
				if (!staleIndexes.isEmpty()) {
					AssociationDao associationDao = new AssociationDao();
					associationDao.deleteAssociations(staleIndexes, AMMObjectTypes.SM_INDEX_ID, AMMObjectTypes.SM_COLUMN_ID, connection, retainConnection);
				}
				// Nothing in this method adds to trailingCodesets, so this block runs only if
				// entries are put there first.
				if (!trailingCodesets.isEmpty()) {
					for (Map.Entry<Integer, List<Integer>> traileingEntry : trailingCodesets.entrySet())
					{
						Integer columnId = traileingEntry.getKey();
						List<Integer> codeSetIds = traileingEntry.getValue();
						configDao.deleteCodesets(columnId+"", "SM_COLUMN", connection, retainConnection);
					}
				}
			}
	    }
	  	catch (Exception ex)
	  	{
	  		logger.error("Exception Occured during loadProperties method", ex);
	  		return environment;
	    } finally {
	    	
	    	ADSConnectionPool.release(rs, pstmt);
	    	// The connection is released only when this method opened it. A caller's connection
	    	// stays open only when retainConnection was true and the connection was not null.
	    	if (!retainConnection) {
	    		ADSConnectionPool.release(connection);
			}
	    }
		
	    return environment;
    }
    
    /**
     * Returns every index of the given environment, grouped by the STCM id of its column. An
     * environment with no indexes gives an empty map. On an SQL error the error is logged and
     * whatever was gathered so far is returned.
     */
    public static Map<Integer, List<SMIndex>> getColumnIndexesBySceId(String sceId) {
    	
    	Connection con = null;
    	ResultSet rs = null;
    	PreparedStatement pstmt = null;
    	
    	Map<Integer, List<SMIndex>> columnIndexesBysceId = new HashMap<>();
    	
    	try		
    	{
    		
    		con = ADSConnectionPool.getConnection();
    		pstmt = SqlQueryLoader.prepareStatement(con, "com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexesbysceId");
    		pstmt.setString(1, sceId);
    		pstmt.setFetchSize(1000);
    		rs = pstmt.executeQuery();
    		
    		while (rs.next())
            {
    			SMIndex index = new SMIndex();
    			index.setId(rs.getInt("INDEX_ID"));
    			index.setTableId(rs.getInt("STM_ID"));
    			index.setName(rs.getString("NAME"));
    			index.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
    			index.setOwner(rs.getString("OWNER"));
    			index.setType(rs.getString("TYPE"));
    			index.setSortOrder(rs.getString("SORT_ORDER"));
    			index.setUniqueness(rs.getString("UNIQUENESS"));

    			// The first index seen for a column creates that column's list; later ones append,
    			// so indexes stay in result-set order.
    			if (columnIndexesBysceId.get(rs.getInt("STCM_ID")) == null)
    			{
    				List<SMIndex> indexes = new ArrayList<>();
    				indexes.add(index);
    				columnIndexesBysceId.put(rs.getInt("STCM_ID"), indexes);
    			} else {
    				
    				columnIndexesBysceId.get(rs.getInt("STCM_ID")).add(index);
				}
    			
            }
    		
    	}
    	catch (SQLException ex)
    	{
    		logger.error("Exception Occured during getColumnIndexesBySceId method" + ex.getMessage(), ex);
    	} finally {
    		
    		ADSConnectionPool.release(rs, pstmt, con);
    		
    	}
    	
    	return columnIndexesBysceId;
    	
    }
}
