package com.ads.businessglossary.action;

import static com.ads.businessglossary.action.BGMCategoryActionTest.call;
import static com.ads.businessglossary.action.BGMCategoryActionTest.saveCatalog;
import static com.ads.businessglossary.action.BusinessTermsActionTest.saveTerm;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.common.AMMObjectTypes;
import com.raldaro.spring.WebAppTestSupport;

import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/** The glossary's page and the counts it shows of a catalog's terms. */
class BusinessGlossaryActionTest {

	@Test
	void glossaryOpensAndCountsTheTermsOfACatalog() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		MvcResult page = call(session, get("/businessGlossaryManager.erwin"), "/businessGlossaryManager.erwin");
		assertEquals("/WEB-INF/jsp/BusinessGlossaryManager/BusinessGlossaryManager.jsp", page.getResponse().getForwardedUrl());
		assertEquals(AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID, session.getAttribute("module_id"));

		int catalog = saveCatalog(session, "BGM Counted", "16");
		saveTerm(session, catalog, "BGM Counted One");
		saveTerm(session, catalog, "BGM Counted Two");
		JSONObject counts = new JSONObject(call(session, post("/businessglossary/getBGMSummaryCounts.erwin").param("objectTypeId", "12")
				.param("catalogTypeId", "16").param("statisticsId", String.valueOf(catalog)), "/businessglossary/getBGMSummaryCounts.erwin")
				.getResponse().getContentAsString());
		assertEquals("2", String.valueOf(counts.get("objects_count")));

		MvcResult statistics = call(session, get("/businessglossary/loadBGMStatistics.erwin").param("statisticsId", String.valueOf(catalog)),
				"/businessglossary/loadBGMStatistics.erwin");
		assertEquals("2", String.valueOf(((Map<?, ?>) statistics.getRequest().getAttribute("usersStatistics")).get("Terms_Count")));
	}
}
