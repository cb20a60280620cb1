/*
 * Keeps the extended properties (key values) attached to application objects. It turns incoming
 * JSON into ordered maps or KeyValue objects, applying whitelists, defaults and XSS sanitizing,
 * and hands storage and lookup to KeyValueDao. Read paths build a KeyValue template describing the
 * query, and the DAO, or an object-type-specific config query, fills the list. The insert/update
 * paths write in a fixed order: top-level keys first, then sub keys for up to two further levels,
 * then hidden dependency rows, then master configs. Each step relies on ids that the earlier steps
 * leave on the shared KeyValue objects. Methods that call userDetails.getUserId() need the
 * UserDetails constructor; with the default one that field stays null and those calls throw
 * NullPointerException.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.vo.CustomView;
import com.ads.keyvalue.KeyValueDao;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.ads.protocol.model.Protocol;
import com.quarazo.util.XSSUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueManager  {	
	public static final Logger logger = LogManager.getLogger(KeyValueManager.class);

	/**
	 * Set only by the UserDetails constructor; every method that reads the user id from it needs
	 * that constructor to have been used.
	 */
	public UserDetails userDetails;    
    
    /**
     * Whitelist of UI type labels, compared case-sensitively: a type such as "text box" or
     * "Checkbox" is not in it and is replaced by "Text Box" wherever this list is checked.
     */
    public static final List<String> validUiTypes = Collections.unmodifiableList(Arrays.asList("Label", "Text Box", "Number", "Boolean", "Check Box", "Date Picker", "Color Picker", "Radio", "List", "Combo Box", "Rich Editor"));
    
    /**
     * The DAO that most methods use; both fields point at the same instance.
     */
    public KeyValueDao dao = new KeyValueDao();
    /**
     * Alias of dao; the UserDetails constructor re-points both together, so they stay the same
     * object.
     */
    public KeyValueDao keyValueDao = dao;

    /**
     * Default Constructor for Key value manager
     */
	public KeyValueManager() {
	}
	
	/**
	 * Constructor for Key value manager with user information.
	 * @param userDetails UserDetails
	 */
	public KeyValueManager(UserDetails userDetails){
		this.userDetails = userDetails;
		// The DAO is rebuilt with the user details, replacing the one made at field
		// initialisation.
		dao = new KeyValueDao(userDetails);
		// Keeps the alias in step with the rebuilt DAO.
		keyValueDao = dao;
	}

    /**
     * Adds key values for one object from a JSON array of objects with "key" and "value". For test
     * case plans with usageLevel "ALM", entries whose key is a localized user-defined label are
     * renamed to their bundle key; those already stored are updated in place and the rest are
     * inserted, while entries with any other key are dropped. After a successful write, mapping
     * and mapping-row audit details are refreshed. JSON and DAO failures give a false status whose
     * description holds the stack trace.
     */
    public final RequestStatus addKeyValuesWithUsage(String objectTypeId, String objectId, String keyValuesJson, Map<String,String> APIRequestParamMap) {
        RequestStatus requestStatus = new RequestStatus();
        String userId = userDetails.getUserId();
        try {
        	MappingService mmService = new MappingService();
            // A fresh DAO without user details, shadowing the keyValueDao field for the rest of
            // this method.
            KeyValueDao keyValueDao = new KeyValueDao();
            boolean isRequestSuccess = false;
            String usageLevel = APIRequestParamMap.get("usageLevel");
            if (Objects.isNull(usageLevel)) usageLevel = "";
            // Declared outside the ALM branch because the add condition below reads its length;
            // outside that branch it stays empty, so the add is gated only on the JSON not being
            // "[]".
            JSONArray subTypeJsonArray = new JSONArray();
            // The label translation runs only for test case plans whose usage level is "ALM",
            // compared ignoring case.
            if (AMMObjectTypes.TESTCASE_PLAN_ID.equals(objectTypeId) && "ALM".equalsIgnoreCase(usageLevel)) {                
                JSONArray jsonValuesArrayObj = new JSONArray(keyValuesJson);
                Map<String, String> expObjKeys = new HashMap<String, String>();				
				/*At present we are suporting upto 100 user defined extended properties*/
                JSONArray nonSubTypesJsonArray = new JSONArray();
                // Maps the English label of each bundle key userdefined0 to userdefined99 back to
                // the bundle key, so labels sent by the client can be turned into stored keys. If
                // two bundle keys share a label, the later one wins.
                for (int i=0; i<100; i++) {
					expObjKeys.put(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined"+i), "com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined"+i);
				}
                // The object's current key values, indexed by key on the next line, decide between
                // updating an existing row and inserting a new one.
                List<KeyValue> kvList = keyValueDao.retrieveKeyValue(objectId, objectTypeId);
                Map<String, KeyValue> kvMap = new HashMap<String, KeyValue>();
				// If the object holds duplicate keys, the last one read wins in the map.
				kvList.stream().forEach(kv-> kvMap.put(kv.getKey(),kv));
                for (int i=0; i<jsonValuesArrayObj.length(); i++) {
                    JSONObject obj = jsonValuesArrayObj.getJSONObject(i);
                    // Both fields are read with get, so an entry missing "key" or "value" throws
                    // JSONException, which ends the request with a failed status.
                    String key = String.valueOf(obj.get("key")), value =  String.valueOf(obj.get("value"));
                    if (expObjKeys.containsKey(key)) {
                        String bundle = expObjKeys.get(key);
                        obj.put("key", bundle);
						// A stored row with the bundle key gets its id attached as "kid", so
						// updateExtendedKeyValues can address the row directly.
						if(!Objects.isNull(kvMap.get(bundle))) {
                            obj.put("kid",  kvMap.get(bundle).getId());
                        	subTypeJsonArray.put(obj);
                        }else {
                        	// Translated keys not yet stored on the object go to the insert list.
                        	nonSubTypesJsonArray.put(obj);
                        }
                    }
                }				
                if (subTypeJsonArray.length()>0) {
                	// Updates run before inserts, and their result decides whether the inserts run
                	// at all.
                	isRequestSuccess = keyValueDao.updateExtendedKeyValues(subTypeJsonArray.toString(),userId);
                	requestStatus.setRequestSuccess(isRequestSuccess);                	
                }  			
                // From here the JSON to insert holds only the new user-defined entries; entries
                // whose key matched no label are in neither list.
                keyValuesJson = nonSubTypesJsonArray.toString();                
            }	
            // Inserts only when something is left and no updates were needed or they succeeded.
            // Example: one ALM entry already stored and one new: the update runs first; if it
            // returns true the new one is added, and if it returns false nothing is added and the
            // status stays false. When every entry was an update, the JSON is "[]", no insert
            // runs, and the update result stands.
            if(!"[]".equals(keyValuesJson) && (subTypeJsonArray.length() == 0 || isRequestSuccess)) {
            	isRequestSuccess = keyValueDao.addKeyValue(keyValuesJson, objectId, objectTypeId, userId);
            }
            
            if (isRequestSuccess) {        
            	// Any successful write to a mapping refreshes its audit details.
            	if(AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(objectTypeId)){
            		mmService.updateMapAuditDetails(objectId, userId);
            	} else if (AMMObjectTypes.MM_MAPPING_ROW_ID.equalsIgnoreCase(objectTypeId)){
            		// For a mapping row, the parent mapping is found from the row's id so that
            		// both the row and its mapping get audited.
            		String parentMappingId = MappingService.getMapIdBySeqId(objectId);
            		mmService.updateMappingDetailsAudit(userId, objectId);
            		mmService.updateMapAuditDetails(parentMappingId, userId);
            	}
                requestStatus.setRequestSuccess(true);
            }
        } catch(JSONException | DaoException exception) {
            requestStatus.setRequestSuccess(false);
            // The status description carries the printed stack trace, not the exception message.
            requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(exception.getStackTrace()));
            logger.error("" + exception.getMessage(),exception);
        }
        return requestStatus;
    }

	/**
	 * Method to fetch key values of any entity
	 * @param objectId Entity Id
	 * @param objectTypeId Entity type Id
	 * @param parentObjectTypeId parent entity types ID's of entity
	 * @return List of KeyValue
	 */
	public final List<KeyValue> getKeyValues(String objectId, String objectTypeId, String parentObjectTypeId) {
		// The result comes from getKeyValuesFiltered with format true and the fullDependent and
		// fixImagePath flags false.
		return getKeyValuesHtml(objectId, objectTypeId, parentObjectTypeId, true, false);
	}

	private List<KeyValue> getKeyValuesHtml(String objectId, String objectTypeId, String parentObjectTypeId, boolean htmlVersion, boolean html) {
        // Always queries with format true and the other two flags false.
        return getKeyValuesFiltered(objectId, objectTypeId, parentObjectTypeId, true, false, false);
    }
	
	public final String getKeyId(String objectTypeId, String objectId, String keyName){
		// Lookup of a key's id by object type, object and key name, done entirely by the DAO.
		return dao.getKeyIdByName(objectTypeId, objectId, keyName);
		
	}
	
	/**
     * Method to fetch the list of keys-values for a given object(Entity) based on the input steps
     * 
     * @param objectId
     * @param objectTypeId
     * @param parentObjectTypeId
     * @param format
     * @param fullDependent
     * @param fixImagePath
     * @return The list of corresponding keyvalues
     */
    public final List<KeyValue> getKeyValuesFiltered(String objectId, String objectTypeId, String parentObjectTypeId, boolean format,
    		boolean fullDependent, boolean fixImagePath) {
        // Builds a query template for the DAO: the object's id and type, its parent fields,
        // rendering flags and a visibility of 1.
        KeyValue kv = new KeyValue();
        kv.setObjectTypeId(objectTypeId);
        kv.setObjectId(objectId);
        // A null or empty parent type is stored as "-1", the marker other methods here also test
        // for when there is no parent level.
        if (parentObjectTypeId ==null || "".equals(parentObjectTypeId)) {
            kv.setParentObjectTypeId("-1");
        } else {
        	kv.setParentObjectTypeId(objectTypeId);
        }
        // The parent object id is always the object's own id.
        kv.setParentObjectId(objectId);
        // The flags land on differently named fields: format sets html, fullDependent sets
        // htmlDisabled and fixImagePath sets fetchOnlyParent.
        kv.setHtml(format);
        kv.setHtmlDisabled(fullDependent);
        kv.setFetchOnlyParent(fixImagePath);
        // Only key values with visibility 1 are asked for.
        kv.setVisibility(1);
        return dao.getAllKeyValues(kv);
    }
    
    /* Getting the key value id by key name, object id and object type id */
    private String getKvIdByKeyName(String keyName, String objectId, String objectTypeId){
    	String keyId = "";
    	try {
    		keyId = dao.getKvIdOnkeyNameObjectIdObjecttypeId(keyName, objectId, objectTypeId);
    	} catch (Exception e){
    		logger.error("Exception getKvIdOnkeyNameObjectIdObjecttypeId", e);
    	}
    	return keyId;
    }
    
    /**
     * Method to return list of keyvalues for an given object(Entity)
     * 
     * @param objectId
     * @param objectTypeId
     * @param visibility
     * @return The list of corresponding keyvalues
     */
    public final List<KeyValue> exportKeyValues(String objectId, String objectTypeId, Integer visibility) {
        try {
        	KeyValue kv = new KeyValue();
            kv.setObjectId(objectId);
            kv.setObjectTypeId(objectTypeId);
            // Only visibility 1 asks for parent-level keys; any other value, such as the 0 passed
            // by uploadKeyValuesFromJson, leaves fromParent false. A null visibility fails to
            // unbox here, inside the try, so the method logs and returns null.
            kv.setFromParent(visibility==1?true:false);
            kv.setVisibility(visibility);
            kv.setHtml(false);
            kv.setHtmlDisabled(false);
            return dao.getAllKeyValues(kv);
        } catch (Exception e) {
            logger.error("Exception exportAllKeyvalues", e);
            // Callers must handle null; uploadKeyValuesFromJson checks for it before using the
            // list.
            return null;
        }
    }    
    
    
    /**
    * Method to return list of consolidated keyvalues list for a given refence Objects
    * 
    * @param objectId1
    * @param objectTypeId1
    * @param objectId2
    * @param objectTypeId2
    * @return List of KeyValues
    */
    public final List<KeyValue> getKeyValuesByReference(String objectId1, String objectTypeId1, String objectId2, String objectTypeId2) {
        KeyValue kv = new KeyValue();
        kv.setObjectId(objectId1);
        kv.setObjectTypeId(objectTypeId1);    
        kv.setParentObjectTypeId("-1");
        kv.setHtml(true);
        kv.setFromParent(true);
        kv.setVisibility(1);
        kv.setPublished(true);
        // The same template is reused for the second query; only the object id and type change, so
        // the parent, visibility, html and published settings carry over.
        List<KeyValue> eps1 = getKeyValueConfigByObjectType(kv);
        eps1 = filterRadioComboKeyValues(eps1);
        kv.setObjectId(objectId2);
        kv.setObjectTypeId(objectTypeId2);    
        List<KeyValue> eps2 = getKeyValueConfigByObjectType(kv);
        eps2 = filterRadioComboKeyValues(eps2);
        // The first object's keys take precedence; a key present in both lists comes from the
        // first.
        eps1 = mergeReportKeyValues(eps1,eps2);        
        return eps1;
    }
    
    
    /**
     * Returns a new list without Radio, List and Combo Box entries, matched ignoring case on the
     * UI type's text. Every entry is still mutated, removed ones included: display policy capped
     * at 1, expand cleared and sub key values emptied. A null input gives an empty list; an entry
     * with a null UI type throws NullPointerException.
     */
    private static List<KeyValue> filterRadioComboKeyValues(List<KeyValue> eps1){
    	List<KeyValue> eps = new ArrayList<KeyValue>();
    	if (eps1 != null){
    		for (KeyValue ex : eps1){   		    		
	    		if (!("Radio".equalsIgnoreCase(ex.getUIType().toString()) || "List".equalsIgnoreCase(ex.getUIType().toString()) || "Combo Box".equalsIgnoreCase(ex.getUIType().toString()))){    			
	    			eps.add(ex); 
	    		}
	    		// Caps the display policy: 3 becomes 1, while 0 and 1 stay as they are.
	    		int displayPolicy = ex.getDisplayPolicy();
                if(displayPolicy > 1) {
                    ex.setDisplayPolicy(1);
                } else {
                    ex.setDisplayPolicy(displayPolicy);
                }
	    		ex.setExpand(false);
	    		// Sub key values are replaced by an empty list, so the result carries no nested
	    		// keys.
	    		ex.setKeyValues(new ArrayList<KeyValue>());
	    	}
    		
    	}   	    	
    	return eps;
    }
    
    /**
     * Merges two key value lists by key name, compared case-sensitively. Example: eps1 keys [A, B]
     * and eps2 keys [B, C] give [A, B, C], with only C tagged "reportkey". When eps1 is empty,
     * every entry of eps2 is tagged and copied, duplicates included. A null eps1 throws inside the
     * try, so an empty list is returned and the error logged.
     */
    private static List<KeyValue> mergeReportKeyValues(List<KeyValue> eps1, List<KeyValue> eps2){
    	List<KeyValue> eps = new ArrayList<KeyValue>();
    	try{    		
    		if (eps1.isEmpty()){
    			 for (KeyValue ex : eps2){
    				 ex.addUserData("reportkey", "true");
            		 eps.add (ex);
            	 }
    		} else {
    			eps.addAll(eps1);
    			// Each eps2 entry is checked against every eps1 entry, so the cost grows with the
    			// product of the two sizes; duplicate keys within eps2 are each appended.
    			for (KeyValue ex : eps2){
    				boolean isExists = false;
	    			for (KeyValue ex2 : eps1){
	    				if (ex.getKey().equals(ex2.getKey()))
	    					isExists = true;
	    			}
	    			if (!isExists){
	    				ex.addUserData("reportkey", "true");
	    				eps.add(ex);
	    			}
	    		}
    		}    		
    	} catch(Exception e) {
    		logger.error("Exception Occured during Method getKeyValuesByReferenceList ",e);
    	}
    	return eps;
    }  
    
    /**
     * Returns the entries of the first array whose key and value pair, compared ignoring case,
     * matches no KEY_NAME and KEY_VALUE row of the second array. Example: an incoming
     * {"key":"Priority","value":"high"} with a stored row KEY_NAME "priority", KEY_VALUE "High" is
     * left out. The try wraps the whole loop, so a malformed entry stops it and the entries
     * collected so far are returned.
     */
    public static JSONArray getKeyValueArrayToInsertByRef(JSONArray keyValuesJsonArray, JSONArray jsonArrayofKeyValues){
    	boolean isExists = false;
        JSONArray  keyValuesCTJsonArray = new JSONArray();
        try{
            for (int i=0; i<keyValuesJsonArray.length(); i++) {
                    String key = keyValuesJsonArray.getJSONObject(i).getString("key");
                    String value = keyValuesJsonArray.getJSONObject(i).getString("value");
                    for (int j=0; j<jsonArrayofKeyValues.length(); j++) {
                    	if ((jsonArrayofKeyValues.getJSONObject(j).getString("KEY_NAME").equalsIgnoreCase(key)) && (jsonArrayofKeyValues.getJSONObject(j).getString("KEY_VALUE").equalsIgnoreCase(value))) {
                    		isExists = true;
                    		break;
                    	}
                    }
                    // Kept only when no stored row matched both the key and the value.
                    if (!isExists){
                    	keyValuesCTJsonArray.put(keyValuesJsonArray.getJSONObject(i));
                    }
                    // Reset for the next entry, since the flag is declared outside the loop.
                    isExists = false;
            }
        } catch (Exception e){
        	logger.error("Exception Occured during Method getKeyValueArrayToInsertByRef ",e);
        }
       return keyValuesCTJsonArray;
    }
  //[{"key":"Priority","value":"High","type":"Text Box","pref_type":"Preference Merge"}]
    public final List<LinkedHashMap<String, String>> convertJsonToKeyValueMaps(String keyValuesJson){
    	 List<LinkedHashMap<String, String>> keyValueList = new ArrayList<LinkedHashMap<String, String>>();
    	 JSONArray jsonDataObj = null;
         try {
             jsonDataObj = new JSONArray(keyValuesJson);
             // A DAO without user details, used here only for its escape method.
             KeyValueDao kvdao = new KeyValueDao();
             for (int i=0; i<jsonDataObj.length(); i++) {
            	 LinkedHashMap<String, String> keyValueMap = new LinkedHashMap<String, String>();
                 JSONObject obj = jsonDataObj.getJSONObject(i);
                 // id is read with get, so an entry without it throws JSONException and ends the
                 // conversion.
                 keyValueMap.put("id", String.valueOf(obj.get("id")));
                 keyValueMap.put("key",kvdao.escape(String.valueOf(obj.get("key"))));
                 keyValueMap.put("value", kvdao.escape(String.valueOf(obj.get("value"))));
                 String type = (String) getJsonValueSanitized(obj,"type","Text Box");
                 // A type outside the whitelist is stored as "Text Box".
                 keyValueMap.put("type",validUiTypes.contains(type)?type:"Text Box");
                 // combovalues is stored as JSON text; a missing entry gives "{}".
                 keyValueMap.put("combovalues",getJsonValueSanitized(obj,"combovalues",new JSONObject()).toString());
                 // Position-based default: the third entry gets "3". This field and the other cast
                 // fields must arrive as JSON strings; a number fails the String cast with
                 // ClassCastException, which the JSONException catch does not handle.
                 keyValueMap.put("catOptionOrder", (String) getJsonValueSanitized(obj,"catOptionOrder",String.valueOf(i+1)));
                 // comp must be a JSON object when present, since the result is cast to
                 // JSONObject.
                 keyValueMap.put("component",((JSONObject) getJsonValueSanitized(obj,"comp",new JSONObject())).toString());
                 keyValueMap.put("keystyle", (String) getJsonValueSanitized(obj,"keystyle",""));
                 keyValueMap.put("valuestyle", (String) getJsonValueSanitized(obj,"valuestyle",""));
                 Object defVal = getJsonValueSanitized(obj, "defaultValue", "");
                 // A boolean default value is turned into "true" or "false" so that the String
                 // cast below succeeds.
                 if (defVal instanceof Boolean) {
                    defVal = defVal.toString();
                 }
                 keyValueMap.put("defaultValue",(String) defVal);
                 keyValueMap.put("published", (String) getJsonValueSanitized(obj,"published","1"));
                 keyValueMap.put("systemBased", (String) getJsonValueSanitized(obj,"systemBased","0"));                 
                 String preferenceType = (String) getJsonValueSanitized(obj,"pref_type","");
                 // The preference text is parsed into a DisplayPolicy and stored as that policy's
                 // integer form.
                 keyValueMap.put("pref_type",String.valueOf(KeyValue.DisplayPolicy.parse(preferenceType).toInt()));
                 keyValueMap.put("regularExpression", (String) getJsonValueSanitized(obj,"regularExpression",""));
                 keyValueMap.put("mandatory", (String) getJsonValueSanitized(obj,"mandatory","0"));
                 keyValueMap.put("enabled", (String) getJsonValueSanitized(obj,"enabled","1"));
                 keyValueMap.put("fieldLength", (String) getJsonValueSanitized(obj,"fieldLength","0"));
                 keyValueMap.put("processingOrder", (String) getJsonValueSanitized(obj,"processingOrder","0"));
                 keyValueMap.put("visibility", (String) getJsonValueSanitized(obj,"visibility","1"));                 
                 keyValueMap.put("loadonStartup", (String) getJsonValueSanitized(obj,"loadonStartup","0"));                 
                 // createdBy, createdDate and valueRefId are copied only when present and are not
                 // sanitized; valueRefId is normalised through parseInt and back to text.
                 if(obj.has("createdBy")) {
                    keyValueMap.put("createdBy", String.valueOf(obj.get("createdBy")));
                 }
                 if(obj.has("createdDate")) {
                    keyValueMap.put("createdDate", String.valueOf(obj.get("createdDate")));
                 }                 
                 if(obj.has("valueRefId")) {
                    keyValueMap.put("valueRefId", String.valueOf(ApplicationUtil.parseInt(String.valueOf(obj.get("valueRefId")))));
                 }
                 keyValueMap.put("description", (String) getJsonValueSanitized(obj,"description", ""));
                 keyValueMap.put("formProperty", (String) getJsonValueSanitized(obj,"formProperty","1"));
                 keyValueMap.put("gridProperty", (String) getJsonValueSanitized(obj,"gridProperty","1"));
                 keyValueMap.put("pivoTable", (String) getJsonValueSanitized(obj,"pivoTable","0"));
                 keyValueMap.put("discoverAssetProperty", (String) getJsonValueSanitized(obj,"discoverAssetProperty","0"));
                 keyValueList.add(keyValueMap);
             }
         } catch (JSONException e) {
             logger.error("Exception Occured in addKeyValues " + e.getMessage() , e);
         }
         return keyValueList;
    }

    /**
     * Reads one field for the converters. A missing key makes get throw, so the default is
     * returned. String values pass through XSSUtil.sanitize, and any value ApplicationUtil counts
     * as null or empty becomes "". The default itself is neither sanitized nor blanked.
     */
    private static Object getJsonValueSanitized(final JSONObject obj, final String key, final Object defaultValue) {
        Object value = defaultValue;
        try {
            value = obj.get(key);
            if (value instanceof String) {
                value = XSSUtil.sanitize((String) value);
            }
            if(ApplicationUtil.isNullOrEmpty(value, true)) {
                value = "";
            }
            return value;
        }
        catch (Exception e) {
            // return the last value read, the default value when the key is missing
        }
        return value;
    }
    
    /**
     * Converts the options of a Combo Box, List or Radio key into maps that addKeyValue stores
     * under that key. The option's "text" becomes the key, the id defaults to "0", the order is
     * the 1-based position and pref_type defaults to the CONSOLIDATE policy. JSON that is not an
     * array, such as "{}", makes the JSONArray constructor throw; the error is logged and the list
     * is empty.
     */
    private List<LinkedHashMap<String, String>> parseComboValues(String keyValuesJson) {
        List<LinkedHashMap<String, String>> keyValueList = new ArrayList<LinkedHashMap<String, String>>();
        try {
            JSONArray jsonDataObj = new JSONArray(keyValuesJson);            
            for (int i=0; i<jsonDataObj.length(); i++) {
                LinkedHashMap<String, String> keyValueMap = new LinkedHashMap<String, String>();
                JSONObject obj = jsonDataObj.getJSONObject(i);
                // toString rather than a cast, so a numeric id is accepted.
                keyValueMap.put("id", getJsonValueSanitized(obj,"id","0").toString());
                keyValueMap.put("key", (String) getJsonValueSanitized(obj,"text",""));
                keyValueMap.put("value", (String) getJsonValueSanitized(obj,"value",""));
                String type = (String) getJsonValueSanitized(obj,"type","Text Box");
                keyValueMap.put("type",validUiTypes.contains(type)?type:"Text Box");
                keyValueMap.put("keystyle", "");
                keyValueMap.put("valuestyle", "");
                keyValueMap.put("catOptionOrder", String.valueOf(i+1));
                keyValueMap.put("component",((JSONObject) getJsonValueSanitized(obj,"comp",new JSONObject())).toString());
                keyValueMap.put("defaultValue", "");                
                String preferenceType = (String) getJsonValueSanitized(obj,"pref_type", KeyValue.DisplayPolicy.CONSOLIDATE.name());
                keyValueMap.put("pref_type",String.valueOf(KeyValue.DisplayPolicy.parse(preferenceType).toInt()));                 
                keyValueList.add(keyValueMap);
            }
        } catch (JSONException e) {
            logger.error("Exception Occured in addKeyValues",e);
        }
        return keyValueList;
    }
    
	/**
	 * Method to upload configuration extended properties provided in mainkeyValueList
	 * @param kvObj Extended Property value object
	 * @param mainKeyValueList List of extended properties value to be uploaded
	 * @return Request status, containing details about the upload
	 */
	public final RequestStatus uploadKeyValues(KeyValue kvObj, List<KeyValue> mainKeyValueList) {
        // Uploads without a caller-supplied connection, passing null for the DAO to handle.
        return uploadKeyValuesWithConnection(kvObj, mainKeyValueList, null, false);
    }

    /**
     * Uploads configuration key values. Report objects first lose their Radio, List and Combo Box
     * entries, date pickers get a default regular expression, and the list is split by
     * KeyValueValidator. The valid part is uploaded, and the invalid part is returned as the
     * status's user object. The local isRequestSuccess flag only chooses the message; the status's
     * own success flag is set separately.
     */
    private RequestStatus uploadKeyValuesWithConnection(KeyValue kvObj, List<KeyValue> mainKeyValueList, Connection connection, boolean shouldValidate) {
        RequestStatus reqStatus = new RequestStatus<>(false);
        boolean isRequestSuccess = false;
        String statusMessage = "Extended Propertie(s) uploaded successfully";
        // Reports use the "Criteria" wording and preset the message flag, so the final fallback to
        // the fail message never applies to them.
        if(AMMObjectTypes.REPM_REPORT_ID.equals(kvObj.getObjectTypeId())) {
        	mainKeyValueList = filterRadioComboKeyValues(mainKeyValueList);
        	statusMessage = "Criteria uploaded successfully";
        	isRequestSuccess = true;
        }
        String format = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);
        for (KeyValue keyValue: mainKeyValueList) {
            // Every entry needs a UI type; a null one throws NullPointerException here.
            if(keyValue.getUIType().equals(ExtendedProperty.UIType.DATEPICKER)) {
                String regEx = keyValue.getRegularExpression();
                /* Default the date format as regular expression unless the value refers to an RDM object */
                if (ApplicationUtil.isNullOrEmpty(regEx, true)) {
                	if(ApplicationUtil.isNullOrEmpty(keyValue.getValueRefId(), true)){
                		keyValue.setRegularExpression(format);
                	} else {
                		if (!keyValue.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
                			keyValue.setRegularExpression(format);
                		}
                	}
                }
            }
        }      
        // The result map must contain both "VALID" and "INVALID" lists, since both are read
        // without null checks.
        Map<String, List<KeyValue>> res = KeyValueValidator.validateKeyValues(mainKeyValueList);
        if(!res.get("VALID").isEmpty()) {
            // Only the valid entries go to the DAO, on the given connection, which is null when
            // called from uploadKeyValues.
            if(dao.uploadKeyValue(res.get("VALID"), userDetails.getUserId(), connection, false)) {
                statusMessage = "Extended Propertie(s) uploaded successfully";
    	    	if(AMMObjectTypes.REPM_REPORT_ID.equals(kvObj.getObjectTypeId()))
    	    		statusMessage = "Criteria uploaded successfully";
    	        reqStatus.setStatusMessage(statusMessage);
                reqStatus.setRequestSuccess(true);
                isRequestSuccess = true;
            }
        }
        // Partial result. Example: three valid and one invalid entry with a successful upload give
        // success false, the "partially uploaded" message and the one invalid entry as the user
        // object.
        if(!res.get("INVALID").isEmpty() && !res.get("VALID").isEmpty() && reqStatus.isRequestSuccess()) {
        	statusMessage = "Extended Propertie(s) partially uploaded successfully";
			if(AMMObjectTypes.REPM_REPORT_ID.equals(kvObj.getObjectTypeId())) statusMessage = "Criteria partially uploaded successfully";
            reqStatus.setRequestSuccess(false);
            reqStatus.setUserObject(res.get("INVALID"));
            isRequestSuccess = true;
        } else if(!res.get("INVALID").isEmpty()) {
        	statusMessage = "Extended Propertie(s) upload fail";
        	if(AMMObjectTypes.REPM_REPORT_ID.equals(kvObj.getObjectTypeId())) statusMessage = "Criteria upload fail";
            reqStatus.setRequestSuccess(false);
            reqStatus.setUserObject(res.get("INVALID"));
            isRequestSuccess = true;
        }
        if(!isRequestSuccess) {
        	statusMessage = "Extended Propertie(s) upload fail";
        }
        reqStatus.setStatusMessage(statusMessage);
        return reqStatus;
    }
  
	/**
	 * Method to add key values of any entity
	 * @param objectId Entity Id
	 * @param objectTypeId Entity type Id of Entity
	 * @param json configuration information
	 * @param userName
	 * @return Request Status
	 */
	public final RequestStatus addKeyValues(String objectId,String objectTypeId,String json,String userName){
		return addKeyValuesWithDependencies(objectId, objectTypeId, json, userName, true);
	}

	/**
	 * Inserts the key values described by a JSON array, then stores the options of each Combo Box,
	 * List or Radio key as key values owned by that key. Options are written only when the main
	 * insert succeeded.
	 */
	public final RequestStatus addKeyValuesWithDependencies(String objectId, String objectTypeId, String json, String userName, boolean shouldLoadDependencies){
	    // A fresh DAO without user details, shadowing the keyValueDao field here.
	    KeyValueDao keyValueDao = new KeyValueDao();
	    List<LinkedHashMap<String, String>> keyValueMapList = convertJsonToKeyValueMaps(json);
		RequestStatus reqStatus = keyValueDao.addKeyValue(keyValueMapList, objectId, objectTypeId, userName, shouldLoadDependencies);
		if(reqStatus.isRequestSuccess()) {
            // store the options of combo box, list and radio key values
		    for(LinkedHashMap<String, String> keyValueMap : keyValueMapList) {
                // The type test ignores case, and empty or "[]" option lists are skipped. A
                // missing combovalues arrives as "{}", which passes this test but parses to no
                // options, so nothing is written.
                if(("Combo Box".equalsIgnoreCase(keyValueMap.get("type")) || "List".equalsIgnoreCase(keyValueMap.get("type")) ||
                	"radio".equalsIgnoreCase(keyValueMap.get("type"))) &&
                        (keyValueMap.get("combovalues") != null && !"".equals(keyValueMap.get("combovalues")) &&
                        !"[]".equals(keyValueMap.get("combovalues")))) {
                    List<LinkedHashMap<String, String>> parsedMapList = parseComboValues(keyValueMap.get("combovalues"));
                    if(parsedMapList.size() > 0) {                        
                    	// A positive id is an existing key, so the options attach to it directly;
                    	// otherwise the newly inserted key's id is looked up by name, which yields
                    	// "" when that lookup fails. A non-numeric id throws
                    	// NumberFormatException.
                    	if (Integer.parseInt(keyValueMap.get("id")) >0){
                    		keyValueDao.addKeyValue(parsedMapList, keyValueMap.get("id"), AMMObjectTypes.ADS_KEY_VALUE_ID, userName);
                    	}else{
                    		keyValueDao.addKeyValue(parsedMapList, getKvIdByKeyName(keyValueMap.get("key"),objectId, objectTypeId), AMMObjectTypes.ADS_KEY_VALUE_ID, userName);
                    	}                        
                    }
                }
            }
		}
		return reqStatus;
	}
	
	/**
	 * Method to convert uploaded Extended Properties configuration JSON for a given entity into key values.
	 * @param json Configuration information
	 * @param objectId Entiy Id
	 * @param objectTypeId Entity Type ID
	 * @return List of Extended Properties value
	 */
	public final List<KeyValue> uploadKeyValuesFromJson(String json, String objectId, String objectTypeId){
		
	List<KeyValue> finalMainKvList = new ArrayList<KeyValue>();
    // Parent key path mapped to the sub keys under that path, holding stored keys first and
    // uploaded ones added later.
    Map<String, List<KeyValue>> kvMap = new HashMap<String, List<KeyValue>>();
    // Visibility 0 means stored keys are read with fromParent false.
    List<KeyValue> currentSavedKeyvalues =exportKeyValues(objectId,objectTypeId,0);    
    
    // Despite its name, true means the uploaded key matched nothing and must be added.
    boolean isKeyExist = true;
	if (currentSavedKeyvalues!=null) {
    	currentSavedKeyvalues.forEach((kv) -> {
    		// Stored keys of relationship master objects are marked as coming from the child,
    		// which decides below whether their id is kept on update.
    		if (AMMObjectTypes.RELATIONSHIP_MASTER_ID.equals(objectTypeId)){
    			kv.setFromParent(false);
    			kv.setFromChild(true);
    		}    		
    		String parentKey = kv.getParentKey();
    		boolean isSavedKeyNew = true;
    		// Stored sub keys are grouped by parent path, and top-level keys go straight to the
    		// result; in both places a repeated key name, compared ignoring case, is kept only
    		// once.
    		if (!"".equals(parentKey)) {
                List<KeyValue> kvList= kvMap.get(parentKey);
                if (kvList==null) {
                	kvList = new ArrayList<KeyValue>();
                }else {
                	for(KeyValue ep : kvList) {
        				if (ep.getKey().equalsIgnoreCase(kv.getKey())){
        					isSavedKeyNew = false;
        				}
        			}
                }
                if (isSavedKeyNew) {
                	kvList.add(kv);
                	kvMap.put(parentKey, kvList);
                }
            } else {
            	for(KeyValue ep : finalMainKvList) {
    				if (ep.getKey().equalsIgnoreCase(kv.getKey())){
    					isSavedKeyNew = false;
    				}
    			}
            	if (isSavedKeyNew)
            		finalMainKvList.add(kv);
            }
    	});
	}
    
    
    KeyValue keyValue = null;
    try {
        JSONArray jsonDataObj = new JSONArray(json);
        // Top-level order numbers continue after the stored keys: with 5 stored, the first new
        // top-level key gets order 6. Sub key orders start at 1 regardless.
        int order = 1;
        int key1Order = 1;
        if ((currentSavedKeyvalues != null) && (currentSavedKeyvalues.size() >0)) {
        	order = currentSavedKeyvalues.size() + 1;
        }
        
        for (int i=0; i<jsonDataObj.length(); i++) {
            JSONObject obj = jsonDataObj.getJSONObject(i);
            String type = (String) getJsonValueSanitized(obj,"type","Text Box");
            String parentKey = (String) getJsonValueSanitized(obj,"parentkey","");
            // A missing preference type is parsed as "Consolidate".
            String pref_type = (String) getJsonValueSanitized(obj,"pref_type","Consolidate");
            int displayPolicy = KeyValue.DisplayPolicy.parse(pref_type).toInt();
            keyValue = new KeyValue();
            // id and key are required, and id must be numeric; otherwise the exception ends the
            // parse and the keys merged so far are returned.
            keyValue.setId(Integer.parseInt(String.valueOf(obj.get("id"))));
            keyValue.setKey(String.valueOf(obj.get("key")));
            keyValue.setValue(String.valueOf(obj.get("value")));
            keyValue.setObjectId(objectId);
            // Sub keys belong to the key value object type rather than the entity's own type.
            keyValue.setObjectTypeId("".equals(parentKey) ? objectTypeId:AMMObjectTypes.ADS_KEY_VALUE_ID);            
            keyValue.setUIType(validUiTypes.contains(type)?ExtendedProperty.UIType.getType(type):ExtendedProperty.UIType.TEXTBOX);                    
            keyValue.setParentKey(parentKey);
            keyValue.setDisplayPolicy(displayPolicy);  
            keyValue.setPublished(true);
            keyValue.setVisibility(1);
            isKeyExist = true;
            // An uploaded sub key that matches a stored one under the same path overwrites its
            // value, UI type and display policy; a new one is appended with the next sub key
            // order.
            if (!"".equals(parentKey)) {
            	List<KeyValue> keyValueList = kvMap.get(parentKey);
                if (keyValueList==null) {
                	keyValueList = new ArrayList<KeyValue>();                	
                } else {
                	for(KeyValue ep : keyValueList) {
        				if (ep.getKey().equalsIgnoreCase(keyValue.getKey())){
        					isKeyExist = false;
        					ep.setValue(keyValue.getValue());
        					ep.setUIType(keyValue.getUIType());
        					ep.setDisplayPolicy(keyValue.getDisplayPolicy());                					
        					ep.addUserData("UPDATE", true);
        				}
        			}
                }
                if (isKeyExist) {
                	keyValue.setOrder(key1Order++);
                	keyValueList.add(keyValue);
                	kvMap.put(parentKey, keyValueList);
                }
            } else {
            	for(KeyValue ep : finalMainKvList) {
    				// A matching stored key not marked as coming from the child is re-targeted at
    				// this object with its id reset, while a child-sourced match keeps its id.
    				// Both take the uploaded value and policy, keep their own UI type unless it is
    				// null, and are flagged "UPDATE".
    				if (ep.getKey().equalsIgnoreCase(keyValue.getKey()) && !ep.isFromChild()){
    					isKeyExist = false;
    					ep.setId(0);//id reset to insert it as a new key value
    					ep.setValue(keyValue.getValue());
    					ep.setObjectId(objectId);
    					ep.setObjectTypeId(objectTypeId);
    					if (ep.getUIType() == null){    						
    						ep.setUIType(keyValue.getUIType());
    					}
    					ep.setDisplayPolicy(keyValue.getDisplayPolicy());
    					ep.addUserData("UPDATE", true);
    				} else if (ep.getKey().equalsIgnoreCase(keyValue.getKey())){
    					isKeyExist = false; 
    					ep.setValue(keyValue.getValue());
    					if (ep.getUIType() == null){    						
    						ep.setUIType(keyValue.getUIType());
    					}
    					ep.setDisplayPolicy(keyValue.getDisplayPolicy());
    					ep.addUserData("UPDATE", true);
        			}
    			}
            	if (isKeyExist) {
            		keyValue.setOrder(order++);
            		finalMainKvList.add(keyValue);
            	}
            }
                
        }
        
        // Attaches each path's sub keys to their parent. Example: "Group/Sub/Leaf" looks up its
        // list under "Group/Sub" with leaf "Leaf", while "Group" looks under "" with leaf "Group".
        // Because kvMap never holds "", a path without a usable parent falls to the top-level
        // branch.
        for(Map.Entry<String, List<KeyValue>> entry : kvMap.entrySet()) {
            String key =  entry.getKey();
            String parentLookup ="";          
            int slashCount = key.lastIndexOf('/')-1;
            if (slashCount > 0) {
            	parentLookup = key.substring(0,key.lastIndexOf('/'));
            }
            String[] keySCArray = entry.getKey().split("/");
            String leafkey = keySCArray[keySCArray.length-1];              
            List<KeyValue> keyValuList= kvMap.get(parentLookup);

            // Top-level parent: sub keys merge into the list of the top-level key named by the
            // leaf, compared case-sensitively and skipping keys from the parent level. A sub key
            // already there, matched ignoring case, is updated and flagged; others are appended.
            if (keyValuList==null) {
            	if (!"".equals(leafkey)){                	
                	for(KeyValue ep : finalMainKvList) {
        				if (ep.getKey().equals(leafkey) && !ep.isFromParent()) {
	    					List<KeyValue> finalKVSubList = ep.getKeyValues();
	                		if(finalKVSubList==null) {
	                			finalKVSubList = new ArrayList<KeyValue>();
	                		}
	                		if(entry.getValue()!=null) {
	                			for (KeyValue subKV: entry.getValue()) {
	    	                		KeyValue existingKv = finalKVSubList.stream().filter(a -> a.getKey().equalsIgnoreCase(subKV.getKey())).findAny().orElse(null);
	    	                		if (existingKv != null) {
	    	                			existingKv.setValue(subKV.getValue());
	    	                			existingKv.setParentObjectTypeId(objectTypeId);
	    	                			existingKv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
	    	                			if (existingKv.getUIType() == null){    						
	    	                				existingKv.setUIType(keyValue.getUIType());
	    	    	        			}
	    	                			existingKv.addUserData("UPDATE", true);
	    	                		} else {	                		
	    	                			finalKVSubList.add(subKV);
	    	                		}
	    	                	}
	                		}
	                		ep.setKeyValues(finalKVSubList);
        				}
        			}
            	}                	
            } else {
            	// Nested parent: the sub keys are appended to the matching entry in the parent
            	// path's list, with no duplicate check.
            	for(KeyValue ep : keyValuList) {
    				if (ep.getKey().equals(leafkey)) {
    					List<KeyValue> kvSubList = ep.getKeyValues();
		                if(kvSubList == null) {
		                	kvSubList = new ArrayList<KeyValue>();
		                }
		                if(entry.getValue() != null) {
		                	kvSubList.addAll(entry.getValue());
		                }
		                ep.setKeyValues(kvSubList);
    				}
    			}
            }  
        }
    } catch (JSONException e) {
        // On a JSON error, the keys merged before the failure are still returned.
        logger.error("Exception Occured in uploadKeyValuesJsontoVo " + e.getMessage() , e);
    }
    return finalMainKvList;
}	
	
	/**
	 * Method to delete Extended Properties
	 * @param idsToRemoveList Extended Property id to delete
	 * @param userName 
	 * @param connection
	 * @param deleteAllDependencies
	 */
	public final RequestStatus deleteKeyValues(List<Integer> idsToRemoveList, String userName, Connection connection, boolean deleteAllDependencies) {
		// Deletes key values by id, on the caller's connection, through the DAO.
		return dao.deleteKeyValues(idsToRemoveList, userName,connection, deleteAllDependencies);
	}
	
	/**
	 * Method to save the given extended properties
	 * @param kvJsonArray List of KeyValue details, stored as maps such as {"KEY_NAME":"Email","KV_TYPE":"Text Box","KEY_VALUE":"","DEFAULTVALUE":"","DATATYPE_ID":1,"KV_ORDER":2}
	 * @return Request status
	 */
    public final RequestStatus saveKeyValues(List<KeyValue> kvJsonArray) {
		LinkedList<LinkedHashMap<String, Object>> list = new LinkedList<LinkedHashMap<String, Object>>();
    	kvJsonArray.forEach((json) -> {
			KeyValue jsonObj = json;
			LinkedHashMap<String, Object> keyValueMap = new LinkedHashMap<>();
			keyValueMap.put("KEY_NAME", jsonObj.getKey());
			keyValueMap.put("KEY_VALUE", jsonObj.getValue());
			keyValueMap.put("OBJECT_TYPE_ID", jsonObj.getObjectTypeId());
			keyValueMap.put("OBJECT_ID", jsonObj.getObjectId());
			keyValueMap.put("DATATYPE_ID", "1");
			keyValueMap.put("KV_TYPE", jsonObj.getUIType()!=null? (validUiTypes.contains(jsonObj.getUIType().toString())? jsonObj.getUIType().toString() : "Text Box") : "Text Box");
			keyValueMap.put("LABEL_WIDTH", jsonObj.getKeyStyle()!=null?jsonObj.getKeyStyle():" ");
			keyValueMap.put("CONTROL_WIDTH", jsonObj.getValueStyle()!=null?jsonObj.getValueStyle():" ");
			keyValueMap.put("KV_ORDER", jsonObj.getOrder());
			keyValueMap.put("COMPONENT", jsonObj.getComponent()!=null?jsonObj.getComponent() :"{}");
            keyValueMap.put("DEFAULTVALUE" , jsonObj.getDefaultValue() != null ? jsonObj.getDefaultValue() : " ");
            keyValueMap.put("ISPUBLISHED", jsonObj.isPublished());
            keyValueMap.put("ISSYSTEMBASED", jsonObj.isSystemBased());
            keyValueMap.put("DISPLAY_POLICY",jsonObj.getDisplayPolicy());
			keyValueMap.put("REGEX", jsonObj.getReguralExpresion());
			keyValueMap.put("MANDATORY", jsonObj.getMandatory());
			keyValueMap.put("ENABLED", jsonObj.isEnabled());
			keyValueMap.put("FIELD_LENGTH", jsonObj.getFieldLength());
			keyValueMap.put("PROCESSING_ORDER", jsonObj.getProcessingOrder());
			keyValueMap.put("VISIBLE", jsonObj.getVisibility());
			keyValueMap.put("LOAD_ON_STARTUP", jsonObj.getLoadonStartup());
			list.add(keyValueMap);
		});
    	return dao.saveKeyValues(list, userDetails.getUserId());
	}
	
	/**
	 * Method to remove all extended properties related to an entity
	 * @param objectId entity id
	 * @param objectTypeId entity type Id
	 * @return Request status, containing details about the request
	 */
	public final RequestStatus deleteKeyValuesByObject(String objectId,String objectTypeId){
		// Deletes every key value of the object, passing object id then type id.
		return dao.deleteKeyValues(objectId, objectTypeId);
	}
	
	/**
	 * Method to add or update Extended properties
	 * @param keyValueObj Extended property value
	 * @param keyValuesList List of Extended property value to be updated
	 * @return Request status, containing details about the request
	 */
	public final RequestStatus insertOrUpdateKeyValuesDefault(KeyValue keyValueObj, List<KeyValue> keyValuesList) {
		// Insert-or-update that is neither an import nor from versioning, with dependency loading
		// on.
		return insertOrUpdateKeyValueConfig(keyValueObj, keyValuesList, false, false, true);
	}
	
	/**
	 * Method to add or update Extended Properties
	 * @param keyValueObj Extended property value
	 * @param keyValuesList List of Extended property value to be updated
	 * @param isImport status of request for import 
	 * @param isFromVersioning Source of request
	 * @return Request status, containing details about the request
	 */
	public final RequestStatus insertOrUpdateKeyValues(KeyValue keyValueObj, List<KeyValue> keyValuesList, boolean isImport, boolean isFromVersioning) {
		// Same as insertOrUpdateKeyValueConfig with dependency loading on.
		return insertOrUpdateKeyValueConfig(keyValueObj, keyValuesList, isImport, isFromVersioning, true);
	}

	/**
	 * Method to add or update 
	 * @param keyValueObj Extended property value
	 * @param keyValuesList List of Extended property value to be updated
	 * @param isImport Status of request for import
	 * @param isFromVersioning Source of request
	 * @param shouldLoadDependencies boolean, if true, load dependencies
	 * @return request status, containing details of the requested operation
	 */
	public final RequestStatus insertOrUpdateKeyValueConfig(KeyValue keyValueObj, List<KeyValue> keyValuesList, boolean isImport, boolean isFromVersioning, boolean shouldLoadDependencies){    
        // Key name to KeyValue, read after the inserts to resolve key names to ids; with duplicate
        // key names, the later entry wins.
        Map<String, KeyValue> keysWithOldIds = new HashMap<>();    
        List<KeyValue> dependencyKvList = new ArrayList<>();
        List<MasterConfig> mcList = new ArrayList<>();
        // Keys with a master config but no dependencies; their configs are saved and, for
        // single-value UI types, their value is filled from the config's data.
        List<KeyValue> singleValueComponentKvList = new ArrayList<>();
        // Existing keys with a master config; their stored sub key values are deleted in the last
        // stage.
        List<KeyValue> dbCommandKeyValues = new ArrayList<>();
        ObjectMapper om = new ObjectMapper();
        RequestStatus requestStatus = new RequestStatus(false);
        try {
        	String dateFormat = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);
        	for (KeyValue kv : keyValuesList) {
                // Every entry needs a UI type, since a null one throws NullPointerException here,
                // outside the caught exceptions.
                if(kv.getUIType().equals(ExtendedProperty.UIType.DATEPICKER)) {
                    String regEx = kv.getRegularExpression();
                    // Values are reformatted only when the key's expression differs from the
                    // default Java date format and a value is present; values referring to an RDM
                    // object keep their text.
                    if (!(dateFormat.equals(regEx)) && !ApplicationUtil.isNullOrEmpty(kv.getValue(), true) ) {
                        if(ApplicationUtil.isNullOrEmpty(kv.getValueRefId(), true)){
                        	kv.setValue(DateFormatUtil.formatCurrentDateToGivenDateFormat(kv.getValue(), regEx));
                        } else {
                            if (!kv.getValueRefId().equals(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
                            	kv.setValue(DateFormatUtil.formatCurrentDateToGivenDateFormat(kv.getValue(), regEx));
                            }
                        }
                    }
                }
            }
            
        	// A parent type of "-1" or empty means the keys live on the object itself: its id is
        	// taken from parentObjectId and the parent type is cleared, so the parent branch below
        	// is skipped.
        	if ("-1".equals(keyValueObj.getParentObjectTypeId()) || (ApplicationUtil.isNullOrEmpty(keyValueObj.getParentObjectTypeId()))) {
        		//setting objectId as equal to parentObjectId
        		keyValueObj.setObjectId( keyValueObj.getParentObjectId());
                keyValueObj.setParentObjectTypeId(null);
            }

        	// Parent-scoped keys hang under a hidden holder key on the parent object, named by
        	// joining the parent and child type names with "#"; names P and C give "P#C". The
        	// holder is looked up and inserted only when none exists.
        	if (!(ApplicationUtil.isNullOrEmpty(keyValueObj.getParentObjectTypeId())) && !(ApplicationUtil.isNullOrEmpty(keyValueObj.getParentObjectId()))) {
                String parentKeyName = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, keyValueObj.getParentObjectTypeId());
                String childKeyName = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, keyValueObj.getObjectTypeId());
                String keyValueKey =  String.join("#", parentKeyName, childKeyName);
                KeyValue parentKV = new KeyValue();
                parentKV.setObjectTypeId(keyValueObj.getParentObjectTypeId());
                parentKV.setObjectId(keyValueObj.getParentObjectId());
                parentKV.setKey(keyValueKey);
                parentKV.setVisibility(0);
                parentKV.setDisplayPolicy(0);
                // On import, the holder instead takes the incoming key, value and order and is a
                // visible, published label with display policy 1.
                if (isImport) {
                    parentKV.setKey(keyValueObj.getKey());
                    parentKV.setValue(keyValueObj.getValue());
                    parentKV.setOrder(keyValueObj.getOrder());
                    parentKV.setType(ExtendedProperty.UIType.LABEL.name());
                    parentKV.setVisibility(1);
                    parentKV.setPublished(true);
                    parentKV.setDisplayPolicy(1);
                }
                int parentKeyId = dao.getParentKeyId(parentKV);
                if (parentKeyId == 0){
                    parentKeyId = dao.insertKeyValue(parentKV, userDetails.getUserId(), isFromVersioning);
                }                
                // Each key moves under the holder; new keys, those with id 0, also take the key
                // value object type and record the child type as their parent type.
                for (KeyValue kv : keyValuesList) {
                    kv.setDisplayPolicy(KeyValue.DisplayPolicy.parse(kv.getPrefType()));
                    if (kv.getId() == 0) {
                        kv.setObjectId(String.valueOf(parentKeyId));
                        kv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                        kv.setParentObjectTypeId(keyValueObj.getObjectTypeId());
                    } else {
                        kv.setObjectId(String.valueOf(parentKeyId));
                        kv.setObjectTypeId(kv.getObjectTypeId());
                    }
                    
                    if(kv.getDependencies() != null && !kv.getDependencies().isEmpty()) {
                        dependencyKvList.add(kv);
                    }
                    if((kv.getDependencies() == null || kv.getDependencies().isEmpty()) && kv.getMasterConfig() != null) {
                        singleValueComponentKvList.add(kv);
                    }
                    // Computed after the lists above, so keys without a master config get a null
                    // valueRefId.
                    kv.setValueRefId(getProtocolValueRefId(kv.getMasterConfig()));
                    if (kv.getId() > 0 && kv.getMasterConfig() != null) {
                        dbCommandKeyValues.add(kv);
                    }
                    // User data records the parent scope unless the key's parent type is "-1".
                    if(!"-1".equals(kv.getParentObjectTypeId())) {
                        kv.getUserData().put("parentObjectTypeId", keyValueObj.getParentObjectTypeId());
                        kv.getUserData().put("parentObjectId", keyValueObj.getParentObjectId());
                    }
                    keysWithOldIds.put(kv.getKey(), kv);
                }
            } else {
                // Keys live on the object itself: each takes the object's id and type. This branch
                // never fills dbCommandKeyValues, so the final sub key deletion applies only to
                // parent-scoped saves.
                keyValuesList.stream().map((receivedKv) -> {
                    receivedKv.setDisplayPolicy(KeyValue.DisplayPolicy.parse(receivedKv.getPrefType()));
                    receivedKv.setObjectId(keyValueObj.getObjectId());
                    keysWithOldIds.put(receivedKv.getKey(), receivedKv);
                    if(receivedKv.getDependencies() != null && !receivedKv.getDependencies().isEmpty()) {
                    	dependencyKvList.add(receivedKv);
                    }
                    if((receivedKv.getDependencies() == null || receivedKv.getDependencies().isEmpty()) && receivedKv.getMasterConfig() != null) {
                    	singleValueComponentKvList.add(receivedKv);
                    }
                    receivedKv.setValueRefId(getProtocolValueRefId(receivedKv.getMasterConfig()));
                    return receivedKv;
                }).forEachOrdered((receivedKv) -> {
                    receivedKv.setObjectTypeId(keyValueObj.getObjectTypeId());
                });
            }
            // First write; the sub key, dependency and config stages run only if it succeeds, and
            // each of them uses ids that this write makes findable.
            requestStatus = dao.insertOrUpdateKeyValues(keyValuesList, userDetails.getUserId(), isFromVersioning, shouldLoadDependencies);
            
            /* update ids of sub keys and dependencies */
            HashMap<Integer, Integer> updatedIdsMap = new HashMap<>();
            List<KeyValue> subNestedKeyValues = new ArrayList<>();
            List<KeyValue> subLastNestedKeyValues = new ArrayList<>();
            if(requestStatus.isRequestSuccess()) {
            	// First sub key level: a parent still at id 0 gets its id by lookup, and each sub
            	// key takes its text as key when non-blank and is owned by the parent's id. Sub
            	// keys of keys with a master config are not collected.
            	keyValuesList.stream().filter((kv) -> {
                    return !kv.getSubKeyValues().isEmpty();
                }).forEachOrdered((kv) -> {
                    kv.getSubKeyValues().stream().map((subKv) -> {
                        if(kv.getId() == 0) {
                            kv.setId(dao.getParentKeyId(kv));
                        }
                        subKv.setDisplayPolicy(KeyValue.DisplayPolicy.parse(subKv.getPrefType()));
                        if (subKv.getText() != null && !subKv.getText().trim().isEmpty()) {
                            subKv.setKey(subKv.getText());
                        }
                        return subKv;
                    }).map((subKv) -> {
                        subKv.setObjectId(String.valueOf(kv.getId()));
                        subKv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                        return subKv;
                    }).forEachOrdered((subKv) -> {
                        if (kv.getMasterConfig() == null) {
                        	subNestedKeyValues.add(subKv);
                        }
                    });
                });
                
                // Dependencies that name an object and type are re-pointed at the dependent key's
                // object and given the stored id, falling back to their parent id when the lookup
                // returns 0. The old-to-new mapping is recorded.
                dependencyKvList.stream().filter((kv) -> {
                    return !(kv.getDependencies().isEmpty());
                }).forEachOrdered((kv) -> {
                    kv.getDependencies().stream().forEach((dependency) -> {
                        if (!"".equals(dependency.getObjectId()) && !"".equals(dependency.getObjectTypeId())) {
                    		dependency.setObjectId(kv.getObjectId());
                        	int dependencyKeyId = dao.getParentKeyId(dependency);
                            if(dependencyKeyId == 0) {
                                dependencyKeyId = dependency.getParentId();
                            }
                            updatedIdsMap.put(dependency.getId(), dependencyKeyId);
                            dependency.setId(dependencyKeyId);
                        }
                        dependency.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                    });
                });
            }
            // Inserting in the case of objects having sub keys.
            if(!subNestedKeyValues.isEmpty()) {
            	requestStatus = dao.insertOrUpdateKeyValues(subNestedKeyValues, userDetails.getUserId(), isFromVersioning, shouldLoadDependencies);
            	 if(requestStatus.isRequestSuccess()) {
                    subNestedKeyValues.stream().filter((kv) -> {
                        return !kv.getSubKeyValues().isEmpty();
                    }).forEachOrdered((kv) -> {
                        kv.getSubKeyValues().stream().map((subKv) -> {
                            if(kv.getId() == 0) {
                                kv.setId(dao.getParentKeyId(kv));
                            }
                            subKv.setDisplayPolicy(KeyValue.DisplayPolicy.parse(subKv.getPrefType()));
                            if (subKv.getText() != null && !subKv.getText().trim().isEmpty()) {
                                subKv.setKey(subKv.getText());
                            }
                            return subKv;
                        }).map((subKv) -> {
                            subKv.setObjectId(String.valueOf(kv.getId()));
                            subKv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                            return subKv;
                        }).forEachOrdered((subKv) -> {
                            if (kv.getMasterConfig() == null) {
                            	subLastNestedKeyValues.add(subKv);
                            }
                        });
                    });
            	 }
                if(!subLastNestedKeyValues.isEmpty()) {
                    requestStatus = dao.insertOrUpdateKeyValues(subLastNestedKeyValues, userDetails.getUserId(), isFromVersioning, shouldLoadDependencies);
                }
            }
            
            // Each dependency becomes a hidden row keyed "#DEPENDENCY_KEY", owned by the dependent
            // key and holding the id of the key it depends on. Example: "City" depending on
            // "Country", saved with id 42, gives a row under City's id with value "42". A
            // dependency with id 0 is resolved by its key name, which must be in keysWithOldIds.
            if(!dependencyKvList.isEmpty()) {
                List<KeyValue> dependencies = new ArrayList<>();
                for(KeyValue kv : dependencyKvList) {
                    for(KeyValue dependency : kv.getDependencies()) {
                        KeyValue dependedKv = keysWithOldIds.get(kv.getKey());
                        if(dependency.getId() == 0) {
                            //take the new id from the map by key name
                            dependency.setValue(String.valueOf(keysWithOldIds.get(dependency.getKey()).getId()));
                        } else {
                            dependency.setValue(String.valueOf(dependency.getId()));
                        }
                        dependency.setKey("#DEPENDENCY_KEY");
                        dependency.setVisibility(0);
                        if (dependedKv.getId() == 0) {
                            // fetch the id of the saved key value
                            dependedKv.setId(dao.getParentKeyId(dependedKv));
                        }
                        dependency.setObjectId(String.valueOf(dependedKv.getId()));
                        dependency.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                        dependencies.add(dependency);
                    }
                    if(kv.getMasterConfig() != null) {
                    	// The master config is serialized with Jackson and re-read as org.json, so
                    	// Jackson's IOException is handled by the catch below.
                    	JSONObject mcObj = new JSONObject(om.writeValueAsString(kv.getMasterConfig()));
                        if(updatedIdsMap.size() > 0) {
                            mcObj = updateWhereConditionIds(updatedIdsMap, mcObj);
                        }
                        JSONObject onlyParams = mcObj.getJSONObject("params");
                        // String.valueOf followed by re-parsing accepts the condition whether it
                        // is held as a JSON object or as JSON text; a config without "params" or
                        // this entry throws JSONException, ending the method.
                        JSONObject whereCondJSON = new JSONObject(String.valueOf(onlyParams.get("P:WHERECONDITION")));
                        Iterator<String> keys = whereCondJSON.keys();
                        while(keys.hasNext()) {
                            String currKey = keys.next();
                            String value = String.valueOf(whereCondJSON.get(currKey));
                            // Key names become key value id references: {"col":"Country"} with
                            // Country at id 42 becomes {"col":"#ADS_KEY_VALUE_ID#42"}. Values
                            // already in that form are skipped, and names with no matching key are
                            // written back unchanged.
                            if (!value.startsWith("#ADS_KEY_VALUE_ID#")) {
                                // replace the key name by the key value id
                	            KeyValue currKV = keysWithOldIds.get(value);
                	            if (currKV != null) {
                	                value = "#ADS_KEY_VALUE_ID#" + currKV.getId();
                	            }
                                whereCondJSON.put(currKey, value);
                            }                            
                        }
                        onlyParams.put("P:WHERECONDITION", whereCondJSON);
                        mcList.add(new MasterConfig(kv.getId(), ApplicationUtil.parseInt(
                                AMMObjectTypes.ADS_KEY_VALUE_ID),
                                mcObj));
                    }
                }
                requestStatus = dao.insertOrUpdateDependencyKeyValues(dependencies, userDetails.getUserId(), isFromVersioning);
            }
            
            // Configured keys without dependencies need an id before their config can be saved, so
            // one still at 0 is looked up.
            for (KeyValue kv : singleValueComponentKvList) {
                if(kv.getId() == 0) {
                    kv.setId(dao.getParentKeyId(kv));
                }
                JSONObject mcObj = new JSONObject(om.writeValueAsString(kv.getMasterConfig()));
                mcList.add(new MasterConfig(kv.getId(), ApplicationUtil.parseInt(
                        AMMObjectTypes.ADS_KEY_VALUE_ID), mcObj));
            }

            if(!mcList.isEmpty()) {
                MasterConfigService masterConfigService = new MasterConfigService();
                requestStatus = masterConfigService.saveMasterConfigs(mcList);                
                if(requestStatus.isRequestSuccess()) {
                    List<KeyValue> rdmUpdateList = new ArrayList<>();
                    for(KeyValue currKV : singleValueComponentKvList) {
                        // Only single-value UI types with an empty value or an empty default are
                        // filled from their configured data.
                        boolean isSingleValueComponent = dao.isSingleValueComponent(ExtendedProperty.UIType.getType(currKV
                                .getType()));
                        if(isSingleValueComponent && (
                                ApplicationUtil.isNullOrEmpty(currKV.getValue(), true) || ApplicationUtil.isNullOrEmpty(
                                        currKV.getDefaultValue(), true))) {
                            if(currKV.getId() == 0) {
                                currKV.setId(dao.getParentKeyId(currKV));
                            }
                            JSONObject mcObj = new JSONObject(om.writeValueAsString(currKV.getMasterConfig()));
                            MasterConfig keyMasterConfig = new MasterConfig(currKV.getId(), ApplicationUtil.parseInt(
                                    AMMObjectTypes.ADS_KEY_VALUE_ID), mcObj);
                            MasterConfigDetails details = dao.getData(keyMasterConfig, false);
                            List<KeyValue> formatedValues = details.getFormatedValues();
                            if(!formatedValues.isEmpty()) {
                            	// The last formatted value is used: formatted values A, B, C give
                            	// C, written both to the key and to the RDM update list.
                            	KeyValue origKV = formatedValues.get(formatedValues.size() - 1);
                            	origKV.setId(currKV.getId());
                            	currKV.setValue(origKV.getValue());
                            	rdmUpdateList.add(origKV);
                            }
                        }
                    }
                    if(!rdmUpdateList.isEmpty()) {
                        //update defaultValue of rdm
                        dao.updateRdmMasterValues(rdmUpdateList);
                    }
                    // RDM-backed values push their change down to the values that depend on them.
                    // getValueRefId may be null here when there is no protocol.
                    for (KeyValue kv : singleValueComponentKvList) {
                        if (AMMObjectTypes.RDM_OBJECT_VALUE_ID.equals(kv.getValueRefId())) {
                            updateRdmValuesRecursively(kv);
                        }
                    }
                }
            }
            
            // Runs whenever such keys exist, even if an earlier stage reported failure, and its
            // status becomes the returned one.
            if(!dbCommandKeyValues.isEmpty()) {
                requestStatus = dao.deleteSubKeyValues(dbCommandKeyValues);
            }
            
        } catch (IOException | JSONException e) {
            logger.error("Error while inserting the key values in method insertOrUpdateKeyValueConfig " + e.getMessage(), e);
        }
        return requestStatus;
    }
	
	/**
	 * Method to add or update Extended Properties in local level, i.e property configured for a object
	 * @param keyValueObj Extended Property Value
	 * @param keyValuesList List of Extended Property value to add or updated
	 * @return Request status, containing details about the request
	 */
	public final RequestStatus insertOrUpdateKeyValueConfigLocal(KeyValue keyValueObj, List<KeyValue> keyValuesList){

        Map<String, KeyValue> keysWithOldIds = new HashMap<>();
        List<KeyValue> dependencyKvList = new ArrayList<>();
        List<MasterConfig> mcList = new ArrayList<>();
        List<KeyValue> singleValueComponentKvList = new ArrayList<>();
        ObjectMapper om = new ObjectMapper();
        RequestStatus requestStatus = new RequestStatus(false);
        try {
            // A parent type of "-1" or empty puts the keys on the object itself, taking its id
            // from parentObjectId.
            if ("-1".equals(keyValueObj.getParentObjectTypeId()) || (ApplicationUtil.isNullOrEmpty(keyValueObj.getParentObjectTypeId()))) {
                //setting objectId as equal to parentObjectId
                keyValueObj.setObjectId( keyValueObj.getParentObjectId());
                keyValueObj.setParentObjectTypeId(null);
            }

            // Keys are grouped under a hidden holder key named from the parent and child type
            // names joined by "#", created when the lookup returns 0.
            if (!(ApplicationUtil.isNullOrEmpty(keyValueObj.getParentObjectTypeId())) && !(ApplicationUtil.isNullOrEmpty(keyValueObj.getParentObjectId()))) {
                String parentKeyName = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, keyValueObj.getParentObjectTypeId());
                String childKeyName = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, keyValueObj.getObjectTypeId());
                String keyValueKey =  String.join("#", parentKeyName, childKeyName);
                KeyValue parentKV = new KeyValue();
                parentKV.setObjectTypeId(keyValueObj.getParentObjectTypeId());
                parentKV.setObjectId(keyValueObj.getParentObjectId());
                parentKV.setKey(keyValueKey);
                parentKV.setVisibility(0);
                parentKV.setDisplayPolicy(0);
                int parentKeyId = dao.getParentKeyId(parentKV);
                if (parentKeyId == 0){
                    parentKeyId = dao.insertKeyValue(parentKV, userDetails.getUserId(), false);
                }
                // New keys take the holder's id, the key value object type and the child type as
                // parent type; existing keys only move under the holder.
                for (KeyValue kv : keyValuesList) {
                	kv.setDisplayPolicy(KeyValue.DisplayPolicy.parse(kv.getPrefType()));
                    if (kv.getId() == 0) {                    	
                        kv.setObjectId(String.valueOf(parentKeyId));
                        kv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                        kv.setParentObjectTypeId(keyValueObj.getObjectTypeId());
                    } else {
                        kv.setObjectId(String.valueOf(parentKeyId));
                        kv.setObjectTypeId(kv.getObjectTypeId());
                    }

                    if(kv.getDependencies() != null && !kv.getDependencies().isEmpty()) {
                        dependencyKvList.add(kv);
                    }
                    if((kv.getDependencies() == null || kv.getDependencies().isEmpty()) && kv.getMasterConfig() != null) {
                        singleValueComponentKvList.add(kv);
                    }
                    kv.setValueRefId(getProtocolValueRefId(kv.getMasterConfig()));
                    if(!"-1".equals(kv.getParentObjectTypeId())) {
                        kv.getUserData().put("parentObjectTypeId", keyValueObj.getParentObjectTypeId());
                        kv.getUserData().put("parentObjectId", keyValueObj.getParentObjectId());
                    }
                    keysWithOldIds.put(kv.getKey(), kv);
                }
            } else {
                // Without a parent, each key keeps its own object id and type unless keyValueObj
                // supplies them.
                keyValuesList.stream().map((receivedKv) -> {
                    receivedKv.setDisplayPolicy(KeyValue.DisplayPolicy.parse(receivedKv.getPrefType()));
                    if (!(ApplicationUtil.isNullOrEmpty(keyValueObj.getObjectId()))) {
                        //set objectId only when it is given, else the current value is used
                        receivedKv.setObjectId(keyValueObj.getObjectId());
                    }
                    keysWithOldIds.put(receivedKv.getKey(), receivedKv);
                    if(receivedKv.getDependencies() != null && !receivedKv.getDependencies().isEmpty()) {
                        dependencyKvList.add(receivedKv);
                    }
                    if((receivedKv.getDependencies() == null || receivedKv.getDependencies().isEmpty()) && receivedKv.getMasterConfig() != null) {
                        singleValueComponentKvList.add(receivedKv);
                    }
                    receivedKv.setValueRefId(getProtocolValueRefId(receivedKv.getMasterConfig()));
                    return receivedKv;
                }).forEachOrdered((receivedKv) -> {
                    //set objectTypeId only when it is given, else the current value is used
                    if (!(ApplicationUtil.isNullOrEmpty(keyValueObj.getObjectTypeId()))) {
                        receivedKv.setObjectTypeId(keyValueObj.getObjectTypeId());
                    }
                });
            }
            // Everything after this uses the ids this write makes findable; the later stages run
            // only if it succeeds.
            requestStatus = dao.insertOrUpdateKeyValues(keyValuesList, userDetails.getUserId(), false);

            /* update ids of sub keys and dependencies */
            HashMap<Integer, Integer> updatedIdsMap = new HashMap<>();
            List<KeyValue> subNestedKeyValues = new ArrayList<>();
            List<KeyValue> subLastNestedKeyValues = new ArrayList<>();
            if(requestStatus.isRequestSuccess()) {
            	// Up to three levels of sub keys are written, each owned by its parent's id,
            	// skipping children of keys with a master config.
            	keyValuesList.stream().filter((kv) -> {
                    return !kv.getSubKeyValues().isEmpty();
                }).forEachOrdered((kv) -> {
                    kv.getSubKeyValues().stream().map((subKv) -> {
                        if(kv.getId() == 0) {
                            kv.setId(dao.getParentKeyId(kv));
                        }
                        subKv.setDisplayPolicy(KeyValue.DisplayPolicy.parse(subKv.getPrefType()));
                        if (subKv.getText() != null && !subKv.getText().trim().isEmpty()) {
                            subKv.setKey(subKv.getText());
                        }
                        return subKv;
                    }).map((subKv) -> {
                        subKv.setObjectId(String.valueOf(kv.getId()));
                        subKv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                        return subKv;
                    }).forEachOrdered((subKv) -> {
                        if (kv.getMasterConfig() == null) {
                        	subNestedKeyValues.add(subKv);
                        }
                    });
                });
            	
                dependencyKvList.stream().filter((kv) -> {
                    return !(kv.getDependencies().isEmpty());
                }).forEachOrdered((kv) -> {
                    kv.getDependencies().stream().forEach((dependency) -> {
                        if (!"".equals(dependency.getObjectId()) && !"".equals(dependency.getObjectTypeId())) {
                    		dependency.setObjectId(kv.getObjectId());
                        	int dependencyKeyId = dao.getParentKeyId(dependency);
                            if(dependencyKeyId == 0) {
                                dependencyKeyId = dependency.getParentId();
                            }
                            updatedIdsMap.put(dependency.getId(), dependencyKeyId);
                            dependency.setId(dependencyKeyId);
                        }
                        dependency.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                    });
                });
            }
            // Inserting in the case of objects having sub keys.
            if(!subNestedKeyValues.isEmpty()) {
            	requestStatus = dao.insertOrUpdateKeyValues(subNestedKeyValues, userDetails.getUserId(), false);
            	 if(requestStatus.isRequestSuccess()) {
                    subNestedKeyValues.stream().filter((kv) -> {
                        return !kv.getSubKeyValues().isEmpty();
                    }).forEachOrdered((kv) -> {
                        kv.getSubKeyValues().stream().map((subKv) -> {
                            if(kv.getId() == 0) {
                                kv.setId(dao.getParentKeyId(kv));
                            }
                            subKv.setDisplayPolicy(KeyValue.DisplayPolicy.parse(subKv.getPrefType()));
                            if (subKv.getText() != null && !subKv.getText().trim().isEmpty()) {
                                subKv.setKey(subKv.getText());
                            }
                            return subKv;
                        }).map((subKv) -> {
                            subKv.setObjectId(String.valueOf(kv.getId()));
                            subKv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                            return subKv;
                        }).forEachOrdered((subKv) -> {
                            if (kv.getMasterConfig() == null) {
                            	subLastNestedKeyValues.add(subKv);
                            }
                        });
                    });
            	 }
                if(!subLastNestedKeyValues.isEmpty()) {
                    requestStatus = dao.insertOrUpdateKeyValues(subLastNestedKeyValues, userDetails.getUserId(), false);
                }
            }

            // Hidden "#DEPENDENCY_KEY" rows hold the id of the key depended on, and each
            // configured dependent key's where condition is rewritten from key names to
            // "#ADS_KEY_VALUE_ID#" id references.
            if(!dependencyKvList.isEmpty()) {
                List<KeyValue> dependencies = new ArrayList<>();
                for(KeyValue kv : dependencyKvList) {
                    for(KeyValue dependency : kv.getDependencies()) {
                        KeyValue dependedKv = keysWithOldIds.get(kv.getKey());
                        if(dependency.getId() == 0) {
                            //take the new id from the map by key name
                            dependency.setValue(String.valueOf(keysWithOldIds.get(dependency.getKey()).getId()));
                        } else {
                            dependency.setValue(String.valueOf(dependency.getId()));
                        }
                        dependency.setKey("#DEPENDENCY_KEY");
                        dependency.setVisibility(0);
                        if (dependedKv.getId() == 0) {
                            // fetch the id of the saved key value
                            dependedKv.setId(dao.getParentKeyId(dependedKv));
                        }
                        dependency.setObjectId(String.valueOf(dependedKv.getId()));
                        dependency.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                        dependencies.add(dependency);
                    }
                    if(kv.getMasterConfig() != null) {
                    	JSONObject mcObj = new JSONObject(om.writeValueAsString(kv.getMasterConfig()));
                        if(updatedIdsMap.size() > 0) {
                            mcObj = updateWhereConditionIds(updatedIdsMap, mcObj);
                        }
                        JSONObject onlyParams = mcObj.getJSONObject("params");
                        JSONObject whereCondJSON = new JSONObject(String.valueOf(onlyParams.get("P:WHERECONDITION")));
                        Iterator<String> keys = whereCondJSON.keys();
                        while(keys.hasNext()) {
                            String currKey = keys.next();
                            String value = String.valueOf(whereCondJSON.get(currKey));
                            if (!value.startsWith("#ADS_KEY_VALUE_ID#")) {
                                // replace the key name by the key value id
                                KeyValue currKV = keysWithOldIds.get(value);
                                if (currKV != null) {
                                    value = "#ADS_KEY_VALUE_ID#" + currKV.getId();
                                }
                                whereCondJSON.put(currKey, value);
                            }
                        }
                        onlyParams.put("P:WHERECONDITION", whereCondJSON);
                        mcList.add(new MasterConfig(kv.getId(), ApplicationUtil.parseInt(
                                AMMObjectTypes.ADS_KEY_VALUE_ID),
                                mcObj));
                    }
                }
                requestStatus = dao.insertOrUpdateDependencyKeyValues(dependencies, userDetails.getUserId(), false);
            }

            // Configured keys without dependencies get an id by lookup when still at 0, then have
            // their config queued for saving.
            for (KeyValue kv : singleValueComponentKvList) {
                if(kv.getId() == 0) {
                    kv.setId(dao.getParentKeyId(kv));
                }
                JSONObject mcObj = new JSONObject(om.writeValueAsString(kv.getMasterConfig()));
                mcList.add(new MasterConfig(kv.getId(), ApplicationUtil.parseInt(
                        AMMObjectTypes.ADS_KEY_VALUE_ID), mcObj));
            }

            // Configs are saved together; single-value keys with an empty value or default then
            // take the last formatted value of their data.
            if(!mcList.isEmpty()) {
                MasterConfigService mcService = new MasterConfigService();
                requestStatus = mcService.saveMasterConfigs(mcList);
                if(requestStatus.isRequestSuccess()) {
                    List<KeyValue> rdmUpdateList = new ArrayList<>();
                    for(KeyValue currKV : singleValueComponentKvList) {
                        boolean isSingleValueComponent = dao.isSingleValueComponent(ExtendedProperty.UIType.getType(currKV
                                .getType()));
                        if(isSingleValueComponent && (
                                ApplicationUtil.isNullOrEmpty(currKV.getValue(), true) || ApplicationUtil.isNullOrEmpty(
                                        currKV.getDefaultValue(), true))) {
                            if(currKV.getId() == 0) {
                                currKV.setId(dao.getParentKeyId(currKV));
                            }
                            JSONObject mcObj = new JSONObject(om.writeValueAsString(currKV.getMasterConfig()));
                            MasterConfig keyMasterConfig = new MasterConfig(currKV.getId(), ApplicationUtil.parseInt(
                                    AMMObjectTypes.ADS_KEY_VALUE_ID), mcObj);
                            MasterConfigDetails details = dao.getData(keyMasterConfig, false);
                            List<KeyValue> formatedValues = details.getFormatedValues();
                            if(!formatedValues.isEmpty()) {
                            	KeyValue origKV = formatedValues.get(formatedValues.size() - 1);
                            	origKV.setId(currKV.getId());
                            	currKV.setValue(origKV.getValue());
                            	rdmUpdateList.add(origKV);
                            }
                        }
                    }
                    if(!rdmUpdateList.isEmpty()) {
                        //update defaultValue of rdm
                        dao.updateRdmMasterValues(rdmUpdateList);
                    }
                }
            }
        } catch (IOException | JSONException e) {
            logger.error("Error while inserting the key values in method insertOrUpdateKeyValueConfig " + e.getMessage(), e);
        }
        return requestStatus;
    }
	
	/**
	 * Method to update RDM fields recursively
	 * @param rdmFieldKv Extended Property value
	 */
	private void updateRdmValuesRecursively(KeyValue rdmFieldKv) {
        List<KeyValue> KvList = dao.getSubDependencyValues(rdmFieldKv.getId());
        if(!KvList.isEmpty()) {
            List<KeyValue> rdmUpdateList = new ArrayList<>();
            for(KeyValue currKv : KvList) {
                if(ApplicationUtil.isNullOrEmpty(rdmFieldKv.getValue(), true)) {
                    currKv.setValue("");
                    rdmUpdateList.add(currKv);
                    dao.updateRdmMasterValues(rdmUpdateList);
                } else {
                    MasterConfig mc = currKv.getConfigObject();
                    JSONObject mcObj = mc.getOptions();
                    MasterConfig keyMasterConfig = new MasterConfig(currKv.getId(), ApplicationUtil.parseInt(
                            AMMObjectTypes.ADS_KEY_VALUE_ID), mcObj);
                    MasterConfigDetails details = dao.getData(keyMasterConfig, false);
                    List<KeyValue> formatedValues = details.getFormatedValues();
                    if (!formatedValues.isEmpty()) {
                    	KeyValue origKV = formatedValues.get(formatedValues.size() - 1);
                    	origKV.setId(currKv.getId());
                    	rdmUpdateList.add(origKV);
                    	dao.updateRdmMasterValues(rdmUpdateList);
                    }                    
                }
                updateRdmValuesRecursively(currKv);
            }
        }
    }
	
	/**
	 * Method to add or update KeyValue pair for business glossary objects
	 * @param kvJsonArray Key value object
	 * @param userName
	 * @param isFromVersioning True if API call is happened through versioning
	 * @return Request Status, containing details about request status
	 */
	public final RequestStatus insertOrUpdateBgmKeyValues(List<KeyValue> kvJsonArray, String userName, boolean isFromVersioning) {
		// Business glossary writes go straight to the DAO with the caller's user name.
		return dao.insertOrUpdateBGMKeyValues(kvJsonArray, userName, isFromVersioning);
	}

	/**
	 * Method to add key values of any entity
	 * @param keyValuesList Key value list
	 * @param objectId entity id
	 * @param objectTypeId entity type id
	 * @param userName requesting username
	 * @return request status, containing details about request
	 */
	public final RequestStatus addKeyValuesFromMaps(List<LinkedHashMap<String, String>> keyValuesList, String objectId,
			String objectTypeId, String userName) {
		// Adds already-built key value maps without the option handling of
		// addKeyValuesWithDependencies.
		return dao.addKeyValue(keyValuesList, objectId, objectTypeId, userName);
	}

    /**
     * Returns null for a missing config or a protocol that is empty or "default"; otherwise the
     * Protocol constant named by the upper-cased text supplies the id. A protocol name with no
     * constant makes valueOf throw IllegalArgumentException.
     */
    private static String getProtocolValueRefId(MasterConfigDetails masterConfigDetails) {
	    String protocol;
	    if(masterConfigDetails != null) {
            protocol = masterConfigDetails.getProtocol();
            if(ApplicationUtil.isNullOrEmpty(protocol) || "default".equalsIgnoreCase(protocol)) {
                return null;
            }
        }else {return null;}
        return Protocol.valueOf(protocol.toUpperCase()).getValueRefId();
    }

	/**
	 * Method to fetch all Extended Properties for a entity type
	 * @param receivedKv Data with detail about entity and relation detail
	 * @return List of Key values
	 */
	public final List<KeyValue> getAllKeyValues(KeyValue receivedKv) {
		return dao.getAllKeyValues(receivedKv);
	}
	
	/**
     * Method to fetch KeyValues by objectTypeId
     *
     * @param receivedKv
     * @return keyValues
     */
    public final List<KeyValue> getKeyValueConfigByObjectType(KeyValue receivedKv) {
		String objectTypeId = receivedKv.getObjectTypeId();
		// SQL Server is detected from the connection pool's database type; on other databases only
		// the MAC and general queries are used.
		boolean isMssqlDB = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER;
		if (isMssqlDB && (AMMObjectTypes.SM_METADATA_ID.equals(objectTypeId) || AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId) || AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)
         || AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId) || AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId))) {
            return dao.getKeyValueConfigUIForMetadata(receivedKv);
        } else if (isMssqlDB && (AMMObjectTypes.BGM_TERM_ID.equals(objectTypeId) || AMMObjectTypes.BGM_TERM_CATALOGS_ID.equals(objectTypeId)
        		|| AMMObjectTypes.BGM_POLICY_ID.equals(objectTypeId) || AMMObjectTypes.BGM_POLICY_CATALOGS_ID.equals(objectTypeId)
        		|| AMMObjectTypes.BGM_RULE_ID.equals(objectTypeId) || AMMObjectTypes.BGM_RULE_CATALOGS_ID.equals(objectTypeId)
        		)) {
            return dao.getKeyValueConfigUIForBGM(receivedKv);
        } else if (isMssqlDB && (ApplicationUtil.getObjectModuleByTypeId(receivedKv.getObjectTypeId())
        		.equals(APIConstants.Module.BUSINESS_GLOSSARY_MANAGER) || ApplicationUtil.getObjectModuleByTypeId(receivedKv.getObjectTypeId())
        		.equals(APIConstants.Module.DATA_MARKETPLACE))) {
            return dao.getKeyValueConfigUIForBGM(receivedKv);
        } else if (AMMObjectTypes.MAC_TASKTYPE_ID.equals(objectTypeId) || AMMObjectTypes.MAC_TASK_ID.equals(objectTypeId)) {
            return dao.getKeyValueConfigUIForMAC(receivedKv);
        } else {
        	return dao.getKeyValueConfig(receivedKv);
        }
	}
	
	public final List<KeyValue> getVersioningKeyValues(KeyValue kv){
		// Versioning uses its own DAO config query.
		return dao.getKeyValueConfigForVersioning(kv);
	}

	/**
	 * Method to fetch key values of any entity by ID
	 * @param id Attribute ID
	 * @return KeyValue
	 */
	public final KeyValue getKeyValueById(int id){
		// Single key value by numeric id, from the DAO.
		return dao.getKeyValueById(id);		
	}
	
	
	/**
     * Method to build grid xml from List containing Maps of KeyValues
     *
     * @param keyValuesList List<LinkedHashMap<String, String>> containing the keyValues of entity
     * @return XML for mapping importer
     */
    public static String buildImportGridXml(List<LinkedHashMap<String, String>> keyValuesList) {
        // Closes the width attribute and adds the combo attributes up to id=", after which the
        // escaped key is appended as the column id.
        String comboXml = "\" type=\"combo\" xmlcontent=\"1\" editable=\"false\" align=\"left\" id=\"";
        StringBuilder xmlObj = new StringBuilder("<?xml version='1.0' encoding='iso-8859-1'?><rows>");
        xmlObj.append("<head>");
        if (keyValuesList != null && keyValuesList.size() > 0) {

            xmlObj.append("<column width=\"50\" type=\"ro\" align=\"left\" sort=\"int\">#</column>");
            LinkedHashMap<String, String> eMap = keyValuesList.get(0);
            Set<String> keyCOL = eMap.keySet();
            for (String key : keyCOL) {
                // Fewer than six columns share the width ("*"); six or more get 200 each. Example:
                // 4 keys give "*", 6 keys give "200".
                xmlObj.append("<column width=\"" + (keyCOL.size() < 6 ? "*" : "200") + comboXml + ApplicationUtil.escapeForXML(key) + "\" >");
                xmlObj.append(ApplicationUtil.escapeForXML(key));
                xmlObj.append("<option value=\"Field\">Field</option>");
                xmlObj.append("<option value=\"Value\">Value</option>");
                xmlObj.append("<option value=\"Clear Selection\">Clear Selection</option>");
                xmlObj.append("</column>");
            }
            xmlObj.append("</head>");

            xmlObj.append("<row id=\"-1\">");
            xmlObj.append("<cell>#</cell>");
            for (String key : keyCOL) {
                xmlObj.append("<cell xmlcontent=\"1\" editable=\"0\">");
                xmlObj.append("Select Column To Import");
                xmlObj.append("<option value=\"Field\">Field</option>");
                xmlObj.append("<option value=\"Value\">Value</option>");
                xmlObj.append("<option value=\"Clear Selection\">Clear Selection</option>");
                xmlObj.append("</cell>");
            }
            xmlObj.append("</row>");

            int i = 0;
            for (LinkedHashMap<String, String> eeMap : keyValuesList) {
                i++;

                xmlObj.append("<row id =\"" + i + "\">");
                xmlObj.append("<cell class=\"ammGrid\">");
                xmlObj.append(i);
                xmlObj.append("</cell>");

                eeMap.entrySet().forEach(entry -> {
                    xmlObj.append("<cell class=\"ammGrid\" type= \"ro\">");
                    // Cell values go through toValidXML, while header names go through
                    // escapeForXML.
                    xmlObj.append(ApplicationUtil.toValidXML(entry.getValue()));
                    xmlObj.append("</cell>");
                });
                xmlObj.append("</row>");
            }
        } else {
            xmlObj.append(
                    "<column width=\"*\" type=\"ro\" align=\"center\" id=\"nodata\" >&lt;center&gt;No Data Found!! &lt;/br&gt;Note: First Row in Excel sheet will be considered as Header.&lt;center&gt;</column>");
            xmlObj.append("</head>");
        }
        xmlObj.append("</rows>");
        return xmlObj.toString();
    }

	/**
	 * Lets the handler for the config's protocol replace old dependency ids with new ones in the
	 * where condition. The same object is returned, so any change the handler makes lands in mcObj
	 * itself. A missing or unknown protocol is logged by message only, and mcObj comes back as it
	 * was.
	 */
	private static JSONObject updateWhereConditionIds(HashMap<Integer, Integer> updatedIdsMap, JSONObject mcObj) {
        try {
            WhereConditionHandler requestB = WhereConditionHandlerFactory.getHandler(Protocol.valueOf(String.valueOf(
                    mcObj.get("protocol")).toUpperCase()));
            requestB.updateWhereConditionIds(updatedIdsMap, mcObj);
        } catch (Exception e) {
            logger.error("Exception Occured in method updateWherecondition : {}", e.getMessage());
        }
        return mcObj;
    }

    /**
     * Lets the protocol's handler reverse the where dependency inside the config's params; when
     * there is no "params" entry, the handler receives null. Failures are logged by message and
     * the config is returned.
     */
    private static JSONObject reverseWhereDependency(JSONObject mcObj) {
        try {
            JSONObject currParams = null;
            if(mcObj.has("params")){
                currParams = mcObj.getJSONObject("params");
            }
            WhereConditionHandler requestB = WhereConditionHandlerFactory.getHandler(Protocol.valueOf(String.valueOf(
                    mcObj.get("protocol")).toUpperCase()));
            requestB.reverseWhereDependency(currParams);
        } catch (Exception e) {
            logger.error("Exception Occured in method reverseWhereDependency : {}", e.getMessage());
        }
        return mcObj;
    }

	/**
	 * Method to fetch the key value configuration shown in view mode
	 * @param moduleConstant object type id
	 * @param objectId
	 * @param objectTypeId
	 * @param gridPropertyDefId
	 * @return List of key values
	 */
    public final List<KeyValue> getGridKeyValues(int moduleConstant, int objectId, int objectTypeId,
            int gridPropertyDefId) {
        // View-mode template: the module constant is used as the object type, with no parent
        // ("-1"), parent-level keys included and grid property 0.
        KeyValue kv = new KeyValue();
        kv.setObjectTypeId(String.valueOf(moduleConstant));
        kv.setObjectId(String.valueOf(objectId));
        kv.setParentObjectTypeId("-1");
        kv.setFromParent(true);
        kv.setGridProperty(0);
        kv.setGridProperty(0);
        kv.setMode("VIEW");

        return getKeyValueConfigByObjectType(kv);
    }
    
    
    public final HashMap<Integer, List<KeyValue>> getKeyValuesByIds(Connection conn, boolean isMssqlDB, int customTypeId, List<Integer> objectIds) {
        // Published key values for several objects, with grid and form property 0, grouped by
        // object id.
        return getPublishedKeyValues(conn, isMssqlDB, customTypeId, objectIds, 0, 0);
    }

	
	private HashMap<Integer, List<KeyValue>> getPublishedKeyValues(Connection conn, boolean isMssqlDB, int typeId,
			List<Integer> objectIds, int moduleId, int objTypeId) {
		// Template selecting published key values with grid and form property 0.
		KeyValue keyValue = new KeyValue();
        keyValue.setPublished(true);
        keyValue.setGridProperty(0);
        keyValue.setFormProperty(0);

        return getBgmKeyValuesByQuery(conn, isMssqlDB, typeId, objectIds, keyValue);
	}
	
	/**
	 * Fetching the Key Value Objects by selected attributes
	 * @param conn
	 * @param typeId
	 * @param objectIds
	 * @return
	 */
	public final HashMap<Integer, List<KeyValue>> exportBgmKeyValues(Connection conn,int typeId, List<Integer> objectIds) {
		// Exports glossary key values with their config. Terms, policies and rules, or their
		// catalog types, map to the matching catalogs type; any other type is resolved through its
		// custom type, which must exist.
		String strTypeId = String.valueOf(typeId);
		int catalogTypeId;
		// Setting CatalogsType
		if (strTypeId.equals(AMMObjectTypes.BGM_TERM_ID) || strTypeId.equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
			catalogTypeId = Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOGS_ID);
		} else if (strTypeId.equals(AMMObjectTypes.BGM_POLICY_ID) || strTypeId.equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {
			catalogTypeId = Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOGS_ID);
		} else if (strTypeId.equals(AMMObjectTypes.BGM_RULE_ID) || strTypeId.equals(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {
			catalogTypeId = Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOGS_ID);
		} else {
			CustomTypeForm ctForm = new CustomTypeService().getCustomTypeByEitherCatalogOrObjectTypeId(typeId);
			catalogTypeId = ctForm.getCatalogsTypeId();
		}
		return dao.exportBGMKeyValuesWithConfig(-1, catalogTypeId, typeId, objectIds,conn);
	}
	
	private HashMap<Integer, List<KeyValue>> getBgmKeyValuesByQuery(Connection conn, boolean isMssqlDB, int typeId,
			List<Integer> objectIds, KeyValue keyValue) {
		// Glossary key values of the given objects, on the caller's connection, grouped by object
		// id.
		return dao.getBGMKeyValues(conn, isMssqlDB, typeId, objectIds, keyValue);
	}
	
	public final HashMap<String, List<KeyValue>> getExtendedProperties(int userId, String hierArtifactType){
		// Extended properties for a user and hierarchy artifact type, grouped by the DAO.
		return dao.getExtendedProperties(userId, hierArtifactType);
	}
	
	/**
	 * @param moduleConstant
	 * @return List of catalog extended properties
	 */
	public final List<KeyValue> getBgmCatalogExtendedProperties(int moduleConstant) {
		// Catalog-level extended properties of a glossary module, from the DAO.
		return dao.getBGMCatalogExtendedProperties(moduleConstant);
	}
	
	/**
	 * Flattens key values into maps for custom export. KEY_TYPE is the UI type's enum name, not
	 * its display label. Check box values become "Y" only for "1" and booleans "TRUE" only for
	 * "1", so "0", "true" or null give "N" and "FALSE". Other types keep the raw value. Every
	 * entry needs a UI type.
	 */
	public static ArrayList<HashMap<String, String>> toCustomKeyValueMaps(List<KeyValue> eps) {
        ArrayList<HashMap<String, String>> kvMaps = new ArrayList<>();
        for (int k=0; k<eps.size(); k++) {
            KeyValue ep = eps.get(k);
            String kvType = ep.getUIType().name();
            HashMap<String, String> newKvMap = new HashMap<>();
            newKvMap.put("KEY_NAME", ep.getKey());
            newKvMap.put("KEY_TYPE", kvType);
            newKvMap.put("DEFAULT_VALUE", ep.getDefaultValue());
            newKvMap.put("ID", ep.getId()+"");
            newKvMap.put("PARENTID", ep.getParentId()+"");

            if ("CHECKBOX".equalsIgnoreCase(kvType)) {
                String checked = ep.getValue();
                if ("1".equalsIgnoreCase(checked)) {
                    newKvMap.put("VALUE", "Y");
                } else {
                    newKvMap.put("VALUE","N");
                }
            } else if ("COMBOBOX".equalsIgnoreCase(kvType)) {
                newKvMap.put("VALUE",ep.getValue());
            } else if ("BOOLEAN".equalsIgnoreCase(kvType)) {
                String checked = ep.getValue();
                if ("1".equalsIgnoreCase(checked)) {
                    newKvMap.put("VALUE", "TRUE");
                } else {
                    newKvMap.put("VALUE","FALSE");
                }
            } else {
                newKvMap.put("VALUE",ep.getValue());
            }
            kvMaps.add(newKvMap);
        }
        return kvMaps;
    }
	
	 /**
	  * After glossary key values are renamed, rewrites the custom view criteria that still use the
	  * old name. Renamed keys are those with an id of at least 0, a parent type other than "" or
	  * "-1", and a key differing from user data "KeyId". Every custom view of the object type is
	  * rewritten and saved once for each renamed key. Example: KeyId "Owner" renamed to "Data
	  * Owner" turns a criterion named "Owner" into "Data Owner".
	  */
	 public final void updateCustomViewCriteria(KeyValue eps, List<KeyValue> epsList) {
	        try {
	            APIConstants.Module objectModuleByTypeId = ApplicationUtil.getObjectModuleByTypeId(eps.getObjectTypeId());
	            if (objectModuleByTypeId.equals(APIConstants.Module.BUSINESS_GLOSSARY_MANAGER)) {
	                List<KeyValue> modifiedExtendedPropertyList = epsList.stream()
	                        .filter(kv -> (kv.getId() >= 0) && (!"".equals(kv.getParentObjectTypeId())) && (!"-1"
	                                .equals(kv.getParentObjectTypeId())) && (!kv.getKey()
	                                .equals((String)kv.getUserData().get("KeyId")))).collect(Collectors.toList());

	                if(!modifiedExtendedPropertyList.isEmpty()) {
	                    CustomViewService customViewService = new CustomViewService(userDetails);
	                    CustomViewService cvService = new CustomViewService(userDetails);
	                    // The object type id must be numeric, or the NumberFormatException is
	                    // logged and nothing is updated.
	                    List<CustomView> customView = cvService.getCustomViews(Integer.parseInt(eps.getObjectTypeId()));

	                    for (KeyValue kv : modifiedExtendedPropertyList) {
	                        if(!customView.isEmpty()) {
	                            for (CustomView cv : customView) {
	                                JSONObject criteria = new JSONObject(cv.getCriteria());
	                                filterAndUpdateCustomViewCriteria(criteria, kv);
	                                cv.setCriteria(criteria.toString());
	                                customViewService.updateCustomView(cv);
	                            }
	                        }
	                    }
	                }
	            }

	        } catch (NumberFormatException | JSONException ex) {
	             logger.error("Exception updateCustomViewCriteriaByKeyName", ex);
	        }
	    }
	    
	    /**
	     * Walks the criteria tree depth first: nodes with "children" only recurse, and leaves
	     * whose "name" equals the old KeyId, ignoring case, get the new key. Changes are made in
	     * place on the passed JSON.
	     */
	    private void filterAndUpdateCustomViewCriteria(JSONObject criteria, KeyValue kv) {
	        try {
	            if (criteria.has("children")) {
	                JSONArray cJson = criteria.getJSONArray("children");
	                for (int i = 0; i < cJson.length(); i++) {
	                    filterAndUpdateCustomViewCriteria((JSONObject) cJson.get(i), kv);
	                }
	            } else {
	                if(criteria.has("name") && criteria.getString("name").equalsIgnoreCase((String)kv.getUserData().get("KeyId"))) {
	                    criteria.put("name", kv.getKey());
	                }
	            }
	        } catch (JSONException je) {
	            logger.error("Exception filterAndUpdateCustomViewCriteria", je);
	        }
	    }

	public final Map<Integer, List<KeyValue>> getAllKeyValuesWithConfig(Integer objectFormId, Integer moduleId,
			List<Integer> objectIds1, Integer catalogsTypeId, Map<String, Boolean> isUnstructuredObj) {
		// All key values with their config for the objects, from the DAO.
		return dao.getAllKeyValuesWithConfig( objectFormId, moduleId,objectIds1, catalogsTypeId,isUnstructuredObj);
	}	
	
	/**
	 * Copies versioned key values in bulk, then links their parts. Within each object's group,
	 * keys index the inserted values, one entry per key. Sub keys, one level, are re-owned by
	 * their parent's id, and dependencies become hidden "#DEPENDENCY_KEY" rows holding the
	 * resolved id. Master configs are re-pointed through the old-to-new id map. Later bulk writes
	 * overwrite requestStatus, and any exception is logged with the status left as it was.
	 */
	public final RequestStatus insertKeyValuesOnVersionLocal(List<KeyValue> jsonArray, int refObjectTypeId, int refObjectId){    	
        
    	RequestStatus requestStatus = new RequestStatus(false);
        try {
        	requestStatus = dao.insertKeyValuesBulk(jsonArray, refObjectTypeId, refObjectId);            
            if(requestStatus.isRequestSuccess()) {
            	List<KeyValue> subNestedKeyValues = new ArrayList<>();    	
    	        List<KeyValue> dependencyKvList = new ArrayList<>();
    	        List<MasterConfig> mcList = new ArrayList<>();
    	        HashMap<Integer, Integer> updatedIdsMap = new HashMap<>();
    	        // Groups by object id so that dependency keys are resolved only among key values
    	        // of the same object.
    	        Map<String, List<KeyValue>> groupedByObjectId = jsonArray.parallelStream().collect(Collectors.groupingBy(ExtendedProperty::getObjectId, Collectors.toList()));    	        
    	        for (Map.Entry<String, List<KeyValue>> entry : groupedByObjectId.entrySet()) {
    	            List<KeyValue> eps= entry.getValue();
    	            Map<String,KeyValue> kvMap = eps.parallelStream().collect(Collectors.toMap(ExtendedProperty::getKey,e->e, (e1, e2) -> e1));
    	            for(KeyValue kv :eps){                    
    	                if(!kv.getSubKeyValues().isEmpty()){
    	                	kv.getSubKeyValues().stream().map((subKv) -> {
    	                		subKv.setObjectId(String.valueOf(kv.getId()));
    	                        subKv.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
    	                        return subKv;
    	                    }).forEachOrdered((subKv) -> {
    	                        // Sub keys of keys that carry a config object are not copied.
    	                        if (kv.getConfigObject() == null) {
    	                        	subNestedKeyValues.add(subKv);
    	                        }
    	                    });
    	                } 
    	                if(kv.getDependencies() != null && !kv.getDependencies().isEmpty() ) {
    	                    // replace ids in where dependency conditions            
    	                	kv.getDependencies().stream().forEach((dependency) -> {
    	                        if (!"".equals(dependency.getObjectId()) && !"".equals(dependency.getObjectTypeId())) {
    	                            dependency.setObjectId(kv.getObjectId());
    	                            // The dependency's key must exist in the same object's group,
    	                            // otherwise the lookup returns null and the exception ends the
    	                            // method. An id of 0 falls back to the dependency's parent id.
    	                            int dependencyKeyId = kvMap.get(dependency.getKey()).getId();
    	                            if(dependencyKeyId == 0) {
    	                                dependencyKeyId = dependency.getParentId();
    	                            }
    	                            // The old-to-new id map is shared across all objects and grows
    	                            // as each group is processed.
    	                            updatedIdsMap.put(dependency.getId(), dependencyKeyId);
    	                            dependency.setId(dependencyKeyId);
    	                        }
    	                        dependency.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
    	                        // The row's value is the resolved id, or the original id when the
    	                        // dependency named no object or type.
    	                        dependency.setValue(String.valueOf(dependency.getId()));
    	                        dependency.setType(ExtendedProperty.UIType.TEXTBOX.toString());
    	                        dependency.setKey("#DEPENDENCY_KEY");
    	                        dependency.setVisibility(0);
    	                        dependency.setObjectId(String.valueOf(kv.getId()));
    	                        dependency.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
    	                        dependencyKvList.add(dependency);
    	                    });
    	                	if(kv.getConfigObject() != null) {
    		            		JSONObject currentConfig = kv.getConfigObject().getOptions();
    		            		// The where dependency is reversed before old ids are replaced
    		            		// with the new ones from the map.
    		            		reverseWhereDependency(currentConfig);
    		            		//Getting Key Value ID from Map
    		            		if(!updatedIdsMap.isEmpty()) {
    		            			currentConfig = updateWhereConditionIds(updatedIdsMap,currentConfig);
    		            		}
    		            		mcList.add(new MasterConfig(kv.getId(), ApplicationUtil.parseInt(
    	                                AMMObjectTypes.ADS_KEY_VALUE_ID), currentConfig));
    		            	}
    	                }
    	                if((kv.getDependencies() == null || kv.getDependencies().isEmpty()) && kv.getConfigObject() != null ) {
    	                	JSONObject currentConfig = kv.getConfigObject().getOptions();
		                	mcList.add(new MasterConfig(kv.getId(), ApplicationUtil.parseInt(
	                                AMMObjectTypes.ADS_KEY_VALUE_ID), currentConfig));
    	                }
    	            }
    	        }
    	        
    	        //Inserting in the case of objects having sub keys
    	        if(!subNestedKeyValues.isEmpty()) {
    	        	// Sub keys and dependency rows carry their owners in their own fields, so both
    	        	// bulk inserts pass 0 for the reference type and id.
    	        	requestStatus = dao.insertKeyValuesBulk(subNestedKeyValues, 0, 0);
    	        }
    	        
    	        // Inserting the dependency key values
    	        if(!dependencyKvList.isEmpty()) {
    	            requestStatus = dao.insertKeyValuesBulk(dependencyKvList, 0, 0);
    	        }
    	         
    	        //Saving the master configurations with key value IDs
    	        if(!mcList.isEmpty()) {
    	            MasterConfigService masterConfigService = new MasterConfigService();
    	            requestStatus = masterConfigService.saveMasterConfigs(mcList);             
    	        }
	        }
                
        } catch(Exception e) {
            logger.error("Error while inserting the key values in method insertKeyValuesOnVersionLocal " + e.getMessage(), e);
        }
        return requestStatus;
    }
   
  

	/* ---------- key values of one object, as the object DAOs pass them ---------- */

	/** Saves the key values on the object (id and type given). */
	public final RequestStatus saveKeyValues(List<KeyValue> keyValues, int objectId, int objectTypeId) {
		// Stamps every key value in the list with the object's id and type, in text form, before
		// saving; the caller's objects are changed.
		for (KeyValue keyValue : keyValues) {
			keyValue.setObjectId(String.valueOf(objectId));
			keyValue.setObjectTypeId(String.valueOf(objectTypeId));
		}
		return saveKeyValues(keyValues);
	}

	/** Saves the key values on the object the template names (its object id and type). */
	public final RequestStatus saveKeyValues(KeyValue template, List<KeyValue> keyValues) {
		// Copies the template's object id and type onto every key value before saving.
		for (KeyValue keyValue : keyValues) {
			keyValue.setObjectId(template.getObjectId());
			keyValue.setObjectTypeId(template.getObjectTypeId());
		}
		return saveKeyValues(keyValues);
	}

	public final RequestStatus insertKeyValues(KeyValue template, List<KeyValue> keyValues) {
		// Inserting is done by the same save path.
		return saveKeyValues(template, keyValues);
	}

	/** Deletes, from the object the template names, the key values with the keys of the list. */
	public final RequestStatus deleteKeyValues(KeyValue template, List<KeyValue> keyValues) {
		// Deletes by key name only; the other fields of the passed key values are not used.
		List<String> keys = new ArrayList<>();
		for (KeyValue keyValue : keyValues) {
			keys.add(keyValue.getKey());
		}
		int deleted = dao.deleteKeys(keys, template.getObjectTypeId(), template.getObjectId());
		// Success when the DAO's count is 0 or more, so deleting nothing still reports success.
		return new RequestStatus<>(deleted >= 0);
	}

	/** Deletes every key value of the object. */
	public final RequestStatus deleteKeyValues(String objectTypeId, String objectId) {
		// Passes type id then object id to the DAO.
		return dao.deleteKeyValues(objectTypeId, objectId);
	}

	/** The key values of the object the template names. */
	public final List<KeyValue> getKeyValues(KeyValue keyValue) {
		// Key values matching the template, returned by the DAO as they are.
		return dao.getKeyValues(keyValue);
	}

	public final List getExtendedProperties(KeyValue keyValue) {
		// Same DAO call as getKeyValues(KeyValue), returned as a raw List.
		return dao.getKeyValues(keyValue);
	}

	public final List loadExtendedProperties(KeyValue keyValue) {
		// Same DAO call again, under another name, as a raw List.
		return dao.getKeyValues(keyValue);
	}

	/** The grid key values of an object (as getGridKeyValues). */
	public final List getKeyValues(int objectTypeId, int objectId, int first, int count) {
		// The four ints are forwarded in order to getGridKeyValues' parameters.
		return getGridKeyValues(objectTypeId, objectId, first, count);
	}

	/** The key values of several objects of one type, by object id. */
	public final HashMap<Integer, List<KeyValue>> getKeyValues(Connection connection, boolean useConnection,
			int objectTypeId, List<Integer> objectIds) {
		// The DAO's map is copied into a new HashMap, so the return type is a HashMap whatever map
		// the DAO builds.
		return new HashMap<>(dao.getAllKeyValues(String.valueOf(objectTypeId), objectIds));
	}

	public final HashMap<Integer, List<KeyValue>> getKeyValuesMap(Connection connection, int objectTypeId,
			List<Integer> objectIds) {
		// Delegates with the connection flag set.
		return getKeyValues(connection, true, objectTypeId, objectIds);
	}

	/** The key values of the objects (of type objectTypeId) under a parent object, by object id. */
	public final Map getKeyValuesByObjectIds(int parentId, Object parentTypeId, List<Integer> objectIds,
			Object objectTypeId, Map<String, Object> flags) {
		// The type id is passed to the DAO in text form, and the result is copied into a new
		// HashMap.
		return new HashMap<>(dao.getAllKeyValues(String.valueOf(objectTypeId), objectIds));
	}
}
