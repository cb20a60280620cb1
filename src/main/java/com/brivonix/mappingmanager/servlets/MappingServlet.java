package com.brivonix.mappingmanager.servlets;

import com.ads.api.util.EmailUtil;
import com.ads.forms.MappingManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.security.BaseSecureController;
import com.security.ProjectScopeHelper;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.StringTokenizer;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@SuppressWarnings("unchecked")
public class MappingServlet extends BaseSecureController {

	/** Logger for this class */
	private static Logger logger = LogManager.getLogger(MappingServlet.class.getName());

    private MappingManagerForm mappingManagerForm;

    


	@GetMapping("/mappingManager.erwin")
    public String mappingManager() {
        String pageToRender = "/MappingManagerLayout";
        UserDetails userDtls = (UserDetails) session.getAttribute("userDetails");
        String user = userDtls.getUserId();
        String shareMap = request.getParameter("shareMap");
        String publishLinkFlag = request.getParameter("publishLinkFlag");
        String publishLinkSeq = request.getParameter("sequenceId");
        String operation = request.getParameter("operation");
        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        DatabaseUtilDAO util = new DatabaseUtilDAO();
        ProjectScopeHelper projectScopeHelper = new ProjectScopeHelper();
        userDtls.setProjectScope(ProjectScopeHelper.getProjectScope());
        List lstProjects = systemEnvironmentHelper.getallAccessibleProjects(user);
        String strTransLookExtnBoxEnabledOption1 = MappingManager.getMappingGridExtBoxPermission(user, "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION");
        String strTransLookExtnBoxEnabledOption2 = MappingManager.getMappingGridExtBoxPermission(user, "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION");
        String strTransLookExtnBoxEnabledOption3 = MappingManager.getMappingGridExtBoxPermission(user, "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION");

        request.setAttribute("busMappingWinFlag", StringUtils.isBlank(strTransLookExtnBoxEnabledOption1) ? Boolean.FALSE : strTransLookExtnBoxEnabledOption1);
        request.setAttribute("extmappingWinFlag", StringUtils.isBlank(strTransLookExtnBoxEnabledOption2) ? Boolean.FALSE : strTransLookExtnBoxEnabledOption2);
        request.setAttribute("transMappingWinFlag", StringUtils.isBlank(strTransLookExtnBoxEnabledOption3) ? Boolean.FALSE : strTransLookExtnBoxEnabledOption3);

        ApplicationSettingsVO applicationSettings = util.getApplicationSettings(user);
        userDtls.setAppSettingsVo(applicationSettings);
        userDtls.setAssignedProjects(lstProjects);
        userDtls.setEmailProperties(EmailUtil.getEmailProperties());
        request.setAttribute("shareMap", shareMap);
        request.setAttribute("publishLinkFlag", publishLinkFlag);
        request.setAttribute("sequenceId", publishLinkSeq);
        request.setAttribute("operation", operation);
        request.setAttribute("objectId", objectId);
        request.setAttribute("objectTypeId", objectTypeId);
        return pageToRender;
    }
    public String mappings() {
        String pageToRender = "mapping";
        String projId = request.getParameter("projectId");
        String transfNode = request.getParameter("transfNode");
        String subjectId = request.getParameter("subjectId");
        String isProClicked = request.getParameter("isProClicked");
        String reqmapId = request.getParameter("mapId");
        String target = request.getParameter("target");
        request.setAttribute("transfNode", transfNode);
        return pageToRender;

    }



    
    @GetMapping("/mapping/getAllProjects.erwin")
    public String getAllProjects() {
        String pageToRender = "../Maptree";
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String user = userDetails.getUserId();
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
        DatabaseUtilDAO util = new DatabaseUtilDAO();
        List lstProjects = systemEnvironmentHelper.getallAccessibleProjects(user);

        List Projects = systemEnvironmentHelper.getallProjects(user);
        String reqmapId = request.getParameter("mapId");
        if (reqmapId == null) {
            reqmapId = (String) request.getAttribute("mapId");
        }
        String newMapVersionId = (String) request.getAttribute("newMapVersionId");
        if (newMapVersionId != null) {
            reqmapId = newMapVersionId;
        }
        String version = request.getParameter("version");
        String verFlag = request.getParameter("verFlag");
        if (verFlag == null) {
            verFlag = (String) request.getAttribute("verFlag");
        }
        String insertNewMap = request.getParameter("insertNewMap");
        String insertNewSub = request.getParameter("insertNewSub");
        String projectId = request.getParameter("projectId");
        if (projectId == null) {
            projectId = (String) request.getAttribute("projectId");
        }
        String subjectId = request.getParameter("subjectId");
        if (subjectId == null) {
            subjectId = (String) request.getAttribute("subjectId");
        }
        String count = request.getParameter("count");
        ProjectScopeHelper projectScopeHelper = new ProjectScopeHelper();
        String projectScope = ProjectScopeHelper.getProjectScope();
        request.setAttribute("projectScope", projectScope);
        ApplicationSettingsVO applicationSettings = util.getApplicationSettings(user);
        String mapGridFields = "-:0,slNo:40,TgtSysName:100,TgtEnvName:100,TgtTabName:100,"
                + "TgtColName:100,TgtColDataType:100,TgtColLen:100,TgtColPrecision:100,"
                + "TgtColScale:100,TgtColNullableFlag:100,TgtColETLDefaultValue:100,"
                + "TgtColDef:100,TgtColComments:100,TgtNaturalKeyFlag:100,TgtPrimaryKeyFlag:100,"
                + "TgtLogicalColName:100,TgtSdiFlag:100,TgtSdiDescription:100,TgtXPath:100,"
                + "TgtTableClass:100,TgtTableAlias:100,TgtColumnClass:100,TgtColumnAlias:100,"
                + "TgtBusinessKeyFlag:100,CSMMapping:100,SpecificationArtifacts:100,ReferenceTable:200,BusinessRule:200,"
                + "ExtendedBusRuleTransformation:200,"
                + "LookupReferenceColumn:200,LookupOn:150,"
                + "TransLookupCondition:200,"
                + "SrcSysName:100,SrcEnvName:100,SrcTabName:100,SrcColName:100,SrcColDataType:100,SrcColLen:100,SrcColPrecision:100,"
                + "SrcColScale:100,SrcColDBDefaultValue:100,SrcColDef:100,SrcColComments:100,SrcColIdentityFlag:100,SrcColNullableFlag:100,"
                + "SrcPercentNullValue:100,SrcNaturalKeyFlag:100,SrcPrimaryKeyFlag:100,SrcLogicalColName:100,SrcSdiFlag:100,"
                + "SrcSdiDescription:100,SrcXPath:100,SrcTableClass:100,SrcTableAlias:100,SrcColumnClass:100,SrcColumnAlias:100,SrcBusinessKeyFlag:100,"
                + "SrcMinValue:100,"
                + "SrcMaxValue:100,Status:100,LastModifiedBy:100,"
                + "LastmodifiedDateTime:100,CreatedBy:100,CreatedDate:100,MapSeqId:100,"
                + "UserDefination1:150,UserDefination2:150,UserDefination3:150,UserDefination4:150,UserDefination5:150,"
                + "UserDefination6:150,UserDefination7:150,UserDefination8:150,UserDefination9:150,UserDefination10:150,"
                + "UserDefinition11:150,UserDefinition12:150,UserDefinition13:150,UserDefinition14:150,UserDefinition15:150,"
                + "UserDefinition16:150,UserDefinition17:150,UserDefinition18:150,UserDefinition19:150,UserDefinition20:150,"
                + "UserDefinition21:150,UserDefinition22:150,UserDefinition23:150,UserDefinition24:150,UserDefinition25:150,"
                + "UserDefinition26:150,UserDefinition27:150,UserDefinition28:150,UserDefinition29:150,UserDefinition30:150,"
                + "UserDefinition31:150,UserDefinition32:150,UserDefinition33:150,UserDefinition34:150,UserDefinition35:150,"
                + "UserDefinition36:150,UserDefinition37:150,UserDefinition38:150,UserDefinition39:150,UserDefinition40:150,"
                + "UserDefinition41:150,UserDefinition42:150,UserDefinition43:150,UserDefinition44:150,UserDefinition45:150,"
                + "UserDefinition46:150,UserDefinition47:150,UserDefinition48:150,UserDefinition49:150,UserDefinition50:150,"
                + "MappingSpecRowComments:150,RowOrder:100,"
                + "SrcTableType:100,TgtTableType:100,SrcEntityUid:200,TgtEntityUid:200,"
                + "SrcEnvBusEntityType:200,SrcTableBusEntityType:200,"
                + "TgtEnvBusEntityType:200,TgtTableBusEntityType:200";
        request.setAttribute("mapGridFields", mapGridFields);
        request.setAttribute("mappingGridFormat", "MAPPING_GRID_FORMAT");
        userDetails.setAppSettingsVo(applicationSettings);

        userDetails.setAssignedProjects(lstProjects);
        request.setAttribute("Projects", Projects);
        request.setAttribute("mapId", reqmapId);
        request.setAttribute("subjectId", subjectId);
        request.setAttribute(user, lstProjects);
        request.setAttribute("version", version);
        request.setAttribute("verFlag", verFlag);
        request.setAttribute("insertNewMap", insertNewMap);
        request.setAttribute("insertNewSub", insertNewSub);
        request.setAttribute("projectIdForNewMap", projectId);
        request.setAttribute("countforLastDel", count);

        request.setAttribute("DEFAULT_UPLOAD_XML_TYPE", util.getUserPreference(user, "DEFAULT_UPLOAD_XML_TYPE"));
        return pageToRender;

    }

