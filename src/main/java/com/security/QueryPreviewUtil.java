package com.security;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.quarazo.sm.dataprofile.flatfiles.DSVDataProfileUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility class for preview query data
 *
 */
public class QueryPreviewUtil {

    /** Logger for this class */
    @SuppressWarnings("PMD.FieldNamingConventions")
    private static final Logger logger = LogManager.getLogger(QueryPreviewUtil.class);

    /**
     * Reads the stored data file of a system environment.
     *
     * @return the last DATA_FILE found, or null
     */
    public static Blob getDataFileBlob(String i_stSystemId, String i_stSysEnvName, Connection l_objConnection) {

        PreparedStatement l_objPreparedStatement = null;
        ResultSet l_objResultSet = null;
        Blob l_objblobdata = null;

        try {
            l_objPreparedStatement = SqlQueryLoader.prepareStatement(l_objConnection,
                    "com.brivonix.mappingmanager.dao.mappingreporthelper.selectdatafilebysystemidandenvname");
            // A non-numeric system id throws NumberFormatException, which is not caught here.
            l_objPreparedStatement.setInt(1, Integer.parseInt(i_stSystemId));
            l_objPreparedStatement.setString(2, i_stSysEnvName);

            l_objResultSet = l_objPreparedStatement.executeQuery();

            while (l_objResultSet.next()) {

                l_objblobdata = l_objResultSet.getBlob("DATA_FILE");
            }
        } catch (SQLException l_objSQLException) {
            logger.error("Error Occured in method getDataForXSDMetadataColumns()for System Id: {} - {}",
                    ApplicationUtil.replaceCLRFString(i_stSystemId),
                    ApplicationUtil.replaceCLRFString(l_objSQLException.getMessage()));
            // On an SQL error, returns whatever blob was read before the failure, null if none.
            return l_objblobdata;
        } finally {
            // The connection belongs to the caller and is left open; only the statement and result
            // set are released.
            ADSConnectionPool.release(l_objResultSet, l_objPreparedStatement);
        }
        return l_objblobdata;
    }

    /**
     * Builds a SELECT * query for the table and fetches its rows.
     *
     * @return the rows, or an empty list when no table name is given
     */
    public final List fetchRowsForSystem(String i_stSystemId, String i_stSysEnvName, String i_stTableName,
            int i_inNumberOfRows, String i_stSysDatabaseType, String i_stMetaDataType, String i_stParentTableName) {

        List l_objRows = new ArrayList();
        String l_objSelectQuery = null;
        if (i_stTableName != null) {
            l_objSelectQuery = buildSelectAllQuery(i_stTableName, i_stSysDatabaseType);
            // The last two arguments end up as the connection user name and password in
            // getMetadataRows, and the row limit applies.
            l_objRows = fetchRowsWithFilter(i_stSystemId, i_stSysEnvName, i_stTableName, l_objSelectQuery, true,
                    i_inNumberOfRows, i_stMetaDataType, i_stParentTableName);
        }

        return l_objRows;
    }

    /**
     * Previews the table data; DSV and MDB environments are read through their
     * own profilers.
     *
     * @return the preview rows, or an empty list on failure
     */
    public final List previewData2(String i_stSystemId, String i_stSysEnvName, String i_stTableName,
            int i_inNumberOfRows, String i_stSysDatabaseType) {
        List l_objDataList = new ArrayList();
        try {
            String l_objSelectQuery = null;
            if (i_stTableName != null) {
                l_objSelectQuery = buildSelectAllQuery(i_stTableName, i_stSysDatabaseType);
                // The DSV and MDB profilers get the built query but not i_inNumberOfRows.
                if ("dsv".equalsIgnoreCase(i_stSysDatabaseType)) {
                    SMEnvironment l_objEnv = new SystemEnvironmentHelper()
                            .getEnvironmentById(ApplicationUtil.parseInt(i_stSysEnvName));
                    DSVDataProfileUtil l_objDSVDataProfileUtil = new DSVDataProfileUtil();
                    l_objDataList = l_objDSVDataProfileUtil.previewData(l_objEnv, l_objSelectQuery);
                } else if ("MDB".equalsIgnoreCase(i_stSysDatabaseType)) {
                    SMEnvironment l_objEnv = new SystemEnvironmentHelper()
                            .getEnvironmentById(ApplicationUtil.parseInt(i_stSysEnvName));
                    StandardDataProfileAssessment l_objDataProfileAssessment = new StandardDataProfileAssessment();
                    l_objDataList = l_objDataProfileAssessment.previewData(l_objEnv, l_objSelectQuery);
                } else {
                    l_objDataList = fetchRowsLimited(i_stSystemId, i_stSysEnvName, i_stTableName, l_objSelectQuery, true,
                            i_inNumberOfRows);
                }
            }
        } catch (Exception l_stException) {
            // Any failure leaves the empty list created above.
            logger.error("Error while getting the preview data " + l_stException.getMessage(), l_stException);
        }
        return l_objDataList;

    }

