/*
 * Spring MVC controller mounted at /systemmanagersettings that manages data stewards (list,
 * create, edit, update, delete, in-use check) and reads and writes several groups of email and
 * data-profile settings. Each handler builds a new service object for the request, calls it, and
 * hands its result to a view through attributes on the inherited request, mostly "responseText",
 * "FormFieldData" and "mode". Handlers that change data read the current user from the session
 * attribute "userDetails". After a steward is created, updated or deleted successfully,
 * MastersBag.reloadDataStewards is called so later reads see the change. Settings are read with
 * MappingService.getEmailProperties and written back as Properties through
 * SystemHelper.saveSystemProperties or MappingService.saveEmailDetails.
 */
package com.brivonix.systemmanager.settings;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.FormFieldData;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.MappingService;
import com.security.KeyValueDao2;
import com.security.DataGovernanceService;
import com.security.SystemHelper;
import com.security.BaseSecureController;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/systemmanagersettings")
public class SystemManagerSettingsAction extends BaseSecureController {

    static {
        LogManager.getLogger(SystemManagerSettingsAction.class);
    }

    public SystemManagerSettingsAction() {
    }

    /**
     * Shows the steward listing: the service returns the form field rows, and the "list" view
     * renders them from the "formFieldDataList" request attribute.
     */
    @GetMapping("/listing.erwin")
    public String listing() {
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        List<FormFieldData> formFieldDataList = dataGovernanceService.getFormFieldDataList();
        request.setAttribute("formFieldDataList", formFieldDataList);
        return "list";
    }

    /**
     * Opens the shared "load" form in create mode; the names list string is passed to the view
     * unchanged, whereas edit fills "formFieldData" on the same view instead.
     */
    @GetMapping("/create.erwin")
    public String create(@RequestParam(name = "dataStewardsNamesList") String dataStewardsNamesList) {
        request.setAttribute("dataStewardsNamesList", dataStewardsNamesList);
        return "load";
    }

    @PostMapping("/add.erwin")
    public String add(FormFieldData formFieldData) {
        // The session must hold a UserDetails under "userDetails"; its user id is passed to the
        // service together with the new steward.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        RequestStatus status = dataGovernanceService.createDataSteward(formFieldData, userId);
        // Three outcomes: success gives a localized success text, a status message containing
        // "Create failed" gives a localized failure text, and any other failure shows the raw
        // status, e.g. number 3 with message "m" becomes "3 m".
        if (status.isRequestSuccess()) {
            // Reloaded only after a successful create, so a failed create leaves MastersBag's
            // steward data as it was.
            MastersBag.reloadDataStewards();
            request.setAttribute("responseText", LanguageUtil.getLangProperty(session,"com.ads.mm.settgs.sm.alert.datastewardcls.suceestoaddds"));
        } else if (status.getStatusMessage().indexOf("Create failed") != -1) {
            request.setAttribute("responseText", LanguageUtil.getLangProperty(session,"com.ads.mm.settgs.sm.alert.datastewardcls.failtoaddds"));
        } else {
            request.setAttribute("responseText", status.getStatusNumber() + " " + status.getStatusMessage());
        }
        return "../responsePage";
    }

    @GetMapping("/edit.erwin")
    public String edit(@RequestParam(name = "fieldDataId") String fieldDataId) {
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        FormFieldData formFieldData = dataGovernanceService.getDataSteward(fieldDataId);
        request.setAttribute("formFieldData", formFieldData);
        return "load";
    }

