/*
 * Checks the image action by storing icons through the plugin add endpoint, reading each plugin's
 * id back from the plugin list, and then requesting /imageaction/execute with that id as IMG_ID.
 * Each response is cut to its Content-length header, so only the image bytes are compared. The
 * expected stock pictures are read from the webapp images folder: no-image.png when no row
 * matches, and defaultCatImage.png when the stored image is too short.
 */
package com.brivonix.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import com.raldaro.spring.WebAppTestSupport;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Stored images served by id: a plugin's icon, or the stock pictures when there is none. */
class ImageActionTest {

	@Test
	void storedIconsAreServedAndMissingOnesGetTheStockPicture() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		final byte[] first = "F3 first image icon bytes, stored as uploaded".getBytes();
		final byte[] second = "F3 second image icon bytes, stored as uploaded".getBytes();
		// Each plugin's uploaded bytes are served back unchanged.
		assertArrayEquals(first, image(session, addPlugin(session, "F3 Image One", first), null));
		assertArrayEquals(second, image(session, addPlugin(session, "F3 Image Two", second), null));
		// The page asks with "undefined" when it has no id: no row, so the stock picture.
		assertArrayEquals(stock("no-image.png"), image(session, "undefined", null));
		// A numeric id with no row also gets the stock picture, here with moduleType sent as well.
		assertArrayEquals(stock("no-image.png"), image(session, "999999", "WFMS"));
	}

	@Test
	void aStoredImageTooShortToBeOneIsReplacedByTheDefaultPicture() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		// A four-byte icon counts as too short, so the default picture is served in its place.
		assertArrayEquals(stock("defaultCatImage.png"), image(session, addPlugin(session, "F3 Image Tiny", "tiny".getBytes()), null));
	}

	private static byte[] stock(final String name) throws Exception {
		// The path is relative to the working directory, so the test must run from the project
		// root.
		return Files.readAllBytes(Paths.get("src/main/webapp/images", name));
	}

	private static byte[] image(final MockHttpSession session, final String id, final String moduleType) throws Exception {
		// moduleType is added only when it is given, so a null sends no such parameter at all.
		final MockHttpServletRequestBuilder request = get("/imageaction/execute.erwin").servletPath("/imageaction/execute.erwin").param("IMG_ID", id);
		if (moduleType != null) {
			request.param("moduleType", moduleType);
		}
		return sent(WebAppTestSupport.mvc().perform(request.session(session).with(csrf())).andReturn().getResponse());
	}

	/** What a client reads: the Content-length bytes (the action's return value, a view name, follows the closed stream). */
	private static byte[] sent(final MockHttpServletResponse response) {
		// Keeps the first Content-length bytes; if the header is missing, parseInt throws
		// NumberFormatException.
		return Arrays.copyOf(response.getContentAsByteArray(), Integer.parseInt(response.getHeader("Content-length")));
	}

	@SuppressWarnings("unchecked")
	private static String addPlugin(final MockHttpSession session, final String name, final byte[] icon) throws Exception {
		// The add's answer is not checked here; the lookup below fails through orElseThrow if no
		// plugin was stored under the name.
		WebAppTestSupport.mvc().perform(multipart("/updatePlugin.erwin").file(new MockMultipartFile("upload", "icon.png", "image/png", icon))
				.servletPath("/updatePlugin.erwin").param("operation", "addPlugin").param("pluginName", name).param("pluginUrl", "http://localhost/")
				.param("access", "Public").param("rowIds", "").session(session).with(csrf()));
		final List<Map<String, Object>> plugins = (List<Map<String, Object>>) WebAppTestSupport.mvc()
				.perform(get("/getPlugins.erwin").servletPath("/getPlugins.erwin").session(session).with(csrf())).andReturn().getRequest().getAttribute("pluginList");
		// Takes the first plugin with the name and turns its PLUGIN_ID into text with
		// String.valueOf, so it can be sent as a parameter.
		return String.valueOf(plugins.stream().filter(p -> name.equals(p.get("PLUGIN_NAME"))).findFirst().orElseThrow().get("PLUGIN_ID"));
	}
}
