package com.brivonix.systemmanager.util;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.security.SystemEnvironmentDao;
import java.util.Arrays;
import java.util.LinkedHashSet;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.json.JSONObject;

public class SystemEnvironmentHelper {

	private UserDetails userDetails;

	/**
	 * The field userDetails must be set before any header method runs. Each method reads
	 * userDetails.getUserId() for its localized labels, so a null field throws
	 * NullPointerException before any header is built.
	 */
	public LinkedHashSet getExcelMetadataTblHeader() {
		// Column order is the list order, because LinkedHashSet keeps insertion order. The set
		// also drops repeats: if a localized label resolves to the same text as a fixed header or
		// another label, only the first stays and every later column shifts left by one. Code that
		// maps headers to cells by position has to allow for a shorter set.
		LinkedHashSet excelTableColHeader = new LinkedHashSet<>(Arrays.asList("TABLE_NAME","EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "DEFINITION", "COMMENTS", "LOGICAL_NAME",
				"TABLE_TYPE", "BUSINESS_ENTITY_TYPE",
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud1"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud2"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud3"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud4"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud5"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud6"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud7"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud8"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud9"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud10"),
				"USED_IN_GAP_ANALYSIS", "FILE_TYPE", "FILE_LOCATION", "CLASS", "ALIAS"));

