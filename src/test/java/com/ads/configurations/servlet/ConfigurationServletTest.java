/*
 * Posts actions of the configuration servlet and checks their text answers, reading back saved
 * codesets through the servlet itself and the metadata tree rows straight from the database. The
 * call helper builds the action path, adds the parameters as name and value pairs, requires a
 * forward to the shared response page and returns the responseText attribute as a string. Each
 * codeset test uses its own object id, so saved codesets never overlap between tests.
 */
package com.ads.configurations.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brivonix.util.ADSConnectionPool;
import com.raldaro.spring.WebAppTestSupport;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/** The configuration screen: codesets of columns and terms, and the metadata tree's chosen assets. */
class ConfigurationServletTest {

	/**
	 * params alternates parameter names and values; an odd count fails with
	 * ArrayIndexOutOfBoundsException on the last name.
	 */
	private static String call(final MockHttpSession session, final String action, final String... params) throws Exception {
		final String path = "/configurationservlet/" + action + ".erwin";
		final var request = post(path);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		final MvcResult result = WebAppTestSupport.perform(session, request, path);
		// Every action called here must forward to the response page that renders responseText.
		assertEquals("/WEB-INF/jsp/../responsePage.jsp", result.getResponse().getForwardedUrl());
		// String.valueOf turns a missing attribute into "null" and a Boolean into its text.
		return String.valueOf(result.getRequest().getAttribute("responseText"));
	}

	@Test
	void codesetsOfAColumnAreSavedAndListed() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		// Codeset ids go in as a JSON array of strings; success is "true", a backtick and a
		// message.
		assertEquals("true`Codeset(s) successfully saved.", call(session, "setCodestsConfiguration",
				"objectId", "940001", "objectType", "SM_COLUMN", "codesetIds", "[\"31\",\"37\"]"));
		// Saved codesets come back joined by a comma and a space.
		assertEquals("31, 37", call(session, "getCodesetConfiguration", "objectId", "940001", "objectType", "SM_COLUMN"));
	}

	@Test
	void savingReplacesTheColumnsCodesetsAndAnEmptyListClearsThem() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		call(session, "setCodestsConfiguration", "objectId", "940002", "objectType", "SM_COLUMN", "codesetIds", "[\"31\",\"37\"]");
		// A second save replaces the first set, so only 41 remains.
		call(session, "setCodestsConfiguration", "objectId", "940002", "objectType", "SM_COLUMN", "codesetIds", "[\"41\"]");
		assertEquals("41", call(session, "getCodesetConfiguration", "objectId", "940002", "objectType", "SM_COLUMN"));
		// An empty array is still a successful save.
		assertEquals("true`Codeset(s) successfully saved.", call(session, "setCodestsConfiguration",
				"objectId", "940002", "objectType", "SM_COLUMN", "codesetIds", "[]"));
		// After the empty save nothing is listed, giving the empty string.
		assertEquals("", call(session, "getCodesetConfiguration", "objectId", "940002", "objectType", "SM_COLUMN"));
	}

	@Test
	void codesetsOfATermAreSavedByItsObjectTypeId() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		// Saved by object type id 12, the codesets are found by reading with object type BGM_TERM.
		assertEquals("true`Codeset(s) successfully saved.", call(session, "setCodestsConfigurationbyObjectTypeId",
				"objectId", "940003", "objectTypeId", "12", "codesetIds", "[\"51\",\"52\"]"));
		assertEquals("51, 52", call(session, "getCodesetConfiguration", "objectId", "940003", "objectType", "BGM_TERM"));
	}

	@Test
	void metadataTreeConfigurationReplacesTheUsersSetSkipsRepeatsAndIsDeleted() throws Exception {
		final MockHttpSession session = WebAppTestSupport.signedIn();
		// The repeated table id is stored once; tables get object type id 3.
		call(session, "setMMMetadataConfiguration", "mmMetadataConfig", "{\"CONFIG_MM_TREE_MD_TABLES\":[\"940101\",\"940102\",\"940102\"]}");
		assertEquals(List.of("940101:3", "940102:3"), treeConfiguration());
		// The second save replaces the whole set: the tables are gone, systems get type id 1 and
		// environments type id 2.
		call(session, "setMMMetadataConfiguration", "mmMetadataConfig",
				"{\"CONFIG_MM_TREE_MD_SYSTEMS\":[\"940103\"],\"CONFIG_MM_TREE_MD_ENVIRONMENTS\":[\"940104\"]}");
		assertEquals(List.of("940103:1", "940104:2"), treeConfiguration());
		final String delete = "/configurationservlet/deleteMMMetadataConfiguration.erwin";
		// The delete's responseText is a Boolean, so it is read through perform directly instead
		// of call, which would turn it into a string.
		assertEquals(true, WebAppTestSupport.perform(session, post(delete), delete).getRequest().getAttribute("responseText"));
		// After the delete no tree rows are left for the Administrator.
		assertEquals(List.of(), treeConfiguration());
	}

	/** The Administrator's metadata tree rows as object id:object type id (no screen of the program lists them). */
	private static List<String> treeConfiguration() throws Exception {
		final List<String> rows = new ArrayList<>();
		// Reads the tree rows of the Administrator user only, ordered by object id so the lists
		// compare in a fixed order.
		try (Connection connection = ADSConnectionPool.getConnection();
				PreparedStatement statement = connection.prepareStatement("SELECT OBJECT_ID, OBJECT_TYPE_ID FROM OBJECT_CONFIGURATIONS"
						+ " WHERE CONFIGURATION_TYPE = 'CONFIG_MM_TREE_METADATA' AND CONFIGURATION_USER = 'Administrator' ORDER BY OBJECT_ID");
				ResultSet resultSet = statement.executeQuery()) {
			while (resultSet.next()) {
				// Each row becomes "objectId:objectTypeId", e.g. "940101:3".
				rows.add(resultSet.getInt(1) + ":" + resultSet.getInt(2));
			}
		}
		return rows;
	}
}
