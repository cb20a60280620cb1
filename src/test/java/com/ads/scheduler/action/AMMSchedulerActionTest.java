/*
 * Tests the scheduler endpoints: jobs are built as maps, sent as jobConfigJSON, and the answers
 * "success`..." or "failure`..." are checked. Jobs that start now run in the background, so
 * ranJob, ranCleanup and the inline loops poll a listing endpoint up to 300 times, 100 ms apart
 * (about 30 seconds), until the job's parameters hold jobCompletedDateTime. Only then are
 * isJobSuccess and jobExecutionMessage read. Fixtures insert database rows through CatFixtures.
 * Tests that change shared settings put them back in finally blocks so later tests do not see
 * them.
 */
package com.ads.scheduler.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static com.brivonix.cat.action.CatFixtures.call;

import com.ads.api.beans.common.APIConstants.LineageType;
import com.ads.common.vo.ScheduledJobsVo;
import com.brivonix.cat.action.CatFixtures;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.dqlabs.DqLabsServiceStandIn;
import com.raldaro.spring.WebAppTestSupport;
import com.security.DqLabsClientBase;
import com.security.DqLabsClientTest;
import com.security.LineageGraphEngine;
import com.security.LineageGraphSyncTest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/** Scheduled jobs through AMMSchedulerAction, each kind running its work through Quartz, behind the licence check. */
class AMMSchedulerActionTest {

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms, used to set a start time a day ahead or a day back.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * The listing that shows template and workflow jobs, which have object types 72 and 71.
	 */
	private static final String CAT_JOBS = "/ammschedular/loadCatScheduledJobs.erwin";
	/** Schedules the job as the scheduler forms send it; the answer "success`..." or "failure`...". */
	private static String schedule(final Map<String, Object> job) throws Exception {
		// The map is turned into a JSON object and sent as the single jobConfigJSON parameter; the
		// answer is read as response text.
		return WebAppTestSupport.text(call(post("/ammschedular/scheduleAMMJob.erwin"), "/ammschedular/scheduleAMMJob.erwin", "jobConfigJSON",
				new JSONObject(job).toString()));
	}

	/**
	 * Every field is sent as text, so an int id of -1 becomes "-1", and scheduledDateTime is epoch
	 * milliseconds. Callers add the type-specific fields afterwards.
	 */
	private static Map<String, Object> job(final String name, final String objectTypeId, final Object objectId, final long start, final String period) {
		final Map<String, Object> job = new LinkedHashMap<>();
		job.put("jobName", name);
		job.put("objectTypeId", objectTypeId);
		job.put("objectId", String.valueOf(objectId));
		job.put("scheduledDateTime", String.valueOf(start));
		job.put("period", period);
		job.put("notifyMe", "0");
		return job;
	}

	/** A daily scan of environment 9101. */
	private static Map<String, Object> scan(final String name, final long start) {
		// Object type 2 with a daily period; jobType chooses the metadata scan kind.
		final Map<String, Object> scan = job(name, "2", 9101, start, "everyDay");
		scan.put("jobType", "METADATA_SCAN");
		return scan;
	}

	@SuppressWarnings("unchecked")
	private static List<ScheduledJobsVo> listed(final String path, final String... params) throws Exception {
		// The listing endpoints place their jobs in the scheduledJobsList request attribute, so
		// the list comes from the request rather than from the body.
		return (List<ScheduledJobsVo>) call(get(path), path, params).getRequest().getAttribute("scheduledJobsList");
	}

	/** The job's parameters once its first run has ended, as the scheduled jobs list of the path shows them. */
	private static Map<String, String> ranJob(final String path, final String objectTypeId, final int objectId, final String name) throws Exception {
		// 300 attempts with a 100 ms sleep allow about 30 seconds for the first run to finish.
		for (int wait = 0; wait < 300; wait++) {
			for (final ScheduledJobsVo vo : listed(path, "objectTypeId", objectTypeId, "objectId", String.valueOf(objectId))) {
				// Only a job whose parameters already hold jobCompletedDateTime counts, so a job
				// that is merely scheduled is passed over.
				if (name.equals(vo.getJobName()) && vo.getJobParamsMap().containsKey("jobCompletedDateTime")) {
					return vo.getJobParamsMap();
				}
			}
			Thread.sleep(100);
		}
		// Fails the test when no completed run shows up within the wait.
		throw new AssertionError("job " + name + " did not run");
	}

