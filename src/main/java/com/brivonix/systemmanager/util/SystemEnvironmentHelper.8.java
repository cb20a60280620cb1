package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.RequestStatus;
import com.security.KeyValueManager;
import com.security.SystemEnvironmentDao;
import com.security.TestCaseDao;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Versions system environments: the live environment keeps its id and gets a higher version, and
 * its old state is copied into a new passive environment.
 */
public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	private UserDetails userDetails;
	private static final String[] complexTypeNames = { "struct", "array", "map", "uniontype" };

    /**
     * Creates a new version of the given system environment. The current
     * environment gets the next version number, and its previous version is
     * stored as a new passive environment together with its tables, columns,
     * documents and key values.
     */
    public RequestStatus versionEnvironmentProc(SMEnvironment environment) {
	// Returned as-is when the environment is not found or an exception is caught, so callers see
	// whatever status was last assigned.
	RequestStatus requestStatus = new RequestStatus<>();

	try {
	    int systemId = environment.getSystemId();
	    String envName = environment.getSystemEnvironmentName();

	    SMEnvironment _env = getEnvironment(systemId, envName);
	    // Without a stored environment for this system and name, nothing is versioned and cleanup
	    // is skipped.
	    if (_env != null) {

		// Old id, version and label are captured before the update, because the same object is
		// reused for the passive copy.
		int oldEnvId = _env.getEnvironmentId();
		String oldVersion = _env.getVersion();
		String oldVersionLabel = _env.getVersionLabel();

		// for versioning change oldEnv to Passive status
		// and change version
		
		double _currVersion = Double.parseDouble(_env.getVersion());
		int precision = 2;
		double factor = Math.pow(100, precision);
		// Adds 0.01 to the version; the factor is 100^2 = 10000, so the result is rounded to four
		// decimals to remove floating drift, e.g. "1.0" becomes 1.01 and "1.09" becomes 1.1.
		_currVersion=(Math.round((_currVersion+0.01) * factor) / factor);
		_env.setVersion("" + _currVersion);
		_env.setChangeDescription("");
		_env.setVersionLabel(environment.getVersionLabel());
		_env.setUserId(userDetails.getUserId());

		// The live environment is updated first; the passive copy is created only if this update
		// succeeds.
		requestStatus = updateEnvironmentStatus(_env);
		if(requestStatus.isRequestSuccess()) {
		
		// storing the previous version as a new passive environment
		_env.setVersion(oldVersion);
		// Restores the old version and label so the passive copy records the state before the
		// bump.
		_env.setVersionLabel(oldVersionLabel);
		_env.setChangeDescription(environment.getChangeDescription());
		_env.setStatus("Passive");
		// The passive copy is stored without a database password.
		_env.setDatabasePassword(null);

		requestStatus = new SystemEnvironmentDao().addNewEnvironment(_env);

		if (requestStatus.isRequestSuccess()) {

			// copying tables and columns
			int newEnvId = (int) requestStatus.getUserObject();

			Map<String, HashMap<String, String>> versionEnvironmentResult = SystemEnvironmentDao
					.versionEnvironment(oldEnvId, newEnvId);

			// Each map is keyed by old id, as the later lookups and document copies use keySet()
			// as old ids.
			HashMap<String, String> oldTableIdByNewTableId = versionEnvironmentResult.get("TABLE_ID_MAPPER");
			HashMap<String, String> oldColumnIdByNewColumnId = versionEnvironmentResult.get("COLUMN_ID_MAPPER");
			HashMap<String, String> oldTableIdByNewColumnId = versionEnvironmentResult.get("TABLE_ID_BY_COLUMN_ID");

			// copying documents
			ArrayList<String> alOldEnvId = new ArrayList<>();
			alOldEnvId.add("" + _env.getEnvironmentId());
			HashMap<String, String> hmEnvIdByUpdatedEnvId = new HashMap<>();
			// The map carries both the old-to-new id pair and a "systemId" entry; copyDocuments
			// receives only the old id as the list to copy.
			hmEnvIdByUpdatedEnvId.put(oldEnvId + "", newEnvId + "");
			hmEnvIdByUpdatedEnvId.put("systemId", "" + systemId);
			copyDocuments(alOldEnvId, AMMObjectTypes.SM_ENVIRONMENT_ID, hmEnvIdByUpdatedEnvId);
			
			/* Update test case document paths for the new environment */
            new TestCaseDao();
			HashMap<String, Integer> testCaseParams = new HashMap<>();
			testCaseParams.put("systemId", systemId);
			testCaseParams.put("environmentId", newEnvId);
			// Points test case document paths at the new passive environment.
			TestCaseDao.updateTestCaseDocPaths(testCaseParams);
			
			KeyValueDao keyValueDao = new KeyValueDao();

			KeyValue fbclid = new KeyValue();

			fbclid.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);

			KeyValueManager keyValueManager = new KeyValueManager(userDetails);

			fbclid.setObjectId(String.valueOf(oldEnvId));

			fbclid.setFromParent(false);

			fbclid.setFormatRefValues(false);
			// Only entries flagged as coming from a child are kept for the environment-level copy.
			List<KeyValue> environmentParentToChildKeyValues = keyValueManager.getVersioningKeyValues(fbclid);
			List<KeyValue> environmentFromChildList = environmentParentToChildKeyValues.stream()
					.filter(e -> e.isFromChild()).collect(Collectors.toList());

			environmentFromChildList.stream().forEach(e -> {
				// Zeroing ids makes these entries insert as new rows instead of overwriting the
				// source rows; sub key values are reset the same way.
				e.setId(0);
				e.setObjectId("" + oldEnvId);
				e.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				if (e.getMasterConfig() == null && e.getKeyValues() != null && !e.getKeyValues().isEmpty()) {
					e.setSubKeyValues(e.getKeyValues());
					e.getSubKeyValues().stream().forEach(k -> k.setId(0));
				}
			});

			KeyValue tableKv = new KeyValue();

			tableKv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);

			tableKv.setObjectId(String.valueOf(oldEnvId));

			tableKv.setParentObjectTypeId(AMMObjectTypes.SM_TABLE_ID);

			tableKv.setFormatRefValues(false);
			List<KeyValue> sourceTableKeyValues = keyValueManager.getVersioningKeyValues(tableKv);
			sourceTableKeyValues.stream().forEach(e -> {

				e.setId(0);
				if (e.getMasterConfig() == null && e.getKeyValues() != null && !e.getKeyValues().isEmpty()) {
					e.setSubKeyValues(e.getKeyValues());
					e.getSubKeyValues().stream().forEach(k -> k.setId(0));
				}
			});

			// tableKv is reused for the column query, so only the parent object type changes
			// between the two reads.
			tableKv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);

			tableKv.setObjectId(String.valueOf(oldEnvId));

			tableKv.setParentObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);

			tableKv.setFormatRefValues(false);
			List<KeyValue> sourceColumnKeyValues = keyValueManager.getVersioningKeyValues(tableKv);
			sourceColumnKeyValues.stream().forEach(e -> {

				e.setId(0);
				if (e.getMasterConfig() == null && e.getKeyValues() != null && !e.getKeyValues().isEmpty()) {
					e.setSubKeyValues(e.getKeyValues());
					e.getSubKeyValues().stream().forEach(k -> k.setId(0));
				}
			});

			/*
			 * Added at table level
			 */
			if (!sourceTableKeyValues.isEmpty()) {
				KeyValue _fOfSourceEnvId = new KeyValue();
				_fOfSourceEnvId.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				_fOfSourceEnvId.setParentObjectId(String.valueOf(newEnvId));
				_fOfSourceEnvId.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
				keyValueManager.insertOrUpdateKeyValueConfigLocal(_fOfSourceEnvId, sourceTableKeyValues);
			}
			/*
			 * Added at column level
			 */
			if (!sourceColumnKeyValues.isEmpty()) {
				KeyValue _fOfSourceEnvId = new KeyValue();
				_fOfSourceEnvId.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				_fOfSourceEnvId.setParentObjectId(String.valueOf(newEnvId));
				_fOfSourceEnvId.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
				keyValueManager.insertOrUpdateKeyValueConfigLocal(_fOfSourceEnvId, sourceColumnKeyValues);
			}

			if (!environmentFromChildList.isEmpty()) {
				KeyValue keyValue = new KeyValue();
				keyValue.setObjectId(String.valueOf(newEnvId));
				keyValue.setParentObjectId(String.valueOf(newEnvId));
				keyValue.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				keyValueManager.insertOrUpdateKeyValueConfigLocal(keyValue, environmentFromChildList);
			}

			// Per-object key values are copied only when tables were copied; otherwise environment
			// child entries are re-saved under the new environment with parent type "-1".
			if (!oldTableIdByNewTableId.isEmpty()) {
				List<KeyValue> sourceTableKeyValueById = keyValueDao.exportAllKeyvaluesByObjIds(
						oldTableIdByNewTableId.keySet().stream().map(Integer::valueOf).collect(Collectors.toList()),
						AMMObjectTypes.SM_TABLE_ID, true, null, false);
				List<KeyValue> sourceColValueById = keyValueDao.exportAllKeyvaluesByObjIds(
						oldColumnIdByNewColumnId.keySet().stream().map(Integer::valueOf).collect(Collectors.toList()),
						AMMObjectTypes.SM_COLUMN_ID, true, null, false);
				if (!sourceTableKeyValueById.isEmpty() || !sourceColValueById.isEmpty()) {
					List<KeyValue> sourceKeyValues = new ArrayList<KeyValue>();

					sourceTableKeyValueById.forEach((e) -> {
						Integer newTableId = Integer.valueOf(oldTableIdByNewTableId.get(e.getObjectId()));
						if (newTableId != null) {
							e.setObjectId("" + newTableId);
							sourceKeyValues.add(e);
						}
					});

					// Groups table key values by object id so each table is written in one call.
					Map<String, List<KeyValue>> hmOldRefIdByTableKeyValue = new HashMap<>();
					for (KeyValue value : sourceTableKeyValueById) {

						String oldTableId = value.getObjectId();
						value.setId(0);
						if (value.getMasterConfig() == null && value.getKeyValues() != null
								&& !value.getKeyValues().isEmpty()) {
							value.setSubKeyValues(value.getKeyValues());
							value.getSubKeyValues().stream().forEach(k -> k.setId(0));
						}
						List<KeyValue> hmOldRefIds = hmOldRefIdByTableKeyValue.get(oldTableId);
						if (Objects.isNull(hmOldRefIds)) {
							hmOldRefIds = new ArrayList<KeyValue>();
							hmOldRefIds.add(value);
							hmOldRefIdByTableKeyValue.put(oldTableId, hmOldRefIds);
						} else {
							hmOldRefIds.add(value);
						}
					}
					// Each group is written with the same id as object and parent.
					hmOldRefIdByTableKeyValue.keySet().stream().forEach(refId -> {
						KeyValue keyValue = new KeyValue();
						keyValue.setObjectId(refId);
						keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
						keyValue.setParentObjectId(refId);
						keyValueManager.insertOrUpdateKeyValueConfigLocal(keyValue,
								hmOldRefIdByTableKeyValue.get(refId));
					});

					sourceColValueById.stream().forEach((e) -> {
						String oldColId = oldColumnIdByNewColumnId.get(e.getObjectId());
						if (oldColId != null) {
							e.setObjectId(oldColId);
							sourceKeyValues.add(e);
						}
					});

					// Same grouping for column key values.
					Map<String, List<KeyValue>> hmOldRefIdByColumnKeyValue = new HashMap<>();
					for (KeyValue value : sourceColValueById) {
						String oldTableId = value.getObjectId();
						value.setId(0);
						if (value.getMasterConfig() == null && value.getKeyValues() != null
								&& !value.getKeyValues().isEmpty()) {
							value.setSubKeyValues(value.getKeyValues());
							value.getSubKeyValues().stream().forEach(k -> k.setId(0));
						}
						List<KeyValue> hmOldRefIds = hmOldRefIdByColumnKeyValue.get(oldTableId);
						if (Objects.isNull(hmOldRefIds)) {
							hmOldRefIds = new ArrayList<KeyValue>();
							hmOldRefIds.add(value);
							hmOldRefIdByColumnKeyValue.put(oldTableId, hmOldRefIds);

						} else {
							hmOldRefIds.add(value);
						}
					}

					hmOldRefIdByColumnKeyValue.keySet().stream().forEach(refId -> {
						KeyValue keyValue = new KeyValue();
						keyValue.setObjectId(refId);
						keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
						keyValue.setParentObjectId(refId);
						keyValueManager.insertOrUpdateKeyValueConfigLocal(keyValue,
								hmOldRefIdByColumnKeyValue.get(refId));
					});

				}
			} else if(!environmentFromChildList.isEmpty()){
				List<KeyValue> olderKeyValues = new ArrayList<KeyValue>();
				environmentFromChildList.stream().forEach(e -> {
					e.setObjectId("" + newEnvId);
					olderKeyValues.add(e);
				});
				KeyValueManager keyValueManager2 = new KeyValueManager(userDetails);
				KeyValue keyValue = new KeyValue();
				keyValue.setParentObjectTypeId("-1");
				keyValue.setParentObjectId("" + newEnvId);
				keyValue.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);

				keyValueManager2.insertOrUpdateKeyValueConfigLocal(keyValue, olderKeyValues);
			}

			// copy separate documents for tables and columns
			List<String> alTableIds = oldTableIdByNewTableId.keySet().stream().collect(Collectors.toList());
			oldTableIdByNewTableId.put("systemId",  "" +systemId);
			oldTableIdByNewTableId.put("environmentId", "" + newEnvId);
			copyDocuments(alTableIds, AMMObjectTypes.SM_TABLE_ID, oldTableIdByNewTableId);
			
			
			final List<String> alColumnIds = oldColumnIdByNewColumnId.keySet().stream().collect(Collectors.toList());
			oldColumnIdByNewColumnId.put("systemId", "" +systemId);
			oldColumnIdByNewColumnId.put("environmentId", "" + newEnvId);
			// Column documents also need the table-by-column map to place them under their table.
			copyDocuments(alColumnIds, AMMObjectTypes.SM_COLUMN_ID, oldColumnIdByNewColumnId, oldTableIdByNewColumnId);

		}
		
		}
		
		

		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		if (requestStatus.isRequestSuccess()) {
		// A cleanup count of "-1" disables deleting older passive versions.
		if (!"-1".equalsIgnoreCase("" + ApplicationConstants.ENV_CLEANUP_VERSION_COUNT)) {
			// Cleanup runs only when versioning succeeded, keyed by the old live environment id.
			systemEnvironmentHelper.deletePassiveEnvOnVersionCountAndEnvId("" + systemId, "" + oldEnvId,
					ApplicationConstants.ENV_CLEANUP_VERSION_COUNT, ApplicationConstants.ENV_CLEANUP_RETENTION_PERIOD);
		}
	}
	}

	} catch (Exception e1) {
	    // Exceptions are logged and not rethrown.
	    logger.error("Exception Occured in versionEnvironment method ", e1);
	}

	return requestStatus;
    }

}
