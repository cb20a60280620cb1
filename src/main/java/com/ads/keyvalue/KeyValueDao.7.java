package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * ADS Key Value Data Access Class
 *
 */
public class KeyValueDao {

	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

	/**
	 * check the sub keyvalues id for update
	 * 
	 * @param subKeyvalues
	 * @param dbkeyValList
	 * @param reqStatus
	 * @param overallmainKVid
	 * @return boolean value
	 */
	public boolean checkSubKvIdsForUpdate(List<KeyValue> subKeyvalues, List<KeyValue> dbkeyValList,
			RequestStatus reqStatus, int overallmainKVid) {
		boolean subkvFlag = false;
		RequestStatus reqStatus1 = new RequestStatus();

		try {
			for (KeyValue subKeyValue : subKeyvalues) {
				for (KeyValue dbkeyValue : dbkeyValList) {

					int kvId = subKeyValue.getId();
					// Ids of 0 or less are new entries and are not checked.
					if (kvId > 0) {
						// Fails when the sub key value's id matches a stored row with a different
						// objectId. It also fails when its objectId is not the expected parent id.
						// The second test does not depend on dbkeyValue, so it fails on the first
						// stored row. A non-numeric or null objectId throws, and the exception is
						// only logged below.
						if ((dbkeyValue.getId() == kvId
								&& !subKeyValue.getObjectId().equalsIgnoreCase(dbkeyValue.getObjectId()))
								|| overallmainKVid != Integer.parseInt(subKeyValue.getObjectId())) {
							reqStatus1.setRequestSuccess(false);
							reqStatus1.setStatusMessage(
									"Key value Updation Failed for id " + kvId + ", is not the parent of "
											+ subKeyValue.getParentKey());
							reqStatus1.setUserObject(subKeyValue);

							// The user object must be a HashMap or null. FAILED_OBJECTS holds a
							// list of RequestStatus entries, and the other methods here fill the
							// same list.
							HashMap userObj = (HashMap) reqStatus.getUserObject();
							if (userObj == null) {
								userObj = new HashMap();
								List keyValObj = new ArrayList<>();
								keyValObj.add(reqStatus1);
								userObj.put("FAILED_OBJECTS", keyValObj);
								reqStatus.setUserObject(userObj);
							} else {
								List keyValObj = (List) userObj.get("FAILED_OBJECTS");
								if (keyValObj == null) {
									keyValObj = new ArrayList<>();
									keyValObj.add(reqStatus1);
									userObj.put("FAILED_OBJECTS", keyValObj);
									reqStatus.setUserObject(userObj);
								} else {
									keyValObj.add(reqStatus1);
									userObj.put("FAILED_OBJECTS", keyValObj);
									reqStatus.setUserObject(userObj);
								}
							}
							subkvFlag = true;

							// Stops at the first failure. Together with the break below, at most
							// one failure is recorded per level.
							break;
						}
					}
				}
				if (subkvFlag) {
					break;
				}
				List<KeyValue> kvList = subKeyValue.getKeyValues();
				if (kvList != null && !kvList.isEmpty()) {
					// The current id becomes the expected parent for the next level. Failures
					// there are recorded only in reqStatus's FAILED_OBJECTS, because the returned
					// flag is not used.
					checkSubKvIdsForUpdate(kvList, dbkeyValList, reqStatus, subKeyValue.getId());
				}

			}

		} catch (Exception e) {
			logger.error("Exception Occured in checkSubKvIdsForUpdate " + e.getMessage(), e);
		}
		return subkvFlag;

	}

