/*
 * Runs a scheduled export that writes the selected mapping projects, system and environment
 * metadata, and glossary or DMP catalogs to XML under a per-run temp folder, zips that folder,
 * uploads the zip to another instance over REST, asks that instance to schedule an import job, and
 * then stores the link between the two jobs locally. execute enters exportAppData, which calls the
 * steps in a fixed order and stops at the first failure; each step returns a RequestStatus whose
 * userObject feeds the next step (folder path, zip path, remote file path, scheduled job JSON).
 * loadJobParams must run first, because it fills the fields (user, language, selection options,
 * target instance) that every later step reads. Each step outcome goes through
 * recordStepWithMessage into job history, and job status updates and history writes are handed to
 * a worker pool rather than done inline. interrupt only raises a flag that exportAppData checks
 * between steps.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.businessglossary.form.CustomTypeForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.idr.vo.BGMOptions;
import com.raldaro.idr.vo.IDRJobOptions;
import com.raldaro.idr.vo.InstanceConfiguration;
import com.raldaro.idr.vo.MappingOptions;
import com.raldaro.idr.vo.MetadataOptions;
import com.raldaro.xml.mm.Project;
import com.raldaro.xml.mm.exportimport.ProjectXMLLoader;
import com.security.BusinessGlossaryService;
import com.security.DocumentFiles;
import com.security.UserDetailsBuilder;
import com.security.InstanceConfigurationDao;
import com.security.AppDataMigratorDao;
import com.security.DataMigratorJobService;
import com.security.SystemManagerService;
import com.security.CatalogXmlWriter;
import com.security.RelationshipXmlReader;
import com.security.EnvironmentXmlWriter;
import com.security.ProjectXmlParser;
import com.security.BusinessGlossaryCatalogService;
import com.security.CustomTypeManager;
import com.security.KeyValueManager;
import com.security.GlossaryWebService;
import com.security.DataManagerService;
import com.security.AuditHistoryDao;
import com.security.RelationshipMasterFacade;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.InterruptableJob;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * Quartz keeps the changed JobDataMap (here the run counter) after each execution and never runs
 * two executions of the same JobDetail at once.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class AppDataExporterJob implements InterruptableJob {
	private static final Logger log = LogManager.getLogger(AppDataExporterJob.class);

	/**
	 * Captured in execute; its JobDataMap supplies both the configuration map and the run counter.
	 */
	private JobDetail jobDetail = null;
	/**
	 * Read from the useAssetAudit parameter in loadJobParams, default false; passed to catalog
	 * fetch and export, and forwarded to the import job.
	 */
	private boolean useAssetAudit = false;
	/**
	 * Holds the configuration under jobConfigParmsMap and the run counter; because of the class
	 * annotation the counter survives between runs.
	 */
	private JobDataMap jobDataMap = null;
	/**
	 * Null until loadJobParams fetches the user; its user id is used for sessions, permission
	 * checks and every history record.
	 */
	private UserDetails userDetails = null;
	/**
	 * The map instance taken from the job data: it supplies job id, user id, target instance id
	 * and mail settings, and later steps write jobStatus, JOB_EXE_MSG, importJobId and
	 * targetJobName back into it.
	 */
	private Map<String, String> jobConfigParams = null;
	/**
	 * Empty until scheduleImportJobInTargetInstance succeeds; updateTargetJobDetails then stores
	 * it as the name of the remote job.
	 */
	private String targetJobName = "";
	/**
	 * Replaced by the JSON from the selectionOptions parameter; the per-module selected nodes
	 * decide which XML generators run.
	 */
	private IDRJobOptions selectionOptions = new IDRJobOptions();
	/**
	 * Replaced in loadJobParams; its URL and auth token are used for both REST calls to the other
	 * instance.
	 */
	private InstanceConfiguration targetInstance = new InstanceConfiguration();
	/**
	 * Language used to resolve history message keys; changed only when the user's language differs
	 * from this default.
	 */
	private String languageCode = "English_en_US";
	/**
	 * Set by interrupt and read only by checkJobInterrupted between pipeline steps.
	 */
	private boolean interrupted = false;

	/**
	 * Locks on the class object rather than the instance, so only one execute of this class runs
	 * at a time in the JVM, even across different JobDetails. The scheduled time parameter is
	 * parsed as a millisecond value; when no date results, scheduledOn is logged as empty.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public void execute(JobExecutionContext jec) {

		synchronized (AppDataExporterJob.class) {
			this.jobDetail = jec.getJobDetail();
			this.jobDetail.getKey();
			this.jobDataMap = this.jobDetail.getJobDataMap();
			// Raw-typed cast; the configuration is used as a String-to-String map that later code
			// both reads and writes.
			this.jobConfigParams = (Map) this.jobDataMap.get("jobConfigParmsMap");
			String jobName = this.jobConfigParams.getOrDefault("jobName", "");
			String startedOn = CommonDao.getCurrentDateByFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA), 0);
			Date date = ApplicationUtil
					.parseDateFromLong(ApplicationUtil.parseLong(this.jobConfigParams.get("scheduledDateTime")));
			String scheduledOn = date == null ? ""
					: ApplicationUtil.getFormattedDateTime(date, DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));

			log.debug("Job - {} : Status: Started, Scheduled On: {} , Started On: {}", jobName, scheduledOn, startedOn);
			// exportAppData catches Exception itself, so the completed line is logged also after a
			// failed or terminated export; its timestamp is taken only after the whole pipeline
			// returns.
			exportAppData();
			log.debug("Job - {}: Status: Completed, Scheduled On: {}, Started On: {}, Completed: {}", jobName,
					scheduledOn, startedOn, CommonDao.getCurrentDateByFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA), 0));
		}
	}

	/**
	 * Increments the run counter, then runs six steps in order: load parameters, generate XML,
	 * zip, upload, schedule the remote import, record the remote job. A failed step is recorded
	 * with its status message, the job is marked Export Failed and the method returns; a
	 * successful step is recorded, often with the value it passes on. The order matters because
	 * each step consumes the previous step's userObject or the fields filled by loadJobParams.
	 */
	public synchronized void exportAppData() {
		try {

			// Counts runs of this JobDetail: an absent value means the first run and becomes 1,
			// otherwise it grows by one, so a third run stores 3. History records it as cycle and
			// the import job receives it.
			Integer counter = (Integer) this.jobDataMap.get("counter");
			if (counter == null) {
				counter = 1;
			} else {
				counter = counter + 1;
			}
			// Stored before any step because history logging and scheduling read it with toString
			// and need it present.
			this.jobDataMap.put("counter", counter);

			RequestStatus requestStatus = loadJobParams();
			if (!requestStatus.isRequestSuccess()) {
				recordStepWithMessage("LOAD_JOB_PARAMS", false, requestStatus.getStatusMessage());
				updateJobDetails("Export Failed", null);
				return;
			} else {
				recordStep("LOAD_JOB_PARAMS", true);
			}
			// Throws when interrupt was called; the catch below then marks the job terminated.
			// Checks sit only between steps, so a running step always finishes first.
			checkJobInterrupted();
			requestStatus = generateXMLFiles();
			if (!requestStatus.isRequestSuccess()) {
				recordStepWithMessage("GENERATE_XML", false, requestStatus.getStatusMessage());
				updateJobDetails("Export Failed", null);
				return;
			} else {
				// On success the userObject is the new export folder path; it is logged as the
				// additional message and passed to makeZipFolder.
				recordStepWithMessage("GENERATE_XML", true, (String) requestStatus.getUserObject());
			}
			checkJobInterrupted();
			String latestFolder = (String) requestStatus.getUserObject();
			// makeZipFolder deletes the folder after zipping, so from here on only the zip file
			// remains on disk.
			requestStatus = makeZipFolder(latestFolder);
			if (!requestStatus.isRequestSuccess()) {
				recordStepWithMessage("GENERATE_ZIP", false, requestStatus.getStatusMessage());
				updateJobDetails("Export Failed", null);
				return;
			} else {
				recordStepWithMessage("GENERATE_ZIP", true, (String) requestStatus.getUserObject());
			}
			checkJobInterrupted();
			String fileToUpload = (String) requestStatus.getUserObject();
			// The userObject returned is the file path reported by the target instance, not the
			// local zip path.
			requestStatus = uploadFileToTargetInstance(fileToUpload);
			if (!requestStatus.isRequestSuccess()) {
				recordStepWithMessage("UPLOAD_TO_TARGET", false, requestStatus.getStatusMessage());
				updateJobDetails("Export Failed", null);
				return;
			} else {
				recordStepWithMessage("UPLOAD_TO_TARGET", true, (String) requestStatus.getUserObject());
			}
			checkJobInterrupted();
			String fileAvailablePath = (String) requestStatus.getUserObject();
			requestStatus = scheduleImportJobInTargetInstance(fileAvailablePath);
			if (!requestStatus.isRequestSuccess()) {
				recordStepWithMessage("SCHEDULE_IMPORT_JOB", false, requestStatus.getStatusMessage());
				updateJobDetails("Export Failed", null);
				return;
			} else {
				// The userObject here is the JSON of the scheduled remote job, including the
				// jobName added by the scheduling step.
				recordStepWithMessage("SCHEDULE_IMPORT_JOB", true, ((JSONObject) requestStatus.getUserObject()).toString());
			}
			checkJobInterrupted();
			// Needs importJobId and targetJobName, which only a successful scheduling step puts in
			// place.
			requestStatus = updateTargetJobDetails();
			if (!requestStatus.isRequestSuccess()) {
				recordStepWithMessage("UPDATE_TARGET_JOB_DETAILS", false, requestStatus.getStatusMessage());
				updateJobDetails("Export Failed", null);
				return;
			} else {
				recordStep("UPDATE_TARGET_JOB_DETAILS", true);
			}
			// The local zip is removed only after every step succeeded; after an earlier return or
			// an exception it stays in the temp Exports folder.
			ApplicationUtil.deleteFolder(fileToUpload);
			updateJobDetails("Export Completed", null);

		} catch (Exception e) {
			// Any exception lands here, including the one from checkJobInterrupted, and is
			// recorded with its message. Other exceptions leave the job status at the last value
			// set, usually Export In-Progress from loadJobParams.
			log.error("Exception occoured in exportAppData", e);
			recordStepWithMessage("EXCEPTION_IN_EXPORT_APP_DATA", false, e.getMessage());
			// The comparison uses the full message text, so it must stay identical to the text
			// thrown in checkJobInterrupted.
			if (e.getMessage() != null && e.getMessage().equals("Job termination Request received. Terminating the job")) {
				updateJobDetails("Export Terminated", null);
			}

		} finally {
			// Runs on every path, including the early returns and the exception path, so each run
			// ends with an EXPORT_JOB_END record.
			recordStep("EXPORT_JOB_END", true);
		}
	}

	/**
	 * Fills userDetails, useAssetAudit, languageCode, selectionOptions and targetInstance from the
	 * configuration map. Success means a target instance was found with a positive id; any
	 * exception becomes the status message. The finally block marks the job Export In-Progress on
	 * both outcomes, so on failure exportAppData queues Export Failed after it.
	 */
	public RequestStatus loadJobParams() {
		RequestStatus requestStatus = new RequestStatus();
		try {
			String userId = this.jobConfigParams.get("userId");
			UserDetailsBuilder userDetailsBuilder = new UserDetailsBuilder();
			// A null user makes the language check below throw, and the catch turns that into the
			// status message.
			this.userDetails = userDetailsBuilder.fetchUserDetails(userId);
			this.useAssetAudit = ApplicationUtil
					.parseBoolean(this.jobConfigParams.getOrDefault("useAssetAudit", "false"));

			if (!"English_en_US".equals(this.userDetails.getLanguage())) {
				this.languageCode = this.userDetails.getLanguage();
			}
			ObjectMapper objectMapper = new ObjectMapper();
			// A missing selectionOptions falls back to an empty JSON object, which yields an
			// options object with no fields set from JSON.
			this.selectionOptions = objectMapper.readValue(this.jobConfigParams.getOrDefault("selectionOptions", "{}"),
					IDRJobOptions.class);
			InstanceConfigurationDao configurationDao = new InstanceConfigurationDao();
			// Long.valueOf throws NumberFormatException for a missing or non-numeric id, which the
			// catch turns into the status message.
			this.targetInstance = configurationDao
					.fetchInstanceConfiguration(Long.valueOf(this.jobConfigParams.get("targetInstanceId")));
			// Three cases count as not found: no configuration, a null id, or an id of zero or
			// less.
			if (this.targetInstance == null || !Objects.nonNull(this.targetInstance.getInstanceId())
					|| this.targetInstance.getInstanceId() <= 0L) {
				requestStatus
						.setStatusMessage("Instance not found with id :" + this.jobConfigParams.get("targetInstanceId"));
			} else {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			log.error("Exception in loadJobParams Method", e);
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			updateJobDetails("Export In-Progress", null);
		}

		return requestStatus;
	}

	/**
	 * Maps a module code to its selection options and reports whether that module has any selected
	 * nodes. DMP reuses the BGMOptions type through getDmpOptions. An unknown code matches no case
	 * and returns false; a null code makes the String switch throw NullPointerException.
	 */
	public boolean hadModuleObjectsSelected(String moduleId) {
		boolean isSelected = false;

		switch (moduleId) {
		case "MM":
			MappingOptions mappingOptions = this.selectionOptions.getMmOptions();
			isSelected = !mappingOptions.getSelectedNodes().isEmpty();
			break;
		case "SM":
			MetadataOptions smOptions = this.selectionOptions.getSmOptions();
			isSelected = !smOptions.getSelectedNodes().isEmpty();
			break;
		case "BGM":
			BGMOptions bgmOptions = this.selectionOptions.getBgmOptions();
			isSelected = !bgmOptions.getSelectedNodes().isEmpty();
			break;
		case "DMP":
			bgmOptions = this.selectionOptions.getDmpOptions();
			isSelected = !bgmOptions.getSelectedNodes().isEmpty();
		}

		return isSelected;
	}

	/**
	 * Creates Exports/Export_<millis> under the application temp path, then runs the generator of
	 * each module with selections, in the order MM, SM, BGM, DMP, all writing into that one
	 * folder. Each generator replaces requestStatus, so the returned outcome is that of the last
	 * module run; a failed MM export followed by a successful SM export returns success. With no
	 * selections the freshly constructed status is returned. On success the userObject is the
	 * folder path.
	 */
	public RequestStatus generateXMLFiles() {

		RequestStatus requestStatus = new RequestStatus<>();
		boolean hadMMObjects = hadModuleObjectsSelected("MM");
		boolean hadSMObjects = hadModuleObjectsSelected("SM");
		boolean hadBGMObjects = hadModuleObjectsSelected("BGM");
		boolean hadDMPObjects = hadModuleObjectsSelected("DMP");
		// The millisecond timestamp keeps each run's folder apart from earlier runs in the shared
		// Exports folder.
		String sub_folder = "Export_" + CommonDao.getDateTime().getTime();
		String tempFolderPath = ApplicationUtil.APPLICATION_TEMP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "Exports";
		File tempFolder = SaferFile.getInstance(tempFolderPath);
		// A failed mkdirs is only logged at debug level; nothing stops the run here.
		if (!tempFolder.exists()) {
			boolean created = tempFolder.mkdirs();
			if (!created) {
				log.debug("Failed to create directory");
			}
		}

		String latestFolderPath = tempFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + sub_folder;
		File latestFolder = SaferFile.getInstance(latestFolderPath);
		if (!latestFolder.exists()) {
			boolean created = latestFolder.mkdirs();
			if (!created) {
				log.debug("Failed to create directory");
			}
		}

		if (hadMMObjects) {
			requestStatus = generateMMObjectsXMLs(latestFolderPath);
		}

		if (hadSMObjects) {
			requestStatus = generateSMObjectsXMLs(latestFolderPath);
		}
		if (hadBGMObjects) {
			requestStatus = generateAssetTypeObjectsXMLs(latestFolderPath, "BGM");
		}
		if (hadDMPObjects) {
			requestStatus = generateAssetTypeObjectsXMLs(latestFolderPath, "DMP");
		}

		if (requestStatus.isRequestSuccess()) {
			requestStatus.setUserObject(latestFolderPath);
		}
		return requestStatus;
	}

	/**
	 * Writes a zip named after the folder beside it, so Exports/Export_123 becomes
	 * Exports/Export_123.zip, deletes the source folder and returns the zip path as userObject.
	 * Success is set before the stream is flushed and closed, but an exception from either is
	 * caught and turns the status back to failure. The finally block closes the zip stream again,
	 * which also closes the file stream beneath it.
	 */
	public RequestStatus makeZipFolder(String folderToExport) {
		RequestStatus requestStatus = new RequestStatus<>();
		OutputStream fileOutputStream = null;
		ZipOutputStream zipOutputStream = null;

		try {
			DocumentFiles documentFiles = new DocumentFiles();
			File file = SaferFile.getInstance(folderToExport);
			String parentDirectory = file.getParent();
			// Normalised copy of the path, used only to check that the folder still exists before
			// deleting it.
			File tempFile = SaferFile.getInstance(FilenameUtils.normalize(folderToExport));
			String zipFileDiscPath = parentDirectory + ApplicationUtil.AMM_FILE_SEPERATOR + file.getName() + ".zip";
			zipFileDiscPath = FilenameUtils.normalize(zipFileDiscPath);
			fileOutputStream = Files.newOutputStream(Paths.get(zipFileDiscPath));
			zipOutputStream = new ZipOutputStream(fileOutputStream);
			// The folder is zipped completely before the delete below removes the XML files.
			documentFiles.zipFolder(folderToExport, zipOutputStream);
			if (!Objects.isNull(tempFile) && tempFile.exists()) {
				documentFiles.deleteFolder(folderToExport);
			}
			requestStatus.setRequestSuccess(true);
			requestStatus.setUserObject(zipFileDiscPath);
			zipOutputStream.flush();
			zipOutputStream.close();
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			log.error("Exception occured in makeZipFolder", e);
		} finally {
			if (zipOutputStream != null) {
				try {
					zipOutputStream.close();
				} catch (IOException e) {
					log.error("IOException in makeZipFolder Method", e);
				}
			}
		}
		return requestStatus;
	}

	/**
	 * Exports projects into a Mapping subfolder of the export root; exportProjects leaves a
	 * Projects.zip there, not loose XML files. The path ends with a separator because
	 * exportProjects appends Projects directly. Records GENERATE_MM_XML and returns the status
	 * unchanged.
	 */
	public RequestStatus generateMMObjectsXMLs(String rootFolder) {
		String folderPath = rootFolder;
		String mappingsFolderName = "Mapping";
		String mappingsFolderPath = folderPath + ApplicationUtil.AMM_FILE_SEPERATOR + mappingsFolderName
				+ ApplicationUtil.AMM_FILE_SEPERATOR;
		File mappingsFolder = SaferFile.getInstance(mappingsFolderPath);
		if (!mappingsFolder.exists()) {
			boolean created = mappingsFolder.mkdirs();
			if (!created) {
				log.debug("Failed to create directory");
			}
		}
		RequestStatus requestStatus = exportProjects(mappingsFolderPath);
		recordStep("GENERATE_MM_XML", requestStatus.isRequestSuccess());
		return requestStatus;
	}

	/**
	 * Opens a system manager session for the job user and exports into a Metadata subfolder:
	 * systems first, then environments into the Systems folder that exportSystem reports back.
	 * Environments are exported only after the systems step succeeded; otherwise only the system
	 * failure is recorded and the freshly constructed status is returned. The status returned is
	 * that of the environment export.
	 */
	public RequestStatus generateSMObjectsXMLs(String rootFolder) {
		DataManagerService dmsService = new DataManagerService();
		SystemManagerUtil smUtilHelper = dmsService.openSession(this.userDetails.getUserId());
		SystemManagerService smService = new SystemManagerService(smUtilHelper);
		RequestStatus requestStatus = new RequestStatus<>();
		String folderPath = rootFolder;
		String metadataFolderName = "Metadata";
		String metadataFolderPath = folderPath + ApplicationUtil.AMM_FILE_SEPERATOR + metadataFolderName
				+ ApplicationUtil.AMM_FILE_SEPERATOR;
		File metdataFolder = SaferFile.getInstance(metadataFolderPath);
		if (!metdataFolder.exists()) {
			boolean created = metdataFolder.mkdirs();
			if (!created) {
				log.debug("Failed to create directory");
			}
		}
		// The path ends with a separator because exportSystem appends Systems directly.
		RequestStatus systemStatus = exportSystem(metadataFolderPath, smService);
		if (systemStatus.isRequestSuccess()) {
			recordStep("GENERATE_SYSTEM_XML", true);
			String rootFoldeForSM = (String) systemStatus.getUserObject();
			requestStatus = exportEnvironment(rootFoldeForSM, smService);
			if (requestStatus.isRequestSuccess()) {
				recordStep("GENERATE_ENV_XML", true);
			} else {
				recordStepWithMessage("GENERATE_ENV_XML", false, requestStatus.getStatusMessage());
			}
		} else {
			recordStepWithMessage("GENERATE_SYSTEM_XML", false, systemStatus.getStatusMessage());
		}
		return requestStatus;
	}

	/**
	 * Exports every selected environment id of every selected system into an Environments folder
	 * under rootFolder, which must end with a separator. Each environment is loaded, filled
	 * according to the metadata options and written to its own XML file. A failure of one
	 * environment is recorded and the loop moves on; the status turns successful once any
	 * environment is written and later failures do not reset it. Its userObject is the last file
	 * written.
	 */
	public RequestStatus exportEnvironment(String rootFolder, SystemManagerService smUtilHelper) {
		RequestStatus requestStatus = new RequestStatus();
		SMEnvironment environment = null;
		String filePath = "";
		String rootFolderPath = rootFolder;
		String smFileName = "";
		try {
			SystemEnvironmentHelper smHelper = new SystemEnvironmentHelper(this.userDetails);

			MetadataOptions smOptions = this.selectionOptions.getSmOptions();
			HashMap<Integer, List<Integer>> selectedNodes = smOptions.getSelectedNodes();

			// The selection maps system id to environment ids; flattening drops the grouping by
			// system.
			List<Integer> sMEnvids = selectedNodes.entrySet().stream().flatMap((entry) -> entry.getValue().stream()).collect(Collectors.toList());

			String environmentsFolderPath = rootFolderPath + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR;
			File childFolder = SaferFile.getInstance(environmentsFolderPath);
			if (!childFolder.exists()) {
				boolean created = childFolder.mkdirs();
				if (!created) {
					log.debug("Failed to create directory");
				}
			}

			for (Integer envId : sMEnvids) {
				try {
					environment = smUtilHelper.getEnvironment3(envId);
					if (environment != null) {
						recordStepWithMessage("CUSTOM_MESSAGE", true, "Environment " + environment.getName() + " Export Started");
						JSONObject loadEnvironmentObjectsMap = new JSONObject();
						loadEnvironmentObjectsMap.put("loadColumnSdi", smOptions.isSdi());
						// This false is replaced further down, because a later put with the same
						// key overwrites it; the effective value is smOptions.isValidValues().
						loadEnvironmentObjectsMap.put("loadValidValues", false);
						loadEnvironmentObjectsMap.put("loadAssociations", smOptions.isAssociations());
						loadEnvironmentObjectsMap.put("loadTags", smOptions.isTags());
						loadEnvironmentObjectsMap.put("loadExtentedProperties", smOptions.isExtendedProperties());
						loadEnvironmentObjectsMap.put("ENV_EXPORT_SORT_BY_INSERT_ORDER", true);

						loadEnvironmentObjectsMap.put("loadEnvSdi", smOptions.isSdi());
						loadEnvironmentObjectsMap.put("loadEnvAssociations", smOptions.isAssociations());
						loadEnvironmentObjectsMap.put("loadEnvTags", smOptions.isTags());
						loadEnvironmentObjectsMap.put("loadEnvExtentedProperties", smOptions.isExtendedProperties());
						loadEnvironmentObjectsMap.put("loadValidValues", smOptions.isValidValues());
						loadEnvironmentObjectsMap.put("loadIndexes", smOptions.isIndexes());

						smHelper.fillMetadata(environment.getEnvironmentId(), environment, false,
								loadEnvironmentObjectsMap);
						// Only slashes are removed from the name before the timestamp is added, so
						// HR/Payroll gives HRPayroll_<millis>.xml; other characters pass through.
						smFileName = environment.getName().contains("/")
								? environment.getName().replace("/", "")
								: environment.getName();
						smFileName = smFileName.trim() + "_" + CommonDao.getDateTime().getTime() + ".xml";
						filePath = environmentsFolderPath + smFileName;

						// Overwrites the password on the loaded object with a fixed placeholder,
						// so the written XML carries that placeholder instead of the stored value.
						environment.setDatabasePassword("Dummy");
						environment.setDatabaseType(ApplicationUtil.getDBType(environment.getDatabaseType()));
						EnvironmentXmlWriter.writeEnvironment(environment, filePath);
						// Set for each written environment and never reset inside the loop, so one
						// success is enough for the call to report success.
						requestStatus.setRequestSuccess(true);
						requestStatus.setUserObject(filePath);
						recordStepWithMessage("CUSTOM_MESSAGE", true,"Environment " + environment.getName() + " Export completed");
					} else {
						// A null environment is recorded as a failed export of that id and the
						// loop continues.
						recordStepWithMessage("CUSTOM_MESSAGE", false, "Env id : " + envId + " Export failed");
					}
				} catch (Exception e) {
					recordStepWithMessage("CUSTOM_MESSAGE", false, e.getMessage());
					log.error("Exception Occured in exportEnvironment method during individual env ", e.getMessage(), e);
				}
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			recordStepWithMessage("CUSTOM_MESSAGE", false, e.getMessage());
			requestStatus.setStatusMessage(e.getMessage());
			log.error("Exception Occured in exportEnvironment method ", e.getMessage(), e);
		}
		return requestStatus;
	}

	/**
	 * Treats the selection map's keys as system ids, loads those systems and writes them to
	 * Systems.xml in a Systems folder under metadataFilePath. When the relationships option is on,
	 * the relationship masters of the environment, table and column object types are combined and
	 * written to the same folder. An exception only sets the message, so a failure after success
	 * was set, such as during the relationship write, still returns success.
	 */
	public RequestStatus exportSystem(String metadataFilePath, SystemManagerService smService) {
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			new SystemEnvironmentHelper(this.userDetails);
            RelationshipMasterFacade rmFacade = new RelationshipMasterFacade(this.userDetails);
			MetadataOptions smOptions = this.selectionOptions.getSmOptions();
			HashMap<Integer, ?> selectedNodes = smOptions.getSelectedNodes();
			Set<Integer> systemIds = selectedNodes.keySet();
			List<Integer> ids = systemIds.stream().collect(Collectors.toList());
			List systems = smService.getSystems2(ids, 0, 0);
			String systemsFolderPath = metadataFilePath + "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR;
			File childFolder = SaferFile.getInstance(systemsFolderPath);
			if (!childFolder.exists()) {
				boolean created = childFolder.mkdirs();
				if (!created) {
					log.debug("Failed to create directory");
				}
			}
			// Set before the emptiness check; exportEnvironment writes beneath this folder.
			requestStatus.setUserObject(systemsFolderPath);
			// An empty result, including an empty selection, fails the step with the message
			// Systems List Is Empty.
			if (!systems.isEmpty()) {
				EnvironmentXmlWriter.writeSystems(systems, systemsFolderPath + "Systems.xml");
				requestStatus.setRequestSuccess(true);
				
				if(smOptions.isRelationships()) {
					List systemRelationship = RelationshipMasterFacade
							.listRelationshipMastersWithDetails(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
					List table = RelationshipMasterFacade
							.listRelationshipMastersWithDetails(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
					List columns = RelationshipMasterFacade
							.listRelationshipMastersWithDetails(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));

					List totalRelationship = new ArrayList<>();
					totalRelationship.addAll(systemRelationship);
					totalRelationship.addAll(table);
					totalRelationship.addAll(columns);
					if (!totalRelationship.isEmpty()) {
						RelationshipXmlReader.writeRelationships(totalRelationship, systemsFolderPath);
					}
				}
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Systems List Is Empty");
			}
		} catch (Exception e) {
			log.error("Exception Occured in exportSystem method ", e);
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Uses BGMAssets for BGM and DMPAssets for any other module name, exports the catalogs there
	 * and records GENERATE_BGM_XML or GENERATE_DMP_XML. The status message is passed on success
	 * too, so a partial export shows as Partially Exported in history.
	 */
	public RequestStatus generateAssetTypeObjectsXMLs(String rootFolder, String moduleName) {
		RequestStatus requestStatus = new RequestStatus<>();
		String folderPath = rootFolder;
		String assetFolderName = moduleName.equals("BGM") ? "BGMAssets" : "DMPAssets";
		String assetFolderPath = folderPath + ApplicationUtil.AMM_FILE_SEPERATOR + assetFolderName
				+ ApplicationUtil.AMM_FILE_SEPERATOR;
		File assetFolder = SaferFile.getInstance(assetFolderPath);
		if (!assetFolder.exists()) {
			boolean created = assetFolder.mkdirs();
			if (!created) {
				log.debug("Failed to create directory");
			}
		}
		requestStatus = exportCatalogs(assetFolderPath, moduleName);
		if (requestStatus.isRequestSuccess()) {
			recordStepWithMessage(moduleName.equals("BGM") ? "GENERATE_BGM_XML" : "GENERATE_DMP_XML", true, requestStatus.getStatusMessage());
		} else {
			recordStepWithMessage(moduleName.equals("BGM") ? "GENERATE_BGM_XML" : "GENERATE_DMP_XML", false, requestStatus.getStatusMessage());
		}
		return requestStatus;
	}

	/**
	 * The selection maps a catalog type id to the catalog ids chosen under it; options come from
	 * DMP or BGM depending on moduleName. For each type the method loads its definition, picks a
	 * subfolder, collects extended properties and relationships when those options are on, and
	 * exports each catalog into the subfolder. Afterwards the type definitions with their key
	 * values are written to the root folder, then any collected relationships. The returned status
	 * is that of the last type handled.
	 */
	public RequestStatus exportCatalogs(String rootFolderPath, String moduleName) {
		RequestStatus requestStatus = new RequestStatus<>();
		BGMOptions bgmOptions = this.selectionOptions.getBgmOptions();
		if ("DMP".equals(moduleName)) {
			bgmOptions = this.selectionOptions.getDmpOptions();
		}
		HashMap<Integer, List<Integer>> selectedNodes = bgmOptions.getSelectedNodes();

		List<CustomTypeForm> customType = new ArrayList();
		List relationships = new ArrayList();
		HashMap<String, List> keyValueMap = new HashMap<String, List>();
		KeyValueManager keyValueManager = new KeyValueManager(this.userDetails);
        RelationshipMasterFacade rmFacade = new RelationshipMasterFacade(this.userDetails);
        CustomTypeManager customTypeManager = new CustomTypeManager();
        
		for (Integer customTypeId : selectedNodes.keySet()) {
			List extendedProperties = new ArrayList();
			CustomTypeForm typeForm = customTypeManager.fetchCustomTypeExtra(customTypeId.intValue());
			customType.add(typeForm);
			String folderAppender = null;
			int catalogTypeId = customTypeId.intValue();

			// The three catalog type ids named by these constants get fixed folder names; any
			// other type uses the name of its asset type.
			if (AMMObjectTypes.BGM_TERM_CATALOG_ID.equals(String.valueOf(catalogTypeId))) {
				folderAppender = "BGM_TERM";
			} else if (AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(String.valueOf(catalogTypeId))) {
				folderAppender = "BGM_POLICY";
			} else if (AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(String.valueOf(catalogTypeId))) {
				folderAppender = "BGM_RULE";
			} else {
				AssetType customCatalogType = CustomTypeManager.getAssetTypeByCatalogId(catalogTypeId);
				if (customCatalogType != null) {
					folderAppender = customCatalogType.getName();
				}
			}
			if (bgmOptions.isExtendedProperties()) {
				List keyValues = keyValueManager
						.getBgmCatalogExtendedProperties(typeForm.getCatalogsTypeId());
				extendedProperties.addAll(keyValues);
			}
			if(bgmOptions.isRelationships()) {
				List customCatalogRel = RelationshipMasterFacade.listRelationshipMastersWithDetails(typeForm.getObjectTypeId());
				relationships.addAll(customCatalogRel);
			}
			List<Integer> catalogIds = selectedNodes.get(customTypeId);
			String childFolderPath = rootFolderPath + folderAppender + ApplicationUtil.AMM_FILE_SEPERATOR;
			File childFolder = SaferFile.getInstance(childFolderPath);
			if (!childFolder.exists()) {
				boolean created = childFolder.mkdirs();
				if (!created) {
					log.debug("Failed to create directory");
				}
			}
			List<Integer> selectedNodesIds = new ArrayList<Integer>();
			// Each catalog is exported on its own; failed ones are only left out of
			// selectedNodesIds.
			for (Integer catalogId : catalogIds) {
				requestStatus = exportCatalog(customTypeId.intValue(), catalogId.intValue(), childFolderPath, bgmOptions);
				if (requestStatus.isRequestSuccess()) {
					selectedNodesIds.add(catalogId);
				}
			}
			// All catalogs exported gives success, some gives success with Partially Exported,
			// none leaves the failed status of the last catalog. For example 3 of 3 gives plain
			// success and 2 of 3 gives Partially Exported. An empty catalog list also counts as
			// all, since 0 equals 0.
			if (selectedNodesIds.size() == catalogIds.size()) {
				requestStatus.setRequestSuccess(true);
			} else if (selectedNodesIds.size() > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Partially Exported");
			}

			// One entry per type, keyed keyValues_<typeId>; the list stays empty when extended
			// properties are off.
			keyValueMap.put("keyValues_" + customTypeId, extendedProperties);
		}
		
		// customType was created as an ArrayList, so the cast holds.
		CatalogXmlWriter.writeCatalogs((ArrayList) customType, keyValueMap, rootFolderPath);
		
		if(!relationships.isEmpty()) {
			RelationshipXmlReader.writeRelationships(relationships, rootFolderPath);
		}

		return requestStatus;
	}

	/**
	 * Opens a glossary session for the job user, loads the catalog and checks the export
	 * permission for this catalog and its type. exportCatalogFile produces the file, which is then
	 * moved into childFolderPath as <name>_<millis>.xml. Only DAOException is caught here; any
	 * unchecked exception passes up through exportCatalogs and generateXMLFiles to the catch in
	 * exportAppData.
	 */
	public RequestStatus exportCatalog(int catalogTypeId, int catalogId, String childFolderPath, BGMOptions bgmOptions) {
		RequestStatus requestStatus = new RequestStatus<>();
		BusinessGlossaryCatalogService bgmCatalogService = new BusinessGlossaryCatalogService(this.userDetails);
        GlossaryWebService gmsService = new GlossaryWebService();
        BusinessGlossaryUtil glossaryUtilHelper = gmsService.openSession(this.userDetails.getUserId());
        BusinessGlossaryService glossaryService = new BusinessGlossaryService(glossaryUtilHelper);
		HashMap exportResult;
		try {
			Catalog catalog = glossaryService.fetchCatalog(catalogId, this.useAssetAudit);

			int catalogsTypeId = catalog.getCatalogTypeId();
			if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), String.valueOf(catalogsTypeId),
					"com.ads.mm.permission.bgm.businessterms.catalog.exportcatalog", glossaryUtilHelper.getUserDetails())) {
				// A denied permission is recorded as an informational message with success true,
				// while the catalog itself is returned as failed.
				requestStatus = glossaryUtilHelper.permissionDeniedStatus("com.ads.mm.permission.bgm.businessterms.catalog.exportcatalog");
				recordStepWithMessage("CUSTOM_MESSAGE", true, requestStatus.getStatusMessage());
				requestStatus.setRequestSuccess(false);
				return requestStatus;
			}

			String catalogName = catalog.getCatalogName();
			// Angle brackets are removed from the name used in the message and file name, so A<B>
			// becomes AB; the second test reads the original name, which has the same effect.
			if (catalogName.contains("<")) {
				catalogName = catalogName.replace("<", "");
			}
			if (catalog.getCatalogName().contains(">")) {
				catalogName = catalogName.replace(">", "");
			}
			recordStepWithMessage("CUSTOM_MESSAGE", true, "Exporting " + catalogName);
			String versionId = "-1";
			requestStatus = bgmCatalogService.exportCatalogFile(String.valueOf(catalogId), catalogTypeId, versionId,
					catalogName, bgmOptions, this.useAssetAudit);
			if (requestStatus.isRequestSuccess()) {
				boolean isMoved = false;
				exportResult = (HashMap) requestStatus.getUserObject();
				// The export result carries the temporary file location under sourceFilePath; that
				// key is removed after the move so only the remaining entries are logged.
				String sourceFilePath = (String) exportResult.get("sourceFilePath");
				DocumentFiles documentFiles = new DocumentFiles();
				String targetFilePath = childFolderPath + catalogName + "_" + CommonDao.getDateTime().getTime() + ".xml";
				isMoved = DocumentFiles.moveFile(sourceFilePath, targetFilePath);
				exportResult.remove("sourceFilePath");
				if (isMoved) {
					requestStatus.setRequestSuccess(isMoved);
					if (!exportResult.isEmpty()) {
						recordStepWithMessage("CUSTOM_MESSAGE", true, exportResult.toString());
					}
					return requestStatus;
				}
				recordStepWithMessage("CUSTOM_MESSAGE", false, "Failed To Move XML file to appropriate Location");
				return requestStatus;
			}
			recordStepWithMessage("CUSTOM_MESSAGE", false, ((HashMap) requestStatus.getUserObject()).toString());
		} catch (DAOException e) {
			log.error("Exception occcured in exportCatalog ", e.getMessage(), e);
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * POSTs the zip as the multipart part named file to the target's upload endpoint, sending the
	 * stored token verbatim as the Authorization header. A 200 response whose JSON has
	 * requestSuccess true gives success with the target-side path from userObject; requestSuccess
	 * false copies statusMessage. RestTemplate raises HttpClientErrorException for 4xx codes and
	 * only 404 gets a message; 5xx and network errors reach the general catch.
	 */
	@SuppressWarnings("unchecked")
	public RequestStatus uploadFileToTargetInstance(String fileToUpload) {
		RequestStatus requestStatus = new RequestStatus();

		try {
			String targetURl = this.targetInstance.getInstanceUrl() + "/api/miscellaneous/upload-file";
			RestTemplate restTemplate = new RestTemplate();
			HttpHeaders headers = new HttpHeaders();
			headers.set("Authorization", this.targetInstance.getAuthToken());
			headers.set("Accept", "application/json");
			MultiValueMap map = new LinkedMultiValueMap();
			map.add("file", new FileSystemResource(fileToUpload));
			HttpEntity entity = new HttpEntity(map, headers);
			ResponseEntity response = restTemplate.exchange(targetURl, HttpMethod.POST, entity, String.class, new Object[0]);
			// Only exactly 200 counts; a 201, for example, takes the else branch and fails without
			// a message.
			if (response.getStatusCode().value() == 200) {
				JSONObject jsonResponse = new JSONObject((String) response.getBody());
				if (!jsonResponse.getBoolean("requestSuccess")) {
					requestStatus.setStatusMessage(jsonResponse.getString("statusMessage"));
					log.error("Failed to upload file to target instance, the response is {} ", jsonResponse.toString());
					return requestStatus;
				}
				String fileAvailablePath = jsonResponse.getString("userObject");

				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(fileAvailablePath);
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (HttpClientErrorException httpEx) {
			HttpStatusCode status = httpEx.getStatusCode();
			if (status.value() == 404) {
				requestStatus.setStatusMessage(status.toString() + " Requested resource not found");
			}
		} catch (Exception e) {
			log.error("Exception occcured in uploadFileToTargetInstance ", e.getMessage(), e);
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Asks the target instance to create an import job for the uploaded file. The job is named
	 * <export job name>_<millis>, set to run once, and given the selection options, the asset
	 * audit flag, the run counter and the export job's mail settings. On a successful reply the
	 * remote job id and the new name are stored for updateTargetJobDetails. Error handling matches
	 * the upload step: 404 gets a message, other 4xx leave it empty, other exceptions copy their
	 * message.
	 */
	public RequestStatus scheduleImportJobInTargetInstance(String filePath) {
		String importJobName = this.jobConfigParams.getOrDefault("jobName", "") + "_"
				+ CommonDao.getDateTime().getTime();
		RequestStatus requestStatus = new RequestStatus();

		try {
			String targetURl = this.targetInstance.getInstanceUrl() + "/api/appdatamigrator/addJob";
			RestTemplate restTemplate = new RestTemplate();
			ObjectMapper objectMapper = new ObjectMapper();
			// The options parsed in loadJobParams are serialised back to JSON text for the
			// selectionOptions parameter.
			String selectionsOptions = objectMapper.writeValueAsString(this.selectionOptions);
			Map<String, String> jobParams = new HashMap<String, String>();

			jobParams.put("userId", this.userDetails.getUserId());
			jobParams.put("objectTypeId", AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID);
			jobParams.put("objectId", "-1");
			jobParams.put("jobType", "APP_DATA_IMPORTER");
			jobParams.put("jobName", importJobName);
			jobParams.put("exportJobName", this.jobConfigParams.getOrDefault("jobName", ""));
			// The start time is now plus 100000 ms, that is 100 seconds later.
			jobParams.put("scheduledDateTime", String.valueOf(new Date().getTime() + 100000L));
			jobParams.put("selectionOptions", selectionsOptions);
			jobParams.put("filePath", filePath);
			// Marks filePath as relative; its value is the path reported by the upload endpoint.
			jobParams.put("filePathType", APIConstants.FilePathType.RELATIVE.name());
			jobParams.put("Repeat", "false");
			jobParams.put("period", "once");
			jobParams.put("ScheduleTime", "false");
			jobParams.put("intervalType", "Minutes");
			jobParams.put("intervalValue", "1");
			jobParams.put("useAssetAudit", String.valueOf(this.useAssetAudit));

			jobParams.put("sourceInstaneURL", ApplicationUtil.APPLICATION_BASE_URL);
			jobParams.put("communicationToken", this.jobConfigParams.get("communicationToken"));
			jobParams.put("exportJobId", this.jobConfigParams.get("jobId"));
			jobParams.put("exportJobName", this.jobConfigParams.getOrDefault("jobName", ""));
			jobParams.put("dateFormat", DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			// Present when called from exportAppData, which stores the counter before any step
			// runs.
			jobParams.put("counter", this.jobDataMap.get("counter").toString());
			jobParams.put("currentUserEmail", this.jobConfigParams.get("currentUserEmail"));

			// The job owner's address is added to the CC list when it is not already there,
			// compared case-insensitively, and differs from currentUserEmail. For example, list
			// A,B with owner C and current user D becomes A,B,C; with current user C it stays A,B.
			// A blank list becomes the owner's address alone, or empty when the owner is the
			// current user.
			String ccList = this.jobConfigParams.get("ccList");

			if (!StringUtils.isBlank(ccList)) {
				List<String> ccs = new ArrayList<>(Arrays.asList(ccList.split(",")));
				// isPresent holds the noneMatch result, so it is true when the owner's address is
				// absent from the list.
				boolean isPresent = ccs.stream().noneMatch((cc) -> {
					return cc.equalsIgnoreCase(this.userDetails.getUserEmailAddress());
				});

				if (isPresent && !this.userDetails.getUserEmailAddress()
						.equalsIgnoreCase(this.jobConfigParams.get("currentUserEmail"))) {
					ccs.add(this.userDetails.getUserEmailAddress());
				}
				jobParams.put("ccList", String.join(",", ccs));
			} else {
				jobParams.put("ccList",
						this.userDetails.getUserEmailAddress()
								.equalsIgnoreCase(this.jobConfigParams.get("currentUserEmail")) ? ""
										: this.userDetails.getUserEmailAddress());
			}

			jobParams.put("notifyMe", this.jobConfigParams.get("notifyMe"));
			HttpHeaders headers = new HttpHeaders();
			headers.set("Authorization", this.targetInstance.getAuthToken());
			headers.set("Accept", "application/json");
			headers.setContentType(MediaType.APPLICATION_JSON);
			// The whole map goes as one JSON object of string values.
			HttpEntity<String> entity = new HttpEntity(objectMapper.writeValueAsString(jobParams), headers);
			ResponseEntity<String> response = restTemplate.exchange(targetURl, HttpMethod.POST, entity, String.class, new Object[0]);
			if (response.getStatusCode().value() == 200) {
				JSONObject jsonResponse = new JSONObject(response.getBody());
				if (jsonResponse.getBoolean("requestSuccess")) {
					JSONObject scheduledJob = jsonResponse.getJSONObject("userObject");
					// Without a successful reply these entries are never set, and
					// updateTargetJobDetails could not run.
					this.jobConfigParams.put("importJobId", scheduledJob.getString("jobId"));
					this.jobConfigParams.put("targetJobName", importJobName);
					this.targetJobName = importJobName;
					// The name is added to the returned job JSON so the recorded step message
					// shows it.
					scheduledJob.put("jobName", importJobName);
					requestStatus.setRequestSuccess(true);
					requestStatus.setUserObject(scheduledJob);
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage(jsonResponse.getString("statusMessage"));
					log.error("Failed to schedule job in Target instance, the response is {} ", jsonResponse.toString());
				}
			} else {
				requestStatus.setRequestSuccess(false);
				log.error("Failed to schedule job in Target instance, the response is {} ", response.getStatusCode().value());
			}
		} catch (HttpClientErrorException httpEx) {
			HttpStatusCode status = httpEx.getStatusCode();
			if (status.value() == 404) {
				requestStatus.setStatusMessage(status.toString() + " Requested resource not found");
			}
		} catch (Exception e) {
			log.error("Exception occcured in scheduleImportJobInTargetInstance ", e.getMessage(), e);
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Stores the pairing of local export job id and remote import job id, with the remote job
	 * name, through the migrator DAO. Both ids are parsed with Integer.parseInt, so this must
	 * follow a successful scheduling step; a missing importJobId throws NumberFormatException,
	 * which the catch in exportAppData records.
	 */
	public RequestStatus updateTargetJobDetails() {
		DataMigratorJobService dmjService = new DataMigratorJobService(this.userDetails);
		int jobId = Integer.parseInt(this.jobConfigParams.get("jobId"));
		int importJobId = Integer.parseInt(this.jobConfigParams.get("importJobId"));
		String tempTargetJobName = this.targetJobName;
		int tempImportJobId = importJobId;
		int tempJobId = jobId;
		AppDataMigratorDao appDataDao = new AppDataMigratorDao(dmjService.userDetails);
		return appDataDao.updateTargetJobDetails(tempJobId, tempImportJobId, tempTargetJobName);
	}

	/**
	 * Records a step with an empty additional message.
	 */
	private void recordStep(String stage, boolean requestSuccess) {
		recordStepWithMessage(stage, requestSuccess, "");
	}

	/**
	 * Every record uses the history type held in DatabaseUtil.rmHistoryType.
	 */
	private void recordStepWithMessage(String stage, boolean requestSuccess, String errorMessage) {
		int rmType = DatabaseUtil.rmHistoryType;
		logStatusToRm(rmType, stage, requestSuccess, errorMessage);
	}

	/**
	 * Turns a step name into a localized message: most states pick a success or failure key from
	 * the flag, the start, end and terminate states have a single key, and CUSTOM_MESSAGE and
	 * EXCEPTION_IN_EXPORT_APP_DATA carry only the additional message. An unknown state gives the
	 * state name followed by a localized not-defined text. The message and flag are also written
	 * into jobConfigParams, so those two entries hold the latest step. The history row itself is
	 * written on the worker pool.
	 */
	private void logStatusToRm(int rmType, String state, boolean requestSuccess, String errorMessage) {
		String jobExeMessage;

		switch (state) {
		case "LOAD_JOB_PARAMS":
			jobExeMessage = LanguageUtil.getLangPropertyescapeHtmlChars(this.languageCode,
					requestSuccess ? "com.ads.applicationexport.scheduledjobs.exportjobparamsloading"
							: "com.ads.applicationexport.scheduledjobs.exportjobparamsloadingfailed");
			break;
		case "GENERATE_XML":
			jobExeMessage = LanguageUtil.getLangPropertyescapeHtmlChars(this.languageCode,
					requestSuccess ? "com.ads.applicationexport.scheduledjobs.generatingxmlfiles"
							: "com.ads.applicationexport.scheduledjobs.generatingxmlfilesfailed");
			break;
		case "GENERATE_SYSTEM_XML":
			jobExeMessage = LanguageUtil.getLangPropertyescapeHtmlChars(this.languageCode,
					requestSuccess ? "com.ads.applicationexport.scheduledjobs.generatingsysxmlfiles"
							: "com.ads.applicationexport.scheduledjobs.generatingsysxmlfilesfailed");
			break;
		case "GENERATE_ENV_XML":
			jobExeMessage = LanguageUtil.getLangPropertyescapeHtmlChars(this.languageCode,
					requestSuccess ? "com.ads.applicationexport.scheduledjobs.generatingenvxmlfiles"
							: "com.ads.applicationexport.scheduledjobs.generatingenvxmlfilesfailed");
			break;
		case "GENERATE_MM_XML":
			jobExeMessage = LanguageUtil.getLangPropertyescapeHtmlChars(this.languageCode,
					requestSuccess ? "com.ads.applicationexport.scheduledjobs.generatingmmxmlfiles"
							: "com.ads.applicationexport.scheduledjobs.generatingmmxmlfilesfailed");
			break;
		case "GENERATE_BGM_XML":
			jobExeMessage = LanguageUtil.getLangPropertyescapeHtmlChars(this.languageCode,
					requestSuccess ? "com.ads.applicationexport.scheduledjobs.generatingbgmxmlfiles"
							: "com.ads.applicationexport.scheduledjobs.generatingbgmxmlfilesfailed");
			break;
		case "GENERATE_DMP_XML":
			jobExeMessage = LanguageUtil.getLangPropertyescapeHtmlChars(this.languageCode,
					requestSuccess ? "com.ads.applicationexport.scheduledjobs.generatingdmpxmlfiles"
							: "com.ads.applicationexport.scheduledjobs.generatingdmpxmlfilesfailed");
			break;
		case "GENERATE_ZIP":
			jobExeMessage = LanguageUtil.getLangPropertyescapeHtmlChars(this.languageCode,
					requestSuccess ? "com.ads.applicationexport.scheduledjobs.generatingzipfolder"
							: "com.ads.applicationexport.scheduledjobs.generatingzipfolderfailed");
			break;
		case "UPLOAD_TO_TARGET":
			jobExeMessage = LanguageUtil.getLangPropertyescapeHtmlChars(this.languageCode,
					requestSuccess ? "com.ads.applicationexport.scheduledjobs.uploadingtargetinstance"
							: "com.ads.applicationexport.scheduledjobs.uploadingtargetinstancefailed");
			break;
		case "SCHEDULE_IMPORT_JOB":
			jobExeMessage = LanguageUtil.getLangPropertyescapeHtmlChars(this.languageCode,
					requestSuccess ? "com.ads.applicationexport.scheduledjobs.schdimprtjobtargetinstance"
							: "com.ads.applicationexport.scheduledjobs.schdimprtjobtargetinstancefailed");
			break;
		case "UPDATE_TARGET_JOB_DETAILS":
			jobExeMessage = LanguageUtil.getLangPropertyescapeHtmlChars(this.languageCode,
					requestSuccess ? "com.ads.applicationexport.scheduledjobs.updatetargetjobdetails"
							: "com.ads.applicationexport.scheduledjobs.updatetargetjobdetailsfailed");
			break;
		case "EXPORT_JOB_START":
			jobExeMessage = LanguageUtil.getLangPropertyescapeHtmlChars(this.languageCode,
					"com.ads.applicationexport.scheduledjobs.exportjobstarted");
			break;
		case "EXPORT_JOB_END":
			jobExeMessage = LanguageUtil.getLangPropertyescapeHtmlChars(this.languageCode,
					"com.ads.applicationexport.scheduledjobs.exportjobcompleted");
			break;
		case "TERMINATE_JOB":
			jobExeMessage = LanguageUtil.getLangPropertyescapeHtmlChars(this.languageCode,
					"com.ads.applicationexport.scheduledjobs.terminatejobrequest");
			break;
		case "JOB_STATUS_UPDATE":
			jobExeMessage = LanguageUtil.getLangPropertyescapeHtmlChars(this.languageCode,
					requestSuccess ? "com.ads.applicationexport.scheduledjobs.updatedjobdetails"
							: "com.ads.applicationexport.scheduledjobs.updatedjobdetailsfailed");
			break;
		case "EXCEPTION_IN_EXPORT_APP_DATA":
		case "CUSTOM_MESSAGE":
			jobExeMessage = "";
			break;
		default:
			jobExeMessage = state + " "
					+ LanguageUtil.getLangPropertyescapeHtmlChars(this.languageCode,
							"com.ads.applicationexport.scheduledjobs.doesnotmatchdefinedtype");
		}

		this.jobConfigParams.put("jobStatus", String.valueOf(requestSuccess));
		this.jobConfigParams.put("JOB_EXE_MSG", jobExeMessage);

		try {
			JSONObject additionalInfo = new JSONObject();
			additionalInfo.put("message", jobExeMessage);
			additionalInfo.put("additionalMessage", errorMessage);
			additionalInfo.put("state", state);
			additionalInfo.put("time", new Date());
			// The cycle is the persisted run counter, so records from different runs of one job
			// can be told apart.
			additionalInfo.put("cycle", this.jobDataMap.get("counter").toString());
			// Values are copied into final locals because the lambda runs later on the pool and
			// may only capture effectively final variables.
			final String jobAdditionalInfo = additionalInfo.toString();
			final int jobId = Integer.parseInt(this.jobConfigParams.get("jobId"));
			final String userId = this.userDetails.getUserId();
			ApplicationUtil.getIDRSingleWorkerPool().execute(() -> {
				AuditHistoryDao.addJobHistory(rmType, jobAdditionalInfo, jobId, Integer.parseInt(AMMObjectTypes.APP_DATA_MIGRATOR_JOBS_ID), userId);
			});
		} catch (Exception e) {
			// Failures while building the record, such as a missing jobId or a null user, are only
			// logged; failures inside the pooled task do not reach this catch.
			log.error("Error in logSyncStatusToRMHistory", e);
		}

	}

	/**
	 * Builds a JSON update with the job id plus the status and operation when they are non-null,
	 * and hands it to the worker pool instead of updating inline. Every call in this class passes
	 * null for operation, so only the status is sent.
	 */
	public void updateJobDetails(String jobStatus, String operation) {
		DataMigratorJobService dataMigratorJobService = new DataMigratorJobService(this.userDetails);
		JSONObject jobDetails = new JSONObject();
		jobDetails.put("jobId", this.jobConfigParams.get("jobId"));

		Optional.ofNullable(jobStatus).ifPresent(status -> jobDetails.put("status", status));
		Optional.ofNullable(operation).ifPresent(op -> jobDetails.put("operation", op));
		ApplicationUtil.getIDRSingleWorkerPool().execute(() -> {
			dataMigratorJobService.updateJobStatus(jobDetails);
		});
	}

	/**
	 * Builds per-project selections from the MM options, loads and writes each permitted project
	 * to Projects/<name>.xml, zips that folder to Projects.zip beside it, and removes the folder
	 * in the finally block, also after a failure. The status starts as RequestStatus(true) and
	 * only the catch clears it, so permission denials and projects that fail to load still leave
	 * success.
	 */
	private RequestStatus exportProjects(String filePathProjects) {
		OutputStream fileOutputStream = null;
		ZipOutputStream zipOutputStream = null;
		BufferedOutputStream bufferedFileWriter = null;
		HashMap selectedNodes = this.selectionOptions.getMmOptions().getSelectedNodes();
		Set<String> projectIds = new HashSet<>();
		Map<Integer, HashSet<Integer>> mappingIdsForProjects = new HashMap<>();
		Map<Integer, HashSet<Integer>> localSubjectsForProjects = new HashMap<>();
		Map<Integer, HashSet<Integer>> sharedSubjectsForProjects = new HashMap<>();
		RequestStatus requestStatus = new RequestStatus<>(true);
		boolean isExtendedProperties = this.selectionOptions.getMmOptions().isExtendedProperties();
		// Projects, subjects and mappings all take their tag flag from the single tags option.
		boolean isProjectsTags = this.selectionOptions.getMmOptions().isTags();
		boolean isSubjectsTags = this.selectionOptions.getMmOptions().isTags();
		boolean isMappingsTags = this.selectionOptions.getMmOptions().isTags();
		String filePathProjectsDirectory = filePathProjects + "Projects";

		try {
			// Directly selected projects come as id strings; the set also gains the projects of
			// selected subjects and mappings, so each project is loaded once.
			projectIds.addAll((Collection) selectedNodes.getOrDefault(Integer.valueOf(AMMObjectTypes.MM_PROJECT_ID), new ArrayList()));
			List<String> selectedSubjects = (List) selectedNodes.getOrDefault(Integer.valueOf(AMMObjectTypes.MM_SUBJECT_ID), new ArrayList());

			// Selected ids are "`"-separated, the last part being the project id.
			Iterator selectedIdIterator;
            String selectedId;
            String[] identifiers;
            int selectedProjectId;
			// For a subject entry the first part is the subject id and every part except the
			// project id becomes a shared subject. For example 12`7`3 adds project 3, local
			// subject 12 and shared subjects 12 and 7.
			for (selectedIdIterator = selectedSubjects.iterator(); selectedIdIterator.hasNext();) {
				selectedId = (String) selectedIdIterator.next();
				identifiers = selectedId.split("`");
				selectedProjectId = Integer.parseInt(identifiers[identifiers.length - 1]);
				
				projectIds.add(String.valueOf(selectedProjectId));
				// Local and shared sets are created together when a project first appears here, so
				// both lookups below find a set.
				if (!localSubjectsForProjects.containsKey(selectedProjectId)) {
					HashSet<Integer> subjectIds = new HashSet<>();
					localSubjectsForProjects.put(selectedProjectId, subjectIds);

					subjectIds = new HashSet();
					sharedSubjectsForProjects.put(selectedProjectId, subjectIds);
				}
				HashSet<Integer> subjectIds = localSubjectsForProjects.get(selectedProjectId);
				subjectIds.add(Integer.valueOf(identifiers[0]));
				subjectIds = sharedSubjectsForProjects.get(selectedProjectId);
				subjectIds.addAll(Arrays.stream(identifiers, 0, identifiers.length - 1).map(Integer::valueOf).collect(Collectors.toList()));
			}
			
			// Mapping entries reuse the subject loop variables.
			selectedSubjects = (List<String>) selectedNodes.getOrDefault(Integer.valueOf(AMMObjectTypes.MM_MAPPING_ID), new ArrayList());
			for (selectedIdIterator = selectedSubjects.iterator(); selectedIdIterator.hasNext();) {
				selectedId = (String) selectedIdIterator.next();
				identifiers = selectedId.split("`");
				// For a mapping entry the first part is the mapping id and, with more than two
				// parts, the parts between it and the project id become shared subjects. For
				// example 45`12`7`3 gives project 3, mapping 45 and shared subjects 12 and 7; 45`3
				// adds no subjects.
				selectedProjectId = Integer.parseInt(identifiers[identifiers.length - 1]);
				projectIds.add(String.valueOf(selectedProjectId));
				if (!mappingIdsForProjects.containsKey(selectedProjectId)) {
					HashSet<Integer> mappingsId = new HashSet<>();
					mappingIdsForProjects.put(selectedProjectId, mappingsId);
				}

				HashSet<Integer> mappingsId = mappingIdsForProjects.get(selectedProjectId);
				mappingsId.add(Integer.valueOf(identifiers[0]));
				
				if (identifiers.length > 2) {
					// The shared set may not exist yet, since subject entries create it only for
					// their own projects.
					if (!sharedSubjectsForProjects.containsKey(selectedProjectId)) {
						HashSet<Integer> subjectIds = new HashSet<>();
						sharedSubjectsForProjects.put(selectedProjectId, subjectIds);
					}
					HashSet sharedSubjectIds = sharedSubjectsForProjects
							.get(selectedProjectId);
					sharedSubjectIds.addAll(Arrays.stream(identifiers, 1, identifiers.length - 1)
							.map(Integer::valueOf).collect(Collectors.toList()));
				}
			}

			File f = SaferFile.getInstance(FilenameUtils.normalize(filePathProjectsDirectory));

			if (!f.exists()) {
				boolean created = f.mkdirs();

				if (!created) {
					log.debug("Failed to create directory");
				}
			}
			
			// Export all projects.
			Project project;
			String projectName;

			// Iterates a HashSet, so projects are exported in no fixed order.
			for (String projectId : projectIds) {
				projectName = ApplicationUtil.getProjectName(projectId);
				// A denied project is recorded with success true as an informational message and
				// skipped, without failing the step.
				if (!ApplicationUtil.isRoleOrUserPermitted(projectId,
						String.valueOf(AMMObjectTypes.MM_PROJECT_ID), "", this.userDetails)) {
					log.info("You do not have the required permission to access this project : {}", projectId);
					recordStepWithMessage("CUSTOM_MESSAGE", true,
							String.format("Project %s export failed - Permission denied.", projectName));
				} else {
					recordStepWithMessage("CUSTOM_MESSAGE", true,
							String.format("Project %s export started.", projectName));
					long start = Calendar.getInstance().getTimeInMillis();
					// The loader receives the selected subjects, selected mappings and shared
					// subjects of this project, and an empty set for any map without an entry.
					project = ProjectXMLLoader.newInstance().setProjectId(Integer.valueOf(projectId))
							.setSelectedSubjects((Collection) localSubjectsForProjects.getOrDefault(Integer.valueOf(projectId), new HashSet()))
							.setSelectedMappings((Collection) mappingIdsForProjects.getOrDefault(Integer.valueOf(projectId), new HashSet()))
							.setSubjects((Collection) sharedSubjectsForProjects.getOrDefault(Integer.valueOf(projectId), new HashSet()))
							.setFillExtendedProperties(isExtendedProperties)
							.setFillSubjectExtendedProperties(isExtendedProperties)
							.setFillMapExtendedProperties(isExtendedProperties)
							.setFillMappingSpecificationExtendedProperties(isExtendedProperties)
							.setFillProjectTags(isProjectsTags).setFillSubjectTags(isSubjectsTags)
							.setFillMappingTags(isMappingsTags).loadProject();
					long end = Calendar.getInstance().getTimeInMillis();
					log.info(String.format("Total time taken to load Project Object is %s ms", new Object[] { Long.valueOf(end - start) }));
					if (project == null) {
						recordStepWithMessage("CUSTOM_MESSAGE", true,
								String.format("Project %s export failed.", projectName));
					} else {
						String filePath = FilenameUtils.normalize(f.getAbsolutePath()
								+ ApplicationUtil.AMM_FILE_SEPERATOR + projectName + ".xml");
						// Each project gets its own stream, closed right after writing; the
						// finally block closes the last one again.
						bufferedFileWriter = new BufferedOutputStream(
								Files.newOutputStream(SaferFile.getInstance(filePath).toPath()));
						long writeStartMillis = Calendar.getInstance().getTimeInMillis();
						ProjectXmlParser.writeProject(project, bufferedFileWriter);
						long writeEndMillis = Calendar.getInstance().getTimeInMillis();
						log.info(String.format("Total time taken to write Project to XML file is %s ms",
								new Object[] { Long.valueOf(writeEndMillis - writeStartMillis) }));
						bufferedFileWriter.flush();
						bufferedFileWriter.close();
					}
					recordStepWithMessage("CUSTOM_MESSAGE", true,
							String.format("Project %s export completed.", projectName));
				}
			}
			
			// Zip the project folder and delete the XML's.
			fileOutputStream = Files.newOutputStream(Paths.get(FilenameUtils.normalize(filePathProjectsDirectory) + ".zip"));
			// Projects.zip is written next to the Projects folder, inside the Mapping folder.
			zipOutputStream = new ZipOutputStream(fileOutputStream);
			DocumentFiles documentFiles = new DocumentFiles();
			documentFiles.zipDirectory(filePathProjectsDirectory, zipOutputStream);
			zipOutputStream.flush();

		} catch (DaoException | IOException | NumberFormatException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			log.error("Exception in exportProjects Method", e);
			recordStepWithMessage("CUSTOM_MESSAGE", true, String.format("Projects export failed : %s.", e.getMessage()));

		} finally {

			try {
				if (zipOutputStream != null)
					zipOutputStream.close();

				if (fileOutputStream != null)
					fileOutputStream.close();

				if (bufferedFileWriter != null)
					bufferedFileWriter.close();

				// Runs on success and failure alike; after success only the zip remains.
				if (Files.isDirectory(Paths.get(filePathProjectsDirectory, new String[0]))) {
					FileUtils.deleteDirectory(SaferFile.getInstance(filePathProjectsDirectory));
				}

			} catch (IOException e) {
				log.error("Exception in exportProjects while closing FileWriter resource" + e.getMessage(), e);

			}

		}

		return requestStatus;
	}

	/**
	 * Called by Quartz when the job is interrupted. It only sets the flag; the step in progress
	 * runs to its end and the next checkJobInterrupted call in exportAppData stops the run.
	 */
	@Override
	public void interrupt() {
		this.interrupted = true;
		log.error("Job {} Interruption Request Received", this.jobConfigParams.get("jobId"));
	}

	/**
	 * Throws only when the flag is set; exportAppData matches its message exactly to mark the job
	 * Export Terminated.
	 */
	public void checkJobInterrupted() {
		if (this.interrupted) {
			throw new RuntimeException("Job termination Request received. Terminating the job");
		}
	}

}
