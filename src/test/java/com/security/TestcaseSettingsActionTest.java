/*
 * Exercises the test case types of the settings. Two types are added and then found in the
 * settings grid through type(), and the new mapping test case form is checked to offer the
 * published one by its id. Once edited and unpublished, the type no longer appears in that form.
 * Deleting a type the system ships is refused, while a user-added type is deleted and another
 * stays. Settings answers are a "true" or "false" outcome and a message, separated by a backquote.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.mappingmanager.vo.TestCasesVo;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The test case types of the settings (TestcaseSettingsAction), as the test case forms offer them. */
class TestcaseSettingsActionTest {

	@SuppressWarnings("unchecked")
	private static TestCasesVo type(final String name) throws Exception {
		// Scans the grid for an exact name match and returns null when none is found; the check
		// after the delete relies on that null.
		for (final TestCasesVo vo : (List<TestCasesVo>) TestCasesActionTest.attribute("/TestcaseSettings/loadTestCaseTypeNameGrid.erwin",
				"testcasetypenamesList")) {
			if (name.equals(vo.getTestTypeName())) {
				return vo;
			}
		}
		return null;
	}

	/** The test case types the new test case form of a mapping offers, by id. */
	@SuppressWarnings("unchecked")
	private static Map<Integer, String> offered(final String mapId) throws Exception {
		return (Map<Integer, String>) TestCasesActionTest.attribute("/testcase/loadNewMapTestCaseForm.erwin", "testcaseTypeTblData", "mapId", mapId);
	}

	@Test
	void testCaseTypesAreAddedEditedUnpublishedAndDeletedButTheSystemsOnesStay() throws Exception {
		// The name is sent with blanks around it and is found afterwards as "Smoke".
		assertEquals("true`Test Case Type Name is successfully added.", TestCasesActionTest.send("/TestcaseSettings/addTestcaseTypename.erwin",
				"testTypeName", " Smoke ", "isPublished", "1"));
		assertEquals("true`Test Case Type Name is successfully added.", TestCasesActionTest.send("/TestcaseSettings/addTestcaseTypename.erwin",
				"testTypeName", "Load", "isPublished", "1"));
		assertTrue(TestCasesActionTest.send("/TestcaseSettings/getTestCaseTypeNames.erwin").contains("\"Smoke\""));
		final TestCasesVo smoke = type("Smoke");
		// A type added here is published, not system-based, and created by the signed-in user.
		assertEquals("Y|N|Administrator", smoke.getIsPublished() + "|" + smoke.getIsSystemBased() + "|" + smoke.getCreatedBy());
		final String mapId = TestCasesActionTest.mapping("TMTyped");
		// The form's map is keyed by integer id, so the string id of the type is converted before
		// the lookup.
		assertEquals("Smoke", offered(mapId).get(Integer.valueOf(smoke.getTestCaseTypeId())));

		// edited and no longer published: the forms stop offering it
		final TestCasesVo edit = (TestCasesVo) TestCasesActionTest.attribute("/TestcaseSettings/loadTestcaseTypenameById.erwin", "testCasesVo",
				"viewType", "edit", "oldTestcaseTypename", smoke.getTestCaseTypeId());
		assertEquals("Smoke", edit.getTestTypeName());
		// The id of the type being edited is sent as "hiddenValue", with the new name and the
		// unpublished flag.
		assertEquals("true`Test Case Type Name is successfully updated.", TestCasesActionTest.send("/TestcaseSettings/editTestcaseTypename.erwin",
				"hiddenValue", smoke.getTestCaseTypeId(), "testTypeName", "Smoke tests", "isPublished", "0"));
		assertEquals("N", type("Smoke tests").getIsPublished());
		assertFalse(offered(mapId).containsKey(Integer.valueOf(smoke.getTestCaseTypeId())));

		// a type the system ships cannot be deleted; a user's can
		assertEquals("false`Failed to delete Test Case Type Name.", TestCasesActionTest.send("/TestcaseSettings/deleteTestCaseTypeNameById.erwin",
				"testCaseTypeId", type("Functional").getTestCaseTypeId()));
		assertEquals("true`Test Case Type Name is successfully deleted.", TestCasesActionTest.send("/TestcaseSettings/deleteTestCaseTypeNameById.erwin",
				"testCaseTypeId", smoke.getTestCaseTypeId()));
		assertEquals(null, type("Smoke tests"));
		// Deleting "Smoke tests" leaves the other added type in place.
		assertEquals("Load", type("Load").getTestTypeName());
	}
}
