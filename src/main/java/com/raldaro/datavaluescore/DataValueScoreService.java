/*
 * Computes a per-object data value score breakdown from repository-supplied parameters, and turns
 * stored scores into display JSON. Most entry points first build a map from object type id to
 * object ids, out of single ids, associations, catalogs or environments, and then either call
 * computeAndUpdateDataValueScores directly or wrap that call in a task on the shared executor. The
 * central method fetches one parameter JSON per object and runs the nine compute* scorers on it.
 * It then hands the nested type→id→scores map to the repository for writing and triggers maturity
 * certification. The read side parses a stored score string, classifies the overall score against
 * a ScoreConfiguration's low/medium/high bands, and attaches color classes.
 */
package com.raldaro.datavaluescore;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CopyOrMoveObjectRequest;
import com.google.gson.Gson;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.security.AssociationRecord;
import com.security.BusinessPolicyCreator;
import com.security.BusinessRuleCreator;
import com.security.BusinessTermCreator;
import com.security.CustomObjectCreator;
import com.security.DataValueScoreRepository;
import com.security.ExecutorProvider;
import com.security.LineageGraphEngine;

import java.sql.Connection;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Service;

/**
 * Spring bean whose members are almost all static, so callers normally invoke them on the class;
 * getDataValueScoreJsonForApi is the only method that needs an instance.
 */
@Service
public class DataValueScoreService {

    private static final Logger logger = LogManager.getLogger(DataValueScoreService.class);

    /**
     * A single repository instance is shared by every thread and every call. It serves the
     * instance-style calls (parameter fetch, score write, category-level update), while the other
     * repository lookups in this class are static calls.
     */
    private static final DataValueScoreRepository scoreHelper = new DataValueScoreRepository();

    /**
     * Synchronized on the class, so only one computation runs at a time even when several executor
     * tasks call in together. For each object type, the parameter array becomes an
     * OBJECT_ID→score-JSON map, and the whole nested map is written in one repository call.
     * Certification runs even when the map is null or empty, because it sits outside the null
     * check. Any exception is logged and swallowed, so callers never see a failure. A failure
     * during scoring skips both the write and the certification.
     */
    public static synchronized void computeAndUpdateDataValueScores(Map<Integer, List<Integer>> objectTypesAndIdsMap, Connection con, boolean isConnectionPresent) {
        try {
            if (!Objects.isNull(objectTypesAndIdsMap) && !objectTypesAndIdsMap.isEmpty()) {
                Instant start = Instant.now();
                // The outer key is the object type id and the inner key is OBJECT_ID;
                // updateDataValueScores receives exactly this nested shape.
                Map<Integer, Map<Integer, JSONObject>> computedDataValueScores = new HashMap<>();
                // Get the DVS Params
                Map<Integer, JSONArray> objectTypesAndParamsMap = scoreHelper.fetchDataValueScoreParameters(objectTypesAndIdsMap, con, isConnectionPresent);

                // Keys of the fetched map are object type ids. Each value holds one parameter
                // object per object, carrying at least OBJECT_ID, CATEGORY_ID, CATEGORY_TYPE_ID
                // and the inputs each scorer reads.
                for (Map.Entry<Integer, JSONArray> objectParamsEntry : objectTypesAndParamsMap.entrySet()) {
                    JSONArray dataValueScoreParamsArray = objectParamsEntry.getValue();
                    JSONObject dataValueScoreJSON;
                    Map<Integer, JSONObject> objectDataValueScores = new HashMap<>();
                    for (int i = 0; i < dataValueScoreParamsArray.length(); ++i) {
                        // A fresh JSON is created per object; reusing one instance would make
                        // every entry of objectDataValueScores point at the same object.
                        dataValueScoreJSON = new JSONObject();
                        JSONObject dataValueScoreParamsJSON = dataValueScoreParamsArray.getJSONObject(i);

                        // compute scores.
                        dataValueScoreJSON.put("ASSOCIATED_ASSETS_AVERAGE_DQSCORE", computeAssociatedAssetsAverageDQScore(dataValueScoreParamsJSON));
                        dataValueScoreJSON.put("ASSET_RATINGS_SCORE", computeAssetRatingsScore(dataValueScoreParamsJSON));
                        dataValueScoreJSON.put("ASSET_COMPLETENESS_SCORE", computeAssetCompletenessScore(dataValueScoreParamsJSON));
                        dataValueScoreJSON.put("TIMELINESS_SCORE", computeTimelinessScore(dataValueScoreParamsJSON));
                        dataValueScoreJSON.put("LIFECYCLE_SCORE", computeLifecycleScore(dataValueScoreParamsJSON));
                        dataValueScoreJSON.put("SCARCITY_SCORE", computeScarcityScore(dataValueScoreParamsJSON));
                        dataValueScoreJSON.put("POPULARITY_SCORE", computePopularityScore(dataValueScoreParamsJSON));
                        dataValueScoreJSON.put("RELEVANCE_SCORE", computeRelevanceScore(dataValueScoreParamsJSON));
                        dataValueScoreJSON.put("DATASOURCE_SCORE", computeDatasourceScore(dataValueScoreParamsJSON));
                        // The category ids are copied next to the nine component scores. No
                        // combined DATA_VALUE_SCORE key is put here, although
                        // getDataValueScoreJson reads one back.
                        dataValueScoreJSON.put("CATEGORY_ID", dataValueScoreParamsJSON.getInt("CATEGORY_ID"));
                        dataValueScoreJSON.put("CATEGORY_TYPE_ID", dataValueScoreParamsJSON.getInt("CATEGORY_TYPE_ID"));
                        // The map is keyed by OBJECT_ID, so if the parameter array repeats an id,
                        // the later entry replaces the earlier one.
                        objectDataValueScores.put(dataValueScoreParamsJSON.getInt("OBJECT_ID"), dataValueScoreJSON);
                    }
                    computedDataValueScores.put(objectParamsEntry.getKey(), objectDataValueScores);
                }
                // The write happens only after every type has been scored, so an exception part
                // way through means this call writes nothing.
                scoreHelper.updateDataValueScores(computedDataValueScores, con, isConnectionPresent);
                // The elapsed time covers the parameter fetch, the scoring and the write, but not
                // the certification step that follows.
                logger.info("Computing DataValue Score for {} completed in {} ms", objectTypesAndIdsMap, Duration.between(start, Instant.now()).toMillis());
            }
            //Compute maturity
            AssetMaturityCertificationService.getInstance().computeAndUpdateCertificationLevel(objectTypesAndIdsMap, con, isConnectionPresent);

        } catch (Exception ex) {
            logger.error("Exception Occured while computing DVS and Maturity in computeAndUpdateDataValueScores", ex.getMessage());
        }
    }

