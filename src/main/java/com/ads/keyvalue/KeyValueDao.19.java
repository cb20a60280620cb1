package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.security.SqlQueryLoader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.springframework.beans.BeanUtils;

public class KeyValueDao {

    private static final Logger LOG = LogManager.getLogger(KeyValueDao.class);
    private static final String[] XML_ESCAPED_ENTITIES = {"&amp;", "&lt;", "&gt;", "&quot;", "&apos;"};
    private UserDetails userDetails = null;

    public HashMap<Integer, List<KeyValue>> exportBGMKeyValuesWithConfig(int configObjectId, int configObjectTypeId, int objectTypeId, List<Integer> objectIds, Connection con) {

        List<KeyValue> BGMKeyValues = new ArrayList<>();
        HashMap<Integer, List<KeyValue>> returnObject = new HashMap<>();
       if (objectIds.isEmpty()) {
           return returnObject;
       }

        if(configObjectTypeId> 0) {
            BGMKeyValues = getGlobalBGMKeyValues(configObjectId, configObjectTypeId, objectTypeId, con);
        }

        List<KeyValue> localBGMKeyValues = getLocalBGMKeyValues(objectTypeId, objectIds, con);

        // Local rows are grouped by their String object id, so the lookup below must use
        // String.valueOf(objectId) and not the Integer.
        Map<String, List<KeyValue>> localBGMKeyValuesMap = localBGMKeyValues.parallelStream().collect(Collectors.groupingBy(ExtendedProperty::getObjectId, Collectors.toList()));
        for (Integer objectId : objectIds) {
            List<KeyValue> localKeyValues = localBGMKeyValuesMap.getOrDefault(String.valueOf(objectId), Collections.emptyList());
            // An object gets a map entry only when global key values exist. With
            // configObjectTypeId <= 0 the global list stays empty, so the result is an empty map
            // even if local rows were found.
            if (!BGMKeyValues.isEmpty()) {
                List<KeyValue> finalQuantityDetailsList = localKeyValues;
                // The collect keeps the level order from sortKeyValuesByLevel even though the
                // stream is parallel.
                List<KeyValue> processedQuantityDetails = BGMKeyValues.parallelStream()
                    .map(quantityDetail -> {
                        KeyValue newObj = new KeyValue();
                        // Each object gets its own shallow copy of the global key value, so
                        // setting a local override never changes the shared global list used for
                        // the next object.
                        BeanUtils.copyProperties(quantityDetail, newObj);
                        
                        // The local value replaces the global one when the keys match ignoring
                        // case; the first matching local row wins.
                        finalQuantityDetailsList.stream()
                            .filter(localItem -> 
                                localItem.getKey().equalsIgnoreCase(quantityDetail.getKey()))
                            .findFirst()
                            .ifPresent(localItem -> 
                                newObj.setValue(localItem.getValue()));
                        
                        return newObj;
                    })
                    .collect(Collectors.toList());
                
                returnObject.put(objectId, processedQuantityDetails != null ? processedQuantityDetails: new ArrayList<>());
            }
        }
        return returnObject;
    }

