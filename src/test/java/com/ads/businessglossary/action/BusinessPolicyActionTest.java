/*
 * Checks that saving a business policy or a business rule is refused with a not-enabled message,
 * and that their summary counts carry no objects_count.
 */
package com.ads.businessglossary.action;

import static com.ads.businessglossary.action.BGMCategoryActionTest.call;
import static com.ads.businessglossary.action.BGMCategoryActionTest.text;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.raldaro.spring.WebAppTestSupport;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Business policies and rules are modules of the licence, which no licence here opens: their creation is refused
 * and their counts stay empty.
 */
class BusinessPolicyActionTest {

	@Test
	void policiesAndRulesStayBehindTheLicence() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		for (String module : new String[] { "businesspolicy/saveBusinessPolicy", "businessrule/saveBusinessRule" }) {
			String path = "/" + module + ".erwin";
			// The form carries enough fields for the request to reach the module check. The
			// refusal arrives as text starting with "false:".
			String refused = text(call(session, post(path).param("catalogId", "1")
					.param("name", "BGM Refused").param("dataGovernance", "[]").param("sdiValuesJSON", "[]"), path));
			assertTrue(refused.startsWith("false:") && refused.contains("Not enabled"), refused);
		}
		for (String objectTypeId : new String[] { "13", "14" }) {
			// The loop covers both object type ids, one for each module checked above.
			JSONObject counts = new JSONObject(call(session, post("/businessglossary/getBGMSummaryCounts.erwin").param("objectTypeId", objectTypeId)
					.param("catalogTypeId", "-1"), "/businessglossary/getBGMSummaryCounts.erwin").getResponse().getContentAsString());
			// The check is that the key is absent rather than zero, since a refused module returns
			// no count at all.
			assertFalse(counts.has("objects_count"), counts.toString());
		}
	}
}
