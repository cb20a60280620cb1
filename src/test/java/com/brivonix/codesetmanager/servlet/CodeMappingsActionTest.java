/*
 * Covers code map categories and code maps through the code mappings and publish actions.
 * mapCategory creates a category and keeps the id that follows "success`". maps() lists a
 * category's maps as "name version". codesToMap() and row() prepare codes and 16-column import
 * rows. The second test follows one map through import, the refused-row report, export, copy,
 * versioning to 2.0 with 1.0 archived, and publishing, unpublishing and deletion checks. The last
 * test saves a map through the endpoints, then inserts mapping rows directly to check the
 * published filter of the grid.
 */
package com.brivonix.codesetmanager.servlet;

import static com.brivonix.codesetmanager.CsTest.get;
import static com.brivonix.codesetmanager.CsTest.post;
import static com.brivonix.codesetmanager.CsTest.sheet;
import static com.brivonix.codesetmanager.CsTest.sql;
import static com.brivonix.codesetmanager.CsTest.text;
import static com.brivonix.codesetmanager.CsTest.upload;
import static com.brivonix.codesetmanager.servlet.CSMEnvironmentActionTest.environment;
import static com.brivonix.codesetmanager.servlet.CodesetManagerServletTest.category;
import static com.brivonix.codesetmanager.servlet.CodesetManagerServletTest.code;
import static com.brivonix.codesetmanager.servlet.CodesetManagerServletTest.codeset;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodesetMapVO;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Code map categories and their users, code maps imported, copied, versioned and published (CodeMappingsAction, CodeMappingsPublishAction). */
class CodeMappingsActionTest {

	private static String mapCategory(final String name, final String parentId) throws Exception {
		// Stripping "success`" leaves the new category id. A parentId of "0" makes a top-level
		// category.
		return text(post("/codemappings/addCategory.erwin", "categoryName", name, "description", name + " maps", "parentCategoryId", parentId))
				.replace("success`", "");
	}

	private static List<String> maps(final String categoryId) throws Exception {
		// The category is addressed as "0:" followed by its id.
		return ((List<CodesetMapVO>) get("/codemappings/loadCodemappings.erwin", "id", "0:" + categoryId).getRequest().getAttribute("codeMapsList"))
				.stream().map(map -> map.getMapName() + " " + map.getMapVersion()).collect(Collectors.toList());
	}

	/** Two codesets of one codeset category with codes to map: "CMA Source" (A, B) and "CMA Target" (1, 2). */
	private static void codesToMap() throws Exception {
		final String category = category("CMA Codes");
		final String source = codeset(category, "CMA Source");
		code(source, "A", "a");
		code(source, "B", "b");
		final String target = codeset(category, "CMA Target");
		code(target, "ONE", "1");
		code(target, "TWO", "2");
	}

	private static String[] row(final String map, final String source, final String target, final String publish) {
		// Cells follow the import header: 0 map, 3 and 4 source category and codeset, 6 and 7
		// source name and lower-cased value, 8 and 9 target name and value, 11 and 12 target
		// codeset and category, 15 publish flag. For example, ("CMA Letters", "B", "TWO", "Y")
		// gives source value "b" and target value "2", because any target but ONE gets "2".
		return new String[] { map, "", "", "CMA Codes", "CMA Source", "", source, source.toLowerCase(), target,
				"ONE".equals(target) ? "1" : "2", "", "CMA Target", "CMA Codes", "", "", publish };
	}

	@Test
	void mapCategoriesAreCreatedRenamedAssignedAndDeleted() throws Exception {
		final String root = mapCategory("CMA Finance", "0");
		final String sub = mapCategory("CMA Rates", root);
		// The name check ignores case within the parent, so "cma rates" clashes with "CMA Rates".
		assertEquals("false", text(post("/codemappings/validateCodemapCategoryName.erwin", "categoryName", "cma rates", "parentCategoryId", root)));
		assertEquals("true", text(post("/codemappings/editCodemapCategory.erwin", "categoryId", sub, "categoryName", "CMA Prices",
				"description", "Price maps")));
		// Name and description are joined by a colon, with spaces and the colon escaped as \x20
		// and \x3A.
		assertEquals("CMA\\x20Prices\\x3APrice\\x20maps", text(post("/codemappings/getCodemapCategoryNameandDesc.erwin", "categoryId", sub)));
		assertEquals(List.of("CMA Prices"), ((List<CodeMappingCategory>) get("/codemappings/loadCodemapSubCategories.erwin", "categoryId", root,
				"id", root).getRequest().getAttribute("codemapCategoryList")).stream().map(CodeMappingCategory::getCategoryName)
				.collect(Collectors.toList()));

		assertEquals("true", text(post("/codemappings/addUsersToCodemapCategory.erwin", "categoryId", root, "selectedUsers", "someone")));
		assertEquals(List.of("someone"), get("/codemappings/assignUsersToCodemapCategory.erwin", "categoryId", root).getRequest()
				.getAttribute("assignedUsersList"));
		// For the sub category created by Administrator, the helper reads false while "someone" is
		// assigned to root, and true once root's users are retracted.
		final CodeMappingCategory someoneElse = new CodeMappingCategory();
		someoneElse.setCategoryId(Integer.parseInt(sub));
		someoneElse.setCreatedBy("Administrator");
		assertEquals(false, new com.security.CategoryUserHelper().isUserAssigned(someoneElse));
		assertEquals("true", text(post("/codemappings/retractUsersFromCodeMapCategory.erwin", "categoryId", root)));
		assertEquals(true, new com.security.CategoryUserHelper().isUserAssigned(someoneElse));

		// Root cannot be deleted while it has a sub category, and becomes deletable once the sub
		// category is gone.
		assertEquals("false", text(post("/codemappings/isCategoryEligibleForDelete.erwin", "categoryId", root)));
		assertEquals("true", text(post("/codemappings/deleteCodemapCategory.erwin", "categoryId", sub)));
		assertEquals("true", text(post("/codemappings/isCategoryEligibleForDelete.erwin", "categoryId", root)));
	}

