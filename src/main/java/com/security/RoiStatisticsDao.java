/*
 * Runs named SQL queries, looked up by key through SqlQueryLoader, over a date range and turns the
 * rows into JSON objects, JSON arrays or value-object lists of counts and details for users,
 * roles, data sources, mappings, categories and object types. Methods that take a Connection
 * borrow one from ADSConnectionPool only when it is null, and release only what they borrowed. The
 * aggregating methods therefore open one connection and pass it to their private helpers, which
 * leave it open. The other public methods always borrow and release their own connection. Caught
 * failures are logged, and whatever was built so far, or a zero count, is returned instead of an
 * exception.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.roi.vo.DatasourceDetails;
import com.ads.roi.vo.RoleAssignment;
import com.ads.roi.vo.UserLoginActivity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Repository;

/**
 * Spring registers this as a repository bean. Only the public final aggregators are instance
 * methods; the rest are static and can be called without the bean.
 */
@Repository
public class RoiStatisticsDao 
{
	private static final Logger logger = LogManager.getLogger(RoiStatisticsDao.class);
	
	/**
	 * Read once when the class loads, so the choice is fixed for the class's lifetime. It decides
	 * which parameter layout retrieveBgmOrDmpCountsByObjectType binds, so the Oracle and
	 * non-Oracle queries behind those keys must match their respective layouts.
	 */
	private static final boolean isOracle = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);
	
	/**
	 * Builds {USER_STATS, ROLE_STATS} from the two creation-count helpers, handing them the same
	 * connection. The helpers catch their own failures, so a failed helper shows up as an empty
	 * inner object rather than a missing key.
	 */
	public final JSONObject getRsmStats(Connection connection, String startTime, String endTime)
	{
		boolean isConnectionFromPreviousLayer = true;
		JSONObject rsmStats = new JSONObject();
		try
		{
			// Borrow only when the caller gave nothing. The flag records ownership so the finally
			// block never releases a connection the caller still needs.
			if(connection == null)
			{
				connection = ADSConnectionPool.getConnection();
				isConnectionFromPreviousLayer = false;
			}
			JSONObject userStats = getUsersCreationStats2(connection, startTime, endTime);
			JSONObject roleStats = getRolesCreationStats2(connection, startTime, endTime);
			rsmStats.put("USER_STATS", userStats);
			rsmStats.put("ROLE_STATS", roleStats);
		}
		catch(Exception e)
		{
			logger.error("Exception occured in getRSMStats() method: "+e.getMessage(), e);
		}
		finally
		{
			// Releasing a caller-supplied connection here would close it under the caller, which
			// may still use it for further queries.
			if(isConnectionFromPreviousLayer==false)
			{
				ADSConnectionPool.release(connection);
			}
		}
		return rsmStats;
	}
	
	/**
	 * Counts created users for two kinds, "DI" then "BU", with one prepared statement. The date
	 * bounds are set once and reused. Each key is only added when its query returns a row, so a
	 * caller may see neither, one or both keys.
	 */
	private static JSONObject getUsersCreationStats2(Connection connection, String startTime, String endTime)
	{
		PreparedStatement psmt = null;
		ResultSet rs = null;
		JSONObject userStats = new JSONObject();
		boolean isConnectionFromPreviousLayer = true;
		try
		{
			if(connection == null)
			{
				connection = ADSConnectionPool.getConnection();
				isConnectionFromPreviousLayer = false;
			}
			psmt = SqlQueryLoader.prepareStatement(connection, "com.ads.roi.dao.roidao.getuserscreatedcount");
			// Parameter 1 is the kind; parameters 2 and 3 are the range start and the bound
			// derived from the day after endTime.
			psmt.setString(1, "DI");
			psmt.setTimestamp(2, DateFormatUtil.getTimeStampWithoutTime(startTime));
			psmt.setTimestamp(3, DateFormatUtil.getNextDayTimeStampWithoutTime(endTime));
			rs = psmt.executeQuery();
			if(rs.next()) userStats.put("DI_USERS", rs.getInt("users_count"));
			
			// JDBC keeps parameters 2 and 3 from the first run, so only the kind needs rebinding
			// before executing again.
			psmt.setString(1, "BU");
			rs = psmt.executeQuery();
			if(rs.next()) userStats.put("BU_USERS", rs.getInt("users_count"));
		}
		catch(Exception e)
		{
			logger.error("Exception occured in getUsersCreationStats() method: "+e.getMessage(), e);
		}
		finally
		{
			if(isConnectionFromPreviousLayer==false)
			{
				ADSConnectionPool.release(connection);
			}
			// Statement and result set are always released, even when the connection belonged to
			// the caller.
			ADSConnectionPool.release(rs, psmt);
		}
		return userStats;
	}
	
	/**
	 * Same pattern as the user count, against the role query. It fills DI_ROLES and BU_ROLES from
	 * the roles_count column, and each key is present only when its query returns a row.
	 */
	private static JSONObject getRolesCreationStats2(Connection connection, String startTime, String endTime)
	{
		PreparedStatement psmt = null;
		ResultSet rs = null;
		JSONObject roleStats = new JSONObject();
		boolean isConnectionFromPreviousLayer = true;
		try
		{
			if(connection == null)
			{
				connection = ADSConnectionPool.getConnection();
				isConnectionFromPreviousLayer = false;
			}
			// The two-run order matters: parameter 1 is switched to "BU" later while the
			// timestamps bound here stay in place.
			psmt = SqlQueryLoader.prepareStatement(connection, "com.ads.roi.dao.roidao.getrolescreatedcount");
			psmt.setString(1, "DI");
			psmt.setTimestamp(2, DateFormatUtil.getTimeStampWithoutTime(startTime));
			psmt.setTimestamp(3, DateFormatUtil.getNextDayTimeStampWithoutTime(endTime));
			rs = psmt.executeQuery();
			if(rs.next()) roleStats.put("DI_ROLES", rs.getInt("roles_count"));
			
			psmt.setString(1, "BU");
			rs = psmt.executeQuery();
			if(rs.next()) roleStats.put("BU_ROLES", rs.getInt("roles_count"));
		}
		catch(Exception e)
		{
			logger.error("Exception occured in getRolesCreationStats() method: "+e.getMessage(), e);
		}
		finally
		{
			if(isConnectionFromPreviousLayer==false)
			{
				ADSConnectionPool.release(connection);
			}
			ADSConnectionPool.release(rs, psmt);
		}
		return roleStats;
	}
	
	/**
	 * Returns one UserLoginActivity per row of the login-stats query, in query order. Only
	 * SQLException is caught here. Any other exception from binding or row mapping propagates to
	 * the caller after the finally block has released resources.
	 */
	public static List<UserLoginActivity> getUsersLoginStats2(Connection connection, String startTime, String endTime)
	{
		PreparedStatement psmt = null;
		ResultSet rs = null;
		List<UserLoginActivity> list = new LinkedList<>();
		boolean isConnectionFromPreviousLayer = true;
		try
		{
			if(connection == null)
			{
				connection = ADSConnectionPool.getConnection();
				isConnectionFromPreviousLayer = false;
			}
			psmt = SqlQueryLoader.prepareStatement(connection, "com.ads.roi.dao.roidao.getuserloginstats");
			// The user object type id and the "Login" history-type code are each bound twice, at
			// 1–2 and again at 5–6, because the query uses them in two places. The range sits in
			// between at 3–4.
			psmt.setString(1, AMMObjectTypes.ADS_USER_ID);
			psmt.setInt(2, ApplicationUtil.historyType.get("Login"));
			psmt.setTimestamp(3, DateFormatUtil.getTimeStampWithoutTime(startTime));
			psmt.setTimestamp(4, DateFormatUtil.getNextDayTimeStampWithoutTime(endTime));
			psmt.setString(5, AMMObjectTypes.ADS_USER_ID);
			psmt.setInt(6, ApplicationUtil.historyType.get("Login"));
			rs = psmt.executeQuery();
			while(rs.next())
			{
				UserLoginActivity userLoginActivity = new UserLoginActivity();
				userLoginActivity.setUserId(rs.getString("USER_ID"));
				userLoginActivity.setName(rs.getString("NAME"));
				userLoginActivity.setLoginCount(rs.getInt("LOGIN_COUNT"));
				String lastLoggedOn = DateFormatUtil.getFormattedDateFromTimestamp(rs.getTimestamp("LAST_LOGIN_TIME"));
				userLoginActivity.setLastLoggedOn(lastLoggedOn);
				// A user counts as active exactly when LOGIN_COUNT is non-zero; a count of 0 gives
				// inactive.
				userLoginActivity.setActive((rs.getInt("LOGIN_COUNT") != 0));
				// One image lookup per row, so cost grows with the number of users returned.
				boolean isUserImageExists = UserImageChecker.isUserImageExists(rs.getString("USER_ID"));
				userLoginActivity.setIsUserImageExists(isUserImageExists);
				// When the formatted last login is empty, the away duration is set to -1 instead
				// of AWAY_DURATION. For example, a never-logged-in user gets -1 rather than a
				// computed number of days.
				userLoginActivity.setAwayDurationInDays(lastLoggedOn.isEmpty()?-1:rs.getLong("AWAY_DURATION"));
				list.add(userLoginActivity);
			}
		}
		catch(SQLException e)
		{
			logger.error("Exception occured in getUsersLoginStats() method: "+e.getMessage(), e);
		}
		finally
		{
			if(isConnectionFromPreviousLayer==false)
			{
				ADSConnectionPool.release(connection);
			}
			ADSConnectionPool.release(rs, psmt);
		}
		return list;
	}
	
	/**
	 * Lists each role's assignment count within the range as RoleAssignment objects, in the order
	 * the query returns them. On failure it returns whatever rows were mapped before the error.
	 */
	public static List<RoleAssignment> getRolesAssignmentsCount2(Connection connection, String startTime, String endTime)
	{
		PreparedStatement psmt = null;
		ResultSet rs = null;
		List<RoleAssignment> list = new LinkedList<>();
		boolean isConnectionFromPreviousLayer = true;
		try
		{
			if(connection == null)
			{
				connection = ADSConnectionPool.getConnection();
				isConnectionFromPreviousLayer = false;
			}
			psmt = SqlQueryLoader.prepareStatement(connection, "com.ads.roi.dao.roidao.getroleassignmentscount");
			psmt.setTimestamp(1, DateFormatUtil.getTimeStampWithoutTime(startTime));
			psmt.setTimestamp(2, DateFormatUtil.getNextDayTimeStampWithoutTime(endTime));
			rs = psmt.executeQuery();
			while(rs.next())
			{
				RoleAssignment roleAssignment = new RoleAssignment();
				roleAssignment.setRoleId(rs.getString("ROLE_ID"));
				roleAssignment.setAssignmentsCount(rs.getInt("ASSIGNMENT_COUNT"));
				roleAssignment.setName(rs.getString("ROLE_NAME"));
				list.add(roleAssignment);
			}
		}
		catch(Exception e)
		{
			logger.error("Exception occured in getRolesAssignmentsCount() method: "+e.getMessage(), e);
		}
		finally
		{
			if(isConnectionFromPreviousLayer==false)
			{
				ADSConnectionPool.release(connection);
			}
			ADSConnectionPool.release(rs, psmt);
		}
		return list;
	}
	
	/**
	 * Combines created and refreshed data-source counts over one shared connection. Both helpers
	 * return 0 when their query fails or yields no row, so CREATED_COUNT and REFRESHED_COUNT
	 * default to 0 rather than being omitted.
	 */
	public final JSONObject getDatasourceStats2(Connection connection, String startTime, String endTime)
	{
		boolean isConnectionFromPreviousLayer = true;
		JSONObject datasourceObject = new JSONObject();
		try
		{
			if(connection == null)
			{
				connection = ADSConnectionPool.getConnection();
				isConnectionFromPreviousLayer = false;
			}
			int createdCount = getCreatedDatasourcesCount2(connection, startTime, endTime);
			int refreshedCount = getRefreshedDatasourcesCount2(connection, startTime, endTime);
			datasourceObject.put("CREATED_COUNT", createdCount);
			datasourceObject.put("REFRESHED_COUNT", refreshedCount);
		}
		catch(Exception e)
		{
			logger.error("Exception occured in getDatasourceStats() method: "+e.getMessage(), e);
		}
		finally
		{
			if(isConnectionFromPreviousLayer==false)
			{
				ADSConnectionPool.release(connection);
			}
		}
		return datasourceObject;
	}
	
	/**
	 * Returns sce_count from the first row of the created-data-sources query, or 0 when there is
	 * no row or the query fails.
	 */
	private static int getCreatedDatasourcesCount2(Connection connection, String startTime, String endTime)
	{
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int createdDsCount = 0;
		boolean isConnectionFromPreviousLayer = true;
		try
		{
			if(connection == null)
			{
				connection = ADSConnectionPool.getConnection();
				isConnectionFromPreviousLayer = false;
			}
			psmt = SqlQueryLoader.prepareStatement(connection, "com.ads.roi.dao.roidao.getcreateddatasourcescount");
			psmt.setTimestamp(1, DateFormatUtil.getTimeStampWithoutTime(startTime));
			psmt.setTimestamp(2, DateFormatUtil.getNextDayTimeStampWithoutTime(endTime));
			rs = psmt.executeQuery();

			if(rs.next()) createdDsCount = rs.getInt("sce_count"); 
		}
		catch(Exception e)
		{
			logger.error("Exception occured in getCreatedDatasourcesCount() method: "+e.getMessage(), e);
		}
		finally
		{
			if(isConnectionFromPreviousLayer==false)
			{
				ADSConnectionPool.release(connection);
			}
			ADSConnectionPool.release(rs, psmt);
		}
		return createdDsCount;
	}
				
	/**
	 * Mirrors the created count, against the refreshed query. It returns sce_count from the first
	 * row, or 0 on no row or failure.
	 */
	private static int getRefreshedDatasourcesCount2(Connection connection, String startTime, String endTime)
	{
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int refreshedDsCount = 0;
		boolean isConnectionFromPreviousLayer = true;
		try
		{
			if(connection == null)
			{
				connection = ADSConnectionPool.getConnection();
				isConnectionFromPreviousLayer = false;
			}
			psmt = SqlQueryLoader.prepareStatement(connection, "com.ads.roi.dao.roidao.getrefresheddatasourcescount");
			psmt.setTimestamp(1, DateFormatUtil.getTimeStampWithoutTime(startTime));
			psmt.setTimestamp(2, DateFormatUtil.getNextDayTimeStampWithoutTime(endTime));
			rs = psmt.executeQuery();

			if(rs.next()) refreshedDsCount = rs.getInt("sce_count"); 
		}
		catch(Exception e)
		{
			logger.error("Exception occured in getRefreshedDatasourcesCount() method: "+e.getMessage(), e);
		}
		finally
		{
			if(isConnectionFromPreviousLayer==false)
			{
				ADSConnectionPool.release(connection);
			}
			ADSConnectionPool.release(rs, psmt);
		}
		return refreshedDsCount;
	}
	
	/**
	 * Always uses its own connection and releases it together with the statement and result set in
	 * one call. The optional envType filter selects which binding is used for parameters 3 and 4.
	 */
	public static List<DatasourceDetails> getCreatedDatasources2(String startTime, String endTime, String envType)
	{
		PreparedStatement psmt = null;
		ResultSet rs = null;
		Connection conn = null; 
		// Serial numbers start at 1 and follow query row order; slno++ hands out the current value
		// before incrementing.
		int slno = 1;
		List<DatasourceDetails> list = new LinkedList<>();
		try
		{
			conn = ADSConnectionPool.getConnection();
			psmt = SqlQueryLoader.prepareStatement(conn, "com.ads.roi.dao.roidao.getcreateddatasources");
			psmt.setTimestamp(1, DateFormatUtil.getTimeStampWithoutTime(startTime));
			psmt.setTimestamp(2, DateFormatUtil.getNextDayTimeStampWithoutTime(endTime));
			// Null or blank envType binds flag 1 with an empty type. Any other value binds flag 0
			// with the mapped, trimmed type. For example, "MS Excel File" binds (0, "CSV"), while
			// "Oracle" binds (0, "Oracle").
			if((envType == null) || ("".equals(envType.trim())))
			{
				psmt.setInt(3, 1);
				psmt.setString(4, "");
			}
			else
			{
				// UI type names map to stored types: "MS Excel File" -> "CSV", "CSV" -> "DSV"
				if("MS Excel File".equalsIgnoreCase(envType))
				{
					envType = "CSV";
				}
				else if("CSV".equalsIgnoreCase(envType))
				{
					envType = "DSV";
				}
				psmt.setInt(3, 0);
				psmt.setString(4, envType.trim());
			}
			rs = psmt.executeQuery();
			while(rs.next())
			{
				DatasourceDetails datasourceDetails = new DatasourceDetails();
				datasourceDetails.setSceId(rs.getInt("SCE_ID"));
				datasourceDetails.setEnvName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				datasourceDetails.setSysName(rs.getString("SYSTEM_NAME"));
				String envTypeDb = rs.getString("DATABASE_TYPE");
				// Stored types map back to UI names: "CSV" -> "MS Excel File", "DSV" -> "CSV"
				if("CSV".equalsIgnoreCase(envTypeDb))
				{
					envTypeDb = "MS Excel File";
				}
				else if("DSV".equalsIgnoreCase(envTypeDb))
				{
					envTypeDb = "CSV";
				}
				datasourceDetails.setEnvType(envTypeDb);
				datasourceDetails.setCreatedBy(rs.getString("CREATED_BY"));
				datasourceDetails.setCreatedTime(DateFormatUtil.getFormattedDateFromTimestamp(rs.getTimestamp("CREATED_DATETIME")));
				// Gives the rows 1, 2, 3 and so on, in query order.
				datasourceDetails.setSlno(slno++);
				list.add(datasourceDetails);
			}
		}
		catch(Exception e)
		{
			logger.error("Exception occured in getCreatedDatasources() method: "+e.getMessage(), e);
		}
		finally
		{
			ADSConnectionPool.release(rs, psmt, conn);
		}
		return list;
	}
	
	/**
	 * Same filter and type mapping as getCreatedDatasources2, against the refreshed query. Each
	 * row carries last-loaded user and time instead of creator and creation time. It always
	 * borrows and releases its own connection.
	 */
	public static List<DatasourceDetails> getRefreshedDatasources2(String startTime, String endTime, String envType)
	{
		PreparedStatement psmt = null;
		ResultSet rs = null;
		Connection conn = null; 
		int slno = 1;
		List<DatasourceDetails> list = new LinkedList<>();
		try
		{
			conn = ADSConnectionPool.getConnection();
			psmt = SqlQueryLoader.prepareStatement(conn, "com.ads.roi.dao.roidao.getrefresheddatasources");
			psmt.setTimestamp(1, DateFormatUtil.getTimeStampWithoutTime(startTime));
			psmt.setTimestamp(2, DateFormatUtil.getNextDayTimeStampWithoutTime(endTime));
			// Null or blank envType binds (1, ""). Otherwise it binds (0, mapped and trimmed
			// type), exactly as in the created-data-sources query.
			if((envType == null) || ("".equals(envType.trim())))
			{
				psmt.setInt(3, 1);
				psmt.setString(4, "");             
			}        
			else
			{
				// UI type names map to stored types: "MS Excel File" -> "CSV", "CSV" -> "DSV"
				if("MS Excel File".equalsIgnoreCase(envType))
				{
					envType = "CSV";
				}
				else if("CSV".equalsIgnoreCase(envType))
				{
					envType = "DSV";
				}
				psmt.setInt(3, 0);
				psmt.setString(4, envType.trim());
			}
			rs = psmt.executeQuery();
			while(rs.next())
			{
				DatasourceDetails datasourceDetails = new DatasourceDetails();
				datasourceDetails.setSceId(rs.getInt("SCE_ID"));
				datasourceDetails.setEnvName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				// Stored types map back to UI names: "CSV" -> "MS Excel File", "DSV" -> "CSV"
				String envTypeDb = rs.getString("DATABASE_TYPE");
				if("CSV".equalsIgnoreCase(envTypeDb))
				{
					envTypeDb = "MS Excel File";
				}
				else if("DSV".equalsIgnoreCase(envTypeDb))
				{
					envTypeDb = "CSV";
				}
				datasourceDetails.setEnvType(envTypeDb);
				datasourceDetails.setSysName(rs.getString("SYSTEM_NAME"));
				// The USER_ID column supplies the last-loaded-by value.
				datasourceDetails.setLastLoadedBy(rs.getString("USER_ID"));
				datasourceDetails.setLastLoadedTime(DateFormatUtil.getFormattedDateFromTimestamp(rs.getTimestamp("LAST_LOADING_TIME")));
				datasourceDetails.setSlno(slno++);
				list.add(datasourceDetails);
			}
		}
		catch(Exception e)
		{
			logger.error("Exception occured in getRefreshedDatasources() method: "+e.getMessage(), e);
		}
		finally
		{
			ADSConnectionPool.release(rs, psmt, conn);
		}
		return list;
	}
	
	/**
	 * Gathers mapping, CSM and RDM creation counts over one shared connection. Each helper returns
	 * 0 on failure or no row, so all three keys normally appear with at least 0.
	 */
	public final JSONObject getOtherCounts2(Connection connection, String startTime, String endTime)
	{
		JSONObject otherCounts = new JSONObject();
		boolean isConnectionFromPreviousLayer = true;
		try
		{
			if(connection == null)
			{
				connection = ADSConnectionPool.getConnection();
				isConnectionFromPreviousLayer = false;
			}
			int mappingCount = getCreatedMappingsCount2(connection, startTime, endTime);
			int csmCount = getCreatedCsmCount(connection, startTime, endTime);
			int rdmCount = getCreatedRdmCount(connection, startTime, endTime);
			otherCounts.put("CREATED_MAPPING_COUNT", mappingCount);
			otherCounts.put("CREATED_CSM_COUNT", csmCount);
			otherCounts.put("CREATED_RDM_COUNT", rdmCount);
		}
		catch(Exception e)
		{
			logger.error("Exception occured in getOtherCounts() method: "+e.getMessage(), e);
		}
		finally
		{
			if(isConnectionFromPreviousLayer==false)
			{
				ADSConnectionPool.release(connection);
			}
		}
		return otherCounts;
	}
	
	/**
	 * Returns map_count from the first row of the created-mappings query, or 0 when there is no
	 * row or the query fails.
	 */
	private static int getCreatedMappingsCount2(Connection connection, String startTime, String endTime)
	{
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int mappingCount = 0;
		boolean isConnectionFromPreviousLayer = true;
		try
		{
			if(connection == null)
			{
				connection = ADSConnectionPool.getConnection();
				isConnectionFromPreviousLayer = false;
			}
			psmt = SqlQueryLoader.prepareStatement(connection, "com.ads.roi.dao.roidao.getcreatedmappingscount");
			psmt.setTimestamp(1, DateFormatUtil.getTimeStampWithoutTime(startTime));
			psmt.setTimestamp(2, DateFormatUtil.getNextDayTimeStampWithoutTime(endTime));
			rs = psmt.executeQuery();

			if(rs.next()) mappingCount = rs.getInt("map_count"); 
		}
		catch(Exception e)
		{
			logger.error("Exception occured in getCreatedMappingsCount() method: "+e.getMessage(), e);
		}
		finally
		{
			if(isConnectionFromPreviousLayer==false)
			{
				ADSConnectionPool.release(connection);
			}
			ADSConnectionPool.release(rs, psmt);
		}
		return mappingCount;
	}
	
	/**
	 * Returns csm_count from the first row of its query, or 0 when there is no row or the query
	 * fails.
	 */
	private static int getCreatedCsmCount(Connection connection, String startTime, String endTime)
	{
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int csmCount = 0;
		boolean isConnectionFromPreviousLayer = true;
		try
		{
			if(connection == null)
			{
				connection = ADSConnectionPool.getConnection();
				isConnectionFromPreviousLayer = false;
			}
			psmt = SqlQueryLoader.prepareStatement(connection, "com.ads.roi.dao.roidao.getcreatedcsmcount");
			psmt.setTimestamp(1, DateFormatUtil.getTimeStampWithoutTime(startTime));
			psmt.setTimestamp(2, DateFormatUtil.getNextDayTimeStampWithoutTime(endTime));
			rs = psmt.executeQuery();

			if(rs.next()) csmCount = rs.getInt("csm_count"); 
		}
		catch(Exception e)
		{
			logger.error("Exception occured in getCreatedCSMCount() method: "+e.getMessage(), e);
		}
		finally
		{
			if(isConnectionFromPreviousLayer==false)
			{
				ADSConnectionPool.release(connection);
			}
			ADSConnectionPool.release(rs, psmt);
		}
		return csmCount;
	}
	
	/**
	 * Returns rdm_count from the first row of its query, or 0 when there is no row or the query
	 * fails.
	 */
	private static int getCreatedRdmCount(Connection connection, String startTime, String endTime)
	{
		PreparedStatement psmt = null;
		ResultSet rs = null;
		int rdmCount = 0;
		boolean isConnectionFromPreviousLayer = true;
		try
		{
			if(connection == null)
			{
				connection = ADSConnectionPool.getConnection();
				isConnectionFromPreviousLayer = false;
			}
			psmt = SqlQueryLoader.prepareStatement(connection, "com.ads.roi.dao.roidao.getcreatedrdmcount");
			psmt.setTimestamp(1, DateFormatUtil.getTimeStampWithoutTime(startTime));
			psmt.setTimestamp(2, DateFormatUtil.getNextDayTimeStampWithoutTime(endTime));
			rs = psmt.executeQuery();

			if(rs.next()) rdmCount = rs.getInt("rdm_count"); 
		}
		catch(Exception e)
		{
			logger.error("Exception occured in getCreatedRDMCount() method: "+e.getMessage(), e);
		}
		finally
		{
			if(isConnectionFromPreviousLayer==false)
			{
				ADSConnectionPool.release(connection);
			}
			ADSConnectionPool.release(rs, psmt);
		}
		return rdmCount;
	}
	
	/**
	 * Picks one of four creation-trend queries by a case-insensitive match of objectTypeId against
	 * the term, policy and rule ids; any other id uses the custom-object query. All four share one
	 * parameter layout. Each row becomes {OBJECTID, OBJECTTYPEID, HISTORYDATESTAMP}. Only
	 * SQLException is caught, so a null objectTypeId fails before any query runs and propagates
	 * after resources are released.
	 */
	public static JSONArray retrieveCreatedDataByObjectTypeOnSelectedDateRange2(String objectTypeId, String fromDate, String toDate)
	{
		Connection conn = null; 
		PreparedStatement psmt = null;
		ResultSet rs = null;
		JSONArray createdDataInfo = new JSONArray();
		try
		{
			conn = ADSConnectionPool.getConnection();
			if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID))
			{
				psmt = SqlQueryLoader.prepareStatement(conn, "com.ads.roi.dao.roidao.retrievecreationtrenddataforterms");
			}
			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID))
			{
				psmt = SqlQueryLoader.prepareStatement(conn, "com.ads.roi.dao.roidao.retrievecreationtrenddataforpolicies");
			}
			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID))
			{
				psmt = SqlQueryLoader.prepareStatement(conn, "com.ads.roi.dao.roidao.retrievecreationtrenddataforrules");
			}
			else
			{
				psmt = SqlQueryLoader.prepareStatement(conn, "com.ads.roi.dao.roidao.retrievecreationtrenddataforcustomobjects");
			}
			// Same binding for every branch: the type id, DatabaseUtil.a, then the range. The four
			// queries must therefore accept parameters in this order.
			psmt.setString(1, objectTypeId);
			psmt.setInt(2, DatabaseUtil.a);
			psmt.setTimestamp(3, DateFormatUtil.getTimeStampWithoutTime(fromDate));
			psmt.setTimestamp(4, DateFormatUtil.getNextDayTimeStampWithoutTime(toDate));
			rs = psmt.executeQuery();
			while(rs.next())
			{
				JSONObject creationInfo = new JSONObject();
				creationInfo.put("OBJECTID", rs.getString("OBJECTID"));
				creationInfo.put("OBJECTTYPEID", rs.getString("OBJECTTYPEID"));
				// The Timestamp is converted to a java.util.Date holding the same epoch
				// milliseconds before it goes into the JSON object.
				creationInfo.put("HISTORYDATESTAMP", new Date(rs.getTimestamp("HISTORYDATESTAMP").getTime()));
				createdDataInfo.put(creationInfo);
			}
		}
		catch(SQLException e)
		{
			logger.error("Exception occured in retrieveCreatedDataByObjectTypeOnSelectedDateRange() method: "+e.getMessage(), e);
		}
		finally
		{
			ADSConnectionPool.release(rs, psmt, conn);
		}
		return createdDataInfo;
	}
	
	/**
	 * Uses the same four-way query choice as the trend method, over the top-domains queries. The
	 * extra count parameter 5 is handed to the query as-is. Each row becomes a category entry with
	 * its object count and parent id. Both SQL and JSON errors are caught, and the categories
	 * mapped so far are returned.
	 */
	public static JSONArray loadObjectCategoriesByDomain(String objectTypeId, String fromDate, String toDate, int count)
	{
		Connection conn = null; 
		PreparedStatement psmt = null;
		ResultSet rs = null;
		JSONArray topCategories = new JSONArray();
		try
		{
			conn = ADSConnectionPool.getConnection();
			if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID))
			{
				psmt = SqlQueryLoader.prepareStatement(conn, "com.ads.roi.dao.roidao.retrievetopdomainsdataforterms");
			}
			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID))
			{
				psmt = SqlQueryLoader.prepareStatement(conn, "com.ads.roi.dao.roidao.retrievetopdomainsdataforpolicies");
			}
			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID))
			{
				psmt = SqlQueryLoader.prepareStatement(conn, "com.ads.roi.dao.roidao.retrievetopdomainsdataforrules");
			}
			else
			{
				psmt = SqlQueryLoader.prepareStatement(conn, "com.ads.roi.dao.roidao.retrievetopdomainsdataforcustomobjects");
			}
			psmt.setString(1, objectTypeId);
			psmt.setInt(2, DatabaseUtil.a);
			psmt.setTimestamp(3, DateFormatUtil.getTimeStampWithoutTime(fromDate));
			psmt.setTimestamp(4, DateFormatUtil.getNextDayTimeStampWithoutTime(toDate));
			// count is bound unchanged; the query decides how it limits or filters the rows.
			psmt.setInt(5, count);
			rs = psmt.executeQuery();
			while(rs.next())
			{
				JSONObject topCategory = new JSONObject();
				topCategory.put("objectCount", rs.getInt("OBJECT_COUNT"));
				topCategory.put("objectId", rs.getString("CATEGORY_ID"));
				topCategory.put("objectName", rs.getString("CATEGORY_NAME"));
				topCategory.put("objectTypeId", rs.getString("OBJECT_TYPE_ID"));
				topCategory.put("parentObjectId", rs.getString("PARENT_CATEGORY_ID"));
				topCategories.put(topCategory);
			}
		}
		catch(SQLException | JSONException je)
		{
			logger.error("Exception Occured in loadObjectCatagoriesByDomain method", je);
		}
		finally
		{
			ADSConnectionPool.release(rs, psmt, conn);
		}
		return topCategories;
	}
	
	/**
	 * Lists object-type definitions for the group selected by bgmOrm. Integer flag columns are
	 * turned into booleans, where only the value 1 gives true. The thumbnail bytes are decoded
	 * with the application charset, and an empty string is used when the column is null.
	 */
	private static JSONArray retrieveBgmOrDmpObjectTypes(Connection connection, String bgmOrm)
	{
		PreparedStatement psmt = null;
		ResultSet rs = null;
		boolean isConnectionFromPreviousLayer = true;
		JSONArray objectTypesArr = new JSONArray();
		try
		{
			if(connection == null)
			{
				connection = ADSConnectionPool.getConnection();
				isConnectionFromPreviousLayer = false;
			}
			psmt = SqlQueryLoader.prepareStatement(connection, "com.ads.roi.dao.roidao.retrievebgmanddmpobjecttypedetails");
			psmt.setString(1, bgmOrm);
	        rs = psmt.executeQuery();
			while(rs.next())
			{
				JSONObject objectType = new JSONObject();
				objectType.put("OBJECT_TYPE_ID", rs.getString("OBJECT_TYPE_ID"));
				objectType.put("CATALOG_TYPE_ID", rs.getString("CATALOG_TYPE_ID"));
				objectType.put("CATALOGS_TYPE_ID", rs.getString("CATALOGS_TYPE_ID"));
				objectType.put("NAME", rs.getString("NAME"));
				objectType.put("ENTITY_TITLE", rs.getString("ENTITY_TITLE"));
				objectType.put("ENABLE", (rs.getInt("ENABLE") == 1));
				// DISPLAY_ORDER is read as a float, so fractional orders survive.
				objectType.put("DISPLAY_ORDER", rs.getFloat("DISPLAY_ORDER"));
				objectType.put("SYSTEM_BASED", (rs.getInt("SYSTEM_BASED") == 1));
				objectType.put("ENTITY_COLOR", rs.getString("ENTITY_COLOR"));
				objectType.put("FG_COLOR", rs.getString("FG_COLOR"));
				objectType.put("THUMBNAIL_ICON", (rs.getBytes("THUMBNAIL_ICON") == null) ? "" : new String(rs.getBytes("THUMBNAIL_ICON"), ApplicationConstants.CHARACTER_SET_ENCODING));
				objectType.put("SDI_ENABLED", (1 == rs.getInt("SDI_ENABLED")));
				objectType.put("DEFINITION_ENABLED", (1 == rs.getInt("DEFINITION_ENABLED")));
				objectType.put("CUSTOM_TYPE", (rs.getInt("CUSTOM_TYPE") == 1));
				objectType.put("MODULE_ID", rs.getInt("MODULE_ID"));
				objectType.put("MODULE_NAME", rs.getString("MODULE_NAME"));
				objectType.put("MODULE_KEY", rs.getString("MODULE_KEY"));
				objectType.put("MODULE_ACTION", rs.getString("MODULE_ACTION"));
				objectTypesArr.put(objectType);
			}
		}
		catch(SQLException e)
		{
			logger.error("Exception occured in retrieveBGMOrDMPObjectTypes() method: "+e.getMessage(), e);
		}
		finally
		{
			if(isConnectionFromPreviousLayer==false)
			{
				ADSConnectionPool.release(connection);
			}
			ADSConnectionPool.release(rs, psmt);
		}
		return objectTypesArr;
	}

	/**
	 * Fetches OBJECTS_COUNT and CATALOGS_COUNT for one object type, choosing the query the same
	 * way as the trend method. Both keys are absent when the query returns no row, which
	 * retrieveBgmOrDmpCounts depends on.
	 */
	private static JSONObject retrieveBgmOrDmpCountsByObjectType(Connection connection, String objectTypeId, String catalogTypeId, String startTime, String endTime)
	{
		PreparedStatement psmt = null;
		ResultSet rs = null;
		boolean isConnectionFromPreviousLayer = true;
		JSONObject data = new JSONObject();
		try
		{
			if(connection == null)
			{
				connection = ADSConnectionPool.getConnection();
				isConnectionFromPreviousLayer = false;
			}
			if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID))
			{
				psmt = SqlQueryLoader.prepareStatement(connection, "com.ads.roi.dao.roidao.retrievetermsandcatalogscount");
			}
			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID))
			{
				psmt = SqlQueryLoader.prepareStatement(connection, "com.ads.roi.dao.roidao.retrievepoliciesandcatalogscount");
			}
			else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID))
			{
				psmt = SqlQueryLoader.prepareStatement(connection, "com.ads.roi.dao.roidao.retrieverulesandcatalogscount");
			}
			else
			{
				psmt = SqlQueryLoader.prepareStatement(connection, "com.ads.roi.dao.roidao.retrievecustomobjectsandcatalogscount");
			}
		
			// The Oracle query takes two full blocks: type id, DatabaseUtil.a and range, first for
			// the object type (1–4) and then for the catalog type (5–8). The other query takes 5
			// parameters: both type ids first, then DatabaseUtil.a and the range once.
			if(isOracle)
			{
				psmt.setString(1, objectTypeId);
				psmt.setInt(2, DatabaseUtil.a);
				psmt.setTimestamp(3, DateFormatUtil.getTimeStampWithoutTime(startTime));
				psmt.setTimestamp(4, DateFormatUtil.getNextDayTimeStampWithoutTime(endTime));				
				psmt.setString(5, catalogTypeId);
				psmt.setInt(6, DatabaseUtil.a);
				psmt.setTimestamp(7, DateFormatUtil.getTimeStampWithoutTime(startTime));
				psmt.setTimestamp(8, DateFormatUtil.getNextDayTimeStampWithoutTime(endTime));
			}
			else
			{
				psmt.setString(1, objectTypeId);
				psmt.setString(2, catalogTypeId);
				psmt.setInt(3, DatabaseUtil.a);
				psmt.setTimestamp(4, DateFormatUtil.getTimeStampWithoutTime(startTime));
				psmt.setTimestamp(5, DateFormatUtil.getNextDayTimeStampWithoutTime(endTime));
			}
	        rs = psmt.executeQuery();
			if(rs.next())
			{
				data.put("OBJECTS_COUNT", rs.getInt("OBJECTS_COUNT"));
				data.put("CATALOGS_COUNT", rs.getInt("CATALOGS_COUNT"));
			}
		}
		catch(SQLException e)
		{
			logger.error("Exception occured in retrieveBGMOrDMPCountsByObjectType() method: "+e.getMessage(), e);
		}
		finally
		{
			if(isConnectionFromPreviousLayer==false)
			{
				ADSConnectionPool.release(connection);
			}
			ADSConnectionPool.release(rs, psmt);
		}
		return data;
	}
	
	/**
	 * Loads the object types for bgmOrDmp, then fetches counts for each type over the shared
	 * connection and writes them into that type's own JSON object, so the returned array is the
	 * enriched type list itself.
	 */
	public final JSONArray retrieveBgmOrDmpCounts(Connection connection, String startTime, String endTime, String bgmOrDmp)
	{	
		boolean isConnectionFromPreviousLayer = true;
		JSONArray bgmOrDmpInfo = new JSONArray();
		try
		{
			if(connection == null)
			{
				connection = ADSConnectionPool.getConnection();
				isConnectionFromPreviousLayer = false;
			}
			// Replaces the empty initial array, so on a failure before this point the caller gets
			// an empty array.
			bgmOrDmpInfo = retrieveBgmOrDmpObjectTypes(connection, bgmOrDmp);
			for(int i=0; i<bgmOrDmpInfo.length(); i++)
			{
				JSONObject objectCount = bgmOrDmpInfo.getJSONObject(i);
				String objectTypeId = objectCount.getString("OBJECT_TYPE_ID");
				String catalogTypeId = objectCount.getString("CATALOG_TYPE_ID");

				// If a count query returned no row, data.get throws JSONException, which ends the
				// loop. The array is still returned, with counts only on the entries handled
				// before the failure.
				JSONObject data = retrieveBgmOrDmpCountsByObjectType(connection, objectTypeId, catalogTypeId, startTime, endTime);
				objectCount.put("OBJECTS_COUNT", data.get("OBJECTS_COUNT"));
				objectCount.put("CATALOGS_COUNT", data.get("CATALOGS_COUNT"));
			}
		}
		catch(JSONException e)
		{
			logger.error("Exception occured in retrieveBGMOrDMPCounts() method: "+e.getMessage(), e);
		}
		finally
		{
			if(isConnectionFromPreviousLayer==false)
			{
				ADSConnectionPool.release(connection);
			}
		}
		return bgmOrDmpInfo;
	}
	
	
	/**
	 * Lists categories of one object type within the range on its own connection. It numbers them
	 * from 1 and builds a readable hierarchy path for each.
	 */
	public static JSONArray retrieveCategories2(String objectTypeId, String startTime, String endTime)
	{
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		JSONArray array = new JSONArray();
		try
		{
			conn = ADSConnectionPool.getConnection();
			psmt = SqlQueryLoader.prepareStatement(conn, "com.ads.roi.dao.roidao.retrievecategories");
			psmt.setString(1, objectTypeId);
			psmt.setInt(2, DatabaseUtil.a);
			psmt.setTimestamp(3, DateFormatUtil.getTimeStampWithoutTime(startTime));
			psmt.setTimestamp(4, DateFormatUtil.getNextDayTimeStampWithoutTime(endTime));
			rs = psmt.executeQuery();
			int slno = 0;
			while(rs.next())
			{
				JSONObject ob = new JSONObject();
				// Pre-increment from 0, so the first row gets 1.
				ob.put("slno", ++slno);
				ob.put("CATEGORY_ID", rs.getString("CATEGORY_ID"));
				ob.put("PARENT_CATEGORY_ID", rs.getString("PARENT_CATEGORY_ID"));
				ob.put("OBJECT_TYPE_ID", rs.getString("OBJECT_TYPE_ID"));
				ob.put("CATEGORY_NAME", rs.getString("CATEGORY_NAME"));
				ob.put("DESCRIPTION", rs.getString("DESCRIPTION"));
				// An empty hierarchy gives just the name. Otherwise the name is appended, the
				// first character is dropped and every "/" becomes " → ". For example,
				// "/Finance/Risk" with "Credit" becomes "/Finance/Risk/Credit", then
				// "Finance/Risk/Credit", then "Finance → Risk → Credit". A "/" inside a name is
				// converted too.
				ob.put("CATEGORY_HIERARCHY", (rs.getString("CATEGORY_HIERARCHY").isEmpty() ? rs.getString("CATEGORY_NAME") : (rs.getString("CATEGORY_HIERARCHY") + "/" +  rs.getString("CATEGORY_NAME")).substring(1)).replaceAll("/", " \u2192 ")); 
				ob.put("CREATED_DATE", DateFormatUtil.getFormattedDateFromTimestamp(rs.getTimestamp("CREATED_DATE")));
				array.put(ob);
			}
		}
		catch(SQLException e)
		{
			logger.error("Exception occured in retrieveCategories() method: "+e.getMessage(), e);
		}
		finally
		{
			ADSConnectionPool.release(rs, psmt, conn);
		}
		return array;
	}
	
}
