/*
 * Spring MVC controller for reference-data validation rules: it lists, loads, creates, updates,
 * deletes and duplicate-checks rules through ReferenceValidationService, and moves rules in and
 * out of Excel. It works through the request, session and response fields inherited from
 * BaseSecureController. Importing takes two calls that share session state. An upload parses the
 * sheet into validationsDataList and headerSize. saveEnableHeaderValidationRules then imports the
 * posted values, clears those attributes and stores failed rows in errorValidationsList, which
 * displayValidationExcelResult reads once to build an error workbook. Exports and error downloads
 * both pass through writeWorkbookToResponse, which writes the workbook to a temporary file before
 * streaming it.
 */
package com.brivonix.referencedataset.action;

import com.quarazo.util.TextUtil;
import com.brivonix.referencedataset.actionform.ReferenceValidationForm;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.AuditHistoryService;
import com.security.BaseSecureController;
import com.security.ExcelDataReader;
import com.security.ExcelSheetWriter;
import com.security.InputSanitizer;
import com.security.ReferenceValidationService;
import com.security.ValidationSearchService;

import jakarta.servlet.ServletOutputStream;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * Represents the action class for all reference validation rule CRUD operations.
 */
@Controller
public class ReferenceValidationAction extends BaseSecureController {

    /** The logger. */
    private static final Logger logger = LogManager.getLogger(ReferenceValidationAction.class);

    /**
     * Gets REFERENCE VALIDATION details of validation
     *
     * @return - The reference validation grid.
     *
     */
    @GetMapping("/ReferenceValidation/getReferenceValidations.erwin")
    public String getReferenceValidations() {
        // Loads every rule with no filtering and exposes the list to the grid JSP as refValList.
        ReferenceValidationService objeferenceValidationService = new ReferenceValidationService();
        List<ReferenceValidation> ref_validations = objeferenceValidationService.getAllValidationRules();
        request.setAttribute("refValList", ref_validations);

        return "../referencedatamanager/ReferenceValidationGrid";
    }

    /**
     * Insert reference validation details to database.
     *
     * @param refValidationData - The reference validation details
     * @return - The response page.
     *
     */
    @PostMapping("/ReferenceValidation/insertReferenceValidation.erwin")
    public String insertReferenceValidation(ReferenceValidationForm refValidationData) {
        ReferenceValidationService objeferenceValidationService = new ReferenceValidationService();
        ReferenceValidation ref_validation = new ReferenceValidation();
        CommonDao commonDao = new CommonDao();
        // The creation time comes from CommonDao rather than the local clock. It is stored as the
        // Timestamp's string form, and the same value later fills both dates of the history row.
        java.sql.Timestamp current_timestamp = commonDao.getDateTime();

        ref_validation.setRdmValidationRuleName(refValidationData.getRdmValidationRuleName());
        ref_validation.setRdmValidationRuleDesc(refValidationData.getRdmValidationRuleDesc());
        ref_validation.setRdmValidationRule(refValidationData.getRdmValidationRule());
        ref_validation.setCreatedDate(current_timestamp.toString());
        // Requires a logged-in session: if userDetails is absent, the cast yields null and
        // getUserId throws before anything is saved.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ref_validation.setCreatedBy(userDetails.getUserId());

        RequestStatus status;
        // The service reports success or failure in a RequestStatus, and its id becomes part of
        // the success response text below.
        status = objeferenceValidationService.createValidationRule(ref_validation);
        if (status.isRequestSuccess()) {
            // An audit record is written only after a successful create, with created and modified
            // fields set to the same user and time.
            AuditHistoryService history = new AuditHistoryService();
            RDMHistory rDMHistory = new RDMHistory();
            rDMHistory.setCreatedDate(ref_validation.getCreatedDate());
            rDMHistory.setModifiedDate(ref_validation.getCreatedDate());
            rDMHistory.setCreatedBy(ref_validation.getCreatedBy());
            rDMHistory.setModifiedBy(ref_validation.getCreatedBy());
            rDMHistory.setNewName(ref_validation.getRdmValidationRuleName());
            rDMHistory.setChangeDescription("VALIDATION CREATED");
            history.saveHistory(rDMHistory);
        }
        // Response text is backtick-delimited as a prefix, then message, then status number. The
        // exact invalid-SQL message is matched first. Any other message lacking "Create failed" is
        // reported as authfailure, and messages containing it as dbfailure. For example, "Create
        // failed: x" with number 5 gives "dbfailure`Create failed: x`5".
        if (status.isRequestSuccess()) {

            request.setAttribute("responseText", "success`" + status.getId());
        } else if ("Please enter a valid SQL statement. Only single SELECT statement is supported.".equals(status.getStatusMessage())) {
            request.setAttribute("responseText", "invalidsql`" + status.getStatusMessage());
        } else if (status.getStatusMessage().indexOf("Create failed") == -1) {
            request.setAttribute("responseText", "authfailure`" + status.getStatusMessage() + "`" + status.getStatusNumber());
        } else {
            request.setAttribute("responseText", "dbfailure`" + status.getStatusMessage() + "`" + status.getStatusNumber());
        }

        return "../responsePage";
    }

