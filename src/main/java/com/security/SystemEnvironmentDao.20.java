package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * This class is to provide the functionality of the data access object for the
 * SystemEnvironment entity.
 */
public class SystemEnvironmentDao {
    private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
    private CommonDao           commonDao = new CommonDao();
    private Timestamp           dateTime = CommonDao.getDateTime();
    private UserDetails         userDetails;
    private boolean             initialized = false;

    /**
     * Loads the table and column metadata of the given environment.
     * 
     * @param envID
     *            environment id
     * @param environment
     *            environment to fill
     * @param byEnvironmentId
     *            byEnvironmentId
     * @param options
     *            load options
     * @return SMEnvironment SMEnvironment
     */
    public final SMEnvironment fillMetadata(final int envID,
            final SMEnvironment environment, final boolean byEnvironmentId,
            final JSONObject options) {
        // Connection, statement and result set are declared outside the try so that finally can
        // release whatever was opened.
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        final Calendar modifiedCal = Calendar.getInstance();
        final Calendar createdCal = Calendar.getInstance();
        final SimpleDateFormat formatter = new SimpleDateFormat(
                DateFormatUtil.getDefaultDBDateformatWithoutMillisec(),
                Locale.ENGLISH);
        boolean loadWorkflowStatus = false;
        boolean loadAssociations = false;
        boolean loadValidValues = false;
        boolean loadTags = false;
        boolean loadExtendedProperties = false;
        boolean loadColumnSdi = false;
        boolean ENV_EXPORT_SORT_BY_INSERT_ORDER = false;

        boolean loadEnvAssociations = false;
        boolean loadEnvTags = false;
        boolean loadEnvExtenedProperties = false;
        boolean loadEnvSDI = false;
        boolean loadIndexes = false;

        try {
            // Every option defaults to false; a missing or null options object loads only the base
            // table and column metadata.
            if (options != null) {
                if (options.has("loadWorkflowStatus")) {
                    loadWorkflowStatus = options
                            .getBoolean("loadWorkflowStatus");
                }
                if (options.has("loadAssociations")) {
                    loadAssociations = options.getBoolean("loadAssociations");
                }
                if (options.has("loadValidValues")) {
                    loadValidValues = options.getBoolean("loadValidValues");
                }
                if (options.has("loadTags")) {
                    loadTags = options.getBoolean("loadTags");
                }
                // The option keys spell "Extented" and must be sent that way; the correctly
                // spelled key is ignored.
                if (options.has("loadExtentedProperties")) {
                    loadExtendedProperties = options
                            .getBoolean("loadExtentedProperties");
                }
                if (options.has("loadColumnSdi")) {
                    loadColumnSdi = options.getBoolean("loadColumnSdi");
                }
                if (options.has("ENV_EXPORT_SORT_BY_INSERT_ORDER")) {
                    ENV_EXPORT_SORT_BY_INSERT_ORDER = options
                            .getBoolean("ENV_EXPORT_SORT_BY_INSERT_ORDER");
                }
                if (options.has("loadEnvAssociations")) {
                    loadEnvAssociations = options
                            .getBoolean("loadEnvAssociations");
                }
                if (options.has("loadEnvTags")) {
                    loadEnvTags = options.getBoolean("loadEnvTags");
                }
                if (options.has("loadEnvExtentedProperties")) {
                    loadEnvExtenedProperties = options
                            .getBoolean("loadEnvExtentedProperties");
                }
                if (options.has("loadEnvSdi")) {
                    loadEnvSDI = options.getBoolean("loadEnvSdi");
                }
                if (options.has("loadIndexes")) {
                    loadIndexes = options.getBoolean("loadIndexes");
                }
            }

            connection = ADSConnectionPool.getConnection();

            String queryExtension = null;

            int smTableID;
            final Map<Integer, SMTable> smTablesMap = new HashMap<Integer, SMTable>();
            // The environment-id query is used as stored; the other query gets an ORDER BY added.
            // Both take the environment id in two parameters.
            if (byEnvironmentId) {
                preparedStatement = SqlQueryLoader.prepareQuery(connection,
                        "com.brivonix.mappingmanager.modules.systemmanager.environment.metadatabyenvId");
            } else {
                // The sort puts tables first, then views, then synonyms, then any other type, each
                // group by table name. The non-Oracle form uses N'' literals to compare against
                // the national character type column.
                if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE)) {
                    queryExtension = " ORDER BY ( CASE STM.type WHEN 'TABLE' THEN 1 WHEN 'VIEW' THEN 2 WHEN 'SYNONYM' THEN 3 ELSE 4 END ) ,STM.table_name";
                } else {
                    queryExtension = " ORDER BY ( CASE STM.type WHEN N'TABLE' THEN 1 WHEN N'VIEW' THEN 2 WHEN N'SYNONYM' THEN 3 ELSE 4 END ) ,STM.table_name";
                }
                // Insert-order sorting replaces the type-based ordering entirely, giving tables by
                // id and their columns in insert order.
                if (ENV_EXPORT_SORT_BY_INSERT_ORDER == true) {
                    queryExtension = " ORDER BY  STM.stm_id,STCM.insert_order";
                }
                preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery(
                        "com.brivonix.mappingmanager.modules.systemmanager.environment.validmetadatabyenvId")
                        + queryExtension);
            }

            preparedStatement.setInt(1, envID);
            preparedStatement.setInt(2, envID);

            // A fetch size of 1000 lowers round trips, because the query returns one row for every
            // column of every table.
            preparedStatement.setFetchSize(1000);

            resultSet = preparedStatement.executeQuery();
            String schemaName;
            String tableName;
            SMSchema schema;
            SMTable table;
            SMColumn column;
            String columnName;
            String columnType;
            SMColumn.SMColumnType columnTypeID;
            while (resultSet.next()) {
                environment.setEnvironmentType(SMEnvironment.DatabaseType
                        .getDatabaseType(resultSet
                                .getString("DATABASE_TYPE")));
                tableName = resultSet.getString("TABLE_NAME");
                schemaName = resultSet.getString("SCHEMA_NAME");
                // fall back to the schema part of the table name
                if (StringUtils.isEmpty(schemaName)) {
                    schemaName = SMTable.parseSchemaName(tableName);
                }
                // Schemas are keyed by name and created on first sight, so rows of several tables
                // in one schema share one SMSchema.
                if ((schema = environment.getSchema(schemaName)) == null) {
                    schema = new SMSchema();
                    schema.setSchemaName(schemaName);
                    environment.addSchema(schema);
                }
                // A row is one table-column pair, so the same table comes back once per column;
                // the lookup by declaration path and type reuses the table already built instead
                // of adding a duplicate.
                table = schema.getTable(
                        resultSet.getString("TABLE_DECLARATION_PATH"),
                        SMTable.SMTableType.getSMTableType(resultSet
                                .getString("TYPE")));
                // The table identifier of the table in the database
                smTableID = resultSet.getInt("STM_ID");
                if (table == null) {
                    table = new SMTable(tableName);
                    table.setTableType(SMTable.SMTableType.getSMTableType(resultSet
                            .getString("TYPE")));
                    table.setDeclarationPath(resultSet.getString("TABLE_DECLARATION_PATH"));
                    table.setSchemaName(schemaName);
                    schema.addTable(table);
                    // Only the first row of each table adds it to the map, so the map holds each
                    // table once; the SDI pass below walks this map and not the schemas.
                    smTablesMap.put(smTableID, table); // only newly created
                                                       // tables are put in
                                                       // the Map
                }
                environment.setSystemName(resultSet
                        .getString("system_name"));
                environment.setSystemEnvironmentName(resultSet
                        .getString("system_env_name"));
                environment.setEnvironmentId(envID);

                // The table attributes are set again on every row of the table; each row
                // overwrites them with the same values, so the last row's values win if they ever
                // differ.
                table.setSTMId(smTableID);
                table.setTableId(smTableID);

                table.setTableType(SMTable.SMTableType.getSMTableType(resultSet
                        .getString("TYPE")));
                table.setBusinessEntityType(resultSet
                        .getString("BUSINESS_ENTITY_TYPE"));
                table.setActualTableName(resultSet
                        .getString("ACTUAL_TABLE_NAME"));
                table.setTableComments(resultSet
                        .getString("TABLE_COMMENTS"));
                table.setTableClass(resultSet
                        .getString("TABLE_CLASS"));
                table.setTableDefinition(resultSet
                        .getString("TABLE_DEF"));
                table.setValid(ApplicationUtil.parseBooleanPossible(resultSet
                        .getString("TABLE_VALID")));
                table.setLogicalTableName(resultSet
                        .getString("LOGICAL_TABLE_NAME"));
                table.setPhysicalTableName(resultSet
                        .getString("PHYSICAL_TABLE_NAME"));
                table.setRootTable(ApplicationUtil.parseBooleanPossible(resultSet
                        .getString("ROOT_TABLE")));
                table.setTableAlias(resultSet
                        .getString("TABLE_ALIAS"));

                table.setStatus(resultSet.getString("TAB_STATUS"));

                table.setFileType(resultSet
                        .getString("FILE_TYPE"));
                table.setFileLocation(resultSet
                        .getString("FILE_LOCATION"));
                table.setTableReferenceId(resultSet
                        .getString("TABLE_REF_ID"));
                table.setTotalRowsCount(resultSet
                        .getInt("NUMBER_ROWS"));
                table.setMetadataSource(resultSet
                        .getString("TABLE_METADATA_SOURCE"));
                table.setUserDefined1(resultSet
                        .getString("USER_DEFINED1"));
                table.setUserDefined2(resultSet
                        .getString("USER_DEFINED2"));
                table.setUserDefined3(resultSet
                        .getString("USER_DEFINED3"));
                table.setUserDefined4(resultSet
                        .getString("USER_DEFINED4"));
                table.setUserDefined5(resultSet
                        .getString("USER_DEFINED5"));
                table.setUserDefined6(resultSet
                        .getString("USER_DEFINED6"));
                table.setUserDefined7(resultSet
                        .getString("USER_DEFINED7"));
                table.setUserDefined8(resultSet
                        .getString("USER_DEFINED8"));
                table.setUserDefined9(resultSet
                        .getString("USER_DEFINED9"));
                table.setUserDefined10(resultSet
                        .getString("USER_DEFINED10"));
                table.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(resultSet
                        .getString("TAB_USED_IN_GAP")));

                table.setExpandedLogicalName(resultSet
                        .getString("TABLE_EXPANDED_LOGICAL_NAME"));
                // The expanded-logical-name flag is true when the stored value is 0, not when it
                // is non-zero; getInt also returns 0 for a NULL value, so a NULL reads as
                // expanded.
                table.setElnExpanded(resultSet.getInt("TABLE_EXPAND_ELN") == 0);

                table.setSdiFlag(ApplicationUtil.parseBooleanPossible(resultSet
                        .getString("TABLE_SDI_FLAG")));
                table.setDataProfileScoreId(resultSet
                        .getInt("TABLE_DATA_PROFILE_SCORE"));

                // audit history of the table
                createdCal.setTime(formatter.parse(resultSet
                        .getString("TAB_CREATED_DATETIME")));
                modifiedCal.setTime(formatter.parse(resultSet
                        .getString("TAB_LAST_MODIFIED_DATE_TIME")));

                table.setAuditHistory(new AuditHistory(resultSet
                        .getString("TAB_CREATED_BY"), createdCal.getTime(),
                        resultSet.getString("TAB_LAST_MODIFIED_BY"),
                        modifiedCal.getTime()));

                // data quality score
                table.setDqToolProfileId(resultSet.getString("tbl_dqtool_profile_id"));
                // A NULL score becomes -1, because getFloat would return 0 and make a missing
                // score look like a real zero; the string read is only the NULL test.
                table.setDataQualityScore(resultSet.getString("tbl_dq_score") == null ? -1f
                        : resultSet.getFloat("tbl_dq_score"));
                table.setImpactScore(resultSet.getString("tbl_impact_score") == null ? -1f
                        : resultSet.getFloat("tbl_impact_score"));
                table.setDqToolUpdatedTime(resultSet.getString("tbl_dqtool_updated_time"));

                columnName = resultSet.getString("COLUMN_NAME");
                // A table with no columns still comes back as one row whose column values are
                // NULL; that row builds the table and skips the column part.
                if (columnName != null) {
                    // Columns are keyed by name within the table, so a repeated column name
                    // updates the first column instead of adding a second one.
                    if ((column = table.getColumn(columnName)) == null) {
                        column = new SMColumn(columnName);
                        table.addColumn(column);
                    }
                    column.setTableName(table.getTableName());
                    column.setTableId(table.getTableId());
                    columnType = resultSet
                            .getString("COL_TYPE");
                    // A NULL column type defaults to ENTITY_ATTRIBUTE; any other value must match
                    // an enum constant name exactly, or valueOf throws and the load stops.
                    columnTypeID = columnType == null ? SMColumn.SMColumnType.ENTITY_ATTRIBUTE
                            : SMColumn.SMColumnType.valueOf(columnType);
                    column.setColumnType(columnTypeID);
                    column.setSTCMId(resultSet.getInt("STCM_ID"));
                    column.setColumnId(column.getSTCMId());
                    column.setColumnAlias(resultSet
                            .getString("COLUMN_ALIAS"));
                    column.setColumnClass(resultSet
                            .getString("COLUMN_CLASS"));
                    column.setColumnDatatype(resultSet
                            .getString("COL_DATATYPE"));
                    column.setStorageType(resultSet
                            .getString("STORAGE_TYPE"));
                    column.setColumnLength(resultSet
                            .getString("COL_LENGTH"));
                    column.setColumnPrecision(resultSet
                            .getString("COL_PRECISION"));
                    column.setColumnScale(resultSet
                            .getString("COL_SCALE"));
                    column.setColumnDataDomain(resultSet
                            .getString("COL_DATA_DOMAIN"));
                    column.setLogicalColumnName(resultSet
                            .getString("LOGICAL_COLUMN_NAME"));
                    column.setPhysicalColumnName(resultSet
                            .getString("PHYSICAL_COLUMN_NAME"));
                    column.setColumnDBDefaultValue(resultSet
                            .getString("COL_DB_DEFAULT_VALUE"));
                    column.setColumnETLDefaultValue(resultSet
                            .getString("COL_ETL_DEFAULT_VALUE"));
                    column.setColumnDefinition(resultSet
                            .getString("COL_DEF"));
                    column.setMinimumValue(resultSet
                            .getString("MIN_VALUE"));
                    column.setMaximumValue(resultSet
                            .getString("MAX_VALUE"));
                    column.setPercentNullValue(resultSet
                            .getString("PERCENT_NULL_VALUE"));
                    column.setColumnComments(resultSet
                            .getString("COLUMN_COMMENTS"));
                    column.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("BUSINESS_KEY_FLAG")));
                    column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("PRIMARY_KEY_FLAG")));
                    column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("FOREIGN_KEY_FLAG")));
                    column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("NATURAL_KEY_FLAG")));
                    column.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("COL_NULLABLE_FLAG")));
                    column.setSDIFlag(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("SDI_FLAG")));
                    column.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("COL_IDENTITY_FLAG")));
                    column.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("COL_USED_IN_GAP")));
                    column.setForeignKeyTableName(resultSet
                            .getString("FK_TABLE_NAME"));
                    column.setForeignKeyColumnName(resultSet
                            .getString("FK_COLUMN_NAME"));
                    column.setFileStartingPosition(resultSet
                            .getString("FILE_STARTING_POSITION"));
                    column.setValid(ApplicationUtil.parseBooleanPossible(resultSet
                            .getString("COLUMN_VALID")));
                    column.setInsertOrder(resultSet.getInt("INSERT_ORDER"));
                    // Column dates come from getTimestamp, unlike the table dates parsed from
                    // strings; a NULL timestamp throws here and stops the load.
                    createdCal.setTime(new Date(resultSet
                            .getTimestamp("CREATED_DATETIME")
                            .getTime()));
                    // createdCal and modifiedCal are shared with the table block above, so each
                    // AuditHistory must be built from them before the next row overwrites them.
                    modifiedCal
                            .setTime(new Date(
                                    resultSet
                                            .getTimestamp(
                                                    "LAST_MODIFIED_DATE_TIME")
                                            .getTime()));
                    column.setStatus(resultSet.getString("COL_STATUS"));
                    column.setColumnReferenceId(resultSet
                            .getString("COLUMN_REF_ID"));
                    column.setMetadataSource(resultSet
                            .getString("COLUMN_METADATA_SOURCE"));
                    column.setUserDefined1(resultSet
                            .getString("USER_DEFINATION1"));
                    column.setUserDefined2(resultSet
                            .getString("USER_DEFINATION2"));
                    column.setUserDefined3(resultSet
                            .getString("USER_DEFINATION3"));
                    column.setUserDefined4(resultSet
                            .getString("USER_DEFINATION4"));
                    column.setUserDefined5(resultSet
                            .getString("USER_DEFINATION5"));
                    column.setUserDefined6(resultSet
                            .getString("USER_DEFINATION6"));
                    column.setUserDefined7(resultSet
                            .getString("USER_DEFINATION7"));
                    column.setUserDefined8(resultSet
                            .getString("USER_DEFINATION8"));
                    column.setUserDefined9(resultSet
                            .getString("USER_DEFINATION9"));
                    column.setUserDefined10(resultSet
                            .getString("USER_DEFINATION10"));

                    column.setExpandedLogicalName(resultSet
                            .getString("COLUMN_EXPANDED_LOGICAL_NAME"));
                    column.setElnExpanded(resultSet
                            .getInt("COLUMN_EXPAND_ELN") == 0);
                    column.setDeclarationPath(resultSet
                            .getString("COLUMN_DECLARATION_PATH"));

                    // audit history of the column
                    column.setAuditHistory(new AuditHistory(resultSet
                            .getString("CREATED_BY"), createdCal
                                    .getTime(), resultSet
                                            .getString("LAST_MODIFIED_BY"),
                            modifiedCal.getTime()));
                    column.setDataProfileScoreId(resultSet
                            .getInt("COLUMN_DATA_PROFILE_SCORE"));
                    column.setIncludeInDataProfile(resultSet
                            .getString("INCLUDE_IN_DATA_PROFILE"));
                    column.setDataProfileJobState(resultSet
                            .getString("DATA_PROFILE_JOB_STATE"));
                    column.setDataProfileJobFailReason(resultSet
                            .getString("DATA_PROFILE_JOB_FAIL_REASON"));
                    final Timestamp dataProfileStartDate = resultSet
                            .getTimestamp("DATA_PROFILE_START_DATE");
                    final Timestamp dataProfileEndDate = resultSet
                            .getTimestamp("DATA_PROFILE_END_DATE");
                    column.setDataProfileStartDate(CommonDao
                            .formatTimestamp(dataProfileStartDate));
                    column.setDataProfileEndDate(CommonDao
                            .formatTimestamp(dataProfileEndDate));
                    column.setAuditHistory(new AuditHistory(resultSet
                            .getString("CREATED_BY"), createdCal
                                    .getTime(), resultSet
                                            .getString("LAST_MODIFIED_BY"),
                            modifiedCal.getTime()));
                    column.setDqToolProfileId(resultSet.getString("DQTOOL_PROFILE_ID"));
                    // As for the table scores, a NULL column score becomes -1 and not 0.
                    column.setDataQualityScore(resultSet.getString("DQTOOL_SCORE") == null ? -1f : resultSet.getFloat("DQTOOL_SCORE"));
                    column.setImpactScore(resultSet.getString("IMPACT_SCORE") == null ? -1f : resultSet.getFloat("IMPACT_SCORE"));
                    column.setDriftAlert(resultSet.getString("DRIFT_ALERT"));
                }
            }
            if (loadWorkflowStatus) {
                fillWorkflowStatus(envID, environment);
            }
            if (loadTags) {
                fillMetadataTags(envID, environment, loadEnvTags);
            }
            // SDI is read as three maps, for the environment, the tables and the columns, each
            // keyed by object id, and all on the same open connection before it is released in
            // finally.
            if (loadColumnSdi) {
                HashMap sdiMap;
                List sdiList = null;

                if (loadEnvSDI) {
                    sdiMap = DatabaseUtilDAO.loadSdiByObjectTypeId(envID,
                            Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),
                            connection, true);
                    sdiList = (List) sdiMap.get(envID);
                    if (sdiList != null && !sdiList.isEmpty()) {
                        environment.setSDIClassifications(sdiList);
                        environment.setSdiFlag(true);
                    }
                }

                final HashMap sdiTableMap = DatabaseUtilDAO
                        .loadSdiByObjectTypeId(envID,
                                Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),
                                connection, true);
                final HashMap sdiColumnMap = DatabaseUtilDAO
                        .loadSdiByObjectTypeId(envID,
                                Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
                                connection, true);
                // Only tables held in smTablesMap get SDI, which means each table built from this
                // result set.
                smTablesMap.entrySet().stream()
                        .map((entryset) -> entryset.getValue())
                        .filter((t) -> {
                    if (t != null) {
                        return true;
                    }
                    return false;
                }).forEachOrdered((t) -> {
                    List sdiL;
                    // A table with no SDI entry is still given the lookup result, so its
                    // classifications are set to null; the flag is set only when the list has
                    // entries.
                    sdiL = (List) sdiTableMap.get(t.getTableId());
                    t.setSDIClassifications(sdiL);
                    if (sdiL != null && !sdiL.isEmpty()) {
                        t.setSdiFlag(true);
                    }
                    Collection<SMColumn> columnList = t.getColumns();
                    // Column ids that have SDI entries are collected first with their names, and
                    // each column is then looked up again by name; since names are unique in the
                    // table, the lookup finds the column that gave the id.
                    Map<Integer, String> cMap = new HashMap<>();
                    columnList.forEach((smCol) -> {
                        if (sdiColumnMap.containsKey(smCol.getColumnId())) {
                            cMap.put(smCol.getColumnId(),
                                    smCol.getColumnName());
                        }
                    });
                    if (!cMap.isEmpty()) {

                        cMap.entrySet().forEach((Map.Entry<Integer, String> columnEntry) -> {
                            SMColumn sdiColumn = t.getColumn(
                                    columnEntry.getValue());
                            List columnSdi = (List) sdiColumnMap
                                    .get(columnEntry.getKey());
                            sdiColumn.setSDIClassifications(columnSdi);
                            if (columnSdi != null && !columnSdi.isEmpty()) {
                                sdiColumn.setSDIFlag(true);
                            }
                        });
                    }
                });
            }

            // The steps after the main query run only for the options that are set, each in its
            // own method.
            if (loadExtendedProperties) {
                fillExtendedProperties(envID, environment,
                        loadEnvExtenedProperties);
            }
            // Associations get loadExtendedProperties as well, so that flag also affects which
            // associations are loaded.
            if (loadAssociations) {
                fillMetadataAssociations(envID, environment,
                        loadExtendedProperties, loadEnvAssociations);
            }
            if (loadValidValues) {
                fillMetadataValidValues(envID, environment);
            }
            if (loadIndexes) {
                fillMetadataIndexes(envID, environment);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in fillMetadata method", e);
            return environment;
        } finally {
            // The result set, the statement and the pooled connection are released on every path,
            // including the early return from the catch.
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }
        return environment;
    }
}
