/*
 * Checks that RolePermissionCache turns an object type, action and module into the permission id
 * the code expects, and that the signed-in administrator passes the access checks for document
 * downloads and the mind map view. For each download, the test writes a file under the documents
 * base path and a matching row, then fetches it by document id. download returns either the file
 * text or the refusal view's name, so one assertEquals covers both outcomes. The custom type test
 * creates a type through the web endpoint and reads its generated id back from the database. It
 * then checks that the type's permission ids end in that id.
 */
package com.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.common.APIConstants.Module;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil.OBJECT_ACTION;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.spring.WebAppTestSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Permissions looked up by object type, action and module, as RolesPermissions.yml keys them. */
class RolePermissionLookupTest {

	/**
	 * Common prefix of every permission id compared below.
	 */
	private static final String P = "com.ads.mm.permission.";

	@Test
	void theAdministratorDownloadsDocumentsOfAccessCheckedObjects() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		// Each document is stored under the same object type id it is downloaded with. Type 7 is
		// stored in PROJECT_DOCUMENTS, the other types in OBJECT_DOCUMENTS.
		assertEquals("RPL notes of an environment", download(session, 2, document(2, "rpl/environment.txt", "RPL notes of an environment")));
		assertEquals("RPL project plan", download(session, 7, projectDocument("rpl/project.txt", "RPL project plan")));
		assertEquals("RPL term picture", download(session, 12, document(12, "rpl/term.txt", "RPL term picture")));
		String mindMap = "/isUserPermittedToViewMindMap.erwin";
		// The endpoint leaves a Boolean in the request attribute responseText, so it is compared
		// with true rather than with the string "true" used elsewhere.
		assertEquals(true, call(session, post(mindMap).param("objectId", "1").param("objectTypeId", "2").param("permissionObjectTypeId", "2"), mindMap)
				.getRequest().getAttribute("responseText"));
	}

	@Test
	void aLookupResolvesToThePermissionTheCodeMeansForThatTypeActionAndModule() {
		// getPermissionIdByObjectTypeId takes the numeric type id, while getPermissionId below
		// takes the type by its key name.
		assertEquals(P + "sm.tabs.sysenv.environmenttab.envdocuments.preview",
				RolePermissionCache.getPermissionIdByObjectTypeId(2, OBJECT_ACTION.DOCUMENTS_DOWNLOAD, Module.METADATA_MANAGER));
		assertEquals(P + "mm.maptabs.mapspec.edit", RolePermissionCache.getPermissionIdByObjectTypeId(9, OBJECT_ACTION.EDIT, Module.MAPPING_MANAGER));
		assertEquals(P + "bgm.businessterms.catalog.businessterms.mindmapview",
				RolePermissionCache.getPermissionIdByObjectTypeId(12, OBJECT_ACTION.MINDMAP_VIEW, Module.BUSINESS_GLOSSARY_MANAGER));
		assertEquals(P + "bgm.businessterms.importcatalog",
				RolePermissionCache.getPermissionId("BGM_TERM_CATALOG", OBJECT_ACTION.IMPORT_ROOT, Module.BUSINESS_GLOSSARY_MANAGER));
		assertEquals(P + "sm.tabs.sysenv.environmenttab.sheduledjob.editjob",
				RolePermissionCache.getPermissionIdByObjectTypeId(2, OBJECT_ACTION.SCHEDULED_JOB_EDIT, Module.METADATA_MANAGER));
		// another module, or an action the type has no permission for, finds none
		assertNull(RolePermissionCache.getPermissionIdByObjectTypeId(2, OBJECT_ACTION.DOCUMENTS_DOWNLOAD, Module.MAPPING_MANAGER));
		assertNull(RolePermissionCache.getPermissionIdByObjectTypeId(2, OBJECT_ACTION.IMPORT, Module.METADATA_MANAGER));
	}

	@Test
	void aPermissionIdIsKnownAndAnObjectTypeIsNot() {
		// Only full permission ids are known; a type key such as BGM_TERM_CATALOG is not one.
		assertTrue(RolePermissionCache.isKnownPermissionId(P + "mm.maptabs.mapspec.edit"));
		assertFalse(RolePermissionCache.isKnownPermissionId("BGM_TERM_CATALOG"));
	}

	@Test
	void aNewCustomTypeGetsItsOwnPermissionsWhichTheAdministratorHolds() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		String add = "/customtype/addNewCustomType.erwin";
		// The parameters go in as form fields, and the endpoint reports success as the string
		// "true" in responseText.
		assertEquals("true", call(session, post(add).param("name", "RPL Type Report").param("entityTitle", "RPL Report")
				.param("imageIcon", "aWNvbg==").param("moduleId", "63").param("enabled", "true"), add).getRequest().getAttribute("responseText"));
		// The generated type id is read back by name from the first matching row.
		int type = Integer.parseInt(value("SELECT OBJECT_TYPE_ID FROM BG_CUSTOM_TYPES WHERE NAME = 'RPL Type Report'"));

		// Permissions of a custom type end in an underscore and its id, so type 41 gives
		// doc.preview_41.
		assertEquals(P + "bgm.customobjects.catalog.customobjects.doc.preview_" + type,
				RolePermissionCache.getPermissionIdByObjectTypeId(type, OBJECT_ACTION.DOCUMENTS_DOWNLOAD, Module.BUSINESS_GLOSSARY_MANAGER));
		// The suffix is passed as text and appears after an underscore in the result.
		assertEquals(P + "bgm.customobjects.catalog.create_" + type, RolePermissionCache.getPermissionIdWithSuffix("BGM_CUSTOM_CATALOG",
				OBJECT_ACTION.CREATE, Module.BUSINESS_GLOSSARY_MANAGER, String.valueOf(type)));
		// The administrator can download a document of the new type, so the type's new permissions
		// apply right away.
		assertEquals("RPL report sample", download(session, type, document(type, "rpl/report.txt", "RPL report sample")));
	}

	private static MvcResult call(MockHttpSession session, MockHttpServletRequestBuilder request, String path) throws Exception {
		return WebAppTestSupport.perform(session, request, path);
	}

	/**
	 * Returns "invalidaccess" when the controller picked that view, and the response body
	 * otherwise; it reads getModelAndView, so the result must carry a model and view.
	 */
	private static String download(MockHttpSession session, int objectTypeId, String documentId) throws Exception {
		String path = "/download/downloadSysMgrCsv.erwin";
		MvcResult result = call(session, get(path).param("documentId", documentId).param("objectTypeId", String.valueOf(objectTypeId)), path);
		// a refusal answers the invalidaccess view, a download the file
		return "invalidaccess".equals(result.getModelAndView().getViewName()) ? "invalidaccess" : result.getResponse().getContentAsString();
	}

	/** A document stored as the documents screen stores it: the file under the documents folder, its relative path in the row. */
	private static String document(int objectTypeId, String relativePath, String content) throws Exception {
		// Resolves the relative path under the configured documents base. The parent folders are
		// made first, so a nested path such as rpl/term.txt can be written.
		Path file = Paths.get(ApplicationUtil.getDocumentsBasePath(), relativePath);
		Files.createDirectories(file.getParent());
		Files.write(file, content.getBytes());
		// The object id is fixed at 1. The row stores the file name as the document name and the
		// relative path as the document object.
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(
				"INSERT INTO OBJECT_DOCUMENTS (OBJECT_ID, OBJECT_TYPE_ID, OBJECT_DOC_NAME, OBJECT_DOC_OBJECT, CREATED_BY) VALUES (1, ?, ?, ?, 'Administrator')",
				Statement.RETURN_GENERATED_KEYS)) {
			ps.setInt(1, objectTypeId);
			ps.setString(2, file.getFileName().toString());
			ps.setString(3, relativePath);
			ps.executeUpdate();
			// The generated key is the document id the download asks for; next must find a row
			// before getString can read it.
			try (ResultSet keys = ps.getGeneratedKeys()) {
				keys.next();
				return keys.getString(1);
			}
		}
	}

	/** A project document as the project's documents screen stores it (PROJECT_DOCUMENTS). */
	private static String projectDocument(String relativePath, String content) throws Exception {
		Path file = Paths.get(ApplicationUtil.getDocumentsBasePath(), relativePath);
		Files.createDirectories(file.getParent());
		Files.write(file, content.getBytes());
		// Unlike document, the project document id 990201 is given, not generated, and the same
		// value is returned for the download.
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(
				"INSERT INTO PROJECT_DOCUMENTS (PROJ_DOC_ID, PROJ_ID, PROJ_DOC_NAME, PROJECT_DOC_OBJECT, CREATED_BY) VALUES (990201, 1, ?, ?, 'Administrator')")) {
			ps.setString(1, file.getFileName().toString());
			ps.setString(2, relativePath);
			ps.executeUpdate();
		}
		return "990201";
	}

	/**
	 * Returns the first column of the first row, so the query must return at least one row.
	 */
	private static String value(String sql) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getString(1);
		}
	}
}
