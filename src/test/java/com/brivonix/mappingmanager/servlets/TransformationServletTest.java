/*
 * Drives the transformation screens through request helpers borrowed from MappingServletTest, then
 * checks the response text and the request attributes the handlers leave behind. add, grid and
 * searched wrap the add, list and search endpoints. upload writes a workbook into the
 * application's temp folder and records its path in the shared session under completePath, which
 * uploadTransformations then reads, so upload has to come before each upload request. All tests
 * share one signed-in session and one database, so names carry an MMW prefix and each test adds
 * the rows it checks.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MappingServletTest.get;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.mapping;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.post;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.project;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.row;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.codesetmanager.CsTest;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.util.ApplicationUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The business rule library's screens (TransformationServlet): transformations added, listed, searched, edited, uploaded, exported and deleted. */
class TransformationServletTest {

	/**
	 * Runs once before any test and reuses MappingServletTest's sign-in, whose session field is
	 * also the one upload writes into.
	 */
	@BeforeAll
	static void signIn() throws Exception {
		MappingServletTest.signIn();
	}

	/**
	 * Sends every field of the add form as a single JSON string in transValues. An empty oldName
	 * adds a new transformation, while an existing name there renames that one. The response text
	 * comes back unchanged, for example success` or a failure whose fields are split by backticks.
	 */
	static String add(String name, String pseudoCode, String oldName) throws Exception {
		final JSONObject values = new JSONObject().put("TRANSFORMATION_NAME", name).put("PSUEDO_CODE", pseudoCode)
				.put("INTENDED_USE_DESC", name + " use").put("TRANSFORMATION_SCOPE", "").put("OLD_TRANSFORMATION_NAME", oldName)
				.put("STATE", "Transformations").put("PROJECTID", "").put("ISPUBLISHED", "Y").put("ETL_TOOL", "");
		return text(post("/transformation/addTransformation.erwin", "transValues", values.toString()));
	}

	/** The names in the grid of every transformation. */
	@SuppressWarnings("unchecked")
	static List<String> grid() throws Exception {
		// The grid's rows come from the DB_SCAN_OUTPUT request attribute, a map whose DB_SCAN_DATA
		// entry holds one list of cells per transformation with the name in the first cell.
		final Map<String, Object> output = (Map<String, Object>) get("/transformation/loadTransformationGrid.erwin").getRequest()
				.getAttribute("DB_SCAN_OUTPUT");
		return ((List<List<String>>) output.get("DB_SCAN_DATA")).stream().map(r -> r.get(0)).collect(Collectors.toList());
	}

	@SuppressWarnings("unchecked")
	static List<String> searched(String... params) throws Exception {
		// params are alternating name and value pairs for the search form; matches come back as
		// TransformationVo objects in allTrans, and only their names are kept.
		return ((List<TransformationVo>) post("/transformation/searchTransformation.erwin", params).getRequest().getAttribute("allTrans"))
				.stream().map(TransformationVo::getTransformationName).collect(Collectors.toList());
	}