    /**
     * Fetches all rows of the given view query.
     *
     * @return the rows, or an empty list when no table name is given
     */
    public final List fetchRowsByView(String i_stSystemId, String i_stSysEnvName, String i_stTableName, String viewName,
            int i_inNumberOfRows, String i_stMetaDataType, String i_stParentTableName) {

        List l_objRows = new ArrayList();
        if (i_stTableName != null) {
            // Passes true, so the executor gets 0 as its row limit instead of i_inNumberOfRows.
            l_objRows = getMetadataRows(i_stSystemId, i_stSysEnvName, viewName, true, i_inNumberOfRows,
                    i_stMetaDataType, i_stParentTableName);
        }

        return l_objRows;
    }

    /**
     * Fetches all rows of the given query.
     *
     * @return the rows, or an empty list when no table name is given
     */
    public final List fetchRows(String i_stSystemId, String i_stSysEnvName, String i_stTableName,
            String i_stSelectQuery, int i_inNumberOfRows) {

        List l_objRows = new ArrayList();
        if (i_stTableName != null) {
            // Passes true for i_blnCheckForRowExist, so the executor gets 0 as its row limit
            // instead of i_inNumberOfRows.
            l_objRows = fetchRowsChecked(i_stSystemId, i_stSysEnvName, i_stTableName, i_stSelectQuery, true, true,
                    i_inNumberOfRows);
        }

        return l_objRows;
    }

    /**
     * Retrieves rows for the specified SELECT query, limited to the given number
     * of rows.
     * 
     * @param i_stSystemId     the system ID of the target system
     * @param i_stSysEnvName   the system environment name of the target system
     * @param i_stTableName    the name of the table
     * @param i_stSelectQuery  the SELECT query to execute
     * @param i_blnRows        passed on unused
     * @param i_inNumberOfRows the maximum number of rows to retrieve
     * @return the column names, the column types and then the rows
     */
    public List fetchRowsLimited(String i_stSystemId, String i_stSysEnvName, String i_stTableName,
            String i_stSelectQuery, boolean i_blnRows, int i_inNumberOfRows) {

        // Passes false for i_blnCheckForRowExist, so i_inNumberOfRows reaches the executor as the
        // limit.
        return fetchRowsChecked(i_stSystemId, i_stSysEnvName, i_stTableName, i_stSelectQuery, i_blnRows, false,
                i_inNumberOfRows);
    }

    /**
     * Retrieves a limited number of rows for the given SELECT query, connecting
     * with the given credentials when they are set.
     *
     * @param i_stSystemId        The system ID of the environment to query.
     * @param i_stSysEnvName      The system environment name to query.
     * @param i_stTableName       The name of the table to query.
     * @param i_stSelectQuery     The SELECT query to execute.
     * @param i_blnRows           Not used.
     * @param i_inNumberOfRows    The maximum number of rows to retrieve.
     * @param i_stMetadataType    The user name for the connection, if any.
     * @param i_stParentTableName The password for the connection, if any.
     * @return the column names, the column types and then the rows
     */
    public List fetchRowsWithFilter(String i_stSystemId, String i_stSysEnvName, String i_stTableName,
            String i_stSelectQuery, boolean i_blnRows, int i_inNumberOfRows, String i_stMetadataType,
            String i_stParentTableName) {

        return getMetadataRows(i_stSystemId, i_stSysEnvName, i_stSelectQuery, false, i_inNumberOfRows, i_stMetadataType,
                i_stParentTableName);
    }

