package com.brivonix.systemmanager.util;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.security.SystemEnvironmentDao;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	
	/**
	 * Builds an eight-sheet impact report for the given system, environment, table and column.
	 * Each name argument may hold several comma-separated values. Any exception is logged, and
	 * then an empty workbook with no sheets is returned instead of a partial one.
	 */
	public Workbook downloadImpactAnalysis(String systemName,String envName,String tableName, String columnName){
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		try{
			// All seven queries run before any sheet is built. A failure in any one of them
			// therefore yields only the empty fallback workbook.
			List<MappingSpecificationVo> impactAsSourceList = SystemEnvironmentDao.getImpactAsSource(systemName, envName, tableName, columnName);
			List<MappingSpecificationVo> impactAsTargetList = SystemEnvironmentDao.getImpactAsTarget(systemName, envName, tableName, columnName);
			List<MappingSpecificationVo> upstreamList = SystemEnvironmentDao.getUpstreamGridForMultiple(systemName, envName, tableName, columnName);
			List<MappingSpecificationVo> downstreamList = SystemEnvironmentDao.getDownstreamGridForMultiple(systemName, envName, tableName, columnName);
			// The business rule, SQL extract and lookup grids are filtered by column name only.
			// System, environment and table do not narrow them.
			List<MappingSpecificationVo> businessRuleList = systemEnvironmentDao.getBusinessRuleGrid(columnName);
			List<MappingVo> sqlExtractList = systemEnvironmentDao.getSqlExtractGrid(columnName);
			List<MappingSpecificationVo> lookupList = systemEnvironmentDao.getLookupGrid(columnName);

			// The sheet order set here is the tab order the user sees, with Summary first.
			Workbook wb = new XSSFWorkbook();
			Sheet sheetImpactOn = wb.createSheet("Summary");
			Sheet sheetAsSource = wb.createSheet("Impact As Source");
			Sheet sheetAsTarget = wb.createSheet("Impact As Target");
			Sheet sheetUpstream = wb.createSheet("Upstream Impact");
			Sheet sheetDownstream = wb.createSheet("Downstream Impact");
			Sheet sheetBusiness = wb.createSheet("Business Rule Impact");
			Sheet sheetSQL = wb.createSheet("Source SQL Impact");
			Sheet sheetLookup = wb.createSheet("LookUp Impact");
			
			//Styles.
			CellStyle cellStyle = wb.createCellStyle();  
			cellStyle.setWrapText(true);
			XSSFCellStyle headerStyle = (XSSFCellStyle) wb.createCellStyle();  
			headerStyle.setWrapText(true);
			headerStyle.setLocked(true);
			// Java bytes are signed, so -86 stands for 170 and -31 for 225. The header fill is RGB
			// (39, 170, 225).
			byte[] rgb = new byte[3];
			rgb[0] = 39; // red
			rgb[1] = -86; // green
			rgb[2] = -31;// blue
			headerStyle.setFillForegroundColor(new XSSFColor(rgb));
			headerStyle.setAlignment(HorizontalAlignment.CENTER);
			// The fill colour only shows when a solid pattern is set.
			headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			Font headerFont = wb.createFont();
			headerFont.setBold(true);
			headerFont.setColor(IndexedColors.WHITE.getIndex());
			headerStyle.setFont(headerFont);
			
			CellStyle greenStyle = wb.createCellStyle();
			Font greenFont = wb.createFont();
			greenFont.setColor(IndexedColors.GREEN.getIndex());
			greenStyle.setFont(greenFont);
			
			CellStyle redStyle = wb.createCellStyle();
			Font redFont = wb.createFont();
			redFont.setColor(IndexedColors.RED.getIndex());
			redStyle.setFont(redFont);
			
			
			// The default width of 30 is in characters, and every sheet below uses the same width.
			sheetImpactOn.setDefaultColumnWidth(30);
			Row row0 = sheetImpactOn.createRow(0);
			Cell cell0 = row0.createCell(0);
			cell0.setCellType(CellType.STRING);
			cell0.setCellStyle(headerStyle);
			cell0.setCellValue("Impact Analysis On");
			
			Row row1 = sheetImpactOn.createRow(1);
			Cell cell1 = row1.createCell(0);
			cell1.setCellType(CellType.STRING);
			cell1.setCellStyle(headerStyle);
			cell1.setCellValue("System");
			Cell cell2 = row1.createCell(1);
			cell2.setCellType(CellType.STRING);
			cell2.setCellStyle(headerStyle);
			cell2.setCellValue("Environment");
			Cell cell3 = row1.createCell(2);
			cell3.setCellType(CellType.STRING);
			cell3.setCellStyle(headerStyle);
			cell3.setCellValue("Table");
			Cell cell4 = row1.createCell(3);
			cell4.setCellType(CellType.STRING);
			cell4.setCellStyle(headerStyle);
			cell4.setCellValue("Column");
			
			// String.split drops trailing empty strings. "A,B" gives rows 2 and 3, while "A,B,"
			// also gives only two rows.
			String systemNameArr[] = systemName.split(",");
			for(int i=0;i<systemNameArr.length;i++){
				Row row = sheetImpactOn.createRow(i+2);
				Cell cell = row.createCell(0);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(systemNameArr[i]);
			}
			
			// The environment, table and column loops reuse the rows created by the system loop
			// through getRow. A list longer than the system list reaches a row that was never
			// created, and getRow returns null there. The system list therefore sets the row
			// count.
			String envNameArr[] = envName.split(",");
			for(int i=0;i<envNameArr.length;i++){
				// The index i+2 keeps the four lists row-aligned under the two header rows.
				// Position n of each comma list is read as one tuple.
				Row row = sheetImpactOn.getRow(i+2);
				Cell cell = row.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(envNameArr[i]);
			}
			
			String tableNameArr[] = tableName.split(",");
			for(int i=0;i<tableNameArr.length;i++){
				Row row = sheetImpactOn.getRow(i+2);
				Cell cell = row.createCell(2);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(tableNameArr[i]);
			}
			
			String columnNameArr[] = columnName.split(",");
			for(int i=0;i<columnNameArr.length;i++){
				Row row = sheetImpactOn.getRow(i+2);
				Cell cell = row.createCell(3);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(columnNameArr[i]);
			}
			
			sheetAsSource.setDefaultColumnWidth(30);
			Row row2 = sheetAsSource.createRow(0);
			Cell cell5 = row2.createCell(0);
			cell5.setCellType(CellType.STRING);
			cell5.setCellStyle(headerStyle);
			cell5.setCellValue("System");
			Cell cell6 = row2.createCell(1);
			cell6.setCellType(CellType.STRING);
			cell6.setCellStyle(headerStyle);
			cell6.setCellValue("Environment");
			Cell cell7 = row2.createCell(2);
			cell7.setCellType(CellType.STRING);
			cell7.setCellStyle(headerStyle);
			cell7.setCellValue("Table");
			Cell cell8 = row2.createCell(3);
			cell8.setCellType(CellType.STRING);
			cell8.setCellStyle(headerStyle);
			cell8.setCellValue("Column");
			Cell cell9 = row2.createCell(4);
			cell9.setCellType(CellType.STRING);
			cell9.setCellStyle(headerStyle);
			cell9.setCellValue("Project Name");
			Cell cell10 = row2.createCell(5);
			cell10.setCellType(CellType.STRING);
			cell10.setCellStyle(headerStyle);
			cell10.setCellValue("Map Name");
			// Row 0 merges columns 6 to 9 under one group title. The four row-1 sub-headers sit
			// beneath it. Only the first cell of a merged range (column 6) shows its value.
			sheetAsSource.addMergedRegion(new CellRangeAddress(0,0,6,9));
			Cell cell11 = row2.createCell(6);
			cell11.setCellType(CellType.STRING);
			cell11.setCellStyle(headerStyle);
			cell11.setCellValue("Traget Information");
			Cell cell12 = row2.createCell(10);
			cell12.setCellType(CellType.STRING);
			cell12.setCellStyle(headerStyle);
			cell12.setCellValue("Business Rule");
			
			// The second header row gives columns 0 to 5 and column 10 the header fill with no
			// text. The two-row header then looks continuous beside the merged group title.
			Row row30 = sheetAsSource.createRow(1);
			Cell cell30 = row30.createCell(0);
			cell30.setCellType(CellType.STRING);
			cell30.setCellStyle(headerStyle);
			Cell cell31 = row30.createCell(1);
			cell31.setCellType(CellType.STRING);
			cell31.setCellStyle(headerStyle);
			Cell cell32 = row30.createCell(2);
			cell32.setCellType(CellType.STRING);
			cell32.setCellStyle(headerStyle);
			Cell cell33 = row30.createCell(3);
			cell33.setCellType(CellType.STRING);
			cell33.setCellStyle(headerStyle);
			Cell cell34 = row30.createCell(4);
			cell34.setCellType(CellType.STRING);
			cell34.setCellStyle(headerStyle);
			Cell cell35 = row30.createCell(5);
			cell35.setCellType(CellType.STRING);
			cell35.setCellStyle(headerStyle);
			Cell cell36 = row30.createCell(6);
			cell36.setCellType(CellType.STRING);
			cell36.setCellStyle(headerStyle);
			cell36.setCellValue("Column");
			Cell cell37 = row30.createCell(7);
			cell37.setCellType(CellType.STRING);
			cell37.setCellStyle(headerStyle);
			cell37.setCellValue("Table");
			Cell cell38 = row30.createCell(8);
			cell38.setCellType(CellType.STRING);
			cell38.setCellStyle(headerStyle);
			cell38.setCellValue("Environment");
			Cell cell39 = row30.createCell(9);
			cell39.setCellType(CellType.STRING);
			cell39.setCellStyle(headerStyle);
			cell39.setCellValue("System");
			Cell cell40 = row30.createCell(10);
			cell40.setCellType(CellType.STRING);
			cell40.setCellStyle(headerStyle);
			cell40.setCellValue("");
			
			// Data starts at row 2 because this sheet has two header rows. The single-header
			// sheets further down start at row 1.
			for(int i=0;i<impactAsSourceList.size();i++){
				Row row = sheetAsSource.createRow(i+2);
				MappingSpecificationVo mappingSpecificationVo = impactAsSourceList.get(i);
				
				Cell cellA = row.createCell(0);
				cellA.setCellType(CellType.STRING);
				cellA.setCellValue(mappingSpecificationVo.getSrcSystemName());
				Cell cellB = row.createCell(1);
				cellB.setCellType(CellType.STRING);
				cellB.setCellValue(mappingSpecificationVo.getSrcEnvName());
				Cell cellC = row.createCell(2);
				cellC.setCellType(CellType.STRING);
				cellC.setCellValue(mappingSpecificationVo.getSourceTable());
				Cell cellD = row.createCell(3);
				cellD.setCellType(CellType.STRING);
				cellD.setCellValue(mappingSpecificationVo.getSourceColumn());
				Cell cellE = row.createCell(4);
				cellE.setCellType(CellType.STRING);
				cellE.setCellValue(mappingSpecificationVo.getProjName());
				Cell cellF = row.createCell(5);
				cellF.setCellType(CellType.STRING);
				cellF.setCellValue(mappingSpecificationVo.getMappingName());
				// Columns 6 to 9 run column, table, environment, system. This is the reverse of
				// columns 0 to 3, matching the row-1 sub-header order.
				Cell cellG = row.createCell(6);
				cellG.setCellType(CellType.STRING);
				cellG.setCellValue(mappingSpecificationVo.getTargetColumn());
				Cell cellH = row.createCell(7);
				cellH.setCellType(CellType.STRING);
				cellH.setCellValue(mappingSpecificationVo.getTableName());
				Cell cellI = row.createCell(8);
				cellI.setCellType(CellType.STRING);
				cellI.setCellValue(mappingSpecificationVo.getTgtEnvName());
				Cell cellJ = row.createCell(9);
				cellJ.setCellType(CellType.STRING);
				cellJ.setCellValue(mappingSpecificationVo.getTgtSystemName());
				Cell cellK = row.createCell(10);
				cellK.setCellType(CellType.STRING);
				cellK.setCellValue(mappingSpecificationVo.getBusinessRule());
			}
			
			
			sheetAsTarget.setDefaultColumnWidth(30);
			Row row22 = sheetAsTarget.createRow(0);
			Cell cell51 = row22.createCell(0);
			cell51.setCellType(CellType.STRING);
			cell51.setCellStyle(headerStyle);
			cell51.setCellValue("System");
			Cell cell52 = row22.createCell(1);
			cell52.setCellType(CellType.STRING);
			cell52.setCellStyle(headerStyle);
			cell52.setCellValue("Environment");
			Cell cell53 = row22.createCell(2);
			cell53.setCellType(CellType.STRING);
			cell53.setCellStyle(headerStyle);
			cell53.setCellValue("Table");
			Cell cell54 = row22.createCell(3);
			cell54.setCellType(CellType.STRING);
			cell54.setCellStyle(headerStyle);
			cell54.setCellValue("Column");
			Cell cell55 = row22.createCell(4);
			cell55.setCellType(CellType.STRING);
			cell55.setCellStyle(headerStyle);
			cell55.setCellValue("Project Name");
			Cell cell56 = row22.createCell(5);
			cell56.setCellType(CellType.STRING);
			cell56.setCellStyle(headerStyle);
			cell56.setCellValue("Map Name");
			// This sheet mirrors "Impact As Source": the same two-row header, with the merged
			// group over columns 6 to 9.
			sheetAsTarget.addMergedRegion(new CellRangeAddress(0,0,6,9));
			Cell cell57 = row22.createCell(6);
			cell57.setCellType(CellType.STRING);
			cell57.setCellStyle(headerStyle);
			cell57.setCellValue("Source Information");
			Cell cell58 = row22.createCell(10);
			cell58.setCellType(CellType.STRING);
			cell58.setCellStyle(headerStyle);
			cell58.setCellValue("Business Rule");
			
			Row row31 = sheetAsTarget.createRow(1);
			Cell cell59 = row31.createCell(0);
			cell59.setCellType(CellType.STRING);
			cell59.setCellStyle(headerStyle);
			Cell cell60 = row31.createCell(1);
			cell60.setCellType(CellType.STRING);
			cell60.setCellStyle(headerStyle);
			Cell cell61 = row31.createCell(2);
			cell61.setCellType(CellType.STRING);
			cell61.setCellStyle(headerStyle);
			Cell cell62 = row31.createCell(3);
			cell62.setCellType(CellType.STRING);
			cell62.setCellStyle(headerStyle);
			Cell cell63 = row31.createCell(4);
			cell63.setCellType(CellType.STRING);
			cell63.setCellStyle(headerStyle);
			Cell cell64 = row31.createCell(5);
			cell64.setCellType(CellType.STRING);
			cell64.setCellStyle(headerStyle);
			Cell cell65= row31.createCell(6);
			cell65.setCellType(CellType.STRING);
			cell65.setCellStyle(headerStyle);
			cell65.setCellValue("Column");
			Cell cell66 = row31.createCell(7);
			cell66.setCellType(CellType.STRING);
			cell66.setCellStyle(headerStyle);
			cell66.setCellValue("Table");
			Cell cell67 = row31.createCell(8);
			cell67.setCellType(CellType.STRING);
			cell67.setCellStyle(headerStyle);
			cell67.setCellValue("Environment");
			Cell cell68 = row31.createCell(9);
			cell68.setCellType(CellType.STRING);
			cell68.setCellStyle(headerStyle);
			cell68.setCellValue("System");
			Cell cell69 = row31.createCell(10);
			cell69.setCellType(CellType.STRING);
			cell69.setCellStyle(headerStyle);
			cell69.setCellValue("");
			
			for(int i=0;i<impactAsTargetList.size();i++){
				Row row = sheetAsTarget.createRow(i+2);
				MappingSpecificationVo mappingSpecificationVo = impactAsTargetList.get(i);
				
				Cell cellA = row.createCell(0);
				cellA.setCellType(CellType.STRING);
				cellA.setCellValue(mappingSpecificationVo.getSrcSystemName());
				Cell cellB = row.createCell(1);
				cellB.setCellType(CellType.STRING);
				cellB.setCellValue(mappingSpecificationVo.getSrcEnvName());
				Cell cellC = row.createCell(2);
				cellC.setCellType(CellType.STRING);
				cellC.setCellValue(mappingSpecificationVo.getSourceTable());
				Cell cellD = row.createCell(3);
				cellD.setCellType(CellType.STRING);
				cellD.setCellValue(mappingSpecificationVo.getSourceColumn());
				Cell cellE = row.createCell(4);
				cellE.setCellType(CellType.STRING);
				cellE.setCellValue(mappingSpecificationVo.getProjName());
				Cell cellF = row.createCell(5);
				cellF.setCellType(CellType.STRING);
				cellF.setCellValue(mappingSpecificationVo.getMappingName());
				// Columns 6 to 9 repeat the source fields under "Source Information". They are the
				// same values as columns 0 to 3, in reverse order.
				Cell cellG = row.createCell(6);
				cellG.setCellType(CellType.STRING);
				cellG.setCellValue(mappingSpecificationVo.getSourceColumn());
				Cell cellH = row.createCell(7);
				cellH.setCellType(CellType.STRING);
				cellH.setCellValue(mappingSpecificationVo.getSourceTable());
				Cell cellI = row.createCell(8);
				cellI.setCellType(CellType.STRING);
				cellI.setCellValue(mappingSpecificationVo.getSrcEnvName());
				Cell cellJ = row.createCell(9);
				cellJ.setCellType(CellType.STRING);
				cellJ.setCellValue(mappingSpecificationVo.getSrcSystemName());
				Cell cellK = row.createCell(10);
				cellK.setCellType(CellType.STRING);
				cellK.setCellValue(mappingSpecificationVo.getBusinessRule());
			}
			
			
			// The upstream and downstream sheets share one layout. There is a single header row,
			// so data starts at row 1.
			sheetUpstream.setDefaultColumnWidth(30);
			Row row3 = sheetUpstream.createRow(0);
			Cell cell13 = row3.createCell(0);
			cell13.setCellType(CellType.STRING);
			cell13.setCellStyle(headerStyle);
			cell13.setCellValue("Project Name");
			Cell cell14 = row3.createCell(1);
			cell14.setCellType(CellType.STRING);
			cell14.setCellStyle(headerStyle);
			cell14.setCellValue("Map Name");
			Cell cell15 = row3.createCell(2);
			cell15.setCellType(CellType.STRING);
			cell15.setCellStyle(headerStyle);
			cell15.setCellValue("Source Column");
			Cell cell16 = row3.createCell(3);
			cell16.setCellType(CellType.STRING);
			cell16.setCellStyle(headerStyle);
			cell16.setCellValue("Source Table");
			Cell cell17 = row3.createCell(4);
			cell17.setCellType(CellType.STRING);
			cell17.setCellStyle(headerStyle);
			cell17.setCellValue("Source Environment");
			Cell cell18 = row3.createCell(5);
			cell18.setCellType(CellType.STRING);
			cell18.setCellStyle(headerStyle);
			cell18.setCellValue("Source System");
			Cell cell19 = row3.createCell(6);
			cell19.setCellType(CellType.STRING);
			cell19.setCellStyle(headerStyle);
			cell19.setCellValue("Business Rule");
			Cell cell20 = row3.createCell(7);
			cell20.setCellType(CellType.STRING);
			cell20.setCellStyle(headerStyle);
			cell20.setCellValue("Target Column");
			Cell cell21 = row3.createCell(8);
			cell21.setCellType(CellType.STRING);
			cell21.setCellStyle(headerStyle);
			cell21.setCellValue("Target Table");
			Cell cell22 = row3.createCell(9);
			cell22.setCellType(CellType.STRING);
			cell22.setCellStyle(headerStyle);
			cell22.setCellValue("Target Environment");
			Cell cell23 = row3.createCell(10);
			cell23.setCellType(CellType.STRING);
			cell23.setCellStyle(headerStyle);
			cell23.setCellValue("Target System");
			
			for(int i=0;i<upstreamList.size();i++){
				Row row = sheetUpstream.createRow(i+1);
				MappingSpecificationVo mappingSpecificationVo = upstreamList.get(i);
				
				Cell cellA = row.createCell(0);
				cellA.setCellType(CellType.STRING);
				cellA.setCellValue(mappingSpecificationVo.getProjName());
				Cell cellB = row.createCell(1);
				cellB.setCellType(CellType.STRING);
				cellB.setCellValue(mappingSpecificationVo.getMappingName());
				// The columns headed "Source" (2 to 5) are filled from the VO's target fields. The
				// columns headed "Target" (7 to 10) are filled from its source fields. Swapping
				// these getters changes which side each header describes.
				Cell cellC = row.createCell(2);
				cellC.setCellType(CellType.STRING);
				cellC.setCellValue(mappingSpecificationVo.getTargetColumn());
				Cell cellD = row.createCell(3);
				cellD.setCellType(CellType.STRING);
				cellD.setCellValue(mappingSpecificationVo.getTableName());
				Cell cellE = row.createCell(4);
				cellE.setCellType(CellType.STRING);
				cellE.setCellValue(mappingSpecificationVo.getTgtEnvName());
				Cell cellF = row.createCell(5);
				cellF.setCellType(CellType.STRING);
				cellF.setCellValue(mappingSpecificationVo.getTgtSystemName());
				Cell cellG = row.createCell(6);
				cellG.setCellType(CellType.STRING);
				cellG.setCellValue(mappingSpecificationVo.getBusinessRule());
				Cell cellH = row.createCell(7);
				cellH.setCellType(CellType.STRING);
				cellH.setCellValue(mappingSpecificationVo.getSourceColumn());
				Cell cellI = row.createCell(8);
				cellI.setCellType(CellType.STRING);
				cellI.setCellValue(mappingSpecificationVo.getSourceTable());
				Cell cellJ = row.createCell(9);
				cellJ.setCellType(CellType.STRING);
				cellJ.setCellValue(mappingSpecificationVo.getSrcEnvName());
				Cell cellK = row.createCell(10);
				cellK.setCellType(CellType.STRING);
				cellK.setCellValue(mappingSpecificationVo.getSrcSystemName());
			}
			
			
			sheetDownstream.setDefaultColumnWidth(30);
			Row row4 = sheetDownstream.createRow(0);
			Cell cell24 = row4.createCell(0);
			cell24.setCellType(CellType.STRING);
			cell24.setCellStyle(headerStyle);
			cell24.setCellValue("Project Name");
			Cell cell25 = row4.createCell(1);
			cell25.setCellType(CellType.STRING);
			cell25.setCellStyle(headerStyle);
			cell25.setCellValue("Map Name");
			Cell cell26 = row4.createCell(2);
			cell26.setCellType(CellType.STRING);
			cell26.setCellStyle(headerStyle);
			cell26.setCellValue("Source Column");
			Cell cell27 = row4.createCell(3);
			cell27.setCellType(CellType.STRING);
			cell27.setCellStyle(headerStyle);
			cell27.setCellValue("Source Table");
			Cell cell28 = row4.createCell(4);
			cell28.setCellType(CellType.STRING);
			cell28.setCellStyle(headerStyle);
			cell28.setCellValue("Source Environment");
			Cell cell29 = row4.createCell(5);
			cell29.setCellType(CellType.STRING);
			cell29.setCellStyle(headerStyle);
			cell29.setCellValue("Source System");
			Cell cell41 = row4.createCell(6);
			cell41.setCellType(CellType.STRING);
			cell41.setCellStyle(headerStyle);
			cell41.setCellValue("Business Rule");
			Cell cell42 = row4.createCell(7);
			cell42.setCellType(CellType.STRING);
			cell42.setCellStyle(headerStyle);
			cell42.setCellValue("Target Column");
			Cell cell43 = row4.createCell(8);
			cell43.setCellType(CellType.STRING);
			cell43.setCellStyle(headerStyle);
			cell43.setCellValue("Target Table");
			Cell cell44 = row4.createCell(9);
			cell44.setCellType(CellType.STRING);
			cell44.setCellStyle(headerStyle);
			cell44.setCellValue("Target Environment");
			Cell cell45 = row4.createCell(10);
			cell45.setCellType(CellType.STRING);
			cell45.setCellStyle(headerStyle);
			cell45.setCellValue("Target System");
			
			// This uses the same column-to-getter mapping as the upstream sheet, including the
			// source/target swap.
			for(int i=0;i<downstreamList.size();i++){
				Row row = sheetDownstream.createRow(i+1);
				MappingSpecificationVo mappingSpecificationVo = downstreamList.get(i);
				
				Cell cellA = row.createCell(0);
				cellA.setCellType(CellType.STRING);
				cellA.setCellValue(mappingSpecificationVo.getProjName());
				Cell cellB = row.createCell(1);
				cellB.setCellType(CellType.STRING);
				cellB.setCellValue(mappingSpecificationVo.getMappingName());
				Cell cellC = row.createCell(2);
				cellC.setCellType(CellType.STRING);
				cellC.setCellValue(mappingSpecificationVo.getTargetColumn());
				Cell cellD = row.createCell(3);
				cellD.setCellType(CellType.STRING);
				cellD.setCellValue(mappingSpecificationVo.getTableName());
				Cell cellE = row.createCell(4);
				cellE.setCellType(CellType.STRING);
				cellE.setCellValue(mappingSpecificationVo.getTgtEnvName());
				Cell cellF = row.createCell(5);
				cellF.setCellType(CellType.STRING);
				cellF.setCellValue(mappingSpecificationVo.getTgtSystemName());
				Cell cellG = row.createCell(6);
				cellG.setCellType(CellType.STRING);
				cellG.setCellValue(mappingSpecificationVo.getBusinessRule());
				Cell cellH = row.createCell(7);
				cellH.setCellType(CellType.STRING);
				cellH.setCellValue(mappingSpecificationVo.getSourceColumn());
				Cell cellI = row.createCell(8);
				cellI.setCellType(CellType.STRING);
				cellI.setCellValue(mappingSpecificationVo.getSourceTable());
				Cell cellJ = row.createCell(9);
				cellJ.setCellType(CellType.STRING);
				cellJ.setCellValue(mappingSpecificationVo.getSrcEnvName());
				Cell cellK = row.createCell(10);
				cellK.setCellType(CellType.STRING);
				cellK.setCellValue(mappingSpecificationVo.getSrcSystemName());
			}
			

			// There is one header row, so data starts at row 1. Column 7 holds the extended rule
			// text from getExtnBusRuleTrans.
			sheetBusiness.setDefaultColumnWidth(30);
			Row row5 = sheetBusiness.createRow(0);
			Cell cell46 = row5.createCell(0);
			cell46.setCellType(CellType.STRING);
			cell46.setCellStyle(headerStyle);
			cell46.setCellValue("System");
			Cell cell47 = row5.createCell(1);
			cell47.setCellType(CellType.STRING);
			cell47.setCellStyle(headerStyle);
			cell47.setCellValue("Environment");
			Cell cell48 = row5.createCell(2);
			cell48.setCellType(CellType.STRING);
			cell48.setCellStyle(headerStyle);
			cell48.setCellValue("Table");
			Cell cell49 = row5.createCell(3);
			cell49.setCellType(CellType.STRING);
			cell49.setCellStyle(headerStyle);
			cell49.setCellValue("Column");
			Cell cell50 = row5.createCell(4);
			cell50.setCellType(CellType.STRING);
			cell50.setCellStyle(headerStyle);
			cell50.setCellValue("Project Name");
			Cell cell70 = row5.createCell(5);
			cell70.setCellType(CellType.STRING);
			cell70.setCellStyle(headerStyle);
			cell70.setCellValue("Map Name");
			Cell cell71 = row5.createCell(6);
			cell71.setCellType(CellType.STRING);
			cell71.setCellStyle(headerStyle);
			cell71.setCellValue("Business Rule");
			Cell cell72 = row5.createCell(7);
			cell72.setCellType(CellType.STRING);
			cell72.setCellStyle(headerStyle);
			cell72.setCellValue("Extended Business Rule");
			
			for(int i=0;i<businessRuleList.size();i++){
				Row row = sheetBusiness.createRow(i+1);
				MappingSpecificationVo mappingSpecificationVo = businessRuleList.get(i);
				
				Cell cellA = row.createCell(0);
				cellA.setCellType(CellType.STRING);
				cellA.setCellValue(mappingSpecificationVo.getSrcSystemName());
				Cell cellB = row.createCell(1);
				cellB.setCellType(CellType.STRING);
				cellB.setCellValue(mappingSpecificationVo.getSrcEnvName());
				Cell cellC = row.createCell(2);
				cellC.setCellType(CellType.STRING);
				cellC.setCellValue(mappingSpecificationVo.getSourceTable());
				Cell cellD = row.createCell(3);
				cellD.setCellType(CellType.STRING);
				cellD.setCellValue(mappingSpecificationVo.getSourceColumn());
				Cell cellE = row.createCell(4);
				cellE.setCellType(CellType.STRING);
				cellE.setCellValue(mappingSpecificationVo.getProjName());
				Cell cellF = row.createCell(5);
				cellF.setCellType(CellType.STRING);
				cellF.setCellValue(mappingSpecificationVo.getMappingName());
				Cell cellG = row.createCell(6);
				cellG.setCellType(CellType.STRING);
				cellG.setCellValue(mappingSpecificationVo.getBusinessRule());
				Cell cellH = row.createCell(7);
				cellH.setCellType(CellType.STRING);
				cellH.setCellValue(mappingSpecificationVo.getExtnBusRuleTrans());
			}
			
			// This is the only sheet filled from MappingVo rather than MappingSpecificationVo. It
			// has three columns, ending with the raw extract query text.
			sheetSQL.setDefaultColumnWidth(30);
			Row row6 = sheetSQL.createRow(0);
			Cell cell73 = row6.createCell(0);
			cell73.setCellType(CellType.STRING);
			cell73.setCellStyle(headerStyle);
			cell73.setCellValue("Project Name");
			Cell cell74 = row6.createCell(1);
			cell74.setCellType(CellType.STRING);
			cell74.setCellStyle(headerStyle);
			cell74.setCellValue("Map Name");
			Cell cell75 = row6.createCell(2);
			cell75.setCellType(CellType.STRING);
			cell75.setCellStyle(headerStyle);
			cell75.setCellValue("Source Extract SQL");
			for(int i=0;i<sqlExtractList.size();i++){
				Row row = sheetSQL.createRow(i+1);
				MappingVo mappingVo = sqlExtractList.get(i);
				
				Cell cellA = row.createCell(0);
				cellA.setCellType(CellType.STRING);
				cellA.setCellValue(mappingVo.getProjName());
				Cell cellB = row.createCell(1);
				cellB.setCellType(CellType.STRING);
				cellB.setCellValue(mappingVo.getMappingName());
				Cell cellC = row.createCell(2);
				cellC.setCellType(CellType.STRING);
				cellC.setCellValue(mappingVo.getSourceExtractQuery());
			}

			// Columns 7 and 8 are headed "Lookup On" and "Lookup Reference". They are filled from
			// getLookUp and getLookUpColumn respectively.
			sheetLookup.setDefaultColumnWidth(30);
			Row row7 = sheetLookup.createRow(0);
			Cell cell76 = row7.createCell(0);
			cell76.setCellType(CellType.STRING);
			cell76.setCellStyle(headerStyle);
			cell76.setCellValue("System");
			Cell cell77 = row7.createCell(1);
			cell77.setCellType(CellType.STRING);
			cell77.setCellStyle(headerStyle);
			cell77.setCellValue("Environment");
			Cell cell78 = row7.createCell(2);
			cell78.setCellType(CellType.STRING);
			cell78.setCellStyle(headerStyle);
			cell78.setCellValue("Table");
			Cell cell79 = row7.createCell(3);
			cell79.setCellType(CellType.STRING);
			cell79.setCellStyle(headerStyle);
			cell79.setCellValue("Column");
			Cell cell80 = row7.createCell(4);
			cell80.setCellType(CellType.STRING);
			cell80.setCellStyle(headerStyle);
			cell80.setCellValue("Project Name");
			Cell cell81 = row7.createCell(5);
			cell81.setCellType(CellType.STRING);
			cell81.setCellStyle(headerStyle);
			cell81.setCellValue("Map Name");
			Cell cell82 = row7.createCell(6);
			cell82.setCellType(CellType.STRING);
			cell82.setCellStyle(headerStyle);
			cell82.setCellValue("Lookup Condition");
			Cell cell83 = row7.createCell(7);
			cell83.setCellType(CellType.STRING);
			cell83.setCellStyle(headerStyle);
			cell83.setCellValue("Lookup On");
			Cell cell84 = row7.createCell(8);
			cell84.setCellType(CellType.STRING);
			cell84.setCellStyle(headerStyle);
			cell84.setCellValue("Lookup Reference");
			
			for(int i=0;i<lookupList.size();i++){
				Row row = sheetLookup.createRow(i+1);
				MappingSpecificationVo mappingSpecificationVo = lookupList.get(i);
				
				Cell cellA = row.createCell(0);
				cellA.setCellType(CellType.STRING);
				cellA.setCellValue(mappingSpecificationVo.getSrcSystemName());
				Cell cellB = row.createCell(1);
				cellB.setCellType(CellType.STRING);
				cellB.setCellValue(mappingSpecificationVo.getSrcEnvName());
				Cell cellC = row.createCell(2);
				cellC.setCellType(CellType.STRING);
				cellC.setCellValue(mappingSpecificationVo.getSourceTable());
				Cell cellD = row.createCell(3);
				cellD.setCellType(CellType.STRING);
				cellD.setCellValue(mappingSpecificationVo.getSourceColumn());
				Cell cellE = row.createCell(4);
				cellE.setCellType(CellType.STRING);
				cellE.setCellValue(mappingSpecificationVo.getProjName());
				Cell cellF = row.createCell(5);
				cellF.setCellType(CellType.STRING);
				cellF.setCellValue(mappingSpecificationVo.getMappingName());
				Cell cellG = row.createCell(6);
				cellG.setCellType(CellType.STRING);
				cellG.setCellValue(mappingSpecificationVo.getTrnsfLookupCondition());
				Cell cellH = row.createCell(7);
				cellH.setCellType(CellType.STRING);
				cellH.setCellValue(mappingSpecificationVo.getLookUp());
				Cell cellI = row.createCell(8);
				cellI.setCellType(CellType.STRING);
				cellI.setCellValue(mappingSpecificationVo.getLookUpColumn());
			}
			
			// The caller owns the returned workbook and is responsible for writing and closing it.
			return wb;
		}catch(Exception e){
			logger.error("Exception occured in Method : downloadImpactAnalysis : {}",e.getMessage());
		}
		// This is reached only after an exception. The result is a fresh workbook with no sheets,
		// so callers cannot tell it apart from a report by sheet content alone.
		return new XSSFWorkbook();
	}
	
}