	@Test
	void transformationsAreAddedRenamedSearchedEditedAndDeleted() throws Exception {
		assertEquals("success`", add("MMW_TRIM", "LTRIM(RTRIM(%1))", ""));
		// A second add under an existing name is refused whatever its pseudo code, with an
		// authfailure status, a message and a trailing 1.
		assertEquals("authfailure`Transformation Name already exists`1", add("MMW_TRIM", "TRIM(%1)", ""));
		assertEquals("success`", add("MMW_UPPER", "UPPER(%1)", ""));
		assertTrue(grid().containsAll(List.of("MMW_TRIM", "MMW_UPPER")));

		// The name filter matches part of a name: MMW_UP finds MMW_UPPER but not MMW_TRIM.
		assertEquals(List.of("MMW_UPPER"), searched("transformationName", "MMW_UP"));
		// Filters combine: both MMW rows match the name part, but only LTRIM(RTRIM(%1)) contains
		// RTRIM, so UPPER(%1) drops out.
		assertEquals(List.of("MMW_TRIM"), searched("transformationName", "MMW", "pseudoCode", "RTRIM"));
		// A creator nobody used empties the result, even though the name part alone matches
		// MMW_UPPER.
		assertEquals(List.of(), searched("transformationName", "MMW_UP", "createdBy", "nobody"));

		// renamed, keeping its history
		assertEquals("success`", add("MMW_TRIM_BOTH", "TRIM(%1)", "MMW_TRIM"));
		// The rename replaces the old row in the grid instead of adding a second one.
		assertFalse(grid().contains("MMW_TRIM"));
		// The edit form's value object is read from the transvo attribute, and its pseudo code is
		// the one sent with the rename.
		final TransformationVo edited = (TransformationVo) get("/transformation/editTrasformationForm.erwin", "formMode", "edit",
				"transName", "MMW_TRIM_BOTH", "editTransformationLevel", "Transformations").getRequest().getAttribute("transvo");
		assertEquals("TRIM(%1)", edited.getPseudoCode());

		assertEquals("PSudocode Inserted Sucessfully", text(post("/transformation/updateTransformation.erwin", "transName", "MMW_TRIM_BOTH",
				"ETLTransName", "", "psuedoCode", "TRIM(BOTH ' ' FROM %1)\nEND")));
		// Updating a name that does not exist answers with the failure text rather than an error.
		assertEquals("PSudocode Inserted Failed", text(post("/transformation/updateTransformation.erwin", "transName", "MMW_NONE",
				"ETLTransName", "", "psuedoCode", "x")));
		final TransformationVo again = (TransformationVo) get("/transformation/editTrasformationForm.erwin", "formMode", "edit",
				"transName", "MMW_TRIM_BOTH", "editTransformationLevel", "Transformations").getRequest().getAttribute("transvo");
		// The line break sent in the update is read back as an encoded carriage return and line
		// feed, so TRIM(BOTH ' ' FROM %1)\nEND returns as TRIM(BOTH ' ' FROM %1)&#13;&#10;END.
		assertEquals("TRIM(BOTH ' ' FROM %1)&#13;&#10;END", again.getPseudoCode());
		@SuppressWarnings("unchecked")
		final List<String> history = (List<String>) get("/transformation/getHistoryByTransfName.erwin", "transName", "MMW_TRIM_BOTH")
				.getRequest().getAttribute("transfHistory");
		// After the rename and the pseudo code update, two history entries are expected, and the
		// first one starts with the Administrator user name followed by a backtick.
		assertEquals(2, history.size(), history.toString());
		assertTrue(history.get(0).startsWith("Administrator`"), history.toString());

		final String summary = text(post("/transformation/getSelectTransformations.erwin", "selectTransf", "MMW_UPPER"));
		// The summary carries the name and the pseudo code UPPER(%1) in hex-escaped form, with the
		// parentheses and the percent sign written as \xNN codes.
		assertTrue(summary.contains("MMW_UPPER") && summary.contains("UPPER\\x28\\x251\\x29"), summary);

		// Several names are deleted in one call, passed as a JSON array, and the answer is the
		// text true.
		assertEquals("true", text(post("/transformation/deleteTransformations.erwin", "selectTransf", "[\"MMW_UPPER\",\"MMW_TRIM_BOTH\"]")));
		assertFalse(grid().contains("MMW_UPPER"));
		assertFalse(grid().contains("MMW_TRIM_BOTH"));
	}

	@Test
	void theMappingRowsUsingATransformationAreFound() throws Exception {
		assertEquals("success`", add("MMW_CODE_LOOKUP", "LOOKUP(%1)", ""));
		final int[] ids = project("MMW Transformation impact", "Customer");
		// The mapping gets one row using the new transformation and one naming straight, so the
		// impact search has exactly one row to find.
		mapping(ids, "Uses lookup", row("STATUS", "STATUS_CODE", "MMW_CODE_LOOKUP"), row("ID", "CUSTOMER_ID", "straight"));
		@SuppressWarnings("unchecked")
		final List<List<String>> rows = (List<List<String>>) get("/transformation/loadTransformationImpact.erwin", "businessrule",
				"MMW_CODE_LOOKUP", "searchType", "exact").getRequest().getAttribute("businessRule");
		// The exact search returns only the row holding STATUS_CODE.
		assertEquals(1, rows.size(), rows.toString());
		assertTrue(rows.get(0).contains("STATUS_CODE"), rows.toString());
		@SuppressWarnings("unchecked")
		final List<List<String>> like = (List<List<String>>) get("/transformation/loadTransformationImpact.erwin", "businessrule",
				"CODE_LOOK", "searchType", "contains").getRequest().getAttribute("businessRule");
		// A contains search with the fragment CODE_LOOK finds the same single row.
		assertEquals(1, like.size(), like.toString());
	}