	@Test
	void jobsAreScheduledListedAndDeleted() throws Exception {
		// A start a day ahead keeps these scans from running during the test.
		final long tomorrow = System.currentTimeMillis() + DAY;
		for (final String name : new String[] { "SC nightly scan", "SC weekly scan" }) {
			assertTrue(schedule(scan(name, tomorrow)).startsWith("success`"));
		}
		// A second job with an existing name is refused with a "failure`" answer that names the
		// job.
		assertEquals("failure`SC nightly scan already exists", schedule(scan("SC nightly scan", tomorrow)));
		// A start a day in the past is refused as well.
		final String late = schedule(scan("SC late scan", System.currentTimeMillis() - DAY));
		assertTrue(late.startsWith("failure`"), late);

		final List<String> names = new ArrayList<>();
		listed("/ammschedular/loadAllScheduledJobs.erwin", "objectTypeId", "2", "objectId", "9101").forEach(vo -> names.add(vo.getJobName()));
		// Only the two accepted jobs are listed, in scheduling order.
		assertEquals(List.of("SC nightly scan", "SC weekly scan"), names);

		// The group that jobs of object type 2 are filed under; removal and lookup need it
		// together with the job name.
		final String group = "AMM_JOB_GROUP_2";
		assertEquals("SC nightly scan deleted successfully.", WebAppTestSupport.text(call(post("/ammschedular/removeScheduledJob.erwin"),
				"/ammschedular/removeScheduledJob.erwin", "jobName", "SC nightly scan", "jobGroupName", group)));
		// After removal the job no longer exists, while the other job in the same group still
		// does.
		assertEquals("false", WebAppTestSupport.text(call(post("/ammschedular/isJobExists.erwin"), "/ammschedular/isJobExists.erwin", "jobName",
				"SC nightly scan", "jobGroupName", group)));
		assertEquals("true", WebAppTestSupport.text(call(post("/ammschedular/isJobExists.erwin"), "/ammschedular/isJobExists.erwin", "jobName",
				"SC weekly scan", "jobGroupName", group)));
	}

	/** A session of the Administrator whose roles hold no permission. */
	private static MockHttpSession roleless() throws Exception {
		// Signs in again, so this session is separate from the shared one.
		final MockHttpSession roleless = WebAppTestSupport.signedIn();
		((UserDetails) roleless.getAttribute("userDetails")).setRolesVo(new ArrayList<>());
		return roleless;
	}

	/** Schedules a scan of environment 9104 for tomorrow and sends the path for it from a user without permissions. */
	private static String refused(final String name, final String path) throws Exception {
		// The scan is set for tomorrow so it cannot run, or go away, while the refused call is
		// checked.
		final Map<String, Object> scan = job(name, "2", 9104, System.currentTimeMillis() + DAY, "everyDay");
		scan.put("jobType", "METADATA_SCAN");
		assertTrue(schedule(scan).startsWith("success`"));
		// Returns the view name rather than the text, since a refused call chooses an access view.
		final String view = call(roleless(), post(path), path, "jobName", name, "jobGroupName", "AMM_JOB_GROUP_2").getModelAndView().getViewName();
		// The job still exists, which shows the refused call changed nothing.
		assertEquals("true", WebAppTestSupport.text(call(post("/ammschedular/isJobExists.erwin"), "/ammschedular/isJobExists.erwin", "jobName",
				name, "jobGroupName", "AMM_JOB_GROUP_2")));
		return view;
	}

	@Test
	void aJobIsDeletedOnlyWithTheEditPermissionOfItsObject() throws Exception {
		// Without the edit permission the removal is refused with the invalidaccess view.
		assertEquals("invalidaccess", refused("SC guarded scan", "/ammschedular/removeScheduledJob.erwin"));
		// The same removal from the shared session goes through.
		assertEquals("SC guarded scan deleted successfully.", WebAppTestSupport.text(call(post("/ammschedular/removeScheduledJob.erwin"),
				"/ammschedular/removeScheduledJob.erwin", "jobName", "SC guarded scan", "jobGroupName", "AMM_JOB_GROUP_2")));
	}

