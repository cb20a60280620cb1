package com.ads.common.forms.action;

import static com.raldaro.spring.WebAppTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.common.vo.ADSForm;
import com.raldaro.spring.WebAppTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/** Custom property forms: a custom form of the table form keeps the field rules it is given. */
class ADSFormsActionTest {

	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> field(final int formId, final int baseFormId, final String field) throws Exception {
		final MvcResult grid = WebAppTestSupport.perform(session, get("/adsformsaction/loadLabelsGridByFormId.erwin").param("formId",
				String.valueOf(formId)).param("baseFormId", String.valueOf(baseFormId)), "/adsformsaction/loadLabelsGridByFormId.erwin");
		return ((Map<String, Map<String, Map<String, Object>>>) grid.getRequest().getAttribute("formObj")).get("TABLE").get(field);
	}

	static String save(final String path, final String formBody) throws Exception {
		return text(WebAppTestSupport.perform(session, post(path).param("formBody", formBody), path));
	}

	@Test
	@SuppressWarnings("unchecked")
	void aCustomFormKeepsTheRulesOfItsFields() throws Exception {
		assertEquals("Comments", field(1, 0, "tableComments").get("label"));
		assertEquals("success`Custom form created successfully", save("/adsformsaction/createOrUpdateCustomForm.erwin",
				"{\"formName\":\"RqfTableForm\",\"description\":\"Tables of finance\",\"baseFormId\":1,\"systemBased\":0}"));
		assertEquals("true", text(WebAppTestSupport.perform(session, post("/adsformsaction/isFormExists.erwin").param("formName", "RqfTableForm"),
				"/adsformsaction/isFormExists.erwin")));
		final List<ADSForm> forms = (List<ADSForm>) WebAppTestSupport.perform(session, get("/adsformsaction/getAllForms.erwin"),
				"/adsformsaction/getAllForms.erwin").getRequest().getAttribute("adsFormsList");
		final int formId = forms.stream().filter(f -> "RqfTableForm".equals(f.getFormName())).findFirst().orElseThrow().getFormId();

		final String rules = "{\"formId\":" + formId + ",\"baseFormId\":1,\"formFields\":{\"TABLE\":{\"tableComments\":{\"label\":\"Comments\","
				+ "\"mandatory\":%s,\"regularExpression\":\"^[A-Z].*\",\"defaultValue\":\"None\",\"order\":1,\"visibility\":1}}}}";
		assertEquals("success`Form Fields updated successfully", save("/adsformsaction/updateFormFields.erwin", String.format(rules, "1")));
		final Map<String, Object> comments = field(formId, 1, "tableComments");
		assertEquals(Boolean.TRUE, comments.get("mandatory"));
		assertEquals("^[A-Z].*", comments.get("regularExpression"));
		assertEquals("None", comments.get("defaultValue"));
		assertEquals("success`Form Fields updated successfully", save("/adsformsaction/updateFormFields.erwin", String.format(rules, "0")));
		assertEquals(Boolean.FALSE, field(formId, 1, "tableComments").get("mandatory"));
		assertTrue(field(formId, 1, "tableAlias") != null);
	}
}
