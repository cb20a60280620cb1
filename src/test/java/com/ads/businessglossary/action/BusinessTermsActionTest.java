/*
 * Integration tests cover business terms inside catalogs through their endpoints: saving, the name
 * check, grid listing with sub-catalog scoping, edit, delete, extended-property search, dashboard
 * lists and the default image. saveTerm, listTerms and terms are static helpers that other
 * glossary tests import. They parse the save answer for the new id and read the grid's term list
 * from a request attribute. Every test creates its own uniquely named catalog, so its lists hold
 * only its own terms.
 */
package com.ads.businessglossary.action;

import static com.ads.businessglossary.action.BGMCategoryActionTest.call;
import static com.ads.businessglossary.action.BGMCategoryActionTest.saveCatalog;
import static com.ads.businessglossary.action.BGMCategoryActionTest.text;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.brivonix.util.ADSConnectionPool;
import com.raldaro.spring.WebAppTestSupport;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/** Business terms of a catalog: create, check the name, list with their workflow status, edit, delete. */
class BusinessTermsActionTest {

	/**
	 * Sent as bgmTermsIDS on the view and update calls. The keys are unquoted, as the JSON parser
	 * on the other side accepts.
	 */
	static final String FLAGS = "{dataClassificationTypeId:24,dataObjectTypeId:25,dataCollectionTypeId:26,meaningCategoryTypeId:27}";

	static int saveTerm(MockHttpSession session, int catalogId, String name) throws Exception {
		String text = text(call(session, post("/businessterm/saveBusinessTerm.erwin").param("categoryId", String.valueOf(catalogId))
				.param("businessTermName", name).param("definition", "meaning of " + name).param("status", "Draft").param("dataGovernance", "[]").param("sdiValuesJSON", "[]"),
				"/businessterm/saveBusinessTerm.erwin"));
		assertTrue(text.startsWith("Business Term Added Successfully:"), text);
		// The answer looks like "Business Term Added Successfully:57", and the second
		// colon-separated part yields 57.
		return Integer.parseInt(text.split(":")[1]);
	}

	static Map<String, BusinessTermForm> listTerms(MockHttpSession session, int catalogId) throws Exception {
		// Collectors.toMap throws IllegalStateException on two terms with the same name, so the
		// names within one catalog must be unique.
		return terms(session, catalogId).stream().collect(Collectors.toMap(BusinessTermForm::getBusinessTermName, term -> term));
	}

	static List<BusinessTermForm> terms(MockHttpSession session, int catalogId) throws Exception {
		// "1" restricts the grid to terms saved directly in the catalog, leaving out those in
		// sub-catalogs.
		return terms(session, catalogId, "1");
	}

	@SuppressWarnings("unchecked")
	static List<BusinessTermForm> terms(MockHttpSession session, int catalogId, String ownObjects) throws Exception {
		MvcResult grid = call(session, post("/businessterm/loadBusinessTermsGrid.erwin").param("categoryId", String.valueOf(catalogId))
				.param("loadCatalogOwnObjects", ownObjects),
				"/businessterm/loadBusinessTermsGrid.erwin");
		// The grid renders through a JSP, so the term list is read from the request attribute
		// rather than from the body.
		assertEquals("/WEB-INF/jsp/../BusinessGlossaryManager/BGCategoriesGrid.jsp", grid.getResponse().getForwardedUrl());
		return (List<BusinessTermForm>) grid.getRequest().getAttribute("businessTermsList");
	}

	@Test
	void termsAreCreatedCheckedListedEditedAndDeleted() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		int catalog = saveCatalog(session, "BGM Terms Catalog", "16");
		int customer = saveTerm(session, catalog, "BGM Term Customer");
		int account = saveTerm(session, catalog, "BGM Term Account");

		String exists = "/businessterm/isBusinessTermExists.erwin";
		assertEquals("true", text(call(session, post(exists).param("name", "BGM Term Customer").param("categoryId", String.valueOf(catalog)), exists)));
		// Passing the term's own id excludes that term from the check, so keeping its current name
		// while editing is not reported as a duplicate.
		assertEquals("false", text(call(session, post(exists).param("name", "BGM Term Customer").param("categoryId", String.valueOf(catalog))
				.param("businessTermId", String.valueOf(customer)), exists)));

		Map<String, BusinessTermForm> terms = listTerms(session, catalog);
		assertEquals(2, terms.size(), terms.keySet().toString());
		assertEquals("meaning of BGM Term Account", terms.get("BGM Term Account").getDefinition());
		assertEquals("Draft", terms.get("BGM Term Customer").getStatus());