    /**
     * Retrieves data from a system environment for the given SELECT query.
     *
     * @param i_stSystemId The system ID of the environment to query.
     * @param i_stSysEnvName The system environment name to query.
     * @param i_stTableName The name of the table to query.
     * @param i_stSelectQuery The SELECT query to execute.
     * @param i_blnRows Not used.
     * @param i_blnCheckForRowExist When true, all rows are fetched regardless of the row limit.
     * @param i_inNumberOfRows The maximum number of rows to retrieve.
     *
     * @return the column names, the column types and then the rows
     */
    public List fetchRowsChecked(String i_stSystemId, String i_stSysEnvName, String i_stTableName,
            String i_stSelectQuery, boolean i_blnRows, boolean i_blnCheckForRowExist, int i_inNumberOfRows) {

        // Passes no credentials, so the stored system connection is used; i_stTableName and
        // i_blnRows are not used.
        return getMetadataRows(i_stSystemId, i_stSysEnvName, i_stSelectQuery, i_blnCheckForRowExist, i_inNumberOfRows,
                null, null);
    }

    /**
     * Runs the query against the application repository, using the read-only
     * user when one is configured.
     *
     * @return the result as JSON, or null for SQL Server queries touching global
     *         variables or on failure
     */
    public final JSONArray getJsonResultForQuery(String i_stSelectQuery, int i_inNumberOfRows) {

        Connection l_objConnection = null;

        JSONArray l_objJsonResultfinal = null;
        ConnectionProvider l_objConnProvider = null;
        // The match is a case-insensitive substring test over the whole query text. On SQL Server
        // the query must therefore be non-null.
        if ((ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER
                || ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVERWINDOWS)
                && ApplicationConstants.SQLSERVER_GLOBALVARIABLES.stream().anyMatch(
                        variable -> i_stSelectQuery.toLowerCase().contains(variable.toLowerCase()))) {
            return l_objJsonResultfinal;
        } else {
            boolean l_blnIsReadOnlyApplied = false;

            DBProperties l_objDbProperties = ADSConnectionPool.getDBProperties();

            // Both values must be non-null, and both must be non-empty for the read-only user to
            // be used.
            if (!l_objDbProperties.getRepmUserName().isEmpty() && !l_objDbProperties.getRepmSecretCode().isEmpty()) {
                l_blnIsReadOnlyApplied = true;
            }

            try {
                if (l_blnIsReadOnlyApplied) {
                    // The flag is set only while the provider is built and is cleared right after,
                    // so later readers of these properties see false.
                    l_objDbProperties.setRepmUserAvailable(true);
                    l_objDbProperties.setMaximumConnectionsPerPartition(5);
                    l_objConnProvider = new ConnectionProvider(l_objDbProperties);
                    l_objConnection = l_objConnProvider.getConnection();
                    l_objDbProperties.setRepmUserAvailable(false);
                } else {
                    l_objConnection = ADSConnectionPool.getConnection();
                }

                l_objJsonResultfinal = getResultSetAsJson(l_objConnection, i_stSelectQuery, i_inNumberOfRows);

            } catch (Exception i_objException) {

                // Connection failures are logged at debug level only and leave the result null.
                logger.debug("Exception Occured ", i_objException);

            } finally {
                // The connection is released first; the private provider exists only on the
                // read-only path, hence the same flag guards shutdown.
                ADSConnectionPool.release(l_objConnection);
                if (l_blnIsReadOnlyApplied) {
                    l_objConnProvider.shutdown();
                }
            }
        }
        return l_objJsonResultfinal;

    }

