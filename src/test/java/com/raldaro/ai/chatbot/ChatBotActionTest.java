/*
 * Starts a local AI service before the tests, points the application's GenAI URLs at it through
 * ApplicationConstants, and seeds a catalog with one term that has no definition. Questions go to
 * getChatData and come back as JSON. The service refuses unless a test lets it answer, and that
 * test turns answering on only inside try/finally. A proposed definition is posted to saveChatData
 * and read back from BUSINESS_TERMS. The session, the service and the static settings are shared
 * by all tests, and the service is stopped after them.
 */
package com.raldaro.ai.chatbot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.raldaro.genai.GenAiServiceStandIn;
import com.raldaro.spring.WebAppTestSupport;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/** The chatbot asks its AI service (the stand-in the settings point at), which reads terms through the application, and saves what it proposes. */
class ChatBotActionTest {

	private static MockHttpSession session;
	private static GenAiServiceStandIn service;

	@BeforeAll
	static void start() throws Exception {
		session = WebAppTestSupport.signedIn();
		// Built with the same client id and secret the application holds, so the application's
		// credentials match unless a test changes them.
		service = new GenAiServiceStandIn(0, ApplicationConstants.GENAI_CLIENT_ID, ApplicationConstants.GENAI_CLIENT_SECRET);
		service.start();
		// Both URLs come from the service's base URL, the token one being that URL plus /token;
		// they are static, so they hold for every later call in this JVM.
		ApplicationConstants.GENAI_API_URL = service.baseUrl();
		ApplicationConstants.GENAI_TOKEN_URL = service.baseUrl() + "/token";
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// The category goes in first so the term insert can look up its generated CATEGORY_ID
			// by name; the term is left without a DEFINITION.
			st.executeUpdate("INSERT INTO BG_CATEGORIES (CATEGORY_NAME) VALUES ('RqbotFinance')");
			st.executeUpdate("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) SELECT 'NetRevenue', CATEGORY_ID FROM BG_CATEGORIES WHERE CATEGORY_NAME = 'RqbotFinance'");
		}
	}

	@AfterAll
	static void stop() {
		service.stop();
	}

	/**
	 * Every question uses the same chatDialogId, and the reply body is parsed as JSON whose error
	 * key carries any refusal.
	 */
	static JSONObject ask(final String question) throws Exception {
		return new JSONObject(WebAppTestSupport.perform(session, post("/ChatBot/getChatData.erwin").param("question", question)
				.param("chatDialogId", "rq-dialog"), "/ChatBot/getChatData.erwin").getResponse().getContentAsString());
	}

	@Test
	void theServiceRefusesTheChatForTheLicenceNumber() throws Exception {
		assertEquals("Access denied: Your license number is missing or incorrect. Please verify and update your license information to proceed.",
				ask("Find 5 business terms without definition in catalog RqbotFinance").getString("error"));
	}

	@Test
	void proposedDefinitionsOfTermsWithoutOneAreSaved() throws Exception {
		// A static switch on the service class holds for every caller until reset, and the finally
		// resets it even if the request throws.
		GenAiServiceStandIn.letAnswer(true);
		final JSONObject answer;
		try {
			answer = ask("Find 5 business terms without definition in catalog RqbotFinance");
		} finally {
			GenAiServiceStandIn.letAnswer(false);
		}
		assertEquals("TermDefinitionUpdate", answer.getString("objectType"), answer.toString());
		final JSONArray content = answer.getJSONArray("content");
		// NetRevenue is the only term seeded in RqbotFinance, so it is the first proposal.
		assertEquals("NetRevenue", content.getJSONObject(0).getString("businessTerm"));
		assertTrue(content.getJSONObject(0).getString("definition").startsWith("The net revenue of RqbotFinance"));

		// The proposals are posted back unchanged inside gridData, wrapped with the same
		// objectType.
		final JSONObject saved = new JSONObject(WebAppTestSupport.perform(session, post("/ChatBot/saveChatData.erwin").param("gridData",
				new JSONObject().put("objectType", "TermDefinitionUpdate").put("content", content).toString()), "/ChatBot/saveChatData.erwin")
				.getResponse().getContentAsString());
		assertEquals("success", saved.getString("status"), saved.toString());
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("SELECT DEFINITION FROM BUSINESS_TERMS WHERE BUS_TERM_NAME = 'NetRevenue'")) {
			// Assumes the row exists: without it next() returns false and getString throws.
			rs.next();
			assertTrue(rs.getString(1).startsWith("The net revenue of RqbotFinance"));
		}
	}

	@Test
	void aWrongSecretIsRefusedByTheService() throws Exception {
		final String secret = ApplicationConstants.GENAI_CLIENT_SECRET;
		// Changed for this one request and restored in finally, since the field is static and
		// other tests need the right secret.
		ApplicationConstants.GENAI_CLIENT_SECRET = "wrong";
		try {
			assertEquals("Please verify the authentication server URL and GEN AI credentials, then try again.",
					ask("Hello from another dialog").getString("error"));
		} finally {
			ApplicationConstants.GENAI_CLIENT_SECRET = secret;
		}
	}
}
