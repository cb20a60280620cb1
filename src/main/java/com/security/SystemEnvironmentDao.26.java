package com.security;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import jakarta.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	private boolean initialized = false;

	/**
	 * Builds a two-sheet workbook comparing the table and column metadata of two table sets and
	 * streams it as the HTTP response. Each result row carries the A side's values, with fields
	 * that differ from the B side shown in bold red.
	 */
	public static void exportTableComparison(String tablesId1, String tablesId2, HttpServletResponse response)
			throws IOException {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		int count = 0;
		// The workbook is built in memory before any query runs, so the response is only written
		// once both sheets are complete.
		Workbook workbook = new XSSFWorkbook();
		CellStyle wrapStyle = workbook.createCellStyle();
		wrapStyle.setWrapText(true);
		wrapStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		Font headerFont = workbook.createFont();
		headerFont.setBold(true);
		wrapStyle.setFont(headerFont);
		CellStyle style = workbook.createCellStyle();
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		style.setWrapText(true);
		// Creating sheet
		Sheet sheet = workbook.createSheet("Table Level Changes");
		CellStyle boldRedStyle = workbook.createCellStyle();
		Font headerFontred = workbook.createFont();
		headerFontred.setBold(true);
		headerFontred.setColor(IndexedColors.RED.getIndex());
		boldRedStyle.setFont(headerFontred);
		sheet.setDefaultColumnWidth(30);
		// Header order must match the cell indexes 0 to 8 used for the data rows below.
		String headerRow = "#,Change Description,System Name, Environment,Table,Definition,Logical Name,Expanded Logical Name, Comments";
		String[] tableHeader = headerRow.split(",");
		Row row = sheet.createRow(0);
		for (int i = 0; i < tableHeader.length; i++) {
			Cell cell = row.createCell(i);
			cell.setCellValue(tableHeader[i]);
		}
		try {
			conn = ADSConnectionPool.getConnection();
			// The statement is bound with the ids in the order 1, 2, 2, 1, so its four
			// placeholders must expect that order.
			stmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablescomparisonresultbyids");
			stmt.setString(1, tablesId1);
			stmt.setString(2, tablesId2);
			stmt.setString(3, tablesId2);
			stmt.setString(4, tablesId1);
			// A fetch size of 1000 limits how many rows the driver pulls per round trip.
			stmt.setFetchSize(1000);
			rs = stmt.executeQuery();
			int rowNum = 1;
			while (rs.next()) {
				String A_SYSTEMNAME = rs.getString("A_SYSTEMNAME");
				String A_ENVNAME = rs.getString("A_ENVNAME");
				String A_TBLNAME = rs.getString("A_TBLNAME");
				String A_TBLDEF = rs.getString("A_TBLDEF");
				String A_TBLLOGINAME = rs.getString("A_TBLLOGINAME");
				String A_EX_TBLLOGINAME = rs.getString("A_EX_TBLLOGINAME");
				String A_TBLCOMM = rs.getString("A_TBLCOMM");
				String B_TBLNAME = rs.getString("B_TBLNAME");
				String B_TBLDEF = rs.getString("B_TBLDEF");
				String B_TBLLOGINAME = rs.getString("B_TBLLOGINAME");
				String B_EX_TBLLOGINAME = rs.getString("B_EX_TBLLOGINAME");
				String B_TBLCOMM = rs.getString("B_TBLCOMM");
				// Empty strings stand in for nulls, so a value missing on both sides compares as
				// equal and leaves its cell unhighlighted.
				if (B_TBLNAME == null)
					B_TBLNAME = "";
				if (A_TBLDEF == null)
					A_TBLDEF = "";
				if (A_TBLLOGINAME == null)
					A_TBLLOGINAME = "";
				if (A_EX_TBLLOGINAME == null)
					A_EX_TBLLOGINAME = "";
				if (A_TBLCOMM == null)
					A_TBLCOMM = "";
				if (B_TBLLOGINAME == null)
					B_TBLLOGINAME = "";
				if (B_EX_TBLLOGINAME == null)
					B_EX_TBLLOGINAME = "";
				if (B_TBLCOMM == null)
					B_TBLCOMM = "";
				if (B_TBLDEF == null)
					B_TBLDEF = "";
				String ChangeDescription = "";

				// An empty B_TBLNAME means the table has no match on the other side. That case
				// gets this text alone, since every check below also needs the names to match.
				if (!A_TBLNAME.equalsIgnoreCase(B_TBLNAME)) {
					ChangeDescription = "Table Exists in one Environment and not the other";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_TBLDEF.equalsIgnoreCase(B_TBLDEF)) {
					ChangeDescription += "Definition , ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_TBLLOGINAME.equalsIgnoreCase(B_TBLLOGINAME)) {
					ChangeDescription += "Logical Name , ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME)
						&& !A_EX_TBLLOGINAME.equalsIgnoreCase(B_EX_TBLLOGINAME)) {
					ChangeDescription += "Expanded Logical Name , ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_TBLCOMM.equalsIgnoreCase(B_TBLCOMM)) {
					ChangeDescription += "Comments , ";
				}

				// This removes the trailing separator left by the appends. For example,
				// "Definition , Comments , " becomes "Definition , Comments ". A description
				// without a comma is left as is.
				if (ChangeDescription.contains(",")) {
					ChangeDescription = ChangeDescription.substring(0, ChangeDescription.lastIndexOf(','));
				}
				Row rowData = sheet.createRow(rowNum);
				Cell cellData = rowData.createCell(0);
				// count numbers the data rows from 1 and is reset before the second sheet.
				cellData.setCellValue(++count);
				cellData = rowData.createCell(1);
				cellData.setCellValue(ChangeDescription);
				cellData = rowData.createCell(2);
				cellData.setCellValue(A_SYSTEMNAME);
				cellData = rowData.createCell(3);
				cellData.setCellValue(A_ENVNAME);
				cellData = rowData.createCell(4);
				cellData.setCellValue(A_TBLNAME);

				// The same comparison that built ChangeDescription decides the red styling, so the
				// highlighted cells always match the listed changes.
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_TBLDEF.equalsIgnoreCase(B_TBLDEF)) {
					cellData = rowData.createCell(5);
					cellData.setCellValue(A_TBLDEF);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowData.createCell(5);
					cellData.setCellValue(A_TBLDEF);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME)
						&& !A_TBLLOGINAME.equalsIgnoreCase(B_TBLLOGINAME)) {
					cellData = rowData.createCell(6);
					cellData.setCellValue(A_TBLLOGINAME);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowData.createCell(6);
					cellData.setCellValue(A_TBLLOGINAME);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME)
						&& !A_EX_TBLLOGINAME.equalsIgnoreCase(B_EX_TBLLOGINAME)) {
					cellData = rowData.createCell(7);
					cellData.setCellValue(A_EX_TBLLOGINAME);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowData.createCell(7);
					cellData.setCellValue(A_EX_TBLLOGINAME);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_TBLCOMM.equalsIgnoreCase(B_TBLCOMM)) {
					cellData = rowData.createCell(8);
					cellData.setCellValue(A_TBLCOMM);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowData.createCell(8);
					cellData.setCellValue(A_TBLCOMM);
				}
				rowNum++;
			}
			// Resets the row counter so the column sheet is also numbered from 1.
			count = 0;
			Sheet columnSheet = workbook.createSheet("Column Level Changes");
			columnSheet.setDefaultColumnWidth(30);
			// Header order must match the cell indexes 0 to 17 used for the column rows below.
			String header = "#,Change Description,System Name, Environment,Table,Column,Data Type,Length,Precision, Scale,Primary Key,Natural Key, Foreign Key, Nullability,Definition,Logical Name,Expanded Logical Name, Comments";
			String[] result = header.split(",");
			Row rowColumns = columnSheet.createRow(0);
			for (int i = 0; i < result.length; i++) {
				Cell cell = rowColumns.createCell(i);
				cell.setCellValue(result[i]);
			}
			// The first result set and statement are released before the same connection is reused
			// for the second query. The connection itself is released only in finally.
			ADSConnectionPool.release(rs, stmt);
			stmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablecolumncompareresultsbyids");
			// Same 1, 2, 2, 1 binding order as the table query.
			stmt.setString(1, tablesId1);
			stmt.setString(2, tablesId2);
			stmt.setString(3, tablesId2);
			stmt.setString(4, tablesId1);
			stmt.setFetchSize(1000);
			rs = stmt.executeQuery();
			int rowNum1 = 1;
			while (rs.next()) {
				String A_SYSTEMNAME = rs.getString("A_SYSTEMNAME");
				String A_ENVNAME = rs.getString("A_ENVNAME");
				String A_TBLNAME = rs.getString("A_TBLNAME");
				String A_COLNAME = rs.getString("A_COLNAME");
				String A_DT = rs.getString("A_DT");
				String A_LEN = rs.getString("A_LEN");
				String A_PR = rs.getString("A_PR");
				String A_SCL = rs.getString("A_SCL");
				String A_PK = rs.getString("A_PK");
				String A_NKF = rs.getString("A_NKF");
				String A_FK = rs.getString("A_FK");
				String A_NF = rs.getString("A_NF");
				String A_COLDEF = rs.getString("A_COLDEF");
				String A_LOGINAME = rs.getString("A_LOGINAME");
				String A_EX_LOGINAME = rs.getString("A_EX_LOGINAME");
				String A_COMM = rs.getString("A_COMM");
				String B_TBLNAME = rs.getString("B_TBLNAME");
				String B_COLNAME = rs.getString("B_COLNAME");
				String B_DT = rs.getString("B_DT");
				String B_LEN = rs.getString("B_LEN");
				String B_PR = rs.getString("B_PR");
				String B_SCL = rs.getString("B_SCL");
				String B_PK = rs.getString("B_PK");
				String B_NKF = rs.getString("B_NKF");
				String B_FK = rs.getString("B_FK");
				String B_NF = rs.getString("B_NF");
				String B_COLDEF = rs.getString("B_COLDEF");
				String B_LOGINAME = rs.getString("B_LOGINAME");
				String B_EX_LOGINAME = rs.getString("A_EX_LOGINAME");
				String B_COMM = rs.getString("B_COMM");

				// Same null-to-empty rule as the table sheet, so nulls on both sides do not count
				// as a difference.
				if (B_TBLNAME == null)
					B_TBLNAME = "";
				if (A_DT == null)
					A_DT = "";
				if (A_LEN == null)
					A_LEN = "";
				if (A_PR == null)
					A_PR = "";
				if (A_SCL == null)
					A_SCL = "";
				if (A_PK == null)
					A_PK = "";
				if (A_NKF == null)
					A_NKF = "";
				if (A_FK == null)
					A_FK = "";
				if (A_NF == null)
					A_NF = "";
				if (A_COLDEF == null)
					A_COLDEF = "";
				if (A_LOGINAME == null)
					A_LOGINAME = "";
				if (A_EX_LOGINAME == null)
					A_EX_LOGINAME = "";
				if (A_COMM == null)
					A_COMM = "";
				if (B_DT == null)
					B_DT = "";
				if (B_LEN == null)
					B_LEN = "";
				if (B_PR == null)
					B_PR = "";
				if (B_SCL == null)
					B_SCL = "";
				if (B_PK == null)
					B_PK = "";
				if (B_NKF == null)
					B_NKF = "";
				if (B_FK == null)
					B_FK = "";
				if (B_NF == null)
					B_NF = "";
				if (B_COLDEF == null)
					B_COLDEF = "";
				if (B_LOGINAME == null)
					B_LOGINAME = "";
				if (B_EX_LOGINAME == null)
					B_EX_LOGINAME = "";
				if (B_COMM == null)
					B_COMM = "";
				String ChangeDescription = "";
				// A row is reported as missing only when both the table name and the column name
				// differ. Every attribute check below needs both to match.
				if (!A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && !A_COLNAME.equalsIgnoreCase(B_COLNAME)) {
					ChangeDescription = "Column Exists in one environment and not the other";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_DT.equalsIgnoreCase(B_DT)) {
					ChangeDescription += "Data Type, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_LEN.equalsIgnoreCase(B_LEN)) {
					ChangeDescription += "Length, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_PR.equalsIgnoreCase(B_PR)) {
					ChangeDescription += "Precision, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_SCL.equalsIgnoreCase(B_SCL)) {
					ChangeDescription += "Scale, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_PK.equalsIgnoreCase(B_PK)) {
					ChangeDescription += "Primary Key, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_NKF.equalsIgnoreCase(B_NKF)) {
					ChangeDescription += "Natural Key, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_FK.equalsIgnoreCase(B_FK)) {
					ChangeDescription += "Foreign Key, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_NF.equalsIgnoreCase(B_NF)) {
					ChangeDescription += "Nullability, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_COLDEF.equalsIgnoreCase(B_COLDEF)) {
					ChangeDescription += "Definition , ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_LOGINAME.equalsIgnoreCase(B_LOGINAME)) {
					ChangeDescription += "Logical Name, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_EX_LOGINAME.equalsIgnoreCase(B_EX_LOGINAME)) {
					ChangeDescription += "Expanded Logical Name, ";
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_COMM.equalsIgnoreCase(B_COMM)) {
					ChangeDescription += "Comments, ";
				}
				// Same trailing-separator trim as the table sheet. For example, "Data Type,
				// Length, " becomes "Data Type, Length".
				if (ChangeDescription.contains(",")) {
					ChangeDescription = ChangeDescription.substring(0, ChangeDescription.lastIndexOf(','));
				}
				Row rowdata = columnSheet.createRow(rowNum1);
				Cell cellData = rowdata.createCell(0);
				cellData.setCellValue(++count);
				cellData = rowdata.createCell(1);
				cellData.setCellValue(ChangeDescription);
				cellData = rowdata.createCell(2);
				cellData.setCellValue(A_SYSTEMNAME);
				cellData = rowdata.createCell(3);
				cellData.setCellValue(A_ENVNAME);
				cellData = rowdata.createCell(4);
				cellData.setCellValue(A_TBLNAME);
				cellData = rowdata.createCell(5);
				// Only the column name goes through toValidXML before being written; the other
				// values are written as read.
				cellData.setCellValue(ApplicationUtil.toValidXML(A_COLNAME));
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_DT.equalsIgnoreCase(B_DT)) {
					cellData = rowdata.createCell(6);
					cellData.setCellValue(A_DT);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(6);
					cellData.setCellValue(A_DT);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_LEN.equalsIgnoreCase(B_LEN)) {
					cellData = rowdata.createCell(7);
					cellData.setCellValue(A_LEN);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(7);
					cellData.setCellValue(A_LEN);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_PR.equalsIgnoreCase(B_PR)) {
					cellData = rowdata.createCell(8);
					cellData.setCellValue(A_PR);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(8);
					cellData.setCellValue(A_PR);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_SCL.equalsIgnoreCase(B_SCL)) {
					cellData = rowdata.createCell(9);
					cellData.setCellValue(A_SCL);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(9);
					cellData.setCellValue(A_SCL);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_PK.equalsIgnoreCase(B_PK)) {
					cellData = rowdata.createCell(10);
					cellData.setCellValue(A_PK);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(10);
					cellData.setCellValue(A_PK);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_NKF.equalsIgnoreCase(B_NKF)) {
					cellData = rowdata.createCell(11);
					cellData.setCellValue(A_NKF);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(11);
					cellData.setCellValue(A_NKF);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_FK.equalsIgnoreCase(B_FK)) {
					cellData = rowdata.createCell(12);
					cellData.setCellValue(A_FK);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(12);
					cellData.setCellValue(A_FK);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_NF.equalsIgnoreCase(B_NF)) {
					cellData = rowdata.createCell(13);
					cellData.setCellValue(A_NF);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(13);
					cellData.setCellValue(A_NF);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_COLDEF.equalsIgnoreCase(B_COLDEF)) {
					cellData = rowdata.createCell(14);
					cellData.setCellValue(A_COLDEF);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(14);
					cellData.setCellValue(A_COLDEF);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_LOGINAME.equalsIgnoreCase(B_LOGINAME)) {
					cellData = rowdata.createCell(15);
					cellData.setCellValue(A_LOGINAME);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(15);
					cellData.setCellValue(A_LOGINAME);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_EX_LOGINAME.equalsIgnoreCase(B_EX_LOGINAME)) {
					cellData = rowdata.createCell(16);
					cellData.setCellValue(A_EX_LOGINAME);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(16);
					cellData.setCellValue(A_EX_LOGINAME);
				}
				if (A_TBLNAME.equalsIgnoreCase(B_TBLNAME) && A_COLNAME.equalsIgnoreCase(B_COLNAME)
						&& !A_COMM.equalsIgnoreCase(B_COMM)) {
					cellData = rowdata.createCell(17);
					cellData.setCellValue(A_COMM);
					cellData.setCellStyle(boldRedStyle);
				} else {
					cellData = rowdata.createCell(17);
					cellData.setCellValue(A_COMM);
				}
				rowNum1++;
			}
			// Headers are set just before writing the body, so a SQLException thrown earlier
			// leaves the response without the attachment.
			response.setContentType("application/Excel");
			response.setHeader("Content-Disposition", "attachment; filename=\"Compare Tables Export Details.xlsx\"");
			workbook.write(response.getOutputStream());
		} catch (SQLException e) {
			logger.error("Exception Occured during getCompareTablesDetailsToExport method,for tableId1: "
					+ ApplicationUtil.replaceCLRFString(tablesId1) + " tableId2: " + ApplicationUtil.replaceCLRFString(tablesId2), e);
		} finally {
			// Releases whatever was opened; it runs on both success and failure.
			ADSConnectionPool.release(rs, stmt, conn);
		}
	}

	// Source entries without a match in the target are collected into newKeyValues when systemFlag is set;
	// matching entries have their child key values merged recursively.
	private List<KeyValue> mergeKeyValues(List<KeyValue> sourcekeyValues, List<KeyValue> targetkeyValues,
			HashMap<Integer, KeyValue> newKeyValues, boolean systemFlag) {
		// If either list is empty, the target list is returned unchanged and nothing is added to
		// newKeyValues.
		if (!targetkeyValues.isEmpty() && !sourcekeyValues.isEmpty()) {
			// Despite its name, targetkeyAttribute walks the source list, and sourcekeyAttribute
			// is its match in the target list.
			for (final KeyValue targetkeyAttribute : sourcekeyValues) {
				KeyValue sourcekeyAttribute = targetkeyValues.stream().filter(keys -> {
					// Entries match when key and parent key are both equal, ignoring case. An
					// entry with a null key never matches.
					if (keys.getKey() != null && targetkeyAttribute.getKey() != null
							&& keys.getKey().equalsIgnoreCase(targetkeyAttribute.getKey())
							&& keys.getParentKey().equalsIgnoreCase(targetkeyAttribute.getParentKey())) {
						return true;
					}
					return false;
				}).findAny().orElse(null);
				// Unmatched source entries are recorded by id only when systemFlag is set. A
				// repeated id overwrites the earlier entry. Without the flag, the else branch
				// finds no match and does nothing.
				if (sourcekeyAttribute == null && systemFlag) {
					newKeyValues.put(targetkeyAttribute.getId(), targetkeyAttribute);
				} else {
					targetkeyValues.stream().filter(keys -> {
						if (targetkeyAttribute.getKey() != null && keys.getKey() != null
								&& targetkeyAttribute.getKey().equalsIgnoreCase(keys.getKey())
								&& targetkeyAttribute.getParentKey().equalsIgnoreCase(keys.getParentKey())) {
							return true;
						}
						return false;
					}).forEach(keys -> {
						// Recursion runs only when both the source entry and the matching target
						// entry have child key values. Children then get the same matching and the
						// same newKeyValues map.
						if (!targetkeyAttribute.getKeyValues().isEmpty() && !keys.getKeyValues().isEmpty()) {
							keys.setKeyValues(mergeKeyValues(targetkeyAttribute.getKeyValues(), keys.getKeyValues(),
									newKeyValues, systemFlag));
						}
					});
				}
			}
		}
		// The target list is updated in place, with only child lists replaced, and returned;
		// source entries are never added to it.
		return targetkeyValues;
	}
}
