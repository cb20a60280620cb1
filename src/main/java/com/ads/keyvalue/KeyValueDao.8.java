package com.ads.keyvalue;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * DAO for key/value rows attached to an object type and object id. Every method takes its own
 * pooled connection and releases it in finally. SQL errors are logged, not thrown, so callers only
 * see a false status, an empty list or 0.
 */
public class KeyValueDao {

	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);
	
	/**
	 * This method used to save key values using batch insert
	 * @param keyValues
	 * @param userId
	 * @return RequestStatus
	 */

	public RequestStatus saveKeyValues(LinkedList<LinkedHashMap<String, Object>> keyValues, String userId) {
		Connection con = null;
		PreparedStatement ps = null;
		RequestStatus requestStatus = new RequestStatus(false);
		int[] keyValuesSaveStatus;
		int col = 0;
		Timestamp timestamp = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.savekeyvalues");
			// The column order comes from the first map's key order, so every map must have the
			// same keys in the same order. An empty list fails here before anything is bound.
			LinkedList<String> colKeys = new LinkedList<String>(keyValues.get(0).keySet());
			for (LinkedHashMap<String, Object> map : keyValues) {
				col = 0;
				for (String key : colKeys) {
					col++;
					ps.setObject(col, map.get(key));
				}
				// The four audit values follow the map columns. With 21 map keys, which matches
				// the 25-parameter layout of this statement in insertKeyValue, they are bound as
				// creator 22, created time 23, modifier 24 and modified time 25.
				col++;
				ps.setString(col, userId);
				col++;
				ps.setTimestamp(col, timestamp);
				col++;
				ps.setString(col, userId);
				col++;
				ps.setTimestamp(col, timestamp);
				ps.addBatch();
			}
			keyValuesSaveStatus = ps.executeBatch();
			// Success means the batch returned at least one entry; the per-row counts are not
			// checked.
			if (keyValuesSaveStatus.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured while saving the key values in  method saveKeyValues ", e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}

	/**
	 * This method used to get the Key Values for the particular node id
	 * @param keyValue
	 * @return List of KeyValue objects
	 */
	public List<KeyValue> getKeyValues(KeyValue keyValue) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> list = new ArrayList<KeyValue>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.getkeyvalues");
			ps.setString(1, keyValue.getObjectTypeId());
			ps.setString(2, keyValue.getObjectId());
			rs = ps.executeQuery();
			// An SQL error leaves an empty or partial list, which looks the same as "no key
			// values".
			while (rs.next()) {
				KeyValue ky = new KeyValue();
				copyRowInto(rs, ky);
				list.add(ky);
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching the key values in Method getKeyValues ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	/**
	 * This method used to get the Key Values for the particular id
	 * @param keyValue
	 * @return KeyValue object
	 */
	public KeyValue getKeyValueById(KeyValue keyValue) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.getkeyvalue");
			ps.setInt(1, keyValue.getId());
			rs = ps.executeQuery();
			// The row is copied into the caller's object. If no row matches or the query fails,
			// that object comes back unchanged.
			if (rs.next())
				copyRowInto(rs, keyValue);
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyValueById ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return keyValue;
	}

	/**
	 * This method is used to get key values by key name for a particular object type and object id.
	 * @param keyValue
	 * @return List of KeyValue objects
	 */
	public List<KeyValue> getKeyValuesByKeyName(KeyValue keyValue) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> list = new ArrayList<KeyValue>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.getkeyvaluebykeyname");
			ps.setString(1, keyValue.getKey());
			ps.setString(2, keyValue.getObjectTypeId());
			ps.setString(3, keyValue.getObjectId());
			rs = ps.executeQuery();
			while (rs.next()) {
				KeyValue ky = new KeyValue();
				copyRowInto(rs, ky);
				list.add(ky);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyValueByKeyName ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	/**
	 * This method is used to get all the key values associated with the key 
	 * across all the asset types
	 * @param keyName
	 * @return List of KeyValue objects
	 */
	public List<KeyValue> getKeyValuesByKeyName(String keyName) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<KeyValue> list = new ArrayList<KeyValue>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.getkeyvaluebyactualkeyname");
			ps.setString(1, keyName);
			rs = ps.executeQuery();
			while (rs.next()) {
				KeyValue ky = new KeyValue();
				copyRowInto(rs, ky);
				list.add(ky);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyValueByKeyName ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	/**
	 * This method used to delete the key Values
	 * @param objectTypeId
	 * @param objectId
	 * @return RequestStatus
	 */
	public RequestStatus deleteKeyValues(String objectTypeId, String objectId) {
		Connection con = null;
		PreparedStatement ps = null;
		RequestStatus requestStatus = new RequestStatus(false);
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.deletekeyvalues");
			ps.setString(1, objectTypeId);
			ps.setString(2, objectId);
			// Deleting zero rows still counts as success.
			ps.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception while deleting the key values in method deleteKeyValues", e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}


	/**
	 * This method used to save or update the key values using batch insert
	 * @param keyValues
	 * @param userId
	 * @return RequestStatus
	 */
	public RequestStatus insertOrUpdateBGMKeyValues(List<KeyValue> keyValues, String userId, boolean useLastModifiedTime) {
		int[] keyValuesUpdateStatus;

		Connection con = null;
		PreparedStatement ps = null;
		RequestStatus requestStatus = new RequestStatus(false);
		try {
			// An empty list succeeds without opening a connection.
			if(keyValues.isEmpty()) {
				requestStatus.setRequestSuccess(true);
				return requestStatus;
			}
			con = ADSConnectionPool.getConnection();
			// Delete the old key values if the name of the key is changed 
			List<KeyValue> commonKeyValueListToChange = keyValues.stream().filter(kv -> kv.getId() > 0 && !"".equals(kv.getParentObjectTypeId()) && !"-1".equals(kv.getParentObjectTypeId()) && !kv.getKey().equals((String) kv.getUserData().get("KeyId"))).collect(Collectors.toList());
			if (!commonKeyValueListToChange.isEmpty()) {
				for (KeyValue kv : commonKeyValueListToChange) {
					String parentObjTypeId = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,kv.getParentObjectTypeId());
					String orgparentObjTypeId = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, (String) kv.getUserData().get("parentObjectTypeId"));
					ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.deleteoldkeyandupdatenewkeys");
					ps.setString(1, orgparentObjTypeId);
					ps.setString(2, (String) kv.getUserData().get("parentObjectId"));
					ps.setString(3, parentObjTypeId);
					ps.setString(4, (String) kv.getUserData().get("KeyId"));
					ps.setString(5, kv.getKey());
					ps.execute();
					// Each rename statement is closed before the next one is prepared, because ps
					// is reused for the batch after this loop.
					ADSConnectionPool.release(ps);
				}
			}
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.insertorupdatebgmkeyvalues");
			int col = 0;
			// number of statements in the current batch
			int subCol = 0;
			int updatedCount = 0;
			Timestamp timestamp = CommonDao.getDateTime();
			// These two maps remember which objects and entries were sent. After the write they
			// are used to look up and copy back database ids.
			HashMap<String, List<String>> objTypeIdAndObjectIds = new HashMap<>();
			HashMap<String,HashMap<String, List<KeyValue>>> objTypeIdAndObjectIdswithKeyValues = new HashMap<>();
			for(KeyValue kv : keyValues) {
				List<String> objectIds = objTypeIdAndObjectIds.get(kv.getObjectTypeId()) != null ? objTypeIdAndObjectIds.get(kv.getObjectTypeId()) : new ArrayList<String>();
				if(!objectIds.contains(kv.getObjectId()))
					objectIds.add(kv.getObjectId());
				objTypeIdAndObjectIds.put(kv.getObjectTypeId(), objectIds);
				HashMap<String, List<KeyValue>> objectIdAndKeyValues = objTypeIdAndObjectIdswithKeyValues.get(kv.getObjectTypeId()) != null ? objTypeIdAndObjectIdswithKeyValues.get(kv.getObjectTypeId()) : new HashMap<>();
				List<KeyValue> recordKeyValues = objectIdAndKeyValues.get(kv.getObjectId()) != null ? objectIdAndKeyValues.get(kv.getObjectId()) : new ArrayList<>();
				recordKeyValues.add(kv);
				objectIdAndKeyValues.put(kv.getObjectId(), recordKeyValues);
				objTypeIdAndObjectIdswithKeyValues.put(kv.getObjectTypeId(), objectIdAndKeyValues);
				// This binds 32 parameters in statement order. Audit values go in 24 to 27,
				// between valueRefId and description.
				col = 1;
				ps.setInt(col++, kv.getId());
				ps.setString(col++, kv.getKey());
				ps.setString(col++, kv.getValue());
				ps.setString(col++, kv.getObjectTypeId());
				ps.setString(col++, kv.getObjectId());
				ps.setString(col++, "1");
				// A null type is stored as "Text Box", and a null component as "{}".
				ps.setString(col++, kv.getType() != null ? kv.getType() : "Text Box");
				ps.setString(col++, kv.getKeyStyle());
				ps.setString(col++, kv.getValueStyle());
				ps.setFloat(col++, kv.getOrder());
				ps.setString(col++, kv.getComponent() == null ? "{}" : kv.getComponent());
				ps.setString(col++, kv.getValue());
				ps.setBoolean(col++, kv.isPublished());
				ps.setBoolean(col++, kv.isSystemBased());
				ps.setInt(col++, kv.getDisplayPolicy());
				ps.setString(col++, kv.getRegularExpression());
				ps.setBoolean(col++, kv.getMandatory());
				ps.setBoolean(col++, kv.isEnabled());
				ps.setInt(col++, kv.getFieldLength());
				ps.setInt(col++, kv.getProcessingOrder());
				ps.setInt(col++, kv.getVisibility());
				ps.setInt(col++, kv.getLoadonStartup());
				ps.setString(col++, kv.getValueRefId());
				if(kv.getAuditHistory() != null) {
					// Supplied audit values are kept only when useLastModifiedTime is set and the
					// value is non-empty. Otherwise the caller's userId and the shared timestamp
					// are used.
					ps.setString(col++, useLastModifiedTime && !StringUtils.isEmpty(kv.getAuditHistory().getCreatedBy()) ? kv.getAuditHistory().getCreatedBy() : userId);
					ps.setTimestamp(col++, useLastModifiedTime && !StringUtils.isEmpty(kv.getAuditHistory().getCreatedDate()) ? DateFormatUtil.getTimeStamp(kv.getAuditHistory().getCreatedDate()) : timestamp);
					ps.setString(col++, useLastModifiedTime && !StringUtils.isEmpty(kv.getAuditHistory().getLastModifiedBy()) ? kv.getAuditHistory().getLastModifiedBy() : userId);
					ps.setTimestamp(col++, useLastModifiedTime && !StringUtils.isEmpty(kv.getAuditHistory().getLastModifiedDate()) ? DateFormatUtil.getTimeStamp(kv.getAuditHistory().getLastModifiedDate()) : timestamp);
				}else {
					ps.setString(col++, userId);
					ps.setTimestamp(col++, timestamp);
					ps.setString(col++, userId);
					ps.setTimestamp(col++, timestamp);
				}
				ps.setString(col++,kv.getDescription());
				ps.setInt(col++, kv.getFormProperty());
				ps.setInt(col++, kv.getGridProperty());
				ps.setInt(col++, kv.getPivoTable());
				ps.setInt(col++, kv.getDiscoverAssetProperty());
				ps.addBatch();
				subCol++;
				// The batch is sent every 1000 rows. For example, 2500 rows go as 1000, 1000 and
				// 500, and updatedCount ends at 2500.
				if(subCol == 1000) {
					keyValuesUpdateStatus = ps.executeBatch();
					updatedCount += keyValuesUpdateStatus.length;
					subCol = 0;
					ps.clearBatch();
					ps.clearParameters();
				}
			}
			// This sends the remainder. With an exact multiple of 1000 it sends an empty batch.
			keyValuesUpdateStatus = ps.executeBatch();
			updatedCount += keyValuesUpdateStatus.length;
			if (updatedCount > 0) {
				requestStatus.setRequestSuccess(true);
				// Only the object of the first entry is re-sorted, even when the list spans
				// several objects.
				if (keyValues.size() > 0)
					sortKeyValueOrder(keyValues.get(0).getObjectId(), keyValues.get(0).getObjectTypeId());
			}
			List<KeyValue> keyValueListFromDb = new ArrayList<>();
			for(Map.Entry<String, List<String>> entry : objTypeIdAndObjectIds.entrySet()) {
				String objectTypeId = entry.getKey();
				try {
					List<String> objectIdsList = objTypeIdAndObjectIds.get(objectTypeId);
					List<List<String>> objectIdsListSublist;
					// Ids are read back in chunks of at most 400 per query. For example, 1000 ids
					// give chunks of 400, 400 and 200.
					if(objectIdsList.size() > 400) objectIdsListSublist = Lists.partition(objectIdsList, 400);
					else {
						objectIdsListSublist = new ArrayList<>();
						objectIdsListSublist.add(objectIdsList);
					}
					for(List<String> objIds : objectIdsListSublist) 
						keyValueListFromDb.addAll(retrieveKeyValuesOnNodeIds(objIds.toString(), objectTypeId));
				} catch (DaoException e) {
					logger.error("Exception Occured while retriving the key values in method insertOrUpdateKeyValues ", e);
				}
			}
			// Database ids are written onto the caller's KeyValue objects by matching type, object
			// and key. Rows that were not part of this request are skipped.
			for(KeyValue keyValueFromDb : keyValueListFromDb) {
				HashMap<String, List<KeyValue>> keyValuesbyObjectId = objTypeIdAndObjectIdswithKeyValues.get(keyValueFromDb.getObjectTypeId());
				if(keyValuesbyObjectId == null) continue;
				List<KeyValue> keyValueList = keyValuesbyObjectId.get(keyValueFromDb.getObjectId());
				if(keyValueList == null) continue;
				for(KeyValue keyValue : keyValueList) {
					if(keyValue.getKey().equals(keyValueFromDb.getKey())) keyValue.setId(keyValueFromDb.getId());
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured while updating the key values in method insertOrUpdateKeyValues ", e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}

	/**
	 * This method used to save the key values using batch insert
	 * @param keyValues
	 * @param userId
	 * @return RequestStatus
	 */
	public RequestStatus insertOrUpdateKeyValues(List<KeyValue> keyValues, String userId, boolean useLastModifiedTime) {
		return insertOrUpdateKeyValues(keyValues, userId, useLastModifiedTime, true);
	}

	/**
	 * This method used to save the Key Values
	 * @param keyValue
	 * @param userId
	 * @return id
	 */
	public int insertKeyValue(KeyValue keyValue, String userId, boolean useLastModifiedTime) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Timestamp timestamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			// This uses the same statement as saveKeyValues but asks for the generated KV_ID back.
			ps = SqlQueryLoader.prepareStatementWithKeys(con,
					"com.ads.keyvalue.dao.savekeyvalues", new String[]{"KV_ID"});
			ps.setString(1, keyValue.getKey());
			ps.setString(2, keyValue.getValue());
			ps.setString(3, keyValue.getObjectTypeId());
			ps.setString(4, keyValue.getObjectId());
			ps.setString(5, "1");
			// A non-null type must be a UIType constant name. Any other value makes valueOf throw
			// IllegalArgumentException, which the SQLException handler does not catch.
			ps.setString(6, keyValue.getType() != null? ExtendedProperty.UIType.valueOf(keyValue.getType()).toString() : "Text Box");
			ps.setString(7, keyValue.getKeyStyle());
			ps.setString(8, keyValue.getValueStyle());
			ps.setFloat(9, keyValue.getOrder());
			ps.setString(10, keyValue.getComponent() == null ? "{}" : keyValue.getComponent());
			// Parameter 11 takes the default value here, while the batch upsert binds the value in
			// that position.
			ps.setString(11, keyValue.getDefaultValue());
			ps.setBoolean(12, keyValue.isPublished());
			ps.setBoolean(13, keyValue.isSystemBased());
			ps.setInt(14, keyValue.getDisplayPolicy());
			ps.setString(15, keyValue.getRegularExpression());
			ps.setBoolean(16, keyValue.getMandatory());
			ps.setBoolean(17, keyValue.isEnabled());
			ps.setInt(18, keyValue.getFieldLength());
			ps.setInt(19, keyValue.getProcessingOrder());
			ps.setInt(20, keyValue.getVisibility());
			ps.setInt(21, keyValue.getLoadonStartup());
			if(keyValue.getAuditHistory() != null) {
				ps.setString(22, useLastModifiedTime && !StringUtils.isEmpty(keyValue.getAuditHistory().getCreatedBy()) ? keyValue.getAuditHistory().getCreatedBy() : userId);
				ps.setTimestamp (23, useLastModifiedTime && !StringUtils.isEmpty(keyValue.getAuditHistory().getCreatedDate()) ? DateFormatUtil.getTimeStamp(keyValue.getAuditHistory().getCreatedDate()) : timestamp);
				ps.setString(24, useLastModifiedTime && !StringUtils.isEmpty(keyValue.getAuditHistory().getLastModifiedBy()) ? keyValue.getAuditHistory().getLastModifiedBy() : userId);
				ps.setTimestamp(25, useLastModifiedTime && !StringUtils.isEmpty(keyValue.getAuditHistory().getLastModifiedDate()) ? DateFormatUtil.getTimeStamp(keyValue.getAuditHistory().getLastModifiedDate()) : timestamp);
			}else {
				ps.setString(22, userId);
				ps.setTimestamp (23, timestamp);
				ps.setString(24, userId);
				ps.setTimestamp(25, timestamp);
			}
			int affectedRows = ps.executeUpdate(); 
			if (affectedRows > 0) {
			rs = ps.getGeneratedKeys();
			// Returns the generated id. The method returns 0 when nothing was inserted, no key was
			// returned, or an SQL error occurred.
			if (rs.next())
				return rs.getInt(1);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured while updating the key values in  method insertKeyValue ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return 0;
	}
}
