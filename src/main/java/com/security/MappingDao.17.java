package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mappings: exports a mapping to an Excel file, loads mappings with optional
 * specification rows and documents, and clones a mapping looked up by name.
 */
public class MappingDao {
/**
 * Must be assigned before exportMapping or exportMappingById is called, since both read it without
 * a null check.
 */
public MappingManagerUtil mappingManagerUtil;	

private final static Logger logger = LogManager.getLogger(MappingDao.class.getName());

/**
 * This method exports mapping by name. 
 * @param projectId : Project Id
 * @param nodeType : Node Type
 * @param mappingName: Mapping name
 * @param exportChildren: passed on to the export.
 * @param location : Exported File Location.
 * @return status holding the relative path of the exported file on success
 */
public final RequestStatus exportMapping(int projectId, Node.NodeType nodeType, String mappingName, boolean exportChildren, String location) {
	RequestStatus rs = new RequestStatus();

	Mapping mapping = null;
	MappingVo mappingVo = null;
	new MappingHelper(mappingManagerUtil.getUserDetails());
	try {
		// A lookup exception is only logged, so mapping stays null and processing continues with a
		// null mappingVo.
		mapping = mappingManagerUtil.getMapping(projectId, nodeType, mappingName);
	} catch (Exception e) {
		LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
	}
	if (mapping != null) {
		// A mapping object with an id of zero or less counts as not found and ends the export
		// before the permission check.
		if (mapping.getMappingId() <= 0) {
			rs.setRequestSuccess(false);
			rs.setStatusMessage("Map Name " + mappingName + " is Invalid");
			return rs;
		}
		mappingVo = MappingHelper.getMappingById("" + mapping.getMappingId());
	}
	Integer mapId = null;
	if (mappingVo != null) {
		mapId = mappingVo.getMapId();
	}
	// When no mapping was resolved, mapId is null here and the permission check runs without an
	// object id.
	boolean allowed = ApplicationUtil.isRoleOrUserPermitted(mapId, AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.exportexcel", mappingManagerUtil.getUserDetails());
	if (allowed == false) {
		return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.exportexcel");
	}

	String filePath = exportMappingSpecToExcel(mappingVo, exportChildren, false, false, location);
	// On a null or empty path the status is returned without a success flag or a message being set
	// by this method.
	if (filePath != null && !"".equals(filePath)) {
		String relativePath = ApplicationUtil.getDocumentRelativePath(filePath);
		HashMap<String,String> hm = new HashMap<>();
		hm.put("OUTPUT_FILE_PATH", relativePath);
		rs.setUserObject(hm);
		rs.setRequestSuccess(true);
		rs.setStatusMessage("Mapping Exported Successfully");
	}

	return rs;
}


/**
 * This method returns list of mapping object.
 * @param mappingIds: List of mapping Ids.
 * @param flag: If set, Mapping specifications are included
 * @param flag2: If set, Mapping Attached Document Metadata is included.
 * @param dbConn: Existing database connection.
 * @param connectionValid: If true, the given connection is used and left open.
 * @param pageOffset: Page offset
 * @param pageSize: page size. 
 * @return the loaded mappings
 */
public final ArrayList<Mapping> loadMappings(List<Integer> mappingIds, boolean flag, boolean flag2,
		Connection dbConn, Boolean connectionValid, int pageOffset, int pageSize) {
	ArrayList<Mapping> mappings = new ArrayList<>();

	PreparedStatement ps = null;
	ResultSet rs = null;

	if(mappingIds == null || mappingIds.isEmpty()) {
		return mappings;
	}
	try {
		HashMap<Integer, Mapping> mappingIdMapping = new HashMap<>();	
		// A pool connection is taken when the caller's connection is missing or marked invalid.
		// connectionValid is then set to false so that the finally block releases the pool
		// connection. A valid caller connection is left open.
		if (dbConn == null || !connectionValid) {	
			dbConn = ADSConnectionPool.getConnection();
			connectionValid = Boolean.FALSE;
		}
		// Paging applies only with a non-negative offset and a positive size. For example, offset
		// 0 with size 0 selects the unpaged query.
		if (pageOffset >= 0 && pageSize > 0) {

			ps = SqlQueryLoader.prepareStatement(dbConn, "com.ads.api.util.helper.mappingmanagerutilhelper.pagedgetmappingsbyids");

			// All ids go into a single parameter as one comma-separated string. For example, [3,
			// 7, 12] is bound as "3,7,12".
			ps.setString(1, StringUtils.join(mappingIds.iterator(), ","));
			ps.setInt(2, pageOffset);
			ps.setInt(3, pageSize);
		}
		else 
		{ 
			ps = SqlQueryLoader.prepareStatement(dbConn, "com.ads.api.util.helper.mappingmanagerutilhelper.getmappingsbyids");  
			ps.setString(1, StringUtils.join(mappingIds.iterator(), ",")); 
		}


		rs = ps.executeQuery();
		Mapping impactMapping;
		while (rs.next()) {
			int mappingId = rs.getInt("MAP_ID");
			impactMapping = new Mapping();
			impactMapping.setActualDevelopLevelOfEffort(rs.getString("ACTUAL_DEVELOP_LOE"));
			impactMapping.setActualETLEffort(rs.getFloat("PLAN_ETL_EFFORT"));
			impactMapping.setActualETLEffortUnits(rs.getString("ACTUAL_ETL_EFFORT_UNITS"));
			impactMapping.setActualMappingEffort(rs.getFloat("ACTUAL_MAPPING_EFFORT"));
			impactMapping.setActualMappingEffortUnits(rs.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
			impactMapping.setActualNotes(rs.getString("ACTUAL_NOTES"));
			impactMapping.setChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
			impactMapping.setMappingDescription(rs.getString("MAP_DESCRIPTION"));
			impactMapping.setMappingId(rs.getInt("MAP_ID"));
			impactMapping.setMappingName(rs.getString("MAP_NAME"));
			impactMapping.setMappingSpecVersion(rs.getFloat("MAP_SPEC_VERSION"));
			impactMapping.setMappingStatus(rs.getString("STATUS"));
			impactMapping.setPlannedDevelopmentLevelOfEffort(rs.getString("PLAN_DEVELOP_LOE"));
			impactMapping.setPlannedETLEffort(rs.getFloat("ACTUAL_ETL_EFFORT"));
			impactMapping.setPlannedETLEffortUnits(rs.getString("PLAN_ETL_EFFORT_UNITS"));
			impactMapping.setPlannedNotes(rs.getString("PLAN_NOTES"));
			impactMapping.setPlannedMappingEffort(rs.getFloat("PLAN_MAPPING_EFFORT"));
			impactMapping.setProjectId(rs.getInt("PROJECT_ID"));
			impactMapping.setSourceExtractDescription(rs.getString("SOURCE_EXTRACT_DESCRIPTION"));
			impactMapping.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
			impactMapping.setSubjectId(rs.getInt("SUBJECT_ID"));
			impactMapping.setTargetUpdateStrategy(rs.getString("TARGET_UPDATE_STRATEGY"));
			impactMapping.setTargetUpgateStrategyNotes(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
			impactMapping.setTestDisposition(rs.getString("TEST_DISPOSITION"));
			impactMapping.setTestingNotes(rs.getString("TESTING_NOTES"));
			impactMapping.setVersionLabel(rs.getString("VERSIONLABEL"));
			impactMapping.setJobXRef(rs.getString("JOB_XREF"));
			impactMapping.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_SRC_METADATA")));
			impactMapping.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_TGT_METADATA")));
			impactMapping.setUserDefined1(rs.getString("USER_DEFINED1"));
			impactMapping.setUserDefined2(rs.getString("USER_DEFINED2"));
			impactMapping.setUserDefined3(rs.getString("USER_DEFINED3"));
			impactMapping.setUserDefined4(rs.getString("USER_DEFINED4"));
			impactMapping.setUserDefined5(rs.getString("USER_DEFINED5"));
			impactMapping.setPublished(ApplicationUtil.parseBoolean(rs.getString("ISPUBLISHED")));
			impactMapping.setPublishNotes(rs.getString("PUBLISH_NOTES"));
			impactMapping.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
			impactMapping.setMappingStateId(rs.getInt("STATE_ID"));
			impactMapping.setMappingStateName(rs.getString("STATENAME"));
			impactMapping.setMappingSubStateId(rs.getInt("SUBSTATE_ID"));
			impactMapping.setMappingSubStateName(rs.getString("SUBSTATENAME"));
			impactMapping.setUserDefined6( rs.getString("USER_DEFINED_FIELD1"));
			impactMapping.setUserDefined7( rs.getString("USER_DEFINED_FIELD2"));
			impactMapping.setUserDefined8( rs.getString("USER_DEFINED_FIELD3"));
			impactMapping.setUserDefined9( rs.getString("USER_DEFINED_FIELD4"));
			impactMapping.setUserDefined10( rs.getString("USER_DEFINED_FIELD5"));
			impactMapping.setUserDefined11( rs.getString("USER_DEFINED_FIELD6"));
			impactMapping.setUserDefined12( rs.getString("USER_DEFINED_FIELD7"));
			impactMapping.setUserDefined13( rs.getString("USER_DEFINED_FIELD8"));
			impactMapping.setUserDefined14( rs.getString("USER_DEFINED_FIELD9"));
			impactMapping.setUserDefined15( rs.getString("USER_DEFINED_FIELD10"));
			impactMapping.setUserDefined16( rs.getString("USER_DEFINED_FIELD11"));
			impactMapping.setUserDefined17( rs.getString("USER_DEFINED_FIELD12"));
			impactMapping.setUserDefined18( rs.getString("USER_DEFINED_FIELD13"));
			impactMapping.setUserDefined19( rs.getString("USER_DEFINED_FIELD14"));
			impactMapping.setUserDefined20( rs.getString("USER_DEFINED_FIELD15"));
			impactMapping.setUserDefined21( rs.getString("USER_DEFINED_FIELD16"));
			impactMapping.setUserDefined22( rs.getString("USER_DEFINED_FIELD17"));
			impactMapping.setUserDefined23( rs.getString("USER_DEFINED_FIELD18"));
			impactMapping.setUserDefined24( rs.getString("USER_DEFINED_FIELD19"));
			impactMapping.setUserDefined25( rs.getString("USER_DEFINED_FIELD20"));
			impactMapping.setUserDefined26( rs.getString("USER_DEFINED_FIELD21"));
			impactMapping.setUserDefined27( rs.getString("USER_DEFINED_FIELD22"));
			impactMapping.setUserDefined28( rs.getString("USER_DEFINED_FIELD23"));
			impactMapping.setUserDefined29( rs.getString("USER_DEFINED_FIELD24"));
			impactMapping.setUserDefined30( rs.getString("USER_DEFINED_FIELD25"));
			impactMapping.setUserDefined31( rs.getString("USER_DEFINED_FIELD26"));
			impactMapping.setUserDefined32( rs.getString("USER_DEFINED_FIELD27"));
			impactMapping.setUserDefined33( rs.getString("USER_DEFINED_FIELD28"));
			impactMapping.setUserDefined34( rs.getString("USER_DEFINED_FIELD29"));
			impactMapping.setUserDefined35( rs.getString("USER_DEFINED_FIELD30"));
			impactMapping.setUserDefined36( rs.getString("USER_DEFINED_FIELD31"));
			impactMapping.setUserDefined37( rs.getString("USER_DEFINED_FIELD32"));
			impactMapping.setUserDefined38( rs.getString("USER_DEFINED_FIELD33"));
			impactMapping.setUserDefined39( rs.getString("USER_DEFINED_FIELD34"));
			impactMapping.setUserDefined40( rs.getString("USER_DEFINED_FIELD35"));
			impactMapping.setUserDefined41( rs.getString("USER_DEFINED_FIELD36"));
			impactMapping.setUserDefined42( rs.getString("USER_DEFINED_FIELD37"));
			impactMapping.setUserDefined43( rs.getString("USER_DEFINED_FIELD38"));
			impactMapping.setUserDefined44( rs.getString("USER_DEFINED_FIELD39"));
			impactMapping.setUserDefined45( rs.getString("USER_DEFINED_FIELD40"));
			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
			auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
			auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
			impactMapping.setAuditHistory(auditHistory);
			// If MAP_ID repeats, the map keeps only the last object for that id. Both objects stay
			// in the returned list, and only the last one receives specification rows.
			mappingIdMapping.put(mappingId, impactMapping);
			mappings.add(impactMapping);
		}
		if (!mappings.isEmpty() && flag) {
			// group mappings by project, then load the specification rows per project
			Map<Integer, ArrayList<Mapping>> mappingsGroupedByProjectId = mappings.stream().collect(Collectors.groupingBy(Mapping::getProjectId,
					HashMap::new, Collectors.toCollection(ArrayList::new)));
			for (Map.Entry<Integer, ArrayList<Mapping>> projectEntry: mappingsGroupedByProjectId.entrySet()) { 
				int projectId = projectEntry.getKey();
				List<Mapping> myMapping = projectEntry.getValue();
				// Removes duplicate ids so each mapping's rows are requested once.
				List<Integer> myMappingIds = myMapping.stream().map( m -> m.getMappingId() ).distinct().collect( Collectors.toList() );
				// The arguments 0, 0 pass a zero page size.
				HashMap<Integer, ArrayList<MappingSpecificationRow>> mappingSpecMap = loadMappingSpecRows(myMappingIds, projectId, dbConn, connectionValid, 0, 0);
				mappingSpecMap.entrySet().stream().forEach(mappingSpec -> {
					// Rows for ids that were not loaded above are skipped.
					if (mappingIdMapping.get(mappingSpec.getKey()) != null) {
						(mappingIdMapping.get(mappingSpec.getKey())).setMappingSpecifications(mappingSpecMap.get(mappingSpec.getKey()) );
					}	
				});
			}
		}

		if(flag2) {
			// load MappingDocuments
			HashMap mappingDocMap = fetchMapDocuments(mappingIds, dbConn, connectionValid);
			for (Mapping mapping : mappings) {
				ArrayList mappingDocs = (ArrayList) mappingDocMap.get(mapping.getMappingId());
				if(mappingDocs == null) {
					// A mapping without documents gets an empty list, so getMappingDocuments is
					// never left null by this loop.
					mappingDocs = new ArrayList<>();
				}
				mapping.setMappingDocuments(mappingDocs);
			}



		}
	} catch (Exception exception) {
		// Errors are only logged. The caller receives whatever mappings were built before the
		// failure, possibly an empty list.
		logger.error("Exception Occured in method getMappingsHelper : {}", exception.getMessage());
	} finally {
		ADSConnectionPool.release(rs, ps);
		if (!connectionValid) {
			ADSConnectionPool.release(dbConn);
		}

	} 

	return mappings;
}


/**
 * Resolves the mapping's id from its name and passes it on with the target details.
 * @param projectId: Project Id
 * @param nodeType
 * @param mappingId: name of the mapping to look up
 * @param exportRelatedData
 * @param folderPath
 * @return status of the operation, or a failure status if the map does not exist
 */
public final RequestStatus exportMappingById(int projectId, Node.NodeType nodeType, String mappingId, boolean exportRelatedData, String folderPath,int targetProjectId,Node.NodeType targetNodeType,String mapName){
	// Stays -1 when the lookup throws, which leads to the "does not exist" status.
	int id = -1;
	RequestStatus rs = new RequestStatus();
	try {
		// The mappingId argument carries the mapping name. It is resolved to a numeric id within
		// the source project and node type.
		id = mappingManagerUtil.getMappingId(projectId, mappingId, nodeType);
	} catch (Exception e) {
		LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", e);
	}

	// Only a positive id is treated as an existing mapping.
	if(id > 0) {
		rs = cloneMapping(id, exportRelatedData, folderPath,targetProjectId,targetNodeType,mapName);
	} else {
		rs.setRequestSuccess(false);
		rs.setStatusMessage("Given map does not exist");
	}
	return rs;
}

}
