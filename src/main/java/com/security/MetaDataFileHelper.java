package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads the transformations workbook an upload stores (the template of TransformationDataHelper:
 * name, pseudo code, intended use on the first sheet) into a table of one column a transformation.
 */
public class MetaDataFileHelper {

	/** The longest transformation name the library takes. */
	private static final int MAX_NAME_LENGTH = 50;

	private MetaDataFileHelper() {
	}

	private static List<String> headers(DataDictionaryWorkbookBuilder reader) {
		List<String> headers = new ArrayList<>();
		List<List<String>> rows = reader.readSheet(null, false);
		if (!rows.isEmpty()) {
			for (String header : rows.get(0)) {
				headers.add(header.trim().toUpperCase(Locale.ROOT).replaceAll("\\s+", "_"));
			}
		}
		return headers;
	}

	/**
	 * "true`" when the file has the template's header and at least one transformation; else
	 * "false`" and what is wrong. With an ETL tool the pseudo code column is required too.
	 */
	public static String validateTransformationFile(String path, boolean withEtl) {
		DataDictionaryWorkbookBuilder reader = new DataDictionaryWorkbookBuilder(path);
		List<String> headers = headers(reader);
		List<String> required = TransformationDataHelper.TEMPLATE_HEADERS.subList(0, withEtl ? 2 : 1);
		if (headers.size() < required.size() || !headers.subList(0, required.size()).equals(required)) {
			return "false`The file does not match the transformations template (" + String.join(", ", TransformationDataHelper.TEMPLATE_HEADERS) + ")";
		}
		if (reader.readSheet(null, true).isEmpty()) {
			return "false`The file holds no transformations";
		}
		return "true`";
	}

	/**
	 * The transformations of the file, each a column (name, pseudo code, intended use, scope: the
	 * project's name or -1, created by the user); the table's name check fails when a name is blank,
	 * longer than 50 characters or holds one of &<>"'.
	 */
	public static DBTable loadTransformationTable(String path, String userId, String projectName) {
		DataDictionaryWorkbookBuilder reader = new DataDictionaryWorkbookBuilder(path, TransformationDataHelper.TEMPLATE_HEADERS);
		DBTable table = new DBTable("TRANSFORMATIONS");
		boolean validNames = true;
		for (Hashtable<String, String> row : reader.readRowsWithOptions(true, null, null)) {
			String name = StringUtils.trimToEmpty(row.get("TRANSFORMATION_NAME"));
			validNames &= !name.isEmpty() && name.length() <= MAX_NAME_LENGTH && StringUtils.containsNone(name, "&<>\"'");
			DBColumn column = new DBColumn(name);
			column.setTransName(name);
			column.setPsudoCode(row.getOrDefault("PSEUDO_CODE", ""));
			column.setIntendedDesc(row.getOrDefault("INTENDED_USE", ""));
			column.setTransformationScope(StringUtils.isBlank(projectName) ? "-1" : projectName);
			column.setCreatedBy(userId);
			table.addColumn(name, column);
		}
		table.setValidateTransName(validNames);
		return table;
	}
}
