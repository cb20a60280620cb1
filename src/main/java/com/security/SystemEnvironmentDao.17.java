package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import lombok.SneakyThrows;
import org.apache.log4j.Logger;

public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	private UserDetails userDetails;

	private boolean initialized = false;
	private static String[] chartColors = { "#03A0CE", "#DBD9D6", "#00A9A2", "#E9636E", "#F79548", "#F6C65B","#92d050"};

	@SneakyThrows
	public static List getReverseLineageForColumn(String strSourceTbl, String strSourceCol, String strTargetTbl,
			String strTargetCol) {

		PreparedStatement objPrepStmt = null;
		Connection jdbcConnection = null;
		ResultSet objResSet = null;
		List list = new ArrayList();
		try {
			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();
			objPrepStmt = SqlQueryLoader.prepareStatement(jdbcConnection,
					"com.brivonix.systemmanger.dao.systemenvironmentdao.reversedatalineageForColumn");
			objPrepStmt.setString(1, strSourceTbl);
			objPrepStmt.setString(2, strSourceCol);
			objPrepStmt.setString(3, strTargetTbl);
			objPrepStmt.setString(4, strTargetCol);

			objResSet = objPrepStmt.executeQuery();

			while (objResSet.next()) {
				MappingSpecificationVo vo = new MappingSpecificationVo();
				vo.setProjName(objResSet.getString("PROJ_NAME"));
				vo.setMapName(objResSet.getString("MAP_NAME"));
				vo.setTargetColumn(objResSet.getString("TGT_COLUMN_NAME"));
				vo.setTargetTable(objResSet.getString("TGT_TABLE_NAME"));
				vo.setTgtEnvName(objResSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				vo.setTgtSystemName(objResSet.getString("TGT_SYSTEM_NAME"));
				vo.setSourceColumn(objResSet.getString("SRC_COLUMN_NAME"));
				vo.setSourceTable(objResSet.getString("SRC_TABLE_NAME"));
				vo.setSrcEnvName(objResSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				vo.setSrcSystemName(objResSet.getString("SRC_SYSTEM_NAME"));
				vo.setBusinessRule(objResSet.getString("BUSINESS_RULE"));
				
				// Skip rows with an empty source or target system, environment or table
				if(!"".equals(objResSet.getString("SRC_SYSTEM_NAME")) && !"".equals(objResSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME")) && !"".equals(objResSet.getString("SRC_TABLE_NAME")) &&
						!"".equals(objResSet.getString("TGT_SYSTEM_NAME")) && !"".equals(objResSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME")) && !"".equals(objResSet.getString("TGT_TABLE_NAME")))
					list.add(vo);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during getDownstreamgridforMap", e);
			throw new DaoException("Exception Occured during getDownstreamgridforMap");
		} finally {
			com.brivonix.util.ADSConnectionPool.release(objResSet, objPrepStmt, jdbcConnection);
		}
		return list;
	}

	@SneakyThrows
	public final List getBusinessRuleGrid(final String strColumnName) {

		final StringBuilder sbColName = new StringBuilder();
		for (final String strName : strColumnName.split(",")) {
			sbColName.append(" BUSINESS_RULE LIKE (").append(initialized == true ? "'%" : "N'%").append(strName.replace("'", "''"))
					.append("%') or");
		}
		
		for (final String strName : strColumnName.split(",")) {
			sbColName.append(" EXTENDED_BUS_RULE LIKE (").append(initialized == true ? "'%" : "N'%").append(strName.replace("'", "''"))
					.append("%') or");
		}

		// Drop the leading space and the trailing "or"
		final String strFullColumnName = sbColName.toString().substring(1, sbColName.toString().length() - 2);

		Connection jdbcConnection = null;
		CallableStatement callStmt = null;
		ResultSet objResultSet = null;

		final List list = new ArrayList();
		try {
			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();
			HashMap map = ApplicationUtil.executeQuery(jdbcConnection,
					SqlQueryLoader.getQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.busniesrulegridForMultiple")
							.replaceAll("%COLNAME%", Matcher.quoteReplacement(strFullColumnName)));
			objResultSet = (ResultSet) map.get("ResultSet");
			callStmt = (CallableStatement) map.get("CallableStatement");

			while (objResultSet.next()) {
				MappingSpecificationVo vo = new MappingSpecificationVo();
				vo.setProjName(objResultSet.getString("PROJ_NAME"));
				vo.setMapName(objResultSet.getString("MAP_NAME"));
				vo.setSourceColumn(objResultSet.getString("SRC_COLUMN_NAME"));
				vo.setSourceTable(objResultSet.getString("SRC_TABLE_NAME"));
				vo.setSrcEnvName(objResultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				vo.setSrcSystemName(objResultSet.getString("SRC_SYSTEM_NAME"));
				vo.setBusinessRule(objResultSet.getString("BUSINESS_RULE"));
				vo.setExtnBusRuleTrans(objResultSet.getString("EXTENDED_BUS_RULE"));
				list.add(vo);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Method getBusniesrulegrid ", e);
			throw new DaoException("Exception Occured during Method getBusniesrulegrid ");
		} finally {
			com.brivonix.util.ADSConnectionPool.release(objResultSet, callStmt, jdbcConnection);
		}
		return list;
	}

	@SneakyThrows
	public final List getLookupGrid(final String strColumnName) {

		final StringBuilder sbColName = new StringBuilder();
		for (final String strName : strColumnName.split(",")) {
			sbColName.append(" LOOKUP_ON LIKE (").append(initialized == true ? "'%" : "N'%").append(strName.replace("'", "''"))
					.append("%') or");
		}
		
		for (final String strName : strColumnName.split(",")) {
			sbColName.append(" TRNSF_LOOKUP_CONDITION LIKE (").append(initialized == true ? "'%" : "N'%").append(strName.replace("'", "''"))
					.append("%') or");
		}

		for (final String strName : strColumnName.split(",")) {
			sbColName.append(" LOOKUP_COLUMN LIKE (").append(initialized == true ? "'%" : "N'%").append(strName.replace("'", "''"))
					.append("%') or");
		}

		final String strFullColumnName = sbColName.toString().substring(1, sbColName.toString().length() - 2);
		Connection jdbcConnection = null;
		CallableStatement callStmt = null;
		ResultSet objResultSet = null;

		final List list = new ArrayList();
		try {
			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();
			HashMap map = ApplicationUtil.executeQuery(jdbcConnection,
					SqlQueryLoader.getQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.lookupgridForMultiple")
							.replaceAll("%COLNAME%", Matcher.quoteReplacement(strFullColumnName)));
			objResultSet = (ResultSet) map.get("ResultSet");
			callStmt = (CallableStatement) map.get("CallableStatement");
			while (objResultSet.next()) {

				MappingSpecificationVo vo = new MappingSpecificationVo();
				vo.setProjName(objResultSet.getString("PROJ_NAME"));
				vo.setMapName(objResultSet.getString("MAP_NAME"));
				vo.setSourceColumn(objResultSet.getString("SRC_COLUMN_NAME"));
				vo.setSourceTable(objResultSet.getString("SRC_TABLE_NAME"));
				vo.setSrcEnvName(objResultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				vo.setSrcSystemName(objResultSet.getString("SRC_SYSTEM_NAME"));
				vo.setLookUpColumn(objResultSet.getString("LOOKUP_ON"));
				vo.setLookUp(objResultSet.getString("LOOKUP_COLUMN"));
				vo.setTrnsfLookupCondition(objResultSet.getString("TRNSF_LOOKUP_CONDITION"));
				list.add(vo);

			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Method getLookupgrid ", e);
			throw new DaoException("Exception Occured during Method getLookupgrid ");
		} finally {
			com.brivonix.util.ADSConnectionPool.release(objResultSet, callStmt, jdbcConnection);
		}
		return list;
	}

	@SneakyThrows
	public final List getSqlExtractGrid(final String strColumnName) {

		final StringBuilder sbColName = new StringBuilder();
		for (final String strName : strColumnName.split(",")) {
			sbColName.append(" UPPER(SOURCE_EXTRACT_QUERY) LIKE (").append(initialized == true ? "'%" : "N'%")
					.append(strName.replace("'", "''")).append("%') or");
		}

		final String strFullColumnName = sbColName.toString().substring(1, sbColName.toString().length() - 2);

		Connection jdbcConnection = null;
		CallableStatement callStmt = null;
		ResultSet objResultSet = null;

		final List list = new ArrayList();
		try {
			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();
			HashMap map = ApplicationUtil.executeQuery(jdbcConnection,
					SqlQueryLoader.getQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.sqlextractgridForMultiple")
							.replaceAll("%COLNAME%", Matcher.quoteReplacement(strFullColumnName)));
			objResultSet = (ResultSet) map.get("ResultSet");
			callStmt = (CallableStatement) map.get("CallableStatement");
			while (objResultSet.next()) {
				MappingVo vo = new MappingVo();
				vo.setProjName(objResultSet.getString("PROJ_NAME"));
				vo.setMappingName(objResultSet.getString("MAP_NAME"));
				vo.setSourceExtractQuery(objResultSet.getString("SOURCE_EXTRACT_QUERY"));
				list.add(vo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getSqlExtarctgrid ", e);
			throw new DaoException("Exception Occured during Method getSqlExtarctgrid ");

		} finally {
			com.brivonix.util.ADSConnectionPool.release(objResultSet, callStmt, jdbcConnection);
		}
		return list;
	}

	@SneakyThrows
	public final boolean deleteSelectedTables(String tableIds) {

		PreparedStatement objPrepStmt = null;
		Connection jdbcConnection = null;
		boolean flag = false;
		final StringBuilder sb = new StringBuilder();

		for (final String strColName : tableIds.split(",")) {
			sb.append(',');
			sb.append(strColName);
		}
		String joinedIds = sb.toString().substring(1, sb.toString().length());
		String[] deleteIds = joinedIds.split(",");
		try {
			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();

			AssociationCleaner cleaner = new AssociationCleaner();
			for (String strTblId : deleteIds) {
				cleaner.removeAssociations(strTblId, AMMObjectTypes.SM_TABLE_ID, jdbcConnection);
			}
			deleteTechnicalProps(tableIds, "SM_TABLE", jdbcConnection, true);
			DataProfileJobScheduler.removeSchedules(AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_TABLE_ID, Arrays.asList(deleteIds));

			objPrepStmt = SqlQueryLoader.prepareStatement(jdbcConnection,
					"com.brivonix.systemmanger.dao.systemenvironmentdao.deletesystblcolmetadatabystmids");
			objPrepStmt.setInt(1, 0);
			objPrepStmt.setString(2, userDetails.getUserId());
			objPrepStmt.setTimestamp(3, CommonDao.getDateTime());
			objPrepStmt.setString(4, joinedIds);
			if (deleteIds.length > 0) {
				objPrepStmt.executeUpdate();

				com.brivonix.util.ADSConnectionPool.release(objPrepStmt);

				objPrepStmt = SqlQueryLoader.prepareStatement(jdbcConnection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.deletesystblmetadatabystmids");
				objPrepStmt.setInt(1, 0);
				objPrepStmt.setString(2, userDetails.getUserId());
				objPrepStmt.setTimestamp(3, CommonDao.getDateTime());
				objPrepStmt.setString(4, joinedIds);
				int rowsAffected = objPrepStmt.executeUpdate();
				if (rowsAffected > 0) {
					flag = true;
				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during deleteSelectedTables", e);
			throw new DaoException("Exception Occured during deleteSelectedTables");
		} finally {
			com.brivonix.util.ADSConnectionPool.release(null, objPrepStmt, jdbcConnection);
		}
		return flag;
	}

	@SneakyThrows
	public final boolean deleteSelectedColumns(String columnIds) {

		PreparedStatement objPrepStmt = null;
		Connection jdbcConnection = null;
		boolean flag = false;
		final StringBuilder sb = new StringBuilder();
		for (final String strColName : columnIds.split(",")) {
			sb.append(',');
			sb.append(strColName);
		}
		String joinedIds = sb.toString().substring(1, sb.toString().length());
		String[] deleteIds = joinedIds.split(",");

		try {

			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();

			AssociationCleaner cleaner = new AssociationCleaner();
			for (String strTblId : deleteIds) {
				cleaner.removeAssociations(strTblId, AMMObjectTypes.SM_COLUMN_ID, jdbcConnection);
			}
			deleteTechnicalProps(columnIds, "SM_COLUMN", jdbcConnection, true);

			objPrepStmt = SqlQueryLoader.prepareStatement(jdbcConnection,
					"com.brivonix.systemmanger.dao.systemenvironmentdao.deletesystblcolmetadatabystcmids");
			objPrepStmt.setInt(1, 0);
			objPrepStmt.setString(2, userDetails.getUserId());
			objPrepStmt.setTimestamp(3, CommonDao.getDateTime());
			objPrepStmt.setString(4, joinedIds);
			if (deleteIds.length > 0) {
				int rowsAffected = objPrepStmt.executeUpdate();
				if (rowsAffected > 0) {
					flag = true;
				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during deleteSelectedTables", e);
			throw new DaoException("Exception Occured during deleteSelectedTables");
		} finally {
			com.brivonix.util.ADSConnectionPool.release(null, objPrepStmt, jdbcConnection);
		}
		return flag;
	}


	public static Map<Integer, String> getTableNames(List<String> tableIds) {

		Connection jdbcConnection = null;
		ResultSet objRS = null;
		PreparedStatement objStatement = null;
		Map<Integer,String> tableMap = new HashMap();
		try {

			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();

			objStatement = SqlQueryLoader.prepareStatement(jdbcConnection,
					"com.brivonix.systemmanger.dao.systemenvironmentdao.gettablenames");

			objStatement.setString(1,String.join(",",tableIds));
			objRS = objStatement.executeQuery();
			while (objRS.next()) {
				tableMap.put(objRS.getInt("STM_ID"),objRS.getString("TABLE_NAME"));
			}

		} catch (SQLException e) {
			tableMap = new HashMap<>();
			logger.error("Exception Occured during getTableNames", e);
		} finally {
			com.brivonix.util.ADSConnectionPool.release(objRS, objStatement, jdbcConnection);
		}
		return tableMap;

	}

	public static List<CodeVo> loadColumnValidValues(String objectType, String objectId) {

		Connection jdbcConnection = null;
		ResultSet objRS = null;
		PreparedStatement objStatement = null;
		List<CodeVo> list = new ArrayList<>();
		String strObjTypeId = "";
		try {
			if("SM_TABLE".equalsIgnoreCase(objectType)){
				strObjTypeId=AMMObjectTypes.SM_TABLE_ID;
			}else if("SM_COLUMN".equalsIgnoreCase(objectType)){
				strObjTypeId=AMMObjectTypes.SM_COLUMN_ID;
			}

			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();

			objStatement = SqlQueryLoader.prepareStatement(jdbcConnection,
					"com.brivonix.systemmanger.dao.systemenvironmentdao.sltvalidvaluesforcolumn");

			objStatement.setString(1,strObjTypeId);
			objStatement.setString(2,objectId);
			objStatement.setFetchSize(1000);
			objRS = objStatement.executeQuery();
			while (objRS.next()) {
				CodeVo columnValidValueObj = new CodeVo();
				columnValidValueObj.setCodeId(objRS.getString("CODE_ID"));
				columnValidValueObj.setCodesetId(objRS.getString("CODESET_ID"));
				columnValidValueObj.setCategoryId(objRS.getString("CATEGORY_ID"));
				columnValidValueObj.setCodeName(objRS.getString("CODE_NAME"));
				columnValidValueObj.setCodeValue(objRS.getString("CODE_STND_VALUE"));
				columnValidValueObj.setDescription(objRS.getString("CODE_DESC"));
				columnValidValueObj.setCodesetName(objRS.getString("CODESET_NAME"));
				columnValidValueObj.setCodesetVersion(objRS.getString("CODESET_VERSION"));
				columnValidValueObj.setCategoryName(objRS.getString("CATEGORY_NAME").replace("`", "/"));
				columnValidValueObj.setCodesetRetired("Retire".equalsIgnoreCase(objRS.getString("CODESET_STATUS")));
				columnValidValueObj.setCodesetPublished("Y".equalsIgnoreCase(objRS.getString("CODESET_PUBLISH_FLAG")));
				columnValidValueObj.setCodesetStatus(objRS.getString("CODESET_STATUS"));
				columnValidValueObj.setSystemName(objRS.getString("SYSTEMINFO"));
				columnValidValueObj.setCreatedBy(objRS.getString("CREATED_BY"));
				columnValidValueObj.setCreatedDate(DateFormatUtil.getFormattedDate(objRS.getString("CREATED_DATE_TIME")));
				columnValidValueObj.setLastModifiedBy(objRS.getString("LAST_MODIFIED_BY"));
				columnValidValueObj.setLastModifiedDate(DateFormatUtil.getFormattedDate(objRS.getString("LAST_MODIFIED_DATE_TIME")));
				columnValidValueObj.setStartDate(objRS.getTimestamp("START_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(objRS.getTimestamp("START_DATE")));
				columnValidValueObj.setEndDate(objRS.getTimestamp("END_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(objRS.getTimestamp("END_DATE")));
				columnValidValueObj.setUserDefinedField1(objRS.getString("USER_DEFINED_FIELD1"));
				columnValidValueObj.setUserDefinedField2(objRS.getString("USER_DEFINED_FIELD2"));
				columnValidValueObj.setUserDefinedField3(objRS.getString("USER_DEFINED_FIELD3"));
				columnValidValueObj.setUserDefinedField4(objRS.getString("USER_DEFINED_FIELD4"));
				columnValidValueObj.setUserDefinedField5(objRS.getString("USER_DEFINED_FIELD5"));
				columnValidValueObj.setUserDefinedField6(objRS.getString("USER_DEFINED_FIELD6"));
				columnValidValueObj.setUserDefinedField7(objRS.getString("USER_DEFINED_FIELD7"));
				columnValidValueObj.setUserDefinedField8(objRS.getString("USER_DEFINED_FIELD8"));
				columnValidValueObj.setUserDefinedField9(objRS.getString("USER_DEFINED_FIELD9"));
				columnValidValueObj.setUserDefinedField10(objRS.getString("USER_DEFINED_FIELD10"));

				list.add(columnValidValueObj);

			}

		} catch (SQLException e) {
			logger.error("Exception Occured during loadColumnValidValues method"+e.getMessage(), e);
		} finally {
			com.brivonix.util.ADSConnectionPool.release(objRS, objStatement, jdbcConnection);
		}
		return list;
	}

	public static Map<Integer, List<CodeVo>> loadValidValuesByEnvId(String strCVSystem_env_Id) {
		Connection jdbcConnection = null;
		ResultSet objRS = null;
		PreparedStatement objStatement = null;
		Map<Integer,List<CodeVo>> list = new HashMap<>();
		try {

			jdbcConnection = com.brivonix.util.ADSConnectionPool.getConnection();

			objStatement = SqlQueryLoader.prepareStatement(jdbcConnection,
					"com.brivonix.systemmanger.dao.systemenvironmentdao.sltvalidvaluesforcolumnbyenvId");

			objStatement.setString(1,AMMObjectTypes.SM_COLUMN_ID);
			objStatement.setString(2,strCVSystem_env_Id);
			objStatement.setFetchSize(1000);
			objRS = objStatement.executeQuery();
			while (objRS.next()) {
				CodeVo columnValidValueObj = new CodeVo();
				columnValidValueObj.setCodeId(objRS.getString("CODE_ID"));
				columnValidValueObj.setCodesetId(objRS.getString("CODESET_ID"));
				columnValidValueObj.setCodeName(objRS.getString("CODE_NAME"));
				columnValidValueObj.setCodeValue(objRS.getString("CODE_STND_VALUE"));
				columnValidValueObj.setDescription(objRS.getString("CODE_DESC"));
				columnValidValueObj.setCodesetName(objRS.getString("CODESET_NAME"));
				columnValidValueObj.setCodesetVersion(objRS.getString("CODESET_VERSION"));
				columnValidValueObj.setCategoryName(objRS.getString("CATEGORY_NAME"));
				columnValidValueObj.setCodesetRetired("Retire".equalsIgnoreCase(objRS.getString("CODESET_STATUS")));
				columnValidValueObj.setCodesetPublished("Y".equalsIgnoreCase(objRS.getString("CODESET_PUBLISH_FLAG")));
				columnValidValueObj.setCodesetStatus(objRS.getString("CODESET_STATUS"));
				columnValidValueObj.setSystemName(objRS.getString("SYSTEMINFO"));
				columnValidValueObj.setCreatedBy(objRS.getString("CREATED_BY"));
				columnValidValueObj.setCreatedDate(DateFormatUtil.getFormattedDate(objRS.getString("CREATED_DATE_TIME")));
				columnValidValueObj.setLastModifiedBy(objRS.getString("LAST_MODIFIED_BY"));
				columnValidValueObj.setLastModifiedDate(DateFormatUtil.getFormattedDate(objRS.getString("LAST_MODIFIED_DATE_TIME")));
				columnValidValueObj.setStartDate(objRS.getTimestamp("START_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(objRS.getTimestamp("START_DATE")));
				columnValidValueObj.setEndDate(objRS.getTimestamp("END_DATE") == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(objRS.getTimestamp("END_DATE")));
				columnValidValueObj.setUserDefinedField1(objRS.getString("USER_DEFINED_FIELD1"));
				columnValidValueObj.setUserDefinedField2(objRS.getString("USER_DEFINED_FIELD2"));
				columnValidValueObj.setUserDefinedField3(objRS.getString("USER_DEFINED_FIELD3"));
				columnValidValueObj.setUserDefinedField4(objRS.getString("USER_DEFINED_FIELD4"));
				columnValidValueObj.setUserDefinedField5(objRS.getString("USER_DEFINED_FIELD5"));
				columnValidValueObj.setUserDefinedField6(objRS.getString("USER_DEFINED_FIELD6"));
				columnValidValueObj.setUserDefinedField7(objRS.getString("USER_DEFINED_FIELD7"));
				columnValidValueObj.setUserDefinedField8(objRS.getString("USER_DEFINED_FIELD8"));
				columnValidValueObj.setUserDefinedField9(objRS.getString("USER_DEFINED_FIELD9"));
				columnValidValueObj.setUserDefinedField10(objRS.getString("USER_DEFINED_FIELD10"));
				if (list.get(objRS.getInt("OBJECT_ID")) == null) {
					List<CodeVo> valuesList = new ArrayList<>();
					valuesList.add(columnValidValueObj);
					list.put(objRS.getInt("OBJECT_ID"), valuesList);
				} else {
					list.get(objRS.getInt("OBJECT_ID")).add(columnValidValueObj);
				}

			}

		} catch (SQLException e) {
			logger.error("Exception Occured during loadValidValuesByEnvId method"+e.getMessage(), e);
		} finally {
			com.brivonix.util.ADSConnectionPool.release(objRS, objStatement, jdbcConnection);
		}
		return list;

	}

}
