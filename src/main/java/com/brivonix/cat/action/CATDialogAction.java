/*
 * Spring controller under /catdialogaction that builds, reads and deletes dialogs, their profiles,
 * tabs and form options for a cat id, and stores and serves JavaScript files tied to profiles and
 * scripts. Each handler takes its input from a bound CATDialogForm or from raw request parameters,
 * creates a CatDialogDao or calls its static methods, and mostly hands the result back by setting
 * the "responseText" request attribute before returning a view name such as "../responsePage". A
 * few handlers write straight to the response writer and return null, and two return their body
 * through @ResponseBody. The request, response and session objects come from BaseSecureController,
 * and the acting user is the "userDetails" session attribute. Script files share one layout,
 * documents base path/CATFX/SCRIPTS/<id>/<id>.js, so the save and read handlers for the same id
 * meet at one file.
 */
package com.brivonix.cat.action;

import com.quarazo.util.XSSUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.form.CATDialogForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import com.security.BaseSecureController;
import com.security.CatDialogDao;
import com.security.InputSanitizer;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/catdialogaction")
public class CATDialogAction extends BaseSecureController {
    /**
     * Form read by isCatOptionsAvailable and loadDialogTabs, which take the cat id from this field
     * instead of from a bound method argument.
     */
    private CATDialogForm dialogForm;
    private static Logger logger3 = LogManager.getLogger(CATDialogAction.class.getName());

    /**
     * Expects dialogeProperties to hold a nested JSON document: dialogeId, dialogeName,
     * dialogProperties and defaultProfileId, plus a profiles array whose items hold a tabs array,
     * whose items hold a components array. The document becomes one CFXDialog holding profiles,
     * tabs and CATOption objects, and a single saveDialogs call stores it for catId.
     */
    @PostMapping("/saveAndUpdateDialogOptions.erwin")
    public String saveAndUpdateDialogOptions(CATDialogForm model) {
        int catId = model.getCatId();
        String dialogeProperties = model.getDialogeProperties();
        // A missing "userDetails" session attribute throws a NullPointerException on the next
        // line, outside the try block. The user id is stamped as both creator and last modifier on
        // every object built below.
        UserDetails userId = (UserDetails) session.getAttribute("userDetails");
        String userName = userId.getUserId();
        List<CFXDialog> catDialogList = new ArrayList();
        CatDialogDao dao = new CatDialogDao();
        try {
            // A missing key or malformed text throws JSONException, which is caught at the end.
            // After either catch, the method still returns "../responsePage" but leaves
            // responseText unset.
            JSONObject dialognew = new JSONObject(dialogeProperties);
            // The value is turned into text and parsed again. A real JSON array and a string
            // holding array text therefore both work here.
            JSONArray profilearray = new JSONArray(String.valueOf(dialognew.get("profiles")));

            // The sanitized name goes both to the constructor and to setName, so the two stay
            // equal.
            CFXDialog catDialogTO = new CFXDialog(XSSUtil.sanitize((String.valueOf(dialognew.get("dialogeName")))));
            // org.json getInt takes a number or a numeric string such as "12". Any other value
            // throws JSONException.
            catDialogTO.setId(dialognew.getInt("dialogeId"));
            catDialogTO.setName(XSSUtil.sanitize((String.valueOf(dialognew.get("dialogeName")))));
            catDialogTO.setCatDialogProperties(XSSUtil.sanitize((String.valueOf(dialognew.get("dialogProperties")))));
            catDialogTO.setCatDialogDefaultProfileId(dialognew.getInt("defaultProfileId"));
            catDialogTO.setCreatedBy(userName);
            catDialogTO.setLastModifiedBy(userName);

            CFXProfile catDialogProfileTO;
            List<CFXDialogTab> catDialogTabsList = new ArrayList();
            // Sized to the profile count. For example, two profiles with 3 and 0 tabs give two
            // CFXProfile entries whose tab lists hold 3 and 0 items.
            List<CFXProfile> catDialogProfileTOList = new ArrayList(profilearray.length());

            for (int p = 0; p < profilearray.length(); p++) {
                catDialogProfileTO = new CFXProfile();
                catDialogTabsList = new ArrayList();
                // Each profile, tab and component entry is re-parsed from its string form, like
                // the profiles array above.
                JSONObject customObject1 = new JSONObject(String.valueOf(profilearray.get(p)));
                catDialogProfileTO.setProfileId(customObject1.getInt("profileId"));
                catDialogProfileTO.setProfileName(XSSUtil.sanitize((String.valueOf(customObject1.get("profileName")))));
                catDialogProfileTO.setCreatedBy(userName);
                catDialogProfileTO.setLastModifiedBy(userName);
                CFXDialogTab catDialogTabTO;
                JSONArray tabarray = new JSONArray(String.valueOf(customObject1.get("tabs")));
                for (int i = 0; i < tabarray.length(); i++) {
                    catDialogTabTO = new CFXDialogTab();
                    JSONObject customObject = new JSONObject(String.valueOf(tabarray.get(i)));
                    catDialogTabTO.setDialogTabName(XSSUtil.sanitize((String.valueOf(customObject.get("tabName")))));
                    catDialogTabTO.setTabId(customObject.getInt("tabId"));
                    catDialogTabTO.setTabProperties(XSSUtil.sanitize((String.valueOf(customObject.get("tabProperties")))));
                    catDialogTabTO.setCreatedBy(userName);
                    catDialogTabTO.setLastModifiedBy(userName);
                    CATOption catOptions;
                    // A tab with an empty components array still gets saved, with an empty option
                    // list.
                    JSONArray formElementsArray = new JSONArray(String.valueOf(customObject.get("components")));
                    List<CATOption> catOptionsList = new ArrayList(formElementsArray.length());
                    for (int k = 0; k < formElementsArray.length(); k++) {
                        JSONObject catOptionsFormElementJSONObject = new JSONObject(String.valueOf(formElementsArray.get(k)));
                        catOptions = new CATOption();
                        catOptions.setCatOptionId(catOptionsFormElementJSONObject.getInt("catOptionId"));
                        catOptions.setCatOptionName(XSSUtil.sanitize(String.valueOf(catOptionsFormElementJSONObject.get("name"))));
                        // Keeps the whole component object as JSON text, every key the client sent
                        // included, while id and name are also copied into their own fields.
                        catOptions.setCatOptionProperties(catOptionsFormElementJSONObject.toString());
                        catOptions.setCreatedBy(userName);
                        catOptions.setLastModifiedBy(userName);
                        catOptionsList.add(catOptions);
                    }
                    catDialogTabTO.setCatOptionsList(catOptionsList);
                    catDialogTabsList.add(catDialogTabTO);
                }
                // A new tab list is created for each profile, so every profile receives only its
                // own tabs.
                catDialogProfileTO.setCatTabsList(catDialogTabsList);
                catDialogProfileTOList.add(catDialogProfileTO);
            }

            catDialogTO.setCatDialogProfileList(catDialogProfileTOList);
            catDialogList.add(catDialogTO);

            // The DAO receives a one-element list. Its boolean picks which of the two messages the
            // response page shows.
            boolean saveCheck = dao.saveDialogs(catDialogList, catId);
            if (saveCheck) {
                request.setAttribute("responseText", "Saved successfully");
            } else {
                request.setAttribute("responseText", "Failed to save");
            }

        } catch (DaoException e) {
            logger3.error("Exception at saveUpdateCATDialogOptions Method ", e);
        } catch (JSONException e) {
            logger3.error("Exception at saveUpdateCATDialogOptions Method ", e);
        }
        return "../responsePage";
    }