    //Action to handle the request to prepare data for grid
    public String getMapByName() {
        String pageToRender = "mapmediator";
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String user = userDetails.getUserId();

        String mapId = request.getParameter("mapId");
        String projId = request.getParameter("projId");
        String projectName = ApplicationUtil.getProjectName(projId);

        String subjectId = request.getParameter("subjectId");
        String paginationFlag = request.getParameter("paginationFlag");
        String saveContinue = request.getParameter("saveContinue");
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String specificationLockParam = request.getParameter("specificationLock");
        boolean specLockSet = Boolean.parseBoolean(specificationLockParam);
        String specificationLockFinalStr = "N";
        MappingHelper mappingHelper = new MappingHelper();
        if (specLockSet) {
            specificationLockFinalStr = "Y";
        } else {
            String strResultedLockString = MappingHelper.getLockOwner(projId, mapId, user);
            specificationLockFinalStr = strResultedLockString.split(":")[0];
        }
        session.removeAttribute("count");
        MappingHelper.getAllMappings();
        List translist = MappingHelper.getTransformations(projectName);
        String status = MappingHelper.lookupMappingValue(mapId, projId);
        AppSecurity.isUserAssignedToProject(projId, userId);
        MappingHelper.countMappings(projId, mapId);

        Boolean mappingExists = MappingHelper.checkMappingExists(projId, userId);

        List mapChangeLogList = MappingHelper.getMapChangeLogList(mapId, userId);
        request.setAttribute("mapChangeLogList", mapChangeLogList);

        request.setAttribute("mapId", mapId);
        request.setAttribute("translist", translist);
        request.setAttribute("projId", projId);
        request.setAttribute("subjectId", subjectId);
        request.setAttribute("status", status);
        request.setAttribute("isTester", mappingExists);

        request.setAttribute("specificationLock", specificationLockFinalStr);

        request.setAttribute("mode", "Full");
        return pageToRender;
    }

