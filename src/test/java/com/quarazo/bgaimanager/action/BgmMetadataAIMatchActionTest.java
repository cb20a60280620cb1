/*
 * Tests the AI match of a glossary catalog's terms against scanned table columns. A one-time setup
 * signs in, creates a catalog with two terms through the glossary services and writes column rows
 * straight into the metadata table; the static session and ids it leaves are shared by every test.
 * The match helpers post the match action with fixed paging and object type parameters and parse
 * its JSON answer, while call sends any action of the manager and returns the response text. Tests
 * that need their own terms make a fresh catalog, so the match sees only the terms they create;
 * the first test then saves chosen matches and reads them back, and another checks that match
 * settings are replaced rather than added.
 */
package com.quarazo.bgaimanager.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.raldaro.spring.WebAppTestSupport;
import com.security.BusinessGlossaryCatalogService;
import com.security.BusinessTermService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The glossary's AI metadata match: terms of a catalog ranked against columns, the chosen matches saved, the match settings kept. */
class BgmMetadataAIMatchActionTest {

	/**
	 * Set once in setUp and reused by every request of every test.
	 */
	private static MockHttpSession session;
	/**
	 * Id of the shared catalog, read by term(user, name) and by match(min).
	 */
	private static int catalogId;
	/**
	 * Id of the AimCustomerName term, used to read back the matches saved for it.
	 */
	private static int customerName;

