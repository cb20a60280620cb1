package com.brivonix.systemmanager.dataloading;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.security.SdiAssociationDao;
import com.security.TestCaseService;
import com.security.EnvironmentPersister;
import com.security.ColumnInfo;
import com.security.MetaDataLoadState;
import com.security.QualifiedTableName;
import com.security.SystemDetails;
import com.security.SqlQueryLoader;
import com.security.AssociationCleaner;
import com.security.WorkflowNodeService;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MetaDataLoader {

    public static final Logger logger = LogManager.getLogger(MetaDataLoader.class);

    /**
     * Captured once when the class loads, so every update and insert made by this JVM carries the
     * same timestamp, not the time of the write.
     */
    private static final Timestamp timeStamp = new Timestamp(new java.util.Date().getTime());

    /**
     * Writes the column metadata of one load type ("TABLE", "VIEW" or "SYNONYM", any case) into
     * SYSTEM_TABLE_METADATA. For each object with columns, every column is looked up: an existing
     * row is queued for update, and a missing one is queued for insert. An object with an empty
     * column list is queued for invalidation. Any other load type throws a DaoException.
     */
    private static boolean saveTableMetaData(MetaDataLoadState metaData, String loadType) {
        // checked exceptions are passed on unchanged without being declared
        try {
            String sqlSelectSystemTableMetaData = null;
            PreparedStatement psStSelectSystemTableMetaData = null;
            String sqlUpdateSystemTableMetaData = null;
            PreparedStatement psStUpdateSystemTableMetaData = null;
            String sqlInsertSystemTableMetaData = null;
            PreparedStatement psStInsertSystemTableMetaData = null;
            String sqlInvalidateSystemTableMetaData = null;
            PreparedStatement psStInvalidateSystemTableMetaData = null;
            ResultSet rsltSelectSystemTableMetaData = null;

            boolean synonymLoadingEnabled = false;
            Connection systemConnection = metaData.connection;
            List loadingObjectNames = null;
            Map loadingObjects = null;

            if ("TABLE".equalsIgnoreCase(loadType)) {

                loadingObjectNames = metaData.tableNames;
                loadingObjects = metaData.tableColumns;
            } else if ("VIEW".equalsIgnoreCase(loadType)) {
                loadingObjectNames = metaData.viewNames;
                loadingObjects = metaData.viewColumns;
            } else if ("SYNONYM".equalsIgnoreCase(loadType)) {
                // Synonym names are read as QualifiedTableName only when qualifiedNames is set.
                // Otherwise they are read as plain strings, like table and view names.
                synonymLoadingEnabled = metaData.qualifiedNames;
                loadingObjectNames = metaData.synonymNames;
                loadingObjects = metaData.synonymColumns;
            } else {
                throw new DaoException("Not reachable List object in updateRInsertSystemEnvTableColumnsMetaData");
            }

            try {

                // SELECT_SYSTEM_TABLE_METADATA
                sqlSelectSystemTableMetaData = "com.brivonix.systemmanager.dataloading.metadataloader.sltallsystblcolmeatada";
                psStSelectSystemTableMetaData = SqlQueryLoader
                        .prepareStatement(systemConnection, sqlSelectSystemTableMetaData);

                // UPDATE_SYSTEM_TABLE_METADATA
                sqlUpdateSystemTableMetaData = "com.brivonix.systemmanager.dataloading.metadataloader.updtallsystblmetadata";
                psStUpdateSystemTableMetaData = SqlQueryLoader
                        .prepareStatement(systemConnection, sqlUpdateSystemTableMetaData);

                // INSERT_SYSTEM_TABLE_METADATA
                sqlInsertSystemTableMetaData = "com.brivonix.systemmanager.dataloading.metadataloader.instsystblmetadatallvalues";
                psStInsertSystemTableMetaData = SqlQueryLoader
                        .prepareStatement(systemConnection, sqlInsertSystemTableMetaData);

                // INVALIDATE_SYSTEM_TABLE_METADATA
                sqlInvalidateSystemTableMetaData = "UPDATE SYSTEM_TABLE_METADATA SET valid = 0 WHERE system_id = ? AND system_env_name = ? AND table_name = ?";
                psStInvalidateSystemTableMetaData = systemConnection
                        .prepareStatement(sqlInvalidateSystemTableMetaData);

                int systemId = metaData.systemId;
                String systemEnv = metaData.systemEnv;

                // Every name must have an entry in the matching column map. A missing entry makes
                // the columns list null, and the size check below then throws.
                for (ListIterator loadingObjectIterator = loadingObjectNames.listIterator(); loadingObjectIterator
                        .hasNext(); ) {
                    String tableName = null;

                    if (synonymLoadingEnabled) {

                        QualifiedTableName synonymName = (QualifiedTableName) loadingObjectIterator
                                .next();
                        String schemaName = synonymName.getSchemaName();
                        String tabName = synonymName.getTableName();

                        // Builds the same "schema.table" key that the synonym column map is looked
                        // up by. For example, schema "HR" and table "EMP" give "HR.EMP".
                        tableName = schemaName + "." + tabName;

                    } else {
                        tableName = (String) loadingObjectIterator.next();

                    }

                    List columns = (List) loadingObjects.get(tableName);
                    // Set before the column loop, so currTable below always equals tableName for
                    // this object.
                    metaData.currentTableName = tableName;

                    // A table that is listed but has no columns is not deleted. Its rows are only
                    // marked valid = 0 by the invalidate batch.
                    if (columns.size() > 0) {
                        for (int i = 0; i < columns.size(); i++) {
                            ColumnInfo col = (ColumnInfo) columns.get(i);

                            String columnName = col.columnName;
                            String dataType = col.dataType;
                            String columnSize = col.dataLength;
                            // The int fields are stored as text. For example, ordinal position 3
                            // becomes "3".
                            String ordinalPosition = "" + col.ordinalPosition;
                            String dataPrecision = "" + col.decimalDigits;
                            boolean isNullable = col.nullable;
                            String columnDescription = col.columnComment;

                            String currTable = metaData.currentTableName;

                            // The existence check is keyed on system id, environment, table name
                            // and column name. The update below uses the same four values as its
                            // key (parameters 14 to 17).
                            psStSelectSystemTableMetaData.setInt(1, systemId);
                            psStSelectSystemTableMetaData.setString(2, systemEnv);
                            psStSelectSystemTableMetaData.setString(3, currTable);
                            psStSelectSystemTableMetaData.setString(4, columnName);

                            rsltSelectSystemTableMetaData = psStSelectSystemTableMetaData
                                    .executeQuery();

                            // This check runs against committed state. Rows queued in the insert
                            // batch are not visible yet, so a column repeated in one list is
                            // queued for insert twice.
                            if (rsltSelectSystemTableMetaData.next()) {
                                String userDflt = col.typeName;
                                String systemDefault = col.typeSchema;
                                String tabCat = col.tableName;
                                String tabSchem = col.ownerName;
                                String tabName = col.columnKey;
                                String modifiedBy = metaData.userName;
                                String nullable = null;

                                // Nullability is stored as "Y" or "N", not as a boolean.
                                if (isNullable) {
                                    nullable = "Y";

                                } else {
                                    nullable = "N";
                                }
                                psStUpdateSystemTableMetaData.setString(1,
                                        dataType);
                                psStUpdateSystemTableMetaData.setString(2,
                                        columnSize);
                                psStUpdateSystemTableMetaData.setString(3,
                                        ordinalPosition);
                                psStUpdateSystemTableMetaData.setString(4, userDflt);
                                psStUpdateSystemTableMetaData.setString(5,
                                        systemDefault);
                                psStUpdateSystemTableMetaData
                                        .setString(6, tabCat);
                                psStUpdateSystemTableMetaData.setString(7,
                                        tabSchem);
                                psStUpdateSystemTableMetaData.setString(8, tabName);
                                psStUpdateSystemTableMetaData.setString(9, nullable);
                                psStUpdateSystemTableMetaData.setTimestamp(10,
                                        timeStamp);
                                psStUpdateSystemTableMetaData.setString(11,
                                        modifiedBy);

                                psStUpdateSystemTableMetaData.setString(12,
                                        columnDescription);
                                psStUpdateSystemTableMetaData.setString(13,
                                        dataPrecision);
                                psStUpdateSystemTableMetaData.setInt(14, systemId);
                                psStUpdateSystemTableMetaData
                                        .setString(15, systemEnv);
                                psStUpdateSystemTableMetaData
                                        .setString(16, tableName);
                                psStUpdateSystemTableMetaData
                                        .setString(17, columnName);

                                // The statement is only queued here. Nothing reaches the database
                                // until executeBatch after the loop.
                                psStUpdateSystemTableMetaData.addBatch();
                                psStUpdateSystemTableMetaData.clearParameters();

                            } else {
                                String dataTypeVal = col.dataType;
                                String columnSizeVal = col.dataLength;
                                String userDefaultVal = col.typeName;
                                String systemDefaultVal = col.typeSchema;
                                String tableCatalog = col.tableName;
                                String tableSchema = col.ownerName;
                                String tableName1 = col.columnKey;
                                String createdBy = metaData.userName;
                                String description = col.remarks;
                                String nullable = null;

                                if (isNullable) {
                                    nullable = "Y";

                                } else {
                                    nullable = "N";
                                }

                                psStInsertSystemTableMetaData.setInt(1, systemId);
                                psStInsertSystemTableMetaData
                                        .setString(2, systemEnv);
                                psStInsertSystemTableMetaData.setString(3,
                                        tableName);
                                // The table name is bound to both parameter 3 and parameter 4.
                                psStInsertSystemTableMetaData.setString(4,
                                        tableName);
                                psStInsertSystemTableMetaData.setString(5,
                                        columnName);
                                psStInsertSystemTableMetaData.setString(6,
                                        dataTypeVal);
                                psStInsertSystemTableMetaData.setString(7,
                                        columnSizeVal);
                                psStInsertSystemTableMetaData.setString(8,
                                        ordinalPosition);
                                psStInsertSystemTableMetaData.setString(9, "");
                                psStInsertSystemTableMetaData.setString(10, "");
                                psStInsertSystemTableMetaData.setString(11, "N");
                                psStInsertSystemTableMetaData.setInt(12, systemId);
                                psStInsertSystemTableMetaData
                                        .setString(13, systemEnv);
                                psStInsertSystemTableMetaData.setString(14, "");
                                psStInsertSystemTableMetaData.setTimestamp(15,
                                        timeStamp);
                                psStInsertSystemTableMetaData.setString(16,
                                        createdBy);
                                psStInsertSystemTableMetaData.setTimestamp(17,
                                        timeStamp);
                                psStInsertSystemTableMetaData.setString(18,
                                        createdBy);
                                psStInsertSystemTableMetaData.setString(19,
                                        nullable);
                                psStInsertSystemTableMetaData.setString(20, "");
                                psStInsertSystemTableMetaData.setString(21, "");
                                psStInsertSystemTableMetaData.setString(22, "");
                                psStInsertSystemTableMetaData.setString(23,
                                        dataPrecision);
                                psStInsertSystemTableMetaData.setString(24,
                                        systemDefaultVal);
                                psStInsertSystemTableMetaData.setString(25, "N");
                                psStInsertSystemTableMetaData.setString(26,
                                        tableName1);
                                psStInsertSystemTableMetaData.setString(27,
                                        tableSchema);
                                psStInsertSystemTableMetaData.setString(28,
                                        tableCatalog);
                                psStInsertSystemTableMetaData.setString(29,
                                        userDefaultVal);
                                psStInsertSystemTableMetaData.setString(30,
                                        description);
                                psStInsertSystemTableMetaData.setString(31, "N");

                                psStInsertSystemTableMetaData.setString(32, null);
                                psStInsertSystemTableMetaData.setInt(33, 1);
                                // This is the zero-based position of the column in the loaded
                                // list. It is separate from ordinalPosition, which comes from the
                                // column metadata.
                                psStInsertSystemTableMetaData.setInt(34, i);
                                psStInsertSystemTableMetaData.setString(35,
                                        columnDescription);
                                psStInsertSystemTableMetaData.setString(36, "");
                                psStInsertSystemTableMetaData.setString(37, "");
                                psStInsertSystemTableMetaData.setString(38, "");
                                psStInsertSystemTableMetaData.setString(39, "");
                                psStInsertSystemTableMetaData.setString(40, "");

                                psStInsertSystemTableMetaData.addBatch();
                                psStInsertSystemTableMetaData.clearParameters();
                            }
                        }
                    } else {
                        psStInvalidateSystemTableMetaData.setInt(1, systemId);
                        psStInvalidateSystemTableMetaData.setString(2, systemEnv);
                        psStInvalidateSystemTableMetaData.setString(3, tableName);
                        psStInvalidateSystemTableMetaData.addBatch();
                        psStInvalidateSystemTableMetaData.clearParameters();
                    }
                }
                // The batches run in this order: updates, then inserts, then invalidations. If one
                // batch throws, the later batches are not executed, and the error is only logged.
                psStUpdateSystemTableMetaData.executeBatch();
                psStInsertSystemTableMetaData.executeBatch();
                psStInvalidateSystemTableMetaData
                        .executeBatch();

            } catch (BatchUpdateException bue) {
                logger.error("Exception Occured during saving SYSTEM_TABLE_METADATA"
                        + bue.getMessage(), bue);
            } catch (SQLException se) {

                logger.error("Exception Occured during saving SYSTEM_TABLE_METADATA"
                        + se.getMessage(), se);

            } finally {

                // The pooled statements are released whether or not a batch failed. Only the last
                // result set assigned in the loop is passed to release.
                ADSConnectionPool.release(psStSelectSystemTableMetaData);
                ADSConnectionPool.release(psStUpdateSystemTableMetaData);
                ADSConnectionPool.release(rsltSelectSystemTableMetaData,
                        psStInsertSystemTableMetaData);
                ADSConnectionPool.release(psStInvalidateSystemTableMetaData);

            }
            // Returns true even after a logged SQL failure. Callers cannot tell from the result
            // whether the writes happened.
            return true;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Uses a pooled connection of its own, because no caller connection is passed in.
     */
    public static boolean updatesystemloadingtime(String systemid, String systemEnv, String modifiedUser) {

        return updatesystemloadingtime(systemid, systemEnv, modifiedUser, null, false);
    }

    /**
     * Records the current database time as the environment's last loading time. The caller's
     * connection is used only when passedIn is true and con is non-null. In every other case a
     * pooled connection is taken and released in finally. Returns true only if at least one row
     * was updated.
     */
    public static boolean updatesystemloadingtime(String systemid, String systemEnv, String modifiedUser, Connection con, boolean passedIn) {
        PreparedStatement pstmt = null;
        CommonDao commondao = new CommonDao();
        java.sql.Timestamp lastLoadingTime = commondao.getDateTime();
        boolean rst = false;
        try {
            // Resetting passedIn keeps the finally block in step with who owns the connection.
            // Only a connection taken here is released.
            if (!passedIn || con == null) {
                con = ADSConnectionPool.getConnection();
                passedIn = false;
            }

            String sqlUpdateSystemEnv = null;
            int rowUpdated = 0;
            // UPDATE_SYSTEM_EVNIRONMENT
            sqlUpdateSystemEnv = "com.brivonix.systemmanager.dataloading.metadataloader.updtsysconenv";

            pstmt = SqlQueryLoader.prepareStatement(con, sqlUpdateSystemEnv);

            pstmt.setTimestamp(1, lastLoadingTime);
            pstmt.setString(2, modifiedUser);
            pstmt.setString(3, systemEnv);
            // A non-numeric system id throws NumberFormatException. The catch handles only
            // SQLException, so that exception propagates to the caller.
            pstmt.setInt(4, Integer.parseInt(systemid));

            rowUpdated = pstmt.executeUpdate();
            if (rowUpdated > 0) {
                rst = true;
            }
        } catch (SQLException exception) {
            logger.error("Exception Occured during Adding a new User", exception);
        } finally {
            ADSConnectionPool.release(null, pstmt);
            if (!passedIn) {
                ADSConnectionPool.release(con);
            }
        }
        return rst;
    }

    /**
     * Returns null when no row matches and also when a SQLException occurs. Callers must handle
     * null. The last loading time is returned as the string the driver gives.
     */
    public SystemLoad getSystemDetails(String systemid, String systemEnv) {

        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {

            con = ADSConnectionPool.getConnection();

            String qry = "com.brivonix.systemmanager.dataloading.metadataloader.sltsysdataldingwhrsiidename";
            pstmt = SqlQueryLoader.prepareStatement(con, qry);

            pstmt.setInt(1, Integer.parseInt(systemid));
            pstmt.setString(2, systemEnv);

            rs = pstmt.executeQuery();

            SystemLoad obj = new SystemLoad();

            if (rs != null && rs.next()) {

                int systemId = rs.getInt(1);
                String systemEnv1 = rs.getString(2);
                String lastLoadingTime = rs.getString(3);
                String modifiedUser = rs.getString(4);

                obj.setLastLoadingTime(lastLoadingTime);
                obj.setUpdatedUser(modifiedUser);
                obj.setSystemId("" + systemId);
                obj.setSystemEnv(systemEnv1);

            } else {
                return null;
            }
            return obj;
        } catch (SQLException exception) {

            logger.error("Exception Occured during Adding a new User - {}", exception.getMessage());

        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return null;
    }

    /**
     * The Oracle path goes through getAllOracleTablesAndSynonyms, so its result can include
     * synonyms. Other database types use only getTableNames. Returns null if any exception occurs,
     * including a failure to connect.
     */
    public List getAvailableTables(String systemid, String systemEnv, String userid) {
        SystemDetails targetSysDetails = null;
        List tables = null;
        try (Connection con = getSystemConnection(systemid, systemEnv);) {

            targetSysDetails = getSystemDetails1(systemid, systemEnv);
            // The null check is redundant with equalsIgnoreCase, which already returns false for
            // null.
            if ((targetSysDetails.databaseType != null && "oracle".equalsIgnoreCase(targetSysDetails.databaseType))) {
                tables = getAllOracleTablesAndSynonyms(con, targetSysDetails);
            } else {
                tables = getTableNames(con, targetSysDetails.databaseType, targetSysDetails.databaseName);
            }

        } catch (Exception exception) {
            logger.error("Exception occured in getAvailableTables ", exception);
        }
        return tables;
    }

    public List getAvailableViews(String systemid, String systemEnv, String userid) {
        SystemDetails targetSysDetails = null;
        List tables = null;
        // This call sits outside the try block, so an exception thrown while fetching the details
        // reaches the caller instead of being logged.
        targetSysDetails = getSystemDetails1(systemid, systemEnv);
        try (Connection con = getSystemConnection(systemid, systemEnv);) {

            if (("oracle".equalsIgnoreCase(targetSysDetails.databaseType))) {
                tables = getAllOracleViews(con, targetSysDetails);
            } else {
                tables = getAllViewsFromMetaData(con, targetSysDetails.databaseType, targetSysDetails.databaseName);
            }

        } catch (Exception exception) {
            logger.error("Exception occured in getAvailableViews - {}", exception.getMessage());
        }
        return tables;
    }

    /**
     * Formats each stored name as "name (schema)(actual)(SYNONYM)". A name without a schema or a
     * dot is returned unchanged. Returns an empty list on SQL errors.
     */
    public List getExistingSynonyms(String systemid, String systemEnv) {
        List tables = new ArrayList();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        try {

            con = ADSConnectionPool.getConnection();

            String qry = "com.brivonix.systemmanager.dataloading.metadataloader.sltvldsystblmtdt";
            pstmt = SqlQueryLoader.prepareStatement(con, qry);

            pstmt.setInt(1, Integer.parseInt(systemid));
            pstmt.setString(2, systemEnv);

            rs = pstmt.executeQuery();

            while (rs.next()) {

                String tableName = rs.getString("TABLE_NAME");
                String schemaName = rs.getString("SCHEMA_NAME");
                String actualName = rs.getString("ACTUAL_TABLE_NAME");
                StringBuilder synonymString = new StringBuilder();

                if (StringUtils.isNotEmpty(schemaName) && tableName.startsWith(schemaName)) {
                    // Skips the schema and the separator after it. For example, "HR.EMP" with
                    // schema "HR" gives "EMP". This assumes a one-character separator follows the
                    // schema prefix.
                    String name = tableName.substring(schemaName.length() + 1);

                    synonymString.append(name).append(" (").append(schemaName).append(")").append("(").append((actualName != null ? actualName.trim() : "")).append(")(SYNONYM)");
                } else {
                    int index = -1;
                    // Splits at the last dot, so "A.B.C" gives schema "A.B" and name "C".
                    // getExistingTables splits at the first dot instead.
                    if ((index = tableName.lastIndexOf(".")) != -1) {
                        String schema = tableName.substring(0, index);
                        String name = tableName.substring(index + 1);
                        synonymString.append(name).append(" (").append(schema).append(")").append("(").append((actualName != null ? actualName.trim() : "")).append(")(SYNONYM)");
                    } else {
                        synonymString.append(tableName);
                    }
                }
                tables.add(synonymString.toString());
            }

        } catch (SQLException exception) {
            logger.error("Exception Occured during getExistingSynonyms", exception);

        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return tables;
    }

    /**
     * Same name formatting as getExistingSynonyms, but without the actual-name and SYNONYM
     * suffixes. systemName is not used by the query.
     */
    public List getExistingTables(String systemid, String systemEnv, String systemName) {
        List tables = new ArrayList();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        try {

            con = ADSConnectionPool.getConnection();

            String qry = "com.brivonix.systemmanager.dataloading.metadataloader.sltvldsystblmtdtwhrsidnam";
            pstmt = SqlQueryLoader.prepareStatement(con, qry);

            pstmt.setInt(1, Integer.parseInt(systemid));
            pstmt.setString(2, systemEnv);

            rs = pstmt.executeQuery();

            while (rs.next()) {

                String tableName = rs.getString("TABLE_NAME");
                String schemaName = rs.getString("SCHEMA_NAME");

                StringBuilder synonymString = new StringBuilder();

                if (StringUtils.isNotEmpty(schemaName) && tableName.startsWith(schemaName)) {
                    String name = tableName.substring(schemaName.length() + 1);

                    synonymString.append(name).append(" (").append(schemaName).append(")");
                } else {
                    // Splits at the first dot, so "A.B.C" gives schema "A" and name "B.C".
                    int index = tableName.indexOf('.');
                    if (index != -1) {
                        String schema = tableName.substring(0, index);
                        String name = tableName.substring(index + 1);
                        synonymString.append(name).append(" (").append(schema).append(")");
                    } else {
                        synonymString.append(tableName);
                    }
                }
                tables.add(synonymString.toString());
            }

        } catch (SQLException exception) {
            logger.error("Exception Occured during getExistingTables ", exception);

        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return tables;
    }

    /**
     * Deletes a System Tables for given system id and system Environment.
     *
     * @param systemid
     * @param systemEnv
     * @param environmentId
     * @return boolean
     */
    public static boolean deleteSystemTables(String systemid, String systemEnv, int environmentId) {
        return deleteSystemTables(systemid, systemEnv, environmentId, false, null, false);
    }

    /**
     * Removes dependent records before the table metadata rows for one environment. The caller's
     * connection is used only when isConnUsed is true and con is non-null. Returns false on any
     * exception, and true only if the final delete removed rows.
     */
    public static boolean deleteSystemTables(String systemid, String systemEnv, int environmentId, boolean isLinkToKeyValues, Connection con, boolean isConnUsed) {
        boolean rst = false;
        PreparedStatement psStDeleteSystemTables = null;
        TestCaseService testCaseService = new TestCaseService();
        try {
            if (!isConnUsed || con == null) {
                con = ADSConnectionPool.getConnection();
                isConnUsed = false;
            }

            EnvironmentPersister environmentPersister = new EnvironmentPersister();
            // The table ids are read before any deletion, so they still cover the rows that the
            // later steps remove.
            List tableIds = environmentPersister.getTableIdsByEnvironment(systemid, systemEnv, String.valueOf(environmentId), con, isConnUsed);
            AssociationCleaner associationCleaner = new AssociationCleaner();
            // The associations are deleted with false as the last argument, unlike the true passed
            // in deleteAllSystemTables.
            associationCleaner.deleteAssociations(systemid, systemEnv, AMMObjectTypes.SM_TABLE_ID, con, false);

            // delete the key values that are associated with this environment
            // table
            if (isLinkToKeyValues) {

                new KeyValueDao().deleteKeyValues(tableIds, AMMObjectTypes.SM_TABLE_ID, con, isConnUsed);

                testCaseService.deleteTestCaseLink(systemid, String.valueOf(environmentId), con, isConnUsed);

            } else {

                DatabaseUtil.deleteEnvironmentKeyValues(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), systemid, systemEnv, true, con, isConnUsed);
                TestCaseService.saveTestCaseLinkByKey(systemid, systemEnv, con, isConnUsed);
            }
            WorkflowNodeService workflowNodeService = new WorkflowNodeService();
            workflowNodeService.deleteTableWorkflowStatuses(environmentId, con, isConnUsed);

            SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
            // Runs with true as the last argument, whatever the connection ownership flag is.
            SdiAssociationDao.deleteSdiAssociations(Integer.parseInt(systemid), environmentId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), con, true);

            String qry = null;

            qry = "com.brivonix.systemmanager.dataloading.metadataloader.dltsystblmtdtwhrsidename";
            psStDeleteSystemTables = SqlQueryLoader.prepareStatement(con, qry);

            psStDeleteSystemTables.setInt(1, Integer.parseInt(systemid));
            psStDeleteSystemTables.setString(2, systemEnv);
            psStDeleteSystemTables.setInt(3, environmentId);
            // The metadata rows are deleted last, after the records that refer to them.
            int rows = psStDeleteSystemTables.executeUpdate();
            if (rows > 0) {
                rst = true;
            }
        } catch (Exception exception) {

            logger.error("Exception occured during deleteSystemTables ", exception);
            return false;
        } finally {
            // The connection is released only when this method obtained it.
            ADSConnectionPool.release(psStDeleteSystemTables);
            if (!isConnUsed) {
                ADSConnectionPool.release(con);
            }
        }
        return rst;
    }

    /**
     * Deletes all the table details related to the given system and system environment
     *
     * @param systemId
     * @param systemEnv
     * @return boolean
     */
    public static boolean deleteAllSystemTables(String systemId, String systemEnv) {
        Connection con = null;
        PreparedStatement psStDeleteSystemTables = null;
        boolean rst = false;
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        // The returned environment id is not used.
        systemEnvironmentHelper.getEnvironmentId(systemId, systemEnv);
        TestCaseService testCaseService = new TestCaseService();

        try {
            con = ADSConnectionPool.getConnection();

            EnvironmentPersister environmentPersister = new EnvironmentPersister();
            List tableIds = environmentPersister.getTableIdsBySystem(systemId, systemEnv, con, true);
            AssociationCleaner associationCleaner = new AssociationCleaner();
            associationCleaner.deleteAssociations(systemId, systemEnv, AMMObjectTypes.SM_TABLE_ID, con, true);
            // delete the key values that are associated with this environment
            // table

            KeyValueDao keyValDao = new KeyValueDao();
            keyValDao.deleteKeyValues(tableIds, AMMObjectTypes.SM_TABLE_ID, con, true);

            TestCaseService.saveTestCaseLinkByKey(systemId, systemEnv, con, true);

            SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
            // This overload takes the environment name rather than a numeric environment id.
            SdiAssociationDao.deleteSdiAssociations(Integer.parseInt(systemId), systemEnv, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), con, true);

            String qry = null;

            qry = "com.brivonix.systemmanager.dataloading.metadataloader.dltallsystblmtdtwhrsidename";
            psStDeleteSystemTables = SqlQueryLoader.prepareStatement(con, qry);

            psStDeleteSystemTables.setInt(1, Integer.parseInt(systemId));
            psStDeleteSystemTables.setString(2, systemEnv);

            int rows = psStDeleteSystemTables.executeUpdate();
            if (rows > 0) {
                rst = true;
            }
        } catch (Exception exception) {

            logger.error("Exception occured during deleteAllSystemTables ", exception);
            return false;
        } finally {
            ADSConnectionPool.release(null, psStDeleteSystemTables, con);
        }
        return rst;
    }

    /**
     * Invalidate the system tables for the specified system and environment
     *
     * @param systemId
     * @param systemEnv
     * @return boolean
     */

    public static boolean invalidateSystemEnvTables(String systemId,
                                                    String systemEnv) {
        Connection con = null;
        PreparedStatement psStDeleteSystemTables = null;
        boolean rst = false;
        try {
            con = ADSConnectionPool.getConnection();

            String qry = null;
            qry = "com.brivonix.systemmanager.dataloading.metadataloader.updtsystblmetsetvalidzero";

            psStDeleteSystemTables = SqlQueryLoader.prepareStatement(con, qry);

            psStDeleteSystemTables.setInt(1, Integer.parseInt(systemId));
            psStDeleteSystemTables.setString(2, systemEnv);

            int rows = psStDeleteSystemTables.executeUpdate();
            if (rows > 0) {
                rst = true;
            }
        } catch (Exception exception) {

            logger.error("Exception Occured during invalidateSystemEnvTables",
                    exception);
            return rst;
        } finally {
            ADSConnectionPool.release(null, psStDeleteSystemTables, con);
        }

        return rst;
    }

    /**
     * Deletes a system Table Columns for given system Id and
     * system Environment.
     *
     * @param systemid
     * @param systemEnv
     * @param environmentId
     * @return boolean
     */
    public static boolean deleteSystemTableColumn(String systemid, String systemEnv, int environmentId) {
        return deleteSystemTableColumn(systemid, systemEnv, environmentId, false, null, false);
    }

    /**
     * Removes column-level records for one environment: associations, key values, indexes, code
     * set associations, workflow statuses and SDI associations, then the column metadata rows. It
     * follows the same connection ownership rule as deleteSystemTables.
     */
    public static boolean deleteSystemTableColumn(String systemid, String systemEnv, int environmentId, boolean isLinkToKeyValues, Connection con, boolean isConnUsed) {
        boolean rst = false;
        PreparedStatement psStDeleteSystemTableColumn = null;

        try {
            if (!isConnUsed || con == null) {
                con = ADSConnectionPool.getConnection();
                isConnUsed = false;
            }

            EnvironmentPersister environmentPersister = new EnvironmentPersister();
            // Column ids are collected before any deletion, for use by the key value clean-up.
            List columnIds = environmentPersister.getColumnIdsByEnvironment(systemid, systemEnv, String.valueOf(environmentId), con, true);
            AssociationCleaner associationCleaner = new AssociationCleaner();
            associationCleaner.deleteAssociations(systemid, systemEnv, AMMObjectTypes.SM_COLUMN_ID, con, false);
            // delete the key values that are associated with this environment
            // table
            if (isLinkToKeyValues) {
                KeyValueDao keyValueDao = new KeyValueDao();
                // delete the values that are linked to this environment
                keyValueDao.deleteKeyValues(columnIds, AMMObjectTypes.SM_COLUMN_ID, con, true);

            } else { // delete only environment values
                // Passes false here, while the table variant passes true, to
                // deleteEnvironmentKeyValues.
                DatabaseUtil.deleteEnvironmentKeyValues(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), systemid, systemEnv, false, con, isConnUsed);
            }
            // Indexes and code set associations are removed on every path, whichever key value
            // branch ran above.
            deleteAllIndexesForTablesByEnv(environmentId, con, isConnUsed);
            deleteAllCodeSetAsscoicationsByEnv(environmentId, con, isConnUsed);
            // delete statuses
            WorkflowNodeService workflowNodeService = new WorkflowNodeService();
            workflowNodeService.deleteColumnWorkflowStatuses(environmentId, con, isConnUsed);

            SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
            SdiAssociationDao.deleteSdiAssociations(Integer.parseInt(systemid), environmentId, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), con,
                    true);

            String qry = null;
            qry = "com.brivonix.systemmanager.dataloading.metadataloader.dltsystblcolmtdtwhrsid";

            psStDeleteSystemTableColumn = SqlQueryLoader.prepareStatement(con, qry);

            psStDeleteSystemTableColumn.setInt(1, Integer.parseInt(systemid));
            psStDeleteSystemTableColumn.setString(2, systemEnv);
            psStDeleteSystemTableColumn.setInt(3, environmentId);

            // Returns true only when column metadata rows were actually deleted. An environment
            // with no columns returns false even if the earlier steps succeeded.
            int rows = psStDeleteSystemTableColumn.executeUpdate();
            if (rows > 0) {
                rst = true;
            }
        } catch (Exception exception) {

            logger.error("Exception Occured during deleteSystemTableColumn ",
                    exception);
            return rst;
        } finally {
            ADSConnectionPool.release(psStDeleteSystemTableColumn);
            if (!isConnUsed) {
                ADSConnectionPool.release(con);
            }
        }
        return rst;
    }

}
