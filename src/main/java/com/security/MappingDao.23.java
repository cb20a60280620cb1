package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Builds an .xlsx export of one mapping specification, with the mapping rows on the first sheet
 * and the mapping's other attributes spread over thirteen further sheets.
 */
public class MappingDao {
	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

	/**
	 * Must be set before export runs. It is read at line 65, outside the try block, so a null here
	 * throws to the caller instead of returning an empty string.
	 */
	public MappingManagerUtil mappingManagerUtil;

	/**
	 * Returns the path of the written workbook. Returns "" when the mapping data is null or empty,
	 * or when any exception is caught; no file is written in those cases.
	 */
	private String exportMappingSpecToExcel(MappingVo mappingVo, 
			boolean visibleColumns, boolean memUnitFlag,boolean isFromMapDetails, String userId) {
		
		OutputStream output = null;
		List mappingData = null;
		int columnCount = 0;
		// A null mappingVo falls back to id "0" for both ids, and the int forms parsed below use
		// the same value.
		String mapId    = (mappingVo!=null)? mappingVo.getMapId(): "0"; 
		String projId   = (mappingVo!=null)? mappingVo.getProjId() : "0";
		
		String mappingName = null;
		String mappingVersion = null;
		boolean isIgnoreHiddenStatusColumns = memUnitFlag;
		int iProjId=ApplicationUtil.parseInt(projId);
		int iMapId = ApplicationUtil.parseInt(mapId);
		boolean excelVisibleColumns = visibleColumns;
		// The visible-columns choice is stored for the user before any data is read, so it is
		// recorded even when the export later returns early or fails.
		MappingManager.setExportExcelPermission(userId, "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS", String.valueOf(excelVisibleColumns));
		StringBuilder displayReportDocName = new StringBuilder();
		MappingHelper mappingHelper=new MappingHelper(mappingManagerUtil.getUserDetails());
		
		String messageText = "";
		
		try
		{
			String projectName = MappingHelper.getSpecContent(projId); 
			
			String specsFileName = ApplicationConstants.API_DOCUMENTS_BASE_PATH 
			+ ApplicationUtil.AMM_FILE_SEPERATOR+projectName;
				
			MappingVo mappingBVO = MappingHelper.getMapSpecByName(mapId, projId);
			mappingName    = mappingBVO.getMappingName();
			mappingVersion = mappingBVO.getMappingVersion();
			
			// A null version becomes "" so the version can be passed on and appended without
			// producing the text "null".
			if(mappingVersion==null)
				mappingVersion="";
			
			displayReportDocName.append(projectName).append('_');
			displayReportDocName.append(mappingName).append('_');
			displayReportDocName.append(mappingVersion);
			
			Workbook wb = new XSSFWorkbook();
			// Bold, wrapped and vertically centred style for header cells and user-defined tabs.
			// It is created once and shared, because each createCellStyle call adds a new style to
			// the workbook.
			CellStyle cs = wb.createCellStyle();
		    cs.setWrapText(true);
		    cs.setVerticalAlignment(VerticalAlignment.CENTER);
		    Font xssfFont = wb.createFont();
		    xssfFont.setBold(true);
		    cs.setFont(xssfFont);
	
			MappingVo mapDataRetrieve = MappingHelper.loadMappingVo(iProjId, iMapId);
			
			List documentList = MappingHelper.getMappingList(mapId);
			List keyValueList = MappingHelper.retrieveMapKeyValues(mapId, AMMObjectTypes.MM_MAPPING_ID);
			MappingSpecDao mappingSpecDao = new MappingSpecDao();
			List assignmentList = MappingHelper.getMapAssignments(projId, mapId);
			mappingSpecDao.getExportDataOfChangeLog(mapId, "Map");
			
			// Sheets appear as tabs in creation order, so this order is the tab order the user
			// sees. Extended Properties stays last even though it is filled earlier.
			Sheet sheet = wb.createSheet("Mapping Specifications");
			sheet.setDefaultColumnWidth(40); // In Creating Mapping Sheet set the Default Width Of Column
			Sheet sheet1 = wb.createSheet("Map Spec Overview");
			sheet1.setDefaultColumnWidth(30);
			Sheet sheet2 = wb.createSheet("Source Extract Sql");
			sheet2.setDefaultColumnWidth(30);
			Sheet sheet3 = wb.createSheet("Target Update Strategy");
			sheet3.setDefaultColumnWidth(40);
			Sheet sheet4 = wb.createSheet("Testing Notes");
			sheet4.setDefaultColumnWidth(30);
			Sheet sheet5 = wb.createSheet("Map Spec Docs");
			sheet5.setDefaultColumnWidth(30);
			Sheet sheet6 = wb.createSheet("Assignments");
			sheet6.setDefaultColumnWidth(30);
			Sheet sheet7 = wb.createSheet("Level of Effort");
			sheet7.setDefaultColumnWidth(30);
			Sheet sheet8 = wb.createSheet("User Defined1");
			sheet8.setDefaultColumnWidth(30);
			Sheet sheet9 = wb.createSheet("User Defined2");
			sheet9.setDefaultColumnWidth(30);
			Sheet sheet10 = wb.createSheet("User Defined3");
			sheet10.setDefaultColumnWidth(30);
			Sheet sheet11 = wb.createSheet("User Defined4");
			sheet11.setDefaultColumnWidth(30);
			Sheet sheet12 = wb.createSheet("User Defined5");
			sheet12.setDefaultColumnWidth(30);
			Sheet sheet13 = wb.createSheet("Extended Properties");
			sheet13.setDefaultColumnWidth(20);
			
		    CellStyle cellStyle = wb.createCellStyle();
		    cellStyle.setWrapText(true);
			cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
			// Both branches write rows the same way and differ only in which helper supplies the
			// data.
			if(excelVisibleColumns)
			{
				mappingData = mappingHelper.getVisibleColumnsMappingData(projId, mapId, mappingName, mappingVersion, "", "", "", "", 0, isIgnoreHiddenStatusColumns);
				if(mappingData == null || mappingData.isEmpty())
				{
					return messageText;
				}
				for(int int2 =0;int2<mappingData.size();int2++)
				{
			        // List entry i becomes sheet row i, so entry 0 is the header row.
			        Row row = sheet.createRow((short) int2);
			        ArrayList<String> tempData = (ArrayList<String>) mappingData.get(int2);
			        columnCount = tempData.size();
			        
			        for(short s=0,j=0;s<tempData.size();j++, s++)
				     {
				         Cell cell = row.createCell(j);
				         cell.setCellType(CellType.STRING);
				         String cellData = tempData.get(s);
				         cell.setCellValue(cellData);
				     }
				}
				// Style the header row with the width of the last data row
				Row row = sheet.getRow(0);
				// Every row must have at least columnCount cells. A shorter row makes getCell
				// return null, and the resulting exception ends the whole export with "".
				for ( int iCol = 0; iCol < columnCount; iCol++ )
				{
					row.getCell(iCol).setCellStyle(cs);
				}
				for(int iRow=1;iRow<mappingData.size();iRow++)
				{
					row = sheet.getRow(iRow);
					for(int iCol=0;iCol<columnCount;iCol++)
					{
						if(row != null)
							row.getCell(iCol).setCellStyle(cellStyle);
					}
				}
			}else{
				
					mappingData = mappingHelper.getMappingSpecData(projId, mapId, mappingName, mappingVersion, "", "", "", "", 0, isIgnoreHiddenStatusColumns);
					if(mappingData == null || mappingData.isEmpty())
					{
						return messageText;
					}
					for(int int2 =0;int2<mappingData.size();int2++)
					{
				        Row row = sheet.createRow((short) int2);
				        ArrayList<String> tempData = (ArrayList<String>) mappingData.get(int2);
				        columnCount = tempData.size();
				        
				        for(short s=0,j=0;s<tempData.size();j++, s++)
					     {
					         Cell cell = row.createCell(j);
					         cell.setCellType(CellType.STRING);
					         String cellData = tempData.get(s);
					         cell.setCellValue(cellData);
					     }
					}
					// Style the header row with the width of the last data row
					Row row = sheet.getRow(0);
					for ( int iCol = 0; iCol < columnCount; iCol++ )
					{
						row.getCell(iCol).setCellStyle(cs);
					}
					for(int iRow=1;iRow<mappingData.size();iRow++)
					{
						row = sheet.getRow(iRow);
						for(int iCol=0;iCol<columnCount;iCol++)
						{
							if(row != null)
								row.getCell(iCol).setCellStyle(cellStyle);
						}
					}
			}
			//Map Spec Overview sheet
			
			List<String> mapSplitList = new ArrayList<String>(Arrays.asList("SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME".split(",")));
			List<String> valuesList = new ArrayList<String>();
			List<String> mapStateNames = MappingHelper.getMapStateNames();
			List<String> mapSubStateNames = MappingHelper.getMapSubStateNames();
			valuesList.add(mapDataRetrieve.getMappingName());
			valuesList.add(mapDataRetrieve.getMappingVersion());
			valuesList.add(mapDataRetrieve.getVersionLabel());
			valuesList.add(mapDataRetrieve.getHiddenstateName());
			valuesList.add(mapDataRetrieve.getHiddenSubStateName());
			valuesList.add(mapDataRetrieve.getXmlJobRef());
			valuesList.add(mapDataRetrieve.getMappingDesc());
			valuesList.add(mapDataRetrieve.getCreatedBy());
			valuesList.add(mapDataRetrieve.getCreateDateTime());
			valuesList.add(mapDataRetrieve.getLastUpdatedBy());
			valuesList.add(mapDataRetrieve.getLastUpdateDateTime());
			
			MappingHelper.createRowsCellsForTab(sheet1, valuesList, mapSplitList);
	        MappingHelper.applySheetStyles(wb, sheet1, mapSplitList.size(), valuesList.size());
	        
			// Ensures the sub-state dropdown is built from at least one entry. This runs after the
			// sheet is written, so only the validation list is affected.
			if(mapSubStateNames.isEmpty())	mapSubStateNames.add("");
			
			DataValidationHelper dvStateHelper = sheet1.getDataValidationHelper();
			DataValidationConstraint dvStateConstraint = dvStateHelper.createExplicitListConstraint(mapStateNames.toArray(new String[mapStateNames.size()]));
			// Rows and columns are 0-based and inclusive: row 1, column 3 is the single cell D2,
			// and column 4 below is E2.
			CellRangeAddressList rangeState = new CellRangeAddressList( 1, 1, 3, 3 );
			DataValidation validationStateValue = dvStateHelper.createValidation(dvStateConstraint, rangeState);
			validationStateValue.setShowErrorBox(true);
			sheet1.addValidationData(validationStateValue);
				
			DataValidationConstraint dvSubStateConstraint = dvStateHelper.createExplicitListConstraint(mapSubStateNames.toArray(new String[mapSubStateNames.size()]));
			CellRangeAddressList rangeSubState = new CellRangeAddressList( 1, 1, 4, 4 );
			DataValidation validationSubStateValue = dvStateHelper.createValidation(dvSubStateConstraint, rangeSubState);
			validationSubStateValue.setShowErrorBox(true);
			sheet1.addValidationData(validationSubStateValue);
	        
	       
			//Source Extract Sql sheet
			
			List<String> mapSQLDataList = new ArrayList<String>(Arrays.asList("SQL_QUERY,SQL_DESCRIPTIION".split(",")));
			List<String> sqlValuesList = new ArrayList<String>();
			sqlValuesList.add(mapDataRetrieve.getSourceExtractQuery());
			sqlValuesList.add(mapDataRetrieve.getSourceQueryDesc());
			
			MappingHelper.createRowsCellsForTab(sheet2, sqlValuesList, mapSQLDataList);
	        MappingHelper.applySheetStyles(wb, sheet2, mapSQLDataList.size(), sqlValuesList.size());	
	      
	        
			List<String> targetSplitList = new ArrayList<String>(Arrays.asList("TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION".split(",")));
			List<String> targetValuesList = new ArrayList<String>();
			String targetUpdateStrategyValue = mapDataRetrieve.getTargetUpdateStrategy();
			if(targetUpdateStrategyValue==null) targetUpdateStrategyValue = "";
				
				// Stored codes are matched ignoring case. Any other code, or a null one, shows as
				// "UnSpecified". Every label here must also appear in the dropdown list at line
				// 278, or the exported cell fails its own validation when edited.
				targetValuesList.add("IEU".equalsIgnoreCase(targetUpdateStrategyValue)?"Insert else Update":
										   "UEI".equalsIgnoreCase(targetUpdateStrategyValue)?"Update Else Insert":
										    "INS".equalsIgnoreCase(targetUpdateStrategyValue)?"Insert":
										    "INU".equalsIgnoreCase(targetUpdateStrategyValue)?"Incremental Update":
										    "INC".equalsIgnoreCase(targetUpdateStrategyValue)?"Incremental":
										    "DTI".equalsIgnoreCase(targetUpdateStrategyValue)?"Delete Then Insert":
										    "DEL".equalsIgnoreCase(targetUpdateStrategyValue)?"Delete":
										    "BL".equalsIgnoreCase(targetUpdateStrategyValue)?"Bulk Load" :
										 "OTH".equalsIgnoreCase(targetUpdateStrategyValue)?"Others":"UnSpecified");
				targetValuesList.add(mapDataRetrieve.getTargetUpdateStrategyNotes());
			
				
			MappingHelper.createRowsCellsForTab(sheet3, targetValuesList, targetSplitList);
	        MappingHelper.applySheetStyles(wb, sheet3, targetSplitList.size(), targetValuesList.size());	
			
	      //Create data validations
	        List<String> values = new ArrayList<String>();
			values.add("Insert else Update");
			values.add("Update Else Insert");
			values.add("Insert");
			values.add("Incremental Update");
			values.add("Incremental");
			values.add("Delete Then Insert");
			values.add("Delete");
			values.add("Bulk Load");
			values.add("Others");
			values.add("UnSpecified");
			DataValidationHelper dvHelper = sheet3.getDataValidationHelper();
			DataValidationConstraint dvConstraint = dvHelper.createExplicitListConstraint(values.toArray(new String[values.size()]));
			// Applies to A2 only, the single value row under the header.
			CellRangeAddressList addressList = new CellRangeAddressList( 1, 1, 0, 0 );
			DataValidation validationVal = dvHelper.createValidation(dvConstraint, addressList);
			validationVal.setShowErrorBox(true);
			sheet3.addValidationData(validationVal);
	       
				
			List<String> testingSplitList = new ArrayList<String>(Arrays.asList("TESTING_DISPOSITION,TESTING_NOTES".split(",")));
			List<String> testingValuesList = new ArrayList<String>();
			String testingDispositionValue = mapDataRetrieve.getTestDisposition();
			if(testingDispositionValue==null) testingDispositionValue = "";
			
			// Same rule as the update strategy: P, F and A map to labels, and anything else
			// becomes "UnSpecified". The labels must stay in step with dispositionValues below.
			testingValuesList.add("P".equalsIgnoreCase(testingDispositionValue)?"Pass":
									"F".equalsIgnoreCase(testingDispositionValue)?"Fail":
									"A".equalsIgnoreCase(testingDispositionValue)?"Need Analysis":
									"UnSpecified");
			testingValuesList.add(mapDataRetrieve.getTestingNotes());

			MappingHelper.createRowsCellsForTab(sheet4, testingValuesList, testingSplitList);
			MappingHelper.applySheetStyles(wb, sheet4, testingSplitList.size(), testingValuesList.size());
	
			//Create data validations for testingDisposition
			List<String> dispositionValues = new ArrayList<String>();
			dispositionValues.add("Pass");
			dispositionValues.add("Fail");
			dispositionValues.add("Need Analysis");
			dispositionValues.add("UnSpecified");
			DataValidationHelper dvDispositionHelper = sheet4.getDataValidationHelper();
			DataValidationConstraint dvDispositionConstraint = dvDispositionHelper.createExplicitListConstraint(dispositionValues.toArray(new String[dispositionValues.size()]));
			CellRangeAddressList dispositionAddressList = new CellRangeAddressList( 1, 1, 0, 0 );
			DataValidation dispositionValidation = dvDispositionHelper.createValidation(dvDispositionConstraint, dispositionAddressList);
			dispositionValidation.setShowErrorBox(true);
			sheet4.addValidationData(dispositionValidation);
			//Map Spec Docs
			List<String> docSplitList = new ArrayList<String>(Arrays.asList("SLNO,DOCUMENT_NAME,DOCUMENT_STATUS,INTENDED_USER_DESCRIPTION".split(",")));
			MappingHelper.createRowsCellsForDocuments(sheet5, documentList, docSplitList);
	        MappingHelper.applySheetStyles(wb, sheet5, docSplitList.size(), documentList.size());	
	        
			// With no documents the range at line 335 would end before it starts, so the dropdown
			// is added only when rows exist.
			if(!documentList.isEmpty())
			{
				List<String> docValues = new ArrayList<String>();
				docValues.add("Approved");
				docValues.add("ReadyForReview");
				docValues.add("InProgress");
				DataValidationHelper dvDocHelper = sheet5.getDataValidationHelper();
				DataValidationConstraint dvDocConstraint = dvDocHelper.createExplicitListConstraint(docValues.toArray(new String[docValues.size()]));
				// Covers column 2 (DOCUMENT_STATUS) from the first row under the header down one
				// row per document. For example, 3 documents give rows 1 to 3, which is C2:C4.
				CellRangeAddressList docAddressList = new CellRangeAddressList( 1, documentList.size(), 2, 2 );
				DataValidation validationDocVal = dvDocHelper.createValidation(dvDocConstraint, docAddressList);
				validationDocVal.setShowErrorBox(true);
				sheet5.addValidationData(validationDocVal);
			}
			//Map Spec KeyValues
			
			List<String> mapKeyValuesList = new ArrayList<String>(Arrays.asList("FIELD,VALUE,TYPE,PARENTFIELD".split(",")));
		
			MappingHelper.createRowsCellsForKeyValues(sheet13, keyValueList, mapKeyValuesList);
	        MappingHelper.applySheetStyles(wb, sheet13, mapKeyValuesList.size(), keyValueList.size());	
	        
	        //Map Spec Assignments
	        mappingHelper.createRowsCellsForAssignments(sheet6, assignmentList);
			MappingHelper.styleAssignmentsSheet(wb, sheet6);
				
			//Map Spec level of effort
			MappingHelper.createRowsCellsForLevelOfEffort(sheet7, mapDataRetrieve);
			MappingHelper.styleLevelOfEffortSheet(sheet7, wb);
				
			
			//User Defined Area
			Map<String, String> UserDefinedNotes1 = new LinkedHashMap<String, String>();
			UserDefinedNotes1.put("USER_DEFINED_NOTES1", mapDataRetrieve.getUserDefinedNotes1());
			Map<String, String> UserDefinedNotes2 = new LinkedHashMap<String, String>();
			UserDefinedNotes2.put("USER_DEFINED_NOTES2", mapDataRetrieve.getUserDefinedNotes2());
			Map<String, String> UserDefinedNotes3 = new LinkedHashMap<String, String>();
			UserDefinedNotes3.put("USER_DEFINED_NOTES3", mapDataRetrieve.getUserDefinedNotes3());
			Map<String, String> UserDefinedNotes4 = new LinkedHashMap<String, String>();
			UserDefinedNotes4.put("USER_DEFINED_NOTES4", mapDataRetrieve.getUserDefinedNotes4());
			Map<String, String> UserDefinedNotes5 = new LinkedHashMap<String, String>();
			UserDefinedNotes5.put("USER_DEFINED_NOTES5", mapDataRetrieve.getUserDefinedNotes5());
			DatabaseUtilDAO commonUtilDao	= new DatabaseUtilDAO();
			ApplicationSettingsVO appSettings = commonUtilDao.getApplicationSettings(userId);
			boolean additionalFields = appSettings.isAdditionalFields();
			// With additional fields on, fields 1–20 are appended to the User Defined4 tab and
			// fields 21–40 to User Defined5. In the second map they are relabelled FIELD1–FIELD20;
			// the maps are separate, so the keys do not collide.
			if(additionalFields) {
				UserDefinedNotes4.put("USER_DEFINED_FIELD1", mapDataRetrieve.getUserDefinedField1());
				UserDefinedNotes4.put("USER_DEFINED_FIELD2", mapDataRetrieve.getUserDefinedField2());
				UserDefinedNotes4.put("USER_DEFINED_FIELD3", mapDataRetrieve.getUserDefinedField3());
				UserDefinedNotes4.put("USER_DEFINED_FIELD4", mapDataRetrieve.getUserDefinedField4());
				UserDefinedNotes4.put("USER_DEFINED_FIELD5", mapDataRetrieve.getUserDefinedField5());
				UserDefinedNotes4.put("USER_DEFINED_FIELD6", mapDataRetrieve.getUserDefinedField6());
				UserDefinedNotes4.put("USER_DEFINED_FIELD7", mapDataRetrieve.getUserDefinedField7());
				UserDefinedNotes4.put("USER_DEFINED_FIELD8", mapDataRetrieve.getUserDefinedField8());
				UserDefinedNotes4.put("USER_DEFINED_FIELD9", mapDataRetrieve.getUserDefinedField9());
				UserDefinedNotes4.put("USER_DEFINED_FIELD10", mapDataRetrieve.getUserDefinedField10());
				UserDefinedNotes4.put("USER_DEFINED_FIELD11", mapDataRetrieve.getUserDefinedField11());
				UserDefinedNotes4.put("USER_DEFINED_FIELD12", mapDataRetrieve.getUserDefinedField12());
				UserDefinedNotes4.put("USER_DEFINED_FIELD13", mapDataRetrieve.getUserDefinedField13());
				UserDefinedNotes4.put("USER_DEFINED_FIELD14", mapDataRetrieve.getUserDefinedField14());
				UserDefinedNotes4.put("USER_DEFINED_FIELD15", mapDataRetrieve.getUserDefinedField15());
				UserDefinedNotes4.put("USER_DEFINED_FIELD16", mapDataRetrieve.getUserDefinedField16());
				UserDefinedNotes4.put("USER_DEFINED_FIELD17", mapDataRetrieve.getUserDefinedField17());
				UserDefinedNotes4.put("USER_DEFINED_FIELD18", mapDataRetrieve.getUserDefinedField18());
				UserDefinedNotes4.put("USER_DEFINED_FIELD19", mapDataRetrieve.getUserDefinedField19());
				UserDefinedNotes4.put("USER_DEFINED_FIELD20", mapDataRetrieve.getUserDefinedField20());
				UserDefinedNotes5.put("USER_DEFINED_FIELD1", mapDataRetrieve.getUserDefinedField21());
				UserDefinedNotes5.put("USER_DEFINED_FIELD2", mapDataRetrieve.getUserDefinedField22());
				UserDefinedNotes5.put("USER_DEFINED_FIELD3", mapDataRetrieve.getUserDefinedField23());
				UserDefinedNotes5.put("USER_DEFINED_FIELD4", mapDataRetrieve.getUserDefinedField24());
				UserDefinedNotes5.put("USER_DEFINED_FIELD5", mapDataRetrieve.getUserDefinedField25());
				UserDefinedNotes5.put("USER_DEFINED_FIELD6", mapDataRetrieve.getUserDefinedField26());
				UserDefinedNotes5.put("USER_DEFINED_FIELD7", mapDataRetrieve.getUserDefinedField27());
				UserDefinedNotes5.put("USER_DEFINED_FIELD8", mapDataRetrieve.getUserDefinedField28());
				UserDefinedNotes5.put("USER_DEFINED_FIELD9", mapDataRetrieve.getUserDefinedField29());
				UserDefinedNotes5.put("USER_DEFINED_FIELD10", mapDataRetrieve.getUserDefinedField30());
				UserDefinedNotes5.put("USER_DEFINED_FIELD11", mapDataRetrieve.getUserDefinedField31());
				UserDefinedNotes5.put("USER_DEFINED_FIELD12", mapDataRetrieve.getUserDefinedField32());
				UserDefinedNotes5.put("USER_DEFINED_FIELD13", mapDataRetrieve.getUserDefinedField33());
				UserDefinedNotes5.put("USER_DEFINED_FIELD14", mapDataRetrieve.getUserDefinedField34());
				UserDefinedNotes5.put("USER_DEFINED_FIELD15", mapDataRetrieve.getUserDefinedField35());
				UserDefinedNotes5.put("USER_DEFINED_FIELD16", mapDataRetrieve.getUserDefinedField36());
				UserDefinedNotes5.put("USER_DEFINED_FIELD17", mapDataRetrieve.getUserDefinedField37());
				UserDefinedNotes5.put("USER_DEFINED_FIELD18", mapDataRetrieve.getUserDefinedField38());
				UserDefinedNotes5.put("USER_DEFINED_FIELD19", mapDataRetrieve.getUserDefinedField39());
				UserDefinedNotes5.put("USER_DEFINED_FIELD20", mapDataRetrieve.getUserDefinedField40());
			}
			
			MappingHelper.createRowsCellsForUserDefinedTabs(sheet8, UserDefinedNotes1, cs);
			MappingHelper.styleUserDefinedSheet(wb, sheet8, UserDefinedNotes1.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(sheet9, UserDefinedNotes2, cs);
			MappingHelper.styleUserDefinedSheet(wb, sheet9, UserDefinedNotes2.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(sheet10, UserDefinedNotes3,cs);
			MappingHelper.styleUserDefinedSheet(wb, sheet10, UserDefinedNotes3.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(sheet11, UserDefinedNotes4, cs);
			MappingHelper.styleUserDefinedSheet(wb, sheet11, UserDefinedNotes4.size());
			MappingHelper.createRowsCellsForUserDefinedTabs(sheet12, UserDefinedNotes5, cs);
			MappingHelper.styleUserDefinedSheet(wb, sheet12, UserDefinedNotes5.size());

			// Replaces the name built earlier. The file name is the base path, separator and
			// project name followed directly by the current epoch milliseconds, with no separator
			// in between. For example, project Sales gives .../Sales<millis>.xlsx, which separates
			// repeated exports of the same project.
			displayReportDocName = new StringBuilder(specsFileName);
			Date date = new Date();
			displayReportDocName.append(date.getTime());
			displayReportDocName.append(".xlsx");
			
			
			File excelFile = null;

			String mappingFile = displayReportDocName.toString();
			// Normalising resolves "." and ".." segments and duplicate separators before the path
			// is used, and the same normalised string is returned to the caller.
			mappingFile = FilenameUtils.normalize(mappingFile);
			excelFile = SaferFile.getInstance(FilenameUtils.normalize(mappingFile));
			// Failures to create the folder or file are only logged at debug level. A missing
			// folder then makes newOutputStream throw, which ends in the catch and returns "".
			if (!excelFile.exists())
			{
				if (!excelFile.getParentFile().exists())
				{
					// create the missing parent folders
					if (!excelFile.getParentFile().mkdirs())
					{
						logger.debug("Failed to create directory");
					}
				}
				if (!excelFile.createNewFile())
				{
					logger.debug("Failed to create file");
				}
			}
			// Creates the file if needed and truncates any existing content before the workbook is
			// written.
			output = Files.newOutputStream(excelFile.toPath());
			wb.write(output);
			output.flush();
			output.close();
			// Set only after a complete write, so a non-empty result always names a file that was
			// fully written.
			messageText = mappingFile;
			
		} catch(DaoException|IOException e){
			logger.error("Error in Export Excel: {}" , e.getMessage());
		} catch (Exception e) {
			logger.error("Error in Export Excel: {}" , e.getMessage());
		}
		return messageText;
	}

}