		return excelTableColHeader;

	}

	/**
	 * Returns the column-level sheet headers. The ten localized slots sit between COMMENTS and
	 * USED_IN_GAP_ANALYSIS, so a shorter set from duplicate labels moves every fixed header after
	 * them.
	 */
	public LinkedHashSet getExcelMetadataColHeader() {
		LinkedHashSet excelMetadataColHeader = new LinkedHashSet<>(Arrays.asList("TABLE_NAME", "COLUMN_NAME","EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "DEFINITION", "LOGICAL_NAME", "DATATYPE",
				"STORAGE_TYPE", "DATA_DOMAIN", "LENGTH", "PRECISION", "DB_DEFAULT_VALUE", "ETL_DEFAULT_VALUE",
				"IDENTITY_FLAG", "NULLABLE_FLAG", "MIN_VALUE", "MAX_VALUE", "PERCENT_NULL_VALUE", "SCALE",
				"PRIMARY_KEY_FLAG", "NATURAL_KEY_FLAG", "FOREIGN_KEY_FLAG", "FK_TABLE_NAME", "FK_COLUMN_NAME",
				"COMMENTS", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
				"USED_IN_GAP_ANALYSIS", "FILE_STARTING_POSITION", "CLASS", "ALIAS", "BUSINESS_KEY_FLAG")	);

		return excelMetadataColHeader;

	}

	/**
	 * The same ten table labels as getExcelMetadataTblHeader, but these fixed headers use spaces
	 * ("TABLE NAME") instead of underscores. The two sets are not interchangeable when matching by
	 * name.
	 */
	public LinkedHashSet geTablePropertiesHeader() {
		LinkedHashSet tablePropertiesHeader = new LinkedHashSet<>(Arrays.asList("TABLE NAME","EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "ENVIRONMENT NAME",
				"SYSTEM NAME", "SYNONYM REFERENCE", "COMMENTS", "DEFINTION", "LOGICAL_TABLE_NAME", "USED IN GAP ANALYSIS",
				"FILE LOCATION", "CLASS", "ALIAS", "BUSINESS ENTITY TYPE",
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud1"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud2"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud3"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud4"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud5"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud6"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud7"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud8"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud9"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud10"), "CREATED BY",
				"CREATED DATE", "MODIFIED BY", "MODIFIED DATE"));
		return tablePropertiesHeader;
	}

	/**
	 * Column properties header. Here the localized labels come after BUSINESS KEY FLAG and before
	 * the audit columns, an order that differs from getExcelMetadataColHeader.
	 */
	public LinkedHashSet getColumnPropertiesHeader() {
		LinkedHashSet tablePropertiesHeader = new LinkedHashSet<>(Arrays.asList("TABLE NAME", "COLUMN NAME","EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "DATA TYPE", 
				"STORAGE TYPE", "DATA DOMAIN", "LENGTH", "PRECISION", "SCALE", "DB DEFAULT VALUE",
				"IDENTITY FLAG", "NULLABLE FLAG", "PERCENT NULL VALUE", "NATURAL KEY FLAG", "PRIMARY KEY FLAG",
				"FOREIGN KEY FLAG", "FK TABLE NAME", "FK COLUMN NAME", "ETL DEFAULT VALUE", "MIN VALUE", "MAX VALUE",
				"FILE STARTING POSITION", "DEFINITION", "COMMENTS", "LOGICAL NAME", "USED IN GAP ANALYSIS", "SDI FLAG",
				"CLASS", "ALIAS", "BUSINESS KEY FLAG",
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
				"CREATED BY", "CREATED DATE", "MODIFIED BY", "MODIFIED DATE"));
		return tablePropertiesHeader;
	}

	/**
	 * Code-value headers take labels from the com.ads.cm user-defined keys, not the com.ads.mm
	 * column keys. Duplicates among those ten labels also collapse.
	 */
	public LinkedHashSet getCodeValuesColHeader() {
		LinkedHashSet excelMetadataColHeader = new LinkedHashSet<>(Arrays.asList("TABLE_NAME", "COLUMN_NAME",
				"CODE_NAME", "CODE_VALUE", "CODE_DESCRIPTION", "START_DATE", "END_DATE",
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield1"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield2"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield3"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield4"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield5"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield6"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield7"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield8"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield9"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield10")));

		return excelMetadataColHeader;

	}

	/**
	 * Uses the same localized column labels as getExcelMetadataColHeader, but with space-separated
	 * fixed names. "ETL DEFAULT_VALUE" keeps its underscore, so matching by exact text must use it
	 * as written.
	 */
	public LinkedHashSet getDataDictoinaryReportColHeader() {
		LinkedHashSet dataDictoinaryReportColHeader = new LinkedHashSet<>(Arrays.asList("TABLE NAME","COLUMN NAME", "EXPANDED_LOGICAL_NAME","WORKFLOW STATUS", "DEFINITION", "LOGICAL NAME", "DATATYPE", "STORAGE TYPE", "DATA DOMAIN", "LENGTH",
				"PRECISION", "DB DEFAULT VALUE", "ETL DEFAULT_VALUE", "IDENTITY FLAG", "NULLABLE FLAG", "MIN VALUE",
				"MAX VALUE", "PERCENT NULL VALUE", "SCALE", "PRIMARY KEY FLAG", "NATURAL KEY FLAG", "FOREIGN KEY FLAG",
				"FK TABLE NAME", "FK COLUMN NAME", "SDI FLAG", "COMMENTS",
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
				"USED IN GAP ANALYSIS", "FILE STARTING POSITION", "CLASS", "ALIAS", "BUSINESS KEY FLAG"));
		return dataDictoinaryReportColHeader;
	}

	public JSONObject getColumnIndexesWithIds(int nodeId, String nodeType) {
		new SystemEnvironmentDao();
		// getColumnIndexes is called on the class, and the result is passed back to the caller
		// unchanged.
		JSONObject indexes = SystemEnvironmentDao.getColumnIndexes(nodeId, nodeType);
		return indexes;
	}
	
	/**
	 * The cast requires an XSSF (.xlsx) workbook; an HSSF workbook throws ClassCastException.
	 * Every call creates a new style and font, so call this once per sheet and reuse the result
	 * rather than calling it per cell, since a workbook holds a limited number of styles.
	 */
	public static CellStyle getHeaderCellReportStyle(Workbook workbook, byte red, byte green, byte blue) {
		XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
		Font font = workbook.createFont();
		font.setColor(IndexedColors.WHITE.getIndex());
		font.setFontName("Century Gothic");
		// Font height is 10 points. Header and label cells use 10, data cells use 9.
		font.setFontHeightInPoints(Short.parseShort("10"));

		style.setFont(font);
		// The three bytes are RGB and Java bytes are signed. Pass channel values above 127 cast
		// down: 200 becomes (byte) 200 = -56.
		style.setFillForegroundColor(new XSSFColor(new byte[] { red, green, blue }));
		// The foreground fill only shows when the fill pattern is SOLID_FOREGROUND. Without this
		// line the color above is stored but not drawn.
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		// Borders are NONE on every side, so the grey border colors set below have no visible
		// effect unless a border style is changed.
		style.setBorderLeft(BorderStyle.NONE);
		style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderRight(BorderStyle.NONE);
		style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderTop(BorderStyle.NONE);
		style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderBottom(BorderStyle.NONE);
		style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setAlignment(HorizontalAlignment.LEFT);
		style.setVerticalAlignment(VerticalAlignment.TOP);

		return style;
	}

	/**
	 * Label cells use black 10 pt text on a light grey fill, with the same left/top alignment as
	 * header cells. Like the header style, this needs an XSSF workbook.
	 */
	public static CellStyle getLabelCellReport(Workbook workbook) {
		XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
		Font font = workbook.createFont();
		font.setColor(IndexedColors.BLACK.getIndex());
		font.setFontName("Century Gothic");
		font.setFontHeightInPoints(Short.parseShort("10"));

		style.setFont(font);
		// -14 is the signed byte for 242 (0xF2), giving RGB 242, 242, 242.
		style.setFillForegroundColor(new XSSFColor(new byte[] { -14, -14, -14 }));
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		style.setBorderLeft(BorderStyle.NONE);
		style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderRight(BorderStyle.NONE);
		style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderTop(BorderStyle.NONE);
		style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderBottom(BorderStyle.NONE);
		style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setAlignment(HorizontalAlignment.LEFT);
		style.setVerticalAlignment(VerticalAlignment.TOP);

		return style;
	}

	/**
	 * Data cells have no fill and use 9 pt text. Wrapping is on so long values grow the row height
	 * instead of spilling into the next cell.
	 */
	public static CellStyle getDataCellReportStyle(Workbook workbook) {
		XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
		Font font = workbook.createFont();
		font.setColor(IndexedColors.BLACK.getIndex());
		font.setFontName("Century Gothic");
		// Data font is 9 points, one size smaller than the header and label cells.
		font.setFontHeightInPoints(Short.parseShort("9"));

		style.setFont(font);
		style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderLeft(BorderStyle.NONE);
		style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderRight(BorderStyle.NONE);
		style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderTop(BorderStyle.NONE);
		style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderBottom(BorderStyle.NONE);
		style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setAlignment(HorizontalAlignment.LEFT);
		style.setVerticalAlignment(VerticalAlignment.TOP);
		style.setWrapText(true);
		return style;
	}

}
