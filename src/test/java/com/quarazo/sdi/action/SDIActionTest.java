/*
 * Exercises sensitive data classification requests: bulk updates of columns, terms and mind map
 * objects, lookups by metadata, mind map and lineage grids and their statistics, and the Excel
 * import. The setup, which runs once, signs in through DiscoverAssetsActionTest and creates two
 * classes plus one system, environment and table. All tests share that setup, and each test adds
 * columns with its own names so no test sees another test's classes. Results are read back from
 * SDI_ASSOCIATIONS and the SDI_FLAG column. Handlers that finish their work in the background are
 * checked by polling with await.
 */
package com.quarazo.sdi.action;

import static com.quarazo.discoverassets.DiscoverAssetsActionTest.call;
import static com.quarazo.discoverassets.DiscoverAssetsActionTest.column;
import static com.quarazo.discoverassets.DiscoverAssetsActionTest.environment;
import static com.quarazo.discoverassets.DiscoverAssetsActionTest.insert;
import static com.quarazo.discoverassets.DiscoverAssetsActionTest.session;
import static com.quarazo.discoverassets.DiscoverAssetsActionTest.system;
import static com.quarazo.discoverassets.DiscoverAssetsActionTest.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ApplicationUtil;
import com.quarazo.discoverassets.DiscoverAssetsActionTest;
import com.raldaro.spring.WebAppTestSupport;
import com.security.LineageGraphSyncTest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;

/**
 * Sensitive data classification of system manager columns (and glossary terms): the bulk update with its rules, the
 * data dictionary update, the mind map grid, and the Excel import.
 */
class SDIActionTest {

	/**
	 * Id of the "SDI Personal" class; pci below is the id of "SDI Card".
	 */
	private static int pii;
	private static int pci;
	/**
	 * Id of system "SDI Shop". The two fields below hold its PROD environment and its
	 * SDI_CUSTOMERS table, which newColumn adds columns to.
	 */
	private static int system;
	private static int environment;
	private static int table;

	/**
	 * Sign-in must come first, because classification and the system, environment and table
	 * helpers all send requests through the shared session.
	 */
	@BeforeAll
	static void classes() throws Exception {
		DiscoverAssetsActionTest.signIn();
		pii = classification("SDI Personal", "#ff0000");
		pci = classification("SDI Card", "#00ff00");
		system = system("SDI Shop");
		environment = environment(system, "SDI Shop", "PROD");
		table = table(system, environment, "PROD", "SDI_CUSTOMERS");
	}

	/**
	 * Adds a class with an empty id, which makes it a new class, then reads the generated id back
	 * by name from the first matching row.
	 */
	private static int classification(final String name, final String colour) throws Exception {
		assertEquals("SDI classification added successfully.", call("/sdiclassification/add.erwin", "sdiClassificationName", name, "sdiClassificationDesc", name,
				"sdiClassificationColor", colour, "sdiClassificationId", ""));
		return Integer.parseInt(column("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = ?", name).get(0));
	}

	private static int newColumn(final String name) throws Exception {
		// Creates a column under SDI_CUSTOMERS in SDI Shop PROD and returns its id.
		return DiscoverAssetsActionTest.column(system, environment, "PROD", "SDI_CUSTOMERS", table, name);
	}

	/** The names of the object's classifications, sorted. */
	private static List<String> classes(final String objectTypeId, final int objectId) throws Exception {
		// Sorting by class name makes a column with two classes compare equal to ["SDI Card", "SDI
		// Personal"] whatever order they were stored in.
		return column("SELECT C.SDI_CLASS_NAME FROM SDI_ASSOCIATIONS A JOIN SM_CLASSIFICATION_SDI C ON C.SDI_CLASS_ID = A.SDI_CLASS_ID "
				+ "WHERE A.OBJECT_TYPE_ID = ? AND A.OBJECT_ID = ? ORDER BY C.SDI_CLASS_NAME", objectTypeId, objectId);
	}