    /**
     * Gets every dialog for the form's cat id and hands the list to the loadCatTypeGrid view as
     * "catDialogList", not as responseText.
     */
    @GetMapping("/loadDialogOptions.erwin")
    public String loadDialogOptions(CATDialogForm model) {
        int catId = model.getCatId();
        CatDialogDao dao = new CatDialogDao();
        List<CFXDialog> catDialogs = dao.getDialogs(catId);
        request.setAttribute("catDialogList", catDialogs);
        return "../loadCatTypeGrid";
    }

    /**
     * Removes one form option, naming it by the form's dialogOptionId together with the
     * dialogTabId it belongs to. The DAO's boolean chooses the message.
     */
    @PostMapping("/deleteCatDialogOption.erwin")
    public String deleteCatDialogOption(CATDialogForm model) {
        int catOptionId = model.getDialogOptionId();
        int catTabId = model.getDialogTabId();
        CatDialogDao catDialogDao = new CatDialogDao();
        boolean deleteFormElementone = catDialogDao.deleteFormElement(catOptionId, catTabId);
        if (deleteFormElementone) {
            request.setAttribute("responseText", "Form Element Deleted successfully");
        } else {
            request.setAttribute("responseText", "Failed to Delete Form Element");
        }
        return "../responsePage";
    }

    /**
     * Deletes a profile identified by profileId within dialogId, both taken from the bound form.
     */
    @PostMapping("/deleteProfile.erwin")
    public String deleteProfile(CATDialogForm model) {
        int profileId = model.getProfileId();
        int dialogId = model.getDialogId();
        CatDialogDao catDialogDao = new CatDialogDao();
        boolean deleteProfile = catDialogDao.deleteProfile(profileId, dialogId);
        if (deleteProfile) {
            request.setAttribute("responseText", "Profile Deleted successfully");
        } else {
            request.setAttribute("responseText", "Failed to Delete Profile");
        }
        return "../responsePage";
    }

    /**
     * Answers "true" when the first dialog of the cat has more than one profile, or when the
     * dialog found for its default profile has any options. For example, one profile with zero
     * options gives "false", and two profiles give "true" whatever the options. Any exception,
     * such as an empty list at get(0), gives "false".
     */
    public String isCatOptionsAvailable() {
        try {
            int catId = dialogForm.getCatId();
            CatDialogDao dao = new CatDialogDao();
            List<CFXDialog> dialogList = dao.getDialogs(catId);
            CFXDialog dialog = dialogList.get(0);
            int catDefaultProfileId = dialog.getCatDialogDefaultProfileId();
            // findDialogs is asked with the dialog's own id and its default profile id. Only the
            // first entry it returns is inspected below.
            List<CFXDialog> catDefaultProfileList = dao.findDialogs(dialog.getId(), catDefaultProfileId);
            String result = "false";
            if (!catDefaultProfileList.get(0).getCatOptionsList().isEmpty() || dialogList.get(0).getCatDialogProfileList().size() > 1) {
                result = "true";
            }
            request.setAttribute("responseText", result);
        } catch (Exception e) {
            request.setAttribute("responseText", "false");
        }
        return "response";
    }

