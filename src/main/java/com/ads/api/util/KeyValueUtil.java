package com.ads.api.util;

import com.ads.api.beans.common.APIConstants.OutputFormat;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.helper.KeyValueUtilHelper;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;

/**
 * This is the key-value facade. Every method builds a new KeyValueUtilHelper bound to this
 * instance, so a helper carries no state between calls.
 */
public class KeyValueUtil extends BaseUtil {

    public KeyValueUtil(String token) {
        super(token);
    }

    public KeyValueUtil(String tokenType, String token) {
        super(tokenType, token);
    }

    /**
     * @deprecated Since 8.2, This API has been deprecated.
     *
     * Adds key values to bookmarks/datasource.
     * @param key Key id or name
     * @param value Value to be added
     * @param objectTypeId Object Type Id
     * @param objectId Object id
     * @return Status of key value addition
     */
	@Deprecated(since = "8.2", forRemoval = true)
    public RequestStatus addKeyValue(String key, String value, String objectTypeId, String objectId) {
        // A one-entry map lets the single-key form reuse the map-based overload.
        HashMap<String, String> hmKeyValue = new HashMap<String, String>();
        hmKeyValue.put(key, value);

        return addKeyValueMap(hmKeyValue, objectTypeId, objectId);
    }

    /**
     * @deprecated Since 14.0, This API has been deprecated.
     *
     * Adds key values to bookmarks/datasource.
     * @param hmKeyValue Key Value map
     * @param objectTypeId Object Type Id
     * @param objectId Object id
     * @return Status of key value addition
     */
    @Deprecated(since = "14.0", forRemoval = true)
    public RequestStatus addKeyValueMap(Map<String, String> hmKeyValue, String objectTypeId, String objectId){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        List<KeyValue> listKeyValues = kvuh.b(hmKeyValue, objectTypeId, objectId);

        // The type id is turned into its master name, and that name is mapped to a NodeType.
        NodeType nodeType = NodeType.getNodeType(
                MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId));

