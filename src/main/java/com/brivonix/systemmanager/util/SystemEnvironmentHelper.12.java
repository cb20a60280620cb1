package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMIndex;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBIndexColumn;
import com.ads.mm.db.dao.DBTable;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.RequestStatus;
import com.security.ConfigurationDao;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds JDBC batch rows for system-manager tables, columns, indexes and their key/value
 * properties; callers own the prepared statements and run the batches, this class only binds
 * parameters and calls addBatch.
 */
public class SystemEnvironmentHelper {

    private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);

    /**
     * Returns per-kind counts of rows added to each batch so the caller can match them against
     * executeBatch results; every count key is always present, and indexDisAssociationCount is
     * always 0 here.
     */
    private HashMap batchUpdateTableProperties(PreparedStatement tableKeyValueInsertPstm,
            PreparedStatement tableKeyValueUpdatePstm,
            PreparedStatement subKeyValueInsertPstm,
            DBTable dbTable,
            boolean isOnlyUpdateSave,
            boolean updateOperation,
            boolean keyValuesOperation,
            String enteredBy,
            boolean doAssetSave, PreparedStatement indexInsertPstm, PreparedStatement indexColumnInsertPstm, PreparedStatement indexUpdatePstm, PreparedStatement indexColumnUpdatePstm, Map<String, SMIndex> smIndexesMap,boolean allIndexes) {

        try {
        HashMap table_Objects_Map = new HashMap();

        List<KeyValue> keyValues = dbTable.getExtendedProperties();

        int tableKeyValueInsertCount = 0;
        int tableSubKeyValueInsertCount = 0;
        int tableKeyValueUpdateCount = 0;

        // AtomicInteger is used because the update path bumps these counts inside a lambda, which
        // cannot assign to a plain local int.
        AtomicInteger indexInsertCount = new AtomicInteger(0);
        AtomicInteger indexColumnInsertCount = new AtomicInteger(0);
        AtomicInteger indexColumnUpdateCount = new AtomicInteger(0);
        AtomicInteger indexUpdateCount = new AtomicInteger(0);
        
        if (isOnlyUpdateSave) {
            for (KeyValue keyValue : keyValues) {
                RequestStatus requestStatus = keyValue.getRequestStatus();

                // Entries whose request already failed are skipped, so they get no object id and
                // add no batch rows; a null status counts as success.
                if (requestStatus != null && !requestStatus.isRequestSuccess()) {
                    continue;
                }

                // The owning table's id and type are stamped on every saved property before
                // binding, since the INSERT and UPDATE binders read them back as parameters 3 and
                // 4.
                keyValue.setObjectId(dbTable.getSTMId() + "");
                keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);

                // An id of 0 marks a property not yet stored; any other id takes the UPDATE path,
                // and only when updateOperation or keyValuesOperation is set.
                if (keyValue.getId() == 0) {
                    addKeyValueToBatch(keyValue, tableKeyValueInsertPstm, "INSERT", enteredBy, doAssetSave);
                    tableKeyValueInsertCount++;
                    // Sub-values go through the sub-key statement on insert; no update statement
                    // is passed, so nested rows are never updated here.
                    HashMap subMap = addSubKeyValueToBatch(keyValue, subKeyValueInsertPstm, tableKeyValueInsertPstm, null, "INSERT", enteredBy, doAssetSave);
                    tableSubKeyValueInsertCount += (int) subMap.get("subKeyValueInsertCount");
                    tableKeyValueInsertCount += (int) subMap.get("keyValueInsertCount");
                    tableKeyValueUpdateCount += (int) subMap.get("keyValueUpdateCount");
                } else if (updateOperation || keyValuesOperation) {
                    addKeyValueToBatch(keyValue, tableKeyValueUpdatePstm, "UPDATE", enteredBy, doAssetSave);
                    tableKeyValueUpdateCount++;
                    // On update, sub-values are bound to the plain key/value insert or update
                    // statements, so the returned keyValue counts are added to the table totals as
                    // well.
                    HashMap subMap = addSubKeyValueToBatch(keyValue, subKeyValueInsertPstm, tableKeyValueInsertPstm, tableKeyValueUpdatePstm, "UPDATE", enteredBy, doAssetSave);
                    tableSubKeyValueInsertCount += (int) subMap.get("subKeyValueInsertCount");
                    tableKeyValueInsertCount += (int) subMap.get("keyValueInsertCount");
                    tableKeyValueUpdateCount += (int) subMap.get("keyValueUpdateCount");
                }
                
            }
        }
        
        if (allIndexes) {
            List<DBIndex> dbIndexes = dbTable.getColumnIndexes();
        
			// A null index list from the table would throw here; an empty list adds nothing.
			for (DBIndex dbIndex : dbIndexes) {

				// Each index is tied to the table id first, because the index INSERT binds
				// getTableId as parameter 1 and the column INSERT binds it too.
				dbIndex.setTableId(dbTable.getSTMId());
			
	            List<DBIndexColumn> indexColumns = dbIndex.getIndexColumns();
	
	            DBIndex dbCurrentIndex = dbIndex;
				
	            // Only indexes whose DB operation succeeded are batched; the others are left out
	            // of every count.
	            if (dbCurrentIndex.getDBOperationHelper().isSuccessful()) {
	                // The lookup upper-cases the index name, so smIndexesMap must be keyed by
	                // upper-case names or every index looks new and is inserted again.
	                SMIndex smIndex = smIndexesMap.get(dbCurrentIndex.getName().toUpperCase());
	                if (smIndex == null) {
	                    try {
	                    
						addIndexToBatch(dbCurrentIndex, indexInsertPstm, "INSERT");
						indexInsertCount.incrementAndGet();
						for (DBIndexColumn indexColumn : indexColumns) {
						    addIndexColumnToBatch(dbCurrentIndex, dbTable, indexColumn, indexColumnInsertPstm, "INSERT");
						    indexColumnInsertCount.incrementAndGet();
						}
	                    } catch (Exception ex) {
	                        // the batch helpers pass SQLException on unchecked; only those are logged here
	                        if (!(ex instanceof SQLException)) {
	                            throw ex;
	                        }
	                        java.util.logging.Logger.getLogger(SystemEnvironmentHelper.class.getName()).log(Level.SEVERE, null, ex);
	                    }
	                } else if (updateOperation) {
	                    // An existing index is updated only when it has a stored id above 0;
	                    // otherwise nothing is batched for it.
	                    if (smIndex.getId() > 0) {
	                        // The stored id is copied onto the incoming index because the UPDATE
	                        // binds it as the WHERE parameter 5.
	                        dbCurrentIndex.setId(smIndex.getId());
	                        addIndexToBatch(dbCurrentIndex, indexUpdatePstm, "UPDATE");
	                        indexUpdateCount.incrementAndGet();
	                        indexColumns.forEach(indexColumn -> {
	                            updateIndexColumnAssociation(smIndex, dbCurrentIndex, dbTable, indexColumnInsertPstm, indexColumnInsertCount, indexColumnUpdatePstm, indexColumnUpdateCount, indexColumn);
				});
	                    }
	                }                
	            }
			}
        }
        
        table_Objects_Map.put("keyValueInsertCount", tableKeyValueInsertCount);
        table_Objects_Map.put("subKeyValueInsertCount", tableSubKeyValueInsertCount);
        table_Objects_Map.put("keyValueUpdateCount", tableKeyValueUpdateCount);
        table_Objects_Map.put("indexInsertCount", indexInsertCount.get());
        table_Objects_Map.put("indexAssociationCount", indexColumnInsertCount.get());
        table_Objects_Map.put("indexDisAssociationCount", 0);
        table_Objects_Map.put("indexUpdateCount", indexUpdateCount.get());
        table_Objects_Map.put("indexColumnUpdateCount", indexColumnUpdateCount.get());
        return table_Objects_Map;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Adds one score row; a null columnId throws NullPointerException on unboxing at setInt.
     */
    public void addDQToolScoreToBatch(PreparedStatement pstmDQToolScoreInsert, float dataQualityScore, String dqToolProfileId, Integer columnId) {

        try {

            pstmDQToolScoreInsert.setFloat(1, dataQualityScore);
            pstmDQToolScoreInsert.setString(2, dqToolProfileId);
            pstmDQToolScoreInsert.setInt(3, columnId);

            pstmDQToolScoreInsert.addBatch();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    /**
     * Binds one key/value row on the given statement. INSERT fills 21 parameters and UPDATE fills
     * 15 with the id last; any other operation string calls addBatch with no parameters bound.
     */
    public void addKeyValueToBatch(KeyValue keyValuesVo, PreparedStatement keyValueInsertPstm, String operation, String enteredBy, boolean doAssetSave) {

        try {

            // One timestamp is taken per call and used as the default for both the created and
            // modified dates.
            Timestamp dfPropertyDate = CommonDao.getDateTime();

            if ("INSERT".equals(operation)) {
                keyValueInsertPstm.setString(1, keyValuesVo.getKey());
                // A null or empty value is stored as a single space on INSERT only; UPDATE binds
                // the value unchanged, null included.
                if (keyValuesVo.getValue() == null || keyValuesVo.getValue().isEmpty()) {
                    keyValueInsertPstm.setString(2, " ");
                }else{
                    keyValueInsertPstm.setString(2, keyValuesVo.getValue());
                }

                keyValueInsertPstm.setString(3, keyValuesVo.getObjectTypeId());
                keyValueInsertPstm.setString(4, keyValuesVo.getObjectId());
                keyValueInsertPstm.setString(5, "1");
                // getUIType must not be null, or toString throws and the whole batch call fails.
                keyValueInsertPstm.setString(6, keyValuesVo.getUIType().toString());
                keyValueInsertPstm.setString(7, keyValuesVo.getKeyStyle());
                keyValueInsertPstm.setString(8, keyValuesVo.getValueStyle());
                keyValueInsertPstm.setFloat(9, keyValuesVo.getOrder());
                keyValueInsertPstm.setString(10, keyValuesVo.getComponent());
                keyValueInsertPstm.setString(11, keyValuesVo.getDefaultValue());
                keyValueInsertPstm.setInt(12, keyValuesVo.getDisplayPolicy());
                keyValueInsertPstm.setInt(13, keyValuesVo.getVisibility());

                AuditHistory auditHistory = keyValuesVo.getAuditHistory();

                // The audit fields from the incoming object are kept only when doAssetSave is set
                // and the field is not empty; otherwise enteredBy and the current time are used.
                // For example, with doAssetSave false the row always gets enteredBy and now,
                // whatever the audit history says.
                String createBy = (doAssetSave && auditHistory != null && !StringUtils.isEmpty(auditHistory.getCreatedBy()))
                        ? auditHistory.getCreatedBy() : enteredBy;

                String modifiedBy = (doAssetSave && auditHistory != null && !StringUtils.isEmpty(auditHistory.getLastModifiedBy()))
                        ? auditHistory.getLastModifiedBy() : enteredBy;

                Timestamp createdDate = (doAssetSave && auditHistory != null && !StringUtils.isEmpty(auditHistory.getCreatedDate()))
                        ? DateFormatUtil.getTimeStamp(auditHistory.getCreatedDate() ) : dfPropertyDate;

                Timestamp modifiedDate = (doAssetSave && auditHistory != null && !StringUtils.isEmpty(auditHistory.getLastModifiedDate()))
                        ? DateFormatUtil.getTimeStamp(auditHistory.getLastModifiedDate()) : dfPropertyDate;

                keyValueInsertPstm.setString(14, createBy);
                keyValueInsertPstm.setTimestamp(15, createdDate);
                keyValueInsertPstm.setString(16, modifiedBy);
                keyValueInsertPstm.setTimestamp(17, modifiedDate);
                // Published is stored as 1 or 0.
                keyValueInsertPstm.setInt(18, (keyValuesVo.isPublished()) ? 1 : 0);
                keyValueInsertPstm.setString(19, keyValuesVo.getDescription());
                keyValueInsertPstm.setString(20, keyValuesVo.getRegularExpression());
                keyValueInsertPstm.setInt(21, keyValuesVo.getDiscoverAssetProperty());
            } else if ("UPDATE".equals(operation)) {
                keyValueInsertPstm.setString(1, keyValuesVo.getKey());
                keyValueInsertPstm.setString(2, keyValuesVo.getValue());
                keyValueInsertPstm.setString(3, keyValuesVo.getObjectTypeId());
                keyValueInsertPstm.setString(4, keyValuesVo.getObjectId());
                keyValueInsertPstm.setString(5, "1");
                keyValueInsertPstm.setString(6, keyValuesVo.getUIType().toString());
                keyValueInsertPstm.setString(7, keyValuesVo.getKeyStyle());
                keyValueInsertPstm.setString(8, keyValuesVo.getValueStyle());
                keyValueInsertPstm.setFloat(9, keyValuesVo.getOrder());
                keyValueInsertPstm.setString(10, keyValuesVo.getComponent());
                keyValueInsertPstm.setString(11, keyValuesVo.getDefaultValue());
                keyValueInsertPstm.setInt(12, keyValuesVo.getDisplayPolicy());

                AuditHistory auditHistory = keyValuesVo.getAuditHistory();

                // The created fields are not bound on UPDATE, so the stored creator and creation
                // date are left as they are.
                if (auditHistory != null) {
                    keyValueInsertPstm.setString(13, (doAssetSave && !StringUtils.isEmpty(auditHistory.getLastModifiedBy())) ? auditHistory.getLastModifiedBy() : enteredBy);
                    keyValueInsertPstm.setTimestamp(14, (doAssetSave && !StringUtils.isEmpty(auditHistory.getLastModifiedDate())) ? DateFormatUtil.getTimeStamp(auditHistory.getLastModifiedDate()) : dfPropertyDate);
                } else {
                    keyValueInsertPstm.setString(13, enteredBy);
                    keyValueInsertPstm.setTimestamp(14, dfPropertyDate);
                }

                keyValueInsertPstm.setInt(15, keyValuesVo.getId());
            }

            keyValueInsertPstm.addBatch();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    /**
     * Batches the children of keyValuesVo and returns the three counts under fixed keys. A null
     * child list throws here.
     */
    public HashMap addSubKeyValueToBatch(KeyValue keyValuesVo, PreparedStatement subKeyValueInsertPstm, PreparedStatement keyValueInsertPstm, PreparedStatement keyValueUpdatePstm, String operation, String enteredBy, boolean doAssetSave) {

        try {
        HashMap subKeyValue_count_map = new HashMap();

        int subKeyValueInsertCount = 0;
        int keyValueInsertCount = 0;
        int keyValueUpdateCount = 0;

        Timestamp dfPropertyDate = CommonDao.getDateTime();

        List<KeyValue> keyValues = keyValuesVo.getKeyValues();

        for (KeyValue subKeyValue : keyValues) {
            
            // This checks the parent's status, not the child's, so one failed parent skips all its
            // children.
            RequestStatus requestStatus = keyValuesVo.getRequestStatus();
            
            if (requestStatus != null && !requestStatus.isRequestSuccess()) {
                continue;
            }
            
            // A parent that is not stored yet (id 0) gets its children inserted through the
            // sub-key statement, which names the parent by key, value, type and object id instead
            // of by row id.
            if (keyValuesVo.getId() == 0) {
                subKeyValueInsertPstm.setString(1, subKeyValue.getKey());
                subKeyValueInsertPstm.setString(2, subKeyValue.getValue());
                subKeyValueInsertPstm.setString(3, subKeyValue.getObjectTypeId());
                subKeyValueInsertPstm.setString(4, keyValuesVo.getKey());
                // This value gets the same blank-to-space rule as the parent's INSERT, so the
                // parent value stored and the one bound here match.
                if (keyValuesVo.getValue() == null || keyValuesVo.getValue().isEmpty()) {
                    subKeyValueInsertPstm.setString(5, " ");
                }else{
                    subKeyValueInsertPstm.setString(5, keyValuesVo.getValue());
                }
                subKeyValueInsertPstm.setString(6, keyValuesVo.getObjectTypeId());
                subKeyValueInsertPstm.setString(7, keyValuesVo.getObjectId());
                subKeyValueInsertPstm.setString(8, "1");
                subKeyValueInsertPstm.setString(9, subKeyValue.getUIType().toString());
                subKeyValueInsertPstm.setString(10, subKeyValue.getKeyStyle());
                subKeyValueInsertPstm.setString(11, subKeyValue.getValueStyle());
                subKeyValueInsertPstm.setFloat(12, subKeyValue.getOrder());
                subKeyValueInsertPstm.setString(13, subKeyValue.getComponent());
                subKeyValueInsertPstm.setString(14, subKeyValue.getDefaultValue());
                subKeyValueInsertPstm.setInt(15, subKeyValue.getDisplayPolicy());
                subKeyValueInsertPstm.setInt(16, subKeyValue.getVisibility());

                AuditHistory auditHistory = subKeyValue.getAuditHistory();

                String createBy = (doAssetSave && auditHistory != null && !StringUtils.isEmpty(auditHistory.getCreatedBy()))
                        ? auditHistory.getCreatedBy() : enteredBy;

                String modifiedBy = (doAssetSave && auditHistory != null && !StringUtils.isEmpty(auditHistory.getLastModifiedBy()))
                        ? auditHistory.getLastModifiedBy() : enteredBy;

                Timestamp createdDate = (doAssetSave && auditHistory != null && !StringUtils.isEmpty(auditHistory.getCreatedDate()))
                        ? DateFormatUtil.getTimeStamp(auditHistory.getCreatedDate()) : dfPropertyDate;

                Timestamp modifiedDate = (doAssetSave && auditHistory != null && !StringUtils.isEmpty(auditHistory.getLastModifiedDate()))
                        ? DateFormatUtil.getTimeStamp(auditHistory.getLastModifiedDate()) : dfPropertyDate;

                subKeyValueInsertPstm.setString(17, createBy);
                subKeyValueInsertPstm.setTimestamp(18, createdDate);
                subKeyValueInsertPstm.setString(19, modifiedBy);
                subKeyValueInsertPstm.setTimestamp(20, modifiedDate);
                subKeyValueInsertPstm.setInt(21, (subKeyValue.isPublished()) ? 1 : 0);
                subKeyValueInsertPstm.setString(22, subKeyValue.getDescription());
                subKeyValueInsertPstm.setInt(23, subKeyValue.getDiscoverAssetProperty());

                subKeyValueInsertCount++;
                subKeyValueInsertPstm.addBatch();
            } else if (keyValueUpdatePstm != null && "UPDATE".equals(operation)) {
                subKeyValue.setObjectId(keyValuesVo.getId() + "");

                if (subKeyValue.getId() == 0) {
                    addKeyValueToBatch(subKeyValue, keyValueInsertPstm, "INSERT", enteredBy, doAssetSave);
                    keyValueInsertCount++;
                } else {
                    addKeyValueToBatch(subKeyValue, keyValueUpdatePstm, "UPDATE", enteredBy, doAssetSave);
                    keyValueUpdateCount++;
                }
            }
        }

        subKeyValue_count_map.put("subKeyValueInsertCount", subKeyValueInsertCount);
        subKeyValue_count_map.put("keyValueInsertCount", keyValueInsertCount);
        subKeyValue_count_map.put("keyValueUpdateCount", keyValueUpdateCount);

        return subKeyValue_count_map;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * INSERT binds the table id first; UPDATE binds the id last as the key. Any other operation
     * string adds an unbound batch row.
     */
    private static void addIndexToBatch(DBIndex index, PreparedStatement pstmIndex, String operation) {
        try {
            if ("INSERT".equals(operation)) {
                pstmIndex.setInt(1, index.getTableId());
                pstmIndex.setString(2, index.getOwner());
                pstmIndex.setString(3, index.getName());
                pstmIndex.setString(4, index.getType());
                pstmIndex.setString(5, index.getUniqueness());
            } else if ("UPDATE".equals(operation)) {
                pstmIndex.setString(1, index.getOwner());
                pstmIndex.setString(2, index.getName());
                pstmIndex.setString(3, index.getType());
                pstmIndex.setString(4, index.getUniqueness());
                pstmIndex.setInt(5, index.getId());
            }
            pstmIndex.addBatch();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The parameter order differs per operation and must match each statement's SQL. Any other
     * operation string adds nothing.
     */
    private static void addIndexColumnToBatch(DBIndex currentIndex, DBTable table, DBIndexColumn indexColumn, PreparedStatement pstmIndexColumn, String operation) {
        try {
            if ("INSERT".equals(operation)) {
                pstmIndexColumn.setInt(1, currentIndex.getTableId());
                pstmIndexColumn.setString(2, currentIndex.getName());
                pstmIndexColumn.setString(3, indexColumn.getSortOrder());
                pstmIndexColumn.setInt(4, indexColumn.getOrdinalPosition());
                // getColumn must not be null; the column row is found by its STCM id.
                pstmIndexColumn.setInt(5, indexColumn.getColumn().getSTCMId());
                pstmIndexColumn.addBatch();
            } else if ("DELETE".equals(operation)) {
                pstmIndexColumn.setInt(1, currentIndex.getId());
                pstmIndexColumn.setString(2, indexColumn.getColumn().getColumnName());
                pstmIndexColumn.setString(3, table.getTableName());
                pstmIndexColumn.setInt(4, table.getSceid());
                pstmIndexColumn.setInt(5, indexColumn.getColumn().getSTCMId());
                pstmIndexColumn.addBatch();
            } else if ("UPDATE".equals(operation)) {
                pstmIndexColumn.setString(1, indexColumn.getSortOrder());
                pstmIndexColumn.setInt(2, indexColumn.getOrdinalPosition());
                pstmIndexColumn.setInt(3, indexColumn.getId());
                pstmIndexColumn.addBatch();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Batches a column's properties and valid values. con is used only to delete codesets, so that
     * delete happens at once, apart from the batches.
     */
    private HashMap batchUpdateColumnProperties(PreparedStatement columnKeyValueInsertPstm,
            PreparedStatement columnKeyValueUpdatePstm,
            PreparedStatement subKeyValueInsertPstm,
            DBTable dbTable,
            DBColumn dbColumn,
            boolean allProperties,
            boolean allValidValues,
            boolean onlyupDateColumns,
            boolean updateOperation,
            boolean keyValuesOperation,
            Connection con,
            boolean doExternalDeletion,
            String enteredBy,
            boolean doAssetSave) {

        try {
        HashMap column_Objects_map = new HashMap();

        // A missing column or one with no stored id (0 or below) stops here; the exception comes
        // out through rethrow.
        if (dbColumn == null || dbColumn.getSTCMId() <= 0) {
            throw new Exception("Invalid Column Id");
        }

        int columnKeyValueInsertCount = 0;
        int columnSubKeyValueInsertCount = 0;
        int columnKeyValueUpdateCount = 0;

        if (allProperties) {
            List<KeyValue> columnkeyValues = dbColumn.getExtendedProperties();

            for (KeyValue keyValue : columnkeyValues) {

                RequestStatus requestStatus = keyValue.getRequestStatus();

                if (requestStatus != null && !requestStatus.isRequestSuccess()) {
                    continue;
                }

                keyValue.setObjectId(dbColumn.getSTCMId() + "");
                keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);

                if (keyValue.getId() == 0) {
                    addKeyValueToBatch(keyValue, columnKeyValueInsertPstm, "INSERT", enteredBy, doAssetSave);
                    columnKeyValueInsertCount++;
                    HashMap subMap = addSubKeyValueToBatch(keyValue, subKeyValueInsertPstm, columnKeyValueInsertPstm, null, "INSERT", enteredBy, doAssetSave);
                    columnSubKeyValueInsertCount += (int) subMap.get("subKeyValueInsertCount");
                    columnKeyValueInsertCount += (int) subMap.get("keyValueInsertCount");
                } else if (updateOperation || keyValuesOperation) {
                    addKeyValueToBatch(keyValue, columnKeyValueUpdatePstm, "UPDATE", enteredBy, doAssetSave);
                    columnKeyValueUpdateCount++;
                    HashMap subMap = addSubKeyValueToBatch(keyValue, subKeyValueInsertPstm, columnKeyValueInsertPstm, columnKeyValueUpdatePstm, "UPDATE", enteredBy, doAssetSave);
                    columnSubKeyValueInsertCount += (int) subMap.get("subKeyValueInsertCount");
                    columnKeyValueInsertCount += (int) subMap.get("keyValueInsertCount");
                    columnKeyValueUpdateCount += (int) subMap.get("keyValueUpdateCount");
                }
            }
        }

        // With onlyupDateColumns set, valid values are handled only for columns whose DB operation
        // is UPDATE.
        if (allValidValues && (!onlyupDateColumns || (onlyupDateColumns && dbColumn.getDBOperation().name().equals(DBEnvironment.DBOperation.UPDATE.name())))) {
            List<ValidValues> validValues = dbColumn.getValidValues();
            validValues.stream().forEach((vo) -> {
                // This is true for every code id except "0", so only entries with code id "0" keep
                // their own codeset and category names.
                if (vo.getCodeId() == null || "".equals(vo.getCodeId()) || !"0".equals(vo.getCodeId())) {
                    vo.setCodesetName(dbColumn.getColumnName());
                    vo.setCategoryName(dbTable.getTableName());
                }
            });
            // The list itself is returned for the caller to save; nothing is batched for it here.
            column_Objects_map.put("validValues", validValues);
            if (dbColumn.getSTCMId() > 0) {
                try {
                    // Existing codesets for the column are deleted right away on the given
                    // connection. A failure is only logged, so the method still returns its
                    // counts.
                    new ConfigurationDao();
                    ConfigurationDao.deleteCodesets(dbColumn.getSTCMId() + "", "SM_COLUMN", con, true);
                } catch (Exception ex) {
                    logger.error("Exception Occured in method batchUpdateColumnProperties : {}", ex.getMessage());
                }
            }
        }

        column_Objects_map.put("keyValueInsertCount", columnKeyValueInsertCount);
        column_Objects_map.put("subKeyValueInsertCount", columnSubKeyValueInsertCount);
        column_Objects_map.put("keyValueUpdateCount", columnKeyValueUpdateCount);

        return column_Objects_map;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

}
