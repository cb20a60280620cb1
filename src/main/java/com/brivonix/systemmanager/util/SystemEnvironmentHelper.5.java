package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.raldaro.events.EventsManager;
import com.security.EventFilter;
import com.security.LineageGraphEngine;
import com.security.SystemEnvironmentDao;
import com.security.WorkflowDao;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.json.JSONObject;

public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);

	private UserDetails userDetails;

	public boolean deleteSelectedTables(String stmIds, String dbType) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		boolean result = false;
		// Ids must be comma-separated integers; a blank or non-numeric entry makes parseInt throw
		// here, outside the try, so the exception reaches the caller instead of returning false.
		List<Integer> stmIdsList = Stream.of(stmIds.split(",")).map(String::trim).map(Integer::parseInt)
				.collect(Collectors.toList());

		List<Integer> colIdsList = new ArrayList<>();
		// For hierarchical database types, nested tables under the selected ids are invalidated
		// before the delete itself runs, so they are invalidated even if the later delete fails.
		if (ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(dbType)) {
			List<Integer> nestedTableIdsList = new ArrayList<>();
			nestedTableIdsList
					.addAll(new SystemEnvironmentDao(userDetails).getNestedTableIds(stmIds, false));
			if (!nestedTableIdsList.isEmpty()) {
				new SystemEnvironmentDao(userDetails)
						.invalidateNestedTables((ArrayList<Integer>) nestedTableIdsList);
			}
		}
		// Column ids are gathered per table before deletion so that column-level assets can be
		// included in the score lookup.
		stmIdsList.stream().forEach(tableId -> {
			colIdsList.addAll(getColumnIdsByTableId(tableId));
		});
		Map<Integer, List<Integer>> objectTypeIdsMap = new HashMap<>();
		objectTypeIdsMap.put(Integer.valueOf(AMMObjectTypes.SM_TABLE_ID), stmIdsList);
		objectTypeIdsMap.put(Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID), colIdsList);
		// Associated assets are captured before the delete because the tables and columns are gone
		// afterwards; the scores are recomputed from this snapshot only when the delete succeeds.
		Map<String, Object> dataValueScoresResponseByObjectType = DataValueScoreService
				.getAssociatedBGMAssets(objectTypeIdsMap);
		try {
			// Lineage sync, the invalidate event and score recomputation run only when the DAO
			// reports success; any exception from them still returns false even though the rows
			// may already be deleted.
			result = systemEnvironmentDao.deleteSelectedTables(stmIds);

			if (result) {
				LineageGraphEngine.syncMetadataThread2(Arrays.asList(stmIds.split(",")),
						AMMObjectTypes.SM_TABLE_ID, true);
				EventsManager eventManager = EventsManager.getInstance();
				EventFilter filter = EventFilter.create();
				filter.eventType = EventUtil.EventType.INVALIDATE;
				filter.nodeType = Node.NodeType.SM_TABLE;
				filter.ids = stmIdsList;
				// The invalidate event is handled synchronously, so scores are recomputed only
				// after listeners have processed it.
				filter.synchronous = true;
				filter.initiatedBy = userDetails.getUserId();
				eventManager.handleRequest(filter);
				// calling method to compute and update Data Value Scores by Asset
				DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(
						dataValueScoresResponseByObjectType, null, false);
			}
		} catch (Exception e) {
			// Only the message is logged, not the stack trace.
			logger.error("Exception occured in Method : deleteSelectedTables : {}", e.getMessage());
			return false;
		}
		return result;
	}
	
	public boolean deleteSelectedColumns(String stcmIds) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		boolean result = false;
		try {
			// Parsing happens inside the try here, so malformed ids return false rather than
			// throwing.
			List<Integer> colIdsList = Stream.of(stcmIds.split(",")).map(String::trim).map(Integer::parseInt)
					.collect(Collectors.toList());
			// Assets are looked up before the delete, for the same reason as in
			// deleteSelectedTables.
			Map<String, Object> dataValueScoresResponseByObjectType = DataValueScoreService
					.getAssociatedBGMAssets(colIdsList, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
			result = systemEnvironmentDao.deleteSelectedColumns(stcmIds);
			
			if (result) {
				// The raw split strings are passed to lineage sync without trimming, unlike the
				// parsed id list used for the event.
				LineageGraphEngine.syncMetadataThread2(Arrays.asList(stcmIds.split(",")),
						AMMObjectTypes.SM_COLUMN_ID, true);
				EventsManager eventManager = EventsManager.getInstance();
				EventFilter filter = EventFilter.create();
				filter.eventType = EventUtil.EventType.INVALIDATE;
				filter.nodeType = Node.NodeType.SM_COLUMN;
				filter.ids = colIdsList;
				filter.synchronous = true;
				filter.initiatedBy = userDetails.getUserId();
				eventManager.handleRequest(filter);
				DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(
						dataValueScoresResponseByObjectType, null, false);
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method : deleteSelectedColumns : {}", e.getMessage());
			return false;
		}
		return result;
	}

	/**
	 * Unlike the methods that pass userDetails, this and most of the fill and get helpers below
	 * build the DAO without user details.
	 */
	public Map<Integer, String> getTableNames(List<String> stmIds) {
		return new SystemEnvironmentDao().getTableNames(stmIds);
	}

	public List<CodeVo> loadColumnValidValues(String sql, String dbType) {
		return new SystemEnvironmentDao().loadColumnValidValues(sql, dbType);
	}

	public SMEnvironment fillMetadata(int sysId, String envName, SMEnvironment smEnv, int start, int pageSize) {
		return new SystemEnvironmentDao().fillMetadata(sysId, envName, smEnv, start, pageSize);
	}

	public SMEnvironment fillMetadataWithReferenceId(int sysId, String envName, SMEnvironment smEnv) {
		return new SystemEnvironmentDao().fillMetadataWithReferenceId(sysId, envName, smEnv);
	}

	/**
	 * Delegates with a null JSON filter; filter options default to true.
	 */
	public SMEnvironment fillMetadata(int envId, SMEnvironment environment) {
		return this.fillMetadata(envId, environment, null);
	}
	
	public SMEnvironment fillMetadata(int envId, SMEnvironment environment, JSONObject jsonObject) {
		return new SystemEnvironmentDao().fillMetadata(envId, environment, true, jsonObject);
	}
	
	public SMEnvironment fillMetadataWorkflowStatus(int envId, SMEnvironment environment) {
		return new SystemEnvironmentDao().fillWorkflowStatus(envId, environment);
	}

	public SMEnvironment fillMetadata(int envId, SMEnvironment environment, boolean filterOptions) {
		return new SystemEnvironmentDao().fillMetadata(envId, environment, filterOptions, null);
	}

	/**
	 * The only fillMetadata overload whose DAO receives userDetails.
	 */
	public SMEnvironment fillMetadata(int envId, SMEnvironment environment, boolean filterOptions,
			JSONObject jsonObject) {
		return new SystemEnvironmentDao(userDetails).fillMetadata(envId, environment, filterOptions, jsonObject);
	}

	public SMEnvironment fillMetadataWithReferenceId(int envId, SMEnvironment environment) {
		return new SystemEnvironmentDao().fillMetadataWithReferenceId(envId, environment);
	}

	/**
	 * Defaults to deep navigation.
	 */
	public SMEnvironment getEnvironmentById(int environmentId) {
		return getEnvironmentById(environmentId, true);
	}

	public SMEnvironment getEnvironmentById(int environmentId, boolean deepNavigation) {
		return new SystemEnvironmentDao().getEnvironmentById(environmentId, deepNavigation);
	}

	public SMEnvironment getEnvironment(int systemId, String environmentName) {
		return new SystemEnvironmentDao().getEnvironmentBySysIdAndEnvName(systemId, environmentName);
	}
	
	/**
	 * Builds a new style on each call, so callers styling many cells should reuse the result. The
	 * cast assumes an XSSF workbook; an HSSF workbook fails with ClassCastException.
	 */
	public static CellStyle getHeaderCellStyle(Workbook workbook) {
		XSSFCellStyle cs = (XSSFCellStyle) workbook.createCellStyle();
		Font font1 = workbook.createFont();
		font1.setColor(IndexedColors.WHITE.getIndex());
		font1.setFontName("Century Gothic");
		font1.setFontHeightInPoints(Short.parseShort("10"));
		cs.setFont(font1);
		byte[] rgb = new byte[3];
		rgb[0] = (byte) 39; // red
		rgb[1] = (byte) 170; // green
		rgb[2] = (byte) 225; // blue
		cs.setFillForegroundColor(new XSSFColor(rgb));
		cs.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		// Borders are set on left, right and top only; there is no bottom border.
		cs.setBorderLeft(BorderStyle.THIN);
		cs.setLeftBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
		cs.setBorderRight(BorderStyle.THIN);
		cs.setRightBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
		cs.setBorderTop(BorderStyle.THIN);
		cs.setTopBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
		cs.setAlignment(HorizontalAlignment.LEFT);
		return cs;
	}
	

	/**
	 * Filter options are off for the full environment download, and workflow statuses are not
	 * merged here, unlike the table download.
	 */
	public Workbook dataDictionaryDownload(int environmentId, boolean isTblExtProps, boolean isClmExtProps,
			boolean isColVals, boolean isTblInd, boolean isClmInd) {
		SMEnvironment smEnvironment = new SMEnvironment();
		this.fillMetadata(environmentId, smEnvironment, false);
		return buildDataDictionaryWorkbook(smEnvironment, isTblExtProps, isClmExtProps, isColVals, isTblInd,
				isClmInd);
	}

	public Workbook downloadTableDataDictionary(List<String> tableIds, boolean isTblExtProps,
			boolean isClmExtProps, boolean isColVals, boolean isTblInd, boolean isClmInd) {
		SMEnvironment smEnvironment = new SMEnvironment();
		smEnvironment = this.getEnvironMentByTableIds(tableIds, smEnvironment);
		// A second helper with the same userDetails is created just to fetch column ids.
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		// Column ids come only from the first table id, so columns of any other requested tables
		// get no workflow status. An empty list throws here.
		List<Integer> colIds = systemEnvironmentHelper.getColumnIdsByTableId(Integer.parseInt(tableIds.get(0)));
		// Fetch Workflow Status for Data Dictionary Download
		WorkflowDao workflowDao = new WorkflowDao();
		List<WorkflowNode> tableWorkflowStatuses = workflowDao.getMetadataWorkflowStatuses(
				smEnvironment.getEnvironmentId(), AMMObjectTypes.SM_TABLE_ID, tableIds);

		List<WorkflowNode> columnWorkflowStatuses = workflowDao.getMetadataWorkflowStatuses(
				smEnvironment.getEnvironmentId(), AMMObjectTypes.SM_COLUMN_ID,
				colIds.stream().map(String::valueOf).collect(Collectors.toList()));

		// Rows whose object type differs from the requested type are filtered out before mapping.
		final int tableObjectTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID);
		final int columnObjectTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);

		/*
		 * Creating a Map with the Table/Column Workflow Status with key as Table/Column
		 * Id and Value as Workflow Status
		 */
		Map<String, String> tableWorkflowStatusMap = tableWorkflowStatuses.stream()
				.filter(e -> e.getObjectTypeId() == tableObjectTypeId).collect(
						Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
		// toMap throws IllegalStateException if one object id has more than one status row, and
		// also if any status title is null.
		Map<String, String> columnWorkflowStatusMap = columnWorkflowStatuses.stream()
				.filter(e -> e.getObjectTypeId() == columnObjectTypeId).collect(
						Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));

		// Collecting all the Tables
		List<SMTable> allTables = new LinkedList<>();
		// Tables from every schema are flattened so that statuses can be applied in one pass. A
		// table or column absent from a map gets a null status.
		for (SMSchema smSchema : smEnvironment.getSchemas())
			allTables.addAll(smSchema.getAllTables());
		// Merging the Workflow Status to Environment
		allTables.stream().forEach(smTable -> {
			// Setting the Workflow to Tables
			smTable.setWorkflowStatus(tableWorkflowStatusMap.get(smTable.getSTMId()));
			smTable.getColumns().stream().forEach(smColumn -> {
				// Setting the Workflow to Columns
				smColumn.setWorkflowStatus(columnWorkflowStatusMap.get(smColumn.getSTCMId()));
			});
		});
		// Return Workbook
		return buildDataDictionaryWorkbook(smEnvironment, isTblExtProps, isClmExtProps, isColVals,
				isTblInd, isClmInd);
	}

	public SMEnvironment getEnvironMentByTableIds(List<String> tableIds, SMEnvironment smEnvironment) {
		return new SystemEnvironmentDao(userDetails).getEnvironmentByTableIds(tableIds, smEnvironment);
	}

}
