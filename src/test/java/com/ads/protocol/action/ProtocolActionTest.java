/*
 * Asks the protocol endpoint, with protocol rdm, for the rows of reference table 94001. Before the
 * test, that table's columns CODE and REGION and three rows of values are written afresh, and ask
 * posts an options JSON and parses the answer. The test reads all rows, then only the rows where
 * REGION is EU, then sends empty options.
 */
package com.ads.protocol.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.brivonix.util.ADSConnectionPool;
import com.raldaro.spring.WebAppTestSupport;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

/** A key value's choices drawn from a reference data table through the RDM protocol, filtered by its where conditions. */
class ProtocolActionTest {

	private static MockHttpSession session;

	@BeforeAll
	static void signInWithATable() throws Exception {
		session = WebAppTestSupport.signedIn();
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// a reference table's columns and their values by row (the reference data tables of schema/CS.sql)
			st.execute("DELETE FROM RDM_REFERENCE_COLUMNS WHERE TABLE_ID = 94001");
			// Old columns and values of table 94001 are deleted first, so a rerun against the same
			// database starts from the same rows.
			st.execute("DELETE FROM RDM_COLUMN_VALUES WHERE TABLE_ID = 94001");
			st.execute("INSERT INTO RDM_REFERENCE_COLUMNS (COLUMN_ID, TABLE_ID, COLUMN_NAME, COLUMN_ORDER) VALUES (94011, 94001, 'CODE', 1), (94012, 94001, 'REGION', 2)");
			// Values are stored one per column and row: row 1 is DE/EU, row 2 is US/NA and row 3
			// is FR/EU.
			st.execute("INSERT INTO RDM_COLUMN_VALUES (TABLE_ID, COLUMN_ID, ROW_ORDER, COLUMN_VALUE) VALUES (94001, 94011, 1, 'DE'), (94001, 94012, 1, 'EU'),"
					+ " (94001, 94011, 2, 'US'), (94001, 94012, 2, 'NA'), (94001, 94011, 3, 'FR'), (94001, 94012, 3, 'EU')");
		}
	}

	private static JSONObject ask(String options) throws Exception {
		return new JSONObject(WebAppTestSupport.perform(session, post("/adsprotocol/handleProtocolEvent.erwin").param("protocol", "rdm")
				.param("options", options), "/adsprotocol/handleProtocolEvent.erwin").getResponse().getContentAsString());
	}

	@Test
	void theRowsOfAReferenceTableMatchingTheConditionsAreTheChoices() throws Exception {
		final JSONObject all = ask("{\"tableId\":94001}");
		assertEquals(List.of("CODE", "REGION"), all.getJSONArray("columns").toList());
		assertEquals(3, all.getJSONArray("data").length());

		// Only rows 1 and 3 have REGION EU, so the CODE values are DE then FR in row order.
		final JSONObject eu = ask("{\"tableId\":94001,\"params\":{\"where\":[{\"column\":\"REGION\",\"value\":\"EU\"}]}}");
		final JSONArray rows = eu.getJSONArray("data");
		assertEquals(List.of("DE", "FR"), List.of(rows.getJSONObject(0).getString("CODE"), rows.getJSONObject(1).getString("CODE")));
		// The answer echoes the conditions as a JSON string. A condition sent without an operator
		// comes back with the operator "=".
		assertEquals("=", new JSONArray(eu.getJSONObject("params").getString("where")).getJSONObject(0).getString("operator"));

		// Options without a tableId fail, with requestSuccess false inside requestStatus.
		assertEquals(false, ask("{}").getJSONObject("requestStatus").getBoolean("requestSuccess"));
	}
}
