/*
 * Exercises saved custom views of object type 12 with one signed-in session. saveView wraps a view
 * in a body with the object type and returns the parsed answer. views loads the list and indexes
 * it by name. The test saves a private view and a global view, reads both back, renames the
 * private one by saving it with its id, deletes the global one twice, and reloads to check which
 * views remain.
 */
package com.ads.businessglossary.action;

import static com.ads.businessglossary.action.BGMCategoryActionTest.call;
import static com.ads.businessglossary.action.BGMCategoryActionTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.raldaro.spring.WebAppTestSupport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;

/** Saved views of the glossary's business terms: create, list, edit, delete. */
class CustomViewsActionTest {

	/**
	 * A view sent without an id is created. One sent with an id replaces that view, which the
	 * rename step relies on.
	 */
	static JSONObject saveView(MockHttpSession session, JSONObject view) throws Exception {
		return new JSONObject(call(session, post("/customviews/saveCustomView.erwin").contentType(MediaType.APPLICATION_JSON)
				.accept(MediaType.APPLICATION_JSON).content(new JSONObject().put("objectTypeId", "12").put("view", view).toString()),
				"/customviews/saveCustomView.erwin").getResponse().getContentAsString());
	}

	/**
	 * Entries are keyed by name, so a later view with the same name overwrites an earlier one in
	 * the map. The view names used here are distinct for that reason.
	 */
	static Map<String, JSONObject> views(MockHttpSession session) throws Exception {
		JSONArray list = new JSONArray(call(session, post("/customviews/loadCustomViews.erwin").param("customTypeId", "12").param("sortType", "type")
				.accept(MediaType.APPLICATION_JSON), "/customviews/loadCustomViews.erwin").getResponse().getContentAsString());
		Map<String, JSONObject> byName = new HashMap<>();
		list.forEach(view -> byName.put(((JSONObject) view).getString("name"), (JSONObject) view));
		return byName;
	}

	@Test
	void viewsAreSavedListedEditedAndDeleted() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		JSONObject criteria = new JSONObject().put("SelectedLetter", "B");
		JSONObject mine = saveView(session, new JSONObject().put("name", "BGM View Mine").put("criteria", criteria).put("global", false));
		JSONObject shared = saveView(session, new JSONObject().put("name", "BGM View Shared").put("description", "for all").put("global", true));
		assertTrue(mine.getBoolean("requestSuccess") && shared.getBoolean("requestSuccess"));

		Map<String, JSONObject> views = views(session);
		assertEquals("for all", views.get("BGM View Shared").getString("description"));
		// The criteria come back as a JSON string rather than a nested object, so they are parsed
		// a second time before the letter is read.
		assertEquals("B", new JSONObject(views.get("BGM View Mine").getString("criteria")).getString("SelectedLetter"));
		// The private and the global view are stored with different view type ids.
		assertTrue(views.get("BGM View Mine").getInt("viewTypeId") != views.get("BGM View Shared").getInt("viewTypeId"));

		// The id read back from the list is how the rename reaches the same row.
		int mineId = views.get("BGM View Mine").getInt("id");
		assertTrue(saveView(session, new JSONObject().put("id", mineId).put("name", "BGM View Renamed").put("global", false)).getBoolean("requestSuccess"));
		String delete = "/customviews/deleteCustomView.erwin";
		String sharedId = String.valueOf(views.get("BGM View Shared").getInt("id"));
		assertEquals("SUCCESS", text(call(session, post(delete).param("customViewId", sharedId), delete)));
		// Deleting the same id a second time answers FAILURE, which shows the first delete removed
		// it.
		assertEquals("FAILURE", text(call(session, post(delete).param("customViewId", sharedId), delete)));

		views = views(session);
		// The key set is the failure message, so a failing run shows which views are left.
		assertTrue(views.containsKey("BGM View Renamed") && !views.containsKey("BGM View Mine") && !views.containsKey("BGM View Shared"), views.keySet().toString());
	}
}
