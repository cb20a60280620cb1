package com.security;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static data-access helper for mappings; it holds no state beyond the shared logger.
 */
public class MappingDao  {

	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

	/**
	 * Loads a mapping by name, either within a project or within a subject,
	 * depending on the node type; returns null for other node types.
	 */
	private static Mapping getMapping(int id, String name, Node.NodeType nodeType) {
		// These start as null so the finally block can release whatever was opened before a
		// failure.
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		// This stays null when the node type is neither project nor subject, so callers can tell
		// an unsupported type from a lookup that found no rows.
		Mapping mapping = null;

		try {
			// A pooled connection is borrowed before the node type is checked, so one is taken and
			// released even for node types that run no query.
			connection = ADSConnectionPool.getConnection();
			if (nodeType == Node.NodeType.MM_PROJECT) {
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwermapnameprojid");
				// Parameter order is name first, then the project id, and it must match the
				// placeholders in the loaded statement.
				preparedStatement.setString(1, name);
				preparedStatement.setInt(2, id);
				resultSet = preparedStatement.executeQuery();
				// The mapping is created before any row is read, so a name with no match returns
				// an empty Mapping rather than null.
				mapping = new Mapping();
				// Every matching row overwrites the same object, so with duplicate names the last
				// row returned wins.
				while (resultSet.next()) {
					mapping.setActualDevelopLevelOfEffort(resultSet.getString("ACTUAL_DEVELOP_LOE"));
					mapping.setActualETLEffort(resultSet.getFloat("PLAN_ETL_EFFORT"));
					mapping.setActualETLEffortUnits(resultSet.getString("ACTUAL_ETL_EFFORT_UNITS"));
					mapping.setActualMappingEffort(resultSet.getFloat("ACTUAL_MAPPING_EFFORT"));
					mapping.setActualMappingEffortUnits(resultSet.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
					mapping.setActualNotes(resultSet.getString("ACTUAL_NOTES"));
					// The name argument is replaced a few lines later by MAP_NAME, so the stored
					// spelling is what callers see.
					mapping.setMappingName(name);
					mapping.setChangedDescription(resultSet.getString("CHANGED_DESCRIPTION"));
					mapping.setMappingDescription(resultSet.getString("MAP_DESCRIPTION"));
					// JDBC getInt and getFloat return 0 for SQL NULL, so a missing number reads as
					// zero rather than null.
					mapping.setMappingId(resultSet.getInt("MAP_ID"));
					mapping.setMappingName(resultSet.getString("MAP_NAME"));
					mapping.setMappingSpecVersion(resultSet.getFloat("MAP_SPEC_VERSION"));
					mapping.setMappingStatus(resultSet.getString("STATUS"));
					mapping.setPlannedDevelopmentLevelOfEffort(resultSet.getString("PLAN_DEVELOP_LOE"));
					mapping.setPlannedETLEffort(resultSet.getFloat("ACTUAL_ETL_EFFORT"));
					mapping.setPlannedETLEffortUnits(resultSet.getString("PLAN_ETL_EFFORT_UNITS"));
					mapping.setPlannedNotes(resultSet.getString("PLAN_NOTES"));
					mapping.setPlannedMappingEffort(resultSet.getFloat("PLAN_MAPPING_EFFORT"));
					// In the project branch the project id comes from the argument and the subject
					// id from the row; the subject branch does the reverse.
					mapping.setProjectId(id);
					mapping.setSourceExtractDescription(resultSet.getString("SOURCE_EXTRACT_DESCRIPTION"));
					mapping.setSourceExtractQuery(resultSet.getString("SOURCE_EXTRACT_QUERY"));
					mapping.setSubjectId(resultSet.getInt("SUBJECT_ID"));
					mapping.setTargetUpdateStrategy(resultSet.getString("TARGET_UPDATE_STRATEGY"));
					mapping.setTargetUpgateStrategyNotes(resultSet.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
					mapping.setTestDisposition(resultSet.getString("TEST_DISPOSITION"));
					mapping.setTestingNotes(resultSet.getString("TESTING_NOTES"));
					mapping.setVersionLabel(resultSet.getString("VERSIONLABEL"));
					mapping.setJobXRef(resultSet.getString("JOB_XREF"));
					mapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(resultSet.getString("UPDATE_SRC_METADATA")));
					mapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(resultSet.getString("UPDATE_TGT_METADATA")));
					mapping.setUserDefined1(resultSet.getString("USER_DEFINED1"));
					mapping.setUserDefined2(resultSet.getString("USER_DEFINED2"));
					mapping.setUserDefined3(resultSet.getString("USER_DEFINED3"));
					mapping.setUserDefined4(resultSet.getString("USER_DEFINED4"));
					mapping.setUserDefined5(resultSet.getString("USER_DEFINED5"));
					mapping.setPublished(ApplicationUtil.parseBoolean(resultSet.getString("ISPUBLISHED")));
					mapping.setPublishNotes(resultSet.getString("PUBLISH_NOTES"));
					mapping.setEffectiveDate(resultSet.getTimestamp("EFFECTIVE_DATE"));
					mapping.setMappingStateId(resultSet.getInt("STATE_ID"));
					mapping.setMappingStateName(resultSet.getString("STATENAME"));
					mapping.setMappingSubStateId(resultSet.getInt("SUBSTATE_ID"));
					mapping.setMappingSubStateName(resultSet.getString("SUBSTATENAME"));
					// The numbered columns are shifted by five against the bean fields:
					// USER_DEFINED_FIELD1 feeds userDefined6 and USER_DEFINED_FIELD40 feeds
					// userDefined45, after USER_DEFINED1 to 5 fill the first five.
					mapping.setUserDefined6(resultSet.getString("USER_DEFINED_FIELD1"));
					mapping.setUserDefined7(resultSet.getString("USER_DEFINED_FIELD2"));
					mapping.setUserDefined8(resultSet.getString("USER_DEFINED_FIELD3"));
					mapping.setUserDefined9(resultSet.getString("USER_DEFINED_FIELD4"));
					mapping.setUserDefined10(resultSet.getString("USER_DEFINED_FIELD5"));
					mapping.setUserDefined11(resultSet.getString("USER_DEFINED_FIELD6"));
					mapping.setUserDefined12(resultSet.getString("USER_DEFINED_FIELD7"));
					mapping.setUserDefined13(resultSet.getString("USER_DEFINED_FIELD8"));
					mapping.setUserDefined14(resultSet.getString("USER_DEFINED_FIELD9"));
					mapping.setUserDefined15(resultSet.getString("USER_DEFINED_FIELD10"));
					mapping.setUserDefined16(resultSet.getString("USER_DEFINED_FIELD11"));
					mapping.setUserDefined17(resultSet.getString("USER_DEFINED_FIELD12"));
					mapping.setUserDefined18(resultSet.getString("USER_DEFINED_FIELD13"));
					mapping.setUserDefined19(resultSet.getString("USER_DEFINED_FIELD14"));
					mapping.setUserDefined20(resultSet.getString("USER_DEFINED_FIELD15"));
					mapping.setUserDefined21(resultSet.getString("USER_DEFINED_FIELD16"));
					mapping.setUserDefined22(resultSet.getString("USER_DEFINED_FIELD17"));
					mapping.setUserDefined23(resultSet.getString("USER_DEFINED_FIELD18"));
					mapping.setUserDefined24(resultSet.getString("USER_DEFINED_FIELD19"));
					mapping.setUserDefined25(resultSet.getString("USER_DEFINED_FIELD20"));
					mapping.setUserDefined26(resultSet.getString("USER_DEFINED_FIELD21"));
					mapping.setUserDefined27(resultSet.getString("USER_DEFINED_FIELD22"));
					mapping.setUserDefined28(resultSet.getString("USER_DEFINED_FIELD23"));
					mapping.setUserDefined29(resultSet.getString("USER_DEFINED_FIELD24"));
					mapping.setUserDefined30(resultSet.getString("USER_DEFINED_FIELD25"));
					mapping.setUserDefined31(resultSet.getString("USER_DEFINED_FIELD26"));
					mapping.setUserDefined32(resultSet.getString("USER_DEFINED_FIELD27"));
					mapping.setUserDefined33(resultSet.getString("USER_DEFINED_FIELD28"));
					mapping.setUserDefined34(resultSet.getString("USER_DEFINED_FIELD29"));
					mapping.setUserDefined35(resultSet.getString("USER_DEFINED_FIELD30"));
					mapping.setUserDefined36(resultSet.getString("USER_DEFINED_FIELD31"));
					mapping.setUserDefined37(resultSet.getString("USER_DEFINED_FIELD32"));
					mapping.setUserDefined38(resultSet.getString("USER_DEFINED_FIELD33"));
					mapping.setUserDefined39(resultSet.getString("USER_DEFINED_FIELD34"));
					mapping.setUserDefined40(resultSet.getString("USER_DEFINED_FIELD35"));
					mapping.setUserDefined41(resultSet.getString("USER_DEFINED_FIELD36"));
					mapping.setUserDefined42(resultSet.getString("USER_DEFINED_FIELD37"));
					mapping.setUserDefined43(resultSet.getString("USER_DEFINED_FIELD38"));
					mapping.setUserDefined44(resultSet.getString("USER_DEFINED_FIELD39"));
					mapping.setUserDefined45(resultSet.getString("USER_DEFINED_FIELD40"));
					// A fresh audit record is built for each row, so the one kept belongs to the
					// same row as the other fields.
					AuditHistory audithistory = new AuditHistory();
					audithistory.setCreatedBy(resultSet.getString("CREATED_BY"));
					audithistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
					audithistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
					audithistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					mapping.setAuditHistory(audithistory);
				}
			}

			// This is a separate check rather than an else, but a node type has one value, so at
			// most one of the two queries runs.
			if (nodeType == Node.NodeType.MM_SUBJECT) {
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwermapnamesubid");
				preparedStatement.setString(1, name);
				preparedStatement.setInt(2, id);
				resultSet = preparedStatement.executeQuery();
				mapping = new Mapping();
				while (resultSet.next()) {
					mapping.setActualDevelopLevelOfEffort(resultSet.getString("ACTUAL_DEVELOP_LOE"));
					mapping.setActualETLEffort(resultSet.getFloat("PLAN_ETL_EFFORT"));
					mapping.setActualETLEffortUnits(resultSet.getString("ACTUAL_ETL_EFFORT_UNITS"));
					mapping.setActualMappingEffort(resultSet.getFloat("ACTUAL_MAPPING_EFFORT"));
					mapping.setActualMappingEffortUnits(resultSet.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
					mapping.setActualNotes(resultSet.getString("ACTUAL_NOTES"));
					mapping.setMappingName(name);
					mapping.setChangedDescription(resultSet.getString("CHANGED_DESCRIPTION"));
					mapping.setMappingDescription(resultSet.getString("MAP_DESCRIPTION"));
					mapping.setMappingId(resultSet.getInt("MAP_ID"));
					mapping.setMappingName(resultSet.getString("MAP_NAME"));
					mapping.setMappingSpecVersion(resultSet.getFloat("MAP_SPEC_VERSION"));
					mapping.setMappingStatus(resultSet.getString("STATUS"));
					mapping.setPlannedDevelopmentLevelOfEffort(resultSet.getString("PLAN_DEVELOP_LOE"));
					mapping.setPlannedETLEffort(resultSet.getFloat("ACTUAL_ETL_EFFORT"));
					mapping.setPlannedETLEffortUnits(resultSet.getString("PLAN_ETL_EFFORT_UNITS"));
					mapping.setPlannedNotes(resultSet.getString("PLAN_NOTES"));
					mapping.setPlannedMappingEffort(resultSet.getFloat("PLAN_MAPPING_EFFORT"));
					// Here the project id is read from the row, because the caller supplied only
					// the subject id.
					mapping.setProjectId(resultSet.getInt("PROJECT_ID"));
					mapping.setSourceExtractDescription(resultSet.getString("SOURCE_EXTRACT_DESCRIPTION"));
					mapping.setSourceExtractQuery(resultSet.getString("SOURCE_EXTRACT_QUERY"));
					// The subject id is the argument, not a column read from the row.
					mapping.setSubjectId(id);
					mapping.setTargetUpdateStrategy(resultSet.getString("TARGET_UPDATE_STRATEGY"));
					mapping.setTargetUpgateStrategyNotes(resultSet.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
					mapping.setTestDisposition(resultSet.getString("TEST_DISPOSITION"));
					mapping.setTestingNotes(resultSet.getString("TESTING_NOTES"));
					mapping.setVersionLabel(resultSet.getString("VERSIONLABEL"));
					mapping.setJobXRef(resultSet.getString("JOB_XREF"));
					mapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(resultSet.getString("UPDATE_SRC_METADATA")));
					mapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(resultSet.getString("UPDATE_TGT_METADATA")));
					mapping.setUserDefined1(resultSet.getString("USER_DEFINED1"));
					mapping.setUserDefined2(resultSet.getString("USER_DEFINED2"));
					mapping.setUserDefined3(resultSet.getString("USER_DEFINED3"));
					mapping.setUserDefined4(resultSet.getString("USER_DEFINED4"));
					mapping.setUserDefined5(resultSet.getString("USER_DEFINED5"));
					mapping.setPublished(ApplicationUtil.parseBoolean(resultSet.getString("ISPUBLISHED")));
					mapping.setPublishNotes(resultSet.getString("PUBLISH_NOTES"));
					mapping.setEffectiveDate(resultSet.getTimestamp("EFFECTIVE_DATE"));
					mapping.setMappingStateId(resultSet.getInt("STATE_ID"));
					mapping.setMappingStateName(resultSet.getString("STATENAME"));
					mapping.setMappingSubStateId(resultSet.getInt("SUBSTATE_ID"));
					mapping.setMappingSubStateName(resultSet.getString("SUBSTATENAME"));
					mapping.setUserDefined6(resultSet.getString("USER_DEFINED_FIELD1"));
					mapping.setUserDefined7(resultSet.getString("USER_DEFINED_FIELD2"));
					mapping.setUserDefined8(resultSet.getString("USER_DEFINED_FIELD3"));
					mapping.setUserDefined9(resultSet.getString("USER_DEFINED_FIELD4"));
					mapping.setUserDefined10(resultSet.getString("USER_DEFINED_FIELD5"));
					mapping.setUserDefined11(resultSet.getString("USER_DEFINED_FIELD6"));
					mapping.setUserDefined12(resultSet.getString("USER_DEFINED_FIELD7"));
					mapping.setUserDefined13(resultSet.getString("USER_DEFINED_FIELD8"));
					mapping.setUserDefined14(resultSet.getString("USER_DEFINED_FIELD9"));
					mapping.setUserDefined15(resultSet.getString("USER_DEFINED_FIELD10"));
					mapping.setUserDefined16(resultSet.getString("USER_DEFINED_FIELD11"));
					mapping.setUserDefined17(resultSet.getString("USER_DEFINED_FIELD12"));
					mapping.setUserDefined18(resultSet.getString("USER_DEFINED_FIELD13"));
					mapping.setUserDefined19(resultSet.getString("USER_DEFINED_FIELD14"));
					mapping.setUserDefined20(resultSet.getString("USER_DEFINED_FIELD15"));
					mapping.setUserDefined21(resultSet.getString("USER_DEFINED_FIELD16"));
					mapping.setUserDefined22(resultSet.getString("USER_DEFINED_FIELD17"));
					mapping.setUserDefined23(resultSet.getString("USER_DEFINED_FIELD18"));
					mapping.setUserDefined24(resultSet.getString("USER_DEFINED_FIELD19"));
					mapping.setUserDefined25(resultSet.getString("USER_DEFINED_FIELD20"));
					mapping.setUserDefined26(resultSet.getString("USER_DEFINED_FIELD21"));
					mapping.setUserDefined27(resultSet.getString("USER_DEFINED_FIELD22"));
					mapping.setUserDefined28(resultSet.getString("USER_DEFINED_FIELD23"));
					mapping.setUserDefined29(resultSet.getString("USER_DEFINED_FIELD24"));
					mapping.setUserDefined30(resultSet.getString("USER_DEFINED_FIELD25"));
					mapping.setUserDefined31(resultSet.getString("USER_DEFINED_FIELD26"));
					mapping.setUserDefined32(resultSet.getString("USER_DEFINED_FIELD27"));
					mapping.setUserDefined33(resultSet.getString("USER_DEFINED_FIELD28"));
					mapping.setUserDefined34(resultSet.getString("USER_DEFINED_FIELD29"));
					mapping.setUserDefined35(resultSet.getString("USER_DEFINED_FIELD30"));
					mapping.setUserDefined36(resultSet.getString("USER_DEFINED_FIELD31"));
					mapping.setUserDefined37(resultSet.getString("USER_DEFINED_FIELD32"));
					mapping.setUserDefined38(resultSet.getString("USER_DEFINED_FIELD33"));
					mapping.setUserDefined39(resultSet.getString("USER_DEFINED_FIELD34"));
					mapping.setUserDefined40(resultSet.getString("USER_DEFINED_FIELD35"));
					mapping.setUserDefined41(resultSet.getString("USER_DEFINED_FIELD36"));
					mapping.setUserDefined42(resultSet.getString("USER_DEFINED_FIELD37"));
					mapping.setUserDefined43(resultSet.getString("USER_DEFINED_FIELD38"));
					mapping.setUserDefined44(resultSet.getString("USER_DEFINED_FIELD39"));
					mapping.setUserDefined45(resultSet.getString("USER_DEFINED_FIELD40"));
					AuditHistory audithistory = new AuditHistory();
					audithistory.setCreatedBy(resultSet.getString("CREATED_BY"));
					audithistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
					audithistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
					audithistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					mapping.setAuditHistory(audithistory);
				}
			}
		} catch (Exception exception) {
			// Only the message is logged and the exception is not rethrown, so the method returns
			// whatever it had built: null if the failure came before the mapping was created,
			// otherwise a possibly partly filled mapping.
			logger.error("Exception Occured in method getMapping : {}", exception.getMessage());
		} finally {
			// Runs on every path, including unsupported node types and failures, so the pooled
			// connection goes back to the pool.
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		// The result is null for unsupported node types or early failures, an empty Mapping when
		// no row matched, and otherwise the values from the last row read.
		return mapping;
	}

}