		String form = call(session, post("/businessterm/viewBusinessTermDetails.erwin").param("businessTermId", String.valueOf(customer))
				.param("formMode", "edit").param("bgmTermsIDS", FLAGS).param("sdiStatus", "false"), "/businessterm/viewBusinessTermDetails.erwin")
				.getResponse().getContentAsString();
		assertTrue(form.contains("BGM Term Customer") && form.contains("meaning of BGM Term Customer"), form);
		// This renames customer and also changes its definition and status, which the list check
		// below verifies.
		assertEquals("success", text(call(session, post("/businessterm/updateBusinessTermDefinition.erwin").param("categoryId", String.valueOf(catalog))
				.param("businessTermId", String.valueOf(customer)).param("businessTermName", "BGM Term Client").param("definition", "a buyer").param("status", "Published")
				.param("bgmTermsIDS", FLAGS).param("dataGovernance", "[]").param("sdiValuesJSON", "[]"), "/businessterm/updateBusinessTermDefinition.erwin")));
		// The delete parameter is spelled businesstermId, and the success answer is upper case,
		// unlike the update's.
		assertEquals("SUCCESS", text(call(session, post("/businessterm/deleteBusinessTerm.erwin").param("businesstermId", String.valueOf(account)),
				"/businessterm/deleteBusinessTerm.erwin")));

