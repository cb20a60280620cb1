/*
 * Tests the tag endpoints through MockMvc with one signed-in session shared by every test: adding,
 * editing, deleting and listing tags, tagging objects one by one or in bulk, and reading the tags
 * back. Helpers build the requests; answers are read as backtick-prefixed text, as JSON, or from
 * the request attributes of the JSP the grid and form forward to. Glossary catalogs and terms are
 * created by calling the services directly with the session's user. Each test uses its own tag
 * names and object ids, and checks such as the grid count filter by those names.
 */
package com.ads.tags.action;

import static com.raldaro.spring.WebAppTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.tags.vo.TagVo;
import com.raldaro.spring.WebAppTestSupport;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Tags: the form, add, edit, grid, the tags of an object, deletion and the bulk update. */
class TagsActionTest {

	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	/**
	 * Sends every request with the shared session, so all tests act as the same signed-in user.
	 */
	static MvcResult call(final MockHttpServletRequestBuilder builder, final String path) throws Exception {
		return WebAppTestSupport.perform(session, builder, path);
	}

	/**
	 * Scopes are comma-separated tag type ids. Returns the raw answer, such as "success`<id>",
	 * which callers cut after the prefix to get the new tag's id.
	 */
	static String addTag(final String name, final String scopes) throws Exception {
		return text(call(post("/tagsaction/addTag.erwin").param("tagTypeIds", scopes).param("name", name)
				.param("description", name + " text").param("isPublished", "true"), "/tagsaction/addTag.erwin"));
	}

	/**
	 * The grid forwards to a JSP rather than writing JSON, so its rows are read from the request
	 * attribute it set; criteria is sent only when not null.
	 */
	@SuppressWarnings("unchecked")
	static List<TagVo> grid(final String criteria) throws Exception {
		final MockHttpServletRequestBuilder get = get("/tagsaction/loadAllTags.erwin");
		if (criteria != null) {
			get.param("searchCriteria", criteria);
		}
		final MvcResult result = call(get, "/tagsaction/loadAllTags.erwin");
		assertEquals("/WEB-INF/jsp/TagsGrid.jsp", result.getResponse().getForwardedUrl());
		return (List<TagVo>) result.getRequest().getAttribute("tagsList");
	}

	@Test
	void addEditListAndDeleteTags() throws Exception {
		final String first = addTag("TgaPii", "12,14");
		final String second = addTag("TgaFinance", "-1");
		assertTrue(first.startsWith("success`"), first);
		assertTrue(second.startsWith("success`"), second);
		// Cutting the eight-character prefix from "success`<id>" leaves just the id.
		final String firstId = first.substring("success`".length());

		// In edit mode the form lists the names of the other tags and leaves out the edited tag's
		// own name.
		final MvcResult form = call(get("/tagsaction/loadTagForm.erwin").param("formMode", "edit").param("tagId", firstId),
				"/tagsaction/loadTagForm.erwin");
		assertEquals("/WEB-INF/jsp/TagsForm.jsp", form.getResponse().getForwardedUrl());
		assertEquals("TgaPii", ((TagVo) form.getRequest().getAttribute("tag")).getName());
		assertTrue(((List<?>) form.getRequest().getAttribute("allEditTagNames")).contains("TgaFinance"));
		assertTrue(!((List<?>) form.getRequest().getAttribute("allEditTagNames")).contains("TgaPii"));

		// Renames the first tag and narrows its scope to one type; the grid check then finds the
		// new name and not the old one.
		final String updated = text(call(post("/tagsaction/updateTag.erwin").param("tagTypeIds", "12").param("tagId", firstId)
				.param("name", "TgaPersonal").param("description", "renamed").param("isPublished", "true"), "/tagsaction/updateTag.erwin"));
		assertTrue(updated.startsWith("success`"), updated);

		final List<String> names = grid(null).stream().map(TagVo::getName).collect(Collectors.toList());
		assertTrue(names.contains("TgaPersonal") && names.contains("TgaFinance") && !names.contains("TgaPii"), names.toString());

		// After deletion the grid no longer lists the renamed tag.
		final String deleted = text(call(post("/tagsaction/deleteTag.erwin").param("tagId", firstId), "/tagsaction/deleteTag.erwin"));
		assertTrue(deleted.startsWith("success`"), deleted);
		assertTrue(grid(null).stream().noneMatch(tag -> "TgaPersonal".equals(tag.getName())));
	}

