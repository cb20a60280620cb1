/*
 * Drives the business glossary's catalog endpoints through a signed-in mock session and reads each
 * action's reply from the "responseText" request attribute. Helpers create catalogs and parse the
 * new id from the reply, list catalog names by type, poll for terms and links, wire relationships
 * and build import workbooks. The tests chain these helpers so that catalogs made in one step feed
 * the checks that follow on names, deletion, Excel export and import, and the API import. Terms
 * come from BusinessTermsActionTest and data assets from DiscoverAssetsActionTest. Import results
 * are read in a retry loop, so a result that shows up later is still seen.
 */
package com.ads.businessglossary.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.bgm.CatalogImportHelper;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.quarazo.discoverassets.DiscoverAssetsActionTest;
import com.raldaro.spring.WebAppTestSupport;
import com.security.PermissionChecker;
import com.security.RelationshipMasterDao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Catalogs of the business glossary: create, check the name, list, rename, delete. */
class BGMCategoryActionTest {

	/**
	 * Sends the built request in the given session through WebAppTestSupport.perform, which takes
	 * the path as an argument of its own next to the builder.
	 */
	static MvcResult call(MockHttpSession session, MockHttpServletRequestBuilder request, String path) throws Exception {
		return WebAppTestSupport.perform(session, request, path);
	}

	/**
	 * The actions write their reply into a request attribute rather than the response body.
	 * String.valueOf turns a missing attribute into the text "null", so assertions compare strings
	 * instead of failing with a NullPointerException.
	 */
	static String text(MvcResult result) {
		return String.valueOf(result.getRequest().getAttribute("responseText"));
	}

	/**
	 * Creates a catalog with parentCategoryId 0 and the description "about <name>"; the first test
	 * later finds that description in the edit form.
	 */
	static int saveCatalog(MockHttpSession session, String name, String typeId) throws Exception {
		String text = text(call(session, post("/bgmcategory/saveBGMCategory.erwin").param("categoryName", name)
				.param("categoryDescription", "about " + name).param("catalogTypeId", typeId).param("parentCategoryId", "0"),
				"/bgmcategory/saveBGMCategory.erwin"));
		// A reply such as "dbfailure`" fails here, and the whole reply becomes the assertion
		// message.
		assertTrue(text.startsWith("success`"), text);
		// The id is the text after the backtick, so "success`42" gives 42; anything that is not a
		// number there throws NumberFormatException.
		return Integer.parseInt(text.substring("success`".length()));
	}

	/**
	 * Lists the catalogs of a type with categoryId -1; the action puts the list in the
	 * "categoriesList" attribute, and the cast from Object is why the warning is suppressed.
	 */
	@SuppressWarnings("unchecked")
	static List<String> catalogNames(MockHttpSession session, String typeId) throws Exception {
		MvcResult listed = call(session, get("/bgmcategory/loadBgmCatalogsByType.erwin").param("categoryId", "-1")
				.param("catalogTypeId", typeId), "/bgmcategory/loadBgmCatalogsByType.erwin");
		List<BGMCategoryForm> list = (List<BGMCategoryForm>) listed.getRequest().getAttribute("categoriesList");
		// A missing list becomes an empty one, so a type that yields nothing can be checked with
		// isEmpty.
		return list == null ? List.of() : list.stream()
				.map(BGMCategoryForm::getCategoryName).collect(Collectors.toList());
	}

	/**
	 * Creates two catalogs of type 16, runs the name check in three cases, opens the edit form,
	 * renames the first catalog, deletes the second, then lists the type again to see both
	 * changes.
	 */
	@Test
	void catalogsAreCreatedCheckedListedRenamedAndDeleted() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		int first = saveCatalog(session, "BGM Cat Alpha", "16");
		int second = saveCatalog(session, "BGM Cat Beta", "16");

