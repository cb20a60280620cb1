package com.security;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads mapping specification rows and subjects through named queries from SqlQueryLoader, taking
 * connections from ADSConnectionPool and handing each one back in a finally block. SQL errors are
 * logged and not rethrown, so callers get an empty or partly filled result instead of an
 * exception.
 */
public class MappingDao {

	public MappingManagerUtil mappingManagerUtil;

	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

	/**
	 * Loads the rows of every map in mapIds and groups them by MAP_ID. A non-negative startRow
	 * with a positive count selects the paged query; any other pair loads every row. Rows read
	 * before a SQLException stay in the returned map, so a failure can look like a shorter result.
	 */
	private HashMap<Integer, ArrayList<MappingSpecificationRow>> loadMappingSpecRows(List<Integer> mapIds,
			int pseudoCodeType, Connection conn, Boolean resetConn, int startRow, int count) {

		// The column to read pseudocode from is resolved once here and then read for every row.
		String pseudoCodeCol = getPseudoCodeType(pseudoCodeType);
		HashMap<Integer, ArrayList<MappingSpecificationRow>> mapRowDetails = new HashMap<>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Stays true only when the caller's connection is used, which tells the finally block not
		// to release it.
		boolean conn_passed = true;
		try {
			// The caller's connection is used only when it is non-null and resetConn is true. In
			// every other case a pooled connection is taken here and this method owns it.
			if (conn == null || !resetConn) {
				conn = ADSConnectionPool.getConnection();
				conn_passed = false;
			}
			if (startRow >= 0 && count > 0) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.pagedgetmapspecrowdetails");
				// All ids go into one parameter as a comma-separated string, for example ids 12, 7
				// and 30 become "12,7,30". The paged and unpaged queries both take the ids this
				// way.
				ps.setString(1, mapIds.stream().map(String::valueOf).collect(Collectors.joining(",")));
				ps.setInt(2, startRow);
				ps.setInt(3, count);
			} else {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmapspecrowdetails");
				// Only the unpaged query sets a fetch size, because it can return every row of
				// every requested map.
				ps.setFetchSize(1000);
				ps.setString(1, mapIds.stream().map(String::valueOf).collect(Collectors.joining(",")));
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				ArrayList<MappingSpecificationRow> mapSpecRowDetailsList;
				int mapId = rs.getInt("MAP_ID");
				// Rows of the same map are appended to one list in result set order, so any
				// ordering comes from the query.
				mapSpecRowDetailsList = mapRowDetails.get(mapId);
				if (mapSpecRowDetailsList == null) {
					mapSpecRowDetailsList = new ArrayList<>();
				}
				MappingSpecificationRow mapSpecRowDetails = new MappingSpecificationRow();

				mapSpecRowDetails.setMappingId(rs.getInt("MAP_ID"));
				mapSpecRowDetails.setBaseSourceSystemEnvironmentName(rs.getString("BASE_SRC_SYS_ENVIRONMENT_NAME"));
				mapSpecRowDetails.setBaseSourceSystemName(rs.getString("BASE_SRC_SYSTEM_NAME"));
				mapSpecRowDetails.setBaseTargetSystemEnvironmentName(rs.getString("BASE_TGT_SYS_ENVIRONMENT_NAME"));
				mapSpecRowDetails.setBaseTargetSystemName(rs.getString("BASE_TGT_SYSTEM_NAME"));
				mapSpecRowDetails.setBusinessRule(rs.getString("BUSINESS_RULE"));
				// A null pseudocode column becomes an empty string, so callers never see null
				// here.
				mapSpecRowDetails.setPseudocode(rs.getString(pseudoCodeCol) == null ? "" : rs.getString(pseudoCodeCol));
				mapSpecRowDetails.setCSMMappingReference(rs.getString("CSM_MAPPING_REFERENCE"));
				mapSpecRowDetails
						.setColumnMappingCompleteFlag(ApplicationUtil.parseBoolean(rs.getString("COL_MAP_COMPLETE_FLAG")));
				mapSpecRowDetails.setExtendedBusinessRule(rs.getString("EXTENDED_BUS_RULE"));
				mapSpecRowDetails.setLookupColumn(rs.getString("LOOKUP_COLUMN"));
				mapSpecRowDetails.setLookupOn(rs.getString("LOOKUP_ON"));
				mapSpecRowDetails.setMappingSequenceId(rs.getInt("MAP_SEQ_ID"));
				mapSpecRowDetails.setMappingSpecificationRowComments(rs.getString("MAP_SPECROWCOMMENTS"));
				mapSpecRowDetails.setRowOrder(rs.getInt("ROW_ORDER"));
				mapSpecRowDetails
						.setSourceBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("SRC_BUSINESS_KEY_FLAG")));
				mapSpecRowDetails.setSourceColumnAlias(rs.getString("SRC_COLUMN_ALIAS"));
				mapSpecRowDetails.setSourceColumnClass(rs.getString("SRC_COLUMN_CLASS"));
				mapSpecRowDetails.setSourceColumnDBDefaultValue(rs.getString("SRC_COL_DB_DEFAULT_VALUE"));
				mapSpecRowDetails.setSourceColumnDatatype(rs.getString("SRC_COL_DATATYPE"));
				mapSpecRowDetails.setSourceColumnDefinition(rs.getString("SRC_COL_DEF"));
				mapSpecRowDetails
						.setSourceColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("SRC_COL_IDENTITY_FLAG")));
				mapSpecRowDetails.setSourceColumnLength(rs.getString("SRC_COL_LENGTH"));
				mapSpecRowDetails.setSourceColumnName(rs.getString("SRC_COLUMN_NAME"));
				mapSpecRowDetails
						.setSourceColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("SRC_COL_NULLABLE_FLAG")));
				mapSpecRowDetails.setSourceColumnPrecision(rs.getString("SRC_COL_PRECISION"));
				mapSpecRowDetails.setSourceColumnScale(rs.getString("SRC_COL_SCALE"));
				mapSpecRowDetails.setSourceLogicalColumnName(rs.getString("SRC_LOGICAL_COLUMN_NAME"));
				mapSpecRowDetails.setSourceMaximumValue(rs.getString("SRC_MAX_VALUE"));
				mapSpecRowDetails.setSourceMinimumValue(rs.getString("SRC_MIN_VALUE"));
				mapSpecRowDetails
						.setSourceNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("SRC_NATURAL_KEY_FLAG")));
				mapSpecRowDetails
						.setSourcePrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("SRC_PRIMARY_KEY_FLAG")));
				mapSpecRowDetails.setSourcePercentNullValue(rs.getString("SRC_PERCENT_NULL_VALUE"));
				mapSpecRowDetails.setSourceSDIDescription(rs.getString("SRC_SDI_DESCRIPTION"));
				mapSpecRowDetails.setSourceSystemEnvironmentName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mapSpecRowDetails.setSourceSystemId(rs.getInt("SRC_SYSTEM_ID"));
				mapSpecRowDetails.setSourceSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mapSpecRowDetails.setSourceTableAlias(rs.getString("SRC_TABLE_ALIAS"));
				mapSpecRowDetails.setSourceTableClass(rs.getString("SRC_TABLE_CLASS"));
				mapSpecRowDetails.setSourceTableName(rs.getString("SRC_TABLE_NAME"));
				mapSpecRowDetails.setSourceXPath(rs.getString("SRC_XPATH"));
				mapSpecRowDetails.setSourceSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SRC_SDI_FLAG")));
				mapSpecRowDetails.setSourceColumnComments(rs.getString("SRC_COLUMN_COMMENTS"));
				mapSpecRowDetails
						.setTargetBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("TGT_BUSINESS_KEY_FLAG")));
				mapSpecRowDetails.setTargetColumnAlias(rs.getString("TGT_COLUMN_ALIAS"));
				mapSpecRowDetails.setTargetColumnClass(rs.getString("TGT_COLUMN_CLASS"));
				mapSpecRowDetails.setTargetColumnComments(rs.getString("TGT_COLUMN_COMMENTS"));
				mapSpecRowDetails.setTargetColumnDatatype(rs.getString("TGT_COL_DATATYPE"));
				mapSpecRowDetails.setTargetColumnDefinition(rs.getString("TGT_COL_DEF"));
				mapSpecRowDetails.setTargetColumnETLDefaultValue(rs.getString("TGT_COL_ETL_DEFAULT_VALUE"));
				mapSpecRowDetails.setTargetColumnLength(rs.getString("TGT_COL_LENGTH"));
				mapSpecRowDetails.setTargetColumnName(rs.getString("TGT_COLUMN_NAME"));
				mapSpecRowDetails
						.setTargetColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("TGT_COL_NULLABLE_FLAG")));
				mapSpecRowDetails.setTargetColumnPrecision(rs.getString("TGT_COL_PRECISION"));
				mapSpecRowDetails.setTargetColumnScale(rs.getString("TGT_COL_SCALE"));
				mapSpecRowDetails.setTargetLogicalColumnName(rs.getString("TGT_LOGICAL_COLUMN_NAME"));
				mapSpecRowDetails
						.setTargetNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("TGT_NATURAL_KEY_FLAG")));
				mapSpecRowDetails
						.setTargetPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("TGT_PRIMARY_KEY_FLAG")));
				mapSpecRowDetails.setTargetSDIDescription(rs.getString("TGT_SDI_DESCRIPTION"));
				mapSpecRowDetails.setTargetSDIFlag(ApplicationUtil.parseBoolean(rs.getString("TGT_SDI_FLAG")));
				mapSpecRowDetails.setTargetSystemEnvironmentName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mapSpecRowDetails.setTargetSystemId(rs.getInt("TGT_SYSTEM_ID"));
				mapSpecRowDetails.setTargetSystemName(rs.getString("TGT_SYSTEM_NAME"));
				mapSpecRowDetails.setTargetTableAlias(rs.getString("TGT_TABLE_ALIAS"));
				mapSpecRowDetails.setTargetTableClass(rs.getString("TGT_TABLE_CLASS"));
				mapSpecRowDetails.setTargetTableName(rs.getString("TGT_TABLE_NAME"));
				mapSpecRowDetails.setTargetXPath(rs.getString("TGT_XPATH"));
				mapSpecRowDetails.setTransformationLookupCondition(rs.getString("TRNSF_LOOKUP_CONDITION"));

				// The first ten user-defined columns are spelled USER_DEFINATION and the later
				// ones USER_DEFINITION. Each name has to match the query's column label exactly,
				// or getString fails and the whole load stops.
				mapSpecRowDetails.setUserDefined1(rs.getString("USER_DEFINATION1"));
				mapSpecRowDetails.setUserDefined10(rs.getString("USER_DEFINATION10"));
				mapSpecRowDetails.setUserDefined2(rs.getString("USER_DEFINATION2"));
				mapSpecRowDetails.setUserDefined3(rs.getString("USER_DEFINATION3"));
				mapSpecRowDetails.setUserDefined4(rs.getString("USER_DEFINATION4"));
				mapSpecRowDetails.setUserDefined5(rs.getString("USER_DEFINATION5"));
				mapSpecRowDetails.setUserDefined6(rs.getString("USER_DEFINATION6"));
				mapSpecRowDetails.setUserDefined7(rs.getString("USER_DEFINATION7"));
				mapSpecRowDetails.setUserDefined8(rs.getString("USER_DEFINATION8"));
				mapSpecRowDetails.setUserDefined9(rs.getString("USER_DEFINATION9"));
				
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));				
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));				
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				mapSpecRowDetails.setAuditHistory(auditHistory);
				
				mapSpecRowDetails.setUserDefined11(rs.getString("USER_DEFINITION11"));
				mapSpecRowDetails.setUserDefined12(rs.getString("USER_DEFINITION12"));
				mapSpecRowDetails.setUserDefined13(rs.getString("USER_DEFINITION13"));
				mapSpecRowDetails.setUserDefined14(rs.getString("USER_DEFINITION14"));
				mapSpecRowDetails.setUserDefined15(rs.getString("USER_DEFINITION15"));
				mapSpecRowDetails.setUserDefined16(rs.getString("USER_DEFINITION16"));
				mapSpecRowDetails.setUserDefined17(rs.getString("USER_DEFINITION17"));
				mapSpecRowDetails.setUserDefined18(rs.getString("USER_DEFINITION18"));
				mapSpecRowDetails.setUserDefined19(rs.getString("USER_DEFINITION19"));
				mapSpecRowDetails.setUserDefined20(rs.getString("USER_DEFINITION20"));
				mapSpecRowDetails.setUserDefined21(rs.getString("USER_DEFINITION21"));
				mapSpecRowDetails.setUserDefined22(rs.getString("USER_DEFINITION22"));
				mapSpecRowDetails.setUserDefined23(rs.getString("USER_DEFINITION23"));
				mapSpecRowDetails.setUserDefined24(rs.getString("USER_DEFINITION24"));
				mapSpecRowDetails.setUserDefined25(rs.getString("USER_DEFINITION25"));
				mapSpecRowDetails.setUserDefined26(rs.getString("USER_DEFINITION26"));
				mapSpecRowDetails.setUserDefined27(rs.getString("USER_DEFINITION27"));
				mapSpecRowDetails.setUserDefined28(rs.getString("USER_DEFINITION28"));
				mapSpecRowDetails.setUserDefined29(rs.getString("USER_DEFINITION29"));
				mapSpecRowDetails.setUserDefined30(rs.getString("USER_DEFINITION30"));
				mapSpecRowDetails.setUserDefined31(rs.getString("USER_DEFINITION31"));
				mapSpecRowDetails.setUserDefined32(rs.getString("USER_DEFINITION32"));
				mapSpecRowDetails.setUserDefined33(rs.getString("USER_DEFINITION33"));
				mapSpecRowDetails.setUserDefined34(rs.getString("USER_DEFINITION34"));
				mapSpecRowDetails.setUserDefined35(rs.getString("USER_DEFINITION35"));
				mapSpecRowDetails.setUserDefined36(rs.getString("USER_DEFINITION36"));
				mapSpecRowDetails.setUserDefined37(rs.getString("USER_DEFINITION37"));
				mapSpecRowDetails.setUserDefined38(rs.getString("USER_DEFINITION38"));
				mapSpecRowDetails.setUserDefined39(rs.getString("USER_DEFINITION39"));
				mapSpecRowDetails.setUserDefined40(rs.getString("USER_DEFINITION40"));
				mapSpecRowDetails.setUserDefined41(rs.getString("USER_DEFINITION41"));
				mapSpecRowDetails.setUserDefined42(rs.getString("USER_DEFINITION42"));
				mapSpecRowDetails.setUserDefined43(rs.getString("USER_DEFINITION43"));
				mapSpecRowDetails.setUserDefined44(rs.getString("USER_DEFINITION44"));
				mapSpecRowDetails.setUserDefined45(rs.getString("USER_DEFINITION45"));
				mapSpecRowDetails.setUserDefined46(rs.getString("USER_DEFINITION46"));
				mapSpecRowDetails.setUserDefined47(rs.getString("USER_DEFINITION47"));
				mapSpecRowDetails.setUserDefined48(rs.getString("USER_DEFINITION48"));
				mapSpecRowDetails.setUserDefined49(rs.getString("USER_DEFINITION49"));
				mapSpecRowDetails.setUserDefined50(rs.getString("USER_DEFINITION50"));
				
				mapSpecRowDetails.setSpecificationArtifacts(rs.getString("SPEC_ARTIFACTS_REFERENCE"));
				mapSpecRowDetails.setRdmReferenceTable(rs.getString("REFERENCE_TABLE"));
			
				mapSpecRowDetails.setSourceTableType(rs.getString("SRC_TABLE_TYPE"));
				mapSpecRowDetails.setTargetTableType(rs.getString("TGT_TABLE_TYPE"));
				
				// When the entity UID is null or empty, the table name stands in for it.
				// Downstream code therefore always has some identifier when the table name is set.
				mapSpecRowDetails.setSourceEntityUID(ApplicationUtil.isNullOrEmpty(rs.getString("SRC_ENTITY_UID")) ? rs.getString("SRC_TABLE_NAME") : rs.getString("SRC_ENTITY_UID"));
				
				mapSpecRowDetails.setTargetEntityUID(ApplicationUtil.isNullOrEmpty(rs.getString("TGT_ENTITY_UID")) ? rs.getString("TGT_TABLE_NAME") : rs.getString("TGT_ENTITY_UID"));
				
				mapSpecRowDetails.setSourceEnvBusinessEntityType(rs.getString("SRC_ENV_BUS_ENTITY_TYPE"));
				
				mapSpecRowDetails.setTargetEnvBusinessEntityType(rs.getString("TGT_ENV_BUS_ENTITY_TYPE"));
				
				mapSpecRowDetails.setSourceTableBusinessEntityType(rs.getString("SRC_TABLE_BUS_ENTITY_TYPE"));
				
				mapSpecRowDetails.setTargetTableBusinessEntityType(rs.getString("TGT_TABLE_BUS_ENTITY_TYPE"));	
				
				mapSpecRowDetailsList.add(mapSpecRowDetails);
				// Putting the list back is harmless when it is already stored, and it is required
				// the first time a map id appears.
				mapRowDetails.put(mapId, mapSpecRowDetailsList);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method getMapSpecificationRowDetails : {}", e.getMessage());
		} finally {
			// Result set and statement are always released; the connection is released only when
			// it was taken in this method.
			ADSConnectionPool.release(rs, ps);
			if (!conn_passed)
				ADSConnectionPool.release(conn);
		}
		return mapRowDetails;
	}

	/**
	 * Returns the rows of one map and never returns null. A map with no rows, or a failed load,
	 * gives an empty list.
	 */
	private ArrayList<MappingSpecificationRow> getMappingSpecRows(int mapId, int startRow, int count) {
		List<Integer> mapIds = new ArrayList<>();
		mapIds.add(mapId);

		/**
		 * Method call load map spec
		 */
		HashMap<Integer, ArrayList<MappingSpecificationRow>> mapRowDetails = loadMappingSpecRows(mapIds, getProjectIdByMapId(mapId), startRow,
				count);
		ArrayList<MappingSpecificationRow> mapDetailsList = mapRowDetails.get(mapId) == null ? new ArrayList<>()
				: mapRowDetails.get(mapId);
		return mapDetailsList;
	}

	/**
	 * Returns every subject of a project. PARENT_SUBJECT_ID and PROJECT_ID are parsed from
	 * strings, so a null or non-numeric value throws NumberFormatException. That exception is
	 * caught below, ending the loop and returning only the subjects read so far.
	 */
	private static List<Subject> getSubjectsByProjId(int projectId) {
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		List<Subject> subList = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getsubjectsonprojid");
			pStmt.setFetchSize(1000);
			pStmt.setInt(1, projectId);
			rs = pStmt.executeQuery();
			while (rs.next()) {
				Subject subjectObj = new Subject();
				subjectObj.setSubjectName(rs.getString("SUBJECT_NAME"));
				subjectObj.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
				subjectObj.setSubjectId(rs.getInt("SUBJECT_ID"));
				subjectObj.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
				
				AuditHistory auditHistory = new AuditHistory();				
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				subjectObj.setAuditHistory(auditHistory);
				subjectObj.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
				
				subjectObj.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));
				
				subjectObj.setUserDefined1(rs.getString("USER_FIELD1"));
				subjectObj.setUserDefined2(rs.getString("USER_FIELD2"));
				subjectObj.setUserDefined3(rs.getString("USER_FIELD3"));
				subjectObj.setUserDefined4(rs.getString("USER_FIELD4"));
				subjectObj.setUserDefined5(rs.getString("USER_FIELD5"));
				subjectObj.setUserDefined6(rs.getString("USER_FIELD6"));
				subjectObj.setUserDefined7(rs.getString("USER_FIELD7"));
				subjectObj.setUserDefined8(rs.getString("USER_FIELD8"));
				subjectObj.setUserDefined9(rs.getString("USER_FIELD9"));
				subjectObj.setUserDefined10(rs.getString("USER_FIELD10"));
				subjectObj.setUserDefined11(rs.getString("USER_FIELD11"));
				subjectObj.setUserDefined12(rs.getString("USER_FIELD12"));
				subjectObj.setUserDefined13(rs.getString("USER_FIELD13"));
				subjectObj.setUserDefined14(rs.getString("USER_FIELD14"));
				subjectObj.setUserDefined15(rs.getString("USER_FIELD15"));

				subList.add(subjectObj);
			}
		} catch (Exception e) {
			// Catches Exception rather than only SQLException, so parse failures are logged here
			// too.
			logger.error("Exception Occured in method getSubjectsInfo : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pStmt, connection);
		}
		return subList;

	}

	/**
	 * Always returns a Subject object, even when nothing matches, in which case its fields keep
	 * their defaults. When several rows match, the loop overwrites the same object each time and
	 * the last row's values win.
	 */
	public static Subject getSubjectByProjIdAndName(int projectId, int parentSubjectId, String subjectName) {
		Connection conn = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		// Created before the query so that the no-match and error paths still return a non-null
		// object.
		Subject subjectObj = new Subject();
		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getsubjonproidsubidsubname");
			pStmt.setFetchSize(1000);
			pStmt.setInt(1, projectId);
			pStmt.setInt(2, parentSubjectId);
			pStmt.setString(3, subjectName);
			rs = pStmt.executeQuery();
			while (rs.next()) {
				subjectObj.setSubjectName(rs.getString("SUBJECT_NAME"));
				subjectObj.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
				subjectObj.setSubjectId(rs.getInt("SUBJECT_ID"));
				subjectObj.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));

				AuditHistory auditHistory = new AuditHistory();			
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				subjectObj.setAuditHistory(auditHistory);
				
				// A null PARENT_SUBJECT_ID makes parseInt throw. The object is then returned with
				// only the fields set above this line.
				subjectObj.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));

				subjectObj.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));
				subjectObj.setUserDefined1(rs.getString("USER_FIELD1"));
				subjectObj.setUserDefined2(rs.getString("USER_FIELD2"));
				subjectObj.setUserDefined3(rs.getString("USER_FIELD3"));
				subjectObj.setUserDefined4(rs.getString("USER_FIELD4"));
				subjectObj.setUserDefined5(rs.getString("USER_FIELD5"));
				subjectObj.setUserDefined6(rs.getString("USER_FIELD6"));
				subjectObj.setUserDefined7(rs.getString("USER_FIELD7"));
				subjectObj.setUserDefined8(rs.getString("USER_FIELD8"));
				subjectObj.setUserDefined9(rs.getString("USER_FIELD9"));
				subjectObj.setUserDefined10(rs.getString("USER_FIELD10"));
				subjectObj.setUserDefined11(rs.getString("USER_FIELD11"));
				subjectObj.setUserDefined12(rs.getString("USER_FIELD12"));
				subjectObj.setUserDefined13(rs.getString("USER_FIELD13"));
				subjectObj.setUserDefined14(rs.getString("USER_FIELD14"));
				subjectObj.setUserDefined15(rs.getString("USER_FIELD15"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in method getSubjectByProjId : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pStmt, conn);
		}
		return subjectObj;
	}

	/**
	 * Returns the SUBJECT_ID of the first matching row. Zero means either no match or a logged
	 * SQLException, and callers cannot tell the two apart.
	 */
	public static int getSubjectIdByProjIdParentAndName(String projectId, int parentSubjectId, String subjectName) {
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		int subjectId = 0;

		try {
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.api.util.mappingmanagerutilhelper.getsubjectIdByProjIdandparentsubIdandsubname");
			// The project id is bound as a string here, while the other subject queries bind it as
			// an int.
			pStmt.setString(1, projectId);
			pStmt.setInt(2, parentSubjectId);
			pStmt.setString(3, subjectName);

			rs = pStmt.executeQuery();

			// Only the first row is read; any further matches are ignored.
			if (rs.next()) {
				subjectId = rs.getInt("SUBJECT_ID");
			}

		} catch (SQLException e) {
			logger.error("Exception Occured in method getSubjectId : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pStmt, connection);
		}

		return subjectId;
	}
}
