/*
 * Serves the running web application context over a real HTTP port and registers that port's URL
 * as a target instance with a new API token. It then runs export jobs against this target. Helpers
 * create catalogs and terms through the application's endpoints and read results straight from the
 * database through CatFixtures. status() polls the job table until a final status appears, and
 * importOf() fires the import job the export left on the Quartz scheduler. The server, URL and
 * target id are static and set once in serve(), so every test reuses the same target.
 */
package com.raldaro.modulesexporter.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brivonix.cat.action.CatFixtures;
import com.raldaro.spring.WebAppTestSupport;
import com.security.SchedulerHolder;

import jakarta.servlet.MultipartConfigElement;

import java.util.List;
import java.util.UUID;

import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * Application data exported to another instance, here this one reached by its own URL: the export job
 * uploads its file and schedules the import on the target through the target's REST interface, and the
 * import job restores what was exported. Behind the licence check.
 */
class AppDataMigratorActionTest {

	private static MockHttpSession session;
	private static Server instance;
	/** This instance as a target instance: its URL and id. */
	private static String url;
	/**
	 * Set from the instance listing in serve(), and stays 0 if no entry named SC self is listed.
	 */
	private static long target;

	/**
	 * This instance served over HTTP as another instance reaches it (left running: stopping its servlet would close the context),
	 * registered as a target instance with an API token.
	 */
	@BeforeAll
	static void serve() throws Exception {
		session = WebAppTestSupport.signedIn();
		// Port 0 lets Jetty choose a free port, which is read from the connector after start.
		instance = new Server(0);
		final ServletContextHandler handler = new ServletContextHandler();
		// The dispatcher wraps the context that is already running, so HTTP requests reach the
		// same beans and database as the MockMvc calls.
		final ServletHolder dispatcher = new ServletHolder(new DispatcherServlet(ContextLoader.getCurrentWebApplicationContext()));
		// Turns on multipart parsing with an empty location, so the servlet can accept uploaded
		// export files.
		dispatcher.getRegistration().setMultipartConfig(new MultipartConfigElement(""));
		handler.addServlet(dispatcher, "/");
		instance.setHandler(handler);
		instance.start();
		// A random token for each run, saved for Administrator with API use enabled and then given
		// to the target instance as its authToken.
		final String token = UUID.randomUUID().toString();
		assertTrue(new JSONObject(json("/authToken/saveAuthenticationToken.erwin", new JSONObject().put("tokenName", "SC migration").put(
				"authenticationToken", token).put("expiryDate", "2099-12-31").put("users", "[{\"USER_ID\":\"Administrator\"}]").put("apiEnabled", true)))
				.getBoolean("requestSuccess"));
		// Read after start(), since the bound port is known only then.
		url = "http://localhost:" + ((ServerConnector) instance.getConnectors()[0]).getLocalPort();
		final JSONObject saved = new JSONObject(json("/instance/saveInstanceConfiguration.erwin", new JSONObject().put("instanceName", "SC self")
				.put("instanceUrl", url).put("authToken", token).put("description", "this instance")));
		assertTrue(saved.getBoolean("requestSuccess"), saved.toString());
		final JSONArray instances = new JSONArray(WebAppTestSupport.perform(session, get("/instance/getAllInstanceConfigurations.erwin")
				.accept(MediaType.APPLICATION_JSON), "/instance/getAllInstanceConfigurations.erwin").getResponse().getContentAsString());
		// Takes the id of the entry named SC self; if several carry that name, the last one wins.
		for (int i = 0; i < instances.length(); i++) {
			if ("SC self".equals(instances.getJSONObject(i).getString("instanceName"))) {
				target = instances.getJSONObject(i).getLong("instanceId");
			}
		}
	}

	private static String call(final MockHttpServletRequestBuilder request, final String path) throws Exception {
		return WebAppTestSupport.text(WebAppTestSupport.perform(session, request, path));
	}

	/**
	 * Posts body as JSON, asks for JSON back, and returns the body text unparsed.
	 */
	private static String json(final String path, final JSONObject body) throws Exception {
		return WebAppTestSupport.perform(session, post(path).contentType(MediaType.APPLICATION_JSON).content(body.toString()).accept(MediaType.APPLICATION_JSON),
				path).getResponse().getContentAsString();
	}

