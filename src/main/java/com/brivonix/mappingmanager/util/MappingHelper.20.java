package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import com.google.common.collect.Maps;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.security.LineageGraphEngine;
import com.security.MappingService;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will contain the All the methods which are used Mapping Manager
 * Application
 */
public class MappingHelper 
{  

	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	public String projectId;
	public UserDetails userDetails;
	
	/**
	 * Builds the table nodes of the given system map into existingEntityInfo, reusing the
	 * table JSON found in allEntityInfo and the positions stored in positionMap.
	 */
	@SuppressWarnings("unchecked")
	private JSONObject buildTableJson(JSONObject allEntityInfo, JSONObject existingEntityInfo, MMSystemMap mmSystemMapdb,HashMap<String, String> positionMap, Map<String, String> yamlcacheMap) {
		LineageGraphEngine lineageGraphEngine = new LineageGraphEngine();
		
		for (Map.Entry<String, MMDBSystem> systemEntryMap : mmSystemMapdb.entrySet()) {
			MMDBSystem mmdbSystem = systemEntryMap.getValue();
			for (Map.Entry<String, MMDBEnvironment> environmentEntryMap : mmdbSystem.getEnvironmentMap().entrySet()) {
				MMDBEnvironment mmdbEnvironment = environmentEntryMap.getValue();
				for (Map.Entry<String, MMDBTable> tableEntryMapdb : mmdbEnvironment.getTableMap().entrySet()) {
					MMDBTable mmDBTable = tableEntryMapdb.getValue();
					JSONObject jsonObject = new JSONObject();
					JSONArray jDataArray = new JSONArray();

					String tableNameOrPath = (ApplicationUtil.isNullOrEmpty(mmDBTable.getDeclarationPath()))?mmDBTable.getCompleteName():mmDBTable.getDeclarationPath().substring(1);
					String nodeKey = (mmdbSystem.getSystemName().trim()+":"+mmdbEnvironment.getEnvironmentName().trim()+":"+(ApplicationUtil.isNullOrEmpty(mmDBTable.getEntityUid())?tableNameOrPath.trim():mmDBTable.getEntityUid().replace('.', '/'))).toUpperCase();
					String keyWithTablePath = (mmdbSystem.getSystemName().trim()+":"+mmdbEnvironment.getEnvironmentName().trim()+":"+tableNameOrPath).toUpperCase();
					
					String busTableEntityType = ApplicationUtil.isNullOrEmpty(mmDBTable.getBusTableEntityType())?"Table":mmDBTable.getBusTableEntityType();
					
					MMDBColumn mmDBColumn = null;
					try {
						JSONObject existingTableJson = null;
						JSONArray existingcolumnArray = new JSONArray();
						Iterator<Map.Entry<String, MMDBColumn>> itrcolmap = mmDBTable.getColumnMap().entrySet().iterator();
							// Only the first column of the table is read here; whether that column
							// has an XPath decides which branch below is taken and which key the
							// node is stored under.
							if(itrcolmap.hasNext()){
								Map.Entry<String, MMDBColumn> entry = itrcolmap.next();
		                        mmDBColumn = entry.getValue();
		        			}
						JSONObject entityTableJson;
						JSONObject tableJson;
						// A table whose first column has no XPath is keyed by nodeKey, which
						// prefers the entity UID (dots turned into slashes) over the table path. A
						// table whose first column has an XPath is keyed by keyWithTablePath
						// instead.
						if(allEntityInfo.has(keyWithTablePath) && mmDBColumn!=null && ApplicationUtil.isNullOrEmpty(mmDBColumn.getXPath())) {
							entityTableJson =  (JSONObject) allEntityInfo.get(keyWithTablePath);
							entityTableJson.put("tableEntityType", busTableEntityType);
							entityTableJson.put("tableColor", LineageGraphEngine.getBusinessEntityColor(AMMObjectTypes.SM_TABLE_ID, busTableEntityType));
							entityTableJson.put("tableFGColor",LineageGraphEngine.getBusinessEntityFgColor(AMMObjectTypes.SM_TABLE_ID, busTableEntityType));
							
							if(!existingEntityInfo.has(nodeKey)  ) {
								// A copy is stored so that later edits to the node do not change
								// the shared JSON held in allEntityInfo.
								tableJson = new JSONObject(entityTableJson.toString());
								existingEntityInfo.put(nodeKey, tableJson);
							}else {
								// node already built: its columns are merged below
								tableJson = entityTableJson;
								existingTableJson = existingEntityInfo.getJSONObject(nodeKey);
							}
						}else if (mmDBColumn!=null && !ApplicationUtil.isNullOrEmpty(mmDBColumn.getXPath()) && allEntityInfo.has(keyWithTablePath) ) {
							// columns with an XPath are keyed by the table path
							entityTableJson =  (JSONObject) allEntityInfo.get(keyWithTablePath);
							entityTableJson.put("tableEntityType", busTableEntityType);
							entityTableJson.put("tableColor", LineageGraphEngine.getBusinessEntityColor(AMMObjectTypes.SM_TABLE_ID, busTableEntityType));
							entityTableJson.put("tableFGColor",LineageGraphEngine.getBusinessEntityFgColor(AMMObjectTypes.SM_TABLE_ID, busTableEntityType));
							tableJson = new JSONObject(entityTableJson.toString());
							existingEntityInfo.put(keyWithTablePath, tableJson);
							// From here on the node is addressed by the table path, so position
							// lookup, column keys and the merge use that key.
							nodeKey = keyWithTablePath;
						}else {
							// Thrown on purpose so the catch block builds the node from the system
							// map when allEntityInfo has no entry for keyWithTablePath, or the
							// table has no columns.
							throw new JSONException("Object Not Found");
						}
						
						// Default placement when positionMap has no entry for the node: a fixed
						// loc and a height of 40 per column, capped at 400 once the list has more
						// than 10 entries. For example, 3 columns give "NaN 120" and 12 columns
						// give "NaN 400". The width part is the literal text NaN.
						JSONObject xy = new JSONObject(positionMap.get(nodeKey)==null?"{\"loc\":\"47.5 52.5\",\"size\":\"NaN "+((entityTableJson.getJSONArray("list").length()>10)?400:(entityTableJson.getJSONArray("list").length()*40))+"\"}":positionMap.get(nodeKey));
						tableJson.put("loc", xy.get("loc"));
						tableJson.put("size", xy.get("size"));
						tableJson.put("key", nodeKey);
						if("COMPONENT".equalsIgnoreCase(mmDBTable.getTableType())) {
							tableJson.put("tooltip", nodeKey);
						}
						tableJson.put("entityUid", ApplicationUtil.isNullOrEmpty(mmDBTable.getEntityUid())?tableNameOrPath:mmDBTable.getEntityUid());
						
						jDataArray = tableJson.getJSONArray("list");
						Map<String,String> jdataTempMap = Maps.newHashMapWithExpectedSize(jDataArray.length());
						JSONObject updatedColumnValueObj = new JSONObject();
						for (int i = 0; i < jDataArray.length(); i++) {
							// The lookup set is keyed by table path plus column name in upper
							// case, which is how the columnKey built in the loop below is
							// compared, whatever nodeKey turned out to be.
							jdataTempMap.put(((keyWithTablePath + ":" + jDataArray.getJSONObject(i).get("name")).toUpperCase()), ((keyWithTablePath + ":" + jDataArray.getJSONObject(i).get("name")).toUpperCase()));
							// Column keys are rebuilt under nodeKey so that they match the node
							// they now belong to.
							jDataArray.getJSONObject(i).put("key", ((nodeKey + ":" + jDataArray.getJSONObject(i).get("name"))).toUpperCase());
							
							JSONObject jsonObje = jDataArray.getJSONObject(i).getJSONObject("properties");
							
							jsonObje.put("ENTITY UID",mmDBTable.getEntityUid());
						}
						
						
						for(Map.Entry<String,MMDBColumn> columnEntryMapdb: mmDBTable.getColumnMap().entrySet()) {
							MMDBColumn mmDBColumnobj = columnEntryMapdb.getValue();
							String columnKey = (keyWithTablePath+":"+mmDBColumnobj.getColumnName().trim()).toUpperCase();
							if(jdataTempMap.get(columnKey) != null) {
								for(int j=0;j<jDataArray.length();j++ ) {
									JSONObject colsObje = jDataArray.getJSONObject(j).getJSONObject("properties");
									// This comparison is exact and case sensitive, while the set
									// lookup above ignores case. A column that differs only in
									// case passes the lookup but gets no properties copied onto
									// it.
									if(mmDBColumnobj.getColumnName().equals(colsObje.get("Column Name"))) {
										colsObje.put("Column Data Type",mmDBColumnobj.getDataType());
										colsObje.put("Column Length",mmDBColumnobj.getLength());
										colsObje.put("Column Precision",mmDBColumnobj.getPrecision());
										colsObje.put("Column Scale",mmDBColumnobj.getScale());
										colsObje.put("Column Definition",mmDBColumnobj.getDefinitionComments());
										colsObje.put("Column Comments",mmDBColumnobj.getColumnComments());
										colsObje.put("Column Nullable Flag",mmDBColumnobj.getNullableFlag());
										colsObje.put("Column DB Default Value",mmDBColumnobj.getDefaultValue());
										colsObje.put("Column ETL Default Value",mmDBColumnobj.getDefaultValue());
										colsObje.put("Natural Key Flag",mmDBColumnobj.getNaturalKeyFlag());
										colsObje.put("Primary Key Flag",mmDBColumnobj.isPrimaryKey()?"Y":"N");
										colsObje.put("Logical Column",mmDBColumnobj.getLogicalColumnName());
										colsObje.put("SDI Flag",mmDBColumnobj.isSDIFlag()?"Y":"N");
										colsObje.put("SDI Description",mmDBColumnobj.getSDIDescription());
										colsObje.put("XPath",mmDBColumnobj.getXPath());
										colsObje.put("Column Class",mmDBColumnobj.getColumnClass());
										colsObje.put("Column Alias",mmDBColumnobj.getColumnAlias());
										colsObje.put("Business Key Flag",mmDBColumnobj.isBusinessKeyFlag()?"Y":"N");
										colsObje.put("Column Identity Flag",mmDBColumnobj.getIdentityFlag());
										colsObje.put("Percent Null Value",mmDBColumnobj.getPercenNullValue());
										colsObje.put("Min Value",mmDBColumnobj.getMinValue());
										colsObje.put("Max Value",mmDBColumnobj.getMaxValue());
									}
								}
								
								
							}else {

								// A column in the system map that is not in the entity JSON is
								// appended as a new column node.
								constructColumnObject2(mmdbSystem, mmdbEnvironment, mmDBTable, mmDBColumnobj,jDataArray);
							}
						}
						addTableProperties(mmdbSystem, mmdbEnvironment, mmDBTable, jDataArray,mmDBColumn,tableJson);
						// Only set when the node already existed; its columns are merged rather
						// than replaced.
						if(!ApplicationUtil.isNullOrEmpty(existingTableJson)) {
							// add the columns the existing node does not have yet
							boolean add = false;
							existingcolumnArray = existingTableJson.getJSONArray("list");
							// A column is appended when its name differs from every existing
							// column name. If existingcolumnArray is empty the inner loop never
							// runs, add keeps its earlier value, and nothing is appended for that
							// column.
							for(int e=0;e<jDataArray.length();e++) {
								for(int f=0;f<existingcolumnArray.length();f++) {
									if(String.valueOf(existingcolumnArray.getJSONObject(f).get("name")).equals(String.valueOf(jDataArray.getJSONObject(e).get("name")))) {
										add = false;
										break;
									}else {
										add = true;
									}
								}
								if(add) {
									existingcolumnArray.put(jDataArray.getJSONObject(e));
								}
							}
							addTableProperties(mmdbSystem, mmdbEnvironment, mmDBTable, existingcolumnArray,mmDBColumn,existingTableJson);
							existingEntityInfo.put(nodeKey, existingTableJson);
						}

					} catch (JSONException e) {
						// table not found in allEntityInfo: build the node from the system map
						if(!existingEntityInfo.has(nodeKey)  ) {
							if(mmDBColumn!=null){
								if(!ApplicationUtil.isNullOrEmpty(mmDBColumn.getXPath())) {
									nodeKey = keyWithTablePath;
								}
							}
							// The empty object is stored first and filled in place below. That
							// works because the stored reference is the same jsonObject.
							existingEntityInfo.put(nodeKey, jsonObject);
						}else {
							JSONArray JDataArray = existingEntityInfo.getJSONObject(nodeKey).getJSONArray("list");
							JSONObject jsonObjCol = existingEntityInfo.getJSONObject(nodeKey);
							for(Map.Entry<String,MMDBColumn> columnEntryMapdb: mmDBTable.getColumnMap().entrySet()) {
								MMDBColumn mmDBColumnobj = columnEntryMapdb.getValue();
								constructColumnObject2(mmdbSystem, mmdbEnvironment, mmDBTable, mmDBColumnobj,JDataArray);
							}
							
							existingEntityInfo.put(nodeKey, jsonObjCol);
							addTableProperties(mmdbSystem, mmdbEnvironment, mmDBTable, JDataArray,null, jsonObjCol);
							// The node already exists, so its columns are added to it in place and
							// the building of a new node is skipped.
							continue;
						}
						
						jsonObject.put("key", nodeKey);
						jsonObject.put("name", mmDBTable.getCompleteName());
						jsonObject.put("system", mmdbSystem.getSystemName());
						jsonObject.put("environment", mmdbEnvironment.getEnvironmentName());
						jsonObject.put("tableNameOrPath", (tableNameOrPath));
						jsonObject.put("tableType", mmDBTable.getTableType());
						jsonObject.put("entityUid", ApplicationUtil.isNullOrEmpty(mmDBTable.getEntityUid())?tableNameOrPath.trim():mmDBTable.getEntityUid());
						jsonObject.put("table", mmDBTable.getCompleteName());
						jsonObject.put("tablealias", mmDBTable.getTableAlias());
						jsonObject.put("tableclass", mmDBTable.getTableClass());
						// jDataArray is still empty when it is attached; the loop below fills it
						// through the same reference.
						jsonObject.put("list", jDataArray);
						// Same default size rule as the found-table path, but counted from the
						// system map's column map instead of the JSON list, since the new node's
						// list is still empty at this point.
						JSONObject xy = new JSONObject(positionMap.get(String.valueOf(jsonObject.get("key")))==null?"{\"loc\":\"47.5 52.5\",\"size\":\"NaN "+(mmDBTable.getColumnMap().size()>10?400:(mmDBTable.getColumnMap().size()*40))+"\"}":positionMap.get(String.valueOf(jsonObject.get("key"))));
						jsonObject.put("loc", xy.get("loc"));
						jsonObject.put("size", xy.get("size"));
						jsonObject.put("tableEntityType", busTableEntityType);
						
						jsonObject.put("tableColor", LineageGraphEngine.getBusinessEntityColor(AMMObjectTypes.SM_TABLE_ID, busTableEntityType));
						jsonObject.put("tableFGColor",LineageGraphEngine.getBusinessEntityFgColor(AMMObjectTypes.SM_TABLE_ID, busTableEntityType));
						
						for(Map.Entry<String,MMDBColumn> columnEntryMapdb: mmDBTable.getColumnMap().entrySet()) {
							MMDBColumn mmDBColumnobj = columnEntryMapdb.getValue();
							constructColumnObject2(mmdbSystem, mmdbEnvironment, mmDBTable, mmDBColumnobj,jDataArray);
						}
						
						addTableProperties(mmdbSystem, mmdbEnvironment, mmDBTable, jDataArray,null,jsonObject);
					}
					

				}

			}

		}
		return existingEntityInfo;
	}

	

