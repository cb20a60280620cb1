/*
 * Drives the plugin endpoints with multipart posts to /updatePlugin, where the operation parameter
 * picks add or edit, and checks the Successpage view with its flag and List attributes. Plugins
 * are then found by PLUGIN_NAME in the listing's pluginList. Their PLUGIN_ID is what edit, delete
 * and the image action take. Icons are read back from the image action and cut to Content-length.
 * The first test runs, in order, adds with an icon, with no icon and with a refused upload, then
 * edit, popup and two deletes. The second shows that getPluginsForDA offers a Private plugin only
 * to a session whose user id created it.
 */
package com.brivonix.util;

import static com.brivonix.util.WebExpect.attribute;
import static com.brivonix.util.WebExpect.viewName;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.raldaro.spring.WebAppTestSupport;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

/** The plugins users add (links with an icon): list, add, edit, delete; their icons are served by the image action. */
class PluginsTest {

	/**
	 * A long enough icon that the image action serves it as stored, instead of a default picture.
	 */
	private static final byte[] ICON = "F3 plugin icon, long enough to be an image".getBytes();

	@Test
	void pluginsAreAddedListedEditedAndDeleted() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		// The add screen only echoes back the rowIds it is sent.
		WebAppTestSupport.mvc().perform(get("/addPlugin.erwin").servletPath("/addPlugin.erwin").param("rowIds", "").session(session).with(csrf()))
				.andExpect(viewName("addPlugin")).andExpect(attribute("rowIds", ""));
		save(session, "addPlugin", null, "F3 Wiki", new MockMultipartFile("upload", "wiki.png", "image/png", ICON))
				.andExpect(attribute("flag", "add")).andExpect(attribute("List", "Plugin added successfully."));
		// No icon chosen: the default plugin icon is stored.
		save(session, "addPlugin", null, "F3 Tracker", new MockMultipartFile("upload", "", "application/octet-stream", new byte[0]))
				.andExpect(attribute("flag", "add"));
		// An .exe upload is refused with flag pluginError and nothing is stored, as the listing
		// check below confirms.
		save(session, "addPlugin", null, "F3 Virus", new MockMultipartFile("upload", "setup.exe", "application/octet-stream", ICON))
				.andExpect(attribute("flag", "pluginError")).andExpect(attribute("List", "Malicious files are not allowed to upload"));

		final String wikiId = idOf(session, "F3 Wiki");
		assertTrue(list(session).stream().noneMatch(p -> "F3 Virus".equals(p.get("PLUGIN_NAME"))));
		// save sent access as "", yet the stored value reads Public.
		assertEquals("Public", plugin(session, "F3 Tracker").get("ACCESS"));
		// The empty upload was stored as the default plugin icon, byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/webapp/images/default_plugin_icon.png")), icon(session, idOf(session, "F3 Tracker")));
		assertArrayEquals(ICON, icon(session, wikiId));
		// The edit screen's responseText is a JSON array, and turning it into a list checks that
		// the plugin's name is one of its values.
		assertTrue(new JSONArray(WebAppTestSupport.mvc().perform(get("/editPlugin.erwin").servletPath("/editPlugin.erwin").param("pluginId", wikiId)
				.session(session).with(csrf())).andExpect(viewName("editPlugin")).andReturn().getRequest().getAttribute("responseText").toString())
				.toList().contains("F3 Wiki"));
		// The edit keeps the id, which the lookup by the new name below confirms.
		save(session, "editPlugin", wikiId, "F3 Team Wiki", new MockMultipartFile("upload", "wiki.png", "image/png", ICON))
				.andExpect(attribute("flag", "edit")).andExpect(attribute("List", "Plugin updated successfully."));
		assertEquals(wikiId, idOf(session, "F3 Team Wiki"));
		WebAppTestSupport.mvc().perform(get("/pluginPopup.erwin").servletPath("/pluginPopup.erwin").session(session).with(csrf()))
				.andExpect(viewName("PluginPopupGrid"));
		// The body is plain text, so this is a substring check for the new name.
		assertTrue(offered(session).contains("F3 Team Wiki"));

