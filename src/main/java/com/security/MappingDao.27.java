package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.MappingManagerUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class MappingDao {

	/**
	 * Instance methods use this field without a null check, so it must be set before they are
	 * called.
	 */
	public MappingManagerUtil mappingManagerUtil;

    /** Logger - log4j */
    private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

    private static final Map<String, String> cache = new HashMap<String, String>();

	public final RequestStatus uploadMapping(int projectID, Node.NodeType nodeType, MappingImportHelper mappingImport) {
		RequestStatus statusObj = new RequestStatus<>();
		// Informatica, DataStage, SSIS 2008 and Mapping Manager XML imports share the XML upload
		// path. Only the legacy Excel import is gated by a permission check.
		switch (mappingImport.getImportFileType()) {
		case INFORMATICA:
			statusObj = uploadMappingXml(projectID, nodeType, mappingImport);
			break;
		case DATASTAGE:
			statusObj = uploadMappingXml(projectID, nodeType, mappingImport);
			break;
		case SSIS_2008:
			statusObj = uploadMappingXml(projectID, nodeType, mappingImport);
			break;
		case MAPPINGMANAGER_LEGACY_EXCEL:
			statusObj = PermissionChecker.isPermitted(this.mappingManagerUtil, "com.ads.mm.permission.mm.mappings.uploadlegacymaps")
					? uploadLegacyMappings(projectID, nodeType, mappingImport)
					: mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadlegacymaps");
			break;
		case MAPPINGMANAGER_XML: {
			statusObj = uploadMappingXml(projectID, nodeType, mappingImport);
		}
			break;
		default:
			// An unknown type returns at once, so neither the success message nor the cache
			// refresh applies.
			statusObj.setStatusMessage("Invalid Import Type");
			return statusObj;
		}
		// The cache is refreshed only after a successful upload. A refresh failure is logged and
		// the upload still reports success.
		if (statusObj.isRequestSuccess()) {
			statusObj.setStatusMessage("Mapping Upload Successful");
			try {
				ApplicationCacheRefresher.refresh(0, (UserDetails) null);
			}
			catch(Exception exp) {
				LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", exp);
			}
		}

		return statusObj;
	}

	/**
	 * Parses the import JSON and delegates to mappingManagerUtil, not to uploadMapping above. Any
	 * parse or upload error is logged and the result is an empty object. A format of "xml" in any
	 * case yields XML; any other value, including null, yields JSON.
	 */
	public final String uploadMappingAs(int projectID, String mappingImport, String format) {
		JSONObject output = new JSONObject();
		ObjectMapper objectMapper=new ObjectMapper();
		try {
			MappingImportHelper mappingImportHelper = (MappingImportHelper) objectMapper
					.readValue(mappingImport, MappingImportHelper.class);
			RequestStatus mapStatus = mappingManagerUtil.uploadMapping(projectID, mappingImportHelper);
			String outputDoc = objectMapper.writeValueAsString(mapStatus);
			output.put("Output",new JSONObject(outputDoc));
		} catch (Exception exp) {
			logger.error("Exception Occured: ", exp);
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Same contract as the overload above, with the node type given by name.
	 */
	public final String uploadMappingAs(int nodeId, String nodeType, String mappingImport, String format) {
		JSONObject output = new JSONObject();
		ObjectMapper objectMapper=new ObjectMapper();
		try {
			MappingImportHelper mappingImportHelper = (MappingImportHelper) objectMapper
					.readValue(mappingImport, MappingImportHelper.class);
			RequestStatus mapStatus = mappingManagerUtil.uploadMapping(nodeId,Node.NodeType.getNodeType(nodeType),
					mappingImportHelper);
			String outputDoc = objectMapper.writeValueAsString(mapStatus);
			output.put("Output",new JSONObject(outputDoc));
		} catch (Exception exp) {
			logger.error("Exception Occured: ", exp);
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * On any error the output is empty rather than an error status. The format rule is the same as
	 * for the upload methods.
	 */
	public final String deleteMappingSpecificationRowAs(String mapRow, String format) {
		ObjectMapper objectMapper=new ObjectMapper();
		JSONObject output = new JSONObject();
		try {
			MappingSpecificationRow mappingRow = (MappingSpecificationRow) objectMapper
					.readValue(mapRow, MappingSpecificationRow.class);
			RequestStatus statusObj = mappingManagerUtil.deleteMappingSpecificationRow(mappingRow);
			String outputDoc = objectMapper.writeValueAsString(statusObj);
			output.put("Output",new JSONObject(outputDoc));
		}catch(Exception exp)
		{
			logger.error("Exception Occured: ", exp);
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * The body must be a JSON array of rows.
	 */
	public final String deleteMappingSpecificationRowsAs(String mapRows, String format) {
		ObjectMapper objectMapper=new ObjectMapper();
		JSONObject output = new JSONObject();
		try {
			List<MappingSpecificationRow> mappingRows = objectMapper.readValue(mapRows, objectMapper.getTypeFactory().constructCollectionType(List.class, MappingSpecificationRow.class));
			RequestStatus statusObj = mappingManagerUtil.deleteMappingSpecificationRows(mappingRows);
			String outputDoc = objectMapper.writeValueAsString(statusObj);
			output.put("Output",new JSONObject(outputDoc));
		}catch(Exception exp)
		{
			logger.error("Exception Occured: ", exp);
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public final String deleteMappingsAs(int nodeId, String nodeTypeStr, String mappingIds, String versionMode, float version, String format) {
		JSONObject output = new JSONObject();
		ObjectMapper objectMapper=new ObjectMapper();
		try {
			// The list is untyped, so elements keep Jackson's default types; [3,7] gives Integers.
			List list =objectMapper.readValue(mappingIds, new TypeReference<List>(){});
			RequestStatus deleteObj = mappingManagerUtil.deleteMappings(nodeId,Node.NodeType.getNodeType(nodeTypeStr),
					list, APIConstants.VersionMode.getVersionMode(versionMode), version);
			String outputDoc = objectMapper.writeValueAsString(deleteObj);
			output.put("Output",new JSONObject(outputDoc));
		} catch (Exception exp) {
			logger.error("Exception Occured: ", exp);
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public final String deleteMappingAs(int id, String versionMode, float version, String format) {
		JSONObject output = new JSONObject();
		ObjectMapper objectMapper=new ObjectMapper();
		try {
			RequestStatus deleteObj = mappingManagerUtil.deleteMapping(id, APIConstants.VersionMode.getVersionMode(versionMode), version);
			String outputDoc = objectMapper.writeValueAsString(deleteObj);
			output.put("Output",new JSONObject(outputDoc));
		}catch(Exception exp)
		{
			logger.error("Exception Occured: ", exp);
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * An SQL error is logged and reported as false, the same as no matching row.
	 */
	private static boolean isMapSpecIdExists(int mapSpecId) {
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		boolean isExists = false;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapseqidexist");
			preparedStatement.setInt(1, mapSpecId);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {

				isExists = true;
			}

		} catch (SQLException sqlExp) {
			logger.error("Exception Occured in isMapSpecIdExists", sqlExp);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return isExists;

	}

	/**
	 * An SQL error is logged and reported as false, the same as no matching row.
	 */
	private static boolean isSubjectIdExists(int subId) {
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		boolean isExists = false;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.issubidexist");
			preparedStatement.setInt(1, subId);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {

				isExists = true;
			}

		} catch (SQLException sqlExp) {
			logger.error("Exception Occured in isSubjectIdExists", sqlExp);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return isExists;

	}

	private static String getProjIdMapId(int mapSpecId) {
		String projIdMapId = "";
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctpidmid")
					.replace("(%OBJIDS%)", "(" + mapSpecId + ")");
			preparedStatement = connection.prepareStatement(query);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {

				// The result has the form "PROJ_ID:MAP_ID", e.g. "12:345". It stays empty when no
				// row matches or the query fails.
				projIdMapId = resultSet.getInt("PROJ_ID") + ":"
						+ resultSet.getInt("MAP_ID");
			}

		} catch (SQLException sqlExp) {
			logger.error("Exception Occured in getProjIdMapId", sqlExp);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return projIdMapId;
	}

	/**
	 * True only when a row matches both ids. An SQL error also yields false.
	 */
	private static boolean isMapIdAndMapSpecIdExists(int mapId, int mapSpecId) {
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		boolean isRecordExists = false;
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapidandmapseqidexist");
			preparedStatement.setInt(1, mapId);
			preparedStatement.setInt(2, mapSpecId);
			resultSet = preparedStatement.executeQuery();
			if (resultSet.next()) {

				isRecordExists = true;
			}

		} catch (SQLException sqlExp) {
			logger.error("Exception Occured in isMapIdAndMapSpecIdExists", sqlExp);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return isRecordExists;
	}

	/**
	 * nodeId is used as the project id for both the permission check and the subject. nodeType
	 * holds the parent subject id, and 0 is stored as -1.
	 */
	public final RequestStatus createSubject(int nodeId, int nodeType, String subName, String subDescription) {

		RequestStatus status;
		if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.addsub", mappingManagerUtil.getUserDetails())) {
			Subject subject = new Subject();
			subject.setProjectId(nodeId);
			// a parent id of 0 means a top-level subject
			subject.setParentSubjectId(nodeType == 0 ? -1 : nodeType);
			subject.setSubjectName(subName);
			subject.setSubjectDescription(subDescription);
			status = addSubject(subject);
			return status;
		}
		status = mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.addsub");
		return status;
	}

	public final String createSubjectAs(int nodeId, int nodeType, String subName, String subDescription, String format) {

		JSONObject output=new JSONObject();
		ObjectMapper objectMapper=new ObjectMapper();
		try {
			RequestStatus statusMes = createSubject(nodeId, nodeType, subName, subDescription);
			String outputDoc = objectMapper.writeValueAsString(statusMes);
			output.put("Output",new JSONObject(outputDoc));
		} catch (Exception exp) {
			// Only the exception message is logged, and the output stays empty.
			logger.error("Exception Occured in method createSubjectAs : {}", exp.getMessage());
		}
		if("xml".equalsIgnoreCase(format))
		{
			String xmlOutput=XmlConverter.jsonToXml(output.toString());
			return xmlOutput;
		}
		return output.toString();
	}

    /**
     * A null node type and any type other than project or mapping give the same failure message.
     */
    public final RequestStatus deleteDocument(Node.NodeType nodeType, int nodeId, String docName) {
        if (nodeType == null) {
            return new RequestStatus<>(false, "Invalid combination of NodeType,nodeId,documentName");
        }
        Mapping mapping;
        switch (nodeType) {
            case MM_PROJECT: {
                ProjectDocumentService projectDocumentService = new ProjectDocumentService();
                return projectDocumentService.deleteProjectDocument(nodeId,docName);
            }
            case MM_MAPPING: {
            	try {
                mapping = getMapping(nodeId);
            	}
            	catch(Exception exp)
            	{
            		// A failed lookup returns the exception message as the failure text.
            		return new RequestStatus<>(false, exp.getMessage());
            	}
                if (mapping == null || mapping.getMappingId() <= 0) {
                    return new RequestStatus<>(false, "Invalid node Id");
                }
                // A Passive status, compared case-insensitively, or a published mapping blocks
                // deletion. Project documents have no such check.
                if("Passive".equalsIgnoreCase(mapping.getMappingStatus()) || mapping.isPublished())
                {
                	return new RequestStatus<>(false, "Failed to delete document as the given map id or node id is passive/publish");
                }
                MappingHelper mappingHelper = new MappingHelper(mappingManagerUtil.getUserDetails());
                return mappingHelper.deleteMappingDocument(nodeId,docName);
            }
            default:
                return new RequestStatus<>(false, "Invalid combination of NodeType,nodeId,documentName");
        }
    }

	/**
	 * Each id is published independently, so one failure does not stop the rest. The overall
	 * result is success when at least one id succeeded. The returned object is the one from the
	 * last publish call, with its flag, message and user object overwritten. An empty list returns
	 * a fresh status marked failed without a user object. A repeated id is published again and
	 * keeps only its last message.
	 */
	public final RequestStatus publishMappings(List<Integer> nodesId, Date effectiveDate, String effectiveDateformat, String publishComment) {
		RequestStatus status = new RequestStatus<>();
		HashMap<Integer, String> mapSuccessiveIds = new HashMap<Integer, String>();
		HashMap<Integer, String> mapFailedIds = new HashMap<Integer, String>();

		int nodeId = 0;
		for (int i = 0; i < nodesId.size(); i++) {
			nodeId = nodesId.get(i);
			status = publishMapping(nodeId,effectiveDate,effectiveDateformat, publishComment);
			if (status.isRequestSuccess()) {
				mapSuccessiveIds.put(nodeId, status.getStatusMessage());

			} else {
				mapFailedIds.put(nodeId, status.getStatusMessage());
			}

		}
		if (!mapSuccessiveIds.isEmpty() || !mapFailedIds.isEmpty()) {
			HashMap<String, Object> userObjectMap = new HashMap<String, Object>();
			userObjectMap.put("SUCCESS_IDS", mapSuccessiveIds);
			userObjectMap.put("FAILED_IDS", mapFailedIds);

			status.setUserObject(userObjectMap);
		}
		if (!mapSuccessiveIds.isEmpty()) {
			status.setRequestSuccess(true);
			status.setStatusMessage("Mapping(s) published successfully");
		} else {
			status.setRequestSuccess(false);
			status.setStatusMessage("Mapping(s) Published failed");
		}
		return status;

	}

	public final String publishMappingsAs(String nodeIds, Date effectiveDate, String effectiveDateformat, String publishComment, String format) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper objectMapper=new ObjectMapper();
			List list =objectMapper.readValue(nodeIds, new TypeReference<List>(){});
			// Delegates to mappingManagerUtil.publishMappings, not to this class's method.
			RequestStatus statusObj = mappingManagerUtil.publishMappings(list, effectiveDate, effectiveDateformat ,publishComment);
			String outputDoc = objectMapper.writeValueAsString(statusObj);
			output.put("Output",new JSONObject(outputDoc));
		} catch (Exception exp) {
			LogManager.getLogger(MappingDao.class.getName()).error("Exception Occured: ", exp);
			// Unlike the other wrappers, an error puts the exception message under "Output".
			ApplicationUtil.putInJSONObject(output, "Output", exp.getMessage());
		}
		if ("xml".equalsIgnoreCase(format)) {
			String xmlString = XmlConverter.jsonToXml(output.toString());
			// Only this wrapper encloses the XML in a root element.
			String xmlResponse="<root>"+xmlString+"</root>";
			return xmlResponse;
		}
		return output.toString();
	}

	/**
	 * Returns "" for a project id of 0 or less. A null or empty ETL tool falls back to
	 * "INFORMATICA_PSEUDOCODE".
	 */
	private static String getPseudoCodeType(int projectId) {
		String pctType = "";
		if (projectId > 0) {
			MappingService mappingService = new MappingService();
			String projectEtlTool = mappingService.getProjectEtlTool(projectId + "");
			if (projectEtlTool == null || "".equalsIgnoreCase(projectEtlTool)) {
				projectEtlTool = "INFORMATICA_PSEUDOCODE";
			}
			pctType = projectEtlTool;

		}
		return pctType;
	}

    private HashMap<Integer, List<Integer>> getProjectIdsByMapSeqIds(List<Integer> mapSeqIds) {
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		HashMap<Integer, List<Integer>> projectIdMapSeqIds = new HashMap<>();
		StringBuilder mapIds = new StringBuilder();
		String selectQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctpidmid");
		// Ids are split into chunks of at most 999, so no IN list exceeds 999 entries. Each chunk
		// after the first goes to a recursive call with at most 999 ids, which has a single chunk
		// and never recurses further. For example, 2500 ids give chunks of 999, 999 and 502: the
		// first is queried here and the other two by one recursive call each.
		List<List<Integer>> mapSequenceIdsPartition = Lists.partition(mapSeqIds, 999);
		int index = 0;
		// the first partition goes into this query, the remaining ones are resolved recursively
		for (List<Integer> id : mapSequenceIdsPartition) {
			if (index == 0) {
				mapIds.append(" (");
				mapIds.append(id.stream().map(String::valueOf).collect(Collectors.joining(",")));
				mapIds.append(')');
				index++;
			} else {
				HashMap<Integer, List<Integer>> tempProjectIdMapSeqIds = getProjectIdsByMapSeqIds(id);
				// When a project appears in several chunks, its id lists are concatenated rather
				// than replaced.
				tempProjectIdMapSeqIds.entrySet().stream().forEach(entry -> {
					if (!projectIdMapSeqIds.containsKey(entry.getKey())) {
						projectIdMapSeqIds.put(entry.getKey(), entry.getValue());
					} else {
						List<Integer> value = entry.getValue();
						projectIdMapSeqIds.get(entry.getKey()).addAll(value);
					}
				});
			}

		}
		// An empty id list yields no chunk, so an empty map is returned without opening a
		// connection or running a query.
		if (mapSequenceIdsPartition.isEmpty()) {
			return projectIdMapSeqIds;
		}
		// The placeholder is replaced with a list such as " (4,8,15)". The ids are Integers, so
		// only digits and commas reach the SQL text.
		String finalQuery = selectQuery.replace("(%OBJIDS%)", mapIds.toString());
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = connection.prepareStatement(finalQuery);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				int projectId = resultSet.getInt("PROJ_ID");
				// Rows are grouped by PROJ_ID. A list is created for a project not seen yet,
				// otherwise the existing list, possibly filled by recursive calls, is extended.
				List<Integer> mapeSeqIds = projectIdMapSeqIds.get(projectId);
				if (mapeSeqIds == null) {
					mapeSeqIds = new ArrayList<>();
				}
				mapeSeqIds.add(resultSet.getInt("MAP_SEQ_ID"));
				projectIdMapSeqIds.put(projectId, mapeSeqIds);

			}

		} catch (SQLException sqlExp) {
			// On an SQL error this chunk's rows are missing, but ids already merged from the other
			// chunks are still returned.
			logger.error("Exception Occured in getProjectIdsByMapSequnceIds", sqlExp);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return projectIdMapSeqIds;
	}

	/**
	 * Builds a JSON object keyed by old entity UID, each value holding the new table name, old
	 * table name and new UID. It is passed to updateEntityUidKeys only when at least one source or
	 * target UID changed. When connection is null, a pooled one is taken and released here. When a
	 * connection is passed, connectionReleased true leaves it open for the caller and false
	 * releases it in the finally block.
	 */
	private void updateEntityUidKeyValues(int mapSeqId, MappingSpecificationRow mappingSpecRow, Connection connection,
			boolean connectionReleased) {
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		MappingHelper mappingHelper = null;
		HashMap<String, String> oldMapEntities = new HashMap<String, String>();
		int mappingId = mappingSpecRow.getMappingId();
		mappingHelper = new MappingHelper(mappingManagerUtil.getUserDetails());
		try {
			if (connection == null) {
				connectionReleased = false;
				connection = ADSConnectionPool.getConnection();
			}
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getoldmappingdetails");
			preparedStatement.setInt(1, mapSeqId);
			resultSet = preparedStatement.executeQuery();

			// If the query returns several rows, only the last one read is kept.
			while (resultSet.next()) {
				oldMapEntities.put("oldSrcTabName", resultSet.getString("SRC_TABLE_NAME"));
				oldMapEntities.put("oldTgtTabName", resultSet.getString("TGT_TABLE_NAME"));
				oldMapEntities.put("oldSrcUID", resultSet.getString("SRC_ENTITY_UID"));
				oldMapEntities.put("oldTgtUID", resultSet.getString("TGT_ENTITY_UID"));
			}
			JSONObject keyTranslationObjectEntityUid = new JSONObject();
			JSONObject objectEntityUid = null;

			// getSourceEntityUID must not be null, since equals is called on it. Any failure here
			// or below is logged and swallowed, and nothing is updated.
			if (!mappingSpecRow.getSourceEntityUID().equals(oldMapEntities.get("oldSrcUID"))) {
				objectEntityUid = new JSONObject();
				// multi-line values hold one table per line, compared entry by entry
				if ((oldMapEntities.get("oldSrcTabName").contains("\n"))
						&& (mappingSpecRow.getSourceTableName().contains("\n"))) {
					String oldTableNameArr[] = oldMapEntities.get("oldSrcTabName").split("\n");
					String newTableNameArr[] = mappingSpecRow.getSourceTableName().split("\n");
					String oldEntityUidArr[] = oldMapEntities.get("oldSrcUID").split("\n");
					String newEntityUidArr[] = mappingSpecRow.getSourceEntityUID().split("\n");
					// The loop runs over the stored UID lines and reads the other three arrays at
					// the same position, so each needs at least as many lines. For example, stored
					// UIDs "A\nB" and new "A\nC" give one entry under key "B" with NewEntityUid
					// "C".
					for (int j = 0; j < oldEntityUidArr.length; j++) {
						if (!newEntityUidArr[j].equals(oldEntityUidArr[j])) {
							objectEntityUid = new JSONObject();
							objectEntityUid.put("NewTableName", newTableNameArr[j]);
							objectEntityUid.put("OldTableName", oldTableNameArr[j]);
							objectEntityUid.put("NewEntityUid", newEntityUidArr[j]);
							keyTranslationObjectEntityUid.put(oldEntityUidArr[j], objectEntityUid);
						}
					}
				} else {
					objectEntityUid.put("NewTableName", mappingSpecRow.getSourceTableName());
					objectEntityUid.put("OldTableName", oldMapEntities.get("oldSrcTabName"));
					objectEntityUid.put("NewEntityUid", mappingSpecRow.getSourceEntityUID());
					keyTranslationObjectEntityUid.put(oldMapEntities.get("oldSrcUID"), objectEntityUid);

				}
			}

			// Target UIDs follow the same rules as the source block above.
			if (!mappingSpecRow.getTargetEntityUID().equals(oldMapEntities.get("oldTgtUID"))) {
				objectEntityUid = new JSONObject();

				if ((oldMapEntities.get("oldTgtTabName").contains("\n"))
						&& (mappingSpecRow.getTargetTableName().contains("\n"))) {
					String oldTableNameArr[] = oldMapEntities.get("oldTgtTabName").split("\n");
					String newTableNameArr[] = mappingSpecRow.getTargetTableName().split("\n");
					String oldEntityUidArr[] = oldMapEntities.get("oldTgtUID").split("\n");
					String newEntityUidArr[] = mappingSpecRow.getTargetEntityUID().split("\n");
					for (int j = 0; j < oldEntityUidArr.length; j++) {
						if (!newEntityUidArr[j].equals(oldEntityUidArr[j])) {
							objectEntityUid = new JSONObject();
							objectEntityUid.put("NewTableName", newTableNameArr[j]);
							objectEntityUid.put("OldTableName", oldTableNameArr[j]);
							objectEntityUid.put("NewEntityUid", newEntityUidArr[j]);
							keyTranslationObjectEntityUid.put(oldEntityUidArr[j], objectEntityUid);
						}
					}
				} else {
					objectEntityUid.put("NewTableName", mappingSpecRow.getTargetTableName());
					objectEntityUid.put("OldTableName", oldMapEntities.get("oldTgtTabName"));
					objectEntityUid.put("NewEntityUid", mappingSpecRow.getTargetEntityUID());
					keyTranslationObjectEntityUid.put(oldMapEntities.get("oldTgtUID"), objectEntityUid);
				}
			}
			// An empty object means no UID differed, so the update call is skipped. Keys are old
			// UIDs, so a target entry with the same old UID as a source entry replaces it.
			if (!"{}".equals(keyTranslationObjectEntityUid.toString())) {
				mappingHelper.updateEntityUidKeys(String.valueOf(mappingId), String.valueOf(keyTranslationObjectEntityUid),connection,connectionReleased);
			}
		} catch (Exception e) {
			logger.error("Exception occured in method  updateKeyValuesEntityUID {}", e.getMessage());
		} finally {
			// The statement and result set are always released, the connection only when
			// connectionReleased is false at this point.
			ADSConnectionPool.release(resultSet, preparedStatement);
			if (!connectionReleased) {
				ADSConnectionPool.release(connection);
			}

		}
	}

}
