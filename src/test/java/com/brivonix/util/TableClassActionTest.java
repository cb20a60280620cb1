/*
 * Exercises the table class settings through MockMvc in one signed-in session: the create and edit
 * pages, then add, update and delete, each answering a message on ../responsePage. Classes are
 * read back from the listing's request attribute, and find picks one by exact name so its id and
 * description can be checked. Every action goes with the session and a CSRF token, and every
 * answer is checked for its view before its text.
 */
package com.brivonix.util;

import static com.brivonix.util.WebExpect.attribute;
import static com.brivonix.util.WebExpect.viewName;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.forms.TableClassForm;
import com.raldaro.spring.WebAppTestSupport;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

/** The table classes of the system manager settings: list, add, edit, delete. */
class TableClassActionTest {

	@Test
	void tableClassesAreAddedListedEditedAndDeleted() throws Exception {
		// Every request uses this session and so acts for one signed-in user.
		final MockHttpSession session = WebAppTestSupport.signedIn();
		// The create page echoes the tableClassNamesList parameter back as a request attribute; an
		// empty JSON array goes in and comes out unchanged.
		WebAppTestSupport.mvc().perform(get("/tableclass/create.erwin").servletPath("/tableclass/create.erwin").param("tableClassNamesList", "[]")
				.session(session).with(csrf())).andExpect(viewName("/LoadTableClassDetails")).andExpect(attribute("tableClassNamesList", "[]"));
		add(session, "F3 Fact", "Facts").andExpect(attribute("responseText", "Table class added successfully."));
		add(session, "F3 Dimension", "Dimensions").andExpect(attribute("responseText", "Table class added successfully."));
		// Duplicate names are found without case: "f3 fact" clashes with "F3 Fact", so the add
		// answers "0 Table class already exists" instead of adding.
		add(session, "f3 fact", "again").andExpect(attribute("responseText", "0 Table class already exists"));

		// The stored description shows the add kept the text it was given.
		final TableClassForm fact = find(session, "F3 Fact");
		assertEquals("Facts", fact.getTableClassDesc());
		// The edit page takes its fields from the request; the description "Facts &amp; measures"
		// is shown as "Facts & measures", so the entity is turned back into its character.
		WebAppTestSupport.mvc().perform(get("/tableclass/edit.erwin").servletPath("/tableclass/edit.erwin").param("tableClassName", "F3 Fact")
				.param("tableClassDesc", "Facts &amp; measures").param("tableClassNamesList", "[\"F3 Fact\"]").session(session).with(csrf()))
				.andExpect(viewName("/LoadTableClassDetails")).andExpect(attribute("tableClassDesc", "Facts & measures"));
		// One update both renames the class and replaces its description, keyed by the id found
		// above.
		update(session, fact.getTableClassId(), "F3 Fact Table", "Facts & measures").andExpect(attribute("responseText", "Table class updated successfully."));
		assertEquals("Facts & measures", find(session, "F3 Fact Table").getTableClassDesc());

		// The first delete answers "true"; the second finds no row and answers "false".
		delete(session, fact.getTableClassId()).andExpect(attribute("responseText", "true"));
		delete(session, fact.getTableClassId()).andExpect(attribute("responseText", "false"));
		// startsWith covers both the old and the new name, so neither survives the delete.
		assertTrue(list(session).stream().noneMatch(c -> c.getTableClassName().startsWith("F3 Fact")));
	}

	@Test
	void renamingToAnotherClassesNameIsRefused() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		add(session, "F3 Staging", "");
		add(session, "F3 Archive", "");
		final TableClassForm staging = find(session, "F3 Staging");
		// Renaming to "F3 ARCHIVE" clashes with "F3 Archive" despite the case, and the update
		// answers a failure message.
		update(session, staging.getTableClassId(), "F3 ARCHIVE", "").andExpect(attribute("responseText", "Failed to update the table class."));
		// The refused class is still found under its old name with its old id.
		assertEquals(staging.getTableClassId(), find(session, "F3 Staging").getTableClassId());
	}

	/**
	 * Each add must render ../responsePage; the description may be empty, as in the rename test.
	 */
	private static ResultActions add(final MockHttpSession session, final String name, final String desc) throws Exception {
		return WebAppTestSupport.mvc().perform(post("/tableclass/add.erwin").servletPath("/tableclass/add.erwin").param("tableClassName", name)
				.param("tableClassDesc", desc).session(session).with(csrf())).andExpect(viewName("../responsePage"));
	}

	/**
	 * The id selects the row; name and description replace the stored values.
	 */
	private static ResultActions update(final MockHttpSession session, final String id, final String name, final String desc) throws Exception {
		return WebAppTestSupport.mvc().perform(post("/tableclass/update.erwin").servletPath("/tableclass/update.erwin").param("tableClassId", id)
				.param("tableClassName", name).param("tableClassDesc", desc).session(session).with(csrf())).andExpect(viewName("../responsePage"));
	}

	private static ResultActions delete(final MockHttpSession session, final String id) throws Exception {
		return WebAppTestSupport.mvc().perform(post("/tableclass/delete.erwin").servletPath("/tableclass/delete.erwin").param("tableClassId", id)
				.session(session).with(csrf())).andExpect(viewName("../responsePage"));
	}

	/**
	 * The listing renders /LoadSMTableClassListing and leaves its rows in tableclasslist; the cast
	 * is unchecked because request attributes are untyped.
	 */
	@SuppressWarnings("unchecked")
	private static List<TableClassForm> list(final MockHttpSession session) throws Exception {
		return (List<TableClassForm>) WebAppTestSupport.mvc().perform(get("/tableclass/listing.erwin").servletPath("/tableclass/listing.erwin")
				.session(session).with(csrf())).andExpect(viewName("/LoadSMTableClassListing")).andReturn().getRequest().getAttribute("tableclasslist");
	}

	private static TableClassForm find(final MockHttpSession session, final String name) throws Exception {
		// Exact, case-sensitive name match; with none, orElseThrow fails the test.
		return list(session).stream().filter(c -> c.getTableClassName().equals(name)).findFirst().orElseThrow();
	}
}