    /**
     * Runs the query against the system environment, connecting with the given
     * credentials when they are set.
     *
     * @return the result as JSON
     */
    public final JSONArray getJsonResultForEnvironment(SystemEnvironmentVO i_objSystemEnvironmentVO,
            String i_stSelectQuery, int i_inNumberOfRows, String i_stUserName, String i_stSecretCode) {

        Connection l_objConnection = null;

        MetaDataLoader l_objMetaDataLoader = new MetaDataLoader();

        JSONArray l_objJsonResultfinal = new JSONArray();

        try {

            // The given credentials are used when either the user name or the secret is non-empty;
            // with both empty or null, the stored connection is used.
            if (("".equalsIgnoreCase(i_stUserName) || i_stUserName == null)
                    && ("".equalsIgnoreCase(i_stSecretCode) || i_stSecretCode == null)) {
                l_objConnection = l_objMetaDataLoader.getSystemConnection(i_objSystemEnvironmentVO.getSystemId(),
                        i_objSystemEnvironmentVO.getSysEnvironmentName());
            } else {
                l_objConnection = l_objMetaDataLoader.getSystemConnection(i_objSystemEnvironmentVO.getSystemId(),
                        i_objSystemEnvironmentVO.getSysEnvironmentName(), i_stUserName, i_stSecretCode);
            }

            // With no connection, the result is a single INVALID_CONNECTION_DETAILS object, not an
            // empty array.
            if (l_objConnection != null) {
                l_objJsonResultfinal = getResultSetAsJson(l_objConnection, i_stSelectQuery, i_inNumberOfRows);
            } else {
                JSONObject l_stJsonObject = new JSONObject();

                l_stJsonObject.put("INVALID_CONNECTION_DETAILS", "Please make sure connection is available");

                l_objJsonResultfinal.put(l_stJsonObject);

            }

        } catch (Exception i_objException) {

            // Failures are logged at debug level only; if the connection step fails, the array
            // stays empty.
            logger.debug("Exception Occured ", i_objException);

        } finally {
            // getResultSetAsJson never closes the connection, so it is released here.
            ADSConnectionPool.release(l_objConnection);
        }

        return l_objJsonResultfinal;

    }

    /**
     * Loads the XPath values of every input column of every transformation from the environment's
     * stored data, and pivots them into one JSON object per row.
     */
    public static JSONArray getXmlMappingJson(MMMapping i_objMMMapping, SystemEnvironmentVO i_objSysEnvVO) {

        final HashMap<String, List<String>>[] l_objMapResult;

        JSONArray l_arrIdx = new JSONArray();

        try {

            JSONObject l_objJsonObject = new JSONObject();

            l_objMapResult = new HashMap[] { new HashMap<String, List<String>>() };

            i_objMMMapping.getTransformations().stream()
                    .forEach(i_objMMMapTransformations -> i_objMMMapTransformations.getInputColumns().stream()
                            .forEach(i_objMMDBColumn -> {
                                try {
                                    // With no stored data nothing loads, and the result is an
                                    // empty array.
                                    if (!Objects.isNull(i_objSysEnvVO.getData())) {

                                        // A key loaded again replaces the earlier list. A failing
                                        // column is logged and skipped while the others still
                                        // load.
                                        l_objMapResult[0].putAll(XmlTableLoader
                                                .load(i_objSysEnvVO.getData(), i_objMMDBColumn.getXPath()).getData());
                                    }
                                } catch (Exception l_objException) {
                                    logger.error("Exception occured in getXMLResultInJSON() method", l_objException);
                                }
                            }));

            // the first column creates one JSON object per row, later columns fill them in
            boolean l_boolStore = false;
            // HashMap order decides which list creates the objects. Example: A=[1,2] visited
            // before B=[x] gives [{A:1,B:x},{A:2}]. A later list longer than the first makes
            // getJSONObject throw, and the catch below appends QUERY_EXECUTION_FAIL after the rows
            // built so far.
            for (Map.Entry e : l_objMapResult[0].entrySet()) {

                for (int iIndex = 0; iIndex < ((ArrayList) e.getValue()).size(); iIndex++) {

                    if (l_boolStore) {
                        l_objJsonObject = l_arrIdx.getJSONObject(iIndex);
                    } else {
                        l_objJsonObject = new JSONObject();
                    }

                    l_objJsonObject.put((String) e.getKey(), ((ArrayList) e.getValue()).get(iIndex));

                    if (!l_boolStore) {
                        l_arrIdx.put(l_objJsonObject);
                    }

                }

                l_boolStore = true;
            }
        } catch (Exception e) {
            JSONObject update = new JSONObject();
            try {
                String l_stExceptionMessage = ApplicationUtil.toValidXML(e.getMessage());
                update.put("QUERY_EXECUTION_FAIL", l_stExceptionMessage);
                l_arrIdx.put(update);
            } catch (Exception e2) {
                logger.error("Exception occured in getXMLResultInJSON() method", e2);
            }

        }
        return l_arrIdx;

    }

