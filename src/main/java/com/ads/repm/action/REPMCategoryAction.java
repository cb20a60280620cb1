/*
 * Spring MVC controller for the reporting tree's categories, plus a few app-preference and
 * file-download endpoints. Each tree loader builds a QueryTemplateStore, puts the result on the
 * request and forwards to the same loadReportingTree view, with loadFlag telling the view which
 * data it carries. Create, update and delete hand the work to the store and report back through
 * responsePage as a text starting with success` or failure`, the part after the backtick being the
 * store's object, the id or the error message. Several handlers use the inherited request,
 * response and session fields instead of method parameters.
 */
package com.ads.repm.action;

import com.ads.repm.form.REPMCategoryForm;
import com.ads.repm.vo.REPMCategory;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.BaseSecureController;
import com.security.InputSanitizer;
import com.security.QueryTemplateStore;

import jakarta.servlet.http.HttpServletRequest;

import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping (value = "/categoryaction")
public class REPMCategoryAction extends BaseSecureController
{
    private static final Logger log = LogManager.getLogger (REPMCategoryAction.class);

    @GetMapping ("/loadReportingTreeCategories.erwin")
    public String loadReportingTreeCategories (HttpServletRequest request)
    {
        // The type falls back to REPORTING_TREE when the parameter is absent, empty or equal to
        // undefined ignoring case; the chosen value is also put back on the request for the view.
        String reportingTreeType = "REPORTING_TREE";
        if (request.getParameter("reportingTreeType") != null 
                && !"".equals(request.getParameter("reportingTreeType"))
                && !"undefined".equalsIgnoreCase(request.getParameter("reportingTreeType")))
            reportingTreeType = request.getParameter("reportingTreeType");
        
        QueryTemplateStore qtStore = new QueryTemplateStore();
        List categories = qtStore.loadReportingTree(reportingTreeType);
        
        request.setAttribute ("reportingTreeType", reportingTreeType);
        request.setAttribute ("categoriesList", categories);
        request.setAttribute ("loadFlag", "CATEGORIES");
        request.setAttribute ("id", request.getParameter ("id"));

        return "../ReportingManager/loadReportingTree";
    }

    @GetMapping ("/loadCategoryDataToTree.erwin")
    public String loadCategoryDataToTree (HttpServletRequest request)
    {
        String categoryId = request.getParameter ("categoryId");
        // Same defaulting rule as in loadReportingTreeCategories.
        String reportingTreeType = "REPORTING_TREE";
        if (request.getParameter("reportingTreeType") != null 
                && !"".equals(request.getParameter("reportingTreeType"))
                && !"undefined".equalsIgnoreCase(request.getParameter("reportingTreeType")))
            reportingTreeType = request.getParameter("reportingTreeType");
        
        QueryTemplateStore qtStore = new QueryTemplateStore();
        // Integer.parseInt throws NumberFormatException when categoryId is missing or not numeric,
        // so this and the other id-parsing handlers need a valid integer.
        REPMCategory category = qtStore.loadCategoryData (Integer.parseInt (categoryId), reportingTreeType);
        
        request.setAttribute ("categoryVo", category);
        request.setAttribute ("loadFlag", "CATEGORYDATA");
        request.setAttribute ("categoryId", categoryId);
        request.setAttribute ("id", request.getParameter ("id"));
        request.setAttribute ("reportingTreeType", reportingTreeType);

        return "../ReportingManager/loadReportingTree";
    }

    @GetMapping (value = "/loadReports.erwin")
    public String loadReports (HttpServletRequest request)
    {
        String categoryId = request.getParameter ("categoryId");

        QueryTemplateStore qtStore = new QueryTemplateStore();
        // Reports, and dashboards below, are looked up by category id alone, with no tree type.
        List reports = qtStore.getReports (Integer.parseInt (categoryId));

        request.setAttribute ("reportVoList", reports);
        request.setAttribute ("loadFlag", "REPORTS");
        request.setAttribute ("id", request.getParameter ("id"));
        request.setAttribute ("categoryId", categoryId);

        return "../ReportingManager/loadReportingTree";
    }

