/*
 * Tests relationship masters and details through MockMvc in one signed-in session shared by every
 * test. Helpers add a master for a pair of object type ids or a detail under a master and take the
 * new id from the answer, read a master's details from the grid page, and report whether links use
 * a master or detail. The tests add, check, edit and delete masters and details, list them in the
 * grid, see which titles are offered from each side of the pair, and check that updating a master
 * keeps its links unless asked to clear them. Each test uses its own pair of object type ids.
 */
package com.quarazo.businessglossary.action;

import static com.raldaro.spring.WebAppTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.raldaro.spring.WebAppTestSupport;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Relationship masters (a pair of object types) and their details (the titles a link carries). */
class RelationshipMasterActionTest {

	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		// Signed in once; the call helper sends every request with this session.
		session = WebAppTestSupport.signedIn();
	}

	static MvcResult call(final MockHttpServletRequestBuilder builder, final String path) throws Exception {
		// perform gets both the builder and its path, so the path must repeat the builder's URI.
		return WebAppTestSupport.perform(session, builder, path);
	}

	/** Adds the master between two object types and answers its id. */
	static String addMaster(final String from, final String to) throws Exception {
		// The answer is "true`Added Successfully`" followed by the new master's id.
		final String added = text(call(post("/relationshipmaster/addRelationshipMaster.erwin").param("fromObjectTypeId", from)
				.param("toObjectTypeId", to).param("description", "rel " + from + "-" + to), "/relationshipmaster/addRelationshipMaster.erwin"));
		assertTrue(added.startsWith("true`Added Successfully`"), added);
		// E.g. an answer of "true`Added Successfully`42" leaves "42".
		return added.substring("true`Added Successfully`".length());
	}

	static String addDetail(final String masterId, final String forward, final String reverse) throws Exception {
		// The description repeats the forward title; link color and line are fixed values.
		final String added = text(call(post("/relationshipdetails/addRelationshipDetails.erwin").param("rmId", masterId)
				.param("forwardTitle", forward).param("reverseTitle", reverse).param("description", forward)
				.param("linkColor", "#000000").param("linkType", "M0 0 L1 0"), "/relationshipdetails/addRelationshipDetails.erwin"));
		assertTrue(added.startsWith("true`"), added);
		// The detail's id is whatever follows the answer's last backtick.
		return added.substring(added.lastIndexOf('`') + 1);
	}

	@SuppressWarnings("unchecked")
	static List<RelationshipDetailsForm> details(final String masterId) throws Exception {
		// With requestType DETAILS the grid lists the details of the master given by id.
		final MvcResult grid = call(get("/relationshipmaster/loadRelationsShipsGrid.erwin").param("requestType", "DETAILS")
				.param("id", masterId), "/relationshipmaster/loadRelationsShipsGrid.erwin");
		// The forward to the details JSP shows the right view was chosen before the attribute is
		// read.
		assertEquals("/WEB-INF/jsp/../BusinessGlossaryManager/LoadRelationShipsGrid.jsp", grid.getResponse().getForwardedUrl());
		return (List<RelationshipDetailsForm>) grid.getRequest().getAttribute("relationshipDetails");
	}

	@Test
	void addMasterWithDetailsEditAndDelete() throws Exception {
		final String masterId = addMaster("13", "14");
		// the same pair again is reported as existing
		assertEquals("true", text(call(post("/relationshipmaster/isRelationshipMasterExists.erwin").param("fromObjectTypeId", "13")
				.param("toObjectTypeId", "14"), "/relationshipmaster/isRelationshipMasterExists.erwin")));
		final String governs = addDetail(masterId, "RmaGoverns", "RmaGovernedBy");
		addDetail(masterId, "RmaCites", "RmaCitedBy");
		// The details exist check matches the master and both titles.
		assertEquals("true", text(call(post("/relationshipdetails/isRelationShipDetailsExists.erwin").param("rmId", masterId)
				.param("forwardTitle", "RmaCites").param("reverseTitle", "RmaCitedBy"), "/relationshipdetails/isRelationShipDetailsExists.erwin")));

		// Updating the detail by its id replaces both of its titles.
		final String updated = text(call(post("/relationshipdetails/updateRelationshipDetails.erwin").param("id", governs).param("rmId", masterId)
				.param("forwardTitle", "RmaControls").param("reverseTitle", "RmaControlledBy").param("definedBy", "U"),
				"/relationshipdetails/updateRelationshipDetails.erwin"));
		assertTrue(updated.startsWith("true`"), updated);
		List<String> titles = details(masterId).stream().map(RelationshipDetailsForm::getForwardTitle).collect(Collectors.toList());
		// The renamed detail shows under its new title only, and the other detail is untouched.
		assertTrue(titles.contains("RmaControls") && titles.contains("RmaCites") && !titles.contains("RmaGoverns"), titles.toString());

		final MvcResult edit = call(get("/relationshipmaster/loadRelationshipMasterForm.erwin").param("loadFlag", "EDIT").param("id", masterId),
				"/relationshipmaster/loadRelationshipMasterForm.erwin");
		// The edit form is loaded for the master and carries the pair it was created with.
		assertEquals(14, ((RelationshipMasterForm) edit.getRequest().getAttribute("relationshipMasterForm")).getToObjectTypeId());

		// Deleting a detail answers "SUCCESS" and leaves the other detail in place.
		assertEquals("SUCCESS", text(call(post("/relationshipdetails/deleteRelationShipDetails.erwin").param("id", governs),
				"/relationshipdetails/deleteRelationShipDetails.erwin")));
		titles = details(masterId).stream().map(RelationshipDetailsForm::getForwardTitle).collect(Collectors.toList());
		assertTrue(!titles.contains("RmaControls") && titles.contains("RmaCites"), titles.toString());

		assertEquals("SUCCESS", text(call(post("/relationshipmaster/deleteRelationShip.erwin").param("id", masterId),
				"/relationshipmaster/deleteRelationShip.erwin")));
		// After the master is deleted its pair is no longer reported as existing.
		assertEquals("false", text(call(post("/relationshipmaster/isRelationshipMasterExists.erwin").param("fromObjectTypeId", "13")
				.param("toObjectTypeId", "14"), "/relationshipmaster/isRelationshipMasterExists.erwin")));
	}

	@Test
	void gridListsMastersWithTheirDetails() throws Exception {
		final String masterId = addMaster("12", "13");
		addDetail(masterId, "RmaDefines", "RmaDefinedBy");
		// Without requestType the grid loads every master with its details, and flags the level as
		// "ALL".
		final MvcResult grid = call(get("/relationshipmaster/loadRelationsShipsGrid.erwin"), "/relationshipmaster/loadRelationsShipsGrid.erwin");
		assertEquals("ALL", grid.getRequest().getAttribute("loadLevlFlag"));
		@SuppressWarnings("unchecked")
		final List<RelationshipMasterForm> masters = (List<RelationshipMasterForm>) grid.getRequest().getAttribute("relationshipMasters");
		// Masters come back with numeric ids, compared as text with the id addMaster answered.
		final RelationshipMasterForm master = masters.stream().filter(m -> String.valueOf(m.getId()).equals(masterId)).findFirst().orElseThrow();
		assertTrue(master.getRelationshipDetails().stream().anyMatch(d -> "RmaDefines".equals(d.getForwardTitle())));

		final MvcResult preview = call(get("/relationshipmaster/previewRelationships.erwin").param("id", masterId),
				"/relationshipmaster/previewRelationships.erwin");
		assertEquals("/WEB-INF/jsp/../BusinessGlossaryManager/loadRelationshipsPreviewGrid.jsp", preview.getResponse().getForwardedUrl());
	}

	@Test
	void aRelationshipIsOfferedForwardFromItsSourceTypeAndReversedFromItsTarget() throws Exception {
		// A master from type 8 to type 7 gets one detail whose titles are RmaFeeds and RmaFedBy.
		addDetail(addMaster("8", "7"), "RmaFeeds", "RmaFedBy");
		// From the source type with definedBy "U" the forward title is offered.
		assertTrue(offered("8", "7", "U").contains("\"title\":\"RmaFeeds\""));
		// seen from the target type, the system-defined side carries the reverse title
		final String reversed = offered("7", "8", "S");
		assertTrue(reversed.contains("\"title\":\"RmaFedBy\"") && !reversed.contains("RmaFeeds"), reversed);
		// From the target type with definedBy "U" neither title is offered.
		assertTrue(!offered("7", "8", "U").contains("RmaFe"));
	}

	/**
	 * Answers the titles offered between the two types as JSON text.
	 */
	static String offered(final String source, final String target, final String definedBy) throws Exception {
		return text(call(get("/adsassociations/getAssociatableRelationshipsById.erwin").param("sourceObjectTypeId", source)
				.param("targetObjectTypeId", target).param("definedBy", definedBy), "/adsassociations/getAssociatableRelationshipsById.erwin"));
	}

	@Test
	void anUnknownMasterIsRefused() {
		// Id 987654 is taken to name no master; the grid's DETAILS load then fails and the
		// exception reaches the test.
		org.junit.jupiter.api.Assertions.assertThrows(Exception.class, () -> call(get("/relationshipmaster/loadRelationsShipsGrid.erwin")
				.param("requestType", "DETAILS").param("id", "987654"), "/relationshipmaster/loadRelationsShipsGrid.erwin"));
	}

	/**
	 * Counts the links saved for the given source object of type 3.
	 */
	static int links(final String source) throws Exception {
		return new org.json.JSONArray(text(call(post("/metaDataBgmAIManager/getAssociatedItems.erwin").param("sourceObjectId", source)
				.param("sourceObjectTypeId", "3"), "/metaDataBgmAIManager/getAssociatedItems.erwin"))).length();
	}

	@Test
	void updatingAMasterKeepsItsLinksUnlessAskedToClearThem() throws Exception {
		// A master from type 3 to type 4 with one detail, which the link save below uses.
		final String masterId = addMaster("3", "4");
		final String detail = addDetail(masterId, "RmaHolds", "RmaHeldBy");
		// Links source object 9701 to targets 9702 and 9703 through the detail, as a user-defined,
		// new save.
		final String body = new org.json.JSONObject().put("sourceObjectId", "9701").put("sourceObjectTypeId", "3").put("targetObjectTypeId", "4")
				.put("targetObjectIds", new org.json.JSONArray().put("9702").put("9703")).put("relationshipDetailId", detail).put("definedBy", "U")
				.put("update", false).put("selectAllMode", false).put("keyValues", new org.json.JSONArray()).toString();
		// No links yet, so neither the master nor the detail is in use.
		assertEquals("false false", used(masterId, detail));
		call(post("/adsassociations/saveAssociatedRelationships.erwin").content(body).contentType(org.springframework.http.MediaType.APPLICATION_JSON),
				"/adsassociations/saveAssociatedRelationships.erwin");
		assertEquals(2, links("9701"));
		// Both links were saved, and now both the master and the detail report being used.
		assertEquals("true true", used(masterId, detail));
		// "false" runs first so the links still exist when the "true" pass clears them: after it
		// the count is still 2, and after "true" it is 0.
		for (final String clear : new String[] { "false", "true" }) {
			final String updated = text(call(post("/relationshipmaster/updateRelationshipMaster.erwin").param("id", masterId).param("fromObjectTypeId", "3")
					.param("toObjectTypeId", "4").param("description", "RmaUpdated").param("associationsExist", clear),
					"/relationshipmaster/updateRelationshipMaster.erwin"));
			assertTrue(!"Failed".equals(updated), updated);
			assertEquals("true".equals(clear) ? 0 : 2, links("9701"));
		}
		// With the links cleared, neither the master nor the detail is used any more.
		assertEquals("false false", used(masterId, detail));
		final MvcResult edit = call(get("/relationshipmaster/loadRelationshipMasterForm.erwin").param("loadFlag", "EDIT").param("id", masterId),
				"/relationshipmaster/loadRelationshipMasterForm.erwin");
		// Both updates stored the new description, seen on the master's edit form.
		assertEquals("RmaUpdated", ((RelationshipMasterForm) edit.getRequest().getAttribute("relationshipMasterForm")).getDescription());
	}

	/** Whether links use the master, then the detail. */
	static String used(final String masterId, final String detailId) throws Exception {
		// The two answers are joined by a space, e.g. "true true" when links use both the master
		// and the detail.
		return text(call(post("/relationshipmaster/validateRelationshipObjectTypes.erwin").param("id", masterId),
				"/relationshipmaster/validateRelationshipObjectTypes.erwin")) + " "
				+ text(call(post("/relationshipdetails/validateRelationshipDetailsObject.erwin").param("id", detailId),
						"/relationshipdetails/validateRelationshipDetailsObject.erwin"));
	}
}
