/*
 * Drives the mind map endpoints: node data for an object, which environment links a user may see,
 * per-user settings, and the picture and spreadsheet downloads. One administrator session, opened
 * before all tests, is shared through call(). Tests that need another user open their own session
 * and replace its user id and roles. Links are made through the tag endpoint or by inserting rows
 * straight into the database, and node JSON is checked as text.
 */
package com.quarazo.mindmap.action;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.raldaro.spring.WebAppTestSupport;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The mind map of an object: its linked nodes, the user's map settings, the picture download. */
class MindMapActionTest {

	/**
	 * Set once in signIn before any test runs, then used by call() and tag().
	 */
	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	/**
	 * Performs the request under the shared session and passes the path separately, as
	 * WebAppTestSupport.perform expects.
	 */
	static MvcResult call(final String path, final MockHttpServletRequestBuilder builder) throws Exception {
		return WebAppTestSupport.perform(session, builder, path);
	}

	/**
	 * Adds a new tag named name to object objectId (type 3) with flag add and tagId 0, then
	 * returns the new tag's id.
	 */
	static String tag(final String objectId, final String name) throws Exception {
		final String answer = String.valueOf(call("/tagsaction/updateObjectAssociationTag.erwin", post("/tagsaction/updateObjectAssociationTag.erwin")
				.param("objectId", objectId).param("objectTypeId", "3").param("flag", "add").param("tagId", "0").param("tagName", name)
				.param("from", "pendingObjects")).getRequest().getAttribute("responseText"));
		// The reply is split on backticks and the id is its second field, so a reply without a
		// backtick throws ArrayIndexOutOfBoundsException.
		return answer.split("`")[1];
	}

	@Test
	void nodeDataListsTheLinkedObjects() throws Exception {
		final String first = tag("9501", "MmaFirst");
		final String second = tag("9501", "MmaSecond");
		// With expandedParentKey root, the checks below expect both tag nodes, each carrying
		// parentKey root.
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
	void aProjectMemberOpensTheEnvironmentsOfHisProjectOnly() throws Exception {
		// Rows go in directly over a pooled connection, and try-with-resources closes it before
		// the requests run.
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (9701, 'F20Member')");
			// environment 9711 is assigned to project 9701, environment 9712 to project 9702
			st.executeUpdate("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) "
					+ "VALUES (9711, 2, 9701, 7), (9712, 2, 9702, 7)");
		}
		// A fresh signed-in session becomes a plain project member: its user id is set to
		// F20Member and its roles are emptied, so no role grants it access.
		final MockHttpSession member = WebAppTestSupport.signedIn();
		((UserDetails) member.getAttribute("userDetails")).setUserId("F20Member");
		((UserDetails) member.getAttribute("userDetails")).setRolesVo(new ArrayList<>());
		final String open = "/getNodeData.erwin";
		// Environment 9711 is linked to the member's project 9701, so that project comes back as a
		// node.
		assertTrue(WebAppTestSupport.text(WebAppTestSupport.perform(member, post(open).param("objectId", "9711").param("objectTypeId", "2"), open))
				.contains("\"objectId\":\"9701\""));
		// Environment 9712 belongs to project 9702, which the member is not in, so the map comes
		// back as the empty object.
		assertEquals("{}", WebAppTestSupport.text(WebAppTestSupport.perform(member, post(open).param("objectId", "9712").param("objectTypeId", "2"), open)));
		// the administrator sees what the environment links to
		assertTrue(WebAppTestSupport.text(call(open, post(open).param("objectId", "9712").param("objectTypeId", "2"))).contains("\"objectId\":\"9702\""));
	}

	@Test
	void aUserWithoutRightsOnAnEnvironmentGetsNoDataOfIt() throws Exception {
		// Inserts an environment row and uses its generated key as the ObjectId below; this
		// endpoint's parameter names start with capitals.
		final String environment = String.valueOf(com.brivonix.cat.action.CatFixtures.insert(
				"INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ENVIRONMENT_NAME) VALUES ('F20Closed')"));
		final String path = "/getObjectDataByObjectTypeIdAndObjectId.erwin";
		// The administrator session sees the environment's name, which shows the row is readable
		// before the outsider tries.
		assertTrue(WebAppTestSupport.text(call(path, post(path).param("ObjectTypeId", "2").param("ObjectId", environment))).contains("F20Closed"));
		final MockHttpSession outsider = WebAppTestSupport.signedIn();
		((UserDetails) outsider.getAttribute("userDetails")).setUserId("F20Outsider");
		((UserDetails) outsider.getAttribute("userDetails")).setRolesVo(new ArrayList<>());
		// The same request by a user with no roles gets {}.
		assertEquals("{}", WebAppTestSupport.text(WebAppTestSupport.perform(outsider, post(path).param("ObjectTypeId", "2").param("ObjectId", environment), path)));
	}

	@Test
	void settingsAreKeptPerUser() throws Exception {
		// The first save sets both keys, and the second sends only MINDMAP_SETTINGS.
		call("/insertOrUpdateUserSettings.erwin", post("/insertOrUpdateUserSettings.erwin")
				.param("userPreferences", "{\"MINDMAP_SETTINGS\":\"MmaZoom2\",\"MINDMAP_FILTERS\":\"MmaTagsOnly\"}"));
		call("/insertOrUpdateUserSettings.erwin", post("/insertOrUpdateUserSettings.erwin").param("userPreferences", "{\"MINDMAP_SETTINGS\":\"MmaZoom3\"}"));
		// The second save replaced MINDMAP_SETTINGS but kept MINDMAP_FILTERS from the first, so a
		// partial save merges per key instead of replacing the whole set.
		final JSONObject settings = new JSONObject(call("/getUserSettings.erwin", post("/getUserSettings.erwin")).getResponse().getContentAsString());
		assertEquals("MmaZoom3", settings.getString("MINDMAP_SETTINGS"));
		assertEquals("MmaTagsOnly", settings.getString("MINDMAP_FILTERS"));
	}

	@Test
	void downloadGivesThePicture() throws Exception {
		// Arbitrary bytes, sent Base64-encoded, that must come back unchanged as the response
		// body.
		final byte[] picture = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 };
		final MvcResult result = call("/downloadMindmap.erwin", post("/downloadMindmap.erwin").param("nodeName", "MmaMap")
				.param("image", Base64.getEncoder().encodeToString(picture)));
		// The file name is the nodeName with .jpg added.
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
			// getLastRowNum is zero-based, so 2 means rows 0 to 2: one row before the node rows
			// and one row for each of the two nodes.
			assertEquals(2, sheet.getLastRowNum());
			// Reads the first two cells of rows 1 and 2 and only checks that both names occur, so
			// the order of the node rows is not fixed.
			final String text = sheet.getRow(1).getCell(0) + " " + sheet.getRow(1).getCell(1) + " " + sheet.getRow(2).getCell(0) + " " + sheet.getRow(2).getCell(1);
			assertTrue(text.contains("MmaRoot") && text.contains("MmaLeaf"), text);
		}
	}
}
