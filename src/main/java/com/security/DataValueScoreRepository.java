/*
 * Reads the inputs for data value scores, writes weighted scores back per object and averaged
 * scores per category, and looks up which objects are related to given types, role groups,
 * relationships or environments. A caller gets raw score parameters per object type from
 * fetchDataValueScoreParameters and computes per-object component scores elsewhere. It then passes
 * them to updateDataValueScores, which weights each component with the type's ScoreConfiguration,
 * stores one JSON result per object, and then calls updateCategoryLevelScores on the same
 * connection to average those results per category and its parents. Every SQL text comes from
 * SqlQueryLoader by key. Besides the logger, the only shared state is the static database-type
 * flag, which sets batch sizes and bind layouts. Methods that take a connection and an
 * isPartOfAnotherTransaction flag borrow the caller's open connection when the flag is true, and
 * otherwise take one from ADSConnectionPool and release it themselves.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.raldaro.datavaluescore.ScoreConfiguration;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Repository;

/**
 * Spring registers this as a repository bean whose instance methods form the scoring write path.
 * The static methods can be called without the bean and open their own pooled connection, except
 * retrieveScoreConfiguration and incorporateParentCategoryIds, which can work on a connection that
 * is passed in.
 */
@Repository
public class DataValueScoreRepository {

