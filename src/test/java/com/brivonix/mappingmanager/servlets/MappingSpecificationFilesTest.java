/*
 * Round-trips mapping specifications through files. export fetches workbook bytes from
 * exportTemplate, and sheet reads one named sheet back into rows of cell strings with Apache POI.
 * upload writes bytes to a temp file under the application temp path, stores that path in the
 * session as completePath, then posts uploadCsv. targets reads a mapping's stored target column
 * names straight through util and sorts them, so assertions don't depend on row order. The tests
 * export from one mapping and load into a new empty one, match workbook columns by their headers,
 * mark a row that can't be stored, keep CSV quoting, and store nothing when the file is missing or
 * empty.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MappingServletTest.get;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.mapping;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.post;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.project;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.row;
import static com.brivonix.mappingmanager.servlets.MappingServletTest.util;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ads.api.beans.mm.MappingSpecificationRow;
import com.brivonix.util.ApplicationUtil;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MvcResult;

/**
 * A mapping's specifications exported to an Excel workbook or CSV text and imported from either
 * (MappingServlet exportTemplate, exportSpecificationsCsv, uploadCsv).
 */
class MappingSpecificationFilesTest {

	@BeforeAll
	static void signIn() throws Exception {
		MappingServletTest.signIn();
	}

	static byte[] export(int[] ids, int mapId, String option) throws Exception {
		// The tests pass "exportAllCols" for every column and an empty option for the visible
		// columns only.
		final MvcResult result = get("/mapping/exportTemplate.erwin", "projectId", "" + ids[0], "mapId", "" + mapId, "exportExcelOption",
				option);
		return result.getResponse().getContentAsByteArray();
	}