    //Action to handle the request to prepare data for grid
    public String getMapByNameByTargetTable() {
        String pageToRender = "mapmediator";
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String user = userDetails.getUserId();

        String mapId = request.getParameter("mapId");
        String projId = request.getParameter("projId");
        String subjectId = request.getParameter("subjectId");
        String targetTabName = request.getParameter("targetTabName");

        MappingHelper mappingHelper = new MappingHelper();
        List mapLists = MappingHelper.getMappingList(projId, mapId, targetTabName);
        MappingHelper.getAllMappings();
        String projectName = ApplicationUtil.getProjectName(projId);
        List translist = MappingHelper.getTransformations(projectName);
        AppSecurity.isUserAssignedToProject(projId, user);

        if (mapLists != null) {
            request.setAttribute("mapId", mapId);
            request.setAttribute("translist", translist);
            request.setAttribute("projectid", projId);
            request.setAttribute("subjectId", subjectId);
            request.setAttribute("mode", "Filter");
            request.setAttribute("targetTabName", targetTabName);
        }
        return pageToRender;
    }

    public String getAllMapTargets() {
        String pageToRender = "mapallmediator";
        String projId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        String nodeId = request.getParameter("nodeId");
        request.setAttribute("projId", projId);
        request.setAttribute("mapId", mapId);
        request.setAttribute("nodeId", nodeId);
        return pageToRender;
    }