    /**
     * Runs one validated SELECT and returns one JSON object per row, keyed by column name. Any
     * failure returns a single QUERY_EXECUTION_FAIL object. The statement and result set are
     * released here, never the connection.
     */
    private static JSONArray getResultSetAsJson(Connection l_objConnection, String i_stSelectQuery, int maxrecords)

    {

        PreparedStatement statement = null;
        JSONArray l_arrIdx = null;
        ResultSet l_objMetadataResultSet = null;

        try {

            // A query that fails validation never reaches the connection.
            boolean l_objSelectQueryFlag = ApplicationUtil.validateForSelectQuery(i_stSelectQuery);

            if (l_objSelectQueryFlag) {

                if (l_objConnection != null) {

                    // The result map carries the statement as well as the result set, so both can
                    // be released in finally.
                    HashMap<String, Object> l_objResult = ApplicationUtil.executeDynamicQuery(l_objConnection,
                            i_stSelectQuery, maxrecords, 0);
                    l_objMetadataResultSet = (ResultSet) l_objResult.get("ResultSet");
                    statement = (PreparedStatement) l_objResult.get("PreparedStatement");

                    l_arrIdx = new JSONArray();
                    while (l_objMetadataResultSet.next()) {
                        ResultSetMetaData resultMetaData = l_objMetadataResultSet.getMetaData();
                        final int columnCount = resultMetaData.getColumnCount();
                        JSONObject obj = new JSONObject();
                        // JDBC columns are numbered from 1.
                        for (int i = 1; i < columnCount + 1; i++) {
                            // Duplicate column names collapse into one key, and reading by name
                            // returns the first column with that name.
                            final String name = resultMetaData.getColumnName(i);
                            switch (resultMetaData.getColumnType(i)) {
                                // Getters for primitive types return 0 or false for SQL NULL,
                                // while a null string put into a JSONObject removes the key. Types
                                // not listed go through getObject.
                                case java.sql.Types.ARRAY -> obj.put(name, l_objMetadataResultSet.getArray(name));
                                case java.sql.Types.BIGINT -> obj.put(name, l_objMetadataResultSet.getLong(name));
                                case java.sql.Types.BOOLEAN -> obj.put(name, l_objMetadataResultSet.getBoolean(name));
                                case java.sql.Types.BLOB -> obj.put(name, l_objMetadataResultSet.getBlob(name));
                                case java.sql.Types.DOUBLE -> obj.put(name, l_objMetadataResultSet.getDouble(name));
                                case java.sql.Types.FLOAT -> obj.put(name, l_objMetadataResultSet.getFloat(name));
                                case java.sql.Types.INTEGER -> obj.put(name, l_objMetadataResultSet.getInt(name));
                                case java.sql.Types.NVARCHAR -> obj.put(name, l_objMetadataResultSet.getString(name));
                                case java.sql.Types.VARCHAR -> obj.put(name, l_objMetadataResultSet.getString(name));
                                case java.sql.Types.TINYINT -> obj.put(name, l_objMetadataResultSet.getInt(name));
                                case java.sql.Types.SMALLINT -> obj.put(name, l_objMetadataResultSet.getInt(name));
                                case java.sql.Types.DATE -> obj.put(name, l_objMetadataResultSet.getDate(name));
                                case java.sql.Types.TIMESTAMP -> obj.put(name, l_objMetadataResultSet.getTimestamp(name));
                                default -> obj.put(name, l_objMetadataResultSet.getObject(name));
                            }

                        }
                        l_arrIdx.put(obj);
                    }
                } else {
                    l_arrIdx = new JSONArray();
                    JSONObject l_stJsonObject = new JSONObject();

                    l_stJsonObject.put("INVALID_CONNECTION_DETAILS", "Please make sure connection is available");

                    l_arrIdx.put(l_stJsonObject);

                }
            } else {
                // Thrown into the catch below, so the caller receives this text as
                // QUERY_EXECUTION_FAIL.
                throw new Exception("Only SELECT queries are allowed");
            }
        } catch (Exception e) {
            l_arrIdx = new JSONArray();
            JSONObject update = new JSONObject();

            try {
                String l_stExceptionMessage = ApplicationUtil.toValidXML(e.getMessage());
                update.put("QUERY_EXECUTION_FAIL", l_stExceptionMessage);
                l_arrIdx.put(update);
            } catch (Exception e2) {
                logger.error("Exception occured in getResultSetInJSON() method", e2);
            }

            logger.error("Exception occured in getResultSetInJSON() method", e);
        } finally {
            ADSConnectionPool.release(l_objMetadataResultSet, statement);
        }
        return l_arrIdx;
    }

