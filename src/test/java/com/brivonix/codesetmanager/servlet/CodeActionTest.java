/*
 * Covers the code value duplicate check, saving codes from a database scan, and deleting codesets
 * in bulk by name. The scan test puts its output straight into the shared session, which saveCodes
 * reads, before posting through that same session. Codesets and codes come from
 * CodesetManagerServletTest's helpers. Results are checked by querying CSM_CODESETS and
 * CSM_CODE_VALUES with column().
 */
package com.brivonix.codesetmanager.servlet;

import static com.brivonix.codesetmanager.CsTest.column;
import static com.brivonix.codesetmanager.CsTest.get;
import static com.brivonix.codesetmanager.CsTest.post;
import static com.brivonix.codesetmanager.CsTest.session;
import static com.brivonix.codesetmanager.CsTest.sql;
import static com.brivonix.codesetmanager.CsTest.text;
import static com.brivonix.codesetmanager.servlet.CodesetManagerServletTest.category;
import static com.brivonix.codesetmanager.servlet.CodesetManagerServletTest.code;
import static com.brivonix.codesetmanager.servlet.CodesetManagerServletTest.codeset;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivonix.codesetmanager.vo.CodesetVo;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Code values checked and saved from a database scan, codesets deleted several at a time (CodeAction). */
class CodeActionTest {

	@Test
	void codeNamesAreCheckedAndScannedRowsSavedAsCodes() throws Exception {
		final String codeset = codeset(category("CA Scans"), "CA Status");
		final String open = code(codeset, "OPEN", "O");
		// "open" clashes with OPEN regardless of case. The check answers false when no code is
		// being edited (codeId 0), and true when the clash is with the edited code itself.
		assertEquals("false", text(post("/codeaction/checkDuplicateCodevalues.erwin", "codesetId", codeset, "codeName", "open", "codeId", "0")));
		assertEquals("true", text(post("/codeaction/checkDuplicateCodevalues.erwin", "codesetId", codeset, "codeName", "open", "codeId", open)));

		final HashMap<String, Object> scan = new HashMap<>();
		// Each scanned row lists its cells in the order named by dbScanHeaderOrder: value, name,
		// description.
		scan.put("DB_SCAN_DATA", List.of(List.of("C", "CLOSED", "Closed"), List.of("H", "HELD", "On hold")));
		session().setAttribute("DB_SCAN_OUTPUT", scan);
		// The raw body "true`2" reports two saved rows. With freshImport true, the existing OPEN
		// code ends up flagged deleted, as the query below shows.
		assertEquals("true`2", post("/codeaction/saveCodes.erwin", "codesetId", codeset, "dbScanHeaderOrder", "CODE_VALUE,CODE_NAME,CODE_DESCRIPTION",
				"codesSystemName", "", "freshImport", "true").getResponse().getContentAsString());
		// The CASE appends " Y" only to codes whose DELETE_FLAG is Y, so "OPEN Y" is the one
		// deleted code.
		assertEquals(List.of("CLOSED", "HELD", "OPEN Y"), column("SELECT CONCAT(CODE_NAME, CASE WHEN DELETE_FLAG = 'Y' THEN ' Y' ELSE '' END) "
				+ "FROM CSM_CODE_VALUES WHERE CODESET_ID = ? ORDER BY CODE_NAME", Integer.parseInt(codeset)));
	}

	@Test
	void codesetsAreDeletedSeveralAtATime() throws Exception {
		final String category = category("CA Deletes");
		final String current = codeset(category, "CA Current");
		// Builds two versions of "CA Current": this row becomes 1.0 Passive, and the next one is
		// moved to 2.0 while staying Active.
		sql("UPDATE CSM_CODESETS SET CODESET_STATUS = 'Passive' WHERE CODESET_ID = ?", Integer.parseInt(current));
		final String newer = codeset(category, "CA Current");
		sql("UPDATE CSM_CODESETS SET CODESET_VERSION = '2.0' WHERE CODESET_ID = ?", Integer.parseInt(newer));
		code(codeset(category, "CA All"), "X", "x");
		codeset(category, "CA Kept");
		// distinct() is needed because "CA Current" is listed once per version.
		assertEquals(List.of("CA All", "CA Current", "CA Kept"), ((List<CodesetVo>) get("/codeaction/loadCodesetsWin.erwin", "categoryId", category)
				.getRequest().getAttribute("codesetsList")).stream().map(CodesetVo::getCodesetName).distinct().sorted().collect(Collectors.toList()));
		// Each JSON object maps a category id to codeset names. "CA All" loses every version,
		// while "CA Current" loses only its current 2.0 version. The reply is tilde-separated.
		assertEquals("true~Codesets Updated successfully", text(post("/codeaction/deleteMultiCodesets.erwin", "allVersionsCodesetNamesJson",
				new JSONObject().put(category, new JSONArray().put("CA All")).toString(), "currentVersionCodesetNamesJson",
				new JSONObject().put(category, new JSONArray().put("CA Current")).toString())));
		// After the delete, the 1.0 "CA Current" row is Active again. "CA All" and its code's
		// codeset row are gone, and "CA Kept" is untouched.
		assertEquals(List.of("CA Current 1.0 Active", "CA Kept 1.0 Active"), column("SELECT CONCAT(CODESET_NAME, ' ', CODESET_VERSION, ' ', "
				+ "CODESET_STATUS) FROM CSM_CODESETS WHERE CATEGORY_ID = ? ORDER BY CODESET_NAME", Integer.parseInt(category)));
	}

	@Test
	void theCodeValuesOfADeletedCurrentVersionAreDeletedWithIt() throws Exception {
		final String category = category("CA Current deletes");
		final String value = code(codeset(category, "CA Only"), "ONLY", "o");
		// The empty "{}" deletes no codeset in full, so only the current version of "CA Only"
		// goes.
		post("/codeaction/deleteMultiCodesets.erwin", "allVersionsCodesetNamesJson", "{}", "currentVersionCodesetNamesJson",
				new JSONObject().put(category, new JSONArray().put("CA Only")).toString());
		// The code value row stays, flagged with DELETE_FLAG Y rather than removed.
		assertEquals(List.of("Y"), column("SELECT DELETE_FLAG FROM CSM_CODE_VALUES WHERE CODE_ID = ?", Integer.parseInt(value)));
	}
}
