/*
 * Signs in once through WebAppTestSupport and drives the master bag endpoints with MockMvc in that
 * session, checking response text, JSON bodies and the catDialog request attribute. The first test
 * defines fields on the form object FORM, reads them back to learn the generated field id, and
 * then stores a value for object 91702 keyed by that id, so its steps must run in that order.
 */
package com.brivonix.masterBag.action;

import static com.raldaro.spring.WebAppTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.raldaro.spring.WebAppTestSupport;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/** The master bag's option forms: fields with their choices, an object's values of them, and the child object types. */
class MasterBagActionTest {

	/** The options form is kept on a master definition of this id (type MT_DEFINITION). */
	private static final String FORM = "91701";
	/**
	 * Set by signedIn before the tests and shared by both of them.
	 */
	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	@Test
	@SuppressWarnings("unchecked")
	void anOptionsFormKeepsItsChoicesAndAnObjectsValues() throws Exception {
		// The Combo Box field's description holds its choices one per line, EU\nUS, while the Text
		// Box field has no choices.
		assertEquals("true", text(WebAppTestSupport.perform(session, post("/masterbagaction/insertExtendedProperties.erwin").param("objectId", FORM)
				.param("objectTypeId", "61").param("addExtendedValues", "[{\"key\":\"Region\",\"type\":\"Combo Box\",\"value\":\"EU\","
						+ "\"description\":\"EU\\nUS\"},{\"key\":\"Owner\",\"type\":\"Text Box\",\"value\":\"\"}]"),
				"/masterbagaction/insertExtendedProperties.erwin")));
		// The answer is a JSON array of fields. Each field's component is itself a JSON string,
		// and its list entry is another JSON string holding the choices.
		final JSONArray fields = new JSONArray(WebAppTestSupport.perform(session, post("/masterbagaction/loadDialogOptions.erwin").param("objectId", FORM)
				.param("objectTypeId", "61"), "/masterbagaction/loadDialogOptions.erwin").getResponse().getContentAsString());
		final JSONArray choices = new JSONArray(new JSONObject(fields.getJSONObject(0).getString("component")).getString("list"));
		assertEquals(List.of("EU", "US"), List.of(choices.getJSONObject(0).getString("text"), choices.getJSONObject(1).getString("text")));
		// Choice ids are generated, so the test only checks that they are positive.
		assertEquals(true, Integer.parseInt(choices.getJSONObject(1).getString("id")) > 0);

		// The value is stored under the field's numeric id, not under its key Region.
		final int region = fields.getJSONObject(0).getInt("id");
		assertEquals("true", text(WebAppTestSupport.perform(session, post("/masterbagaction/insertDynamicFormValues.erwin").param("objectId", "91702")
				.param("objectTypeId", "1").param("addExtendedValues", "[{\"key\":\"" + region + "\",\"value\":\"US\"}]"),
				"/masterbagaction/insertDynamicFormValues.erwin")));
		final MvcResult filled = WebAppTestSupport.perform(session, get("/masterbagaction/displayOptionsWithValues.erwin").param("objectId", "91702")
				.param("objectTypeId", "1").param("formId", FORM).param("formTypeId", "61").param("mode", "EDIT"),
				"/masterbagaction/displayOptionsWithValues.erwin");
		// The filled form is read from catDialog, where the stored value US appears as the field's
		// defaultValue.
		final String shown = String.valueOf(filled.getRequest().getAttribute("catDialog"));
		assertEquals(true, shown.contains("\"defaultValue\":\"US\""), shown);
	}

	@Test
	void theChildTypesOfATableAreItsColumnsAndIndexes() throws Exception {
		final JSONArray children = new JSONArray(WebAppTestSupport.perform(session, post("/masterbagaction/getAllChildObjects.erwin")
				.param("objectTypeId", "3"), "/masterbagaction/getAllChildObjects.erwin").getResponse().getContentAsString());
		// The test expects ids 4 and 5, in that order, as the first two children returned for type
		// 3.
		assertEquals(List.of(4, 5), List.of(children.getJSONObject(0).getInt("id"), children.getJSONObject(1).getInt("id")));
	}
}
