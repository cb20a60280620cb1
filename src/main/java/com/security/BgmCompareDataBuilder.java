/*
 * Builds a side-by-side comparison grid for glossary objects (terms, policies, rules and custom
 * types) from a JSON array of object references, and returns COLUMNS, DATA and STATUS. For each
 * reference, getObjectJsonForCompare loads the object's view JSON from the matching creator.
 * formatObjectJson and extractProperties then flatten that JSON into a label-to-value map, and
 * formatKeyValues turns the object's configured key-value properties into display strings.
 * constructCompareDataProperties and constructDataPropertiesWithKeyValues merge both into shared
 * rows, one per property name with one cell per object column, and orderColumns then pins
 * well-known rows to the top and drops internal ones. Column and row arrays live on the instance
 * and are never reset, and propertyTypes is rebuilt for each object just before its values are
 * merged, so the calls must keep this order. Each step logs and swallows its own failures, which
 * leaves partial or null input for the next step.
 */
package com.security;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.CustomTypeForm;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.LanguageUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.CDL;
import org.json.JSONArray;
import org.json.JSONObject;

public class BgmCompareDataBuilder {
    /**
     * Supplies the language for every localized label lookup and is passed to the creators that
     * build each object's view JSON.
     */
    private UserDetails userDetails;
    /**
     * Read only for the isMappingManager parameter in getFormattedKeyValues. When it is null, as
     * after the no-argument constructor, that lookup throws and is logged, and the object gets no
     * key-value rows.
     */
    private HttpServletRequest request;
    private static final Logger logger = LogManager.getLogger(BgmCompareDataBuilder.class.getName());
    /**
     * Header objects for the grid: one Properties column added once, then one column per compared
     * object. Each column is named by the object's OBJECT_NAME so that DATA cells can be keyed by
     * it. Grows across calls on the same instance.
     */
    private JSONArray columnHeaders = new JSONArray();
    /**
     * Grid rows. Each row holds name, isKeyValue, an optional TYPE and one cell per object, keyed
     * by that object's OBJECT_NAME. orderColumns replaces it with a reordered array.
     */
    private JSONArray dataRows = new JSONArray();
    /**
     * Maps a display label to a type hint such as EDITOR, Chip or SDI, which is copied into a
     * row's TYPE. formatObjectJson replaces it for every object, so it holds the hints of the
     * object being merged at the time.
     */
    private Map<String, String> propertyTypes = null;
    /**
     * Loaded on first use and reused for every later object, to find that object's SDI flag and
     * catalog type id.
     */
    private List<AssetType> assetTypes = null;

    public BgmCompareDataBuilder(UserDetails userDetails, HttpServletRequest request) {
        this.userDetails = userDetails;
        this.request = request;
    }

    public BgmCompareDataBuilder() {
    }