    /**
     * Gets the details of validation rule in the database by the id given in
     * the request parameter validationRuleId.
     *
     * @return - The refvalidation form.
     *
     */
    @GetMapping("/ReferenceValidation/getValidationRuleById.erwin")
    public String getValidationRuleById() {
        ReferenceValidationService objReferenceValidationService = new ReferenceValidationService();

        // The id is passed as the raw request string; parsing and lookup are left to the service.
        ReferenceValidation refVal = objReferenceValidationService.findValidationRuleById(request.getParameter("validationRuleId"));

        // The form view reads the loaded rule from the refValidation attribute.
        request.setAttribute("refValidation", refVal);

        return "../referencedatamanager/LoadValidationRuleForm";
    }

    /**
     * delete validation rule by the id given in the request parameter validationRuleId.
     *
     * @return - The delete status.
     *
     */
    @RequestMapping("/ReferenceValidation/deleteValidationRuleById.erwin")
    @ResponseBody
    public int deleteValidationRuleById() {
        ReferenceValidationService objReferenceScopeService = new ReferenceValidationService();
        int checkStatus = 0;
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // The service's integer result is returned unchanged as the response body, so the client
        // interprets its meaning.
        checkStatus = objReferenceScopeService.deleteValidationRule(request.getParameter("validationRuleId"), userDetails.getUserId());
        return checkStatus;
    }

    /**
     * update reference validation details to database.
     *
     * @param refValidationData - The reference validation details
     * @return - The update status, or a message if the SQL statement is invalid.
     *
    */
    @PostMapping("/ReferenceValidation/updateValidationRuleById.erwin")
    @ResponseBody
    public String updateValidationRuleById(ReferenceValidationForm refValidationData) {

        // The id is parsed first, so a missing or non-numeric validationRuleId throws
        // NumberFormatException before any service call.
        int ruleId = Integer.parseInt(request.getParameter("validationRuleId"));

        ReferenceValidationService objeferenceValidationService = new ReferenceValidationService();
        ReferenceValidation ref_validation = new ReferenceValidation();

        ref_validation.setRdmValidationRuleId(ruleId);
        ref_validation.setRdmValidationRuleName(refValidationData.getRdmValidationRuleName());
        ref_validation.setRdmValidationRuleDesc(refValidationData.getRdmValidationRuleDesc());
        ref_validation.setRdmValidationRule(refValidationData.getRdmValidationRule());
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ref_validation.setModifiedBy(userDetails.getUserId());
        int status = 0;
        status = objeferenceValidationService.updateValidationRule(ref_validation);
        // The service's -1 is translated into the same invalid-SQL message that insert uses. Any
        // other status is returned as its decimal string, for example 1 becomes "1".
        if (status == -1) {
            return "Please enter a valid SQL statement. Only single SELECT statement is supported.";
        }
        return status + "";
    }

