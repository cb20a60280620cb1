package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMIndex;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBIndexColumn;
import com.ads.mm.db.dao.DBTable;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.RequestStatus;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Provides APIs for performing operations on System environment.
 */
public class SystemEnvironmentHelper {
	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);

	/**
	 * Queues the child key-values of one parent onto the given statements and returns how many
	 * rows went into each batch under "optionsKeyValueInsertCount", "keyValueInsertCount" and
	 * "keyValueUpdateCount". Nothing is executed here; the caller runs the batches.
	 */
	@SneakyThrows
	public HashMap addEnvSubKeyValueOptionsToBatch(KeyValue keyValuesVo, PreparedStatement pstmOptionKeyValuesInsert,
			PreparedStatement pstmEnvKeyValuesInsert, PreparedStatement pstmOptionKeyValuesUpdate,
			String mode, String userId, boolean assetAuditSupported) {
		HashMap returnMap = new HashMap();
		int inSize = 0;
		int upSize = 0;
		int optionInSize = 0;
		List childsKeyValues = null;
		// Taken once, so every row in this call that falls back to the current time gets the same
		// timestamp.
		Timestamp currentTimeStamp = CommonDao.getDateTime();
		Iterator iChildKeyValues = null;
		RequestStatus requestStatus = null;
		KeyValue childKeyValueEle = null;
		try{
			 childsKeyValues = keyValuesVo.getKeyValues();
			 iChildKeyValues = childsKeyValues.iterator();
			while(iChildKeyValues.hasNext()){
				childKeyValueEle = (KeyValue)iChildKeyValues.next();
				// The status checked is the parent's, not the child's, so a failed parent skips
				// every child and all counts stay 0.
				if((requestStatus=keyValuesVo.getRequestStatus())!=null && !requestStatus.isRequestSuccess()){
					continue;
				}

				// A parent id of 0 means the parent is not stored yet, so each child is written as
				// an option row carrying the parent's own fields.
				if (keyValuesVo.getId() == 0) {
					pstmOptionKeyValuesInsert.setString(1, childKeyValueEle.getKey());
					pstmOptionKeyValuesInsert.setString(2, childKeyValueEle.getValue());
					pstmOptionKeyValuesInsert.setString(3,childKeyValueEle.getObjectTypeId());
					pstmOptionKeyValuesInsert.setString(4, keyValuesVo.getKey());
					// A null or empty parent value is stored as a single space rather than passed
					// through.
					if(keyValuesVo.getValue()!=null && !keyValuesVo.getValue().isEmpty()){
						pstmOptionKeyValuesInsert.setString(5, keyValuesVo.getValue());
					}else{
						pstmOptionKeyValuesInsert.setString(5," ");
					}
					pstmOptionKeyValuesInsert.setString(6,keyValuesVo.getObjectTypeId());
					pstmOptionKeyValuesInsert.setString(7, keyValuesVo.getParentKey());
					pstmOptionKeyValuesInsert.setString(8, keyValuesVo.getParentObjectTypeId());
					pstmOptionKeyValuesInsert.setString(9, keyValuesVo.getParentObjectId());
					pstmOptionKeyValuesInsert.setString(10, "1");
					pstmOptionKeyValuesInsert.setString(11, childKeyValueEle.getUIType().toString());
					pstmOptionKeyValuesInsert.setString(12, childKeyValueEle.getKeyStyle());
					pstmOptionKeyValuesInsert.setString(13, childKeyValueEle.getValueStyle());
					pstmOptionKeyValuesInsert.setFloat(14, childKeyValueEle.getOrder());
					pstmOptionKeyValuesInsert.setString(15,childKeyValueEle.getComponent());
					pstmOptionKeyValuesInsert.setString(16, childKeyValueEle.getDefaultValue());
					pstmOptionKeyValuesInsert.setInt(17,childKeyValueEle.getDisplayPolicy());
					pstmOptionKeyValuesInsert.setInt(18, childKeyValueEle.getVisibility());
					AuditHistory auditHistory= childKeyValueEle.getAuditHistory();
					
					// Audit values from the child's history are used only when audit is supported
					// and the field is non-empty. Otherwise they fall back to userId or the call's
					// timestamp.
					String createdBy = assetAuditSupported&& auditHistory!=null && !StringUtils.isEmpty(auditHistory.getCreatedBy())?auditHistory.getCreatedBy():userId;
					String lastModifiedBy = assetAuditSupported&&auditHistory!=null && !StringUtils.isEmpty(auditHistory.getLastModifiedBy())?auditHistory.getLastModifiedBy():userId;
					Timestamp createdDate = assetAuditSupported&&auditHistory!=null && !StringUtils.isEmpty(auditHistory.getCreatedDate())?DateFormatUtil.getTimeStamp(auditHistory.getCreatedDate()):currentTimeStamp ;
					Timestamp lastModifiedDate = assetAuditSupported&&auditHistory!=null && !StringUtils.isEmpty(auditHistory.getLastModifiedDate())?DateFormatUtil.getTimeStamp(auditHistory.getLastModifiedDate()):currentTimeStamp;
					pstmOptionKeyValuesInsert.setString(19,createdBy);
					pstmOptionKeyValuesInsert.setTimestamp(20, createdDate);
					pstmOptionKeyValuesInsert.setString(21,lastModifiedBy);
					pstmOptionKeyValuesInsert.setTimestamp(22, lastModifiedDate);
					pstmOptionKeyValuesInsert.setInt(23,childKeyValueEle.isPublished()?1:0);
					pstmOptionKeyValuesInsert.setString(24,childKeyValueEle.getDescription());

					optionInSize++;
					pstmOptionKeyValuesInsert.addBatch();
				}else if (pstmOptionKeyValuesUpdate != null && "UPDATE".equals(mode)) {
					// Children are linked to the stored parent through its numeric id rendered as
					// a string.
					childKeyValueEle.setObjectId("" + keyValuesVo.getId());
					// A child with id 0 is new and goes to the key-value insert batch. Any other
					// id goes to the update batch.
					if (childKeyValueEle.getId() == 0) {
						addKeyValueToBatch(childKeyValueEle,pstmEnvKeyValuesInsert, "INSERT", userId,
								assetAuditSupported);
						inSize++;
					} else {
						addKeyValueToBatch(childKeyValueEle, pstmOptionKeyValuesUpdate, "UPDATE", userId,
								assetAuditSupported);
						upSize++;
					}
				}
			}
			returnMap.put("optionsKeyValueInsertCount", optionInSize);
			returnMap.put("keyValueInsertCount", inSize);
			returnMap.put("keyValueUpdateCount", upSize);
		}catch(Throwable t){
			throw t;
		}
		return returnMap;
	}

	/**
	 * Queues the new extended properties and new indexes of one table and returns the batch
	 * counts. Throws when the table is null or its STM id is not positive.
	 */
	@SneakyThrows
	private HashMap addTableKeyValuesToBatch(PreparedStatement pstmEnvKeyValuesInsert,PreparedStatement pstmOptionKeyValuesInsert, DBTable table, boolean selectExtendedProperty,String userId, 
			boolean assetAuditSupported, Map<String, SMIndex> tableIndexes, boolean selectIndex, PreparedStatement pstmIndexInsert,
			PreparedStatement pstmTabColumnTableIndexInsert) {
		HashMap returnMap = new HashMap();
		int envInsertSize = 0;
		int optionInSize = 0;
		// AtomicInteger is used because these counters are incremented inside a lambda.
		AtomicInteger indexInsertSize = new AtomicInteger(0);
		AtomicInteger indexColInsertSize = new AtomicInteger(0);
		RequestStatus requestStatus = null;
		try {
			if (table == null || table.getSTMId()<=0) {
				throw new Exception("Invalid Table Id");
			}
			
			List tabExtendedProperties = null;
			KeyValue tabExtendedProperty = null;
			Iterator iexProperties = null;
			// Only properties with id 0 are queued. Existing ones are neither inserted nor
			// updated, which is why the update count returned is always 0.
			if (selectExtendedProperty) {
				tabExtendedProperties = table.getExtendedProperties();
				iexProperties = tabExtendedProperties.iterator();
				while (iexProperties.hasNext()) {
					tabExtendedProperty = (KeyValue) iexProperties.next();
					if((requestStatus=tabExtendedProperty.getRequestStatus())!=null && !requestStatus.isRequestSuccess()){
						continue;
					}
					tabExtendedProperty.setObjectId("" + table.getSTMId());
					tabExtendedProperty.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
					if (tabExtendedProperty.getId() == 0) {
						addKeyValueToBatch(tabExtendedProperty,pstmEnvKeyValuesInsert, "INSERT", userId, assetAuditSupported);
						envInsertSize++;
						// The new property's sub key-values are queued too, and their insert
						// counts are added to this table's totals.
						HashMap updateCountMap = addSubKeyValueToBatch(tabExtendedProperty,pstmOptionKeyValuesInsert, pstmEnvKeyValuesInsert, null, "INSERT", userId,assetAuditSupported);
						optionInSize += (Integer) updateCountMap.get("subKeyValueInsertCount");
						envInsertSize += (Integer) updateCountMap.get("keyValueInsertCount");
					}
				}
			}
			
			if (selectIndex) {
				List tabIndexList = null;
				Iterator indexItr = null;
				List<DBIndexColumn> indexColumns = null; 
				tabIndexList = table.getColumnIndexes();
				indexItr = tabIndexList.iterator();
				while (indexItr.hasNext()) {
					DBIndex indexObj = (DBIndex) indexItr.next();
					indexObj.setTableId(table.getSTMId());
					indexColumns = indexObj.getIndexColumns();
					// Indexes whose database operation did not succeed are skipped.
					if (indexObj.getDBOperationHelper().isSuccessful()) {
						// The lookup uses the upper-cased index name, so the map keys must already
						// be upper case.
						SMIndex smIndex = tableIndexes.get(indexObj.getName().toUpperCase());
						// only indexes not yet known for the table are inserted
						if (smIndex == null) {
							addIndexToBatch(indexObj, pstmIndexInsert, "INSERT");
							indexInsertSize.incrementAndGet();
							indexColumns.forEach(indexColumn->{
								// One association row is queued per column of a newly inserted
								// index.
								addIndexColumnAssociationToBatch(indexObj, table, pstmTabColumnTableIndexInsert, indexColInsertSize, indexColumn);
							});
						} 
					}
				}
			}
			returnMap.put("keyValueInsertCount", envInsertSize);
			returnMap.put("subKeyValueInsertCount", optionInSize);
			returnMap.put("indexInsertCount", indexInsertSize.get());
			returnMap.put("indexAssociationCount", indexColInsertSize.get());
			returnMap.put("indexUpdateCount", Integer.valueOf(0));
			return returnMap;
		} catch (Throwable t) {
			throw t;
		}
	}
	
	/**
	 * Queues the new extended properties of one column and, if requested, labels the column's
	 * valid values. Throws when the column is null or its STCM id is not positive.
	 */
	@SneakyThrows
	private HashMap addColumnKeyValuesToBatch(PreparedStatement pstmEnvKeyValuesInsert, PreparedStatement pstmOptionKeyValuesInsert, DBTable dbTable, DBColumn column, boolean selectExtendedProperty,
			boolean selectValidValues, String userId, boolean assetAuditSupported) {
		HashMap returnMap = new HashMap();
		int inSize = 0;
		int optionInSize = 0;
		RequestStatus requestStatus = null;
		try {
			if (column == null || column.getSTCMId() <=0) {
				throw new Exception("Invalid Column Id");
			}
			
			List colExtendedProperties = null;
			KeyValue colExtendedProperty = null;
			Iterator iexProperties = null;
			List validValues = null;
			if (selectExtendedProperty) {
				colExtendedProperties = column.getExtendedProperties();
				iexProperties = colExtendedProperties.iterator();
				while (iexProperties.hasNext()) {
					colExtendedProperty = (KeyValue) iexProperties.next();
					if((requestStatus=colExtendedProperty.getRequestStatus())!=null && !requestStatus.isRequestSuccess()){
						continue;
					}

					colExtendedProperty.setObjectId("" + column.getSTCMId());
					colExtendedProperty.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
					// As with tables, only properties with id 0 are inserted, and the update count
					// returned is always 0.
					if (colExtendedProperty.getId() == 0) {
						addKeyValueToBatch(colExtendedProperty, pstmEnvKeyValuesInsert, "INSERT", userId,assetAuditSupported);
						inSize++;
						HashMap updateCountMap = addSubKeyValueToBatch(colExtendedProperty,pstmOptionKeyValuesInsert, pstmEnvKeyValuesInsert, null, "INSERT", userId,assetAuditSupported);
						optionInSize += (Integer) updateCountMap.get("subKeyValueInsertCount");
						inSize += (Integer) updateCountMap.get("keyValueInsertCount");
					}
				}
			}
			
			// Valid values are not batched here. They are changed in place and handed back under
			// "validValues" for the caller to store.
			if (selectValidValues) {
				validValues =column.getValidValues();
				column.getValidValues()
						.stream()
						.forEach(
								e -> {
									if (e.getCodeId() == null
											|| "".equals(e.getCodeId())
											|| e.getCodeId() != "0") {
										e.setCodesetName(column.getColumnName());
										e.setCategoryName(dbTable
												.getTableName());
									}
								});
				returnMap.put("validValues", validValues);
			}
			returnMap.put("keyValueInsertCount", inSize);
			returnMap.put("subKeyValueInsertCount", optionInSize);
			returnMap.put("keyValueUpdateCount", Integer.valueOf(0));
			return returnMap;
		} catch (Throwable t) {
			throw t;
		}
	}
	
	
}