    @GetMapping (value = "/loadDashboards.erwin")
    public String loadDashboards (HttpServletRequest request)
    {
        String categoryId = request.getParameter ("categoryId");

        QueryTemplateStore qtStore = new QueryTemplateStore();
        List dashboards = qtStore.getDashboards (Integer.parseInt (categoryId));

        request.setAttribute ("dashboardVoList", dashboards);
        request.setAttribute ("loadFlag", "DASHBOARDS");
        request.setAttribute ("categoryId", categoryId);
        request.setAttribute ("id", request.getParameter ("id"));

        return "../ReportingManager/loadReportingTree";
    }

    @GetMapping (value = "/loadReportingTreeContextMenu.erwin")
    public String loadReportingTreeContextMenu ()
    {
        // Only forwards to the context-menu view; nothing is put on the request.
        return "../ReportingManager/loadReportingTreeContextMenu";
    }

    @GetMapping (value = "/loadNewCategoryForm.erwin")
    public String loadNewCategoryForm (HttpServletRequest request)
    {
        String parentCategoryId = request.getParameter ("parentCategoryId");
        String parentCategoryName = request.getParameter ("parentCategoryName");
        List<String> categoriesNames = new LinkedList<String> ();

        // Sibling names are fetched only for a usable parent id; otherwise the view gets an empty
        // list.
        if (parentCategoryId != null && !"".equals (parentCategoryId.trim ()) && !"undefined".equalsIgnoreCase (parentCategoryId))
        {
            QueryTemplateStore qtStore = new QueryTemplateStore();
            categoriesNames = qtStore.getCategoryNames (Integer.parseInt (parentCategoryId));
        }
        request.setAttribute ("categoriesNames", categoriesNames);
        request.setAttribute ("parentCategoryId", parentCategoryId);
        request.setAttribute ("parentCategoryName", parentCategoryName);

        // The shared category form uses flag to tell a new-category form (new) from an existing
        // one (view, set by loadCategoryDetails).
        request.setAttribute ("flag", "new");

        return "../ReportingManager/loadReportingCategoryForm";
    }

    @PostMapping(value = "/addCategory.erwin")
    public String addCategory (REPMCategoryForm repmCategoryForm, HttpServletRequest request)
    {
        REPMCategory category = new REPMCategory ();
        // trim is called on the name and the description, so the form must supply both; a null
        // throws NullPointerException.
        category.setCategoryName (repmCategoryForm.getCategoryName().trim());
        category.setDescription (repmCategoryForm.getDescription().trim());
        category.setParentCategoryName (repmCategoryForm.getParentCategoryName());

        int cId = repmCategoryForm.getParentCategoryId ();

        // A parent id of 0 from the form is stored as -1; any other value is passed through
        // unchanged.
        if (cId != 0)
            category.setParentCategoryId(cId);
        else
            category.setParentCategoryId(-1);

        // The logged-in user's details come from the session attribute userDetails and go to the
        // store along with the category.
        UserDetails ud = (UserDetails) session.getAttribute ("userDetails");
        QueryTemplateStore qtStore = new QueryTemplateStore();
        RequestStatus requestStatus = qtStore.addCategory (category, ud);

        if (requestStatus.isRequestSuccess ())
        {
            request.setAttribute ("responseText", "success`" + requestStatus.getUserObject ());
        }
        else
        {
            request.setAttribute ("responseText", "failure`" + requestStatus.getStatusMessage ());
        }
        return "../responsePage";
    }

    @PostMapping(value = "/updateCategory.erwin")
    public String updateCategory (REPMCategoryForm repmCategoryForm)
    {
        REPMCategory category = new REPMCategory ();
        category.setCategoryName (repmCategoryForm.getCategoryName ().trim ());
        category.setCategoryId (repmCategoryForm.getCategoryId ());
        category.setDescription (repmCategoryForm.getDescription ().trim ());
        category.setParentCategoryName (repmCategoryForm.getParentCategoryName ());
        // Unlike addCategory, the parent id is copied as it is, so 0 is not turned into -1 here.
        category.setParentCategoryId (repmCategoryForm.getParentCategoryId ());
        UserDetails ud = (UserDetails) session.getAttribute ("userDetails");
        QueryTemplateStore qtStore = new QueryTemplateStore();
        RequestStatus requestStatus = qtStore.updateCategory (category, ud);
           
        if (requestStatus.isRequestSuccess ())
        {
            // Writes to the inherited request field, since this handler takes no request
            // parameter.
            request.setAttribute ("responseText", "success`" + requestStatus.getUserObject ());
        }
        else
        {
            request.setAttribute ("responseText", "failure`" + requestStatus.getStatusMessage ());
        }
        return "../responsePage";
    }