    /**
     * Passes catId to the DAO as raw text. When the DAO throws, responseText stays the initial
     * empty string.
     */
    @PostMapping("/isCatOptionsAvailableinWorkflow.erwin")
    public String isCatOptionsAvailableinWorkflow() {
        String result = "";
        try {
            String catId = request.getParameter("catId");
            result = CatDialogDao.checkOptionsAvailable(catId);
            request.setAttribute("responseText", result);
        } catch (Exception e) {
            request.setAttribute("responseText", result);
        }
        return "../responsePage";
    }

    /**
     * Same pattern as above with an integer result. A failure reports 0.
     */
    public String isConnectionAvailableinWorkflow() {
        int result = 0;
        try {
            String catId = request.getParameter("catId");
            result = CatDialogDao.checkConnectionAvailable(catId);
            request.setAttribute("responseText", result);
        } catch (Exception e) {
            request.setAttribute("responseText", result);
        }
        return "response";
    }

    /**
     * Returns the script content directly as the response body. A missing or non-numeric profileId
     * throws NumberFormatException out of the handler. When the file does not exist, the body is
     * an empty string.
     */
    @PostMapping("/getScriptContentForCat.erwin")
    @ResponseBody
    public String getScriptContentForCat() {
        String requestData = "";

        request.getParameter("profileName");
        String profileId = request.getParameter("profileId");
        int script_id = CatDialogDao.getProfileScriptId(Integer.parseInt(profileId));
        // The base path ends in a separator, so the file name is appended directly. Script id 12
        // gives .../CATFX/SCRIPTS/12/12.js, the same file saveAndContinueScript writes.
        String baseScriptsPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + script_id + ApplicationUtil.AMM_FILE_SEPERATOR;
        String scriptFilePath = baseScriptsPath + script_id + ".js";
        File scriptFile = new File(scriptFilePath);
        if (scriptFile.exists()) {
            requestData = ApplicationUtil.readFileContent(scriptFilePath);
        }
        return requestData;
    }

    /**
     * Builds a profile event-script path from the two cat info values and profileName: <cat
     * path>/<info[0]>/Files/<info[1]>/SCRIPTS/<profileName>_events.js. The file content goes
     * straight to the response writer, and returning null means no view is rendered.
     */
    public String getScriptContentForProfile() {
        try {
            String catId = request.getParameter("catId");
            String[] result = CatDialogDao.getCatInfo(Integer.parseInt(catId));
            String profileName = request.getParameter("profileName");
            String requestData = "";
            /*framing the script file path*/

            if (result != null) {
                requestData = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + result[0] + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "Files" + ApplicationUtil.AMM_FILE_SEPERATOR + result[1] + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + profileName + "_events.js";
            }
            PrintWriter out = response.getWriter();
            // The path is read only after isAllowedFilePaths accepts it, and only in its
            // normalized form. On rejection, the only effect is a request attribute, because no
            // view follows.
            if (ApplicationUtil.isAllowedFilePaths(requestData)) {
                requestData = ApplicationUtil.readFileContent(FilenameUtils.normalize(requestData));
                out.write(requestData);
            } else {
                request.setAttribute("responseText", "Invalid File Path");
            }
        } catch (IOException e) {
            request.setAttribute("responseText", "Failed To Get Script Content ");
            logger3.error("Exception Occured in getScriptContent Action", e);
        }
        return null;
    }

    /**
     * Saves script text for a profile, creating the profile's script record first if none exists.
     * The content passes through InputSanitizer before it is written to disk.
     */
    @PostMapping("/saveAndContinueScript.erwin")
    public String saveAndContinueScript() {
        String scriptContent = InputSanitizer.sanitize(request.getParameter("scriptContent"));
        String profileName = request.getParameter("profileName");
        String profileId = request.getParameter("profileId");
        UserDetails userId = (UserDetails) session.getAttribute("userDetails");
        String userName = userId.getUserId();
        try {
            CatDialogDao dao = new CatDialogDao();
            int script_id;
            // 0 means the profile has no script yet, so createProfile is called to obtain one. For
            // example, profileId "7" with no script might get id 15 and then be written to
            // .../SCRIPTS/15/15.js.
            script_id = CatDialogDao.getProfileScriptId(Integer.parseInt(profileId));
            if (script_id == 0) {
                script_id = dao.createProfile(profileId, profileName, userName);
            }
            // A non-positive id from createProfile skips all file work and reports "Profile Script
            // Saving Failed".
            if (script_id > 0) {
                String baseScriptsPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + script_id;
                File dirCon = new File(baseScriptsPath);
                // A failure to create the directory is only logged at debug level, and the write
                // is still attempted. Any exception from it falls into the generic "Failed To Save
                // " branch.
                if (!dirCon.exists()) {
                    boolean isDirectoryCreated = dirCon.mkdirs();
                    if (!isDirectoryCreated)
                        logger3.debug("Failed to create directory");
                }
                String scriptFilePath = baseScriptsPath + ApplicationUtil.AMM_FILE_SEPERATOR + script_id + ".js";
                ApplicationUtil.writeContentToFile(scriptFilePath, scriptContent);
                // The success text is a language property looked up for the session's language,
                // not a fixed string.
                request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
            } else {
                request.setAttribute("responseText", "Profile Script Saving Failed");
            }
        } catch (Exception e) {
            request.setAttribute("responseText", "Failed To Save ");
            logger3.error("Exception Occured in saveAndContinueScript Action", e);
        }
        return "../responsePage";
    }

