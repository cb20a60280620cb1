/*
 * Handles the web requests of a reference-data manager: creating, editing, locking, versioning,
 * copying, publishing, deleting and validating reference tables, assigning users to them, and
 * exporting or importing their contents as Excel workbooks. Most handlers copy the bound
 * ReferenceDatasetForm onto a fresh ReferenceDataset with BeanUtils. Where the operation records
 * an author, they first stamp the session user's id on the form. They then call a newly created
 * ReferenceDatasetDao and answer with either a view name plus request attributes or a response
 * body. Several flows share state through the HTTP session in a set order: a table search stores
 * its result list before exportGlobalSearchResults reads it, importDatasetsFromExcel stores parsed
 * rows and column metadata, and cancompareTables stores two table names that dropTables later
 * drops and clears. Exports get a workbook from the DAO and stream it to the client through a
 * temporary .xlsx file.
 */
package com.brivonix.referencedataset.action;

import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.TextUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.referencedataset.actionform.ReferenceDatasetForm;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.InputSanitizer;
import com.security.RefCategoryProvider;
import com.security.ReferenceColumnProvider;
import com.security.ReferenceDatasetService;
import com.security.EnvironmentService;
import com.security.ExcelDataReader;
import com.security.RefTreeService;
import com.security.ReferenceColumnDao;
import com.security.ReferenceDatasetDao;
import com.security.DataGovernanceService;
import com.security.BaseSecureController;
import com.security.SearchIndexWriter;

import jakarta.servlet.ServletOutputStream;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring MVC controller whose request, session and response objects are not declared here and come
 * from BaseSecureController, so handlers read parameters and write results through those objects
 * rather than method arguments. Handlers returning "../responsePage" hand their textual result to
 * that view in the responseText request attribute.
 */
@Controller
public class ReferenceDatasetAction extends BaseSecureController {

    /**
     * Holds the download file name of the export being written; each of the three export handlers
     * replaces it with a new buffer before appending, so a name from an earlier export never
     * prefixes the next one.
     */
    private StringBuffer exportName;
	
	/**
	 * Written to only by writeWorkbookToResponse, when the temporary export file cannot be
	 * deleted.
	 */
	private static Logger logger6 = LogManager.getLogger(ReferenceDatasetAction.class);

    /**
	 * this method is used to add the reference dataset.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/addReferenceDataset.erwin")
    public String addReferenceDataset(ReferenceDatasetForm referenceDatasetForm) {
        // The creation time is taken from CommonDao.getDateTime, not the local clock, and passes
        // through DateFormatUtil before being stored as a string on the form.
        CommonDao commonDao = new CommonDao();
        Timestamp todayDate = commonDao.getDateTime();
        // The author is set on the form before copyProperties, because the copy snapshots the form
        // into the dataset and later form changes would not reach the DAO.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        referenceDatasetForm.setCreatedBy(userDetails.getUserId());
        referenceDatasetForm.setCreatedDate(DateFormatUtil.getFormattedDate((todayDate).toString()));
        ReferenceDatasetDao refDatasetDao = new ReferenceDatasetDao();
        ReferenceDataset dataset = new ReferenceDataset();
        // BeanUtils.copyProperties takes the destination first, so this copies the form's matching
        // properties onto the new dataset; the same direction is used throughout unless a handler
        // copies a loaded dataset back onto the form.
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        RequestStatus requestStatus = refDatasetDao.createReferenceDataset(dataset);
        // The answer is a backtick-separated string, e.g. "success`42" when creation succeeds and
        // 42 is the new id.
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "success`" + requestStatus.getId());
        } else {
            // A failure message that does not contain "Create failed" is reported as an
            // authorization failure; one that does is reported as a database failure; both append
            // the status message and status number, e.g. "dbfailure`message`7".
            if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
                request.setAttribute("responseText",
                        "authfailure`" + requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber());
            } else {
                request.setAttribute("responseText",
                        "dbfailure`" + requestStatus.getStatusMessage() + "`" + requestStatus.getStatusNumber());
            }
        }
        return "../responsePage";
    }
	
	/**
	 * this method is used to load the reference dataset.
	 * 
	 * @return page name.
	 */
    @GetMapping(value = "/ReferenceDataset/loadReferenceDatasets.erwin")
    public String loadReferenceDatasets(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDatasetDao refDatasetDao = new ReferenceDatasetDao();
        String id = request.getParameter("id");
        // The id parameter must have the form prefix:number and only the part after the first
        // colon is parsed, e.g. "c:12" gives 12; an id without a colon, or with a non-numeric
        // second part, throws. An absent isArchive parses to false.
        List<ReferenceDataset> refDatasetsList = refDatasetDao.loadReferenceDatasets(Integer.parseInt(id.split(":")[1]),
                Boolean.parseBoolean(request.getParameter("isArchive")), referenceDatasetForm.getReferenceTableName());
        request.setAttribute("refDatasetList", refDatasetsList);
        request.setAttribute("loadFlag", "REFDATASETS");
        // When loadColumns is absent the view receives Boolean.FALSE; otherwise it receives the
        // raw parameter string, so the attribute may hold either type.
        if (request.getParameter("loadColumns") == null) {
            request.setAttribute("loadColumns", Boolean.FALSE);
        } else {
            request.setAttribute("loadColumns", request.getParameter("loadColumns"));
        }
        // The full id, colon and prefix included, is echoed back so the tree view can address the
        // node it expanded.
        request.setAttribute("id", id);
        return "../referencedatamanager/ReferenceDSTree";
    }
	
	/**
	 * this method is used to get the reference dataset.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/getReferenceDatasets.erwin")
    public String getReferenceDatasets(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDataset dataset = new ReferenceDataset();
        // The form's filter fields become the DAO query; the resulting list feeds the grid view
        // under refDatasetsList.
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        ReferenceDatasetDao refDatasetDao = new ReferenceDatasetDao();
        List<ReferenceDataset> refDatasetsList = refDatasetDao.getReferenceDatasets(dataset);
        request.setAttribute("refDatasetsList", refDatasetsList);
        return "../referencedatamanager/LoadReferenceDatasetsGrid";
    }
	
	/**
	 * this method is used to validate the reference dataset name.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/validateReferenceDatasetName.erwin")
    public String validateReferenceDatasetName(ReferenceDatasetForm referenceDatasetForm) {
        String edit = request.getParameter("mode");
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        // Without a mode parameter the name is checked as a new dataset name; any mode value,
        // whatever its text, switches to the edit check, which also receives the previous name
        // from oldName so the dataset is not compared against itself.
        if (edit == null) {
            request.setAttribute("responseText", refDatasetDao.validateDatasetName(dataset));
        } else {
            String name = request.getParameter("oldName");
            request.setAttribute("responseText", refDatasetDao.validateEditedDatasetName(dataset, name));
        }
        return "../responsePage";
    }
	
	/**
	 * this method is used to edit the reference dataset lock status.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/editReferenceDatasetLockStatus.erwin")
    public String editReferenceDatasetLockStatus(ReferenceDatasetForm referenceDatasetForm) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // The session user is recorded as the locker on the form before the copy so
        // updateLockStatus receives it; the DAO's result is handed to the view as responseText
        // unchanged.
        referenceDatasetForm.setReferenceTableLockedBy(userDetails.getUserId());
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        request.setAttribute("responseText", refDatasetDao.updateLockStatus(dataset));
        return "../responsePage";
    }
	
	/**
	 * this method is used to get the reference dataset name and description.
	 * 
	 * @return null, the name and description are written to the response.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/getRefernceDatasetNameandDesc.erwin")
    public String getRefernceDatasetNameandDesc(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        // The dataset built from the form serves as the lookup key and is replaced by the object
        // the DAO returns.
        dataset = refDatasetDao.getReferenceDataset(dataset);
        PrintWriter out;
        out = response.getWriter();
        // Name and description are joined by a colon and JavaScript-encoded as one string, e.g.
        // name Country and description Codes give the encoded form of "Country:Codes"; a null
        // field appears as the text null.
        out.print(ESAPI.encoder().encodeForJavaScript(
                (dataset.getReferenceTableName()) + ":" + (dataset.getReferenceTableDesc())));
        // The body has already been written through the response writer before null is returned.
        return null;
    }
	
	/**
	 * this method is used to edit the reference dataset.
	 * 
	 * @return update result.
	 */
    @SneakyThrows
    @ResponseBody
    @PostMapping(value = "/ReferenceDataset/editReferenceDataset.erwin")
    public boolean editReferenceDataset(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // The modifying user is set before the copy so it reaches updateReferenceDataset; the
        // returned boolean becomes the response body through @ResponseBody.
        referenceDatasetForm.setModifiedBy(userDetails.getUserId());
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        return refDatasetDao.updateReferenceDataset(dataset);
    }
	
