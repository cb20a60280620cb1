package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.log4j.Logger;

public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	private CommonDao commonDao = new CommonDao();

	private Timestamp dateTime = CommonDao.getDateTime();

	private UserDetails userDetails;
	/** When set, string values in the column query are not bound as national character strings. */
	private boolean initialized = false;
	private static String chartColors[] = { "#03A0CE", "#DBD9D6", "#00A9A2", "#E9636E", "#F79548", "#F6C65B", "#92d050" };
	
	public final List getTableAndColumnsForEnvironment(String systemName, String environmentName, String loginId) {
		try {

			// Expected Output
			ArrayList tableInformation = null;
			ArrayList columnInformation = null;

			// Close the closable objects.
			ResultSet resultTablesSet = null;
			Connection connection = null;
			PreparedStatement statement = null;
			CallableStatement callableStatement = null;
			tableInformation = new ArrayList();
			new CommonDao();
			// Create Database utility object for reading the user preference
			DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
			 
			try {
				connection = ADSConnectionPool.getConnection();

				// Getting all the tables for an environment,
				statement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntvldsystbldmtdtsidename");
				// Sets the cursor fetching size.
				statement.setFetchSize(1000);
				// Preparing statement for getting all the database tables.
				statement.setInt(1, Integer.parseInt(environmentName));
				statement.setString(2, systemName);
				resultTablesSet = statement.executeQuery();

				// Iterate the tables of the resultset
				while (resultTablesSet.next()) {
					String tableName = resultTablesSet.getString("TABLE_NAME");
					String tableDef = resultTablesSet.getString("TABLE_DEF");
					String tableComments = resultTablesSet.getString("TABLE_COMMENTS");
					String logicalTableName = resultTablesSet.getString("LOGICAL_TABLE_NAME");
					String usedGapAnalytis = resultTablesSet.getString("USED_IN_GAP_ANALYSIS");
					String userDefined1 = resultTablesSet.getString("USER_DEFINED1");
					String userDefined2 = resultTablesSet.getString("USER_DEFINED2");
					String userDefined3 = resultTablesSet.getString("USER_DEFINED3");
					String userDefined4 = resultTablesSet.getString("USER_DEFINED4");
					String userDefined5 = resultTablesSet.getString("USER_DEFINED5");
					String userDefined6 = resultTablesSet.getString("USER_DEFINED6");
					String userDefined7 = resultTablesSet.getString("USER_DEFINED7");
					String userDefined8 = resultTablesSet.getString("USER_DEFINED8");
					String userDefined9 = resultTablesSet.getString("USER_DEFINED9");
					String userDefined10 = resultTablesSet.getString("USER_DEFINED10");
					

					TablesVo tablesVo;

					tablesVo = new TablesVo();

					tablesVo.setTableName(ApplicationUtil.trimStr(tableName));
					tablesVo.setComments(ApplicationUtil.trimStr(tableDef));
					tablesVo.setTableComments(ApplicationUtil.trimStr(tableComments));
					tablesVo.setLogicalTableName(ApplicationUtil.trimStr(logicalTableName));
					tablesVo.setUsedGapAnalytis(ApplicationUtil.trimStr(usedGapAnalytis));
					tablesVo.setUserDefined1(ApplicationUtil.trimStr(userDefined1));
					tablesVo.setUserDefined2(ApplicationUtil.trimStr(userDefined2));
					tablesVo.setUserDefined3(ApplicationUtil.trimStr(userDefined3));
					tablesVo.setUserDefined4(ApplicationUtil.trimStr(userDefined4));
					tablesVo.setUserDefined5(ApplicationUtil.trimStr(userDefined5));
					tablesVo.setUserDefined6(ApplicationUtil.trimStr(userDefined6));
					tablesVo.setUserDefined7(ApplicationUtil.trimStr(userDefined7));
					tablesVo.setUserDefined8(ApplicationUtil.trimStr(userDefined8));
					tablesVo.setUserDefined9(ApplicationUtil.trimStr(userDefined9));
					tablesVo.setUserDefined10(ApplicationUtil.trimStr(userDefined10));
					tablesVo.setFileType(ApplicationUtil.trimStr(resultTablesSet.getString("FILE_TYPE")));
					tablesVo.setTableClass(ApplicationUtil.trimStr(resultTablesSet.getString("TABLE_CLASS")));
					
					tableInformation.add(tablesVo);
				}

				// close resultset & statement objects
				ADSConnectionPool.release(resultTablesSet, statement);

				String sql = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdttblname") + " "
						+ databaseUtilDAO.getUserPreference(loginId, "DEFAULT_METADATA_COLUMN_ORDERING");

				// Iterate all the tables
				for (int loop = 0; loop < tableInformation.size(); loop++) {
					TablesVo tVo = (TablesVo) tableInformation.get(loop);
					String tableName = tVo.getTableName();
					// Bind the placeholders of a fresh statement for the query
					callableStatement = connection.prepareCall(sql);
					if (initialized) {
						callableStatement.setString(1, tableName);
						callableStatement.setString(2, systemName);
					} else {
						callableStatement.setNString(1, tableName);
						callableStatement.setNString(2, systemName);
					}
					callableStatement.setInt(3, Integer.parseInt(environmentName));

					resultTablesSet = callableStatement.executeQuery();

					columnInformation = new ArrayList();
					// Iterate the columns of the table
					while (resultTablesSet.next()) {
						TableColumnVo cVo;

						cVo = new TableColumnVo();
						cVo.setColumnName(ApplicationUtil.trimStr(resultTablesSet.getString("COLUMN_NAME")));
						cVo.setColumnDataType(ApplicationUtil.trimStr(resultTablesSet.getString("COL_DATATYPE")));
						cVo.setColumnDataDomain(ApplicationUtil.trimStr(resultTablesSet.getString("COL_DATA_DOMAIN")));
						cVo.setColumnLength(ApplicationUtil.trimStr(resultTablesSet.getString("COL_LENGTH")));
						cVo.setColumnPrecision(ApplicationUtil.trimStr(resultTablesSet.getString("COL_PRECISION")));
						cVo.setIsPrimaryKey(ApplicationUtil.trimStr(resultTablesSet.getString("PRIMARY_KEY_FLAG")));
						cVo.setIsNullable(ApplicationUtil.trimStr(resultTablesSet.getString("COL_NULLABLE_FLAG")));
						cVo.setColumnDefination(ApplicationUtil.trimStr(resultTablesSet.getString("COL_DEF")));
						cVo.setIsForeignKey(ApplicationUtil.trimStr(resultTablesSet.getString("FOREIGN_KEY_FLAG")));
						cVo.setFk_table_Name(ApplicationUtil.trimStr(resultTablesSet.getString("FK_TABLE_NAME")));
						cVo.setFk_column_Name(ApplicationUtil.trimStr(resultTablesSet.getString("FK_COLUMN_NAME")));
						cVo.setLogicalColumnName(ApplicationUtil.trimStr(resultTablesSet.getString("LOGICAL_COLUMN_NAME")));
						cVo.setSdiFlag(ApplicationUtil.trimStr(resultTablesSet.getString("SDI_FLAG")));
						cVo.setSdiDescription(ApplicationUtil.trimStr(resultTablesSet.getString("SDI_DESCRIPTION")));
						cVo.setColumnDBDefaultValue(ApplicationUtil.trimStr(resultTablesSet.getString("COL_DB_DEFAULT_VALUE")));
						cVo.setColumnETLDefaultValue(ApplicationUtil.trimStr(resultTablesSet.getString("COL_ETL_DEFAULT_VALUE")));
						cVo.setColumnIdentityFlag(ApplicationUtil.trimStr(resultTablesSet.getString("COL_IDENTITY_FLAG")));
						cVo.setMinValue(ApplicationUtil.trimStr(resultTablesSet.getString("MIN_VALUE")));
						cVo.setMaxValue(ApplicationUtil.trimStr(resultTablesSet.getString("MAX_VALUE")));
						cVo.setPercentNullValue(ApplicationUtil.trimStr(resultTablesSet.getString("PERCENT_NULL_VALUE")));
						cVo.setColumnScale(ApplicationUtil.trimStr(resultTablesSet.getString("COL_SCALE")));
						cVo.setNaturalKeyFlag(ApplicationUtil.trimStr(resultTablesSet.getString("NATURAL_KEY_FLAG")));
						cVo.setLastModifiedBy(ApplicationUtil.trimStr(resultTablesSet.getString("LAST_MODIFIED_BY")));
						cVo.setLastModifiedDateTime(CommonDao.formatDateTime(resultTablesSet.getTimestamp("LAST_MODIFIED_DATE_TIME")));
						cVo.setCreatedBy(ApplicationUtil.trimStr(resultTablesSet.getString("CREATED_BY")));
						cVo.setCreatedDateTime(CommonDao.formatDateTime(resultTablesSet.getTimestamp("CREATED_DATETIME")));
						cVo.setColumnComments(ApplicationUtil.trimStr(resultTablesSet.getString("COLUMN_COMMENTS")));
						cVo.setUserDef1(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION1")));
						cVo.setUserDef2(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION2")));
						cVo.setUserDef3(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION3")));
						cVo.setUserDef4(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION4")));
						cVo.setUserDef5(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION5")));
						cVo.setUsedInGapAnalysis((resultTablesSet.getString("USED_IN_GAP_ANALYSIS")));
						cVo.setUserDef6(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION6")));
						cVo.setUserDef7(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION7")));
						cVo.setUserDef8(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION8")));
						cVo.setUserDef9(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION9")));
						cVo.setUserDef10(ApplicationUtil.trimStr(resultTablesSet.getString("USER_DEFINATION10")));
						cVo.setFileStartingPosition(ApplicationUtil.trimStr(resultTablesSet.getString("FILE_STARTING_POSITION")));
						cVo.setColumnClass(ApplicationUtil.trimStr(resultTablesSet.getString("COLUMN_CLASS")));
						cVo.setBusinessKeyFlag(ApplicationUtil.trimStr(resultTablesSet.getString("BUSINESS_KEY_FLAG")));
						columnInformation.add(cVo);
					}
					tVo.setColObjList(columnInformation);
					ADSConnectionPool.release(resultTablesSet, callableStatement);
				}

			} catch (SQLException se) {
				logger.error("Exception Occured during Method getTableAndColumnForEnvironment " + ApplicationUtil.replaceCLRFString(systemName), se);
				throw new DaoException(
						"Exception Occured during Method getTableAndColumnForEnvironment " + systemName);
			} finally {
				ADSConnectionPool.release(callableStatement);
				ADSConnectionPool.release(resultTablesSet, statement, connection);
			}
			return tableInformation;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

   public static List getEnvDetails(String systemName, String envName) {
		try {

			List connInfoList = null;
			ResultSet resultSet = null;
			Connection connection = null;
			PreparedStatement preparedStatement = null;

			connInfoList = new ArrayList();

			CryptoLibrary cp = new CryptoLibrary();
			
			try {
				connection = ADSConnectionPool.getConnection();
				// Prepare the sql and assign the envName as an variable in it
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhrsysenvname");
				preparedStatement.setString(1, envName);
				preparedStatement.setString(2,systemName);
				// get the resultset.
				resultSet = preparedStatement.executeQuery();

				while (resultSet.next()) {

					SystemEnvironmentVO systemEnvironmentVO = new SystemEnvironmentVO();

					// set the database_driver
					systemEnvironmentVO.setDriverName(resultSet.getString("DATABASE_DRIVER"));
					// set the database_url
					systemEnvironmentVO.setUrl(resultSet.getString("DATABASE_URL"));
					// set the user_name
					systemEnvironmentVO.setUserName(resultSet.getString("USER_NAME"));
					// set the password
					if(resultSet.getString("PASSWORD") != null){
						systemEnvironmentVO.setSecretCode(cp.decrypt(resultSet.getString("PASSWORD")));
					}else{
						systemEnvironmentVO.setSecretCode(resultSet.getString("PASSWORD"));	
					}
					
					// set the database_type
					systemEnvironmentVO.setDataBaseType(resultSet.getString("DATABASE_TYPE"));

					// add the collection
					connInfoList.add(systemEnvironmentVO);

				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method getEnvDetails" + ApplicationUtil.replaceCLRFString(envName) , sqle);
				throw new DaoException(
						"Exception Occured during Method getEnvDetails Env Name:" + envName);
			} finally {

				ADSConnectionPool.release(resultSet, preparedStatement, connection);

			}
			return connInfoList;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

   	public static List getColumnsForTables(String tableNames, String envName, String sysName) {
		
		ResultSet resultSet = null;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		List list = null;
		try {
			connection = ADSConnectionPool.getConnection();
			
			// Prepare the sql and assign the envName as an variable in it
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumnsfortables");
			// Sets the cursor fetching size.
			preparedStatement.setFetchSize(1000);
			preparedStatement.setString(1, sysName);
			preparedStatement.setString(2, envName);
			preparedStatement.setString(3, tableNames);
			// get the resultset.
			resultSet = preparedStatement.executeQuery();
			
			list = new ArrayList();
			
			while (resultSet.next()) {
				TableAttributesVo tavo = new TableAttributesVo();
				tavo.setColumnName(resultSet.getString("column_name"));

				list.add(tavo);

			}
			
		} catch (Exception sqle) {
			logger.error("Exception Occured during Method getColumnsForTables" , sqle);
			return list;
		} finally {

			ADSConnectionPool.release(resultSet, preparedStatement, connection);

		}
		
		return list;
		
	
	}

	/**
	 * This method is used to update the SystemDetails information based on
	 * system id.
	 * 
	 * @param systemDetailsVO
	 * @param loginId
	 * @return status
	 */
	public final boolean updateSystemDetails(SystemDetailsVO systemDetailsVO, String loginId) {
		try {

			PreparedStatement statement = null;
			boolean updateStatus = false;

			Connection connection = ADSConnectionPool.getConnection();
			String strSystemDescr = systemDetailsVO.getSystemDescr();
			String strSystemID = systemDetailsVO.getSystemId();
			String strBusinessPurpose = systemDetailsVO.getBusinessPurpose();
			try {
				statement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.updtsysdeftabdescbuspur");

				statement.setString(1, strSystemDescr.trim());
				statement.setString(2, strBusinessPurpose.trim());
				statement.setString(3, loginId.trim());
				statement.setTimestamp(4, dateTime);
				statement.setInt(5, ApplicationUtil.parseInt(strSystemID));
				int count = statement.executeUpdate();

				if (count > 0) {
					updateStatus = true;
				}

			} catch (SQLException se) {
				logger.error("Exception Occured during Mehtod updateSystemDetails ", se);
				throw new DaoException(
						"Exception Occured during Mehtod updateSystemDetails ");
			} finally {
				ADSConnectionPool.release(null, statement, connection);
			}
			return updateStatus;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * This method is used to update the SystemEnv details.
	 * 
	 * @param systemEnvVO
	 * @param loginId
	 * @return status
	 *
	 */
	public final boolean updateSystemEnvDetails(SystemEnvironmentVO systemEnvVO, String loginId) {
		try {

			PreparedStatement statement = null;
			boolean updateStatus = false;

			String strenvDescr = systemEnvVO.getEnvIntendedUseDescr();
			String strSystemID = systemEnvVO.getSystemId();
			String strsysEnvName = systemEnvVO.getSysEnvironmentName();

			Connection connection = ADSConnectionPool.getConnection();

			try {

				statement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.updtsysenvdetintdeddesc");

				statement.setString(1, strenvDescr.trim());
				statement.setString(2, loginId.trim());
				statement.setTimestamp(3, dateTime);
				statement.setInt(4, ApplicationUtil.parseInt(strSystemID));
				statement.setString(5, strsysEnvName);

				int count = statement.executeUpdate();

				if (count > 0) {
					updateStatus = true;
				}

			} catch (SQLException se) {
				logger.error("Exception Occured during Method updateSystemEnvDetails ", se);
				throw new DaoException(
						"Exception Occured during Mehtod updateSystemEnvDetails ");
			} finally {
				ADSConnectionPool.release(null, statement, connection);
			}
			return updateStatus;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}

	}
	
	
	/**
	 * 
	 * @param tablesVo
	 * @param loginId
	 * @return status
	 *
	 */
	public final boolean updateSystemTableMetadata(TablesVo tablesVo, String loginId) {
		try {

			PreparedStatement statement = null;
			boolean updateStatus = false;

			String sysid = tablesVo.getSystemId();
			String envName = tablesVo.getEnvName();
			String commentsVal = tablesVo.getComments();
			String tableCommentsVal = tablesVo.getTableComments();
			String GapAnalytisVal = tablesVo.getUsedGapAnalytis();
			if ((GapAnalytisVal == null) || "0".equals(GapAnalytisVal)) {
				GapAnalytisVal = "N";

			} else if ("1".equals(GapAnalytisVal)) {
				GapAnalytisVal = "Y";
			}
			
			String logicalTableVal = tablesVo.getLogicalTableName();
			String userDefined1Val = tablesVo.getUserDefined1();
			String userDefined2Val = tablesVo.getUserDefined2();
			String userDefined3Val = tablesVo.getUserDefined3();
			String userDefined4Val = tablesVo.getUserDefined4();
			String userDefined5Val = tablesVo.getUserDefined5();
			String tableName = tablesVo.getTableName();
			String tableClass = tablesVo.getTableClass();
			String userDefined6Val = tablesVo.getUserDefined6();
			String userDefined7Val = tablesVo.getUserDefined7();
			String userDefined8Val = tablesVo.getUserDefined8();
			String userDefined9Val = tablesVo.getUserDefined9();
			String userDefined10Val = tablesVo.getUserDefined10();
			String tableAlias = tablesVo.getTableAlias();
			
			Connection connection = ADSConnectionPool.getConnection();

			try {

				statement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.updtsystabprops");

				statement.setString(1, commentsVal.trim());
				statement.setString(2, tableCommentsVal.trim());

				statement.setString(3, logicalTableVal.trim());
				statement.setString(4, GapAnalytisVal);
				statement.setString(5, userDefined1Val.trim());
				statement.setString(6, userDefined2Val.trim());
				statement.setString(7, userDefined3Val.trim());
				statement.setString(8, userDefined4Val.trim());
				statement.setString(9, userDefined5Val.trim());
				statement.setString(10, loginId);
				statement.setTimestamp(11, dateTime);
				statement.setString(12, tableClass);
				statement.setString(13, userDefined6Val.trim());
				statement.setString(14, userDefined7Val.trim());
				statement.setString(15, userDefined8Val.trim());
				statement.setString(16, userDefined9Val.trim());
				statement.setString(17, userDefined10Val.trim());
				statement.setString(18, tableAlias);
				statement.setInt(19, ApplicationUtil.parseInt(sysid));
				statement.setString(20, envName);
				statement.setString(21, StringEscapeUtils.unescapeHtml4(tableName));
				

				int count = statement.executeUpdate();

				if (count > 0) {
					updateStatus = true;
					
					if (!ApplicationUtil.isNullOrEmpty(tablesVo.getStmId()))
					{
						WorkflowNodeService workflowNodeService = new WorkflowNodeService();
				        workflowNodeService.performAction(Integer.valueOf(tablesVo.getStmId()),Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),WorkflowNode.ActionPerformed.UPDATED,connection, true);
					}
			        
				}

			} catch (SQLException se) {
				logger.error("Exception Occured during updateSystemTableMetadata ", se);
				throw new DaoException(
						"Exception Occured during Mehtod updateSystemTableMetadata ");
			} finally {
				ADSConnectionPool.release(null, statement, connection);
			}

			return updateStatus;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}

	}

	


}
