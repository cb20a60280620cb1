/*
 * Covers codeset categories, codesets and code values through the codeset servlet and its import,
 * export and search endpoints. It also supplies the category, codeset and code helpers the other
 * tests share. category() and code() post to the endpoints and keep the id after "success`".
 * codeset() inserts the row directly because addCodeset refuses with a licence message. grid() and
 * codes() read back what the pages render, while column() checks flags and counts straight from
 * CSM_CODE_VALUES.
 */
package com.brivonix.codesetmanager.servlet;

import static com.brivonix.codesetmanager.CsTest.column;
import static com.brivonix.codesetmanager.CsTest.get;
import static com.brivonix.codesetmanager.CsTest.post;
import static com.brivonix.codesetmanager.CsTest.sheet;
import static com.brivonix.codesetmanager.CsTest.sql;
import static com.brivonix.codesetmanager.CsTest.text;
import static com.brivonix.codesetmanager.CsTest.upload;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.codesetmanager.vo.CodeSetRowVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** Codeset categories, codesets and their code values (CodesetManagerServlet), behind the licence check. */
class CodesetManagerServletTest {

	static String category(final String name) throws Exception {
		// Stripping "success`" leaves the new category id.
		return text(post("/codesetservlet/addCategory.erwin", "categoryName", name, "categoryDesc", name + " codes")).replace("success`", "");
	}

	/** A codeset as the licence allows none to be made here: its row (version 1.0, active). */
	static String codeset(final String categoryId, final String name) throws Exception {
		// The category id is bound as an int for CATEGORY_ID. The row starts unpublished and
		// unlocked.
		return String.valueOf(sql("INSERT INTO CSM_CODESETS (CODESET_NAME, CODESET_DESC, CATEGORY_ID, CODESET_VERSION, CODESET_STATUS, "
				+ "CODESET_PUBLISH_FLAG, CODESET_LOCK_STATUS, CREATED_BY) VALUES (?, ?, ?, '1.0', 'Active', 'N', 'N', 'Administrator')", name,
				name + " codes", Integer.parseInt(categoryId)));
	}

	static String code(final String codesetId, final String name, final String value) throws Exception {
		// An empty "systems" value adds the code without any system.
		return text(post("/codesetservlet/addNewCode.erwin", "codesetId", codesetId, "codeName", name, "codeValue", value, "codeDesc",
				name + " code", "systems", "")).replace("success`", "");
	}

	private static List<String> grid(final String categoryId) throws Exception {
		return ((List<CodeSetRowVo>) get("/CodesetGridConnector.erwin", "categoryId", categoryId).getRequest().getAttribute("codeSetVoGridList"))
				.stream().map(row -> row.CODESET_NAME).collect(Collectors.toList());
	}

	/** The code values of the codeset's grid, as "name=value". */
	private static List<String> codes(final String codesetId) throws Exception {
		// codeValueGridColumnIdsStr fixes each row's data order, so positions 0 and 1 are the code
		// name and code value.
		final JSONArray rows = new JSONObject(text(post("/codesetservlet/loadCodeVaulesGrid.erwin", "codesetId", codesetId,
				"codeValueGridColumnIdsStr", "codeName,codeValue,codeDesc"))).getJSONArray("rows");
		return rows.toList().stream().map(row -> {
			final List<?> data = (List<?>) ((java.util.Map<?, ?>) row).get("data");
			return data.get(0) + "=" + data.get(1);
		}).collect(Collectors.toList());
	}

	@Test
	void aNewCodesetIsRefusedByTheLicenceOthersAreEditedListedAndDeleted() throws Exception {
		final String category = category("CMS Finance");
		assertTrue(text(post("/codesetservlet/addSubCategory.erwin", "categoryName", "CMS Rates", "parentCategoryId", category))
				.startsWith("success`"));
		// The category name check ignores case, so "cms finance" clashes with "CMS Finance" when
		// adding.
		assertEquals("false", text(post("/codesetservlet/validateCategory.erwin", "categoryName", "cms finance", "mode", "add", "oldName", "")));
		assertEquals("authfailure`New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator`500",
				text(post("/codesetservlet/addCodeset.erwin", "codesetName", "CMS Currency", "categoryId", category)));

		final String currency = codeset(category, "CMS Currency");
		codeset(category, "CMS Country");
		assertEquals(List.of("CMS Country", "CMS Currency"), grid(category));
		// containsAll is used because renderCodesets lists codesets from every test, not just this
		// category.
		assertTrue(((List<CodesetVo>) get("/codesetservlet/renderCodesets.erwin").getRequest().getAttribute("codesetList")).stream()
				.map(CodesetVo::getCodesetName).collect(Collectors.toList()).containsAll(List.of("CMS Country", "CMS Currency")));
		assertEquals("true", text(post("/codesetservlet/editCodeset.erwin", "codesetId", currency, "codesetName", "CMS Money", "codesetDesc",
				"ISO 4217", "categoryId", category)));
		// The rename keeps the codeset id, so the grid now shows "CMS Money" in place of "CMS
		// Currency".
		assertEquals(List.of("CMS Country", "CMS Money"), grid(category));
		assertEquals("true", text(post("/codesetservlet/deleteCodeset.erwin", "codesetId", currency, "categoryId", category)));
		assertEquals(List.of("CMS Country"), grid(category));
	}