    /**
     * Averages DQ scores over distinct associated assets. TABLE_COLUMN_DQ_SCORES maps keys to
     * two-element arrays [id, score]; every entry counts and its id is remembered. TABLE_DQ_SCORES
     * maps id strings to scores, and an entry counts only if its id was not seen among the column
     * arrays. Example: columns {a:[5,80]} and tables {"5":70,"9":60} give (80+60)/2 = 70, because
     * table 5 is skipped. Both keys must be present, since getJSONObject throws otherwise.
     */
    public static double computeAssociatedAssetsAverageDQScore(JSONObject dataValueScoreParamsJSON) {
        double associatedAssetsDQScoreSum = 0;
        int associatedAssetsDQCount = 0;

        // Get the associated assets unique distinct list and calculate average dq score.
        Set<Integer> columnIds = new HashSet<>();
        JSONObject tableColumnDQScores = dataValueScoreParamsJSON.getJSONObject("TABLE_COLUMN_DQ_SCORES");
        JSONObject tableDQScores = dataValueScoreParamsJSON.getJSONObject("TABLE_DQ_SCORES");
        Iterator<String> columnsKeys = tableColumnDQScores.keys();
        JSONArray colJSONArray;

        // First get the average dq score for the column asset
        // Add the column id, to the column ids list so that it can be obtained later.
        // This is to avoid duplicate addition of dq scores.
        while (columnsKeys.hasNext()) {
            // The cast expects every column value to be a JSON array: index 0 is the id checked
            // against table keys, and index 1 is the DQ score.
            colJSONArray = (JSONArray) tableColumnDQScores.get(columnsKeys.next());
            columnIds.add(colJSONArray.getInt(0));
            associatedAssetsDQScoreSum = associatedAssetsDQScoreSum + colJSONArray.getDouble(1);
            associatedAssetsDQCount++;
        }

        // Exclude the column and tables already added in the above step, as columns in tableIds can be same associated
        // in the columnIds.
        Iterator<String> tableKeys = tableDQScores.keys();
        String key;
        while (tableKeys.hasNext()) {
            key = tableKeys.next();
            // Integer.valueOf requires every table key to be a decimal integer string; a
            // non-numeric key throws NumberFormatException, which ends the whole batch in the
            // caller's catch.
            if (!columnIds.contains(Integer.valueOf(key))) {
                associatedAssetsDQScoreSum = associatedAssetsDQScoreSum + tableDQScores.getDouble(key);
                associatedAssetsDQCount++;
            }
        }

        // A zero sum returns 0 even when the count is nonzero (for example, all scores are 0). The
        // count check means no division by zero can happen.
        if (associatedAssetsDQScoreSum != 0 && associatedAssetsDQCount != 0) {
            return associatedAssetsDQScoreSum / associatedAssetsDQCount;
        }
        return 0;
    }


    /**
     * DI_RATINGS is multiplied by 20, so a rating of 5 gives 100 and 4.5 gives 90. The result is
     * not clamped, and a missing key gives 0.
     */
    public static double computeAssetRatingsScore(JSONObject dataValueScoreParamsJSON) {
        if (dataValueScoreParamsJSON.has("DI_RATINGS")) {
            return dataValueScoreParamsJSON.getDouble("DI_RATINGS") * 20;
        } else {
            return 0;
        }
    }

    /**
     * Adds a fixed weight from DataValueScoreConstants.Completeness for each facet that is
     * present: text in DEFINITION or DESCRIPTION, and a positive count of tags, governance
     * entries, SDI classifications, other associations or term associations. Absent keys add
     * nothing. The (int) cast after each addition drops any fractional part at that step, so the
     * result is always a whole number.
     */
    public static int computeAssetCompletenessScore(JSONObject dataValueScoreParamsJSON) {
        int assetCompletenessScore = 0;

        // Definition and description together earn the DEFINITION weight once. The text is
        // HTML-escaped first, which turns non-breaking spaces into "&nbsp;" so they can be
        // stripped; text made only of those and whitespace counts as empty.
        if ((dataValueScoreParamsJSON.has("DEFINITION") && !Objects.isNull(dataValueScoreParamsJSON.getString("DEFINITION")) && !StringEscapeUtils.escapeHtml4(dataValueScoreParamsJSON.getString("DEFINITION")).replaceAll("&nbsp;", "").trim().isEmpty())
                || (dataValueScoreParamsJSON.has("DESCRIPTION") && !Objects.isNull(dataValueScoreParamsJSON.getString("DESCRIPTION")) && !StringEscapeUtils.escapeHtml4(dataValueScoreParamsJSON.getString("DESCRIPTION")).replaceAll("&nbsp;", "").trim().isEmpty())) {
            // Reached when either text is non-blank. The || short-circuits, so DESCRIPTION is
            // examined only when DEFINITION is absent or blank, and the weight is added once
            // either way.
            assetCompletenessScore = (int) (assetCompletenessScore + DataValueScoreConstants.Completeness.DEFINITION.weightage);
        }
        // Each count check requires a value above zero; a zero or negative count adds nothing.
        if (dataValueScoreParamsJSON.has("TAGS_COUNT") && dataValueScoreParamsJSON.getInt("TAGS_COUNT") > 0) {
            assetCompletenessScore = (int) (assetCompletenessScore + DataValueScoreConstants.Completeness.TAGS.weightage);
        }
        if (dataValueScoreParamsJSON.has("DG_COUNT") && dataValueScoreParamsJSON.getInt("DG_COUNT") > 0) {
            assetCompletenessScore = (int) (assetCompletenessScore + DataValueScoreConstants.Completeness.DATA_GOVERNANCE.weightage);
        }
        if (dataValueScoreParamsJSON.has("SDI_COUNT") && dataValueScoreParamsJSON.getInt("SDI_COUNT") > 0) {
            assetCompletenessScore = (int) (assetCompletenessScore + DataValueScoreConstants.Completeness.SDI_CLASSIFICATION.weightage);
        }
        if (dataValueScoreParamsJSON.has("OTHER_ASSOCIATIONS_COUNT") && dataValueScoreParamsJSON.getInt("OTHER_ASSOCIATIONS_COUNT") > 0) {
            assetCompletenessScore = (int) (assetCompletenessScore + DataValueScoreConstants.Completeness.OTHER_ASSOCIATIONS.weightage);
        }
        if (dataValueScoreParamsJSON.has("BUSINESS_TERM_ASSOCIATIONS_COUNT") && dataValueScoreParamsJSON.getInt("BUSINESS_TERM_ASSOCIATIONS_COUNT") > 0) {
            assetCompletenessScore = (int) (assetCompletenessScore + DataValueScoreConstants.Completeness.TERM_ASSOCIATION.weightage);
        }
        return assetCompletenessScore;
    }