	/**
	 * this method is used to get the dataset lock status.
	 * 
	 * @return lock status, locked by and table status.
	 */
    @SneakyThrows
    @ResponseBody
    @PostMapping(value = "/ReferenceDataset/getDatasetLockStatus.erwin")
    public String getDatasetLockStatus(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        // The lock fields are read from the stored dataset, not from what the client sent.
        dataset = refDatasetDao.getReferenceDataset(dataset);
        // Three values joined by colons and JavaScript-encoded: the lock flag as true or false,
        // the locker's id, then the table status, e.g. "true:u1:status".
        return ESAPI.encoder().encodeForJavaScript((dataset.isReferenceTableLocked()) + ":"
                + (dataset.getReferenceTableLockedBy()) + ":" + (dataset.getTableStatus()));
    }
	
	/**
	 * this method is used to load the version form.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/loadVersionForm.erwin")
    public String loadVersionForm(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        // getReferenceTableDetails, not getReferenceDataset, loads the object the VersionTable
        // view renders.
        dataset = refDatasetDao.getReferenceTableDetails(dataset);
        request.setAttribute("referenceDataset", dataset);
        return "../referencedatamanager/VersionTable";
    }
	
	/**
	 * this method is used to version the reference dataset.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/doVersioning.erwin")
    public String doVersioning(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ReferenceDataset dataset = new ReferenceDataset();
        // The new version's creator is the session user, set on the form before the copy.
        referenceDatasetForm.setCreatedBy(userDetails.getUserId());
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        request.setAttribute("responseText", refDatasetDao.createVersion(dataset));
        return "../responsePage";
    }
	
	/**
	 * this method is used to export the dataset.
	 * 
	 * @return null, the workbook is written to the response.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/exportTable.erwin")
    public String exportTable(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        // The content type is set before the output stream is obtained; the PrintWriter wraps the
        // same servlet stream that writeWorkbookToResponse copies into and is only written to when
        // the export fails.
        response.setContentType("application/download");
        ServletOutputStream out = response.getOutputStream();
        OutputStreamWriter outWriter;
        outWriter = new OutputStreamWriter(out, "UTF8");
        PrintWriter pw = new PrintWriter(outWriter);
        try {
            exportName = new StringBuffer();
            // The table name sent with the form becomes the download file name; the xlsx extension
            // is passed separately when the name is applied.
            exportName.append(dataset.getReferenceTableName());
            ReferenceDatasetDao refDatasetDao = new ReferenceDatasetDao();
            Workbook workbook = refDatasetDao.exportTableToWorkbook(dataset);
            writeWorkbookToResponse(workbook, exportName.toString());
        } catch (Exception e) {
            pw.println(ESAPI.encoder().encodeForJavaScript(
                    LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            pw.close();
            return null;
        } finally {
            // Closing the writer also closes the wrapped OutputStreamWriter and the servlet
            // stream; a PrintWriter closed a second time ignores the call.
            pw.close();
            outWriter.close();
        }
        return null;
    }
	
	/**
	 * this method is used to export the reference table errors.
	 * 
	 * @return null, the workbook is written to the response.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/exportReferenceTableErrors.erwin")
    public String exportReferenceTableErrors(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        response.setContentType("application/download");
        ServletOutputStream out = response.getOutputStream();
        OutputStreamWriter outWriter;
        outWriter = new OutputStreamWriter(out, "UTF8");
        PrintWriter pw = new PrintWriter(outWriter);
        try {
            exportName = new StringBuffer();
            exportName.append(dataset.getReferenceTableName());
            ReferenceDatasetDao refDatasetDao = new ReferenceDatasetDao();
            // Identical to exportTable except that the DAO builds a workbook of the table's errors
            // rather than its data.
            Workbook workbook = refDatasetDao.exportTableErrorsToWorkbook(dataset);
            writeWorkbookToResponse(workbook, exportName.toString());
        } catch (Exception e) {
            pw.println(ESAPI.encoder().encodeForJavaScript(
                    LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            pw.close();
            return null;
        } finally {
            pw.close();
            outWriter.close();
        }
        return null;
    }
	
	/**
	 * this method is used to write the work book to the response
	 * through a temporary file.
	 */
	@SneakyThrows
	private void writeWorkbookToResponse(Workbook workbook, String fileName) {
        OutputStream outputStream;
        // The temporary name is the current time in milliseconds plus .xlsx, e.g.
        // 1700000000000.xlsx, appended directly to APPLICATION_TEMP_PATH, which therefore must end
        // with a path separator for the file to land inside that directory.
        String exportpath = ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx";
		// FilenameUtils.normalize removes . and .. segments and returns null for a path that would
		// climb above its root, in which case Paths.get fails and the export aborts.
		String realPath = FilenameUtils.normalize(exportpath);
        // The workbook is written completely before the same file is reopened for reading, so the
        // copy loop only ever sees the finished file; the output stream stays open until the outer
        // try block ends.
        try (OutputStream fos = Files.newOutputStream(Paths.get(realPath))){
			outputStream = fos;
			workbook.write(outputStream);
			try (InputStream inStream = Files.newInputStream(Paths.get(realPath))){
				byte[] buf = new byte[1024];		
				try (DataInputStream in = new DataInputStream(inStream)){
					// The file name header is set before the first byte is written, since headers
					// can no longer change once the response is committed.
					TextUtil.setFileNameToResponse(response, fileName, "xlsx");
					int count;
					// Copies in 1024-byte chunks; read returns -1 at end of file, and the last
					// chunk may be shorter, so only count bytes of the buffer are written each
					// time.
					while ((count = in.read(buf)) != -1) {
						response.getOutputStream().write(buf, 0, count);
					}
				}		
			}
		}
		// Deletion runs only after every stream has closed; if an exception escapes earlier it is
		// never reached, and a failed delete is logged at debug level and leaves the file in the
		// temp directory.
		File file = new File(realPath);
		if(!file.delete()){
			logger6.debug("Failed to delete file");
		}
   }
	
