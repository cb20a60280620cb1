/*
 * Scores and certifies business terms saved through the glossary screen, then reads the results
 * back from the view endpoint, the maturity endpoint and the database. A single @BeforeAll signs
 * in once and saves a catalog of type "16" with two terms, one with a definition and one without,
 * into static fields that every test reads. One test inserts object types, an environment, a
 * custom object and associations directly, runs the certification service and removes those rows
 * in a finally block. The last test checks ScoreConfiguration's JSON form without going through
 * the web layer.
 */
package com.ads.businessglossary.action;

import static com.ads.businessglossary.action.BGMCategoryActionTest.call;
import static com.ads.businessglossary.action.BGMCategoryActionTest.saveCatalog;
import static com.ads.businessglossary.action.BGMCategoryActionTest.text;
import static com.ads.businessglossary.action.BusinessTermsActionTest.FLAGS;
import static com.ads.businessglossary.action.BusinessTermsActionTest.saveTerm;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.common.MastersBag;
import com.brivonix.util.ADSConnectionPool;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.raldaro.datavaluescore.ScoreConfiguration;
import com.raldaro.spring.WebAppTestSupport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * A term saved on the glossary screen gets its data value score and, from it, its certification level
 * (the seeded settings of the term type): a term with a definition is scored for it and curated, one without is neither.
 */
class DataValueScoreAndCertificationTest {

	/**
	 * Shared by all tests; set once by saveTwoTerms.
	 */
	private static MockHttpSession session;
	private static int catalog;
	/**
	 * Id of the term saved with a definition through saveTerm.
	 */
	private static int described;
	/**
	 * Id of the term saved without a definition.
	 */
	private static int bare;

	@BeforeAll
	static void saveTwoTerms() throws Exception {
		session = WebAppTestSupport.signedIn();
		catalog = saveCatalog(session, "Dvs Catalog", "16");
		described = saveTerm(session, catalog, "Dvs Described");
		// The bare term is posted with only a name, a Draft status and empty governance and value
		// lists, and no definition.
		final String text = text(call(session, post("/businessterm/saveBusinessTerm.erwin").param("categoryId", String.valueOf(catalog))
				.param("businessTermName", "Dvs Bare").param("status", "Draft").param("dataGovernance", "[]").param("sdiValuesJSON", "[]"),
				"/businessterm/saveBusinessTerm.erwin"));
		// The answer carries the new id after the colon; the whole text is shown if it does not
		// match.
		assertTrue(text.startsWith("Business Term Added Successfully:"), text);
		bare = Integer.parseInt(text.split(":")[1]);
	}

	private static JSONObject view(int term) throws Exception {
		// Opens the term in view mode with the shared FLAGS and parses the response body as JSON.
		return new JSONObject(call(session, post("/businessterm/viewBusinessTermDetails.erwin").param("businessTermId", String.valueOf(term))
				.param("formMode", "view").param("bgmTermsIDS", FLAGS).param("sdiStatus", "false"), "/businessterm/viewBusinessTermDetails.erwin")
				.getResponse().getContentAsString());
	}