	/**
	 * Creates a catalog of type 16 under parent 0 and returns its id.
	 */
	private static int catalog(final String name) throws Exception {
		final String saved = call(post("/bgmcategory/saveBGMCategory.erwin").param("categoryName", name).param("categoryDescription", "about " + name)
				.param("catalogTypeId", "16").param("parentCategoryId", "0"), "/bgmcategory/saveBGMCategory.erwin");
		assertTrue(saved.startsWith("success`"), saved);
		// The id is the text after the prefix, so a reply of success`123 gives 123.
		return Integer.parseInt(saved.substring("success`".length()));
	}

	/**
	 * Saves a Draft term with empty governance and SDI arrays and returns its id.
	 */
	private static int term(final int catalog, final String name) throws Exception {
		final String saved = call(post("/businessterm/saveBusinessTerm.erwin").param("categoryId", String.valueOf(catalog)).param("businessTermName", name)
				.param("definition", "meaning of " + name).param("status", "Draft").param("dataGovernance", "[]").param("sdiValuesJSON", "[]"),
				"/businessterm/saveBusinessTerm.erwin");
		assertTrue(saved.startsWith("Business Term Added Successfully:"), saved);
		// The id is the second field when split on colons, so Business Term Added Successfully:57
		// gives 57.
		return Integer.parseInt(saved.split(":")[1]);
	}

	private static List<String> catalogs(final String name) throws Exception {
		return CatFixtures.column("SELECT CATEGORY_ID FROM BG_CATEGORIES WHERE CATEGORY_NAME = ?", name);
	}

	/**
	 * Sorted by name, so the lists compare regardless of insert order.
	 */
	private static List<String> terms(final int catalog) throws Exception {
		return CatFixtures.column("SELECT BUS_TERM_NAME FROM BUSINESS_TERMS WHERE CATEGORY_ID = ? ORDER BY BUS_TERM_NAME", catalog);
	}

	/** The job's status once it is one of the given ones. */
	private static String status(final String jobName, final String... ended) throws Exception {
		// Up to 600 checks 100 ms apart (about a minute), returning as soon as the first status
		// row is one of ended.
		for (int wait = 0; wait < 600; wait++) {
			final List<String> status = CatFixtures.column("SELECT STATUS FROM APP_DATA_MIGRATOR_JOBS WHERE JOB_NAME = ?", jobName);
			if (!status.isEmpty() && List.of(ended).contains(status.get(0))) {
				return status.get(0);
			}
			Thread.sleep(100);
		}
		// On timeout it returns the whole status column as text, [] when there is no row, so the
		// failing assertion shows what was reached.
		return String.valueOf(CatFixtures.column("SELECT STATUS FROM APP_DATA_MIGRATOR_JOBS WHERE JOB_NAME = ?", jobName));
	}

	/** The export of the catalog's terms to this instance, run now, with the update type (ADD_ONLY, ADD_OVERRIDE). */
	private static String export(final String jobName, final int catalog, final String updateType) throws Exception {
		// Puts the catalog under key 16, the type catalog() saves with, and asks for the job to
		// run now.
		final JSONObject export = new JSONObject().put("jobName", jobName).put("targetInstanceId", target).put("targetInstanceName", "SC self")
				.put("runNow", true).put("jobOptions", new JSONObject().put("bgmOptions", new JSONObject().put("selectedNodes",
						new JSONObject().put("16", new JSONArray().put(catalog))).put("updateType", updateType)));
		return call(post("/AppDataMigrator/exportToTargetInstance.erwin").contentType(MediaType.APPLICATION_JSON).content(export.toString()),
				"/AppDataMigrator/exportToTargetInstance.erwin");
	}

	/** Runs now (instead of in a minute and a half) the import that the completed export scheduled on the target; its status. */
	private static String importOf(final String exportJob) throws Exception {
		// The export row stores the name of the import job in TARGET_JOB_NAME; get(0) throws if
		// there is no such row.
		final String importJob = CatFixtures.column("SELECT TARGET_JOB_NAME FROM APP_DATA_MIGRATOR_JOBS WHERE JOB_NAME = ?", exportJob).get(0);
		// Triggers every job with that name in any group, since the group is not known here.
		for (final JobKey key : SchedulerHolder.scheduler.getJobKeys(GroupMatcher.anyJobGroup())) {
			if (key.getName().equals(importJob)) {
				SchedulerHolder.scheduler.triggerJob(key);
			}
		}
		// Waits for Import Completed or Import Failed and returns whichever came.
		return status(importJob, "Import Completed", "Import Failed");
	}

