/*
 * Tests of the validation rule endpoints and of two report viewer reports on reference tables, run
 * through CsTest's request helpers. Rules are created by the rule helper, whose reply has the form
 * "status`detail", with the new rule id after the backtick on success. Rule SQL names its table as
 * %TABLE% and selects ROW_ORDER, and the selected rows are the rows reported as errors. Table data
 * is put in directly: a column row in RDM_REFERENCE_COLUMNS, whose generated id sql returns, and
 * one RDM_COLUMN_VALUES row per cell. Folders and tables come from ReferenceDatasetActionTest's
 * helpers.
 */
package com.brivonix.referencedataset.action;

import static com.brivonix.codesetmanager.CsTest.get;
import static com.brivonix.codesetmanager.CsTest.post;
import static com.brivonix.codesetmanager.CsTest.sheet;
import static com.brivonix.codesetmanager.CsTest.sql;
import static com.brivonix.codesetmanager.CsTest.text;
import static com.brivonix.codesetmanager.CsTest.upload;
import static com.brivonix.referencedataset.action.ReferenceDatasetActionTest.folder;
import static com.brivonix.referencedataset.action.ReferenceDatasetActionTest.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivonix.referencedataset.dto.ReferenceValidation;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MvcResult;

/**
 * Validation rules of reference tables: kept, checked, run over a table's data, imported and exported (ReferenceValidationAction);
 * the reports of the report viewer on reference tables.
 */
class ReferenceValidationActionTest {

	/**
	 * Returns the reply as it stands, so callers either split out the id or compare the failure
	 * text.
	 */
	private static String rule(final String name, final String sql) throws Exception {
		return text(post("/ReferenceValidation/insertReferenceValidation.erwin", "rdmValidationRuleName", name, "rdmValidationRuleDesc",
				name + " rule", "rdmValidationRule", sql));
	}

	@Test
	void rulesAreKeptOnlyAsASingleSelect() throws Exception {
		final String id = rule("RVA Codes", "SELECT ROW_ORDER FROM %TABLE% WHERE CODE IS NULL").split("`")[1];
		// A statement that is not a SELECT is refused with the "invalidsql" status, and no rule is
		// kept.
		assertEquals("invalidsql`Please enter a valid SQL statement. Only single SELECT statement is supported.",
				rule("RVA Drop", "DROP TABLE USERS"));
		// "rva codes" differs from "RVA Codes" only in case, yet it is refused as a duplicate. The
		// duplicate check at 173 also answers "true" for "RVA CODES".
		assertEquals("dbfailure`Create failed: the rule name is empty or already used`0", rule("rva codes", "SELECT 1"));
		assertEquals("true", text(post("/ReferenceValidation/isDuplicateValidationRule.erwin", "rdmValidationRuleName", "RVA CODES")));
		// A SELECT followed by a second statement after ';' is refused on update as well, with the
		// message alone and no status prefix.
		assertEquals("Please enter a valid SQL statement. Only single SELECT statement is supported.", text(post(
				"/ReferenceValidation/updateValidationRuleById.erwin", "validationRuleId", id, "rdmValidationRuleName", "RVA Codes",
				"rdmValidationRule", "SELECT 1; DELETE FROM USERS")));
		// A valid update replies "1", and the new description is read back at 179 from the
		// refValidation request attribute.
		assertEquals("1", text(post("/ReferenceValidation/updateValidationRuleById.erwin", "validationRuleId", id, "rdmValidationRuleName",
				"RVA Codes", "rdmValidationRuleDesc", "Empty codes", "rdmValidationRule", "SELECT ROW_ORDER FROM %TABLE% WHERE CODE = ''")));
		assertEquals("Empty codes", ((ReferenceValidation) get("/ReferenceValidation/getValidationRuleById.erwin", "validationRuleId", id)
				.getRequest().getAttribute("refValidation")).getRdmValidationRuleDesc());
		// This endpoint sits outside the /ReferenceValidation prefix. "empty codes" finds the rule
		// through its description "Empty codes", regardless of case.
		assertEquals(List.of("RVA Codes"), ((List<ReferenceValidation>) get("/getValidationsSearchResults.erwin", "searchString", "empty codes")
				.getRequest().getSession().getAttribute("validationsSearchResultList")).stream().map(ReferenceValidation::getRdmValidationRuleName)
				.collect(Collectors.toList()));
		assertEquals("1", text(post("/ReferenceValidation/deleteValidationRuleById.erwin", "validationRuleId", id)));
		// Deleting the same id a second time replies "0", because nothing is left to delete.
		assertEquals("0", text(post("/ReferenceValidation/deleteValidationRuleById.erwin", "validationRuleId", id)));
	}