    /**
     * Fetches the BGM object json for the compare screen
     *
     * @param objectTypeId - Object type Id to get the object JSON
     * @param objectId     - Object Id to fetch the JSON
     * @return - returns the object Json
     */
    private JSONObject getObjectJsonForCompare(int objectTypeId, int objectId, JSONObject object) {
        // Stays null if any step below throws, so the caller then receives null.
        JSONObject objectJson = null;
        try {
            CustomTypeService customTypeRegistry = new CustomTypeService();
            // The first object triggers the fetch; later objects reuse the cached list.
            if (assetTypes == null) {
                assetTypes = CustomTypeService.getAllBGMAssetTypes(0, 0);
            }
            final int id = objectTypeId;
            // Picks the asset type whose id equals the object's type id. If none matches, get()
            // throws NoSuchElementException, the catch below logs it and null is returned. The
            // flag is then handed to whichever creator builds the view.
            boolean sdiEnabled = assetTypes.stream().filter(x -> {
                if (x.getObjectTypeId() == id) return true;
                return false;
            }).findFirst().get().isSdiEnabled();
            // The AMMObjectTypes ids are strings, so each one is parsed before it is compared with
            // the int type id.
            if (Integer.parseInt(AMMObjectTypes.BGM_TERM_ID) == objectTypeId) {
                // These type ids and the glossary status go through
                // BusinessTermCreator.parseFlags. The returned map also receives SDISTATUS before
                // buildViewForm uses it in view mode.
                JSONObject obj = new JSONObject();
                obj.put("dataClassificationTypeId", AMMObjectTypes.BGM_DATA_CLASSIFICATION_TYPE_ID);
                obj.put("dataObjectTypeId", AMMObjectTypes.BGM_DATA_OBJECT_TYPE_ID);
                obj.put("dataCollectionTypeId", AMMObjectTypes.BGM_DATA_COLLECTION_TYPE_ID);
                obj.put("meaningCategoryTypeId", AMMObjectTypes.BGM_MEANING_CATEGORY_TYPE_ID);
                obj.put("glossaryStatus", AMMObjectTypes.BGM_GLOSSARY_STATUS_ID);
                BusinessTermCreator businessTermCreator = new BusinessTermCreator();
                Map<String, String> termParams = BusinessTermCreator.parseFlags(obj);
                termParams.put("SDISTATUS", String.valueOf(sdiEnabled));
                objectJson = businessTermCreator.buildViewForm(objectId, termParams, "view", userDetails, request);
                // Tags are attached to the raw view JSON before flattening, so extractProperties
                // copies them into the compare map under Tags.
                objectJson.put("Tags", getObjectTags(objectId, objectTypeId));
                // Every branch ends the same way: the creator output is replaced by the flattened
                // map from formatObjectJson, which also rebuilds propertyTypes for this object.
                objectJson = formatObjectJson(objectJson, objectTypeId, objectId);
            } else if (Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID) == objectTypeId) {
                BusinessPolicyCreator businessPolicyCreator = new BusinessPolicyCreator();
                objectJson = businessPolicyCreator.buildBusinessPolicyViewJson(objectId, String.valueOf(sdiEnabled), "view", userDetails);
                objectJson.put("Tags", getObjectTags(objectId, objectTypeId));
                objectJson = formatObjectJson(objectJson, objectTypeId, objectId);
            } else if (Integer.parseInt(AMMObjectTypes.BGM_RULE_ID) == objectTypeId) {
                BusinessRuleCreator businessRuleCreator = new BusinessRuleCreator();
                objectJson = businessRuleCreator.getViewBusinessRuleJson(objectId, "view", String.valueOf(sdiEnabled), userDetails);
                objectJson.put("Tags", getObjectTags(objectId, objectTypeId));
                objectJson = formatObjectJson(objectJson, objectTypeId, objectId);
            } else {
                //Custom Type Handling
                String catalogCategoryTypeId = null;
                if (object.has("CUSTOM_OBJ_CATEGORY_TYPE_ID")) {//parse CUSTOM_OBJ_CATEGORY_TYPE_ID if present
                    catalogCategoryTypeId = object.getString("CUSTOM_OBJ_CATEGORY_TYPE_ID");
                } else {
                    // Falls back to the matching asset type's catalog type id. The SDI lookup
                    // above already required a match, so one exists here.
                    catalogCategoryTypeId = String.valueOf(assetTypes.stream().filter(x -> {
                        if (x.getObjectTypeId() == objectTypeId) return true;
                        return false;
                    }).findFirst().orElse(null).getCatalogTypeId());
                }
                CustomObjectCreator customObjectCreator = new CustomObjectCreator();
                CustomTypeFormLoader customTypeFormLoader = new CustomTypeFormLoader();
                CustomTypeForm customTypeForm = customTypeFormLoader.fetchCustomType(objectTypeId);
                // The category id must be numeric text, or parseInt throws and the method returns
                // null. Boolean.parseBoolean(String.valueOf(sdiEnabled)) simply yields sdiEnabled.
                objectJson = customObjectCreator.getCustomObjectProperties(objectId, Boolean.parseBoolean(String.valueOf(sdiEnabled)), true, true, customTypeForm.isDocsRequried(), Integer.parseInt(catalogCategoryTypeId), userDetails);
                objectJson.put("Tags", getObjectTags(objectId, objectTypeId));
                objectJson = formatObjectJson(objectJson, objectTypeId, objectId);
            }
        } catch (Exception e) {
            logger.error("Exception in method : getBGMObjectJsonForCompare " + e);
        }
        return objectJson;
    }

    /**
     * Fetch all the key value properties
     *
     * @param objectTypeId          - Object type Id
     * @param objectId              - Object Id
     * @return - Key Value JSon
     */
    private JSONArray getFormattedKeyValues(int objectTypeId, int objectId) {
        // Returned as null if anything throws; formatKeyValues then fails on the null, logs it and
        // yields an empty array.
        JSONArray keyValueJson = null;
        try {
            FieldValueSaver saver = new FieldValueSaver(userDetails);
            String objectIdStr = String.valueOf(objectId);
            String objectTypeIdStr = String.valueOf(objectTypeId);
            // Fixed lookup values: parent type -1, and fromParent false because
            // Boolean.parseBoolean(null) returns false.
            String parentObjectTypeId = String.valueOf(-1);
            String fromParentValue = null;
            String key = null;
            // flag to check whether the request is generated from mapping manager
            boolean isMappingManager = request.getParameter("isMappingManager") != null && !"undefined".equals(request.getParameter("isMappingManager"));

            // Filter passed to getKeyValueConfigByObjectType. The fixed flag values set below
            // decide which configured properties come back, so changing them changes the key-value
            // rows in the grid.
            KeyValue keyValue = new KeyValue();
            keyValue.setObjectId(objectIdStr);
            keyValue.setObjectTypeId(objectTypeIdStr);
            boolean keyNotFound = false;
            if (!StringUtils.isEmpty(key)) {
                String kvId = saver.getKeyId(objectTypeIdStr, objectIdStr, key);
                if (!StringUtils.isEmpty(kvId)) {
                    keyValue.setObjectId(kvId);
                    keyValue.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                } else {
                    keyNotFound = true;
                }
            }

            keyValue.setParentObjectTypeId(parentObjectTypeId);
            keyValue.setHtml(true);
            keyValue.setFromParent(Boolean.parseBoolean(fromParentValue));
            keyValue.setVisibility(0);
            keyValue.setFormProperty(1);
            keyValue.setGridProperty(0);
            keyValue.setPivoTable(0);
            keyValue.setPublished(true);
            keyValue.setDiscoverAssetProperty(0);
            keyValue.addUserData("isMappingManager", isMappingManager);

            List<KeyValue> keyValueList = keyNotFound ? new ArrayList<>() : saver.getKeyValueConfigByObjectType(keyValue);
            // For mapping objects, label-type properties whose key appears in the table-name map
            // take that table name as their value. The grid then shows the table name instead of
            // the stored value.
            if (AMMObjectTypes.MM_MAPPING_ID.equals(objectTypeIdStr)) {
                SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
                Map<String, String> tableMap = helper.getTableNamesForMapKeyValues(objectIdStr);
                for (KeyValue kv : keyValueList) {
                    // update the value of label
                    if ("label".equalsIgnoreCase(kv.getUiType().toString()) && tableMap.containsKey(kv.getKey())) {
                        kv.setValue(tableMap.get(kv.getKey()));
                    }
                }
            }
            // Jackson serializes fields directly whatever their visibility, so the JSON keys are
            // the KeyValue field names (key, value, uiType, keyValues) that formatKeyValues reads.
            // Turning FAIL_ON_EMPTY_BEANS off stops a bean with nothing to serialize from
            // throwing.
            ObjectMapper keyValueMapper = new ObjectMapper();
            keyValueMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
            keyValueMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
            keyValueJson = new JSONArray(keyValueMapper.writeValueAsString(keyValueList));
        } catch (Exception e) {
            logger.error("Exception in method : getFormattedKeyValues " + e);
        }
        return keyValueJson;
    }

    /**
     * @param objectTypeId          - Object type id for which data needs to be fetched
     * @param objectId              - Object Id for which data needs to be fetched
     * @param object                - Object Json params
     * @return - Key Value and meta data JSON
     */
    private JSONArray formatKeyValues(int objectTypeId, int objectId, JSONObject object) {
        // Each output entry has KEY, a display VALUE, TYPE and isKeyValue true. One try wraps the
        // whole loop. An unknown uiType (valueOf throws IllegalArgumentException) or a missing
        // field therefore stops processing, and only the entries built so far are returned.
        JSONArray keyValueArr = new JSONArray();
        try {
            // A null from getFormattedKeyValues makes length() throw here, which yields an empty
            // result.
            JSONArray kvArr = getFormattedKeyValues(objectTypeId, objectId);

            for (int i = 0; i < kvArr.length(); i++) {
                JSONObject kvObj = new JSONObject();
                kvObj.put("KEY", kvArr.getJSONObject(i).getString("key"));
                kvObj.put("VALUE", kvArr.getJSONObject(i).getString("value"));
                // Single-choice types store an option value, and the first option whose value
                // matches ignoring case has its key shown instead. For example, stored 2 with
                // options [{key: High, value: 2}] shows High. With no match the raw value stays.
                if ((ExtendedProperty.UIType.RADIO == ExtendedProperty.UIType.valueOf(kvArr.getJSONObject(i).getString("uiType"))) || (ExtendedProperty.UIType.COMBOBOX == ExtendedProperty.UIType.valueOf(kvArr.getJSONObject(i).getString("uiType")))) {
                    JSONArray options = kvArr.getJSONObject(i).getJSONArray("keyValues");
                    if (options.length() > 0) {
                        for (int j = 0; j < options.length(); j++) {
                            if (options.getJSONObject(j).getString("value").equalsIgnoreCase(kvArr.getJSONObject(i).getString("value"))) {
                                kvObj.put("VALUE", options.getJSONObject(j).getString("key"));
                                break;
                            }
                        }
                    }
                } else if (ExtendedProperty.UIType.LIST == ExtendedProperty.UIType.valueOf(kvArr.getJSONObject(i).getString("uiType"))) {
                    JSONArray keyValues = kvArr.getJSONObject(i).getJSONArray("keyValues");
                    if (keyValues.length() > 0) {
                        String kv1Value = kvArr.getJSONObject(i).getString("value");
                        // An empty value gives no items, so VALUE becomes the empty string.
                        String[] kvArray = "".equals(kv1Value) || kv1Value == null ? new String[0] : kv1Value.split("\n");
                        List<String> kvTempList = new ArrayList();
                        for (String str : kvArray) {
                            for (int k = 0; k < keyValues.length(); k++) {
                                JSONObject keyValObj = keyValues.getJSONObject(k);
                                if (keyValObj.getString("value").equalsIgnoreCase(str)) {
                                    kvTempList.add(keyValObj.getString("key"));
                                    break;
                                }
                            }
                        }
                        kvObj.put("VALUE", String.join(", ", kvTempList));
                    }
                } else if (ExtendedProperty.UIType.BOOLEAN == ExtendedProperty.UIType.valueOf(kvArr.getJSONObject(i).getString("uiType"))) {
                    if (kvArr.getJSONObject(i).getString("value").equals("")) {
                        kvObj.put("VALUE", kvArr.getJSONObject(i).getString("value"));
                    } else {
                        kvObj.put("VALUE", kvArr.getJSONObject(i).getString("value").equals("1") ? "TRUE" : "FALSE");
                    }
                } else if (ExtendedProperty.UIType.CHECKBOX == ExtendedProperty.UIType.valueOf(kvArr.getJSONObject(i).getString("uiType"))) {
                    if (kvArr.getJSONObject(i).getString("value").equals("")) {
                        kvObj.put("VALUE", kvArr.getJSONObject(i).getString("value"));
                    } else {
                        kvObj.put("VALUE", kvArr.getJSONObject(i).getString("value").equals("1") ? "Y" : "N");
                    }
                } else {
                    kvObj.put("VALUE", kvArr.getJSONObject(i).getString("value"));
                }
                // TYPE keeps the raw uiType name; constructDataPropertiesWithKeyValues copies it
                // only when it creates a new row.
                kvObj.put("TYPE", kvArr.getJSONObject(i).getString("uiType"));
                kvObj.put("isKeyValue", true);
                keyValueArr.put(kvObj);
            }
        } catch (Exception e) {
            logger.error("Exception in method : getFormattedKeyValues " + e);
        }
        return keyValueArr;
    }

    /**
     * Formats the default objects
     *
     * @param object
     * @param objectTypeId
     */
    private JSONObject formatObjectJson(JSONObject object, int objectTypeId, int objectId) {
        // propertyTypes must be reset before extractProperties runs, because extractProperties
        // adds Chip hints for data-governance labels to it.
        JSONObject compareJson = new JSONObject();
        this.propertyTypes = new HashMap<>();
        // Any exception, such as a missing JSON key, skips the rest of this block, including the
        // type hints, and returns only what was put so far.
        try {
            if (Integer.parseInt(AMMObjectTypes.BGM_TERM_ID) == objectTypeId) {
                extractProperties(object, compareJson, "BTProperties", "businessTermName", objectTypeId, objectId);
                compareJson.put("OBJECT_TYPE", "BGM_TERM");
                // The workflow status sits in a different place for each type; for terms it is the
                // first MiscellaneousData entry.
                compareJson.put("Workflow Status", object.getJSONArray("MiscellaneousData").getJSONObject(0).getString("value"));
                // The notes value, which extractProperties stored under its localized label, is
                // HTML-unescaped in place. The cast requires a string there, and if the label is
                // absent get throws and the remaining steps are skipped.
                compareJson.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessterm.notes"), StringEscapeUtils.unescapeHtml4((String) compareJson.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessterm.notes"))));
                // Each miscellaneous property shows the text of the option whose numeric value
                // equals the property's value, so value 3 with options {1: Low} and {3: High}
                // gives High. An empty value becomes -1, matches nothing and stores an empty
                // string. When several options match, the last one wins.
                for (int i = 0; i < object.getJSONArray("MiscellaneousProperties").length(); i++) {
                    String miscOptionValue = "";
                    JSONArray arrJson = object.getJSONArray("MiscellaneousProperties").getJSONObject(i).getJSONArray("options");
                    for (int j = 0; j < arrJson.length(); j++) {
                        JSONObject json = arrJson.getJSONObject(j);
                        // String concatenation accepts the value whether it is stored as a number
                        // or as text; text that is not an integer makes parseInt throw.
                        String miscActiveOption = "" + object.getJSONArray("MiscellaneousProperties").getJSONObject(i).get("value");
                        int activeOptionValue = miscActiveOption.isEmpty() ? -1 : Integer.parseInt(miscActiveOption);
                        if (json.getInt("value") == activeOptionValue) {
                            miscOptionValue = json.getString("text");
                        }
                    }
                    compareJson.put(object.getJSONArray("MiscellaneousProperties").getJSONObject(i).getString("label"), miscOptionValue);
                }
            } else if (Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID) == objectTypeId) {
                extractProperties(object, compareJson, "bpProperties", "name", objectTypeId, objectId);
                compareJson.put("OBJECT_TYPE", "BGM_POLICY");
                // Policies keep the workflow status in lowercase miscellaneousData.
                compareJson.put("Workflow Status", object.getJSONArray("miscellaneousData").getJSONObject(0).getString("value"));
                compareJson.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businesspolicy.notes"), StringEscapeUtils.unescapeHtml4((String) compareJson.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businesspolicy.notes"))));
            } else if (Integer.parseInt(AMMObjectTypes.BGM_RULE_ID) == objectTypeId) {
                extractProperties(object, compareJson, "BRProperties", "name", objectTypeId, objectId);
                compareJson.put("OBJECT_TYPE", "BGM_RULE");
                compareJson.put("Workflow Status", object.getString("workflowStatus"));
                compareJson.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessrule.notes"), StringEscapeUtils.unescapeHtml4((String) compareJson.get(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessrule.notes"))));
                String criticality = null;
                // The criticality text comes from the last option whose value equals the object's
                // criticality, with both parsed as integers. With no match it stays null, and
                // JSONObject.put with a null value removes the key, so this object gets no
                // Criticality cell.
                for (int i = 0; i < object.getJSONArray("criticalityOptions").length(); i++) {
                    if (Integer.parseInt(object.getJSONArray("criticalityOptions").getJSONObject(i).getString("value")) == Integer.parseInt(object.getString("criticality"))) {
                        criticality = object.getJSONArray("criticalityOptions").getJSONObject(i).getString("text");
                    }
                }
                compareJson.put("Criticality", criticality);
            } else {
                extractProperties(object, compareJson, "COProperties", "name", objectTypeId, objectId);
                CustomTypeFormLoader customTypeFormLoader = new CustomTypeFormLoader();
                CustomTypeForm customTypeForm = customTypeFormLoader.fetchCustomType(objectTypeId);
                // Custom types use the form's name as OBJECT_TYPE, which then appears in the
                // column header.
                compareJson.put("OBJECT_TYPE", customTypeForm.getName());
                compareJson.put("Workflow Status", object.getJSONObject("workflowStatusObj").getString("value"));
            }
            // Hints are keyed by display label; they land in a row's TYPE when
            // constructCompareDataProperties merges this object.
            this.propertyTypes.put("Asset Maturity Level", "Maturity Level");

            // The EDITOR hints use the same localized labels under which extractProperties stored
            // the values, so each hint and its value meet on the same row.
            if (Integer.parseInt(AMMObjectTypes.BGM_TERM_ID) == objectTypeId) {
                this.propertyTypes.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessterm.definition"), "EDITOR");
                this.propertyTypes.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessterm.description"), "EDITOR");
                this.propertyTypes.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessterm.notes"), "EDITOR");
                this.propertyTypes.put("Acronym", "CHECKBOX");
            } else if (Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID) == objectTypeId) {
                this.propertyTypes.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businesspolicy.definition"), "EDITOR");
                this.propertyTypes.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businesspolicy.description"), "EDITOR");
                this.propertyTypes.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businesspolicy.notes"), "EDITOR");
            } else if (Integer.parseInt(AMMObjectTypes.BGM_RULE_ID) == objectTypeId) {
                this.propertyTypes.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessrule.definition"), "EDITOR");
                this.propertyTypes.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessrule.description"), "EDITOR");
                this.propertyTypes.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessrule.notes"), "EDITOR");
                this.propertyTypes.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessrule.objective"), "EDITOR");
            } else if (Integer.parseInt(AMMObjectTypes.BGM_CUSTOM_ID) == objectTypeId) {
            } else {
                this.propertyTypes.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.customobject.definition"), "EDITOR");
                this.propertyTypes.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.customobject.description"), "EDITOR");
            }
            // Adding Extra Properties Types like SDI,Rating
            this.propertyTypes.put("Sensitive Data Indicator(SDI) Classification", "SDI");
            this.propertyTypes.put("Rating", "RATING");
            this.propertyTypes.put("Tags","Tags");
            this.propertyTypes.put("Data Value Score","Data Value Score");
        } catch (Exception e) {
            logger.error("Exception in method : formatObjectJSON " + e);
        }
        return compareJson;
    }

    /**
     * This method will fetch the common properties like definition,name,description from object Json
     *
     * @param object     - Object Json from creators
     * @param compareObj - Json used for compare
     */

    private void extractProperties(JSONObject object, JSONObject compareObj, String propertiesElement, String nameValue, int objectTypeId, int objectId) {
        // Copies each labelled entry of the chosen properties array under its label, taking
        // checked instead of value for Acronym. The entry whose name equals nameValue (ignoring
        // case) gives the column identity. OBJECT_NAME appends the object and type ids, so two
        // objects with the same label still get distinct columns: Revenue with ids 42 and 7 gives
        // Revenue_42_7. Every entry needs a name, or getString throws.
        for (int i = 0; i < object.getJSONArray(propertiesElement).length(); i++) {
            JSONObject json = object.getJSONArray(propertiesElement).getJSONObject(i);
            if (json.has("label")) {
                compareObj.put(json.getString("label"), json.getString("label").equals("Acronym") ? json.get("checked") : json.get("value"));
            }
            if (json.getString("name").equalsIgnoreCase(nameValue)) {
                compareObj.put("OBJECT_NAME", json.getString("value") + "_" + objectId + "_" + objectTypeId);
                compareObj.put("OBJECT_LABEL", json.getString("value"));
            }
        }
        // classificationProperties can be an empty string. Otherwise its SDI names become one
        // comma-joined cell under the label it carries.
        if (object.has("classificationProperties") && !object.get("classificationProperties").equals("")) {
            compareObj.put("SDI Description", object.getJSONObject("classificationProperties").getString("description"));
            String sdiLabel = object.getJSONObject("classificationProperties").getString("label");
            JSONArray sdiArr = object.getJSONObject("classificationProperties").getJSONArray("sdiname");
            // returns results in case-insensitive order.
            TreeSet<String> sdiTreeSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
            // Names are deduplicated ignoring case, keeping the first spelling seen, and sorted;
            // pii, Email, PII gives Email,pii.
            for (int i = 0; i < sdiArr.length(); i++) {
                String sdiName = sdiArr.optString(i);
                if (sdiName != null) {
                    sdiTreeSet.add(sdiName);
                }
            }
            JSONArray sdiSortedArray = new JSONArray();
            for (String sdiName : sdiTreeSet) {
                sdiSortedArray.put(sdiName);
            }

            // CDL.rowToString ends the row with a newline, which is stripped so that the cell is
            // one line.
            compareObj.put(sdiLabel, CDL.rowToString(sdiSortedArray).replace("\n", ""));
        }
        // Rating and CatalogHierarchy are required; if either is missing this throws, and
        // formatObjectJson's catch leaves the map without every field set after it.
        compareObj.put("Rating", object.getJSONObject("rating").getDouble("rating"));
        compareObj.put("Catalog Hierarchy", object.getJSONObject("CatalogHierarchy").getString("CatalogHierarchy"));
        // Both the plain and the UserName form of each audit label write the same field, so
        // whichever comes later in the array wins.
        if (object.has("auditHistory")) {
            for (int j = 0; j < object.getJSONArray("auditHistory").length(); j++) {
                switch (object.getJSONArray("auditHistory").getJSONObject(j).getString("label")) {
                    case "Created By":
                        compareObj.put("Created By", object.getJSONArray("auditHistory").getJSONObject(j).getString("value"));
                        break;
                    case "Created By UserName":
                        compareObj.put("Created By", object.getJSONArray("auditHistory").getJSONObject(j).getString("value"));
                        break;
                    case "Last Modified By":
                        compareObj.put("Last Modified By", object.getJSONArray("auditHistory").getJSONObject(j).getString("value"));
                        break;
                    case "Last Modified By UserName":
                        compareObj.put("Last Modified By", object.getJSONArray("auditHistory").getJSONObject(j).getString("value"));
                        break;
                    case "Created Date":
                        compareObj.put("Created Date", object.getJSONArray("auditHistory").getJSONObject(j).getString("value"));
                        break;
                    case "Last Modified Date":
                        compareObj.put("Last Modified Date", object.getJSONArray("auditHistory").getJSONObject(j).getString("value"));
                        break;
                }
            }
        }
        // These top-level fields are checked after auditHistory and overwrite what it set. The By
        // fields are gated on lastModifiedBy and createdBy but read the matching UserName keys,
        // which must then exist.
        if (object.has("lastModifiedDate")) {
            compareObj.put("Last Modified Date", object.getString("lastModifiedDate"));
        }
        if (object.has("lastModifiedBy")) {
            compareObj.put("Last Modified By", object.getString("lastModifiedByUserName"));
        }
        if (object.has("createdDate")) {
            compareObj.put("Created Date", object.getString("createdDate"));
        }
        if (object.has("createdBy")) {
            compareObj.put("Created By", object.getString("createdByUserName"));
        }

        // Each data-governance entry becomes a list of selected option names under its label, and
        // that label gets a Chip type hint.
        if (object.has("dataGovernance")) {
            for (int i = 0; i < object.getJSONArray("dataGovernance").length(); i++) {
                List<String> l = new ArrayList<>();
                JSONArray selectedOptions = object.getJSONArray("dataGovernance").getJSONObject(i).getJSONArray("selectedOptions");
                for (int j = 0; j < selectedOptions.length(); j++) {
                    l.add(selectedOptions.getJSONObject(j).getString("name"));
                }
                compareObj.put(object.getJSONArray("dataGovernance").getJSONObject(i).getString("label"), l);
                this.propertyTypes.put(object.getJSONArray("dataGovernance").getJSONObject(i).getString("label"), "Chip");
            }
        }
        // Data Value Score keeps the whole object, which constructCompareDataProperties later
        // expands into a list.
        if(object.has("Tags")){
            compareObj.put("Tags",object.get("Tags"));
        }
        if(object.has("dataValueScore")){
            compareObj.put("Data Value Score",object.getJSONObject("dataValueScore"));
        }
        // Maturity is included only when its ENABLED flag is true; getBoolean throws if the flag
        // is absent.
        if (object.has("assetMaturity")) {
            if (object.getJSONObject("assetMaturity").getBoolean("ENABLED")) {
                compareObj.put("Asset Maturity Level", object.getJSONObject("assetMaturity"));
            }
        }



    }

    /**
     * Builds one column-header map, with required always true. The style string takes the widths
     * in pixels, so 250 and 250 give "width: 250px !important;max-width: 250px !important;". The
     * Properties column passes empty strings for the object fields.
     */
    private static LinkedHashMap<String, Object> buildColumnHeader(String name, String label, String field, String align,
                                                                   String styleWidth, String styleMaxWidth, String objectType, String objectTypeId, String objectId, String catalogHierarchy) {
        LinkedHashMap<String, Object> columnMaps = null;
        try {
            columnMaps = new LinkedHashMap<>();
            columnMaps.put("name", name);
            columnMaps.put("required", Boolean.TRUE);
            columnMaps.put("label", label);
            columnMaps.put("field", field);
            columnMaps.put("OBJECT_TYPE", objectType);
            columnMaps.put("align", align);
            columnMaps.put("objectid", objectId);
            columnMaps.put("objecttypeid", objectTypeId);
            columnMaps.put("cataloghierarchy", catalogHierarchy);
            columnMaps.put("style", "width: " + styleWidth + "px !important;max-width: " + styleMaxWidth + "px !important;");
        } catch (Exception e) {
            logger.error("Exception in method : buildColumnHeader " + e);
        }
        return columnMaps;
    }

    /**
     * Merges one flattened object into dataRows. For each key, a row with that exact name gets a
     * cell keyed by the object's OBJECT_NAME; otherwise a new row with isKeyValue false is
     * appended. The object must contain OBJECT_NAME. Internal keys such as OBJECT_NAME and
     * OBJECT_TYPE also become rows here, and orderColumns removes them later. An empty object has
     * no names, so nothing is merged.
     */
    private void constructCompareDataProperties(JSONObject json) {
        try {
            Iterator i = json.names().iterator();
            boolean keyFound = false;
            while (i.hasNext()) {
                Object key = i.next();
                // The hint comes from propertyTypes as formatObjectJson left it for this object.
                String type = propertyTypes.get(key.toString());
                keyFound = false;
                for (int row = 0; row < this.dataRows.length(); row++) {
                    if (this.dataRows.getJSONObject(row).getString("name").equals(key)) {
                        // Data Value Score and Asset Maturity cells are three-item lists: the
                        // whole object, then score or percentage, then title or levelTitle.
                        if(key.equals("Data Value Score")){
                            JSONObject jsonObject = ((JSONObject) json.get(key.toString()));
                            List<Object> list = new ArrayList<>();
                            list.add((JSONObject) json.get(key.toString()));
                            list.add(jsonObject.get("score"));
                            list.add(jsonObject.get("title"));
                            this.dataRows.getJSONObject(row).put(json.getString("OBJECT_NAME"), list);
                            // SCORE_NAME is set only when the row already exists, which happens
                            // from the second object carrying a score onward.
                            this.dataRows.getJSONObject(row).put("SCORE_NAME",jsonObject.get("scoreName"));
                        }
                        else if(key.equals("Asset Maturity Level")){
                            JSONObject jsonObject = ((JSONObject) json.get(key.toString()));
                            List<Object> list = new ArrayList<>();
                            list.add((JSONObject) json.get(key.toString()));
                            list.add(jsonObject.get("percentage"));
                            list.add(jsonObject.get("levelTitle"));
                            this.dataRows.getJSONObject(row).put(json.getString("OBJECT_NAME"), list);
                        }
                        else{
                            this.dataRows.getJSONObject(row).put(json.getString("OBJECT_NAME"), json.get(key.toString()));
                        }

                        // A later object that has a hint overwrites TYPE; one without a hint
                        // leaves the earlier hint in place.
                        if (type != null) {
                            this.dataRows.getJSONObject(row).put("TYPE", type);
                        }
                        keyFound = true;
                        break;
                    }
                }
                // The map is wrapped in a JSONObject before it is stored, so later getJSONObject
                // calls on dataRows read it like every other row.
                if (!keyFound) {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
                    map.put("name", key.toString());
                    if(key.equals("Data Value Score")){
                        JSONObject jsonObject = ((JSONObject) json.get(key.toString()));
                        List<Object> list = new ArrayList<>();
                        list.add((JSONObject) json.get(key.toString()));
                        list.add(jsonObject.get("score"));
                        list.add(jsonObject.get("title"));
                        map.put(json.getString("OBJECT_NAME"), list);
                    }
                    else if(key.equals("Asset Maturity Level")){
                        JSONObject jsonObject = ((JSONObject) json.get(key.toString()));
                        List<Object> list = new ArrayList<>();
                        list.add((JSONObject) json.get(key.toString()));
                        list.add(jsonObject.get("percentage"));
                        list.add(jsonObject.get("levelTitle"));
                        map.put(json.getString("OBJECT_NAME"), list);
                    }
                    else{
                        map.put(json.getString("OBJECT_NAME"), json.get(key.toString()));
                    }
                    map.put("isKeyValue", false);
                    if (type != null) {
                        map.put("TYPE", type);
                    }
                    this.dataRows.put(new JSONObject(map));
                }
            }
        } catch (Exception e) {
            logger.error("Exception in method : constructCompareDataProperties " + e);
        }

    }

    /**
     * Merges one object's key-value entries into dataRows under objectName. Entries match existing
     * key-value rows by name ignoring case and never merge into property rows. The row loop only
     * repeats the findKeyValueIndex lookup; when there are no rows it does not run, and a new row
     * is added.
     */
    private void constructDataPropertiesWithKeyValues(JSONArray kVJson, String objectName) {
        try {
            boolean keyValueNameFound = false;

            for (int i = 0; i < kVJson.length(); i++) {
                JSONObject json = kVJson.getJSONObject(i);
                keyValueNameFound = false;

                for (int row = 0; row < this.dataRows.length(); row++) {
                    if (findKeyValueIndex(json.getString("KEY")) != -1) {
                        this.dataRows.getJSONObject(findKeyValueIndex(json.getString("KEY"))).put(objectName, json.getString("VALUE"));
                        keyValueNameFound = true;
                        break;
                    }
                }
                if (!keyValueNameFound) {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
                    map.put("name", json.getString("KEY"));
                    map.put(objectName, json.getString("VALUE"));
                    map.put("TYPE", json.getString("TYPE"));
                    map.put("isKeyValue", true);
                    // JSONArray.put with a Map wraps it in a JSONObject. TYPE is set only here, so
                    // an existing key-value row keeps the type of the first object that created
                    // it.
                    this.dataRows.put(map);
                }
            }
        } catch (Exception e) {
            logger.error("Exception in method : constructDataPropertiesWithKeyValues " + e);
        }
    }

    /**
     * Returns the index of the first row flagged isKeyValue whose name equals key ignoring case,
     * or -1. Every row built in this class sets isKeyValue, so getBoolean does not throw on them.
     */
    private int findKeyValueIndex(String key) {
        for (int i = 0; i < this.dataRows.length(); i++) {
            if (this.dataRows.getJSONObject(i).getBoolean("isKeyValue") && this.dataRows.getJSONObject(i).getString("name").equalsIgnoreCase(key)) {
                JSONObject obj = this.dataRows.getJSONObject(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Fetches the required JSON for compare screen
     *
     * @param objects - List of object type,type Id,corresponding Json params
     * @return - Compare data JSON
     */
    public final JSONObject getCompareJsonData(String objects) {
        // Input is a JSON array of entries with objectTypeId, objectId and objectParamJson.
        // objectParamJson must hold isSDIEnabled, or getBoolean throws and the whole call returns
        // STATUS false.
        JSONObject compareJSON = new JSONObject();
        try {
            JSONArray objectArr = new JSONArray(objects);
            for (int i = 0; i < objectArr.length(); i++) {
                boolean sdiEnabled = false;
                int objectTypeId = objectArr.getJSONObject(i).getInt("objectTypeId");
                int objectId = objectArr.getJSONObject(i).getInt("objectId");
                JSONObject objParams = objectArr.getJSONObject(i).getJSONObject("objectParamJson");
                sdiEnabled = objParams.getBoolean("isSDIEnabled");
                // If this returns null because loading failed, the header step logs an error and
                // objectJSON.get below throws, so the call ends with STATUS false.
                JSONObject objectJSON = this.getObjectJsonForCompare(objectTypeId, objectId, objParams);
                // get key value properties
                JSONArray keyValueJSON = this.formatKeyValues(objectTypeId, objectId, objParams);

                try {
                    String objectName = objectJSON.getString("OBJECT_NAME");
                    String objectLabel = objectJSON.getString("OBJECT_LABEL");
                    String catalogHierarchy = objectJSON.getString("Catalog Hierarchy");
                    // Added once, before the first object's column, so it is the leftmost header.
                    if (this.columnHeaders.length() == 0) {
                        columnHeaders.put(new JSONObject(buildColumnHeader("Properties", "Properties", "Properties", "left",
                                "250", "250", "", "", "", "")));
                    }
                    // The column's name and field are the object's OBJECT_NAME, which matches the
                    // cell keys written into each row.
                    this.columnHeaders.put(new JSONObject(buildColumnHeader(objectName, objectLabel, objectName, "center",
                            "300", "300", objectJSON.getString("OBJECT_TYPE"), Integer.toString(objectTypeId),
                            Integer.toString(objectId), catalogHierarchy)));
                } catch (Exception e) {
                    logger.error("Exception in method : constructCompareHeader " + e);
                }
                // Object properties are merged before key values while propertyTypes still holds
                // this object's hints.
                this.constructCompareDataProperties(objectJSON);
                this.constructDataPropertiesWithKeyValues(keyValueJSON, objectJSON.get("OBJECT_NAME").toString());
            }
            // Rows are reordered once, after all objects are merged. Another call on the same
            // instance would merge into and reorder the rows that are already ordered.
            orderColumns();
            compareJSON.put("COLUMNS", this.columnHeaders);
            compareJSON.put("DATA", this.dataRows);
            compareJSON.put("STATUS", true);
        } catch (Exception e) {
            logger.error("Exception in method : getCompareJsonData " + e);
            // On failure only STATUS is set; COLUMNS and DATA are absent because they are added
            // after the loop.
            compareJSON.put("STATUS", false);
        }
        return compareJSON;
    }

    /**
     * Loads tag JSON by objectId and the tag ids associated with the objectTypeId and objectId
     * pair, then keeps the names of tags whose numeric id appears among those associations. An id
     * associated twice adds its name twice. A non-numeric id throws, and the names collected so
     * far are returned.
     */
    private static List<String> getObjectTags(int objectTypeId, int objectId) {
        List<String> objTagList = new ArrayList<>();
        try {
            TagService2 tagService = new TagService2();
            JSONArray tagArray = TagService2.getTagsAsJson(Integer.toString(objectId));
            AssociationStore as = new AssociationStore();
            List<String> tagIds = as.findAssociatedIds(Integer.toString(objectTypeId), Integer.toString(objectId), AMMObjectTypes.TAG_ID, null, false);
            for (int i = 0; i < tagArray.length(); i++) {
                JSONObject tagObj = tagArray.getJSONObject(i);
                tagIds.forEach(element -> {
                    if (Integer.parseInt(tagObj.getString("id")) == Integer.parseInt(element)) {
                        objTagList.add(tagObj.getString("name"));
                    }
                });
            }
        } catch (Exception e) {
            logger.error("Exception in method : getObjectTags " + e);
        }
        return objTagList;
    }

    /**
     * Reorders the compare data rows to fixed positions
     **/
    private void orderColumns(){
        // Keyed by slot numbers 1 to 15, so the pinned rows come out in slot order whatever order
        // they were merged in.
        Map<Integer, JSONObject> sortedDataRows = new TreeMap<>();
        JSONArray orderedRows = new JSONArray();
        List<String> customOrder = new ArrayList<>();
        for(Object obj : this.dataRows){
            JSONObject json = ((JSONObject) obj);
            String val = json.getString("name").trim();
            // Only property rows are pinned, matched on the trimmed name; key-value rows with the
            // same names stay in the unordered tail.
            if(!json.getBoolean("isKeyValue")){
                switch(val){
                    case "Data Value Score":
                        sortedDataRows.put(1,json);
                        customOrder.add(val);
                        break;
                    case "Asset Maturity Level":
                        sortedDataRows.put(2,json);
                        customOrder.add(val);
                        break;
                    case "Rating":
                        sortedDataRows.put(3,json);
                        customOrder.add(val);
                        break;
                    case "Tags":
                        sortedDataRows.put(4,json);
                        customOrder.add(val);
                        break;
                    case "Sensitive Data Indicator(SDI) Classification":
                        sortedDataRows.put(5,json);
                        customOrder.add(val);
                        break;
                    case "SDI Description":
                        sortedDataRows.put(6,json);
                        customOrder.add(val);
                        break;
                    // These names match only when the localized labels equal these exact strings;
                    // otherwise those rows stay in the tail.
                    case "Definition":
                        sortedDataRows.put(7,json);
                        customOrder.add(val);
                        break;
                    case "Description":
                        sortedDataRows.put(8,json);
                        customOrder.add(val);
                        break;
                    case "Notes":
                        sortedDataRows.put(9,json);
                        customOrder.add(val);
                        break;
                    case "Workflow Status":
                        sortedDataRows.put(10,json);
                        customOrder.add(val);
                        break;
                    case "Catalog Hierarchy":
                        sortedDataRows.put(11,json);
                        customOrder.add(val);
                        break;
                    case "Created By":
                        sortedDataRows.put(12,json);
                        customOrder.add(val);
                        break;
                    case "Created Date":
                        sortedDataRows.put(13,json);
                        customOrder.add(val);
                        break;
                    case "Last Modified By":
                        sortedDataRows.put(14,json);
                        customOrder.add(val);
                        break;
                    case "Last Modified Date":
                        sortedDataRows.put(15,json);
                        customOrder.add(val);
                        break;
                }
            }
        }
        // Identity and name rows are queued for removal together with the pinned rows, so none of
        // them survive in the tail.
        customOrder.add("OBJECT_NAME");
        customOrder.add("OBJECT_LABEL");
        customOrder.add("OBJECT_TYPE");
        customOrder.add("Name");
        customOrder.add("Business Term");
        customOrder.add("Business Policy");
        customOrder.add("Business Rule");
        // Put the fixed-position rows first, in their sorted order
        Set<Map.Entry<Integer, JSONObject>> entries = sortedDataRows.entrySet();
        Iterator<Map.Entry<Integer, JSONObject>> iter = entries.iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, JSONObject> entry = iter.next();
            orderedRows.put(entry.getValue());
        }
        // Removes the first property row with each queued name, which leaves only rows that got no
        // slot and are not internal.
        for (String key : customOrder) {
            for (int row = 0; row < this.dataRows.length(); row++) {
                if (this.dataRows.getJSONObject(row).getString("name").equals(key) && !this.dataRows.getJSONObject(row).getBoolean("isKeyValue")) {
                    this.dataRows.remove(row);
                    break;
                }
            }
        }
        // putAll appends the leftover rows, in merge order, after the pinned rows, and that array
        // becomes dataRows.
        this.dataRows = orderedRows.putAll(this.dataRows);
    }
}
