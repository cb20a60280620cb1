package com.security;

import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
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
 * Reads a glossary catalog workbook: the first sheet lists the objects, one a row, under a
 * header row of the catalog columns (getCatalogColumns); other columns name properties of the
 * object's form ("Data Steward" sets dataSteward). The rating score is the share (in percent)
 * of the first sheet's columns that were understood.
 */
public class ExcelCatalogParser {

	private static final Logger logger = LogManager.getLogger(ExcelCatalogParser.class);

	private static final List<String> CATALOG_COLUMNS = Arrays.asList("Catalog Path", "Name", "Description");

	public final Workbook workbook;

	private final UserDetails userDetails;

	private float ratingScore;

	public ExcelCatalogParser(String filePath, UserDetails userDetails) throws IOException {
		try (InputStream input = Files.newInputStream(Paths.get(filePath))) {
			this.workbook = WorkbookFactory.create(input);
		}
		this.userDetails = userDetails;
	}

	public ExcelCatalogParser(File file, UserDetails userDetails) throws IOException {
		this(file.getAbsolutePath(), userDetails);
	}

	/** The columns of a catalog export sheet (the same for every catalog). */
	public static List<String> getCatalogColumns(int categoryId, boolean withKeyValues) {
		return new ArrayList<>(CATALOG_COLUMNS);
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
			for (int c = 0; c < row.getLastCellNum(); c++) {
				values.add(formatter.formatCellValue(row.getCell(c)).trim());
			}
		}
		return values;
	}

	/** The rows below the header, each header -> cell text (empty rows left out). */
	public LinkedList<Hashtable<String, String>> readRows(int sheetIndex) {
		LinkedList<Hashtable<String, String>> rows = new LinkedList<>();
		Sheet sheet = workbook.getSheetAt(sheetIndex);
		List<String> headers = readRow(sheetIndex, sheet.getFirstRowNum());
		for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
			List<String> values = readRow(sheetIndex, r);
			Hashtable<String, String> row = new Hashtable<>();
			for (int c = 0; c < headers.size() && c < values.size(); c++) {
				if (!headers.get(c).isEmpty() && !values.get(c).isEmpty()) {
					row.put(headers.get(c), values.get(c));
				}
			}
			if (!row.isEmpty()) {
				rows.add(row);
			}
		}
		return rows;
	}

	private boolean hasNameColumn() {
		return workbook.getNumberOfSheets() > 0
				&& readRow(0, workbook.getSheetAt(0).getFirstRowNum()).stream().anyMatch(h -> h.equalsIgnoreCase("Name"));
	}

	public boolean isTermTemplate() {
		return hasNameColumn();
	}

	public boolean isPolicyTemplate() {
		return hasNameColumn();
	}

	public boolean isRuleTemplate() {
		return hasNameColumn();
	}

	public boolean isCustomObjectTemplate() {
		return hasNameColumn();
	}

	public List<BusinessTermForm> getBusinessTerms() {
		return parse(BusinessTermForm.class, "businessTermName");
	}

	public List<BusinessRuleForm> getBusinessRules() {
		return parse(BusinessRuleForm.class, "name");
	}

	public List<BusinessPolicyForm> getBusinessPolicies() {
		return parse(BusinessPolicyForm.class, "name");
	}

	public List<CustomObjectForm> getCustomObjects(int objectTypeId) {
		List<CustomObjectForm> objects = parse(CustomObjectForm.class, "name");
		for (CustomObjectForm object : objects) {
			object.setObjectTypeId(objectTypeId);
		}
		return objects;
	}

	public List<BGMCategoryForm> parseSheetCategories(int sheetIndex) {
		return parse(sheetIndex, BGMCategoryForm.class, "name");
	}

	private <T> List<T> parse(Class<T> type, String nameProperty) {
		return parse(0, type, nameProperty);
	}

	/** One form a row; the columns set the properties they name (Name sets nameProperty). */
	private <T> List<T> parse(int sheetIndex, Class<T> type, String nameProperty) {
		List<T> forms = new ArrayList<>();
		List<String> headers = readRow(sheetIndex, workbook.getSheetAt(sheetIndex).getFirstRowNum());
		int understood = 0;
		T probe = newInstance(type);
		for (String header : headers) {
			if (propertyFor(probe, header, nameProperty) != null) {
				understood++;
			}
		}
		ratingScore = headers.isEmpty() ? 0f : understood * 100f / headers.size();
		for (Hashtable<String, String> row : readRows(sheetIndex)) {
			T form = newInstance(type);
			for (Map.Entry<String, String> cell : row.entrySet()) {
				String property = propertyFor(form, cell.getKey(), nameProperty);
				if (property != null) {
					try {
						PropertyUtils.setProperty(form, property, cell.getValue());
					} catch (Exception e) {
						logger.debug("Column " + cell.getKey() + " not set: " + e.getMessage());
					}
				}
			}
			forms.add(form);
		}
		return forms;
	}

	private static String propertyFor(Object form, String header, String nameProperty) {
		if (header == null || header.isEmpty()) {
			return null;
		}
		if ("Name".equalsIgnoreCase(header)) {
			return nameProperty;
		}
		String[] candidates = "Catalog Path".equalsIgnoreCase(header) ? new String[] { "path", "parentPath", "catalogPath" }
				: new String[] { camelCase(header) };
		for (String candidate : candidates) {
			try {
				if (PropertyUtils.isWriteable(form, candidate) && PropertyUtils.getPropertyType(form, candidate) == String.class) {
					return candidate;
				}
			} catch (Exception e) {
				logger.debug("No property " + candidate);
			}
		}
		return null;
	}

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
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + type.getName(), e);
		}
	}
}
