/*
 * Serves the screens and downloads for transformation records under the /transformation path:
 * search, grid loading, Excel template and export downloads, spreadsheet upload, edit forms,
 * history and ETL preferences. Most handlers read the request parameters, call the static
 * TransformationDataHelper methods, put the results into request attributes and return a view name
 * for rendering. The export handlers instead stream a workbook straight into the response through
 * sendWorkbookToUser and return null. State is shared through the inherited request, session and
 * response fields, chiefly the session attributes "userDetails" and "completePath". Project ids
 * are turned into "name`etl" strings that are split on the backtick, with a default ETL key when
 * the second part is missing.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.forms.TransformationForm;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.SearchVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.security.BaseSecureController;
import com.security.MetaDataFileHelper;
import com.security.ProjectScopeHelper;
import com.security.TransformationDataHelper;
import com.security.TransformationHistoryWriter;

import jakarta.servlet.http.HttpServletResponse;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Several handlers end in the "../responsePage" view with a "responseText" attribute. Upload
 * results use the form "flag`message", where the flag is true, false or fail.
 */
@Controller
@RequestMapping("/transformation")
public class TransformationServlet extends BaseSecureController {
    public static final Logger logger = LogManager.getLogger(TransformationServlet.class.getName());

    /**
     * Has no mapping annotation. It reads "userDetails" from the session without a null check, so
     * a session without that attribute fails with a NullPointerException.
     */
    public String transformationSearch() {
        ProjectHelper projDB = new ProjectHelper();
        List projList = projDB.getAllProjectsList();
        request.setAttribute("allProjects", projList);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        List roles = userDetails.getRoles();
        request.setAttribute("role", roles);
        return "transformationsearch";
    }

    @PostMapping("/progress.erwin")
    @ResponseBody
    public String progress() {
        // The header keeps caches from reusing an old reply, so each poll reads the session again.
        response.setHeader("Cache-Control", "no-Cache");
        // Returns the session attribute "root" as the raw response body. If the attribute was
        // never set, the body is empty.
        return (String) request.getSession().getAttribute("root");

    }

    @GetMapping("/loadTransformationGrid.erwin")
    public String loadTransformationGrid() {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        TransformationDataHelper transformation = new TransformationDataHelper();
        HashMap allData = new HashMap();
        // A null grid definition skips the block, and the view then gets an empty DB_SCAN_OUTPUT
        // map.
        HashMap loadTransData = transformation.getTransformationGridData();
        if (loadTransData != null) {
            // The grid definition supplies the SQL under "QUERY". A null result is treated as an
            // error rather than an empty grid.
            ArrayList tempList = TransformationDataHelper.runQuery((String) loadTransData.get("QUERY"));
            if (tempList == null) {
                throw new RuntimeException("Invalid transformations");
            }
            allData.put("DB_SCAN_DATA", tempList);
            allData.put("DB_SCAN_HEADER", loadTransData.get("DB_SCAN_HEADER"));
            allData.put("DB_SCAN_COL_TYPE", loadTransData.get("DB_SCAN_COL_TYPE"));
            allData.put("DB_SCAN_COL_WIDTH", loadTransData.get("DB_SCAN_COL_WIDTH"));
            allData.put("DB_SCAN_COL_ALIGN", loadTransData.get("DB_SCAN_COL_ALIGN"));
            allData.put("DB_SCAN_COL_VALIGN", loadTransData.get("DB_SCAN_COL_VALIGN"));
            allData.put("DB_SCAN_HEADER_LENGTH", loadTransData.get("DB_SCAN_HEADER_LENGTH"));
            // The logged-in user id travels with the grid data. This dereferences userDetails, so
            // it is only reached when the grid definition exists.
            allData.put("LOGIN_USER", userDetails.getUserId());
        }
        request.setAttribute("DB_SCAN_OUTPUT", allData);
        return "../loadTransformationGrid";
    }

    @GetMapping("/loadProjectTransformationGrid.erwin")
    public String loadProjectTransformationGrid(@RequestParam(name="allTrans") String allTrans) {
        request.setAttribute("allTrans", allTrans);
        return "../loadProjectTransfGrid";
    }

