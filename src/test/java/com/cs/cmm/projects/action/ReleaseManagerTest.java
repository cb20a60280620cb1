/*
 * Drives the release manager end to end through MockMvc requests that share one signed-in session
 * opened before any test. The static helpers wrap each request, read the status the controller
 * left on the request, and build fixtures such as a project with one release, an uploaded release
 * object, or a release environment. The tests chain these helpers into request sequences and check
 * messages, request and session attributes, downloads, sent mail, spreadsheet cells and database
 * rows. Each test passes its own name prefix so the projects and releases it creates can be found
 * by name in listings.
 */
package com.cs.cmm.projects.action;

import static com.raldaro.spring.WebAppTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.util.EmailUtilTest;
import com.brivonix.util.RequestStatus;
import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.cs.cmm.common.vo.MigrationDocument;
import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.Release;
import com.brivonix.cat.action.CatFixtures;
import com.brivonix.systemmanager.util.SystemEnvironmentHelperTest;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.raldaro.spring.WebAppTestSupport;
import com.security.LineageGraphSyncTest;

import jakarta.mail.internet.MimeMultipart;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONArray;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The release manager: projects, releases, their objects and documents, the search and exports, and its settings tables. */
class ReleaseManagerTest {

	/**
	 * Set once in signIn and reused by every request, so session attributes written by one call,
	 * such as search or promote results, can be read back afterwards from this object.
	 */
	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	/**
	 * Every request in the class passes through here so it carries the shared session; the path is
	 * passed separately alongside the built request.
	 */
	static MvcResult call(final MockHttpServletRequestBuilder request, final String path) throws Exception {
		return WebAppTestSupport.perform(session, request, path);
	}

	/**
	 * This method shadows the static import of MockMvcRequestBuilders.post inside the class, which
	 * is why raw POST builders are written fully qualified. Params are read as name/value pairs,
	 * so an odd count throws ArrayIndexOutOfBoundsException on the missing value.
	 */
	static MvcResult post(final String path, final String... params) throws Exception {
		final MockHttpServletRequestBuilder request = org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(path);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return call(request, path);
	}

	static String result(final MvcResult result) {
		// A status object stored under this attribute takes precedence over the plain result
		// attribute; when neither is set, String.valueOf yields the text "null".
		final Object error = result.getRequest().getAttribute("SESSION_ERROR_OBJECT");
		return error != null ? ((RequestStatus<?>) error).getStatusMessage() : String.valueOf(result.getRequest().getAttribute("result"));
	}

	/** A new project with a release: their ids. */
	@SuppressWarnings("unchecked")
	static int[] projectWithRelease(final String prefix) throws Exception {
		// The project must be created before the listing is read, because its id is only known by
		// finding it in that listing by name.
		assertEquals("com.ads.rm.stb.alert.projsuccesscreated", result(post("/createProject.erwin", "projectName", prefix + "Project",
				"projectDescription", "Release tests")));
		final List<com.cs.cmm.common.vo.Project> projects = (List<com.cs.cmm.common.vo.Project>) call(get("/projectaction/listing.erwin"),
				"/projectaction/listing.erwin").getRequest().getAttribute("PROJECTS");
		// Throws NoSuchElementException if no listed project carries the name, for example when
		// creation failed.
		final int projectId = projects.stream().filter(p -> (prefix + "Project").equals(p.getProjectName())).findFirst().orElseThrow().getProjectId();
		assertEquals("com.ads.rm.stb.alert.releasesuccescreated", result(post("/createRelease.erwin", "projectId", String.valueOf(projectId),
				"releaseName", prefix + "R1", "releaseDate", "2026-12-31", "releaseOwner", "Administrator")));
		// The new project has just the one release, so the first entry of its listing is that
		// release.
		return new int[] { projectId, releases(projectId).get(0).getReleaseId() };
	}

	@SuppressWarnings("unchecked")
	static List<Release> releases(final int projectId) throws Exception {
		return (List<Release>) call(get("/releaseaction/listingRelease.erwin").param("PROJECTID", String.valueOf(projectId)),
				"/releaseaction/listingRelease.erwin").getRequest().getAttribute("PROJECTRELEASES");
	}

