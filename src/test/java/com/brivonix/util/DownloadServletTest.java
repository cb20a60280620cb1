/*
 * Checks the download endpoints by preparing their data directly, as files on disk and rows
 * inserted over a pooled JDBC connection, and then requesting them through MockMvc with a
 * signed-in session. document() writes a file under the documents base path and inserts an
 * OBJECT_DOCUMENTS row pointing at it. insert() is the shared step behind it and returns the new
 * row's generated key, which the download request then names. The tests cover documents by object
 * type, refusal when the user has no roles, an error file that is served once from the temp
 * folder, and an environment's stored data file with its attachment header.
 */
package com.brivonix.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.raldaro.spring.WebAppTestSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/** Downloads of stored files: documents of objects, an upload's error file, an environment's data file. */
class DownloadServletTest {

	@Test
	void documentsOfObjectsAreDownloaded() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		final String tableDoc = document("3", "f3/table-layout.csv", "COLUMN,TYPE\nF3_ID,INT\n");
		final String columnDoc = document("4", "f3/column-rules.txt", "F3_ID is never empty");
		// The documents of object types 3 and 4 come back exactly as stored, trailing newline
		// included.
		assertEquals("COLUMN,TYPE\nF3_ID,INT\n", download(session, "/download/downloadSysMgrCsv.erwin", "documentId", tableDoc, "objectTypeId", "3")
				.getContentAsString());
		assertEquals("F3_ID is never empty", download(session, "/download/downloadSysMgrCsv.erwin", "documentId", columnDoc, "objectTypeId", "4")
				.getContentAsString());
		// An id with no row gives an HTML message in the body instead of a file.
		assertEquals("The document was not found.<br>Please report this to your administrator.",
				download(session, "/download/downloadSysMgrCsv.erwin", "documentId", "999999", "objectTypeId", "3").getContentAsString());
	}

	@Test
	void aDocumentOfAnEnvironmentNeedsTheDownloadPermission() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		((UserDetails) session.getAttribute("userDetails")).setRoles(new ArrayList<>());
		((UserDetails) session.getAttribute("userDetails")).setRolesVo(new ArrayList<>());
		// Both role lists on the session's user were emptied just above, so a document of object
		// type 2 must be refused.
		final String environmentDoc = document("2", "f3/environment-notes.txt", "F3 notes of an environment");
		final MvcResult refused = WebAppTestSupport.mvc().perform(get("/download/downloadSysMgrCsv.erwin").servletPath("/download/downloadSysMgrCsv.erwin")
				.param("documentId", environmentDoc).param("objectTypeId", "2").session(session).with(csrf())).andReturn();
		// The refusal renders the invalidaccess view, marks the request with webResponseType
		// DOWNLOAD and writes nothing to the body.
		assertEquals("invalidaccess", refused.getModelAndView().getViewName());
		assertEquals("DOWNLOAD", refused.getRequest().getAttribute("webResponseType"));
		assertEquals("", refused.getResponse().getContentAsString());
	}

	@Test
	void anUploadsErrorFileIsDownloadedOnceAndOnlyFromTheAllowedFolders() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		// The error file goes under the application temp folder, and that folder's directories are
		// created first in case they do not exist yet.
		final Path errors = Paths.get(ApplicationUtil.APPLICATION_TEMP_PATH, "f3-errors.txt");
		Files.createDirectories(errors.getParent());
		Files.write(errors, "row 2: F3 name is missing".getBytes());
		// errPath is a name relative to that temp folder.
		assertEquals("row 2: F3 name is missing", download(session, "/download/downloadSysMgrExcellErrorFile.erwin", "errPath", "f3-errors.txt").getContentAsString());
		// Serving the error file also deletes it, which is why it can be downloaded only once.
		assertFalse(Files.exists(errors));
		// A path that climbs out of the allowed folders gets only the text "success", not the
		// file's content.
		assertEquals("success", download(session, "/download/downloadSysMgrExcellErrorFile.erwin", "errPath", "../../../pom.xml").getContentAsString());
	}

	@Test
	void anEnvironmentsDataFileIsDownloaded() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		final byte[] xsd = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"/>".getBytes();
		// The XSD is stored as bytes in the environment row, and the row's generated id is what
		// the endpoint takes as dataFileName.
		final String environment = insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ENVIRONMENT_NAME, DATA_FILE_NAME, DATA_FILE) VALUES (?, ?, ?)",
				"F3 XSD environment", "f3-data.xsd", xsd);
		final MockHttpServletResponse response = download(session, "/download/downloadDataFileXSD.erwin", "dataFileName", environment);
		assertArrayEquals(xsd, response.getContentAsByteArray());
		// The stored file name comes back in a Content-disposition attachment header.
		assertEquals("attachment;filename=\"f3-data.xsd\"", response.getHeader("Content-disposition"));
		// An unknown environment id gives an empty body.
		assertEquals(0, download(session, "/download/downloadDataFileXSD.erwin", "dataFileName", "999999").getContentAsByteArray().length);
	}

	/** A document stored as the documents screen stores it: the file under the documents folder, its relative path in the row. */
	private static String document(final String objectTypeId, final String relativePath, final String content) throws Exception {
		// The file is placed under getDocumentsBasePath, but the row stores only relativePath.
		final Path file = Paths.get(ApplicationUtil.getDocumentsBasePath(), relativePath);
		Files.createDirectories(file.getParent());
		Files.write(file, content.getBytes());
		// OBJECT_ID is always 1 and OBJECT_DOC_NAME is the last path segment, so
		// "f3/table-layout.csv" gives "table-layout.csv". The object type is bound as an Integer,
		// not as text.
		return insert("INSERT INTO OBJECT_DOCUMENTS (OBJECT_ID, OBJECT_TYPE_ID, OBJECT_DOC_NAME, OBJECT_DOC_OBJECT, CREATED_BY) VALUES (1, ?, ?, ?, 'Administrator')",
				Integer.valueOf(objectTypeId), file.getFileName().toString(), relativePath);
	}

	private static String insert(final String sql, final Object... values) throws Exception {
		// Generated keys are requested so the new row's id can be returned, and try-with-resources
		// closes both the statement and the connection.
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			// JDBC parameters start at 1, so values[0] is bound to parameter 1.
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				// The first column of the first generated-key row is the new id, which is returned
				// as a string.
				keys.next();
				return keys.getString(1);
			}
		}
	}

	/**
	 * params are name/value pairs, so ("documentId", "5", "objectTypeId", "3") adds documentId=5
	 * and objectTypeId=3. An odd count throws ArrayIndexOutOfBoundsException.
	 */
	private static MockHttpServletResponse download(final MockHttpSession session, final String path, final String... params) throws Exception {
		final var request = get(path).servletPath(path);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		// The whole response is returned so that callers can read its text, bytes or headers.
		return WebAppTestSupport.mvc().perform(request.session(session).with(csrf())).andReturn().getResponse();
	}
}
