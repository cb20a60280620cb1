/*
 * Drives the proposed-asset controller actions through MockMvc in one signed-in session and checks
 * what each answers. Every action replies with backtick-separated text: the first field is "true"
 * or "false", the second is a message, and a successful save adds the new id as a third field. The
 * test carries that id through approve, reject and delete. After approve and reject it reads the
 * listing's first page back to see the status each step left.
 */
package com.raldaro.proposedassets;

import static com.raldaro.spring.WebAppTestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.raldaro.spring.WebAppTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/** Proposed assets: proposed by name (unique under their parent), listed, approved, rejected and deleted. */
class ProposedAssetsActionTest {

	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	/**
	 * Takes params as name, value pairs, so ("name", "X", "path", "Sales") sets two parameters; an
	 * odd count throws on params[i + 1]. The servlet path is the action's own URL.
	 */
	private static String call(String action, String... params) throws Exception {
		final var request = post("/ProposedAssets/" + action);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return text(WebAppTestSupport.perform(session, request, "/ProposedAssets/" + action));
	}

	/** The asset's row in the listing's first page. */
	private static JSONObject listed(String id) throws Exception {
		// Asks for page 1 with 50 rows, no sort and a literal "null" search, and parses the body
		// as a JSON array; an asset beyond the first 50 rows is not found.
		final JSONArray listed = new JSONArray(WebAppTestSupport.perform(session, post("/ProposedAssets/getProposedAssets.erwin")
				.param("pageSize", "50").param("pageNo", "1").param("sortBy", "{}").param("searchParams", "null"),
				"/ProposedAssets/getProposedAssets.erwin").getResponse().getContentAsString());
		JSONObject asset = null;
		for (int i = 0; i < listed.length(); i++) {
			final JSONObject row = listed.getJSONObject(i);
			// The id may come back under "ID" or "id". A missing key gives the text "null", which
			// never equals a real id. If several rows match, the last one wins.
			if (String.valueOf(row.opt("ID")).equals(id) || String.valueOf(row.opt("id")).equals(id)) {
				asset = row;
			}
		}
		// On failure the whole listing is shown.
		assertTrue(asset != null, listed.toString());
		return asset;
	}

	@Test
	void anAssetIsProposedOnceUnderItsParentThenApproved() throws Exception {
		// On failure the second field, the reply's message, is shown.
		final String[] saved = call("saveProposedAsset.erwin", "name", "Customer Churn", "description", "churn per month", "path",
				"Sales", "parentId", "93101", "objectTypeId", "7").split("`");
		assertEquals("true", saved[0], saved[1]);
		final String id = saved[2];
		// Same name, path and parent as before, so the save is refused as a duplicate.
		final String[] again = call("saveProposedAsset.erwin", "name", "Customer Churn", "path", "Sales", "parentId", "93101",
				"objectTypeId", "7").split("`");
		assertEquals("false", again[0]);
		assertTrue(again[1].contains("already exists"), again[1]);
		// A name of only a space is refused.
		assertEquals("false", call("saveProposedAsset.erwin", "name", " ", "parentId", "93101", "objectTypeId", "7").split("`")[0]);

		assertEquals("true", call("approveProposedAsset.erwin", "id", id, "name", "Customer Churn", "parentId", "93101",
				"objectTypeId", "7").split("`")[0]);
		final JSONObject approved = listed(id);
		assertTrue(approved.toString().contains("Approved"), approved.toString());

		assertEquals("true", call("rejectProposedAsset.erwin", "id", id, "status", "Rejected", "name", "Customer Churn").split("`")[0]);
		// the listing names who rejected it, from the rejection's status change in the audit history
		final JSONObject rejected = listed(id);
		// Joins status and rejecter so one assertion checks both; a row without "rejectedBy" reads
		// as "Rejected:null".
		assertEquals("Rejected:Administrator", rejected.get("status") + ":" + rejected.opt("rejectedBy"), rejected.toString());
		assertEquals("true", call("deleteProposedAsset.erwin", "id", id).split("`")[0]);
		// The row is gone after the first delete, so deleting it again answers "false".
		assertEquals("false", call("deleteProposedAsset.erwin", "id", id).split("`")[0]);
	}
}