	@Test
	void mapsAreImportedCopiedVersionedAndPublished() throws Exception {
		codesToMap();
		final String maps = mapCategory("CMA Imported", "0");
		// The header string is split on commas into the 16 column names. The third row maps source
		// code C, which CMA Source lacks.
		upload("/importLegacyCodeMappingsFromExcel.erwin", "maps.xlsx", new String[][] { ("MAP_NAME,SOURCE_SYSTEM,SOURCE_ENVIRONMENT,"
				+ "SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,"
				+ "TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG").split(","),
				row("CMA Letters", "A", "ONE", "N"), row("CMA Letters", "B", "TWO", "Y"), row("CMA Letters", "C", "ONE", "N") },
				"categoryId", maps);
		assertEquals(List.of("CMA Letters 1.0"), maps(maps));
		final List<List<String>> refused = sheet(get("/codemappings/displayCodemappingsExcelResult.erwin", "isLegacy", "true"));
		// The refused-row sheet identifies the C row as "3" and gives the reason.
		assertEquals(List.of("3", "Source code not found"), refused.get(1));
		final String mapId = ((List<CodesetMapVO>) get("/codemappings/loadCodemappings.erwin", "id", "0:" + maps).getRequest()
				.getAttribute("codeMapsList")).get(0).getMapId();
		// The export lays columns out differently from the import. Indexes 2, 3, 5, 6, 7 and 8
		// hold source category, source codeset, source name, source value, target name and target
		// value of the first mapping.
		final List<String> exported = sheet(get("/exportCodeSetMapToExcel.erwin", "map_Id", mapId)).get(1);
		assertEquals(List.of("CMA Codes", "CMA Source", "A", "a", "ONE", "1"), List.of(exported.get(2), exported.get(3), exported.get(5),
				exported.get(6), exported.get(7), exported.get(8)));

		final String copies = mapCategory("CMA Copies", "0");
		// \x7E is the escaped tilde, so copying is allowed and the reply echoes the copied map id.
		assertEquals("true\\x7E" + mapId, text(post("/codemappings/canCopyCodemap.erwin", "categoryId", copies, "copiedCodemapId", mapId,
				"copiedMapName", "CMA Letters", "copiedCatId", maps)));
		assertEquals("true", text(post("/codemappings/pasteMap.erwin", "categoryId", copies, "copiedCodemapId", mapId, "copiedCatId", maps)));
		// The pasted copy reports its version as "1.00", not "1.0".
		assertEquals(List.of("CMA Letters 1.00"), maps(copies));
		// A second copy into the same category is refused, because the name now exists there.
		assertTrue(text(post("/codemappings/canCopyCodemap.erwin", "categoryId", copies, "copiedCodemapId", mapId, "copiedMapName",
				"CMA Letters", "copiedCatId", maps)).startsWith("false\\x7E"));

		// Returns the new 2.0 map's id, which the publish steps below use as mapId.
		final String version = text(post("/codemappings/doMapVersioning.erwin", "codesetMapName", "CMA Letters", "codestMapDes", "Letters",
				"codestMapVersn", "2.0", "categoryId", maps, "copiedCodemapId", mapId, "copiedCatId", maps, "existOldMapId", mapId));
		// Only 2.0 stays in the category list, while 1.0 moves to the archive list.
		assertEquals(List.of("CMA Letters 2.0"), maps(maps));
		assertEquals(List.of("CMA Letters 1.0"), ((List<CodesetMapVO>) get("/codemappings/getArchiveCodesetMaps.erwin", "categoryId", maps,
				"mapName", "CMA Letters").getRequest().getAttribute("codeMapsList")).stream().map(map -> map.getMapName() + " " + map.getMapVersion())
				.collect(Collectors.toList()));

		final String environment = environment("CMA Production");
		assertEquals("true", text(post("/codemappings/isCodeMappingEligibleToPublish.erwin", "mapId", version)));
		assertEquals("true", text(post("/codemappingspublishaction/publishCodemap.erwin", "mapId", version, "categoryId", maps,
				"environmentId", environment)));
		assertEquals(List.of("CMA Letters"), ((List<CodesetMapVO>) get("/codemappingspublishaction/loadPublishedCodemaps.erwin",
				"environmentId", environment).getRequest().getAttribute("publishedCodemapsList")).stream().map(CodesetMapVO::getMapName)
				.collect(Collectors.toList()));
		// A published map cannot be deleted, and its environment answers "used"; both change once
		// the map is unpublished.
		assertEquals("false", text(post("/codemappings/isCodesetMapEligibleForDeletion.erwin", "mapId", version, "categoryId", maps)));
		assertEquals("used", text(post("/csmenvironment/deleteEnvironment.erwin", "environmentId", environment)));
		assertEquals("true", text(post("/codemappings/unPublishCodeMapping.erwin", "mapId", version, "categoryId", maps, "isArchivedMap", "true")));
		assertEquals("true", text(post("/codemappings/isCodesetMapEligibleForDeletion.erwin", "mapId", version, "categoryId", maps)));
	}

