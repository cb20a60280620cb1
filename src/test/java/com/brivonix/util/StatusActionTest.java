/*
 * Drives the state pages through MockMvc in one signed-in session, from the create page through
 * add, edit, update and delete, and reads the stored states back from the listing page. Each
 * private helper sends one action with the session and a CSRF token. The list helper returns the
 * rows the listing put on its request, and idOf picks an id out of them by exact name, so the
 * tests look ids up after adding rather than assuming them.
 */
package com.brivonix.util;

import static com.brivonix.util.WebExpect.attribute;
import static com.brivonix.util.WebExpect.viewName;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.forms.StatusForm;
import com.raldaro.spring.WebAppTestSupport;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/** The mapping states an administrator keeps: list, add, edit, delete. */
class StatusActionTest {

	@Test
	void statesAreAddedListedRenamedAndDeleted() throws Exception {
		// Every request below carries this session, so all actions run for the same signed-in
		// user.
		final MockHttpSession session = WebAppTestSupport.signedIn();
		WebAppTestSupport.mvc().perform(get("/createStatus.erwin").servletPath("/createStatus.erwin").session(session).with(csrf()))
				.andExpect(viewName("AddStatus"));
		// Both adds of distinct names succeed, so the later rename and delete act on one row among
		// several.
		add(session, "F3 Draft").andExpect(viewName("Successpage"));
		add(session, "F3 Review").andExpect(viewName("Successpage"));
		// The name check ignores case: "f3 draft" clashes with the stored "F3 Draft", and the
		// dberror page carries the reason in errorMessage.
		add(session, "f3 draft").andExpect(viewName("dberror"))
				.andExpect(attribute("errorMessage", "authfailure`State f3 draft already exists`0"));

		final String draftId = idOf(session, "F3 Draft");
		// Counting without case proves the refused add left exactly one row under that name.
		assertEquals(1, list(session).stream().filter(s -> s.getStatusName().equalsIgnoreCase("F3 Draft")).count());
		// The edit page is loaded by id and shows the stored name in its statusName attribute.
		WebAppTestSupport.mvc().perform(get("/editStatus.erwin").servletPath("/editStatus.erwin").param("statusId", draftId).session(session).with(csrf()))
				.andExpect(viewName("EditStatus")).andExpect(attribute("statusName", "F3 Draft"));
		update(session, draftId, "F3 Approved").andExpect(viewName("Successpage"));
		// A rename keeps the row's id: the state is found under its new name with the id it had
		// before.
		assertEquals(draftId, idOf(session, "F3 Approved"));

		// The first delete answers "true"; repeating it on the now missing id answers "false"
		// rather than failing.
		delete(session, draftId).andExpect(attribute("responseText", "true"));
		delete(session, draftId).andExpect(attribute("responseText", "false"));
		assertTrue(list(session).stream().noneMatch(s -> s.getStatusName().equals("F3 Approved")));
	}

	@Test
	void renamingToAnotherStatesNameIsRefused() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		add(session, "F3 Open");
		add(session, "F3 Closed");
		final String openId = idOf(session, "F3 Open");
		// A refused update shows the error page with the reason.
		update(session, openId, "F3 CLOSED").andExpect(viewName("dberror")).andExpect(attribute("errorMessage", "authfailure`State F3 CLOSED already exists`0"));
		// The refused rename left the row under its old name and id.
		assertEquals(openId, idOf(session, "F3 Open"));
	}

	private static org.springframework.test.web.servlet.ResultActions add(final MockHttpSession session, final String name) throws Exception {
		return WebAppTestSupport.mvc().perform(post("/addStatus.erwin").servletPath("/addStatus.erwin").param("statusName", name).session(session).with(csrf()));
	}

	private static org.springframework.test.web.servlet.ResultActions update(final MockHttpSession session, final String id, final String name) throws Exception {
		return WebAppTestSupport.mvc().perform(post("/updateStatus.erwin").servletPath("/updateStatus.erwin").param("statusId", id).param("statusName", name)
				.session(session).with(csrf()));
	}

	/**
	 * Every delete must render ../responsePage; the caller then checks its responseText.
	 */
	private static org.springframework.test.web.servlet.ResultActions delete(final MockHttpSession session, final String id) throws Exception {
		return WebAppTestSupport.mvc().perform(post("/statusaction/deleteStatus.erwin").servletPath("/statusaction/deleteStatus.erwin").param("statusId", id)
				.session(session).with(csrf())).andExpect(viewName("../responsePage"));
	}

	/**
	 * The listing action leaves its rows in the statuslist request attribute, read back from the
	 * recorded request; the cast is unchecked because request attributes are untyped.
	 */
	@SuppressWarnings("unchecked")
	private static List<StatusForm> list(final MockHttpSession session) throws Exception {
		return (List<StatusForm>) WebAppTestSupport.mvc().perform(get("/statusaction/listingStatus.erwin").servletPath("/statusaction/listingStatus.erwin")
				.session(session).with(csrf())).andExpect(viewName("../loadStatusListing")).andReturn().getRequest().getAttribute("statuslist");
	}

	/**
	 * Matches the name exactly, case included; when no row matches, orElseThrow fails the test
	 * with NoSuchElementException.
	 */
	private static String idOf(final MockHttpSession session, final String name) throws Exception {
		return list(session).stream().filter(s -> s.getStatusName().equals(name)).findFirst().orElseThrow().getStatusId();
	}
}
