package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.security.BaseServlet;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.text.StringEscapeUtils;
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
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@SuppressWarnings("unchecked")
@Controller
public class MappingServlet extends BaseServlet{
	private static Logger logger4 = LogManager.getLogger(MappingServlet.class.getName());

	private MappingManagerForm mappingManagerForm;

	/** Export functionality **/
	@RequestMapping("/mapping/exportTemplate.erwin")
	@ResponseBody
	public String exportTemplate(MappingManagerForm mappingManagerForm) {
		try {
		// Assumes a logged-in session that holds "userDetails". Without it this cast fails and the
		// error goes to the outer catch.
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		boolean isChangeLogTabEditable = ((UserDetails) session.getAttribute("userDetails")).getAppSettingsVo().isChangeLogTabEditMode();
		// A null form falls back to empty options and to ids "0", which are then parsed to ints
		// for the loaders that take numbers.
		String exportExcelOption = mappingManagerForm == null ? "" : mappingManagerForm.getExportExcelOption();
		String mmGridVisibleColumns = mappingManagerForm == null ? "" : mappingManagerForm.getMmGridVisibleColumns();
		// Pseudocode is on only for the checkbox value "on", in any case.
		boolean pseudocode = mappingManagerForm == null ? false : "on".equalsIgnoreCase(mappingManagerForm.getPseudocode()) ? true : false;
		String projectId = mappingManagerForm == null ? "0" : mappingManagerForm.getProjectId();
		String mapId = mappingManagerForm == null ? "0" : mappingManagerForm.getMapId();
		boolean flag;
		int intprojectId = ApplicationUtil.parseInt(projectId);
		int intmapId = ApplicationUtil.parseInt(mapId);
		// Only the exact option "exportAllCols" (any case) selects all columns. Any other value,
		// including empty or null, selects visible columns only (flag = true).
		if("exportAllCols".equalsIgnoreCase(exportExcelOption)) {
			flag = false;
		}else {
			flag = true;
		}
		
		// The export preference is saved for this user before the workbook is built, so it stays
		// saved even when the export later fails or returns early. The stored value is true for
		// every option except "exportAllCols".
		MappingManager.setExportExcelPermission(userId, "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS", String.valueOf(flag));
		// Set the content type
		response.setContentType("application/download");

		OutputStream out = response.getOutputStream();
		// The writer is used only to send the error message. Successful output goes straight to
		// the response through sendExcelToUser.
		OutputStreamWriter osw = new OutputStreamWriter(out, "UTF8");
		PrintWriter writer = new PrintWriter(osw);
        StringBuilder fileNameSpec = new StringBuilder();
		int lastCellNum = 0;
		int changeHistoryViewData = 0;
		
			Sheet specSheet=null;
			Sheet specCsmSheet =null;
			Sheet mapSpecOverview =null;
			Sheet sourceExtractSqlSpec =null;
			Sheet targetUpdateStrategySpec =null;
			Sheet testingNotesSpec =null;
			Sheet mapSpecDocsSpec =null;
			Sheet mapSpecAssignmentsSpec =null;
			Sheet mapSpecArtifacts =null;
			Sheet mapLevelOfEffort =null;	
			Sheet releaseInformation =null;
			Sheet changeLog =null;
			
			MappingHelper mappingHelper = new MappingHelper();
			mappingHelper.gridVisibleColumns = mmGridVisibleColumns;
			try {
				String projectName = MappingHelper.getSpecContent(projectId);
				MappingVo mappingVoForMap = MappingHelper.getMapSpecByName(mapId, projectId);
				String mapVersion= mappingVoForMap.getMappingVersion();
				// A null version becomes empty, so the file name is still "project_map_" rather
				// than ending in "null".
				mapVersion = mapVersion == null ? "" : mapVersion;
				String mapName = mappingVoForMap.getMappingName(); 
				
				// The download file name is built as project name, map name and version joined by
				// underscores.
				fileNameSpec.append(projectName).append('_');
                fileNameSpec.append(mapName).append('_');
                fileNameSpec.append(mapVersion);
                Workbook wb = new XSSFWorkbook();
				CellStyle wrappedCellStyle = wb.createCellStyle();
				wrappedCellStyle.setWrapText(true);
	    		wrappedCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
	    		Font font = wb.createFont();
	    		font.setBold(true);
	    		wrappedCellStyle.setFont(font);	             
	            MappingVo mappingVoForBatchOverviewExport = MappingHelper.loadMappingVo(intprojectId, intmapId);
	            List<ArrayList<String>> mappingDocuments = MappingHelper.getMappingDocuments(mapId);
	            
	    		List<Map<String, Object>> mappingExtendedPropertiesDetailsResultSet = MappingHelper.retrieveMapKeyValues(mapId, AMMObjectTypes.MM_MAPPING_ID);
	    		// The result of this call is not kept; only the mapping-level key values are
	    		// exported.
	    		MappingHelper.retrieveMapKeyValues(mapId, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID);
	    		MappingSpecDao mappingSpecDao = new MappingSpecDao();	    		
				List<ArrayList<String>> mapSpecAssignments =MappingHelper.getMapAssignments(projectId, mapId);
    			// The change-log data is always fetched, but it is written only when the
    			// change-log tab is editable.
    			List<ArrayList<String>>  exportDataOfChangeLog = mappingSpecDao.getExportDataOfChangeLog(mapId,"Map");	    		    		
	               
	    		// Sheets appear in the workbook in the order they are created here, so moving a
	    		// createSheet call reorders the tabs.
	    		specSheet = wb.createSheet("Mapping Specifications");
				specSheet.setDefaultColumnWidth(40);
	    		specCsmSheet = wb.createSheet("CSM Mappings");
				specCsmSheet.setDefaultColumnWidth(30);
				mapSpecOverview=  wb.createSheet("Map Spec Overview"); 
				mapSpecOverview.setDefaultColumnWidth(30);
				sourceExtractSqlSpec=  wb.createSheet("Source Extract Sql");
				sourceExtractSqlSpec.setDefaultColumnWidth(30);
				targetUpdateStrategySpec = wb.createSheet("Target Update Strategy");
				targetUpdateStrategySpec.setDefaultColumnWidth(40);
				testingNotesSpec=  wb.createSheet("Testing Notes");
				testingNotesSpec.setDefaultColumnWidth(30);
				mapSpecDocsSpec =wb.createSheet("Map Spec Docs");
				mapSpecDocsSpec.setDefaultColumnWidth(30);
				mapSpecAssignmentsSpec = wb.createSheet("Assignments");
				mapSpecAssignmentsSpec.setDefaultColumnWidth(30);
				mapSpecArtifacts =wb.createSheet("Specification Artifacts");
				mapSpecArtifacts.setDefaultColumnWidth(30);
				mapLevelOfEffort =wb.createSheet("Level of Effort");			
				mapLevelOfEffort.setDefaultColumnWidth(30);
				releaseInformation = wb.createSheet("Release Information");
				releaseInformation.setDefaultColumnWidth(30);
				// changeLog stays null unless this setting is on. The later write is guarded by
				// the same flag, and the two checks must stay in step.
				if(isChangeLogTabEditable) {					 
					changeLog= wb.createSheet("Change Logs");
					changeLog.setDefaultColumnWidth(30); 
				}
				Sheet userDefinedNote1 = wb.createSheet("User Defined1");
	    		userDefinedNote1.setDefaultColumnWidth(30);
	    		
	    		Sheet userDefinedNote2 = wb.createSheet("User Defined2");
	    		userDefinedNote2.setDefaultColumnWidth(30);
	    		
	    		Sheet userDefinedNote3 = wb.createSheet("User Defined3");
	    		userDefinedNote3.setDefaultColumnWidth(30);
	    		
	    		Sheet userDefinedNote4 = wb.createSheet("User Defined4");
	    		userDefinedNote4.setDefaultColumnWidth(30);
	    		
	    		Sheet userDefinedNote5 = wb.createSheet("User Defined5");
	    		userDefinedNote5.setDefaultColumnWidth(30);
	    		
	    		Sheet mappingExtendedPropertiesSheet = wb.createSheet("Extended Properties");
				mappingExtendedPropertiesSheet.setDefaultColumnWidth(20);
	    		CellStyle style = wb.createCellStyle();
	    		style.setWrapText(true);
	    		style.setVerticalAlignment(VerticalAlignment.CENTER);
	    		wb.createDataFormat();
	    		Map<Integer, String> columnsMappedToBR = new HashMap<Integer, String>();
	    		List<String> businessRuleAttributes=new ArrayList<String>(Arrays.asList("Business Rule","Extended Business Rule","Trans lookup Condition","Lookup On"));
	    		// Both branches fill "Mapping Specifications" the same way and differ only in
	    		// which helper supplies the rows. Row 0 of the result must be the header row,
	    		// because business-rule columns are found by their header text.
	    		if(flag) {
	    			List<ArrayList<String>> result = mappingHelper.getVisibleColumnsSpecData(projectId,mapId,mapName,mapVersion,"","","","",0,pseudocode);
	    			// An empty or null result ends the request without writing a workbook. The
	    			// finally block still closes the response streams, so the client gets an empty
	    			// download body.
	    			if(result==null || result.isEmpty()){
	    				return null;
	    			}    			            
				   	for(int row=0;row<result.size();row++) {
				   		Row currentRow = specSheet.createRow((short)row);
	    		    	ArrayList<String> resultRec=result.get(row);
	    		    	lastCellNum = resultRec.size();
	                	for(int cell=0;cell<resultRec.size();cell++) {
	    		    		// Cell and row indexes are cast to short. POI accepts these as column
	    		    		// and row numbers within the sheet limits.
	    		    		Cell currentCell = currentRow.createCell((short)cell);
                	        // The cell is set to string type before the value, so every value,
                	        // including numbers, is stored as text.
                	        currentCell.setCellType(CellType.STRING);
	    		    		String cellContent = resultRec.get(cell);	
	    		    		// Header cells whose text is one of businessRuleAttributes have their
	    		    		// column index recorded. Data rows in those columns are then
	    		    		// XML-unescaped. For example, if header cell 5 is "Business Rule",
	    		    		// every later cell 5 is unescaped.
	    		    		if(row == 0 && cellContent!=null && businessRuleAttributes.contains(cellContent)) {
	    		    			columnsMappedToBR.put(cell, cellContent);
	    		    		}
	    		    		if(row!=0 && columnsMappedToBR.get(cell)!=null) {
	    		    			cellContent = StringEscapeUtils.unescapeXml(cellContent);
	    		    		}
	                	    // Excel rejects text longer than 32767 characters in one cell. That
	                	    // one cell gets a placeholder message instead, so a single oversized
	                	    // field does not stop the export.
	                	    try {
	                	    	currentCell.setCellValue(cellContent);
	                	    }catch(Exception ex) {
	                	    	// The fallback is chosen by matching the exception message text.
	                	    	// Any other failure writes the exception message itself into the
	                	    	// cell.
	                	    	if (ex.getMessage().contains("The maximum length of cell contents (text) is 32767 characters")) {
	                				logger4.error("Exception : "+ex.getMessage());
	                				currentCell.setCellValue("This field exceeds the Excel limitation of 32767 characters for a cell. Please refer to the corresponding field in the Mapping.");
	                			} else {
	                				logger4.error("Exception : "+ex.getMessage());
	                				currentCell.setCellValue(ex.getMessage());
	                			}
	                		}                	        
	    		    	}
	    		    		    		    	
	    		    }	            	    	        	
	    	        // Row 0 gets the bold wrapped style. The loop bound is the cell count of the
	    	        // last row written, not the header row, so every row is assumed to have the
	    	        // same width.
	    	        Row currentRowSpec = specSheet.getRow(0);
	    	        for(int j=0;j<lastCellNum;j++){	     	            
	    	            currentRowSpec.getCell(j).setCellStyle(wrappedCellStyle);
	    	        }
              	    // Data rows start at 1 so that they keep the plain wrapped style, separate
              	    // from the bold header.
              	    for(int l=1;l<result.size();l++) {
	    		    	  	Row currentRow1 = specSheet.getRow(l);
	    		    	  	for(int j=0;j<lastCellNum;j++){
	    		    	  		if (currentRow1 != null)
	                	  		currentRow1.getCell(j).setCellStyle(style);
	    		    	  	}    

               }
    	    					
	    		}else {
	    			List<ArrayList<String>> result = mappingHelper.getAllColumnsSpecData(projectId, mapId,mapName,mapVersion,"","","","",0,pseudocode);
		    		if(result==null || result.isEmpty())
		    		{
		    			return null;
		    		}
		    		       
				    	for(int row=0;row<result.size();row++)
				    	{
				    		
				    		Row currentRow = specSheet.createRow((short)row);
	    		    	ArrayList<String> resultRec=result.get(row);
	    		    	// In this branch changeHistoryViewData plays the same role as lastCellNum:
	    		    	// it holds the width of the last row, which is then used to style every
	    		    	// row.
	    		    	changeHistoryViewData = resultRec.size();
	                	for(int cell=0;cell<resultRec.size();cell++)
	                	{
	    		    		
	    		    		Cell currentCell = currentRow.createCell((short)cell);
                	        currentCell.setCellType(CellType.STRING);
	            	        String cellContent = resultRec.get(cell); 
	            	        if(row == 0 && cellContent!=null && businessRuleAttributes.contains(cellContent))
	            	        {
		    		    			columnsMappedToBR.put(cell, cellContent);    		    			
		    		    		
	            	        }   
	            	        if(row!=0 && columnsMappedToBR.get(cell)!=null) {
	            	        	cellContent = StringEscapeUtils.unescapeXml(cellContent);
	            	        }
	            	        try {
	            	        	 currentCell.setCellValue(cellContent);
	            	        }catch(Exception ex) {
	            	        	if (ex.getMessage().contains("The maximum length of cell contents (text) is 32767 characters")) {
	            				logger4.error("Exception : "+ex.getMessage());
	            				currentCell.setCellValue("This field exceeds the Excel limitation of 32767 characters for a cell. Please refer to the corresponding field in the Mapping.");
	            				
	            	        	}else {
	            				logger4.error("Exception : "+ex.getMessage());
	            				currentCell.setCellValue(ex.getMessage());
	            				
	            			}
	            	        }        		                           	        
	                	}
					}
	    			
	    			Row currentRowSpec = specSheet.getRow(0);
	    	        for(int j=0;j<changeHistoryViewData;j++){	     	            
	    	            currentRowSpec.getCell(j).setCellStyle(wrappedCellStyle);
	    	        }	    		    		
	              	for(int l=1;l<result.size();l++)
        		{
	    		    	  	Row currentRow1 = specSheet.getRow(l);
	    		    	  	for(int j=0;j<changeHistoryViewData;j++){
	                	  			if(currentRow1!=null)
	                	  		currentRow1.getCell(j).setCellStyle(style);
	    		    	  	}   
                }
	    		}
	  
	    			// Release information comes back as JSON and is read into a LinkedHashMap, so
	    			// rows are created in the key order of the JSON text.
	    			JSONObject dataForCsmGrid = MappingHelper.getReleaseInformationJson(mapId);
              
    			String jsonString = dataForCsmGrid.toString();
    			ObjectMapper objMapper = new ObjectMapper();
    			LinkedHashMap<String, String> dataForCsmGridMap = objMapper.readValue(jsonString,
    					new TypeReference<LinkedHashMap<String, String>>() {
    					});
    			
                MappingHelper.createReleaseInformationRows(releaseInformation, dataForCsmGridMap);
           	 	MappingHelper.applyReleaseInformationStyles(wb, releaseInformation, dataForCsmGridMap.size());
    			
           	 	// The header order here must match the order of mappingDetailValues below, because
           	 	// headers and values are paired by position. STATE NAME is index 3 and SUB STATE
           	 	// NAME is index 4, which the drop-downs below rely on.
           	 	List<String> mappingDetailsHeaders = new ArrayList<String>(Arrays.asList("SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME".split(",")));            	 			   
                List<String> mappingDetailValues = new ArrayList<String>();
                List<String> mapState = MappingHelper.getSubjectsList();
    			List<String> mapSubState = MappingHelper.getSubjectOrderList();
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getMappingName());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getMappingVersion());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getVersionLabel());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getHiddenstateName());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getHiddenSubStateName());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getXmlJobRef());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getMappingDesc());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getCreatedBy());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getCreateDateTime());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getLastUpdatedBy());
                mappingDetailValues.add(mappingVoForBatchOverviewExport.getLastUpdateDateTime());
 	    		
 	    		MappingHelper.createHeaderValueRows(mapSpecOverview,mappingDetailValues,mappingDetailsHeaders);
 	    		MappingHelper.applySheetStyles(wb,mapSpecOverview,mappingDetailsHeaders.size(),mappingDetailValues.size());
 	    		// An empty sub-state list gets one blank entry so the explicit-list constraint is
 	    		// never built from an empty array.
 	    		if (mapSubState.isEmpty()) {
					mapSubState.add("");
				}
 	    		// Adds a state drop-down on the value row (row 1), column 3, which is the STATE
 	    		// NAME position in mappingDetailsHeaders. The error box rejects typed values that
 	    		// are not in the list.
 	    		DataValidationHelper stateValidationHelper = mapSpecOverview.getDataValidationHelper();
 	        	DataValidationConstraint vah = stateValidationHelper.createExplicitListConstraint(mapState.toArray(new String[mapState.size()]));
 	        	CellRangeAddressList rah = new CellRangeAddressList(1,1,3,3) ;
 	        	DataValidation dataValidation = stateValidationHelper.createValidation(vah, rah);
 	        	dataValidation.setShowErrorBox(true);
 	        	mapSpecOverview.addValidationData(dataValidation);
 	        	
 	        	// Adds the sub-state drop-down on row 1, column 4, which is the SUB STATE NAME
 	        	// position.
 	        	DataValidationConstraint vahsubState = stateValidationHelper.createExplicitListConstraint(mapSubState.toArray(new String[mapSubState.size()]));
 	        	CellRangeAddressList rahsubState = new CellRangeAddressList(1,1,4,4) ;
 	        	DataValidation dataValidationsubState = stateValidationHelper.createValidation(vahsubState, rahsubState);
 	        	dataValidationsubState.setShowErrorBox(true);
 	        	mapSpecOverview.addValidationData(dataValidationsubState);
 	        	
 	        	
 	    		List<String> sqlInputHeaders = new ArrayList<String>(Arrays.asList("SQL_QUERY,SQL_DESCRIPTIION".split(",")));
 	            List<String> sqlInputs = new ArrayList<String>();
 	            sqlInputs.add(mappingVoForBatchOverviewExport.getSourceExtractQuery());
 	            sqlInputs.add(mappingVoForBatchOverviewExport.getSourceQueryDesc());
 	           
 	        	MappingHelper.createHeaderValueRows(sourceExtractSqlSpec,sqlInputs,sqlInputHeaders);
 	        	MappingHelper.applySheetStyles(wb,sourceExtractSqlSpec,sqlInputHeaders.size(),sqlInputs.size());
 	        	 
 	        	List<String> targetUpdateStrategyHeaders = new ArrayList<String>(Arrays.asList("TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION".split(",")));
 	            List<String> targetUpdateStrategyValues = new ArrayList<String>();
 	            String targetUpdateStrategyCode =	mappingVoForBatchOverviewExport.getTargetUpdateStrategy();
 	            targetUpdateStrategyCode = targetUpdateStrategyCode==null? "" : targetUpdateStrategyCode;
 	            // Maps the stored strategy code to its display label, ignoring case. A null, empty
 	            // or unknown code becomes "UnSpecified". For example, "dti" becomes "Delete Then
 	            // Insert".
 	            targetUpdateStrategyValues.add("IEU".equalsIgnoreCase(targetUpdateStrategyCode)? "Insert else Update" :
 	            								"UEI".equalsIgnoreCase(targetUpdateStrategyCode)? "Update Else Insert":
 	            								"INS".equalsIgnoreCase(targetUpdateStrategyCode)?"Insert" :
 	            								"INU".equalsIgnoreCase(targetUpdateStrategyCode)? "Incremental Update" :
 	            								"INC".equalsIgnoreCase(targetUpdateStrategyCode)? "Incremental" :
 	            								"DTI".equalsIgnoreCase(targetUpdateStrategyCode)? "Delete Then Insert": 
 	            								"DEL".equalsIgnoreCase(targetUpdateStrategyCode)? "Delete" :
 	            								"BL".equalsIgnoreCase(targetUpdateStrategyCode)? "Bulk Load" :
 	            								"OTH".equalsIgnoreCase(targetUpdateStrategyCode)? "Others" : "UnSpecified");
 	            targetUpdateStrategyValues.add(mappingVoForBatchOverviewExport.getTargetUpdateStrategyNotes());
 	        	MappingHelper.createHeaderValueRows(targetUpdateStrategySpec,targetUpdateStrategyValues,targetUpdateStrategyHeaders);
 	        	MappingHelper.applySheetStyles(wb,targetUpdateStrategySpec,targetUpdateStrategyHeaders.size(),targetUpdateStrategyValues.size());
 	        	
 	        	// These labels must match the labels produced above exactly. Otherwise the
 	        	// exported value falls outside the drop-down list and is flagged when edited.
 	        	List<String> targetUpdateStrategyCodes = new ArrayList<String>();
 	        	targetUpdateStrategyCodes.add("Insert else Update");
 	        	targetUpdateStrategyCodes.add("Update Else Insert");
 	        	targetUpdateStrategyCodes.add("Insert");
 	        	targetUpdateStrategyCodes.add("Incremental Update");
 	        	targetUpdateStrategyCodes.add("Incremental");
 	        	targetUpdateStrategyCodes.add("Delete Then Insert");
 	        	targetUpdateStrategyCodes.add("Delete");
 	        	targetUpdateStrategyCodes.add("Bulk Load");
 	        	targetUpdateStrategyCodes.add("Others");
 	        	targetUpdateStrategyCodes.add("UnSpecified");
 	        	DataValidationHelper targetUpdateStartegydataValidationHelper = targetUpdateStrategySpec.getDataValidationHelper();
 	        	DataValidationConstraint targetUpdateStartegydataValidationConstraint = targetUpdateStartegydataValidationHelper.createExplicitListConstraint(targetUpdateStrategyCodes.toArray(new String[targetUpdateStrategyCodes.size()]));
 	        	// The strategy drop-down covers only row 1, column 0, the single value cell under
 	        	// TARGET_UPDATE_STRATEGY.
 	        	CellRangeAddressList targetUpdateStartegycellRangeAddressList = new CellRangeAddressList(1, 1, 0, 0);
 	        	DataValidation targetUpdateStartegyDataValidation = targetUpdateStartegydataValidationHelper.createValidation(targetUpdateStartegydataValidationConstraint, targetUpdateStartegycellRangeAddressList);
 	        	targetUpdateStartegyDataValidation.setShowErrorBox(true);
 	        	targetUpdateStrategySpec.addValidationData(targetUpdateStartegyDataValidation);
 	            
 	        	 
 	        	List<String> testingNotesHeader = new ArrayList<String>(Arrays.asList("TESTING_DISPOSITION,TESTING_NOTES".split(",")));
 	            List<String> testingNotesValues = new ArrayList<String>();
 	            String testingDisposition =	mappingVoForBatchOverviewExport.getTestDisposition();
 	            testingDisposition = testingDisposition==null? "" : testingDisposition;
 	            // The disposition code is matched ignoring case: P means Pass, F means Fail, A
 	            // means Need Analysis. Anything else, including null, becomes "UnSpecified". The
 	            // drop-down list below must use the same labels.
 	            testingNotesValues.add("P".equalsIgnoreCase(testingDisposition)? "Pass" :
 	            							"F".equalsIgnoreCase(testingDisposition)? "Fail" :
 	            							"A".equalsIgnoreCase(testingDisposition)? "Need Analysis" : "UnSpecified");
 	            testingNotesValues.add(mappingVoForBatchOverviewExport.getTestingNotes());
 	        	MappingHelper.createHeaderValueRows(testingNotesSpec,testingNotesValues,testingNotesHeader);
 	        	MappingHelper.applySheetStyles(wb,testingNotesSpec,testingNotesHeader.size(),testingNotesValues.size());			        		    	   
 	        	
 	        	List<String> testingNotesDispositionList = new ArrayList<String>();
 	        	testingNotesDispositionList.add("Pass");
 	        	testingNotesDispositionList.add("Fail");
 	        	testingNotesDispositionList.add("Need Analysis");
 	        	testingNotesDispositionList.add("UnSpecified");
 	        	DataValidationHelper testingNotesDispositiondataValidationHelper = testingNotesSpec.getDataValidationHelper();
 	        	DataValidationConstraint testingNotesDispositiondataValidationConstraint = testingNotesDispositiondataValidationHelper.createExplicitListConstraint(testingNotesDispositionList.toArray(new String[testingNotesDispositionList.size()]));
 	        	CellRangeAddressList testingNotesDispositioncellRangeAddressList = new CellRangeAddressList(1, 1, 0, 0);
 	        	DataValidation testingNotesDispositionDataValidation = testingNotesDispositiondataValidationHelper.createValidation(testingNotesDispositiondataValidationConstraint, testingNotesDispositioncellRangeAddressList);
 	        	testingNotesDispositionDataValidation.setShowErrorBox(true);
 	        	testingNotesSpec.addValidationData(testingNotesDispositionDataValidation);
 	        	
 	        	List<String> mappingDocumentsHeaders = new ArrayList<String>(Arrays.asList("SLNO,DOCUMENT_NAME,DOCUMENT_LINK,DOCUMENT_STATUS,INTENDED_USER_DESCRIPTION".split(",")));       
 	        	MappingHelper.createDocumentRows(mapSpecDocsSpec,mappingDocuments,mappingDocumentsHeaders);
 	        	MappingHelper.applySheetStyles(wb,mapSpecDocsSpec,mappingDocumentsHeaders.size(),mappingDocuments.size());	    		
  	            
 	        	// Skipped when there are no documents, because the range would run from row 1 to
 	        	// row 0. When there are documents, it covers one row per document, from row 1
 	        	// through mappingDocuments.size().
 	        	if(!mappingDocuments.isEmpty()) {
 	        		List<String> mapSpecDocsStatusValues = new ArrayList<String>();
 	        		mapSpecDocsStatusValues.add("Approved");
 	        		mapSpecDocsStatusValues.add("ReadyForReview");
 	        		mapSpecDocsStatusValues.add("InProgress");
 	        		DataValidationHelper mappingDocumentStatusValidationHelper = mapSpecDocsSpec.getDataValidationHelper();
 	        		DataValidationConstraint mappingDocumentvah = mappingDocumentStatusValidationHelper.createExplicitListConstraint(mapSpecDocsStatusValues.toArray(new String[mapSpecDocsStatusValues.size()]));
 	        		CellRangeAddressList mappingDocumentrah = new CellRangeAddressList(1,mappingDocuments.size(),2,2) ;
  	        		DataValidation mappingDocumentEnforcementDataValidation = mappingDocumentStatusValidationHelper.createValidation(mappingDocumentvah, mappingDocumentrah);
 	        		mappingDocumentEnforcementDataValidation.setShowErrorBox(true);
 	        		mapSpecDocsSpec.addValidationData(mappingDocumentEnforcementDataValidation);
  	        	}
 	        	
 	    		List<String> mappingExtendedPropertiesHeaders = new ArrayList<String>(Arrays.asList("FIELD,VALUE,TYPE,PARENTFIELD".split(",")));
 	            MappingHelper.createExtendedPropertyRows(mappingExtendedPropertiesSheet,mappingExtendedPropertiesDetailsResultSet,mappingExtendedPropertiesHeaders);
 	            MappingHelper.applySheetStyles(wb,mappingExtendedPropertiesSheet,mappingExtendedPropertiesHeaders.size(),mappingExtendedPropertiesDetailsResultSet.size());
 	            
 	            MappingHelper.createCsmMappingRows(specCsmSheet,wrappedCellStyle,MappingHelper.getCsmMappings(projectId, mapId));
 	            
 	            // Same condition as the sheet creation above; without it changeLog would be null
 	            // here.
 	            if(isChangeLogTabEditable) {
 	            	List<String> changeLogHeaders = new ArrayList<String>(Arrays.asList("SLNO,CHANGE_LOG_DESCRIPTION,LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME".split(",")));
 	 	            MappingHelper.createChangeLogRows(changeLog,exportDataOfChangeLog,changeLogHeaders);
 	 	            MappingHelper.applySheetStyles(wb,changeLog,changeLogHeaders.size(),exportDataOfChangeLog.size());
 	            }
 	               
 	    		mappingHelper.createAssignmentRows(mapSpecAssignmentsSpec,mapSpecAssignments);
 	    		MappingHelper.applyAssignmentStyles(wb,mapSpecAssignmentsSpec);
 	            
 	    		MappingHelper.createLevelOfEffortRows(mapLevelOfEffort,mappingVoForBatchOverviewExport);
 	    		MappingHelper.applyLevelOfEffortStyles(mapLevelOfEffort,wb);
 	    		
 	    		// The flag is read from the raw request rather than the form. A missing parameter
 	    		// is treated like false by the null check below.
 	    		Boolean isUserDefinedVisible = ApplicationUtil.parseBoolean(request.getParameter("additionalFieldFlag")); 	 	    		
 	    		/** User Defined Notes **/
				Map<String, String> userDefinedNotes1 = new LinkedHashMap<>();
				userDefinedNotes1.put("USER_DEFINED_NOTES1", mappingVoForBatchOverviewExport.getUserDefinedNotes1());
				
				Map<String, String> userDefinedNotes2 = new LinkedHashMap<>();
				userDefinedNotes2.put("USER_DEFINED_NOTES2", mappingVoForBatchOverviewExport.getUserDefinedNotes2());
				
				Map<String, String> userDefinedNotes3 = new LinkedHashMap<>();
				userDefinedNotes3.put("USER_DEFINED_NOTES3", mappingVoForBatchOverviewExport.getUserDefinedNotes3());
				
				Map<String, String> userDefinedNotes4 = new LinkedHashMap<>();
				userDefinedNotes4.put("USER_DEFINED_NOTES4", mappingVoForBatchOverviewExport.getUserDefinedNotes4());
				
				Map<String, String> userDefinedNotes5 = new LinkedHashMap<>();
				userDefinedNotes5.put("USER_DEFINED_NOTES5", mappingVoForBatchOverviewExport.getUserDefinedNotes5());
				
				// Specification Artifacts reuses the user-defined tab layout: one label and one
				// value.
				Map<String, String> specificationArtifacts = new LinkedHashMap<>();
				specificationArtifacts.put("Specification Artifacts", mappingVoForBatchOverviewExport.getSpecificationArtifacts());
							
				
				/** User Defined Fields **/
				if (isUserDefinedVisible != null && isUserDefinedVisible) {
					userDefinedNotes4.put("USER_DEFINED_FIELD1", mappingVoForBatchOverviewExport.getUserDefinedField1());
					userDefinedNotes4.put("USER_DEFINED_FIELD2", mappingVoForBatchOverviewExport.getUserDefinedField2());
					userDefinedNotes4.put("USER_DEFINED_FIELD3", mappingVoForBatchOverviewExport.getUserDefinedField3());
					userDefinedNotes4.put("USER_DEFINED_FIELD4", mappingVoForBatchOverviewExport.getUserDefinedField4());
					userDefinedNotes4.put("USER_DEFINED_FIELD5", mappingVoForBatchOverviewExport.getUserDefinedField5());
					userDefinedNotes4.put("USER_DEFINED_FIELD6", mappingVoForBatchOverviewExport.getUserDefinedField6());
					userDefinedNotes4.put("USER_DEFINED_FIELD7", mappingVoForBatchOverviewExport.getUserDefinedField7());
					userDefinedNotes4.put("USER_DEFINED_FIELD8", mappingVoForBatchOverviewExport.getUserDefinedField8());
					userDefinedNotes4.put("USER_DEFINED_FIELD9", mappingVoForBatchOverviewExport.getUserDefinedField9());
					userDefinedNotes4.put("USER_DEFINED_FIELD10", mappingVoForBatchOverviewExport.getUserDefinedField10());
					userDefinedNotes4.put("USER_DEFINED_FIELD11", mappingVoForBatchOverviewExport.getUserDefinedField11());
					userDefinedNotes4.put("USER_DEFINED_FIELD12", mappingVoForBatchOverviewExport.getUserDefinedField12());
					userDefinedNotes4.put("USER_DEFINED_FIELD13", mappingVoForBatchOverviewExport.getUserDefinedField13());
					userDefinedNotes4.put("USER_DEFINED_FIELD14", mappingVoForBatchOverviewExport.getUserDefinedField14());
					userDefinedNotes4.put("USER_DEFINED_FIELD15", mappingVoForBatchOverviewExport.getUserDefinedField15());
					userDefinedNotes4.put("USER_DEFINED_FIELD16", mappingVoForBatchOverviewExport.getUserDefinedField16());
					userDefinedNotes4.put("USER_DEFINED_FIELD17", mappingVoForBatchOverviewExport.getUserDefinedField17());
					userDefinedNotes4.put("USER_DEFINED_FIELD18", mappingVoForBatchOverviewExport.getUserDefinedField18());
					userDefinedNotes4.put("USER_DEFINED_FIELD19", mappingVoForBatchOverviewExport.getUserDefinedField19());
					userDefinedNotes4.put("USER_DEFINED_FIELD20", mappingVoForBatchOverviewExport.getUserDefinedField20());

					userDefinedNotes5.put("USER_DEFINED_FIELD1", mappingVoForBatchOverviewExport.getUserDefinedField21());
					userDefinedNotes5.put("USER_DEFINED_FIELD2", mappingVoForBatchOverviewExport.getUserDefinedField22());
					userDefinedNotes5.put("USER_DEFINED_FIELD3", mappingVoForBatchOverviewExport.getUserDefinedField23());
					userDefinedNotes5.put("USER_DEFINED_FIELD4", mappingVoForBatchOverviewExport.getUserDefinedField24());
					userDefinedNotes5.put("USER_DEFINED_FIELD5", mappingVoForBatchOverviewExport.getUserDefinedField25());
					userDefinedNotes5.put("USER_DEFINED_FIELD6", mappingVoForBatchOverviewExport.getUserDefinedField26());
					userDefinedNotes5.put("USER_DEFINED_FIELD7", mappingVoForBatchOverviewExport.getUserDefinedField27());
					userDefinedNotes5.put("USER_DEFINED_FIELD8", mappingVoForBatchOverviewExport.getUserDefinedField28());
					userDefinedNotes5.put("USER_DEFINED_FIELD9", mappingVoForBatchOverviewExport.getUserDefinedField29());
					userDefinedNotes5.put("USER_DEFINED_FIELD10", mappingVoForBatchOverviewExport.getUserDefinedField30());
					userDefinedNotes5.put("USER_DEFINED_FIELD11", mappingVoForBatchOverviewExport.getUserDefinedField31());
					userDefinedNotes5.put("USER_DEFINED_FIELD12", mappingVoForBatchOverviewExport.getUserDefinedField32());
					userDefinedNotes5.put("USER_DEFINED_FIELD13", mappingVoForBatchOverviewExport.getUserDefinedField33());
					userDefinedNotes5.put("USER_DEFINED_FIELD14", mappingVoForBatchOverviewExport.getUserDefinedField34());
					userDefinedNotes5.put("USER_DEFINED_FIELD15", mappingVoForBatchOverviewExport.getUserDefinedField35());
					userDefinedNotes5.put("USER_DEFINED_FIELD16", mappingVoForBatchOverviewExport.getUserDefinedField36());
					userDefinedNotes5.put("USER_DEFINED_FIELD17", mappingVoForBatchOverviewExport.getUserDefinedField37());
					userDefinedNotes5.put("USER_DEFINED_FIELD18", mappingVoForBatchOverviewExport.getUserDefinedField38());
					userDefinedNotes5.put("USER_DEFINED_FIELD19", mappingVoForBatchOverviewExport.getUserDefinedField39());
					userDefinedNotes5.put("USER_DEFINED_FIELD20", mappingVoForBatchOverviewExport.getUserDefinedField40());
				}

				// Each tab is filled and then styled with its own entry count. The count must be
				// taken after the optional fields are added.
				MappingHelper.createRowsCellsForUserDefinedTabs(userDefinedNote1, userDefinedNotes1, wrappedCellStyle);
				MappingHelper.applyUserDefinedTabStyles(wb, userDefinedNote1, userDefinedNotes1.size());

				MappingHelper.createRowsCellsForUserDefinedTabs(userDefinedNote2, userDefinedNotes2, wrappedCellStyle);
				MappingHelper.applyUserDefinedTabStyles(wb, userDefinedNote2, userDefinedNotes2.size());

				MappingHelper.createRowsCellsForUserDefinedTabs(userDefinedNote3, userDefinedNotes3, wrappedCellStyle);
				MappingHelper.applyUserDefinedTabStyles(wb, userDefinedNote3, userDefinedNotes3.size());

				MappingHelper.createRowsCellsForUserDefinedTabs(userDefinedNote4, userDefinedNotes4, wrappedCellStyle);
				MappingHelper.applyUserDefinedTabStyles(wb, userDefinedNote4, userDefinedNotes4.size());

				MappingHelper.createRowsCellsForUserDefinedTabs(userDefinedNote5, userDefinedNotes5, wrappedCellStyle);
				MappingHelper.applyUserDefinedTabStyles(wb, userDefinedNote5, userDefinedNotes5.size());
				
				MappingHelper.createRowsCellsForUserDefinedTabs(mapSpecArtifacts, specificationArtifacts, wrappedCellStyle);
				MappingHelper.applyUserDefinedTabStyles(wb, mapSpecArtifacts, specificationArtifacts.size());

    			// The workbook is sent before it is closed. Closing first would leave nothing to
    			// write.
    			sendExcelToUser(wb, response, fileNameSpec.toString());
    			wb.close();
				
			} catch (Exception e) {
				// On failure a localized error message is written, encoded for JavaScript, in
				// place of the workbook. Nothing is rethrown, so the client receives that text.
				logger4.error("Error at Export Excel",e);
				writer.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
				writer.close();
				return null;
			} finally {
				writer.close();
				osw.close();
				out.close();
			}
			return null;
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}
	
}