	@SuppressWarnings("unchecked")
	static List<MigrationObject> objects(final int releaseId) throws Exception {
		return (List<MigrationObject>) call(get("/migrationobjectaction/listing.erwin").param("RELEASEID", String.valueOf(releaseId)),
				"/migrationobjectaction/listing.erwin").getRequest().getAttribute("MIGRATIONOBJECTS");
	}

	static String addObject(final int releaseId, final String name) throws Exception {
		// Sends a multipart upload whose content is "deploy notes", which the download test reads
		// back unchanged.
		return result(call(multipart("/create.erwin").file(new MockMultipartFile("upload", "notes.txt", "text/plain", "deploy notes".getBytes()))
				.param("PROJECTID", "0").param("RELEASEID", String.valueOf(releaseId)).param("migrationObjectName", name)
				.param("migrationObjectType", "Document").param("owner", "Administrator"), "/create.erwin"));
	}

	@Test
	void aReleaseOfUniqueNameGoesFromPlannedToConfirmed() throws Exception {
		final int[] ids = projectWithRelease("Rma");
		// A second release with the same name in the same project is rejected with a readable
		// message instead of a message key.
		assertEquals("Release RmaR1 already exists", result(post("/createRelease.erwin", "projectId", String.valueOf(ids[0]), "releaseName", "RmaR1")));
		// Validation is refused while the release holds no objects, so the object must be added
		// before the later validate call succeeds.
		assertEquals("Release RmaR1 has no objects to validate", result(post("/releaseaction/releasevalidate.erwin", "releaseId",
				String.valueOf(ids[1]))));
		assertEquals("com.ads.rm.stb.alert.migrtionobjsuccescreated", addObject(ids[1], "Runbook"));
		assertEquals("Release object Runbook already exists in release RmaR1", addObject(ids[1], "Runbook"));
		// Confirming is refused until validation has run, which fixes the order validate then
		// confirm.
		assertEquals("Release RmaR1 must be validated before it is confirmed", result(post("/releaseaction/releaseconfirm.erwin", "releaseId",
				String.valueOf(ids[1]))));
		assertEquals("com.ads.rm.stb.alert.releasesuccessvalidated", result(post("/releaseaction/releasevalidate.erwin", "releaseId", String.valueOf(ids[1]))));
		assertEquals("com.ads.rm.stb.alert.releasesuccesconfirmed", result(post("/releaseaction/releaseconfirm.erwin", "releaseId", String.valueOf(ids[1]))));
		assertEquals("Confirmed", releases(ids[0]).get(0).getMigrationStatus().getMigrationStatusName());
		// The release itself is Confirmed while its single object is still Planned, and the chart
		// counts objects by their own status, giving one Planned entry.
		assertEquals("[{\"name\":\"Planned\",\"count\":1}]", text(call(get("/releaseaction/getChartData.erwin").param("releaseId",
				String.valueOf(ids[1])), "/releaseaction/getChartData.erwin")));
		assertEquals("true", text(post("/releaseaction/isReleaseNameExisting.erwin", "projectId", String.valueOf(ids[0]), "releaseName", "RmaR1")));
		assertEquals(java.util.Map.of(String.valueOf(ids[1]), "RmaR1"), call(get("/releaseaction/getProjectAndReleaseCombo.erwin").param("isRelease", "true")
				.param("projectId", String.valueOf(ids[0])), "/releaseaction/getProjectAndReleaseCombo.erwin").getRequest().getAttribute("combolist"));
		assertEquals("1`1`0", text(post("/projectaction/getDeleteObjectsCount.erwin", "objectMode", "project", "objectId", String.valueOf(ids[0]))));
		// Only the first five characters, "true`", are compared, so the text after the separator
		// in the response is not checked.
		assertEquals("true`com.ads.rm.stb.alert.projsuccesdeleted".substring(0, 5), text(post("/projectaction/delete.erwin", "projectId",
				String.valueOf(ids[0]))).substring(0, 5));
		assertTrue(releases(ids[0]).isEmpty());
	}