		// The first delete answers "true" and the second, on the same id, answers "false".
		delete(session, wikiId).andExpect(attribute("responseText", "true"));
		delete(session, wikiId).andExpect(attribute("responseText", "false"));
		assertTrue(list(session).stream().noneMatch(p -> "F3 Team Wiki".equals(p.get("PLUGIN_NAME"))));
	}

	@Test
	void privatePluginsAreOfferedToTheirCreatorOnly() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		save(session, "addPlugin", null, "F3 Notes", new MockMultipartFile("upload", "notes.png", "image/png", ICON), "Private");
		// A second signed-in session whose user id is then changed to F3Other, so it counts as a
		// different user.
		final MockHttpSession other = WebAppTestSupport.signedIn();
		((UserDetails) other.getAttribute("userDetails")).setUserId("F3Other");
		// The creator's session is offered the private plugin; F3Other's session is not.
		assertTrue(offered(session).contains("F3 Notes"));
		assertFalse(offered(other).contains("F3 Notes"));
	}

	/**
	 * Returns the body as raw text, so callers can only test whether a name appears somewhere in
	 * it.
	 */
	private static String offered(final MockHttpSession session) throws Exception {
		return WebAppTestSupport.mvc().perform(post("/getPluginsForDA.erwin").servletPath("/getPluginsForDA.erwin").session(session).with(csrf()))
				.andReturn().getResponse().getContentAsString();
	}

	/**
	 * Passes "" as access, which the add stores as Public.
	 */
	private static ResultActions save(final MockHttpSession session, final String operation, final String id, final String name, final MockMultipartFile upload)
			throws Exception {
		return save(session, operation, id, name, upload, "");
	}

	private static ResultActions save(final MockHttpSession session, final String operation, final String id, final String name, final MockMultipartFile upload,
			final String access) throws Exception {
		return WebAppTestSupport.mvc().perform(multipart("/updatePlugin.erwin").file(upload).servletPath("/updatePlugin.erwin").param("operation", operation)
				.param("pluginId", id == null ? "" : id).param("pluginName", name).param("pluginUrl", "http://localhost/" + name.replace(' ', '-'))
				.param("description", name + " link").param("access", access).param("rowIds", "").session(session).with(csrf()))
				.andExpect(viewName("Successpage")).andExpect(attribute("option", "plugin"));
	}

	private static ResultActions delete(final MockHttpSession session, final String id) throws Exception {
		return WebAppTestSupport.mvc().perform(post("/deletePlugin.erwin").servletPath("/deletePlugin.erwin").param("pluginId", id).session(session).with(csrf()))
				.andExpect(viewName("responsePage"));
	}

	/**
	 * Fetches the plugin's icon from the image action by its PLUGIN_ID.
	 */
	private static byte[] icon(final MockHttpSession session, final String id) throws Exception {
		final MockHttpServletResponse response = WebAppTestSupport.mvc().perform(get("/imageaction/execute.erwin").servletPath("/imageaction/execute.erwin")
				.param("IMG_ID", id).session(session).with(csrf())).andReturn().getResponse();
		// What a client reads: the Content-length bytes (the action's return value follows the closed stream).
		return Arrays.copyOf(response.getContentAsByteArray(), Integer.parseInt(response.getHeader("Content-length")));
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(final MockHttpSession session) throws Exception {
		// The unchecked cast reads pluginList as a list of row maps; the view must be loadplugins.
		return (List<Map<String, Object>>) WebAppTestSupport.mvc().perform(get("/getPlugins.erwin").servletPath("/getPlugins.erwin").session(session).with(csrf()))
				.andExpect(viewName("loadplugins")).andReturn().getRequest().getAttribute("pluginList");
	}

	private static Map<String, Object> plugin(final MockHttpSession session, final String name) throws Exception {
		// Takes the first plugin with exactly this name and throws if there is none.
		return list(session).stream().filter(p -> name.equals(p.get("PLUGIN_NAME"))).findFirst().orElseThrow();
	}

	private static String idOf(final MockHttpSession session, final String name) throws Exception {
		// String.valueOf turns the PLUGIN_ID into text for use as a request parameter.
		return String.valueOf(plugin(session, name).get("PLUGIN_ID"));
	}
}
