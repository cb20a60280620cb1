/*
 * Runs as a Quartz job that imports a zipped application-data export. It loads the job parameters
 * and the requesting user's permissions, unzips the archive under the documents base path, then
 * imports each module folder in a fixed order: system metadata (systems, relationships,
 * environments), mapping projects from Projects.zip, business glossary assets and data marketplace
 * assets. When projects were imported it finally asks for a lineage sync. Every step reports
 * progress through logJobStateMessage, which writes a localized history entry on a worker pool and
 * forwards it to the exporting instance over REST. loadJobParams must run first because it sets
 * userDetails, the permission flags, jobOptions and languageCode, which every later step reads.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.util.SystemManagerUtil;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.util.DBHelper;
import com.ads.users.permissions.AppSecurity;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.idr.vo.BGMOptions;
import com.raldaro.idr.vo.IDRJobOptions;
import com.raldaro.idr.vo.MetadataOptions;
import com.raldaro.xml.mm.Project;
import com.raldaro.xml.mm.exportimport.ImportMMProjectHelper;
import com.security.AuditTrail;
import com.security.AssetTypeXmlReader;
import com.security.AuditHistoryDao;
import com.security.BGMXmlImporter;
import com.security.CustomTypeManager;
import com.security.CustomTypeService;
import com.security.DataManagerService;
import com.security.DataMigratorJobService;
import com.security.EnvironmentXmlWriter;
import com.security.KeyValueManager;
import com.security.LineageGraphEngine;
import com.security.ProjectXmlParser;
import com.security.RelationshipDetailsFacade;
import com.security.RelationshipMasterFacade;
import com.security.RelationshipXmlReader;
import com.security.SystemDetailsDao;
import com.security.SystemEnvironmentDao;
import com.security.SystemManagerService;
import com.security.UserDetailsBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.InterruptableJob;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Quartz keeps the JobDataMap after each run and never runs two instances of the same job
 * definition at once. jobParams is read from that map, and logJobStatus writes jobStatus and
 * JOB_EXE_MSG into it.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class AppDataImporterJob implements InterruptableJob {

    public static final Logger logger = LogManager.getLogger(AppDataImporterJob.class);
    private JobDetail jobDetail = null;
    private JobDataMap jobDataMap = null;
    private UserDetails userDetails = null;
    /**
     * Parsed from the "useAssetAudit" job parameter, false when absent, and handed to every
     * importer and key-value call below.
     */
    private boolean useAssetAudit = false;
    /**
     * Map stored under "jobConfigParmsMap". Besides the import inputs (userId, filePath,
     * filePathType, selectionOptions), logJobStatus needs jobId to parse as an int and counter to
     * be present; otherwise the status is only logged as an error and no history entry is written.
     */
    private Map<String, String> jobParams = null;
    /**
     * Set in loadJobParams; importRelationships creates a relationship master only when no
     * existing one matches and this flag is true.
     */
    private boolean canAddRelationshipMasters = false;
    /**
     * Gates the batch add of relationship details that could not be saved onto an existing master.
     */
    private boolean canAddRelationshipDetails = false;
    /**
     * When false, asset types read from AssetTypes.xml are only checked for existence and their
     * extended properties are not merged.
     */
    private boolean canConfigureAssets = false;
    /**
     * Starts as an empty options object and is replaced by the parsed "selectionOptions" JSON. It
     * supplies the mapping, glossary, marketplace and system-metadata settings used by the import
     * stages.
     */
    private IDRJobOptions jobOptions = new IDRJobOptions();
    /**
     * State key handled by its own case in logJobStatus, logged once when importXMLs starts.
     */
    public static final String IMPORT_XML_START = "IMPORT_START";
    /**
     * Locale key for every status message; loadJobParams replaces it with the user's language when
     * that differs.
     */
    private String languageCode = "English_en_US";
    /**
     * Written by interrupt() and read only by checkJobInterrupted, so a request takes effect at
     * the next check and not in the middle of a stage.
     */
    private boolean interruptRequested = false;

    /**
     * Locks on the class object, so import runs of different job definitions in the same JVM also
     * run one after another. It reads the parameter map, logs the scheduled and actual start
     * times, runs the whole import and logs completion.
     */
    @Override
    public void execute(JobExecutionContext jec) {
        synchronized (AppDataImporterJob.class) {
            jobDetail = jec.getJobDetail();
            jobDetail.getKey();
            jobDataMap = jobDetail.getJobDataMap();
            // Unchecked cast of the map placed in the job data; when the key is absent, the
            // getOrDefault call on the next line throws a NullPointerException out of execute.
            jobParams = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
            String jobName = jobParams.getOrDefault("jobName", "");
            String jobStartTime = CommonDao.getCurrentDateByFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA), 0);
            // The scheduled time is stored as text, converted through a long into a Date. When
            // that yields null, the scheduled time is logged as an empty string.
            Date date = ApplicationUtil.parseDateFromLong(ApplicationUtil.parseLong(jobParams.get("scheduledDateTime")));
            String scheduledOn = date == null ? "" : ApplicationUtil.getFormattedDateTime(date, DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
            logger.debug("Job - {} : Status: Started, Scheduled On: {} , Started On: {}", jobName, scheduledOn, jobStartTime);
            importAppData();
            logger.debug("Job - {}: Status: Completed, Scheduled On: {}, Started On: {}, Completed: {}", jobName, scheduledOn, jobStartTime, CommonDao.getCurrentDateByFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA), 0));
        }
    }

    /**
     * Runs the three stages in order: load parameters, extract the archive, import the XMLs. If
     * either of the first two fails, it records the failing state, sets the job status to "Import
     * Failed" and stops. Exceptions, including the termination exception from checkJobInterrupted,
     * end up in the catch. The final job status follows importXMLs' return value, which is the
     * status of its last stage, the data marketplace folder.
     */
    public synchronized void importAppData() {
        try {
            RequestStatus rs;
            // Must come first: it sets userDetails, which updateJobDetails and every history entry
            // need, and the options read by the import stages.
            if (!(rs = loadJobParams()).isRequestSuccess()) {
                logJobStateMessage("LOAD_JOB_PARAMS", false, rs.getStatusMessage());
                updateJobDetails("Import Failed", null);
                return;
            }
            logJobState("LOAD_JOB_PARAMS", true);
            // Throws a RuntimeException when interrupt() was called; the catch below turns it into
            // a terminated status.
            checkJobInterrupted();
            if (!(rs = extractZipToFolder()).isRequestSuccess()) {
                logJobStateMessage("EXTRACT_ZIP_TO_FOLDER", false, rs.getStatusMessage());
                updateJobDetails("Import Failed", null);
                return;
            } else {

                // Absolute path of the extraction folder, carried in the status' user object. It
                // is null when no file path was configured, because that case reports success
                // without setting a user object.
                String folderPath = (String) rs.getUserObject();
                logJobState("EXTRACT_ZIP_TO_FOLDER", true);
                checkJobInterrupted();
                if ((rs = importXMLs(folderPath)).isRequestSuccess()) {
                    logJobState("IMPORT_XML", true);
                    updateJobDetails("Import Completed", null);
                } else {
                    logJobState("IMPORT_XML", false);
                    updateJobDetails("Import Failed", null);
                }
            }

        } catch (Exception ex) {
            logger.error("Exception occoured in importAppData", ex);
            // Failures in a stage that are handled inside the stage never reach here. Only
            // exceptions that escape, such as a non-REST error during the lineage sync or the
            // termination exception, are recorded as EXCEPTION_IN_IMPORT_APP_DATA.
            logJobStateMessage("EXCEPTION_IN_IMPORT_APP_DATA", false, ex.getMessage());
            // the termination message carries the job id after this prefix
            if(ex.getMessage()!= null && ex.getMessage().startsWith("Job termination Request received. Terminating the job")){
                // The only path that writes a terminated status. Any other exception leaves
                // whatever status was last queued, for example "Import In-Progress" from
                // loadJobParams.
                updateJobDetails("Export Terminated", null);
            }
        } finally {
            // Logged with success true on every exit, including failed and terminated runs, so it
            // marks only the end of the job and not its outcome.
            logJobState("IMPORT_JOB_END", true);
        }
    }

    /**
     * Resolves the user from userId, reads the audit flag and the language, and checks the master
     * permission before computing the three relationship and asset permission flags. It then
     * parses selectionOptions, where a missing key parses "{}" and leaves the options at their
     * defaults. A failed check or an exception returns a result without success, carrying
     * "Permission denied" or the exception text.
     */
    public RequestStatus loadJobParams() {
        RequestStatus result = new RequestStatus();
        try {
            String userId = jobParams.get("userId");
            this.userDetails = UserDetailsBuilder.getUserDetails(userId);
            useAssetAudit = ApplicationUtil.parseBoolean(jobParams.getOrDefault("useAssetAudit", "false"));
            // A user whose language equals the default leaves languageCode unchanged; any other
            // value, including another English variant, switches all later status messages.
            if (!"English_en_US".equals(userDetails.getLanguage())) {
                languageCode = userDetails.getLanguage();
            }
            // Returns before the flags and options are read, so jobOptions keeps its empty
            // default; importAppData stops on this result anyway.
            if (!AppSecurity.isPermitted("com.ads.master", userDetails)) {
                result.setStatusMessage("Permission denied");
                return result;
            }
            // Checked for the relationship master object type; the result decides whether
            // importRelationships may create masters that have no existing match.
            canAddRelationshipMasters = ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.RELATIONSHIP_MASTER_ID, "com.ads.mm.permission.settgs.bgm.associations.add", userDetails);
            canAddRelationshipDetails = ApplicationUtil.isRoleOrUserPermitted("-1", AMMObjectTypes.RELATIONSHIP_DETAILS_ID, "com.ads.mm.permission.settgs.bgm.associations.relationships.add", userDetails);
            canConfigureAssets = AppSecurity.isPermitted("com.ads.mm.permission.settgs.bgm.assets.config", userDetails);
            // A parse error lands in the catch and fails the whole job before any file is touched.
            jobOptions = new ObjectMapper().readValue(jobParams.getOrDefault("selectionOptions", "{}"), IDRJobOptions.class);
            result.setRequestSuccess(true);
        } catch (Exception ex) {
            logger.error("Exception in loadJobParams Method", ex);
            result.setStatusMessage(ex.getMessage());
        } finally {
            // Runs on every exit, including failures, so a failed load first queues "Import
            // In-Progress" and importAppData then queues "Import Failed" on the same pool from
            // ApplicationUtil.
            updateJobDetails("Import In-Progress", null);
        }
        return result;
    }

    /**
     * Resolves filePath, prefixing the documents base path for RELATIVE paths, and decides among
     * four outcomes. An empty path returns success with the text "Folder does not exists" and no
     * folder. A path that is not a file fails with "File Not Found: <path>". A non-zip extension
     * fails with "Invalid Input file". A zip is unzipped into a new folder, and its absolute path
     * is returned as the user object.
     */
    public RequestStatus extractZipToFolder() {
        RequestStatus result = new RequestStatus();
        String filePath = jobParams.getOrDefault("filePath", "");
        String filePathType = jobParams.getOrDefault("filePathType", "");
        if (filePathType.equals(APIConstants.FilePathType.RELATIVE.name())) {
            // Plain concatenation, so the separator between base path and relative path must come
            // from one of the two parts.
            filePath = ApplicationUtil.getDocumentsBasePath() + filePath;
        }
        try {
            // An empty path is treated as "nothing to import" rather than as an error, and
            // importAppData carries on with a null folder.
            if (StringUtils.isNotEmpty(filePath)) {
                File f = SaferFile.getInstance(filePath);
                if (f.isFile()) {
                    String extension = ApplicationUtil.getFileExtension(filePath);
                    if ("zip".equalsIgnoreCase(extension)) {
                        // Extract Zip file to Folder
                        File fileFolder;
                        // The current time in milliseconds gives each run its own folder under
                        // APP_DATA_IMPORTS, so repeated imports of the same archive do not
                        // overwrite each other.
                        String folderPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "APP_DATA_IMPORTS" + ApplicationUtil.AMM_FILE_SEPERATOR + new Date().getTime();
                        // The archive name minus its last extension becomes the subfolder:
                        // "AppData.v2.zip" gives ".../APP_DATA_IMPORTS/<millis>/AppData.v2". The
                        // extension check above guarantees a dot exists.
                        fileFolder = SaferFile.getInstance(folderPath + ApplicationUtil.AMM_FILE_SEPERATOR + f.getName().substring(0, f.getName().lastIndexOf('.')));
                        ApplicationUtil.unzip(SaferFile.getInstance(filePath), fileFolder);
                        // From here on, folderPath is the extraction subfolder itself, which
                        // importXMLs expects to contain Metadata, Mapping, BGMAssets and
                        // DMPAssets.
                        folderPath = fileFolder.getAbsolutePath();
                        File[] listOfFiles = fileFolder.listFiles();
                        if (listOfFiles != null) {
                            for (int i = 0; i < listOfFiles.length; i++) {
                                File file = listOfFiles[i];
                                String fileName = file.getName();
                                String fileType = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
                                if (!file.isDirectory()) {
                                    "xml".equalsIgnoreCase(fileType);
                                }
                            }
                        }
                        result.setRequestSuccess(true);
                        result.setUserObject(folderPath);
                    } else {
                        result.setRequestSuccess(false);
                        result.setStatusMessage("Invalid Input file");
                    }
                } else {
                    result.setRequestSuccess(false);
                    result.setStatusMessage("File Not Found: " + filePath);
                }
            } else {
                result.setRequestSuccess(true);
                result.setStatusMessage("Folder does not exists");
            }
        } catch (Exception ex) {
            logger.error("Exception in extractZipToFolder Method", ex);
            // The exception text becomes the status message. No success flag is set here, so
            // importAppData treats this as a failed extraction.
            result.setStatusMessage(ex.getMessage());
        }
        return result;
    }

    /**
     * Runs four independent stages against fixed subfolders. A failed stage is logged and the next
     * one still runs. A stage whose folder is absent returns success with the text "Folder does
     * not exists" and is not logged at all. result is reassigned by every stage, so the caller
     * sees only the data marketplace stage's status.
     */
    public RequestStatus importXMLs(String folderPath) {
        RequestStatus result = new RequestStatus();
        boolean isMMXMLAvailable = false;
        logJobState(IMPORT_XML_START, true);
        // Import SM XMLs
        if ((result = importSMXMLs(folderPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Metadata")).isRequestSuccess()) {
            // Compares against the sentinel text that each stage sets when its folder is absent,
            // so success is logged only for stages that actually found their folder.
            if (!"Folder does not exists".equals(result.getStatusMessage())) {
                logJobState("IMPORT_SM_XML", true);
            }
        } else {
            logJobStateMessage("IMPORT_SM_XML", false, result.getStatusMessage());
        }
        // import MM XMLs
        if ((result = importMMXMLs(folderPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Mapping")).isRequestSuccess()) {
            if (!"Folder does not exists".equals(result.getStatusMessage())) {
                isMMXMLAvailable = true;
                logJobState("IMPORT_MM_XML", true);
            }
        } else {
            logJobStateMessage("IMPORT_MM_XML", false, result.getStatusMessage());
        }
        // import BGM XMLs
        if ((result = importBGMXMLs(folderPath + ApplicationUtil.AMM_FILE_SEPERATOR + "BGMAssets", AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID)).isRequestSuccess()) {
            if (!"Folder does not exists".equals(result.getStatusMessage())) {
                logJobState("IMPORT_BGM_XML", true);
            }
        } else {
            logJobStateMessage("IMPORT_BGM_XML", false, result.getStatusMessage());
        }
        // import DMP XMLs
        if ((result = importBGMXMLs(folderPath + ApplicationUtil.AMM_FILE_SEPERATOR + "DMPAssets", AMMObjectTypes.DATA_MARKETPLACE_ID)).isRequestSuccess()) {
            if (!"Folder does not exists".equals(result.getStatusMessage())) {
                logJobState("IMPORT_DMP_XML", true);
            }
        } else {
            logJobStateMessage("IMPORT_DMP_XML", false, result.getStatusMessage());
        }
        // A node that is not the lineage master asks the master through its REST API with
        // syncOption "0". Only a RestClientException is caught and logged; any other exception
        // propagates to importAppData's catch.
        if (isMMXMLAvailable) {
            if (!ApplicationUtil.isLineageMasterNode()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("syncOption", "0");
                try {
                    LineageGraphEngine.invokeMasterApi("syncLineage", params, HttpMethod.POST);
                } catch (RestClientException ex) {
                    logJobStateMessage("EXCEPTION_IN_IMPORT_APP_DATA", false, "Unable to Sync Lineage as Lineage MasterNode is down");
                }
            } else {
                // this node is the lineage master: sync locally
                AuditTrail.syncLineage(0, (UserDetails) null);
            }
        }

        // Status of the last stage run, the DMPAssets folder; earlier stage results have already
        // been logged and are not reflected here.
        return result;
    }

    /**
     * method to import MM xmls
     */
    public RequestStatus importMMXMLs(String mappingFolderPath) {
        // Starts as success, so a missing Mapping folder returns success with the sentinel text.
        // Projects.zip must sit directly inside the folder: a missing archive makes ZipFile throw,
        // and the catch turns that into a failure. Each project is imported and logged separately,
        // and a failed project does not fail the stage; only an exception does.
        RequestStatus result = new RequestStatus(true);
        File mappingFolder = SaferFile.getInstance(mappingFolderPath);
        if (mappingFolder.exists()) {
            ImportMMProjectHelper.performanceLogStatic("*************************************************************************", "", true, false);
            // The try-with-resources closes the archive even when a project import throws midway,
            // which aborts the remaining entries.
            try (ZipFile file1 = new ZipFile(SaferFile.getInstance(mappingFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects.zip"))) {
                if (Authorizer.isEnableMappingManager()) {
                    Enumeration<? extends ZipEntry> zipEntries = file1.entries();
                    while (zipEntries.hasMoreElements()) {
                        ZipEntry entry = zipEntries.nextElement();
                        String name = entry.getName();
                        // Matches ".xml" anywhere in the entry name, including entries inside
                        // subfolders of the archive.
                        if (name.contains(".xml")) {
                            // The %s is replaced by the empty argument, so the base name appended
                            // to the pattern shows up directly: entry "proj/Sales.xml" logs "MM
                            // Import Started For :  : Sales".
                            logJobStateMessage("CUSTOM_MESSAGE", true, String.format("MM Import Started For :  : %s" + FilenameUtils.getBaseName(name), ""));
                            ImportMMProjectHelper.performanceLogStatic("XML File To Pojo", "Start", true, true);
                            ImportMMProjectHelper.performanceLogStatic("Filename", name, true, false);
                            Project project = ProjectXmlParser.parseProject(file1.getInputStream(entry));
                            ImportMMProjectHelper.performanceLogStatic("XML File To Pojo", "End", true, true);
                            // A new helper per project, built from the user, the mapping options
                            // in jobOptions and the audit flag.
                            ImportMMProjectHelper impHelper = new ImportMMProjectHelper(userDetails, jobOptions.getMmOptions(), useAssetAudit);
                            RequestStatus projectimportstatus = impHelper.importProjects(project);
                            performMMImportLogs(projectimportstatus, name);
                        }
                    }
                    ImportMMProjectHelper.performanceLogStatic("*************************************************************************", "", true, false);
                } else {
                    ImportMMProjectHelper.performanceLogStatic("Import Failed", "Mapping Manager Module Disabled", true, false);
                    logJobStateMessage("CUSTOM_MESSAGE", true, String.format("Projects Import Failed - Mapping Manager Module is disabled."));
                    // Thrown so that a disabled mapping module leaves through the same catch as
                    // other errors and the stage reports failure with this message.
                    throw new Exception("Mapping Manager Module is disabled.");
                }
            } catch (Exception e) {
                result.setRequestSuccess(false);
                result.setStatusMessage(e.getMessage());
                // Only the fixed text reaches the application log; the exception message is kept
                // in the returned status instead.
                logger.error("Exception while importing MM XMLs");
            }
        } else {
            result.setStatusMessage("Folder does not exists");
        }
        return result;
    }

    /**
     * Reports one project's outcome using the static map ImportMMProjectHelper.hmRMHistoryLog,
     * where a non-empty map means per-item problems were recorded. Success with an empty map logs
     * IMPORT_PROJECT as success. Success with entries logs the map as JSON plus a "Project
     * Partially imported" line. Failure logs the map when it is non-empty and then IMPORT_PROJECT
     * as failed. Each outcome also goes to the helper's performance log.
     */
    public void performMMImportLogs(RequestStatus projectImportStatus, String fileName) throws JsonProcessingException {
        if (projectImportStatus.isRequestSuccess()) {
            if (!ImportMMProjectHelper.hmRMHistoryLog.isEmpty()) {
                ImportMMProjectHelper.performanceLogStatic("Import Status", "Project Partially imported", true, false);
                // The pattern is the map's JSON followed by ": %s", filled with an empty string,
                // so the message is the JSON plus ": ". For example, a map with one entry "X"
                // gives {"X":...}: .
                logJobStateMessage("CUSTOM_MESSAGE", true, String.format(new ObjectMapper().writeValueAsString(ImportMMProjectHelper.hmRMHistoryLog) + ": %s", ""));
                ImportMMProjectHelper.performanceLogStatic("Failure Logs", new ObjectMapper().writeValueAsString(ImportMMProjectHelper.hmRMHistoryLog), true, false);
                logJobStateMessage("CUSTOM_MESSAGE", true, String.format("Project Partially imported  : %s" + FilenameUtils.getBaseName(fileName), ""));
            } else {
                ImportMMProjectHelper.performanceLogStatic("Import Status", "Project Succesfully imported", true, false);
                // Passes the project's own success flag, so this entry is always recorded as
                // successful on this branch.
                logJobStateMessage("IMPORT_PROJECT", projectImportStatus.isRequestSuccess(), String.format("%s %s", FilenameUtils.getBaseName(fileName), projectImportStatus.getStatusMessage()));
            }
        } else {
            if (!ImportMMProjectHelper.hmRMHistoryLog.isEmpty()) {
                logJobStateMessage("CUSTOM_MESSAGE", true, String.format(new ObjectMapper().writeValueAsString(ImportMMProjectHelper.hmRMHistoryLog) + ": %s", ""));
                ImportMMProjectHelper.performanceLogStatic("Failure Logs", new ObjectMapper().writeValueAsString(ImportMMProjectHelper.hmRMHistoryLog), true, false);
            }
            ImportMMProjectHelper.performanceLogStatic("Import Status", "Failed ," + projectImportStatus.getStatusMessage(), true, false);
            logJobStateMessage("IMPORT_PROJECT", projectImportStatus.isRequestSuccess(), String.format("%s %s", FilenameUtils.getBaseName(fileName), projectImportStatus.getStatusMessage()));
        }
    }

    /**
     * Only Metadata/Systems is examined, and importSystems handles everything under it, including
     * the Environments subfolder. An absent Systems folder returns success with the sentinel text.
     * An exception sets only the message, leaving the status unsuccessful.
     */
    public RequestStatus importSMXMLs(String metadataFolderPath) {
        RequestStatus result = new RequestStatus();
        File metadataFolder;
        try {
            // Import Systems and Environments XMLs
            if ((metadataFolder = new File(metadataFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems")).exists()) {
                result = importSystems(metadataFolder.getAbsolutePath());
            } else {
                result.setRequestSuccess(true);
                result.setStatusMessage("Folder does not exists");
            }
        } catch (Exception ex) {
            logger.error("Exception occoured in importSMXMLs", ex);
            result.setStatusMessage(ex.getMessage());
        }
        return result;
    }

    /**
     * Works in three steps inside one module folder. AssetTypes.xml is read first, and each asset
     * type's extended properties are merged when it exists in the database. RelationShips.xml is
     * imported next. Finally every subfolder is imported as an asset-type folder, and each call
     * overwrites result, so the returned status is that of the last subfolder listed. With no
     * subfolders the fresh, unset result is returned. Exceptions are only written to the
     * application log.
     */
    public RequestStatus importBGMXMLs(String moduleFolderPath, String moduleId) {
        RequestStatus result = new RequestStatus();
        try {
            File moduleFolder = new File(moduleFolderPath);
            List<RelationshipMasterForm> relationships = new ArrayList<>();
            if (moduleFolder.exists()) {
                // import Asset Types XML
                File assetTypesFile;
                if ((assetTypesFile = new File(moduleFolder.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "AssetTypes.xml")).exists()) {
                    new AssetTypeXmlReader(userDetails, useAssetAudit);
                    List<CustomTypeForm> assets = AssetTypeXmlReader.readAssetTypes(assetTypesFile.getAbsolutePath());
                    final CustomTypeManager cmanager = new CustomTypeManager(userDetails);
                    CustomTypeForm dbAsset;
                    // Asset types are matched by name only; a name missing from the database is
                    // reported as a failed custom message and the loop continues.
                    for (CustomTypeForm ctypeForm : assets) {
                        String assetName = ctypeForm.getName();
                        CustomTypeService customTypeService = new CustomTypeService(cmanager.userDetails);
                        dbAsset = customTypeService.getAssetByName(assetName);
                        if (dbAsset == null) {
                            logJobStateMessage("CUSTOM_MESSAGE", false, ctypeForm.getName() + " Asset Type Not Found");
                        } else {
                            // Without the asset configuration permission, existing asset types are
                            // left untouched and nothing is reported for them.
                            if (canConfigureAssets) {
                                //import extended properties
                                insertOrUpdateKeyValues(dbAsset, ctypeForm, useAssetAudit);
                            }
                        }

                    }
                }
                // import Relationships
                File relationShipsFile;
                if ((relationShipsFile = new File(moduleFolder.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "RelationShips.xml")).exists()) {
                    // Relationships are read with the importing user's id and then handed, if any
                    // were read, to the same routine used for the system relationships file.
                    relationships.addAll(RelationshipXmlReader.readRelationships(relationShipsFile.getAbsolutePath(), userDetails.getUserId()));
                    if (!relationships.isEmpty()) {
                        importRelationships(relationships, useAssetAudit);
                    }
                }

                // Every directory is treated as an asset type named after the folder; getTypeId
                // decides whether it is known, and unknown folders are skipped.
                for (File childFile : moduleFolder.listFiles()) {
                    if (childFile.isDirectory()) {
                        result = importBGMXMLsByAssetFolder(childFile.getAbsolutePath(), moduleId);
                    }
                }
            } else {
                result.setRequestSuccess(true);
                result.setStatusMessage("Folder does not exists");
            }
        } catch (Exception ex) {
            logger.error("Exception occoured in importBGMXMLs", ex);
        }
        return result;
    }

    /**
     * For each relationship master with positive from and to type ids, it looks for an existing
     * master, first in the given direction and then reversed. It creates one when none matches and
     * the user may add masters, imports the master's details, and, with the extended-properties
     * permission, merges its key values. One exception ends the whole loop, because the try
     * encloses it.
     */
    private void importRelationships(List<RelationshipMasterForm> relationships, boolean useAssetAudit) {
        try {
            RequestStatus rs;
            RelationshipMasterFacade relationshipMasterFacade = new RelationshipMasterFacade(userDetails);
            for (RelationshipMasterForm relationshipMaster : relationships) {
                // The id from the file is cleared and the master is marked as user-defined before
                // matching, so the stored id is taken only from the lookup or the add.
                relationshipMaster.setId(0);
                relationshipMaster.setDefinedBy("U");
                if (relationshipMaster.getFromObjectTypeId() > 0 && relationshipMaster.getToObjectTypeId() > 0) {
                    // when not found, try the reversed direction and swap the titles
                    if (!(rs = RelationshipMasterFacade.purgeRelationshipMaster(relationshipMaster)).isRequestSuccess()) {
                        // Only the type ids and definedBy are copied into the reversed probe. On a
                        // match the form is flipped, and each detail's titles are swapped so they
                        // still read correctly: forward "owns" and reverse "owned by" become
                        // forward "owned by" and reverse "owns".
                        RelationshipMasterForm reversedForm = new RelationshipMasterForm();
                        reversedForm.setFromObjectTypeId(relationshipMaster.getToObjectTypeId());
                        reversedForm.setToObjectTypeId(relationshipMaster.getFromObjectTypeId());
                        reversedForm.setDefinedBy(relationshipMaster.getDefinedBy());
                        if ((rs = RelationshipMasterFacade.purgeRelationshipMaster(reversedForm)).isRequestSuccess()) {
                            relationshipMaster.setFromObjectTypeId(reversedForm.getFromObjectTypeId());
                            relationshipMaster.setToObjectTypeId(reversedForm.getToObjectTypeId());
                            for (RelationshipDetailsForm relationshipDetail : relationshipMaster.getRelationshipDetails()) {
                                String forwardTitle = relationshipDetail.getForwardTitle();
                                relationshipDetail.setForwardTitle(relationshipDetail.getReverseTitle());
                                relationshipDetail.setReverseTitle(forwardTitle);

                            }
                        }
                    }

                    // The else branch covers both a found master and the case where none was found
                    // and adding is not permitted; in both, the id is read from the last lookup's
                    // user object.
                    if (!rs.isRequestSuccess() && canAddRelationshipMasters) {
                        rs = relationshipMasterFacade.addRelationshipMaster(relationshipMaster, useAssetAudit);
                        relationshipMaster.setId((Integer) rs.getUserObject());
                        importRelationshipDetails(relationshipMaster, useAssetAudit);
                    } else {
                        relationshipMaster.setId((Integer) rs.getUserObject());
                        importRelationshipDetails(relationshipMaster, useAssetAudit);
                    }

                    // Each top-level key value's nested values are moved to subKeyValues, and each
                    // child gets a parentKey of "/" plus its parent's key, so key "Owner" gives
                    // children the parentKey "/Owner". The list is then checked against what is
                    // stored for this master id and written under a parent entry that carries the
                    // master id.
                    if (AppSecurity.isPermitted("com.ads.mm.permission.settgs.bgm.associations.extendedproperties", userDetails)) {
                        List<KeyValue> keyValues = relationshipMaster.getKeyValues();
                        int rmId = relationshipMaster.getId();
                        KeyValueManager keyValueManager = new KeyValueManager(userDetails);
                        KeyValueDao keyvalueDao = new KeyValueDao();
                        RequestStatus keyValueInsertionStatus = new RequestStatus();
                        KeyValue parentKeyValueObject = new KeyValue();
                        parentKeyValueObject.setParentObjectTypeId("-1");
                        parentKeyValueObject.setParentObjectId(String.valueOf(rmId));
                        parentKeyValueObject.setObjectTypeId(AMMObjectTypes.RELATIONSHIP_MASTER_ID);
                        parentKeyValueObject.setObjectId("-1");
                        keyValues.stream().forEach(keyValue -> {
                            keyValue.setSubKeyValues(keyValue.getKeyValues());
                            keyValue.getSubKeyValues().stream().forEach(subKeyValue -> {
                                subKeyValue.setParentKey("/" + keyValue.getKey());
                                subKeyValue.setSubKeyValues(subKeyValue.getKeyValues());
                            });
                        });
                        keyvalueDao.checkDuplicateWithDataBase(keyValues, AMMObjectTypes.RELATIONSHIP_MASTER_ID, rmId);
                        keyValueInsertionStatus = keyValueManager.insertOrUpdateKeyValues(parentKeyValueObject, keyValues, false, useAssetAudit);
                    }

                }

            }
        } catch (Exception e) {
            logger.error("exception occoured in insertRelationShipMasterDetails()", e);
        }
    }

    /**
     * Attaches every detail to the master's resolved id and tries saveRelationshipDetails on each.
     * Details for which that call does not succeed are collected and added in one batch, only when
     * the user may add details. A master with an empty detail list does nothing.
     */
    private void importRelationshipDetails(RelationshipMasterForm relationshipMaster, boolean useAssetAudit) {
        List<RelationshipDetailsForm> allRelationShipDetails = relationshipMaster.getRelationshipDetails();
        RelationshipDetailsFacade relationshipDetailFacade = new RelationshipDetailsFacade(userDetails);
        RequestStatus privilegeRequest = new RequestStatus();
        if (!allRelationShipDetails.isEmpty()) {
            List<RelationshipDetailsForm> relationshipDetailsTobeAdded = new ArrayList<>();
            for (RelationshipDetailsForm relationshipDetail : allRelationShipDetails) {
                relationshipDetail.setRmId(relationshipMaster.getId());
                if (!(privilegeRequest = RelationshipDetailsFacade.saveRelationshipDetails(relationshipDetail)).isRequestSuccess()) {
                    relationshipDetailsTobeAdded.add(relationshipDetail);
                }
            }
            if (!relationshipDetailsTobeAdded.isEmpty() && canAddRelationshipDetails) {
                relationshipDetailFacade.addAllRelationshipDetails(relationshipDetailsTobeAdded, useAssetAudit);
            }
        }
    }

    /**
     * Merges one asset type's extended property definitions from the file at two levels. The
     * catalog level is keyed "catalogsType#catalogType" and the object level
     * "catalogsType#objectType", using names from the AMM object type master. With names X, Y and
     * Z, the keys are "X#Y" and "X#Z". Stored definitions for each key are read first, so
     * duplicates can be checked before writing. The returned status is that of the last write, or
     * carries the exception message.
     */
    public RequestStatus insertOrUpdateKeyValues(CustomTypeForm dbAssetType, CustomTypeForm xmlAssetType, boolean useAssetAudit) {
        RequestStatus result = new RequestStatus<>();
        try {
            KeyValueManager keyValueManager = new KeyValueManager(userDetails);
            KeyValueDao keyvalueDao = new KeyValueDao();
            String catalogsTypeId = String.valueOf(dbAssetType.getCatalogsTypeId());
            String catalogTypeId = String.valueOf(dbAssetType.getCatalogTypeId());
            String objectTypeId = String.valueOf(dbAssetType.getObjectTypeId());
            String catalogsType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, catalogsTypeId);
            String catalogType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, catalogTypeId);
            String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
            String catKey = String.join("#", catalogsType, catalogType);
            String objKey = String.join("#", catalogsType, objectType);
            KeyValue parentKeyValueObjectCat = new KeyValue();
            parentKeyValueObjectCat.setParentObjectTypeId(catalogsTypeId);
            parentKeyValueObjectCat.setParentObjectId("-1");
            parentKeyValueObjectCat.setObjectTypeId(catalogTypeId);
            parentKeyValueObjectCat.setObjectId("-1");
            List<KeyValue> keyValuesAddToCat = new ArrayList<>();
            List<KeyValue> catKVs = new ArrayList<>();
            List<KeyValue> catTypeKVs = new ArrayList<>();
            KeyValue catTypeProp = new KeyValue();
            KeyValue catPropFileAsset = new KeyValue();

            /**
             * ******** DB Key Values ************
             */
            List<KeyValue> lstDbKVModel = keyValueManager.getBgmCatalogExtendedProperties(Integer.parseInt(catalogsTypeId));
            // Only the first stored entry whose key equals each level's key exactly is used; its
            // subKeyValues are the existing definitions that the file's entries are compared
            // against.
            if (!lstDbKVModel.isEmpty()) {
                List<KeyValue> lstCat = lstDbKVModel.stream().filter(t -> t.getKey().equals(catKey)).collect(Collectors.toList());
                if (!lstCat.isEmpty()) {
                    catKVs.addAll(lstCat.get(0).getSubKeyValues());
                }
                List<KeyValue> lstCatType = lstDbKVModel.stream().filter(t -> t.getKey().equals(objKey)).collect(Collectors.toList());
                if (!lstCatType.isEmpty()) {
                    catTypeKVs.addAll(lstCatType.get(0).getSubKeyValues());
                }

            }

            /**
             * ******** File Key Values ************
             */
            if (!xmlAssetType.getKeyValues().isEmpty()) {
                String sKey = xmlAssetType.getKeyValues().get(0).getKey();
                // The file holds at most two relevant entries. With two, each slot takes the first
                // entry if its key matches, otherwise the second, so keys ["X#Z","X#Y"] give the
                // catalog slot the second entry and the object slot the first. With one entry, it
                // goes to the catalog slot only if it matches the catalog key, otherwise to the
                // object slot. File keys are compared ignoring case.
                if (xmlAssetType.getKeyValues().size() > 1) {
                    catPropFileAsset = sKey.equalsIgnoreCase(catKey) ? xmlAssetType.getKeyValues().get(0) : xmlAssetType.getKeyValues().get(1);
                    catTypeProp = sKey.equalsIgnoreCase(objKey) ? xmlAssetType.getKeyValues().get(0) : xmlAssetType.getKeyValues().get(1);
                } else {
                    if (sKey.equalsIgnoreCase(catKey)) {
                        catPropFileAsset = xmlAssetType.getKeyValues().get(0);
                    } else {
                        catTypeProp = xmlAssetType.getKeyValues().get(0);
                    }
                }

                // A slot the file did not fill is skipped here, provided its key is blank.
                if (!StringUtils.isBlank(catPropFileAsset.getKey())) {
                    keyValuesAddToCat.addAll(catPropFileAsset.getKeyValues());
                    // The list holds the same child objects as catPropFileAsset, so the
                    // restructuring below, which moves keyValues into subKeyValues on two levels,
                    // also reaches what insertOrUpdateKeyValues receives.
                    keyvalueDao.checkDuplicateWithDataBaseKVList(keyValuesAddToCat, catKVs);
                    catPropFileAsset.setSubKeyValues(catPropFileAsset.getKeyValues());
                    catPropFileAsset.setKeyValues(new ArrayList<KeyValue>());
                    catPropFileAsset.getSubKeyValues().stream().forEach(subKeyValue -> {
                        subKeyValue.setSubKeyValues(subKeyValue.getKeyValues());
                        subKeyValue.setKeyValues(new ArrayList<KeyValue>());
                    });
                    result = keyValueManager.insertOrUpdateKeyValues(parentKeyValueObjectCat, keyValuesAddToCat, false, useAssetAudit);
                }

                List<KeyValue> keyValuesAddToCATTYPE = new ArrayList<>();
                KeyValue parentKeyValueObjectCatType = new KeyValue();
                parentKeyValueObjectCatType.setParentObjectTypeId(catalogsTypeId);
                parentKeyValueObjectCatType.setParentObjectId("-1");
                parentKeyValueObjectCatType.setObjectTypeId(objectTypeId);
                parentKeyValueObjectCatType.setObjectId("-1");
                // Same merge as for the catalog level, but written under the object type id
                // instead of the catalog type id, and compared against the stored object-level
                // definitions.
                if (!StringUtils.isBlank(catTypeProp.getKey())) {
                    keyValuesAddToCATTYPE.addAll(catTypeProp.getKeyValues());
                    keyvalueDao.checkDuplicateWithDataBaseKVList(keyValuesAddToCATTYPE, catTypeKVs);
                    catTypeProp.setSubKeyValues(catTypeProp.getKeyValues());
                    catTypeProp.setKeyValues(new ArrayList<KeyValue>());
                    catTypeProp.getSubKeyValues().stream().forEach(subKeyValue -> {
                        subKeyValue.setSubKeyValues(subKeyValue.getKeyValues());
                        subKeyValue.setKeyValues(new ArrayList<KeyValue>());
                    });
                    result = keyValueManager.insertOrUpdateKeyValues(parentKeyValueObjectCatType, keyValuesAddToCATTYPE, false, useAssetAudit);
                }
            }

        } catch (Exception ex) {
            logger.error("Exception occoured in insertOrUpdateKeyValues", ex);
            result.setStatusMessage(ex.getMessage());
        }
        return result;
    }

    /**
     * Imports every XML file in one asset-type folder through BGMXmlImporter. The folder name is
     * the type key, and the module's options decide between override and plain add. Sub-elements
     * are always appended. Each file's response is logged as JSON with its file name, type, status
     * list, counts and option. result ends up holding the last file's success flag. A folder whose
     * name resolves to no type id is skipped without logging.
     */
    public RequestStatus importBGMXMLsByAssetFolder(String assetSpecificFolder, String moduleId) {
        RequestStatus result = new RequestStatus();
        BGMOptions moduleOptions = (moduleId.equals(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID) ? jobOptions.getBgmOptions() : jobOptions.getDmpOptions());
        // ADD_OVERRIDE becomes updateOperation true in the options JSON passed to the importer;
        // any other update type imports without overriding.
        boolean updateOperation = moduleOptions.getUpdateType().equals(BGMOptions.OPERATION.ADD_OVERRIDE);
        JSONObject json = new JSONObject();
        json.put("updateOperation", updateOperation);
        json.put("isFromAppDataImporter", true);
        json.put("subElementsOperation", "Append");
        json.put("useAssetAudit", useAssetAudit);
        try {
            File assetSpecificFolderFile;
            if ((assetSpecificFolderFile = new File(assetSpecificFolder)).exists()) {
                String key = assetSpecificFolderFile.getName();
                int objectTypeId;
                if ((objectTypeId = getTypeId(key, "")) > 0) {
                    // The catalog type is looked up by the folder name plus "_CATALOG": folder
                    // "BGM_TERM" resolves "BGM_TERM" and "BGM_TERM_CATALOG".
                    int catalogTypeId = getTypeId(key, "_CATALOG");
                    BGMXmlImporter xmlImporter;
                    xmlImporter = new BGMXmlImporter(userDetails);
                    for (File file : assetSpecificFolderFile.listFiles()) {
                        boolean fileResponse;
                        if (!file.isDirectory()) {
                            String fileName = file.getName();
                            String fileType = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
                            if ("xml".equalsIgnoreCase(fileType)) {
                                // The log state is chosen from the object type id, so a
                                // marketplace type found in the glossary folder is still logged as
                                // a marketplace object.
                                String importStatus = (ApplicationUtil.isDMPObjectTypeId(String.valueOf(objectTypeId)) ? "IMPORT_DMP_OBJECT" : "IMPORT_BGM_OBJECT");
                                logJobStateMessage("CUSTOM_MESSAGE", true, "Import Started for file " + fileName);
                                JSONObject importStatusResponse = xmlImporter.importCatalogData(-1, catalogTypeId, objectTypeId, file.getAbsolutePath(), userDetails, null, json);
                                JSONObject responseObject = new JSONObject();
                                // A response without "isSuccess" counts as a failed file.
                                fileResponse = importStatusResponse.has("isSuccess") ? importStatusResponse.getBoolean("isSuccess") : false;
                                result.setRequestSuccess(fileResponse);
                                responseObject.put("fileName", fileName);
                                responseObject.put("assetType", key);
                                responseObject.put("statusMessage", importStatusResponse.has("List") ? importStatusResponse.get("List") : "");
                                responseObject.put("importedBGMStatsCount", importStatusResponse.has("countsMap") ? importStatusResponse.get("countsMap") : new HashMap().toString());
                                responseObject.put("option", importStatusResponse.has("option") ? importStatusResponse.get("option") : "");
                                responseObject.put("requestSuccess", result.isRequestSuccess());
                                // Always recorded with the success flag set; the file's real
                                // outcome travels inside the JSON as "requestSuccess".
                                logJobStateMessage(importStatus, true, responseObject.toString());
                            }
                        }
                    }
                }
            } else {
                result.setRequestSuccess(true);
                result.setStatusMessage("Folder does not exists");
            }
        } catch (Exception ex) {
            logger.error("Exception occoured", ex);
            result.setRequestSuccess(false);
            result.setStatusMessage(ex.getMessage());
        }
        return result;
    }

    /**
     * Resolves an asset-type key plus suffix to a numeric type id. The three built-in keys
     * BGM_TERM, BGM_POLICY and BGM_RULE are looked up in the AMM object types, and a missing entry
     * there makes parseInt throw. Any other key is looked up among the custom glossary nodes, and
     * a missing one returns 0, which callers treat as unknown. Example: "MyAsset" with "_CATALOG"
     * looks up "MyAsset_CATALOG".
     */
    public int getTypeId(String assetType, String suffix) {
        int objectTypeId = 0;
        if (!(assetType.equals("BGM_TERM") || assetType.equals("BGM_POLICY") || assetType.equals("BGM_RULE"))) {

            String customTypeTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_CUSTOM_NODES,
                    assetType + suffix);
            if (customTypeTypeId != null) {
                objectTypeId = Integer.parseInt(customTypeTypeId);
            }

        } else {
            objectTypeId = Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
                    assetType + suffix));
        }
        return objectTypeId;
    }

    /**
     * Imports Systems.xml, then RelationShips.xml, then the Environments subfolder. Systems whose
     * name lookup returns "-1" are added in one call, and the others are left as they are. If that
     * add fails and the file held no existing systems, it returns the failure at once; otherwise
     * it continues. result is overwritten by importEnvironments, so a systems failure is returned
     * only through that early exit.
     */
    public RequestStatus importSystems(String systemsFolderPath) {
        RequestStatus result = new RequestStatus();
        try {
            SystemManagerUtil utilInstance = DataManagerService.openSession(userDetails.getUserId());
            SystemManagerService systemManagerService = new SystemManagerService(utilInstance);
            File file;
            // Import Systems
            if ((file = new File(systemsFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Systems.xml")).exists()) {
                List<SMSystem> systemsFromFile = EnvironmentXmlWriter.readSystems(file.getAbsolutePath());
                JSONObject statusJson;
                List<String> newSystemNames;
                RequestStatus systemImportStatus;
                SystemEnvironmentDao smDao = new SystemEnvironmentDao();
                List<SMSystem> systemsToBeAdded = new ArrayList<>();
                List<SMSystem> existingSystems = new ArrayList<>();
                String systemId;
                for (SMSystem system : systemsFromFile) {
                    systemId = SystemEnvironmentDao.getSystemIdByName(system.getSystemName());
                    // The id comes back as text; "-1" is the only value treated as "not yet in the
                    // database".
                    if ("-1".equals(systemId)) {
                        systemsToBeAdded.add(system);
                    } else {
                        existingSystems.add(system);
                    }

                }
                if (systemsToBeAdded.isEmpty()) {
                    logger.debug("Systems in XML file are exitst in Database.");
                } else {
                    SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
                    systemImportStatus = systemManagerService.addSystems(systemsToBeAdded, useAssetAudit);
                    result = systemImportStatus;
                    newSystemNames = systemsToBeAdded.stream().map(system -> system.getSystemName()).collect(Collectors.toList());
                    statusJson = new JSONObject(new ObjectMapper().writeValueAsString(systemImportStatus));
                    statusJson.put("systemNames", newSystemNames);
                    statusJson.put("fileName", file.getName());
                    if (systemImportStatus.isRequestSuccess()) {
                        logger.debug("Successfully imported systems" + systemsToBeAdded.toString());
                        statusJson.put("statusMessage", "Successfully imported Systems");
                        logJobStateMessage("IMPORT_SYSTEMS", true, systemImportStatus.toString());
                    } else {
                        // A failed add is logged twice: once under PERMISSION_DENIED with the
                        // service's message, then as a failed IMPORT_SYSTEMS.
                        logJobStateMessage("PERMISSION_DENIED", true, systemImportStatus.getStatusMessage());
                        logger.debug("Failed import systems" + systemsToBeAdded.toString());
                        statusJson.put("statusMessage", "Failed to import Systems");
                        logJobStateMessage("IMPORT_SYSTEMS", false, systemImportStatus.toString());
                        // Continuing when some systems already exist lets their relationships and
                        // environments still be imported.
                        if (existingSystems.isEmpty()) {
                            return systemImportStatus;
                        }
                    }

                }
            }
            // Import Relationships
            List<RelationshipMasterForm> relationShipsList = new ArrayList<>();
            File relationshipFile;
            if ((relationshipFile = new File(systemsFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + "RelationShips.xml")).exists()) {
                relationShipsList = RelationshipXmlReader.readRelationships(relationshipFile.getAbsolutePath(), userDetails.getUserId());

                if (!relationShipsList.isEmpty()) {
                    importRelationships(relationShipsList, useAssetAudit);
                }

            }
            // importEnvironments needs this folder to exist: listFiles returns null for a missing
            // folder, the loop then throws, and the result comes back as a failure.
            result = importEnvironments(systemsFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Environments");

        } catch (Exception ex) {
            logger.error("Exception occoured in importSystems", ex);
            result.setStatusMessage(ex.getMessage());
        }
        return result;
    }

    /**
     * For each XML file, it parses an environment and finds it by system and environment name. A
     * new environment is created under the system found by name; an existing one is versioned when
     * the options ask for it. It then saves environment properties and runs the metadata import
     * configured from the system-metadata options. Each file's response is logged as
     * IMPORT_ENVIRONMENT. An exception stops the remaining files and fails the result.
     */
    public RequestStatus importEnvironments(String envsFolderPath) {
        RequestStatus result = new RequestStatus();
        try {
            SystemEnvironmentDao smDao = new SystemEnvironmentDao();
            MetadataOptions smOptions = jobOptions.getSmOptions();
            APIConstants.MetadataScanAction metaDataScanAction = smOptions.getMetadataScanType();
            boolean skipIfNoChange = smOptions.isVersionOnlyIfChanged();
            File f = new File(envsFolderPath);
            for (File file : f.listFiles()) {
                String filePath = file.getAbsolutePath();
                String fileName = file.getName();
                String fileType = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
                if (!file.isDirectory()) {
                    if ("xml".equalsIgnoreCase(fileType)) {
                        logJobStateMessage("CUSTOM_MESSAGE", true, "Environment Import Started for File " + " " + fileName);
                        // A session and service are opened per file; a new environment's id comes
                        // from the save below.
                        SystemManagerUtil utilInstance = DataManagerService.openSession(userDetails.getUserId());
                        SystemManagerService systemManagerService = new SystemManagerService(utilInstance);
                        SystemEnvironmentHelper SEHelper = new SystemEnvironmentHelper(userDetails);
                        List<String> warnings = new ArrayList<>();
                        SMEnvironment parsedEnv = EnvironmentXmlWriter.readEnvironment(filePath, true, warnings, userDetails.getUserId(), useAssetAudit);
                        String envId = SystemEnvironmentDao.getEnvironmentIdBySystemName(parsedEnv.getSystemName(), parsedEnv.getName());
                        JSONObject details = new JSONObject();
                        // keep the SDI classifications aside while the environment is saved
                        List sdis = new ArrayList<>(parsedEnv.getSDIClassifications());
                        parsedEnv.getSDIClassifications().clear();
                        if (StringUtils.isBlank(envId)) {
                            String systemName = parsedEnv.getSystemName();
                            // The system must already exist, either from the database or from
                            // Systems.xml imported just before.
                            int systemId = Integer.parseInt(SystemEnvironmentDao.getSystemIdByName(systemName));
                            parsedEnv.setSystemId(systemId);
                            // The last loading time is set only on environments created here.
                            parsedEnv.setLastLoadingTime(CommonDao.getDateTime());
                            RequestStatus saveEnvrStatus = systemManagerService.saveEnvironment(parsedEnv, useAssetAudit);
                            if (!saveEnvrStatus.isRequestSuccess()) {
                                logJobStateMessage("CUSTOM_MESSAGE", false, "Environment creating failed. " + saveEnvrStatus.getStatusMessage());
                                // Skips the rest of this file, including the success flag at the
                                // end of the loop, and moves on to the next file.
                                continue;
                            }
                            envId = String.valueOf(saveEnvrStatus.getUserObject());

                        } // version env only for existing environments
                        else {
                            if (smOptions.isDoVersion()) {
                                // The version call's own status decides whether the custom message
                                // is recorded as success.
                                RequestStatus versionEnvironmentStatus = systemManagerService.versionEnvironment(Integer.parseInt(envId),
                                        smOptions.getVersionChangeDescription(), smOptions.getVersionLabel());
                                logJobStateMessage("CUSTOM_MESSAGE", versionEnvironmentStatus.isRequestSuccess(), versionEnvironmentStatus.getStatusMessage());
                            }
                        }

                        details.put("useAssetAudit", useAssetAudit);
                        // Restoring the list set aside before the save gives
                        // saveEnvironmentProperties and the metadata import the full SDI
                        // classifications.
                        parsedEnv.setSDIClassifications(sdis);
                        DBHelper dbHelper = new DBHelper();
                        dbHelper.setGenerateSummary(false);
                        dbHelper.setFilePath(filePath);
                        dbHelper.setFilePathType(APIConstants.FilePathType.ABSOLUTE);
                        // Only the SDI, association, tag and extended-property flags are also
                        // passed to saveEnvironmentProperties; the rest affect only the metadata
                        // import.
                        dbHelper.setImportSdi(smOptions.isSdi());
                        dbHelper.setImportAssociations(smOptions.isAssociations());
                        dbHelper.setImportTags(smOptions.isTags());
                        dbHelper.setImportExtendedProperties(smOptions.isExtendedProperties());
                        dbHelper.setImportBusinessProperties(smOptions.isBusinessProperties());
                        dbHelper.setImportIndexes(smOptions.isIndexes());
                        dbHelper.setImportValidValues(smOptions.isValidValues());
                        dbHelper.setImportUserDefinedProperties(smOptions.isUserDefinedProperties());
                        dbHelper.setReadComments(smOptions.isComments());
                        dbHelper.setSkipEmptyCells(smOptions.isSkipEmptyCells());
                        ObjectMapper mapperObj = new ObjectMapper();

                        SEHelper.saveEnvironmentProperties(parsedEnv, envId,
                                dbHelper.isImportSdi(), dbHelper.isImportAssociations(), dbHelper.isImportTags(),
                                dbHelper.isImportExtendedProperties(), useAssetAudit, metaDataScanAction.name());

                        // The scan action's name must also be a constant of
                        // DBProperties.Operation; otherwise valueOf throws and the remaining files
                        // are not imported.
                        RequestStatus resp = systemManagerService.importMetadata(Integer.parseInt(envId), dbHelper,
                                DBProperties.Operation.valueOf(metaDataScanAction.name()), APIConstants.FileExtension.XML, details);

                        // Without this, Jackson throws on any property-less object inside the
                        // response instead of writing it as {}.
                        mapperObj.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
                        String resString = mapperObj.writeValueAsString(resp);
                        // A null user object is treated as an empty map, so the SUMMARY lookup
                        // stays safe from a null map.
                        HashMap<String, Object> uo = (resp.getUserObject() == null ? new HashMap<>() : (HashMap<String, Object>) resp.getUserObject());
                        JSONArray summary = uo.containsKey("SUMMARY") ? (JSONArray) uo.get("SUMMARY") : null;
                        JSONObject respObj = new JSONObject(resString);
                        if (summary != null) {
                            // Reached only when SUMMARY was found, which requires a non-null user
                            // object, so "userObject" is present in the serialized response. The
                            // original JSONArray replaces whatever Jackson produced for it.
                            JSONObject uO = respObj.getJSONObject("userObject");
                            uO.put("SUMMARY", summary);
                        }
                        respObj.put("fileName", file.getName());
                        respObj.put("environmentId", envId);
                        logJobStateMessage("IMPORT_ENVIRONMENT", true, respObj.toString());
                    }
                }
                // Set for every folder entry, including directories and non-XML files, so a folder
                // containing any entry reports success; an empty folder leaves the result unset.
                result.setRequestSuccess(true);
            }

        } catch (Exception ex) {
            result.setRequestSuccess(false);
            result.setStatusMessage(ex.getMessage());
            logger.error("Exception occoured in importEnvironments", ex);
        }
        return result;
    }

    /**
     * Shorthand for states that carry no extra text.
     */
    private void logJobState(String status, boolean isSuccess) {
        logJobStateMessage(status, isSuccess, "");
    }

    /**
     * Every entry goes to the job history type; the flag passed in becomes the entry's success
     * value.
     */
    private void logJobStateMessage(String state, boolean isInfo, String additionalInfo) {
        int statusMessageType = DatabaseUtil.JOB_HISTORY_TYPE;
        logJobStatus(statusMessageType, state, isInfo, additionalInfo);

    }

    /**
     * Maps each known state to a localized message, choosing the success or failure key where a
     * state has both. CUSTOM_MESSAGE has an empty message, so its text lives in additionalMessage.
     * An unknown state yields "<state> does not match any defined type". The entry is written to
     * history on the worker pool and, except for JOB_STATUS_UPDATE, also sent to the source
     * instance on its own thread.
     */
    private void logJobStatus(int statusMessageType, String state, boolean isSuccess, String additionalInfo) {
        String statusMessage;
        switch (state) {
            case "LOAD_JOB_PARAMS":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, isSuccess ? "com.ads.applicationexport.scheduledjobs.loadimportjobparams" : "com.ads.applicationexport.scheduledjobs.importjobparamsloadingfailed");
                break;
            case "EXTRACT_ZIP_TO_FOLDER":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, isSuccess ? "com.ads.applicationexport.scheduledjobs.extractingzipfolder" : "com.ads.applicationexport.scheduledjobs.extractingzipfolderfailed");
                break;
            case "IMPORT_SM_XML":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, isSuccess ? "com.ads.applicationexport.scheduledjobs.importingsmxmlfiles" : "com.ads.applicationexport.scheduledjobs.importingsmxmlfilesfailed");
                break;
            case "IMPORT_MM_XML":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, isSuccess ? "com.ads.applicationexport.scheduledjobs.importingmmxmlfiles" : "com.ads.applicationexport.scheduledjobs.importingmmxmlfilesfailed");
                break;
            case "IMPORT_BGM_XML":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, isSuccess ? "com.ads.applicationexport.scheduledjobs.importingbgmxmlfiles" : "com.ads.applicationexport.scheduledjobs.importingbgmxmlfilesfailed");
                break;
            case "IMPORT_DMP_XML":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, isSuccess ? "com.ads.applicationexport.scheduledjobs.importingdmpxmlfiles" : "com.ads.applicationexport.scheduledjobs.importingdmpxmlfilesfailed");
                break;
            case "IMPORT_SYSTEMS":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, isSuccess ? "com.ads.applicationexport.scheduledjobs.importingsystemxmlfile" : "com.ads.applicationexport.scheduledjobs.importingsystemxmlfilefailed");
                break;
            case "IMPORT_ENVIRONMENT":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, isSuccess ? "com.ads.applicationexport.scheduledjobs.importingenvxmlfile" : "com.ads.applicationexport.scheduledjobs.importingenvxmlfilefailed");
                break;
            case "IMPORT_XML":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, isSuccess ? "com.ads.applicationexport.scheduledjobs.importingxmlfile" : "com.ads.applicationexport.scheduledjobs.importingxmlfilefailed");
                break;
            case IMPORT_XML_START:
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, "com.ads.applicationexport.scheduledjobs.importingxmlfilestarted");
                break;
            case "IMPORT_XML_END":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, "com.ads.applicationexport.scheduledjobs.importingxmlfilescmpltd");
                break;
            case "IMPORT_JOB_START":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, "com.ads.applicationexport.scheduledjobs.importingjobstarted");
                break;
            case "IMPORT_JOB_END":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, "com.ads.applicationexport.scheduledjobs.importingjobcompleted");
                break;
            case "TERMINATE_JOB":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, "com.ads.applicationexport.scheduledjobs.terminatejobrequest");
                break;
            case "JOB_STATUS_UPDATE":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, isSuccess ? "com.ads.applicationexport.scheduledjobs.updatedjobdetails" : "com.ads.applicationexport.scheduledjobs.updatedjobdetailsfailed");
                break;
            case "IMPORT_PROJECT":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, isSuccess ? "com.ads.applicationexport.scheduledjobs.importedproject" : "com.ads.applicationexport.scheduledjobs.importedprojectfailed");
                break;
            case "EXCEPTION_IN_IMPORT_APP_DATA":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, "com.ads.applicationexport.scheduledjobs.exceptionoccimportingdata");
                break;
            case "CUSTOM_MESSAGE":
                statusMessage = "";
                break;
            case "PERMISSION_DENIED":
                statusMessage = LanguageUtil.getLangPropertyescapeHtmlChars(languageCode, "com.ads.applicationexport.scheduledjobs.permissiondenied");
                break;
            default:
                statusMessage = state + " does not match any defined type";
                break;
        }

        // Written before the try, so jobParams reflects the latest state even when the history
        // entry below cannot be built.
        this.jobParams.put("jobStatus", String.valueOf(isSuccess));
        this.jobParams.put("JOB_EXE_MSG", statusMessage);
        try {
            JSONObject obj = new JSONObject();
            obj.put("message", statusMessage);
            obj.put("state", state);
            obj.put("additionalMessage", additionalInfo);
            obj.put("time", new Date());
            obj.put("jobName", jobParams.get("jobName"));
            obj.put("jobId", jobParams.get("jobId"));
            // counter must be present in jobParams; a missing value throws here and the entry is
            // only written to the error log.
            obj.put("cycle", jobParams.get("counter").toString());
            final String jsonText = obj.toString();
            final String sourceInstaneURL = jobParams.get("sourceInstaneURL");
            final String exportJobId = jobParams.get("exportJobId");
            final String token = jobParams.get("communicationToken");
            // Values are captured in locals before queuing, so the task does not read jobParams or
            // userDetails later when they may have changed.
            final int jobId = Integer.parseInt(jobParams.get("jobId"));
            final String userId = this.userDetails.getUserId();

            // Queued, so slow history writes do not block the import thread.
            ApplicationUtil.getIDRSingleWorkerPool().execute(() -> {
                try {
                    RequestStatus statusLog = AuditHistoryDao.addHistory(statusMessageType, jsonText, jobId, Integer.parseInt(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID), userId);
                    // Status updates are kept locally and not forwarded; every other state is sent
                    // to the source instance using the id of the history row just written.
                    if (!"JOB_STATUS_UPDATE".contentEquals(state)) {
                        Integer rmHistoryId = (Integer) statusLog.getUserObject();
                        // A separate thread per message keeps a slow or unreachable source
                        // instance from holding up the worker pool.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    sendStatusToSourceSystem(rmHistoryId, sourceInstaneURL, exportJobId, token);
                                } catch (Exception ex) {
                                    logger.error("Exception occured while sending status to Source System ", ex);
                                }
                            }
                        }).start();
                    }
                } catch (Exception e) {
                    logger.error("Exception Occurred during logStatusToRMHistory : ", e);
                }
            });
        } catch (Exception e) {
            logger.error("Error in logSyncStatusToRMHistory", e);
        }
    }

    /**
     * Reloads the stored history row and rewrites its date as epoch milliseconds in text. It adds
     * historyId to its JSON description and posts it with the token, export job id and database
     * time zone to "<sourceInstaneURL>/api/miscellaneous/updateIDRStatus". Success needs both HTTP
     * 200 and requestSuccess in the returned JSON body. Errors, including non-2xx responses that
     * RestTemplate throws for, are only logged, and the unset result is returned.
     */
    public RequestStatus sendStatusToSourceSystem(Integer historyId, String sourceInstaneURL, String exportJobId, String communicationToken) {
        RequestStatus result = new RequestStatus();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            HistoryForm historyForm = AuditHistoryDao.getHistory(historyId.intValue());
            String historyDescription = historyForm.getHistoryDescription();
            //Changing the History Date format to long before sending to source system
            String existingFormattedDate = historyForm.getFormattedHistoryDate();
            java.sql.Timestamp datetime = DateFormatUtil.getTimeStamp(existingFormattedDate);
            String epochTime = String.valueOf(datetime.getTime());
            historyForm.setFormattedHistoryDate(epochTime);
            // The description is the JSON built in logJobStatus, so historyId is added next to
            // message, state, time, jobName, jobId and cycle.
            Map<String, Object> statusJson = objectMapper.readValue(historyDescription, new TypeReference<HashMap<String, Object>>() {
            });
            statusJson.put("historyId", historyForm.getHistoryId());
            historyDescription = objectMapper.writeValueAsString(statusJson);
            historyForm.setHistoryDescription(historyDescription);

            Map<String, Object> params = new HashMap<>();
            params.put("communicationToken", communicationToken);
            params.put("status", historyForm);
            params.put("exportJobId", exportJobId);
            params.put("dbTimeZone", DateFormatUtil.dbTimeZone);

            RestTemplate restTemplate = new RestTemplate();
            String url = sourceInstaneURL + "/api/miscellaneous/updateIDRStatus";
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            headers.setAccept(Arrays.asList(MediaType.APPLICATION_JSON));
            HttpEntity<String> entity = new HttpEntity<>(objectMapper.writeValueAsString(params), headers);
            ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.POST, entity, String.class);
            RequestStatus response_status = objectMapper.readValue(response.getBody(), RequestStatus.class);
            if (response.getStatusCode().value() == 200 && response_status.isRequestSuccess()) {
                result.setRequestSuccess(true);
                logger.debug("Successfully Send the Import job status history to exporter instance");
            } else {
                result.setRequestSuccess(false);
                logger.debug("failed to Send the Import job status history to exporter instance : " + response_status.getStatusMessage());
            }

        } catch (Exception ex) {
            logger.error("exception occoured in sendStatusToSourceSystem method", ex);
        }
        return result;
    }

    /**
     * The message prefix is what importAppData's catch matches; jobId 42 gives "Job termination
     * Request received. Terminating the job 42".
     */
    public void checkJobInterrupted() {
        if (interruptRequested) {
            throw new RuntimeException("Job termination Request received. Terminating the job " + jobParams.get("jobId"));
        }
    }

    /**
     * Builds {"jobId", "status", "operation"}, leaving out null values, and queues the update on
     * the same pool as the history entries rather than running it on the import thread.
     */
    public void updateJobDetails(String status, String operation) {
        DataMigratorJobService dataMigratorJobService = new DataMigratorJobService(userDetails);
        JSONObject data = new JSONObject();
        data.put("jobId", jobParams.get("jobId"));
        Optional.ofNullable(status).ifPresent(s -> data.put("status", s));
        Optional.ofNullable(operation).ifPresent(s -> data.put("operation", s));
        ApplicationUtil.getIDRSingleWorkerPool().execute(() -> dataMigratorJobService.updateJobStatus(data));
    }

    /**
     * Quartz calls this from another thread while execute holds its lock; only the flag is set,
     * and the job stops at the next checkJobInterrupted, which runs only before extraction and
     * before the XML import.
     */
    @Override
    public void interrupt() {
        interruptRequested = true;
        logger.error("Job {} Interruption Request Received", jobParams.get("jobId"));
    }

}