		String exists = "/bgmcategory/isCategoryNameExists.erwin";
		// The lower-case name still reports true, so the check is expected to ignore case.
		assertEquals("true", text(call(session, post(exists).param("name", "bgm cat alpha").param("parentcategoryId", "-1")
				.param("catalogTypeId", "16"), exists)));
		// Passing the catalog's own categoryId leaves that catalog out of the check, so its
		// unchanged name reports false, as when it is edited.
		assertEquals("false", text(call(session, post(exists).param("name", "BGM Cat Alpha").param("parentcategoryId", "-1")
				.param("catalogTypeId", "16").param("categoryId", String.valueOf(first)), exists)));
		assertEquals("false", text(call(session, post(exists).param("name", "BGM Cat Gamma").param("parentcategoryId", "-1")
				.param("catalogTypeId", "16"), exists)));

		List<String> names = catalogNames(session, "16");
		assertTrue(names.containsAll(List.of("BGM Cat Alpha", "BGM Cat Beta")), names.toString());

		// The edit form comes back in the response body rather than in "responseText", so it is
		// read with getContentAsString.
		String form = call(session, post("/bgmcategory/getBGMCategory.erwin").param("categoryId", String.valueOf(first)).param("formMode", "edit"),
				"/bgmcategory/getBGMCategory.erwin").getResponse().getContentAsString();
		assertTrue(form.contains("BGM Cat Alpha") && form.contains("about BGM Cat Alpha"), form);
		assertTrue(text(call(session, post("/bgmcategory/updateBGMCategory.erwin")
				.param("categoryId", String.valueOf(first)).param("categoryName", "BGM Cat Alpha Renamed")
				.param("catalogTypeId", "16").param("parentCategoryId", "-1"), "/bgmcategory/updateBGMCategory.erwin")).startsWith("success`"));
		// Delete answers a bare "SUCCESS", unlike the "success`" replies of save and update.
		assertEquals("SUCCESS", text(call(session, post("/bgmcategory/deleteCategory.erwin")
				.param("categoryId", String.valueOf(second)), "/bgmcategory/deleteCategory.erwin")));