    @PostMapping("/searchTransformation.erwin")
    public String searchTransformation(@ModelAttribute TransformationForm model) {
        response.setContentType("text/html");
        String transformationName = model.getTransformationName();
        // Only the intended use, pseudo code and creator are trimmed, while the name is passed on
        // as sent. Those three form fields must be non-null, or trim throws.
        String intendedUse = model.getIntendedUse().trim();
        String pseudoCode = model.getPseudoCode().trim();
        String createdBy = model.getCreatedBy().trim();
        ProjectHelper projectHelper = new ProjectHelper();
        SearchVo searchVo = new SearchVo();
        searchVo.setTransformationName(transformationName);
        searchVo.setIntendedUse(intendedUse);
        searchVo.setPseudoCode(pseudoCode);
        searchVo.setCreatedBy(createdBy);
        List searchResult = TransformationDataHelper.searchTransformations(searchVo);
        List projList = projectHelper.getAllProjectsList();
        // The project list and scope are sent again so the grid view can render its project
        // controls next to the results.
        String projectScope = ProjectScopeHelper.getProjectScope();
        request.setAttribute("projectScope", projectScope);
        request.setAttribute("allProjects", projList);
        request.setAttribute("allTrans", searchResult);
        return "../transformationsgrid";
    }

    @SneakyThrows
    @GetMapping("/downloadTransformationTemplate.erwin")
    public String downloadTransformationTemplate() {
        response.setContentType("application/Excel");
        // The stream is taken before the workbook is built, so the error text in the catch block
        // and the workbook bytes go to the same response stream.
        OutputStream outputStream = response.getOutputStream();
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF8");
        PrintWriter writer = new PrintWriter(outputStreamWriter);
        try {
            Workbook wb = TransformationDataHelper.createTemplateWorkbook();
            // The helper only logs its own I/O errors. This catch block therefore sees failures
            // from building the workbook, which it reports as encoded error text.
            sendWorkbookToUser(wb, response, "Add_Trans_Names_Template");
            return null;
        } catch (Exception e) {
            writer.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            return null;
        }
        finally {
            // Closing the writer also closes the wrapped response stream after the download or the
            // error text.
            writer.close();
            outputStreamWriter.close();
        }
    }

    @GetMapping(value={"/getToolTip.erwin"})
    public String getToolTip(@RequestParam(name="transName") String transName) {
        List<String> transHistory = new ArrayList<String>();
        try {
            // The display preference is fetched even when transName is blank. Any exception from
            // it is only logged, and the view then renders with no history attribute.
            String displayFrom = TransformationDataHelper.getTransPreference(transName);
            if(transName != null && !"".equals(transName))
                transHistory = TransformationDataHelper.getTransformationHistory(transName,displayFrom);
            request.setAttribute("TransHistory", transHistory);
        }
        catch(Exception e) {
            logger.error("Exception at getToolTip Method - {}", e.getMessage());
        }
        return "../loadTransfHistory";
    }



    @GetMapping(value={"getBusinessRule.erwin"})
    public String getBusinessRule() {
        // The parameter must be present, because replaceAll is called on it directly.
        String busRule = request.getParameter("businessrule");
        // The sequence "&#39" becomes an apostrophe. A semicolon that follows it is left in place.
        busRule = busRule.replaceAll("&#39","\'");
        List businessRuleName = TransformationDataHelper.getBusinessRuleNames(busRule);
        if (businessRuleName != null) {
            request.setAttribute("businessRuleName", businessRuleName);
        }
        return "../TransWildSearch";
    }


    @GetMapping(value={"/getTransformationName.erwin"})
    public String getTransformationName() {
        String busRule = request.getParameter("businessrule");
        // The list is stored as "businessRule" even though it holds the transformation names found
        // for the rule.
        List nameList = TransformationDataHelper.getTransformationsForRule(busRule);
        request.setAttribute("businessRule", nameList);
        return "../TransGenaralReport";
    }

    @GetMapping(value={"/transformationGrid.erwin"})
    public String transformationGrid() {
        ProjectScopeHelper projectScopeHelper = new ProjectScopeHelper();
        // Looks up the project scope so the grid view can apply it. No data is loaded here.
        String projectScope = projectScopeHelper.getProjectScope();
        request.setAttribute("projectScope", projectScope);
        return "../transformationsgrid";
    }

    @PostMapping(value={"/getAllTransformations.erwin"})
    public String getAllTransformations() {
        List allTrans = TransformationDataHelper.getAllTransformations();
        request.setAttribute("allTrans", allTrans);
        return "transformations";
    }

