package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AssignedResource;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.Project;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mappings and projects. Permission checks are made here against the user held by
 * mappingManagerUtil.
 */
public class MappingDao {
	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

	/**
	 * Must be assigned before any public method is called. Each of them reads the current user and
	 * builds permission-denied statuses through it.
	 */
	public MappingManagerUtil mappingManagerUtil;

	/**
	 * Loads every mapping under the project or subject that matches the version mode, then deletes
	 * them as one batch. Requires the delete permission on the node.
	 */
	public final RequestStatus deleteMappings(int nodeId, Node.NodeType nodeType, APIConstants.VersionMode versionMode,
			float version) {
		RequestStatus<Void> status = new RequestStatus<>();
		try {
			// Node types other than project and subject keep "-1" as the object type for the
			// permission check.
			String objectType = "-1";
			switch (nodeType) {
			case MM_PROJECT:
				objectType = AMMObjectTypes.MM_PROJECT_ID;
				break;
			case MM_SUBJECT:
				objectType = AMMObjectTypes.MM_SUBJECT_ID;
				break;
			default:
				break;

			}
			
			// The permission check comes before the nodeId check, so a caller without permission
			// gets the permission-denied status even for nodeId -1.
			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), objectType,
					"com.ads.mm.permission.mm.mappings.delete", mappingManagerUtil.getUserDetails())) {
				return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
			}
			ArrayList deleteableMaps = new ArrayList();
			if (nodeId == -1) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Invalid NodeId");
				return status;
			}
			ArrayList maps = loadMappings(nodeId, nodeType, null, versionMode, version, false, false);
			for (int iCtr = 0; iCtr < maps.size(); iCtr++) {
				deleteableMaps.add((Mapping) maps.get(iCtr));
			}
			if (deleteableMaps.size() > 0) {
				status = deleteMappingsInternal(maps, versionMode,
						mappingManagerUtil.getUserDetails().getUserId());
				// The success message is set only when the delete succeeds. A failure keeps the
				// message from deleteMappingsInternal.
				if (status.isRequestSuccess())
					status.setStatusMessage("Maps Deleted Successfully");
			} else {
				status.setRequestSuccess(false);
				status.setStatusMessage("Invalid NodeId or Invalid Version");
			}
		} catch (Exception e) {
			// After an exception, the caller gets the status as it stood at that point, and the
			// error is only logged.
			logger.error("Exception Occured", e);
		}
		return status;

	}

	/**
	 * Returns an empty list rather than null on an unknown mode, no rows, or failure.
	 */
	private ArrayList<Mapping> loadMappings(int nodeId, Node.NodeType nodeType, List<String> mappingNames,
											APIConstants.VersionMode versionMode, float version, boolean loadMappingPlainText,
			boolean loadMapSpecDocs) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Mapping> maps = new ArrayList();
		try {
			String mapNames = "";
			// the names are passed to the query as one comma-separated value
			if ((mappingNames != null) && (mappingNames.size() > 0)) {
				StringBuilder mapsb = new StringBuilder();
				mappingNames.forEach((name) -> {
					mapsb.append(',').append(name);
				});
				mapNames = mapsb.toString();
				mapNames = mapNames.substring(1);
			}
			conn = ADSConnectionPool.getConnection();
			// An unhandled version mode or node type leaves rs null, so the method returns an
			// empty list. deleteMappings then reports that case as an invalid node or version.
			switch (versionMode) {
			case ALL_VERSIONS:
				switch (nodeType) {
				case MM_PROJECT:
					if (!"".equals(mapNames)) {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidbymapnames");
						stmt.setString(1, nodeId + "");
						stmt.setString(2, mapNames);
						rs = stmt.executeQuery();
					} else {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjid");
						stmt.setString(1, nodeId + "");
						rs = stmt.executeQuery();
					}
					break;
				case MM_SUBJECT:
					if (!"".equals(mapNames)) {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubidbymapnames");
						stmt.setString(1, nodeId + "");
						stmt.setString(2, mapNames);
						rs = stmt.executeQuery();
					} else {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubid");
						stmt.setString(1, nodeId + "");
						rs = stmt.executeQuery();
					}
					break;
				default:
					break;
				}
				break;
			case CURRENT_VERSION:
				switch (nodeType) {
				case MM_PROJECT:
					if (!"".equals(mapNames)) {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidandstatusbymapnames");
						stmt.setString(1, nodeId + "");
						// CURRENT_VERSION is expressed as a filter on status "Active", not on a
						// version number.
						stmt.setString(2, "Active");
						stmt.setString(3, mapNames);
						rs = stmt.executeQuery();
					} else {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidandstatus");
						stmt.setString(1, nodeId + "");
						stmt.setString(2, "Active");
						rs = stmt.executeQuery();
					}
					break;
				case MM_SUBJECT:
					if (!"".equals(mapNames)) {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubjidandstatusbymapnames");
						stmt.setString(1, nodeId + "");
						stmt.setString(2, "Active");
						stmt.setString(3, mapNames);
						rs = stmt.executeQuery();
					} else {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubjidandstatus");
						stmt.setString(1, nodeId + "");
						stmt.setString(2, "Active");
						rs = stmt.executeQuery();
					}
					break;
				default:
					break;
				}
				break;
			case SPECIFIC_VERSION:
				switch (nodeType) {
				case MM_PROJECT:
					if (!"".equals(mapNames)) {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidandversnbymapnames");
						stmt.setString(1, nodeId + "");
						// The float is bound as its Java string form, so 1.0f is sent as "1.0" and
						// 2.5f as "2.5". It must match the stored form exactly.
						stmt.setString(2, version + "");
						stmt.setString(3, mapNames);
						rs = stmt.executeQuery();
					} else {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwerprjidandversn");
						stmt.setString(1, nodeId + "");
						stmt.setString(2, version + "");
						rs = stmt.executeQuery();
					}
					break;
				case MM_SUBJECT:
					if (!"".equals(mapNames)) {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubidandversnbymapnames");
						stmt.setString(1, nodeId + "");
						stmt.setString(2, version + "");
						stmt.setString(3, mapNames);
						rs = stmt.executeQuery();
					} else {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getmappingwersubidandversn");
						stmt.setString(1, nodeId + "");
						stmt.setString(2, version + "");
						rs = stmt.executeQuery();
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			Map<Integer, Mapping> mapsIdMap = new HashMap();
			if (rs != null) {
				while (rs.next()) {
					Mapping map = null;
					int mapId = rs.getInt("MAP_ID");
					map = new Mapping();
					map.setActualDevelopLevelOfEffort(rs.getString("actual_develop_loe"));
					map.setActualETLEffort(rs.getFloat("actual_etl_effort"));
					map.setActualETLEffortUnits(rs.getString("actual_etl_effort_units"));
					map.setActualMappingEffort(rs.getFloat("actual_mapping_effort"));
					map.setActualMappingEffortUnits(rs.getString("actual_mapping_effort_units"));
					map.setActualNotes(rs.getString("actual_notes"));
					map.setChangedDescription(rs.getString("changed_description"));
					map.setMappingDescription(rs.getString("map_description"));
					map.setMappingId(rs.getInt("MAP_ID"));
					map.setMappingName(rs.getString("map_name"));
					map.setMappingSpecVersion(rs.getFloat("map_spec_version"));
					map.setMappingStatus(rs.getString("status"));
					map.setPlannedDevelopmentLevelOfEffort(rs.getString("plan_develop_loe"));
					map.setPlannedETLEffort(rs.getFloat("plan_etl_effort"));
					map.setPlannedETLEffortUnits(rs.getString("plan_etl_effort_units"));
					map.setPlannedNotes(rs.getString("plan_notes"));
					map.setPlannedMappingEffort(rs.getFloat("plan_mapping_effort"));
					map.setProjectId(rs.getInt("PROJECT_ID"));
					map.setSourceExtractDescription(rs.getString("source_extract_description"));
					map.setSourceExtractQuery(rs.getString("source_extract_query"));
					map.setSubjectId(rs.getInt("SUBJECT_ID"));
					map.setTargetUpdateStrategy(rs.getString("target_update_strategy"));
					map.setTargetUpgateStrategyNotes(rs.getString("trrget_upgate_strategy_notes"));
					map.setTestDisposition(rs.getString("test_disposition"));
					map.setTestingNotes(rs.getString("testing_notes"));
					map.setVersionLabel(rs.getString("versionlabel"));
					map.setJobXRef(rs.getString("JOB_XREF"));
					map.setUpdateSourceMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_SRC_METADATA")));
					map.setUpdateTargetMetadata(ApplicationUtil.parseBoolean(rs.getString("UPDATE_TGT_METADATA")));
					map.setUserDefined1(rs.getString("USER_DEFINED1"));
					map.setUserDefined2(rs.getString("USER_DEFINED2"));
					map.setUserDefined3(rs.getString("USER_DEFINED3"));
					map.setUserDefined4(rs.getString("USER_DEFINED4"));
					map.setUserDefined5(rs.getString("USER_DEFINED5"));
					map.setPublished(ApplicationUtil.parseBoolean(rs.getString("ISPUBLISHED")));
					map.setPublishNotes(rs.getString("PUBLISH_NOTES"));
					map.setEffectiveDate(rs.getTimestamp("EFFECTIVE_DATE"));
					map.setMappingStateId(rs.getInt("STATE_ID"));
					map.setMappingStateName(rs.getString("STATENAME"));
					map.setMappingSubStateId(rs.getInt("SUBSTATE_ID"));
					map.setMappingSubStateName(rs.getString("SUBSTATENAME"));
					AuditHistory auditHistory = new AuditHistory();
					auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					map.setAuditHistory(auditHistory);
					maps.add(map);
					// If a MAP_ID repeats, both rows stay in the returned list, while this map
					// keeps only the last one.
					mapsIdMap.put(Integer.valueOf(mapId), map);
				}
			}
			new ArrayList<>(mapsIdMap.keySet());
		} catch (Exception e) {
			logger.error("Exception Occured in method getMappings : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, stmt, conn);
		}
		return maps;
	}

	/**
	 * The add permission is checked against the mapping id before the document is stored.
	 */
	public final RequestStatus addMappingSpecDocument(int mappingId, Document doc) {
		if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID,
				"com.ads.mm.permission.mm.maptabs.mapspecdocs.add", mappingManagerUtil.getUserDetails())) {
			return mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.maptabs.mapspecdocs.add");
		}
		return addMappingDocument(mappingId, doc);
	}

	/**
	 * If the name lookup throws, mappingId stays 0 and the call continues with 0. The permission
	 * check and the add then run for id 0.
	 */
	public final RequestStatus addMappingSpecDocumentByName(int nodeId, Node.NodeType nodeType, String mappingName,
			Document doc) {
		int mappingId = 0;
		try {
			mappingId = getMappingIdByName(nodeId, mappingName, nodeType);
		} catch (Exception e) {
			logger.error("Exception Occured", e);
		}
		return addMappingSpecDocument(mappingId, doc);
	}

	/**
	 * The id, details, documents and resources sections each run only when their flag is set. They
	 * share one connection, and only projects the user may see are included.
	 */
	public List<Project> getProjects(boolean tabularDisplay, boolean includeNamesAndIds, boolean includeDetails,
			boolean includeDocuments, boolean includeResources, int currentPageNumber, int pageSize) {
		// lets the DaoException pass without a throws clause
		try {
			List<Project> projectsList = new ArrayList();
			Connection conn = null;
			PreparedStatement stmt = null;
			ResultSet rs = null;
			Map<Integer, Project> projectsMap = new HashMap();
			try {
				conn = ADSConnectionPool.getConnection();
				// tabularDisplay forces this names-and-ids query. If includeDetails is also set, a
				// project passing both permission checks appears twice in projectsList.
				// projectsMap then holds the detailed copy, and only that copy receives documents
				// and resources.
				if ((includeNamesAndIds) || (tabularDisplay)) {
					// Paging applies only when the page number is zero or more and the page size
					// is positive. Any other pair selects the unpaged query.
					if ((currentPageNumber >= 0) && (pageSize > 0)) {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.pagedselectprojectnameandid");
						stmt.setInt(1, currentPageNumber);
						stmt.setInt(2, pageSize);
					} else {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojectnameandid");
					}
					rs = stmt.executeQuery();
					while (rs.next()) {
						int projectId = rs.getInt("PROJ_ID");
						if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId),
								AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.projectsgrid",
								mappingManagerUtil.getUserDetails())) {
							String projectName = rs.getString("PROJ_NAME");
							Project project = new Project();
							project.setProjectId(projectId);
							project.setProjectName(projectName);
							projectsList.add(project);
							projectsMap.put(Integer.valueOf(projectId), project);
						}
					}
					// Only the result set and statement are released here. The connection stays
					// open for the following queries and is released in the finally block.
					ADSConnectionPool.release(rs, stmt);
				}
				if (includeDetails) {
					if ((currentPageNumber >= 0) && (pageSize > 0)) {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.pagedselectprojs");
						stmt.setInt(1, currentPageNumber);
						stmt.setInt(2, pageSize);
					} else {
						stmt = SqlQueryLoader.prepareStatement(conn,
								"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojs");
					}
					rs = stmt.executeQuery();
					while (rs.next()) {
						int projectId = rs.getInt("PROJ_ID");
						if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId),
								AMMObjectTypes.MM_PROJECT_ID,
								"com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view",
								mappingManagerUtil.getUserDetails())) {
							String projectName = rs.getString("PROJ_NAME");
							String projectDescription = rs.getString("PROJ_DESCR");
							String projectCostCenter = rs.getString("PROJ_COST_CENTER");
							String projectITSponsfFullName = rs.getString("PROJ_IT_SPONSOR_FULL_NAME");
							String projectBusSponsorFullName = rs.getString("PROJ_BUS_SPONSOR_FULL_NAME");
							String projectOwnerFullName = rs.getString("PROJ_MGR_APP_OWNER_FULL_NAME");
							Timestamp createdTimestamp = rs.getTimestamp("CREATED_DATETIME");
							String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
							Timestamp lastModifiedTimestamp = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
							String createdBy = rs.getString("CREATED_BY");
							Project project = new Project();
							project.setProjectId(projectId);
							project.setProjectName(projectName);
							project.setProjectDescription(projectDescription);
							project.setProjectCostCenter(projectCostCenter);
							project.setProjectITSponsorFullName(projectITSponsfFullName);
							project.setProjectBusinessSponsorFullName(projectBusSponsorFullName);
							project.setProjectOwnerFullName(projectOwnerFullName);
							if (StringUtils.isNotBlank(rs.getString("ETL_TOOL"))) {
								project.setProjectETL(Project.ProjectETL.getProjectETLTool(rs.getString("ETL_TOOL")));
							}
							AuditHistory auditHistory = new AuditHistory();

							// CREATED_DATETIME must be non-null for a permitted row. A null throws
							// here, and the catch below turns it into a DaoException.
							Date createdDate = new Date(createdTimestamp.getTime());

							// With no LAST_MODIFIED_DATE_TIME, both the modified date and the
							// modified-by user fall back to the creation values, so a never-edited
							// project shows its creator as last modifier.
							Date lastModifiedDate = new Date((lastModifiedTimestamp == null) ? createdTimestamp.getTime()
									: lastModifiedTimestamp.getTime());

							auditHistory.setCreatedDate(createdDate);
							auditHistory.setLastModifiedBy((lastModifiedTimestamp == null) ? createdBy : lastModifiedBy);
							auditHistory.setLastModifiedDate(lastModifiedDate);
							auditHistory.setCreatedBy(createdBy);
							project.setProjectAuditHistory(auditHistory);
							projectsList.add(project);
							projectsMap.put(Integer.valueOf(projectId), project);
						}
					}
					ADSConnectionPool.release(rs, stmt);
				}
				Set<Integer> projectIds = projectsMap.keySet();
				// Set.toString gives "[3, 7, 12]", so stripping the brackets leaves "3, 7, 12",
				// ready to splice into an SQL IN list. The text goes into the query itself rather
				// than a bind parameter.
				String projIdStr = projectIds.toString().replace("[", "").replace("]", "").trim();
				// The non-empty check keeps %PROJECTIDS% from being replaced with nothing, which
				// would leave an empty id list in the query.
				if ((includeDocuments) && (projectIds.size() > 0)) {
					String query = SqlQueryLoader.getQuery(
							"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojdocsordrbydocname");

					query = query.replaceAll("%PROJECTIDS%", projIdStr);
					stmt = conn.prepareStatement(query);
					rs = stmt.executeQuery();
					while (rs.next()) {
						int projectId = rs.getInt("PROJ_ID");
						if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId),
								AMMObjectTypes.MM_PROJECT_ID,
								"com.ads.mm.permission.rsm.projects.tabs.pjctdocs.view",
								mappingManagerUtil.getUserDetails())) {
							// Every PROJ_ID here comes from projIdStr, so the project is found in
							// the map. Document visibility is still checked per row with its own
							// permission.
							Project project = (Project) projectsMap.get(Integer.valueOf(projectId));
							ArrayList<Document> projectDocs = project.getProjectDocuments();
							if (projectDocs == null) {
								projectDocs = new ArrayList();
							}
							int projectDocId = rs.getInt("PROJ_DOC_ID");

							String projectDocName = rs.getString("PROJ_DOC_NAME");
							String projectDocType = rs.getString("PROJ_DOC_TYPE");
							String projectUsage = rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
							String projectDocUrl = rs.getString("PROJECT_DOC_OBJECT");
							String status = rs.getString("DOCUMENT_STATUS");
							String owner = rs.getString("PROJ_DOC_OWNER");
							String approvalFlg = rs.getString("APPROVAL_REQD_FLAG");
							String approvedBy = rs.getString("APPROVED_BY");
							Timestamp approvedDate = rs.getTimestamp("APROVAL_DATETIME");
							AuditHistory auditHistory = new AuditHistory();
							auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
							auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
							auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
							auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
							Document projectDoc = new Document();
							projectDoc.setAuditHistory(auditHistory);
							projectDoc.setDocumentApprovedBy(approvedBy);
							projectDoc.setDocumentApprovedDate(approvedDate);
							projectDoc.setDocumentId(projectDocId);
							projectDoc.setDocumentName(projectDocName);
							projectDoc.setDocumentType(projectDocType);
							projectDoc.setDocumentIntendedPurpose(projectUsage);
							projectDoc.setDocumentObject(projectDocUrl);
							// Project documents are always reported with a relative path type,
							// whatever PROJECT_DOC_OBJECT holds.
							projectDoc.setFilePathType(APIConstants.FilePathType.RELATIVE);
							projectDoc.setDocumentStatus(status);
							projectDoc.setDocumentOwner(owner);
							// Boolean.parseBoolean is true only for "true" in any case. Flags
							// stored as "Y" or "1" come out false.
							projectDoc.setApprovalRequired(Boolean.parseBoolean(approvalFlg));
							projectDoc.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
							projectDocs.add(projectDoc);
							project.setProjectDocuments(projectDocs);
						}
					}
					ADSConnectionPool.release(rs, stmt);
				}
				if ((includeResources) && (projectIds.size() > 0)) {
					String query = SqlQueryLoader.getQuery(
							"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojresrcesbyprojids");

					query = query.replaceAll("%PROJECTIDS%", projIdStr);
					stmt = conn.prepareStatement(query);
					rs = stmt.executeQuery();
					// This one AuditHistory is reused for every resource row, so each row
					// overwrites the values of the previous one.
					AuditHistory auditHistory = new AuditHistory();
					while (rs.next()) {
						int projectId = rs.getInt("PROJ_ID");
						if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId),
								AMMObjectTypes.MM_PROJECT_ID,
								"com.ads.mm.permission.rsm.projects.tabs.pjctusers.view",
								mappingManagerUtil.getUserDetails())) {
							Project project = (Project) projectsMap.get(Integer.valueOf(projectId));
							ArrayList<AssignedResource> assignResources = project.getProjectResources();
							if (assignResources == null) {
								assignResources = new ArrayList();
							}
							String assignedResource = rs.getString("ASSIGNED_ROLE");

							String assignedResourceRole = rs.getString("ASSIGNED_RESPONSIBILITIES");
							String resourceId = rs.getString("USER_ID");
							String roleId = rs.getString("ROLE_ID");
							auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
							auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
							auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
							auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

							AssignedResource resource = new AssignedResource();

							resource.setResourceId(resourceId);
							resource.setRoleId(roleId + "");
							resource.setAssignedRole(assignedResource);
							resource.setAssignedResponsibilites(assignedResourceRole);
							assignResources.add(resource);
							project.setProjectResources(assignResources);
						}
					}
				}
				// This runs only after the document and resource lookups, because those find
				// projects in projectsMap by id. Moving it earlier would break that lookup. Note
				// that the list and the map share the same Project objects, so ids in the map
				// become -1 too.
				if (tabularDisplay) {
					for (int i = 0; i < projectsList.size(); i++) {
						Project project = (Project) projectsList.get(i);
						project.setProjectId(-1);
					}
				}
			} catch (Exception e) {
				logger.error("Exception Occured during Getting the ProjectDetails in method getProjects ", e);
				// Any failure in the sections above, including a missing created timestamp,
				// reaches the caller as a DaoException carrying the original message.
				throw new DaoException(
						"Exception Occured during Getting the ProjectDetails in method getProjects " + e.getMessage());
			} finally {
				ADSConnectionPool.release(rs, stmt, conn);
			}
			return projectsList;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

}