	@Test
	void codeValuesAreAddedCheckedChangedAndFound() throws Exception {
		final String codeset = codeset(category("CMS Codes"), "CMS Status");
		final String open = code(codeset, "OPEN", "O");
		code(codeset, "CLOSED", "C");
		assertEquals(List.of("CLOSED=C", "OPEN=O"), codes(codeset).stream().sorted().collect(Collectors.toList()));
		// A one-element JSON array describing the code to validate. With value O, which OPEN
		// already holds, the check fails; with P and the same name it passes.
		final String duplicate = new JSONArray().put(new JSONObject().put("codesetId", codeset).put("codeValue", "O").put("systemInfo", "")
				.put("codeName", "open")).toString();
		assertEquals("false", text(post("/codesetservlet/validateCode.erwin", "paramsJSON", duplicate)));
		assertEquals("true", text(post("/codesetservlet/validateCode.erwin", "paramsJSON", duplicate.replace("\"O\"", "\"P\""))));
		// A successful update replies "success`" followed by the code id.
		assertEquals("success`" + open, text(post("/codesetservlet/updateCodeValue.erwin", "codeId", open, "codeName", "OPENED", "codeValue", "O",
				"codeDesc", "Opened", "systems", "", "activeFlag", "Y", "deleteFlag", "N")));
		assertEquals(List.of("CLOSED=C", "OPENED=O"), codes(codeset).stream().sorted().collect(Collectors.toList()));
		// Search results are kept in the session, and "opene" finds OPENED by its prefix.
		assertEquals(List.of("OPENED"), ((List<CodeVo>) get("/getCodeValueSearchResults.erwin", "searchString", "opene").getRequest()
				.getSession().getAttribute("csmCodevalueSearchResultList")).stream().map(CodeVo::getCodeName).collect(Collectors.toList()));
		final List<List<String>> found = sheet(get("/codesetservlet/exportGlobalSearchResults.erwin", "tabstoexport", "tabThree"));
		// The header row locates the codeName column, so the assertion does not depend on the
		// export's column order.
		assertEquals("OPENED", found.get(1).get(found.get(0).indexOf("codeName")));
	}

	@Test
	void codeValuesAreImportedFromASheetAndExported() throws Exception {
		final String category = category("CMS Imports");
		final String codeset = codeset(category, "CMS Colours");
		// The third data row has an empty CODE_NAME and is refused, leaving two codes.
		upload("/importCodesFromExcel.erwin", "codes.xlsx", new String[][] { { "CODESET_NAME", "CODE_NAME", "CODE_VALUE", "CODE_DESCRIPTION" },
				{ "CMS Colours", "RED", "R", "Red" }, { "CMS Colours", "GREEN", "G", "Green" }, { "CMS Colours", "", "X", "No name" } },
				"codeset_id", codeset, "category_id", category);
		assertEquals(List.of("GREEN=G", "RED=R"), codes(codeset).stream().sorted().collect(Collectors.toList()));
		final List<List<String>> refused = sheet(get("/codesetservlet/exportResult.erwin", "importFlag", "codes"));
		// The refused row keeps its uploaded cells, with CODE_VALUE X at index 2.
		assertEquals("X", refused.get(1).get(2));
		final List<List<String>> exported = sheet(get("/codesetservlet/exportCodesToExcel.erwin", "codeset_Id", codeset, "objectName", "Colours"));
		assertEquals(List.of("CMS Colours", "RED", "R", "Red"), exported.stream().filter(row -> row.contains("RED")).findFirst().get().subList(0, 4));
		// The exported sheet has three rows: a header plus the two imported codes.
		assertEquals(3, exported.size());
		assertEquals(List.of("2"), column("SELECT COUNT(*) FROM CSM_CODE_VALUES WHERE CODESET_ID = ?", Integer.parseInt(codeset)));
		assertTrue(sheet(get("/exportCategoriesToExcel.erwin")).stream().anyMatch(row -> row.contains("CMS Imports")));
		assertTrue(sheet(get("/exportCodesetsToExcel.erwin", "category_Id", category)).stream().anyMatch(row -> row.contains("GREEN")));
	}