    /**
     * Maps the published TIMELINESS label to a constant from DataValueScoreConstants.Timeliness.
     * Both TIMELINESS and IS_TIMELINESS_PUBLISHED must be present, because getString and getInt
     * throw on a missing key. An unpublished flag (0), an empty label or a label that matches none
     * of the five cases gives 0.
     */
    public static double computeTimelinessScore(JSONObject dataValueScoreParamsJSON) {
        String timeliness = dataValueScoreParamsJSON.getString("TIMELINESS");
        if (dataValueScoreParamsJSON.getInt("IS_TIMELINESS_PUBLISHED") != 0 && !Objects.isNull(timeliness) && !timeliness.isEmpty()) {
            // Matching is exact and case-sensitive after the outer whitespace is trimmed, so "
            // Daily (61-80) " matches but "daily (61-80)" falls to the default.
            switch (timeliness.trim()) {
                case "Stream (81-100)":
                    return DataValueScoreConstants.Timeliness.STREAM.value;
                case "Daily (61-80)":
                    return DataValueScoreConstants.Timeliness.DAILY.value;
                case "Weekly (41-60)":
                    return DataValueScoreConstants.Timeliness.WEEKLY.value;
                case "Monthly (21-40)":
                    return DataValueScoreConstants.Timeliness.MONTHLY.value;
                case "Yearly (01-20)":
                    return DataValueScoreConstants.Timeliness.YEARLY.value;
                default:
                    return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Uses the same scheme as computeTimelinessScore, keyed on LIFECYCLE and
     * IS_LIFECYCLE_PUBLISHED and mapped to DataValueScoreConstants.Lifecycle. Labels are trimmed
     * and must match one case exactly, or the result is 0.
     */
    public static double computeLifecycleScore(JSONObject dataValueScoreParamsJSON) {
        String lifecycle = dataValueScoreParamsJSON.getString("LIFECYCLE");
        if (dataValueScoreParamsJSON.getInt("IS_LIFECYCLE_PUBLISHED") != 0 && !Objects.isNull(lifecycle) && !lifecycle.isEmpty()) {
            switch (lifecycle.trim()) {
                case "<6mo (01-10)":
                    return DataValueScoreConstants.Lifecycle.LESS_THAN_SIXMONTHS.value;
                case "6mo-1yr (11-25)":
                    return DataValueScoreConstants.Lifecycle.SIXMONTHS_TO_ONEYEAR.value;
                case "1-3yr (26-50)":
                    return DataValueScoreConstants.Lifecycle.ONEYEAR_TO_THREEYEARS.value;
                case "3-10yr (51-75)":
                    return DataValueScoreConstants.Lifecycle.THREEYEARS_TO_TENYEARS.value;
                case ">10yr (76-100)":
                    return DataValueScoreConstants.Lifecycle.GREATER_THAN_TENYEARS.value;
                default:
                    return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * When IS_SCARCITY_PUBLISHED is nonzero, SCARCITY is parsed as a number and clamped into
     * 0–100. For example, "45.5" gives 45.5, "250" gives 100, "0" or "-3" gives 0, and text that
     * fails to parse also gives 0. Both keys must be present.
     */
    public static double computeScarcityScore(JSONObject dataValueScoreParamsJSON) {
        double scarcityScore = 0;
        String scarcity = dataValueScoreParamsJSON.getString("SCARCITY");
        if (dataValueScoreParamsJSON.getInt("IS_SCARCITY_PUBLISHED") != 0 && !Objects.isNull(scarcity) && !scarcity.isEmpty()) {
            try {
                scarcityScore = Double.parseDouble(scarcity);
                if (scarcityScore > 0 && scarcityScore <= 100) {
                    return scarcityScore;
                } else if (scarcityScore > 100) {
                    return 100;
                } else {
                    return 0;
                }
            } catch (NumberFormatException itisnotanumber) {
                scarcityScore = 0;
            }
        }
        return scarcityScore;
    }

    /**
     * POPULARITY scales linearly, and 300 or more reaches the cap: 150 gives 50, 30 gives 10, 450
     * gives 100, and zero or negative values give 0. The key must be present, since getDouble
     * throws otherwise.
     */
    public static double computePopularityScore(JSONObject dataValueScoreParamsJSON) {
        double popularityScore = dataValueScoreParamsJSON.getDouble("POPULARITY");
        if (popularityScore >= 300) {
            return 100;
        } else if (popularityScore > 0) {
            return (popularityScore / 300) * 100;
        } else {
            return 0;
        }
    }

    /**
     * All or nothing: any positive BUSINESS_PROCESS_ASSOCIATIONS_COUNT gives 100, while a missing
     * key or a count of 0 gives 0.
     */
    public static double computeRelevanceScore(JSONObject dataValueScoreParamsJSON) {
        if (dataValueScoreParamsJSON.has("BUSINESS_PROCESS_ASSOCIATIONS_COUNT") && dataValueScoreParamsJSON.getInt("BUSINESS_PROCESS_ASSOCIATIONS_COUNT") > 0) {
            return 100;
        } else {
            return 0;
        }
    }

    /**
     * Gives 100 straight away when AUTHORIZED_DATASOURCE_COUNT is positive. Otherwise, each
     * comma-separated ENVS_CHECKLIST entry is split on a backtick into two parts, and those parts
     * are passed to the lineage engine. The first ENVIRONMENT-level node whose text is in the
     * authorized list returns 100; if no such node is found, the result is 0.
     * AUTHORIZED_DATASOURCE_COUNT must be present.
     */
    public static double computeDatasourceScore(JSONObject dataValueScoreParamsJSON) {
        if (dataValueScoreParamsJSON.getInt("AUTHORIZED_DATASOURCE_COUNT") > 0) {
            return 100;
        } else {
            // The authorized list is fetched again on every call that gets this far, that is, once
            // for each object without a direct authorized datasource. If it is empty, the result
            // is 0 without any lineage lookup.
            List<String> authorizedEnvironments = DataValueScoreRepository.retrieveAuthorizedEnvironments();
            if (authorizedEnvironments.isEmpty() || dataValueScoreParamsJSON.getString("ENVS_CHECKLIST").isEmpty()) {
                return 0;
            } else {
                // Each entry must contain a backtick. An entry without one makes the [1] index
                // below throw ArrayIndexOutOfBoundsException, which ends scoring in the caller's
                // catch.
                String[] envs = dataValueScoreParamsJSON.getString("ENVS_CHECKLIST").split(",");
                JSONObject envChild;
                JSONArray nodesJSONArray;
                JSONObject nodeJSON;

                for (String env : envs) {
                    // One environment graph is requested per checklist entry, and the loop stops
                    // at the first match, so a long checklist costs one graph call per entry
                    // examined.
                    envChild = LineageGraphEngine.getEnvironmentChildGraph(APIConstants.LineageType.DUAL, env.split("`")[0], env.split("`")[1], "", true, SMNode.SMNodeType.ENVIRONMENT);
                    nodesJSONArray = envChild.getJSONArray("nodes");
                    for (int i = 0; i < nodesJSONArray.length(); ++i) {
                        nodeJSON = nodesJSONArray.getJSONObject(i);
                        // Only nodes whose level is exactly ENVIRONMENT count, and their text must
                        // equal an authorized name exactly.
                        if ("ENVIRONMENT".equals(nodeJSON.getString("level")) && authorizedEnvironments.contains(nodeJSON.getString("text"))) {
                            return 100;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Passes straight through to the repository's stored-score lookup. Callers that need the
     * title, color and configuration fields use getDataValueScoreJson.
     */
    public static JSONObject getDataValueScore(String objectId, String objectTypeId) {
        return DataValueScoreRepository.fetchDataValueScore(objectId, objectTypeId);
    }

    /**
     * Runs in the caller's thread with the caller's connection, wrapping the single id in a
     * one-entry map.
     */
    public static void computeAndUpdateDataValueScore(int objectId, int objectTypeId, Connection connection, boolean isConnectionPresent) {
        Map<Integer, List<Integer>> objectTypesAndIdsMap = new HashMap<>();
        objectTypesAndIdsMap.put(objectTypeId, Arrays.asList(objectId));
        computeAndUpdateDataValueScores(objectTypesAndIdsMap, connection, isConnectionPresent);
    }

    /**
     * Asynchronous variant: the work runs on the shared executor with no connection (null, false).
     * This method can return before scoring finishes, and a failure is only logged.
     */
    public static void computeAndUpdateDataValueScore(int objectId, int objectTypeId) {
        ExecutorService executorService = ExecutorProvider.getExecutorService();
        executorService.execute(() -> {
            Map<Integer, List<Integer>> objectTypesAndIdsMap = new HashMap<>();
            objectTypesAndIdsMap.put(objectTypeId, Arrays.asList(objectId));
            computeAndUpdateDataValueScores(objectTypesAndIdsMap, null, false);
        });
    }

    /**
     * A null or empty id list returns at once without submitting a task. The task captures the
     * caller's list and connection and uses them later on a pool thread, so neither should be
     * changed or closed before the task has run.
     */
    public static void computeAndUpdateDataValueScores(List<Integer> objectIds, int objectTypeId, Connection connection, boolean isConnectionPresent) {
        if (Objects.isNull(objectIds) || objectIds.isEmpty()) {
            return;
        }
        ExecutorService executorService = ExecutorProvider.getExecutorService();
        executorService.execute(() -> {
            Map<Integer, List<Integer>> objectTypesAndIdsMap = new HashMap<>();
            objectTypesAndIdsMap.put(objectTypeId, objectIds);
            computeAndUpdateDataValueScores(objectTypesAndIdsMap, connection, isConnectionPresent);
        });
    }

    /**
     * Submits a task that removes, in place, every entry whose type id ApplicationUtil.isBGMObject
     * rejects, and then scores the rest. Because the caller's own map is modified on a pool
     * thread, the map must support iterator removal and should not be touched by the caller in the
     * meantime.
     */
    public static void computeAndUpdateDataValueScoresByObjectType(Map<Integer, List<Integer>> objectTypesAndIdsMap, Connection connection, boolean isConnectionPresent) {
        if (Objects.isNull(objectTypesAndIdsMap) || objectTypesAndIdsMap.isEmpty()) {
            return;
        }
        ExecutorService executorService = ExecutorProvider.getExecutorService();
        executorService.execute(() -> {
            // Remove non-BGM object types through the iterator so that the loop can go on
            Iterator<Map.Entry<Integer, List<Integer>>> entries = objectTypesAndIdsMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Integer, List<Integer>> entry = entries.next();
                if (!ApplicationUtil.isBGMObject(String.valueOf(entry.getKey()))) {
                    entries.remove();
                }
            }
            computeAndUpdateDataValueScores(objectTypesAndIdsMap, connection, isConnectionPresent);
        });
    }

    /**
     * Convenience overload that wraps one catalog id in a set and delegates.
     */
    public static void computeAndUpdateDataValueScoresByObjectType(String catalogTypeId, int catalogId, Map<Integer, List<Integer>> objectTypesAndIdsMap, Connection connection, boolean isConnectionPresent) {
        Set<Integer> categoryIds = new HashSet<>();
        categoryIds.add(catalogId);
        computeAndUpdateDataValueScoresByObjectType(catalogTypeId, categoryIds, objectTypesAndIdsMap, connection, isConnectionPresent);
    }

    /**
     * Puts the set under catalogTypeId as the only key of a new category map and delegates.
     */
    public static void computeAndUpdateDataValueScoresByObjectType(String catalogTypeId, Set<Integer> categoryIds, Map<Integer, List<Integer>> objectTypesAndIdsMap, Connection connection, boolean isConnectionPresent) {
        Map<String, Set<Integer>> categoryIdsMap = new HashMap<>();
        categoryIdsMap.put(catalogTypeId, categoryIds);
        computeAndUpdateDataValueScoresByObjectType(categoryIdsMap, objectTypesAndIdsMap, connection, isConnectionPresent);
    }

    /**
     * A task is always submitted. Within it, the filtered object ids are rescored first, and then
     * category-level scores are refreshed for every category id, so the category update starts
     * only after object scoring has returned. Each map is skipped independently when it is null or
     * empty. The object map is filtered in place, as in the two-argument overload.
     */
    public static void computeAndUpdateDataValueScoresByObjectType(Map<String, Set<Integer>> categoryIdsMap, Map<Integer, List<Integer>> objectTypesAndIdsMap, Connection connection, boolean isConnectionPresent) {
        ExecutorService executorService = ExecutorProvider.getExecutorService();
        executorService.execute(() -> {
            if (!Objects.isNull(objectTypesAndIdsMap) && !objectTypesAndIdsMap.isEmpty()) {
                // Remove non-BGM object types through the iterator so that the loop can go on
                Iterator<Map.Entry<Integer, List<Integer>>> entries = objectTypesAndIdsMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<Integer, List<Integer>> entry = entries.next();
                    if (!ApplicationUtil.isBGMObject(String.valueOf(entry.getKey()))) {
                        entries.remove();
                    }
                }
                computeAndUpdateDataValueScores(objectTypesAndIdsMap, connection, isConnectionPresent);
            }
            if (!Objects.isNull(categoryIdsMap) && !categoryIdsMap.isEmpty()) {
                scoreHelper.updateCategoryLevelScores(categoryIdsMap, connection, isConnectionPresent);
            }
        });
    }

    /**
     * A null association is ignored; otherwise the single association goes through the list
     * variant.
     */
    public static void computeAndUpdateDataValueScoreByAssociation(Association association) {
        if (!Objects.isNull(association)) {
            List<Association> associationList = new ArrayList<>();
            associationList.add(association);
            computeAndUpdateDataValueScoresByAssociations(associationList);
        }
    }

    /**
     * Submits a task that collects both the source and the target of every association, grouped by
     * object type id, and scores them all in one call with no connection. Ids are not
     * deduplicated, so an object in several associations appears several times in its type's list.
     * Types are not filtered, unlike computeAndUpdateDataValueScoresByObjectType. associationList
     * must be non-null and is read later on the pool thread.
     */
    public static void computeAndUpdateDataValueScoresByAssociations(List<Association> associationList) {
        if (!associationList.isEmpty()) {
            ExecutorService executorService = ExecutorProvider.getExecutorService();
            executorService.execute(() -> {
                Map<Integer, List<Integer>> objectTypesAndIdsMap = new HashMap<>();
                associationList.stream().forEach(association -> {
                    if (!objectTypesAndIdsMap.containsKey(association.getSourceObjectTypeId())) {
                        List<Integer> objectIdList = new ArrayList<>();
                        objectIdList.add(Integer.valueOf(association.getSourceObjectId()));
                        objectTypesAndIdsMap.put(association.getSourceObjectTypeId(), objectIdList);
                    } else {
                        objectTypesAndIdsMap.get(association.getSourceObjectTypeId()).add(Integer.valueOf(association.getSourceObjectId()));
                    }
                    if (!objectTypesAndIdsMap.containsKey(association.getTargetObjectTypeId())) {
                        List<Integer> objectIdList = new ArrayList<>();
                        objectIdList.add(Integer.valueOf(association.getTargetObjectId()));
                        objectTypesAndIdsMap.put(association.getTargetObjectTypeId(), objectIdList);
                    } else {
                        objectTypesAndIdsMap.get(association.getTargetObjectTypeId()).add(Integer.valueOf(association.getTargetObjectId()));
                    }
                });
                computeAndUpdateDataValueScores(objectTypesAndIdsMap, null, false);
            });
        }
    }


    /**
     * Uses the same grouping as computeAndUpdateDataValueScoresByAssociations, but reads the
     * public fields of AssociationRecord and converts them with Integer.valueOf into type keys and
     * object ids.
     */
    public static void computeAndUpdateDataValueScoresByADSAssociations(List<AssociationRecord> associationList) {
        if (!associationList.isEmpty()) {
            ExecutorService executorService = ExecutorProvider.getExecutorService();
            executorService.execute(() -> {
                Map<Integer, List<Integer>> objectTypesAndIdsMap = new HashMap<>();
                associationList.stream().forEach(association -> {
                    if (!objectTypesAndIdsMap.containsKey(Integer.valueOf(association.sourceObjectTypeId))) {
                        List<Integer> objectIdList = new ArrayList<>();
                        objectIdList.add(Integer.valueOf(association.sourceObjectId));
                        objectTypesAndIdsMap.put(Integer.valueOf(association.sourceObjectTypeId), objectIdList);
                    } else {
                        objectTypesAndIdsMap.get(Integer.valueOf(association.sourceObjectTypeId)).add(Integer.valueOf(association.sourceObjectId));
                    }
                    if (!objectTypesAndIdsMap.containsKey(Integer.valueOf(association.targetObjectTypeId))) {
                        List<Integer> objectIdList = new ArrayList<>();
                        objectIdList.add(Integer.valueOf(association.targetObjectId));
                        objectTypesAndIdsMap.put(Integer.valueOf(association.targetObjectTypeId), objectIdList);
                    } else {
                        objectTypesAndIdsMap.get(Integer.valueOf(association.targetObjectTypeId)).add(Integer.valueOf(association.targetObjectId));
                    }
                });
                computeAndUpdateDataValueScores(objectTypesAndIdsMap, null, false);
            });
        }
    }

    /**
     * An empty set submits nothing. Otherwise, the task asks the repository for the type→ids map
     * linked to these environments and scores it with no connection.
     */
    public static void computeAndUpdateDataValueScoreForBGMAssetsAssociatedWithEnvs(Set<Integer> envIds, Connection con, boolean isConnectionPresent) {
        if (!envIds.isEmpty()) {
            ExecutorService executorService = ExecutorProvider.getExecutorService();
            executorService.execute(() -> {
                Map<Integer, List<Integer>> bgmImpactedAssociations = DataValueScoreRepository.retrieveBGMAssociationsForEnvs(envIds);
                computeAndUpdateDataValueScores(bgmImpactedAssociations, null, false);
            });
        }
    }

    /**
     * Rescores the objects of the source catalog and of every target catalog, then updates
     * category-level scores for all of them, all inside one pool task. The source id is added to
     * the list returned by getTargetCatalogIds, so that list must be mutable. Each catalog's ids
     * come from getBGMIdsByCatId, with catalogTypeId as the catalog type.
     */
    public static void computeAndUpdateDataValueScoresOnMoveObjects(CopyOrMoveObjectRequest copyOrMoveObjectRequest, int catalogTypeId) {
        ExecutorService executorService = ExecutorProvider.getExecutorService();
        executorService.execute(() -> {
            List<Integer> targetCatalogIds = copyOrMoveObjectRequest.getTargetCatalogIds();
            targetCatalogIds.add(copyOrMoveObjectRequest.getSourceCatalogId());
            // Catalogs are handled one after another inside the same task, and each one makes its
            // own synchronized scoring call.
            targetCatalogIds.stream().forEach(catalogId -> {
                Map<Integer, List<Integer>> objectTypesAndObjectIdsMap = getBGMIdsByCatId(Integer.toString(catalogId), Integer.toString(catalogTypeId));
                computeAndUpdateDataValueScores(objectTypesAndObjectIdsMap, null, false);
            });

            Map<String, Set<Integer>> categoryIdsMap = new HashMap<>();
            Set<Integer> categoryIds = new HashSet<>();
            categoryIds.add(copyOrMoveObjectRequest.getSourceCatalogId());
            // Collecting into a Set counts the source id once, even when the target list already
            // holds it from the add above.
            categoryIds.addAll(copyOrMoveObjectRequest.getTargetCatalogIds());
            categoryIdsMap.put(Integer.toString(catalogTypeId), categoryIds);
            // Category-level scores are updated once for the combined set, after every catalog's
            // objects have been rescored.
            scoreHelper.updateCategoryLevelScores(categoryIdsMap, null, false);
        });
    }

    public static boolean isBGMCatalog(String categoryId, String categoryTypeId) {
        return DataValueScoreRepository.isBGMCatalog(categoryId, categoryTypeId);
    }

    /**
     * Lists the object ids of one catalog, keyed by object type, by branching on categoryTypeId.
     * Term, policy and rule catalogs each produce a single-entry map under their object type id,
     * and any other catalog type takes its whole map from CustomObjectCreator.getAssociationMap.
     * categoryId must be a decimal integer string, because Integer.parseInt throws otherwise.
     */
    public static Map<Integer, List<Integer>> getBGMIdsByCatId(String categoryId, String categoryTypeId) {
        Map<Integer, List<Integer>> bgmObjectIds = new HashMap<>();
        if (AMMObjectTypes.BGM_TERM_CATALOG_ID.equals(categoryTypeId)) {
            BusinessTermForm businessTermForm = new BusinessTermForm();
            businessTermForm.setCatalogId(Integer.parseInt(categoryId));
            BusinessTermCreator businessTermCreator = new BusinessTermCreator();
            JSONObject filters = new JSONObject();
            JSONObject googleOptions = new JSONObject();
            googleOptions.put("loadKeyValues", true);
            googleOptions.put("loadWorkflowStatus", true);
            googleOptions.put("rowCount", 0);
            googleOptions.put("pageSize", 0);
            // The search runs with empty filters and with rowCount and pageSize both set to 0;
            // only the business term ids are kept from the returned forms.
            List<BusinessTermForm> businessTermsList = businessTermCreator.searchBusinessTerms(null, false, 0, 0L, businessTermForm, filters, googleOptions);
            List<Integer> businessTermIds = businessTermsList.stream().map(BusinessTermForm::getBusinessTermId).collect(Collectors.toList());
            bgmObjectIds.put(Integer.valueOf(AMMObjectTypes.BGM_TERM_ID), businessTermIds);

        } else if (AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(categoryTypeId)) {
            BusinessPolicyCreator businessPolicyCreator = new BusinessPolicyCreator();
            List<BusinessPolicyForm> businessPolicies = BusinessPolicyCreator.getSortedBusinessPolicies(Integer.parseInt(categoryId));
            List<Integer> businessPolicyIds = businessPolicies.stream().map(BusinessPolicyForm::getId).collect(Collectors.toList());
            bgmObjectIds.put(Integer.valueOf(AMMObjectTypes.BGM_POLICY_ID), businessPolicyIds);

        } else if (AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(categoryTypeId)) {
            BusinessRuleCreator businessRuleCreator = new BusinessRuleCreator();
            List<BusinessRuleForm> businessRules = businessRuleCreator.listBusinessRuleDetails(Integer.parseInt(categoryId));
            List<Integer> businessRuleIds = businessRules.stream().map(BusinessRuleForm::getId).collect(Collectors.toList());
            bgmObjectIds.put(Integer.valueOf(AMMObjectTypes.BGM_RULE_ID), businessRuleIds);
        } else {
            CustomObjectCreator customObjectCreator = new CustomObjectCreator();
            // This branch replaces the empty map built above with the one returned here, rather
            // than adding to it.
            bgmObjectIds = CustomObjectCreator.getAssociationMap(Integer.parseInt(categoryId));
        }
        return bgmObjectIds;
    }

    /**
     * Wraps one object as a one-entry type→ids map and hands it to the repository's
     * associated-asset lookup.
     */
    public static Map<Integer, List<Integer>> getAssociatedBGMAssets(int objectId, int objectTypeId) {
        Map<Integer, List<Integer>> objectTypesAndObjectIds = new HashMap<>();
        List<Integer> objectIds = new ArrayList<>();
        objectIds.add(objectId);
        objectTypesAndObjectIds.put(objectTypeId, objectIds);
        return DataValueScoreRepository.retrieveAssociatedBGMAssets(objectTypesAndObjectIds);
    }

    /**
     * List form of the same lookup; the caller's list goes into the map as it is.
     */
    public static Map<Integer, List<Integer>> getAssociatedBGMAssets(List<Integer> objectIds, int objectTypeId) {
        Map<Integer, List<Integer>> objectTypesAndObjectIds = new HashMap<>();
        objectTypesAndObjectIds.put(objectTypeId, objectIds);
        return DataValueScoreRepository.retrieveAssociatedBGMAssets(objectTypesAndObjectIds);
    }

    public static Map<Integer, List<Integer>> getAssociatedBGMAssets(Map<Integer, List<Integer>> objectTypeAndIdsMap) {
        return DataValueScoreRepository.retrieveAssociatedBGMAssets(objectTypeAndIdsMap);
    }


    public static Map<Integer, List<Integer>> getSDIAssociatedBGMAssets(int sdiImpactedClassId) {
        return DataValueScoreRepository.retrieveSDIAssociatedBGMAssets(sdiImpactedClassId);
    }


    public static Map<Integer, List<Integer>> getBGMAssetsByRoleGroup(int roleGroupId) {
        return DataValueScoreRepository.retrieveBGMAssetsByRoleGroup(roleGroupId);
    }

    public static Map<Integer, List<Integer>> getBGMAssetsByRoleGroupUser(String userId) {
        return DataValueScoreRepository.retrieveBGMAssetsByRoleGroupUser(userId);
    }

    public static Map<Integer, List<Integer>> getBGMAssetsByRelationshipDetails(List<Integer> relationshipdetailsIds) {
        return DataValueScoreRepository.retrieveBGMAssetsByRelationshipDetails(relationshipdetailsIds);
    }

    public static Map<Integer, List<Integer>> getBGMAssociationsForEnvs(Set<Integer> envIds) {
        return DataValueScoreRepository.retrieveBGMAssociationsForEnvs(envIds);
    }

    /**
     * Keys are the three configured band names plus "NONE". If two configured names are equal, the
     * later put wins, so matching low and medium names would both map to brown-6.
     */
    public static Map<String, String> getDataValueScoreColors(ScoreConfiguration scoreConfiguration) {
        Map<String, String> colors = new HashMap<>();
        colors.put(scoreConfiguration.getHighScoreName(), "orange-6");
        colors.put(scoreConfiguration.getMediumScoreName(), "blue-grey-6");
        colors.put(scoreConfiguration.getLowScoreName(), "brown-6");
        colors.put("NONE", "none-grey");
        return colors;
    }

    /**
     * Bands are half-open (lower, upper]. With example thresholds low 30, medium 70 and high 100,
     * scores 1 to 30 are low, 31 to 70 medium, and 71 to 100 high. A score of 0 or less, or above
     * the high value, stays NONE and gets the color none-grey.
     */
    public static Map<String, String> getScoreClassificationDetails(ScoreConfiguration scoreConfiguration, int score) {
        String scoreTitle = "NONE";
        if (score > scoreConfiguration.getMediumScoreValue() && score <= scoreConfiguration.getHighScoreValue()) {
            scoreTitle = scoreConfiguration.getHighScoreName();
        } else if (score > scoreConfiguration.getLowScoreValue() && score <= scoreConfiguration.getMediumScoreValue()) {
            scoreTitle = scoreConfiguration.getMediumScoreName();
        } else if (score > 0 && score <= scoreConfiguration.getLowScoreValue()) {
            scoreTitle = scoreConfiguration.getLowScoreName();
        }

        Map<String, String> scoreClassificationDetails = new HashMap<>();
        scoreClassificationDetails.put("scoreTitle", scoreTitle);
        scoreClassificationDetails.put("scoreColor", getDataValueScoreColors(scoreConfiguration).get(scoreTitle));

        return scoreClassificationDetails;
    }

    /**
     * Returns null when the type's score is disabled, so callers must null-check; otherwise it
     * returns the full JSON from getDataValueScoreJson.
     */
    public static JSONObject getDataValueScoreJsonforView(String dvsValues, int objectTypeId) {
        JSONObject returnScoreJson = getDataValueScoreJson(dvsValues, objectTypeId);
        if (returnScoreJson.getBoolean("scoreEnabled")) {
            return returnScoreJson;
        }
        return null;
    }

    /**
     * Builds the display JSON from a stored score string. A null or empty string yields all zeros
     * with title NONE. A non-empty string must be valid JSON, since the JSONObject constructor
     * throws otherwise. Missing component keys fall back to 0 one by one. The type's
     * configuration, fetched on every call, supplies the bands, name, display option and enabled
     * flag.
     */
    public static JSONObject getDataValueScoreJson(String dvsValues, int objectTypeId) {
        ScoreConfiguration scoreConfiguration = getScoreConfiguration(String.valueOf(objectTypeId));
        JSONObject dataValueScoreJSON;
        int dataValueScore = 0;
        double assetDqScore = 0;
        double assetRatingScore = 0;
        double assetCompletenessScore = 0;
        double timelinessScore = 0;
        double lifecycleScore = 0;
        double scarcityScore = 0;
        double relevanceScore = 0;
        double popularityScore = 0;
        double dataSourceScore = 0;

        if (Objects.isNull(dvsValues) || dvsValues.isEmpty()) {
            dataValueScoreJSON = new JSONObject();
        } else {
            dataValueScoreJSON = new JSONObject(dvsValues);
        }

        if (!Objects.isNull(dataValueScoreJSON) && !dataValueScoreJSON.isEmpty()) {
            // getInt drops the fractional part of a stored DATA_VALUE_SCORE, so 72.9 is classified
            // and shown as 72.
            dataValueScore = dataValueScoreJSON.has("DATA_VALUE_SCORE") ? dataValueScoreJSON.getInt("DATA_VALUE_SCORE") : 0;
            assetDqScore = dataValueScoreJSON.has("ASSOCIATED_ASSETS_AVERAGE_DQSCORE") ? dataValueScoreJSON.getDouble("ASSOCIATED_ASSETS_AVERAGE_DQSCORE") : 0;
            assetRatingScore = dataValueScoreJSON.has("ASSET_RATINGS_SCORE") ? dataValueScoreJSON.getDouble("ASSET_RATINGS_SCORE") : 0;
            assetCompletenessScore = dataValueScoreJSON.has("ASSET_COMPLETENESS_SCORE") ? dataValueScoreJSON.getDouble("ASSET_COMPLETENESS_SCORE") : 0;
            timelinessScore = dataValueScoreJSON.has("TIMELINESS_SCORE") ? dataValueScoreJSON.getDouble("TIMELINESS_SCORE") : 0;
            lifecycleScore = dataValueScoreJSON.has("LIFECYCLE_SCORE") ? dataValueScoreJSON.getDouble("LIFECYCLE_SCORE") : 0;
            scarcityScore = dataValueScoreJSON.has("SCARCITY_SCORE") ? dataValueScoreJSON.getDouble("SCARCITY_SCORE") : 0;
            relevanceScore = dataValueScoreJSON.has("RELEVANCE_SCORE") ? dataValueScoreJSON.getDouble("RELEVANCE_SCORE") : 0;
            popularityScore = dataValueScoreJSON.has("POPULARITY_SCORE") ? dataValueScoreJSON.getDouble("POPULARITY_SCORE") : 0;
            dataSourceScore = dataValueScoreJSON.has("DATASOURCE_SCORE") ? dataValueScoreJSON.getDouble("DATASOURCE_SCORE") : 0;
        }

        Map<String, String> scoreClassificationDetails = getScoreClassificationDetails(scoreConfiguration, dataValueScore);
        JSONObject dataValueScoreJSONResponse = new JSONObject();
        dataValueScoreJSONResponse.put("score", dataValueScore);
        dataValueScoreJSONResponse.put("title", scoreClassificationDetails.get("scoreTitle"));
        dataValueScoreJSONResponse.put("color", scoreClassificationDetails.get("scoreColor"));
        // textcolor reuses the band's color class with a text- prefix, for example text-orange-6
        // for the high band.
        dataValueScoreJSONResponse.put("textcolor", "text-" + scoreClassificationDetails.get("scoreColor"));
        dataValueScoreJSONResponse.put("avgDQScore", assetDqScore);
        dataValueScoreJSONResponse.put("assetRatings", assetRatingScore);
        dataValueScoreJSONResponse.put("assetCompleteness", assetCompletenessScore);
        dataValueScoreJSONResponse.put("timeliness", timelinessScore);
        dataValueScoreJSONResponse.put("lifecycle", lifecycleScore);
        dataValueScoreJSONResponse.put("scarcity", scarcityScore);
        dataValueScoreJSONResponse.put("relevance", relevanceScore);
        dataValueScoreJSONResponse.put("popularity", popularityScore);
        dataValueScoreJSONResponse.put("datasource", dataSourceScore);
        // scoreConfig is a Gson-serialized string, so clients receive the configuration as JSON
        // text inside this JSON rather than as a nested object.
        dataValueScoreJSONResponse.put("scoreConfig", new Gson().toJson(scoreConfiguration));
        dataValueScoreJSONResponse.put("scoreName", scoreConfiguration.getScoreName());
        dataValueScoreJSONResponse.put("displayOption", scoreConfiguration.getScoreDisplayOption());
        dataValueScoreJSONResponse.put("scoreEnabled", scoreConfiguration.isScoreEnabled());

        return dataValueScoreJSONResponse;
    }

    /**
     * Produces the same response shape as the string overload, but takes an already parsed score
     * JSON and a configuration from the caller, so no configuration lookup happens here. A null or
     * empty score JSON gives all zeros and NONE.
     */
    public static JSONObject getDataValueScoreJson(ScoreConfiguration scoreConfiguration, JSONObject dataValueScore, int objectTypeId) {
        int dataValueScoreScore = 0;
        double assetDqScore = 0;
        double assetRatingScore = 0;
        double assetCompletenessScore = 0;
        double timelinessScore = 0;
        double lifecycleScore = 0;
        double scarcityScore = 0;
        double relevanceScore = 0;
        double popularityScore = 0;
        double dataSourceScore = 0;

        if (!Objects.isNull(dataValueScore) && !dataValueScore.isEmpty()) {
            dataValueScoreScore = dataValueScore.has("DATA_VALUE_SCORE") ? dataValueScore.getInt("DATA_VALUE_SCORE") : 0;
            assetDqScore = dataValueScore.has("ASSOCIATED_ASSETS_AVERAGE_DQSCORE") ? dataValueScore.getDouble("ASSOCIATED_ASSETS_AVERAGE_DQSCORE") : 0;
            assetRatingScore = dataValueScore.has("ASSET_RATINGS_SCORE") ? dataValueScore.getDouble("ASSET_RATINGS_SCORE") : 0;
            assetCompletenessScore = dataValueScore.has("ASSET_COMPLETENESS_SCORE") ? dataValueScore.getDouble("ASSET_COMPLETENESS_SCORE") : 0;
            timelinessScore = dataValueScore.has("TIMELINESS_SCORE") ? dataValueScore.getDouble("TIMELINESS_SCORE") : 0;
            lifecycleScore = dataValueScore.has("LIFECYCLE_SCORE") ? dataValueScore.getDouble("LIFECYCLE_SCORE") : 0;
            scarcityScore = dataValueScore.has("SCARCITY_SCORE") ? dataValueScore.getDouble("SCARCITY_SCORE") : 0;
            relevanceScore = dataValueScore.has("RELEVANCE_SCORE") ? dataValueScore.getDouble("RELEVANCE_SCORE") : 0;
            popularityScore = dataValueScore.has("POPULARITY_SCORE") ? dataValueScore.getDouble("POPULARITY_SCORE") : 0;
            dataSourceScore = dataValueScore.has("DATASOURCE_SCORE") ? dataValueScore.getDouble("DATASOURCE_SCORE") : 0;
        }

        Map<String, String> scoreClassificationDetails = getScoreClassificationDetails(scoreConfiguration, dataValueScoreScore);
        JSONObject dataValueScoreJSONResponse = new JSONObject();
        dataValueScoreJSONResponse.put("score", dataValueScoreScore);
        dataValueScoreJSONResponse.put("title", scoreClassificationDetails.get("scoreTitle"));
        dataValueScoreJSONResponse.put("color", scoreClassificationDetails.get("scoreColor"));
        dataValueScoreJSONResponse.put("textcolor", "text-" + scoreClassificationDetails.get("scoreColor"));
        dataValueScoreJSONResponse.put("avgDQScore", assetDqScore);
        dataValueScoreJSONResponse.put("assetRatings", assetRatingScore);
        dataValueScoreJSONResponse.put("assetCompleteness", assetCompletenessScore);
        dataValueScoreJSONResponse.put("timeliness", timelinessScore);
        dataValueScoreJSONResponse.put("lifecycle", lifecycleScore);
        dataValueScoreJSONResponse.put("scarcity", scarcityScore);
        dataValueScoreJSONResponse.put("relevance", relevanceScore);
        dataValueScoreJSONResponse.put("popularity", popularityScore);
        dataValueScoreJSONResponse.put("datasource", dataSourceScore);
        dataValueScoreJSONResponse.put("scoreConfig", new Gson().toJson(scoreConfiguration));
        dataValueScoreJSONResponse.put("scoreName", scoreConfiguration.getScoreName());
        dataValueScoreJSONResponse.put("displayOption", scoreConfiguration.getScoreDisplayOption());
        dataValueScoreJSONResponse.put("scoreEnabled", scoreConfiguration.isScoreEnabled());
        return dataValueScoreJSONResponse;
    }

    /**
     * Lays the configuration out as SCORE_NAME, SCORE_ENABLED, a SCORE_WEIGHTAGE object holding
     * the nine component weights, and a SCORE_CLASSIFICATION object. In SCORE_CLASSIFICATION, the
     * HIGH, MEDIUM and LOW entries each pair a band name (KEY) with its threshold (VALUE). The
     * display option sits inside SCORE_CLASSIFICATION, not at the top level.
     */
    public static JSONObject buildScoreConfigJSON(ScoreConfiguration scoreConfiguration) {

        JSONObject scoreConfigJSON = new JSONObject();
        scoreConfigJSON.put("SCORE_NAME", scoreConfiguration.getScoreName());
        scoreConfigJSON.put("SCORE_ENABLED", scoreConfiguration.isScoreEnabled());

        JSONObject weightages = new JSONObject();
        weightages.put("DQ_SCORE_WEIGHTAGE", scoreConfiguration.getDqScoreWeightage());
        weightages.put("USER_RATINGS_WEIGHTAGE", scoreConfiguration.getUserRatingsWeightage());
        weightages.put("COMPLETENESS_WEIGHTAGE", scoreConfiguration.getAssetCompletenessWeightage());
        weightages.put("TIMELINESS_WEIGHTAGE", scoreConfiguration.getTimelinessWeightage());
        weightages.put("LIFECYCLE_WEIGHTAGE", scoreConfiguration.getLifecycleWeightage());
        weightages.put("SCARCITY_WEIGHTAGE", scoreConfiguration.getScarcityWeightage());
        weightages.put("POPULARITY_WEIGHTAGE", scoreConfiguration.getPopularityWeightage());
        weightages.put("RELEVANCE_WEIGHTAGE", scoreConfiguration.getRelevanceWeightage());
        weightages.put("DATASOURCE_WEIGHTAGE", scoreConfiguration.getDatasourceWeightage());
        scoreConfigJSON.put("SCORE_WEIGHTAGE", weightages);

        JSONObject classification = new JSONObject();
        JSONObject high = new JSONObject();
        high.put("KEY", scoreConfiguration.getHighScoreName());
        high.put("VALUE", scoreConfiguration.getHighScoreValue());
        JSONObject medium = new JSONObject();
        medium.put("KEY", scoreConfiguration.getMediumScoreName());
        medium.put("VALUE", scoreConfiguration.getMediumScoreValue());
        JSONObject low = new JSONObject();
        low.put("KEY", scoreConfiguration.getLowScoreName());
        low.put("VALUE", scoreConfiguration.getLowScoreValue());

        classification.put("HIGH", high);
        classification.put("MEDIUM", medium);
        classification.put("LOW", low);
        classification.put("SCORE_DISPLAY_OPTION", scoreConfiguration.getScoreDisplayOption());
        scoreConfigJSON.put("SCORE_CLASSIFICATION", classification);

        return scoreConfigJSON;
    }

    /**
     * Only the exact string "-1" skips the repository and returns a ScoreConfiguration from its
     * no-arg constructor. Every other id is looked up with no connection (null, false).
     */
    public static ScoreConfiguration getScoreConfiguration(String objectTypeId) {
        // if -1, set defaults
        if ("-1".equals(objectTypeId)) {
            return new ScoreConfiguration();
        } else {
            return DataValueScoreRepository.retrieveScoreConfiguration(objectTypeId, null, false);
        }
    }

    /**
     * Returns {name, value}, where value is DATA_VALUE_SCORE followed by a percent sign; for
     * example, 72 becomes "72%". The result stays empty when dvsValues is null or empty or the
     * score is disabled, and the configuration is fetched only when there are values. Exceptions
     * are logged and swallowed. If DATA_VALUE_SCORE is missing, get throws after name has been
     * put, so the result holds only name.
     */
    public JSONObject getDataValueScoreJsonForApi(String dvsValues, String objectTypeId) {
        ScoreConfiguration scoreConfiguration;
        JSONObject dataValueScoreJSONResponse = new JSONObject();
        try {
            if (Objects.nonNull(dvsValues) && !dvsValues.isEmpty()) {
                scoreConfiguration = getScoreConfiguration(objectTypeId);
                if (scoreConfiguration.isScoreEnabled()) {
                    JSONObject dataValueScoreJSON = new JSONObject(dvsValues);
                    dataValueScoreJSONResponse.put("name", scoreConfiguration.getScoreName());
                    dataValueScoreJSONResponse.put("value", String.valueOf(dataValueScoreJSON.get("DATA_VALUE_SCORE")) + "%");
                }
            }
        } catch (Exception ex) {
            logger.error("Exception occured in getDataValueScoreJsonForApi", ex.getMessage());
        }
        return dataValueScoreJSONResponse;
    }
}