	/**
	 * check duplicate key with database for update
	 * 
	 * @param Keyvalues
	 * @param dbkeyValList
	 * @param reqStatus
	 * @return boolean value
	 */
	public boolean checkDuplicateKeyWithDataBaseForUpdate(List<KeyValue> Keyvalues, List<KeyValue> dbkeyValList,
			RequestStatus reqStatus) {
		boolean subkvFlag = false;
		RequestStatus reqStatus1 = new RequestStatus();
		try {
			removeOldUserData(Keyvalues);

			for (KeyValue keyValue : Keyvalues) {

				int count = 0;
				for (KeyValue dbkeyValue : dbkeyValList) {
					// A row counts as a duplicate when key and parent key match ignoring case but
					// the id differs, so a row never collides with itself. For example, "Color"
					// under "/Car" clashes with a stored "color" under "/car" that has another id.
					if (dbkeyValue.getId() != keyValue.getId()
							&& keyValue.getKey().equalsIgnoreCase(dbkeyValue.getKey())
							&& keyValue.getParentKey().equalsIgnoreCase(dbkeyValue.getParentKey()))
						count++;
				}

				if (count > 0) {
					reqStatus1.setRequestSuccess(false);
					reqStatus1.setStatusMessage(keyValue.getKey() + " already exists. Enter another value");
					reqStatus1.setUserObject(keyValue);

					HashMap<String, List<RequestStatus>> userObj = (HashMap) reqStatus.getUserObject();
					if (userObj == null) {
						userObj = new HashMap<>();

						List<RequestStatus> keyValObj = new ArrayList<>();
						keyValObj.add(reqStatus1);
						userObj.put("FAILED_OBJECTS", keyValObj);
						reqStatus.setUserObject(userObj);
					} else {
						List<RequestStatus> keyValObj = userObj.get("FAILED_OBJECTS");
						if (keyValObj == null) {
							keyValObj = new ArrayList<>();
							keyValObj.add(reqStatus1);
							userObj.put("FAILED_OBJECTS", keyValObj);
							reqStatus.setUserObject(userObj);
						} else {
							keyValObj.add(reqStatus1);
							userObj.put("FAILED_OBJECTS", keyValObj);
							reqStatus.setUserObject(userObj);

						}
					}

					// Returns on the first duplicate without checking the remaining entries.
					return true;
				}

				List<KeyValue> kvList = keyValue.getKeyValues();
				if (kvList != null && !kvList.isEmpty()) {
					subkvFlag = checkDuplicateKeyWithDataBaseForUpdate(kvList, dbkeyValList, reqStatus);
				}

			}
		} catch (Exception e) {
			logger.error("Exception Occured in checkDuplicateKeyWithDataBaseForUpdate " + e.getMessage(), e);
		}
		return subkvFlag;

	}

	/**
	 * remove the old user data
	 * 
	 * @param keyvalues
	 */

	public void removeOldUserData(List<KeyValue> keyvalues) {
		for (KeyValue kv : keyvalues) {
			KeyValue keyValue = (KeyValue) kv;
			keyValue.removeUserData(keyValue);
			List<KeyValue> kvList = keyValue.getKeyValues();
			// Each key value must have a non-null sub list, since iterating a null list throws.
			removeOldUserData(kvList);
		}
	}

