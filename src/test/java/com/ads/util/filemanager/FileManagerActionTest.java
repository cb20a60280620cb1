/*
 * Tests the file manager endpoints, with one signed-in session shared by both tests. The first
 * test uploads a file into Fma/Files, creates a folder, lists the contents, deletes the folder and
 * lists again. The second checks that a path climbing out of the tab's folder is refused. Every
 * call names catFxId Fma and activeTab CATFX.
 */
package com.ads.util.filemanager;

import static com.raldaro.spring.WebAppTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.raldaro.spring.WebAppTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;

/** The file manager of a tab's object folder: uploads, folders, listing and deletion, kept inside the documents folder. */
class FileManagerActionTest {

	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	/**
	 * The listing is read from the request attribute filesList, not from the body. Each entry
	 * becomes "name:type" and the list is sorted to give a stable order. Upper case sorts first,
	 * so "Scripts:Folder" comes before "notes.txt:txt".
	 */
	@SuppressWarnings("unchecked")
	static List<String> files(final String folder) throws Exception {
		final MvcResult result = WebAppTestSupport.perform(session, get("/filemanageraction/getFiles.erwin").param("objectLoc", folder)
				.param("catFxId", "Fma").param("activeTab", "CATFX"), "/filemanageraction/getFiles.erwin");
		return ((List<Map<String, Object>>) result.getRequest().getAttribute("filesList")).stream().map(f -> f.get("filesName") + ":"
				+ f.get("filesType")).sorted().toList();
	}

	@Test
	void filesAreUploadedIntoAnObjectFolderAndListed() throws Exception {
		final String upload = text(WebAppTestSupport.perform(session, multipart("/dhtmlxVault/uploadHandler.erwin")
				.file(new MockMultipartFile("file", "notes.txt", "text/plain", "hello".getBytes())).param("mode", "html5")
				.param("fpath", "Fma/Files").param("catFxId", "Fma").param("activeTab", "CATFX"), "/dhtmlxVault/uploadHandler.erwin"));
		// The upload reply must be JSON starting with state true; the whole reply is shown on
		// failure.
		assertTrue(upload.startsWith("{\"state\":true"), upload);
		// The folder is created from a location ending in "New Folder" plus objectname Scripts.
		// The listing then shows it as Scripts under Fma/Files. The expected reply text starts
		// with a space.
		assertEquals(" Successfully Created", text(WebAppTestSupport.perform(session, post("/filemanageraction/createAndupdateFolderName.erwin")
				.param("objectLoc", "Fma/Files/New Folder").param("objectname", "Scripts").param("catFxId", "Fma").param("activeTab", "CATFX"),
				"/filemanageraction/createAndupdateFolderName.erwin")));
		assertEquals(List.of("Scripts:Folder", "notes.txt:txt"), files("Fma/Files"));
		assertEquals("Successfully deleted", text(WebAppTestSupport.perform(session, post("/filemanageraction/deleteFolder.erwin")
				.param("objectLoc", "Fma/Files/Scripts").param("catFxId", "Fma").param("activeTab", "CATFX"), "/filemanageraction/deleteFolder.erwin")));
		assertEquals(List.of("notes.txt:txt"), files("Fma/Files"));
	}

	@Test
	void aPathOutOfTheTabIsRefused() throws Exception {
		// The ".." segments would climb above Fma, so the listing is refused with "Invalid File
		// Path" instead.
		assertEquals("Invalid File Path", text(WebAppTestSupport.perform(session, get("/filemanageraction/getFiles.erwin")
				.param("objectLoc", "Fma/../../../../etc").param("catFxId", "Fma").param("activeTab", "CATFX"), "/filemanageraction/getFiles.erwin")));
	}
}
