package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileResponse;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.EnvironmentPersister;
import com.security.FieldValidator;
import com.security.FormFetcher;
import com.security.SystemEnvironmentDao;
import com.security.WorkflowStatusService;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Helper class for System Components
 */
public class SystemEnvironmentHelper {
	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	private UserDetails userDetails;

	/**
	 * Method to update the environment, table and column workflow assignments
	 * 
	 * @param systemId           The System Id
	 * @param sysEnvironmentName The System Environment name
	 * @return Updated request status
	 */
	public RequestStatus updateEnvironmentWorkflowAssignments(String systemId, String sysEnvironmentName) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			EnvironmentPersister environmentPersister = new EnvironmentPersister();
			String systemEnvironmentId = environmentPersister.getSystemEnvironmentId(systemId,
					sysEnvironmentName);
			// If the environment cannot be resolved, nothing is done and a default RequestStatus
			// is returned.
			if (systemEnvironmentId != null) {
				WorkflowStatusService workflowStatusService = new WorkflowStatusService(userDetails);
				JSONObject environmentWorkflowGroup = workflowStatusService.getWorkflowStatus(
						Integer.parseInt(systemEnvironmentId), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
				JSONObject stmWorkflowGroup = workflowStatusService.getWorkflowStatus(
						Integer.parseInt(systemEnvironmentId), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
				JSONObject stcmWorkflowGroup = workflowStatusService.getWorkflowStatus(
						Integer.parseInt(systemEnvironmentId), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));

				// A group with no entries counts as unassigned. If all three are empty, nothing is
				// saved and the default RequestStatus is returned.
				if (environmentWorkflowGroup.length() > 0 || stmWorkflowGroup.length() > 0
						|| stcmWorkflowGroup.length() > 0) {
					// The combined save runs only when all three workflow groups share one WFG_ID
					// and the table group is not system based. In that case a single assignment
					// list covers environment, table and column, and saving it once avoids three
					// identical saves.
					if (String.valueOf(stmWorkflowGroup.get("WFG_ID"))
							.equals(String.valueOf(stcmWorkflowGroup.get("WFG_ID")))
							&& String.valueOf(stmWorkflowGroup.get("WFG_ID"))
									.equals(String.valueOf(
											environmentWorkflowGroup.get("WFG_ID")))
							&& "0".equals(String.valueOf(
									stmWorkflowGroup.get("SYSTEMBASED")))) {

						List<WorkflowAssignment> workflowAssigments = workflowStatusService
								.getWorkflowAssignments(String.valueOf(
										stmWorkflowGroup.get("WFG_ID")));
						// A null or empty assignment list skips the save and leaves the previous
						// status in place.
						if (workflowAssigments != null && !workflowAssigments.isEmpty()) {
							// Every fetched assignment is marked valid (1) before the list is
							// saved back.
							workflowAssigments.forEach(e -> e.setValid(1));
							requestStatus = workflowStatusService.saveWorkflowAssignments(workflowAssigments);
						}
					} else {
						// Otherwise each level is handled on its own. Each later successful save
						// overwrites requestStatus, so the result reflects the last level that was
						// saved, not the first or any failure.
						if ("0".equals(String.valueOf(environmentWorkflowGroup
								.get("SYSTEMBASED")))) {
							List<WorkflowAssignment> workflowAssigments = workflowStatusService.getWorkflowAssignments(
									String.valueOf(environmentWorkflowGroup.get("WFG_ID")));
							if (workflowAssigments != null && !workflowAssigments.isEmpty()) {
								workflowAssigments.forEach(e -> e.setValid(1));
								requestStatus = workflowStatusService.saveWorkflowAssignments(workflowAssigments);
							}
						}

						if ("0".equals(String.valueOf(
								stmWorkflowGroup.get("SYSTEMBASED")))) {
							List<WorkflowAssignment> workflowAssigments = workflowStatusService.getWorkflowAssignments(
									String.valueOf(stmWorkflowGroup.get("WFG_ID")));
							if (workflowAssigments != null && !workflowAssigments.isEmpty()) {
								workflowAssigments.forEach(e -> e.setValid(1));
								requestStatus = workflowStatusService.saveWorkflowAssignments(workflowAssigments);
							}
						}

						if ("0".equals(String.valueOf(
								stcmWorkflowGroup.get("SYSTEMBASED")))) {
							List<WorkflowAssignment> workflowAssigments = workflowStatusService.getWorkflowAssignments(
									String.valueOf(stcmWorkflowGroup.get("WFG_ID")));

							if (workflowAssigments != null && !workflowAssigments.isEmpty()) {
								workflowAssigments.forEach(e -> e.setValid(1));
								requestStatus = workflowStatusService.saveWorkflowAssignments(workflowAssigments);
							}
						}
					}
				}

			}
		} catch (DaoException | NumberFormatException | JSONException e) {
			logger.error("Exception occured in updateEnvironmentWorkflowAssignments method : {}", e.getMessage());
			requestStatus.setRequestSuccess(false);
		}

