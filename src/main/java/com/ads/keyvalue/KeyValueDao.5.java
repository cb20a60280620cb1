package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfigDetails;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.security.SqlQueryLoader;
import com.security.MasterConfigService;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads key values and builds them into parent and child trees. A method that takes a connection
 * together with a true flag uses the caller's connection and leaves it open. Otherwise it takes
 * one from the pool and releases it in its finally block.
 */
public class KeyValueDao {

	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	@SneakyThrows
	public List<KeyValue> retrieveKeyValuesOnNodeIds(String nodeIds, String objectTypeId) {

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<KeyValue> mchFileList = new ArrayList<>();

		try {

			connection = ADSConnectionPool.getConnection();
			StringTokenizer objList = new StringTokenizer(nodeIds.replace("[", "").replace("]", "").replace(" ", ""),
					",");
			StringBuilder getobj = new StringBuilder();
			while (objList.hasMoreTokens()) {
				getobj.append(',').append(objList.nextToken());
			}
			String getObjs = getobj.toString();
			// Every token is written with a leading comma, so any non-empty result has at least
			// two characters. For example, "[12, 7]" builds ",12,7", which becomes "12,7". Input
			// with no tokens binds an empty string.
			if (getObjs.length() > 1) {
				getObjs = getObjs.substring(1, getObjs.length());
			} else {
				getObjs = "";
			}

			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.masterbag.retrieveKeyValueOnNodeIds");

			// The whole id list is bound as one string parameter, not one parameter per id.
			statement.setString(1, getObjs);
			statement.setString(2, objectTypeId);

			resultSet = statement.executeQuery();

			while (resultSet.next()) {
				KeyValue masterBagVo = new KeyValue();

				masterBagVo.setId(resultSet.getInt("KV_ID"));
				masterBagVo.setKey(escape(resultSet.getString("KEY_NAME")));
				masterBagVo.setValue(escape(resultSet.getString("KEY_VALUE")));
				masterBagVo.setObjectTypeId(resultSet.getString("OBJECT_TYPE_ID"));
				masterBagVo.setObjectId(resultSet.getString("OBJECT_ID"));
				masterBagVo.setUIType(ExtendedProperty.UIType.getType(resultSet.getString("KV_TYPE")));
				masterBagVo.setType(resultSet.getString("KV_TYPE"));

				masterBagVo.setOrder(resultSet.getFloat("KV_ORDER"));
				masterBagVo.setComponent(resultSet.getString("COMPONENT"));
				masterBagVo.setKeyStyle(resultSet.getString("LABEL_WIDTH"));
				masterBagVo.setValueStyle(resultSet.getString("CONTROL_WIDTH"));
				masterBagVo.setPublished(resultSet.getBoolean("ISPUBLISHED"));
				masterBagVo.setVisibility(resultSet.getInt("VISIBLE"));
				masterBagVo.setMandatory(resultSet.getBoolean("MANDATORY"));
				// A null default value becomes "" here, while exportAllKeyvalues keeps it null.
				masterBagVo.setDefaultValue(resultSet.getString("DEFAULTVALUE") == null ? ""
						: resultSet.getString("DEFAULTVALUE"));

				int displayPolicy = resultSet.getInt("DISPLAY_POLICY");
				// Both flags are read from the same DISPLAY_POLICY value, so a row can be
				// consolidated and expanded at once. The raw value is kept as well.
				masterBagVo.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE
						.toInt()));
				masterBagVo.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
				masterBagVo.setDisplayPolicy(displayPolicy);

				AuditHistory auditHistory = new AuditHistory();

				auditHistory.setCreatedBy(resultSet.getString("CREATED_BY"));
				auditHistory.setCreatedDate(resultSet.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				masterBagVo.setAuditHistory(auditHistory);
				mchFileList.add(masterBagVo);

			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method retrieveKeyValueOnNodeIds ", e);
			throw new DaoException("Exception Occured during Method retrieveKeyValueOnNodeIds ");
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return mchFileList;
	}

	public List<KeyValue> exportAllKeyvalues(String ObjectId, String objectTypeId) {

		Connection con = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<KeyValue> recursiveParentKeyValues = new ArrayList<KeyValue>();
		List<KeyValue> kvParentFinalList = new ArrayList<KeyValue>();
		Map<String, KeyValue> map = new HashMap<String, KeyValue>();
		try {

			con = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.recursiveKeyvalue");
			statement.setInt(1, ApplicationUtil.parseInt(ObjectId));
			statement.setInt(2, ApplicationUtil.parseInt(objectTypeId));
			statement.setFetchSize(1000);

			resultSet = statement.executeQuery();

			while (resultSet.next()) {

				KeyValue masterBagVo = new KeyValue();

				masterBagVo.setId(resultSet.getInt("KV_ID"));
				masterBagVo.setKey(escape(resultSet.getString("KEY_NAME")));
				masterBagVo.setValue(escape(resultSet.getString("KEY_VALUE")));
				masterBagVo.setObjectTypeId(resultSet.getString("OBJECT_TYPE_ID"));
				masterBagVo.setObjectId(resultSet.getString("OBJECT_ID"));
				masterBagVo.setUIType(ExtendedProperty.UIType.getType(resultSet.getString("KV_TYPE")));
				masterBagVo.setOrder(resultSet.getFloat("KV_ORDER"));
				masterBagVo.setComponent(resultSet.getString("COMPONENT"));
				masterBagVo.setKeyStyle(resultSet.getString("LABEL_WIDTH"));
				masterBagVo.setValueStyle(resultSet.getString("CONTROL_WIDTH"));
				masterBagVo.setDefaultValue(resultSet.getString("DEFAULTVALUE"));
				masterBagVo.setParentKey((resultSet.getString("ParentKey")) == null ? ""
						: resultSet.getString("ParentKey"));

				int displayPolicy = resultSet.getInt("DISPLAY_POLICY");
				masterBagVo.setConsolidated(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.CONSOLIDATE
						.toInt()));
				masterBagVo.setExpand(APIConstants.isTypeFound(displayPolicy, KeyValue.DisplayPolicy.EXPAND.toInt()));
				masterBagVo.setDisplayPolicy(displayPolicy);

				kvParentFinalList.add(masterBagVo);
				// The map is keyed by the id as text so that it can be looked up directly with a
				// child's OBJECT_ID string.
				map.put("" + resultSet.getInt("KV_ID"), masterBagVo);

			}

			// Linking runs after all rows are read, so a child that comes before its parent in the
			// result still gets attached. Rows whose type matches objectTypeId are the top level.
			// Any other row is a child whose OBJECT_ID is a parent's KV_ID. A child whose parent
			// was not returned is dropped.
			for (KeyValue kvf : kvParentFinalList) {
				// This is a text comparison, so "5" and "05" are different types.
				if ((kvf.getObjectTypeId()).equals(objectTypeId))
					recursiveParentKeyValues.add(kvf);
				else {
					KeyValue parentKv = map.get(kvf.getObjectId());
					if (parentKv != null) {
						List<KeyValue> kvSubKey = parentKv.getKeyValues();
						if (kvSubKey == null)
							kvSubKey = new ArrayList<KeyValue>();
						kvSubKey.add(kvf);
						parentKv.setKeyValues(kvSubKey);
					}
				}
			}

		} catch (SQLException e) {
			// The exception is not rethrown. The caller gets the top-level list built so far,
			// which may be empty.
			logger.error("Exception Occured during Method exportAllKeyvalues ", e);

		} finally {

			ADSConnectionPool.release(resultSet, statement, con);
		}

		return recursiveParentKeyValues;
	}