    @PostMapping(value = "/deleteCategory.erwin")
    public String deleteCategory ()
    {
        String categoryId = request.getParameter ("categoryId");
        QueryTemplateStore qtStore = new QueryTemplateStore();
        RequestStatus requestStatus = qtStore.deleteCategory (Integer.parseInt (categoryId));

        if (requestStatus.isRequestSuccess ())
        {
            // Success echoes the requested categoryId rather than a value from the store.
            request.setAttribute ("responseText", "success`" + categoryId);
        }
        else
        {
            request.setAttribute ("responseText", "failure`" + requestStatus.getStatusMessage ());
        }
        return "../responsePage";
    }

    @GetMapping(value = "/loadCategoryDetails.erwin")
    public String loadCategoryDetails (HttpServletRequest request)
    {
        String categoryId = request.getParameter ("categoryId");
        String parentCategoryId = request.getParameter ("parentCategoryId");
        String parentCategoryName = request.getParameter ("parentCategoryName");

        QueryTemplateStore qtStore = new QueryTemplateStore();
        // Here parentCategoryId is parsed with no blank check, unlike loadNewCategoryForm, so it
        // must be a valid integer.
        List<String> categoriesNames = qtStore.getCategoryNames (Integer.parseInt (parentCategoryId));
        REPMCategory category = qtStore.getCategory (Integer.parseInt (categoryId));

        // The category's own name is removed from its siblings' names: for siblings A, B, C and
        // category B the view gets A, C. List.remove takes out only the first match.
        categoriesNames.remove(category.getCategoryName());
        request.setAttribute ("categoryVo", category);
        request.setAttribute ("flag", "view");
        request.setAttribute ("categoriesNames", categoriesNames);
        request.setAttribute ("parentCategoryId", parentCategoryId);
        request.setAttribute ("parentCategoryName", parentCategoryName);

        return "../ReportingManager/loadReportingCategoryForm";
    }

    @GetMapping(value = "/loadCategoriesList.erwin")
    public String loadCategoriesList (HttpServletRequest httpServletRequest)
    {
        QueryTemplateStore qtStore = new QueryTemplateStore();
        // Puts the result of listCategories on the request for the grid view; no request parameter
        // is read.
        httpServletRequest.setAttribute ("categoriesList", qtStore.listCategories ());

        return "../ReportingManager/LoadCategoriesListtoGrid";
    }

    @PostMapping(value = "/getCategoryDataCounts.erwin")
    @ResponseBody
    public String getCategoryDataCounts ()
    {
        String categoryId = request.getParameter ("categoryId");

        QueryTemplateStore qtStore = new QueryTemplateStore();
        // The store's JSON object is returned as the response body itself through ResponseBody,
        // not through a view.
        JSONObject jObject = qtStore.getDataCounts (Integer.parseInt (categoryId));

        return jObject.toString ();
    }

    @PostMapping (value = "/getAppPreferences.erwin")
    public String getAppPreferences (HttpServletRequest request)
    {
        String prefName = request.getParameter ("prefName");

        try
        {
            // Any exception is only logged at debug level; responseText then stays unset and
            // responsePage is still rendered.
            request.setAttribute ("responseText", DatabaseUtil.getAppPreferences (prefName));
        }
        catch (Exception e)
        {
            log.debug ("Exception Occured ", e);
        }

        return "../responsePage";
    }

    @PostMapping (value = "/setAppPreference.erwin")
    @ResponseBody
    public String setAppPreference ()
    {
        String prefName = request.getParameter ("prefName");
        String prefValue = request.getParameter ("prefValue");

        try
        {
            // Unlike getAppPreferences, a failure is rethrown wrapped in IllegalStateException so
            // the request fails; on success null is returned and no body is written.
            DatabaseUtil.setAppPreference (prefName, prefValue);
        }
        catch (Exception e)
        {
            log.debug ("Exception Occured ", e);
            throw new IllegalStateException (e);
        }

        return null;
    }
    
