/*
 * Drives the association endpoints through a mock MVC session and checks the results in replies,
 * request attributes and database rows. A one-time setup signs in, creates a catalog and four
 * business terms in it, then a relationship master from type 12 to itself with one detail. It
 * keeps all their ids in static fields that every test reads. Requests go through call(), which
 * pairs the shared session with a builder and its path. save() and associated() wrap the save
 * endpoint and the linked-terms grid for the static source term.
 */
package com.ads.association;

import static com.raldaro.spring.WebAppTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.businessglossary.vo.TechnicalMetadata;
import com.brivonix.cat.action.CatFixtures;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.raldaro.spring.WebAppTestSupport;
import com.security.BusinessTermService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Associations between glossary objects through a relationship: the relationships a pair of types
 * offers, saving links to several targets, the associated grid, the candidates, the links of an
 * asset, and deleting links.
 */
class ADSAssociationActionTest {

	/**
	 * Signed-in session used by every request sent through call() and by term(); it must be set
	 * before either runs.
	 */
	private static MockHttpSession session;
	/**
	 * Id of the AsaSynonymOf detail, kept as the text cut from the add reply because the tests
	 * send it back as a string.
	 */
	private static String detailId;
	/**
	 * Master id, used to check the offered selections and to hang a second, temporary detail off
	 * the same master.
	 */
	private static String masterId;
	/**
	 * Source term that save() and associated() read; one test swaps it for a single read and
	 * restores it.
	 */
	private static int source;
	private static int first;
	private static int second;
	private static int spare;
	/**
	 * Catalog the terms are filed under; term() reads it, so it is set before any term is made.
	 */
	private static int catalog;

	@BeforeAll
	static void setUp() throws Exception {
		// Signing in comes first because call() and term() both read this session.
		session = WebAppTestSupport.signedIn();
		final String made = text(call(post("/bgmcategory/saveBGMCategory.erwin").param("categoryName", "AsaCatalog")
				.param("catalogTypeId", "16").param("parentCategoryId", "0"), "/bgmcategory/saveBGMCategory.erwin"));
		// The reply ends with the new id after its last backtick, so cutting after that backtick
		// yields the id; a reply ending in `37 gives 37. The master and detail ids are cut the
		// same way.
		catalog = Integer.parseInt(made.substring(made.lastIndexOf('`') + 1));
		// Terms are made only once the catalog id is known. spare is never linked here, so it can
		// show up as a candidate.
		source = term("AsaCustomer");
		first = term("AsaClient");
		second = term("AsaPatron");
		spare = term("AsaBuyer");
		// A master from type 12 to type 12 lets terms link to terms; the detail then hangs off it
		// through rmId.
		final String master = text(call(post("/relationshipmaster/addRelationshipMaster.erwin").param("fromObjectTypeId", "12")
				.param("toObjectTypeId", "12"), "/relationshipmaster/addRelationshipMaster.erwin"));
		masterId = master.substring(master.lastIndexOf('`') + 1);
		final String added = text(call(post("/relationshipdetails/addRelationshipDetails.erwin").param("rmId", masterId)
				.param("forwardTitle", "AsaSynonymOf").param("reverseTitle", "AsaSynonymFor"), "/relationshipdetails/addRelationshipDetails.erwin"));
		detailId = added.substring(added.lastIndexOf('`') + 1);
	}

	/** A business term made by the glossary's own service, as its screen does. */
	static int term(final String name) {
		final BusinessTermForm form = new BusinessTermForm();
		form.setBusinessTermName(name);
		form.setDescription(name + " description");
		form.setCatalogId(catalog);
		// The service is called directly with the UserDetails held in the shared session, and the
		// new term's id comes back as the result's user object.
		return (int) new BusinessTermService((UserDetails) session.getAttribute("userDetails")).createBusinessTerm(form).getUserObject();
	}

	static MvcResult call(final MockHttpServletRequestBuilder builder, final String path) throws Exception {
		return WebAppTestSupport.perform(session, builder, path);
	}