		names = catalogNames(session, "16");
		// After the rename the old name must be gone and the new one present, and the deleted
		// catalog must be missing.
		assertTrue(names.contains("BGM Cat Alpha Renamed") && !names.contains("BGM Cat Beta") && !names.contains("BGM Cat Alpha"), names.toString());
	}

	@Test
	void ruleAndPolicyCatalogsStayShutWithoutTheirLicensedModules() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		for (String typeId : List.of("17", "18")) {
			// For types 17 and 18, save must answer "dbfailure`" with no id, and the listing of
			// that type must stay empty.
			assertEquals("dbfailure`", text(call(session, post("/bgmcategory/saveBGMCategory.erwin").param("categoryName", "BGM Cat Shut " + typeId)
					.param("catalogTypeId", typeId).param("parentCategoryId", "0"), "/bgmcategory/saveBGMCategory.erwin")));
			assertTrue(catalogNames(session, typeId).isEmpty());
		}
	}

	/**
	 * The name check is scoped: the same name under the catalog itself as parent, or under type
	 * 19, reports false. Deleting a catalog that holds a term must also clear the term from the
	 * listing and from the term name check.
	 */
	@Test
	void catalogNamesAreUniqueWithinParentAndTypeAndDeletingACatalogDeletesItsTerms() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		int catalog = saveCatalog(session, "BGM Cat Scoped", "16");
		String exists = "/bgmcategory/isCategoryNameExists.erwin";
		assertEquals("false", text(call(session, post(exists).param("name", "BGM Cat Scoped").param("parentcategoryId", String.valueOf(catalog))
				.param("catalogTypeId", "16"), exists)));
		assertEquals("false", text(call(session, post(exists).param("name", "BGM Cat Scoped").param("parentcategoryId", "-1")
				.param("catalogTypeId", "19"), exists)));

		// The term is saved before the delete, so the two checks below show that the term went
		// with its catalog.
		BusinessTermsActionTest.saveTerm(session, catalog, "BGM Cat Scoped Term");
		assertEquals("SUCCESS", text(call(session, post("/bgmcategory/deleteCategory.erwin").param("categoryId", String.valueOf(catalog)),
				"/bgmcategory/deleteCategory.erwin")));
		assertTrue(BusinessTermsActionTest.terms(session, catalog).isEmpty());
		assertEquals("false", text(call(session, post("/businessterm/isBusinessTermExists.erwin").param("name", "BGM Cat Scoped Term")
				.param("categoryId", String.valueOf(catalog)), "/businessterm/isBusinessTermExists.erwin")));
	}

	/**
	 * Polls up to 60 times, 500 ms apart (about 30 s), until at least the expected number of terms
	 * is listed. Each entry is "name: definition", sorted so that comparisons don't depend on
	 * listing order. If the count is never reached, the last, shorter list is returned and the
	 * caller's assertion shows it.
	 */
	static List<String> termNamesIn(MockHttpSession session, int catalog, int expected) throws Exception {
		List<String> names = List.of();
		for (int tries = 0; tries < 60 && names.size() < expected; tries++) {
			names = BusinessTermsActionTest.terms(session, catalog, "0").stream().map(term -> term.getBusinessTermName() + ": " + term.getDefinition())
					.sorted().collect(Collectors.toList());
			if (names.size() < expected) {
				// The sleep is skipped once the count is reached, so a successful poll returns at
				// once.
				Thread.sleep(500);
			}
		}
		return names;
	}

	@Test
	void aCatalogsTermsExportedToExcelAreImportedIntoAnotherCatalogOnTheImportScreen() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		// the upload folder the settings name (iccdocuments.properties), made as the start's warning asks
		Files.createDirectories(Paths.get(ApplicationUtil.APPLICATION_TEMP_PATH));
		int source = saveCatalog(session, "BGM Export Source", "16");
		BusinessTermsActionTest.saveTerm(session, source, "BGM Exported Customer");
		BusinessTermsActionTest.saveTerm(session, source, "BGM Exported Account");
		// The export of the source catalog comes back as raw workbook bytes in the response body.
		byte[] workbook = call(session, get("/bgmcategory/downloadBusinesCatalog.erwin").param("globalCategoryId", String.valueOf(source))
				.param("categoryTypeId", "16"), "/bgmcategory/downloadBusinesCatalog.erwin").getResponse().getContentAsByteArray();

		int target = saveCatalog(session, "BGM Import Target", "16");
		// The exported bytes are uploaded unchanged under the part name "upload" into a second
		// catalog of the same type.
		MvcResult imported = call(session, multipart("/importCatvalidation.erwin").file(new MockMultipartFile("upload", "terms.xlsx", null, workbook))
				.param("globalCategoryId", String.valueOf(target)).param("categoryTypeId", "16").param("objectTypeId", "12"), "/importCatvalidation.erwin");
		// "busCatlogImport" in "option" marks the import path; the "List" attribute is printed as
		// the message to show what the validation reported.
		assertEquals("busCatlogImport", imported.getRequest().getAttribute("option"), String.valueOf(imported.getRequest().getAttribute("List")));
		// Sorted order puts Account before Customer, and the definitions must survive the round
		// trip.
		assertEquals(List.of("BGM Exported Account: meaning of BGM Exported Account", "BGM Exported Customer: meaning of BGM Exported Customer"),
				termNamesIn(session, target, 2));
	}

	@Test
	void theGlossaryApiImportsAnExportedCatalogAndAFilledTemplateButNoOtherTypesTemplate() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		int source = saveCatalog(session, "BGM Api Export Source", "16");
		BusinessTermsActionTest.saveTerm(session, source, "BGM Api Exported");
		// The util below calls with this token name, so the token is registered against the
		// session's user first.
		PermissionChecker.register("BgmCatalogApiToken", (UserDetails) session.getAttribute("userDetails"));
		BusinessGlossaryUtil util = new BusinessGlossaryUtil(BaseUtil.TokenType.USER_DETAILS.name(), "BgmCatalogApiToken");
		// The export's user object is used below as the path of the written workbook file.
		RequestStatus exported = util.exportCatalog(source);
		assertTrue(exported.isRequestSuccess(), exported.getStatusMessage());

		int target = saveCatalog(session, "BGM Api Import Target", "16");
		CatalogImportHelper helper = new CatalogImportHelper();
		helper.setFileName("terms.xlsx");
		// The file is read back and Base64-encoded, the form CatalogImportHelper takes for file
		// content.
		helper.setFileContent(Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(String.valueOf(exported.getUserObject())))));
		RequestStatus imported = util.importCatalog(12, target, helper);
		assertTrue(imported.isRequestSuccess(), imported.getStatusMessage());
		assertEquals(List.of("BGM Api Exported: meaning of BGM Api Exported"), termNamesIn(session, target, 1));

		// the terms' import template, filled in, is read; a policy template is refused
		helper.setFileContent(template(session, "12", "BGM Api Template Term"));
		assertTrue(util.importCatalog(12, target, helper).isRequestSuccess());
		// Two terms means the exported term plus the one from the filled template.
		assertEquals(2, termNamesIn(session, target, 2).size());
		helper.setFileContent(template(session, "14", "BGM Api Template Policy"));
		// The template of type 14 is rejected with this exact message, so its header must differ
		// from the one the import of type 12 expects.
		assertEquals("Excel Header Does Not Match With Default Template, Use The Correct Template", util.importCatalog(12, target, helper).getStatusMessage());
	}

	/** The id of the relationship master between the two object types, added when there is none yet. */
	static String master(MockHttpSession session, int from, int to) throws Exception {
		RelationshipMasterForm form = new RelationshipMasterForm();
		form.setFromObjectTypeId(from);
		form.setToObjectTypeId(to);
		// When a master for this pair already exists, its id comes back as the user object and no
		// new one is added.
		RequestStatus exists = RelationshipMasterDao.isRelationshipMasterExists(form);
		if (exists.isRequestSuccess()) {
			return String.valueOf(exists.getUserObject());
		}
		String added = text(call(session, post("/relationshipmaster/addRelationshipMaster.erwin").param("fromObjectTypeId", String.valueOf(from))
				.param("toObjectTypeId", String.valueOf(to)), "/relationshipmaster/addRelationshipMaster.erwin"));
		// The reply ends with the new id after the last backtick, e.g. "success`7" gives "7".
		return added.substring(added.lastIndexOf('`') + 1);
	}

	/** Links the source term to the targets of the type through a new relationship of the master titled forward/reverse. */
	static void link(MockHttpSession session, int source, int targetTypeId, String title, int... targets) throws Exception {
		// Each call adds a new relationship detail titled forward "title" and reverse "title Of",
		// and its id is cut from the reply after the last backtick.
		String added = text(call(session, post("/relationshipdetails/addRelationshipDetails.erwin").param("rmId", master(session, 12, targetTypeId))
				.param("forwardTitle", title).param("reverseTitle", title + " Of"), "/relationshipdetails/addRelationshipDetails.erwin"));
		// The source is always of object type 12; target ids are sent as strings in a JSON array
		// together with the new detail's id.
		JSONObject body = new JSONObject().put("sourceObjectId", String.valueOf(source)).put("sourceObjectTypeId", "12")
				.put("targetObjectTypeId", String.valueOf(targetTypeId)).put("targetObjectIds", Arrays.stream(targets).mapToObj(String::valueOf).toArray())
				.put("relationshipDetailId", added.substring(added.lastIndexOf('`') + 1)).put("definedBy", "U").put("update", false)
				.put("selectAllMode", false).put("keyValues", new JSONArray());
		// This reply is JSON, and its isRequestSuccess flag must be true.
		assertTrue(new JSONObject(WebAppTestSupport.text(call(session, post("/adsassociations/saveAssociatedRelationships.erwin").content(body.toString())
				.contentType(MediaType.APPLICATION_JSON), "/adsassociations/saveAssociatedRelationships.erwin"))).getBoolean("isRequestSuccess"));
	}

	/** The links of the term: relationship title, the other end's type and name, sorted. */
	static List<String> links(int termId) throws Exception {
		// One row per association where the term is the source, e.g. "BGM Rel Same As 12 BGM Rel
		// Client", ordered by that text.
		return DiscoverAssetsActionTest.column("SELECT CONCAT(D.FORWARD_TITLE, ' ', O.OBJ_TYPE_ID, ' ', O.OBJ_NAME) FROM ADS_ASSOCIATIONS A JOIN RELATIONSHIP_DETAILS D "
				+ "ON D.RD_ID = A.RELATIONSHIP_DETAIL_ID JOIN BG_ASSOCIATED_OBJECTS_V O ON O.OBJ_ID = A.TARGET_OBJECT_ID AND O.OBJ_TYPE_ID = A.TARGET_OBJECT_TYPE_ID "
				+ "WHERE A.SOURCE_OBJECT_TYPE_ID = 12 AND A.SOURCE_OBJECT_ID = ? ORDER BY 1", termId);
	}

	/**
	 * Builds two catalogs, a column asset and four links, then checks the exported relationship
	 * sheets and that the copy of Customer in a new catalog gets Customer's links back.
	 */
	@Test
	void aCatalogsRelationshipsExportedWithItsTermsAreImportedBack() throws Exception {
		MockHttpSession session = WebAppTestSupport.signedIn();
		DiscoverAssetsActionTest.signIn();
		Files.createDirectories(Paths.get(ApplicationUtil.APPLICATION_TEMP_PATH));
		int source = saveCatalog(session, "BGM Rel Source", "16");
		int customer = BusinessTermsActionTest.saveTerm(session, source, "BGM Rel Customer");
		int client = BusinessTermsActionTest.saveTerm(session, source, "BGM Rel Client");
		int elsewhere = saveCatalog(session, "BGM Rel Elsewhere", "16");
		int outside = BusinessTermsActionTest.saveTerm(session, elsewhere, "BGM Rel Outside");
		int system = DiscoverAssetsActionTest.system("BgmRelSystem");
		int environment = DiscoverAssetsActionTest.environment(system, "BgmRelSystem", "BgmRelEnv");
		int table = DiscoverAssetsActionTest.table(system, environment, "BgmRelEnv", "BGM_REL_CUSTOMERS");
		int column = DiscoverAssetsActionTest.column(system, environment, "BgmRelEnv", "BGM_REL_CUSTOMERS", table, "BGM_REL_STORED");
		link(session, customer, 12, "BGM Rel Same As", client, outside);
		link(session, customer, 4, "BGM Rel Stored In", column);
		link(session, outside, 12, "BGM Rel Into Source", client);
		// a link between two terms of another catalog is not the exported catalog's
		link(session, outside, 12, "BGM Rel Elsewhere Only", BusinessTermsActionTest.saveTerm(session, elsewhere, "BGM Rel Outside Too"));

		byte[] workbook = call(session, get("/bgmcategory/downloadBusinesCatalog.erwin").param("globalCategoryId", String.valueOf(source))
				.param("categoryTypeId", "16"), "/bgmcategory/downloadBusinesCatalog.erwin").getResponse().getContentAsByteArray();
		try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(workbook))) {
			// The first sheet's header is checked only by its first cell, while the column sheet's
			// header is checked in full.
			assertEquals("Source Object Path", book.getSheet("Rel_Business Terms").getRow(0).getCell(0).getStringCellValue());
			assertEquals(List.of("Source Object Path", "Source Object Name", "Source Object Type", "Target Object Path", "Target Object Name",
					"Target Object Type", "Forward Relationship Name", "Reverse Relationship Name"), cells(book.getSheet("Rel_Column").getRow(0)));
			assertEquals(List.of("BGM Rel Source", "BGM Rel Customer", "Business Terms", "BgmRelSystem/BgmRelEnv/BGM_REL_CUSTOMERS", "BGM_REL_STORED",
					"SM_COLUMN", "BGM Rel Stored In", "BGM Rel Stored In Of"), cells(book.getSheet("Rel_Column").getRow(1)));
			Sheet terms = book.getSheet("Rel_Business Terms");
			// Each row is cut down to source name (cell 1), forward name (cell 6) and target name
			// (cell 4), then sorted. Outside to Client is kept because its target lies in the
			// exported catalog.
			assertEquals(List.of("BGM Rel Customer BGM Rel Same As BGM Rel Client", "BGM Rel Customer BGM Rel Same As BGM Rel Outside",
					"BGM Rel Outside BGM Rel Into Source BGM Rel Client"), java.util.stream.IntStream.rangeClosed(1, terms.getLastRowNum())
					.mapToObj(r -> cells(terms.getRow(r))).map(row -> row.get(1) + " " + row.get(6) + " " + row.get(4)).sorted().collect(Collectors.toList()));
		}

		int target = saveCatalog(session, "BGM Rel Target", "16");
		MvcResult imported = call(session, multipart("/importCatvalidation.erwin").file(new MockMultipartFile("upload", "terms.xlsx", null, workbook))
				.param("globalCategoryId", String.valueOf(target)).param("categoryTypeId", "16").param("objectTypeId", "12"), "/importCatvalidation.erwin");
		assertEquals("busCatlogImport", imported.getRequest().getAttribute("option"), String.valueOf(imported.getRequest().getAttribute("List")));
		assertEquals(2, termNamesIn(session, target, 2).size());
		// Maps each copied term's name to its new id; toMap throws if two terms share a name.
		Map<String, Integer> copies = BusinessTermsActionTest.terms(session, target, "0").stream()
				.collect(Collectors.toMap(BusinessTermForm::getBusinessTermName, BusinessTermForm::getBusinessTermId));
		List<String> copied = List.of();
		for (int tries = 0; tries < 60 && copied.size() < 3; tries++) {
			// The first try reads at once; later tries wait 500 ms, for up to 60 tries.
			Thread.sleep(tries == 0 ? 0 : 500);
			copied = links(copies.get("BGM Rel Customer"));
		}
		// Only links with the Customer copy as source are listed, so the Outside to Client link is
		// not among them.
		assertEquals(List.of("BGM Rel Same As 12 BGM Rel Client", "BGM Rel Same As 12 BGM Rel Outside", "BGM Rel Stored In 4 BGM_REL_STORED"), copied);
	}

	static List<String> cells(Row row) {
		// getLastCellNum is one past the last cell index, so the range covers the whole row; every
		// cell is read as text.
		return java.util.stream.IntStream.range(0, row.getLastCellNum()).mapToObj(c -> row.getCell(c).getStringCellValue()).collect(Collectors.toList());
	}

	/** The import template of the object type downloaded from the glossary, with one row (path, catalog name, name); Base64. */
	static String template(MockHttpSession session, String objectTypeId, String name) throws Exception {
		// Downloads the empty import template of the given object type.
		byte[] template = call(session, get("/bgmcategory/downloadDefaultBusinesCatalog.erwin").param("objectTypeId", objectTypeId),
				"/bgmcategory/downloadDefaultBusinesCatalog.erwin").getResponse().getContentAsByteArray();
		try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(template)); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			// Row 1 is the first row under the header in row 0.
			Row row = book.getSheetAt(0).createRow(1);
			row.createCell(0).setCellValue("BGM Api Template Path");
			row.createCell(1).setCellValue("BGM Api Template Path");
			row.createCell(2).setCellValue(name);
			book.write(out);
			// Returns Base64 text, the form setFileContent takes, as with the exported file above.
			return Base64.getEncoder().encodeToString(out.toByteArray());
		}
	}
}