	/**
	 * this method is used to load the dataset excel upload form.
	 * 
	 * @return page name.
	 */
    @GetMapping(value = "/loadDatasetExcelUploadForm.erwin")
    public String loadDatasetExcelUploadForm(ReferenceDatasetForm referenceDatasetForm) {
        // Both ids pass to the upload form unchanged as strings, without parsing or checking.
        String refCategoryId = request.getParameter("refCategoryId");
        String refTableId = request.getParameter("refTableId");
        request.setAttribute("refTableId", refTableId);
        request.setAttribute("refCategoryId", refCategoryId);
        return "referencedatamanager/uploadDatasetExcelForm";
    }
	
	/**
	 * this method is used to import the dataset from excel.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/importDatasetsFromExcel.erwin")
    public String importDatasetsFromExcel(@RequestParam(name = "upload") MultipartFile multipartFile,
            ReferenceDatasetForm referenceDatasetForm)  {
        // referenceTableId is required; a missing or non-numeric value throws before the upload is
        // looked at.
        int referenceTableId = Integer.parseInt(request.getParameter("referenceTableId"));
        String name;
        // A missing multipart part and an empty or null original file name are both treated as no
        // upload and send the localized error to the Successpage view.
        if (multipartFile == null) {
            name = "";
        } else {
            name = multipartFile.getOriginalFilename();
        }
        // no file was uploaded
        if (name == null || "".equals(name)) {
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DhtmlxWin");
            return "../Successpage";

        } else {
            // The extension check runs on the client-supplied file name before the upload stream
            // is opened.
            if (!ApplicationUtil.checkFileExtension(name)) {
                request.setAttribute("List", "Malicious files are not allowed to upload");
                request.setAttribute("option", "exp");
                request.setAttribute("flag", "DhtmlxWin");
                return "../Successpage";

            }
        }
        // All rows of the uploaded workbook are parsed from the multipart stream; the header count
        // is taken from the same reader after the rows are read.
        ExcelDataReader er = new ExcelDataReader(multipartFile.getInputStream());
        ArrayList dataList = er.readRows();
        ExcelDataReader excelDR = er;
        int headerSize = er.getHeaders().size();
        ReferenceColumnProvider refColumnDao = new ReferenceColumnDao();
        // The table's existing columns, its highest row order, the parsed rows and the header
        // count are kept in the session for the enableHeaderGrid page and later requests; a new
        // import overwrites all four keys, including the key spelled maxRowOder.
        session.setAttribute("referenceColumnsList", refColumnDao.getReferenceColumns(referenceTableId));
        session.setAttribute("maxRowOder", refColumnDao.getMaxRowOrder(referenceTableId));
        session.setAttribute("dataList", dataList);
        session.setAttribute("headerSize", headerSize);
        request.setAttribute("ReferenceDatasetForm", referenceDatasetForm);
        return "referencedatamanager/enableHeaderGrid";
    }
	
	/**
	 * this method is used to load the excel data to grid.
	 * 
	 * @return page name.
	 */
    @GetMapping(value = "/loadExcelDataToGrid.erwin")
    public String loadExcelDataToGrid() {
        return "referencedatamanager/loadExcelDataGrid";
    }
	
	/**
	 * this method is used to do the associate validations.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/doAssociateValidaions.erwin")
    public String doAssociateValidaions(ReferenceDatasetForm referenceDatasetForm) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // The session user is recorded as creator of the association before the copy.
        referenceDatasetForm.setCreatedBy(userDetails.getUserId());
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        // The validaions parameter, spelled that way, is passed as one raw string; its format is
        // whatever associateValidations parses.
        request.setAttribute("responseText", refDatasetDao.associateValidations(dataset, request.getParameter("validaions")));
        return "../responsePage";
    }
	
	/**
	 * this method is used to get the reference validations.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/getReferenceValidations.erwin")
    public String getReferenceValidations(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        request.setAttribute("refValList", refDatasetDao.getReferenceValidations(dataset));
        return "../referencedatamanager/ReferenceValidationGrid";
    }
	
	/**
	 * this method is used to get the table validations.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/getTableValidations.erwin")
    public String getTableValidations(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        // The validation parameter is echoed so the grid view knows which mode it is showing; the
        // same view serves getReferenceValidations.
        request.setAttribute("validation", request.getParameter("validation"));
        request.setAttribute("refValList", refDatasetDao.getTableValidations(dataset));
        return "../referencedatamanager/ReferenceValidationGrid";
    }
	
	/**
	 * this method is used to load the reference table validations.
	 * 
	 * @return validations as JSON.
	 */
    @SneakyThrows
    @ResponseBody
    @PostMapping(value = "/ReferenceDataset/loadRefTableValidations.erwin")
    public String loadRefTableValidations(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        request.setAttribute("validation", request.getParameter("validation"));
        List<ReferenceValidation> refValList = refDatasetDao.getTableValidations(dataset);
        JSONArray mainJsonArray = new JSONArray();
        // Each rule becomes one object with its name, description, id and a constant readonly of
        // true, e.g.
        // [{"validationRuleName":"R1","validationRuleDesc":"d","validationRuleId":5,"readonly":true}];
        // an empty rule list gives [].
        for (ReferenceValidation referenceValidation : refValList) {
            mainJsonArray.put(new JSONObject().put("validationRuleName", referenceValidation.getRdmValidationRuleName())
                    .put("validationRuleDesc", referenceValidation.getRdmValidationRuleDesc())
                    .put("validationRuleId", referenceValidation.getRdmValidationRuleId()).put("readonly", true));
        }
        // The JSON text is returned as the body through @ResponseBody with the text/json content
        // type set here.
        response.setContentType("text/json");
        return mainJsonArray.toString();
    }
	
	/**
	 * this method is used to  add new reference table.
	 * 
	 * @return page name.
	 */
    @GetMapping(value = "/ReferenceDataset/addNewReferenceTable.erwin")
    public String addNewReferenceTable(ReferenceDatasetForm referenceDatasetForm) {
        DataGovernanceService dataGovernanceService;
		dataGovernanceService = new DataGovernanceService();
        // The steward map is fetched with a null Connection and false and offered to the
        // NewReferenceTable form; no table data is loaded for a new table.
        HashMap<Integer, String> stewardList = dataGovernanceService.getStewardList((Connection) null, false);
        request.setAttribute("stewardList", stewardList);
        request.setAttribute("ReferenceDatasetForm", referenceDatasetForm);
        return "../referencedatamanager/NewReferenceTable";
    }
	
