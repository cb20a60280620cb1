package com.brivonix.mappingmanager.servlets;
import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.security.BaseSecureController;
import com.security.DataDictionaryWorkbookBuilder;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class MappingServlet extends BaseSecureController {

	private MappingManagerForm mappingManagerForm;
	private static Logger logger4 = LogManager.getLogger(MappingServlet.class
			.getName());

	/**
	 * Builds a preview of an uploaded mapping spreadsheet for the grid page. It fills the form
	 * from the request parameters and marks header columns that are not recognized.
	 */
	@GetMapping(value="/previewMappingGrid.erwin")
	public String previewMappingGrid(MappingManagerForm mappingManagerForm)
			throws IllegalAccessException, InvocationTargetException {
		String importFileName = "";
		String mapName = "";
		String proId = request.getParameter("projId");
		String mapId = request.getParameter("mapId");
		String subId = request.getParameter("subId");
		String enableHeader = request.getParameter("aEnableHeader");
		String aSkipHeader = request.getParameter("aSkipHeader");
		String isLegacyMaps = request.getParameter("isLegacyMaps");
		importFileName = request.getParameter("importFileName");
		/*
		 * Access the currently logged in user from session.
		 */
		UserDetails objUser = (UserDetails) session
				.getAttribute("userDetails");
		// This assumes a logged-in user is stored in the session under "userDetails". Without one,
		// this line throws before the try block and the request fails instead of reaching the
		// preview page.
		String userId = objUser.getUserId();
		String deleteandreload = request.getParameter("deleteandreload");
		String versionandreload = request.getParameter("versionandreload");

		String completePath = "";

		// Both branches read the workbook path from the session. Only the non-legacy branch looks
		// up a map name, so a legacy preview passes an empty mapName to the form and the page.
		if ("true".equalsIgnoreCase(isLegacyMaps)) {
			ApplicationUtil.getProjectName(proId);
			completePath = (String) session.getAttribute("completePath");
		} else {
			mapName = new MappingHelper().getMapName(mapId,
					proId);
			completePath = (String) session.getAttribute("completePath");
		}

		mappingManagerForm.setMapName(mapName);
		mappingManagerForm.setProjectId(proId);
		mappingManagerForm.setSubjectId(subId);
		mappingManagerForm.setMapId(mapId);
		mappingManagerForm.setImportedFileName(importFileName);
		mappingManagerForm.setEnableHeaderSelection(enableHeader);
		mappingManagerForm.setSkipHeaderSelection(aSkipHeader);
		mappingManagerForm.setLoginUser(userId);

		BeanUtils.copyProperties(mappingManagerForm, mappingManagerForm);
		// Any failure while reading the workbook is only logged. The same view is still returned,
		// but none of the request attributes below are set.
		try {
			DataDictionaryWorkbookBuilder dwf = new DataDictionaryWorkbookBuilder(
					completePath);
			String strLegacyMaps = isLegacyMaps;
			DataDictionaryWorkbookBuilder d = dwf;
			List<List<String>> rowValuesTmp = new ArrayList<List<String>>();
			int rowCount = 0;
			short totalNumberOfCells = 0;
			List<String> headerColumnNames;
			// The legacy layout starts with MAP_NAME and puts SRC_PRIMARY_KEY_FLAG near the end.
			// The non-legacy list has no MAP_NAME and puts that flag after SRC_NATURAL_KEY_FLAG.
			// Only membership is checked, so order does not affect the preview.
			if ("true".equalsIgnoreCase(strLegacyMaps))
				headerColumnNames = Arrays
						.asList(("MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,"
								+ "TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,"
								+ "USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,"
								+ "USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,"
								+ "USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,"
								+ "USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,"
								+ "MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,"
								+ "CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,"
								+ "SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,"
								+ "SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE")
										.split(","));
			else
				headerColumnNames = Arrays
						.asList((""
								+ "EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,"
								+ "SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,"
								+ "TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,"
								+ "USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,"
								+ "USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,"
								+ "USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,"
								+ "USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,"
								+ "MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,"
								+ "ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,"
								+ "SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,"
								+ "SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE")
										.split(","));

			// Only the first sheet is read, and the first physical row is treated as the header.
			// Every other row is taken as data.
			Sheet datatypeSheet = d.workbook.getSheetAt(0);
			Iterator<Row> iterator = datatypeSheet.rowIterator();

			while (iterator.hasNext()) {
				ArrayList<String> rowValues = new ArrayList<String>();
				Row currentRow = iterator.next();
				ArrayList<String> colNames = DataDictionaryWorkbookBuilder
						.readRowValues(currentRow);
				int connt = 0;
				// A header row sets totalNumberOfCells for every later row. If the sheet has no
				// row numbered 0, totalNumberOfCells stays 0, so each row gives an empty list.
				if (currentRow.getRowNum() == 0) {
					colNames = DataDictionaryWorkbookBuilder
							.normalizeHeaders(colNames);
					totalNumberOfCells = currentRow.getLastCellNum();
				}
				// Each row is padded or cut to the header's width. For example, with a header of 5
				// cells, a data row of 3 values gets two " " entries, and a row of 7 values keeps
				// only the first 5.
				for (int i = 0; i < totalNumberOfCells; i++) {
					if (connt < totalNumberOfCells)
						if (connt < colNames.size()) {
							String columnName = (String) colNames.get(connt);
							if (currentRow.getRowNum() == 0) {
								// Header cells whose normalized name is not among the expected
								// columns show as NOT_IN_USE. Their position is kept, so data
								// columns stay aligned under their header.
								if (!headerColumnNames.contains(columnName))
									rowValues.add("NOT_IN_USE");
								else
									rowValues.add(columnName);
							} else {
								rowValues.add(columnName);
							}
						} else {
							rowValues.add(" ");
						}
					connt++;
				}
				rowValuesTmp.add(rowValues);
				// The check comes after the add and before the increment, so at most 101 rows are
				// kept: the header plus 100 data rows.
				if (rowCount == 100)
					break;
				rowCount++;
			}

			// The view reads the grid and echoes the request parameters back under these attribute
			// names, including the reload flags, which are not used in this method.
			request.setAttribute("mapGridAttribs", rowValuesTmp);
			request.setAttribute("importedFileName", importFileName);
			request.setAttribute("mapName", mapName);
			request.setAttribute("loginUser", userId);
			request.setAttribute("mapId", mapId);
			request.setAttribute("projId", proId);
			request.setAttribute("subjectId", subId);
			request.setAttribute("aEnableHeader", enableHeader);
			request.setAttribute("aSkipHeader", aSkipHeader);
			request.setAttribute("isLegacyMaps", isLegacyMaps);
			request.setAttribute("deleteandreload", deleteandreload);
			request.setAttribute("versionandreload", versionandreload);
			request.setAttribute("MappingManagerForm", mappingManagerForm);
		} catch (Exception e) {
			logger4.error("Exception at previewMappingGrid Method ", e);
		}

		return "MappingGridPreviewPage";
	}

}
