/*
 * Exercises the profile endpoints through one signed-in mock session: add, list, rename, grid
 * preferences, the grid profile combo and delete. Replies are read from the request's responseText
 * attribute and take the form success`id or failure`reason. The add and listed helpers give the
 * names and ids that the later checks build on.
 */
package com.ads.resourcemanager.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.resourcemanager.vo.ProfileVo;
import com.raldaro.spring.WebAppTestSupport;

import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Profiles: named grid preferences, created, listed, edited and deleted. */
class ProfilesTest {

	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	private static MvcResult call(final MockHttpServletRequestBuilder request, final String path) throws Exception {
		return WebAppTestSupport.perform(session, request, path);
	}

	/**
	 * Reads the responseText request attribute rather than the response body; String.valueOf gives
	 * the text null when the attribute is absent.
	 */
	private static String text(final MvcResult result) {
		return String.valueOf(result.getRequest().getAttribute("responseText"));
	}

	/**
	 * The name is sent with a trailing space, and the listed names come back without it.
	 */
	private static String add(final String name) throws Exception {
		return text(call(post("/Profiles/addProfile.erwin").param("profileName", name + " ").param("profileType", "Public")
				.param("description", name + " columns"), "/Profiles/addProfile.erwin"));
	}

	private static List<String> listed() throws Exception {
		// Normalizes the forwarded path before comparing, so segments such as .. collapse, then
		// maps each ProfileVo to its name.
		final MvcResult list = call(get("/Profiles/loadProfilesList.erwin"), "/Profiles/loadProfilesList.erwin");
		assertEquals("/WEB-INF/ResourceManager/Profiles/LoadProfilesListtoGrid.jsp", Paths.get(list.getResponse().getForwardedUrl()).normalize().toString());
		return ((List<?>) list.getRequest().getAttribute("profilesVoList")).stream().map(p -> ((ProfileVo) p).getProfileName()).toList();
	}

	@Test
	void profilesAreCreatedListedEditedGivenPreferencesAndDeleted() throws Exception {
		final String one = add("RMF One");
		assertTrue(one.startsWith("success`"), one);
		// The id is everything after success`; the later edits and preference calls address the
		// profile by it.
		final String id = one.substring("success`".length());
		final String two = add("RMF Two").substring("success`".length());
		// rmf one is refused against RMF One, so the check ignores case, and the reason quotes the
		// name trimmed as sent.
		assertEquals("failure`Profile name already exists : rmf one", add("rmf one"));
		assertTrue(listed().containsAll(List.of("RMF One", "RMF Two")));

		assertEquals("success`" + id, text(call(post("/Profiles/updateProfile.erwin").param("profileId", id).param("profileName", "RMF Uno")
				.param("profileType", "Public").param("description", "renamed"), "/Profiles/updateProfile.erwin")));
		// The rename replaces the old name in the list rather than adding a new one.
		assertTrue(listed().contains("RMF Uno") && !listed().contains("RMF One"));

		// Visibility and order preferences are saved under the given keys for the profile and read
		// back as JSON properties named by those keys.
		assertEquals("success`" + id, text(call(post("/Profiles/setProfileGridPreferences.erwin").param("profileId", id)
				.param("visibilityPrefKey", "RMF_VIS").param("visibilityPrefData", "a,b").param("orderPrefKey", "RMF_ORD")
				.param("orderPrefData", "b,a"), "/Profiles/setProfileGridPreferences.erwin")));
		final String prefs = call(post("/Profiles/getProfileGridPreferences.erwin").param("profileId", id).param("visibilityPrefKey", "RMF_VIS")
				.param("orderPrefKey", "RMF_ORD"), "/Profiles/getProfileGridPreferences.erwin").getResponse().getContentAsString();
		assertTrue(prefs.contains("\"RMF_VIS\":\"a,b\"") && prefs.contains("\"RMF_ORD\":\"b,a\""), prefs);

		// The combo data is a map from profile id to name, so the second profile's id finds its
		// name.
		final MvcResult combo = call(get("/Profiles/loadGridProfiles.erwin").param("profileUserPrefKey", "RMF_GRID"), "/Profiles/loadGridProfiles.erwin");
		assertEquals("/WEB-INF/comboXML.jsp", Paths.get(combo.getResponse().getForwardedUrl()).normalize().toString());
		assertEquals("RMF Two", ((Map<?, ?>) combo.getRequest().getAttribute("profilesVoList")).get(two));

		assertEquals("success`" + two, text(call(post("/Profiles/deleteProfile.erwin").param("profileId", two), "/Profiles/deleteProfile.erwin")));
		assertFalse(listed().contains("RMF Two"));
	}

	@Test
	void preferencesOfNoProfileAreEmpty() throws Exception {
		// A profileId of undefined still answers, with an empty string for each requested key.
		final JSONObject prefs = new JSONObject(call(post("/Profiles/getProfileGridPreferences.erwin").param("profileId", "undefined")
				.param("visibilityPrefKey", "RMF_VIS").param("orderPrefKey", "RMF_ORD"), "/Profiles/getProfileGridPreferences.erwin")
				.getResponse().getContentAsString());
		assertEquals("", prefs.getString("RMF_VIS"));
		assertEquals("", prefs.getString("RMF_ORD"));
	}
}