	@Test
	void anExportToThisInstanceArrivesAndItsImportRestoresTheCatalog() throws Exception {
		// Checks first that the registered URL and token answer the ping as VALID.
		assertEquals("VALID", new JSONObject(call(get("/instance/pingInstance.erwin").param("instanceURL", url).param("instanceId", String.valueOf(target)),
				"/instance/pingInstance.erwin")).getString("statusMessage"));

		final int catalog = catalog("SC migrated catalog");
		term(catalog, "SC Customer");
		term(catalog, "SC Account");
		assertTrue(export("SC export", catalog, "ADD_OVERRIDE").startsWith("success`"));
		// Job names must be unique, so a second export under the same name is refused with this
		// exact reply.
		assertEquals("failure`SC export Already exists.", export("SC export", catalog, "ADD_OVERRIDE"));
		assertEquals("Export Completed", status("SC export", "Export Completed", "Export Failed"));

		// Deleting the catalog before the import shows that the import recreates it.
		assertEquals("SUCCESS", call(post("/bgmcategory/deleteCategory.erwin").param("categoryId", String.valueOf(catalog)), "/bgmcategory/deleteCategory.erwin"));
		assertEquals(List.of(), catalogs("SC migrated catalog"));
		assertEquals("Import Completed", importOf("SC export"));
		final List<String> restored = catalogs("SC migrated catalog");
		assertEquals(1, restored.size());
		// The restored catalog gets a new id, and its terms are read by that id.
		assertEquals(List.of("SC Account", "SC Customer"), terms(Integer.parseInt(restored.get(0))));
	}

	@Test
	void anImportIntoTheCatalogItFindsMergesTheExportedTermsIntoIt() throws Exception {
		final int catalog = catalog("SC merged catalog");
		term(catalog, "SC Order");
		term(catalog, "SC Invoice");
		assertTrue(export("SC merge export", catalog, "ADD_OVERRIDE").startsWith("success`"));
		assertEquals("Export Completed", status("SC merge export", "Export Completed", "Export Failed"));

		// Changes made after the export: one term is added, one definition is changed and one term
		// is deleted.
		term(catalog, "SC Shipment");
		CatFixtures.insert("UPDATE BUSINESS_TERMS SET DEFINITION = 'changed here' WHERE CATEGORY_ID = ? AND BUS_TERM_NAME = 'SC Order'", catalog);
		CatFixtures.insert("DELETE FROM BUSINESS_TERMS WHERE CATEGORY_ID = ? AND BUS_TERM_NAME = 'SC Invoice'", catalog);
		assertEquals("Import Completed", importOf("SC merge export"));
		// The import reused the existing catalog id instead of making a second catalog.
		assertEquals(List.of(String.valueOf(catalog)), catalogs("SC merged catalog"));
		// The deleted term comes back, the term added later stays, and under ADD_OVERRIDE the
		// changed definition is overwritten with the exported one.
		assertEquals(List.of("SC Invoice", "SC Order", "SC Shipment"), terms(catalog));
		assertEquals(List.of("meaning of SC Order"), CatFixtures.column("SELECT DEFINITION FROM BUSINESS_TERMS WHERE CATEGORY_ID = ? AND BUS_TERM_NAME = "
				+ "'SC Order'", catalog));
	}

	@Test
	void theJobListTakesEmptyFiltersAndShowsNoTokenInTheJobData() throws Exception {
		// A catalog with no terms is exported with ADD_ONLY.
		assertTrue(export("SC listed export", catalog("SC listed catalog"), "ADD_ONLY").startsWith("success`"));
		// An empty JOB_NAME in searchParams must still list the jobs, here a page of 25 starting
		// at 1.
		final JSONArray jobs = new JSONObject(call(post("/AppDataMigrator/getjobs.erwin").param("pageSize", "25").param("from", "1")
				.param("searchParams", "{\"JOB_NAME\":\"\"}"), "/AppDataMigrator/getjobs.erwin")).getJSONArray("data");
		String jobData = null;
		for (int i = 0; i < jobs.length(); i++) {
			if ("SC listed export".equals(jobs.getJSONObject(i).getString("JOB_NAME"))) {
				jobData = jobs.getJSONObject(i).getString("JOB_DATA");
			}
		}
		// The job is listed, but its stored data must not carry communicationToken.
		assertTrue(jobData != null && !jobData.contains("communicationToken"), String.valueOf(jobData));
		assertEquals("Export Completed", status("SC listed export", "Export Completed", "Export Failed"));
	}
}