		terms = listTerms(session, catalog);
		// Only the renamed term remains once account has been deleted.
		assertEquals(List.of("BGM Term Client"), List.copyOf(terms.keySet()));
		assertEquals("a buyer", terms.get("BGM Term Client").getDefinition());
		assertEquals("Published", terms.get("BGM Term Client").getStatus());
	}

	@Test
	@SuppressWarnings("unchecked")
	void subCatalogsShowInTheTreeAndTheirTermsOnlyWhenAskedFor() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		int parent = saveCatalog(session, "BGM Terms Parent", "16");
		String text = text(call(session, post("/bgmcategory/saveBGMCategory.erwin").param("categoryName", "BGM Terms Child").param("catalogTypeId", "16")
				.param("parentCategoryId", String.valueOf(parent)), "/bgmcategory/saveBGMCategory.erwin"));
		// The category save answers "success`" followed by the new id.
		int child = Integer.parseInt(text.substring("success`".length()));
		saveTerm(session, parent, "BGM Term Of Parent");
		saveTerm(session, child, "BGM Term Of Child");

		MvcResult tree = call(session, get("/bgmcategory/loadBGMCategoriesTree.erwin").param("categoryId", String.valueOf(parent))
				.param("catalogTypeId", "16"), "/bgmcategory/loadBGMCategoriesTree.erwin");
		assertEquals("SUBCATEGORIES", tree.getRequest().getAttribute("loadFlag"));
		assertEquals(List.of("BGM Terms Child"), ((List<BGMCategoryForm>) tree.getRequest().getAttribute("categoriesList")).stream()
				.map(BGMCategoryForm::getCategoryName).collect(Collectors.toList()));

		assertEquals(List.of("BGM Term Of Parent"), terms(session, parent).stream().map(BusinessTermForm::getBusinessTermName).collect(Collectors.toList()));
		// "0" includes terms of sub-catalogs. The names are sorted because the grid order is not
		// asserted.
		assertEquals(List.of("BGM Term Of Child", "BGM Term Of Parent"), terms(session, parent, "0").stream()
				.map(BusinessTermForm::getBusinessTermName).sorted().collect(Collectors.toList()));
	}

	@Test
	@SuppressWarnings("unchecked")
	void theCompactViewFiltersTermsByAnExtendedPropertyOfTheTermType() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		int catalog = saveCatalog(session, "BGM Compact Catalog", "16");
		int north = saveTerm(session, catalog, "BGM Compact North");
		int south = saveTerm(session, catalog, "BGM Compact South");
		// the term type's extended property, configured on its catalogs type; a value left of a key it does not configure
		assertEquals("true", text(call(session, post("/KeyValue/insertOrUpdateKeyValueConfig.erwin").param("parentObjectTypeId", "-1")
				.param("parentObjectId", "-1").param("objectTypeId", "19").param("keyValuesJSONArray", "[{\"key\":\"BGM Compact Region\",\"value\":\"\",\"order\":1}]"),
				"/KeyValue/insertOrUpdateKeyValueConfig.erwin")));
		// Both terms get the same value 'Northern', but only the Region key is configured for the
		// term type. Any difference in the results therefore comes from the key's configuration.
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection(); java.sql.PreparedStatement ps = con.prepareStatement(
				"INSERT INTO ADS_KEY_VALUE (KEY_NAME, KEY_VALUE, OBJECT_TYPE_ID, OBJECT_ID) VALUES (?, 'Northern', 12, ?)")) {
			for (Object[] row : new Object[][] { { "BGM Compact Region", north }, { "BGM Compact Unconfigured", south } }) {
				ps.setString(1, (String) row[0]);
				ps.setInt(2, (Integer) row[1]);
				ps.executeUpdate();
			}
		}
		// Each of the two views is tried with each key. The lower-case "north" is expected to
		// match "Northern", so the search is partial and ignores case.
		for (String compact : new String[] { "true", "false" }) {
			for (String key : new String[] { "BGM Compact Region", "BGM Compact Unconfigured" }) {
				MvcResult grid = call(session, post("/businessterm/loadBusinessTermsGrid.erwin").param("categoryId", String.valueOf(catalog))
						.param("loadCatalogOwnObjects", "1").param("compactview", compact).param("searchCriteria",
								"{\"" + key + "\":{\"data\":\"north\",\"additional\":{\"isExtendedProp\":true}}}"), "/businessterm/loadBusinessTermsGrid.erwin");
				// Only the configured key finds North. The unconfigured key returns nothing, even
				// though South holds a value under it. The compact and key values label any
				// failure.
				assertEquals(key.endsWith("Region") ? List.of("BGM Compact North") : List.of(), ((List<BusinessTermForm>) grid.getRequest()
						.getAttribute("businessTermsList")).stream().map(BusinessTermForm::getBusinessTermName).collect(Collectors.toList()), compact + key);
			}
		}
	}

	@Test
	void theGlossaryDashboardListsTheTopContributorsAndTheStewardsOfARole() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		int term = saveTerm(session, saveCatalog(session, "BGM Stewarded Catalog", "16"), "BGM Term Stewarded");
		String top = WebAppTestSupport.text(call(session, post("/businessterm/loadContributorsForBGM.erwin").param("moduleId", "50"),
				"/businessterm/loadContributorsForBGM.erwin"));
		// Administrator, who saved the term above, must appear among the contributors.
		assertTrue(top.contains("\"userId\":\"Administrator\""), top);
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// This assigns Administrator to the term under role group 90719, the same number the
			// next request passes as moduleId.
			st.executeUpdate("INSERT INTO OBJECT_ROLE_GROUP_USERS (OBJECT_ID, OBJECT_TYPE_ID, RG_ID, USER_ID) SELECT " + term
					+ ", 12, 90719, ID FROM USERS WHERE USER_ID = 'Administrator'");
		}
		JSONArray stewards = new JSONArray(WebAppTestSupport.text(call(session,
				post("/businessterm/loadBusinessTermsGovernanceResponsibilities.erwin").param("moduleId", "90719"),
				"/businessterm/loadBusinessTermsGovernanceResponsibilities.erwin")));
		// This assumes Administrator is the first entry and counts once for the single stewarded
		// term.
		assertEquals("Administrator", stewards.getJSONObject(0).getString("userId"));
		assertEquals(1, stewards.getJSONObject(0).getInt("usersCount"));
	}

	@Test
	void aTermWithoutAnImageShowsTheDefaultOne() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		int term = saveTerm(session, saveCatalog(session, "BGM Imaged Catalog", "16"), "BGM Term Imaged");
		// No image was ever stored for this term, so the endpoint must fall back to the default
		// picture.
		MvcResult image = call(session, get("/businessterm/getTermImage.erwin").param("businessTermId", String.valueOf(term)),
				"/businessterm/getTermImage.erwin");
		// The expected bytes are read from a path relative to the working directory, so the test
		// must run from the project root.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/webapp/images/bgm_images/BGM_Default_Img_1.png")),
				image.getResponse().getContentAsByteArray());
	}

	@Test
	void allTermsListWithoutALetterFilter() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		// No letter filter is sent, and the grid must still forward to the same JSP.
		MvcResult grid = call(session, post("/businessterm/loadAllBusinessTermsGrid.erwin").param("dgGroupId", "0"),
				"/businessterm/loadAllBusinessTermsGrid.erwin");
		assertEquals("/WEB-INF/jsp/../BusinessGlossaryManager/BGCategoriesGrid.jsp", grid.getResponse().getForwardedUrl());
	}
}
