package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * DAO over system, environment, table and column metadata; each call borrows its own pooled
 * connection and returns it in a finally block, so no connection is held between calls.
 */
public class SystemDetailsDao {
	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);
	private UserDetails userDetails = null;

	/**
	 * Binds system id, environment name, table name and column name in that order to the query's
	 * four parameters. Returns "" when no row matches or a SQLException occurs, so callers cannot
	 * tell "not found" from "failed"; only the first matching row is used.
	 */
	public static String getColumnId(String colName,String tabName,String sysEnvName ,String systemId) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String columnId = "";
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt=SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.systemdetailsdao.getcolumnid");
			pstmt.setString(1,systemId);
			pstmt.setString(2,sysEnvName);
			pstmt.setString(3,tabName);
			pstmt.setString(4,colName);
			rs=pstmt.executeQuery();
			if(rs.next()){
			    columnId = rs.getString(1);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getColumnId " + e.getMessage(), e);
		}finally{
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return columnId;
	}
	@SneakyThrows
	public static List<SystemDetailsVO> loadSystemDetails() {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<SystemDetailsVO> system_List = new ArrayList<SystemDetailsVO>();
		// Tables are keyed by STM_ID alone, across all environments, so a repeated STM_ID under
		// another environment attaches its columns to the first table seen.
		Map<String, TablesVo> tableMap = new HashMap<String, TablesVo>();
		try {
			// Insertion-ordered maps keep systems and environments in the order the query returns
			// them; the flat list is what is returned, the maps only find existing nodes.
			Map<String, SystemEnvironmentVO> envMap = new LinkedHashMap<String, SystemEnvironmentVO>();
			Map<String, SystemDetailsVO> systemMap = new LinkedHashMap<String, SystemDetailsVO>();
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.businessglossary.dao.bgmcategorydao.loadasstechmetasystabcol");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String systemId = rs.getString("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				String sceId = rs.getString("SCE_ID");
				String SYSTEM_ENVIRONMENT_NAME = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				String DATABASE_TYPE = rs.getString("DATABASE_TYPE");
				String stmId = rs.getString("STM_ID");

				List<SystemEnvironmentVO> envlist;
				if (!systemMap.containsKey(systemId)) {
					SystemDetailsVO bgSystemDetails = new SystemDetailsVO();
					bgSystemDetails.setSystemId(systemId);
					bgSystemDetails.setSystemName(systemName);
					envlist = new ArrayList<SystemEnvironmentVO>();
					bgSystemDetails.setEnvList(envlist);
					system_List.add(bgSystemDetails);
					systemMap.put(systemId, bgSystemDetails);
				} else {
					// Environments are keyed by SCE_ID globally, not per system, so an SCE_ID seen
					// under an earlier system is not added to a later system's list.
					envlist = systemMap.get(systemId).getEnvList();
				}
				// A row with an empty SCE_ID still creates its system, giving a system with no
				// environments. A null SCE_ID is not equal to "" and passes this check.
				if (!"".equals(sceId)) {
					SystemEnvironmentVO systemEnvironmentVO = new SystemEnvironmentVO();
					systemEnvironmentVO.setSystemId(systemId);
					systemEnvironmentVO.setSystemName(systemName);
					systemEnvironmentVO.setSceid(sceId);
					systemEnvironmentVO.setSysEnvironmentName(SYSTEM_ENVIRONMENT_NAME);
					systemEnvironmentVO.setDataBaseType(DATABASE_TYPE);
					 List<TablesVo> tableList;
					if (!envMap.containsKey(sceId)) {
						tableList = new ArrayList<TablesVo>();
						systemEnvironmentVO.setTablesList(tableList);
						envlist.add(systemEnvironmentVO);
						envMap.put(sceId, systemEnvironmentVO);
						
					} else {
						tableList = envMap.get(sceId).getTablesList();
					}
					// Same rule one level down: an empty STM_ID leaves the environment with no
					// tables.
					if (!"".equals(stmId)) {
						 TablesVo tableVo = new TablesVo();
						tableVo.setSystemId(systemId);
						tableVo.setSystemName(systemName);
						tableVo.setEnvName(SYSTEM_ENVIRONMENT_NAME);
						tableVo.setSce_id(sceId);
						tableVo.setDataBaseType(DATABASE_TYPE);
						tableVo.setStmId(stmId);
						String TABLE_NAME = rs.getString("TABLE_NAME");
						tableVo.setTableName(TABLE_NAME);
						String TYPE = rs.getString("TYPE");
						tableVo.setType(TYPE);
						List<TableColumnVo> colList;
						if (!tableMap.containsKey(stmId)) {
							tableList.add(tableVo);
							colList = new ArrayList<TableColumnVo>();
							tableVo.setColObjList(colList);
							tableMap.put(stmId, tableVo);
						} else {
							// The freshly built tableVo is thrown away here so that column names
							// take the table name from the first row seen for this STM_ID.
							tableVo = tableMap.get(stmId);
							colList = tableVo.getColObjList();
						}
						String COLUMN_NAME = rs.getString("COLUMN_NAME");

						// A null COLUMN_NAME, as an outer join would produce, leaves the table
						// with an empty column list rather than adding a blank column.
						if (COLUMN_NAME != null) {
							TableColumnVo dataElementVO = new TableColumnVo();
							colList.add(dataElementVO);
							dataElementVO.setColumnName(COLUMN_NAME);
							dataElementVO.setSystemId(systemId);
							dataElementVO.setSystemName(systemName);
							dataElementVO.setSysEnvName(SYSTEM_ENVIRONMENT_NAME);
							dataElementVO.setTableName(tableVo.getTableName());
							dataElementVO.setStm_id(stmId);
							dataElementVO.setStcmid(rs.getString("STCM_ID"));
							dataElementVO.setColumnAlias(rs.getString("COLUMN_ALIAS"));
							dataElementVO.setColumnClass(rs.getString("COLUMN_CLASS"));
							dataElementVO.setColumnDataType(rs.getString("COL_DATATYPE"));
							dataElementVO.setColumnLength(rs.getString("COL_LENGTH"));
							dataElementVO.setColumnPrecision(rs.getString("COL_PRECISION"));
							dataElementVO.setColumnScale(rs.getString("COL_SCALE"));
							dataElementVO.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
							dataElementVO.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
							dataElementVO.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
							dataElementVO.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
							dataElementVO.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
							dataElementVO.setColumnDefination(rs.getString("COL_DEF"));
							dataElementVO.setMinValue(rs.getString("MIN_VALUE"));
							dataElementVO.setMaxValue(rs.getString("MAX_VALUE"));
							dataElementVO.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
							dataElementVO.setCreatedBy(rs.getString("CREATED_BY"));
							dataElementVO.setColumnComments(rs.getString("COLUMN_COMMENTS"));
							dataElementVO.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
							dataElementVO.setIsPrimaryKey(rs.getString("PRIMARY_KEY_FLAG"));
							dataElementVO.setIsForeignKey(rs.getString("FOREIGN_KEY_FLAG"));
							dataElementVO.setNaturalKeyFlag(rs.getString("NATURAL_KEY_FLAG"));
							dataElementVO.setIsNullable(rs.getString("COL_NULLABLE_FLAG"));
							dataElementVO.setSdiFlag(rs.getString("SDI_FLAG"));
							dataElementVO.setColumnIdentityFlag(rs.getString("COL_IDENTITY_FLAG"));
							dataElementVO.setUsedInGapAnalysis(rs.getString("COL_USED_IN_GAP"));
							dataElementVO.setFk_table_Name(rs.getString("FK_TABLE_NAME"));
							dataElementVO.setFk_column_Name(rs.getString("FK_COLUMN_NAME"));
							dataElementVO.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
							dataElementVO.setStcm_json(rs.getString("STCM_JSON"));

						}
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getSystemEnvironmentsTablesColumnsDetails loginUser - {}",
					e.getMessage());
			// SQLException is logged and rethrown as DaoException; @SneakyThrows lets any checked
			// exception leave without a throws clause.
			throw new DaoException("Exception Occured during Method getSystemEnvironmentsTablesColumnsDetails loginUser ");
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return system_List;
	}

	
	
	/**
	 * This method is used to get Configuration Type
	 * @param environmentId
	 * 					--- environmentId
	 * @param userId
	 * 					--- userId
	 * 
	 * @return Configuration Type
	 */
	public static String getConfigurationType(String environmentId,String userId) {
		
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;	
		String configurationType ="ALLTABLES";
		try {
			connection = ADSConnectionPool.getConnection();
			// Parameters are bound by a running index because their number depends on the
			// database: 7 in general, 13 on Oracle, where the SQL repeats the table-level check
			// twice more. The environment id is always bound last, so its position moves from 7 to
			// 13.
			int colIndex=0;
			pstmt=SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.systemmanager.dao.systemdetailsdao.checkenvalltablesinconfigbyenvid");
			pstmt.setString(++colIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstmt.setString(++colIndex,userId);
			pstmt.setString(++colIndex,"CONFIG_MM_TREE_METADATA");
			pstmt.setString(++colIndex,AMMObjectTypes.SM_TABLE_ID);
			pstmt.setString(++colIndex,userId);
			pstmt.setString(++colIndex,"CONFIG_MM_TREE_METADATA");
			if(DBProperties.DatabaseType.ORACLE== ADSConnectionPool.getDatabaseType()){
		    	pstmt.setString(++colIndex,AMMObjectTypes.SM_TABLE_ID);
				pstmt.setString(++colIndex,userId);
				pstmt.setString(++colIndex,"CONFIG_MM_TREE_METADATA");
				pstmt.setString(++colIndex,AMMObjectTypes.SM_TABLE_ID);
				pstmt.setString(++colIndex,userId);
				pstmt.setString(++colIndex,"CONFIG_MM_TREE_METADATA");
		    }
			pstmt.setString(++colIndex,environmentId);
			rs=pstmt.executeQuery();
			if(rs.next()){
				configurationType = rs.getString("CONFIGURATION_TYPE");
			}
		}catch (SQLException e) {
				logger.error("Exception Occured in checkEnvironmentAllTablesInConfiguration environmentId "+ ApplicationUtil.replaceCLRFString(environmentId), e);
		}finally {
				ADSConnectionPool.release(rs, pstmt, connection);
		}
		return configurationType;
	}
	private static final String[] columnLabels = { "SYSTEM_NAME", "SYSTEM_ENVIRONMENT_NAME", "TABLE_NAME",
			"COLUMN_NAME", "SDI CLASS NAME", "SDI DESCRIPTION" };

	private static final String[] columnNames = { "SYSTEM_NAME", "SYSTEM_ENVIRONMENT_NAME", "TABLE_NAME",
			"COLUMN_NAME", "SDI_CLASS_NAME", "SDI_CLASS_DESCRIPTION" };

	

	
	/**
	 * This method is used to get the Info of all the suggestions related to the
	 * systems
	 * 
	 * @param map
	 * @return solrResultVOList
	 */
	public final List<Map<String, String>> getSystemSuggestions(HashMap<String, Object> map) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<Map<String, String>> solrResultVOList = new ArrayList<>();
		String term = "";
		String globalTerm = "";
		
		try {
			term = (String) map.get("SystemName");
			if ("".equals(term)) {
				return solrResultVOList;
			}
			globalTerm = term;
			String additionalKeyValueData = (String) map.get("AdditionalKeyValueData");
			// AdditionalKeyValueData must be JSON holding all three FILTER_ keys; a missing key
			// throws, which is caught and yields an empty list.
			JSONObject additionalKeyValueDataObj = new JSONObject(additionalKeyValueData);
			String startsWith = additionalKeyValueDataObj.get("FILTER_STARTS_WITH").toString();
			String endsWith = additionalKeyValueDataObj.get("FILTER_ENDS_WITH").toString();
			String exactMatch = additionalKeyValueDataObj.get("FILTER_EXACT_MATCH").toString();
			// Builds the LIKE pattern. With term "abc": both flags give "abc%abc", starts-with
			// gives "abc%", ends-with gives "abc%", no flag gives "%abc%", and exact match leaves
			// "abc". Starts-with wins over exact match.
			if ("Y".equalsIgnoreCase(startsWith) && "Y".equalsIgnoreCase(endsWith)) {
				globalTerm = globalTerm + "%" + globalTerm;
			} else if ("Y".equalsIgnoreCase(startsWith)) {
				globalTerm = term + "%";
			} else if ("Y".equalsIgnoreCase(endsWith)) {
				globalTerm = "%" + term;
			} else if (!("Y".equalsIgnoreCase(exactMatch))) {
				globalTerm = "%" + term + "%";
			}
			conn = ADSConnectionPool.getConnection();
			String query;
			boolean isUserScoped = false;
			int colIndex = 0;
			// Users without the "com.ads.master" permission get the query limited to their own
			// systems; with no userDetails set the full query is used.
			if (this.userDetails != null && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
				query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.systemSuggestionsbyuser");
				isUserScoped = true;
			} else {
				query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.systemSuggestions");
			}

			// "_" is a one-character wildcard in LIKE, so it is escaped with a backslash and the
			// %ESCAPE_CHAR% placeholder is given a matching ESCAPE clause. "%" in the term is not
			// escaped and still acts as a wildcard.
			if (globalTerm.contains("_")) {
				globalTerm = globalTerm.replace("_", "\\_");
				query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
			} else {
				query = query.replace("%ESCAPE_CHAR%", " ");

			}

			pstmt = conn.prepareStatement(query);
			// The user-scoped query takes three extra leading parameters, so the term moves from
			// index 1 to index 4.
			if (isUserScoped) {				
				pstmt.setString(++colIndex, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstmt.setString(++colIndex, AMMObjectTypes.ADS_USER_ID);
				pstmt.setString(++colIndex, userDetails.getUserId());
			}
			pstmt.setString(++colIndex, globalTerm);			
			rs = pstmt.executeQuery();
			while (rs.next()) {
				Map<String, String> solrVO = new HashMap<>();
				solrVO.put("ID", rs.getString("system_id"));
				solrVO.put("NAME", rs.getString("system_name"));
				solrResultVOList.add(solrVO);
			}
		} catch (Exception e) {
			logger.error("Exception at systemSuggestions Method " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return solrResultVOList;
	}
	
		/**
		 * This Method will return true only if column exists with provided id
		 * 
		 * @param columnId
		 */
		public static boolean isColumnExists(int columnId) {
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			boolean isExists = false;
			
			if (columnId <= 0) {
				return false;
			}
			try {
				
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.helper.smutilhelper.iscolumnexists");
				preparedStatement.setInt(1, columnId);
				
				resultSet = preparedStatement.executeQuery();
				if (resultSet.next()) {
					isExists = true;
				}else {
					isExists = false;
				}
				
			}catch(Exception e){
				logger.error("Exception at isColumnExists Method " + e.getMessage(), e);
			}finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
				
			}
			return isExists;
			
		}
}
