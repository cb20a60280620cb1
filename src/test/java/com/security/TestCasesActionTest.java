/*
 * Drives the test case screens through a mock MVC session. Projects and mappings are inserted as
 * SQL fixture rows, and requests are built from name/value parameter pairs. Answers are read
 * either as response text (send) or as request attributes the handler left for the view
 * (attribute). The signed-in session is static state shared with other test classes, which reuse
 * session(), mapping(), call(), send(), attribute(), names() and addTestCase(). The tests cover
 * creating, editing, copying, approving and deleting test cases and their steps, and Excel export
 * and import.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.spring.WebAppTestSupport;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Test cases of a mapping through TestCasesAction: created, edited, listed, copied, approved and deleted, with their steps. */
public class TestCasesActionTest {

	/**
	 * Set by signIn and replaced by session() whenever it is missing or invalid; every request of
	 * these helpers runs in it.
	 */
	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
		// the folder of temporary files, which an upload creates in the running program
		Files.createDirectories(Paths.get(ApplicationUtil.APPLICATION_TEMP_PATH));
	}

	/** The signed-in session the test case tests share, signed in again when another test class's sign-in ended it. */
	static MockHttpSession session() throws Exception {
		// The null case covers a call from another test class before this class's @BeforeAll has
		// run.
		if (session == null || session.isInvalid()) {
			signIn();
		}
		return session;
	}

	/** A mapping of a new project, as fixture rows of the shipped schema; its id. */
	static String mapping(final String name) throws Exception {
		// Makes sure a signed-in session exists before any fixture row is written.
		session();
		RolePermissionRulesTest.sql("INSERT INTO PROJECT (PROJ_NAME) VALUES (?)", name + "Project");
		// MAX picks the newest project when the same name was inserted before, for example by an
		// earlier test.
		final String project = RolePermissionRulesTest.column("SELECT MAX(PROJ_ID) FROM PROJECT WHERE PROJ_NAME = ?", name + "Project");
		RolePermissionRulesTest.sql("INSERT INTO MAPPING_DETAILS (PROJECT_ID, MAP_NAME, MAP_SPEC_VERSION) VALUES (?, ?, 1.0)", Integer.valueOf(project), name);
		return RolePermissionRulesTest.column("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS WHERE MAP_NAME = ?", name);
	}

	/**
	 * Parameters come in pairs, a name at each even index followed by its value; ("mapId", "7")
	 * becomes request.param("mapId", "7"). An odd count fails on params[i + 1].
	 */
	static MvcResult call(final MockHttpServletRequestBuilder request, final String path, final String... params) throws Exception {
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return WebAppTestSupport.perform(session(), request, path);
	}

	static String send(final String path, final String... params) throws Exception {
		// Posts the form and returns the response body as text.
		return WebAppTestSupport.text(call(post(path), path, params));
	}

	static Object attribute(final String path, final String attribute, final String... params) throws Exception {
		final MvcResult result = call(get(path), path, params);
		// The path is the assertion message, so a failing status names the screen; the attribute
		// is then read from the request, where the handler left it for the view.
		assertEquals(200, result.getResponse().getStatus(), path);
		return result.getRequest().getAttribute(attribute);
	}

	@SuppressWarnings("unchecked")
	static List<String> names(final Object testCases) {
		final List<String> names = new ArrayList<>();
		for (final TestCasesVo vo : (List<TestCasesVo>) testCases) {
			// A step has no test case name, so the step name is taken instead; this lets one
			// helper list both test case grids and step grids.
			names.add(vo.getTestCaseName() != null ? vo.getTestCaseName() : vo.getStepName());
		}
		return names;
	}

	/**
	 * Posts the full add form for a mapping. The answer is "success," followed by the new id, so
	 * "success,42" yields "42".
	 */
	public static String addTestCase(final String mapId, final String name) throws Exception {
		final String answer = send("/testcase/addMapTestCase.erwin", "selectedId", mapId, "mapId", mapId, "testCaseName", name,
				"testCaseLabel", name + " label", "testTypeName", "1", "testSQLScript", "SELECT 1", "description", "Checks " + name,
				"priorityName", "2", "statusName", "", "testCaseExpectedResult", "1 row", "testCaseActualResult", "",
				"testCaseComments", "", "extendable", "1", "approved", "0");
		assertTrue(answer.startsWith("success,"), answer);
		return answer.substring("success,".length());
	}

	@Test
	@SuppressWarnings("unchecked")
	void testCasesOfAMappingAreCreatedEditedListedWithStepsCopiedAndDeleted() throws Exception {
		final String mapId = mapping("TMOrders");
		final String first = addTestCase(mapId, "Row count");
		final String second = addTestCase(mapId, "No nulls");
		// The name list is alphabetical, with a comma before each name, although "Row count" was
		// added first; the grid below uses the same order.
		assertEquals(",No nulls,Row count", attribute("/testcase/loadNewMapTestCaseForm.erwin", "testCaseNamesList", "mapId", mapId));
		assertEquals(List.of("No nulls", "Row count"),
				names(attribute("/testcase/loadMapTestCasestoGrid.erwin", "testcasesList", "mapId", mapId, "projectId", "0")));

		// edited: a name and a result; a script that is no single SELECT is refused
		assertEquals("success", send("/testcase/updateMapTestCaseDtls.erwin", "selectedId", mapId, "mapId", mapId, "testCaseId", first,
				"testCaseName", "Row count matches", "testCaseLabel", "RC", "testTypeName", "1", "testSQLScript", "SELECT COUNT(*) FROM T",
				"description", "d", "priorityName", "1", "statusName", "1", "testCaseExpectedResult", "10", "testCaseActualResult", "10",
				"testCaseComments", "ok", "extendable", "0", "approved", "0"));
		// A DELETE script is refused with this message, and the test case keeps the values of the
		// previous update.
		assertEquals("Please enter a valid SQL statement. Only single SELECT statement is supported.", send("/testcase/updateMapTestCaseDtls.erwin",
				"selectedId", mapId, "mapId", mapId, "testCaseId", first, "testCaseName", "Row count matches", "testCaseLabel", "RC",
				"testTypeName", "1", "testSQLScript", "DELETE FROM T", "description", "d", "priorityName", "1", "statusName", "1",
				"testCaseExpectedResult", "10", "testCaseActualResult", "10", "testCaseComments", "ok", "extendable", "0", "approved", "0"));
		final TestCasesVo edited = (TestCasesVo) attribute("/testcase/loadtMapTestCaseDtls.erwin", "testCaseDetails", "testCaseId", first, "mapId", mapId);
		// The status sent as "1" reads back as "Passed".
		assertEquals("Row count matches|10|Passed|SELECT COUNT(*) FROM T", edited.getTestCaseName() + "|" + edited.getTestCaseActualResult() + "|"
				+ edited.getStatusName() + "|" + edited.getTestSQLScript());

		// steps: added, listed, edited, deleted; a step without a name is refused
		for (final String step : new String[] { "Count source", "Count target" }) {
			// Both steps are added to the first test case with step type "2".
			assertEquals("success", send("/testcase/addMapValidationStep.erwin", "testCaseId", first, "selectedId", mapId, "mapId", mapId,
					"stepName", step, "stepDescription", "d", "validationStepStatus", "", "actualResult", "", "expectedResult", "10",
					"testStepComments", "", "validationStepType", "2"));
		}
		// A name of only a blank counts as no name, and the answer starts with "failure,".
		assertTrue(send("/testcase/addMapValidationStep.erwin", "testCaseId", first, "selectedId", mapId, "mapId", mapId, "stepName", " ",
				"stepDescription", "", "validationStepStatus", "", "actualResult", "", "expectedResult", "", "testStepComments", "",
				"validationStepType", "").startsWith("failure,"));
		final List<TestCasesVo> steps = (List<TestCasesVo>) attribute("/testcase/loadMapValidationStepstoGrid.erwin", "validationSteps",
				"testCaseId", first, "mapId", mapId);
		assertEquals(List.of("Count source", "Count target"), names(steps));
		// The first step of the grid is "Count source", as the line above shows; it is the one
		// edited below.
		final String stepId = steps.get(0).getStepId();
		assertEquals("success", send("/testcase/updateMapValidationStep.erwin", "stepId", stepId, "mapId", mapId, "stepName", "Count source rows",
				"stepDescription", "d", "validationStepStatus", "2", "actualResult", "9", "expectedResult", "10", "testStepComments", "off by one",
				"validationStepType", "2"));
		final TestCasesVo step = (TestCasesVo) attribute("/testcase/loadEditMapValidationForm.erwin", "testCasesVo", "stepId", stepId, "mapId", mapId);
		// Status "2" reads back as "Failed" and step type "2" as "SQL".
		assertEquals("Count source rows|9|Failed|SQL", step.getStepName() + "|" + step.getActualResult() + "|" + step.getValidationStepStatus() + "|"
				+ step.getValidationStepType());
		assertEquals("success", send("/testcase/deleteMapValidationStep.erwin", "stepId", steps.get(1).getStepId(), "mapId", mapId));
		assertEquals(List.of("Count source rows"), names(attribute("/testcase/loadMapValidationStepstoGrid.erwin", "validationSteps",
				"testCaseId", first, "mapId", mapId)));

		// copied into another mapping, steps with them; a copy into the same mapping gets a free name
		final String other = mapping("TMOrdersCopy");
		assertEquals("success", send("/testcase/copyCheckedTestCases.erwin", "checkedTestCaselist", first + "," + second, "mapId", other));
		// "No nulls" is already in the target mapping from the copy above, so this copy becomes
		// "No nulls_1".
		assertEquals("success", send("/testcase/copyCheckedTestCases.erwin", "checkedTestCaselist", second, "mapId", other));
		final List<TestCasesVo> copies = (List<TestCasesVo>) attribute("/testcase/loadMapTestCasestoGrid.erwin", "testcasesList", "mapId", other,
				"projectId", "0");
		// In this alphabetical order the copy of the first test case is at index 2, and its step
		// list shows the step was copied with it.
		assertEquals(List.of("No nulls", "No nulls_1", "Row count matches"), names(copies));
		assertEquals(List.of("Count source rows"), names(attribute("/testcase/loadMapValidationStepstoGrid.erwin", "validationSteps",
				"testCaseId", copies.get(2).getTestCaseId(), "mapId", other)));

		// deleted with its steps
		assertEquals("success", send("/testcase/deleteMapTestCase.erwin", "testCaseId", first, "mapId", mapId, "testCaseName", "Row count matches"));
		// Only the second test case is left in the source mapping.
		assertEquals(List.of("No nulls"), names(attribute("/testcase/loadMapTestCasestoGrid.erwin", "testcasesList", "mapId", mapId, "projectId", "0")));
		// The step rows are counted by the deleted test case's id, so none may remain after the
		// delete.
		assertEquals("0", RolePermissionRulesTest.column("SELECT COUNT(*) FROM TCM_TESTCASE_STEP WHERE TESTCASE_ID = ?", Integer.valueOf(first)));
	}

	@Test
	@SuppressWarnings("unchecked")
	void approvingTestCasesOfAMappingUnapprovesTheOthers() throws Exception {
		final String mapId = mapping("TMApproved");
		final String first = addTestCase(mapId, "Keys unique");
		final String second = addTestCase(mapId, "Dates valid");
		// A test case of the same name in another mapping, used to show that approval stays within
		// one mapping.
		final String elsewhere = addTestCase(mapping("TMApprovedOther"), "Keys unique");
		// The approve answer is the text "true", not "success".
		assertEquals("true", send("/testcase/saveApproveMapTestCase.erwin", "mappingId", mapId, "checkedList", first + "," + second));
		// Approved directly in the database so the next approval call can show it leaves other
		// mappings alone.
		RolePermissionRulesTest.sql("UPDATE TCM_TESTCASES SET APPROVED = 'Y' WHERE TESTCASE_ID = ?", Integer.valueOf(elsewhere));
		// Approving only the second test case of the mapping takes the approval from the first.
		assertEquals("true", send("/testcase/saveApproveMapTestCase.erwin", "mappingId", mapId, "checkedList", second));
		assertEquals(List.of("Dates valid"), names(attribute("/testcase/getApprovedMapLevelTestCases.erwin", "APPROVEMAPTESTCASESLIST", "mappingId", mapId)));
		// only the test cases of that mapping lose their approval
		assertEquals("Y", RolePermissionRulesTest.column("SELECT APPROVED FROM TCM_TESTCASES WHERE TESTCASE_ID = ?", Integer.valueOf(elsewhere)));
		// The first test case, left out of the checked list, is now unapproved.
		assertEquals("N", RolePermissionRulesTest.column("SELECT APPROVED FROM TCM_TESTCASES WHERE TESTCASE_ID = ?", Integer.valueOf(first)));
	}

	/**
	 * WorkbookFactory reads the response bytes, after the status check makes sure they are a
	 * workbook and not an error page.
	 */
	private static Workbook workbook(final MvcResult result) throws Exception {
		assertEquals(200, result.getResponse().getStatus());
		return WorkbookFactory.create(new ByteArrayInputStream(result.getResponse().getContentAsByteArray()));
	}

	private static void row(final Sheet sheet, final String... cells) {
		// Appends below the current last row, so successive calls add rows in call order after the
		// template's header.
		final Row row = sheet.createRow(sheet.getLastRowNum() + 1);
		for (int i = 0; i < cells.length; i++) {
			row.createCell(i).setCellValue(cells[i]);
		}
	}

	/** Puts the workbook where an upload leaves it and imports it into the mapping; the answer. */
	private static String importInto(final String mapId, final Workbook workbook) throws Exception {
		// A real file on disk is needed because the import request carries no file, only the path
		// stored in the session.
		final Path file = Files.createTempFile("tmimport", ".xlsx");
		try (OutputStream out = Files.newOutputStream(file)) {
			workbook.write(out);
		}
		// This uses the static field, not session(); send below then posts in that same session,
		// which carries the path.
		session.setAttribute("completePath", file.toString());
		return send("/testcase/importMapTestcasesFromExcel.erwin", "mapId", mapId);
	}

	@Test
	@SuppressWarnings("unchecked")
	void testCasesOfAMappingAreExportedAndImportedWithTheirSteps() throws Exception {
		final String mapId = mapping("TMExported");
		final String first = addTestCase(mapId, "Totals");
		// The description carries HTML markup and status "1"; the export below shows it as "adds"
		// and "Passed".
		assertEquals("success", send("/testcase/addMapValidationStep.erwin", "testCaseId", first, "selectedId", mapId, "mapId", mapId,
				"stepName", "Sum amounts", "stepDescription", "<p>adds</p>", "validationStepStatus", "1", "actualResult", "", "expectedResult", "42",
				"testStepComments", "", "validationStepType", "2"));
		// The export is a GET whose response body is the workbook.
		final Workbook exported = workbook(call(get("/testcase/exportMapTestCases.erwin"), "/testcase/exportMapTestCases.erwin", "mapId", mapId));
		final Row header = exported.getSheet("Test Cases").getRow(0);
		final Row totals = exported.getSheet("Test Cases").getRow(1);
		// Each header cell is paired with the value below it: priority "2" exports as "Medium" and
		// extendable "1" as "Y".
		assertEquals("Test Case Name=Totals|Priority=Medium|Extendable=Y", header.getCell(0) + "=" + totals.getCell(0) + "|" + header.getCell(3) + "="
				+ totals.getCell(3) + "|" + header.getCell(10) + "=" + totals.getCell(10));
		final Row step = exported.getSheet("Validation Steps").getRow(1);
		// The step row starts with its test case's name and shows type "2" as "SQL", status "1" as
		// "Passed" and the description without tags.
		assertEquals("Totals|Sum amounts|SQL|Passed|adds|42", step.getCell(0) + "|" + step.getCell(1) + "|" + step.getCell(2) + "|" + step.getCell(3) + "|"
				+ step.getCell(4) + "|" + step.getCell(5));

		// the template filled in: a new test case with a step, a change of the existing one, and a name given twice (its second row is refused)
		final Workbook template = workbook(call(get("/testcase/exportTestCasesTemplate.erwin"), "/testcase/exportTestCasesTemplate.erwin",
				"testLevel", "mapping"));
		// "Totals" matches the existing test case, so its row changes that test case to High and
		// Failed, as checked further down.
		row(template.getSheet("Test Cases"), "Totals", "T", "Functional", "High", "Failed", "d", "SELECT 2", "42", "41", "");
		row(template.getSheet("Test Cases"), "Duplicates", "D", "Functional", "Low", "", "d", "SELECT 3", "0", "", "");
		// The second "Duplicates" row is the one refused, which makes the import answer "partial".
		row(template.getSheet("Test Cases"), "Duplicates", "D", "Functional", "Low", "", "d", "SELECT 3", "0", "", "");
		row(template.getSheet("Test Cases"), "Orphans", "O", "Functional", "Low", "", "d", "SELECT 4", "0", "", "");
		// This step names "Orphans", a test case created by the same import, and is attached to
		// it.
		row(template.getSheet("Validation Steps"), "Orphans", "Join parents", "Manual", "", "d", "none", "", "");
		// The parts of an import answer are separated by backquotes: the outcome, then the
		// message.
		assertTrue(importInto(mapId, template).startsWith("partial`Imported the Test Case(s) with some errors`"));
		final List<TestCasesVo> imported = (List<TestCasesVo>) attribute("/testcase/loadMapTestCasestoGrid.erwin", "testcasesList", "mapId", mapId,
				"projectId", "0");
		// Alphabetical order, with "Duplicates" only once; index 1 is "Orphans" and index 2 is
		// "Totals" in the checks below.
		assertEquals(List.of("Duplicates", "Orphans", "Totals"), names(imported));
		assertEquals("High|Failed", imported.get(2).getPriorityName() + "|" + imported.get(2).getStatusName());
		assertEquals(List.of("Join parents"), names(attribute("/testcase/loadMapValidationStepstoGrid.erwin", "validationSteps",
				"testCaseId", imported.get(1).getTestCaseId(), "mapId", mapId)));

		// a workbook without the sheets of the template is refused
		assertEquals("failure`Please choose a valid template to upload", importInto(mapId, new XSSFWorkbook()));
	}

	@Test
	void aWorkbookWhoseStepsSheetHasNoHeaderRowIsRefusedAsNoTemplate() throws Exception {
		// Only the test case sheet has a header row; the steps sheet is empty.
		final Workbook headless = new XSSFWorkbook();
		headless.createSheet("Test Cases").createRow(0).createCell(0).setCellValue("Test Case Name");
		headless.createSheet("Validation Steps");
		// A new mapping is used so that the failed import cannot disturb any other test's test
		// cases.
		assertEquals("failure`Please choose a valid template to upload", importInto(mapping("TMHeadless"), headless));
		// the same upload into a table
		assertEquals("failure`Please choose a valid template to upload", send("/testcase/importTableTestcasesFromExcel.erwin", "tableId", "0"));
	}
}