    /**
     * Checks whether the validation rule is a duplicate and puts the result in the response text.
     *
     * @param refValidationData - The validation rule details.
     * @return - The response page.
     *
     */
    @SneakyThrows
    @PostMapping("/ReferenceValidation/isDuplicateValidationRule.erwin")
    public String isDuplicateValidationRule(ReferenceValidationForm refValidationData) {
        ReferenceValidationService objROService = new ReferenceValidationService();
        ReferenceValidation refVal = new ReferenceValidation();
        // BeanUtils.copyProperties takes the destination first and copies each matching property
        // from the form into the DTO. @SneakyThrows lets its checked reflection exceptions escape
        // unchecked.
        BeanUtils.copyProperties(refVal, refValidationData);
        String checkStatus = objROService.checkDuplicateValidationRule(refVal);
        // The service's duplicate-check string is passed through untouched for the response page
        // to print.
        request.setAttribute("responseText", checkStatus);
        return "../responsePage";
    }

    /**
     * Display upload validations form view.
     *
     * @return - The Upload validations rule excel sheet jsp
     *
     */
    @GetMapping("/displayUploadValidationsForm.erwin")
    public String displayUploadValidationsForm() {
        return "/referencedatamanager/uploadValidationRuleForm";
    }

    /**
     * Import validations from excel.
     *
     * @param fileUpload - the file upload
     * @return - The list of all validations grid.
     *
     */
    @SneakyThrows
    @PostMapping("/importValidationsFromExcel.erwin")
    public String importValidationsFromExcel(@RequestParam(name = "upload") MultipartFile fileUpload) {
        // A missing upload or blank filename stops here with a localized message, before any
        // parsing.
        String fileName = (fileUpload == null) ? "" : fileUpload.getOriginalFilename();
        if (fileName == null || "".equals(fileName)) {
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DhtmlxWin");
            return "Successpage";
        }
        // The extension is checked before the stream is read. A rejected name ends on the
        // Errorpage view with a fixed message.
        boolean fileExtensionCheckStatus = ApplicationUtil.checkFileExtension(fileName);
        if (!fileExtensionCheckStatus) {
            request.setAttribute("List", "Malicious files are not allowed to upload");
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DhtmlxWin");
            return "Errorpage";
        }
        ExcelDataReader eobj = new ExcelDataReader(fileUpload.getInputStream());
        // Data rows and the header count come from the same reader. They are kept in the session
        // so the header grid and the later save can use them across requests.
        ArrayList headerDetails_values = eobj.readDataRows();
        int headerCount = eobj.readHeaders().size();

        session.setAttribute("validationsDataList", headerDetails_values);
        session.setAttribute("headerSize", headerCount);
        return "referencedatamanager/enableHeaderValidationRulesGrid";
    }

    /**
    * Reads an uploaded key-value validation sheet into the session.
    *
    * @param fileUpload - the file upload
    * @return - The key-value grid data view.
    */
    @SneakyThrows
    @PostMapping("/uploadkeyvaluvalidation.erwin")
    public String uploadkeyvaluvalidation(@RequestParam(name = "upload") MultipartFile fileUpload) {
        // Navigation parameters are echoed back as request attributes so the returned view keeps
        // its tree and search context.
        String nodeIds = request.getParameter("nodeid");
        String selectedTreeItem = request.getParameter("selectedTreeItem");
        String moduleNameForGlobalSearch = request.getParameter("moduleNameForGlobalSearch");
        String objecttypeId = request.getParameter("objecttypeId");
        request.setAttribute("objecttypeId", objecttypeId);
        request.setAttribute("moduleNameForGlobalSearch", moduleNameForGlobalSearch);
        request.setAttribute("selectedTreeItem", selectedTreeItem);
        request.setAttribute("nodeid", nodeIds);
        String fileName = (fileUpload == null) ? "" : fileUpload.getOriginalFilename();
        if (fileName == null || "".equals(fileName)) {
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DhtmlxWin");
            return "Successpage";
        }
        // Unlike the rule import above, a rejected extension here still returns the Successpage
        // view, carrying the error text in List.
        boolean fileExtensionCheckStatus = ApplicationUtil.checkFileExtension(fileName);
        if (!fileExtensionCheckStatus) {
            request.setAttribute("List", "Malicious files are not allowed to upload");
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DhtmlxWin");
            return "Successpage";
        }
        // ExcelSheetWriter reads sheet index 0 for both the data rows and the headers. The results
        // go under the same session keys as the rule import.
        ExcelSheetWriter eobj = new ExcelSheetWriter(fileUpload.getInputStream());
        ArrayList headerDetails_values = eobj.readDataRows(0);
        int headerCount = eobj.readHeaders(0).size();

        session.setAttribute("validationsDataList", headerDetails_values);
        session.setAttribute("headerSize", headerCount);
        return "UploadkeyvalueGridData";
    }

