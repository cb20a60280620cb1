/*
 * Handles two kinds of request: permission checks and a two-step spreadsheet metadata import. The
 * permission checks put their answer in the "responseText" attribute for a response page. The
 * import reads a file that was already uploaded to the application temp directory under the
 * environment name. previewMetaData parses its "AllRows" sheet and echoes every import flag back
 * as request attributes for the preview page. uploadPreviewData then either saves the file as a
 * database environment through MetaDataLoader or parses its rows and uploads them as metadata
 * tables. After a successful save or upload, source and target metadata are refreshed on a
 * background thread. Rejected rows are written to a timestamped report file, and its name goes out
 * as "errPath". All handlers use the request and session of BaseSecureController and take the user
 * from the session attribute "userDetails".
 */
package com.quarazo.action;

import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.util.DBHelper;
import com.ads.mm.excel.ExcelUtilHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.MetadataPropertiesReader;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import com.security.BaseSecureController;
import com.security.DataDictionaryWorkbookBuilder;
import com.security.MetaDataFileHelper;
import com.security.PermissionConfig;
import com.security.SystemEnvironmentDao;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class CommonAction extends BaseSecureController {

    /**
     * Shared by all handlers and by the background refresh threads that uploadPreviewData starts.
     */
    public static final Logger logger = LogManager.getLogger(CommonAction.class);

    @PostMapping("/isUserPermittedToAction.erwin")
    public String isUserPermittedToAction() {
        String actionPath = request.getParameter("actionPath");
        PermissionConfig userPathAuthConfig = ApplicationUtil.getUserPathAuthConfig(request, actionPath);

        if (userPathAuthConfig != null && userPathAuthConfig.enabled == false) {
            // The denial page is told to reply as JSON, so callers get the same format as the
            // success answer.
            request.setAttribute("webResponseType", ApplicationConstants.ResponseFormat.JSON.name());
            return "/global/InvalidAccessResponsePage";
        }
        // A fixed JSON literal: {"hasNoAccess": false}.
        request.setAttribute("responseText", "{\"hasNoAccess\": false}");
        return "/responsePage";
    }

    @PostMapping("/mapping/isUserPermittedToObject.erwin")
    public String isUserPermittedToObject(@RequestParam(name = "objectTypeId") String objectTypeId,
            @RequestParam(name = "objectId") String objectId,
            @RequestParam(name = "permissionIdList") String permissionIdListString) {

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        List<String> permissionIdList = null;
        boolean result;

        // A null or empty list leaves permissionIdList null. For example, "3,5" becomes ["3","5"].
        // split does not trim, so "3, 5" yields " 5" with a leading space.
        if (!StringUtils.isEmpty(permissionIdListString)) {
            permissionIdList = Arrays.asList(permissionIdListString.split(","));
        }

        result = ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionIdList, userDetails);

        // The boolean result itself becomes the response text.
        request.setAttribute("responseText", result);
        return "../responsePage";
    }

    /**
     * Preview Metadata before uploading
     *
     * @param model
     *            Form object
     * @param envName
     *            String with the environment name
     * @param dbType
     *            String with the selected database type
     * @param importFileName
     *            Filename of the file uploaded for import functionality
     * @param sysId
     *            String with the system ID
     * @param sysName
     *            String with system name
     * @param bFreshUpload
     *            identify if it is fresh upload
     * @param fromMetadata
     *            flag passed on to the preview page
     * @param bUpdateUpload
     *            identify if it is upload update
     * @param bSkipHeader
     *            flag that enables / disablesheader
     * @param doInserts
     *            flag passed on to the preview page
     * @param bEnableHeader
     *            String with bEnableheader
     * @param systemEnvId
     *            String with the system Env Id
     * @param deleteExisting
     *            flag passed on to the preview page
     * @return view name of the preview page or of the result page
     */
    @GetMapping("/previewMetaData.erwin")
    public String previewMetaData(SystemEnvironmentForm model,
            @RequestParam(name = "envName", required = false) String envName,
            @RequestParam(name = "dbType", required = false) String dbType,
            @RequestParam(name = "importFileName", required = false) String importFileName,
            @RequestParam(name = "systemId", required = false) String systemId,
            @RequestParam(name = "sysName", required = false) String sysName,
            @RequestParam(name = "bFreshUpload", required = false) String bFreshUpload,
            @RequestParam(name = "fromMetadata", required = false) String fromMetadata,
            @RequestParam(name = "bUpdateUpload", required = false) String bUpdateUpload,
            @RequestParam(name = "bSkipHeader", required = false) String bSkipHeader,
            @RequestParam(name = "doInserts", required = false) String doInserts,
            @RequestParam(name = "bEnableHeader", required = false) String bEnableHeader,
            @RequestParam(name = "deleteExisting", required = false) String deleteExisting,
            @RequestParam(name = "systemEnvId", required = false) String systemEnvId) {
        List metaDataList = null;
        // userDetails is dereferenced right away, so this handler expects a logged-in session.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loginuser = userDetails.getUserId();

        // From here on, the escaped values build the file path and are echoed back to the preview
        // page.
        envName = ApplicationUtil.escapeHtmlChars(envName);
        importFileName = ApplicationUtil.escapeHtmlChars(importFileName);

        // For example, envName "Prod" and importFileName "meta.xlsx" give APPLICATION_TEMP_PATH +
        // "Prod" + separator + "meta.xlsx".
        String path = ApplicationUtil.APPLICATION_TEMP_PATH + envName + ApplicationUtil.AMM_FILE_SEPERATOR;
        String filePath = path + importFileName;
        // A rejected path ends the request before any file is read or deleted.
        if (!ApplicationUtil.isAllowedFilePaths(filePath)) {
            request.setAttribute("List", "Invalid File Path");
            request.setAttribute("flag", "importExcel");
            request.setAttribute("option", "exp");
            return "/Successpage";
        }

        try {
            // Only this sheet of the workbook is read.
            String sheetName = "AllRows";

            boolean skipHeader = false;
            // skipHeader becomes true only when bSkipHeader equals "false" in any letter case. A
            // null value, "true" or anything else leaves it false.
            if ("false".equalsIgnoreCase(bSkipHeader)) {
                skipHeader = true;
            }
            // FilenameUtils.normalize resolves "." and ".." segments before the workbook is
            // opened.
            DataDictionaryWorkbookBuilder reader = new DataDictionaryWorkbookBuilder(FilenameUtils.normalize(filePath));
            metaDataList = reader.readSheet(sheetName, skipHeader);
            System.out.println("metaDataList   " + metaDataList);
            // Every incoming flag goes back unchanged, along with the parsed rows, the login user
            // id and isFromMM "true". This lets the preview page pass them on to the upload step.
            request.setAttribute("tableAttribs", metaDataList);
            request.setAttribute("importedFileName", importFileName);
            request.setAttribute("envName", envName);
            request.setAttribute("dbType", dbType);
            request.setAttribute("loginuser", loginuser);
            request.setAttribute("systemId", systemId);
            request.setAttribute("sysName", sysName);
            request.setAttribute("bFreshUpload", bFreshUpload);
            request.setAttribute("bEnableHeader", bEnableHeader);
            request.setAttribute("bSkipHeader", bSkipHeader);
            request.setAttribute("fromMetadata", fromMetadata);
            request.setAttribute("bUpdateUpload", bUpdateUpload);
            request.setAttribute("deleteExisting", deleteExisting);
            request.setAttribute("doInserts", doInserts);
            request.setAttribute("isFromMM", "true");
            request.setAttribute("systemEnvId", systemEnvId);

            return "/MetaDataPreviewPage";

        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            File deleteFile = SaferFile.getInstance(FilenameUtils.normalize(filePath));
            if (deleteFile.exists()) {
                boolean delete = deleteFile.delete();
                if (!delete) {
                    logger.debug("Failed to delete file");
                }
            }
            request.setAttribute("List", LanguageUtil.getLangProperty(request.getSession(),
                    "com.ads.mm.stb.alert.metadatafilenotmatchdefmetadatatem"));
            request.setAttribute("flag", "importExcel");
            request.setAttribute("option", "exp");
            logger.error("Import Excel Failed - {}", arrayIndexOutOfBoundsException.getMessage());
            return "/Successpage";

        } catch (Exception e) {
            File deleteFile = SaferFile.getInstance(FilenameUtils.normalize(filePath));
            boolean delete;
            if (deleteFile.exists()) {
                delete = deleteFile.delete();
                if (!delete) {
                    logger.debug("Failed to delete file");
                }
            }
            request.setAttribute("List", LanguageUtil.getLangProperty(request.getSession(),
                    "com.ads.mm.stb.alert.metadatafilenotmatchdefmetadatatem"));
            request.setAttribute("flag", "importExcel");
            request.setAttribute("option", "exp");
            logger.error("Import Excel Failed - {}", e.getMessage());
            return "/Successpage";

        }
    }

    /**
     * Upload Metadata from the Preview Screen
     *
     * @param model
     *            Form object
     * @param envName
     *            String with the environment name
     * @param systemEnvId
     *            String with the system Env Id
     * @param dbType
     *            String with the selected database type
     * @param importedFileName
     *            Filename of the file uploaded for import functionality
     * @param systemId
     *            String with the system ID
     * @param sysName
     *            String with system name
     * @param bFreshUpload
     *            identify if it is fresh upload
     * @param fromMetadata
     *            flag passed to the metadata table upload
     * @param bUpdateUpload
     *            identify if it is upload update
     * @param bSkipHeader
     *            flag that enables / disablesheader
     * @param doInserts
     *            flag that selects saving the file as a database environment
     * @param headerStr
     *            column names which are part of the file
     * @return page with results
     */
    @GetMapping("/uploadPreviewData.erwin")
    public String uploadPreviewData(SystemEnvironmentForm model,
            @RequestParam(name = "envName", required = false) String envName,
            @RequestParam(name = "systemEnvId", required = false) String systemEnvId,
            @RequestParam(name = "dbType", required = false) String dbType,
            @RequestParam(name = "importedFileName", required = false) String importedFileName,
            @RequestParam(name = "systemId", required = false) String systemId,
            @RequestParam(name = "sysName", required = false) String sysName,
            @RequestParam(name = "bFreshUpload", required = false) String bFreshUpload,
            @RequestParam(name = "fromMetadata", required = false) String fromMetadata,
            @RequestParam(name = "bUpdateUpload", required = false) String bUpdateUpload,
            @RequestParam(name = "bSkipHeader", required = false) String bSkipHeader,
            @RequestParam(name = "doInserts", required = false) String doInserts,
            @RequestParam(name = "hdrStr", required = false) String headerStr) {
        ArrayList rows;
        // As in the preview step, a session without "userDetails" fails here.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loginuser = userDetails.getUserId();

        // The same temp-directory path rule as in previewMetaData, so both steps read the same
        // file when given the same names.
        String path = ApplicationUtil.APPLICATION_TEMP_PATH + envName + ApplicationUtil.AMM_FILE_SEPERATOR;
        String filePath = path + importedFileName;
        if (!ApplicationUtil.isAllowedFilePaths(filePath)) {
            request.setAttribute("List", "Invalid File Path");
            request.setAttribute("option", "exp");
            return "/Successpage";
        }

        String showMsg;
        SystemResourceHelper systemResourseHelper = new SystemResourceHelper();

        // Boolean.parseBoolean is true only for "true" in any letter case. A null or other value
        // takes the table-upload branch below.
        if (Boolean.parseBoolean(doInserts)) {
            ExcelUtilHelper excelHelper = new ExcelUtilHelper();
            // The header string from the preview page sets the column order used to read the file
            // into the environment.
            excelHelper.setColumnIndex(headerStr, "~");

            DBHelper dbHelper = new DBHelper();
            // Comments are read and empty cells skipped when the environment is saved.
            dbHelper.setReadComments(true);
            dbHelper.setSkipEmptyCells(true);

            DBEnvironment environment = MetaDataFileHelper.createDbEnvironment(ApplicationUtil.parseInt(systemId), envName,
                    dbType, loginuser, FilenameUtils.normalize(filePath), ApplicationUtil.parseBoolean(bSkipHeader), excelHelper);

            DBOperationHelper saveEnvironment = null;
            try {
                // saveEnvironment stays null if this throws SQLException; then the upload failure
                // message is shown.
                saveEnvironment = MetaDataLoader.saveEnvironment(ApplicationUtil.parseBoolean(bFreshUpload),
                        ApplicationUtil.parseBoolean(bUpdateUpload), true, environment, false, false, dbHelper, false);

                // This thread starts whenever saveEnvironment returns without throwing, even if
                // the returned result reports failure. The request does not wait for it, and its
                // errors only reach the log.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MetaDataLoader.autoUpdateSourceMetadata(systemId, systemEnvId);
                            MetaDataLoader.autoUpdateTargetMetadata(systemId, systemEnvId);
                        } catch (Exception e) {
                            logger.error(ApplicationUtil
                                    .escapeJava("Exception occured in sendEmail() method: " + e.getMessage()), e);
                        }
                    }
                }).start();

            } catch (RuntimeException e) {
                logger.error("Exception Occured during uploadPreviewData ", e);
            }
            String showMetaMsg = "";
            // Three outcomes are possible. No result at all or an unsuccessful result shows the
            // failure message. Only a successful result shows the success message.
            if (saveEnvironment != null) {
                if (!saveEnvironment.isSuccessful()) {
                    String messageFormat = "FAILURE: ";
                    String fileExtension = ApplicationUtil.getFileExtension(filePath);
                    // The report name is the current time in milliseconds plus the source
                    // extension, for example "12345.xlsx". It is stored under APP_PATH, and only
                    // the bare name is exposed as errPath.
                    String errPath = System.currentTimeMillis() + "." + fileExtension;
                    String fullPath = ApplicationUtil.APP_PATH + errPath;

                    // The report is built from the original file and the environment, with a
                    // REMARKS column and the "SUCCESS" and "FAILURE: " arguments that control how
                    // each row is marked.
                    MetaDataFileHelper.writeFailureReport(FilenameUtils.normalize(filePath), fullPath, environment, "REMARKS",
                            "SUCCESS", messageFormat);
                    request.setAttribute("errPath", errPath);

                    showMetaMsg = LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.metadauploadfail");
                } else {
                    showMetaMsg = LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.metadauploadsuccess");
                }
            } else {
                showMetaMsg = LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.metadauploadfail");
            }
            request.setAttribute("List", showMetaMsg);
        } else {
            // The table-upload path parses the file by the header columns and uploads the rows. It
            // then reports on any rows carrying a non-empty REMARKS value.
            try {
                DataDictionaryWorkbookBuilder reader = new DataDictionaryWorkbookBuilder(FilenameUtils.normalize(filePath));
                // Each row is a Hashtable keyed by column name, as the casts in the loops below
                // rely on.
                rows = reader.parseRows(headerStr);
                // orderedKeys fixes the column order of the error workbook built further down.
                ArrayList orderedKeys = MetadataPropertiesReader.getOrderedKeys();
                ArrayList columnList = DataDictionaryWorkbookBuilder.getColumnList(headerStr);
                boolean isFreshUpload = Boolean.parseBoolean(bFreshUpload);

                boolean importStatus = systemResourseHelper.uploadMetaDataTables(rows, systemId, envName, loginuser, isFreshUpload,
                        columnList, fromMetadata, Boolean.parseBoolean(bUpdateUpload));
                // The background refresh runs only when the upload reports success.
                if (importStatus) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MetaDataLoader.autoUpdateSourceMetadata(systemId, systemEnvId);
                                MetaDataLoader.autoUpdateTargetMetadata(systemId, systemEnvId);
                            } catch (Exception e) {
                                logger.error(ApplicationUtil
                                        .escapeJava("Exception occured in sendEmail() method: " + e.getMessage()), e);
                            }
                        }
                    }).start();

                    new SystemEnvironmentDao().getEnvironmentBySysIdAndEnvName(Integer.parseInt(systemId), envName);

                    int index = 0;
                    boolean remarks = false;
                    Hashtable<String, String> rowTable;
                    // a row with a non-empty REMARKS value was rejected during the upload
                    for (index = 0; index < rows.size(); index++) {
                        rowTable = (Hashtable<String, String>) rows.get(index);
                        if (rowTable.get("REMARKS") != null && rowTable.get("REMARKS").equals("") == false) {
                            remarks = true;
                            break;
                        }
                    }
                    // Any row with remarks still counts as an upload success. The message gains a
                    // note, and all rows, not just the rejected ones, are written to a workbook
                    // whose name goes out as errPath.
                    if (remarks == false) {
                        showMsg = LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.metadauploadsuccess");
                    } else {
                        showMsg = LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.metadauploadsuccess");
                        showMsg = showMsg
                                + "</BR></BR>Note: Some of the rows has errors and has been discarded, Please click on the link to verify the rows!";
                        DataDictionaryWorkbookBuilder workbookBuilder = new DataDictionaryWorkbookBuilder();
                        Workbook workbook = workbookBuilder.buildWorkbook(rows, orderedKeys);
                        // Millisecond timestamp names, such as "12345.xlsx", are stored under
                        // APP_PATH.
                        String errPath = System.currentTimeMillis() + ".xlsx";
                        String fullPath = ApplicationUtil.APP_PATH + errPath;
                        // try-with-resources closes the stream even when the write fails; that
                        // exception is caught below, and "List" then shows the failure message.
                        try (OutputStream os = Files.newOutputStream(Paths.get(fullPath));) {
                            // If this write fails, errPath is never set and the catch below
                            // replaces the message with the failure text.
                            workbook.write(os);
                        }
                        request.setAttribute("errPath", errPath);
                    }
                } else {
                    // On a failed upload the "dictionary" flag is set either way. An error
                    // workbook is produced only when some row carries remarks.
                    int index = 0;
                    boolean remarks = false;
                    Hashtable<String, String> rowTable;
                    for (index = 0; index < rows.size(); index++) {
                        rowTable = (Hashtable<String, String>) rows.get(index);
                        if (rowTable.get("REMARKS") != null && rowTable.get("REMARKS").equals("") == false) {
                            remarks = true;
                            break;
                        }
                    }
                    if (remarks == false) {
                        showMsg = LanguageUtil.getLangProperty(request.getSession(),
                                "com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian");
                        request.setAttribute("flag", "dictionary");
                    } else {
                        showMsg = LanguageUtil.getLangProperty(request.getSession(),
                                "com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian");
                        showMsg = showMsg + "</BR></BR>Please click on the link to check errors!";
                        DataDictionaryWorkbookBuilder workbookBuilder = new DataDictionaryWorkbookBuilder();
                        Workbook workbook = workbookBuilder.buildWorkbook(rows, orderedKeys);
                        String errPath = System.currentTimeMillis() + ".xlsx";
                        String fullPath = ApplicationUtil.APP_PATH + errPath;
                        try (OutputStream os = Files.newOutputStream(Paths.get(fullPath));) {
                            workbook.write(os);
                        }
                        request.setAttribute("errPath", errPath);
                        request.setAttribute("flag", "dictionary");
                    }

                }
                // Every path through the try assigns showMsg before this point.
                request.setAttribute("List", showMsg);
            } catch (Exception e) {
                logger.error("Exception occured in uploadPreviewData() method : " + e.getMessage(), e);
                request.setAttribute("List", LanguageUtil.getLangProperty(request.getSession(),
                        "com.ads.mm.stb.alert.metadauploadfailchkdataanduploadagian"));
            }
        }
        // Both branches finish with option "meta". The invalid-path exit above uses "exp" instead.
        request.setAttribute("option", "meta");
        return "/Successpage";
    }

}
