package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.KeyValueManager;
import com.security.PermissionChecker;
import com.security.SystemEnvironmentDao;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemEnvironmentHelper {
	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	
	public RequestStatus updatePublishStatus(Node.NodeType nodeType, List<Integer>nodeIds, String status) {
		 
		// This DAO is built with the current user details. The other DAO calls in this class use
		// the no-argument constructor.
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(this.userDetails);
		return systemEnvironmentDao.updatePublishStatus(nodeType, nodeIds, status);
	}
	
	private UserDetails userDetails;
	
	public ArrayList<Map<String,Object>> loadTableProperties(int environmentId,List<String> headersList){
		SMEnvironment smEnvironment = new SMEnvironment();
		List<SMTable> sMTables = new LinkedList<>();
		List<Integer> stmIdList = new ArrayList<>();
		// Workflow status is filled after the metadata, so each table's getWorkflowStatus below
		// reflects it.
		fillMetadata(environmentId, smEnvironment, false);
		fillMetadataWorkflowStatus(environmentId, smEnvironment);
		smEnvironment.getSchemas().forEach(sce->{
			sMTables.addAll(sce.getAllTables());
		});
		
		sMTables.forEach(sMTable-> stmIdList.add(sMTable.getSTMId()));
		//TO map stmid with all Key values of Tables
		Map<Integer, List<KeyValue>> keyValueIDWise = new HashMap<>();
		KeyValueManager keyValueManager = new KeyValueManager();
		// This makes one key/value lookup per table. Values are inherited from parent objects
		// because setFromParent is true.
		stmIdList.stream().forEach(e->{
			KeyValue keyValueInput = new KeyValue();
			keyValueInput.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
			keyValueInput.setObjectId(String.valueOf(e));
			keyValueInput.setFromParent(true);
			keyValueIDWise.put(e, keyValueManager.getAllKeyValues(keyValueInput));
		});
		//Get All Keys 
		List<String> keySet = keyValueIDWise.values()
				.stream()
				.map(e->e)
				.flatMap(List::stream)
				.collect(Collectors.toList())
		.stream()
		.map(e->e.getKey())
		.collect(Collectors.toList());
		ArrayList<Map<String,Object>> orderedResultList = new ArrayList<Map<String,Object>>();
		for(SMTable table : sMTables) {
			// 28 fixed columns plus one per collected key. The LinkedHashMap keeps the header
			// order for the export.
			Map<String,Object> row = new LinkedHashMap<String,Object>(32+keySet.size());
			// headersList must hold at least 28 names in this fixed order. A shorter list throws
			// IndexOutOfBoundsException.
			row.put(headersList.get(0),table.getTableName());
			row.put(headersList.get(1),table.getExpandedLogicalName());
			row.put(headersList.get(2),table.getWorkflowStatus());
			row.put(headersList.get(3),smEnvironment.getSystemEnvironmentName());
			row.put(headersList.get(4),smEnvironment.getSystemName());
			row.put(headersList.get(5),table.getActualTableName());
			row.put(headersList.get(6),table.getTableComments());
			row.put(headersList.get(7),table.getTableDefinition());
			row.put(headersList.get(8),table.getLogicalTableName());
			row.put(headersList.get(9),table.isUsedInGapAnalysis()?"Y":"N");
			row.put(headersList.get(10),table.getFileLocation());
			row.put(headersList.get(11),table.getTableClass());
			row.put(headersList.get(12),table.getTableAlias());
			row.put(headersList.get(13),table.getBusinessEntityType());
			// User-defined values that are null or the literal text "null" in any case are
			// exported as an empty string.
			row.put(headersList.get(14),(table.getUserDefined1()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined1()))
					?table.getUserDefined1():"");
			row.put(headersList.get(15),(table.getUserDefined2()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined2()))
					?table.getUserDefined2():"");
			row.put(headersList.get(16),(table.getUserDefined3()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined3()))
					?table.getUserDefined3():"");
			row.put(headersList.get(17),(table.getUserDefined4()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined4()))
					?table.getUserDefined4():"");
			row.put(headersList.get(18),(table.getUserDefined5()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined5()))
					?table.getUserDefined5():"");
			row.put(headersList.get(19),(table.getUserDefined6()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined6()))
					?table.getUserDefined6():"");
			row.put(headersList.get(20),(table.getUserDefined7()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined7()))
					?table.getUserDefined7():"");
			row.put(headersList.get(21),(table.getUserDefined8()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined8()))
					?table.getUserDefined8():"");
			row.put(headersList.get(22),(table.getUserDefined9()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined9()))
					?table.getUserDefined9():"");
			row.put(headersList.get(23),(table.getUserDefined10()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined10()))
					?table.getUserDefined10():"");
			row.put(headersList.get(24),table.getAuditHistory().getCreatedBy());
			row.put(headersList.get(25),table.getAuditHistory().getCreatedDate());
			row.put(headersList.get(26),table.getAuditHistory().getLastModifiedBy());
			row.put(headersList.get(27),table.getAuditHistory().getLastModifiedDate());
			//map keyvalues corresponding table
			List<KeyValue> keyvalues =keyValueIDWise.get(table.getSTMId());
		
			for(String k : keySet) {
				// The match is case-insensitive and takes the first hit. The stored key keeps its
				// own casing, while an absent key is written with the casing from keySet and an
				// empty value.
				KeyValue value = keyvalues.stream().filter(ef->ef.getKey().equalsIgnoreCase(k)).findFirst().orElse(null);
				if(value!=null)
					row.put(value.getKey(), value.getValue());
				else 
					row.put(k, "");
			}
			orderedResultList.add(row);
		}
		return orderedResultList;
	}
	
	public ArrayList<Map<String,Object>> loadColumnProperties(int environmentId,List<String> headersList){
		SMEnvironment smEnvironment = new SMEnvironment();
		List<SMTable> sMTables = new LinkedList<>();
		List<Integer> stmIdList = new ArrayList<>();
		List<Integer> stcmIdList = new ArrayList<>();
		List<Collection<SMColumn>> columnCollection = new ArrayList<Collection<SMColumn>>();	
		//Fetch all properties
		fillMetadata(environmentId, smEnvironment, false);
		fillMetadataWorkflowStatus(environmentId, smEnvironment);
		//Fetch all tables
		smEnvironment.getSchemas().forEach(sce->{
			sMTables.addAll(sce.getAllTables());
		});
		sMTables.forEach(sMTable->{
			stmIdList.add(sMTable.getSTMId());
			columnCollection.add(sMTable.getColumns());
		});
		//To fetch columns collection
		columnCollection.forEach(column->{
			column.forEach(e->{
				stcmIdList.add(e.getSTCMId());
			});
		});
		//TO map STCMID with all Key values of columns
		Map<Integer, List<KeyValue>> keyValueIDWise = new HashMap<>();
		KeyValueManager keyValueManager = new KeyValueManager();
		// This makes one lookup per column across every table in the environment, so the cost
		// grows with the total column count.
		stcmIdList.stream().forEach(e->{
			KeyValue keyValueInput = new KeyValue();
			keyValueInput.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
			keyValueInput.setObjectId(String.valueOf(e));
			keyValueInput.setFromParent(true);
			keyValueIDWise.put(e, keyValueManager.getAllKeyValues(keyValueInput));
		});
		//Get All Keys 
		List<String> keySet = keyValueIDWise.values()
				.stream()
				.map(e->e)
				.flatMap(List::stream)
				.collect(Collectors.toList())
		.stream()
		.map(e->e.getKey())
		.collect(Collectors.toList());
			 
			//for all column data in System Manager Load
		ArrayList<Map<String,Object>> orderedResultList = new ArrayList<Map<String,Object>>();
		for(Collection<SMColumn> individualCollection : columnCollection) {
				for(SMColumn singleCollection : individualCollection) {
					// 45 fixed columns plus one per collected key.
					Map<String,Object> row = new LinkedHashMap<String,Object>(50+keySet.size());
					// headersList must hold at least 45 names in this order for column exports.
					row.put(headersList.get(0),singleCollection.getTableName());
					row.put(headersList.get(1),singleCollection.getColumnName());
					row.put(headersList.get(2),singleCollection.getExpandedLogicalName());
					row.put(headersList.get(3),singleCollection.getWorkflowStatus());
					row.put(headersList.get(4),singleCollection.getColumnDatatype());
					row.put(headersList.get(5),singleCollection.getStorageType());
					row.put(headersList.get(6),singleCollection.getColumnDataDomain());
					row.put(headersList.get(7),singleCollection.getColumnLength());
					row.put(headersList.get(8),singleCollection.getColumnPrecision());
					row.put(headersList.get(9),singleCollection.getColumnScale());
					row.put(headersList.get(10),singleCollection.getColumnDBDefaultValue());
					row.put(headersList.get(11),singleCollection.isColumnIdentityFlag()?"Y":"N");
					row.put(headersList.get(12),singleCollection.isColumnNullableFlag()?"Y":"N");
					row.put(headersList.get(13),singleCollection.getPercentNullValue());
					row.put(headersList.get(14),singleCollection.isNaturalKeyFlag()?"Y":"N");
					row.put(headersList.get(15),singleCollection.isPrimaryKeyFlag()?"Y":"N");
					row.put(headersList.get(16),singleCollection.isForeignKeyFlag()?"Y":"N");
					row.put(headersList.get(17),singleCollection.getForeignKeyTableName());
					row.put(headersList.get(18),singleCollection.getForeignKeyColumnName());
					row.put(headersList.get(19),singleCollection.getColumnETLDefaultValue());
					row.put(headersList.get(20),singleCollection.getMinimumValue());
					row.put(headersList.get(21),singleCollection.getMaximumValue());
					row.put(headersList.get(22),singleCollection.getFileStartingPosition());
					row.put(headersList.get(23),singleCollection.getColumnDefinition());
					row.put(headersList.get(24),singleCollection.getColumnComments());
					row.put(headersList.get(25),singleCollection.getLogicalColumnName());
					row.put(headersList.get(26),singleCollection.isUsedInGapAnalysis()?"Y":"N");
					row.put(headersList.get(27),singleCollection.isSDIFlag()?"Y":"N");
					row.put(headersList.get(28),singleCollection.getColumnClass());
					row.put(headersList.get(29),singleCollection.getColumnAlias());
					row.put(headersList.get(30),singleCollection.isBusinessKeyFlag()?"Y":"N");
					row.put(headersList.get(31),(singleCollection.getUserDefined1()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined1()))
							?singleCollection.getUserDefined1():"");
					row.put(headersList.get(32),(singleCollection.getUserDefined2()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined2()))
							?singleCollection.getUserDefined2():"");
					row.put(headersList.get(33),(singleCollection.getUserDefined3()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined3()))
							?singleCollection.getUserDefined3():"");
					row.put(headersList.get(34),(singleCollection.getUserDefined4()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined4()))
							?singleCollection.getUserDefined4():"");
					row.put(headersList.get(35),(singleCollection.getUserDefined5()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined5()))
							?singleCollection.getUserDefined5():"");
					row.put(headersList.get(36),(singleCollection.getUserDefined6()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined6()))
							?singleCollection.getUserDefined6():"");
					row.put(headersList.get(37),(singleCollection.getUserDefined7()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined7()))
							?singleCollection.getUserDefined7():"");
					row.put(headersList.get(38),(singleCollection.getUserDefined8()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined8()))
							?singleCollection.getUserDefined8():"");
					row.put(headersList.get(39),(singleCollection.getUserDefined9()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined9()))
							?singleCollection.getUserDefined9():"");
					row.put(headersList.get(40),(singleCollection.getUserDefined10()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined10()))
							?singleCollection.getUserDefined10():"");
					row.put(headersList.get(41),singleCollection.getAuditHistory().getCreatedBy());
					row.put(headersList.get(42),singleCollection.getAuditHistory().getCreatedDate());
					row.put(headersList.get(43),singleCollection.getAuditHistory().getLastModifiedBy());
					row.put(headersList.get(44),singleCollection.getAuditHistory().getLastModifiedDate());
					//map keyvalues corresponding column
					List<KeyValue> keyvalues =keyValueIDWise.get(singleCollection.getSTCMId());
					//Pick all keys values based on STCMID
					for(String k : keySet) {
					// The same case-insensitive, first-match rule as for tables, here keyed by the
					// column's STCM id.
					KeyValue value = keyvalues.stream().filter(ef->ef.getKey().equalsIgnoreCase(k)).findFirst().orElse(null);
					if(value!=null)
						row.put(value.getKey(), value.getValue());
					else 
						row.put(k, "");
			}
				orderedResultList.add(row);
			}
		}
		return orderedResultList;
	}

	//To Delete
	public RequestStatus procedureTodeleteTechProp(String objectId,String ObjectType,Connection connection,boolean flag) {
		return new SystemEnvironmentDao().deleteTechnicalProps(objectId, ObjectType, connection, flag);
		
	}
	
	public JSONObject getColumnDetailsJson(int columnId) {
	SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
	return systemEnvironmentDao.getColumnDetailsJson(columnId);
	}	
	public JSONObject getTableDetailsJson(int tableId) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		return systemEnvironmentDao.getTableDetailsJson(tableId);
	}
	public JSONObject getEnvironmentDetails(int environmentId) {
		JSONObject result = new JSONObject();
		// The random id ties this call's user to the SystemManagerUtil permission checks. It is
		// released in finally so that no registration outlives the call, even on failure.
		String correlationUid = ApplicationUtil.generateRandomString(9);
		PermissionChecker.register(correlationUid, userDetails);
		SystemManagerUtil systemManagerUtil = new SystemManagerUtil(correlationUid);
		try {
			SMEnvironment environment = systemManagerUtil.getEnvironment(environmentId);
			// An unknown environment yields an empty JSON object.
			if (environment != null) {
				result.put("systemId", environment.getSystemId());
				result.put("systemName", environment.getSystemName());
				result.put("environmentId", environment.getEnvironmentId());
				result.put("environmentName", environment.getSystemEnvironmentName());
				result.put("STATUS", environment.getStatus());
				result.put("objectId", environment.getEnvironmentId());
				AuditHistory ah = environment.getAuditHistory();
				result.put("createdBy", ah.getCreatedBy());
				result.put("createdDate", ah.getCreatedDate());
				result.put("modifiedBy", ah.getLastModifiedBy());
				result.put("modifiedDate", ah.getLastModifiedDate());
			}

		} catch (Exception e) {

			logger.error("Exception occured in getEnvironmentDetails() method : " + e.getMessage(), e);
		} finally {
			PermissionChecker.release(correlationUid);
		}
		return result;
	}
	/**
	 * Header lists start with the fixed property headers and append the key/value keys. The keys
	 * are upper-cased, so keys differing only in case collapse into one header. LinkedHashSet
	 * removes repeats while keeping first-seen order.
	 */
	public JSONObject getHeadersForSummary(int environmentId){
		SMEnvironment smEnvironment = new SMEnvironment();
		List<SMTable> sMTables = new LinkedList<>();
		List<KeyValue> keyValues = new ArrayList<>();
		List<Integer> stmIdList = new ArrayList<>();
		List<Integer> stcmIdList = new ArrayList<>();
		List<Collection<SMColumn>> columnCollection = new ArrayList<Collection<SMColumn>>();
		// Unlike the load methods, this does not fill workflow status, because only header names
		// are needed here.
		fillMetadata(environmentId, smEnvironment, false);
		smEnvironment.getSchemas().forEach(sce->{
			sMTables.addAll(sce.getAllTables());
		});
		sMTables.forEach(sMTable->{
			stmIdList.add(sMTable.getSTMId());
			columnCollection.add(sMTable.getColumns());
		});
		KeyValueManager keyValueManager = new KeyValueManager();
		stmIdList.stream().forEach(idList-> {
			KeyValue keyValues1 = new KeyValue();
			keyValues1.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
			keyValues1.setObjectId(String.valueOf(idList));
			keyValues1.setFromParent(true);
			keyValues.addAll(keyValueManager.getAllKeyValues(keyValues1));

		});
		LinkedHashSet<String> tablePropertiesHeader = geTablePropertiesHeader();
		tablePropertiesHeader.addAll(new LinkedHashSet<String>(keyValues
												.stream()
															.map(KeyValue::getKey)
															.map(String::toUpperCase)
															.collect(Collectors.toList())));
		ArrayList<String> tablePropertiesHeaderList = new ArrayList<String>(tablePropertiesHeader);

		columnCollection.forEach(column -> {
			column.forEach(id -> {
				stcmIdList.add(id.getSTCMId());
			});
		});
		List<KeyValue> keyValuesStcm = new ArrayList<>();
		stcmIdList.stream().forEach(stcmId -> {
			KeyValue keyValues1 = new KeyValue();
			keyValues1.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
			keyValues1.setObjectId(String.valueOf(stcmId));
			keyValues1.setFromParent(true);
			keyValuesStcm.addAll(keyValueManager.getAllKeyValues(keyValues1));

		});

		LinkedHashSet<String> columnList = getColumnPropertiesHeader();
		columnList.addAll(new LinkedHashSet<String>(keyValuesStcm
				.stream()
				.map(KeyValue::getKey)
				.map(String::toUpperCase)
				.collect(Collectors.toList())));
		ArrayList<String>columnHeadersList = new ArrayList<String>(columnList);
		JSONObject result = new JSONObject();
		result.put("tableHeadersList",tablePropertiesHeaderList);
		result.put("columnHeadersList",columnHeadersList);
		return result;
	}
	@SuppressWarnings("unchecked")
	public ArrayList getHeadersList(JSONObject jsonObject,String objectType){
		ArrayList<String>arrayList = new ArrayList<String>();
		JSONArray jsonArray;
		try {
			// Any objectType other than "TABLE", including null, reads the column headers.
			if("TABLE".equalsIgnoreCase(objectType))
				jsonArray =(JSONArray)jsonObject.get("tableHeadersList");
			else
				jsonArray = (JSONArray) jsonObject.get("columnHeadersList");

			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(String.valueOf(jsonArray.get(i)));
			}
		} catch (JSONException e) {
			logger.error("Exception occured in getHeadersList() method : " + e.getMessage(), e);
		}
		return arrayList;
	}

	/**
	 * This writes a "Table Properties" heading, then the entries laid out two pairs per row. It
	 * returns the row index the caller continues from.
	 */
	public int addTablesToSheet(Sheet sheet1,LinkedHashMap<String,String>keyAndValue,int rowNum,CellStyle nukeCellStyle,
									CellStyle styleLast,CellStyle styleForCells2) {
		int i=0;
		Row row = sheet1.createRow(rowNum++);
		Cell cell = row.createCell(0);
		cell.setCellType(CellType.STRING);
		cell.setCellValue("Table Properties");
		cell.setCellStyle(nukeCellStyle);
		// The title cell is styled across columns 0 to 3 so the heading spans both key/value
		// pairs.
		for (int j = 1; j <= 3; j++) {
			cell = row.createCell(j);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(nukeCellStyle);
		}

		for (Map.Entry<String, String> entry : keyAndValue.entrySet()) {
			// A new sheet row starts only at the first pair of each group of two. The title row
			// created above is never reused for entries.
			if (i == 0)
				row = sheet1.createRow(rowNum);
			cell = row.createCell(i++);
			cell.setCellValue(entry.getKey());
			cell.setCellStyle(styleLast);
			cell = row.createCell(i++);
			cell.setCellStyle(styleForCells2);
			cell.setCellValue(entry.getValue());

			// Each row holds two key/value pairs in columns 0 to 3, and i reaching 4 means the row
			// is full. Only full rows advance rowNum and get their height adjusted.
			if (i == 4) {
				i = 0;
				rowNum++;
				// Column widths are stored in 1/256ths of a character, so this gives the combined
				// width of the two value columns in characters. For example, widths of 5120 and
				// 5120 give 10240 / 256 = 40, and 40 * 5 / 4 rounds to 50 characters per wrapped
				// line.
				int widthWithoutUnits = (int) ((sheet1.getColumnWidth(1) + sheet1.getColumnWidth(3)) / 256);
				int cellWidthInCharacters = Math.round(widthWithoutUnits * 5.0F / 4.0F);
				String longest = row.getCell(1).getStringCellValue();
				String secondLongest = row.getCell(3).getStringCellValue();
				// The longer of the two values in this row sets the height. A null value counts as
				// length 0, and if both are null the row keeps one line.
				String longestString = (longest != null ? longest.length() : 0) > (secondLongest != null ? secondLongest.length() : 0) ? longest : secondLongest;
				String[] array = longestString == null ?  "".split("") : longestString.split("");
				 int noOfNewLines = 1, cnt = 0;
				    // Each full run of cellWidthInCharacters characters, and each explicit
				    // newline, starts a new line and resets the count. For example, 120 characters
				    // at width 50 give 1 + 2 = 3 lines.
				    for (String str : array) {  
					    cnt++;
				    	
				    	   if (cnt == cellWidthInCharacters) {
				            noOfNewLines++;
				            cnt = 0;
				        } else if ("\n".equals(str)) {
				            noOfNewLines++;  cnt = 0;
				        }
				    }
				    // The extra 5 points leave padding below the last wrapped line.
				    row.setHeightInPoints((sheet1.getDefaultRowHeightInPoints() * noOfNewLines)+5.0f);
				}
			}
		return rowNum;
		}


}