	@BeforeAll
	static void setUp() throws Exception {
		session = WebAppTestSupport.signedIn();
		final UserDetails user = (UserDetails) session.getAttribute("userDetails");
		// The catalog must exist first: term(user, name) on the next lines reads catalogId, so
		// swapping these lines would create the terms in catalog 0.
		catalogId = catalog(user, "AimCatalog");
		customerName = term(user, "AimCustomerName");
		term(user, "AimOrderDate");
		// scanned columns (the system manager's part writes them when it scans a database)
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (TABLE_NAME, COLUMN_NAME) VALUES ('AIM_ORDERS', ?)")) {
			// Two columns echo the two term names, one in lower and one in upper case, and
			// aim_flag resembles neither term, giving the match rows that must and must not be
			// found.
			for (final String column : new String[] { "aim_customer_name", "AIM_ORDER_DATE", "aim_flag" }) {
				ps.setString(1, column);
				ps.executeUpdate();
			}
		}
		// This column's physical name shares nothing with the term AimPurchaser, while its logical
		// name "Aim Purchaser" does; the logical-name test relies on that difference.
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(
				"INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (TABLE_NAME, COLUMN_NAME, LOGICAL_COLUMN_NAME) VALUES ('AIM_ORDERS', 'aim_prch', 'Aim Purchaser')")) {
			ps.executeUpdate();
		}
	}

	static int term(final UserDetails user, final String name) {
		return term(user, catalogId, name, null);
	}

	/**
	 * The definition may be null. createBusinessTerm answers a result whose user object is the new
	 * term's id, cast here to int.
	 */
	static int term(final UserDetails user, final int catalog, final String name, final String definition) {
		final BusinessTermForm form = new BusinessTermForm();
		form.setBusinessTermName(name);
		form.setDefinition(definition);
		form.setCatalogId(catalog);
		return (int) new BusinessTermService(user).createBusinessTerm(form).getUserObject();
	}

	/**
	 * Builds a term catalog with parent id -1 and the catalog type given by AMMObjectTypes, and
	 * answers the saved catalog's id from the result's user object.
	 */
	static int catalog(final UserDetails user, final String name) {
		final BGMCategoryForm catalog = new BGMCategoryForm();
		catalog.setCategoryName(name);
		catalog.setParentCategoryId(-1);
		catalog.setCatalogTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID));
		return (int) new BusinessGlossaryCatalogService(user).saveCategory(catalog).getUserObject();
	}

	/**
	 * The path is built from the job name, e.g. job "getAssociatedItems" gives
	 * "/metaDataBgmAIManager/getAssociatedItems.erwin"; it must agree with the URI in the builder,
	 * since both go to perform.
	 */
	static String call(final String job, final MockHttpServletRequestBuilder builder) throws Exception {
		final String path = "/metaDataBgmAIManager/" + job + ".erwin";
		return WebAppTestSupport.text(WebAppTestSupport.perform(session, builder, path));
	}

	/**
	 * Match type "1" over the shared catalog, with the given lowest rank.
	 */
	static JSONObject match(final String min) throws Exception {
		return match(catalogId, min, "1");
	}

	/** The columns matched with the catalog's terms by the match type, comparing the columns' texts named by the choices. */
	static JSONObject match(final int catalog, final String min, final String matchType, final String... choices) throws Exception {
		// Asks for the first page of up to 50 rows whose rank lies between min and 100; the object
		// type ids and counts are passed as they are.
		final MockHttpServletRequestBuilder request = post("/metaDataBgmAIManager/getAllAssocationsOnColumnTypeId.erwin").param("targetObjectTypeId", "4")
				.param("sourceObjectTypeId", "12").param("sourceCatalogObjectTypeId", "16").param("matchType", matchType).param("rowCount", "0")
				.param("pageSize", "50").param("columnPaginationCount", "50").param("catalogModalFilterId", String.valueOf(catalog))
				.param("thresholdRankRangeMin", min).param("thresholdRankRangeMax", "100");
		// Each choice becomes a parameter set to "true", e.g. "isLogicalNameChecked".
		for (final String choice : choices) {
			request.param(choice, "true");
		}
		return new JSONObject(call("getAllAssocationsOnColumnTypeId", request));
	}

	/**
	 * Collects the targetName of each row in the answer's data array, in the order the rows come.
	 */
	static List<String> targets(final JSONObject found) {
		final List<String> names = new ArrayList<>();
		found.getJSONArray("data").forEach(row -> names.add(((JSONObject) row).getString("targetName")));
		return names;
	}

	@Test
	void termsRankedAgainstColumnsAndChosenMatchesSaved() throws Exception {
		final JSONObject found = match("60");
		// At rank 60 only the two columns echoing the term names pass; aim_flag stays out, and the
		// whole answer is shown if the count differs.
		assertEquals(2, found.getInt("totalCount"), found.toString());
		final JSONObject best = found.getJSONArray("data").getJSONObject(0);
		assertEquals(100, best.getInt("rank"));
		assertTrue(found.toString().contains("\"targetName\":\"aim_customer_name\"") && found.toString().contains("\"targetName\":\"AIM_ORDER_DATE\""));
		// a lower threshold lets partial likenesses in as well
		assertTrue(match("1").getInt("totalCount") > 2);

		// Each found row becomes one association from its term to its column, with the same type
		// ids the match request used.
		final JSONArray chosen = new JSONArray();
		for (final Object row : found.getJSONArray("data")) {
			final JSONObject m = (JSONObject) row;
			chosen.put(new JSONObject().put("sourceObjectId", m.getInt("termId")).put("sourceObjectTypeId", 12).put("targetObjectId", m.getInt("targetId"))
					.put("targetObjectTypeId", 4));
		}
		// Saving answers the number of associations written, two here.
		assertEquals("{\"success\":true,\"count\":2}", call("insertBTAssociationItems",
				post("/metaDataBgmAIManager/insertBTAssociationItems.erwin").param("jobConfigJSON", chosen.toString())));
		final String items = call("getAssociatedItems", post("/metaDataBgmAIManager/getAssociatedItems.erwin")
				.param("sourceObjectId", String.valueOf(customerName)).param("sourceObjectTypeId", "12"));
		// Only one of the two saved associations belongs to the AimCustomerName term.
		assertEquals(1, new JSONArray(items).length(), items);
		final String jobs = call("getBgmMetaDataAssociationJobDetails", post("/metaDataBgmAIManager/getBgmMetaDataAssociationJobDetails.erwin"));
		// The save is recorded as an association job counting the two items.
		assertTrue(jobs.contains("\"jobType\":\"ASSOCIATION\"") && jobs.contains("\"count\":2"), jobs);
	}

	@Test
	void matchSettingsOfACatalogAreReplaced() throws Exception {
		// The same catalog, match type and setting name are saved twice with different values.
		for (final String threshold : new String[] { "60", "70" }) {
			assertEquals("true", call("insertBgmMetaDataAIMatchConfig", post("/metaDataBgmAIManager/insertBgmMetaDataAIMatchConfig.erwin")
					.param("jsonObj", new JSONArray().put(new JSONObject().put("categoryId", catalogId).put("matchType", "1")
							.put("configName", "threshold").put("configValue", threshold)).toString())));
		}
		final String configs = call("getConfigurationOnCategoryId", post("/metaDataBgmAIManager/getConfigurationOnCategoryId.erwin")
				.param("sourceObjectId", String.valueOf(catalogId)).param("matchType", "1").accept(MediaType.APPLICATION_JSON));
		final JSONArray list = new JSONArray(configs);
		// One entry remains and it holds the later value, so the second save replaced the first.
		assertEquals(1, list.length(), configs);
		assertEquals("70", list.getJSONObject(0).getString("configValue"));
	}

	@Test
	void aMatchByDefinitionDiffersFromAMatchByNameAndTheChosenColumnTextsAreCompared() throws Exception {
		final UserDetails user = (UserDetails) session.getAttribute("userDetails");
		// A new catalog keeps this test's single term apart from the shared terms.
		final int catalog = catalog(user, "AimDefinitions");
		term(user, catalog, "AimPurchaser", "the aim customer name");
		// The term's name shares nothing with aim_customer_name, but its definition does, so only
		// match types "2" and "3" find the column.
		assertTrue(!targets(match(catalog, "60", "1")).contains("aim_customer_name"));
		assertTrue(targets(match(catalog, "60", "2")).contains("aim_customer_name"));
		assertTrue(targets(match(catalog, "60", "3")).contains("aim_customer_name"));
		// the column's logical name is compared instead of its physical name when chosen
		assertTrue(!targets(match(catalog, "60", "1")).contains("aim_prch"));
		// With isLogicalNameChecked the logical name "Aim Purchaser" is compared, matching the
		// term AimPurchaser fully: the result is aim_prch alone, ranked 100.
		final JSONObject byLogicalName = match(catalog, "60", "1", "isLogicalNameChecked");
		assertEquals(List.of("aim_prch"), targets(byLogicalName), byLogicalName.toString());
		assertEquals(100, byLogicalName.getJSONArray("data").getJSONObject(0).getInt("rank"));
	}

	@Test
	void aRenamedTermIsMatchedByItsNewName() throws Exception {
		final UserDetails user = (UserDetails) session.getAttribute("userDetails");
		final int catalog = catalog(user, "AimRenamed");
		final int term = term(user, catalog, "AimOrderDay", null);
		// At rank 100 only full likenesses pass, and the old name AimOrderDay does not fully match
		// aim_flag.
		assertTrue(!targets(match(catalog, "100", "1")).contains("aim_flag"));
		// Renames the term to AimFlag through the term edit action, giving the old name, a status
		// and empty JSON for the remaining fields.
		final String renamed = WebAppTestSupport.text(WebAppTestSupport.perform(session, post("/businessterm/updateBusinessTermDefinition.erwin")
				.param("categoryId", String.valueOf(catalog)).param("businessTermId", String.valueOf(term)).param("businessTermName", "AimFlag")
				.param("oldBusinessTermName", "AimOrderDay").param("status", "Draft").param("bgmTermsIDS", "{}").param("dataGovernance", "[]")
				.param("sdiValuesJSON", "[]"), "/businessterm/updateBusinessTermDefinition.erwin"));
		assertEquals("success", renamed);
		// After the rename the term matches aim_flag fully and nothing else.
		assertEquals(List.of("aim_flag"), targets(match(catalog, "100", "1")));
	}
}