    /**
     * Finds the dialog that owns the profile, and deletes that dialog's link to the profile only
     * when isScriptDeletable approves that dialog id. A non-numeric profileId throws
     * NumberFormatException.
     */
    @PostMapping("/deleteProfileScript.erwin")
    public String deleteProfileScript(CATDialogForm model) {
        String profileId = request.getParameter("profileId");
        boolean success = false;
        CatDialogDao dao = new CatDialogDao();
        int dialogId = CatDialogDao.getDialogIdForProfile(Integer.parseInt(profileId));
        success = dao.isScriptDeletable(dialogId);
        if (success) {
            success = dao.deleteDialogOfProfile(Integer.parseInt(profileId), dialogId);
        }
        return "../responsePage";
    }

    /**
     * Puts the profile name found for profileId in responseText. On an exception the error is only
     * logged, and responseText is left unset.
     */
    public String getProfileName() {
        String profileId = request.getParameter("profileId");
        try {
            String profileNme = CatDialogDao.getProfileNameById(profileId);
            request.setAttribute("responseText", profileNme);
        } catch (Exception e) {
            logger3.error("Exception Occured in getProfileName Action", e);
        }
        return "response";
    }

    /**
     * Clones a profile under newprofileName. First copyCatDialog creates a dialog copy, then a
     * profile and script record are created for that dialog id, and finally the old profile's
     * script text is copied into the new script id.
     */
    @PostMapping("/cloneSaveAndContinueScript.erwin")
    public String cloneSaveAndContinueScript() {
        String catId = request.getParameter("catId");
        String newprofileName = request.getParameter("newprofileName");
        String profileId = request.getParameter("profileId");
        UserDetails userId = (UserDetails) session.getAttribute("userDetails");
        String userName = userId.getUserId();
        CatDialogDao dao = new CatDialogDao();
        try {
            int dialogid = 0;
            int script_id = 0;
            // A result of 0 or less skips createProfile, leaving script_id at 0 for the copy step
            // below.
            dialogid = CatDialogDao.copyCatDialog(catId, newprofileName);
            if (dialogid > 0) {
                dao = new CatDialogDao();
                script_id = dao.createProfile(dialogid + "", newprofileName, userName);
            }
            int oldscriptid = CatDialogDao.getProfileScriptId(Integer.parseInt(profileId));
            if (oldscriptid > 0) {
                String contentread = CFXScript.readScriptContent(oldscriptid);
                // Copies only non-empty content, so an empty or missing old script leaves the new
                // script without a file write.
                if (contentread != null && !"".equalsIgnoreCase(contentread)) {
                    CFXScript.writeScriptContent(script_id, contentread);
                }
            }
            request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
        } catch (Exception e) {
            request.setAttribute("responseText", "Failed To Save ");
            logger3.error("Exception Occured in cloneSaveAndContinueScript Action", e);
        }
        return "../responsePage";
    }

    /**
     * Renames a profile's event script by moving its content from <oldprofileName>_events.js to
     * <newprofileName>_events.js under <cat path>/<catId>/Files/SCRIPTS. The content is read
     * before the old file is deleted, which carries it over to the new name.
     */
    public String updateSaveAndContinueScript() {
        String catId = request.getParameter("catId");
        String newprofileName = request.getParameter("newprofileName");
        String oldprofileName = request.getParameter("oldprofileName");
        String contentread = "";

        String script_abs_path_dir = CFXCat.CATAbsoultePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId + ApplicationUtil.AMM_FILE_SEPERATOR + "Files" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS";
        File script_path = SaferFile.getInstance(script_abs_path_dir, oldprofileName + "_events.js");

        try {
            // When no old file exists, contentread stays empty and the new file is created with
            // empty content.
            if (script_path.exists()) {
                contentread = ApplicationUtil.readFileContent(script_path.getAbsolutePath());
                boolean flag = script_path.delete();
                if (!flag)
                    logger3.debug("Failed to delete file");
            }

            // The directory is created here because the delete above may leave it missing, or it
            // may never have existed.
            File script_path_dir = SaferFile.getInstance(script_abs_path_dir);
            if (!script_path_dir.exists()) {
                boolean isDirectoryCreated = script_path_dir.mkdirs();
                if (!isDirectoryCreated)
                    logger3.debug("Failed to create directory");
            }

            String scriptFilePath = SaferFile.getInstance(script_abs_path_dir, newprofileName + "_events.js").getAbsolutePath();
            ApplicationUtil.writeContentToFile(scriptFilePath, contentread);
            request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
        } catch (Exception e) {
            request.setAttribute("responseText", "Failed To Save ");
            logger3.error("Exception Occured in UpdatesaveAndContinueScript Action", e);
        }
        return "../responsePage";
    }

    /**
     * First step of a lookup chain for option pickers. Projects lead to subjects by project name
     * and then to subject mappings by subject name. The raw DAO list goes into responseText.
     */
    @GetMapping("/loadProjectsForCatOptions.erwin")
    public String loadProjectsForCatOptions() {
        CatDialogDao catDialogDao = new CatDialogDao();

        ArrayList projects = catDialogDao.getProjects();

        request.setAttribute("responseText", projects);
        return "../responsePage";
    }

    /**
     * Lists subjects of the project named in "projectName".
     */
    @GetMapping("/loadSubjectsForCatOptions.erwin")
    public String loadSubjectsForCatOptions() {
        String projName = request.getParameter("projectName");
        CatDialogDao catDialogDao = new CatDialogDao();

        ArrayList subjects = catDialogDao.getSubjects(projName);
        request.setAttribute("responseText", subjects);
        return "../responsePage";
    }