    @PostMapping(value={"/requiredMappingSpecification.erwin"})
    public String requiredMappingSpecification(@RequestParam(name="transformationName") String businessrule) {
        List findAllMapSpecifications = TransformationDataHelper.getMappingSpecifications(businessrule);
        request.setAttribute("getAllMapSpecification", findAllMapSpecifications);
        return "../BusinessRuleSearch";
    }

    @SneakyThrows
    @GetMapping(value={"/exportTransformations.erwin"})
    public String exportTransformations(@RequestParam(name="projectId") String projectId) {
        String[] projETl = null;
        // A projectId of "undefined", in any letter case, counts as no project, and the export
        // then covers all transformations.
        if (projectId != null && !"undefined".equalsIgnoreCase(projectId)) {
            String nameWITHEtl = ApplicationUtil.getProjectNameAndETL(projectId);
            // The split of "Sales`ETLX" gives ["Sales", "ETLX"]. A value without a backtick gives
            // one element, which the ETL fallback below handles.
            projETl = nameWITHEtl.split("`");
        }
        response.setContentType("application/download");
        OutputStream outputStream = response.getOutputStream();
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF8");
        PrintWriter writer = new PrintWriter(outputStreamWriter);
        try {
            StringBuilder filename = new StringBuilder();
            filename.append("Transformations");
            if (projectId != null && !"undefined".equalsIgnoreCase(projectId)) {
                // With "Sales" alone, etl becomes "" and is then replaced by the default key.
                // projETl[0] always exists, because split returns at least one element.
                String etl = projETl.length > 1 ? projETl[1] : "";
                if ("".equalsIgnoreCase(etl) || etl == null) {
                    etl = "INFORMATICA_PSEUDOCODE";
                }
                Workbook wb = TransformationDataHelper.createProjectWorkbook(projETl[0], etl);
                sendWorkbookToUser(wb, response, filename.toString());
                // The workbook is closed only after its bytes have been streamed.
                wb.close();
            } else {
                Workbook wb = TransformationDataHelper.createAllTransformationsWorkbook();
                sendWorkbookToUser(wb, response, filename.toString());
                wb.close();
            }
            return null;
        }
        catch (Exception e) {
            writer.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            return null;
        }
        finally {
            writer.close();
            outputStreamWriter.close();
        }
    }

    @SneakyThrows
    @GetMapping(value={"/exportTransformationsOnETL.erwin"})
    public String exportTransformationsOnETL(@RequestParam(name="etlTransformation") String etlTransformation, @RequestParam(name="projectId",required=false) String projectId) {
        String projectName = "";

        // The name is looked up for any non-null id, but it is used only when the id is not
        // "undefined".
        if (projectId != null) {
            projectName = ApplicationUtil.getProjectName(projectId);
        }
        response.setContentType("application/download");
        OutputStream outputStream = response.getOutputStream();
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF8");
        PrintWriter writer = new PrintWriter(outputStreamWriter);
        try {
            // The incoming ETL name is resolved first. A blank result throws, which the catch
            // block turns into the encoded error message.
            String resolved = TransformationDataHelper.resolveEtlName(etlTransformation);
            if (StringUtils.isBlank(resolved)) {
                throw new RuntimeException("Invalid etlTransformation");
            }
            StringBuilder filename = new StringBuilder();
            filename.append("Transformations");
            if (projectId != null && !"undefined".equalsIgnoreCase(projectId)) {
                Workbook wb = TransformationDataHelper.createProjectWorkbook(projectName, resolved);
                sendWorkbookToUser(wb, response, filename.toString());
                wb.close();
            } else {
                // Without a project, the workbook holds the transformations for the resolved ETL
                // alone.
                Workbook wb = TransformationDataHelper.createEtlTransformationsWorkbook(resolved);
                sendWorkbookToUser(wb, response, filename.toString());
                wb.close();
            }
        }
        catch (Exception e) {
            writer.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
        }
        finally {
            writer.close();
            outputStreamWriter.close();
        }
        // Returns a view name even after the workbook or the error text has been streamed and the
        // stream closed.
        return "../responsePage";
    }

