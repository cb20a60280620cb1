package com.brivonix.mappingmanager.util;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMNode;
import com.ads.api.util.SystemManagerUtil;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.MappingService;
import com.security.SystemDetailsDao;
import com.security.SystemEnvironmentDao;
import com.security.SystemHelper;
import com.security.PermissionChecker;
import com.security.SystemManagerService;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.web.client.RestClientException;

public class MappingHelper {
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	private static final String[] mappingColumnNames = {
			"PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME",
			"LOCK_STATUS", "LOCKED_BY", "LOCKED_DATE",
			"WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"};
	public UserDetails userDetails;
	public String projectId;
	
	/**
	 * Export end to end summary to excel
	 * @param exportParams
	 * @return
	 */
	public static Workbook exportEndToEndSummaryToExcel(
			Map<String, String> exportParams) {
		return new MappingSpecDao()
				.exportEndToEndSummaryGridToExcel(exportParams);
	}
	/**
	 * parse the json object
	 * @param jString
	 * @return
	 */
	public static JSONObject parseJsonObject(String jString) {
		new MappingService();
		return MappingService.parseJsonObject(jString);
	}
	/**
	 * save the mapping spec artifacts
	 * @param j_id
	 * @param project_name
	 * @param sheet_data
	 * @return
	 */
	public static boolean saveMappingSpecArtifacts(String j_id,
			String project_name, String sheet_data) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			// Any failure is logged and reported as false, so callers cannot tell an error from an
			// unsuccessful save.
			return mappingSpecDao.saveMappingSpecArtifacts(j_id, project_name, sheet_data);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;
		}
	}
	/**
	 * get the mapping spec artifacts
	 * @param j_id
	 * @param project_name
	 * @return
	 */
	public static String getMappingSpecArtifacts(String j_id,
			String project_name) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			// Any failure is logged and turned into an empty string.
			return mappingSpecDao.getMappingSpecArtifacts(j_id, project_name);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return "";
		}
	}
	/**
	 * is authorised
	 * @param roleId
	 * @param permissionId
	 * @return
	 */
	public static boolean isAuthorized(int roleId, int permissionId) {
		new MappingService();
		return MappingService.isAuthorized(roleId, permissionId);
	}
	/**
	 * is enabled
	 * @param feature_id
	 * @return
	 */
	public static boolean isEnabled(int feature_id) {
		new MappingService();
		return MappingService.isEnabled(feature_id);
	}
	/**
	 * update the document list
	 * 
	 * @param docList
	 * @return
	 */
	public static RequestStatus updateRequestStatus(int mapId,
			List<com.ads.api.beans.common.Document> docList) {
		new MappingService();
		return MappingService.updateRequestStatus(mapId, docList);
	}
	/**
	 * update the request status
	 * 
	 * @param requestId
	 * @param status
	 * @param mappingSpecZeroVersionId
	 * @return
	 */
	public static RequestStatus updateRequestStatus(int requestId,
			String status, int mappingSpecZeroVersionId) {
		new MappingService();
		return MappingService.updateRequestStatus(requestId, status,
				mappingSpecZeroVersionId);
	}
	/**
	 * update the request status
	 * @param requestId
	 * @param status
	 * @return
	 */
	public static RequestStatus updateRequestStatus(int requestId,
			String status) {
		new MappingService();
		return MappingService.updateRequestStatus(requestId, status);
	}
	/**
	 * save the document
	 * @param doc
	 * @return
	 */
	public static RequestStatus saveDocument(com.ads.api.beans.common.Document doc) {
		new MappingService();
		return MappingService.saveDocument(doc);
	}
	/**
	 * get the mapping details
	 * 
	 * @param searchCriteriaMap
	 * @param mappingRequests
	 * @return
	 */

	public static List getMappingDetails(
			Map<String, Object> searchCriteriaMap,
			Optional<Map<String, String>> mappingRequests) {
		MappingService mappingService = new MappingService();
		try {
			return mappingService.getMappingDetails(searchCriteriaMap,mappingRequests);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		// Null is returned when the DAO fails, so callers must check for it.
		return null;
	}

	/**
	 * export the mapping details to excel sheet
	 * 
	 * @return Workbook
	 */
	public static Workbook exportMappingDetailsToExcel(
			Map<String, Object> searchCriteriaMap,
			Optional<Map<String, String>> mappingRequests) {
		MappingService mappingService = new MappingService();
		// The workbook is always returned; if loading the mappings fails, it holds no sheet at
		// all.
		Workbook workbook = new XSSFWorkbook();
		int rowNumber = 0;
		int cellNumber = 0;
		try {
			List<MappingVo> allMappings = mappingService
					.getMappingDetails(searchCriteriaMap, mappingRequests);
			Sheet sheet = workbook.createSheet("Mapping Details");
			sheet.setDefaultColumnWidth(30);

			// name of the columns
			// Create Header row
			Row headerRow = sheet.createRow(rowNumber++);
			headerRow.setHeightInPoints(sheet.getDefaultRowHeightInPoints());

			// create style for header cells
			XSSFCellStyle cellStyle = (XSSFCellStyle) workbook
					.createCellStyle();
			cellStyle.setWrapText(true);
			cellStyle.setLocked(true);
			// A solid fill is needed below for this foreground color to show.
			cellStyle.setFillForegroundColor(new XSSFColor(new byte[] {
					(byte) 39, (byte) 170, (byte) 225 }));// Background color 
			cellStyle.setAlignment(HorizontalAlignment.LEFT);
			// Only the last alignment takes effect, so header text is centered.
			cellStyle.setAlignment(HorizontalAlignment.CENTER);
			cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

			// creating header cells and settig the style 
			Font font = workbook.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex());
			cellStyle.setFont(font);

			// Header order must match the order of cells written for each row below, one column
			// per name in mappingColumnNames.
			for (String columnTitle : mappingColumnNames) {
				Cell headerCell = headerRow.createCell(cellNumber++);
				headerCell.setCellType(CellType.STRING);
				headerCell.setCellStyle(cellStyle);
				headerCell.setCellValue(columnTitle);
			}

			for (MappingVo mappingVo : allMappings) {
				Row row = sheet.createRow(rowNumber++);
				cellNumber = 0;

				Cell projWithObjName = row.createCell(cellNumber++);
				projWithObjName.setCellType(CellType.STRING);
				projWithObjName.setCellValue(mappingVo.getProjName());

				Cell subHeirName = row.createCell(cellNumber++);
				subHeirName.setCellType(CellType.STRING);
				subHeirName.setCellValue(mappingVo.getSubHeirName());

				Cell mappingName = row.createCell(cellNumber++);
				mappingName.setCellType(CellType.STRING);
				mappingName.setCellValue(mappingVo.getMappingName());

				Cell locked = row.createCell(cellNumber++);
				locked.setCellType(CellType.STRING);
				// The lock state is written as "Y" or "N", not as a boolean.
				locked.setCellValue(mappingVo.isLocked()
						? "Y"
						: "N");

				Cell lockedByUserId = row.createCell(cellNumber++);
				lockedByUserId.setCellType(CellType.STRING);
				lockedByUserId.setCellValue(mappingVo.getLockedByUserId());

				Cell lockedDate = row.createCell(cellNumber++);
				lockedDate.setCellType(CellType.STRING);
				lockedDate.setCellValue(mappingVo.getLockedDate());

				Cell workflowStatus = row.createCell(cellNumber++);
				workflowStatus.setCellType(CellType.STRING);
				workflowStatus.setCellValue(mappingVo.getWorkflowStatus());

				Cell hiddenstate = row.createCell(cellNumber++);
				hiddenstate.setCellType(CellType.STRING);
				hiddenstate.setCellValue(mappingVo.getHiddenstateName());

				Cell mappingDesc = row.createCell(cellNumber++);
				mappingDesc.setCellType(CellType.STRING);
				// HTML escape sequences in the description are converted before it is written to
				// the cell.
				mappingDesc.setCellValue(ApplicationUtil
						.replaceHTMLEscapeCharacters(mappingVo.getMappingDesc()));
			}
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}

		return workbook;
	}
	/**
	 * get the spec details
	 * @param specId
	 * @return
	 */
	public final List<LinkedHashMap> getSpecDetails(
			String specId) {
		// This uses the instance's userDetails, so it must be set first.
		MappingService mappingService = new MappingService(userDetails);
		return mappingService.getSpecDetails(specId);
		
	}
	/**
	 * getLineageDetails
	 * 
	 * @param systemName
	 * @param envName
	 * @param tableName
	 * @param columnName
	 * @return
	 */
	public static LinkedHashMap getLineageDetails(String systemName, String envName, String tableName,
			String columnName) {
		MappingService mappingService = new MappingService();
		return mappingService.getLineageDetails(systemName, envName, tableName, columnName);
	}
	/**
	 * getLineageJson
	 * @param nodeId
	 * @param groupNo
	 * @return
	 */
	public static JSONObject getLineageJson(String nodeId, String groupNo) {
		MappingService mappingService = new MappingService();
		return mappingService.getLineageJson(nodeId, groupNo);
	}
	/**
	 * combineLineageData
	 * @param nodeIdsMap
	 * @return
	 */
	public static JSONObject combineLineageData(Map<String, List> nodeIdsMap) {
		MappingService mappingService = new MappingService();
		JSONObject systems = null;
		JSONObject envs = null;
		JSONObject tables = null;
		JSONObject columns = null;
		List systemIds = nodeIdsMap.get("systems");
		List envIds = nodeIdsMap.get("envs");
		List tableIds = nodeIdsMap.get("tables");
		List columnIds = nodeIdsMap.get("columns");

		if (systemIds != null && systemIds.size() > 0) {
			// Ids are joined with a backtick, e.g. ["12","15"] becomes "12`15", and sent as one
			// request; group "0" here, "1" for envs, "2" for tables and "3" for columns tell the
			// service which level the ids belong to.
			String systemIdsStr = String.join("`", systemIds);
			systems = mappingService.getLineageJson(systemIdsStr, "0");
		}

		if (envIds != null && envIds.size() > 0) {
			String envIdsStr = String.join("`", envIds);
			envs = mappingService.getLineageJson(envIdsStr, "1");
		}

		if (tableIds != null && tableIds.size() > 0) {
			String tableIdsStr = String.join("`", tableIds);
			tables = mappingService.getLineageJson(tableIdsStr, "2");
		}

		if (columnIds != null && columnIds.size() > 0) {
			String columnIdsStr = String.join("`", columnIds);
			columns = mappingService.getLineageJson(columnIdsStr, "3");
		}

		JSONObject combinedLineage = new JSONObject();
		JSONArray combinedLineageData = new JSONArray();

		// A result without a "lineageData" key throws here, and the catch then returns the
		// combined object with no "lineageData" key at all, not an empty array.
		try {
			JSONArray systemLineageData = systems != null && systems.length() != 0
					? systems.getJSONArray("lineageData")
					: new JSONArray();
			JSONArray envLineageData = envs != null && envs.length() != 0 ? envs.getJSONArray("lineageData")
					: new JSONArray();
			JSONArray tableLineageData = tables != null && tables.length() != 0
					? tables.getJSONArray("lineageData")
					: new JSONArray();
			JSONArray columnLineageData = columns != null && columns.length() != 0
					? columns.getJSONArray("lineageData")
					: new JSONArray();

			for (int i = 0; i < systemLineageData.length(); i++) {
				combinedLineageData.put(systemLineageData.getJSONObject(i));
			}

			for (int i = 0; i < envLineageData.length(); i++) {
				combinedLineageData.put(envLineageData.getJSONObject(i));
			}

			for (int i = 0; i < tableLineageData.length(); i++) {
				combinedLineageData.put(tableLineageData.getJSONObject(i));
			}

			for (int i = 0; i < columnLineageData.length(); i++) {
				combinedLineageData.put(columnLineageData.getJSONObject(i));
			}

			combinedLineage.put("lineageData", combinedLineageData);
		} catch (Exception e) {
			logger.error(
					"Exception occured in getTempMappingSpecsInLineageWithSensitivityAndLogicalNames() method - {}",
					e.getMessage());
		}
		return combinedLineage;
	}
	/**
	 * getRequestStatus
	 * @return
	 */
	public static RequestStatus getRequestStatus() {
		new MappingService();
		// This call removes all passive maps, whatever its name suggests.
		return MappingService.deleteAllPassiveMaps();
	}	
	/**
	 * add table properties: drops the entry with a blank name and appends a
	 * table node entry to the node property list
	 */
	private void addTableProperties(MMDBSystem sys, MMDBEnvironment env, MMDBTable table,
			JSONArray nodePropsArray, MMDBColumn column, JSONObject nodePropsObject) {
		List nodeKeyList = new ArrayList<>();
		JSONObject shareNodeKeyObject = null;
		// Entries with a blank "name" are not kept in the list; when several are blank, only the
		// last one is remembered in shareNodeKeyObject.
		for (int i = 0; i < nodePropsArray.length(); i++) {
			if (StringUtils.isNotBlank(String.valueOf(nodePropsArray.getJSONObject(i).get("name")))) {
				nodeKeyList.add(nodePropsArray.getJSONObject(i));
			} else {
				shareNodeKeyObject = (JSONObject) nodePropsArray.get(i);
			}
		}
		// That blank-named entry was never added to nodeKeyList, so this removal only matters if
		// the same object also appears with a non-blank name.
		if (shareNodeKeyObject != null) {
			nodeKeyList.remove(shareNodeKeyObject);
		}
		JSONObject nodeKey = new JSONObject();
		Map<String, String> hp = new LinkedHashMap<>();

		// A declaration path is used without its first character, e.g. "/a/b" becomes "a/b";
		// without a path the table's complete name is used.
		String tableName = ApplicationUtil.isNullOrEmpty(table.getDeclarationPath()) 
				? table.getCompleteName()
				: table.getDeclarationPath().substring(1);

		// The key has the form SYSTEM:ENV:TABLE: in upper case with a trailing colon; an entity
		// uid, when present, replaces the table part with dots turned into slashes, e.g. "db.t"
		// becomes "DB/T".
		String key = (sys.getSystemName().trim() + ":" + env.getEnvironmentName().trim() + ":"
				+ (ApplicationUtil.isNullOrEmpty(table.getEntityUid())?tableName.trim():table.getEntityUid().replace('.', '/')) + ":")
				.toUpperCase();

		// When the column has an XPath, the entity uid is ignored and the key is always built from
		// the table name or path.
		if (!ApplicationUtil.isNullOrEmpty(column) && !ApplicationUtil.isNullOrEmpty(column.getXPath())) { 
			key = (sys.getSystemName().trim() + ":" + env.getEnvironmentName().trim() + ":"
					+ (tableName.trim() + ":"))
					.toUpperCase();
		}

		nodeKey.put("key", key);
		// The new entry gets a blank name, which is the same marker the loop above uses to drop
		// the previous table entry, so each call leaves at most one such entry in the list.
		nodeKey.put("name", "");
		hp.put("System Name", sys.getSystemName());
		hp.put("Environment Name", env.getEnvironmentName());
		hp.put("Table Name Or Path", tableName);
		hp.put("Table Name", table.getCompleteName()); 
		hp.put("Table Type", table.getTableType()); 
		hp.put("ENTITY UID", table.getEntityUid());
		hp.put("Column Name", "");
		hp.put("Column Data Type", "");
		hp.put("Column Length", "");
		hp.put("Column Precision", "");
		hp.put("Column Scale", "");
		hp.put("Column Definition", "");
		hp.put("Column Comments", "");
		hp.put("Column Nullable Flag", "");
		hp.put("Column DB Default Value", "");
		hp.put("Column ETL Default Value", "");
		hp.put("Natural Key Flag", "");
		hp.put("Primary Key Flag", "");
		hp.put("Logical Column", "");
		hp.put("SDI Flag", "");
		hp.put("SDI Description", "");
		hp.put("XPath", "");
		hp.put("Table Class", "");
		hp.put("Table Alias", "");
		// This second put replaces the table type set above with an empty string; the key keeps
		// its first position in the LinkedHashMap.
		hp.put("Table Type", "");
		hp.put("Column Class", "");
		hp.put("Column Alias", "");
		hp.put("Business Key Flag", "");
		hp.put("Column Identity Flag", "");
		hp.put("Percent Null Value", "");
		hp.put("Min Value", "");
		hp.put("Max Value", "");
		nodeKey.put("properties", hp);
		nodeKeyList.add(nodeKey);
		// The caller's nodePropsObject is changed in place; its "list" is replaced, not appended
		// to.
		nodePropsObject.put("list", new JSONArray(nodeKeyList));
	}
	/**
	 * Returns the value for the node
	 * @param systemName
	 * @param envName
	 * @param nodeKey
	 * @param columnName
	 * @param tableName
	 * @param viewType
	 *            - based on view (system/environment/table/column), find the
	 *            properties to be returned and returns the node properties
	 * @return
	 */
	public final JSONObject getNodeProperties(String systemName, String envName, String nodeKey, String columnName,
			String tableName, String viewType) {
		String systemId = "";
		String environmentId = "";
		String tableId = "";
		String columnId = "";
		String shareNodeKey = "";
		JSONObject jsonObject = new JSONObject();
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		SystemHelper systemHelper = new SystemHelper();
		String databaseType = "";
		if ("SYSTEM".equalsIgnoreCase(viewType)) {
			systemId = SystemEnvironmentDao.getSystemIdByName(systemName);
			// A blank id becomes "-1", so the "> 0" check below skips the lookup; a non-numeric id
			// would make parseInt throw NumberFormatException.
			systemId = StringUtils.isBlank(systemId) ? "-1" : systemId;
			if (Integer.parseInt(systemId) > 0) {
				Map<String, String> systemProperties = new LinkedHashMap<String, String>();
				SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
				SystemVO systemVOObj = systemDetailsDao.getSystemById(systemId);
				SystemDetailsVO systemDetailsVO = systemVOObj.getSystemDetailsVO();
				systemProperties.put("System Id", systemDetailsVO == null ? "0" : systemDetailsVO.getSystemId());
				// Property labels come from language bundles for the user's language, so
				// userDetails must be set before this method is called or it fails with a
				// NullPointerException.
				systemProperties.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
						"com.ads.component.lineage.graphicalview.systemdetails.systemname"),
						systemDetailsVO == null ? systemName : systemDetailsVO.getSystemName());
				systemProperties.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
						"com.ads.component.lineage.graphicalview.systemdetails.primarymovetype"),
						systemDetailsVO == null ? "" : systemDetailsVO.getSrcToTargetMoveType());
				systemProperties.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
						"com.ads.component.lineage.graphicalview.systemdetails.businesspurpose"),
						systemDetailsVO == null ? "" : systemDetailsVO.getBusinessPurpose());
				systemProperties.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
						"com.ads.component.lineage.graphicalview.systemdetails.datasteward"),
						systemDetailsVO == null ? "" : systemDetailsVO.getDataStewardName());
				jsonObject.put("properties", systemProperties);
			}
		} else if ("ENVIRONMENT".equalsIgnoreCase(viewType)) {
			systemId = SystemEnvironmentDao.getSystemIdByName(systemName);
			Map<String, String> environmentProperties = new LinkedHashMap<String, String>();
			systemId = StringUtils.isBlank(systemId) ? "-1" : systemId;
			if (Integer.parseInt(systemId) > 0) {
				environmentId = SystemEnvironmentDao.getEnvironmentIdBySystemName(systemName, envName);
				environmentId = StringUtils.isBlank(environmentId) ? "-1" : environmentId;
				if (Integer.parseInt(environmentId) > 0) {
					SystemEnvironmentDao envDao = new SystemEnvironmentDao();
					SMEnvironment smEnvironment = envDao.getEnvironmentBySysIdAndEnvName(Integer.parseInt(systemId),
							envName);
					environmentProperties.put("envId", smEnvironment == null ? "0" : smEnvironment.getEnvironmentId() + "");
					environmentProperties.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
							"com.ads.component.lineage.graphicalview.environmentdetails.systemname"),
							smEnvironment == null ? systemName
									: smEnvironment.getSystemName() == null ? systemName : smEnvironment.getSystemName());
					environmentProperties.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
							"com.ads.component.lineage.graphicalview.environmentdetails.environmentname"),
							smEnvironment == null ? envName
									: smEnvironment.getSystemEnvironmentName() == null ? envName
											: smEnvironment.getSystemEnvironmentName());
					environmentProperties.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
							"com.ads.component.lineage.graphicalview.environmentdetails.environmenttype"),
							smEnvironment == null ? "" : smEnvironment.getDatabaseType());
					environmentProperties.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
							"com.ads.component.lineage.graphicalview.environmentdetails.indendedusedescription"),
							smEnvironment == null ? "" : smEnvironment.getIntendedUseDescription());
					jsonObject.put("properties", environmentProperties);
				}
			}
		} else if (("TABLE".equalsIgnoreCase(viewType)) || ("COLUMN".equalsIgnoreCase(viewType))) {
			systemId = SystemEnvironmentDao.getSystemIdByName(systemName);
			systemId = StringUtils.isBlank(systemId) ? "-1" : systemId;
			if (Integer.parseInt(systemId) > 0) {
				environmentId = SystemEnvironmentDao.getEnvironmentIdBySystemName(systemName, envName);
				environmentId = StringUtils.isBlank(environmentId) ? "-1" : environmentId;
				if (Integer.parseInt(environmentId) > 0) {
					SystemEnvironmentDao envDao = new SystemEnvironmentDao();
					SMEnvironment smEnvironment = envDao.getEnvironmentBySysIdAndEnvName(Integer.parseInt(systemId),
							envName);
					// Unlike the environment branch, a null environment here is not handled and
					// raises a NullPointerException.
					databaseType = smEnvironment.getDatabaseType();
					// The sub node key is built from the raw names as given, in the form
					// system:env:table, without trimming or upper-casing.
					String subNodeKey = systemName + ":" + envName + ":" + tableName;
					MappingService mappingService = new MappingService();
					JSONObject tableProps = mappingService.getTableNodeInfo(subNodeKey, nodeKey);

					// Only a positive "tableId" from the service enables the table and column
					// branches; otherwise only the ids found so far are returned.
					if (tableProps.has("tableId") && tableProps.getInt("tableId") > 0) {
						tableId = String.valueOf(tableProps.get("tableId"));
						shareNodeKey = String.valueOf(tableProps.get("nodeKey"));
						if ("TABLE".equalsIgnoreCase(viewType)) {
							TablesVo ft = SystemEnvironmentDao.getTableById(tableId);
							if (ft != null) {
								Map<String, Object> nodeProperties = new LinkedHashMap<>();
								Map<String, String> tchProps = new LinkedHashMap<>();
								Map<String, String> businessProps = new LinkedHashMap<>();
								tchProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.technicalproperties.systemname"),
										systemName);
								tchProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.technicalproperties.environmentname"),
										ft.getEnvName());
								tchProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.technicalproperties.tablename"),
										ft.getTableName());
								tchProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.technicalproperties.numberrows"),
										"0".equals(ft.getNumberRows()) ? "" : ft.getNumberRows());
								tchProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.technicalproperties.filetype"),
										ft.getFileType());
								tchProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.technicalproperties.workflowstatus"),
										ft.getStatus());
								businessProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.businessproperties.logicaltablename"),
										ft.getLogicalTableName());
								businessProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.businessproperties.tabledefinition"),
										ft.getTableDefinition());
								businessProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.businessproperties.expandedlogicalname"),
										ft.getExpandedLogicalName());
								businessProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.businessproperties.tablecomments"),
										ft.getTableComments());
								businessProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.businessproperties.tableclass"),
										ft.getTableClass());
								businessProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.businessproperties.tablealias"),
										ft.getTableAlias());
								businessProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.businessproperties.dataprofilescore"),
										ft.getDataProfileScore());

								nodeProperties.put("techProperties", tchProps);
								nodeProperties.put("businessProps", businessProps);
								jsonObject.put("properties", nodeProperties);
							} else {
								// A table id that resolves to no table aborts the whole call
								// instead of returning partial properties.
								throw new RuntimeException("Invalid tableVoObj");
							}
						}
						if ("COLUMN".equalsIgnoreCase(viewType)) {
							// A random nine-character session key registers this user for the
							// system manager calls that follow.
							String sessionKey = ApplicationUtil.generateRandomString(9);
							PermissionChecker.setSessionUser(sessionKey, this.userDetails);
							SystemManagerService systemManagerService = new SystemManagerService(
									new SystemManagerUtil(sessionKey));
							columnId = String.valueOf(systemManagerService
									.getColumnByTableIdAndName(Integer.parseInt(tableId), columnName).getColumnId());
							// An empty column id is treated as "0" so the check below skips the
							// lineage lookup.
							columnId = "".equals(columnId) ? "0" : columnId;
							if (Integer.parseInt(columnId) > 0) {
								MappingService mappingService1 = new MappingService(this.userDetails);
								LinkedHashMap lineageDetails = mappingService1.getLineageDetails(systemName, envName, tableName,
										columnName);
								JSONObject j_o = SystemEnvironmentDao
										.getColumnDetailsJson(Integer.parseInt(columnId));
								// The shared node key is extended with the column name, e.g.
								// "SYS:ENV:T" becomes "SYS:ENV:T:COL".
								shareNodeKey = shareNodeKey + ":" + j_o.get("columnName");
								jsonObject.put("properties", lineageDetails);
							}
						}						
					}
				}
			}
		}
		// The id fields are always returned; any level that was not reached stays as an empty
		// string, or "-1" where the lookup found nothing.
		jsonObject.put("systemId", systemId);
		jsonObject.put("environmentId", environmentId);
		jsonObject.put("tableId", tableId);
		jsonObject.put("columnId", columnId);
		jsonObject.put("shareNodeKey", shareNodeKey);
		jsonObject.put("databaseType", databaseType);
		return jsonObject;
	}
	/**
	 * generate the data lineage
	 * 
	 * @param smType
	 * @param smUsageMode
	 * @param table
	 * @param col
	 * @param isRecursive
	 * @param moveOBJ
	 * @return
	 */
	public static JSONObject generateLineage(SMNode.SMNodeType smType, APIConstants.LineageType smUsageMode, String table,
			String[] col, boolean isRecursive, SMNode.SMNodeType moveOBJ) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		JSONObject linkNodes = new JSONObject();
		try {

			JSONArray links = new JSONArray();
			JSONArray nodes = new JSONArray();
			// These empty arrays are returned only when the call throws; a successful call
			// replaces linkNodes entirely.
			linkNodes.put("links", links);
			linkNodes.put("nodes", nodes);
			linkNodes = mappingSpecDao.generateDataLineage(smType, smUsageMode, table, col,
					isRecursive, moveOBJ);
		} catch (RestClientException rce) {
			logger.error("Exception in MappingHelper - generateDataLineage method",rce);
			// A REST failure is flagged with "restClientError" so callers can tell it apart from
			// other errors, which return the empty links and nodes without a flag.
			linkNodes.put("restClientError", true);
		}catch(Exception e) {
			logger.error("Exception in generateDataLineage method "+e.getMessage(), e);
		}
		return linkNodes;
	}
}
