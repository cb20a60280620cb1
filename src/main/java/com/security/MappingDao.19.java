package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingsDeleteVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

// JSON-returning wrappers around mapping operations (publish, unpublish, delete, clone, merge, move, export).
public class MappingDao {
    private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());
    /**
     * Must be assigned before any method is called, since every operation goes through it.
     */
    public MappingManagerUtil mappingManagerUtil;
    private static final Map<String, String> stringMap = new HashMap<>();
    private static final Map<String, String> secondaryStringMap = new HashMap<>();

    /**
     * Unpublishes only a mapping that verifyMapping reports as published; otherwise it returns a
     * failure without calling validateMapping. The project id is looked up from the map id, and
     * both ids are passed as strings.
     */
    private RequestStatus unpublish(int mapId, String comments) {
        RequestStatus requestStatus = new RequestStatus();
        new MappingHelper(mappingManagerUtil.getUserDetails());
        int prjId = getProjectIdByMapId(mapId);
        String mappId = mapId + "";
        if (MappingHelper.verifyMapping(prjId + "", mappId)) {
            boolean operationSuccessful = MappingHelper.validateMapping(prjId + "", mappId, comments);
            if (operationSuccessful) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Mapping Unpublished Successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to unpublish mapping with mapId" + mapId);
            }
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("MapId/MapName is not published to unpublish");
        }

        return requestStatus;
    }

    /**
     * Checks each mapping in turn. It skips mappings that are passive and unpublished, locked,
     * tied to a release, published, or archived-published under ALL_VERSIONS. Everything that
     * passes is deleted in one deleteMappings call with the given comments.
     */
    private RequestStatus deleteMappingsInternal(ArrayList<Mapping> mappingsList, APIConstants.VersionMode versionMode, String deletionComments) {
        RequestStatus requestStatus = new RequestStatus();
        MappingHelper mappingHelper = new MappingHelper(mappingManagerUtil.getUserDetails());
        ArrayList<MappingsDeleteVo> mappingList = new ArrayList<>();
        ArrayList<Integer> inActiveMapIdList = new ArrayList<>();
        ArrayList<Integer> lockedMapIdList = new ArrayList<>();
        ArrayList<Integer> releaseObjectList = new ArrayList<>();
        ArrayList<Integer> publishedMapIdList = new ArrayList<>();
        ArrayList<Integer> archivedPublishedMapIdList = new ArrayList<>();

        String varSubjectName = null;
        String varMapeName = null;
        int varId = -1;
        int subjectId = -1;
        String varMapStatus = null;
        String strOp = null;
        int mapId;
        ArrayList<Integer> completedIds = new ArrayList<>();

        // An empty list is rejected before any lookup or permission check.
        if (mappingsList.isEmpty()) {

            return new RequestStatus(false, "Invalid mapIds");
        } else {
            for (int i = 0; i < mappingsList.size(); i++) {
                Mapping mappingVo = mappingsList.get(i);
                mapId = mappingVo.getMappingId();
                // Only ids that passed every check go into completedIds, so a repeated id is
                // queued for deletion at most once. A repeated id that was rejected is checked
                // again and appears again in its rejection list.
                if (!completedIds.contains(mapId)) {
                    varId = mappingVo.getProjectId();
                    subjectId = mappingVo.getSubjectId();
                    varSubjectName = null;
                    // A subject id of zero or less means no subject, so no lookup is made and the
                    // subject name stays null.
                    if (subjectId > 0) {
                        Subject subject = getSubjectById2(subjectId);
                        varSubjectName = subject.getSubjectName();
                    }
                    varMapeName = mappingVo.getMappingName();
                    varMapStatus = mappingVo.getMappingStatus();
                    // A Passive mapping is skipped here only if it is also unpublished. A Passive
                    // published mapping goes on to the lock, release and published checks below.
                    if ("Passive".equalsIgnoreCase(varMapStatus) && !mappingVo.isPublished()) {
                        inActiveMapIdList.add(mapId);
                        continue;
                    }
                    String lockStatus = MappingHelper.getLockOwner(varId + "", mapId + "", null);
                    String releaseObject = MappingHelper.getMapIdCount(mapId + "");
                    // Anything other than "N" in any letter case counts as locked. This includes a
                    // null lock owner, since equalsIgnoreCase(null) returns false.
                    if (!"N".equalsIgnoreCase(lockStatus)) {
                        lockedMapIdList.add(mapId);
                        requestStatus.setStatusMessage("Map is currently locked");
                        continue;
                    }
                    // As with the lock check, any value other than "N", null included, marks the
                    // mapping as tied to a release and skips it.
                    if (!"N".equalsIgnoreCase(releaseObject)) {
                        releaseObjectList.add(mapId);
                        requestStatus.setStatusMessage("Mapping is linked to a Release");
                        continue;
                    }

                    // Published mappings are never deleted here. verifyMapping is the same
                    // published test that unpublish relies on.
                    if (MappingHelper.verifyMapping(varId + "", mapId + "")) {
                        publishedMapIdList.add(mapId);
                        requestStatus.setStatusMessage("Map is published");
                        continue;
                    }

                    // This check only matters for ALL_VERSIONS deletes. For the other modes, a
                    // true result from checkMapAccess has no effect and the mapping continues.
                    if (MappingHelper.checkMapAccess(varId + "", varMapeName, subjectId + "")) {
                        if (versionMode == APIConstants.VersionMode.ALL_VERSIONS) {
                            archivedPublishedMapIdList.add(mapId);
                            requestStatus.setStatusMessage("Archived Maps are published");
                            continue;
                        }
                    }

                    String projectName = MappingHelper.getSpecContent(varId + "");
                    MappingsDeleteVo mappingDeleteVo = new MappingsDeleteVo();
                    // The node id packs four fields joined by colons. Status "Active", project 7,
                    // subject 3 and map 42 give "Active:7:3:42". The failure message below reads
                    // the map id back from index 3, so the field order must stay as it is.
                    mappingDeleteVo.setNodeId(varMapStatus + ":" + varId + ":" + subjectId + ":" + mapId);
                    mappingDeleteVo.setMapName(varMapeName);
                    // With project content "Sales" and subject "Orders", the hierarchy becomes
                    // "Sales\Orders". Mappings with subjectId 0 or below get the project part
                    // only.
                    if (varSubjectName != null) {
                        projectName = projectName + "\\" + varSubjectName;
                    }
                    mappingDeleteVo.setProjectHirchy(projectName);

                    String permission = null;
                    switch (versionMode) {
                        case ALL_VERSIONS:
                            strOp = "deleteAllVersions";
                            mappingDeleteVo.setOperationType(strOp);
                            permission = "com.ads.mm.permission.mm.mappings.delete.all";
                            break;
                        case CURRENT_VERSION:
                            strOp = "deleteCurrentVersion";
                            mappingDeleteVo.setOperationType(strOp);
                            permission = "com.ads.mm.permission.mm.mappings.delete.current";
                            break;
                        // SPECIFIC_VERSION uses the same operation type and permission as
                        // CURRENT_VERSION.
                        case SPECIFIC_VERSION:
                            strOp = "deleteCurrentVersion";
                            mappingDeleteVo.setOperationType(strOp);
                            permission = "com.ads.mm.permission.mm.mappings.delete.current";
                            break;
                        // For any other mode the operation type is not set, and permission is
                        // still null when passed to the permission check.
                        default:
                            break;
                    }

                    // A single denied permission returns at once. No mapping in the batch is
                    // deleted, including those already queued, and the skip lists gathered so far
                    // are not reported.
                    if (!ApplicationUtil.isRoleOrUserPermitted(mapId + "", AMMObjectTypes.MM_MAPPING_ID, permission, mappingManagerUtil.getUserDetails())) {
                        return mappingManagerUtil.permissionDeniedStatus(permission);
                    }
                    mappingList.add(mappingDeleteVo);
                    completedIds.add(mapId);
                }
            }
        }

        // When every mapping was skipped, nothing is sent for deletion and requestSuccess keeps
        // its initial value. The message is then the one from the last skip reason, and a Passive
        // skip leaves the message untouched.
        if (mappingList.size() > 0) {
            List<MappingsDeleteVo> mappingVoList = mappingHelper.deleteMappings(mappingList, deletionComments);
            // Each result overwrites the success flag and message, so the returned status reflects
            // only the last entry in mappingVoList. With one success followed by one failure, the
            // call reports failure.
            for (MappingsDeleteVo vo : mappingVoList) {
                if ("true".equals(vo.getResultStatus())) {
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("Mapping(s) Deleted Successfully");
                    // An audit failure is logged and does not change the deletion status already
                    // set.
                    try {
                        AuditTrail.logAction(0, (UserDetails) null);
                    } catch (Exception ex) {
                        Logger logger = LogManager.getLogger(MappingDao.class.getName());
                        logger.error("Exception Occured: ", ex);
                    }
                } else {
                    requestStatus.setRequestSuccess(false);
                    // node id is "status:projectId:subjectId:mapId"
                    requestStatus.setStatusMessage("Map Deletion failed for mapId" + vo.getNodeId().split(":")[3]);

                }
            }
        }

        // The five id lists are attached only when at least one mapping was skipped. In that case
        // all five keys are present, empty lists included.
        if (inActiveMapIdList.size() > 0 || lockedMapIdList.size() > 0 || releaseObjectList.size() > 0 || publishedMapIdList.size() > 0 || archivedPublishedMapIdList.size() > 0) {
            Map<String, ArrayList> listMap = new HashMap<>();
            listMap.put("PASSIVE_MAP_IDS", inActiveMapIdList);
            listMap.put("LOCKED_MAP_IDS", lockedMapIdList);
            listMap.put("RELEASE_OBJECT_IDS", releaseObjectList);
            listMap.put("PUBLISHED_MAP_IDS", publishedMapIdList);
            listMap.put("ARCHIVED_PUBLISHED_MAP_IDS", archivedPublishedMapIdList);
            requestStatus.setUserObject(listMap);
        }
        return requestStatus;
    }

    /**
     * Every public wrapper follows the same shape. The result is serialized with Jackson and
     * re-parsed into org.json so it can be nested under "Output". If anything throws, the error is
     * logged and the returned object is empty, with no "Output" key.
     */
    public final String publishMapping(int mapId, Date effectiveDate, String effectiveFrom, String comments, String outPutFormat) {
        JSONObject jsonObject = new JSONObject();
        try {
            RequestStatus requestStatus = mappingManagerUtil.publishMapping(mapId, effectiveDate, effectiveFrom, comments);
            ObjectMapper objectMapper = new ObjectMapper();
            String json = objectMapper.writeValueAsString(requestStatus);
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        // Only "xml" in any letter case selects XML. Any other value, null included, returns JSON.
        if ("xml".equalsIgnoreCase(outPutFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    public final String publishMappingByNodeType(int mapId, String nodeType, String nodeName, Date effectiveDate, String effectiveFrom, String comments, String outPutFormat) {
        JSONObject jsonObject = new JSONObject();
        try {
            RequestStatus requestStatus = mappingManagerUtil.publishMapping(mapId, Node.NodeType.getNodeType(nodeType), nodeName, effectiveDate, effectiveFrom, comments);
            ObjectMapper objectMapper = new ObjectMapper();
            String json = objectMapper.writeValueAsString(requestStatus);
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outPutFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    /**
     * The body must be a single Document in JSON. A parse failure is logged and returns an empty
     * object.
     */
    public final String addMappingDocument(int mapId, String jsonString, String outputformat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            Document documents = objectMapper.readValue(jsonString, Document.class);
            String json = objectMapper.writeValueAsString(mappingManagerUtil.addMappingDocument(mapId, documents));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String addMappingDocumentByNodeType(int mapId, String nodeType, String nodeName, String jsonString, String outputformat) {
        ObjectMapper objectMapper = new ObjectMapper();
        JSONObject jsonObject = new JSONObject();
        try {
            Document documents = objectMapper.readValue(jsonString, Document.class);
            String json = objectMapper.writeValueAsString(mappingManagerUtil.addMappingDocument(mapId, Node.NodeType.getNodeType(nodeType), nodeName, documents));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    /**
     * Unlike the object-returning wrappers, a failure here puts the exception message under
     * "Output" instead of returning an empty object. getMapping, getMappingSpecifications2 and
     * getMappings do the same.
     */
    public final String getProjects(String depth, String outputformat) {
        JSONObject jsonObject = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            String json = objectMapper.writeValueAsString(mappingManagerUtil.getProjects(Node.Depth.getDepth(depth)));
            jsonObject.put("Output", new JSONArray(json));
        } catch (Exception e) {
            // Only the exception message is logged here, not the stack trace.
            logger.error("Exception Occured in method getProjects : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            // The result is an array, so the converted XML is wrapped in one extra <root> element.
            // getMappingSpecifications2 and getMappings do the same; the object-returning wrappers
            // do not.
            String xml = CatTemplateService.jsonToXml(jsonObject.toString());
            return "<root>" + xml + "</root>";
        } else {
            return jsonObject.toString();
        }
    }

    public final String setMappingLock(int mapId, boolean isLock, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.setMappingLock(mapId, isLock));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    public final String setMappingLockByNodeType(int mapId, String nodeType, String nodeName, boolean isLock, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.setMappingLock(mapId, Node.NodeType.getNodeType(nodeType), nodeName, isLock));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured:", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    public final String getMapping(int mapId, String nodeType, String nodeName, float version, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        try {
            Mapping mapping = mappingManagerUtil.getMapping(mapId, Node.NodeType.getNodeType(nodeType), nodeName, version);
            ObjectMapper objectMapper = new ObjectMapper();
            String jsonAnnotation = objectMapper.writeValueAsString(mapping);
            jsonObject.put("Output", new JSONObject(jsonAnnotation));
        } catch (Exception e) {
            logger.error("Exception Occured in method getMapping : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    /**
     * The target status string is converted with the same NodeType parser used for node types.
     */
    public final String cloneMapping(int mapId, boolean openNewWindow, String targetName, int targetVersion, String targetstatus, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.cloneMapping(mapId, openNewWindow, targetName, targetVersion, Node.NodeType.getNodeType(targetstatus)));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String cloneMappingByNodeType(int mapId, String nodeType, String nodeName, boolean openNewWindow,
                                               String targetName, int targetVersion, String targetstatus, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.cloneMapping(mapId, Node.NodeType.getNodeType(nodeType), nodeName, openNewWindow,
                    targetName, targetVersion, Node.NodeType.getNodeType(targetstatus)));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }


    public final String mergeMappingByNodeType(int mapId, String nodeType, String nodeName, int targetId, String targetType, String targetName, boolean openNewWindow, String mergeComment, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.mergeMapping(mapId, Node.NodeType.getNodeType(nodeType), nodeName, targetId, Node.NodeType.getNodeType(targetType), targetName, openNewWindow, mergeComment));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String mergeMappingByIds(int fromVersion, int toVersion, boolean openNewWindow, String mergeComment, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.mergeMapping(fromVersion, toVersion, openNewWindow, mergeComment));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String deleteMappingSpecifications(String json, String outputformat) {
        JSONObject jsonObject = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            // The raw List type leaves each element as Jackson's default type for it, such as
            // Integer, String or Map, rather than a typed bean.
            List mappingSpecList = mapper.readValue(json, new TypeReference<List>() {
            });
            String jsonAnnotation = mapper.writeValueAsString(mappingManagerUtil.deleteMappingSpecifications(mappingSpecList));
            jsonObject.put("Output", new JSONObject(jsonAnnotation));
        } catch (Exception e) {
            // A failure here logs only the message and returns an empty object with no "Output"
            // key.
            logger.error("Exception Occured in method deleteMappingSpecifications : {}", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    public final String deleteMappings(String mappingsListLoc, String versionType, float currentVersion, String outputformat) {
        JSONObject jsonObject = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List mappingsList = objectMapper.readValue(mappingsListLoc, new TypeReference<List>() {
            });
            String json = objectMapper.writeValueAsString(mappingManagerUtil.deleteMappings(mappingsList, APIConstants.VersionMode.getVersionMode(versionType), currentVersion));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    public final String deleteMapping(int mapId, String nodeType, String nodeName, String versionMode, float currentversion, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.deleteMapping(mapId, Node.NodeType.getNodeType(nodeType), nodeName, APIConstants.VersionMode.getVersionMode(versionMode), currentversion));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String deleteMappingsByNodeType(int mapId, String nodeType, String versionType, float specific_version, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.deleteMappings(mapId, Node.NodeType.getNodeType(nodeType), APIConstants.VersionMode.getVersionMode(versionType), specific_version));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Excepton Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String getMappingSpecifications2(String mapIds, String outputformat) {
        JSONObject jsonObject = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List mappingList = objectMapper.readValue(mapIds, new TypeReference<List>() {
            });
            String jsonAnnotation = objectMapper.writeValueAsString(mappingManagerUtil.getMappingSpecifications(mappingList));
            jsonObject.put("Output", new JSONArray(jsonAnnotation));
        } catch (Exception e) {
            logger.error("Exception Occured in method getMappingSpecifications : {}", e.getMessage());
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            String xml = CatTemplateService.jsonToXml(jsonObject.toString());
            return "<root>" + xml + "</root>";
        } else {
            return jsonObject.toString();
        }
    }

    public final String updateMappingSpecification(String mappingJson, String outputformat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            MappingSpecificationRow mappingList = objectMapper.readValue(mappingJson, MappingSpecificationRow.class);
            String jsonAnnotation = objectMapper.writeValueAsString(mappingManagerUtil.updateMappingSpecification(mappingList));
            jsonObject.put("Output", new JSONObject(jsonAnnotation));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    public final String updateMappingSpecifications(String mappingSpecJson, String outputformat) {
        JSONObject jsonObject = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            // This builds a List<MappingSpecificationRow>, so each element is bound to that class.
            // With a default ObjectMapper, an unknown field makes readValue throw, and the whole
            // request then returns an empty object.
            List<MappingSpecificationRow> mappingSpecList = objectMapper.readValue(mappingSpecJson, objectMapper.getTypeFactory().constructCollectionType(List.class, MappingSpecificationRow.class));
            String jsonAnnotation = objectMapper.writeValueAsString(mappingManagerUtil.updateMappingSpecifications(mappingSpecList));
            jsonObject.put("Output", new JSONObject(jsonAnnotation));
        } catch (Exception e) {
            // As in deleteMappingSpecifications, a failure logs only the message and leaves the
            // result empty.
            logger.error("Exception Occured in method updateMappingSpecifications : {}", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    /**
     * The target string is parsed as a node type and passed with the folder id. A failure logs
     * only the message.
     */
    public final String moveMapping(int mapVersionId, int folderId, String target, boolean openNewWindow, String comment, String outPutFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.moveMapping(mapVersionId, folderId, Node.NodeType.getNodeType(target), openNewWindow, comment));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured in method moveMapping : {}", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(outPutFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String moveMappingByNodeType(int mapId, String nodeType, String nodeName, int folderId, String target, boolean openNewWindow, String comment, String outPutFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.moveMapping(mapId, Node.NodeType.getNodeType(nodeType), nodeName, folderId,
                    Node.NodeType.getNodeType(target), openNewWindow, comment));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            logger.error("Exception Occured in method moveMapping : {}", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(outPutFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }

    }

    public final String getMappings(String mapIds, boolean includeInactive, boolean includeArchived, String outputformat) {
        JSONObject jsonObject = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            List mappingList = objectMapper.readValue(mapIds, new TypeReference<List>() {
            });
            String jsonAnnotation = objectMapper.writeValueAsString(mappingManagerUtil.getMappings(mappingList, includeInactive, includeArchived));
            jsonObject.put("Output", new JSONArray(jsonAnnotation));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
            ApplicationUtil.putInJSONObject(jsonObject, "Output", e.getMessage());
        }
        if ("xml".equalsIgnoreCase(outputformat)) {
            String xml = CatTemplateService.jsonToXml(jsonObject.toString());
            return "<root>" + xml + "</root>";
        } else {
            return jsonObject.toString();
        }

    }

    public final String exportMappingToExcel(int mapId, boolean includeActive, boolean includeInActive, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.exportMappingToExcel(mapId, includeActive, includeInActive));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }

    public final String exportMappingToExcelByNodeType(int mapId, String nodeType, String nodeName, boolean includeActive, boolean includeInActive, String outputFormat) {
        JSONObject jsonObject = new JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(mappingManagerUtil.exportMappingToExcel(mapId, Node.NodeType.getNodeType(nodeType), nodeName, includeActive, includeInActive));
            jsonObject.put("Output", new JSONObject(json));
        } catch (Exception e) {
            Logger logger = LogManager.getLogger(MappingDao.class.getName());
            logger.error("Exception Occured: ", e);
        }
        if ("xml".equalsIgnoreCase(outputFormat)) {
            return CatTemplateService.jsonToXml(jsonObject.toString());
        } else {
            return jsonObject.toString();
        }
    }
}