	static JSONObject save(final int... targets) throws Exception {
		// Targets go out as strings: the int varargs become a JSONArray, then a list of Integers,
		// then a String array, so save(5, 7) sends ["5","7"]. With update and selectAllMode false,
		// the listed ids are the ones to link from the static source under detailId.
		final JSONObject body = new JSONObject().put("sourceObjectId", String.valueOf(source)).put("sourceObjectTypeId", "12")
				.put("targetObjectTypeId", "12").put("targetObjectIds", new JSONArray(targets).toList().stream().map(String::valueOf).toArray())
				.put("relationshipDetailId", detailId).put("definedBy", "U").put("update", false).put("selectAllMode", false)
				.put("keyValues", new JSONArray());
		// The reply is a JSON object; callers read isRequestSuccess from it.
		return new JSONObject(text(call(post("/adsassociations/saveAssociatedRelationships.erwin").content(body.toString())
				.contentType(MediaType.APPLICATION_JSON), "/adsassociations/saveAssociatedRelationships.erwin")));
	}

	@SuppressWarnings("unchecked")
	static List<BusinessTermVo> associated() throws Exception {
		// The grid endpoint forwards to a JSP, so the linked rows are read from a request
		// attribute rather than from the body.
		final MvcResult grid = call(post("/adsassociations/getAssociationData.erwin").param("sourceObjectId", String.valueOf(source))
				.param("sourceObjectTypeId", "12").param("targetObjectTypeId", "12"), "/adsassociations/getAssociationData.erwin");
		// Checking the forward first makes a wrong view fail here rather than later as a null
		// list.
		assertEquals("/WEB-INF/jsp/../BusinessGlossaryManager/AssociatedBusinessTermsGrid.jsp", grid.getResponse().getForwardedUrl());
		// Each row carries the linked term's name and id and the id of its association, which
		// deletes need.
		return (List<BusinessTermVo>) grid.getRequest().getAttribute("assoBusinessTermList");
	}

	@Test
	void relationshipsOfferedForAPairOfTypes() throws Exception {
		// The offered relationships come back as JSON text, so the title and the id are matched as
		// substrings.
		final String offered = text(call(get("/adsassociations/getAssociatableRelationshipsById.erwin").param("sourceObjectTypeId", "12")
				.param("targetObjectTypeId", "12"), "/adsassociations/getAssociatableRelationshipsById.erwin"));
		assertTrue(offered.contains("\"title\":\"AsaSynonymOf\"") && offered.contains("\"id\":\"" + detailId + "\""), offered);
		final String selections = text(call(get("/adsassociations/getObjectTypeSelections.erwin").param("objectTypeId", "12")
				.accept(MediaType.APPLICATION_JSON), "/adsassociations/getObjectTypeSelections.erwin"));
		// The trailing comma anchors the match, so master id 4 cannot match an id of 41.
		assertTrue(selections.contains("\"id\":" + masterId + ","), selections);
	}

	@Test
	void associateTermsListThemAndDeleteOne() throws Exception {
		final JSONObject saved = save(first, second);
		assertTrue(saved.getBoolean("isRequestSuccess"), saved.toString());
		List<BusinessTermVo> linked = associated();
		// Names are sorted because the grid's row order is not part of what is checked.
		assertEquals(List.of("AsaClient", "AsaPatron"),
				linked.stream().map(BusinessTermVo::getBusinessTermName).sorted().collect(Collectors.toList()));

		final String ofAsset = text(call(post("/adsassociations/getAllAssociationsByAsset.erwin").param("objectId", String.valueOf(source))
				.param("objectTypeId", "12"), "/adsassociations/getAllAssociationsByAsset.erwin"));
		// Only the first target's id is looked for, as a substring of the raw reply.
		assertTrue(ofAsset.contains(String.valueOf(first)), ofAsset);

		// The delete endpoint takes association ids, not term ids, so the id is taken from the
		// grid row for first.
		final int associationId = linked.stream().filter(vo -> vo.getBusinessTermId() == first).findFirst().orElseThrow().getAssociationId();
		// With selectAllMode false the body names exactly the one association to remove, sent as a
		// string.
		final JSONObject deleted = new JSONObject(text(call(post("/adsassociations/deleteAssociationData.erwin")
				.content(new JSONObject().put("selectAllMode", false).put("associationIds", new JSONArray().put(String.valueOf(associationId)))
						.put("sourceObjectId", String.valueOf(source)).put("sourceObjectTypeId", "12").put("targetObjectTypeId", "12").toString())
				.contentType(MediaType.APPLICATION_JSON), "/adsassociations/deleteAssociationData.erwin")));
		assertTrue(deleted.getBoolean("isRequestSuccess"), deleted.toString());
		linked = associated();
		// A single name is left, so no sort is needed.
		assertEquals(List.of("AsaPatron"), linked.stream().map(BusinessTermVo::getBusinessTermName).collect(Collectors.toList()));
	}