    @PostMapping("/update.erwin")
    public String update(FormFieldData formFieldData,
            @RequestParam(name = "oldDataStewardName") String oldDataStewardName) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        RequestStatus status = dataGovernanceService.updateDataSteward(formFieldData, userId);
        // References are rewritten only when the steward update itself succeeded, and only after
        // MastersBag has been reloaded.
        if (status.isRequestSuccess()) {
            MastersBag.reloadDataStewards();
            DataGovernanceService datagovernanceService = new DataGovernanceService();
            // Renames stored references from the name the client sent as "oldDataStewardName" to
            // the new name held in getFieldData, so the client must send the name as it was before
            // the edit.
            datagovernanceService.updateDataStewardReferences(oldDataStewardName, formFieldData.getFieldData());
            request.setAttribute("responseText", LanguageUtil.getLangProperty(session,"com.ads.mm.settgs.sm.alert.datastewardcls.successtoupdateds"));
        } else {
            request.setAttribute("responseText", LanguageUtil.getLangProperty(session,"com.ads.mm.settgs.sm.alert.datastewardcls.failtoupdateds"));
        }
        return "../responsePage";
    }

    @PostMapping("/delete.erwin")
    public String delete(@RequestParam(name = "fieldDataId") String fieldDataId) {
        // When the id is null nothing is deleted and no responseText is set; otherwise the view
        // receives the string "true" or "false".
        if (fieldDataId != null) {
            DataGovernanceService dataGovernanceService = new DataGovernanceService();
            RequestStatus requestStatus = dataGovernanceService.deleteDataSteward(fieldDataId);
            if (requestStatus.isRequestSuccess()) {
                MastersBag.reloadDataStewards();
                request.setAttribute("responseText", "true");
            } else {
                request.setAttribute("responseText", "false");
            }
        }
        return "../responsePage";
    }

    /**
     * This method gets the ids and names of the data stewards.
     * 
     * @return the ids and names as a JSON string
     */
    @RequestMapping(value = "/getDataStewardIdsNames.erwin", method = { RequestMethod.GET, RequestMethod.POST })
    @ResponseBody
    public String getDataStewardIdsNames() throws JsonProcessingException {
        DataGovernanceService dataGovernanceService = new DataGovernanceService();
        // The result is a HashMap, so the members of the JSON object Jackson writes out have no
        // fixed order.
        HashMap<String, String> dataStewardsNamesIDsList = dataGovernanceService.getDataStewardIdsNamesMap((Connection) null, false);
        ObjectMapper objMapper = new ObjectMapper();
        return objMapper.writeValueAsString(dataStewardsNamesIDsList);
    }

    @GetMapping("/loadSMEmailSettingsForm.erwin")
    public String loadSMEmailSettingsForm(FormFieldData formFieldData) {
        MappingService mappingService = new MappingService();
        // Missing keys make getProperty return null, so the matching form fields are left null for
        // the view.
        Properties systemProperties = mappingService.getEmailProperties();

        // The subject, message, enable flag and delete notification are copied into the same
        // FormFieldData fields that saveSMEmailDetails later reads back.
        formFieldData.setSendEmailSMSubject(systemProperties.getProperty("SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTION_SUBJECT"));
        formFieldData.setSendEmailOnSMMessage(systemProperties.getProperty("SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTED_MESSAGE"));
        formFieldData.setSendEmailOnMetadataScan(systemProperties.getProperty("SEND_EMAIL_ON_METADATA_SCAN"));
        formFieldData.setSystemDeleteNotification(systemProperties.getProperty("SYSTEM_DELETE_NOTIFICATION"));

        request.setAttribute("mode", "view");
        request.setAttribute("FormFieldData", formFieldData);
        return "/systemmanager/SMEmailSettingsForm";
    }

    @GetMapping("/loadDataProfileEmailSettingsForm.erwin")
    public String loadDataProfileEmailSettingsForm(FormFieldData formFieldData) {
        MappingService mappingService = new MappingService();
        Properties systemProperties = mappingService.getEmailProperties();

        formFieldData.setEmailSubject(systemProperties.getProperty("DATA_PROFILE_EMAIL_SUBJECT"));
        formFieldData.setEmailBody(systemProperties.getProperty("DATA_PROFILE_EMAIL_BODY"));
        // Turns the stored flag text into the boolean the form's emailRequired field holds.
        formFieldData.setEmailRequired(
                ApplicationUtil.parseBoolean(systemProperties.getProperty("SEND_EMAIL_ON_DATA_PROFILE")));

        request.setAttribute("mode", "view");
        request.setAttribute("FormFieldData", formFieldData);
        return "/systemmanager/emailSettings";
    }

    @PostMapping("/saveDataProfileEmailDetails.erwin")
    public String saveDataProfileEmailDetails(FormFieldData formFieldData,
            @RequestParam(name = "emailRequired") String emailRequired, @RequestParam(name = "type") String type) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemHelper systemHelper = new SystemHelper(userDetails);
        // Only the exact string "1" turns email on; any other value, null included, is stored as
        // "false".
        boolean isEmailRequired = "1".equals(emailRequired);

        // Only a type of "save", in any letter case, persists anything; any other type just
        // returns the response page with mode "view".
        if ("save".equalsIgnoreCase(type)) {
            Properties systemProperties = new Properties();

            // Properties rejects null values, so a missing subject or body in the posted form
            // makes setProperty throw before anything is saved.
            systemProperties.setProperty("DATA_PROFILE_EMAIL_BODY", formFieldData.getEmailBody());
            systemProperties.setProperty("DATA_PROFILE_EMAIL_SUBJECT", formFieldData.getEmailSubject());
            systemProperties.setProperty("SEND_EMAIL_ON_DATA_PROFILE", String.valueOf(isEmailRequired));

            systemHelper.saveSystemProperties(systemProperties);
        }

        request.setAttribute("mode", "view");
        return "../responsePage";
    }

    @PostMapping("/getDataProfilePatternPreferences.erwin")
    @ResponseBody
    public String getDataProfilePatternPreferences() {
        JSONObject resultJSON = new JSONObject();
        MappingService mappingService = new MappingService();
        Properties systemProperties = mappingService.getEmailProperties();

        // org.json drops a key whose value is null, so a setting missing from the properties is
        // left out of the JSON rather than sent as null.
        resultJSON.put("mfp", systemProperties.get("DATA_PROFILE_MOST_FREQUENT_PATTERNS"));
        resultJSON.put("lfp", systemProperties.get("DATA_PROFILE_LEAST_FREQUENT_PATTERNS"));
        resultJSON.put("isCharactersAnalysis", systemProperties.get("DATA_PROFILE_IS_CHARACTER_DATA"));

        return resultJSON.toString();
    }

    @PostMapping("/saveDataProfilePatternPreferences.erwin")
    public String saveDataProfilePatternPreferences(@RequestParam(name = "preferencesJSON") String preferencesStr) {
        // The JSON must contain mfp, lfp and isCharactersAnalysis, or org.json throws; e.g.
        // {"mfp":5,"lfp":"3","isCharactersAnalysis":true} is stored as "5", "3" and "true".
        JSONObject preferencesJSON = new JSONObject(preferencesStr);
        Properties systemProperties = new Properties();
        systemProperties.setProperty("DATA_PROFILE_MOST_FREQUENT_PATTERNS",
                String.valueOf(preferencesJSON.get("mfp")));
        systemProperties.setProperty("DATA_PROFILE_LEAST_FREQUENT_PATTERNS",
                String.valueOf(preferencesJSON.getString("lfp")));
        // getBoolean accepts a JSON boolean or the strings "true"/"false", so the stored value is
        // always "true" or "false".
        systemProperties.setProperty("DATA_PROFILE_IS_CHARACTER_DATA",
                String.valueOf(preferencesJSON.getBoolean("isCharactersAnalysis")));

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemHelper systemHelper = new SystemHelper(userDetails);
        RequestStatus requestStatus = systemHelper.saveSystemProperties(systemProperties);
        // Here responseText holds a Boolean object, not the "true"/"false" strings that delete and
        // isDataStewardUsed set.
        request.setAttribute("responseText", requestStatus.isRequestSuccess());

        return "../responsePage";
    }

    @PostMapping("/saveSMEmailDetails.erwin")
    public String saveSMEmailDetails(FormFieldData formFieldData,
            @RequestParam(name = "type") String type) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        SystemHelper systemHelper = new SystemHelper(userDetails);

        if ("save".equalsIgnoreCase(type)) {
            Properties systemProperties = new Properties();

            // The posted values are stored as given, with no "0"/"1" mapping, unlike the SDI and
            // data-profile save handlers.
            systemProperties.setProperty("SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTED_MESSAGE",
                    formFieldData.getSendEmailOnSMMessage());
            systemProperties.setProperty("SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTION_SUBJECT",
                    formFieldData.getSendEmailSMSubject());
            systemProperties.setProperty("SEND_EMAIL_ON_METADATA_SCAN", formFieldData.getSendEmailOnMetadataScan());
            systemProperties.setProperty("SYSTEM_DELETE_NOTIFICATION", formFieldData.getSystemDeleteNotification());
            systemHelper.saveSystemProperties(systemProperties);
        }

        request.setAttribute("mode", "view");
        return "../responsePage";
    }

    @PostMapping("/isDataStewardUsed.erwin")
    public String isDataStewardUsed(@RequestParam(name = "dataStewardName") String dataStewardName) {
        // A success status from isDataStewardInUse is reported as "true", anything else as
        // "false"; a null name leaves responseText unset.
        if (dataStewardName != null) {
            DataGovernanceService dataGovernanceService = new DataGovernanceService();
            RequestStatus requestStatus = dataGovernanceService.isDataStewardInUse(dataStewardName);
            if (requestStatus.isRequestSuccess()) {
                request.setAttribute("responseText", "true");
            } else {
                request.setAttribute("responseText", "false");
            }
        }
        return "../responsePage";
    }

    /**
     * This method gets the published DQ score types.
     * 
     * @return the score types as a JSON array of value/text pairs
     */
    @PostMapping("/loadSMDQScores.erwin")
    @ResponseBody
    public String loadSMDQScores() {
        KeyValueDao2 kvDaoImpl = new KeyValueDao2();
        // Fetches the key/value definitions for the DQ score type; an empty list gives the JSON
        // text "[]".
        List<KeyValue> keyValueList = kvDaoImpl.getDefinitionKeyValues(AMMObjectTypes.SM_DQ_SCORE_TYPE_ID,
                AMMObjectTypes.MT_DEFINITION_ID);
        JSONArray resultJsonArr = new JSONArray();
        if (!keyValueList.isEmpty()) {
            ListIterator<KeyValue> keyValueIterator = keyValueList.listIterator();
            while (keyValueIterator.hasNext()) {
                KeyValue keyVal = keyValueIterator.next();
                // Unpublished entries are skipped, so a published pair with key k and value v
                // becomes {"value":k,"text":v} and the array keeps the list's order.
                if (keyVal.isPublished()) {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("value", keyVal.getKey());
                    resultJson.put("text", keyVal.getValue());
                    resultJsonArr.put(resultJson);
                }
            }
        }
        return resultJsonArr.toString();
    }

    @GetMapping("/loadSDIEMailForm.erwin")
    public String loadSDIEMailForm(FormFieldData formFieldData) {
        MappingService mappingService = new MappingService();
        Properties emailProperties = mappingService.getEmailProperties();

        // The SDI bulk-update settings reuse the metadata-scan fields of FormFieldData, which lets
        // the same SMEmailSettingsForm view show them and lets saveSDIEmailSettings read them
        // back.
        formFieldData.setSendEmailSMSubject(emailProperties.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_SUBJECT"));
        formFieldData.setSendEmailOnSMMessage(emailProperties.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_MESSAGE"));
        formFieldData.setSendEmailOnMetadataScan(emailProperties.getProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE"));

        request.setAttribute("mode", "view");
        request.setAttribute("FormFieldData", formFieldData);
        return "../systemmanager/SMEmailSettingsForm";
    }

    @PostMapping("/saveSDIEmailSettings.erwin")
    public String saveSDIEmailSettings(FormFieldData formFieldData,
            @RequestParam(name = "type") String type) {

        // As in the other save handlers, only a type of "save" in any letter case writes anything.
        if ("save".equalsIgnoreCase(type)) {
            Properties prop = new Properties();
            prop.setProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_SUBJECT", formFieldData.getSendEmailSMSubject());
            prop.setProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE_MESSAGE", formFieldData.getSendEmailOnSMMessage());
            // Only the exact value "0" disables the email; any other value, null included, is
            // stored as "true".
            prop.setProperty("SEND_EMAIL_ON_SDI_BULK_UPDATE",
                    "0".equals(formFieldData.getSendEmailOnMetadataScan()) ? "false" : "true");
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

            // These settings are saved through a MappingService built with the current user, not
            // through SystemHelper as the other settings groups are.
            MappingService mappingService = new MappingService(userDetails);
            mappingService.saveEmailDetails(prop);
        }

        request.setAttribute("mode", "view");
        return "../responsePage";
    }

}
