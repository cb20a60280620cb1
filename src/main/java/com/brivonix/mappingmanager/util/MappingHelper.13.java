package com.brivonix.mappingmanager.util;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingInfo;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.CatalogResourceRegistry;
import com.security.MappingEntry;
import com.security.MappingService;
import com.security.QueryPreviewUtil;
import com.security.ScriptExecutor;
import com.security.SystemDetailsDao;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingHelper {
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	public String projectId;
	
	private static final String[] mappingColumnNames = {"PROJECT_NAME","SUBJECT_HIERARCHY",
		"MAP_NAME","LOCK_STATUS","LOCKED_BY","LOCKED_DATE","WORKFLOW_STATUS","MAPPING_STATE","MAPPING_DESCRIPTION"};
	/**
	 * Builds a source-data preview for the mapping and returns it as a JSON array string. Failures
	 * come back as a one-element array keyed INVALID_SYSTEM_NAME or INVALID_ENVIRONMENT_NAME, or
	 * as an empty array when an exception is caught, so callers must inspect the content instead
	 * of catching errors.
	 */
	private static String previewSourceData(MMMapping mapping, int limit) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		MMMappingInfo mappingInfo = mapping.getMappingInfo();
		String srcSystem = ""; 
		String srcEnvName = ""; 
		int recordSize = limit;
		String uniqueNames = "";
		StringBuilder commaSeperatedParams = new StringBuilder();  
		String sourceExtractQuery = mappingInfo.getSourceExtractQuery();
		sourceExtractQuery = ApplicationUtil.getPlainTextFromHTML(sourceExtractQuery);
		// Only the last system and environment visited are kept in srcSystem and srcEnvName, but
		// tables and columns from every system and environment are added to the generated query.
		for (MMDBSystem mmSys : mapping.getSourceSystems().values()) {
			srcSystem = mmSys.getSystemName();
			for (MMDBEnvironment mmEnv : mmSys.getEnvironmentMap().values()) {
				// Index 0 is the opening quote and index 1 the closing quote for this DBMS type,
				// and every schema, table and column name is wrapped in that pair.
				String dbEscapeCharacters[] = ApplicationUtil.getDatabaseEscapeCharacters(mmEnv.getDBMSType());
				srcEnvName = mmEnv.getEnvironmentName();
				for (MMDBTable mmTable : mmEnv.getTableMap().values()) {
					String schemaTableName = "";
					if(mmTable.getSchemaName() != null && !"".equals(mmTable.getSchemaName())){
						uniqueNames +=dbEscapeCharacters[0]+mmTable.getSchemaName()+dbEscapeCharacters[1]+"."+dbEscapeCharacters[0]+mmTable.getTableName()+dbEscapeCharacters[1]+", ";
						schemaTableName =  dbEscapeCharacters[0]+mmTable.getSchemaName()+dbEscapeCharacters[1]+"."+dbEscapeCharacters[0]+mmTable.getTableName()+dbEscapeCharacters[1];
					}else{
						uniqueNames +=dbEscapeCharacters[0]+mmTable.getTableName()+dbEscapeCharacters[1]+", ";
						schemaTableName =  dbEscapeCharacters[0]+mmTable.getTableName()+dbEscapeCharacters[1];
					}
					for (MMDBColumn mmColumn : mmTable.getColumnMap().values()) {
						commaSeperatedParams.append(schemaTableName).append('.').append(dbEscapeCharacters[0]).append(mmColumn.getColumnName()).append(dbEscapeCharacters[1]).append(", ");
					}
				}
			}
		}
		String commaSeperatedQueryParams = commaSeperatedParams.toString();		
		// Drops the trailing ", " left by the loop. With no columns the builder stays empty, so
		// the length check skips the substring call.
		if(commaSeperatedQueryParams.length()>2){
			commaSeperatedQueryParams = commaSeperatedQueryParams.substring(0, commaSeperatedQueryParams.length() - 2);
		}
		if(uniqueNames.length()>2){
			uniqueNames = uniqueNames.substring(0, uniqueNames.length() - 2);
		}
		// A stored extract query takes precedence, and a generated SELECT is used only when it is
		// blank. For example, schema S, table T and columns A and B give SELECT "S"."T"."A",
		// "S"."T"."B" FROM "S"."T" when the escape pair is double quotes.
		if(StringUtils.isBlank(sourceExtractQuery)){
			sourceExtractQuery += "SELECT " +commaSeperatedQueryParams+" FROM "+uniqueNames;
		}
		QueryPreviewUtil queryUtil = new QueryPreviewUtil();
		JSONArray resultJsonArray = new JSONArray();
		try 
		{		
			// The environment lookup runs before systemId is validated, so it is also called with
			// an empty or null id.
			String systemId = systemDetailsDao.getSystemId(srcSystem);
			SystemEnvironmentVO systemEnvironmentVO = systemDetailsDao.getSystemEnvironment(srcEnvName,systemId);
			// The order of these checks decides which single error entry the caller sees. An
			// unknown system is reported first, then an empty environment name, then a missing
			// environment record.
			if (Objects.isNull(systemId) || "".equals(systemId)){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("INVALID_SYSTEM_NAME", "Invalid System Name");
				resultJsonArray.put(jsonObject);
			}else if("".equals(srcEnvName))
			{
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("INVALID_ENVIRONMENT_NAME", "Invalid Environment Name");
				resultJsonArray.put(jsonObject);
			}
			else if (Objects.isNull(systemEnvironmentVO))
			{
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("INVALID_ENVIRONMENT_NAME", "Invalid Environment Name");
				resultJsonArray.put(jsonObject);
			}			
			else if("XSD".equalsIgnoreCase(systemEnvironmentVO.getDataBaseType())) {
				resultJsonArray = QueryPreviewUtil.getXmlMappingJson(mapping, systemEnvironmentVO);
			}else {
				resultJsonArray = queryUtil.getJsonResultForEnvironment(systemEnvironmentVO, sourceExtractQuery,recordSize, null, null);
			}
		}
		catch (Exception ce) {
			logger.debug("Exception Occured ",ce);
		}
		return resultJsonArray.toString();
	}	

	/**
	 * Produces one JSON object per nonblank output column, holding target, source (comma-joined
	 * input column names) and businessrule. Output columns with a blank name are skipped. An
	 * exception skips the rest of that transformation and moves on to the next one.
	 */
	private static String getTransformationsJson(MMMapping mapping) {
		JSONArray transformationJsonArray = new JSONArray();
		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			try 
			{
				for (MMDBColumn outputColumn : transformation.getOutputColumns()) 
				{
					JSONObject transformationJson = new JSONObject();
					String params = "";
					String targetColumnName = outputColumn.getColumnName();
					String businessRule = transformation.getBussinessRule();
					boolean isInputColumnEmpty = true;
					if(StringUtils.isNotBlank(targetColumnName)){
						transformationJson.put("target", targetColumnName);
						int index = 1;
						for (MMDBColumn inputColumn : transformation.getInputColumns()) 
						{
							String columnName = inputColumn.getColumnName();
							params+= (index == 1 ? columnName: ","+columnName);
							// When the rule has no % placeholders, the first input column is
							// appended as a call argument. Rule "UPPER" with inputs A and B
							// becomes "UPPER(r.A)", and B is listed in source but not added to the
							// rule. When placeholders exist, %n is replaced by r.<nth column>, so
							// "%1+%2" with A and B becomes "r.A+r.B".
							if(businessRule.indexOf('%') == -1 && isInputColumnEmpty){
								businessRule +="(r."+columnName+")";
								isInputColumnEmpty = false;
							}else{
								// replaceAll treats "%1" as a regex and also matches the start of
								// "%10", so a %10 placeholder is rewritten by the %1 pass before
								// index 10 is reached.
								businessRule = businessRule.replaceAll("%"+index, "r."+columnName);
								isInputColumnEmpty = false;
							}
							index++;
						}
						transformationJson.put("source", params);
						if(StringUtils.isNotBlank(params)){
							// A blank rule falls back to the raw params. With two inputs A and B
							// this yields "r.A,B", because only the first name is prefixed.
							businessRule = "".equals(businessRule.trim()) ? "r."+params : businessRule;
							transformationJson.put("businessrule", businessRule);
						}else{
							// With no input columns, the rule is emitted as the two-character
							// literal "" and not as an empty string.
							transformationJson.put("businessrule", "\"\"");
						}
						transformationJsonArray.put(transformationJson);
					}
				}
			} catch (Exception ee) {
				logger.debug("Exception Occured ",ee);
			}
		}
		return transformationJsonArray.toString();
	}

	/**
	 * Returns a grid descriptor with the keys columns, colaligns, coltypes, colsorts and data.
	 * Every failure path returns a single-column "Message" grid with row id 1001 instead of
	 * throwing.
	 */
	public final HashMap<String, String> getMappingPreview(int mapId, int recordSize) {
		MMMapping mapping=null;
		mapping = loadMapping(mapId);
		if (mapping==null) {
			HashMap<String, String> errorHashMap = new HashMap<>(); 
			errorHashMap.put("columns", "Message");
			errorHashMap.put("colaligns", "center");
			errorHashMap.put("coltypes", "ro");
			errorHashMap.put("colsorts", "str");
			errorHashMap.put("data", "{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>No Source(s) Available</div>\"]}]}");
			return errorHashMap;
		}
		String transformation = getTransformationsJson(mapping);
		String data = previewSourceData(mapping, recordSize);
		try {
			String errorMessage= "";
			// The preview result is parsed only to detect error entries. On success the unparsed
			// string is passed on as DATA.
			JSONArray previeweData = new JSONArray(data);
			if(previeweData.length()>0){
				JSONObject json = (JSONObject) previeweData.get(0);
				// The contains test runs on the whole JSON text, but the message is read from the
				// first element only. If that key sits in a later element, get throws, the
				// exception is logged, and processing continues to the script call.
				if(json != null &&  data.contains("INVALID_CONNECTION_DETAILS")){
					errorMessage =json.get("INVALID_CONNECTION_DETAILS").toString();
				}else if (json != null && data.contains("QUERY_EXECUTION_FAIL")){
					errorMessage = json.get("QUERY_EXECUTION_FAIL").toString();
				}else if(json != null && data.contains("INVALID_SYSTEM_NAME")){
					errorMessage = json.get("INVALID_SYSTEM_NAME").toString();
				}else if(json != null && data.contains("INVALID_ENVIRONMENT_NAME")){
					errorMessage = json.get("INVALID_ENVIRONMENT_NAME").toString();
				}
				if (StringUtils.isNotBlank(errorMessage)) {
					HashMap<String, String> errorHashMap = new HashMap<>(); 
					errorHashMap.put("columns", "Message");
					errorHashMap.put("colaligns", "center");
					errorHashMap.put("coltypes", "ro");
					errorHashMap.put("colsorts", "str");
					errorHashMap.put("data", "{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>"+errorMessage+"</div>\"]}]}");
					return errorHashMap;				
				}
			}
		}
		catch (Exception e) {
			logger.debug("Exception Occured ",e);
		}
		HashMap<String, String> paramMap = new HashMap<>();
		paramMap.put("MAPPING", transformation);
		paramMap.put("DATA", data);
		// The MAPPING_ETL_PREVIEW script receives the transformation JSON and the raw data. A
		// HashMap result is returned as the grid, a RequestStatus result is shown as its message,
		// and anything else is reported as Unknown Error.
		Object result = ScriptExecutor.invoke(CatalogResourceRegistry.getResource("MAPPING_ETL_PREVIEW"),"execute", paramMap);
		if (result instanceof HashMap) {
			return (HashMap<String, String>) result;
		}
		if (result instanceof RequestStatus) {
			HashMap<String, String> errorHashMap = new HashMap<>(); 
			errorHashMap.put("columns", "Message");
			errorHashMap.put("colaligns", "center");
			errorHashMap.put("coltypes", "ro");
			errorHashMap.put("colsorts", "str");
			// The status message is JSON-quoted and not wrapped in the red div used by the other
			// error grids.
			errorHashMap.put("data", "{\"rows\":[{\"id\":1001,\"data\":["+ JSONObject.quote(((RequestStatus)result).getStatusMessage()) +"]}]}");
			return errorHashMap;
		}
		HashMap<String, String> errorHashMap = new HashMap<>(); 
		errorHashMap.put("columns", "Message");
		errorHashMap.put("colaligns", "center");
		errorHashMap.put("coltypes", "ro");
		errorHashMap.put("colsorts", "str");
		errorHashMap.put("data", "{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>Unknown Error</div>\"]}]}");
		return errorHashMap;
	}

	/**
	 * Converts each JSON entry into a map keyed by locale column names and saves them all in one
	 * call. Any parse or save exception returns false.
	 */
	public static boolean updateLangProperties(String langSetUpdatedJson) {
		MappingService mappingService = new MappingService();
		try{
			JSONArray langJsonArray = new JSONArray(langSetUpdatedJson);
			List<Map<String, String>> mappingDetailsList = new ArrayList<>(langJsonArray.length());
			for (int i=0; i<langJsonArray.length(); i++) {
				Map<String, String> langMap = new HashMap<>();
				JSONObject langJsonObject = langJsonArray.getJSONObject(i);
				langMap.put("PARENTKEYID", String.valueOf(langJsonObject.get("PARENTKEYID")));
				// getString throws when KEYID is absent, which aborts the whole batch. The other
				// fields use get, which also throws when a key is missing.
				langMap.put("KEYID", String.valueOf(langJsonObject.getString("KEYID")));
				langMap.put("English_en_US", String.valueOf(langJsonObject.get("ENGLISH")));
				langMap.put("Chinese_zv", String.valueOf(langJsonObject.get("CHINESE")));
				langMap.put("French_fr", String.valueOf(langJsonObject.get("FRENCH")));
				langMap.put("German_de", String.valueOf(langJsonObject.get("GERMAN")));
				langMap.put("Hebrew_he",String.valueOf(langJsonObject.get("HEBREW")));
				langMap.put("Portugese_pt", String.valueOf(langJsonObject.get("PORTUGESE")));
				langMap.put("Russian_ru", String.valueOf(langJsonObject.get("RUSSIAN")));
				langMap.put("Spanish_es", String.valueOf(langJsonObject.get("SPANISH")));
				langMap.put("KEY_DESCRIPTION", String.valueOf(langJsonObject.get("KEY_DESCRIPTION")));
				mappingDetailsList.add(langMap);
			}
			return mappingService.saveLangProperties(mappingDetailsList);
		}catch (Exception ex) {
			logger.error("Exception occured in method : updateLangProperties"+" with langSetUpdatedJson: "+ ApplicationUtil.replaceCLRFString(langSetUpdatedJson), ex);
			return false;
		}
	}

	/**
	 * Returns null when a DaoException occurs, so callers must handle a null status.
	 */
	public static RequestStatus saveMapping(MappingVo mappingVo){
		MappingService mappingService = new MappingService();
		try{
			return mappingService.saveMapping(mappingVo);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public static boolean insertMapTargetsWithDetails(List<Map<String, String>> srcTrgMapList,
			String userId, String projectId, UserDetails userDetails) {
		MappingService mappingService = new MappingService();
		try {
			return mappingService.insertMapTargets(srcTrgMapList, userId, projectId, userDetails);
		} catch (DaoException e) {
			logger.error("Exception occured in method : insertMapTargetsWithExistingDetails : {}", e.getMessage());
			return false;
		}
	}

	public static List<MappingVo> getLastModifiedMappingsByUser(
			String mappingDetailsId, String mapId) {
		List<MappingVo> mappingVoList = new ArrayList<>();
		try{
			MappingService mappingService = new MappingService();
			mappingVoList = mappingService.getLastModifiedMappings(mappingDetailsId, mapId);
		} catch(Exception ex){
			logger.error("Exception occured in method getLastModifiedMappingsByUser "+ex.getMessage(),ex);
		}
		return mappingVoList;
	}

	public static Map<String,List<Map<String,String>>> getSourceAndTargetForSummary(String mappingId) {
		Map<String,List<Map<String,String>>> mappingDetailsList=new LinkedHashMap<>();
		try {
			MappingSpecDao mappingSpecDao = new MappingSpecDao();		
			mappingDetailsList = mappingSpecDao.getSourceNTargetForMappingSummaryReport(mappingId);
		} catch(Exception ex){
			logger.error("Exception occured in method getSourceNTargetForMappingSummaryReport "+ex.getMessage(),ex);
		}
		return mappingDetailsList;
	}
	public static Map<String, String> getMappingSpecRow(String rowId) {
		Map<String,String> mappingSpecRow=null;
		try {
			MappingSpecDao mappingSpecDao = new MappingSpecDao();		
			mappingSpecRow = mappingSpecDao.getMappingSpecRowDetails(rowId);
		} catch(Exception ex){
			logger.error("Exception occured in method getLastModifiedMappingsByUser "+ex.getMessage(),ex);
		}
		return mappingSpecRow;
	}

	public static MappingVo getMappingVo(String mappingId) {
		MappingService mappingService = new MappingService();
		try {
			return mappingService.getMappingVoById(mappingId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public static MappingVo getMappingDetails(String mappingId) {
		MappingService mappingService = new MappingService();
		try {
			return mappingService.getMappingDetailsById(mappingId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}


	/**
	 * Each DB row stores per-column values as newline-separated lists. They are split and zipped
	 * into one row per index, so the output rows hold the lists side by side.
	 */
	public static List<Map<String, Object>> getMappingSpecDetailsForSummary(String projectLevelAccess,String projectId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();		
		List<Map<String, Object>> mappingSpecList=new ArrayList<>();
		List<Map<String, String>> mappingSpecListFromDB=null;

		try{
			mappingSpecListFromDB=mappingSpecDao.getMappingSpecDetailsForMappingSummaryReport(projectLevelAccess, projectId);
			List<String> tgtSysNameList=null;
			List<String> tgtEnvNameList=null;
			List<String> tgtTabNameList=null;
			List<String> tgtColNameList=null;
			List<String> tgtColDataTypeList=null;
			List<String> tgtColLenList=null;
			List<String> tgtColPrecisionList=null;
			List<String> tgtColScaleList=null;
			List<String> srcSysNameList=null;
			List<String> srcEnvNameList=null;
			List<String> srcTabNameList=null;
			List<String> srcColNameList=null;
			List<String> srcColDataTypeList=null;
			List<String> srcColLenList=null;
			List<String> srcColPrecisionList=null;
			List<String> srcColScaleList=null;
			Map<String,Object> mapSpec;
			for(Map<String, String> mappingSpecMapFromDB : mappingSpecListFromDB){
				mapSpec=new LinkedHashMap<>();
				// A null field in any row throws here, and the catch returns only the specs built
				// before that row.
				tgtSysNameList=Arrays.asList(mappingSpecMapFromDB.get("TGTSYSNAME").split("\n"));
				tgtEnvNameList=Arrays.asList(mappingSpecMapFromDB.get("TGTENVNAME").split("\n"));
				tgtTabNameList=Arrays.asList(mappingSpecMapFromDB.get("TGTTABNAME").split("\n"));
				tgtColNameList=Arrays.asList(mappingSpecMapFromDB.get("TGTCOLNAME").split("\n"));
				tgtColDataTypeList=Arrays.asList(mappingSpecMapFromDB.get("TGTCOLDATATYPE").split("\n"));
				tgtColLenList=Arrays.asList(mappingSpecMapFromDB.get("TGTCOLLEN").split("\n"));
				tgtColPrecisionList=Arrays.asList(mappingSpecMapFromDB.get("TGTCOLPRECISION").split("\n"));
				tgtColScaleList=Arrays.asList(mappingSpecMapFromDB.get("TGTCOLSCALE").split("\n"));
				srcSysNameList=Arrays.asList(mappingSpecMapFromDB.get("SRCSYSNAME").split("\n"));
				srcEnvNameList=Arrays.asList(mappingSpecMapFromDB.get("SRCENVNAME").split("\n"));
				srcTabNameList=Arrays.asList(mappingSpecMapFromDB.get("SRCTABNAME").split("\n"));
				srcColNameList=Arrays.asList(mappingSpecMapFromDB.get("SRCCOLNAME").split("\n"));
				srcColDataTypeList=Arrays.asList(mappingSpecMapFromDB.get("SRCCOLDATATYPE").split("\n"));
				srcColLenList=Arrays.asList(mappingSpecMapFromDB.get("SRCCOLLEN").split("\n"));
				srcColPrecisionList=Arrays.asList(mappingSpecMapFromDB.get("SRCCOLPRECISION").split("\n"));
				srcColScaleList=Arrays.asList(mappingSpecMapFromDB.get("SRCCOLSCALE").split("\n"));
				// The row count is the longest of the sixteen lists, and shorter lists are padded
				// with "". For example, target columns "A\nB\nC" and source columns "X" give three
				// rows whose source column is X, "" and "".
				int [] arrSizes = {tgtSysNameList.size(),tgtEnvNameList.size(),tgtTabNameList.size(),tgtColNameList.size(),tgtColDataTypeList.size(),tgtColLenList.size(),tgtColPrecisionList.size(),tgtColScaleList.size(),srcSysNameList.size(),srcEnvNameList.size(),srcTabNameList.size(),srcColNameList.size(),srcColDataTypeList.size(),srcColLenList.size(),srcColPrecisionList.size(),srcColScaleList.size()};
				int max = 0;
				for(int i=0; i<arrSizes.length; i++)
				{
					if(arrSizes[i] > max)
					{
						max = arrSizes[i];
					}
				}
				List<Map<String,String>> specListObjs=new ArrayList<>(max);
				Map<String,String> specObjs;
				
				for(int i = 0; i < max; i++) {
					specObjs =new LinkedHashMap<>();
					specObjs.put("TGTSYSNAME", tgtSysNameList.size()<=i ? "" : tgtSysNameList.get(i));
					specObjs.put("TGTENVNAME", tgtEnvNameList.size()<=i ? "" : tgtEnvNameList.get(i));
					specObjs.put("TGTTABNAME", tgtTabNameList.size()<=i ? "" : tgtTabNameList.get(i));
					specObjs.put("TGTCOLNAME", tgtColNameList.size()<=i ? "" : tgtColNameList.get(i));
					// Only the type, length, precision and scale fields are trimmed. Names keep
					// any surrounding whitespace, such as a trailing \r.
					specObjs.put("TGTCOLDATATYPE", (tgtColDataTypeList.size()<=i ? "" : tgtColDataTypeList.get(i)).trim());
					specObjs.put("TGTCOLLEN", (tgtColLenList.size()<=i ? "" : tgtColLenList.get(i)).trim());
					specObjs.put("TGTCOLPRECISION", (tgtColPrecisionList.size()<=i ? "" : tgtColPrecisionList.get(i)).trim());
					specObjs.put("TGTCOLSCALE", (tgtColScaleList.size()<=i ? "" : tgtColScaleList.get(i)).trim());
					specObjs.put("SRCSYSNAME", srcSysNameList.size()<=i ? "" : srcSysNameList.get(i));
					specObjs.put("SRCENVNAME", srcEnvNameList.size()<=i ? "" : srcEnvNameList.get(i));
					specObjs.put("SRCTABNAME", srcTabNameList.size()<=i ? "" : srcTabNameList.get(i));
					specObjs.put("SRCCOLNAME", srcColNameList.size()<=i ? "" : srcColNameList.get(i));
					specObjs.put("SRCCOLDATATYPE", (srcColDataTypeList.size()<=i ? "" : srcColDataTypeList.get(i)).trim());
					specObjs.put("SRCCOLLEN", (srcColLenList.size()<=i ? "" : srcColLenList.get(i)).trim());
					specObjs.put("SRCCOLPRECISION", (srcColPrecisionList.size()<=i ? "" : srcColPrecisionList.get(i)).trim());
					specObjs.put("SRCCOLSCALE", (srcColScaleList.size()<=i ? "" : srcColScaleList.get(i)).trim());
					specListObjs.add(specObjs);
				}			
				mapSpec.put("SPECIFICATIONSLIST", specListObjs);
				mapSpec.put("MAPSEQID", mappingSpecMapFromDB.get("MAPSEQID"));
				mapSpec.put("BUSINESSRULE",  mappingSpecMapFromDB.get("BUSINESSRULE"));
				mapSpec.put("EXTENDEDBUSRULETRANSFORMATION",  mappingSpecMapFromDB.get("EXTENDEDBUSRULETRANSFORMATION"));
				mappingSpecList.add(mapSpec);
			}
		}catch(Exception e3){
			logger.debug("Exception Occured", e3);
		}

		return mappingSpecList;
	}

	public static SubjectVo getSubjectDetails(String id) {
		MappingService mappingService = new MappingService();
		try {
			return mappingService.getSubject(id);
		} catch (DaoException e) {
			return null;
		}
	}

	/**
	 * For each hierarchy path, walks from the deepest entry upward and cuts the path after the
	 * deepest entry that matches the project (for type Project) or the subject and project (for
	 * type Subject or Mappings). Paths with no match are kept whole, and null paths are dropped.
	 */
	private static List<List<MappingEntry>> trimHierarchyToNode(List<List<MappingEntry>> hierarchyList, String projectId, String subjectId,
			String type) {
		// Trim list to lowest subject node
		List<List<MappingEntry>> trimmedList = new LinkedList<>();
		boolean isSet;
		MappingEntry mapping;
		for (List<MappingEntry> list : hierarchyList) {
			isSet = false;
			if(list != null) {
				for(int i=list.size()-1; i>=0; --i) {
					mapping = list.get(i);
					// Integer.parseInt throws on a non-numeric projectId, or on a non-numeric
					// subjectId for the Subject and Mappings types. The exception is not caught
					// here.
					if("Project".equals(type) && (mapping.projectId == Integer.parseInt(projectId))) {
						// The sublist is copied so the result does not share structure with the
						// input list.
						trimmedList.add(new LinkedList<>(list.subList(0, i + 1)));
						isSet = true;
						break;
					}
					if(("Subject".equals(type) || "Mappings".equals(type)) && (mapping.subjectId == Integer.parseInt(subjectId)) 
								&& (mapping.projectId == Integer.parseInt(projectId))) {
							trimmedList.add(new LinkedList<>(list.subList(0, i + 1)));
							isSet = true;
							break;
					}
				}
				if(!isSet) trimmedList.add(new LinkedList<>(list));
			}
		}
		return trimmedList;
	}
	
}
