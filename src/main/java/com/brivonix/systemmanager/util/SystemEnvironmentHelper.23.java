package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.security.LineageGraphEngine;
import com.security.SystemEnvironmentDao;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.web.client.RestClientException;

/**
 * Builds impact-analysis Excel sheets from JSON rows and fetches the grid data for them. The
 * language-dependent methods read the userDetails field.
 */
public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	private UserDetails userDetails;
	
	/**
	 * Writes one sheet of lineage rows for the entries whose position lies in [from, to]. Row 0
	 * holds headerStrArr with headerStyle, and each data row starts with a serial number.
	 */
	public void loadSheet(SXSSFWorkbook wb, String sheetName, String[] headerStrArr,  XSSFCellStyle headerStyle,
			Map<Long, JSONObject> columnsList, String objectType , long from , long to ) {

		// For COLUMN sheets with more than 1,000,000 entries the name gets the "(from-to)" range,
		// because the entries are split over several sheets (an Excel sheet holds at most
		// 1,048,576 rows). Otherwise it gets the total count, e.g. "Columns(250)".
		Sheet sheet = wb.createSheet(sheetName +(("COLUMN".equals(objectType) && (columnsList.size() > 1000000))?"("+from+"-"+to+")":("(" + columnsList.size() + ")")));
		sheet.setDefaultColumnWidth(40);

		Row headerRow = sheet.createRow(0);

		XSSFCellStyle cellStyleSystem = (XSSFCellStyle) wb.createCellStyle();
		cellStyleSystem.setAlignment(HorizontalAlignment.CENTER);
		Font font = wb.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.LIGHT_BLUE.getIndex());
		cellStyleSystem.setFont(font);
		XSSFCellStyle cellStyle = (XSSFCellStyle) wb.createCellStyle();
		cellStyle.setAlignment(HorizontalAlignment.CENTER);

		Cell headerCell = null;
		int coulmnIdx = 0;

		for (String header : headerStrArr) {
			headerCell = headerRow.createCell(coulmnIdx++);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(headerStyle);
			headerCell.setCellValue(header);
		}

		int rowNum = 1;
		Row row;
		Cell cell;
		coulmnIdx = 0;
		int iterator = 1;
		for (Map.Entry<Long, JSONObject> entry : columnsList.entrySet()) {
			// from and to are 1-based, inclusive positions in the map's iteration order. With
			// from=1000001 and to=2000000, the first million entries are skipped and the rest are
			// written from row 1.
			if(iterator < from || iterator > to) {
				iterator++;
				continue;
			}
			coulmnIdx = 0;
			JSONObject object = entry.getValue();
			row = sheet.createRow(rowNum);
			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			// The serial number is the sheet row, not the entry's position in the map, so every
			// sheet starts again at 1.
			cell.setCellValue(rowNum);
			cell.setCellStyle(cellStyle);

			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			// JSONObject.get throws JSONException when the key is absent, so every entry must
			// carry all keys for its level.
			cell.setCellValue(object.get("systemname").toString());
			if ("SYSTEM".equals(objectType)) {
				cell.setCellStyle(cellStyleSystem);
			} else {
				cell.setCellStyle(cellStyle);
			}

			// The columns depend on objectType, so headerStrArr must match them. SYSTEM gives #,
			// system, project, subject area, mapping. ENVIRONMENT adds the environment after the
			// system, TABLE adds environment and table, and COLUMN adds environment, table and
			// column. The cell for the object's own level gets the bold blue style.
			if ("COLUMN".equals(objectType) || "TABLE".equals(objectType) || "ENVIRONMENT".equals(objectType)) {
				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(object.get("environmentname").toString());
				if ("ENVIRONMENT".equals(objectType)) {
					cell.setCellStyle(cellStyleSystem);
				} else {
					cell.setCellStyle(cellStyle);
				}
			}
			if ("COLUMN".equals(objectType) || "TABLE".equals(objectType)) {
				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(object.get("tablename").toString());
				if ("TABLE".equals(objectType)) {
					cell.setCellStyle(cellStyleSystem);
				} else {
					cell.setCellStyle(cellStyle);
				}
			}
			if ("COLUMN".equals(objectType)) {
				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(object.get("columnname").toString());
				cell.setCellStyle(cellStyleSystem);
			}
			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(object.get("project").toString());
			cell.setCellStyle(cellStyle);

			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(object.get("subjectarea").toString());
			cell.setCellStyle(cellStyle);

			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(object.get("mapping").toString());
			cell.setCellStyle(cellStyle);

			rowNum++;
			iterator++;
		}
	}

	/**
	 * Writes one sheet of associated business assets, one row per array element. The sheet name
	 * carries the element count, and each row starts with a serial number.
	 */
	public void loadSheetBGMAssociation(Workbook wb, String sheetName, String[] headerStrArr,  XSSFCellStyle headerStyle,
			JSONArray associatedAssetArray) {

		Sheet sheet = wb.createSheet(sheetName +" (" + associatedAssetArray.length() + ")");
		sheet.setDefaultColumnWidth(40);

		Row headerRow = sheet.createRow(0);

		XSSFCellStyle cellStyleSystem = (XSSFCellStyle) wb.createCellStyle();
		cellStyleSystem.setAlignment(HorizontalAlignment.CENTER);
		Font font = wb.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.LIGHT_BLUE.getIndex());
		cellStyleSystem.setFont(font);
		XSSFCellStyle cellStyle = (XSSFCellStyle) wb.createCellStyle();
		cellStyle.setAlignment(HorizontalAlignment.CENTER);

		Cell headerCell = null;
		int coulmnIdx = 0;

		for (String header : headerStrArr) {
			headerCell = headerRow.createCell(coulmnIdx++);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(headerStyle);
			headerCell.setCellValue(header);
		}

		int rowNum = 1;
		Row row;
		Cell cell;
		coulmnIdx = 0;

		for (int i = 0; i < associatedAssetArray.length(); i++) {
			JSONObject jsonObject = associatedAssetArray.getJSONObject(i);
			
			coulmnIdx = 0;
			row = sheet.createRow(rowNum);
			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(rowNum);
			cell.setCellStyle(cellStyle);
			
			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(jsonObject.get("assetname").toString());
			cell.setCellStyle(cellStyleSystem);
			
			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(jsonObject.get("defination").toString());
			cell.setCellStyle(cellStyle);

			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(jsonObject.get("description").toString());
			cell.setCellStyle(cellStyle);
			
			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(jsonObject.get("catalogname").toString());
			cell.setCellStyle(cellStyle);
			
			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(jsonObject.get("cataloghierarchy").toString());
			cell.setCellStyle(cellStyle);
			
			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(jsonObject.get("relationshipname").toString());
			cell.setCellStyle(cellStyle);
			
			rowNum++;
		}
	}



	/**
	 * Writes the transformation rules, source extract SQL or lookups sheet. Which one depends on
	 * which localized label sheetName equals, ignoring case.
	 */
	public void loadSheetOtherImpacts(Workbook wb, String sheetName, String[] headerStrArr,  XSSFCellStyle headerStyle,
			JSONArray associatedOtherImpactArray) {

		Sheet sheet = wb.createSheet(sheetName +" (" + associatedOtherImpactArray.length() + ")");
		sheet.setDefaultColumnWidth(40);

		Row headerRow = sheet.createRow(0);

		XSSFCellStyle cellStyle = (XSSFCellStyle) wb.createCellStyle();
		cellStyle.setAlignment(HorizontalAlignment.CENTER);

		Cell headerCell = null;
		int coulmnIdx = 0;

		for (String header : headerStrArr) {
			headerCell = headerRow.createCell(coulmnIdx++);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(headerStyle);
			headerCell.setCellValue(header);
		}

		int rowNum = 1;
		Row row;
		Cell cell;
		coulmnIdx = 0;

		for (int i = 0; i < associatedOtherImpactArray.length(); i++) {
			coulmnIdx = 0;

			JSONObject jsonObject = associatedOtherImpactArray.getJSONObject(i);

			row = sheet.createRow(rowNum);

			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(rowNum);
			cell.setCellStyle(cellStyle);


			// sheetName is compared with the localized sheet labels for the user's language, so
			// userDetails must be set before this is called. If no label matches, each row holds
			// only its serial number.
			if(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.transformationrules").equalsIgnoreCase(sheetName)) {
				
				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("projectName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("mappingName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("srcSystemName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("srcEnvName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("sourceTable").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("sourceColumn").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("businessRule").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("extnBusRuleTrans").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("targetTable").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("tgtEnvName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("tgtSystemName").toString());
				cell.setCellStyle(cellStyle);
			}
			if(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourceextractsql").equalsIgnoreCase(sheetName)) {
				
				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("projName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("mappingName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(cellStyle);
				// POI rejects text longer than 32767 characters with an IllegalArgumentException.
				// The style is set before the value so the cell stays styled whichever value ends
				// up in it.
				try {
					cell.setCellValue(jsonObject.get("sourceExtractQuery").toString().replaceAll("&nbsp;", " "));
				} catch (Exception e) {
					// This matches POI's message text, so a change in that wording sends an
					// oversized query to the else branch, which writes the message itself.
					if(e.getMessage().contains("The maximum length of cell contents (text) is 32767 characters")) {
						logger.error("Exception : "+e.getMessage());
						cell.setCellValue("This field exceeds the Excel limitation of 32767 characters for a cell. Please refer to the corresponding field in the Mapping.");
					}
					else
					{
						logger.error("Exception : "+e.getMessage());
						cell.setCellValue(e.getMessage());
					}
				}

			}
			
			if(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.lookups").equalsIgnoreCase(sheetName)) {

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("projName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("mappingName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("srcSystemName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("srcEnvName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("sourceTable").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("sourceColumn").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("trnsfLookupCondition").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("lookUpColumn").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("lookUp").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("tgtSystemName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("tgtEnvName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("targetTable").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("targetColumn").toString());
				cell.setCellStyle(cellStyle);

			}
			rowNum++;

		}
	}

	/**
	 * Returns the rows for one impact-analysis grid, chosen by gridType and the object level in
	 * impactAnalysisObjectType.
	 */
	public JSONArray getImpactListData(String systemName, String environmentName, String tableName, String actualTableName, String columnName,
			String projectIds, String gridType, String impactAnalysisObjectType, String paginatedInitialDataRequired,
			String initalDataPageNumber, boolean onlyMetadataObjects) {
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray();

			// Association grids look up the object's id and type id first and return the
			// associated assets directly. The lineage branches below are not reached for them.
			if("associatedbt".equalsIgnoreCase(gridType) || "associatedbp".equalsIgnoreCase(gridType) || "associatedbr".equalsIgnoreCase(gridType)
					|| gridType.contains("CUSTOM_OBJECT")) {
				SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
				JSONObject object = dao.getDqScoreDetailsWithActualTableName(systemName, environmentName, tableName, actualTableName, columnName, impactAnalysisObjectType);
				if("associatedbt".equalsIgnoreCase(gridType)) {
					return getAssociatedBusinessAssetsForMetadata(String.valueOf(object.get("objectid")), String.valueOf(object.get("objectTypeid")), AMMObjectTypes.BGM_TERM_ID);
				} else if("associatedbr".equalsIgnoreCase(gridType)) {
					return getAssociatedBusinessAssetsForMetadata(String.valueOf(object.get("objectid")), String.valueOf(object.get("objectTypeid")), AMMObjectTypes.BGM_RULE_ID);
				} else if("associatedbp".equalsIgnoreCase(gridType)) {
					return getAssociatedBusinessAssetsForMetadata(String.valueOf(object.get("objectid")), String.valueOf(object.get("objectTypeid")), AMMObjectTypes.BGM_POLICY_ID);
				} else if(gridType.contains("CUSTOM_OBJECT")) {
					// custom object grids are named "CUSTOM_OBJECT@<targetObjectTypeId>"
					String[] arr = gridType.split("@");
					// arr[1] is the target object type id, so a CUSTOM_OBJECT grid type without
					// "@" fails here and ends in the generic catch, which returns null.
					return getAssociatedBusinessAssetsForMetadata(String.valueOf(object.get("objectid")), String.valueOf(object.get("objectTypeid")), arr[1]);
				}
			}
			else if("businessrulesgrid".equalsIgnoreCase(gridType) || "sourceextractsqlgrid".equalsIgnoreCase(gridType)
					|| "lookupsgrid".equalsIgnoreCase(gridType)) {
				// These grids exist only for TABLE and COLUMN. Other object types get the empty
				// array created above.
				if("TABLE".equalsIgnoreCase(impactAnalysisObjectType) || "COLUMN".equalsIgnoreCase(impactAnalysisObjectType)) {
					jsonArray = getOtherImpactgrid(systemName, environmentName, actualTableName, columnName, impactAnalysisObjectType, gridType, null);
				}
				return jsonArray;
			}

			// downstream maps to REVERSE lineage and upstream to FORWARD. gridType is matched with
			// contains, so a name with neither word returns the empty array.
			if ("COLUMN".equals(impactAnalysisObjectType) && gridType.contains("downstream")) {
				// The key array grows with the object level: system, then environment, table and
				// column. COLUMN keys end with an empty string.
				jsonArray = new LineageGraphEngine().getLineageGridData(SMNode.SMNodeType.COLUMN,
						APIConstants.LineageType.REVERSE,
						new String[] { systemName, environmentName, tableName, columnName, "" }, projectIds, userDetails,
						gridType, paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);

			} else if ("COLUMN".equals(impactAnalysisObjectType) && gridType.contains("upstream")) {
				jsonArray = new LineageGraphEngine().getLineageGridData(SMNode.SMNodeType.COLUMN,
						APIConstants.LineageType.FORWARD,
						new String[] { systemName, environmentName, tableName, columnName, "" }, projectIds, userDetails,
						gridType, paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);

			} else if ("TABLE".equals(impactAnalysisObjectType) && gridType.contains("downstream")) {
				jsonArray = new LineageGraphEngine().getLineageGridData(SMNode.SMNodeType.TABLE,
						APIConstants.LineageType.REVERSE,
						new String[] { systemName, environmentName, tableName }, projectIds, userDetails, gridType,
						paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);

			} else if ("TABLE".equals(impactAnalysisObjectType) && gridType.contains("upstream")) {
				jsonArray = new LineageGraphEngine().getLineageGridData(SMNode.SMNodeType.TABLE,
						APIConstants.LineageType.FORWARD,
						new String[] { systemName, environmentName, tableName }, projectIds, userDetails, gridType,
						paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);

			} else if ("ENVIRONMENT".equals(impactAnalysisObjectType) && gridType.contains("downstream")) {
				jsonArray = new LineageGraphEngine().getLineageGridData(SMNode.SMNodeType.ENVIRONMENT,
						APIConstants.LineageType.REVERSE, new String[] { systemName, environmentName }, projectIds,
						userDetails, gridType, paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);

			} else if ("ENVIRONMENT".equals(impactAnalysisObjectType) && gridType.contains("upstream")) {
				jsonArray = new LineageGraphEngine().getLineageGridData(SMNode.SMNodeType.ENVIRONMENT,
						APIConstants.LineageType.FORWARD, new String[] { systemName, environmentName }, projectIds,
						userDetails, gridType, paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);

			} else if ("SYSTEM".equals(impactAnalysisObjectType) && gridType.contains("upstream")) {
				jsonArray = new LineageGraphEngine().getLineageGridData(SMNode.SMNodeType.SYSTEM,
						APIConstants.LineageType.FORWARD, new String[] { systemName }, projectIds, userDetails,
						gridType, paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);

			} else if ("SYSTEM".equals(impactAnalysisObjectType) && gridType.contains("downstream")) {
				jsonArray = new LineageGraphEngine().getLineageGridData(SMNode.SMNodeType.SYSTEM,
						APIConstants.LineageType.REVERSE, new String[] { systemName }, projectIds, userDetails,
						gridType, paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);
			}

		} catch (RestClientException ce) {
			throw ce;
		} catch (Exception e) {
			logger.error("Exception while executing getImpactListData", e);
			return null;
		}
		return jsonArray;
	}

}