	@Test
	void candidatesForAnAssociation() throws Exception {
		// The search string Asa is the prefix of every term these tests make, and spare was never
		// linked, so it should be offered.
		final MvcResult grid = call(post("/adsassociations/getAssociationObjectSelections.erwin").param("sourceObjectId", String.valueOf(source))
				.param("sourceObjectTypeId", "12").param("targetObjectTypeId", "12").param("relationshipDetailId", detailId)
				.param("searchString", "Asa"), "/adsassociations/getAssociationObjectSelections.erwin");
		assertEquals("/WEB-INF/jsp/../BusinessGlossaryManager/BGCategoriesGrid.jsp", grid.getResponse().getForwardedUrl());
		@SuppressWarnings("unchecked")
		final List<BusinessTermVo> candidates = (List<BusinessTermVo>) grid.getRequest().getAttribute("businessTermsList");
		// anyMatch is used so other candidates in the list do not matter.
		assertTrue(candidates.stream().anyMatch(vo -> vo.getBusinessTermId() == spare), String.valueOf(candidates));
	}

	@Test
	void selectAllAssociatesEveryCandidateButTheExcludedOnes() throws Exception {
		// A fresh source and fresh targets keep this test's links apart from the shared source's
		// links.
		final int root = term("AsaRoot");
		final int one = term("AsaSelOne");
		final int two = term("AsaSelTwo");
		final int three = term("AsaSelThree");
		// In select-all mode the listed target ids act as exclusions: the search AsaSel matches
		// one, two and three, two is listed, and the test expects one and three to be linked.
		final JSONObject body = new JSONObject().put("sourceObjectId", String.valueOf(root)).put("sourceObjectTypeId", "12").put("targetObjectTypeId", "12")
				.put("targetObjectIds", new JSONArray().put(String.valueOf(two))).put("relationshipDetailId", detailId).put("definedBy", "U")
				.put("update", false).put("selectAllMode", true).put("searchString", "AsaSel").put("keyValues", new JSONArray());
		final JSONObject saved = new JSONObject(text(call(post("/adsassociations/saveAssociatedRelationships.erwin").content(body.toString())
				.contentType(MediaType.APPLICATION_JSON), "/adsassociations/saveAssociatedRelationships.erwin")));
		assertTrue(saved.getBoolean("isRequestSuccess"), saved.toString());
		final int kept = source;
		// associated() reads the static source, so it points at root for this one read; the
		// finally block restores it for the other tests.
		source = root;
		try {
			assertEquals(List.of(one, three), associated().stream().map(BusinessTermVo::getBusinessTermId).sorted().collect(Collectors.toList()));
		} finally {
			source = kept;
		}
	}

