/*
 * Drives the copy-or-move endpoint with a signed-in mock session and checks the terms each catalog
 * holds afterwards. Helpers from the category and term tests create two catalogs of type 16 and
 * two terms in the first. copyOrMove posts a JSON body and parses the JSON answer. The single test
 * runs three steps in order, and each step sees what the earlier ones left: a copy, then a move of
 * a term the target already holds a copy of, then an empty request.
 */
package com.ads.businessglossary.action;

import static com.ads.businessglossary.action.BGMCategoryActionTest.call;
import static com.ads.businessglossary.action.BGMCategoryActionTest.saveCatalog;
import static com.ads.businessglossary.action.BusinessTermsActionTest.listTerms;
import static com.ads.businessglossary.action.BusinessTermsActionTest.saveTerm;
import static com.ads.businessglossary.action.BusinessTermsActionTest.terms;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.raldaro.spring.WebAppTestSupport;

import com.ads.businessglossary.form.BusinessTermForm;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;

/** Business terms copied and moved between catalogs. */
class CopyOrMoveObjectTest {

	/**
	 * The request text may use unquoted keys, as the test does, because it is parsed into a
	 * JSONObject and written back out as strict JSON before posting. The path is given to call as
	 * well as inside the builder.
	 */
	static JSONObject copyOrMove(MockHttpSession session, String request) throws Exception {
		return new JSONObject(call(session, post("/copyOrMoveObject/copyOrMove.erwin").contentType(MediaType.APPLICATION_JSON).accept(MediaType.APPLICATION_JSON)
				.content(new JSONObject(request).toString()), "/copyOrMoveObject/copyOrMove.erwin").getResponse().getContentAsString());
	}

	@Test
	void termsAreCopiedAndMovedToOtherCatalogs() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		int from = saveCatalog(session, "BGM Copy From", "16");
		int to = saveCatalog(session, "BGM Copy To", "16");
		int first = saveTerm(session, from, "BGM Copied One");
		int second = saveTerm(session, from, "BGM Copied Two");

		// With move:false both terms stay in the source, and the target gains one of each, so the
		// target's names are exactly the two copied ones.
		JSONObject copied = copyOrMove(session, "{objectIds:[" + first + "," + second + "],objectTypeId:12,catalogTypeId:16,sourceCatalogId:"
				+ from + ",targetCatalogIds:[" + to + "],move:false}");
		assertEquals("2 object(s) copied.", copied.getString("statusMessage"));
		assertEquals(Set.of("BGM Copied One", "BGM Copied Two"), listTerms(session, to).keySet());

		// The second term is moved into a target that already holds its copy. Afterwards the
		// source keeps only the first term and the target holds that name twice.
		JSONObject moved = copyOrMove(session, "{objectIds:[" + second + "],objectTypeId:12,catalogTypeId:16,sourceCatalogId:"
				+ from + ",targetCatalogIds:[" + to + "],move:true}");
		assertEquals("1 object(s) moved.", moved.getString("statusMessage"));
		assertEquals(Set.of("BGM Copied One"), listTerms(session, from).keySet());
		// listTerms is keyed by name, so a duplicate would collapse there. terms gives every row,
		// sorted here, which shows both copies of the second term.
		assertEquals(List.of("BGM Copied One", "BGM Copied Two", "BGM Copied Two"),
				terms(session, to).stream().map(BusinessTermForm::getBusinessTermName).sorted().collect(Collectors.toList()));

		// With an empty objectIds list and no catalogTypeId, the answer is a status message with
		// requestSuccess false rather than an error response.
		JSONObject nothing = copyOrMove(session, "{objectIds:[],objectTypeId:12,sourceCatalogId:" + from + ",targetCatalogIds:[" + to + "],move:true}");
		assertEquals("Nothing to copy or move.", nothing.getString("statusMessage"));
		assertEquals(false, nothing.getBoolean("requestSuccess"));
	}
}
