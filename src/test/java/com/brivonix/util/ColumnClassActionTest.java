/*
 * Drives the column class screens through MockMvc in a signed-in session and reads the results
 * from request attributes, not from the response bodies. Every add, update and delete must render
 * ../responsePage, and its responseText is compared with the expected message. The listing puts a
 * list of ColumnClassForm into columnClassList, and find filters that list by exact name to get
 * ids for the later calls. The first test runs create, two adds, a duplicate add, edit, update and
 * two deletes in order. The second shows that renaming a class to another class's name is refused
 * and leaves the ids as they were.
 */
package com.brivonix.util;

import static com.brivonix.util.WebExpect.attribute;
import static com.brivonix.util.WebExpect.viewName;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.forms.ColumnClassForm;
import com.raldaro.spring.WebAppTestSupport;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

/** The column classes of the system manager settings: list, add, edit, delete. */
class ColumnClassActionTest {

	@Test
	void columnClassesAreAddedListedEditedAndDeleted() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		// The create screen is expected to echo back the columnClassNamesList it was sent, here an
		// empty JSON array.
		WebAppTestSupport.mvc().perform(get("/columnclass/create.erwin").servletPath("/columnclass/create.erwin").param("columnClassNamesList", "[]")
				.session(session).with(csrf())).andExpect(viewName("/LoadColumnClassDetails")).andExpect(attribute("columnClassNamesList", "[]"));
		add(session, "F3 Amount", "Amounts").andExpect(attribute("responseText", "Column class added successfully."));
		add(session, "F3 Code", "Codes").andExpect(attribute("responseText", "Column class added successfully."));
		// This name differs from F3 Amount only in case and is still refused, so the name check
		// ignores case; the answer begins with 0.
		add(session, "f3 amount", "again").andExpect(attribute("responseText", "0 Column class already exists"));

		// find throws NoSuchElementException when no class has exactly this name.
		final ColumnClassForm amount = find(session, "F3 Amount");
		assertEquals("Amounts", amount.getColumnClassDesc());
		// The edit screen is sent an HTML-escaped description and must hand it back unescaped,
		// with "&amp;" turned into "&".
		WebAppTestSupport.mvc().perform(get("/columnclass/edit.erwin").servletPath("/columnclass/edit.erwin").param("columnClassName", "F3 Amount")
				.param("columnClassDesc", "Amounts &amp; measures").param("columnClassNamesList", "[\"F3 Amount\"]").session(session).with(csrf()))
				.andExpect(viewName("/LoadColumnClassDetails")).andExpect(attribute("columnClassDesc", "Amounts & measures"));
		// The id stays the same but the name changes, so the lookup that follows has to use the
		// new name.
		update(session, amount.getColumnClassId(), "F3 Amount Column", "Amounts & measures").andExpect(attribute("responseText", "Column class updated successfully."));
		assertEquals("Amounts & measures", find(session, "F3 Amount Column").getColumnClassDesc());

		// The first delete answers "true"; the second, on the same id, answers "false" because
		// there is nothing left to remove.
		delete(session, amount.getColumnClassId()).andExpect(attribute("responseText", "true"));
		delete(session, amount.getColumnClassId()).andExpect(attribute("responseText", "false"));
		// startsWith covers both the old name and the renamed one, so neither may remain.
		assertTrue(list(session).stream().noneMatch(c -> c.getColumnClassName().startsWith("F3 Amount")));
	}

	@Test
	void renamingToAnotherClassesNameIsRefused() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		// Both descriptions are empty, because only the names matter to this test.
		add(session, "F3 Key", "");
		add(session, "F3 Flag", "");
		final ColumnClassForm key = find(session, "F3 Key");
		// "F3 FLAG" differs from F3 Flag only in case, and the update is still refused.
		update(session, key.getColumnClassId(), "F3 FLAG", "").andExpect(attribute("responseText", "Failed to update the column class."));
		// F3 Key is still found under its old name with the same id, so the refused update changed
		// nothing.
		assertEquals(key.getColumnClassId(), find(session, "F3 Key").getColumnClassId());
	}

	/**
	 * Every write helper first asserts the ../responsePage view, then returns the ResultActions so
	 * the caller can chain its own responseText check.
	 */
	private static ResultActions add(final MockHttpSession session, final String name, final String desc) throws Exception {
		return WebAppTestSupport.mvc().perform(post("/columnclass/add.erwin").servletPath("/columnclass/add.erwin").param("columnClassName", name)
				.param("columnClassDesc", desc).session(session).with(csrf())).andExpect(viewName("../responsePage"));
	}

	private static ResultActions update(final MockHttpSession session, final String id, final String name, final String desc) throws Exception {
		return WebAppTestSupport.mvc().perform(post("/columnclass/update.erwin").servletPath("/columnclass/update.erwin").param("columnClassId", id)
				.param("columnClassName", name).param("columnClassDesc", desc).session(session).with(csrf())).andExpect(viewName("../responsePage"));
	}

	private static ResultActions delete(final MockHttpSession session, final String id) throws Exception {
		return WebAppTestSupport.mvc().perform(post("/columnclass/delete.erwin").servletPath("/columnclass/delete.erwin").param("columnClassId", id)
				.session(session).with(csrf())).andExpect(viewName("../responsePage"));
	}

	@SuppressWarnings("unchecked")
	private static List<ColumnClassForm> list(final MockHttpSession session) throws Exception {
		return (List<ColumnClassForm>) WebAppTestSupport.mvc().perform(get("/columnclass/listing.erwin").servletPath("/columnclass/listing.erwin")
				.session(session).with(csrf())).andExpect(viewName("/LoadSMColumnClassListing")).andReturn().getRequest().getAttribute("columnClassList");
	}

	private static ColumnClassForm find(final MockHttpSession session, final String name) throws Exception {
		// Exact, case-sensitive match on the name; the first match wins, and orElseThrow fails
		// when there is none.
		return list(session).stream().filter(c -> c.getColumnClassName().equals(name)).findFirst().orElseThrow();
	}
}