    /**
     * Returns the key-value header grid view without adding any model data.
     */
    @GetMapping("/loadkvHeaderValidations.erwin")
    public String loadkvHeaderValidations() {
        return "UploadkeyvalueheaderGrid";
    }

    /**
     * Load enable header validations.
     *
     * @return - The enable header validations grid.
     *
     */
    @GetMapping("/loadEnableHeaderValidations.erwin")
    public String loadEnableHeaderValidations() {
        return "/referencedatamanager/loadEnableHeaderValidationsGrid";
    }

    /**
     * Save enable header validation rules.
     *
     * @return - The response page.
     *
     */
    @PostMapping("/saveEnableHeaderValidationRules.erwin")
    public String saveEnableHeaderValidationRules() {
        // validationRuleValues carries the rules posted from the header grid. The service returns
        // the rows that could not be imported.
        String validationRuleValues = request.getParameter("validationRuleValues");

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ReferenceValidationService ereService = new ReferenceValidationService();
        List excelValidations = ereService.importValidationRules(validationRuleValues, userDetails.getUserId());

        // The failed rows are kept in the session so displayValidationExcelResult can turn them
        // into a downloadable sheet.
        session.setAttribute("errorValidationsList", excelValidations);

        request.setAttribute("option", "validationRulesImport");
        // An empty failure list means every rule was imported. Otherwise the message invites the
        // user to fetch the error details.
        if (excelValidations.isEmpty()) {
            request.setAttribute("responseText", "Validation Rules are imported successfully.");
        } else {
            request.setAttribute("responseText", "Validation Rules are imported with some errors. Click Yes for more details.");
        }
        // The parsed upload is dropped after the save so that a later import starts from fresh
        // data.
        session.removeAttribute("validationsDataList");
        session.removeAttribute("headerSize");
        return "responsePage";
    }

    /**
     * Display validation exel result.
     *
     * This method display error data in exel sheet.
     *
     * @return - always null; the workbook is written to the response.
     *
     */
    @SneakyThrows
    @GetMapping("/displayValidationExcelResult.erwin")
    public String displayValidationExcelResult() {
        // The output stream and writer are opened before the try so the catch block can still send
        // an error message on the same response.
        response.setContentType("application/download");
        ServletOutputStream out = response.getOutputStream();
        OutputStreamWriter oStreamWriter = new OutputStreamWriter(out, "UTF8");
        PrintWriter printWriter = new PrintWriter(oStreamWriter);

        try {
            List errorDataList = (List) session.getAttribute("errorValidationsList");
            // The list is removed as soon as it is read, so the error sheet can be downloaded
            // once; a repeated call passes null to createErrorWorkbook.
            session.removeAttribute("errorValidationsList");
            ReferenceValidationService ereService = new ReferenceValidationService();
            Workbook excelWorkbook = ereService.createErrorWorkbook(errorDataList);
            String fileName = "Import Result";
            writeWorkbookToResponse(excelWorkbook, fileName);
        } catch (Exception e) {
            String errmsg = LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.errorinvaliddatasenttoser");
            // The localized message is escaped with ESAPI's JavaScript encoder before it is
            // written into the response body.
            printWriter.println(ESAPI.encoder().encodeForJavaScript(errmsg));
            printWriter.close();
        } finally {
            printWriter.close();
            oStreamWriter.close();
        }
        return null;
    }