    public String getMapTargets() {
        String pageToRender = "mappingtargets";
        String projId = request.getParameter("projId");
        String mapId = request.getParameter("mapId");
        String nodeId = request.getParameter("nodeId");
        request.setAttribute("projectId", projId);
        request.setAttribute("mapId", mapId);
        request.setAttribute("nodeId", nodeId);
        return pageToRender;
    }


    @GetMapping("/mapping/loadMappingTargetsGrid.erwin")
    public String loadMappingTargetsGrid() {
        String pageToRender = "../loadMappingTargetsGrid";
        String projId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        MappingHelper mappingHelper = new MappingHelper();
        List mapTargetList = MappingHelper.getSpecList(projId, mapId);
        request.setAttribute("mapTargetList", mapTargetList);
        return pageToRender;
    }

    @GetMapping("/mapping/getAllMaps.erwin")
    public String getAllMaps() throws Exception {
        String pageToRender = "../loadAllMapsGrid";

        Map inputParams = new HashMap();
        MappingHelper helperObj = new MappingHelper();
        inputParams.put("projId", request.getParameter("projId"));
        inputParams.put("subjectId", request.getParameter("subjectId"));
        inputParams.put("isProClicked", request.getParameter("isProClicked"));
        String totalCount = request.getParameter("totalCount");

        String searchCriteria = request.getParameter("searchCriteria");
        int posStart = !Objects.isNull(request.getParameter("posStart")) && !request.getParameter("posStart").isEmpty() ? Integer.parseInt(request.getParameter("posStart")) : 0;
        int count = !Objects.isNull(request.getParameter("count")) && !request.getParameter("count").isEmpty() ? Integer.parseInt(request.getParameter("count")) : 0;
        count = count == 0 ? 25 : count;
        inputParams.put("totalCount", ApplicationUtil.parseInteger(totalCount));
        inputParams.put("posStart", posStart);
        inputParams.put("pageSize", count);
        Map<String, String> searchCriteriaMap = null;
        if (searchCriteria != null) {
            ObjectMapper mapper = new ObjectMapper();
            searchCriteriaMap = mapper.readValue(request.getParameter("searchCriteria"), new TypeReference<Map<String, String>>() {
            });
        }

        List taskList = MappingHelper.getMappingDetails(inputParams, !Objects.isNull(searchCriteriaMap) ? Optional.of(searchCriteriaMap) : null);
        if (taskList != null) {
            request.setAttribute("getAllMapsList", taskList);
            request.setAttribute("projId", request.getParameter("projId"));
            request.setAttribute("subjectId", request.getParameter("subjectId"));
            request.setAttribute("totalCount", inputParams.get("totalCount"));
            request.setAttribute("posStart", posStart);
        }
        return pageToRender;
    }