	public List<KeyValue> getAllKeyValuesAsList(String objectId, String objectTypeId) {
		Connection con = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		List<KeyValue> kvList = new ArrayList<KeyValue>();
		try {
			con = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.getadsallkeyvalues");
			statement.setInt(1, ApplicationUtil.parseInt(objectId));
			statement.setInt(2, ApplicationUtil.parseInt(objectTypeId));
			statement.setInt(3, -1);
			statement.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);

			statement.setFetchSize(1000);

			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				KeyValue kv = new KeyValue();
				copyRowInto(resultSet, kv);
				kv.setFromParent(resultSet.getBoolean("IS_KEY_FROM_PARENT"));
				kv.setParentId(ApplicationUtil.parseInteger(resultSet.getString("P_KV_ID")));
				// Rows from this query always carry an empty parent key. The parent is identified
				// by P_KV_ID instead.
				kv.setParentKey("");

				kvList.add(kv);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Method exportAllKeyvalues ", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, con);
		}
		return kvList;
	}

	public List<KeyValue> exportAllKeyvaluesByObjIds(String ObjectIds, String objectTypeId, Connection con,
			boolean flag) {
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		List<KeyValue> recursiveParentKeyValues = new ArrayList<KeyValue>();

		try {

			// When flag is false or no connection is given, a pooled connection is used. The flag
			// is forced to false so the finally block releases that connection.
			if (!(flag) || con == null) {
				flag = false;
				con = ADSConnectionPool.getConnection();
			}

			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.ads.keyvalue.recursivekeyvaluebymultipleobjectids");
			preparedStatement.setString(1, ObjectIds.replace("[", "").replace("]", "").replace(" ", ""));
			preparedStatement.setString(2, objectTypeId);

			resultSet = preparedStatement.executeQuery();

			List<KeyValue> kvParentFinalList = new ArrayList<KeyValue>();

			Map<Integer, KeyValue> map = new HashMap<Integer, KeyValue>();

			while (resultSet.next()) {

				KeyValue masterBagVo = mapKeyValue(resultSet);
				kvParentFinalList.add(masterBagVo);
				map.put(masterBagVo.getId(), masterBagVo);

			}

			List<Integer> keyValueIds = new ArrayList<Integer>(map.keySet());

			Map<Integer, MasterConfigDetails> masterConfigDetails = new MasterConfigService().getMasterConfigMap(
					keyValueIds,
					ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

			// Master config is attached only to top-level rows. Child key values never receive it.
			for (KeyValue kvf : kvParentFinalList) {
				if ((kvf.getObjectTypeId()).equals(objectTypeId)) {
					recursiveParentKeyValues.add(kvf);
					if (masterConfigDetails.containsKey(kvf.getId())) {
						kvf.setMasterConfig(masterConfigDetails.get(kvf.getId()));
					}

				} else {

					KeyValue parentKv = map.get(ApplicationUtil.parseInt(kvf.getObjectId()));
					if (parentKv != null) {
						List<KeyValue> kvSubKey = parentKv.getKeyValues();
						if (kvSubKey == null)
							kvSubKey = new ArrayList<KeyValue>();
						kvSubKey.add(kvf);
						parentKv.setKeyValues(kvSubKey);
					}

				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Method exportAllKeyvalues ", e);

		} finally {

			// The connection is released only when this method opened it. A caller-supplied
			// connection stays open.
			ADSConnectionPool.release(resultSet, preparedStatement);
			if (!flag)
				ADSConnectionPool.release(con);
		}
		return recursiveParentKeyValues;
	}

	public List<KeyValue> exportAllKeyvaluesByObjIds(List<Integer> ObjectIds, String objectTypeId,
			boolean isPreviewRequired, Connection con, boolean flag) {

		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		List<KeyValue> recursiveParentKeyValues = new ArrayList<KeyValue>();

		try {

			if (!(flag) || con == null) {
				flag = false;
				con = ADSConnectionPool.getConnection();
			}

			// largest number of ids sent in one query
			int objLimit = 1000;

			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
				objLimit = 400;

			if (ObjectIds.size() > objLimit) {
				List<List<Integer>> batch;
				if (ObjectIds.size() > objLimit)
					batch = Lists.partition(ObjectIds, objLimit);
				else {
					batch = new ArrayList<>();
					batch.add(ObjectIds);
				}

				// Each chunk reuses this connection and passes true, so the recursive calls do not
				// release it. The outer call releases it once, in its own finally block.
				for (List<Integer> mappingIdArray : batch) {
					recursiveParentKeyValues.addAll(exportAllKeyvaluesByObjIds(mappingIdArray, objectTypeId,
							isPreviewRequired, con, true));
				}
				// This returns before the single-query path. The preview step has already run
				// inside each chunk's call.
				return recursiveParentKeyValues;
			}
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.ads.keyvalue.recursivekeyvaluebymultipleobjectids");
			// List.toString gives "[3, 9]", which is bound as "3,9".
			preparedStatement.setString(1, ObjectIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
			preparedStatement.setString(2, objectTypeId);

			resultSet = preparedStatement.executeQuery();

			List<KeyValue> kvParentFinalList = new ArrayList<KeyValue>();

			Map<Integer, KeyValue> map = new HashMap<Integer, KeyValue>();

			while (resultSet.next()) {
				KeyValue masterBagVo = mapKeyValue(resultSet);
				kvParentFinalList.add(masterBagVo);
				map.put(masterBagVo.getId(), masterBagVo);
			}

			List<Integer> keyValueIds = new ArrayList<Integer>(map.keySet());

			Map<Integer, MasterConfigDetails> masterConfigDetails = new MasterConfigService().getMasterConfigMap(
					keyValueIds,
					ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

			for (KeyValue kvf : kvParentFinalList) {
				if ((kvf.getObjectTypeId()).equals(objectTypeId)) {
					recursiveParentKeyValues.add(kvf);
					if (masterConfigDetails.containsKey(kvf.getId())) {
						kvf.setMasterConfig(masterConfigDetails.get(kvf.getId()));
					}

				} else {

					KeyValue parentKv = map.get(ApplicationUtil.parseInt(kvf.getObjectId()));
					if (parentKv != null) {
						List<KeyValue> kvSubKey = parentKv.getKeyValues();
						if (kvSubKey == null)
							kvSubKey = new ArrayList<KeyValue>();
						kvSubKey.add(kvf);
						parentKv.setKeyValues(kvSubKey);
					}

				}
			}

			// A second query loads key values owned by the key values just read. A loaded value is
			// attached to its parent only when all of these hold: its key is not
			// "#DEPENDENCY_KEY", the parent is consolidated, and the parent has a UI type.
			if (isPreviewRequired) {
				// attach the sub key values of consolidated keys to their parent key
				retrieveKeyValuesOnNodeIds(StringUtils.join(map.keySet().iterator(), ","), "ADS_KEY_VALUE").stream()
						.forEach(kv -> {
							KeyValue parentKv = map.get(Integer.valueOf(kv.getObjectId()));
							List<KeyValue> kvSubKey = parentKv.getKeyValues();
							if (kvSubKey == null)
								kvSubKey = new ArrayList<KeyValue>();

							if ("#DEPENDENCY_KEY".equals(kv.getKey())) {

							} else if (!parentKv.isConsolidated()) {

							} else if (parentKv.getUIType() == null) {

							} else {
								// The parent key is stored as a path. For example, a parent key
								// "Color" gives "/Color".
								kv.setParentKey('/' + parentKv.getKey());
								kvSubKey.add(kv);
								parentKv.setKeyValues(kvSubKey);
							}

						});
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method exportAllKeyvalues ", e);

		} finally {

			ADSConnectionPool.release(resultSet, preparedStatement);
			// Only a connection opened by this call is released here. This also applies after the
			// batched return.
			if (!flag)
				ADSConnectionPool.release(con);
		}
		return recursiveParentKeyValues;
	}

	public List<KeyValue> getAllKeyValuesOnObjectIdObjectTypeId(List<Integer> ObjectIds, String objectTypeId,
			boolean isPreviewRequired, Connection con, boolean flag) {

		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		List<KeyValue> recursiveParentKeyValues = new ArrayList<KeyValue>();

		try {

			if (!(flag) || con == null) {
				flag = false;
				con = ADSConnectionPool.getConnection();
			}

			// largest number of ids sent in one query
			int objLimit = 1000;

			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
				objLimit = 400;

			// This uses the same batch limits as exportAllKeyvaluesByObjIds.
			if (ObjectIds.size() > objLimit) {
				List<List<Integer>> batch;
				if (ObjectIds.size() > objLimit)
					batch = Lists.partition(ObjectIds, objLimit);
				else {
					batch = new ArrayList<>();
					batch.add(ObjectIds);
				}

				for (List<Integer> mappingIdArray : batch) {
					recursiveParentKeyValues.addAll(exportAllKeyvaluesByObjIds(mappingIdArray, objectTypeId,
							isPreviewRequired, con, true));
				}
				return recursiveParentKeyValues;
			}
			// Only a list within the limit reaches this query.
			preparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.ads.keyvalue.KeyValueDao.getAllKeyValuesOnObjectIdObjectTypeId");
			preparedStatement.setString(1, ObjectIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
			preparedStatement.setString(2, objectTypeId);

			resultSet = preparedStatement.executeQuery();

			List<KeyValue> kvParentFinalList = new ArrayList<KeyValue>();

			Map<Integer, KeyValue> map = new HashMap<Integer, KeyValue>();

			while (resultSet.next()) {

				KeyValue masterBagVo = mapKeyValue(resultSet);

				kvParentFinalList.add(masterBagVo);
				map.put(masterBagVo.getId(), masterBagVo);

			}

			List<Integer> keyValueIds = new ArrayList<Integer>(map.keySet());

			Map<Integer, MasterConfigDetails> masterConfigDetails = new MasterConfigService().getMasterConfigMap(
					keyValueIds,
					ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

			for (KeyValue kvf : kvParentFinalList) {
				if ((kvf.getObjectTypeId()).equals(objectTypeId)) {
					recursiveParentKeyValues.add(kvf);
					if (masterConfigDetails.containsKey(kvf.getId())) {
						kvf.setMasterConfig(masterConfigDetails.get(kvf.getId()));
					}

				} else {

					KeyValue parentKv = map.get(ApplicationUtil.parseInt(kvf.getObjectId()));
					if (parentKv != null) {
						List<KeyValue> kvSubKey = parentKv.getKeyValues();
						if (kvSubKey == null)
							kvSubKey = new ArrayList<KeyValue>();
						kvSubKey.add(kvf);
						parentKv.setKeyValues(kvSubKey);
					}

				}
			}

			if (isPreviewRequired) {
				// attach the sub key values of consolidated keys to their parent key
				retrieveKeyValuesOnNodeIds(StringUtils.join(map.keySet().iterator(), ","), "ADS_KEY_VALUE").stream()
						.forEach(kv -> {
							KeyValue parentKv = map.get(Integer.valueOf(kv.getObjectId()));
							List<KeyValue> kvSubKey = parentKv.getKeyValues();
							if (kvSubKey == null)
								kvSubKey = new ArrayList<KeyValue>();

							if ("#DEPENDENCY_KEY".equals(kv.getKey())) {

							} else if (!parentKv.isConsolidated()) {

							} else if (parentKv.getUIType() == null) {

							} else {
								kv.setParentKey('/' + parentKv.getKey());
								kvSubKey.add(kv);
								parentKv.setKeyValues(kvSubKey);
							}

						});
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getAllKeyValuesOnObjectIdObjectTypeId ", e);

		} finally {

			ADSConnectionPool.release(resultSet, preparedStatement);
			if (!flag)
				ADSConnectionPool.release(con);
		}
		return recursiveParentKeyValues;
	}

	public Map<String, String> getKeyValues(String objectTypeId, String objectId, List<String> keys,
			boolean skipAvailable) {
		Map<String, String> kvMap = new HashMap<String, String>();

		try {
			// A non-numeric objectId throws here. The exception is caught below, so the result is
			// an empty map.
			Map<Integer, List<KeyValue>> allKeys = getAllKeyValues(objectTypeId,
					Arrays.asList(Integer.valueOf(objectId)));
			for (Iterator<Map.Entry<Integer, List<KeyValue>>> it = allKeys.entrySet().iterator(); it.hasNext();) {
				Map.Entry<Integer, List<KeyValue>> en = it.next();

				for (KeyValue kv : en.getValue()) {
					// Only requested keys are copied. When a key matches more than once, the later
					// value overwrites the earlier one.
					if (keys.contains(kv.getKey())) {
						kvMap.put(kv.getKey(), kv.getValue());
					}
				}
			}
			// Unless skipAvailable is set, every requested key appears in the result, with "" for
			// keys that were not found.
			if (!skipAvailable) {
				for (String key : keys) {
					if (!kvMap.containsKey(key)) {
						kvMap.put(key, "");
					}

				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getKeyValues", e);
		}
		return kvMap;
	}

	public boolean uploadKeyValue(List<KeyValue> kvList, String createdBy) {
		return uploadKeyValue(kvList, createdBy, null, false);

	}

}
