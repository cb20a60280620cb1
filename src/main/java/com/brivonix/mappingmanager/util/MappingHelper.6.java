package com.brivonix.mappingmanager.util;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingChangedLogVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SmartTokenizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class MappingHelper {
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	public String projectId;
	private static final String[] mappingColumnNames = { "PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME",
			"LOCK_STATUS", "LOCKED_BY", "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION" };
	public UserDetails userDetails;

	/**
	 * Builds one export sheet in one of three modes chosen by exportType: "ExportAll" makes a new
	 * workbook and ignores the passed one, "ExportintMultipleSheet" adds a titled sheet to the
	 * passed workbook, and "ExportintoSingleSheet" appends to the existing "Project sheet". With
	 * any other exportType, sheet and style stay null, rowdata stays empty and the workbook is
	 * returned unchanged.
	 */
	public final Workbook buildWorkbook(String specVsprojVsmap, String allVscols, boolean viewPsuedo,
			List<String> params, int projObjssize, Workbook workbook) {
		Sheet sheet = null;
		CellStyle style = null;
		List rowdata = new ArrayList();
		boolean onlyVisbleColsParam = false;
		// params must hold at least eight entries in this fixed order: project, subject,
		// environment, entity, system, export type, spec ids, hierarchy.
		String projectName = params.get(0);
		String subjectName = params.get(1);
		String envName = params.get(2);
		String entityName = params.get(3);
		String sysName = params.get(4);
		String exportType = params.get(5);
		String specIdArr = params.get(6);
		String hier = params.get(7);
		// Any value other than these two leaves onlyVisbleColsParam false, so all columns are
		// exported.
		if ("exportVisibleCols".equalsIgnoreCase(allVscols)) {
			onlyVisbleColsParam = true;
		} else if ("exportAllCols".equalsIgnoreCase(allVscols)) {
			onlyVisbleColsParam = false;
		}
		int size = 0;
		if ("ExportAll".equals(exportType)) {
			if (onlyVisbleColsParam) {
				// The positional arguments do not line up with the parameter names of the
				// builders; they are passed through in this order to buildExportRows, so keep the
				// order when editing either side.
				rowdata = this.buildVisibleHeaders(projectName, subjectName, entityName, sysName, envName, specIdArr,
						hier, exportType, 0, viewPsuedo);
			} else {
				rowdata = this.buildOrderedHeaders(projectName, subjectName, entityName, sysName, envName, specIdArr,
						hier, exportType, 0, viewPsuedo);
			}
			// ExportAll replaces whatever workbook was passed in, so the caller must use the
			// returned workbook.
			workbook = new XSSFWorkbook();
			sheet = workbook.createSheet("Project sheet");
			sheet.setDefaultColumnWidth(40);
			style = workbook.createCellStyle();
			style.setWrapText(true);
		} else if ("ExportintMultipleSheet".equals(exportType)) {
			if (onlyVisbleColsParam) {
				rowdata = this.buildVisibleHeaders(projectName, subjectName, entityName, sysName, envName, specIdArr,
						hier, exportType, 0, viewPsuedo);
			} else {
				rowdata = this.buildOrderedHeaders(projectName, subjectName, entityName, sysName, envName, specIdArr,
						hier, exportType, 0, viewPsuedo);
			}
			// The sheet name comes from project and subject, so exporting the same pair twice into
			// one workbook hits a duplicate sheet name in createSheet.
			sheet = workbook.createSheet(projectName + "_" + subjectName);
			sheet.setDefaultColumnWidth(40);
			style = workbook.createCellStyle();
			style.setWrapText(true);
			Font font = workbook.createFont();
			font.setFontHeightInPoints((short) 10);
			font.setFontName("Arial Black");
			style.setFont(font);
			Row row = sheet.createRow(0);
			// Row 0 is a title row merged across columns 0 to 19, which is why data rows in this
			// mode start at i + 1.
			sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 19));
			Cell cell = row.createCell(0);
			String SheetName = "";
			// A hierarchy of "-" means there is none, so the title falls back to environment,
			// entity and system. Otherwise the hierarchy separators become underscores, e.g. "A" +
			// separator + "B" with entity E and system S gives "A_B_E_S".
			if ("-".equalsIgnoreCase(hier)) {
				SheetName = envName + "_" + entityName + "_" + sysName;
				cell.setCellValue(SheetName);
			} else {
				SheetName = hier.replace(ApplicationUtil.AMM_FILE_SEPERATOR, "_") + "_" + entityName + "_"
						+ sysName;
				cell.setCellValue(SheetName);
			}
			if (cell.getStringCellValue() != null) {
				cell.setCellStyle(style);
			}
		} else if ("ExportintoSingleSheet".equals(exportType)) {
			// This mode relies on an earlier call having created "Project sheet" in the same
			// workbook; otherwise getSheet returns null and the next line throws.
			sheet = workbook.getSheet("Project sheet");
			sheet.setDefaultColumnWidth(40);
			style = workbook.createCellStyle();
			style.setWrapText(true);
			// New rows go below the rows already on the sheet, e.g. 12 existing rows means the
			// first new row is index 12.
			size = sheet.getPhysicalNumberOfRows();
			if (onlyVisbleColsParam) {
				rowdata = this.buildVisibleHeaders(projectName, subjectName, entityName, sysName, envName, specIdArr,
						hier, exportType, projObjssize, viewPsuedo);
			} else {
				rowdata = this.buildOrderedHeaders(projectName, subjectName, entityName, sysName, envName, specIdArr,
						hier, exportType, projObjssize, viewPsuedo);
			}
		}
		if (onlyVisbleColsParam) {
			for (int i = 0; i < rowdata.size(); i++) {
				Row row;
				if ("ExportintoSingleSheet".equals(exportType)) {
					// In single-sheet mode the row index is the running size, not i, so rows with
					// no values do not leave gaps and later calls keep appending.
					row = sheet.createRow((short) size);
				} else if ("ExportintMultipleSheet".equals(exportType)) {
					row = sheet.createRow((short) i + 1);
				} else {
					row = sheet.createRow((short) i);
				}
				ArrayList rowval = (ArrayList) rowdata.get(i);
				if (rowval.size() > 0) {
					for (int cellindex = 0; cellindex < rowval.size(); cellindex++) {
						Cell cell = row.createCell((short) cellindex);
						cell.setCellType(CellType.STRING);
						String str = ((String) rowval.get(cellindex));
						// Concatenating with "" writes a null value as the text "null" rather than
						// leaving the cell empty.
						cell.setCellValue("" + str);
						style.setWrapText(true);
					}
					// size is only advanced for non-empty rows, matching the single-sheet indexing
					// above.
					size = size + 1;
				}
			}
		} else {
			for (int i = 0; i < rowdata.size(); i++) {
				Row row;
				if ("ExportintoSingleSheet".equals(exportType)) {
					row = sheet.createRow((short) size);
				} else if ("ExportintMultipleSheet".equals(exportType)) {
					row = sheet.createRow((short) i + 1);
				} else {
					row = sheet.createRow((short) i);
				}
				ArrayList rowval = (ArrayList) rowdata.get(i);
				if (rowval.size() > 0) {
					for (int cellindex = 0; cellindex < rowval.size(); cellindex++) {
						Cell cell = row.createCell((short) cellindex);
						cell.setCellType(CellType.STRING);
						String str = ((String) rowval.get(cellindex));
						cell.setCellValue("" + str);
						style.setWrapText(true);
					}
					size = size + 1;
				}
			}
		}
		return workbook;
	}

	/**
	 * Builds export rows with the full fixed header list and, as visible columns, either the
	 * columns flagged on in this.projectId or every column when it is null or empty.
	 */
	public final List buildVisibleHeaders(String specVsprojVsmap, String allvscols, String sysName, String envName,
			String entityName, String specIdArr, String hier, String exportType, int projObjssize,
			boolean vieswPsuedo) {
		// The order of this list is the column order passed to actualHeaderHMList; adding,
		// removing or moving a name changes the header mapping.
		String allcolnames = "-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,TgtSdiDescription,TgtXPath,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,CSMMapping,SpecificationArtifacts,ReferenceTable,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName,SrcSdiFlag,SrcSdiDescription,SrcXPath,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,SrcMinValue,SrcMaxValue,Status,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,RowOrder,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";
		if (vieswPsuedo) {
			allcolnames = allcolnames + "," + "Psuedocode";
		}
		List headerlist = Arrays.asList(allcolnames.split(","));
		String visibleCols = this.projectId;
		List lisTmp = new ArrayList();
		if (visibleCols != null && visibleCols.length() > 0) {
			// each token is "column:flag"; a positive flag marks the column as visible
			final SmartTokenizer st = new SmartTokenizer(visibleCols, ",");
			while (st.hasMoreTokens()) {
				final String colval = st.nextToken();
				final String colVsViewFlag = colval.split(":")[0];
				// A token without ":" or with a non-numeric flag throws here and aborts the
				// export.
				final int viewIf = Integer.parseInt(colval.split(":")[1]);
				if (viewIf > 0) {
					lisTmp.add(colVsViewFlag);
				}
			}
			if (vieswPsuedo) {
				lisTmp.add("Psuedocode");
			}
		} else {
			// With no visibility settings every column counts as visible, and lisTmp is the
			// fixed-size list from Arrays.asList.
			lisTmp = headerlist;
		}
		return this.buildExportRows(specVsprojVsmap, allvscols, sysName, envName, entityName, specIdArr, hier,
				exportType, projObjssize, ApplicationUtil.actualHeaderHMList(headerlist), lisTmp);
	}

	/**
	 * Builds export rows with every column kept, but ordered so the columns flagged visible in
	 * this.projectId come first in their flagged order, then the rest in the fixed order below.
	 */
	public final List buildOrderedHeaders(String specVsprojVsmap, String allvscols, String sysName, String envName,
			String entityName, String specIdArr, String hier, String exportType, int projObjssize,
			boolean vieswPsuedo) {
		String allcolnames = "ExtendedBusRuleTransformation,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcMinValue,SrcMaxValue,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColETLDefaultValue,TgtColDef,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtColNullableFlag,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,TransLookupCondition,BusinessRule,Status,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,SrcSdiFlag,SrcSdiDescription,TgtSdiFlag,TgtSdiDescription,LookupOn,TgtLogicalColName,SrcLogicalColName,TgtColComments,SrcColComments,CSMMapping,SpecificationArtifacts,ReferenceTable,TgtXPath,SrcXPath,RowOrder,LookupReferenceColumn,CreatedBy,CreatedDate,LastModifiedBy,LastmodifiedDateTime,MapSeqId,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";
		if (vieswPsuedo) {
			allcolnames = allcolnames + "," + "Psuedocode";
		}
		String[] arrTmp = allcolnames.split(",");
		// Copied into an ArrayList because the list returned by Arrays.asList cannot shrink, and
		// removeAll below needs to remove entries.
		List allcolnamesTmp = new ArrayList(Arrays.asList(arrTmp));
		String visibleCols = this.projectId;
		List finalList = new ArrayList();
		if (visibleCols != null && visibleCols.length() > 0) {
			// each token is "column:flag"; a positive flag marks the column as visible
			final SmartTokenizer st = new SmartTokenizer(visibleCols, ",");
			while (st.hasMoreTokens()) {
				final String colval = st.nextToken();
				final String colVsViewFlag = colval.split(":")[0];
				final int viewIf = Integer.parseInt(colval.split(":")[1]);
				if (viewIf > 0) {
					finalList.add(colVsViewFlag);
				}
			}
			if (vieswPsuedo) {
				finalList.add("Psuedocode");
			}
		}
		// visible columns first, followed by the remaining ones
		allcolnamesTmp.removeAll(finalList);
		allcolnamesTmp.addAll(0, finalList);
		List finalListheader = allcolnamesTmp;
		return this.buildExportRows(specVsprojVsmap, allvscols, sysName, envName, entityName, specIdArr, hier,
				exportType, projObjssize, ApplicationUtil.actualHeaderHMList(allcolnamesTmp), finalListheader);
	}

	/**
	 * Returns false instead of throwing when the DAO call fails; only the exception message is
	 * logged.
	 */
	public static boolean saveUserDefinedNotes(String usrNote, String loggedInUser, String caseNo) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.editUserDefinedNotes(usrNote, loggedInUser, caseNo);
		} catch (Exception ex) {
			MappingHelper.logger.error(ex.getMessage());
			return false;
		}
	}

	/**
	 * Any failure yields an empty string, so callers cannot tell an error from an empty change
	 * log.
	 */
	public static String getChangeLogGrid(String recId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.getChangeLogDetaisAsGrid(recId);
		} catch (Exception ex) {
			MappingHelper.logger.error(ex.getMessage());
			return "";
		}
	}

	/**
	 * Writes headers to row 0 and the matching values to row 1, pairing them by index. values must
	 * have at least as many entries as headers.
	 */
	public static void writeHeaderAndValues(Sheet sheet, List values, List headers) {
		Row headerRow = sheet.createRow(0);
		Row valueRow = sheet.createRow(1);
		for (int cellIndex = 0; cellIndex < headers.size(); cellIndex++) {
			Cell cell;
			cell = headerRow.createCell((short) cellIndex);
			cell.setCellType(CellType.STRING);
			cell.setCellValue((String) headers.get(cellIndex));
			cell = valueRow.createCell((short) cellIndex);
			cell.setCellType(CellType.STRING);
			try {
				cell.setCellValue((String) values.get(cellIndex));
			} catch (Exception e) {
				// A value over the Excel cell limit is replaced by a notice so the export still
				// completes.
				if (e.getMessage().contains("The maximum length of cell contents (text) is 32767 characters")) {
					MappingHelper.logger.error("Exception : " + e.getMessage());
					cell.setCellValue(
							"This field exceeds the Excel limitation of 32767 characters for a cell. Please refer to the corresponding field in the Mapping.");
				} else {
					MappingHelper.logger.error("Exception : " + e.getMessage());
					// For any other failure the exception message itself becomes the cell text.
					cell.setCellValue(e.getMessage());
				}
			}
		}
	}

	/**
	 * Writes one key/value pair per row starting at row 0, key in column 0 and value in column 1.
	 * Row order follows the map's iteration order.
	 */
	public static void writeKeyValueRows(Sheet sheet, Map<String, String> values) {
		sheet.createRow(0);
		sheet.createRow(1);
		Row row;
		Cell cell;
		int key = 0;
		Set set = values.entrySet();
		for (Map.Entry entry : (Set<Map.Entry>) set) {
			// This replaces the rows made by the two createRow calls above whenever the map has
			// entries.
			row = sheet.createRow(key);
			cell = row.createCell(0);
			cell.setCellType(CellType.STRING);
			cell.setCellValue((String) entry.getKey());
			cell = row.createCell(1);
			cell.setCellType(CellType.STRING);
			cell.setCellValue((String) entry.getValue());
			key++;
		}
	}

	/**
	 * Bolds column 0 and wraps column 1 for rows 0 to numRows - 1. Missing rows are skipped, but
	 * each present row must have cells 0 and 1.
	 */
	public static void applyHeaderStyles(Workbook workbook, Sheet sheet, int numRows) {
		CellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setWrapText(true);
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font1 = workbook.createFont();
		font1.setBold(true);
		cellStyle.setFont(font1);
		CellStyle cellStyle1 = workbook.createCellStyle();
		cellStyle1.setWrapText(true);
		cellStyle1.setVerticalAlignment(VerticalAlignment.CENTER);
		Row row;
		for (int key = 0; key < numRows; key++) {
			row = sheet.getRow(key);
			if (row != null) {
				row.getCell(0).setCellStyle(cellStyle);
				row.getCell(1).setCellStyle(cellStyle1);
			}
		}
	}

	/**
	 * Row 0 must exist with numColumns cells. Body rows run from 1 to numRows inclusive, so
	 * numRows is the count of data rows, not counting the header.
	 */
	public static void applyGridStyles(Workbook workbook, Sheet sheet, int numColumns, int numRows) {
		Row header = sheet.getRow(0);
		CellStyle headerCellStyle = workbook.createCellStyle();
		headerCellStyle.setWrapText(true);
		headerCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font1 = workbook.createFont();
		font1.setBold(true);
		headerCellStyle.setFont(font1);
		for (int col = 0; col < numColumns; col++) {
			header.getCell(col).setCellStyle(headerCellStyle);
		}
		CellStyle bodyCellStyle = workbook.createCellStyle();
		bodyCellStyle.setWrapText(true);
		bodyCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		for (int row = 1; row <= numRows; row++) {
			Row rownum = sheet.getRow(row);
			for (int col = 0; col < numColumns; col++) {
				if (rownum != null) {
					rownum.getCell(col).setCellStyle(bodyCellStyle);
				}
			}
		}
	}

	/**
	 * Unlike applyHeaderStyles, every row from 0 to numRows - 1 must exist. It also creates two
	 * new styles and a font per row, and workbooks have a limited number of cell styles.
	 */
	public static void applyRowStyles(Workbook workbook, Sheet sheet, int numRows) {
		for (int row = 0; row < numRows; row++) {
			Row rownum = sheet.getRow(row);
			CellStyle style1 = workbook.createCellStyle();
			style1.setWrapText(true);
			style1.setVerticalAlignment(VerticalAlignment.CENTER);
			Font font1 = workbook.createFont();
			font1.setBold(true);
			style1.setFont(font1);
			rownum.getCell(0).setCellStyle(style1);
			CellStyle style2 = workbook.createCellStyle();
			style2.setWrapText(true);
			style2.setVerticalAlignment(VerticalAlignment.CENTER);
			rownum.getCell(1).setCellStyle(style2);
		}
	}

	/**
	 * Writes headers to row 0, then the tree depth-first with parents before children, down to
	 * three levels. count is the last row written, so rows stay contiguous.
	 */
	public static void writeKeyValueTree(Sheet sheet, List<KeyValue> values, List headers) {
		Row headerRow = sheet.createRow(0);
		for (int cellIndex = 0; cellIndex < headers.size(); cellIndex++) {
			Cell cell = headerRow.createCell((short) cellIndex);
			cell.setCellType(CellType.STRING);
			cell.setCellValue((String) headers.get(cellIndex));
		}
		int count = 0;
		for (KeyValue keyVal : values) {
			count += 1;
			Row row = sheet.createRow(count);
			List dataRow = new ArrayList();
			dataRow.add(keyVal.getKey());
			dataRow.add(keyVal.getValue());
			// getUIType must not be null at any level, or toString throws.
			dataRow.add(keyVal.getUIType().toString());
			dataRow.add(keyVal.getParentKey());
			for (int cellIndex = 0; cellIndex < dataRow.size(); cellIndex++) {
				Cell cell = row.createCell((short) cellIndex);
				cell.setCellType(CellType.STRING);
				cell.setCellValue((String) dataRow.get(cellIndex));
			}
			if (keyVal.getKeyValues() != null) {
				List<KeyValue> keyValues = keyVal.getKeyValues();
				for (KeyValue keyVal1 : keyValues) {
					count += 1;
					Row row1 = sheet.createRow(count);
					List dataRow1 = new ArrayList();
					dataRow1.add(keyVal1.getKey());
					dataRow1.add(keyVal1.getValue());
					dataRow1.add(keyVal1.getUIType().toString());
					dataRow1.add(keyVal1.getParentKey());
					for (int cellIndex1 = 0; cellIndex1 < dataRow1.size(); cellIndex1++) {
						Cell cell1 = row1.createCell((short) cellIndex1);
						cell1.setCellType(CellType.STRING);
						cell1.setCellValue((String) dataRow1.get(cellIndex1));
					}
					List<KeyValue> keyValues1 = keyVal1.getKeyValues();
					// Second-level nodes must return a non-null child list, unlike top-level
					// nodes, which are null-checked above.
					for (KeyValue keyVal2 : keyValues1) {
						count += 1;
						Row row2 = sheet.createRow(count);
						List dataRow2 = new ArrayList();
						dataRow2.add(keyVal2.getKey());
						dataRow2.add(keyVal2.getValue());
						dataRow2.add(keyVal2.getUIType().toString());
						dataRow2.add(keyVal2.getParentKey());
						for (int cellIndex2 = 0; cellIndex2 < dataRow2.size(); cellIndex2++) {
							Cell cell2 = row2.createCell((short) cellIndex2);
							cell2.setCellType(CellType.STRING);
							cell2.setCellValue((String) dataRow2.get(cellIndex2));
						}
					}
				}
			}
		}
	}

	/**
	 * Column 0 is a 1-based serial number, so with row key + 1 it always equals the sheet row
	 * index.
	 */
	public static void writeMappingDocs(Sheet sheet, List values, List headers) {
		Row headerRow = sheet.createRow(0);
		for (int cellIndex = 0; cellIndex < headers.size(); cellIndex++) {
			Cell cell = headerRow.createCell((short) cellIndex);
			cell.setCellType(CellType.STRING);
			cell.setCellValue((String) headers.get(cellIndex));
		}
		int count = 1;
		for (int key = 0; key < values.size(); key++) {
			Row row;
			row = sheet.createRow(key + 1);
			MappingDocVo doc = (MappingDocVo) values.get(key);
			List docRow = new ArrayList<>();
			docRow.add("" + count);
			docRow.add(doc.getMapDocName());
			docRow.add(doc.getDocumentLink());
			docRow.add(doc.getDocumentStatus());
			// The intended-use description is stored as HTML and is written as plain text.
			docRow.add(ApplicationUtil.getPlainTextFromHTML(doc.getMapDocIntededUseDescr()));
			Cell cell;
			for (int cellIndex = 0; cellIndex < docRow.size(); cellIndex++) {
				cell = row.createCell((short) cellIndex);
				cell.setCellType(CellType.STRING);
				cell.setCellValue((String) docRow.get(cellIndex));
			}
			count++;
		}
	}

	/**
	 * Same layout as writeMappingDocs: a serial number from 1, then change text, modifier and
	 * modified date.
	 */
	public static void writeChangeLogs(Sheet sheet, List values, List headers) {
		Row headerRow = sheet.createRow(0);
		for (int cellIndex = 0; cellIndex < headers.size(); cellIndex++) {
			Cell cell = headerRow.createCell((short) cellIndex);
			cell.setCellType(CellType.STRING);
			cell.setCellValue((String) headers.get(cellIndex));
		}
		int count = 1;
		for (int key = 0; key < values.size(); key++) {
			Row row;
			row = sheet.createRow(key + 1);
			MappingChangedLogVo changedLog = (MappingChangedLogVo) values.get(key);
			List logRow = new ArrayList<>();
			logRow.add("" + count);
			logRow.add(changedLog.getChangedLog());
			logRow.add(changedLog.getModifiedBy());
			logRow.add(changedLog.getModifiedDate());
			for (int cellIndex = 0; cellIndex < logRow.size(); cellIndex++) {
				Cell cell = row.createCell((short) cellIndex);
				cell.setCellType(CellType.STRING);
				cell.setCellValue((String) logRow.get(cellIndex));
			}
			count++;
		}
	}
}