	@Test
	void aProjectHoldingMappingsIsNotDeletedAndKeepsItsReleases() throws Exception {
		final int[] ids = projectWithRelease("Rmk");
		// Attaching a mapping to the project makes the delete below refuse, and the release count
		// staying at one shows nothing was removed.
		LineageGraphSyncTest.mapping(ids[0], "RmkLoad", "RmkSys.DEV.ORDERS.ID", "RmkSys.QA.ORDERS.ID");
		assertEquals("Project RmkProject cannot be deleted as it contains mappings", result(post("/projectaction/delete.erwin", "projectId",
				String.valueOf(ids[0]))));
		assertEquals(1, releases(ids[0]).size());
	}

	@Test
	void releaseObjectsAreValidatedConfirmedMovedAndDownloaded() throws Exception {
		final int[] ids = projectWithRelease("Rmb");
		addObject(ids[1], "Script");
		final MigrationObject object = objects(ids[1]).get(0);
		assertEquals("Planned", object.getMigrationStatus().getMigrationStatusName());
		// An object still in Planned cannot be confirmed; it has to be validated first.
		assertEquals("Release object Script is Planned", result(post("/migrationobjectaction/migrationobjectconfirm.erwin", "migrationObjectId",
				String.valueOf(object.getMigrationObjectId()))));
		assertEquals("com.ads.rm.stb.alert.migrtionobjsuccesvalidated", result(post("/migrationobjectaction/migrationobjectvalidate.erwin",
				"migrationObjectId", String.valueOf(object.getMigrationObjectId()))));
		final MvcResult download = call(get("/migrationDownload/downloadMigrationObject.erwin").param("MIGRATIONOBJECTID",
				String.valueOf(object.getMigrationObjectId())), "/migrationDownload/downloadMigrationObject.erwin");
		// The download returns the bytes uploaded by addObject.
		assertEquals("deploy notes", download.getResponse().getContentAsString());
		assertEquals("com.ads.rm.stb.alert.releasesuccescreated", result(post("/createRelease.erwin", "projectId", String.valueOf(ids[0]),
				"releaseName", "RmbR2")));
		// The second release is found by name because the project now lists two releases.
		final int second = releases(ids[0]).stream().filter(r -> "RmbR2".equals(r.getReleaseName())).findFirst().orElseThrow().getReleaseId();
		assertEquals("1Release Objects are sucessfully moved", result(post("/projectaction/move.erwin", "migObjectIds",
				String.valueOf(object.getMigrationObjectId()), "tgtRelId", String.valueOf(second))));
		// After the move the source release is empty and the target holds the object under the
		// same name.
		assertTrue(objects(ids[1]).isEmpty());
		assertEquals("Script", objects(second).get(0).getMigrationObjectName());
		// Deleting by the same id still works after the move, showing the object keeps its id
		// across releases.
		assertEquals("com.ads.rm.stb.alert.migrtionobjsuccesdeleted", result(post("/migrationobjectaction/delete.erwin", "migrationObjectId",
				String.valueOf(object.getMigrationObjectId()))));
	}

	@Test
	void aMailedReleaseObjectLinksToTheServerTheRequestCameTo() throws Exception {
		final int[] ids = projectWithRelease("Rml");
		addObject(ids[1], "RmlRunbook");
		final int objectId = objects(ids[1]).get(0).getMigrationObjectId();
		// A dynamic port keeps the mail server from clashing with a fixed one; the finally block
		// stops it even when an assertion fails.
		final GreenMail mailServer = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mailServer.start();
		try {
			// The server's port is handed to EmailUtilTest.mailTo before the send so the mail
			// reaches this server.
			EmailUtilTest.mailTo(mailServer.getSmtp().getPort());
			// The request's server name is overridden while the port stays at the mock request
			// default of 80, and the link in the mail is expected to use both.
			assertEquals("com.ads.rm.stb.alert.migrtionobjsuccessentmail", result(call(org.springframework.test.web.servlet.request.MockMvcRequestBuilders
					.post("/sendemail.erwin").param("migrationObjectId", String.valueOf(objectId)).param("emailTo", "team@localhost")
					.with(request -> { request.setServerName("govern.example"); return request; }), "/sendemail.erwin")));
			// Reads the first part of the first received message as a string body.
			final String body = (String) ((MimeMultipart) mailServer.getReceivedMessages()[0].getContent()).getBodyPart(0).getContent();
			assertTrue(body.contains("<a href=\"http://govern.example:80/releaseManager.erwin?releaseId=" + ids[1] + "&releaseObjectId=" + objectId + "\">"), body);
		} finally {
			mailServer.stop();
		}
	}

