package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class KeyValueDao {

	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);
	private UserDetails userDetails = null;

	public RequestStatus insertOrUpdateKeyValues(List<KeyValue> keyValues, String userId, boolean useAssetAudit, boolean sortKeyValues) {

		RequestStatus requestStatus = new RequestStatus(false);
		Connection connection = null;
		PreparedStatement pstm =null;
		try {
			connection = ADSConnectionPool.getConnection();
			List<KeyValue> keysToRefresh;
			// Only existing relationship-master rows (id > 0) whose key name differs from userData
			// "KeyId", or whose date-picker regex differs from userData "regularExpression", are
			// refreshed; such rows need non-null userData.
			if (!(keysToRefresh = keyValues.stream().filter(kv -> {
				if (kv.getId() > 0 && kv.getObjectTypeId().equals(AMMObjectTypes.RELATIONSHIP_MASTER_ID) && ((kv.getUIType().equals(ExtendedProperty.UIType.DATEPICKER) && !ApplicationUtil.isNullOrEmpty(kv.getRegularExpression(), true) && !(kv.getRegularExpression().equals(kv.getUserData().get("regularExpression")))) || !(kv.getKey().equals(kv.getUserData().get("KeyId"))))) {
					return true;
				}
				return false;
			}).collect(Collectors.toList())).isEmpty()) {
				for (KeyValue keyValue : keysToRefresh) {
					// A null or empty value reference counts as a plain key; only rows referencing
					// RDM_OBJECT_VALUE_ID are skipped.
					if (ApplicationUtil.isNullOrEmpty(keyValue.getValueRefId(), true)) {
						updatekeyNameOrDatePickerRegex(connection, pstm, keyValue);
					} else {
						if (!keyValue.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
							updatekeyNameOrDatePickerRegex(connection, pstm, keyValue);
						}
					}
				}
			}
			List<KeyValue> keysWithMasterReference;
			if (!(keysWithMasterReference = keyValues.stream().filter(kv -> {
				if (kv.getId() > 0 && !"".equals(kv.getParentObjectTypeId()) && !"-1".equals(kv.getParentObjectTypeId()) && kv.getUIType().equals(ExtendedProperty.UIType.DATEPICKER) && !ApplicationUtil.isNullOrEmpty(kv.getRegularExpression(), true) && !(kv.getRegularExpression().equals(kv.getUserData().get("regularExpression")))) {
					return true;
				}
				return false;
			}).collect(Collectors.toList())).isEmpty()) {
				for (KeyValue keyValue : keysWithMasterReference) {
					if (ApplicationUtil.isNullOrEmpty(keyValue.getValueRefId(), true)) {
						updateDatePickerRegexValue(connection, pstm, keyValue);
					} else {
						if (!keyValue.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
							updateDatePickerRegexValue(connection, pstm, keyValue);
						}
					}
				}
			}
			// Only the first row's object type is checked, so the list is taken to hold a single
			// object type.
			if (!keyValues.isEmpty()) {
				//If Condition is to check object type is MAC Task and to whether we need to update key value to task if we are renaming the key in library task
				if (keyValues.get(0).getObjectTypeId().equals(AMMObjectTypes.MAC_TASKTYPE_ID)) {
					renameChildKeysforMAC(keyValues, connection);
				}
			}
			List<KeyValue> keysToRename;
			if (!(keysToRename = keyValues.stream().filter(kv -> {
				// Unlike the other filters this uses id >= 0, so rows with id 0 whose key changed
				// under a set parent object type are renamed too.
				if (kv.getId() >= 0 && !"".equals(kv.getParentObjectTypeId()) && !"-1".equals(kv.getParentObjectTypeId()) && !(kv.getKey().equals(kv.getUserData().get("KeyId")))) {
					return true;
				}
				return false;
			}).collect(Collectors.toList())).isEmpty()) {
				for (KeyValue kv : keysToRename) {
					String parentObjectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, kv.getParentObjectTypeId());
					String oldParentObjectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, (String) kv.getUserData().get("parentObjectTypeId"));
					// rename old key & update new key in relationship properties & relationship
					pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.dao.deleteoldkeyandupdatenewkeys");
					pstm.setString(1, oldParentObjectTypeName);
					pstm.setString(2, (String) kv.getUserData().get("parentObjectId"));
					pstm.setString(3, parentObjectTypeName);
					pstm.setString(4, (String) kv.getUserData().get("KeyId"));
					pstm.setString(5, kv.getKey());
					pstm.execute();
					// pstm is reassigned on every pass, so each statement is released here; the
					// last one is reassigned again at line 105.
					ADSConnectionPool.release(pstm);
				}
			}
			pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.dao.insertorupdatekeyvalues");
			int count = 0;
			int index = 0;
			// One timestamp is read per call, so every row in the batch gets the same audit time.
			Timestamp timestamp = CommonDao.getDateTime();
			for (KeyValue kv : keyValues) {
				pstm.setInt(1, kv.getId());
				pstm.setString(2, kv.getKey());
				pstm.setString(3, kv.getValue());
				pstm.setString(4, kv.getObjectTypeId());
				pstm.setString(5, kv.getObjectId());
				pstm.setString(6, "1");
				// A null type is stored as "Text Box"; a null component is stored as the empty
				// JSON object "{}".
				pstm.setString(7, (kv.getType() != null) ? kv.getType() : "Text Box");
				pstm.setString(8, kv.getKeyStyle());
				pstm.setString(9, kv.getValueStyle());
				pstm.setFloat(10, kv.getOrder());
				pstm.setString(11, (kv.getComponent() == null) ? "{}" : kv.getComponent());
				pstm.setString(12, kv.getValue());
				pstm.setBoolean(13, kv.isPublished());
				pstm.setBoolean(14, kv.isSystemBased());
				pstm.setInt(15, kv.getDisplayPolicy());
				pstm.setString(16, kv.getRegularExpression());
				pstm.setBoolean(17, kv.getMandatory());
				pstm.setBoolean(18, kv.isEnabled());
				pstm.setInt(19, kv.getFieldLength());
				pstm.setInt(20, kv.getProcessingOrder());
				pstm.setInt(21, kv.getVisibility());
				pstm.setInt(22, kv.getLoadonStartup());
				pstm.setString(23, kv.getValueRefId());
				// Incoming creator and dates are kept only when useAssetAudit is set and the field
				// is non-empty; otherwise userId and the shared timestamp are used.
				if (kv.getAuditHistory() != null) {
					pstm.setString(24, useAssetAudit && !StringUtils.isEmpty(kv.getAuditHistory().getCreatedBy()) ? kv.getAuditHistory().getCreatedBy() : userId);
					pstm.setTimestamp(25, useAssetAudit && !StringUtils.isEmpty(kv.getAuditHistory().getCreatedDate()) ? DateFormatUtil.getTimeStamp(kv.getAuditHistory().getCreatedDate()) : timestamp);
					pstm.setString(26, useAssetAudit && !StringUtils.isEmpty(kv.getAuditHistory().getLastModifiedBy()) ? kv.getAuditHistory().getLastModifiedBy() : userId);
					pstm.setTimestamp(27, useAssetAudit && !StringUtils.isEmpty(kv.getAuditHistory().getLastModifiedDate()) ? DateFormatUtil.getTimeStamp(kv.getAuditHistory().getLastModifiedDate()) : timestamp);
				} else {
					pstm.setString(24, userId);
					pstm.setTimestamp(25, timestamp);
					pstm.setString(26, userId);
					pstm.setTimestamp(27, timestamp);
				}

				pstm.setString(28, kv.getDescription());

				pstm.setInt(29, kv.getFormProperty());

				pstm.setInt(30, kv.getGridProperty());
				pstm.setInt(31, kv.getPivoTable());
				pstm.setInt(32, kv.getDiscoverAssetProperty());
				pstm.addBatch();

				// The batch is flushed every 1000 rows to bound its size; index keeps the executed
				// count. E.g. 2500 rows flush twice at 1000 and the final executeBatch adds 500,
				// for 2500.
				if (++count == 1000) {
					index += pstm.executeBatch().length;
					count = 0;
					pstm.clearBatch();
					pstm.clearParameters();
				}

			}
			// Success means at least one statement ran; an empty list leaves the status false. The
			// arrays count batched statements, not affected rows.
			if (index + pstm.executeBatch().length > 0) {
				requestStatus.setRequestSuccess(true);
				//Sort is called to sort the recent added or updated keies in display order. 
				if (!keyValues.isEmpty() && sortKeyValues) {
					sortKeyValueOrder(keyValues.get(0).getObjectId(), keyValues.get(0).getObjectTypeId());
				}
			}
			// Ids are re-read for every row even when nothing was written, so callers read the
			// resulting ids from the list they passed in.
			for (KeyValue keyValue : keyValues) {
				keyValue.setId(getParentKeyId(keyValue, connection));
			}

		} catch (SQLException e) {
			logger.error("Exception Occured while updating the key values in method insertOrUpdateKeyValues ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, connection);
		}
		return requestStatus;
	}

	/**
	 * This function is used to update child keys with which task,subtask associated from library
	 */
	@SneakyThrows
	public void renameChildKeysforMAC(List<KeyValue> keyValues, Connection conn) {

		List<KeyValue> keysToRename;
		// Rows with id > 0 whose key no longer matches userData "KeyId" are renamed in the tasks
		// tied to the object.
		if (!(keysToRename = keyValues.stream().filter(kv -> {
			if (kv.getId() > 0 && !(kv.getKey().equals(kv.getUserData().get("KeyId")))) {
				return true;
			}
			return false;
		}).collect(Collectors.toList())).isEmpty()) {
			// The statement is closed here; the connection belongs to the caller and stays open.
			try (PreparedStatement statement = SqlQueryLoader.prepareStatement(conn, "com.ads.keyvalue.dao.renameoldkeyandupdatenewkeysmac")) {
				for (KeyValue kv : keysToRename) {
					statement.setString(1, kv.getKey());
					statement.setString(2, (String) kv.getUserData().get("KeyId"));
					// MAC_TASK_ID must hold an integer string, or parseInt throws
					// NumberFormatException.
					statement.setInt(3, Integer.parseInt(AMMObjectTypes.MAC_TASK_ID));
					statement.setString(4, kv.getObjectId());
					statement.addBatch();

				}
				statement.executeBatch();
			}

		}
	}

	/**
	 * Unlike the other overload, this one runs in a transaction and stamps audit columns from the
	 * userDetails field, which must be non-null before any row is inserted or updated.
	 */
	public RequestStatus insertOrUpdateKeyValues(List<KeyValue> keyValues) {
		Connection connection = null;
		Connection sortConnection = null;
		PreparedStatement pstm =null;
		PreparedStatement insertStatement = null;
		PreparedStatement updateStatement = null;
		int index = 0;
		int parameterSet = 0;
		RequestStatus requestStatus = new RequestStatus(false);
		try {
			connection = ADSConnectionPool.getConnection();

			// With auto-commit off, the rename and regex steps and both batches commit together at
			// line 381, or are rolled back together in the catch.
			connection.setAutoCommit(false);

			List<KeyValue> keysToRefresh;
			if (!(keysToRefresh = keyValues.stream().filter(kv -> {
				if (kv.getId() > 0 && kv.getObjectTypeId().equals(AMMObjectTypes.RELATIONSHIP_MASTER_ID) && ((kv.getUIType().equals(ExtendedProperty.UIType.DATEPICKER) && !ApplicationUtil.isNullOrEmpty(kv.getRegularExpression(), true) && !(kv.getRegularExpression().equals(kv.getUserData().get("regularExpression")))) || !(kv.getKey().equals(kv.getUserData().get("KeyId"))))) {
					return true;
				}
				return false;
			}).collect(Collectors.toList())).isEmpty()) {
				for (KeyValue keyValue : keysToRefresh) {
					if (ApplicationUtil.isNullOrEmpty(keyValue.getValueRefId(), true)) {
						updatekeyNameOrDatePickerRegex(connection, pstm, keyValue);
					} else {
						if (!keyValue.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
							updatekeyNameOrDatePickerRegex(connection, pstm, keyValue);
						}
					}
				}
			}
			List<KeyValue> keysWithMasterReference;
			if (!(keysWithMasterReference = keyValues.stream().filter(kv -> {
				if (kv.getId() > 0 && !"".equals(kv.getParentObjectTypeId()) && !"-1".equals(kv.getParentObjectTypeId()) && kv.getUIType().equals(ExtendedProperty.UIType.DATEPICKER) && !ApplicationUtil.isNullOrEmpty(kv.getRegularExpression(), true) && !(kv.getRegularExpression().equals(kv.getUserData().get("regularExpression")))) {
					return true;
				}
				return false;
			}).collect(Collectors.toList())).isEmpty()) {
				for (KeyValue keyValue : keysWithMasterReference) {
					if (ApplicationUtil.isNullOrEmpty(keyValue.getValueRefId(), true)) {
						updateDatePickerRegexValue(connection, pstm, keyValue);
					} else {
						if (!keyValue.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
							updateDatePickerRegexValue(connection, pstm, keyValue);
						}
					}
				}
			}
			List<KeyValue> keysToRename;
			if (!(keysToRename = keyValues.stream().filter(kv -> {
				if (kv.getId() >= 0 && !"".equals(kv.getParentObjectTypeId()) && !"-1".equals(kv.getParentObjectTypeId()) && !(kv.getKey().equals(kv.getUserData().get("KeyId")))) {
					return true;
				}
				return false;
			}).collect(Collectors.toList())).isEmpty()) {
				for (KeyValue kv : keysToRename) {
					String parentObjectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, kv.getParentObjectTypeId());
					String oldParentObjectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, (String) kv.getUserData().get("parentObjectTypeId"));
					// rename old key & update new key in relationship properties & relationship
					pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.dao.deleteoldkeyandupdatenewkeys");
					pstm.setString(1, oldParentObjectTypeName);
					pstm.setString(2, (String) kv.getUserData().get("parentObjectId"));
					pstm.setString(3, parentObjectTypeName);
					pstm.setString(4, (String) kv.getUserData().get("KeyId"));
					pstm.setString(5, kv.getKey());
					pstm.execute();
					ADSConnectionPool.release(pstm);
				}
			}
			// Rows with userData "UPDATE" set to true go to the update batch, which binds the row
			// id as parameter 32.
			List<KeyValue> toUpdate = keyValues.stream().filter(kv -> {
				if (kv.getUserData() != null && kv.getUserData("UPDATE") != null && (Boolean) kv.getUserData("UPDATE")) {
					return true;
				}
				return false;
			}).collect(Collectors.toList());
			// A row lands here only when its userData is null or has no "UPDATE" entry; a row
			// whose "UPDATE" is false matches neither this list nor toUpdate, so it is neither
			// inserted nor updated.
			List<KeyValue> toInsert = keyValues.stream().filter(kv -> {
				if (kv.getUserData() != null && (kv.getUserData() == null || kv.getUserData("UPDATE") != null)) {
					return false;
				}
				return true;
			}).collect(Collectors.toList());

			insertStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.masterbag.Insertkeyvalue"));
			updateStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.masterbag.updatekeyvalues"));
			Timestamp timestamp = CommonDao.getDateTime();
			for (KeyValue kv : toInsert) {
				insertStatement.setString(1, kv.getKey());
				insertStatement.setString(2, kv.getValue());
				insertStatement.setString(3, kv.getObjectTypeId());
				insertStatement.setString(4, kv.getObjectId());
				insertStatement.setString(5, "1");
				insertStatement.setString(6, (kv.getType() == null) ? ExtendedProperty.UIType.TEXTBOX.toString() : kv.getType());
				insertStatement.setString(7, kv.getKeyStyle());
				insertStatement.setString(8, kv.getValueStyle());
				insertStatement.setFloat(9, kv.getOrder());
				insertStatement.setString(10, (kv.getComponent() == null) ? "{}" : kv.getComponent());
				insertStatement.setString(11, kv.getValue());
				insertStatement.setBoolean(12, kv.isPublished());
				insertStatement.setBoolean(13, kv.isSystemBased());
				insertStatement.setInt(14, kv.getDisplayPolicy());
				insertStatement.setString(15, kv.getRegularExpression());
				insertStatement.setBoolean(16, kv.getMandatory());
				insertStatement.setBoolean(17, kv.isEnabled());
				insertStatement.setInt(18, kv.getFieldLength());
				insertStatement.setInt(19, kv.getProcessingOrder());
				insertStatement.setInt(20, kv.getVisibility());
				insertStatement.setInt(21, kv.getLoadonStartup());
				insertStatement.setString(22, kv.getValueRefId());
				insertStatement.setString(23, userDetails.getUserId());
				insertStatement.setTimestamp(24, timestamp);
				insertStatement.setString(25, userDetails.getUserId());
				insertStatement.setTimestamp(26, timestamp);

				insertStatement.setString(27, kv.getDescription());

				insertStatement.setInt(28, kv.getFormProperty());

				insertStatement.setInt(29, kv.getGridProperty());
				insertStatement.setInt(30, kv.getPivoTable());
				insertStatement.setInt(31, kv.getDiscoverAssetProperty());
				insertStatement.addBatch();
				parameterSet++;
			}
			for (KeyValue kv : toUpdate) {
				updateStatement.setString(1, kv.getKey());
				updateStatement.setString(2, kv.getValue());
				updateStatement.setString(3, kv.getObjectTypeId());
				updateStatement.setString(4, kv.getObjectId());
				updateStatement.setString(5, "1");
				updateStatement.setString(6, (kv.getType() == null) ? ExtendedProperty.UIType.TEXTBOX.toString() : kv.getType());
				updateStatement.setString(7, kv.getKeyStyle());
				updateStatement.setString(8, kv.getValueStyle());
				updateStatement.setFloat(9, kv.getOrder());
				updateStatement.setString(10, (kv.getComponent() == null) ? "{}" : kv.getComponent());
				updateStatement.setString(11, kv.getValue());
				updateStatement.setBoolean(12, kv.isPublished());
				updateStatement.setBoolean(13, kv.isSystemBased());
				updateStatement.setInt(14, kv.getDisplayPolicy());
				updateStatement.setString(15, kv.getRegularExpression());
				updateStatement.setBoolean(16, kv.getMandatory());
				updateStatement.setBoolean(17, kv.isEnabled());
				updateStatement.setInt(18, kv.getFieldLength());
				updateStatement.setInt(19, kv.getProcessingOrder());
				updateStatement.setInt(20, kv.getVisibility());
				updateStatement.setInt(21, kv.getLoadonStartup());
				updateStatement.setString(22, kv.getValueRefId());
				updateStatement.setString(23, userDetails.getUserId());
				updateStatement.setTimestamp(24, timestamp);
				updateStatement.setString(25, userDetails.getUserId());
				updateStatement.setTimestamp(26, timestamp);

				updateStatement.setString(27, kv.getDescription());

				updateStatement.setInt(28, kv.getFormProperty());

				updateStatement.setInt(29, kv.getGridProperty());
				updateStatement.setInt(30, kv.getPivoTable());
				updateStatement.setInt(31, kv.getDiscoverAssetProperty());
				updateStatement.setInt(32, kv.getId());
				updateStatement.addBatch();
				index++;

			}
			int[] insertUpdateCount = null;
			int[] updateUpdateCount = null;
			// Each batch executes only if rows were added to it.
			if (parameterSet > 0) {
				insertUpdateCount = insertStatement.executeBatch();
			}
			if (index > 0) {
				updateUpdateCount = updateStatement.executeBatch();
			}
			// Commit happens only when at least one batch ran; if both lists are empty nothing is
			// committed and the status stays false.
			if ((insertUpdateCount != null && insertUpdateCount.length > 0) || (updateUpdateCount != null && updateUpdateCount.length > 0)) {
				connection.commit();
				requestStatus.setRequestSuccess(true);
				//Sort is called to sort the recent added or updated keies in display order. 

				new Thread(() -> {
					// The reorder runs on its own thread after the commit, so it sees the
					// committed rows and the caller returns without waiting; an interruption is
					// only logged and does not change the returned status.
					ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
					try {
						List<Callable<Void>> runnable = new ArrayList<>();
						// One reorder task per object type, holding that type's object ids after
						// the distinctByKey filter on object id; e.g. objects A and B of type T1
						// and C of type T2 give two tasks: T1 with [A, B] and T2 with [C].
						for (Map.Entry<String, List<String>> entrySet : keyValues.stream().filter(distinctByKey(ExtendedProperty::getObjectId)).collect(Collectors.groupingBy(ExtendedProperty::getObjectTypeId, Collectors.mapping(ExtendedProperty::getObjectId, Collectors.toList()))).entrySet()) {
							final String objectTypeId = entrySet.getKey();
							final List<String> objectList = entrySet.getValue();
							runnable.add(() -> {
								reorderKeyValues(objectList, objectTypeId);
								return null;
							});
						}
						executorService.invokeAll(runnable);
					} catch (InterruptedException e) {
						logger.error("Exception Occured in method insertOrUpdateKeyValues, sortKeyValueOrder ", e.getMessage());
					} finally {
						executorService.shutdown();
					}
				}).start();

				// Ids are looked up on a separate connection, and only for inserted rows that
				// carry child key values.
				sortConnection = ADSConnectionPool.getConnection();
				for (KeyValue keyValue : keyValues) {
					List<KeyValue> subKeyValues;
					if ((subKeyValues = keyValue.getKeyValues()) != null && !subKeyValues.isEmpty() && keyValue.getUserData().get("UPDATE") == null) {
						keyValue.setId(getParentKeyId(keyValue, sortConnection));
					}
				}
			}

		} catch (SQLException e) {
			// Rollback is attempted first; the status message is set whether or not rollback
			// succeeds.
			try {
				if (connection != null) {
					connection.rollback();
				}
			} catch (SQLException e1) {
				requestStatus.setStatusMessage("Failed to add key values \t" + e.getMessage());
				logger.error("Exception Occured in method insertOrUpdateKeyValues ", e1);
			}
			requestStatus.setStatusMessage("Failed to add key values \t" + e.getMessage());

			logger.error("Exception Occured in method insertOrUpdateKeyValues ", e);

		} finally {
			ADSConnectionPool.release(insertStatement);
			ADSConnectionPool.release(null, pstm, connection);
			ADSConnectionPool.release(updateStatement);
			ADSConnectionPool.release(sortConnection);
		}
		return requestStatus;
	}

}