    /**
     * Lists mappings of the subject named in "subjectName".
     */
    @GetMapping("/loadSubjectsMappingsForCatOptions.erwin")
    public String loadSubjectsMappingsForCatOptions() {
        String subName = request.getParameter("subjectName");
        CatDialogDao catDialogDao = new CatDialogDao();

        ArrayList subjectMappings = catDialogDao.getSubjectMappings(subName);
        request.setAttribute("responseText", subjectMappings);
        return "../responsePage";
    }

    /**
     * Lists mappings of a project. Unlike its neighbours, it renders the "response" view rather
     * than "../responsePage".
     */
    @GetMapping("/loadProjectMappingsForCatOptions.erwin")
    public String loadProjectMappingsForCatOptions() {
        String projName = request.getParameter("projectName");
        CatDialogDao catDialogDao = new CatDialogDao();

        ArrayList projectMappings = catDialogDao.getProjectMappings(projName);
        request.setAttribute("responseText", projectMappings);
        return "response";
    }

    /**
     * First step of a second chain: systems, then environments, tables and columns, each step
     * keyed by the names chosen before it.
     */
    @GetMapping("/loadSystemsForCatOptions.erwin")
    public String loadSystemsForCatOptions() {
        CatDialogDao catDialogDao = new CatDialogDao();

        ArrayList systems = catDialogDao.getSystems();

        request.setAttribute("responseText", systems);
        return "../responsePage";
    }

    @GetMapping("/loadSystemEnvironmentsForCatOptions.erwin")
    public String loadSystemEnvironmentsForCatOptions() {
        String systemName = request.getParameter("systemName");

        CatDialogDao catDialogDao = new CatDialogDao();

        ArrayList environments = catDialogDao.getSystemEnvironments(systemName);
        request.setAttribute("responseText", environments);
        return "../responsePage";
    }

    /**
     * Tables are keyed by both the system name and the environment name ("envName").
     */
    @GetMapping("/loadSystemEnvironmentTablesForCatOptions.erwin")
    public String loadSystemEnvironmentTablesForCatOptions() {
        String systemName = request.getParameter("systemName");
        String environmentName = request.getParameter("envName");

        CatDialogDao catDialogDao = new CatDialogDao();

        ArrayList tables = catDialogDao.getEnvironmentTables(systemName, environmentName);

        request.setAttribute("responseText", tables);
        return "../responsePage";
    }

    /**
     * Columns need all three names. A table name alone is not enough, since the DAO is also given
     * system and environment.
     */
    @GetMapping("/loadSystemEnvironmentTableColumnsForCatOptions.erwin")
    public String loadSystemEnvironmentTableColumnsForCatOptions() {
        String systemName = request.getParameter("systemName");
        String environmentName = request.getParameter("envName");
        String tableName = request.getParameter("tableName");

        CatDialogDao catDialogDao = new CatDialogDao();

        ArrayList columns = catDialogDao.getTableColumns(systemName, environmentName, tableName);

        request.setAttribute("responseText", columns);
        return "../responsePage";
    }

    /**
     * Returns the tabs of a profile as JSON. Without a "catprofileId" parameter, the first value
     * of the cat's default dialog info is used. When that info is null, the empty string reaches
     * Integer.parseInt and throws NumberFormatException.
     */
    public String loadDialogTabs() {
        CatDialogDao dao = new CatDialogDao();
        int catId = dialogForm.getCatId();
        String catProfileId = request.getParameter("catprofileId");
        if (catProfileId == null) {
            String[] tempDefaultProfile = CatDialogDao.getDefaultDialogInfo(catId);
            catProfileId = tempDefaultProfile != null ? tempDefaultProfile[0] : "";
        }
        List<CFXDialogTab> catDialogTabs = dao.getDialogTabs(catId, Integer.parseInt(catProfileId));
        ObjectMapper mapper = new ObjectMapper();
        String tabs = null;
        try {
            // Jackson serializes the tab list. If serialization fails, the error is logged and
            // responseText is null.
            tabs = mapper.writeValueAsString(catDialogTabs);
        } catch (IOException e) {
            LogManager.getLogger(CATDialogAction.class.getName()).error("Exception occured in loadDialogTabs() method : " + e.getMessage(), e);
        }
        request.setAttribute("responseText", tabs);
        return "response";
    }

    /**
     * Deletes a tab together with the entries getProfileTabs returns for it. With an empty list,
     * only deleteTab runs and its boolean is returned at once. Otherwise deleteTabs runs first,
     * and deleteTab runs only if that succeeds. For example, the list [4, 9] goes to deleteTabs
     * before the tab itself is removed.
     */
    @PostMapping("/deleteCatDialogProfileTab.erwin")
    public String deleteCatDialogProfileTab() {
        String catDialogTabId = request.getParameter("dialogTabId");
        boolean responseText = false;
        CatDialogDao catdialogdao = new CatDialogDao();
        ArrayList<Integer> arrlist = catdialogdao.getProfileTabs(catDialogTabId);
        if (arrlist.isEmpty()) {
            responseText = catdialogdao.deleteTab(catDialogTabId);
            request.setAttribute("responseText", responseText);
            return "../responsePage";
        } else {
            responseText = catdialogdao.deleteTabs(arrlist);
            if (responseText) {
                responseText = catdialogdao.deleteTab(catDialogTabId);
            }

        }
        // Success reports the boolean true, while failure reports a text message instead of false.
        if (responseText) {
            request.setAttribute("responseText", responseText);
        } else {
            request.setAttribute("responseText", "Fail  to delete ");
        }
        return "../responsePage";
    }

