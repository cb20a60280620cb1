/*
 * Creates a term catalog and two business terms through the service layer, posts both term ids to
 * the compare endpoint, and checks the JSON it leaves in the request attribute responseText. The
 * term helper and the test read the same userDetails from the signed-in session, so the catalog
 * and both terms are made for the same user.
 */
package com.quarazo.compareobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.raldaro.spring.WebAppTestSupport;
import com.security.BusinessGlossaryCatalogService;
import com.security.BusinessTermService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/** Comparing business terms side by side. */
class CompareObjectActionTest {

	/**
	 * Builds the form with a derived description (name plus " description"), saves it in the given
	 * catalog, and casts the returned user object to the new term's int id.
	 */
	static int term(final MockHttpSession session, final int catalog, final String name) {
		final BusinessTermForm form = new BusinessTermForm();
		form.setBusinessTermName(name);
		form.setDescription(name + " description");
		form.setCatalogId(catalog);
		return (int) new BusinessTermService((UserDetails) session.getAttribute("userDetails")).createBusinessTerm(form).getUserObject();
	}

	/**
	 * One entry of the OBJECT_PARAMS array: objectTypeId 12, the term id, and an objectParamJson
	 * with isSDIEnabled turned off.
	 */
	static JSONObject item(final int id) {
		return new JSONObject().put("objectTypeId", 12).put("objectId", id).put("objectParamJson", new JSONObject().put("isSDIEnabled", false));
	}

	@Test
	void twoTermsSideBySide() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		final UserDetails user = (UserDetails) session.getAttribute("userDetails");
		final BGMCategoryForm catalog = new BGMCategoryForm();
		catalog.setCategoryName("CmpCatalog");
		// A parent id of -1 and the catalog type taken from the parsed constant make this a
		// top-level term catalog.
		catalog.setParentCategoryId(-1);
		catalog.setCatalogTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID));
		final int catalogId = (int) new BusinessGlossaryCatalogService(user).saveCategory(catalog).getUserObject();
		final int alpha = term(session, catalogId, "CmpAlpha");
		final int beta = term(session, catalogId, "CmpBeta");
		// The request goes through the shared MockMvc with the session and a CSRF token, and the
		// answer is read from the request attribute responseText, not from the response body.
		final Object answer = WebAppTestSupport.mvc().perform(post("/businessglossary/getCompareJsonData.erwin")
				.servletPath("/businessglossary/getCompareJsonData.erwin").session(session).with(csrf())
				.param("OBJECT_PARAMS", new JSONArray().put(item(alpha)).put(item(beta)).toString())).andReturn().getRequest().getAttribute("responseText");
		final JSONObject compare = (JSONObject) answer;
		assertTrue(compare.getBoolean("STATUS"), compare.toString());
		final JSONArray columns = compare.getJSONArray("COLUMNS");
		// Two terms give three columns, and the next check only asks that both term names appear
		// somewhere among them.
		assertEquals(3, columns.length(), columns.toString());
		assertTrue(columns.toString().contains("CmpAlpha") && columns.toString().contains("CmpBeta"), columns.toString());
		// The row data must carry the description that term() derived for the second term.
		assertTrue(compare.getJSONArray("DATA").toString().contains("CmpBeta description"), compare.toString());
	}
}
