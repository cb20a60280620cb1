/*
 * Checks the test manager screens against fixtures built by TestCasesActionTest's helpers and
 * direct SQL: a project with a mapping, two mapping test cases (one set to Passed, one with a
 * step), a project-level test case, and an environment with a table test case. Statistics are read
 * once before the fixtures and again after. statistics() turns each JSON answer into a
 * type-to-count map, and change() subtracts the earlier counts, so rows left by other tests do not
 * affect the checks. Tree rows, listing grid counts, test case lists and per-object statistics are
 * compared with exact values.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.raldaro.spring.WebAppTestSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The test manager screens (TestManagerAction): projects and environments with test cases, their lists, details and statistics. */
class TestManagerActionTest {

	/** A statistics answer as "type=count", in its order. */
	private static Map<String, Integer> statistics(final String path, final String... params) throws Exception {
		// The statistics answer is a JSON array of objects, each with a STATISTICS_TYPE and a
		// STATISTICS_COUNT.
		final JSONArray answer = new JSONArray(WebAppTestSupport.text(TestCasesActionTest.call(get(path), path, params)));
		final Map<String, Integer> counts = new HashMap<>();
		for (int i = 0; i < answer.length(); i++) {
			final JSONObject entry = answer.getJSONObject(i);
			// The count goes through String.valueOf, so a number and a numeric string both parse;
			// 3 and "3" both give 3.
			counts.put(entry.getString("STATISTICS_TYPE"), Integer.valueOf(String.valueOf(entry.get("STATISTICS_COUNT"))));
		}
		return counts;
	}

