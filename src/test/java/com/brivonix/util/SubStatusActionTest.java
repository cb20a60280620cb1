/*
 * Runs the sub-state pages through MockMvc the same way the state pages are run: one signed-in
 * session adds, lists, edits, renames and deletes sub-states, and a rename onto another
 * sub-state's name is refused. The helpers send each action with the session and a CSRF token, and
 * the list helper reads the rows the listing left on its request. Ids are never assumed; idOf
 * finds each one by exact name after the add, so the tests depend on the listing returning the
 * rows just written.
 */
package com.brivonix.util;

import static com.brivonix.util.WebExpect.attribute;
import static com.brivonix.util.WebExpect.viewName;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.forms.SubStatusForm;
import com.raldaro.spring.WebAppTestSupport;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/** The mapping sub-states an administrator keeps: list, add, edit, delete. */
class SubStatusActionTest {

	@Test
	void statesAreAddedListedRenamedAndDeleted() throws Exception {
		// All requests share this session, so they act for one signed-in user.
		final MockHttpSession session = WebAppTestSupport.signedIn();
		WebAppTestSupport.mvc().perform(get("/createSubStatus.erwin").servletPath("/createSubStatus.erwin").session(session).with(csrf()))
				.andExpect(viewName("AddSubStatus"));
		// Two distinct names are added first; both must reach Successpage.
		add(session, "F3 Sub Draft").andExpect(viewName("Successpage"));
		add(session, "F3 Sub Review").andExpect(viewName("Successpage"));
		// A name differing only in case is refused: "f3 sub draft" clashes with "F3 Sub Draft",
		// and dberror shows the reason in errorMessage.
		add(session, "f3 sub draft").andExpect(viewName("dberror"))
				.andExpect(attribute("errorMessage", "authfailure`Sub state f3 sub draft already exists`0"));

		final String draftId = idOf(session, "F3 Sub Draft");
		// Exactly one row matches without case, so the refused add stored nothing.
		assertEquals(1, list(session).stream().filter(s -> s.getSubStatusName().equalsIgnoreCase("F3 Sub Draft")).count());
		// The edit page looks the row up by subStatusId and exposes its name under the statusName
		// attribute, the same key the state edit page uses.
		WebAppTestSupport.mvc().perform(get("/editSubStatus.erwin").servletPath("/editSubStatus.erwin").param("subStatusId", draftId).session(session).with(csrf()))
				.andExpect(viewName("EditSubStatus")).andExpect(attribute("statusName", "F3 Sub Draft"));
		update(session, draftId, "F3 Sub Approved").andExpect(viewName("Successpage"));
		// The id survives the rename: the row is found under the new name with the old id.
		assertEquals(draftId, idOf(session, "F3 Sub Approved"));

		delete(session, draftId).andExpect(attribute("responseText", "true"));
		// A second delete of the same id answers "false", as the row is gone.
		delete(session, draftId).andExpect(attribute("responseText", "false"));
		assertTrue(list(session).stream().noneMatch(s -> s.getSubStatusName().equals("F3 Sub Approved")));
	}

	@Test
	void renamingToAnotherStatesNameIsRefused() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		add(session, "F3 Sub Open");
		add(session, "F3 Sub Closed");
		final String openId = idOf(session, "F3 Sub Open");
		// A refused update shows the error page with the reason.
		update(session, openId, "F3 SUB CLOSED").andExpect(viewName("dberror")).andExpect(attribute("errorMessage", "authfailure`Sub state F3 SUB CLOSED already exists`0"));
		// After the refused rename the row keeps both its old name and its id.
		assertEquals(openId, idOf(session, "F3 Sub Open"));
	}

	private static org.springframework.test.web.servlet.ResultActions add(final MockHttpSession session, final String name) throws Exception {
		// Posts the name under subStatusName; the caller checks the resulting view.
		return WebAppTestSupport.mvc().perform(post("/addSubStatus.erwin").servletPath("/addSubStatus.erwin").param("subStatusName", name).session(session).with(csrf()));
	}

	private static org.springframework.test.web.servlet.ResultActions update(final MockHttpSession session, final String id, final String name) throws Exception {
		return WebAppTestSupport.mvc().perform(post("/updateSubStatus.erwin").servletPath("/updateSubStatus.erwin").param("subStatusId", id).param("subStatusName", name)
				.session(session).with(csrf()));
	}

	/**
	 * Each delete must render ../responsePage before the caller reads responseText.
	 */
	private static org.springframework.test.web.servlet.ResultActions delete(final MockHttpSession session, final String id) throws Exception {
		return WebAppTestSupport.mvc().perform(post("/substatusaction/deleteSubStatus.erwin").servletPath("/substatusaction/deleteSubStatus.erwin").param("subStatusId", id)
				.session(session).with(csrf())).andExpect(viewName("../responsePage"));
	}

	/**
	 * Rows come from the substatuslist request attribute of the listing; the unchecked cast is
	 * needed because request attributes are untyped.
	 */
	@SuppressWarnings("unchecked")
	private static List<SubStatusForm> list(final MockHttpSession session) throws Exception {
		return (List<SubStatusForm>) WebAppTestSupport.mvc().perform(get("/substatusaction/listingSubStatus.erwin").servletPath("/substatusaction/listingSubStatus.erwin")
				.session(session).with(csrf())).andExpect(viewName("../LoadSubStatusListing")).andReturn().getRequest().getAttribute("substatuslist");
	}

	private static String idOf(final MockHttpSession session, final String name) throws Exception {
		// Exact, case-sensitive match; with no match orElseThrow throws and the test fails.
		return list(session).stream().filter(s -> s.getSubStatusName().equals(name)).findFirst().orElseThrow().getSubStatusId();
	}
}