        // objectId must be a decimal integer, otherwise parseInt throws NumberFormatException.
        return kvuh.a(listKeyValues, nodeType, Integer.parseInt(objectId));
    }

    /**
     * @deprecated Since 14.0, This API has been deprecated.
     *
     * Adds key values to objects.
     * @param key Key id or name
     * @param value Value to be added
     * @param objectTypeId Object Type Id
     * @param listObjectId List of Object ids
     * @return Status of key value addition
     */
    @Deprecated(since = "14.0", forRemoval = true)
    public RequestStatus addKeyValue(String key, String value, String objectTypeId, List<String> listObjectId) {
        HashMap<String, String> hmKeyValue = new HashMap<String, String>();
        hmKeyValue.put(key, value);

        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(hmKeyValue, objectTypeId, listObjectId);
    }

    /**
     * @deprecated Since 14.0, This API has been deprecated.
     *
     * Adds key values to objects.
     * @param hmKeyValue Key Value map
     * @param objectTypeId Object Type Id
     * @param listObjectId List of Object Ids
     * @return Status of key value addition
     */
    @Deprecated(since = "14.0", forRemoval = true)
    public RequestStatus addKeyValueMap(Map<String, String> hmKeyValue, String objectTypeId, List<String> listObjectId){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(hmKeyValue, objectTypeId, listObjectId);
    }

    /**
     * @deprecated Since 14.0, This API has been deprecated.
     *
     * Adds key values to objects.
     * @param hmKeyValue Key Value map
     * @param mapObjectTypeIdListObjectId map of object type id and its list of object ids
     * @return Status of key value addition
     */
    @Deprecated(since = "14.0", forRemoval = true)
    public RequestStatus addKeyValueMap(Map<String, String> hmKeyValue, Map<String, List<String>> mapObjectTypeIdListObjectId){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        RequestStatus requestStatus = new RequestStatus();

        // Only the status of the last non-empty object type reached in HashMap order is returned,
        // and earlier failures are overwritten. An empty map, or one where every list is empty,
        // returns a fresh RequestStatus.
        for (Entry<String, List<String>> entry : mapObjectTypeIdListObjectId.entrySet()) {
            String keyObjectTypeId = entry.getKey();
            List<String> listObjectId = entry.getValue();
            // Empty id lists are skipped, so they never reach the helper.
            if (!listObjectId.isEmpty()) {
                requestStatus = kvuh.a(hmKeyValue, keyObjectTypeId, listObjectId);
            }
        }
        return requestStatus;
    }


    /**
     * @deprecated Since 14.0, This API has been deprecated.
     *
     * Adds key values to objects. (Same as KeyValue Map Format)
     * @param key Key id or name
     * @param value Value to be added
     * @param mapObjectTypeIdListObjectId map of object type id and its list of object ids
     * @return Status of key value addition
     */
    @Deprecated(since = "14.0", forRemoval = true)
    public RequestStatus addKeyValue(String key, String value,
                                     Map<String, List<String>> mapObjectTypeIdListObjectId) {
        // A one-entry map lets the single-key form reuse the multi-type map overload.
        HashMap<String, String> hmKeyValue = new HashMap<String, String>();
        hmKeyValue.put(key, value);

        return addKeyValueMap(hmKeyValue, mapObjectTypeIdListObjectId);
    }

    /**
     * Adds a KeyValue to the specific object.
     * @param keyvalue KeyValue object instance
     * @return RequestStatus of the key bookmark addition
     */
    public RequestStatus addKeyValue(KeyValue keyvalue){

        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        RequestStatus requestStatus = new RequestStatus();

        String objectTypeId = keyvalue.getObjectTypeId();
        // The object type id is looked up in the AMM_OBJECT_TYPES master, and a blank result is
        // treated as a missing type.
        String value = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
                objectTypeId);
        String objectId = keyvalue.getObjectId();

        // Both the resolved type and the object id must be non-blank before anything is added. A
        // non-numeric objectId still throws NumberFormatException from parseInt.
        if(!StringUtils.isBlank(value) && !StringUtils.isBlank(objectId)){
            // Arrays.asList wraps the single KeyValue in a fixed-size list.
            List<KeyValue> keyvaluelist = Arrays.asList(keyvalue);
            NodeType objectType = NodeType.getNodeType(objectTypeId);
            requestStatus = kvuh.a(keyvaluelist, objectType, Integer.parseInt(objectId));
            return requestStatus;
        }
        requestStatus.setRequestSuccess(false);
        requestStatus.setStatusMessage("Object Type Id , Object Id are mandatory");
        return requestStatus;
    }

    /**
     * Adds a key value to the specific object type and object Id
     * @param keyvalue
     * @param objectType
     * @param objectId
     * @return {@link RequestStatus}
     */
    public RequestStatus addKeyValue(KeyValue keyvalue, NodeType objectType, int objectId){

        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);

        return kvuh.a(keyvalue, objectType, objectId);
    }

    /**
     * Adds key values to the specific object type and object Id
     * @param keyvalues
     * @param objectType
     * @param objectId
     * @return {@link RequestStatus}
     */
    public RequestStatus addKeyValues(List<KeyValue> keyvalues, NodeType objectType, int objectId){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(keyvalues, objectType, objectId);
    }

    /**
     * Adds key values to the specific object type and object Id
     * @param keyvaluesMap
     * @param objectType
     * @return {@link RequestStatus}
     */
    public RequestStatus addKeyValues(Map<Integer, List<KeyValue>> keyvaluesMap, NodeType objectType){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(keyvaluesMap, objectType);
    }

    /**
     * Gets key values map of an object. ( default output format )
     * @param objectTypeId Object Type Id
     * @param objectId Object id
     * @return Key Values map of an object
     */
    public Map<String, String> getKeyValues(String objectTypeId, String objectId){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);

        return kvuh.a(objectTypeId, objectId);
    }

    /**
     * Gets key values map of objects. ( default output format )
     * @param mapObjectTypeIdListObjectId map of object type id and its list of object ids
     * @return Map of Key Values map of listed objects
     * @throws Exception if view permission is denied
     */
    @SneakyThrows
    public Map<String, Map<String, Map<String, String>>> getKeyValues(
            Map<String, List<String>> mapObjectTypeIdListObjectId) {

        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);

        // The caller's map is copied so that entries can be removed from it inside the loop
        // without a ConcurrentModificationException. As a result, the caller's map is changed:
        // after this call it no longer holds the object types whose id list was empty.
        Map<String, List<String>> objTypeIdListObjId = new HashMap<String, List<String>>();
        objTypeIdListObjId.putAll(mapObjectTypeIdListObjectId);

        String permission = "";
        boolean hasAuthorization = false;
        for (Entry<String, List<String>> entry : objTypeIdListObjId.entrySet()) {
            String objectTypeId = entry.getKey();
            List<String> listObjectId = entry.getValue();

            permission = KeyValueUtilHelper.a(KeyValueUtilHelper.Operations.VIEW, objectTypeId);
            if (kvuh.a(objectTypeId, listObjectId, permission)) {
                hasAuthorization = true;
            }
            // Object types with an empty id list at this point are dropped from the caller's map,
            // so the DAO never receives them.
            if (listObjectId.isEmpty()) {
                mapObjectTypeIdListObjectId.remove(objectTypeId);
            }
        }

        // A single authorized object type is enough to query every remaining type in the map. The
        // denial message uses the permission of the last type iterated, and HashMap order decides
        // which type that is. An empty input map leaves hasAuthorization false, so it throws.
        if (hasAuthorization) {
            KeyValueDao kvdao = new KeyValueDao();
            return kvdao.getKeyValues(mapObjectTypeIdListObjectId);
        } else {
            // @SneakyThrows lets this checked Exception escape without a throws clause, so callers
            // see it unchecked.
            throw new Exception(kvuh.a.permissionDeniedMessage(permission));
        }
    }

    /**
     * Gets key values map of objects in JSON format.
     * @param mapObjectTypeIdListObjectId map of object type id and its list of object ids
     * @return JSON formatted key values of listed objects
     * @throws Exception if view permission is denied
     */
    @SneakyThrows
    public JSONArray getKeyValuesAsJSON(Map<String, List<String>> mapObjectTypeIdListObjectId) {

        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);

        // The caller's map is copied so that entries can be removed from it inside the loop
        // without a ConcurrentModificationException. The caller's map loses its empty-list
        // entries.
        Map<String, List<String>> objTypeIdListObjId = new HashMap<String, List<String>>();
        objTypeIdListObjId.putAll(mapObjectTypeIdListObjectId);

        String permission = "";
        boolean hasAuthorization = false;
        for (Entry<String, List<String>> entry : objTypeIdListObjId.entrySet()) {
            String objectTypeId = entry.getKey();
            List<String> listObjectId = entry.getValue();

            permission = KeyValueUtilHelper.a(KeyValueUtilHelper.Operations.VIEW, objectTypeId);
            if (kvuh.a(objectTypeId, listObjectId, permission)) {
                hasAuthorization = true;
            }
            // Object types with an empty id list at this point are removed from the caller's map
            // before the DAO call.
            if (listObjectId.isEmpty()) {
                mapObjectTypeIdListObjectId.remove(objectTypeId);
            }
        }

        // One authorized object type is enough for the whole map to be read. The message names the
        // permission of the last type iterated. An empty map always throws.
        if (hasAuthorization) {
            KeyValueDao kvdao = new KeyValueDao();
            return kvdao.getKeyValuesInJSON(mapObjectTypeIdListObjectId);
        } else {
            throw new Exception(kvuh.a.permissionDeniedMessage(permission));
        }
    }

    /**
     * Gets key values map of an object in JSON format.
     * @param objectTypeId Object Type Id
     * @param objectId Object id
     * @return JSON formatted key values of listed objects
     */
    public JSONArray getKeyValuesAsJSON(String objectTypeId, String objectId) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.b(objectTypeId, objectId);
    }

    /**
     * Gets key ids of a particular key name from an object.
     * @param keyName Key Name, must be a custom key type
     * @param objectTypeId Object Type Id, must be a valid object type id
     * @param objectId Object Id, must be a valid id
     * @return List of key Ids
     */
    public List<String> getKeyIds(String keyName, String objectTypeId, String objectId) {

        List<String> listKeyName = new ArrayList<String>();
        listKeyName.add(keyName);

        Map<String, List<String>> keyIdsMap = getKeyIds(listKeyName, objectTypeId, objectId);
        // If the lookup returned null, null is passed on. The result is also null when the map has
        // no entry for keyName.
        if (keyIdsMap != null) {
            return keyIdsMap.get(keyName);
        }
        return null;
    }

    /**
     * Gets key ids of a particular key name from objects.
     * @param keyName Key Name, must be a custom key type
     * @param objectTypeId Object Type Id, must be valid keytype object or datatype object type id
     * @param listObjectId List of Object Id, Value Type must be either object or dataype id.
     * @return Map of Object Id - List of Key Ids
     * @throws Exception if view permission is denied
     */
    @SneakyThrows
    public Map<String, List<String>> getKeyIds(String keyName, String objectTypeId,
            List<String> listObjectId) {

        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);

        String permission = KeyValueUtilHelper.a(KeyValueUtilHelper.Operations.VIEW, objectTypeId);

        if (kvuh.a(objectTypeId, listObjectId, permission)) {
            KeyValueDao kvdao = new KeyValueDao();
            return kvdao.getKeyIds(keyName, objectTypeId, listObjectId);
        } else {
            throw new Exception(kvuh.a.permissionDeniedMessage(permission));
        }
    }

    /**
     * Gets key ids of listed objects.
     * @param objectTypeId Object Type Id
     * @param objectId Object Id, must be a valid id
     * @return Key Ids map of an object
     */
    public Map<String, List<String>> getKeyIds(String objectTypeId, String objectId) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.c(objectTypeId, objectId);
    }

    /**
     * Gets key ids of particular keys from objects.
     * @param listKeyName List of Key Names, must be a valid key names
     * @param objectTypeId Object Type Id, must be a valid object type id
     * @param objectId Object Id, must be a valid id
     * @return Map of Key Name - List of Key Ids
     */
    public Map<String, List<String>> getKeyIds(List<String> listKeyName, String objectTypeId,
            String objectId) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(listKeyName, objectTypeId, objectId);
    }

    /**
     * Gets key ids of listed objects grouped under keyname, object type id and object ids
     * @param mapObjectTypeIdListObjectId map of object type id and its list of object ids
     * @return Map of Object grouped Key Ids
     * @throws Exception if view permission is denied
     */
    @SneakyThrows
    public Map<String, Map<String, Map<String, List<String>>>> getKeyIds(
            Map<String, List<String>> mapObjectTypeIdListObjectId) {

        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);

        // The caller's map is copied so that entries can be removed from it while iterating. The
        // caller's map is changed in place.
        Map<String, List<String>> objTypeIdListObjId = new HashMap<String, List<String>>();
        objTypeIdListObjId.putAll(mapObjectTypeIdListObjectId);

        String permission = "";
        boolean hasAuthorization = false;
        for (Entry<String, List<String>> entry : objTypeIdListObjId.entrySet()) {
            String objectTypeId = entry.getKey();
            List<String> listObjectId = entry.getValue();

            permission = KeyValueUtilHelper.a(KeyValueUtilHelper.Operations.VIEW, objectTypeId);
            if (kvuh.a(objectTypeId, listObjectId, permission)) {
                hasAuthorization = true;
            }
            // Object types with an empty id list at this point are removed from the caller's map
            // before the DAO call.
            if (listObjectId.isEmpty()) {
                mapObjectTypeIdListObjectId.remove(objectTypeId);
            }
        }

        // One authorized type is enough to proceed. An empty map, or no authorized type, throws
        // with the permission of the last type iterated.
        if (hasAuthorization) {
            return KeyValueDao.getKeyIds(mapObjectTypeIdListObjectId);
        } else {
            throw new Exception(kvuh.a.permissionDeniedMessage(permission));
        }
    }

    /**
     * Gets all key values and its ids (UUID's of keys) of a particular object or datasource.
     * @param objectType ObjectType of the object
     * @param objectId ObjectId of the object
     * @return List of KeyValue
     */
    public List<KeyValue> getKeyValuesList(NodeType objectType, int objectId) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(objectType, objectId);
    }

    /**
     * Returns key value pairs of a specific object.
     * @param objectType object type
     * @param objectIds object ids
     * @return Map of key values
     */
    public Map<Integer, List<KeyValue>> getKeyValues(NodeType objectType, List<Integer> objectIds) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(objectType, objectIds);
    }

    /**
     * Returns the keyvalue data for the given id.
     * @param keyid key id
     * @return this is keyvalue object
     */
    public KeyValue getKeyValueById(int keyid) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(keyid);
    }

    /**
     * Updates key value
     * @param keyId Key id
     * @param value Value to be updated
     * @param objectTypeId Object Type Id
     * @param objectId Object id
     * @return Status of key value updation
     */
    public RequestStatus updateKeyValue(String keyId, String value, String objectTypeId,
            String objectId) {
        // The single key id and value are wrapped in a map and passed to the map-based update.
        HashMap<String, String> hmKeyIdValue = new HashMap<String, String>();
        hmKeyIdValue.put(keyId, value);

        return updateKeyValue(hmKeyIdValue, objectTypeId, objectId);
    }

    /**
     * Updates key value
     * @param keyId Key id
     * @param value Value to be updated
     * @param objectTypeId Object Type Id
     * @param listObjectId List of Objects ids
     * @return Status of key value updation
     */
    public RequestStatus updateKeyValue(String keyId, String value, String objectTypeId,
            List<String> listObjectId) {
        HashMap<String, String> hmKeyIdValue = new HashMap<String, String>();
        hmKeyIdValue.put(keyId, value);

        return updateKeyValue(hmKeyIdValue, objectTypeId, listObjectId);
    }

    /**
     * Updates key value
     * @param keyId Key id
     * @param value Value to be added
     * @param mapObjectTypeIdListObjectId Map of Object type id and its List of object ids
     * @return Status of key value updation
     */
    public RequestStatus updateKeyValue(String keyId, String value,
            Map<String, List<String>> mapObjectTypeIdListObjectId){
        HashMap<String, String> hmKeyIdValue = new HashMap<String, String>();
        hmKeyIdValue.put(keyId, value);

        return updateKeyValue(hmKeyIdValue, mapObjectTypeIdListObjectId);
    }

    /**
     * Updates key values
     * @param hmKeyIdValue Key ids Key Value Map
     * @param objectTypeId Object Type Id
     * @param objectId Object id
     * @return Status of key value updation
     */
    public RequestStatus updateKeyValue(Map<String, String> hmKeyIdValue, String objectTypeId,
            String objectId) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(hmKeyIdValue, objectTypeId, objectId);
    }

    /**
     * Updates key values
     * @param hmKeyIdValue Key ids Key Value Map
     * @param objectTypeId Object Type Id
     * @param objectId Object id
     * @return Status of key value updation
     */
    public RequestStatus updateKeyValue(Map<String, String> hmKeyIdValue, String objectTypeId,
            List<String> objectId) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.b(hmKeyIdValue, objectTypeId, objectId);
    }

    /**
     * Updates key values
     * @param hmKeyIdValue Key ids Key Value Map
     * @param mapObjectTypeIdListObjectId Map of Object type id and its List of object ids
     * @return Status of key value updation
     */
    public RequestStatus updateKeyValue(Map<String, String> hmKeyIdValue,
            Map<String, List<String>> mapObjectTypeIdListObjectId){

        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        RequestStatus requestStatus = new RequestStatus();

        int updateKeyCount = 0;
        // Each non-empty object type is updated separately, and the counts are summed across
        // types.
        for (Entry<String, List<String>> entry : mapObjectTypeIdListObjectId.entrySet()) {
            String keyObjectTypeId = entry.getKey();
            List<String> listObjectId = entry.getValue();
            if (!listObjectId.isEmpty()) {
                requestStatus = kvuh.b(hmKeyIdValue, keyObjectTypeId, listObjectId);
                // The user object is cast to HashMap<String, Integer>. It must hold
                // UPDATE_KEY_COUNT, because a missing entry unboxes null and throws
                // NullPointerException.
                if(requestStatus.getUserObject() != null){
                    updateKeyCount +=
                            ((HashMap<String, Integer>) requestStatus.getUserObject()).get("UPDATE_KEY_COUNT");
                    }
                }
            }

        Map<String, Integer> statusMap = new HashMap<String, Integer>();
        // Success is decided by the summed count alone, so one type updating any key marks the
        // whole call successful. The status message and user object are replaced in both branches.
        if (updateKeyCount > 0) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Key Values Updated Successfully");
            statusMap.put("UPDATE_KEY_COUNT", updateKeyCount);
            requestStatus.setUserObject(statusMap);
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Key Values Updation Failed");
            statusMap.put("UPDATE_KEY_COUNT", updateKeyCount);
            requestStatus.setUserObject(statusMap);
        }
        return requestStatus;
    }


    /**
     * Updates one key value of datasources , bookmarks , viewlayer.
     * @param keyvalue keyvalue object
     * @return requestStatus request status of update key value
     */
    public RequestStatus updateKeyValue(KeyValue keyvalue) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(keyvalue);
    }

    /**
     * Updates list of key value associated with datasources , bookmarks , viewlayer.
     * @param keyvalues list of key values
     * @return requestStatus request status of update
     */
    public RequestStatus updateKeyValues(List<KeyValue> keyvalues) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(keyvalues);
    }

    /**
     * Deletes key values of objects
     * @param keyId Key Id/Name
     * @param objectTypeId Object Type Id
     * @param objectId Object Id
     * @return Status of key value deletion
     */
    public RequestStatus deleteKeyValues(String keyId, String objectTypeId, String objectId){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        RequestStatus requestStatus = new RequestStatus();
        // Each of the three arguments is checked in turn, and blank, empty or null returns the
        // same failure message before the helper is called.
        if (StringUtils.isBlank(objectTypeId)) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("objectTypeId, objectId and key are mandatory");
            return requestStatus;
        }
        if (StringUtils.isBlank(objectId)) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("objectTypeId, objectId and key are mandatory");
            return requestStatus;
        }
        if (StringUtils.isBlank(keyId)) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("objectTypeId, objectId and key are mandatory");
            return requestStatus;
        }
        // The single key id is wrapped in a list for the list-based delete.
        List<String> listKeyId = new ArrayList<String>();
        listKeyId.add(keyId);
        return kvuh.b(listKeyId, objectTypeId, objectId);
    }

    /**
     * Deletes key values of objects
     * @param listKeyId List of Key-Id/Name
     * @param objectTypeId Object Type Id
     * @param objectId Object Id
     * @return Status of key value deletion
     */
    public RequestStatus deleteKeyValues(List<String> listKeyId, String objectTypeId, String objectId){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.b(listKeyId, objectTypeId, objectId);
    }

    /**
     * Deletes a single key value or a list of key values by key id.
     * @param keyIds multiple keyid can be added.
     * @return requestStatus request of key deletion per key id
     */
    public RequestStatus deleteKeyValues(List<String> keyIds) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.b(keyIds);

    }

    /**
     * Deletes key values of objects
     * @param objectTypeId Object Type Id
     * @param objectId Object Id
     * @return Status of key value deletion
     */
    public RequestStatus deleteKeyValues(String objectTypeId, String objectId){

        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        RequestStatus requestStatus = new RequestStatus();
        // requestSuccess is left at the default of the new RequestStatus here, and only the
        // message is set.
        if (StringUtils.isBlank(objectTypeId)) {
            requestStatus.setStatusMessage("Invalid ObjectType Id");
            return requestStatus;
        }
        if (StringUtils.isBlank(objectId)) {
            requestStatus.setStatusMessage("Invalid Object Id");
            return requestStatus;
        }
        // The single id is wrapped in a fixed-size list so it can reuse the list-based delete.
        List<String> listObjectId = Arrays.asList(objectId);

        return kvuh.a(objectTypeId, listObjectId);
    }

    /**
     * Deletes key values of objects
     * @param objectTypeId Object Type Id
     * @param listObjectId List of Object Id
     * @return Status of key value deletion
     */
    public RequestStatus deleteKeyValues(String objectTypeId, List<String> listObjectId) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(objectTypeId, listObjectId);
    }

    /**
     * Deletes key values of objects
     * @param mapObjectTypeIdListObjectId Map of Object type id and its List of object ids
     * @return Status of key value deletion
     */
    public RequestStatus deleteKeyValues(Map<String, List<String>> mapObjectTypeIdListObjectId){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        RequestStatus requestStatus = new RequestStatus();

        int deleteKeyCount = 0;
        Map<String, HashMap<String, Integer>> statusMap =
                new HashMap<String, HashMap<String, Integer>>();
        for (Entry<String, List<String>> entry : mapObjectTypeIdListObjectId.entrySet()) {
            String keyObjectTypeId = entry.getKey();
            List<String> listObjectId = entry.getValue();
            if (!listObjectId.isEmpty()) {
                // A single-element list is treated as a comma-separated id string. For example,
                // ["12,15"] becomes ["12", "15"]. Arrays.asList returns a fixed-size list, and it
                // replaces only this local reference, not the caller's list.
                if (listObjectId.size() == 1) {
                    listObjectId = Arrays.asList(listObjectId.get(0).split(","));
                }
                requestStatus = kvuh.a(keyObjectTypeId, listObjectId);
                // deleteKeyCount counts object types whose deletion succeeded, not individual
                // keys.
                if(requestStatus.isRequestSuccess()){
                    deleteKeyCount++;
                }
                if(requestStatus.getUserObject() != null){
                    statusMap.put(keyObjectTypeId,
                                  (HashMap<String, Integer>) requestStatus.getUserObject());
                }
            }
        }
        // Overall success means at least one object type succeeded, so a partial failure still
        // reports success. The per-type detail is kept in statusMap.
        if (deleteKeyCount > 0) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Key Values Deleted Successfully");
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Key Values Deletion Failed");
        }
        // The user object is always replaced with the per-type map, keyed by object type id. Types
        // whose status had no user object are absent from it.
        requestStatus.setUserObject(statusMap);
        return requestStatus;
    }

    /**
     * @deprecated Since 8.2, This API has been deprecated.
     *
     * Adds key value to an object
     * @param key
     * @param value
     * @param objectTypeId
     * @param objectId
     * @param outputFormat
     * @return return response based on the output format
     */
    @Deprecated(since = "8.2", forRemoval = true)
    public String addKeyValue(String key, String value, String objectTypeId, String objectId, String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(key, value, objectTypeId, objectId, outputFormat);
    }

    /**
     * @deprecated Since 14.0, This API has been deprecated.
     *
     * Adds Multiple Key Value Pairs to the specific object
     * @param keyvalueMapJson
     * @param objectTypeId
     * @param objectId
     * @param outputFormat
     * @return return response based on the output format
     */
    @Deprecated(since = "14.0", forRemoval = true)
    public String addKeyValuesAs(String keyvalueMapJson, String objectTypeId, String objectId, String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(keyvalueMapJson, objectTypeId, objectId, outputFormat);

    }

    /**
     * @deprecated Since 14.0, This API has been deprecated.
     *
     * Adds Multiple Objects with same Key Value Pair
     * @param key
     * @param value
     * @param objectTypeId
     * @param objectIdListJson
     * @param outputFormat
     * @return return response based on the output format
     */
    @Deprecated(since = "14.0", forRemoval = true)
    public String addKeyValuesAs(String key, String value, String objectTypeId,
            String objectIdListJson, String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.b(key, value, objectTypeId, objectIdListJson, outputFormat);
    }

    /**
     * @deprecated Since 14.0, This API has been deprecated.
     *
     * Add Single Key Value Pair to Multiple Objects
     * @param keyvalueMapJson
     * @param objectTypeId
     * @param objectIdListJson
     * @param outputFormat
     * @return return response based on the output format
     */
    @Deprecated(since = "14.0", forRemoval = true)
    public String addKeyValueMapAs(String keyvalueMapJson, String objectTypeId,
            String objectIdListJson, String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.b(keyvalueMapJson, objectTypeId, objectIdListJson, outputFormat);

    }

    /**
     * @deprecated Since 14.0, This API has been deprecated.
     *
     * Add Key Value Pairs to Multiple Object Types
     * @param keyValueMapJson
     * @param ObjectTypeIdsListOfObjectIdsJson
     * @param outputFormat
     * @return return response based on the output format
     */
    @Deprecated(since = "14.0", forRemoval = true)
    public String addKeyValueMapAs(String keyValueMapJson, String ObjectTypeIdsListOfObjectIdsJson,
            String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(keyValueMapJson, ObjectTypeIdsListOfObjectIdsJson, outputFormat);
    }

    /**
     * @deprecated Since 14.0, This API has been deprecated.
     *
     * Add Single Key Value Pair to Multiple Objects of Multiple Object Types
     * @param key
     * @param Value
     * @param ObjectTypeIdsListOfObjectIdsJson
     * @param outputFormat
     * @return return response based on the output format
     */
    @Deprecated(since = "14.0", forRemoval = true)
    public String addKeyValueAs(String key, String Value, String ObjectTypeIdsListOfObjectIdsJson,
            String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.c(key, Value, ObjectTypeIdsListOfObjectIdsJson, outputFormat);
    }

    /**
     * Add single key value to the single object ( for any object)
     * @param keyValuejson
     * @param outputFormat possible values: json(default),xml
     * @return Key Value
     */
    public String addKeyValueAs(String keyValuejson, OutputFormat outputFormat){

        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(keyValuejson, outputFormat);

    }

    /**
     * Adds Key Value pairs to single object.
     * @param keyValuejson Key Value pairs in JSON format
     * @param objectType Object Type of the object to add Key Values
     * @param objectId Object Id of the object to add Key Values
     * @param outputFormat possible values: json(default),xml
     * @return Key Value pairs in JSON format
     */
    public String addKeyValueAs(String keyValuejson, NodeType objectType, int objectId,
            OutputFormat outputFormat) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(keyValuejson, objectType, objectId, outputFormat);

    }

    /**
     * Adds Key Value pairs to single object.
     * @param keyValuejson Key Value pairs in JSON format
     * @param objectType Object Type of the object to add Key Values
     * @param objectId Object Id of the object to add Key Values
     * @param outputFormat possible values: json(default),xml
     * @return Key Value pairs in JSON format
     */
    public String addKeyValuesAs(String keyValuejson, NodeType objectType, int objectId,
            OutputFormat outputFormat) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.b(keyValuejson, objectType, objectId, outputFormat);
    }

    /**
     * Add Key Value pairs to multiple objects of the same type.
     * @param keyValuemapjson Key Value pairs to be added to multiple objects in JSON format
     * @param objectType Object Type of the objects to add Key Value pairs
     * @param outputFormat possible values: json(default),xml
     * @return Key Value pairs in JSON format
     */
    public String addKeyValuesAs(String keyValuemapjson, NodeType objectType,
            OutputFormat outputFormat) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(keyValuemapjson, objectType, outputFormat);
    }

    /**
     * Gets key ids of one key from an object.
     * @param key Key Name, ( i.e All Data,Topic name should not be added.)
     * @param objectTypeId Object Type Id , all types of object types are accepted ( including
     * datatype)
     * @param objectId Object Id
     * @param outputFormat possible values: json(default),xml
     * @return JSON of Key Ids grouped by Object Id
     */
    public String getKeyIdsAs(String key, String objectTypeId, String objectId,
            String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.d(key, objectTypeId, objectId, outputFormat);
    }

    /**
     * Gets Key Id's for individual keys and data types (excluding All Data and Topic)
     * @param key Key Name
     * @param objectTypeId Object Type Id
     * @param objectIdJson Object Ids in JSON Format
     * @param outputFormat possible values: json(default),xml
     * @return Key Ids grouped by Object Id in JSON Format
     */
    public String getKeyIdsByObjectIds(String key, String objectTypeId, String objectIdJson,
            String outputFormat) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.e(key, objectTypeId, objectIdJson, outputFormat);
    }

    /**
     * Gets all key values of an object based on object type and object id
     * @param objectTypeId Object Type Id
     * @param objectId Object Id
     * @param outputFormat possible values: json(default),xml
     * @return Key Values of an object in JSON Format
     */
    public String getKeyValues(String objectTypeId, String objectId, String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.b(objectTypeId, objectId, outputFormat);
    }

    /**
     * Gets all Key Values with multiple object types and multiple object of each object type
     * @param ObjectTypeIdsMapWithObjectIdsListJson Object Type Ids Map with List of Object Ids as
     * its map elements
     * @param outputFormat possible values: json(default),xml
     * @return Key Values List of Object Type Ids with its List of Object Ids ( JSON Format)
     */
    public String getKeyValuesAs(String ObjectTypeIdsMapWithObjectIdsListJson,
            String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.d(ObjectTypeIdsMapWithObjectIdsListJson, outputFormat);

    }

    /**
     * Gets Key Values of Single Object Type from multiple object ids
     * @param ObjectTypeIdMapWithObjectIdsListJson Object Type Id with List of Object ids
     * @param outputFormat possible values: json(default),xml
     * @return Key Values grouped by Object Ids
     */
    public String getKeyValueMapAs(String ObjectTypeIdMapWithObjectIdsListJson,
            String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.e(ObjectTypeIdMapWithObjectIdsListJson, outputFormat);

    }

    /**
     * Gets all Key Ids based on object type and object id
     * @param objectTypeId Object Type Id
     * @param objectId Object Id
     * @param outputFormat possible values: json(default),xml
     * @return List of Key Ids grouped by Object Ids
     */
    public String getKeyIdsAs(String objectTypeId, String objectId, String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.c(objectTypeId, objectId, outputFormat);
    }

    /**
     * List of Key Id's based on Object Type and Object Id
     * @param keys Multiple Keys ( Should not contain All Data or Topic Key Names)
     * @param objectTypeId Object Type Id
     * @param objectId Object Id
     * @param outputFormat possible values: json(default),xml
     * @return Key Ids for the passed keys grouped by Object Ids
     */
    public String getKeyIdListAs(String keys, String objectTypeId, String objectId,
            String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.f(keys, objectTypeId, objectId, outputFormat);
    }

    /**
     * Gets key ids of the listed objects of each object type.
     * @param listOfObjectIdMapJson List of Object Type Id with its List of Object Id
     * @param outputFormat possible values: json(default),xml
     * @return List of Key Ids grouped by Object Id
     */
    public String getKeyIdsAs(String listOfObjectIdMapJson, String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.f(listOfObjectIdMapJson, outputFormat);
    }

    /**
     * Returns the key value and its ids of a particular object
     * @param objectType
     * @param objectId
     * @param outputFormat possible values: json(default),xml
     * @return key values in the requested output format
     */
    public String getKeyValueAs(NodeType objectType, int objectId, OutputFormat outputFormat) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(objectType, objectId, outputFormat);
    }

    /**
     * Returns the key value and its ids of a particular object type and object ids.
     * @param objectType
     * @param objectIds
     * @param outputFormat possible values: json(default),xml
     * @return key values in the requested output format
     */
    public String getKeyValuesAs(NodeType objectType, List<Integer> objectIds,
            OutputFormat outputFormat) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(objectType, objectIds, outputFormat);
    }

    /**
     * Updates One Key Value Pair
     * @param keyId
     * @param value
     * @param objectTypeId
     * @param objectId
     * @param outputFormat
     * @return return response based on the output format
     */
    public String updateKeyValue(String keyId, String value, String objectTypeId, String objectId,
            String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.c(keyId, value, objectTypeId, objectId, outputFormat);
    }

    /**
     * Updates One Key Value Pair of Multiple Objects
     * @param keyId
     * @param value
     * @param objectTypeId
     * @param listobjectIdsJson
     * @param outputFormat
     * @return return response based on the output format
     */
    public String updateKeyValueAs(String keyId, String value, String objectTypeId,
            String listobjectIdsJson, String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.d(keyId, value, objectTypeId, listobjectIdsJson, outputFormat);

    }

    /**
     * Updates Multiple Key Value Pairs of Single Object
     * @param keyIdValueMapJson
     * @param objectTypeId
     * @param objectId
     * @param outputFormat
     * @return return response based on the output format
     */
    public String updateKeyValueAs(String keyIdValueMapJson, String objectTypeId, String objectId,
            String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.g(keyIdValueMapJson, objectTypeId, objectId, outputFormat);
    }

    /**
     * Updates Multiple Key Value Pairs of Multiple Objects
     * @param keyIdValueMapJson
     * @param objectTypeId
     * @param objectIds
     * @param outputFormat
     * @return return response based on the output format
     */
    public String updateKeyValuesAs(String keyIdValueMapJson, String objectTypeId, String objectIds,
            String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.h(keyIdValueMapJson, objectTypeId, objectIds, outputFormat);
    }

    /**
     * Updates Multiple Key Values of Multiple Objects of Multiple Object Types
     * @param keyIdValue
     * @param objectTypeIdList
     * @param outputFormat
     * @return return response based on the output format
     */
    public String updateKeyValue(String keyIdValue, String objectTypeIdList, String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.d(keyIdValue, objectTypeIdList, outputFormat);
    }

    /**
     * Updates One Key Value Pair
     * @param keyvalue
     * @param outputFormat possible values: json(default),xml
     * @return return response based on the output format
     */
    public String updateKeyValueAs(String keyvalue, OutputFormat outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.b(keyvalue, outputFormat);
    }

    /**
     * Updates Key Value Pairs
     * @param keyvalue
     * @param outputFormat possible values: json(default),xml
     * @return return response based on the output format
     */
    public String updateKeyValuesAs(String keyvalue, OutputFormat outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.c(keyvalue, outputFormat);
    }

    /**
     * Deletes one Key Value Pair of an Object
     * @param key
     * @param objectTypeId
     * @param objectId
     * @param outputFormat
     * @return return response based on the output format
     */
    public String deleteKeyValuesAs(String key, String objectTypeId, String objectId,
            String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.i(key, objectTypeId, objectId, outputFormat);

    }

    /**
     * Deletes Multiple Key Value Pairs of an Object
     * @param listkeysJson
     * @param objectTypeId
     * @param objectId
     * @param outputFormat
     * @return return response based on the output format
     */
    public String deleteKeyValueListAs(String listkeysJson, String objectTypeId, String objectId,
            String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.j(listkeysJson, objectTypeId, objectId, outputFormat);
    }

    /**
     * Deletes Multiple Key Value Pairs to Multiple Objects of Multiple Object Types
     * @param keyIdsMapJson
     * @param outputFormat
     * @return return response based on the output format
     */
    public String deleteKeyValuesAs(String keyIdsMapJson, String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.g(keyIdsMapJson, outputFormat);

    }

    /**
     * Deletes Key Value Pairs of an Object
     * @param objectTypeId
     * @param objectId
     * @param outputFormat
     * @return return response based on the output format
     */
    public String deleteKeyValuesAs(String objectTypeId, String objectId,
            String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.e(objectTypeId, objectId, outputFormat);
    }

    /**
     * Deletes Multiple Key Value Pairs to Multiple Object IDs of single Object Type
     * @param objectTypeId
     * @param listobjectIdsJson
     * @param outputFormat
     * @return return response based on the output format
     */
    public String deleteKeyValueListAs(String objectTypeId, String listobjectIdsJson,
            String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.f(objectTypeId, listobjectIdsJson, outputFormat);
    }

    /**
     * Deletes Multiple Key Value Pairs to Multiple Object IDs of Multiple Object Types
     * @param mapOfObjectTypeIdsWithListOfObjectIdsJson
     * @param outputFormat
     * @return return response based on the output format
     */
    public String deleteKeyValueMapAs(String mapOfObjectTypeIdsWithListOfObjectIdsJson,
            String outputFormat){
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.h(mapOfObjectTypeIdsWithListOfObjectIdsJson, outputFormat);
    }

    /**
     * Gets specific key values associated with the object.
     * @param objectTypeId ObjectType Id
     * @param objectId objectId
     * @param keyNames set of keynames need to be fetched
     * @param skipUnknown whether unknown key names are skipped
     * @return key-value pairs of corresponding keynames
     */
    public Map<String, String> getKeyValues(String objectTypeId, String objectId,
            List<String> keyNames,
            boolean skipUnknown) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        return kvuh.a(objectTypeId, objectId, keyNames, skipUnknown);
    }

    /**
     * Gets specific key values associated with the object.
     * @param objectTypeId ObjectType Id
     * @param objectId objectId
     * @param keyNames set of keynames need to be fetched
     * @return key-value pairs of corresponding keynames
     */
    public Map<String, String> getKeyValues(String objectTypeId, String objectId,
            List<String> keyNames) {
        KeyValueUtilHelper kvuh = new KeyValueUtilHelper(this);
        // Unknown key names are not skipped here. This is the same as calling the four-argument
        // overload with skipUnknown false.
        return kvuh.a(objectTypeId, objectId, keyNames, false);
    }

}