	/**
	 * Each row becomes its cells' toString values; POI's row iterator skips undefined cells, so a
	 * row's list can be shorter than the header's. The named sheet must exist, since getSheet
	 * gives null otherwise.
	 */
	static List<List<String>> sheet(byte[] workbook, String name) throws Exception {
		final List<List<String>> rows = new ArrayList<>();
		try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(workbook))) {
			final Sheet sheet = book.getSheet(name);
			for (final Row row : sheet) {
				final List<String> cells = new ArrayList<>();
				row.forEach(cell -> cells.add(cell.toString()));
				rows.add(cells);
			}
		}
		return rows;
	}

	/**
	 * The suffix sets the file kind, ".xlsx" or ".csv". The more argument holds extra name-value
	 * pairs appended after projectId, subjectId and mapId, such as deleteandreload yes.
	 */
	static String upload(byte[] workbook, String suffix, int[] ids, int mapId, String... more) throws Exception {
		// The file stays in the temp folder, so the remarks test can reopen it through
		// completePath after the upload.
		final Path file = Files.createTempFile(Path.of(ApplicationUtil.APPLICATION_TEMP_PATH), "specs", suffix);
		Files.write(file, workbook);
		MappingServletTest.session.setAttribute("completePath", file.toString());
		final List<String> params = new ArrayList<>(List.of("projectId", "" + ids[0], "subjectId", "" + ids[1], "mapId", "" + mapId));
		params.addAll(List.of(more));
		final MvcResult result = post("/uploadCsv.erwin", params.toArray(new String[0]));
		// String.valueOf turns an absent List attribute into "null" instead of throwing.
		return String.valueOf(result.getRequest().getAttribute("List"));
	}

	static List<String> targets(int mapId) {
		return util.getMappingSpecifications(mapId).stream().map(MappingSpecificationRow::getTargetColumnName).sorted()
				.collect(Collectors.toList());
	}

	@Test
	void specificationsGoToAWorkbookAndComeBackIntoAnotherMapping() throws Exception {
		final int[] ids = project("MMW Excel", "Customer");
		final int source = mapping(ids, "Customer to Excel", row("ID", "CUSTOMER_ID", "straight"), row("NAME", "CUSTOMER_NAME", "TRIM(NAME)"));
		final byte[] workbook = export(ids, source, "exportAllCols");
		final List<List<String>> specs = sheet(workbook, "Mapping Specifications");
		// One header row plus one row per specification: 3 for the two rows mapped.
		assertEquals(3, specs.size(), specs.toString());
		// The test does not fix the data row order, so CUSTOMER_ID may be on either data row.
		assertTrue(specs.get(1).contains("CUSTOMER_ID") || specs.get(2).contains("CUSTOMER_ID"), specs.toString());
		assertTrue(specs.stream().anyMatch(r -> r.contains("TRIM(NAME)")), specs.toString());

		final int target = mapping(ids, "Customer from Excel");
		final String answer = upload(workbook, ".xlsx", ids, target);
		// Either of two success wordings is accepted.
		assertTrue(answer.contains("uploaded successfully") || answer.contains("successfully updated"), answer);
		assertEquals(List.of("CUSTOMER_ID", "CUSTOMER_NAME"), targets(target));
		assertEquals("TRIM(NAME)", util.getMappingSpecifications(target).stream().filter(r -> "CUSTOMER_NAME".equals(r.getTargetColumnName()))
				.findFirst().get().getBusinessRule());

		// uploaded again with delete and reload, the rows are replaced, not added
		upload(workbook, ".xlsx", ids, target, "deleteandreload", "yes");
		// Still exactly the two targets after deleteandreload, not four.
		assertEquals(List.of("CUSTOMER_ID", "CUSTOMER_NAME"), targets(target));
	}

	@Test
	void withoutAnUploadedFileNothingIsSaved() throws Exception {
		final int[] ids = project("MMW Excel none", "Customer");
		final int target = mapping(ids, "Nothing uploaded");
		MappingServletTest.session.removeAttribute("completePath");
		final MvcResult result = post("/uploadCsv.erwin", "projectId", "" + ids[0], "subjectId", "" + ids[1], "mapId", "" + target);
		// Without completePath in the session the option attribute is "exp" and no row is stored.
		assertEquals("exp", result.getRequest().getAttribute("option"));
		assertEquals(List.of(), targets(target));
	}

	@Test
	void theVisibleColumnsExportAndAWorkbookInAnyColumnOrderAreReadByTheirHeaders() throws Exception {
		final int[] ids = project("MMW Excel headers", "Customer");
		final int source = mapping(ids, "Visible columns", row("CITY", "CUSTOMER_CITY", "UPPER(CITY)"));
		final int fromVisible = mapping(ids, "From visible columns");
		// The empty option exports only the visible columns; if the check fails, that sheet is
		// printed as the failure message.
		final byte[] visible = export(ids, source, "");
		upload(visible, ".xlsx", ids, fromVisible);
		assertEquals(List.of("CUSTOMER_CITY"), targets(fromVisible), sheet(visible, "Mapping Specifications").toString());

		final int fromTemplate = mapping(ids, "From template names");
		// The headers are template column names in an order unlike the export's, and the
		// assertions expect each value to be read by its header: ZIP as source column, ZIP_CODE as
		// target, the LPAD text as business rule.
		final String answer = upload(com.brivonix.codesetmanager.CsTest.workbook(new String[][] {
				{ "TGT_COLUMN_NAME", "BUSINESS_RULE", "SRC_SYSTEM_NAME", "SRC_TABLE_NAME", "SRC_COLUMN_NAME", "TGT_TABLE_NAME" },
				{ "ZIP_CODE", "LPAD(ZIP, 5, '0')", "CRM", "CUSTOMER", "ZIP", "DIM_CUSTOMER" } }), ".xlsx", ids, fromTemplate);
		assertTrue(answer.contains("successfully"), answer);
		final MappingSpecificationRow zip = util.getMappingSpecifications(fromTemplate).get(0);
		assertEquals("ZIP_CODE", zip.getTargetColumnName());
		assertEquals("ZIP", zip.getSourceColumnName());
		assertEquals("LPAD(ZIP, 5, '0')", zip.getBusinessRule());
	}

	@Test
	void aRowThatCannotBeStoredIsMarkedInTheWorkbook() throws Exception {
		final int[] ids = project("MMW Excel errors", "Customer");
		final int target = mapping(ids, "Bad row order");
		final String answer = upload(com.brivonix.codesetmanager.CsTest.workbook(new String[][] {
				{ "SRC_COLUMN_NAME", "TGT_COLUMN_NAME", "ROW_ORDER" }, { "A", "GOOD", "1" }, { "B", "BAD", "first" } }), ".xlsx", ids, target);
		assertTrue(answer.contains("some rows have errors") || answer.contains("error"), answer);
		// The uploaded file, reopened through completePath, is expected to carry the remarks: cell
		// index 3 of the header reads Remarks, and the failing row (index 2, after the header and
		// A) has text there.
		final List<List<String>> marked = sheet(Files.readAllBytes(Path.of((String) MappingServletTest.session.getAttribute("completePath"))),
				"Sheet1");
		assertEquals("Remarks", marked.get(0).get(3), marked.toString());
		assertTrue(marked.get(2).size() > 3 && !marked.get(2).get(3).isEmpty(), marked.toString());
	}

	@Test
	void specificationsGoToCsvAndComeBack() throws Exception {
		final int[] ids = project("MMW Csv", "Customer");
		final int source = mapping(ids, "Customer to CSV", row("NAME", "CUSTOMER_NAME", "CONCAT(FIRST, ', ', \"LAST\")"),
				row("ID", "CUSTOMER_ID", "straight"));
		final MvcResult csv = get("/mapping/exportSpecificationsCsv.erwin", "projectId", "" + ids[0], "mapId", "" + source);
		// startsWith allows a charset parameter after the media type.
		assertTrue(csv.getResponse().getContentType().startsWith("text/csv"));
		final String text = csv.getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8);
		// Three parsed rows are a header plus the two specifications; the header's first field is
		// EXTENDEDBUSRULETRANSFORMATION.
		final List<List<String>> rows = com.security.CsvText.read(text);
		assertEquals(3, rows.size(), text);
		assertEquals("EXTENDEDBUSRULETRANSFORMATION", rows.get(0).get(0));
		// A field containing commas or quotes is enclosed in double quotes with each inner quote
		// doubled, so "LAST" is written as ""LAST"".
		assertTrue(text.contains("\"CONCAT(FIRST, ', ', \"\"LAST\"\")\""), text);

		final int target = mapping(ids, "Customer from CSV");
		final String answer = upload(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), ".csv", ids, target);
		assertTrue(answer.contains("successfully"), answer);
		assertEquals(List.of("CUSTOMER_ID", "CUSTOMER_NAME"), targets(target));
		// After the upload the rule reads back exactly as written, so the doubled quotes are
		// undone on import.
		assertEquals("CONCAT(FIRST, ', ', \"LAST\")", util.getMappingSpecifications(target).stream()
				.filter(r -> "CUSTOMER_NAME".equals(r.getTargetColumnName())).findFirst().get().getBusinessRule());
	}

	@Test
	void aCsvFileThatIsNotTextOfRowsStoresNothing() throws Exception {
		final int[] ids = project("MMW Csv empty", "Customer");
		final int target = mapping(ids, "Empty CSV");
		// An empty .csv file must leave the mapping with no rows.
		upload(new byte[0], ".csv", ids, target);
		assertEquals(List.of(), targets(target));
	}
}
