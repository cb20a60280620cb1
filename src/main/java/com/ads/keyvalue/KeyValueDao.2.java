package com.ads.keyvalue;
import com.ads.api.beans.kv.KeyValue;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method except getKeyValues(String, String) logs SQL errors and returns what it has so far
 * (0, an empty array or a failed status), so a zero result can mean either nothing matched or the
 * statement failed.
 */
public class KeyValueDao {
	/** Logger. */
	private static final Logger logger = LogManager.getLogger(KeyValueDao.class);
	
	/**
	 * Each key name adds one batch entry with the same object type and object id.
	 */
	public int deleteKeys(List<String> keys, String objectTypeId, String objectId){

		Connection con = null;
		PreparedStatement ps = null;
		int noOfDeleted = 0;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvlaue.deletekeyname");
			for(String key: keys){	
				ps.setString(1, objectTypeId);
				ps.setString(2, objectId);
				ps.setString(3, key);
				ps.addBatch();

			}			
			
			// On Oracle the total is taken from getUpdateCount after the batch. On other databases
			// it is the sum of the per-entry counts in the returned array.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				ps.executeBatch();
				noOfDeleted = ps.getUpdateCount();
			} else {
				int[] del = ps.executeBatch();
				for(int i : del) {
					noOfDeleted = noOfDeleted + i;
				}
			}

		} catch (SQLException e) {
            logger.error("Exception Occured in deleteKeys", e);
		}finally{
			ADSConnectionPool.release(null, ps, con);
		}
		
		return noOfDeleted;
		
		
	}


	/* This method will delete the key values for respective object type id */
	public int deleteKeys(Map<String, List<String>> mapObjectTypeIdListObjectId) {

		RequestStatus operationStatus;
		int deletedObjects = 0;
		try {

			for (Map.Entry<String, List<String>> map : mapObjectTypeIdListObjectId.entrySet()) {

				String objectTypeId = map.getKey();
				List<String> objectList = map.getValue();
				List<Integer> autoId = objectList.stream().map(e -> ApplicationUtil.parseInt(e)).collect(Collectors.toList());
				operationStatus = deleteKeyValues(autoId, objectTypeId, null, false);
				if (operationStatus.isRequestSuccess()) {
					deletedObjects++;
				}

			}

		} catch (Exception ex) {
            logger.error("Exception Occured in deleteKeys", ex);
		}
		return deletedObjects;
	}

	/* This method will delete the key values for respective object type id */
	public int deleteKeys(String objectTypeId, String objectId) {
		Connection con = null;
		PreparedStatement ps = null;

		int deleteCnt = 0;

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvlaue.deleteotidandoid");
			ps.setString(1, objectTypeId);
			ps.setString(2, objectId);
			deleteCnt = ps.executeUpdate();

		} catch (SQLException ex) {
            logger.error("Exception Occured in deleteKeys", ex);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}

		return deleteCnt;
	}

	/* This method will delete the key values for respective object type id */
	public int deleteKeys(String objectTypeId, List<String> objectId) {

		// With a null connection the overload below always opens and releases its own connection.
		return deleteKeys(objectTypeId, objectId, null, false);

	}

	/* This method will delete the key values for respective object type id */
	public int deleteKeys(String objectTypeId, List<String> objectId, Connection conDB, boolean autoCommitFlag) {
		Connection con = conDB;
		boolean conFlag = autoCommitFlag;
		PreparedStatement ps = null;

		int[] deleteCnt = null;

		int noOfDeleted = 0;
		try {

			if(!conFlag || con == null) {
				con = ADSConnectionPool.getConnection();
				conFlag = false;
			}

			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvlaue.deletelistotidandoid");
			for(String objId: objectId) {
				ps.setString(1, objectTypeId);
				ps.setString(2, objId);
				ps.addBatch();
			}

			deleteCnt = ps.executeBatch();
			// When getUpdateCount returns a negative value, meaning no single count is available
			// after the batch, the per-entry counts are summed instead. The same fallback is used
			// by the add and update methods below.
			noOfDeleted = ps.getUpdateCount();
			if (noOfDeleted < 0) {
				noOfDeleted = IntStream.of(deleteCnt).sum();
			}

		} catch (SQLException ex) {
            logger.error("Exception Occured in deleteKeys", ex);
		} finally {
			// The statement is always released here. The connection is released only if this
			// method opened it.
			ADSConnectionPool.release(null, ps);
			if(!conFlag){
				ADSConnectionPool.release(con);
			}
		}

		return noOfDeleted;
	}
	/* This method will delete the key values for respective object type id */
	public int deleteKeysById(List<String> keyId, String objectTypeId, String objectId ) {
		Connection con = null;
		PreparedStatement ps = null;

		int[] deleteCnt;

		int noOfDeleted = 0;

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvlaue.deletekvidlist");
			for(String key: keyId){
				ps.setString(1, objectTypeId);
				ps.setString(2, objectId);
				// A key id that is not an integer throws NumberFormatException, which is not
				// caught here. It leaves the method after finally releases the connection.
				ps.setInt(3,Integer.parseInt(key));
				ps.addBatch();

			}			
			deleteCnt = ps.executeBatch();
			// This counts batch entries that removed at least one row, not rows. For example,
			// per-entry counts {1, 0, 3} give 2.
			for(int i : deleteCnt) {
				if(i>0){
					noOfDeleted ++;
				}
			}

		} catch (SQLException ex) {
            logger.error("Exception Occured in deleteKeysById", ex);
		} finally {
			ADSConnectionPool.release(null, ps, con);

		}

		return noOfDeleted;
	}

	// This method will delete the key values and master configuration for respective object type id and
	// list of object ids
	public RequestStatus deleteKeyValues(List<Integer> objectId, String objectTypeId, Connection conDB,
			boolean autoCommitFlag) {

		Connection connection = conDB;
		boolean autoFlag = autoCommitFlag;
		PreparedStatement preparedStatement = null;
		int deleteCount = 0;

		RequestStatus requestStatus = new RequestStatus(false);
		try {
			// The caller's connection is used only when autoCommitFlag is true and conDB is
			// non-null. Otherwise a connection is opened here, and autoFlag is forced to false so
			// the finally block releases it.
			if (!autoFlag || conDB == null) {
				autoFlag = false;
				connection = ADSConnectionPool.getConnection();
			}

			// Large id lists are deleted chunk by chunk on the same connection
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {

				// Lists longer than the chunk size (200 on Oracle, 1000 elsewhere) are split and
				// each chunk is handled by a recursive call on the same connection. For example,
				// 450 ids on Oracle become chunks of 200, 200 and 50. Passing true keeps the inner
				// calls from releasing the connection, and no chunk is large enough to split
				// again.
				if (objectId.size() > 200) {
					List<List<Integer>> objectIdPartition = Lists.partition(objectId, 200);
					for (List<Integer> objectLists : objectIdPartition) {
						requestStatus = deleteKeyValues(objectLists, objectTypeId, connection, true);
						if (!requestStatus.isRequestSuccess()) {
							break;
						}
					}
					// The returned status is that of the last chunk processed: processing stops at
					// the first failed chunk, and DELETE_KEY_COUNT holds only that chunk's count,
					// not the total. The finally block still runs, so a connection opened here is
					// released.
					return requestStatus;
				}

			} else {

				if (objectId.size() > 1000) {
					List<List<Integer>> objectIdPartition = Lists.partition(objectId, 1000);
					for (List<Integer> objectLists : objectIdPartition) {
						requestStatus = deleteKeyValues(objectLists, objectTypeId, connection, true);
						if (!requestStatus.isRequestSuccess()) {
							break;
						}
					}
					return requestStatus;
				}

			}

			// The master configuration delete runs first, on the same connection, and is given
			// true as in the recursive calls above.
			deleteMasterConfigurationByObjectIds(objectId, objectTypeId, connection, true);

			// List.toString gives "[1, 2, 3]", and stripping the brackets and spaces leaves
			// "1,2,3". The whole list is bound as one string parameter, not as one parameter per
			// id.
			String objectIdsDelim = objectId.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.deletekeyvaluesbyobjid");

			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				List<List<Integer>> objectIdPartition = Lists.partition(objectId, 200);
				for (List<Integer> objectLists : objectIdPartition) {
					objectIdsDelim = objectLists.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
					preparedStatement.setString(1, objectIdsDelim);
					preparedStatement.setString(2, objectTypeId);
					deleteCount = deleteCount + preparedStatement.executeUpdate();
				}

			} else {

				preparedStatement.setString(1, objectIdsDelim);
				preparedStatement.setString(2, objectTypeId);
				deleteCount = preparedStatement.executeUpdate();

			}

			// Zero deleted rows still counts as success here, unlike the name-filtered overload
			// below, which needs at least one row.
			if (deleteCount >= 0) {
				requestStatus.setRequestSuccess(true);
			}

			Map<String, Object> userObject = new HashMap<>();
			userObject.put("DELETE_KEY_COUNT", deleteCount);
			requestStatus.setUserObject(userObject);

		} catch (SQLException ex) {
            logger.error("Exception Occured in deleteKeyValues", ex);
			// Only this overload sets a status message on failure. The name-filtered overload
			// leaves it unset.
			requestStatus.setStatusMessage("EXCEPTION");

		} finally {
			ADSConnectionPool.release(null, preparedStatement);
			if (!autoFlag) {
				ADSConnectionPool.release(connection);
			}
		}

		return requestStatus;
	}

	/**
	 * Delete key values on map.
	 *
	 * @param deleteNodeKeyValuesOnMap the delete node key values on map
	 * @param objectTypeId
	 * @param objectId
	 * @return the int
	 */
	public int deleteNodeKeyValuesOnMap(String deleteNodeKeyValuesOnMap, String objectTypeId, String objectId) {
		int deleteCount = 0;
		PreparedStatement ps = null;
		Connection con = null;
		try {
			// The JSON object's key names are joined with backticks, and its values are ignored.
			// For example, {"a":1,"b":2} gives "a`b" after the trailing backtick is removed. Key
			// order follows JSONObject iteration.
			JSONObject json = new JSONObject(deleteNodeKeyValuesOnMap);
			Iterator<String> keyNameItr = json.keys();
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.dao.deletenodekeyvaluesonmap");
			StringBuilder builder = new StringBuilder();
			while (keyNameItr.hasNext()) {
				builder.append(keyNameItr.next()).append('`');
			}
			String keyNames = builder.toString();
			// With an empty JSON object nothing is deleted and 0 is returned, although a
			// connection has already been opened.
			if (!ApplicationUtil.isNullOrEmpty(keyNames)) {
				keyNames = keyNames.substring(0, keyNames.length() - 1);
				// XML entities in the names are decoded before binding. For example, "&amp;"
				// becomes "&".
				ps.setString(1, StringEscapeUtils.unescapeXml(keyNames));
				ps.setString(2, objectTypeId);
				ps.setString(3, objectId);
				deleteCount = ps.executeUpdate();
			}

		} catch (SQLException | JSONException e) {
            logger.error("Exception Occured in Method deleteNodeKeyValuesOnMap", e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}

		return deleteCount;
	}


	// This method will delete the key values for respective object type id and list of object ids
	public RequestStatus deleteKeyValues(List<String> keyNamesList, List<Integer> objectId, String objectTypeId,
			Connection conDB, boolean autoCommitFlag) {

		// This overload follows the same connection rule as the one above, but never chunks the id
		// list, so all ids go into a single bound string.
		Connection connection = conDB;
		boolean autoFlag = autoCommitFlag;
		PreparedStatement preparedStatement = null;
		int deleteCount = 0;

		RequestStatus requestStatus = new RequestStatus(false);

		try {

			if (!autoFlag || conDB == null) {
				autoFlag = false;
				connection = ADSConnectionPool.getConnection();
			}

			deleteMasterConfigurationByObjectIds(objectId, objectTypeId, connection, true);
			// Both lists are joined with commas. For example, ids [4, 9] become "4,9" and names
			// [a, b] become "a,b".
			String listOfIds = StringUtils.join(objectId.iterator(), ",");
			String keyNames = StringUtils.join(keyNamesList.iterator(), ",");
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.keyvalue.deletekeyvaluesbyobjidandbyname");
			preparedStatement.setString(1, listOfIds);
			preparedStatement.setString(2, objectTypeId);
			preparedStatement.setString(3, keyNames);

			deleteCount = preparedStatement.executeUpdate();

			// Success requires at least one deleted row, so deleting keys that do not exist
			// reports failure.
			if (deleteCount > 0) {
				requestStatus.setRequestSuccess(true);
			}

			Map<String, Object> userObject = new HashMap<>();
			userObject.put("DELETE_KEY_COUNT", deleteCount);
			requestStatus.setUserObject(userObject);

		} catch (SQLException ex) {
            logger.error("Exception Occured in deleteKeyValues", ex);

		} finally {

			ADSConnectionPool.release(null, preparedStatement);
			if (!autoFlag) {
				ADSConnectionPool.release(connection);
			}
		}

		return requestStatus;
	}

	/* This method is used to insert data into key value table */
	public int addKeyValue(Map<String, String> keyIdSeederData, String objectTypeId, String objectId, String userId) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		int[] insertedRecord;
		int inserted = 0;
		// All rows in the batch share one timestamp, which is used for both the created and the
		// updated columns.
		Timestamp currentDateTime = CommonDao.getDateTime();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.mm.insertkeyvalue");

			for (Map.Entry<String, String> map : keyIdSeederData.entrySet()) {
				String keyName = map.getKey();
				Object keyValue = map.getValue();
				preparedStatement.setString(1, keyName);
				// A null map value throws NullPointerException, which is not caught by the
				// SQLException handler.
				preparedStatement.setString(2, keyValue.toString());
				preparedStatement.setString(3, objectTypeId);
				preparedStatement.setString(4, objectId);
				// The fifth parameter is always bound to "1" by every insert in this class.
				preparedStatement.setString(5, "1");
				preparedStatement.setString(6, userId);
				preparedStatement.setTimestamp(7, currentDateTime);
				preparedStatement.setString(8, userId);
				preparedStatement.setTimestamp(9, currentDateTime);
				preparedStatement.addBatch();
			}

			insertedRecord = preparedStatement.executeBatch();
			inserted = preparedStatement.getUpdateCount();

			if (inserted < 0) {
				inserted = IntStream.of(insertedRecord).sum();
			}

		} catch (SQLException ex) {
            logger.error("Exception Occured during Method addkeyvalue ", ex);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return inserted;
	}

	/* This method is used to add key value with list of object ids */
	public int addKeyValue(Map<String, String> hmKeyValue, String objectTypeId, List<String> objectId, String userId) {

		int[] insertedRecord;
		int inserted = 0;
		Connection connection = null;
		PreparedStatement preparedStatement = null;

		Timestamp timestamp = CommonDao.getDateTime();

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.sm.insertkeyvaluewithmapandobjislist");

			// The batch has one row per key for each object id. For example, 3 keys and 4 ids give
			// 12 rows, all sent in one executeBatch.
			for (Map.Entry<String, String> map : hmKeyValue.entrySet()) {
				String keyName = map.getKey();
				Object keyValue = map.getValue();

				for (String objOLS : objectId) {
					preparedStatement.setString(1, keyName);
					preparedStatement.setString(2, keyValue.toString());
					preparedStatement.setString(3, objectTypeId);
					preparedStatement.setString(4, objOLS);
					preparedStatement.setString(5, "1");
					preparedStatement.setString(6, userId);
					preparedStatement.setTimestamp(7, timestamp);
					preparedStatement.setString(8, userId);
					preparedStatement.setTimestamp(9, timestamp);
					preparedStatement.addBatch();
				}
			}

			insertedRecord = preparedStatement.executeBatch();
			inserted = preparedStatement.getUpdateCount();

			if (inserted < 0) {
				inserted = IntStream.of(insertedRecord).sum();
			}

		} catch (SQLException ex) {
            logger.error("Exception Occured during Method addkeyvalue ", ex);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return inserted;
	}

	/**
	 * This method is used to add key value for lists of object ids per object type id
	 * 
	 * @param hmKeyValue
	 * @param mapObjectTypeIdListObjectId
	 * @param userId
	 */
	public int addKeyValue(Map<String, String> hmKeyValue, Map<String, List<String>> mapObjectTypeIdListObjectId,
			String userId) {

		int[] insertedRecord;
		int inserted = 0;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		Timestamp timestamp = CommonDao.getDateTime();

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.sm.insertkeyvaluewithlistofobjidds");

			// The batch size is the number of keys times the total number of ids across all object
			// types. For example, 2 keys with types holding 3 and 5 ids give 16 rows.
			for (Map.Entry<String, String> map : hmKeyValue.entrySet()) {
				String keyName = map.getKey();
				Object keyValue = map.getValue();

				for (Map.Entry<String, List<String>> mapOTIdOBID : mapObjectTypeIdListObjectId.entrySet()) {
					String objectTypeId = mapOTIdOBID.getKey();
					List<String> objectId = mapOTIdOBID.getValue();
					for (String outerLoop : objectId) {

						preparedStatement.setString(1, keyName);
						preparedStatement.setString(2, keyValue.toString());
						preparedStatement.setString(3, objectTypeId);
						preparedStatement.setString(4, outerLoop);
						preparedStatement.setString(5, "1");
						preparedStatement.setString(6, userId);
						preparedStatement.setTimestamp(7, timestamp);
						preparedStatement.setString(8, userId);
						preparedStatement.setTimestamp(9, timestamp);
						preparedStatement.addBatch();
					}
				}
			}

			insertedRecord = preparedStatement.executeBatch();
			inserted = preparedStatement.getUpdateCount();

			if (inserted < 0) {
				inserted = IntStream.of(insertedRecord).sum();
			}

		} catch (SQLException ex) {
            logger.error("Exception Occured during Method addkeyvalue ", ex);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return inserted;
	}

	/**
	 * The map keys are key ids, not key names. Each entry updates one key of a single object.
	 */
	public int updateKeyValueById(Map<String, String> hmKeyIdValue, String objectTypeId, String objectId, String userId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		int[] updatedRecord;
		int updated = 0;
		Timestamp updatedTime = CommonDao.getDateTime();

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.keyvalue.updatekvlistandotyidandoid");

			for (Map.Entry<String, String> map : hmKeyIdValue.entrySet()) {
				String keyId = map.getKey();
				Object keyValue = map.getValue();
				preparedStatement.setString(1, keyValue.toString());
				preparedStatement.setString(2, userId);
				preparedStatement.setTimestamp(3, updatedTime);
				preparedStatement.setString(4, keyId);
				preparedStatement.setString(5, objectTypeId);
				preparedStatement.setString(6, objectId);
				preparedStatement.addBatch();
			}

			updatedRecord = preparedStatement.executeBatch();
			updated = preparedStatement.getUpdateCount();
			if (updated < 0) {
				updated = IntStream.of(updatedRecord).sum();
			}

		} catch (SQLException ex) {
            logger.error("Exception Occured during Method updateKeyValueById ", ex);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return updated;
	}


    /* This method is used to update DynaForm key value */
    public int updateKeyValueOfDynaForm(Map<String, String> hmKeyIdValue, String objectTypeId, String objectId) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        int[] updatedRecord;
        int updated = 0;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.updatekvlistofdynaform");

            for (Map.Entry<String, String> map : hmKeyIdValue.entrySet()) {
                String keyId = map.getKey();
                Object keyValue = map.getValue();
                preparedStatement.setString(1, keyValue.toString());
                preparedStatement.setString(2, keyId);
                preparedStatement.setString(3, objectTypeId);
                preparedStatement.setString(4, objectId);
                preparedStatement.addBatch();
            }

            updatedRecord = preparedStatement.executeBatch();
            updated = preparedStatement.getUpdateCount();
            if (updated < 0) {
                updated = IntStream.of(updatedRecord).sum();
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured during Method updateKeyValueOfDynaForm ", ex);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }

        return updated;

    }

    /**
     * Each key id is updated for every object id in the list, in one batch.
     */
    public int updateKeyValueById(Map<String, String> hmKeyIdValue, String objectTypeId, List<String> objectId,
                String userId) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
            int[] updatedRecord;
            int updated = 0;
            Timestamp updatedTime = CommonDao.getDateTime();

        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.ads.keyvalue.updatekvlistandotyidandoidwithlist");

            for (Map.Entry<String, String> map : hmKeyIdValue.entrySet()) {
                String keyId = map.getKey();
                Object keyValue = map.getValue();
                for (String objId : objectId) {
                    preparedStatement.setString(1, keyValue.toString());
                    preparedStatement.setString(2, userId);
                    preparedStatement.setTimestamp(3, updatedTime);
                    preparedStatement.setString(4, keyId);
                    preparedStatement.setString(5, objectTypeId);
                    preparedStatement.setString(6, objId);
                    preparedStatement.addBatch();
                }
            }

            updatedRecord = preparedStatement.executeBatch();
            updated = preparedStatement.getUpdateCount();
            if (updated < 0) {
                updated = IntStream.of(updatedRecord).sum();
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured during Method updateKeyValueById ", ex);
        } finally {
            ADSConnectionPool.release(null, preparedStatement, connection);
        }

        return updated;
    }



	/**
	 * This method will be used to update key with list object id
	 * 
	 * @param hmKeyIdValue
	 * @param mapObjectTypeIdListObjectId
	 * @param userId
	 */
	public int updateKeyValueById(Map<String, String> hmKeyIdValue,
			Map<String, List<String>> mapObjectTypeIdListObjectId, String userId) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;

		int[] updatedRecord;
		int updated = 0;

		Timestamp updatedTime = CommonDao.getDateTime();

		try {

			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.ads.keyvalue.updatekvwithlistofobjid");

			// The batch size is the number of key ids times the total number of ids across all
			// object types.
			for (Map.Entry<String, String> map : hmKeyIdValue.entrySet()) {
				String keyId = map.getKey();
				Object keyValue = map.getValue();

				for (Map.Entry<String, List<String>> mapOTIdOBID : mapObjectTypeIdListObjectId.entrySet()) {
					String objectTypeId = mapOTIdOBID.getKey();
					List<String> objectId = mapOTIdOBID.getValue();

					for (String objId : objectId) {

						preparedStatement.setString(1, keyValue.toString());
						preparedStatement.setString(2, userId);
						preparedStatement.setTimestamp(3, updatedTime);
						preparedStatement.setString(4, keyId);
						preparedStatement.setString(5, objectTypeId);
						preparedStatement.setString(6, objId);
						preparedStatement.addBatch();
					}
				}

			}

			updatedRecord = preparedStatement.executeBatch();
			updated = preparedStatement.getUpdateCount();
			if (updated < 0) {
				updated = IntStream.of(updatedRecord).sum();
			}

		} catch (SQLException ex) {
            logger.error("Exception Occured during Method updateKeyValueById ", ex);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return updated;
	}

    /* This method is used to get the key value by object_type_id and object_id and map */
    @SneakyThrows
    public Map<String, String> getKeyValues(String objectTypeId, String objectId) {

        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        Map<String, String> nodeMapDetails = new HashMap<>();

        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.keyvalue.getkeyvalue");
            preparedStatement.setString(1, objectTypeId);
            preparedStatement.setString(2, objectId);

            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                nodeMapDetails.put(resultSet.getString("KEY_NAME"), resultSet.getString("KEY_VALUE"));
            }

        } catch (SQLException ex) {
            logger.error("Exception Occured during Method getKeyValues ", ex);
            throw new DaoException("Exception Occured during Method getKeyValues ");
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

        return nodeMapDetails;
    }

	/* This method is used to get the key value by object_type_id and object_id in JSON format */
	public JSONArray getKeyValuesInJSON(Map<String, List<String>> mapObjectTypeIdObjectIds) {
		// Results for all object types and ids are merged into one array, and the objects carry no
		// object type or object id.
		JSONArray jsonArray = new JSONArray();
		try {
			for (Map.Entry<String, List<String>> mapDetails : mapObjectTypeIdObjectIds.entrySet()) {
				String objectTypeId = mapDetails.getKey();
				List<String> objectIds = mapDetails.getValue();

				// A null id list is skipped. An id that is not an integer throws
				// NumberFormatException out of the method, because only JSONException is caught.
				if (objectIds != null) {
					Map<Integer, List<KeyValue>> kvMap = getAllKeyValues(objectTypeId,
							objectIds.stream().map(Integer::valueOf).collect(Collectors.toList()));

					for (Map.Entry<Integer, List<KeyValue>> keyValMap : kvMap.entrySet()) {
						List<KeyValue> keyValues = keyValMap.getValue();

						for (KeyValue keyValue : keyValues) {
							JSONObject json = new JSONObject();
							json.put("KEY_ID", keyValue.getId());
							json.put("KEY_NAME", keyValue.getKey());
							// JSONObject.put with a null value removes the key, so a null value
							// leaves KEY_VALUE out of that object.
							json.put("KEY_VALUE", keyValue.getValue());
							jsonArray.put(json);
						}
					}
				}
			}
		} catch (JSONException ex) {
            logger.error("Exception Occured during Method getKeyValuesInJSON ", ex);
		}
		return jsonArray;
	}

	public JSONArray getKeyValuesInJSON(String objectTypeId, String objectId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONArray nodeDetailsArray = new JSONArray();

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.ads.keyvalue.getkeyvaluewithjson");
			ps.setString(1, objectTypeId);
			ps.setString(2, objectId);
			rs = ps.executeQuery();
			while (rs.next()) {
				JSONObject json = new JSONObject();
				json.put("KEY_ID", rs.getInt("KV_ID"));
				json.put("KEY_NAME", rs.getString("KEY_NAME"));

				String keyValue = rs.getString("KEY_VALUE");
				// A null value becomes "" so that KEY_VALUE is always present, since putting null
				// would drop the key.
				if (keyValue == null) {
					keyValue = "";
				}
				json.put("KEY_VALUE", keyValue);

				nodeDetailsArray.put(json);
			}
		} catch (SQLException ex) {
            logger.error("Exception Occured during Method getKeyValuesInJSON ", ex);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}

		return nodeDetailsArray;
	}

}
