/*
 * Answers lineage and metadata queries at four levels (system, environment, table and column) for
 * the user described by the injected LineageUtil. The typed methods check permissions, narrow the
 * caller's project ids to those the user can reach, query MappingSpecDao or
 * LineageMetadataService, and turn the returned rows into LineageEdge pairs of SM nodes or nested
 * metadata maps. Users holding "com.ads.master" query with the project ids exactly as given.
 * Everyone else queries with the accessible subset, and an empty subset ends the call with a "No
 * lineage exists" exception. The String-returning "As" methods parse text input, call the typed
 * methods, and wrap the result or the error message under the key "Output" as JSON, or as XML
 * inside a root element. Two static methods trigger a lineage sync or evict cache entries.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants.EndPointType;
import com.ads.api.beans.common.APIConstants.LineageType;
import com.ads.api.beans.common.APIConstants.PropertiesType;
import com.ads.api.beans.common.Lineage;
import com.ads.api.beans.common.LineageEdge;
import com.ads.api.beans.common.LineageParams;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.LineageUtil;
import com.ads.api.util.MappingManagerUtil;
import com.ads.users.permissions.AppSecurity;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Maps;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.resourcemanager.vo.ProjectRole;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestClientException;

/**
 * Each instance answers for the single user that its LineageUtil describes, because every
 * permission check and project lookup in the instance methods goes through that object.
 */
public class LineageQueryService {

	/**
	 * Supplies the current user's details, the access token for MappingManagerUtil, and the text
	 * of permission-denied messages.
	 */
	public LineageUtil lineageUtil;

	public static final Logger logger = LogManager.getLogger(LineageQueryService.class.getName());

	public LineageQueryService(LineageUtil lineageUtil) {
		this.lineageUtil = lineageUtil;
	}

	/**
	 * Builds system-to-system edges in the order the DAO returns its rows, and does not remove
	 * duplicate rows. The varargs overview flag is passed through to the DAO untouched; callers
	 * that omit it pass an empty array.
	 */
	public final Lineage getSystemLineage(LineageType parameters, String systemName, String projectIds,
			boolean... isOverview) throws Exception {

		Lineage lineage = new Lineage();
		// The switch below only overwrites this value for FORWARD (to "1"), REVERSE (to "2") and
		// DUAL (to "3"), so any other constant keeps "3". A null type makes the switch throw a
		// NullPointerException.
		String direction = "3";
		String permissionId = "com.ads.mm.permission.sm.tabs.lineage";

		switch (parameters) {
			case FORWARD:
				direction = "1";
				break;
			case REVERSE:
				direction = "2";
				break;
			case DUAL:
				direction = "3";
				break;
		}

		// The tab permission is checked before anything is fetched, so a denied user gets the
		// permission message even when no lineage exists.
		if (!PermissionChecker.hasPermission(lineageUtil, permissionId)) {
			throw new Exception(lineageUtil.permissionDeniedMessage(permissionId));
		}

		// The accessible ids are computed for every caller, but only the non-master branch below
		// uses them.
		String userProjectIds = getAccessibleProjectIds(projectIds);
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		boolean isPermitted = AppSecurity.isPermitted("com.ads.master",
				lineageUtil.getUserDetails());
		JSONObject output;
		try {
			if (isPermitted) {
				// Master users are queried with the raw projectIds argument, which may be null or
				// empty; no narrowing is applied.
				output = mappingSpecDao.getSystemLineage(systemName, projectIds, direction, isOverview);
			} else {
				// This exception is not a RestClientException, so the catch below does not handle
				// it and it reaches the caller unchanged.
				if ("".equals(userProjectIds)) {
					throw new Exception("No Lineage exists");
				}
				output = mappingSpecDao.getSystemLineage(systemName, userProjectIds, direction, isOverview);
			}
		} catch (RestClientException exception) {
			logger.error("Exception Occured in method getSystemLineage : {}", exception.getMessage());
			throw new RestClientException(LanguageUtil.getLangProperty("English_en_US",
					"com.ads.component.lineage.masternodeisdown"));
		}

		// org.json throws a JSONException if the response has no "lineage" array.
		JSONArray scrQryRes = output.getJSONArray("lineage");

		if (scrQryRes.length() > 0) {
			JSONObject boomiOutput;
			JSONObject source;
			JSONObject target;
			SMSystem eachSourceSystem;
			SMSystem eachTargetSystem;
			// Every row becomes exactly one edge: row j yields a SOURCE system from source.sysName
			// and a TARGET system from target.sysName.
			for (int j = 0; j < scrQryRes.length(); j++) {
				boomiOutput = scrQryRes.getJSONObject(j);
				source = boomiOutput.getJSONObject("source");
				target = boomiOutput.getJSONObject("target");
				eachSourceSystem = new SMSystem();
				eachTargetSystem = new SMSystem();
				// String.valueOf turns a JSON null (JSONObject.NULL) into the text "null" rather
				// than a Java null.
				eachSourceSystem.setSystemName(String.valueOf(source.get("sysName")));
				eachSourceSystem.setEndPointType(EndPointType.SOURCE);
				eachSourceSystem.setNodeType(NodeType.SM_SYSTEM);
				eachTargetSystem.setSystemName(String.valueOf(target.get("sysName")));
				eachTargetSystem.setEndPointType(EndPointType.TARGET);
				eachTargetSystem.setNodeType(NodeType.SM_SYSTEM);
				LineageEdge sysLineageEdge = new LineageEdge();
				sysLineageEdge.setSource(eachSourceSystem);
				sysLineageEdge.setTarget(eachTargetSystem);
				lineage.add(sysLineageEdge);
			}
		} else {
			// An empty result is reported as an exception rather than an empty Lineage; the "As"
			// wrappers turn it into the Output message.
			throw new Exception("No lineage exists");
		}

		return lineage;

	}