    /**
     * Executes the query on the system environment.
     *
     * @param i_blnRows           when true, all rows are fetched regardless of
     *                            the row limit
     * @param i_stMetadataType    user name for the connection, if any
     * @param i_stParentTableName password for the connection, if any
     * @return the column labels, the column types and then the rows as strings;
     *         null when no connection could be made
     */
    public static List getMetadataRows(String i_stSystemId, String i_stEnvName, String i_stDetailedQuery,
            boolean i_blnRows, int i_inNumberOfRows, String i_stMetadataType, String i_stParentTableName) {
        List l_objRows = new ArrayList();
        Connection l_objConnection = null;
        ResultSet l_objMetadataResultSet = null;
        PreparedStatement l_objPreparedStatement = null;
        MetaDataLoader l_objMetaDataLoader = new MetaDataLoader();

        try {
            SystemEnvironmentHelper l_objSystemEnvironmentHelper = new SystemEnvironmentHelper();
            SMEnvironment l_objSystemEnvironment = l_objSystemEnvironmentHelper
                    .getEnvironment(ApplicationUtil.parseInt(i_stSystemId), i_stEnvName);
            if (l_objSystemEnvironment != null && !ApplicationUtil.validateForSelectQuery(i_stDetailedQuery,
                    DBProperties.DatabaseType.fromString(l_objSystemEnvironment.getDatabaseType()))) {
                ApplicationConstants.SM_PREVIEW_DATA_GRID_ERROR_MESSAGE = "Please enter a valid SQL statement. Only single SELECT statement is supported.";
                // A rejected query returns an empty list; null is returned only when no connection
                // could be made.
                return l_objRows;
            }

            // && binds tighter than ||. Example: user "x" with a null password still takes the
            // credential path.
            if (!"".equalsIgnoreCase(i_stMetadataType) && i_stMetadataType != null
                    || !"".equalsIgnoreCase(i_stParentTableName) && i_stParentTableName != null) {
                l_objConnection = l_objMetaDataLoader.getSystemConnection(i_stSystemId, i_stEnvName, i_stMetadataType,
                        i_stParentTableName);
            } else {
                l_objConnection = l_objMetaDataLoader.getSystemConnection(i_stSystemId, i_stEnvName);
            }

            if (l_objConnection == null) {
                return null;
            }
            HashMap<String, Object> l_objResult = ApplicationUtil.executeDynamicQuery(l_objConnection,
                    i_stDetailedQuery, i_blnRows ? 0 : i_inNumberOfRows, 0);
            l_objMetadataResultSet = (ResultSet) l_objResult.get("ResultSet");
            l_objPreparedStatement = (PreparedStatement) l_objResult.get("PreparedStatement");

            ResultSetMetaData l_ResultSetMetaData = l_objMetadataResultSet.getMetaData();
            int l_inNumberOfColumns = l_ResultSetMetaData.getColumnCount();

            List l_objColumnNamesList = new ArrayList(l_inNumberOfColumns);
            List l_objColumnTypesList = new ArrayList(l_inNumberOfColumns);

            for (int i = 1; i <= l_inNumberOfColumns; i++) {
                // Labels are used, so column aliases appear as given in the query.
                l_objColumnNamesList.add(l_ResultSetMetaData.getColumnLabel(i));
            }

            for (int i = 1; i <= l_inNumberOfColumns; i++) {
                l_objColumnTypesList.add(l_ResultSetMetaData.getColumnType(i));
            }

            // Index 0 holds the labels and index 1 the java.sql.Types codes; rows start at index
            // 2, so 3 rows give a list of size 5.
            l_objRows.add(l_objColumnNamesList);
            l_objRows.add(l_objColumnTypesList);

            while (l_objMetadataResultSet.next()) {

                List rowList = new ArrayList(l_inNumberOfColumns);
                String l_stColumnValue;
                for (int i = 1; i <= l_inNumberOfColumns; i++) {

                    l_stColumnValue = l_objMetadataResultSet.getString(i);
                    if (l_stColumnValue == null) {
                        // SQL NULL and an empty string both come out as "".
                        l_stColumnValue = "";
                    }
                    rowList.add(l_stColumnValue);
                }
                l_objRows.add(rowList);
            }

        } catch (DaoException | SQLException i_objException) {
            // A failure partway through returns the header and rows read so far.
            logger.error("Exception occured in getDataForMetadataColumns() method " + i_objException.getMessage(),
                    i_objException);
        } catch (Exception i_objException) {
            logger.error("Exception occured in getDataForMetadataColumns() method " + i_objException.getMessage(),
                    i_objException);
        } finally {
            // This method opened the connection, so it releases it along with the statement.
            ADSConnectionPool.release(l_objMetadataResultSet, l_objPreparedStatement, l_objConnection);
        }

        return l_objRows;

    }

