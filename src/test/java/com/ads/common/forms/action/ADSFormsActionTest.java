/*
 * Checks custom property forms built on the base form with id 1 through the forms endpoints, using
 * one shared session. field loads a form's labels grid and picks one field's settings from its
 * TABLE section. save posts a form body and returns the answer text. The first test creates a
 * form, finds its id by name in the forms list, sets a field's rules twice and reads them back.
 * The second assigns a form with a rule to one of two environments of a system. It then checks
 * that only that environment's new table form carries the rule.
 */
package com.ads.common.forms.action;

import static com.raldaro.spring.WebAppTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.common.vo.ADSForm;
import com.brivonix.systemmanager.util.SystemEnvironmentHelperTest;
import com.raldaro.spring.WebAppTestSupport;
import com.security.LineageGraphSyncTest;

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

	/**
	 * formObj maps section name to field name to that field's settings. A field missing from TABLE
	 * yields null; a missing TABLE section fails with an exception.
	 */
	@SuppressWarnings("unchecked")
	static Map<String, Object> field(final int formId, final int baseFormId, final String field) throws Exception {
		final MvcResult grid = WebAppTestSupport.perform(session, get("/adsformsaction/loadLabelsGridByFormId.erwin").param("formId",
				String.valueOf(formId)).param("baseFormId", String.valueOf(baseFormId)), "/adsformsaction/loadLabelsGridByFormId.erwin");
		return ((Map<String, Map<String, Map<String, Object>>>) grid.getRequest().getAttribute("formObj")).get("TABLE").get(field);
	}

	/**
	 * Answers are a status, a backtick and a message, for example "success`Custom form created
	 * successfully".
	 */
	static String save(final String path, final String formBody) throws Exception {
		return text(WebAppTestSupport.perform(session, post(path).param("formBody", formBody), path));
	}

	@Test
	@SuppressWarnings("unchecked")
	void aCustomFormKeepsTheRulesOfItsFields() throws Exception {
		// Reads the base form itself, with base id 0, to confirm its stock label before any custom
		// form exists.
		assertEquals("Comments", field(1, 0, "tableComments").get("label"));
		assertEquals("success`Custom form created successfully", save("/adsformsaction/createOrUpdateCustomForm.erwin",
				"{\"formName\":\"RqfTableForm\",\"description\":\"Tables of finance\",\"baseFormId\":1,\"systemBased\":0}"));
		assertEquals("true", text(WebAppTestSupport.perform(session, post("/adsformsaction/isFormExists.erwin").param("formName", "RqfTableForm"),
				"/adsformsaction/isFormExists.erwin")));
		final List<ADSForm> forms = (List<ADSForm>) WebAppTestSupport.perform(session, get("/adsformsaction/getAllForms.erwin"),
				"/adsformsaction/getAllForms.erwin").getRequest().getAttribute("adsFormsList");
		// The create answer carries no id, so the form is found by its name in the list.
		// orElseThrow fails the test if it is absent.
		final int formId = forms.stream().filter(f -> "RqfTableForm".equals(f.getFormName())).findFirst().orElseThrow().getFormId();

		// %s takes the mandatory flag, so the same body switches it on with "1" and off with "0".
		// Only tableComments is sent.
		final String rules = "{\"formId\":" + formId + ",\"baseFormId\":1,\"formFields\":{\"TABLE\":{\"tableComments\":{\"label\":\"Comments\","
				+ "\"mandatory\":%s,\"regularExpression\":\"^[A-Z].*\",\"defaultValue\":\"None\",\"order\":1,\"visibility\":1}}}}";
		assertEquals("success`Form Fields updated successfully", save("/adsformsaction/updateFormFields.erwin", String.format(rules, "1")));
		final Map<String, Object> comments = field(formId, 1, "tableComments");
		// The flag is sent as 1 and read back as the Boolean TRUE, together with the regular
		// expression and default value.
		assertEquals(Boolean.TRUE, comments.get("mandatory"));
		assertEquals("^[A-Z].*", comments.get("regularExpression"));
		assertEquals("None", comments.get("defaultValue"));
		assertEquals("success`Form Fields updated successfully", save("/adsformsaction/updateFormFields.erwin", String.format(rules, "0")));
		assertEquals(Boolean.FALSE, field(formId, 1, "tableComments").get("mandatory"));
		// tableAlias is not in either update body, yet the custom form's grid still lists it.
		assertTrue(field(formId, 1, "tableAlias") != null);
	}

	@Test
	@SuppressWarnings("unchecked")
	void aCustomFormAssignedToAnEnvironmentRulesItsNewTableForm() throws Exception {
		save("/adsformsaction/createOrUpdateCustomForm.erwin", "{\"formName\":\"RqfEnvForm\",\"description\":\"\",\"baseFormId\":1,\"systemBased\":0}");
		final int formId = ((List<ADSForm>) WebAppTestSupport.perform(session, get("/adsformsaction/getAllForms.erwin"), "/adsformsaction/getAllForms.erwin")
				.getRequest().getAttribute("adsFormsList")).stream().filter(f -> "RqfEnvForm".equals(f.getFormName())).findFirst().orElseThrow().getFormId();
		save("/adsformsaction/updateFormFields.erwin", "{\"formId\":" + formId + ",\"baseFormId\":1,\"formFields\":{\"TABLE\":{\"tableComments\":{"
				+ "\"label\":\"Comments\",\"mandatory\":1,\"regularExpression\":\"^RQF.*\",\"order\":1,\"visibility\":1}}}}");
		// Two environments of the same system; only the first will be given the form.
		final int system = SystemEnvironmentHelperTest.system("RqfSystem");
		final int assigned = LineageGraphSyncTest.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME) VALUES ("
				+ system + ", 'RqfSystem', 'RqfAssigned')");
		final int other = LineageGraphSyncTest.insert("INSERT INTO SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME) VALUES ("
				+ system + ", 'RqfSystem', 'RqfOther')");
		// The scope text is left unclosed so it can be used twice. It is closed at once as
		// objToObjScope, or extended with scopeObjectId before closing as the single entry of
		// objToObjScopes.
		final String scope = "{\"objectTypeId\":\"50\",\"objectId\":\"" + formId + "\",\"scopeObjectTypeId\":\"2\"";
		assertEquals("success`Custom form Assigned successfully", text(WebAppTestSupport.perform(session, post("/adsformsaction/saveObjectScopes.erwin")
				.param("formData", "{\"formId\":" + formId + ",\"objectTypeId\":\"50\",\"objToObjScope\":" + scope + "},\"objToObjScopes\":[" + scope
						+ ",\"scopeObjectId\":\"" + assigned + "\"}]}"), "/adsformsaction/saveObjectScopes.erwin")));
		// The form text must contain the rule ^RQF.* for the assigned environment and must not
		// contain it for the other. The text is the failure message.
		for (final int environment : new int[] { assigned, other }) {
			final String form = WebAppTestSupport.perform(session, post("/systemmanager/loadNewTablePropertiesForm.erwin").param("sysenvId",
					String.valueOf(environment)).param("envName", "Rqf").param("dbType", "SQL Server").param("systemName", "RqfSystem"),
					"/systemmanager/loadNewTablePropertiesForm.erwin").getResponse().getContentAsString();
			assertEquals(environment == assigned, form.contains("^RQF.*"), form);
		}
	}
}