	/**
	 * Builds environment-to-environment edges. A row is skipped when its SRC_KEY was most recently
	 * paired with the same TGT_KEY.
	 */
	public final Lineage getEnvironmentLineage(LineageType parameters, String systemName, String environmentName,
			String projectIds, boolean... isOverview) throws Exception {

		Lineage lineage = new Lineage();

		// Names are validated before any permission check or lookup, so a blank name is reported
		// even to users without access.
		if (systemName == null || "".equals(systemName) || environmentName == null || "".equals(environmentName)) {
			throw new Exception("System name/Environment name cannot be empty");
		}

		String direction = "3";
		String permissionId = "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.lineage";

		switch (parameters) {
			case FORWARD:
				direction = "1";
				break;
			case REVERSE:
				direction = "2";
				break;
			case DUAL:
				direction = "3";
				break;
		}

		SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao();
		// Resolves the environment's id so the permission can be checked on that object rather
		// than only on the tab.
		String environmentId = sysEnvDao.getEnvironmentIdBySystemName(systemName, environmentName);
		boolean isEnvPermitted;

		// When no id is found, the per-environment check is not made and the query still runs
		// under the project filtering below.
		if (environmentId != null && !"".equals(environmentId)) {
			isEnvPermitted = ApplicationUtil.isRoleOrUserPermitted(environmentId,
					AMMObjectTypes.SM_ENVIRONMENT_ID, permissionId, lineageUtil.getUserDetails());

			if (!isEnvPermitted) {
				throw new Exception(lineageUtil.permissionDeniedMessage(permissionId));
			}
		}

		String userProjectIds = getAccessibleProjectIds(projectIds);
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		boolean isPermitted = AppSecurity.isPermitted("com.ads.master",
				lineageUtil.getUserDetails());
		// Starts as null because the null check further down reads it whenever the try block
		// completes without throwing.
		JSONObject output = null;
		try {
			if (isPermitted) {
				output = mappingSpecDao.getEnvironmentLineage(systemName, environmentName, projectIds, direction,
						isOverview);
			} else {
				if ("".equals(userProjectIds)) {
					throw new Exception("No Lineage exists");
				}
				output = mappingSpecDao.getEnvironmentLineage(systemName, environmentName, userProjectIds, direction,
						isOverview);
			}
		} catch (RestClientException exception) {
			logger.error("Exception Occured in method getEnvironmentLineage : {}", exception.getMessage());
			throw new RestClientException(LanguageUtil.getLangProperty("English_en_US",
					"com.ads.component.lineage.masternodeisdown"));
		}

		// Treats a null response as an empty array, so both cases end in the "No lineage exists"
		// exception.
		JSONArray scrQryRes = (output != null) ? output.getJSONArray("lineage") : new JSONArray();

		if (scrQryRes.length() <= 0) {
			throw new Exception("No lineage exists");
		}

		JSONObject boomiOutput;
		JSONObject source;
		JSONObject target;
		JSONObject sourceEnvDetail;
		JSONObject targetEnvDetail;
		SMEnvironment eachSourceEnv;
		SMEnvironment eachTargetEnv;
		String srcKey;
		String tgtKey;

		// Skips a row whose source key was last seen with the same target key
		HashMap<String, String> userIdList = new HashMap<String, String>();
		// Example of the skipping rule for key pairs (A,X), (A,X), (A,Y), (A,X): edges are added
		// for rows 1, 3 and 4. Row 2 repeats A's last target X, while row 4 differs from A's last
		// target, which by then is Y.
		for (int j = 0; j < scrQryRes.length(); j++) {

			boomiOutput = scrQryRes.getJSONObject(j);
			srcKey = String.valueOf(boomiOutput.get("SRC_KEY"));
			tgtKey = String.valueOf(boomiOutput.get("TGT_KEY"));

			// The map holds only the most recent target per source key, so the test catches
			// repeats that come one after another for that source key, not every earlier pairing.
			if (userIdList.isEmpty() || !userIdList.containsKey(srcKey)
					|| !tgtKey.equals(userIdList.get(srcKey))) {

				// Overwrites the previous target for this source key, which is what lets a later
				// return to an earlier target produce a new edge.
				userIdList.put(srcKey, tgtKey);

				source = boomiOutput.getJSONObject("source");
				target = boomiOutput.getJSONObject("target");
				// Names are read from each side's "envDetails" object under keys that contain
				// spaces, "System Name" and "Environment Name".
				sourceEnvDetail = source.getJSONObject("envDetails");
				targetEnvDetail = target.getJSONObject("envDetails");
				eachSourceEnv = new SMEnvironment();
				eachTargetEnv = new SMEnvironment();
				eachSourceEnv.setSystemName(String.valueOf(sourceEnvDetail.get("System Name")));
				eachSourceEnv.setSystemEnvironmentName(String.valueOf(sourceEnvDetail.get("Environment Name")));
				eachSourceEnv.setEndPointType(EndPointType.SOURCE);
				eachSourceEnv.setNodeType(NodeType.SM_ENVIRONMENT);
				eachTargetEnv.setSystemName(String.valueOf(targetEnvDetail.get("System Name")));
				eachTargetEnv.setSystemEnvironmentName(String.valueOf(targetEnvDetail.get("Environment Name")));
				eachTargetEnv.setEndPointType(EndPointType.TARGET);
				eachTargetEnv.setNodeType(NodeType.SM_ENVIRONMENT);
				LineageEdge enviLineageEdge = new LineageEdge();
				enviLineageEdge.setSource(eachSourceEnv);
				enviLineageEdge.setTarget(eachTargetEnv);
				lineage.add(enviLineageEdge);
			}
		}

		return lineage;
	}

	/**
	 * Builds table-to-table edges by calling one of three DAO methods chosen by direction, then
	 * drops repeated key pairs as the environment method does.
	 */
	public final Lineage getTableLineage(LineageType parameters, String systemName, String environmentName,
			String tableName, String projectIds, boolean... isOverview) throws Exception {

		// All three names must be non-null and non-empty before anything is looked up.
		if (systemName == null || "".equals(systemName) || environmentName == null || "".equals(environmentName)
				|| tableName == null || "".equals(tableName)) {
			throw new Exception("System name /Environment name/Table name  cannot be empty");
		}

		Lineage lineage = new Lineage();
		// Carries the table, environment and system names that identify the starting table to each
		// DAO call.
		ImpactAnalysis impactData = new ImpactAnalysis();
		impactData.setTabName(tableName);
		impactData.setEnvName(environmentName);
		impactData.setSysName(systemName);
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		JSONArray scrQryRes = new JSONArray();
		SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao();
		// The environment id is only used in the non-master branch, but it is resolved for every
		// caller.
		String environmentId = sysEnvDao.getEnvironmentIdBySystemName(systemName, environmentName);
		String permissionId = "com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.lineage";
		String userProjectIds = getAccessibleProjectIds(projectIds);

		boolean isPermitted = AppSecurity.isPermitted("com.ads.master",
				lineageUtil.getUserDetails());
		try {
			if (isPermitted) {
				// Master users call the overloads that take the overview flag; the non-master
				// calls below use two-argument overloads with no overview flag.
				switch (parameters) {
					case FORWARD:
						scrQryRes = mappingSpecDao.tableForwardDataLineageMappings(impactData, projectIds, isOverview);
						break;
					case REVERSE:
						scrQryRes = mappingSpecDao.tableReverseDataLineageMappings(impactData, projectIds, isOverview);
						break;
					case DUAL:
						scrQryRes = mappingSpecDao.tableDualDataLineageMappings(impactData, projectIds, isOverview);
						break;
				}
			} else {
				if ("".equals(userProjectIds)) {
					throw new Exception("No Lineage exists");
				}
				switch (parameters) {
					case FORWARD:
						// Unlike the environment and column methods, a missing environment id here
						// ends the call with a permission-denied message.
						if (environmentId == null || "".equals(environmentId)) {
							throw new Exception(lineageUtil.permissionDeniedMessage(permissionId));
						}
						boolean isEnvPermitted = ApplicationUtil.isRoleOrUserPermitted(environmentId,
								AMMObjectTypes.SM_ENVIRONMENT_ID, permissionId, lineageUtil.getUserDetails());
						// If the check fails, scrQryRes stays as the empty array created earlier
						// and the call ends with "No lineage exists" rather than a permission
						// message.
						if (isEnvPermitted) {
							scrQryRes = mappingSpecDao.tableForwardDataLineageMappings(impactData, userProjectIds);
						}
						break;
					case REVERSE:
						if (environmentId == null || "".equals(environmentId)) {
							throw new Exception(lineageUtil.permissionDeniedMessage(permissionId));
						}
						boolean isPermitted1 = ApplicationUtil.isRoleOrUserPermitted(environmentId,
								AMMObjectTypes.SM_ENVIRONMENT_ID, permissionId, lineageUtil.getUserDetails());
						if (isPermitted1) {
							scrQryRes = mappingSpecDao.tableReverseDataLineageMappings(impactData, userProjectIds);
						}
						break;
					case DUAL:
						if (environmentId == null || "".equals(environmentId)) {
							throw new Exception(lineageUtil.permissionDeniedMessage(permissionId));
						}
						boolean isPermitted2 = ApplicationUtil.isRoleOrUserPermitted(environmentId,
								AMMObjectTypes.SM_ENVIRONMENT_ID, permissionId, lineageUtil.getUserDetails());
						if (isPermitted2) {
							scrQryRes = mappingSpecDao.tableDualDataLineageMappings(impactData, userProjectIds);
						}
						break;
				}
			}
		} catch (RestClientException exception) {
			logger.error("Exception Occured in method getTableLineage : {}", exception.getMessage());
			throw new RestClientException(LanguageUtil.getLangProperty("English_en_US",
					"com.ads.component.lineage.masternodeisdown"));
		}

		if (scrQryRes.length() <= 0) {
			throw new Exception("No lineage exists");
		}

		JSONObject boomiOutput;
		JSONObject source;
		JSONObject target;
		SMTable eachSourceTab;
		SMTable eachTargetTab;
		String srcKey;
		String tgtKey;

		// Skips a row whose source key was last seen with the same target key
		HashMap<String, String> userIdList = new HashMap<String, String>();
		// Source and target objects are read before the skip test, so a row that lacks either one
		// throws even when its key pair would have been skipped.
		for (int j = 0; j < scrQryRes.length(); j++) {
			boomiOutput = scrQryRes.getJSONObject(j);
			source = boomiOutput.getJSONObject("source");
			target = boomiOutput.getJSONObject("target");
			srcKey = String.valueOf(boomiOutput.get("SRC_KEY"));
			tgtKey = String.valueOf(boomiOutput.get("TGT_KEY"));

			if (userIdList.isEmpty() || !userIdList.containsKey(srcKey)
					|| !tgtKey.equals(userIdList.get(srcKey))) {

				userIdList.put(srcKey, tgtKey);

				eachSourceTab = new SMTable();
				eachTargetTab = new SMTable();
				// Table rows use prefixed keys: srcSysName, srcEnvName and srcTabName on the
				// source side, and tgt-prefixed keys on the target side.
				eachSourceTab.setSystemName(String.valueOf(source.get("srcSysName")));
				eachSourceTab.setSystemEnvironmentName(String.valueOf(source.get("srcEnvName")));
				eachSourceTab.setTableName(String.valueOf(source.get("srcTabName")));
				eachSourceTab.setEndPointType(EndPointType.SOURCE);
				eachSourceTab.setNodeType(NodeType.SM_TABLE);
				eachTargetTab.setSystemName(String.valueOf(target.get("tgtSysName")));
				eachTargetTab.setSystemEnvironmentName(String.valueOf(target.get("tgtEnvName")));
				eachTargetTab.setTableName(String.valueOf(target.get("tgtTabName")));
				eachTargetTab.setEndPointType(EndPointType.TARGET);
				eachTargetTab.setNodeType(NodeType.SM_TABLE);
				LineageEdge tblLineageEdge = new LineageEdge();
				tblLineageEdge.setSource(eachSourceTab);
				tblLineageEdge.setTarget(eachTargetTab);
				lineage.add(tblLineageEdge);
			}
		}

		return lineage;

	}

