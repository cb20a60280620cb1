package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.sm.SMNode;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.security.AssociationService;
import com.security.CustomTypeManager;
import com.security.CustomTypeService;
import com.security.LineageGraphEngine;
import com.security.SystemEnvironmentDao;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.web.client.RestClientException;

public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	
	private UserDetails userDetails;

	public String getDeclarationPath(String systemName, String environmentName, String tableName, String columnName, String impactAnalysisObjectType) {
		try {
			new SystemEnvironmentDao(userDetails);
			JSONObject jsonObject = SystemEnvironmentDao.getDqScoreDetailsByObjectName(systemName, environmentName, tableName, columnName, impactAnalysisObjectType);
			// A missing declaration_path key throws and gives null. A JSON null value comes back
			// as the text "null".
			String declPath = String.valueOf(jsonObject.get("declaration_path"));
			JSONObject responseJson = new JSONObject();
			responseJson.put("DECLARATION_PATH", declPath);
			return responseJson.toString();
		} catch (Exception e) {
			logger.error("Exception while executing getDeclarationPath", e);
		}
		return null;
	}

	public String getImpactListCountSetHashCode(String systemName, String environmentName, String actualTableName,
			String tableName, String columnName, String projectIds, String impactAnalysisObjectType, boolean onlyMetadataObjects)
			{
		try {
			SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
			Map<String, Set<String>> impactCounts = new HashMap<>();
			JSONObject dqScore = systemEnvironmentDao.getDqScoreDetailsWithActualTableName(systemName, environmentName,
					tableName, actualTableName, columnName, impactAnalysisObjectType);
			// These lineage branches need an exact upper-case type, while the other-count branches
			// further down ignore case.
			if ("COLUMN".equals(impactAnalysisObjectType)) {
				impactCounts = LineageGraphEngine.getImpactAnalysisCountHash2(SMNode.SMNodeType.COLUMN, new String[] { systemName, environmentName, tableName, columnName, "" }, projectIds, onlyMetadataObjects);
			} else if ("TABLE".equals(impactAnalysisObjectType)) {
				impactCounts = LineageGraphEngine.getImpactAnalysisCountHash2(SMNode.SMNodeType.TABLE, new String[] { systemName, environmentName, tableName }, projectIds, onlyMetadataObjects);
			} else if ("ENVIRONMENT".equals(impactAnalysisObjectType)) {
				impactCounts = LineageGraphEngine.getImpactAnalysisCountHash2(SMNode.SMNodeType.ENVIRONMENT, new String[] { systemName, environmentName }, projectIds, onlyMetadataObjects);
			} else if ("SYSTEM".equals(impactAnalysisObjectType)) {
				impactCounts = LineageGraphEngine.getImpactAnalysisCountHash2(SMNode.SMNodeType.SYSTEM, new String[] { systemName }, projectIds, onlyMetadataObjects);
			}
			// If the type matches none of the four branches, impactCounts stays empty and these
			// lookups give null. The size() calls below then throw, and the method logs and
			// returns null. The same happens when the engine leaves out any of the eight keys.
			Set<String> colUSCount = (Set<String>) impactCounts.get("COL_UPSTREAM");
			Set<String> colDSCount = (Set<String>) impactCounts.get("COL_DOWNSTREAM");
			Set<String> tabUSCount = (Set<String>) impactCounts.get("TAB_UPSTREAM");
			Set<String> tabDSCount = (Set<String>) impactCounts.get("TAB_DOWNSTREAM");
			Set<String> envUSCount = (Set<String>) impactCounts.get("ENV_UPSTREAM");
			Set<String> envDSCount = (Set<String>) impactCounts.get("ENV_DOWNSTREAM");
			Set<String> sysUSCount = (Set<String>) impactCounts.get("SYS_UPSTREAM");
			Set<String> sysDSCount = (Set<String>) impactCounts.get("SYS_DOWNSTREAM");
			
			Map<String, Integer> sysCount = new HashMap<>();
			sysCount.put("UPSTREAM", sysUSCount.size());
			sysCount.put("DOWNSTREAM", sysDSCount.size());
			// The union is built in place inside the upstream set, so UPSTREAM and DOWNSTREAM
			// sizes must be read first. For example, upstream {a,b} and downstream {b,c} give
			// UPSTREAM 2, DOWNSTREAM 2 and COUNT 3, because an object on both sides counts once.
			sysUSCount.addAll(sysDSCount);
			sysCount.put("COUNT", sysUSCount.size());

			Map<String, Integer> envCount = new HashMap<>();
			envCount.put("UPSTREAM", envUSCount.size());
			envCount.put("DOWNSTREAM", envDSCount.size());
			envUSCount.addAll(envDSCount);
			envCount.put("COUNT", envUSCount.size());

			Map<String, Integer> tabCount = new HashMap<>();
			tabCount.put("UPSTREAM", tabUSCount.size());
			tabCount.put("DOWNSTREAM", tabDSCount.size());
			tabUSCount.addAll(tabDSCount);
			tabCount.put("COUNT", tabUSCount.size());

			Map<String, Integer> colCount = new HashMap<>();
			colCount.put("UPSTREAM", colUSCount.size());
			colCount.put("DOWNSTREAM", colDSCount.size());
			colUSCount.addAll(colDSCount);
			colCount.put("COUNT", colUSCount.size());

			Map<String, Float> dqScoreCount = new HashMap<>();
			// Both scores must be numeric text. A missing key or a non-number throws, and the
			// whole summary comes back null.
			dqScoreCount.put("DQ_SCORE",
					Float.parseFloat(String.valueOf(dqScore.get("dqscore"))));
			dqScoreCount.put("IMPACT_SCORE",
					Float.parseFloat(String.valueOf(dqScore.get("impact_score"))));
			JSONObject resultJson = new JSONObject();
			JSONObject filterJsonObject = new JSONObject();
			resultJson.put("SYSTEM", new JSONObject(sysCount));
			resultJson.put("ENVIRONMENT", new JSONObject(envCount));
			resultJson.put("TABLE", new JSONObject(tabCount));
			resultJson.put("COLUMN", new JSONObject(colCount));
			resultJson.put("SCORE_COUNT", new JSONObject(dqScoreCount));
			// sensitive data indications and their description
			String sdiArray = String.valueOf(dqScore.get("sdi"));
			String sdiDescription = String
					.valueOf(dqScore.get("sdidescription"));
			// sdi must hold JSON array text, or the JSONArray constructor throws and the summary
			// is lost.
			resultJson.put("SDI", new JSONArray(sdiArray));
			resultJson.put("SDI_DESCRIPTION", sdiDescription);
			resultJson.put("DECLARATION_PATH",
					String.valueOf(dqScore.get("declaration_path")));
			// for other counts
			Map<String, Integer> otherImpactCount = new HashMap<>();
			// Only TABLE and COLUMN fill this map. Other types publish an empty OTHER_IMPACT_COUNT
			// object.
			if ("TABLE".equalsIgnoreCase(impactAnalysisObjectType)) {
				otherImpactCount = systemEnvironmentDao.getIndirectImpactSummary(actualTableName, null, null);
			}
			if ("COLUMN".equalsIgnoreCase(impactAnalysisObjectType)) {
				otherImpactCount = systemEnvironmentDao.getCountDetailsIndirect(columnName, null, null);
			}
			resultJson.put("OTHER_IMPACT_COUNT", new JSONObject(otherImpactCount));
			// for BGM Associated Assets count
			resultJson.put("BGM_ASSETS",
					getAssociatedBusinessAssetsCountForMetadata(
							String.valueOf(dqScore.get("objectid")),
							String.valueOf(dqScore.get("objectTypeid"))));
			// The result is wrapped once more, so callers read everything under STAT_COUNT.
			filterJsonObject.put("STAT_COUNT", resultJson);
			return filterJsonObject.toString();
		} catch (RestClientException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Exception while executing getImpactListCountSetHashCode", e);
		}
		return null;
	}
	
	/**
	 * Builds one entry per distinct key at the level picked by gridType. Each row adds a target
	 * entry and then a source entry. The first entry seen for a key is kept, so a later row never
	 * replaces an earlier one.
	 */
	public Map<String, JSONObject> getUniqueImpactData(JSONArray jsonArray, String gridType, boolean isSubjectNameAndMapNameRequired) {
		Map<String, JSONObject> allUniqueImpacts = new HashMap<>();
		// Each row uses two serial numbers: the target gets the odd one and the source the next
		// even one. Rows 0 and 1 give 1, 2 and 3, 4. When a key is already present its number is
		// skipped, so the kept numbers can have gaps.
		int sNo = 1;
		// getJSONObject throws if a row lacks target or source. Fields missing inside them throw
		// from get().
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			JSONObject targetjsonObject = new JSONObject();
			JSONObject sourcejsonObject = new JSONObject();
			JSONObject target = jsonObject.getJSONObject("target");
			JSONObject source = jsonObject.getJSONObject("source");

			targetjsonObject.put("sNo", sNo);
			targetjsonObject.put("systemname", String.valueOf(target.get("tgtSysName")));
			targetjsonObject.put("environmentname", String.valueOf(target.get("tgtEnvName")));
			targetjsonObject.put("tablename", String.valueOf(target.get("tgtTabName")));
			targetjsonObject.put("columnname", String.valueOf(target.get("tgtColName")));
			targetjsonObject.put("mapseqid", String.valueOf(jsonObject.get("mapSeqId")));
			targetjsonObject.put("xpath", String.valueOf(target.get("XPath")));
			targetjsonObject.put("project", String.valueOf(jsonObject.get("project")));
			targetjsonObject.put("subjectarea", String.valueOf(jsonObject.get("subjectarea")));
			targetjsonObject.put("mapping", String.valueOf(jsonObject.get("mapping")));
			sNo++;
			sourcejsonObject.put("sNo", sNo);
			sourcejsonObject.put("systemname", String.valueOf(source.get("srcSysName")));
			sourcejsonObject.put("environmentname", String.valueOf(source.get("srcEnvName")));
			sourcejsonObject.put("tablename", String.valueOf(source.get("srcTabName")));
			sourcejsonObject.put("columnname", String.valueOf(source.get("srcColName")));
			sourcejsonObject.put("mapseqid", String.valueOf(jsonObject.get("mapSeqId")));
			sourcejsonObject.put("xpath", String.valueOf(source.get("XPath")));
			sourcejsonObject.put("project", String.valueOf(jsonObject.get("project")));
			sourcejsonObject.put("subjectarea", String.valueOf(jsonObject.get("subjectarea")));
			sourcejsonObject.put("mapping", String.valueOf(jsonObject.get("mapping")));

			// The checks are substring tests made in this order, so a gridType containing "col"
			// always takes the column keys. A gridType matching none of them gives an empty map.
			if (gridType.contains("col")) {
				// The target is checked before the source, so when both share a key in the same
				// row the target entry is kept.
				if (!allUniqueImpacts.containsKey(String.valueOf(jsonObject.get("tgtColumnKey")))) {
					allUniqueImpacts.put(String.valueOf(jsonObject.get("tgtColumnKey")), targetjsonObject);
				}
				if (!allUniqueImpacts.containsKey(String.valueOf(jsonObject.get("srcColumnKey")))) {
					allUniqueImpacts.put(String.valueOf(jsonObject.get("srcColumnKey")), sourcejsonObject);
				}
			} else if (gridType.contains("tab")) {
				if (!allUniqueImpacts.containsKey(String.valueOf(jsonObject.get("tgtTableKey")))) {
					allUniqueImpacts.put(String.valueOf(jsonObject.get("tgtTableKey")), targetjsonObject);
				}
				if (!allUniqueImpacts.containsKey(String.valueOf(jsonObject.get("srcTableKey")))) {
					allUniqueImpacts.put(String.valueOf(jsonObject.get("srcTableKey")), sourcejsonObject);
				}
			} else if (gridType.contains("env")) {
				if (!allUniqueImpacts.containsKey(String.valueOf(jsonObject.get("tgtEnvironmentKey")))) {
					allUniqueImpacts.put(String.valueOf(jsonObject.get("tgtEnvironmentKey")),
							targetjsonObject);
				}
				if (!allUniqueImpacts.containsKey(String.valueOf(jsonObject.get("srcEnvironmentKey")))) {
					allUniqueImpacts.put(String.valueOf(jsonObject.get("srcEnvironmentKey")),
							sourcejsonObject);
				}
			} else if (gridType.contains("sys")) {
				if (!allUniqueImpacts.containsKey(String.valueOf(jsonObject.get("tgtSystemKey")))) {
					allUniqueImpacts.put(String.valueOf(jsonObject.get("tgtSystemKey")), targetjsonObject);
				}
				if (!allUniqueImpacts.containsKey(String.valueOf(jsonObject.get("srcSystemKey")))) {
					allUniqueImpacts.put(String.valueOf(jsonObject.get("srcSystemKey")), sourcejsonObject);
				}
			}
			sNo++;
		}
		return allUniqueImpacts;
	}

	/**
	 * Same row handling as getUniqueImpactData, but it fills all four levels at once. The same
	 * target and source objects are placed in several maps, so a change to one entry shows in
	 * every map holding it.
	 */
	public Map<String, Map<String, JSONObject>> getUniqueImpactDataExcel(JSONArray jsonArray,
			boolean isSubjectNameAndMapNameRequired) {
		Map<String, JSONObject> colMap = new HashMap<>();
		Map<String, JSONObject> tabMap = new HashMap<>();
		Map<String, JSONObject> envMap = new HashMap<>();
		Map<String, JSONObject> sysMap = new HashMap<>();
		Map<String, Map<String, JSONObject>> allUniqueImpacts = new HashMap<>();
		// Serial numbers follow the same odd-target, even-source pattern described above.
		int sNo = 1;
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			JSONObject targetjsonObject = new JSONObject();
			JSONObject sourcejsonObject = new JSONObject();
			JSONObject target = jsonObject.getJSONObject("target");
			JSONObject source = jsonObject.getJSONObject("source");

			targetjsonObject.put("sNo", sNo);
			targetjsonObject.put("systemname", String.valueOf(target.get("tgtSysName")));
			targetjsonObject.put("environmentname", String.valueOf(target.get("tgtEnvName")));
			targetjsonObject.put("tablename", String.valueOf(target.get("tgtTabName")));
			targetjsonObject.put("columnname", String.valueOf(target.get("tgtColName")));
			targetjsonObject.put("mapseqid", String.valueOf(jsonObject.get("mapSeqId")));
			targetjsonObject.put("xpath", String.valueOf(target.get("XPath")));
			targetjsonObject.put("project", String.valueOf(jsonObject.get("project")));
			targetjsonObject.put("subjectarea",
					String.valueOf(jsonObject.get("subjectarea")));
			targetjsonObject.put("mapping", String.valueOf(jsonObject.get("mapping")));
			sNo++;
			sourcejsonObject.put("sNo", sNo);
			sourcejsonObject.put("systemname", String.valueOf(source.get("srcSysName")));
			sourcejsonObject.put("environmentname", String.valueOf(source.get("srcEnvName")));
			sourcejsonObject.put("tablename", String.valueOf(source.get("srcTabName")));
			sourcejsonObject.put("columnname", String.valueOf(source.get("srcColName")));
			sourcejsonObject.put("mapseqid", String.valueOf(jsonObject.get("mapSeqId")));
			sourcejsonObject.put("xpath", String.valueOf(source.get("XPath")));
			sourcejsonObject.put("project", String.valueOf(jsonObject.get("project")));
			sourcejsonObject.put("subjectarea",
					String.valueOf(jsonObject.get("subjectarea")));
			sourcejsonObject.put("mapping", String.valueOf(jsonObject.get("mapping")));

			if (!colMap.containsKey(String.valueOf(jsonObject.get("tgtColumnKey")))) {
				colMap.put(String.valueOf(jsonObject.get("tgtColumnKey")), targetjsonObject);
			}
			if (!colMap.containsKey(String.valueOf(jsonObject.get("srcColumnKey")))) {
				colMap.put(String.valueOf(jsonObject.get("srcColumnKey")), sourcejsonObject);
			}

			if (!tabMap.containsKey(String.valueOf(jsonObject.get("tgtTableKey")))) {
				tabMap.put(String.valueOf(jsonObject.get("tgtTableKey")), targetjsonObject);
			}
			if (!tabMap.containsKey(String.valueOf(jsonObject.get("srcTableKey")))) {
				tabMap.put(String.valueOf(jsonObject.get("srcTableKey")), sourcejsonObject);
			}

			if (!envMap.containsKey(String.valueOf(jsonObject.get("tgtEnvironmentKey")))) {
				envMap.put(String.valueOf(jsonObject.get("tgtEnvironmentKey")), targetjsonObject);
			}
			if (!envMap.containsKey(String.valueOf(jsonObject.get("srcEnvironmentKey")))) {
				envMap.put(String.valueOf(jsonObject.get("srcEnvironmentKey")), sourcejsonObject);
			}

			if (!sysMap.containsKey(String.valueOf(jsonObject.get("tgtSystemKey")))) {
				sysMap.put(String.valueOf(jsonObject.get("tgtSystemKey")), targetjsonObject);
			}
			if (!sysMap.containsKey(String.valueOf(jsonObject.get("srcSystemKey")))) {
				sysMap.put(String.valueOf(jsonObject.get("srcSystemKey")), sourcejsonObject);
			}
			sNo++;
		}
		// The maps are HashMaps, so entry order does not follow the input rows. Callers needing
		// order must sort, for example by sNo.
		allUniqueImpacts.put("SYS_IMPACTS", sysMap);
		allUniqueImpacts.put("ENV_IMPACTS", envMap);
		allUniqueImpacts.put("TAB_IMPACTS", tabMap);
		allUniqueImpacts.put("COL_IMPACTS", colMap);
		return allUniqueImpacts;
	}

	/**
	 * Returns rows for one of three grids. An unknown gridType gives an empty array.
	 */
	public JSONArray getOtherImpactgrid(String systemName, String envName, String tableName,
			String columnName, String objectType, String gridType, String mapids) {
		JSONArray jsonArray = new JSONArray();
		try {
			SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
			// The gridType checks are independent ifs, and each matches case-insensitively.
			if ("businessrulesgrid".equalsIgnoreCase(gridType)) {

				List<MappingSpecificationVo> businessRules;
				// Any objectType other than TABLE uses the column-level query.
				if ("TABLE".equalsIgnoreCase(objectType)) {
					businessRules = systemEnvironmentDao.getTableBusinessRuleGrid(tableName, mapids);
				} else {
					businessRules = systemEnvironmentDao.loadBusinessRules(columnName, mapids);
				}
				for (MappingSpecificationVo mappingSpecificationVo : businessRules) {
					// The JSONObject bean constructor builds the row from the value object's
					// public getters.
					jsonArray.put(new JSONObject(mappingSpecificationVo));
				}
			}
			if ("sourceextractsqlgrid".equalsIgnoreCase(gridType)) {
				List<MappingVo> businessRules;
				if ("TABLE".equalsIgnoreCase(objectType)) {
					businessRules = systemEnvironmentDao.getTableSqlExtractGrid(tableName, mapids);
				} else {
					businessRules = systemEnvironmentDao.loadSqlExtracts(columnName, mapids);
				}
				for (MappingVo sourceExtractSql : businessRules) {
					jsonArray.put(new JSONObject(sourceExtractSql));
				}
			}
			if ("lookupsgrid".equalsIgnoreCase(gridType)) {
				List<MappingSpecificationVo> businessRules;
				if ("TABLE".equalsIgnoreCase(objectType)) {
					businessRules = systemEnvironmentDao.getTableLookupGrid(tableName, mapids);
				} else {
					businessRules = systemEnvironmentDao.loadLookups(columnName, mapids);
				}
				for (MappingSpecificationVo lookups : businessRules) {
					jsonArray.put(new JSONObject(lookups));
				}

			}

		} catch (Exception e) {
			// Names are passed through replaceCLRFString before logging, so line breaks in input
			// cannot split log entries.
			logger.error("Exception Occured in getOtherImpactgrid systemName: "
					+ ApplicationUtil.replaceCLRFString(systemName) + " systemEnvName: "
					+ ApplicationUtil.replaceCLRFString(envName), e);
		}
		return jsonArray;
	}
	
	/**
	 * Counts associations from the source object to every enabled custom type. Disabled types are
	 * left out entirely.
	 */
	public JSONObject getAssociatedBusinessAssetsCountForMetadata(String sourceObjectId,
			String sourceObjectTypeId) {
		CustomTypeManager customTypeManager = new CustomTypeManager(userDetails);
		List<CustomTypeForm> types = new CustomTypeService(customTypeManager.customTypes)
				.loadAllCustomTypesWithoutAssignmentCheck(null, "ALL");
		// One cache is shared by all countAssociations calls in this invocation. A new cache is
		// made on every call of this method.
		HashMap<String, Integer> countCache = new HashMap<String, Integer>();
		AssociationService associationService = new AssociationService(userDetails);
		JSONArray defaultObjects = new JSONArray();
		JSONArray customObjects = new JSONArray();
		JSONObject objectJson = null;
		JSONObject result = new JSONObject();
		CustomTypeForm customTypeVo = null;
		int totalCount = 0;
		int count = 0;
		for (CustomTypeForm type : types) {
			customTypeVo = type;
			// System-based types go to DEFAULT_OBJECTS and the rest go to CUSTOM_OBJECTS.
			// TOTAL_COUNT sums both lists.
			if (customTypeVo.isEnabled() && customTypeVo.isSystemBased()) {
				objectJson = new JSONObject();
				count = associationService.countAssociations("", countCache, sourceObjectId, sourceObjectTypeId,
						Integer.toString(customTypeVo.getObjectTypeId()));
				objectJson.put("OBJECT_TYPE_ID", customTypeVo.getObjectTypeId());
				objectJson.put("OBJECT_NAME", customTypeVo.getName());
				objectJson.put("COUNT", count);
				defaultObjects.put(objectJson);
				totalCount += count;
				// BT_COUNT, BR_COUNT and BP_COUNT are set only when a matching enabled
				// system-based type exists. Otherwise the key is absent rather than zero.
				if(AMMObjectTypes.BGM_TERM_ID.equals(Integer.toString(customTypeVo.getObjectTypeId()))) {
					result.put("BT_COUNT", count);
				} else if(AMMObjectTypes.BGM_RULE_ID.equals(Integer.toString(customTypeVo.getObjectTypeId()))) {
					result.put("BR_COUNT", count);
				}else if(AMMObjectTypes.BGM_POLICY_ID.equals(Integer.toString(customTypeVo.getObjectTypeId()))) {
					result.put("BP_COUNT", count);
				}
			}
			if (customTypeVo.isEnabled() && !customTypeVo.isSystemBased()) {
				objectJson = new JSONObject();
				count = associationService.countAssociations("", countCache, sourceObjectId,
						sourceObjectTypeId, Integer.toString(customTypeVo.getObjectTypeId()));

				objectJson.put("OBJECT_TYPE_ID", customTypeVo.getObjectTypeId());
				objectJson.put("OBJECT_NAME", customTypeVo.getName());
				objectJson.put("COUNT", count);
				// The key joins name, type id and a fixed suffix. A type named Risk with id 42
				// gives "Risk@42@CUSTOM_OBJECT". A name that itself contains "@" makes the key
				// ambiguous to split.
				objectJson.put("CUSTOM_OBJECT_KEY", customTypeVo.getName() + "@" + customTypeVo.getObjectTypeId()
						+ "@CUSTOM_OBJECT");
				customObjects.put(objectJson);
				totalCount += count;
			}
		}
		result.put("DEFAULT_OBJECTS", defaultObjects);
		result.put("CUSTOM_OBJECTS", customObjects);
		result.put("TOTAL_COUNT", totalCount);
		return result;
	}


}