	@Test
	void tagAnObjectAndReadItsTags() throws Exception {
		final String tagId = addTag("TgaObjectTag", "-1").substring("success`".length());
		// tag id 0 creates the tag named first; objectTypeId 4 (a column) skips the term's republication
		final String created = text(call(post("/tagsaction/updateObjectAssociationTag.erwin").param("objectId", "901")
				.param("objectTypeId", "4").param("flag", "add").param("tagId", "0").param("tagName", "TgaNewFromObject")
				.param("from", "pendingObjects"), "/tagsaction/updateObjectAssociationTag.erwin"));
		assertTrue(created.startsWith("success`"), created);
		final String linked = text(call(post("/tagsaction/updateObjectAssociationTag.erwin").param("objectId", "901")
				.param("objectTypeId", "4").param("flag", "add").param("tagId", tagId).param("from", "pendingObjects"),
				"/tagsaction/updateObjectAssociationTag.erwin"));
		// Linking an existing tag answers with exactly its id between backticks, with nothing
		// after the second one.
		assertEquals("success`" + tagId + "`", linked);

		final String tags = text(call(get("/tagsaction/getObjectTypeTags.erwin").param("objectId", "901").param("objectTypeId", "4"),
				"/tagsaction/getObjectTypeTags.erwin"));
		// The answer is JSON that lists the object's tags under "selectedData".
		assertTrue(tags.contains("TgaObjectTag") && tags.contains("\"selectedData\""), tags);
		assertTrue(tags.contains(tagId), tags);
	}

	@Test
	void bulkUpdateTagsOfSeveralObjects() throws Exception {
		final String tagId = addTag("TgaBulk", "-1").substring("success`".length());
		// The bulk body names the objects per type and mixes new tag names with ids of existing
		// tags.
		final String body = "{\"operation\":\"append\",\"objectTypeId\":4,\"taggedObjectTypes\":{\"4\":[911,912]},"
				+ "\"newlyAddedTags\":[\"TgaBulkNew\",\"tgabulk\"],\"existingTagsSelected\":[" + tagId + "]}";
		final String answer = text(call(post("/tagsaction/doTagsBulkUpdate.erwin").contentType(MediaType.APPLICATION_JSON).content(body),
				"/tagsaction/doTagsBulkUpdate.erwin"));
		// The expected answer includes the surrounding quotes because the endpoint returns the
		// message as a JSON string.
		assertEquals("\"true`Tag Associations appended successfully.\"", answer);
		for (final String objectId : new String[] { "911", "912" }) {
			final String tags = text(call(get("/tagsaction/getObjectTypeTags.erwin").param("objectId", objectId).param("objectTypeId", "4"),
					"/tagsaction/getObjectTypeTags.erwin"));
			assertTrue(tags.contains(tagId), tags);
		}
	}

	/**
	 * Always asks with object type 4, so it fits only the objects used that way in these tests.
	 */
	static String tagsOf(final String objectId) throws Exception {
		return text(call(get("/tagsaction/getObjectTypeTags.erwin").param("objectId", objectId).param("objectTypeId", "4"),
				"/tagsaction/getObjectTypeTags.erwin"));
	}

	@Test
	void scopeAndPublicationDecideWhereATagIsOfferedAndANameIsReusedIgnoringCase() throws Exception {
		final String termsOnly = addTag("TgaTermsOnly", "12").substring("success`".length());
		// The unpublished draft is sent without a description, and its answer is not checked.
		text(call(post("/tagsaction/addTag.erwin").param("tagTypeIds", "-1").param("name", "TgaDraft").param("isPublished", "false"),
				"/tagsaction/addTag.erwin"));
		// "data" holds the tags offered for the object; neither the one-type tag nor the
		// unpublished one is offered on object 921.
		String offered = new org.json.JSONObject(tagsOf("921")).getJSONArray("data").toString();
		assertTrue(!offered.contains("TgaTermsOnly") && !offered.contains("TgaDraft"), offered);

		// the same name in other case and spacing reuses the tag and widens its scope to the object's type
		final String reused = text(call(post("/tagsaction/updateObjectAssociationTag.erwin").param("objectId", "921").param("objectTypeId", "4")
				.param("flag", "add").param("tagId", "0").param("tagName", " tgatermsonly ").param("from", "pendingObjects"),
				"/tagsaction/updateObjectAssociationTag.erwin"));
		// The answer carries the existing tag's id, which shows the tag was reused rather than
		// created.
		assertTrue(reused.startsWith("success`" + termsOnly + "`"), reused);
		offered = new org.json.JSONObject(tagsOf("921")).getJSONArray("data").toString();
		assertTrue(offered.contains("TgaTermsOnly"), offered);
		// Exactly one grid row matches the name ignoring case, so no duplicate tag was made.
		assertEquals(1, grid(null).stream().filter(tag -> tag.getName().equalsIgnoreCase("TgaTermsOnly")).count());
	}

