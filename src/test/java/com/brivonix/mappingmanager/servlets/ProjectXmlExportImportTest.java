/*
 * Checks that a project exported to XML and imported again brings back its rows, extended
 * properties and tags, but only as far as the export's and the import's flags ask. Every test
 * follows the same path: it builds a project through the helpers of MappingServletTest, exports it
 * with a ProjectXMLLoader, writes it to bytes and parses it back with ProjectXmlParser, then
 * imports it under a new name with ImportMMProjectHelper. Afterwards it reads the copy's values
 * from the database. The user and the key value manager are set once in signIn, and every test
 * depends on them.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MappingServletTest.mapping;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.project;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.row;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.util;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.raldaro.idr.vo.MappingOptions;
import com.raldaro.xml.mm.MappingRow;
import com.raldaro.xml.mm.Project;
import com.raldaro.xml.mm.exportimport.ImportMMProjectHelper;
import com.raldaro.xml.mm.exportimport.ProjectXMLLoader;
import com.security.AssociationStore;
import com.security.KeyValueManager;
import com.security.ProjectXmlParser;
import com.security.TagService2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A project written to XML by the application data export (ProjectXMLLoader, ProjectXmlParser) and
 * imported again (ImportMMProjectHelper) with its subjects, mappings, rows, extended properties of
 * each and its tags, as the export's and the import's options ask.
 */
class ProjectXmlExportImportTest {

	/**
	 * Signed-in user from the shared test session; it is passed to every manager and import helper
	 * below.
	 */
	static UserDetails user;
	static KeyValueManager keyValues;

	@BeforeAll
	static void signIn() throws Exception {
		// Must run before the session attribute is read, since that sign-in is what stores the
		// user details in the session.
		MappingServletTest.signIn();
		user = (UserDetails) MappingServletTest.session.getAttribute("userDetails");
		keyValues = new KeyValueManager(user);
	}

	/**
	 * Stores one text box property on an object as a one-element JSON array whose id is 0, and
	 * fails the test at once if the store reports no success.
	 */
	static void property(int objectId, String objectTypeId, String key, String value) {
		assertTrue(keyValues.addKeyValues(String.valueOf(objectId), objectTypeId,
				"[{\"id\":0,\"key\":\"" + key + "\",\"value\":\"" + value + "\",\"type\":\"Text Box\"}]", "Administrator").isRequestSuccess());
	}

	/**
	 * Reads an object's properties back as a key-to-value map, so one assertEquals can compare
	 * them; no properties gives an empty map, and a key that appears twice would make toMap throw.
	 */
	static Map<String, String> properties(int objectId, String objectTypeId) {
		final List<KeyValue> values = keyValues.exportKeyValues(String.valueOf(objectId), objectTypeId, 0);
		return values.stream().collect(Collectors.toMap(KeyValue::getKey, KeyValue::getValue));
	}

	/**
	 * Sets the loader's project flag and every extended-property and tag flag to the same value;
	 * with false, the exported project carries no tags and its rows carry no extended properties.
	 */
	static ProjectXMLLoader loader(int projectId, boolean all) {
		return ProjectXMLLoader.newInstance().setProjectId(projectId).setFillExtendedProperties(all).setFillSubjectExtendedProperties(all)
				.setFillMapExtendedProperties(all).setFillMappingSpecificationExtendedProperties(all).setFillProjectTags(all);
	}