	@Test
	void aTablesRulesFindItsErrors() throws Exception {
		final String table = table(folder("RVA Validated"), "RVA Currency");
		final int code = sql("INSERT INTO RDM_REFERENCE_COLUMNS (TABLE_ID, COLUMN_NAME, COLUMN_ORDER) VALUES (?, 'Code', 1)", Integer.parseInt(table));
		// Three rows of the Code column: a valid code, an empty one, and a lower-case "usd".
		for (final String[] cell : new String[][] { { "1", "EUR" }, { "2", "" }, { "3", "usd" } }) {
			sql("INSERT INTO RDM_COLUMN_VALUES (TABLE_ID, COLUMN_ID, ROW_ORDER, COLUMN_VALUE) VALUES (?, ?, ?, ?)", Integer.parseInt(table), code,
					Integer.parseInt(cell[0]), cell[1]);
		}
		final String empty = rule("RVA Empty", "SELECT ROW_ORDER FROM %TABLE% WHERE CODE = ''").split("`")[1];
		final String dollar = rule("RVA Dollar", "SELECT ROW_ORDER FROM %TABLE% WHERE CODE = 'USD'").split("`")[1];
		// Before any rule is associated, validation passes with "true".
		assertEquals("true", text(post("/ReferenceDataset/validateTable.erwin", "referenceTableId", table)));
		// Rule ids go as one comma-separated list, under the parameter name "validaions" used by
		// the endpoint.
		assertEquals("true", text(post("/ReferenceDataset/doAssociateValidaions.erwin", "referenceTableId", table, "validaions", empty + "," + dollar)));
		// Reduces the JSON reply to its rule names, in reply order, with Dollar listed before
		// Empty.
		assertEquals("[\"RVA Dollar\",\"RVA Empty\"]", new org.json.JSONArray(text(post("/ReferenceDataset/loadRefTableValidations.erwin",
				"referenceTableId", table))).toList().stream().map(rule -> "\"" + ((java.util.Map) rule).get("validationRuleName") + "\"")
				.collect(Collectors.joining(",", "[", "]")));
		// "false`2" counts two errors: row 2 fails the empty-code rule, and row 3's "usd" is
		// expected to match CODE = 'USD'.
		assertEquals("false`2", text(post("/ReferenceDataset/validateTable.erwin", "referenceTableId", table)));
		// The error sheet has a header row, then one row per error: row number, rule name, and
		// "name: description".
		assertEquals(List.of(List.of("Row", "Validation Rule", "Error"), List.of("2", "RVA Empty", "RVA Empty: RVA Empty rule"),
				List.of("3", "RVA Dollar", "RVA Dollar: RVA Dollar rule")),
				sheet(get("/ReferenceDataset/exportReferenceTableErrors.erwin", "referenceTableId", table, "referenceTableName", "RVA Currency")));
		// A rule still associated with a table is not deleted, so the delete replies "0".
		assertEquals("0", text(post("/ReferenceValidation/deleteValidationRuleById.erwin", "validationRuleId", empty)));
		// Dissociating replies "true:" plus the table id, and with no rules left the table
		// validates as "true" again.
		assertEquals("true:" + table, text(post("/ReferenceDataset/dissociateValidations.erwin", "referenceTableId", table)));
		assertEquals("true", text(post("/ReferenceDataset/validateTable.erwin", "referenceTableId", table)));
	}