    @GetMapping (value = "/downloadQuery.erwin")
    @ResponseBody
    @SneakyThrows
    public String downloadQuery ()
    {
        String path = request.getParameter ("path");
        // A null path becomes an empty filePath, which the check below sends to the invalid-path
        // reply. Otherwise the path is HTML-unescaped and appended to the documents base path with
        // the app's separator before isAllowedFilePaths judges it.
        String filePath = path == null ? "" : ApplicationUtil.getDocumentsBasePath ( ) + ApplicationUtil.AMM_FILE_SEPERATOR + StringEscapeUtils.unescapeHtml4 (path);
        
        // An empty or disallowed path gets a small attachment named Invalid_File_Path.txt holding
        // an error message, not an HTTP error status.
        if(filePath == null || "".equals (filePath) || !ApplicationUtil.isAllowedFilePaths (filePath))
        {
                this.response.setContentType("application/download");
                this.response.setHeader("Content-Disposition", "attachment; filename=" + "Invalid_File_Path.txt");
                this.response.getOutputStream().write("File Path is invalid".getBytes(ApplicationConstants.CHARACTER_SET_ENCODING) );
        }
        else
        {
            // The extension check runs only after the path check, and a rejected file returns at
            // once with its own attachment message.
            if(!ApplicationUtil.checkFileExtension (filePath))
            {
                this.response.setContentType("application/download");
                this.response.setHeader("Content-Disposition", "attachment; filename=" + "Invalid_File_Path.txt");
                this.response.getOutputStream().write("Malicious files are not allowed to download".getBytes(ApplicationConstants.CHARACTER_SET_ENCODING) );
                return null;
            }
            
            SaferFile downLoadFile = SaferFile.getInstance (filePath);

            if (downLoadFile.exists ())
            {

                this.response.setContentType ("application/download");
                com.quarazo.util.TextUtil.setFileNameToResponse (this.response, FilenameUtils.getBaseName(filePath), FilenameUtils.getExtension(filePath));
                // Only the first entry read from the file is used: it is decrypted with
                // CryptoLibrary, passed through InputSanitizer, converted to bytes and written as
                // the download body. getDataFromFile must return at least one entry, or get(0)
                // throws.
                List fileDataList = com.quarazo.util.TextUtil.getDataFromFile(filePath);
                CryptoLibrary crypto = new CryptoLibrary();
                String encData = (String) fileDataList.get (0);

                encData = InputSanitizer.sanitize (crypto.decrypt (encData));
                this.response.getOutputStream ().write(com.quarazo.util.TextUtil.convertToBytes ( encData ));

            }
            else
            {

                // For a missing file two localized messages are written, joined by <br>, with no
                // content type set; getSession(false) looks up the current session without
                // creating one.
                this.response.getOutputStream ().write(com.quarazo.util.TextUtil
                        .convertToBytes(LanguageUtil.getLangProperty(request.getSession (false), "com.ads.mm.stb.alert.docnotfound")));
                this.response.getOutputStream ().write(com.quarazo.util.TextUtil.convertToBytes("<br>"));
                this.response.getOutputStream ().write(com.quarazo.util.TextUtil
                        .convertToBytes(LanguageUtil.getLangProperty(request.getSession (false), "com.ads.mm.stb.alert.plsreptoadmin")));
            }
        }
        // Null is returned because the body has already been written to the output stream.
        return null;
    }

    /**
     * Writes the key-value pairs of the requested object to the response as JSON.
     */
    @SneakyThrows
    public String getKeyValuesJSONObject ()
    {
        // Both ids stay raw strings and go straight to getKeyValues; the JSON is printed through
        // the response writer and null is returned, since the output is already written.
        String objectTypeId = request.getParameter ("objectTypeId");
        String objectId = request.getParameter ("objectId");

        QueryTemplateStore qtStore = new QueryTemplateStore();
        JSONObject jsonObject = qtStore.getKeyValues (objectTypeId, objectId);

        PrintWriter writer = this.response.getWriter ();
        writer.print (jsonObject.toString ());

        return null;
    }
}
