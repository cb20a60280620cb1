package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants.OutputFormat;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.KeyValueUtil;
import com.ads.keyvalue.KeyValueDao;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.XmlConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Key-value API helper. Each instance works for one KeyValueUtil (field a), whose user details
 * decide the permissions and the user written into the audit columns. The String methods take
 * their input as JSON and answer with the result wrapped under "Output", as JSON or, when the
 * output format is xml, as XML.
 */
public class KeyValueUtilHelper {

    private static final Logger logger = LogManager.getLogger(KeyValueUtilHelper.class);

    /**
     * Unknown JSON fields are ignored instead of failing the read, so extra fields in a posted
     * KeyValue are dropped.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** The facade this helper works for. */
    public final KeyValueUtil a;

    /** Kinds of access a key-value call needs. */
    public enum Operations {
        VIEW, ADD, UPDATE, DELETE
    }

    public KeyValueUtilHelper(KeyValueUtil keyValueUtil) {
        this.a = keyValueUtil;
    }

    /**
     * Permission name of an operation on the extended properties of an object type: mapping
     * manager objects use the mapping manager permission, all others the metadata manager one.
     * Viewing needs the ".view" permission, every change the permission itself.
     */
    public static String a(Operations operation, String objectTypeId) {
        String permission = isMappingManagerType(objectTypeId) ? "com.ads.mm.permission.mm.extendprop"
                : "com.ads.mm.permission.sm.extendprop";
        // For example, VIEW on a mapping gives "com.ads.mm.permission.mm.extendprop.view", while
        // ADD, UPDATE and DELETE all give the bare name.
        return operation == Operations.VIEW ? permission + ".view" : permission;
    }

    private static boolean isMappingManagerType(String objectTypeId) {
        // A null object type id matches none of these and gets the metadata manager permission.
        return AMMObjectTypes.MM_PROJECT_ID.equals(objectTypeId) || AMMObjectTypes.MM_SUBJECT_ID.equals(objectTypeId)
                || AMMObjectTypes.MM_MAPPING_ID.equals(objectTypeId)
                || AMMObjectTypes.MM_MAPPING_ROW_ID.equals(objectTypeId);
    }

    private UserDetails userDetails() {
        return a.getUserDetails();
    }

    private String userId() {
        // Throws NullPointerException when the token no longer has user details. userDetails()
        // itself may return null.
        return userDetails().getUserId();
    }