	/**
	 * Writes the project to an in-memory buffer and parses those bytes again, so the tests see
	 * only what survives the XML form and not the loader's objects.
	 */
	static Project throughXml(Project project) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		ProjectXmlParser.writeProject(project, out);
		return ProjectXmlParser.parseProject(new ByteArrayInputStream(out.toByteArray()));
	}

	/**
	 * Picks a mapping's row by its target column and throws NoSuchElementException when no row has
	 * that target.
	 */
	static MappingSpecificationRow rowOf(int mapId, String target) {
		return util.getMappingSpecifications(mapId).stream().filter(r -> target.equals(r.getTargetColumnName())).findFirst().orElseThrow();
	}

	@Test
	void aProjectGoesToXmlAndComesBackWithItsPropertiesAndTags() throws Exception {
		// The first id is the project's and the second the subject's, as the property calls below
		// use them.
		final int[] ids = project("MMW Xml Source", "Customer");
		final int mapId = mapping(ids, "Customer xml", row("ID", "CUSTOMER_ID", "straight"), row("NAME", "CUSTOMER_NAME", "TRIM(NAME)"));
		property(ids[0], AMMObjectTypes.MM_PROJECT_ID, "Owner", "Ann");
		property(ids[1], AMMObjectTypes.MM_SUBJECT_ID, "Area", "Sales");
		property(mapId, AMMObjectTypes.MM_MAPPING_ID, "Load", "Nightly");
		// Only the CUSTOMER_NAME row gets a property, so the CUSTOMER_ID row can show that
		// properties stay with their own row.
		property(rowOf(mapId, "CUSTOMER_NAME").getMappingSequenceId(), AMMObjectTypes.MM_MAPPING_ROW_ID, "Pii", "Yes");
		new TagService2(user).addOrUpdateTag("MMW Finance", AMMObjectTypes.MM_PROJECT_ID, user);
		new AssociationStore().saveAssociationsForList(String.valueOf(ids[0]), AMMObjectTypes.MM_PROJECT_ID,
				List.of(String.valueOf(TagService2.getTagByName("MMW Finance").getId())), AMMObjectTypes.TAG_ID, "");

		final Project exported = throughXml(loader(ids[0], true).loadProject());
		// The tags travel as a JSON array of names in one string.
		assertEquals("[{\"name\":\"MMW Finance\"}]", exported.getProjectDetails().getTags());
		final List<MappingRow> rows = exported.getSubjects().getSubjects().get(0).getMappings().getMappings().get(0).getMappingGrid()
				.getMappingRows();
		assertEquals(2, rows.size());
		// Only one of the two rows has extended properties, so the first row whose properties are
		// not null must be the CUSTOMER_NAME row, and its first key must be Pii.
		assertEquals("Pii", rows.stream().filter(r -> r.getExtendedProperties() != null).findFirst().orElseThrow().getExtendedProperties()
				.getExtendedProperties().get(0).getKey());

		// The import gets a new name so that the copy is kept apart from the source project and
		// can be found by that name below.
		exported.getProjectDetails().setProjectName("MMW Xml Copy");
		final MappingOptions options = new MappingOptions();
		options.setExtendedProperties(true);
		options.setTags(true);
		// Both flags are needed: without them the import leaves properties and tags out even
		// though the file carries them, as the second test shows.
		final RequestStatus imported = new ImportMMProjectHelper(user, options, false).importProjects(exported);
		assertTrue(imported.isRequestSuccess(), imported.getStatusMessage());

		final int copy = util.getProjectId("MMW Xml Copy");
		final int copySubject = util.getSubjectId("MMW Xml Copy", "Customer");
		final int copyMap = util.getMappingId(copySubject, "Customer xml", com.ads.api.beans.common.Node.NodeType.MM_SUBJECT);
		assertEquals(List.of("CUSTOMER_ID", "CUSTOMER_NAME"), util.getMappingSpecifications(copyMap).stream()
				.map(MappingSpecificationRow::getTargetColumnName).sorted().collect(Collectors.toList()));
		assertEquals(Map.of("Owner", "Ann"), properties(copy, AMMObjectTypes.MM_PROJECT_ID));
		assertEquals(Map.of("Area", "Sales"), properties(copySubject, AMMObjectTypes.MM_SUBJECT_ID));
		assertEquals(Map.of("Load", "Nightly"), properties(copyMap, AMMObjectTypes.MM_MAPPING_ID));
		assertEquals(Map.of("Pii", "Yes"), properties(rowOf(copyMap, "CUSTOMER_NAME").getMappingSequenceId(), AMMObjectTypes.MM_MAPPING_ROW_ID));
		// The row that had no property in the source also has none in the copy.
		assertEquals(Map.of(), properties(rowOf(copyMap, "CUSTOMER_ID").getMappingSequenceId(), AMMObjectTypes.MM_MAPPING_ROW_ID));
		assertEquals("[{\"name\":\"MMW Finance\"}]", loader(copy, true).loadProject().getProjectDetails().getTags());

		// imported again without its mappings: appended, the existing values stay; updated, they change
		final Project again = throughXml(loader(ids[0], true).loadProject());
		// The same name as the first import, so this import works on the copy that already exists.
		again.getProjectDetails().setProjectName("MMW Xml Copy");
		// Clearing the mappings leaves only the project and subject properties to be imported.
		again.getSubjects().getSubjects().get(0).getMappings().getMappings().clear();
		again.getSubjects().getSubjects().get(0).getExtendedProperties().getExtendedProperties().get(0).setValue("Marketing");
		again.getExtendedProperties().getExtendedProperties().get(0).setValue("Eve");
		// APPEND leaves the value already stored, so the subject keeps Sales.
		options.setOperation(MappingOptions.OPERATION.APPEND);
		assertTrue(new ImportMMProjectHelper(user, options, false).importProjects(again).isRequestSuccess());
		assertEquals(Map.of("Area", "Sales"), properties(copySubject, AMMObjectTypes.MM_SUBJECT_ID));
		// UPDATE_APPEND overwrites it, so the same file now sets Marketing on the subject and the
		// new owner on the project.
		options.setOperation(MappingOptions.OPERATION.UPDATE_APPEND);
		assertTrue(new ImportMMProjectHelper(user, options, false).importProjects(again).isRequestSuccess());
		assertEquals(Map.of("Area", "Marketing"), properties(copySubject, AMMObjectTypes.MM_SUBJECT_ID));
		assertEquals(Map.of("Owner", "Eve"), properties(copy, AMMObjectTypes.MM_PROJECT_ID));
	}

	@Test
	void withoutTheFlagsNeitherPropertiesNorTagsTravel() throws Exception {
		final int[] ids = project("MMW Xml Plain", "Orders");
		final int mapId = mapping(ids, "Orders xml", row("ID", "ORDER_ID", "straight"));
		property(ids[0], AMMObjectTypes.MM_PROJECT_ID, "Owner", "Bob");
		property(rowOf(mapId, "ORDER_ID").getMappingSequenceId(), AMMObjectTypes.MM_MAPPING_ROW_ID, "Pii", "No");

		final Project plain = throughXml(loader(ids[0], false).loadProject());
		// Exported with every flag false, the project carries no tags and its only row carries no
		// extended properties.
		assertNull(plain.getProjectDetails().getTags());
		assertNull(plain.getSubjects().getSubjects().get(0).getMappings().getMappings().get(0).getMappingGrid().getMappingRows().get(0)
				.getExtendedProperties());

		// the file carries them, but the import is not asked to bring them
		final Project full = throughXml(loader(ids[0], true).loadProject());
		full.getProjectDetails().setProjectName("MMW Xml Plain Copy");
		// A default MappingOptions sets neither flag, so the copy is created without the
		// properties that the file carries.
		assertTrue(new ImportMMProjectHelper(user, new MappingOptions(), false).importProjects(full).isRequestSuccess());
		final int copy = util.getProjectId("MMW Xml Plain Copy");
		assertEquals(Map.of(), properties(copy, AMMObjectTypes.MM_PROJECT_ID));
		final int copyMap = util.getMappingId(util.getSubjectId("MMW Xml Plain Copy", "Orders"), "Orders xml",
				com.ads.api.beans.common.Node.NodeType.MM_SUBJECT);
		assertEquals(Map.of(), properties(rowOf(copyMap, "ORDER_ID").getMappingSequenceId(), AMMObjectTypes.MM_MAPPING_ROW_ID));
	}

	@Test
	void theProjectsIdComesBackFromTheXml() throws Exception {
		final int[] ids = project("MMW Xml Id", "Orders");
		// The project id is compared as text, since that is the form the parsed XML returns.
		assertEquals(String.valueOf(ids[0]), throughXml(loader(ids[0], false).loadProject()).getProjectDetails().getProjectId());
	}

	@Test
	void tagsThatAreNotAListAreRecordedAsAFailure() throws Exception {
		final int[] ids = project("MMW Xml Bad Tags", "Orders");
		// No XML round trip is needed here; the loaded project is changed directly.
		final Project exported = loader(ids[0], false).loadProject();
		exported.getProjectDetails().setProjectName("MMW Xml Bad Tags Copy");
		// Text that is not a JSON array of tags, so reading it during the import fails.
		exported.getProjectDetails().setTags("not a list");
		final MappingOptions options = new MappingOptions();
		options.setTags(true);
		final RequestStatus imported = new ImportMMProjectHelper(user, options, false).importProjects(exported);
		// hmRMHistoryLog is static, so the failure is read from the class and not from the helper
		// instance; the request must fail and the log must hold a Tags entry.
		assertTrue(!imported.isRequestSuccess() && ImportMMProjectHelper.hmRMHistoryLog.containsKey("Tags"), imported.getStatusMessage());
	}

	@Test
	void propertiesThatCannotBeSavedAreRecordedAsAFailure() throws Exception {
		final int[] ids = project("MMW Xml Long Note", "Orders");
		property(ids[0], AMMObjectTypes.MM_PROJECT_ID, "Note", "Short");
		final Project exported = loader(ids[0], true).loadProject();
		exported.getProjectDetails().setProjectName("MMW Xml Long Note Copy");
		// longer than the key value's description column holds, so the property batch fails
		exported.getExtendedProperties().getExtendedProperties().get(0).setDescription("d".repeat(4001));
		final MappingOptions options = new MappingOptions();
		options.setExtendedProperties(true);
		// The status is not checked; the failure is proven by the history log entry below.
		new ImportMMProjectHelper(user, options, false).importProjects(exported);
		assertTrue(ImportMMProjectHelper.hmRMHistoryLog.containsKey("Extended Properties"), ImportMMProjectHelper.hmRMHistoryLog.toString());
	}
}