    /**
     * Builds a SELECT * query for the table, quoted as the database type needs.
     */
    private static String buildSelectAllQuery(String i_stTableName, String i_stSysDatabaseType) {

        String l_stSelectQuery;
        StringBuilder sb = new StringBuilder();
        // strip the VIEW prefix of view names
        String l_stSelectQueryTableName = i_stTableName;
        // Any name starting with VIEW loses its first five characters, e.g. "VIEW.ORDERS" becomes
        // "ORDERS"; a name shorter than five characters throws here.
        if (l_stSelectQueryTableName.startsWith("VIEW")) {
            l_stSelectQueryTableName = l_stSelectQueryTableName
                    .substring(l_stSelectQueryTableName.indexOf("VIEW") + 5);
        }

        // The database type is compared case-insensitively against these literal names.
        if ("Oracle".equalsIgnoreCase(i_stSysDatabaseType) || "DB2".equalsIgnoreCase(i_stSysDatabaseType)
                || "GREENPLUM".equalsIgnoreCase(i_stSysDatabaseType) || "SYBASE".equalsIgnoreCase(i_stSysDatabaseType)
                || "VERTICA".equalsIgnoreCase(i_stSysDatabaseType) || "NETEZZA".equalsIgnoreCase(i_stSysDatabaseType)) {
            // Only the last dot splits the name: "db.sch.T" becomes "db.sch"."T", with "db.sch"
            // quoted as one identifier.
            if (l_stSelectQueryTableName.lastIndexOf('.') != -1) {
                sb.append('\"').append(escapeIdentifierQuote(
                        l_stSelectQueryTableName.substring(0, l_stSelectQueryTableName.lastIndexOf('.')), "\""))
                        .append("\".").append('\"').append(escapeIdentifierQuote(
                                l_stSelectQueryTableName.substring(l_stSelectQueryTableName.lastIndexOf('.') + 1,
                                        l_stSelectQueryTableName.length()), "\""))
                        .append('\"');
            } else {
                sb.append('\"').append(escapeIdentifierQuote(l_stSelectQueryTableName, "\"")).append('\"');
            }
            l_stSelectQuery = "SELECT * FROM " + sb;

        } else if ("SQLServer".equalsIgnoreCase(i_stSysDatabaseType)) {
            if (l_stSelectQueryTableName.lastIndexOf('.') != -1) {
                // A closing bracket inside a part is doubled, e.g. a]b becomes [a]]b].
                sb.append('[').append(escapeIdentifierQuote(
                        l_stSelectQueryTableName.substring(0, l_stSelectQueryTableName.lastIndexOf('.')), "]"))
                        .append(']').append('.').append('[')
                        .append(escapeIdentifierQuote(
                                l_stSelectQueryTableName.substring(l_stSelectQueryTableName.lastIndexOf('.') + 1,
                                        l_stSelectQueryTableName.length()), "]"))
                        .append(']');
            } else {
                sb.append('[').append(escapeIdentifierQuote(l_stSelectQueryTableName, "]")).append(']');
            }
            l_stSelectQuery = "SELECT * FROM " + sb;
        } else if ("MYSQL".equalsIgnoreCase(i_stSysDatabaseType)) {
            // The whole name goes in one pair of backticks without a schema split, and at most 100
            // rows are returned whatever row limit the caller asks for.
            l_stSelectQuery = "SELECT * FROM `" + escapeIdentifierQuote(l_stSelectQueryTableName, "`") + "` LIMIT 100";
        } else if ("PERVASIVE".equalsIgnoreCase(i_stSysDatabaseType)) {
            // No schema split here either; the whole name is one quoted identifier.
            l_stSelectQuery = "SELECT * FROM \"" + escapeIdentifierQuote(l_stSelectQueryTableName, "\"") + "\"";
        } else if ("mdb".equalsIgnoreCase(i_stSysDatabaseType)) {
            l_stSelectQuery = "SELECT * FROM [" + escapeIdentifierQuote(l_stSelectQueryTableName, "]") + "]";
        } else {
            l_stSelectQuery = "SELECT * FROM " + l_stSelectQueryTableName;
        }

        return l_stSelectQuery;
    }

