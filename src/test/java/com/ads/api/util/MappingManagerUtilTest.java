/*
 * Drives MappingManagerUtil end to end against the application database through one signed-in user
 * and one registered token. Each test builds its own project, named with an "MMD" prefix, so tests
 * do not share rows. The tests chain creates, lookups by name, updates and deletes, and assert the
 * RequestStatus flags and messages. Some steps are refused in this setup: cloning, versioning,
 * publishing, creating auto-mappings and adding documents. For those, helpers write the expected
 * rows straight into tables over a pooled connection so the later assertions can go on. Lineage,
 * mapping trees, MappingHelper lookups, spreadsheet and XML export and the auto-mapping endpoints
 * are checked the same way.
 */
package com.ads.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Lineage;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.sm.SMSystem;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.raldaro.spring.WebAppTestSupport;
import com.security.AssignmentRecord;
import com.security.PermissionChecker;
import com.security.ProjectXmlParser;
import com.security.SystemEnvironmentDao;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/**
 * Projects, subjects and mappings as a caller of the API works on them through MappingManagerUtil, with a token
 * registered for the signed-in user (as the SOAP service does once signed in), behind the licence check.
 */
class MappingManagerUtilTest {

	/**
	 * Set once in signIn and shared by every test, so all calls act as the same user through the
	 * same token.
	 */
	private static MappingManagerUtil util;
	/**
	 * The session's userDetails attribute. MappingHelper and SystemEnvironmentDao take this object
	 * directly, where MappingManagerUtil takes the token.
	 */
	private static UserDetails user;
	/**
	 * Kept so checkMappingPermission can be shown to accept this session id and to refuse an
	 * unknown one.
	 */
	private static String sessionId;

