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
import com.ads.xpath.db.XDBTable;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.util.LanguageUtil;
import com.security.ConnectionHolder;
import com.security.DataSourceLocator;
import com.security.InputSanitizer;
import com.security.QueryPreviewUtil;
import com.security.ReportFilter;
import com.security.TableDataConverter;
import com.security.XmlTableLoader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.util.XSSUtil;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.MapUsersForm;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import org.apache.commons.beanutils.BeanUtils;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.SmartTokenizer;
import com.security.AuditTrail;
import com.security.SubjectMappingService;
import com.security.BusinessRuleLibraryHelper;
import org.json.JSONArray;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.util.DatabaseUtil;
import com.security.AuditHistoryDao;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.security.CsvText;
import com.security.DataDictionaryWorkbookBuilder;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import lombok.SneakyThrows;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.springframework.util.CollectionUtils;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.security.KeyValueManager;
import java.nio.file.Path;
import java.util.Hashtable;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import com.brivonix.InformaticaJAXB.InformaticaJAXB;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.raldaro.xml.mm.Mapping;
import com.security.DatastageXmlParser;
import com.security.DocumentFiles;
import com.security.ProjectXmlParser;
import com.security.SsisArchiveExtractor;
import com.security.SsisPackageParser;
import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.security.PluginManager;
import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;
import java.io.IOException;
import java.util.Properties;
import org.owasp.encoder.Encode;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.quarazo.util.TextUtil;
import com.brivonix.util.LanguageSettingsHelper;
import com.raldaro.events.EventsManager;
import com.security.EventFilterBuilder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.zip.ZipOutputStream;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import org.springframework.web.multipart.MultipartFile;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Templates;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;
import org.apache.commons.io.FilenameUtils;
import com.security.TransformationSearchHelper;
import org.json.JSONException;
import com.ads.api.beans.wfm.WorkflowNode;
import com.security.WorkflowNodeService;
import com.security.MappingService;
import com.security.AssignmentRecord;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.security.FieldValueSaver;
import java.sql.Timestamp;
import com.security.ApplicationCacheRefresher;
import com.security.StringSanitizer;
import com.security.GlobalSearchExporter;
import java.net.URLDecoder;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.security.ProfileManager;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.stream.Collectors;
import com.quarazo.util.dateutil.DateFormatUtil;
import java.text.SimpleDateFormat;
import com.security.LineageGraphEngine;
import com.security.MindMapUserContext;
import org.springframework.web.client.RestClientException;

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

	private static Logger logger4 = LogManager.getLogger(MappingServlet.class.getName());

	@RequestMapping("/getPreviewReport.erwin")
	public String getPreviewReport()
	{
		String url = null;
		String connectionID = InputSanitizer.sanitize(request.getParameter("reports"));
		String databaseType = request.getParameter("databaseType");
		String previewFlag = request.getParameter("preview");
		int recordCount =   ApplicationUtil.parseInt(request.getParameter("RECORD_COUNT"), 1000);

		List slist = null;
		List clist = null;
		String dataPreview = null;

		String connectionName = null;
		String databaseName = null;
		String tableName = null;
		StringTokenizer st = new StringTokenizer(connectionID, ":");
		String hostname = null;
		int count = 0;
		while(st.hasMoreTokens())
		{
			switch(count)
			{
			 case 0: 
				 connectionName = st.nextToken();
	    	     break;
			 case 1: 
				 hostname = st.nextToken();
	    	     break;
			 case 2: 
				 databaseName = st.nextToken();
	    	     break;
			 case 3: 
				 tableName = st.nextToken();
	    	     break;
			 case 4: 
				 st.nextToken();
	    	     break;
			}
		 count++;
		}
		List colname = (List) request.getAttribute("selectedColumns");
		QueryPreviewUtil qpu = new QueryPreviewUtil();
		if ("Advanced".equalsIgnoreCase(previewFlag))
		{
			String tempQryStr = request.getParameter("queryString");
			dataPreview = "Advanced";
			if (colname != null && !colname.isEmpty())
			{
				clist = (colname != null && colname.size() > 0)
						? qpu.fetchRowsChecked(connectionName, databaseName, tableName, tempQryStr, false, true, recordCount)
						: new ArrayList();
			} else
			{
				clist = qpu.fetchRows(connectionName, databaseName, tableName, tempQryStr, recordCount);
			}
		} else if ("default".equalsIgnoreCase(previewFlag))
		{
			dataPreview = "default";
			if (colname != null && !colname.isEmpty())
			{
				clist = (colname != null && colname.size() > 0)
						? qpu.fetchRowsLimited(connectionName, databaseName, tableName,
								QueryPreviewUtil.buildSelectQuery(tableName, colname), false, recordCount)
						: new ArrayList();
			} else
			{
				clist = qpu.previewData2(connectionName, databaseName, tableName, recordCount, databaseType);
			}
		}
		if (clist != null && clist.size() > 0)
		{
			// the first row holds the column names
			slist = (List) clist.get(0);
			clist.remove(0);
			clist.remove(0);
			request.setAttribute("ColumnNames", slist);
			request.setAttribute("sysName", hostname);
			request.setAttribute("envName", databaseName);
			request.setAttribute("tabName", tableName);
			request.setAttribute("dataPreview", dataPreview);
			request.setAttribute("ColumnValues", clist);
			url = "MetaDataReport";
		} else
		{
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.connfailednullrecords"));
			if ("default".equalsIgnoreCase(previewFlag))
			{
				url = "Errorpage";
			} else
			{
				url = "noPreview";
			}

		}
		return url;
	}

	@PostMapping("mapping/checkUserNameAndPwd.erwin")
	public String checkUserNameAndPwd()
	{
		MappingManagerForm mform = new MappingManagerForm();
		String sysId = request.getParameter("systemId");
		String envId = request.getParameter("sysEnvName");
		MappingHelper mappingHelper = new MappingHelper();
		mform = mappingHelper.getSystemEnvDetailsById(envId, sysId, mform);
		String mform2 = "false";
		if (!"".equals(mform.getUserName()) && mform.getUserName() != null
				&& !"".equals(mform.getSecretCode()) && mform.getSecretCode() != null)
		{
			mform2 = "true";
		}
		request.setAttribute("responseText", mform2 + ":" + (mform.getUserName() != null ? mform.getUserName() :""));
		return "../responsePage";
	}

	@GetMapping(value = "/getPreviewReportWithUsernamePassowrd.erwin")
	@RequestMapping(value = "/getPreviewReportWithUsernamePassowrd.erwin", method = { RequestMethod.GET, RequestMethod.POST })
	public String getPreviewReportWithUsernamePassowrd()
	{
		String url = null;
		String connectionID = InputSanitizer.sanitize(request.getParameter("reports"));
		String databaseType = request.getParameter("databaseType");
		String previewFlag = request.getParameter("preview");
		int recordCount = ApplicationUtil.parseInt(request.getParameter("RECORD_COUNT"), 1000);
		String previewUsername = request.getParameter("previewUsername");
		if (!"null".equalsIgnoreCase(previewUsername) && !"".equalsIgnoreCase(previewUsername) && previewUsername != null)
		{
			previewUsername = InputSanitizer.sanitize(previewUsername);
		}
		String previewPassword = request.getParameter("previewPassword");
		if (!"null".equalsIgnoreCase(previewPassword) && !"".equalsIgnoreCase(previewPassword) && previewPassword != null)
		{
			previewPassword = InputSanitizer.sanitize(previewPassword);
		}
		List slist = null;
		List clist = null;
		String connectionName = null;
		String databaseName = null;
		String tableName = null;
		String dataPreview = null;
		StringTokenizer st = new StringTokenizer(connectionID, ":");
		String hostname = null;
		int count = 0;
		while(st.hasMoreTokens())
		{
			switch(count)
			{
		        case 0: 
		        	connectionName = st.nextToken();
		    	     break;
		        case 1: 
		        	hostname = st.nextToken();
		    	     break;
		        case 2: 
		        	databaseName = st.nextToken();
		    	     break;
		        case 3: 
		        	tableName = st.nextToken();
		    	     break;
		        case 4: 
		        	st.nextToken();
		    	     break;
			}
		 count++;
		}
		List colname = (List) request.getAttribute("selectedColumns");
		QueryPreviewUtil qpu = new QueryPreviewUtil();
		if ("Advanced".equalsIgnoreCase(previewFlag))
		{
			String tempQryStr = request.getParameter("queryString");
			dataPreview = "Advanced";
			if (colname != null && !colname.isEmpty())
			{
				clist = (colname != null && colname.size() > 0)
						? QueryPreviewUtil.getMetadataRows(connectionName, databaseName, tempQryStr, true, recordCount,
								previewUsername, previewPassword)
						: new ArrayList();
			} else
			{
				clist = qpu.fetchRowsByView(connectionName, databaseName, tableName, tempQryStr, recordCount,
						previewUsername, previewPassword);
			}
		} else if ("default".equalsIgnoreCase(previewFlag))
		{
			dataPreview = "default";
			if (colname != null && !colname.isEmpty())
			{
				clist = (colname != null && colname.size() > 0)
						? qpu.fetchRowsWithFilter(connectionName, databaseName, tableName,
								QueryPreviewUtil.buildSelectQuery(tableName, colname), false, recordCount,
								previewUsername, previewPassword)
						: new ArrayList();
			} else
			{
				clist = qpu.fetchRowsForSystem(connectionName, databaseName, tableName, recordCount, databaseType,
						previewUsername, previewPassword);
			}
		}
		if (clist != null && clist.size() > 0)
		{
			// the first row holds the column names
			slist = (List) clist.get(0);
			clist.remove(0);
			clist.remove(0);
			request.setAttribute("ColumnNames", slist);
			request.setAttribute("sysName", hostname);
			request.setAttribute("envName", databaseName);
			request.setAttribute("tabName", tableName);
			request.setAttribute("dataPreview", dataPreview);
			request.setAttribute("ColumnValues", clist);
			url = "MetaDataReport";
		} else
		{
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.connfailednullrecords"));
			if ("default".equalsIgnoreCase(previewFlag))
			{
				url = "Errorpage";
			} else
			{
				url = "noPreview";
			}

		}
		return url;
	}

	@RequestMapping(value = "/getXSDPreviewReport.erwin", method =
	{ RequestMethod.POST, RequestMethod.GET })
	public String getXSDPreviewReport()
	{
		String reports = request.getParameter("reports");
		reports = (reports != null) ? reports.replaceAll("'", "&apos;") : "";
		String sysMngrPreviewData = request.getParameter("sysMngrPreviewData");
		String[] tokens = reports.split(":");
		StringBuilder tableName = new StringBuilder();
		for (int i = 3; i < tokens.length; i++)
		{
			tableName.append('/').append('/').append(tokens[i]);
		}

		String tName = tableName.toString();
		try
		{
			String datasource = tokens[0];
			String systemName = tokens[1];
			String environment = tokens[2];
			XDBTable table = XmlTableLoader.loadTable(new ConnectionHolder(DataSourceLocator.lookup(datasource, environment)), tName);

			TableDataConverter converter = new TableDataConverter();
			ReportFilter filter = new ReportFilter();
			converter.filters.add(filter);
			XDBTable t = table;

			request.setAttribute("tableData", converter.convert(t));
			request.setAttribute("sysName", systemName);
			request.setAttribute("envName", environment);
			request.setAttribute("tabName", tName.substring(tName.lastIndexOf('/') + 1));

			if ("YES".equalsIgnoreCase(sysMngrPreviewData))
			{
				MappingHelper mappingHelper = new MappingHelper();

				String gridRows = mappingHelper.tableToXml(t);
				request.setAttribute("XDBTable", t);
				request.setAttribute("gridRows", gridRows);
				request.setAttribute("LoadFlag", "XSDPREVIEW");
				request.setAttribute("columnCount", t.getColCount());
				request.setAttribute("rowCount", t.getRowCount());

				return "loadpreviewdatagrid";
			} else
			{
				return "MetaDataReportXSD";
			}

		} catch (Exception e)
		{
			logger4.debug("Exception Occured ", e);
			request.setAttribute("msg", "Required XML file is not available please upload XML file");
			return "Errorpage";
		}

	}

	public String getMappingTargets()
	{
		String forPage = request.getParameter("mode");
		String projectId = request.getParameter("projId");
		String subjectId = request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		String status = request.getParameter("status");
		String targetTableName = request.getParameter("targetTabName");

		request.setAttribute("mode", forPage);
		request.setAttribute("projId", projectId);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("status", status);
		request.setAttribute("targetTabName", targetTableName);
		return "maptarget";
	}

	public String getAllMappings()
	{
		String projectId = "", subjectId = "";
		List transList = null;
		String transformationName = null, sourceTableName = null, targetTableName = null;
		Map projectDetails = null;

		String projectDescription = null, projectDescriptionShort = null;
		String subjectDescription = null, subjectDescriptionShort = null;
		projectId = request.getParameter("projId");
		subjectId = request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();

		mappingManagerForm.setProjectId(projectId);
		mappingManagerForm.setSubjectId(subjectId);
		mappingManagerForm.setMapId(mapId);
		transList = MappingHelper.getTransformations(ApplicationUtil.getProjectName(projectId));
		List transformationNamesList = new ArrayList();
		if (transList == null)
		{
			throw new RuntimeException("Invalid translist");
		}
		for (int i = 0; i < transList.size(); i++)
		{
			TransformationVo transfromationVo = (TransformationVo) transList.get(i);
			transformationName = transfromationVo.getTransformationName();
			if (transformationName != null && !"".equals(transformationName))
			{
				transformationNamesList.add(transformationName);
			}
		}
		List<MappingSpecificationVo> businessList = (List<MappingSpecificationVo>) session.getAttribute("businessList");
		Set<String> sourceList = new LinkedHashSet<String>();
		Set<String> targetList = new LinkedHashSet<String>();
		for (int i = 0; i < businessList.size(); i++)
		{

			MappingSpecificationVo msvo = businessList.get(i);
			sourceTableName = msvo.getSourceTable();
			targetTableName = msvo.getTargetTable();
			if (sourceTableName != null && !"".equals(sourceTableName))
			{
				if (sourceTableName.contains("\n"))
				{
					String[] sourceList1 = sourceTableName.split("\n");
					for (String source : sourceList1)
					{
						source = source.trim();
						sourceList.add(source);
					}
				} else
				{
					sourceList.add(sourceTableName.trim());
				}
			}
			if (targetTableName != null && !"".equals(targetTableName))
			{
				if (targetTableName.contains("\n"))
				{
					String[] targetList1 = targetTableName.split("\n");
					for (String target : targetList1)
					{
						target = target.trim();
						targetList.add(target);
					}
				} else
				{
					targetList.add(targetTableName.trim());
				}
			}
		}
		mappingManagerForm.setTrasformList(transformationNamesList);
		mappingManagerForm.setSourceTableList(new ArrayList<String>(sourceList));
		mappingManagerForm.setTargetTableList(new ArrayList<String>(targetList));
		projectDetails = MappingService.getProjectDescriptions(projectId, subjectId);
		projectDescription = (String) projectDetails.get("projectDescription");

		subjectDescription = (String) projectDetails.get("subjectDescription");
		if (projectDescription != null)
		{
			String plainText = ApplicationUtil.getPlainTextFromHTML(projectDescription, "");
			projectDescriptionShort = plainText.substring(0, Math.min(plainText.length(), 100));
		}
		if (subjectDescription != null)
		{
			String plainText = ApplicationUtil.getPlainTextFromHTML(subjectDescription, "");
			subjectDescriptionShort = plainText.substring(0, Math.min(plainText.length(), 100));
		}

		request.setAttribute("projDescForCkEditor", projectDescription);
		request.setAttribute("subjDescForCkEditor", subjectDescription);
		request.setAttribute("projectDescription", projectDescriptionShort);
		request.setAttribute("subjectDescription", subjectDescriptionShort);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("projId", projectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("mmForm", mappingManagerForm);
		return "allmaps";
	}
	
	
	@GetMapping("/mapping/loadAllMapsGrid.erwin")
	public String loadAllMapsGrid()
	{
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		String isProClicked = request.getParameter("isProClicked");
		MappingHelper mappingHelper=new MappingHelper();
		List getAllMapsList=new MappingService().getAllMaps(projectId, subjectId,isProClicked);
		request.setAttribute("getAllMapsList", getAllMapsList);
		request.setAttribute("projId", projectId);
		request.setAttribute("subjectId", subjectId);
		return "../loadAllMapsGrid";
	}
	public String loadMapDocsGrid()
	{
		String projectId = request.getParameter("projectId");
		request.setAttribute("projId", projectId);
		return "loadmapdoc";
	}

	@GetMapping("/mapping/getArchiveMaps.erwin")
	public String getArchiveMaps(@RequestParam(name = "projId") String projectId,
			@RequestParam(name = "mapId") String mapId, @RequestParam(name = "subjectId") String subjectId)
	{
		MappingHelper mappingHelper = new MappingHelper();
		String mappingname = mappingHelper.getMappingName(mapId, projectId);
		List archiveMapsList = mappingHelper.getArchivedMaps(mappingname, projectId, subjectId);
		request.setAttribute("archiveMapsList", archiveMapsList);
		return "../loadArchiveMapsGrid";
	}

	public String editMapSpecSourceExtractSql()
	{
		UserDetails loggedInUserDetails = (UserDetails) session.getAttribute("userDetails");
		String sourceSql = null, sqlDesc = null;
		String userId = loggedInUserDetails.getUserId();
		String projectId = mappingManagerForm.getProjectId();
		String mapId = mappingManagerForm.getMapId();
		sourceSql = mappingManagerForm.getSourceSql();
		sqlDesc = mappingManagerForm.getSqlDesc();
		MappingVo mvo = new MappingVo();
		mvo.setMapId(mapId);
		mvo.setSourceExtractQuery(sourceSql);
		mvo.setSourceQueryDesc(sqlDesc);
		mvo.setLastUpdatedBy(userId);
		MappingHelper mappingHelper = new MappingHelper();
		if (MappingHelper.editSourceExtractQuery(mvo))
		{
			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", projectId);
			request.setAttribute("id", "1");
			return "viewtab";
		}
		request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
		return "Errorpage";
	}

	public String editMapSpecTgtUpdStrategy()
	{
		UserDetails loggedInUserDetails = (UserDetails) session.getAttribute("userDetails");
		String updateStrategy = null, updateStrategyDesc = null;
		String userId = loggedInUserDetails.getUserId();
		String projectId = mappingManagerForm.getProjectId();
		String mapId = mappingManagerForm.getMapId();
		updateStrategy = this.request.getParameter("updateStrategy");
		updateStrategyDesc = mappingManagerForm.getUpdateStrategyDesc();
		MappingVo mvo = new MappingVo();
		mvo.setMapId(mapId);
		mvo.setTargetUpdateStrategy(updateStrategy);
		mvo.setTargetUpdateStrategyNotes(updateStrategyDesc);
		mvo.setLastUpdatedBy(userId);
		MappingHelper mappingHelper = new MappingHelper();
		if (MappingHelper.editUpdateStrategy(mvo))
		{
			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", projectId);
			request.setAttribute("id", "2");
			return "viewtab";
		}
		request.setAttribute("List", LanguageUtil.getLangProperty(this.session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
		return "Errorpage";
	}

	public String editMapSpecTesting()
	{
		UserDetails loggedInUserDetails = (UserDetails) session.getAttribute("userDetails");
		String testDisposition = null, testNotesDesc = null;
		String userId = loggedInUserDetails.getUserId();
		String mapId = mappingManagerForm.getMapId();
		String projectId = mappingManagerForm.getProjectId();
		testDisposition = mappingManagerForm.getTestDisposition();
		testNotesDesc = mappingManagerForm.getTestNotesDesc();
		MappingVo mvo = new MappingVo();
		mvo.setMapId(mapId);
		mvo.setTestDisposition(testDisposition);
		mvo.setTestingNotes(testNotesDesc);
		mvo.setLastUpdatedBy(userId);
		MappingHelper mappingHelper = new MappingHelper();
		if (MappingHelper.editMappingTesting(mvo))
		{
			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", projectId);
			request.setAttribute("id", "3");
			return "viewtab";
		}
		request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
		return "Errorpage";
	}

	public String saveMapUsers() {

		String mapId = mappingManagerForm.getMapId();
		String projectId = mappingManagerForm.getProjectId();
		String mappingName = mappingManagerForm.getMapName();
		String projectName = ApplicationUtil.getProjectName(projectId);

		String approverIds = mappingManagerForm.getApproverName();
		String developerIds = mappingManagerForm.getDeveloperName();
		String designerIds = mappingManagerForm.getDesignerName();
		String testerIds = mappingManagerForm.getTesterName();

		// Keep only the id between the parentheses of each user entry
		if (StringUtils.isNotBlank(approverIds)) {
			approverIds = approverIds.substring(approverIds.indexOf(40) + 1, approverIds.lastIndexOf(41));
		}
	
		if (StringUtils.isNotBlank(developerIds)) {
			developerIds = developerIds.substring(developerIds.indexOf(40) + 1, developerIds.lastIndexOf(41));
		}
	
		if (StringUtils.isNotBlank(designerIds)) {
			designerIds = designerIds.substring(designerIds.indexOf(40) + 1, designerIds.lastIndexOf(41));
		}
	
		if (StringUtils.isNotBlank(testerIds)) {
			testerIds = testerIds.substring(testerIds.indexOf(40) + 1, testerIds.lastIndexOf(41));
		}

		String apprRes = request.getParameter("MappingRes");
		String netApprRes = request.getParameter("MappingRes1");
		String modgroupRes = request.getParameter("MappingRes2");
		String havingOwnerRes = request.getParameter("MappingRes3");

		String approverName = approverIds;
		String designerName = designerIds;
		String developerName = developerIds;
		String testerName = testerIds;

		UserDetails userDetails = (UserDetails) (session.getAttribute("userDetails"));
		String userId = userDetails.getUserId();

		String approverRes = mappingManagerForm.getApproverStatus();
		String designerRes = mappingManagerForm.getDesignerStatus();
		String developerRes = mappingManagerForm.getDeveloperStatus();
		String testerRes = mappingManagerForm.getTesterStatus();

		String historyComment = mappingManagerForm.getAssignmentChanges();

		// Default missing values to empty strings
		if (approverRes == null) {
			approverRes = "";
		}

		if (designerRes == null) {
			designerRes = "";
		}

		if (developerRes == null) {
			developerRes = "";
		}

		if (testerRes == null) {
			testerRes = "";
		}

		if (historyComment == null) {
			historyComment = "";
		}

		String extraContent = mappingManagerForm.getExtraContent();
		String distCCList = mappingManagerForm.getDistCCList();

		if (extraContent == null) {
			extraContent = "";
		}

		if (distCCList == null) {
			distCCList = "";
		}

		boolean approverChkBx = "mappingApprover".equals(request.getParameter("mappingApproverChkBx"));
		boolean designerChkBx = "mappingDesigner".equals(request.getParameter("mappingDesignerChkBx"));
		boolean developerChkBx = "mappingDeveloper".equals(request.getParameter("mappingDeveloperChkBx"));
		boolean testerChkBx = "mappingTester".equals(request.getParameter("mappingTesterChkBx"));
		boolean ccListChkBx = "ccList".equals(request.getParameter("ccListCheckbox"));
		boolean extraContentChkBx = "on".equals(request.getParameter("extraContentCheckbox"));

		List<MapUsersForm> assignerList = new ArrayList<>();
		MapUsersForm approver = new MapUsersForm(approverName, approverRes, apprRes, approverChkBx);
		assignerList.add(approver);

		MapUsersForm designer = new MapUsersForm(designerName, designerRes, netApprRes, designerChkBx);
		assignerList.add(designer);

		MapUsersForm developer = new MapUsersForm(developerName, developerRes, modgroupRes, developerChkBx);
		assignerList.add(developer);

		MapUsersForm tester = new MapUsersForm(testerName, testerRes, havingOwnerRes, testerChkBx);
		assignerList.add(tester);

		// Save the user assignments and their history
		MappingHelper mm = new MappingHelper();
		mm.saveMapAssignments(mapId, projectId, userId, assignerList, historyComment, mappingName,
				projectName, distCCList, extraContent, ccListChkBx, extraContentChkBx);

		request.setAttribute("mapId", mapId);
		request.setAttribute("projectId", projectId);
		request.setAttribute("id", "5");
		return "viewtab";
	}

	public String editLevelofEffort() {

		String mapId = mappingManagerForm.getMapId();
		String projectId = mappingManagerForm.getProjectId();
		String mappingName = mappingManagerForm.getMapName();

		String planMapEffort = mappingManagerForm.getPlanMappingEffort();
		String planMapUnit = mappingManagerForm.getPlanMappingDays();
		String planETLEffort = mappingManagerForm.getPlanETLEffort();
		String planETLUnit = mappingManagerForm.getPlanETLDays();
		String planNotes = mappingManagerForm.getPlanNotes();

		String actualMapEffort = mappingManagerForm.getActualMappingEffort();
		String actualMapUnit = mappingManagerForm.getActualMappingDays();
		String actualETLEffort = mappingManagerForm.getActualETLEffort();
		String actualETLUnit = mappingManagerForm.getActualETLDays();
		String actualNotes = mappingManagerForm.getActualNotes();

		UserDetails userDetails = (UserDetails) (session.getAttribute("userDetails"));
		String UserId = userDetails.getUserId();

		String lastUpdatedBy = UserId;

		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mapId);
		mappingVo.setMappingName(mappingName);
		mappingVo.setPlanMappingEffort(planMapEffort);
		mappingVo.setPlanMappingUnits(planMapUnit);
		mappingVo.setPlanETLEffort(planETLEffort);
		mappingVo.setPlanETLUnits(planETLUnit);
		mappingVo.setPlanNotes(planNotes);
		mappingVo.setActualMappingEffort(actualMapEffort);
		mappingVo.setActualMappingUnits(actualMapUnit);
		mappingVo.setActualETLEffort(actualETLEffort);
		mappingVo.setActualETLUnits(actualETLUnit);
		mappingVo.setActualNotes(actualNotes);
		mappingVo.setLastUpdatedBy(lastUpdatedBy);

		MappingHelper mmHelper = new MappingHelper();
		boolean tempCheck = mmHelper.updateLevelOfEffort(mappingVo);
		if (tempCheck) {

			request.setAttribute("mapId", mapId);
			request.setAttribute("projectId", projectId);
			request.setAttribute("id", "6");

			return "viewtab";
		} else {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
			return "Errorpage";
		}
	}

	public String mapDocument() {

		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String imgStatus = request.getParameter("status");
		String mode = request.getParameter("mode");

		MappingManagerForm mmfForm1 = new MappingManagerForm();
		mmfForm1.setProjectId(projectId);
		mmfForm1.setMapId(mapId);
		mmfForm1.setStatus(imgStatus);
		mmfForm1.setMode(mode);

		try {
			BeanUtils.copyProperties(mappingManagerForm, mmfForm1);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

		request.setAttribute("mapId", mapId);
		request.setAttribute("projId", projectId);
		request.setAttribute("status", imgStatus);
		request.setAttribute("mode", mode);
		request.setAttribute("MappingManagerForm", mappingManagerForm);
		return "mapdocument";
	}

	
	@GetMapping(value = "/mapping/mapDocDetails.erwin")
	public String mapDocDetails() {

		MappingVo mmVo = new MappingVo();
		MapVo mapVo = new MapVo();

		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String subId = request.getParameter("subId");
		String imgStatus = request.getParameter("status");
		String gridType = request.getParameter("gridType");
		String mode = request.getParameter("mode");
		String handlerObject = request.getParameter("handlerObject");

		MappingManagerForm mmForm = new MappingManagerForm();

		List<MappingDocVo> mmDocList = null;
		MappingHelper mmhelper = new MappingHelper();
		mmDocList = mmhelper.getMappingDocuments(mapId);

		mmVo.setMapId(mapId);

		mapVo.setMappingDocVo(mmDocList);
		mapVo.setMappingVO(mmVo);

		mmForm.setProjectId(projectId);
		mmForm.setMapId(mapId);
		mmForm.setStatus(imgStatus);
		mmForm.setMode(mode);
		request.setAttribute("mapId", mapId);
		request.setAttribute("projId", projectId);
		request.setAttribute("subId", subId);
		request.setAttribute("status", imgStatus);
		request.setAttribute("mode", mode);
		request.setAttribute("mapspec", mapVo);
		request.setAttribute("gridType", gridType);
		request.setAttribute("handlerObject", handlerObject);
		HttpSession addMapDocSession = request.getSession(false);
		addMapDocSession.setAttribute("mapspec", mapVo);
		request.setAttribute("MappingManagerForm", mmForm);

		return "../loadMapSpecDocsGrid";
	}

	
	public String addMapDocButton() {

		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		String imgStatus = request.getParameter("status");
		String mode = request.getParameter("mode");

		MappingManagerForm mmfForm1 = new MappingManagerForm();
		mmfForm1.setProjectId(projectId);
		mmfForm1.setMapId(mapId);
		mmfForm1.setStatus(imgStatus);

		try {
			BeanUtils.copyProperties(mappingManagerForm, mmfForm1);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

		request.setAttribute("mapId", mapId);
		request.setAttribute("projId", projectId);
		request.setAttribute("status", imgStatus);

		request.setAttribute("mode", mode);
		return "adddocbutton";
	}

	
	@GetMapping(value = "/mapping/addMapDocument.erwin")
	public String addMapDocument() {

		UserDetails userDetails = (UserDetails) (session.getAttribute("userDetails"));
		String userId = userDetails.getUserId();

		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String subId = request.getParameter("subId");
		String mapname = "";
		String projectName = "";

		MappingVo mmVo = new MappingVo();
		List<MappingDocVo> mmDocList = null;
		MapVo mapVo = new MapVo();

		MappingManagerForm mmfForm2 = new MappingManagerForm();

		Calendar calTime = Calendar.getInstance();
		Date date = calTime.getTime();
		String time = date.toString();

		mmfForm2.setProjectId(projectId);
		mmfForm2.setMapId(mapId);
		mmfForm2.setSubjectId(subId);
		
		mmfForm2.setApprovedBy(userId);
		mmfForm2.setApprovalTime(time);

		mmVo.setMapId(mapId);
		mmVo.setProjId(projectId);
		mmVo.setSubjId(subId);

		MappingHelper mappingHelper = new MappingHelper();
		if (StringUtils.isNotEmpty(mapId)) {
			mmDocList = mappingHelper.getMappingDocuments(mapId);
			mapVo.setMappingDocVo(mmDocList);
			mapVo.setMappingVO(mmVo);
			mapname = MappingHelper.getMapNameById(mapId);

		}

		if (StringUtils.isNotEmpty(projectId)) {
			projectName = ApplicationUtil.getProjectName(projectId);

		}

		request.setAttribute("mapspec", mapVo);
		request.setAttribute("mapId", mapId);
		request.setAttribute("projId", projectId);
		request.setAttribute("subId", subId);
		request.setAttribute("mapName", mapname);
		request.setAttribute("projectName", projectName);
		request.setAttribute("docMode", "addOrEdit");
		request.setAttribute("MappingManagerForm", mmfForm2);

		return "../loadMapSpecDocForm";
	}

	public String mapAttachment() {

		String projectId = request.getParameter("projectId");
		String mapId = request.getParameter("mapId");
		mappingManagerForm.setProjectId(projectId);
		mappingManagerForm.setMapId(mapId);
		request.setAttribute("mappingManagerForm", mappingManagerForm);
		return "mapattach";
	}

	@PostMapping(value = "/mapping/addMapDocById.erwin")
	public String addMapDocById(MappingManagerForm mmfForm) {

		UserDetails userDetails = (UserDetails) (session.getAttribute("userDetails"));
		String userId = userDetails.getUserId();

		IDGenerator idgenerator = IDGenerator.getInstance();
		long docId1 = idgenerator.getNextKey("MappingDocument");
		String mapDocId = docId1 + "";

		String mapDocName = mmfForm.getMapDocName();
		String mapDocIntendedUse = mmfForm.getMapDocIntededUseDescr();
		String mapDocOwner = mmfForm.getMapDocOwner();
		String time = mmfForm.getApprovalTime();

		String approvalFlag;
		String approvalState = mmfForm.getApprovalReqdFlag();
		if (("1").equalsIgnoreCase(approvalState)) {
			approvalFlag = "Y";
		} else {
			approvalFlag = "N";
		}

		String mapId = mmfForm.getMapId();
		String projectId = mmfForm.getProjectId();
		mmfForm.getSubjectId();

		MappingHelper mappingHelper = new MappingHelper();
		String mappingName = MappingHelper.getMapNameById(mapId);
		String approvedBy = mmfForm.getApprovedBy();
		String mapDocStatus = mmfForm.getDocumentStatus();

		String completeDocPath = mmfForm.getSaveFilePath();
		if (StringUtils.isBlank(completeDocPath)) {
			completeDocPath = (String) session.getAttribute("completePath");
		}
		if (completeDocPath == null) {
			completeDocPath = "";
		} else {
			if (ApplicationUtil.checkFileExtension(completeDocPath)
					&& ApplicationUtil.isAllowedFilePaths(completeDocPath)) {
				// allowed extension and path
			} else {

				request.setAttribute("responseText", "failure`Invalid File Format");
				return "../responsePage";
			}
		}

		String documentType = completeDocPath.substring(completeDocPath.lastIndexOf('.') + 1);
		if (!("Approved").equalsIgnoreCase(mapDocStatus)) {
			approvedBy = "";
			time = null;
		}
		if (("N").equalsIgnoreCase(approvalFlag)) {
			approvedBy = "";
			time = null;
			mapDocStatus = "";
		}
		if (mapDocIntendedUse == null) {
			mapDocIntendedUse = "";
		}
		if (mapDocOwner == null) {
			mapDocOwner = "";
		}
		if (approvedBy == null) {
			approvedBy = "";
		}
		if (time == null) {
			time = "";
		}

		String createdBy = userId;

		MappingDocVo mmdocVo = new MappingDocVo();

		mmdocVo.setMapDocName(mapDocName);
		mmdocVo.setMapDocType(documentType);
		mmdocVo.setMapDocIntededUseDescr(mapDocIntendedUse);
		mmdocVo.setMapDocOwner(mapDocOwner);
		mmdocVo.setMapDocId(mapDocId);
		mmdocVo.setMapId(mapId);
		mmdocVo.setCreatedBy(createdBy);
		mmdocVo.setAttachDoc(ApplicationUtil.getDocumentRelativePath(completeDocPath));
		mmdocVo.setApprovedBy(approvedBy);
		mmdocVo.setAprovalDate(time);
		mmdocVo.setDocumentStatus(mapDocStatus);
		mmdocVo.setApprovalFlag(approvalFlag);
		mmdocVo.setDocumentLink(XSSUtil.sanitizeDocUri(mmfForm.getDocumentLink()));

		RequestStatus rs = null;

		rs = mappingHelper.addMappingDocument(mmdocVo);

		if (rs.isRequestSuccess()) {
			MappingVo mmVo = new MappingVo();
			mmVo.setMapId(mapId);
			mmVo.setMappingName(mappingName);
			mmVo.setProjId(projectId);
			List<MappingDocVo> mappingDocVo = mappingHelper.getMappingDocuments(mapId);
			MapVo mapVo = new MapVo();

			mapVo.setMappingDocVo(mappingDocVo);
			mapVo.setMappingVO(mmVo);
			request.setAttribute("mapspec", mapVo);
			session.removeAttribute("completePath");
			request.setAttribute("mapId", mapId);
			request.setAttribute("projId", projectId);
			request.setAttribute("status", "Active");
			request.setAttribute("mode", "screen");
			request.setAttribute("mapnameforDoc", mappingName);
			request.setAttribute("responseText", "success`" + "Mapping Details are Successfully Updated");
			return "../responsePage";
		} else if (rs.getStatusMessage().indexOf("Create failed") != -1) {
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			request.setAttribute("List", "dbfailure`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccutosavemapdoc") + mapDocId);
			return "Errorpage";
		} else {

			request.setAttribute("responseText",
					"authfailure`" + rs.getStatusMessage() + "`" + rs.getStatusNumber());
			return "responsePage";
		}

	}

	@RequestMapping(value = "/getMapDocById.erwin")
	public String getMapDocById(MappingManagerForm mm) {
		String mapId = (String) session.getAttribute("mapId");
		MappingManagerForm mmForm = (MappingManagerForm) session.getAttribute("MappingManagerForm");
		List<MappingDocVo> mapdocVo = null;
		MappingHelper mappingHelper = new MappingHelper();
		String mapName = MappingHelper.getMapNameById(mapId);
		mapdocVo = mappingHelper.getMappingDocuments(mapId);
		MappingVo mapVo = new MappingVo();
		mapVo.setMapId(mapId);
		mapVo.setMappingName(mapName);
		MapVo mapvo = new MapVo();
		mapvo.setMappingDocVo(mapdocVo);
		mapvo.setMappingVO(mapVo);
		request.setAttribute("mapspec", mapvo);
		request.setAttribute("mapId", mapId);
		request.setAttribute("status", "Active");
		request.setAttribute("mode", "screen");
		request.setAttribute("MappingManagerForm", mmForm);
		return "/MapDocDetailsTable";
	}

	
	@PostMapping(value = "/deleteMapDoc.erwin")
	public String deleteMapDoc() {
		String mapDocId = request.getParameter("mapDocId");
		String mapId = request.getParameter("mapId");

		MappingHelper mmHelper = new MappingHelper();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String mapDocPath = databaseUtilDAO.getDocumentDetails(mapDocId, AMMObjectTypes.MM_MAPPING_ID)
				.getObjectDocumentPath();

		String projId = (String) session.getAttribute("projId");

		boolean result = MappingHelper.deleteMapDoc(mapDocId, projId);
		if (mapDocPath != null && result == true) {
			File file = SaferFile.getInstance(mapDocPath);
			if (file.exists()) {
				if (!file.delete()) {
					logger4.debug("Failed to delete file");
				}
			}
			MappingVo mmVo = new MappingVo();
			mmVo.setMapId(mapId);
			List<MappingDocVo> mmDocVo = mmHelper.getMappingDocuments(mapId);
			MapVo mapVo = new MapVo();
			mapVo.setMappingDocVo(mmDocVo);
			mapVo.setMappingVO(mmVo);
			request.setAttribute("mapspec", mapVo);
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susdelprjdoc"));
			request.setAttribute("context", "project");
			session.removeAttribute("attach");
			session.setAttribute("mapDocID", mapDocId);
			session.setAttribute("mapId", mapId);
			request.setAttribute("mapId", mapId);
			request.setAttribute("mapDocId", mapDocId);
			request.setAttribute("projId", projId);
			request.setAttribute("status", "Active");
			return "redirect:getMapDocById.erwin";

		} else {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotdelthedocdet"));
			return "/Errorpage";
		}
	}

	public String getEditMapDocById() {

		String mapdocid = request.getParameter("docId");
		List<MappingDocVo> mmDocVo = null;
		MappingHelper mmHelper = new MappingHelper();
		mmDocVo = MappingHelper.getMapDocById(mapdocid);
		MappingManagerForm mmForm = MappingHelper.getMapDocDetailsById(mapdocid);
		try {
			BeanUtils.copyProperties(mappingManagerForm, mmForm);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
		request.setAttribute("List", mmDocVo);
		return "editmapdoc";
	}

	
	@GetMapping(value = "/mapping/getMapDocViewById.erwin")
	public String getMapDocViewById() {
		try {

			String mapDocId = request.getParameter("docId");
			String status = request.getParameter("status");
			String mapId = request.getParameter("mapId");
			String projectId = request.getParameter("projId");
			String subId = request.getParameter("subId");
			String mode = request.getParameter("mode");
			String docMode = request.getParameter("docMode");
			String projectName = "";
			String mapName = "";

			List<MappingDocVo> mmDocVo = null;
			MappingHelper mmHelper = new MappingHelper();
			mmDocVo = MappingHelper.getMapDocById(mapDocId);

			if ((mapId != null && !mapId.isEmpty()) && (projectId != null && !projectId.isEmpty())) {

				mapName = MappingHelper.getMapNameById(mapId);
				projectName = ApplicationUtil.getProjectName(projectId);

			}

			MappingManagerForm mmForm = MappingHelper.getMapDocDetailsByIds(mapDocId, mapId);

			if (mmForm != null) {
				mmForm.setMapId(mapId);
				mmForm.setMode(mode);
				if (projectId == null || "".equals(projectId)) {
					projectId = (String) session.getAttribute("ProjectID");
				}

				request.setAttribute("List", mmDocVo);
				request.setAttribute("projId", projectId);
				request.setAttribute("status", status);
				request.setAttribute("mode", mode);
				request.setAttribute("mapId", mapId);
				request.setAttribute("subId", subId);

				if ("view".equalsIgnoreCase(docMode)) {
					request.setAttribute("docMode", "view");
				} else {
					request.setAttribute("mapName", mapName);
					request.setAttribute("projectName", projectName);
					request.setAttribute("docMode", "addOrEdit");
				}
				request.setAttribute("MappingManagerForm", mmForm);
				return "../loadMapSpecDocForm";
			}

			throw new Exception("Invalid mmForm");
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// editmapdoc
	@RequestMapping("/editMapDocById.erwin")
	public String editMapDocById(MappingManagerForm mappingManagerForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String adminId = userDetails.getUserId();
		String Description = mappingManagerForm.getMapDocName(), tableDescriptur = mappingManagerForm.getMapDocIntededUseDescr();
		String owner = mappingManagerForm.getMapDocOwner(), docid = mappingManagerForm.getMapDocId();
		String mapid = mappingManagerForm.getMapId(), projectid = mappingManagerForm.getProjectId(), approval_db,
				approvalflag;

		if (projectid == null || "".equals(projectid)) {
			projectid = (String) session.getAttribute("ProjectID");
		}
		String approvedby = mappingManagerForm.getApprovedBy();
		approval_db = mappingManagerForm.getApprovalReqdFlag();

		approvalflag = "1".equalsIgnoreCase(approval_db) ? "Y" : "N";

		MappingDocVo mapDocVo = new MappingDocVo();

		String oldDocNameAbsolutePath = new DatabaseUtilDAO().getDocumentDetails(docid, AMMObjectTypes.MM_MAPPING_ID)
				.getObjectDocumentPath();
		String docTyp = mappingManagerForm.getDocumentStatus();
		String mapDocType = oldDocNameAbsolutePath.substring(oldDocNameAbsolutePath.lastIndexOf('.') + 1);
		// setting absolute path for document name
		String completePath = request.getSession().getAttribute("completePath") == null ? ApplicationUtil.getDocumentAbsolutePath(mappingManagerForm.getSaveFilePath())
				: (String) request.getSession().getAttribute("completePath");
		
		if (!StringUtils.isEmpty(completePath)) {

			mapDocType = completePath.substring(completePath.lastIndexOf('.') + 1);

			if (!ApplicationUtil.checkFileExtension(completePath) || !ApplicationUtil.isAllowedFilePaths(completePath)) {
				request.setAttribute("responseText", "failure`Invalid File Format");

				return "/responsePage";
			}

			mapDocVo.setAttachDoc(ApplicationUtil.getDocumentRelativePath(completePath)); // assign path fetched from completePath

			if (!completePath.equalsIgnoreCase(oldDocNameAbsolutePath) && !StringUtils.isEmpty(oldDocNameAbsolutePath)) {
				File fdelete = SaferFile.getInstance(oldDocNameAbsolutePath);
				if (fdelete.exists() && !fdelete.delete()) {
					logger4.debug("Failed to delete file");
				}
			}
		}
		else { // if there is no filepath then we use old path
			mapDocVo.setAttachDoc(ApplicationUtil.getDocumentRelativePath(oldDocNameAbsolutePath));
		}

		String approvaltime = mappingManagerForm.getApprovalTime();
		if (!"Approved".equalsIgnoreCase(docTyp)) {
			approvedby = "";
			approvaltime = null;
		}
		if ("N".equalsIgnoreCase(approvalflag)) {
			approvedby = "";
			approvaltime = null;
			docTyp = "";
		}
		String updatedby = adminId;
		mapDocVo.setMapDocName(Description);
		mapDocVo.setMapDocType(mapDocType);
		mapDocVo.setMapDocIntededUseDescr(tableDescriptur);
		mapDocVo.setMapDocOwner(owner);
		mapDocVo.setMapDocId(docid);
		mapDocVo.setMapId(mapid);
		mapDocVo.setAprovalDate(approvaltime);
		mapDocVo.setLastModifiedBy(updatedby);
		mapDocVo.setApprovedBy(approvedby);
		mapDocVo.setDocumentStatus(docTyp);
		mapDocVo.setApprovalFlag(approvalflag);
		mapDocVo.setDocumentLink(XSSUtil.sanitizeDocUri(mappingManagerForm.getDocumentLink()));
		MappingHelper mapHelper = new MappingHelper();
		boolean status = mapHelper.updateMapDoc(mapDocVo);

		if (status) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susupdateprjdoc"));
			request.setAttribute("context", "project");
			mappingManagerForm.setStatus("Active");
			session.setAttribute("mapId", mapid);
			session.setAttribute("MappingManagerForm", mappingManagerForm);
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			session.setAttribute("mapId", mapid);
			request.setAttribute("projId", projectid);
			request.setAttribute("status", "Active");
			return "redirect:getMapDocById.erwin";
		} else {
			session.removeAttribute("completePath");
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotmodifydoc"));
			return "/Errorpage";
		}

	}
	
	@GetMapping("/mapping/updateMap.erwin")
	@SneakyThrows
	public String updateMap(MappingManagerForm form,@RequestParam(name = "sid") String sid,@RequestParam(name = "tid") String tid,@RequestParam(name = "mName") String mName,@RequestParam(name = "actType", required = false) String actType) {
		MappingManagerForm mapMgrForm = new MappingManagerForm();
		sid = StringUtils.isBlank(sid) ? sid : sid.trim();
		tid = StringUtils.isBlank(tid) ? tid : tid.trim();
		mName = StringUtils.isBlank(mName) ? mName : mName.trim();
		actType = StringUtils.isBlank(actType) ? actType : actType.trim();
		
		 UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		 
		 SmartTokenizer sid_tokens = new SmartTokenizer(sid, ":");
		 SmartTokenizer tid_tokens = new SmartTokenizer(tid, ":");
		 String sourceProjectId = "";
		 String targetProjectId = "";
		 String targetSubjectId = "";
		 sid_tokens.nextToken();
	    	sourceProjectId = sid_tokens.nextToken();
	    sid_tokens.nextToken();
	    sid_tokens.nextToken();
	    tid_tokens.nextToken();
	    targetProjectId = tid_tokens.nextToken();
	    targetSubjectId = tid_tokens.nextToken();
	    
	    String permissionID;
	    
	    
	    if("copySelected".equals(actType)) {
	    	permissionID =  "com.ads.mm.permission.mm.mappings.copy.copyselected";
	    }else {
	    	permissionID =  "com.ads.mm.permission.mm.mappings.copy.copyall";
	    }
	    
	    if(!ApplicationUtil.isRoleOrUserPermitted(sourceProjectId, AMMObjectTypes.MM_PROJECT_ID, permissionID , userDetails) ||
	    		!ApplicationUtil.isRoleOrUserPermitted(targetProjectId, AMMObjectTypes.MM_PROJECT_ID, permissionID , userDetails)) {
	    	
	    	request.setAttribute("webResponseType",	ApplicationConstants.WebResponseType.FORM.name());
			return "../global/InvalidAccessResponsePage";
	    }
		 
		mapMgrForm.setTargetId(tid);
		mapMgrForm.setSourceId(sid);
		mapMgrForm.setActionType(actType);
		mapMgrForm.setMapName(mName);
		
		BeanUtils.copyProperties(form, mapMgrForm);
		String staticMessageContent ="";
		boolean isWithInProject = false;
		if (actType != null && ("CopySelected".equalsIgnoreCase(StringUtils.trim(actType)) || "CopyAll".equalsIgnoreCase(StringUtils.trim(actType)))&& !("").equals(sourceProjectId))
		 {
			if(sourceProjectId.equalsIgnoreCase(targetProjectId)) {
				isWithInProject = true;
				staticMessageContent = "Mapping name("+mName+") already exists in the Project. Please enter a new Map Name.";
				mapMgrForm.setProjectId(sourceProjectId);
			}else {
			
				staticMessageContent = "Mapping name("+mName+") already exists in destination. Do you want to replace or rename mapping?";
				mapMgrForm.setProjectId(targetProjectId);
				mapMgrForm.setSubjectId(targetSubjectId);
			}
		} else {
			staticMessageContent = "Mapping name("+mName+") already exists in destination. Do you want to replace or rename mapping?";
			mapMgrForm.setProjectId(targetProjectId);
			mapMgrForm.setSubjectId(targetSubjectId);
		}
		
		
		request.setAttribute("projectId", mapMgrForm.getProjectId());
		request.setAttribute("subjectId", targetSubjectId);
		request.setAttribute("staticContent", staticMessageContent);
		request.setAttribute("isWithInProject", isWithInProject);
		request.setAttribute("tid", tid);
		request.setAttribute("sid", sid);
		request.setAttribute("mName", mName);
		request.setAttribute("actType", actType);
		
		return "../loadUpdateMapForm";
	}
	
	
	@PostMapping("/mapping/updateMapping.erwin")
	
	public String updateMapping(MappingManagerForm mappingManagerForm) {

		String mapId = null;
		MappingHelper mappingHelper = new MappingHelper();
		String source = mappingManagerForm.getSourceId();
		String target = mappingManagerForm.getTargetId(), actionType = mappingManagerForm.getActionType();

		String mapName = mappingManagerForm.getMapName();
		
		
		 UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		 
		 SmartTokenizer sid_tokens = new SmartTokenizer(source, ":");
		 SmartTokenizer tid_tokens = new SmartTokenizer(target, ":");
		 String sourceProjectId = "";
		 String targetProjectId = "";
		 String targetSubjectId = "";
		 sid_tokens.nextToken();
	    	sourceProjectId = sid_tokens.nextToken();
	    sid_tokens.nextToken();
	    
	    String sourcesubjectId = sid_tokens.nextToken();
	    
	    tid_tokens.nextToken();
	    targetProjectId = tid_tokens.nextToken();
	    targetSubjectId = tid_tokens.nextToken();
	    String conflictOption = request.getParameter("umap");
	    String permissionID;
	    
	    if("copySelected".equals(actionType)) {
	    	permissionID =  "com.ads.mm.permission.mm.mappings.copy.copyselected";
	    }else {
	    	permissionID =  "com.ads.mm.permission.mm.mappings.copy.copyall";
	    }
	    
	    if(!ApplicationUtil.isRoleOrUserPermitted(sourceProjectId, AMMObjectTypes.MM_PROJECT_ID, permissionID , userDetails) ||
	    		!ApplicationUtil.isRoleOrUserPermitted(targetProjectId, AMMObjectTypes.MM_PROJECT_ID, permissionID , userDetails)) {
	    	
	    	request.setAttribute("webResponseType",	ApplicationConstants.WebResponseType.TEXT.name());
			return "../global/InvalidAccessResponsePage";
	    }
		 
		if("Replace".equals(conflictOption)) {
		
					SubjectMappingService subjectMappingService = new SubjectMappingService();
					mapId = subjectMappingService.updateMappings(source, target, conflictOption, actionType,userDetails);
					
					if (mapId != null) {
						request.setAttribute("mapId", mapId);
						request.setAttribute("projectId", targetProjectId);
						request.setAttribute("subjectId", targetSubjectId);
						request.setAttribute("verFlag", "updateMapping");
						request.setAttribute("responseText", mapId);
						
						AuditTrail.record(0, (UserDetails) null);

						String sendEmailOnCopyMap = mappingManagerForm.getSendEmailOnCopyMap();

						if ("true".equalsIgnoreCase(sendEmailOnCopyMap)) {
							String emailComments = ApplicationUtil.replaceHTMLEscapeCharacters(
									InputSanitizer.sanitize(mappingManagerForm.getEmailComments()));

							mappingHelper.sendMappingNotification(mapId, sourcesubjectId, "copy", emailComments);
						}
						
						return "../responsePage";
					} else
						return "projectlist";
					
				

		}
		else if("Rename".equals(conflictOption)) {
			
			SubjectMappingService subjectMappingService = new SubjectMappingService();
			
				mapId = subjectMappingService.pasteMappings(source, target, mapName, actionType,userDetails);

				if (mapId != null) {
					request.setAttribute("mapId", mapId);
					request.setAttribute("projectId", targetProjectId);
					request.setAttribute("subjectId", targetSubjectId);
					request.setAttribute("verFlag", "updateMapping");
					
					AuditTrail.record(0, (UserDetails) null);

					String sendEmailOnCopyMap = mappingManagerForm.getSendEmailOnCopyMap();

					if ("true".equalsIgnoreCase(sendEmailOnCopyMap)) {
						String emailComments = ApplicationUtil.replaceHTMLEscapeCharacters(
								InputSanitizer.sanitize(mappingManagerForm.getEmailComments()));

						mappingHelper.sendMappingNotification(mapId, sourcesubjectId, "copy", emailComments);
					}
					
					request.setAttribute("responseText", mapId);
					return "responsePage";
				} else
					return "projectlist";

			
		}else {
			return "projectlist";
		}

	}
	
	@SneakyThrows
	public String exportType()
	{
		MappingManagerForm mappingManagerForm = new MappingManagerForm();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String projectId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String sourceSql = databaseUtilDAO.getExtractSql(Integer.parseInt(mapId));
		if(sourceSql != null) {
			sourceSql = ApplicationUtil.getPlainTextFromHTML(sourceSql);
		}
		String mapType = databaseUtilDAO.isMultiSource(Integer.parseInt(mapId));
		
		mappingManagerForm.setMapId(mapId);
		mappingManagerForm.setProjectId(projectId);
		mappingManagerForm.setSourceSql(sourceSql);
		mappingManagerForm.setMapType(mapType);
		
		BeanUtils.copyProperties(this.mappingManagerForm, mappingManagerForm);

		return "exportds";
	}
	
	@PostMapping("/businessRuleWin.erwin")
	public String businessRuleWin() {

		String bRule = request.getParameter("tempBusRule");
		String winFlag = request.getParameter("winFlag");
		String projectId = request.getParameter("projectId");

		BusinessRuleLibraryHelper businessRuleLibraryHelper = new BusinessRuleLibraryHelper();

		JSONArray transformAry;

		String projectETLdetails = ApplicationUtil.getProjectNameAndETL(projectId);

		String[] etlname = projectETLdetails.split("`");

		Map projectETLs = LanguageUtil.getChildsForLangKeyWithDescription("com.ads.mm.transformations");
		String currentprojectETL = (String) projectETLs.get(etlname[1]);

		transformAry = businessRuleLibraryHelper.getTransformations(etlname[0]);

		request.setAttribute("tempBusRule", bRule);
		request.setAttribute("winFlag", winFlag);
		request.setAttribute("jsonArray", transformAry);
		request.setAttribute("projectETLs", businessRuleLibraryHelper.getProjectETLs());
		request.setAttribute("currentprojETL", (currentprojectETL == null ? "" : currentprojectETL));
		request.setAttribute("showNullValues", etlname[2]);
		request.setAttribute("projectId", projectId);

		return "BusinessRule";

	}

	@GetMapping("/exportExcelType.erwin")
	@SneakyThrows
	public String exportExcelType(MappingManagerForm mappingManagerForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		MappingManagerForm mamform = new MappingManagerForm();
		String projectid = request.getParameter("projectId");
		String mapid = request.getParameter("mapid");
		String additionalFieldFlag = request.getParameter("additionalFieldFlag");
		mamform.setProjectId(projectid);
		mamform.setMapId(mapid);
		
		String preferenceOption = MappingManager.getColPreference("SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS_" + userId);

		if (preferenceOption == null) {
			preferenceOption = "true";
		}

		boolean isExportVisibleCols = Boolean.parseBoolean(preferenceOption);

		if (isExportVisibleCols) {
			mamform.setExportExcelOption("exportVisibleCols");
		} else {
			mamform.setExportExcelOption("exportAllCols");
		}
		
	
		BeanUtils.copyProperties(mappingManagerForm, mamform);
		
		request.setAttribute("additionalFieldFlag", additionalFieldFlag);
		request.setAttribute("projectId", projectid);
		request.setAttribute("mapId", mapid);

		return "/exportExcelType";
	}

	/**
	 * The mapping's specifications as comma separated text: the rows of the Excel export's
	 * "Mapping Specifications" sheet with every column, in the order an upload reads them, so that
	 * the file can be uploaded again (uploadCsv reads a .csv file as that sheet).
	 */
	@GetMapping("/mapping/exportSpecificationsCsv.erwin")
	@ResponseBody
	public String exportSpecificationsCsv(@RequestParam(name = "projectId") String projectId, @RequestParam(name = "mapId") String mapId)
			throws IOException {
		MappingHelper helper = new MappingHelper();
		MappingVo map = MappingHelper.getMapSpecByName(mapId, projectId);
		String version = map.getMappingVersion() == null ? "" : map.getMappingVersion();
		List<ArrayList<String>> rows = helper.buildOrderedHeaders(projectId, mapId, map.getMappingName(), version, "", "", "", "", 0, false);
		response.setContentType("text/csv;charset=UTF-8");
		TextUtil.setFileNameToResponse(response, MappingHelper.getSpecContent(projectId) + "_" + map.getMappingName() + "_" + version, "csv");
		response.getOutputStream().write(CsvText.write(rows == null ? new ArrayList<>() : rows).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		return null;
	}

	/** Export functionality **/
	@RequestMapping("/mapping/exportTemplate.erwin")
	@ResponseBody
	public String exportTemplate(MappingManagerForm mappingManagerForm) {
		try {
		// Assumes a logged-in session that holds "userDetails". Without it this cast fails and the
		// error goes to the outer catch.
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		boolean isChangeLogTabEditable = ((UserDetails) session.getAttribute("userDetails")).getAppSettingsVo().isChangeLogTabEditMode();
		// A null form falls back to empty options and to ids "0", which are then parsed to ints
		// for the loaders that take numbers.
		String exportExcelOption = mappingManagerForm == null ? "" : mappingManagerForm.getExportExcelOption();
		String mmGridVisibleColumns = mappingManagerForm == null ? "" : mappingManagerForm.getMmGridVisibleColumns();
		// Pseudocode is on only for the checkbox value "on", in any case.
		boolean pseudocode = mappingManagerForm == null ? false : "on".equalsIgnoreCase(mappingManagerForm.getPseudocode()) ? true : false;
		String projectId = mappingManagerForm == null ? "0" : mappingManagerForm.getProjectId();
		String mapId = mappingManagerForm == null ? "0" : mappingManagerForm.getMapId();
		boolean flag;
		int intprojectId = ApplicationUtil.parseInt(projectId);
		int intmapId = ApplicationUtil.parseInt(mapId);
		// Only the exact option "exportAllCols" (any case) selects all columns. Any other value,
		// including empty or null, selects visible columns only (flag = true).
		if("exportAllCols".equalsIgnoreCase(exportExcelOption)) {
			flag = false;
		}else {
			flag = true;
		}
		
		// The export preference is saved for this user before the workbook is built, so it stays
		// saved even when the export later fails or returns early. The stored value is true for
		// every option except "exportAllCols".
		MappingManager.setExportExcelPermission(userId, "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS", String.valueOf(flag));
		// Set the content type
		response.setContentType("application/download");

		OutputStream out = response.getOutputStream();
		// The writer is used only to send the error message. Successful output goes straight to
		// the response through sendExcelToUser.
		OutputStreamWriter osw = new OutputStreamWriter(out, "UTF8");
		PrintWriter writer = new PrintWriter(osw);
        StringBuilder fileNameSpec = new StringBuilder();
		int lastCellNum = 0;
		int changeHistoryViewData = 0;
		
			Sheet specSheet=null;
			Sheet specCsmSheet =null;
			Sheet mapSpecOverview =null;
			Sheet sourceExtractSqlSpec =null;
			Sheet targetUpdateStrategySpec =null;
			Sheet testingNotesSpec =null;
			Sheet mapSpecDocsSpec =null;
			Sheet mapSpecAssignmentsSpec =null;
			Sheet mapSpecArtifacts =null;
			Sheet mapLevelOfEffort =null;	
			Sheet releaseInformation =null;
			Sheet changeLog =null;
			
			MappingHelper mappingHelper = new MappingHelper();
			mappingHelper.projectId = mmGridVisibleColumns;
			try {
				String projectName = MappingHelper.getSpecContent(projectId);
				MappingVo mappingVoForMap = MappingHelper.getMapSpecByName(mapId, projectId);
				String mapVersion= mappingVoForMap.getMappingVersion();
				// A null version becomes empty, so the file name is still "project_map_" rather
				// than ending in "null".
				mapVersion = mapVersion == null ? "" : mapVersion;
				String mapName = mappingVoForMap.getMappingName(); 
				
				// The download file name is built as project name, map name and version joined by
				// underscores.
				fileNameSpec.append(projectName).append('_');
                fileNameSpec.append(mapName).append('_');
                fileNameSpec.append(mapVersion);
                Workbook wb = new XSSFWorkbook();
				CellStyle wrappedCellStyle = wb.createCellStyle();
				wrappedCellStyle.setWrapText(true);
	    		wrappedCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
	    		Font font = wb.createFont();
	    		font.setBold(true);
	    		wrappedCellStyle.setFont(font);	             
	            MappingVo mappingVoForBatchOverviewExport = MappingHelper.loadMappingVo(intprojectId, intmapId);
	            List<ArrayList<String>> mappingDocuments = MappingHelper.getMappingDocuments(mapId);
	            
	    		List<KeyValue> mappingExtendedPropertiesDetailsResultSet = MappingHelper.retrieveMapKeyValues(mapId, AMMObjectTypes.MM_MAPPING_ID);
	    		// The result of this call is not kept; only the mapping-level key values are
	    		// exported.
	    		MappingHelper.retrieveMapKeyValues(mapId, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID);
	    		MappingSpecDao mappingSpecDao = new MappingSpecDao();	    		
				List<AssignmentRecord> mapSpecAssignments =MappingHelper.getMapAssignments(projectId, mapId);
    			// The change-log data is always fetched, but it is written only when the
    			// change-log tab is editable.
    			List<ArrayList<String>>  exportDataOfChangeLog = mappingSpecDao.getExportDataOfChangeLog(mapId,"Map");	    		    		
	               
	    		// Sheets appear in the workbook in the order they are created here, so moving a
	    		// createSheet call reorders the tabs.
	    		specSheet = wb.createSheet("Mapping Specifications");
				specSheet.setDefaultColumnWidth(40);
	    		specCsmSheet = wb.createSheet("CSM Mappings");
				specCsmSheet.setDefaultColumnWidth(30);
				mapSpecOverview=  wb.createSheet("Map Spec Overview"); 
				mapSpecOverview.setDefaultColumnWidth(30);
				sourceExtractSqlSpec=  wb.createSheet("Source Extract Sql");
				sourceExtractSqlSpec.setDefaultColumnWidth(30);
				targetUpdateStrategySpec = wb.createSheet("Target Update Strategy");
				targetUpdateStrategySpec.setDefaultColumnWidth(40);
				testingNotesSpec=  wb.createSheet("Testing Notes");
				testingNotesSpec.setDefaultColumnWidth(30);
				mapSpecDocsSpec =wb.createSheet("Map Spec Docs");
				mapSpecDocsSpec.setDefaultColumnWidth(30);
				mapSpecAssignmentsSpec = wb.createSheet("Assignments");
				mapSpecAssignmentsSpec.setDefaultColumnWidth(30);
				mapSpecArtifacts =wb.createSheet("Specification Artifacts");
				mapSpecArtifacts.setDefaultColumnWidth(30);
				mapLevelOfEffort =wb.createSheet("Level of Effort");			
				mapLevelOfEffort.setDefaultColumnWidth(30);
				releaseInformation = wb.createSheet("Release Information");
				releaseInformation.setDefaultColumnWidth(30);
				// changeLog stays null unless this setting is on. The later write is guarded by
				// the same flag, and the two checks must stay in step.
				if(isChangeLogTabEditable) {					 
					changeLog= wb.createSheet("Change Logs");
					changeLog.setDefaultColumnWidth(30); 
				}
				Sheet userDefinedNote1 = wb.createSheet("User Defined1");
	    		userDefinedNote1.setDefaultColumnWidth(30);
	    		
	    		Sheet userDefinedNote2 = wb.createSheet("User Defined2");
	    		userDefinedNote2.setDefaultColumnWidth(30);
	    		
	    		Sheet userDefinedNote3 = wb.createSheet("User Defined3");
	    		userDefinedNote3.setDefaultColumnWidth(30);
	    		
	    		Sheet userDefinedNote4 = wb.createSheet("User Defined4");
	    		userDefinedNote4.setDefaultColumnWidth(30);
	    		
	    		Sheet userDefinedNote5 = wb.createSheet("User Defined5");
	    		userDefinedNote5.setDefaultColumnWidth(30);
	    		
	    		Sheet mappingExtendedPropertiesSheet = wb.createSheet("Extended Properties");
				mappingExtendedPropertiesSheet.setDefaultColumnWidth(20);
	    		CellStyle style = wb.createCellStyle();
	    		style.setWrapText(true);
	    		style.setVerticalAlignment(VerticalAlignment.CENTER);
	    		wb.createDataFormat();
	    		Map<Integer, String> columnsMappedToBR = new HashMap<Integer, String>();
	    		List<String> businessRuleAttributes=new ArrayList<String>(Arrays.asList("Business Rule","Extended Business Rule","Trans lookup Condition","Lookup On"));
	    		// Both branches fill "Mapping Specifications" the same way and differ only in
	    		// which helper supplies the rows. Row 0 of the result must be the header row,
	    		// because business-rule columns are found by their header text.
	    		if(flag) {
	    			List<ArrayList<String>> result = mappingHelper.buildVisibleHeaders(projectId,mapId,mapName,mapVersion,"","","","",0,pseudocode);
	    			// An empty or null result ends the request without writing a workbook. The
	    			// finally block still closes the response streams, so the client gets an empty
	    			// download body.
	    			if(result==null || result.isEmpty()){
	    				return null;
	    			}    			            
				   	for(int row=0;row<result.size();row++) {
				   		Row currentRow = specSheet.createRow((short)row);
	    		    	ArrayList<String> resultRec=result.get(row);
	    		    	lastCellNum = resultRec.size();
	                	for(int cell=0;cell<resultRec.size();cell++) {
	    		    		// Cell and row indexes are cast to short. POI accepts these as column
	    		    		// and row numbers within the sheet limits.
	    		    		Cell currentCell = currentRow.createCell((short)cell);
                	        // The cell is set to string type before the value, so every value,
                	        // including numbers, is stored as text.
                	        currentCell.setCellType(CellType.STRING);
	    		    		String cellContent = resultRec.get(cell);	
	    		    		// Header cells whose text is one of businessRuleAttributes have their
	    		    		// column index recorded. Data rows in those columns are then
	    		    		// XML-unescaped. For example, if header cell 5 is "Business Rule",
	    		    		// every later cell 5 is unescaped.
	    		    		if(row == 0 && cellContent!=null && businessRuleAttributes.contains(cellContent)) {
	    		    			columnsMappedToBR.put(cell, cellContent);
	    		    		}
	    		    		if(row!=0 && columnsMappedToBR.get(cell)!=null) {
	    		    			cellContent = StringEscapeUtils.unescapeXml(cellContent);
	    		    		}
	                	    // Excel rejects text longer than 32767 characters in one cell. That
	                	    // one cell gets a placeholder message instead, so a single oversized
	                	    // field does not stop the export.
	                	    try {
	                	    	currentCell.setCellValue(cellContent);
	                	    }catch(Exception ex) {
	                	    	// The fallback is chosen by matching the exception message text.
	                	    	// Any other failure writes the exception message itself into the
	                	    	// cell.
	                	    	if (ex.getMessage().contains("The maximum length of cell contents (text) is 32767 characters")) {
	                				logger4.error("Exception : "+ex.getMessage());
	                				currentCell.setCellValue("This field exceeds the Excel limitation of 32767 characters for a cell. Please refer to the corresponding field in the Mapping.");
	                			} else {
	                				logger4.error("Exception : "+ex.getMessage());
	                				currentCell.setCellValue(ex.getMessage());
	                			}
	                		}                	        
	    		    	}
	    		    		    		    	
	    		    }	            	    	        	
	    	        // Row 0 gets the bold wrapped style. The loop bound is the cell count of the
	    	        // last row written, not the header row, so every row is assumed to have the
	    	        // same width.
	    	        Row currentRowSpec = specSheet.getRow(0);
	    	        for(int j=0;j<lastCellNum;j++){	     	            
	    	            currentRowSpec.getCell(j).setCellStyle(wrappedCellStyle);
	    	        }
              	    // Data rows start at 1 so that they keep the plain wrapped style, separate
              	    // from the bold header.
              	    for(int l=1;l<result.size();l++) {
	    		    	  	Row currentRow1 = specSheet.getRow(l);
	    		    	  	for(int j=0;j<lastCellNum;j++){
	    		    	  		if (currentRow1 != null)
	                	  		currentRow1.getCell(j).setCellStyle(style);
	    		    	  	}    

               }
    	    					
	    		}else {
	    			List<ArrayList<String>> result = mappingHelper.buildOrderedHeaders(projectId, mapId,mapName,mapVersion,"","","","",0,pseudocode);
		    		if(result==null || result.isEmpty())
		    		{
		    			return null;
		    		}
		    		       
				    	for(int row=0;row<result.size();row++)
				    	{
				    		
				    		Row currentRow = specSheet.createRow((short)row);
	    		    	ArrayList<String> resultRec=result.get(row);
	    		    	// In this branch changeHistoryViewData plays the same role as lastCellNum:
	    		    	// it holds the width of the last row, which is then used to style every
	    		    	// row.
	    		    	changeHistoryViewData = resultRec.size();
	                	for(int cell=0;cell<resultRec.size();cell++)
	                	{
	    		    		
	    		    		Cell currentCell = currentRow.createCell((short)cell);
                	        currentCell.setCellType(CellType.STRING);
	            	        String cellContent = resultRec.get(cell); 
	            	        if(row == 0 && cellContent!=null && businessRuleAttributes.contains(cellContent))
	            	        {
		    		    			columnsMappedToBR.put(cell, cellContent);    		    			
		    		    		
	            	        }   
	            	        if(row!=0 && columnsMappedToBR.get(cell)!=null) {
	            	        	cellContent = StringEscapeUtils.unescapeXml(cellContent);
	            	        }
	            	        try {
	            	        	 currentCell.setCellValue(cellContent);
	            	        }catch(Exception ex) {
	            	        	if (ex.getMessage().contains("The maximum length of cell contents (text) is 32767 characters")) {
	            				logger4.error("Exception : "+ex.getMessage());
	            				currentCell.setCellValue("This field exceeds the Excel limitation of 32767 characters for a cell. Please refer to the corresponding field in the Mapping.");
	            				
	            	        	}else {
	            				logger4.error("Exception : "+ex.getMessage());
	            				currentCell.setCellValue(ex.getMessage());
	            				
	            			}
	            	        }        		                           	        
	                	}
					}
	    			
	    			Row currentRowSpec = specSheet.getRow(0);
	    	        for(int j=0;j<changeHistoryViewData;j++){	     	            
	    	            currentRowSpec.getCell(j).setCellStyle(wrappedCellStyle);
	    	        }	    		    		
	              	for(int l=1;l<result.size();l++)
        		{
	    		    	  	Row currentRow1 = specSheet.getRow(l);
	    		    	  	for(int j=0;j<changeHistoryViewData;j++){
	                	  			if(currentRow1!=null)
	                	  		currentRow1.getCell(j).setCellStyle(style);
	    		    	  	}   
                }
	    		}
	  
	    			// Release information comes back as JSON and is read into a LinkedHashMap, so
	    			// rows are created in the key order of the JSON text.
	    			JSONObject dataForCsmGrid = MappingHelper.getReleaseInformationJson(mapId);
              
    			String jsonString = dataForCsmGrid.toString();
    			ObjectMapper objMapper = new ObjectMapper();
    			LinkedHashMap<String, String> dataForCsmGridMap = objMapper.readValue(jsonString,
    					new TypeReference<LinkedHashMap<String, String>>() {
    					});
    			
                MappingHelper.writeKeyValueRows(releaseInformation, dataForCsmGridMap);
           	 	MappingHelper.applyRowStyles(wb, releaseInformation, dataForCsmGridMap.size());
    			
           	 	// The header order here must match the order of mappingDetailValues below, because
           	 	// headers and values are paired by position. STATE NAME is index 3 and SUB STATE
           	 	// NAME is index 4, which the drop-downs below rely on.
           	 	List<String> mappingDetailsHeaders = new ArrayList<String>(Arrays.asList("SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME".split(",")));            	 			   
                List<String> mappingDetailValues = new ArrayList<String>();
                List<String> mapState = MappingHelper.getSubjectsList();
    			List<String> mapSubState = MappingHelper.getSubjectOrderList();
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getMappingName());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getMappingVersion());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getVersionLabel());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getHiddenstateName());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getHiddenSubStateName());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getXmlJobRef());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getMappingDesc());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getCreatedBy());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getCreateDateTime());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getLastUpdatedBy());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getLastUpdateDateTime());
 	    		
 	    		MappingHelper.writeHeaderAndValues(mapSpecOverview,mappingDetailValues,mappingDetailsHeaders);
 	    		MappingHelper.applyGridStyles(wb,mapSpecOverview,mappingDetailsHeaders.size(),mappingDetailValues.size());
 	    		// An empty state or sub-state list (none kept yet) gets one blank entry so the
 	    		// explicit-list constraint is never built from an empty array.
 	    		if (mapState.isEmpty()) {
					mapState.add("");
				}
 	    		if (mapSubState.isEmpty()) {
					mapSubState.add("");
				}
 	    		// Adds a state drop-down on the value row (row 1), column 3, which is the STATE
 	    		// NAME position in mappingDetailsHeaders. The error box rejects typed values that
 	    		// are not in the list.
 	    		DataValidationHelper stateValidationHelper = mapSpecOverview.getDataValidationHelper();
 	        	DataValidationConstraint vah = stateValidationHelper.createExplicitListConstraint(mapState.toArray(new String[mapState.size()]));
 	        	CellRangeAddressList rah = new CellRangeAddressList(1,1,3,3) ;
 	        	DataValidation dataValidation = stateValidationHelper.createValidation(vah, rah);
 	        	dataValidation.setShowErrorBox(true);
 	        	mapSpecOverview.addValidationData(dataValidation);
 	        	
 	        	// Adds the sub-state drop-down on row 1, column 4, which is the SUB STATE NAME
 	        	// position.
 	        	DataValidationConstraint vahsubState = stateValidationHelper.createExplicitListConstraint(mapSubState.toArray(new String[mapSubState.size()]));
 	        	CellRangeAddressList rahsubState = new CellRangeAddressList(1,1,4,4) ;
 	        	DataValidation dataValidationsubState = stateValidationHelper.createValidation(vahsubState, rahsubState);
 	        	dataValidationsubState.setShowErrorBox(true);
 	        	mapSpecOverview.addValidationData(dataValidationsubState);
 	        	
 	        	
 	    		List<String> sqlInputHeaders = new ArrayList<String>(Arrays.asList("SQL_QUERY,SQL_DESCRIPTIION".split(",")));
 	            List<String> sqlInputs = new ArrayList<String>();
 	            sqlInputs.add(mappingVoForBatchOverviewExport.getSourceExtractQuery());
 	            sqlInputs.add(mappingVoForBatchOverviewExport.getSourceQueryDesc());
 	           
 	        	MappingHelper.writeHeaderAndValues(sourceExtractSqlSpec,sqlInputs,sqlInputHeaders);
 	        	MappingHelper.applyGridStyles(wb,sourceExtractSqlSpec,sqlInputHeaders.size(),sqlInputs.size());
 	        	 
 	        	List<String> targetUpdateStrategyHeaders = new ArrayList<String>(Arrays.asList("TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION".split(",")));
 	            List<String> targetUpdateStrategyValues = new ArrayList<String>();
 	            String targetUpdateStrategyCode =	mappingVoForBatchOverviewExport.getTargetUpdateStrategy();
 	            targetUpdateStrategyCode = targetUpdateStrategyCode==null? "" : targetUpdateStrategyCode;
 	            // Maps the stored strategy code to its display label, ignoring case. A null, empty
 	            // or unknown code becomes "UnSpecified". For example, "dti" becomes "Delete Then
 	            // Insert".
 	            targetUpdateStrategyValues.add("IEU".equalsIgnoreCase(targetUpdateStrategyCode)? "Insert else Update" :
 	            								"UEI".equalsIgnoreCase(targetUpdateStrategyCode)? "Update Else Insert":
 	            								"INS".equalsIgnoreCase(targetUpdateStrategyCode)?"Insert" :
 	            								"INU".equalsIgnoreCase(targetUpdateStrategyCode)? "Incremental Update" :
 	            								"INC".equalsIgnoreCase(targetUpdateStrategyCode)? "Incremental" :
 	            								"DTI".equalsIgnoreCase(targetUpdateStrategyCode)? "Delete Then Insert": 
 	            								"DEL".equalsIgnoreCase(targetUpdateStrategyCode)? "Delete" :
 	            								"BL".equalsIgnoreCase(targetUpdateStrategyCode)? "Bulk Load" :
 	            								"OTH".equalsIgnoreCase(targetUpdateStrategyCode)? "Others" : "UnSpecified");
 	            targetUpdateStrategyValues.add(mappingVoForBatchOverviewExport.getTargetUpdateStrategyNotes());
 	        	MappingHelper.writeHeaderAndValues(targetUpdateStrategySpec,targetUpdateStrategyValues,targetUpdateStrategyHeaders);
 	        	MappingHelper.applyGridStyles(wb,targetUpdateStrategySpec,targetUpdateStrategyHeaders.size(),targetUpdateStrategyValues.size());
 	        	
 	        	// These labels must match the labels produced above exactly. Otherwise the
 	        	// exported value falls outside the drop-down list and is flagged when edited.
 	        	List<String> targetUpdateStrategyCodes = new ArrayList<String>();
 	        	targetUpdateStrategyCodes.add("Insert else Update");
 	        	targetUpdateStrategyCodes.add("Update Else Insert");
 	        	targetUpdateStrategyCodes.add("Insert");
 	        	targetUpdateStrategyCodes.add("Incremental Update");
 	        	targetUpdateStrategyCodes.add("Incremental");
 	        	targetUpdateStrategyCodes.add("Delete Then Insert");
 	        	targetUpdateStrategyCodes.add("Delete");
 	        	targetUpdateStrategyCodes.add("Bulk Load");
 	        	targetUpdateStrategyCodes.add("Others");
 	        	targetUpdateStrategyCodes.add("UnSpecified");
 	        	DataValidationHelper targetUpdateStartegydataValidationHelper = targetUpdateStrategySpec.getDataValidationHelper();
 	        	DataValidationConstraint targetUpdateStartegydataValidationConstraint = targetUpdateStartegydataValidationHelper.createExplicitListConstraint(targetUpdateStrategyCodes.toArray(new String[targetUpdateStrategyCodes.size()]));
 	        	// The strategy drop-down covers only row 1, column 0, the single value cell under
 	        	// TARGET_UPDATE_STRATEGY.
 	        	CellRangeAddressList targetUpdateStartegycellRangeAddressList = new CellRangeAddressList(1, 1, 0, 0);
 	        	DataValidation targetUpdateStartegyDataValidation = targetUpdateStartegydataValidationHelper.createValidation(targetUpdateStartegydataValidationConstraint, targetUpdateStartegycellRangeAddressList);
 	        	targetUpdateStartegyDataValidation.setShowErrorBox(true);
 	        	targetUpdateStrategySpec.addValidationData(targetUpdateStartegyDataValidation);
 	            
 	        	 
 	        	List<String> testingNotesHeader = new ArrayList<String>(Arrays.asList("TESTING_DISPOSITION,TESTING_NOTES".split(",")));
 	            List<String> testingNotesValues = new ArrayList<String>();
 	            String testingDisposition =	mappingVoForBatchOverviewExport.getTestDisposition();
 	            testingDisposition = testingDisposition==null? "" : testingDisposition;
 	            // The disposition code is matched ignoring case: P means Pass, F means Fail, A
 	            // means Need Analysis. Anything else, including null, becomes "UnSpecified". The
 	            // drop-down list below must use the same labels.
 	            testingNotesValues.add("P".equalsIgnoreCase(testingDisposition)? "Pass" :
 	            							"F".equalsIgnoreCase(testingDisposition)? "Fail" :
 	            							"A".equalsIgnoreCase(testingDisposition)? "Need Analysis" : "UnSpecified");
 	            testingNotesValues.add(mappingVoForBatchOverviewExport.getTestingNotes());
 	        	MappingHelper.writeHeaderAndValues(testingNotesSpec,testingNotesValues,testingNotesHeader);
 	        	MappingHelper.applyGridStyles(wb,testingNotesSpec,testingNotesHeader.size(),testingNotesValues.size());			        		    	   
 	        	
 	        	List<String> testingNotesDispositionList = new ArrayList<String>();
 	        	testingNotesDispositionList.add("Pass");
 	        	testingNotesDispositionList.add("Fail");
 	        	testingNotesDispositionList.add("Need Analysis");
 	        	testingNotesDispositionList.add("UnSpecified");
 	        	DataValidationHelper testingNotesDispositiondataValidationHelper = testingNotesSpec.getDataValidationHelper();
 	        	DataValidationConstraint testingNotesDispositiondataValidationConstraint = testingNotesDispositiondataValidationHelper.createExplicitListConstraint(testingNotesDispositionList.toArray(new String[testingNotesDispositionList.size()]));
 	        	CellRangeAddressList testingNotesDispositioncellRangeAddressList = new CellRangeAddressList(1, 1, 0, 0);
 	        	DataValidation testingNotesDispositionDataValidation = testingNotesDispositiondataValidationHelper.createValidation(testingNotesDispositiondataValidationConstraint, testingNotesDispositioncellRangeAddressList);
 	        	testingNotesDispositionDataValidation.setShowErrorBox(true);
 	        	testingNotesSpec.addValidationData(testingNotesDispositionDataValidation);
 	        	
 	        	List<String> mappingDocumentsHeaders = new ArrayList<String>(Arrays.asList("SLNO,DOCUMENT_NAME,DOCUMENT_LINK,DOCUMENT_STATUS,INTENDED_USER_DESCRIPTION".split(",")));       
 	        	MappingHelper.writeMappingDocs(mapSpecDocsSpec,mappingDocuments,mappingDocumentsHeaders);
 	        	MappingHelper.applyGridStyles(wb,mapSpecDocsSpec,mappingDocumentsHeaders.size(),mappingDocuments.size());	    		
  	            
 	        	// Skipped when there are no documents, because the range would run from row 1 to
 	        	// row 0. When there are documents, it covers one row per document, from row 1
 	        	// through mappingDocuments.size().
 	        	if(!mappingDocuments.isEmpty()) {
 	        		List<String> mapSpecDocsStatusValues = new ArrayList<String>();
 	        		mapSpecDocsStatusValues.add("Approved");
 	        		mapSpecDocsStatusValues.add("ReadyForReview");
 	        		mapSpecDocsStatusValues.add("InProgress");
 	        		DataValidationHelper mappingDocumentStatusValidationHelper = mapSpecDocsSpec.getDataValidationHelper();
 	        		DataValidationConstraint mappingDocumentvah = mappingDocumentStatusValidationHelper.createExplicitListConstraint(mapSpecDocsStatusValues.toArray(new String[mapSpecDocsStatusValues.size()]));
 	        		CellRangeAddressList mappingDocumentrah = new CellRangeAddressList(1,mappingDocuments.size(),2,2) ;
  	        		DataValidation mappingDocumentEnforcementDataValidation = mappingDocumentStatusValidationHelper.createValidation(mappingDocumentvah, mappingDocumentrah);
 	        		mappingDocumentEnforcementDataValidation.setShowErrorBox(true);
 	        		mapSpecDocsSpec.addValidationData(mappingDocumentEnforcementDataValidation);
  	        	}
 	        	
 	    		List<String> mappingExtendedPropertiesHeaders = new ArrayList<String>(Arrays.asList("FIELD,VALUE,TYPE,PARENTFIELD".split(",")));
 	            MappingHelper.writeKeyValueTree(mappingExtendedPropertiesSheet,mappingExtendedPropertiesDetailsResultSet,mappingExtendedPropertiesHeaders);
 	            MappingHelper.applyGridStyles(wb,mappingExtendedPropertiesSheet,mappingExtendedPropertiesHeaders.size(),mappingExtendedPropertiesDetailsResultSet.size());
 	            
 	            MappingService.exportCsmMappingDetails(specCsmSheet,wrappedCellStyle,new MappingService().getCsmMappingIds(mapId, null));
 	            
 	            // Same condition as the sheet creation above; without it changeLog would be null
 	            // here.
 	            if(isChangeLogTabEditable) {
 	            	List<String> changeLogHeaders = new ArrayList<String>(Arrays.asList("SLNO,CHANGE_LOG_DESCRIPTION,LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME".split(",")));
 	 	            MappingHelper.createChangeLogRows(changeLog,exportDataOfChangeLog,changeLogHeaders);
 	 	            MappingHelper.applyGridStyles(wb,changeLog,changeLogHeaders.size(),exportDataOfChangeLog.size());
 	            }
 	               
 	    		mappingHelper.writeMappingAssignments(mapSpecAssignmentsSpec,mapSpecAssignments);
 	    		MappingHelper.applyTableStyles(wb,mapSpecAssignmentsSpec);
 	            
 	    		MappingHelper.writeEffortSummary(mapLevelOfEffort,mappingVoForBatchOverviewExport);
 	    		MappingHelper.applyEffortStyles(mapLevelOfEffort,wb);
 	    		
 	    		// The flag is read from the raw request rather than the form. A missing parameter
 	    		// is treated like false by the null check below.
 	    		Boolean isUserDefinedVisible = ApplicationUtil.parseBoolean(request.getParameter("additionalFieldFlag")); 	 	    		
 	    		/** User Defined Notes **/
				Map<String, String> userDefinedNotes1 = new LinkedHashMap<>();
				userDefinedNotes1.put("USER_DEFINED_NOTES1", mappingVoForBatchOverviewExport.getUserDefinedNotes1());
				
				Map<String, String> userDefinedNotes2 = new LinkedHashMap<>();
				userDefinedNotes2.put("USER_DEFINED_NOTES2", mappingVoForBatchOverviewExport.getUserDefinedNotes2());
				
				Map<String, String> userDefinedNotes3 = new LinkedHashMap<>();
				userDefinedNotes3.put("USER_DEFINED_NOTES3", mappingVoForBatchOverviewExport.getUserDefinedNotes3());
				
				Map<String, String> userDefinedNotes4 = new LinkedHashMap<>();
				userDefinedNotes4.put("USER_DEFINED_NOTES4", mappingVoForBatchOverviewExport.getUserDefinedNotes4());
				
				Map<String, String> userDefinedNotes5 = new LinkedHashMap<>();
				userDefinedNotes5.put("USER_DEFINED_NOTES5", mappingVoForBatchOverviewExport.getUserDefinedNotes5());
				
				// Specification Artifacts reuses the user-defined tab layout: one label and one
				// value.
				Map<String, String> specificationArtifacts = new LinkedHashMap<>();
				specificationArtifacts.put("Specification Artifacts", mappingVoForBatchOverviewExport.getSpecificationArtifacts());
							
				
				/** User Defined Fields **/
				if (isUserDefinedVisible != null && isUserDefinedVisible) {
					userDefinedNotes4.put("USER_DEFINED_FIELD1", mappingVoForBatchOverviewExport.getUserDefinedField1());
					userDefinedNotes4.put("USER_DEFINED_FIELD2", mappingVoForBatchOverviewExport.getUserDefinedField2());
					userDefinedNotes4.put("USER_DEFINED_FIELD3", mappingVoForBatchOverviewExport.getUserDefinedField3());
					userDefinedNotes4.put("USER_DEFINED_FIELD4", mappingVoForBatchOverviewExport.getUserDefinedField4());
					userDefinedNotes4.put("USER_DEFINED_FIELD5", mappingVoForBatchOverviewExport.getUserDefinedField5());
					userDefinedNotes4.put("USER_DEFINED_FIELD6", mappingVoForBatchOverviewExport.getUserDefinedField6());
					userDefinedNotes4.put("USER_DEFINED_FIELD7", mappingVoForBatchOverviewExport.getUserDefinedField7());
					userDefinedNotes4.put("USER_DEFINED_FIELD8", mappingVoForBatchOverviewExport.getUserDefinedField8());
					userDefinedNotes4.put("USER_DEFINED_FIELD9", mappingVoForBatchOverviewExport.getUserDefinedField9());
					userDefinedNotes4.put("USER_DEFINED_FIELD10", mappingVoForBatchOverviewExport.getUserDefinedField10());
					userDefinedNotes4.put("USER_DEFINED_FIELD11", mappingVoForBatchOverviewExport.getUserDefinedField11());
					userDefinedNotes4.put("USER_DEFINED_FIELD12", mappingVoForBatchOverviewExport.getUserDefinedField12());
					userDefinedNotes4.put("USER_DEFINED_FIELD13", mappingVoForBatchOverviewExport.getUserDefinedField13());
					userDefinedNotes4.put("USER_DEFINED_FIELD14", mappingVoForBatchOverviewExport.getUserDefinedField14());
					userDefinedNotes4.put("USER_DEFINED_FIELD15", mappingVoForBatchOverviewExport.getUserDefinedField15());
					userDefinedNotes4.put("USER_DEFINED_FIELD16", mappingVoForBatchOverviewExport.getUserDefinedField16());
					userDefinedNotes4.put("USER_DEFINED_FIELD17", mappingVoForBatchOverviewExport.getUserDefinedField17());
					userDefinedNotes4.put("USER_DEFINED_FIELD18", mappingVoForBatchOverviewExport.getUserDefinedField18());
					userDefinedNotes4.put("USER_DEFINED_FIELD19", mappingVoForBatchOverviewExport.getUserDefinedField19());
					userDefinedNotes4.put("USER_DEFINED_FIELD20", mappingVoForBatchOverviewExport.getUserDefinedField20());

					userDefinedNotes5.put("USER_DEFINED_FIELD1", mappingVoForBatchOverviewExport.getUserDefinedField21());
					userDefinedNotes5.put("USER_DEFINED_FIELD2", mappingVoForBatchOverviewExport.getUserDefinedField22());
					userDefinedNotes5.put("USER_DEFINED_FIELD3", mappingVoForBatchOverviewExport.getUserDefinedField23());
					userDefinedNotes5.put("USER_DEFINED_FIELD4", mappingVoForBatchOverviewExport.getUserDefinedField24());
					userDefinedNotes5.put("USER_DEFINED_FIELD5", mappingVoForBatchOverviewExport.getUserDefinedField25());
					userDefinedNotes5.put("USER_DEFINED_FIELD6", mappingVoForBatchOverviewExport.getUserDefinedField26());
					userDefinedNotes5.put("USER_DEFINED_FIELD7", mappingVoForBatchOverviewExport.getUserDefinedField27());
					userDefinedNotes5.put("USER_DEFINED_FIELD8", mappingVoForBatchOverviewExport.getUserDefinedField28());
					userDefinedNotes5.put("USER_DEFINED_FIELD9", mappingVoForBatchOverviewExport.getUserDefinedField29());
					userDefinedNotes5.put("USER_DEFINED_FIELD10", mappingVoForBatchOverviewExport.getUserDefinedField30());
					userDefinedNotes5.put("USER_DEFINED_FIELD11", mappingVoForBatchOverviewExport.getUserDefinedField31());
					userDefinedNotes5.put("USER_DEFINED_FIELD12", mappingVoForBatchOverviewExport.getUserDefinedField32());
					userDefinedNotes5.put("USER_DEFINED_FIELD13", mappingVoForBatchOverviewExport.getUserDefinedField33());
					userDefinedNotes5.put("USER_DEFINED_FIELD14", mappingVoForBatchOverviewExport.getUserDefinedField34());
					userDefinedNotes5.put("USER_DEFINED_FIELD15", mappingVoForBatchOverviewExport.getUserDefinedField35());
					userDefinedNotes5.put("USER_DEFINED_FIELD16", mappingVoForBatchOverviewExport.getUserDefinedField36());
					userDefinedNotes5.put("USER_DEFINED_FIELD17", mappingVoForBatchOverviewExport.getUserDefinedField37());
					userDefinedNotes5.put("USER_DEFINED_FIELD18", mappingVoForBatchOverviewExport.getUserDefinedField38());
					userDefinedNotes5.put("USER_DEFINED_FIELD19", mappingVoForBatchOverviewExport.getUserDefinedField39());
					userDefinedNotes5.put("USER_DEFINED_FIELD20", mappingVoForBatchOverviewExport.getUserDefinedField40());
				}

				// Each tab is filled and then styled with its own entry count. The count must be
				// taken after the optional fields are added.
				MappingHelper.createRowsCellsForUserDefinedTabs(userDefinedNote1, userDefinedNotes1, wrappedCellStyle);
				MappingHelper.applyHeaderStyles(wb, userDefinedNote1, userDefinedNotes1.size());

				MappingHelper.createRowsCellsForUserDefinedTabs(userDefinedNote2, userDefinedNotes2, wrappedCellStyle);
				MappingHelper.applyHeaderStyles(wb, userDefinedNote2, userDefinedNotes2.size());

				MappingHelper.createRowsCellsForUserDefinedTabs(userDefinedNote3, userDefinedNotes3, wrappedCellStyle);
				MappingHelper.applyHeaderStyles(wb, userDefinedNote3, userDefinedNotes3.size());

				MappingHelper.createRowsCellsForUserDefinedTabs(userDefinedNote4, userDefinedNotes4, wrappedCellStyle);
				MappingHelper.applyHeaderStyles(wb, userDefinedNote4, userDefinedNotes4.size());

				MappingHelper.createRowsCellsForUserDefinedTabs(userDefinedNote5, userDefinedNotes5, wrappedCellStyle);
				MappingHelper.applyHeaderStyles(wb, userDefinedNote5, userDefinedNotes5.size());
				
				MappingHelper.createRowsCellsForUserDefinedTabs(mapSpecArtifacts, specificationArtifacts, wrappedCellStyle);
				MappingHelper.applyHeaderStyles(wb, mapSpecArtifacts, specificationArtifacts.size());

    			// The workbook is sent before it is closed. Closing first would leave nothing to
    			// write.
    			sendExcelToUser(wb, response, fileNameSpec.toString());
    			wb.close();
				
			} catch (Exception e) {
				// On failure a localized error message is written, encoded for JavaScript, in
				// place of the workbook. Nothing is rethrown, so the client receives that text.
				logger4.error("Error at Export Excel",e);
				writer.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
				writer.close();
				return null;
			} finally {
				writer.close();
				osw.close();
				out.close();
			}
			return null;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
    @GetMapping(value = "/mapping/newMap.erwin")
	public String newMap() {
		String projectId = request.getParameter("projectId").trim();
		String subjectId = request.getParameter("subjectId").trim();
		String classificationFilters = request.getParameter("isSelected").trim();
		
		MappingHelper objectChk = new MappingHelper();
		List<MappingVo> mapList = objectChk.getMapList(projectId, subjectId, classificationFilters);

		StringBuilder mapNames = new StringBuilder();
		if( (mapList != null) && (mapList.size()>0) )
		{
			for(int i=0; i<mapList.size(); i++)
			{
				mapNames.append(ApplicationUtil.escapeCharsInDTHMLGridDesc(mapList.get(i).getMappingName()));
				mapNames.append('`');				
			}
		}
		request.setAttribute("mapNames", mapNames.toString());
		request.setAttribute("projectId", projectId);
		request.setAttribute("subjectId", subjectId);
		return "../AddNewMap";
	}
    
    @PostMapping(value = "/mapping/addMapping.erwin")
    public String addMapping(MappingManagerForm uiBean) throws Exception {
    	RequestStatus returnStatus;

    	UserDetails loginBean = (UserDetails)session.getAttribute("userDetails");
		String userId       = loginBean.getUserId();

		String projectId = request.getParameter("projId");

		String subjectId = request.getParameter("subId");
		StringBuilder responseText  = new StringBuilder();

		if(projectId==null) projectId="";
		if(subjectId==null) subjectId="";
		String addFlag = request.getParameter("addFlag");
		if(addFlag==null) addFlag="";
		String mapName 			= uiBean.getMapName();
		MappingHelper mappingHelper = new MappingHelper();
		String version	= "1.00";
		String xmlJobRef	= uiBean.getXmlJobRef();
		String mapDescription	= uiBean.getMapDescription();
		String versionLabel	= uiBean.getVersionLabel();
		String autoUpdateSource	= uiBean.getAutoUpdateSource();
		String autoUpdateTarget	= uiBean.getAutoUpdateTarget();


		String autoUpdateSourceFlag =null;
		String autoUpdateTargetFlag = null;

		if ("1".equalsIgnoreCase(autoUpdateSource)){
			autoUpdateSourceFlag = "Y";
		}else{
			autoUpdateSourceFlag = "N";
		}

		if ("1".equalsIgnoreCase(autoUpdateTarget)){
			autoUpdateTargetFlag = "Y";
		}else{
			autoUpdateTargetFlag = "N";
		}

		MappingVo mappingVo = new MappingVo();
		mappingVo.setMappingName(mapName);
		mappingVo.setMappingDesc(mapDescription);
		mappingVo.setMappingVersion(version);
		mappingVo.setVersionLabel(versionLabel);
		mappingVo.setCreatedBy(userId);
		mappingVo.setProjId(projectId);
		mappingVo.setSubjId(subjectId);
		mappingVo.setAddFlag(addFlag);
		mappingVo.setXmlJobRef(xmlJobRef);
		mappingVo.setAutoUpdateSource(autoUpdateSourceFlag);
		mappingVo.setAutoUpdateTarget(autoUpdateTargetFlag);

		returnStatus = MappingHelper.insertMapping(mappingVo);
		String mapId = returnStatus.getId();
		
		request.setAttribute("projectId", projectId);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("verFlag", "newMap");
		
		if(returnStatus.isRequestSuccess())
		{
			if(mapId!=null)
			{
				MappingHelper.onMapCreated(projectId, mapId, userId);
				responseText.append(mapId);
				responseText.append(',');
				responseText.append(mapName);
				responseText.append(',');
				responseText.append(version);
				responseText.append(',');
				responseText.append(versionLabel);
				request.setAttribute("mapId", mapId);
				mappingVo.setMapId(mapId);

				ObjectMapper mapper = new ObjectMapper();
	     	    String mappingJson= mapper.writeValueAsString(mappingVo);

				AuditHistoryDao.saveHistory(DatabaseUtil.dataSource, mappingJson, Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), userId);
				
				if("true".equalsIgnoreCase(uiBean.getSendEmailOnNewMapCreation()))
				{
					mappingHelper.sendMappingNotification(mapId, "0", "newmap", uiBean.getEmailComments());
				}
				
				StringBuilder message = new StringBuilder();
				message.append("success");message.append('`');
				message.append(responseText);message.append('`');
				message.append(LanguageUtil.getLangProperty(session, "com.ads.cm.stb.alert.susaddnewmap"));
				
				request.setAttribute("responseText", message.toString());
				return "../responsePage";
			}
		}
		else
		{
			if(returnStatus.getStatusMessage().indexOf("Create failed")==-1)
            { 
           	 request.setAttribute("responseText", "authfailure`"+returnStatus.getStatusMessage()+"`"+returnStatus.getStatusNumber());
            }
            else
            {
            	 request.setAttribute("responseText", "dbfailure`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.failed"));
            }
		}
		return "../responsePage";
    }
    
    @PostMapping(value = "/mapping/addMapVersion.erwin")
   	public String addMapVersion(MappingManagerForm mappingManagerForm, @RequestParam(value = "sourceId", required = false) String sourceMapNode,  @RequestParam(value = "targetId", required = false) String targetMapNode) {
    	String mapNode = "";
		String sourceProjectId = "";
		String sourceSubjectId = "";
		String targetProjectId = "";
		String targetSubjectId = "";
		
		UserDetails loginBean = (UserDetails) session.getAttribute("userDetails");
		MappingHelper mappingHelper = new MappingHelper();
		
		String type = "newversion";
		String mapId = "0";

		if(StringUtils.isNotEmpty(sourceMapNode) && StringUtils.isNotEmpty(targetMapNode)){
			type = "copy";

			// copy mode: both nodes are colon-separated ids, the first token is skipped
			SmartTokenizer sourceToken = new SmartTokenizer(sourceMapNode, ":");
			SmartTokenizer targetToken = new SmartTokenizer(targetMapNode, ":");

			mappingManagerForm.setTargetMapId(mappingManagerForm.getMapId());
			sourceToken.nextToken();
			sourceProjectId = sourceToken.nextToken();
			sourceSubjectId = sourceToken.nextToken();
			mapId = sourceToken.nextToken();
			
			mappingManagerForm.setMapId(mapId);
			
			targetToken.nextToken();
			targetProjectId = targetToken.nextToken();
			targetSubjectId = targetToken.nextToken();

			mappingManagerForm.setProjectId(sourceProjectId);
			mappingManagerForm.setSubjectId(sourceSubjectId);
			mappingManagerForm.setTargetProjId(targetProjectId);
			mappingManagerForm.setTargetSubId(targetSubjectId);
		}
		
		mapNode = mappingHelper.createMapVersion(mappingManagerForm, loginBean);
		
		if(!ApplicationUtil.isNullOrEmpty(mapNode)){
			try{
				AuditTrail.logAction(0, (UserDetails) null);
			}
			catch(Exception exp){
				logger4.error(exp.getMessage());
			}
		}

		if(!"".equals(mapNode)){
			
			if("true".equalsIgnoreCase(mappingManagerForm.getSendEmailOnVersionCreation()))				
			{
				mappingHelper.sendMappingNotification(mapNode, mapId, type, mappingManagerForm.getEmailComments());
			}
			
			request.setAttribute("responseText",mapNode);
		}else{
			request.setAttribute("responseText","");
		}
		return "../responsePage";
	}

 	@GetMapping(value = "/mapping/newSubject.erwin")
	public String newSubject(MappingManagerForm managerForm) throws Exception {

 		String projId = request.getParameter("projId").trim();
		String subId = request.getParameter("subId").trim();
		if((subId==null)||(subId.length()==0))
			subId="-1";

			String checkSubjUserFieldFlag = request.getParameter("checkSubjUserFieldFlag");

		MappingManagerForm mappingManagerForm = new MappingManagerForm();
		MappingSpecDao objectChk = new MappingSpecDao();
		mappingManagerForm.setProjectId(projId);
		mappingManagerForm.setSubjectId(subId);
		BeanUtils.copyProperties(managerForm,mappingManagerForm);

		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("checkSubjUserFieldFlag", checkSubjUserFieldFlag);

		List<String> subjectNames = SubjectMappingService.subNamesForProject(projId,subId,"NEW");

		String totalSubCount = objectChk.getSubCountFmProjId(projId);

		if(subjectNames.size()>0)
		{
			for(int i=0; i<subjectNames.size(); i++)
			{
				subjectNames.set(i,subjectNames.get(i));
			}
		}

		request.setAttribute("getAllSubjList",String.join("`",subjectNames));
		request.setAttribute("MappingManagerForm",mappingManagerForm);
		request.setAttribute("totalSubCount", totalSubCount);
		return "../AddSubject";
	}
 	
    @GetMapping(value = "/mapping/editSubjectArea.erwin")
   	public String editSubjectArea(MappingManagerForm managerForm) {
		
		String projId    = request.getParameter("projId");
		String subId    = request.getParameter("subId");
		String checkSubjUserFieldFlag = request.getParameter("checkSubjUserFieldFlag");
		
		if (projId==null) projId="";
		if (subId==null) subId="";
		
		MappingHelper mappingHelper = new MappingHelper();
		Map<String, SubjectVo> subjListForProject = mappingHelper.getSubjectsForProject(projId.trim());

		SubjectVo subjectVo = subjListForProject.get(subId.trim());
		
		managerForm.setProjectId(projId);
		managerForm.setSubjectId(subId);
		managerForm.setSubjectName(subjectVo.getSubName());
		managerForm.setSubjectDesc(subjectVo.getsubDesc());
		managerForm.setUserField1(subjectVo.getSubUserField1());
		managerForm.setUserField2(subjectVo.getSubUserField2());
		managerForm.setUserField3(subjectVo.getSubUserField3());
		managerForm.setUserField4(subjectVo.getSubUserField4());
		managerForm.setUserField5(subjectVo.getSubUserField5());
		managerForm.setUserField6(subjectVo.getSubUserField6());
		managerForm.setUserField7(subjectVo.getSubUserField7());
		managerForm.setUserField8(subjectVo.getSubUserField8());
		managerForm.setUserField9(subjectVo.getSubUserField9());
		managerForm.setUserField10(subjectVo.getSubUserField10());
		managerForm.setUserField11(subjectVo.getSubUserField11());
		managerForm.setUserField12(subjectVo.getSubUserField12());
		managerForm.setUserField13(subjectVo.getSubUserField13());
		managerForm.setUserField14(subjectVo.getSubUserField14());
		managerForm.setUserField15(subjectVo.getSubUserField15());
		managerForm.setCreatedBy(subjectVo.getCreatedBy());
		managerForm.setCreatedDateTime(subjectVo.getCreateDateTime());
		managerForm.setLastModifiedBy(subjectVo.getLastUpdatedBy());
		managerForm.setLastModifiedDateTime(subjectVo.getLastUpdateDateTime());
		subjListForProject.remove(subId);
		List<String> subjectNames = SubjectMappingService.subNamesForProject(projId,subId,"UPDATE");

		if(subjectNames.size()>0)
		{
			for(int i=0; i<subjectNames.size(); i++)
			{
				subjectNames.set(i,subjectNames.get(i));
			}
		}
    
		request.setAttribute("editSubjectNames",String.join("`", subjectNames));
		request.setAttribute("checkSubjUserFieldFlag", checkSubjUserFieldFlag);
		request.setAttribute("MappingManagerForm",managerForm);
		return "../EditSubjectArea";
	}
    
    @PostMapping(value = "/mapping/updateSubjectArea.erwin")
    @ResponseBody
    public String updateSubjectArea(MappingManagerForm managerForm) {
    	UserDetails loginBean = (UserDetails)session.getAttribute("userDetails");

		String checkSubjUserFieldFlag = request.getParameter("checkSubjUserFieldFlag");
		String projId = managerForm.getProjectId();
		String subId = managerForm.getSubjectId();
		String subName = managerForm.getSubjectName();
		subName = ApplicationUtil.escapeHtmlChars(subName);
		MappingHelper mappingHelper = new MappingHelper();
		String subDesc = "";
		
		subDesc = managerForm.getSubjectDesc();
		if(subDesc == null) subDesc = "";
		
		subDesc = subDesc.replaceAll("&nbsp;", " ");

		SubjectVo subjectVo = new SubjectVo();
		subjectVo.setsubId(subId);
		subjectVo.setsubName(subName.trim());
		subjectVo.setsubDesc(subDesc.trim());

		String userField1 = managerForm.getUserField1();
		String userField2 = managerForm.getUserField2();
		String userField3 = managerForm.getUserField3();
		String userField4 = managerForm.getUserField4();
		String userField5 = managerForm.getUserField5();
		String userField6 = managerForm.getUserField6();
		String userField7 = managerForm.getUserField7();
		String userField8 = managerForm.getUserField8();
		String userField9 = managerForm.getUserField9();
		String userField10 = managerForm.getUserField10();
		String userField11 = managerForm.getUserField11();
		String userField12 = managerForm.getUserField12();
		String userField13 = managerForm.getUserField13();
		String userField14 = managerForm.getUserField14();
		String userField15 = managerForm.getUserField15();


		if(userField1==null) userField1="";
		if(userField2==null) userField2="";
		if(userField3==null) userField3="";
		if(userField4==null) userField4="";
		if(userField5==null) userField5="";
		if(userField6==null) userField6="";
		if(userField7==null) userField7="";
		if(userField8==null) userField8="";
		if(userField9==null) userField9="";
		if(userField10==null) userField10="";
		if(userField11==null) userField11="";
		if(userField12==null) userField12="";
		if(userField13==null) userField13="";
		if(userField14==null) userField14="";
		if(userField15==null) userField15="";

		userField1 = userField1.replaceAll("&nbsp;", " ");
		userField2 = userField2.replaceAll("&nbsp;", " ");
		userField3 = userField3.replaceAll("&nbsp;", " ");
		userField4 = userField4.replaceAll("&nbsp;", " ");
		userField5 = userField5.replaceAll("&nbsp;", " ");
		userField6 = userField6.replaceAll("&nbsp;", " ");
		userField7 = userField7.replaceAll("&nbsp;", " ");
		userField8 = userField8.replaceAll("&nbsp;", " ");
		userField9 = userField9.replaceAll("&nbsp;", " ");
		userField10 = userField10.replaceAll("&nbsp;", " ");
		userField11 = userField11.replaceAll("&nbsp;", " ");
		userField12 = userField12.replaceAll("&nbsp;", " ");
		userField13 = userField13.replaceAll("&nbsp;", " ");
		userField14 = userField14.replaceAll("&nbsp;", " ");
		userField15 = userField15.replaceAll("&nbsp;", " ");


		
		subjectVo.setSubUserField1(userField1);
		subjectVo.setSubUserField2(userField2);
		subjectVo.setSubUserField3(userField3);
		subjectVo.setSubUserField4(userField4);
		subjectVo.setSubUserField5(userField5);
		subjectVo.setSubUserField6(userField6);
		subjectVo.setSubUserField7(userField7);
		subjectVo.setSubUserField8(userField8);
		subjectVo.setSubUserField9(userField9);
		subjectVo.setSubUserField10(userField10);
		subjectVo.setSubUserField11(userField11);
		subjectVo.setSubUserField12(userField12);
		subjectVo.setSubUserField13(userField13);
		subjectVo.setSubUserField14(userField14);
		subjectVo.setSubUserField15(userField15);
		
		subjectVo.setLastUpdatedBy(loginBean.getUserId());
		subjectVo.setAddFlag(checkSubjUserFieldFlag);
		boolean retVal = mappingHelper.updateSubject(subjectVo);

		if(!retVal)
		{
			request.setAttribute("message", "Subject cannot be updated, as supplied name already exists in the current project");
		}
		request.setAttribute("projectId", projId);
		request.setAttribute("subjectId", subId);
		return "";
    }
    
    @GetMapping(value = "/mapping/viewProjectOrSubjectDesc.erwin")
	public String viewProjectOrSubjectDesc() {
		String viewDesc	= request.getParameter("viewDesc");
		String description = null;
		
		if("viewProjectDesc".equalsIgnoreCase(viewDesc)){
			description = request.getParameter("projDescForCkEditor");
		}else{
			description = request.getParameter("subjDescForCkEditor");
			
		}
		request.setAttribute("viewDesc", viewDesc);
		request.setAttribute("description", ApplicationUtil.replaceHTMLEscapeCharacters(description));
		return "../ViewDescription";
	}
 	
	@PostMapping(value = "/mapping/addSubject.erwin")
	public String addSubject(@RequestParam(name = "addFlag") String addFlag, MappingManagerForm managerForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		String projId = managerForm.getProjectId();
		String subId = managerForm.getSubjectId();

		if (addFlag == null) addFlag="";
		
		String subName = managerForm.getSubjectName();
		subName = ApplicationUtil.escapeHtmlChars(subName);

		MappingHelper mappingHelper = new MappingHelper();
		
		String subDesc = managerForm.getSubjectDesc();
		subDesc = subDesc.replaceAll("&nbsp;", " ");

		String userField1 = managerForm.getUserField1();
		String userField2 = managerForm.getUserField2();
		String userField3 = managerForm.getUserField3();
		String userField4 = managerForm.getUserField4();
		String userField5 = managerForm.getUserField5();
		String userField6 = managerForm.getUserField6();
		String userField7 = managerForm.getUserField7();
		String userField8 = managerForm.getUserField8();
		String userField9 = managerForm.getUserField9();
		String userField10 = managerForm.getUserField10();
		String userField11 = managerForm.getUserField11();
		String userField12 = managerForm.getUserField12();
		String userField13 = managerForm.getUserField13();
		String userField14 = managerForm.getUserField14();
		String userField15 = managerForm.getUserField15();


		SubjectVo subjectVo = new SubjectVo();
		subjectVo.setsubName(subName.trim());
		subjectVo.setsubDesc(subDesc.trim());
		subjectVo.setSubUserField1(userField1);
		subjectVo.setSubUserField2(userField2);
		subjectVo.setSubUserField3(userField3);
		subjectVo.setSubUserField4(userField4);
		subjectVo.setSubUserField5(userField5);
		subjectVo.setSubUserField6(userField6);
		subjectVo.setSubUserField7(userField7);
		subjectVo.setSubUserField8(userField8);
		subjectVo.setSubUserField9(userField9);
		subjectVo.setSubUserField10(userField10);
		subjectVo.setSubUserField11(userField11);
		subjectVo.setSubUserField12(userField12);
		subjectVo.setSubUserField13(userField13);
		subjectVo.setSubUserField14(userField14);
		subjectVo.setSubUserField15(userField15);

		subjectVo.setCreatedBy(userId);
		subjectVo.setProjId(projId);
		subjectVo.setAddFlag(addFlag);
		if(StringUtils.isNotBlank(subId)) {
			subjectVo.setParentSubId(subId);
		}else {
			subjectVo.setParentSubId("-1");
		}
		
		RequestStatus returnStatus = MappingHelper.insertSubject(subjectVo);
		String subjectId = (String) returnStatus.getUserObject();
		if(null != returnStatus && returnStatus.isRequestSuccess()){
			
			request.setAttribute("projectId", projId);
			request.setAttribute("subjectId", subjectId);
			request.setAttribute("verFlag", "newSub");
			request.setAttribute("responseText", "success`"+subjectId+"`Successfully insert subject details");
			return "../responsePage";
			
		}else{
			if(returnStatus.getStatusMessage().indexOf("Create failed")!=-1)
            { 
           	 request.setAttribute("insertNewSub","Failed");
             request.setAttribute("message",returnStatus.getStatusMessage());
             request.setAttribute("projectId", projId);
     		 request.setAttribute("subjectId", subjectId);
     		 request.setAttribute("verFlag", "newSub");
             request.setAttribute("responseText", "dbfailure`"+subjectId);
             return "../responsePage";
             
            }
			else if(returnStatus.getStatusMessage().indexOf("subName already exists")!=-1)
            { 
           	 request.setAttribute("responseText",returnStatus.getStatusNumber()+"` "+subName.trim()+" already exists in the current project");
           	return "../responsePage";
            }
            else{
            	request.setAttribute("responseText", "authfailure`"+returnStatus.getStatusMessage()+"`"+returnStatus.getStatusNumber());
            	return "../responsePage";
             	
            }
			
		}
    }
	
	public String deleteMap(){
		String projId=request.getParameter("projId").trim();
		String subId=request.getParameter("subId").trim();
		String mapId=request.getParameter("mapId").trim();

		mappingManagerForm.setProjectId(projId);
		mappingManagerForm.setSubjectId(subId);
		mappingManagerForm.setMapId(mapId);

		MappingHelper objectChk = new MappingHelper();
		String childMapId = MappingHelper.getMapNameById(mapId);
		boolean isArchivedMapsPublished = MappingService.isArchivedMapsPublished(projId,childMapId,mapId);
		request.setAttribute("isArchivedMapsPublished", isArchivedMapsPublished);
		return "deletemap";
	}
	
	@PostMapping(value = "/mapping/deleteMapping.erwin")
	public String deleteMapping(MappingManagerForm managerForm) {
		UserDetails loginBean = (UserDetails)session.getAttribute("userDetails");
		String userId       = loginBean.getUserId();
		String projectId    = managerForm.getProjectId();
		String mapId     = managerForm.getMapId();
		String subjectId        = managerForm.getSubjectId();
		if((subjectId==null)||(subjectId.length()==0))
			subjectId="-1";

		String radioVal = request.getParameter("map");
		String count = null;
		String deletedRetunVal = null;
		session.removeAttribute("flag");
		MappingHelper deleteFlg = new MappingHelper();
		String mappingRef = MappingHelper.getMappingName(mapId,projectId);
		String valuesInString = null;
		boolean isAllDeleted = false;
		if("Current Version".equals(radioVal)){
			String result = MappingHelper.deleteMapping(mapId,mappingRef,userId,subjectId);
			MappingHelper.markMapDeleted(mapId, userId);
			
			// result holds "<success flag>:<count>"
			result = StringUtils.isNotBlank(result) ? result : "";
			StringTokenizer stringTokenizer = new StringTokenizer(result, ":");
			while(stringTokenizer.hasMoreTokens()){
				valuesInString = stringTokenizer.nextToken();
				count = stringTokenizer.nextToken();
			}
			
			
			if("true".equals(valuesInString)){
				deletedRetunVal = MappingHelper.fetchMappingValue(mappingRef, projectId, subjectId, userId);
				if(StringUtils.isBlank(deletedRetunVal)){
					deletedRetunVal = mapId;
				}
				AuditTrail.logAction(0, (UserDetails) null);
				request.setAttribute("flag",Boolean.TRUE);
				request.setAttribute("count", count);
				request.setAttribute("verFlag", "delete");
			}else{
				request.setAttribute("flag",Boolean.FALSE);
				request.setAttribute("count", count);
				request.setAttribute("verFlag", "deletefailed");
			}
		}else if("All Versions".equals(radioVal)){
			
			isAllDeleted = MappingHelper.deleteMapData(mapId, mappingRef, projectId, userId, subjectId);
			if(isAllDeleted){
				request.setAttribute("flag",Boolean.TRUE);
				request.setAttribute("responseText", mapId+"`deleteAll");
				AuditTrail.logAction(0, (UserDetails) null);
				return "../responsePage";
				
			}else{
				request.setAttribute("flag",Boolean.FALSE);
				request.setAttribute("verFlag", "deletefailed");
				request.setAttribute("responseText", mapId+"`deletefailed");
				return "../responsePage";
			}
			
		}
		
		if(deletedRetunVal!=null)
		{
			request.setAttribute("responseText",deletedRetunVal+"`delete");
			return "../responsePage";
		}
		else{
			request.setAttribute("responseText","`deletefailed");
			return "../responsePage";
		}
	}

	/**
	 * Servlet implementation class MappingServlet
	 */

	/**
	 * Prepares the attachments view. It resolves the project and map names for display and passes
	 * the request parameters and the user's default upload XML type through as request attributes.
	 */
	@SneakyThrows
	@GetMapping(value = {"/attachments.erwin"})
    public String attachments(MappingManagerForm model) {
        MappingManagerForm form = new MappingManagerForm();
        String projId = request.getParameter("projId");
        String mapId = request.getParameter("mapId");
        String subId = request.getParameter("subId");
        String operation = request.getParameter("operation");
        String isFile = request.getParameter("isFile");
        String isCommentsOnUploadXML = request.getParameter("isCommentsOnUploadXML");
        String isMailOnUploadXML = request.getParameter("isMailOnUploadXML");
        form.setProjectId(projId);
        form.setMapId(mapId);
        form.setSubjectId(subId);
        form.setOperation(operation);
        
        // BeanUtils copies from the second argument into the first, so the freshly filled form
        // values overwrite the bound model's matching properties.
        BeanUtils.copyProperties(model, form);


        String mapName = "";
        String projectName = "";
        // The text "undefined" is treated like a missing id, the same as null or empty, so no name
        // lookup is attempted for it.
        if ((projId != null) && (!"".equals(projId)) && (!"undefined".equalsIgnoreCase(projId))) {
            projectName = ApplicationUtil.getProjectName(projId);
        }
        // The map name is looked up only for a usable map id. The project id is passed along as
        // received, even when the project check above rejected it.
        if (mapId != null && !mapId.isEmpty() && !"undefined".equalsIgnoreCase(mapId)) {
            mapName = MappingHelper.getMappingName(mapId, projId);
        }
        
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        // This requires "userDetails" in the session. Without it the cast result is null and the
        // call fails before any attribute is set.
        String defaultXMLType = databaseUtilDAO.getUserPreference(((UserDetails) request.getSession().getAttribute("userDetails")).getUserId(), "DEFAULT_UPLOAD_XML_TYPE");
        request.setAttribute("defaultXMLType", defaultXMLType);
        
        request.setAttribute("projectName", projectName);
        request.setAttribute("mapName", mapName);
        request.setAttribute("projId", projId);
        request.setAttribute("mapId", mapId);
        request.setAttribute("subId", subId);
        request.setAttribute("operation", operation);
        // isFile is passed to the view as a parsed boolean. The two upload flags below are passed
        // as the raw strings.
        request.setAttribute("isFile", ApplicationUtil.parseBoolean(isFile));
        request.setAttribute("isCommentsOnUploadXML", isCommentsOnUploadXML);
        request.setAttribute("isMailOnUploadXML", isMailOnUploadXML);
        return "AttachMents";
    }

	/**
	 * Imports legacy mapping specifications from a stored xls/xlsx file, or from each spreadsheet
	 * inside a zip. It saves them into the project and subject and reports the outcome through
	 * "/Successpage" with an option code: "exp", "errcsv", "mappingPreview" or "uploadLegacyMaps".
	 */
	@SneakyThrows
	@RequestMapping(value = {"/uploadLegacyMaps.erwin"})
    public String uploadLegacyMaps(MappingManagerForm model) {
        // The session must hold "userDetails". The permission check and the saved rows both use
        // this user's id.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        String importedFileName = request.getParameter("importedFileName");
        String projectId = model.getProjectId();
        String mapId = model.getMapId();
        String subjectId = model.getSubjectId();

        MessageVo messageVo = null;

        boolean isvalid = false;
        boolean errorFileFlag = false;

        List permissionList = new ArrayList();
        permissionList.add("com.ads.mm.permission.mm.mappings.uploadlegacymaps");
        permissionList.add("com.ads.mm.permission.mm.mappings.add");
        // Both permissions in the list must be held, because the check uses CHECK_TYPE.ALL;
        // holding only the add permission is not enough to upload legacy maps.
        isvalid = ApplicationUtil.isRoleOrUserPermitted(projectId, AMMObjectTypes.MM_PROJECT_ID, permissionList, userDetails, PermissionServiceUtil.CHECK_TYPE.ALL);

        if (!isvalid) {
            request.setAttribute("webResponseType",ApplicationConstants.WebResponseType.HTML.name());
            return "/global/InvalidAccessResponsePage";
        }

        String enableHeaderSelection = model.getEnableHeaderSelection();
        String skipHeaderSelection = model.getSkipHeaderSelection();

        String headerString = request.getParameter("hdrStr");
        if (headerString == null) {
            headerString = "";
        }

        // The path comes from the session, not the request, so an earlier upload step must have
        // stored it. Without it the method reports a save error and stops.
        String completePath = ((String) session.getAttribute("completePath"));
        if (StringUtils.isEmpty(completePath)) {
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            model.setSuccessOption("exp");
            request.setAttribute("option", "exp");
            model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            org.apache.commons.beanutils.BeanUtils.copyProperties(model, model);
            return "/Successpage";
        }

        File file = SaferFile.getInstance(completePath);

        // A missing path is created as directories. A failure or exception here ends the request
        // with a message naming the temp path and the context path.
        if (!file.exists()) {
            try {
                if (!file.mkdirs()) { // NOSONAR
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") + ApplicationUtil.APPLICATION_TEMP_PATH + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    request.setAttribute("option", "exp");
                    model.setSuccessOption("exp");
                    model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder") + ApplicationUtil.APPLICATION_TEMP_PATH + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                    org.apache.commons.beanutils.BeanUtils.copyProperties(model, model);
                    return "/Successpage";
                }
            } catch (Exception ex) {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + ex.getMessage() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                request.setAttribute("option", "exp");
                model.setSuccessOption("exp");
                model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + ex.getMessage() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat") + request.getContextPath() + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
                org.apache.commons.beanutils.BeanUtils.copyProperties(model, model);
                return "/Successpage";
            }
        }
        try {
            // When the client sends no file name, the stored file's own name is used, and the full
            // stored path is kept on the model for the preview step.
            if (importedFileName == null) {
                importedFileName = file.getName();
                model.setSaveFilePath(completePath);
            }
            // When header selection is enabled, nothing is parsed here. The request returns to the
            // preview page with the file name and ids, and the actual import happens on a later
            // request.
            if (Boolean.parseBoolean(enableHeaderSelection)) {
                request.setAttribute("projId", projectId);
                request.setAttribute("subId", subjectId);
                request.setAttribute("mapId", mapId);
                request.setAttribute("bEnableHeader", enableHeaderSelection);
                request.setAttribute("bSkipHeader", skipHeaderSelection);
                request.setAttribute("loginuser", userId);
                request.setAttribute("importFilePath", importedFileName);
                model.setLoginUser(userId);
                model.setImportedFileName(importedFileName);
                model.setSuccessOption("mappingPreview");
                request.setAttribute("option", "mappingPreview");
                request.setAttribute("isLegacyMaps", "true");
                return "/Successpage";
            } else {
                if ("zip".equalsIgnoreCase(ApplicationUtil.getFileExtension(completePath))) {
                    try (ZipFile zipFileloc = new ZipFile(SaferFile.getInstance(completePath))) {
                        Enumeration<? extends ZipEntry> entries = zipFileloc.entries();
                        while (entries.hasMoreElements()) {
                            ZipEntry entry = entries.nextElement();
                            String zipEntryName = entry.getName();

                            // The extension is the text after the last dot. A name with no dot
                            // yields the whole name, which then fails the xls/xlsx test and is
                            // logged as invalid.
                            String extnsn = zipEntryName.substring(zipEntryName.lastIndexOf('.') + 1, zipEntryName.length());
                            double fSize;
                            // Entries with size zero, such as directories, and entries whose size
                            // is unknown (-1) are skipped without logging.
                            if ((fSize = entry.getSize()) > 0) {
                                if ("xls".equalsIgnoreCase(extnsn) || "xlsx".equalsIgnoreCase(extnsn)) {
                                    DataDictionaryWorkbookBuilder dataDictionaryWorkbookBuilder;
                                    ArrayList X2MapSpecMigrationVOList;
                                    // A non-empty header string selects readRows. An empty one,
                                    // including an absent parameter, selects readRowsWithOptions
                                    // with no options.
                                    if (!"".equals(headerString)) {
                                        List keyList = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE".split(","));
                                        dataDictionaryWorkbookBuilder = new DataDictionaryWorkbookBuilder(zipFileloc.getInputStream(entry), keyList);
                                        X2MapSpecMigrationVOList = dataDictionaryWorkbookBuilder.readRows(true, headerString);

                                    } else {

                                        List keyList = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE".split(","));
                                        dataDictionaryWorkbookBuilder = new DataDictionaryWorkbookBuilder(zipFileloc.getInputStream(entry), keyList);
                                        X2MapSpecMigrationVOList = dataDictionaryWorkbookBuilder.readRowsWithOptions(true, null, headerString);
                                    }

                                    // messageVo is reassigned for each spreadsheet entry in the
                                    // archive, so only the last processed entry decides the
                                    // response shown after the loop.
                                    messageVo = new MappingService().validateAndCreateMappings(X2MapSpecMigrationVOList, projectId, subjectId, userId);
                                } else {
                                    logger4.error("Invalid File: {}", zipEntryName);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure anywhere in the archive is only logged. The loop ends,
                        // messageVo keeps whatever the last successful entry produced, or null,
                        // and the response branches below decide the outcome.
                        logger4.error(e.getMessage());
                    }
                } else {
                    DataDictionaryWorkbookBuilder dataDictionaryWorkbookBuilder;
                    ArrayList X2MapSpecMigrationVOList;
                    // This is the same header-string choice as in the archive branch, but the
                    // builder reads the stored file by path instead of by entry stream.
                    if (!"".equals(headerString)) {
                        List keyList = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE".split(","));
                        dataDictionaryWorkbookBuilder = new DataDictionaryWorkbookBuilder(completePath, keyList);
                        X2MapSpecMigrationVOList = dataDictionaryWorkbookBuilder.readRows(true, headerString);
                    } else {

                        List keyList = Arrays.asList("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE".split(","));
                        dataDictionaryWorkbookBuilder = new DataDictionaryWorkbookBuilder(completePath, keyList);
                        X2MapSpecMigrationVOList = dataDictionaryWorkbookBuilder.readRowsWithOptions(true, null, headerString);
                    }
                    messageVo = new MappingService().validateAndCreateMappings(X2MapSpecMigrationVOList, projectId, subjectId, userId);

                    boolean isEmpty = false;
                    // isEmpty only reflects the top-level row numbers. Per-map results are checked
                    // separately in the next condition.
                    if (CollectionUtils.isEmpty(messageVo.getNoOfRecords())) {
                        isEmpty = true;
                    }

                    // The workbook is rewritten when the save reported failing row numbers or
                    // per-map results. When both are empty the uploaded file stays untouched and
                    // errorFileFlag stays false, so no errPath is offered.
                    if (!isEmpty || !CollectionUtils.isEmpty(messageVo.getMessageVos())) {
                        // Write the error remarks back into the uploaded workbook
                        try (InputStream inp = Files.newInputStream(SaferFile.getInstance(completePath).toPath());
                        	Workbook wb = new XSSFWorkbook(inp)) {
                            // Red font is used for the Remarks header cell only. The remark text
                            // in the data rows keeps the default style.
                            final CellStyle style = wb.createCellStyle();
                            final Font font = wb.createFont();
                            font.setColor(IndexedColors.RED.getIndex());
                            style.setFont(font);

                            errorFileFlag = true;
                            // The Remarks column goes directly after the last header column the
                            // builder read. For example, 120 header columns give index 120, which
                            // is the 121st column, so no data column is overwritten.
                            int idx = dataDictionaryWorkbookBuilder.getHeaderColumns().size();
                            if (idx > 0) {
                                // Only the first sheet receives remarks, so row numbers are taken
                                // as indexes into that sheet.
                                Sheet sheet = wb.getSheetAt(0);
                                Cell cell = sheet.getRow(0).createCell(idx);
                                cell.setCellValue("Remarks");
                                cell.setCellStyle(style);
                                // Every row listed at the top level gets the same top-level error
                                // message.
                                if (!CollectionUtils.isEmpty(messageVo.getNoOfRecords())) {
                                    final String msg = messageVo.getErrorMessage();
                                    final int i = idx;
                                    messageVo.getNoOfRecords().stream().forEach((t) -> {
                                        // Only row numbers above zero are written, so row 0 keeps
                                        // its header cells and the new "Remarks" title. A value
                                        // that does not parse as a positive row number is skipped.
                                        if (ApplicationUtil.parseInt(t) > 0) {
                                            sheet.getRow(ApplicationUtil.parseInt(t)).createCell(i).setCellValue(msg);
                                        }
                                    });
                                }
                                if (!CollectionUtils.isEmpty(messageVo.getMessageVos())) {
                                    messageVo.getMessageVos().stream().forEach((vo) -> {
                                        final String msg = vo.getErrorMessage();
                                        final int i = idx;
                                        // Rows reported by a per-map result get that map's own
                                        // message with a fixed prefix, all in the same Remarks
                                        // column.
                                        vo.getNoOfRecords().stream().forEach((t) -> {
                                            if (ApplicationUtil.parseInt(t) > 0) {
                                                sheet.getRow(ApplicationUtil.parseInt(t)).createCell(i).setCellValue("Please check records pertaining to this mapping's specifications. " + msg);
                                            }
                                        });
                                    });
                                }
                                // The annotated workbook replaces the uploaded file at the same
                                // path, and that path is offered back through errPath.
                                try (OutputStream fileOut = Files.newOutputStream(SaferFile.getInstance(completePath).toPath())) {
		                            wb.write(fileOut);
		                        }
                            }
                        }
                    }
                }

                // The order of these branches matters. A single error message with row numbers and
                // no per-map results is reported first, as "errcsv", with the map names appended.
                // Per-map results come next. A success flag is checked only after both error
                // cases.
                if (messageVo != null && !StringUtils.isEmpty(messageVo.getErrorMessage()) && !CollectionUtils.isEmpty(messageVo.getNoOfRecords()) && CollectionUtils.isEmpty(messageVo.getMessageVos())) {
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec") + " for Map(s) " + messageVo.getErrorMessage());
                    model.setSuccessOption("errcsv");
                    request.setAttribute("option", "errcsv");
                    model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                    if (errorFileFlag) {
                        // errPath is the stored path with the application temp prefix removed, so
                        // the view gets a location relative to the temp folder.
                        request.setAttribute("errPath", completePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
                    }
                  org.apache.commons.beanutils.BeanUtils.copyProperties(model, model);  
                    request.setAttribute("MappingManagerForm", model);
                    return "/Successpage";
                }
                if (messageVo != null && !CollectionUtils.isEmpty(messageVo.getMessageVos())) {
                	model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow"));
                    request.setAttribute("List", model.getMessage());
                    model.setSuccessOption("errcsv");
                    request.setAttribute("option", "errcsv");
                    if (errorFileFlag) {
                        request.setAttribute("errPath", completePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
                    }
                    org.apache.commons.beanutils.BeanUtils.copyProperties(model, model);  
                    return "/Successpage";
                } else if (messageVo != null && messageVo.getFlag()) {
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecaresuccesuploadwithoutsql"));
                    model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecaresuccesuploadwithoutsql"));
                    // The audit entry is written only on the success branch.
                    AuditTrail.syncLineage(0, (UserDetails) null);
                    model.setSuccessOption("uploadLegacyMaps");
                    request.setAttribute("option", "uploadLegacyMaps");
                    org.apache.commons.beanutils.BeanUtils.copyProperties(model, model);  
                    return "/Successpage";
                } else {
                    request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                    model.setSuccessOption("exp");
                    request.setAttribute("option", "exp");
                    model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccruploadmapspec"));
                    org.apache.commons.beanutils.BeanUtils.copyProperties(model, model);  
                    return "/Successpage";
                }
            }
        } catch (Exception e) {
            logger4.error("Exception at Upload Legacy Maps Method ", e);
            // Messages starting with "Excel: " are shown to the user unchanged. Every other
            // exception gets the generic template-mismatch text. The model message is always the
            // generic text.
            if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {
                request.setAttribute("List", e.getMessage());
            } else {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
            }
            model.setSuccessOption("exp");
            request.setAttribute("option", "exp");
            model.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
            org.apache.commons.beanutils.BeanUtils.copyProperties(model, model);
            return "/Successpage";
        } finally {
        	// Runs on every return after the file checks, so the view always receives the model
        	// under this name, including the early preview return.
        	request.setAttribute("MappingManagerForm", model);
        }
    }
	
	 /**
	  * Writes the result of the map-specification data check for the requested map id into
	  * "responseText" and renders the plain response page.
	  */
	 public String isMapSpecificationDataExisting() {
        String mapId = request.getParameter("mapId");
        request.setAttribute("responseText", MappingService.isMapDataExisted(mapId));
        return "responsePage";
    }

	/**
	 * Spring controller that takes an uploaded mapping-specification workbook, saves each sheet's data
	 * against a mapping and reports the per-tab results back on "/Successpage".
	 */
	@RequestMapping("/uploadCsv.erwin")
	@SuppressWarnings({ "resource", "null" })
	public String uploadCsv(MappingManagerForm m) throws Exception {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginuser = userDetails.getUserId();
		String importedFileName = request.getParameter("importedFileName");
		String deleteandreload = request.getParameter("deleteandreload");
		String versionandreload = request.getParameter("versionandreload");
		String projectId = m.getProjectId();
		String mapId = m.getMapId();
		String subjectId = m.getSubjectId();
		MappingHelper helper = new MappingHelper();
		String bEnableHeader = m.getEnableHeaderSelection();
		String bSkipHeader = m.getSkipHeaderSelection();
		String hdrStr = request.getParameter("hdrStr");
		if (hdrStr == null) {
			hdrStr = "";
		}
		RequestStatus rs = null;
		Map<String, String> messages = new HashMap<>();
		List<String> tabNames = new ArrayList<>();
		// The uploaded workbook's path is read from the session. If it is absent or empty, nothing
		// is read and the generic save-error page is shown.
		String completePath = (String) session.getAttribute("completePath");
		if (StringUtils.isEmpty(completePath)) {
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			m.setSuccessOption("exp");
			request.setAttribute("option", "exp");
			m.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			BeanUtils.copyProperties(m, m);
			return "/Successpage";
		}
		File docRepFile = SaferFile.getInstance(completePath);
		// If the path does not exist yet, it is created with mkdirs. Both a false return and an
		// exception end the request with a message built around APPLICATION_TEMP_PATH and the
		// context path.
		if (docRepFile.exists() == false) {
			try {
				boolean status = docRepFile.mkdirs();
				if (!status) {
					request.setAttribute("List",
							LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
									+ ApplicationUtil.APPLICATION_TEMP_PATH
									+ LanguageUtil.getLangProperty(session,
											"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
									+ request.getContextPath()
									+ LanguageUtil.getLangProperty(session,
											"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					request.setAttribute("option", "exp");
					m.setSuccessOption("exp");
					m.setMessage(LanguageUtil.getLangProperty(session,
							"com.ads.mm.stb.alert.uploadfailedunabletocreatedocrepfolder")
							+ ApplicationUtil.APPLICATION_TEMP_PATH
							+ LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
							+ request.getContextPath()
							+ LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
					BeanUtils.copyProperties(m, m);

					return "/Successpage";
				}

			} catch (Exception ex) {

				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + ex.getMessage()
								+ LanguageUtil.getLangProperty(session,
										"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
								+ request.getContextPath() + LanguageUtil.getLangProperty(session,
										"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
				request.setAttribute("option", "exp");
				m.setSuccessOption("exp");
				m.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed")
						+ ex.getMessage()
						+ LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.uploadfailedplschangesettingdintomcat")
						+ request.getContextPath() + LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.uploadfailedwebinficcdocumentsproprtfilerestarttomcatorapp"));
				BeanUtils.copyProperties(m, m);
				return "/Successpage";
			}
		}
		try {
			// When no file name is posted, the last segment of the session path is used and the
			// form keeps the full path for later steps.
			if (importedFileName == null) {
				importedFileName = docRepFile.getName();
				m.setSaveFilePath(completePath);
			}
			// With header selection enabled nothing is saved here. Only the identifiers and reload
			// flags are passed on so the page can show the mapping preview.
			if (Boolean.parseBoolean(bEnableHeader)) {
				request.setAttribute("projId", projectId);
				request.setAttribute("mapId", mapId);
				request.setAttribute("subjectId", subjectId);
				request.setAttribute("bEnableHeader", bEnableHeader);
				request.setAttribute("bSkipHeader", bSkipHeader);
				request.setAttribute("loginuser", loginuser);
				request.setAttribute("importFilePath", importedFileName);
				request.setAttribute("deleteandreload", deleteandreload);
				request.setAttribute("versionandreload", versionandreload);
				m.setLoginUser(loginuser);
				m.setImportedFileName(importedFileName);
				m.setSuccessOption("mappingPreview");
				request.setAttribute("option", "mappingPreview");

				return "/Successpage";
			} else {
				// The expected column order of the first (specification) sheet. The builder uses
				// this list to read rows, and its size sets where the "Remarks" column is added
				// later.
				String[] msheaders = "EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
						.split(",");

				List<String> headers = Arrays.asList(msheaders);
				
				DataDictionaryWorkbookBuilder uploadUtil = new DataDictionaryWorkbookBuilder(completePath, headers);
				if (hdrStr.isEmpty()) {
					hdrStr = MappingHelper.specificationHeaderText(uploadUtil.readSheet(null, false), headers);
				}
				ArrayList<String> headDeatarr = uploadUtil.readSpecificationRows(hdrStr);
				// the reads of the other sheets below change the reader's header names
				final int specificationColumns = uploadUtil.getHeaderColumns().size();
				String msovheaders = "SQL_QUERY,SQL_DESCRIPTIION";
				String[] msovheadersarray = msovheaders.split(",");
				List<String> ovheaders = Arrays.asList(msovheadersarray);

				String ovheaders1 = "SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME";
				String[] ovheaders2 = ovheaders1.split(",");
				List<String> oheaders = Arrays.asList(ovheaders2);
				Hashtable<String, Hashtable<String, String>> modifiedValues = uploadUtil.readOverviewValues(oheaders);
				if (Boolean.parseBoolean(bEnableHeader) == false) {
					// Versioning runs before any save, so every later save uses the mapId of the
					// newly created version rather than the one posted.
					if (versionandreload != null && "yes".equals(versionandreload)) {
						m = helper.getMappingDetails(m, projectId, m.getSubjectId(), mapId);
						String changeDesc = "Upload Excel For " + m.getMapName() + " By " + loginuser;
						m.setChangeDesc(changeDesc);
						mapId = helper.createMapVersion(m, userDetails);
						if (!(ApplicationUtil.isNullOrEmpty(mapId))) {
							try {
								AuditTrail.record(0, null);
							} catch (Exception e) {
								logger4.error("Exception at uploadCsv Method ", e);
							}
						}
					}
				}
				// tabNames gathers every tab that was empty or failed to save. A non-empty list
				// changes the final message from full success to partial success.
				if (modifiedValues.isEmpty() == false) {
					messages = MappingHelper.saveMapSpecOverview(projectId, mapId, subjectId, loginuser,
							modifiedValues, messages,"Map Spec Overview");
				} else {
					tabNames.add("Map Spec Overview");
				}

				String msheadersta = "TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION";
				String[] msheadersarrayta = msheadersta.split(",");
				List<String> headersta = Arrays.asList(msheadersarrayta);
				Hashtable<String, Hashtable<String, String>> modifiedValuesta = uploadUtil.readTargetUpdateStrategyValues(headersta);
				if (modifiedValuesta.isEmpty() == false) {
					messages = MappingHelper.saveTargetUpdateStrategy(projectId, mapId, subjectId, loginuser,
							modifiedValuesta, messages,"Target Update Strategy");
				} else {
					tabNames.add("Target Update Strategy");
				}
				String msheaderstestnotes = "TESTING_DISPOSITION,TESTING_NOTES";
				String[] msheaderstestnotesarr = msheaderstestnotes.split(",");
				List<String> headerstestnotes = Arrays.asList(msheaderstestnotesarr);
				Hashtable<String, Hashtable<String, String>> modifiedValuestestnotes = uploadUtil
						.readTestingNotesValues(headerstestnotes);
				if (modifiedValuestestnotes.isEmpty() == false) {
					messages = MappingHelper.saveTestingNotes(projectId, mapId, subjectId,
							loginuser, modifiedValuestestnotes, messages,"Testing Notes");
				} else {
					tabNames.add("Testing Notes");
				}
				String msheadersas = "ASSIGNED TO,STATUS";
				String[] msheadersassarr = msheadersas.split(",");
				List<String> headersass = Arrays.asList(msheadersassarr);
				// Assignments is the only tab not added to tabNames when it is empty.
				Map<String, String> modifiedValassignments = uploadUtil.readAssignmentValues(headersass);
				if (modifiedValassignments.isEmpty() == false) {
					messages = MappingHelper.saveAssignments(projectId, mapId, subjectId,
							loginuser, modifiedValassignments, messages,"Assignments");
				}
				String msheaderleveleffort = "PLANNED_LEVEL_OF_EFFORT,ACTUAL_LEVEL_OF_EFFORT";
				String[] msheaderleveleffortarr = msheaderleveleffort.split(",");
				List<String> headerleveleffort = Arrays.asList(msheaderleveleffortarr);
				Hashtable<String, Hashtable<String, String>> modifiedValLevelEffort = uploadUtil
						.readLevelOfEffortValues(headerleveleffort);
				if (modifiedValLevelEffort.isEmpty() == false) {
					messages = MappingHelper.saveLevelOfEffort(projectId, mapId, subjectId, loginuser,
							modifiedValLevelEffort, messages,"Level of Effort");
				} else {
					tabNames.add("Level of effort");
				}
				String headerUdfN  = "USER_DEFINED_NOTES1,USER_DEFINED_NOTES2,USER_DEFINED_NOTES3,USER_DEFINED_NOTES4,USER_DEFINED_NOTES5";
				String[] headersarrUdfN = headerUdfN.split(",");
				List<String> headersUDFNotes = Arrays.asList(headersarrUdfN);
				Hashtable<String, Hashtable<String, String>> userDefinedNotesValues = uploadUtil.readUserDefinedNotesValues();
				if (userDefinedNotesValues.isEmpty() == false) {
					messages = MappingHelper.saveUserDefinedNotes(projectId, mapId, subjectId,
							loginuser, userDefinedNotesValues, messages,"User Defined Sheets");
				} else {
					tabNames.add("Userdefined tabs");
				}

				/*-----------------Extended Properties save---------------------------------------*/
				
				String[] extPropArrayHeader = "KEY,VALUE".split(",");
				List<String> extendedpropheader = Arrays.asList(extPropArrayHeader);
				JSONArray extendedPropJson = uploadUtil.readKeyValueSheet("Extended Properties");

				if (extendedPropJson.length() > 0) {
					KeyValue keyValue = new KeyValue();
					keyValue.setObjectId(mapId);
					KeyValueManager keyValueManger = new KeyValueManager(userDetails);
					keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					// Delete-and-reload clears the mapping's existing key values before the new
					// ones are saved. Integer.parseInt throws on a non-numeric mapId, and the
					// outer catch then reports a file-format mismatch.
					if ("yes".equals(deleteandreload)) {
						KeyValueDao keyValueDao = new KeyValueDao();
						ArrayList<Integer> objectIds = new ArrayList<Integer>();
						objectIds.add(Integer.parseInt(mapId));
						keyValueDao.deleteKeyValues(objectIds, AMMObjectTypes.MM_MAPPING_ID, null, false);
					}
					List<KeyValue> transKeyValue = keyValueManger.uploadKeyValuesFromJson(extendedPropJson.toString(), mapId, AMMObjectTypes.MM_MAPPING_ID);
					rs = keyValueManger.uploadKeyValues(keyValue, transKeyValue);
					if (!rs.isRequestSuccess()) {
						messages.put("Extended Properties", "Extended Properties are not uploaded");
					}
				} else {
					tabNames.add("Extended Properties");
				}
				/*-----------------graphical Properties save---------------------------------------*/				
				String[] graphicalHeadArr = "KEY,VALUE".split(",");
				List<String> graphicalHeadList = Arrays.asList(graphicalHeadArr);
				JSONArray graphicalPropertiesJsonArr = uploadUtil.readKeyValueSheet("Graphical Properties");				
				// Graphical Properties never adds an entry to tabNames, and its failure key has no
				// matching remarks block below.
				if (graphicalPropertiesJsonArr.length() > 0) {
					KeyValue keyValue = new KeyValue();
					keyValue.setObjectId(mapId);
					KeyValueManager keyValueMgr = new KeyValueManager(userDetails);
					keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					List<KeyValue> transKeyValue = keyValueMgr.uploadKeyValuesFromJson(graphicalPropertiesJsonArr.toString(), mapId, AMMObjectTypes.MM_MAPPING_ID);
					RequestStatus graphicalStatus = keyValueMgr.uploadKeyValues(keyValue, transKeyValue);
					if (!graphicalStatus.isRequestSuccess()) {
						messages.put("Graphical Properties", "Extended Properties are not uploaded");
					}
				}
				Hashtable<String, Hashtable<String, String>> sqlValues = uploadUtil.readSqlValues(ovheaders);
				// Existing specification rows are removed only on delete-and-reload. Otherwise the
				// upload is applied on top of the rows already present.
				if("yes".equals(deleteandreload)) {
					MappingHelper.removeMapping(mapId);
				}
				MessageVo messageVo = MappingHelper.uploadMappingSpecs(headDeatarr, projectId,
						mapId, loginuser, sqlValues);
				// A false flag means the source-extract SQL part was not stored, which is reported
				// as its own tab.
				boolean sqlQuryUpload = messageVo.getFlag();
				if (!sqlQuryUpload) {
					tabNames.add("Source Extract Sql query");
				}
				boolean stylevalupdated = false;
				// The workbook is reopened and rewritten only if some tab reported a message or
				// some specification rows failed. stylevalupdated records that an annotated copy
				// exists to download.
				// a CSV file is not annotated: it has no sheets to mark up
				boolean csvFile = completePath.toLowerCase(java.util.Locale.ROOT).endsWith(".csv");
				if (!csvFile && (messages.isEmpty() == false || CollectionUtils.isEmpty(messageVo.getNoOfRecords()) == false)) {
					Path path = SaferFile.getInstance(completePath).toPath();
					try (InputStream is = Files.newInputStream(path)){
					    try (Workbook wb = new XSSFWorkbook(is)) {
							CellStyle csRightFail = wb.createCellStyle();
							Font font = wb.createFont();
							font.setColor(IndexedColors.RED.getIndex());
							csRightFail.setFont(font);
							stylevalupdated = true;
							if (CollectionUtils.isEmpty(messageVo.getNoOfRecords()) == false) {
								// The Remarks column goes right after the last expected header.
								// For example, with 120 header columns (indices 0 to 119), Remarks
								// is written at index 120.
								Integer cellcount = specificationColumns;
								if (cellcount > 0) {
									Sheet sheet = wb.getSheetAt(0);
									Row rows1 = sheet.getRow(0);
									Cell cell1 = rows1.createCell(cellcount);
									cell1.setCellValue("Remarks");
									cell1.setCellStyle(csRightFail);									
									messageVo.getNoOfRecords().stream().forEach(rowno -> {
										// Only row numbers above zero get the error text, because
										// row 0 holds the headers. Every flagged row gets the same
										// single error message.
										if (ApplicationUtil.parseInt(rowno) > 0) {
											Cell cell2 = sheet.getRow(ApplicationUtil.parseInt(rowno)).createCell(cellcount);
											cell2.setCellValue(messageVo.getErrorMessage());
										}
									});
								}
								tabNames.add("Mapping Specifications");
							}
							String map_spec_overview = messages.get("Map Spec Overview");
							if (map_spec_overview != null) {
								Sheet sheet = wb.getSheet("Map Spec Overview");
								Row rows1 = sheet.getRow(0);
								// Column 11 is the first free column after the 11 overview
								// headers, which sit at indices 0 to 10. The remark is written to
								// row 1 only.
								Cell cell1 = rows1.createCell(11);
								cell1.setCellValue("Remarks");
								cell1.setCellStyle(csRightFail);
								Row rows2 = sheet.getRow(1);												
								Cell cell2 = rows2.createCell(11);
								cell2.setCellValue(map_spec_overview);
								tabNames.add("Map Spec Overview");
							}
							if(messages.containsKey("Level of Effort")){
								Sheet sheet = wb.getSheet("Level of Effort");
								Row rows1 = sheet.getRow(0);
								Cell cell1 = rows1.createCell(4);
								cell1.setCellValue("Remarks");
								cell1.setCellStyle(csRightFail);								
								Row rows2 = sheet.getRow(1);												
								Cell cell2 = rows2.createCell(4);
								cell2.setCellValue("PLANNED_LEVEL_OF_EFFORT and ACTUAL_LEVEL_OF_EFFORT values should be numbers");
								tabNames.add("Level of effort");
							}
							String assignments = messages.get("Assignments");
							if (assignments != null) {
								Sheet sheet = wb.getSheet("Assignments");
								Row rows1 = sheet.getRow(0);
								Cell cell1 = rows1.createCell(3);
								cell1.setCellValue("Remarks");
								cell1.setCellStyle(csRightFail);
								Row rows2 = sheet.getRow(1);
								// This is the only block that creates row 1 when the sheet lacks
								// it. The other tabs expect their row 1 to already exist.
								if(null == rows2)
									rows2 = sheet.createRow(1);
								Cell cell2 = rows2.createCell(3);												
								cell2.setCellValue(assignments);
								tabNames.add("Assignments");
							}
							String targetupdatestrategy = messages.get("Target Update Strategy");
							if (targetupdatestrategy != null) {
								Sheet sheet = wb.getSheet("Target Update Strategy");
								Row rows1 = sheet.getRow(0);
								// Target Update Strategy and Testing Notes each have two header
								// columns, so Remarks goes in column 2.
								Cell cell1 = rows1.createCell(2);
								cell1.setCellValue("Remarks");
								cell1.setCellStyle(csRightFail);								
								Row rows2 = sheet.getRow(1);												
								Cell cell2 = rows2.createCell(2);
								cell2.setCellValue(targetupdatestrategy);
								tabNames.add("Target Update Strategy");
							}
							String testingnotes = messages.get("Testing Notes");
							if (testingnotes != null) {
								Sheet sheet = wb.getSheet("Testing Notes");
								Row rows1 = sheet.getRow(0);
								Cell cell1 = rows1.createCell(2);
								cell1.setCellValue("Remarks");
								cell1.setCellStyle(csRightFail);								
								Row rows2 = sheet.getRow(1);												
								Cell cell2 = rows2.createCell(2);
								cell2.setCellValue(testingnotes);
								tabNames.add("Testing Notes");
							}
							if(messages.containsKey("Extended Properties")){
								Sheet sheet = wb.getSheet("Extended Properties");
								Row rows1 = sheet.getRow(0);
								Cell cell1 = rows1.createCell(4);
								cell1.setCellValue("Remarks");
								cell1.setCellStyle(csRightFail);
								// rs is assigned only when the Extended Properties sheet had
								// entries, and that is also the only case where this message key
								// can be set. Its user object carries the per-row results written
								// as remarks.
								List rowCsvRowVo = (List) rs.getUserObject();
								DataDictionaryWorkbookBuilder.writeKeyValueRemarks(sheet, rowCsvRowVo);								
								tabNames.add("Extended Properties");
							}
							// The annotated workbook overwrites the uploaded file at the same
							// path, so errPath points the user at the marked-up copy.
							try(OutputStream fileOut = Files.newOutputStream(SaferFile.getInstance(completePath).toPath())) {
								wb.write(fileOut);
							}
					    }  
					}									
				}
				String changeDescription = "Mapping Specs uploaded from Excel";
				// Change history is written for every upload that reaches this point, whatever the
				// outcome. A blank mapId is stored as "".
				MappingHelper.setMapChangeLog(changeDescription,
						StringUtils.isNotBlank(mapId) ? mapId : "", loginuser);
				// A reached maximum length takes priority over every other outcome, and its own
				// error text is shown.
				if (!messageVo.isMaxLengthReachedFlag()) {					
					// Full success requires the flag to be set and no failed row numbers. tabNames
					// then decides between the plain and the partial message.
					if ((messageVo.getFlag() && messageVo.getNoOfRecords().isEmpty())) {
						if (tabNames.isEmpty()) {
							request.setAttribute("List","Your mapping specifications  and Additional Mapping information uploaded successfully");
							m.setMessage("Your mapping specifications  and Additional Mapping information uploaded successfully");
						} else {
							// Each tab repeats the whole prefix. For tabs [A, B] the result reads
							// "...the information in the A,...the information in the B  tab(s) not
							// updated.", with the last comma turned into a space.
							String tabMessagePrefix = "The Mapping Specifications are successfully updated. However, the information in the ";
							StringBuilder messageBuilder = new StringBuilder();
							for (String tabName : tabNames) {
								messageBuilder.append(tabMessagePrefix).append(tabName).append(',');
							}
							String message = messageBuilder.toString();
							if (message.endsWith(",")) {
								message = message.substring(0, message.length() - 1) + " ";
							}
							message = message + " tab(s) not updated.";
							request.setAttribute("List", message);
							// The form message is a fixed localized text, while "List" carries the
							// per-tab detail built above.
							m.setMessage(LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.mapspecaresuccesuploadwithsrcextractsql"));
							if (stylevalupdated) {
								// The download path is made relative by stripping the temp root.
								// It is set only if the workbook was actually rewritten.
								request.setAttribute("errPath", completePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
							}
						}
						AuditTrail.record(0, null);
						m.setSuccessOption("csv");
						request.setAttribute("option", "csv");
						BeanUtils.copyProperties(m, m);
						return "/Successpage";
					} else if (messageVo.getFlag() && messageVo.getNoOfRecords().size() > 0) {
						if(!tabNames.isEmpty()) {
							m.setMessage(LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrow"));
							request.setAttribute("List", m.getMessage());
						}else {
							m.setMessage(LanguageUtil.getLangProperty(session,
									"com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrowwithsrcextractsql"));
							request.setAttribute("List", m.getMessage());
						}						
						AuditTrail.record(0, null);
						request.setAttribute("errPath", completePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
						request.setAttribute("option", "errcsv");
						BeanUtils.copyProperties(m, m);
						return "/Successpage";
					} else if (!messageVo.getFlag() && messageVo.getNoOfRecords().size() > 0) {
						m.setMessage(LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow"));
						request.setAttribute("List", m.getMessage());
						m.setSuccessOption("exp");
						request.setAttribute("option", "exp");
						request.setAttribute("errPath", completePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
						BeanUtils.copyProperties(m, m);
						return "/Successpage";
					} else {
						request.setAttribute("List", LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.erroroccruploadmapspec"));
						request.setAttribute("errPath", completePath.replace(ApplicationUtil.APPLICATION_TEMP_PATH, ""));
						m.setSuccessOption("exp");
						request.setAttribute("option", "exp");
						m.setMessage(LanguageUtil.getLangProperty(session,
								"com.ads.mm.stb.alert.erroroccruploadmapspec"));
						BeanUtils.copyProperties(m, m);
						return "/Successpage";
					}
				} else {
					request.setAttribute("List", messageVo.getErrorMessage());
					m.setSuccessOption("exp");
					request.setAttribute("option", "exp");
					m.setMessage(messageVo.getErrorMessage());
					BeanUtils.copyProperties(m, m);

					return "/Successpage";
				}
			}
		} catch (Exception ex) {
			logger4.error("Exception at uploadCsv Method ", ex);
			// Exceptions whose message starts with "Excel: " are shown to the user word for word.
			// All others show the template-mismatch text, and the form message always gets that
			// generic text.
			if (ex.getMessage() != null && ex.getMessage().startsWith("Excel: ")) {
				request.setAttribute("List", ex.getMessage());
			} else {
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			}
			m.setSuccessOption("exp");
			request.setAttribute("option", "exp");
			m.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			BeanUtils.copyProperties(m, m);
			return "/Successpage";
		} finally {
			// This runs for every return inside the try, including the preview. The early returns
			// above the try do not put the form on the request.
			request.setAttribute("MappingManagerForm", m);

		}

	}

	/**
	 * Builds a preview of an uploaded mapping spreadsheet for the grid page. It fills the form
	 * from the request parameters and marks header columns that are not recognized.
	 */
	@GetMapping(value="/previewMappingGrid.erwin")
	public String previewMappingGrid(MappingManagerForm mappingManagerForm)
			throws IllegalAccessException, InvocationTargetException {
		String importFileName = "";
		String mapName = "";
		String proId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String subId = request.getParameter("subId");
		String enableHeader = request.getParameter("aEnableHeader");
		String aSkipHeader = request.getParameter("aSkipHeader");
		String isLegacyMaps = request.getParameter("isLegacyMaps");
		importFileName = request.getParameter("importFileName");
		/*
		 * Access the currently logged in user from session.
		 */
		UserDetails objUser = (UserDetails) session
				.getAttribute("userDetails");
		// This assumes a logged-in user is stored in the session under "userDetails". Without one,
		// this line throws before the try block and the request fails instead of reaching the
		// preview page.
		String userId = objUser.getUserId();
		String deleteandreload = request.getParameter("deleteandreload");
		String versionandreload = request.getParameter("versionandreload");

		String completePath = "";

		// Both branches read the workbook path from the session. Only the non-legacy branch looks
		// up a map name, so a legacy preview passes an empty mapName to the form and the page.
		if ("true".equalsIgnoreCase(isLegacyMaps)) {
			ApplicationUtil.getProjectName(proId);
			completePath = (String) session.getAttribute("completePath");
		} else {
			mapName = MappingHelper.getMappingName(mapId,
					proId);
			completePath = (String) session.getAttribute("completePath");
		}

		mappingManagerForm.setMapName(mapName);
		mappingManagerForm.setProjectId(proId);
		mappingManagerForm.setSubjectId(subId);
		mappingManagerForm.setMapId(mapId);
		mappingManagerForm.setImportedFileName(importFileName);
		mappingManagerForm.setEnableHeaderSelection(enableHeader);
		mappingManagerForm.setSkipHeaderSelection(aSkipHeader);
		mappingManagerForm.setLoginUser(userId);

		BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
		// Any failure while reading the workbook is only logged. The same view is still returned,
		// but none of the request attributes below are set.
		try {
			DataDictionaryWorkbookBuilder dwf = new DataDictionaryWorkbookBuilder(
					completePath);
			String strLegacyMaps = isLegacyMaps;
			DataDictionaryWorkbookBuilder d = dwf;
			List<List<String>> rowValuesTmp = new ArrayList<List<String>>();
			int rowCount = 0;
			short totalNumberOfCells = 0;
			List<String> headerColumnNames;
			// The legacy layout starts with MAP_NAME and puts SRC_PRIMARY_KEY_FLAG near the end.
			// The non-legacy list has no MAP_NAME and puts that flag after SRC_NATURAL_KEY_FLAG.
			// Only membership is checked, so order does not affect the preview.
			if ("true".equalsIgnoreCase(strLegacyMaps))
				headerColumnNames = Arrays
						.asList(("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,"
								+ "TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,"
								+ "USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,"
								+ "USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,"
								+ "USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,"
								+ "USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,"
								+ "MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,"
								+ "CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,"
								+ "SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,"
								+ "SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE")
										.split(","));
			else
				headerColumnNames = Arrays
						.asList((""
								+ "EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,"
								+ "SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,"
								+ "TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,"
								+ "USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,"
								+ "USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,"
								+ "USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,"
								+ "USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,"
								+ "MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,"
								+ "ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,"
								+ "SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,"
								+ "SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE")
										.split(","));

			// Only the first sheet is read, and the first physical row is treated as the header.
			// Every other row is taken as data.
			Sheet datatypeSheet = d.workbook.getSheetAt(0);
			Iterator<Row> rowIterator = datatypeSheet.rowIterator();

			while (rowIterator.hasNext()) {
				ArrayList<String> rowValues = new ArrayList<String>();
				Row currentRow = rowIterator.next();
				ArrayList<String> colNames = DataDictionaryWorkbookBuilder
						.readRowValues(currentRow);
				int connt = 0;
				// A header row sets totalNumberOfCells for every later row. If the sheet has no
				// row numbered 0, totalNumberOfCells stays 0, so each row gives an empty list.
				if (currentRow.getRowNum() == 0) {
					colNames = DataDictionaryWorkbookBuilder
							.normalizeHeaders(colNames);
					totalNumberOfCells = currentRow.getLastCellNum();
				}
				// Each row is padded or cut to the header's width. For example, with a header of 5
				// cells, a data row of 3 values gets two " " entries, and a row of 7 values keeps
				// only the first 5.
				for (int i = 0; i < totalNumberOfCells; i++) {
					if (connt < totalNumberOfCells)
						if (connt < colNames.size()) {
							String columnName = colNames.get(connt);
							if (currentRow.getRowNum() == 0) {
								// Header cells whose normalized name is not among the expected
								// columns show as NOT_IN_USE. Their position is kept, so data
								// columns stay aligned under their header.
								if (!headerColumnNames.contains(columnName))
									rowValues.add("NOT_IN_USE");
								else
									rowValues.add(columnName);
							} else {
								rowValues.add(columnName);
							}
						} else {
							rowValues.add(" ");
						}
					connt++;
				}
				rowValuesTmp.add(rowValues);
				// The check comes after the add and before the increment, so at most 101 rows are
				// kept: the header plus 100 data rows.
				if (rowCount == 100)
					break;
				rowCount++;
			}

			// The view reads the grid and echoes the request parameters back under these attribute
			// names, including the reload flags, which are not used in this method.
			request.setAttribute("mapGridAttribs", rowValuesTmp);
			request.setAttribute("importedFileName", importFileName);
			request.setAttribute("mapName", mapName);
			request.setAttribute("loginUser", userId);
			request.setAttribute("mapId", mapId);
			request.setAttribute("projId", proId);
			request.setAttribute("subjectId", subId);
			request.setAttribute("aEnableHeader", enableHeader);
			request.setAttribute("aSkipHeader", aSkipHeader);
			request.setAttribute("isLegacyMaps", isLegacyMaps);
			request.setAttribute("deleteandreload", deleteandreload);
			request.setAttribute("versionandreload", versionandreload);
			request.setAttribute("MappingManagerForm", mappingManagerForm);
		} catch (Exception e) {
			logger4.error("Exception at previewMappingGrid Method ", e);
		}

		return "MappingGridPreviewPage";
	}

	@PostMapping("/uploadXml.erwin")
	@SneakyThrows
	public String uploadXml(MappingManagerForm mappingManagerForm, @RequestParam("addFlag") String addFlag,
			@RequestParam("deleteMap") String deleteMap) {
		String projectId = mappingManagerForm.getProjectId();
		String mailComments = mappingManagerForm.getEmailComments();
		String subjectId = mappingManagerForm.getSubjectId();
		session.setAttribute("mailComments", mailComments);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String username = userDetails.getUserId();

		String importedFileType = "";
		String completePath = "";
		MappingHelper mappingHelper = new MappingHelper(userDetails);
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		SsisPackageParser ssisFileReader = new SsisPackageParser();
		try {
			importedFileType = mappingManagerForm.getImportedType();
			completePath = (String) session.getAttribute("completePath");
		} catch (Exception e) {
			logger4.error("Exception at uploadXml Method ", e);
		}
		// Remember the chosen import type as the user's default upload XML type.
		dao.insertORUpdateUserPreference(((UserDetails) session.getAttribute("userDetails")).getUserId(),
				"DEFAULT_UPLOAD_XML_TYPE", importedFileType);
		DocumentFiles filesObject = new DocumentFiles();
		if (completePath != null && !"".equals(completePath)) {
			filesObject.removeDoctype(completePath, "<!DOCTYPE POWERMART SYSTEM ");
			String mapId = "";
			try {

				session.setAttribute("saveFilePath", completePath);
				HashMap<String, String> map = null;

				if ("DataStage".equals(importedFileType) || "Informatica".equals(importedFileType)) {
					Document doc = parseXmlFileImport(completePath, ApplicationUtil.APPLICATION_TEMP_PATH,
							importedFileType);

					DOMSource source = new DOMSource(doc);
					File file = new File(ApplicationUtil.APPLICATION_TEMP_PATH + "XMLImportFile.xml");
					StreamResult result = new StreamResult(file.toURI().getPath());

					TransformerFactory transFactory = TransformerFactory.newInstance();

					transFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);

					Transformer transformer = transFactory.newTransformer();
					transformer.setOutputProperty(OutputKeys.INDENT, "yes");

					transformer.transform(source, result);

				}
				if ("DataStage".equals(importedFileType)) {
					DatastageXmlParser dataStageParser = new DatastageXmlParser();

					MappingHelper mapHelper = new MappingHelper(userDetails);
					MappingSpecificationListVo mapList = DatastageXmlParser
							.parse(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
					if (mapList != null) {
						mapId = mapHelper.saveMappingSpecification(mapList, projectId, subjectId, addFlag, deleteMap,
								username);
					} else {
						throw new RuntimeException("Invalid mappingVoList");
					}

					String activity = "Mapping Specs uploaded from Datastage XML";
					MappingHelper.setMapChangeLog(activity, mapId, username);

				} else if ("Informatica".equals(importedFileType)) {
					InformaticaJAXB jaxb = new InformaticaJAXB();
					MappingSpecificationListVoInformatica mapList = jaxb
							.unMarshallerInformatica(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
					if (mapList != null) {
						mapId = mappingHelper.saveMapping(mapList, projectId, subjectId, addFlag,
								deleteMap, username);
					} else {
						throw new RuntimeException("Invalid mapList");
					}

					String activity = "Mapping Specs uploaded from Informatica XML";
					MappingHelper.setMapChangeLog(activity, (StringUtils.isNotBlank(mapId)) ? mapId : "",
							username);

				} else if ("MappingManagerXML".equalsIgnoreCase(importedFileType)) {
					List<String> permissions = new ArrayList<>();
					permissions.add("com.ads.mm.permission.mm.mappings.uploadxml");
					permissions.add("com.ads.mm.permission.mm.mappings.add");

					if (!ApplicationUtil.isRoleOrUserPermitted(projectId, AMMObjectTypes.MM_PROJECT_ID, permissions,
							userDetails, PermissionServiceUtil.CHECK_TYPE.ALL)) {
						request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
						return "/global/InvalidAccessResponsePage";
					}
					Mapping mapspecification = ProjectXmlParser.parse(completePath);
					if (mapspecification != null) {
						mapId = mappingHelper.saveMappingFromXml(mapspecification, projectId, subjectId,
								addFlag, deleteMap, username);
					}
					String activity = "Mapping Specs uploaded from MappingManager XML";
					MappingHelper.setMapChangeLog(activity, (StringUtils.isNotBlank(mapId)) ? mapId : "",
							username);
				} else if ("SSIS2008".equalsIgnoreCase(importedFileType)) {
					synchronized (session) {
						StringBuilder allMapDetails = new StringBuilder();

						File targetDirectory = new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR
								+ "SSIS2008" + "_" + session.getId());

						if (!targetDirectory.mkdir()) {
							logger4.debug("Failed to create directory");
						}

						SsisArchiveExtractor ssisArchiveExtractor = new SsisArchiveExtractor(completePath,
								targetDirectory);
						ssisArchiveExtractor.extract();

						File listFiles[] = targetDirectory.listFiles();

						if (listFiles == null) {
							throw new RuntimeException("Invalid listFiles");
						}
						for (File file : listFiles) {
							ArrayList metaDatas;
							try {
								metaDatas = ssisFileReader.parse(file);
							} catch (Exception e5) {
								continue;
							}
							if (0 < metaDatas.size()) {
								map = mappingHelper.saveSsisMappings(metaDatas, projectId, subjectId, username);

								if (map.get("mapId") != null) {
									mapId = map.get("mapId");
								}
								allMapDetails.append('\'').append(map.get("mapName")).append('\'')
										.append(map.get("mapStatus")).append(',');

							}

						}

						// delete SSIS2008 folder under temp
						File file = new File(targetDirectory.getPath());
						if (file.exists()) {
							FileUtils.forceDelete(file);
						}

						if (!"".equals(allMapDetails.toString())) {
							String fMapDetails = allMapDetails.toString();
							if (fMapDetails.contains(",")) {
								fMapDetails = fMapDetails.substring(0, fMapDetails.lastIndexOf(','));
							}

							request.setAttribute("List", fMapDetails);
							request.setAttribute("option", "ssisImportSuccess");
							mappingManagerForm.setSuccessOption("exp");
							mappingManagerForm.setMessage(
									LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
							mappingManagerForm.setMapId("-1");
							mappingManagerForm.setSubjectId(subjectId);
							mappingManagerForm.setProjectId(projectId);
							BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
							if ("true".equalsIgnoreCase(mappingManagerForm.getSendEmailOnUploadXML())) {
								System.out.println("upload email : map id : " + mapId);
								mappingHelper.sendMappingNotification(mapId, "0", "upload",
										mappingManagerForm.getEmailComments());
							}

							request.setAttribute("MappingManagerForm", mappingManagerForm);
							return "/Successpage";
						}
					}
				}

				File uploadedFile = SaferFile.getInstance(completePath);

				if (uploadedFile.exists()) {
					if (!uploadedFile.delete()) {
						logger4.debug("Failed to delete file");
					}
				}
				if (!"".equalsIgnoreCase(mapId) && mapId != null) {
					request.setAttribute("List",
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
					request.setAttribute("option", "importSuccess");

					mappingManagerForm.setSuccessOption("exp");
					mappingManagerForm.setMessage(
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
					AuditTrail.syncLineage(0, (UserDetails) null);
					mappingManagerForm.setMapId(mapId);
					mappingManagerForm.setSubjectId(subjectId);
					mappingManagerForm.setProjectId(projectId);
					BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
					if ("true".equalsIgnoreCase(mappingManagerForm.getSendEmailOnUploadXML())) {
						System.out.println("upload email : map id : " + mapId);
						mappingHelper.sendMappingNotification(mapId, "0", "upload",
								mappingManagerForm.getEmailComments());
					}
					request.setAttribute("MappingManagerForm", mappingManagerForm);
					return "/Successpage";
				} else {
					request.setAttribute("List",
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadfail"));
					request.setAttribute("option", "importFailed");
					mappingManagerForm.setSuccessOption("importFailed");
					mappingManagerForm.setMessage(
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadfail"));
					BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
					request.setAttribute("MappingManagerForm", mappingManagerForm);
					return "/Successpage";
				}
			} catch (DaoException daoException) {
				if (daoException.getMessage().startsWith("MapName")) {
					request.setAttribute("List",
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecsameoverwrite"));
					request.setAttribute("option", "insertimport");
					mappingManagerForm.setSuccessOption("insertimport");
					request.setAttribute("importFileType", importedFileType);
					mappingManagerForm
							.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecsameoverwrite"));
					BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
					request.setAttribute("MappingManagerForm", mappingManagerForm);
					return "/Successpage";
				} else {

					request.setAttribute("List", daoException.getMessage());
					request.setAttribute("option", "importFailed");
					mappingManagerForm.setSuccessOption("import");
					mappingManagerForm.setMessage(daoException.getMessage());
					BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
					request.setAttribute("MappingManagerForm", mappingManagerForm);
					return "/Successpage";
				}
			} catch (NullPointerException nullPointerException) {

				request.setAttribute("List", nullPointerException.getMessage());
				request.setAttribute("option", "importFailed");
				mappingManagerForm.setSuccessOption("import");
				mappingManagerForm.setMessage(nullPointerException.getMessage());
				BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
				request.setAttribute("MappingManagerForm", mappingManagerForm);
				return "/Successpage";

			} catch (Exception e) {

				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
				request.setAttribute("option", "importFailed");
				mappingManagerForm.setSuccessOption("import");
				mappingManagerForm.setMessage(
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
				BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
				request.setAttribute("MappingManagerForm", mappingManagerForm);
				return "/Successpage";
			}

			finally {
				session.removeAttribute("completePath");

			}
		} else {

			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
			mappingManagerForm
					.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
			mappingManagerForm.setSuccessOption("exp");
			request.setAttribute("option", "exp");
			BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
			request.setAttribute("MappingManagerForm", mappingManagerForm);
			return "/Successpage";
		}
	}

	@PostMapping("/uploadXmlOverwrite.erwin")
	public String uploadXmlOverwrite(MappingManagerForm actionForm) {
		String projId = request.getParameter("projId");
		String subId = request.getParameter("subId");
		String addFlag = request.getParameter("addFlag");
		String deleteMap = request.getParameter("deleteMap");

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String username = userDetails.getUserId();

		String importFileType = request.getParameter("importFileType");
		String mailComments = (String) session.getAttribute("mailComments");
		InformaticaJAXB informaticaJAXB = null;
		DatastageXmlParser dataStageParser = null;

		MappingHelper mapHelper = new MappingHelper(userDetails);
		try {
			String saveFilePath = (String) session.getAttribute("saveFilePath");

			if (saveFilePath != null && !"".equals(saveFilePath)) {
				String mapId = "";
				if ("DataStage".equals(importFileType) || "Informatica".equals(importFileType)) {
					dataStageParser = new DatastageXmlParser();
					informaticaJAXB = new InformaticaJAXB();

					Document doc = parseXmlFileImport(saveFilePath, ApplicationUtil.APP_PATH, importFileType);

					DOMSource source = new DOMSource(doc);
					File file = new File(ApplicationUtil.APP_PATH + "XMLImportFile.xml");

					StreamResult result = new StreamResult(file.toURI().getPath());

					TransformerFactory transFactory = TransformerFactory.newInstance();
					transFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);

					Transformer transformer = transFactory.newTransformer();
					transformer.setOutputProperty(OutputKeys.INDENT, "yes");

					transformer.transform(source, result);
				}

				if ("DataStage".equals(importFileType)) {
					MappingSpecificationListVo mapList = DatastageXmlParser
							.parse(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
					if (mapList != null) {
						mapId = mapHelper.saveMappingSpecification(mapList, projId, subId, addFlag, deleteMap, username);
						if (mapId == null) {
							throw new Exception("Invalid mapId");
						}
						MappingHelper.getMapNameById(mapId);
						MappingHelper.markMappingImported(mapId, username);

						String activity = "Mapping Specs uploaded from XML";
						MappingHelper.setMapChangeLog(activity, (StringUtils.isNotBlank(mapId)) ? mapId : "",
								username);

					} else {
						throw new RuntimeException("Invalid mapList");
					}

				} else if ("Informatica".equals(importFileType)) {
					MappingSpecificationListVoInformatica mapList = informaticaJAXB
							.unMarshallerInformatica(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
					if (mapList != null) {
						mapId = mapHelper.saveMapping(mapList, projId, subId, addFlag, deleteMap,
								username);
						String name = MappingHelper.getMapNameById(mapId);
						MappingHelper.markMappingImported(mapId, username);

						String activity = importFileType + " XML is Imported to the Map Name " + name;
						MappingHelper.setMapChangeLog(activity, (StringUtils.isNotBlank(mapId)) ? mapId : "",
								username);
					} else {
						throw new RuntimeException("Invalid mapList");
					}
				} else if ("MappingManagerXML".equalsIgnoreCase(importFileType)) {
					List<String> permissions = new ArrayList<>();
					permissions.add("com.ads.mm.permission.mm.mappings.add");
					permissions.add("com.ads.mm.permission.mm.mappings.delete.current");
					permissions.add("com.ads.mm.permission.mm.mappings.uploadxml");

					if (!ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID, permissions,
							userDetails, PermissionServiceUtil.CHECK_TYPE.ALL)) {
						request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
						return "/global/InvalidAccessResponsePage";
					}
					Mapping mapSpecification = ProjectXmlParser.parse(saveFilePath);

					if (mapSpecification != null) {
						mapId = mapHelper.saveMappingFromXml(mapSpecification, projId, subId, addFlag,
								deleteMap, username);
						if (mapId == null) {
							throw new Exception("Invalid mapId");
						}
						MappingHelper.getMapNameById(mapId);
						MappingHelper.markMappingImported(mapId, username);

						String activity = "Mapping Specs uploaded from MappingManager XML";
						MappingHelper.setMapChangeLog(activity, (StringUtils.isNotBlank(mapId)) ? mapId : "",
								username);
					}
				}

				File uploadedFile = SaferFile.getInstance(saveFilePath);

				if (uploadedFile.exists()) {
					if (!uploadedFile.delete()) {
						logger4.debug("Failed to delete file");
					}
				}
				if (!"".equalsIgnoreCase(mapId) && mapId != null) {

					request.setAttribute("List",
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
					request.setAttribute("option", "importSuccess");
					actionForm.setProjectId(projId);
					actionForm.setMapId(mapId);
					request.setAttribute("subId", subId);
					AuditTrail.syncLineage(0, (UserDetails) null);
					if ("true".equalsIgnoreCase(actionForm.getSendEmailOnUploadXML())) {
						System.out.println("upload email overrite : map id : " + mapId);
						mapHelper.sendMappingNotification(mapId, "0", "upload",
								StringUtils.isBlank(mailComments) ? "" : mailComments);
					}

					request.setAttribute("MappingManagerForm", actionForm);
					return "/Successpage";

				} else {
					request.setAttribute("List",
							LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadfail"));
					request.setAttribute("option", "insertFailed");
					request.setAttribute("MappingManagerForm", actionForm);
					return "/Successpage";
				}
			} else {
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
				request.setAttribute("option", "exp");
				request.setAttribute("MappingManagerForm", actionForm);
				return "/Successpage";
			}

		} catch (DaoException daoException) {

			if (daoException.getMessage().startsWith("MapName")) {
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecsameoverwrite"));
				request.setAttribute("option", "insertimport");
				request.setAttribute("importFileType", importFileType);
				request.setAttribute("MappingManagerForm", actionForm);
				return "/Successpage";
			} else {

				request.setAttribute("List", daoException.getMessage());
				request.setAttribute("option", "importFailed");
				request.setAttribute("MappingManagerForm", actionForm);
				return "/Successpage";
			}
		} catch (NullPointerException nullPointerException) {

			request.setAttribute("List", nullPointerException.getMessage());
			request.setAttribute("option", "importFailed");
			request.setAttribute("MappingManagerForm", actionForm);
			return "/Successpage";

		} catch (Exception e) {

			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			request.setAttribute("option", "importFailed");
			request.setAttribute("MappingManagerForm", actionForm);
			return "/Successpage";
		}

		finally {
			session.removeAttribute("saveFilePath");
			session.removeAttribute("mailComments");
		}
	}

	public String importXML() {

		String projectId = request.getParameter("projId").trim();
		String mapId = request.getParameter("mapId").trim();
		String subjectId = request.getParameter("subId").trim();
		String operation = request.getParameter("operation");
		request.setAttribute("projId", projectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("subId", subjectId);
		request.setAttribute("operation", operation);
		return "AttachMents";
	}

	public String saveAs() {

		String projectId = request.getParameter("projId").trim();
		String mapId = request.getParameter("mapId").trim();
		String operation = request.getParameter("operation");
		request.setAttribute("projId", projectId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("operation", operation);
		return "saveas";
	}

	public String export() {

		String projectId = request.getParameter("projectId").trim();
		String mapId = request.getParameter("mapid").trim();

		request.setAttribute("projectId", projectId);
		request.setAttribute("mapid", mapId);
		return "export";
	}

	@GetMapping("/exportMaps.erwin")
	public String exportMaps() {
		String projId = request.getParameter("projId");
		String subId = request.getParameter("subId");
		String exportAll = request.getParameter("exportAll");
		String xmlType = request.getParameter("xmlType");
		String reportType = request.getParameter("reportType");
		String mapType = request.getParameter("mapType");
		String isMapSpecExtended = request.getParameter("isMapSpecExtended");
		String objectName = (request.getParameter("objectName") == null ? "" : request.getParameter("objectName"));
		String mmGridVisibleColumns = request.getParameter("mmGridVisibleColumns");
		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("exportAll", exportAll);
		request.setAttribute("xmlType", xmlType);
		request.setAttribute("reportType", reportType);
		request.setAttribute("mapType", mapType);
		request.setAttribute("isMapSpecExtended", isMapSpecExtended);
		request.setAttribute("objectName", "" + objectName);
		request.setAttribute("mmGridVisibleColumns", mmGridVisibleColumns);
		return "/ExportMaps";
	}

	/**
	 * Controller for mapping exports, versions, baselines and application and email settings.
	 */

    /**
     * Collects the tree export parameters and forwards the request to the jsp that
     * asks the user for the export options.
     *
     **/
    @GetMapping(value = "/exportTree.erwin")
    public String exportTree() {
        String forward = "ExportsTree";
        String project = request.getParameter("projId");
        String subject = request.getParameter("subId");
        String exportAll  = request.getParameter("exportAll");
        String mapcriteria = request.getParameter("mapcriteria");
        String treeType = request.getParameter("treeType");
        String selectedMapsList = "";

        if (request.getParameter("selectedMapsList") != null) {
            selectedMapsList = request.getParameter("selectedMapsList");
        }

        request.setAttribute("projId", project);
        request.setAttribute("subId", subject);
        request.setAttribute("exportAll", exportAll);
        request.setAttribute("mapcriteria", mapcriteria);
        request.setAttribute("treeType", treeType);
        request.setAttribute("selectedMapsList", selectedMapsList);

        return forward;
    }

    /**
     * Exports the options selected in the jsp as a zip file written to the response,
     * after checking the user's permission for the requested export type.
     *
     * @param response {@link HttpServletResponse} object which contains the response of the request sent.
     * @param data     {@link MappingManagerForm} object which contains the data send from the
     *                 jsp to the Servlet as a Bean.
     */
    @RequestMapping(value = "/mapping/exportAll.erwin")
    public @ResponseBody
    String exportAll(HttpServletRequest request, HttpServletResponse response, MappingManagerForm data) {

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        response.setContentType("application/zip");
        String eType = request.getParameter("exportType");
        String exportTab = request.getParameter("exportTab");
        String exportAction = request.getParameter("exportAction");
        String etlJob = request.getParameter("etlJob");
        String dataStageModelType = request.getParameter("dsOption");
        String etlTabId = request.getParameter("etlTabId");
        String srcTable = request.getParameter("srcType");
        String tgtTable = request.getParameter("tgtType");
        String ALL_MAPPINGS = request.getParameter("ALL_MAPPINGS");
        String runTemplate = request.getParameter("runTemplate");
        String visibleColumnsInfo = request.getParameter("mmGridVisibleColumns");

        String tgtTypeStr = "";
        String srcTypeStr = "";
        if ("true".equalsIgnoreCase(srcTable)) {
            srcTypeStr = "CSeqFileStage";
        }
        if ("true".equalsIgnoreCase(tgtTable)) {
            tgtTypeStr = "CSeqFileStage";
        }
        if (ALL_MAPPINGS == null || ALL_MAPPINGS.length() == 0)
            ALL_MAPPINGS = "false";
        if (etlTabId == null)
            etlTabId = "";
        if ("Excel".equalsIgnoreCase(eType)) {
            if (ApplicationUtil.isRoleOrUserPermitted(null, null, "com.ads.mm.permission.mm.mappings.exportall", userDetails)) {
                response.setHeader(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.contendispos"), Encode.forCDATA("filename=" + "ExportAll.zip"));
            } else {
                request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
                return "..//global/InvalidAccessResponsePage";
            }
        } else if ("MappingManagerXML".equalsIgnoreCase(eType)) {
            if (ApplicationUtil.isRoleOrUserPermitted(null, null, "com.ads.mm.permission.mm.mappings.exportmmxml", userDetails)) {
                response.setHeader(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.contendispos"), Encode.forCDATA("filename=" + "ExportProjectsDataToXML.zip"));
            } else {
                request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
                return "..//global/InvalidAccessResponsePage";
            }
        } else if ("etlLibrary".equalsIgnoreCase(eType)) {
            response.setHeader(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.contendispos"), Encode.forCDATA("filename=" + "ExportETLLibrary.zip"));
        }
        MappingHelper helper = new MappingHelper();
        String projectId = visibleColumnsInfo;
        helper.projectId = projectId;

        // one export at a time per session
        synchronized (session) {
            try {
                HashMap map = new HashMap();
                Enumeration parameterNames = request.getParameterNames();
                String value, key = "";
                while (parameterNames.hasMoreElements()) {
                    key = (String) parameterNames.nextElement();
                    value = request.getParameter(key);
                    if (key != null && value != null)
                        map.put(key, value);
                }

                HttpSession key1 = request.getSession(false);
                UserDetails userDetails1 = (UserDetails) key1.getAttribute("userDetails");
                map.put("userId", userDetails1.getUserId());
                map.put("sessionid", key1.getId());

                String map_id = "";
                if ("Excel".equalsIgnoreCase(eType)) {
                    map_id = (String) map.get("map");
                }

                if ("MappingManagerXML".equalsIgnoreCase(eType)) {
                    helper.exportMappingsZip(response.getOutputStream(), map, runTemplate,userDetails1);
                } else if ("ExportAll".equals(map_id)) {
                    helper.exportMappingsExcel(response.getOutputStream(), map, map_id,userDetails1);
                } else
                    helper.exportMappings(eType, etlTabId, exportTab, data, response.getOutputStream(), map, key1, userDetails1);
            } catch (IOException e) {
                MappingHelper.logger.error("Exception in ExportAll Method", e);
            }
        }
        return null;
    }

    /**
     * Loads the form for creating a new version of the selected maps.
     */
    @GetMapping("/mapping/newVersion.erwin")
    public String newVersion(@RequestParam(name="project") String projectId,
                             @RequestParam(name="subjectId") String subjectId,
                             MappingManagerForm mmForm){
        String forward;
        String subject_area_id = subjectId;

        if(subjectId ==null){
            subject_area_id = mmForm.getSubjectId();

        }

        String selectedMapsinProject = request.getParameter("mapId");

        MappingHelper helper = new MappingHelper();
        mmForm = helper.loadNewVersionForm(mmForm, projectId, subject_area_id, selectedMapsinProject);

        request.setAttribute("MappingManagerForm", mmForm);
        return "../LoadMapVersion";
    }

    @GetMapping("/mapping/newBaseline.erwin")
    public String newBaseline(@RequestParam(name="projectId") String projectId, MappingManagerForm mmForm)
            throws IllegalAccessException, InvocationTargetException {
        String forward = null ;
        MappingManagerForm baseLineForm = new MappingManagerForm();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loggedInUser = userDetails.getUserId();
        List baseLines = MappingService.getActiveVersions(Integer.parseInt(projectId));
        baseLineForm.setProjectId(projectId);
        baseLineForm.setLoginUser(loggedInUser);
        BeanUtils.copyProperties(mmForm, baseLineForm);
        request.setAttribute("projId",projectId);
        request.setAttribute("MappingManagerForm", baseLineForm);
        if(baseLines !=  null && !baseLines.isEmpty()){
            forward = "../newBaseline";
        }else {
            request.setAttribute("message", "Baseline cannot be created as there is no mappings in the selected project");
            forward = "../noBaseline";

        }
        return forward;
    }

    @PostMapping("/mapping/addBaseline.erwin")
    public String addBaseline(MappingManagerForm baseLineForm){

        String projectId = baseLineForm.getProjectId();
        String changeDesc = request.getParameter("changeDesc");
        String versionLabel = request.getParameter("versionLabel");
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loggedInUser = userDetails.getUserId();
        MappingHelper helper = new MappingHelper(userDetails);
        String result = helper.createBaseline(projectId, versionLabel, changeDesc);
        if("true".equalsIgnoreCase(baseLineForm.getSendEmailOnBaseLineCreation()) && null != result && result.split(":").length==3){
            MappingMailNotificationVO vo = new MappingMailNotificationVO();
            vo.setBaseLineVersion(result.split(":")[2]);
            vo.setComments(baseLineForm.getEmailComments());
            vo.setBaseLineVersionLable(versionLabel);
            vo.setBaseLineDescription(changeDesc);
            vo.setProjectBaselinedBy(loggedInUser);
            vo.setProjectBaselinedDate(MappingHelper.formatBaselineDate(result.split(":")[1]));
            MappingHelper mappingHelper = helper;
            ProjectHelper helper1 = new ProjectHelper();
            List<String> ccList = new ArrayList<String>();
            try {
                ProjectVo projectVo = helper1.getProjectById(projectId);
                ProjectDetailsVo det = projectVo.getProjectDetailsVO();
                vo.setTargetProjectName(det.getProjName());
                vo.setProjectCreatedBy(det.getCreatedBy());
                vo.setProjectCreatedDate(det.getCreatedDatetime());
                List<UserVo> users = helper1.getProjectUsers(helper1.getProjectById(projectId));
                if(users != null){
                    for(UserVo user : users){
                        ccList.add(user.getUserEmailAddr());
                    }
                }
                mappingHelper.sendEmailNotification(vo, ccList, "baseline");
            } catch (Exception e) {
                MappingHelper.logger.error(e.getMessage());
            }
        }
        request.setAttribute("projectId", projectId);
        request.setAttribute("verFlag", "project");
        return "../responsePage";
    }

    @GetMapping("/uploadTransformations.erwin")
    public String uploadTransformations(@RequestParam(name="operation") String operation,
                                        @RequestParam(name="projId",required=false) String projectId,
                                        @RequestParam(name="etlTransformation",required=false) String etlTransformation){
        String forward = "UploadTransformations";
        String selectedProjectName = "";
        if (projectId != null && !"".equalsIgnoreCase(projectId) && !"undefined".equalsIgnoreCase(projectId)) {
            selectedProjectName = ApplicationUtil.getProjectName(projectId);
        }
        request.setAttribute("operation", operation);
        request.setAttribute("etlTransformation", etlTransformation);
        request.setAttribute("projectId", projectId);
        request.setAttribute("projectName", selectedProjectName);
        return forward;
    }


    @SneakyThrows
    @GetMapping("/mapping/exportChangeLog.erwin")
    public @ResponseBody String exportChangeLog(){

        String map_id = request.getParameter("map_id");
        String project_id = request.getParameter("project_id");
        String subject_id = request.getParameter("subject_id");
        response.setContentType("application/download");
        ServletOutputStream out = response.getOutputStream();
        OutputStreamWriter outFileWrite = new OutputStreamWriter(out, "UTF8");
        PrintWriter pwOut = new PrintWriter(outFileWrite);
        Workbook xlWorkBook = null;
        StringBuilder fileName = new StringBuilder();
        try {
            fileName.append("Change_Log");
            if (null != map_id) {
                xlWorkBook = MappingHelper.exportChangeLogForMapToExcel(map_id);
            } else if (null != project_id) {
                xlWorkBook = MappingHelper.exportChangeLogForProjectToExcel(project_id);
            } else if (null != subject_id) {
                xlWorkBook = MappingHelper.exportChangeLogForSubjectToExcel(subject_id);
            } else {
                throw new Exception("Error:Invalid Data sent to Servlet");
            }
            sendExcelToUser(xlWorkBook, response, fileName.toString());
            xlWorkBook.close();
        } catch (Exception e) {
            pwOut.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
        } finally {
            pwOut.close();
            outFileWrite.close();
        }
        return null;

    }

    public String applicationSettings(){
        String tabId = request.getParameter("activeTab");
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        DatabaseUtilDAO db = new DatabaseUtilDAO();
        ApplicationSettingsVO vo = db.getApplicationSettings(userDetails.getUserId());
        request.setAttribute("appSettingsVo",vo);
        request.setAttribute("mode","view");
        List pluginDetails=PluginManager.getPluginList(userDetails.getUserId());
        PluginManager.initializePlugins(userDetails.getUserId(),true);
        request.setAttribute("activeTab",tabId);
        request.setAttribute("pluginList",pluginDetails);
        return "settings";
    }
    public String emailSettings(){

        request.setAttribute("mode", "view");
        return "emailsettings";
    }

    @GetMapping("/mapping/loadEmailSettingsForm.erwin")
    public String loadEmailSettingsForm(MappingManagerForm mmForm){
        String forward=null;
        // load the stored email settings
        Properties prop = MappingHelper.getEmailProperties();
        String useSSLFlag = prop.getProperty("EMAIL_USE_SSL");
        String useTSLFlag = prop.getProperty("EMAIL_USE_TSL");
        String useSSL= "false".equalsIgnoreCase(useSSLFlag)?"0":"1";
        String useTSL= "false".equalsIgnoreCase(useTSLFlag)?"0":"1";


        mmForm.setUserCreationMessage(prop.getProperty("USER_CREATION_MESSAGE"));
        mmForm.setUserCreationSubject(prop.getProperty("USER_CREATION_SUBJECT"));
        mmForm.setFromEmail(prop.getProperty("FROM_EMAIL"));
        mmForm.setHost(prop.getProperty("HOST"));
        mmForm.setHostPort(prop.getProperty("HOST_PORT"));
        mmForm.setForgotPasswordSubject(prop.getProperty("FORGOT_PASSWORD_SUBJECT"));
        mmForm.setCcMessage(prop.getProperty("CC_MESSAGE"));
        mmForm.setCcListMessage(prop.getProperty("CCLIST_MESSAGE"));
        mmForm.setAssignmentMessage(prop.getProperty("ASSIGNMENT_MESSAGE"));
        mmForm.setAssignmentSubject(prop.getProperty("ASSIGNMENT_SUBJECT"));
        mmForm.setEmailMigrationObjectSubject(prop.getProperty("EMAIL_MIGRATION_OBJECT_SUBJECT"));
        mmForm.setEmailResetPasswordMessage(prop.getProperty("EMAIL_RESET_PASSWORD_MESSAGE"));
        mmForm.setEmailResetPasswordSubject(prop.getProperty("EMAIL_RESET_PASSWORD_SUBJECT"));
        mmForm.setEmailUseSSL(useSSL);
        mmForm.setEmailUseTSL(useTSL);
        mmForm.setEnableAuthentication(prop.getProperty("EMAIL_USE_AUTHENTICATION"));

        mmForm.setSendEmailOnNewMapCreation("true".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION"))?"1":"0");
        mmForm.setSendEmailOnSaveMapping("true".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_SAVE_MAPPING"))?"1":"0");
        mmForm.setSendEmailOnCopyMap("true".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_COPY_MAP"))?"1":"0");
        mmForm.setSendEmailOnMapMerge("true".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_MERGE_MAP"))?"1":"0");
        mmForm.setSendEmailOnVersionCreation("true".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION"))?"1":"0");
        mmForm.setSendEmailOnUploadXML("true".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION"))?"1":"0");
        mmForm.setSendEmailOnBaseLineCreation("true".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_BASE_LINE"))?"1":"0");

        mmForm.setSendEmailOnNewMapCreationSubject(prop.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT"));
        mmForm.setSendEmailOnSaveMappingSubject(prop.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT"));
        mmForm.setSendEmailOnCopyMapSubject(prop.getProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT"));
        mmForm.setSendEmailOnMapMergeSubject(prop.getProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT"));
        mmForm.setSendEmailOnVersionCreationSubject(prop.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT"));
        mmForm.setSendEmailOnUploadXMLSubject(prop.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT"));
        mmForm.setSendEmailOnBaseLineCreationSubject(prop.getProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT"));

        mmForm.setSendEmailOnNewMapCreationMessage(prop.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE"));
        mmForm.setSendEmailOnSaveMappingMessage(prop.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE"));
        mmForm.setSendEmailOnCopyMapMessage(prop.getProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE"));
        mmForm.setSendEmailOnMapMergeMessage(prop.getProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE"));
        mmForm.setSendEmailOnVersionCreationMessage(prop.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE"));
        mmForm.setSendEmailOnUploadXMLMessage(prop.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE"));
        mmForm.setSendEmailOnBaseLineCreationMessage(prop.getProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE"));

        mmForm.setAddCommentsOnNewMapCreation("true".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION"))?"1":"0");
        mmForm.setGetAddCommentsOnSaveMapping("true".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_SAVE_MAPPING"))?"1":"0");
        mmForm.setAddCommentsOnCopyMap("true".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_COPY_MAP"))?"1":"0");
        mmForm.setAddCommentsOnMapMerge("true".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_MERGE_MAP"))?"1":"0");
        mmForm.setAddCommentsOnVersionCreation("true".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION"))?"1":"0");
        mmForm.setAddCommentsOnUploadXML("true".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION"))?"1":"0");
        mmForm.setAddCommentsOnBaseLineCreation("true".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_BASE_LINE"))?"1":"0");
        mmForm.setAdminEmailUsername(prop.getProperty("ADMIN_EMAIL_USER_NAME"));
        mmForm.setEmailPreferenceType(prop.getProperty("ADS_EMAIL_SETTINGS"));
        request.setAttribute("mode", "view");
        request.setAttribute("MappingManagerForm", mmForm);
        forward="../EmailDetailsForm";

        return forward;
    }
	
		@PostMapping(value = "/mapping/saveEmailDetails.erwin")
		public  @ResponseBody String saveEmailDetails(MappingManagerForm mmform,@RequestParam(name="type") String type)
		{
			UserDetails user=(UserDetails)request.getSession(false).getAttribute("userDetails");
			MappingHelper helper=new MappingHelper(user);
			if("save".equalsIgnoreCase(type))
			{
				Properties properties=new Properties();
				properties.setProperty("FROM_EMAIL", mmform.getFromEmail());
				properties.setProperty("HOST", mmform.getHost());
				properties.setProperty("HOST_PORT", mmform.getHostPort());
				properties.setProperty("EMAIL_USE_SSL", mmform.getEmailUseSSL());
				properties.setProperty("EMAIL_USE_TSL", mmform.getEmailUseTSL());
				properties.setProperty("ADMIN_EMAIL_USER_NAME", mmform.getAdminEmailUsername());
				properties.setProperty("ADS_EMAIL_SETTINGS", mmform.getEmailPreferenceType());
				properties.setProperty("EMAIL_USE_AUTHENTICATION", mmform.getEnableAuthentication());
				RequestStatus requestStatus=helper.configureSmtpSettings(properties);
				if(requestStatus.isRequestSuccess()){
					EmailUtil.updateEmailProperties(properties, "DEFAULT");
					BasicNode mcNode = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);										
	        		JSONObject jsonObj = new JSONObject();							
					jsonObj.put("EMAIL_PROPS", "{}");
					mcNode.setUserData(jsonObj.toString());
					// notify listeners that the application email preferences changed
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder eventFilter = EventFilterBuilder.create();
					eventFilter.eventType = EventUtil.EventType.UPDATE;
					eventFilter.node = mcNode;
					eventFilter.name = user.getUserId();
					eventsManager.handleRequest(eventFilter);

				}	
			}
			request.setAttribute("mode", "view");
			return null;
		}
		@PostMapping(value = "mapping/saveEmailPassword.erwin")
		public String saveEmailPassword(){
			UserDetails userDetails=(UserDetails)request.getSession(false).getAttribute("userDetails");
			MappingHelper mappingHelper=new MappingHelper(userDetails);
			String emailPassword=InputSanitizer.sanitize(request.getParameter("newPwd"));
			Properties properties=new Properties();
			properties.setProperty("FROM_EMAIL_PWD", emailPassword);
			RequestStatus requestStatus=mappingHelper.saveEmailSettings(properties);
			request.setAttribute("responseText", requestStatus.isRequestSuccess());
			return "../responsePage";
		}
		@PostMapping(value = "mapping/validatePassword.erwin")
		public String validatePassword(){
			MappingHelper mappingHelper=new MappingHelper();
			RequestStatus requestStatus = mappingHelper.getRequestStatus();
			request.setAttribute("responseText", requestStatus.isRequestSuccess());
			return "../responsePage";
		}
		@PostMapping(value = "mapping/saveMMEmailDetails.erwin")
		public @ResponseBody String saveMMEmailDetails(MappingManagerForm mmform)
		{
			UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
			MappingHelper mappingHelper=new MappingHelper(userDetails);
			String type=request.getParameter("type");
			if("save".equalsIgnoreCase(type))
			{
				Properties properties=new Properties();
				properties.setProperty("USER_CREATION_MESSAGE", mmform.getUserCreationMessage());
				properties.setProperty("USER_CREATION_SUBJECT", mmform.getUserCreationSubject());	
				properties.setProperty("FORGOT_PASSWORD_SUBJECT", mmform.getForgotPasswordSubject());
				properties.setProperty("CC_MESSAGE", mmform.getCcMessage());
				properties.setProperty("ASSIGNMENT_SUBJECT", mmform.getAssignmentSubject());
				
				properties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION",mmform.getSendEmailOnNewMapCreation());
				properties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT",mmform.getSendEmailOnNewMapCreationSubject());
				properties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE",mmform.getSendEmailOnNewMapCreationMessage());
				properties.setProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION",mmform.getAddCommentsOnNewMapCreation());
				
				properties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING",mmform.getSendEmailOnSaveMapping());
				properties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT",mmform.getSendEmailOnSaveMappingSubject());
				properties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE",mmform.getSendEmailOnSaveMappingMessage());
				properties.setProperty("ADD_COMMENTS_ON_SAVE_MAPPING",mmform.getGetAddCommentsOnSaveMapping());
				
				properties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION",mmform.getSendEmailOnVersionCreation());
				properties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT",mmform.getSendEmailOnVersionCreationSubject());
				properties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE",mmform.getSendEmailOnVersionCreationMessage());
				properties.setProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION",mmform.getAddCommentsOnVersionCreation());
				
				properties.setProperty("SEND_EMAIL_ON_COPY_MAP",mmform.getSendEmailOnCopyMap());
				properties.setProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT",mmform.getSendEmailOnCopyMapSubject());
				properties.setProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE",mmform.getSendEmailOnCopyMapMessage());
				properties.setProperty("ADD_COMMENTS_ON_COPY_MAP",mmform.getAddCommentsOnCopyMap());
				
				properties.setProperty("SEND_EMAIL_ON_MERGE_MAP",mmform.getSendEmailOnMapMerge());
				properties.setProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT",mmform.getSendEmailOnMapMergeSubject());
				properties.setProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE",mmform.getSendEmailOnMapMergeMessage());
				properties.setProperty("ADD_COMMENTS_ON_MERGE_MAP",mmform.getAddCommentsOnMapMerge());
				
				properties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION",mmform.getSendEmailOnUploadXML());
				properties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT",mmform.getSendEmailOnUploadXMLSubject());
				properties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE",mmform.getSendEmailOnUploadXMLMessage());
				properties.setProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION",mmform.getAddCommentsOnUploadXML());
				
				properties.setProperty("SEND_EMAIL_ON_BASE_LINE",mmform.getSendEmailOnBaseLineCreation());
				properties.setProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT",mmform.getSendEmailOnBaseLineCreationSubject());
				properties.setProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE",mmform.getSendEmailOnBaseLineCreationMessage());
				properties.setProperty("ADD_COMMENTS_ON_BASE_LINE",mmform.getAddCommentsOnBaseLineCreation());		
	
				mappingHelper.saveNotificationSettings(properties);
			}
			request.setAttribute("mode", "view");
			return null;
		}
		@PostMapping(value = "/mapping/saveRMEmailDetails.erwin")
		public @ResponseBody String saveRMEmailDetails(MappingManagerForm mappingManagerForm)
		{
			UserDetails userDetails=(UserDetails)request.getSession(false).getAttribute("userDetails");
			MappingHelper mappingHelper=new MappingHelper(userDetails);
			String type=request.getParameter("type");
			if("save".equalsIgnoreCase(type))
			{
				Properties properties=new Properties();
				properties.setProperty("EMAIL_MIGRATION_OBJECT_SUBJECT", mappingManagerForm.getEmailMigrationObjectSubject());
				properties.setProperty("EMAIL_RESET_PASSWORD_MESSAGE", mappingManagerForm.getEmailResetPasswordMessage());
				properties.setProperty("EMAIL_RESET_PASSWORD_SUBJECT", mappingManagerForm.getEmailResetPasswordSubject());
								
				mappingHelper.saveEmailProperties(properties);
			}
			request.setAttribute("mode", "view");
			return null;
		}
		public String mmSettings() {
			return "mmsettings";
		}
		public  String csmSettings() {
			return "csmsettings";
		}
		public  String rsmSettings() {
			return null;
		}
		public  String smSettings() {
			return null;
		}
		public  String miscellaneousSettings() {
			return "miscsettings";
		}
		public  String getplugins() {
			return "plugin";
		}
		public  String loadCSMSettings() {
			return "csmsetting";
		}
		
		public  String help() {
			return "help";
		}
		public  String codesetManager() {
			return "codesetmanager";
		}
		
		public String impactAnalysisTree(){
			String mapCriteria = request.getParameter("mapcriteria");
			String treeType = request.getParameter("treeType");
			if(treeType == null)
				treeType = "exportAll";
			request.setAttribute("treeType", treeType);
			request.setAttribute("mapcriteria", mapCriteria);
			return "ExportsTree";
		}
		
		@SneakyThrows
		public String exportDS()
	    {
		    response.setContentType("application/zip");
		    StringBuffer sb = (StringBuffer)session.getAttribute("sb");
		    String exportType = (String)session.getAttribute("exportType");
		    ServletOutputStream responseStream = response.getOutputStream();
		    
			try{
				try (ZipOutputStream zst = new ZipOutputStream(responseStream)) {		
					BufferedOutputStream bst = new BufferedOutputStream(new DataOutputStream(responseStream));
					bst.close();
					
					Document doc = parseXmlFile(sb, ApplicationUtil.APP_PATH, exportType);
					
					DOMSource source = new DOMSource(doc);
					File file = new File(ApplicationUtil.APP_PATH + sb + "_Export.xml");
					StreamResult result = new StreamResult(file);
					
					TransformerFactory transformerFactory = TransformerFactory.newInstance();	
					transformerFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			        Transformer transformer = transformerFactory.newTransformer();
			        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			        transformer.transform(source, result);
			        
					String XmlFileName = ApplicationUtil.APPLICATION_TEMP_PATH + sb + "_Export.xml";
					
					TextUtil.setFileNameToResponse(response, sb.toString(), "zip");
					zst.putNextEntry(new ZipEntry(sb.append(".xml").toString()));
					
					try (BufferedInputStream bis = new BufferedInputStream(Files.newInputStream(Paths.get(XmlFileName)))) {
				    	for (int i1 = 0; (i1 = bis.read()) > 0; ) {
				    		zst.write(i1);
			            }
				    		zst.flush();
				    }
		         }	
			}
			catch (TransformerConfigurationException ex)
			{
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
				request.setAttribute("option", "exp" );
				return "/Successpage";
			}
			catch (TransformerException tException)
			{
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
				request.setAttribute("option", "exp" );
				return "/Successpage";
			}
			catch (Exception ex)
			{
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtoexpmapapec"));
				request.setAttribute("option", "exp");
				return "/Successpage";
			}
			return null;
	    }
		public String mmVesionSettings(){
			return "versionsetting";
		}
		@GetMapping(value="/mapping/downloadTemplate.erwin")
		public @ResponseBody String downloadTemplate()
		{ 
			MappingHelper mappingHelper=new MappingHelper();
			File file  = null;
			File file1  = null;
			try
			{	Workbook workbook=null;
			    workbook=mappingHelper.loadWorkbook("MappingSpecTemplate");	
				file=mappingHelper.writeExcelToFile(workbook,"MappingSpecTemplate");
				workbook.close();

				workbook=mappingHelper.loadWorkbook("LegacyMappingSpecTemplate");
				file1=mappingHelper.writeExcelToFile(workbook,"LegacyMappingSpecTemplate");
				workbook.close();

				if((file!=null && file.exists()) && (file1!=null && file1.exists()))
				{
				
					DocumentFiles docFile=new DocumentFiles();
					response.setContentType("application/zip");
					TextUtil.setFileNameToResponse(response, "Erwin_Map_Spec_Templates".replaceAll("\\s+","_"), "zip");

					ZipOutputStream zipOutPutStream=new ZipOutputStream(response.getOutputStream());
					docFile.addFileToZip("",file.getAbsolutePath(),zipOutPutStream);
					docFile.addFileToZip("",file1.getAbsolutePath( ),zipOutPutStream);
					zipOutPutStream.flush();
					zipOutPutStream.close();
					ApplicationUtil.deleteFile(file.getPath());
					ApplicationUtil.deleteFile(file1.getPath());
				}
			}
			catch(Exception e)
			{
				logger4.error("Exception at importProperties Method ", e);
			}
			 return "../responsePage";
			
		}
		
		@GetMapping(value="mapping/downloadLegacyTemplate.erwin")
		@SneakyThrows
			public @ResponseBody String downloadLegacyTemplate() {
	        PrintWriter out = null; 
	        OutputStreamWriter outWriter = null;
	        ServletOutputStream stOut = null;
	        response.setContentType("application/download");
			stOut = response.getOutputStream();
			outWriter = new OutputStreamWriter(stOut, "UTF8");
			out=new PrintWriter(outWriter);
			Workbook workBook=null;
			MappingHelper mappingHelper=new MappingHelper();
			try { 
				workBook=MappingHelper.loadTemplateWorkbook();
				sendExcelToUser(workBook,response,"ADS_Legacy_Map_Spec_Template"); 
				workBook.close();
			} 
			catch (Exception e) {
				out.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
				out.close();
			} finally	{
				out.close();
		        outWriter.close();
			}
			return null;
		}
		public String languageProperties(){
			return "lang";
		}

		@PostMapping(value="/importProperties.erwin")
		public String importProperties(@RequestParam(name="upload") MultipartFile upload)
		{
			OutputStream output=null;
			InputStreamReader reader=null;
			String pageToRedirect = null;
			if(!Objects.isNull(upload) && !upload.isEmpty())
			{
				String languageId=request.getParameter("languageId");
				try
				{
					Properties properties=new Properties();
					String fileName= upload.getOriginalFilename();
					//Checking for correct file extension.
					if(!ApplicationUtil.checkFileExtension(fileName))
					{
						request.setAttribute("List", "Malicious files are not allowed to upload");
						request.setAttribute("option", "langImport" );
						request.setAttribute("flag", "DhtmlxWin");
						return "Errorpage";
					}
					else
					{		
						File saferFile;
						String storagePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Lang";
						File saveDirPath = new File(storagePath);
						if (!(saveDirPath).exists())
						{
							if(!saveDirPath.mkdir())
								logger4.debug("Failed to create directory");
						}
					
						File file = new File(fileName);
						String filePath = storagePath + ApplicationUtil.AMM_FILE_SEPERATOR + file.getName();
						saferFile = SaferFile.getInstance(filePath);
						output = Files.newOutputStream(saferFile.toPath(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
						output.write(upload.getBytes());
						
						reader = new InputStreamReader(Files.newInputStream(saferFile.toPath()), ApplicationConstants.CHARACTER_SET_ENCODING.toString());					
						properties.load(reader);
						
						MappingHelper.updateMappingProperties(properties,languageId,LanguageUtil.loadProperties(request.getSession().getServletContext()));
						HashMap languageHashMap=LanguageUtil.loadProperties(request.getSession().getServletContext());
						session.getServletContext().setAttribute("ALL_LANGUAGES_HASH_MAP",languageHashMap);
						// notify listeners that the language keys changed
						BasicNode mcNode = new BasicNode(Node.NodeType.LANGUAGE_KEY, -1);		
						EventsManager eventsManager = EventsManager.getInstance();
						EventFilterBuilder eventFilter = EventFilterBuilder.create();
						eventFilter.eventType = EventUtil.EventType.UPDATE;
						eventFilter.node = mcNode;
						eventFilter.name = ((UserDetails)session.getAttribute("userDetails")).getUserId();
						eventsManager.handleRequest(eventFilter);
					}
				}
				catch(Exception e)
				{
					logger4.error("Exception at importProperties Method ", e);
				}
				finally
				{
					ApplicationUtil.closeOutputStream(output);
					try
					{
						if(reader!=null)
							reader.close();
					}
					catch(Exception e)
					{
						logger4.debug("Exception Occured ", e);	
					}
				}
				request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.languagepropsupd"));
				request.setAttribute("option", "langImport" );
				pageToRedirect = "/Successpage";
			}
			else
			{
				logger4.error(ApplicationUtil.escapeJava(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.reqisnotmultipartcontent")));
				pageToRedirect = "Errorpage";
			}
			return pageToRedirect;
		}
		@GetMapping(value="mapping/exportProperties.erwin")
		public @ResponseBody String exportProperties()
		{
			String languageId=request.getParameter("languageId");
			String languageName=LanguageUtil.getLanguageCode(languageId);
			String 	storagePath = ApplicationUtil.getDocumentsBasePath() +ApplicationUtil.AMM_FILE_SEPERATOR+"Lang";
			if (!(new File(storagePath)).exists())
			{
				if(!(new File(storagePath)).mkdirs())
				{
					logger4.debug("Failed to create directory");
				}
			}
			String path=storagePath+ApplicationUtil.AMM_FILE_SEPERATOR+languageName+".properties";
			
			new LanguageSettingsHelper().exportLanguageProperties(path, languageName) ;
			
			sendPropertiesFileToUser(path, languageName+".properties");
			return null;				
		}

  /**
   * Builds the search criteria from the form plus the mapSearchTreeNodeId request parameter and
   * forwards the matches to the search grid.
   */
  @PostMapping("/mapping/searchMap.erwin")
  public String searchMap(MappingManagerForm model) {
    response.setContentType("text/html");
    String projectId = model.getProjectId();
    String subjectId = model.getSubjectId();
    String targetTableName = model.getTargetTableName();
    String transformationName = model.getTransformationName();
    String sourceTableName = model.getSourceTableName();
    String mapName = model.getMapName();
    MappingSpecificationVo searchMapVo = new MappingSpecificationVo();
    searchMapVo.setTargetTable(targetTableName);
    searchMapVo.setBusinessRule(transformationName);
    searchMapVo.setSourceTable(sourceTableName);
    searchMapVo.setMapName(mapName);
    searchMapVo.setProjId(projectId);
    searchMapVo.setSubjectId(subjectId);

    String mapSearchTreNodeId = request.getParameter("mapSearchTreeNodeId");
    searchMapVo.setMapSearchTreeNodeId(mapSearchTreNodeId);
    List list = MappingHelper.searchMappingSpecs(searchMapVo);
    // A null result is replaced by an empty list, so the grid always receives a list and the empty
    // branch below handles it.
    if (list == null) {
      list = new ArrayList();
    }
    if (list.isEmpty() == true) {
      try {
        // On no match, the "not found" message and mapName go back with the empty list.
        request.setAttribute("message", LanguageUtil
            .getLangProperty(session, "com.ads.mm.stb.alert.resnotfound"));
        request.setAttribute("List", list);
        request.setAttribute("mapSearchList", list);
        request.setAttribute("mapName", mapName);
        return "../loadMapSearchGrid";
      } catch (Exception e) {
        return "../loadAllMapsGrid";
      }
    } else {
      try {
        request.setAttribute("List", list);
        request.setAttribute("mapSearchList", list);
        return "../loadMapSearchGrid";
      } catch (Exception e) {
        return "../loadAllMapsGrid";
      }
    }
  }

  public String loadMapSearchGrid(){
    return "../loadMapSearchGrid";
  }

  @GetMapping("/importLangProps.erwin")
  public String importLangProps() {
    String languageId = request.getParameter("languageId");
    request.setAttribute("languageId",languageId);
    return "importPropertiesFile";
  }

/**
 * Writes the workbook to a temporary .xlsx file, streams that file to the response as an
 * attachment, then deletes it. I/O failures are only logged, so the caller is never told the
 * download failed.
 */
private static void sendExcelToUser(Workbook excelWorkBook,HttpServletResponse response,String fileName)
{

	try {
		// the workbook is written to a temporary file, streamed to the client and then deleted
		String tmpFilePath = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH
		      +System.currentTimeMillis()+".xlsx");
		try(OutputStream out = Files.newOutputStream(Paths.get(tmpFilePath))){
		   excelWorkBook.write(out);
	        out.flush();
	        // The workbook is closed once it has been written and flushed, so it cannot be used
	        // after this call.
	        excelWorkBook.close();

		try(InputStream in = Files.newInputStream(Paths.get(tmpFilePath))) {
			byte[] content = new byte[1024];
			int length;
			try(DataInputStream dstream = new DataInputStream(in)){
				// The file-name header is set before the first byte is written, while the response
				// headers can still change.
				TextUtil.setFileNameToResponse(response,fileName,"xlsx");
			    while ((length= dstream.read(content))!=-1) {
		          response.getOutputStream().write(content,0,length);

		        }
		      }
		    }
		}
		  // Deletion is only reached when streaming succeeded. If an exception occurs first, the
		  // temporary file is left on disk.
		  File tmpFile = new File(tmpFilePath);
		  if(!tmpFile.delete()) {
	    	  logger4.debug("Failed to delete file");
	      }
		        return;
	}catch (FileNotFoundException e) {
			logger4.error("Exception at sendExcelToUser Method ", e );
		} catch (IOException e) {
			logger4.error("Exception at sendExcelToUser Method ", e );
		}

}

/**
 * SneakyThrows lets the checked DaoException leave this method without a throws clause, so callers
 * see it as an unchecked exception.
 */
@SneakyThrows
public Document parseXmlFile(StringBuffer xmlAttribute,String xmlPath,String exportType)
  {
    Document doc=null;
     try
     {
         Templates cachedXSLT = null;

        /**
         * Source tree transformation support
         */
        TransformerFactory tFactory = TransformerFactory.newInstance();
        // Secure processing is set on the factory before newTemplates, so the compiled stylesheet
        // and every transformer made from it carry the limit.
        tFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        Transformer trans = null;

              if ("ServerJob".equals(exportType)) {
                 cachedXSLT = tFactory.newTemplates(new StreamSource(Files
                         .newInputStream(Paths.get(xmlPath + ApplicationUtil.AMM_FILE_SEPERATOR + "/dsexportserver.xsl"))));
              }else if ("ParallelJob".equals(exportType)) {
                 cachedXSLT = tFactory.newTemplates(new StreamSource(Files
                         .newInputStream(Paths.get(xmlPath + ApplicationUtil.AMM_FILE_SEPERATOR + "/dsexportparallel.xsl"))));
              }
              else
                  throw new RuntimeException("Not reachable Templates implementation in parseXmlFile");

            trans = cachedXSLT.newTransformer();
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            // xmlAttribute is appended directly to xmlPath, so it must hold the file name without
            // the ".xml" extension. For example, "exp1" under "/data/" reads "/data/exp1.xml".
            StreamSource ssrc = new StreamSource(Files.newInputStream(Paths.get(xmlPath + xmlAttribute + ".xml")));
             DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

             DocumentBuilder docBuilder = factory.newDocumentBuilder();
             doc = docBuilder.newDocument();
             trans.transform(ssrc, new DOMResult(doc));
         }
         catch (ParserConfigurationException pce)
         {
        	 throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
         }
         catch (IOException io)
		{
        	 throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
		}
         catch (TransformerConfigurationException tce) {
        	 throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
         }catch (TransformerException te) {
			return null;
		}


         return doc;
  }

/**
 * SneakyThrows lets the DaoException thrown below leave this method without a throws clause.
 */
@SneakyThrows
public Document parseXmlFileImport(String xmlRootPath,String serverPath,String selSrcType) {
	Document doc = null;
	try
	{
		Templates cachedXSLT = null;
		/**
		 * Source tree transformation support
		 */
		TransformerFactory tFactory = TransformerFactory.newInstance();
		tFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		Transformer trans;
		if("DataStage".equals(selSrcType)) {
			cachedXSLT = tFactory.newTemplates(new StreamSource(Files
					.newInputStream(Paths.get(serverPath + ApplicationUtil.AMM_FILE_SEPERATOR + "dsimportDataStage.xsl"))));
		} else if("Informatica".equals(selSrcType)) {
			cachedXSLT = tFactory.newTemplates(new StreamSource(Files
					.newInputStream(Paths.get(serverPath + ApplicationUtil.AMM_FILE_SEPERATOR + "dsimportInformatica.xsl"))));
		} else {
			throw new DaoException("Not reachable Templates Object in parseXmlFileImport");
		}

		trans = cachedXSLT.newTransformer();
		trans.setOutputProperty(OutputKeys.INDENT, "yes");
		StreamSource src = new StreamSource(Files.newInputStream(SaferFile.getInstance(xmlRootPath).toPath()));
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = factory.newDocumentBuilder();
		doc = docBuilder.newDocument();
		trans.transform(src, new DOMResult(doc));
		return doc;
	}
	catch(ParserConfigurationException pce)
	{
		throw new DaoException("Error occured. Unable to Import Mapping Specifications");
	}
	catch (IOException io)
	{
		throw new DaoException("Error occured. Unable to locate the file path");
	}
	catch(TransformerConfigurationException tce)
	{
		throw new DaoException("Error occured. Unable to Import Mapping Specifications");
	}
	catch (TransformerException te) {
		// A transform failure that names powrmart.dtd gets its own message. Every other transform
		// failure is reported as a file that does not match the template.
		if (te.getMessage().indexOf("powrmart.dtd") >= 0)
			throw new DaoException("Error occured. Unable to locate powrmart.dtd");

		else
			throw new DaoException("Your mapping specifications file format does not match to the specification template");

	}

}

/**
 * Streams the file at fileName to the client under the name and extension taken from
 * inputFileName, then deletes the source file.
 */
private void sendPropertiesFileToUser(String fileName, String inputFileName)
  {

    int dataRead;
    File inFile = SaferFile.getInstance(FilenameUtils.normalize(fileName));

    try (DataInputStream input = new DataInputStream(Files.newInputStream(inFile.toPath()))) {
	      byte[] buffer = new byte[1024];
	      response.setContentType("text/html;charset=UTF-8");
	      TextUtil.setFileNameToResponse(response,FilenameUtils.getBaseName(inputFileName),FilenameUtils.getExtension(inputFileName));
	      OutputStream out = response.getOutputStream();
	      while ((dataRead = input.read(buffer)) != -1) {
	        out.write(buffer, 0, dataRead);
	      }
	      out.flush();
	    // The source file is deleted only after every byte has been copied. A failure during
	    // copying leaves it in place, and a failed delete is logged only at debug level.
	    if(!inFile.delete()) {
	    	logger4.debug("Failed to delete file");
	    }
	  }
	  catch(FileNotFoundException fileNotFound)
	  {
	     logger4.error("Exception at sendPropertiesFileToUser Method ", fileNotFound );
	     return;
	  }
	  catch(IOException ec)
	  {
	     logger4.error("Exception at sendPropertiesFileToUser Method ", ec );
	  }

  }

  /**
   * Saves the note that belongs to the column named by userDefColumn. USER_DEFINED1 to
   * USER_DEFINED5 select notes 1 to 5 and tab ids "8" to "12" on success. Any other value saves
   * nothing and returns null.
   */
  public  String saveUserDefined()
  {
      String resultpage=null;
      String mapId=mappingManagerForm.getMapId();
      String projectId=mappingManagerForm.getProjectId();
      String userdefcolval=mappingManagerForm.getUserDefColumn();

      String userdef1 =mappingManagerForm.getUserDefinedNotes1();
      String userdef2 =mappingManagerForm.getUserDefinedNotes2();
      String userdef3 =mappingManagerForm.getUserDefinedNotes3();
      String userdef4 =mappingManagerForm.getUserDefinedNotes4();
      String userdef5 =mappingManagerForm.getUserDefinedNotes5();
      boolean flag=false;
      if("USER_DEFINED1".equals(userdefcolval))
         {
             flag=(MappingHelper.saveUserDefinedNotes(mapId,userdefcolval,userdef1));
           if(flag==true)
            {
        	   request.setAttribute("mapId",mapId);
              request.setAttribute("projectId",projectId);
              // Tab id "8" corresponds to USER_DEFINED1, and each following column adds one.
              request.setAttribute("id","8");
              resultpage ="viewtab";
            }
           else
            {
                 request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
                 resultpage ="Errorpage";
            }
         }
      else if("USER_DEFINED2".equals(userdefcolval))
      {
          flag=(MappingHelper.saveUserDefinedNotes(mapId,userdefcolval,userdef2));
        if(flag==true)
         {
        	 request.setAttribute("mapId",mapId);
           request.setAttribute("projectId",projectId);
           request.setAttribute("id","9");
           resultpage ="viewtab";
         }
        else
         {
              request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
              resultpage ="Errorpage";
         }
      }
     else  if("USER_DEFINED3".equals(userdefcolval))
      {
          flag=(MappingHelper.saveUserDefinedNotes(mapId,userdefcolval,userdef3));

         if(flag==true)
         {
        	 request.setAttribute("mapId",mapId);
           request.setAttribute("projectId",projectId);
           request.setAttribute("id","10");
           resultpage ="viewtab";
         }
        else
         {
              request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
              resultpage ="Errorpage";
         }
      }
     else  if("USER_DEFINED4".equals(userdefcolval))
      {
        flag=(MappingHelper.saveUserDefinedNotes(mapId,userdefcolval,userdef4));
        if(flag==true)
        {
        	request.setAttribute("mapId",mapId);
          request.setAttribute("projectId",projectId);
          request.setAttribute("id","11");
          resultpage ="viewtab";
        }
       else
        {
             request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
             resultpage ="Errorpage";
        }
      }
     else  if("USER_DEFINED5".equals(userdefcolval))
      {
         flag=(MappingHelper.saveUserDefinedNotes(mapId,userdefcolval,userdef5));
        if(flag==true)
        {
        	request.setAttribute("mapId",mapId);
          request.setAttribute("projectId",projectId);
          request.setAttribute("id","12");
          resultpage ="viewtab";
        }
       else
        {
             request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
             resultpage ="Errorpage";
        }
      }
    return resultpage;
  }

	/**
	 * All actions for mapping manager module
	 */

	
	/**
	 * This method will load the mapping grid
	 * 
	 */
	@RequestMapping(value = "/mapping/loadMappingGrid.erwin", method = { RequestMethod.POST, RequestMethod.GET })
	public String loadMappingGrid() {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String isEditMode = request.getParameter("isEditMode");
		String fields = request.getParameter("fields");
		String responseFormat = request.getParameter("responseFormat");
		String tableFilter = null;
		List<List<String>> mapList;
		Map<String,String> entityUidTableInfo = new HashMap<String,String>();
		
		MappingHelper mappingHelper = new MappingHelper();
		int total_count = MappingService.getSpecificationsCount(projectId, mapId);
		Integer pos = (request.getParameter("posStart") != null) ?
				Integer.valueOf(request.getParameter("posStart")) : 0;
		Integer count = (request.getParameter("count") != null) ?
				Integer.valueOf(request.getParameter("count")) : 100;
		if("true".equals(isEditMode)){
			pos = 0;
			count = total_count > 0 ? total_count : 100;
		}
		mapList = MappingService.getMapForPage(projectId, mapId, fields, tableFilter, pos, count);
		DatabaseUtilDAO dbUtilDAO=new DatabaseUtilDAO();
		Map<String, Object> rowpreferenceMap= dbUtilDAO.getMapRowColumnPreference(mapId, "MAPPING_GRID_FORMAT");
		
		List<String> postHeaderList = Arrays.asList(fields.split("`"));
		HashMap<String,String> rowFormatMap = (HashMap<String,String>)rowpreferenceMap.get("rowsSpec");
		HashMap<String,HashMap<String,String>> colFormatMap = (HashMap<String,HashMap<String,String>> )rowpreferenceMap.get("colSpec");
		int mapSeqId = (postHeaderList.indexOf("MapSeqId") != -1) ? postHeaderList.indexOf("MapSeqId")-2 : -1;
		int srcTabName = (postHeaderList.indexOf("SrcTabName") != -1) ? postHeaderList.indexOf("SrcTabName") - 2 : -1;
		int tgtTabName = (postHeaderList.indexOf("TgtTabName") != -1) ? postHeaderList.indexOf("TgtTabName") - 2 : -1;
		int srcEntityUid = (postHeaderList.indexOf("SrcEntityUid") != -1) ? postHeaderList.indexOf("SrcEntityUid") - 2 : -1;
		int tgtEntityUid = (postHeaderList.indexOf("TgtEntityUid") != -1) ? postHeaderList.indexOf("TgtEntityUid") - 2 : -1;
		int srcTableType = (postHeaderList.indexOf("SrcTableType") != -1) ? postHeaderList.indexOf("SrcTableType") - 2 : -1;
		int tgtTableType = (postHeaderList.indexOf("TgtTableType") != -1) ? postHeaderList.indexOf("TgtTableType") - 2 : -1;
		if("JSON".equalsIgnoreCase(responseFormat)){
			
			JSONObject gridJSON = new JSONObject();
			JSONArray rowsArray = new JSONArray();
			int rowId = pos;
			
			gridJSON.put("total_count", total_count);
			gridJSON.put("pos", pos);
			gridJSON.put("rows", rowsArray);
			
			JSONObject rowJSON = null;
			JSONObject cellJSON = null;
			JSONArray colsArray = null;
			JSONObject userdataJSON =null;
			
			for(List<String> row :mapList){
				rowJSON = new JSONObject();
				rowJSON.put("id", "" + (rowId));
				rowJSON.put("style", rowFormatMap.get(row.get(mapSeqId)));
				colsArray = new JSONArray();
				rowJSON.put("data", colsArray);
				cellJSON = new JSONObject();
				cellJSON.put("value","Specification is being reordered");
				colsArray.put(cellJSON);
				cellJSON = new JSONObject();
				cellJSON.put("value", (rowId+1) + "");
				cellJSON.put("class","grdbrdr");

				colsArray.put(cellJSON);  
				
				HashMap<String,String> colFormats = colFormatMap.get(row.get(mapSeqId));
				if(colFormats == null)
					colFormats = new HashMap<String,String>();
				rowId++;
				// colIdx has to start with 2  because first two columns are 
				// just placeholders for tree structure on specifications
				// and sequence number
				int colIdx = 2;
				
				for(Object colValue : (List)row){
					String colVal = (String)colValue;
					cellJSON = new JSONObject();
					if(StringUtils.isNotEmpty(colVal) && "CSMMapping".equals(postHeaderList.get(colIdx))){
						cellJSON.put("value", "<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickCSMMappingCell('"+jsArgument(colVal)+"');\">"+ StringEscapeUtils.escapeHtml4(colVal) +"</a>");
						cellJSON.put("style", colFormats.get(postHeaderList.get(colIdx)));
						cellJSON.put("class","grdbrdr");
					}else if(StringUtils.isNotEmpty(colVal) && "SpecificationArtifacts".equals(postHeaderList.get(colIdx))){
						String[] artifactsList=colVal.split(",");
						StringBuilder value = new StringBuilder();
						for (String artifact:artifactsList) {
							if(artifact.contains(":")){
								String[] artifactDetails=artifact.split(":");
								value.append(StringEscapeUtils.escapeHtml4(artifactDetails[0])).append(":<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickRQMArtifactCell('")
								.append(jsArgument(artifact)).append("');\">").append(StringEscapeUtils.escapeHtml4(artifactDetails[1])).append(" </a>").append("<br>");
							}else{
								value.append("<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickRQMArtifactCell('")
								.append(jsArgument(artifact)).append("');\">").append(StringEscapeUtils.escapeHtml4(artifact)).append(" </a>");
							}
						}
						userdataJSON = (rowJSON.has("userdata")) ? rowJSON.getJSONObject("userdata") : new JSONObject();
						userdataJSON.put("SpecificationArtifacts", colVal);
						rowJSON.put("userdata", userdataJSON);
						cellJSON.put("value", value.toString());
						cellJSON.put("style", colFormats.get(postHeaderList.get(colIdx)));
						cellJSON.put("class","grdbrdr");
					}else if(StringUtils.isNotEmpty(colVal) && "ReferenceTable".equals(postHeaderList.get(colIdx))){
						String[] tableDetails=colVal.split("\n");
						StringBuilder value = new StringBuilder();
						userdataJSON = (rowJSON.has("userdata")) ? rowJSON.getJSONObject("userdata") : new JSONObject();
						for (String tabName:tableDetails) {
							value.append("TABLE: <a href=\"#\" style=\"color: #0645AD;\" onclick=\"configureAddRefDataGrid('")
							.append(jsArgument(tabName)).append("');\">").append(StringEscapeUtils.escapeHtml4(tabName)).append("</a>").append("<br>");
						}
						String ret = value.toString();
						userdataJSON.put("ReferenceTable", colVal);
						userdataJSON.put("ReferenceTableMouseOver", colVal);
						rowJSON.put("userdata", userdataJSON);
						cellJSON.put("value", ret);
						cellJSON.put("style", colFormats.get(postHeaderList.get(colIdx)));
						cellJSON.put("class","grdbrdr");
					}
					else{
						cellJSON.put("value",colVal !=null && !"".equalsIgnoreCase(colVal)? colVal : "");
						cellJSON.put("style", colFormats.get(postHeaderList.get(colIdx)));
						cellJSON.put("class","grdbrdr");
					}
				    colsArray.put(cellJSON);  
				    colIdx++;
				}//end for each
				
				try{
					userdataJSON = (rowJSON.has("userdata")) ? rowJSON.getJSONObject("userdata") : new JSONObject();
					String srcEntityUids = 	row.get(srcEntityUid);
					String tgtEntityUids = 	row.get(tgtEntityUid);
					userdataJSON.put("originalSrcEntityUid", row.get(srcEntityUid));
					userdataJSON.put("originalTgtEntityUid", row.get(tgtEntityUid));
					rowJSON.put("userdata", userdataJSON);
					
					if(!ApplicationUtil.isNullOrEmpty(srcEntityUids)){	
						String[] uids = srcEntityUids.split("\\n");
						String[] uidNames = (row.get(srcTabName)).split("\\n");
						srcEntityUids = row.get(srcTableType);
						if(ApplicationUtil.isNullOrEmpty(srcEntityUids))srcEntityUids = "";
						String[] tabType = srcEntityUids.split("\\n");
						int idx = 0;
						for(String val: uids){
							if(idx < tabType.length && "COMPONENT".equalsIgnoreCase(tabType[idx]))
								entityUidTableInfo.put(val, idx < uidNames.length ? uidNames[idx] : "" );
							idx++;
						}
					}
					if(!ApplicationUtil.isNullOrEmpty(tgtEntityUids)){
						String[] uids = tgtEntityUids.split("\\n");
						String[] uidNames = (row.get(tgtTabName)).split("\\n");
						tgtEntityUids = row.get(tgtTableType);
						if(ApplicationUtil.isNullOrEmpty(tgtEntityUids))tgtEntityUids = "";
						String[] tabType = tgtEntityUids.split("\\n");
						int idx = 0;
						for(String val: uids){
							if(idx < tabType.length && "COMPONENT".equalsIgnoreCase(tabType[idx]))
								entityUidTableInfo.put(val, idx < uidNames.length ? uidNames[idx] : "" );
							idx++;
						}
					}
				}catch (JSONException jsonEx) {
					logger4.info("Exception occurred while building mapping Grid userdata"+jsonEx.getMessage());
					entityUidTableInfo = new HashMap<String,String>();
				}
				rowsArray.put(rowJSON);  
			}
			gridJSON.put("entityUidTableInfo", entityUidTableInfo);
			gridJSON.put("uniqueTableKeysList", "");
			if("true".equals(isEditMode)){
				rowJSON = new JSONObject();
				rowJSON.put("id", "-1");
				rowJSON.put("style", "background-color: #FFFFDD;");
				rowJSON.put("data", new JSONArray());
				rowsArray.put(rowJSON);
			}

			request.setAttribute("responseText", gridJSON.toString());
			return "../responsePage";
		}else{
			request.setAttribute("mapSeqId", mapSeqId);
			request.setAttribute("postHeaderList", postHeaderList);
			request.setAttribute("rowStylesMap", rowFormatMap);
			request.setAttribute("colStylesMap", colFormatMap);
			request.setAttribute("mapList", mapList);
			request.setAttribute("isEditMode", isEditMode);
			request.setAttribute("total_count", total_count);
			request.setAttribute("pos", pos);
			return "../loadMappingManagerGrid";
		}
	}

	private static String jsArgument(String value) {
		return StringEscapeUtils.escapeHtml4(StringEscapeUtils.escapeEcmaScript(value));
	}

	@GetMapping(value="/mapping/loadMappingGridTargets.erwin")
	public String loadMappingGridTargets() {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");

		String fields = request.getParameter("fields");
		List<String> postHeaderList = Arrays.asList(fields.split("`"));
		String targetTableName = InputSanitizer.sanitize(request.getParameter("targetTableName"));
		MappingHelper mappingHelper = new MappingHelper();
		List<List<String>> mapList;
		mapList = MappingService.getMapForPage(projectId, mapId, fields, targetTableName,0,0);

		int mapSeqId = (postHeaderList.indexOf("MapSeqId") != -1) ? postHeaderList.indexOf("MapSeqId")-2 : -1;
		request.setAttribute("mapList", mapList);
		request.setAttribute("mapSeqId", mapSeqId);
		request.setAttribute("postHeaderList", postHeaderList);
		return "../loadMappingManagerGrid";
	}
	


	public String getEligibilityForDS8(){
		String mapId = request.getParameter("mapId");
		String multiSource;
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		String sqlString = dao.getExtractSql(Integer.parseInt(mapId));
		if(sqlString != null){
			sqlString = ApplicationUtil.getPlainTextFromHTML(sqlString);
		}
		multiSource = dao.isMultiSource(Integer.parseInt(mapId));
		request.setAttribute("responseText", multiSource+"`"+ sqlString );
		return "responsePage";
	}
	@GetMapping(value = "/mmdoGlobalSearch.erwin")
	public String doGlobalSearch(@RequestParam(name = "searchString")  String searchString, @RequestParam(name = "filterOptions") String filterOptions) {
		request.setAttribute("searchString",ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(searchString)));
		request.setAttribute("filterOptions", InputSanitizer.sanitizeOptions(filterOptions));
		return "/GlobalSearch";
	}
	@GetMapping(value = "/getMetadataSearchResults.erwin")
	public String getMetadataSearchResults( @RequestParam(name = "searchoption") String searchoption) {
		String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("searchString")));
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		TransformationSearchHelper searchHelper=new TransformationSearchHelper();
		List<List<String>> metadataSearchList = searchHelper.searchMetadata(searchString,userDetails,searchoption);
		request.setAttribute("searchTabType", "METADATAINFORMATION");
		request.setAttribute("resultList", metadataSearchList);
		request.getSession().setAttribute("metadataSearchList", metadataSearchList);
	
		return "/searchResult";
	}
	@GetMapping(value = "/getMappingInformationSearchResults.erwin")
	public String getMappingInformationSearchResults() {
		String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("searchString")));
		TransformationSearchHelper searchHelper=new TransformationSearchHelper();
		String userId =  ((UserDetails) session.getAttribute("userDetails")).getUserId();
		List<List<String>> mappingInforSearchList;
		String searchOption= request.getParameter("searchoption");
		if(!AppSecurity.isPermitted("com.ads.master",(UserDetails) session.getAttribute("userDetails"))){
			mappingInforSearchList = searchHelper.searchMappingInfo(searchString,userId,searchOption);
		}else{
			mappingInforSearchList = searchHelper.searchMappingInfo(searchString,(String)null,searchOption);
		}
		request.setAttribute("searchTabType", "MAPPINGINFORMATION");
		request.setAttribute("resultList", mappingInforSearchList);
		request.getSession().setAttribute("mappingInforSearchList", mappingInforSearchList);
	
		return "/searchResult";
	}
	@GetMapping(value = "/getSpecificationSearchResults.erwin")
	public String getSpecificationSearchResults() {
		String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("searchString")));
		String gUserId =  ((UserDetails) session.getAttribute("userDetails")).getUserId();
		List<List<String>> specOverviewSearchList;
		 String searchoption= request.getParameter("searchoption");
		 TransformationSearchHelper searchHelper=new TransformationSearchHelper();
		if(!AppSecurity.isPermitted("com.ads.master",(UserDetails) session.getAttribute("userDetails")))
			specOverviewSearchList = searchHelper.searchSpecifications(searchString, gUserId,searchoption);
		else 
			specOverviewSearchList = searchHelper.searchSpecifications(searchString, null,searchoption);
		request.setAttribute("searchTabType", "MAPPINGSPECIFICATIONINFORMATION");
		request.setAttribute("resultList", specOverviewSearchList);
		request.getSession().setAttribute("specificationSearchList", specOverviewSearchList);
		return "/searchResult";
	}
	@GetMapping(value = "/getSpecificationOverviewSearchResults.erwin")
	public String getSpecificationOverviewSearchResults() {
		String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("searchString")));
		String gUserId =  ((UserDetails) session.getAttribute("userDetails")).getUserId();
		List<List<String>> specOverviewSearchList;
		String searchoption= request.getParameter("searchoption");
		TransformationSearchHelper searchHelper=new TransformationSearchHelper();
		if(!AppSecurity.isPermitted("com.ads.master",(UserDetails) session.getAttribute("userDetails")))
			specOverviewSearchList = searchHelper.searchSpecOverview(searchString, gUserId,searchoption);
		else 
			specOverviewSearchList = searchHelper.searchSpecOverview(searchString, null,searchoption);
		request.setAttribute("searchTabType", "MAPPINGDETAILSOVERVIEW");
		request.setAttribute("resultList", specOverviewSearchList);
		request.getSession().setAttribute("specOverviewSearchList", specOverviewSearchList);
		return "/searchResult";
	}
	@GetMapping(value = "/getTransformationsSearchResults.erwin")
	public String getTransformationsSearchResults() {
		String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("searchString")));
		String searchoption = request.getParameter("searchoption");
		TransformationSearchHelper searchHelper=new TransformationSearchHelper();
		List<List<String>> transformationsList = searchHelper.searchTransformations(searchString,searchoption);
		request.setAttribute("resultList", transformationsList);
		request.setAttribute("searchTabType", "TRANSFORMATIONSEARCH");
		request.getSession().setAttribute("transformationSearchList", transformationsList);
		return "/searchResult";
	}
	
	@GetMapping(value = "/mapping/getTransformationsSearchResultsNew.erwin")
	public String getTransformationsSearchResultsNew() {
		try {
			String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("searchString")));
			String searchoption = request.getParameter("searchoption");
			
			TransformationSearchHelper searchHelper=new TransformationSearchHelper();
			
			Map<String, Object> transformationSearchData;
			Map<String, Object> DB_SCAN_OUTPUT=new HashMap<String, Object>();
			
			transformationSearchData = searchHelper.searchTransformationData(searchString,searchoption);
			
			ArrayList<ArrayList> queryList_of_SearchResults;
			queryList_of_SearchResults= searchHelper.toDbScanData((String)transformationSearchData.get("QUERY"));
			
			//Invalid query 
			if(queryList_of_SearchResults==null){
				throw new Exception("Invalid transformationSearchData");
			}
			List<List<String>> transformationsList = searchHelper.toResultList(queryList_of_SearchResults);
			
			DB_SCAN_OUTPUT.put("DB_SCAN_DATA", queryList_of_SearchResults);//Grid data
			DB_SCAN_OUTPUT.put("DB_SCAN_HEADER", transformationSearchData.get("DB_SCAN_HEADER"));//Grid header names
			DB_SCAN_OUTPUT.put("DB_SCAN_COL_TYPE", transformationSearchData.get("DB_SCAN_COL_TYPE"));//Column types
			DB_SCAN_OUTPUT.put("DB_SCAN_COL_WIDTH", transformationSearchData.get("DB_SCAN_COL_WIDTH"));//Column widths
			DB_SCAN_OUTPUT.put("DB_SCAN_COL_ALIGN", transformationSearchData.get("DB_SCAN_COL_ALIGN"));//Column alignments
			DB_SCAN_OUTPUT.put("DB_SCAN_COL_VALIGN", transformationSearchData.get("DB_SCAN_COL_VALIGN"));//Column vertical alignments

		   DB_SCAN_OUTPUT.put("DB_SCAN_HEADER_LENGTH", (Integer.parseInt(((String) transformationSearchData.get("DB_SCAN_HEADER_LENGTH"))))+10);

			request.setAttribute("resultList", transformationsList);
			request.setAttribute("searchTabType", "TRANSFORMATIONSEARCH");
			request.getSession().setAttribute("transformationSearchList", transformationsList);
			
			request.setAttribute("DB_SCAN_OUTPUT", DB_SCAN_OUTPUT);
			
			return "../loadTransformationGrid";
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	@PostMapping(value = "/mapping/getMMLayoutResize.erwin")
	public @ResponseBody String getMMLayoutResize() {
		
		String layoutPref;
		String mapGridResize;
		String mapTabsResize;
		String metadataResize;
		String metadataTreeResize;
		String metadataPropResize;
		String gUserId =  ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO dbUtilDAO= new DatabaseUtilDAO();
		mapGridResize= dbUtilDAO.getUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT");
		if(mapGridResize == null || "".equals(mapGridResize)) 
			mapGridResize = "814,356";
		mapTabsResize= dbUtilDAO.getUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT");
		if(mapTabsResize == null || "".equals(mapTabsResize)) 
			mapTabsResize = "814,285";
		metadataResize= dbUtilDAO.getUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT");
		if(metadataResize == null || "".equals(metadataResize)) 
			metadataResize = "298,646";
		metadataTreeResize= dbUtilDAO.getUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT");
		if(metadataTreeResize == null || "".equals(metadataTreeResize)) 
			metadataTreeResize = "298,324";
		metadataPropResize= dbUtilDAO.getUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT");
		if(metadataPropResize == null || "".equals(metadataPropResize)) 
			metadataPropResize = "298,317";
		
		layoutPref = mapGridResize + "~" + mapTabsResize + "~" + metadataResize + "~" + metadataTreeResize + "~" + metadataPropResize;
		
		return layoutPref;
	}

	/**
	 * Method used for setting the resizeable layout parts in mapping manager layout
	 */
	@PostMapping(value = "/mapping/setMMLayoutResize.erwin")
	public @ResponseBody String setMMLayoutResize() {
		
		String layoutSizes = request.getParameter("layoutSizes");
		String[] layoutSplit = layoutSizes.split("~");
		String gUserId =  ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO dbUtilDAO= new DatabaseUtilDAO();
		dbUtilDAO.insertORUpdateUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT", layoutSplit[0]);
		dbUtilDAO.insertORUpdateUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT", layoutSplit[1]);
		dbUtilDAO.insertORUpdateUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT", layoutSplit[2]);
		dbUtilDAO.insertORUpdateUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT", layoutSplit[3]);
		dbUtilDAO.insertORUpdateUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT", layoutSplit[4]);
		return null;
	}
	
	public String settings() {
	    String activeTab = request.getParameter("activeTab");
		String gUserId =  ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO dbUtilDAO= new DatabaseUtilDAO();
		ApplicationSettingsVO appSettingsVo= dbUtilDAO.getApplicationSettings(gUserId);
		request.setAttribute("appSettingsVo", appSettingsVo);
		request.setAttribute("activeTab", activeTab);
		return "setting";
	}

	@GetMapping({"mapping/loadProjectListGrid.erwin"})
	public String loadProjectListGrid() {
		String gUserId =  ((UserDetails) session.getAttribute("userDetails")).getUserId();
		MappingHelper mappingHelper = new MappingHelper();
		Map<String, List> projectListMap = MappingService.getProjectsList(gUserId, false);
		request.setAttribute("projectListMap", projectListMap);
		return "../loadProjectDetailsGrid";
	}

    /**
     * Loads the overview page for one mapping; an archived node gets its own view.
     */
    @GetMapping("/mapping/loadMapSpecOverviewForm.erwin")
    public String loadMapSpecOverviewForm() {
	UserDetails user = ((UserDetails) session
		.getAttribute("userDetails"));
	String userId = user.getUserId();
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");
	String isArchiveNode = request.getParameter("isArchiveNode");

	DatabaseUtilDAO databaseUtil = new DatabaseUtilDAO();
	MappingHelper methods = new MappingHelper();
	ApplicationSettingsVO appSettingsVo = databaseUtil
		.getApplicationSettings(userId);
	methods.userDetails = user;
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);
	request.setAttribute("MappingManagerForm", MappingManagerForm);
	request.setAttribute("appSettingsVo", appSettingsVo);
	request.setAttribute("projectId", projectId);
	request.setAttribute("mapId", mapId);

	// parseBoolean treats null and any text other than "true" (in any case) as false, so the
	// normal view is the default.
	if (Boolean.parseBoolean(isArchiveNode))
	    return "../loadMapSpecOverviewFormArchive";
	else
	    return "../loadMapSpecOverviewForm";
    }

    /**
     * Returns the overview details as JSON text, or an empty body when the helper returns no
     * object.
     */
    @PostMapping("/mapping/loadMapSpecOverviewJson.erwin")
    @ResponseBody
    public String loadMapSpecOverviewJson() {
	JSONObject mapDetailObj = null;
	UserDetails user = ((UserDetails) session
		.getAttribute("userDetails"));
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");
	String subjectId = request.getParameter("subjectId");
	String isArchiveNode = request.getParameter("isArchiveNode");

	MappingHelper methods = new MappingHelper();
	methods.userDetails = user;
	MappingManagerForm selectedMap = methods.getMappingManagerForm(mapId,
		projectId);

	mapDetailObj = methods.getMapDetailsJson(selectedMap,
		subjectId);
	if (mapDetailObj != null) {
	    return mapDetailObj.toString();
	} else {
	    return "";
	}

    }

    /**
     * Saves the overview tab. In order, it validates and renames the mapping's document folder,
     * updates the database row, records the workflow and audit entries, and then renames archived
     * copies.
     */
    @PostMapping("/mapping/saveMapSpecOverviewForm.erwin")
    public String saveMapSpecOverviewForm() {
	UserDetails user = ((UserDetails) session
		.getAttribute("userDetails"));
	String userId = user.getUserId();
	String mapSpecFormData = request.getParameter("mapSpecFormData");
	JSONObject mapSpecForm = new JSONObject(mapSpecFormData);
	// Each of these keys must be present in the submitted JSON, or JSONObject.get throws and
	// nothing is saved.
	String mapSpecName = mapSpecForm.get("mapSpecName").toString();
	String mapSpecVersion = mapSpecForm.get("mapSpecVersion").toString();
	String sourceMDSyn = mapSpecForm.get("sourceMDSyn").toString();
	String targetMDSyn = mapSpecForm.get("targetMDSyn").toString();
	// Only the value "1" turns on auto-update, so any other value, including "true", maps to "N".
	String autoUpdateSource = "1".equalsIgnoreCase(sourceMDSyn) ? "Y" : "N";
	String autoUpdateTarget = "1".equalsIgnoreCase(targetMDSyn) ? "Y" : "N";
	// Only the version label is trimmed; the other fields are stored as sent.
	String versionLabel = mapSpecForm.get("versionLabel").toString().trim();
	String jobXRef = mapSpecForm.get("jobXRef").toString();
	String mapDesc = mapSpecForm.get("mapDesc").toString();
	String stateName = mapSpecForm.get("stateName").toString();
	String subStateName = mapSpecForm.get("subStateName").toString();
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");
	String subjectId = request.getParameter("subjectId");

	MappingVo mappingVo = new MappingVo();
	mappingVo.setMapId(mapId);
	mappingVo.setMappingName(mapSpecName);
	mappingVo.setMappingVersion(mapSpecVersion);
	mappingVo.setMappingDesc(mapDesc);
	mappingVo.setStatusId(stateName);
	mappingVo.setSubStatusId(subStateName);
	mappingVo.setVersionLabel(versionLabel);
	mappingVo.setLastUpdatedBy(userId);
	mappingVo.setXmlJobRef(jobXRef);
	mappingVo.setChangedDesc("");
	mappingVo.setAutoUpdateSource(autoUpdateSource);
	mappingVo.setAutoUpdateTarget(autoUpdateTarget);

	MappingHelper methods = new MappingHelper(user);

	// The stored name is read before editMapOverview runs, because it is needed to find the
	// existing folder and to rename archived entries. Reading it after the save would return the
	// new name.
	String oldMapSpecName = methods.getMappingString(mapId, projectId);
	String projectName = ApplicationUtil.getProjectName(projectId);

	String oldPath = FilenameUtils
		.normalize(ApplicationUtil.getDocumentsBasePath()
			+ ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
			+ ApplicationUtil.AMM_FILE_SEPERATOR + projectName
			+ ApplicationUtil.AMM_FILE_SEPERATOR + oldMapSpecName);

	String newPath = FilenameUtils
		.normalize(ApplicationUtil.getDocumentsBasePath()
			+ ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
			+ ApplicationUtil.AMM_FILE_SEPERATOR + projectName
			+ ApplicationUtil.AMM_FILE_SEPERATOR + mapSpecName);

	// The trailing separator makes the prefix test in the try block match whole folder names only,
	// so a project "Sales" does not accept a path under "Sales2".
	String projectPath = FilenameUtils
		.normalize(ApplicationUtil.getDocumentsBasePath()
			+ ApplicationUtil.AMM_FILE_SEPERATOR + "Projects"
			+ ApplicationUtil.AMM_FILE_SEPERATOR + projectName
			+ ApplicationUtil.AMM_FILE_SEPERATOR);

	// "-1" stands for "no subject" when the request carries no subjectId.
	subjectId = (subjectId == null) ? "-1" : subjectId;

	// Rejects a new mapping name that would leave the project folder after normalization, e.g.
	// "../other" turns newPath into a sibling of projectPath and fails startsWith. A name that
	// normalizes to the project folder itself fails the length check. A null from normalize (too
	// many ".." segments) is also rejected.
	try {
	    if (newPath == null || projectPath == null
		    || !newPath.startsWith(projectPath)
		    || newPath.length() <= projectPath.length()) {
		throw new IllegalArgumentException(
			"Mapping folder is outside the project folder.");
	    }
	    SaferFile oldFolder = SaferFile.getInstance(oldPath);
	    SaferFile newFolder = SaferFile.getInstance(newPath);
	    // The folder is renamed before the database row is edited, so if the rename throws, the
	    // mapping keeps its old name and nothing is saved. If the rename succeeds but
	    // editMapOverview returns false, the folder already carries the new name.
	    ApplicationUtil.renameDirectory(oldFolder, newFolder);
	} catch (Exception ex) {
	    // The backtick separates a status flag from the message, and the client is expected to
	    // split on it.
	    request.setAttribute("responseText", "false`"
		    + "Renaming mapping folders failed, mapping details failed to save.");
	    return "../responsePage";
	}

	boolean success = methods.editMapOverview(mappingVo);
	if (success) {
	    // String.valueOf turns a JSON null into the text "null", so only an explicit
	    // "pendingObjects" source skips the workflow update. A missing "from" key makes get throw
	    // instead.
	    if (!"pendingObjects"
		    .equalsIgnoreCase(String.valueOf(mapSpecForm.get("from")))) {
		WorkflowNodeService workflowNodeService = new WorkflowNodeService();
		ArrayList<Integer> objectsList = new ArrayList<Integer>();
		// mapId must be a whole number here, and again for the audit entry, or
		// Integer.valueOf/parseInt throws after the edit has already been saved.
		objectsList.add(Integer.valueOf(mappingVo.getMapId()));
		workflowNodeService.performAction(objectsList,
			Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
			WorkflowNode.ActionPerformed.UPDATED, null, false);
	    }
	    // ----------------------SECURITY AUDIT HISTORY-------------------
	    AuditHistoryDao.insertAuditHistory(DatabaseUtil.database, mapSpecFormData,
		    Integer.parseInt(mapId),
		    Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), userId);
	}
	// Runs whether or not editMapOverview succeeded, and the success message below is also set in
	// both cases.
	MappingHelper.editArchiveMapNames(oldMapSpecName, mapSpecName,
		projectId, subjectId);
	request.setAttribute("responseText",
		"Mapping Details are Successfully Updated");
	return "../responsePage";
    }

    @GetMapping("/mapping/loadSrcExtQueryForm.erwin")
    public String loadSrcExtQueryForm() {
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");

	MappingHelper methods = new MappingHelper();
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);
	request.setAttribute("MappingManagerForm", MappingManagerForm);
	request.setAttribute("mapId", mapId);
	request.setAttribute("projectId", projectId);
	return "../loadSrcExtQueryForm";
    }

    @PostMapping("/mapping/loadSrcExtQueryJson.erwin")
    @ResponseBody
    public String loadSrcExtQueryJson() {
	UserDetails user = ((UserDetails) session
		.getAttribute("userDetails"));
	// Editors get the configured maximum field length, so client-side limits match the server
	// setting.
	int length = ApplicationUtil.getDynamicFieldLength();
	JSONObject sourceExtQueryObj = new JSONObject();
	JSONArray sourceExtQueryArr = new JSONArray();
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");

	MappingHelper methods = new MappingHelper();
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);

	// Both fields are sent read-only; changes go through saveSourceSql.
	sourceExtQueryArr
		.put(new JSONObject()
			.put("type", "rich-editor")
			.put("label",
				LanguageUtil
					.getLangProperty(user.getLanguage(),
						"com.ads.mm.stb.mapspecsqlqry"))
			.put("value", MappingManagerForm.getSourceSql())
			.put("name", "sourceSql").put("readonly", true)
			.put("maxLength", length));
	sourceExtQueryArr.put(new JSONObject()
		.put("type", "rich-editor")
		.put("label",
			LanguageUtil.getLangProperty(user.getLanguage(),
				"com.ads.mm.stb.mapspecsqlquerydesc"))
		.put("value", MappingManagerForm.getSqlDesc())
		.put("name", "sqlDescription").put("readonly", true)
		.put("maxLength", length));
	sourceExtQueryObj.put("sourceExtQuery", sourceExtQueryArr);
	return sourceExtQueryObj.toString();
    }

    @PostMapping("/mapping/getBusinessViewData.erwin")
    public String getBusinessViewData(
	    @RequestParam(name = "mapId") String mapId) {
	request.setAttribute("responseText", new MappingHelper((UserDetails) session.getAttribute("userDetails")).getGraphicalDesignerJson(mapId).toString());
	return "../responsePage";
    }

    @PostMapping("/mapping/exportBusinessViewImage.erwin")
    @ResponseBody
    public String exportBusinessViewImage() {
	String imgData = request.getParameter("imageData");
	byte[] content = InputSanitizer.decodeImage(imgData);

	response.setContentType("image/jpeg");
	// A missing name becomes empty, and whitespace is removed so the download file name has no
	// spaces.
	String businessObjName = request.getParameter("businessObjName") != null ? request
		.getParameter("businessObjName") : "";
	businessObjName = ApplicationUtil.removeWhitespce(businessObjName, "");
	TextUtil.setFileNameToResponse(response, businessObjName, "jpg");

	try (OutputStream out = response.getOutputStream()) {
	    out.write(content, 0, content.length);
	    out.flush();
	} catch (Exception e) {
	    logger.error(e.getMessage());
	}
	// Returns null because the body has already been written to the output stream.
	return null;
    }

    @PostMapping("/mapping/saveSourceSql.erwin")
    public String saveSourceSql(MappingManagerForm mappingManagerForm) {
	UserDetails user = ((UserDetails) session
		.getAttribute("userDetails"));
	String userId = user.getUserId();
	String mapId = request.getParameter("mapId");
	String sourceSql = mappingManagerForm.getSourceSql();
	String sqlDesc = mappingManagerForm.getSqlDesc();

	MappingVo mappingVo = new MappingVo();
	mappingVo.setMapId(mapId);
	mappingVo.setSourceExtractQuery(sourceSql);
	mappingVo.setSourceQueryDesc(sqlDesc);
	mappingVo.setLastUpdatedBy(userId);

	MappingHelper methods = new MappingHelper();

	methods.editSourceExtractQuery(mappingVo);

	request.setAttribute("responseText",
		"Mapping Details are Successfully Updated");
	return "../responsePage";
    }

    @GetMapping("/mapping/loadTgtUpdStgyForm.erwin")
    public String loadTgtUpdStgyForm() {
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");

	MappingHelper methods = new MappingHelper();
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);
	request.setAttribute("MappingManagerForm", MappingManagerForm);
	request.setAttribute("projectId", projectId);
	return "../loadTgtUpdStgyForm";
    }

    @PostMapping("/mapping/loadTgtUpdStgyJson.erwin")
    @ResponseBody
    public String loadTgtUpdStgyJson() {
	UserDetails user = (UserDetails) session
		.getAttribute("userDetails");
	int length = ApplicationUtil.getDynamicFieldLength();
	JSONObject updateStrategyObj = new JSONObject();
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");

	MappingHelper methods = new MappingHelper();
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);
	JSONObject updateStatagyOpt = new JSONObject()
		.put("type", "Radio").put("name", "tgtUpdate")
		.put("readonly", true);
	// Maps the stored strategy code to its localized label. An unknown code leaves the option with
	// no label or value, and a null code makes the switch throw.
	switch (MappingManagerForm.getUpdateStrategy()) {
	case "US":
	    updateStatagyOpt.put(
		    "label",
		    LanguageUtil.getLangProperty(user.getLanguage(),
			    "com.ads.mm.stb.mapspecunspecify")).put(
		    "value", "US");
	    break;
	case "BL":
	    updateStatagyOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspeceditbulkload"))
		    .put("value", "BL");
	    break;
	case "OTH":
	    updateStatagyOpt.put(
		    "label",
		    LanguageUtil.getLangProperty(user.getLanguage(),
			    "com.ads.mm.stb.mapspeceditothr")).put(
		    "value", "OTH");
	    break;
	case "IEU":
	    updateStatagyOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspeceditinsrtelseupdate"))
		    .put("value", "IEU");
	    break;
	case "UEI":
	    updateStatagyOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspeceditupdateelseinsrt"))
		    .put("value", "UEI");
	    break;
	case "INS":
	    updateStatagyOpt.put(
		    "label",
		    LanguageUtil.getLangProperty(user.getLanguage(),
			    "com.ads.mm.stb.mapspeceditinsrt")).put(
		    "value", "INS");
	    break;
	case "INU":
	    updateStatagyOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspeceditincrupdate"))
		    .put("value", "INU");
	    break;
	case "INC":
	    updateStatagyOpt.put(
		    "label",
		    LanguageUtil.getLangProperty(user.getLanguage(),
			    "com.ads.mm.stb.mapspeceditincr"))
		    .put("value", "INC");
	    break;
	case "DEL":
	    updateStatagyOpt.put(
		    "label",
		    LanguageUtil.getLangProperty(user.getLanguage(),
			    "com.ads.mm.stb.mapspeceditdel")).put(
		    "value", "DEL");
	    break;
	case "DTI":
	    updateStatagyOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspeceditdeltheninsrt"))
		    .put("value", "DTI");
	    break;
	default:
	    break;
	}
	updateStrategyObj
		.put("tgtupdStrategyDesc",
			new JSONObject()
				.put("type", "rich-editor")
				.put("label",
					LanguageUtil
						.getLangProperty(
								user.getLanguage(),
								"com.ads.mm.stb.mapspeceditupdatestrategydesc"))
				.put("value",
						MappingManagerForm
								.getUpdateStrategyDesc())
				.put("name", "sqlDescription")
				.put("readonly", true).put("maxLength", length));
	updateStrategyObj.put("tgtupdStrategy", updateStatagyOpt);
	return updateStrategyObj.toString();
    }

    @PostMapping("/mapping/saveTargetUpdateStrategy.erwin")
    public String saveTargetUpdateStrategy(
	    MappingManagerForm mappingManagerForm) {
	UserDetails user = ((UserDetails) session
		.getAttribute("userDetails"));
	String userId = user.getUserId();
	String mapId = request.getParameter("mapId");
	String updateStrategy = mappingManagerForm.getUpdateStrategy();
	String updateStrategyDesc = mappingManagerForm.getUpdateStrategyDesc();

	MappingVo mappingVo = new MappingVo();
	mappingVo.setMapId(mapId);
	mappingVo.setTargetUpdateStrategy(updateStrategy);
	mappingVo.setTargetUpdateStrategyNotes(updateStrategyDesc);
	mappingVo.setLastUpdatedBy(userId);

	MappingHelper methods = new MappingHelper();

	methods.editUpdateStrategy(mappingVo);

	request.setAttribute("responseText",
		"Mapping Details are Successfully Updated");
	return "../responsePage";
    }

    @GetMapping("/mapping/loadTestingNotesForm.erwin")
    public String loadTestingNotesForm() {
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");

	MappingHelper methods = new MappingHelper();
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);
	request.setAttribute("MappingManagerForm", MappingManagerForm);
	request.setAttribute("projectId", projectId);
	return "../loadTestingNotesForm";
    }

    @PostMapping("/mapping/loadTestingNotesJson.erwin")
    @ResponseBody
    public String loadTestingNotesJson() {
	UserDetails user = ((UserDetails) session
		.getAttribute("userDetails"));
	int length = ApplicationUtil.getDynamicFieldLength();
	JSONObject updateStrategyObj = new JSONObject();
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");

	MappingHelper methods = new MappingHelper();
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);
	JSONObject testingNotesOpt = new JSONObject().put("type", "Radio")
		.put("name", "testingNotes").put("readonly", true);
	testingNotesOpt.put("value", MappingManagerForm
		.getTestDisposition());
	// A value is set before the switch so that an unknown disposition code still reports its raw
	// value with no label. A null code makes the switch throw.
	switch (MappingManagerForm.getTestDisposition()) {
	case "P":
	    testingNotesOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspecpass")).put(
		    "value", "P");
	    break;
	case "F":
	    testingNotesOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspecfail")).put(
		    "value", "F");
	    break;
	case "A":
	    testingNotesOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspecneedana")).put(
		    "value", "A");
	    break;
	case "U":
	    testingNotesOpt
		    .put("label",
			    LanguageUtil.getLangProperty(user.getLanguage(),
				    "com.ads.mm.stb.mapspecunspecify")).put(
		    "value", "U");
	    break;

	default:
	    break;
	}
	// The key name is reused from the update-strategy handler; the client reads the
	// "testingNotesDesc" and "testingNotes" keys.
	updateStrategyObj.put("testingNotesDesc", new JSONObject()
		.put("type", "rich-editor")
		.put("label",
			LanguageUtil.getLangProperty(user.getLanguage(),
				"com.ads.mm.stb.mapspectestnote"))
		.put("value", MappingManagerForm.getTestingNotes())
		.put("name", "Testing Notes").put("readonly", true)
		.put("maxLength", length));
	updateStrategyObj.put("testingNotes", testingNotesOpt);
	return updateStrategyObj.toString();
    }

    @PostMapping("/mapping/saveTestingNotes.erwin")
    public String saveTestingNotes(MappingManagerForm mappingManagerForm) {
	UserDetails user = ((UserDetails) session
		.getAttribute("userDetails"));
	String userId = user.getUserId();

	String mapId = request.getParameter("mapId");
	String testDisposition = mappingManagerForm.getTestDisposition();
	String testNotesDesc = mappingManagerForm.getTestNotesDesc();

	MappingVo mappingVo = new MappingVo();
	mappingVo.setMapId(mapId);
	mappingVo.setTestDisposition(testDisposition);
	mappingVo.setTestingNotes(testNotesDesc);
	mappingVo.setLastUpdatedBy(userId);

	MappingHelper methods = new MappingHelper();

	methods.editMappingTesting(mappingVo);

	request.setAttribute("responseText",
		"Mapping Details are Successfully Updated");
	return "../responsePage";
    }

    @GetMapping("/mapping/loadLevelOfEffortForm.erwin")
    public String loadLevelOfEffortForm() {
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");

	MappingHelper methods = new MappingHelper();
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);
	request.setAttribute("MappingManagerForm", MappingManagerForm);
	request.setAttribute("projectId", projectId);
	return "../loadLevelOfEffortForm";
    }

    /**
     * This method has no request mapping, so it is only reached by direct calls. Labels are always
     * in English rather than in the user's language, and the JSON is written straight to the
     * response.
     */
    @SneakyThrows
    public String loadLevelOfEffortJson() {
	int length = ApplicationUtil.getDynamicFieldLength();
	JSONObject levelOfEffortObj = new JSONObject();
	JSONArray levelOfEffortArr = new JSONArray();
	String mapId = request.getParameter("mapId");
	String projectId = request.getParameter("projectId");

	MappingHelper methods = new MappingHelper();
	MappingManagerForm MappingManagerForm = methods
		.getMappingManagerForm(mapId, projectId);
	levelOfEffortArr
		.put(new JSONObject()
			.put("type", "Text-Box")
			.put("label",
				LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.planloemapeffort"))
			.put("value", MappingManagerForm
				.getPlanMappingEffort())
			.put("name", "plannedMappingEffort").put("readonly",
					true));
	levelOfEffortArr
		.put(new JSONObject()
			.put("type", "Text-Box")
			.put("label",
				LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.planloeetleffort"))
			.put("value", MappingManagerForm
				.getPlanETLEffort())
			.put("name", "plannedEtlEffort").put("readonly",
					true));
	levelOfEffortArr
		.put(new JSONObject()
			.put("type", "rich-editor")
			.put("label",
				LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.planloenotes"))
			.put("value", MappingManagerForm.getPlanNotes())
			.put("name", "plannedNotes").put("readonly", true)
			.put("maxLength", length));
	levelOfEffortArr
		.put(new JSONObject()
			.put("type", "Text-Box")
			.put("label",
				LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.actualmapeffort"))
			.put("value", MappingManagerForm
				.getActualMappingEffort())
			.put("name", "actualMappingEffort").put("readonly",
					true));
	levelOfEffortArr
		.put(new JSONObject()
			.put("type", "Text-Box")
			.put("label",
				LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.actualloeetleffort"))
			.put("value", MappingManagerForm
				.getActualETLEffort())
			.put("name", "actualEtlEffort").put("readonly", true));
	levelOfEffortArr
		.put(new JSONObject()
			.put("type", "rich-editor")
			.put("label",
				LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.actualloenotes"))
			.put("value", MappingManagerForm
				.getActualNotes())
			.put("name", "actualNotes").put("readonly", true)
			.put("maxLength", length));
	levelOfEffortObj.put("levelOfEfforts", levelOfEffortArr);
	response.setContentType("text/json");
	response.getWriter().write(levelOfEffortObj.toString());
	return null;
    }
	
	@PostMapping(value="/mapping/saveLevelOfEffort.erwin")
	public String saveLevelOfEffort(MappingManagerForm mappingManagerForm){
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String mappingId = request.getParameter("mapId");
		String planMappingEffort = mappingManagerForm.getPlanMappingEffort();
		String planEtlEffort = mappingManagerForm.getPlanETLEffort();
		String planNotes = mappingManagerForm.getPlanNotes();
		String actualMappingEffort = mappingManagerForm.getActualMappingEffort();
		String actualEtlEffort = mappingManagerForm.getActualETLEffort();
		String actualNotes = mappingManagerForm.getActualNotes();
		MappingVo mappingVo = new MappingVo();
		mappingVo.setMapId(mappingId);
		mappingVo.setPlanMappingEffort(planMappingEffort);
		mappingVo.setPlanETLEffort(planEtlEffort);
		mappingVo.setPlanNotes(planNotes);
		mappingVo.setActualMappingEffort(actualMappingEffort);
		mappingVo.setActualETLEffort(actualEtlEffort);
		mappingVo.setActualNotes(actualNotes);
		mappingVo.setLastUpdatedBy(userId);
		MappingHelper.updateLevelOfEffort(mappingVo);
		request.setAttribute("responseText", "Mapping Details are Successfully Updated");
		return "../responsePage";
	}
	
	@GetMapping(value="/mapping/loadUserDefForm.erwin")
	public String loadUserDefForm() {
		String mappingId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String userDefId = request.getParameter("userDefId");
		boolean additionalFieldFlag = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
		MappingHelper mappingHelper = new MappingHelper();
		MappingManagerForm mappingManagerForm = mappingHelper.getMappingManagerForm(mappingId, projectId);
		request.setAttribute("additionalFieldFlag", additionalFieldFlag);
		request.setAttribute("MappingManagerForm", mappingManagerForm);
		request.setAttribute("projectId", projectId);
		if ("userDef1".equalsIgnoreCase(userDefId)) {			
			return "../loadUserDefined1Form";
		}
		if ("userDef2".equalsIgnoreCase(userDefId)) {			
			return "../loadUserDefined2Form";
		}
		if ("userDef3".equalsIgnoreCase(userDefId)) {			
			return "../loadUserDefined3Form";
		}
		if ("userDef4".equalsIgnoreCase(userDefId)) {			
			return "../loadUserDefined4Form";
		}
		if ("userDef5".equalsIgnoreCase(userDefId)) {			
			return "../loadUserDefined5Form";
		}
		return null;
	}
	
	@PostMapping(value="/mapping/loadUserDefJson.erwin")
	@ResponseBody
	public String loadUserDefJson() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		int len = ApplicationUtil.getDynamicFieldLength();
		JSONObject jsonObject = new JSONObject();
		String mappingId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String userDefId = request.getParameter("userDefId");
		boolean additionalFieldFlag = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
		boolean isFromGS = Boolean.parseBoolean(request.getParameter("isFromGS"));		
		
		// Requests from the global search fall back to the application setting for additional fields
		if (isFromGS && !additionalFieldFlag) {
			ApplicationSettingsVO appSettingsVo = userDetails.getAppSettingsVo();
			if (appSettingsVo != null) {
				additionalFieldFlag = appSettingsVo.isAdditionalFields();
			}	
		}		
		MappingHelper mappingHelper = new MappingHelper();
		MappingManagerForm mappingManagerForm = mappingHelper.getMappingManagerForm(mappingId, projectId);
		JSONArray jsonArray = new JSONArray();
		if ("userDef1".equalsIgnoreCase(userDefId)) {	
			
			JSONObject rowJson = new JSONObject();
			rowJson.put("type", "rich-editor");
			rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.labeluserdefined1"));
			rowJson.put("value", mappingManagerForm.getUserDefinedNotes1());
			rowJson.put("name", "udFiledNotes1");
			rowJson.put("readonly", true);
			rowJson.put("maxLength", len);
			jsonArray.put(rowJson);
		}
		else if ("userDef2".equalsIgnoreCase(userDefId)) {			
			JSONObject rowJson = new JSONObject();
			rowJson.put("type", "rich-editor");
			rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.labeluserdefined2"));
			rowJson.put("value", mappingManagerForm.getUserDefinedNotes2());
			rowJson.put("name", "udFiledNotes2");
			rowJson.put("readonly", true);
			rowJson.put("maxLength", len);
			jsonArray.put(rowJson);
		}
		else if ("userDef3".equalsIgnoreCase(userDefId)) {
			JSONObject rowJson = new JSONObject();
			rowJson.put("type", "rich-editor");
			rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.labeluserdefined3"));
			rowJson.put("value", mappingManagerForm.getUserDefinedNotes3());
			rowJson.put("name", "udFiledNotes3");
			rowJson.put("readonly", true);
			rowJson.put("maxLength", len);
			jsonArray.put(rowJson);
		}
		else if ("userDef4".equalsIgnoreCase(userDefId)) {
			JSONObject rowJson = new JSONObject();
			rowJson.put("type", "rich-editor");
			rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.labeluserdefined4"));
			rowJson.put("value", mappingManagerForm.getUserDefinedNotes4());
			rowJson.put("name", "udFiledNotes4");
			rowJson.put("readonly", true);
			rowJson.put("maxLength", len);
			jsonArray.put(rowJson);
		}
		else if ("userDef5".equalsIgnoreCase(userDefId)) {
			JSONObject rowJson = new JSONObject();
			rowJson.put("type", "rich-editor");
			rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.labeluserdefined5"));
			rowJson.put("value", mappingManagerForm.getUserDefinedNotes5());
			rowJson.put("name", "udFiledNotes5");
			rowJson.put("readonly", true);
			rowJson.put("maxLength", len);
			jsonArray.put(rowJson);
		}
		if (additionalFieldFlag) {
			if ("userDef4".equalsIgnoreCase(userDefId)) {
				JSONObject rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined1"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField1());
				rowJson.put("name", "userDefFiled1");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined2"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField2());
				rowJson.put("name", "userDefFiled2");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined3"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField3());
				rowJson.put("name", "userDefFiled3");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined4"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField4());
				rowJson.put("name", "userDefFiled4");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined5"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField5());
				rowJson.put("name", "userDefFiled5");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined6"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField6());
				rowJson.put("name", "userDefFiled6");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined7"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField7());
				rowJson.put("name", "userDefFiled7");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined8"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField8());
				rowJson.put("name", "userDefFiled8");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined9"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField9());
				rowJson.put("name", "userDefFiled9");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined10"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField10());
				rowJson.put("name", "userDefFiled10");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined11"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField11());
				rowJson.put("name", "userDefFiled11");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined12"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField12());
				rowJson.put("name", "userDefFiled12");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined13"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField13());
				rowJson.put("name", "userDefFiled13");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined14"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField14());
				rowJson.put("name", "userDefFiled14");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined15"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField15());
				rowJson.put("name", "userDefFiled15");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined16"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField16());
				rowJson.put("name", "userDefFiled16");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined17"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField17());
				rowJson.put("name", "userDefFiled17");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined18"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField18());
				rowJson.put("name", "userDefFiled18");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined19"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField19());
				rowJson.put("name", "userDefFiled19");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab4mapspecadditionaluserdefined20"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField20());
				rowJson.put("name", "userDefFiled20");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);				
			}
			else if ("userDef5".equalsIgnoreCase(userDefId)) {
				JSONObject rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined1"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField21());
				rowJson.put("name", "userDefFiled21");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined2"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField22());
				rowJson.put("name", "userDefFiled22");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined3"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField23());
				rowJson.put("name", "userDefFiled23");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined4"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField24());
				rowJson.put("name", "userDefFiled24");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined5"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField25());
				rowJson.put("name", "userDefFiled25");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined6"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField26());
				rowJson.put("name", "userDefFiled26");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined7"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField27());
				rowJson.put("name", "userDefFiled27");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined8"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField28());
				rowJson.put("name", "userDefFiled28");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined9"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField29());
				rowJson.put("name", "userDefFiled29");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined10"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField30());
				rowJson.put("name", "userDefFiled30");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined11"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField31());
				rowJson.put("name", "userDefFiled31");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined12"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField32());
				rowJson.put("name", "userDefFiled32");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined13"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField33());
				rowJson.put("name", "userDefFiled33");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined14"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField34());
				rowJson.put("name", "userDefFiled34");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined15"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField35());
				rowJson.put("name", "userDefFiled35");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined16"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField36());
				rowJson.put("name", "userDefFiled36");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined17"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField37());
				rowJson.put("name", "userDefFiled37");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined18"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField38());
				rowJson.put("name", "userDefFiled38");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined19"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField39());
				rowJson.put("name", "userDefFiled39");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
				
				rowJson = new JSONObject();
				rowJson.put("type", "rich-editor");
				rowJson.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.tab5mapspecadditionaluserdefined20"));
				rowJson.put("value", mappingManagerForm.getUserDefinedField40());
				rowJson.put("name", "userDefFiled40");
				rowJson.put("readonly", true);
				rowJson.put("maxLength", len);
				jsonArray.put(rowJson);
			}
		}
		
		jsonObject.put("userDefFields", jsonArray);	    
		
		return jsonObject.toString();
	}

	// Endpoints that save and read user-defined fields, change logs, hidden tab and catalog
	// visibility preferences, and the permission, lock and assignment checks for mappings.

    @PostMapping(value = "/mapping/saveUserDefinedFields.erwin")
    public String saveUserDefinedFields(MappingManagerForm  frm) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String strUserId = userDetails.getUserId();
        MappingVo mappingVo = new MappingVo();
        boolean isUpdated = false;
        String mapId = request.getParameter("mapId");
        boolean isApplyAll = Boolean.parseBoolean(request.getParameter("additionalFieldFlag")); // Additional fields
        String userDefColumn = frm.getUserDefColumn();
        String userDefinedNotes1 = frm.getUserDefinedNotes1();
        String userDefinedNotes2 = frm.getUserDefinedNotes2();
        String userDefinedNotes3 = frm.getUserDefinedNotes3();
        String userDefinedNotes4 = frm.getUserDefinedNotes4();
        String userDefinedNotes5 = frm.getUserDefinedNotes5();
        String userDefinedField1 = frm.getUserDefinedField1();
        String userDefinedField2 = frm.getUserDefinedField2();
        String userDefinedField3 = frm.getUserDefinedField3();
        String userDefinedField4 = frm.getUserDefinedField4();
        String userDefinedField5 = frm.getUserDefinedField5();
        String userDefinedField6 = frm.getUserDefinedField6();
        String userDefinedField7 = frm.getUserDefinedField7();
        String userDefinedField8 = frm.getUserDefinedField8();
        String userDefinedField9 = frm.getUserDefinedField9();
        String userDefinedField10 = frm.getUserDefinedField10();
        String userDefinedField11 = frm.getUserDefinedField11();
        String userDefinedField12 = frm.getUserDefinedField12();
        String userDefinedField13 = frm.getUserDefinedField13();
        String userDefinedField14 = frm.getUserDefinedField14();
        String userDefinedField15 = frm.getUserDefinedField15();
        String userDefinedField16 = frm.getUserDefinedField16();
        String userDefinedField17 = frm.getUserDefinedField17();
        String userDefinedField18 = frm.getUserDefinedField18();
        String userDefinedField19 = frm.getUserDefinedField19();
        String userDefinedField20 = frm.getUserDefinedField20();
        String userDefinedField21 = frm.getUserDefinedField21();
        String userDefinedField22 = frm.getUserDefinedField22();
        String userDefinedField23 = frm.getUserDefinedField23();
        String userDefinedField24 = frm.getUserDefinedField24();
        String userDefinedField25 = frm.getUserDefinedField25();
        String userDefinedField26 = frm.getUserDefinedField26();
        String userDefinedField27 = frm.getUserDefinedField27();
        String userDefinedField28 = frm.getUserDefinedField28();
        String userDefinedField29 = frm.getUserDefinedField29();
        String userDefinedField30 = frm.getUserDefinedField30();
        String userDefinedField31 = frm.getUserDefinedField31();
        String userDefinedField32 = frm.getUserDefinedField32();
        String userDefinedField33 = frm.getUserDefinedField33();
        String userDefinedField34 = frm.getUserDefinedField34();
        String userDefinedField35 = frm.getUserDefinedField35();
        String userDefinedField36 = frm.getUserDefinedField36();
        String userDefinedField37 = frm.getUserDefinedField37();
        String userDefinedField38 = frm.getUserDefinedField38();
        String userDefinedField39 = frm.getUserDefinedField39();
        String userDefinedField40 = frm.getUserDefinedField40();
        mappingVo.setUserDefinedField1(userDefinedField1);
        mappingVo.setUserDefinedField2(userDefinedField2);
        mappingVo.setUserDefinedField3(userDefinedField3);
        mappingVo.setUserDefinedField4(userDefinedField4);
        mappingVo.setUserDefinedField5(userDefinedField5);
        mappingVo.setUserDefinedField6(userDefinedField6);
        mappingVo.setUserDefinedField7(userDefinedField7);
        mappingVo.setUserDefinedField8(userDefinedField8);
        mappingVo.setUserDefinedField9(userDefinedField9);
        mappingVo.setUserDefinedField10(userDefinedField10);
        mappingVo.setUserDefinedField11(userDefinedField11);
        mappingVo.setUserDefinedField12(userDefinedField12);
        mappingVo.setUserDefinedField13(userDefinedField13);
        mappingVo.setUserDefinedField14(userDefinedField14);
        mappingVo.setUserDefinedField15(userDefinedField15);
        mappingVo.setUserDefinedField16(userDefinedField16);
        mappingVo.setUserDefinedField17(userDefinedField17);
        mappingVo.setUserDefinedField18(userDefinedField18);
        mappingVo.setUserDefinedField19(userDefinedField19);
        mappingVo.setUserDefinedField20(userDefinedField20);
        mappingVo.setUserDefinedField21(userDefinedField21);
        mappingVo.setUserDefinedField22(userDefinedField22);
        mappingVo.setUserDefinedField23(userDefinedField23);
        mappingVo.setUserDefinedField24(userDefinedField24);
        mappingVo.setUserDefinedField25(userDefinedField25);
        mappingVo.setUserDefinedField26(userDefinedField26);
        mappingVo.setUserDefinedField27(userDefinedField27);
        mappingVo.setUserDefinedField28(userDefinedField28);
        mappingVo.setUserDefinedField29(userDefinedField29);
        mappingVo.setUserDefinedField30(userDefinedField30);
        mappingVo.setUserDefinedField31(userDefinedField31);
        mappingVo.setUserDefinedField32(userDefinedField32);
        mappingVo.setUserDefinedField33(userDefinedField33);
        mappingVo.setUserDefinedField34(userDefinedField34);
        mappingVo.setUserDefinedField35(userDefinedField35);
        mappingVo.setUserDefinedField36(userDefinedField36);
        mappingVo.setUserDefinedField37(userDefinedField37);
        mappingVo.setUserDefinedField38(userDefinedField38);
        mappingVo.setUserDefinedField39(userDefinedField39);
        mappingVo.setUserDefinedField40(userDefinedField40);
        if ("USER_DEFINED1".equalsIgnoreCase(userDefColumn)) {
            isUpdated = MappingHelper.saveUserDefinedNotes(mapId, userDefColumn, userDefinedNotes1);
        } else if ("USER_DEFINED2".equalsIgnoreCase(userDefColumn)) {
            isUpdated = MappingHelper.saveUserDefinedNotes(mapId, userDefColumn, userDefinedNotes2);
        } else if ("USER_DEFINED3".equalsIgnoreCase(userDefColumn)) {
            isUpdated = MappingHelper.saveUserDefinedNotes(mapId, userDefColumn, userDefinedNotes3);
        } else if ("USER_DEFINED4".equalsIgnoreCase(userDefColumn)) {
            isUpdated = MappingHelper.saveUserDefinedNotes(mapId, userDefColumn, userDefinedNotes4);
            if (isApplyAll) {
                isUpdated = MappingHelper.saveAdditionalFields(mapId, mappingVo, userDefColumn);
            }
        } else if ("USER_DEFINED5".equalsIgnoreCase(userDefColumn)) {
            isUpdated = MappingHelper.saveUserDefinedNotes(mapId, userDefColumn, userDefinedNotes5);
            if (isApplyAll) {
                isUpdated = MappingHelper.saveAdditionalFields(mapId, mappingVo, userDefColumn);
            }
        }
        if (isUpdated) {
            MappingService mappingService = new MappingService();
            MappingHelper.notifyMapUpdated(mapId, strUserId);
        }
        request.setAttribute("responseText", "Mapping Details are Successfully Updated`");
        return "../responsePage";
    }

    @PostMapping(value = "/mapping/setMapChangeLog.erwin")
    public String setMapChangeLog() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String strUserId = userDetails.getUserId();
        String mapChangeLogs = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("changLog")));
        String mapId = request.getParameter("mapId");
        MappingHelper.setMapChangeLog(mapChangeLogs, StringUtils.isNotBlank(mapId)? mapId: "" , strUserId);
        return "../responsePage";
    }

    @PostMapping(value = "/mapping/getMapChangeLog.erwin")
    @ResponseBody
    public String getMapChangeLog() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String strUserId = userDetails.getUserId();
        String oldMapChangeLog = request.getParameter("oldChangLog");
        String mapId = request.getParameter("mapId");
        if (oldMapChangeLog != null) {
            MappingHelper.saveMapChangeLog(oldMapChangeLog, request.getParameter("changLog"), request.getParameter("changeLogId"), mapId, strUserId);
        }
        return MappingHelper.getMapChangeLog(mapId);
    }

    /**
     * In this method we will Save the String with a particular Name in userprefrenece
     * table.
     */
    public String saveHiddenTabString() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String strUserId = userDetails.getUserId();
        String mapId = request.getParameter("mapId");
        String preferenceName = "MAPPING_TAB_PREFERENCE";
        String hiddenTabString = request.getParameter("hiddenTabs");
        if (null == hiddenTabString || hiddenTabString.length() == 0) {
            hiddenTabString = "EMPTY";
        }
        String key = strUserId + "_MAP_"+mapId;
        DatabaseUtilDAO preferenceDao = new DatabaseUtilDAO();
        preferenceDao.insertORUpdateUserPreference(key, preferenceName, hiddenTabString);
        return null;
    }

    @PostMapping(value = "/mapping/saveCatalogsVisibilty.erwin")
    public String saveCatalogsVisibilty() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String strUserId = userDetails.getUserId();
        String preferenceName = "MappingManager_CATALOG_VISIBILITY";
        String catalogsString = request.getParameter("catalogsVisibilityJson");
        DatabaseUtilDAO preferenceDao = new DatabaseUtilDAO();
        preferenceDao.insertORUpdateUserPreference(strUserId, preferenceName, catalogsString);
        return "../responsePage";
    }

    /*
     * In this method we will get the String with a particular Name in userPrefrenece object which returns the String
     */
    @PostMapping(value = "/mapping/getHiddenTabString.erwin")
    public String getHiddenTabString() {
        String hiddentabstring = null;
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String strUserId = userDetails.getUserId();
        String mapId = request.getParameter("mapId");
        String perferenceName = "MAPPING_TAB_PREFERENCE";
        String key = strUserId + "_MAP_"+mapId;
        DatabaseUtilDAO preferenceDao = new DatabaseUtilDAO();
        hiddentabstring = preferenceDao.getUserPreference(key, perferenceName);
        request.setAttribute("responseText", hiddentabstring);
        return "../responsePage";
    }

    @PostMapping(value = "mapping/getCatalogsVisibilty.erwin")
    public String getCatalogsVisibilty() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String strUserId = userDetails.getUserId();
        String preferenceName = "MappingManager_CATALOG_VISIBILITY";
        DatabaseUtilDAO preferenceDao = new DatabaseUtilDAO();
        String catalogsVisibilityJson = preferenceDao.getUserPreference(strUserId, preferenceName);
        request.setAttribute("responseText", catalogsVisibilityJson);
        return "../responsePage";
    }

    @PostMapping(value = "/mapping/getMapLockAndUserAssigned.erwin")
    @ResponseBody
    public String getMapLockAndUserAssigned(@RequestParam(name = "projectId") String projectId,
                                            @RequestParam(name = "mapId") String mapId,
                                            @RequestParam(name = "permName") String permName) throws Exception {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        JSONArray jsonActionArr = null;
        try {
            jsonActionArr = new JSONArray(request.getParameter("action"));
        }
        catch (JSONException e) {
            jsonActionArr = new JSONArray();
        }
        JSONObject jsonObject = new JSONObject();
        boolean accessCheck = false;
        boolean lockCheck = false;
        boolean migrationCheck = false;
        boolean toolbarCheck = false;
        for (int j = 0; j < jsonActionArr.length(); j++) {
            switch (String.valueOf(jsonActionArr.get(j))) {
                case "accessCheck":
                    accessCheck = true;
                    break;
                case "lockCheck":
                    lockCheck = true;
                    break;
                case "migrationCheck":
                    migrationCheck = true;
                    break;
                case "toolbarCheck":
                    toolbarCheck = true;
                    break;
                default:
                    break;
            }
        }
        if (accessCheck) {
            boolean isPermitted = ApplicationUtil.isRoleOrUserPermitted(projectId, AMMObjectTypes.MM_PROJECT_ID, permName, userDetails);
            jsonObject.put("accessCheck", String.valueOf(isPermitted));
        }
        if (lockCheck) {
            jsonObject.put("lockCheck", MappingHelper.getLockOwner(projectId, mapId, null));
        }
        if (migrationCheck) {
            jsonObject.put("migrationCheck", MappingHelper.getReleaseObjectFlag(mapId));
        }
        if (toolbarCheck) {
            List<String> actionsList = new ArrayList<>();
            actionsList.add("com.ads.mm.permission.mm.mapgrid.view");
            actionsList.add("com.ads.mm.permission.mm.mapgrid.edit");
            actionsList.add("com.ads.mm.permission.mm.mapgrid.resetformat");
            actionsList.add("com.ads.mm.permission.mm.mapgrid.headervisiblebuttn");
            actionsList.add("com.ads.mm.permission.mm.mapgrid.export");
            actionsList.add("com.ads.mm.permission.mm.mapgrid.exportexcel");
            actionsList.add("com.ads.mm.permission.mm.mapgrid.exportmmxml");
            actionsList.add("com.ads.mm.permission.mm.mapgrid.exportinfomatica");
            actionsList.add("com.ads.mm.permission.mm.mapgrid.exportds");
            actionsList.add("com.ads.mm.permission.mm.mapgrid.expostssis");
            actionsList.add("com.ads.mm.permission.mm.mappings.move");
            Map permissions = AppSecurity.isPermitted(projectId, AMMObjectTypes.MM_PROJECT_ID, actionsList, userDetails);
            ObjectMapper objectMapper = new ObjectMapper();
            String jsonStr = objectMapper.writeValueAsString(permissions);
            jsonObject.put("toolbarCheck", jsonStr);
        }
        return jsonObject.toString();
    }

    @PostMapping(value = "/mapping/isUserPermitted.erwin")
    public String isUserPermitted(
            @RequestParam(name = "permName") String permName) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        boolean isPermissionEnabled = false;
        if (permName != null) {
            isPermissionEnabled = AppSecurity.isPermitted(permName,userDetails);
        }
        request.setAttribute("responseText", isPermissionEnabled);
        return "../responsePage";
    }

    // Reports true/false based on project user assignment
    @PostMapping(value = "/mapping/isUserAssigned.erwin")
    public String isUserAssigned() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String strUserId = userDetails.getUserId();
        String projectId = request.getParameter("projectId");
        boolean isInProject = AppSecurity.isUserAssignedToProject(projectId, strUserId);
        request.setAttribute("responseText", isInProject);
        return "../responsePage";
    }

    @PostMapping(value = "/mapping/isUserEligibleToMoveMap.erwin")
    public String isUserEligibleToMoveMap(@RequestParam(name = "srcProjectId") String srcProjectId,
                                          @RequestParam(name = "tgtProjectId") String tgtProjectId,
                                          @RequestParam(name = "mapId") String mapId) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        boolean isUserEligible = false;
        String permName = "com.ads.mm.permission.mm.mappings.move";
        boolean isPermEnabled = AppSecurity.isPermitted(permName, userDetails);
        if (isPermEnabled){
            if(AppSecurity.isPermitted("com.ads.master", userDetails)){
                isUserEligible = true;
            } else {
                isUserEligible = AppSecurity.isPermitted(permName, userDetails, tgtProjectId) && AppSecurity.isPermitted(permName, userDetails, srcProjectId);
            }
        }
        request.setAttribute("responseText", isUserEligible + "`" + MappingHelper.getLockStatus(srcProjectId, mapId) + "`" + MappingHelper.getReleaseObjectFlag(mapId));
        return "../responsePage";
    }

    @GetMapping (value = "/mapping/loadMapAssignmentsForm.erwin")
    public String loadMapAssignmentsForm() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String strUserId = userDetails.getUserId();
        String mapId = request.getParameter("mapId");
        String projectId = request.getParameter("projectId");
        String subjectId = request.getParameter("subjectId");
        MappingHelper helper = new MappingHelper();
        DatabaseUtilDAO databaseUtil = new DatabaseUtilDAO();
        ApplicationSettingsVO appSettingsVO = databaseUtil.getApplicationSettings(strUserId);// fetching application settings
        MappingManagerForm  mappingFrm = helper.getMapAssignmentsForm(mapId, projectId);
        request.setAttribute("MappingManagerForm", mappingFrm);
        request.setAttribute("appSettingsVo", appSettingsVO);
        List<String> usersOfProject = MappingService.getMappingUsers(projectId);
        mappingFrm.setMappingApproverList(usersOfProject);
        mappingFrm.setMappingETLDevelopList(usersOfProject);
        mappingFrm.setMappingDesignerList(usersOfProject);
        mappingFrm.setMappingTesterList(usersOfProject);
        request.setAttribute("mapId", mapId);
        request.setAttribute("projectId", projectId);
        request.setAttribute("subjectId", subjectId);
        return "../loadAssignmentsForm";
    }

    @PostMapping (value = "/mapping/loadMapAssignmentsJson.erwin")
    @ResponseBody
    public String loadMapAssignmentsJson() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        int fieldLength = ApplicationUtil.getDynamicFieldLength();
        JSONObject jsonObject = new JSONObject();
        String mapId = request.getParameter("mapId");
        String projectId = request.getParameter("projectId");
        MappingHelper helper = new MappingHelper();
        MappingManagerForm  mappingFrm = helper.getMapAssignmentsForm(mapId, projectId);
        JSONArray jarrDetails = new JSONArray();
        JSONObject jsonObjLabel = new JSONObject();
        jsonObjLabel.put("label", " ");
        jsonObjLabel.put("value", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.mapspeceditassgnto"));
        jsonObjLabel.put("status", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.mapspeceditstatus"));
        jsonObjLabel.put("readonly", true);
        jsonObjLabel.put("textDecoration", "none");
        jarrDetails.put(jsonObjLabel);
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("type", "Text-Box");
        jsonObj.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.mapspeceditmapdesg"));
        jsonObj.put("value", mappingFrm.getDesignerName());
        jsonObj.put("status", mappingFrm.getDesignerStatus());
        jsonObj.put("name", "mappingDesigner");
        jsonObj.put("readonly", true);
        jarrDetails.put(jsonObj);
        JSONObject jsonObj1 = new JSONObject();
        jsonObj1.put("type", "Text-Box");
        jsonObj1.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.mapspeceditmapappr"));
        jsonObj1.put("value", mappingFrm.getApproverName());
        jsonObj1.put("status", mappingFrm.getApproverStatus());
        jsonObj1.put("name", "mappingApprover");
        jsonObj1.put("readonly", true);
        jarrDetails.put(jsonObj1);
        JSONObject jsonObj2 = new JSONObject();
        jsonObj2.put("type", "Text-Box");
        jsonObj2.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.mapspeceditmapetldev"));
        jsonObj2.put("value", mappingFrm.getDeveloperName());
        jsonObj2.put("status", mappingFrm.getDeveloperStatus());
        jsonObj2.put("name", "etlDeveloper");
        jsonObj2.put("readonly", true);
        jarrDetails.put(jsonObj2);
        JSONObject jsonObj3 = new JSONObject();
        jsonObj3.put("type", "Text-Box");
        jsonObj3.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.mapspeceditmaptest"));
        jsonObj3.put("status", mappingFrm.getTesterStatus());
        jsonObj3.put("value", mappingFrm.getTesterName());
        jsonObj3.put("name", "tester");
        jsonObj3.put("readonly", true);
        jarrDetails.put(jsonObj3);
        JSONArray jarrNotes = new JSONArray();
        JSONObject jsonObj5 = new JSONObject();
        jsonObj5.put("type", "rich-editor");
        jsonObj5.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.mapspeceditextracont"));
        jsonObj5.put("value", mappingFrm.getExtraContent() == null ? "" : mappingFrm.getExtraContent());
        jsonObj5.put("name", "extraContent");
        jsonObj5.put("readonly", true);
        jsonObj5.put("maxLength", fieldLength);
        jarrNotes.put(jsonObj5);
        JSONObject jsonObj6 = new JSONObject();
        jsonObj6.put("type", "rich-editor");
        jsonObj6.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.mapspeceditassnchanges"));
        jsonObj6.put("value", mappingFrm.getAssignmentChanges() == null ? "" : mappingFrm.getAssignmentChanges());
        jsonObj6.put("name", "assignChanges");
        jsonObj6.put("readonly", true);
        jsonObj6.put("maxLength", fieldLength);
        jarrNotes.put(jsonObj6);
        JSONObject dlObject = new JSONObject();
        dlObject.put("value", mappingFrm.getDistCCList());
        dlObject.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.mapspeceditcclist"));
        jsonObject.put("distCCList", dlObject);
        jsonObject.put("AsignmentNotes", jarrNotes);
        jsonObject.put("AsignmentDetails", jarrDetails);
        return jsonObject.toString();
    }

	/**
	 * Mapping related controller methods.
	 * Each method stores its result on the request via request.setAttribute
	 * and returns the name of the JSP that renders the response.
	 */

	@PostMapping(value = "/mapping/saveMapAssignmentForm.erwin")
	public String saveMapAssignmentForm(MappingManagerForm mappingManagerForm) {
		String mapId = mappingManagerForm.getMapId();
		String projectId = mappingManagerForm.getProjectId();
		String mapName = mappingManagerForm.getMapName();
		String projectName = ApplicationUtil.getProjectName(projectId);
		String approverName = mappingManagerForm.getApproverName();
		String developerName = mappingManagerForm.getDeveloperName();
		String designerName = mappingManagerForm.getDesignerName();
		String testerName = mappingManagerForm.getTesterName();
		
		if(StringUtils.isNotBlank(approverName)){
			approverName = approverName.substring(approverName.indexOf('(') + 1 , approverName.lastIndexOf(')'));
		}
		
		if(StringUtils.isNotBlank(developerName)){
			developerName = developerName.substring(developerName.indexOf('(') + 1, developerName.lastIndexOf(')'));
		}
		
		if(StringUtils.isNotBlank(designerName)){
			designerName = designerName.substring(designerName.indexOf('(') + 1, designerName.lastIndexOf(')'));
		}
		
		if(StringUtils.isNotBlank(testerName)){
			testerName  = testerName.substring(testerName.indexOf('(') + 1,  testerName.lastIndexOf(')'));
		}
		
		String modifiedByUserId=((UserDetails) session.getAttribute("userDetails")).getUserId();
		String approverStatus = mappingManagerForm.getApproverStatus();
		String designerStatus = mappingManagerForm.getDesignerStatus();
		String developerStatus = mappingManagerForm.getDeveloperStatus();
		String testerStatus = mappingManagerForm.getTesterStatus();
		String chnagedData = mappingManagerForm.getAssignmentChanges();
		if(approverStatus == null){
			approverStatus = "";
		}
		if(designerStatus == null){
			designerStatus = "";
		}
		if(developerStatus == null){
			developerStatus = "";
		}
		if(testerStatus == null){
			testerStatus = "";
		}
		if(chnagedData == null){
			chnagedData = "";
		}
		String sourceSystem = mappingManagerForm.getExtraContent();
		String ccList = mappingManagerForm.getDistCCList();
	
		if (sourceSystem == null) {
			sourceSystem = "";
		}
		
		if (ccList == null) {
			ccList = "";
		}

		boolean appChkbx = mappingManagerForm.isMappingApproverChkBx();
		boolean desgChkbx = mappingManagerForm.isMappingDesignerChkBx();
		boolean devChkbx = mappingManagerForm.isMappingDeveloperChkBx();
		boolean testChkbx = mappingManagerForm.isMappingTesterChkBx();
		boolean ccCheckbox = mappingManagerForm.isCcListCheckbox();
		
		ArrayList<MapUsersForm> mappingAssignment = new ArrayList<MapUsersForm>();
		
		if(StringUtils.isNotBlank(approverName)){
			mappingAssignment.add(new MapUsersForm(approverName, approverStatus, "Mapping Approver",appChkbx));
		}
		
		if(StringUtils.isNotBlank(designerName)){
			mappingAssignment.add(new MapUsersForm(designerName, designerStatus, "Mapping Designer",desgChkbx));
		}
		
		if(StringUtils.isNotBlank(developerName)){
			mappingAssignment.add(new MapUsersForm(developerName, developerStatus, "Mapping ETL Developer",devChkbx));
		}
		
		if(StringUtils.isNotBlank(testerName)){
			mappingAssignment.add(new MapUsersForm(testerName, testerStatus, "Mapping Tester",testChkbx));
		}
		
		MappingHelper mappingHelper = new MappingHelper();
		boolean success = mappingHelper.saveMapAssignments(
				mapId, projectId,
				modifiedByUserId, mappingAssignment, chnagedData,
				mapName, projectName, ccList, sourceSystem, ccCheckbox, false);
		
		request.setAttribute("mapId", mapId);
		request.setAttribute("projectId", projectId);

		if (success) {
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
		} else {
			request.setAttribute("responseText", "Failed to save details");
		}
		return "../responsePage";
	}

	@ResponseBody
	@PostMapping(value = "mapping/getProjectTransformations.erwin")
	public String getProjectTransformations() {
		String projectId = request.getParameter("projectId");
		String projectName = ApplicationUtil.getProjectName(projectId);
		MappingHelper mappingHelper = new MappingHelper();
		String transformationMapId = MappingService
						.getTransNameByProjectName(projectName);
		transformationMapId = (transformationMapId == null ? "": transformationMapId);
		return ESAPI.encoder().encodeForJavaScript(transformationMapId);
	}

	@PostMapping(value = "/mapping/insertUpdateGetMapSpecLock.erwin")
	public String insertUpdateGetMapSpecLock() {
		String loginUserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String projectId = request.getParameter("projectId");
		String lockType = request.getParameter("lockType");
		String[] sysIdLockTypeArray = lockType.split(":");
		lockType = sysIdLockTypeArray[0];
		String sysId = "";

		if (sysIdLockTypeArray.length != 1) {
			sysId = sysIdLockTypeArray[1];
		}
		String mapId = request.getParameter("mapId");

		request.setAttribute("responseText", "");
		
		MappingHelper mappingHelper = new MappingHelper();
		
		if ("editSpec".equalsIgnoreCase(lockType)) {
			boolean success = MappingHelper.acquireSpecificationLock(projectId, 
					mapId, session.getId() + (StringUtils.isEmpty(sysId) ? "" : '@' + sysId), loginUserId);
			request.setAttribute("responseText", success);
		} else if ("saveNExit".equalsIgnoreCase(lockType)) {
			boolean success = mappingHelper.releaseMapSpecLock(projectId, 
					mapId, session.getId() + (StringUtils.isEmpty(sysId) ? "" : '@' + sysId), loginUserId);
			request.setAttribute("responseText", success);
		}
		String lockUserId = mappingHelper.getMapSpecLockUser(projectId, mapId, null);
		request.setAttribute("responseText", lockUserId);
		return "../responsePage";
	}
	
	public String getTransformationPermissions() {
		MappingHelper mappingHelper = new MappingHelper();
		String loginUserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		request.setAttribute("responseText", MappingHelper.getPermissionPreferences(loginUserId));
		return "responsePage";
	}

	public String updateUserPreferences(){
		MappingHelper mappingHelper = new MappingHelper();
		String loginUserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		new DatabaseUtilDAO().insertORUpdateUserPreference(loginUserId,
						request.getParameter("preferenceName"),
						request.getParameter("preferenceValue"));
		request.setAttribute("responseText", "");
		return "responsePage";
	}

	/**
	 * Sets or clears the lock of a mapping and responds with the lock time.
	 */
	@PostMapping(value = "/mapping/setMappingLock.erwin")
	public String setMappingLock() {
		int projId = Integer.parseInt(request.getParameter("projId"));
		int mapId = Integer.parseInt(request.getParameter("mapId"));
		String sessionId = request.getParameter("sessionId");
		boolean lock = Boolean.parseBoolean(request.getParameter("lock"));
		String loginUserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();

		CommonDao commonDao = new CommonDao();
		Timestamp timStmp = CommonDao.getDateTime();
		String datetime = CommonDao.formatDateTime(timStmp);

		MappingService.setMappingLock(projId, mapId, sessionId, loginUserId, lock, timStmp);
		request.setAttribute("responseText", true + "`" + datetime);
		return "../responsePage";
	}

	/**
	 * loadMappingAllMapsForm
	 * 
	 * @param projId
	 * @param subjectId
	 * @return
	 */
	@GetMapping(value = "/mapping/loadMappingAllMapsForm.erwin")
	public String loadMappingAllMapsForm(MappingManagerForm mappingManagerForm) {
		String projId = request.getParameter("projId");
		String subjectId = request.getParameter("subjectId");
		mappingManagerForm.setProjectId(projId);
		mappingManagerForm.setSubjectId(subjectId);
		
		MappingHelper mappingHelper = new MappingHelper();
		List<TransformationVo> transformationList = mappingHelper.getTransformations(ApplicationUtil.getProjectName(projId));
		List<String> transformationNamesList = new ArrayList<String>();

		if (transformationList != null) {
			for (int index = 0;index < transformationList.size();index++) {
				TransformationVo transformationVo = transformationList.get(index);
				String transformationName = transformationVo.getTransformationName();
				if (transformationName != null && !"".equals(transformationName)) 
				transformationNamesList.add(transformationName);
			}
		}
		
		Set<String> sourceTable = new LinkedHashSet<String>();
		Set<String> targetTable = new LinkedHashSet<String>();
		
		List<MappingSpecificationVo> dfsTableList = mappingHelper.getMappingSpecifications(projId,subjectId);

		if (dfsTableList != null) {
			for (int index = 0; index < dfsTableList.size(); index++) {
				MappingSpecificationVo specVo = dfsTableList.get(index);

				String sourceTables = specVo.getSourceTable();
				String targetTables = specVo.getTargetTable();
				
				if (sourceTables != null && !"".equals(sourceTables)) 
				{
					if(sourceTables.contains("\n"))
					{
						String source[] =sourceTables.split("\n");
						for(String tableName: source)
							sourceTable.add(tableName.trim());
					}
					else
					{sourceTable.add(sourceTables.trim());}
				}
				
				if (targetTables != null && !"".equals(targetTables)) 
				{
					if(targetTables.contains("\n"))
					{
						String target[] =targetTables.split("\n");
						for(String tableName: target)
							targetTable.add(tableName.trim());
					}
					else
					{targetTable.add(targetTables.trim());}
				}
			}
		}
		
		mappingManagerForm.setTrasformList(transformationNamesList);
		mappingManagerForm.setSourceTableList(new ArrayList<String>(sourceTable));
		mappingManagerForm.setTargetTableList(new ArrayList<String>(targetTable));
		
		Map<String,String> descriptionDetails = MappingService.getProjectDescriptions(projId,subjectId);
		
		String projectDescription = descriptionDetails.get("projectDescription");
		String subjectDescription = descriptionDetails.get("subjectDescription");

		String projectDescriptionShort = null;
		String subjectDescriptionShort = null;

		if(projectDescription != null)
		{
			String extractedPlainText = ApplicationUtil.getPlainTextFromHTML(projectDescription,"");
			projectDescriptionShort = extractedPlainText.substring(0,Math.min(extractedPlainText.length(), 30));
		}
		
		if(subjectDescription != null)
		{
			String extractedPlainText = ApplicationUtil.getPlainTextFromHTML(subjectDescription,"");
			subjectDescriptionShort = extractedPlainText.substring(0,Math.min(extractedPlainText.length(), 30));
		}

		request.setAttribute("projDescForCkEditor", projectDescription);
		request.setAttribute("subjDescForCkEditor", subjectDescription);

		request.setAttribute("projectDescription", projectDescriptionShort);
		request.setAttribute("subjectDescription", subjectDescriptionShort);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("projId", projId);
		request.setAttribute("MappingManagerForm", mappingManagerForm);
		return "../loadMappingAllMapsForm";
	}

	/**
	 * @Description To find whether the mapId is permitted to be deleted.
	 */
	@PostMapping(value = "/mapping/isMapIdPermitToDelete.erwin")
	public String isMapIdPermitToDelete() {
		String mapId = request.getParameter("mapId");
		String mapType = request.getParameter("mapType");
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		
		MappingHelper mappingHelper = new MappingHelper();
		String success = MappingService.isMapIdPermitToDelete(mapId, mapType);
		boolean updateProjActivedate = false;

		if (projectId != null) {
			String subjectSysId = String.valueOf(MappingService.getSubjectIdForMap(mapId));
			updateProjActivedate = mappingHelper.updateProjectActiveDate(projectId,subjectSysId, subjectId);
		}
		request.setAttribute("responseText", success + "`" + updateProjActivedate);
		return "../responsePage";
	}

	/**
	 * Description : Load MM Mapping Builder Grid ToolBar
	 * 
	 * @return String
	 */
	@GetMapping(value = "/mapping/loadMMToolbar.erwin")
	public String loadMMToolbar() {
		return "../mmToolbar";
	}

	/**
	 * Desktop toolbar.
	 * @return
	 */
	public String loadDsktpMMToolbar() {
		String MOD_NAME = request.getParameter("module");
		String MOD_SHRTCUT = request.getParameter("modshrtcut");
		request.setAttribute("moduleName", MOD_NAME);
		request.setAttribute("moduleshrtcut", MOD_SHRTCUT);
		return "dsktpmmtoolbar";
	}


	/**
	 * To load complex rule grid.
	 * @return
	 */
	public String loadComplexRuleGridXML(){
		String mapId = request.getParameter("mapId");
		String mapSeqId = request.getParameter("mapSeqId");
		MappingService mappingService = new MappingService();
		List complexRuleList = MappingService.loadTransformationGrid(mapId,mapSeqId);
		request.setAttribute("complexRulesList", complexRuleList);
		return "complexrule";
	}

	
	/**
	 * Get Header order Preference.
	 * @return
	 */
	public String getHeaderOrderPref() {
		DatabaseUtilDAO dbutil = new DatabaseUtilDAO();
		String strResponseXML = dbutil.getColPreference("HEADER_ORDER_PREFERENCE_"+ ((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", strResponseXML);
		return "responsePage";
	}

	/**
	 * Get the end-to-end summary header order preference.
	 * @return
	 */
	@PostMapping(value = "/mapping/getEndToEndSummaryHeaderOrderPref.erwin")
	public String getEndToEndSummaryHeaderOrderPref() {
		DatabaseUtilDAO dbutil = new DatabaseUtilDAO();
		String strResponseXML = dbutil.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"
						+ ((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", strResponseXML);
		return "../responsePage";
	}
	
	public String getEndToEndLineageHeaderOrderPref()
	{
		DatabaseUtilDAO dbutil = new DatabaseUtilDAO();
		String strResponseXML = dbutil.getColPreference("ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER_"
						+ ((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", strResponseXML);
		return "responsePage";
	}

	
	/**
	 * Get Header Column Preference.
	 * @return
	 */
	public String getHeaderColPref() {
		DatabaseUtilDAO dbutil = new DatabaseUtilDAO();
		String strResponseXML = dbutil.getColPreference("HEADER_VISIBILITY_PREFERENCE_"+ ((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", strResponseXML);
		return "responsePage";
	}
	
	/***
     * Saves the businessRule, extBusinessRule, transLookupCondition and
     * userDefinitionFileds settings for the logged-in user.
     * return null.
     */
    @ResponseBody
    @PostMapping(value = "/mapping/saveMapGridExtBoxPermission.erwin")
    public String saveMapGridExtBoxPermission() {
        MappingService mappingService = new MappingService();
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        mappingService.saveMapGridExtBoxPermission(request.getParameter("businessRule"), request.getParameter("extBusinessRule"), request.getParameter("transLookupCondition"),
        	userId, request.getParameter("userDefinitionFileds"));
        return null;
    }
	
	public String isOracleDB(){
		boolean isDBTypeOracle = false;
		if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
			isDBTypeOracle = true;
		}	
		request.setAttribute("responseText", isDBTypeOracle);
		return "responsePage";
	}
	
	
	/**
	 * To get the list of maps for UI use.
	 * @return
	 */
	@PostMapping(value = "/mapping/getProjectMapsList.erwin")
	public String getProjectMapsList(){
		MappingHelper mappingHelper = new MappingHelper();
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		if ("-1".equalsIgnoreCase(subjectId)) {
			subjectId = null;
		}
		List<MappingVo> mappingVoList = MappingService.listForProject(projectId, subjectId, null);
		StringBuilder sBuild = new StringBuilder();
		for (MappingVo mappingVo : mappingVoList) {
			sBuild.append(mappingVo.getMappingName()).append('~').append(mappingVo.getMapId()).append(',');
		}
		request.setAttribute("responseText", sBuild.toString());
		return "../responsePage";
	}

	/**
	 * To get the list of maps for UI use for paste map
	 * 
	 * @return
	 */
	@PostMapping(value = "/mapping/getProjectMapsListForPaste.erwin")
	public String getProjectMapsListForPaste() {
		MappingHelper mappingHelper = new MappingHelper();
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		List<MappingVo> mappingVoList = MappingService.getProjectMapsListForPaste(projectId,subjectId);
		StringBuilder sBuild = new StringBuilder();
		for (MappingVo mappingVo : mappingVoList) {
			sBuild.append(mappingVo.getMappingName()).append('~').append(mappingVo.getMapId()).append(',');
		}
		request.setAttribute("responseText", sBuild.toString());
		return "../responsePage";
	}

	@PostMapping(value = "/mapping/deleteKeyValuesForMappingGrid.erwin")
	public String deleteKeyValuesForMappingGrid() {
		String mapId = request.getParameter("mapId");
		String removeKeyValuesJson = request.getParameter("deleteKeyValuesJson");
		KeyValueDao keyValueDao = new KeyValueDao();
		if (!"{}".equals(removeKeyValuesJson)) {
			keyValueDao.deleteNodeKeyValuesOnMap(removeKeyValuesJson,AMMObjectTypes.MM_MAPPING_ID, mapId);
		}
		return "../responsePage";
	}

	/**
	 * This method to delete selected mapping rows
	 * 
	 * @return
	 */
	@PostMapping(value = "/mapping/deleteSelectedRow.erwin")
	public String deleteSelectedRow() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		String sequenceIds = request.getParameter("mapSequenceIds");
		List<String> mapSequenceIds = Arrays.asList(sequenceIds.split(","));
		String mapId = request.getParameter("mapId");

		String loginUserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();

		boolean deleteStatus = false;
		try {
			MappingService mappingService = new MappingService((UserDetails) session.getAttribute("userDetails"));
			dao.clearMapFormatByMapSeqId(String.join(",", mapSequenceIds), mapId);
			FieldValueSaver keyValueJob = new FieldValueSaver();
			keyValueJob.deleteObjectKeyValues(mapSequenceIds,AMMObjectTypes.MM_MAPPING_ROW_ID, null, false);
			deleteStatus = mappingService.deleteSelectedRows(mapSequenceIds, mapId);
			AuditTrail.syncLineage(0, (UserDetails) null);
			mappingService.updateMapAuditDetails(mapId, loginUserId)	;
		} catch (Exception e) {
			logger4.error("Exception Occured in deleteSelectedRow method,for mapId:"+ ApplicationUtil.replaceCLRFString(mapId), e);
		}

		request.setAttribute("responseText", deleteStatus);
		return "../responsePage";
	}
	
	@PostMapping(value="/mapping/clearAllFontFormatPreference.erwin")
	public String clearAllFontFormatPreference()
	{
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		dao.clearAllFontFormatPreference(request.getParameter("userPrefKey"));
		request.setAttribute("responseText", "success");
		return "../responsePage";
	}

	/**
	 * Description : To reset column ordering.
	 * 
	 * @return responsePage with "success".
	 */
	public String resetColumnOrdering() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		dao.resetColumnOrdering(request.getParameter("userPrefKey"));

		request.setAttribute("responseText", "success");
		return "responsePage";
	}

	/**
	 * Description : To reset column visibility. Hidden columns get a width of 100,
	 * except the "-" column, which stays at 0.
	 * 
	 * @return responsePage with "success".
	 */
	public String resetColumnVisibility() {
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		String userPrefKey = request.getParameter("userPrefKey");
		String colVisibilityPref = MappingManager.getColPreference("HEADER_ORDER_PREFERENCE_" + userPrefKey);
		List<String> headerNameList = new ArrayList<String>();
		if (colVisibilityPref != null) {
			SmartTokenizer st = new SmartTokenizer(colVisibilityPref, ",");
			while (st.hasMoreTokens()) {
				String header = st.nextToken();
				String headerName = header.split(":")[0];
				String headerWidth = header.split(":")[1];
				int width = Integer.parseInt(headerWidth);
				if (width == 0) {
					if ("-".equals(headerName)) {
						headerNameList.add(headerName + ":" + 0);
					} else {
						headerNameList.add(headerName + ":" + 100);
					}
				} else {
					headerNameList.add(headerName + ":" + headerWidth);
				}
			}
		}
		dao.resetColumnVisibility(userPrefKey);
		MappingManager mappingManager = new MappingManager();
		mappingManager.setColPreference(headerNameList, "HEADER_ORDER_PREFERENCE_" + userPrefKey);

		request.setAttribute("responseText", "success");
		return "responsePage";
	}

	/**
	 * Description : Load the mapping grid toolbar.
	 * 
	 * @return mappingGridToolbar view.
	 */

	@GetMapping(value = "/mapping/mappingGridToolbar.erwin")
	public String mappingGridToolbar() {
		return "../mappingGridToolbar";
	}

	/**
	 * Description : Load the configuration toolbar.
	 * 
	 * @return mmConfigToolbarXML view.
	 */

	@GetMapping(value = "mapping/mmConfigToolbar.erwin")
	public String mmConfigToolbar() {
		return "../mmConfigToolbarXML";
	}

	/**
	 * Description : Load the mapping target toolbar.
	 * 
	 * @return maptgttoolbar view.
	 */
	public String mappingTargetToolbar() {
		return "maptgttoolbar";
	}

	/**
	 * Description : Load the mapping grid context menu.
	 * 
	 * @param mapStatus
	 * @return mappingGridCtxtMenu view.
	 */
	@GetMapping(value = "/mapping/mappingGridContextMenu.erwin")
	public String mappingGridContextMenu() {
		request.setAttribute("mapStatus", request.getParameter("mapStatus"));
		return "../mappingGridCtxtMenu";
	}

	/**
	 * Description : Save complex rule setting.
	 * 
	 * @param complexRule
	 *            .
	 * @return responsePage with "success".
	 */
	public String saveComplexRule() {
		DatabaseUtilDAO dbutil = new DatabaseUtilDAO();
		String complexRule = request.getParameter("complexRule");
		dbutil.insertORUpdateUserPreference(((UserDetails) session.getAttribute("userDetails")).getUserId(), "SETTINGS_MAPPING_COMPLEX_RULE", complexRule);
		request.setAttribute("responseText", "success");
		return "responsePage";
	}

	/**
	 * Description : To get complex rule flag, "false" when not set.
	 * 
	 * @return responsePage with the flag.
	 */
	public String getComplexRuleFlag() {
		DatabaseUtilDAO dbutil = new DatabaseUtilDAO();
		String complexFlag = dbutil.getUserPreference(((UserDetails) session.getAttribute("userDetails")).getUserId(),"SETTINGS_MAPPING_COMPLEX_RULE");
		if (complexFlag == null || complexFlag.length() == 0) {
			complexFlag = "false";
		}
		request.setAttribute("responseText", complexFlag);
		return "responsePage";
	}

	/**
	 * Description : To get complete details of maps.
	 * 
	 * @return responsePage with the mappings list.
	 */
	@PostMapping(value = "/mapping/getMappingsList.erwin")
	public String getMappingsList() {
		MappingService mappingService = new MappingService();
		String projId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		if(subjectId==null || "".equals(subjectId.trim()))
			subjectId="-1";
		String mappingList = MappingService.getAllMapsByProjectId(projId,subjectId);
		request.setAttribute("responseText", mappingList);
		return "../responsePage";
	}

	@SuppressWarnings({ "unchecked" })
	@SneakyThrows
	@GetMapping("/mapping/exportGlobalSearchResult.erwin")
	@ResponseBody
	public String exportGlobalSearchResult() {
		List metadataList, mappingInforList, specInformationList, specificationList, transList;
		Map map = new LinkedHashMap();
		String fileName = "MappingManager_GlobalSearch";
		String tabStr = request.getParameter("availableTabs");
		if (tabStr != null && !"".equals(tabStr)) {
			String[] tabs = tabStr.split(",");
			for (String tabName : tabs) {
				if ("tabOne".equalsIgnoreCase(tabName)) {
					metadataList = (List) session.getAttribute("metadataSearchList");
					map.put("Metadata", metadataList);
				}
				if ("tabTwo".equalsIgnoreCase(tabName)) {
					mappingInforList = (List) session.getAttribute("mappingInforSearchList");
					map.put("Mapping Information", mappingInforList);
				}
				if ("tabThree".equalsIgnoreCase(tabName)) {
					specificationList = (List) session.getAttribute("specificationSearchList");
					map.put("Specification", specificationList);
				}
				if ("tabFour".equalsIgnoreCase(tabName)) {
					specInformationList = (List) session.getAttribute("specOverviewSearchList");
					map.put("Specification Overview", specInformationList);
				}
				if ("tabFive".equalsIgnoreCase(tabName)) {
					transList = (List) session.getAttribute("transformationSearchList");
					map.put("Transformations", transList);
				}
			}
		}
		response.setContentType("application/download");
		GlobalSearchExporter mappingsExport = new GlobalSearchExporter();
		Workbook workbook = GlobalSearchExporter.exportResults(map);
		sendExcelToUser(workbook, response, fileName);
		workbook.close();

		return null;
	}

	/**
	 * 
	 * This method to Load Mappings Tree
	 * 
	 */
	@GetMapping("mapping/loadMappingTreeXML.erwin")
	public String loadMappingTreeXML() {

		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		List projVoList;
		MappingManager mappingManager = new MappingManager();

		if (AppSecurity.isPermitted("com.ads.master",
				(UserDetails) session.getAttribute("userDetails"))) {

			projVoList = mappingManager.getAllProjects("Projects");

		} else {

			projVoList = mappingManager.getAllProjectsOnUserId(userId);

		}
		request.setAttribute("projectsList", projVoList);

		return "../loadMappingTreeXML";
	}

	/**
	 * Loads either the project list (for the root node) or the mapping tree
	 * XML of a project for gap analysis.
	 */
	@GetMapping("/mapping/loadGapAnalysisTreeXML.erwin")
	public String loadGapAnalysisTreeXML() {
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String Param = request.getParameter("userdata");
		String mappingType = request.getParameter("mappingType");
		String activeMapFlagPara = request.getParameter("activeMapFlag");
		boolean activeMapFlag = false;
		if (activeMapFlagPara != null && "true".equalsIgnoreCase(activeMapFlagPara))
			activeMapFlag = true;

		if (Param != null && "root".equalsIgnoreCase(Param)) {
			List projVoList;
			MappingManager mappingManager = new MappingManager();

			// Getting the projects on User ID.
			if (!activeMapFlag) {
				if (AppSecurity.isPermitted("com.ads.master",
						(UserDetails) session.getAttribute("userDetails"))) {

					projVoList = mappingManager.getAllProjects("Projects");

				} else {
					projVoList = mappingManager.getAllProjectsOnUserId(userId);

				}
				// Listing only the projects with active, non-empty maps.
			} else {

				projVoList = mappingManager.getActiveAndNotEmptyMapsFromProjects(userId);

			}

			request.setAttribute("projectsList", projVoList);
		} else if (Param != null && "PROJECT".equalsIgnoreCase(Param)) {
			String projectId = request.getParameter("projectId");

			MappingHelper mappingHelper = new MappingHelper();
			String mappingConfigTreeXMLStr = mappingHelper.buildMappingTreeXml(projectId,
					((UserDetails) session.getAttribute("userDetails")).getAppSettingsVo(), mappingType,
					activeMapFlag, false);
			request.setAttribute("mappingConfigTreeXMLStr", mappingConfigTreeXMLStr);
			request.setAttribute("userdata", Param);
		}

		return "../loadMappingsTreeXML";
	}

	public String loadConfigMapTreeXML() {
		MappingManager manager = new MappingManager();
		List projVoList = manager.getAllProjects("Projects");

		request.setAttribute("projectsList", projVoList);

		return "maptreeconfig";
	}

	@GetMapping("mapping/loadMappingTreeCtxtMenu.erwin")
	public String loadMappingTreeCtxtMenu() {
		return "../MapTreeContextMenu";
	}

	@PostMapping("mapping/getSubjects.erwin")
	public String getSubjects() {
		MappingManager mgr = new MappingManager();
		String responseText = mgr.getSubjects("Subjects");

		request.setAttribute("responseText", responseText);

		return "../responsePage";
	}

	@PostMapping("mapping/getMappings.erwin")
	public String getMappings() {
		String subjectId = request.getParameter("nodeId");

		new MappingService();
		String responseText = MappingService.getMappings(subjectId);

		request.setAttribute("responseText", responseText);
		return "../responsePage";
	}

	@PostMapping("/mapping/getMapVersions.erwin")
	public String getMapVersions() {
		String subjectId = request.getParameter("nodeId");

		new MappingService();
		String responseText = MappingService.getMapVersions(subjectId);

		request.setAttribute("responseText", responseText);

		return "../responsePage";
	}

	@PostMapping("/mapping/getTargetsForMapping.erwin")
	public String getTargetsForMapping() {
		String mapId = request.getParameter("nodeId");

		new MappingService();
		String responseText = MappingService.getTargetsForMap(mapId);

		request.setAttribute("responseText", responseText);

		return "../responsePage";
	}

	public String getSubDtlsForMap() {
		String mapId = request.getParameter("mapId");
		SubjectMappingService SUts = new SubjectMappingService();
		int subId = SubjectMappingService.getSubjectIdForMap(mapId);

		request.setAttribute("responseText", subId + "");

		return "responsePage";
	}

	/**
	 * Deletes the subject.
	 */
	@SuppressWarnings("null")
	@PostMapping("/mapping/deleteSubject.erwin")
	public String deleteSubject() {
		String subjectId = request.getParameter("subjectId");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SubjectMappingService subMapSer = new SubjectMappingService(userDetails);
		boolean isDeleted = subMapSer.deleteSubject(subjectId);
		if (isDeleted) {
			ApplicationCacheRefresher.refresh(0, (UserDetails) null);
		}

		request.setAttribute("responseText", isDeleted);

		return "../responsePage";
	}

	/**
	 * Gets the Subject name for the SubjectId
	 */
	@PostMapping("/mapping/getSubNameForSubjectId.erwin")
	public String getSubNameForSubjectId(@RequestParam(name = "subjectId") String subjectId) {
		SubjectMappingService SUTs = new SubjectMappingService();

		String Name = SUTs.subNameForSubjectId(subjectId);

		request.setAttribute("responseText", Name);
		return "../responsePage";

	}

	/**
	 * Gets the MappingCount for the Subject
	 */
	@PostMapping("/mapping/mapCountForSubject.erwin")
	public String mapCountForSubject() {
		String subjectId = request.getParameter("subjectId");
		SubjectMappingService SUTs = new SubjectMappingService();

		String Name = SUTs.mapCountForSubject(subjectId);

		request.setAttribute("responseText", Name);
		return "../responsePage";
	}

	@PostMapping("/mapping/isMapAlreadyExists.erwin")
	public String isMapAlreadyExists(@RequestParam(name = "srcProjId") String srcProjId,
			@RequestParam(name = "srcMapId") String srcMapId, @RequestParam(name = "tgtProjId") String tgtProjId,
			@RequestParam(name = "tgtSubId") String tgtSubId) {
		SubjectMappingService SUTs = new SubjectMappingService();

		boolean flag = SUTs.isMappingExists(srcProjId, srcMapId, tgtProjId, tgtSubId);

		request.setAttribute("responseText", Boolean.valueOf(flag));

		return "../responsePage";
	}

	@PostMapping("/mapping/getmapName.erwin")
	public String getmapName(@RequestParam(name = "srcProjId") String srcProjId,
			@RequestParam(name = "srcMapId") String srcMapId) {
		MappingHelper mapping = new MappingHelper();
		String mapName = mapping.getMappingString(srcMapId, srcProjId);

		request.setAttribute("responseText", mapName);

		return "../responsePage";
	}

	@PostMapping("/mapping/pasteMappings.erwin")
	public String pasteMappings(MappingManagerForm mmForm, @RequestParam(name = "copiedNode") String srcnode,
			@RequestParam(name = "nodeId") String tgtnode, @RequestParam(name = "mapName") String mapName,
			@RequestParam(name = "copyType") String copyType) {
		SmartTokenizer stnode = new SmartTokenizer(srcnode, ":");
		stnode.nextToken();
		String srcProjId = stnode.nextToken();
		stnode.nextToken();
		String srcMapId = stnode.nextToken();

		stnode = new SmartTokenizer(tgtnode, ":");
		stnode.nextToken();
		String tgtProjId = stnode.nextToken();

		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		SubjectMappingService SUTs = new SubjectMappingService();
		String roleOrPermission = "copySelected".equals(copyType) ? "com.ads.mm.permission.mm.mappings.copy.copyselected"
				: "com.ads.mm.permission.mm.mappings.copy.copyall";
		// Checking the user has specified permission on source and target
		// project ids.
		if (ApplicationUtil.isRoleOrUserPermitted(srcProjId, AMMObjectTypes.MM_PROJECT_ID, roleOrPermission, ud)
				&& ApplicationUtil.isRoleOrUserPermitted(tgtProjId, AMMObjectTypes.MM_PROJECT_ID, roleOrPermission,
						ud)) {
			String updatedMapId = SUTs.pasteMappings(srcnode, tgtnode, mapName, copyType, ud);

			if (updatedMapId != null) {
				ApplicationCacheRefresher.refresh(0, (UserDetails) null);
				if ("true".equalsIgnoreCase(mmForm.getSendEmailOnCopyMap())) {
					MappingHelper mappingHelper = new MappingHelper();
					mappingHelper.sendMappingNotification(updatedMapId, srcMapId, "copy",
							ApplicationUtil.replaceHTMLEscapeCharacters(
									StringSanitizer.sanitize(mmForm.getEmailComments())));
				}
			}
			request.setAttribute("responseText", updatedMapId);
		} else {

			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
			return "/global/InvalidAccessResponsePage";
		}
		return "../responsePage";
	}

	@PostMapping("/mapping/updateMappings.erwin")
	public String updateMappings() {
		String srcnode = request.getParameter("sid");
		String tgtnode = request.getParameter("tid");
		String mapName = request.getParameter("mapName");
		String copyType = request.getParameter("copyType");

		UserDetails ud = (UserDetails) session.getAttribute("userDetails");
		// First check for Permissions
		SmartTokenizer stnode = new SmartTokenizer(srcnode, ":");
		stnode.nextToken();
		String srcProjId = stnode.nextToken();
		stnode.nextToken();
		String srcMapId = stnode.nextToken();

		stnode = new SmartTokenizer(tgtnode, ":");
		stnode.nextToken();
		String tgtProjId = stnode.nextToken();
		SubjectMappingService SUTs = new SubjectMappingService();
		// Checking the user has the specified permission on source and target
		// project ids.

		if (ApplicationUtil.isRoleOrUserPermitted(srcProjId, AMMObjectTypes.MM_PROJECT_ID,
				"com.ads.mm.permission.mm.mappings.move", ud)
				&& ApplicationUtil.isRoleOrUserPermitted(tgtProjId, AMMObjectTypes.MM_PROJECT_ID,
						"com.ads.mm.permission.mm.mappings.move", ud)) {
			String updateMapId = SUTs.updateMappings(srcnode, tgtnode, mapName, copyType, ud);
			if (!ApplicationUtil.isNullOrEmpty(updateMapId)) {
				ApplicationCacheRefresher.refresh(0, (UserDetails) null);
			}
			request.setAttribute("responseText", updateMapId);
		} else {

			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
			return "/global/InvalidAccessResponsePage";
		}
		return "../responsePage";
	}

	@PostMapping("/mapping/getMapsCount.erwin")
	public String getMapsCount() {
		String respone = "0";
		String projectId = request.getParameter("projectId");
		String subJectId = request.getParameter("subjectId");
		boolean isSubHeir = Boolean.parseBoolean(request.getParameter("isSubHeir"));

		MappingService MS = new MappingService();

		if (isSubHeir && subJectId != null)
			respone = MappingService.getMapCount(subJectId, projectId, isSubHeir);
		else if (projectId != null)
			respone = MappingService.getMapCount(subJectId, projectId, isSubHeir);
		else if (subJectId != null)
			respone = MappingService.getMapCount(subJectId, projectId, isSubHeir);

		request.setAttribute("responseText", respone);
		return "../responsePage";

	}

	@PostMapping("/mapping/getSubjHeirarchyIds.erwin")
	public String getSubjHeirarchyIds() {
		String subJectId = request.getParameter("subjectId");

		MappingService MS = new MappingService();

		String respone = MappingService.getParentSubjectIds(subJectId);

		request.setAttribute("responseText", respone);
		return "../responsePage";

	}

	/**
	 * Saves the MapTree configuration preferences
	 */
	public String setMMConfig() {
		String projConfigValue = request.getParameter("projConfigValue");
		String mdConfigValue = request.getParameter("mdConfigValue");
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		dbUtilDAO.insertORUpdateUserPreference(userId, "CONFIG_PROJECTS", projConfigValue);
		dbUtilDAO.insertORUpdateUserPreference(userId, "CONFIG_METADATA", mdConfigValue);
		request.setAttribute("responseText", "");
		return "responsePage";
	}

	@PostMapping("/mapping/getMMConfig.erwin")
	public String getMMConfig() {
		String responseTxt = null;
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		String projConfigValue = dbUtilDAO.getUserPreference(userId, "CONFIG_PROJECTS");
		String MDConfigValue = dbUtilDAO.getUserPreference(userId, "CONFIG_METADATA");

		if (MDConfigValue != null && projConfigValue != null) {
			responseTxt = projConfigValue + "~" + MDConfigValue;
		}

		request.setAttribute("responseText", responseTxt);
		return "../responsePage";
	}

	@GetMapping("/gapAnalysisTree.erwin")
	public String gapAnalysisTree() {
		String mapCriteria = request.getParameter("mapcriteria");
		String treeType = request.getParameter("isCheckBoxEnable");
		if (treeType == null || treeType.length() == 0)
			treeType = "exportAll";

		List projectVoList;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ApplicationSettingsVO applicationSettingsVo = userDetails.getAppSettingsVo();
		MappingHelper mappingHelper = new MappingHelper(userDetails);
		projectVoList = mappingHelper.fetchProjectDetails(applicationSettingsVo, "GAPANALYSISTREE", null);

		request.setAttribute("mapcriteria", mapCriteria);
		request.setAttribute("treeType", treeType);
		request.setAttribute("projectVoList", projectVoList);

		return "ExportsTree";
	}

	@PostMapping("/mapping/getTechProp.erwin")
	public String getTechProp() {
		String response = null;
		String selectedNode = StringSanitizer.sanitize(request.getParameter("selectedNode"));
		MappingManager mgr = new MappingManager();
		response = mgr.getTechProp(selectedNode, false);
		request.setAttribute("responseText", response);
		return "../responsePage";
	}

	public String saveExportETLWinSize() {
		String dimension = request.getParameter("dimension");
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		dbUtilDAO.insertORUpdateUserPreference(userId, "MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT",
				dimension);
		return null;
	}

	@PostMapping("/mapping/getMMExportETLResize.erwin")
	public String getMMExportETLResize() {
		String responseTxt = null;
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		String projConfigValue = dbUtilDAO.getUserPreference(userId,
				"MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT");

		responseTxt = projConfigValue;
		request.setAttribute("responseText", responseTxt);
		return "../responsePage";
	}

	@GetMapping("/mapping/compareMaps.erwin")
	public String compareMaps() {

		MappingHelper mappingHelper = new MappingHelper();
		String sourceMapId = request.getParameter("sourcemapid");
		String targetMapId = request.getParameter("targetmapid");
		Map compareresult = MappingHelper.compareMapSpecs(sourceMapId, targetMapId);
		request.setAttribute("compareresult", compareresult);
		session.setAttribute("compareresult", compareresult);

		return "../MergeMappingsGrid";
	}

	@GetMapping("/mapping/newVersionMap.erwin")
	public String newVersionMap(MappingManagerForm mmForm, @RequestParam(name = "project") String project,
			@RequestParam(name = "subjectId") String subjectId, @RequestParam(name = "mapId") String mapId) {

		String subjId = mmForm.getSubjectId();
		if (subjectId != null) {
			subjId = subjectId;
		}

		MappingHelper mapHelper = new MappingHelper();
		mmForm = mapHelper.populateActiveVersion(mmForm, project, subjId, mapId);

		request.setAttribute("MappingManagerForm", mmForm);

		return "../NewVersion";
	}

	@PostMapping("/mapping/doMergeMappings.erwin")
	public String doMergeMappings(MappingManagerForm mmForm,
			@RequestParam(name = "sourcemapid", required = false) String sourcemapid,
			@RequestParam(name = "targetmapid", required = false) String targetmapid) {
		RequestStatus requestStatus;
		String targetMapId = targetmapid;
		UserDetails usrDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = usrDetails.getUserId();
		MappingHelper mapHelper = new MappingHelper();

		requestStatus = mapHelper.mergeMaps(mmForm, (UserDetails) session.getAttribute("userDetails"));

		if (requestStatus.getId() != null && !requestStatus.getId().isEmpty()) {
			// Copy the source map's key values to the target map.
			if ("newversion".equalsIgnoreCase(mmForm.getMergeType())) {
				targetMapId = requestStatus.getId();
			} else {
				targetMapId = targetmapid;
			}
			KeyValue keyValue = new KeyValue();
			keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
			KeyValueManager kmgr = new KeyValueManager(
					(UserDetails) session.getAttribute("userDetails"));
			keyValue.setObjectId(sourcemapid);
			keyValue.setFromParent(false);
			keyValue.setFormatRefValues(false);
			List<KeyValue> listkeyValue = kmgr.getVersioningKeyValues(keyValue);
			listkeyValue.stream().forEach(kv -> {
				kv.setId(0);
				if (kv.getMasterConfig() == null && kv.getKeyValues() != null && !kv.getKeyValues().isEmpty()) {
					kv.setSubKeyValues(kv.getKeyValues());
					kv.getSubKeyValues().stream().forEach(subkv -> {
						subkv.setSubKeyValues(subkv.getKeyValues());
						subkv.getSubKeyValues().stream().forEach(sskv -> {
							sskv.setId(0);
						});
						subkv.setId(0);
					});
				}
			});
			keyValue.setObjectId(targetMapId);
			keyValue.setParentObjectId(targetMapId);
			keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
			KeyValueDao keyValueDao = new KeyValueDao();
			List<KeyValue> listToKeyValue = kmgr.getVersioningKeyValues(keyValue);
			if (!listkeyValue.isEmpty()) {
				for (KeyValue toPropKeyvalue : listToKeyValue) {
					for (KeyValue fromKeyvalue : listkeyValue) {

						if (toPropKeyvalue.getKey().equalsIgnoreCase(fromKeyvalue.getKey())) {
							if (toPropKeyvalue.getParentKey().equalsIgnoreCase(fromKeyvalue.getParentKey())) {
								fromKeyvalue.setOrder(toPropKeyvalue.getOrder());
							}
						}
					}
				}
				keyValueDao.checkDuplicateWithDataBase(listkeyValue, AMMObjectTypes.MM_MAPPING_ID,
						Integer.parseInt(targetMapId));
				if (!listToKeyValue.isEmpty()) {

					int order = listToKeyValue.size() + 1;
					for (KeyValue keyValue1 : listkeyValue) {
						Object update = keyValue1.getUserData().get("UPDATE");
						if (update == null) {
							keyValue1.setOrder(order++);
						}
					}
				}
			}

			kmgr.insertOrUpdateKeyValuesDefault(keyValue, listkeyValue);
		}

		if (requestStatus.getId() != null && !requestStatus.getId().isEmpty()) {

			MappingService mappingService = new MappingService();
			mappingService.updateMapAuditDetails(requestStatus.getId(), userId);
		}

		if (requestStatus.isRequestSuccess()) {
			if ("true".equalsIgnoreCase(mmForm.getSendEmailOnMapMerge())) {
				mapHelper.sendMappingNotification(targetMapId, sourcemapid, "merge", mmForm.getEmailComments());
			}
			request.setAttribute("responseText", requestStatus.getId());

		} else {
			request.setAttribute("responseText", "");
		}

		return "../responsePage";

	}

	@PostMapping(value = "uploadXMLOthers.erwin")
	public String uploadXMLOthers() {
		String completePath = (String) session.getAttribute("completePath");
		try {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.docsuccessattach"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "uploadFile");
			request.setAttribute("filePath", completePath);
			return "/Successpage";
		} catch (Exception e) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed"));
			request.setAttribute("option", "exp");
			return "/Successpage";
		} finally {
			request.getSession().removeAttribute("completePath");
		}
	}

	@PostMapping("mapping/advancedPropertiesList.erwin")
	@ResponseBody
	public String advancedPropertiesList() {
		String advancedPropertiesStg = request.getParameter("advancedPropertiesStg");
		advancedPropertiesStg = URLDecoder.decode(advancedPropertiesStg);
		String sysEnvId = request.getParameter("sysEnvId");
		String systemId = request.getParameter("systemId");

		List<String> advancedPropList = ApplicationUtil.convertStringToArrayWithSeperator(advancedPropertiesStg, "`");

		MappingManager mgr = new MappingManager();

		for (String advProp : advancedPropList) {
			mgr.advancedBusinessProperties(advProp, systemId, sysEnvId);
		}

		return null;
	}

		@GetMapping("/mapping/loadExtWinGrid.erwin")
	public String loadExtWinGrid() {
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		MappingVo mappingVo=MappingService.getExtWinPreferences(userId);
		
		request.setAttribute("isBusinessRuleChecked", mappingVo.isIsBusinessRuleExt());
		request.setAttribute("isExtBusinessRuleChecked", mappingVo.isIsExtBusinessRuleExt());
		request.setAttribute("isTransLookupChecked", mappingVo.isIsTransLookupExt());
		request.setAttribute("isUserDefinedFieldChecked", mappingVo.isIsTransLookupExt());

		return "../LoadExtWinGrid";
	}

		@GetMapping("/mapping/loadMapTabbarMenu.erwin")
	public String loadMapTabbarMenu() {
		String tabsToDisplay = request.getParameter("tabsToDisplay");
		request.setAttribute("tabsToDisplay", tabsToDisplay);
		return "../loadMapTabbarMenu";
	}


	/*For Table Lineage Report*/

	public String getTableLineageReportHelper() {
		String nodeId = request.getParameter("nodeIds");

		String  tablename = request.getParameter("tableName");
		request.setAttribute("tableName",tablename);
		request.setAttribute("nodeId", nodeId);
		return "tablelineage";
	}



	@ResponseBody
	@PostMapping("/mapping/removeUploadFile.erwin")
	public String removeUploadFile(HttpServletRequest request) {
		String fileName = "";
		String deleteCompletePath = (String)session.getAttribute("completePath");
		String isFolder = request.getParameter("isFolder");
		try {
			if(isFolder!=null && "true".equals(isFolder)){
				fileName = FilenameUtils.getName(deleteCompletePath);
				String deleteFolderPath = deleteCompletePath.substring(0,deleteCompletePath.length()-fileName.length());
				ApplicationUtil.deleteFolder(deleteFolderPath);
			}else if(StringUtils.isNotEmpty(deleteCompletePath)){
					SaferFile file = SaferFile.getInstance(deleteCompletePath);
					if(!file.delete()) {
						logger4.debug("Failed to delete file");
					}
			}

		} catch (Exception e) {
			logger4.error("Exception at removeUploadFile Method ", e);
		}finally{
			session.removeAttribute("completePath");
		}
		return null;
	}
	
	
	/*
	 * Method Name : getSubjsOrderforSelNode Description : To collect
	 * order of the selected Node subjects ( in case if selected node is subject)
	 * or its parent subjects (in case if the selected node is Project). Param :
	 * Node Id Context : Subject Re-Ordering
	 */

		@RequestMapping("/mapping/getSubjsOrderforSelNode.erwin")
	public String getSubjsOrderforSelNode(@RequestParam(name = "nodeId") String nodeId){
		String parentHierarchy = null;
		
		String[] nodeSplit = nodeId.split(":");
		String subId = nodeSplit[1]; // Node's Subject ID
		String parId = nodeSplit[2]; // Node's Parent ID
		
		MappingHelper mappingHelper = new MappingHelper();

		if (!"-1".equals(parId)) {
			parentHierarchy = MappingHelper.getSubjectHierarchy(Integer.parseInt(parId), Integer.parseInt(subId)).toString();
		} else {
			parentHierarchy = MappingHelper.getRootSubjectHierarchy(subId);
		}
		
		String subOrdPref = MappingHelper.getSubjectOrderingPref2(subId, parId, null, false);
				
		request.setAttribute("subReOrderList", MappingService.getSubjectsOrderForSelNode(subId,parId));
		request.setAttribute("subParentHirchy", parentHierarchy);
		request.setAttribute("subOrdPref", subOrdPref);
		
		return "../LoadSubjectOrderingGrid";
	}

	/*
	 * Method Name : doSubjectReOrdering Description : To save the order of
	 * selected Node subjects ( in case if selected node is subject as Parent) or
	 * it's child subjects (In case if the selected node is Project). Param :
	 * JSON Object with proper attributes Context : Subject Re-Ordering
	 */
	
		@PostMapping("/mapping/doSubjectReOrdering.erwin")
	public String doSubjectReOrdering() {
		String jsonObj = request.getParameter("rowOrderJSON");
		String userID = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String subjOrdPrefValue = request.getParameter("subjOrdPrefValue");
		
		String nodeId = request.getParameter("nodeId");
		String[] nodeSplit = nodeId.split(":");
		String subId = nodeSplit[1]; // Node's Subject ID
		String parId = nodeSplit[2]; // Node's Parent ID
		
		MappingHelper.setSubjectOrderingPref2(subId, parId, subjOrdPrefValue);

		request.setAttribute("responseText", MappingHelper.doSubjectReOrdering2(jsonObj, userID));

		return "../responsePage";

	}
	
	/* Description : To get the subject names based on the selected subject and project
	 */
	
		@PostMapping("mapping/getSubjectsByProjId.erwin")
		public String getSubjectsByProjId() {

			String projectId = request.getParameter("projId");	
			String parentSubjectId = request.getParameter("parentSubjectId");
			MappingManager mm = new MappingManager();
			String projects = "";

			if (!"undefined".equalsIgnoreCase(projectId)) {
				projects = mm.getSubjectsByProjId("Subjects", projectId,
					parentSubjectId);
			} 

			request.setAttribute("responseText", projects);
			return "../responsePage";
		}
		
		
		@ResponseBody
		@GetMapping("/downloadFileFromOnGoingTask.erwin")
		public String downloadFileFromOngoing(){
				try {
					String fileName = request.getParameter("fileName");
					String filePath = ApplicationUtil.APPLICATION_TEMP_PATH + fileName;
					Path resolvedPath = resolveInTempFolder(filePath);
					if(resolvedPath != null && ApplicationUtil.isAllowedFilePaths(filePath)){
						try(InputStream in=Files.newInputStream(resolvedPath)) {
							int ch;
							byte[] bytes = new byte[1024];
							try (DataInputStream dis = new DataInputStream(in)) {
								String fileExtension = ApplicationUtil.getFileExtension(fileName);
								fileName = StringUtils.replaceOnce(fileName, "temp" + ApplicationUtil.AMM_FILE_SEPERATOR, "");
								fileName = StringUtils.replaceOnce(fileName, "." + fileExtension, "");
								TextUtil.setFileNameToResponse(response, fileName, fileExtension);
								while ((ch = dis.read(bytes)) != -1) {
									response.getOutputStream().write(bytes, 0, ch);
								}
							}
			 			}
					}else{
						request.setAttribute("List", "Invalid File Path");
						request.setAttribute("option", "exp");
						return "/Successpage";
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			return null;
		}

		private static Path resolveInTempFolder(String filePath) {
			Path base = Paths.get(ApplicationUtil.APPLICATION_TEMP_PATH).toAbsolutePath().normalize();
			Path target = Paths.get(filePath).toAbsolutePath().normalize();
			if (!target.startsWith(base) || target.equals(base)) {
				return null;
			}
			return target;
		}
		
		@PostMapping("/mapping/deleteFileFromOngoing.erwin")
		public String deleteFileFromOngoing() {
			String data = request.getParameter("data");
			String[] dataArr = data.split("////");
			String tempFileName = StringUtils.replaceOnce(dataArr[dataArr.length - 1], "temp" + ApplicationUtil.AMM_FILE_SEPERATOR, "");
			try {
				String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + "temp" + ApplicationUtil.AMM_FILE_SEPERATOR;
				File file = new File(tempFilePath);
				if(!file.exists())
					return "";
					
				File[] files = file.listFiles();
					
				if(files != null) {
					for (int i = 0; i < files.length; i++) {
						if (tempFileName.contains(files[i].getName())) {
							if (!files[i].delete()) {
								logger4.debug("Failed to delete file");
							}
						}
					}
				}
			}
			catch(Exception ex) {
				logger4.error("Exception occured in method : deleteFileFromOngoing : {}", ex.getMessage());
			}
			
			return null;
		}

		@GetMapping("/mapping/getMappingSelectionTreeXML.erwin")
	public String getMappingSelectionTreeXML() {
		MappingManager mm = new MappingManager();

		// user id to be fetched from session
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();

		List dataList = null;
		
		if(AppSecurity.isPermitted("com.ads.master", ((UserDetails) session.getAttribute("userDetails")))){
			dataList = mm.getAllProjects("Projects");
		}
		else{
			dataList = mm.getAllProjectsOnUserId(userId);
		}

		request.setAttribute("projectsList", dataList);

		return "../loadMappingSelectionTreeXML";
	}


	public String getMMDashboardProjectCounts() {
		try {
			MappingHelper mappingHelper=new MappingHelper();
			JSONObject jsonArr = MappingHelper.getMMDashboardProjectCounts2();
			response.setContentType("application/json");
			PrintWriter out = response.getWriter();
			out.print(jsonArr);
			out.flush();
			return null;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}

	}

	@PostMapping("/mapping/setStateAppPreferenes.erwin")
	public String setStateAppPreferenes(@RequestParam(name = "prefValue") String prefValue) {
		String prefType = "PUBLISH_DEFAULT_STATE_SETTING";

		DatabaseUtil.setAppPreference(prefType, prefValue);

		return "../responsePage";
	}

	@PostMapping("/mapping/getStateAppPreferenes.erwin")
	public String getStateAppPreferenes() {
		String prefType = "PUBLISH_DEFAULT_STATE_SETTING";

		String appPreferenceValue = DatabaseUtil.getAppPreferences(prefType);
		request.setAttribute("responseText", appPreferenceValue);
		return "../responsePage";
	}

	
	public String validateMetadataOnMMGrid() {
		String sysName=this.request.getParameter("sysName");
		String envName=this.request.getParameter("envName");
		String tableName=this.request.getParameter("tableName");
		String colName=this.request.getParameter("colName");
		this.request.setAttribute("responseText", MappingService.validateMetadataOnMMGrid(sysName,envName,tableName,colName));
		return "responsePage";
	}

	@PostMapping("/mapping/getAutoMapPreviewGridHeaderVisibilityPref.erwin")
	public String getAutoMapPreviewGridHeaderVisibilityPref() {
		DatabaseUtilDAO db=new DatabaseUtilDAO();
		String prefValue = db.getColPreference("AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE_"+((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", prefValue);
		return "../responsePage";
	}
	@ResponseBody
	@PostMapping("/mapping/getAllStateDetails.erwin")
	public String getAllStateDetails() {
		MappingHelper mHelper = new MappingHelper();
		return MappingService.getAllStateDetails().toString();
		
	}
	
	/*
	 * 
	 * Desc: Updates the state of the selected maps with the selected
	 * state and the reason for changing the state.
	 * 
	 * Params: Current state, reason, List of Map IDs.
	 */

	@PostMapping("/mapping/updateMapStateName.erwin")
	public String updateMapStateName() {
		try {
			if(!"POST".equals(this.request.getMethod())){
				throw new Exception("");
			}
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			String userId = userDetails.getUserId();
			String projID = this.request.getParameter("projectId");
			String mapIds = this.request.getParameter("mapIds");
			String mapStateId = this.request.getParameter("state");
			String mapStateReason = this.request.getParameter("checkedValue");
			String subId = this.request.getParameter("subjectId");

			boolean updateResult = new MappingHelper().updateMapStateName(projID, subId, mapIds, mapStateId,
				mapStateReason, userId);
			
			this.request.setAttribute("responseText", updateResult);
			return "../responsePage";
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	@GetMapping("/mappingETLPreview.erwin")
	public String mappingETLPreview() {		
		String mapId = request.getParameter("mapId");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		int previewRecordCount = Integer.parseInt(request.getParameter("previewRecordCount"));
		new DatabaseUtilDAO().insertORUpdateUserPreference(userDetails.getUserId(), "SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE", previewRecordCount + "");
		MappingHelper mappingHelper=new MappingHelper();
		HashMap map=mappingHelper.getMappingPreview(Integer.parseInt(mapId),previewRecordCount);
		for (Iterator entryIterator = map.entrySet().iterator(); entryIterator.hasNext();) {
			Map.Entry mapEntry=(Map.Entry)entryIterator.next();
			String key=(String) mapEntry.getKey();
			if(key!=null && "coltypes".equalsIgnoreCase(key)){
				String value=(String) mapEntry.getValue();
				if(value!=null){
				value=value.replace("ed", "ro");
				}
				map.put(key, value);		
			}
			if(key!=null && "data".equals(key)){
				request.setAttribute(key,InputSanitizer.sanitize((String)map.get(key)));
			}else{
				request.setAttribute(key,map.get(key));
			}
		}
		return "/MappingETLPreview";		
	}

	
	/* Language Settings */
	public String loadLanguageSettingsGrid() {
		try {
			String jsonObj = request.getParameter("id");
			LanguageSettingsHelper languageSettingsHelper=new LanguageSettingsHelper();
			String buffer = languageSettingsHelper.loadLanguageSettingsGrid(jsonObj);
			response.setContentType("text/xml");
			PrintWriter out = response.getWriter();
			out.print(buffer);
			return null;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	} 

	@ResponseBody
	@GetMapping("/mapping/loadAllLanguageSettingsGrid.erwin")
	public String loadAllLanguageSettingsGrid() {
		LanguageSettingsHelper languageSettingsHelper=new LanguageSettingsHelper();
		return languageSettingsHelper.loadAllLanguageSettingsGrid();
	}
	
	public String loadAllLanguageSettingsGridBUP() {
		try {
			LanguageSettingsHelper languageSettingsHelper=new LanguageSettingsHelper();
			response.setContentType("text/xml");
			PrintWriter out = response.getWriter();
			out.print(languageSettingsHelper.loadAllLanguageSettingsGridBUP());
			return null;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	} 
	@PostMapping("/mapping/updateLangProperties.erwin")
	public String updateLangProperties() {
		try {
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			String langChangedJSONObj = request.getParameter("langChangedJSONObj");
			langChangedJSONObj = URLDecoder.decode(langChangedJSONObj, ApplicationConstants.CHARACTER_SET_ENCODING.toString());
			boolean bumpVersion = new MappingHelper().updateLangProperties( langChangedJSONObj);
			if(bumpVersion) {
				BasicNode bNode = new BasicNode(Node.NodeType.LANGUAGE_KEY, -1);
				EventsManager evm = EventsManager.getInstance();
				EventFilterBuilder filterBuilder =	EventFilterBuilder.create();
				filterBuilder.eventType = EventUtil.EventType.UPDATE;
				filterBuilder.node = bNode;
				filterBuilder.name = userDetails.getUserId();
				evm.handleRequest(filterBuilder);
			}
			request.setAttribute("responseText", "");
			return "../responsePage";
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public String endToEndMappingLineage() {
		try {
			String srcNodeName = request.getParameter("srcNodeName");
			String srcProjectId = request.getParameter("projectId");
			String srcSubjectId = request.getParameter("subjectId");
			String srcMapId = request.getParameter("mapId");
			String tgtNodeName = request.getParameter("tgtNodeName");
			String tgtProjectId = request.getParameter("tgtProjectId");
			String tgtSubjectId = request.getParameter("tgtSubjectId");
			String tgtMapId = request.getParameter("tgtMapId");
			String filteringField = request.getParameter("filteringField")==null?"":request.getParameter("filteringField");
			
			MappingHelper mappingHelper=new MappingHelper();
			DatabaseUtilDAO dbUtilDAO=new DatabaseUtilDAO();
			String columnPreferences= dbUtilDAO.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"+((UserDetails) session.getAttribute("userDetails")).getUserId());
			if(columnPreferences==null || "".equals(columnPreferences)){
				columnPreferences="Sno:50,lineageBtn:30,SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,SourceTable:130,SourceColumn:130,SourceXPath:100,"
						+ "SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,TargetColumn:130,TargetXPath:100,"
						+ "TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,TargetTable:130,TargetEnvironment:100,"
						+ "TargetSystem:90,TargetSubject:90,TargetProject:90,SourceUserDefined3:90,SourceUserDefined4:90,"
						+ "SourceUserDefined5:90,SourceUserDefined6:90,SourceUserDefined7:90,SourceUserDefined8:90,"
						+ "SourceUserDefined9:90,SourceUserDefined10:90,SourceUserDefined11:90,SourceUserDefined12:90,"
						+ "SourceUserDefined13:90,SourceUserDefined14:90,SourceUserDefined15:90,SourceUserDefined16:90,"
						+ "SourceUserDefined17:90,SourceUserDefined18:90,SourceUserDefined19:90,SourceUserDefined20:90,"
						+ "SourceUserDefined21:90,SourceUserDefined22:90,SourceUserDefined23:90,SourceUserDefined24:90,"
						+ "SourceUserDefined25:90,SourceUserDefined26:90,SourceUserDefined27:90,SourceUserDefined28:90,"
						+ "SourceUserDefined29:90,SourceUserDefined30:90,SourceUserDefined31:90,SourceUserDefined32:90,"
						+ "SourceUserDefined33:90,SourceUserDefined34:90,SourceUserDefined35:90,SourceUserDefined36:90,"
						+ "SourceUserDefined37:90,SourceUserDefined38:90,SourceUserDefined39:90,SourceUserDefined40:90,"
						+ "SourceUserDefined41:90,SourceUserDefined42:90,SourceUserDefined43:90,SourceUserDefined44:90,"
						+ "SourceUserDefined45:90,SourceUserDefined46:90,SourceUserDefined47:90,SourceUserDefined48:90,"
						+ "SourceUserDefined49:90,SourceUserDefined50:90,TargetUserDefined3:90,TargetUserDefined4:90,"
						+ "TargetUserDefined5:90,TargetUserDefined6:90,TargetUserDefined7:90,TargetUserDefined8:90,"
						+ "TargetUserDefined9:90,TargetUserDefined10:90,TargetUserDefined11:90,TargetUserDefined12:90,"
						+ "TargetUserDefined13:90,TargetUserDefined14:90,TargetUserDefined15:90,TargetUserDefined16:90,"
						+ "TargetUserDefined17:90,TargetUserDefined18:90,TargetUserDefined19:90,TargetUserDefined20:90,"
						+ "TargetUserDefined21:90,TargetUserDefined22:90,TargetUserDefined23:90,TargetUserDefined24:90,"
						+ "TargetUserDefined25:90,TargetUserDefined26:90,TargetUserDefined27:90,TargetUserDefined28:90,"
						+ "TargetUserDefined29:90,TargetUserDefined30:90,TargetUserDefined31:90,TargetUserDefined32:90,"
						+ "TargetUserDefined33:90,TargetUserDefined34:90,TargetUserDefined35:90,TargetUserDefined36:90,"
						+ "TargetUserDefined37:90,TargetUserDefined38:90,TargetUserDefined39:90,TargetUserDefined40:90,"
						+ "TargetUserDefined41:90,TargetUserDefined42:90,TargetUserDefined43:90,TargetUserDefined44:90,"
						+ "TargetUserDefined45:90,TargetUserDefined46:90,TargetUserDefined47:90,TargetUserDefined48:90,"
						+ "TargetUserDefined49:90,TargetUserDefined50:90";
			}
			String mappingSummaryColWidth=dbUtilDAO.getColPreference("ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER_"+((UserDetails) session.getAttribute("userDetails")).getUserId());
			if(mappingSummaryColWidth==null || "".equals(mappingSummaryColWidth)){
				mappingSummaryColWidth="Sno:30,ProjectName:80,MapId:50,MapName:80,SourceSystem:75,SourceEnvironment:80,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceValidValues:90,BusinessRule:130,ExtendedBusinessRule:130,TargetValidValues:90,TargetXPath:100,TargetValidValues:90,TargetColumn:130,TargetTable:130,TargetEnvironment:80,TargetSystem:75,UserDefined1:90,UserDefined2:90,UserDefined3:90,UserDefined4:90,UserDefined5:90,UserDefined6:90,UserDefined7:90,UserDefined8:90,UserDefined9:90,UserDefined10:90,UserDefined11:90,UserDefined12:90,UserDefined13:90,UserDefined14:90,UserDefined15:90,UserDefined16:90,UserDefined17:90,UserDefined18:90,UserDefined19:90,UserDefined20:90,UserDefined21:90,UserDefined22:90,UserDefined23:90,UserDefined24:90,UserDefined25:90,UserDefined26:90,UserDefined27:90,UserDefined28:90,UserDefined29:90,UserDefined30:90,UserDefined31:90,UserDefined32:90,UserDefined33:90,UserDefined34:90,UserDefined35:90,UserDefined36:90,UserDefined37:90,UserDefined38:90,UserDefined39:90,UserDefined40:90,UserDefined41:90,UserDefined42:90,UserDefined43:90,UserDefined44:90,UserDefined45:90,UserDefined46:90,UserDefined47:90,UserDefined48:90,UserDefined49:90,UserDefined50:90";
			}
			String buffer = mappingHelper.loadEndToEndMappingSummaryGridXml(srcNodeName, srcProjectId, srcSubjectId, srcMapId,
					 tgtNodeName, tgtProjectId, tgtSubjectId, tgtMapId, columnPreferences,mappingSummaryColWidth,filteringField);
			response.setContentType("application/xml");
			response.getWriter().write(ESAPI.encoder().encodeForJavaScript(buffer));
			return null;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}		
	
	@GetMapping(value = "/mapping/getLastModifiedMappingsByUser.erwin")
	public String getLastModifiedMappingsByUser(@RequestParam(name = "size") String noOfMappings)
	{
		UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
		String userId = userInfo.getUserId();
		MappingHelper helper = new MappingHelper();
		DatabaseUtilDAO colPreferencesDAO = new DatabaseUtilDAO();
		colPreferencesDAO.insertORUpdateUserPreference(userId, "SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE", noOfMappings);
		request.setAttribute("mappingDetailsList", MappingHelper.getLastModifiedMappingsByUser(userId, noOfMappings));
		return "../RecentMappingsGrid";
		
	}
	
	@GetMapping(value = "/mapping/loadMappingDetailsSummary.erwin")
	public String loadMappingDetailsSummary(@RequestParam(name = "mapId") String mappingId,
			@RequestParam(name = "handlerObject") String handlerObject)
	{
		MappingHelper helper = new MappingHelper();
		MappingVo mappingVo = MappingHelper.getMappingVo(mappingId);
		Map mapTablesMap = MappingHelper.getSourceAndTargetForSummary(mappingId);				
		request.setAttribute("mappingVo", mappingVo);
		request.setAttribute("mappingSourceTables", mapTablesMap.get("SOURCE"));
		request.setAttribute("mappingTargetTables", mapTablesMap.get("TARGET"));
		request.setAttribute("handlerObject", handlerObject);
		request.setAttribute("gridType", "MAPDETAILS");
		return "../MappingSummaryDetails";
	}	
	
	@GetMapping(value = "/mapping/loadAdditionalFieldsGrid.erwin")
	public String loadAdditionalFieldsGrid()
	{
		String mappingId = request.getParameter("mapId");
		String gridType = request.getParameter("gridType");
		MappingHelper helper = new MappingHelper();
		MappingVo mappingVo = MappingService.getUserDefinedFields(mappingId);				
		request.setAttribute("mappingVo", mappingVo);		
		request.setAttribute("gridType", gridType);		
		return "../MappingSummaryDetails";
	}
	
	@GetMapping(value = "/mapping/getMappingSpecRowDetails.erwin")
	public String getMappingSpecRowDetails()
	{
		String mapSeqId = request.getParameter("mapSeqId");
		String detailsType = request.getParameter("detailsType");
		String handlerObject = request.getParameter("handlerObject");
		MappingHelper helper = new MappingHelper();		
		Map mappingRow = MappingHelper.getMappingSpecRow(mapSeqId);
		request.setAttribute("mappingRow", mappingRow);
		request.setAttribute("DETAILSTYPE", detailsType);
		request.setAttribute("handlerObject", handlerObject);
		return "../MapSpecRowInfo";
	}
	
	@GetMapping(value = "/mapping/loadMappingSpecificationGrid.erwin")
	public String loadMappingSpecificationGrid(@RequestParam(name = "mapId") String mappingId,
			@RequestParam(name = "projId") String projectId)
	{
		MappingHelper helper = new MappingHelper();
		List mappingSpecRows = MappingHelper.getMappingSpecifications(projectId, mappingId);
		String handlerObject = request.getParameter("handlerObject");
		request.setAttribute("mappingRows", mappingSpecRows);
		request.setAttribute("handlerObject", handlerObject);
		return "../MappingSpecificationSummaryReportGrid";
	}
	
	@PostMapping(value = "/mapping/getUserMappingsPreviewSize.erwin")
	public String getUserMappingsPreviewSize()
	{
		UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
		String userId = userInfo.getUserId();
		DatabaseUtilDAO colPreferencesDAO = new DatabaseUtilDAO();
		String previewSize = colPreferencesDAO.getColPreference("SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE_" + userId);
		if(StringUtils.isBlank(previewSize))
			previewSize = "10";
		request.setAttribute("responseText", previewSize);
		return "../responsePage";
	}
	
	@PostMapping(value = "/mapping/getUserRecentMappingsSize.erwin")
	public String getUserRecentMappingsSize()
	{
		UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
		String userId = userInfo.getUserId();
		DatabaseUtilDAO colPreferencesDAO = new DatabaseUtilDAO();
		String recentsize = colPreferencesDAO.getColPreference("SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE_" + userId);
		if(StringUtils.isBlank(recentsize))
			recentsize = "10";
		request.setAttribute("responseText", recentsize);
		return "../responsePage";
	}
	
	@PostMapping(value = "/mapping/setZoomLevel.erwin")
	public String setZoomLevel(@RequestParam(name = "preferName") String preferName,
			@RequestParam(name = "zommlevel") String zoomLevel)
	{
		UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
		String userId = userInfo.getUserId();
		DatabaseUtilDAO prefDAO = new DatabaseUtilDAO();
		prefDAO.insertORUpdateUserPreference(userId, preferName, zoomLevel);
		return "../responsePage";
	}
	
	@PostMapping(value = "/mapping/getZoomLevel.erwin")
	public String getZoomLevel()
	{
		UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
		String userId = userInfo.getUserId();
		String preferName = request.getParameter("preferName");
		DatabaseUtilDAO prefDAO = new DatabaseUtilDAO();
		String zoomLevel = prefDAO.getUserPreference(userId,  preferName);
		request.setAttribute("responseText", zoomLevel);		
		return "../responsePage";
	}
	
	
	@RequestMapping(value="/mapping/exportMappingSummaryDetails.erwin")
    public @ResponseBody String exportMappingSummaryDetails(@RequestParam(name="mapId") String mappingId,
    		@RequestParam(name="projId") String projectId) throws IOException
    {
		String fileName = "";
		boolean additionalFieldFlag = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
		Workbook workbook = null;
		MappingHelper helper = new MappingHelper();		
		Map dataMap = helper.getMappingSummaryExportData(projectId, mappingId);
		String projectName = ApplicationUtil.getProjectName(projectId);
		if(projectName.length()>50)
			projectName = projectName.substring(0, 50);
		String mappingName = MappingHelper.getMappingName(mappingId, projectId);
		if(mappingName.length()>50)
			mappingName = mappingName.substring(0, 50);
		fileName = projectName + "_" + mappingName + "_" + MappingService.getMapVersion(mappingId) + "_Mapping_Alternate_View";
		response.setContentType("application/download");
		workbook = helper.createMappingSummaryWorkbook(dataMap, additionalFieldFlag);
		sendExcelToUser(workbook, response, fileName);
		workbook.close();
		return null;
    }
	
	@PostMapping(value="/mapping/getLineage.erwin")
	@ResponseBody public String getLineage()
	{
		String type = request.getParameter("level");
		String lineageType = request.getParameter("type");
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tableName = ApplicationUtil.escapeHtmlChars(request.getParameter("tableName"));
		String colName = ApplicationUtil.escapeHtmlChars(request.getParameter("colName"));
		String projIds = request.getParameter("projIds");
		String paramValue = request.getParameter("isOverviewLineage");
		boolean isOverviewLineage = Objects.isNull(paramValue) ? ApplicationConstants.IS_OVERVIEW_LINEAGE : "true".equalsIgnoreCase(paramValue);
		String requiredTempData = request.getParameter("requiredTempData");
		boolean isExpandAll = Boolean.parseBoolean(request.getParameter("expandAll"));
		UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");
		String userId = userInfo.getUserId();
		MappingHelper mappingHelper = new MappingHelper();
		JSONObject lineageJson;
		
		if(!AppSecurity.isPermitted("com.ads.master",(UserDetails)session.getAttribute("userDetails")))
		{
			ProjectHelper projectHelper = new ProjectHelper();
			List<com.ads.forms.ObjectAssignmentVO> userAssignedProjects = projectHelper.getProjectAssignmentsByUser(userId);
			List filteredProjects = null;
			List projectIdsList = StringUtils.isNotBlank(projIds) ? Arrays.asList(projIds.split(",")) : new ArrayList();

			if(projectIdsList.isEmpty()) {
				filteredProjects = userAssignedProjects.stream()
						.map(obj -> String.valueOf(obj.getObjectId()))
						.collect(Collectors.toList());
			} else {
				filteredProjects = userAssignedProjects.stream()
						.map(obj -> String.valueOf(obj.getObjectId()))
						.filter(projectId -> projectIdsList.contains(projectId))
						.collect(Collectors.toList());
			}
			projIds = String.join(",", filteredProjects);
			if(StringUtils.isBlank(projIds))
			{
				String userNoPrivileges = LanguageUtil.getLangProperty(userInfo == null ? "English_en_US" : userInfo.getLanguage(),"com.ads.mm.stb.alert.userpermissionmsg"); 
				lineageJson = new JSONObject();
				lineageJson.put("hasNoAccess", true);
				lineageJson.put("userPermissionMsg", userNoPrivileges);
				return lineageJson.toString(); 
			}
		}
		SMNode.SMNodeType nodeType = "0".equals(type) ?  SMNode.SMNodeType.SYSTEM : "1".equals(type) ?  SMNode.SMNodeType.ENVIRONMENT : "2".equals(type) ?  SMNode.SMNodeType.TABLE : SMNode.SMNodeType.COLUMN;
		APIConstants.LineageType lLineageType = "1".equals(lineageType) ? APIConstants.LineageType.FORWARD : "2".equals(lineageType) ? APIConstants.LineageType.REVERSE : APIConstants.LineageType.DUAL;
		
		SMNode.SMNodeType lineageViewPreference = mappingHelper.getLineageSwitchViewPreference2(request, nodeType);
		lineageJson = MappingHelper.generateLineage(nodeType, lLineageType, projIds, ApplicationUtil.generateStringArray(systemName,envName,tableName,colName),isOverviewLineage, isExpandAll?nodeType:lineageViewPreference);
		if(lineageJson.has("restClientError"))
		{   
			lineageJson.put("syncStatusMessage", LanguageUtil.getLangProperty(session, "com.ads.component.lineage.masternodeisdown"));
			StringWriter stringWriter = new StringWriter();
			lineageJson.write(stringWriter);
			return stringWriter.toString();
		}
		if(AuditTrail.isJobsRunning()) 
		{
			if(!lineageJson.has("nodes") || (lineageJson.has("nodes") && lineageJson.getJSONArray("nodes").length() != 0))
				lineageJson.put("syncStatusMessage", LanguageUtil.getLangProperty(session, "com.ads.component.lineage.jobsrunningpartiallineageexists"));
			else
				lineageJson.put("syncStatusMessage",  LanguageUtil.getLangProperty(session, "com.ads.component.lineage.jobsrunningnolineageexists"));
				
		}
		else if(lineageJson.has("nodes") && lineageJson.getJSONArray("nodes").length() == 0)
		{
			if(isOverviewLineage) 
				lineageJson.put("syncStatusMessage",  LanguageUtil.getLangProperty(session, "com.ads.component.lineage.nojobsrunningnooverviewlineage"));
			else
				lineageJson.put("syncStatusMessage",  LanguageUtil.getLangProperty(session, "com.ads.component.lineage.nolineageexistsforselectedasset"));
		}
		lineageJson.put("isOverviewLineage", isOverviewLineage);
		lineageJson.put("lineagePreferences",lineageViewPreference!=null?lineageViewPreference:"DEFAULT");
		if(requiredTempData!=null && "true".equals(requiredTempData)) {
			String distinctKeys="";
			Set key = new HashSet();
			JSONObject lineageJsonData;
			JSONArray jsonArray = lineageJson.getJSONArray("lineage");
			if("0".equals(type)) {
				for(int i=0;i< jsonArray.length();i++) {
					lineageJsonData = jsonArray.getJSONObject(i);
					if(!String.valueOf(lineageJsonData.get("SRC_KEY")).isEmpty())
						key.add(String.valueOf(lineageJsonData.get("SRC_KEY")));
					if(!String.valueOf(lineageJsonData.get("TGT_KEY")).isEmpty())
						key.add(String.valueOf(lineageJsonData.get("TGT_KEY")));
				}
			}else {
				for(int i=0;i< jsonArray.length();i++) {
					lineageJsonData = jsonArray.getJSONObject(i);
					if(!String.valueOf(lineageJsonData.get("SRC_KEY")).isEmpty())
						key.add(String.valueOf(lineageJsonData.get("SRC_KEY"))
								+ApplicationConstants.LINEAGE_DELIMITER+String.valueOf(lineageJsonData.getJSONObject("source").get("srcTabName")));
					if(!String.valueOf(lineageJsonData.get("TGT_KEY")).isEmpty())
						key.add(String.valueOf(lineageJsonData.get("TGT_KEY"))
								+ApplicationConstants.LINEAGE_DELIMITER+String.valueOf(lineageJsonData.getJSONObject("target").get("tgtTabName")));
				}
			}
			distinctKeys=String.join("`", key);
			lineageJson.put("properties", MappingHelper.getBusinessPropertiesForNodes(distinctKeys,type));
		}
		StringWriter stringWriter = new StringWriter();
		lineageJson.write(stringWriter);
		return stringWriter.toString();
	}
	
	@PostMapping(value = "mapping/getTableWithColumns.erwin")
	public @ResponseBody String getTableWithColumns() {
		StringBuilder tableKeysDelimited = new StringBuilder();
		String strTbales = request.getParameter("tableIds");
		JSONObject dataJson = null;
		JSONArray jsonArray = new JSONArray(strTbales);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MappingHelper helper = new MappingHelper(userDetails);
		String tableKey;
		String[] tableKeyTokens;
		HashMap<String, String> hmTabs = new HashMap<>();
		// Each colon-separated table key is rebuilt from selected tokens; keys are joined with '`'
		for (int i = 0; i < jsonArray.length(); i++) {
			tableKey = String.valueOf(jsonArray.get(i));
			tableKeyTokens = tableKey.split(":");
			if (tableKeyTokens.length >= 4) {
				tableKeysDelimited.append(tableKeyTokens[0]).append(':');
				tableKeysDelimited.append(tableKeyTokens[2]).append(':');
				tableKeysDelimited.append(tableKeyTokens[tableKeyTokens.length - 4]).append(':');
				tableKeysDelimited.append(tableKeyTokens[tableKeyTokens.length - 2].replace('.', '/')).append(':');
				tableKeysDelimited.append(tableKeyTokens[tableKeyTokens.length - 1]).append('`');
				hmTabs.put(tableKeyTokens[0], tableKeyTokens[1]);
			}
		}
		if (StringUtils.isNotBlank(tableKeysDelimited.toString()))
			dataJson = helper.getTablesWithColumns(hmTabs, tableKeysDelimited.toString());
		else
			dataJson = new JSONObject();
		return InputSanitizer.sanitize(dataJson.toString());
	}
	
	@PostMapping("/mapping/getMappingSpecficationsJson.erwin")
	public @ResponseBody String getMappingSpecficationsJson() throws IOException
	{
		String mappingId = request.getParameter("mapId");
		JSONObject responseJson;		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MappingHelper helper = new MappingHelper(userDetails);
		boolean validMapping = !helper.getValidMappingIds(Arrays.asList(ApplicationUtil.parseInt(mappingId))).isEmpty();		
		if(validMapping)
		{
			response.getWriter().write(InputSanitizer.sanitize(helper.getMappingSpecifications(mappingId).toString())); 
		}
		else
		{
			responseJson = new JSONObject();
			responseJson.put("responseFlag", false);
			response.getWriter().write(InputSanitizer.sanitize(responseJson.toString()));
		}
		return null;
	}
	
	@PostMapping("/mapping/getGraphicalViewSettings.erwin")
	public @ResponseBody void getGraphicalViewSettings() throws IOException {
		response.getWriter().write(Encode.forHtml(String.valueOf(ApplicationConstants.GRAPHICALVIEW_LINKS_THRESHOLD)));
	}
	@PostMapping("/mapping/saveGraphicalViewSettings.erwin")
	public @ResponseBody void saveGraphicalViewSettings() throws IOException {
		String linksThreshold = request.getParameter("GRAPHICALVIEW_LINKS_THRESHOLD");
		DatabaseUtil.setAppPreference("GRAPHICALVIEW_LINKS_THRESHOLD", linksThreshold);
		ApplicationConstants.GRAPHICALVIEW_LINKS_THRESHOLD = Integer.parseInt(linksThreshold);
		response.getWriter().write(Encode.forHtml("true"));
	}
	@GetMapping(value = "/mapping/loadProfileCombo.erwin")
	public String loadProfileCombo() {
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		ProfileManager profileUtil = new ProfileManager();
		String selectCase = request.getParameter("projectId");
		Map objVoList = ProfileManager.getGridProfiles(userId);
		request.setAttribute("profilesVoList", objVoList);
		request.setAttribute("loadFlag", "PROFILESCOMBO");
		return "../comboXML";
	}
	
	
	public String exportTargetTablesStatistics() throws IOException
	{
		String mappingId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String fileName = "";
		Workbook workbook = null;
		workbook = new XSSFWorkbook();
		CellStyle cs = workbook.createCellStyle();
		cs.setWrapText(true);
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		Font boldBlack = workbook.createFont();
		boldBlack.setBold(true);
		cs.setFont(boldBlack);
		MappingHelper helper = new MappingHelper();
		String projectName = ApplicationUtil.getProjectName(projectId);
		MappingVo mappingVo = MappingHelper.loadMappingVo(Integer.parseInt(projectId), Integer.parseInt(mappingId));
		String mappingName = mappingVo.getMappingName();
		response.setContentType("application/download");
		CellStyle headerBG = workbook.createCellStyle();
		headerBG.setVerticalAlignment(VerticalAlignment.CENTER);
		headerBG.setWrapText(true);
		Sheet sheet = workbook.createSheet("TargetTables Summary");
		CellStyle missingdataBG = workbook.createCellStyle();
		Font boldRed = workbook.createFont();
		boldRed.setBold(true);
		boldRed.setColor(IndexedColors.RED.index);
		missingdataBG.setFont(boldRed);
		sheet.setDefaultColumnWidth(30);
		MappingService.exportTargetTables(sheet, cs, mappingId, missingdataBG);
		fileName = projectName + "_" + mappingName + "_" + "TargetTablesDetails";
		sendExcelToUser(workbook, response, fileName);
		workbook.close();
		return null;
	}

	public String exportSourceTablesStatistics() throws IOException
	{
		String mappingId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String fileName = "";
		Workbook workbook = null;
		workbook = new XSSFWorkbook();
		CellStyle cs = workbook.createCellStyle();
		cs.setWrapText(true);
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		Font boldBlack = workbook.createFont();
		boldBlack.setBold(true);
		cs.setFont(boldBlack);
		MappingHelper helper = new MappingHelper();
		response.setContentType("application/download");
		CellStyle headerBG = workbook.createCellStyle();
		headerBG.setVerticalAlignment(VerticalAlignment.CENTER);
		headerBG.setWrapText(true);
		Sheet sheet = workbook.createSheet("SourceTables Summary");
		CellStyle missingdataBG = workbook.createCellStyle();
		Font boldRed = workbook.createFont();
		boldRed.setBold(true);
		boldRed.setColor(IndexedColors.GREEN.index);
		missingdataBG.setFont(boldRed);
		sheet.setDefaultColumnWidth(30);
		MappingService.exportSourceTables(sheet, cs, mappingId, missingdataBG);
		String projectName = ApplicationUtil.getProjectName(projectId);
		MappingVo mappingVo = MappingHelper.loadMappingVo(Integer.parseInt(projectId), Integer.parseInt(mappingId));
		String mappingName = mappingVo.getMappingName();
		fileName = projectName + "_" + mappingName + "_" + "SourceTablesDetails";
		sendExcelToUser(workbook, response, fileName);
		workbook.close();
		return null;
	}
	
	public String exportBusinessRuleStatistics() throws IOException
	{
		String mappingId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String fileName = "";
		Workbook workbook = null;
		workbook = new XSSFWorkbook();
		CellStyle cs = workbook.createCellStyle();
		cs.setWrapText(true);
		cs.setVerticalAlignment(VerticalAlignment.CENTER);
		Font boldBlack = workbook.createFont();
		boldBlack.setBold(true);
		cs.setFont(boldBlack);
		MappingHelper helper = new MappingHelper();
		response.setContentType("application/download");
		CellStyle headerBG = workbook.createCellStyle();
		headerBG.setVerticalAlignment(VerticalAlignment.CENTER);
		headerBG.setWrapText(true);
		Sheet sheet = workbook.createSheet("BusinessRule Summary");
		CellStyle missingdataBG = workbook.createCellStyle();
		Font boldRed = workbook.createFont();
		boldRed.setBold(true);
		boldRed.setColor(IndexedColors.RED.index);
		missingdataBG.setFont(boldRed);
		CellStyle passdataBG = workbook.createCellStyle();
		Font boldGreen = workbook.createFont();
		boldGreen.setBold(true);
		boldGreen.setColor(IndexedColors.GREEN.index);
		passdataBG.setFont(boldGreen);
		sheet.setDefaultColumnWidth(30);
		MappingService.exportBusinessRules(sheet, cs, mappingId, missingdataBG, passdataBG);
		String projectName = ApplicationUtil.getProjectName(projectId);
		MappingVo mappingVo = MappingHelper.loadMappingVo(Integer.parseInt(projectId), Integer.parseInt(mappingId));
		String mappingName = mappingVo.getMappingName();
		fileName = projectName + "_" + mappingName + "_" + "BusinessRuleDetails";
		sendExcelToUser(workbook, response, fileName);
		workbook.close();
		return null;
	}
	
	/**
	 * <p> Export MapLookup Statistics for a given mapping to excel. </p>
	 * 
	 */
	@SneakyThrows
	public String exportMapLookupStatistics() {
		String mapId=request.getParameter("mapId");		
		String projectId=request.getParameter("projectId");
		MappingHelper mip = null;
		CellStyle style = null;
		CellStyle cellStyle = null;

		XSSFWorkbook workbook = new XSSFWorkbook();
		style = workbook.createCellStyle();
		style.setWrapText(true);
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		style.setFont(font);
		mip = new MappingHelper();
		response.setContentType("application/download");
		cellStyle = workbook.createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(true);
		
		Sheet sheet = workbook.createSheet("LookUp Summary");
		CellStyle redFontStyle = workbook.createCellStyle();
		Font redFont = workbook.createFont();
		redFont.setBold(true);
		redFont.setColor(IndexedColors.RED.getIndex());
		redFontStyle.setFont(redFont);
		CellStyle greenFontStyle = workbook.createCellStyle();
		Font greenFont = workbook.createFont();
		greenFont.setBold(true);
		greenFont.setColor(IndexedColors.GREEN.getIndex());
		greenFontStyle.setFont(greenFont);
		sheet.setDefaultColumnWidth(30);
		MappingService.exportLookups(sheet, style, mapId,redFontStyle,greenFontStyle);
		String projectName = ApplicationUtil.getProjectName(projectId);
		MappingVo mappingVo = MappingHelper.loadMappingVo(Integer.parseInt(projectId),
				Integer.parseInt(mapId));
		String mappingName=mappingVo.getMappingName();
		sendExcelToUser(workbook, response, projectName+"_"+mappingName+"_LookUpDetails");
		workbook.close();
		return null;
	}
		
	 /**
	  * <p> Export Possible Platform Truncations Statistics for a given mapping to Excel</p>
	  * 
	  */
	@SneakyThrows
	public String exportTruncationsStatistics() {
		
		String mapId=request.getParameter("mapId");		
		String projectId=request.getParameter("projectId");
		MappingHelper mip = null;
		CellStyle style = null;
		CellStyle cellStyle = null;
		
		XSSFWorkbook workbook = new XSSFWorkbook();
		style = workbook.createCellStyle();
		style.setWrapText(true);
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		style.setFont(font);
		mip = new MappingHelper();
		response.setContentType("application/download");
		cellStyle = workbook.createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(true);		
		Sheet sheet = workbook.createSheet("Possible Truncations Summary");
		CellStyle redFontStyle = workbook.createCellStyle();
		Font redFont = workbook.createFont();
		redFont.setBold(true);
		redFont.setColor(IndexedColors.RED.getIndex());
		redFontStyle.setFont(redFont);
		CellStyle greenFontStyle = workbook.createCellStyle();
		Font greenFont = workbook.createFont();
		greenFont.setBold(true);
		greenFont.setColor(IndexedColors.GREEN.getIndex());
		greenFontStyle.setFont(greenFont);
		sheet.setDefaultColumnWidth(30);
		MappingService.exportTruncations(sheet, style,mapId,redFontStyle,greenFontStyle);
		String projectName = ApplicationUtil.getProjectName(projectId);
		MappingVo mappingVo = MappingHelper.loadMappingVo(Integer.parseInt(projectId),
				Integer.parseInt(mapId));
		String mappingName=mappingVo.getMappingName();
		sendExcelToUser(workbook, response, projectName+"_"+mappingName+"_PossibleTruncationsDetails");
		workbook.close();
		return null;
	}
	
	/**
	  * <p> Export Orphan Sources/Targets  for a given mapping to Excel  </p>
	  * 
	  */
	@GetMapping(value = "/mapping/exportMMGridOrphanSourceOrTargetStatistics.erwin")
	@ResponseBody
	@SneakyThrows
	public String exportMMGridOrphanSourceOrTargetStatistics() {		
		
		String mapId=request.getParameter("mapId");
		String orphanSrcTgtFlag=request.getParameter("orphanSrcTgtFlag");
		String mmGridHeaderIds=request.getParameter("mmGridHeaderIds");
		String projectId=request.getParameter("projectId");
		MappingHelper mip = null;
		CellStyle style = null;
		CellStyle cellStyle = null;

		
		XSSFWorkbook workbook = new XSSFWorkbook();
		style = workbook.createCellStyle();
		style.setWrapText(true);
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		style.setFont(font);
		mip = new MappingHelper();
		response.setContentType("application/download");
		cellStyle = workbook.createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(true);
		
		Sheet sheet;
	
		if ("orphanSources".equalsIgnoreCase(orphanSrcTgtFlag))
			sheet = workbook.createSheet("Orphan Sources");
		else
			sheet = workbook.createSheet("Orphan Targets");

		sheet.setDefaultColumnWidth(30);
		
		// This code is specific for MM Grid
		Map gridColumnMaps = MappingHelper.getGridColumnNameMaps();
		HashMap<String, String> columnHeaderNamesMap = (HashMap<String, String>) gridColumnMaps.get("mmGridColumnHeaderNamesMap");
		HashMap<String, String> columnNamesDBUtilNamesMap = (HashMap<String, String>) gridColumnMaps.get("mmGridColumnsDBUtilNamesMap");
		
		MappingService mappingService = new MappingService();
		MappingService.exportOrphanStatistics(sheet, style, mapId,orphanSrcTgtFlag,mmGridHeaderIds,columnHeaderNamesMap,columnNamesDBUtilNamesMap);
				
		String projectName = ApplicationUtil.getProjectName(projectId);
		MappingVo mappingVo = MappingHelper.loadMappingVo(Integer.parseInt(projectId),
				Integer.parseInt(mapId));
		String mappingName=mappingVo.getMappingName();
		if ("orphanSources".equalsIgnoreCase(orphanSrcTgtFlag)) {
			sendExcelToUser(workbook, response, projectName+"_"+mappingName+"_OrphanSources");
		} else {
			sendExcelToUser(workbook, response, projectName+"_"+mappingName+"_OrphanTargets");
		}
		workbook.close();
		return null;
	}
		
	/**
	   * Loads the End To End Lineage Summary for the requested source and target nodes.
	   */
	@PostMapping("/mapping/loadEndToEndMappingLineage.erwin")
	@ResponseBody
	public String loadEndToEndMappingLineage(){
		
		String srcFieldName = request.getParameter("srcNodeName");
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		String tgtProjectId = request.getParameter("tgtProjectId");
		String tgtSubjectId = request.getParameter("tgtSubjectId");
		String tgtMapId = request.getParameter("tgtMapId");
		String tgtFieldName = request.getParameter("tgtNodeName");
		String endToEndSummaryPageNo = request.getParameter("endToEndSummaryPageNo");
		String endToEndSummaryGridBeginRowNo = request.getParameter("endToEndSummaryGridBeginRowNo");
		
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("srcNodeName", srcFieldName);
		paramsMap.put("srcProjectId", projectId);
		paramsMap.put("srcSubjectId", subjectId);
		paramsMap.put("srcMapId", mapId);
		paramsMap.put("tgtNodeName", tgtFieldName);
		paramsMap.put("tgtProjectId", tgtProjectId);
		paramsMap.put("tgtSubjectId", tgtSubjectId);
		paramsMap.put("tgtMapId", tgtMapId);
		
		String endToEndFilteringString = DatabaseUtil.getAppPreferences("ENDTOEND_LINEAGE_SETTING");
		endToEndFilteringString = endToEndFilteringString == null ? "" : endToEndFilteringString;
		paramsMap.put("filteringField", endToEndFilteringString);
		paramsMap.put("defaultPageSizeValue", "25");
		paramsMap.put("pageNumber", endToEndSummaryPageNo);
		paramsMap.put("posStart", endToEndSummaryGridBeginRowNo);
		
		MappingHelper mappingHelper = new MappingHelper();
		// Get the End To End Summary header order pref saved for the logged in user.
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();		
		String endToEndSummaryHeaderOrderPref = 
				databaseUtilDAO.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"+((UserDetails)session.getAttribute("userDetails")).getUserId());
		if(endToEndSummaryHeaderOrderPref == null || "".equals(endToEndSummaryHeaderOrderPref)){
			endToEndSummaryHeaderOrderPref="Sno:50,"
								  + "lineageBtn:30,"
								  + "SourceProject:90,"
								  + "SourceSubject:90,"
								  + "SourceSystem:85,"
								  + "SourceEnvironment:100,"
								  + "SourceTable:130,"
								  + "SourceColumn:130,"
								  + "SourceXPath:100,"
								  + "SourceUserDefined1:100,"
								  + "SourceUserDefined2:100,"
								  + "SourceValidValues:90,"
								  + "TargetColumn:130,"
								  + "TargetXPath:100,"
								  + "TargetUserDefined1:100,"
								  + "TargetUserDefined2:100,"
								  + "TargetValidValues:90,"
								  + "TargetTable:130,"
								  + "TargetEnvironment:100,"
								  + "TargetSystem:90,"
								  + "TargetSubject:90,"
								  + "TargetProject:90,"
								  + "SourceUserDefined3:90,"
								  + "SourceUserDefined4:90,"
								  + "SourceUserDefined5:90,"
								  + "SourceUserDefined6:90,"
								  + "SourceUserDefined7:90,"
								  + "SourceUserDefined8:90,"
								  + "SourceUserDefined9:90,"
								  + "SourceUserDefined10:90,"
								  + "SourceUserDefined11:90,"
								  + "SourceUserDefined12:90,"
								  + "SourceUserDefined13:90,"
								  + "SourceUserDefined14:90,"
								  + "SourceUserDefined15:90,"
								  + "SourceUserDefined16:90,"
								  + "SourceUserDefined17:90,"
								  + "SourceUserDefined18:90,"
								  + "SourceUserDefined19:90,"
								  + "SourceUserDefined20:90,"
								  + "SourceUserDefined21:90,"
								  + "SourceUserDefined22:90,"
								  + "SourceUserDefined23:90,"
								  + "SourceUserDefined24:90,"
								  + "SourceUserDefined25:90,"
								  + "SourceUserDefined26:90,"
								  + "SourceUserDefined27:90,"
								  + "SourceUserDefined28:90,"
								  + "SourceUserDefined29:90,"
								  + "SourceUserDefined30:90,"
								  + "SourceUserDefined31:90,"
								  + "SourceUserDefined32:90,"
								  + "SourceUserDefined33:90,"
								  + "SourceUserDefined34:90,"
								  + "SourceUserDefined35:90,"
								  + "SourceUserDefined36:90,"
								  + "SourceUserDefined37:90,"
								  + "SourceUserDefined38:90,"
								  + "SourceUserDefined39:90,"
								  + "SourceUserDefined40:90,"
								  + "SourceUserDefined41:90,"
								  + "SourceUserDefined42:90,"
								  + "SourceUserDefined43:90,"
								  + "SourceUserDefined44:90,"
								  + "SourceUserDefined45:90,"
								  + "SourceUserDefined46:90,"
								  + "SourceUserDefined47:90,"
								  + "SourceUserDefined48:90,"
								  + "SourceUserDefined49:90,"
								  + "SourceUserDefined50:90,"
								  + "TargetUserDefined3:90,"
								  + "TargetUserDefined4:90,"
								  + "TargetUserDefined5:90,"
								  + "TargetUserDefined6:90,"
								  + "TargetUserDefined7:90,"
								  + "TargetUserDefined8:90,"
								  + "TargetUserDefined9:90,"
								  + "TargetUserDefined10:90,"
								  + "TargetUserDefined11:90,"
								  + "TargetUserDefined12:90,"
								  + "TargetUserDefined13:90,"
								  + "TargetUserDefined14:90,"
								  + "TargetUserDefined15:90,"
								  + "TargetUserDefined16:90,"
								  + "TargetUserDefined17:90,"
								  + "TargetUserDefined18:90,"
								  + "TargetUserDefined19:90,"
								  + "TargetUserDefined20:90,"
								  + "TargetUserDefined21:90,"
								  + "TargetUserDefined22:90,"
								  + "TargetUserDefined23:90,"
								  + "TargetUserDefined24:90,"
								  + "TargetUserDefined25:90,"
								  + "TargetUserDefined26:90,"
								  + "TargetUserDefined27:90,"
								  + "TargetUserDefined28:90,"
								  + "TargetUserDefined29:90,"
								  + "TargetUserDefined30:90,"
								  + "TargetUserDefined31:90,"
								  + "TargetUserDefined32:90,"
								  + "TargetUserDefined33:90,"
								  + "TargetUserDefined34:90,"
								  + "TargetUserDefined35:90,"
								  + "TargetUserDefined36:90,"
								  + "TargetUserDefined37:90,"
								  + "TargetUserDefined38:90,"
								  + "TargetUserDefined39:90,"
								  + "TargetUserDefined40:90,"
								  + "TargetUserDefined41:90,"
								  + "TargetUserDefined42:90,"
								  + "TargetUserDefined43:90,"
								  + "TargetUserDefined44:90,"
								  + "TargetUserDefined45:90,"
								  + "TargetUserDefined46:90,"
								  + "TargetUserDefined47:90,"
								  + "TargetUserDefined48:90,"
								  + "TargetUserDefined49:90,"
								  + "TargetUserDefined50:90";
		}
		
		paramsMap.put("endToEndSummaryHeaderOrderPref", endToEndSummaryHeaderOrderPref);
		
		return ESAPI.encoder().encodeForJavaScript(mappingHelper.loadEndToEndMappingSummaryGridXml(paramsMap));
	}


	/**
	  * <p> Export Data from End To End Mapping Summary Grid to Excel </p>
	  * @throws Exception
	  */
	@PostMapping("/mapping/exportEndToEndSummaryGridToExcel.erwin")
	@ResponseBody
	@SneakyThrows
	public String exportEndToEndSummaryGridToExcel() {

		String loggedUserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String exportDetailsJSON = request.getParameter("exportDetailsJSON");
		response.setContentType("application/download");

		ObjectMapper mapper = new ObjectMapper();
		Map<String, String> exportDetailsMap = mapper.readValue(exportDetailsJSON, new TypeReference<HashMap<String, String>>() {
		});
		String endToEndFilteringString = DatabaseUtil.getAppPreferences("ENDTOEND_LINEAGE_SETTING");
		endToEndFilteringString = endToEndFilteringString == null ? "" : endToEndFilteringString;
		exportDetailsMap.put("filteringField", endToEndFilteringString);

		if("currentPage".equals(exportDetailsMap.get("excelExportType"))){
			exportDetailsMap.put("defaultPageSizeValue", "25");
		}else{
			exportDetailsMap.put("defaultPageSizeValue", "50000000");
		}
		
		String endToEndSummaryHeaderOrderPref = 
				new DatabaseUtilDAO().getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"+((UserDetails)session.getAttribute("userDetails")).getUserId());
		if(endToEndSummaryHeaderOrderPref == null || "".equals(endToEndSummaryHeaderOrderPref)){
			endToEndSummaryHeaderOrderPref="Sno:50,"
								  + "lineageBtn:30,"
								  + "SourceProject:90,"
								  + "SourceSubject:90,"
								  + "SourceSystem:85,"
								  + "SourceEnvironment:100,"
								  + "SourceTable:130,"
								  + "SourceColumn:130,"
								  + "SourceXPath:100,"
								  + "SourceUserDefined1:100,"
								  + "SourceUserDefined2:100,"
								  + "SourceValidValues:90,"
								  + "TargetColumn:130,"
								  + "TargetXPath:100,"
								  + "TargetUserDefined1:100,"
								  + "TargetUserDefined2:100,"
								  + "TargetValidValues:90,"
								  + "TargetTable:130,"
								  + "TargetEnvironment:100,"
								  + "TargetSystem:90,"
								  + "TargetSubject:90,"
								  + "TargetProject:90,"
								  + "SourceUserDefined3:90,"
								  + "SourceUserDefined4:90,"
								  + "SourceUserDefined5:90,"
								  + "SourceUserDefined6:90,"
								  + "SourceUserDefined7:90,"
								  + "SourceUserDefined8:90,"
								  + "SourceUserDefined9:90,"
								  + "SourceUserDefined10:90,"
								  + "SourceUserDefined11:90,"
								  + "SourceUserDefined12:90,"
								  + "SourceUserDefined13:90,"
								  + "SourceUserDefined14:90,"
								  + "SourceUserDefined15:90,"
								  + "SourceUserDefined16:90,"
								  + "SourceUserDefined17:90,"
								  + "SourceUserDefined18:90,"
								  + "SourceUserDefined19:90,"
								  + "SourceUserDefined20:90,"
								  + "SourceUserDefined21:90,"
								  + "SourceUserDefined22:90,"
								  + "SourceUserDefined23:90,"
								  + "SourceUserDefined24:90,"
								  + "SourceUserDefined25:90,"
								  + "SourceUserDefined26:90,"
								  + "SourceUserDefined27:90,"
								  + "SourceUserDefined28:90,"
								  + "SourceUserDefined29:90,"
								  + "SourceUserDefined30:90,"
								  + "SourceUserDefined31:90,"
								  + "SourceUserDefined32:90,"
								  + "SourceUserDefined33:90,"
								  + "SourceUserDefined34:90,"
								  + "SourceUserDefined35:90,"
								  + "SourceUserDefined36:90,"
								  + "SourceUserDefined37:90,"
								  + "SourceUserDefined38:90,"
								  + "SourceUserDefined39:90,"
								  + "SourceUserDefined40:90,"
								  + "SourceUserDefined41:90,"
								  + "SourceUserDefined42:90,"
								  + "SourceUserDefined43:90,"
								  + "SourceUserDefined44:90,"
								  + "SourceUserDefined45:90,"
								  + "SourceUserDefined46:90,"
								  + "SourceUserDefined47:90,"
								  + "SourceUserDefined48:90,"
								  + "SourceUserDefined49:90,"
								  + "SourceUserDefined50:90,"
								  + "TargetUserDefined3:90,"
								  + "TargetUserDefined4:90,"
								  + "TargetUserDefined5:90,"
								  + "TargetUserDefined6:90,"
								  + "TargetUserDefined7:90,"
								  + "TargetUserDefined8:90,"
								  + "TargetUserDefined9:90,"
								  + "TargetUserDefined10:90,"
								  + "TargetUserDefined11:90,"
								  + "TargetUserDefined12:90,"
								  + "TargetUserDefined13:90,"
								  + "TargetUserDefined14:90,"
								  + "TargetUserDefined15:90,"
								  + "TargetUserDefined16:90,"
								  + "TargetUserDefined17:90,"
								  + "TargetUserDefined18:90,"
								  + "TargetUserDefined19:90,"
								  + "TargetUserDefined20:90,"
								  + "TargetUserDefined21:90,"
								  + "TargetUserDefined22:90,"
								  + "TargetUserDefined23:90,"
								  + "TargetUserDefined24:90,"
								  + "TargetUserDefined25:90,"
								  + "TargetUserDefined26:90,"
								  + "TargetUserDefined27:90,"
								  + "TargetUserDefined28:90,"
								  + "TargetUserDefined29:90,"
								  + "TargetUserDefined30:90,"
								  + "TargetUserDefined31:90,"
								  + "TargetUserDefined32:90,"
								  + "TargetUserDefined33:90,"
								  + "TargetUserDefined34:90,"
								  + "TargetUserDefined35:90,"
								  + "TargetUserDefined36:90,"
								  + "TargetUserDefined37:90,"
								  + "TargetUserDefined38:90,"
								  + "TargetUserDefined39:90,"
								  + "TargetUserDefined40:90,"
								  + "TargetUserDefined41:90,"
								  + "TargetUserDefined42:90,"
								  + "TargetUserDefined43:90,"
								  + "TargetUserDefined44:90,"
								  + "TargetUserDefined45:90,"
								  + "TargetUserDefined46:90,"
								  + "TargetUserDefined47:90,"
								  + "TargetUserDefined48:90,"
								  + "TargetUserDefined49:90,"
								  + "TargetUserDefined50:90";
		}
		
		exportDetailsMap.put("endToEndSummaryHeaderOrderPref", endToEndSummaryHeaderOrderPref);

		Workbook workbook = MappingHelper.exportEndToEndSummaryToExcel(exportDetailsMap);
		String fileName=  "End To End Lineage Summary_"+ loggedUserId + "_" + 
				new SimpleDateFormat(DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA)).format(new Date());

		if (workbook != null) {
			sendExcelToUser(workbook, response, fileName);
			workbook.close();
			return "../responsePage";
		} else {
			throw new Exception("Invalid workbook");
		}
	}
	
	/**
	 * 
	 * <p>save spec artifact details </p>
	 */
	@PostMapping("/mapping/saveMappingSpecArtifacts.erwin")
	public String saveMappingSpecArtifacts(){
		UserDetails user = (UserDetails)session.getAttribute("userDetails");
		String userId = user.getUserId();
		String artifactJsonData = request.getParameter("specArtifactData");
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper mip = new MappingHelper();
		boolean isSuccess = mip.saveSpecArtifacts(mapId, projectId, artifactJsonData);
		
		if(isSuccess){
			MappingService mappingService = new MappingService();
			mappingService.updateMapAuditDetails(mapId, userId);
		}
		
		String responseText;
		if(isSuccess){
			responseText = "Mapping Specification Artifact Details are Successfully Updated";
		}else{
			responseText = "Failed To Save Specification Artifact Details";
		}
		request.setAttribute("responseText", responseText);
		
		return "../responsePage";
	}
	
	
	/**
	 * <p> This method generates get Release View
	 * 
	 */
	@PostMapping("/mapping/getReleaseView.erwin")
	@ResponseBody
	@SneakyThrows
	public String getReleaseView(){
		
		request.getSession(false);
		String mapId = request.getParameter("mid");
		MappingHelper mip = new MappingHelper();
		JSONObject releaseInformation = MappingHelper.getReleaseInformationJson(mapId);
		response.getWriter().write(releaseInformation.toString());
		return null;
	}
	
	/**
	 * 
	 * <p> get spec artifact details </p>
	 */
	@PostMapping("/mapping/getMappingSpecArtifacts.erwin")
	public String getMappingSpecArtifacts(){
		
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		MappingHelper mip = new MappingHelper();
		String responseText = mip.getSpecArtifacts(mapId, projectId);
		request.setAttribute("responseText", responseText);
		return "../responsePage";
		
	}

	/**
	 * <p> check Mappings Available For Project with ID or Subject within Project with ID</p>
	 *  
	 */
	@PostMapping("/mapping/isMappingsAvailableByProjectIdOrSubjectId.erwin")
	public String isMappingsAvailableByProjectIdOrSubjectId(){
		
		String nodeType  = request.getParameter("nodeType");
		String subjectId  = request.getParameter("subjectId");
		String projectId  = request.getParameter("projectId");
		MappingHelper mip = new MappingHelper();
		boolean isMappings = false;
		if("Project".equalsIgnoreCase(nodeType)){
			isMappings = MappingService.isMappingAvailableInProject(Integer.parseInt(projectId));
		}else{
			isMappings = MappingService.isMappingAvailableInSubject(Integer.parseInt(projectId), Integer.parseInt(subjectId));
		}		
		request.setAttribute("responseText", isMappings);
		return "../responsePage";
		
	}
	
	/**
	 * <p> get mapspec details using mapsec ids </p>
	 */
	@PostMapping("/mapping/getMappingSpecsByMapSeqIds.erwin")
	@ResponseBody
	@SneakyThrows
	public String getMappingSpecsByMapSeqIds(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		Date date = new Date();
        long start = date.getTime();
		String mapseqids = request.getParameter("mapseqids");
		MappingHelper mip = new MappingHelper(userDetails);
		List<?> listOfVo = mip.getSpecDetails(mapseqids);
		Date date1 = new Date();
        long end = date1.getTime();
        logger4.error("*****get Mapspec ids  in => : {} secs", (end-start)/1000);
		 ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(listOfVo);
		
	}

	/**
	 * <p> get mapspec details using temp keys JSON</p>
	 */
	@PostMapping("/mapping/getTempMappingSpecsInLineage.erwin")
	@ResponseBody
	@SneakyThrows
	public String getTempMappingSpecsInLineage(){
		Date date = new Date();
		long start = date.getTime();
		request.getParameter("level");
		String tempSpecKeysJson = request.getParameter("keysJson");
		ObjectMapper mapper = new ObjectMapper();
		 Map<String,String> keysJson  = mapper.readValue(tempSpecKeysJson, Map.class);
		JSONObject responseJson = new JSONObject(); 
		MappingHelper mip = new MappingHelper();
		if(keysJson!=null){
			responseJson = MappingHelper.combineLineageData((Map) keysJson);
		}		
		Date enddate = new Date();
        long end = enddate.getTime();
        logger4.info("*****get Temp keys  in => : {} secs",((end-start)/1000));
		return ESAPI.encoder().encodeForJavaScript(responseJson.toString());
		
	}
	
	
	/**
	 * Writes the technical and business properties of the requested column as JSON.
	 */
	@SneakyThrows
	public String getTechnicalAndBusinessProps(){
		
		String systemName  = request.getParameter("systemName");
		String envName  = request.getParameter("envName");
		String tableName  = request.getParameter("tableName");
		String columnName  = request.getParameter("columnName");
		
		MappingHelper mip = new MappingHelper();
		LinkedHashMap<?, ?> hmproperties = new MappingService().getTechnicalAndBusinessProps(systemName,envName,tableName,columnName);
				
		 ObjectMapper objectMapper = new ObjectMapper();
		 response.getWriter().write(objectMapper.writeValueAsString(hmproperties));
		return null;
		
	}
	
	
	@GetMapping("/mapping/loadSyncStatisticsGrid.erwin")
	public String loadSyncStatisticsGrid() {		
		String lastSyncTime = DatabaseUtil.getAppPreferences("LAST_MAPPING_LINEAGE_SYNC_TIME");
    	request.setAttribute("lastSyncTime", DateFormatUtil.getFormattedDate(lastSyncTime.substring(0, lastSyncTime.lastIndexOf("."))));		
		MappingHelper helper = new MappingHelper();
		MappingService service = new MappingService(helper.userDetails);
		List statistics = service.getSyncStatistics();		
		request.setAttribute("statisticsDetails", statistics);
		System.out.println(request.getAttribute("statisticsDetails"));				
		return "../syncStatisticsGrid";		
	}
	@PostMapping("/mapping/hardResetLineage.erwin")
	@ResponseBody
	public void hardResetLineage() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		AuditTrail.resetLineageData(userDetails);
	}
	
	
	@PostMapping("/mapping/syncLineage.erwin")
	@ResponseBody
	public String syncLineage() {
		try {
			UserDetails userDetails=(UserDetails) session.getAttribute("userDetails");
			AuditTrail.syncLineage(0, userDetails);
			return "true";
		} catch (RestClientException e) {
			logger4.error("Exception occured in method: syncLineage()"+e);
			return "false";
		}
	}
	
	
	@PostMapping("/mapping/syncMetadataToLineageGraph.erwin")
	@ResponseBody
	public void syncMetadataToLineageGraph() {
		LineageGraphEngine.reloadLineageNodesArray2();
	}
	

	@PostMapping("/mapping/getLineageMetadataSyncStatus.erwin")
	@ResponseBody
	@SneakyThrows
	public void getLineageMetadataSyncStatus() {	
		response.getWriter().write(LineageGraphEngine.getSyncStatus());
	}
	
	@GetMapping("/mapping/loadSyncHistoryGrid.erwin")
	public String loadSyncHistoryGrid() {		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MappingHelper helper = new MappingHelper(userDetails);
		MappingService service = new MappingService(helper.userDetails);
		List syncHistory = service.getSyncHistory();		
		request.setAttribute("historyDetails", syncHistory);
		return "../syncHistoryGrid";		
	}
	
	@PostMapping("/mapping/checkSelectSQLStmt.erwin")
	public String checkSelectSQLStmt() {
		String sql = request.getParameter("sql");
		boolean isVaidSql = false;
		if(StringUtils.isNotBlank(sql))
			isVaidSql = ApplicationUtil.validateForSelectQuery(sql);
		request.setAttribute("responseText", isVaidSql);
		return "../responsePage";
	}
	
	
	
	public String insertOrUpdateUserSettings() {
		JSONObject userPrefs = new JSONObject(request.getParameter("userPreferences"));
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MindMapUserContext context = new MindMapUserContext(userDetails);
		context.savePreferences(userPrefs);
		return null;
	}
	
	@SneakyThrows
	public String getLineageUserSettings() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		JSONObject userPreferences = 
				dbUtilDAO.getUserPreferences(Arrays.asList("SYSTEM_LINEAGE_VIEW_OVERVIEW", 
																	"ENVIRONMENT_LINEAGE_VIEW_OVERVIEW", 
																	"TABLE_LINEAGE_VIEW_OVERVIEW", 
																	"SYSTEM_LINEAGE_VIEW_OVERVIEW",
																	"SYSTEM_LINEAGE_EXPAND_VIEW",
																	"ENVIRONMENT_LINEAGE_EXPAND_VIEW",
																	"TABLE_LINEAGE_EXPAND_VIEW",
																	"COLUMN_LINEAGE_EXPAND_VIEW"),
												    userId);
		
		try(PrintWriter printWriter = response.getWriter()) {
			response.setContentType("application/json");
			printWriter.print(userPreferences);
		}
		
		return null;
	}
	
	@PostMapping("/mapping/saveDataLineageLinksThresholdValue.erwin")
	@ResponseBody
	public void saveDataLineageLinksThresholdValue(@RequestParam(name = "type") String type) {
		if ("save".equalsIgnoreCase(type)) {
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			
			String linksThreshold = request.getParameter("LINEAGE_LINKS_THRESHOLD");
			String isOverviewLineage = request.getParameter("IS_OVERVIEW_LINEAGE");
	
			DatabaseUtil.setAppPreference("LINEAGE_LINKS_THRESHOLD", linksThreshold);
			DatabaseUtil.setAppPreference("IS_OVERVIEW_LINEAGE", String.valueOf("1".equals(isOverviewLineage)));
			
			// Update the cached values in ApplicationConstants too
			ApplicationConstants.LINEAGE_LINKS_THRESHOLD = Integer.parseInt(DatabaseUtil.getAppPreferences("LINEAGE_LINKS_THRESHOLD"));
			ApplicationConstants.IS_OVERVIEW_LINEAGE = Boolean.parseBoolean(DatabaseUtil.getAppPreferences("IS_OVERVIEW_LINEAGE"));	
			
			BasicNode node = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
			JSONObject userData = new JSONObject();
			JSONObject dataLineageSettings = new JSONObject();
			dataLineageSettings.put("linksThreshold", ApplicationConstants.LINEAGE_LINKS_THRESHOLD);
			dataLineageSettings.put("isOverviewLineage", ApplicationConstants.IS_OVERVIEW_LINEAGE);
			userData.put("DATA_LINEAGE_SETTINGS", dataLineageSettings);
			node.setUserData(userData.toString());
			EventsManager.getInstance().handleRequest(
					EventFilterBuilder
					.create()
					.withEventType(EventUtil.EventType.UPDATE)
					.withNode(node)
					.withName(userDetails.getUserId())
			);
		}
	}
	
	@PostMapping("/mapping/getDataLineageLinksThresholdValue.erwin")
	@ResponseBody
	@SneakyThrows
	public void getDataLineageLinksThresholdValue() {			
		response.getWriter().write(Encode.forHtml(DatabaseUtil.getAppPreferences("LINEAGE_LINKS_THRESHOLD") + "`" + DatabaseUtil.getAppPreferences("IS_OVERVIEW_LINEAGE")));
	}
	
	@PostMapping(value="/appurl.erwin")
	public String getApplicationURL() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String accessStatus = DatabaseUtil.getAppPreferences("EXTERNAL_LINK_ACCESS");
		JSONObject jsonObject = new JSONObject(accessStatus);
		jsonObject.put("url", ApplicationUtil.APPLICATION_BASE_URL);
		jsonObject.put("message", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.externalurlmessage"));
		request.setAttribute("responseText", jsonObject.toString());
		return "/responsePage";
	}
	
	@PostMapping("/mapping/getLineageNodeChildren.erwin")
	@ResponseBody
	public String getModelDataOnLineageNodeExpand() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String user = userDetails.getUserId();
		String startNode = ApplicationUtil.escapeHtmlChars(request.getParameter("startNode"));
		String filterKey = ApplicationUtil.escapeHtmlChars(request.getParameter("filterKey"));
		String lineageType = request.getParameter("lineageType");
		String projIds = request.getParameter("projIds");
		String inLinks = request.getParameter("inLinks");
		String outLinks = request.getParameter("outLinks");
		String parentLevel = request.getParameter("parentLevel");
		boolean isPropertiesRequired = Boolean.parseBoolean(request.getParameter("isPropertiesRequired"));
		String level = request.getParameter("level");
		String isOverviewLineageparam = request.getParameter("isOverviewLineage");
		boolean isOverviewLineage = Objects.isNull(isOverviewLineageparam) ? ApplicationConstants.IS_OVERVIEW_LINEAGE : "true".equalsIgnoreCase(isOverviewLineageparam);
		int lineageLinksCount = Integer.parseInt(request.getParameter("lineageLinksCount"));
		
		JSONObject details = new JSONObject();
		if (!AppSecurity.isPermitted("com.ads.master", (UserDetails)session.getAttribute("userDetails"))) {
			ProjectHelper ph = new ProjectHelper();
			var projectIdVO = ph.getProjectAssignmentsByUser(user);	
			List<String> sessionProjectIdList = StringUtils.isNotBlank(projIds) ? Arrays.asList(projIds.split(",")) : new ArrayList<String>();								
			List<String> projectIdList = null;
			if(sessionProjectIdList.isEmpty()) {
				projectIdList = projectIdVO.stream().map(obj -> String.valueOf(obj.getObjectId())).collect(Collectors.toList());
			}else {
				projectIdList = projectIdVO.stream().map(obj -> String.valueOf(obj.getObjectId())).filter(obj -> sessionProjectIdList.contains(obj)).collect(Collectors.toList());
			}	
			projIds = String.join(",", projectIdList);
			if(StringUtils.isBlank(projIds)) {
				String locale = userDetails == null ? "English_en_US" : userDetails.getLanguage();
				String userPermissionMsg = LanguageUtil.getLangProperty(locale, "com.ads.mm.stb.alert.userpermissionmsg");
				JSONObject response = new JSONObject();
				response.put("hasNoAccess", true);
				response.put("userPermissionMsg", userPermissionMsg);
				return response.toString();						
			}
		}
		
		details.put("type", APIConstants.LineageType.values()[Integer.parseInt(lineageType) - 1]);
		details.put("projIds", projIds);
		details.put("startNode", startNode);
		details.put("filterKey", filterKey);
		details.put("inLinks", inLinks);
		details.put("outLinks", outLinks);
		details.put("parentLevel", parentLevel);
		details.put("level", level);
		details.put("isPropertiesRequired", isPropertiesRequired);
		details.put("isOverviewLineage", isOverviewLineage);
		details.put("lineageLinksCount", lineageLinksCount);
		
		MappingHelper helper = new MappingHelper(userDetails);
		boolean hasPartialLineage = AuditTrail.hasPartialLineage();
		MappingSpecDao dao = new MappingSpecDao(helper.userDetails);
		JSONObject result = dao.getModelDataOnLineageNodeExpand(details);
		
		if(result.has("restClientError") && result.getBoolean("restClientError")) {
			result.put("restClientErrorMessage", LanguageUtil.getLangProperty(session, "com.ads.component.lineage.masternodeisdown"));
		}
		if(hasPartialLineage) {
			result.put("syncStatusMessage", LanguageUtil.getLangProperty(session, "com.ads.component.lineage.jobsrunningpartiallineageexists"));
		}
		
		StringWriter writer = new StringWriter();
		result.write(writer);
		return writer.toString();
	}
	
	@PostMapping(value="mapping/getMDObjectIdsList.erwin")
	public String getMDObjectIdsList() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String systemName = ApplicationUtil.escapeHtmlChars(request.getParameter("systemName"));
		String environmentName = ApplicationUtil.escapeHtmlChars(request.getParameter("environmentName"));
		String tableName = ApplicationUtil.escapeHtmlChars(request.getParameter("tableName"));
		String columnName = ApplicationUtil.escapeHtmlChars(request.getParameter("columnName"));
		String table = ApplicationUtil.escapeHtmlChars(request.getParameter("actualTableName"));
		String level = request.getParameter("level");

		MappingHelper helper = new MappingHelper(userDetails);
		request.setAttribute("responseText", helper.getNodeProperties(systemName, environmentName, tableName, columnName, table, level));
		return "../responsePage";
	}
	
	@PostMapping("mapping/getShareMapDetails.erwin")
	public String getShareMapDetails(@RequestParam(name = "mapId") String id) {
		request.setAttribute("responseText", new MappingHelper().getShareMapParams(id));
		return "../responsePage";
	}
	
	@PostMapping("/mapping/getConnectedNodeKeys.erwin")
	@ResponseBody
	public String getConnectedNodeKeys() {
		
		StringWriter writer = new StringWriter();
		JSONObject details = new JSONObject();
		try {
			details.put("type", APIConstants.LineageType.values()[Integer.parseInt(request.getParameter("lineageType")) - 1]);
			details.put("projIds", request.getParameter("projIds"));
			details.put("startNode", ApplicationUtil.escapeHtmlChars(request.getParameter("startNode")));
			details.put("filterKey", ApplicationUtil.escapeHtmlChars(request.getParameter("filterKey")));
			details.put("level", request.getParameter("level"));
			JSONArray result = new MappingHelper().toJsonArray(details);
			result.write(writer);
		}catch(RestClientException rce) {
			logger4.error("Exception occured in method: getConnectedNodeKeys()"+rce);

			details.put("restClientError", true);
			details.put("restClientErrorMessage", LanguageUtil.getLangProperty(session, "com.ads.component.lineage.masternodeisdown"));
			details.write(writer);
		}
		return writer.toString();		
	}

	@PostMapping("/mapping/isLineageSyncRunning.erwin")
	@ResponseBody
	@SneakyThrows
	public void isLineageSyncRunning() {
		String result = "success`";
		try {
			Boolean checkSecurityState = new MappingHelper().checkSecurityState();
			result += checkSecurityState;
		}catch(RestClientException exception) {
			logger4.error("Exception occured in method: isLineageSyncRunning()"+exception);

			result="failure`restClientError";
		}
		response.getWriter().write(result);
	}
	@PostMapping("/setLineageSwitchViewPreference.erwin")
    @ResponseBody
    public void setLineageSwitchViewPreference(){
        String prefName=request.getParameter("prefName");
        String prefVal=request.getParameter("prefVal");
        String userId= ((UserDetails)session.getAttribute("userDetails")).getUserId();
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        try{
            JSONObject jsonPreferences= null;
            String prefs=databaseUtilDAO.getUserPreference(userId, "LINEAGE_EXPAND_VIEWS");
            if(ApplicationUtil.isNullOrEmpty(prefs)) {
            	jsonPreferences = new JSONObject();
            }
            else {
            	jsonPreferences = new JSONObject(prefs);
            }
            jsonPreferences.put(prefName, prefVal);
            databaseUtilDAO.insertORUpdateUserPreference(userId,"LINEAGE_EXPAND_VIEWS",jsonPreferences.toString());
        }catch (Exception e){
            MappingServlet.logger4.error("Exception occured in method: setLineageSwitchViewPreference()",e);
        }
    }
	/** Rethrows a checked exception without declaring it on the calling method. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
