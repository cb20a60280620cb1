/*
 * Exercises the business entity type endpoints through one signed-in mock session and reads every
 * answer as JSON or raw bytes. The main test depends on its order of steps. The icon's file path
 * is put in the session before the two adds. The filtered listing then gives the first type's id
 * from ACTIONS, which the image, update and delete calls all take. The session attribute is
 * removed before the update, so the stored icon must survive an edit with no new upload. The
 * second test checks that asking for the tree icon of a type that does not exist returns zero
 * bytes.
 */
package com.brivonix.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.raldaro.spring.WebAppTestSupport;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/** The business entity types of environments and tables: list, add (with the uploaded icon), edit, delete. */
class BusinessEntityTypeActionTest {

	/**
	 * The filter sent as filterData: a NAME of "F3 " under object type 3, which the assertions
	 * expect to return exactly the types this class adds.
	 */
	private static final String FILTER = "{\"NAME\":\"F3 \",\"OBJECT_TYPE_ID\":\"3\"}";

	@Test
	void typesAreAddedListedEditedAndDeleted() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		final byte[] icon = "F3 icon bytes of a business entity type".getBytes();
		// The icon bytes are written to a temp .png file, because the add reads the icon from the
		// path kept in the session.
		final Path upload = Files.write(Files.createTempFile("f3-bet", ".png"), icon);
		// What the icon upload leaves in the session.
		session.setAttribute("BUSINESS_ENTITY_TYPES", upload.toString());
		// Neither add carries an ID, so type() leaves that key out and the server assigns one.
		send(session, "/businessentitytype/add.erwin", "json", type(null, "F3 Customer", "#111111"));
		send(session, "/businessentitytype/add.erwin", "json", type(null, "F3 Supplier", "#222222"));

		// Row 0 is expected to be F3 Customer, the first one added, so these assertions rely on
		// the listing's order.
		JSONArray listed = new JSONArray(send(session, "/businessentitytype/listing.erwin", "filterData", FILTER));
		assertEquals(2, listed.length());
		assertEquals("F3 Customer", listed.getJSONObject(0).getString("NAME"));
		assertEquals("Administrator", listed.getJSONObject(0).getString("CREATED_BY"));
		// ACTIONS holds the row's id, which is then sent as businessEntityTypeId and as the ID of
		// the update.
		final String customerId = listed.getJSONObject(0).getString("ACTIONS");
		assertArrayEquals(icon, image(session, "/businessentitytype/getBusinessEntityTypeImage.erwin", "businessEntityTypeId", customerId));

		// An edit with no new upload keeps the icon.
		session.removeAttribute("BUSINESS_ENTITY_TYPES");
		// The update answers with the refreshed list, so the row is found by its new name rather
		// than by its position.
		listed = new JSONArray(send(session, "/businessentitytype/update.erwin", "json", type(customerId, "F3 Client", "#333333")));
		final JSONObject client = find(listed, "F3 Client");
		assertEquals("#333333", client.getString("COLOR"));
		// The tree icon is asked for by type name, not by id, so this one call checks both the
		// rename and the icon that was kept.
		assertArrayEquals(icon, image(session, "/businessentitytype/getMetadataTreeIcon.erwin", "businessEntityType", "F3 Client"));

		// The delete also answers with the list, and find returns null once no row has the name.
		listed = new JSONArray(send(session, "/businessentitytype/delete.erwin", "businessEntityTypeId", customerId));
		assertEquals(null, find(listed, "F3 Client"));
		// A second delete of the same type finds nothing to delete.
		assertEquals("0 null", send(session, "/businessentitytype/delete.erwin", "businessEntityTypeId", customerId));
		// Of the two types added, only F3 Supplier is left under the filter: 2 added minus 1
		// deleted gives 1.
		assertEquals(1, new JSONArray(send(session, "/businessentitytype/listing.erwin", "filterData", FILTER)).length());
	}

	@Test
	void aTreeIconOfATypeWithoutAnImageIsAnEmptyAnswer() throws Exception {
		// An empty array is expected here, not a stock picture, when no type has that name.
		assertArrayEquals(new byte[0], image(WebAppTestSupport.signedIn(), "/businessentitytype/getMetadataTreeIcon.erwin", "businessEntityType", "F3 No Icon"));
	}

	/**
	 * VALUE is the upper-cased name, so "F3 Customer" gives "F3 CUSTOMER". FG_COLOR is always
	 * white, and ID is added only for updates.
	 */
	private static String type(final String id, final String name, final String colour) {
		final JSONObject json = new JSONObject().put("NAME", name).put("VALUE", name.toUpperCase()).put("OBJECT_TYPE_ID", "3").put("COLOR", colour)
				.put("FG_COLOR", "#ffffff");
		return (id == null ? json : json.put("ID", id)).toString();
	}

	/**
	 * A linear scan by NAME that returns the first match or null, so with duplicate names only the
	 * first is seen.
	 */
	private static JSONObject find(final JSONArray listed, final String name) {
		for (int i = 0; i < listed.length(); i++) {
			if (name.equals(listed.getJSONObject(i).getString("NAME"))) {
				return listed.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * Posts a single parameter with the session and a CSRF token, and returns the body as text.
	 * servletPath is set to the whole path.
	 */
	private static String send(final MockHttpSession session, final String path, final String param, final String value) throws Exception {
		return WebAppTestSupport.mvc().perform(post(path).servletPath(path).param(param, value).session(session).with(csrf())).andReturn().getResponse()
				.getContentAsString();
	}

	/**
	 * The GET twin of send, returning the body as bytes because icons are binary.
	 */
	private static byte[] image(final MockHttpSession session, final String path, final String param, final String value) throws Exception {
		return WebAppTestSupport.mvc().perform(get(path).servletPath(path).param(param, value).session(session).with(csrf())).andReturn().getResponse()
				.getContentAsByteArray();
	}
}