	private static String flag(final int columnId) throws Exception {
		// The flag reads "Y" while a column has a class and "N" when it has none, as the tests
		// below assert.
		return column("SELECT SDI_FLAG FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", columnId).get(0);
	}

	private static JSONObject update(final JSONObject indicator, final String objectTypeId, final List<Integer> ids, final JSONObject options)
			throws Exception {
		// The body has the form {"sensitiveDataIndicator":…, "objectTypeAndIds":{"<type
		// id>":[ids]}, "searchCriteria":{}, "extendedOptions":…}. The parsed answer carries
		// requestSuccess, statusNumber and statusMessage.
		final String body = new JSONObject().put("sensitiveDataIndicator", indicator).put("objectTypeAndIds", new JSONObject().put(objectTypeId, ids))
				.put("searchCriteria", new JSONObject()).put("extendedOptions", options).toString();
		return new JSONObject(WebAppTestSupport.text(WebAppTestSupport.perform(session,
				post("/updateSDIs.erwin").contentType(MediaType.APPLICATION_JSON).content(body), "/updateSDIs.erwin")));
	}

	/**
	 * With append true the classes are added to those an object already has, and with false they
	 * replace them. A call with false and no class ids clears the object's classes. Each
	 * association carries the description "Found in the data", which the metadata lookup later
	 * returns.
	 */
	private static JSONObject indicator(final boolean append, final int... classIds) {
		final JSONArray associations = new JSONArray();
		for (final int classId : classIds) {
			associations.put(new JSONObject().put("sdiClassId", classId).put("sdiDescription", "Found in the data"));
		}
		return new JSONObject().put("append", append).put("sdiAssociations", associations);
	}

	/** Waits for what a background update leaves. */
	private static void await(final Object expected, final Callable<Object> actual) throws Exception {
		// Polls up to 100 times with 100 ms between polls, about ten seconds in all, then asserts
		// once more so that a timeout fails showing the expected and actual values.
		for (int i = 0; i < 100 && !expected.equals(actual.call()); i++) {
			Thread.sleep(100);
		}
		assertEquals(expected, actual.call());
	}

	@Test
	void selectedColumnsAreClassified() throws Exception {
		final int email = newColumn("EMAIL");
		final int phone = newColumn("PHONE");
		final int city = newColumn("CITY");
		final JSONObject status = update(indicator(false, pii), AMMObjectTypes.SM_COLUMN_ID, List.of(email, phone), new JSONObject());
		assertTrue(status.getBoolean("requestSuccess"), status.toString());
		// statusNumber equals the number of ids updated, here the two of email and phone.
		assertEquals(2, status.getInt("statusNumber"));
		assertEquals(List.of("SDI Personal"), classes(AMMObjectTypes.SM_COLUMN_ID, email));
		assertEquals(List.of("SDI Personal"), classes(AMMObjectTypes.SM_COLUMN_ID, phone));
		assertEquals("Y", flag(email));
		assertEquals(List.of(), classes(AMMObjectTypes.SM_COLUMN_ID, city));
		assertEquals("N", flag(city));

		// A column looked up by its system, environment, table and column names shows the class it was given.
		final JSONObject shown = new JSONObject(call("/getSDIByMetadata.erwin", "systemName", "SDI Shop", "envName", "PROD", "tableName",
				"SDI_CUSTOMERS", "columnName", "email"));
		assertEquals("SDI Personal", shown.getString("sdiClassName"), shown.toString());
		assertEquals("Found in the data", shown.getString("sdiDescription"));
		// CITY was left out of the update, so no class name is returned for it.
		assertTrue(new JSONObject(call("/getSDIByMetadata.erwin", "systemName", "SDI Shop", "envName", "PROD", "tableName", "SDI_CUSTOMERS",
				"columnName", "CITY")).isNull("sdiClassName"));
	}