	@Test
	void transformationsAreUploadedFromTheTemplateAndExported() throws Exception {
		// The downloaded template is a single header row with no data.
		final List<List<String>> template = CsTest.sheet(get("/transformation/downloadTransformationTemplate.erwin"));
		assertEquals(List.of(List.of("TRANSFORMATION_NAME", "PSEUDO_CODE", "INTENDED_USE")), template);

		upload(new String[][] { { "TRANSFORMATION_NAME", "PSEUDO_CODE", "INTENDED_USE" }, { "MMW_LOWER", "LOWER(%1)", "Lower case" },
				{ "MMW_ABS", "ABS(%1)", "Amounts" } });
		// The handler reads the workbook named by completePath, and success is signalled by a
		// leading true and a backtick.
		final String uploaded = text(post("/transformation/uploadTransformations.erwin", "projectId", "", "etlTransformation", "",
				"publish", "Y"));
		assertTrue(uploaded.startsWith("true`"), uploaded);
		assertTrue(grid().containsAll(List.of("MMW_LOWER", "MMW_ABS")));

		// uploaded again, the same names are updated
		upload(new String[][] { { "TRANSFORMATION_NAME", "PSEUDO_CODE", "INTENDED_USE" }, { "MMW_LOWER", "LCASE(%1)", "Lower case" } });
		assertTrue(text(post("/transformation/uploadTransformations.erwin", "projectId", "", "etlTransformation", "", "publish", "Y"))
				.startsWith("true`"));

		// projectId is the text undefined rather than a number. The export still holds both
		// uploaded rows, and MMW_LOWER carries LCASE(%1) from the second upload.
		final List<List<String>> exported = CsTest.sheet(get("/transformation/exportTransformations.erwin", "projectId", "undefined"));
		assertEquals(List.of("TRANSFORMATION_NAME", "PSEUDO_CODE", "INTENDED_USE"), exported.get(0));
		assertTrue(exported.contains(List.of("MMW_LOWER", "LCASE(%1)", "Lower case")), exported.toString());
		assertTrue(exported.contains(List.of("MMW_ABS", "ABS(%1)", "Amounts")), exported.toString());
	}

	@Test
	void aProjectWithoutAnEtlToolExportsItsTransformations() throws Exception {
		final int projectId = project("MMW No tool", "Customer")[0];
		// ETL_TOOL is cleared directly in the database so that the export runs for a project with
		// no tool; only the header row is checked.
		CsTest.sql("UPDATE PROJECT SET ETL_TOOL = NULL WHERE PROJ_ID = ?", projectId);
		assertEquals(List.of("TRANSFORMATION_NAME", "PSEUDO_CODE", "INTENDED_USE"),
				CsTest.sheet(get("/transformation/exportTransformations.erwin", "projectId", String.valueOf(projectId))).get(0));
	}

	@Test
	void anUploadThatIsNotTheTemplateIsRefused() throws Exception {
		// A header that differs from the template is refused with a false status and the mismatch
		// message.
		upload(new String[][] { { "NAME", "CODE" }, { "MMW_X", "X" } });
		final String refused = text(post("/transformation/uploadTransformations.erwin", "projectId", "", "etlTransformation", "",
				"publish", "Y"));
		assertTrue(refused.startsWith("false`The file does not match the transformations template"), refused);

		// This two-column header passes the template check, since the answer is fail rather than
		// false, but the name containing angle brackets makes the upload fail.
		upload(new String[][] { { "TRANSFORMATION_NAME", "PSEUDO_CODE" }, { "MMW <bad>", "X" } });
		final String badName = text(post("/transformation/uploadTransformations.erwin", "projectId", "", "etlTransformation", "",
				"publish", "Y"));
		assertTrue(badName.startsWith("fail`Failed to upload"), badName);

		// With no completePath in the session there is no file to read, and the answer starts with
		// false.
		MappingServletTest.session.removeAttribute("completePath");
		assertTrue(text(post("/transformation/uploadTransformations.erwin", "projectId", "", "etlTransformation", "", "publish", "Y"))
				.startsWith("false`"));
	}

	@Test
	void theToolsPreferencesAreKept() throws Exception {
		// The preference is saved under its name and then read back by the same name.
		assertEquals("Template preference saved successfully",
				text(post("/transformation/saveTransETLs.erwin", "prefName", "MMW_TRANS_ETL", "prefVal", "DATASTAGE")));
		assertEquals("DATASTAGE", text(post("/transformation/getTransETLs.erwin", "prefName", "MMW_TRANS_ETL")));
		// The names endpoint answers with a JSON object that maps the preference key to a display
		// name.
		assertEquals("DataStage", new JSONObject(text(post("/transformation/getTransETLNames.erwin"))).getString("com.ads.mm.transformations.DATASTAGE"));
		// An unknown preference name answers with empty text rather than an error.
		assertEquals("", text(post("/transformation/getTransETLs.erwin", "prefName", "MMW_TRANS_NONE")));
		assertNull(grid().stream().filter(n -> n.equals("MMW_NEVER")).findFirst().orElse(null));
	}

	/**
	 * Stores the workbook where an upload puts it and names it in the session, as the upload
	 * handler (UploadHelper) does.
	 */
	static void upload(String[][] rows) throws Exception {
		// Each call creates a fresh temp file in APPLICATION_TEMP_PATH, so earlier files are not
		// overwritten; only the latest path is kept in the session.
		final java.nio.file.Path file = java.nio.file.Files.createTempFile(java.nio.file.Path.of(ApplicationUtil.APPLICATION_TEMP_PATH),
				"transformations", ".xlsx");
		java.nio.file.Files.write(file, CsTest.workbook(rows));
		MappingServletTest.session.setAttribute("completePath", file.toString());
	}
}
