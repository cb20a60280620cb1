/*
 * Covers publish environments: renaming them, deleting them, and refusing to delete them once
 * something is published there. Also covers saving a new codeset version and publishing it. The
 * add endpoint refuses new environments, so environment() inserts the row directly and returns its
 * generated id as text. CodeMappingsActionTest reuses this helper. The publish test builds its
 * category, codeset and code with CodesetManagerServletTest's helpers. It then checks the database
 * after versioning and the environment's grid after publishing.
 */
package com.brivonix.codesetmanager.servlet;

import static com.brivonix.codesetmanager.CsTest.column;
import static com.brivonix.codesetmanager.CsTest.get;
import static com.brivonix.codesetmanager.CsTest.post;
import static com.brivonix.codesetmanager.CsTest.sql;
import static com.brivonix.codesetmanager.CsTest.text;
import static com.brivonix.codesetmanager.servlet.CodesetManagerServletTest.category;
import static com.brivonix.codesetmanager.servlet.CodesetManagerServletTest.code;
import static com.brivonix.codesetmanager.servlet.CodesetManagerServletTest.codeset;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Codeset versions, the publish environments of the codeset manager and publishing to them (CodesetManagerServlet, CSMEnvironmentAction). */
class CSMEnvironmentActionTest {

	/** An environment as the licence allows none to be made here: its row. */
	static String environment(final String name) throws Exception {
		// Returns the generated ENVIRONMENT_ID as a string, because every request parameter it
		// later feeds is a string.
		return String.valueOf(sql("INSERT INTO CSM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, CREATED_BY) VALUES (?, 'Administrator')", name));
	}

	private static List<String> environments() throws Exception {
		// The action stores the list as a request attribute. It is read from the mock request
		// after the call and reduced to environment names.
		return ((List<CsmPublishEnvironments>) get("/csmenvironment/getEnvironments.erwin").getRequest().getAttribute("environmentsList"))
				.stream().map(CsmPublishEnvironments::getEnvironmentName).collect(Collectors.toList());
	}

	@Test
	void environmentsAreRenamedAndDeletedWhenUnused() throws Exception {
		// The reply is backquote-separated: status, message, then 500.
		assertEquals("authfailure`New Environments cannot be created. Please contact your Administrator`500",
				text(post("/codesetservlet/addPublishEnvironment.erwin", "environmentName", "CEA Test")));
		final String test = environment("CEA Test");
		assertEquals("true", text(post("/csmenvironment/checkForEmptyPublishEnv.erwin")));
		assertEquals("true", text(post("/csmenvironment/updatePublishEnvironment.erwin", "environmentId", test, "environmentName", "CEA QA")));
		assertTrue(environments().contains("CEA QA"));
		// Deletion answers "true" here because nothing is published to the environment. Compare
		// the "used" answer at the end of the publish test.
		assertEquals("true", text(post("/csmenvironment/deleteEnvironment.erwin", "environmentId", test)));
		assertTrue(!environments().contains("CEA QA"));
	}

	@Test
	void aCodesetVersionIsPublishedToAnEnvironment() throws Exception {
		final String category = category("CEA Codes");
		final String codeset = codeset(category, "CEA Status");
		code(codeset, "OPEN", "O");
		// Moves the codeset from version 1.0 to 2.0. Success is a reply starting with "true`"
		// followed by further text.
		final String versioned = text(post("/codesetservlet/saveCodesetVersionDetails.erwin", "codesetId", codeset, "codesetName", "CEA Status",
				"codesetVersion", "2.0", "codesetOldVersion", "1.0", "codesetVersionLabel", "second", "codesetVerchangedDesc", "More codes",
				"categoryId", category));
		assertTrue(versioned.startsWith("true`"), versioned);
		// Saving a version keeps the 1.0 row, now marked Passive, and adds a 2.0 row marked Active
		// under the same name.
		assertEquals(List.of("1.0 Passive", "2.0 Active"), column("SELECT CONCAT(CODESET_VERSION, ' ', CODESET_STATUS) FROM CSM_CODESETS "
				+ "WHERE CODESET_NAME = 'CEA Status' ORDER BY CODESET_VERSION"));
		final String version2 = column("SELECT CODESET_ID FROM CSM_CODESETS WHERE CODESET_NAME = 'CEA Status' AND CODESET_VERSION = '2.0'").get(0);
		// The OPEN code was added to the 1.0 row but is found under the 2.0 row's id, so
		// versioning carries the codes over.
		assertEquals(List.of("OPEN"), column("SELECT CODE_NAME FROM CSM_CODE_VALUES WHERE CODESET_ID = ?", Integer.parseInt(version2)));

		final String production = environment("CEA Production");
		assertEquals("true", text(post("/codesetservlet/canCodesetPublish.erwin", "codesetId", version2)));
		// Only the codeset's appearance in the environment's published grid is checked afterwards,
		// not the version sent.
		final String published = text(post("/codesetservlet/publishCodeset.erwin", "codesetId", version2, "codesetName", "CEA Status",
				"codesetVersion", "3.0", "codesetOldVersion", "2.0", "associatedEnvironemts", production, "categoryId", category,
				"publishedCodesetVersion", "3.0"));
		assertTrue(published.startsWith("true`"), published);
		assertEquals(List.of("CEA Status"), ((List<CodesetVo>) get("/csmenvironment/loadPublishCodesetGrid.erwin", "environmentId", production)
				.getRequest().getAttribute("pubCodesetsList")).stream().map(CodesetVo::getCodesetName).collect(Collectors.toList()));
		// Deletion is refused with "used" because the environment now holds a published codeset.
		assertEquals("used", text(post("/csmenvironment/deleteEnvironment.erwin", "environmentId", production)));
	}
}