	@Test
	void classificationsAreAddedReplacedClearedAndLeftOutAsAsked() throws Exception {
		final int card = newColumn("CARD_NO");
		final int holder = newColumn("HOLDER");
		final int expiry = newColumn("EXPIRY");
		// Both columns start with SDI Personal, so the append and replace steps below can be told
		// apart.
		update(indicator(false, pii), AMMObjectTypes.SM_COLUMN_ID, List.of(card, holder), new JSONObject());

		// Appended, the class joins those the column has; else it replaces them.
		update(indicator(true, pci), AMMObjectTypes.SM_COLUMN_ID, List.of(card), new JSONObject());
		assertEquals(List.of("SDI Card", "SDI Personal"), classes(AMMObjectTypes.SM_COLUMN_ID, card));
		update(indicator(false, pci), AMMObjectTypes.SM_COLUMN_ID, List.of(holder), new JSONObject());
		assertEquals(List.of("SDI Card"), classes(AMMObjectTypes.SM_COLUMN_ID, holder));

		// Replacing with no class clears the column's classes and its flag.
		update(indicator(false), AMMObjectTypes.SM_COLUMN_ID, List.of(card), new JSONObject());
		assertEquals(List.of(), classes(AMMObjectTypes.SM_COLUMN_ID, card));
		assertEquals("N", flag(card));

		// With "select all", the ids left unchecked are left out.
		final JSONObject status = update(indicator(false, pii), AMMObjectTypes.SM_COLUMN_ID, List.of(card, expiry),
				new JSONObject().put("uncheckedIds", String.valueOf(card)));
		assertEquals(1, status.getInt("statusNumber"));
		assertEquals(List.of(), classes(AMMObjectTypes.SM_COLUMN_ID, card));
		assertEquals(List.of("SDI Personal"), classes(AMMObjectTypes.SM_COLUMN_ID, expiry));

		// Objects of a type that takes no classification (mappings) are refused, and nothing is changed.
		assertFalse(update(indicator(false, pci), AMMObjectTypes.MM_MAPPING_ID, List.of(expiry), new JSONObject()).getBoolean("requestSuccess"));
		assertEquals(List.of("SDI Personal"), classes(AMMObjectTypes.SM_COLUMN_ID, expiry));
	}

