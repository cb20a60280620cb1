package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.google.common.collect.Maps;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.DocumentFiles;
import com.security.SystemDetailsDao;
import com.security.SystemEnvironmentDao;
import com.security.DocumentService2;
import com.security.KeyValueManager;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The <code>SystemEnvironmentHelper</code> class provides helper methods for managing system environments
 * in the System Manager module.
 */
public class SystemEnvironmentHelper {

    private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
    private UserDetails userDetails;

    /**
     * Copies documents associated with source objects to their destination objects.
     *
     * @param sourceObjectIdList List of source object IDs
     * @param objectTypeId The object type ID
     * @param objectIdMap Map of source object IDs to destination object IDs
     * @return RequestStatus indicating success or failure of the document copy operation
     */
    public RequestStatus copyDocuments(List<String> sourceObjectIdList, String objectTypeId, HashMap<String, String> objectIdMap) {
        return copyDocuments(sourceObjectIdList, objectTypeId, objectIdMap, null);
    }

    /**
     * Copies documents associated with source objects to their destination objects.
     *
     * @param sourceObjectIdList List of source object IDs
     * @param objectTypeId The object type ID
     * @param objectIdMap Map of source object IDs to destination object IDs
     * @param destinationObjectID Map from destination object ID to its table folder, used for column document paths
     * @return RequestStatus indicating success or failure of the document copy operation
     */
    public RequestStatus copyDocuments(List<String> sourceObjectIdList, String objectTypeId, HashMap<String, String> objectIdMap, Object destinationObjectID) {
        RequestStatus requestStatus = new RequestStatus();
        DocumentService2 documentService = new DocumentService2();

        // An empty result skips all work and returns a fresh RequestStatus without calling
        // updateDocuments.
        List<ObjectDocumentVO> listOfDocuments = documentService.findDocumentsByIds(sourceObjectIdList, objectTypeId);

        if (!listOfDocuments.isEmpty()) {

            Iterator<ObjectDocumentVO> sourceDocuments = listOfDocuments.iterator();
            HashMap<String, String> docToFileMap = new HashMap<String, String>(); // Map Of source object ID to its document folder
            HashMap<String, String> docToDocPathMap = new HashMap<String, String>(); // Map Of Document Path for Document New ID

            while (sourceDocuments.hasNext()) {
                ObjectDocumentVO currentDocument;
                String oldObjectId = (currentDocument = sourceDocuments.next()).getObjectId();
                String newObjectId = objectIdMap.get(oldObjectId);

                // Documents whose owner has no entry in objectIdMap are left unchanged. They are
                // still passed to updateDocuments with the rest of the list.
                if (newObjectId != null) {
                    currentDocument.setObjectTypeId(objectTypeId);
                    File sourceFile = null;
                    String docFilePath= null;
                    // The source file's parent folder is recorded only when the referenced file
                    // exists on disk, so only documents with real files get moved after the
                    // update. Documents without a file still get their paths rewritten below.
                    if ((sourceFile = SaferFile.getInstance(ApplicationUtil.DOC_PATH + currentDocument.getObjectDocObject())).exists() &&
                            !"".equals(currentDocument.getObjectDocObject()) && currentDocument.getObjectDocObject() != null) {
                         docFilePath = sourceFile.getParent(); //Ex: C:\ICC\Documents\Systems\111\Environments\1
                    docToFileMap.put(oldObjectId, docFilePath);
                    }

                    currentDocument.setObjectId(newObjectId);

                    String DocumentPath = currentDocument.getObjectDocumentPath(); //Document Path

                    String dublicatePath = ""; //Similar to Document Path
                    if (objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                        //Systems/111/Environments/1
                        dublicatePath = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get("systemId")
                                + ApplicationUtil.AMM_FILE_SEPERATOR
                                + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get(oldObjectId);
                    }else if(objectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID)){
                        //Systems/111/Environments/1
                        dublicatePath = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get("systemId")
                                + ApplicationUtil.AMM_FILE_SEPERATOR
                                + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get(oldObjectId);
                    } else if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                        //Systems/111/Environments/1/Tables/testing
                        dublicatePath = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get("systemId")
                                + ApplicationUtil.AMM_FILE_SEPERATOR
                                + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get("environmentId")
                                + ApplicationUtil.AMM_FILE_SEPERATOR + "Tables" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get(oldObjectId);
                    } else if (objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
                        // Column path nests under the table folder looked up for the destination column
                        dublicatePath = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get("systemId")
                                + ApplicationUtil.AMM_FILE_SEPERATOR + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get("environmentId")
                                + ApplicationUtil.AMM_FILE_SEPERATOR + "Tables" + ApplicationUtil.AMM_FILE_SEPERATOR + String.valueOf(((HashMap) destinationObjectID).get(objectIdMap.get(oldObjectId)))
                                + ApplicationUtil.AMM_FILE_SEPERATOR + "Columns" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get(oldObjectId);
                    }

                    // The rebuilt path is wrapped in separators, giving for example
                    // /Systems/111/Environments/1/. The document object path below adds another
                    // separator before the file name, so it holds a doubled separator.
                    dublicatePath = ApplicationUtil.AMM_FILE_SEPERATOR + dublicatePath + ApplicationUtil.AMM_FILE_SEPERATOR;
                    // dublicatePath = /Systems/111/Environments/1/Tables/testing/

                    if (!"".equals(currentDocument.getObjectDocObject()) && currentDocument.getObjectDocObject() != null) {
                        File objectDocFile = SaferFile.getInstance(ApplicationUtil.DOC_PATH + currentDocument.getObjectDocObject());
                        currentDocument.setObjectDocumentPath(dublicatePath);
                        currentDocument.setObjectDocObject(dublicatePath + ApplicationUtil.AMM_FILE_SEPERATOR + objectDocFile.getName());
                    }
                    docToDocPathMap.put(newObjectId, dublicatePath);
                    // userDetails is never set in this class, so the creator ID depends on it
                    // having been assigned some other way. If it is null, this line throws.
                    currentDocument.setCreatedBy(userDetails.getUserId());
                }
            }

