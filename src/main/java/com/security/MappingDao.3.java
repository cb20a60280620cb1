package com.security;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingDao {
	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

	private static final Map<String, String> cache = new HashMap<>();

	public MappingManagerUtil mappingManagerUtil;

	/**
	 * Returns MAP_ID values in the order the query yields them, with any duplicates kept. The list
	 * is empty when nothing matches or when the query fails.
	 */
	private static ArrayList<Integer> loadMappingIds(int projectId) {
		ArrayList<Integer> mappingIdsArray = new ArrayList<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbyprojid");
			ps.setInt(1, projectId);
			rs = ps.executeQuery();
			while (rs.next()) {
				mappingIdsArray.add(rs.getInt("MAP_ID"));
			}
		} catch (Exception e) {
			// Failures are swallowed here, so a partly filled or empty list looks the same as a
			// project without mappings.
			logger.error("Exception Occured in method getMappingIdsListbyProjectId : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return mappingIdsArray;
	}

	/**
	 * Same shape as loadMappingIds but uses the slctallmapidlistbyprojid query. Errors likewise
	 * produce an empty or partial list.
	 */
	public static ArrayList<Integer> loadAllMappingIds(int projectId) {
		ArrayList<Integer> mappingIdsArray = new ArrayList<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctallmapidlistbyprojid");
			ps.setInt(1, projectId);
			rs = ps.executeQuery();

			while (rs.next()) {
				mappingIdsArray.add(rs.getInt("MAP_ID"));
			}
		} catch (Exception e) {
			// The error is logged and not rethrown, so callers receive whatever ids were read
			// before the failure.
			logger.error("Exception Occured in method getAllMappingIdsListbyProjectId : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return mappingIdsArray;
	}

	/**
	 * getMapping object with additional details
	 *
	 * @param mappingId
	 * @param isIncludeAttributes
	 * @param isIncludeAttachments
	 * @param pageStart
	 * @param pageSize
	 * @return Mapping with additional details
	 */

	@SuppressWarnings("resource")
	public final Mapping getMapping(final int mappingId, final boolean isIncludeAttributes,
			final boolean isIncludeAttachments, int pageStart, int pageSize) {
		// The Mapping is created before the query, so callers never receive null, even on failure
		// or when no row matches.
		Mapping mapping = new Mapping();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwermapid");
			ps.setInt(1, mappingId);
			rs = ps.executeQuery();
			// Every returned row overwrites the same Mapping, so if the query yields several rows
			// the last one wins. If it yields none, every field keeps its default.
			while (rs.next()) {
				mapping.setActualDevelopLevelOfEffort(rs.getString("ACTUAL_DEVELOP_LOE"));
				mapping.setActualETLEffort(rs.getFloat("PLAN_ETL_EFFORT"));
				mapping.setActualETLEffortUnits(rs.getString("ACTUAL_ETL_EFFORT_UNITS"));
				mapping.setActualMappingEffort(rs.getFloat("ACTUAL_MAPPING_EFFORT"));
				mapping.setActualMappingEffortUnits(rs.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
				mapping.setActualNotes(rs.getString("ACTUAL_NOTES"));
				mapping.setChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
				mapping.setMappingDescription(rs.getString("MAP_DESCRIPTION"));
				// The id comes from the argument rather than the row, so it is set only when at
				// least one row matched.
				mapping.setMappingId(mappingId);
				mapping.setMappingName(rs.getString("MAP_NAME"));
				mapping.setMappingSpecVersion(rs.getFloat("MAP_SPEC_VERSION"));
				mapping.setMappingStatus(rs.getString("STATUS"));

				mapping.setPlannedDevelopmentLevelOfEffort(rs.getString("PLAN_DEVELOP_LOE"));
				mapping.setPlannedETLEffort(rs.getFloat("ACTUAL_ETL_EFFORT"));
				mapping.setPlannedETLEffortUnits(rs.getString("PLAN_ETL_EFFORT_UNITS"));
				mapping.setPlannedNotes(rs.getString("PLAN_NOTES"));
				mapping.setPlannedMappingEffort(rs.getFloat("PLAN_MAPPING_EFFORT"));

				mapping.setProjectId(rs.getInt("PROJECT_ID"));
				mapping.setSourceExtractDescription(rs.getString("SOURCE_EXTRACT_DESCRIPTION"));
				mapping.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
				mapping.setSubjectId(rs.getInt("SUBJECT_ID"));

				mapping.setTargetUpdateStrategy(rs.getString("TARGET_UPDATE_STRATEGY"));
				mapping.setTargetUpgateStrategyNotes(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
				mapping.setTestDisposition(rs.getString("TEST_DISPOSITION"));
				mapping.setTestingNotes(rs.getString("TESTING_NOTES"));
				mapping.setVersionLabel(rs.getString("VERSIONLABEL"));
				mapping.setJobXRef(rs.getString("JOB_XREF"));
				mapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_SRC_METADATA")));
				mapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_TGT_METADATA")));
				mapping.setUserDefined1(rs.getString("USER_DEFINED1"));
				mapping.setUserDefined2(rs.getString("USER_DEFINED2"));
				mapping.setUserDefined3(rs.getString("USER_DEFINED3"));
				mapping.setUserDefined4(rs.getString("USER_DEFINED4"));
				mapping.setUserDefined5(rs.getString("USER_DEFINED5"));
				mapping.setPublished(ApplicationUtil.parseBoolean(rs.getString("ISPUBLISHED")));
				mapping.setPublishNotes(rs.getString("PUBLISH_NOTES"));
				mapping.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
				mapping.setMappingStateId(rs.getInt("STATE_ID"));
				mapping.setMappingStateName(rs.getString("STATENAME"));
				mapping.setMappingSubStateId(rs.getInt("SUBSTATE_ID"));
				mapping.setMappingSubStateName(rs.getString("SUBSTATENAME"));
				// userDefined6 to userDefined45 are filled from USER_DEFINED_FIELD1 to
				// USER_DEFINED_FIELD40, an offset of five, so USER_DEFINED_FIELD10 lands in
				// userDefined15. Keep that offset when adding or moving a field.
				mapping.setUserDefined6(rs.getString("USER_DEFINED_FIELD1"));
				mapping.setUserDefined7(rs.getString("USER_DEFINED_FIELD2"));
				mapping.setUserDefined8(rs.getString("USER_DEFINED_FIELD3"));
				mapping.setUserDefined9(rs.getString("USER_DEFINED_FIELD4"));
				mapping.setUserDefined10(rs.getString("USER_DEFINED_FIELD5"));
				mapping.setUserDefined11(rs.getString("USER_DEFINED_FIELD6"));
				mapping.setUserDefined12(rs.getString("USER_DEFINED_FIELD7"));
				mapping.setUserDefined13(rs.getString("USER_DEFINED_FIELD8"));
				mapping.setUserDefined14(rs.getString("USER_DEFINED_FIELD9"));
				mapping.setUserDefined15(rs.getString("USER_DEFINED_FIELD10"));
				mapping.setUserDefined16(rs.getString("USER_DEFINED_FIELD11"));
				mapping.setUserDefined17(rs.getString("USER_DEFINED_FIELD12"));
				mapping.setUserDefined18(rs.getString("USER_DEFINED_FIELD13"));
				mapping.setUserDefined19(rs.getString("USER_DEFINED_FIELD14"));
				mapping.setUserDefined20(rs.getString("USER_DEFINED_FIELD15"));
				mapping.setUserDefined21(rs.getString("USER_DEFINED_FIELD16"));
				mapping.setUserDefined22(rs.getString("USER_DEFINED_FIELD17"));
				mapping.setUserDefined23(rs.getString("USER_DEFINED_FIELD18"));
				mapping.setUserDefined24(rs.getString("USER_DEFINED_FIELD19"));
				mapping.setUserDefined25(rs.getString("USER_DEFINED_FIELD20"));
				mapping.setUserDefined26(rs.getString("USER_DEFINED_FIELD21"));
				mapping.setUserDefined27(rs.getString("USER_DEFINED_FIELD22"));
				mapping.setUserDefined28(rs.getString("USER_DEFINED_FIELD23"));
				mapping.setUserDefined29(rs.getString("USER_DEFINED_FIELD24"));
				mapping.setUserDefined30(rs.getString("USER_DEFINED_FIELD25"));
				mapping.setUserDefined31(rs.getString("USER_DEFINED_FIELD26"));
				mapping.setUserDefined32(rs.getString("USER_DEFINED_FIELD27"));
				mapping.setUserDefined33(rs.getString("USER_DEFINED_FIELD28"));
				mapping.setUserDefined34(rs.getString("USER_DEFINED_FIELD29"));
				mapping.setUserDefined35(rs.getString("USER_DEFINED_FIELD30"));
				mapping.setUserDefined36(rs.getString("USER_DEFINED_FIELD31"));
				mapping.setUserDefined37(rs.getString("USER_DEFINED_FIELD32"));
				mapping.setUserDefined38(rs.getString("USER_DEFINED_FIELD33"));
				mapping.setUserDefined39(rs.getString("USER_DEFINED_FIELD34"));
				mapping.setUserDefined40(rs.getString("USER_DEFINED_FIELD35"));
				mapping.setUserDefined41(rs.getString("USER_DEFINED_FIELD36"));
				mapping.setUserDefined42(rs.getString("USER_DEFINED_FIELD37"));
				mapping.setUserDefined43(rs.getString("USER_DEFINED_FIELD38"));
				mapping.setUserDefined44(rs.getString("USER_DEFINED_FIELD39"));
				mapping.setUserDefined45(rs.getString("USER_DEFINED_FIELD40"));
				// Each row gets a fresh AuditHistory that replaces the one from the previous row.
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				mapping.setAuditHistory(auditHistory);
			}
			// The attribute and attachment loads run inside the same try while this method's
			// connection is still open. If either throws, the error is logged and the partly
			// filled mapping is still returned.
			if (isIncludeAttributes) {
				mapping.setMappingSpecifications(getMappingSpecRows(mappingId, pageStart, pageSize));
			}
			if (isIncludeAttachments) {
				mapping.setMappingDocuments(getMapDocuments(mappingId));
			}

		} catch (Exception e) {
			// The exception is logged with its message only and is not rethrown. Callers cannot
			// tell a failed load from a missing mapping.
			logger.error("Exception Occured in method getMappingInfo : {}", e.getMessage());
		} finally {
			// Runs on success and on failure so the pooled connection is handed back either way.
			// Any of the three may still be null if acquiring it failed.
			ADSConnectionPool.release(rs, ps, conn);
		}
		return mapping;

	}

	/**
	 * Get mapping specification rows by mappingId
	 *
	 * @param mappingId
	 * @param projectId
	 * @param pageStart
	 * @param pageSize
	 * @return mappingSpecifications by mapping id
	 */
	private HashMap<Integer, ArrayList<MappingSpecificationRow>> loadMappingSpecifications(
			List<Integer> mappingId,int projectId, int pageStart, int pageSize) {
		// Thin wrapper that fixes the third and fourth arguments of loadMappingSpecRows to null
		// and Boolean.FALSE. Paging values are passed through unchanged.
		return loadMappingSpecRows(mappingId,projectId, null, Boolean.FALSE,
				pageStart, pageSize);
	}
}
