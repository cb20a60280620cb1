package com.security;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Workbook;
import com.ads.api.beans.bgm.Association;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Adds the "Relationships" sheet to an export workbook: one row for each association of each
 * exported object (its id and name, the relationship, the associated object's type and id).
 */
@SuppressWarnings("rawtypes")
public class RelationshipExporter {

	private static final Logger logger = LogManager.getLogger(RelationshipExporter.class);

	static final String SHEET_NAME = "Relationships";

	private final UserDetails userDetails;
	private final Workbook workbook;
	private final CellStyle headerStyle;
	private final boolean appendToSheet;

	public RelationshipExporter(UserDetails userDetails, Workbook workbook, CellStyle headerStyle) {
		this(userDetails, workbook, headerStyle, Boolean.FALSE);
	}

	public RelationshipExporter(UserDetails userDetails, Workbook workbook, CellStyle headerStyle,
			Boolean appendToSheet) {
		this.userDetails = userDetails;
		this.workbook = workbook;
		this.headerStyle = headerStyle;
		this.appendToSheet = Boolean.TRUE.equals(appendToSheet);
	}

	/**
	 * Writes the associations of the objects (read by their "id" and "name" properties) of the
	 * given type. The last two arguments are the callers' export options and do not change the
	 * rows.
	 */
	public Workbook writeRelationshipSheets(List objects, String objectTypeId, Object firstOption,
			Object secondOption) {
		Sheet sheet = workbook.getSheet(SHEET_NAME);
		int r;
		if (sheet == null || !appendToSheet) {
			if (sheet != null) {
				workbook.removeSheetAt(workbook.getSheetIndex(sheet));
			}
			sheet = workbook.createSheet(SHEET_NAME);
			Row header = sheet.createRow(0);
			String[] names = { "Object Id", "Object Name", "Relationship", "Associated Object Type", "Associated Object Id" };
			for (int c = 0; c < names.length; c++) {
				Cell cell = header.createCell(c);
				cell.setCellValue(names[c]);
				if (headerStyle != null) {
					cell.setCellStyle(headerStyle);
				}
			}
			r = 1;
		} else {
			r = sheet.getLastRowNum() + 1;
		}
		if (objects == null) {
			return workbook;
		}
		AssociationService service = new AssociationService(userDetails);
		int typeId = Integer.parseInt(objectTypeId.trim());
		for (Object object : objects) {
			int id = intProperty(object, "id");
			if (id <= 0) {
				continue;
			}
			List<Association> associations;
			try {
				associations = service.getAssociationsByObject(id, typeId);
			} catch (Exception e) {
				logger.debug("No associations of " + id + ": " + e.getMessage());
				continue;
			}
			String name = stringProperty(object, "name");
			for (Association association : associations) {
				boolean outgoing = association.getSourceObjectId() == id && association.getSourceObjectTypeId() == typeId;
				Row row = sheet.createRow(r++);
				row.createCell(0).setCellValue(id);
				row.createCell(1).setCellValue(name);
				row.createCell(2).setCellValue(association.getRelationship() == null ? ""
						: (outgoing ? association.getRelationship().getTitleForward()
								: association.getRelationship().getTitleReverse()));
				row.createCell(3).setCellValue(outgoing ? association.getTargetObjectTypeId() : association.getSourceObjectTypeId());
				row.createCell(4).setCellValue(outgoing ? association.getTargetObjectId() : association.getSourceObjectId());
			}
		}
		return workbook;
	}

	private static int intProperty(Object bean, String name) {
		try {
			return Integer.parseInt(String.valueOf(PropertyUtils.getProperty(bean, name)).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String stringProperty(Object bean, String name) {
		try {
			Object value = PropertyUtils.getProperty(bean, name);
			return value == null ? "" : String.valueOf(value);
		} catch (Exception e) {
			return "";
		}
	}
}