    public List<KeyValue> getGlobalBGMKeyValues(int configObjectId, int configObjectTypeId, int objectTypeId, Connection con) {

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<KeyValue> keyValues = new ArrayList<>();
        boolean isRelease = false;

        try {
            // A null connection means this method borrows one from the pool and also releases it.
            // A connection passed in by the caller is left open.
            if (con == null) {
                isRelease = true;
                con = ADSConnectionPool.getConnection();
            }

            String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getKeyValueConfigUI.bgm");
            // Both queries must take the same four parameters in this order. On Oracle
            // %PREDICATES% becomes 1=1, so it adds no filter.
            if ( ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getadslocalkeyvalues");
                query = query.replaceFirst("%PREDICATES%", "1=1");
            }
            ps = con.prepareStatement(query);

            ps.setInt(1, configObjectId);
            ps.setInt(2, configObjectTypeId);
            ps.setInt(3, objectTypeId);
            ps.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);

            ps.setFetchSize(1000);
            rs = ps.executeQuery();
            while (rs.next()) {
                keyValues.add(mapKeyValue(rs, true));
            }

            // Unpublished rows are dropped here in Java, while the local query filters them in
            // SQL.
            keyValues = keyValues.stream()
                    .filter(KeyValue::isPublished)
                    .collect(Collectors.toList());

            setMiscellaneousValues(keyValues);

       } catch (SQLException se) {
            LOG.error("Exception while fetching the key values in method : getGlobalBGMKeyValues ", se);
        } finally {
            ADSConnectionPool.release(rs, ps, isRelease ? con : null);
        }
       // On a SQLException the rows read so far are still sorted and returned.
       return sortKeyValuesByLevel(keyValues);

    }

    public List<KeyValue> getLocalBGMKeyValues(int objectTypeId, List<Integer> objectIds, Connection con) {

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<KeyValue> keyValues = new ArrayList<>();
        boolean isRelease = false;

        try {
            if (con == null) {
                isRelease = true;
                con = ADSConnectionPool.getConnection();
            }

            String query = SqlQueryLoader.getQuery("com.ads.keyvalue.dao.getLocalOrGlobalOverRideKeyValues");
            StringBuilder predicates = new StringBuilder();
            if (predicates.length() != 0) {
                predicates.append(" AND ");
            }
            predicates.append("KV.ISPUBLISHED = 1");
            ps = con.prepareStatement(query.replaceFirst("%PREDICATES%", predicates.toString()));
            int batchSize = 1000;
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                batchSize = 400;
            }
            // Ids are bound as one comma-joined string per batch: 2500 ids run as 1000+1000+500,
            // or on Oracle as six batches of 400 plus one of 100. Rows from every batch are added
            // to one list.
            List<List<Integer>> partitions = Lists.partition(objectIds, batchSize);
            for (List<Integer> partition : partitions) {
                ps.setString(1, AMMObjectTypes.ADS_KEY_VALUE_ID);
                ps.setString(2, StringUtils.join(partition, ","));
                ps.setInt(3, objectTypeId);
                ps.setFetchSize(1000);
                // Re-executing the same statement closes its previous ResultSet, so only the last
                // one is left for the finally block to release.
                rs = ps.executeQuery();
                while (rs.next()) {
                    keyValues.add(mapKeyValue(rs, true));
                }
            }
            setMiscellaneousValues(keyValues);
        } catch (SQLException se) {
            LOG.error("Exception while fetching the key values in method : getLocalBGMKeyValues ", se);
        } finally {
            ADSConnectionPool.release(rs, ps, isRelease ? con : null);
        }

        return keyValues;
    }

    private void setMiscellaneousValues(List<KeyValue> keyValues) {

        String dateFormat = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);
        try {
            keyValues.forEach(keyValue -> {
               applyDateFormat(keyValue, dateFormat);
            });

            // Using for referenced code list value map
            try {
                List<String> codeListKeys = keyValues.stream()
                        .filter(e -> AMMObjectTypes.RDM_OBJECT_VALUE_ID.equals(e.getValueRefId()))
                        .map(ExtendedProperty::getValue)
                        .filter(value -> {
                            return value != null && !value.isEmpty();
                        })
                        .flatMap(e -> Arrays.stream(e.split("\n")))
                        .collect(Collectors.toList());

                Map<String, String> codeListReferencedValues = getReferencedValues(codeListKeys);

                keyValues.stream().filter(e -> AMMObjectTypes.RDM_OBJECT_VALUE_ID.equals(e.getValueRefId())).forEach(codelistkv -> {
                    List<String> values = Optional.ofNullable(codelistkv.getValue())
                            .filter(value -> {
                                return !value.isEmpty();
                            })
                            .map(val -> Arrays.asList(val.split("\n")))
                            .orElse(Collections.emptyList());
                    // Ids with no referenced value are dropped, and a null or empty value becomes
                    // "". With "12\n15" and only 12 resolved, the result is the single value for
                    // 12.
                    codelistkv.setValue(values.stream().map(codeListReferencedValues::get)
                            .filter(Objects::nonNull).collect(Collectors.joining("\n")));
                });
            } catch (Exception e) {
                LOG.error("Exception in handleRdmKeyValuesForBGM: ",e);
            }

        } catch (Exception e) {
            LOG.error("Unexpected error in setMiscellaneousValuesToList", e);
        }
    }