	/**
	 * Builds column-to-column edges and attaches each row's mapping sequence id to its edge. No
	 * rows are skipped.
	 */
	public final Lineage getColumnLineage(LineageType parameters, String systemName, String environmentName,
			String tableName, String colName, String projectIds, boolean... isOverview) throws Exception {

		Lineage lineage = new Lineage();

		if (systemName == null || "".equals(systemName) || environmentName == null || "".equals(environmentName)
				|| tableName == null || "".equals(tableName) || colName == null || "".equals(colName)) {
			throw new Exception("System name /Environment name/Table name /Column name cannot be empty");
		}

		String direction = "3";
		String permissionId = "com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.lineage";
		// The environment is resolved before the direction is set, though neither depends on the
		// other.
		SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao();
		String environmentId = sysEnvDao.getEnvironmentIdBySystemName(systemName, environmentName);
		boolean isEnvPermitted;

		switch (parameters) {
			case FORWARD:
				direction = "1";
				break;
			case REVERSE:
				direction = "2";
				break;
			case DUAL:
				direction = "3";
				break;
		}

		// As in the environment method, the per-environment check runs only when an id is found;
		// an unknown environment goes straight to the query.
		if (environmentId != null && !"".equals(environmentId)) {
			isEnvPermitted = ApplicationUtil.isRoleOrUserPermitted(environmentId,
					AMMObjectTypes.SM_ENVIRONMENT_ID, permissionId, lineageUtil.getUserDetails());

			if (!isEnvPermitted) {
				throw new Exception(lineageUtil.permissionDeniedMessage(permissionId));
			}
		}

		String userProjectIds = getAccessibleProjectIds(projectIds);
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		boolean isPermitted = AppSecurity.isPermitted("com.ads.master",
				lineageUtil.getUserDetails());
		// Every path out of the try block either assigns this or throws, so it is always set when
		// read below.
		JSONArray output;
		try {
			if (isPermitted) {
				// The same DAO method serves all three directions; the direction code chosen above
				// tells it which way to trace.
				output = mappingSpecDao.getColumnDualLineage(systemName, environmentName, tableName, colName, direction,
						projectIds, isOverview);
			} else {
				if ("".equals(userProjectIds)) {
					throw new Exception("No Lineage exists");
				}
				output = mappingSpecDao.getColumnDualLineage(systemName, environmentName, tableName, colName, direction,
						userProjectIds, isOverview);
			}
		} catch (RestClientException exception) {
			logger.error("Exception Occured in method getColumnLineage : {}", exception.getMessage());
			throw new RestClientException(LanguageUtil.getLangProperty("English_en_US",
					"com.ads.component.lineage.masternodeisdown"));
		}

		// Column rows are not checked for repeats, so each returned row yields exactly one edge.
		if (output.length() > 0) {
			JSONObject source;
			JSONObject target;
			SMColumn eachSourceCol;
			SMColumn eachTargetCol;
			for (int j = 0; j < output.length(); j++) {
				JSONObject boomiOutput = output.getJSONObject(j);
				source = boomiOutput.getJSONObject("source");
				target = boomiOutput.getJSONObject("target");
				eachSourceCol = new SMColumn();
				eachTargetCol = new SMColumn();
				eachSourceCol.setSystemName(String.valueOf(source.get("srcSysName")));
				eachSourceCol.setEnvironmentName(String.valueOf(source.get("srcEnvName")));
				eachSourceCol.setTableName(String.valueOf(source.get("srcTabName")));
				eachSourceCol.setColumnName(String.valueOf(source.get("srcColName")));
				eachSourceCol.setEndPointType(EndPointType.SOURCE);
				eachSourceCol.setNodeType(NodeType.SM_COLUMN);
				eachTargetCol.setSystemName(String.valueOf(target.get("tgtSysName")));
				eachTargetCol.setEnvironmentName(String.valueOf(target.get("tgtEnvName")));
				eachTargetCol.setTableName(String.valueOf(target.get("tgtTabName")));
				eachTargetCol.setColumnName(String.valueOf(target.get("tgtColName")));
				eachTargetCol.setEndPointType(EndPointType.TARGET);
				eachTargetCol.setNodeType(NodeType.SM_COLUMN);
				LineageEdge colLineageEdge = new LineageEdge();
				colLineageEdge.setSource(eachSourceCol);
				colLineageEdge.setTarget(eachTargetCol);
				// The edge's user data holds one entry, MappingSequenceId, copied as text from the
				// row's mapSeqId.
				Map<String, String> userData = new HashMap();
				userData.put("MappingSequenceId", String.valueOf(boomiOutput.get("mapSeqId")));
				colLineageEdge.setUserData(userData);
				lineage.add(colLineageEdge);
			}
		} else {
			throw new Exception("No lineage exists");
		}

		return lineage;
	}

	/**
	 * Wraps the batch method for one row id. It returns null if the result has no entry under that
	 * id, because the batch map is keyed by each row's mapping sequence id.
	 */
	public final List<SMColumn> getColumnsForMappingRow(EndPointType endPointType, int mappingRowId) throws Exception {

		List<SMColumn> columns = null;
		List<Integer> mappingRowIds = new ArrayList<>();
		mappingRowIds.add(mappingRowId);
		Map<Integer, List<SMColumn>> columnsPerRowMap = getColumnsForMappingRows(endPointType, mappingRowIds);
		if (!columnsPerRowMap.isEmpty()) {
			columns = columnsPerRowMap.get(mappingRowId);
		}
		return columns;
	}

	/**
	 * Returns column details per mapping row for the requested side. Rows the user may not view
	 * are dropped without notice; an error is raised only when none of them can be viewed.
	 */
	public final Map<Integer, List<SMColumn>> getColumnsForMappingRows(EndPointType endPointType,
			List<Integer> mappingRowIds) throws Exception {

		List<Integer> accessibleRowIds = new ArrayList<Integer>();

		// The grid-view permission is checked once per requested row id, against the row object
		// itself.
		for (Integer mappingRowId : mappingRowIds) {
			boolean isGridPermitted = ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingRowId),
					AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.view", lineageUtil.getUserDetails());
			if (isGridPermitted) {
				accessibleRowIds.add(mappingRowId);
			}
		}

