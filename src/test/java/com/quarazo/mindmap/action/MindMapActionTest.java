package com.quarazo.mindmap.action;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.raldaro.spring.WebAppTestSupport;

import java.util.Base64;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The mind map of an object: its linked nodes, the user's map settings, the picture download. */
class MindMapActionTest {

	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	static MvcResult call(final String path, final MockHttpServletRequestBuilder builder) throws Exception {
		return WebAppTestSupport.perform(session, builder, path);
	}

	static String tag(final String objectId, final String name) throws Exception {
		final String answer = String.valueOf(call("/tagsaction/updateObjectAssociationTag.erwin", post("/tagsaction/updateObjectAssociationTag.erwin")
				.param("objectId", objectId).param("objectTypeId", "3").param("flag", "add").param("tagId", "0").param("tagName", name)
				.param("from", "pendingObjects")).getRequest().getAttribute("responseText"));
		return answer.split("`")[1];
	}

	@Test
	void nodeDataListsTheLinkedObjects() throws Exception {
		final String first = tag("9501", "MmaFirst");
		final String second = tag("9501", "MmaSecond");
		final JSONObject nodes = new JSONObject(call("/getNodeData.erwin", post("/getNodeData.erwin").param("objectId", "9501")
				.param("objectTypeId", "3").param("expandedParentKey", "root")).getResponse().getContentAsString());
		final String text = nodes.toString();
		assertTrue(text.contains("\"objectId\":\"" + first + "\"") && text.contains("\"objectId\":\"" + second + "\""), text);
		assertTrue(text.contains("\"parentKey\":\"root\""), text);
		// an object with no links has an empty map
		assertEquals("{}", call("/getNodeData.erwin", post("/getNodeData.erwin").param("objectId", "9599").param("objectTypeId", "3"))
				.getResponse().getContentAsString());
	}

	@Test
	void settingsAreKeptPerUser() throws Exception {
		call("/insertOrUpdateUserSettings.erwin", post("/insertOrUpdateUserSettings.erwin")
				.param("userPreferences", "{\"MINDMAP_SETTINGS\":\"MmaZoom2\",\"MINDMAP_FILTERS\":\"MmaTagsOnly\"}"));
		call("/insertOrUpdateUserSettings.erwin", post("/insertOrUpdateUserSettings.erwin").param("userPreferences", "{\"MINDMAP_SETTINGS\":\"MmaZoom3\"}"));
		final JSONObject settings = new JSONObject(call("/getUserSettings.erwin", post("/getUserSettings.erwin")).getResponse().getContentAsString());
		assertEquals("MmaZoom3", settings.getString("MINDMAP_SETTINGS"));
		assertEquals("MmaTagsOnly", settings.getString("MINDMAP_FILTERS"));
	}

	@Test
	void downloadGivesThePicture() throws Exception {
		final byte[] picture = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 };
		final MvcResult result = call("/downloadMindmap.erwin", post("/downloadMindmap.erwin").param("nodeName", "MmaMap")
				.param("image", Base64.getEncoder().encodeToString(picture)));
		assertTrue(result.getResponse().getHeader("Content-Disposition").contains("filename=\"MmaMap.jpg\""));
		assertArrayEquals(picture, result.getResponse().getContentAsByteArray());
	}

	@Test
	void exportWritesOneRowANode() throws Exception {
		final MvcResult result = call("/exportMindmapToExcel.erwin", post("/exportMindmapToExcel.erwin")
				.param("mindmapDiagramJson", "[{\"name\":\"MmaRoot\",\"type\":\"Table\"},{\"name\":\"MmaLeaf\",\"type\":\"Tag\"}]"));
		try (org.apache.poi.ss.usermodel.Workbook book = org.apache.poi.ss.usermodel.WorkbookFactory
				.create(new java.io.ByteArrayInputStream(result.getResponse().getContentAsByteArray()))) {
			final org.apache.poi.ss.usermodel.Sheet sheet = book.getSheetAt(0);
			assertEquals(2, sheet.getLastRowNum());
			final String text = sheet.getRow(1).getCell(0) + " " + sheet.getRow(1).getCell(1) + " " + sheet.getRow(2).getCell(0) + " " + sheet.getRow(2).getCell(1);
			assertTrue(text.contains("MmaRoot") && text.contains("MmaLeaf"), text);
		}
	}
}