	@Test
	void aJobIsKilledOnlyWithTheEditPermissionOfItsObject() throws Exception {
		// A kill is refused in the same way as a removal without the permission.
		assertEquals("invalidaccess", refused("SC guarded kill", "/ammschedular/killJob.erwin"));
		// The kill by the shared session succeeds, with its own success message.
		assertEquals("SC guarded kill is successfully deleted.", WebAppTestSupport.text(call(post("/ammschedular/killJob.erwin"),
				"/ammschedular/killJob.erwin", "jobName", "SC guarded kill", "jobGroupName", "AMM_JOB_GROUP_2")));
	}

	@Test
	void aTemplateJobRunsTheTemplatesSavedScriptWithTheJobsParameters() throws Exception {
		// A template with a saved script that prints a greeting built from the who parameter.
		final int cat = CatFixtures.template("sc_scheduled", "SC greeting", "print('Hello ' + params.get('who'))");
		final Map<String, Object> run = job("SC greeting run", "72", cat, System.currentTimeMillis(), "everyDay");
		// Fields beyond the fixed ones reach the script as its params, so who is read inside the
		// script.
		run.put("who", "scheduler");
		assertTrue(schedule(run).startsWith("success`"));
		final Map<String, String> ran = ranJob(CAT_JOBS, "72", cat, "SC greeting run");
		assertEquals("true", ran.get("isJobSuccess"));
		// The job message is the text the script printed.
		assertEquals("Hello scheduler", ran.get("jobExecutionMessage"));
	}

	@Test
	void aWorkflowJobRunsItsComponentsInOrderAndStopsAtAFailure() throws Exception {
		final int greet = CatFixtures.template("sc_scheduled", "SC step one", "print('one;')");
		final int script = CatFixtures.script("sc_scheduled", "SC step two", "print('two;')");
		final int broken = CatFixtures.template("sc_scheduled", "SC broken step", "print('three;'); undefinedFunction()");
		// The component types and ids are given in pairs, and the workflow runs them in that
		// order.
		final int workflow = CatFixtures.workflow("sc_scheduled", "SC steps", "CAT", greet, "SCRIPT", script);
		assertTrue(schedule(job("SC steps run", "71", workflow, System.currentTimeMillis(), "everyDay")).startsWith("success`"));
		final Map<String, String> ran = ranJob(CAT_JOBS, "71", workflow, "SC steps run");
		assertEquals("true", ran.get("isJobSuccess"));
		// The printed outputs of the steps are joined in run order.
		assertEquals("one;two;", ran.get("jobExecutionMessage"));

		// The broken template raises an error after printing, so the run ends at that first step.
		final int failing = CatFixtures.workflow("sc_scheduled", "SC failing steps", "CAT", broken, "SCRIPT", script);
		assertTrue(schedule(job("SC failing run", "71", failing, System.currentTimeMillis(), "everyDay")).startsWith("success`"));
		final Map<String, String> failed = ranJob(CAT_JOBS, "71", failing, "SC failing run");
		// A failed step marks the whole run unsuccessful.
		assertEquals("false", failed.get("isJobSuccess"));
		// The message carries the error text, which names the undefined function.
		assertTrue(failed.get("jobExecutionMessage").contains("undefinedFunction"), failed.get("jobExecutionMessage"));
	}

	@Test
	void aWorkflowDrawnInTheDesignerRunsTheComponentsItsDiagramPlaces() throws Exception {
		final int greet = CatFixtures.template("sc_scheduled", "SC drawn one", "print('drawn;')");
		final int script = CatFixtures.script("sc_scheduled", "SC drawn two", "print('script;')");
		// The workflow is created with no components; the saved diagram supplies them.
		final int workflow = CatFixtures.workflow("sc_scheduled", "SC drawn steps");
		// Each node gives a component id and type, and the link joins the first node to the
		// second.
		assertEquals("Workflow saved successfully", WebAppTestSupport.text(call(post("/cfxworkflowaction/saveAndUpdateCatWorkflow.erwin"),
				"/cfxworkflowaction/saveAndUpdateCatWorkflow.erwin", "WorkflowId", String.valueOf(workflow), "Diagram", "<diagram><node componentId=\""
						+ greet + "\" componentType=\"CAT\"/><link from=\"1\" to=\"2\"/><node componentId=\"" + script + "\" componentType=\"SCRIPT\"/></diagram>")));
		assertTrue(schedule(job("SC drawn run", "71", workflow, System.currentTimeMillis(), "everyDay")).startsWith("success`"));
		// The components run in the order the diagram places them, so their outputs appear in that
		// order.
		assertEquals("drawn;script;", ranJob(CAT_JOBS, "71", workflow, "SC drawn run").get("jobExecutionMessage"));
	}