		// An empty list here means that none of the requested rows were viewable, so the caller
		// gets the permission message.
		if (accessibleRowIds.isEmpty()) {
			throw new Exception(lineageUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
		}

		// Sized for the viewable rows, since at most one entry per fetched row is added.
		Map<Integer, List<SMColumn>> columnsPerRowMap = Maps.newHashMapWithExpectedSize(accessibleRowIds.size());

		// The DAO is built from the user's access token, so the rows are fetched on that user's
		// behalf.
		MappingManagerUtil mappingManagerUtil = new MappingManagerUtil(lineageUtil.getAccessToken());
		MappingDao mappingDao = new MappingDao(mappingManagerUtil);

		List<MappingSpecificationRow> mappingRows = mappingDao.getMappingSpecificationRows(accessibleRowIds, 0, 0);
		for (MappingSpecificationRow mappingRow : mappingRows) {
			List<SMColumn> columns = new ArrayList<>();
			SMColumn sMColumn;
			sMColumn = new SMColumn();
			sMColumn.setNodeType(NodeType.SM_COLUMN);
			// SOURCE and TARGET each add one column built from that side of the row. BOTH adds a
			// source column and then a target column. Any other value leaves the list empty, but
			// it is still stored.
			switch (endPointType) {
				case SOURCE:
					sMColumn.setEndPointType(EndPointType.SOURCE);
					sMColumn.setSystemName(mappingRow.getSourceSystemName());
					sMColumn.setEnvironmentName(mappingRow.getSourceSystemEnvironmentName());
					sMColumn.setTableName(mappingRow.getSourceTableName());
					sMColumn.setColumnName(mappingRow.getSourceColumnName());
					sMColumn.setColumnDatatype(mappingRow.getSourceColumnDatatype());
					// Length, precision and scale are stored as text; String.valueOf of a null
					// object gives "null".
					sMColumn.setColumnLength(String.valueOf(mappingRow.getSourceColumnLength()));
					sMColumn.setColumnPrecision(String.valueOf(mappingRow.getSourceColumnPrecision()));
					sMColumn.setColumnScale(String.valueOf(mappingRow.getSourceColumnScale()));
					sMColumn.setXPath(mappingRow.getSourceXPath());
					sMColumn.setPrimaryKeyFlag(mappingRow.isSourcePrimaryKeyFlag());
					sMColumn.setColumnIdentityFlag(mappingRow.isSourceColumnIdentityFlag());
					sMColumn.setColumnNullableFlag(mappingRow.isSourceColumnNullableFlag());
					sMColumn.setNaturalKeyFlag(mappingRow.isSourceNaturalKeyFlag());
					sMColumn.setColumnAlias(mappingRow.getSourceColumnAlias());
					sMColumn.setColumnClass(mappingRow.getSourceColumnClass());
					sMColumn.setColumnDefinition(mappingRow.getSourceColumnDefinition());
					sMColumn.setLogicalColumnName(mappingRow.getSourceLogicalColumnName());
					sMColumn.setColumnComments(mappingRow.getSourceColumnComments());
					sMColumn.setBusinessKeyFlag(mappingRow.isSourceBusinessKeyFlag());
					columns.add(sMColumn);
					break;
				case TARGET:
					sMColumn.setEndPointType(EndPointType.TARGET);
					sMColumn.setSystemName(mappingRow.getTargetSystemName());
					sMColumn.setEnvironmentName(mappingRow.getTargetSystemEnvironmentName());
					sMColumn.setTableName(mappingRow.getTargetTableName());
					sMColumn.setColumnName(mappingRow.getTargetColumnName());
					sMColumn.setColumnDatatype(mappingRow.getTargetColumnDatatype());
					sMColumn.setColumnLength(String.valueOf(mappingRow.getTargetColumnLength()));
					sMColumn.setColumnPrecision(String.valueOf(mappingRow.getTargetColumnPrecision()));
					sMColumn.setColumnScale(String.valueOf(mappingRow.getTargetColumnScale()));
					sMColumn.setXPath(mappingRow.getTargetXPath());
					sMColumn.setPrimaryKeyFlag(mappingRow.isTargetPrimaryKeyFlag());
					sMColumn.setColumnNullableFlag(mappingRow.isTargetColumnNullableFlag());
					sMColumn.setNaturalKeyFlag(mappingRow.isTargetNaturalKeyFlag());
					sMColumn.setColumnAlias(mappingRow.getTargetColumnAlias());
					sMColumn.setColumnClass(mappingRow.getTargetColumnClass());
					sMColumn.setColumnDefinition(mappingRow.getTargetColumnDefinition());
					sMColumn.setLogicalColumnName(mappingRow.getTargetLogicalColumnName());
					sMColumn.setColumnComments(mappingRow.getTargetColumnComments());
					sMColumn.setBusinessKeyFlag(mappingRow.isTargetBusinessKeyFlag());
					columns.add(sMColumn);
					break;
				// The BOTH list always holds the source column at index 0 and the target column at
				// index 1.
				case BOTH:
					SMColumn sourceColumn = new SMColumn();
					SMColumn targetColumn = new SMColumn();
					sourceColumn.setNodeType(NodeType.SM_COLUMN);
					targetColumn.setNodeType(NodeType.SM_COLUMN);
					sourceColumn.setEndPointType(EndPointType.SOURCE);
					sourceColumn.setSystemName(mappingRow.getSourceSystemName());
					sourceColumn.setEnvironmentName(mappingRow.getSourceSystemEnvironmentName());
					sourceColumn.setTableName(mappingRow.getSourceTableName());
					sourceColumn.setColumnName(mappingRow.getSourceColumnName());
					sourceColumn.setColumnDatatype(mappingRow.getSourceColumnDatatype());
					sourceColumn.setColumnLength(String.valueOf(mappingRow.getSourceColumnLength()));
					sourceColumn.setColumnPrecision(String.valueOf(mappingRow.getSourceColumnPrecision()));
					sourceColumn.setColumnScale(String.valueOf(mappingRow.getSourceColumnScale()));
					sourceColumn.setXPath(mappingRow.getSourceXPath());
					sourceColumn.setPrimaryKeyFlag(mappingRow.isSourcePrimaryKeyFlag());
					sourceColumn.setColumnIdentityFlag(mappingRow.isSourceColumnIdentityFlag());
					sourceColumn.setColumnNullableFlag(mappingRow.isSourceColumnNullableFlag());
					sourceColumn.setNaturalKeyFlag(mappingRow.isSourceNaturalKeyFlag());
					sourceColumn.setColumnAlias(mappingRow.getSourceColumnAlias());
					sourceColumn.setColumnClass(mappingRow.getSourceColumnClass());
					sourceColumn.setColumnDefinition(mappingRow.getSourceColumnDefinition());
					sourceColumn.setLogicalColumnName(mappingRow.getSourceLogicalColumnName());
					sourceColumn.setColumnComments(mappingRow.getSourceColumnComments());
					sourceColumn.setBusinessKeyFlag(mappingRow.isSourceBusinessKeyFlag());
					targetColumn.setEndPointType(EndPointType.TARGET);
					targetColumn.setSystemName(mappingRow.getTargetSystemName());
					targetColumn.setEnvironmentName(mappingRow.getTargetSystemEnvironmentName());
					targetColumn.setTableName(mappingRow.getTargetTableName());
					targetColumn.setColumnName(mappingRow.getTargetColumnName());
					targetColumn.setColumnDatatype(mappingRow.getTargetColumnDatatype());
					targetColumn.setColumnLength(String.valueOf(mappingRow.getTargetColumnLength()));
					targetColumn.setColumnPrecision(String.valueOf(mappingRow.getTargetColumnPrecision()));
					targetColumn.setColumnScale(String.valueOf(mappingRow.getTargetColumnScale()));
					targetColumn.setXPath(mappingRow.getTargetXPath());
					targetColumn.setPrimaryKeyFlag(mappingRow.isTargetPrimaryKeyFlag());
					targetColumn.setColumnNullableFlag(mappingRow.isTargetColumnNullableFlag());
					targetColumn.setNaturalKeyFlag(mappingRow.isTargetNaturalKeyFlag());
					targetColumn.setColumnAlias(mappingRow.getTargetColumnAlias());
					targetColumn.setColumnClass(mappingRow.getTargetColumnClass());
					targetColumn.setColumnDefinition(mappingRow.getTargetColumnDefinition());
					targetColumn.setLogicalColumnName(mappingRow.getTargetLogicalColumnName());
					targetColumn.setColumnComments(mappingRow.getTargetColumnComments());
					targetColumn.setBusinessKeyFlag(mappingRow.isTargetBusinessKeyFlag());
					columns.add(sourceColumn);
					columns.add(targetColumn);
					break;
			}
			// Keyed by mapping sequence id, so two fetched rows with the same sequence id leave
			// only the later one's columns.
			columnsPerRowMap.put(mappingRow.getMappingSequenceId(), columns);
		}

		// Reached when the DAO returned no rows for the viewable ids.
		if (columnsPerRowMap.isEmpty()) {
			throw new Exception("No lineage exists");
		}

		return columnsPerRowMap;
	}

