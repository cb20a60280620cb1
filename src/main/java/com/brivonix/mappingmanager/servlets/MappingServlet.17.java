package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.security.InputSanitizer;
import com.security.MappingService;
import com.security.BaseSecureController;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

// Endpoints that save and read user-defined fields, change logs, hidden tab and catalog
// visibility preferences, and the permission, lock and assignment checks for mappings.
@Controller
public class MappingServlet extends BaseSecureController {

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
        new MappingHelper();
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
            mappingService.notifyMapUpdated(mapId, strUserId);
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
        new MappingHelper();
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
        new MappingHelper();
        if (oldMapChangeLog != null) {
            MappingHelper.saveMapChangeLog(oldMapChangeLog, request.getParameter("changLog"), request.getParameter("changeLogId"), mapId, strUserId);
        }
        String mapNotesChanges = MappingHelper.getMapChangeLog(mapId);
        return  mapNotesChanges;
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
        DatabaseUtilDAO durb = new DatabaseUtilDAO();
        durb.insertORUpdateUserPreference(key, preferenceName, hiddenTabString);
        return null;
    }

    @PostMapping(value = "/mapping/saveCatalogsVisibilty.erwin")
    public String saveCatalogsVisibilty() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String strUserId = userDetails.getUserId();
        String preferenceName = "MappingManager_CATALOG_VISIBILITY";
        String catalogsString = request.getParameter("catalogsVisibilityJson");
        DatabaseUtilDAO durb = new DatabaseUtilDAO();
        durb.insertORUpdateUserPreference(strUserId, preferenceName, catalogsString);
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
        DatabaseUtilDAO durb = new DatabaseUtilDAO();
        hiddentabstring = durb.getUserPreference(key, perferenceName);
        request.setAttribute("responseText", hiddentabstring);
        return "../responsePage";
    }

    @PostMapping(value = "mapping/getCatalogsVisibilty.erwin")
    public String getCatalogsVisibilty() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String strUserId = userDetails.getUserId();
        String preferenceName = "MappingManager_CATALOG_VISIBILITY";
        DatabaseUtilDAO durb = new DatabaseUtilDAO();
        String catalogsVisibilityJson = durb.getUserPreference(strUserId, preferenceName);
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
        new MappingHelper();
        if (lockCheck) {
            String res = MappingHelper.getIsMapLockedStatus(projectId, mapId, null);
            jsonObject.put("lockCheck", res);
        }
        if (migrationCheck) {
            String res = MappingHelper.getMapMigrationStatus(mapId);
            jsonObject.put("migrationCheck", res);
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
            ObjectMapper Obj = new ObjectMapper();
            String jsonStr = Obj.writeValueAsString(permissions);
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
        new MappingHelper();
        String res = isUserEligible + "`" + MappingHelper.getMapLockStatus(srcProjectId, mapId) + "`" + MappingHelper.getMapMigrationStatus(mapId);
        request.setAttribute("responseText", res);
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
        List<String> usersOfProject = MappingHelper.getUsersOfProject(projectId);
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
}