    /**
     * Creates a tab named by the "TabName" parameter under "profileId" for the session user. The
     * new tab id from the DAO becomes responseText.
     */
    @PostMapping("/saveCatDialogTab.erwin")
    public String saveCatDialogTab(CATDialogForm model) {
        model.getCatId();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        String dailogTabName = request.getParameter("TabName");
        String dialogprofileId = request.getParameter("profileId");
        CatDialogDao catDialogDao = new CatDialogDao();
        int dailogTabId = catDialogDao.saveTab(dailogTabName, dialogprofileId, userId);
        request.setAttribute("responseText", dailogTabId);
        return "../responsePage";
    }

    /**
     * Rows for the cat's dialogs go to the loadCatDialougeGrid view as "catDialogList".
     */
    @GetMapping("/getDialougeForCatId.erwin")
    public String getDialougeForCatId() {
        String catId = request.getParameter("catId");

        CatDialogDao dao = new CatDialogDao();
        List<String[]> catDialogList = dao.getCatDialogs(catId);

        request.setAttribute("catDialogList", catDialogList);
        return "../loadCatDialougeGrid";
    }

    /**
     * Renames a dialog and records the session user. A non-numeric dailougeId throws
     * NumberFormatException, and the DAO's boolean is the response.
     */
    @PostMapping("/editCatDailougeName.erwin")
    public String editCatDailougeName() {
        String dailiogId = request.getParameter("dailougeId");
        String dailogName = request.getParameter("dailougeName");
        request.getParameter("dailougeOName");
        request.getParameter("catId");
        boolean flag = false;
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        CatDialogDao dao = new CatDialogDao();
        flag = dao.renameDialog(Integer.parseInt(dailiogId), dailogName, userId);
        request.setAttribute("responseText", flag);
        return "../responsePage";

    }

    /**
     * Looks up the cat id linked to the dialog and removes the dialog with that link id. Only when
     * removal succeeds is the dialog unlinked from the catId sent in the request, with the literal
     * "D". The response is the last boolean produced.
     */
    @PostMapping("/deleteCatDailouge.erwin")
    public String deleteCatDailouge() {
        String dailiogId = request.getParameter("dailougeId");
        String catId = request.getParameter("catId");
        boolean flag = false;
        CatDialogDao dao = new CatDialogDao();
        int linkId = CatDialogDao.getCatIdOfDialog(Integer.parseInt(dailiogId));
        flag = dao.removeDialog(dailiogId, linkId);
        if (flag) {
            flag = CatDialogDao.unlinkCatItem(Integer.parseInt(catId), Integer.parseInt(dailiogId), "D");

        }
        request.setAttribute("responseText", flag);
        return "../responsePage";
    }

    /**
     * Stores the "workdiagram" parameter text as the cat's workflow for the session user.
     */
    public String saveCatWorkflow() {
        boolean savedWorkflow = false;
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        CatDialogDao catworkdao = new CatDialogDao();
        String workdiagram = request.getParameter("workdiagram");
        savedWorkflow = catworkdao.saveWorkflow(workdiagram, Integer.parseInt(request.getParameter("catId")), userId);
        if (savedWorkflow) {
            request.setAttribute("responseText", "Work Flow saved successfully");
        } else {
            request.setAttribute("responseText", "Work Flow saving Failed");
        }
        return "response";
    }

    /**
     * Returns the stored formatted workflow from the application preference
     * "CAT_OPTION_WORKFLOW_FORMATTED_<catId>", so catId 5 reads CAT_OPTION_WORKFLOW_FORMATTED_5.
     * When no preference exists, it builds a one-link JSON from the default dialog info.
     */
    public String getFormattedWorkflow() {
        DatabaseUtilDAO dbUtil = new DatabaseUtilDAO();
        String catId = request.getParameter("catId");
        String tempDialogNames = "";
        String dailogNamesJson = dbUtil.getAppPreferences("CAT_OPTION_WORKFLOW_FORMATTED_" + catId);
        if (dailogNamesJson == null) {
            String[] catInfo = CatDialogDao.getDefaultDialogInfo(Integer.parseInt(catId));
            if (catInfo != null) {
                // Maps info[0] to ID, info[1] to DIALOGID and info[2] to DIALOG_NAME, and leaves
                // next, previous and content empty. If the default info is null, the response is
                // an empty string.
                tempDialogNames = "{\"LINK\":[{\"ID\":\"" + catInfo[0] + "\",\"DIALOGID\":\"" + catInfo[1] + "\",\"NEXT_DIALOG\":\"\",\"CATAGORY\":\"Dialog\" ,\"PREVIOUS_DIALOG\":\"\",\"DIALOG_NAME\":\"" + catInfo[2] + "\",\"DIALOG_CONTENT\":\"\"}]}";
            }
            request.setAttribute("responseText", tempDialogNames);
            return "response";
        }
        request.setAttribute("responseText", dailogNamesJson);
        return "response";
    }

    /**
     * Creates a script name record for the cat and returns the new script id. A non-numeric catId
     * throws NumberFormatException.
     */
    public String saveCatConditionalScriptName() {
        int scriptId = 0;
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        String scriptName = request.getParameter("scriptName");
        String catId = request.getParameter("catId");

        CatDialogDao catdialogDao = new CatDialogDao();
        scriptId = catdialogDao.saveScriptName(scriptName, Integer.parseInt(catId), userId);

        request.setAttribute("responseText", scriptId);
        return "response";
    }