    @PostMapping("/mapping/exportMappingsSummary.erwin")
    @ResponseBody
    public String exportMappingsSummary() throws Exception {

        Map inputParams = new HashMap();
        inputParams.put("projId", request.getParameter("projId"));
        inputParams.put("subjectId", request.getParameter("subjectId"));
        inputParams.put("isProClicked", request.getParameter("isProClicked"));
        String totalCount = request.getParameter("totalCount");
        String searchCriteria = request.getParameter("searchCriteria");
        int posStart = !Objects.isNull(request.getParameter("posStart")) && !request.getParameter("posStart").isEmpty() ? Integer.parseInt(request.getParameter("posStart")) : 0;
        int count = !Objects.isNull(request.getParameter("count")) && !request.getParameter("count").isEmpty() ? Integer.parseInt(request.getParameter("count")) : 0;
        count = count == 0 ? 25 : count;
        inputParams.put("totalCount", ApplicationUtil.parseInteger(totalCount));
        inputParams.put("posStart", posStart);
        inputParams.put("pageSize", count);
        inputParams.put("export", "true");

        Map<String, String> searchCriteriaMap = null;
        if (searchCriteria != null) {
            ObjectMapper mapper = new ObjectMapper();
            searchCriteriaMap = mapper.readValue(request.getParameter("searchCriteria"), new TypeReference<Map<String, String>>() {
            });
        }
        MappingHelper helperObj = new MappingHelper();
        try (Workbook workbook = MappingHelper.exportMappingDetailsToExcel(inputParams, !Objects.isNull(searchCriteriaMap) ? Optional.of(searchCriteriaMap) : null)) {
            String fileName = "Mapping_Summary.xlsx";
            response.setContentType("application/Excel");
            response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
            workbook.write(response.getOutputStream());
        }
        return null;
    }

    public String getImpactAnalysisReport() {
        String pageToRender = "impactanalysis";
        String objectName = "";
        String reports = request.getParameter("reports");
        objectName = request.getParameter("objectName");
        request.setAttribute("impactReports", getImpactAnalysis(reports));
        request.setAttribute("objectName", objectName);
        return pageToRender;
    }

    public String getImpactAnalysisAdvanceReport() {
        String pageToRender = "impactadvancereport";
        String reports = request.getParameter("reports");
        request.setAttribute("impactReports", getImpactAnalysisAdvance(reports));
        return pageToRender;
    }

    public ImpactAnalysis getImpactAnalysis(String col) {
        ImpactAnalysis impactAnalysis = new ImpactAnalysis();
        StringTokenizer stringTokenizer = new StringTokenizer(col, ":");
        int stopLoop = 0;
        while (stringTokenizer.hasMoreTokens()) {
            String nextToken = stringTokenizer.nextToken();
            switch (stopLoop) {
                case 0:
                    impactAnalysis.setSysId(nextToken);
                    break;
                case 1:
                    impactAnalysis.setSysName(nextToken);
                    break;
                case 2:
                    impactAnalysis.setEnvName(nextToken);
                    break;
                case 3:
                    impactAnalysis.setTabName(nextToken);
                    break;
                case 4:
                    impactAnalysis.setColName(nextToken);
                    break;
            }
            stopLoop++;
        }
        return impactAnalysis;
    }

    public ImpactAnalysis getImpactAnalysisAdvance(String col) {
        ImpactAnalysis impactAnalysis = new ImpactAnalysis();
        StringTokenizer stringTokenizer = new StringTokenizer(col, ":");
        int stopLoop = 0;
        while (stringTokenizer.hasMoreTokens()) {
            String nextToken = stringTokenizer.nextToken();
            switch (stopLoop) {
                case 0:
                    impactAnalysis.setSysId(nextToken);
                    break;
                case 1:
                    impactAnalysis.setSysName(nextToken);
                    break;
                case 2:
                    impactAnalysis.setEnvName(nextToken);
                    break;
                case 3:
                    impactAnalysis.setTabName(nextToken);
                    break;
                case 4:
                    impactAnalysis.setColName(nextToken);
                    break;
            }
            stopLoop++;
        }
        return impactAnalysis;
    }   
    
    
    
    @GetMapping("/mapping/getCodesetMapSpec.erwin")
    public String getCodesetMapSpec() {

			LinkedList csList = null;
			CodesetHelper helperObj = new CodesetHelper();

			String mappingInfo = request.getParameter("mapid") + "-" + request.getParameter("mapname");
			csList = helperObj.mappingSpec(mappingInfo);
			try {
				if (csList == null)
					return null;
				else {
					request.setAttribute("maps", csList);
					return "../loadPublishCodesetMaps";
				}
			} catch (Exception ex) {
				return null;
			}
    }

   
}