	/**
	 * this method is used to edit the reference table.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/editReferenceTable.erwin")
    public String editReferenceTable(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        // A round trip: the form supplies the lookup key, then the loaded dataset is copied back
        // onto the form so the view shows stored values instead of the request's.
        dataset = refDatasetDao.getReferenceDataset(dataset);
        BeanUtils.copyProperties(referenceDatasetForm, dataset);
        DataGovernanceService dataGovernanceService;
		dataGovernanceService = new DataGovernanceService();
        HashMap<Integer, String> stewardList = dataGovernanceService.getStewardList((Connection) null, false);
        request.setAttribute("stewardList", stewardList);
        // editFlag TRUE distinguishes editing from addNewReferenceTable, which sets no flag, and
        // from viewReferenceTable, which sets the string show, on the same view.
        request.setAttribute("editFlag", Boolean.TRUE);
        request.setAttribute("ReferenceDatasetForm", referenceDatasetForm);
        return "../referencedatamanager/NewReferenceTable";
    }
	
	/**
	 * this method is used to assign the users to reference table.
	 * 
	 * @return page name.
	 */
    @GetMapping(value = "/ReferenceDataset/assignUsersToTable.erwin")
    public String assignUsersToTable(ReferenceDatasetForm referenceDatasetForm) {
        int referenceTableId = referenceDatasetForm.getReferenceTableId();
        ReferenceDatasetService refDataSetService = new ReferenceDatasetDao();
        // Available users are the category's users minus those already on the table, e.g. category
        // [a, b, c] and table [b] leave [a, c]; remove drops only the first equal entry, so a user
        // listed twice in the category would still remain once.
        List<String> availableUsersList = refDataSetService
                .getCategoryUsers(referenceDatasetForm.getReferenceTableCategoryId());
        List<String> selectedUsersList = refDataSetService.getTableUsers(referenceTableId);
        for (String user : selectedUsersList) {
            if (availableUsersList.contains(user)) {
                availableUsersList.remove(user);
            }
        }
        referenceDatasetForm.setReferenceTableId(referenceTableId);
        referenceDatasetForm.setAvailableUsersList(availableUsersList);
        referenceDatasetForm.setSelectedUsersList(selectedUsersList);
        request.setAttribute("ReferenceDatasetForm", referenceDatasetForm);
        return "../referencedatamanager/ReferenceAssignUsers";
    }
	