            // Files are relocated only when the document rows update successfully. If the update
            // fails, no file moves and the failing status is returned.
            if ((requestStatus = documentService.updateDocuments(listOfDocuments)).isRequestSuccess()) {
                DocumentFiles doc = new DocumentFiles();

                Map.Entry<String, String> entry;
                // The relocation call sits in the loop's update clause, so it runs after each
                // next() has assigned entry. Each old folder is moved to DOC_PATH plus the rebuilt
                // path of the destination object. The destination is found through objectIdMap,
                // using the source ID as the key.
                for (Iterator<Map.Entry<String, String>> iterator2 = docToFileMap.entrySet().iterator();
                        iterator2.hasNext(); DocumentFiles.relocateFiles(
                        entry.getValue(), ApplicationUtil.DOC_PATH + docToDocPathMap.get(
                                objectIdMap.get(entry.getKey())))) {
                    entry = iterator2.next();
                }
            }
        }
        return requestStatus;
    }

    /**
     * Retrieves environment documents by environment ID.
     *
     * @param envId The environment ID
     * @return ArrayList of environment documents
     */
    public ArrayList<ObjectDocumentVO> getEnvironmentDocumentsByEnvId(String envId) {
        SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
        return systemEnvironmentDao.getEnvironmentDocumentsByEnvId(envId);
    }

    /**
     * Any failure is logged and null is returned, not an empty list.
     */
    public List loadSchemas(JSONObject conObject) {
        SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
        List schemaList = null;
        try {
            schemaList = systemEnvironmentDao.loadSchemas(conObject);
        } catch (Exception ex) {
            logger.error("Exception occured in Method : loadSchemas : {}", ex.getMessage());
        }
        return schemaList;
    }

    public List getSchemaTables(JSONObject conObject) {
        SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
        List tableList = null;
        try {
            tableList = systemEnvironmentDao.getSchemaTables(conObject);
        } catch (Exception ex) {
            logger.error("Exception occured in Method : getSchemaTables : {}", ex.getMessage());
        }
        return tableList;
    }

    /**
     * Failures are logged and an empty list is returned, so callers cannot tell an error from an
     * environment with no tables.
     */
    public List getTables(String environmentId, boolean loadRootTablesOnly) {
        SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao();
        try {
            return sysEnvDao.retrieveTables(environmentId, loadRootTablesOnly);
        } catch (Exception e) {
            logger.error("Exception occured in Method : getTables : {}", e.getMessage());
        }
        return new ArrayList<>();
    }

    public RequestStatus copyKeyValuesToMap(List<KeyValue> sourceKVList, String nodeName, String mappingId) {
        KeyValue mappingKV = new KeyValue();
        int orderCounts = 0;
        KeyValueManager kvMgr = new KeyValueManager(userDetails);
        HashMap<Integer, KeyValue> isConfigNode = Maps.newHashMapWithExpectedSize(2 * sourceKVList.size());

        // The first pass indexes every key by its original ID before any ID is reset to 0.
        // Where-condition references can then be resolved to key names even for keys later in the
        // list.
        for (KeyValue sourceKV : sourceKVList) {
            isConfigNode.put(sourceKV.getId(), sourceKV);
        }

        for (KeyValue sourceKV : sourceKVList) {
            sourceKV.setKey(sourceKV.getKey());
            isConfigNode.put(sourceKV.getId(), sourceKV);
            // An ID of 0 makes insertOrUpdateKeyValues treat the key as new under the mapping
            // instead of updating the table's key.
            sourceKV.setId(0);

            // Keys without a master config carry their child values over as sub key values, with
            // IDs cleared so the children are inserted too.
            if (sourceKV.getMasterConfig() == null)
                if (sourceKV.getKeyValues() != null && !sourceKV.getKeyValues().isEmpty()) {
                    sourceKV.setSubKeyValues(sourceKV.getKeyValues());
                    sourceKV.getSubKeyValues().stream().forEach(subsourceKV -> subsourceKV.setId(0));
                }

            if (!sourceKV.getDependencies().isEmpty()) {
                sourceKV.getDependencies().stream().forEach(keyValueDepndncy -> {
                    // Only dependencies that name both an object and a type lose their ID. Every
                    // dependency is then forced back to unpublished, disabled, optional and the
                    // generic key value type.
                    if ((!"".equals(keyValueDepndncy.getObjectId()) && !"".equals(keyValueDepndncy.getObjectTypeId()))) {
                        keyValueDepndncy.setObjectId("");
                        keyValueDepndncy.setObjectTypeId("");
                        keyValueDepndncy.setId(0);
                    }
                    keyValueDepndncy.setPublished(false);
                    keyValueDepndncy.setEnabled(false); // If not updating the key make it disable
                    keyValueDepndncy.setMandatory(false);
                    keyValueDepndncy.setLoadonStartup(0);
                    keyValueDepndncy.setDisplayPolicy(0);
                    keyValueDepndncy.setValueRefId(null);
                    keyValueDepndncy.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);

                    // This rewrite runs once per dependency, so the same where condition is
                    // processed repeatedly. After the first pass the values no longer carry the
                    // prefix and are left alone.
                    if (sourceKV.getMasterConfig() != null) {
                        try {
                            Map masConfigParams = sourceKV.getMasterConfig().getParams();
                            String sqlWhereCondition = (String) masConfigParams.get("P:WHERECONDITION");
                            JSONObject wherConditionParam = new JSONObject(sqlWhereCondition);
                            Iterator<String> keys = wherConditionParam.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String value = String.valueOf(wherConditionParam.get(key));
                                // Replace key value ID references with the referenced key's name
                                if (value.startsWith("#ADS_KEY_VALUE_ID#")) {
                                    value = value.replace("#ADS_KEY_VALUE_ID#", "");
                                    // A reference such as #ADS_KEY_VALUE_ID#42 becomes the name of
                                    // key 42. If no key with that ID exists, it becomes the bare
                                    // text 42. A non-numeric suffix throws NumberFormatException,
                                    // which the JSONException catch does not handle.
                                    KeyValue isKeyPresent = isConfigNode.get(Integer.parseInt(value));
                                    if (isKeyPresent != null) {
                                        value = isKeyPresent.getKey();
                                    }
                                    wherConditionParam.put(key, value);
                                }
                            }
                            masConfigParams.put("P:WHERECONDITION", wherConditionParam.toString());
                        } catch (JSONException e) {
                            logger.error("Exception occured in copyKeyValuesToMap() method : " + e.getMessage(), e);
                        }
                    }
                });
            }
        }


        mappingKV.setFromParent(false);
        mappingKV.setFormatRefValues(false);
        mappingKV.setObjectId(mappingId);
        mappingKV.setParentObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
        mappingKV.setParentObjectId(mappingId);
        mappingKV.setKey(nodeName);
        orderCounts = kvMgr.keyValueDao.getKvOrder(mappingId);
        // The new mapping node is ordered one past the mapping's current highest order. For
        // example, a current order of 5 gives 6.
        mappingKV.setOrder(++orderCounts);
        mappingKV.setValue(nodeName);
        mappingKV.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
        return kvMgr.insertOrUpdateKeyValues(mappingKV, sourceKVList, true, false);

    }

    /* Copies the key values of each table in the given JSON to the mapping, one node per table */
    public RequestStatus addMapNodeKeyValues(String addedTableIds, String mappingId) {
        JSONObject mapKVs = new JSONObject(addedTableIds);
        RequestStatus reqStatus = new RequestStatus(false);
        Iterator<?> itr = mapKVs.keys();
        KeyValueManager kvMgr = new KeyValueManager(userDetails);
        // Each table is copied in its own try block, so one failure does not stop the rest. The
        // returned status reflects only the last table processed. With an empty JSON it stays the
        // initial failed status.
        while (itr.hasNext()) {
            String nodeName = (String) itr.next();
            try {
                JSONObject item;
                KeyValue mapKv = new KeyValue();
                mapKv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
                // Each JSON entry must be an object whose "TableId" is a string. Any other shape
                // throws here and that node is skipped.
                mapKv.setObjectId((String) (item = (JSONObject) mapKVs.get(nodeName)).get("TableId"));
                mapKv.setFromParent(false);
                mapKv.setFormatRefValues(false);
                List<KeyValue> directKeyvalueofTable = kvMgr.getVersioningKeyValues(mapKv);
                reqStatus = copyKeyValuesToMap(directKeyvalueofTable, nodeName, mappingId);
            } catch (Exception e) {
                logger.error("Exception Occured during Method retrievemapkeyvalue ", e);
            }

        }
        return reqStatus;
    }

    public List getTablesByConfiguration(String environmentId, boolean hierarchicalView, String loginUser) {
        SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao();
        List env_table_ar = null;
        SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
        try {
            String configType = systemDetailsDao.getConfigurationType(environmentId, loginUser);
            // A missing configuration type is treated the same as ALLTABLES, so every table is
            // loaded. Any other type filters by the login user.
            if ("ALLTABLES".equalsIgnoreCase(configType) || configType == null) {
                env_table_ar = sysEnvDao.retrieveTables(environmentId, hierarchicalView);
            } else {
                env_table_ar = sysEnvDao.retrieveTables(environmentId, hierarchicalView, loginUser);
            }
            return env_table_ar;
        } catch (Exception ex) {
            logger.error("Exception occured in Method : getTablesByConfiguration : {}", ex.getMessage());
        }
        // A failure in the DAO calls returns null, not an empty list.
        return env_table_ar;
    }

    public RequestStatus setVersionDisplaySettings(String userId, String versionTypeName, String versionValue) {
        SystemEnvironmentDao SystemEnvDao = new SystemEnvironmentDao();
        RequestStatus requestStatus;
        // An insert is made only when the type name is blank. A non-blank name updates the
        // existing preference by name alone, without the user ID.
        if (StringUtils.isBlank(versionTypeName)) {
            requestStatus = SystemEnvDao.insertUserPreference(userId, versionTypeName, versionValue);
        } else {
            requestStatus = SystemEnvDao.updateUserVersion(versionTypeName, versionValue);
        }
        return requestStatus;
    }

    public SystemEnvironmentForm populateNewVersionData(SystemEnvironmentForm systemEnvironmentForm, String systemId, String sysEnvId) {
        try {
            SMEnvironment environmentBean = getEnvironmentById(Integer.parseInt(sysEnvId));
            // Only Active environments fill the form. Otherwise, or on any parse failure, the form
            // is returned unchanged.
            if ("Active".equalsIgnoreCase(environmentBean.getStatus())) {
                systemEnvironmentForm.setSce_id(Integer.parseInt(sysEnvId));
                systemEnvironmentForm.setSystemId("" + environmentBean.getSystemId());
                systemEnvironmentForm.setSysEnvironmentName(environmentBean.getSystemEnvironmentName());
                systemEnvironmentForm.setStatus(environmentBean.getStatus());
                systemEnvironmentForm.setEnvIntendedUseDescr(environmentBean.getIntendedUseDescription());
                double version = Double.parseDouble(environmentBean.getVersion());
                systemEnvironmentForm.setVersion("" + version);
                version = version + 0.01;
                // Rounding is to four decimals, since 100 squared is 10000. For example, 1.1 plus
                // 0.01 gives 1.11. Any existing 0.0001 precision is kept.
                double roundOff = Math.round(version * Math.pow(100, 2)) / Math.pow(100, 2);
                systemEnvironmentForm.setVersion("" + roundOff);
            }
        } catch (Exception ex) {
            logger.error("Exception occured during populateNewVersionData environmentId" + ApplicationUtil.replaceCLRFString(sysEnvId), ex);
        }
        return systemEnvironmentForm;
    }


    // Auto Suggestions
    public List<Map<String, String>> systemSuggestions(HashMap<String, Object> argumentsMap) {
        return new SystemDetailsDao(userDetails).getSystemSuggestions(argumentsMap);
    }

    public List<Map<String, String>> environmentSuggestions(HashMap<String, Object> argumentsMap) {
        return new SystemEnvironmentDao(userDetails).getEnvironmentSuggestions(argumentsMap);
    }

    public List<Map<String, String>> tableSuggestions(HashMap<String, Object> argumentsMap) {
        return new SystemEnvironmentDao(userDetails).getTableSuggestions(argumentsMap);
    }

    public List<Map<String, String>> columnSuggestions(HashMap<String, Object> argumentsMap) {
        return new SystemEnvironmentDao(userDetails).getColumnSuggestions(argumentsMap);
    }

    public List getMetadataDetails(HashMap<String, Object> paramsMap) {
        return new SystemEnvironmentDao(userDetails).getMetadataDetails(paramsMap);
    }

    // Compare System Features export
    public Sheet exportTableLevelChanges(Sheet sheet, CellStyle style, String env1, String env2, CellStyle style1) {
        return new SystemEnvironmentDao().exportTableLevelChanges(sheet, style, env1, env2, style1);

    }

    public Sheet exportColumnLevelChanges(Sheet sheet, CellStyle style, String env1, String env2, CellStyle style1) {
        return new SystemEnvironmentDao().exportColumnLevelChanges(sheet, style, env1, env2, style1);

    }

    /**
     * Only the two table IDs and the response reach the export. The other names and the request
     * are not used.
     */
    public void getCompareTablesDetailsToExport(String table1Id, String table2Id, String get_system1, String get_environment1, String get_table1, String get_system2, String get_environment2, String get_table2, HttpServletRequest request, HttpServletResponse response) {
        new SystemEnvironmentDao().exportTableComparison(table1Id, table2Id, response);
    }
    public DBEnvironment loadProperties(DBEnvironment dBEnvironment, boolean returnKeyValues, boolean returnValidValues, boolean loadIndexes, boolean invalidate, Connection con, boolean useConnection) {
        // returnValidValues is not passed on to the DAO.
        return new SystemEnvironmentDao().loadProperties(dBEnvironment, returnKeyValues, loadIndexes, invalidate, con, useConnection);
    }
}