	@Test
	void theMindMapObjectIsClassifiedInTheBackground() throws Exception {
		// A master indicator names its target itself, here the environment, through objectTypeId
		// and objectId, so the id list is empty. The answer only reports that the work is in
		// progress, and the class is applied later.
		final JSONObject master = indicator(false, pci).put("master", true).put("fromMindMapMaster", true)
				.put("objectTypeId", Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)).put("objectId", environment);
		final JSONObject status = update(master, AMMObjectTypes.SM_COLUMN_ID, List.of(), new JSONObject());
		assertTrue(status.getString("statusMessage").contains("in progress"), status.toString());
		await(List.of("SDI Card"), () -> classes(AMMObjectTypes.SM_ENVIRONMENT_ID, environment));
	}

	@Test
	void theDataDictionarySetsAndClearsColumnClasses() throws Exception {
		final int street = newColumn("STREET");
		final int zip = newColumn("ZIP");
		update(indicator(false, pii), AMMObjectTypes.SM_COLUMN_ID, List.of(zip), new JSONObject());
		// sdiMapObject maps each column id to its full list of class ids. street gets both
		// classes, and the empty list for zip removes its earlier SDI Personal class and resets
		// its flag. The work finishes in the background, hence the waits below.
		final String answer = call("/dataDictionarySdiUpate.erwin", "sdiMapObject",
				new JSONObject().put(String.valueOf(street), List.of(pii, pci)).put(String.valueOf(zip), List.of()).toString(), "environmentId", environment);
		// The answer is a JSON string, so it begins with a quote before "true`".
		assertTrue(answer.startsWith("\"true`"), answer);
		await(List.of("SDI Card", "SDI Personal"), () -> classes(AMMObjectTypes.SM_COLUMN_ID, street));
		await(List.of(), () -> classes(AMMObjectTypes.SM_COLUMN_ID, zip));
		await("N", () -> flag(zip));
	}

	@Test
	void aTermsClassificationAndItsColumnsAreShown() throws Exception {
		// insert returns the generated id of the new term. The term is linked to its columns
		// through ADS_ASSOCIATIONS rows with the term as the source and each column as the target.
		final int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, DEFINITION) VALUES ('SDI Customer email', 'Where mail goes')");
		final int mail = newColumn("MAIL");
		final int backup = newColumn("BACKUP_MAIL");
		for (final int columnId : new int[] { mail, backup }) {
			insert("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)",
					term, AMMObjectTypes.BGM_TERM_ID, columnId, AMMObjectTypes.SM_COLUMN_ID);
		}
		// Before any update the term has no class name.
		assertTrue(new JSONObject(call("/getSDIByBGMObject.erwin", "ObjectTypeId", AMMObjectTypes.BGM_TERM_ID, "ObjectId", term))
				.isNull("sdiClassName"));
		assertTrue(update(indicator(false, pii), AMMObjectTypes.BGM_TERM_ID, List.of(term), new JSONObject()).getBoolean("requestSuccess"));
		assertEquals("SDI Personal",
				new JSONObject(call("/getSDIByBGMObject.erwin", "ObjectTypeId", AMMObjectTypes.BGM_TERM_ID, "ObjectId", term)).getString("sdiClassName"));

		// The bulk update grid of the term's mind map lists the columns associated with it, and counts them.
		final MvcResult grid = WebAppTestSupport.perform(session, get("/loadMindmapObjects.erwin").param("objectId", String.valueOf(term))
				.param("objectTypeId", AMMObjectTypes.BGM_TERM_ID).param("count", "10"), "/loadMindmapObjects.erwin");
		assertEquals("sdi-bulk-update/MindmapObjectsXML", grid.getModelAndView().getViewName());
		assertEquals(2, grid.getRequest().getAttribute("totalCount"));
		assertEquals(List.of("BACKUP_MAIL", "MAIL"), ((List<?>) grid.getRequest().getAttribute("columnList")).stream()
				.map(row -> ((Map<?, ?>) row).get("name")).sorted().toList());
		// MINDMAP statistics give one entry per object type. similar compares the arrays
		// regardless of key order within each object.
		final JSONArray stats = new JSONArray(WebAppTestSupport.text(WebAppTestSupport.perform(session, get("/loadSDIStats.erwin")
				.param("statsRequest", new JSONObject().put("statsType", "MINDMAP").put("objectId", term)
						.put("objectTypeId", AMMObjectTypes.BGM_TERM_ID).toString()).param("lineageKey", ""), "/loadSDIStats.erwin")));
		assertTrue(stats.similar(new JSONArray().put(new JSONObject().put("objectCount", 2).put("objectTypeId", AMMObjectTypes.SM_COLUMN_ID))),
				stats.toString());
	}

	@Test
	void theMindMapGridAndItsCountsKeepTheColumnsOfTheFilteredTableEnvironmentOrSystem() throws Exception {
		// ORDER_NO lives in a second system, SDI Depot QA, while ORDER_REF lives in SDI Shop PROD.
		// Both are linked to the term, so each filter below must leave only ORDER_NO.
		final int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, DEFINITION) VALUES ('SDI Order number', 'How orders are told apart')");
		final int depot = system("SDI Depot");
		final int depotQa = environment(depot, "SDI Depot", "QA");
		final int orders = table(depot, depotQa, "QA", "SDI_ORDERS");
		final int orderNo = DiscoverAssetsActionTest.column(depot, depotQa, "QA", "SDI_ORDERS", orders, "ORDER_NO");
		for (final int columnId : new int[] { orderNo, newColumn("ORDER_REF") }) {
			insert("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)",
					term, AMMObjectTypes.BGM_TERM_ID, columnId, AMMObjectTypes.SM_COLUMN_ID);
		}
		// The filter values "sdi_orders" and "Depot" only match SDI_ORDERS and "SDI Depot" if
		// matching ignores case and accepts part of a name, which the counts of 1 require. Both
		// the grid and the statistics must apply the filter.
		for (final String filters : new String[] { "{\"tableName\":\"sdi_orders\"}", "{\"environmentName\":\"QA\"}", "{\"systemName\":\"Depot\"}" }) {
			final MvcResult grid = WebAppTestSupport.perform(session, get("/loadMindmapObjects.erwin").param("objectId", String.valueOf(term))
					.param("objectTypeId", AMMObjectTypes.BGM_TERM_ID).param("filters", filters), "/loadMindmapObjects.erwin");
			assertEquals(1, grid.getRequest().getAttribute("totalCount"), filters);
			assertEquals(List.of("ORDER_NO"), ((List<?>) grid.getRequest().getAttribute("columnList")).stream()
					.map(row -> ((Map<?, ?>) row).get("name")).toList(), filters);
			final JSONArray stats = new JSONArray(WebAppTestSupport.text(WebAppTestSupport.perform(session, get("/loadSDIStats.erwin")
					.param("statsRequest", new JSONObject().put("statsType", "MINDMAP").put("objectId", term)
							.put("objectTypeId", AMMObjectTypes.BGM_TERM_ID).toString()).param("lineageKey", "").param("filters", filters), "/loadSDIStats.erwin")));
			assertTrue(stats.similar(new JSONArray().put(new JSONObject().put("objectCount", 1).put("objectTypeId", AMMObjectTypes.SM_COLUMN_ID))),
					filters + " " + stats);
		}
	}

	@Test
	void theColumnsOfAColumnsLineageAreListedWithTheirClasses() throws Exception {
		// Only FED_ID is fed by the lineage mapping below. UNFED_ID sits in the same table and
		// must not appear.
		final int fed = newColumn("FED_ID");
		newColumn("UNFED_ID");
		assertTrue(update(indicator(false, pii), AMMObjectTypes.SM_COLUMN_ID, List.of(fed), new JSONObject()).getBoolean("requestSuccess"));
		// Maps SDI Crm.PROD.CUSTOMERS.ID to FED_ID and syncs the lineage graph so the grid can
		// find the link. The grid's lineageKey names the same source column with colons in place
		// of dots.
		LineageGraphSyncTest.mapping(LineageGraphSyncTest.insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('SDI Lineage')"), "SDI feed",
				"SDI Crm.PROD.CUSTOMERS.ID", "SDI Shop.PROD.SDI_CUSTOMERS.FED_ID");
		LineageGraphSyncTest.sync();

		final MvcResult grid = WebAppTestSupport.perform(session, get("/loadLineageTechMetadata.erwin").param("lineageKey", "SDI Crm:PROD:CUSTOMERS:ID")
				.param("lineageType", "1").param("totalCount", "0"), "/loadLineageTechMetadata.erwin");
		final List<?> columns = (List<?>) grid.getRequest().getAttribute("columnList");
		// Each row is a TableColumnVo, so the result reads "FED_ID/SDI Personal". The totalCount
		// attribute here is the string "1", not a number.
		assertEquals(List.of("FED_ID/SDI Personal"), columns.stream().map(row -> ((TableColumnVo) row).getColumnName() + "/"
				+ ((TableColumnVo) row).getSdiClassificationName()).toList());
		assertEquals("1", grid.getRequest().getAttribute("totalCount"));
	}

	@Test
	void theSdiStatisticsOfAColumnsLineageCountItsClassifiedColumns() throws Exception {
		// Both columns are fed from the same source column, but only STAT_ID has a class, so the
		// LINEAGE statistics count one column.
		final int classified = newColumn("STAT_ID");
		newColumn("STAT_NAME");
		assertTrue(update(indicator(false, pci), AMMObjectTypes.SM_COLUMN_ID, List.of(classified), new JSONObject()).getBoolean("requestSuccess"));
		LineageGraphSyncTest.mapping(LineageGraphSyncTest.insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('SDI Stats')"), "SDI stats feed",
				"SDI Stats Crm.PROD.ORDERS.CUST_ID", "SDI Shop.PROD.SDI_CUSTOMERS.STAT_ID", "SDI Stats Crm.PROD.ORDERS.CUST_ID", "SDI Shop.PROD.SDI_CUSTOMERS.STAT_NAME");
		LineageGraphSyncTest.sync();

		final JSONArray stats = new JSONArray(WebAppTestSupport.text(WebAppTestSupport.perform(session, get("/loadSDIStats.erwin")
				.param("statsRequest", new JSONObject().put("statsType", "LINEAGE").toString()).param("lineageKey", "SDI Stats Crm:PROD:ORDERS:CUST_ID")
				.param("lineageType", "1"), "/loadSDIStats.erwin")));
		assertEquals(1, stats.length(), stats.toString());
		assertEquals(List.of("SM_COLUMN", "Column", "1"), List.of(stats.getJSONObject(0).getString("objectType"), stats.getJSONObject(0).getString("objectName"),
				stats.getJSONObject(0).getString("objectCount")));
	}

	private static byte[] workbook(final String sheet, final String[]... rows) throws Exception {
		// Builds an .xlsx in memory with one sheet. Each array becomes one row of text cells,
		// starting at row 0, so the first array passed is the header row.
		try (Workbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			final Sheet columns = workbook.createSheet(sheet);
			for (int i = 0; i < rows.length; i++) {
				final Row row = columns.createRow(i);
				for (int j = 0; j < rows[i].length; j++) {
					row.createCell(j).setCellValue(rows[i][j]);
				}
			}
			workbook.write(out);
			return out.toByteArray();
		}
	}

	/**
	 * Header row of the column sheet, in the order the rows below fill their cells.
	 */
	private static final String[] COLUMN_HEADERS = { "SYSTEM_NAME", "ENVIRONMENT_NAME", "TABLE_NAME", "COLUMN_NAME", "SDI_CLASS_NAME",
			"SDI_DESCRIPTION" };

	private static JSONObject importing(final byte[] workbook, final String sheetParameter, final String mode) throws Exception {
		// sheetParameter names the sheet to import, for example importSDIColumn. systemId and
		// environmentId are sent as -1, and mode is passed as importMode.
		return new JSONObject(WebAppTestSupport.text(WebAppTestSupport.perform(session, multipart("/importSDIExcel.erwin")
				.file(new MockMultipartFile("file", "sdi.xlsx", "application/octet-stream", workbook)).param(sheetParameter, "true")
				.param("systemId", "-1").param("environmentId", "-1").param("importMode", mode), "/importSDIExcel.erwin")));
	}

	@Test
	void columnClassesAreImportedFromExcelAndItsBadRowsReported() throws Exception {
		final int fax = newColumn("FAX");
		final int mobile = newColumn("MOBILE");
		final int notes = newColumn("NOTES");
		// FAX and MOBILE are valid rows. NOTES names "SDI Secret", a class that was never created,
		// and NO_SUCH_COLUMN names a column that does not exist.
		final JSONObject imported = importing(workbook("COLUMN_CLASSIFICATION", COLUMN_HEADERS,
				new String[] { "SDI Shop", "PROD", "SDI_CUSTOMERS", "FAX", "SDI Card", "Faxed cards" },
				new String[] { "SDI Shop", "PROD", "SDI_CUSTOMERS", "MOBILE", "SDI Personal", "" },
				new String[] { "SDI Shop", "PROD", "SDI_CUSTOMERS", "NOTES", "SDI Secret", "" },
				new String[] { "SDI Shop", "PROD", "SDI_CUSTOMERS", "NO_SUCH_COLUMN", "SDI Card", "" }), "importSDIColumn", "ADDNEW");
		assertEquals(List.of("SDI Card"), classes(AMMObjectTypes.SM_COLUMN_ID, fax));
		assertEquals(List.of("SDI Personal"), classes(AMMObjectTypes.SM_COLUMN_ID, mobile));
		assertEquals("Y", flag(mobile));
		assertEquals(List.of(), classes(AMMObjectTypes.SM_COLUMN_ID, notes));

		// The rows naming an unknown class or column come back in an error workbook, with what was wrong.
		assertTrue(imported.getBoolean("isErrorExist"), imported.toString());
		// The error workbook is read from APPLICATION_TEMP_PATH/SystemManager/SDI/Error_export,
		// under the file name returned in errorFile.
		try (InputStream in = Files.newInputStream(Paths.get(ApplicationUtil.APPLICATION_TEMP_PATH, "SystemManager", "SDI", "Error_export",
				imported.getString("errorFile"))); Workbook errors = new XSSFWorkbook(in)) {
			final Sheet sheet = errors.getSheet("COLUMN_CLASSIFICATION");
			// getLastRowNum is zero-based, so 2 means three rows: the header and the two bad rows.
			assertEquals(2, sheet.getLastRowNum());
			final StringBuilder rows = new StringBuilder();
			sheet.forEach(row -> row.forEach(cell -> rows.append(cell).append('|')));
			// Row 0 holds the headers, so any data row's text lies past index 0. The valid FAX row
			// must be absent from the error workbook.
			assertTrue(rows.indexOf("NOTES") > 0 && rows.indexOf("NO_SUCH_COLUMN") > 0 && rows.indexOf("FAX") < 0, rows.toString());
		}
	}

	@Test
	void aColumnRowWithoutItsTableIsReportedAndTheOtherRowsImported() throws Exception {
		final int phone = newColumn("PHONE_NO");
		// The second row has an empty table name: it is reported as an error while the first row
		// is still imported.
		final JSONObject imported = importing(workbook("COLUMN_CLASSIFICATION", COLUMN_HEADERS,
				new String[] { "SDI Shop", "PROD", "SDI_CUSTOMERS", "PHONE_NO", "SDI Personal", "" },
				new String[] { "SDI Shop", "PROD", "", "PHONE_NO", "SDI Card", "" }), "importSDIColumn", "ADDNEW");
		assertEquals(List.of("SDI Personal"), classes(AMMObjectTypes.SM_COLUMN_ID, phone));
		assertTrue(imported.getBoolean("isErrorExist"), imported.toString());
	}

	@Test
	void aSheetThatCouldNotBeReadIsReportedAsAnError() throws Exception {
		// without the system the import is bound to (systemId), no row of the system sheet can be checked
		final byte[] systems = workbook("SYSTEM_CLASSIFICATION", new String[] { "SYSTEM_NAME", "SDI_CLASS_NAME", "SDI_DESCRIPTION" },
				new String[] { "SDI Shop", "SDI Card", "" });
		// Unlike importing, this request sends no systemId or environmentId.
		final JSONObject imported = new JSONObject(WebAppTestSupport.text(WebAppTestSupport.perform(session, multipart("/importSDIExcel.erwin")
				.file(new MockMultipartFile("file", "sdi.xlsx", "application/octet-stream", systems)).param("importSDISystem", "true")
				.param("importMode", "ADDNEW"), "/importSDIExcel.erwin")));
		assertTrue(imported.getBoolean("isErrorExist"), imported.toString());
	}

	@Test
	void anExcelFileWithoutTheChosenSheetItsHeadersOrRowsIsRefused() throws Exception {
		// The workbook holds only the column sheet, so asking to import tables gives invalidSheet.
		// Wrong headers give invalidHeaders, and headers with no rows give emptyFile.
		final byte[] columnsOnly = workbook("COLUMN_CLASSIFICATION", COLUMN_HEADERS, new String[] { "SDI Shop", "PROD", "SDI_CUSTOMERS", "FAX",
				"SDI Card", "" });
		assertEquals("invalidSheet", importing(columnsOnly, "importSDITable", "ADDNEW").getString("errorType"));
		assertEquals("invalidHeaders", importing(workbook("COLUMN_CLASSIFICATION", new String[] { "SYSTEM", "COLUMN_NAME" }), "importSDIColumn", "ADDNEW")
				.getString("errorType"));
		assertEquals("emptyFile", importing(workbook("COLUMN_CLASSIFICATION", COLUMN_HEADERS), "importSDIColumn", "ADDNEW").getString("errorType"));
	}
}
