package com.security;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

import com.brivonix.referencedataset.dto.ReferenceValidation;

/**
 * Reads the first sheet of an uploaded workbook (reference table data or validation rules): its
 * header row and the rows below it; and writes validation rules into a workbook in the layout
 * their upload reads.
 */
public class ExcelDataReader extends ExcelSheetWriter {

	static final String[] RULE_HEADERS = { "Validation Rule Name", "Validation Rule Description", "Validation Rule" };

	/**
	 * This leaves no workbook, so only writeToWorkbook works; reading needs the stream
	 * constructor.
	 */
	public ExcelDataReader() {
	}

	public ExcelDataReader(InputStream input) throws IOException {
		super(input);
	}

	/** The rows below the header row, each a map of header -> cell text. */
	public ArrayList<LinkedHashMap<String, String>> readRows() {
		// A fresh list of the first sheet's rows is built on each call.
		return new ArrayList<>(readSheet(0));
	}

	public List<String> getHeaders() {
		return readHeaders();
	}

	/** The rules, one a row: name, description, SQL. */
	public Workbook writeToWorkbook(List<ReferenceValidation> rules) {
		// The headers and the rule property names are given in the same order: name, description,
		// rule.
		return GlobalSearchExporter.createWorkbook("Validation_Rules", RULE_HEADERS,
				new String[] { "rdmValidationRuleName", "rdmValidationRuleDesc", "rdmValidationRule" }, rules);
	}
}