	/** How each count of a statistics answer changed. */
	private static Map<String, Integer> change(final Map<String, Integer> before, final Map<String, Integer> after) {
		final Map<String, Integer> change = new HashMap<>();
		// Only types present after are reported, and a type missing before counts from 0; Projects
		// at 5 before and 6 after gives 1.
		after.forEach((type, count) -> change.put(type, count - before.getOrDefault(type, 0)));
		return change;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> row(final String path, final String attribute, final String type, final String id) throws Exception {
		// The row must match both OBJECT_ID and OBJECT_TYPE, because a project and an environment
		// can share an id value; null when no row matches.
		for (final Map<String, String> row : (List<Map<String, String>>) TestCasesActionTest.attribute(path, attribute)) {
			if (id.equals(row.get("OBJECT_ID")) && type.equals(row.get("OBJECT_TYPE"))) {
				return row;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static List<String> levels(final Object testCases) {
		final List<String> levels = new ArrayList<>();
		for (final TestCasesVo vo : (List<TestCasesVo>) testCases) {
			// Gives one line per test case as level, object name and test case name, for example
			// "M:TMManaged:Balances".
			levels.add(vo.getTestCaseLevel() + ":" + vo.getObjectName() + ":" + vo.getTestCaseName());
		}
		return levels;
	}

	@Test
	@SuppressWarnings("unchecked")
	void projectsAndEnvironmentsWithTestCasesAreListedCountedAndOpened() throws Exception {
		// These baselines are taken before any fixture of this test is written.
		final Map<String, Integer> allBefore = statistics("/TestManager/loadAllProjectsStatistics.erwin");
		final Map<String, Integer> statusBefore = statistics("/TestManager/loadAllProjectsStatusStatistics.erwin");
		final Map<String, Integer> mineBefore = statistics("/TestManager/loadUserObjectsStatistics.erwin");

		// a project with a mapping test case that passed, one without a status, and a test case of its own
		final String mapId = TestCasesActionTest.mapping("TMManaged");
		// The project that mapping() created for the mapping, read back from the mapping row.
		final String projectId = RolePermissionRulesTest.column("SELECT PROJECT_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", Integer.valueOf(mapId));
		final String passed = TestCasesActionTest.addTestCase(mapId, "Balances");
		// The status is set in the database by looking up the id of the status named 'Passed'.
		RolePermissionRulesTest.sql("UPDATE TCM_TESTCASES SET STATUS_ID = (SELECT STATUS_ID FROM TCM_STATUSES WHERE STATUS_NAME = 'Passed') WHERE TESTCASE_ID = ?",
				Integer.valueOf(passed));
		TestCasesActionTest.addTestCase(mapId, "Currencies");
		assertEquals("success", TestCasesActionTest.send("/testcase/addMapValidationStep.erwin", "testCaseId", passed, "selectedId", mapId,
				"mapId", mapId, "stepName", "Sum debits", "stepDescription", "", "validationStepStatus", "", "actualResult", "", "expectedResult", "0",
				"testStepComments", "", "validationStepType", "1"));
		// The expected id is computed before the request, as one above the highest existing
		// TESTCASE_ID.
		assertEquals("success," + RolePermissionRulesTest.column("SELECT MAX(TESTCASE_ID) + 1 FROM TCM_TESTCASES"), TestCasesActionTest.send(
				"/testcase/addTestCase.erwin", "projectId", projectId, "testCaseName", "Release sign-off", "testCaseLabel", "RS", "testTypeName", "1",
				"testSQLScript", "", "description", "", "testCaseExpectedResult", "", "testCaseActualResult", "", "testCaseComments", ""));
		// and an environment with a table test case
		RolePermissionRulesTest.sql("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME) VALUES ('TMSystem', 'TMManagedQA')");
		final String envId = RolePermissionRulesTest.column("SELECT MAX(SCE_ID) FROM SYS_CON_ENVIRONMENTS WHERE SYSTEM_ENVIRONMENT_NAME = 'TMManagedQA'");
		RolePermissionRulesTest.sql("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, TABLE_NAME) VALUES (?, 'LEDGER')", Integer.valueOf(envId));
		final String tableId = RolePermissionRulesTest.column("SELECT MAX(STM_ID) FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ?", Integer.valueOf(envId));
		// The trailing digits of the new id are removed, so only the "success," prefix is
		// compared.
		assertEquals("success,", TestCasesActionTest.send("/testcase/addTableTestCase.erwin", "tableId", tableId, "systemId", "0", "sysEnvName",
				"TMManagedQA", "tableName", "LEDGER", "testCaseName", "Ledger keys", "testCaseLabel", "LK", "testTypeName", "1", "testSQLScript", "",
				"description", "", "testCaseExpectedResult", "", "testCaseActualResult", "", "testCaseComments", "").replaceAll("\\d+$", ""));

		// the tree and the listing grid
		assertEquals("TMManagedProject", row("/TestManager/loadProjectsTreeXML.erwin", "projectsList", "MMPROJECT", projectId).get("OBJECT_NAME"));
		assertEquals("TMManagedQA", row("/TestManager/loadProjectsTreeXML.erwin", "projectsList", "SMENVIRONMENT", envId).get("OBJECT_NAME"));
		final Map<String, String> listed = row("/TestManager/loadProjectsListingGrid.erwin", "projectListMap", "MMPROJECT", projectId);
		// Three test cases, two in the mapping and one on the project itself, and the single step
		// of "Balances".
		assertEquals("3|1", listed.get("OBJECT_TESTCASES_COUNT") + "|" + listed.get("OBJECT_TESTSTEPS_COUNT"));
		assertEquals("1", row("/TestManager/loadProjectsListingGrid.erwin", "projectListMap", "SMENVIRONMENT", envId).get("OBJECT_TESTCASES_COUNT"));

		// the test cases of each, by status, and their statistics
		assertEquals(List.of("M:TMManaged:Balances", "M:TMManaged:Currencies", "P:TMManagedProject:Release sign-off"), levels(TestCasesActionTest
				.attribute("/TestManager/loadObjectTestCasesGrid.erwin", "projectTestCasesList", "objectId", projectId, "objectType", "MMPROJECT")));
		assertEquals(List.of("M:TMManaged:Balances"), levels(TestCasesActionTest.attribute("/TestManager/loadObjectTestCasesGridFilterbyStatusType.erwin",
				"projectTestCasesList", "objectId", projectId, "objectType", "MMPROJECT", "statusType", "Passed")));
		assertEquals(List.of("T:LEDGER:Ledger keys"), levels(TestCasesActionTest.attribute("/TestManager/loadObjectTestCasesTree.erwin",
				"projectTestCasesList", "objectId", envId, "objectType", "SMENVIRONMENT")));
		// Statistics of one project: its one mapping, its three test cases and one step.
		assertEquals(Map.of("Mappings", 1, "Test Cases", 3, "Test Steps", 1), statistics("/TestManager/loadObjectStatistics.erwin", "objectId", projectId,
				"objectType", "MMPROJECT"));
		// test cases without a status count as UnSpecified
		assertEquals(Map.of("Passed", 1, "Failed", 0, "UnSpecified", 2), statistics("/TestManager/loadObjectStatusStatistics.erwin", "objectId",
				projectId, "objectType", "MMPROJECT"));
		// The environment's statistics hold only its table and the table test case.
		assertEquals(Map.of("Tables", 1, "Test Cases", 1, "Test Steps", 0), statistics("/TestManager/loadObjectStatistics.erwin", "objectId", envId,
				"objectType", "SMENVIRONMENT"));

		// all projects, and those of the user's own test cases, count the new ones
		assertEquals(Map.of("Projects", 1, "Mappings", 1, "Environments", 1, "Tables", 1, "Test Cases", 4, "Test Steps", 1),
				change(allBefore, statistics("/TestManager/loadAllProjectsStatistics.erwin")));
		// UnSpecified grows by three, "Currencies", "Release sign-off" and "Ledger keys", while
		// the project alone shows two because the table test case belongs to the environment.
		assertEquals(Map.of("Passed", 1, "Failed", 0, "UnSpecified", 3), change(statusBefore, statistics("/TestManager/loadAllProjectsStatusStatistics.erwin")));
		assertEquals(Map.of("Projects", 1, "Mappings", 1, "Environments", 1, "Tables", 1, "Test Cases", 4, "Test Steps", 1),
				change(mineBefore, statistics("/TestManager/loadUserObjectsStatistics.erwin")));
		// containsAll is used because the user's list also holds test cases left by other tests.
		assertTrue(levels(TestCasesActionTest.attribute("/TestManager/loadUserTestCasestoGrid.erwin", "userTestCasesList")).containsAll(
				List.of("T:LEDGER:Ledger keys", "P:TMManagedProject:Release sign-off", "M:TMManaged:Currencies")));

		// a test case opened: its overview, steps and step names
		final TestCasesVo overview = (TestCasesVo) TestCasesActionTest.attribute("/TestManager/loadTestCaseOverviewDetails.erwin", "testCaseDetails",
				"testCaseId", passed);
		// The priority "2" that addTestCase sends reads back as "Medium".
		assertEquals("Balances|Passed|Medium", overview.getTestCaseName() + "|" + overview.getStatusName() + "|" + overview.getPriorityName());
		assertEquals(List.of("Sum debits"), TestCasesActionTest.names(TestCasesActionTest.attribute("/TestManager/loadValidationStepsDetails.erwin",
				"testCaseStepsDetails", "testCaseId", passed)));
		// With stepId "0" the map holds the names of the test case's steps, and String.valueOf of
		// its values reads "[Sum debits]".
		assertEquals("[Sum debits]", String.valueOf(((Map<String, String>) TestCasesActionTest.attribute("/TestManager/getStepNamesCombo.erwin",
				"testCaseStepNames", "stepId", "0", "testCaseId", passed)).values()));
	}
}
