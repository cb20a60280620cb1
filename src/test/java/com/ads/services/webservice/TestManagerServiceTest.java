/*
 * Works the TestManagerUtil API through a test case's life on a freshly inserted mapping, then
 * checks that a TestManagerService SOAP operation is refused by the licence. The test inserts a
 * mapping row, registers administrator details under a token and builds the util with that token.
 * Every later call passes the mapping id with node type MM_MAPPING. It adds a test case, adds,
 * lists, renames and deletes validation steps by the ids the listings return, deletes the test
 * case, and removes the token before the SOAP call.
 */
package com.ads.services.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.util.BaseUtil;
import com.ads.api.util.TestManagerUtil;
import com.raldaro.spring.WebAppTestSupport;
import com.security.PermissionChecker;
import com.security.UserDetailsBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.brivonix.util.ADSConnectionPool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The test manager's API (TestManagerUtil), as TestManagerService hands its calls on once a caller is signed in, and the
 * SOAP service itself, which stops at the licence.
 */
class TestManagerServiceTest {

	private static final String NS = "http://webservice.services.ads.com/";

	/**
	 * Runs one statement with its values bound in order, then reads the highest MAP_ID back on the
	 * same connection. That value is the new row's id only for inserts into MAPPING_DETAILS, and
	 * only while no other insert lands in between.
	 */
	private static String id(final String sql, final Object... values) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			// JDBC parameter indexes start at 1, hence i + 1.
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
			try (PreparedStatement last = con.prepareStatement("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS"); ResultSet rs = last.executeQuery()) {
				rs.next();
				return rs.getString(1);
			}
		}
	}

	/**
	 * Reads Output.statusMessage from a JSON answer; org.json throws a JSONException if either key
	 * is missing.
	 */
	private static String message(final String answer) {
		return new JSONObject(answer).getJSONObject("Output").getString("statusMessage");
	}

	@Test
	void testCasesAndStepsOfAMappingGoThroughTheApiAndSoapStopsAtTheLicence() throws Exception {
		// Called for its effect; the session it returns is not used later in this test.
		WebAppTestSupport.signedIn();
		final int mapId = Integer.parseInt(id("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION) VALUES ('TMApiMap', 1.0)"));
		// the user the service signs in, registered under a token as TestCaseService2 does
		PermissionChecker.registerToken("TMApiToken", UserDetailsBuilder.buildUserDetails("Administrator"));
		final TestManagerUtil api = new TestManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), "TMApiToken");

		final String testCase = "{\"testCaseName\":\"Reconciles\",\"testCaseLabel\":\"R\",\"testTypeName\":\"Functional\",\"statusName\":\"Passed\","
				+ "\"priorityName\":\"High\",\"description\":\"totals agree\",\"testSQLScript\":\"SELECT 1\"}";
		assertEquals("TestCase added Successfully", message(api.addTestCaseAs(mapId, "MM_MAPPING", testCase, "json")));
		// The second add with the same JSON is refused by its name.
		assertEquals("TestCaseName already Exists", message(api.addTestCaseAs(mapId, "MM_MAPPING", testCase, "json")));
		// An unknown testTypeName is refused as Invalid TestCaseType, with blank status and
		// priority names.
		assertEquals("Invalid TestCaseType", message(api.addTestCaseAs(mapId, "MM_MAPPING",
				"{\"testCaseName\":\"Other\",\"testTypeName\":\"Nonsense\",\"statusName\":\"\",\"priorityName\":\"\"}", "json")));

		// Only the first test case is listed: the duplicate and the invalid type left no rows.
		final JSONArray listed = new JSONObject(api.getTestCasesAs(mapId, "MM_MAPPING", "json")).getJSONArray("Output");
		assertEquals(1, listed.length());
		final JSONObject reconciles = listed.getJSONObject(0);
		// Joining the four fields compares them in one assertion and shows all of them on failure.
		assertEquals("Reconciles|Passed|High|Functional", reconciles.getString("testCaseName") + "|" + reconciles.getString("statusName") + "|"
				+ reconciles.getString("priorityName") + "|" + reconciles.getString("testTypeName"));
		// The id from the listing is what the step listing and the delete below use.
		final int testCaseId = reconciles.getInt("testCaseId");

		// steps: added by the test case's name, a step name given twice is refused, then one is renamed and one deleted
		final JSONObject added = new JSONObject(api.addValidationStepsAs(mapId, "MM_MAPPING", "Reconciles", "[{\"stepName\":\"Sum left\",\"validationStepType\":\"SQL\","
				+ "\"status\":\"Failed\",\"expectedResult\":\"10\"},{\"stepName\":\"Sum right\",\"validationStepType\":\"Manual\",\"status\":\"\"},"
				+ "{\"stepName\":\"Sum left\",\"validationStepType\":\"\",\"status\":\"\"}]", "json")).getJSONObject("Output");
		assertEquals("ValidationSteps Added Successfully", added.getString("statusMessage"));
		assertEquals("Sum left", added.getJSONObject("userObject").getJSONArray("DUPLICATE_TESTCASE_VALIDATION_STEP_NAME").getJSONObject(0)
				.getString("stepName"));
		final JSONArray steps = new JSONObject(api.getValidationStepsAs(testCaseId, "json")).getJSONArray("Output");
		// The listing holds the two distinct steps, the first keeping its Failed status, SQL type
		// and expected result 10.
		assertEquals("Sum left|Failed|SQL|10, Sum right", steps.getJSONObject(0).getString("stepName") + "|" + steps.getJSONObject(0).getString("status")
				+ "|" + steps.getJSONObject(0).getString("validationStepType") + "|" + steps.getJSONObject(0).getString("expectedResult") + ", "
				+ steps.getJSONObject(1).getString("stepName"));
		final int left = steps.getJSONObject(0).getInt("validationStepId");
		// The update names status and type by id rather than by name. Only "true" somewhere in the
		// answer is checked, so the rename is confirmed by reading the step back by its id.
		assertTrue(api.updateValidationStepAs("{\"validationStepId\":" + left + ",\"stepName\":\"Sum of the left side\",\"statusId\":1,"
				+ "\"validationStepTypeId\":2,\"expectedResult\":\"10\",\"actualResult\":\"10\"}", "json").contains("true"));
		assertEquals("Sum of the left side", api.getValidationStepById(left).getStepName());
		// Deletes the second listed step, Sum right, leaving one.
		api.deleteValidationStep(steps.getJSONObject(1).getInt("validationStepId"));
		assertEquals(1, new JSONObject(api.getValidationStepsAs(testCaseId, "json")).getJSONArray("Output").length());

		// the test case deleted with its steps
		assertTrue(api.deleteTestCase(testCaseId).isRequestSuccess());
		// After the delete the mapping lists no test cases.
		assertEquals(0, new JSONObject(api.getTestCasesAs(mapId, "MM_MAPPING", "json")).getJSONArray("Output").length());
		// The token is removed before the SOAP part, which relies only on the credentials in its
		// header.
		PermissionChecker.removeToken("TMApiToken");

		// The test case JSON sits in the body with its quotes escaped as &quot; so it stays
		// element text. The answer is still the licence refusal, even with the right credentials.
		final String[] soap = WebAppTestSupport.soap("TestManagerService", "<ws:Username xmlns:ws=\"" + NS + "\">Administrator</ws:Username>"
				+ "<ws:Password xmlns:ws=\"" + NS + "\">Admin@123</ws:Password>", "<ws:addTestCaseByNodeId xmlns:ws=\"" + NS + "\"><outputFormat>json"
				+ "</outputFormat><nodeId>" + mapId + "</nodeId><nodeType>MM_MAPPING</nodeType><testCaseObjJson>" + testCase.replace("\"", "&quot;")
				+ "</testCaseObjJson></ws:addTestCaseByNodeId>");
		assertTrue(soap[1].contains("{\"LoginFailed\":\"No valid license is available.\"}"), soap[1]);
	}
}
