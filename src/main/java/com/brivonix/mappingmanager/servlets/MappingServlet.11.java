package com.brivonix.mappingmanager.servlets;
import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.security.BaseSecureController;
import com.security.PluginManager;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import lombok.SneakyThrows;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.owasp.encoder.Encode;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Controller for mapping exports, versions, baselines and application and email settings.
 */
@Controller
public class MappingServlet extends BaseSecureController {

    private MappingManagerForm mappingManagerForm;
    private static Logger logger4 = LogManager.getLogger(MappingServlet.class.getName());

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
                    helper.exportProjectsToXml(response.getOutputStream(), map, runTemplate,userDetails1);
                } else if ("ExportAll".equals(map_id)) {
                    helper.exportAllMappings(response.getOutputStream(), map, map_id,userDetails1);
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
        new MappingHelper();
        List baseLines = MappingHelper.getBaselineMappings(projectId, null, null);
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
                mappingHelper.sendMailNotification(vo, ccList, "baseline");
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
        new MappingHelper();
        if (projectId != null && !"".equalsIgnoreCase(projectId) && !"undefined".equalsIgnoreCase(projectId)) {
            selectedProjectName = MappingHelper.getProjectName(projectId);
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
        new MappingHelper();
        try {
            fileName.append("Change_Log");
            if (null != map_id) {
                xlWorkBook = MappingHelper.getMapChangeLogWorkbook(map_id);
            } else if (null != project_id) {
                xlWorkBook = MappingHelper.getProjectChangeLogWorkbook(project_id);
            } else if (null != subject_id) {
                xlWorkBook = MappingHelper.getSubjectChangeLogWorkbook(subject_id);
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
        new MappingHelper();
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

}