    /**
     * Renames a script found by catId and catScriptId. The DAO's integer becomes the response, and
     * any exception becomes "Failed To update ".
     */
    public String updateCatConditionalScriptName() {
        int scriptId = 0;
        try {
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
            userDetails.getUserId();
            String scriptName = request.getParameter("scriptName");
            request.getParameter("scriptOName");
            String catId = request.getParameter("catId");
            String catScriptId = request.getParameter("catScriptId");

            scriptId = CatDialogDao.updateScriptName(scriptName, catId, catScriptId);

            request.setAttribute("responseText", scriptId);
        } catch (Exception e) {
            request.setAttribute("responseText", "Failed To update ");
            logger3.error("Exception Occured in updateCatConditionalScriptName Action", e);
        }
        return "response";
    }

    /**
     * Writes sanitized script text to .../CATFX/SCRIPTS/<scriptId>/<scriptId>.js, so scriptId 42
     * gives .../SCRIPTS/42/42.js. The directory path and the file path are each checked with
     * isAllowedFilePaths and normalized before use.
     */
    public String saveCatConditionalScript() {
        String scriptContent = InputSanitizer.sanitize(request.getParameter("scriptContent"));
        String scriptId = request.getParameter("scriptId");
        String baseScriptsPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId;
        try {
            if (ApplicationUtil.isAllowedFilePaths(baseScriptsPath)) {
                File dirCon = SaferFile.getInstance(FilenameUtils.normalize(baseScriptsPath));
                if (!dirCon.exists()) {
                    boolean isDirectoryCreated = dirCon.mkdirs();
                    if (!isDirectoryCreated)
                        logger3.debug("Failed to create directory");

                }
            } else {
                request.setAttribute("responseText", "Invalid File Path");
                return null;
            }
            baseScriptsPath = baseScriptsPath + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ".js";
            if (ApplicationUtil.isAllowedFilePaths(baseScriptsPath)) {
                ApplicationUtil.writeContentToFile(FilenameUtils.normalize(baseScriptsPath), scriptContent);
                request.setAttribute("responseText", "Script Saved Successfully");
            } else {
                request.setAttribute("responseText", "Invalid File Path");
                return null;
            }
        } catch (Exception e) {
            request.setAttribute("responseText", "Failed To Save ");
            logger3.error("Exception Occured in saveAndContinueScript Action", e);
        }
        return "response";
    }

    /**
     * Streams the script file for scriptId straight to the response and returns null. A path
     * rejected by isAllowedFilePaths is only logged, so the body stays empty.
     */
    public String getCatConditionalScript() {
        String baseScriptsPath = ApplicationUtil.getDocumentsBasePath();
        String scriptId = request.getParameter("scriptId");
        String scriptFilePath = baseScriptsPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX" + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS" + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId + ".js";
        try {

            PrintWriter out = response.getWriter();
            if (ApplicationUtil.isAllowedFilePaths(scriptFilePath)) {
                String requestData = ApplicationUtil.readFileContent(FilenameUtils.normalize(scriptFilePath));
                out.write(requestData);
            } else {
                logger3.error("Error Occured in getCatConditionalScript Action:Invalid File Path");
            }
        } catch (IOException e) {
            request.setAttribute("responseText", "Failed To Get Script Content ");
            logger3.error("Exception Occured in getScriptContent Action", e);
        }
        return null;
    }

    /**
     * Uses the same grid view as the dialog list. The "type" attribute set to "Scripts" tells the
     * view which list it received.
     */
    public String getScriptForCatId() {
        String catId = request.getParameter("catId");
        List<String[]> catScriptsList = CatDialogDao.getScriptsForCat(Integer.parseInt(catId));
        request.setAttribute("catScriptsList", catScriptsList);
        request.setAttribute("type", "Scripts");
        return "../loadCatDialougeGrid";
    }

    /**
     * Unlinks the script from the cat with the literal "S", but only when isScriptDeletable
     * approves it. The response reports the deletable flag, not the unlink result.
     */
    @PostMapping("/deleteCatWorkFlowScript.erwin")
    public String deleteCatWorkFlowScript() {
        String scriptId = request.getParameter("scriptId");
        String catId = request.getParameter("catId");
        boolean flag = false;
        CatDialogDao dao = new CatDialogDao();
        flag = dao.isScriptDeletable(Integer.parseInt(scriptId));
        if (flag) {
            CatDialogDao.unlinkCatItem(Integer.parseInt(catId), Integer.parseInt(scriptId), "S");
        }
        request.setAttribute("responseText", flag);
        return "../responsePage";
    }