	@Test
	void documentsSearchAndExcelSummary() throws Exception {
		final int[] ids = projectWithRelease("Rmc");
		assertEquals("com.ads.rm.stb.alert.formsuccescreated", result(call(multipart("/createMigrationDocument.erwin")
				.file(new MockMultipartFile("upload", "plan.txt", "text/plain", "cut-over plan".getBytes())).param("releaseId", String.valueOf(ids[1])),
				"/createMigrationDocument.erwin")));
		// Uploading a document with an existing file name to the same release is refused.
		assertEquals("Document plan.txt already exists", result(call(multipart("/createMigrationDocument.erwin")
				.file(new MockMultipartFile("upload", "plan.txt", "text/plain", "again".getBytes())).param("releaseId", String.valueOf(ids[1])),
				"/createMigrationDocument.erwin")));
		@SuppressWarnings("unchecked")
		final List<MigrationDocument> documents = (List<MigrationDocument>) call(get("/migrationdocumentaction/listingMigrationDocument.erwin")
				.param("PAGE", "0"), "/migrationdocumentaction/listingMigrationDocument.erwin").getRequest().getAttribute("DOCUMENTLIST");
		// The listing page may include documents of other releases, so the one for this release is
		// picked by release id.
		final MigrationDocument document = documents.stream().filter(d -> d.getReleaseId() == ids[1]).findFirst().orElseThrow();
		assertTrue(call(get("/migrationdocumentdownload/downloadMigrationDocument.erwin").param("MIGRATIONDOCUMENTID",
				String.valueOf(document.getMigrationDocumentId())), "/migrationdocumentdownload/downloadMigrationDocument.erwin").getResponse()
				.getContentAsString().startsWith("cut-over plan"));

		addObject(ids[1], "RmcObject");
		// The response text is "false", while the matches are stored in the session; the object
		// list there holds just the RmcObject.
		assertEquals("false", text(post("/rmglobalsearchaction/doGlobalSearch.erwin", "searchString", "Rmc", "filterOptions",
				"{\"searchoption\":\"startswith\"}")));
		assertEquals(1, ((List<?>) session.getAttribute("rmreleaseObjectSearchList")).size());
		// With mode "project" and release id 0, the export covers the project and writes separate
		// Projects, Releases and Release Objects sheets.
		final MvcResult excel = call(get("/generateExcelBasedOnRelease.erwin").param("projectId", String.valueOf(ids[0])).param("releaseId", "0")
				.param("mode", "project").param("fileName", "Rmc"), "/generateExcelBasedOnRelease.erwin");
		// Try-with-resources closes the workbook; row 1 is the first row under each sheet's header
		// row.
		try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(excel.getResponse().getContentAsByteArray()))) {
			assertEquals("RmcProject", workbook.getSheet("Projects").getRow(1).getCell(0).getStringCellValue());
			assertEquals("Administrator", workbook.getSheet("Projects").getRow(1).getCell(7).getStringCellValue());
			// Cells 8 and 10 are only checked to begin with "20", the opening of a four-digit
			// year, since their exact value depends on when the test runs.
			assertTrue(workbook.getSheet("Projects").getRow(1).getCell(8).getStringCellValue().startsWith("20"));
			assertTrue(workbook.getSheet("Projects").getRow(1).getCell(10).getStringCellValue().startsWith("20"));
			assertEquals("RmcR1", workbook.getSheet("Releases").getRow(1).getCell(1).getStringCellValue());
			assertEquals("RmcObject", workbook.getSheet("Release Objects").getRow(1).getCell(0).getStringCellValue());
		}
	}

	/** The release environment of the name and type, made on the settings screen: its id. */
	@SuppressWarnings("unchecked")
	static int releaseEnvironment(final String name, final String type) throws Exception {
		// The create result is not checked, so if an environment of that name already exists the
		// lookup below still returns its id; if none is listed, orElseThrow throws.
		post("/createEnvironment.erwin", "environmentName", name, "environmentType", type);
		return ((List<Environment>) call(get("/environmentaction/loadEnvironmentsGrid.erwin"), "/environmentaction/loadEnvironmentsGrid.erwin")
				.getRequest().getAttribute("rmEnvironmentList")).stream().filter(e -> name.equals(e.getEnvironmentName())).findFirst().orElseThrow()
				.getEnvironmentId();
	}

	@Test
	@SuppressWarnings("unchecked")
	void assignedSourceEnvironmentsAreValidatedAndAMappingIsPromotedIntoThemInProduction() throws Exception {
		final int[] ids = projectWithRelease("Rmp");
		final int system = SystemEnvironmentHelperTest.system("RmpSys");
		int prod = 0;
		// Each pass overwrites prod, so after the loop it holds the value insert returned for the
		// last row, the PROD one; that value is the one passed as the assigned environment id
		// below.
		for (final String environment : new String[] { "DEV", "QA", "PROD" }) {
			prod = LineageGraphSyncTest.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME) VALUES (" + system
					+ ", 'RmpSys', '" + environment + "')");
		}
		// The mapping names its column pairs across DEV, QA and UAT, so UAT is a source
		// environment that is never inserted for RmpSys here.
		LineageGraphSyncTest.mapping(ids[0], "RmpLoad", "RmpSys.DEV.ORDERS.ID", "RmpSys.QA.ORDERS.ID", "RmpSys.UAT.ITEMS.ID", "RmpSys.QA.ITEMS.ID");
		final int mapId = Integer.parseInt(CatFixtures.column("SELECT MAP_ID FROM MAPPING_DETAILS WHERE MAP_NAME = 'RmpLoad'").get(0));
		// Sets creation and modification times on the mapping's specification rows to the current
		// time.
		LineageGraphSyncTest.sql("UPDATE MAPPING_SPECIFICATION SET CREATED_DATETIME = CURRENT_TIMESTAMP, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP WHERE MAP_ID = ?", mapId);
		assertEquals("com.ads.rm.stb.alert.migrtionobjsuccescreated", result(post("/create.erwin", "PROJECTID", "0", "RELEASEID", String.valueOf(ids[1]),
				"migrationObjectNames", String.valueOf(mapId), "mapType", "Mapping")));
		final int objectId = objects(ids[1]).get(0).getMigrationObjectId();
		final int production = releaseEnvironment("RmpProduction", "PROD");

		// Each list entry joins system name, environment name, system id and the PROD row value
		// with backticks; only DEV and QA are assigned, and the list is posted as a JSON array
		// string.
		assertEquals("Promote Environments Successfully Assigned", result(post("/migrationobjectaction/savePromotedEnvs.erwin", "rmEnvId",
				String.valueOf(production), "rmEnvType", "PROD", "promotedEnvsList", "[\"RmpSys`DEV`" + system + "`" + prod + "\",\"RmpSys`QA`" + system
						+ "`" + prod + "\"]", "failedEnvsList", "[]")));
		// The same colon-separated line, built from project id, map id, map name and object id,
		// feeds the validate call and both promote calls.
		final String promoted = ids[0] + ":-1:" + mapId + ":RmpLoad:1.00:" + objectId + ":0";
		assertEquals("false", text(post("/migrationobjectaction/validatePromote.erwin", "promoteMapsList", promoted, "rmEnvId", String.valueOf(production),
				"rmEnvType", "PROD")));
		final List<String> valid = ((List<Environment>) session.getAttribute("errorPromoteList")).stream()
				.map(e -> e.getSysEnvName() + ":" + e.isValidSysEnvDetails() + ":" + e.getSysEnvId()).toList();
		// DEV and QA come back valid with the assigned value, while UAT, never assigned, comes
		// back invalid with id 0, in that order.
		assertEquals(List.of("DEV:true:" + prod, "QA:true:" + prod, "UAT:false:0"), valid);

		// Promoting into the QA release environment fails, while the same map promoted into the
		// production environment, whose sources were assigned, succeeds below.
		assertEquals("Promotion failed", result(post("/migrationobjectaction/promoteAll.erwin", "mapIdsToPublish", promoted, "promoteInfo",
				"R1`notes`2026-12-31`" + releaseEnvironment("RmpTest", "QA") + ":QA`promoted`RmpTest", "promoteToProjectId", "-1", "promoteToSubjectId", "-1")));
		assertEquals("Successfully Promoted", result(post("/migrationobjectaction/promoteAll.erwin", "mapIdsToPublish", promoted, "promoteInfo",
				"R1`notes`2026-12-31`" + production + ":PROD`promoted`RmpProduction", "promoteToProjectId", "-1", "promoteToSubjectId", "-1")));
		// After promotion each source and target reads PROD, except the unassigned UAT source,
		// which stays as it was; ORDER BY 1 makes the list order fixed.
		assertEquals(List.of("PROD>PROD", "UAT>PROD"), CatFixtures.column("SELECT SRC_SYSTEM_ENVIRONMENT_NAME || '>' || TGT_SYSTEM_ENVIRONMENT_NAME "
				+ "FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? ORDER BY 1", mapId));
		// Exactly one history row for the map starts with "Promoted", naming the same project as
		// source and target because promoteToProjectId is -1.
		assertEquals(List.of("Promoted from RmpProject to RmpProject"), CatFixtures.column("SELECT HISTORYDESCRIPTION FROM RM_HISTORY WHERE OBJECTID = ? "
				+ "AND HISTORYDESCRIPTION LIKE 'Promoted%'", mapId));
	}

	@Test
	@SuppressWarnings("unchecked")
	void settingsTablesKeepNamesUniqueAndWhatIsInUse() throws Exception {
		assertEquals("com.ads.rm.stb.alert.releasestatussuccescreated", result(post("/createMigrationStatus.erwin", "migrationStatusName", "On Hold")));
		// Status names are unique: the second create with the same name is rejected.
		assertEquals("Release status On Hold already exists", result(post("/createMigrationStatus.erwin", "migrationStatusName", "On Hold")));
		final MigrationStatus onHold = ((List<MigrationStatus>) call(get("/migrationstatus/listingMigrationStatus.erwin"),
				"/migrationstatus/listingMigrationStatus.erwin").getRequest().getAttribute("migrationStatusList")).stream()
				.filter(s -> "On Hold".equals(s.getMigrationStatusName())).findFirst().orElseThrow();
		// Status id 1 is expected to be in use, so its delete is refused while the new unused
		// status deletes.
		assertEquals("The release status is used by releases or release objects", result(post("/deleteMigrationStatus.erwin", "migrationStatusId", "1")));
		assertEquals("com.ads.rm.stb.alert.releasestatussuccesdeleted", result(post("/deleteMigrationStatus.erwin", "migrationStatusId",
				String.valueOf(onHold.getMigrationStatusId()))));

		// An empty type name is rejected before anything is stored.
		assertEquals("Release object type name is required", result(post("/createMigrationType.erwin", "migrationObjectTypeName", "")));
		assertEquals("com.ads.rm.stb.alert.historytypesuccesupdated", result(post("/updateHistoryTypeAction.erwin", "historyTypeId", "17",
				"historyTypeName", "RM", "historyTypeDescription", "Release manager")));

		assertEquals("com.ads.rm.stb.alert.environmentsuccescreated", result(post("/createEnvironment.erwin", "environmentName", "Staging",
				"environmentType", "QA")));
		// The duplicate check on the name fires even though this request omits the environment
		// type.
		assertEquals("Environment Staging already exists", result(post("/createEnvironment.erwin", "environmentName", "Staging")));
		final List<Environment> environments = (List<Environment>) call(get("/environmentaction/loadEnvironmentsGrid.erwin"),
				"/environmentaction/loadEnvironmentsGrid.erwin").getRequest().getAttribute("rmEnvironmentList");
		final Environment staging = environments.stream().filter(e -> "Staging".equals(e.getEnvironmentName())).findFirst().orElseThrow();
		assertEquals("com.ads.rm.stb.alert.environmentsuccesdeleted", result(post("/deleteEnvironment.erwin", "environmentId",
				String.valueOf(staging.getEnvironmentId()))));
		// A project id that matches no project yields an empty JSON array rather than an error.
		assertEquals(new JSONArray().toString(), text(call(get("/projectaction/getReleaseStatusChartData.erwin").param("projectId", "-5"),
				"/projectaction/getReleaseStatusChartData.erwin")));
	}
}