	@BeforeAll
	static void signIn() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		sessionId = session.getId();
		user = (UserDetails) session.getAttribute("userDetails");
		// The token is registered for the signed-in user before the util is built from the
		// USER_DETAILS type and the same token text. LineageUtil in the lineage test is built from
		// the same pair.
		PermissionChecker.registerToken("mmd-test-token", user);
		util = new MappingManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), "mmd-test-token");
	}

	/**
	 * An unsaved Project with only a name and a description. The id is looked up afterwards with
	 * getProjectId.
	 */
	private static Project project(String name, String description) {
		final Project project = new Project();
		project.setProjectName(name);
		project.setProjectDescription(description);
		return project;
	}

	/**
	 * Names of every project the util lists. Callers only use contains and containsAll, so the
	 * order does not matter.
	 */
	private static List<String> projectNames() {
		return util.getProjects().stream().map(Project::getProjectName).collect(Collectors.toList());
	}

	@Test
	void projectsAreCreatedListedEditedAndDeleted() {
		assertTrue(util.createProject(project("MMD Sales", "Sales data")).isRequestSuccess());
		assertTrue(util.createProject(project("MMD Finance", "Ledger")).isRequestSuccess());
		// A second project with an existing name is refused, and so is a name that is a single
		// space with a null description.
		final RequestStatus duplicate = util.createProject(project("MMD Sales", "again"));
		assertFalse(duplicate.isRequestSuccess());
		assertFalse(util.createProject(project(" ", null)).isRequestSuccess());
		assertTrue(projectNames().containsAll(List.of("MMD Sales", "MMD Finance")), projectNames().toString());

		// A known name gives a positive id. The subjects test shows the same lookup gives -1 once
		// the project is deleted.
		final int sales = util.getProjectId("MMD Sales");
		assertTrue(sales > 0);
		assertEquals("Sales data", util.getProject(sales).getProjectDescription());
		assertEquals(sales, util.getProject("MMD Sales").getProjectId());

		// The project read back is edited in place, renamed and given a new description, then read
		// again under its new name.
		final Project edit = util.getProject(sales);
		edit.setProjectName("MMD Sales EU");
		edit.setProjectDescription("Sales of Europe");
		assertTrue(util.updateProject(edit).isRequestSuccess(), util.updateProject(edit).getStatusMessage());
		assertEquals("Sales of Europe", util.getProject("MMD Sales EU").getProjectDescription());

		// Deleting Finance must leave the renamed Sales project in the list.
		assertTrue(util.deleteProject(util.getProjectId("MMD Finance")).isRequestSuccess());
		assertFalse(projectNames().contains("MMD Finance"));
		assertTrue(projectNames().contains("MMD Sales EU"));
	}

	/**
	 * A parent id of -1 puts the subject straight under the project, and a positive id nests it
	 * under that subject. The description follows the name, so Orders gets "Orders subject".
	 */
	private static Subject subject(int projectId, int parentSubjectId, String name) {
		final Subject subject = new Subject();
		subject.setProjectId(projectId);
		subject.setParentSubjectId(parentSubjectId);
		subject.setSubjectName(name);
		subject.setSubjectDescription(name + " subject");
		return subject;
	}

	/**
	 * Sorted so that tests can compare with a fixed alphabetical list. Nested subjects are listed
	 * too, as the Order Lines case shows.
	 */
	private static List<String> subjectNames(int projectId) {
		return util.getSubjects(projectId).stream().map(Subject::getSubjectName).sorted().collect(Collectors.toList());
	}

	@Test
	void subjectsAreCreatedNestedListedEditedAndDeleted() {
		assertTrue(util.createProject(project("MMD Subjects", null)).isRequestSuccess());
		final int projectId = util.getProjectId("MMD Subjects");
		assertTrue(util.createSubject(subject(projectId, -1, "Orders")).isRequestSuccess());
		assertTrue(util.createSubject(subject(projectId, -1, "Customers")).isRequestSuccess());
		// Three creates are refused: a duplicate name under the same parent, a name containing a
		// slash, and project id 999999, which no test creates.
		assertFalse(util.createSubject(subject(projectId, -1, "Orders")).isRequestSuccess());
		assertFalse(util.createSubject(subject(projectId, -1, "Bad/Name")).isRequestSuccess());
		assertFalse(util.createSubject(subject(999999, -1, "Orphan")).isRequestSuccess());
		// Looks a subject up by project name and subject name.
		final int orders = util.getSubjectId("MMD Subjects", "Orders");
		assertTrue(orders > 0);
		assertTrue(util.createSubject(subject(projectId, orders, "Order Lines")).isRequestSuccess());
		assertEquals(List.of("Customers", "Order Lines", "Orders"), subjectNames(projectId));
		// Looks a subject up by its parent. A nested subject uses the parent subject's id with
		// MM_SUBJECT, and a top-level subject uses the project id with MM_PROJECT.
		final int lines = util.getSubjectId(orders, Node.NodeType.MM_SUBJECT, "Order Lines");
		assertEquals(orders, util.getSubject(lines).getParentSubjectId());
		assertEquals(lines, util.getSubject(projectId, orders, "Order Lines").getSubjectId());
		assertEquals("Orders", util.getSubject(orders).getSubjectName());

		final Subject edit = util.getSubject(util.getSubjectId(projectId, Node.NodeType.MM_PROJECT, "Customers"));
		edit.setSubjectName("Clients");
		edit.setSubjectDescription("Who buys");
		assertTrue(util.updateSubject(edit).isRequestSuccess());
		// Renaming Clients to Orders clashes with a sibling and is refused. The description read
		// next still shows the first update, so a refused update changes nothing.
		edit.setSubjectName("Orders");
		assertFalse(util.updateSubject(edit).isRequestSuccess());
		assertEquals("Who buys", util.getSubject(edit.getSubjectId()).getSubjectDescription());

		// Only the nested subject is deleted here. The project is then deleted with its two
		// subjects still in it, and its name lookup gives -1.
		assertTrue(util.deleteSubject(lines).isRequestSuccess());
		assertEquals(List.of("Clients", "Orders"), subjectNames(projectId));
		assertTrue(util.deleteProject(projectId).isRequestSuccess());
		assertEquals(-1, util.getProjectId("MMD Subjects"));
	}

	@Test
	void subjectsAreRenamedTogetherButNotToANameTheirParentHolds() {
		assertTrue(util.createProject(project("MMD Renames", null)).isRequestSuccess());
		final int projectId = util.getProjectId("MMD Renames");
		for (String name : List.of("Stage", "Mart", "Archive")) {
			assertTrue(util.createSubject(subject(projectId, -1, name)).isRequestSuccess());
		}
		final int mart = util.getSubjectId("MMD Renames", "Mart");
		// A second Stage nested under Mart is accepted even though a top-level Stage exists. Name
		// clashes are checked within one parent.
		assertTrue(util.createSubject(subject(projectId, mart, "Stage")).isRequestSuccess());
		final Subject stage = util.getSubject(util.getSubjectId(projectId, Node.NodeType.MM_PROJECT, "Stage"));
		stage.setSubjectName("Staging");
		final Subject archive = util.getSubject(util.getSubjectId("MMD Renames", "Archive"));
		archive.setSubjectName("Mart");
		final Subject nested = util.getSubject(util.getSubjectId(mart, Node.NodeType.MM_SUBJECT, "Stage"));
		nested.setSubjectName("Landing");

		// Three renames go in one call. Stage becomes Staging and the nested Stage becomes
		// Landing, while Archive to Mart clashes with the top-level Mart. The call still reports
		// success, getUserObject lists the one refusal message, and Archive keeps its name.
		final RequestStatus renamed = util.updateSubjects(List.of(stage, archive, nested));
		assertTrue(renamed.isRequestSuccess(), renamed.getStatusMessage());
		assertEquals(List.of("subject name already exist in the given parent subject id"), renamed.getUserObject());
		assertEquals(List.of("Archive", "Landing", "Mart", "Staging"), subjectNames(projectId));
	}

	/**
	 * Every row maps CRM/DEV CUSTOMER with type VARCHAR to DWH/DEV DIM_CUSTOMER with type
	 * NVARCHAR, and only the columns and the rule vary. The versions and lineage tests overwrite
	 * the system names.
	 */
	private static MappingSpecificationRow row(String source, String target, String rule) {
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

	/** A project with one subject; returns {projectId, subjectId}. */
	private static int[] projectWithSubject(String projectName, String subjectName) {
		assertTrue(util.createProject(project(projectName, null)).isRequestSuccess());
		final int projectId = util.getProjectId(projectName);
		assertTrue(util.createSubject(subject(projectId, -1, subjectName)).isRequestSuccess());
		// The subject id is found by project name and subject name after the create.
		return new int[] { projectId, util.getSubjectId(projectName, subjectName) };
	}

	/**
	 * Creates a mapping whose description follows its name, so "Load Base" gets "Load Base load".
	 * It asserts success and parses the new map id from the status's id text. The rows go into a
	 * new ArrayList, which can be changed, unlike the List.of result.
	 */
	private static int createMapping(int projectId, int subjectId, String name, MappingSpecificationRow... rows) {
		final Mapping mapping = new Mapping();
		mapping.setProjectId(projectId);
		mapping.setSubjectId(subjectId);
		mapping.setMappingName(name);
		mapping.setMappingDescription(name + " load");
		mapping.setMappingSpecifications(new ArrayList<>(List.of(rows)));
		final RequestStatus created = util.createMapping(mapping);
		assertTrue(created.isRequestSuccess(), created.getStatusMessage());
		return Integer.parseInt(created.getId());
	}

	/**
	 * Mappings directly under one subject, sorted by name.
	 */
	private static List<String> mappingNames(int subjectId) {
		return util.getMappings(subjectId, Node.NodeType.MM_SUBJECT).stream().map(Mapping::getMappingName).sorted().collect(Collectors.toList());
	}

	/**
	 * Target column names of a mapping's rows, sorted. The list is empty once every row is
	 * deleted.
	 */
	private static List<String> targetColumns(int mappingId) {
		return util.getMappingSpecifications(mappingId).stream().map(MappingSpecificationRow::getTargetColumnName).sorted()
				.collect(Collectors.toList());
	}

	@Test
	void mappingsAreCreatedWithRowsListedAndEdited() {
		final int[] ids = projectWithSubject("MMD Mappings", "Customer");
		final int load = createMapping(ids[0], ids[1], "Load Customer", row("CUST_ID", "CUSTOMER_KEY", "Surrogate key"),
				row("CUST_NAME", "CUSTOMER_NAME", "Trim"));
		// A mapping with no rows at all is accepted.
		createMapping(ids[0], ids[1], "Load Address");
		final Mapping same = new Mapping();
		same.setProjectId(ids[0]);
		same.setSubjectId(ids[1]);
		same.setMappingName("Load Customer");
		// The same name again in the same subject is refused, and so is a name with a slash.
		assertFalse(util.createMapping(same).isRequestSuccess());
		same.setMappingName("Load/Customer");
		assertFalse(util.createMapping(same).isRequestSuccess());

		assertEquals(List.of("Load Address", "Load Customer"), mappingNames(ids[1]));
		assertEquals(List.of("CUSTOMER_KEY", "CUSTOMER_NAME"), targetColumns(load));
		// Read with true here, getMappingSpecifications on the result holds both created rows.
		final Mapping read = util.getMapping(load, true);
		assertEquals("Load Customer load", read.getMappingDescription());
		assertEquals(2, read.getMappingSpecifications().size());
		// The same map id is found by subject id with MM_SUBJECT and by project name with mapping
		// name.
		assertEquals(load, util.getMappingId(ids[1], "Load Customer", Node.NodeType.MM_SUBJECT));
		assertEquals(load, util.getMappingId("MMD Mappings", "Load Customer"));

		// Both the description and the source extract query survive updateMapping and a fresh
		// read.
		read.setMappingDescription("Customers from the CRM");
		read.setSourceExtractQuery("SELECT * FROM CUSTOMER");
		final RequestStatus updated = util.updateMapping(read);
		assertTrue(updated.isRequestSuccess(), updated.getStatusMessage());
		assertEquals("Customers from the CRM", util.getMapping(load).getMappingDescription());
		assertEquals("SELECT * FROM CUSTOMER", util.getMapping(load).getSourceExtractQuery());
	}

	@Test
	void rowsAreAddedUpdatedAndDeleted() {
		final int[] ids = projectWithSubject("MMD Rows", "Orders");
		final int map = createMapping(ids[0], ids[1], "Load Orders", row("ORD_ID", "ORDER_KEY", "Surrogate key"));
		// One row added singly and two added as a list, plus the starting row, give four target
		// columns.
		assertTrue(util.addMappingSpecification(map, row("ORD_DATE", "ORDER_DATE", "To date")).isRequestSuccess());
		final RequestStatus added = util.addMappingSpecifications(map, new ArrayList<>(List.of(row("AMOUNT", "ORDER_AMOUNT", "Round"),
				row("CURRENCY", "ORDER_CURRENCY", "Upper"))));
		assertTrue(added.isRequestSuccess(), added.getStatusMessage());
		assertEquals(List.of("ORDER_AMOUNT", "ORDER_CURRENCY", "ORDER_DATE", "ORDER_KEY"), targetColumns(map));

		// The ORDER_AMOUNT row is picked by its target column to get its sequence id, which the
		// later update, read and delete use.
		final MappingSpecificationRow amount = util.getMappingSpecifications(map).stream()
				.filter(r -> "ORDER_AMOUNT".equals(r.getTargetColumnName())).findFirst().get();
		amount.setTargetColumnName("ORDER_TOTAL");
		amount.setBusinessRule("Sum of lines");
		final RequestStatus updated = util.updateMappingSpecification(amount);
		assertTrue(updated.isRequestSuccess(), updated.getStatusMessage());
		// getMappingSpecifications also takes a list of row sequence ids and returns those rows.
		final MappingSpecificationRow total = util.getMappingSpecifications(List.of(amount.getMappingSequenceId())).get(0);
		assertEquals("ORDER_TOTAL", total.getTargetColumnName());
		assertEquals("Sum of lines", total.getBusinessRule());

		assertTrue(util.deleteMappingSpecification(amount.getMappingSequenceId()).isRequestSuccess());
		assertEquals(List.of("ORDER_CURRENCY", "ORDER_DATE", "ORDER_KEY"), targetColumns(map));
		// Deleting the same sequence id a second time fails, because the row is already gone.
		assertFalse(util.deleteMappingSpecification(amount.getMappingSequenceId()).isRequestSuccess());
		// Given the map id, this removes every remaining row and leaves the mapping with none.
		assertTrue(util.deleteMappingSpecifications(map).isRequestSuccess());
		assertEquals(List.of(), targetColumns(map));
	}

	/** A baseline raises the project's latest version to the next whole one; the new versions it copies need the licence. */
	@Test
	void aProjectIsBaselinedOnlyWithMappingsAndADescription() {
		final int[] ids = projectWithSubject("MMD Baseline", "Base");
		// Baselining a project with no mapping gives the no-mappings message. Once a mapping
		// exists, a blank change description gives the mandatory-fields message.
		assertEquals("Baseline cannot be created as there are no mappings in the selected project",
				util.baselineProject(ids[0], "Release 1", "first cut").getStatusMessage());
		final int map = createMapping(ids[0], ids[1], "Load Base", row("BASE_ID", "BASE_KEY", "Key"));
		assertEquals("Project id and change description are mandatory", util.baselineProject(ids[0], "Release 1", " ").getStatusMessage());
		final RequestStatus baselined = util.baselineProject(ids[0], "Release 1", "first cut");
		assertTrue(baselined.isRequestSuccess(), baselined.getStatusMessage());
		// After the baseline the subject still lists only Load Base, and the name still resolves
		// to the same map id.
		assertEquals(List.of("Load Base"), mappingNames(ids[1]));
		assertEquals(map, util.getMappingId(ids[1], "Load Base", Node.NodeType.MM_SUBJECT));
	}

	@Test
	void mappingsAreCopiedMovedAndDeleted() {
		final int[] ids = projectWithSubject("MMD Copies", "Stage");
		assertTrue(util.createSubject(subject(ids[0], -1, "Mart")).isRequestSuccess());
		final int mart = util.getSubjectId("MMD Copies", "Mart");
		final int map = createMapping(ids[0], ids[1], "Load Product", row("PROD_ID", "PRODUCT_KEY", "Key"));
		final int other = createMapping(ids[0], ids[1], "Load Price", row("PRICE", "PRICE_AMOUNT", "Round"));

		// Cloning is refused with the cannot-be-created message and leaves Mart empty, so the copy
		// is made with createMapping instead.
		final RequestStatus copied = util.cloneMapping(map, false, "Load Product Copy", mart, Node.NodeType.MM_SUBJECT);
		assertFalse(copied.isRequestSuccess());
		assertEquals("New Map cannot be created. Please contact your Administrator", copied.getStatusMessage());
		assertEquals(List.of(), mappingNames(mart));
		final int copy = createMapping(ids[0], mart, "Load Product Copy", row("PROD_ID", "PRODUCT_KEY", "Key"));

		// Moving Load Price to Mart with MM_SUBJECT leaves Stage with only Load Product.
		final RequestStatus moved = util.moveMapping(other, mart, Node.NodeType.MM_SUBJECT, false, null);
		assertTrue(moved.isRequestSuccess(), moved.getStatusMessage());
		assertEquals(List.of("Load Price", "Load Product Copy"), mappingNames(mart));
		assertEquals(List.of("Load Product"), mappingNames(ids[1]));

		// ALL_VERSIONS with version 0 removes the copy.
		final RequestStatus deleted = util.deleteMapping(copy, APIConstants.VersionMode.ALL_VERSIONS, 0);
		assertTrue(deleted.isRequestSuccess(), deleted.getStatusMessage());
		assertEquals(List.of("Load Price"), mappingNames(mart));
		// Mart still holds Load Price when its delete is refused.
		assertFalse(util.deleteSubject(mart).isRequestSuccess());
	}

	/**
	 * A new version of the mapping as versioning (or publishing, with published true) leaves it while a licence is
	 * loaded: a copy of the mapping and its rows with the version raised by 0.01, the old version passive.
	 */
	private static int version(int mapId, boolean published) throws Exception {
		// The three statements share one pooled connection. The copy's generated key links the
		// copied rows to it.
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement copy = c.prepareStatement("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_DESCRIPTION, PROJECT_ID, SUBJECT_ID, "
						+ "MAP_SPEC_VERSION, STATUS, ISPUBLISHED, CREATED_BY, CREATED_DATE_TIME) SELECT MAP_NAME, MAP_DESCRIPTION, PROJECT_ID, "
						+ "SUBJECT_ID, MAP_SPEC_VERSION + 0.01, 'Active', ?, 'Administrator', CURRENT_TIMESTAMP FROM MAPPING_DETAILS WHERE MAP_ID = ?",
						Statement.RETURN_GENERATED_KEYS);
				PreparedStatement rows = c.prepareStatement("INSERT INTO MAPPING_SPECIFICATION (PROJ_ID, MAP_ID, SRC_SYSTEM_NAME, "
						+ "SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, "
						+ "TGT_COLUMN_NAME, BUSINESS_RULE, ROW_ORDER, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) SELECT "
						+ "PROJ_ID, ?, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_SYSTEM_NAME, "
						+ "TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE, ROW_ORDER, CREATED_BY, CREATED_DATETIME, "
						+ "LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME "
						+ "FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?");
				PreparedStatement passive = c.prepareStatement("UPDATE MAPPING_DETAILS SET STATUS = 'Passive' WHERE MAP_ID = ?")) {
			// published sets ISPUBLISHED to Y or N on the copy. The copy is Active, created by
			// Administrator, and its version is raised by 0.01, for example 1.0 to 1.01.
			copy.setString(1, published ? "Y" : "N");
			copy.setInt(2, mapId);
			copy.executeUpdate();
			// The rows are copied under the new MAP_ID before the old map is set to Passive. The
			// new id is returned.
			try (ResultSet keys = copy.getGeneratedKeys()) {
				keys.next();
				rows.setInt(1, keys.getInt(1));
				rows.setInt(2, mapId);
				rows.executeUpdate();
				passive.setInt(1, mapId);
				passive.executeUpdate();
				return keys.getInt(1);
			}
		}
	}

	/** A production environment for the environment of the system, as the system manager leaves it. */
	private static void productionFor(String system, String environment) throws Exception {
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME, "
						+ "PROD_SYSTEM_NAME, PROD_ENVIRONMENT_NAME) VALUES (?, ?, ?, 'PROD')")) {
			// The production system has the same name as the system, and its environment is always
			// PROD.
			ps.setString(1, system);
			ps.setString(2, environment);
			ps.setString(3, system);
			ps.executeUpdate();
		}
	}

	@Test
	void mappingsAreVersionedLockedPublishedAndUnpublished() throws Exception {
		final int[] ids = projectWithSubject("MMD Versions", "Sales");
		// systems of its own: the production environments this test adds would make other tests' CRM and DWH mappings publishable
		final MappingSpecificationRow sale = row("SALE_ID", "SALE_KEY", "Key");
		sale.setSourceSystemName("MMD Sales Source");
		sale.setTargetSystemName("MMD Sales Target");
		final int map = createMapping(ids[0], ids[1], "Load Sales", sale);

		final Mapping first = util.getMapping(map);
		first.setChangedDescription("Second cut");
		// Versioning with a change description is refused with the cannot-be-created message, and
		// a blank description gives the mandatory message. The version is therefore made with the
		// helper.
		final RequestStatus versioned = util.versionMapping(first);
		assertFalse(versioned.isRequestSuccess());
		assertEquals("New Map cannot be created. Please contact your Administrator", versioned.getStatusMessage());
		first.setChangedDescription(" ");
		assertEquals("Map id, Change description are mandatory", util.versionMapping(first).getStatusMessage());

		// The helper's copy now answers the name lookup, while asking for version 1.0 by name
		// still finds the original map.
		final int second = version(map, false);
		assertEquals(second, util.getMappingId(ids[1], "Load Sales", Node.NodeType.MM_SUBJECT));
		assertEquals(map, util.getMapping(ids[1], Node.NodeType.MM_SUBJECT, "Load Sales", 1.0f).getMappingId());
		assertEquals(List.of("SALE_KEY"), targetColumns(second));
		first.setChangedDescription("From the old version");
		// The original is now Passive, so versioning it is refused as not active.
		assertEquals("Failed to do versioning as the given map id is not active", util.versionMapping(first).getStatusMessage());

		// While the lock is set, updating and deleting the current version are both refused.
		// Clearing the lock makes the mapping editable again.
		assertTrue(util.setMappingLock(second, true).isRequestSuccess());
		final Mapping locked = util.getMapping(second);
		locked.setMappingDescription("changed while locked");
		assertFalse(util.updateMapping(locked).isRequestSuccess());
		assertFalse(util.deleteMapping(second, APIConstants.VersionMode.CURRENT_VERSION, 0).isRequestSuccess());
		assertTrue(util.setMappingLock(second, false).isRequestSuccess());

		final Date today = new Date();
		// With no production environment for the rows' systems, publishing is refused. Once both
		// environments exist, blank notes give the mandatory message and full notes reach the
		// cannot-be-created refusal.
		assertEquals("Mapping cannot be published as there is no corresponding production environment",
				util.publishMapping(second, today, "First release", "Notes").getStatusMessage());
		productionFor("MMD Sales Source", "DEV");
		productionFor("MMD Sales Target", "DEV");
		assertEquals("Publish notes are  mandatory", util.publishMapping(second, today, "First release", " ").getStatusMessage());
		final RequestStatus published = util.publishMapping(second, today, "First release", "Notes");
		assertFalse(published.isRequestSuccess());
		assertEquals("New Map cannot be created. Please contact your Administrator", published.getStatusMessage());

		// The helper makes the third version, at 1.02, already published.
		final int third = version(second, true);
		assertTrue(util.getMapping(third).isPublished());
		final Mapping edit = util.getMapping(third);
		edit.setMappingDescription("after publishing");
		// A published mapping refuses updates and current-version deletes. After unPublishMap
		// clears the flag, the same edit saves.
		assertFalse(util.updateMapping(edit).isRequestSuccess());
		assertFalse(util.deleteMapping(third, APIConstants.VersionMode.CURRENT_VERSION, 0).isRequestSuccess());
		final RequestStatus unpublished = util.unPublishMap(third);
		assertTrue(unpublished.isRequestSuccess(), unpublished.getStatusMessage());
		assertFalse(util.getMapping(third).isPublished());
		assertTrue(util.updateMapping(edit).isRequestSuccess());

		// Deleting version 1.0 through the third map's id is refused. A CURRENT_VERSION delete
		// removes the third map, which makes the second the name's map again and sets it Active. A
		// lookup for version 1.02 then gives map id 0.
		assertFalse(util.deleteMapping(third, APIConstants.VersionMode.SPECIFIC_VERSION, 1.0f).isRequestSuccess());
		final RequestStatus deleted = util.deleteMapping(third, APIConstants.VersionMode.CURRENT_VERSION, 0);
		assertTrue(deleted.isRequestSuccess(), deleted.getStatusMessage());
		assertEquals(second, util.getMappingId(ids[1], "Load Sales", Node.NodeType.MM_SUBJECT));
		assertEquals("Active", util.getMapping(second).getMappingStatus());
		assertEquals(0, util.getMapping(ids[1], Node.NodeType.MM_SUBJECT, "Load Sales", 1.02f).getMappingId());
	}

	/** A mapping state as the settings screen leaves it; its id. */
	private static int state(String table, String name) throws Exception {
		// MAPPING_STATES selects the state insert. Any other table text, not only
		// MAPPING_SUB_STATES, selects the sub-state insert.
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("MAPPING_STATES".equals(table) ? "INSERT INTO MAPPING_STATES (STATUS_NAME) VALUES (?)"
						: "INSERT INTO MAPPING_SUB_STATES (SUB_STATUS_NAME) VALUES (?)", Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, name);
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				keys.next();
				return keys.getInt(1);
			}
		}
	}

	@Test
	void mappingsCarryTheirStatesAndAssignments() throws Exception {
		final int[] ids = projectWithSubject("MMD States", "Billing");
		final int draft = state("MAPPING_STATES", "MMD Draft");
		final int review = state("MAPPING_STATES", "MMD Review");
		final int waiting = state("MAPPING_SUB_STATES", "MMD Waiting");
		final Mapping mapping = new Mapping();
		mapping.setProjectId(ids[0]);
		mapping.setSubjectId(ids[1]);
		mapping.setMappingName("Load Invoice");
		// A mapping created with a state id and a sub-state id reads back both names.
		mapping.setMappingStateId(draft);
		mapping.setMappingSubStateId(waiting);
		final RequestStatus created = util.createMapping(mapping);
		assertTrue(created.isRequestSuccess(), created.getStatusMessage());
		final int map = Integer.parseInt(created.getId());
		final Mapping read = util.getMapping(map);
		assertEquals("MMD Draft", read.getMappingStateName());
		assertEquals("MMD Waiting", read.getMappingSubStateName());
		final int plain = createMapping(ids[0], ids[1], "Load Payment");
		// A mapping created without a state reads state id 0.
		assertEquals(0, util.getMapping(plain).getMappingStateId());

		read.setMappingStateId(review);
		assertTrue(util.updateMapping(read).isRequestSuccess());
		assertEquals("MMD Review", util.getMapping(map).getMappingStateName());

		// Creating the mapping left one assignment: Administrator as Mapping Designer, In
		// Progress, in the mapping's project.
		List<AssignmentRecord> assignments = MappingHelper.getMapAssignments(String.valueOf(ids[0]), String.valueOf(map));
		assertEquals(1, assignments.size());
		assertEquals("Administrator", assignments.get(0).assignedTo);
		assertEquals("Mapping Designer", assignments.get(0).role);
		assertEquals("In Progress", assignments.get(0).status);
		assertEquals(ids[0], assignments.get(0).projectId);

		assertTrue(util.createProject(project("MMD States Two", null)).isRequestSuccess());
		final int other = util.getProjectId("MMD States Two");
		// Moving the mapping to another project with MM_PROJECT carries the assignment's project
		// id along. The assignee and the mapping state stay the same.
		assertTrue(util.moveMapping(map, other, Node.NodeType.MM_PROJECT, false, null).isRequestSuccess());
		assignments = MappingHelper.getMapAssignments(String.valueOf(other), String.valueOf(map));
		assertEquals(other, assignments.get(0).projectId);
		assertEquals("Administrator", assignments.get(0).assignedTo);
		assertEquals("MMD Review", util.getMapping(map).getMappingStateName());
	}

	@Test
	void theMappingTreesShowTheProjectsSubjectsAndPublishedVersions() throws Exception {
		final int[] ids = projectWithSubject("MMD Trees", "Ledger");
		final int map = createMapping(ids[0], ids[1], "Load Ledger", row("GL_ID", "GL_KEY", "Key"));
		final int published = version(map, true);
		createMapping(ids[0], ids[1], "Load Journal");
		final MappingHelper helper = new MappingHelper(user);
		// With both flags true the tree holds the published version's id but not Load Journal,
		// which has no published version. With both flags false, every mapping name appears.
		final String publishTree = helper.buildMappingTreeXml(String.valueOf(ids[0]), user.getAppSettingsVo(), "All", true, true);
		assertTrue(publishTree.contains("Ledger") && publishTree.contains(String.valueOf(published)), publishTree);
		assertFalse(publishTree.contains("Load Journal"), publishTree);
		final String configTree = helper.buildMappingTreeXml(String.valueOf(ids[0]), user.getAppSettingsVo(), "All", false, false);
		assertTrue(configTree.contains("Load Journal") && configTree.contains("Load Ledger"), configTree);
		// The projects come back untyped and are cast to ProjectDetailsVo to read their names.
		assertTrue(new SystemEnvironmentDao(user).getProjectsForUser("Administrator").stream()
				.anyMatch(project -> "MMD Trees".equals(((ProjectDetailsVo) project).getProjName())));
	}

	@Test
	void jobsAnswerInJsonAndXmlAsTheServiceAsksForThem() {
		// The methods ending in As take and return text in the named format. A JSON answer wraps
		// the status in an Output object carrying requestSuccess.
		JSONObject created = new JSONObject(util.createProjectAs("{\"projectName\":\"MMD Json\",\"projectDescription\":\"via JSON\"}", "json"));
		assertTrue(created.getJSONObject("Output").getBoolean("requestSuccess"), created.toString());
		// A duplicate name through JSON fails the same way as through the typed call.
		assertFalse(new JSONObject(util.createProjectAs("{\"projectName\":\"MMD Json\"}", "json")).getJSONObject("Output")
				.getBoolean("requestSuccess"));
		final int projectId = util.getProjectId("MMD Json");
		assertTrue(util.getProjectAs(projectId, "xml").contains("MMD Json"), util.getProjectAs(projectId, "xml"));
		assertTrue(util.getProjectsAs("json").contains("MMD Json"));

		created = new JSONObject(util.createSubjectAs("{\"projectId\":" + projectId + ",\"subjectName\":\"Stage\",\"parentSubjectId\":-1}", "json"));
		assertTrue(created.getJSONObject("Output").getBoolean("requestSuccess"), created.toString());
		final int subjectId = util.getSubjectId("MMD Json", "Stage");
		assertTrue(util.getSubjectsAs(projectId, "json").contains("Stage"));

		// A JSON array of two mappings: the first has one row from SRC.A to TGT.B, and the second
		// has no rows.
		final String mappings = new JSONArray().put(new JSONObject().put("projectId", projectId).put("subjectId", subjectId)
				.put("mappingName", "Load Json").put("mappingDescription", "").put("mappingSpecifications", new JSONArray().put(new JSONObject()
						.put("sourceTableName", "SRC").put("sourceColumnName", "A").put("targetTableName", "TGT").put("targetColumnName", "B"))))
				.put(new JSONObject().put("projectId", projectId).put("subjectId", subjectId).put("mappingName", "Load Xml").put("mappingDescription", "Xml")).toString();
		final String answer = util.createMappingsAs(mappings, true, "json");
		assertTrue(new JSONObject(answer).getJSONObject("Output").getBoolean("requestSuccess"), answer);
		assertEquals(List.of("Load Json", "Load Xml"), mappingNames(subjectId));
		final int map = util.getMappingId(subjectId, "Load Json", Node.NodeType.MM_SUBJECT);
		assertEquals(List.of("B"), targetColumns(map));
		final String read = util.getMappingAs(map, true, "xml");
		assertTrue(read.contains("Load Json") && read.contains("TGT"), read);
		// The version mode is passed as the enum's name in text, here ALL_VERSIONS with version 0.
		final JSONObject deleted = new JSONObject(util.deleteMappingAs(map, "ALL_VERSIONS", 0, "json"));
		assertTrue(deleted.getJSONObject("Output").getBoolean("requestSuccess"), deleted.toString());
		assertEquals(List.of("Load Xml"), mappingNames(subjectId));
	}

	/**
	 * A one-row mapping from one system to another with source and target column ID. The edges
	 * helper reads lineage as these system names.
	 */
	private static MappingSpecificationRow flow(String sourceSystem, String targetSystem) {
		final MappingSpecificationRow row = row("ID", "ID", "Copy");
		row.setSourceSystemName(sourceSystem);
		row.setTargetSystemName(targetSystem);
		return row;
	}

	/**
	 * Each edge becomes "source>target" by system name, sorted. The casts expect both ends of a
	 * system lineage edge to be SMSystem objects.
	 */
	private static List<String> edges(Lineage lineage) {
		return lineage.stream().map(edge -> ((SMSystem) edge.getSource()).getSystemName() + ">" + ((SMSystem) edge.getTarget()).getSystemName())
				.sorted().collect(Collectors.toList());
	}

	@Test
	void theMappingRowsGiveForwardReverseAndDualLineage() {
		final int[] ids = projectWithSubject("MMD Lineage", "Flow");
		createMapping(ids[0], ids[1], "Load Stage", flow("MMD_CRM", "MMD_STAGE"));
		createMapping(ids[0], ids[1], "Load Mart", flow("MMD_STAGE", "MMD_MART"));
		final LineageUtil lineage = new LineageUtil(BaseUtil.TokenType.USER_DETAILS.name(), "mmd-test-token");
		final String project = String.valueOf(ids[0]);
		// From MMD_STAGE, FORWARD gives only the outgoing edge to MMD_MART, REVERSE only the
		// incoming edge from MMD_CRM, and DUAL both.
		assertEquals(List.of("MMD_STAGE>MMD_MART"), edges(lineage.getSystemLineage(APIConstants.LineageType.FORWARD, "MMD_STAGE", project)));
		assertEquals(List.of("MMD_CRM>MMD_STAGE"), edges(lineage.getSystemLineage(APIConstants.LineageType.REVERSE, "MMD_STAGE", project)));
		assertEquals(List.of("MMD_CRM>MMD_STAGE", "MMD_STAGE>MMD_MART"),
				edges(lineage.getSystemLineage(APIConstants.LineageType.DUAL, "MMD_STAGE", project)));
	}

	@Test
	void mappingHelperLooksMappingsUpByProjectSubjectNameAndColumn() throws Exception {
		final int[] ids = projectWithSubject("MMD Lookup", "Stock");
		final int map = createMapping(ids[0], ids[1], "Load Stock", row("QTY", "STOCK_QTY", "Sum"));
		final int older = createMapping(ids[0], ids[1], "Load Warehouse", row("WH", "WAREHOUSE", "Copy"));
		// Versioning Load Warehouse leaves two maps with that name, the older one Passive.
		final int newer = version(older, false);
		assertTrue(MappingHelper.validateMapping("MMD Lookup", "Load Stock"));
		assertFalse(MappingHelper.validateMapping("MMD Lookup", "Load Nothing"));
		// Takes "project:mapping" text and returns the map id as text.
		assertEquals(String.valueOf(map), MappingHelper.resolveMappingToken("MMD Lookup:Load Stock"));
		// Both versions are listed, the newer id first.
		assertEquals(List.of(String.valueOf(newer), String.valueOf(older)), ((List<?>) MappingHelper.getSpecMappings("Load Warehouse", "MMD Lookup"))
				.stream().map(m -> ((MappingVo) m).getMapId()).collect(Collectors.toList()));
		// The same search word gives one result when restricted to subject Stock, two with no
		// subject, and none for the unknown subject Other.
		assertEquals(1, MappingHelper.searchMappings("warehouse", "MMD Lookup", "Stock", "", 0, 1).size());
		assertEquals(2, MappingHelper.searchMappings("warehouse", "MMD Lookup", "", "", 1, 1).size());
		assertEquals(0, MappingHelper.searchMappings("warehouse", "MMD Lookup", "Other", "", 1, 1).size());
		// Both mappings under the subject are counted by subject id, and again by project and
		// subject id below.
		assertEquals(2, MappingHelper.fetchMappingData(String.valueOf(ids[1]), "MAP_NAME").size());
		assertEquals(2, MappingHelper.fetchMappingList(String.valueOf(ids[0]), String.valueOf(ids[1])).size());
		assertEquals("Load Stock load", MappingHelper.getMappingAttributes(String.valueOf(map), "MAP_DESCRIPTION").get("MAP_DESCRIPTION"));
		assertEquals("Load Stock load", MappingHelper.fetchMappingText("Load Stock"));
		assertTrue(new JSONObject(MappingHelper.fetchMappingData(String.valueOf(map))).getString("MAP_NAME").equals("Load Stock"));
		assertEquals(",", MappingHelper.getMappingDelimiter(String.valueOf(map)));
		// The lowercase fragment stock_q matches the uppercase STOCK_QTY column, and the map's own
		// row is among the results.
		assertTrue(MappingHelper.queryMappingRows("TGT_COLUMN_NAME", "stock_q").stream().anyMatch(r -> String.valueOf(map).equals(r.get("MAP_ID"))));
		// Given the map id and a source column name, the row's sequence id comes back as text.
		final String rowId = new MappingHelper(user).resolveMappingValue(String.valueOf(map), "QTY", null);
		assertEquals(util.getMappingSpecifications(map).get(0).getMappingSequenceId(), Integer.parseInt(rowId));
		// After a successful save, getMapSpecName with no arguments reads Load Stock.
		assertTrue(MappingHelper.saveMappingSpec(String.valueOf(map), "1.0", "spec text", new ArrayList<>(), "Administrator", null, null,
				"Administrator", "N", false, false));
		assertEquals("Load Stock", MappingHelper.getMapSpecName());
		assertTrue(((List<?>) MappingHelper.listMappings("MAP_NAME")).stream().anyMatch(m -> "Load Stock".equals(((MappingVo) m).getMappingName())));
		assertEquals(2, MappingHelper.listMappingsForProject(String.valueOf(ids[0]), String.valueOf(ids[1]), "MAP_NAME").size());
		// With the same user, object types and permission key, this test's session id passes and
		// an unknown session id fails.
		assertTrue(MappingHelper.checkMappingPermission(sessionId, "Administrator", AMMObjectTypes.MM_MAPPING_ID, AMMObjectTypes.MM_MAPPING_ID,
				String.valueOf(map), "com.ads.mm.permission.mm.maptabs.mapspec.view"));
		assertFalse(MappingHelper.checkMappingPermission("no-session", "Administrator", AMMObjectTypes.MM_MAPPING_ID, AMMObjectTypes.MM_MAPPING_ID,
				String.valueOf(map), "com.ads.mm.permission.mm.maptabs.mapspec.view"));
		// Two tables are written under system id 990001 and environment id 990002, which no other
		// test here uses. readValues returns them in name order.
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SCE_ID, TABLE_NAME) VALUES (990001, 990002, ?)")) {
			for (String table : List.of("MMD_ORDERS", "MMD_ITEMS")) {
				ps.setString(1, table);
				ps.executeUpdate();
			}
		}
		assertEquals(List.of("MMD_ITEMS", "MMD_ORDERS"), MappingHelper.readValues("990001", "990002"));
	}

	@Test
	void aMappingIsExportedToASpreadsheetWithItsRows() throws Exception {
		final int[] ids = projectWithSubject("MMD Export", "Sheet");
		final int map = createMapping(ids[0], ids[1], "Load Sheet", row("SHEET_ID", "SHEET_KEY", "Key"), row("SHEET_NAME", "SHEET_LABEL", "Trim"));
		state("MAPPING_STATES", "MMD Sheet State");
		// The status's user object is a map whose OUTPUT_FILE_PATH names the written workbook.
		final RequestStatus exported = util.exportMappingToExcel(map, false, false);
		assertTrue(exported.isRequestSuccess(), exported.getStatusMessage());
		final File file = new File(String.valueOf(((Map<?, ?>) exported.getUserObject()).get("OUTPUT_FILE_PATH")));
		try (XSSFWorkbook workbook = new XSSFWorkbook(file)) {
			final Sheet sheet = workbook.getSheet("Mapping Specifications");
			final List<String> header = new ArrayList<>();
			sheet.getRow(0).forEach(cell -> header.add(cell.getStringCellValue()));
			// The target column is found by its TGTCOLNAME header, so the check holds in any
			// column order. Rows 1 and 2 hold the two mapping rows in the order they were created.
			final int target = header.indexOf("TGTCOLNAME");
			assertTrue(target >= 0, header.toString());
			assertEquals(List.of("SHEET_KEY", "SHEET_LABEL"), List.of(sheet.getRow(1).getCell(target).getStringCellValue(),
					sheet.getRow(2).getCell(target).getStringCellValue()));
		} finally {
			// The exported file is deleted even when an assertion fails.
			Files.delete(file.toPath());
		}
	}

	/**
	 * One column's metadata entry as the auto-mapping endpoints read it: DEV environment and
	 * length 20, with the given system, table, name and type.
	 */
	private static Map<String, String> column(String system, String table, String column, String dataType) {
		return Map.of("SYSTEM_NAME", system, "ENVIRONMENT_NAME", "DEV", "TABLE_NAME", table, "COLUMN_NAME", column, "COL_DATATYPE", dataType,
				"COL_LENGTH", "20");
	}

	@Test
	void autoMappingAddsRowsButCreatingMappingsNeedsTheLicence() throws Exception {
		final int[] ids = projectWithSubject("MMD Automap", "Auto");
		final int map = createMapping(ids[0], ids[1], "Load Auto");
		final MockHttpSession session = WebAppTestSupport.signedIn();
		// ALL_METADATA_MAP in the session maps column ids 11 and 12 to their metadata, and the
		// posted rows name the columns only by those ids.
		session.setAttribute("ALL_METADATA_MAP", Map.of("11", column("CRM", "CLIENT", "CLIENT_NAME", "VARCHAR"), "12",
				column("DWH", "DIM_CLIENT", "NAME", "NVARCHAR")));
		final String rows = "[{\"sourceColumnId\":\"11\",\"targetColumnId\":\"12\",\"businessRule\":\"Copy\"}]";
		WebAppTestSupport.perform(session, post("/automapping/insertAutoMappings.erwin").param("mapId", String.valueOf(map))
				.param("projectId", String.valueOf(ids[0])).param("autoMapJsonObject", rows), "/automapping/insertAutoMappings.erwin");
		// The inserted row's names and types come from the session's metadata entries, since the
		// posted JSON holds only ids and a rule.
		final MappingSpecificationRow added = util.getMappingSpecifications(map).get(0);
		assertEquals(List.of("CLIENT_NAME", "VARCHAR", "NAME", "NVARCHAR"), List.of(added.getSourceColumnName(), added.getSourceColumnDatatype(),
				added.getTargetColumnName(), added.getTargetColumnDatatype()));

		final String groups = "[{\"mapName\":\"Load Client\",\"mappings\":" + rows + "}]";
		final MvcResult created = WebAppTestSupport.perform(session, post("/automapping/createAutoMappings.erwin").param("projectId",
				String.valueOf(ids[0])).param("subjectId", String.valueOf(ids[1])).param("mapGroupsJsonData", groups),
				"/automapping/createAutoMappings.erwin");
		// Creating mappings from groups answers with the text failed and adds no mapping to the
		// subject.
		assertEquals("failed", WebAppTestSupport.text(created));
		assertEquals(List.of("Load Auto"), mappingNames(ids[1]));
	}

	@Test
	void mappingDocumentsNeedTheLicenceAndAreReadBackAsTheDownloadReadsThem() throws Exception {
		final int[] ids = projectWithSubject("MMD Docs", "Papers");
		final int map = createMapping(ids[0], ids[1], "Load Papers");
		final Document document = new Document();
		document.setDocumentName("Design");
		// Adding a document is refused, so the document row is written directly with document id
		// 990011 and a path relative to the mapping.
		final RequestStatus added = util.addMappingDocument(map, document);
		assertFalse(added.isRequestSuccess());
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO MAPPING_DOCUMENTS (MAP_ID, MAP_DOC_ID, MAP_DOC_NAME, MAP_DOC_OBJECT) VALUES (?, 990011, 'Design', ?)")) {
			ps.setInt(1, map);
			ps.setString(2, "Mapping/" + map + "/design.docx");
			ps.executeUpdate();
		}
		assertEquals(List.of("Design"), util.getMappingDocuments(map).stream().map(Document::getDocumentName).collect(Collectors.toList()));
		// Reading the document by its id with the mapping type gives back the mapping id and the
		// stored path.
		final ObjectDocumentVO read = new DatabaseUtilDAO().getDocumentDetails("990011", AMMObjectTypes.MM_MAPPING_ID);
		assertEquals(String.valueOf(map), read.getObjectId());
		assertTrue(read.getObjectDocumentPath().endsWith("design.docx"), read.getObjectDocumentPath());
	}

	@Test
	void aMappingIsExportedAsXmlWithItsRowsAssignmentsAndChangeLog() throws Exception {
		final int[] ids = projectWithSubject("MMD Xml", "Feed");
		final int map = createMapping(ids[0], ids[1], "Load Feed", row("FEED_ID", "FEED_KEY", "Key"));
		// The change log entry is written before the export so that the XML carries it.
		MappingHelper.setMapChangeLog("Key renamed", String.valueOf(map), "Administrator");
		final RequestStatus exported = util.exportMappingXml(ids[1], Node.NodeType.MM_SUBJECT, APIConstants.SelectionCriteria.ALL);
		assertTrue(exported.isRequestSuccess(), exported.getStatusMessage());
		final File zip = new File(String.valueOf(((Map<?, ?>) exported.getUserObject()).get("OUTPUT_FILE_PATH")));
		// If the zip holds several .xml entries, the last one read is kept.
		String xml = "";
		try (java.util.zip.ZipFile archive = new java.util.zip.ZipFile(zip)) {
			for (java.util.zip.ZipEntry entry : java.util.Collections.list(archive.entries())) {
				if (entry.getName().endsWith(".xml")) {
					xml = new String(archive.getInputStream(entry).readAllBytes());
				}
			}
		} finally {
			Files.delete(zip.toPath());
		}
		// The parser takes a file path, so the extracted XML is written to a temporary file that
		// is deleted right after parsing.
		final Path file = Files.createTempFile("mmd-export", ".xml");
		Files.writeString(file, xml);
		final com.raldaro.xml.mm.Mapping read = ProjectXmlParser.parse(file.toString());
		Files.delete(file);
		assertEquals("Administrator", read.getMappingDetails().getAssignments().getMappingDesigner().getAssignedTo(), xml);
		assertEquals("VARCHAR", read.getMappingGrid().getMappingRows().get(0).getSourceDetails().getDataType(), xml);
		assertEquals("Key renamed", read.getMappingDetails().getChangeLog().getLogs().get(0).getLogDescription(), xml);
		// The single exported row has row order 1.0.
		assertEquals(1.0, read.getMappingGrid().getMappingRows().get(0).getMiscellaneous().getRowOrder().doubleValue(), xml);
	}
}