    @SneakyThrows
    public String getDialogNames() {
        String catId = request.getParameter("catId");
        JSONArray jsonarray = new JSONArray();
        CatDialogDao dao = new CatDialogDao();
        List<String[]> catDialogList = dao.getDialogList(Integer.parseInt(catId));
        JSONObject jsonob;
        Collections.sort(catDialogList, new Comparator<String[]>() {
            @Override
            public int compare(String[] strings, String[] strings2) {
                String firstDialogName = strings[0];
                String secondDialogName = strings2[0];
                return firstDialogName.compareTo(secondDialogName);
            }
        });
        for (String[] dialogData : catDialogList) {

            jsonob = new JSONObject();
            // Columns 0, 1 and 2 become dialogName, dialogId and dprofileId. For example, the row
            // ["A","1","3"] yields {"dialogName":"A","dialogId":"1","dprofileId":"3"}.
            jsonob.put("dialogName", dialogData[0]);
            jsonob.put("dialogId", dialogData[1]);
            jsonob.put("dprofileId", dialogData[2]);
            jsonarray.put(jsonob);
        }
        // The JSON text is encoded with ESAPI encodeForJavaScript before writing, so a client must
        // decode it before parsing.
        response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsonarray.toString()));
        return null;
    }

    /**
     * Same sort-and-encode pattern as getDialogNames, over script rows: column 0 is scriptName and
     * column 1 is scriptId. The result is returned as the body.
     */
    @PostMapping("/getScriptNames.erwin")
    @ResponseBody
    public String getScriptNames() {
        String catId = request.getParameter("catId");
        JSONArray jsonarray = new JSONArray();
        List<String[]> catScriptsList = CatDialogDao.getScriptsForCat(Integer.parseInt(catId));
        JSONObject jsonob;
        Collections.sort(catScriptsList, new Comparator<String[]>() {
            @Override
            public int compare(String[] strings, String[] strings2) {
                String firstScriptName = strings[0];
                String secondScriptName = strings2[0];
                return firstScriptName.compareTo(secondScriptName);
            }
        });
        for (String[] scriptData : catScriptsList) {
            jsonob = new JSONObject();
            jsonob.put("scriptName", scriptData[0]);
            jsonob.put("scriptId", scriptData[1]);
            jsonarray.put(jsonob);
        }

        return ESAPI.encoder().encodeForJavaScript(jsonarray.toString());
    }

    /**
     * Returns the cat's workflow id, creating one named "NewWorkFlow" when the DAO reports 0. A
     * missing catId becomes -1. An existing workflow 8 is returned as 8 with nothing created.
     */
    public String addNewDailogWorkflow() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        String catId = request.getParameter("catId");
        if (catId == null) {
            catId = "-1";
        }
        String name = "NewWorkFlow";
        CatDialogDao dao = new CatDialogDao();
        int workflowId = CatDialogDao.getWorkflowId(Integer.parseInt(catId));
        if (workflowId == 0) {
            workflowId = dao.createWorkflow(Integer.parseInt(catId), name, userId);
            // The link with the literal "W" is made before the creation result is checked. A
            // failed creation therefore still reaches linkCatItem with its non-positive id.
            CatDialogDao.linkCatItem(Integer.parseInt(catId), workflowId, "W");
            if (workflowId <= 0) {
                request.setAttribute("responseText", "Workflow creation failed");
                return "response";
            }

        }
        request.setAttribute("responseText", workflowId);
        return "response";
    }

    @PostMapping("/getFormatedWrkflwForOldVersionCAT.erwin")
    @SneakyThrows
    public String getFormatedWrkflwForOldVersionCAT() {
        String catId;
        String json = "";
        catId = request.getParameter("catId");
        String[] catInfo = CatDialogDao.getDefaultDialogInfo(Integer.parseInt(catId));
        if (catInfo != null) {
            json = "{\"LINK\":[{\"ID\":\"" + catInfo[0] + "\",\"DIALOGID\":\"" + catInfo[1] + "\",\"NEXT_DIALOG\":\"\",\"CATAGORY\":\"Dialog\" ,\"PREVIOUS_DIALOG\":\"\",\"DIALOG_NAME\":\"" + catInfo[2] + "\",\"DIALOG_CONTENT\":\"\"}]}";
        } else {
            throw new Exception("Invalid CatInfo");

        }
        request.setAttribute("responseText", json);
        return "../responsePage";
    }

    /**
     * 0 is treated as no workflow. In that case responseText is left unset rather than reported as
     * 0.
     */
    public String getCatWorkflowIDbyCatID() {
        CatDialogDao dao = new CatDialogDao();
        String catId;
        int workflowId;
        catId = request.getParameter("catId");
        workflowId = dao.getCatWorkflowId(Integer.parseInt(catId));
        if (workflowId != 0) {
            request.setAttribute("responseText", workflowId);
        }
        return "response";
    }

    @PostMapping("/loadDialogsOnDailodId.erwin")
    public String loadDialogsOnDailodId(CATDialogForm model) {
        CatDialogDao dao = new CatDialogDao();
        int catId = model.getCatId();
        String currentDialogId = request.getParameter("currentDailogId");
        // ApplicationUtil.parseInt reads the current dialog id; a blank result becomes "0", which
        // has no tabs.
        String dialogId = CatDialogDao.getDialogIdOf(ApplicationUtil.parseInt(currentDialogId));
        dialogId = StringUtils.isNotBlank(dialogId) ? dialogId : "0";
        List<CFXDialogTab> catDialogTabs = dao.getDialogTabs(catId, Integer.parseInt(dialogId));
        ObjectMapper mapper = new ObjectMapper();
        String tabs = null;
        try {
            // If Jackson fails to serialize, the error is logged and responseText is null, the
            // same as in loadDialogTabs.
            tabs = mapper.writeValueAsString(catDialogTabs);
        } catch (IOException e) {
            LogManager.getLogger(CATDialogAction.class.getName()).error("Exception occured in loadDialogsOnDailodId() method : " + e.getMessage(), e);
        }
        request.setAttribute("responseText", tabs);
        return "../responsePage";
    }

}
