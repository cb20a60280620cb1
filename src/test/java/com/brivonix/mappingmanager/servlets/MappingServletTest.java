/*
 * Exercises the mapping manager endpoints with one signed-in mock session that all tests share.
 * Projects, subjects and mappings are created through a MappingManagerUtil client that acts as the
 * same user through a registered token. The static helpers send each request with the session and
 * name/value pairs, and read answers as text, request attributes or model entries. Tests cover
 * subject edits and name clashes, the licence refusal of new mappings, the overview, update
 * strategy and testing notes tabs, versions, copies, search, deletion, lineage sync and drawing,
 * and the advanced business properties update. Tests that make projects give them distinct names,
 * so search and tree checks can filter out other tests' rows.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelperTest;
import com.brivonix.util.RequestStatus;
import com.raldaro.spring.WebAppTestSupport;
import com.security.LineageGraphSyncTest;
import com.security.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The mapping manager screens (MappingServlet) on projects, subjects and mappings, behind the
 * licence check: mappings the licence does not let the screens create come from the API, as a
 * caller of it makes them.
 */
class MappingServletTest {

	/**
	 * Set once in signIn and sent with every request these helpers make.
	 */
	static MockHttpSession session;
	/**
	 * API client that acts as the signed-in user through the token that signIn registers.
	 */
	static MappingManagerUtil util;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
		// The session's UserDetails are registered under a fixed token before the client is built
		// with that token, so the client's calls run as the same user as the screens.
		PermissionChecker.registerToken("mmw-test-token", (UserDetails) session.getAttribute("userDetails"));
		util = new MappingManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), "mmw-test-token");
	}

	static MvcResult call(MockHttpServletRequestBuilder request, String path, String... params) throws Exception {
		// Parameters come as name then value. An odd count would make params[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return WebAppTestSupport.perform(session, request, path);
	}

	static MvcResult post(String path, String... params) throws Exception {
		// The builder is fully qualified because this class's own post and get shadow the
		// statically imported names.
		return call(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post(path), path, params);
	}

	static MvcResult get(String path, String... params) throws Exception {
		return call(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get(path), path, params);
	}

	static String text(MvcResult result) throws Exception {
		return WebAppTestSupport.text(result);
	}

	/** A project with one subject: {projectId, subjectId}. */
	static int[] project(String projectName, String subjectName) {
		final Project project = new Project();
		project.setProjectName(projectName);
		// The project's id is looked up by name after creation; a failed create fails the test at
		// once.
		assertTrue(util.createProject(project).isRequestSuccess());
		final int projectId = util.getProjectId(projectName);
		final Subject subject = new Subject();
		subject.setProjectId(projectId);
		// The parent -1 makes this a top-level subject of the project.
		subject.setParentSubjectId(-1);
		subject.setSubjectName(subjectName);
		assertTrue(util.createSubject(subject).isRequestSuccess());
		return new int[] { projectId, util.getSubjectId(projectName, subjectName) };
	}

	/**
	 * Builds a row from CRM DEV CUSTOMER.source to DWH DEV DIM_CUSTOMER.target with the given
	 * rule. Only the column names and the rule vary, so a search can single out a row by its
	 * target column.
	 */
	static MappingSpecificationRow row(String source, String target, String rule) {
		final MappingSpecificationRow row = new MappingSpecificationRow();
		row.setSourceSystemName("CRM");
		row.setSourceSystemEnvironmentName("DEV");
		row.setSourceTableName("CUSTOMER");
		row.setSourceColumnName(source);
		row.setSourceColumnDatatype("VARCHAR");
		row.setTargetSystemName("DWH");
		row.setTargetSystemEnvironmentName("DEV");
		row.setTargetTableName("DIM_CUSTOMER");
		row.setTargetColumnName(target);
		row.setTargetColumnDatatype("NVARCHAR");
		row.setBusinessRule(rule);
		return row;
	}

	/** A mapping made through the API (the screens' create stops at the licence). */
	static int mapping(int[] ids, String name, MappingSpecificationRow... rows) {
		final Mapping mapping = new Mapping();
		mapping.setProjectId(ids[0]);
		mapping.setSubjectId(ids[1]);
		mapping.setMappingName(name);
		mapping.setMappingDescription(name + " load");
		// The rows are copied into an ArrayList because List.of returns an immutable list.
		mapping.setMappingSpecifications(new ArrayList<>(List.of(rows)));
		final RequestStatus created = util.createMapping(mapping);
		// On failure, the API's status message becomes the assertion message.
		assertTrue(created.isRequestSuccess(), created.getStatusMessage());
		// The new mapping's id comes back as text in the status.
		return Integer.parseInt(created.getId());
	}

	@Test
	void subjectsAreAddedEditedListedAndDeleted() throws Exception {
		final int[] ids = project("MMW Subjects", "Customer");
		// addSubject answers success followed by a backtick and the new id; subjectId -1 adds the
		// subject at the project's top. The &nbsp; in the description is read back as a plain
		// space by the edit form below.
		final String added = text(post("/mapping/addSubject.erwin", "addFlag", "", "projectId", "" + ids[0], "subjectId", "-1",
				"subjectName", "Orders", "subjectDesc", "Order&nbsp;lines"));
		assertTrue(added.startsWith("success`"), added);
		final String orders = added.split("`")[1];
		// Adding the same name again in the same place is refused with an already-exists message.
		final String again = text(post("/mapping/addSubject.erwin", "addFlag", "", "projectId", "" + ids[0], "subjectId", "-1",
				"subjectName", "Orders", "subjectDesc", ""));
		assertTrue(again.contains("Orders already exists"), again);

		// editSubjectArea puts its form in the model as mappingManagerForm.
		final MappingManagerForm form = (MappingManagerForm) get("/mapping/editSubjectArea.erwin", "projId", "" + ids[0], "subId", orders)
				.getModelAndView().getModel().get("mappingManagerForm");
		assertEquals("Orders", form.getSubjectName());
		assertEquals("Order lines", form.getSubjectDesc());

		post("/mapping/updateSubjectArea.erwin", "projectId", "" + ids[0], "subjectId", orders, "subjectName", "Order Lines", "subjectDesc", "");
		assertEquals("Order Lines", text(post("/mapping/getSubNameForSubjectId.erwin", "subjectId", orders)));

		assertEquals("true", text(post("/mapping/deleteSubject.erwin", "subjectId", orders)));
		// After the delete, the name lookup gives empty text or the word null, so both are folded
		// to an empty string.
		assertEquals("", text(post("/mapping/getSubNameForSubjectId.erwin", "subjectId", orders)).replace("null", ""));
	}

	@Test
	void aNestedSubjectRenamedStaysUnderItsParentAndASiblingsNameIsRefused() throws Exception {
		final int[] ids = project("MMW Nested Subjects", "Sales");
		final String[] nested = new String[2];
		// Two children of Sales, Orders then Returns, each id taken from the second backtick field
		// of the answer.
		for (int i = 0; i < 2; i++) {
			nested[i] = text(post("/mapping/addSubject.erwin", "addFlag", "", "projectId", "" + ids[0], "subjectId", "" + ids[1], "subjectName",
					i == 0 ? "Orders" : "Returns", "subjectDesc", "")).split("`")[1];
		}
		post("/mapping/updateSubjectArea.erwin", "projectId", "" + ids[0], "subjectId", nested[0], "subjectName", "Order Lines", "subjectDesc", "");
		assertEquals("Order Lines", text(post("/mapping/getSubNameForSubjectId.erwin", "subjectId", nested[0])));
		// The rename must leave the subject under Sales.
		assertEquals(ids[1], util.getSubject(Integer.parseInt(nested[0])).getParentSubjectId());

		// 'order lines' differs from the sibling's new name only in case, and it is still refused,
		// so the clash check ignores case. The refusal arrives as the message attribute, and the
		// name stays Returns.
		final MvcResult refused = post("/mapping/updateSubjectArea.erwin", "projectId", "" + ids[0], "subjectId", nested[1], "subjectName",
				"order lines", "subjectDesc", "");
		assertEquals("Subject cannot be updated, as supplied name already exists in the current project", refused.getRequest().getAttribute("message"));
		assertEquals("Returns", text(post("/mapping/getSubNameForSubjectId.erwin", "subjectId", nested[1])));
	}

	@Test
	void aNewMappingStopsAtTheLicenceWhileTheNewMapFormListsTheSubjectsMappings() throws Exception {
		final int[] ids = project("MMW New Map", "Sales");
		mapping(ids, "Load Sales");
		// newMap lists the subject's mappings as names, each followed by a backtick.
		assertEquals("Load Sales`", get("/mapping/newMap.erwin", "projectId", "" + ids[0], "subjectId", "" + ids[1], "isSelected", "")
				.getRequest().getAttribute("mapNames"));
		// The screens' create is refused with a backtick-separated authfailure, message and 500,
		// and the list after it is unchanged.
		final String answer = text(post("/mapping/addMapping.erwin", "projId", "" + ids[0], "subId", "" + ids[1], "mapName", "Load Returns",
				"mapDescription", "Returns"));
		assertEquals("authfailure`New Map cannot be created. Please contact your Administrator`500", answer);
		assertEquals("Load Sales`", get("/mapping/newMap.erwin", "projectId", "" + ids[0], "subjectId", "" + ids[1], "isSelected", "")
				.getRequest().getAttribute("mapNames"));
		assertNotNull(session);
		assertFalse(answer.startsWith("success"));
	}

	@Test
	void aMappingsOverviewNamesItsProjectAndSubjectPath() throws Exception {
		final int[] ids = project("MMW Overview", "Sales");
		final String orders = text(post("/mapping/addSubject.erwin", "addFlag", "", "projectId", "" + ids[0], "subjectId", "" + ids[1],
				"subjectName", "Orders", "subjectDesc", "")).split("`")[1];
		// The mapping goes under Orders, which is nested in Sales.
		final int map = mapping(new int[] { ids[0], Integer.parseInt(orders) }, "Load Orders");
		final org.json.JSONObject overview = new org.json.JSONObject(text(post("/mapping/loadMapSpecOverviewJson.erwin", "mapId", "" + map,
				"projectId", "" + ids[0], "subjectId", orders)));
		assertEquals("MMW Overview/Sales/Orders", overview.getString("Hierarchy"));
		// nodeId is the tree path of backtick-separated nodes, each
		// Type:projectId:subjectId:mapId, with -1 where a level has no value. For project 5, Sales
		// 8, Orders 9 and map 12 it is
		// Project:5:-1:-1`Subjects:5:8:-1`Subjects:5:9:-1`Mappings:5:9:-1`ActiveMap:5:9:12.
		final String p = ids[0] + ":";
		assertEquals("Project:" + p + "-1:-1`Subjects:" + p + ids[1] + ":-1`Subjects:" + p + orders + ":-1`Mappings:" + p + orders + ":-1`ActiveMap:"
				+ p + orders + ":" + map, overview.getString("nodeId"));
	}

	@Test
	void theOverviewsLabelJobReferenceFlagsAndStatesReadBackAfterASave() throws Exception {
		final int[] ids = project("MMW Overview Save", "Sales");
		final int map = mapping(ids, "Load Overview");
		// Form data as the overview tab sends it. sourceMDSyn and targetMDSyn of 1 switch on the
		// metadata updates, the state names carry ids, and versionLabel has spaces on both sides.
		final org.json.JSONObject form = new org.json.JSONObject().put("mapSpecName", "Load Overview Renamed").put("mapSpecVersion", "1.00")
				.put("sourceMDSyn", "1").put("targetMDSyn", "1").put("versionLabel", " Release 2 ").put("jobXRef", "JOB_LOAD_OVERVIEW")
				.put("mapDesc", "Nightly overview load").put("stateName", "2").put("subStateName", "3").put("from", "");
		assertEquals("Mapping Details are Successfully Updated", text(post("/mapping/saveMapSpecOverviewForm.erwin", "mapId", "" + map,
				"projectId", "" + ids[0], "subjectId", "" + ids[1], "mapSpecFormData", form.toString())));
		final org.json.JSONArray details = new org.json.JSONObject(text(post("/mapping/loadMapSpecOverviewJson.erwin", "mapId", "" + map,
				"projectId", "" + ids[0], "subjectId", "" + ids[1]))).getJSONArray("mapDetails");
		// mapDetails entries are read by position: index 2 holds the version label, trimmed, and
		// index 3 the description.
		assertEquals("Release 2", details.getJSONObject(2).getString("value"));
		assertEquals("Nightly overview load", details.getJSONObject(3).getString("value"));
		// The API must see the new name, the job reference, both metadata flags and the state ids
		// 2 and 3.
		final Mapping saved = util.getMapping(map);
		assertEquals("Load Overview Renamed", saved.getMappingName());
		assertEquals("JOB_LOAD_OVERVIEW", saved.getJobXRef());
		assertTrue(saved.isUpdateSourceMetadata() && saved.isUpdateTargetMetadata());
		assertEquals(2, saved.getMappingStateId());
		assertEquals(3, saved.getMappingSubStateId());
	}

	static List<String> archived(int[] ids, int map) throws Exception {
		final List<String> versions = new ArrayList<>();
		// getArchiveMaps puts the archived versions in archiveMapsList; only their version strings
		// are kept.
		for (Object version : (List<?>) get("/mapping/getArchiveMaps.erwin", "projId", "" + ids[0], "mapId", "" + map, "subjectId", "" + ids[1])
				.getRequest().getAttribute("archiveMapsList")) {
			versions.add(((com.brivonix.mappingmanager.vo.MappingVo) version).getMappingVersion());
		}
		return versions;
	}

	@Test
	void aMappingIsEditedVersionedCopiedSearchedAndDeleted() throws Exception {
		final int[] ids = project("MMW Versions", "Billing");
		final int map = mapping(ids, "Load Invoice", row("INV_ID", "INVOICE_KEY", "Surrogate key"), row("AMOUNT", "INVOICE_AMOUNT", "Round"));

		post("/mapping/saveSourceSql.erwin", "mapId", "" + map, "projectId", "" + ids[0], "sourceSql", "SELECT * FROM INVOICE", "sqlDesc", "All invoices");
		// The saved source SQL becomes the mapping's source extract query.
		assertEquals("SELECT * FROM INVOICE", util.getMapping(map).getSourceExtractQuery());

		// a new version is a new mapping, which the licence refuses: the answer is empty and the mapping stays as it was
		assertEquals("", text(post("/mapping/addMapVersion.erwin", "projectId", "" + ids[0], "subjectId", "" + ids[1], "mapId", "" + map,
				"mapName", "Load Invoice", "mapVersion", "2.00", "versionLabel", "second", "changeDesc", "More rows")));
		// The refused version leaves nothing in the archive.
		assertEquals(List.of(), archived(ids, map));
		// The current version is the mapping itself, so its id is what the Current Version delete
		// below takes.
		final String version = "" + map;

		// so is a copy into another project's subject
		final int[] target = project("MMW Copies", "Billing Copy");
		// copiedNode is M:project:subject:map and nodeId is S:project:subject. The refused copy
		// leaves the target subject with no mappings.
		text(post("/mapping/pasteMappings.erwin", "copiedNode", "M:" + ids[0] + ":" + ids[1] + ":" + map, "nodeId",
				"S:" + target[0] + ":" + target[1], "mapName", "Load Invoice Copy", "copyType", "copySelected"));
		assertTrue(util.getMappings(target[1], com.ads.api.beans.common.Node.NodeType.MM_SUBJECT).isEmpty());

		final int credit = mapping(ids, "Load Credit Note", row("CN_ID", "CREDIT_KEY", "Key"));
		// Each resultList row is a list that begins with the project and mapping names.
		final List<?> found = (List<?>) get("/getMappingInformationSearchResults.erwin", "searchString", "Load", "searchoption", "")
				.getRequest().getAttribute("resultList");
		// the rows of this test's project (project, mapping, version, description): other tests' mappings are named "Load ..." too
		assertEquals(List.of("Load Credit Note", "Load Invoice"), found.stream().map(row -> (List<?>) row).filter(row -> "MMW Versions".equals(row.get(0)))
				.map(row -> String.valueOf(row.get(1))).sorted().collect(java.util.stream.Collectors.toList()));
		// The Exact option with 'Load' finds nothing, because no mapping is named exactly Load.
		assertTrue(((List<?>) get("/getMappingInformationSearchResults.erwin", "searchString", "Load", "searchoption", "Exact")
				.getRequest().getAttribute("resultList")).isEmpty());
		// The lowercase search text matches the CREDIT_KEY target column, which only the credit
		// note's row has.
		assertEquals(1, ((List<?>) get("/getSpecificationSearchResults.erwin", "searchString", "credit_key", "searchoption", "")
				.getRequest().getAttribute("resultList")).size());

		// Deleting the Current Version answers id plus delete; deleting All Versions answers id
		// plus deleteAll.
		assertEquals(version + "`delete", text(post("/mapping/deleteMapping.erwin", "projectId", "" + ids[0], "subjectId", "" + ids[1],
				"mapId", version, "map", "Current Version")));
		assertEquals(credit + "`deleteAll", text(post("/mapping/deleteMapping.erwin", "projectId", "" + ids[0], "subjectId", "" + ids[1],
				"mapId", "" + credit, "map", "All Versions")));
		assertTrue(util.getMappings(ids[1], com.ads.api.beans.common.Node.NodeType.MM_SUBJECT).isEmpty());
	}

	@Test
	void aMappingsTargetUpdateStrategyAndTestingNotesAreSavedAndShown() throws Exception {
		final int[] project = project("MMW Tabs", "Tabs");
		final int map = mapping(project, "Load Tabs", row("ID", "CUST_ID", "copy"));
		// A mapId and projectId pair shared by both load calls below.
		final String[] ids = { "mapId", "" + map, "projectId", "" + project[0] };
		// Before any save, the testing notes value is an empty string.
		assertEquals("", new org.json.JSONObject(text(post("/mapping/loadTestingNotesJson.erwin", ids))).getJSONObject("testingNotes")
				.getString("value"));
		// The codes BL and P are stored as given and read back unchanged by the two loads below.
		post("/mapping/saveTargetUpdateStrategy.erwin", "mapId", "" + map, "updateStrategy", "BL", "updateStrategyDesc", "Nightly load");
		post("/mapping/saveTestingNotes.erwin", "mapId", "" + map, "testDisposition", "P", "testNotesDesc", "All rows pass");
		final org.json.JSONObject strategy = new org.json.JSONObject(text(post("/mapping/loadTgtUpdStgyJson.erwin", ids)));
		assertEquals("BL", strategy.getJSONObject("tgtupdStrategy").getString("value"));
		assertEquals("Nightly load", strategy.getJSONObject("tgtupdStrategyDesc").getString("value"));
		final org.json.JSONObject testing = new org.json.JSONObject(text(post("/mapping/loadTestingNotesJson.erwin", ids)));
		assertEquals("P", testing.getJSONObject("testingNotes").getString("value"));
		assertEquals("All rows pass", testing.getJSONObject("testingNotesDesc").getString("value"));
	}

	@Test
	void aLineageSyncIsShownWithItsTimeOnTheSyncStatistics() throws Exception {
		// syncLineage answers true before the sync has finished, so the loop polls the
		// last-sync-time preference for up to 100 rounds of 100 ms, about ten seconds.
		assertEquals("true", text(post("/mapping/syncLineage.erwin")));
		for (int wait = 0; wait < 100 && com.brivonix.util.DatabaseUtil.getAppPreferences("LAST_MAPPING_LINEAGE_SYNC_TIME") == null; wait++) {
			Thread.sleep(100);
		}
		final MvcResult grid = get("/mapping/loadSyncStatisticsGrid.erwin");
		// The grid is rendered by the syncStatisticsGrid view, with a non-empty last sync time and
		// three statistic rows.
		assertEquals("../syncStatisticsGrid", grid.getModelAndView().getViewName());
		assertFalse(String.valueOf(grid.getRequest().getAttribute("lastSyncTime")).isEmpty());
		assertEquals(3, ((List<?>) grid.getRequest().getAttribute("statisticsDetails")).size());
	}

	@Test
	void projectsAreListedOnTheMappingScreens() throws Exception {
		project("MMW Listed Project", "Listed");
		final MvcResult tree = get("/mapping/getAllProjects.erwin");
		final List<String> names = new ArrayList<>();
		for (final Object project : (List<?>) tree.getRequest().getAttribute("Projects")) {
			names.add(((com.brivonix.resourcemanager.vo.ProjectDetailsVo) project).getProjName());
		}
		// The project made above must be among the Projects attribute's names.
		assertTrue(names.contains("MMW Listed Project"), names.toString());
		// The mappingGridFormat attribute carries the preference key's own name.
		assertEquals("MAPPING_GRID_FORMAT", tree.getRequest().getAttribute("mappingGridFormat"));
		final Object grid = get("/mapping/loadProjectListGrid.erwin").getRequest().getAttribute("projectListMap");
		// The project list grid is checked only through its string form.
		assertTrue(String.valueOf(grid).contains("MMW Listed Project"), String.valueOf(grid));
	}

	/** The links of a lineage answer as "from->to", sorted. */
	private static List<String> links(JSONArray links) {
		// Maps each link to from->to and sorts, so the comparison does not depend on the order the
		// answer lists them in.
		return java.util.stream.IntStream.range(0, links.length()).mapToObj(links::getJSONObject)
				.map(link -> link.getString("from") + "->" + link.getString("to")).sorted().toList();
	}

	@Test
	void theLineageScreenDrawsAChainOfTwoMappingsAtEachLevelAndDirectionAndExpandsANode() throws Exception {
		// The project is inserted directly, and two mappings chain column ID through ORDER_ID to
		// ORDER_KEY across three systems.
		final String project = String.valueOf(LineageGraphSyncTest.insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('LIN Chain')"));
		LineageGraphSyncTest.mapping(Integer.parseInt(project), "LIN Stage", "LIN_A.PROD.ORDERS.ID", "LIN_B.PROD.ORD_STG.ORDER_ID");
		LineageGraphSyncTest.mapping(Integer.parseInt(project), "LIN Load", "LIN_B.PROD.ORD_STG.ORDER_ID", "LIN_C.PROD.FACT_ORDER.ORDER_KEY");
		// The graph is synced before drawing, so getLineage can see both mappings.
		LineageGraphSyncTest.sync();
		final String[][] nodes = { { "LIN_A", "PROD", "ORDERS", "ID" }, { "LIN_B", "PROD", "ORD_STG", "ORDER_ID" }, { "LIN_C", "PROD", "FACT_ORDER", "ORDER_KEY" } };
		for (final int level : new int[] { 0, 2, 3 }) {
			final String[] keys = new String[3];
			// The key keeps 1 part at level 0 and level + 1 parts otherwise, e.g. level 2 gives
			// LIN_A:PROD:ORDERS and level 3 the full column.
			for (int n = 0; n < 3; n++) {
				keys[n] = String.join(":", java.util.Arrays.copyOf(nodes[n], level == 0 ? 1 : level + 1));
			}
			// forward from the first node, reverse from the last, both ways from the middle
			for (final int type : new int[] { 1, 2, 3 }) {
				// Maps the type to its start node: 1 to the first, 2 to the last and 3 to the
				// middle.
				final String[] node = nodes[type == 1 ? 0 : type == 2 ? 2 : 1];
				final JSONObject lineage = new JSONObject(text(post("/mapping/getLineage.erwin", "level", String.valueOf(level), "type", String.valueOf(type),
						"systemName", node[0], "envName", node[1], "tableName", node[2], "colName", node[3], "projIds", project, "expandAll", "true", "requiredTempData", "true")));
				// With expandAll, every level and direction gives the same two links at that
				// level's key length, and two lineage entries.
				assertEquals(List.of(keys[0] + "->" + keys[1], keys[1] + "->" + keys[2]), links(lineage.getJSONArray("links")), level + "/" + type);
				assertEquals(2, lineage.getJSONArray("lineage").length(), lineage.toString());
			}
		}
		// Drawn from its first column, the chain's middle stands as its system; expanding it shows its environment between the ends.
		final JSONObject drawn = new JSONObject(text(post("/mapping/getLineage.erwin", "level", "3", "type", "1", "systemName", "LIN_A", "envName", "PROD",
				"tableName", "ORDERS", "colName", "ID", "projIds", project)));
		// Without expandAll, the middle node stands collapsed as its system, LIN_B, between the
		// two full column keys.
		assertEquals(List.of("LIN_A:PROD:ORDERS:ID->LIN_B", "LIN_B->LIN_C:PROD:FACT_ORDER:ORDER_KEY"), links(drawn.getJSONArray("links")));
		// Expands LIN_B from SYSTEM to ENVIRONMENT level, given the links into it and out of it
		// and the link count of 2.
		final JSONObject children = new JSONObject(text(post("/mapping/getLineageNodeChildren.erwin", "startNode", "LIN_A:PROD:ORDERS:ID", "filterKey", "LIN_B",
				"lineageType", "1", "projIds", project, "inLinks", "[\"LIN_A:PROD:ORDERS:ID\"]", "outLinks", "[\"LIN_C:PROD:FACT_ORDER:ORDER_KEY\"]",
				"parentLevel", "SYSTEM", "level", "ENVIRONMENT", "lineageLinksCount", "2")));
		assertEquals("LIN_B:PROD", children.getJSONArray("nodesArray").getJSONObject(0).getString("key"), children.toString());
		// The links are redrawn so that they pass through LIN_B:PROD instead of LIN_B.
		assertEquals(List.of("LIN_A:PROD:ORDERS:ID->LIN_B:PROD", "LIN_B:PROD->LIN_C:PROD:FACT_ORDER:ORDER_KEY"), links(children.getJSONArray("linksArray")));
	}

	@Test
	void advancedBusinessPropertiesReportAnUpdateThatFailed() throws Exception {
		final int system = SystemEnvironmentHelperTest.system("MMW Advanced");
		// The system gets a PROD environment, whose id is passed with the properties.
		final int environment = LineageGraphSyncTest.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME) VALUES ("
				+ system + ", 'MMW Advanced', 'PROD')");
		// The properties hold the login user, the system's description and business purpose, and
		// the environment's name and intended use.
		final JSONObject properties = new JSONObject().put("LOGINUSER", "Administrator")
				.put("SYSTEM_DEFINITION_DETAILS", new JSONObject().put("systemId", system).put("SYSTEM_DESCRIPTION_LONG", "Orders")
						.put("SYSTEM_BUSINESS_PURPOSE_SHORT", "Sales"))
				.put("SYS_CON_ENVIRONMENTS", new JSONObject().put("systemId", system).put("environmentName", "PROD").put("ENV_INTENDED_USE_DESCR", "Live"));
		// Both the system and the PROD environment exist, so the update reports true.
		assertTrue(new MappingManager().advancedBusinessProperties(properties.toString(), "" + system, "" + environment));
		// An environment the system does not have is not updated, though the system's details before it are.
		properties.getJSONObject("SYS_CON_ENVIRONMENTS").put("environmentName", "QA");
		assertFalse(new MappingManager().advancedBusinessProperties(properties.toString(), "" + system, "" + environment));
	}
}