    /**
     * Doubles every closing quote character inside an identifier part.
     */
    private static String escapeIdentifierQuote(String i_stIdentifier, String i_stCloseQuote) {
        return i_stIdentifier.replace(i_stCloseQuote, i_stCloseQuote + i_stCloseQuote);
    }

    /**
     * Builds a parameterized SELECT of the given columns for one system,
     * environment and table.
     */
    public static String buildSelectQuery(String i_stTableName, List i_objPrimaryKeyList) {

        StringBuilder sb = new StringBuilder("SELECT");

        StringBuilder sb2 = new StringBuilder();
        // Elements must be Strings and are appended unquoted. Example: [ID, NAME] with table T
        // gives "SELECT ID, NAME FROM T WHERE ...".
        for (Object i_stPrimaryKey : i_objPrimaryKeyList) {
            String i_stName = (String) (i_stPrimaryKey);
            sb2.append(' ').append(i_stName).append(',');
        }
        sb2 = new StringBuilder(sb2.toString());

        // With an empty list there is no comma, and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        int i = sb2.lastIndexOf(",");

        sb.append(sb2.substring(0, i));

        sb.append(" FROM ").append(i_stTableName);

        // The caller binds the system id, the environment name and the table name in this order.
        sb.append(" WHERE SYSTEM_ID=? AND SYSTEM_ENV_NAME =? AND TABLE_NAME =? ");

        return sb.toString();

    }

}