		return requestStatus;

	}

	/**
	 * Method to get all tables under System Environment using scope
	 * 
	 * @param sceId                The System Environments Id
	 * @param includeInvalidTables Whether to include invalid tables
	 * 
	 * @return List of Tables under current environment scope.
	 */
	public List<TablesVo> getAllTables(int sceId, boolean includeInvalidTables) {
		// If any step fails, an empty list is returned instead of null; the error is only logged.
		List<TablesVo> allTables = new ArrayList<>();
		try {
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			// The environment is loaded by id first so that its scope drives the table lookup.
			SMEnvironment scopeEnv = getEnvironmentById(sceId);
			allTables = dao.getAllTables2(scopeEnv, includeInvalidTables);
		} catch (Exception e) {
			logger.error("Exception while getting the tables in method getAllTables : {} ", e.getMessage());
		}
		return allTables;
	}

	/**
	 * Method to get data validation report for the specified System Environment Id
	 * 
	 * @param sceId    The System Environment Id
	 * @param level    Report level: TABLE, COLUMN or BOTH
	 * @param language The language for the labels
	 * @return report
	 */
	public JSONObject getDataValidationReport(int sceId, String level, String language) {
		JSONObject report = new JSONObject();
		try {
			JSONObject reportData = new JSONObject();
			ObjectMapper oMapper = new ObjectMapper();
			FormFetcher formFetcher = new FormFetcher();
			formFetcher.userDetails = this.userDetails;
			ADSObjectToObjectScope adsObjectToObjectScope1 = new ADSObjectToObjectScope();
			adsObjectToObjectScope1.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
			adsObjectToObjectScope1.setScopeObjectId(String.valueOf(sceId));
			adsObjectToObjectScope1.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);

			ADSForm table = formFetcher.getForm(adsObjectToObjectScope1,
					"Table Properties - Metadata Manager");
			Map<String, Map<String, Object>> tableFieldsMap = null;
			SMEnvironment scopeEnv = getEnvironmentById(sceId);
			String databaseType = scopeEnv.getDatabaseType();
			TablesVo.DataBaseSchemaType schemaDBType = TablesVo.DataBaseSchemaType.getByDatabaseType(databaseType);
			// When the database type has a schema type, the third argument is FALSE; when it maps
			// to NONE, the third argument is TRUE. This chooses which table form fields are built
			// into the map.
			if (schemaDBType != TablesVo.DataBaseSchemaType.NONE) {
				tableFieldsMap = formFetcher.getFormFieldMap(table.getFormFields(), "TABLE", Boolean.FALSE);
			} else {
				tableFieldsMap = formFetcher.getFormFieldMap(table.getFormFields(), "TABLE", Boolean.TRUE);
			}
			ADSForm column = formFetcher.getForm(adsObjectToObjectScope1,
					"Column Properties - Metadata Manager");
			Map<String, Map<String, Object>> columnFieldsMap = formFetcher.getFormFieldMap(column.getFormFields(),
					"COLUMN");
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			// Invalid tables are always left out of the validation report.
			List<TablesVo> allTables = dao.getAllTables2(scopeEnv, false);
			JSONObject environmentDetails = new JSONObject();
			environmentDetails.put("systemId", scopeEnv.getSystemId());
			environmentDetails.put("systemName", scopeEnv.getSystemName());
			environmentDetails.put("sceId", scopeEnv.getEnvironmentId());
			environmentDetails.put("envName", scopeEnv.getSystemEnvironmentName());

			report.put("environmentDetails", environmentDetails);
			// When no valid tables exist, "data" is left out, and the export then writes only the
			// environment details sheet.
			if (!allTables.isEmpty()) {
				FieldValidator tableFieldValidator = new FieldValidator(tableFieldsMap);
				FieldValidator columnFieldValidator = new FieldValidator(columnFieldsMap);

				JSONArray allTablesReport = new JSONArray();
				JSONArray columnsReport = new JSONArray();

				Set<String> tableHeader = new LinkedHashSet<>();

				Set<String> tableHeaderIds = new LinkedHashSet<>();
				tableHeader.add("#");
				tableHeaderIds.add("sno");

				tableHeaderIds.add("tableName");
				tableHeader.add("Entities");

				Set<String> columnHeader = new LinkedHashSet<>();

				Set<String> columnHeaderIds = new LinkedHashSet<>();

				columnHeader.add("#");
				columnHeader.add("Entities");
				columnHeader.add("Attributes");

				columnHeaderIds.add("sno");
				columnHeaderIds.add("tableName");
				columnHeaderIds.add("columnName");

				for (TablesVo table1 : allTables) {

					JSONObject tableJSON = new JSONObject();
					JSONObject tablePropertiesJSON = new JSONObject();
					// The level is compared without regard to case here, but the export compares
					// it exactly. So "both" builds both parts of the report yet creates no sheets
					// when exported.
					if ("TABLE".equalsIgnoreCase(level) || "BOTH".equalsIgnoreCase(level)) {
						tableJSON.put("id", table1.getStmId());
						tableJSON.put("name", table1.getTableName());
						tableJSON.put("tableId", table1.getStmId());
						tableJSON.put("tableName", table1.getTableName());
						tableJSON.put("properties", tablePropertiesJSON);
						Map<String, Object> tablePropertiesMap = oMapper.readValue(oMapper.writeValueAsString(table1),
								new TypeReference<Map<String, Object>>() {
								});

						// Each configured form field is checked against the table's properties.
						// The table bean goes through JSON into a Map so that form field keys can
						// look up bean properties by name.
						for (Map.Entry<String, Map<String, Object>> tableField : tableFieldsMap.entrySet()) {
							RequestStatus status = tableFieldValidator.validate(tablePropertiesMap, tableField.getKey());
							JSONObject field = new JSONObject();
							if (!status.isRequestSuccess()) {
								field.put("key", tableField.getKey());
								field.put("value", String.valueOf(tablePropertiesMap.get(tableField.getKey())));
								field.put("label",
										LanguageUtil.getLangProperty(language, tableField.getKey()));
								field.put("regularExpression", tableField.getValue().get("regularExpression"));
								field.put("isValidationSuccess", status.isRequestSuccess());
								field.put("statusNumber", status.getStatusNumber());
								field.put("color", status.getStatusDescription());
								// The header sets are LinkedHashSets shared across every table. A
								// field label or key is added once, the first time any table fails
								// it, and it keeps that first-seen position. The export relies on
								// that order to line up cells with header ids.
								tableHeader.add(String.valueOf(field.get("label")));
								// tableHeader and tableHeaderIds must grow in step so that label i
								// and id i describe the same column. If two keys resolve to the
								// same label, the label set skips the duplicate and the two sets
								// stop lining up.
								tableHeaderIds.add(tableField.getKey());
								tablePropertiesJSON.put(tableField.getKey(), field);
							}
						}

						// Only tables with at least one failed field go into the report, so a
						// fully valid table produces no row.
						if (tableJSON.getJSONObject("properties").keys().hasNext()) {
							allTablesReport.put(tableJSON);
						}
					}
					if ("COLUMN".equalsIgnoreCase(level) || "BOTH".equalsIgnoreCase(level)) {

						for (TableColumnVo column1 : table1.getColumns()) {
							JSONObject columnJSON = new JSONObject();
							JSONObject columnPropertiesJSON = new JSONObject();
							columnJSON.put("id", column1.getStcmid());
							columnJSON.put("name", column1.getColumnName());
							columnJSON.put("tableId", table1.getStmId());
							columnJSON.put("tableName", table1.getTableName());
							columnJSON.put("properties", columnPropertiesJSON);

							Map<String, Object> columnPropertiesMap = oMapper.readValue(oMapper.writeValueAsString(column1),
									new TypeReference<Map<String, Object>>() {
									});

							for (Map.Entry<String, Map<String, Object>> entry : columnFieldsMap.entrySet()) {
								RequestStatus status = columnFieldValidator.validate(columnPropertiesMap, entry.getKey());
								JSONObject field = new JSONObject();
								if (!status.isRequestSuccess()) {
									field.put("key", entry.getKey());
									field.put("value", String.valueOf(columnPropertiesMap.get(entry.getKey())));
									field.put("label", LanguageUtil.getLangProperty(language, entry.getKey()));
									field.put("isValidationSuccess", status.isRequestSuccess());
									field.put("statusNumber", status.getStatusNumber());
									field.put("regularExpression", entry.getValue().get("regularExpression"));
									field.put("color", status.getStatusDescription());
									columnHeader.add(String.valueOf(field.get("label")));
									columnHeaderIds.add(entry.getKey());
									columnPropertiesJSON.put(entry.getKey(), field);
								}
							}
							if (columnJSON.getJSONObject("properties").keys().hasNext()) {
								columnsReport.put(columnJSON);
							}
						}

					}
				}

				reportData.put("TableHeader", tableHeader);
				reportData.put("TableHeaderIDS", tableHeaderIds);
				reportData.put("Tables", allTablesReport);
				reportData.put("ColumnHeader", columnHeader);
				reportData.put("ColumnHeaderIDS", columnHeaderIds);
				reportData.put("Columns", columnsReport);
				report.put("data", reportData);
			}
		} catch (Exception e) {
			logger.error("Exception while getting the data validation report in method getDataValidationReport : {}",
					e.getMessage());
		}

		return report;
	}

	/**
	 * Method to export Data Validation Report
	 * 
	 * @param reportDataJSON data validation report in JSONObject
	 * @param level          Report type whether tables, columns or both needs to
	 *                       include
	 * @param language       The language for the labels
	 * @return The Excel workbook
	 */
	public Workbook exportDataValidationReport(JSONObject reportDataJSON, String level, String language) {
		Workbook workbook = new XSSFWorkbook();
		Sheet tablesSheet = null, columnsSheet = null;
		Row headerRow = null, dataRow = null;
		Cell cell = null;
		try {
			CellStyle headerStyle = getHeaderCellStyle(workbook);

			// There are two styles that differ only in font colour. Orange marks a failed regular
			// expression and red marks a failed mandatory field.
			XSSFCellStyle severtiyStyle = (XSSFCellStyle) workbook.createCellStyle();
			Font severtiyFont1 = workbook.createFont();
			severtiyFont1.setColor(IndexedColors.LIGHT_ORANGE.getIndex());
			severtiyFont1.setFontName("Century Gothic");
			severtiyFont1.setFontHeightInPoints(Short.parseShort("10"));
			severtiyStyle.setFont(severtiyFont1);
			severtiyStyle.setAlignment(HorizontalAlignment.CENTER);
			
			XSSFCellStyle mandatoryStyle = (XSSFCellStyle) workbook.createCellStyle();
			Font mandatoryFont1 = workbook.createFont();
			mandatoryFont1.setColor(IndexedColors.RED.getIndex());
			mandatoryFont1.setFontName("Century Gothic");
			mandatoryFont1.setFontHeightInPoints(Short.parseShort("10"));
			mandatoryStyle.setFont(mandatoryFont1);
			mandatoryStyle.setAlignment(HorizontalAlignment.CENTER);
			

			// The environment sheet is always created first. Its rows (system name, environment
			// name and a legend for the two bullet colours) are written only when
			// environmentDetails is present.
			Sheet sysEnvironmentDetailsSheet = workbook.createSheet("Environment Details");
			JSONObject environmentDetails = reportDataJSON.has("environmentDetails")
					? reportDataJSON.getJSONObject("environmentDetails")
					: null;
			if (environmentDetails != null) {
				Row tempRow = sysEnvironmentDetailsSheet.createRow(0);
				cell = tempRow.createCell(0);
				cell.setCellStyle(headerStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(LanguageUtil.getLangProperty(language, "com.ads.sm.table.sysname"));
				sysEnvironmentDetailsSheet.autoSizeColumn(0);
				cell = tempRow.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(String.valueOf(environmentDetails.get("systemName")));

				tempRow = sysEnvironmentDetailsSheet.createRow(1);
				cell = tempRow.createCell(0);
				cell.setCellStyle(headerStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(LanguageUtil.getLangProperty(language, "com.ads.sm.table.envname"));
				sysEnvironmentDetailsSheet.autoSizeColumn(0);
				cell = tempRow.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(String.valueOf(environmentDetails.get("envName")));
				
				tempRow = sysEnvironmentDetailsSheet.createRow(2);
				cell = tempRow.createCell(0);
				cell.setCellStyle(headerStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("Legend:");
				
				tempRow = sysEnvironmentDetailsSheet.createRow(3);
				cell = tempRow.createCell(0);
				cell.setCellStyle(mandatoryStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("\u2022");
				cell = tempRow.createCell(1);
				cell.setCellStyle(mandatoryStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("Mandatory");
				
				tempRow = sysEnvironmentDetailsSheet.createRow(4);
				cell = tempRow.createCell(0);
				cell.setCellStyle(severtiyStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("\u2022");
				cell = tempRow.createCell(1);
				cell.setCellStyle(severtiyStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("Regular Expression Failed");
				
				sysEnvironmentDetailsSheet.autoSizeColumn(0);
				sysEnvironmentDetailsSheet.autoSizeColumn(1);
			}

			// A missing "data" section falls back to an empty object, so the sheets for the chosen
			// level are still created but left empty.
			JSONObject reportData = reportDataJSON.has("data") ? reportDataJSON.getJSONObject("data") : new JSONObject();

			// The level must be exactly "BOTH", "TABLE" or "COLUMN", in upper case. Any other
			// value creates no table or column sheet.
			if ("BOTH".equals(level)) {
				tablesSheet = workbook.createSheet("Tables");
				columnsSheet = workbook.createSheet("Columns");
			} else if ("TABLE".equals(level)) {
				tablesSheet = workbook.createSheet("Tables");
			} else if ("COLUMN".equals(level)) {
				columnsSheet = workbook.createSheet("Columns");
			}

			int rowCount = 0, cellCount = 0;

			if (tablesSheet != null && reportData.has("TableHeader")) {
				JSONArray header = reportData.getJSONArray("TableHeader");
				headerRow = tablesSheet.createRow(rowCount++);
				// Index 0 of the header holds "#", which gets no column here, so header i lands in
				// column i-1 and the "Entities" label ends up in column 0. Note that
				// autoSizeColumn(i) sizes one column to the right of the cell just written.
				for (int i = 1; i < header.length(); i++) {
					cell = headerRow.createCell(i - 1);
					cell.setCellStyle(headerStyle);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(String.valueOf(header.get(i)));
					tablesSheet.autoSizeColumn(i);
				}
				if (reportData.has("Tables")) {
					JSONArray allTables = reportData.getJSONArray("Tables");
					for (int i = 0; i < allTables.length(); i++) {
						JSONObject tableRow = allTables.getJSONObject(i);
						dataRow = tablesSheet.createRow(rowCount++);
						// cellCount is 0 at the start of every row because it is reset after each
						// row.
						cell = dataRow.createCell(cellCount++);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(tableRow.has("name") ? String.valueOf(tableRow.get("name")) : "");
						JSONObject tableProperties = tableRow.getJSONObject("properties");
						JSONArray headerIds = reportData.getJSONArray("TableHeaderIDS");
						// Header ids 0 and 1 are "sno" and "tableName", already covered by column
						// 0, so id j maps to column j-1. This only holds while the id set and the
						// label set are built in the same order with the same fixed prefix.
						for (int j = 2; j < headerIds.length(); j++) {
							if (tableProperties.has(String.valueOf(headerIds.get(j)))) {
								JSONObject tableProperty = tableProperties
										.getJSONObject(String.valueOf(headerIds.get(j)));
								cell = dataRow.createCell(j - 1);
								int statusNumber = tableProperty.getInt("statusNumber");
								// A statusNumber of 1 marks a failed mandatory field and is shown
								// in red. Any other status is shown in orange as a failed regular
								// expression, matching the legend on the first sheet.
								cell.setCellStyle(statusNumber == 1? mandatoryStyle : severtiyStyle);
								cell.setCellType(CellType.STRING);
								cell.setCellValue("\u2022");
							} else {
								cell = dataRow.createCell(j - 1);
								cell.setCellValue("");
							}

						}
						cellCount = 0;
					}
				}
			}

			if (columnsSheet != null && reportData.has("ColumnHeader")) {
				// The row and cell counters are shared with the tables sheet, so they are reset
				// before the columns sheet starts again at row 0.
				rowCount = 0;
				cellCount = 0;
				JSONArray columnHeader = reportData.getJSONArray("ColumnHeader");
				headerRow = columnsSheet.createRow(rowCount++);
				for (int i = 1; i < columnHeader.length(); i++) {
					cell = headerRow.createCell(i - 1);
					cell.setCellValue(String.valueOf(columnHeader.get(i)));
					cell.setCellStyle(headerStyle);
					cell.setCellType(CellType.STRING);
					columnsSheet.autoSizeColumn(i);
				}
				if (reportData.has("Columns")) {
					JSONArray allColumns = reportData.getJSONArray("Columns");
					for (int i = 0; i < allColumns.length(); i++) {
						JSONObject column = allColumns.getJSONObject(i);
						dataRow = columnsSheet.createRow(rowCount++);
						cell = dataRow.createCell(cellCount++);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(column.has("tableName") ? String.valueOf(column.get("tableName")) : "");
						cell = dataRow.createCell(cellCount++);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(column.has("name") ? String.valueOf(column.get("name")) : "");
						JSONObject columnProperties = column.getJSONObject("properties");
						JSONArray headerIds = reportData.getJSONArray("ColumnHeaderIDS");
						// Column header ids start with "sno", "tableName" and "columnName", which
						// fill columns 0 and 1. Id j therefore goes to column j-1; for example,
						// the first property id (j=3) lands in column 2.
						for (int j = 3; j < headerIds.length(); j++) {
							if (columnProperties.has(String.valueOf(headerIds.get(j)))) {
								JSONObject columnProperty = columnProperties
										.getJSONObject(String.valueOf(headerIds.get(j)));
								cell = dataRow.createCell(j - 1);
								int statusNumber = columnProperty.getInt("statusNumber");
								cell.setCellStyle(statusNumber == 1? mandatoryStyle : severtiyStyle);
								cell.setCellType(CellType.STRING);
								cell.setCellValue("\u2022");
							} else {
								cell = dataRow.createCell(j - 1);
								cell.setCellValue("");
							}
						}
						cellCount = 0;
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception while generating the excel for data validation report in method exportDataValidationReport : {}",
					e.getMessage());
		}
		return workbook;
	}
	
	/**
	 * Method to get all table columns based on the column IDs
	 * @param columnIds Columns IDs
	 * @return The table object with columns
	 */
	public DBTable getTableColumns(List<Integer> columnIds) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.loadTableColumns(columnIds);
	}
	
	/**
	 * Method to load the active environment schema
	 * @param systemId System Id
	 * @param sceId System Environment Id
	 * @return DBEnvironment Object
	 */
	public DBEnvironment loadActiveEnvironmentSchema(int systemId, int sceId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.loadActiveEnvironmentSchema(systemId, sceId);
	}
	
	/**
	 * This method is used to save the column data profile
	 * 
	 * @param columnDataProfile The column data profile
	 * @return Request Status
	 */
	public RequestStatus saveColumnDataProfile(ColumnDataProfile columnDataProfile) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			requestStatus = dao.saveColumnDataProfile(columnDataProfile);
		} catch (Exception e) {
			logger.error("Exception while executing saveColumnDataProfile : {}", e.getMessage());
		}
		return requestStatus;

	}

	/**
	 * This method is used to delete the column data profile
	 * 
	 * @param stcmIds Column ids for data profile
	 * @return Request Status
	 */
	public RequestStatus deleteColumnDataProfile(List<Integer> stcmIds) {
		// The default status is returned if the DAO throws.
		RequestStatus requestStatus = new RequestStatus();
		try {
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			requestStatus = dao.deleteColumnDataProfiles(stcmIds);
			// Patterns are deleted only after the profiles were deleted successfully. In that case
			// the returned status is the one from the pattern delete.
			if (requestStatus.isRequestSuccess()) {
				requestStatus = deleteColumnDataProfilePatterns(stcmIds);
			}
		} catch (Exception e) {
			logger.error("Exception while executing deleteColumnDataProfile : {}", e.getMessage());
		}
		return requestStatus;

	}

	/**
	 * Method to save the column data profile pattern
	 * 
	 * @param columnDataProfilePattern List of column data profile pattern
	 * @return Status
	 */
	public RequestStatus saveColumnDataProfilePatterns(List<ColumnDataProfilePattern> columnDataProfilePattern) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			requestStatus = dao.saveColumnDataProfilePatterns(columnDataProfilePattern);
		} catch (Exception e) {
			logger.error("Exception while executing saveColumnDataProfilePatterns : {}", e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Method to delete the column data profile pattern
	 * 
	 * @param stcmIds The column IDs
	 * @return Request Status
	 */
	public RequestStatus deleteColumnDataProfilePatterns(List<Integer> stcmIds) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			requestStatus = dao.deleteColumnDataProfilePatterns(stcmIds);
		} catch (Exception e) {
			logger.error("Exception while executing deleteColumnDataProfilePatterns : {}", e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * This method is used to load the column data profile
	 * 
	 * @param params       parameters for pagination, sorting, page number
	 * @param searchParams parameters which are specific to this UI widget
	 */
	public DataProfileResponse loadColumnDataProfiles(Map<String, String> params,
			Optional<Map<String, String>> searchParams) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.loadColumnDataProfiles(params, searchParams);
	}
	
	/**
	 * Method to get all active system environments for the object
	 * @param objectId Object Id
	 * @return All Active System Environments
	 */
	public List<SystemEnvironmentVO> getAllActiveSystemEnvs(int objectId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getAllActiveSystemEnvs(objectId);
	}
	
}