    private boolean permitted(String objectTypeId, String objectId, String permission) {
        // The check is made for each object, against the token's user details at the time of the
        // call.
        return ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permission, userDetails());
    }

    private RequestStatus denied(String permission) {
        return new RequestStatus(false, a.permissionDeniedMessage(permission));
    }

    private static RequestStatus countStatus(int count, String countKey, String success, String failure) {
        // Success means at least one row was counted; zero gives the failure message. The count is
        // also returned in the user object, for example {"ADD_KEY_COUNT": 3}.
        RequestStatus requestStatus = new RequestStatus(count > 0, count > 0 ? success : failure);
        HashMap<String, Integer> statusMap = new HashMap<String, Integer>();
        statusMap.put(countKey, count);
        requestStatus.setUserObject(statusMap);
        return requestStatus;
    }

    /**
     * Removes from listObjectId the objects the user lacks the permission on.
     * @return true when at least one object is left
     */
    public boolean a(String objectTypeId, List<String> listObjectId, String permission) {
        // This changes the list passed in, so callers pass a copy when the original must stay
        // unchanged.
        listObjectId.removeIf(objectId -> !permitted(objectTypeId, objectId, permission));
        return !listObjectId.isEmpty();
    }

    /** One KeyValue per map entry, for the given object. */
    public List<KeyValue> b(Map<String, String> hmKeyValue, String objectTypeId, String objectId) {
        // Only key, value, object type and object id are set on each KeyValue. Order follows the
        // map's iteration, and an empty map gives an empty list.
        List<KeyValue> keyValues = new ArrayList<KeyValue>();
        for (Entry<String, String> entry : hmKeyValue.entrySet()) {
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(entry.getKey());
            keyValue.setValue(entry.getValue());
            keyValue.setObjectTypeId(objectTypeId);
            keyValue.setObjectId(objectId);
            keyValues.add(keyValue);
        }
        return keyValues;
    }

    /**
     * Adds key values (with their sub key values) to one object; a key already stored on the
     * object under the same parent key is updated instead.
     */
    public RequestStatus a(List<KeyValue> keyValues, NodeType objectType, int objectId) {
        String objectTypeId = String.valueOf(objectType.getObjectTypeId());
        String permission = a(Operations.ADD, objectTypeId);
        if (!permitted(objectTypeId, String.valueOf(objectId), permission)) {
            return denied(permission);
        }
        RequestStatus requestStatus = new RequestStatus();
        KeyValueDao keyValueDao = new KeyValueDao(userDetails());
        // The display policy and parent paths are set on the request first; only then come the two
        // duplicate checks.
        keyValueDao.changeDisplayPolicy(keyValues, objectTypeId, String.valueOf(objectId), true);
        keyValueDao.setParentPath(keyValues);
        // A key name repeated inside the request fails the whole call before the add.
        if (keyValueDao.checkDuplicateKeyName(keyValues, requestStatus)) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Duplicate Key Name Found");
            return requestStatus;
        }
        // Keys already stored on the object are not an error here: by this method's contract they
        // are updated instead of added.
        keyValueDao.checkDuplicateWithDataBase(keyValues, objectTypeId, objectId);
        return keyValueDao.addOrUpdateKeyValueforAPI(keyValues, requestStatus);
    }

    public RequestStatus a(KeyValue keyValue, NodeType objectType, int objectId) {
        List<KeyValue> keyValues = new ArrayList<KeyValue>();
        keyValues.add(keyValue);
        return a(keyValues, objectType, objectId);
    }

    /**
     * Adds the key values of each object id in the map. The user object maps each object id to
     * its own status; the call succeeds when every object succeeded.
     */
    public RequestStatus a(Map<Integer, List<KeyValue>> keyValuesMap, NodeType objectType) {
        Map<Integer, RequestStatus> statusMap = new HashMap<Integer, RequestStatus>();
        // An empty map counts as a failure, not as a vacuous success.
        boolean success = !keyValuesMap.isEmpty();
        for (Entry<Integer, List<KeyValue>> entry : keyValuesMap.entrySet()) {
            // Every object is tried even after one has failed. The per-object statuses tell which
            // objects took effect.
            RequestStatus objectStatus = a(entry.getValue(), objectType, entry.getKey());
            statusMap.put(entry.getKey(), objectStatus);
            success &= objectStatus.isRequestSuccess();
        }
        RequestStatus requestStatus = new RequestStatus(success,
                success ? "Key Values Added Successfully" : "Key Values Addition Failed");
        requestStatus.setUserObject(statusMap);
        return requestStatus;
    }

    /** Adds the same key values to every listed object the user may change. */
    public RequestStatus a(Map<String, String> hmKeyValue, String objectTypeId, List<String> listObjectId) {
        String permission = a(Operations.ADD, objectTypeId);
        // Copied so the permission filter does not change the caller's list.
        List<String> objectIds = new ArrayList<String>(listObjectId);
        // Objects lacking the permission are dropped without notice. The call is denied only when
        // none is left.
        if (!a(objectTypeId, objectIds, permission)) {
            return denied(permission);
        }
        int count = new KeyValueDao(userDetails()).addKeyValue(hmKeyValue, objectTypeId, objectIds, userId());
        return countStatus(count, "ADD_KEY_COUNT", "Key Values Added Successfully", "Key Values Addition Failed");
    }

    /** Key name to value of one object. */
    @SneakyThrows
    public Map<String, String> a(String objectTypeId, String objectId) {
        String permission = a(Operations.VIEW, objectTypeId);
        if (!permitted(objectTypeId, objectId, permission)) {
            // SneakyThrows lets the checked Exception out without a throws clause. The String
            // variants catch it and answer a failure status.
            throw new Exception(a.permissionDeniedMessage(permission));
        }
        return new KeyValueDao(userDetails()).getKeyValues(objectTypeId, objectId);
    }

    @SneakyThrows
    public JSONArray b(String objectTypeId, String objectId) {
        String permission = a(Operations.VIEW, objectTypeId);
        if (!permitted(objectTypeId, objectId, permission)) {
            throw new Exception(a.permissionDeniedMessage(permission));
        }
        return new KeyValueDao(userDetails()).getKeyValuesInJSON(objectTypeId, objectId);
    }

    /** Key name to key ids of one object. */
    @SneakyThrows
    public Map<String, List<String>> c(String objectTypeId, String objectId) {
        String permission = a(Operations.VIEW, objectTypeId);
        if (!permitted(objectTypeId, objectId, permission)) {
            throw new Exception(a.permissionDeniedMessage(permission));
        }
        // The static getKeyIds takes no user details, unlike the list variant below.
        return KeyValueDao.getKeyIds(objectTypeId, objectId);
    }

    @SneakyThrows
    public Map<String, List<String>> a(List<String> listKeyName, String objectTypeId, String objectId) {
        String permission = a(Operations.VIEW, objectTypeId);
        if (!permitted(objectTypeId, objectId, permission)) {
            throw new Exception(a.permissionDeniedMessage(permission));
        }
        return new KeyValueDao(userDetails()).getKeyIds(listKeyName, objectTypeId, objectId);
    }

    /** Key values (with their ids) stored on one object. */
    @SneakyThrows
    public List<KeyValue> a(NodeType objectType, int objectId) {
        String objectTypeId = String.valueOf(objectType.getObjectTypeId());
        String permission = a(Operations.VIEW, objectTypeId);
        if (!permitted(objectTypeId, String.valueOf(objectId), permission)) {
            throw new Exception(a.permissionDeniedMessage(permission));
        }
        // A probe holding only object type and object id stands for every key value of that
        // object.
        KeyValue probe = new KeyValue();
        probe.setObjectTypeId(objectTypeId);
        probe.setObjectId(String.valueOf(objectId));
        return new KeyValueDao(userDetails()).getKeyValues(probe);
    }

    /** Key values per object id, for the objects the user may view. */
    public Map<Integer, List<KeyValue>> a(NodeType objectType, List<Integer> objectIds) {
        String objectTypeId = String.valueOf(objectType.getObjectTypeId());
        String permission = a(Operations.VIEW, objectTypeId);
        KeyValueDao keyValueDao = new KeyValueDao(userDetails());
        Map<Integer, List<KeyValue>> keyValues = new LinkedHashMap<Integer, List<KeyValue>>();
        // Objects the user may not view are left out rather than failing the call. Keys follow the
        // request order, and a repeated id is read again and replaces its entry.
        for (Integer objectId : objectIds) {
            if (permitted(objectTypeId, String.valueOf(objectId), permission)) {
                KeyValue probe = new KeyValue();
                probe.setObjectTypeId(objectTypeId);
                probe.setObjectId(String.valueOf(objectId));
                keyValues.put(objectId, keyValueDao.getKeyValues(probe));
            }
        }
        return keyValues;
    }

    /** The key value of that id, or null when there is none or the user may not view it. */
    public KeyValue a(int keyId) {
        KeyValue keyValue = new KeyValueDao(userDetails()).getKeyValueById(keyId);
        // The check comes after the read because the object of a key is known only from the stored
        // row. A denial looks the same as a missing key: null.
        if (keyValue == null || !permitted(keyValue.getObjectTypeId(), keyValue.getObjectId(),
                a(Operations.VIEW, keyValue.getObjectTypeId()))) {
            return null;
        }
        return keyValue;
    }

    /** Updates values by key id of one object. */
    public RequestStatus a(Map<String, String> hmKeyIdValue, String objectTypeId, String objectId) {
        String permission = a(Operations.UPDATE, objectTypeId);
        if (!permitted(objectTypeId, objectId, permission)) {
            return denied(permission);
        }
        // The map keys are key ids, not key names.
        int count = new KeyValueDao(userDetails()).updateKeyValueById(hmKeyIdValue, objectTypeId, objectId, userId());
        return countStatus(count, "UPDATE_KEY_COUNT", "Key Values Updated Successfully", "Key Values Updation Failed");
    }

    /** Updates values by key id of every listed object the user may change. */
    public RequestStatus b(Map<String, String> hmKeyIdValue, String objectTypeId, List<String> listObjectId) {
        String permission = a(Operations.UPDATE, objectTypeId);
        List<String> objectIds = new ArrayList<String>(listObjectId);
        if (!a(objectTypeId, objectIds, permission)) {
            return denied(permission);
        }
        int count = new KeyValueDao(userDetails()).updateKeyValueById(hmKeyIdValue, objectTypeId, objectIds, userId());
        return countStatus(count, "UPDATE_KEY_COUNT", "Key Values Updated Successfully", "Key Values Updation Failed");
    }

    public RequestStatus a(KeyValue keyValue) {
        List<KeyValue> keyValues = new ArrayList<KeyValue>();
        keyValues.add(keyValue);
        return a(keyValues);
    }

    /**
     * Updates stored key values (found by their ids) and their sub key values. Each key value
     * keeps the object it is stored on; the user needs the update permission on it.
     */
    public RequestStatus a(List<KeyValue> keyValues) {
        KeyValueDao keyValueDao = new KeyValueDao(userDetails());
        for (KeyValue keyValue : keyValues) {
            // Every key value is checked before any update. The first missing or denied one ends
            // the call and nothing is updated, although earlier inputs may already have had fields
            // set.
            KeyValue stored = keyValueDao.getKeyValueById(keyValue.getId());
            if (stored == null) {
                return new RequestStatus(false, "Key value " + keyValue.getId() + " does not exist");
            }
            String permission = a(Operations.UPDATE, stored.getObjectTypeId());
            if (!permitted(stored.getObjectTypeId(), stored.getObjectId(), permission)) {
                return denied(permission);
            }
            // Object type and id come from the stored row, so a request cannot move a key value
            // onto another object.
            keyValue.setObjectTypeId(stored.getObjectTypeId());
            keyValue.setObjectId(stored.getObjectId());
            // A null UI type keeps the stored one.
            if (keyValue.getUIType() == null) {
                keyValue.setUIType(stored.getUIType());
            }
        }
        return keyValueDao.updateKeyValueforAPI(keyValues, new RequestStatus());
    }

    /** Deletes the listed keys (by key id, or by key name) of one object. */
    public RequestStatus b(List<String> listKeyId, String objectTypeId, String objectId) {
        String permission = a(Operations.DELETE, objectTypeId);
        if (!permitted(objectTypeId, objectId, permission)) {
            return denied(permission);
        }
        List<String> keyIds = new ArrayList<String>();
        List<String> keyNames = new ArrayList<String>();
        for (String key : listKeyId) {
            // All-digit entries count as key ids and anything else as key names, so a name made
            // only of digits is treated as an id. For example ["12","Owner"] deletes id 12 and the
            // name Owner.
            if (key.matches("\\d+")) {
                keyIds.add(key);
            } else {
                keyNames.add(key);
            }
        }
        KeyValueDao keyValueDao = new KeyValueDao(userDetails());
        // The count adds up both deletes; success needs at least one deleted row.
        int count = 0;
        if (!keyIds.isEmpty()) {
            count += keyValueDao.deleteKeysById(keyIds, objectTypeId, objectId);
        }
        if (!keyNames.isEmpty()) {
            count += keyValueDao.deleteKeys(keyNames, objectTypeId, objectId);
        }
        return countStatus(count, "DELETE_KEY_COUNT", "Key Values Deleted Successfully", "Key Values Deletion Failed");
    }

    /** Deletes key values by their ids, whatever objects they are stored on. */
    public RequestStatus b(List<String> keyIds) {
        KeyValueDao keyValueDao = new KeyValueDao(userDetails());
        int count = 0;
        Map<String, String> failed = new HashMap<String, String>();
        for (String keyId : keyIds) {
            // Each id is looked up, checked and deleted on its own. Failures are collected instead
            // of ending the loop.
            KeyValue stored = keyValueDao.getKeyValueById(ApplicationUtil.parseInt(keyId));
            if (stored == null) {
                failed.put(keyId, "Key value does not exist");
                continue;
            }
            String permission = a(Operations.DELETE, stored.getObjectTypeId());
            if (!permitted(stored.getObjectTypeId(), stored.getObjectId(), permission)) {
                failed.put(keyId, a.permissionDeniedMessage(permission));
                continue;
            }
            List<String> ids = new ArrayList<String>();
            ids.add(keyId);
            count += keyValueDao.deleteKeysById(ids, stored.getObjectTypeId(), stored.getObjectId());
        }
        RequestStatus requestStatus = countStatus(count, "DELETE_KEY_COUNT", "Key Values Deleted Successfully",
                "Key Values Deletion Failed");
        // Failures are added to the count map under FAILED_OBJECTS. The raw cast holds because
        // countStatus always stores a HashMap, declared with Integer values.
        if (!failed.isEmpty()) {
            ((HashMap<String, Object>) (Map) requestStatus.getUserObject()).put("FAILED_OBJECTS", failed);
        }
        return requestStatus;
    }

    /** Deletes all key values of the listed objects the user may change. */
    public RequestStatus a(String objectTypeId, List<String> listObjectId) {
        String permission = a(Operations.DELETE, objectTypeId);
        List<String> objectIds = new ArrayList<String>(listObjectId);
        if (!a(objectTypeId, objectIds, permission)) {
            return denied(permission);
        }
        int count = new KeyValueDao(userDetails()).deleteKeys(objectTypeId, objectIds);
        return countStatus(count, "DELETE_KEY_COUNT", "Key Values Deleted Successfully", "Key Values Deletion Failed");
    }

    /** Values of the named keys of one object; unknown names map to null unless skipped. */
    @SneakyThrows
    public Map<String, String> a(String objectTypeId, String objectId, List<String> keyNames, boolean skipUnknown) {
        // Reads through the permission-checked overload, so a denial throws here too.
        Map<String, String> all = a(objectTypeId, objectId);
        Map<String, String> selected = new LinkedHashMap<String, String>();
        for (String keyName : keyNames) {
            // Keys [A, X] with only A stored give {A: value, X: null}, or {A: value} when
            // skipUnknown is set. A stored key whose value is null is always kept.
            if (all.containsKey(keyName) || !skipUnknown) {
                selected.put(keyName, all.get(keyName));
            }
        }
        return selected;
    }

    // ---------------------------------------------------------------- JSON / XML variants

    private static String format(OutputFormat outputFormat) {
        // A null format is passed on as null.
        return outputFormat == null ? null : outputFormat.toString();
    }

    /** Wraps data (converted through its JSON form) under "Output" in the requested format. */
    private static String respond(Object data, String outputFormat) {
        try {
            Object output = data;
            // JSON values go out as they are. Anything else is serialised with Jackson and read
            // back into org.json, so beans such as RequestStatus appear under their Jackson
            // property names.
            if (!(data instanceof JSONObject) && !(data instanceof JSONArray)) {
                String json = MAPPER.writeValueAsString(data);
                // A map becomes a JSONObject and a list a JSONArray. Text that is neither, such as
                // a string, number or null, falls back to the original object.
                output = json.startsWith("[") ? new JSONArray(json) : json.startsWith("{") ? new JSONObject(json) : data;
            }
            return XmlConverter.buildOutputResponse(output, outputFormat);
        } catch (Exception e) {
            logger.error("Exception Occured while building the key value response ", e);
            // Even when the response cannot be built, the call still answers text, carrying only
            // the exception message.
            return XmlConverter.buildStringOutputResponse(e.getMessage(), outputFormat);
        }
    }

    private static String failure(Exception e, String outputFormat) {
        logger.error("Exception Occured in key value request ", e);
        // Errors are answered as an unsuccessful RequestStatus in the requested format and are
        // never thrown to the web service.
        return respond(new RequestStatus(false, e.getMessage()), outputFormat);
    }

    private static Map<String, String> readMap(String json) throws Exception {
        // A LinkedHashMap keeps the JSON order of the keys, and that order sets the order in which
        // key values are added. Malformed JSON throws and becomes a failure response.
        return MAPPER.readValue(json, new TypeReference<LinkedHashMap<String, String>>() {
        });
    }

    private static List<String> readList(String json) throws Exception {
        return MAPPER.readValue(json, new TypeReference<ArrayList<String>>() {
        });
    }

    private static Map<String, List<String>> readObjectMap(String json) throws Exception {
        return MAPPER.readValue(json, new TypeReference<LinkedHashMap<String, List<String>>>() {
        });
    }

    private static Map<String, String> single(String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        return map;
    }

    private RequestStatus addToObject(Map<String, String> hmKeyValue, String objectTypeId, String objectId) {
        // Non-numeric ids throw NumberFormatException, which the String callers turn into a
        // failure response.
        return a(b(hmKeyValue, objectTypeId, objectId), NodeType.getNodeType(Integer.parseInt(objectTypeId)),
                Integer.parseInt(objectId));
    }

    /** Adds to the objects of every object type; succeeds when any object type succeeded. */
    private RequestStatus addToObjects(Map<String, String> hmKeyValue, Map<String, List<String>> objectMap) {
        Map<String, RequestStatus> statusMap = new LinkedHashMap<String, RequestStatus>();
        // Starts false, so a map that is empty or holds only empty id lists is a failure. Unlike
        // the add per object id, one successful object type is enough.
        boolean success = false;
        for (Entry<String, List<String>> entry : objectMap.entrySet()) {
            // Object types with an empty id list are skipped and get no status entry.
            if (!entry.getValue().isEmpty()) {
                RequestStatus status = a(hmKeyValue, entry.getKey(), entry.getValue());
                success |= status.isRequestSuccess();
                statusMap.put(entry.getKey(), status);
            }
        }
        RequestStatus requestStatus = new RequestStatus(success,
                success ? "Key Values Added Successfully" : "Key Values Addition Failed");
        requestStatus.setUserObject(statusMap);
        return requestStatus;
    }

    /** Adds one key value to one object. */
    public String a(String key, String value, String objectTypeId, String objectId, String outputFormat) {
        try {
            return respond(addToObject(single(key, value), objectTypeId, objectId), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Adds the key values of a JSON map to one object. */
    public String a(String keyvalueMapJson, String objectTypeId, String objectId, String outputFormat) {
        try {
            return respond(addToObject(readMap(keyvalueMapJson), objectTypeId, objectId), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Adds one key value to the objects of a JSON id list. */
    public String b(String key, String value, String objectTypeId, String objectIdListJson, String outputFormat) {
        try {
            return respond(a(single(key, value), objectTypeId, readList(objectIdListJson)), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Adds the key values of a JSON map to the objects of a JSON id list. */
    public String b(String keyvalueMapJson, String objectTypeId, String objectIdListJson, String outputFormat) {
        try {
            return respond(a(readMap(keyvalueMapJson), objectTypeId, readList(objectIdListJson)), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Adds the key values of a JSON map to the objects of a JSON map of object type id to ids. */
    public String a(String keyValueMapJson, String objectTypeIdsListOfObjectIdsJson, String outputFormat) {
        try {
            return respond(addToObjects(readMap(keyValueMapJson), readObjectMap(objectTypeIdsListOfObjectIdsJson)),
                    outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Adds one key value to the objects of a JSON map of object type id to ids. */
    public String c(String key, String value, String objectTypeIdsListOfObjectIdsJson, String outputFormat) {
        try {
            return respond(addToObjects(single(key, value), readObjectMap(objectTypeIdsListOfObjectIdsJson)),
                    outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Adds one key value given as a JSON KeyValue naming its object type and object id. */
    public String a(String keyValuejson, OutputFormat outputFormat) {
        try {
            return respond(a.addKeyValue(MAPPER.readValue(keyValuejson, KeyValue.class)), format(outputFormat));
        } catch (Exception e) {
            return failure(e, format(outputFormat));
        }
    }

    /** Adds one key value given as a JSON KeyValue to one object. */
    public String a(String keyValuejson, NodeType objectType, int objectId, OutputFormat outputFormat) {
        try {
            return respond(a(MAPPER.readValue(keyValuejson, KeyValue.class), objectType, objectId), format(outputFormat));
        } catch (Exception e) {
            return failure(e, format(outputFormat));
        }
    }

    /** Adds a JSON list of KeyValues to one object. */
    public String b(String keyValuejson, NodeType objectType, int objectId, OutputFormat outputFormat) {
        try {
            List<KeyValue> keyValues = MAPPER.readValue(keyValuejson, new TypeReference<ArrayList<KeyValue>>() {
            });
            return respond(a(keyValues, objectType, objectId), format(outputFormat));
        } catch (Exception e) {
            return failure(e, format(outputFormat));
        }
    }

    /** Adds a JSON map of object id to KeyValue list. */
    public String a(String keyValuemapjson, NodeType objectType, OutputFormat outputFormat) {
        try {
            Map<Integer, List<KeyValue>> keyValuesMap = MAPPER.readValue(keyValuemapjson,
                    new TypeReference<LinkedHashMap<Integer, List<KeyValue>>>() {
                    });
            return respond(a(keyValuesMap, objectType), format(outputFormat));
        } catch (Exception e) {
            return failure(e, format(outputFormat));
        }
    }

    /** Ids of one key name on one object. */
    public String d(String key, String objectTypeId, String objectId, String outputFormat) {
        try {
            List<String> keyNames = new ArrayList<String>();
            keyNames.add(key);
            return respond(a(keyNames, objectTypeId, objectId), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Ids of one key name on the objects of a JSON id list, per object id. */
    public String e(String key, String objectTypeId, String objectIdJson, String outputFormat) {
        try {
            return respond(a.getKeyIds(key, objectTypeId, readList(objectIdJson)), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Key values of one object. */
    public String b(String objectTypeId, String objectId, String outputFormat) {
        try {
            return respond(a(objectTypeId, objectId), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Key values of the objects of a JSON map of object type id to ids. */
    public String d(String objectTypeIdsMapWithObjectIdsListJson, String outputFormat) {
        try {
            return respond(a.getKeyValues(readObjectMap(objectTypeIdsMapWithObjectIdsListJson)), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Key values, per object id, of the objects of a JSON map holding one object type id. */
    public String e(String objectTypeIdMapWithObjectIdsListJson, String outputFormat) {
        try {
            Map<String, List<String>> objectMap = readObjectMap(objectTypeIdMapWithObjectIdsListJson);
            Map<String, Map<String, Map<String, String>>> keyValues = a.getKeyValues(objectMap);
            Map<String, Map<String, String>> byObjectId = new LinkedHashMap<String, Map<String, String>>();
            // Object ids of different object types are merged into one map and the object type key
            // is dropped. A repeated id keeps the values of the last object type read.
            for (Map<String, Map<String, String>> objectKeyValues : keyValues.values()) {
                byObjectId.putAll(objectKeyValues);
            }
            return respond(byObjectId, outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Key ids of one object. */
    public String c(String objectTypeId, String objectId, String outputFormat) {
        try {
            return respond(c(objectTypeId, objectId), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Ids of the key names of a JSON list on one object. */
    public String f(String keys, String objectTypeId, String objectId, String outputFormat) {
        try {
            return respond(a(readList(keys), objectTypeId, objectId), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Key ids of the objects of a JSON map of object type id to ids. */
    public String f(String listOfObjectIdMapJson, String outputFormat) {
        try {
            return respond(a.getKeyIds(readObjectMap(listOfObjectIdMapJson)), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    public String a(NodeType objectType, int objectId, OutputFormat outputFormat) {
        try {
            return respond(a(objectType, objectId), format(outputFormat));
        } catch (Exception e) {
            return failure(e, format(outputFormat));
        }
    }

    public String a(NodeType objectType, List<Integer> objectIds, OutputFormat outputFormat) {
        try {
            return respond(a(objectType, objectIds), format(outputFormat));
        } catch (Exception e) {
            return failure(e, format(outputFormat));
        }
    }

    /** Updates one key id of one object. */
    public String c(String keyId, String value, String objectTypeId, String objectId, String outputFormat) {
        try {
            // a(Map, String, String) is the update-by-key-id overload; the adds go through
            // addToObject instead.
            return respond(a(single(keyId, value), objectTypeId, objectId), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Updates one key id of the objects of a JSON id list. */
    public String d(String keyId, String value, String objectTypeId, String listobjectIdsJson, String outputFormat) {
        try {
            // b(Map, String, List) updates by key id on every listed object the user may change;
            // the others are skipped.
            return respond(b(single(keyId, value), objectTypeId, readList(listobjectIdsJson)), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Updates the key ids of a JSON map on one object. */
    public String g(String keyIdValueMapJson, String objectTypeId, String objectId, String outputFormat) {
        try {
            return respond(a(readMap(keyIdValueMapJson), objectTypeId, objectId), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Updates the key ids of a JSON map on the objects of a JSON id list. */
    public String h(String keyIdValueMapJson, String objectTypeId, String objectIds, String outputFormat) {
        try {
            return respond(b(readMap(keyIdValueMapJson), objectTypeId, readList(objectIds)), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Updates the key ids of a JSON map on the objects of a JSON map of object type id to ids. */
    public String d(String keyIdValue, String objectTypeIdList, String outputFormat) {
        try {
            return respond(a.updateKeyValue(readMap(keyIdValue), readObjectMap(objectTypeIdList)), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Updates one key value given as a JSON KeyValue holding its id. */
    public String b(String keyvalue, OutputFormat outputFormat) {
        try {
            // a(KeyValue) updates by the id the KeyValue holds. Adding a single KeyValue needs the
            // overload with NodeType and object id.
            return respond(a(MAPPER.readValue(keyvalue, KeyValue.class)), format(outputFormat));
        } catch (Exception e) {
            return failure(e, format(outputFormat));
        }
    }

    /** Updates a JSON list of KeyValues holding their ids. */
    public String c(String keyvalue, OutputFormat outputFormat) {
        try {
            List<KeyValue> keyValues = MAPPER.readValue(keyvalue, new TypeReference<ArrayList<KeyValue>>() {
            });
            return respond(a(keyValues), format(outputFormat));
        } catch (Exception e) {
            return failure(e, format(outputFormat));
        }
    }

    /** Deletes one key (id or name) of one object. */
    public String i(String key, String objectTypeId, String objectId, String outputFormat) {
        try {
            List<String> keys = new ArrayList<String>();
            keys.add(key);
            return respond(b(keys, objectTypeId, objectId), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Deletes the keys of a JSON list of one object. */
    public String j(String listkeysJson, String objectTypeId, String objectId, String outputFormat) {
        try {
            return respond(b(readList(listkeysJson), objectTypeId, objectId), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /**
     * Deletes keys given as a JSON map of object type id to a map of object id to the list of key
     * ids (or names) to delete.
     */
    public String g(String keyIdsMapJson, String outputFormat) {
        try {
            // The outer keys are object type ids and the inner keys object ids; both stay text and
            // are handed to the delete as they are.
            Map<String, Map<String, List<String>>> keyIdsMap = MAPPER.readValue(keyIdsMapJson,
                    new TypeReference<LinkedHashMap<String, Map<String, List<String>>>>() {
                    });
            Map<String, Map<String, RequestStatus>> statusMap = new LinkedHashMap<String, Map<String, RequestStatus>>();
            // One successful object is enough for overall success. Each object's own status is
            // kept in the nested map by object type and object id.
            boolean success = false;
            for (Entry<String, Map<String, List<String>>> typeEntry : keyIdsMap.entrySet()) {
                Map<String, RequestStatus> objectStatus = new LinkedHashMap<String, RequestStatus>();
                for (Entry<String, List<String>> objectEntry : typeEntry.getValue().entrySet()) {
                    // Each object gets its own permission check. A denial is recorded as that
                    // object's status, not thrown.
                    RequestStatus status = b(objectEntry.getValue(), typeEntry.getKey(), objectEntry.getKey());
                    success |= status.isRequestSuccess();
                    objectStatus.put(objectEntry.getKey(), status);
                }
                statusMap.put(typeEntry.getKey(), objectStatus);
            }
            RequestStatus requestStatus = new RequestStatus(success,
                    success ? "Key Values Deleted Successfully" : "Key Values Deletion Failed");
            requestStatus.setUserObject(statusMap);
            return respond(requestStatus, outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Deletes all key values of one object. */
    public String e(String objectTypeId, String objectId, String outputFormat) {
        try {
            return respond(a.deleteKeyValues(objectTypeId, objectId), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Deletes all key values of the objects of a JSON id list. */
    public String f(String objectTypeId, String listobjectIdsJson, String outputFormat) {
        try {
            // Deletes all key values of the listed objects the user may delete. The others are
            // skipped, and the call is denied only when none is left.
            return respond(a(objectTypeId, readList(listobjectIdsJson)), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }

    /** Deletes all key values of the objects of a JSON map of object type id to ids. */
    public String h(String mapOfObjectTypeIdsWithListOfObjectIdsJson, String outputFormat) {
        try {
            return respond(a.deleteKeyValues(readObjectMap(mapOfObjectTypeIdsWithListOfObjectIdsJson)), outputFormat);
        } catch (Exception e) {
            return failure(e, outputFormat);
        }
    }
}
