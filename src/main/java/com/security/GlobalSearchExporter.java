package com.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes lists of value objects (or maps) into workbooks: one sheet a list, one row an item, one
 * column a property. Serves the global search exports and the other exports of the codeset and
 * reference data managers.
 */
public class GlobalSearchExporter {

	/**
	 * One sheet per tab (named as the tab), with the simple properties of the tab's items as
	 * columns; a tab without results gets an empty sheet.
	 */
	public static Workbook exportResults(Map<String, List> tabs) {
		Workbook workbook = new XSSFWorkbook();
		for (Map.Entry<String, List> tab : tabs.entrySet()) {
			// A null list is written as an empty sheet.
			List items = tab.getValue() == null ? new ArrayList() : tab.getValue();
			// Columns come from the first item alone, and its property names also serve as the
			// headers. Later items of another type fill only the properties they share.
			String[] properties = items.isEmpty() ? new String[0] : propertyNames(items.get(0));
			addSheet(workbook, tab.getKey(), properties, properties, items);
		}
		return workbook;
	}

	/** A workbook of one sheet, as addSheet. */
	public static Workbook createWorkbook(String sheetName, String[] headers, String[] properties, List items) {
		Workbook workbook = new XSSFWorkbook();
		addSheet(workbook, sheetName, headers, properties, items);
		return workbook;
	}

	/**
	 * Adds a sheet: the header row, then one row per item whose cells are the item's properties
	 * (bean properties, map entries, or list elements by index) in the order given.
	 */
	public static Sheet addSheet(Workbook workbook, String sheetName, String[] headers, String[] properties, List items) {
		// POI throws IllegalArgumentException for a sheet name that is already used in the
		// workbook or is not valid.
		Sheet sheet = workbook.createSheet(sheetName);
		Row header = sheet.createRow(0);
		for (int c = 0; c < headers.length; c++) {
			header.createCell(c).setCellValue(headers[c]);
		}
		int r = 1;
		for (Object item : items) {
			Row row = sheet.createRow(r++);
			for (int c = 0; c < properties.length; c++) {
				row.createCell(c).setCellValue(value(item, properties[c], c));
			}
		}
		return sheet;
	}

	private static String value(Object item, String property, int index) {
		Object value;
		try {
			if (item instanceof Map) {
				value = ((Map) item).get(property);
			} else if (item instanceof List) {
				// A list item is read by column position, not by property name. A short list
				// leaves the remaining cells empty.
				value = index < ((List) item).size() ? ((List) item).get(index) : null;
			} else {
				value = PropertyUtils.getProperty(item, property);
			}
		} catch (Exception e) {
			value = null;
		}
		return value == null ? "" : String.valueOf(value);
	}

	/** The readable properties of the item that are not collections or maps (its keys for a map). */
	private static String[] propertyNames(Object item) {
		List<String> names = new ArrayList<>();
		if (item instanceof Map) {
			for (Object key : ((Map) item).keySet()) {
				names.add(String.valueOf(key));
			}
		} else {
			for (java.beans.PropertyDescriptor descriptor : PropertyUtils.getPropertyDescriptors(item)) {
				Class<?> type = descriptor.getPropertyType();
				// Only readable properties are kept. The class property, collections, maps and
				// RequestStatus values are left out.
				if (descriptor.getReadMethod() != null && !"class".equals(descriptor.getName()) && type != null
						&& !Collection.class.isAssignableFrom(type) && !Map.class.isAssignableFrom(type)
						&& !com.brivonix.util.RequestStatus.class.isAssignableFrom(type)) {
					names.add(descriptor.getName());
				}
			}
		}
		return names.toArray(new String[0]);
	}
}
