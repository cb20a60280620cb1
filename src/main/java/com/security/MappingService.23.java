package com.security;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Data access for mappings, subjects and subject ordering. Each method borrows a pooled connection
 * and releases it in its finally block, except where the caller lends a connection for reuse.
 */
public class MappingService {
	
	private static final Logger logger = LogManager.getLogger(MappingService.class);
    /**
     * Captured once, when the instance is created. updateMapAuditDetails stamps this time, not the
     * time of each call, so a long-lived instance keeps writing the same timestamp.
     */
    private Timestamp dateTime  = CommonDao.getDateTime();

	private boolean initialized = false;

	@SneakyThrows
	public static MappingVo getMapDetails(String mapId) {
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement statement = null;
		// If no row matches, this empty MappingVo is returned with every field null. Only the
		// first matching row is read.
		MappingVo mapDetailsVO = new MappingVo();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.mappingdao.selectmapdetails");
			statement.setString(1, mapId);
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				mapDetailsVO = new MappingVo();
				mapDetailsVO.setMapId(resultSet.getString("map_id"));
				mapDetailsVO.setMappingName(resultSet.getString("map_name"));
				mapDetailsVO.setProjId(resultSet.getString("PROJ_ID"));
				mapDetailsVO.setProjName(resultSet.getString("PROJ_NAME"));
				mapDetailsVO.setSubHeirName(resultSet.getString("SUBJECT_NAME"));
				mapDetailsVO.setMappingVersion(resultSet.getString("map_spec_version"));
				mapDetailsVO.setCreatedBy(resultSet.getString("created_by"));
				mapDetailsVO.setCreateDateTime(DateFormatUtil
						.getFormattedDate(resultSet.getString("created_date_time")));
				mapDetailsVO.setLastUpdatedBy(resultSet.getString("last_modified_by"));
				mapDetailsVO.setLastUpdateDateTime(DateFormatUtil
						.getFormattedDate(resultSet.getString("last_modified_date_time")));
				mapDetailsVO.setMappingDesc(resultSet.getString("MAP_DESCRIPTION"));
				mapDetailsVO.setSourceExtractQuery(resultSet.getString("SOURCE_EXTRACT_QUERY"));
				mapDetailsVO.setSourceQueryDesc(resultSet.getString("SOURCE_EXTRACT_DESCRIPTION"));
				mapDetailsVO.setTargetUpdateStrategy(resultSet.getString("TARGET_UPDATE_STRATEGY"));
				mapDetailsVO.setTargetUpdateStrategyNotes(resultSet.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
				mapDetailsVO.setTestDisposition(resultSet.getString("TEST_DISPOSITION"));
				mapDetailsVO.setTestingNotes(resultSet.getString("TESTING_NOTES"));
				mapDetailsVO.setStatus(resultSet.getString("STATUS"));
				mapDetailsVO.setVersionLabel(resultSet.getString("VERSIONLABEL"));
				mapDetailsVO.setChangedDesc(resultSet.getString("CHANGED_DESCRIPTION"));
				// getFloat returns 0 for SQL NULL, so a missing effort becomes "0.0" rather than
				// null. A stored 2.5 becomes "2.5".
				mapDetailsVO.setPlanMappingEffort(String
						.valueOf(resultSet.getFloat("PLAN_MAPPING_EFFORT")));
				mapDetailsVO.setPlanMappingUnits(
						resultSet.getString("PLAN_MAPPING_EFFORT_UNITS"));
				mapDetailsVO.setPlanETLEffort(
						String.valueOf(resultSet.getFloat("PLAN_ETL_EFFORT")));
				mapDetailsVO.setPlanETLUnits(
						resultSet.getString("PLAN_ETL_EFFORT_UNITS"));
				mapDetailsVO.setPlanNotes(resultSet.getString("PLAN_NOTES"));
				mapDetailsVO.setActualMappingEffort(String
						.valueOf(resultSet.getFloat("ACTUAL_MAPPING_EFFORT")));
				mapDetailsVO.setActualMappingUnits(
						resultSet.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
				mapDetailsVO.setActualETLEffort(
						String.valueOf(resultSet.getFloat("ACTUAL_ETL_EFFORT")));
				mapDetailsVO.setActualETLUnits(
						resultSet.getString("ACTUAL_ETL_EFFORT_UNITS"));
				mapDetailsVO.setActualNotes(resultSet.getString("ACTUAL_NOTES"));
				mapDetailsVO.setXmlJobRef(resultSet.getString("JOB_XREF"));
				mapDetailsVO.setHiddenstateName(resultSet.getString("STATENAME"));
				mapDetailsVO.setHiddenSubStateName(resultSet.getString("SUBSTATENAME"));
				mapDetailsVO.setCreatedBy(resultSet.getString("CREATED_BY"));
				mapDetailsVO.setCreateDateTime(DateFormatUtil.getFormattedDate(
						resultSet.getString("CREATED_DATE_TIME")));
				mapDetailsVO.setLastUpdatedBy(resultSet.getString("LAST_MODIFIED_BY"));
				mapDetailsVO.setLastUpdateDateTime(DateFormatUtil.getFormattedDate(resultSet
						.getString("LAST_MODIFIED_DATE_TIME")));
				mapDetailsVO.setUserDefinedNotes1(resultSet.getString("USER_DEFINED1"));
				mapDetailsVO.setUserDefinedNotes2(resultSet.getString("USER_DEFINED2"));
				mapDetailsVO.setUserDefinedNotes3(resultSet.getString("USER_DEFINED3"));
				mapDetailsVO.setUserDefinedNotes4(resultSet.getString("USER_DEFINED4"));
				mapDetailsVO.setUserDefinedNotes5(resultSet.getString("USER_DEFINED5"));
				mapDetailsVO.setUserDefinedField1(resultSet.getString("USER_DEFINED_FIELD1"));
				mapDetailsVO.setUserDefinedField2(resultSet.getString("USER_DEFINED_FIELD2"));
				mapDetailsVO.setUserDefinedField3(resultSet.getString("USER_DEFINED_FIELD3"));
				mapDetailsVO.setUserDefinedField4(resultSet.getString("USER_DEFINED_FIELD4"));
				mapDetailsVO.setUserDefinedField5(resultSet.getString("USER_DEFINED_FIELD5"));
				mapDetailsVO.setUserDefinedField6(resultSet.getString("USER_DEFINED_FIELD6"));
				mapDetailsVO.setUserDefinedField7(resultSet.getString("USER_DEFINED_FIELD7"));
				mapDetailsVO.setUserDefinedField8(resultSet.getString("USER_DEFINED_FIELD8"));
				mapDetailsVO.setUserDefinedField9(resultSet.getString("USER_DEFINED_FIELD9"));
				mapDetailsVO.setUserDefinedField10(resultSet.getString("USER_DEFINED_FIELD10"));
				mapDetailsVO.setUserDefinedField11(resultSet.getString("USER_DEFINED_FIELD11"));
				mapDetailsVO.setUserDefinedField12(resultSet.getString("USER_DEFINED_FIELD12"));
				mapDetailsVO.setUserDefinedField13(resultSet.getString("USER_DEFINED_FIELD13"));
				mapDetailsVO.setUserDefinedField14(resultSet.getString("USER_DEFINED_FIELD14"));
				mapDetailsVO.setUserDefinedField15(resultSet.getString("USER_DEFINED_FIELD15"));
				mapDetailsVO.setUserDefinedField16(resultSet.getString("USER_DEFINED_FIELD16"));
				mapDetailsVO.setUserDefinedField17(resultSet.getString("USER_DEFINED_FIELD17"));
				mapDetailsVO.setUserDefinedField18(resultSet.getString("USER_DEFINED_FIELD18"));
				mapDetailsVO.setUserDefinedField19(resultSet.getString("USER_DEFINED_FIELD19"));
				mapDetailsVO.setUserDefinedField20(resultSet.getString("USER_DEFINED_FIELD20"));
				mapDetailsVO.setUserDefinedField21(resultSet.getString("USER_DEFINED_FIELD21"));
				mapDetailsVO.setUserDefinedField22(resultSet.getString("USER_DEFINED_FIELD22"));
				mapDetailsVO.setUserDefinedField23(resultSet.getString("USER_DEFINED_FIELD23"));
				mapDetailsVO.setUserDefinedField24(resultSet.getString("USER_DEFINED_FIELD24"));
				mapDetailsVO.setUserDefinedField25(resultSet.getString("USER_DEFINED_FIELD25"));
				
				mapDetailsVO.setUserDefinedField26(resultSet.getString("USER_DEFINED_FIELD26"));
				mapDetailsVO.setUserDefinedField27(resultSet.getString("USER_DEFINED_FIELD27"));
				mapDetailsVO.setUserDefinedField28(resultSet.getString("USER_DEFINED_FIELD28"));
				mapDetailsVO.setUserDefinedField29(resultSet.getString("USER_DEFINED_FIELD29"));
				mapDetailsVO.setUserDefinedField30(resultSet.getString("USER_DEFINED_FIELD30"));
				mapDetailsVO.setUserDefinedField31(resultSet.getString("USER_DEFINED_FIELD31"));
				mapDetailsVO.setUserDefinedField32(resultSet.getString("USER_DEFINED_FIELD32"));
				mapDetailsVO.setUserDefinedField33(resultSet.getString("USER_DEFINED_FIELD33"));
				mapDetailsVO.setUserDefinedField34(resultSet.getString("USER_DEFINED_FIELD34"));
				mapDetailsVO.setUserDefinedField35(resultSet.getString("USER_DEFINED_FIELD35"));
				mapDetailsVO.setUserDefinedField36(resultSet.getString("USER_DEFINED_FIELD36"));
				mapDetailsVO.setUserDefinedField37(resultSet.getString("USER_DEFINED_FIELD37"));
				mapDetailsVO.setUserDefinedField38(resultSet.getString("USER_DEFINED_FIELD38"));
				mapDetailsVO.setUserDefinedField39(resultSet.getString("USER_DEFINED_FIELD39"));
				mapDetailsVO.setUserDefinedField40(resultSet.getString("USER_DEFINED_FIELD40"));
			
				mapDetailsVO.setAutoUpdateSource(resultSet.getString("UPDATE_SRC_METADATA"));
				mapDetailsVO.setAutoUpdateTarget(resultSet.getString("UPDATE_TGT_METADATA"));	
				mapDetailsVO.setSubjId(resultSet.getString("SUBJECT_ID"));
				// getInt returns 0 for SQL NULL, so a missing state id becomes "0".
				mapDetailsVO.setStatusId("" + resultSet.getInt("STATE_ID"));
				mapDetailsVO.setSubStatusId("" + resultSet.getInt("SUBSTATE_ID"));
				mapDetailsVO.setSpecificationArtifacts(resultSet.getString("SPEC_ARTIFACTS_REFERENCE"));
				
			}
		} catch (SQLException e) {
			// The log line passes mapId through replaceCLRFString. The DaoException message below
			// carries the raw value.
			logger.error("Exception occured in method : retrieveMapDetails with  mapId : "+ApplicationUtil.replaceCLRFString(mapId), e);
			throw new DaoException("Exception occured in method : retrieveMapDetails with  mapId : " + mapId + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return mapDetailsVO;
	}
	
	/**
	 * Returns matching subjects, or whatever was read before an SQLException. The exception is
	 * only logged, so failure can look like an empty result.
	 */
	public static List<SubjectVo> getSubjectsByProjAndSubjIds(List<Integer> projId, List<Integer> subjIds, Connection connection, Boolean isReuseConnection) {
		ResultSet resultSet = null;
		PreparedStatement statement = null;
		List<SubjectVo> subVoList = new ArrayList<SubjectVo>();
		// The ids are joined into one string and bound as a single parameter. For example, [3, 7]
		// becomes "3,7".
		String projIdString = projId.stream().map(String::valueOf).collect(Collectors.joining(","));
		String subjIdsString = subjIds.stream().map(String::valueOf).collect(Collectors.joining(","));
		try {
			// The lent connection is used only when it is non-null and the caller asked for reuse.
			// Otherwise one is borrowed and the flag is cleared, so the finally block returns it
			// to the pool.
			if (connection != null && isReuseConnection) {
				//do nothing
			} else {
				connection = ADSConnectionPool.getConnection();
				isReuseConnection = false;
			}
			String queryToLoad = "com.ads.api.mappingmanagerutilhelper.dao.mappingdao.getSubjectsByProjIdsSubjIds";
			statement = SqlQueryLoader.prepareStatement(connection, queryToLoad);
			statement.setString(1, projIdString);
			statement.setString(2, subjIdsString);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				SubjectVo subVo = new SubjectVo();
				subVo.setSubName(resultSet.getString("SUBJECT_NAME"));
				subVo.setSubId(resultSet.getString("SUBJECT_ID"));
				subVo.setParentSubId(resultSet.getString("PARENT_SUBJECT_ID"));
				subVo.setProjId(resultSet.getString("PROJECT_ID"));
				subVoList.add(subVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getSubIdsByProjIdSubjId", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement);
			// A lent connection stays open for the caller to release. Only a connection borrowed
			// here is released.
			if (!isReuseConnection)
				ADSConnectionPool.release(connection);
		}
		return subVoList;
	}

	@SneakyThrows
	public final String getLastUpdatedDate(String projectId) {
		Connection connection = null;
		ResultSet result = null;
		PreparedStatement pStmt = null;
		// Stays "" when the project has no matching row.
		String lastUpdatedDate = "";
		try {
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.selectlastupdatedtime");
			pStmt.setString(1, projectId);
			result = pStmt.executeQuery();
			if (result.next())
				lastUpdatedDate = (CommonDao.a(result.getTimestamp("last_modified_date_time")));
		} catch (SQLException e) {
			logger.error("Exception occured in method : getLastUpdatedDate with  projectId : "+projectId, e);
			throw new DaoException("Exception occured in method : getLastUpdatedDate with  projectId : "+ projectId + e.getMessage());
		} finally {
			ADSConnectionPool.release(result, pStmt, connection);
		}
		return lastUpdatedDate;
	}	

	
	/**
	 * This method is used to update mapping audit details.
	 * @throws DaoException 
	 */
	@SneakyThrows
	public final void updateMapAuditDetails(String mappingId, String userName) {
		Connection connection = null;
		PreparedStatement pStmt = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.updatemapauditdetails");
			// Bind order is user name, audit timestamp, then map id.
			pStmt.setString(1, userName);
			pStmt.setTimestamp(2, dateTime);
			// A non-numeric mappingId throws NumberFormatException here. The catch below handles
			// only SQLException, so it propagates unwrapped.
			pStmt.setInt(3, Integer.parseInt(mappingId));
			pStmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception occured in method : updateMapAuditDetails with  createdBy : "+ApplicationUtil.replaceCLRFString(userName)+", mapId : "+ApplicationUtil.replaceCLRFString(mappingId)+"  ", e);
			throw new DaoException("Exception occured in method : updateMapAuditDetails with  createdBy : "+ userName + ", mapId : " + mappingId + "  "+ e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pStmt, connection);
		}
	}
	
	@SneakyThrows
	public static MappingVo getMapDetailsByMapName(String projectId, String subId, String mappingName, String mapFilter) {
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet result = null;
		MappingVo mappingVO;
		try {
			mappingVO = new MappingVo();
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getmapdetbymapnameprojid");
			// Both ids must parse as ints. A parse failure escapes as NumberFormatException, not
			// DaoException.
			pStmt.setInt(1, Integer.parseInt(projectId));
			pStmt.setInt(2, Integer.parseInt(subId));
			pStmt.setString(3, mappingName);
			pStmt.setString(4, mapFilter);
			result = pStmt.executeQuery();
			if (result.next()) {
				mappingVO.setMapId(result.getString("MAP_ID"));
				mappingVO.setMappingDesc(result.getString("MAP_DESCRIPTION"));
				mappingVO.setMappingVersion(result.getString("MAP_SPEC_VERSION"));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : getMapDetailsByMapName with  projId : "+ApplicationUtil.replaceCLRFString(projectId)+",subId : "
						+ApplicationUtil.replaceCLRFString(subId)+", mapName : "+ApplicationUtil.replaceCLRFString(mappingName)+"  ", e);
			throw new DaoException("Exception occured in method : getMapDetailsByMapName with  projId : "+ projectId + ",subId : " + subId+ ", mapName : "
						+ mappingName+ "  "+ e.getMessage());
		} finally {
			ADSConnectionPool.release(result, pStmt, connection);
		}
		return mappingVO;
	}
	
	
	@SneakyThrows
	public static List<Map<String, String>> getSubjectsOrderForSelNode(String projId, String subId) {
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet result = null;
		List<Map<String, String>> rowMapList = new ArrayList<Map<String,String>>();
		try {
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getsubjsorderforselnode");
			pStmt.setString(1, projId);
			pStmt.setString(2, subId);
			result = pStmt.executeQuery();
			while (result.next()) {
				// LinkedHashMap keeps the keys in insertion order for whoever serialises the row.
				Map<String, String> rowMap = new LinkedHashMap<String, String>();
				rowMap.put("SUBJECT_ID", result.getString("SUBJECT_ID"));
				rowMap.put("SUBJECT_NAME", result.getString("SUBJECT_NAME"));
				// SUBJECT_PREV_ORDER and SUBJECT_CUSTOM_ORDER are filled from the same column, so
				// they are equal on return. A missing order reads as "0".
				rowMap.put("SUBJECT_PREV_ORDER", ""+result.getInt("SUBJECT_CUSTOM_ORDER"));
				rowMap.put("SUBJECT_CUSTOM_ORDER", ""+result.getInt("SUBJECT_CUSTOM_ORDER"));
				rowMap.put("CREATED_BY", result.getString("CREATED_BY"));
				rowMap.put("CREATED_DATE_TIME", DateFormatUtil.getFormattedDate(result.getString("CREATED_DATE_TIME")));
				rowMap.put("LAST_MODIFIED_BY", result.getString("LAST_MODIFIED_BY"));
				rowMap.put("LAST_MODIFIED_DATE_TIME", DateFormatUtil.getFormattedDate(result.getString("LAST_MODIFIED_DATE_TIME")));
				rowMapList.add(rowMap);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : getSubjsOrderforSelNode with  projId : "+ApplicationUtil.replaceCLRFString(projId)+"  subId: "+ApplicationUtil.replaceCLRFString(subId), e);
			throw new DaoException("Exception occured in method : getSubjsOrderforSelNode with  projId : "+projId+ "  subId: " +subId + e.getMessage());
		} finally {
			ADSConnectionPool.release(result, pStmt, connection);
		}
		return rowMapList;
	}
	

	@SneakyThrows
	public static String reorderSubjects(List<Map<String,String>> rowOrderMapList, String loginUser) {
		Connection connection = null;
		PreparedStatement pStmt = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.dosubjectreordering");
			// Every entry of every map becomes one batched statement, with the value bound first
			// and the key second. A map may hold several entries.
			for(Map<String,String> rowOrderMap : rowOrderMapList) {
				for(Map.Entry<String,String> rowOrder : rowOrderMap.entrySet()) {
					pStmt.setString(1, rowOrder.getValue());
					pStmt.setString(2, rowOrder.getKey());
					pStmt.addBatch();
				}
			}
			int[] len = pStmt.executeBatch();
			
			// The result compares the number of maps with the number of batched statements. Three
			// maps with one entry each give 3 == 3 and return "true". Two maps with two entries
			// each give 4 statements against 2 maps and return "partial".
			if(rowOrderMapList.size() == len.length) {
				return "true";
			}else if(rowOrderMapList.size() == len.length)
				return "false";
			else 
				return "partial";
			
		} catch (SQLException e) {
			// The whole message, including the map contents and user, is passed through escapeJava
			// before logging.
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : doSubjectReOrdering with  rowOrderMapList : "+rowOrderMapList+", loginUser : "+loginUser+"  "), e);
			throw new DaoException("Exception occured in method : doSubjectReOrdering with  rowOrderMapList  : "+rowOrderMapList+", loginUser : "+loginUser+"  "+ e.getMessage());
		}finally {
			ADSConnectionPool.release(null, pStmt, connection);
		}
	}
	
	@SneakyThrows
	public static String getSubjectOrderingPref(String projId,String subjId, Connection connection, Boolean isReuseConnection) {
		PreparedStatement pStmt = null;
		ResultSet result = null;
		String pref = "";
		try {
			if(isReuseConnection && connection != null) { }
			else {
				isReuseConnection = false;
				connection = ADSConnectionPool.getConnection();				
			}		
			// "-1" selects the project-level preference, bound by projId. Any other value is
			// looked up by subject id.
			if("-1".equals(subjId)) {
				pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getprojsubjorderingpref");
				pStmt.setString(1, projId);
			}else {
				pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getsubjectorderingpref");
				pStmt.setString(1, subjId);
			}			
			result = pStmt.executeQuery();
			if(result.next()) {
				pref = result.getString("SUBJECT_ORDER_BY");
			}
			// Null, empty or single-space preferences, and a missing row, all fall back to
			// ordering by name. The null test comes last, but "".equals(null) is false, so the
			// order causes no exception.
			if("".equals(pref) || " ".equals(pref) || pref==null) {
				pref = "SUBJECT_NAME ASC";
			}			
		} catch (SQLException e) {
			logger.error("Exception occured in method : getSubjectOrderingPref with  projId : "+ApplicationUtil.replaceCLRFString(projId)+", subjId : "+ApplicationUtil.replaceCLRFString(subjId), e);
			throw new DaoException("Exception occured in method : getSubjectOrderingPref with  projId  : "+projId+", subjId : "+subjId+"  "+ e.getMessage());
		} finally {
			ADSConnectionPool.release(result, pStmt);
			if(!isReuseConnection)
				ADSConnectionPool.release(connection);
		}
		return pref;
	}
	
	@SneakyThrows
	public static void setSubjectOrderingPref(String projId,String subjId,String orderBy) {
		Connection connection = null;
		PreparedStatement pStmt = null;
		try {
			connection = ADSConnectionPool.getConnection();
			if("-1".equals(subjId)) {
				pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.updateprojsubjorderingpref");
				pStmt.setString(1, orderBy);
				pStmt.setString(2, projId);
			}else {
				pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.updatesubjectorderingpref");
				pStmt.setString(1, orderBy);
				pStmt.setString(2, subjId);
			}	
			pStmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception occured in method : setSubjectOrderingPref with  projId : "+ApplicationUtil.replaceCLRFString(projId)+", subjId : "+ApplicationUtil.replaceCLRFString(subjId)+"  ", e);
			throw new DaoException("Exception occured in method : setSubjectOrderingPref with  projId  : "+projId+", subjId : "+subjId+"  "+ e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pStmt, connection);
		}
	}
	
	/**
	 * Counts rows by walking the whole result set on the client. Any exception is logged and
	 * swallowed.
	 */
	public static JSONObject getMapAssignmentsCount() {
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet resultSet = null;
		JSONObject json = new JSONObject();
		int count = 0;
		try {
				connection = ADSConnectionPool.getConnection();
				psmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.reportingdashboards.dao.getmmdashbrdprojectmapsassigncount");
				resultSet = psmt.executeQuery();
				while (resultSet.next()) {
					count++;
				}
				// This put runs only after the loop completes. On failure the returned JSON lacks
				// the MAP_ASSIGNMENTS_COUNT key rather than holding 0.
				json.put("MAP_ASSIGNMENTS_COUNT", count);
		} catch (Exception e) {
				logger.error("Exception Occured in projectBreakupSummaryData method", e);
		}finally {
			ADSConnectionPool.release(resultSet, psmt, connection);
		}
		return json;
	}
	
}
