package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.security.KeyValueManager;
import com.security.SqlQueryLoader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for key values. Rows are batched through named statements from SqlQueryLoader.
 * Incoming key values are matched to stored ones by key and parent key, and each match is marked
 * with user data "UPDATE" = TRUE, which uploadKeyValue reads to choose an update over an insert.
 */
public class KeyValueDao {

	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);
	
	/**
	 * ESCAPE_CHARACTERS and escapedChars are index-aligned pairs: escape replaces escapedChars[i]
	 * with ESCAPE_CHARACTERS[i], so both arrays must keep the same length and order.
	 */
	private static final String[] ESCAPE_CHARACTERS = { "&" , "<" , ">" , "\"" , "'" };

	private static final String[] escapedChars = { "&amp;" , "&lt;" , "&gt;" , "&quot;" , "&apos;" };
	
	/**
	 * This method will insert or update key value
	 * @param keyValuesVos value object
	 * @param userId Id of the user who is updating the key values
	 * @param con Connection Object 
	 * @param useJdbcConnection decide connection (Optional)
	 * @return boolean 
	 */
	public boolean uploadKeyValue(List<KeyValue> keyValuesVos, String userId, Connection con, boolean useJdbcConnection) {

			// Id 0 means a new row and is inserted. A nonzero id is updated only when its user
			// data holds "UPDATE" = TRUE; otherwise it is skipped. Returns true only when at least
			// one batch executed; a SQLException is logged and yields false.
			PreparedStatement psInsert = null;
			PreparedStatement psUpdate = null;
			boolean insertStatus = false;
			Timestamp currentToday = CommonDao.getDateTime();
			
			try {
				// With no connection, or when told not to use it, a pool connection is taken and
				// the flag is cleared so the finally block releases it. Otherwise the caller owns
				// con and it stays open. The same flag and connection are passed on to the sub key
				// value uploads.
				if(con == null || !useJdbcConnection) {
					con = ADSConnectionPool.getConnection();
					useJdbcConnection = false;
				}
				// The parameter indexes below must follow these named queries: 31 values for the
				// insert, and 13 for the update with the id last.
				psInsert = SqlQueryLoader.prepareStatement(con, "com.ads.masterbag.Insertkeyvalue");
				psUpdate = SqlQueryLoader.prepareStatement(con, "com.ads.addKeyValue.Updatekeyvalue");
				
				int insertBatchCount = 0;
				int updateBatchCount = 0;
				for (KeyValue kv : keyValuesVos) {
					if(kv.getId() == 0) {
						psInsert.setString(1, kv.getKey());
						psInsert.setString(2, kv.getValue());
						psInsert.setString(3, kv.getObjectTypeId());
						psInsert.setString(4, kv.getObjectId());
						psInsert.setString(5, "1");
						// getUIType() must not be null here. changeDisplayPolicy replaces a null
						// UI type with TEXTBOX, so it is meant to run first.
						psInsert.setString(6, kv.getUIType().toString());
						psInsert.setString(7, kv.getKeyStyle());
						psInsert.setString(8, kv.getValueStyle());
						psInsert.setFloat(9, kv.getOrder());
						psInsert.setString(10, kv.getComponent());
						psInsert.setString(11, kv.getValue());
						psInsert.setBoolean(12, kv.isPublished());
						psInsert.setBoolean(13, kv.isSystemBased());
						psInsert.setInt(14, kv.getDisplayPolicy());
						psInsert.setString(15, kv.getRegularExpression());
						psInsert.setBoolean(16, kv.getMandatory());
						psInsert.setBoolean(17, kv.isEnabled());
						psInsert.setInt(18, kv.getFieldLength());
						psInsert.setInt(19, kv.getProcessingOrder());
						psInsert.setInt(20, kv.getVisibility());
						psInsert.setInt(21, kv.getLoadonStartup());
						psInsert.setString(22, kv.getValueRefId());
						psInsert.setString(23, userId);
						psInsert.setTimestamp(24, currentToday);
						psInsert.setString(25, userId);
						psInsert.setTimestamp(26, currentToday);
						psInsert.setString(27, kv.getDescription());
						psInsert.setInt(28, kv.getFormProperty());
						psInsert.setInt(29, kv.getGridProperty());
						psInsert.setInt(30, kv.getPivoTable());
						psInsert.setInt(31, kv.getDiscoverAssetProperty());
						psInsert.addBatch();
						insertBatchCount++;
					}else {
						// Only SQLException is caught, so a non-Boolean "UPDATE" value throws
						// ClassCastException out of this method.
						Map userDataMap = kv.getUserData();
						if(userDataMap != null && !userDataMap.isEmpty()) {
							for (int i = 0; i < userDataMap.size(); i++) {
								Object o = userDataMap.get("UPDATE");
								if( o != null && (Boolean) o) {
									psUpdate.setString(1, kv.getKey());
									psUpdate.setString(2, kv.getValue());
									psUpdate.setString(3, "1");
									psUpdate.setString(4, kv.getUIType().toString());
									psUpdate.setString(5, kv.getKeyStyle());
									psUpdate.setString(6, kv.getValueStyle());
									psUpdate.setFloat(7, kv.getOrder());
									psUpdate.setString(8, kv.getComponent());
									psUpdate.setString(9, kv.getValue());
									psUpdate.setInt(10, kv.getDisplayPolicy());
									psUpdate.setString(11, userId);
									psUpdate.setTimestamp(12, currentToday);
									psUpdate.setInt(13, kv.getId());
									psUpdate.addBatch();
									updateBatchCount++;
								}
							}
						}
					}
				}
				// Children are uploaded only after the parent batches have executed, because their
				// object id is the stored parent id looked up by key.
				if(!keyValuesVos.isEmpty()) {
					if(insertBatchCount > 0) {
						psInsert.executeBatch();
					}
					if(updateBatchCount > 0) {
						psUpdate.executeBatch();
					}
					// Sorting uses the object of the first element only, so every entry in one
					// call must belong to the same object.
					if(insertBatchCount > 0 || updateBatchCount > 0) {
						insertStatus = true;
						//Re-sorts the key value order of the object
						sortKeyValueOrder(keyValuesVos.get(0).getObjectId(), keyValuesVos.get(0).getObjectTypeId());
					}
					// This runs even when no batch executed, so children of unchanged parents are
					// still uploaded.
					uploadSubKeyValues(keyValuesVos, userId, con, useJdbcConnection);
				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method uploadKeyValue ", e);
			} finally {
				// Statements are always released; the connection only when it came from the pool
				// here.
				ADSConnectionPool.release(psUpdate);
				ADSConnectionPool.release(psInsert);
				if(!useJdbcConnection)
					ADSConnectionPool.release(con);
			}
			return insertStatus;

	}

	/**
	 * The below method uploads the sub key values
	 * @param main value object
	 * @param userId used to insert or update key values
	 * @param con Connection Object
	 * @param useJdbcConnection decide connection
	 */
	public void uploadSubKeyValues(List<KeyValue> main, String userId, Connection con, boolean useJdbcConnection) {
		List<KeyValue> keyValues;
		KeyValue parentKV;
		// Children are re-pointed at the stored parent id and forced to visibility 1 before the
		// recursive upload, so nesting of any depth is handled. The caller's child objects are
		// changed in place.
		for (KeyValue kv : main) {
			parentKV = kv;
			keyValues = parentKV.getKeyValues();
			if(keyValues != null && !keyValues.isEmpty()) {
				String kvId = getKvIdOnkeyNameObjectIdObjecttypeId(parentKV.getKey(), parentKV.getObjectId(), parentKV.getObjectTypeId());
				// An empty id means no stored parent was found, and its children are skipped.
				if(!"".equals(kvId)) {
					for (KeyValue kv2 : keyValues) {
						kv2.setObjectId(kvId);
						kv2.setVisibility(1);
					}
					uploadKeyValue(keyValues, userId, con, useJdbcConnection);
				}
			}
			
		}
	}
	
	/**
	 * The below method use to insert the key values
	 * @param keyValuesVos value object
	 * @param userId used to insert or update key values
	 * @return RequestStatus
	 */
	public RequestStatus insertKeyValue(List<KeyValue> keyValuesVos, String userId) {
		// Always uses its own pool connection and inserts every entry whatever its id. Success is
		// only set after the batch executes; a SQLException is logged and the status is returned
		// without it.
		Connection con = null;
		PreparedStatement psInsert = null;
		RequestStatus reqStatus = new RequestStatus();

		try {
			con = ADSConnectionPool.getConnection();
			Timestamp currentToday = CommonDao.getDateTime();
			psInsert = SqlQueryLoader.prepareStatement(con, "com.ads.masterbag.Insertkeyvalue");

			int count = 0;
			for (KeyValue keyValuesVo : keyValuesVos) {
				psInsert.setString(1, keyValuesVo.getKey());
				psInsert.setString(2, keyValuesVo.getValue());
				psInsert.setString(3, keyValuesVo.getObjectTypeId());
				psInsert.setString(4, keyValuesVo.getObjectId());
				psInsert.setString(5, "1");
				psInsert.setString(6, keyValuesVo.getUIType().toString());
				psInsert.setString(7, keyValuesVo.getKeyStyle());
				psInsert.setString(8, keyValuesVo.getValueStyle());
				psInsert.setFloat(9, keyValuesVo.getOrder());
				psInsert.setString(10, keyValuesVo.getComponent());
				psInsert.setString(11, keyValuesVo.getValue());
				psInsert.setBoolean(12, keyValuesVo.isPublished());
				psInsert.setBoolean(13, keyValuesVo.isSystemBased());
				psInsert.setInt(14, keyValuesVo.getDisplayPolicy());
				psInsert.setString(15, keyValuesVo.getRegularExpression());
				psInsert.setBoolean(16, keyValuesVo.getMandatory());
				psInsert.setBoolean(17, keyValuesVo.isEnabled());
				psInsert.setInt(18, keyValuesVo.getFieldLength());
				psInsert.setInt(19, keyValuesVo.getProcessingOrder());
				psInsert.setInt(20, keyValuesVo.getVisibility());
				psInsert.setInt(21, keyValuesVo.getLoadonStartup());
				psInsert.setString(22, keyValuesVo.getValueRefId());
				psInsert.setString(23, userId);
				psInsert.setTimestamp(24, currentToday);
				psInsert.setString(25, userId);
				psInsert.setTimestamp(26, currentToday);
				psInsert.setString(27, keyValuesVo.getDescription());
				psInsert.setInt(28, keyValuesVo.getFormProperty());
				psInsert.setInt(29, keyValuesVo.getGridProperty());
				psInsert.setInt(30, keyValuesVo.getPivoTable());
				psInsert.setInt(31, keyValuesVo.getDiscoverAssetProperty());
				psInsert.addBatch();
				count++;
			}
			if(!keyValuesVos.isEmpty()) {
				if(count > 0)  {
					psInsert.executeBatch();
					reqStatus.setRequestSuccess(true);
				}
				// Each nesting level opens another pool connection through insertKeyValue while
				// this one is still held.
				insertSubKeyValues(keyValuesVos, userId);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method uploadKeyValue ", e);
		} finally {
			ADSConnectionPool.release(null, psInsert, con);
		}
		return reqStatus;

	}
	
	/**
	 * The below method inserts sub key values
	 * @param main value object
	 * @param userId used to insert the key values
	 */
	public void insertSubKeyValues(List<KeyValue> main, String userId) {
		List<KeyValue> keyValues;
		KeyValue parentKV;
		for (KeyValue kv : main) {
			parentKV = kv;
			String kvId = getKvIdOnkeyNameObjectIdObjecttypeId(parentKV.getKey(), parentKV.getObjectId(), parentKV.getObjectTypeId());
			// Unlike uploadSubKeyValues, the stored id is looked up for every parent. An empty
			// child list passes through, and insertKeyValue does nothing with it.
			if(!"".equals(kvId)) {
				keyValues = parentKV.getKeyValues();
				if(keyValues != null) {
					for (KeyValue kv2 : keyValues) {
						kv2.setObjectId(kvId);
					}
					insertKeyValue(keyValues, userId);
				}
			}
			
		}
	}
	
	/**
	 * This method replaces the XML entities in the data with the characters they stand for
	 * @param str data 
	 * @param ret not used
	 * @return string, empty if the data is null
	 */
	public String escape(String str, String ret) {
		// Null becomes "", and "" is returned as is; ret is ignored. Example: "a &lt; b" becomes
		// "a < b". replaceAll takes a regex, and none of the entity strings contain regex
		// metacharacters.
		String rstr = str;
		if(str != null && !"".equalsIgnoreCase(rstr)) {
			for (int i = 0; i < ESCAPE_CHARACTERS.length; i++) {
				rstr = rstr.replaceAll(escapedChars[i], ESCAPE_CHARACTERS[i]);
			}
		} else if(str == null) {
			rstr = "";
		} 
		return rstr;
	}
	
	/**
	 * This method replaces the XML entities in the data with the characters they stand for
	 * @param str data
	 * @return string
	 */
	public String escape(String str) {
		return escape(str, "");
	}
	
	/**
	 * The below method is used to change the display policy
	 * @param keyvalues list of key values
	 * @param objectTypeId type of object id
	 * @param objectId id of the objects
	 * @param isMainObjectUpdate flag 
	 */
	public void changeDisplayPolicy(List<KeyValue> keyvalues, String objectTypeId, String objectId, boolean isMainObjectUpdate) {
		// A null list throws NullPointerException. Every entry gets display policy 0, and any UI
		// type not in validUiTypes becomes TEXTBOX. Recursive calls pass false, so only top-level
		// entries take the given object type, object id and an empty parent key.
		if(!keyvalues.isEmpty()) {
			KeyValue kv = null;
			List<KeyValue> keyValues = null;
			for (KeyValue childKV : keyvalues) {
				kv = childKV;
				kv.setDisplayPolicy(0);
				if(kv.getUIType() != null) {
					kv.setUIType(KeyValueManager.validUiTypes
							.contains(kv.getUIType().toString()) ? kv.getUIType()
							: ExtendedProperty.UIType.TEXTBOX);
				}else {
					kv.setUIType(ExtendedProperty.UIType.TEXTBOX);
				}
				if(isMainObjectUpdate) {
					kv.setObjectTypeId(objectTypeId);
					kv.setObjectId(String.valueOf(objectId));
					kv.setParentKey("");
				}
				keyValues = kv.getKeyValues();
				if(keyValues != null && !keyValues.isEmpty()) {
					changeDisplayPolicy(keyValues, "", "" + kv.getId(), false);
				}
			}
		}
	}
	
	/**
	 * This method is used to check duplication of key values with existing key values
	 * @param keyvalues list of key values 
	 * @param objectTypeId type of object id 
	 * @param objectId id of the object
	 */
	public void checkDuplicateWithDataBase(List<KeyValue> keyvalues, String objectTypeId, int objectId) {
		List<KeyValue> exportedKV = null;
		try {
			removeOldUserData(keyvalues);
			List<Integer> objs = new ArrayList<>();
			objs.add(objectId);
			exportedKV = exportAllKeyvaluesByObjIds(objs, objectTypeId, true, null, false);
			if(exportedKV != null && !exportedKV.isEmpty()) {
				for (KeyValue kv : keyvalues) {
					for (KeyValue kvDb : exportedKV) {
						// Keys and parent keys are compared case-insensitively, and a null key or
						// parent key ends matching with a logged exception. There is no break, so
						// a later stored match overwrites the id.
						if(kvDb.getKey().equalsIgnoreCase(kv.getKey()) && kvDb.getParentKey().equalsIgnoreCase(kv.getParentKey())) {
							kv.setId(kvDb.getId());
							kv.addUserData("UPDATE", Boolean.TRUE);
							List<KeyValue> subKvVos = kv.getKeyValues();
							if(subKvVos != null && !subKvVos.isEmpty()) {
								// Sub key values are matched on an exact key but a
								// case-insensitive parent key.
								checkDuplicateKeyvalues(subKvVos, kvDb.getKeyValues());
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method checkDuplicatewithDataBase ", e);
		}
	}
	
	/**
	 * This method is used to check duplication of key values with existing key values
	 * @param keyvalues list of key values
	 * @param keyValList existing key value list
	 */
	public void checkDuplicateWithDataBaseKVList(List<KeyValue> keyvalues, List<KeyValue> keyValList) {
		try {
			removeOldUserData(keyvalues);
			if(keyValList != null && !keyValList.isEmpty()) {
				for (KeyValue kv : keyvalues) {
					for (KeyValue kvDb : keyValList) {
						// The first stored match wins. Sub levels then descend into the matched
						// stored entry's own children.
						if(kvDb.getKey().equalsIgnoreCase(kv.getKey()) && kvDb.getParentKey().equalsIgnoreCase(kv.getParentKey())) {
							kv.setId(kvDb.getId());
							kv.addUserData("UPDATE", Boolean.TRUE);
							List<KeyValue> subKvVos = kv.getKeyValues();
							if(subKvVos != null && !subKvVos.isEmpty()) {
								checkDuplicateKeyvaluesNew(subKvVos, kvDb.getKeyValues());
							}
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method checkDuplicateWithDataBaseKVList ", e);
		}
	}

	/**
	 * This method compares and updates user data map
	 * @param subKeyvalues new key values object
	 * @param keyValList previous key value list
	 */
	public void checkDuplicateKeyvaluesNew(List<KeyValue> subKeyvalues, List<KeyValue> keyValList) {
		try {
			for (KeyValue subKv : subKeyvalues) {
				for (KeyValue subKvDb : keyValList) {
					if(subKv.getKey().equals(subKvDb.getKey()) && subKv.getParentKey().equalsIgnoreCase(subKvDb.getParentKey())) {
						subKv.setId(subKvDb.getId());
						subKv.addUserData("UPDATE", Boolean.TRUE);
						List<KeyValue> subKvVos = subKv.getKeyValues();
						if(subKvVos != null && !subKvVos.isEmpty()) {
							checkDuplicateKeyvaluesNew(subKvVos, subKvDb.getKeyValues());
						}
						break;
					}
				}
				
			}
		} catch (Exception e) {
			logger.error("Exception Occured in checkDuplicateKeyvaluesNew " + e.getMessage(), e);
		}
	}
	
	/**
	 * The below method compares and updates user data map
	 * @param subKeyvalues new key values object
	 * @param keyValList previous key value List
	 */
	public void checkDuplicateKeyvalues(List<KeyValue> subKeyvalues, List<KeyValue> keyValList) {
		// Nested levels are compared against the same flat keyValList instead of the matched
		// entry's children, unlike checkDuplicateKeyvaluesNew.
		try {
			for (KeyValue subKv : subKeyvalues) {
				for (KeyValue subKvDb : keyValList) {
					if(subKv.getKey().equals(subKvDb.getKey()) && subKv.getParentKey().equalsIgnoreCase(subKvDb.getParentKey())) {
						subKv.setId(subKvDb.getId());
						subKv.addUserData("UPDATE", Boolean.TRUE);
					}
				}
				List<KeyValue> subKvs = subKv.getKeyValues();
				if(subKvs != null && !subKvs.isEmpty()) {
					checkDuplicateKeyvalues(subKvs, keyValList);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in checkDuplicateKeyvalues " + e.getMessage(), e);
		}
	}
	
	/**
	 * This method is used to check duplication of key values with existing key values
	 * @param parentObjectTypeId type id of the parent object
	 * @param parentObjectId id of the parent object
	 * @param objectTypeId type id of the key value objects
	 * @param allValidCheckKeyvalues List of Key Value.
	 */
	public void checkDuplicateWithDataBase(String parentObjectTypeId, String parentObjectId,
			String objectTypeId, List<KeyValue> allValidCheckKeyvalues) {
		try {
			// Probe describing the parent object; getKeyValueConfigByObjectType returns the stored
			// key values to match against.
			KeyValue kv = new KeyValue();
			kv.setObjectId(parentObjectId);
			kv.setObjectTypeId(parentObjectTypeId);
			kv.setParentObjectTypeId(objectTypeId);
			kv.setHtml(true);
			kv.setFromParent(false);
			kv.setFormProperty(0);
			kv.setGridProperty(0);
			kv.setVisibility(0);
			kv.setPublished(false);
			kv.setDiscoverAssetProperty(0);
			kv.setPivoTable(0);
			kv.addUserData("isMappingManager", Boolean.FALSE);
			List<KeyValue> existingKvs = null;
			// Loads the existing key values of the parent object
			existingKvs= new KeyValueManager().getKeyValueConfigByObjectType(kv);
			if(existingKvs != null && !existingKvs.isEmpty()) {
				// Old user data is cleared only when stored values exist; otherwise earlier marks
				// are left in place.
				removeOldUserData(allValidCheckKeyvalues);
				for (KeyValue validKv : allValidCheckKeyvalues) {
					for (KeyValue existingKv : existingKvs) {
						// Top-level matching uses the key alone, case-insensitively, and stops at
						// the first match. A stored entry with only the same id still moves the
						// incoming entry to type ADS_KEY_VALUE_ID.
						if(existingKv.getKey().equalsIgnoreCase(validKv.getKey())) {
							validKv.setId(existingKv.getId());
							validKv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
							validKv.addUserData("UPDATE", Boolean.TRUE);
							List<KeyValue> subKvs = validKv.getKeyValues();
							List<KeyValue> existingSubKvs = existingKv.getKeyValues();
							if(subKvs != null && !subKvs.isEmpty() && existingSubKvs != null && !existingSubKvs.isEmpty()) {
								for (KeyValue subKv : subKvs) {
									for (KeyValue existingSubKv : existingSubKvs) {
										if(subKv.getKey().equals(existingSubKv.getKey()) && subKv.getParentKey().equalsIgnoreCase(existingSubKv.getParentKey())) {
											subKv.setId(existingSubKv.getId());
											subKv.addUserData("UPDATE", Boolean.TRUE);
										}
									}
									
								}
							}
							break;
						}else if(existingKv.getId() == validKv.getId()) {
							validKv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in checkDuplicateKeyvalues " + e.getMessage(), e);
		}
	}
	
	/**
	 * The below method is used to check the duplication of the key name while creating the keyvalue
	 * @param keyvalues List of key values
	 * @param reqStatus RequestStatus object
	 * @return Boolean
	 */
	public Boolean checkDuplicateKeyName(List<KeyValue> keyvalues, RequestStatus reqStatus) {
		// Duplicates are pairs at different positions with equal key and parent key, ignoring
		// case. Positions 1..n keep an entry from matching itself, but the same object listed
		// twice counts. Each duplicate found is appended under "FAILED_OBJECTS" in reqStatus's
		// user object, which must be a HashMap or null.
		boolean duplicateId =false;
		RequestStatus rs = new RequestStatus();
		
		HashMap maps = new HashMap<>();
		HashMap userObjectMap  = null;
		List<RequestStatus> failedKeyValues = null;
		int i =1;
		for (KeyValue kv: keyvalues) {
			maps.put(i++, kv);
		}
		for (Map.Entry obj: (Set<Map.Entry>)maps.entrySet()) {
			KeyValue keyvalue = (KeyValue) obj.getValue();
			for (Map.Entry obj2: (Set<Map.Entry>)maps.entrySet()) {
				KeyValue keyvalue2 = (KeyValue) obj2.getValue();
				if(!((Integer)obj.getKey()).equals(obj2.getKey()) && (keyvalue.getKey().equalsIgnoreCase(keyvalue2.getKey()) && keyvalue.getParentKey().equalsIgnoreCase(keyvalue2.getParentKey()) ) ){
					duplicateId = true;
					rs.setRequestSuccess(false);
					rs.setStatusMessage("Duplicate Key Name Found");
					rs.setUserObject(keyvalue);
					userObjectMap = (HashMap) reqStatus.getUserObject();
					if(userObjectMap == null ){
						userObjectMap = new HashMap<>();
						List<RequestStatus> falList = new ArrayList<>();
						falList.add(rs);
						userObjectMap.put("FAILED_OBJECTS", falList);
						reqStatus.setUserObject(userObjectMap);
						break;
					}
					failedKeyValues = (List<RequestStatus>) userObjectMap.get("FAILED_OBJECTS");
					if(failedKeyValues == null) {						
						failedKeyValues = new ArrayList<>();
						failedKeyValues.add(rs);
						userObjectMap.put("FAILED_OBJECTS", failedKeyValues);
						reqStatus.setUserObject(userObjectMap);
						break;
					}
					failedKeyValues.add(rs);
					userObjectMap.put("FAILED_OBJECTS", failedKeyValues);
					reqStatus.setUserObject(userObjectMap);
					break;

				}  if(keyvalue2.getKeyValues() != null && !keyvalue2.getKeyValues().isEmpty()) {
					duplicateId = checkDuplicateKeyName(keyvalue2.getKeyValues(), reqStatus);
				}
			}
		}
		return duplicateId;
		
	}
	
	/**
	 * The below method checks the kvid for update
	 * @param keyvalues List of key values
	 * @param dbkeyValeList Existing key values
	 * @param reqStatus RequestStatus object
	 * @return boolean
	 */
	public boolean checkKvIdsForUpdate(List<KeyValue> keyvalues, List<KeyValue> dbkeyValeList, RequestStatus reqStatus) {
		// Records a failure under "FAILED_OBJECTS" when the stored list is empty; that case still
		// returns false. An incoming entry fails when its positive id equals a stored id and its
		// parent key is not "". A null parent key also fails, since "".equalsIgnoreCase(null) is
		// false. Checking stops at the first failure, and children are checked against the
		// parent's id.
		boolean duplicateId = false;
		RequestStatus rs = new RequestStatus();
		int kvid;
		try {
			if(dbkeyValeList == null || dbkeyValeList.isEmpty()) {
				rs.setRequestSuccess(false);
				rs.setStatusMessage("No Key values found to Update");
				HashMap userObjectMap = (HashMap) reqStatus.getUserObject();
				List<RequestStatus> failedKeyValues = null;
				if(userObjectMap == null ){
					userObjectMap = new HashMap<>();
					List<RequestStatus> falList = new ArrayList<>();
					falList.add(rs);
					userObjectMap.put("FAILED_OBJECTS", falList);
					reqStatus.setUserObject(userObjectMap);
				}else {
					failedKeyValues = (List<RequestStatus>) userObjectMap.get("FAILED_OBJECTS");
					if(failedKeyValues == null) {						
						failedKeyValues = new ArrayList<>();
						failedKeyValues.add(rs);
						userObjectMap.put("FAILED_OBJECTS", failedKeyValues);
						reqStatus.setUserObject(userObjectMap);
					}else {
						failedKeyValues.add(rs);
						userObjectMap.put("FAILED_OBJECTS", failedKeyValues);
						reqStatus.setUserObject(userObjectMap);
					}
				}
			}else {
				for (KeyValue kv: keyvalues) {
					for (KeyValue dbkv: dbkeyValeList) {
						kvid= kv.getId();
						if(kvid > 0 && dbkv.getId() == kvid && !"".equalsIgnoreCase(kv.getParentKey())) {
							rs.setRequestSuccess(false);
							rs.setStatusMessage("Key value Updation Failed for id " +kvid+", is not the parent of "+dbkv.getParentKey());
							rs.setUserObject(dbkv);
							HashMap userObjectMap = (HashMap) reqStatus.getUserObject();
							List<RequestStatus> failedKeyValues = null;
							if(userObjectMap == null ){
								userObjectMap = new HashMap<>();
								List<RequestStatus> falList = new ArrayList<>();
								falList.add(rs);
								userObjectMap.put("FAILED_OBJECTS", falList);
								reqStatus.setUserObject(userObjectMap);
							}else {
								failedKeyValues = (List<RequestStatus>) userObjectMap.get("FAILED_OBJECTS");
								if(failedKeyValues == null) {						
									failedKeyValues = new ArrayList<>();
									failedKeyValues.add(rs);
									userObjectMap.put("FAILED_OBJECTS", failedKeyValues);
									reqStatus.setUserObject(userObjectMap);
								}else {
									failedKeyValues.add(rs);
									userObjectMap.put("FAILED_OBJECTS", failedKeyValues);
									reqStatus.setUserObject(userObjectMap);
								}
							}
							duplicateId = true;
							break;
						}  
					}
					if(duplicateId) {
						break;
					}
					List<KeyValue> keyValuesVo = kv.getKeyValues();
					if(keyValuesVo != null && !keyValuesVo.isEmpty()) {
						kvid= kv.getId();
						duplicateId = checkSubKvIdsForUpdate(keyValuesVo, dbkeyValeList, reqStatus, kvid);
					}
				}
			}
		}catch (Exception e) {
			logger.error("Exception Occured during Method checkKvIdsForUpdate ", e);
		}
		return duplicateId;

	}
}