	@Test
	void rulesAreImportedFromASheetAndExported() throws Exception {
		// The uploaded sheet has a header row, one valid SELECT rule and one DELETE statement.
		upload("/importValidationsFromExcel.erwin", "rules.xlsx", new String[][] { { "Name", "Description", "Rule" },
				{ "RVA Imported", "From a sheet", "SELECT ROW_ORDER FROM %TABLE%" }, { "RVA Bad", "Not a select", "DELETE FROM USERS" } });
		// The save takes the rows as a JSON array of [name, description, rule]. One rejected row
		// turns the reply into the "some errors" message.
		assertEquals("Validation Rules are imported with some errors. Click Yes for more details.", text(post(
				"/saveEnableHeaderValidationRules.erwin", "validationRuleValues", "[[\"RVA Imported\",\"From a sheet\",\"SELECT ROW_ORDER FROM %TABLE%\"],"
						+ "[\"RVA Bad\",\"Not a select\",\"DELETE FROM USERS\"]]")));
		// Row 1 of the result sheet, after its header, is the rejected rule with the SQL error
		// message appended as a fourth cell.
		assertEquals(List.of("RVA Bad", "Not a select", "DELETE FROM USERS",
				"Please enter a valid SQL statement. Only single SELECT statement is supported."),
				sheet(get("/displayValidationExcelResult.erwin")).get(1));
		assertTrue(sheet(get("/ReferenceValidation/exportValidationRules.erwin")).contains(List.of("RVA Imported", "From a sheet",
				"SELECT ROW_ORDER FROM %TABLE%")));
	}

	/** The rows of a report downloaded as Excel, below its title and header, without the empty cells of its margins. */
	private static List<List<String>> reportRows(final MvcResult download) throws Exception {
		// For example, a downloaded row ["", "RVA Reported", …, "1.0", ""] becomes ["RVA
		// Reported", …, "1.0"]. A row counts as empty when all its cells joined give "".
		return sheet(download).stream().skip(2).filter(row -> !String.join("", row).isEmpty()).map(row -> row.subList(1, row.size() - 1))
				.collect(Collectors.toList());
	}

	/** The report viewer's reports on reference tables: a table's validation rules, and the values of two tables compared. */
	@Test
	void theReportsReadTheRulesAndValuesOfReferenceTables() throws Exception {
		final String folder = folder("RVA Reported");
		final String countries = table(folder, "RVA Countries");
		final String nations = table(folder, "RVA Nations");
		// values[0] is the table id and the rest are codes. The loop index therefore starts at 1
		// and doubles as ROW_ORDER.
		for (final String[] values : new String[][] { { countries, "DE", "FR" }, { nations, "DE", "IT" } }) {
			final int table = Integer.parseInt(values[0]);
			final int code = sql("INSERT INTO RDM_REFERENCE_COLUMNS (TABLE_ID, COLUMN_NAME, COLUMN_ORDER) VALUES (?, 'Code', 1)", table);
			for (int row = 1; row < values.length; row++) {
				sql("INSERT INTO RDM_COLUMN_VALUES (TABLE_ID, COLUMN_ID, ROW_ORDER, COLUMN_VALUE) VALUES (?, ?, ?, ?)", table, code, row, values[row]);
			}
		}
		final String rule = rule("RVA Reported", "SELECT ROW_ORDER FROM %TABLE% WHERE CODE = ''").split("`")[1];
		// This rule is never associated, so it must not appear in the countries table's rule
		// report.
		rule("RVA Unused", "SELECT ROW_ORDER FROM %TABLE%");
		assertEquals("true", text(post("/ReferenceDataset/doAssociateValidaions.erwin", "referenceTableId", countries, "validaions", rule)));
		// Each report row gives rule name, description, SQL, table name and table version.
		assertEquals(List.of(List.of("RVA Reported", "RVA Reported rule", "SELECT ROW_ORDER FROM %TABLE% WHERE CODE = ''", "RVA Countries", "1.0")),
				reportRows(get("/reportdownloader/downloadRDMValidationRulesExportExcel.erwin", "tableId", countries, "reportType", "excel")));

		assertTrue(text(get("/viewReportReferenceTableComparision.erwin", "tableId", countries, "tableId2", nations)).contains("RVA Nations"));
		// Values are paired by row order. Row 1 holds DE in both tables and is marked "Same",
		// while row 2 holds FR against IT and is marked "Different".
		assertEquals(List.of(List.of("RVA Countries", "1.0", "Code", "1", "DE", "Same"), List.of("RVA Nations", "1.0", "Code", "1", "DE", "Same"),
				List.of("RVA Countries", "1.0", "Code", "2", "FR", "Different"), List.of("RVA Nations", "1.0", "Code", "2", "IT", "Different")),
				reportRows(post("/reportdownloader/downloadReportReferenceTableComparision.erwin", "tableId", countries, "tableId2", nations,
						"reportType", "excel")));
	}
}
