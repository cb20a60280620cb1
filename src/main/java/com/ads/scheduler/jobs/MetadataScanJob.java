package com.ads.scheduler.jobs;

import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ApplicationUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.security.DataProfileJobScheduler;
import com.security.InputSanitizer;
import com.security.SystemHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

/**
 * A scheduled metadata scan (job type METADATA_SCAN): reads the tables and columns of the
 * environment ("systemId", "envName") from its database, with the job's credentials when it has
 * them ("dbUserName", "dbPassword" as the scheduler stored it), else the environment's own, and
 * loads them into the environment. "freshUpload" marks tables and columns no longer in the database
 * invalid ("appendMode" keeps them); "scanSdi" and "scanIndex" read sensitive data classifications
 * and indexes too; "tableDisplayFlag", "viewDisplayFlag" and "synonymDisplayFlag" ("1" or "0") choose the
 * objects read, "importComments" whether their comments are kept. The outcome goes into the job's parameters as the other jobs' does.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class MetadataScanJob implements Job {

	private static final Logger logger = LogManager.getLogger(MetadataScanJob.class);

	/**
	 * Start time, outcome and end time are written into params. The class's
	 * PersistJobDataAfterExecution keeps the job data written back after each run, and
	 * DisallowConcurrentExecution keeps two runs of one job from working at once.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void execute(JobExecutionContext context) {
		// The job must carry its parameter map; without one this line throws.
		Map<String, String> params = (Map<String, String>) context.getJobDetail().getJobDataMap().get(DataProfileJobScheduler.PARAMS);
		// The start time is written first, so it is recorded even when the scan later throws and
		// the outcome keys are never written.
		params.put("jobStartedDateTime", now());
		String systemId = params.get("systemId");
		String envName = params.get("envName");
		SystemEnvironmentForm form = new SystemEnvironmentForm();
		// The job's own credentials are used only when it has a user name; otherwise the form
		// stays empty and the environment's stored credentials are used. A missing password
		// becomes "", not null.
		if (StringUtils.isNotEmpty(params.get("dbUserName"))) {
			form.setUserName(params.get("dbUserName"));
			form.setSecretCode(StringUtils.isEmpty(params.get("dbPassword")) ? "" : InputSanitizer.decrypt(params.get("dbPassword")));
		}
		boolean scanSdi = ApplicationUtil.parseBoolean(params.get("scanSdi"));
		boolean scanIndex = ApplicationUtil.parseBoolean(params.get("scanIndex"));
		// The objects and comments the scheduler form asked for ("1" for yes): the object kinds
		// become the environment's scan options, which the scan reads.
		if (params.containsKey("tableDisplayFlag") || params.containsKey("viewDisplayFlag") || params.containsKey("synonymDisplayFlag")) {
			// The current settings are loaded so that createEnvironment rewrites the environment
			// with only the object flags changed.
			SystemEnvironmentForm options = SystemHelper.loadEnvironmentFormBySystem(envName, systemId, new SystemEnvironmentForm());
			options.setSystemId(systemId);
			options.setSysEnvironmentName(envName);
			options.setTableDisplayFlag(params.get("tableDisplayFlag"));
			options.setViewDisplayFlag(params.get("viewDisplayFlag"));
			options.setSynonymDisplayFlag(params.get("synonymDisplayFlag"));
			// A stored "Y" becomes "1", and any other value, null included, becomes "0", matching
			// the "1"/"0" form of the other flags.
			options.setComponentDisplayFlag("Y".equalsIgnoreCase(options.getComponentDisplayFlag()) ? "1" : "0");
			SystemHelper.createEnvironment(options);
		}
		// With no importComments key, comments are read; when the key is present, only "1" turns
		// them on.
		boolean readComments = !params.containsKey("importComments") || "1".equals(params.get("importComments"));
		SystemHelper helper = new SystemHelper();
		DBEnvironment environment;
		// The environment is loaded again here, so any flags just saved are included; the type is
		// compared ignoring case.
		if ("SAP".equalsIgnoreCase(SystemHelper.loadEnvironmentFormBySystem(envName, systemId, new SystemEnvironmentForm()).getDataBaseType())) {
			// an SAP system's dictionary is read through the SAP connector, every transparent table at once
			form.setSystemId(systemId);
			form.setSysEnvironmentName(envName);
			environment = helper.getSapMetadata(form, new ArrayList<>(), false, envName);
		} else {
			environment = databaseMetadata(helper, systemId, envName, form, readComments, scanSdi, scanIndex);
		}
		DBOperationHelper result;
		// When nothing is read, a failed result is made and nothing is saved, so the environment
		// keeps its earlier metadata.
		if (environment.getSchemas() == null || environment.getSchemas().isEmpty()) {
			result = new DBOperationHelper();
			result.setSuccessful(false);
			result.setMessage("No metadata could be read from the database of " + envName);
		} else {
			DBHelper dbHelper = new DBHelper();
			dbHelper.setImportSdi(scanSdi);
			dbHelper.setReadComments(readComments);
			result = MetaDataLoader.saveEnvironment(ApplicationUtil.parseBoolean(params.get("freshUpload")),
					ApplicationUtil.parseBoolean(params.get("appendMode")), true, environment, false, false, dbHelper, scanSdi);
		}
		if (result.isSuccessful()) {
			logger.info("Metadata scan of {} (system {}) done", envName, systemId);
		} else {
			logger.error("Metadata scan of {} (system {}) failed: {}", envName, systemId, result.getMessage());
		}
		// isJobSuccess is stored as the text "true" or "false".
		params.put("isJobSuccess", String.valueOf(result.isSuccessful()));
		// A failure without a message stores "" rather than null.
		params.put("jobExecutionMessage", result.isSuccessful() ? "Metadata scanned" : StringUtils.defaultString(result.getMessage()));
		params.put("jobCompletedDateTime", now());
	}

	/** The database's objects, then their columns (as the scan dialog lists them and then reads the chosen ones). */
	private static DBEnvironment databaseMetadata(SystemHelper helper, String systemId, String envName, SystemEnvironmentForm form,
			boolean readComments, boolean scanSdi, boolean scanIndex) {
		// This first pass only lists the objects; the second pass reads the columns of the listed
		// objects.
		DBEnvironment objects = helper.getMetadata(systemId, envName, form, new ArrayList<>(), true, readComments, envName, scanSdi, scanIndex);
		List<String> chosen = new ArrayList<>();
		if (objects.getSchemas() != null) {
			for (DBSchema schema : objects.getSchemas().values()) {
				for (DBTable table : schema.getTables()) {
					// Each name has the form NAME(SCHEMA), with "(type)" added for anything that
					// is not a plain or untyped table; a table ORDERS in schema SALES gives
					// "ORDERS(SALES)".
					chosen.add(table.getTableNameWithoutSchema() + "(" + schema.getSchemaName() + ")"
							+ (table.getTableType() == null || table.getTableType() == DBTable.TableType.TABLE ? "" : "(" + table.getTableType() + ")"));
				}
			}
		}
		// When nothing is listed, the second read is skipped and the empty listing is returned, so
		// the caller sees that nothing was found.
		return chosen.isEmpty() ? objects : helper.getMetadata(systemId, envName, form, chosen, false, readComments, envName, scanSdi, scanIndex);
	}

	/**
	 * The time is formatted with the application's Java date format.
	 */
	private static String now() {
		return ApplicationUtil.convertDateToString(new Date(), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
	}
}
