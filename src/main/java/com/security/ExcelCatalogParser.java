package com.security;

import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads a glossary catalog workbook as the glossary exports and its import templates write it:
 * the first sheet lists the objects, one a row, under a header row of the object type's columns
 * (getCatalogColumns): the catalog path, the catalog name and the object's name first, then its
 * fields; other columns name properties of the object's form ("Data Steward" sets dataSteward).
 * The rating score is the share (in percent) of the first sheet's columns that were understood.
 */
public class ExcelCatalogParser {

	private static final Logger logger = LogManager.getLogger(ExcelCatalogParser.class);

	/** The fixed columns of the object sheets by object type: terms, policies, rules, custom objects. */
	private static final String[] TERM_COLUMNS = { "Path", "Catalog Name", "Business Term", "Definition", "Description", "Notes",
			"Classification", "Workflow Status", "Acronym", "Publish", "Data Object Type", "Data Collection Type", "Meaning Category Type" };
	private static final String[] POLICY_COLUMNS = { "Catalog Hierarchy", "Catalog Name", "Policy Name", "Definition", "Description", "Notes",
			"Workflow Status" };
	private static final String[] RULE_COLUMNS = { "Catalog Hierarchy", "Catalog Name", "Rule Name", "Definition", "Description", "Notes",
			"Objective", "Workflow Status" };
	private static final String[] CUSTOM_COLUMNS = { "Path", "Catalog Name", "Name", "Definition", "Description", "Workflow Status" };

	/** The language keys of the user defined field labels of terms and of policies (field1 ... field10). */
	private static final String TERM_FIELDS = "com.ads.bgm.bgmmanager.flexfields.field";
	private static final String POLICY_FIELDS = "com.ads.bgm.bgmmanager.bgppolicyflexfields.field";

	public final Workbook workbook;

	private final UserDetails userDetails;

	private float ratingScore;

	public ExcelCatalogParser(String filePath, UserDetails userDetails) throws IOException {
		// The stream closes as soon as the workbook is built from it.
		try (InputStream input = Files.newInputStream(Paths.get(filePath))) {
			this.workbook = WorkbookFactory.create(input);
		}
		this.userDetails = userDetails;
	}

	public ExcelCatalogParser(File file, UserDetails userDetails) throws IOException {
		this(file.getAbsolutePath(), userDetails);
	}

