package com.ads.businessglossary.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.businessglossary.form.BGMCategoryForm;
import com.raldaro.spring.WebAppTestSupport;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Catalogs of the business glossary: create, check the name, list, rename, delete. */
class BGMCategoryActionTest {

	static MvcResult call(MockHttpSession session, MockHttpServletRequestBuilder request, String path) throws Exception {
		return WebAppTestSupport.perform(session, request, path);
	}

	static String text(MvcResult result) {
		return String.valueOf(result.getRequest().getAttribute("responseText"));
	}

	static int saveCatalog(MockHttpSession session, String name, String typeId) throws Exception {
		String text = text(call(session, post("/bgmcategory/saveBGMCategory.erwin").param("categoryName", name)
				.param("categoryDescription", "about " + name).param("catalogTypeId", typeId).param("parentCategoryId", "0"),
				"/bgmcategory/saveBGMCategory.erwin"));
		assertTrue(text.startsWith("success`"), text);
		return Integer.parseInt(text.substring("success`".length()));
	}

	@SuppressWarnings("unchecked")
	static List<String> catalogNames(MockHttpSession session, String typeId) throws Exception {
		MvcResult listed = call(session, get("/bgmcategory/loadBgmCatalogsByType.erwin").param("categoryId", "-1")
				.param("catalogTypeId", typeId), "/bgmcategory/loadBgmCatalogsByType.erwin");
		List<BGMCategoryForm> list = (List<BGMCategoryForm>) listed.getRequest().getAttribute("categoriesList");
		return list == null ? List.of() : list.stream()
				.map(BGMCategoryForm::getCategoryName).collect(Collectors.toList());
	}

	@Test
	void catalogsAreCreatedCheckedListedRenamedAndDeleted() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		int first = saveCatalog(session, "BGM Cat Alpha", "16");
		int second = saveCatalog(session, "BGM Cat Beta", "16");

		String exists = "/bgmcategory/isCategoryNameExists.erwin";
		assertEquals("true", text(call(session, post(exists).param("name", "bgm cat alpha").param("parentcategoryId", "-1")
				.param("catalogTypeId", "16"), exists)));
		assertEquals("false", text(call(session, post(exists).param("name", "BGM Cat Alpha").param("parentcategoryId", "-1")
				.param("catalogTypeId", "16").param("categoryId", String.valueOf(first)), exists)));
		assertEquals("false", text(call(session, post(exists).param("name", "BGM Cat Gamma").param("parentcategoryId", "-1")
				.param("catalogTypeId", "16"), exists)));

		List<String> names = catalogNames(session, "16");
		assertTrue(names.containsAll(List.of("BGM Cat Alpha", "BGM Cat Beta")), names.toString());

		String form = call(session, post("/bgmcategory/getBGMCategory.erwin").param("categoryId", String.valueOf(first)).param("formMode", "edit"),
				"/bgmcategory/getBGMCategory.erwin").getResponse().getContentAsString();
		assertTrue(form.contains("BGM Cat Alpha") && form.contains("about BGM Cat Alpha"), form);
		assertTrue(text(call(session, post("/bgmcategory/updateBGMCategory.erwin")
				.param("categoryId", String.valueOf(first)).param("categoryName", "BGM Cat Alpha Renamed")
				.param("catalogTypeId", "16").param("parentCategoryId", "-1"), "/bgmcategory/updateBGMCategory.erwin")).startsWith("success`"));
		assertEquals("SUCCESS", text(call(session, post("/bgmcategory/deleteCategory.erwin")
				.param("categoryId", String.valueOf(second)), "/bgmcategory/deleteCategory.erwin")));

		names = catalogNames(session, "16");
		assertTrue(names.contains("BGM Cat Alpha Renamed") && !names.contains("BGM Cat Beta") && !names.contains("BGM Cat Alpha"), names.toString());
	}

	@Test
	void ruleAndPolicyCatalogsStayShutWithoutTheirLicensedModules() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		for (String typeId : List.of("17", "18")) {
			assertEquals("dbfailure`", text(call(session, post("/bgmcategory/saveBGMCategory.erwin").param("categoryName", "BGM Cat Shut " + typeId)
					.param("catalogTypeId", typeId).param("parentCategoryId", "0"), "/bgmcategory/saveBGMCategory.erwin")));
			assertTrue(catalogNames(session, typeId).isEmpty());
		}
	}

	@Test
	void catalogNamesAreUniqueWithinParentAndTypeAndDeletingACatalogDeletesItsTerms() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		int catalog = saveCatalog(session, "BGM Cat Scoped", "16");
		String exists = "/bgmcategory/isCategoryNameExists.erwin";
		assertEquals("false", text(call(session, post(exists).param("name", "BGM Cat Scoped").param("parentcategoryId", String.valueOf(catalog))
				.param("catalogTypeId", "16"), exists)));
		assertEquals("false", text(call(session, post(exists).param("name", "BGM Cat Scoped").param("parentcategoryId", "-1")
				.param("catalogTypeId", "19"), exists)));

		BusinessTermsActionTest.saveTerm(session, catalog, "BGM Cat Scoped Term");
		assertEquals("SUCCESS", text(call(session, post("/bgmcategory/deleteCategory.erwin").param("categoryId", String.valueOf(catalog)),
				"/bgmcategory/deleteCategory.erwin")));
		assertTrue(BusinessTermsActionTest.terms(session, catalog).isEmpty());
		assertEquals("false", text(call(session, post("/businessterm/isBusinessTermExists.erwin").param("name", "BGM Cat Scoped Term")
				.param("categoryId", String.valueOf(catalog)), "/businessterm/isBusinessTermExists.erwin")));
	}
}