	/**
	 * Single-system form of the batch method. It returns null when the result has no entry for
	 * this system's name in upper case.
	 */
	public final List<SMEnvironment> getEnvironmentsForSystem(EndPointType endPointType, String systemName,
			String projectIds) throws Exception {

		List<SMEnvironment> environments = null;
		List<String> systemNames = new ArrayList<>();
		systemNames.add(systemName);
		// The cast succeeds because systemNames was created as an ArrayList just above.
		Map<String, List<SMEnvironment>> environmentPerSystemMap = getEnvironmentsBySystemNames(endPointType,
				(ArrayList<String>) systemNames, projectIds);
		if (!environmentPerSystemMap.isEmpty()) {
			// Looks up the upper-cased name, so a system stored under any other spelling is not
			// found and null is returned.
			environments = environmentPerSystemMap.get(systemName.toUpperCase());
		} else {
			throw new Exception("No lineage exists");
		}
		return environments;
	}

	/**
	 * Fetches environments per system, keeps only those the user may view, and drops systems that
	 * end up with none.
	 */
	public final Map<String, List<SMEnvironment>> getEnvironmentsBySystemNames(EndPointType endPointType,
			ArrayList<String> systemNames, String projectIds) throws Exception {

		Map<String, List<SMEnvironment>> output = null;
		
		String userProjectIds = getAccessibleProjectIds(projectIds);
		LineageMetadataService lmSvc = new LineageMetadataService();

		boolean isPermitted = AppSecurity.isPermitted("com.ads.master",
				lineageUtil.getUserDetails());
		
		if (isPermitted) {
			// Master users are queried with the raw projectIds; everyone else below with the
			// accessible subset.
			output = lmSvc.getEnvironments(endPointType, systemNames, projectIds);
		}else {
			if ("".equals(userProjectIds)) {
				throw new Exception("No lineage exists");
			}
			output = lmSvc.getEnvironments(endPointType, systemNames, userProjectIds);
		}
		
		
        // One DAO instance serves every environment lookup in the loop.
        SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao();
        
        // Drops environments the user may not view, then systems left without any
        for (Iterator<Map.Entry<String, List<SMEnvironment>>> systemItr = output.entrySet().iterator(); systemItr.hasNext();) {
            Map.Entry<String, List<SMEnvironment>> systemEntry = systemItr.next();
            String systemName = systemEntry.getKey();
            List<SMEnvironment> environments = systemEntry.getValue();
            // Removal goes through the iterators, which lets entries be dropped while the map and
            // lists are being traversed without a ConcurrentModificationException.
            for (ListIterator environmentIt = environments.listIterator(); environmentIt.hasNext();) {

            	SMEnvironment environment = (SMEnvironment) environmentIt.next();
            	// Looks up an environment id once for each environment returned, so the number of
            	// lookups grows with the size of the result.
            	String environmentId = sysEnvDao.getEnvironmentIdBySystemName(environment.getSystemName(), environment.getSystemEnvironmentName());
        		// Environments whose id cannot be resolved are kept, because only a resolved id
        		// can be checked.
        		if (environmentId != null && !"".equals(environmentId)) {
        			
        			boolean isPermitted_1 = ApplicationUtil.isRoleOrUserPermitted(environmentId,
        					AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails", lineageUtil.getUserDetails());

        			if (!isPermitted_1) {
        				// Removes the environment from the list held in the output map itself.
        				environmentIt.remove();
        			}
        			
        		}
            	
            }
            
            // A system is removed only after its whole list has been checked and found empty.
            if(environments.isEmpty()) {
            	systemItr.remove();
            }
            
        }

		// Also reached when every system lost all of its environments to the permission filter.
		if (output.isEmpty()) {
			throw new Exception("No lineage exists");
		} else {
			return output;
		}
	}

	/**
	 * Single-system, single-environment form of getTablesByKey. Lookups use upper-cased system and
	 * environment names, and null is returned when no table list is stored under them.
	 */
	public final List<SMTable> getTables(EndPointType endPointType, String systemName, String environmentName,
			String projectIds) throws Exception {

		List<SMTable> output = null;
		// Builds a request with one system that maps to one environment.
		HashMap<String, ArrayList<String>> allSysEnv = new HashMap<String, ArrayList<String>>();
		ArrayList<String> allEnv = new ArrayList<String>();
		allEnv.add(environmentName);
		allSysEnv.put(systemName, allEnv);

		Map<String, Map<String, List<SMTable>>> tablePerEnvPerSystemMap = getTablesByKey(endPointType, allSysEnv,
				projectIds);

		if (!tablePerEnvPerSystemMap.isEmpty()) {
			// Keys are read upper-cased. If the system is missing, envTab is null and the
			// emptiness check below throws a NullPointerException.
			Map<String, List<SMTable>> envTab = tablePerEnvPerSystemMap.get(systemName.toUpperCase());

			// A present but empty environment map leaves the output as null instead of throwing.
			if (!envTab.isEmpty()) {
				output = envTab.get(environmentName.toUpperCase());
			}

		} else {
			throw new Exception("No lineage exists");
		}

		return output;
	}

	/**
	 * Fetches tables for each requested system and its environments. Master users send the request
	 * as given; others send the filtered copy with their accessible project ids.
	 */
	public final Map<String, Map<String, List<SMTable>>> getTablesByKey(EndPointType endPointType,
			HashMap<String, ArrayList<String>> sysEnv, String projectIds) throws Exception {
		Map<String, Map<String, List<SMTable>>> output = null;

		HashMap<String, ArrayList<String>> environmentTableMap = new HashMap<String, ArrayList<String>>();

		// Copy of the request without systems that have no environments
		for (Map.Entry<String, ArrayList<String>> eachEntry : sysEnv.entrySet()) {
			String tempSysName = eachEntry.getKey();
			ArrayList<String> tempEnvironmentList = eachEntry.getValue();
			ArrayList<String> tempTableList = new ArrayList<String>();
			// Every environment name is copied, so a system is left out of the copy only when its
			// list was empty to begin with.
			for (String eachEnv : tempEnvironmentList) {
				try {
					tempTableList.add(eachEnv);
				} catch (Exception e) {
					logger.error("Exception Occured in method getTables : {}", e.getMessage());
				}

			}

			if (!tempTableList.isEmpty()) {
				environmentTableMap.put(tempSysName, tempTableList);
			}

		}

		LineageMetadataService lmSvc = new LineageMetadataService();

		String userProjectIds = getAccessibleProjectIds(projectIds);
		boolean isPermitted = AppSecurity.isPermitted("com.ads.master",
				lineageUtil.getUserDetails());
		if (isPermitted) {
			// The original map is passed here, so master requests keep systems that have empty
			// environment lists.
			output = lmSvc.getTables(endPointType, sysEnv, projectIds);
		} else {
			if ("".equals(userProjectIds)) {
				throw new Exception("No lineage exists");
			}
			output = lmSvc.getTables(endPointType, environmentTableMap, userProjectIds);
		}

		// An empty result is reported as an exception for both kinds of caller.
		if (output.isEmpty()) {
			throw new Exception("No lineage exists");
		} else {
			return output;
		}
	}

	/**
	 * Single-table form of getColumnsByKey. Lookups use upper-cased system, environment and table
	 * names, and null is returned when no column list is stored under them.
	 */
	public final List<SMColumn> getColumns(EndPointType endPointType, String systemName, String environmentName,
			String tableName, EnumSet<PropertiesType> propertiesTypes, String projectIds) throws Exception {

		List<SMColumn> output = null;
		// Builds the nested request for one system, one environment and one table.
		HashMap<String, HashMap<String, ArrayList<String>>> allSysEnvTab = new HashMap<String, HashMap<String, ArrayList<String>>>();
		HashMap<String, ArrayList<String>> single = new HashMap<String, ArrayList<String>>();
		ArrayList<String> tabals = new ArrayList<String>();
		tabals.add(tableName);
		single.put(environmentName, tabals);
		allSysEnvTab.put(systemName, single);

		Map<String, Map<String, Map<String, List<SMColumn>>>> colsPerTabPerEnvPerSystemMap = getColumnsByKey(endPointType,
				allSysEnvTab, propertiesTypes, projectIds);

		if (!colsPerTabPerEnvPerSystemMap.isEmpty()) {
			Map<String, Map<String, List<SMColumn>>> colsPerTabPerEnv = colsPerTabPerEnvPerSystemMap
					.get(systemName.toUpperCase());

			// An empty environment map for the system is reported as "No lineage exists".
			if (colsPerTabPerEnv.isEmpty()) {
				throw new Exception("No lineage exists");
			}

			Map<String, List<SMColumn>> tabPerEnv = colsPerTabPerEnv.get(environmentName.toUpperCase());
			// A missing environment gives null here, and calling isEmpty on it throws a
			// NullPointerException.
			if (!tabPerEnv.isEmpty()) {
				output = tabPerEnv.get(tableName.toUpperCase());
			}

		}

		return output;
	}

	/**
	 * Fetches columns per table, per environment, per system, restricted to the requested property
	 * types, with the same master and non-master split as getTablesByKey.
	 */
	public final Map<String, Map<String, Map<String, List<SMColumn>>>> getColumnsByKey(EndPointType endPointType,
			HashMap<String, HashMap<String, ArrayList<String>>> sysEnvTab, EnumSet<PropertiesType> propertiesTypes,
			String projectIds) throws Exception {

		Map<String, Map<String, Map<String, List<SMColumn>>>> output = null;

		HashMap<String, HashMap<String, ArrayList<String>>> envTabCol = new HashMap<String, HashMap<String, ArrayList<String>>>();

		// Copy of the request without systems that have no environments
		for (Map.Entry<String, HashMap<String, ArrayList<String>>> eachEntry : sysEnvTab.entrySet()) {
			String tempSysName = eachEntry.getKey();
			HashMap<String, ArrayList<String>> tempEnvironmentList = eachEntry.getValue();
			HashMap<String, ArrayList<String>> tempTableList = new HashMap<String, ArrayList<String>>();
			for (Map.Entry<String, ArrayList<String>> eachEntV : tempEnvironmentList.entrySet()) {
				try {
					// Each environment's table list is shared with the request by reference, not
					// copied.
					tempTableList.put(eachEntV.getKey(), eachEntV.getValue());
				} catch (Exception e) {
					logger.error("Exception Occured in method getColumns : {}", e.getMessage());
				}

			}

			if (!tempTableList.isEmpty()) {
				envTabCol.put(tempSysName, tempTableList);
			}

		}

		LineageMetadataService lmSvc = new LineageMetadataService();

		String userProjectIds = getAccessibleProjectIds(projectIds);
		boolean isPermitted = AppSecurity.isPermitted("com.ads.master",
				lineageUtil.getUserDetails());
		if (isPermitted) {
			// Master users send the original request, including systems whose environment maps are
			// empty.
			output = lmSvc.getColumns(endPointType, sysEnvTab, propertiesTypes, projectIds);
		} else {
			if ("".equals(userProjectIds)) {
				throw new Exception("No lineage exists");
			}
			// Non-master users send the filtered copy and their accessible project ids.
			output = lmSvc.getColumns(endPointType, envTabCol, propertiesTypes, userProjectIds);
		}

		if (output.isEmpty()) {
			throw new Exception("No lineage exists");
		} else {
			return output;
		}

	}

	/**
	 * Returns system lineage as {"Output": [edges]} or, on any error, as {"Output": message}. It
	 * never throws for a failed lookup.
	 */
	public final String getSystemLineageAs(String type, String systemName, String projectIds, String returnType) {

		JSONObject finalOutput = new JSONObject();

		try {
			// No overview flag is passed, so getSystemLineage receives an empty varargs array.
			Lineage output = getSystemLineage(LineageType.getLineageType(type), systemName, projectIds);
			ObjectMapper objectMapper = new ObjectMapper();
			// The serialized Lineage is parsed back as a JSONArray, so it must serialize to a JSON
			// array; otherwise the generic catch turns the parse error into the Output message.
			String outputJson = objectMapper.writeValueAsString(output);
			finalOutput.put("Output", new JSONArray(outputJson));
		} catch (RestClientException exception) {
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		} catch (Exception exception) {
			logger.error("Exception Occured in method getSystemLineageAs : {}", exception.getMessage());
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		}

		// Any returnType other than "xml" (ignoring case), including null, gives JSON.
		if ("xml".equalsIgnoreCase(returnType)) {
			return "<root>" + CatTemplateService.jsonToXml(finalOutput.toString()) + "</root>";
		} else {
			return finalOutput.toString();
		}

	}

	/**
	 * Environment form of getSystemLineageAs, with the same wrapping, error handling and XML
	 * option.
	 */
	public final String getEnvironmentLineageAs(String type, String systemName, String environmentName, String projectIds,
			String returnType) {

		JSONObject finalOutput = new JSONObject();

		try {
			// No overview flag is passed, so getEnvironmentLineage receives an empty varargs
			// array.
			Lineage output = getEnvironmentLineage(LineageType.getLineageType(type), systemName, environmentName,
					projectIds);
			ObjectMapper objectMapper = new ObjectMapper();
			String outputJson = objectMapper.writeValueAsString(output);
			finalOutput.put("Output", new JSONArray(outputJson));
		} catch (RestClientException exception) {
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		} catch (Exception exception) {
			logger.error("Exception Occured in method getEnvironmentLineageAs : {}", exception.getMessage());
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		}

		if ("xml".equalsIgnoreCase(returnType)) {
			return "<root>" + CatTemplateService.jsonToXml(finalOutput.toString()) + "</root>";
		} else {
			return finalOutput.toString();
		}

	}

	/**
	 * Table form of getSystemLineageAs, with the same wrapping, error handling and XML option.
	 */
	public final String getTableLineageAs(String type, String systemName, String environmentName, String tableName,
			String projectIds, String returnType) {

		JSONObject finalOutput = new JSONObject();

		try {
			Lineage output = getTableLineage(LineageType.getLineageType(type), systemName, environmentName, tableName,
					projectIds);
			ObjectMapper objectMapper = new ObjectMapper();
			String outputJson = objectMapper.writeValueAsString(output);
			finalOutput.put("Output", new JSONArray(outputJson));
		} catch (RestClientException exception) {
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		} catch (Exception exception) {
			logger.error("Exception Occured in method getTableLineageAs : {}", exception.getMessage());
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		}

		if ("xml".equalsIgnoreCase(returnType)) {
			return "<root>" + CatTemplateService.jsonToXml(finalOutput.toString()) + "</root>";
		} else {
			return finalOutput.toString();
		}

	}

	/**
	 * Column form of getSystemLineageAs, with the same wrapping, error handling and XML option.
	 */
	public final String getColumnLineageAs(String type, String systemName, String environmentName, String tableName,
			String columnName, String projectIds, String returnType) {

		JSONObject finalOutput = new JSONObject();

		try {
			Lineage output = getColumnLineage(LineageType.getLineageType(type), systemName, environmentName, tableName,
					columnName, projectIds);
			ObjectMapper objectMapper = new ObjectMapper();
			String outputJson = objectMapper.writeValueAsString(output);
			finalOutput.put("Output", new JSONArray(outputJson));
		} catch (RestClientException exception) {
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		} catch (Exception exception) {
			logger.error("Exception Occured in method getColumnLineageAs : {}", exception.getMessage());
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		}

		if ("xml".equalsIgnoreCase(returnType)) {
			return "<root>" + CatTemplateService.jsonToXml(finalOutput.toString()) + "</root>";
		} else {
			return finalOutput.toString();
		}

	}

	/**
	 * Returns one row's columns under "Output". There is no separate RestClientException catch, so
	 * every failure is logged and reported the same way.
	 */
	public final String getColumnDetailsAs(String endPointType, int mappingRowId, String returnType) {

		JSONObject finalOutput = new JSONObject();

		try {
			// If the row id has no entry in the result, output is null; Jackson writes "null", and
			// parsing that as a JSONArray fails into the catch below.
			List<SMColumn> output = getColumnsForMappingRow(EndPointType.getEndPointType(endPointType), mappingRowId);
			ObjectMapper objectMapper = new ObjectMapper();
			String outputJson = objectMapper.writeValueAsString(output);
			finalOutput.put("Output", new JSONArray(outputJson));
		} catch (Exception exception) {
			logger.error("Exception Occured in method getColumnDetailsAs : {}", exception.getMessage());
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		}

		if ("xml".equalsIgnoreCase(returnType)) {
			return "<root>" + CatTemplateService.jsonToXml(finalOutput.toString()) + "</root>";
		} else {
			return finalOutput.toString();
		}

	}

	/**
	 * Batch form of getColumnDetailsAs that takes a JSON array of mapping row ids and returns an
	 * object keyed by mapping sequence id.
	 */
	public final String getColumnDetailsByJsonAs(String endPointType, String mappingRowIdJson, String returnType) {

		JSONObject finalOutput = new JSONObject();

		try {
			ObjectMapper objectMapperForInput = new ObjectMapper();
			// The raw TypeReference lets Jackson choose the element types; JSON integers within
			// int range arrive as Integer, which matches the Integer keys used downstream.
			List<Integer> mappingRowIds = objectMapperForInput.readValue(mappingRowIdJson,
					new TypeReference<List>() {
					});
			Map<Integer, List<SMColumn>> output = getColumnsForMappingRows(EndPointType.getEndPointType(endPointType),
					mappingRowIds);
			ObjectMapper objectMapper = new ObjectMapper();
			String outputJson = objectMapper.writeValueAsString(output);
			// The map is wrapped as a JSONObject; Jackson writes its Integer keys as JSON strings.
			finalOutput.put("Output", new JSONObject(outputJson));
		} catch (Exception exception) {
			logger.error("Exception Occured in method getColumnDetailsAs : {}", exception.getMessage());
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		}

		if ("xml".equalsIgnoreCase(returnType)) {
			return "<root>" + CatTemplateService.jsonToXml(finalOutput.toString()) + "</root>";
		} else {
			return finalOutput.toString();
		}
	}

	/**
	 * Returns one system's visible environments under "Output", or the error message there
	 * instead.
	 */
	public final String getEnvironmentsAs(String endPointType, String systemName, String projectIds, String returnType) {
		
		JSONObject finalOutput = new JSONObject();
				
		try {
			List<SMEnvironment> output = getEnvironmentsForSystem(EndPointType.getEndPointType(endPointType),
					systemName, projectIds);
			ObjectMapper objectMapper = new ObjectMapper();
			String outputJson = objectMapper.writeValueAsString(output);
			finalOutput.put("Output", new JSONArray(outputJson));
		} catch (Exception exception) {
			logger.error("Exception Occured in method getEnvironmentsAs : {}", exception.getMessage());
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		}

		if ("xml".equalsIgnoreCase(returnType)) {
			String json = finalOutput.toString();
			return "<root>" + CatTemplateService.jsonToXml(json) + "</root>";
		} else {
			return finalOutput.toString();
		}

	}

	/**
	 * Takes a JSON array of system names and returns an object that maps each remaining system to
	 * its visible environments.
	 */
	public final String getEnvironmentsBySystemNamesAs(String endPointType, String systemNamesJson, String projectIds,
			String returnType) {

		JSONObject finalOutput = new JSONObject();

		try {
			ObjectMapper objectMapperForInput = new ObjectMapper();
			// Parsed as a raw ArrayList; its elements are used as system names as they come from
			// the JSON.
			ArrayList<String> systemNames = objectMapperForInput.readValue(systemNamesJson,
					new TypeReference<ArrayList>() {
					});
			Map<String, List<SMEnvironment>> output = getEnvironmentsBySystemNames(
					EndPointType.getEndPointType(endPointType), systemNames, projectIds);
			ObjectMapper objectMapper = new ObjectMapper();
			String outputJson = objectMapper.writeValueAsString(output);
			finalOutput.put("Output", new JSONObject(outputJson));
		} catch (Exception exception) {
			logger.error("Exception Occured in method getEnvironmentsBySystemNamesAs : {}", exception.getMessage());
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		}

		if ("xml".equalsIgnoreCase(returnType)) {
			String json = finalOutput.toString();
			return "<root>" + CatTemplateService.jsonToXml(json) + "</root>";
		} else {
			return finalOutput.toString();
		}

	}

	/**
	 * Returns one environment's tables under "Output", or the error message there instead.
	 */
	public final String getTablesAs(String endPointType, String systemName, String environmentName, String projectIds,
			String returnType) {
		JSONObject finalOutput = new JSONObject();
		try {
			List<SMTable> output = getTables(EndPointType.getEndPointType(endPointType), systemName, environmentName,
					projectIds);
			ObjectMapper objectMapper = new ObjectMapper();
			String outputJson = objectMapper.writeValueAsString(output);
			finalOutput.put("Output", new JSONArray(outputJson));
		} catch (Exception exception) {
			logger.error("Exception Occured in method getTablesAs : {}", exception.getMessage());
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		}

		if ("xml".equalsIgnoreCase(returnType)) {
			String json = finalOutput.toString();
			return "<root>" + CatTemplateService.jsonToXml(json) + "</root>";
		} else {
			return finalOutput.toString();
		}

	}

	/**
	 * Takes a JSON object that maps system names to arrays of environment names and returns tables
	 * nested by system and then environment.
	 */
	public final String getTablesByKeyAs(String endPointType, String allEnvSysJson, String projectIds, String returnType) {
		JSONObject finalOutput = new JSONObject();
		try {
			ObjectMapper objectMapperForInput = new ObjectMapper();
			// Parsed with a raw HashMap type, so the values are whatever lists Jackson builds from
			// the JSON arrays.
			HashMap<String, ArrayList<String>> allEnvSys = objectMapperForInput.readValue(allEnvSysJson,
					new TypeReference<HashMap>() {
					});
			Map<String, Map<String, List<SMTable>>> output = getTablesByKey(EndPointType.getEndPointType(endPointType),
					allEnvSys, projectIds);
			ObjectMapper objectMapper = new ObjectMapper();
			String outputJson = objectMapper.writeValueAsString(output);
			finalOutput.put("Output", new JSONObject(outputJson));
		} catch (Exception exception) {
			// The log line names getTablesAs even though the failure came from getTablesByKeyAs.
			logger.error("Exception Occured in method getTablesAs : {}", exception.getMessage());
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		}

		if ("xml".equalsIgnoreCase(returnType)) {
			String json = finalOutput.toString();
			return "<root>" + CatTemplateService.jsonToXml(json) + "</root>";
		} else {
			return finalOutput.toString();
		}

	}

	/**
	 * Returns one table's columns under "Output". Despite its name, propertiesTypesJson is read as
	 * comma-separated enum constant names, not as JSON.
	 */
	public final String getColumnsAs(String endPointType, String systemName, String environmentName, String tableName,
			String propertiesTypesJson, String projectIds, String returnType) {

		JSONObject finalOutput = new JSONObject();

		try {
			// Each piece must match a PropertiesType constant exactly: spaces are not trimmed, so
			// "A, B" fails on " B", and an empty string gives one empty piece, which valueOf
			// rejects with an IllegalArgumentException.
			List<PropertiesType> pTypes = Arrays.asList(propertiesTypesJson.split(",")).stream()
					.map(PropertiesType::valueOf).collect(Collectors.toList());
			// EnumSet.copyOf removes duplicate names; it never sees an empty list here, because
			// split always returns at least one element.
			EnumSet<PropertiesType> propertiesTypes = EnumSet.copyOf(pTypes);
			List<SMColumn> output = getColumns(EndPointType.getEndPointType(endPointType), systemName, environmentName,
					tableName, propertiesTypes, projectIds);
			ObjectMapper objectMapper = new ObjectMapper();
			String outputJson = objectMapper.writeValueAsString(output);
			finalOutput.put("Output", new JSONArray(outputJson));
		} catch (Exception exception) {
			logger.error("Exception Occured in method getColumnsAs : {}", exception.getMessage());
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		}

		if ("xml".equalsIgnoreCase(returnType)) {
			String json = finalOutput.toString();
			return "<root>" + CatTemplateService.jsonToXml(json) + "</root>";
		} else {
			return finalOutput.toString();
		}

	}

	/**
	 * Takes a JSON object of system to environment to table-name arrays, plus comma-separated
	 * property type names, and returns columns nested by system, environment and table.
	 */
	public final String getColumnsByKeyAs(String endPointType, String allEnvTabJson, String propertiesTypesJson,
			String projectIds, String returnType) {

		JSONObject finalOutput = new JSONObject();
		try {
			ObjectMapper objectMapperForInput = new ObjectMapper();
			List<PropertiesType> pTypes = Arrays.asList(propertiesTypesJson.split(",")).stream()
					.map(PropertiesType::valueOf).collect(Collectors.toList());
			EnumSet<PropertiesType> propertiesTypes = EnumSet.copyOf(pTypes);
			// Property types are parsed before this JSON, so a bad type name is reported even when
			// the JSON is also invalid.
			HashMap<String, HashMap<String, ArrayList<String>>> allEnvTab = objectMapperForInput.readValue(
					allEnvTabJson, new TypeReference<HashMap>() {
					});
			Map<String, Map<String, Map<String, List<SMColumn>>>> output = getColumnsByKey(
					EndPointType.getEndPointType(endPointType), allEnvTab, propertiesTypes, projectIds);
			ObjectMapper objectMapper = new ObjectMapper();
			String outputJson = objectMapper.writeValueAsString(output);
			finalOutput.put("Output", new JSONObject(outputJson));
		} catch (Exception exception) {
			logger.error("Exception Occured in method getColumnsAs : {}", exception.getMessage());
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		}

		if ("xml".equalsIgnoreCase(returnType)) {
			String json = finalOutput.toString();
			return "<root>" + CatTemplateService.jsonToXml(json) + "</root>";
		} else {
			return finalOutput.toString();
		}

	}

	/**
	 * On a non-master node it asks the master node to sync lineage, sending syncOption "0" in a
	 * POST. On the master node it clears the local application cache instead.
	 */
	public static void syncLineageData() {
		// The branch depends only on this node's role, not on the caller.
		if (!ApplicationUtil.isLineageMasterNode()) {
			HashMap<String, String> inputParams = new HashMap<>();
			inputParams.put("syncOption", "0");
			try {
				LineageGraphEngine.invokeMasterApi("syncLineage", inputParams,
						HttpMethod.POST);
			} catch (RestClientException exception) {
				// The master node's own error is logged, and callers receive only the localized
				// master-node-down text.
				logger.error("Exception occured in syncLineageData method {}", exception.getMessage());
				throw new RestClientException(
						LanguageUtil.getLangProperty("English_en_US",
								"com.ads.component.lineage.masternodeisdown"));
			}
		} else {
			// Clears with 0 and a null user; the meaning of these arguments is defined by
			// ApplicationCacheRefresher.
			ApplicationCacheRefresher.clearCache(0, (UserDetails) null);
		}
	}

	// Comma-separated ids of the user's accessible projects, limited to the given ids when any are given
	private String getAccessibleProjectIds(String givenProjectIds) {
		// Fetches every project the current user can reach through any project role.
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		List<ProjectRole> projectRoles = helper.getallAccessibleProjects(lineageUtil.getUserDetails().getUserId());
		// Removes repeated project ids, since one project may appear in several roles.
		List<String> projectIds = projectRoles.stream().map(ProjectRole::getProjId).distinct()
				.collect(Collectors.toList());
		StringBuilder builder = new StringBuilder();
		if (StringUtils.isNotEmpty(givenProjectIds)) {
			// Splits on commas and drops the whitespace around them. For example, with accessible
			// projects [3, 5, 7] and given "5 , 9", the pieces are ["5", "9"] and the result is
			// "5".
			List<String> givenProjIds = Arrays.asList(givenProjectIds.split("\\s*,\\s*"));
			for (String projectId : projectIds) {
				// The output follows the order of the accessible projects, not the given order,
				// and ids the user cannot reach are dropped.
				if (givenProjIds.contains(projectId)) {
					builder.append(projectId).append(',');
				}
			}
		} else {
			for (String projectId : projectIds) {
				builder.append(projectId).append(',');
			}
		}
		String userProjectIds = builder.toString();
		// Removes the trailing comma: "3,5,7," becomes "3,5,7". An empty builder yields "", which
		// callers treat as no accessible projects.
		if (userProjectIds != null && userProjectIds.length() > 0) {
			userProjectIds = userProjectIds.substring(0, userProjectIds.length() - 1);
		}
		return userProjectIds;
	}

	/**
	 * Evicts cached data for the given sequence version; what is evicted is decided by
	 * ApplicationCacheRefresher.
	 */
	public static void refreshLineage(long sequenceVersion) {
		ApplicationCacheRefresher.evictCache(sequenceVersion);
	}

	/**
	 * Routes a LineageParams request to the level-specific method. The names needed at each level
	 * are checked here as well as inside the called method.
	 */
	public final Lineage getLineage(LineageParams lineageParams) throws Exception {

		// Returned empty if the level matches none of the four cases; a null level makes the
		// switch throw a NullPointerException.
		Lineage lineage = new Lineage();

		switch (lineageParams.getLevel()) {
			case SYSTEM:
				String systemName = lineageParams.getSystemName();
				if (systemName == null || "".equals(systemName)) {
					throw new Exception("System name is mandatory");
				}

				// The overview setting is passed as the single element of the varargs array,
				// unlike the "As" wrappers, which pass none.
				lineage = getSystemLineage(lineageParams.getType(), systemName, lineageParams.getProjectIds(), lineageParams.isOverviewLineage());
				break;
			case ENVIRONMENT:
				String environmentName = lineageParams.getEnvironmentName();
				systemName = lineageParams.getSystemName();
				if (systemName == null || "".equals(systemName) || environmentName == null
						|| "".equals(environmentName)) {
					throw new Exception("System name/Environment name cannot be empty");
				}

				lineage = getEnvironmentLineage(lineageParams.getType(), systemName, environmentName, lineageParams.getProjectIds(), lineageParams.isOverviewLineage());
				break;
			case TABLE:
				environmentName = lineageParams.getEnvironmentName();
				systemName = lineageParams.getSystemName();
				String tableName = lineageParams.getTableName();
				if (systemName == null || "".equals(systemName) || environmentName == null
						|| "".equals(environmentName) || tableName == null || "".equals(tableName)) {
					throw new Exception("System name /Environment name/Table name  cannot be empty");
				}

				lineage = getTableLineage(lineageParams.getType(), systemName, environmentName, tableName, lineageParams.getProjectIds(), lineageParams.isOverviewLineage());
				break;
			case COLUMN:
				environmentName = lineageParams.getEnvironmentName();
				systemName = lineageParams.getSystemName();
				tableName = lineageParams.getTableName();
				String colName = lineageParams.getColumnName();
				if (systemName == null || "".equals(systemName) || environmentName == null
						|| "".equals(environmentName) || tableName == null || "".equals(tableName) || colName == null
						|| "".equals(colName)) {
					throw new Exception("System name /Environment name/Table name /Column name cannot be empty");
				}

				lineage = getColumnLineage(lineageParams.getType(), systemName, environmentName, tableName, colName, lineageParams.getProjectIds(), lineageParams.isOverviewLineage());
				break;
		}

		return lineage;

	}

	/**
	 * Parses a LineageParams JSON request, runs getLineage, and wraps the edges or the error
	 * message under "Output". One ObjectMapper is used both to read the request and to write the
	 * result.
	 */
	public final String getLineageAs(String inputJson, String returnType) {

		JSONObject finalOutput = new JSONObject();

		try {
			ObjectMapper objectMapper = new ObjectMapper();
			// A malformed request throws here and is reported through the generic catch.
			LineageParams lineageParams = objectMapper.readValue(inputJson, LineageParams.class);
			Lineage lineage = getLineage(lineageParams);
			String outputJson = objectMapper.writeValueAsString(lineage);
			finalOutput.put("Output", new JSONArray(outputJson));	
		} catch (RestClientException exception) {
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		} catch (Exception exception) {
			// The log line names getSystemLineageAs even though the failure came from
			// getLineageAs.
			logger.error("Exception Occured in method getSystemLineageAs : {}", exception.getMessage());
			ApplicationUtil.putInJSONObject(finalOutput, "Output", exception.getMessage());
		}

		// Uses the same XML option as the other wrappers: "xml" in any case gives XML, and any
		// other value gives JSON.
		if ("xml".equalsIgnoreCase(returnType)) {
			return "<root>" + CatTemplateService.jsonToXml(finalOutput.toString()) + "</root>";
		} else {
			return finalOutput.toString();
		}

	}

}
