/*
 * Profiles the columns of one table and records the results. analyze first loads the pattern-count
 * and character-data preferences into instance fields, then takes the columns in insert order. For
 * each column it marks the job RUNNING, runs the subclass-built attribute queries, saves the
 * profile and can run a pattern assessment. The pattern assessment is the subclass's own, with a
 * Spark fallback. It then marks the column COMPLETED or FAILED and finally broadcasts the overall
 * result over the web socket. Those preference fields are read by the attribute, pattern and
 * ranking methods, so they hold whatever the most recent analyze loaded.
 */
package com.security;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.ads.spark.util.SparkContext;
import com.ads.websocket.WebSocketServer;
import com.google.common.io.Files;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.functions;

public abstract class DataProfileJob {

    //Initialize the logger service

    private static final Logger LOGGER = LogManager.getLogger(DataProfileJob.class);

    /**
     * Upper bound on most-frequent patterns kept per column; setDataProfilePreferences can replace
     * the default, and a value of zero or less switches off most-frequent ranking in both the
     * Spark path and the map-based getPatterns.
     */
    protected int mostFrequentPatternCount = 15;

    /**
     * Upper bound on least-frequent patterns kept per column; like the most-frequent count it is
     * overwritten from preferences, and zero or less switches that ranking off.
     */
    protected int leastFrequentPatternCount = 15;

    /**
     * When true, maximum and minimum queries run for every column; when false they are skipped for
     * columns whose datatype is in stringDataTypes.
     */
    protected boolean characterData = false;

    /**
     * Compared against the column datatype after toUpperCase, so only upper-case entries in this
     * list can ever match.
     */
    protected List<String> stringDataTypes = ApplicationUtil.getDataTypes("STRING_TYPE");

    /**
     * 
     * @param dbTable
     * @return
     */
    public abstract Map buildAssessmentQueries(DBTable dbTable);


    /**
     * Wraps the single column in a new DBTable that carries only the table name and that one
     * column, so the subclass's buildAssessmentQueries produces queries for just this column.
     */
    public Map buildAssessmentQuery(DBTable dbTable, DBColumn column) {
        DBTable table = new DBTable();
        table.setTableName(dbTable.getTableName());
        table.getColumnMap().put(column.getColumnName(), column);
        return buildAssessmentQueries(table);

    }

    /**
     * @param quickConnection
     * @param dqProfileJobRequest
     * @param environment
     * @param dbTable
     * @return
     */
    public RequestStatus doDataProfile(Connection quickConnection,
            DataProfileJobRequest dqProfileJobRequest, SMEnvironment environment, DBTable dbTable) {

        // Starts as a failed status; it is replaced by analyze's result when analyze returns
        // normally.
        RequestStatus requestStatus = new RequestStatus<Boolean>(false);

        // Collects every column of the table so they can all be marked FAILED in one update call.
        List<DBColumn> updateColumns = new ArrayList<DBColumn>();

        try {
            requestStatus = analyze(dqProfileJobRequest, quickConnection, environment, dbTable);
        }//end of try
        catch (Exception exe) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Unable to execute the Data Profile Job due to : " + exe.getMessage());

            // Marks all columns FAILED, clears their dates and stores the error text as the fail
            // reason, then writes them in one batch under the requesting user's id.
            if (dbTable != null) {
                updateColumns.clear();
                dbTable.getColumnMap().values().forEach(dbColumn -> {
                    dbColumn.setDataProfileJobState("FAILED");
                    dbColumn.setIncludeInDataProfile("N");
                    dbColumn.setDataProfileStartDate(null);
                    dbColumn.setDataProfileEndDate(null);
                    dbColumn.setDataProfileJobFailReason("Unable to execute the Data Profile Job due to : " + exe.getMessage());
                    updateColumns.add(dbColumn);

                });
                updateDataProfileJobDetails(updateColumns, dqProfileJobRequest.getUserId());
            }

            LOGGER.error("Error while data profile pattern assessment :" + exe.getMessage(), exe);
        }//end of catch			