    @GetMapping(value={"/projectTransformations.erwin"})
    public String projectTransformations(@RequestParam(name="projectId") String projectId) {
        // The project id must resolve to a non-null "name`etl" string, or split throws.
        String[] ProjectETl = ApplicationUtil.getProjectNameAndETL(projectId).split("`");
        String projectName = ProjectETl[0];
        // The ETL falls back to the default key when the second part is missing, blank, or the
        // literal text "null". For example, "Sales`null" selects the default key.
        String etl = ProjectETl.length > 1 ? ProjectETl[1] : "INFORMATICA_PSEUDOCODE";
        if (StringUtils.isBlank(etl) || "null".equalsIgnoreCase(etl)) {
            etl = "INFORMATICA_PSEUDOCODE";
        }
        HashMap allData = new HashMap();
        HashMap loadTransData = TransformationDataHelper.loadGridDataForEtl(etl);
        if (loadTransData != null) {
            // The stored query is run with the project name, so the rows are limited to that
            // project. The login user is not added, unlike loadTransformationGrid.
            ArrayList loadTransformations = TransformationDataHelper.queryProjectData((String) loadTransData.get("QUERY"), projectName);
            allData.put("DB_SCAN_DATA", loadTransformations);
            allData.put("DB_SCAN_HEADER", loadTransData.get("DB_SCAN_HEADER"));
            allData.put("DB_SCAN_COL_TYPE", loadTransData.get("DB_SCAN_COL_TYPE"));
            allData.put("DB_SCAN_COL_WIDTH", loadTransData.get("DB_SCAN_COL_WIDTH"));
            allData.put("DB_SCAN_COL_ALIGN", loadTransData.get("DB_SCAN_COL_ALIGN"));
            allData.put("DB_SCAN_COL_VALIGN", loadTransData.get("DB_SCAN_COL_VALIGN"));
            allData.put("DB_SCAN_HEADER_LENGTH", loadTransData.get("DB_SCAN_HEADER_LENGTH"));
            request.setAttribute("DB_SCAN_OUTPUT", allData);
            return "../loadTransformationGrid";
        }
        // Reached only when no grid definition exists for the ETL. The error page then shows the
        // localized message.
        request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowprjuserdet"));
        return "../Errorpage";
    }

