package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.MastersBag.MasterTypes;
import com.ads.mm.db.dao.DBColumn;
import com.quarazo.sm.dataprofile.flatfiles.UnAssessedDataProfileUtil;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfilingStatistics;
import com.brivonix.systemmanager.vo.EnvironmentDataProfilingSummary;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties.DatabaseType;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

// Data access for system environments: data-profiling queries and updates,
// along with the mapper that turns a result row into a column data profile.
public class SystemEnvironmentDao{

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	private CommonDao commonDao = new CommonDao();
	private Timestamp dateTime = CommonDao.getDateTime();
	private UserDetails userDetails;
	private boolean initialized = false;

	private static final String[] headers = { "#","Change Description","System Name","Environment","Table","Column","Data Type","Length","Precision","Scale","primary Key","Natural Key","Foreign key","Nullability","Definition","Logical Name","Expanded Logical Name","Comments" };
	/**
	 * Inserts all the given patterns in one batch. The call counts as successful once the batch
	 * returns any per-row result, and any exception is logged and reported as failure.
	 */
	public final RequestStatus saveColumnDataProfilePatterns(final List<ColumnDataProfilePattern> columnDataProfilePatterns){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		RequestStatus requestStatus = new RequestStatus();
		int[] r=null;
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemenvironmentdao.savecolumndataprofilepatterns");
			for(final ColumnDataProfilePattern columnDataProfilePattern:columnDataProfilePatterns){
				preparedStatement.setInt(1,columnDataProfilePattern.getStcmId());
				preparedStatement.setInt(2,columnDataProfilePattern.getObjectType());
				// When initialized is true the pattern goes through get4kCharsString before it is
				// bound. This class never sets the flag, so it stays false and the raw pattern is
				// stored.
				preparedStatement.setString(3,initialized?ApplicationUtil.get4kCharsString(columnDataProfilePattern.getPattern()):columnDataProfilePattern.getPattern());
				preparedStatement.setLong(4,columnDataProfilePattern.getCount());
				preparedStatement.setInt(5,columnDataProfilePattern.getOrder());
				preparedStatement.addBatch();
				// Clearing the parameters after addBatch means no value from one pattern can carry
				// over to the next row. An empty input list makes executeBatch return an empty
				// array, and the status then stays unsuccessful.
				preparedStatement.clearParameters();
			}
			r = preparedStatement.executeBatch();
			if(r.length>0){
				requestStatus.setRequestSuccess(true);
			}
		}catch(Exception e){
			logger.error("Exception Occured during saveColumnDataProfilePatterns method",e);
		}finally{
			ADSConnectionPool.release(null,preparedStatement,connection);
		}
		return requestStatus;
	}

	/**
	 * Deletes the DQ patterns for the given column ids. The call is reported as successful even
	 * when no row matches.
	 */
	public static RequestStatus deleteColumnDataProfilePatterns(final List<Integer> columnIds){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		RequestStatus requestStatus = new RequestStatus();
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemenvironmentdao.deletecolumndqassessmentpatterns");
			// All ids are bound as a single comma-joined string such as "4,7,9", so the stored
			// query has to split or match that string itself. An empty list binds "".
			preparedStatement.setString(1,StringUtils.join(columnIds.iterator(),","));

			preparedStatement.executeUpdate();
			requestStatus.setRequestSuccess(true);
		}catch(Exception e){
			logger.error("Exception Occured during deleteColumnDataProfilePatterns method",e);
		}finally{
			ADSConnectionPool.release(null,preparedStatement,connection);
		}
		return requestStatus;
	}

	/**
	 * Loads the profile rows for the given column ids. Errors are logged, and whatever was
	 * collected before the error is returned.
	 */
	public final List<ColumnDataProfile> getColumnDataProfiles(final List<Integer> stcmIds,final boolean includePatterns){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet = null;
		final List<ColumnDataProfile> columnDataProfiles = new ArrayList<ColumnDataProfile>();
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumndataprofile");
			preparedStatement.setString(1, StringUtils.join(stcmIds.iterator(),","));
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				final DatabaseType databaseType = DatabaseType.fromString(resultSet.getString("DATABASE_TYPE"));
				final ColumnDataProfile columnDataProfile = mapColumnDataProfile(resultSet);
				final Collection<String> unAssessedDBDateTyps = UnAssessedDataProfileUtil.getUnAssessedDBDataTypsByDBType(databaseType);
				// A column is marked "N" when its upper-cased type is in the list of types not
				// assessed for that database type, and "Y" otherwise. A null COL_DATATYPE would
				// throw here, and the catch below would then return only the rows read so far.
				columnDataProfile.setEligibleToAssess(unAssessedDBDateTyps.contains(columnDataProfile.getColumnType().toUpperCase()) ? "N" : "Y");
				columnDataProfiles.add(columnDataProfile);
			}
			// The pattern queries run only when at least one profile was read, which also keeps an
			// empty id list out of the IN-list building.
			if(includePatterns && !columnDataProfiles.isEmpty()) {
				// Order 2 returns the least frequent patterns and order 1 the most frequent, both
				// grouped by STCM_ID. A column with no patterns gets null from the map get call,
				// not an empty list.
				Map<Integer,List<ColumnDataProfilePattern>> leastFrequentPatterns = getColumnDataProfilePatterns(stcmIds, 2, null).stream().collect(Collectors.groupingBy(ColumnDataProfilePattern::getStcmId));
				Map<Integer,List<ColumnDataProfilePattern>> mostFrequentPatterns = getColumnDataProfilePatterns(stcmIds, 1,null).stream().collect(Collectors.groupingBy(ColumnDataProfilePattern::getStcmId));
				columnDataProfiles.forEach(config -> {
					config.setLeastFrequentPatterns(leastFrequentPatterns.get(config.getStcmId()));
					config.setMostFrequentPatterns(mostFrequentPatterns.get(config.getStcmId()));
				});
			}
		}catch(Exception e){
			logger.error("Exception Occured during getColumnDataProfile method",e);
		}finally{
			ADSConnectionPool.release(resultSet,preparedStatement,connection);
		}
		return columnDataProfiles;
	}

	public static List<ColumnDataProfilePattern> getColumnDataProfilePatterns(final List<Integer> stcmIds,final int order,final Connection conn){
		Connection connection = conn;
		// A connection the caller passes in stays the caller's to close: the finally block
		// releases only the statement and result set. A connection this method opens itself is
		// released here.
		final boolean isConnectionDefined = conn != null ? true : false;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet = null;
		final List<ColumnDataProfilePattern> columnDataProfilePatterns = new ArrayList<ColumnDataProfilePattern>();
		try{
			if(!isConnectionDefined){
				connection = ADSConnectionPool.getConnection();
			}
			final String getColumnDQAssessmentDetailsSql = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumndataprofilepatterns");
			final StringBuilder stmIdsString = new StringBuilder();
			// ids go into the IN list in chunks of at most 999, joined with OR
			final List<List<Integer>> partition = Lists.partition(stcmIds,999);
			int count=0;
			for(final List<Integer> stmIdsPart : partition){
				if(count==0){
					// List.toString gives "[1, 2, 3]"; removing the brackets leaves "1, 2, 3" to
					// sit inside the parentheses. Only the numeric Integer ids are written into
					// the SQL text here, and the order is the sole bound parameter.
					stmIdsString.append("(").append(stmIdsPart.toString().replace("[", "").replace("]", "")).append(")");
				}else{
					stmIdsString.append(" OR STCM.STCM_ID IN (").append(stmIdsPart.toString().replace("[", "").replace("]", "")).append(")");
				}
				count++;
			}
			preparedStatement = connection.prepareStatement(getColumnDQAssessmentDetailsSql.replace("(%OBJECTIDS%)", stmIdsString.toString()));
			preparedStatement.setInt(1, order);

			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				final ColumnDataProfilePattern columnDataProfilePattern = new ColumnDataProfilePattern();
				columnDataProfilePattern.setId(resultSet.getLong("ID"));
				columnDataProfilePattern.setStcmId(resultSet.getInt("STCM_ID"));
				columnDataProfilePattern.setObjectType(resultSet.getInt("OBJECT_TYPE"));
				columnDataProfilePattern.setPattern(resultSet.getString("PATTERN"));
				columnDataProfilePattern.setCount(resultSet.getLong("COUNT"));
				columnDataProfilePattern.setOrder(resultSet.getInt("ORDER"));
				columnDataProfilePatterns.add(columnDataProfilePattern);
			}
		}catch(Exception e){
			logger.error("Exception Occured during getColumnDQAssessmentDetails",e);
		}finally{
			if(!isConnectionDefined){
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}else{
				ADSConnectionPool.release(resultSet, preparedStatement);
			}
		}
		return columnDataProfilePatterns;
	}

	public final RequestStatus updateDataProfileJobDetails(final List<DBColumn> dbColumns,final String updatedBy){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		RequestStatus requestStatus = new RequestStatus(false);
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemenvironmentdao.updatedataprofilejobdetails");
			for(final DBColumn dbColumn:dbColumns){
				preparedStatement.setString(1,dbColumn.getIncludeInDataProfile());
				preparedStatement.setString(2,dbColumn.getDataProfileJobState());
				// Only a reason longer than 4000 characters is cut, and it is then cut to its
				// first 399 characters. A reason of exactly 4000 characters is kept whole.
				preparedStatement.setString(3,dbColumn.getDataProfileJobFailReason()!=null&&dbColumn.getDataProfileJobFailReason().length()>4000?dbColumn.getDataProfileJobFailReason().substring(0,399):dbColumn.getDataProfileJobFailReason());
				if(dbColumn.getDataProfileStartDate()==null){
					preparedStatement.setTimestamp(4,null);
				}else{
					preparedStatement.setTimestamp(4,new Timestamp(dbColumn.getDataProfileStartDate().getTimeInMillis()));
				}

				if(dbColumn.getDataProfileEndDate()==null){
					preparedStatement.setTimestamp(5,null);
				}else{
					preparedStatement.setTimestamp(5,new Timestamp(dbColumn.getDataProfileEndDate().getTimeInMillis()));
				}
				preparedStatement.setString(6,updatedBy);
				// Every row is stamped with dateTime, which is captured once when this DAO is
				// built and not at each call. Two calls on the same instance therefore write the
				// same update time.
				preparedStatement.setTimestamp(7, dateTime);
				preparedStatement.setInt(8,dbColumn.getSTCMId());
				preparedStatement.addBatch();
			}
			preparedStatement.executeBatch();
			requestStatus.setRequestSuccess(true);
		}catch(Exception e){
			logger.error("Exception Occured during updateDataProfileJobDetails method",e);
		}finally{
			ADSConnectionPool.release(null,preparedStatement,connection);
		}
		return requestStatus;
	}

	public static TablesVo getTableInfoById(final long id){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet = null;
		final TablesVo tablesVo = new TablesVo();
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemenvironmentdao.gettableinfoid");
			preparedStatement.setLong(1,id);
			resultSet = preparedStatement.executeQuery();
			if(resultSet.next()){
				tablesVo.setSystemName(resultSet.getString("SYSTEM_NAME"));
				tablesVo.setEnvName(resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				tablesVo.setTableName(resultSet.getString("table_name"));
			}
		}catch(Exception e){
			logger.error("Exception Occured during getTableInfoById method with stmId:"+id,e);
		}finally{
			ADSConnectionPool.release(resultSet,preparedStatement,connection);
		}
		return tablesVo;
	}

	/**
	 * Returns true only when the first row's INCLUDE_IN_DATA_PROFILE value is above 0. No row, or
	 * any error, gives false.
	 */
	public static boolean isColumnsInRunning(final List<Integer> columnIds){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet = null;
		boolean runnableColumnsExists=false;
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemenvironmentdao.iscolumnsinrunning");
			preparedStatement.setString(1,StringUtils.join(columnIds.iterator(),","));
			resultSet = preparedStatement.executeQuery();
			if(resultSet.next()){
				runnableColumnsExists=resultSet.getInt("INCLUDE_IN_DATA_PROFILE")>0;
			}
		}catch(Exception e){
			logger.error("Exception Occured during isColumnsInRunning method ", e);
		}finally{
			ADSConnectionPool.release(resultSet,preparedStatement,connection);
		}
		return runnableColumnsExists;
	}

	/**
	 * Only the table and environment object types pick a query. Any other type leaves the query
	 * empty and fails on prepare, and the caller then gets empty statistics. The same id is bound
	 * into all three parameters.
	 */
	public static DataProfilingStatistics getDataProfileStatistics(final int sceId,final String objectTypeId){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet = null;
		final DataProfilingStatistics dataProfilingStatistics = new DataProfilingStatistics();
		try{
			connection = ADSConnectionPool.getConnection();
			String query = "";
			if(AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)){
				query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettabledataprofileoverallstatistics");
			}else if(AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)){
				query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getenvdataprofileoverallstatistics");
			}
			preparedStatement = connection.prepareStatement(query);
			preparedStatement.setInt(1,sceId);
			preparedStatement.setInt(2,sceId);
			preparedStatement.setInt(3,sceId);
			resultSet = preparedStatement.executeQuery();
			if(resultSet.next()){
				dataProfilingStatistics.setTotalColumns(resultSet.getLong("COLUMNS_COUNT"));
				dataProfilingStatistics.setDqProfiledColumns(resultSet.getLong("DQ_COLUMNS_COUNT"));
				dataProfilingStatistics.setTotalTables(resultSet.getLong("TABLES_COUNT"));
				dataProfilingStatistics.setDqProfiledTables(resultSet.getLong("DQ_TABLES_COUNT"));
				dataProfilingStatistics.setTotalRows(resultSet.getLong("TOTAL_ROWS"));
				dataProfilingStatistics.setUniqueValues(resultSet.getLong("UNIQUE_VALUES"));
				dataProfilingStatistics.setNullValues(resultSet.getLong("NULL_VALUES"));
				dataProfilingStatistics.setRepeatedValues(resultSet.getLong("REPEATED_VALUES"));
				dataProfilingStatistics.setDataProfileScoreId(resultSet.getInt("DATA_PROFILE_SCORE"));
				String dataProfileScore = "";
				if(dataProfilingStatistics.getDataProfileScoreId()>0){
					dataProfileScore = MastersBag.getName(MasterTypes.SM_DQ_SCORE_TYPES, dataProfilingStatistics.getDataProfileScoreId()+"");
				}
				// A score id of 0 or less, or a master name that is missing, shows as "--".
				dataProfilingStatistics.setDqScore("".equals(dataProfileScore) || dataProfileScore==null?"--":dataProfileScore);
			}
		}catch(Exception e){
			logger.error("Exception Occured during getDataProfileStatistics method",e);
		}finally{
			ADSConnectionPool.release(resultSet,preparedStatement,connection);
		}
		return dataProfilingStatistics;
	}

	/**
	 * Reports failure with a message when no row matched envId. An exception is only logged and
	 * leaves the status at its default.
	 */
	public static RequestStatus toggleEnvironmentVisibility(final String envId,final String visibility){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet = null;
		final RequestStatus requestStatus = new RequestStatus();
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.quarazo.systemmanager.dao.systemenvironmentdao.toggleenvironmentvisibility");
			preparedStatement.setString(1,visibility);
			preparedStatement.setString(2,envId);
			final int rowsAffected = preparedStatement.executeUpdate();
			if(rowsAffected > 0){
				requestStatus.setRequestSuccess(true);
			}else{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Environment visibility cannot be updated");
			}
		}
		catch(final Exception e){
			logger.error("Exception Occured during Method toggleEnvironmentVisibility ", e);
		}
		finally{
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * An environment with no rows still returns its sceId with an empty table list.
	 */
	public final EnvironmentDataProfilingSummary getEnvironmentDataProfilingSummary(final int sceId){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet = null;
		final EnvironmentDataProfilingSummary environmentDataProfilingSummary = new EnvironmentDataProfilingSummary();
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getenvironmentdataprofilingsummary");
			preparedStatement.setInt(1,sceId);
			resultSet = preparedStatement.executeQuery();
			TableDataProfilingSummary tableDataProfilingSummary = null;
			int previousStmId=0;
			final List<TableDataProfilingSummary> tableDataProfilingSummaries = new ArrayList<TableDataProfilingSummary>();
			if(resultSet.next()){
				do{
					// rows come grouped by table; start a new table summary whenever STM_ID changes
					final int stmId = resultSet.getInt("STM_ID");
					// The summary builder depends on the query returning rows ordered by STM_ID.
					// If one table's rows were not contiguous, that table would show up as several
					// summaries. The first STM_ID is compared against 0, so a real id of 0 would
					// have no summary created for it and its column would dereference a null
					// summary.
					if(stmId != previousStmId){
						previousStmId = stmId;
						tableDataProfilingSummary =  new TableDataProfilingSummary();
						tableDataProfilingSummary.setSceId(resultSet.getInt("SCE_ID"));
						tableDataProfilingSummary.setStmId(resultSet.getInt("STM_ID"));
						tableDataProfilingSummary.setTableName(resultSet.getString("TABLE_NAME"));
						tableDataProfilingSummaries.add(tableDataProfilingSummary);
						tableDataProfilingSummary.setColumns(new ArrayList<ColumnDataProfile>());
					}
					tableDataProfilingSummary.getColumns().add(mapColumnDataProfile(resultSet));
				}while(resultSet.next());
			}
			environmentDataProfilingSummary.setSceId(sceId);
			environmentDataProfilingSummary.setTables(tableDataProfilingSummaries);
		}
		catch(final Exception e){
			logger.error("Exception Occured during Method getEnvironmentDataProfilingSummary ", e);
		}
		finally{
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return environmentDataProfilingSummary;
	}

	public final TableDataProfilingSummary getTableDataProfilingSummary(final int stmId){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		ResultSet resultSet = null;
		final TableDataProfilingSummary tableDataProfilingSummary = new TableDataProfilingSummary();
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.gettabledataprofilingsummary");
			preparedStatement.setInt(1,stmId);
			resultSet = preparedStatement.executeQuery();
			tableDataProfilingSummary.setColumns(new ArrayList<ColumnDataProfile>());
			while(resultSet.next()){
				tableDataProfilingSummary.getColumns().add(mapColumnDataProfile(resultSet));
			}
		}
		catch(final Exception e){
			logger.error("Exception Occured during Method getEnvironmentDataProfilingSummary ", e);
		}
		finally{
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return tableDataProfilingSummary;
	}

	/**
	 * When either overwriteChild or processRunto is "true" (case ignored), the stored procedure
	 * runs instead. It gets "SM_ENVIRONMENT" for the environment type and "SM_TABLE" for every
	 * other type, columns and systems included. Otherwise one update runs per object type, and an
	 * unknown type ends in an empty query and a failed status.
	 */
	public static RequestStatus updateMetadataDQScore(final String id,final String type,final String dqScoreId,final String overwriteChild,final String processRunto){
		Connection connection = null;
		PreparedStatement preparedStatement=null;
		final ResultSet resultSet = null;
		CallableStatement callableStatement = null;
		String query = "";
		final RequestStatus requestStatus = new RequestStatus(false);
		try{
			connection = ADSConnectionPool.getConnection();
			if(!"true".equalsIgnoreCase(overwriteChild) && !"true".equalsIgnoreCase(processRunto)){
				if(AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(type)) {
					query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatecolumndqscore");
				} else if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(type)) {
					query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatetabledqscore");
				} else if(AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(type)) {
					query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updateenvdqscore");
				} else if(AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(type)) {
					query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatesystemdqscore");
				}
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, dqScoreId);
				preparedStatement.setString(2, id);
				preparedStatement.executeUpdate();
			}else{
				callableStatement = SqlQueryLoader.prepareCall(connection,"com.brivonix.systemmanager.dao.systemenvironmentdao.updateobjectsdqscore");
				final String objectype = AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(type) ? "SM_ENVIRONMENT":"SM_TABLE";
				callableStatement.setString(1, id);
				callableStatement.setString(2, dqScoreId);
				callableStatement.setString(3, overwriteChild);
				callableStatement.setString(4, processRunto);
				callableStatement.setString(5, objectype);
				callableStatement.execute();
			}
			requestStatus.setRequestSuccess(true);
		}catch(final Exception e){
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured during updateMetadataDQScore method", e);
		}
		finally{
			// The callable statement is released separately because the shared release only covers
			// the prepared statement and connection. Either statement may still be null at this
			// point.
			ADSConnectionPool.release(callableStatement);
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * SneakyThrows lets the SQLException from a missing column go through unchecked, so it reaches
	 * the caller's catch block like any other error.
	 */
	@SneakyThrows
	private ColumnDataProfile mapColumnDataProfile(final ResultSet rs){
		final ColumnDataProfile columnDataProfile = new ColumnDataProfile();
		columnDataProfile.setId(rs.getLong("ID"));
		columnDataProfile.setSceId(rs.getInt("SCE_ID"));
		columnDataProfile.setStmId(rs.getInt("STM_ID"));
		columnDataProfile.setTableName(rs.getString("TABLE_NAME"));
		columnDataProfile.setStcmId(rs.getInt("STCM_ID"));
		columnDataProfile.setColumnName(rs.getString("COLUMN_NAME"));
		columnDataProfile.setColumnType(rs.getString("COL_DATATYPE"));
		columnDataProfile.setColumnLength(rs.getString("COL_LENGTH"));
		columnDataProfile.setTotalRows(rs.getLong("TOTAL_ROWS"));
		columnDataProfile.setUniqueValues(rs.getLong("UNIQUE_VALUES"));
		columnDataProfile.setRepeatedValues(rs.getLong("REPEATED_VALUES"));
		if(columnDataProfile.getUniqueValues()>0 && columnDataProfile.getTotalRows()>0) {
			// Computed only when both counts are positive, so a zero row count never divides. For
			// example, 3 of 8 rows gives 37.5, and rounding to five decimals with
			// Math.round(x*100000)/100000f turns 33.333336 into 33.33334.
			columnDataProfile.setUniqueValuesPercentage(((float)columnDataProfile.getUniqueValues()/columnDataProfile.getTotalRows())*100);
			columnDataProfile.setUniqueValuesPercentage((Math.round(columnDataProfile.getUniqueValuesPercentage()*100000))/100000f);
		}
		columnDataProfile.setNullValues(rs.getLong("NULL_VALUES"));
		columnDataProfile.setMinValue(rs.getString("MIN_VALUE"));
		columnDataProfile.setMaxValue(rs.getString("MAX_VALUE"));
		columnDataProfile.setMostFrequentValue(rs.getString("MOST_FREQUENT_VALUE"));
		columnDataProfile.setLeastFrequentValue(rs.getString("LEAST_FREQUENT_VALUE"));
		columnDataProfile.setIncludeInDataProfile(rs.getString("INCLUDE_IN_DATA_PROFILE"));
		columnDataProfile.setDataProfileJobState(rs.getString("DATA_PROFILE_JOB_STATE"));
		columnDataProfile.setDataProfileJobFailReason(rs.getString("DATA_PROFILE_JOB_FAIL_REASON"));

		final Timestamp startDate = rs.getTimestamp("DATA_PROFILE_START_DATE");
		final Timestamp endDate = rs.getTimestamp("DATA_PROFILE_END_DATE");
		columnDataProfile.setDataProfileJobStartDate(CommonDao.formatTimestamp(startDate));
		columnDataProfile.setDataProfileJobEndDate(CommonDao.formatTimestamp(endDate));
		if(startDate!=null && endDate!=null){
			// The duration is set only when both the start and end timestamps exist. Otherwise it
			// is left at its default.
			columnDataProfile.setDuration(CommonDao.getHoursMinutesDifference(startDate.getTime(),endDate.getTime()));
		}

		final int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
		String dataProfileScore = "";
		// Score ids of 0 or less have no master lookup and keep an empty score name. Unlike the
		// statistics, the profile does not turn that into "--".
		if(dataProfileScoreId>0){
			dataProfileScore = MastersBag.getName(MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId+"");
		}
		columnDataProfile.setDataProfileScoreId(dataProfileScoreId);
		columnDataProfile.setDataProfileScore(dataProfileScore);
		if(columnDataProfile.getNullValues()>0 && columnDataProfile.getTotalRows()>0) {
			columnDataProfile.setNullValuesPercentage(((float)columnDataProfile.getNullValues()/columnDataProfile.getTotalRows())*100);
			columnDataProfile.setNullValuesPercentage((Math.round(columnDataProfile.getNullValuesPercentage()*100000))/100000f);
		}
		return columnDataProfile;
	}
}
