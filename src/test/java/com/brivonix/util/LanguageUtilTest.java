/*
 * Checks how interface texts are looked up: an English text saved through MappingHelper replaces
 * the language file's text once the properties are reloaded, and a release manager answer, which
 * is stored as a key, turns into a sentence through the same lookup a page uses.
 */
package com.brivonix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brivonix.mappingmanager.util.MappingHelper;
import com.raldaro.spring.WebAppTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/** The texts of the user interface: those of the language files, and those saved in Settings over them. */
class LanguageUtilTest {

	@Test
	void aTextSavedInSettingsIsReadAfterAReload() throws Exception {
		// Called only for its side effect before the static lookups below; its return value is not
		// used.
		WebAppTestSupport.mvc();
		final String key = "com.ads.ai.bot.name";
		assertEquals("AI Bot", LanguageUtil.getLangProperty(LanguageUtil.DEFAULT_LANGUAGE, key));
		final JSONObject text = new JSONObject().put("PARENTKEYID", "com.ads.ai.bot").put("KEYID", key).put("ENGLISH", "Assistant")
				.put("KEY_DESCRIPTION", "name of the chat assistant");
		// Every other language column is sent empty, so only the English text is set.
		for (final String language : new String[] { "CHINESE", "FRENCH", "GERMAN", "HEBREW", "PORTUGESE", "RUSSIAN", "SPANISH" }) {
			text.put(language, "");
		}
		// The save takes a JSON array of rows, here holding a single text.
		assertTrue(MappingHelper.updateLangProperties(new JSONArray().put(text).toString()));
		// the reload the start runs
		LanguageUtil.loadProperties(null);
		// After the reload, the saved "Assistant" is read instead of "AI Bot".
		assertEquals("Assistant", LanguageUtil.getLangProperty(LanguageUtil.DEFAULT_LANGUAGE, key));
	}

	@Test
	void aReleaseManagerAnswerIsAKeyThatItsPageShowsAsASentence() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		// The result attribute holds a key, not a sentence; the lookup below turns it into the
		// page's text.
		final Object result = WebAppTestSupport.perform(session, post("/createProject.erwin").param("projectName", "Texts Project")
				.param("projectDescription", "texts"), "/createProject.erwin").getRequest().getAttribute("result");
		// as Successpage.jsp shows it
		assertEquals("The project was created.", LanguageUtil.getLangPropertyescapeHtmlChars(session, String.valueOf(result)));
	}
}