	@Test
	void deletingARelationshipRemovesItsLinks() throws Exception {
		// A second detail under the shared master is used so that deleting it leaves detailId
		// intact for the other tests.
		final String added = text(call(post("/relationshipdetails/addRelationshipDetails.erwin").param("rmId", masterId)
				.param("forwardTitle", "AsaOwns").param("reverseTitle", "AsaOwnedBy"), "/relationshipdetails/addRelationshipDetails.erwin"));
		final String temporary = added.substring(added.lastIndexOf('`') + 1);
		final int owner = term("AsaOwner");
		final JSONObject body = new JSONObject().put("sourceObjectId", String.valueOf(owner)).put("sourceObjectTypeId", "12").put("targetObjectTypeId", "12")
				.put("targetObjectIds", new JSONArray().put(String.valueOf(first)).put(String.valueOf(second))).put("relationshipDetailId", temporary).put("definedBy", "U")
				.put("update", false).put("selectAllMode", false).put("keyValues", new JSONArray());
		assertTrue(new JSONObject(text(call(post("/adsassociations/saveAssociatedRelationships.erwin").content(body.toString())
				.contentType(MediaType.APPLICATION_JSON), "/adsassociations/saveAssociatedRelationships.erwin"))).getBoolean("isRequestSuccess"));
		final String before = text(call(post("/metaDataBgmAIManager/getAssociatedItems.erwin").param("sourceObjectId", String.valueOf(owner))
				.param("sourceObjectTypeId", "12"), "/metaDataBgmAIManager/getAssociatedItems.erwin"));
		// The reply is a JSON array with one entry per link, two here for first and second.
		assertEquals(2, new JSONArray(before).length(), before);
		// This endpoint replies with the plain text SUCCESS rather than JSON.
		assertEquals("SUCCESS", text(call(post("/relationshipdetails/deleteRelationShipDetails.erwin").param("id", temporary),
				"/relationshipdetails/deleteRelationShipDetails.erwin")));
		// An empty array after the delete shows the owner's links went with their detail.
		assertEquals("[]", text(call(post("/metaDataBgmAIManager/getAssociatedItems.erwin").param("sourceObjectId", String.valueOf(owner))
				.param("sourceObjectTypeId", "12"), "/metaDataBgmAIManager/getAssociatedItems.erwin")));
	}

	@Test
	void updatingALinkNeedsItsId() throws Exception {
		// The body is built once with update true and sent twice, with and without an association
		// id.
		final JSONObject body = new JSONObject().put("sourceObjectId", String.valueOf(source)).put("sourceObjectTypeId", "12").put("targetObjectTypeId", "12")
				.put("targetObjectIds", new JSONArray().put(String.valueOf(second))).put("relationshipDetailId", detailId).put("definedBy", "U")
				.put("update", true).put("selectAllMode", false).put("keyValues", new JSONArray());
		final String path = "/adsassociations/updateAssociatedRelationships.erwin";
		// With an association id present, the update reports success.
		assertTrue(new JSONObject(text(call(post(path).content(body.put("associationId", "1").toString()).contentType(MediaType.APPLICATION_JSON), path)))
				.getBoolean("isRequestSuccess"));
		// Dropping only that key leaves the body otherwise unchanged, so the failure comes from
		// the missing id alone.
		body.remove("associationId");
		assertTrue(!new JSONObject(text(call(post(path).content(body.toString()).contentType(MediaType.APPLICATION_JSON), path))).getBoolean("isRequestSuccess"));
	}