	@Test
	void bulkReplaceDropsTheOtherTagsOfTheObjects() throws Exception {
		final String kept = addTag("TgaKept", "-1").substring("success`".length());
		final String dropped = addTag("TgaDropped", "-1").substring("success`".length());
		// The first step appends the dropped tag and the second replaces with the kept one, in
		// that order, so replace is tested on an object that already has another tag.
		for (final String[] step : new String[][] { { "append", dropped }, { "replace", kept } }) {
			final String answer = text(call(post("/tagsaction/doTagsBulkUpdate.erwin").contentType(MediaType.APPLICATION_JSON)
					.content("{\"operation\":\"" + step[0] + "\",\"objectTypeId\":4,\"taggedObjectTypes\":{\"4\":[931]},\"existingTagsSelected\":["
							+ step[1] + "]}"), "/tagsaction/doTagsBulkUpdate.erwin"));
			assertTrue(answer.startsWith("\"true`"), answer);
		}
		final List<String> selected = new org.json.JSONObject(tagsOf("931")).getJSONArray("selectedData").toList().stream().map(String::valueOf)
				.collect(Collectors.toList());
		// An exact list: after replace the object holds the kept tag and nothing else.
		assertEquals(List.of(kept), selected);
	}

	@Test
	void gridFiltersAndPagesWithTheSameCount() throws Exception {
		for (final String name : new String[] { "TgaGridA", "TgaGridB", "TgaGridC" }) {
			addTag(name, "-1");
		}
		// Pages of two: posStart 0 returns TgaGridA and TgaGridB, posStart 2 returns TgaGridC, and
		// both report a total of 3.
		for (final String[] page : new String[][] { { "0", "TgaGridA,TgaGridB" }, { "2", "TgaGridC" } }) {
			final MvcResult result = call(get("/tagsaction/loadAllTags.erwin").param("searchCriteria", "{\"TG.NAME\":\"TgaGrid\"}")
					.param("posStart", page[0]).param("count", "2"), "/tagsaction/loadAllTags.erwin");
			// Compares with a boxed Integer, so the attribute must be an Integer holding the full
			// filtered count, not the size of the page.
			assertEquals(3, result.getRequest().getAttribute("totalCount"));
			@SuppressWarnings("unchecked")
			final List<TagVo> rows = (List<TagVo>) result.getRequest().getAttribute("tagsList");
			assertEquals(page[1], rows.stream().map(TagVo::getName).collect(Collectors.joining(",")));
		}
	}

	/** Business terms of a new glossary catalog; their ids. */
	static List<String> terms(final String catalogName, final String... names) {
		// Creates the catalog and its terms with the session's user, so the terms belong to the
		// same user as the requests.
		final com.brivonix.resourcemanager.vo.UserDetails user = (com.brivonix.resourcemanager.vo.UserDetails) session.getAttribute("userDetails");
		final com.ads.businessglossary.form.BGMCategoryForm catalog = new com.ads.businessglossary.form.BGMCategoryForm();
		catalog.setCategoryName(catalogName);
		catalog.setParentCategoryId(-1);
		catalog.setCatalogTypeId(16);
		// The service returns the new catalog's id as its user object, which must be an Integer
		// for this cast.
		final int catalogId = (int) new com.security.BusinessGlossaryCatalogService(user).saveCategory(catalog).getUserObject();
		final List<String> ids = new java.util.ArrayList<>();
		for (final String name : names) {
			final com.ads.businessglossary.form.BusinessTermForm form = new com.ads.businessglossary.form.BusinessTermForm();
			form.setBusinessTermName(name);
			form.setCatalogId(catalogId);
			ids.add(String.valueOf(new com.security.BusinessTermService(user).createBusinessTerm(form).getUserObject()));
		}
		return ids;
	}

