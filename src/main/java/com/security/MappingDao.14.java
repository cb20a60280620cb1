package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads mapping specification rows and creates new mapping versions, taking connections from
 * ADSConnectionPool and handing each one back in a finally block.
 */
public class MappingDao {

	/**
	 * Must be assigned before createMappingVersion runs; that method reads the acting user's
	 * details from it several times.
	 */
	public MappingManagerUtil mappingManagerUtil;
	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());
	private static final Map<String, String> propertyMap = new HashMap<>();
	private static final Map<String, String> valueMap = new HashMap<>();

	/**
	 * Loads the specification rows of the given map sequence ids. Paging applies only when
	 * fetchStartRecord >= 0 and recordLimit > 0; any other pair, such as (-1, 0), loads every row
	 * with the unpaged query. On SQLException the error is logged and the rows read so far are
	 * returned, so callers get a list, never an exception.
	 */
	private List<MappingSpecificationRow> getMappingSpecificationRows(final List<Integer> mapSeqIdsList,
			final int pProjectId, final int fetchStartRecord, final int recordLimit) {
		Connection connection = null;
		PreparedStatement preparedStatementSql = null;
		ResultSet resultSet = null;
		final List<MappingSpecificationRow> mappingSpecList = new ArrayList<>();
		try {
			Boolean isPaging = false;
			// Resolved per project before reading rows; a null or empty name makes every row's
			// pseudocode the empty string rather than a column lookup.
			String pseudoCodeColumnName = getPseudoCodeColumnName(pProjectId);
			connection = ADSConnectionPool.getConnection();
			if (fetchStartRecord >= 0 && recordLimit > 0) {
				preparedStatementSql = SqlQueryLoader.prepareStatement(connection,
						"com.ads.api.util.helper.mappingmanagerutilhelper.pagedgetmapspecbymapseqid");
				isPaging = true;
			} else {
				preparedStatementSql = SqlQueryLoader.prepareStatement(connection,
						"com.ads.api.util.helper.mappingmanagerutilhelper.getmapspecbymapseqid");
				// Only the unpaged query sets a fetch size; it can return every row of the
				// selected maps, so rows are pulled from the driver 1000 at a time.
				preparedStatementSql.setFetchSize(1000);
			}
			// All ids go into one comma-separated string bound as a single parameter, e.g. [3, 7,
			// 12] becomes "3,7,12". The stored query must split this itself, and the order must
			// stay: ids at 1, then start and limit at 2 and 3 only for the paged query.
			final String outputWhereIdsList = mapSeqIdsList.stream().map(String::valueOf).collect(Collectors.joining(","));
			preparedStatementSql.setString(1, outputWhereIdsList);
			if (isPaging) {
				preparedStatementSql.setInt(2, fetchStartRecord);
				preparedStatementSql.setInt(3, recordLimit);
			}
			resultSet = preparedStatementSql.executeQuery();
			while (resultSet.next()) {
			final MappingSpecificationRow mappingSpec = new MappingSpecificationRow();
			final AuditHistory auditHistory = new AuditHistory();
			final int projectId = resultSet.getInt("proj_id");
			final int mapId = resultSet.getInt("map_id");
			final int mapSeqId = resultSet.getInt("map_seq_id");
			final String extendedBusinessRule = CommonDao.replaceNewLineCharacter(resultSet.getString("extended_bus_rule"));
			final int srcSysId = resultSet.getInt("src_system_id");
			final String srcSysName = resultSet.getString("src_system_name");
			final String srcSysEnvironmentName = resultSet.getString("src_system_environment_name");
			final String srcTblName = resultSet.getString("src_table_name");
			final String srcColName = resultSet.getString("src_column_name");
			final String srcColumnDatatype = resultSet.getString("src_col_datatype");
			final String srcColLength = resultSet.getString("src_col_length");
			final String srcColPrecision = resultSet.getString("src_col_precision");
			final String srcColScale = resultSet.getString("src_col_scale");
			final String srcColDbDefaultValue = resultSet.getString("src_col_db_default_value");
			final String srcColDef = resultSet.getString("src_col_def");
			final String srcColIdentityFlag = resultSet.getString("src_col_identity_flag");
			final String srcColNullableFlag = resultSet.getString("src_col_nullable_flag");
			final String srcpercentNullValue = resultSet.getString("src_percent_null_value");
			final String srcNaturalKeyFlag = resultSet.getString("src_natural_key_flag");
			final String srcPrimaryKeyFlag = resultSet.getString("src_primary_key_flag");
			final String srcMinValue = resultSet.getString("src_min_value");
			final String srcMaxValue = resultSet.getString("src_max_value");
			final int tgtSystemId = resultSet.getInt("tgt_system_id");
			final String tgtSystemName = resultSet.getString("tgt_system_name");
			final String tgtSystemEnvironmentName = resultSet.getString("tgt_system_environment_name");
			final String tgtTableName = resultSet.getString("tgt_table_name");
			final String tgtColName = resultSet.getString("tgt_column_name");
			final String tgtColDatatype = resultSet.getString("tgt_col_datatype");
			final String tgtColLength = resultSet.getString("tgt_col_length");
			final String tgtColPrecision = resultSet.getString("tgt_col_precision");
			final String tgtColScale = resultSet.getString("tgt_col_scale");
			final String tgtColEtlDefaultValue = resultSet.getString("tgt_col_etl_default_value");
			final String tgtColDef = resultSet.getString("tgt_col_def");
			final String tgtNaturalKeyFlag = resultSet.getString("tgt_natural_key_flag");
			final String tgtPrimaryKeyFlag = resultSet.getString("tgt_primary_key_flag");
			final String transformationLookupCondition = CommonDao.replaceNewLineCharacter(resultSet
					.getString("trnsf_lookup_condition"));
			final String businessRule = resultSet.getString("business_rule");
			final String mappingComplete = resultSet.getString("col_map_complete_flag");
			final String lastModifiedBy = resultSet.getString("last_modified_by");
			final Timestamp lastModifiedDate = resultSet.getTimestamp("last_modified_date_time");
			final String createdBy = resultSet.getString("created_by");
			final Timestamp createdDate = resultSet.getTimestamp("created_datetime");
			final String userDefination1Column = resultSet.getString("user_defination1");
			final String userDefination2Column = resultSet.getString("user_defination2");
			final String userDefination3Column = resultSet.getString("user_defination3");
			final String userDefination4Column = resultSet.getString("user_defination4");
			final String mappingSpecComment = resultSet.getString("map_specrowcomments");
			final String tgtColNullableFlag = resultSet.getString("tgt_col_nullable_flag");
			final String userDefination6Column = resultSet.getString("user_defination6");
			final String userDefination7Column = resultSet.getString("user_defination7");
			final String userDefination8Column = resultSet.getString("user_defination8");
			final String userDefination9Column = resultSet.getString("user_defination9");
			final String userDefination10Column = resultSet.getString("user_defination10");
			final String userDefination5Column = resultSet.getString("user_defination5");
			final String srcSDIFlag = resultSet.getString("src_sdi_flag");
			final String srcSDIDescription = resultSet.getString("src_sdi_description");
			final String tgtSDIFlag = resultSet.getString("tgt_sdi_flag");
			final String tgtSDIDescription = resultSet.getString("tgt_sdi_description");
			final String lookupOn = resultSet.getString("lookup_on");
			final String tgtLogicalColumnName = resultSet.getString("TGT_LOGICAL_COLUMN_NAME");
			final String srcLogicalColumnName = resultSet.getString("SRC_LOGICAL_COLUMN_NAME");
			final String tgtColumnComment = resultSet.getString("tgt_column_comments");
			final String srcColumnComment = resultSet.getString("src_column_comments");
			// getFloat returns 0.0 for a SQL NULL. The float is turned into text and parsed back
			// below, e.g. 2.5 becomes "2.5" and then 2.5f.
			final String rowOrder = String.valueOf(resultSet.getFloat("row_order"));
			final String csmMapRef = resultSet.getString("CSM_MAPPING_REFERENCE");
			final String srcXPath = resultSet.getString("SRC_XPATH");
			final String tgtXPath = resultSet.getString("TGT_XPATH");
			final String lookupColumn = resultSet.getString("lookup_column");
			final String baseSrcSysName = resultSet.getString("BASE_SRC_SYSTEM_NAME");
			final String baseSrcSysEnvName = resultSet.getString("BASE_SRC_SYS_ENVIRONMENT_NAME");
			final String baseTgtSysName = resultSet.getString("BASE_TGT_SYSTEM_NAME");
			final String baseTgtSysEnvName = resultSet.getString("BASE_TGT_SYS_ENVIRONMENT_NAME");
			final String tgtTableClass = resultSet.getString("TGT_TABLE_CLASS");
			final String tgtColumnClass = resultSet.getString("TGT_COLUMN_CLASS");
			final String tgtBusinessKeyFlag = resultSet.getString("TGT_BUSINESS_KEY_FLAG");
			final String tgtTableAlias = resultSet.getString("TGT_TABLE_ALIAS");
			final String tgtColAlias = resultSet.getString("TGT_COLUMN_ALIAS");
			final String srcTableClass = resultSet.getString("SRC_TABLE_CLASS");
			final String srcColumnClass = resultSet.getString("SRC_COLUMN_CLASS");
			final String srcBusinessKeyFlag = resultSet.getString("SRC_BUSINESS_KEY_FLAG");
			final String srcTableAlias = resultSet.getString("SRC_TABLE_ALIAS");
			final String srcColAlias = resultSet.getString("SRC_COLUMN_ALIAS");
			final String specificationArtifacts = resultSet.getString("SPEC_ARTIFACTS_REFERENCE");
			final String rdmReferenceTable = resultSet.getString("REFERENCE_TABLE");
			// Both a missing column name and a NULL value give "", so setPseudocode never receives
			// null.
			final String pseudocode = ApplicationUtil.isNullOrEmpty(pseudoCodeColumnName) ? "" : resultSet.getString(pseudoCodeColumnName) == null ? "" : resultSet.getString(pseudoCodeColumnName);
			final String srcTableType = resultSet.getString("SRC_TABLE_TYPE");
			final String tgtTableType = resultSet.getString("TGT_TABLE_TYPE");
			final String srcEntityUID = resultSet.getString("SRC_ENTITY_UID");
			final String tgtEntityUID = resultSet.getString("TGT_ENTITY_UID");
			final String srcEnvbusType = resultSet.getString("SRC_ENV_BUS_ENTITY_TYPE");
			final String tgtEnvbusType = resultSet.getString("TGT_ENV_BUS_ENTITY_TYPE");
			final String srcTableBusType = resultSet.getString("SRC_TABLE_BUS_ENTITY_TYPE");
			final String tgtTableBusType = resultSet.getString("TGT_TABLE_BUS_ENTITY_TYPE");
			mappingSpec.setSourceSystemId(srcSysId);
			mappingSpec.setSourceSystemName(srcSysName);
			mappingSpec.setSourceSystemEnvironmentName(srcSysEnvironmentName);
			mappingSpec.setSourceTableName(srcTblName);
			mappingSpec.setSourceColumnName(srcColName);
			mappingSpec.setSourceColumnLength(srcColLength);
			mappingSpec.setSourceColumnScale(srcColScale);
			mappingSpec.setSourceColumnDatatype(srcColumnDatatype);
			mappingSpec.setSourceColumnPrecision(srcColPrecision);
			mappingSpec.setSourceColumnDBDefaultValue(srcColDbDefaultValue);
			mappingSpec.setSourceColumnDefinition(srcColDef);
			mappingSpec.setSourceMaximumValue(srcMaxValue);
			mappingSpec.setSourceMinimumValue(srcMinValue);
			mappingSpec.setSourcePercentNullValue(srcpercentNullValue);
			mappingSpec.setSourceNaturalKeyFlag(ApplicationUtil.parseBoolean(srcNaturalKeyFlag));
			mappingSpec.setSourcePrimaryKeyFlag(ApplicationUtil.parseBoolean(srcPrimaryKeyFlag));
			mappingSpec.setSourceColumnIdentityFlag(ApplicationUtil.parseBoolean(srcColIdentityFlag));
			mappingSpec.setSourceColumnNullableFlag(ApplicationUtil.parseBoolean(srcColNullableFlag));
			mappingSpec.setTargetSystemId(tgtSystemId);
			mappingSpec.setTargetSystemName(tgtSystemName);
			mappingSpec.setTargetSystemEnvironmentName(tgtSystemEnvironmentName);
			mappingSpec.setTargetTableName(tgtTableName);
			mappingSpec.setTargetColumnName(tgtColName);
			mappingSpec.setTargetColumnDatatype(tgtColDatatype);
			mappingSpec.setTargetColumnPrecision(tgtColPrecision);
			mappingSpec.setTargetColumnLength(tgtColLength);
			mappingSpec.setTargetColumnScale(tgtColScale);
			mappingSpec.setTargetColumnETLDefaultValue(tgtColEtlDefaultValue);
			mappingSpec.setTargetColumnDefinition(tgtColDef);
			mappingSpec.setTargetPrimaryKeyFlag(ApplicationUtil.parseBoolean(tgtPrimaryKeyFlag));
			mappingSpec.setTargetNaturalKeyFlag(ApplicationUtil.parseBoolean(tgtNaturalKeyFlag));
			mappingSpec.setTargetColumnNullableFlag(ApplicationUtil.parseBoolean(tgtColNullableFlag));
			mappingSpec.setTransformationLookupCondition(transformationLookupCondition);
			mappingSpec.setBusinessRule(businessRule);
			mappingSpec.setPseudocode(pseudocode);
			mappingSpec.setExtendedBusinessRule(extendedBusinessRule);
			mappingSpec.setColumnMappingCompleteFlag(ApplicationUtil.parseBoolean(mappingComplete));
			auditHistory.setCreatedBy(createdBy);
			auditHistory.setCreatedDate(createdDate);
			auditHistory.setLastModifiedBy(lastModifiedBy);
			auditHistory.setLastModifiedDate(lastModifiedDate);
			mappingSpec.setAuditHistory(auditHistory);
			mappingSpec.setMappingSequenceId(mapSeqId);
			mappingSpec.setMappingId(mapId);

			mappingSpec.setUserDefined1(userDefination1Column);
			mappingSpec.setUserDefined2(userDefination2Column);
			mappingSpec.setUserDefined3(userDefination3Column);
			mappingSpec.setUserDefined4(userDefination4Column);
			mappingSpec.setUserDefined5(userDefination5Column);
			mappingSpec.setUserDefined6(userDefination6Column);
			mappingSpec.setUserDefined7(userDefination7Column);
			mappingSpec.setUserDefined8(userDefination8Column);
			mappingSpec.setUserDefined9(userDefination9Column);
			mappingSpec.setUserDefined10(userDefination10Column);
			mappingSpec.setMappingSpecificationRowComments(mappingSpecComment);
			mappingSpec.setSourceSDIFlag(ApplicationUtil.parseBoolean(srcSDIFlag));
			mappingSpec.setSourceSDIDescription(srcSDIDescription);
			mappingSpec.setTargetSDIFlag(ApplicationUtil.parseBoolean(tgtSDIFlag));
			mappingSpec.setTargetSDIDescription(tgtSDIDescription);
			mappingSpec.setLookupOn(lookupOn);

			mappingSpec.setTargetLogicalColumnName(tgtLogicalColumnName);
			mappingSpec.setSourceLogicalColumnName(srcLogicalColumnName);

			mappingSpec.setTargetColumnComments(tgtColumnComment);
			mappingSpec.setSourceColumnComments(srcColumnComment);
			mappingSpec.setRowOrder(Float.parseFloat(rowOrder));
			mappingSpec.setCSMMappingReference(csmMapRef);
			mappingSpec.setSourceXPath(srcXPath);
			mappingSpec.setTargetXPath(tgtXPath);
			mappingSpec.setLookupColumn(lookupColumn);
			mappingSpec.setBaseSourceSystemName(baseSrcSysName);
			mappingSpec.setBaseSourceSystemEnvironmentName(baseSrcSysEnvName);
			mappingSpec.setBaseTargetSystemName(baseTgtSysName);
			mappingSpec.setBaseTargetSystemEnvironmentName(baseTgtSysEnvName);
			mappingSpec.setTargetTableClass(tgtTableClass);
			mappingSpec.setTargetColumnClass(tgtColumnClass);
			mappingSpec.setTargetBusinessKeyFlag(ApplicationUtil.parseBoolean(tgtBusinessKeyFlag));
			mappingSpec.setTargetTableAlias(tgtTableAlias);
			mappingSpec.setTargetColumnAlias(tgtColAlias);
			mappingSpec.setSourceTableClass(srcTableClass);
			mappingSpec.setSourceColumnClass(srcColumnClass);
			mappingSpec.setSourceBusinessKeyFlag(ApplicationUtil.parseBoolean(srcBusinessKeyFlag));
			mappingSpec.setSourceTableAlias(srcTableAlias);
			mappingSpec.setSourceColumnAlias(srcColAlias);
			
			// These labels are spelled "user_definition" while fields 1 to 10 use
			// "user_defination"; each must match the column label the loaded query returns, or
			// getString throws and the whole load stops.
			mappingSpec.setUserDefined11(resultSet.getString("user_definition11"));
			mappingSpec.setUserDefined12(resultSet.getString("user_definition12"));
			mappingSpec.setUserDefined13(resultSet.getString("user_definition13"));
			mappingSpec.setUserDefined14(resultSet.getString("user_definition14"));
			mappingSpec.setUserDefined15(resultSet.getString("user_definition15"));
			mappingSpec.setUserDefined16(resultSet.getString("user_definition16"));
			mappingSpec.setUserDefined17(resultSet.getString("user_definition17"));
			mappingSpec.setUserDefined18(resultSet.getString("user_definition18"));
			mappingSpec.setUserDefined19(resultSet.getString("user_definition19"));
			mappingSpec.setUserDefined20(resultSet.getString("user_definition20"));
			mappingSpec.setUserDefined21(resultSet.getString("user_definition21"));
			mappingSpec.setUserDefined22(resultSet.getString("user_definition22"));
			mappingSpec.setUserDefined23(resultSet.getString("user_definition23"));
			mappingSpec.setUserDefined24(resultSet.getString("user_definition24"));
			mappingSpec.setUserDefined25(resultSet.getString("user_definition25"));
			mappingSpec.setUserDefined26(resultSet.getString("user_definition26"));
			mappingSpec.setUserDefined27(resultSet.getString("user_definition27"));
			mappingSpec.setUserDefined28(resultSet.getString("user_definition28"));
			mappingSpec.setUserDefined29(resultSet.getString("user_definition29"));
			mappingSpec.setUserDefined30(resultSet.getString("user_definition30"));
			mappingSpec.setUserDefined31(resultSet.getString("user_definition31"));
			mappingSpec.setUserDefined32(resultSet.getString("user_definition32"));
			mappingSpec.setUserDefined33(resultSet.getString("user_definition33"));
			mappingSpec.setUserDefined34(resultSet.getString("user_definition34"));
			mappingSpec.setUserDefined35(resultSet.getString("user_definition35"));
			mappingSpec.setUserDefined36(resultSet.getString("user_definition36"));
			mappingSpec.setUserDefined37(resultSet.getString("user_definition37"));
			mappingSpec.setUserDefined38(resultSet.getString("user_definition38"));
			mappingSpec.setUserDefined39(resultSet.getString("user_definition39"));
			mappingSpec.setUserDefined40(resultSet.getString("user_definition40"));
			mappingSpec.setUserDefined41(resultSet.getString("user_definition41"));
			mappingSpec.setUserDefined42(resultSet.getString("user_definition42"));
			mappingSpec.setUserDefined43(resultSet.getString("user_definition43"));
			mappingSpec.setUserDefined44(resultSet.getString("user_definition44"));
			mappingSpec.setUserDefined45(resultSet.getString("user_definition45"));
			mappingSpec.setUserDefined46(resultSet.getString("user_definition46"));
			mappingSpec.setUserDefined47(resultSet.getString("user_definition47"));
			mappingSpec.setUserDefined48(resultSet.getString("user_definition48"));
			mappingSpec.setUserDefined49(resultSet.getString("user_definition49"));
			mappingSpec.setUserDefined50(resultSet.getString("user_definition50"));
			
			// specification artifacts
			mappingSpec.setSpecificationArtifacts(specificationArtifacts==null?"":specificationArtifacts);
			//rdm reference table
			mappingSpec.setRdmReferenceTable(rdmReferenceTable==null?"":rdmReferenceTable);
			mappingSpec.setSourceTableType(srcTableType);
			mappingSpec.setTargetTableType(tgtTableType);
			mappingSpec.setSourceEntityUID(srcEntityUID);
			mappingSpec.setTargetEntityUID(tgtEntityUID);
			mappingSpec.setSourceEnvBusinessEntityType(srcEnvbusType);
			mappingSpec.setTargetEnvBusinessEntityType(tgtEnvbusType);
			mappingSpec.setSourceTableBusinessEntityType(srcTableBusType);
			mappingSpec.setTargetTableBusinessEntityType(tgtTableBusType);

			mappingSpecList.add(mappingSpec);
			}
		} catch (final SQLException sqlexe) {
			MappingDao.logger.error("Exception occured in method : getMappingSpecifications" + " with " + " seqIdsList : " + mapSeqIdsList, sqlexe);

		} finally {
			// Releases result set, statement and connection together, including when the query
			// never ran and some of them are still null.
			ADSConnectionPool.release(resultSet, preparedStatementSql, connection);
		}
		return mappingSpecList;
	}

	/**
	 * Creates the next version of an existing mapping. It needs a positive project and map id, a
	 * non-blank change description and a creator, and the map must not be Passive. It copies
	 * change log entries, documents, assignments, key-value pairs and test cases from the old map
	 * id to the id returned by insertMapping.
	 */
	private RequestStatus createMappingVersion(final Mapping mapObj, final boolean isNewProj) {
		final RequestStatus retProjStatus = new RequestStatus();
		final String projId = mapObj.getProjectId() + "";
		final String createdBy = this.mappingManagerUtil.getUserDetails().getUserId();
		final String mapId = mapObj.getMappingId() + "";
		String subjId = mapObj.getSubjectId() + "";
		String versionLabel = mapObj.getVersionLabel();
		final String changeDesc = mapObj.getChangedDescription();
		int projIdInt = 0, mapIdInt = 0;
		// -1 stands for "no subject" when the request carries an empty or "0" subject id; the
		// value stored for the map replaces it below if one is found.
		int subjIdInt = -1;
		if (subjId != null && !"".equals(subjId) && !"0".equals(subjId)) {
			subjIdInt = Integer.parseInt(subjId);
		}
		projIdInt = Integer.parseInt(projId);
		mapIdInt = Integer.parseInt(mapId);
		// Validation happens before any database work, so a rejected request leaves nothing
		// behind.
		if ((mapIdInt <= 0) || (changeDesc == null) || "".equalsIgnoreCase(changeDesc.trim()) || (projIdInt <= 0) || (createdBy == null) || "".equalsIgnoreCase(createdBy.trim())) {
			retProjStatus.setRequestSuccess(false);
			retProjStatus.setStatusMessage("Project id, Map id, Change Description and Created By are mandatory");
			return retProjStatus;
		}
		final MappingHelper mapHelper = new MappingHelper(this.mappingManagerUtil.getUserDetails());
		final String status = MappingHelper.lookupMappingValue(mapId, projId);
		// The null test comes before trim(). A null status passes the first test, because
		// "Passive".equalsIgnoreCase(null) is false, and is then caught by the null check before
		// trim() could throw.
		if ("Passive".equalsIgnoreCase(status) || status == null || "".equalsIgnoreCase(status.trim())) {
			retProjStatus.setRequestSuccess(false);
			retProjStatus.setStatusMessage("Fail to do versioning given map id is not active");
			retProjStatus.setStatusDescription("Fail to do versioning given map id is not active");
			return retProjStatus;
		}
		Connection connection = null;
		PreparedStatement preparedStatementSql = null;
		ResultSet resultSet = null;
		final String query = "Select SUBJECT_ID from MAPPING_DETAILS where MAP_ID = ?";
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatementSql = connection.prepareStatement(query);
			preparedStatementSql.setInt(1, mapIdInt);
			resultSet = preparedStatementSql.executeQuery();
			// If several rows match, the last one wins. If none match or the query fails,
			// subjIdInt keeps the request's value or -1.
			while (resultSet.next()) {
				subjIdInt = resultSet.getInt("SUBJECT_ID");
			}
		} catch (final SQLException sqlExe) {
			LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", sqlExe);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatementSql, connection);
		}
		// These reads use the old map id, so they must run before the new mapping is inserted and
		// the old map's status is changed.
		final MappingVo mapObjVo = MappingHelper.loadMappingVo(projIdInt, mapIdInt);
		final List mapChangeLogNames = MappingHelper.getMapChangeLogList(mapId, createdBy);
		final List mapDocObjs = MappingHelper.getAllMapDocs(mapId);
		final List mapAssignments = MappingHelper.getMapAssignments(projId, mapId);
		mapObjVo.setMapId(mapId);
		mapObjVo.setMappingDesc(mapObjVo.getMappingDesc());
		mapObjVo.setVersionLabel(versionLabel);
		mapObjVo.setCreatedBy(createdBy);
		mapObjVo.setChangedDesc(changeDesc);
		mapObjVo.setSubjId(subjIdInt + "");
		mapObjVo.setPublishStatus(mapObj.isPublished() ? "Y" : "N");
		mapObjVo.setPublishNotes(mapObj.getPublishNotes());
		if (mapObj.getEffectiveDate() != null) {
			// The effective date is formatted with the application's configured Java date pattern.
			// When the request has no date, the value stored below is the text "null".
			final SimpleDateFormat formatter = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			mapObjVo.setEffectiveDate(formatter.format(mapObj.getEffectiveDate()));
		} else {
			mapObjVo.setEffectiveDate(mapObj.getEffectiveDate() + "");
		}
		mapObjVo.setStatus(status);
		// Adds 0.01 and rounds to four decimal places (Math.pow(100, 2) is 10000) to remove
		// floating-point noise. For example, 1.05 + 0.01 gives 1.0600000000000001, which becomes
		// 10600 / 10000 = 1.06. A version string that is not numeric throws NumberFormatException
		// here.
		double ver = Double.parseDouble(mapObjVo.getMappingVersion());
		ver = ver + 0.01;
		ver = Math.round(ver * Math.pow(100, 2)) / Math.pow(100, 2);
		mapObjVo.setMappingVersion(ver + "");
		// set the mapping as active if it is passive.
		if ("Passive".equalsIgnoreCase(mapObjVo.getStatus())) {
			mapObjVo.setStatus("Active");
		}
		RequestStatus insertMappingStatus = MappingHelper.insertMapping(mapObjVo);
		// The new map's id is read back from the insert result and reused, as text, for every copy
		// below.
		insertMappingStatus.setUserObject(insertMappingStatus.getId());
		final String newMapId = insertMappingStatus.getUserObject() + "";
		MappingHelper.setMapChangeLogList(mapChangeLogNames, newMapId, createdBy);
		try {
			final MappingService mappingService = new MappingService(this.mappingManagerUtil.getUserDetails());
			// This acts on the old map id. A failure here only adds a description to the returned
			// status; the versioning carries on.
			mappingService.changeStatus(projIdInt, mapIdInt, "");
		} catch (final DaoException mpappingVersioning) {
			insertMappingStatus.setStatusDescription("Unable to change Map Status");
		}
		if (mapDocObjs != null && mapDocObjs.size() > 0) {
			Integer.parseInt(mapId);
			// From here on the returned status is the one from copying documents, replacing the
			// status from insertMapping.
			insertMappingStatus = mapHelper.copyMapDocs(mapDocObjs, Integer.parseInt(newMapId));
			insertMappingStatus.setUserObject(insertMappingStatus.getId());
		}
		if ((mapAssignments != null) && (mapAssignments.size() > 0)) {
			// Each assignment record is changed in place, pointed at the new map and the current
			// creator, and then added as a new assignment.
			for (final Object Assignment : mapAssignments) {
				final AssignmentRecord assign = (AssignmentRecord) Assignment;
				assign.createdBy = createdBy;
				assign.mapId = Integer.parseInt(newMapId);
				MappingHelper.addMapAssignment3(assign);
			}
		}
		try {
			// The cache is refreshed before the key-value pairs are read, so that the lookup sees
			// the newly inserted map.
			ApplicationCacheRefresher.refreshCache(0, (UserDetails) null);
			final KeyValue keyValue = new KeyValue();
			keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
			final KeyValueManager keyValueManager = new KeyValueManager(this.mappingManagerUtil.getUserDetails());
			// Getting the key value pairs which are saved for old mapID
			keyValue.setObjectId(mapId);
			keyValue.setFromParent(false);
			keyValue.setFormatRefValues(false);
			final List keyValueList = keyValueManager.getVersioningKeyValues(keyValue);
			// Assigning the key-value pairs to the new versioned mapID
			keyValueList.stream().forEach(item -> ((KeyValue) item).setId(0));
			keyValue.setObjectId(newMapId);
			keyValue.setParentObjectId(newMapId);
			keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
			keyValueManager.insertOrUpdateKeyValueConfigLocal(keyValue, keyValueList);
		} catch (final Exception e) {
			// Only the exception message is logged, not the stack trace; a failure in cache
			// refresh or key-value copying does not stop the test case copy that follows.
			MappingDao.logger.error("Exception Occured during Method retrievemapkeyvalue : {}", e.getMessage());
			insertMappingStatus.setRequestSuccess(false);
		}
		// Copy the extendable test cases to the new map
		try {
			// Extendable test case documents are copied from the old map id to the new one; the
			// specification content passed along is loaded by project id.
			final TestCaseService testCaseService = new TestCaseService();
			final MappingVo mappingVo = MappingHelper.getSpecContent(projId);
			testCaseService.addTestCaseDocument(mapId, newMapId, createdBy, mappingVo);
		} catch (final Exception e) {
			MappingDao.logger.error("Exception Occured during copying the Extendable testcases to the new map : {}", e.getMessage());
			insertMappingStatus.setRequestSuccess(false);
		}
		insertMappingStatus.setRequestSuccess(true);
		return insertMappingStatus;
	}
}