    /**
     * Export validation rules.
     *
     * @return - always null; the excel sheet is written to the response.
     *
     */
    @GetMapping("/ReferenceValidation/exportValidationRules.erwin")
    public String exportValidationRules() {

        response.setContentType("application/download");

        try {
            // The download name is the fixed text Validation_Rules; writeWorkbookToResponse adds
            // the xlsx extension.
            StringBuffer buffer = new StringBuffer();
            buffer.append("Validation_Rules");
            ReferenceValidationService rrService = new ReferenceValidationService();
            List<ReferenceValidation> validationData = rrService.getAllValidationRules();

            ExcelDataReader ereService = new ExcelDataReader();
            // The export holds every rule returned by getAllValidationRules, written into a
            // workbook by ExcelDataReader.
            Workbook excelWorkbook = ereService.writeToWorkbook(validationData);

            String fileName = buffer.toString();
            writeWorkbookToResponse(excelWorkbook, fileName);
        } catch (Exception exp) {
            // Failures are logged only at debug level, and the method still returns null.
            logger.debug("Exception Occured ", exp);
        }
        return null;
    }

    /**
     * Writes the workbook to a temporary file and streams it to the response as an xlsx download.
     */
    @SneakyThrows
    private void writeWorkbookToResponse(Workbook workBook, String filename) {
        // The temporary name is the application temp path plus the current millisecond count plus
        // ".xlsx", for example 12345.xlsx. normalize collapses any "." or ".." segments.
        String tempfilepath = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx");
        try (OutputStream objOutput = Files.newOutputStream(Paths.get(tempfilepath));) {
            // The workbook is written out in full before the same file is reopened for reading.
            workBook.write(objOutput);
            try (InputStream inp = Files.newInputStream(Paths.get(tempfilepath));) {
                // Copies in 1024-byte chunks, writing only the bytes actually read; for example, a
                // 2500-byte file goes out as 1024, 1024 and 452 bytes, and read returns -1 at the
                // end.
                byte[] b = new byte[1024];
                int bufferSize = 0;
                try (DataInputStream din = new DataInputStream(inp);) {
                    // The download filename and type are set on the response before any body bytes
                    // are written.
                    TextUtil.setFileNameToResponse(response, filename, "xlsx");
                    while ((bufferSize = din.read(b)) != -1) {
                        response.getOutputStream().write(b, 0, bufferSize);
                    }
                }
            }
        }
        // The temporary file is deleted only after every stream has closed. A failed delete is
        // logged and leaves the file in place.
        File objFile = new File(tempfilepath);
        if (!objFile.delete()) {
            logger.debug("Failed to delete file");
        }
    }

    /**
     * Gets the validations search view.
     *
     * @param refValidationData - The search criteria
     * @return - The Validations search result grid
     *
     */
    @SneakyThrows
    @GetMapping("/getValidationsSearchResults.erwin")
    public String getValidationsSearchResults(ReferenceValidationForm refValidationData) {
        List<ReferenceValidation> allValidations;
        ReferenceValidation refVal = new ReferenceValidation();
        // The search goes through the ValidationSearchService type, backed by
        // ReferenceValidationService.
        ValidationSearchService objGMSearchService = new ReferenceValidationService();

        String searchType = request.getParameter("searchoption");

        // The search text is sanitized first and then has its HTML escape characters replaced,
        // before any wildcards are added.
        String valSearchString = InputSanitizer.sanitize(refValidationData.getSearchString());
        valSearchString = ApplicationUtil.replaceHTMLEscapeCharacters(valSearchString);

        // "Exact", in any letter case, keeps the term as it is. Any other option, including none,
        // wraps it for a contains match, so "abc" becomes "%abc%".
        if ("Exact".equalsIgnoreCase(searchType)) {
            refValidationData.setSearchString(valSearchString);
        } else {
            refValidationData.setSearchString("%" + valSearchString + "%");
        }
        // The adjusted search string reaches the service only through this property copy into the
        // DTO.
        BeanUtils.copyProperties(refVal, refValidationData);

        allValidations = objGMSearchService.searchValidationRules(refVal);
        // Results are stored on the session rather than the request so the results grid can read
        // them in later requests.
        request.getSession().setAttribute("validationsSearchResultList", allValidations);
        return "/referencedatamanager/ValidationsSearchResults";
    }
}