	/** The glossary's bulk update (append) of the terms' tags: new tag names and chosen tags. */
	static String bulkTagTerms(final List<String> terms, final String newNames, final String chosenIds) throws Exception {
		// newNames must already be quoted JSON strings joined by commas and chosenIds bare
		// numbers; an empty string for either gives an empty array.
		return text(call(post("/tagsaction/doTagsBulkUpdate.erwin").contentType(MediaType.APPLICATION_JSON).content("{\"operation\":\"append\",\"objectTypeId\":12,"
				+ "\"bgmModule\":true,\"searchCriteria\":{\"SelectedLetter\":\"all\"},\"uncheckedObjectTypes\":{\"12\":[]},\"taggedObjectTypes\":{\"12\":["
				+ String.join(",", terms) + "]},\"newlyAddedTags\":[" + newNames + "],\"existingTagsSelected\":[" + chosenIds + "]}"), "/tagsaction/doTagsBulkUpdate.erwin"));
	}

	/** The term's tags form: the tags offered for terms (options) and the term's own (value). */
	static org.json.JSONObject termTags(final String term) throws Exception {
		// "options" holds the tags offered for terms and "value" the ids of the term's own tags.
		return new org.json.JSONObject(text(call(post("/tagsaction/getObjectTypeBGMTags.erwin").param("objectId", term).param("objectTypeId", "12"),
				"/tagsaction/getObjectTypeBGMTags.erwin")));
	}

	static String tagId(final String name) throws Exception {
		// Takes the first grid tag with exactly that name; orElseThrow fails the test with
		// NoSuchElementException if there is none.
		return String.valueOf(grid(null).stream().filter(tag -> name.equals(tag.getName())).findFirst().orElseThrow().getId());
	}

	@Test
	void bulkTaggingTermsWithNewTagsPutsEachTagOnEachTermAndKeepsTheTagsOfferedForTerms() throws Exception {
		final List<String> terms = terms("TgaBulkTermsCatalog", "TgaBulkTermOne", "TgaBulkTermTwo");
		final String regulatory = addTag("TgaRegulatory", "12").substring("success`".length());
		assertEquals("\"true`Tag Associations appended successfully.\"", bulkTagTerms(terms, "\"TgaSox\",\"Tga Quarterly Audit\"", regulatory));
		// The two new names are looked up by name, since the bulk answer carries no ids.
		final List<String> tags = List.of(regulatory, tagId("TgaSox"), tagId("Tga Quarterly Audit"));
		for (final String term : terms) {
			final org.json.JSONObject form = termTags(term);
			assertTrue(form.getJSONArray("value").toList().stream().map(String::valueOf).collect(Collectors.toList()).containsAll(tags), form.toString());
			final String offered = form.getJSONArray("options").toString();
			assertTrue(offered.contains("TgaRegulatory") && offered.contains("TgaSox") && offered.contains("Tga Quarterly Audit"), offered);
		}
	}

	@Test
	void deletingATagTakesItOffItsTermsAndTheirMindMap() throws Exception {
		final List<String> terms = terms("TgaDeletedTagCatalog", "TgaDeletedTagOne", "TgaDeletedTagTwo");
		final String facing = addTag("Tga Customer Facing", "-1").substring("success`".length());
		assertTrue(bulkTagTerms(terms, "", facing).startsWith("\"true`"));
		// The mind map JSON marks the tag's node with this objectId pair.
		final String node = "\"objectId\":\"" + facing + "\"";
		assertTrue(mindMap(terms.get(0)).contains(node), mindMap(terms.get(0)));

		assertTrue(text(call(post("/tagsaction/deleteTag.erwin").param("tagId", facing), "/tagsaction/deleteTag.erwin")).startsWith("success`"));
		for (final String term : terms) {
			// After deletion each term has no tags left and its mind map no longer holds the tag's
			// node.
			assertTrue(termTags(term).getJSONArray("value").isEmpty(), termTags(term).toString());
			assertTrue(!mindMap(term).contains(node), mindMap(term));
		}
	}

	/**
	 * Reads the raw response body, since this answer is checked only for a substring.
	 */
	static String mindMap(final String term) throws Exception {
		return call(post("/getNodeData.erwin").param("objectId", term).param("objectTypeId", "12").param("expandedParentKey", "root"), "/getNodeData.erwin")
				.getResponse().getContentAsString();
	}

