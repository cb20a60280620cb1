/*
 * Builds a new XLSX workbook of code values on one "Codes" sheet: headers in row 0, then one row
 * per CodeVo in list order. The two exports differ only in that the category export starts each
 * row with the category name. writeRow fills cells left to right from index 0, so each value array
 * has to follow its header array's order. An empty list gives a sheet with only the header row.
 */
package com.security;

import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.brivonix.codesetmanager.vo.CodeVo;

/**
 * Writes code values read by CodesetDao into an Excel workbook, one row per code value under a
 * header row.
 */
public class ExcelReader {

	/**
	 * The nine headers line up by index with the value array built in exportCodes. Reordering one
	 * means reordering the other.
	 */
	private static final String[] CODE_HEADERS = { "Codeset Name", "Version", "Code Name", "Code Value",
			"Code Description", "System Name", "System Environment Name", "Active Flag", "Delete Flag" };

	/**
	 * These are the same columns as CODE_HEADERS with Category Name first, so every code column
	 * sits one index further right.
	 */
	private static final String[] CATEGORY_CODE_HEADERS = { "Category Name", "Codeset Name", "Version", "Code Name",
			"Code Value", "Code Description", "System Name", "System Environment Name", "Active Flag", "Delete Flag" };

	public Workbook exportCodes(List<CodeVo> codeVos) {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Codes");
		writeRow(sheet.createRow(0), CODE_HEADERS);
		// Rows start at 1 because row 0 holds the headers. With three code values, they land in
		// rows 1, 2 and 3.
		int rowNum = 1;
		for (CodeVo codeVo : codeVos) {
			writeRow(sheet.createRow(rowNum++), new String[] { codeVo.getCodesetName(), codeVo.getCodesetVersion(),
					codeVo.getCodeName(), codeVo.getCodeValue(), codeVo.getDescription(), codeVo.getSystemName(),
					codeVo.getSystemEnvName(), codeVo.getActiveFlag(), codeVo.getDeleteFlag() });
		}
		return workbook;
	}

	public Workbook exportCategoryCodes(List<CodeVo> codeVos) {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Codes");
		writeRow(sheet.createRow(0), CATEGORY_CODE_HEADERS);
		int rowNum = 1;
		for (CodeVo codeVo : codeVos) {
			writeRow(sheet.createRow(rowNum++), new String[] { codeVo.getCategoryName(), codeVo.getCodesetName(),
					codeVo.getCodesetVersion(), codeVo.getCodeName(), codeVo.getCodeValue(), codeVo.getDescription(),
					codeVo.getSystemName(), codeVo.getSystemEnvName(), codeVo.getActiveFlag(), codeVo.getDeleteFlag() });
		}
		return workbook;
	}

	private static void writeRow(Row row, String[] values) {
		for (int i = 0; i < values.length; i++) {
			// A null value is written as "", so each column up to the array's length gets a text
			// cell.
			row.createCell(i).setCellValue(values[i] == null ? "" : values[i]);
		}
	}
}