	@Test
	void codeValuesAreDeactivatedDeletedPurgedAndRestored() throws Exception {
		final String codeset = codeset(category("CMS Flags"), "CMS Levels");
		final String low = code(codeset, "LOW", "L");
		final String high = code(codeset, "HIGH", "H");
		final String gone = code(codeset, "GONE", "G");
		// LOW is made inactive with a start date, and HIGH is flagged deleted. GONE is purged,
		// which removes its row entirely.
		assertEquals("success`" + low, text(post("/codesetservlet/updateCodeValue.erwin", "codeId", low, "codeName", "LOW", "codeValue", "L",
				"codeDesc", "Low", "systems", "", "activeFlag", "N", "deleteFlag", "N", "startDate", "01/15/2024")));
		assertEquals("success`" + high, text(post("/codesetservlet/updateCodeValue.erwin", "codeId", high, "codeName", "HIGH", "codeValue", "H",
				"codeDesc", "High", "systems", "", "activeFlag", "Y", "deleteFlag", "Y")));
		post("/codesetservlet/purge.erwin", "codeIds", gone);
		final String flags = "SELECT CONCAT(CODE_NAME, ' ', ACTIVE_FLAG, DELETE_FLAG) FROM CSM_CODE_VALUES WHERE CODESET_ID = ? ORDER BY CODE_NAME";
		assertEquals(List.of("HIGH YY", "LOW NN"), column(flags, Integer.parseInt(codeset)));
		// Restoring clears HIGH's delete flag. GONE is already purged, so it does not come back.
		assertEquals("true", text(post("/codesetservlet/restore.erwin", "codeIds", high + "," + gone, "codesetId", codeset)));
		assertEquals(List.of("HIGH YN", "LOW NN"), column(flags, Integer.parseInt(codeset)));
		final MockHttpServletRequest form = get("/codesetservlet/loadEditCodeForm.erwin", "codeId", low, "codeName", "LOW", "codesetId", codeset)
				.getRequest();
		// The start date sent with the update is returned unchanged by the edit form.
		assertEquals("01/15/2024", ((CodeVo) form.getAttribute("codeVo")).getStartDate());
		// existedCodes is a JSON string whose first entry carries HIGH's value H.
		assertEquals("H", new JSONArray((String) form.getAttribute("existedCodes")).getJSONObject(0).getString("codeValue"));
	}

	@Test
	void codesetSheetsImportIntoTheNamedCodesetAndARefusedCodesetsRowsAreListed() throws Exception {
		final String category = category("CMS Sheets");
		final String sizes = codeset(category, "CMS Sizes");
		// Each row's CODESET_NAME picks its codeset: SMALL lands in CMS Sizes with ACTIVE_FLAG N
		// kept. CMS Shapes has no codeset in the category, so its row is refused.
		upload("/importCodesetsFromExcel.erwin", "codesets.xlsx", new String[][] { { "CODESET_NAME", "CODE_NAME", "CODE_VALUE", "CODE_DESCRIPTION",
				"SYSTEM_NAME", "SYSTEM_ENV_NAME", "ACTIVE_FLAG" }, { "CMS Sizes", "SMALL", "S", "Small", "", "", "N" },
				{ "CMS Shapes", "ROUND", "O", "Round", "", "", "" } }, "category_id", category, "parentCatId", "0");
		assertEquals(List.of("SMALL N"), column("SELECT CONCAT(CODE_NAME, ' ', ACTIVE_FLAG) FROM CSM_CODE_VALUES WHERE CODESET_ID = ?",
				Integer.parseInt(sizes)));
		final List<List<String>> refused = sheet(get("/codesetservlet/exportResult.erwin", "importFlag", "importCodesets"));
		// The refused report repeats the row's first four uploaded cells.
		assertEquals(List.of("CMS Shapes", "ROUND", "O", "Round"), refused.get(1).subList(0, 4));
	}
}
