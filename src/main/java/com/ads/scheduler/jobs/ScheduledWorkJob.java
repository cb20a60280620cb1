package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.quarazo.bgaimanager.vo.BgmMetadataAutoMResult;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.security.AuditTrail;
import com.security.BusinessTermDao;
import com.security.CategoryDeleter;
import com.security.CodeAutomationTemplateDao;

import com.security.ScriptExecutor;
import com.security.SqlQueryLoader;
import com.security.UserDetailsBuilder;
import com.security.WorkflowService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

/**
 * A scheduled job that runs the program's own code for its kind of work when its trigger fires, with the
 * job's parameters ("jobConfigParmsMap": objectId, userId and the kind's options), as the user who
 * scheduled it. The outcome is left in the parameters ("isJobSuccess", "jobExecutionMessage",
 * "jobCompletedDateTime"), which the notification of QuartzJobListener reports.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public abstract class ScheduledWorkJob implements Job {

	private static final Logger logger = LogManager.getLogger(ScheduledWorkJob.class);

	/**
	 * Turns any exception from the work, including a failed user lookup, into a failed status, so
	 * the outcome keys are always written and nothing is thrown back to the scheduler. The
	 * "jobConfigParmsMap" entry must be present and mutable, or this fails before the try.
	 */
	@Override
	public void execute(JobExecutionContext context) {
		@SuppressWarnings("unchecked")
		Map<String, String> params = (Map<String, String>) context.getJobDetail().getJobDataMap().get("jobConfigParmsMap");
		// Written before the work starts, so it is set even when the work fails.
		params.put("jobStartedDateTime", now());
		RequestStatus status;
		try {
			status = run(params, UserDetailsBuilder.getUserDetails(params.get("userId")));
		} catch (Exception e) {
			logger.error("Job " + context.getJobDetail().getKey() + " failed", e);
			// String.valueOf turns a null exception message into the text "null" rather than a
			// null value.
			status = new RequestStatus<>(false, String.valueOf(e.getMessage()));
		}
		params.put("isJobSuccess", String.valueOf(status.isRequestSuccess()));
		// A missing status message is stored as an empty string, so this key never holds null.
		params.put("jobExecutionMessage", status.getStatusMessage() == null ? "" : status.getStatusMessage());
		params.put("jobCompletedDateTime", now());
	}

	/** Does the job's work; the status tells how it went. */
	protected abstract RequestStatus run(Map<String, String> params, UserDetails userDetails) throws Exception;

	private static String now() {
		return ApplicationUtil.convertDateToString(new Date(), DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
	}

	private static boolean on(Map<String, String> params, String key) {
		return "1".equals(params.get(key)) || "true".equalsIgnoreCase(params.get(key));
	}

	/** Brings the lineage of the mappings up to date. */
	public static class MappingLineageSync extends ScheduledWorkJob {
		@Override
		protected RequestStatus run(Map<String, String> params, UserDetails userDetails) {
			return AuditTrail.syncMappingLineage();
		}
	}

	/** Brings the data quality scores of the environments synced with the data quality service up to date, as the job's user. */
	public static class DataQualitySync extends ScheduledWorkJob {
		@Override
		protected RequestStatus run(Map<String, String> params, UserDetails userDetails) {
			return new SystemEnvironmentHelper(userDetails).getEnvironmentDetailsForDqScore(params.get("userId"));
		}
	}

	/**
	 * Matches the business terms (of the catalog catalogModalFilterId, or all) with the tables or columns
	 * (targetObjectTypeId) and associates each pair ranked within thresholdRankRangeMin..Max that is not
	 * associated yet, under the relationship relationshipDetailId.
	 */
	public static class GlossaryAIMatch extends ScheduledWorkJob {
		@Override
		protected RequestStatus run(Map<String, String> params, UserDetails userDetails) {
			BgmMetadataAutoMResult criteria = new BgmMetadataAutoMResult();
			// Defaults to the column type. Only the table type id picks table associations below;
			// any other value is matched as columns.
			int targetTypeId = ApplicationUtil.parseInt(params.getOrDefault("targetObjectTypeId", AMMObjectTypes.SM_COLUMN_ID));
			criteria.setTargetObjectTypeId(targetTypeId);
			criteria.setCatalogModalFilterId(ApplicationUtil.parseInt(params.get("catalogModalFilterId")));
			criteria.setRelationshipDetailsId(ApplicationUtil.parseInt(params.get("relationshipDetailId")));
			criteria.setThresholdRankRangeMin(ApplicationUtil.parseInt(params.get("thresholdRankRangeMin")));
			criteria.setThresholdRankRangeMax(ApplicationUtil.parseInt(params.get("thresholdRankRangeMax")));
			CategoryDeleter matcher = new CategoryDeleter(userDetails);
			boolean tables = AMMObjectTypes.SM_TABLE_ID.equals(String.valueOf(targetTypeId));
			JSONArray matches = (tables ? matcher.getTableAssociations(criteria) : matcher.getColumnAssociations(criteria)).getJSONArray("data");
			// The matched term ids, comma-separated, duplicates kept: matches on terms 4, 9 and 4
			// give "4,9,4".
			StringBuilder termIds = new StringBuilder();
			for (int i = 0; i < matches.length(); i++) {
				termIds.append(i == 0 ? "" : ",").append(matches.getJSONObject(i).get("termId"));
			}
			// Fetches the associations that already exist for these terms under the relationship,
			// so they are not made twice.
			JSONArray previous = tables ? matcher.getTablePreviousAssociations(0, criteria.getRelationshipDetailsId(), termIds.toString(), "")
					: matcher.getColumnPreviousAssociations(0, criteria.getRelationshipDetailsId(), termIds.toString(), "");
			// Pairs are keyed as "termId:targetId", for example "4:17".
			Set<String> associated = new HashSet<>();
			for (int i = 0; i < previous.length(); i++) {
				associated.add(previous.getJSONObject(i).get("termId") + ":" + previous.getJSONObject(i).get("targetId"));
			}
			JSONArray items = new JSONArray();
			for (int i = 0; i < matches.length(); i++) {
				JSONObject match = matches.getJSONObject(i);
				// add returns false for a pair that is already associated and for a pair repeated
				// within the matches, so each pair is inserted at most once.
				if (associated.add(match.get("termId") + ":" + match.get("targetId"))) {
					items.put(new JSONObject().put("sourceObjectId", match.getInt("termId"))
							.put("sourceObjectTypeId", Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)).put("targetObjectId", match.getInt("targetId"))
							.put("targetObjectTypeId", targetTypeId).put("relationshipDetailId", criteria.getRelationshipDetailsId()));
				}
			}
			// The answer must carry "success" and "count". Without them getBoolean or getInt
			// throws, and execute reports the job as failed.
			JSONObject saved = new JSONObject(matcher.insertAssociationItems(items));
			return new RequestStatus<>(saved.getBoolean("success"), saved.getInt("count") + " association(s) made");
		}
	}

	/** Runs the code automation template (objectId) on its saved script with the job's parameters; its output is the message. */
	public static class CatTemplateRun extends ScheduledWorkJob {
		@Override
		protected RequestStatus run(Map<String, String> params, UserDetails userDetails) {
			return runTemplate(ApplicationUtil.parseInt(params.get("objectId")), params, userDetails);
		}
	}

	/**
	 * Shared by CatTemplateRun and each template component of CatWorkflowRun.
	 */
	static RequestStatus runTemplate(int catId, Map<String, String> params, UserDetails userDetails) {
		CATForm template = CodeAutomationTemplateDao.editCodeAutomationTemplate(String.valueOf(catId));
		// A missing template, or one without a name, fails without running anything.
		if (template == null || template.getCatName() == null) {
			return new RequestStatus<>(false, "No code automation template " + catId);
		}
		template.setCatId(catId);
		ScriptExecutor.runScript(template, params, null, userDetails);
		// The form holds the result after the run: the error output when an error was hit, else
		// the script output.
		return new RequestStatus<>(!template.isErrorHit(), template.isErrorHit() ? template.getErrorOutput() : template.getScriptOutput());
	}

	/**
	 * Runs the components of the CATfX workflow (objectId) in their order, templates on their saved
	 * scripts and scripts as they are stored, each with the job's parameters; it stops at the first
	 * that fails. The message is their output, one after the other.
	 */
	public static class CatWorkflowRun extends ScheduledWorkJob {
		@Override
		protected RequestStatus run(Map<String, String> params, UserDetails userDetails) {
			CFXWorkflow workflow = new WorkflowService().getWorkflowById(ApplicationUtil.parseInt(params.get("objectId")));
			if (workflow == null) {
				return new RequestStatus<>(false, "No CATfX workflow " + params.get("objectId"));
			}
			StringBuilder output = new StringBuilder();
			// Components run in the order the workflow lists them.
			for (CFXComponent component : workflow.getComponents()) {
				RequestStatus status;
				if (component.getComponentType() == CFXComponent.Type.CAT) {
					status = runTemplate(component.getId(), params, userDetails);
				} else if (component.getComponentType() == CFXComponent.Type.SCRIPT) {
					// Scripts always run as JavaScript, on a copy of the parameters, so changes a
					// script makes to its map do not reach the job's parameters.
					Object result = ScriptExecutor.runCustomScript(CATForm.ScriptingLanguages.Javascript.name(),
							CFXScript.readScriptContent(component.getId()), new java.util.HashMap<>(params), null, userDetails);
					// A RequestStatus the script returns is used as it is. Any other result counts
					// as success, with its text as the message; null gives an empty message.
					status = result instanceof RequestStatus ? (RequestStatus) result : new RequestStatus<>(true, result == null ? "" : String.valueOf(result));
				} else {
					// Components of any other type are skipped and add no output.
					continue;
				}
				// Messages are joined with no separator.
				output.append(status.getStatusMessage() == null ? "" : status.getStatusMessage());
				if (!status.isRequestSuccess()) {
					// Stops at the first failure; the output returned includes that component's
					// message.
					return new RequestStatus<>(false, output.toString());
				}
			}
			return new RequestStatus<>(true, output.toString());
		}
	}

	/** Deletes the old versions of every mapping as the map clean-up settings say. */
	public static class MapCleanup extends ScheduledWorkJob {
		@Override
		protected RequestStatus run(Map<String, String> params, UserDetails userDetails) {
			return new MappingHelper(userDetails).deleteAllPassiveMaps();
		}
	}

	/** Deletes the old versions of every environment as the environment clean-up settings say. */
	public static class EnvironmentCleanup extends ScheduledWorkJob {
		@Override
		protected RequestStatus run(Map<String, String> params, UserDetails userDetails) {
			return new SystemEnvironmentHelper(userDetails).deletePassiveEnvOnVersionCount();
		}
	}

	/**
	 * Expands the logical names of the tables and/or columns (elnScope: TABLES, COLUMNS or BOTH) of the
	 * environments under the object scheduled: a system (objectId), an environment (objectId) or all the
	 * metadata. Each physical name is split by the delimiter; a part that names a term of the catalogs in
	 * selectedCatalogs ("Category:id:parentId:-1", comma-separated) becomes the term's definition when the
	 * term is an acronym, else the term's name; other parts stay. The parts, joined with a blank, are stored
	 * as the expanded logical name with its ELN_EXPANDED flag (0: expanded). A name with no known part is
	 * left as it was.
	 */
	public static class MetadataElnFormat extends ScheduledWorkJob {
		/**
		 * Prefix of the keys under which SqlQueryLoader finds this job's queries, such as Q +
		 * "elntables".
		 */
		private static final String Q = "com.ads.scheduler.jobs.scheduledworkjob.";

		@Override
		protected RequestStatus run(Map<String, String> params, UserDetails userDetails) throws Exception {
			List<Integer> catalogIds = new ArrayList<>();
			// An entry "Category:12:3:-1" gives catalog 12 from its second part. An entry with no
			// colon is taken as the id itself. Ids not above 0 are dropped.
			for (String entry : params.getOrDefault("selectedCatalogs", "").split(",")) {
				String[] parts = entry.trim().split(":");
				int id = ApplicationUtil.parseInt(parts.length > 1 ? parts[1] : parts[0]);
				if (id > 0) {
					catalogIds.add(id);
				}
			}
			// Fails before any name is read when no catalog id is usable.
			if (catalogIds.isEmpty()) {
				return new RequestStatus<>(false, "No catalog selected");
			}
			Map<String, String> terms = new HashMap<>();
			for (BusinessTermVo term : BusinessTermDao.getBusinessTermsByCatalogIds(catalogIds, false, 0, 0)) {
				// A term counts as an acronym only when flagged "Y" (any case) or "1" and it has a
				// non-blank definition. Otherwise its own trimmed name replaces the part.
				boolean acronym = ("Y".equalsIgnoreCase(term.getAcronym()) || "1".equals(term.getAcronym())) && term.getDefinition() != null
						&& !term.getDefinition().trim().isEmpty();
				// Keys are trimmed and upper-cased, and the first term loaded wins when catalogs
				// share a name. With the acronym "CUST" defined as "Customer" and delimiter "_",
				// "CUST_ID" becomes "Customer ID".
				terms.putIfAbsent(term.getBusinessTermName().trim().toUpperCase(), acronym ? term.getDefinition().trim() : term.getBusinessTermName().trim());
			}
			String objectTypeId = params.get("objectTypeId");
			int objectId = ApplicationUtil.parseInt(params.get("objectId"));
			SystemEnvironmentHelper environments = new SystemEnvironmentHelper(userDetails);
			// An environment id expands that environment only, a system id expands its
			// environments, and any other type expands all environments.
			List<Integer> environmentIds = AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId) ? List.of(objectId)
					: AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId) ? environments.getAllEnvironmentIdsBySysId(objectId, -1)
					: environments.getAllEnvironmentIds(-1);
			// Any scope but COLUMNS does tables and any but TABLES does columns, so an unknown
			// value does both.
			String scope = params.getOrDefault("elnScope", "BOTH");
			// A missing or empty delimiter means "_".
			String delimiter = params.get("delimiter") == null || params.get("delimiter").isEmpty() ? "_" : params.get("delimiter");
			int tables = 0;
			int columns = 0;
			for (int environmentId : environmentIds) {
				if (!"COLUMNS".equalsIgnoreCase(scope)) {
					tables += expand(environmentId, "elntables", "updatetableeln", terms, delimiter);
				}
				if (!"TABLES".equalsIgnoreCase(scope)) {
					columns += expand(environmentId, "elncolumns", "updatecolumneln", terms, delimiter);
				}
			}
			return new RequestStatus<>(true, tables + " table(s) and " + columns + " column(s) expanded");
		}

		/** Expands the names the query lists for the environment and stores those with a known part; how many. */
		private static int expand(int environmentId, String namesKey, String updateKey, Map<String, String> terms, String delimiter) throws Exception {
			// The names query takes the environment id and returns the id in column 1 and the
			// physical name in column 2. The update query takes the name, the flag and the id, in
			// that order.
			Map<Integer, String> expanded = new HashMap<>();
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				conn = ADSConnectionPool.getConnection();
				ps = SqlQueryLoader.prepareStatement(conn, Q + namesKey);
				ps.setInt(1, environmentId);
				rs = ps.executeQuery();
				while (rs.next()) {
					boolean known = false;
					List<String> parts = new ArrayList<>();
					// Pattern.quote makes the delimiter literal, so "." or "|" split as plain
					// characters rather than as regex.
					for (String part : StringUtils.defaultString(rs.getString(2)).split(Pattern.quote(delimiter))) {
						// Parts are looked up trimmed and upper-cased; an unknown part is kept
						// exactly as it was.
						String term = terms.get(part.trim().toUpperCase());
						known |= term != null;
						parts.add(term != null ? term : part);
					}
					// Only names with at least one known part are updated; the others keep their
					// stored value.
					if (known) {
						expanded.put(rs.getInt(1), String.join(" ", parts));
					}
				}
				// The select's result set and statement are released before the update is prepared
				// on the same connection. Setting rs to null stops the finally block from
				// releasing it again.
				ADSConnectionPool.release(rs, ps);
				rs = null;
				ps = SqlQueryLoader.prepareStatement(conn, Q + updateKey);
				for (Map.Entry<Integer, String> name : expanded.entrySet()) {
					ps.setString(1, name.getValue());
					// 0 is the ELN_EXPANDED flag value for an expanded name.
					ps.setInt(2, 0);
					ps.setInt(3, name.getKey());
					ps.addBatch();
				}
				ps.executeBatch();
			} finally {
				ADSConnectionPool.release(rs, ps, conn);
			}
			// The count is of names sent for update, not of rows the database reports changed.
			return expanded.size();
		}
	}
}
