package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class MappingDao {
	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());
	private static final Map<String, String> cache = new HashMap<>();
	public MappingManagerUtil mappingManagerUtil;

	/**
	 * Adds a document to the given mapping.
	 * 
	 * @param mapId    - id of the mapping
	 * @param document - document to add
	 * @return {@link RequestStatus}
	 */
	private RequestStatus addMappingDocument(int mapId, Document document) {
		String sMessage = "";
		RequestStatus requestStatus = new RequestStatus();
		if (!ApplicationUtil.canCreateMMMapDocuments()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage("New Map Document cannot be created. Please contact your Administrator");
			return requestStatus;
		}
		if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
				"com.ads.mm.permission.mm.mapgrid.view", mappingManagerUtil.getUserDetails())
				|| !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID,
						"com.ads.mm.permission.mm.maptabs.mapspecdocs.view", mappingManagerUtil.getUserDetails())) {
			sMessage = mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR "
					+ mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspecdocs.view");
			requestStatus.setStatusMessage(sMessage);
			return requestStatus;
		}

		if (document.getDocumentLink() == null || document.getDocumentObject() == null
				|| ("".equals(document.getDocumentLink().trim()) && "".equals(document.getDocumentObject().trim()))
				|| "".equals(document.getDocumentName()) || document.getDocumentName() == null) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Document Name and Document Object/Link are Mandatory");
			return requestStatus;
		}
		PreparedStatement pstmt = null;
		Connection con = null;
		ResultSet rs = null;

		String sDocName = document.getDocumentName().trim(); // remove spaces from both side
		String mapDocNamePattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
		String docOwnerPattern = "^[\\p{L}\\p{M}\\p{N} \\-_@.]*$";
		if (!sDocName.matches(mapDocNamePattern)) {
			requestStatus.setRequestSuccess(false);
			requestStatus
					.setStatusMessage("Document name does not support special characters other than hyphen(-) and underscore(_)");
			return requestStatus;
		}

		String sDocOwnerName = document.getDocumentOwner().trim(); // remove spaces from both side
		if (sDocOwnerName.length() > 50) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Document Owner must be less than or equal to 50 characters");
			return requestStatus;
		}

		if (!document.getDocumentOwner().trim().matches(docOwnerPattern)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(
					"Document owner does not support special characters other than Hyphen(-), Underscore(_) , At Sign(@) and Dot(.)");
			return requestStatus;
		}
		if (sDocName.length() > 255) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Document Name allows only 255 characters");
			return requestStatus;
		}
		Mapping mapping = null;
		try {
			mapping = getMapping(mapId);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			return requestStatus;
		}

		if (mapping == null || mapping.getMappingId() <= 0) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid map Id/name or node Id");
			return requestStatus;
		}
		if ("Passive".equalsIgnoreCase(mapping.getMappingStatus()) || mapping.isPublished()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed to add document as the given map id or node id is passive/publish");
			return requestStatus;
		}
		String sFilePath = "";
		if (StringUtils.isNotBlank(document.getDocumentObject())) {
			sFilePath = document.getDocumentObject();
			APIConstants.FilePathType filePathType = document.getFilePathType();
			if (filePathType == APIConstants.FilePathType.RELATIVE) {
				sFilePath = ApplicationUtil.getDocumentAbsolutePath(sFilePath);
			}
			if (StringUtils.isNotBlank(sFilePath)) {
				File f = new File(FilenameUtils.normalize(sFilePath));
				if (!f.exists() || f.isDirectory()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Given Document is not exists");
					return requestStatus;
				}
			}
			// check format of file
			List<String> whitelists = ApplicationUtil.getWhitelistFileExtension();
			if (whitelists != null) {
				if (!whitelists.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))) {
					return new RequestStatus(false, "Invalid File Format.");
				}
			}
			LinkedHashMap<String, String> linkedHashMap = MastersBag
					.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
			if (linkedHashMap != null) {
				if (linkedHashMap
						.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject())) == true) {
					return new RequestStatus(false, "Invalid File Format.");
				}
			}
		}
		String sApproverStatus = "";
		if (document.isApprovalRequired()) {

			String docStatusId = MastersBag.getId(MastersBag.MasterTypes.DOCUMENT_STATUS,
					document.getDocumentStatus());
			if (null == docStatusId || "-1".equals(docStatusId) || "0".equals(docStatusId)) {
				requestStatus.setStatusMessage("Invalid Document Status");
				return requestStatus;
			}
			sApproverStatus = document.getDocumentStatus();

		}
		String sRelativePath = null;
		try {
			String parentPath = ApplicationUtil.getAbsolutePathByNode(Node.NodeType.MM_MAPPING, mapId, Boolean.TRUE);
			sRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(sFilePath, parentPath);
			con = ADSConnectionPool.getConnection();

			String sDocNo = document.getDocumentName();
			String sDocType = document.getDocumentType();
			String sDocPurpose = document.getDocumentIntendedPurpose();
			String sDocOwner = document.getDocumentOwner();
			String sId = "" + IDGenerator.getInstance().getNextKey("MappingDocument");
			String sApprovalReq = document.isApprovalRequired() ? "Y" : "N";
			Date approvedDate = document.getDocumentApprovedDate();
			String iLibDocumentId = (document.getDocumentLink() == null || "".equals(document.getDocumentLink())) ? ""
					: "https://" + document.getDocumentLink();
			Timestamp curTS = CommonDao.getDateTime();

			Timestamp approvedTS;
			try {
				approvedTS = (new Timestamp(approvedDate.getTime()));
			} catch (Exception e) {
				approvedTS = curTS;
			}

			String approverId = mappingManagerUtil.getUserDetails().getUserId();
			String uploadedBy = mappingManagerUtil.getUserDetails().getUserId();

			pstmt = QueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmdocnamemid");
			pstmt.setString(1, sDocNo);
			pstmt.setInt(2, mapId);

			rs = pstmt.executeQuery();
			if (rs.next()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(500);
				requestStatus.setStatusMessage("mapDocName is already existed " + sDocNo);
			} else {
				ADSConnectionPool.release(rs, pstmt);

				pstmt = QueryLoader.prepareStatement(con,
						"com.brivonix.mappingmanager.dao.mappingspecdao.instmapdocsvalues");
				pstmt.setString(1, sDocNo);
				pstmt.setString(2, sDocType);
				pstmt.setString(3, sDocPurpose);
				pstmt.setString(4, sDocOwner);
				pstmt.setInt(5, mapId);
				pstmt.setInt(6, Integer.parseInt(sId));
				pstmt.setTimestamp(7, curTS);
				pstmt.setString(8, uploadedBy);
				pstmt.setTimestamp(9, curTS);
				pstmt.setString(10, uploadedBy);
				pstmt.setString(11, sRelativePath);
				pstmt.setString(12, sApprovalReq);
				pstmt.setString(13, approverId);
				pstmt.setTimestamp(14, approvedTS);
				pstmt.setString(15, sApproverStatus);
				pstmt.setString(16, iLibDocumentId);

				int iResult = 0;

				iResult = pstmt.executeUpdate();
				CommonDao.updateSequenceId("" + Integer.parseInt(sId));
				if (iResult > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Mapping document added successfully");
					return requestStatus;
				}
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
				requestStatus.setStatusDescription("document is not updated in database for map " + mapId);
			}
		} catch (DaoException | IOException | NumberFormatException | SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			requestStatus
					.setStatusDescription("Exception Occured during Adding a mapdocument in Method : addMappingDocument"
							+ " with param mapId : " + mapId + "  " + e.getMessage());
			logger.error(
					"Exception Occured during Adding a mapdocument in Method : addMappingDocument with param mapId : "
							+ mapId + "  ",
					e);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			requestStatus
					.setStatusDescription("Exception Occured during Adding a mapdocument in Method : addMappingDocument"
							+ " with param mapId : " + mapId + "  " + e.getMessage());
			logger.error(
					"Exception Occured during Adding a mapdocument in Method : addMappingDocument with param mapId : "
							+ mapId + "  ",
					e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return requestStatus;
	}

	/**
	 * Validates the mapping and publishes it.
	 * 
	 * @param mapId              - id of the mapping
	 * @param publishDate        - effective date
	 * @param changedDescription - change description
	 * @param publishNotes       - publish notes
	 * @return {@link RequestStatus}
	 */
	private RequestStatus publishMapping2(int mapId, Date publishDate, String changedDescription, String publishNotes) {
		RequestStatus requestStatus = new RequestStatus();
		if (publishDate == null) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Effective date must be in YYYY-MM-DD or YYYY-MM-DDTHH:mm:ss formats");
			return requestStatus;
		}
		if (StringUtils.isBlank(publishNotes)) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Publish notes are  mandatory");
			return requestStatus;
		}

		int projectId = MappingDao.getProjectIdByMapId(mapId);
		if (projectId <= 0) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Map id doesn't exists");
			return requestStatus;
		}

		try {
			Mapping mappingObj = getMapping(mapId);
			if (mappingObj.isPublished()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Map is already Published");
				return requestStatus;
			}
		} catch (Exception e) {
			logger.error("Exception Occured during publish mapping  : with param mapId : " + mapId + "  ", e);
		}
		// Publishing is refused when the specification is empty, the map state
		// check fails, or the production lookup fails or returns entries

		MappingHelper mappingHelper = new MappingHelper(this.mappingManagerUtil.getUserDetails());
		RequestStatus reqStatus = new RequestStatus();
		if (!mappingHelper.isMappingValid("" + mapId)) {
			if (mappingHelper.checkMapState("" + mapId)) {
				List mapList = mappingHelper.getMappingList2("" + mapId);
				if (mapList != null) {
					if (!mapList.isEmpty()) {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusMessage(
								"Mapping cannot be published as there is no corresponding production environment");
					} else {
						reqStatus.setRequestSuccess(true);
					}
				} else {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage("Publish mapping failed");
				}
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Publish mapping failed");
			}
		} else {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Mapping specification cannot be Empty");
		}
		requestStatus = reqStatus;
		if (requestStatus.isRequestSuccess()) {
			requestStatus = publishMap(mapId, publishDate, changedDescription, publishNotes);
		}
		return requestStatus;
	}

	/**
	 * Publish the mapping: creates the published version, updates the map state
	 * and moves the mapping to the workflow's approval node.
	 * 
	 * @param mapId              -{@link Integer}
	 * @param publishDate        -{@link Date}
	 * @param changedDescription -{@link String}
	 * @param publishNotes       -{@link String}
	 * @return {@link RequestStatus}
	 */
	private RequestStatus publishMap(int mapId, Date publishDate, String changedDescription, String publishNotes) {
		RequestStatus requestStatus;
		Mapping mapping = getMappingDetails(mapId, false, false, 0, 0);
		mapping.setChangedDescription(changedDescription);
		mapping.setPublishNotes(publishNotes);
		mapping.setEffectiveDate(publishDate);
		mapping.setPublished(true);

		requestStatus = createNewVersion(mapping);
		if (!requestStatus.isRequestSuccess()) {
			return requestStatus;
		}
		Connection con = null;
		PreparedStatement statement = null;
		try {
			String defaultState = DatabaseUtil.getAppPreferences("PUBLISH_DEFAULT_STATE_SETTING");
			con = ADSConnectionPool.getConnection();
			statement = QueryLoader.prepareStatement(con,
					"com.brivonix.mappingmanager.dao.mappingdao.updatepublishmapstate");
			statement.setString(1, defaultState);
			statement.setString(2, "" + mapId);
			int count = statement.executeUpdate();
			if (count > 0) {
				AuditTrail.record(0, (UserDetails) null);
				WorkflowDao workflowDao = new WorkflowDao();
				String objectId = "" + mapId;
				String objectType = AMMObjectTypes.MM_MAPPING_ID;
				JSONObject nodeText = workflowDao.getWorkFlowNameAndStage(objectId, objectType, null);
				WorkflowNodeService workflowNodeService = new WorkflowNodeService(mappingManagerUtil.getUserDetails());
				WorkflowNode nodeDetails = new WorkflowNode();
				nodeDetails.setOldWorkflowNodeId(Integer.parseInt(nodeText.getString("WFN_ID")));
				nodeDetails.setObjectId(mapId);
				nodeDetails.setObjectTypeId(Integer.parseInt(objectType));
				nodeDetails.setNodeType("A");
				WorkflowNode node = WorkflowNodeService.getWorkflowNode(Integer.parseInt(nodeText.getString("workFlowId")),
						"A");
				nodeDetails.setNodeId(node.getNodeId());
				nodeDetails.setToNode(node.getNodeName());
				nodeDetails.setToStatus(node.getStatusTitle());
				nodeDetails.setWfId(Integer.parseInt(nodeText.getString("workFlowId")));
				nodeDetails.setFromNode(nodeText.getString("NODE_NAME"));
				nodeDetails.setFromStatus(nodeText.getString("statusTitle"));
				nodeDetails.setNodeName((nodeText.getString("statusTitle")));
				nodeDetails.setOldWorkflowNodeName(nodeText.getString("fromNode"));
				nodeDetails.setWfgId(Integer.parseInt(nodeText.getString("wfgId")));
				ArrayList<WorkflowNode> createWfRelation = new ArrayList<>();
				createWfRelation.add(nodeDetails);
				NodeStatusLoader nodeStatusLoader = new NodeStatusLoader(mappingManagerUtil.getUserDetails());
				RequestStatus status = nodeStatusLoader.assignNodeToWorkflow(createWfRelation, false, con, true);
				if (status.isRequestSuccess()) {
					requestStatus.setStatusMessage("Mapping published successfully");
				}
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured in publishMap method : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, statement, con);
		}
		return requestStatus;
	}

	/**
	 * Locks or unlocks the {@link Mapping}.
	 * 
	 * @param mapId           - {@link Integer}
	 * @param isLock          - {@link Boolean}
	 * @param lockUnlockNotes - {@link String}
	 * @return {@link RequestStatus}
	 */
	private RequestStatus lockMapping(int mapId, boolean isLock, String lockUnlockNotes) {
		RequestStatus requestStatus = new RequestStatus();
		int projectId = MappingDao.getProjectIdByMapId(mapId);
		if (mapId <= 0 || projectId <= 0) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Map id is invalid");
			return requestStatus;
		}

		boolean success = false;
		try {
			Mapping mapping = getMappingDetails(mapId, false, false, 0, 0);
			if ("Passive".equalsIgnoreCase(mapping.getMappingStatus()) || mapping.isPublished()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Cannot lock/unlock the passive/publish map(s).");
				return requestStatus;
			}
			MappingService mappingService = new MappingService();
			Timestamp date = new Timestamp(new Date().getTime());
			isLock = ApplicationUtil.parseBooleanPossible(isLock + "");
			success = mappingService.setMappingLock(projectId, mapId, "", lockUnlockNotes, isLock, date);

		} catch (DaoException e) {
			Logger log = LogManager.getLogger(MappingDao.class.getName());
			log.error("Exception Occured: ", e);
		}
		if (success && isLock) {
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Mapping locked successfully");
		} else if (success && !isLock) {
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Mapping unlocked successfully");
		} else {
			requestStatus.setRequestSuccess(false);
		}
		return requestStatus;
	}

	/**
	 * Looks up the id of the mapping with the given name and version under a
	 * project or subject.
	 * 
	 * @param parentId - project or subject id
	 * @param name     - mapping name
	 * @param nodeType - type of the parent node
	 * @param version  - mapping version
	 * @return the mapping id, or 0 if none is found
	 */
	private static int getMappingIdByVersion(int parentId, String name, Node.NodeType nodeType, float version) {
		int mapId = 0;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement statement = null;
		try {
			con = ADSConnectionPool.getConnection();
			switch (nodeType) {
			case MM_PROJECT:
				statement = QueryLoader.prepareStatement(con,
						"com.ads.api.util.helper.mappingmanagerutilhelper.getmapidbyversionwithprjid");
				statement.setString(1, name);
				statement.setInt(2, parentId);
				statement.setString(3, "" + version);
				break;
			case MM_SUBJECT:
				statement = QueryLoader.prepareStatement(con,
						"com.ads.api.util.helper.mappingmanagerutilhelper.getmapidbyversionwithsubid");
				statement.setString(1, name);
				statement.setInt(2, parentId);
				statement.setString(3, "" + version);
				break;
			default:
				break;
			}
			if (statement != null) {
				rs = statement.executeQuery();
				while (rs.next()) {
					mapId = rs.getInt("MAP_ID");
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getMappingIdByVersion method : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, statement, con);
		}
		return mapId;
	}

}