	/**
	 * The columns of the import template of the objects of the type (a term, policy or rule type,
	 * or their catalog type; any other is a custom object type), as its export writes them.
	 */
	public static List<String> getCatalogColumns(int objectTypeId, boolean withKeyValues) {
		String type = String.valueOf(objectTypeId);
		if (type.equals(AMMObjectTypes.BGM_TERM_ID) || type.equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
			return columns(TERM_COLUMNS, TERM_FIELDS, null);
		} else if (type.equals(AMMObjectTypes.BGM_POLICY_ID) || type.equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {
			return columns(POLICY_COLUMNS, POLICY_FIELDS, null);
		} else if (type.equals(AMMObjectTypes.BGM_RULE_ID) || type.equals(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {
			return columns(RULE_COLUMNS, null, null);
		}
		return columns(CUSTOM_COLUMNS, null, null);
	}

	private static List<String> columns(String[] fixed, String fieldKey, String language) {
		List<String> columns = new ArrayList<>(Arrays.asList(fixed));
		// A null fieldKey adds nothing; otherwise the ten labels fieldKey + 1 to fieldKey + 10
		// follow the fixed columns, so terms get 13 + 10 = 23 columns.
		for (int i = 1; fieldKey != null && i <= 10; i++) {
			columns.add(LanguageUtil.getLangProperty(language, fieldKey + i));
		}
		return columns;
	}

	public boolean hasSheet(String name) {
		return workbook.getSheet(name) != null;
	}

	public int getSheetIndex(String name) {
		return workbook.getSheetIndex(name);
	}

	public Float getRatingScore() {
		return ratingScore;
	}

	/** The cell texts of one row. */
	public LinkedList<String> readRow(int sheetIndex, int rowIndex) {
		LinkedList<String> values = new LinkedList<>();
		Row row = workbook.getSheetAt(sheetIndex).getRow(rowIndex);
		if (row != null) {
			DataFormatter formatter = new DataFormatter();
			// getLastCellNum is one past the last cell (-1 when the row has none); cells missing
			// in between give "".
			for (int c = 0; c < row.getLastCellNum(); c++) {
				values.add(formatter.formatCellValue(row.getCell(c)).trim());
			}
		}
		return values;
	}

	/** The rows below the header, each upper-case header -> cell text (empty cells and rows left out). */
	public LinkedList<Hashtable<String, String>> readRows(int sheetIndex) {
		LinkedList<Hashtable<String, String>> rows = new LinkedList<>();
		Sheet sheet = workbook.getSheetAt(sheetIndex);
		List<String> headers = readRow(sheetIndex, sheet.getFirstRowNum());
		for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
			List<String> values = readRow(sheetIndex, r);
			Hashtable<String, String> row = new Hashtable<>();
			// Only columns present in both the header and the row are kept; cells past the last
			// header are dropped.
			for (int c = 0; c < headers.size() && c < values.size(); c++) {
				if (!headers.get(c).isEmpty() && !values.get(c).isEmpty()) {
					// Keys are upper-cased, so lookups must upper-case too; headers that differ
					// only in case keep the later non-empty cell's text.
					row.put(headers.get(c).toUpperCase(), values.get(c));
				}
			}
			// Rows with no text under a named header are dropped, so list positions need not match
			// sheet rows.
			if (!row.isEmpty()) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Whether the first sheet's header row holds the name and catalog path columns of the object type. */
	private boolean hasColumns(String[] typeColumns) {
		// A workbook without sheets has no headers, so every template check is false.
		List<String> headers = workbook.getNumberOfSheets() > 0 ? readRow(0, workbook.getSheetAt(0).getFirstRowNum()) : new LinkedList<>();
		// Only the catalog path column and the name column are checked, by exact, case sensitive
		// text.
		return headers.contains(typeColumns[0]) && headers.contains(typeColumns[2]);
	}

	public boolean isTermTemplate() {
		return hasColumns(TERM_COLUMNS);
	}

	public boolean isPolicyTemplate() {
		return hasColumns(POLICY_COLUMNS);
	}

	public boolean isRuleTemplate() {
		return hasColumns(RULE_COLUMNS);
	}

	public boolean isCustomObjectTemplate() {
		return hasColumns(CUSTOM_COLUMNS);
	}

	public List<BusinessTermForm> getBusinessTerms() {
		return parse(0, BusinessTermForm.class, aliases(TERM_COLUMNS, "businessTermName", "termHierarchy", "categoryName", TERM_FIELDS));
	}

	public List<BusinessRuleForm> getBusinessRules() {
		return parse(0, BusinessRuleForm.class, aliases(RULE_COLUMNS, "name", "ruleHierarchy", "catalogName", null));
	}

	public List<BusinessPolicyForm> getBusinessPolicies() {
		return parse(0, BusinessPolicyForm.class, aliases(POLICY_COLUMNS, "name", "policyHierarchy", "catalogName", POLICY_FIELDS));
	}

	/** The custom objects of the type; their catalog path is the parent path, their object hierarchy is empty. */
	public List<CustomObjectForm> getCustomObjects(int objectTypeId) {
		List<CustomObjectForm> objects = parse(0, CustomObjectForm.class, aliases(CUSTOM_COLUMNS, "name", "parentPath", "catalogName", null));
		for (CustomObjectForm object : objects) {
			object.setObjectTypeId(objectTypeId);
			object.setObjectHierarchy(object.getObjectHierarchy() == null ? "" : object.getObjectHierarchy());
			object.setParentPath(object.getParentPath() == null ? "" : object.getParentPath());
		}
		return objects;
	}

	/**
	 * The properties the object type's own columns set: its catalog path, catalog name and name
	 * columns, "Classification" and the user defined field labels (in the user's language).
	 */
	private Map<String, String> aliases(String[] typeColumns, String nameProperty, String pathProperty, String catalogNameProperty, String fieldKey) {
		Map<String, String> aliases = new HashMap<>();
		// Column positions are path, catalog name, name, while the parameters come as name, path,
		// catalog name.
		aliases.put(typeColumns[0], pathProperty);
		aliases.put(typeColumns[1], catalogNameProperty);
		aliases.put(typeColumns[2], nameProperty);
		// This applies to every type, but it only sets a form that has a writable String
		// dataClassificationType.
		aliases.put("Classification", "dataClassificationType");
		// Field labels are looked up in the user's language (a null language without a user); the
		// third label maps to userDefinedField_3.
		List<String> fields = columns(new String[0], fieldKey, userDetails == null ? null : userDetails.getLanguage());
		for (int i = 0; i < fields.size(); i++) {
			aliases.put(fields.get(i), "userDefinedField_" + (i + 1));
		}
		return aliases;
	}

	/** The catalogs of a catalog sheet: its Name and Path columns set the catalog's name and path. */
	public List<BGMCategoryForm> parseSheetCategories(int sheetIndex) {
		Map<String, String> aliases = new HashMap<>();
		aliases.put("Name", "categoryName");
		aliases.put("Path", "termHierarchy");
		return parse(sheetIndex, BGMCategoryForm.class, aliases);
	}

	/** One form a row; the columns set the properties their aliases or their own names name. */
	private <T> List<T> parse(int sheetIndex, Class<T> type, Map<String, String> aliases) {
		List<T> forms = new ArrayList<>();
		List<String> headers = readRow(sheetIndex, workbook.getSheetAt(sheetIndex).getFirstRowNum());
		int understood = 0;
		// The probe is only used to count understood headers; each row gets a fresh form.
		T probe = newInstance(type);
		for (String header : headers) {
			if (propertyFor(probe, header, aliases) != null) {
				understood++;
			}
		}
		// For example, 8 of 10 headers understood give 80; no headers give 0. Each parse call
		// overwrites the score.
		ratingScore = headers.isEmpty() ? 0f : understood * 100f / headers.size();
		for (Hashtable<String, String> row : readRows(sheetIndex)) {
			T form = newInstance(type);
			for (String header : headers) {
				String property = propertyFor(form, header, aliases);
				// Row keys are upper-case; a missing key means the cell was empty, leaving the
				// property unset.
				if (property != null && row.containsKey(header.toUpperCase())) {
					try {
						// A cell that cannot be set is logged and skipped; the row's other columns
						// are still set.
						PropertyUtils.setProperty(form, property, row.get(header.toUpperCase()));
					} catch (Exception e) {
						logger.debug("Column " + header + " not set: " + e.getMessage());
					}
				}
			}
			forms.add(form);
		}
		return forms;
	}

	private static String propertyFor(Object form, String header, Map<String, String> aliases) {
		// Blank header cells never map, yet they still count in the score's denominator.
		if (header == null || header.isEmpty()) {
			return null;
		}
		// A header with an alias never falls back to its camel-case name, even when the alias
		// names no property.
		String candidate = aliases.containsKey(header) ? aliases.get(header) : camelCase(header);
		try {
			// Cell text is set without conversion, so only writable String properties qualify.
			if (candidate != null && PropertyUtils.isWriteable(form, candidate) && PropertyUtils.getPropertyType(form, candidate) == String.class) {
				return candidate;
			}
		} catch (Exception e) {
			logger.debug("No property " + candidate);
		}
		return null;
	}

	/**
	 * "Data Steward" gives dataSteward and "E-Mail" gives eMail; later letters keep their case, so
	 * "ID" gives iD, and leading separators are ignored.
	 */
	private static String camelCase(String header) {
		StringBuilder name = new StringBuilder();
		boolean upper = false;
		for (char ch : header.trim().toCharArray()) {
			if (!Character.isLetterOrDigit(ch)) {
				upper = name.length() > 0;
				continue;
			}
			name.append(name.length() == 0 ? Character.toLowerCase(ch) : upper ? Character.toUpperCase(ch) : ch);
			upper = false;
		}
		return name.toString();
	}

	private static <T> T newInstance(Class<T> type) {
		try {
			// Form types need an accessible no-argument constructor; a failure ends the parse with
			// an unchecked exception.
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + type.getName(), e);
		}
	}
}