	@Test
	void aSavedTermIsScoredByItsCompletenessAndItsCatalogByItsScoredTerms() throws Exception {
		final JSONObject score = view(described).getJSONObject("dataValueScore");
		// the definition is 30 of 100 completeness points; completeness weighs 30 per cent of the score
		assertEquals(List.of(9, "Low", 9.0), List.of(score.getInt("score"), score.getString("title"), score.getDouble("assetCompleteness")));
		final JSONObject none = view(bare).getJSONObject("dataValueScore");
		// A term with no definition scores 0 and is titled "NONE".
		assertEquals(List.of(0, "NONE"), List.of(none.getInt("score"), none.getString("title")));
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("SELECT DATA_VALUE_SCORE FROM BG_CATEGORIES WHERE CATEGORY_ID = ?")) {
			ps.setInt(1, catalog);
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue(rs.next());
				// Only the terms scoring above 0 count, so the described term's 9 averages to 9;
				// counting the bare term's 0 would give 4.5.
				assertEquals(9, rs.getInt(1), "the catalog's score averages its terms' scores above 0");
			}
		}
	}

	@Test
	void aSavedTermIsCertifiedByTheLevelsItReaches() throws Exception {
		// Object type id 12 is the term type here, the same id the associations and the
		// certification call below use.
		final JSONObject level = new JSONObject(WebAppTestSupport.text(call(session, post("/customobject/getAssetMaturityLevel.erwin")
				.param("objectId", String.valueOf(described)).param("objectTypeId", "12"), "/customobject/getAssetMaturityLevel.erwin")));
		// curated, one of the seven levels the term type configures
		assertEquals(1, level.getJSONObject("certificationJson").getInt("CURATE"));
		// One of seven levels reached is 1/7, about 14.3, reported as 14 per cent and titled
		// Bronze, which is not yet certified.
		assertEquals(List.of(14, "Bronze", false), List.of(level.getInt("percentage"), level.getString("levelTitle"), level.getBoolean("isCertified")));
		final JSONObject none = view(bare).getJSONObject("assetMaturity");
		// The bare term's view reports CURATE 0, a 0 per cent level and the title "NONE".
		assertEquals(List.of(0, 0, "NONE"), List.of(none.getJSONObject("certificationJson").getInt("CURATE"), none.getInt("percentage"), none.getString("levelTitle")));
	}

	/** A term linked to a dataset that models, catalogs and scores, and to a data product governed by a policy, takes all four from them. */
	@Test
	void aTermTakesGovernFromItsDataProductWhenItsDatasetGivesTheOtherChildLevels() throws Exception {
		// A fresh term, so the linked rows affect no other term's level.
		final int term = saveTerm(session, catalog, "Dvs Linked");
		try (Connection c = ADSConnectionPool.getConnection(); Statement st = c.createStatement()) {
			// Two marketplace object types, one for datasets and one for data products, are added
			// at object level 2.
			st.executeUpdate("INSERT INTO ADS_KEY_VALUE_OBJECTS (OBJECT_TYPE_ID, OBJECT_TYPE, MODULE, OBJECT_LEVEL) VALUES (9101, 'Datasets', 'DATA_MARKETPLACE', 2), (9102, 'Data Products', 'DATA_MARKETPLACE', 2)");
			// The environment that the dataset will be associated with.
			st.executeUpdate("INSERT INTO SYS_CON_ENVIRONMENTS (SCE_ID, SYSTEM_ENVIRONMENT_TYPE) VALUES (9103, 'Data Model')");
			// The dataset carries its own score JSON with a level score value of 50.
			st.executeUpdate("INSERT INTO BG_CUSTOM_OBJECTS (ID, OBJECT_TYPE_ID, NAME, DATA_VALUE_SCORE) VALUES (9104, 9101, 'Dvs Dataset', '{\"LEVEL_SCORE_VALUE\":50}')");
			// The term links to the dataset 9104 and to data product 9105; the dataset links to
			// environment 9103 with type 2, and the product links to object 1 with type 14.
			st.executeUpdate("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (" + term
					+ ", 12, 9104, 9101), (" + term + ", 12, 9105, 9102), (9104, 9101, 9103, 2), (9105, 9102, 1, 14)");
			// Reloads the cached object types so the two types inserted above are known to the
			// certification service.
			MastersBag.reloadAMMObjectTypes();
			// Computes levels for object type 12 and the single new term.
			AssetMaturityCertificationService.getInstance().computeAndUpdateCertificationLevel(Map.of(12, List.of(term)), null, false);
			final ResultSet rs = st.executeQuery("SELECT MATURITY_LEVEL FROM BUSINESS_TERMS WHERE BUS_TERM_ID = " + term);
			assertTrue(rs.next());
			final JSONObject level = new JSONObject(rs.getString(1));
			// optInt gives 0 for a missing key, so any child level the service did not set fails
			// the check.
			assertEquals(List.of(1, 1, 1, 1), List.of(level.optInt("MODEL_CHILD"), level.optInt("CATALOG_CHILD"), level.optInt("SCORE_CHILD"), level.optInt("GOVERN_CHILD")));
		} finally {
			// Cleanup runs on a new connection even when the assertions fail; the term itself is
			// left in place.
			try (Connection c = ADSConnectionPool.getConnection(); Statement st = c.createStatement()) {
				// Removes the term's associations and every association starting from the two
				// inserted types.
				st.executeUpdate("DELETE FROM ADS_ASSOCIATIONS WHERE SOURCE_OBJECT_ID = " + term + " OR SOURCE_OBJECT_TYPE_ID IN (9101, 9102)");
				st.executeUpdate("DELETE FROM BG_CUSTOM_OBJECTS WHERE ID = 9104");
				st.executeUpdate("DELETE FROM SYS_CON_ENVIRONMENTS WHERE SCE_ID = 9103");
				st.executeUpdate("DELETE FROM ADS_KEY_VALUE_OBJECTS WHERE OBJECT_TYPE_ID IN (9101, 9102)");
			}
			// Reloads again so the cache no longer holds the removed types.
			MastersBag.reloadAMMObjectTypes();
		}
	}

	@Test
	void theScoreConfigJsonGivesEachComponentItsOwnWeightage() {
		// Each weightage gets a different value, so a setter written to the wrong key would show.
		final ScoreConfiguration config = new ScoreConfiguration();
		config.setAssetCompletenessWeightage(30);
		config.setTimelinessWeightage(5);
		config.setLifecycleWeightage(6);
		config.setScarcityWeightage(7);
		config.setPopularityWeightage(8);
		config.setRelevanceWeightage(9);
		config.setDatasourceWeightage(4);
		// The weightages sit under SCORE_WEIGHTAGE, one key per setter, e.g.
		// setDatasourceWeightage(4) gives DATASOURCE_WEIGHTAGE 4.
		final JSONObject weightages = DataValueScoreService.buildScoreConfigJSON(config).getJSONObject("SCORE_WEIGHTAGE");
		assertEquals(List.of(30, 5, 6, 7, 8, 9, 4), List.of(weightages.getInt("COMPLETENESS_WEIGHTAGE"), weightages.getInt("TIMELINESS_WEIGHTAGE"),
				weightages.getInt("LIFECYCLE_WEIGHTAGE"), weightages.getInt("SCARCITY_WEIGHTAGE"), weightages.getInt("POPULARITY_WEIGHTAGE"),
				weightages.getInt("RELEVANCE_WEIGHTAGE"), weightages.getInt("DATASOURCE_WEIGHTAGE")));
	}
}
