/*
 * Opens the data marketplace endpoint twice in one session, first with the signed-in user's
 * details and then without them. The first call forwards to the glossary page, sets request
 * attributes and stores the marketplace module id in the session. The second call forwards to the
 * login page.
 */
package com.ads.businessglossary.action;

import static com.ads.businessglossary.action.BGMCategoryActionTest.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.ads.api.beans.common.AMMObjectTypes;
import com.raldaro.spring.WebAppTestSupport;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/** The data marketplace opens as a module of the glossary for a signed-in user. */
class CustomModulesActionTest {

	@Test
	void marketplaceOpensAsModuleAndSendsUsersWithoutDetailsToLogin() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		// The assetId request attribute must come from this session value, "7", and not from the
		// objectId parameter "3". assetTypeId is echoed from its parameter.
		session.setAttribute("assetId", "7");
		MvcResult opened = call(session, get("/dataMarketplace.erwin").param("objectId", "3").param("assetTypeId", "12"), "/dataMarketplace.erwin");
		assertEquals("/WEB-INF/jsp/BusinessGlossaryManager/BusinessGlossaryManager.jsp", opened.getResponse().getForwardedUrl());
		assertEquals("7", opened.getRequest().getAttribute("assetId"));
		assertEquals("12", opened.getRequest().getAttribute("assetTypeId"));
		assertEquals("Data Marketplace", opened.getRequest().getAttribute("pageTitle"));
		assertEquals(AMMObjectTypes.DATA_MARKETPLACE_ID, session.getAttribute("module_id"));

		// Only userDetails is removed; that alone sends the same request to the login page.
		session.removeAttribute("userDetails");
		MvcResult refused = call(session, get("/dataMarketplace.erwin"), "/dataMarketplace.erwin");
		assertEquals("/WEB-INF/jsp/LoginPage.jsp", refused.getResponse().getForwardedUrl());
	}
}
