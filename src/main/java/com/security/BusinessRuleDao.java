/*
 * Reads and writes business rule records and builds the dynamic SQL behind rule search, counting,
 * API export, spreadsheet export and deletion, in Oracle syntax or, in the other branches, SQL
 * Server syntax. Filter JSON passes through removeNonFilterKeys into three builders.
 * getStaticQueryPredicate makes column LIKE tests joined by AND or OR. getExtendedQueryPredicate
 * makes subqueries joined by INTERSECT. getFilterQueryPredicate adds tag, SDI, role-group and
 * publish clauses. createBusinessRuleStatement and searchHierarchyBusinessRules splice these into
 * SQL templates loaded by key and bind the collected values by position in the same order. Methods
 * given a Connection use it only when commitTransaction is true and it is non-null; otherwise they
 * open and release their own. Errors are mostly logged and swallowed, so callers get empty results
 * or an unmarked RequestStatus.
 */
package com.security;

import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.exceptions.NotSupportedException;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.raldaro.datavaluescore.ScoreConfiguration;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFHyperlink;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessRuleDao extends BaseDao {
    private static final Logger logger = LogManager.getLogger(BusinessRuleDao.class);
    /**
     * Set once per instance from the pool's database type and used by the query builders to pick
     * Oracle or SQL Server syntax; the Num letter branch and deleteBusinessRules ask
     * ADSConnectionPool directly instead.
     */
    private boolean isOracle = false;

    public BusinessRuleDao() {
        isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
    }
    /**
     * Both constructors compute isOracle; this one also hands the user to BaseDao, whose
     * userDetails field feeds the permission checks, the user id binds and the per-user services
     * created in the query methods.
     */
    public BusinessRuleDao(UserDetails userDetails) {
        super(userDetails);
        isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
    }

    /**
     * Inserts a single rule on a pooled connection and, when a generated key comes back, stores
     * the new id both in BrDto and in the status's user object, so callers can read it from either
     * place.
     */
    public static RequestStatus saveBusinessRule(BusinessRuleForm BrDto) {
        Connection connection = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();

        try {
            connection = ADSConnectionPool.getConnection();
            // Asking for the generated key column ID is what lets getGeneratedKeys return the new
            // rule id below; the eight positional binds that follow must keep the placeholder
            // order of the savebusinessrule template.
            pstm = SqlQueryLoader.prepareStatementWithKeys(connection, "com.ads.businessglossary.dao.businessRuledao.savebusinessrule", new String[]{"ID"});

            pstm.setInt(1, BrDto.getCatalogId());
            // The name is HTML-escaped before storage, and isBusinessRuleExists escapes its lookup
            // name the same way, so duplicate checks compare stored and requested names in the
            // same form.
            pstm.setString(2, ApplicationUtil.escapeHtmlChars(BrDto.getName()));
            // Position 3 receives the HTML-unescaped value of getDefinition and position 4 the
            // unescaped getDescription; notes, objective and criticality are bound exactly as
            // given.
            String description = StringEscapeUtils.unescapeHtml4(BrDto.getDefinition());
            pstm.setString(3, description);
            String notes = StringEscapeUtils.unescapeHtml4(BrDto.getDescription());
            pstm.setString(4, notes);
            pstm.setString(5, BrDto.getNotes());
            pstm.setString(6, BrDto.getObjective());
            pstm.setString(7, BrDto.getCriticality());
            // The SDI flag is Y only when SDI is enabled and at least one association is attached,
            // so an enabled rule with an empty list is stored as N; the list must not be null when
            // isSDIenabled is true, since size() is then called on it.
            if (BrDto.isSDIenabled() && BrDto.getSdiAssociationsList().size() > 0) {
                pstm.setString(8, "Y");
            } else {
                pstm.setString(8, "N");
            }
            int records = pstm.executeUpdate();

            // executeUpdate returns the inserted row count; zero takes the failure branch and no
            // key is read.
            if (records > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Business Rule Added Successfully");
                rs = pstm.getGeneratedKeys();
                if (rs.next()) {
                    int ruleId = rs.getInt(1);
                    requestStatus.setRequestSuccess(true);
                    BrDto.setId(ruleId);
                    requestStatus.setUserObject(ruleId);
                    // Associations are written after the insert because they need the new rule id,
                    // and they use the same connection; this runs whenever SDI is enabled, even
                    // with an empty list.
                    if (BrDto.isSDIenabled()) {

                        SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
                        sdiAssociationDao.saveSdiAssociations(ruleId, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID),
                                BrDto.getSdiAssociationsList(), connection, true);
                    }
                }
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to add Business Rule");
            }
        } catch (Exception ex) {
            logger.error("Exception occurred in saveBusinessRule", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }
        return requestStatus;
    }

    /**
     * Batch-inserts imported rules, skipping repeats of the same name within a catalog, then hands
     * off to applyBatchSaveResult to copy database ids back onto the input forms.
     */
    public final RequestStatus saveBusinessRules(List<BusinessRuleForm> businessRules, Connection connection, boolean commitTransaction) {
        PreparedStatement statement = null;
        RequestStatus requestStatus = new RequestStatus();
        HashMap<Integer, HashMap<String, BusinessRuleForm>> rulesMapForImport = new HashMap();
        int recordsAdded = 0;
        try {
            // A caller's connection is used only when commitTransaction is true and the connection
            // is non-null; otherwise the method opens its own and forces the flag false, which is
            // what tells the finally block to release it.
            if (!commitTransaction || connection == null) {
                commitTransaction = false;
                connection = ADSConnectionPool.getConnection();
            }
            statement = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businessRuledao.savebusinessrules");

            for (BusinessRuleForm ruleRecord : businessRules) {
                // rulesMapForImport maps catalog id to uppercased name to form and drives both the
                // duplicate check here and the id write-back later; "Rule A" followed by "RULE a"
                // in catalog 5 share the key RULE A, so only the first is batched.
                HashMap<String, BusinessRuleForm> categoryRules = rulesMapForImport.get(ruleRecord.getCatalogId());
                if (categoryRules == null) {
                    categoryRules = new HashMap();
                }
                if (!categoryRules.containsKey(ruleRecord.getName().toUpperCase())) {
                    categoryRules.put(ruleRecord.getName().toUpperCase(), ruleRecord);
                    rulesMapForImport.put(ruleRecord.getCatalogId(), categoryRules);

                    statement.setInt(1, ruleRecord.getCatalogId());
                    statement.setString(2, ruleRecord.getName());
                    String description = StringEscapeUtils.unescapeHtml4(ruleRecord.getDescription());
                    statement.setString(3, description);
                    String definition = StringEscapeUtils.unescapeHtml4(ruleRecord.getDefinition());
                    statement.setString(4, definition);
                    statement.setString(5, ruleRecord.getNotes());
                    statement.setString(6, ruleRecord.getObjective());
                    statement.setString(7, ruleRecord.getCriticality());
                    // Unlike saveBusinessRule this reads isSdiFlag, and every record's association
                    // list must be non-null because size() is evaluated before the flag.
                    statement.setString(8, (ruleRecord.getSdiAssociationsList().size() > 0 && ruleRecord.isSdiFlag()) ? "Y" : "N");
                    statement.addBatch();
                }
            }
            int[] updatedRecords;
            // recordsAdded takes the length of the count array, so each statement that ran counts
            // as one added record whatever count the driver reports for it.
            updatedRecords = statement.executeBatch();
            recordsAdded = updatedRecords.length;

        } catch (BatchUpdateException ex) {
            // When the batch fails part way, only positive update counts are added up; JDBC's
            // SUCCESS_NO_INFO (-2) and EXECUTE_FAILED (-3) are not counted, so counts of [1, -3,
            // 1] give recordsAdded 2, which still yields a success status.
            for (int i = 0; i < ex.getUpdateCounts().length; i++) {
                if (ex.getUpdateCounts()[i] > 0) {
                    recordsAdded++;
                }
            }
            if (logger.isErrorEnabled()) {
                logger.error("Batch update exception occurred: " + ex.getMessage());
            }
        } catch (Exception ex) {
            logger.error("Exception occurred in saveBusinessRules", ex);
        } finally {
            // Only an owned connection is released here; a caller's connection stays open for its
            // transaction.
            ADSConnectionPool.release(statement);
            if (!commitTransaction) {
                ADSConnectionPool.release(connection);

            }
        }
        // The result is built after the finally block has run, using the same connection reference
        // and the flag as adjusted above.
        return applyBatchSaveResult(recordsAdded, rulesMapForImport, connection, commitTransaction);
    }

    /**
     * Marks success when any record was added, then reloads every rule of the touched catalogs
     * (offset and limit 0 select the non-paged query) and copies database ids onto the imported
     * forms, matched by catalog id and uppercased name.
     */
    private RequestStatus applyBatchSaveResult(int recordsAdded, HashMap<Integer, HashMap<String, BusinessRuleForm>> rulesMapForImport, Connection connection, boolean commitTransaction) {
        RequestStatus requestStatus = new RequestStatus();
        if (recordsAdded > 0) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Business Rules Added Successfully");
            //  updating id of newly created business rules
            List<BusinessRuleForm> rules = getBusinessRulesByCatalogIds(new ArrayList(rulesMapForImport.keySet()), connection, commitTransaction, 0, 0);
            if (rules != null) {
                for (BusinessRuleForm savedRule : rules) {
                    HashMap<String, BusinessRuleForm> rulesByName = rulesMapForImport.get(savedRule.getCatalogId());
                    if (rulesByName != null) {
                        // Because matching is by name, a rule that already existed in the catalog
                        // under the same name in any letter case also hands its id to the imported
                        // form; when several stored rules share the uppercased name, the last one
                        // read wins.
                        BusinessRuleForm importedRule = rulesByName.get(savedRule.getName().toUpperCase());
                        if (importedRule != null) {
                            importedRule.setId(savedRule.getId());
                        }
                    }
                }
            }
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to add Business Rules");
        }
        return requestStatus;
    }

    /**
     * Returns a copy of the filter JSON without the keys that are not filters.
     */
    private JSONObject removeNonFilterKeys(JSONObject filterJSON) {
        JSONObject filterCriteriaJSON;
        // JSONObject.getNames returns null for an object without keys, so null and empty input
        // both produce a fresh empty object; the copy is shallow, sharing nested values, but
        // removing top-level keys below leaves the caller's object intact.
        if (Objects.nonNull(filterJSON) && JSONObject.getNames(filterJSON) != null) {
            JSONObject copy = new JSONObject();
            for (String name : JSONObject.getNames(filterJSON)) {
                if (filterJSON.has(name)) {
                    copy.put(name, filterJSON.get(name));
                }
            }
            filterCriteriaJSON = copy;
        } else {
            filterCriteriaJSON = new JSONObject();
        }
        // These keys carry load options, paging and view settings rather than column filters;
        // stripping them keeps the predicate builders, which iterate over every remaining key,
        // from turning them into SQL.
        if (filterCriteriaJSON.has("loadKeyValues")) {
            filterCriteriaJSON.remove("loadKeyValues");
        }
        if (filterCriteriaJSON.has("loadAssociations")) {
            filterCriteriaJSON.remove("loadAssociations");
        }
        if (filterCriteriaJSON.has("loadWorkflowStatus")) {
            filterCriteriaJSON.remove("loadWorkflowStatus");
        }
        if (filterCriteriaJSON.has("rowCount")) {
            filterCriteriaJSON.remove("rowCount");
        }
        if (filterCriteriaJSON.has("pageSize")) {
            filterCriteriaJSON.remove("pageSize");
        }
        if (filterCriteriaJSON.has("viewId")) {
            filterCriteriaJSON.remove("viewId");
        }
        if (filterCriteriaJSON.has("catalogTypeId")) {
            filterCriteriaJSON.remove("catalogTypeId");
        }
        return filterCriteriaJSON;
    }

    /**
     * Generates the extended query predicates joined with INTERSECT.
     */
    private Pair<String, List<Object>> getExtendedQueryPredicate(JSONObject queryParamsJSON, boolean hasParentFilter) {
        // Callers pass the raw filter JSON, so the copy-and-strip step is done here again rather
        // than relied on from the caller.
        queryParamsJSON = removeNonFilterKeys(queryParamsJSON);
        // The BusinessTermPredicate helper is configured per call from hasParentFilter and
        // SelectedLetter, as decided in getQueryPredicate.
        BusinessTermPredicate queryPredicate = getQueryPredicate(queryParamsJSON, hasParentFilter);
        List<Object> filterValues = new ArrayList<>();
        Iterator params = queryParamsJSON.keys();
        StringBuilder extJoinStr = new StringBuilder();
        while (params.hasNext()) {
            try {
                boolean extended = false;
                String key = (String) params.next();
                String paramVal = null;
                Object value = queryParamsJSON.get(key);
                // Only JSON-object values can mark an extended property; a value that is neither
                // Integer, String nor JSONObject, such as a Boolean, makes getJSONObject throw
                // JSONException, which the catch below logs before moving to the next key. An
                // object with data but no additional.isExtendedProp goes the same way.
                if (!(value instanceof Integer) && !(value instanceof String)) {
                    JSONObject valueJson = queryParamsJSON.getJSONObject(key);
                    if (valueJson.has("data")) {
                        paramVal = String.valueOf(valueJson.get("data"));
                        extended = valueJson.getJSONObject("additional").getBoolean("isExtendedProp");
                    }
                }
                // Extended filters with empty data are ignored; each kept one becomes a
                // parenthesised subquery, and INTERSECT between them means a rule must satisfy all
                // of them, so two filters give "(q1) INTERSECT (q2)".
                if (extended && !"".equalsIgnoreCase(paramVal)) {
                    if (extJoinStr.length() != 0) {
                        extJoinStr.append(" INTERSECT ");
                    }
                    extJoinStr.append('(').append(queryPredicate.getPredicate(key, paramVal)).append(')');
                    // The helper's parameter values are appended right after its subquery text, so
                    // the bind order follows the order of the subqueries.
                    filterValues.addAll(queryPredicate.parameterValues);
                }
            } catch (JSONException e) {
                logger.error("Exception Occured in getExtendedQueryPredicate method ", e);
            }
        }
        return Pair.of(extJoinStr.toString(), filterValues);
    }

    /**
     * Generates the static query predicates with AND operators
     */
    private Pair<String, List<Object>> getStaticQueryPredicate(JSONObject queryParamsJSON, boolean hasParentFilter) {
        // Builds the plain column part of a WHERE clause as text plus bind values; each usable key
        // adds one LIKE test followed by a connector, and the last connector is cut off at the
        // end.
        String queryPart = "";
        queryParamsJSON = removeNonFilterKeys(queryParamsJSON);
        List<Object> filterValues = new ArrayList<>();
        Iterator params = queryParamsJSON.keys();

        // Keys in this list, compared lowercased, never get an AND or OR connector after them;
        // they are either skipped in the switch below or turned into SQL by
        // getFilterQueryPredicate.
        List<String> additionalfields = Arrays.asList("tags", "sdi", "dgusers", "published", "objecttypeid", "catalogtypeid", "catalogstypeid", "selectedletter", "range");
        while (params.hasNext()) {
            try {
                boolean extended = false;
                String key = (String) params.next();
                String paramVal = "";
                Object value = queryParamsJSON.get(key);
                // Integer and String values are used as they are and a JSON object contributes its
                // data entry; keys flagged as extended properties are skipped here because
                // getExtendedQueryPredicate turns them into subqueries.
                if (value instanceof Integer || value instanceof String) {
                    paramVal = String.valueOf(queryParamsJSON.get(key));
                } else {
                    JSONObject valueJson = queryParamsJSON.getJSONObject(key);
                    if (valueJson.has("data")) {
                        paramVal = String.valueOf(valueJson.get("data"));
                        extended = valueJson.getJSONObject("additional").getBoolean("isExtendedProp");
                    }
                }
                if (!extended && !"".equalsIgnoreCase(paramVal)) {
                    switch (key) {
                        case "category_name":
                            StringJoiner catName = new StringJoiner(" ");
                            StringBuilder catNameBuilder = new StringBuilder();
                            if (isOracle) {

                                // The category name comes from a CTE aliased cte, which the
                                // surrounding SQL template has to define; Oracle compares
                                // uppercased text, while SQL Server uses a case-insensitive
                                // collation.
                                catName.add("UPPER((SELECT category_name FROM cte WHERE br.CATALOG_ID = cte.category_id))");
                            } else {

                                catName.add("(SELECT category_name COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS FROM cte WHERE br.CATALOG_ID = cte.category_id)");
                            }
                            // A lone _ or % is written into the SQL with a backslash escape
                            // instead of being bound: "_" becomes LIKE '%\_%' escape '\', matching
                            // names that contain a literal underscore rather than any character.
                            // No value is added to filterValues in this case.
                            if ("_".equals(paramVal) || "%".equals(paramVal)) {

                                if (isOracle) {
                                    catNameBuilder.append(queryPart).append(catName).append(" LIKE UPPER('%\\").append(paramVal).append("%') escape '\\' ");
                                    queryPart = catNameBuilder.toString();
                                } else {
                                    catNameBuilder.append(queryPart).append(catName).append(" LIKE '%\\").append(paramVal).append("%' escape '\\' ");
                                    queryPart = catNameBuilder.toString();
                                }
                            } else {
                                if (isOracle) {
                                    catNameBuilder.append(queryPart).append(catName).append(" LIKE UPPER(?) ");
                                    queryPart = catNameBuilder.toString();
                                } else {
                                    catNameBuilder.append(queryPart).append(catName).append(" LIKE ? ");
                                    queryPart = catNameBuilder.toString();
                                }
                                // Other values are bound with wildcards on both sides, so "fin" is
                                // sent as "%fin%"; the Oracle branch uppercases the bound value in
                                // SQL to match the uppercased column.
                                filterValues.add("%" + paramVal + "%");
                            }
                            break;
                        // These keys produce no column test here; tags, sdi, dgusers and published
                        // are handled by getFilterQueryPredicate, and the others are read by
                        // callers or ignored. All of them are in additionalfields, so no connector
                        // follows them.
                        case "SelectedLetter":

                        case "objectTypeId":

                        case "catalogTypeId":

                        case "catalogsTypeId":

                        case "tags":

                        case "sdi":

                        case "dgusers":

                        case "published":

                        case "range":

                            break;
                        default:

                            // The key is pasted into the SQL as a column name, so only keys
                            // accepted by isColumnIdentifier are used; continue jumps to the next
                            // key and also skips the connector step below.
                            if (!BusinessPolicyDao.isColumnIdentifier(key)) {
                                continue;
                            }
                            if ("_".equals(paramVal) || "%".equals(paramVal)) {
                                if (isOracle) {

                                    queryPart = queryPart + "UPPER(" + key + ") LIKE UPPER('%\\" + paramVal + "%') escape '\\' ";
                                } else {

                                    queryPart = queryPart + "(" + key + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE '%\\" + paramVal + "%' escape '\\' ";
                                }
                            } else {
                                if (isOracle) {

                                    // Oracle uppercases both column and bound value to compare
                                    // without case; SQL Server gets the same effect through the
                                    // case-insensitive collation.
                                    queryPart = queryPart + "UPPER(" + key + ") LIKE UPPER(?) ";
                                } else {

                                    queryPart = queryPart + "(" + key + " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS) LIKE ? ";
                                }
                                // On SQL Server an opening bracket starts a character class in
                                // LIKE, so it is backslash-escaped and an ESCAPE clause added:
                                // "a[b" is bound as "%a\[b%". This runs before the next step so
                                // the brackets added there are not escaped again.
                                if (!isOracle && paramVal.contains("[")) {

                                    paramVal = paramVal.replaceAll("\\[", "\\\\[");
                                    queryPart += " ESCAPE '\\'";
                                }
                                // SQL Server treats _ and % inside brackets as literals, so "a_b"
                                // is bound as "%a[_]b%" and no longer matches "aXb".
                                if (!isOracle && (paramVal.contains("_") || paramVal.contains("%"))) {

                                    paramVal = paramVal.replaceAll("_", "[_]").replaceAll("%", "[%]");
                                }
                                filterValues.add("%" + paramVal + "%");
                            }
                    }
                    // With a parent filter (the compact or tree view), parentnames, name and
                    // definition are joined with OR so a match on any of them qualifies; every
                    // other column test is joined with AND.
                    if (!additionalfields.contains(key.toLowerCase())) {
                        if (hasParentFilter && ("parentnames".equalsIgnoreCase(key) || "name".equalsIgnoreCase(key) || "definition".equalsIgnoreCase(key))) {
                            queryPart += "  OR ";
                        } else {
                            queryPart += " AND ";
                        }
                    }
                }
            } catch (JSONException e) {
                logger.error("Exception Occured in getStaticQueryPredicate method ", e);
            }
        }
        // When a parent filter is combined with tag, SDI, role-group or publish filters, the
        // trimmed column predicate is handed to getFilterQueryPredicate, which brackets it and
        // appends those clauses.
        if (hasParentFilter && (queryParamsJSON.has("tags") || queryParamsJSON.has("sdi") || queryParamsJSON.has("dgusers")
                || queryParamsJSON.has("published"))) {
            // Cutting the last four characters removes the trailing connector: "UPPER(NAME) LIKE
            // UPPER(?)  AND " loses "AND ", and "  OR " loses " OR ", leaving only spaces behind;
            // an empty predicate passes through untouched.
            final String checkingPredicate = "".equalsIgnoreCase(queryPart) ? queryPart : queryPart.substring(0, queryPart.length() - 4);
            return getFilterQueryPredicate(queryParamsJSON, Pair.of(checkingPredicate, filterValues));
        }
        return Pair.of("".equalsIgnoreCase(queryPart) ? queryPart : queryPart.substring(0, queryPart.length() - 4), filterValues);
    }

    /**
     * Generates the Filter query predicates with AND operators
     */
    private Pair<String, List<Object>> getFilterQueryPredicate(JSONObject queryParamsJSON, Pair<String, List<Object>> queryPredicats) {
        // Extends an existing predicate with tag, SDI, role-group and publish clauses, each
        // starting with AND, and appends their bind values to the incoming value list.
        String queryPart = "";
        // Bracketing keeps any OR connectors inside the static predicate from mixing with the AND
        // clauses added below; with no static predicate, (1=1) gives those clauses a left-hand
        // side.
        queryPart = "".equalsIgnoreCase(queryPredicats.getLeft()) ? " (1=1) " : " ( " + queryPredicats.getLeft() + " ) ";
        queryParamsJSON = removeNonFilterKeys(queryParamsJSON);
        // This is the same list object the static predicate returned, so values for the clauses
        // below land after the static values, matching their place in the SQL.
        List<Object> filterValues = queryPredicats.getRight();
        Iterator params = queryParamsJSON.keys();
        // The bound string is a comma-separated list turned into rows by split_String on Oracle
        // and DBO.SPLIT on SQL Server, so a whole id list travels as one parameter.
        String splitfilterquery = isOracle ? "(SELECT COLUMN_VALUE AS Data FROM TABLE(split_String(?)))" : "(SELECT VALUE FROM DBO.SPLIT(',',?))";
        while (params.hasNext()) {
            try {
                String paramVal = "";
                StringBuilder extendedCaseExpr = new StringBuilder();
                String key = (String) params.next();
                Object value = queryParamsJSON.get(key);
                if (value instanceof Integer || value instanceof String) {
                    paramVal = String.valueOf(queryParamsJSON.get(key));
                } else {
                    JSONObject valueJson = queryParamsJSON.getJSONObject(key);
                    // dgusers is an object of role-group id to comma-separated user ids; every
                    // entry adds its own AND br.ID IN clause with three values, so all entries
                    // must match. {"7":"3,9"} binds the rule type id, "7" and "3,9".
                    if ("dgusers".equalsIgnoreCase(key)) {

                        String dgUsersQuery = "AND br.ID IN (select ORGU.OBJECT_ID from OBJECT_ROLE_GROUP_USERS ORGU WHERE ORGU.OBJECT_TYPE_ID = ?";
                        Iterator subkeyIterator = valueJson.keys();
                        while (subkeyIterator.hasNext()) {
                            String subkey = (String) subkeyIterator.next();
                            String subvalue = String.valueOf(valueJson.get(subkey));
                            extendedCaseExpr.append(paramVal).append(dgUsersQuery).append(" AND (ORGU.RG_ID = ? AND ORGU.USER_ID IN ").append(splitfilterquery).append(") )");
                            filterValues.add(AMMObjectTypes.BGM_RULE_ID);
                            filterValues.add(subkey);
                            filterValues.add(subvalue);
                        }
                        paramVal = extendedCaseExpr.toString();
                    } else if (valueJson.has("selected")) {
                        paramVal = String.valueOf(valueJson.get("selected"));
                    }
                }
                if (!"".equalsIgnoreCase(paramVal)) {
                    switch (key) {
                        case "tags":

                            // The value is a comma-separated list of tag ids; a rule passes when
                            // it has an association of the TAG object type to any of them.
                            String tagsQMark = " AND br.ID IN (select assoc.SOURCE_OBJECT_ID  from ADS_ASSOCIATIONS assoc where assoc.SOURCE_OBJECT_TYPE_ID = ? "
                                    + "AND assoc.TARGET_OBJECT_TYPE_ID = (SELECT OBJECT_TYPE_ID  FROM ADS_KEY_VALUE_OBJECTS WHERE OBJECT_TYPE='TAG') "
                                    + "AND assoc.TARGET_OBJECT_ID IN "
                                    + splitfilterquery + ")";
                            queryPart = queryPart + tagsQMark;
                            filterValues.add(AMMObjectTypes.BGM_RULE_ID);
                            filterValues.add(paramVal);
                            break;
                        case "sdi":

                            // "true" only requires the SDI flag; any other value is a
                            // classification key looked up through SdiClassificationDao, and the
                            // five patterns then search the row's comma-separated class names for
                            // it.
                            if ("true".equalsIgnoreCase(paramVal)) {

                                queryPart += "AND br.SDI_FLAG = ? ";
                                filterValues.add("Y");
                            } else {
                                SdiClassificationDao sdiClassDao = new SdiClassificationDao();
                                String searchCriteria = sdiClassDao.getSdiClassificationsMap().get(paramVal);
                                queryPart += "AND SDI_CLASS_NAME LIKE ? " // Contains
                                        + "AND (SDI_CLASS_NAME LIKE ? " // Only
                                        + "OR SDI_CLASS_NAME LIKE ? " // Ends with
                                        + "OR SDI_CLASS_NAME LIKE ? " // Starts with
                                        + "OR SDI_CLASS_NAME LIKE ?)"; // Somewhere in between (,10,)
                                filterValues.add("%" + searchCriteria + "%"); // Contains
                                filterValues.add(searchCriteria); // Only
                                filterValues.add("%," + searchCriteria); // Ends with
                                filterValues.add(searchCriteria + ",%"); // Starts With
                                filterValues.add("%," + searchCriteria + ",%"); // Somewhere in between (,10,)
                            }
                            break;
                        case "dgusers":
                            // For dgusers, paramVal already holds the finished SQL built above, so
                            // it is appended as it is; its values were added during that loop.
                            queryPart = queryPart + paramVal;
                            break;
                        case "published":
                            // The publish test is written into the SQL as Y or N, so it needs no
                            // bind value.
                            queryPart += "true".equalsIgnoreCase(paramVal) ? "AND br.PUBLISH = 'Y' " : "AND br.PUBLISH = 'N' ";
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                logger.error("Exception Occured in getFilterQueryPredicate method ", e);
            }
        }
        return Pair.of(queryPart, filterValues);
    }

    /**
     * Assembles and binds the statement behind the rule list (getTotalCount false) or its count
     * (true). Text comes from replacing placeholders in a template loaded by key, and values are
     * bound strictly by position, so every piece that adds a ? here needs its bind in the same
     * order further down.
     */
    private PreparedStatement createBusinessRuleStatement(Integer catalogId, int catalogTypeId, long numRows, long pageSize, JSONObject filterCriteria, boolean hasParentFilter, String selectedLetter,
            Connection connection, boolean getTotalCount) throws SQLException {
        PreparedStatement pstm = null;
        Pair<String, List<Object>> cteQueryPredicat = null;
        // A null catalogId skips the hierarchy subquery, and the CTE placeholders are then cleared
        // further down.
        if (catalogId != null) {
            CatalogHierarchyFinder cHierarchyFinder = new CatalogHierarchyFinder(userDetails);
            cteQueryPredicat = cHierarchyFinder.getHierarchyPredicate(catalogId);
        }
        String header = "";
        // dgGroupId is removed from the caller's JSON before the predicates are built so it is not
        // read as a column filter; a second call with the same object no longer sees it.
        if (filterCriteria != null && filterCriteria.has("dgGroupId")) {
            header = String.valueOf(filterCriteria.get("dgGroupId"));
            filterCriteria.remove("dgGroupId");
        }
        Pair<String, List<Object>> queryPredicatesList = getStaticQueryPredicate(filterCriteria, hasParentFilter);
        Pair<String, List<Object>> extendedPredicatesList = getExtendedQueryPredicate(filterCriteria, hasParentFilter);
        Pair<String, List<Object>> sdiQueryPredicatesList = Pair.of("", new ArrayList<>());
        if (cteQueryPredicat != null) {
            // The hierarchy predicate is wrapped in a SELECT over the rule table joined to its SDI
            // associations and classifications, so the predicate can test SDI columns; an empty
            // predicate falls back to ID = -1 so the WHERE clause is never left empty.
            sdiQueryPredicatesList = Pair.of("SELECT DISTINCT " + (isOracle ? "TO_CHAR(ID) ID" : "ID") + " FROM BG_BUSINESS_RULES BG_BUSINESS_RULES "
                    + "LEFT JOIN SDI_ASSOCIATIONS SA "
                    + "ON SA.OBJECT_ID = BG_BUSINESS_RULES.ID "
                    + "AND SA.OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_RULE_ID + " LEFT JOIN SM_CLASSIFICATION_SDI SDI ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID "
                    + " WHERE " + (cteQueryPredicat.getLeft().isEmpty() ? " BG_BUSINESS_RULES.ID = -1 " : cteQueryPredicat.getLeft()),
                    cteQueryPredicat.getRight());
        }

        // Hierarchy and extended subqueries are combined with INTERSECT, and the resulting id set
        // is joined to the main query as MATCHEDIDS.
        StringJoiner bqueryJoiner = new StringJoiner(" INTERSECT ");

        if (!sdiQueryPredicatesList.getLeft().isEmpty()) {
            bqueryJoiner.add(sdiQueryPredicatesList.getLeft());
        }
        if (!extendedPredicatesList.getLeft().isEmpty()) {
            bqueryJoiner.add(extendedPredicatesList.getLeft());
        }
        // Extended values are appended onto the hierarchy value list, in the same order as the
        // INTERSECT parts they belong to.
        sdiQueryPredicatesList.getRight().addAll(extendedPredicatesList.getRight());

        Pair<String, List<Object>> finalQuery = Pair.of(bqueryJoiner.toString(), sdiQueryPredicatesList.getRight());

        int securityAccessId = 0;

        // Users with the com.ads.master permission send 1 as the second bind, all others 0.
        if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
            securityAccessId = 1;
        }
// if getTotalCount is true, the business rule count query is used, else the business rules query
        String phQuery = getTotalCount ? "com.ads.businessglossary.dao.businessRuledao.getbusinessrulescount" : "com.ads.businessglossary.dao.businessRuledao.getbusinessrules";
        String joinPredicate = finalQuery.getLeft().isEmpty() ? "" : "INNER JOIN (" + finalQuery.getLeft() + " ) MATCHEDIDS ON MATCHEDIDS.ID = BR.ID";
        String jointPredicate = SqlQueryLoader.getQuery(phQuery).replace("%JOINPREDICATE%", joinPredicate);
        // With ratings enabled, the rating column and a LEFT JOIN carrying one extra placeholder
        // are added; the matching bind is made only under the same flag below.
        jointPredicate = jointPredicate.replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? ",BRR.RATING" : "").replace("%BUPRATINGJOINPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? "LEFT JOIN di_ratings BRR ON BRR.OBJECT_ID = br.ID AND BRR.OBJECT_TYPE_ID = ?" : "");
        StringJoiner catolognameQuery = new StringJoiner(" ");
        // SelectedLetter picks the name filter: All keeps only the static predicates, Num keeps
        // names containing a digit, hyphen or underscore, and any other value is treated as a name
        // prefix.
        if (selectedLetter != null) {
            // "Top" adds no predicate; the number of rows is limited while reading the result
            if (!"Top".equalsIgnoreCase(selectedLetter)) {
                if ("All".equalsIgnoreCase(selectedLetter)) {
                    if (!queryPredicatesList.getLeft().isEmpty()) {
                        catolognameQuery.add("WHERE " + queryPredicatesList.getLeft());
                    }
                } else if ("Num".equalsIgnoreCase(selectedLetter)) {
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {

                        catolognameQuery.add("WHERE REGEXP_LIKE (br.NAME, '([0-9])') or REGEXP_LIKE (br.NAME, '([-])') or REGEXP_LIKE (br.NAME, '([_])')");

                        //Include Static Predicates if params are found
                        if (!queryPredicatesList.getLeft().isEmpty()) {
                            catolognameQuery.add("AND " + queryPredicatesList.getLeft());
                        }

                    } else {

                        // On SQL Server the brackets make _ a literal in LIKE, so this matches
                        // names containing a digit, a hyphen or an underscore, the same set the
                        // Oracle REGEXP_LIKE tests select.
                        catolognameQuery.add("WHERE br.NAME LIKE '%[0-9]%' OR br.NAME LIKE '%[-]%' OR br.NAME LIKE '%[_]%'");
                        //Include Static Predicates if params are found

                        if (!queryPredicatesList.getLeft().isEmpty()) {
                            catolognameQuery.add("AND " + queryPredicatesList.getLeft());
                        }
                    }
                } else {

                    // The prefix is uppercased and its single quotes doubled before being written
                    // into the SQL: "b" gives UPPER(NAME) LIKE 'B%' on Oracle, and "o'" gives LIKE
                    // N'O''%' on SQL Server, where N marks a Unicode literal.
                    catolognameQuery.add("WHERE " + (isOracle ? "UPPER(NAME)" : "(NAME COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS)") + (isOracle ? " LIKE '" : " LIKE N'") + selectedLetter.toUpperCase().replace("'", "''") + "%'");
                    //Include Static Predicates if params are found
                    if (!queryPredicatesList.getLeft().isEmpty()) {
                        catolognameQuery.add("AND " + queryPredicatesList.getLeft());
                    }
                }
            }
        } else if (!queryPredicatesList.getLeft().isEmpty()) {
            catolognameQuery.add("WHERE " + queryPredicatesList.getLeft());
        }
        String arg = "";
        // An empty or "0" role-group header adds no join. "-2" keeps rules with any role-group
        // entry for the current user; any other value is parsed as a long and inlined, so "12"
        // appends and RG.RG_ID=12. The Administrator user skips the user restriction.
        if (!header.isEmpty() && !"0".equalsIgnoreCase(header)) {
            arg = " INNER JOIN (SELECT ID FROM BG_BUSINESS_RULES BG_BUSINESS_RULES WHERE BG_BUSINESS_RULES.ID  IN (SELECT ORGU.OBJECT_ID FROM OBJECT_ROLE_GROUP_USERS ORGU "
                    + "JOIN ROLES_GROUPS_V RG ON RG.RG_ID =  ORGU.RG_ID JOIN USERS U ON U.ID = ORGU.USER_ID  WHERE ORGU.OBJECT_TYPE_ID =  " + AMMObjectTypes.BGM_RULE_ID
                    + ("Administrator".equals(userDetails.getUserId())
                            ? "" : " AND U.USER_ID =" + (isOracle ? '\'' : "N'") + userDetails.getUserId().replace("'", "''") + "'");
            // A non-numeric header makes Long.parseLong throw NumberFormatException out of this
            // method; getBusinessRules2 logs it in its general catch.
            arg = "-2".equalsIgnoreCase(header) ? (arg + " )) MATCHIDS ON MATCHIDS.ID = BR.ID  ") : (arg + " and RG.RG_ID=" + Long.parseLong(header) + " )) MATCHIDS ON MATCHIDS.ID = BR.ID  ");
        }
        jointPredicate = jointPredicate.replace("%ROLEGRPPREDICATE%", arg);
        jointPredicate = jointPredicate.replace("%QUERYPREDICATE%", catolognameQuery.toString());

        // The CTE placeholders are filled only when the hierarchy predicate text references
        // RG_CRITERIA_CTE or TAGS_CRITERIA_CTE and blanked otherwise; each definition starts with
        // a comma so it can follow an earlier CTE in the template's WITH list.
        if (catalogId != null) {
            jointPredicate = !(cteQueryPredicat.getKey()).contains("RG_CRITERIA_CTE") ? jointPredicate.replace("%RG_CRITERIA_CTE%", "") : jointPredicate.replace("%RG_CRITERIA_CTE%",
                    ",  RG_CRITERIA_CTE AS (SELECT ORGU.OBJECT_ID OBJECT_ID, ORGU.OBJECT_TYPE_ID OBJECT_TYPE_ID, RG.RG_NAME RG_NAME, "
                    + "U.USER_ID USER_ID FROM OBJECT_ROLE_GROUP_USERS ORGU INNER JOIN ROLES_GROUPS_V RG ON ORGU.RG_ID = RG.RG_ID  INNER JOIN USERS U ON U.ID = ORGU.USER_ID)");
            jointPredicate = !(cteQueryPredicat.getKey()).contains("TAGS_CRITERIA_CTE") ? jointPredicate.replace("%TAGS_CRITERIA_CTE%", "") : jointPredicate.replace("%TAGS_CRITERIA_CTE%",
                    ",  TAGS_CRITERIA_CTE AS (SELECT BG_BUSINESS_RULES.ID OBJECT_ID, TAGS.ID TAG_ID, TAGS.NAME TAG_NAME FROM BG_BUSINESS_RULES INNER JOIN ADS_ASSOCIATIONS ON BG_BUSINESS_RULES.ID = ADS_ASSOCIATIONS.SOURCE_OBJECT_ID "
                    + "INNER JOIN TAGS ON TAGS.ID = ADS_ASSOCIATIONS.TARGET_OBJECT_ID WHERE ADS_ASSOCIATIONS.TARGET_OBJECT_TYPE_ID = " + AMMObjectTypes.TAG_ID
                    + " AND ADS_ASSOCIATIONS.SOURCE_OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_RULE_ID + " AND TAGS.ID IN ( SELECT ID FROM TAGS WHERE STATUS = 1 AND ID IN "
                    + "(SELECT OBJECT_ID  FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = " + AMMObjectTypes.TAG_ID + " AND "
                    + "(SCOPE_OBJECT_TYPE_ID = -1 OR SCOPE_OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_RULE_ID + ")) ))");
        } else {
            jointPredicate = jointPredicate.replace("%RG_CRITERIA_CTE%", "");
            jointPredicate = jointPredicate.replace("%TAGS_CRITERIA_CTE%", "");
        }
        // catalogTypeId -1 removes the catalog filter; getHierarchyRuleCount passes -1.
        jointPredicate = jointPredicate.replace("%CATALOGIDPREDICATE%", catalogTypeId != -1 ? " WHERE CATALOG_ID = ? " : "");
        //to check the rownum and between where condition in select query.
        if (isOracle) {
            jointPredicate = jointPredicate.replace("%WHERECONDITION%", numRows == 0 ? "" : "WHERE ROW_RESULTS.SLNO BETWEEN ? AND ?");
        } else {
            jointPredicate = jointPredicate.replace("%WHERECONDITION%", numRows == 0 ? "" : "ORDER BY NAME, ID OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
        }
        int subIndex = 0;
        // Bind order from here: catalog object type id, access level, user type id and user id,
        // role type id and user id, the rule type id once (twice for the list query), the rating
        // type id if enabled, hierarchy and extended values, static values, then the paging pair.
        pstm = connection.prepareStatement(jointPredicate);
        pstm.setString(++subIndex, AMMObjectTypes.BGM_RULE_CATALOG_ID);
        pstm.setString(++subIndex, String.valueOf(securityAccessId));
        pstm.setString(++subIndex, AMMObjectTypes.ADS_USER_ID);
        pstm.setString(++subIndex, userDetails.getUserId());
        pstm.setString(++subIndex, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
        pstm.setString(++subIndex, userDetails.getUserId());

        pstm.setInt(++subIndex, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));

        if (!getTotalCount) {
            pstm.setInt(++subIndex, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
        }

        if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
            pstm.setInt(++subIndex, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
        }
        // A string containing a backtick is split on it; when the first part names an existing,
        // enabled role group, the first and last parts are bound as two values, otherwise neither
        // is bound.
        if (!finalQuery.getRight().isEmpty()) {
            List<Object> advancedQueryMonitor = finalQuery.getRight();
            for (int indx = 0; indx < advancedQueryMonitor.size(); indx++) {
                Object bindValue = advancedQueryMonitor.get(indx);
                if (bindValue instanceof Integer) {
                    pstm.setInt(++subIndex, (Integer) bindValue);
                } else {
                    String vals[] = String.valueOf(bindValue).split("`");
                    if (vals.length > 1) {
                        if (DatabaseUtilDAO.isRoleGroupExistsAndEnabled(vals[0])) {
                            pstm.setString(++subIndex, vals[0]);
                            pstm.setString(++subIndex, vals[vals.length - 1]);
                        }
                    } else {
                        pstm.setString(++subIndex, String.valueOf(bindValue));
                    }
                }
            }
        }

        if (!queryPredicatesList.getRight().isEmpty()) {
            List<Object> simpleQueryMonitor = queryPredicatesList.getRight();
            for (int indx = 0; indx < simpleQueryMonitor.size(); indx++) {
                Object bindValue = simpleQueryMonitor.get(indx);

                if (bindValue instanceof Integer) {
                    pstm.setInt(++subIndex, (Integer) bindValue);
                } else {
                    pstm.setString(++subIndex, String.valueOf(bindValue));
                }
            }
        }

        if (numRows != 0) {
            // Oracle filters SLNO BETWEEN index1 AND index2: pageSize 20 with numRows 10 gives 21
            // and 30, ten rows, and pageSize 0 gives 0 and 10. SQL Server binds pageSize as OFFSET
            // and numRows as FETCH NEXT, so the same call skips 20 rows and returns 10.
            long index1 = isOracle ? pageSize == 0 ? 0 : pageSize < 0 ? pageSize - 1 : pageSize + 1 : pageSize;
            pstm.setLong(++subIndex, index1);
            long index2 = isOracle ? (pageSize == 0 ? index1 + numRows : index1 + numRows - 1) : numRows;
            pstm.setLong(++subIndex, index2);
        }
        return pstm;
    }

    /**
     * Counts rules under a catalog hierarchy with only the letter filter applied: empty filter
     * JSON, catalogTypeId -1 for no catalog test and numRows 0 for no paging.
     */
    private int getHierarchyRuleCount(Connection connection, boolean commitTransaction, Integer catalogId, String letter) {
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int totalCount = 0;
        try {
            if (connection == null || !commitTransaction) {
                commitTransaction = false;
                connection = ADSConnectionPool.getConnection();
            }
            pstm = createBusinessRuleStatement(catalogId, -1, 0, 0, new JSONObject(), false, letter, connection, true);
            if (pstm != null) {
                rs = pstm.executeQuery();
            } else {
                throw new RuntimeException("Invalid pstm");
            }
            if (rs.next()) {
                totalCount = rs.getInt("rules_count");
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in getAllHeirarchyBusinessRulesCount method ", ex);
        } finally {
            // An owned connection is released here; a caller's connection is passed to release as
            // null and stays open.
            ADSConnectionPool.release(rs, pstm, !commitTransaction ? connection : null);
        }
        return totalCount;
    }

    /**
     * Reads SelectedLetter, defaulting to an empty string, which takes the prefix branch and
     * yields LIKE '%', matching every non-null name; filterCriteria must not be null.
     */
    public final int getHierarchyRuleCountWithCriteria(Connection connection, boolean commitTransaction, Integer catalogId, JSONObject filterCriteria, JSONObject genericParams) {
        String selectedCharacter = "";
        try {
            if (filterCriteria.has("SelectedLetter")) {
                selectedCharacter = String.valueOf(filterCriteria.get("SelectedLetter"));
            }
            return getHierarchyRuleCount(connection, commitTransaction, catalogId, selectedCharacter);
        } catch (IllegalArgumentException e) {
            return 0;
        } catch (JSONException ex) {
            logger.error("Exception occurred in getAllHeirarchyBusinessRulesCountWithCriteria ", ex);
            return 0;
        }
    }

    /**
     * Fetching the Business Rules from the Database This getBusinessRules query is used to fetch all the whole business rules
     *
     * @param catalogId is catalog id used for to find rules under category or subcategories
     * @param numRows is number of rows to be displayed
     * @param pageSize is number of rows that are need to skip
     * @param filterCriteria SelectedLetter holds filter criteria like diff Alphabets, num, all
     * @param genericParams holds the load options
     *
     * @return list of businessRuleforms
     */
    public final List<BusinessRuleForm> getBusinessRules2(Integer catalogId, int catalogTypeId, long numRows, long pageSize, JSONObject filterCriteria, JSONObject genericParams) {
        // Load defaults here: workflow statuses and tags on, key values and compact view off.
        boolean compactView = false;
        boolean workflowStatuses = true;
        boolean keyValues = false;
        boolean loadTagsrowNum = true;
        String selectedLetter = null;
        if (filterCriteria != null && filterCriteria.has("SelectedLetter")) {
            selectedLetter = String.valueOf(filterCriteria.get("SelectedLetter"));
        }
        if (genericParams != null) {
            if (genericParams.has("compactview")) {
                compactView = genericParams.getBoolean("compactview");
            }
            if (genericParams.has("loadWorkflowStatus")) {
                workflowStatuses = genericParams.getBoolean("loadWorkflowStatus");
            }
            if (genericParams.has("loadKeyValues")) {
                keyValues = genericParams.getBoolean("loadKeyValues");
            }
            if (genericParams.has("loadTags")) {
                loadTagsrowNum = genericParams.getBoolean("loadTags");
            }
        }
        List<BusinessRuleForm> bRules = new ArrayList<>();
        Connection connection = ADSConnectionPool.getConnection();
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean showTopRecords = false;
        // Top reads at most 100 rows from the result; createBusinessRuleStatement adds no name or
        // static predicate for it.
        if ("Top".equalsIgnoreCase(selectedLetter)) {
            showTopRecords = true;
        }
        int recordNumber = 1;
        try {
            // compactView is passed as hasParentFilter, so the compact view joins its name,
            // definition and parentnames tests with OR.
            pstm = createBusinessRuleStatement(catalogId, catalogTypeId, numRows, pageSize, filterCriteria, compactView, selectedLetter, connection, false);
            if (pstm != null) {
                rs = pstm.executeQuery();
            } else {
                throw new RuntimeException("Invalid pstm");
            }
            KeyValueManager km = new KeyValueManager();
            TagService2 ts = new TagService2();
            WorkflowStatusService wss = new WorkflowStatusService(userDetails);
            // rs.next() has already moved to the first row, hence the do-while; with no rows
            // nothing below runs and an empty list is returned.
            if (rs.next()) {

                do {
                    BusinessRuleForm bruleForm = new BusinessRuleForm();
                    bruleForm.setCatalogId(rs.getInt("CATALOG_ID"));
                    bruleForm.setRowCount(rs.getInt("SLNO"));
                    bruleForm.setId(rs.getInt("ID"));
                    bruleForm.setName(rs.getString("NAME"));
                    bruleForm.setDescription(rs.getString("DESCRIPTION"));
                    bruleForm.setDefinition(rs.getString("DEFINITION"));
                    bruleForm.setNotes(rs.getString("NOTES"));
                    bruleForm.setObjective(rs.getString("OBJECTIVE"));
                    bruleForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
                    bruleForm.setSdiAssociationsList(ApplicationUtil.convertSdiClassNamesAndDescIntoSdiAssocList(rs.getString("SDI_CLASS_NAME"), rs.getString("SDI_DESCRIPTION")));
                    // STATUS_ID is turned into its display name through MastersBag.
                    bruleForm.setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID")));
                    String criticality = rs.getString("CRITICALITY_ID");
                    bruleForm.setCriticality(criticality);
                    bruleForm.setRuleHierarchy(rs.getString("PARENT_PATH"));
                    if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {

                        bruleForm.setRating(rs.getString("RATING") == null ? 0.0 : Double.parseDouble(rs.getString("RATING")));
                    } else {
                        //setting default -1 to ignore saving to DB.
                        bruleForm.setRating(-1);
                    }
                    bRules.add(bruleForm);
                    // The check comes after the add, so with Top the loop stops right after the
                    // 100th rule, when recordNumber is 100.
                    if (showTopRecords && recordNumber == 100) {
                        break;
                    }
                    recordNumber++;
                } while (rs.next());

                List<Integer> ids = bRules.stream().map(BusinessRuleForm::getId).collect(Collectors.toList());
                Map<Integer, String> statusMap = null;
                if (workflowStatuses) {
                    WorkflowDao wfdao = new WorkflowDao();
                    // Statuses are fetched in one call for all ids and keyed by object id; toMap
                    // throws IllegalStateException if two nodes share an object id, and the outer
                    // catch then logs it and returns the rules read so far without statuses.
                    List<WorkflowNode> statusList = wfdao.getMetadataWorkflowStatuses(-1, AMMObjectTypes.BGM_RULE_ID, ids.stream().map(String::valueOf).collect(Collectors.toList()));
                    statusMap = statusList.stream().filter(node -> node.getObjectTypeId() == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)).
                            collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
                    if (statusMap != null && !statusMap.isEmpty()) {
                        for (BusinessRuleForm brForm : bRules) {
                            if (statusMap.get(brForm.getId()) != null) {
                                brForm.setWorkflowStatus(statusMap.get(brForm.getId()));
                            }
                        }
                    }

                }
                HashMap<Integer, List<KeyValue>> keyValueMap;
                // Key values are loaded in one call for all ids, only outside compact view and
                // when requested; the assignment inside the condition keeps the map for the loop,
                // and each rule with values also gets them as extended-property maps.
                if (!compactView && keyValues && (keyValueMap = km.exportBgmKeyValues(connection, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), ids)) != null && !keyValueMap.isEmpty()) {

                    for (BusinessRuleForm ruleForm : bRules) {
                        if (keyValueMap.get(ruleForm.getId()) != null) {

                            ruleForm.setKeyValues(keyValueMap.get(ruleForm.getId()));
                            ruleForm.setExtendedProperties(KeyValueManager.toCustomKeyValueMaps(ruleForm.getKeyValues()));
                        }

                    }
                }
                // When tags are loaded, rules without assigned tags get "[]", so every rule's
                // field holds a JSON array string.
                if (loadTagsrowNum) {
                    HashMap<Integer, JSONArray> earlier = ts.getAssignedTagsByObjectId(ids, AMMObjectTypes.BGM_RULE_ID, connection, true);

                    bRules.stream().forEach(obj -> {
                        if (earlier.containsKey(obj.getId())) {
                            obj.setRuleTags(earlier.get(obj.getId()).toString());
                        } else {
                            obj.setRuleTags("[]");
                        }
                    });
                }
                if (compactView) {
                    // In compact view each rule gets its association count from a single lookup
                    // over all ids.
                    HashMap<Integer, Integer> countMap = getSubCatalogIdsAssociationCounts(ids, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), connection, true);
                    bRules.stream().forEach(obj -> {
                        if (countMap.containsKey(obj.getId())) {
                            obj.setAssociationCount(countMap.get(obj.getId()));
                        }
                    });
                }

            }
        } catch (Exception e) {
            logger.error("Exception occurred in getBusinessRules ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }
        return bRules;
    }

    /**
     * Loads rules of the given catalogs with workflow status and SDI associations per row; the
     * connection rule is the same as in saveBusinessRules.
     */
    public final List<BusinessRuleForm> getBusinessRulesByCatalogIds(List<Integer> catalogIds, Connection connection, boolean commitTransaction, int offset, int limit) {
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<BusinessRuleForm> bRules = new ArrayList<>();
        try {
            if (!commitTransaction || connection == null) {
                commitTransaction = false;
                connection = ADSConnectionPool.getConnection();
            }

            // offset >= 0 with limit > 0 picks the paged template and adds binds 8 and 9; any
            // other pair, such as the 0 and 0 from applyBatchSaveResult, loads every row.
            if (offset >= 0 && limit > 0) {
                pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businessRuledao.paginationgetbusinessruleswithcatids");
                pstm.setString(1, AMMObjectTypes.BGM_RULE_CATALOG_ID);
                pstm.setString(2, String.valueOf(AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0));
                pstm.setString(3, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(4, userDetails.getUserId());
                pstm.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(6, userDetails.getUserId());
                // Catalog ids travel as one comma-separated string: [4, 7] becomes "4,7", and an
                // empty list becomes an empty string.
                pstm.setString(7, catalogIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
                pstm.setInt(8, offset);
                pstm.setInt(9, limit);
            } else {

                pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businessRuledao.getbusinessruleswithcatids");
                pstm.setString(1, AMMObjectTypes.BGM_RULE_CATALOG_ID);
                pstm.setString(2, String.valueOf(AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0));
                pstm.setString(3, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(4, userDetails.getUserId());
                pstm.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(6, userDetails.getUserId());
                pstm.setString(7, catalogIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
            }
            rs = pstm.executeQuery();
            SdiAssociationDao associationDao = new SdiAssociationDao();
            WorkflowStatusService wss = new WorkflowStatusService(userDetails);
            // Each row triggers its own workflow status lookup and SDI association query, so the
            // work grows with the number of rules returned.
            while (rs.next()) {
                BusinessRuleForm bruleForm = new BusinessRuleForm();
                bruleForm.setCatalogId(rs.getInt("CATALOG_ID"));
                bruleForm.setId(rs.getInt("ID"));
                bruleForm.setName(rs.getString("NAME"));
                bruleForm.setDescription(rs.getString("DESCRIPTION"));
                bruleForm.setDefinition(rs.getString("DEFINITION"));
                bruleForm.setNotes(rs.getString("NOTES"));
                bruleForm.setObjective(rs.getString("OBJECTIVE"));
                bruleForm.setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID")));
                bruleForm.setCriticality(rs.getString("CRITICALITY_ID"));
                bruleForm.setRuleHierarchy(rs.getString("PARENT_PATH"));

                // A JSON error leaves an empty workflow status for that row instead of failing the
                // whole list.
                JSONObject wsImpl;
                String statusString = "";
                try {
                    wsImpl = wss.getWorkflowStatus("" + rs.getInt("ID"), AMMObjectTypes.BGM_RULE_ID);
                    if (wsImpl.has("statusTitle")) {
                        statusString = String.valueOf(wsImpl.get("statusTitle"));
                    }
                } catch (JSONException ex) {
                    logger.error("Exception Occured: ", ex);
                }
                bruleForm.setWorkflowStatus(statusString);
                bruleForm.setMaturityLevel(rs.getString("MATURITY_LEVEL"));
                bruleForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
                bruleForm.setSdiAssociationsList(associationDao.getSdiAssociations(bruleForm.getId(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), null, false));
                bruleForm.setDataValueScore(rs.getString("DATA_VALUE_SCORE"));
                bRules.add(bruleForm);
            }

        } catch (Exception e) {
            logger.error("Exception occurred in getBusinessRules ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm);
            if (!commitTransaction) {
                ADSConnectionPool.release(connection);
            }
        }
        return bRules;
    }

    /**
     * Fetching the Business Rules of the catalog hierarchy from the Database
     *
     * @param catalogId
     * @param filterCriteria holds the loadKeyValues and loadWorkflowStatus options
     * @param connection
     * @param commitTransaction
     *
     * @return list of businessRuleforms
     */
    public final List<BusinessRuleForm> getHierarchyBusinessRules(int catalogId, JSONObject filterCriteria, Connection connection, boolean commitTransaction) {
        PreparedStatement pstm = null;
        ResultSet rs = null;

        List<BusinessRuleForm> bRules = new ArrayList<>();
        try {
            // Key values and workflow statuses are loaded unless filterCriteria explicitly turns
            // them off.
            boolean keyValues = true;
            boolean workflowStatuses = true;
            if (filterCriteria != null) {
                if (filterCriteria.has("loadKeyValues")) {
                    keyValues = filterCriteria.getBoolean("loadKeyValues");
                }
                if (filterCriteria.has("loadWorkflowStatus")) {
                    workflowStatuses = filterCriteria.getBoolean("loadWorkflowStatus");
                }
            }
            if (!commitTransaction || connection == null) {
                commitTransaction = false;
                connection = ADSConnectionPool.getConnection();
            }
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businessRuledao.getallhierarchybusinessrules");
            pstm.setInt(1, catalogId);
            rs = pstm.executeQuery();
            KeyValueManager km = new KeyValueManager();
            WorkflowStatusService wss = new WorkflowStatusService(userDetails);
            while (rs.next()) {
                BusinessRuleForm bruleForm = new BusinessRuleForm();
                bruleForm.setCatalogId(rs.getInt("CATALOG_ID"));
                bruleForm.setId(rs.getInt("ID"));
                bruleForm.setName(rs.getString("NAME"));
                bruleForm.setDescription(rs.getString("DESCRIPTION"));
                bruleForm.setDefinition(rs.getString("DEFINITION"));
                bruleForm.setNotes(rs.getString("NOTES"));
                bruleForm.setObjective(rs.getString("OBJECTIVE"));
                bruleForm.setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID")));
                bruleForm.setCriticality(rs.getString("CRITICALITY_ID"));
                bruleForm.setRuleHierarchy(rs.getString("PARENT_PATH"));
                String statusString = "";
                if (workflowStatuses) {
                    try {
                        // The status lookup reuses this method's connection, once per row.
                        JSONObject wfStatuObj = wss.getWorkflowStatusWithConnection("" + rs.getInt("ID"), AMMObjectTypes.BGM_RULE_ID, connection);
                        if (wfStatuObj.has("statusTitle")) {
                            statusString = String.valueOf(wfStatuObj.get("statusTitle"));
                        }
                    } catch (JSONException ex) {
                        logger.error("Exception occured in getAllHierarchyBusinessRules() method: " + ex.getMessage(), ex);
                    }
                }
                bruleForm.setWorkflowStatus(statusString);

                bRules.add(bruleForm);
            }
            if (keyValues) {
                List<Integer> ids = bRules.stream().map(BusinessRuleForm::getId).collect(Collectors.toList());

                // Key values for all rules come from one call after the loop; the map named
                // statusMap holds key values per rule id.
                HashMap<Integer, List<KeyValue>> statusMap = km.exportBgmKeyValues(connection, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), ids);
                if (statusMap != null && !statusMap.isEmpty()) {
                    for (BusinessRuleForm ruleForm : bRules) {
                        if (statusMap.get(ruleForm.getId()) != null) {
                            ruleForm.setKeyValues(statusMap.get(ruleForm.getId()));
                            ruleForm.setExtendedProperties(KeyValueManager.toCustomKeyValueMaps(ruleForm.getKeyValues()));
                        }
                    }
                }
            }

        } catch (Exception e) {
            logger.error("Exception occurred in getBusinessRules ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm);
            if (!commitTransaction) {
                ADSConnectionPool.release(connection);
            }
        }
        return bRules;
    }

    /**
     * Fetches the ids of the Business Rules in the hierarchy of the given catalog
     *
     * @param catalogId is catalog id used for to find rules under category or subcategories
     * @param connection
     * @param commitTransaction
     *
     * @return list of businessRuleforms holding only the ids
     */
    public static List<BusinessRuleForm> getHierarchyRuleIds(int catalogId, Connection connection, boolean commitTransaction) {
        PreparedStatement pstm = null;
        ResultSet rs = null;

        List<BusinessRuleForm> bRules = new ArrayList<>();
        try {
            if (!commitTransaction || connection == null) {
                commitTransaction = false;
                connection = ADSConnectionPool.getConnection();
            }
            // Runs the same hierarchy query as getHierarchyBusinessRules but keeps only each row's
            // ID; the forms carry nothing else.
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businessRuledao.getallhierarchybusinessrules");
            pstm.setInt(1, catalogId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                BusinessRuleForm bruleForm = new BusinessRuleForm();
                bruleForm.setId(rs.getInt("ID"));
                bRules.add(bruleForm);
            }
        } catch (Exception e) {
            logger.error("Exception occurred in getBusinessRules ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm);
            if (!commitTransaction) {
                ADSConnectionPool.release(connection);
            }
        }
        return bRules;
    }

    /**
     * Fetching the Business Rules from the Database
     *
     * @param catalogId
     * @param filterCriteria SelectedLetter holds filter criteria like diff Alphabets, num, all
     * @param parentNames holds the load options
     *
     * @return list of businessRuleforms
     */
    public final List<BusinessRuleForm> getHierarchyBusinessRulesPaged(int catalogId, JSONObject filterCriteria, JSONObject parentNames) {
        List<BusinessRuleForm> bRules;
        long numRows = 0;
        long pageSize = 0;
        try {
            // rowCount and pageSize are read and then removed from the caller's filterCriteria,
            // which must not be null.
            if (filterCriteria.has("rowCount")) {
                numRows = filterCriteria.getLong("rowCount");
                filterCriteria.remove("rowCount");
            }
            if (filterCriteria.has("pageSize")) {
                pageSize = filterCriteria.getLong("pageSize");
                filterCriteria.remove("pageSize");
            }
            bRules = searchHierarchyBusinessRules(catalogId, pageSize, numRows, filterCriteria, parentNames);
        } catch (IllegalArgumentException | NotSupportedException e) {
            bRules = new ArrayList<>();
        } catch (JSONException ex) {
            logger.error("Exception occurred in getAllHierarchyBusinessRules ", ex);
            bRules = new ArrayList<>();
        }
        return bRules;
    }

    /**
     * Executes the predicate or query which was built using dynamic data
     *
     * @param catalogId
     * @param numRows is number of rows to be fetched
     * @param pageSize is number of rows that are need to skip
     * @param filterCriteria
     * @param genericParams
     *
     * @return
     */
    private List<BusinessRuleForm> searchHierarchyBusinessRules(int catalogId, long numRows, long pageSize, JSONObject filterCriteria, JSONObject genericParams) {
        // Load defaults differ from getBusinessRules2: key values and SDI classes on, workflow
        // statuses and tags off, loadCatalogOwnObjects 1.
        boolean includeTags = false;

        boolean compactView = false;
        boolean workflowStatuses = false;
        boolean keyValues = true;
        boolean loadSDIclasss = true;
        boolean loadTags = false;
        int loadCatalogOwnObjects = 1;
        boolean auditHistory = false;

        if (genericParams != null) {
            if (genericParams.has("compactview")) {
                compactView = genericParams.getBoolean("compactview");
            }
            if (genericParams.has("loadWorkflowStatus")) {
                workflowStatuses = genericParams.getBoolean("loadWorkflowStatus");
            }
            if (genericParams.has("loadKeyValues")) {
                keyValues = genericParams.getBoolean("loadKeyValues");
            }
            if (genericParams.has("loadCatalogOwnObjects")) {
                loadCatalogOwnObjects = genericParams.getInt("loadCatalogOwnObjects");
            }
            if (genericParams.has("loadAssociationsObjects")) {
                includeTags = genericParams.getBoolean("loadAssociationsObjects");
            }
            if (genericParams.has("loadTags")) {
                loadTags = genericParams.getBoolean("loadTags");
            }
            if (genericParams.has("loadSDI")) {
                loadSDIclasss = genericParams.getBoolean("loadSDI");
            }
            if (genericParams.has("useAssetAudit")) {
                auditHistory = genericParams.getBoolean("useAssetAudit");
            }
        }
        Pair<String, List<Object>> queryPredicatesList = getStaticQueryPredicate(filterCriteria, compactView);
        Pair<String, List<Object>> extendedPredicatesList = getExtendedQueryPredicate(filterCriteria, compactView);
        Pair<String, List<Object>> sdiQueryPredicatesList = Pair.of("", new ArrayList<>());

        // Extended subqueries are wrapped as an ID IN filter over the rule table and joined as
        // MATCHIDS; there is no hierarchy subquery here, as catalogId is bound directly into the
        // template instead.
        if (!extendedPredicatesList.getLeft().isEmpty()) {
            sdiQueryPredicatesList = Pair.of("SELECT ID FROM BG_BUSINESS_RULES WHERE ID IN (" + extendedPredicatesList.getLeft() + ")",
                    extendedPredicatesList.getRight());
        }

        Connection connection = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        List<BusinessRuleForm> businessRules = new ArrayList<>();
        try {
            // This method always takes its own connection and releases it in finally.
            connection = ADSConnectionPool.getConnection();
            String predicate = queryPredicatesList.getLeft();

            String phQuery = "", jointPredicate = "";
            // A parentnames filter selects the parentpath variant of the template.
            if (filterCriteria.has("parentnames")) {
                phQuery = "com.ads.businessglossary.dao.businessRuledao.getallhierarchybusinessrulesbysearchcriteria.parentpath";
            } else {
                phQuery = "com.ads.businessglossary.dao.businessRuledao.getallhierarchybusinessrulesbysearchcriteria";
            }
            jointPredicate = SqlQueryLoader.getQuery(phQuery);

            jointPredicate = jointPredicate.replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? ",BRR.RATING" : "").replace("%BUPRATINGJOINPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? "LEFT JOIN di_ratings BRR ON BRR.OBJECT_ID = br.ID AND BRR.OBJECT_TYPE_ID = ?" : "");

            // The date-range join carries four placeholders, bound below after the rating bind and
            // before the MATCHIDS values, the same order as in the assembled text.
            String dateRange = " INNER JOIN RM_HISTORY RH on BR.ID=RH.OBJECTID AND RH.OBJECTTYPEID = ? AND RH.HISTORYTYPEID= ? AND RH.HISTORYDATESTAMP between ? and ?  ";
            String joinQeury = "";
            if (filterCriteria.has("range")) {
                joinQeury = dateRange + joinQeury;
            }
            jointPredicate = jointPredicate.replace("%JOINPREDICATE%", joinQeury + (sdiQueryPredicatesList.getLeft().isEmpty() ? "" : "INNER JOIN (" + sdiQueryPredicatesList.getLeft() + ") MATCHIDS ON MATCHIDS.ID = BR.ID"));
            // When catalogId is not -1, the text parentnames in the predicate is renamed to
            // PARENT_PATH before insertion.
            if (catalogId == -1) {
                jointPredicate = jointPredicate.replace("%QUERYPREDICATE%", StringUtils.isEmpty(predicate) ? "" : "WHERE " + predicate);
            } else {
                jointPredicate = jointPredicate.replace("%QUERYPREDICATE%", StringUtils.isEmpty(predicate) ? "" : "WHERE " + predicate.replace("parentnames", "PARENT_PATH"));
            }

            if (isOracle) {
                jointPredicate = jointPredicate.replace("%WHERECONDITION%", numRows == 0 ? "" : "WHERE ROW_RESULTS.SLNO BETWEEN ? AND ?");
            } else {
                jointPredicate = jointPredicate.replace("%WHERECONDITION%", numRows == 0 ? "" : "ORDER BY NAME, ID OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
            }
            pstm = connection.prepareStatement(jointPredicate);

            // Bind order: catalogId, loadCatalogOwnObjects, the rule type id twice, the rating
            // type id if enabled, the four range values, extended values, static values, then
            // paging.
            int subIndex = 0;
            pstm.setInt(++subIndex, catalogId);
            pstm.setInt(++subIndex, loadCatalogOwnObjects);

            pstm.setInt(++subIndex, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
            pstm.setInt(++subIndex, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));

            if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
                pstm.setInt(++subIndex, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
            }
            if (filterCriteria.has("range")) {
                pstm.setInt(++subIndex, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
                pstm.setInt(++subIndex, DatabaseUtil.HISTORY_TYPE_ID);
                // range holds two comma-separated dates; the first becomes a start-of-day
                // timestamp and the second the start of the following day, so the whole last day
                // falls inside the BETWEEN.
                pstm.setTimestamp(++subIndex, DateFormatUtil.getTimeStampWithoutTime(filterCriteria.getString("range").split(",")[0]));
                pstm.setTimestamp(++subIndex, DateFormatUtil.getNextDayTimeStampWithoutTime(filterCriteria.getString("range").split(",")[1]));
            }
            if (!sdiQueryPredicatesList.getRight().isEmpty()) {
                List<Object> advancedQueryMonitor = sdiQueryPredicatesList.getRight();
                for (int indx = 0; indx < advancedQueryMonitor.size(); indx++) {
                    Object bindValue = advancedQueryMonitor.get(indx);
                    if (bindValue instanceof Integer) {
                        pstm.setInt(++subIndex, (Integer) bindValue);
                    } else {
                        pstm.setString(++subIndex, String.valueOf(bindValue));
                    }
                }
            }
            if (!queryPredicatesList.getRight().isEmpty()) {
                List<Object> simpleQueryMonitor = queryPredicatesList.getRight();
                for (int indx = 0; indx < simpleQueryMonitor.size(); indx++) {
                    Object bindValue = simpleQueryMonitor.get(indx);

                    if (bindValue instanceof Integer) {
                        pstm.setInt(++subIndex, (Integer) bindValue);
                    } else {
                        pstm.setString(++subIndex, String.valueOf(bindValue));
                    }
                }
            }
            if (numRows != 0) {
                // Same paging arithmetic as createBusinessRuleStatement: on Oracle, pageSize 20
                // with numRows 10 gives SLNO 21 to 30.
                long index1 = isOracle ? pageSize == 0 ? 0 : pageSize < 0 ? pageSize - 1 : pageSize + 1 : pageSize;
                pstm.setLong(++subIndex, index1);
                long index2 = isOracle ? (pageSize == 0 ? index1 + numRows : index1 + numRows - 1) : numRows;
                pstm.setLong(++subIndex, index2);
            }
            rs = pstm.executeQuery();
            KeyValueManager km = new KeyValueManager();
            TagService2 ts = new TagService2();
            WorkflowStatusService wss = new WorkflowStatusService(userDetails);
            // The cursor already sits on the first row, hence the do-while; with no rows none of
            // the follow-up lookups run.
            if (rs.next()) {
                do {
                    BusinessRuleForm bruleForm = new BusinessRuleForm();
                    bruleForm.setCatalogId(rs.getInt("CATALOG_ID"));
                    bruleForm.setRowCount(rs.getInt("SLNO"));
                    bruleForm.setId(rs.getInt("ID"));
                    bruleForm.setName(rs.getString("NAME"));
                    bruleForm.setDescription(rs.getString("DESCRIPTION"));
                    bruleForm.setDefinition(rs.getString("DEFINITION"));
                    bruleForm.setNotes(rs.getString("NOTES"));
                    bruleForm.setObjective(rs.getString("OBJECTIVE"));
                    // With loadSDI false the association list is left unset while the SDI flag is
                    // still read.
                    if (loadSDIclasss) {
                        bruleForm.setSdiAssociationsList(ApplicationUtil.convertSdiClassNamesAndDescIntoSdiAssocList(rs.getString("SDI_CLASS_NAME"), rs.getString("SDI_DESCRIPTION")));
                    }
                    bruleForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
                    bruleForm.setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID")));
                    bruleForm.setCriticality(rs.getString("CRITICALITY_ID"));
                    bruleForm.setRuleHierarchy(rs.getString("PARENT_PATH"));
                    if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
                        bruleForm.setRating(rs.getString("RATING") == null ? 0.0 : Double.parseDouble(rs.getString("RATING")));
                    } else {
                        bruleForm.setRating(-1);
                    }

                    businessRules.add(bruleForm);
                } while (rs.next());

                // The ids collected once feed the batch lookups for statuses, key values, tags,
                // counts and audit histories.
                List<Integer> ids = businessRules.stream().map(BusinessRuleForm::getId).collect(Collectors.toList());
                Map<Integer, String> statusMap = null;
                if (workflowStatuses) {
                    WorkflowDao wfdao = new WorkflowDao();
                    List<WorkflowNode> statusList = wfdao.getMetadataWorkflowStatuses(-1, AMMObjectTypes.BGM_RULE_ID,
                            ids.stream().map(String::valueOf).collect(Collectors.toList()));
                    statusMap = statusList.stream().filter(node -> node.getObjectTypeId() == Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)).
                            collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
                    if (statusMap != null && !statusMap.isEmpty()) {
                        for (BusinessRuleForm brForm : businessRules) {
                            if (statusMap.get(brForm.getId()) != null) {
                                brForm.setWorkflowStatus(statusMap.get(brForm.getId()));
                            }
                        }
                    }

                }
                HashMap<Integer, List<KeyValue>> keyValueMap;
                if (!compactView && keyValues && (keyValueMap = km.exportBgmKeyValues(connection, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), ids)) != null && !keyValueMap.isEmpty()) {

                    for (BusinessRuleForm ruleForm : businessRules) {
                        if (keyValueMap.get(ruleForm.getId()) != null) {

                            ruleForm.setKeyValues(keyValueMap.get(ruleForm.getId()));
                            ruleForm.setExtendedProperties(KeyValueManager.toCustomKeyValueMaps(ruleForm.getKeyValues()));
                        }
                    }
                }

                if (loadTags) {

                    HashMap<Integer, JSONArray> earlier = ts.getAssignedTagsByObjectId(ids, AMMObjectTypes.BGM_RULE_ID, connection, true);

                    businessRules.stream().forEach(obj -> {
                        if (earlier.containsKey(obj.getId())) {
                            obj.setRuleTags(earlier.get(obj.getId()).toString());
                        } else {
                            obj.setRuleTags("[]");
                        }
                    });
                }
                if (compactView) {
                    HashMap<Integer, Integer> countMap = getSubCatalogIdsAssociationCounts(ids, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), connection, true);
                    businessRules.stream().forEach(obj -> {
                        if (countMap.containsKey(obj.getId())) {
                            obj.setAssociationCount(countMap.get(obj.getId()));
                        }
                    });
                }
                // Associations are mapped per rule id through AssociationService using the same
                // genericParams.
                if (includeTags) {
                    AssociationService aService = new AssociationService(userDetails);
                    HashMap adsTagsMap = aService.mapAssociationsByJson(AMMObjectTypes.BGM_RULE_ID, catalogId, genericParams);
                    businessRules.stream().forEach(bform -> {
                        if (adsTagsMap.containsKey(bform.getId())) {
                            bform.setAssociations((List) adsTagsMap.get(bform.getId()));
                        }
                    });
                }

                HashMap<Integer, AuditHistory> auditHistoryMap;
                // Audit histories are fetched in one call for all ids and attached only when the
                // map is non-empty.
                if (auditHistory && !(auditHistoryMap = AuditHistoryDao.getAuditHistories(ids, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID))).isEmpty()) {
                    businessRules.stream().forEach(businessRuleForm -> {
                        if (auditHistoryMap.containsKey(businessRuleForm.getId())) {
                            businessRuleForm.setAuditHistory(auditHistoryMap.get(businessRuleForm.getId()));
                        }
                    });
                }
            }
        } catch (Exception e) {
            logger.error("Exception occurred in getBusinessRules ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }
        return businessRules;
    }

    /**
     * Loads one rule by id with rating, SDI associations and workflow status; if no row matches,
     * the returned form is empty rather than null.
     */
    public final BusinessRuleForm getBusinessRule(int termId) {

        Connection connection = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        BusinessRuleForm ruleForm = new BusinessRuleForm();
        try {

            connection = ADSConnectionPool.getConnection();
            String query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.businessRuledao.getbusinessrulebyid");
            query = query.replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? "BRR.RATING," : "").replace("%BUPRATINGJOINPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? "LEFT JOIN DI_RATINGS BRR ON BRR.OBJECT_ID = BR.ID AND BRR.OBJECT_TYPE_ID = ?" : "");
            int index = 0;
            pstm = connection.prepareStatement(query);
            // The rating type id is bound before the rule id, so in the template the rating join's
            // placeholder comes before the id condition.
            if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
                pstm.setInt(++index, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
            }
            pstm.setInt(++index, termId);
            rs = pstm.executeQuery();
            SdiAssociationDao associationDao = new SdiAssociationDao();
            WorkflowStatusService wss = new WorkflowStatusService(userDetails);

            while (rs.next()) {
                ruleForm.setCatalogId(rs.getInt("CATALOG_ID"));
                ruleForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
                ruleForm.setId(rs.getInt("ID"));
                ruleForm.setName(rs.getString("NAME"));
                ruleForm.setDescription(rs.getString("DESCRIPTION"));
                ruleForm.setDefinition(rs.getString("DEFINITION"));
                ruleForm.setNotes(rs.getString("NOTES"));
                ruleForm.setObjective(rs.getString("OBJECTIVE"));
                // Unlike the list methods, the status here is the raw STATUS_ID, not the
                // MastersBag name.
                ruleForm.setStatus(rs.getString("STATUS_ID"));
                ruleForm.setRuleHierarchy(rs.getString("PARENT_PATH"));
                ruleForm.setCriticality(rs.getString("CRITICALITY_ID"));
                ruleForm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
                ruleForm.setSdiAssociationsList(associationDao.getSdiAssociations(ruleForm.getId(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), null, false));
                ruleForm.setDataValueScore(rs.getString("DATA_VALUE_SCORE"));
                ruleForm.setMaturityLevel(rs.getString("MATURITY_LEVEL"));
                if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
                    ruleForm.setRating(rs.getString("RATING") == null ? 0.0 : Double.parseDouble(rs.getString("RATING")));
                } else {
                    ruleForm.setRating(-1);
                }

                JSONObject wsImpl;
                String statusString = "";
                try {
                    wsImpl = wss.getWorkflowStatus("" + rs.getInt("ID"), AMMObjectTypes.BGM_RULE_ID);
                    if (wsImpl.has("statusTitle")) {
                        statusString = String.valueOf(wsImpl.get("statusTitle"));
                    }
                } catch (JSONException ex) {
                    logger.error("Exception Occured: ", ex);
                }
                ruleForm.setWorkflowStatus(statusString);

            }
        } catch (Exception ex) {
            logger.error("Exception occurred in getBusinessRule", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }
        return ruleForm;
    }

    /**
     * Builds API beans for the given rule ids, each with workflow status, audit history, SDI
     * classifications, data value score and maturity level.
     */
    public final List<BusinessRule> getBusinessRulesForApi(List<Integer> ids, int offset, int pageSize) {

        Connection connection = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<BusinessRule> allRules = new ArrayList<>();
        AssetMaturityCertificationService maturityService = new AssetMaturityCertificationService();
        DataValueScoreService scoreService = new DataValueScoreService();
        // Ids travel as one comma-separated string, so [3, 8] is sent as "3,8" and an empty list
        // as an empty string.
        String values = ids.stream().map(String::valueOf).collect(Collectors.joining(","));
        try {
            String query;
            connection = ADSConnectionPool.getConnection();

            // A non-negative offset with a positive pageSize selects the paged template and adds
            // two binds; otherwise the single-rule template receives the joined id string.
            if (offset >= 0 && pageSize > 0) {
                query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.businessRuledao.pagedgetbusinessrulebyids");
            } else {
                query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.businessRuledao.getbusinessrulebyid");
            }
            query = query.replace("%BUPRATINGPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? "BRR.RATING," : "").replace("%BUPRATINGJOINPREDICATE%", ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? "LEFT JOIN DI_RATINGS BRR ON BRR.OBJECT_ID = BR.ID AND BRR.OBJECT_TYPE_ID = ?" : "");
            int index = 0;
            pstm = connection.prepareStatement(query);
            if (ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE) {
                pstm.setInt(++index, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
            }
            pstm.setString(++index, values);

            if (offset >= 0 && pageSize > 0) {
                pstm.setInt(++index, offset);
                pstm.setInt(++index, pageSize);
            }
            rs = pstm.executeQuery();

            WorkflowStatusService wss = new WorkflowStatusService(userDetails);

            SdiAssociationDao associationDao = new SdiAssociationDao();

            while (rs.next()) {
                BusinessRule bsTerm = new BusinessRule();
                bsTerm.setCatalogId(rs.getInt("CATALOG_ID"));
                bsTerm.setId(rs.getInt("ID"));
                bsTerm.setName(rs.getString("NAME"));
                bsTerm.setDescription(rs.getString("DESCRIPTION"));
                bsTerm.setDefinition(rs.getString("DEFINITION"));
                bsTerm.setNotes(rs.getString("NOTES"));
                bsTerm.setObjective(rs.getString("OBJECTIVE"));
                bsTerm.setStatus(rs.getString("STATUS_ID"));
                bsTerm.setCriticality(rs.getString("CRITICALITY_ID"));

                JSONObject wsImpl;
                String statusString = "";
                try {
                    wsImpl = wss.getWorkflowStatus("" + rs.getInt("ID"), AMMObjectTypes.BGM_RULE_ID);
                    if (wsImpl.has("statusTitle")) {
                        statusString = String.valueOf(wsImpl.get("statusTitle"));
                    }
                } catch (JSONException ex) {
                    logger.error("Exception occured in getBusinessRules() method: " + ex.getMessage(), ex);
                }

                // Audit history, SDI associations and workflow status are each looked up once per
                // row.
                bsTerm.setAuditHistory(BusinessGlossaryDao.getBusinessObjectAuditHistory(rs.getInt("ID"), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)));

                bsTerm.setWorkflowStatus(statusString);
                bsTerm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
                bsTerm.setSdiFlag("Y".equals(rs.getString("SDI_FLAG")));
                List<SDIAssociation> associationList = associationDao.getSdiAssociations(bsTerm.getId(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), null, false);
                bsTerm.setScoreConfig(scoreService.getDataValueScoreJsonForApi(rs.getString("DATA_VALUE_SCORE"), AMMObjectTypes.BGM_RULE_ID));
                bsTerm.setMaturityLevel(maturityService.formatAssetMaturityJsonForApi(rs.getString("MATURITY_LEVEL"), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)));
                bsTerm.setSDIClassifications(BusinessGlossaryService.toSdiClassifications(associationList));
                allRules.add(bsTerm);

            }
        } catch (Exception exp) {
            logger.error("Exception occurred in getBusinessRules", exp);
        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }
        return allRules;
    }

    /**
     * Deletes one rule and, only if a row went away, its SDI associations through a separate call
     * that is given no connection.
     */
    public static RequestStatus deleteBusinessRule(int ruleId) {
        Connection connection = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            connection = ADSConnectionPool.getConnection();
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businessRuledao.deletebusinessrulebyid");
            pstm.setInt(1, ruleId);

            int records = pstm.executeUpdate();
            if (records > 0) {
                //delete sdi associations

                SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
                sdiAssociationDao.deleteSdiAssociations(ruleId, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), null, false);

                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Business Rule Deleted Successfully");
            } else {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Failed to delete Business Rule ");
            }
        } catch (Exception ex) {
            logger.error("Exception occurred in deleteBusinessRule ", ex);
        } finally {
            //release connection and pstm
            ADSConnectionPool.release(null, pstm, connection);
        }
        return requestStatus;
    }

    /**
     * Updates one rule on its own pooled connection; commitTransaction does not choose the
     * connection here, only how SDI associations are saved.
     */
    public static RequestStatus updateBusinessRule(BusinessRuleForm dto, boolean commitTransaction) {
        Connection connection = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            int updatedId = dto.getId();
            connection = ADSConnectionPool.getConnection();
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businessRuledao.updatebusinessrulebyid");
            pstm.setInt(1, dto.getCatalogId());
            // The name is HTML-escaped and description and definition unescaped, as in
            // saveBusinessRule.
            pstm.setString(2, ApplicationUtil.escapeHtmlChars(dto.getName()));
            String description = StringEscapeUtils.unescapeHtml4(dto.getDescription());
            pstm.setString(3, description);
            String definition = StringEscapeUtils.unescapeHtml4(dto.getDefinition());
            pstm.setString(4, definition);
            pstm.setString(5, dto.getObjective());
            pstm.setString(6, dto.getNotes());
            pstm.setString(7, dto.getCriticality());
            pstm.setString(8, dto.getStatus());
            // Publish is normalised so any value other than y or Y stores N, and the SDI flag
            // follows the same enabled-and-non-empty rule as on insert.
            pstm.setString(9, "Y".equalsIgnoreCase(dto.getPublish()) ? "Y" : "N");
            pstm.setString(10, (dto.isSDIenabled() && dto.getSdiAssociationsList().size() > 0) ? "Y" : "N");
            pstm.setInt(11, dto.getId());
            int rows = pstm.executeUpdate();
            if (rows > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Business Rule updated Successfully");
                requestStatus.setUserObject(updatedId);
                // With SDI enabled, commitTransaction true saves through saveSdiAssociationMap
                // only when the list is non-empty, while false calls saveSdiAssociations with the
                // list even when it is empty.
                if (dto.isSDIenabled()) {
                    if (commitTransaction) {
                        Map<Integer, List<SDIAssociation>> updatedRuleRecords = new HashMap<>();
                        if (!dto.getSdiAssociationsList().isEmpty()) {
                            List<SDIAssociation> sdiList = dto.getSdiAssociationsList();
                            updatedRuleRecords.put(dto.getId(), sdiList);
                        }
                        if (!updatedRuleRecords.isEmpty()) {
                            SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
                            sdiAssociationDao.saveSdiAssociationMap(updatedRuleRecords, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), connection, true);
                        }
                    } else {
                        SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
                        sdiAssociationDao.saveSdiAssociations(updatedId, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID),
                                dto.getSdiAssociationsList(), connection, true);
                    }
                }
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to update Business Rule");
            }
        } catch (Exception ex) {
            logger.error("Exception occurred in updateBusinessRule", ex);
        } finally {
            //release connection and pstm
            ADSConnectionPool.release(null, pstm, connection);
        }
        return requestStatus;
    }

    /**
     * Batch-updates rules through the same template as updateBusinessRule, then saves SDI
     * associations either all together (updateSdi) or rule by rule.
     */
    public static RequestStatus updateBusinessRules(List<BusinessRuleForm> rules, Connection connection, boolean commitTransaction, boolean updateSdi) {
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
        try {
            if (!commitTransaction || connection == null) {
                commitTransaction = false;

                connection = ADSConnectionPool.getConnection();
            }
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businessRuledao.updatebusinessrulebyid");

            for (BusinessRuleForm dto : rules) {
                pstm.setInt(1, dto.getCatalogId());
                // The name is bound as given here, and the status arrives as a display name that
                // is converted below.
                pstm.setString(2, dto.getName());
                String description = StringEscapeUtils.unescapeHtml4(dto.getDescription());
                pstm.setString(3, description);
                String definition = StringEscapeUtils.unescapeHtml4(dto.getDefinition());
                pstm.setString(4, definition);
                pstm.setString(5, dto.getObjective());
                pstm.setString(6, dto.getNotes());
                pstm.setString(7, dto.getCriticality());
                // A status name MastersBag does not know is stored as "-1".
                String statusId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, dto.getStatus());
                pstm.setString(8, statusId == null ? "-1" : statusId);
                pstm.setString(9, "Y".equalsIgnoreCase(dto.getPublish()) ? "Y" : "N");
                // The SDI flag comes straight from isSdiFlag, without the list-size check of the
                // single update.
                pstm.setString(10, dto.isSdiFlag() ? "Y" : "N");
                pstm.setInt(11, dto.getId());
                pstm.addBatch();
            }
            int recordsUpdated[];
            recordsUpdated = pstm.executeBatch();
            // Success depends on the batch returning any counts; an empty rules list gives a
            // zero-length array and the failure branch.
            if (recordsUpdated.length > 0) {

                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Business Rule updated Successfully");

                requestStatus.setRequestSuccess(true);
                // updateSdi true collects every non-empty association list and saves them in one
                // saveSdiAssociationMap call, which needs non-null lists since isEmpty is called
                // unchecked; otherwise each rule with a non-null, non-empty list is saved on its
                // own.
                if (updateSdi) {

                    Map<Integer, List<SDIAssociation>> updatedRuleRecords = new HashMap<>();

                    for (BusinessRuleForm dto : rules) {

                        if (!dto.getSdiAssociationsList().isEmpty()) {
                            List<SDIAssociation> sdiList = dto.getSdiAssociationsList();
                            updatedRuleRecords.put(dto.getId(), sdiList);
                        }
                    }
                    if (!updatedRuleRecords.isEmpty()) {

                        SdiAssociationDao sdiAssociationDao1 = new SdiAssociationDao();
                        sdiAssociationDao1.saveSdiAssociationMap(updatedRuleRecords, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), connection, true);
                    }
                } else {
                    for (BusinessRuleForm ruleForm : rules) {

                        if (ruleForm.getSdiAssociationsList() != null
                                && !ruleForm.getSdiAssociationsList().isEmpty()) {

                            sdiAssociationDao.saveSdiAssociations(ruleForm.getId(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID),
                                    ruleForm.getSdiAssociationsList(), connection, true);
                        }
                    }
                }

            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to update Business Rule");

            }
        } catch (Exception ex) {
            logger.error("Exception occurred in updateBusinessRule", ex);
        } finally {
            //release connection and pstm
            ADSConnectionPool.release(pstm);
            if (!commitTransaction) {
                ADSConnectionPool.release(connection);
            }
        }
        return requestStatus;
    }

    /**
     * Returns category, rule and publish counts, plus score name and value when scoring applies; a
     * catalogId of 0 or more limits the counts to that catalog and its subcategories, while a
     * negative one counts what the user may see.
     */
    public final Map<String, String> loadBusinessRuleStatistics(int catalogId) {
        Connection connection = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Map<String, String> statistics = null;
        List catalogIds = new ArrayList();
        if (catalogId >= 0) {
            catalogIds = getSubCatalogIds(catalogId);
        }
        try {
            statistics = new LinkedHashMap<>();
            connection = ADSConnectionPool.getConnection();
            if (catalogId >= 0) {
                StringBuilder catIds = new StringBuilder();
                for (Object id : catalogIds) {
                    catIds.append(',').append(id);
                }
                // Subcategory ids are joined with commas and the leading comma dropped, so ids 3,
                // 4 and 5 give "3,4,5", bound twice alongside catalogId twice.
                String criteria = catIds.toString().substring(1, catIds.toString().length());
                pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businessRuledao.loadbgmrulestatisticsbyids");
                pstm.setString(1, criteria);
                pstm.setString(2, AMMObjectTypes.BGM_RULE_CATALOG_ID);
                pstm.setString(3, criteria);
                pstm.setInt(4, catalogId);
                pstm.setInt(5, catalogId);
            } else {

                pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businessRuledao.loadbgmrulestatistics");
                pstm.setString(1, AMMObjectTypes.BGM_RULE_CATALOG_ID);
                pstm.setString(2, String.valueOf(AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0));
                pstm.setString(3, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(4, userDetails.getUserId());
                pstm.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(6, userDetails.getUserId());
            }
            rs = pstm.executeQuery();
            // Each row overwrites the same keys, so with several rows the last one wins; the
            // LinkedHashMap keeps insertion order for callers that iterate.
            while (rs.next()) {

                statistics.put("Category_Count", rs.getString("Category_Count"));
                statistics.put("Rules_Count", rs.getString("Rules_Count"));
                statistics.put("Publish_Count", rs.getString("Publish_Count"));

                ScoreConfiguration scoreConfiguration = null;
                // Score entries are added only for catalogId above 0, so catalog 0 gets counts but
                // no score; the assignment inside the condition keeps the configuration for
                // reading its name.
                if (catalogId > 0 && (scoreConfiguration = DataValueScoreService.getScoreConfiguration(AMMObjectTypes.BGM_RULE_ID)).isScoreEnabled()) {
                    statistics.put("SCORE_NAME", scoreConfiguration.getScoreName());
                    statistics.put("DATA_VALUE_SCORE", rs.getString("DATA_VALUE_SCORE"));
                }

            }
        } catch (Exception exp) {
            logger.error("Exception Occured during Method loadBGMRuleStatistics " + exp.getMessage(), exp);
        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }
        return statistics;
    }

    /**
     * Returns a catalog's subcategory ids as strings read from CATEGORY_ID, or the catalog itself
     * when it has none.
     */
    private static ArrayList getSubCatalogIds(int catalogId) {
        ResultSet rs = null;
        Connection connection = null;
        PreparedStatement pstm = null;
        ArrayList catalogIds = new ArrayList();
        try {

            connection = ADSConnectionPool.getConnection();
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businessglossarydao.getsubcatsbycategoryid");
            pstm.setInt(1, catalogId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                catalogIds.add(rs.getString("CATEGORY_ID"));
            }
            // Falling back to the catalog's own id keeps the joined list in
            // loadBusinessRuleStatistics non-empty; this entry is an Integer while the others are
            // Strings.
            if (catalogIds.size() <= 0) {
                catalogIds.add(catalogId);
            }
        } catch (Exception ex) {
            logger.error("Exception Occured during getSubCatalogsByCatalog method :", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }
        return catalogIds;
    }

    /**
     * Reports whether another rule with the same name exists in the category: a null ruleId (a new
     * rule) makes any match a conflict, while a given ruleId (an update) ignores a match on that
     * same rule.
     */
    public static boolean isBusinessRuleExists(String categoryId, String ruleName, String ruleId) {
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Connection connection = null;
        boolean status = false;
        try {

            connection = ADSConnectionPool.getConnection();
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businesstermsdao.isbusinessruleexists");
            pstm.setString(1, categoryId);
            pstm.setString(2, ApplicationUtil.escapeHtmlChars(ruleName));
            rs = pstm.executeQuery();
            if (rs.next()) {
                if (ruleId != null) {
                    // Only the first matching row is checked, and ids are compared as strings
                    // ignoring case.
                    status = !rs.getString("ID").equalsIgnoreCase(ruleId);
                } else {
                    status = true;
                }
            } else {
                status = false;
            }
        } catch (Exception ex) {
            logger.error("Exception Occured in isBusinessRuleExists", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }
        return status;
    }

    /**
     * Returns the id of the rule with this category and name; with no match it throws a plain
     * Exception, which the SQLException catch does not handle, and SneakyThrows lets it leave
     * without a throws clause. The name is bound as given, without the escaping
     * isBusinessRuleExists applies.
     */
    @SneakyThrows
    public static int getBusinessRuleId(String categoryId, String ruleName) {

        PreparedStatement pstm = null;
        ResultSet rs = null;
        Connection connection = null;
        int status = 0;
        try {

            connection = ADSConnectionPool.getConnection();
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businesstermsdao.isbusinessruleexists");
            pstm.setString(1, categoryId);
            pstm.setString(2, ruleName);
            rs = pstm.executeQuery();
            if (rs.next()) {
                return rs.getInt("ID");
            } else {
                throw new Exception("Invalid Combination of categoryId and name");

            }
        } catch (SQLException ex) {
            logger.error("Exception Occured in isBusinessRuleExists", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }
        // Reached only after a SQLException, giving 0.
        return status;
    }

    /**
     * Method to export Catalog Items to Excel
     *
     * @param workbook
     * @param catalogItems
     * @param loadKeyValues
     * @param loadAssociations
     *
     * @return
     */
    public final Workbook exportBusinessRules(Workbook workbook, List<BusinessRuleForm> catalogItems, String loadKeyValues, String loadAssociations) {
        // Writes a summary sheet with one row per rule, relationship sheets, an optional SDI sheet
        // and a category sheet, returning the workbook from writeCategorySheet; the XSSF casts
        // require an XSSFWorkbook.
        int objectTypeId = Integer.parseInt(AMMObjectTypes.BGM_RULE_ID);

        //checking for sdi
        CustomTypeFormLoader customTypeFormLoader = new CustomTypeFormLoader();
        CustomTypeForm customType = customTypeFormLoader.fetchCustomType(objectTypeId);
        // Whether the SDI sheet is written depends on the custom-type setting of the rule object
        // type, not on the rules themselves.
        boolean sdiEnabled = customType.isSdiEnabled();
        String fileName;
        fileName = "Summary of Glossary Rules";
        Sheet sheet = workbook.createSheet(fileName);
        CellStyle headerStyle;
        headerStyle = workbook.createCellStyle();
        headerStyle.setWrapText(true);
        CreationHelper createHelper = workbook.getCreationHelper();
        // Cell Style For Header
        XSSFCellStyle headingCellStyle = (XSSFCellStyle) workbook.createCellStyle();
        headingCellStyle.setWrapText(true);
        headingCellStyle.setLocked(true);
        headingCellStyle.setFillForegroundColor(
                new XSSFColor(new byte[]{(byte) 39, (byte) 170, (byte) 225}));
        headingCellStyle.setAlignment(HorizontalAlignment.CENTER);
        headingCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        Font font = workbook.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        headingCellStyle.setFont(font);
        //adding cell styles
        CellStyle greenStyle = workbook.createCellStyle();
        Font greenFont = workbook.createFont();
        greenFont.setColor(IndexedColors.GREEN.getIndex());
        greenStyle.setFont(greenFont);
        CellStyle redStyle = workbook.createCellStyle();
        Font redFont = workbook.createFont();
        redFont.setColor(IndexedColors.RED.getIndex());
        redStyle.setFont(redFont);

        // Set width of the cells
        sheet.setDefaultColumnWidth(30);

        int rowno = 0;
        Row headerRow = sheet.createRow(rowno++);

        // count hands out column indexes in insertion order, so the nine fixed headers take
        // columns 0 to 8 and the first extended key gets column 9.
        int count = -1;

        LinkedHashMap<String, Integer> headers = new LinkedHashMap<>();
        headers.put("Catalog Hierarchy", ++count);
        headers.put("Catalog Name", ++count);
        headers.put("Rule Name", ++count);
        headers.put("Definition", ++count);
        headers.put("Description", ++count);
        headers.put("Notes", ++count);
        headers.put("Objective", ++count);
        headers.put("Workflow Status", ++count);
        headers.put("ASSET URL", ++count);

        List<KeyValue> keyValues = null;

        List<String> nonLabelKeys = new LinkedList<>();
        BusinessRuleForm brForm;
        // Extended-property columns come from the first rule's key values only; keys that rule
        // lacks get no column, and other rules' values for them are not written.
        if (catalogItems != null && !catalogItems.isEmpty()) {
            brForm = catalogItems.get(0);
            keyValues = brForm.getKeyValues();

        }
        if (keyValues != null) {
            for (KeyValue businessField : keyValues) {
                // LABEL-type properties get no column, and neither does a key already present,
                // such as one named like a fixed header.
                if (!businessField.getUIType().name().equals(ExtendedProperty.UIType.LABEL.name())) {
                    if (!headers.containsKey(businessField.getKey())) {
                        headers.put(businessField.getKey(), ++count);
                        nonLabelKeys.add(businessField.getKey());
                    }

                }

            }
        }

        for (Map.Entry<String, Integer> entry : headers.entrySet()) {
            Cell cell = headerRow.createCell(entry.getValue());
            cell.setCellType(CellType.STRING);
            cell.setCellStyle(headingCellStyle);
            cell.setCellValue(entry.getKey());
        }

        List<Integer> categoryIds = new ArrayList<>();
        List<BGMCategoryForm> categories = new LinkedList<>();
        int catalogId = Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID);
        if (catalogItems != null && catalogItems.size() > 0) {
            for (int row = 0; row < catalogItems.size(); row++) {
                Row dataRow = sheet.createRow(row + 1);
                brForm = catalogItems.get(row);
                // The last path segment is taken as the category name, so "Sales/East/Retail"
                // gives "Retail" and a hierarchy without a slash is used whole; getRuleHierarchy
                // must not be null.
                String lastCategory = brForm.getRuleHierarchy().contains("/")
                        ? brForm.getRuleHierarchy().substring(brForm.getRuleHierarchy().lastIndexOf('/') + 1,
                                brForm.getRuleHierarchy().length())
                        : brForm.getRuleHierarchy();
                String path = brForm.getRuleHierarchy().contains("/")
                        ? brForm.getRuleHierarchy().substring(0,
                                brForm.getRuleHierarchy().lastIndexOf('/'))
                        : "";
                // Each catalog id is recorded once, and its first rule supplies the category name
                // and hierarchy for the category sheet.
                if (!categoryIds.contains(brForm.getCatalogId())) {
                    categoryIds.add(brForm.getCatalogId());
                    //get category items
                    BGMCategoryForm category = new BGMCategoryForm();
                    category.setCatalogTypeId(catalogId);
                    category.setCategoryId(brForm.getCatalogId());
                    category.setCategoryName(lastCategory);
                    category.setTermHierarchy(brForm.getRuleHierarchy());
                    categories.add(category);
                }

                Cell cell0 = dataRow.createCell(0);
                cell0.setCellType(CellType.STRING);
                cell0.setCellValue(brForm.getRuleHierarchy());
                Cell cell1 = dataRow.createCell(1);
                cell1.setCellType(CellType.STRING);
                cell1.setCellValue(lastCategory);
                Cell cell2 = dataRow.createCell(2);
                cell2.setCellType(CellType.STRING);
                cell2.setCellValue(brForm.getName());
                Cell cell3 = dataRow.createCell(3);
                cell3.setCellType(CellType.STRING);
                cell3.setCellValue(brForm.getDefinition());
                Cell cell4 = dataRow.createCell(4);
                cell4.setCellType(CellType.STRING);
                cell4.setCellValue(brForm.getDescription());
                Cell cell5 = dataRow.createCell(5);
                cell5.setCellType(CellType.STRING);
                cell5.setCellValue(brForm.getNotes());
                Cell cell6 = dataRow.createCell(6);
                cell6.setCellType(CellType.STRING);
                cell6.setCellValue(brForm.getObjective());
                Cell cell7 = dataRow.createCell(7);
                cell7.setCellType(CellType.STRING);
                cell7.setCellValue(brForm.getWorkflowStatus());
                // Each URL cell gets its own hyperlink style and font.
                String businessObjShareUrl = ApplicationUtil.getBusinessObjectShareLink(String.valueOf(AMMObjectTypes.BGM_RULE_ID), String.valueOf(brForm.getId()));
                XSSFCellStyle hlinkstyle = (XSSFCellStyle) workbook.createCellStyle();
                XSSFFont hlinkfont = (XSSFFont) workbook.createFont();
                hlinkfont.setUnderline(Font.U_SINGLE);
                hlinkfont.setColor(IndexedColors.BLUE.getIndex());
                hlinkstyle.setFont(hlinkfont);
                Cell cell8 = dataRow.createCell(8);

                cell8.setCellValue(businessObjShareUrl);
                XSSFHyperlink link = (XSSFHyperlink) createHelper.createHyperlink(HyperlinkType.URL);
                link.setAddress(businessObjShareUrl);
                cell8.setHyperlink(link);
                cell8.setCellStyle(hlinkstyle);
                dataRow.createCell(9);

                //KeyValues ~ Extended Attributes
                for (KeyValue ke : brForm.getKeyValues()) {
                    if (nonLabelKeys.contains(ke.getKey())) {
                        Cell cell = dataRow.createCell(headers.get(ke.getKey()));
                        cell.setCellType(CellType.STRING);
                        String uItype = ke.getUIType().name();
                        String valData = ke.getValue();
                        // Boolean and checkbox values are written as 1 when the stored value is
                        // "1" and as 0 for anything else, including null.
                        if ("BOOLEAN".equalsIgnoreCase(uItype) || "CHECKBOX".equalsIgnoreCase(uItype)) {
                            if ("1".equals(ke.getValue())) {
                                valData = "1";
                            } else {
                                valData = "0";
                            }
                        }
                        cell.setCellValue(valData);
                    }
                }
            }

            //Relationship Sheet
            RelationshipExporter relationshipExporter = new RelationshipExporter(userDetails, (XSSFWorkbook) workbook, headingCellStyle);
            // Relationship sheets are written for the same rules with the load options passed
            // through.
            relationshipExporter.writeRelationshipSheets(catalogItems, AMMObjectTypes.BGM_RULE_ID, loadKeyValues, loadAssociations);

            if (sdiEnabled) {
                //sdi associations
                sheet = workbook.createSheet("Sensitive Data Indicator");
                // Set width of the cells
                sheet.setDefaultColumnWidth(30);

                int coulmnNo = 0;
                rowno = 0;
                Row heading1 = sheet.createRow(rowno++);
                // Header text comes from OPTIONAL_SDI_FIELDS_BR, while the data rows fill columns
                // 0 to 4 in a fixed order, so the two must agree.
                for (String optionalField : ApplicationConstants.OPTIONAL_SDI_FIELDS_BR) {
                    Cell headercell = heading1.createCell(coulmnNo++);
                    headercell.setCellType(CellType.STRING);
                    headercell.setCellStyle(headingCellStyle);
                    headercell.setCellValue(optionalField);
                }

                int recordCount = 1;
                for (BusinessRuleForm brForm1 : catalogItems) {
                    brForm = brForm1;
                    if (brForm.getSdiAssociationsList() != null
                            && !brForm.getSdiAssociationsList().isEmpty()) {
                        // One row per SDI association, so a rule with three associations fills
                        // three rows and a rule without any adds none.
                        for (int sdiCount = 0; sdiCount < brForm.getSdiAssociationsList().size(); sdiCount++) {
                            String lastCategory = brForm.getRuleHierarchy().contains("/")
                                    ? brForm.getRuleHierarchy().substring(brForm.getRuleHierarchy().lastIndexOf('/') + 1,
                                            brForm.getRuleHierarchy().length())
                                    : brForm.getRuleHierarchy();
                            SDIAssociation sdi = brForm.getSdiAssociationsList().get(sdiCount);
                            Row dataRow = sheet.createRow(recordCount++);
                            Cell cell0 = dataRow.createCell(0);
                            cell0.setCellType(CellType.STRING);
                            cell0.setCellValue(brForm.getRuleHierarchy());
                            Cell cell1 = dataRow.createCell(1);
                            cell1.setCellType(CellType.STRING);
                            cell1.setCellValue(lastCategory);

                            Cell cell2 = dataRow.createCell(2);
                            cell2.setCellType(CellType.STRING);
                            cell2.setCellValue(brForm.getName());
                            Cell cell3 = dataRow.createCell(3);
                            cell3.setCellType(CellType.STRING);
                            cell3.setCellValue(sdi.getSdiClassName());
                            Cell cell4 = dataRow.createCell(4);
                            cell4.setCellType(CellType.STRING);
                            cell4.setCellValue(sdi.getSdiDescription());
                        }
                    }
                }
            }
        } else {
            // With no rules, row 1 gets a localized no-records message merged across columns 0 to
            // 5, and the category sheet below is written from an empty list.
            Row row = sheet.createRow(1);
            Cell cell = row.createCell(0);
            sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 5));
            XSSFCellStyle cellStyle1;
            cellStyle1 = (XSSFCellStyle) workbook.createCellStyle();
            cellStyle1.setAlignment(HorizontalAlignment.CENTER);
            Font cellFont = workbook.createFont();
            cellFont.setBold(true);
            cellFont.setColor(IndexedColors.RED.getIndex());
            cellStyle1.setFont(cellFont);
            cell.setCellType(CellType.STRING);
            cell.setCellStyle(cellStyle1);
            cell.setCellValue(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.validvalues.norecordsfound"));
        }

        //write catalog category
        ExcelSheetWriter excelwriter = new ExcelSheetWriter();
        workbook = excelwriter.writeCategorySheet(workbook, "Catalog Extended Properties", categories);

        return workbook;
    }

    /**
     * Prepare SQL Predicate to get actual Query Predicate
     */
    private static BusinessTermPredicate getQueryPredicate(JSONObject filterParams, boolean isTreeRequest) {
        // Extended attributes are turned off only for a tree request whose SelectedLetter is
        // absent or equals all in any case.
        String catalogTypeId = AMMObjectTypes.BGM_RULE_CATALOGS_ID;
        String assetTypeId = AMMObjectTypes.BGM_RULE_ID;
        String assetTypeIdentifier = "BGM_RULE";
        boolean useExtAttr = true;
        try {
            // Evaluated as isTreeRequest && ((has && is all) || !has), so a tree request with
            // SelectedLetter "B" keeps extended attributes while one with "ALL" or no letter drops
            // them.
            if (isTreeRequest && (filterParams.has("SelectedLetter")
                    && "all".equals(String.valueOf(filterParams.get("SelectedLetter")).toLowerCase())
                    || (!filterParams.has("SelectedLetter")))) {
                useExtAttr = false;
            }
        } catch (JSONException ex) {
            logger.error("Exception Occured in getQueryPredicate method for getting extended attributes ", ex);
        }
        return new BusinessTermPredicate(assetTypeId, catalogTypeId, assetTypeIdentifier, useExtAttr);
    }

    /**
     * Loads the rules of one data steward; a steward id without a name in MastersBag shows as N/A.
     */
    public static List<BusinessRuleForm> getBusinessRulesByStewardId(int stwId) {

        Connection connection = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<BusinessRuleForm> rules = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businessRuledao.loadbgmrulesbystewardid");
            pstm.setInt(1, stwId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                BusinessRuleForm bruleForm = new BusinessRuleForm();
                bruleForm.setCatalogId(rs.getInt("CATALOG_ID"));
                bruleForm.setId(rs.getInt("ID"));
                bruleForm.setName(rs.getString("NAME"));
                bruleForm.setDescription(rs.getString("DESCRIPTION"));
                bruleForm.setDefinition(rs.getString("DEFINITION"));
                bruleForm.setNotes(rs.getString("NOTES"));
                bruleForm.setObjective(rs.getString("OBJECTIVE"));
                String stewardname = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, rs.getString("DATA_STEWARD_ID"));
                bruleForm.setDataSteward(stewardname == null ? "N/A" : stewardname);
                bruleForm.setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID")));
                bruleForm.setCriticality(rs.getString("CRITICALITY_ID"));
                bruleForm.setRuleHierarchy(rs.getString("PARENT_PATH"));
                rules.add(bruleForm);
            }
        } catch (Exception ex) {
            logger.error("Exception occurred in getBusinessRules ", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm, connection);
        }
        return rules;
    }

    /**
     * Deletes rules and their dependent data in one transaction; large id lists are split into
     * chunks handled by recursive calls sharing the connection, with commit passed only to the
     * last chunk's call.
     */
    public final RequestStatus deleteBusinessRules(List<Integer> ruleIds, Connection connection, boolean commitTransaction, boolean commit) {
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        PreparedStatement pstm1 = null;
        ResultSet rs = null;
        int records = 0;
        try {
            // Without a usable caller connection the method takes its own, turns off auto-commit
            // and sets commit, so this call commits and releases it.
            if (connection == null || !commitTransaction) {

                connection = ADSConnectionPool.getConnection();
                connection.setAutoCommit(false);
                commit = true;
            }
            // Chunks are 200 ids on Oracle and 1000 otherwise, so 450 ids on Oracle become 200,
            // 200 and 50; a failed chunk stops the loop after its catch rolled back the shared
            // connection, which, with auto-commit off, also undoes the uncommitted earlier chunks.
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                if (ruleIds.size() > 200) {
                    List<List<Integer>> partitionedobjects = Lists.partition(ruleIds, 200);
                    int partitionCounter = 0;
                    for (List<Integer> partition : partitionedobjects) {
                        partitionCounter++;
                        requestStatus = deleteBusinessRules(partition, connection, true, commit && partitionedobjects.size() == partitionCounter ? true : false);
                        if (!requestStatus.isRequestSuccess()) {
                            break;
                        }
                    }
                    // Returning here skips the single-chunk code below, while this call's finally
                    // block still runs.
                    return requestStatus;
                }
            } else {
                if (ruleIds.size() > 1000) {
                    List<List<Integer>> partitionedobjects = Lists.partition(ruleIds, 1000);
                    int partitionCounter = 0;
                    for (List<Integer> partition : partitionedobjects) {
                        partitionCounter++;
                        requestStatus = deleteBusinessRules(partition, connection, true, commit && partitionedobjects.size() == partitionCounter ? true : false);
                        if (!requestStatus.isRequestSuccess()) {
                            break;
                        }
                    }
                    return requestStatus;
                }
            }

            // The id list becomes one comma-separated string, so [12, 15] gives "12,15", bound
            // wherever a query takes the whole set.
            String ids = ruleIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
            pstm1 = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businesspolicydao.deletebusinessrules");
            // The ids of associations involving these rules are collected first so their
            // relationship key values can be deleted before the associations themselves.
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businesstermsdao.getassociationidswithidsandtype");
            pstm.setString(1, ids);
            pstm.setString(2, AMMObjectTypes.BGM_RULE_ID);
            pstm.setString(3, ids);
            pstm.setString(4, AMMObjectTypes.BGM_RULE_ID);
            rs = pstm.executeQuery();
            List<Integer> associationIds = new ArrayList<>();
            while (rs.next()) {
                associationIds.add(rs.getInt("ID"));
            }
            // AssociationCleaner runs once per rule id on the shared connection.
            for (String ruleId : ids.split(",")) {
                AssociationCleaner cleaner = new AssociationCleaner();
                cleaner.cleanAssociations(ruleId, AMMObjectTypes.BGM_RULE_ID, connection);
            }

            KeyValueManager kvm = new KeyValueManager();
            RequestStatus keyvaluerequestStatus = kvm.deleteKeyValues(associationIds, AMMObjectTypes.RELATIONSHIP_DETAILS_ID, connection, true);
            // The lookup statement is closed and nulled so pstm can be reused for the association
            // delete without being closed twice in finally.
            ADSConnectionPool.release(rs, pstm);
            rs = null;
            pstm = null;
            // Associations and rules are deleted only after the relationship key values were
            // removed successfully; otherwise records stays 0 and nothing is committed.
            if (keyvaluerequestStatus != null && keyvaluerequestStatus.isRequestSuccess()) {
                pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businesstermsdao.deletebusinesspoliciesassociations");
                pstm.setString(1, ids);
                pstm.setString(2, AMMObjectTypes.BGM_RULE_ID);
                pstm.setString(3, ids);
                pstm.setString(4, AMMObjectTypes.BGM_RULE_ID);
                int associationsSize = pstm.executeUpdate();

                // A delete count of zero still passes this check, so rules without associations
                // are deleted too.
                if (associationsSize >= 0) {
                    pstm1.setString(1, ids);
                    int rulesCount = pstm1.executeUpdate();
                    // Workflow nodes, key values, audit histories, asset associations and SDI
                    // associations are removed only when at least one rule row was deleted, all on
                    // the same connection.
                    if (rulesCount > 0) {
                        records = records + rulesCount;
                        //delete all key values
                        KeyValueManager keyValueManager = new KeyValueManager();
                        WorkflowNodeService wfNodeService = new WorkflowNodeService();
                        wfNodeService.performAction(ruleIds, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), WorkflowNode.ActionPerformed.DELETED, connection, true);

                        keyValueManager.deleteKeyValues(ruleIds, AMMObjectTypes.BGM_RULE_ID, connection, true);

                        AuditHistoryDao.deleteAuditHistories(ruleIds, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), connection, true);
                        List<String> ruleIdsStr = ruleIds.stream().map(rl -> String.valueOf(rl)).collect(Collectors.toList());
                        AssetAssociationDao assetAssociationDao = new AssetAssociationDao();
                        assetAssociationDao.deleteAssetAssociations(ruleIdsStr, AMMObjectTypes.BGM_RULE_ID, connection, true);
                        //Delete the Rules SDI Associations.
                        SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
                        sdiAssociationDao.deleteSdiAssociationsForIds(ruleIds, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), connection, true);

                    }
                }
            }
            // Commit and success both need every requested id to have been deleted; if some were
            // already gone, neither happens and the status keeps its initial state.
            if (records == ruleIds.size()) {
                if (commit) {
                    connection.commit();
                }
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Business Rules deleted successfully");
            }
        } catch (Exception ex) {
            // Any failure rolls back the connection, a caller's one included, and marks the status
            // failed.
            requestStatus.setRequestSuccess(false);
            try {
                connection.rollback();
            } catch (SQLException ex1) {
                logger.error("Exception Occured: ", ex1);
            }
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to delete Business Policies");
            logger.error("Exception occurred in deleteBusinessRules", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm);
            ADSConnectionPool.release(pstm1);
            // The connection is released only by the call that holds the commit flag.
            if (commit) {
                ADSConnectionPool.release(connection);
            }
        }
        return requestStatus;
    }

    /**
     * Batch-sets each rule's publish value; success is set only when the batch returns one count
     * per input rule, and an SQLException puts its message into the status.
     */
    public static RequestStatus updatePublishStatus(List<BusinessRuleForm> brDto) {

        Connection connection = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            connection = ADSConnectionPool.getConnection();
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businessRuledao.updaterulepublishstatus");
            for (int i = 0; i < brDto.size(); i++) {
                pstm.setString(1, brDto.get(i).getPublish());
                pstm.setInt(2, brDto.get(i).getId());
                pstm.addBatch();
            }
            int updatedRecords[] = pstm.executeBatch();
            int isSuccess = updatedRecords.length;
            if (isSuccess == brDto.size()) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured in method updatePublishStatus", ex);
            requestStatus.setStatusMessage(ex.getMessage());
        } finally {
            ADSConnectionPool.release(null, pstm, connection);
        }
        return requestStatus;
    }

    /**
     * Get hierarchy of the Business rule parent path(e.g. catlog name, parent categroy names,../)
     *
     * @param terrmId
     *
     * @return
     */
    public static BusinessRuleForm getBusinessRuleHierarchy(int terrmId) {
        // Returns null when the id matches no row, unlike getBusinessRule, which returns an empty
        // form.
        PreparedStatement pstm = null;
        ResultSet rs = null;
        BusinessRuleForm bruleForm = null;
        Connection connection = null;
        try {
            connection = ADSConnectionPool.getConnection();
            pstm = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businessRuledao.getbusinessrulehierarchy");
            pstm.setInt(1, terrmId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                bruleForm = new BusinessRuleForm();
                bruleForm.setCatalogId(rs.getInt("CATALOG_ID"));
                bruleForm.setId(rs.getInt("ID"));
                bruleForm.setName(rs.getString("NAME"));
                bruleForm.setDescription(rs.getString("DESCRIPTION"));
                bruleForm.setDefinition(rs.getString("DEFINITION"));
                bruleForm.setNotes(rs.getString("NOTES"));
                bruleForm.setObjective(rs.getString("OBJECTIVE"));
                bruleForm.setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID")));
                bruleForm.setCriticality(rs.getString("CRITICALITY_ID"));
                bruleForm.setRuleHierarchy(rs.getString("PARENT_PATH"));
            }
        } catch (Exception ex) {
            logger.error("Exception occurred in getBusinessRuleHierarchy ", ex);
        } finally {
            ADSConnectionPool.release(rs, pstm);
            ADSConnectionPool.release(connection);
        }
        return bruleForm;
    }

    /**
     * Returns SQL that selects matching rule ids under QUERY and its bind values in order under
     * PARAMS, for a caller to execute; it shares the predicate builders with
     * createBusinessRuleStatement but has no Top case, role-group join or paging.
     */
    public final Map<String, Object> getBusinessRuleQuery(int catalogId, long catalogTypeId, JSONObject filterCriteria, String selectedLetter) {
        Map<String, Object> ruleSqlMap = new HashMap<>();
        Pair<String, List<Object>> cteQueryPredicat = null;

        // The hierarchy subquery is added only for a positive catalogId.
        if (catalogId > 0) {
            CatalogHierarchyFinder cHierarchyFinder = new CatalogHierarchyFinder(userDetails);
            cteQueryPredicat = cHierarchyFinder.getHierarchyPredicate(catalogId);
        }

        // A SelectedLetter in the filter overrides the selectedLetter argument.
        if (filterCriteria.has("SelectedLetter")) {
            selectedLetter = String.valueOf(filterCriteria.get("SelectedLetter"));
        }

        Pair<String, List<Object>> queryPredicatesList = getStaticQueryPredicate(filterCriteria, false);
        Pair<String, List<Object>> extendedPredicatesList = getExtendedQueryPredicate(filterCriteria, false);
        Pair<String, List<Object>> sdiQueryPredicatesList = Pair.of("", new ArrayList<>());
        //filter with tags,rolegroups & sdis
        if (cteQueryPredicat != null) {
            // Same SDI-joined id subquery as in createBusinessRuleStatement, later intersected
            // with the extended subqueries.
            sdiQueryPredicatesList = Pair.of("SELECT DISTINCT " + (isOracle ? "TO_CHAR(ID) ID" : "ID") + " FROM BG_BUSINESS_RULES BG_BUSINESS_RULES "
                    + "LEFT JOIN SDI_ASSOCIATIONS SA "
                    + "ON SA.OBJECT_ID = BG_BUSINESS_RULES.ID "
                    + "AND SA.OBJECT_TYPE_ID = " + AMMObjectTypes.BGM_RULE_ID + " LEFT JOIN SM_CLASSIFICATION_SDI SDI ON SA.SDI_CLASS_ID = SDI.SDI_CLASS_ID "
                    + "WHERE " + cteQueryPredicat.getLeft(), cteQueryPredicat.getRight());
        }
        StringJoiner sdiQueryJoiner = new StringJoiner(" INTERSECT ");
        if (!sdiQueryPredicatesList.getLeft().isEmpty()) {
            sdiQueryJoiner.add(sdiQueryPredicatesList.getLeft());
        }
        if (!extendedPredicatesList.getLeft().isEmpty()) {
            sdiQueryJoiner.add(extendedPredicatesList.getLeft());
        }
        sdiQueryPredicatesList.getRight().addAll(extendedPredicatesList.getRight());
        Pair<String, List<Object>> finalQuery = Pair.of(sdiQueryJoiner.toString(), sdiQueryPredicatesList.getRight());
        // With a subquery the WHERE placeholder follows the MATCHIDS join; without one it follows
        // the bare SELECT.
        String whereClause = finalQuery.getLeft().isEmpty() ? "" : "INNER JOIN (" + finalQuery.getLeft() + " ) MATCHIDS ON MATCHIDS.ID = BR.ID %QUERYPREDICATE%";
        String rulePredicateQuery = "SELECT BR.ID FROM BG_BUSINESS_RULES BR ";
        String dynamicPredicate = finalQuery.getLeft().isEmpty() ? rulePredicateQuery + " %QUERYPREDICATE% " : rulePredicateQuery + whereClause;

        StringJoiner bRuleNameQuery = new StringJoiner(" ");
        if (selectedLetter != null) {
            if ("All".equalsIgnoreCase(selectedLetter)) {

                if (!queryPredicatesList.getLeft().isEmpty()) {
                    bRuleNameQuery.add("WHERE " + queryPredicatesList.getLeft());
                }
            } else if ("Num".equalsIgnoreCase(selectedLetter)) {

                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {

                    bRuleNameQuery.add("WHERE REGEXP_LIKE (br.NAME, '([0-9])') or REGEXP_LIKE (br.NAME, '([-])') or REGEXP_LIKE (br.NAME, '([_])')");

                    //Include Static Predicates if params are found
                    if (!queryPredicatesList.getLeft().isEmpty()) {
                        bRuleNameQuery.add("AND " + queryPredicatesList.getLeft());
                    }

                } else {

                    bRuleNameQuery.add("WHERE br.NAME LIKE '%[0-9]%' OR br.NAME LIKE '%[-]%' OR br.NAME LIKE '%[_]%'");

                    //Include Static Predicates if params are found
                    if (!queryPredicatesList.getLeft().isEmpty()) {
                        bRuleNameQuery.add("AND " + queryPredicatesList.getLeft());
                    }
                }
            } else {

                // Any letter other than All or Num, including Top, becomes a name prefix, so "b"
                // gives UPPER(NAME) LIKE 'B%' on Oracle.
                bRuleNameQuery.add("WHERE " + (isOracle ? "UPPER(NAME)" : "(NAME COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS)") + (isOracle ? " LIKE '" : " LIKE N'") + selectedLetter.toUpperCase().replace("'", "''") + "%'");
                //Include Static Predicates if params are found
                if (!queryPredicatesList.getLeft().isEmpty()) {
                    bRuleNameQuery.add("AND " + queryPredicatesList.getLeft());
                }
            }
        } else if (!queryPredicatesList.getLeft().isEmpty()) {
            bRuleNameQuery.add("WHERE " + queryPredicatesList.getLeft());
        }

        String ruleQuery = dynamicPredicate.replace("%QUERYPREDICATE%", bRuleNameQuery.toString());
        ruleQuery = ruleQuery.replace("%CATALOGIDPREDICATE%", catalogTypeId > 0 ? " WHERE CATALOG_ID = ? " : "");

        List<Object> objects = new ArrayList<>();

        // PARAMS lists hierarchy and extended values first and static values after, the order of
        // their placeholders in QUERY.
        if (!finalQuery.getRight().isEmpty()) {
            List<Object> advancedQueryMonitor = finalQuery.getRight();
            for (int indx = 0; indx < advancedQueryMonitor.size(); indx++) {
                Object bindValue = advancedQueryMonitor.get(indx);
                objects.add(bindValue);

            }
        }

        if (!queryPredicatesList.getRight().isEmpty()) {

            List<Object> simpleQueryMonitor = queryPredicatesList.getRight();
            for (int indx = 0; indx < simpleQueryMonitor.size(); indx++) {
                Object bindValue = simpleQueryMonitor.get(indx);
                objects.add(bindValue);

            }
        }

        ruleQuery = ruleQuery.replace("%QUERYPREDICATE%", bRuleNameQuery.toString());

        ruleSqlMap.put("QUERY", ruleQuery);
        ruleSqlMap.put("PARAMS", objects);

        return ruleSqlMap;
    }

}