	/**
	 * Adds a column node to jDataArray unless a column with the same key is already there.
	 */
	private static void constructColumnObject2(MMDBSystem mmdbSystem, MMDBEnvironment mmdbEnvironment, MMDBTable mmDBTable, MMDBColumn mmDBColumnobj, JSONArray jDataArray) {
		// A LinkedHashMap keeps the properties in insertion order. "Table Type" is put twice, and
		// the second put keeps the first position.
		LinkedHashMap<String,Object> properties = new LinkedHashMap<>();
		JSONObject columnObj = new JSONObject();
		Boolean add = Boolean.FALSE;
	    try {
	    	String tableNameOrPath = (ApplicationUtil.isNullOrEmpty(mmDBTable.getDeclarationPath()))?mmDBTable.getCompleteName():mmDBTable.getDeclarationPath().substring(1);

				// This key follows the same rule as the node key in buildTableJson: the entity UID
				// with dots turned into slashes when present, otherwise the table path, then the
				// column name, all in upper case.
				String colKey = (mmdbSystem.getSystemName().trim()+":"+mmdbEnvironment.getEnvironmentName().trim()+":"+(ApplicationUtil.isNullOrEmpty(mmDBTable.getEntityUid())?tableNameOrPath.trim():mmDBTable.getEntityUid().replace('.', '/'))+":"+mmDBColumnobj.getColumnName().trim()).toUpperCase();

				// Columns with an XPath always use the table path, which matches the node keyed by
				// keyWithTablePath.
				if(!ApplicationUtil.isNullOrEmpty(mmDBColumnobj.getXPath())) {
					colKey = (mmdbSystem.getSystemName().trim()+":"+mmdbEnvironment.getEnvironmentName().trim()+":"+tableNameOrPath.trim()+":"+mmDBColumnobj.getColumnName().trim()).toUpperCase();
				}
	    	columnObj.put("key", colKey);
			columnObj.put("name",mmDBColumnobj.getColumnName());
			properties.put("System Name",mmdbSystem.getSystemName());
			properties.put("Environment Name",mmdbEnvironment.getEnvironmentName());
			properties.put("Table Name Or Path",tableNameOrPath);
			properties.put("Table Name",mmDBTable.getCompleteName());
			properties.put("Table Type",mmDBTable.getTableType());
			properties.put("ENTITY UID",mmDBTable.getEntityUid());
			properties.put("Column Name",mmDBColumnobj.getColumnName());
			properties.put("Column Data Type",mmDBColumnobj.getDataType());
			properties.put("Column Length",mmDBColumnobj.getLength());
			properties.put("Column Precision",mmDBColumnobj.getPrecision());
			properties.put("Column Scale",mmDBColumnobj.getScale());
			properties.put("Column Definition",mmDBColumnobj.getDefinitionComments());
			properties.put("Column Comments",mmDBColumnobj.getColumnComments());
			properties.put("Column Nullable Flag",mmDBColumnobj.getNullableFlag());
			properties.put("Column DB Default Value",mmDBColumnobj.getDefaultValue());
			properties.put("Column ETL Default Value",mmDBColumnobj.getDefaultValue());
			properties.put("Natural Key Flag",mmDBColumnobj.getNaturalKeyFlag());
			properties.put("Primary Key Flag",mmDBColumnobj.isPrimaryKey()?"Y":"N");
			properties.put("Logical Column",mmDBColumnobj.getLogicalColumnName());
			properties.put("SDI Flag",mmDBColumnobj.isSDIFlag()?"Y":"N");
			properties.put("SDI Description",mmDBColumnobj.getSDIDescription());
			properties.put("XPath",mmDBColumnobj.getXPath());
			properties.put("Table Class",mmDBTable.getTableClass());
			properties.put("Table Alias",mmDBTable.getTableAlias());
			properties.put("Table Type",mmDBTable.getTableType());
			properties.put("Column Class",mmDBColumnobj.getColumnClass());
			properties.put("Column Alias",mmDBColumnobj.getColumnAlias());
			properties.put("Business Key Flag",mmDBColumnobj.isBusinessKeyFlag()?"Y":"N");
			properties.put("Column Identity Flag",mmDBColumnobj.getIdentityFlag());
			properties.put("Percent Null Value",mmDBColumnobj.getPercenNullValue());
			properties.put("Min Value",mmDBColumnobj.getMinValue());
			properties.put("Max Value",mmDBColumnobj.getMaxValue());
			columnObj.put("properties",properties);
			
			for(int i =0;i<jDataArray.length();i++) {
				// Deduplication is by exact key. Repeated calls for the same column leave a single
				// entry.
				if(columnObj.get("key").equals(jDataArray.getJSONObject(i).get("key"))) {
					add = Boolean.TRUE;
				}
			}
			
			if(!add) {
				jDataArray.put(columnObj);
			}
			
				
	    }catch (JSONException e) {
	    	// Any JSON failure is logged and the column is skipped, so the caller keeps going with
	    	// a shorter list.
	    	logger.error("Error Occured during method constructColumnObject()", e);
		}
		
	}
	
