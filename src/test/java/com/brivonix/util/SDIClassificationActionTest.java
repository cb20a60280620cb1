/*
 * Drives the sensitive-data classification screens through MockMvc in a signed-in session. save
 * serves both add and update, which differ only in path and in whether an id is sent. Every write
 * must render ../responsePage, and its responseText is compared with the expected message. The
 * listing's sdiClassificationList gives SDIClassificationForm objects, and find picks one by name
 * to get its id. The test runs create, two adds, edit, a rename with a new colour, an update of an
 * unknown id, a colour lookup by name and two deletes, in that order, because each step uses the
 * state left by the one before it.
 */
package com.brivonix.util;

import static com.brivonix.util.WebExpect.attribute;
import static com.brivonix.util.WebExpect.viewName;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.forms.SDIClassificationForm;
import com.raldaro.spring.WebAppTestSupport;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

/** The sensitive-data classifications: list, add, edit, delete, and their colours by name. */
class SDIClassificationActionTest {

	@Test
	void classificationsAreAddedListedEditedAndDeleted() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		// The create screen is expected to echo back the names list it was sent.
		WebAppTestSupport.mvc().perform(get("/sdiclassification/create.erwin").servletPath("/sdiclassification/create.erwin")
				.param("sdiClassificationNamesList", "[]").session(session).with(csrf()))
				.andExpect(viewName("../LoadSDIClassificationDetails")).andExpect(attribute("sdiClassificationNamesList", "[]"));
		// Adds send a blank id; each of these two classifications gets its own colour, which is
		// checked later.
		save("/sdiclassification/add.erwin", session, null, "F3 PII", "Personal data", "#ff0000").andExpect(attribute("responseText", "SDI classification added successfully."));
		save("/sdiclassification/add.erwin", session, null, "F3 PCI", "Card data", "#00ff00").andExpect(attribute("responseText", "SDI classification added successfully."));

		final SDIClassificationForm pii = find(session, "F3 PII");
		assertEquals("Personal data", pii.getSdiClassificationDesc());
		// The edit screen is sent an escaped description and must return it unescaped, "&amp;"
		// becoming "&".
		WebAppTestSupport.mvc().perform(get("/sdiclassification/edit.erwin").servletPath("/sdiclassification/edit.erwin")
				.param("sdiClassificationName", "F3 PII").param("sdiClassificationDesc", "Name &amp; address").param("sdiClassificationColor", "#ff0000")
				.param("sdiClassificationNamesList", "[]").session(session).with(csrf()))
				.andExpect(viewName("../LoadSDIClassificationDetails")).andExpect(attribute("sdiClassificationDesc", "Name & address"));
		// Renames F3 PII and changes its colour from #ff0000 to #0000ff, keeping its id.
		save("/sdiclassification/update.erwin", session, pii.getSdiClassificationId(), "F3 Personal", "Name & address", "#0000ff")
				.andExpect(attribute("responseText", "SDI classification updated successfully."));
		// An id that names no classification changes nothing.
		save("/sdiclassification/update.erwin", session, "999999", "F3 Nobody", "", "#000000").andExpect(attribute("responseText", "Failed to update the SDI classification."));

		// The answer is a JSON object that maps classification names to their colours.
		final JSONObject colours = new JSONObject(WebAppTestSupport.mvc().perform(post("/sdiclassification/loadSDIColorsBySDIClassNames.erwin")
				.servletPath("/sdiclassification/loadSDIColorsBySDIClassNames.erwin").session(session).with(csrf())).andReturn().getResponse().getContentAsString());
		// The renamed classification is found under its new name with its new colour.
		assertEquals("#0000ff", colours.getString("F3 Personal"));
		assertEquals("#00ff00", colours.getString("F3 PCI"));

		// The first delete answers "true" and the second, on the same id, answers "false".
		delete(session, pii.getSdiClassificationId()).andExpect(attribute("responseText", "true"));
		delete(session, pii.getSdiClassificationId()).andExpect(attribute("responseText", "false"));
		// The check uses the new name, because the rename happened before the delete.
		assertTrue(list(session).stream().noneMatch(c -> c.getSdiClassificationName().equals("F3 Personal")));
	}

	private static ResultActions save(final String path, final MockHttpSession session, final String id, final String name, final String desc, final String colour)
			throws Exception {
		// A null id is sent as "" so that adds carry an empty id parameter, while updates carry
		// the real one.
		return WebAppTestSupport.mvc().perform(post(path).servletPath(path).param("sdiClassificationName", name).param("sdiClassificationDesc", desc)
				.param("sdiClassificationColor", colour).param("sdiClassificationId", id == null ? "" : id).session(session).with(csrf()))
				.andExpect(viewName("../responsePage"));
	}

	private static ResultActions delete(final MockHttpSession session, final String id) throws Exception {
		// The delete must also render ../responsePage, and its answer is left for the caller to
		// check.
		return WebAppTestSupport.mvc().perform(post("/sdiclassification/delete.erwin").servletPath("/sdiclassification/delete.erwin")
				.param("sdiClassificationId", id).session(session).with(csrf())).andExpect(viewName("../responsePage"));
	}

	@SuppressWarnings("unchecked")
	private static List<SDIClassificationForm> list(final MockHttpSession session) throws Exception {
		// The unchecked cast reads sdiClassificationList as a plain request attribute; the view
		// must be ../LoadSDIClassificationListing.
		return (List<SDIClassificationForm>) WebAppTestSupport.mvc().perform(get("/sdiclassification/listing.erwin").servletPath("/sdiclassification/listing.erwin")
				.session(session).with(csrf())).andExpect(viewName("../LoadSDIClassificationListing")).andReturn().getRequest()
				.getAttribute("sdiClassificationList");
	}

	private static SDIClassificationForm find(final MockHttpSession session, final String name) throws Exception {
		// The call is name.equals(...), so an entry with a null name does not throw. The first
		// match wins, and orElseThrow fails when there is none.
		return list(session).stream().filter(c -> name.equals(c.getSdiClassificationName())).findFirst().orElseThrow();
	}
}