	/**
	 * this method is used to add the users to table.
	 * 
	 * @return result of adding the users.
	 */
    @SneakyThrows
    @ResponseBody
    @PostMapping(value = "/ReferenceDataset/addUsersToTable.erwin")
    public boolean addUsersToTable(ReferenceDatasetForm referenceDatasetForm) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        // The session user becomes both creator and modifier of the new assignments.
        referenceDatasetForm.setCreatedBy(userDetails.getUserId());
        referenceDatasetForm.setModifiedBy(userDetails.getUserId());
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        return refDatasetDao.addUsersToTable(dataset);
    }
	
	/**
	 * this method is used to check whether the table is published.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/isTablePublished.erwin")
    public String isTablePublished(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        request.setAttribute("responseText", refDatasetDao.isTablePublished(dataset));
        return "../responsePage";
    }
	
	/**
	 * this method is used to publish the table form.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/publishTableForm.erwin")
    public String publishTableForm(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        EnvironmentService environmentService;
		environmentService = new EnvironmentService();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        // The stored table details are copied back onto the form, and the environments list lets
        // the PublishTable view offer publishing targets.
        dataset = refDatasetDao.getReferenceTableDetails(dataset);
        BeanUtils.copyProperties(referenceDatasetForm, dataset);
        request.setAttribute("environmentsList", environmentService.getEnvironments());
        request.setAttribute("ReferenceDatasetForm", referenceDatasetForm);
        return "../referencedatamanager/PublishTable";
    }
	
	/**
	 * this method is used to publish the table.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/publishTable.erwin")
    public String publishTable(ReferenceDatasetForm referenceDatasetForm) {
        CommonDao commonDao = new CommonDao();
        Timestamp todayDate = commonDao.getDateTime();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        ReferenceDataset dataset = new ReferenceDataset();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        referenceDatasetForm.setCreatedBy(userDetails.getUserId());
        // Unlike addReferenceDataset, the creation date here is the Timestamp's own text form,
        // year-month-day hours:minutes:seconds.fraction, without DateFormatUtil.
        referenceDatasetForm.setCreatedDate((todayDate).toString());
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        request.setAttribute("responseText", refDatasetDao.publishTable(dataset));
        return "../responsePage";
    }
	
	/**
	 * this method is used to load the published tables.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/loadPublishedTables.erwin")
    public String loadPublishedTables(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        // Same view as loadOldPublishedTables; the loadFlag RECENTPUBLISHED or OLDPUBLISHED tells
        // it which list it received.
        request.setAttribute("loadFlag", "RECENTPUBLISHED");
        request.setAttribute("id", request.getParameter("id"));
        request.setAttribute("publishedTablesList", refDatasetDao.getRecentPublishedTables(dataset));
        return "../referencedatamanager/PublishedTableTree";
    }
	
	/**
	 * this method is used to load the old published tables.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/loadOldPublishedTables.erwin")
    public String loadOldPublishedTables(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        request.setAttribute("loadFlag", "OLDPUBLISHED");
        request.setAttribute("id", request.getParameter("id"));
        request.setAttribute("publishedTablesList", refDatasetDao.getOldPublishedTables(dataset));
        return "../referencedatamanager/PublishedTableTree";
    }
	
	/**
	 * this method is used to check whether the reference table can be copied.
	 * 
	 * @return status id and message.
	 */
    @ResponseBody
    @PostMapping(value = "/ReferenceDataset/canCopyReferenceTable.erwin")
    public String canCopyReferenceTable() {
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        // Every value comes from raw request parameters, not the form: the target gets the
        // destination category, the status and the session user as creator, while the source gets
        // the copied table's category, id and name.
        String referenceTableCategoryId = request.getParameter("referenceTableCategoryId");
        String status = request.getParameter("status");
        String copiedRefTableId = request.getParameter("copiedTableId");
        String copiedRefTableName = request.getParameter("copiedTableName");
        String copiedCatId = request.getParameter("copiedCatId");
        UserDetails userDetailsVO = (UserDetails) session.getAttribute("userDetails");
        ReferenceDataset copyrefDatasetId = new ReferenceDataset();
        copyrefDatasetId.setReferenceTableCategoryId(ApplicationUtil.parseInt(referenceTableCategoryId));
        copyrefDatasetId.setTableStatus(status);
        copyrefDatasetId.setCreatedBy(userDetailsVO.getUserId());
        ReferenceDataset copiedrefDatasetId = new ReferenceDataset();
        copiedrefDatasetId.setReferenceTableCategoryId(ApplicationUtil.parseInt(copiedCatId));
        copiedrefDatasetId.setReferenceTableId(ApplicationUtil.parseInt(copiedRefTableId));
        copiedrefDatasetId.setReferenceTableName(copiedRefTableName);
        RequestStatus saveValidation = refDatasetDao.canCopyReferenceTable(copyrefDatasetId, copiedrefDatasetId);
        // The answer is the status id and message joined by a colon, e.g. "1:message", taken
        // straight from the RequestStatus.
        return (saveValidation.getId() + ":" + (saveValidation.getStatusMessage()));
    }
	
	/**
	 * this method is used to load the copy table form.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/loadCopyTableForm.erwin")
    public String loadCopyTableForm(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        dataset = refDatasetDao.getReferenceTableDetails(dataset);
        request.setAttribute("referenceDataset", dataset);
        return "../referencedatamanager/copyTableForm";
    }
	
	/**
	 * this method is used to paste the table.
	 * 
	 * @return copy status.
	 */
    @ResponseBody
    @PostMapping(value = "/ReferenceDataset/pasteTable.erwin")
    public boolean pasteTable() {
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        ReferenceDataset refDataSetVOTarget = new ReferenceDataset();
        // The target carries only the destination category id; the source carries the copied
        // table's id, name and category plus the session user as creator.
        refDataSetVOTarget
                .setReferenceTableCategoryId(ApplicationUtil.parseInt(request.getParameter("referenceTableCategoryId")));
        String copiedRefTableId = request.getParameter("copiedTableId");
        String copiedRefTableName = request.getParameter("copiedTableName");
        String copiedCatId = request.getParameter("copiedCatId");
        UserDetails userDetailsVO = (UserDetails) session.getAttribute("userDetails");
        ReferenceDataset refDataSetVOSource = new ReferenceDataset();
        refDataSetVOSource.setReferenceTableCategoryId(ApplicationUtil.parseInt(copiedCatId));
        refDataSetVOSource.setReferenceTableId(ApplicationUtil.parseInt(copiedRefTableId));
        refDataSetVOSource.setReferenceTableName(copiedRefTableName);
        refDataSetVOSource.setCreatedBy(userDetailsVO.getUserId());
        return refDatasetDao.copyReferenceTable(refDataSetVOSource, refDataSetVOTarget);
    }
	
	/**
	 * this method is used to version the exist table and copy.
	 * 
	 * @return true if the table was versioned and copied.
	 */
    @SneakyThrows
    @ResponseBody
    @PostMapping(value = "/ReferenceDataset/doVersioningExistTableAndCopy.erwin")
    public boolean doVersioningExistTableAndCopy(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        // result stays false unless versioning succeeds, so the copy runs only after
        // versionExistingTable returns true.
        boolean result = false;
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        String copiedRefTableId = request.getParameter("copiedTableId");
        String copiedRefTableName = request.getParameter("copiedTableName");
        String copiedCatId = request.getParameter("copiedCatId");
        UserDetails userDetailsVO = (UserDetails) session.getAttribute("userDetails");
        ReferenceDataset copiedDataset = new ReferenceDataset();
        copiedDataset.setReferenceTableCategoryId(ApplicationUtil.parseInt(copiedCatId));
        copiedDataset.setReferenceTableId(ApplicationUtil.parseInt(copiedRefTableId));
        copiedDataset.setReferenceTableName(copiedRefTableName);
        copiedDataset.setCreatedBy(userDetailsVO.getUserId());
        // The creator is set on the dataset directly because the form was already copied; it then
        // serves as versioned table and copy target, with copiedDataset as source.
        dataset.setCreatedBy(userDetailsVO.getUserId());
        boolean versioned = refDatasetDao.versionExistingTable(dataset);
        if (versioned) {
            result = refDatasetDao.copyReferenceTable(copiedDataset, dataset);
        }
        return result;
    }
	
	/**
	 * this method is used to load the published tables grid.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/loadPublishedTablesGrid.erwin")
    public String loadPublishedTablesGrid(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        // The DAO's published-tables list feeds the PublishedTablesGrid view for the dataset
        // identified by the form.
        request.setAttribute("publishedTables", refDatasetDao.getPublishedTables(dataset));
        return "../referencedatamanager/PublishedTablesGrid";
    }
	
	/**
	 * this method is used to delete the reference table.
	 * 
	 * @return delete result.
	 */
    @SneakyThrows
    @ResponseBody
    @PostMapping(value = "/ReferenceDataset/deleteReferenceTable.erwin")
    public boolean deleteReferenceTable(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // The session user is recorded on the dataset passed to deleteReferenceTable; the boolean
        // result is the response body.
        referenceDatasetForm.setCreatedBy(userDetails.getUserId());
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        return refDatasetDao.deleteReferenceTable(dataset);
    }
	
	/**
	 * this method id used to check the table is eligible to delete.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/isTableEligibleToDelete.erwin")
    public String isTableEligibleToDelete(ReferenceDatasetForm referenceDatasetForm) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        referenceDatasetForm.setCreatedBy(userDetails.getUserId());
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        // Besides the dataset, the full UserDetails object is passed so the DAO can judge
        // eligibility for this user; canDeleteTable below follows the same pattern.
        request.setAttribute("responseText", refDatasetDao.isTableEligibleToDelete(dataset, userDetails));
        return "../responsePage";
    }
	
	/**
	 * this method is used to check whether the table can be deleted.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/canDeleteTable.erwin")
    public String canDeleteTable(ReferenceDatasetForm referenceDatasetForm) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        referenceDatasetForm.setCreatedBy(userDetails.getUserId());
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        request.setAttribute("responseText", refDatasetDao.canDeleteTable(dataset, userDetails));
        return "../responsePage";
    }
	
	/**
	 * this method is used to load the db scan page.
	 * 
	 * @return page name.
	 */
    @GetMapping(value = "/dbScan.erwin")
    public String dbScan(ReferenceDatasetForm referenceDatasetForm) {
        // The bound form is passed back unchanged to the RDMDbscan view.
        request.setAttribute("ReferenceDatasetForm", referenceDatasetForm);
        return "referencedatamanager/RDMDbscan";
    }
	
	/**
	 * this method is used to check the user is assigned.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/isUserAssigned.erwin")
    public String isUserAssigned(ReferenceDatasetForm referenceDatasetForm) {
        boolean assigned;
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        referenceDatasetForm.setCreatedBy(userDetails.getUserId());
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        // A user holding the com.ads.master permission counts as assigned without any DAO query;
        // everyone else is checked by isUserAssigned.
        if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
            assigned = true;
        } else {
            assigned = refDatasetDao.isUserAssigned(dataset);
        }
        request.setAttribute("responseText", assigned);
        return "../responsePage";
    }
	
	/**
	 * this method is used to check whether the table can be published.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/canPublishTable.erwin")
    public String canPublishTable(ReferenceDatasetForm referenceDatasetForm)  {
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        // The DAO's answer is handed to the view unchanged as responseText.
        request.setAttribute("responseText", refDatasetDao.canPublishTable(dataset));
        return "../responsePage";
    }
	
	/**
	 * this method is used to get the reference table search results.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/getRefTablesSearchResults.erwin")
    public String getRefTablesSearchResults(ReferenceDatasetForm referenceDatasetForm)  {
        String searchOption = request.getParameter("searchoption");
        // The search text is sanitized first and HTML escapes are then replaced, in that order,
        // before any wildcard is added.
        String searchValue = InputSanitizer.sanitize(referenceDatasetForm.getSearchString());
        searchValue = ApplicationUtil.replaceHTMLEscapeCharacters(searchValue);
        // The option Exact, in any letter case, keeps the value as typed; any other option, or
        // none, wraps it in percent signs, e.g. abc becomes %abc%.
        if ("Exact".equalsIgnoreCase(searchOption)) {
            referenceDatasetForm.setSearchString(searchValue);
        } else {
            searchValue = "%" + searchValue + "%";
            referenceDatasetForm.setSearchString(searchValue);
        }
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        List<ReferenceDataset> refTableList = refDatasetDao.searchReferenceTables(dataset);
        // The result list is kept in the session under refTableSearchResultList so
        // exportGlobalSearchResults can export it later without searching again.
        request.getSession().setAttribute("refTableSearchResultList", refTableList);
        return "../referencedatamanager/ReferenceTableSearchResult";
    }
	
	/**
	 * this method is used to export the global search results.
	 * 
	 * @return null, the workbook is written to the response.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/exportGlobalSearchResults.erwin")
    public String exportGlobalSearchResults() {
        // tabstoexport is a comma-separated list compared case-insensitively and not trimmed; e.g.
        // "tabTwo,tabOne" gives sheets Reference Columns then Reference Tables, since
        // LinkedHashMap keeps insertion order.
        String tabs = request.getParameter("tabstoexport");
        Map tabsObj = new LinkedHashMap<>();
        if ((tabs != null) && (!("").equals(tabs))) {
            String[] splitLength = tabs.split(",");
            for (String tab : splitLength) {
                // Any token other than the first three, including one with a leading space, maps
                // to Validations; a repeated token keeps its first position and the same value. A
                // null or empty list leaves the map empty.
                if ("tabOne".equalsIgnoreCase(tab)) {
                    // The stored value is whatever the session holds under that key, null if the
                    // matching search has not run or was cleared by clearSessionSearchResults.
                    tabsObj.put("Reference Tables", session.getAttribute("refTableSearchResultList"));
                } else if ("tabTwo".equalsIgnoreCase(tab)) {
                    tabsObj.put("Reference Columns", session.getAttribute("refColumnSearchResultList"));
                } else if ("tabThree".equalsIgnoreCase(tab)) {
                    tabsObj.put("Reference Column Data", session.getAttribute("refColValueSearchResultList"));
                } else {
                    tabsObj.put("Validations", session.getAttribute("validationsSearchResultList"));
                }
            }
        }
        response.setContentType("application/download");
        ServletOutputStream out = response.getOutputStream();
        OutputStreamWriter outWriter;
        outWriter = new OutputStreamWriter(out, "UTF8");
        PrintWriter pw = new PrintWriter(outWriter);
        try {
            exportName = new StringBuffer();
            // Global exports always use the fixed name
            // ReferenceDatasetManager_Global_Search_Results, not one taken from the request.
            exportName.append("ReferenceDatasetManager_");
            exportName.append("Global_Search_Results");
            ReferenceDatasetDao refDatasetDao = new ReferenceDatasetDao();
            Workbook workbook = refDatasetDao.exportSearchResultsToWorkbook(tabsObj);
            writeWorkbookToResponse(workbook, exportName.toString());
        } catch (Exception e) {
            pw.println(ESAPI.encoder().encodeForJavaScript(
                    LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
            pw.close();
            return null;
        } finally {
            pw.close();
            outWriter.close();
        }
        return null;
    }
	
	/**
	 * this method is used to validate the table.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/validateTable.erwin")
    public String validateTable(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDataset dataset = new ReferenceDataset();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // The session user is recorded on the dataset before the DAO validates the table.
        referenceDatasetForm.setCreatedBy(userDetails.getUserId());
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        request.setAttribute("responseText", refDatasetDao.validateTable(dataset));
        return "../responsePage";
    }
	
	/**
	 * this method is used to view the reference table.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/viewReferenceTable.erwin")
    public String viewReferenceTable(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        dataset = refDatasetDao.getReferenceDataset(dataset);
        BeanUtils.copyProperties(referenceDatasetForm, dataset);
        // editFlag is the string show here, a Boolean elsewhere, so the NewReferenceTable view can
        // render the loaded table read-only.
        request.setAttribute("editFlag", "show");
        request.setAttribute("ReferenceDatasetForm", referenceDatasetForm);
        return "../referencedatamanager/NewReferenceTable";
    }
	
	/**
	 * this method is used to show the reference table.
	 * 
	 * @return table details as JSON.
	 */
    @SneakyThrows
    @ResponseBody
    @PostMapping(value = "/ReferenceDataset/showReferenceTable.erwin")
    public String showReferenceTable(ReferenceDatasetForm referenceDatasetForm) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        // The JSON is produced by a static SearchIndexWriter method from the stored dataset, not
        // from the form.
        dataset = refDatasetDao.getReferenceDataset(dataset);
        SearchIndexWriter indexWriter = new SearchIndexWriter(userDetails);
        JSONObject refDataTableJson = SearchIndexWriter.getReferenceTableDetailsJson(dataset);
        response.setContentType("text/json");
        return refDataTableJson.toString();
    }
	
	/**
	 * this method is used to load the table users.
	 * 
	 * @return page name.
	 */
    @GetMapping(value = "/ReferenceDataset/loadTableUsers.erwin")
    public String loadTableUsers(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDatasetDao refDatasetDao = new ReferenceDatasetDao();
        // The table's current users become selectedUsersList on the form for the TableUsers view.
        List<String> selectedUsersList = refDatasetDao.getTableUsers(referenceDatasetForm.getReferenceTableId());
        referenceDatasetForm.setSelectedUsersList(selectedUsersList);
        request.setAttribute("ReferenceDatasetForm", referenceDatasetForm);
        return "../referencedatamanager/TableUsers";
    }
	
	/**
	 * this method is used to get the table users.
	 * 
	 * @return table users as JSON.
	 */
    @ResponseBody
    @PostMapping(value = "/ReferenceDataset/getTableUsers.erwin")
    public String getTableUsers(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDatasetDao refDatasetDao = new ReferenceDatasetDao();
        List<String> selectedUsersList = refDatasetDao.getTableUsers(referenceDatasetForm.getReferenceTableId());
        JSONArray mainJsonArray = new JSONArray();
        // Each user id becomes one object, e.g. [{"userId":"u1"},{"userId":"u2"}]; a table without
        // users gives [].
        for (String selectedUser : selectedUsersList) {
            mainJsonArray.put(new JSONObject().put("userId", selectedUser));
        }
        response.setContentType("text/json");
        return mainJsonArray.toString();
    }
	
	/**
	 * this method is used to retract the users.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/retractUsers.erwin")
    public String retractUsers(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetDao refDatasetDao = new ReferenceDatasetDao();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        RequestStatus requestStatus = refDatasetDao.retractUsers(dataset);
        // responseText is the success flag and status id joined by a colon, e.g. "true:7".
        request.setAttribute("responseText", requestStatus.isRequestSuccess() + ":" + requestStatus.getId());
        return "../responsePage";
    }
	
	/**
	 * this method is used to dissociate the validaions.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/dissociateValidations.erwin")
    public String dissociateValidations(ReferenceDatasetForm referenceDatasetForm){
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // The session user is recorded on the dataset before dissociation; the answer uses the
        // same success:id form as retractUsers.
        referenceDatasetForm.setCreatedBy(userDetails.getUserId());
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        RequestStatus requestStatus = refDatasetDao.dissociateValidations(dataset);
        request.setAttribute("responseText", requestStatus.isRequestSuccess() + ":" + requestStatus.getId());
        return "../responsePage";
    }
	
	/**
	 * this method is used to populate the user defined fields.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @GetMapping(value = "/ReferenceDataset/populateUserDefinedFields.erwin")
    public String populateUserDefinedFields(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        ReferenceDataset dataset = new ReferenceDataset();
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        dataset = refDatasetDao.getReferenceDataset(dataset);
        BeanUtils.copyProperties(referenceDatasetForm, dataset);
        // mode and isuserassigned pass through as raw strings, null when absent, for the
        // TableUserDefinedFields view.
        request.setAttribute("mode", request.getParameter("mode"));
        request.setAttribute("isuserassigned", request.getParameter("isuserassigned"));
        request.setAttribute("ReferenceDatasetForm", referenceDatasetForm);
        return "../referencedatamanager/TableUserDefinedFields";
    }
	
	/**
	 * this method is used to update the user defined fields.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/updateUserDefinedFields.erwin")
    public String updateUserDefinedFields(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // The session user is recorded as modifier; only the success flag is returned, not the
        // status message.
        referenceDatasetForm.setModifiedBy(userDetails.getUserId());
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        RequestStatus requestStatus = refDatasetDao.updateUserDefinedFields(dataset);
        request.setAttribute("responseText", requestStatus.isRequestSuccess());
        return "../responsePage";
    }
	
	/**
	 * this method is used to unpublish the table.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/unPublishTable.erwin")
    public String unPublishTable(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDataset dataset = new ReferenceDataset();
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // The session user is recorded as modifier of the unpublish; the view again receives only
        // the success flag.
        referenceDatasetForm.setModifiedBy(userDetails.getUserId());
        BeanUtils.copyProperties(dataset, referenceDatasetForm);
        RequestStatus requestStatus = refDatasetDao.unPublishTable(dataset);
        request.setAttribute("responseText", requestStatus.isRequestSuccess());
        return "../responsePage";
    }
	
	/**
	 * this method is used to compare the tables.
	 * 
	 * @return page name.
	 */
    @PostMapping(value = "/ReferenceDataset/cancompareTables.erwin")
    public String cancompareTables(ReferenceDatasetForm referenceDatasetForm) {
        ReferenceDatasetDao refDatasetDao = new ReferenceDatasetDao();
        List<String> compareResult = refDatasetDao.compareTables(request.getParameter("srcTableId"), request.getParameter("tgtTableId"));
        // Element 0 is sent back as responseText in every case, so the DAO must return at least
        // one element. Only a four-element result supplies a query string and two table names;
        // these are stored for dropTables, and a shorter result leaves any earlier values in the
        // session.
        if (compareResult.size() == 4) {
            session.setAttribute("rdmcomparequerystring", compareResult.get(1));
            session.setAttribute("rdmcomparetablename1", compareResult.get(2));
            session.setAttribute("rdmcomparetablename2", compareResult.get(3));
        }
        request.setAttribute("responseText", compareResult.get(0));
        return "../responsePage";
    }
	
	/**
	 * this method is used to drop the tables.
	 * 
	 * @return page name.
	 */
    @PostMapping(value = "/ReferenceDataset/dropTables.erwin")
    public String dropTables(){
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        // Drops the two tables recorded by the last four-element cancompareTables result, then
        // removes all three keys; responseText is true whatever dropTable did, and without a prior
        // comparison null names are passed.
        refDatasetDao.dropTable((String) session.getAttribute("rdmcomparetablename1"));
        refDatasetDao.dropTable((String) session.getAttribute("rdmcomparetablename2"));
        session.removeAttribute("rdmcomparequerystring");
        session.removeAttribute("rdmcomparetablename1");
        session.removeAttribute("rdmcomparetablename2");
        request.setAttribute("responseText", true);
        return "../responsePage";
    }
	
	/**
	 * this method is used to clear the session search results.
	 * 
	 * @return empty string.
	 */
    @ResponseBody
    @PostMapping(value = "/ReferenceDataset/clearSessionSearchResults.erwin")
    public String clearSessionSearchResults() {
        // Removes twelve search-result keys, covering reference, code-set, system, environment,
        // table and column searches; after this, exportGlobalSearchResults finds null values for
        // every tab.
        session.removeAttribute("refColumnSearchResultList");
        session.removeAttribute("refColValueSearchResultList");
        session.removeAttribute("refTableSearchResultList");
        session.removeAttribute("validationsSearchResultList");
        session.removeAttribute("csmCategorySearchResultList");
        session.removeAttribute("csmCodesetSearchResultList");
        session.removeAttribute("csmCodevalueSearchResultList");
        session.removeAttribute("csmCodemappingSearchResultList");
        session.removeAttribute("systemSearchList");
        session.removeAttribute("envSearchResult");
        session.removeAttribute("tableSearchResult");
        session.removeAttribute("columnSearchResult");
        return "";
    }
	
	/**
	 * this method is used to preview the table columns data.
	 * 
	 * @return page name.
	 */
    @PostMapping(value = "/ReferenceDataset/previewTableColumnsData.erwin")
    public String previewTableColumnsData() {
        String destClicked;
        // The path of a previously uploaded workbook is read from the session under completePath.
        String completePath = (String) session.getAttribute("completePath");
        Row rowHeader;
        StringBuilder xmlValues = new StringBuilder();
        ArrayList<String> headerList;
        List<String> headerValuesList = new ArrayList<>();
        // no uploaded file path in the session
        if (completePath == null || "".equals(completePath)) {
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DhtmlxWin");
            return "../Successpage";
        }
        try {
			// Only the first sheet of the workbook is previewed.
			try (InputStream localinputStream = Files.newInputStream(SaferFile.getInstance(completePath).toPath())){
				Workbook wb = WorkbookFactory.create(localinputStream);
				Sheet sheet = wb.getSheetAt(0);
				// getLastRowNum is the zero-based index of the last row, e.g. 10 when rows 0 to 10
				// exist; the sheet counts as empty only when that index is 0 and row 0 is missing,
				// so a sheet holding just a header row is still previewed.
				int rows = sheet.getLastRowNum();
				rowHeader = sheet.getRow(0);
				// if user tries to load a sheet which is empty
				if (rows == 0 && rowHeader == null) {
					response.setContentType("text/xml");
					request.setAttribute("responseText", "error~There is no records to upload");
					return "../responsePage";
				}
				headerList = readRowValues(rowHeader);
				// getLastCellNum is one past the header's last cell index and sets the width for
				// every row, so data cells to the right of the header are not shown.
				short numberOfColumns = rowHeader.getLastCellNum();
				// The preview covers min(51, rows + 1) rows counted from row 0, i.e. the header
				// plus at most 50 more; rows 10 gives 11 rows, rows 300 gives 51.
				int NoRecords = 51;
				if (NoRecords > rows) {
					NoRecords = rows + 1;
				}
				int columnIndex = 0;
				// A header row yielding no values leaves xmlValues empty, so the response carries
				// the encoded forms of [] and an empty string around the tilde.
				if (headerList.size() > 0) {
					for (String header : headerList) {
						headerValuesList.add(header);
					}
					xmlValues.append("<rows>");
					for (int i = 0; i < NoRecords; i++) {
						Row rowData;
						if ((rowData = sheet.getRow(i)) != null) {
							xmlValues.append("<row>");
							// The leading cell is a running counter over rows that exist; missing
							// rows do not use up a number, so rows 0, 1 and 3 are numbered 0, 1
							// and 2, and the header row itself is numbered 0.
							xmlValues.append("<cell>").append(columnIndex++).append("</cell>");
							for (int j = 0; j < numberOfColumns; j++) {
								Cell element;
								if ((element = rowData.getCell((short) j)) != null) {
									String strElement = "";
									switch (element.getCellType()) {
									case NUMERIC:
										// Date-formatted numeric cells use toString; other numeric
										// cells are switched to the STRING type and read as text,
										// which changes only the in-memory workbook, not the file.
										if (DateUtil.isCellDateFormatted(element)) {
											strElement = element.toString();
										} else {
											element.setCellType(CellType.STRING);
											strElement = element.getStringCellValue();
										}
										break;
									default:
										// Every non-numeric cell type uses its trimmed toString
										// form.
										if ((destClicked = element.toString()) != null) {
											strElement = destClicked.trim();
										}
									}
									// Cell text is passed through toValidXML before being wrapped,
									// so the rows element stays well-formed XML; a missing cell
									// still yields an empty cell element to keep columns aligned.
									xmlValues.append("<cell>")
											.append(ApplicationUtil.toValidXML(strElement))
											.append("</cell>");
								} else {
									xmlValues.append("<cell>").append("</cell>");
								}
							}
							xmlValues.append("</row>");
						}
					}
					xmlValues.append("</rows>");
				}
			}
        } catch (Exception e) {
            // Any failure opening or parsing the file becomes "error~" followed by the exception
            // message, returned with the text/xml type.
            response.setContentType("text/xml");
            request.setAttribute("responseText", "error~" + e.getMessage());
            return "../responsePage";
        }
        response.setContentType("text/xml");
        // The body is the header list in List.toString form, e.g. [Code, Name],
        // JavaScript-encoded, then a tilde, then the encoded XML rows.
        request.setAttribute("responseText", ESAPI.encoder().encodeForJavaScript(headerValuesList.toString()) + "~"
                + ESAPI.encoder().encodeForJavaScript(xmlValues.toString()));
        return "../responsePage";
    }
	
	/**
	 * this method is used to read the row values.
	 * 
	 * @return cell values of the row.
	 */
    private static ArrayList<String> readRowValues(Row row) {
        // The row must not be null. One entry per index up to getLastCellNum, each cell's trimmed
        // toString, with "" for a missing cell, e.g. cells A and C with a gap give [A, , C].
        Cell element;
        String strElement = "";
        String destClicked;
        ArrayList<String> headerList = new ArrayList<>();
        for (int cellNum = 0; cellNum < row.getLastCellNum(); cellNum++) {
            if ((element = row.getCell((short) cellNum)) != null) {
                if ((destClicked = element.toString()) != null) {
                    strElement = destClicked.trim();
                }
                headerList.add(strElement);
            } else {
                headerList.add("");
            }
        }
        return headerList;
    }
	
	/**
	 * this method is used to save the table columns excel data.
	 * 
	 * @return page name.
	 */
    @SneakyThrows
    @PostMapping(value = "/ReferenceDataset/saveTableColumnsExcelData.erwin")
    public String saveTableColumnsExcelData() {
        ReferenceDatasetDao refDatasetDao = new ReferenceDatasetDao();
        String completePath = (String) session.getAttribute("completePath");
        String headersArray = request.getParameter("headersArray");
        String referenceTableId = request.getParameter("referenceTableId");
        LinkedList<String> headersList = new LinkedList<>();
        // headersArray is required and split on commas with each part trimmed, e.g. " Code , Name"
        // gives [Code, Name]; the split runs before the path checks, so a missing parameter fails
        // first.
        String[] headersArr = headersArray.split(",");
        for (String headerValue : headersArr) {
            headersList.add(headerValue.trim());
        }
        // no uploaded file path in the session
        if (completePath == null || "".equals(completePath)) {
            request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtosavemapspec"));
            request.setAttribute("option", "exp");
            request.setAttribute("flag", "DhtmlxWin");
            return "../Successpage";
        }
        // The stored path must pass both the extension check and the allowed-paths check before it
        // is opened.
        if (!ApplicationUtil.checkFileExtension(completePath) || !ApplicationUtil.isAllowedFilePaths(completePath)) {
            request.setAttribute("responseText", "failure`Invalid File Format");
            return "../responsePage";
        }
		// Both the stream and the workbook are closed by try-with-resources after the save, in
		// reverse order of opening.
		try (InputStream localinputStream = Files.newInputStream(SaferFile.getInstance(completePath).toPath());
                Workbook wb = WorkbookFactory.create(localinputStream)){
            Sheet sheet = wb.getSheetAt(0);
            // Only the first sheet is saved; the DAO receives the header names in order, the table
            // id as the raw string and the session user's id.
            RequestStatus requestStatus = refDatasetDao.saveColumnsExcelData(headersList, sheet, referenceTableId,
                    ((UserDetails) session.getAttribute("userDetails")).getUserId());
            if (requestStatus.isRequestSuccess()) {
                // Success answers "success`" plus the table id; failure answers "failure`" plus
                // the status message and number separated by backticks.
                request.setAttribute("responseText", "success`" + (referenceTableId));
            } else {
                request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage() + "`"
                        + requestStatus.getStatusNumber());
            }
        }
        return "../responsePage";
    }
	
	/**
	 * this method is used to load the reference table trees.
	 * 
	 * @return page name.
	 */
    @GetMapping(value = "/ReferenceDataset/loadRefTablesTree.erwin")
    public String loadRefTablesTree() {
        RefCategoryProvider refCategoryDao = new RefTreeService();
        List refCategoryList;
        // loadAll absent, or equal to false in any case, loads getCategories; any other value
        // loads getAllCategories.
        if (request.getParameter("loadAll") == null || "false".equalsIgnoreCase(request.getParameter("loadAll"))) {
            refCategoryList = refCategoryDao.getCategories();
        } else {
            refCategoryList = refCategoryDao.getAllCategories();
        }
        request.setAttribute("refCategoryList", refCategoryList);
        request.setAttribute("loadFlag", "REFCATEGORIES");
        return "../referencedatamanager/LoadRDMReferenceTable";

    }
	
	/**
	 * this method is used to load the published reference table.
	 * 
	 * @return page name.
	 */
    @GetMapping(value = "/ReferenceDataset/loadPublishedReferenceTables.erwin")
    public String loadPublishedReferenceTables()  {
        ReferenceDatasetService refDatasetDao = new ReferenceDatasetDao();
        String id = request.getParameter("id");
        // Without an id only the view name is returned and no list attributes are set; with one,
        // the part after the first colon is passed as a string, e.g. "c:7" gives "7".
        if (id != null) {
            List refDatasetsList = refDatasetDao.getPublishedReferenceTables(id.split(":")[1]);
            // The loadFlag ARCHIVE tells the shared LoadRDMReferenceTable view which list it
            // received, unlike REFCATEGORIES from loadRefTablesTree.
            request.setAttribute("loadFlag", "ARCHIVE");
            request.setAttribute("refDatasetList", refDatasetsList);
            request.setAttribute("id", id);
        }
        return "../referencedatamanager/LoadRDMReferenceTable";
    }
	
	/**
	 * this method is used to get the reference dataset id.
	 * 
	 * @return encoded reference table id.
	 */
    @ResponseBody
    @RequestMapping(value = "/ReferenceDataset/getReferenceDatasetId.erwin")
    public String getReferenceDatasetId() {
        RefTreeService refTree = new RefTreeService();
        // The raw path parameter is resolved to a table id by RefTreeService.
        String refTableId = refTree.getReferenceTableId(request.getParameter("path"));
        request.setAttribute("RESPONSE_TEXT", refTableId);
        // A null id is returned as an empty string; the id is also stored under RESPONSE_TEXT, but
        // the body is the encoded return value.
        return ESAPI.encoder().encodeForJavaScript((refTableId != null) ? refTableId : "");
    }
	
	/**
	 * this method is used to get the hierarchy path by table id.
	 * 
	 * @return page name.
	 */
    @PostMapping(value = "/ReferenceDataset/getHierarchyPathByTableId.erwin")
    public String getHierarchyPathByTableId(){
        RefTreeService refTree = new RefTreeService();
        // tableId is passed as a raw string and the resolved hierarchy path becomes responseText
        // unchanged.
        String path = refTree.getHierarchyPath(request.getParameter("tableId"));
        request.setAttribute("responseText", path);
        return "../responsePage";
    }
}
