package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;

public class MappingDao {
	
	public MappingManagerUtil mappingManagerUtil;
	
	private static final Logger logger = LogManager.getLogger(MappingDao.class.getName());

	
	/**
	 * Uploads the mapping specifications from an Excel file.
	 * 
	 * @param mapping
	 * @param mappingImportHelper
	 * @return RequestStatus
	 */	
	private RequestStatus uploadMappingSpecs(Mapping mapping, MappingImportHelper mappingImportHelper) {

		RequestStatus requestStatus = new RequestStatus();
		boolean isDeleteMapAndLoad = mappingImportHelper.getImportType() == MappingImportHelper.ImportType.DELETE_AND_RELOAD ? true
				: false;
		String isReplace = isDeleteMapAndLoad ? "yes" : "no";
		String projectId = "" + mapping.getProjectId();
		String mappingId = "" + mapping.getMappingId();
		String subjectAreaId = "" + mapping.getSubjectId();
		MappingHelper mappingHelper = new MappingHelper(this.mappingManagerUtil.getUserDetails());

		String skipuploadSpecs = "false";
		String headerString = mappingImportHelper.getHeaderString();
		String userId = mappingManagerUtil.getUserDetails().getUserId();
		String nodeType = mapping.getNodeType();
		headerString = headerString != null ? headerString : "";
		Map<String, String> remarks = new HashMap<>();
		List<String> skippedtabs = new ArrayList<>();

		String filePathFromFrontEnd = mappingImportHelper.getFilePath();

		if (filePathFromFrontEnd != null && !"".equals(filePathFromFrontEnd)) {

			APIConstants.FilePathType filePathType = mappingImportHelper.getFilePathType();
			if (filePathType == APIConstants.FilePathType.RELATIVE) {
				filePathFromFrontEnd = ApplicationUtil.getDocumentAbsolutePath(filePathFromFrontEnd);
			}

			filePathFromFrontEnd = FilenameUtils.normalize(filePathFromFrontEnd);

			File file = new File(filePathFromFrontEnd);
			
			if (!file.exists() || file.isDirectory()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Given file is not exists");
				return requestStatus;
			}
			
			/*
			 * Reject files whose extension is not whitelisted or is listed as a blocked upload extension
			 */
			List<String> whitelistFileExtension = ApplicationUtil.getWhitelistFileExtension();
			if (whitelistFileExtension != null) {
				if (!whitelistFileExtension.contains(ApplicationUtil.getFileExtension(filePathFromFrontEnd))) {
					return new RequestStatus<>(false, "Invalid File Format.");
				}
			}
			LinkedHashMap<?, ?> extensionNameDocMap = MastersBag
					.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
			if (extensionNameDocMap != null) {
				if (extensionNameDocMap.containsKey(ApplicationUtil.getFileExtension(filePathFromFrontEnd))) {
					return new RequestStatus<>(false, "Invalid File Format.");
				}
			}
		} else {
			requestStatus.setStatusDescription(LanguageUtil.getLangProperty("English_en_US",
					"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			requestStatus.setRequestSuccess(false);
			return requestStatus;
		}

		String filename = ApplicationUtil.uploadFileToTempPath(nodeType, mapping.getMappingId(),
				filePathFromFrontEnd);
		
		try {
			if (Boolean.parseBoolean(skipuploadSpecs)) {
				return requestStatus;
			} else {
				// list header
				String finalHeaderRow = "EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE";
				
				/*
				 * Parsing the excel sheet
				 */
				MappingExcelReader excelParsing = new MappingExcelReader(filename, Arrays.asList(finalHeaderRow.split(",")));

				// read header row fields
				ArrayList lstMapping = excelParsing.parseHeaderRow(headerString);
				String finalSqlFields = "SQL_QUERY,SQL_DESCRIPTIION";

				Hashtable<String, String> overviewMap;
				// read Overview list
				finalHeaderRow = "SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME";
				overviewMap = excelParsing.readOverviewFields(Arrays.asList(finalHeaderRow.split(",")));
				if (!overviewMap.isEmpty()) {
					remarks = MappingHelper.resolveSubjectRows(projectId, mappingId, subjectAreaId, userId, overviewMap,
							remarks, "Map Spec Overview");
				} else {
					skippedtabs.add("Map Spec Overview");

				}

				// read strategy list
				finalHeaderRow = "TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION";
				Hashtable<String, String> strategyMap = excelParsing
						.readStrategyFields(Arrays.asList(finalHeaderRow.split(",")));
				if (!strategyMap.isEmpty()) {
					remarks = MappingHelper.resolveProjectRows(projectId, mappingId, subjectAreaId, userId, strategyMap,
							remarks, "Target Update Strategy");

				} else {
					skippedtabs.add("Target Update Strategy");

				}
				// read testing fields
				finalHeaderRow = "TESTING_DISPOSITION,TESTING_NOTES";
				Hashtable<String, String> testingMap = excelParsing
						.readTestingFields(Arrays.asList(finalHeaderRow.split(",")));
				if (!testingMap.isEmpty()) {
					remarks = MappingHelper.resolveMapRows(projectId, mappingId, subjectAreaId, userId, testingMap,
							remarks, "Testing Notes");
				} else {
					skippedtabs.add("Testing Notes");

				}
				// read assignment list
				finalHeaderRow = "ASSIGNED TO,STATUS";
				Map<String, String> assignmentMappingdata = null;
				assignmentMappingdata = excelParsing
						.readAssignmentFields(Arrays.asList(finalHeaderRow.split(",")));
				if (!assignmentMappingdata.isEmpty()) {
					remarks = MappingHelper.resolveNestedRows(projectId, mappingId, subjectAreaId, userId,
							assignmentMappingdata, remarks, "Assignments");
				}

				// reading level of efforts
				finalHeaderRow = "PLANNED_LEVEL_OF_EFFORT,ACTUAL_LEVEL_OF_EFFORT";
				Hashtable<String, String> effortMap = excelParsing
						.readEffortFields(Arrays.asList(finalHeaderRow.split(",")));
				if (!effortMap.isEmpty()) {
					remarks = MappingHelper.resolveTargetRows(projectId, mappingId, subjectAreaId, userId, effortMap,
							remarks, "Level of Effort");
				} else {
					skippedtabs.add("Level of effort");

				}

				// reading userdefined sheets
				finalHeaderRow = "USER_DEFINED_NOTES1,USER_DEFINED_NOTES2,USER_DEFINED_NOTES3,USER_DEFINED_NOTES4,USER_DEFINED_NOTES5";
				Hashtable<String, String> userdefinedMap = excelParsing.readUserDefinedSheets();
				if (!userdefinedMap.isEmpty()) {
					remarks = MappingHelper.resolveHierarchyRows(projectId, mappingId, subjectAreaId, userId,
							userdefinedMap, remarks, "User Defined Sheets");
				} else {
					skippedtabs.add("Userdefined tabs");
				}
				// reading Extended Properties sheet
				finalHeaderRow = "KEY,VALUE";
				String sheetName="Extended Properties";
				JSONArray jsonArray = excelParsing.readJsonSheet(sheetName);
				if(jsonArray.length()>0){
					KeyValue keyValue = new KeyValue();
					keyValue.setObjectId(mappingId);
					KeyValueManager keyValueManager1 = new KeyValueManager(mappingManagerUtil.getUserDetails());
					keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					RequestStatus kvResposetest = keyValueManager1.uploadKeyValues(keyValue,
							keyValueManager1.uploadKeyValuesFromJson(jsonArray.toString(), mappingId, AMMObjectTypes.MM_MAPPING_ID));
					if(!kvResposetest.isRequestSuccess()){
						remarks.put("Extended Properties", "Extended Properties are not uploaded");
					}
				}else{
					skippedtabs.add("Extended Properties");
				}
				//reading graph Extended Properties sheet
				finalHeaderRow = "KEY,VALUE";
				String graphsheetName="Graphical Properties";
				JSONArray graphjsonArray = excelParsing.readJsonSheet(graphsheetName);
				if(graphjsonArray.length()>0){
					KeyValue keyValue1 = new KeyValue();
					keyValue1.setObjectId(mappingId);
					KeyValueManager keyValueManager2 = new KeyValueManager(mappingManagerUtil.getUserDetails());
					keyValue1.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					requestStatus = keyValueManager2.uploadKeyValues(keyValue1,
							keyValueManager2.uploadKeyValuesFromJson(graphjsonArray.toString(), mappingId, AMMObjectTypes.MM_MAPPING_ID));
					if(!requestStatus.isRequestSuccess()){
						remarks.put("Graphical Properties", "Extended Properties are not uploaded");
					}
				}
				// read Sql query
				Hashtable<String, String> lstSqlQuery = excelParsing
						.readSqlFields(Arrays.asList(finalSqlFields.split(",")));
				if ("yes".equals(isReplace)) {
					MappingHelper.removeMapping(mappingId);
				}
				// upload mappings
				MessageVo importMessage = MappingHelper.uploadMappings(lstMapping, projectId, mappingId, userId,
						lstSqlQuery);
				if (!importMessage.getFlag()) {
					skippedtabs.add("Source Extract Sql query");
				}
				if (!remarks.isEmpty()) {
					// write the remarks back into the uploaded workbook
					Path file = SaferFile.getInstance(filename).toPath();
					try (InputStream in = Files.newInputStream(file);
						 Workbook oWorkbook = new XSSFWorkbook(in)) {
						
						CellStyle rowFont = oWorkbook.createCellStyle();
						Font font = oWorkbook.createFont();
						font.setColor(IndexedColors.RED.getIndex());
						rowFont.setFont(font);

						if (StringUtils.isNotBlank(remarks.get("Map Spec Overview"))) {
							 Row row = oWorkbook.getSheet("Map Spec Overview").getRow(0);
							 Cell Cell = row.createCell(11);
							 Cell.setCellValue("Remarks");
								Cell.setCellStyle(rowFont);
								 row = oWorkbook.getSheet("Map Spec Overview").getRow(1);
								 Cell = row.createCell(11);
								 Cell.setCellValue(remarks.get("Map Spec Overview"));

								skippedtabs.add("Map Spec Overview");
							
						}
						if (remarks.containsKey("Level of Effort")) {
							 Row row = oWorkbook.getSheet("Level of Effort").getRow(0);
							 Cell Cell = row.createCell(4);
							 Cell.setCellValue("Remarks");
								Cell.setCellStyle(rowFont);
								 row = oWorkbook.getSheet("Level of Effort").getRow(1);
								 Cell = row.createCell(4);
								 Cell.setCellValue(
											"PLANNED_LEVEL_OF_EFFORT and ACTUAL_LEVEL_OF_EFFORT values should be numbers");

								skippedtabs.add("Level of effort");
							
						} 

						if (StringUtils.isNotBlank(remarks.get("Assignments"))) {
							 Row row = oWorkbook.getSheet("Assignments").getRow(0);
							Cell Cell = row.createCell(3);
							 Cell.setCellValue("Remarks");
								Cell.setCellStyle(rowFont);
								row = oWorkbook.getSheet("Assignments").getRow(1);
								if (row == null) {
									row = oWorkbook.getSheet("Assignments").createRow(1);
								}
								Cell = row.createCell(3);
								Cell.setCellValue(remarks.get("Assignments"));

								skippedtabs.add("Assignments");
							
						}
						if (StringUtils.isNotBlank(remarks.get("Target Update Strategy"))) {
							 Row row = oWorkbook.getSheet("Target Update Strategy").getRow(0);
							 Cell Cell = row.createCell(2);
							 Cell.setCellValue("Remarks");
								Cell.setCellStyle(rowFont);
								 row = oWorkbook.getSheet("Target Update Strategy").getRow(1);
								Cell = row.createCell(2);
								Cell.setCellValue(remarks.get("Target Update Strategy"));
								skippedtabs.add("Target Update Strategy");
						}
						if (StringUtils.isNotBlank(remarks.get("Testing Notes"))) {
							 Row row = oWorkbook.getSheet("Testing Notes").getRow(0);
							 Cell Cell = row.createCell(2);
							 Cell.setCellValue("Remarks");
								Cell.setCellStyle(rowFont);
								 row = oWorkbook.getSheet("Testing Notes").getRow(1);
								 Cell = row.createCell(2);
								 Cell.setCellValue(remarks.get("Testing Notes"));
								 skippedtabs.add("Testing Notes");
						}
						try (OutputStream fout = Files.newOutputStream(Paths.get(filename))) {
							oWorkbook.write(fout);
						}
					}

				}

				String userLoginName = userId;
				String eventType = "Mapping Specs uploaded from Excel";
				MappingHelper.setMapChangeLog(eventType, mappingId, userLoginName);
				// setting display message
				if (!importMessage.isMaxLengthReachedFlag()) {
					if (importMessage.getFlag() && importMessage.getNoOfRecords().isEmpty()) {
						if (skippedtabs.isEmpty()) {
							requestStatus.setStatusMessage(
									"Your mapping specifications  and Additional Mapping information uploaded successfully");
						} else {
							StringBuilder message = new StringBuilder("");
							message.append("Your Mapping Specifications are successfully updated except ");
							for (String string : skippedtabs) {
								message.append(string + ",");
							}
							String separator = ",";
							String s = message.toString();
							if (s.endsWith(separator)) {
								s = s.substring(0, s.length() - separator.length()) + " ";
							}
							requestStatus.setStatusDescription(s + " tab not updated");
						}
						requestStatus.setRequestSuccess(true);

						return requestStatus;
					} else if (importMessage.getFlag() && importMessage.getNoOfRecords().size() > 0) {
						StringBuilder message = new StringBuilder("");
						/* skipping the source extrac sql query */
						if (!skippedtabs.isEmpty()) {

							message.append(importMessage.getNoOfRecords());
							message.append(LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrow")).append('\n');

							message.append(LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.alert.plscheckthefalgyorn"));

							requestStatus.setStatusDescription(message.toString());
						} else {
							message.append(importMessage.getNoOfRecords());
							message.append(LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.alert.mapspecareuploadsuccwitherrinrowwithsrcextractsql"))
										.append('\n');

							message.append(LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.alert.plscheckthefalgyorn"));

							requestStatus.setStatusDescription(message.toString());

						}
						return requestStatus;
					} else if (!importMessage.getFlag() && importMessage.getNoOfRecords().size() > 0) {
						StringBuilder message = new StringBuilder("");
						message.append(importMessage.getNoOfRecords());
						message.append(LanguageUtil.getLangProperty("English_en_US",
								"com.ads.mm.stb.alert.errormapspecareuploadsuccwitherrinrow")).append('\n');

						message.append(LanguageUtil.getLangProperty("English_en_US",
								"com.ads.mm.stb.alert.plscheckthefalgyorn"));

						requestStatus.setStatusDescription(message.toString());
						return requestStatus;
					} else {
						requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US",
								"com.ads.mm.stb.alert.erroroccruploadmapspec"));
					}
				} else {
					requestStatus.setStatusMessage(importMessage.getErrorMessage());
					return requestStatus;
				}
			}

		} catch (Exception e) {
			logger.error("Exception at uploadCsv Method ", e);
			if (e.getMessage() != null && e.getMessage().startsWith("Excel: ")) {
				requestStatus.setStatusMessage(e.getMessage());
			} else {
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			}

		}
		return requestStatus;
	}

}