	/**
	 * add or update the keyvalues for api
	 * 
	 * @param keyValues
	 * @param reqStatus
	 * @return RequestStatus
	 */
	public RequestStatus addOrUpdateKeyValueforAPI(List<KeyValue> keyValues, RequestStatus reqStatus) {

		RequestStatus reqStatus1 = new RequestStatus();
		Connection conn = null;

		PreparedStatement pstmtKV = null;
		PreparedStatement pstmtKVUpdate = null;
		int addCount = 0;
		int updtCount = 0;
		try {

			conn = ADSConnectionPool.getConnection();

			pstmtKV = SqlQueryLoader.prepareStatement(conn, "com.ads.keyvalue.dao.Insertkeyvalue");
			pstmtKVUpdate = SqlQueryLoader.prepareStatement(conn, "com.ads.keyvalue.dao.Updatekeyvalue");

			for (KeyValue keyValue : keyValues) {

				KeyValue ketValue = keyValue;
				Map userData = ketValue.getUserData();

				// Entries with no user data are inserted. Entries whose "UPDATE" user data is true
				// are updated. All others are skipped.
				if (userData.isEmpty()) {

					pstmtKV.setString(1, ketValue.getKey());
					pstmtKV.setString(2, ketValue.getValue());
					pstmtKV.setString(3, ketValue.getObjectTypeId());
					pstmtKV.setString(4, ketValue.getObjectId());
					pstmtKV.setString(5, "1");
					// A null UI type throws NullPointerException here. That escapes the
					// SQLException handler, but the finally block still releases the statements
					// and connection.
					pstmtKV.setString(6, ketValue.getUIType().toString());
					pstmtKV.setString(7, ketValue.getKeyStyle());
					pstmtKV.setString(8, ketValue.getValueStyle());
					pstmtKV.setString(9, "1");
					pstmtKV.setString(10, ketValue.getComponent());
					pstmtKV.setString(11, ketValue.getDefaultValue());
					pstmtKV.setBoolean(12, ketValue.isPublished());
					pstmtKV.setBoolean(13, ketValue.isSystemBased());
					pstmtKV.setInt(14, ketValue.getDisplayPolicy());
					pstmtKV.addBatch();
					addCount++;
				} else {
					for (int i = 0; i < userData.size(); i++) {
						Object obj = userData.get("UPDATE");
						if (obj != null) {
							boolean objVal = (Boolean) obj;
							if (objVal) {

								pstmtKVUpdate.setString(1, ketValue.getKey());
								pstmtKVUpdate.setString(2, ketValue.getValue());
								pstmtKVUpdate.setString(3, "1");
								pstmtKVUpdate.setString(4, ketValue.getUIType().toString());
								pstmtKVUpdate.setString(5, ketValue.getKeyStyle());
								pstmtKVUpdate.setString(6, ketValue.getValueStyle());
								pstmtKVUpdate.setString(7, "1");
								pstmtKVUpdate.setString(8, ketValue.getComponent());
								pstmtKVUpdate.setString(9, ketValue.getDefaultValue());
								pstmtKVUpdate.setBoolean(10, ketValue.isPublished());
								pstmtKVUpdate.setBoolean(11, ketValue.isSystemBased());
								pstmtKVUpdate.setInt(12, ketValue.getDisplayPolicy());
								pstmtKVUpdate.setInt(13, ketValue.getId());
								pstmtKVUpdate.addBatch();
								updtCount++;
							}
						}
					}
				}
			}

			if (!keyValues.isEmpty()) {
				if (addCount > 0) {
					int[] executeBatchArray = pstmtKV.executeBatch();
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						// on Oracle the update count is split into its decimal digits
						addStatusRecord(keyValues,
								Integer.toString(pstmtKV.getUpdateCount()).chars().map(digit -> digit - '0').toArray(),
								reqStatus, reqStatus1, Boolean.TRUE);
					} else {
						addStatusRecord(keyValues, executeBatchArray, reqStatus, reqStatus1, Boolean.TRUE);
					}

				}
				if (updtCount > 0) {
					int[] executeBatchArray = pstmtKVUpdate.executeBatch();
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						addStatusRecord(keyValues,
								Integer.toString(pstmtKVUpdate.getUpdateCount()).chars().map(digit -> digit - '0')
										.toArray(),
								reqStatus, reqStatus1, Boolean.FALSE);
					} else {
						addStatusRecord(keyValues, executeBatchArray, reqStatus, reqStatus1, Boolean.FALSE);
					}

				}
				if (addCount > 0 || updtCount > 0) {
					// Runs only after the batches above have executed, so children are written
					// after their parents.
					addOrUpdateSubKeyValues(keyValues, reqStatus1);
				}
			}
		} catch (SQLException e) {
			// Every entry is reported as a failed addition, including entries that were meant as
			// updates.
			addStatusRecord(keyValues, null, reqStatus, reqStatus1, Boolean.TRUE);
			logger.error("Exception Occured during Method addOrUpdateKeyValue ", e);
		} finally {

			ADSConnectionPool.release(pstmtKVUpdate);
			ADSConnectionPool.release(null, pstmtKV, conn);

		}
		return reqStatus;
	}

	/**
	 * Points each child list at its parent's stored id and the key value object type, then adds or
	 * updates the children. Children report into the status passed here. From
	 * addOrUpdateKeyValueforAPI that is its local reqStatus1, not the status it returns.
	 */
	public void addOrUpdateSubKeyValues(List<KeyValue> mainKeyValues, RequestStatus reqStatus) {

		for (KeyValue mainkeyvalue : mainKeyValues) {
			String objectId = getKvIdOnkeyNameObjectIdObjecttypeId(mainkeyvalue.getKey(), mainkeyvalue.getObjectId(),
					mainkeyvalue.getObjectTypeId());
			List<KeyValue> kvList = mainkeyvalue.getKeyValues();
			if (kvList != null && !kvList.isEmpty()) {
				for (KeyValue subkvList : kvList) {
					// A nested row stores its parent's id as OBJECT_ID, which is how the readers
					// below rebuild the tree.
					subkvList.setObjectId(objectId);
					subkvList.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
				}
				addOrUpdateKeyValueforAPI(kvList, reqStatus);
			}
		}
	}

	/**
	 * Sets the parent key path of every nested key value.
	 * 
	 * @param keyvalues
	 */
	public void setParentPath(List<KeyValue> keyvalues) {

		if (keyvalues != null && !keyvalues.isEmpty()) {

			for (KeyValue kv : keyvalues) {
				KeyValue keyValue = (KeyValue) kv;
				List<KeyValue> kvList = keyValue.getKeyValues();
				if (kvList != null && !kvList.isEmpty()) {
					for (KeyValue subList : kvList) {
						// The path is the parent's path, "/", then the parent's key. For example,
						// a parent with path "" and key "A" gives "/A", and its child "B" gives
						// children the path "/A/B". A null parent path yields "null/...". trim
						// affects only the outer whitespace.
						subList.setParentKey((keyValue.getParentKey() + "/" + keyValue.getKey()).trim());
					}
					// Recurses after the children are set, so grandchildren build on the updated
					// paths.
					setParentPath(kvList);
				}
			}
		}

	}

	/**
	 * Updates the key values and their sub key values.
	 * 
	 * @param keyvalues
	 * @param reqStatus
	 * @return RequestStatus
	 */
	public RequestStatus updateKeyValueforAPI(List<KeyValue> keyvalues, RequestStatus reqStatus) {
		RequestStatus reqStatus1 = new RequestStatus();
		Connection conn = null;
		PreparedStatement pstmt = null;
		int updatecount = 0;

		try {
			if (!keyvalues.isEmpty()) {
				conn = ADSConnectionPool.getConnection();

				pstmt = SqlQueryLoader.prepareStatement(conn, "com.ads.keyvalue.dao.Updatekeyvalue");

				for (KeyValue keyValue : keyvalues) {
					KeyValue ketValue = keyValue;
					pstmt.setString(1, ketValue.getKey());
					pstmt.setString(2, ketValue.getValue());
					pstmt.setString(3, "1");
					// A null UI type is written as an empty string.
					pstmt.setString(4, ketValue.getUIType() != null ? ketValue.getUIType().toString() : "");
					pstmt.setString(5, ketValue.getKeyStyle());
					pstmt.setString(6, ketValue.getValueStyle());
					pstmt.setString(7, "1");
					pstmt.setString(8, ketValue.getComponent());
					pstmt.setString(9, ketValue.getDefaultValue());
					pstmt.setBoolean(10, ketValue.isPublished());
					pstmt.setBoolean(11, ketValue.isSystemBased());
					pstmt.setInt(12, ketValue.getDisplayPolicy());
					pstmt.setInt(13, ketValue.getId());
					pstmt.addBatch();
					updatecount++;
				}
				if (updatecount > 0) {
					int[] executeBatch = pstmt.executeBatch();
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						addStatusRecord(keyvalues,
								Integer.toString(pstmt.getUpdateCount()).chars().map(digit -> digit - '0').toArray(),
								reqStatus, reqStatus1, Boolean.FALSE);
					} else {
						addStatusRecord(keyvalues, executeBatch, reqStatus, reqStatus1, Boolean.FALSE);
					}
					// Nested values are updated only after the parent batch has executed.
					updateSubKeyValues(keyvalues, reqStatus);
				} else {
					addStatusRecord(keyvalues, null, reqStatus, reqStatus1, Boolean.FALSE);
				}
			}
		} catch (Exception e) {
			// Any failure, including one outside SQL, ends up here with the exception message,
			// which may be null.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured during Method UpdateKeyValueforAPI ", e);
		} finally {

			ADSConnectionPool.release(null, pstmt, conn);
		}
		return reqStatus;
	}

	/**
	 * Records the batch result of each key value; failed ones are collected under FAILED_OBJECTS.
	 * 
	 * @param keyvalues
	 * @param executeBatchArray
	 * @param reqStatus
	 * @param reqStatus1
	 * @param msgFlag
	 * @return RequestStatus
	 */
	public RequestStatus addStatusRecord(List<KeyValue> keyvalues, int[] executeBatchArray, RequestStatus reqStatus,
			RequestStatus reqStatus1, Boolean msgFlag) {
		int count = 0;
		for (KeyValue keyValue : keyvalues) {
			// An entry succeeds only if its batch slot exists and is greater than 0. JDBC's
			// SUCCESS_NO_INFO (-2) therefore counts as a failure. A null array marks every entry
			// as failed.
			if (executeBatchArray != null && executeBatchArray.length > count && executeBatchArray[count] > 0) {
				// reqStatus is overwritten for each entry, so its final flag and message come from
				// the last entry.
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage(
						"Key value " + (msgFlag == true ? "Added" : "Updated") + " Successfully");
				continue;
			}

			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(
					"Key value " + (msgFlag == true ? "Addition" : "Updation") + " Failed");

			reqStatus1.setRequestSuccess(false);
			reqStatus1.setStatusMessage(
					"Key value " + (msgFlag == true ? "Addition" : "Updation") + " Failed");
			reqStatus1.setUserObject(keyValue);

			HashMap userObj = (HashMap) reqStatus.getUserObject();
			if (userObj == null) {
				userObj = new HashMap();

				List keyValObj = new ArrayList<>();
				keyValObj.add(reqStatus1);
				userObj.put("FAILED_OBJECTS", keyValObj);
				reqStatus.setUserObject(userObj);
			} else {
				List keyValObj = (List) userObj.get("FAILED_OBJECTS");
				if (keyValObj == null) {
					keyValObj = new ArrayList<>();
					keyValObj.add(reqStatus1);
					userObj.put("FAILED_OBJECTS", keyValObj);
					reqStatus.setUserObject(userObj);
				} else {
					keyValObj.add(reqStatus1);
					userObj.put("FAILED_OBJECTS", keyValObj);
					reqStatus.setUserObject(userObj);

				}
			}
			count++;
		}
		return reqStatus;
	}

	/**
	 * Sets each child's objectId to its parent's id as text (id 42 becomes "42"), then updates the
	 * children recursively with the same status object.
	 */
	public void updateSubKeyValues(List<KeyValue> KeyValues, RequestStatus reqStatus) {

		for (KeyValue mainkeyvalue : KeyValues) {
			List<KeyValue> kvList = mainkeyvalue.getKeyValues();
			if (kvList != null && !kvList.isEmpty()) {
				for (KeyValue subkvList : kvList) {
					subkvList.setObjectId(mainkeyvalue.getId() + "");
					subkvList.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
				}
				updateKeyValueforAPI(kvList, reqStatus);
			}
		}
	}

	/**
	 * getKeyValuesWithListofObjectIds
	 * 
	 * @param objectTypeId
	 * @param objectId
	 * @return key values of the given object type, with their sub key values attached
	 */

	public List<KeyValue> getKeyValuesWithListofObjectIds(String objectTypeId, List<Integer> objectId) {
		List<KeyValue> KVList = null;
		Connection conn = null;
		CallableStatement callStmt = null;
		ResultSet rs = null;
		KVList = new ArrayList<KeyValue>();
		List<KeyValue> kValues = new ArrayList<>();
		StringBuilder oIdBuilder=new StringBuilder();
		try {
			conn = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.ads.keyvalue.retrieveKeyvalue");
			
			// The list must not be empty. With no ids there is no comma, lastIndexOf returns -1,
			// and the replace below throws StringIndexOutOfBoundsException, which the SQLException
			// handler does not catch. For ids [3, 7] the clause becomes " K.OBJECT_ID IN
			// ('3','7')".
			oIdBuilder.append(" K.OBJECT_ID IN (");
			objectId.forEach(id -> oIdBuilder.append('\'').append(id).append("',"));
			// Swaps only the last trailing comma for the closing bracket.
			oIdBuilder.replace(oIdBuilder.lastIndexOf(","), oIdBuilder.lastIndexOf(",")+1, ")");
			query = (query.replace("%OBJECT_ID%", oIdBuilder));
			query = (query.replace("%OBJECT_TYPE_ID%",
					" AND K.OBJECT_TYPE_ID IN ('" + String.valueOf(objectTypeId).replace("'", "''") + "')"));
			HashMap<String, Object> hs = ApplicationUtil.executeQuery(conn, query);
			rs = (ResultSet) hs.get("ResultSet");
			callStmt = (CallableStatement) hs.get("CallableStatement");
			HashMap<String, KeyValue> KVMap = new HashMap<>();
			while (rs.next()) {
				KeyValue keyValue = new KeyValue();
				keyValue.setId(rs.getInt("KV_ID"));
				keyValue.setKey(rs.getString("KEY_NAME"));
				keyValue.setValue(rs.getString("KEY_VALUE"));
				keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
				keyValue.setOrder(rs.getFloat("KV_ORDER"));
				keyValue.setComponent(rs.getString("COMPONENT"));
				keyValue.setKeyStyle(rs.getString("LABEL_WIDTH"));
				keyValue.setValueStyle(rs.getString("CONTROL_WIDTH"));
				keyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
				// A null parent key becomes "" so that callers can compare and concatenate it.
				keyValue.setParentKey(rs.getString("ParentKey") == null ? "" : rs.getString("ParentKey"));
				keyValue.setDisplayPolicy(rs.getInt("DISPLAY_POLICY"));
				kValues.add(keyValue);
				// Keyed by KV_ID as text, so a nested row can find its parent through its own
				// OBJECT_ID.
				KVMap.put(rs.getInt("KV_ID") + "", keyValue);

			}

			for (KeyValue value : kValues) {
				KeyValue keyValue = value;
				// Rows of the requested type are returned at the top level. Other rows are
				// attached to the parent named by their objectId. Rows whose parent is not in the
				// result are dropped.
				if (keyValue.getObjectTypeId().equals(objectTypeId)) {
					KVList.add(keyValue);
				} else {
					KeyValue prntKeyValue = KVMap.get(keyValue.getObjectId());
					if (prntKeyValue != null) {
						List<KeyValue> prntKeyValueList = prntKeyValue.getKeyValues();
						if (prntKeyValueList == null) {
							prntKeyValueList = new ArrayList<>();
						}
						prntKeyValueList.add(keyValue);
						prntKeyValue.setKeyValues(prntKeyValueList);
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyValuesWithListofObjectIds ", e);
		} finally {
			ADSConnectionPool.release(rs, callStmt, conn);
		}
		return KVList;
	}
	
	/**
	 * Like getKeyValuesWithListofObjectIds, but it also reads visibility, publish state and audit
	 * history. It returns the top-level rows grouped by "objectTypeId_objectId".
	 */
	public HashMap<String,List<KeyValue>> getKeyValuesByListofObjectIds(String objectTypeId, List<Integer> objectId) {
		Connection conn = null;
		CallableStatement callStmt = null;
		ResultSet rs = null;
		HashMap<Integer,List<KeyValue>> kValues = new HashMap<Integer,List<KeyValue>>();
		HashMap<String,List<KeyValue>> orderedKV = new HashMap<String,List<KeyValue>>();
		HashMap<Integer, KeyValue> KVMap = new HashMap<>();
		StringBuilder oIdBuilder=new StringBuilder();
		try {
			conn = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.ads.keyvalue.retrieveKeyvalue");
			
			oIdBuilder.append(" K.OBJECT_ID IN (");
			objectId.forEach(id -> oIdBuilder.append('\'').append(id).append("',"));
			oIdBuilder.replace(oIdBuilder.lastIndexOf(","), oIdBuilder.lastIndexOf(",")+1, ")");
			query = (query.replace("%OBJECT_ID%", oIdBuilder));
			query = (query.replace("%OBJECT_TYPE_ID%",
					" AND K.OBJECT_TYPE_ID IN ('" + String.valueOf(objectTypeId).replace("'", "''") + "')"));
			HashMap<String, Object> hs = ApplicationUtil.executeQuery(conn, query);
			rs = (ResultSet) hs.get("ResultSet");
			callStmt = (CallableStatement) hs.get("CallableStatement");
			while (rs.next()) {
				// A new list is created for a first-seen object id and stored back by the put
				// below.
				List<KeyValue> kvl = kValues.getOrDefault(rs.getInt("OBJECT_ID"), new ArrayList<KeyValue>());
				KeyValue keyValue = new KeyValue();
				keyValue.setId(rs.getInt("KV_ID"));
				keyValue.setKey(rs.getString("KEY_NAME"));
				keyValue.setValue(rs.getString("KEY_VALUE"));
				keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setUIType(ExtendedProperty.UIType.getType(rs.getString("KV_TYPE")));
				keyValue.setOrder(rs.getFloat("KV_ORDER"));
				keyValue.setComponent(rs.getString("COMPONENT"));
				keyValue.setKeyStyle(rs.getString("LABEL_WIDTH"));
				keyValue.setValueStyle(rs.getString("CONTROL_WIDTH"));
				keyValue.setVisibility(rs.getInt("VISIBLE"));
				keyValue.setPublished(rs.getBoolean("ISPUBLISHED"));
				keyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
				keyValue.setParentKey(rs.getString("ParentKey") == null ? "" : rs.getString("ParentKey"));
				keyValue.setDisplayPolicy(rs.getInt("DISPLAY_POLICY"));
				AuditHistory auditHistory=new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				keyValue.setAuditHistory(auditHistory);
				kvl.add(keyValue);
				kValues.put(rs.getInt("OBJECT_ID"), kvl);
				KVMap.put(keyValue.getId(), keyValue);
			}

			// HashMap iteration order is unspecified, so lists built here do not keep the database
			// row order.
			for (KeyValue value : KVMap.values()) {
				KeyValue keyValue = value;
				String objectId1 = keyValue.getObjectId();
				String objID =keyValue.getObjectTypeId();
				if (objID.equals(AMMObjectTypes.ADS_KEY_VALUE_ID)) {
					// A nested row's OBJECT_ID holds its parent's KV_ID, so it must parse as an
					// int. The parent row must also be in this result, and its UI type must not be
					// null, or this throws outside the SQLException handler.
					KeyValue prntKeyValue = KVMap.get(Integer.parseInt(objectId1));
						// LIST, COMBOBOX and RADIO parents take children through addKeyValue. All
						// other parents take them through addSubKeyValue.
						if(prntKeyValue.getUIType().equals(ExtendedProperty.UIType.LIST) || prntKeyValue.getUIType().equals(ExtendedProperty.UIType.COMBOBOX)|| prntKeyValue.getUIType().equals(ExtendedProperty.UIType.RADIO))
							prntKeyValue.addKeyValue(keyValue);
						else
							prntKeyValue.addSubKeyValue(keyValue);
				}
				else{
					// Only rows that are not nested get a key, built as type id + "_" + object id.
					// For example, type "12" and object "5" give "12_5".
					List<KeyValue> kvlisst = orderedKV.getOrDefault((objID+"_"+objectId1), new ArrayList<KeyValue>());
					kvlisst.add(keyValue);
					orderedKV.put((objID+"_"+objectId1), kvlisst);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyValuesWithListofObjectIds ", e);
		} finally {
			ADSConnectionPool.release(rs, callStmt, conn);
		}
		return orderedKV;
	}


}