	@Test
	void narrowingATagsScopeTakesItOffTheObjectsOfTheDroppedTypes() throws Exception {
		final List<String> terms = terms("TgaNarrowedCatalog", "TgaNarrowedTerm");
		final String tag = addTag("TgaNarrowed", "12").substring("success`".length());
		bulkTagTerms(terms, "", tag);
		// The term holds exactly the one tag before its scope changes.
		assertEquals(List.of(tag), termTags(terms.get(0)).getJSONArray("value").toList().stream().map(String::valueOf).collect(Collectors.toList()));
		// Setting the scope to type 4 alone drops type 12, so the term loses the tag.
		final String updated = text(call(post("/tagsaction/updateTag.erwin").param("tagTypeIds", "4").param("tagId", tag).param("name", "TgaNarrowed")
				.param("description", "columns only").param("isPublished", "true"), "/tagsaction/updateTag.erwin"));
		assertTrue(updated.startsWith("success`"), updated);
		assertTrue(termTags(terms.get(0)).getJSONArray("value").isEmpty());
	}

	@Test
	void theTagOverviewCountsTheTaggedAssetsByType() throws Exception {
		final List<String> terms = terms("TgaOverviewCatalog", "TgaOverviewOne", "TgaOverviewTwo");
		// An empty chosenIds gives an empty existingTagsSelected, so only the new tag is applied.
		bulkTagTerms(terms, "\"TgaOverview\"", "");
		final org.json.JSONArray overview = new org.json.JSONArray(text(call(post("/businessglossary/getBgmAssetsCountByTagId.erwin")
				.param("tagId", tagId("TgaOverview")).param("moduleId", "16"), "/businessglossary/getBgmAssetsCountByTagId.erwin")));
		// One entry for the one tagged type, with a count of 2 for the two terms; both values come
		// back as strings.
		assertEquals(1, overview.length(), overview.toString());
		assertEquals("12", overview.getJSONObject(0).getString("objectTypeId"));
		assertEquals("2", overview.getJSONObject(0).getString("count"));
	}

	@Test
	void aMasterBulkUpdateWhoseSearchCannotBeBuiltFailsAndTagsNothing() throws Exception {
		final String term = terms("TgaMasterCatalog", "TgaMasterTerm").get(0);
		final int tag = Integer.parseInt(addTag("TgaMaster", "-1").substring("success`".length()));
		final com.brivonix.resourcemanager.vo.UserDetails user = (com.brivonix.resourcemanager.vo.UserDetails) session.getAttribute("userDetails");
		// every object of the type in every catalog, nothing unchecked: an empty map, of which the search takes a first entry
		for (final com.security.TagAssociationUpdater updater : List.of(new com.security.BusinessTermTags(), new com.security.BusinessRuleTags(),
				new com.security.CustomObjectTags())) {
			final com.ads.tags.model.TagsBulkUpdateRequest request = new com.ads.tags.model.TagsBulkUpdateRequest();
			request.setOperation("append");
			request.setMaster(true);
			request.setBgmModule(true);
			request.setCatalogId("-1");
			request.setEnvironmentId("-1");
			request.setSearchCriteria(java.util.Map.of("SelectedLetter", "all"));
			request.setTaggedObjectTypes(java.util.Map.of(12, List.of()));
			request.setUncheckedObjectTypes(java.util.Map.of());
			assertEquals(false, updater.apply(request, List.of(tag), user).isRequestSuccess(), updater.getClass().getSimpleName());
		}
		// The failed updates left the term with no tags.
		assertTrue(termTags(term).getJSONArray("value").isEmpty(), termTags(term).toString());
	}

	@Test
	void taggingABusinessTermShowsOnItsFormAndTheGlossaryDashboard() throws Exception {
		final String term = terms("TgaCatalog", "TgaTerm").get(0);
		final String tagged = text(call(post("/tagsaction/updateObjectAssociationTag.erwin").param("objectId", term).param("objectTypeId", "12")
				.param("flag", "add").param("tagId", "0").param("tagName", "TgaGlossary").param("from", "grid"), "/tagsaction/updateObjectAssociationTag.erwin"));
		assertTrue(tagged.startsWith("success`"), tagged);
		// The answer is "success`<id>`...", so the second field after splitting on backticks is
		// the new tag's id.
		final String tagId = tagged.split("`")[1];
		assertEquals(List.of(tagId), termTags(term).getJSONArray("value").toList().stream().map(String::valueOf).collect(Collectors.toList()));
		// The glossary dashboard lists the new tag by name in its JSON.
		final String dashboard = text(call(post("/tagsaction/loadAllTagsForDashboard.erwin").param("moduleId", "16"), "/tagsaction/loadAllTagsForDashboard.erwin"));
		assertTrue(dashboard.contains("\"name\":\"TgaGlossary\""), dashboard);
	}
}