    private static final Logger logger = LogManager.getLogger(DataValueScoreRepository.class);
    /**
     * Read once when the class loads, so a change of database type at runtime is not seen. When
     * true, id lists are cut into batches of 500 instead of 1000, and the Oracle bind layouts are
     * used.
     */
    private static final boolean isOracleDatabase = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);

    /**
     * Returns one JSON array for each object type key that ApplicationUtil.isBGMObject accepts,
     * holding one object per row of that type's parameter query. The ids of a type are queried in
     * batches, and the rows of all batches land in one array in query order. On SQLException the
     * error is logged and the map built so far is returned, so a caller cannot tell a failed type
     * from one with no rows. The passed connection is used only when isPartOfAnotherTransaction is
     * true and that connection is open; otherwise one is taken from the pool and released at the
     * end.
     */
    final public Map<Integer, JSONArray> fetchDataValueScoreParameters(Map<Integer, List<Integer>> objectTypeVsIdsMap, Connection connection, boolean isPartOfAnotherTransaction) {

        PreparedStatement preparedStatement = null;

        ResultSet resultSet = null;
        Map<Integer, JSONArray> objectVsDataValueScoreJSONArrayMap = new HashMap<>();

        try {

            // The flag is reset so the finally block knows this method owns the connection and
            // must release it. A null or closed connection is replaced even when the caller asked
            // to share one.
            if (!isPartOfAnotherTransaction || connection == null || connection.isClosed()) {
                connection = ADSConnectionPool.getConnection();
                isPartOfAnotherTransaction = false;
            }

            // Ids are sent as one comma-joined string per batch, so the batch size bounds the
            // length of that string. For example, 1200 ids give batches of 1000 and 200, or 500,
            // 500 and 200 on Oracle.
            int objectIdBatchSize = 1000;

            if (isOracleDatabase) {
                objectIdBatchSize = 500;
            }

            for (Map.Entry<Integer, List<Integer>> objectTypeVsIds : objectTypeVsIdsMap.entrySet()) {

                // Keys that ApplicationUtil.isBGMObject rejects are skipped without any log entry,
                // so the result map can have fewer keys than the input map.
                if (ApplicationUtil.isBGMObject(objectTypeVsIds.getKey())) {

                    JSONArray dataValueScoreJSONArray = new JSONArray();
                    String objectType = String.valueOf(objectTypeVsIds.getKey());

                    // Terms, policies and rules each have their own query. Every other accepted
                    // type falls through to the custom-object query, which on Oracle takes one
                    // extra parameter.
                    if (AMMObjectTypes.BGM_TERM_ID.equals(objectType)) {
                        preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businessterms.fetchdatavaluescoreparameters"));
                    } else if (AMMObjectTypes.BGM_POLICY_ID.equals(objectType)) {
                        preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businesspolicies.fetchdatavaluescoreparameters"));
                    } else if (AMMObjectTypes.BGM_RULE_ID.equals(objectType)) {
                        preparedStatement = connection.prepareStatement(SqlQueryLoader
                                .getQuery("com.raldaro.datavaluescore.bgm.businessrules.fetchdatavaluescoreparameters"));
                    } else {
                        preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.customobjects.fetchdatavaluescoreparameters"));
                    }

                    // Lists.partition yields no batch for an empty id list, so such a type still
                    // gets an entry, holding an empty array.
                    for (List<Integer> batchedObjectIds : Lists.partition(objectTypeVsIds.getValue(), objectIdBatchSize)) {

                        String objectTypeId = objectTypeVsIds.getKey().toString();

                        // On Oracle the loaded query takes the type id and the joined ids at set
                        // positions, thirteen parameters in all, plus a fourteenth type id for
                        // custom objects. The order of these calls must match the placeholders in
                        // the query text.
                        if (isOracleDatabase) {

                            preparedStatement.setString(1, objectTypeId);
                            preparedStatement.setString(2, StringUtils.join(batchedObjectIds, ","));

                            preparedStatement.setString(3, objectTypeId);
                            preparedStatement.setString(4, StringUtils.join(batchedObjectIds, ","));

                            preparedStatement.setString(5, objectTypeId);

                            preparedStatement.setString(6, objectTypeId);
                            preparedStatement.setString(7, objectTypeId);
                            preparedStatement.setString(8, objectTypeId);
                            preparedStatement.setString(9, objectTypeId);
                            preparedStatement.setString(10, objectTypeId);
                            preparedStatement.setString(11, objectTypeId);
                            preparedStatement.setString(12, objectTypeId);
                            preparedStatement.setString(13, StringUtils.join(batchedObjectIds, ","));

                            if (ApplicationUtil.isBGMCustomObject(objectTypeId)) {
                                preparedStatement.setString(14, objectTypeId);
                            }

                        } else {

                            // Other databases take only the joined ids, then the type id.
                            preparedStatement.setString(1, StringUtils.join(batchedObjectIds, ","));
                            preparedStatement.setString(2, objectTypeId);
                        }

                        resultSet = preparedStatement.executeQuery();

                        while (resultSet.next()) {
                            JSONObject dataValueScoreJSONObject = new JSONObject();
                            // OBJECT_TYPE_ID comes from the map key, not from the row, so each
                            // object carries the type it was queried for. Counts are kept as the
                            // strings the driver returns. A null column stays null, and
                            // JSONObject.put with null removes the key, so that key is simply
                            // absent.
                            dataValueScoreJSONObject.put("OBJECT_ID", resultSet.getString("OBJECT_ID"));
                            dataValueScoreJSONObject.put("OBJECT_TYPE_ID", String.valueOf(objectTypeVsIds.getKey()));
                            // getInt returns 0 when CATEGORY_ID is SQL NULL, so such rows show
                            // category 0 rather than a missing key.
                            dataValueScoreJSONObject.put("CATEGORY_ID", resultSet.getInt("CATEGORY_ID"));
                            dataValueScoreJSONObject.put("CATEGORY_TYPE_ID", resultSet.getString("CATEGORY_TYPE_ID"));
                            dataValueScoreJSONObject.put("DEFINITION", resultSet.getString("DEFINITION"));
                            dataValueScoreJSONObject.put("DESCRIPTION", resultSet.getString("DESCRIPTION"));
                            dataValueScoreJSONObject.put("TAGS_COUNT", resultSet.getString("TAGS_COUNT"));
                            dataValueScoreJSONObject.put("DG_COUNT", resultSet.getString("DG_COUNT"));
                            dataValueScoreJSONObject.put("SDI_COUNT", resultSet.getString("SDI_COUNT"));
                            dataValueScoreJSONObject.put("OTHER_ASSOCIATIONS_COUNT", resultSet.getString("OTHER_ASSOCIATIONS_COUNT"));
                            dataValueScoreJSONObject.put("BUSINESS_TERM_ASSOCIATIONS_COUNT", resultSet.getString("BUSINESS_TERM_ASSOCIATIONS_COUNT"));
                            dataValueScoreJSONObject.put("BUSINESS_PROCESS_ASSOCIATIONS_COUNT", resultSet.getString("BUSINESS_PROCESS_ASSOCIATIONS_COUNT"));
                            dataValueScoreJSONObject.put("DI_RATINGS", resultSet.getString("DI_RATINGS"));

                            // TABLE_DQ_SCORES holds comma-separated items of the form id`score, so
                            // "12`85.5,14`90" becomes {12=85.5, 14=90.0}. A repeated id keeps the
                            // last score. An item with no backtick or a non-numeric part throws an
                            // unchecked exception, which the SQLException handler does not catch.
                            Map<Integer, Double> tableDQScores = new HashMap<>();

                            if ((resultSet.getString("TABLE_DQ_SCORES") != null) && !resultSet.getString("TABLE_DQ_SCORES").isEmpty()) {

                                Arrays.asList(resultSet.getString("TABLE_DQ_SCORES").split(",")).forEach(key -> {

                                    String[] tableDQScoreItem = key.split("`");
                                    tableDQScores.put(Integer.valueOf(tableDQScoreItem[0]), Double.valueOf(tableDQScoreItem[1]));
                                });
                            }

                            dataValueScoreJSONObject.put("TABLE_DQ_SCORES", tableDQScores);

                            // Each TABLE_COLUMN_DQ_SCORES item has three backtick-separated
                            // fields. The middle one is the map key, and the outer two become a
                            // two-element list in their order, so "80`7`3" becomes {7=[80.0,
                            // 3.0]}. A later item with the same key replaces the earlier one.
                            Map<Integer, List<Double>> tableColumnDQScores = new HashMap<>();

                            if ((resultSet.getString("TABLE_COLUMN_DQ_SCORES") != null) && !resultSet.getString("TABLE_COLUMN_DQ_SCORES").isEmpty()) {

                                Arrays.asList(resultSet.getString("TABLE_COLUMN_DQ_SCORES").split(",")).forEach(key -> {

                                    String[] tableColumnDQScoreItem = key.split("`");
                                    List<Double> tableColumnDQScoreInfoList = new ArrayList<>();
                                    tableColumnDQScoreInfoList.add(Double.valueOf(tableColumnDQScoreItem[0]));
                                    tableColumnDQScoreInfoList.add(Double.valueOf(tableColumnDQScoreItem[2]));
                                    tableColumnDQScores.put(Integer.valueOf(tableColumnDQScoreItem[1]), tableColumnDQScoreInfoList);
                                });
                            }
                            dataValueScoreJSONObject.put("TABLE_COLUMN_DQ_SCORES", tableColumnDQScores);

                            // These text columns default to an empty string when null, so their
                            // keys are always present. POPULARITY defaults to "0" instead.
                            // AUTHORIZED_DATASOURCE_COUNT has no default, so its key is dropped
                            // when the column is null.
                            dataValueScoreJSONObject.put("TIMELINESS", !Objects.isNull(resultSet.getString("TIMELINESS")) ? resultSet.getString("TIMELINESS") : "");
                            dataValueScoreJSONObject.put("LIFECYCLE", !Objects.isNull(resultSet.getString("LIFECYCLE")) ? resultSet.getString("LIFECYCLE") : "");
                            dataValueScoreJSONObject.put("SCARCITY", !Objects.isNull(resultSet.getString("SCARCITY")) ? resultSet.getString("SCARCITY") : "");
                            dataValueScoreJSONObject.put("IS_TIMELINESS_PUBLISHED", !Objects.isNull(resultSet.getString("IS_TIMELINESS_PUBLISHED")) ? resultSet.getString("IS_TIMELINESS_PUBLISHED") : "");
                            dataValueScoreJSONObject.put("IS_LIFECYCLE_PUBLISHED", !Objects.isNull(resultSet.getString("IS_LIFECYCLE_PUBLISHED")) ? resultSet.getString("IS_LIFECYCLE_PUBLISHED") : "");
                            dataValueScoreJSONObject.put("IS_SCARCITY_PUBLISHED", !Objects.isNull(resultSet.getString("IS_SCARCITY_PUBLISHED")) ? resultSet.getString("IS_SCARCITY_PUBLISHED") : "");
                            dataValueScoreJSONObject.put("AUTHORIZED_DATASOURCE_COUNT", resultSet.getString("AUTHORIZED_DATASOURCE_COUNT"));
                            dataValueScoreJSONObject.put("ENVS_CHECKLIST", !Objects.isNull(resultSet.getString("ENVS_CHECKLIST")) ? resultSet.getString("ENVS_CHECKLIST") : "");
                            dataValueScoreJSONObject.put("POPULARITY", !Objects.isNull(resultSet.getString("POPULARITY")) ? resultSet.getString("POPULARITY") : "0");

                            dataValueScoreJSONArray.put(dataValueScoreJSONObject);
                        }

                        // The result set is closed after each batch so the next batch does not leave
                        // the previous one open. The statement is released once all batches of this
                        // type have run. The finally block releases them again after an early failure.
                        resultSet.close();
                    }

                    ADSConnectionPool.release(resultSet, preparedStatement);

                    objectVsDataValueScoreJSONArrayMap.put(objectTypeVsIds.getKey(), dataValueScoreJSONArray);
                }
            }
        } catch (SQLException e) {
            // Only SQLException is caught here. Types finished before the failure stay in the
            // returned map, while the type being read and any later types are left out.
            logger.error("Exception Occured in retrieveDataValueScoreParameters", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement);

            // The connection goes back to the pool only when this method took it; a borrowed
            // connection stays with the caller.
            if (!isPartOfAnotherTransaction) {
                ADSConnectionPool.release(connection);
            }
        }

        return objectVsDataValueScoreJSONArrayMap;
    }

    /**
     * Weights each object's raw component scores with its type's ScoreConfiguration and stores the
     * result as a JSON string per object through one JDBC batch per type. It then recomputes the
     * averages of every category it touched. The outer map key is the object type, and the inner
     * key is the id bound as the update's second parameter. Each inner JSON must carry integer
     * CATEGORY_ID and CATEGORY_TYPE_ID values. Connection ownership follows the same
     * borrow-or-acquire rule as fetchDataValueScoreParameters, and the configuration lookup and
     * category update both run on that connection. SQLException is logged, not rethrown.
     */
    final public void updateDataValueScores(Map<Integer, Map<Integer, JSONObject>> objectVsCategoryScoreInfo, Connection connection, boolean isPartOfAnotherTransaction) {

        PreparedStatement preparedStatement = null;
        // Collects, across all object types, the categories whose average must be recomputed,
        // keyed by the category type id as a string. A Set keeps each category once even when many
        // objects share it.
        Map<String, Set<Integer>> categoryTypeVsCategoryIdsMap = new HashMap<>();

        try {

            if (!isPartOfAnotherTransaction || connection == null || connection.isClosed()) {
                connection = ADSConnectionPool.getConnection();
                isPartOfAnotherTransaction = false;
            }

            // "#.##" keeps at most two decimals and drops trailing zeros, using DecimalFormat's
            // default half-even rounding. For example, 21.9999 formats as "22" and 12.5 as "12.5".
            DecimalFormat decimalFormat = new DecimalFormat("#.##");

            for (Map.Entry<Integer, Map<Integer, JSONObject>> objectTypeEntry : objectVsCategoryScoreInfo.entrySet()) {

                String objectType = String.valueOf(objectTypeEntry.getKey());

                if (AMMObjectTypes.BGM_TERM_ID.equals(objectType)) {
                    preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businessterms.updatedatavaluescore"));
                } else if (AMMObjectTypes.BGM_POLICY_ID.equals(objectType)) {
                    preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businesspolicies.updatedatavaluescore"));
                } else if (AMMObjectTypes.BGM_RULE_ID.equals(objectType)) {
                    preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businessrules.updatedatavaluescore"));
                } else {
                    preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.customobjects.updatedatavaluescore"));
                }

                // The configuration is loaded once per type on the shared connection. When no
                // configuration row exists, a default ScoreConfiguration is used, so the weights
                // are whatever that class starts with.
                ScoreConfiguration scoreConfiguration = retrieveScoreConfiguration(String.valueOf(objectTypeEntry.getKey()), connection, true);

                for (Map.Entry<Integer, JSONObject> categoryScoreEntry : objectTypeEntry.getValue().entrySet()) {

                    JSONObject categoryScoreJSONObjectInfo = categoryScoreEntry.getValue();
                    JSONObject categoryScoreInfoJSONObject = new JSONObject();

                    // String.valueOf and Integer.toString give the same text for an int, so the
                    // lookup and the insert use the same key.
                    if (categoryTypeVsCategoryIdsMap.containsKey(String.valueOf(categoryScoreJSONObjectInfo.getInt("CATEGORY_TYPE_ID")))) {
                        categoryTypeVsCategoryIdsMap.get(String.valueOf(categoryScoreJSONObjectInfo.getInt("CATEGORY_TYPE_ID")))
                                .add(categoryScoreJSONObjectInfo.getInt("CATEGORY_ID"));
                    } else {
                        Set<Integer> categoryIds = new HashSet<>();
                        categoryIds.add(categoryScoreJSONObjectInfo.getInt("CATEGORY_ID"));
                        categoryTypeVsCategoryIdsMap.put(Integer.toString(categoryScoreJSONObjectInfo.getInt("CATEGORY_TYPE_ID")), categoryIds);
                    }

                    // Each stored component is the raw score times its weight as a percentage:
                    // ASSET_COMPLETENESS_SCORE 80 at weight 25 gives 80 * 0.25 = 20, stored as the
                    // string "20". These getDouble calls need every component key present, because
                    // org.json throws JSONException for a missing key.
                    categoryScoreInfoJSONObject.put("ASSET_COMPLETENESS_SCORE",
                            decimalFormat.format(categoryScoreJSONObjectInfo.getDouble("ASSET_COMPLETENESS_SCORE") * (scoreConfiguration.getAssetCompletenessWeightage() / 100.0)));
                    categoryScoreInfoJSONObject.put("ASSET_RATINGS_SCORE",
                            decimalFormat.format(categoryScoreJSONObjectInfo.getDouble("ASSET_RATINGS_SCORE") * (scoreConfiguration.getUserRatingsWeightage() / 100.0)));
                    categoryScoreInfoJSONObject.put("ASSOCIATED_ASSETS_AVERAGE_DQSCORE",
                            decimalFormat.format(categoryScoreJSONObjectInfo.getDouble("ASSOCIATED_ASSETS_AVERAGE_DQSCORE") * (scoreConfiguration.getDqScoreWeightage() / 100.0)));
                    categoryScoreInfoJSONObject.put("TIMELINESS_SCORE",
                            decimalFormat.format(categoryScoreJSONObjectInfo.getDouble("TIMELINESS_SCORE") * (scoreConfiguration.getTimelinessWeightage() / 100.0)));
                    categoryScoreInfoJSONObject.put("LIFECYCLE_SCORE",
                            decimalFormat.format(categoryScoreJSONObjectInfo.getDouble("LIFECYCLE_SCORE") * (scoreConfiguration.getLifecycleWeightage() / 100.0)));
                    categoryScoreInfoJSONObject.put("SCARCITY_SCORE",
                            decimalFormat.format(categoryScoreJSONObjectInfo.getDouble("SCARCITY_SCORE") * (scoreConfiguration.getScarcityWeightage() / 100.0)));
                    categoryScoreInfoJSONObject.put("POPULARITY_SCORE",
                            decimalFormat.format(categoryScoreJSONObjectInfo.getDouble("POPULARITY_SCORE") * (scoreConfiguration.getPopularityWeightage() / 100.0)));
                    categoryScoreInfoJSONObject.put("RELEVANCE_SCORE",
                            decimalFormat.format(categoryScoreJSONObjectInfo.getDouble("RELEVANCE_SCORE") * (scoreConfiguration.getRelevanceWeightage() / 100.0)));
                    categoryScoreInfoJSONObject.put("DATASOURCE_SCORE",
                            decimalFormat.format(categoryScoreJSONObjectInfo.getDouble("DATASOURCE_SCORE") * (scoreConfiguration.getDatasourceWeightage() / 100.0)));

                    // The two level values are stored unweighted, taken straight from the
                    // completeness and DQ inputs.
                    categoryScoreInfoJSONObject.put("LEVEL_CURATED_VALUE", categoryScoreJSONObjectInfo.getDouble("ASSET_COMPLETENESS_SCORE"));
                    categoryScoreInfoJSONObject.put("LEVEL_SCORE_VALUE", categoryScoreJSONObjectInfo.getDouble("ASSOCIATED_ASSETS_AVERAGE_DQSCORE"));

                    // The total sums the unrounded weighted components, not the formatted strings,
                    // and is rounded once to an int. For example, DQ 90 at weight 40, ratings 60
                    // at 30 and completeness 80 at 30 give 36 + 18 + 24 = 78. An absent component
                    // adds 0.
                    categoryScoreInfoJSONObject.put("DATA_VALUE_SCORE", (int) Math.round((0
                            + (categoryScoreJSONObjectInfo.has("ASSOCIATED_ASSETS_AVERAGE_DQSCORE") ? ((categoryScoreJSONObjectInfo.getDouble("ASSOCIATED_ASSETS_AVERAGE_DQSCORE"))
                            * scoreConfiguration.getDqScoreWeightage() / 100.0) : 0)
                            + (categoryScoreJSONObjectInfo.has("ASSET_RATINGS_SCORE") ? ((categoryScoreJSONObjectInfo.getDouble("ASSET_RATINGS_SCORE"))
                            * scoreConfiguration.getUserRatingsWeightage() / 100.0) : 0)
                            + (categoryScoreJSONObjectInfo.has("ASSET_COMPLETENESS_SCORE") ? ((categoryScoreJSONObjectInfo.getDouble("ASSET_COMPLETENESS_SCORE"))
                            * scoreConfiguration.getAssetCompletenessWeightage() / 100.0) : 0)
                            + (categoryScoreJSONObjectInfo.has("TIMELINESS_SCORE") ? ((categoryScoreJSONObjectInfo.getDouble("TIMELINESS_SCORE"))
                            * scoreConfiguration.getTimelinessWeightage() / 100.0) : 0)
                            + (categoryScoreJSONObjectInfo.has("LIFECYCLE_SCORE") ? ((categoryScoreJSONObjectInfo.getDouble("LIFECYCLE_SCORE"))
                            * scoreConfiguration.getLifecycleWeightage() / 100.0) : 0)
                            + (categoryScoreJSONObjectInfo.has("SCARCITY_SCORE") ? ((categoryScoreJSONObjectInfo.getDouble("SCARCITY_SCORE"))
                            * scoreConfiguration.getScarcityWeightage() / 100.0) : 0)
                            + (categoryScoreJSONObjectInfo.has("POPULARITY_SCORE") ? ((categoryScoreJSONObjectInfo.getDouble("POPULARITY_SCORE"))
                            * scoreConfiguration.getPopularityWeightage() / 100.0) : 0)
                            + (categoryScoreJSONObjectInfo.has("RELEVANCE_SCORE") ? ((categoryScoreJSONObjectInfo.getDouble("RELEVANCE_SCORE"))
                            * scoreConfiguration.getRelevanceWeightage() / 100.0) : 0)
                            + (categoryScoreJSONObjectInfo.has("DATASOURCE_SCORE") ? ((categoryScoreJSONObjectInfo.getDouble("DATASOURCE_SCORE"))
                            * scoreConfiguration.getDatasourceWeightage() / 100.0) : 0))));

                    // The whole object is written as one JSON string. updateCategoryLevelScores
                    // and fetchDataValueScore parse a DATA_VALUE_SCORE column as a JSON object
                    // with a DATA_VALUE_SCORE key, which is the shape built here.
                    preparedStatement.setString(1, categoryScoreInfoJSONObject.toString());
                    preparedStatement.setInt(2, categoryScoreEntry.getKey());

                    // Custom-object updates take the type id as a third parameter, because the
                    // same custom-object query key serves every type other than terms, policies
                    // and rules.
                    if (ApplicationUtil.isBGMCustomObject(String.valueOf(objectTypeEntry.getKey()))) {
                        preparedStatement.setInt(3, objectTypeEntry.getKey());
                    }

                    preparedStatement.addBatch();
                }

                // Each type's batch runs before the next type's statement replaces it in the same
                // variable. An empty inner map leads to an empty batch.
                preparedStatement.executeBatch();
            }

            // Runs only after every type's batch has executed, so the category queries run after
            // the object writes. Passing true keeps this work on the same connection.
            updateCategoryLevelScores(categoryTypeVsCategoryIdsMap, connection, true);

        } catch (SQLException e) {
            logger.error("Exception Occured in updateDataValueScores", e);
        } finally {
            ADSConnectionPool.release(preparedStatement);

            if (!isPartOfAnotherTransaction) {
                ADSConnectionPool.release(connection);
            }
        }
    }

    /**
     * Sets each listed category's score to the rounded mean of the positive DATA_VALUE_SCORE
     * values of its objects, after first adding the parent ids returned by the hierarchy query. It
     * changes the passed sets by adding those parent ids. All updates go into one batch that runs
     * once at the end, so a SQLException before that point means no category row is updated. A
     * null or empty map returns at once without touching the connection.
     */
    final public void updateCategoryLevelScores(Map<String, Set<Integer>> categoryTypeVsCategoryIdsMap, Connection connection, boolean isPartOfAnotherTransaction) {

        if ((categoryTypeVsCategoryIdsMap == null) || categoryTypeVsCategoryIdsMap.isEmpty()) {
            return;
        }

        PreparedStatement preparedStatement = null;
        PreparedStatement updatePreparedStatement = null;

        try {

            if (!isPartOfAnotherTransaction || connection == null || connection.isClosed()) {
                connection = ADSConnectionPool.getConnection();
                isPartOfAnotherTransaction = false;
            }

            // Prepared once and reused, since every category adds one row to the same batch.
            updatePreparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.bgcategories.updatedatavaluescorebycatid"));

            for (Map.Entry<String, Set<Integer>> categoryTypeVsCategoryIds : categoryTypeVsCategoryIdsMap.entrySet()) {

                String fetchDataValueScoreQuery = null;

                // The key is compared with the catalog type constants, and any other key uses the
                // custom-object query.
                if (AMMObjectTypes.BGM_TERM_CATALOG_ID.equals(categoryTypeVsCategoryIds.getKey())) {
                    fetchDataValueScoreQuery = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.bgcategories.fetchbusinesstermsdatavaluescoresbycatid");
                } else if (AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(categoryTypeVsCategoryIds.getKey())) {
                    fetchDataValueScoreQuery = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.bgcategories.fetchbusinesspoliciesdatavaluescoresbycatid");
                } else if (AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(categoryTypeVsCategoryIds.getKey())) {
                    fetchDataValueScoreQuery = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.bgcategories.fetchbusinessrulesdatavaluescoresbycatid");
                } else {
                    fetchDataValueScoreQuery = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.bgcategories.fetchcustomobjectsdatavaluescoresbycatid");
                }

                // The parent ids are added to the caller's own set, so the map passed in holds
                // them after this call. Ids added here are not looked up again for parents of
                // their own.
                categoryTypeVsCategoryIds.getValue().addAll(incorporateParentCategoryIds(categoryTypeVsCategoryIds.getValue(), categoryTypeVsCategoryIds.getKey(), connection, true));

                for (Integer categoryId : categoryTypeVsCategoryIds.getValue()) {

                    double dataValueScoreTotal = 0;
                    double dataValueScoreEligibleAssetsCount = 0;

                    preparedStatement = connection.prepareStatement(fetchDataValueScoreQuery);

                    preparedStatement.setInt(1, categoryId);

                    ResultSet resultSet = preparedStatement.executeQuery();

                    // Each row's DATA_VALUE_SCORE column is parsed as JSON. A row is not counted
                    // when the column is null or empty, has no DATA_VALUE_SCORE key, or has a
                    // value of 0 or less, so unscored objects do not lower the mean. Column text
                    // that is not JSON throws JSONException, which is not caught here.
                    while (resultSet.next()) {

                        if (!Objects.isNull(resultSet.getString("DATA_VALUE_SCORE")) && !resultSet.getString("DATA_VALUE_SCORE").isEmpty()) {

                            JSONObject dataValueScoreJSONObject = new JSONObject(resultSet.getString("DATA_VALUE_SCORE"));

                            if (dataValueScoreJSONObject.has("DATA_VALUE_SCORE") && (dataValueScoreJSONObject.getInt("DATA_VALUE_SCORE") > 0)) {
                                dataValueScoreEligibleAssetsCount++;
                                dataValueScoreTotal = dataValueScoreTotal + dataValueScoreJSONObject.getInt("DATA_VALUE_SCORE");
                            }
                        }
                    }

                    // A new statement is prepared for each category, so it is released here after
                    // its rows are read.
                    ADSConnectionPool.release(resultSet, preparedStatement);

                    // For example, scores 80, 0 and 65 give a total of 145 over 2 counted objects,
                    // which is 72.5, and Math.round makes that 73. With no counted object the
                    // category is set to 0 rather than dividing by zero.
                    updatePreparedStatement.setLong(1, ((dataValueScoreTotal == 0) || (dataValueScoreEligibleAssetsCount == 0) ? 0
                            : Math.round(dataValueScoreTotal / dataValueScoreEligibleAssetsCount)));
                    updatePreparedStatement.setInt(2, categoryId);
                    updatePreparedStatement.addBatch();
                }
            }

            updatePreparedStatement.executeBatch();

        } catch (SQLException e) {
            logger.error("Exception Occured in computeAndUpdateDataValueScoresAtCategoryLevel", e);
        } finally {
            ADSConnectionPool.release(preparedStatement);
            ADSConnectionPool.release(updatePreparedStatement);

            if (!isPartOfAnotherTransaction) {
                ADSConnectionPool.release(connection);
            }
        }
    }

    /**
     * Returns the OBJECT_ID values that the hierarchy query gives for each id in categoryIds
     * together with the category type, running one query per id; the input set itself is not
     * changed. It uses the passed connection as it is and never takes or releases a connection, so
     * that connection must be open and non-null. On SQLException it logs the error and returns the
     * ids found so far.
     */
    @SuppressWarnings("resource")
    private static Set<Integer> incorporateParentCategoryIds(Set<Integer> categoryIds, String categoryType, Connection connection, boolean isPartOfAnotherTransaction) {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        Iterator<Integer> itr = categoryIds.iterator();
        Set<Integer> parentCategoryIds = new HashSet<>();

        try {

            while (itr.hasNext()) {
                // The same query text is prepared again and released for each id.
                preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.bgcategories.fetchobjecthierarchybycatid"));
                preparedStatement.setInt(1, itr.next());
                preparedStatement.setString(2, categoryType);
                resultSet = preparedStatement.executeQuery();

                while (resultSet.next()) {
                    parentCategoryIds.add(resultSet.getInt("OBJECT_ID"));
                }

                ADSConnectionPool.release(resultSet, preparedStatement);
            }

        } catch (SQLException e) {
            logger.error("Exception Occured in incorporateParentCategoryIds", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement);
        }

        return parentCategoryIds;
    }

    /**
     * Returns the stored score JSON of one object, read from the first row of the type's fetch
     * query. It returns an empty JSONObject when there is no row, when the column is null or
     * empty, or when a SQLException occurs. It takes its own pooled connection. Text that is not
     * valid JSON throws JSONException, which is not caught here.
     */
    public static JSONObject fetchDataValueScore(String objectId, String objectType) {

        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        JSONObject dataValueScoreJSONObject = new JSONObject();
        String retrieveDataValueScoreQuery = null;

        if (AMMObjectTypes.BGM_TERM_ID.equals(objectType)) {
            retrieveDataValueScoreQuery = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businessterms.fetchdatavaluescore");
        } else if (AMMObjectTypes.BGM_POLICY_ID.equals(objectType)) {
            retrieveDataValueScoreQuery = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businesspolicies.fetchdatavaluescore");
        } else if (AMMObjectTypes.BGM_RULE_ID.equals(objectType)) {
            retrieveDataValueScoreQuery = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.businessrules.fetchdatavaluescore");
        } else {
            retrieveDataValueScoreQuery = SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.customobjects.fetchdatavaluescore");
        }

        try {

            connection = ADSConnectionPool.getConnection();
            preparedStatement = connection.prepareStatement(retrieveDataValueScoreQuery);
            preparedStatement.setString(1, objectId);

            // One custom-object query serves many types, so custom types also bind their type id.
            if (ApplicationUtil.isBGMCustomObject(objectType)) {
                preparedStatement.setString(2, objectType);
            }

            resultSet = preparedStatement.executeQuery();

            // Only the first row is used; any further rows are ignored.
            if (resultSet.next()) {
                String dataValueScore = resultSet.getString("DATA_VALUE_SCORE");

                if ((dataValueScore != null) && !dataValueScore.isEmpty()) {
                    dataValueScoreJSONObject = new JSONObject(dataValueScore);
                }
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in retrieveDataValueScore", e);
        } finally {
            ADSConnectionPool.release(preparedStatement, connection);
        }

        return dataValueScoreJSONObject;
    }

    /**
     * Maps each input type's ids to related objects, grouped by the OBJECT_TYPE_ID of each result
     * row. Ids are sent in comma-joined batches as in fetchDataValueScoreParameters. Results from
     * all batches and types go into one map, and an object returned twice appears twice in its
     * list. On SQLException the groups gathered so far are returned.
     */
    public static Map<Integer, List<Integer>> retrieveAssociatedBGMAssets(Map<Integer, List<Integer>> objectTypeIdVsObjectIds) {

        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        Map<Integer, List<Integer>> bgmObjectTypeVsBGMObjectIdsMap = new HashMap<>();

        try {

            connection = ADSConnectionPool.getConnection();

            for (Map.Entry<Integer, List<Integer>> entry : objectTypeIdVsObjectIds.entrySet()) {

                int objectIdBatchSize = 1000;

                if (isOracleDatabase) {
                    objectIdBatchSize = 500;
                }

                for (List<Integer> batchedObjectIds : Lists.partition(entry.getValue(), objectIdBatchSize)) {

                    // A new statement is prepared for each batch and released after it.
                    preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.fetchassociatedbgmassets"));

                    // On Oracle the query takes the type id and the joined ids twice, in that
                    // order. Other databases take the joined ids, then the type id.
                    if (isOracleDatabase) {
                        preparedStatement.setInt(1, entry.getKey());
                        preparedStatement.setString(2, StringUtils.join(batchedObjectIds, ","));
                        preparedStatement.setInt(3, entry.getKey());
                        preparedStatement.setString(4, StringUtils.join(batchedObjectIds, ","));
                    } else {
                        preparedStatement.setString(1, StringUtils.join(batchedObjectIds, ","));
                        preparedStatement.setInt(2, entry.getKey());
                    }

                    resultSet = preparedStatement.executeQuery();

                    // The first row of a type creates its list and later rows append to it. For
                    // example, rows with type 5 and id 101, type 5 and id 102, and type 7 and id
                    // 201 give {5=[101, 102], 7=[201]}.
                    while (resultSet.next()) {

                        if (!bgmObjectTypeVsBGMObjectIdsMap.containsKey(resultSet.getInt("OBJECT_TYPE_ID"))) {
                            List<Integer> objectIds = new ArrayList<>();
                            objectIds.add(resultSet.getInt("OBJECT_ID"));
                            bgmObjectTypeVsBGMObjectIdsMap.put(resultSet.getInt("OBJECT_TYPE_ID"), objectIds);
                        } else {
                            bgmObjectTypeVsBGMObjectIdsMap.get(resultSet.getInt("OBJECT_TYPE_ID")).add(resultSet.getInt("OBJECT_ID"));
                        }
                    }

                    ADSConnectionPool.release(resultSet, preparedStatement);
                }
            }

        } catch (SQLException e) {
            logger.error("Exception Occured in retrieveAssociatedBGMAssets", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

        return bgmObjectTypeVsBGMObjectIdsMap;
    }

    /**
     * Uses the same grouping by object type as retrieveAssociatedBGMAssets, for the objects that
     * one query returns for a single integer value, on its own connection.
     */
    public static Map<Integer, List<Integer>> retrieveSDIAssociatedBGMAssets(int objectValue) {

        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        Map<Integer, List<Integer>> sdiBGMObjectTypeVsBGMObjectIdsMap = new HashMap<>();

        try {

            connection = ADSConnectionPool.getConnection();
            preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.retrievesdiassociatedbgmassets"));
            preparedStatement.setInt(1, objectValue);
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {

                if (!sdiBGMObjectTypeVsBGMObjectIdsMap.containsKey(resultSet.getInt("OBJECT_TYPE_ID"))) {
                    List<Integer> objectIds = new ArrayList<>();
                    objectIds.add(resultSet.getInt("OBJECT_ID"));
                    sdiBGMObjectTypeVsBGMObjectIdsMap.put(resultSet.getInt("OBJECT_TYPE_ID"), objectIds);
                } else {
                    sdiBGMObjectTypeVsBGMObjectIdsMap.get(resultSet.getInt("OBJECT_TYPE_ID")).add(resultSet.getInt("OBJECT_ID"));
                }
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in retrieveSDIAssociatedBGMAssets", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

        return sdiBGMObjectTypeVsBGMObjectIdsMap;
    }

    /**
     * Returns true when the catalog query returns at least one row for the id and element type. It
     * returns false when there is no row or when a SQLException is logged.
     */
    public static boolean isBGMCatalog(String objectId, String elementType) {

        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        boolean bgmCatalogExist = false;

        try {

            connection = ADSConnectionPool.getConnection();
            preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.isbgmcatalog"));
            preparedStatement.setString(1, objectId);
            preparedStatement.setString(2, elementType);
            resultSet = preparedStatement.executeQuery();

            // Only whether a row exists matters; no column is read.
            bgmCatalogExist = resultSet.next();
        } catch (SQLException e) {
            logger.error("Exception Occured in isBGMCatalog", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

        return bgmCatalogExist;
    }

    /**
     * Groups the objects returned for one role group by object type, as the other retrieve methods
     * do. A query with no rows gives an empty map.
     */
    public static Map<Integer, List<Integer>> retrieveBGMAssetsByRoleGroup(int roleGroupId) {

        Map<Integer, List<Integer>> roleGroupVsBGMObjectTypeVsBGMObjectIdsMap = new HashMap<>();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {

            connection = ADSConnectionPool.getConnection();
            preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.retrievebgmassetsbyrolegroup"));
            preparedStatement.setInt(1, roleGroupId);
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {

                int objectId = resultSet.getInt("OBJECT_ID");
                int objectTypeId = resultSet.getInt("OBJECT_TYPE_ID");

                if (!roleGroupVsBGMObjectTypeVsBGMObjectIdsMap.containsKey(objectTypeId)) {
                    List<Integer> objectIds = new ArrayList<>();
                    objectIds.add(objectId);
                    roleGroupVsBGMObjectTypeVsBGMObjectIdsMap.put(objectTypeId, objectIds);
                } else {
                    roleGroupVsBGMObjectTypeVsBGMObjectIdsMap.get(objectTypeId).add(objectId);
                }
            }

        } catch (SQLException e) {
            logger.error("Exception Occured in retrieveBGMAssetsByRoleGroup", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

        return roleGroupVsBGMObjectTypeVsBGMObjectIdsMap;
    }

    /**
     * Applies the same grouping by object type to the objects returned for one user id string.
     */
    public static Map<Integer, List<Integer>> retrieveBGMAssetsByRoleGroupUser(String DSSuserId) {

        Map<Integer, List<Integer>> roleGroupVsBGMObjectTypeVsBGMObjectIdsMap = new HashMap<>();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {

            connection = ADSConnectionPool.getConnection();
            preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.retrievebgmassetsbyrolegroupuser"));
            preparedStatement.setString(1, DSSuserId);
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {

                int objectId = resultSet.getInt("OBJECT_ID");
                int objectTypeId = resultSet.getInt("OBJECT_TYPE_ID");

                if (!roleGroupVsBGMObjectTypeVsBGMObjectIdsMap.containsKey(objectTypeId)) {
                    List<Integer> objectIds = new ArrayList<>();
                    objectIds.add(objectId);
                    roleGroupVsBGMObjectTypeVsBGMObjectIdsMap.put(objectTypeId, objectIds);
                } else {
                    roleGroupVsBGMObjectTypeVsBGMObjectIdsMap.get(objectTypeId).add(objectId);
                }
            }

        } catch (SQLException e) {
            logger.error("Exception Occured in retrieveBGMAssetsByRoleGroupUser", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

        return roleGroupVsBGMObjectTypeVsBGMObjectIdsMap;
    }

    /**
     * Binds the comma-joined relationship ids to two placeholders and groups the result rows by
     * object type.
     */
    public static Map<Integer, List<Integer>> retrieveBGMAssetsByRelationshipDetails(List<Integer> relationshipIds) {

        Map<Integer, List<Integer>> bgmObjectTypeVsBGMObjectIdsMap = new HashMap<>();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {

            connection = ADSConnectionPool.getConnection();
            preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.fetchbgmassetsbyrelationshipdetails"));
            preparedStatement.setString(1, StringUtils.join(relationshipIds, ","));
            preparedStatement.setString(2, StringUtils.join(relationshipIds, ","));

            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {

                int objectId = resultSet.getInt("OBJECT_ID");
                int objectTypeId = resultSet.getInt("OBJECT_TYPE_ID");

                if (!bgmObjectTypeVsBGMObjectIdsMap.containsKey(objectTypeId)) {
                    List<Integer> objectIds = new ArrayList<>();
                    objectIds.add(objectId);
                    bgmObjectTypeVsBGMObjectIdsMap.put(objectTypeId, objectIds);
                } else {
                    bgmObjectTypeVsBGMObjectIdsMap.get(objectTypeId).add(objectId);
                }
            }

        } catch (SQLException e) {
            logger.error("Exception Occured in retrieveBGMAssetsByRelationshipDetails", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

        return bgmObjectTypeVsBGMObjectIdsMap;
    }

    /**
     * The same comma-joined id string fills all three placeholders, with the ids in the Set's
     * iteration order. Result rows are grouped by object type as in the other retrieve methods.
     */
    public static Map<Integer, List<Integer>> retrieveBGMAssociationsForEnvs(Set<Integer> dsbEnvs) {

        Map<Integer, List<Integer>> bgmObjectTypeVsBGMObjectIdsMap = new HashMap<>();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {

            connection = ADSConnectionPool.getConnection();
            preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.fetchbgmassociationsforenvsandtablesandcolumns"));
            preparedStatement.setString(1, StringUtils.join(dsbEnvs, ","));
            preparedStatement.setString(2, StringUtils.join(dsbEnvs, ","));
            preparedStatement.setString(3, StringUtils.join(dsbEnvs, ","));

            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {

                int objectId = resultSet.getInt("OBJECT_ID");
                int objectTypeId = resultSet.getInt("OBJECT_TYPE_ID");

                if (!bgmObjectTypeVsBGMObjectIdsMap.containsKey(objectTypeId)) {
                    List<Integer> objectIds = new ArrayList<>();
                    objectIds.add(objectId);
                    bgmObjectTypeVsBGMObjectIdsMap.put(objectTypeId, objectIds);
                } else {
                    bgmObjectTypeVsBGMObjectIdsMap.get(objectTypeId).add(objectId);
                }
            }

        } catch (SQLException e) {
            logger.error("Exception Occured in retrieveBGMAssociationsForEnvs", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

        return bgmObjectTypeVsBGMObjectIdsMap;
    }

    /**
     * Builds a ScoreConfiguration for one object type from the JSON in the DVS_MASTER column. When
     * there is no row or the column is blank, a default ScoreConfiguration is returned with no
     * setter called, not even the one for the object type id. The required keys throw
     * JSONException when absent, and that exception is not caught here. They are SCORE_ENABLED,
     * SCORE_NAME, the DQ, user-ratings and completeness weights, the HIGH, MEDIUM and LOW
     * classifications, and SCORE_DISPLAY_OPTION. The other six weights are optional.
     */
    public static ScoreConfiguration retrieveScoreConfiguration(String objectType, Connection connection, boolean isPartOfAnotherTransaction) {

        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        ScoreConfiguration scoreConfigurationInfo = new ScoreConfiguration();

        try {

            if (!isPartOfAnotherTransaction || connection == null || connection.isClosed()) {
                connection = ADSConnectionPool.getConnection();
                isPartOfAnotherTransaction = false;
            }

            preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.settings.retrievescoreconfiguration"));
            preparedStatement.setString(1, objectType);
            resultSet = preparedStatement.executeQuery();

            // Only the first row is read.
            if (resultSet.next() && StringUtils.isNotBlank(resultSet.getString("DVS_MASTER"))) {
                JSONObject scoreConfigurationJSONObject = new JSONObject(resultSet.getString("DVS_MASTER"));

                JSONObject scoreWeightageJSONObject = scoreConfigurationJSONObject.getJSONObject("SCORE_WEIGHTAGE");

                scoreConfigurationInfo.setObjectTypeId(objectType);
                scoreConfigurationInfo.setScoreEnabled(scoreConfigurationJSONObject.getBoolean("SCORE_ENABLED"));
                scoreConfigurationInfo.setScoreName(scoreConfigurationJSONObject.getString("SCORE_NAME"));
                scoreConfigurationInfo.setDqScoreWeightage(scoreWeightageJSONObject.getInt("DQ_SCORE_WEIGHTAGE"));
                scoreConfigurationInfo.setUserRatingsWeightage(scoreWeightageJSONObject.getInt("USER_RATINGS_WEIGHTAGE"));
                scoreConfigurationInfo.setAssetCompletenessWeightage(scoreWeightageJSONObject.getInt("COMPLETENESS_WEIGHTAGE"));

                // An optional weight missing from the JSON leaves the ScoreConfiguration default
                // in place, and updateDataValueScores then multiplies by that default.
                if (scoreWeightageJSONObject.has("TIMELINESS_WEIGHTAGE")) {
                    scoreConfigurationInfo.setTimelinessWeightage(scoreWeightageJSONObject.getInt("TIMELINESS_WEIGHTAGE"));
                }
                if (scoreWeightageJSONObject.has("LIFECYCLE_WEIGHTAGE")) {
                    scoreConfigurationInfo.setLifecycleWeightage(scoreWeightageJSONObject.getInt("LIFECYCLE_WEIGHTAGE"));
                }
                if (scoreWeightageJSONObject.has("SCARCITY_WEIGHTAGE")) {
                    scoreConfigurationInfo.setScarcityWeightage(scoreWeightageJSONObject.getInt("SCARCITY_WEIGHTAGE"));
                }
                if (scoreWeightageJSONObject.has("POPULARITY_WEIGHTAGE")) {
                    scoreConfigurationInfo.setPopularityWeightage(scoreWeightageJSONObject.getInt("POPULARITY_WEIGHTAGE"));
                }
                if (scoreWeightageJSONObject.has("RELEVANCE_WEIGHTAGE")) {
                    scoreConfigurationInfo.setRelevanceWeightage(scoreWeightageJSONObject.getInt("RELEVANCE_WEIGHTAGE"));
                }
                if (scoreWeightageJSONObject.has("DATASOURCE_WEIGHTAGE")) {
                    scoreConfigurationInfo.setDatasourceWeightage(scoreWeightageJSONObject.getInt("DATASOURCE_WEIGHTAGE"));
                }

                // HIGH, MEDIUM and LOW each need a KEY string and an integer VALUE.
                JSONObject scoreClassificationJSONObject = scoreConfigurationJSONObject.getJSONObject("SCORE_CLASSIFICATION");
                scoreConfigurationInfo.setHighScoreName(scoreClassificationJSONObject.getJSONObject("HIGH").getString("KEY"));
                scoreConfigurationInfo.setHighScoreValue(scoreClassificationJSONObject.getJSONObject("HIGH").getInt("VALUE"));
                scoreConfigurationInfo.setMediumScoreName(scoreClassificationJSONObject.getJSONObject("MEDIUM").getString("KEY"));
                scoreConfigurationInfo.setMediumScoreValue(scoreClassificationJSONObject.getJSONObject("MEDIUM").getInt("VALUE"));
                scoreConfigurationInfo.setLowScoreName(scoreClassificationJSONObject.getJSONObject("LOW").getString("KEY"));
                scoreConfigurationInfo.setLowScoreValue(scoreClassificationJSONObject.getJSONObject("LOW").getInt("VALUE"));
                scoreConfigurationInfo.setScoreDisplayOption(scoreClassificationJSONObject.getString("SCORE_DISPLAY_OPTION"));
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in retrieveScoreConfiguration", e);
        } finally {
            // The statement is always released. The result set and connection are released only
            // when this method took the connection itself.
            ADSConnectionPool.release(preparedStatement);

            if (!isPartOfAnotherTransaction) {
                ADSConnectionPool.release(resultSet, connection);
            }
        }

        return scoreConfigurationInfo;
    }

    /**
     * Lists the SYSTEM_ENVIRONMENT_NAME of each row the query returns, in row order with
     * duplicates kept, using its own connection. An empty list comes back when there are no rows
     * or when a SQLException is logged.
     */
    public static List<String> retrieveAuthorizedEnvironments() {

        List<String> authorizedEnvironmentsList = new ArrayList<>();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.raldaro.datavaluescore.bgm.fetchauthorizedenvironmentslist"));
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                authorizedEnvironmentsList.add(resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in retrieveAuthorizedEnvironments", e);
        } finally {
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

        return authorizedEnvironmentsList;
    }
}