	@Test
	void aLinkIsEditedOnlyWithTheEditPermissionOfItsOwnTarget() throws Exception {
		// A fresh pair of terms lets the link be found by its two ends.
		final int guardian = term("AsaGuardian");
		final int ward = term("AsaWard");
		final JSONObject body = new JSONObject().put("sourceObjectId", String.valueOf(guardian)).put("sourceObjectTypeId", "12").put("targetObjectTypeId", "12")
				.put("targetObjectIds", new JSONArray().put(String.valueOf(ward))).put("relationshipDetailId", detailId).put("definedBy", "U")
				.put("update", false).put("selectAllMode", false).put("keyValues", new JSONArray());
		assertTrue(new JSONObject(text(call(post("/adsassociations/saveAssociatedRelationships.erwin").content(body.toString())
				.contentType(MediaType.APPLICATION_JSON), "/adsassociations/saveAssociatedRelationships.erwin"))).getBoolean("isRequestSuccess"));
		// The link id is read from the ADS_ASSOCIATIONS table by its source and target, because
		// the save reply is only checked for success; get(0) takes the first match.
		final String link = CatFixtures.column("SELECT ID FROM ADS_ASSOCIATIONS WHERE SOURCE_OBJECT_ID = ? AND SOURCE_OBJECT_TYPE_ID = 12 "
				+ "AND TARGET_OBJECT_ID = ? AND TARGET_OBJECT_TYPE_ID = 12", guardian, ward).get(0);
		// a user whose roles hold no permission names the link of two terms together with a table, a type every user may edit
		final MockHttpSession roleless = WebAppTestSupport.signedIn();
		((UserDetails) roleless.getAttribute("userDetails")).setRolesVo(new ArrayList<>());
		// The roleless request is sent through perform with its own session, since call() always
		// uses the shared session.
		final String path = "/adsassociations/updateAssociatedRelationships.erwin";
		// The edit keeps the stored link id but names target type 3 with id 1, so a denial must
		// come from the link's stored target.
		final JSONObject edit = new JSONObject().put("associationId", link).put("sourceObjectId", String.valueOf(guardian)).put("sourceObjectTypeId", "12")
				.put("targetObjectTypeId", "3").put("targetObjectIds", new JSONArray().put("1")).put("relationshipDetailId", detailId).put("definedBy", "U")
				.put("update", true).put("selectAllMode", false).put("keyValues", new JSONArray());
		// Lack of access shows up as the invalidaccess view name, not as a JSON reply.
		assertEquals("invalidaccess", WebAppTestSupport.perform(roleless, post(path).content(edit.toString()).contentType(MediaType.APPLICATION_JSON), path)
				.getModelAndView().getViewName());
		// the Administrator edits it
		assertTrue(new JSONObject(text(call(post(path).content(edit.toString()).contentType(MediaType.APPLICATION_JSON), path))).getBoolean("isRequestSuccess"));
	}

	@Test
	void aTableLinkedToATermShowsTheTitlesFromTheTermsSide() throws Exception {
		// The insert returns the new table row's id, which becomes the link's target id.
		final int table = CatFixtures.insert("INSERT INTO SYSTEM_TABLE_METADATA (TABLE_NAME) VALUES ('ASA_ACCOUNTS')");
		// A master from type 12 to type 3 is needed because the shared master only joins type 12
		// to itself.
		final String master = text(call(post("/relationshipmaster/addRelationshipMaster.erwin").param("fromObjectTypeId", "12")
				.param("toObjectTypeId", "3"), "/relationshipmaster/addRelationshipMaster.erwin"));
		final String added = text(call(post("/relationshipdetails/addRelationshipDetails.erwin").param("rmId", master.substring(master.lastIndexOf('`') + 1))
				.param("forwardTitle", "AsaStoredIn").param("reverseTitle", "AsaStores"), "/relationshipdetails/addRelationshipDetails.erwin"));
		final JSONObject body = new JSONObject().put("sourceObjectId", String.valueOf(source)).put("sourceObjectTypeId", "12").put("targetObjectTypeId", "3")
				.put("targetObjectIds", new JSONArray().put(String.valueOf(table))).put("relationshipDetailId", added.substring(added.lastIndexOf('`') + 1))
				.put("definedBy", "U").put("update", false).put("selectAllMode", false).put("keyValues", new JSONArray());
		assertTrue(new JSONObject(text(call(post("/adsassociations/saveAssociatedRelationships.erwin").content(body.toString())
				.contentType(MediaType.APPLICATION_JSON), "/adsassociations/saveAssociatedRelationships.erwin"))).getBoolean("isRequestSuccess"));
		// With target type 3 the linked rows are read from assoTechMetadata rather than
		// assoBusinessTermList.
		final MvcResult grid = call(post("/adsassociations/getAssociationData.erwin").param("sourceObjectId", String.valueOf(source))
				.param("sourceObjectTypeId", "12").param("targetObjectTypeId", "3"), "/adsassociations/getAssociationData.erwin");
		@SuppressWarnings("unchecked")
		final List<TechnicalMetadata> tables = (List<TechnicalMetadata>) grid.getRequest().getAttribute("assoTechMetadata");
		// The forward title AsaStoredIn, seen from the term's side, is expected rather than the
		// reverse title AsaStores.
		assertEquals(List.of("AsaStoredIn"), tables.stream().map(TechnicalMetadata::getForwardTitle).collect(Collectors.toList()));
	}
}
