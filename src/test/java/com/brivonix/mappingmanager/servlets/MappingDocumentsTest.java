/*
 * Checks a mapping's documents through the mapping manager requests, using MappingServletTest's
 * shared session and helpers. Adding a document through the screen is refused for want of a
 * licence, so two documents are written straight into MAPPING_DOCUMENTS and then listed, viewed,
 * renamed and deleted through the requests, with documents reading the names back after each step.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MappingServletTest.get;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.mapping;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.post;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.project;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The documents of a mapping on the mapping manager screens: listed, viewed, edited and deleted; a new one stops at the licence. */
class MappingDocumentsTest {

	@BeforeAll
	static void signIn() throws Exception {
		MappingServletTest.signIn();
	}

	/**
	 * Names are sorted so that a comparison does not depend on the order the details page returns
	 * them in.
	 */
	private static List<String> documents(int map) throws Exception {
		final MapVo mapspec = (MapVo) get("/mapping/mapDocDetails.erwin", "mapId", "" + map).getRequest().getAttribute("mapspec");
		return mapspec.getMappingDocVo().stream().map(MappingDocVo::getMapDocName).sorted().collect(Collectors.toList());
	}

	@Test
	void mappingDocumentsAreListedViewedEditedAndDeletedButNotAddedWithoutALicence() throws Exception {
		final int[] ids = project("MMW Documents", "Docs");
		final int map = mapping(ids, "Load Ledger");
		// A three-byte file under the documents base path gives the add and the inserted rows a
		// real file to point at.
		final Path file = Paths.get(ApplicationUtil.getDocumentsBasePath(), "MMW_spec.pdf");
		Files.createDirectories(file.getParent());
		Files.write(file, new byte[] { 1, 2, 3 });
		// The add reads the file path from the session; it is removed in finally so that later
		// requests on the shared session never see it, even when the assertion fails.
		MappingServletTest.session.setAttribute("completePath", file.toString());
		try {
			// The refusal reply is backtick-separated: "authfailure", the message shown, then 500.
			assertEquals("authfailure`New Map Document cannot be created. Please contact your Administrator`500",
					text(post("/mapping/addMapDocById.erwin", "mapId", "" + map, "projectId", "" + ids[0], "mapDocName", "Spec")));
		} finally {
			MappingServletTest.session.removeAttribute("completePath");
		}

		// documents as a licensed add leaves them
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("INSERT INTO MAPPING_DOCUMENTS (MAP_DOC_ID, MAP_ID, MAP_DOC_NAME, MAP_DOC_TYPE, "
						+ "MAP_DOC_OBJECT, APPROVAL_REQD_FLAG, CREATED_BY) VALUES (?, ?, ?, 'pdf', ?, 'N', 'Administrator')")) {
			for (final int doc : new int[] { 1, 2 }) {
				// Ids are 880000 + map * 10 + doc, so mapping 42 gets documents 880421 and 880422.
				ps.setInt(1, 880000 + map * 10 + doc);
				ps.setInt(2, map);
				ps.setString(3, "MMW Doc" + doc);
				// The document object is stored as the path relative to the documents base.
				ps.setString(4, ApplicationUtil.getDocumentRelativePath(file.toString()));
				ps.executeUpdate();
			}
		}
		// The id of "MMW Doc1", the document viewed, renamed and then deleted below.
		final String first = String.valueOf(880000 + map * 10 + 1);
		assertEquals(List.of("MMW Doc1", "MMW Doc2"), documents(map));

		final MappingManagerForm viewed = (MappingManagerForm) get("/mapping/getMapDocViewById.erwin", "docId", first, "mapId", "" + map,
				"projId", "" + ids[0], "docMode", "view").getRequest().getAttribute("MappingManagerForm");
		assertEquals("MMW Doc1", viewed.getMapDocName());

		// Renaming Doc1 to "MMW Spec" moves it after Doc2 in the sorted list.
		assertEquals("redirect:getMapDocById.erwin", post("/editMapDocById.erwin", "mapDocId", first, "mapId", "" + map, "projectId",
				"" + ids[0], "mapDocName", "MMW Spec", "mapDocOwner", "Finance").getModelAndView().getViewName());
		assertEquals(List.of("MMW Doc2", "MMW Spec"), documents(map));

		// projId is set in the shared session before the delete and left there afterwards.
		MappingServletTest.session.setAttribute("projId", "" + ids[0]);
		assertEquals("redirect:getMapDocById.erwin", post("/deleteMapDoc.erwin", "mapDocId", first, "mapId", "" + map).getModelAndView()
				.getViewName());
		assertEquals(List.of("MMW Doc2"), documents(map));
	}
}