	/**
	 * Returns null when the service call throws; the error message is only logged.
	 */
	public static List<String> readValues(String systemId,String envId) {
		MappingService mappingService = new MappingService();
		List<String> listValues = null;
		try {
			listValues = mappingService.getValues(systemId,envId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return listValues;
		
	}

	public static Sheet formatSheetRows(Sheet sheet, CellStyle cellItalicStyle, List<String> data) {
		MappingService mappingService = new MappingService();
		// The static service method does the work; the instance made just above is not used in the
		// call.
		return MappingService.formatSheetRows(sheet, cellItalicStyle, data);
	}

	public static Sheet formatSheetTitle(Sheet sheet, CellStyle titleFont, String title,CellStyle borderBottomStyle) {
		MappingService mappingService = new MappingService();
		return MappingService.formatSheetTitle(sheet, titleFont, title,borderBottomStyle);
	}

	public static Sheet formatSheetCaption(Sheet sheet, CellStyle captionFont, String caption,CellStyle borderBottomStyle) {
		MappingService mappingService = new MappingService();
		return MappingService.formatSheetCaption(sheet, captionFont, caption,borderBottomStyle);
	}

	public static Sheet formatSheetHeader(Sheet sheet,CellStyle headerStyle, String headers, CellStyle boldFont,CellStyle borderBottomStyle) {
		MappingService mappingService = new MappingService();
		return MappingService.formatSheetHeader(sheet, headerStyle, headers, boldFont,borderBottomStyle);
	}

	public static Sheet formatSheetBody(Sheet sheet,CellStyle italicFont, String date, CellStyle simpleBorderStyle,CellStyle borderBottomStyle) {
		MappingService mappingService = new MappingService();
		return MappingService.formatSheetBody(sheet, italicFont, date,simpleBorderStyle,borderBottomStyle);
	}

	public static Sheet formatSheetFooter(Sheet sheet,CellStyle smallRedFont, String footerText, CellStyle driverFont1,CellStyle orangeBackgroundStyle) {
		MappingService mappingService = new MappingService();
		return MappingService.formatSheetFooter(sheet, smallRedFont, footerText,driverFont1,orangeBackgroundStyle);
	}
}