	@Test
	void anElnFormatterJobExpandsTheEnvironmentsNamesThroughTheCatalogsAcronyms() throws Exception {
		// The answer is "success`" followed by the new catalog id, which is kept for the terms and
		// the job.
		final String catalog = WebAppTestSupport.text(call(post("/bgmcategory/saveBGMCategory.erwin"), "/bgmcategory/saveBGMCategory.erwin",
				"categoryName", "SC acronyms", "categoryDescription", "", "catalogTypeId", "16", "parentCategoryId", "0")).substring("success`".length());
		for (final String[] term : new String[][] { { "CUST", "Customer" }, { "ADDR", "Address" }, { "ORD", "Order" }, { "DT", "Date" } }) {
			// Each term marked as an acronym maps its short form to an expansion, for example CUST
			// to Customer.
			CatFixtures.insert("INSERT INTO BUSINESS_TERMS (CATEGORY_ID, BUS_TERM_NAME, DEFINITION, ACRONYM) VALUES (?, ?, ?, 'Y')", catalog, term[0], term[1]);
		}
		final int env = CatFixtures.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME) VALUES ('SC formatted', 'DEV')");
		// The loop ends with table holding the id of the last table inserted, WH_LOC, which the
		// column below hangs on.
		int table = 0;
		for (final String name : new String[] { "CUST_ADDR", "ORD_DT", "WH_LOC" }) {
			// Every table starts with the logical name Warehouse.
			table = CatFixtures.insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, TABLE_NAME, TABLE_EXPANDED_LOGICAL_NAME) VALUES (?, ?, 'Warehouse')", env, name);
		}
		// The column ORD_DT lies under WH_LOC, so it can be expanded even though its table cannot.
		CatFixtures.insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, TABLE_NAME, COLUMN_NAME) VALUES (?, 'WH_LOC', 'ORD_DT')", table);
		final Map<String, Object> format = job("SC ELN format", "2", env, System.currentTimeMillis(), "everyDay");
		format.put("jobType", "METADATA_ELN_FORMATER");
		format.put("elnScope", "BOTH");
		format.put("selectedCatalogs", "Category:" + catalog + ":-1:-1");
		// The names are split on the delimiter "_", so CUST_ADDR becomes CUST and ADDR and is
		// expanded to Customer Address.
		format.put("delimiter", "_");
		assertTrue(schedule(format).startsWith("success`"));
		// CUST_ADDR and ORD_DT expand, while WH_LOC has no acronym, giving two tables and one
		// column.
		assertEquals("2 table(s) and 1 column(s) expanded", ranJob("/ammschedular/loadAllScheduledJobs.erwin", "2", env, "SC ELN format")
				.get("jobExecutionMessage"));
		// Expanded tables show a new logical name with ELN_EXPANDED 0; WH_LOC keeps Warehouse with
		// 1.
		assertEquals(List.of("Customer Address 0", "Order Date 0", "Warehouse 1"), CatFixtures.column("SELECT CONCAT(TABLE_EXPANDED_LOGICAL_NAME, ' ', "
				+ "ELN_EXPANDED) FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ? ORDER BY STM_ID", env));
		assertEquals(List.of("Order Date 0"), CatFixtures.column("SELECT CONCAT(COLUMN_EXPANDED_LOGICAL_NAME, ' ', ELN_EXPANDED) FROM "
				+ "SYSTEM_TABLE_COLUMNS_METADATA WHERE STM_ID = ?", table));
	}

	/** The parameters of the clean-up job once it has run, as the clean-up settings screen reads them. */
	private static JSONObject ranCleanup(final String objectTypeId) throws Exception {
		// Polls the endpoint the clean-up settings screen uses; the job's parameters are in
		// ScheduleData once it has run.
		for (int wait = 0; wait < 300; wait++) {
			final JSONObject answer = new JSONObject(call(post("/ammschedular/checkSchedulerObject.erwin"), "/ammschedular/checkSchedulerObject.erwin",
					"objectTypeId", objectTypeId).getResponse().getContentAsString());
			if (answer.has("ScheduleData") && answer.getJSONObject("ScheduleData").has("jobCompletedDateTime")) {
				return answer.getJSONObject("ScheduleData");
			}
			Thread.sleep(100);
		}
		throw new AssertionError("clean-up job of " + objectTypeId + " did not run");
	}

	/** Saves the clean-up settings of maps ("Map") or environments ("Env") as their settings screen does. */
	private static void cleanupSettings(final String kind, final String settings) throws Exception {
		// The kind is placed in the path, so "Map" and "Env" reach two separate endpoints.
		final String path = "/testcase/save" + kind + "CleanupConfigDetails.erwin";
		assertEquals("true", WebAppTestSupport.text(call(post(path), path, "cleanupConfigDetails", settings)));
	}

	/** Versions of a mapping and of an environment, oldest first, the last one active, as versioning leaves them. */
	private static int[][] versions() throws Exception {
		// Both version chains need an owner: a project for the mapping and a system for the
		// environment.
		final int project = CatFixtures.insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('SC cleaned project')");
		final int system = CatFixtures.insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('SC cleaned system', 'Administrator')");
		// Row 0 holds the mapping ids, row 1 the environment ids, four versions each.
		final int[][] versions = new int[2][4];
		for (int v = 0; v < 4; v++) {
			// Only the last version, v = 3, is active; the three before it are passive.
			final String status = v == 3 ? "Active" : "Passive";
			// Mapping versions 1.00, 1.01, 1.02 and 1.03 come from 1 + v / 100.0.
			versions[0][v] = CatFixtures.insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, MAP_SPEC_VERSION, STATUS) VALUES ('SC cleaned map', ?, ?, ?)",
					project, 1 + v / 100.0, status);
			// Environments get versions "1.00" to "1.03", created 10, 9, 8 and 7 minutes ago, so a
			// higher index is newer and all of them are in the past.
			versions[1][v] = CatFixtures.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME, VERSION, STATUS, "
					+ "CREATED_DATETIME) VALUES (?, 'SC cleaned system', 'DEV', ?, ?, DATEADD(MINUTE, ?, CURRENT_TIMESTAMP))", system, "1.0" + v, status, v - 10);
		}
		return versions;
	}

	@Test
	void cleanupJobsKeepTheConfiguredVersionsAndDeleteTheOlderPassiveOnes() throws Exception {
		final int[][] versions = versions();
		// The Map settings send their numbers as text and the Env settings send them as numbers;
		// both are accepted.
		cleanupSettings("Map", "{\"versionCount\":\"1\",\"retentionPeriod\":\"0\"}");
		cleanupSettings("Env", "{\"versionCount\":1,\"retentionPeriod\":0}");
		try {
			// Object types 75 and 76 are the environment and map clean-ups, with -1 meaning no
			// single object.
			assertTrue(schedule(job("SC environment cleanup", "75", -1, System.currentTimeMillis(), "everyWeek")).startsWith("success`"));
			assertTrue(schedule(job("SC map cleanup", "76", -1, System.currentTimeMillis(), "everyWeek")).startsWith("success`"));
			final JSONObject environments = ranCleanup("75");
			assertEquals("true", environments.get("isJobSuccess"), environments.toString());
			final JSONObject maps = ranCleanup("76");
			assertEquals("true", maps.get("isJobSuccess"), maps.toString());
		} finally {
			// The settings are reset whether or not the jobs ran, so later tests do not keep these
			// clean-up settings.
			cleanupSettings("Map", "{}");
			cleanupSettings("Env", "");
		}
		// With versionCount 1, the active version and the newest passive version survive, while
		// versions 0 and 1 are deleted; the environments below are cleaned the same way.
		assertEquals(List.of(versions[0][2] + " Passive", versions[0][3] + " Active"), CatFixtures.column(
				"SELECT CONCAT(MAP_ID, ' ', STATUS) FROM MAPPING_DETAILS WHERE MAP_NAME = 'SC cleaned map' ORDER BY MAP_ID"));
		assertEquals(List.of(versions[1][2] + " Passive", versions[1][3] + " Active"), CatFixtures.column(
				"SELECT CONCAT(SCE_ID, ' ', STATUS) FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_NAME = 'SC cleaned system' ORDER BY SCE_ID"));
	}

	@Test
	void aLineageSyncJobBringsAMappingAddedAfterTheStartIntoTheLineageGraph() throws Exception {
		// The result is unused; the call is made before the static lineage helpers are used
		// outside any request.
		WebAppTestSupport.mvc();
		// Inserts a project and a mapping from SC_CRM.PROD.ORDERS.ID to
		// SC_DWH.PROD.FACT_ORDER.ORDER_KEY before any sync runs.
		LineageGraphSyncTest.mapping(LineageGraphSyncTest.insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('SC synced orders')"), "SC synced orders", "SC_CRM.PROD.ORDERS.ID", "SC_DWH.PROD.FACT_ORDER.ORDER_KEY");
		// The graph has no hop from the source column yet, so any hop seen later was added by the
		// sync.
		assertEquals(0, LineageGraphEngine.getColumnGraph(LineageType.FORWARD, "SC_CRM", "PROD", "ORDERS", "ID", null).length());
		assertTrue(schedule(job("SC lineage sync", "77", -1, System.currentTimeMillis(), "everyDay")).startsWith("success`"));
		JSONObject ran = null;
		for (int wait = 0; wait < 300 && ran == null; wait++) {
			// For object type 77 the listing's response text is a JSON array of jobs, each with a
			// jobParamsMap.
			final JSONArray jobs = new JSONArray(WebAppTestSupport.text(call(get("/ammschedular/loadAllScheduledJobs.erwin"),
					"/ammschedular/loadAllScheduledJobs.erwin", "objectTypeId", "77")));
			for (int i = 0; i < jobs.length(); i++) {
				final JSONObject params = jobs.getJSONObject(i).getJSONObject("jobParamsMap");
				if ("SC lineage sync".equals(jobs.getJSONObject(i).getString("jobName")) && params.has("jobCompletedDateTime")) {
					ran = params;
				}
			}
			Thread.sleep(100);
		}
		assertEquals("true", ran.getString("isJobSuccess"), ran.toString());
		final JSONArray hops = LineageGraphEngine.getColumnGraph(LineageType.FORWARD, "SC_CRM", "PROD", "ORDERS", "ID", null);
		// The sync adds exactly one forward hop from the source column.
		assertEquals(1, hops.length(), hops.toString());
		// The target node's key joins system, environment, table and column with colons.
		assertEquals("SC_DWH:PROD:FACT_ORDER:ORDER_KEY", hops.getJSONObject(0).getJSONObject("target").getString("key"));
	}

	@Test
	void theEditFormOfAProfileJobSavedWithoutPasswordOpens() throws Exception {
		final Map<String, Object> profile = job("SC profile", "2", 9102, System.currentTimeMillis() + DAY, "everyDay");
		profile.put("jobType", "DATA_PROFILE");
		// An empty password is sent on purpose, to check the edit form can still open without one.
		profile.put("dbPassword", "");
		assertTrue(schedule(profile).startsWith("success`"));
		final MvcResult form = call(get("/ammschedular/editScheduledJob.erwin"), "/ammschedular/editScheduledJob.erwin", "jobName", "SC profile",
				"jobGroupName", "AMM_JOB_GROUP_2", "objectTypeId", "2", "jobType", "DATA_PROFILE");
		// The edit form of a data profile job forwards to its own JSP.
		assertEquals("/WEB-INF/jsp/../dataprofileSchedulerXML.jsp", form.getResponse().getForwardedUrl());
		// The empty password comes back as an empty string.
		assertEquals("", ((ScheduledJobsVo) form.getRequest().getAttribute("scheduledJobVo")).getJobParamsMap().get("dbPassword"));
	}

	@Test
	void theEditFormOfAProfileJobLeavesItsPasswordOut() throws Exception {
		final Map<String, Object> profile = job("SC profile secret", "2", 9103, System.currentTimeMillis() + DAY, "everyDay");
		profile.put("jobType", "DATA_PROFILE");
		profile.put("dbPassword", "Profile@123");
		assertTrue(schedule(profile).startsWith("success`"));
		final String form = ((ScheduledJobsVo) call(get("/ammschedular/editScheduledJob.erwin"), "/ammschedular/editScheduledJob.erwin", "jobName",
				"SC profile secret", "jobGroupName", "AMM_JOB_GROUP_2", "objectTypeId", "2", "jobType", "DATA_PROFILE").getRequest()
				.getAttribute("scheduledJobVo")).getJobJSONString();
		// The job JSON that the edit form receives does not contain the password that was sent.
		assertTrue(!form.contains("Profile@123"), form);
	}

	@Test
	void theSchedulerServiceSignsItsCallerInAndStopsAtTheLicence() throws Exception {
		final String ns = "http://webservice.services.ads.com/";
		// The SOAP header carries the caller's user name and password, and the body asks createJob
		// for JSON output with empty job details.
		final String[] answer = WebAppTestSupport.soap("SchedulerService", "<ws:Username xmlns:ws=\"" + ns + "\">Administrator</ws:Username>"
				+ "<ws:Password xmlns:ws=\"" + ns + "\">Admin@123</ws:Password>", "<ws:createJob xmlns:ws=\"" + ns + "\"><OutputFormat>json</OutputFormat>"
				+ "<JobDetails>{}</JobDetails></ws:createJob>");
		// The first element is the HTTP status and the second is the body.
		assertEquals("200", answer[0], answer[1]);
		// Sign-in succeeds, so the call returns 200 with the licence message rather than an
		// authentication error.
		assertTrue(answer[1].contains("No valid license is available."), answer[1]);
	}

	@Test
	void aGlossaryMatchJobAssociatesTheTermsWithTheColumnsTheyMatchOnce() throws Exception {
		final String saved = WebAppTestSupport.text(call(post("/bgmcategory/saveBGMCategory.erwin"), "/bgmcategory/saveBGMCategory.erwin",
				"categoryName", "SC matched terms", "categoryDescription", "", "catalogTypeId", "16", "parentCategoryId", "0"));
		// The new catalog id follows "success`" in the answer.
		final String catalog = saved.substring("success`".length());
		// The save answer holds the term id after its first colon.
		final String term = WebAppTestSupport.text(call(post("/businessterm/saveBusinessTerm.erwin"), "/businessterm/saveBusinessTerm.erwin", "categoryId",
				catalog, "businessTermName", "Shipment Weight", "definition", "", "status", "Draft", "dataGovernance", "[]", "sdiValuesJSON", "[]")).split(":")[1];
		// SHIPMENT_WEIGHT corresponds to the term Shipment Weight, while CARRIER_CODE, inserted
		// next, has no matching term.
		final int column = CatFixtures.insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (TABLE_NAME, COLUMN_NAME, VALID) VALUES ('SHIPMENTS', 'SHIPMENT_WEIGHT', 1)");
		CatFixtures.insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (TABLE_NAME, COLUMN_NAME, VALID) VALUES ('SHIPMENTS', 'CARRIER_CODE', 1)");
		for (final String name : new String[] { "SC match", "SC match again" }) {
			// Both jobs are alike apart from their names and run one after the other, so the
			// second one sees the association the first one made.
			final Map<String, Object> match = job(name, "29", -1, System.currentTimeMillis(), "everyDay");
			match.put("jobType", "BGM_AI_MATCH_SCHEDULE");
			match.put("targetObjectTypeId", "4");
			match.put("catalogModalFilterId", catalog);
			// Matches ranked from 60 to 100 count.
			match.put("thresholdRankRangeMin", "60");
			match.put("thresholdRankRangeMax", "100");
			assertTrue(schedule(match).startsWith("success`"));
			Map<String, String> ran = null;
			for (int wait = 0; wait < 300 && ran == null; wait++) {
				for (final ScheduledJobsVo vo : listed("/ammschedular/loadAllScheduledJobs.erwin", "objectTypeId", "29", "objectId", "-1")) {
					if (name.equals(vo.getJobName()) && vo.getJobParamsMap().containsKey("jobCompletedDateTime")) {
						ran = vo.getJobParamsMap();
					}
				}
				Thread.sleep(100);
			}
			// The first run makes one association; the second makes none, since the pair is
			// already associated.
			assertEquals("SC match".equals(name) ? "1 association(s) made" : "0 association(s) made", ran.get("jobExecutionMessage"));
		}
		// Exactly one row links the term (type 12) to the column (type 4), so the pair was never
		// duplicated.
		assertEquals(List.of(term + ">" + column), CatFixtures.column("SELECT CONCAT(SOURCE_OBJECT_ID, '>', TARGET_OBJECT_ID) FROM ADS_ASSOCIATIONS "
				+ "WHERE SOURCE_OBJECT_TYPE_ID = 12 AND TARGET_OBJECT_TYPE_ID = 4 AND SOURCE_OBJECT_ID = ?", Integer.parseInt(term)));
	}

	@Test
	void aDataQualitySyncTakesTheScoresOfAnEnvironmentsAssetsFromTheService() throws Exception {
		WebAppTestSupport.mvc();
		DqLabsClientTest.postgres("DROP SCHEMA IF EXISTS stdq_sync CASCADE", "CREATE SCHEMA stdq_sync", "CREATE TABLE stdq_sync.shipment (id INT, carrier VARCHAR(20))",
				"INSERT INTO stdq_sync.shipment VALUES (1, 'DHL'), (2, NULL)");
		// The current data quality settings are saved so the finally block can put them back.
		final String settings = new JSONObject(ApplicationUtil.getDQConfigConstants()).toString();
		final DqLabsServiceStandIn service = DqLabsClientTest.serviceInTheSettings();
		try {
			// The connection id the service returns is stored on the environment as
			// DQTOOL_PROFILE_ID, tying the environment to that data source.
			final String connection = DqLabsClientBase.forSettings().createDataSource(DqLabsClientTest.request("SC quality env", null, "smwscan")).getData()
					.getConnection_id();
			final int system = CatFixtures.insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('SC quality system', 'Administrator')");
			final int environment = CatFixtures.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME, VERSION, STATUS, "
					+ "DATABASE_TYPE, DQTOOL_FLAG, DQTOOL_PROFILE_ID) VALUES (?, 'SC quality system', 'SC quality env', '1.00', 'Active', 'PostgreSQL', 1, ?)",
					system, connection);
			final int table = CatFixtures.insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TYPE, VALID) VALUES (?, ?, "
					+ "'SC quality env', 'stdq_sync.shipment', 'TABLE', 1)", environment, system);
			final int carrier = CatFixtures.insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (SCE_ID, STM_ID, TABLE_NAME, COLUMN_NAME, VALID, INSERT_ORDER) "
					+ "VALUES (?, ?, 'stdq_sync.shipment', 'carrier', 1, 1)", environment, table);
			// Object type 73 with -1 syncs all environments instead of a single one.
			final Map<String, Object> sync = job("SC data quality sync", "73", -1, System.currentTimeMillis(), "everyDay");
			sync.put("jobType", "DATA_QUALITY");
			assertTrue(schedule(sync).startsWith("success`"));
			final Map<String, String> ran = ranJob("/ammschedular/loadAllScheduledJobs.erwin", "73", -1, "SC data quality sync");
			assertEquals("true", ran.get("isJobSuccess"), ran.toString());
			// The table score and the carrier column score come from the service and are written
			// to the metadata rows.
			assertEquals(List.of("75.0"), CatFixtures.column("SELECT DQTOOL_SCORE FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", table));
			assertEquals(List.of("50.0"), CatFixtures.column("SELECT DQTOOL_SCORE FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", carrier));
		} finally {
			service.stop();
			DqLabsClientTest.configure(settings);
			DqLabsClientTest.postgres("DROP SCHEMA IF EXISTS stdq_sync CASCADE");
		}
	}
}
