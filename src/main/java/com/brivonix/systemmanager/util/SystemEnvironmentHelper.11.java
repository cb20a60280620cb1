package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBIndexColumn;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.security.ExcelRelationshipImporter;
import com.security.IndexService;
import com.security.SqlQueryLoader;
import com.security.TagService2;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Applies imported properties (key values, code values, indexes, tags, associations and
 * data-quality scores) to tables and columns that already exist in a stored environment.
 */
public class SystemEnvironmentHelper {

    private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);

    private UserDetails userDetails;


    /**
     * Matches every table, view, synonym and component in dbEnvironment against the stored
     * environment with the same id and name. It queues the changes on prepared-statement batches
     * and runs each batch once after all tables are visited. The mode flags decide which imported
     * key values are kept, deleted or dropped. Exceptions are only logged, so the caller learns of
     * failure only through the returned status.
     */
    public RequestStatus saveProperties(int systemId, DBEnvironment dbEnvironment, String userId,
                                        String filePath, boolean insertMode,
                                        boolean updateExistingMode,
                                        boolean bUpdateUpload,
                                        boolean freshUploadMode,
                                        boolean useReferenceId,
                                        boolean handleCodeVlaues,
                                        boolean handleKeyValues,
                                        boolean handleIndexes,
                                        boolean handleAssociations,
                                        boolean handleTags,
                                        boolean updateMetadataProperties,
                                        boolean defaultTemplateImportType,
                                        String importFileType, boolean useAssetAudit, boolean handleDQToolScore) {


        RequestStatus objRequestStatus = new RequestStatus();

        Connection connection = null;
        int keyValueInsertCount = 0;
        int subKeyValueInsertCount = 0;
        int keyValueUpdateCount = 0;
        int indexInsertCount = 0;
        int indexAssociationCount = 0;
        int indexDisAssociationCount = 0;
        int indexUpdateCount = 0;
        int tableDqScoreCount = 0;
        int columnDqScoreCount = 0;
        int indexColumnUpdateCount = 0;
        List validValuesList = null;
        HashMap tableTags = null;
        HashMap columnTags = null;
        HashMap tableAssociations = null;
        HashMap columnAssociations = null;

        DBOperationHelper dbOperationHelper = null;
        DBEnvironment existingEnvironment = null;
        PreparedStatement columnIndexversionsInsertStatement = null;
        PreparedStatement pstmIndexesInsert = null;
        PreparedStatement pstmKeyValuesInsert = null;
        PreparedStatement pstmUpdateSubKeyValuesInsert = null;
        PreparedStatement pstmInsertSubKeyValuesInsert = null;
        PreparedStatement pstmInsertUpdateIndexesInsert = null;
        PreparedStatement pstmInsertIndexColumnUpdateInsert = null;
        PreparedStatement pstmDeleteColumnIndex = null;
        PreparedStatement pstmDeleteOrphanIndex = null;
        PreparedStatement pstmInsertTableDQToolScore = null;
        PreparedStatement pstmInsertColumnDQToolScore = null;
        Statement sqlStatement = null;
        HashMap tableIndexMap = null;

        try {
            connection = ADSConnectionPool.getConnection();

            ExcelRelationshipImporter excelRelationshipImporter = new ExcelRelationshipImporter(userDetails);
            List tagList = new ArrayList<>();

            validValuesList = new CopyOnWriteArrayList();
            tableTags = new HashMap();
            columnTags = new HashMap();
            tableAssociations = new HashMap();
            columnAssociations = new HashMap();

            //To get existing environment properties
            existingEnvironment = DatabaseUtilDAO.loadEnvironment(systemId,
                    dbEnvironment.getEnvironmentName(),
                    "" + dbEnvironment.getEnvironmentId());

            // Only these four object types are visited in both passes; other table types in a
            // schema are ignored.
            DBTable.TableType objectTypes[] = {DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM
                    , DBTable.TableType.COMPONENT};

            pstmIndexesInsert = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.util.systemenvironmentdao.insertindexes");

            columnIndexversionsInsertStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.systemmanager.util.systemenvironmenthelper.insertcolumindex");


            //get the environment first then get table, then current tables column indexes,
            // then from each column retrieve new indexes column and update it to the table
            tableIndexMap = new HashMap<>();
            // First pass: stamps the stored table and column ids onto the imported objects, so
            // that index and column rows written later refer to existing ids.
            for (Iterator itr = dbEnvironment.getSchemas().values().iterator(); itr.hasNext(); ) {
                DBSchema sourceSchema = (DBSchema) itr.next();
                for (DBTable sourceTable : sourceSchema.getTables(objectTypes)) {
                    DBSchema existingSchema = (DBSchema) existingEnvironment.getSchemas().get(sourceSchema.getSchemaName());
                    if (existingSchema != null) {
                        // A table with no declaration path is looked up as "/" plus its name, so
                        // table ORDERS is matched as "/ORDERS".
                        String actualDeclaraPath = StringUtils.isEmpty(sourceTable.getDeclarationPath()) ?
                                "/" + sourceTable.getTableName() :
                                sourceTable.getDeclarationPath();
                        // Synonyms and views have their own lookups; every other type, components
                        // included, is looked up among the tables in this pass.
                        DBTable existingTable = sourceTable.getTableType().getActualName().equals(DBTable.TableType.SYNONYM.getActualName()) ?
                                existingSchema.getSynonym(actualDeclaraPath) : sourceTable.getTableType().getActualName().equals(DBTable.TableType.VIEW.getActualName()) ?
                                existingSchema.getView(actualDeclaraPath) : existingSchema.getTable(actualDeclaraPath);
                        if (existingTable != null) {
                            // The environment id set here is the stored environment's id, not the
                            // imported one's.
                            sourceTable.setSTMId(existingTable.getSTMId());
                            sourceTable.setSceid(existingEnvironment.getEnvironmentId());

                            for (Iterator<DBIndex> dBIndexIterator = sourceTable.getColumnIndexes().iterator(); dBIndexIterator.hasNext(); ) {
                                DBIndex dbIndex = dBIndexIterator.next();
                                for (Iterator<DBIndexColumn> iterator = dbIndex.getIndexColumns().iterator(); iterator.hasNext(); ) {
                                    DBIndexColumn dbIndexColumn = iterator.next();
                                    DBIndexColumn sDBIndexColumn = dbIndexColumn;
                                    DBColumn sDBIndexColumnColumn = sDBIndexColumn.getColumn();
                                    // Index columns are matched to stored columns by name; an
                                    // unmatched column keeps whatever id it had.
                                    DBColumn targetDbColumn = existingTable.getColumn(sDBIndexColumnColumn.getColumnName());
                                    if (targetDbColumn != null) {
                                        sDBIndexColumnColumn.setSTCMId(targetDbColumn.getSTCMId());
                                    }
                                }
                                // Each index is pointed at the stored table id even when some of
                                // its columns found no match.
                                dbIndex.setTableId(existingTable.getSTMId());
                            }

                            //now updating each table columns with existing column st_cm_id
                            Iterator<DBColumn> cols = sourceTable.getColumnMap().values().iterator();

                            while (cols.hasNext()) {
                                DBColumn existingColumn = null;
                                DBColumn sourceColumn = cols.next();
                                if ((existingColumn = existingTable.getColumn(sourceColumn.getColumnName())) != null) {
                                    sourceColumn.setSTCMId(existingColumn.getSTCMId());
                                }
                            }

                        }
                    }
                }
            }

            // Load the stored properties into the environment unless the default template is imported
            if(!defaultTemplateImportType){
                // The result replaces dbEnvironment, and the second pass walks the returned
                // object. Skipped for a default template import, and then tableIndexMap stays
                // empty.
                dbEnvironment = this.loadProperties(dbEnvironment, handleKeyValues, handleCodeVlaues, handleIndexes, bUpdateUpload, connection, true);

                if (handleIndexes) {
                    IndexService indexService = new IndexService();
                    // Stored indexes keyed by table id; read per table below to tell new indexes
                    // from existing ones.
                    tableIndexMap = indexService.getIndexMapByNode(Node.NodeType.SM_ENVIRONMENT, dbEnvironment.getEnvironmentId(), APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt(), false, connection, true);
                }
            }


            pstmDeleteColumnIndex = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.util.systemenvironmentdao.deletecolumnindexes");
            pstmInsertUpdateIndexesInsert = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.util.systemenvironmentdao.updateindex");
            pstmInsertIndexColumnUpdateInsert = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.util.systemenvironmentdao.updateindexecolumns");
            pstmKeyValuesInsert = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.proinsertallfiledskeyvalue");
            SqlQueryLoader.prepareStatement(connection, "com.ads.sm.pstmoptionkeyvaluesinsert");
            pstmUpdateSubKeyValuesInsert = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.proupdateallfiledssubkeyvalue");
            pstmInsertSubKeyValuesInsert = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.proinsertallfiledssubkeyvalue");
            pstmDeleteOrphanIndex = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.util.systemenvironmenthelper.deleteorphanindexes");
            pstmInsertTableDQToolScore = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.util.systemenvironmentdao.insertdqtoolscorebytableid");
            pstmInsertColumnDQToolScore = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.util.systemenvironmentdao.insertdqtoolscorebycolumnid");

            // Second pass: queues all writes. A table is handled only when both its schema and the
            // table itself already exist in the stored environment.
            for (Iterator itr = dbEnvironment.getSchemas().values().iterator(); itr.hasNext(); ) {
                DBSchema sourceSchema = (DBSchema) itr.next();
                for (DBTable sourceTable : sourceSchema.getTables(objectTypes)) {
                    DBSchema existingSchema = (DBSchema) existingEnvironment.getSchemas().get(sourceSchema.getSchemaName());
                    DBTable existingTable = null;
                    if (existingSchema != null) {
                        // Unlike the first pass, this lookup uses the raw declaration path and
                        // checks components separately.
                        existingTable = sourceTable.getTableType().getActualName().equals(DBTable.TableType.SYNONYM.getActualName()) ?
                                existingSchema.getSynonym(sourceTable.getDeclarationPath()) : sourceTable.getTableType().getActualName().equals(DBTable.TableType.VIEW.getActualName()) ?
                                existingSchema.getView(sourceTable.getDeclarationPath()) : sourceTable.getTableType().getActualName().equals(DBTable.TableType.COMPONENT.getActualName()) ?
                                existingSchema.getComponent(sourceTable.getDeclarationPath()) : existingSchema.getTable(sourceTable.getDeclarationPath());
                    } else {
                        continue;
                    }
                    if (existingTable != null) {

                        if (handleAssociations) {
                            List tableAssociationsList = sourceTable.getAssociationsList();
                            // Key is the stored table id, a backtick, then the table name, e.g.
                            // "42`ORDERS".
                            tableAssociations.put(String.valueOf(existingTable.getSTMId()) + "`" + sourceTable.getTableName(), tableAssociationsList);
                        }

                        // Only non-empty tag lists are recorded, keyed by the stored table id.
                        if (handleTags && sourceTable.getTags() != null && !sourceTable.getTags().isEmpty()) {
                            List tags = sourceTable.getTags();
                            tableTags.put(existingTable.getSTMId(), tags);
                        }

                        if (handleDQToolScore) {
                            // A score is queued only when it is non-zero, at least 0.1 and has a
                            // profile id; Math.abs of a positive literal is the literal itself, so
                            // 0.05 is skipped and 0.1 is kept.
                            if(sourceTable.getDataQualityScore() != Math.abs(0.0f) && !(sourceTable.getDataQualityScore() < Math.abs(0.1f)) && sourceTable.getDqToolProfileId() != null) {
                                addDQToolScoreToBatch(pstmInsertTableDQToolScore, sourceTable.getDataQualityScore(),sourceTable.getDqToolProfileId(),existingTable.getSTMId());
                                tableDqScoreCount++;
                            }
                        }

                        sourceTable.setSTMId(existingTable.getSTMId());
                        // Unlike the first pass, the environment id comes from the imported
                        // table's own environment.
                        sourceTable.setSceid(sourceTable.getEnvironment().getEnvironmentId());

                            if (handleKeyValues) {
                                List<KeyValue> kValues = sourceTable.getExtendedProperties();
                                HashMap<Integer, KeyValue> sourceTableKVDeletIdMap = new HashMap();
                                kValues.forEach(extProperty -> {
                                    // Date-picker properties with no format get a default: a fixed
                                    // pattern for XML imports, the application's Java date format
                                    // for Excel. Any other file type leaves the format empty.
                                    if (extProperty.getUIType().equals(ExtendedProperty.UIType.DATEPICKER) && ApplicationUtil.isNullOrEmpty(extProperty.getRegularExpression(), true)) {
                                        if (importFileType.equalsIgnoreCase("XML")) {
                                            extProperty.setRegularExpression("MM-dd-yyyy HH:mm:ss");
                                        } else if (importFileType.equalsIgnoreCase("EXCEL")) {
                                            extProperty.setRegularExpression(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
                                        }
                                    }

                                    // Rules for each key value: a new one (id 0) marked purge is
                                    // only dropped from the list. A stored one marked purge is
                                    // dropped on a fresh upload and deleted from the database
                                    // otherwise. A stored one not marked purge is dropped only
                                    // when none of the four upload modes is set.
                                    if (extProperty.getId() == 0) {
                                        if (extProperty.isPurge())  //New key values (id zero) marked for purge are only dropped from the list
                                            sourceTable.getExtendedProperties().remove(extProperty);
                                    } else {
                                        if (extProperty.isPurge()) {
                                            if (freshUploadMode) {
                                                sourceTable.getExtendedProperties().remove(extProperty);
                                            } else {
                                                sourceTableKVDeletIdMap.put(extProperty.getId(), extProperty);
                                            }
                                        } else {
                                            if (!freshUploadMode && !updateExistingMode && !bUpdateUpload &&!insertMode)
                                                sourceTable.getExtendedProperties().remove(extProperty);
                                        }
                                    }
                                });

                                if (!sourceTableKVDeletIdMap.isEmpty()) {
                                    KeyValueDao keyValueDao = new KeyValueDao();
                                    // The id set is turned into a comma-separated list by trimming
                                    // the brackets from its string form, e.g. [3, 7] becomes "3,
                                    // 7".
                                    keyValueDao.deleteAllSelectedRows(sourceTableKVDeletIdMap.keySet().toString().replace("[", "").replace("]", ""));
                                }

                            }

                        Map<String, DBIndex> indexesNamesAndObj = null;

                        if (handleIndexes) {
                            int tableId = sourceTable.getSTMId();
                            // Index names are upper-cased for matching. Collectors.toMap throws
                            // IllegalStateException if two stored indexes of one table differ only
                            // in case.
                            List<DBIndex> indexes = (List<DBIndex>) tableIndexMap.get(tableId);
                            if (tableId > 0 && indexes != null && !indexes.isEmpty()) {
                                indexesNamesAndObj = indexes.stream().collect(
                                        Collectors.toMap(index -> index.getName().toUpperCase(), index -> index));
                            } else {
                                // An unknown table id or a table with no stored indexes gets an
                                // empty map, so every imported index counts as new.
                                indexesNamesAndObj = new HashMap<>();
                            }
                        }

                        switch (sourceTable.getDBOperation()) {
                            case SKIP:
                                // SKIP is dropped only in pure insert mode; otherwise it falls
                                // through and is handled like UPDATE.
                                if (insertMode && !updateExistingMode && !bUpdateUpload) {
                                    break;
                                }

                            case UPDATE:
                            case VALIDATE:
                                // Unless an update mode is on, the stored expanded logical name is
                                // kept over the imported one.
                                if(!updateExistingMode && !bUpdateUpload){
                                    sourceTable.setExpandedLogicalName(existingTable.getExpandedLogicalName());
                                }
                                HashMap<String, Integer> tablePropertiesBatchUpdate = batchUpdateTableProperties(pstmKeyValuesInsert, pstmUpdateSubKeyValuesInsert, pstmInsertSubKeyValuesInsert, sourceTable, handleKeyValues, updateExistingMode, bUpdateUpload, userId, useAssetAudit, pstmIndexesInsert, columnIndexversionsInsertStatement, pstmInsertUpdateIndexesInsert, pstmInsertIndexColumnUpdateInsert, indexesNamesAndObj, handleIndexes);

                                // The helper must return every one of these counters; a missing
                                // key would fail on unboxing null.
                                keyValueInsertCount =  keyValueInsertCount + tablePropertiesBatchUpdate.get("keyValueInsertCount");
                                subKeyValueInsertCount = subKeyValueInsertCount + tablePropertiesBatchUpdate.get("subKeyValueInsertCount");
                                keyValueUpdateCount = keyValueUpdateCount + tablePropertiesBatchUpdate.get("keyValueUpdateCount");
                                indexInsertCount = indexInsertCount + tablePropertiesBatchUpdate.get("indexInsertCount");
                                indexAssociationCount = indexAssociationCount + tablePropertiesBatchUpdate.get("indexAssociationCount");
                                indexDisAssociationCount = indexDisAssociationCount + tablePropertiesBatchUpdate.get("indexDisAssociationCount");
                                indexUpdateCount = indexUpdateCount + tablePropertiesBatchUpdate.get("indexUpdateCount");
                                indexColumnUpdateCount = indexColumnUpdateCount + tablePropertiesBatchUpdate.get("indexColumnUpdateCount");
                                break;

                            case INSERT:
                                HashMap<String, Integer> tablePropertiesBatchInsert = addTableKeyValuesToBatch(pstmKeyValuesInsert, pstmInsertSubKeyValuesInsert, sourceTable, handleKeyValues, userId, useAssetAudit, indexesNamesAndObj, handleIndexes, pstmIndexesInsert, columnIndexversionsInsertStatement);

                                keyValueInsertCount =  keyValueInsertCount + tablePropertiesBatchInsert.get("keyValueInsertCount");
                                subKeyValueInsertCount = subKeyValueInsertCount + tablePropertiesBatchInsert.get("subKeyValueInsertCount");
                                indexInsertCount = indexInsertCount + tablePropertiesBatchInsert.get("indexInsertCount");
                                indexAssociationCount = indexAssociationCount + tablePropertiesBatchInsert.get("indexAssociationCount");
                                indexUpdateCount = indexUpdateCount + tablePropertiesBatchInsert.get("indexUpdateCount");
                                break;
                            default:
                                break;

                        }

                        DBOperationHelper tableOperationHelper = sourceTable.getDBOperationHelper();
                        // The last failing table or column helper is kept and reported in finally,
                        // even if the rest of the run succeeded.
                        if (!tableOperationHelper.isSuccessful()) {
                            dbOperationHelper = tableOperationHelper;
                        }

                        Iterator<DBColumn> columns = sourceTable.getColumnMap().values().iterator();
                        while (columns.hasNext()) {
                            DBColumn existingColumn = null;
                            DBColumn sourceColumn = columns.next();
                            // Columns with no stored counterpart are skipped entirely, so new
                            // columns receive no properties here.
                            if ((existingColumn = existingTable.getColumn(sourceColumn.getColumnName())) != null) {

                                if (handleAssociations) {
                                    List columnAssociationsList = sourceColumn.getAssociationsList();
                                    // Same key shape as tables: stored column id, a backtick, then
                                    // the column name.
                                    columnAssociations.put(String.valueOf(existingColumn.getSTCMId()) + "`" + sourceColumn.getColumnName(), columnAssociationsList);
                                }

                                if (handleTags && sourceColumn.getTags() != null && !sourceColumn.getTags().isEmpty()) {
                                    List tags = sourceColumn.getTags();
                                    columnTags.put(existingColumn.getSTCMId(), tags);
                                }

                                if (handleDQToolScore) {
                                    if(sourceColumn.getDataQualityScore() != Math.abs(0.0f) && !(sourceColumn.getDataQualityScore() < Math.abs(0.1f)) && sourceColumn.getDqToolProfileId() != null) {
                                        addDQToolScoreToBatch(pstmInsertColumnDQToolScore, sourceColumn.getDataQualityScore(), sourceColumn.getDqToolProfileId(), existingColumn.getSTCMId());
                                        columnDqScoreCount++;
                                    }
                                }

                                sourceColumn.setSTCMId(existingColumn.getSTCMId());


                                DBOperationHelper columnOperationHelper = sourceColumn.getDBOperationHelper();
                                if (!columnOperationHelper.isSuccessful()) {
                                    dbOperationHelper = columnOperationHelper;
                                }

                                if (handleKeyValues) {
                                    List<KeyValue> kValues = sourceColumn.getExtendedProperties();
                                    HashMap<Integer, KeyValue> sourceColumnKVDeletIdMap = new HashMap();
                                    kValues.forEach(extProp -> {
                                        if (extProp.getUIType().equals(ExtendedProperty.UIType.DATEPICKER) && ApplicationUtil.isNullOrEmpty(extProp.getRegularExpression(), true)) {
                                            if (importFileType.equalsIgnoreCase("XML")) {
                                                extProp.setRegularExpression("MM-dd-yyyy HH:mm:ss");
                                            } else if (importFileType.equalsIgnoreCase("EXCEL")) {
                                                extProp.setRegularExpression(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
                                            }
                                        }

                                        if (extProp.getId() == 0) {
                                            if (extProp.isPurge())
                                                sourceColumn.getExtendedProperties().remove(extProp);
                                        } else {
                                            if (extProp.isPurge()) {
                                                if (freshUploadMode) {
                                                    sourceColumn.getExtendedProperties().remove(extProp);
                                                } else {
                                                    sourceColumnKVDeletIdMap.put(extProp.getId(), extProp);
                                                }
                                            } else {
                                                if (!freshUploadMode && !updateExistingMode && !bUpdateUpload && !insertMode)
                                                    sourceColumn.getExtendedProperties().remove(extProp);
                                            }
                                        }
                                    });


                                    if (!sourceColumnKVDeletIdMap.isEmpty()) {

                                        KeyValueDao keyValueDao = new KeyValueDao();
                                        keyValueDao.deleteAllSelectedRows(sourceColumnKVDeletIdMap.keySet().toString().replace("[", "").replace("]", ""));
                                    }

                                }

                                switch (sourceColumn.getDBOperation()) {
                                    case SKIP:
                                        // In pure insert mode a SKIP column moves straight to the
                                        // next column; otherwise it falls through to UPDATE.
                                        if (insertMode && !updateExistingMode && !bUpdateUpload)
                                            continue;

                                    case UPDATE:
                                    case VALIDATE:
                                        HashMap<String, Object> colPropertiesBatchUpdate = batchUpdateColumnProperties(pstmKeyValuesInsert,
                                                pstmUpdateSubKeyValuesInsert, pstmInsertSubKeyValuesInsert, sourceTable,
                                                sourceColumn, handleKeyValues, handleCodeVlaues,
                                                insertMode, updateExistingMode, bUpdateUpload, connection, true, userId, useAssetAudit);

                                        // Valid values from all columns are collected here and
                                        // handled together after the batches run.
                                        validValuesList.addAll(colPropertiesBatchUpdate.get("validValues") != null ? (CopyOnWriteArrayList) colPropertiesBatchUpdate.get("validValues") : new CopyOnWriteArrayList());
                                        keyValueInsertCount =  keyValueInsertCount + (Integer) colPropertiesBatchUpdate.get("keyValueInsertCount");
                                        subKeyValueInsertCount = subKeyValueInsertCount + (Integer) colPropertiesBatchUpdate.get("subKeyValueInsertCount");
                                        keyValueUpdateCount = keyValueUpdateCount + (Integer) colPropertiesBatchUpdate.get("keyValueUpdateCount");
                                        break;
                                    case INSERT:
                                        HashMap<String, Object> colPropertiesBatchInsert = addColumnKeyValuesToBatch(pstmKeyValuesInsert, pstmInsertSubKeyValuesInsert, sourceTable, sourceColumn, handleKeyValues, handleCodeVlaues, userId, useAssetAudit);

                                        validValuesList.addAll(colPropertiesBatchInsert.get("validValues") != null ? (CopyOnWriteArrayList) colPropertiesBatchInsert.get("validValues") : new CopyOnWriteArrayList());
                                        keyValueInsertCount =  keyValueInsertCount + (Integer) colPropertiesBatchInsert.get("keyValueInsertCount");
                                        subKeyValueInsertCount = subKeyValueInsertCount + (Integer) colPropertiesBatchInsert.get("subKeyValueInsertCount");
                                        keyValueUpdateCount = keyValueUpdateCount + (Integer) colPropertiesBatchInsert.get("keyValueUpdateCount");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }

            // A batch runs only when its counter is positive, so statements with nothing queued
            // are never executed. Updates and inserts of key values run before the index batches,
            // and the index-column deletes run before the new column-index rows are inserted.
            if(keyValueUpdateCount > 0) pstmUpdateSubKeyValuesInsert.executeBatch();
            if(keyValueInsertCount > 0) pstmKeyValuesInsert.executeBatch();
            if(indexUpdateCount > 0) pstmInsertUpdateIndexesInsert.executeBatch();
            if(indexInsertCount > 0) pstmIndexesInsert.executeBatch();
            if(indexDisAssociationCount > 0) pstmDeleteColumnIndex.executeBatch();
            if(indexAssociationCount > 0) columnIndexversionsInsertStatement.executeBatch();

            if(indexColumnUpdateCount > 0) pstmInsertIndexColumnUpdateInsert.executeBatch();
            if(subKeyValueInsertCount > 0) pstmInsertSubKeyValuesInsert.executeBatch();
            // The score batches are filled only under this flag, so their counters stay zero
            // without it.
            if(handleDQToolScore) {
                if (tableDqScoreCount > 0) pstmInsertTableDQToolScore.executeBatch();
                if (columnDqScoreCount > 0) pstmInsertColumnDQToolScore.executeBatch();
            }




            // Cleanup of key values and code-set associations that are no longer valid for this
            // environment runs after all batches, and never for a default template import.
            if(!defaultTemplateImportType) {
                DatabaseUtilDAO.deleteInvalidEnvironmentKeyValues(AMMObjectTypes.SM_TABLE_ID, dbEnvironment.getEnvironmentId(), connection, true);
                DatabaseUtilDAO.deleteInvalidEnvironmentKeyValues(AMMObjectTypes.SM_COLUMN_ID, dbEnvironment.getEnvironmentId(), connection, true);
                MetaDataLoader.deleteInvalidColCodeSetAsscoicationsByEnv(dbEnvironment.getEnvironmentId(), connection, true);
            }


            if(!validValuesList.isEmpty() && handleCodeVlaues) {
                // The status returned by code value handling replaces the current one. Without
                // valid values, or with code values off, the request is marked successful here.
                objRequestStatus = handleCodeValues(validValuesList, dbEnvironment, userId, connection, true, handleKeyValues,insertMode,updateExistingMode,bUpdateUpload,freshUploadMode, useAssetAudit);
            }else{
                objRequestStatus.setRequestSuccess(true);
            }

            if(handleTags) {
                TagService2 tagService = new TagService2(userDetails);
                // Table and column tag associations go into one list and are saved in a single
                // call.
                tagService.prepareTagAssociations(tableTags, AMMObjectTypes.SM_TABLE_ID, tagList);
                tagService.prepareTagAssociations(columnTags, AMMObjectTypes.SM_COLUMN_ID, tagList);
                tagService.saveTagAssociations(tagList, connection, true);
            }

            if(handleAssociations) {
                generateAssociationsToImport(tableAssociations, AMMObjectTypes.SM_TABLE_ID, excelRelationshipImporter, dbEnvironment.getEnvironmentId());
                generateAssociationsToImport(columnAssociations, AMMObjectTypes.SM_COLUMN_ID, excelRelationshipImporter, dbEnvironment.getEnvironmentId());

                // Associations from both tables and columns are saved once, scoped to this
                // environment.
                excelRelationshipImporter.saveAssociations(AMMObjectTypes.SM_ENVIRONMENT_ID, dbEnvironment.getEnvironmentId(), useAssetAudit);

            }

        } catch(Exception e) {
            // Only the message is logged and nothing is rethrown. The status keeps whatever it
            // held when the exception was raised, unless a failing helper overrides it below.
            logger.error("Exception Occured in method saveProperties : {}", e.getMessage());
        } finally {
            // This runs even after an exception and overrides any success set earlier.
            if (dbOperationHelper != null && !dbOperationHelper.isSuccessful()) {
                objRequestStatus.setRequestSuccess(false);
                objRequestStatus.setStatusMessage(dbOperationHelper.getMessage());
            }

            ADSConnectionPool.release(pstmInsertSubKeyValuesInsert);
            ADSConnectionPool.release(pstmIndexesInsert);
            ADSConnectionPool.release(pstmInsertUpdateIndexesInsert);
            ADSConnectionPool.release(pstmKeyValuesInsert);

            ADSConnectionPool.release(pstmDeleteColumnIndex);
            ADSConnectionPool.release(columnIndexversionsInsertStatement);
            ADSConnectionPool.release(pstmUpdateSubKeyValuesInsert);
            ADSConnectionPool.release(sqlStatement);

            ADSConnectionPool.release(pstmInsertIndexColumnUpdateInsert);
            // Orphan indexes are deleted here, after the batches, and this happens even when the
            // method failed partway. It is skipped for a default template import.
            if(!defaultTemplateImportType && pstmDeleteOrphanIndex != null){
                try {
                    pstmDeleteOrphanIndex.executeUpdate();
                } catch (SQLException e) {
                    logger.error("Exception Occured in method saveProperties : {}", e.getMessage());
                }
            }

            ADSConnectionPool.release(pstmDeleteOrphanIndex);
            // The connection is released last because the orphan delete above still uses it.
            ADSConnectionPool.release(connection);
        }
        return objRequestStatus;
    }

}