	@Test
	void aMapIsSavedItsTargetsChangedAndItsPublishedRowsListed() throws Exception {
		final String category = category("CMA Details");
		final String grades = codeset(category, "CMA Grades");
		final String a = code(grades, "GRADE A", "A");
		final String b = code(grades, "GRADE B", "B");
		final String maps = mapCategory("CMA Saved", "0");
		// A successful save replies "success`" followed by the new map id, which the regex
		// requires to be digits.
		final String saved = text(post("/saveCodesetMapDetails.erwin", "mapName", "CMA Grades Map", "mapDesc", "Grades", "categoryId", maps,
				"sourceCodeset", "CMA Grades", "sourceEnv", "", "targetCodeset", "CMA Grades", "targetEnv", "", "autoMapping", "false"));
		assertTrue(saved.matches("success`\\d+"), saved);
		final String mapId = saved.substring("success`".length());
		// Target codesets are joined by a backquote, giving two targets: CMA Grades and CMA Marks.
		assertEquals("true", text(post("/updateCodesetMapDetails.erwin", "mapid", mapId, "mapName", "CMA Grades Map", "mapDesc", "Grades",
				"sourceCodeset", "CMA Grades", "sourceEnv", "", "targetCodeset", "CMA Grades`CMA Marks", "targetEnv", "", "categoryId", maps)));
		// The keys come back in the order the targets were sent.
		assertEquals(List.of("CMA Grades", "CMA Marks"), List.copyOf(((CodesetMapVO) get("/codesetservlet/editCodesetMapDetails.erwin", "mapId",
				mapId, "categoryId", maps).getRequest().getAttribute("CodesetMap")).getCsmTargetCodesetList().keySet()));
		// The reply lists value, description, codeset, category, an empty cell, code id, name and
		// codeset version.
		assertEquals(List.of("B", "GRADE B code", "CMA Grades", "CMA Details", "", b, "GRADE B", "1.0"),
				new JSONArray(text(post("/getTargetCodeDetais.erwin", "codeid", b))).toList());

		// Inserts two mappings directly: A to B published (Y) and B to A unpublished (N).
		sql("INSERT INTO CSM_MAPPING_SPECIFICATION (CSM_MAP_ID, SRC_CODE_ID, TGT_CODE_ID, CSM_MAP_PUBLISH_FLAG) VALUES (?, ?, ?, 'Y')",
				Integer.parseInt(mapId), Integer.parseInt(a), Integer.parseInt(b));
		sql("INSERT INTO CSM_MAPPING_SPECIFICATION (CSM_MAP_ID, SRC_CODE_ID, TGT_CODE_ID, CSM_MAP_PUBLISH_FLAG) VALUES (?, ?, ?, 'N')",
				Integer.parseInt(mapId), Integer.parseInt(b), Integer.parseInt(a));
		// With published=true only the Y row is returned. "fields" chooses which names fill each
		// row's data, in that order.
		final JSONArray rows = new JSONObject(text(post("/codesetservlet/loadCodeMapsGrid.erwin", "mapid", mapId, "fields",
				"sourceCodeName,targetCodeName", "published", "true"))).getJSONArray("rows");
		assertEquals(List.of(List.of("GRADE A", "GRADE B")), rows.toList().stream().map(row -> ((Map<?, ?>) row).get("data"))
				.collect(Collectors.toList()));
	}
}