/* Sort and add combo values for key values */
    private void sortAndAddComboValues(KeyValue keyValue) {
        // Sorts the children in place by order, and stores combo values only when there are any.
        Collections.sort(keyValue.getKeyValues(), Comparator.comparing(KeyValue::getOrder));
        JSONArray combovalues = buildComboJson(keyValue, keyValue.getKeyValues(), false);
        if (combovalues.length() > 0) {
            keyValue.addUserData("combovalues", combovalues.toString());
        }
    }

	/* Skips single value components that have no config object */
    private boolean filterVisibleKeyValue(KeyValue kv) {
        // Single value components without a config object are hidden, and all others are kept.
        if (kv.getConfigObject() == null && isSingleValueComponent(kv.getUIType())) {
            return false;
        }
        return true;
    }

    /* Skips single value components that have no config object */
    private boolean filterVisibleKeyValueAlt(KeyValue kv) {
        if (kv.getConfigObject() == null && isSingleValueComponent(kv.getUIType())) {
            return false;
        }
        return true;
    }

/* This method is to copy masterconfig id value */
    private void copyMasterConfigId(MasterConfig config, Map<Integer, Integer> kvIds, KeyValue next) {
        config.setId(kvIds.get(next.getId()));
        remapMasterConfigIds(config, kvIds);
    }

	/* This method is to process the configobject value */
    private void processConfigObject(KeyValue keyValue, Map<Integer, Integer> kvMap, Connection con, KeyValue kv) {
        boolean isSingleValueComponent = isSingleValueComponent(kv.getUIType());
        MasterConfig config = kv.getConfigObject();
        if (!Objects.isNull(config)) {
            config.setObjectId(kv.getId());
            config.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
            // Single value components are not loaded on startup, and every other component is.
            config.setLoadOnStartup(!isSingleValueComponent);
            // A key value that inherits from its parent rebinds the config to the parent's id. Its
            // config id is then overwritten by the mapped id of each dependency found in kvMap, so
            // the last match wins.
            if (kv.getParentId() > 0 && kv.isFromParent()) {
                List<KeyValue> alldependencyKeyValues = getDependencyKeyValues(Collections.singletonList(kv.getParentId()), con, true);

                config.setObjectId(kv.getParentId());
                config.setId(kv.getId());

                // Only dependencies present in kvMap are used, so copyMasterConfigId never reads a
                // missing mapping.
                alldependencyKeyValues.stream()
                        .filter(v -> kvMap.containsKey(v.getId()))
                        .forEach(v -> copyMasterConfigId(config, kvMap, v));
            }
            kv.addUserData("VALUE_OBJ_REF", AMMObjectTypes.RDM_OBJECT_VALUE_ID);
            MasterConfigDetails mcd = this.getData(config, isSingleValueComponent);
            kv.setMasterConfig(mcd);
            if (mcd.getRequestStatus().isRequestSuccess()) {
                List<KeyValue> values = mcd.getFormatedValues();
                if (isSingleValueComponent) {
                    String val = kv.getValue();
                    // A stored value is resolved by reference. With no stored value, the last
                    // formatted value's key becomes the value.
                    if (!ApplicationUtil.isNullOrEmpty(val)) {
                        kv.setValue(getReferencedValue(val));
                    } else if (!values.isEmpty()) {
                        KeyValue lastLevelKv = values.get(values.size() - 1);
                        lastLevelKv.setParentKey("/" + kv.getKey());
                        kv.setValue(lastLevelKv.getKey());
                    }
                    // Once the single value is resolved, the master config rows, formatted values
                    // and columns are cleared, so only the value is carried.
                    kv.getMasterConfig().getData().clear();
                    kv.getMasterConfig().getFormatedValues().clear();
                    kv.getMasterConfig().getColumns().clear();
                    kv.setFormatRefValues(false);
                } else {
                    StringBuilder keyBuilder = new StringBuilder();
                    // A null value matches nothing, so the tooltip and any non-HTML value end up
                    // "".
                    List<String> kValues = kv.getValue() != null ? Arrays.asList(kv.getValue().split("\n")) : Collections.emptyList();
                    // Matched keys are joined in the order of the formatted values, not the order
                    // of the stored values.
                    values.forEach(v -> {
                        if (kValues.contains(v.getValue())) {
                            if (keyBuilder.length() > 0) {
                                keyBuilder.append("\n");
                            }
                            keyBuilder.append(v.getKey());
                        }
                        v.setParentKey("/" + kv.getKey());
                        if (!keyValue.isHtml()) {
                            v.setValue(v.getKey());
                        }
                    });
                    if (!keyValue.isHtml()) {
                        kv.setValue(keyBuilder.toString());
                    }
                    kv.addUserData("ToolTip", keyBuilder.toString());
                    kv.setKeyValues(values);
                }
            }
        }
        // Combo JSON is built even when there is no config object. It is stored only when it is
        // non-empty.
        JSONArray combovalues = buildComboJson(kv, kv.getKeyValues(), false);
        if (combovalues.length() > 0) {
            kv.addUserData("combovalues", combovalues.toString());
        }
    }

	/* This method is to add combo values for entry */
    private void addComboValuesForEntry(Map.Entry<Integer, KeyValue> entry) {
        List<KeyValue> keyValues = entry.getValue().getKeyValues();
        entry.getValue().getUserData().put("VALUE_OBJ_REF", entry.getValue().getValueRefId());
        // Counts as single value when the reference id parses above 0 and the key value is not
        // loaded on startup.
        boolean isSingleValueComponent = ApplicationUtil.parseInt(entry.getValue().getValueRefId()) > 0 && entry.getValue().getLoadonStartup() != 1;
        JSONArray combovalues = buildComboJson(entry.getValue(), keyValues, isSingleValueComponent);
        if (combovalues.length() > 0) {
            entry.getValue().addUserData("combovalues", combovalues.toString());
        }
    }

	/* Adds a default option to radio, list and combo box key values that have no options */
    private void processRadioValue(KeyValue keyValue, List<KeyValue> kvRxcpro, List<String> kvIdsRxcro, KeyValue kv) {
        // Applies only in HTML mode, to a radio, list or combo box that has a non-empty value but
        // no options.
        if ((kv.getUIType() == ExtendedProperty.UIType.RADIO || kv.getUIType() == ExtendedProperty.UIType.LIST || kv.getUIType() == ExtendedProperty.UIType.COMBOBOX) && kv.getKeyValues().isEmpty() && !Objects.isNull(kv.getValue()) && !"".equals(kv.getValue()) && keyValue.isHtml()) {
            KeyValue rxcpro = new KeyValue();
            // A blank or whitespace-only default counts as absent, and the key is used in its
            // place.
            String defaultValue = Objects.isNull(kv.getDefaultValue()) || kv.getDefaultValue().trim().isEmpty() ? null : kv.getDefaultValue();
            String value = Objects.isNull(defaultValue) ? kv.getKey() : defaultValue;
            rxcpro.setKey(value);
            rxcpro.setValue(value);
            rxcpro.setDefaultValue(value);
            kv.setDefaultValue(value);
            // A referenced key value that is not loaded on startup, has no default and no ref
            // formatting gets an empty option instead of one keyed by its own key.
            if (ApplicationUtil.parseInt(kv.getValueRefId()) > 0 && kv.getLoadonStartup() == 0 && Objects.isNull(defaultValue) && !kv.isFormatRefValues()) {
                rxcpro = new KeyValue();
            }
            if (kv.isFormatRefValues() && kv.getKeyValues().isEmpty()) {
                rxcpro = new KeyValue();
                appendOptionHtml(kv, rxcpro, kv.getKeyValues(),keyValue.isHtmlDisabled());
            } else if (kv.isFormatRefValues()) {
                appendOptionHtml(kv, rxcpro, kv.getKeyValues(),keyValue.isHtmlDisabled());
            }
            // Only referenced key values whose option value parses above 0 are queued for lookup.
            // The id is added after collectKeyValueRefs runs.
            if (ApplicationUtil.parseInt(kv.getValueRefId()) > 0 && ApplicationUtil.parseInt(value) > 0) {
                kvRxcpro.add(rxcpro);
                collectKeyValueRefs(kv, kvRxcpro, kvIdsRxcro);
                kvIdsRxcro.add(String.valueOf(ApplicationUtil.parseInt(value)));
            }
            // The option is always added, so a second call finds the option list non-empty and
            // adds nothing.
            kv.addKeyValue(rxcpro);
        }
    }

	/* This method is to attach child key values into parent key values */
    private void attachChildKeyValue(Map<Integer, KeyValue> kvMap, KeyValue keyValue, KeyValue kv) {
        // The parent is looked up by the child's object id, so parents must be in kvMap before
        // children are attached.
        KeyValue pKeyValue = kvMap.get(Integer.valueOf(kv.getObjectId()));
        List<KeyValue> kvChildKeyValue = pKeyValue.getKeyValues();
        if (kvChildKeyValue == null) {
            kvChildKeyValue = new ArrayList<>();
        }
        Boolean disableUiHtml = keyValue.isHtmlDisabled();
       
        applySelectedValue(pKeyValue, kv);
        
        // The child path extends the parent's path: a parent "A" with parent key "/R" gives
        // "/R/A".
        kv.setParentKey(pKeyValue.getParentKey() + "/" + pKeyValue.getKey());
        kvChildKeyValue.add(kv);
        pKeyValue.setKeyValues(kvChildKeyValue);

    }

	/* Attaches consolidated child key values and records the dependencies given by #DEPENDENCY_KEY entries */
    private void routeDependencyKeyValue(Map<Integer, KeyValue> kvMap, KeyValue keyValue, Map<Integer, KeyValue> kvRxcpro, Map<Integer, List<KeyValue>> dependencyMap, List<KeyValue> kvs, Map<Integer, List<HashMap<Integer, Integer>>> dpdecnyObject, KeyValue kv) {
        KeyValue pKeyValue = kvMap.get(Integer.valueOf(kv.getObjectId()));
        List<KeyValue> kvChildKeyValue = pKeyValue.getKeyValues();
        if (kvChildKeyValue == null) {
            kvChildKeyValue = new ArrayList<>();
        }
        // The option HTML is appended before the child joins the list, so appendOptionHtml sees
        // only the earlier siblings.
        if (!"#DEPENDENCY_KEY".equals(kv.getKey()) && pKeyValue.isConsolidated() && pKeyValue.getUIType() != null && keyValue.isHtml()) {
            appendOptionHtml(pKeyValue, kv, kvChildKeyValue,keyValue.isHtmlDisabled());
            // Consolidated children get a one-level path under the parent, unlike
            // attachChildKeyValue.
            kv.setParentKey("/" + pKeyValue.getKey());
            kvChildKeyValue.add(kv);
            if (kv.getUIType() == ExtendedProperty.UIType.RADIO || kv.getUIType() == ExtendedProperty.UIType.LIST || kv.getUIType() == ExtendedProperty.UIType.COMBOBOX) {
                kvRxcpro.put(kv.getId(), kv);
            }
            pKeyValue.setKeyValues(kvChildKeyValue);
        } else {
            // A #DEPENDENCY_KEY row's value holds the id of the key value it depends on. Entries
            // are appended on every call with no check for duplicates.
            if ("#DEPENDENCY_KEY".equals(kv.getKey())) {
                int dpKey = ApplicationUtil.parseInt(kv.getValue());
                int dpobjectid = ApplicationUtil.parseInt(kv.getObjectId());
                List<KeyValue> objectdependencyKeyValues = dependencyMap.get(dpobjectid);
                // A new object id still gets a list, which is left empty when no key value in kvs
                // has the referenced id.
                if (Objects.isNull(objectdependencyKeyValues)) {
                    objectdependencyKeyValues = new ArrayList<>();
                    KeyValue depcies = null;
                    if (!Objects.isNull((depcies = kvs.stream().filter(depobj -> {
                        if (depobj.getId() == ApplicationUtil.parseInt(kv.getValue())) {
                            return true;
                        }
                        return false;
                    }).findFirst().orElse(null)))) {
                        KeyValue tempKv = new KeyValue();
                        // The copy gets its own empty dependencies list, so it does not share the
                        // source's nested list through the shallow copy.
                        BeanUtils.copyProperties(depcies, tempKv);
                        tempKv.setDependencies(new ArrayList<>());
                        objectdependencyKeyValues.add(tempKv);
                    }
                    dependencyMap.put(dpobjectid, objectdependencyKeyValues);
                } else {
                    KeyValue depcies = null;
                    if (!Objects.isNull((depcies = kvs.stream().filter(depobj -> {
                        if (depobj.getId() == ApplicationUtil.parseInt(kv.getValue())) {
                            return true;
                        }
                        return false;
                    }).findFirst().orElse(null)))) {
                        KeyValue tempKv = new KeyValue();
                        BeanUtils.copyProperties(depcies, tempKv);
                        tempKv.setDependencies(new ArrayList<>());
                        objectdependencyKeyValues.add(tempKv);
                    }
                }

                // Maps the depended-on id to {dependency object id -> parent key value id}, one
                // map per occurrence.
                List<HashMap<Integer, Integer>> depkeys = dpdecnyObject.get(dpKey);
                if (Objects.isNull(depkeys)) {
                    depkeys = new ArrayList<>();

                    HashMap<Integer, Integer> dObj = new HashMap<>();
                    dObj.put(dpobjectid, pKeyValue.getId());
                    depkeys.add(dObj);

                    dpdecnyObject.put(dpKey, depkeys);
                } else {
                    HashMap<Integer, Integer> dObj = new HashMap<>();
                    dObj.put(dpobjectid, pKeyValue.getId());
                    depkeys.add(dObj);
                }
            } else if (!"#DEPENDENCY_KEY".equals(kv.getKey()) && pKeyValue.isConsolidated() && pKeyValue.getUIType() != null && !keyValue.isHtml()) {
                kv.setParentKey("/" + pKeyValue.getKey());
                kvChildKeyValue.add(kv);
                if (kv.getUIType() == ExtendedProperty.UIType.RADIO || kv.getUIType() == ExtendedProperty.UIType.LIST || kv.getUIType() == ExtendedProperty.UIType.COMBOBOX) {
                    kvRxcpro.put(kv.getId(), kv);
                }
                pKeyValue.setKeyValues(kvChildKeyValue);
            }
        }
    }

	/*This method is to add combo values for entry */
    private void addComboValuesForEntryAlt(Map.Entry<Integer, KeyValue> entry) {
        List<KeyValue> keyValues = entry.getValue().getKeyValues();
        entry.getValue().getUserData().put("VALUE_OBJ_REF", entry.getValue().getValueRefId());
        boolean isSingleValueComponent = ApplicationUtil.parseInt(entry.getValue().getValueRefId()) > 0 && entry.getValue().getLoadonStartup() != 1;
        JSONArray combovalues = buildComboJson(entry.getValue(), keyValues, isSingleValueComponent);
        if (combovalues.length() > 0) {
            entry.getValue().addUserData("combovalues", combovalues.toString());
        }
    }

	/* Adds a default option to radio, list and combo box key values that have no options */
    private void processRadioValueSimple(KeyValue keyValue, List<KeyValue> kvRxcpro, List<String> kvIdsRxcro, KeyValue kv) {
        // Same rules as processRadioValue, except the selected value is applied instead of
        // building option HTML.
        if ((kv.getUIType() == ExtendedProperty.UIType.RADIO || kv.getUIType() == ExtendedProperty.UIType.LIST || kv.getUIType() == ExtendedProperty.UIType.COMBOBOX) && kv.getKeyValues().isEmpty() && !Objects.isNull(kv.getValue()) && !"".equals(kv.getValue()) && keyValue.isHtml()) {
            KeyValue rxcpro = new KeyValue();
            String defaultValue = Objects.isNull(kv.getDefaultValue()) || kv.getDefaultValue().trim().isEmpty() ? null : kv.getDefaultValue();
            String value = Objects.isNull(defaultValue) ? kv.getKey() : defaultValue;
            rxcpro.setKey(value);
            rxcpro.setValue(value);
            rxcpro.setDefaultValue(value);
            kv.setDefaultValue(value);
            if (ApplicationUtil.parseInt(kv.getValueRefId()) > 0 && kv.getLoadonStartup() == 0 && Objects.isNull(defaultValue) && !kv.isFormatRefValues()) {
                rxcpro = new KeyValue();
            }
            if (kv.isFormatRefValues() && kv.getKeyValues().isEmpty()) {
                rxcpro = new KeyValue();
                kv.getKeyValues();
                keyValue.isHtmlDisabled();
                applySelectedValue(kv, rxcpro);
            } else if (kv.isFormatRefValues()) {
                kv.getKeyValues();
                keyValue.isHtmlDisabled();
                applySelectedValue(kv, rxcpro);
            }
            if (ApplicationUtil.parseInt(kv.getValueRefId()) > 0&&  ApplicationUtil.parseInt(value) > 0) {
                kvRxcpro.add(rxcpro);
                collectKeyValueRefs(kv, kvRxcpro, kvIdsRxcro);
                kvIdsRxcro.add(String.valueOf(ApplicationUtil.parseInt(value)));
            }
            kv.addKeyValue(rxcpro);
        }
    }

	/*This method is to attach the child values into parent values*/
    private void attachChildKeyValueSimple(Map<Integer, KeyValue> kvMap, KeyValue keyValue, KeyValue kv) {
        KeyValue pKeyValue = kvMap.get(Integer.valueOf(kv.getObjectId()));
        List<KeyValue> kvChildKeyValue = pKeyValue.getKeyValues();
        if (kvChildKeyValue == null) {
            kvChildKeyValue = new ArrayList<>();
        }
        Boolean disableUiHtml = keyValue.isHtmlDisabled();

        applySelectedValue(pKeyValue, kv);

        kv.setParentKey(pKeyValue.getParentKey() + "/" + pKeyValue.getKey());
        kvChildKeyValue.add(kv);
        pKeyValue.setKeyValues(kvChildKeyValue);
    }

}
