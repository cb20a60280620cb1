package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMTable;
import com.ads.mm.db.dao.DBTable;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	
	private CommonDao commonDao = new CommonDao();
	
	private UserDetails userDetails;
	
	private boolean initialized = false;
	
	private static String[] chartColors = { "#03A0CE", "#DBD9D6", "#00A9A2", "#E9636E", "#F79548", "#F6C65B", "#92d050" };
	
	/**
	 * 
	 * @param tableId
	 * @return {@link SMTable}
	 */
	public static SMTable getTableByTableId(final long tableId) {

		Connection con = null;
		PreparedStatement preparedstatement = null;
		ResultSet results = null;
		SMTable objSMTable = null;

		try {
			con = ADSConnectionPool.getConnection();
			// The same table id is bound to three of the four placeholders, with the table object
			// type in the third slot; the order must match the loaded query.
			preparedstatement = SqlQueryLoader.prepareStatement(con, "com.quarazo.systemmanager.dao.getablebytableid");
			preparedstatement.setLong(1, tableId);
			preparedstatement.setLong(2, tableId);
			preparedstatement.setString(3, AMMObjectTypes.SM_TABLE_ID);
			preparedstatement.setLong(4, tableId);
			results = preparedstatement.executeQuery();
			if (results.next()) {
				objSMTable = new SMTable();
				objSMTable.setSystemId(results.getInt("system_id"));
				objSMTable.setTableName(results.getString("TABLE_NAME"));
				objSMTable.setSystemEnvironmentName(results.getString("SYSTEM_ENV_NAME"));
				objSMTable.setTableDefinition(results.getString("TABLE_DEF"));
				objSMTable.setAuditHistory(new AuditHistory(results.getString("CREATED_BY"),
						results.getTimestamp("CREATED_DATETIME"), results.getString("LAST_MODIFIED_BY"),
						results.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				objSMTable.setTotalRowsCount(results.getInt("NUMBER_ROWS"));
				// valueOf throws IllegalArgumentException for a TYPE value not in SMTableType, and
				// NullPointerException for a null one; neither is caught by the SQLException
				// handler.
				objSMTable.setTableType(SMTable.SMTableType.valueOf(results.getString("TYPE")));
				objSMTable.setLogicalTableName(results.getString("LOGICAL_TABLE_NAME"));
				objSMTable.setDeclarationPath(results.getString("DECLARATION_PATH"));
				objSMTable.setValid(ApplicationUtil.parseBoolean(results.getString("VALID")));
				objSMTable.setActualTableName(results.getString("ACTUAL_TABLE_NAME"));
				objSMTable.setTableReferenceId(results.getString("TABLE_REF_ID"));
				// The ten user-defined fields are normalised to the empty string so callers never
				// receive null for them.
				objSMTable
						.setUserDefined1(results.getString("USER_DEFINED1") == null ? "" : results.getString("USER_DEFINED1"));
				objSMTable
						.setUserDefined2(results.getString("USER_DEFINED2") == null ? "" : results.getString("USER_DEFINED2"));
				objSMTable
						.setUserDefined3(results.getString("USER_DEFINED3") == null ? "" : results.getString("USER_DEFINED3"));
				objSMTable
						.setUserDefined4(results.getString("USER_DEFINED4") == null ? "" : results.getString("USER_DEFINED4"));
				objSMTable
						.setUserDefined5(results.getString("USER_DEFINED5") == null ? "" : results.getString("USER_DEFINED5"));
				objSMTable
						.setUserDefined6(results.getString("USER_DEFINED6") == null ? "" : results.getString("USER_DEFINED6"));
				objSMTable
						.setUserDefined7(results.getString("USER_DEFINED7") == null ? "" : results.getString("USER_DEFINED7"));
				objSMTable
						.setUserDefined8(results.getString("USER_DEFINED8") == null ? "" : results.getString("USER_DEFINED8"));
				objSMTable
						.setUserDefined9(results.getString("USER_DEFINED9") == null ? "" : results.getString("USER_DEFINED9"));
				objSMTable.setUserDefined10(
						results.getString("USER_DEFINED10") == null ? "" : results.getString("USER_DEFINED10"));
				objSMTable.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(results.getString("USED_IN_GAP_ANALYSIS")));
				objSMTable.setTableComments(results.getString("TABLE_COMMENTS"));
				objSMTable.setFileType(results.getString("FILE_TYPE"));
				objSMTable.setTableClass(results.getString("TABLE_CLASS"));
				objSMTable.setTableAlias(results.getString("TABLE_ALIAS"));
				objSMTable.setStatus(results.getString("STATUS"));
				objSMTable.setTableId(results.getInt("STM_ID"));
				objSMTable.setSTMId(results.getInt("STM_ID"));
				objSMTable.setEnvironmentId(results.getInt("SCE_ID"));
				objSMTable.setRootTable(ApplicationUtil.parseBoolean(results.getString("ROOT_TABLE")));
				objSMTable.setWorkflowStatus(results.getString("STATUS_TITLE"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getTableByTableId ", e);
		} finally {
			ADSConnectionPool.release(results, preparedstatement, con);
		}
		// Returns null when no row matches the id or when a database error occurs.
		return objSMTable;
	}
	
	/**
	 * System Environment Object Tree Grid
	 * 
	 * @param filterData
	 */
	public final JSONObject getMetadataSearchResultsGrid(JSONObject filterData) {
		ResultSet rs = null;
		Connection con = null;

		int start = 0;
		int increment = 0;
		PreparedStatement statement = null;
		JSONObject gridObj = new JSONObject();
		JSONArray gridArray = new JSONArray();
		try {
			// Grid rows are 1-based: posStart 0 with pageSize 50 binds start 1 and end 50, so the
			// query's upper bound is inclusive and absolute, not a row count.
			start = ApplicationUtil.parseInt(filterData.get("posStart")) + 1;
			increment = ApplicationUtil.parseInt(filterData.get("posStart"))
					+ ApplicationUtil.parseInt(filterData.get("pageSize"));
			String query = "com.brivonix.systemmanager.dao.systemenvironmentdao.gettablecolumnsbysearchresults";
			int i = 0;
			StringBuilder clause = new StringBuilder();
			StringBuilder columnClause = new StringBuilder();
			con = ADSConnectionPool.getConnection();
			query = SqlQueryLoader.getQuery(query);
			clause.append(" and sce.sce_id = ? ");
			if (filterData.getString("columnName") != null && !"".equals(filterData.getString("columnName"))) {

				clause.append(
						" and STM.STM_ID IN ( SELECT distinct VSTCM.STM_ID FROM VALID_SYS_TBL_COL_METADATA VSTCM  WHERE VSTCM.sce_id = ? ");
				if (!"".equalsIgnoreCase(filterData.getString("tableName"))) {
					// When initialized is true, table and column names are compared
					// case-insensitively through UPPER on both sides; otherwise the match is exact
					// and case-sensitive.
					clause = initialized ? clause.append(" AND UPPER(VSTCM.TABLE_NAME) = UPPER(?)")
							: clause.append(" AND VSTCM.TABLE_NAME = ? ");
				}
				// This closes the IN subquery opened above, so the parenthesis must stay with
				// whichever variant is appended.
				clause = initialized ? clause.append(" AND UPPER(VSTCM.COLUMN_NAME) LIKE UPPER(?) )")
						: clause.append(" AND VSTCM.COLUMN_NAME LIKE ? )");
				columnClause = initialized ? columnClause.append(" and UPPER(column_name) like UPPER(?) ")
						: columnClause.append(" and column_name like ? ");

			} else if (!filterData.getString("tableName").equalsIgnoreCase("")) {
				clause = initialized ? clause.append(" and UPPER(Table_name) = UPPER(?)")
						: clause.append(" and TABLE_NAME = ? ");
			}
			// replaceAll treats the placeholder as a regex and the replacement as a pattern, so a
			// '$' or '\' in the built clause would be read as a group reference; the clauses here
			// contain neither.
			query = query.replaceAll("%DYNAMICWHERECONDITION%", clause.toString());
			query = query.replaceAll("%COLUMNCONDITION%", columnClause.toString());

			// Parameter order must follow the placeholders in the query text: the 'ETL' value,
			// then the environment id from the clause, then the optional subquery and column
			// binds, then the component type and the two row bounds.
			statement = con.prepareStatement(query);
			statement.setString(++i, "ETL");
			statement.setString(++i, filterData.getString("envId"));
			// These binds mirror the clause-building branches above one for one; adding a
			// condition in one place without the other shifts every later index.
			if (filterData.getString("columnName") != null && !"".equalsIgnoreCase(filterData.getString("columnName"))) {
				statement.setString(++i, filterData.getString("envId"));
				if (!"".equalsIgnoreCase(filterData.getString("tableName"))) {
					statement.setString(++i, filterData.getString("tableName"));
				}
				// The column filter is bound twice, once for the subquery in the dynamic where
				// clause and once for the column condition, both as a contains match.
				statement.setString(++i, "%" + filterData.getString("columnName") + "%");
				statement.setString(++i, "%" + filterData.getString("columnName") + "%");
			} else if (!filterData.getString("tableName").equalsIgnoreCase("")) {
				statement.setString(++i, filterData.getString("tableName"));
			}
			statement.setString(++i, DBTable.TableType.COMPONENT.name());
			statement.setInt(++i, start);
			statement.setInt(++i, increment);
			rs = statement.executeQuery();
			// Row ids in the grid start at start + 1, so with posStart 0 the first row gets id 2
			// while pos reports 1.
			long posStart = start + 1;
			long totalCount = 0;
			Boolean isRootTable = true;
			while (rs.next()) {
				// Only rows whose isRootTable value is "0" are emitted; any other value skips the
				// row but still consumes a slot from the requested page.
				isRootTable = rs.getString("isRootTable").equalsIgnoreCase("0") ? true : false;
				if (isRootTable) {
					// TOTAL_COUNT is read from each kept row and the last one wins, so it should
					// be the same on every row; with no kept rows the total is 0.
					totalCount = rs.getLong("TOTAL_COUNT");
					JSONObject dataObj = new JSONObject();
					String systemId = rs.getString("SYSTEM_ID");
					String systemName = rs.getString("SYSTEM_NAME");
					String sysEnvName = rs.getString("system_env_name");
					String tableName = rs.getString("tablename");
					String tableId = rs.getString("STM_ID");
					String objectType = rs.getString("TYPE");
					dataObj.put("sNo", rs.getString("row_num"));
					dataObj.put("objectType", objectType);
					dataObj.put("systemId", systemId);
					dataObj.put("refId", rs.getString("TABLE_REF_ID"));
					dataObj.put("tableDef", rs.getString("TABLE_DEF"));
					dataObj.put("tableComments", rs.getString("TABLE_COMMENTS"));
					dataObj.put("logicalTableName", rs.getString("LOGICAL_TABLE_NAME"));
					dataObj.put("columnDef", rs.getString("COL_DEF"));
					dataObj.put("columnComments", rs.getString("COLUMN_COMMENTS"));
					dataObj.put("logicalColumnName", rs.getString("LOGICAL_COLUMN_NAME"));
					dataObj.put("declaretion_path", rs.getString("DECLARATION_PATH"));
					dataObj.put("table_type", rs.getString("TABLE_TYPE"));
					dataObj.put("tableId", tableId);
					dataObj.put("systemName", systemName);
					dataObj.put("envName", sysEnvName);
					dataObj.put("tableName", tableName);
					dataObj.put("columnName", rs.getString("columnname"));
					dataObj.put("xpath", rs.getString("xpath"));
					// nodeId joins system id, system name, environment name and the row's nodeId
					// with ':' so it is unique across systems and environments.
					dataObj.put("nodeId", systemId + ":" + systemName + ":" + sysEnvName + ":" + rs.getString("nodeId"));
					dataObj.put("dbType", rs.getString("database_type"));
					dataObj.put("stcmId", rs.getString("stcm_id"));
					JSONObject dataWrapper = new JSONObject();
					dataWrapper.put("id", posStart);
					dataWrapper.put("data", dataObj);
					gridArray.put(dataWrapper);
					posStart++;
				}
			}
			gridObj.put("rows", gridArray);
			gridObj.put("total_count", totalCount);
			gridObj.put("pos", start);
		} catch (SQLException sqlExp) {
			logger.error("Exception Occurred during Method getMetadataSearchResultsGrid ", sqlExp);
		} finally {
			ADSConnectionPool.release(rs, statement, con);
		}
		return gridObj;
	}
	
	/**
	 * Get Data Environment Database Password
	 */
	public static String getEnvDBPassword(String sysEnvId, String envDBName) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Returns the empty string when no row is found, when the stored password is null, or when
		// lookup or decryption fails.
		String envDBPassword = "";
		try {
			con = ADSConnectionPool.getConnection();
			CryptoLibrary cl = new CryptoLibrary();
			pstmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.systemmanager.dao.systemdetailsdao.selectusernamepassword");
			pstmt.setString(1, envDBName);
			// Integer.parseInt throws on a non-numeric id; the broad catch turns that into an
			// empty password.
			pstmt.setInt(2, Integer.parseInt(sysEnvId));
			rs = pstmt.executeQuery();
			if (rs.next()) {
				envDBPassword = Objects.nonNull(rs.getString("PASSWORD")) ? cl.decrypt(rs.getString("PASSWORD")) : "";
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getEnvDBBPassword", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return envDBPassword;
	}
	
	/**
	 * Save Environment Password
	 * 
	 * @param map
	 */
	public static RequestStatus saveEnvPassword(Map<String, String> map) {
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			CryptoLibrary cl = new CryptoLibrary();
			// A null or whitespace-only password is stored as the encryption of the empty string
			// rather than left unchanged.
			String envDBPassword = (!Objects.isNull(map.get("password")) && !(map.get("password")).trim().isEmpty())
					? map.get("password")
					: "";
			pstmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.systemmanager.dao.systemdetailsdao.updatesysenvpassword");
			pstmt.setString(1, cl.encrypt(envDBPassword));
			pstmt.setString(2, map.get("sceId"));
			int updateCount = pstmt.executeUpdate();
			// Success is reported only when at least one row was updated; an unknown sceId leaves
			// the status unsuccessful.
			if (updateCount > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in saveEnvPassword method", e);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
		return requestStatus;

	}
	
	/**
	 * Load passive versions which are crossed deletion interval.
	 * @param projectID
	 * @param sysId
	 * @param statusId
	 * @param maxmonths
	 */
	public final List<SystemEnvironmentVO> getPassiveEnvToDelete(final String projectID, String sysId,
			final Integer statusId, final Integer maxmonths) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement preparedStatement = null;
		List<SystemEnvironmentVO> lstversions = new ArrayList<SystemEnvironmentVO>();
		SystemEnvironmentVO sysVo = null;
		try {
			con = ADSConnectionPool.getConnection();

			final Timestamp currenttimestamp = CommonDao.getDateTime();

			final Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(currenttimestamp.getTime());
			// Cutoff is now minus maxmonths months: with maxmonths 3, a run at 31 May gives 28 or
			// 29 Feb, since Calendar clamps to the month's last day. A null maxmonths throws on
			// unboxing.
			calendar.add(Calendar.MONTH, -maxmonths);

			final Timestamp previousTimeStamp = new Timestamp(calendar.getTime().getTime());

			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.getPassiveEnvToDelete");

			preparedStatement.setString(1, sysId);
			preparedStatement.setString(2, projectID);
			preparedStatement.setInt(3, statusId);
			// The cutoff is bound as Timestamp.toString text, in yyyy-mm-dd hh:mm:ss.fffffffff
			// form, so the query must compare it as a string or convert it.
			preparedStatement.setString(4, previousTimeStamp.toString());

			rs = preparedStatement.executeQuery();
			while (rs.next()) {
				sysVo = new SystemEnvironmentVO();
				sysVo.setSceid(rs.getString("SCE_ID"));
				sysVo.setVersion(rs.getString("VERSION"));
				sysVo.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				lstversions.add(sysVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getPassiveEnvToDelete ");
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, con);
		}
		return lstversions;
	}
	
	/**
	 * Load Map, Subject, Project Names using MAP_ID.
	 */
	public static Map<Integer, String[]> getAllMapProjectSubjectNames() {
		ResultSet rs = null;
		PreparedStatement ps = null;
		Connection con = null;
		Map<Integer, String[]> mapProjSubName = new HashMap<>();

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.getallmapprojectsubjectnamebymapseqid");
			rs = ps.executeQuery();
			while (rs.next()) {
				// Keyed by MAP_ID; a duplicate id keeps the last row read. Each array holds map,
				// subject and project names in that order, null replaced by "".
				mapProjSubName.put(rs.getInt("MAP_ID"),
						new String[] {
								rs.getString("MAP_NAME") == null ? "" : rs.getString("MAP_NAME"),
								rs.getString("SUBJECT_NAME") == null ? "" : rs.getString("SUBJECT_NAME"),
							    rs.getString("PROJ_NAME") == null ? "" : rs.getString("PROJ_NAME")
				});
			}
		}  catch (Exception e) {
			logger.error("Exception Occured during Method getAllMapProjectSubjectNameByMapSeqIdForAllLevels ");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		return mapProjSubName;
	}
	
	public final JSONObject getDQScoreDetailsWithActualTableName(String sysName,String objEnvironmentName,String objName,String actualTableName,String columnName,String objType) {
		try {
			// When the actual table name equals the object name with '/' turned into '.', the
			// actual name is used for the lookup instead.
			if(("TABLE".equals(objType) || "COLUMN".equals(objType)) && actualTableName.equalsIgnoreCase(objName.replace('/', '.'))) {
				objName = actualTableName;
			}
		} catch (Exception e) {
			logger.error("Exception Occured In Method SystemEnvironmentDao:getDQScoreDetailsByObjectNameWithActualTabelName");
		}
		return getDqScoreDetailsByObjectName(sysName, objEnvironmentName, objName, columnName, objType);
	}
	
	public static JSONObject getDqScoreDetailsByObjectName(String sysName,String objEnvironmentName,String objName,String columnName,String objType){
		ResultSet resultSet = null;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		JSONObject objectDetailsJSON = new JSONObject();
		
	     try {
	    	 connection = ADSConnectionPool.getConnection();
			 int objTypeId ;
			 
			 // Object types other than COLUMN, TABLE and ENVIRONMENT, null included, fall through
			 // to the system lookup.
			 if("COLUMN".equals(objType)) {
				 objTypeId = Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID);
				 preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getsdidqscoreandimpactscorebycolumnname");
				 preparedStatement.setString(1, columnName);
				 // Object names are stored with a leading '/', so the prefix is added before
				 // matching.
				 preparedStatement.setString(2, "/"+objName);
				 preparedStatement.setString(3, objEnvironmentName);
				 preparedStatement.setString(4, sysName);
				 preparedStatement.setString(5, "Active");
			 }else if("TABLE".equals(objType)) {
				 objTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
				 preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getsdidqscoreandimpactscorebytablename");
				 preparedStatement.setString(1, "/"+objName);
				 preparedStatement.setString(2, objEnvironmentName);
				 preparedStatement.setString(3, sysName);
				 preparedStatement.setString(4, "Active");
			 }else if("ENVIRONMENT".equals(objType)) {
				 objTypeId = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
				 preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getsdidqscoreandimpactscorebyenvname");
				 preparedStatement.setString(1, objEnvironmentName);
				 preparedStatement.setString(2, sysName);
				 preparedStatement.setString(3, "Active");
			 }else {
				 objTypeId = Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID);
				 preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getsdibysystemname");
				 preparedStatement.setString(1, sysName);
			 }
			 
			resultSet = preparedStatement.executeQuery();
			int id = -1;
			float dqScore = 0.0f;
			float impactScore = 0.0f;
			List<SDIAssociation> sdiList = null;
			String declarationPath = "";
			JSONArray sdiArray = new JSONArray();
			String sdiDescription = "";
			if(resultSet.next()) {
				id = Integer.parseInt(resultSet.getString("ID"));
				// System rows carry no DQ or impact score, so those stay 0.
				if(!"SYSTEM".equals(objType)) {
					dqScore = resultSet.getFloat("DQSCORE");
					impactScore = resultSet.getFloat("IMPACT_SCORE");
				}
				if("TABLE".equals(objType) || "COLUMN".equals(objType)) {
					declarationPath = resultSet.getString("DECLARATION_PATH");
				}
				new SdiAssociationDao();
				sdiList = SdiAssociationDao.getSdiAssociations(id, objTypeId, connection, true);		
				for (SDIAssociation sdi : sdiList) {
					JSONObject sdiJason = new JSONObject();
					sdiJason.put("sdiname", sdi.getSdiClassName());
					sdiArray.put(sdiJason);
				}
				// The description is taken from the first association only.
				if(!sdiList.isEmpty()) {
					sdiDescription = sdiList.get(0).getSdiDescription();
				}
			}
			// With no match, id stays -1, scores 0 and strings empty, but the type id is still
			// returned.
			objectDetailsJSON.put("objectTypeid", objTypeId);
			objectDetailsJSON.put("objectid", id);
			objectDetailsJSON.put("dqscore", dqScore);
			objectDetailsJSON.put("impact_score", impactScore);
			objectDetailsJSON.put("declaration_path", declarationPath);
			objectDetailsJSON.put("sdi", sdiArray);
			objectDetailsJSON.put("sdidescription", sdiDescription);
		} catch (Exception e) {
			logger.error("Exception Occured In Method SystemEnvironmentDao:getDQScoreDetailsByObjectName");
		} finally {
			ADSConnectionPool.release(resultSet ,preparedStatement);
			ADSConnectionPool.release(connection);
		}
		return objectDetailsJSON;
		
	}
}
