package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.collaboration.chat.ChatHelper;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.KeyValueDao;
import com.cs.cmm.common.vo.Project;
import com.quarazo.discoverassets.vo.Subject;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.AssetDataLoader;
import com.security.AssignmentRecord;
import com.security.MappingService;
import com.security.SubjectService;
import com.security.WorkflowNodeService;
import com.security.WorkflowStatusService;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MappingHelper {

    /**
     * log4j logger
     */
    public final static Logger logger = LogManager.getLogger(MappingHelper.class.getName());

    public UserDetails userDetails;
    public String projectId;

    /**
     * Column names that are displayed in Mapping Grid
     */
    private final static String[] mappingColumnNames = {
            "PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS", "LOCKED_BY",
            "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"
    };


    /**
     * Converts list of (internal) Mapping spec objects into (external) grid format.
     * It manipulates the rowNumber based on the page number and size.
     *
     */
    static List<List<String>> toSpecRows(List mappingSpecList, int pageNumber, int pageSize, String orderBy, String order) {
        String pageStr = pageNumber + "";
        List<List<String>> rows = new ArrayList<>(mappingSpecList.size());
        int formula = 0;

        // A negative page number, such as -1, asks for the last page. Row numbering then starts
        // after the full row count rounded down to a page boundary: 57 rows with a page size of 10
        // gives 57 - 7 = 50, so rows are numbered 51 onward. A page size of zero skips the
        // rounding and uses the count as it stands.
        if (pageStr.contains("-") || pageNumber == -1) {
            MappingService mappingDao = new MappingService();
            try {
                formula = MappingService.countMappingRows(orderBy, order);
                // start of the last page
                formula -= (pageSize == 0 ? 0 : formula % pageSize);
            } catch (DaoException e) {
                // If counting fails, formula stays 0 and the rows fall back to numbering from
                // pageNumber * pageSize + 1.
                logger.error(e.getMessage());
            }
        }

        for (int i = 0; i < mappingSpecList.size(); i++) {

            // The first row on the page gets the number pageNumber * pageSize + 1. For page 2 with
            // a page size of 25, the first row is 51.
            int startingNumber = (pageNumber * pageSize) + 1;
            // The initial capacity is only a sizing hint. Each row actually gets two leading cells
            // plus one cell per getter below.
            List<String> line = new ArrayList<>(102);
            MappingSpecificationVo spec = (MappingSpecificationVo) mappingSpecList.get(i);
            // Column 0 is left blank for the grid's check-status cell, and column 1 holds the
            // running row number. The spec fields follow in a fixed order, so the grid's column
            // layout depends on this add order.
            line.add(""); //check status
            // A formula of 0 means either the page number was not negative or the last page starts
            // at row 0. Both cases number rows as startingNumber + i, which for pageNumber -1
            // gives 1 - pageSize + i.
            if (formula != 0) {
                line.add(formula + i + 1 + "");
            } else {
                line.add((startingNumber + i) + "");
            }

            line.add(spec.getTgtSystemName());
            line.add(spec.getTgtEnvName());
            line.add(spec.getTargetTable());
            line.add(spec.getTargetColumn());
            line.add(spec.getTgtColDataType());
            line.add(spec.getTgtColLength());
            line.add(spec.getTgtColPrecision());
            line.add(spec.getTgtColScale());
            line.add(spec.getTgtColNullableFlag());
            line.add(spec.getTgtColETLDefaultValue());
            line.add(spec.getTgtColDef());
            line.add(spec.getTgtColComments());
            line.add(spec.getTgtNaturalKeyFlag());
            line.add(spec.getTgtPrimaryKeyFlag());
            line.add(spec.getTgtSdiFlag());
            line.add(spec.getTgtSdiDesc());
            line.add(spec.getBusinessRule());
            line.add(spec.getExtnBusRuleTrans());
            line.add(spec.getLookUpColumn());
            line.add(spec.getLookUp());
            line.add(spec.getTrnsfLookupCondition());
            line.add(spec.getSrcSystemName());
            line.add(spec.getSrcEnvName());
            line.add(spec.getSourceTable());
            line.add(spec.getSourceColumn());
            line.add(spec.getSrcColDataType());
            line.add(spec.getSrcColLength());
            line.add(spec.getSrcColPrecision());
            line.add(spec.getSrcColScale());
            line.add(spec.getSrcColDBDefaultValue());
            line.add(spec.getSrcColDef());
            line.add(spec.getSrcColComments());
            line.add(spec.getSrcColIdentityFlag());
            line.add(spec.getSrcColNullableFlag());
            line.add(spec.getSrcPercentNullValue());
            line.add(spec.getSrcNaturalKeyFlag());
            line.add(spec.getSrcSdiFlag());
            line.add(spec.getSrcSdiDesc());
            line.add(spec.getSrcMinValue());
            line.add(spec.getSrcMaxValue());
            line.add(spec.getMapCompleteFlag());
            line.add(spec.getLastModifiedBY());
            line.add(spec.getLastModifiedDateTime());
            line.add(spec.getCreatedBy());
            line.add(spec.getCreatedDate());
            line.add(spec.getMapSequenceId());
            line.add(spec.getUserDefin1());
            line.add(spec.getUserDefin2());
            line.add(spec.getUserDefin3());
            line.add(spec.getUserDefin4());
            line.add(spec.getUserDefin5());
            line.add(spec.getUserDefin6());
            line.add(spec.getUserDefin7());
            line.add(spec.getUserDefin8());
            line.add(spec.getUserDefin9());
            line.add(spec.getUserDefin10());
            line.add(spec.getMapSpecRowComments());
            rows.add(line);

        }

        return rows;
    }


    /**
     * Returns null when the lookup throws a DaoException. The error is only logged.
     */
    public static List getMappingList(String orderBy, String order, String restrictToProjectId) {
        List mappingList = null;
        MappingService mappingDao = new MappingService();
        try {
            mappingList = mappingDao.findMappings(orderBy, order, restrictToProjectId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mappingList;
    }

    /**
     * On DaoException this returns an empty MessageVo rather than null, so callers cannot tell a
     * failure from an empty result by the return value.
     */
    public static MessageVo uploadMappings(ArrayList<Hashtable<String, String>> records, String orderBy, String order, String restrictToProjectId, Hashtable<String, String> existingMappingRows) {
        MappingService mappingDao = new MappingService();
        MessageVo responseVo = new MessageVo();
        try {
            responseVo = mappingDao.importMappings(records, orderBy, order, restrictToProjectId, existingMappingRows);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return responseVo;
    }

    public static MessageVo uploadMappings(ArrayList<Hashtable<String, String>> recordList, String orderBy, String order, String restrictToProjectId) {
        MappingService mappingDao = new MappingService();
        MessageVo responseVo = new MessageVo();
        try {
            responseVo = mappingDao.importMappings(recordList, orderBy, order, restrictToProjectId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return responseVo;
    }

    /**
     * Clean-up runs before the mapping itself is removed. Row-level key values go first, then
     * mapping-level and graphical key values, then the mapping, its map-level chats and its
     * workflow node. The map record is deleted last. mapId must parse as an integer, or
     * NumberFormatException escapes, because only DaoException is caught. A DaoException partway
     * through leaves the earlier deletions in place and returns null.
     */
    public static String deleteMapping(String mapId, String orderBy, String order, String projectNamesToExclude) {
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        MappingService mappingService = new MappingService();
        ChatHelper chatHelper = new ChatHelper();
        String deleteMapStatus = null;
        try {

            DatabaseUtil.deleteMapSpecKeyValueByMapId(mapId, AMMObjectTypes.MM_MAPPING_ROW_ID);
            //delete the key value pairs
            ArrayList<Integer> mapIds = new ArrayList<Integer>();
            mapIds.add(Integer.valueOf(mapId));
            KeyValueDao kvdao = new KeyValueDao();
            kvdao.deleteKeyValues(mapIds, AMMObjectTypes.MM_MAPPING_ID, null, false);
            kvdao.deleteKeyValues(mapIds, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID, null, false);

            MappingService.removeMapping(mapId);
            ChatHelper.deleteChats(Integer.parseInt(mapId), "MapLevel");
            WorkflowNodeService workflowNodeDao = new WorkflowNodeService();
            ArrayList<Integer> mappingIds = new ArrayList<>();
            mappingIds.add(ApplicationUtil.parseInt(mapId));

            // Tells the workflow that the mapping was deleted, so its workflow node is updated
            // along with the mapping.
            WorkflowNodeService.performAction(mappingIds, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.DELETED, null, false);
            deleteMapStatus = mappingSpecDao.deleteMap(mapId, orderBy, order, projectNamesToExclude);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return deleteMapStatus;
    }

    public static boolean deleteMapData(String mapId, String orderBy, String order, String projectNamesToExclude, String objectType) {
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        boolean mapDataDelete = false;
        try {
            mapDataDelete = mappingSpecDao.deleteMap(mapId, orderBy, order, projectNamesToExclude, objectType);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mapDataDelete;
    }

    public static String getMapSpecName() {
        String specName = null;
        MappingService mappingDao = new MappingService();
        try {
            specName = mappingDao.getSpecName();
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return specName;
    }

    /**
     * Never returns null. If the workbook cannot be read, an empty XSSFWorkbook is returned in its
     * place.
     */
    public static Workbook loadWorkbook(String excelFilePath) {

        MappingService mappingService = new MappingService();
        Workbook workbook;
        try {
            workbook = MappingService.readWorkbook(excelFilePath);
        } catch (DaoException e) {
            workbook = new XSSFWorkbook();
        }

        return workbook;
    }

    /**
     * Like loadWorkbook, this falls back to an empty XSSFWorkbook when the template cannot be
     * created.
     */
    public static Workbook loadTemplateWorkbook() {

        MappingService mappingService = new MappingService();
        Workbook workbook;
        try {
            workbook = MappingService.newWorkbook();
        } catch (DaoException e) {
            workbook = new XSSFWorkbook();
        }

        return workbook;
    }

    /**
     * The file is written to the application temp path as workbookName + ".xlsx", after path
     * normalisation. The workbook is closed once it has been written. If normalisation yields
     * null, Paths.get throws NullPointerException, which is not caught. If writing fails, the File
     * for the path is still returned. tempFilePath is assigned inside the resource expression, so
     * it is set before the stream opens.
     */
    public static File writeExcelToFile(Workbook workbook, String workbookName) {
        String tempFilePath = "";
        try (OutputStream newExcel = Files.newOutputStream(Paths.get(tempFilePath = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH + workbookName + ".xlsx")))) {

            workbook.write(newExcel);
            newExcel.flush();
            workbook.close();

        } catch (FileNotFoundException ex) {
            logger.error("Exception at sendExcelToUser Method ", ex);
        } catch (IOException ex) {
            logger.error("Exception at sendExcelToUser Method ", ex);
        }
        return SaferFile.getInstance(tempFilePath);
    }

    /**
     * Every exception, not just DaoException, falls back to an empty cache map.
     */
    public static HashMap<String, HashMap> getMappingCache() {
        HashMap<String, HashMap> mappingCache;
        MappingService mappingDao = new MappingService();
        try {
            mappingCache = MappingService.loadMappingCache();
        } catch (Exception e) {
            mappingCache = new HashMap<>();
        }
        return mappingCache;
    }

    public static List getMapBySeqId(String mapSeqId) {
        List subjMapDet = null;
        MappingService mappingDao = new MappingService();
        try {
            subjMapDet = mappingDao.findMapBySeqId(mapSeqId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return subjMapDet;
    }

    /**
     * A DaoException is swallowed without logging, so null means either a failure or nothing
     * found.
     */
    public static List<TransformationVo> getTransformations(String rowId) {
        List<TransformationVo> transfList = null;
        MappingService transfDao = new MappingService();
        try {
            transfList = MappingService.findTransformations(rowId);
        } catch (DaoException e) {

        }

        return transfList;
    }

    public static List getMappingSpecs(String mapId, String orderBy, String order) {
        List specList = null;
        MappingService mappingSpecDao = new MappingService();
        try {
            specList = mappingSpecDao.findMappingSpecs(mapId, orderBy, order);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return specList;
    }

    private static List fetchMappings(String orderBy, String order) {
        List mappingList = null;
        MappingService mappingDao = new MappingService();
        try {
            mappingList = MappingService.queryMappings(orderBy, order);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mappingList;
    }

    public static List fetchMappingData(String subjectId, String orderBy) {
        List mappingData = null;
        MappingService mappingDao = new MappingService();
        try {
            mappingData = MappingService.queryMappingData(subjectId, orderBy);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mappingData;
    }

    public static RequestStatus insertMapping(MappingVo mapping) {
        RequestStatus requestStatus = null;
        MappingService mappingDao = new MappingService();
        try {
            requestStatus = mappingDao.saveMapping(mapping);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    /**
     * On DaoException the status is marked unsuccessful and carries the exception message, so
     * callers get a non-null result.
     */
    public static RequestStatus insertSubject(SubjectVo subjectVo) {
        RequestStatus requestStatus = new RequestStatus();
        logger.info(ApplicationUtil.escapeJava("----> MappingHelper  ::  insertSubject :: SubjectVo " + subjectVo));

        SubjectService subjectService = new SubjectService();
        try {
            requestStatus = subjectService.insertSubjectRow(subjectVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            requestStatus.setStatusDescription(e.getLocalizedMessage());
        }
        return requestStatus;
    }

    /**
     * The WeakHashMap default is returned only when the query fails. Otherwise the service's map
     * replaces it.
     */
    public static Map<String, String> getMappingAttributes(String mapIdStr, String attrName) {
        Map<String, String> returnMap = new WeakHashMap<>();
        MappingService mappingDao = new MappingService();
        try {
            returnMap = MappingService.queryMappingAttributes(mapIdStr, attrName);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return returnMap;
    }

    public static Map<String, SubjectVo> getSubjectMap(String selectSubjectId) {
        Map<String, SubjectVo> subjectMap = new WeakHashMap<>();
        SubjectService subjectService = new SubjectService();
        try {
            subjectMap = SubjectService.querySubjects(selectSubjectId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return subjectMap;
    }

    public static boolean updateSubject(SubjectVo subjectVo) {
        boolean success = false;
        SubjectService subjectService = new SubjectService();
        try {
            success = SubjectService.updateSubjectRow(subjectVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return success;
    }

    public static List searchMappingSpecs(MappingSpecificationVo mappingSpecificationVo) {
        List mappingSpecs = null;
        MappingService mappingDao = new MappingService();
        try {
            mappingSpecs = MappingService.searchSpecs(mappingSpecificationVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mappingSpecs;
    }

    /**
     * The userDetails field must be set first, because the workflow status service is built from
     * it. The workflow status title is copied onto the form only when the status JSON has one. If
     * the details lookup returns null, getMapId throws NullPointerException, which is not caught
     * here.
     */
    public final MappingManagerForm getMappingManagerForm(String restrictToProjectId, String restrictToUserId) {
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        MappingManagerForm mappingManagerForm = null;

        try {
            mappingManagerForm = mappingSpecDao.getMappingManagerDetails(restrictToProjectId, restrictToUserId);

            WorkflowStatusService workflowStatusService = new WorkflowStatusService(userDetails);
            JSONObject objWorkFlow = WorkflowStatusService.getWorkflowStatus(mappingManagerForm.getMapId(),
                    AMMObjectTypes.MM_MAPPING_ID);
            if (objWorkFlow.has("statusTitle")) {
                mappingManagerForm.setWorkFlowStatus(objWorkFlow.get("statusTitle") + "");
            }

        } catch (JSONException | DaoException e)
        {
            logger.error(e.getMessage());
        }
        return mappingManagerForm;
    }

    /**
     * Builds the map details JSON from five parts: overview fields, workflow status, audit
     * history, SQL tabs, and the node id with its hierarchy. userDetails must be set. Any
     * exception, including a non-numeric subjectId or an unknown subject, makes this return null.
     */
    public final JSONObject getMapDetailsJson(MappingManagerForm mappingManagerForm, String subjectId) {
        JSONObject jsonObject = new JSONObject();
        AssetDataLoader assetDataLoader = new AssetDataLoader(userDetails);
        HashMap<Integer, Subject> subjectsMap = AssetDataLoader.getMMSubjects();
        HashMap<Integer, String> projMap = new HashMap<>();

        try {
            JSONArray mapOverviewDetails = new JSONArray();
            JSONArray workflowDetails;
            JSONArray mapTabsDetails;
            JSONArray auditHistory;
            int maxLength = ApplicationUtil.getDynamicFieldLength();

            JSONObject obj = new JSONObject()
                    .put("type", "Number")
                    .put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.mappingdetailsform.mapspecoverview.mapid"))
                    .put("mapName", mappingManagerForm.getMapName())
                    .put("value", mappingManagerForm.getMapId())
                    .put("name", "mapId")
                    .put("readonly", true);
            mapOverviewDetails.put(obj);

            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.mappingdetailsform.mapspecoverview.mapspecificationversion"))
                    .put("value", mappingManagerForm.getMapVersion())
                    .put("name", "mapSpecVersion")
                    .put("readonly", true);
            mapOverviewDetails.put(obj);

            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.mappingdetailsform.mapspecoverview.versionlabel"))
                    .put("value", mappingManagerForm.getVersionLabel())
                    .put("name", "versionLabel")
                    .put("readonly", true);
            mapOverviewDetails.put(obj);

            obj = new JSONObject()
                    .put("type", "rich-editor")
                    .put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.mappingdetailsform.mapspecoverview.mappingdescription"))
                    .put("value", mappingManagerForm.getMapDesc())
                    .put("name", "mapDesc")
                    .put("readonly", true)
                    .put("maxLength", maxLength);
            mapOverviewDetails.put(obj);


            workflowDetails = new JSONArray();
            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", "Workflow Status")
                    .put("value", mappingManagerForm.getWorkFlowStatus())
                    .put("name", "workflowStatus")
                    .put("readonly", true);
            workflowDetails.put(obj);


            auditHistory = new JSONArray();

            String createdByUserName = LoginDao.getUserNameById(mappingManagerForm.getCreatedBy());
            String lastModifiedByUserName = LoginDao.getUserNameById(mappingManagerForm.getLastModifiedBy());

            // When an id does not resolve to a user name, the raw id is shown instead.
            if(createdByUserName == null)
                createdByUserName = mappingManagerForm.getCreatedBy();

            if(lastModifiedByUserName == null)
                lastModifiedByUserName = mappingManagerForm.getLastModifiedBy();


            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", "Created By")
                    .put("value", mappingManagerForm.getCreatedBy())
                    .put("name", "createdBy")
                    .put("readonly", "true");
            auditHistory.put(obj);

            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", "Created Date")
                    .put("value", mappingManagerForm.getCreatedDateTime())
                    .put("name", "createdDate")
                    .put("readonly", "true");
            auditHistory.put(obj);

            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", "Last Modified By")
                    .put("value", mappingManagerForm.getLastModifiedBy())
                    .put("name", "lastModifiedBy")
                    .put("readonly", "true");
            auditHistory.put(obj);

            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", "Last Modified Date")
                    .put("value", mappingManagerForm.getLastModifiedDateTime())
                    .put("name", "lastModifiedDate")
                    .put("readonly", "true");
            auditHistory.put(obj);

            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", "Created By UserName")
                    .put("value", createdByUserName)
                    .put("name", "createdByUserName")
                    .put("readonly", "true");
            auditHistory.put(obj);

            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", "Last Modified By UserName")
                    .put("value", lastModifiedByUserName)
                    .put("name", "lastModifiedByUserName")
                    .put("readonly", "true");
            auditHistory.put(obj);

            mapTabsDetails = new JSONArray();

            obj = new JSONObject()
                    .put("type", "rich-editor")
                    .put("label", "SQL Query")
                    .put("value", mappingManagerForm.getSourceSql())
                    .put("name", "sourceSql")
                    .put("readonly", true)
                    .put("maxLength", maxLength);
            mapTabsDetails.put(obj);

            obj = new JSONObject()
                    .put("type", "rich-editor")
                    .put("label", "SQL Query Descreption")
                    .put("value", mappingManagerForm.getSqlDesc())
                    .put("name", "sqlDescription")
                    .put("readonly", true)
                    .put("maxLength", maxLength);
            mapTabsDetails.put(obj);

            // The project list is turned into an id-to-name map so that the mapping's project id
            // can be resolved to the root of its hierarchy path.
            String projKey = AMMObjectTypes.MM_PROJECT_ID;
            List projectList = AssetDataLoader.getProjects();
            for (Object obkValue : projectList) {
                Project project = (Project) obkValue;
                projMap.put(project.getProjectId(), project.getProjectName());
            }

            Subject subject = subjectsMap.get(Integer.valueOf(subjectId));
            String hierarchy = projMap.get(Integer.valueOf(mappingManagerForm.getProjectId()));
            // The subject's own path is appended after the project name. For example, project
            // Sales with subject path A/B gives Sales/A/B. A null subject path leaves just the
            // project name.
            String subjLevel = subject.getSubjectHierarchyPath() == null ? hierarchy : hierarchy + '/' + subject.getSubjectHierarchyPath();

            String workflowStatus = "Active";
            String[] path = null;

            // The subject's ids path is colon-separated. When it is absent, path stays null when
            // the node key is built.
            if (subject.getIdsPath() != null)
                path = subject.getIdsPath().split(":");

            String nodeId = AssetDataLoader.buildMappingKey(Integer.parseInt(mappingManagerForm.getProjectId()), Integer.parseInt(subjectId), Integer.parseInt(mappingManagerForm.getMapId()), workflowStatus, path);


            jsonObject.put("mapDetails", mapOverviewDetails);
            jsonObject.put("nodeId", nodeId);
            jsonObject.put("Hierarchy", subjLevel);
            jsonObject.put("mapTabsDetails", mapTabsDetails);
            jsonObject.put("auditHistory", auditHistory);
            jsonObject.put("workflowDetails", workflowDetails);


        } catch (Exception e) {
            logger.error("Exception Occured in method getMapDetailsJSONObject : {}", e.getMessage());
            return null;
        }
        return jsonObject;
    }

    public final boolean editMapOverview(MappingVo mappingVo) {
        boolean editMapOverView = false;
        MappingSpecDao mappingSpecDao = new MappingSpecDao(userDetails);
        try {
            editMapOverView = mappingSpecDao.editMapSpecOverView(mappingVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return editMapOverView;
    }

    public static boolean editArchiveMapNames(String oldMapName, String newMapName, String mapSeqId, String orderBy) {
        boolean editNames = false;
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            editNames = mappingSpecDao.editArchiveMapNames(oldMapName, newMapName, mapSeqId, orderBy);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return editNames;
    }

    public static boolean editSourceExtractQuery(MappingVo mappingVo) {
        boolean sourceExtract = false;
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            sourceExtract = mappingSpecDao.editMappingSourceExtractQuery(mappingVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return sourceExtract;
    }

    public static boolean editUpdateStrategy(MappingVo mappingVo) {
        boolean sourceExtract = false;
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            sourceExtract = mappingSpecDao.editMappingUpdateStrategy(mappingVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return sourceExtract;
    }

    public static boolean editMappingTesting(MappingVo mappingVo) {
        boolean mappingTesting = false;
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            mappingTesting = mappingSpecDao.editMappingTesting(mappingVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mappingTesting;
    }

    public static List fetchMappingList(String projectId, String subjectId) {
        List mappingDataList = null;
        MappingService mappingListDao = new MappingService();
        try {
            mappingDataList = MappingService.queryMappingList(projectId, subjectId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mappingDataList;
    }

    public static List getAllMappings() {
        List mappingDataList = null;
        MappingService mappingListDao = new MappingService();
        try {
            mappingDataList = MappingService.queryAllMappings();
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mappingDataList;
    }

    /**
     * On DaoException this returns a failed status with the message "Operation Failed" instead of
     * null.
     */
    public static RequestStatus addMapDoc(MappingDocVo mappingDocVo) {
        RequestStatus requestStatus = null;
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            requestStatus = mappingSpecDao.addMapDoc(mappingDocVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            requestStatus = new RequestStatus(false, "Operation Failed");
        }
        return requestStatus;
    }

    public static boolean addMapAssignment(AssignmentRecord assignmentRecord) {
        boolean assignmentDone = false;
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            assignmentDone = mappingSpecDao.addMapAssignment(assignmentRecord);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return assignmentDone;
    }


}