    @PostMapping(value={"/uploadTransformations.erwin"})
    public String uploadTransformations(@RequestParam(name="operation", required=false) String operation, @RequestParam(name="projectId") String projectId, @RequestParam(name="etlTransformation") String etlTransformation, @RequestParam(name="publish") String publish) {
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String projectName = "";
        // A real project overrides the submitted etlTransformation with the ETL configured on the
        // project. An unconfigured project uses the default key.
        if (StringUtils.isNotBlank(projectId) && !"undefined".equalsIgnoreCase(projectId)) {
            String[] ProjectETl = ApplicationUtil.getProjectNameAndETL(projectId).split("`");
            projectName = ProjectETl[0];
            etlTransformation = TransformationDataHelper.getEtlNameFromProject(ProjectETl.length > 1 ? ProjectETl[1] : "INFORMATICA_PSEUDOCODE");
        }
        // The name is resolved in every case. A null result switches file validation to the mode
        // called with false.
        etlTransformation = TransformationDataHelper.resolveEtlName(etlTransformation);
        try {
            // The uploaded file path must already be in the session under "completePath". Without
            // it, the upload is answered as a failed save.
            String filename = (String)session.getAttribute("completePath");
            if (filename == null || "".equals(filename)) {
                request.setAttribute("responseText", "false`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccrtosavetrans"));
                return "../responsePage";
            }
            try {
                // Validation returns "flag`message". A first part of "true" means the file matches
                // the template, and any other value sends the second part back as the failure
                // text.
                String[] resArr = etlTransformation == null ? MetaDataFileHelper.validateTransformationFile(filename, false).split("`") : MetaDataFileHelper.validateTransformationFile(filename, true).split("`");
                if ("true".equals(resArr[0])) {
                    DBTable table = MetaDataFileHelper.loadTransformationTable(filename, userDetails.getUserId(), projectName);
                    // The table reports its own name check. A failure yields the fixed "fail"
                    // message about special characters or length.
                    if (table.isValidateTransName()) {
                        for (DBColumn column : table.getColumnMap().values()) {
                            // Each column gets the same publish flag from the request before the
                            // table is saved.
                            column.setIsPublished(publish);
                        }
                        DBOperationHelper operationMessage = TransformationDataHelper.saveTransformationTable(table, etlTransformation);
                        String msg = "";
                        if (!operationMessage.isSuccessful()) {
                            // A failed save produces an error file name from the current time in
                            // milliseconds, for example 1700000000000.xls, and exposes its path as
                            // "errPath". The helper's message is preferred over the generic
                            // failure text.
                            String errorFileName = System.currentTimeMillis() + ".xls";
                            request.setAttribute("errPath", String.valueOf(request.getSession().getServletContext()) + ApplicationUtil.AMM_FILE_SEPERATOR + errorFileName);
                            msg = operationMessage.getMessage() != null ? operationMessage.getMessage() : LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.transuploafail");
                        } else {
                            msg = LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.transuploafsuc");
                        }
                        // The project id is exposed only for project uploads. Both branches send
                        // the same responseText.
                        if (projectName.length() > 0) {
                            request.setAttribute("projId", projectId);
                            request.setAttribute("responseText", operationMessage.isSuccessful() + "`" + msg);
                            return "../responsePage";
                        }
                        request.setAttribute("responseText", operationMessage.isSuccessful() + "`" + msg);
                        return "../responsePage";
                    }
                    request.setAttribute("responseText", "fail`Failed to upload, as Transformation Name might contain special characters &<>\\\"' or length exceeds 50 ");
                    return "../responsePage";
                }
                // A failed validation falls through to the final return with the validator's
                // message.
                request.setAttribute("responseText", "false`" + resArr[1]);
            }
            catch (Exception e) {
                // Any exception from validating, loading or saving is reported as a file that does
                // not match the template.
                request.setAttribute("responseText", "false`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.tranfileformatnotmatchtotemp"));
                return "../responsePage";
            }
        } catch (Exception exe) {
            request.setAttribute("responseText", "false`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.tranfileformatnotmatchtotemp"));
        }
        return "../responsePage";
    }


    @PostMapping(value={"/deleteTransformations.erwin"})
    @ResponseBody
    public Boolean deleteTransformations(@RequestParam(name="selectTransf") String selectTransf) {
        // The parameter must be a JSON array string such as ["T1","T2"], which gives two entries.
        // Malformed text makes the constructor throw a JSONException.
        JSONArray htmlObj = new JSONArray(selectTransf);
        List transforamations = new ArrayList(htmlObj.length());
        for (int i = 0; i < htmlObj.length(); ++i) {
            transforamations.add(htmlObj.get(i));
        }
        TransformationHistoryWriter tr = new TransformationHistoryWriter();
        // The boolean from the writer becomes the response body.
        return tr.removeTransformations(transforamations);
    }

    @PostMapping(value={"/getSelectTransformations.erwin"})
    @ResponseBody
    public String getSelectTransformations(@RequestParam(name="selectTransf") String selectTransf) {
        // The value is split on commas without trimming, so "A, B" yields "A" and " B". An empty
        // string yields one empty name.
        List<String> selTrans = Arrays.asList(selectTransf.split(","));
        TransformationHistoryWriter tr = new TransformationHistoryWriter();
        String html = tr.buildTransformationSummary(selTrans);
        // The summary HTML is JavaScript-encoded before it is returned as the body.
        return ESAPI.encoder().encodeForJavaScript(html);
    }


    @GetMapping(value={"/getHistoryByTransfName.erwin"})
    public String getHistoryByTransfName(@RequestParam(name="transName") String transName, @RequestParam(name="projectId",required=false) String projectId) {
        List<String> transHistory = new ArrayList<String>();
        try {
            String displayFrom = TransformationDataHelper.getTransPreference(transName);
            if(transName != null && !"".equals(transName))
                transHistory = TransformationDataHelper.getTransformationHistory(transName,("null".equalsIgnoreCase(displayFrom) ? "" : displayFrom));
            request.setAttribute("transfHistory", transHistory);
        }
        catch(Exception e) {
            // The log text names getToolTip, although the failure happened in this method.
            logger.error("Exception at getToolTip Method - {}", e.getMessage());
        }
        return "../loadTransfHistory";
    }

    // Writes the workbook to a temporary file, streams it to the response and deletes the file afterwards.
    private static void sendWorkbookToUser(Workbook wb, HttpServletResponse response, String filename) {
        try {
            // Each temporary file is named by the current time in milliseconds with a .xlsx
            // extension under the application temp path. Two calls in the same millisecond would
            // share one file.
            String path = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx");
            java.nio.file.Path filePath = Paths.get(path);
            // The workbook is written and flushed completely before the file is reopened for
            // reading, so the download never sees a partial file.
            try (OutputStream out = Files.newOutputStream(filePath)) {
                wb.write(out);
                out.flush();
                try (InputStream fileIn = Files.newInputStream(filePath)) {
                    byte[] buf = new byte[1024];
                    try (DataInputStream in = new DataInputStream(fileIn)) {
                        // Headers for the download name and the xlsx extension are set before the
                        // first byte is written to the response.
                        TextUtil.setFileNameToResponse(response, filename, "xlsx");
                        int count;
                        // Copies in 1024-byte chunks. A 2500-byte file is sent as 1024, 1024 and
                        // 452 bytes, and read returns -1 at the end.
                        while ((count = in.read(buf)) != -1) {
                            response.getOutputStream().write(buf, 0, count);
                        }
                    }
                }
            }
            // The file is deleted only after all the streams are closed. A failed delete is only
            // logged at debug level.
            if (!new File(path).delete()) {
                logger.debug("Failed to delete file");
            }

        } catch (FileNotFoundException e) {
            logger.error("Exception at sendExcelToUser Method - {}", e.getMessage());
        } catch (IOException e) {
            logger.error("Exception at sendExcelToUser Method - {}", e.getMessage());
        }
    }

    @GetMapping(value={"/loadTransfGridCtxtMenu.erwin"})
    public String loadTransfGridCtxtMenu() {
        return "../transformationsCtxtMenu";
    }

    /**
     * Has no mapping annotation. The "projectId" parameter is converted to a project name before
     * the lookup.
     */
    @SneakyThrows
    public String getAllTransformationsAsJSON() {
        String projectName = request.getParameter("projectId");
        projectName = ApplicationUtil.getProjectName(projectName);
        JSONArray allTransArry = TransformationDataHelper.getJsonTransformations(projectName);
        response.setContentType("application/json");
        PrintWriter out = response.getWriter();
        // The array is printed as JSON text, and the null return tells the framework the response
        // is already written.
        out.print(allTransArry);
        out.flush();
        return null;
    }

    @GetMapping(value={"/loadTransformationImpact.erwin"})
    public String loadTransformationImpact(@RequestParam(name="businessrule") String businessrule, @RequestParam(name="searchType") String searchType, @RequestParam(name="projectId",required=false) String projectId) {
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        // This helper instance is built with the current user, unlike the static calls used
        // elsewhere.
        TransformationDataHelper dataBase = new TransformationDataHelper(userDetails);
        // The projectId parameter is accepted but not used in the lookup.
        List businessRuleName = dataBase.findTransformationImpact(businessrule, searchType);
        request.setAttribute("businessRule", businessRuleName);
        return "../loadTransformationImpact";
    }

    @GetMapping(value={"/loadTransformationForm.erwin"})
    public String loadTransformationForm(@RequestParam(name="projectName") String projectName, @RequestParam(name="projectId",required=false) String projectId, @RequestParam(name="formMode") String formMode, @RequestParam(name="transformationLevel") String transformationLevel, @RequestParam(name="tempString",required=false) String tempString) {
        // A null name becomes empty before the project JSON is built.
        projectName = projectName == null ? "" : projectName;
        JSONArray projectJson = TransformationDataHelper.getProjectJson(projectName);
        List transList = TransformationDataHelper.getTransformationList();
        this.request.setAttribute("transformationLevel", transformationLevel);
        this.request.setAttribute("formMode", formMode);
        this.request.setAttribute("jsonArray", projectJson);
        this.request.setAttribute("transformationsList", transList);
        // The available ETL names are supplied so the form can list them.
        this.request.setAttribute("Project_ETLs", TransformationDataHelper.getProjectEtls());
        return "../trasformationForms";
    }

    @PostMapping(value={"/addTransformation.erwin"})
    public String addTransformation(@RequestParam(name="transValues") String transFormValues, @RequestParam(name="projectId",required=false) String projectId) {
        // The session must hold "userDetails", or the cast result is null and getUserId throws.
        String userId = ((UserDetails)this.session.getAttribute("userDetails")).getUserId();
        MappingManager mappingManager = new MappingManager();
        // The manager's reply is passed through unchanged as the response text.
        this.request.setAttribute("responseText", mappingManager.addTransformation(transFormValues, userId));
        return "../responsePage";
    }

    @SneakyThrows
    @GetMapping(value={"/editTrasformationForm.erwin"})
    public String editTrasformationForm(@RequestParam(name="projectName",required=false) String projectName, @RequestParam(name="formMode") String formMode, @RequestParam(name="transName") String transName, @RequestParam(name="editTransformationLevel") String customTransLevel, @RequestParam(name="projectId",required=false) String projectId) {
        JSONArray jsonArray = TransformationDataHelper.getProjectJson(projectName);

        // The transformation being edited is removed from the list, which removes only its first
        // occurrence. The form's list therefore excludes the record itself.
        List transformationList = TransformationDataHelper.getTransformationList();
        transformationList.remove(transName);
        TransformationVo transVO = TransformationDataHelper.getTransformationVo(transName);
        if (transVO == null) {
            // SneakyThrows lets this checked exception escape without a throws clause.
            throw new Exception("Invalid transvo");
        }
        // Newlines become HTML character references so the pseudo code survives inside the form
        // markup. "a\nb" becomes "a&#13;&#10;b". A null pseudo code becomes empty.
        transVO.setPseudoCode(transVO.getPseudoCode() == null ? "" : transVO.getPseudoCode().replace("\n", "&#13;&#10;"));
        this.request.setAttribute("jsonArray", jsonArray);
        this.request.setAttribute("editTransformationLevel", customTransLevel);
        this.request.setAttribute("transvo", transVO);
        this.request.setAttribute("formMode", formMode);
        this.request.setAttribute("transformationsList", transformationList);
        return "../trasformationForms";
    }

    @GetMapping(value={"/updateTrasformationForm.erwin"})
    public String updateTrasformationForm(@RequestParam(name="projectName",required=false) String projectName, @RequestParam(name="ETLTransName") String transName, @RequestParam(name="formMode") String formMode, @RequestParam(name="transName") String moduleName, @RequestParam(name="editTransformationLevel") String customTransLevel, @RequestParam(name="tempString",required=false) String tempStr) {
        JSONArray jsonArray = TransformationDataHelper.getProjectJson(projectName);

        // The list of names comes from a different helper call than in editTrasformationForm. The
        // module being edited is then removed from it.
        List transformationList = TransformationDataHelper.getTransformationNames();
        transformationList.remove(moduleName);
        // The ETL name is resolved before the record is fetched by module and ETL.
        transName = TransformationDataHelper.resolveEtlName(transName);
        TransformationVo transVO = TransformationDataHelper.getTransformationVoForEdit(moduleName, transName);
        if (transVO == null) {
            throw new RuntimeException("Invalid transvo");
        }
        // Uses the same newline conversion as the edit form, so the pseudo code can be placed
        // inside the form markup.
        transVO.setPseudoCode(transVO.getPseudoCode() == null ? "" : transVO.getPseudoCode().replace("\n", "&#13;&#10;"));
        this.request.setAttribute("jsonArray", jsonArray);
        this.request.setAttribute("editTransformationLevel", customTransLevel);
        this.request.setAttribute("transvo", transVO);
        this.request.setAttribute("formMode", formMode);
        this.request.setAttribute("transformationsList", transformationList);
        return "../trasformationForms";

    }

    @SneakyThrows
    public String getTransformationForLineage() {
        String transName = this.request.getParameter("transName");
        String projectName = this.request.getParameter("projectName");
        ProjectHelper projdb = new ProjectHelper();
        // Looks up the project id from the name, then resolves it to the "name`etl" string.
        String projectId = projdb.getprojectId(projectName);
        String lineagetext = "";
        String[] projETl = null;
        if (projectId != null && !"undefined".equalsIgnoreCase(projectId)) {
            projectId = ApplicationUtil.getProjectNameAndETL(projectId);
            projETl = projectId.split("`");
        }
        // At least two parts are needed. "Sales`" splits to ["Sales"], because split drops
        // trailing empty strings, so it reaches the exception below.
        if (projETl != null && projETl.length >= 2) {
            // A null or empty ETL part falls back to the default key before the lineage text is
            // fetched.
            lineagetext = projETl[1] != null && !"".equalsIgnoreCase(projETl[1]) ? projETl[1] : "INFORMATICA_PSEUDOCODE";
            lineagetext = TransformationDataHelper.getLineageText(transName, lineagetext);
            this.request.setAttribute("responseText", lineagetext);
            // Unlike the other handlers, the view name has no "../" prefix.
            return "responsePage";
        }
        throw new Exception("projectETL not found in getTransformationForLineage");
    }

    @PostMapping(value={"/updateTransformation.erwin"})
    public String updateTransformation(@RequestParam(name="transName") String module, @RequestParam(name="ETLTransName") String transName, @RequestParam(name="psuedoCode") String psuedocode) {
        boolean status;
        String message;
        // The helper is built with the session user, which the update may record.
        TransformationDataHelper transformationDuring = new TransformationDataHelper((UserDetails) session.getAttribute("userDetails"));
        // The assignment keeps the boolean result, and the reply text is chosen from it.
        if (status = transformationDuring.updatePseudoCode(module, transName, psuedocode)) {
            message = "PSudocode Inserted Sucessfully";
        } else {
            message = "PSudocode Inserted Failed";
        }
        this.request.setAttribute("responseText", message);
        return "../responsePage";
    }

    @PostMapping(value={"/saveTransETLs.erwin"})
    public String saveTransETLs(@RequestParam(name="prefName") String transETlName, @RequestParam(name="prefVal") String transEtlValue) {
        // Stores the pair of preference name and value and always reports success.
        TransformationDataHelper.saveTransPreference(transETlName, transEtlValue);
        this.request.setAttribute("responseText", "Template preference saved successfully");
        return "../responsePage";
    }

    @PostMapping(value={"/getTransETLs.erwin"})
    public String getTransETLs() {
        String transETLPref = this.request.getParameter("prefName");
        // Returns the stored value for the requested preference name.
        String transEtlValue = TransformationDataHelper.getTransEtlPreference(transETLPref);
        this.request.setAttribute("responseText", transEtlValue);
        return "../responsePage";
    }

    @PostMapping(value={"/getTransETLNames.erwin"})
    public String getTransETLNames() {
        // The child entries under the language key supply the ETL names and their values.
        Map transETLNames = LanguageUtil.getChildsForLangKeyWithValue("com.ads.mm.transformations");
        JSONObject transJson = new JSONObject();
        transETLNames.keySet().stream().forEach(key -> {
            try {
                // A pair that JSONObject rejects is logged and skipped, so the other entries are
                // still returned.
                transJson.put((String)key, transETLNames.get(key));
            }
            catch (JSONException e) {
                LogManager.getLogger(TransformationServlet.class.getName()).error("Exception Occured:", e);
            }
        });
        this.request.setAttribute("responseText", transJson);
        return "../responsePage";
    }

    @PostMapping(value={"/getETLAssignedProjects.erwin"})
    public String getETLAssignedProjects(@RequestParam(name="etlName") String transName) {
        // The incoming name is converted to its stored key before the projects are looked up.
        transName = TransformationDataHelper.resolveEtlKey(transName);
        List projects = TransformationDataHelper.getProjectsForEtl(transName);
        this.request.setAttribute("responseText", projects);
        return "../responsePage";
    }

    @PostMapping(value={"/updateProjectEtl.erwin"})
    public String updateProjectEtl(@RequestParam(name="etlName") String transName) {
        transName = TransformationDataHelper.resolveEtlKey(transName);
        // Saves the assignment for the resolved key. The reply text is chosen from the returned
        // boolean.
        boolean saved = TransformationDataHelper.saveEtlProjectAssignment(transName);
        if (saved) {
            this.request.setAttribute("responseText", "Template preference saved successfully");
        } else {
            this.request.setAttribute("responseText", "Failed to save");
        }
        return "../responsePage";
    }

    @PostMapping(value={"/reLoadBusniessrule.erwin"})
    public String reLoadBusniessrule(@RequestParam(name="projectId") String projectId) {
        projectId = ApplicationUtil.getProjectNameAndETL(projectId);
        // Only the project name before the backtick is used. The ETL part is ignored, and the
        // transformations are returned as a JSON array.
        String[] projETl = projectId.split("`");
        projectId = projETl[0];
        JSONArray transJsonArray = TransformationDataHelper.getJsonTransformations(projectId);
        this.request.setAttribute("responseText", transJsonArray);
        return "../responsePage";
    }
}