        //return the status
        return requestStatus;
    }//end of method

    /**
     * Runs the whole profile job and returns a status whose success flag reflects the loop as a
     * whole, while each column's own job state records whether that column succeeded.
     */
    public RequestStatus analyze(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection,
            SMEnvironment environment, DBTable dbTable) {
        RequestStatus requestStatus = new RequestStatus<Boolean>(false);

        List<DBColumn> updateColumns = new ArrayList<>();
        List<DBColumn> columns = null;
        try {

            //Set the pattern count variables
            setDataProfilePreferences();

            // One helper instance is reused for saving every column's profile and patterns in this
            // run.
            SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();

            ColumnDataProfile columnDataProfile = null;

            //Get the columns from database table
            columns = new ArrayList<>(dbTable.getColumnMap().values());

            //Sort the columns by insert order 
            Collections.sort(columns, (o1, o2) -> o1.getInsertOrder() - o2.getInsertOrder());

            // Total row count carried from column to column; for example, if the first column's
            // profile reports 1000 rows, every later column is handed 1000 before its own analysis
            // runs.
            long totalRowCount = 0;
            //iterate the columns list
            for (DBColumn column : columns) {
                try {
                    // A one-element list is built per column so the RUNNING state is written
                    // before the queries start; the same list is written again with the final
                    // state.
                    List<DBColumn> updateColumn = new ArrayList<>();
                    //Update the properties
                    column.setDataProfileJobState("RUNNING");
                    column.setIncludeInDataProfile("Y");
                    column.setDataProfileStartDate(Calendar.getInstance());
                    updateColumn.add(column);
                    //update the data profile job details for each column
                    updateDataProfileJobDetails(updateColumn, dqProfileJobRequest.getUserId());
                    //set the total row count from the previous assessments
                    column.setRowCount(totalRowCount);
                    //Perform Attribute Assessment for column 
                    columnDataProfile = doAttributeAnalysis(dqProfileJobRequest, quickConnection, environment, dbTable, column);
                    //Take the total row count from the first assessed column
                    if (totalRowCount == 0) {
                        // Only a non-zero count is kept, so if the first column reports zero rows
                        // the next column's count is tried instead.
                        totalRowCount = columnDataProfile.getTotalRows();
                    }
                    // Setting columnId
                    columnDataProfile.setStcmId(column.getSTCMId());
                    //Save Attribute Data Profile
                    requestStatus = systemEnvironmentHelper.saveColumnDataProfile(columnDataProfile);
                    //If Pattern assessment is selected and data profile job is success
                    List<ColumnDataProfilePattern> dataprofilePatterns = null;
                    // Patterns run only when the request asks for most or least frequent patterns,
                    // the attribute profile saved successfully and at least one preference count
                    // is positive; for example, most-frequent requested with counts 15 and 0 still
                    // runs.
                    RequestStatus patternAssessment = null;
                    if ((dqProfileJobRequest.isMostFequentPatterns() || dqProfileJobRequest.isLeastFequentPatterns())
                            && requestStatus.isRequestSuccess() && (this.mostFrequentPatternCount > 0 || this.leastFrequentPatternCount > 0)) {
                        //Do the Pattern assessment
                        patternAssessment = doPatternAssessment(dqProfileJobRequest, quickConnection, environment, dbTable, column);
                        // When the subclass's pattern assessment reports failure, the Spark-based
                        // local assessment is used instead; a failure there propagates as an
                        // exception into this column's catch.
                        if (patternAssessment.isRequestSuccess()) {
                            dataprofilePatterns = (List<ColumnDataProfilePattern>) patternAssessment.getUserObject();
                        } else {
                            patternAssessment = doLocalPatternAssessment(dqProfileJobRequest, quickConnection, environment, dbTable, column);
                            dataprofilePatterns = (List<ColumnDataProfilePattern>) patternAssessment.getUserObject();
                        }
                        //Save pattern details
                        systemEnvironmentHelper.saveColumnDataProfilePatterns(dataprofilePatterns);
                    }
                    //Update the data profile job details for each column
                    //update the status and reset the values
                    column.setDataProfileJobState("COMPLETED");
                    // The include flag is reset to N once the column is done, so the column is not
                    // picked up again as in progress.
                    column.setIncludeInDataProfile("N");
                    column.setDataProfileEndDate(Calendar.getInstance());
                    updateDataProfileJobDetails(updateColumn, dqProfileJobRequest.getUserId());
                } catch (Exception ex) {
                    // A failure in one column is recorded on that column alone and the loop goes
                    // on with the next one.
                    List<DBColumn> updateColumn = new ArrayList<>();
                    //Update the properties
                    column.setDataProfileJobState("FAILED");
                    column.setIncludeInDataProfile("N");
                    column.setDataProfileStartDate(null);
                    column.setDataProfileEndDate(null);
                    column.setDataProfileJobFailReason(ex.getMessage());
                    updateColumn.add(column);
                    //update the data profile job details for each column
                    updateDataProfileJobDetails(updateColumn, dqProfileJobRequest.getUserId());
                }
            }
            // Reached after the loop regardless of individual column failures, which are visible
            // only through each column's FAILED state.
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Data Profile Job Completed successfully");
        } catch (Exception exe) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Unable to execute the Data Profile Job due to : " + exe.getMessage());
            // columns is still null when the failure came before the column list was built, in
            // which case no column state is written.
            if (columns != null) {
                updateColumns.clear();
                columns.forEach(dbColumn -> {
                    dbColumn.setDataProfileJobState("FAILED");
                    dbColumn.setIncludeInDataProfile("N");
                    dbColumn.setDataProfileStartDate(null);
                    dbColumn.setDataProfileEndDate(null);
                    dbColumn.setDataProfileJobFailReason(exe.getMessage());
                    updateColumns.add(dbColumn);
                });
                updateDataProfileJobDetails(updateColumns, dqProfileJobRequest.getUserId());
            }
            LOGGER.error("Error while data profile pattern assessment :" + exe.getMessage(), exe);
        }// end of catch
        finally {
            // Sends "true" or "false" as the job id, whether the job succeeded or failed.
            broadcastMessage(requestStatus.isRequestSuccess()+"");
        }
        //return the status
        return requestStatus;
    }//end of method

    /**
     * Writes the job state, include flag, dates and fail reason of the given columns through a new
     * helper, recorded against userId.
     */
    public RequestStatus updateDataProfileJobDetails(List<DBColumn> columns, String userId) {
        RequestStatus requestStatus;
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        requestStatus = systemEnvironmentHelper.updateDataProfileJobDetails(columns, userId);
        return requestStatus;

    }

    /**
     * @param dqProfileJobRequest
     * @param quickConnection
     * @param environment
     * @param dbTable
     * @param column
     * @return
     */
    @SneakyThrows
    public ColumnDataProfile doAttributeAnalysis(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection, SMEnvironment environment, DBTable dbTable, DBColumn column) {

        // The profile is keyed by the column id; any metric the request does not ask for keeps
        // ColumnDataProfile's default value.
        ColumnDataProfile columnDataProfile = new ColumnDataProfile(column.getSTCMId());
        PreparedStatement pStmt = null;
        ResultSet resultSet = null;
        try {
            //Build the Assessment Queries
            Map queriesMap = buildAssessmentQuery(dbTable, column);

            if (queriesMap == null) {
                throw new RuntimeException("Invalid queriesMap");
            }//end of if

            // Each metric query is read from its first row only; counts are read by the alias A_
            // plus the column id, so column id 42 is read as A_42.
            if (dqProfileJobRequest.isDistinctValues()) {
                pStmt =  quickConnection.prepareStatement((String) queriesMap.get("UNIQUE_VALUE_COUNT"));
                resultSet = pStmt.executeQuery();
                if (resultSet.next())
                    columnDataProfile.setUniqueValues(resultSet.getLong("A_" + column.getSTCMId()));
                // Releasing after each query lets the same statement and result-set variables be
                // reused for the next metric; the finally block releases whatever was opened last.
                ADSConnectionPool.releaseQuickConnection(resultSet, pStmt);
            }//end of if

            if (dqProfileJobRequest.isNullValues()) {
                pStmt =  quickConnection.prepareStatement((String) queriesMap.get("NULL_COUNT"));
                resultSet = pStmt.executeQuery();
                if (resultSet.next())
                    columnDataProfile.setNullValues(resultSet.getLong("A_" + column.getSTCMId()));
                ADSConnectionPool.releaseQuickConnection(resultSet, pStmt);
            }//end of if

            if (dqProfileJobRequest.isTotalValues()) {
                pStmt =  quickConnection.prepareStatement((String) queriesMap.get("ROW_COUNT"));
                resultSet = pStmt.executeQuery();
                if (resultSet.next())
                    columnDataProfile.setTotalRows(resultSet.getLong("A_" + column.getSTCMId()));
                ADSConnectionPool.releaseQuickConnection(resultSet, pStmt);
            }//end of if

            // The most- and least-frequent values are read by position from the first result
            // column rather than by alias.
            if (dqProfileJobRequest.isMostFrequentValue()) {
                pStmt =  quickConnection.prepareStatement((String) queriesMap.get("MOST_FREQUENT_VALUE"));
                resultSet = pStmt.executeQuery();
                if (resultSet.next())
                    columnDataProfile.setMostFrequentValue(resultSet.getString(1));
                ADSConnectionPool.releaseQuickConnection(resultSet, pStmt);
            }//end of if
            if (dqProfileJobRequest.isLeastFrequentValue()) {
                pStmt =  quickConnection.prepareStatement((String) queriesMap.get("LEAST_FREQUENT_VALUE"));
                resultSet = pStmt.executeQuery();
                if (resultSet.next())
                    columnDataProfile.setLeastFrequentValue(resultSet.getString(1));
                ADSConnectionPool.releaseQuickConnection(resultSet, pStmt);
            }//end of if

            // String columns only get a maximum value when character data is enabled
            if (dqProfileJobRequest.isMaxValue() && !characterData && !stringDataTypes.contains(column.getDatatype().toUpperCase())) {
                // Three cases: character data off with a non-string type runs the query, character
                // data on runs it for any type, and character data off with a string type skips
                // it.
                pStmt =  quickConnection.prepareStatement((String) queriesMap.get("MAXIMUM_VALUE"));
                resultSet = pStmt.executeQuery();
                if (resultSet.next())
                    columnDataProfile.setMaxValue(resultSet.getString("A_" + column.getSTCMId()));
                ADSConnectionPool.releaseQuickConnection(resultSet, pStmt);
            } else if (dqProfileJobRequest.isMaxValue() && characterData) {
                pStmt =  quickConnection.prepareStatement((String) queriesMap.get("MAXIMUM_VALUE"));
                resultSet = pStmt.executeQuery();
                if (resultSet.next())
                    columnDataProfile.setMaxValue(resultSet.getString("A_" + column.getSTCMId()));
                ADSConnectionPool.releaseQuickConnection(resultSet, pStmt);
            }//end of if

            // String columns only get a minimum value when character data is enabled
            if (dqProfileJobRequest.isMinValue() && !characterData && !stringDataTypes.contains(column.getDatatype().toUpperCase())) {
                // Minimum value follows the same three cases as the maximum above.
                pStmt =  quickConnection.prepareStatement((String) queriesMap.get("MINIMUM_VALUE"));
                resultSet = pStmt.executeQuery();
                if (resultSet.next())
                    columnDataProfile.setMinValue(resultSet.getString("A_" + column.getSTCMId()));
                ADSConnectionPool.releaseQuickConnection(resultSet, pStmt);
            } else if (dqProfileJobRequest.isMinValue() && characterData) {
                pStmt =  quickConnection.prepareStatement((String) queriesMap.get("MINIMUM_VALUE"));
                resultSet = pStmt.executeQuery();
                if (resultSet.next())
                    columnDataProfile.setMinValue(resultSet.getString("A_" + column.getSTCMId()));
                ADSConnectionPool.releaseQuickConnection(resultSet, pStmt);
            }//end of if

            // The repeated-count query runs only when requested and when the map holds non-empty
            // SQL for REPEATED_COUNT, so a subclass can leave that key out.
            String repeteadcountsql;
            if (dqProfileJobRequest.isRepeatedValues() && StringUtils.isNotEmpty(repeteadcountsql = (String) queriesMap.get("REPEATED_COUNT"))) {
                pStmt =  quickConnection.prepareStatement(repeteadcountsql);
                resultSet = pStmt.executeQuery();
                if (resultSet.next())
                    columnDataProfile.setRepeatedValues(resultSet.getLong("A_" + column.getSTCMId()));
                ADSConnectionPool.releaseQuickConnection(resultSet, pStmt);
            }//end of if
        } catch (Exception e) {
            // Adds the environment, table and column ids to the message; the checked exception is
            // rethrown through SneakyThrows and lands in analyze's per-column catch.
            String errorMessage = "Error while dataprofile attribute assessment for Environment Id:" + environment.getEnvironmentId() + " Table Id:" + dbTable.getSTMId() + " column Id :" + column.getSTCMId() + " " + e.getMessage();
            LOGGER.error(errorMessage, e);
            throw new Exception(errorMessage);
        } finally {
            // Runs on both the success and the failure path, releasing the last statement and
            // result set.
            ADSConnectionPool.releaseQuickConnection(resultSet, pStmt);
        }
        return columnDataProfile;
    }//end of method

    /**
     * 
     * @param dqProfileJobRequest
     * @param quickConnection
     * @param environment
     * @param dbTable
     * @param column
     * @return
     */
    public abstract RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection, SMEnvironment environment, DBTable dbTable, DBColumn column);

    /**
     * @param dqProfileJobRequest
     * @param quickConnection
     * @param environment
     * @param dbTable
     * @param column
     * @return
     */
    @SneakyThrows
    public RequestStatus doLocalPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection,
            SMEnvironment environment, DBTable dbTable, DBColumn column) {

        // Starts as success; on failure the status is updated and the method then throws, so
        // callers receive the exception rather than this status.
        RequestStatus requestStatus = new RequestStatus<>(true);
        // View names carry the current time in milliseconds so runs at different moments register
        // different temporary views in the session.
        String sourceTableName = "SOURCE_DATASET_VIEW_" + String.valueOf(System.currentTimeMillis());
        String dataDizedView = "PATTERN_DATASET_VIEW_" + String.valueOf(System.currentTimeMillis());
        Dataset<Row> patternDataSet;
        List<ColumnDataProfilePattern> patternList = new ArrayList<ColumnDataProfilePattern>();
        // The Spark session is requested under a name built from the column name and column id,
        // for example ORDERS_ID_42.
        SparkSession sparkSession = SparkContext.getSparkSession(column.getColumnName() + "_" + column.getSTCMId(),ApplicationUtil.getSparkProperties());
        try {
            //escape characters
            String[] iding = getEscapeCharacters();
            // Wraps the column name in the escape characters, so CUST_ID becomes "CUST_ID".
            String columnName = String.join("", iding[0], column.getColumnName(), iding[1]);
            // Aliases the column as SM_DATA_PROFILE_ plus the column id, which the pattern query
            // below reads.
            String sourceColumn = String.join("", "SM_DATA_PROFILE_", String.valueOf(column.getSTCMId()));
            String quotedTableName = dbTable.getTableName();

            // For the database types compared here a schema-qualified name is quoted part by part,
            // so sales.orders becomes "sales"."orders"; a name without a dot is used unquoted, and
            // parts after the second are dropped.
            if ("Snowflake".equals(environment.getDatabaseType())) {
                String[] split = dbTable.getTableName().split("\\.");
                quotedTableName = split.length > 1 ? iding[0] + split[0] + iding[1] + "." + iding[0] + split[1] + iding[1] : dbTable.getTableName();
            }
		    if ("NETEZZA".equalsIgnoreCase(environment.getDatabaseType()) 
		    	|| "SYBASE".equalsIgnoreCase(environment.getDatabaseType())
		    	|| "DB2".equalsIgnoreCase(environment.getDatabaseType())) {
                String[] split = dbTable.getTableName().split("\\.");
                quotedTableName = split.length > 1 ? iding[0] + split[0] + iding[1] + "." + iding[0] + split[1] + iding[1] : dbTable.getTableName();
            }
            // Spark reads over JDBC from a subquery that selects only the one column under its
            // alias, using the environment's driver, URL and credentials.
            Dataset<Row> sourceDataSet = sparkSession
                    .read()
                    .format("jdbc")
                    .options(getSourceConnectionDetails(environment))
                    .option("dbtable",
                        String.join(" ", "(SELECT", columnName, "AS", sourceColumn, "FROM", quotedTableName, ") ", columnName))
                    .load();
            sourceDataSet.createOrReplaceTempView(sourceTableName);

            // Each value is cast to a string, turned into its pattern and grouped, giving one row
            // per pattern with its occurrence count in COUNT.
            patternDataSet = sparkSession.sql("SELECT pattern(CAST(" + sourceColumn + " AS STRING)) as PATTERN from " + sourceTableName)
                    .groupBy("PATTERN")
                    .count();
            patternDataSet.createOrReplaceTempView(dataDizedView);

            // Most-frequent patterns are the top rows by descending count, limited to the
            // preference count and stored with type 1.
            if (this.mostFrequentPatternCount > 0 && dqProfileJobRequest.isMostFequentPatterns()) {
                Dataset<Row> patternDataSetTop = sparkSession
                        .sql("SELECT PATTERN,COUNT from " + dataDizedView)
                        .orderBy(functions.desc("COUNT"))
                        .limit(this.mostFrequentPatternCount);
                patternList.addAll(getPatterns(patternDataSetTop, column.getSTCMId(), 1));
            }
            // Least-frequent patterns are the rows by ascending count, limited to the preference
            // count and stored with type 2.
            if (this.leastFrequentPatternCount > 0 && dqProfileJobRequest.isLeastFequentPatterns()) {
                Dataset<Row> patternDataSetBottom = sparkSession
                        .sql("SELECT PATTERN,COUNT from " + dataDizedView)
                        .orderBy(functions.asc("COUNT"))
                        .limit(this.leastFrequentPatternCount);
                patternList.addAll(getPatterns(patternDataSetBottom, column.getSTCMId(), 2));
            }
            requestStatus.setUserObject(patternList);
        } catch (Exception ex) {
            // The message attached to the thrown exception includes the environment, table and
            // column ids.
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            String errorMessage = "Error while dataprofile pattern assessment for Environment Id:" + environment.getEnvironmentId() + " Table Id:" + dbTable.getSTMId() + " column Id :" + column.getSTCMId() + " " + ex.getMessage();
            throw new Exception(errorMessage);
        } finally {
            //Remove the Temp View
            sparkSession.catalog().dropTempView(dataDizedView);
            sparkSession.catalog().dropTempView(sourceTableName);
        }

        return requestStatus;
    }

    /**
     * @param patternDataSetTop
     * @param sTCMId
     * @param pfpType
     * @return
     */
    public List<ColumnDataProfilePattern> getPatterns(Dataset<Row> patternDataSetTop, int sTCMId, int pfpType) {

        // Each row gives the pattern text in position 0 and its count as a long in position 1;
        // ranks start at 1 in the dataset's order.
        List<ColumnDataProfilePattern> patternList = new ArrayList<ColumnDataProfilePattern>(patternDataSetTop.collectAsList().size());
        int rank = 0;
        for (Row r : patternDataSetTop.collectAsList()) {
            patternList.add(new ColumnDataProfilePattern(sTCMId, pfpType, r.getString(0), r.getLong(1), ++rank));
        }
        return patternList;
    }

    /**
     * Ranks patterns from a pattern-to-count map: type 1 takes the highest counts and type 2 the
     * lowest, each up to its preference limit. For example, {AAA=5, NN=2, a=9} with limit 2 and
     * type 1 gives a with rank 1 and AAA with rank 2. Any other type, or a limit of zero or less,
     * gives an empty list.
     */
    public List<ColumnDataProfilePattern> getPatterns(Map<String, Long> reptnfreqmap, int sTCMId, int pfpType) {


        Map<String, Long> dq_pattern_map = new HashMap<String, Long>();
        int rank = 0;
        if (pfpType == 1 && this.mostFrequentPatternCount > 0) {
            dq_pattern_map = reptnfreqmap.entrySet().stream()
                    .sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                    .limit(this.mostFrequentPatternCount)
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
        } else if (this.leastFrequentPatternCount > 0 && pfpType == 2) {
            dq_pattern_map = reptnfreqmap.entrySet().stream()
                    .sorted(Map.Entry.<String, Long>comparingByValue())
                    .limit(this.leastFrequentPatternCount)
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
        }
        List<ColumnDataProfilePattern> patternList = new ArrayList<ColumnDataProfilePattern>(dq_pattern_map.size());

        for (Map.Entry<String, Long> r : dq_pattern_map.entrySet()) {
            patternList.add(new ColumnDataProfilePattern(sTCMId, pfpType, r.getKey(), r.getValue(), ++rank));
        }
        return patternList;
    }

    /**
     * @param instanceNumber
     * @return
     */
    public Blob getModelFile(int instanceNumber) {
        // Returns null when no row matches the instance number or when the query fails; the
        // failure is logged, not thrown.
        Blob modelFile = null;
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {

            //Initialize the db Connection
            con = ADSConnectionPool.getConnection();
            //Prepare the SQL and Execute It
            stmt = SqlQueryLoader.prepareStatement(con, "com.ads.sm.dataprofile.helper.getmodelfile");

            stmt.setInt(1, instanceNumber);
            //returns a ResultSet object
            rs = stmt.executeQuery();
            //Read the model file from the first row
            if (rs.next())
                modelFile = rs.getBlob("MODEL_FILE");
        } catch (SQLException e) {
            LOGGER.error("Error Occured in method getModelFile for sceId:" + instanceNumber + "  " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, stmt, con);
        }//end of finally
        return modelFile;

    }

    /**
     * Loads the pattern counts and the character data flag from the data profile preferences
     */
    private void setDataProfilePreferences() {
        // Preference names other than the three checked here are ignored; on a query error the
        // fields keep their earlier values.
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {

            //Initialize the db Connection
            con = ADSConnectionPool.getConnection();
            //Prepare the SQL and Execute It
            stmt = SqlQueryLoader.prepareStatement(con, "com.ads.sm.dataprofile.helper.getdataprofilepreferences");

            //returns a ResultSet object
            rs = stmt.executeQuery();
            //Iterate over the preferences
            String preferenceName = null;
            while (rs.next()) {
                preferenceName = rs.getString("PREFERENCE_NAME");
                if ("DATA_PROFILE_MOST_FREQUENT_PATTERNS".equals(preferenceName))
                    this.mostFrequentPatternCount = ApplicationUtil.parseInt(rs.getString("PREFERENCE_VALUE"));
                if ("DATA_PROFILE_LEAST_FREQUENT_PATTERNS".equals(preferenceName))
                    this.leastFrequentPatternCount = ApplicationUtil.parseInt(rs.getString("PREFERENCE_VALUE"));
                if ("DATA_PROFILE_IS_CHARACTER_DATA".equals(preferenceName))
                    this.characterData = ApplicationUtil.parseBoolean(rs.getString("PREFERENCE_VALUE"));
            }
        } catch (SQLException e) {
            LOGGER.error("Error Occured in method setDataProfilePreferences " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, stmt, con);
        }//end of finally

    }

    /**
     * @param instanceNumber
     * @return
     */
    public Blob getDataFile(int instanceNumber) {
        // Like getModelFile, but reads the DATA_FILE column and returns null on no row or error.
        Blob dataFile = null;
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {

            //Initialize the db Connection
            con = ADSConnectionPool.getConnection();
            //Prepare the SQL and Execute It
            stmt = SqlQueryLoader.prepareStatement(con, "com.ads.sm.dataprofile.helper.getdatafile");

            stmt.setInt(1, instanceNumber);
            //returns a ResultSet object
            rs = stmt.executeQuery();
            //Read the data file from the first row
            if (rs.next())
                dataFile = rs.getBlob("DATA_FILE");
        } catch (SQLException e) {
            LOGGER.error("Error Occured in method getDataFile for sceId :" + instanceNumber + "  " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, stmt, con);
        }//end of finally
        return dataFile;

    }

    /**
     * @param modelFile
     * @return
     */
    public String getFileContent(Blob modelFile) {
        // Reads the blob in 1024-byte chunks and decodes the bytes with the application character
        // set; returns null if reading fails.
        String modelContent = null;
        InputStream inputStream = null;
        ByteArrayOutputStream out = null;
        try {

            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = 0;
            inputStream = modelFile.getBinaryStream();


            // The loop stops only at end of stream (-1); a zero-length read just writes nothing
            // and reads again.
            while ((length = inputStream.read(buffer)) >= 0) {
                out.write(buffer, 0, length);
            }//end of while
            byte[] modelBytes = out.toByteArray();

            modelContent = new String(modelBytes, ApplicationConstants.CHARACTER_SET_ENCODING);

        } catch (Exception e) {
            LOGGER.error("Error Occured in method getFileContent() " + e.getMessage(), e);
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                LOGGER.error("Error Occured in method getFileContent() while releasing the resources" + e.getMessage(), e);
            }//end of catch
        }//end of finally
        return modelContent;
    }

    /**
     * 
     * @param environment
     * @return
     */
    private Map<String, String> getSourceConnectionDetails(SMEnvironment environment) {
        // Builds the JDBC options for the Spark read; the user name is put under both the username
        // and user keys.
        Map<String, String> connectionDetails = new HashMap<String, String>();
        connectionDetails.put("driver", environment.getDatabaseDriver());
        connectionDetails.put("url", environment.getDatabaseURL());
        connectionDetails.put("username", environment.getDatabaseUserName());
        connectionDetails.put("user", environment.getDatabaseUserName());
        connectionDetails.put("password", environment.getDatabasePassword());
        return connectionDetails;
    }

    /**
     * @param charValStr
     * @return
     */
    public String getPattern(final String charValStr) {
        // Instance entry point that delegates to the static pattern method.
        return pattern(charValStr);
    }

    /** The pattern of a value, as getPattern gives it; the Spark session's SQL function pattern. */
    public static String pattern(final String charValStr) {
        // Null or empty input gives an empty pattern.
        String pattern = "";
        if (charValStr != null && !"".equalsIgnoreCase(charValStr)) {
            // Lower-case letters become a, upper-case letters A and digits N, spaces stay, and
            // other symbols become S or P; for example, "Ab 12" gives "Aa NN" and "x_1" gives
            // "aSN", because the underscore survives the regex classes and is then replaced by S.
            pattern = charValStr.replaceAll("[a-z]", "a").replaceAll("[A-Z]", "A").replaceAll("[0-9]", "N").replaceAll("[^\\w\\s\\!,.?;:'\"]", "S").replaceAll("[^\\w\\s\\@#$%^&*()-_+=`~<>|{}]", "P").replace('[', 'S').replace(']', 'S').replace('/', 'S').replace('\\', 'S')
                    .replace('_', 'S').replace('.', 'P').replace(',', 'P').replace('?', 'P').replace(';', 'P').replace(':', 'P');

        }
        return pattern;
    }

    /**
     * @param modelFile
     * @param fileExtension
     * @return
     */
    public File restoreFile(Blob modelFile, String fileExtension) {

        // Copies the blob into a new file inside a fresh temporary directory, with the given
        // extension, for example csv giving a name ending in .csv; returns null and logs if
        // anything fails.
        try {
            File tempDir = Files.createTempDir();
            if (!tempDir.exists() && !tempDir.mkdirs()) {
                LOGGER.debug("Failed to create directory");
            }
            File file = File.createTempFile("DQAM_TEMP_FILE", "." + fileExtension, tempDir);
            try (OutputStream outputStream = java.nio.file.Files.newOutputStream(file.toPath())) {
                IOUtils.copy(modelFile.getBinaryStream(), outputStream);
            }
            return file;
        } catch (Exception e) {
            LOGGER.error("Error while restoring the file " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns escape characters
     * @return
     */
    public String[] getEscapeCharacters() {
        // Both the opening and closing escape characters are a double quote, which the pattern
        // assessment uses to quote column and table names.
        String[] escapeCharacters = new String[2];
        // Currently, we are using double quotes as escape characters.
        escapeCharacters[0] = "\"";
        escapeCharacters[1] = "\"";
        return escapeCharacters;
    }

    /**
     * Sends a small JSON message with the given string as jobId to every listener registered for
     * DATA_PROFILE_JOB_NOTIFIER; errors are logged and never thrown, so calling it from analyze's
     * finally block cannot fail the job.
     */
    public void broadcastMessage(String retJob)
	{
		try
		{
			ArrayList<NotificationSender> listeners = WebSocketServer.getListeners("DATA_PROFILE_JOB_NOTIFIER", retJob);
			if (listeners != null)
			{
				for (NotificationSender notifier : listeners)
				{
					String message = "{\"actionName\": \"DATA_PROFILE_JOB_NOTIFIER\" ," + "\"jobId\": \"" + retJob + "\","
					+ "\"type\": \"DATA_PROFILE_JOB_NOTIFIER\"" + "}";
					NotificationSender.send(message, notifier.session);

				}
			}
		} catch (Exception e)
		{
			LOGGER.error("Exception Occured during Method broadcastMessage with jobId: " + retJob + " ", e);
		}

	}

    /**
     * Returns a connection suited to the database type, or null for types not listed and when the
     * model file cannot be restored; callers must handle null.
     */
    public Connection getQuickConnection(DBProperties.DatabaseType databaseType, SMEnvironment environment) {
        Connection quickConnection = null;
        switch (databaseType) {
            case SQLSERVER:
            case SQLSERVERWINDOWS:
            case ORACLE:
            case DB2:
            case GREENPLUM:
            case POSTGRESQL:
            case MYSQL:
            case PERVASIVE:
            case TERADATA:
            case VERTICA:
            case SYBASE:
            case NETEZZA:
            case AMAZON_REDSHIFT:
            case BIGDATA_CLOUDERA:
            case BIGDATA_MAPR:
            case OTHER:
            case SNOWFLAKE:
			case ODBC:
                // Each of these types gets a connection built from the environment's own driver,
                // URL and credentials.
                quickConnection = ADSConnectionPool.getQuickConnection(environment.getDatabaseDriver(), environment.getDatabaseURL(), environment.getDatabaseUserName(),
                        environment.getDatabasePassword());
                break;
            // A delimited file or XML document is read from the repository, where the
            // environment keeps it, so its profiler works on the repository connection.
            case DSV:
            case XSD:
                quickConnection = ADSConnectionPool.getConnection();
                break;
            case MSACCESS:
                //For MS Access the model file is restored from the database
                Blob modelFile = getModelFile(environment.getEnvironmentId());
                File modelFileTemp = null;
                // Requires both a stored model file and a successful restore to a temporary file;
                // otherwise no connection is made.
                if (modelFile != null && (modelFileTemp = restoreFile(modelFile, FilenameUtils.getExtension(environment.getModelFileName()))) != null) {
                    // The environment is updated with the temporary file path before the
                    // connection is opened from that path.
                    environment.setModelFile(modelFileTemp.getPath());
                    MetaDataLoader metaDataLoader = new MetaDataLoader();
                    quickConnection = metaDataLoader.getSystemConnection(environment.getSystemId() + "", environment.getSystemEnvironmentName(), modelFileTemp.getPath());
                }
                break;
            default:
                break;
        }
        return quickConnection;
    }

}//end of class
