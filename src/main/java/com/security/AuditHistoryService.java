/*
 * Bulk-imports glossary catalogs, terms, policies, rules and custom objects, links imported terms
 * to other assets, and serves the counts, lookups and audit data behind the dashboards. An import
 * runs in stages. checkCatalogNames resolves slash-separated catalog paths to category ids,
 * creating missing categories. The per-asset check methods read those ids by upper-cased path,
 * queue creates and updates, and return a map from name:catalogId to an id or a status code. The
 * checkAssociate methods then read that map to save associations. Most queries take a pooled
 * connection and release it in the same method, and the permission-filtered ones read the
 * inherited userDetails field.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.exceptions.RelationshipDetailNotFoundException;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.businessglossary.vo.RelationshipVo;
import com.ads.forms.FormFieldData;
import com.ads.keyvalue.KeyValueDao;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.quarazo.sdi.model.SDIAssociation;
import com.google.common.base.Joiner;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.raldaro.datavaluescore.ScoreConfiguration;

import java.net.URLEncoder;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import oracle.jdbc.OracleTypes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Non-static methods read the inherited userDetails field for user ids and permission checks.
 * Static methods take a UserDetails argument or need no user at all.
 */
public class AuditHistoryService extends BaseDao {
    private final static Logger log = LogManager.getLogger(AuditHistoryService.class);

    public AuditHistoryService() {
        super();
    }

    /**
     * Hands the user to BaseDao. The non-static query methods, such as the statistics, dashboard
     * and relationship helpers, read it back through the inherited userDetails field.
     */
    public AuditHistoryService(UserDetails user) {
        super(user);
    }

    /** The reference data manager's audit history, latest first. */
    public final List<RDMHistory> getHistory() {
        List<RDMHistory> history = new ArrayList<>();
        // Each row of the named query becomes one RDMHistory, and the list keeps the query's row
        // order. DashboardDao's intValue and str helpers convert the raw column values, so a
        // column type change needs no change here.
        for (Map<String, Object> row : DashboardDao.query("com.security.audithistoryservice.getrdmhistory")) {
            RDMHistory entry = new RDMHistory();
            entry.setHistoryId(DashboardDao.intValue(row.get("HISTORY_ID")));
            entry.setNewName(DashboardDao.str(row.get("NEW_NAME")));
            entry.setChangeDescription(DashboardDao.str(row.get("CHANGE_DESCRIPTION")));
            entry.setCreatedBy(DashboardDao.str(row.get("CREATED_BY")));
            entry.setCreatedDate(DashboardDao.str(row.get("CREATED_DATE")));
            entry.setModifiedBy(DashboardDao.str(row.get("MODIFIED_BY")));
            entry.setModifiedDate(DashboardDao.str(row.get("MODIFIED_DATE")));
            history.add(entry);
        }
        return history;
    }

    /** Adds the entry to the reference data manager's audit history. */
    public final boolean saveHistory(RDMHistory entry) {
        // Binds the six entry fields in this fixed order, which must match the placeholders of the
        // insert query. The history id is not passed. The result is true only when at least one
        // row was affected.
        return DashboardDao.update("com.security.audithistoryservice.insertrdmhistory", entry.getNewName(), entry.getChangeDescription(),
                entry.getCreatedBy(), entry.getCreatedDate(), entry.getModifiedBy(), entry.getModifiedDate()) > 0;
    }

    /**
     * Returns category, term and publish counts as strings, plus the score name and value when
     * scoring applies. A non-negative catalog id scopes the counts to that catalog's
     * subcategories, and a negative one runs a query filtered by the user's permissions. The map
     * is created before the connection is taken, so a failure returns it empty or partly filled
     * rather than null.
     */
    public final Map<String, String> loadTermStatistics(BusinessTermForm businessTermForm) {
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Map<String, String> dataValueScoreMap = null;
        int catalogId = businessTermForm.getCatalogId();
        ArrayList categoryIdList = new ArrayList();
        // Subcategory ids are loaded only for a real catalog. A negative id keeps the list empty,
        // and the permission-filtered query below is used instead.
        if (catalogId >= 0) {
            categoryIdList = loadSubCategoryIds(catalogId);
        }
        try {
            dataValueScoreMap = new LinkedHashMap<>();
            connection = ADSConnectionPool.getConnection();
            if (catalogId >= 0) {
                // Turns the list's toString into a bare comma list. For example, [3, 7, 12] loses
                // its brackets and then its spaces and becomes 3,7,12, bound as one text value.
                String categoryIds = categoryIdList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
                ps = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.BusinessGlossaryDao.loadBGMStatisticsOnCategoryId");
                // The same id list fills the first three placeholders and the catalog id fills the
                // fourth. The order must match the query text.
                ps.setString(1, categoryIds);
                ps.setString(2, categoryIds);
                ps.setString(3, categoryIds);
                ps.setInt(4, catalogId);
            } else {
                ps = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.BusinessGlossaryDao.loadBGMStatistics");
                ps.setString(1, AMMObjectTypes.BGM_TERM_CATALOG_ID);
                // The second parameter is the text 1 for users with the master permission and 0
                // otherwise. The user id is then bound twice, once after the user type id and once
                // after the security role type id.
                ps.setString(2, String.valueOf(AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0));
                ps.setString(3, AMMObjectTypes.ADS_USER_ID);
                ps.setString(4, userDetails.getUserId());
                ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                ps.setString(6, userDetails.getUserId());
            }
            rs = ps.executeQuery();
            // Every row writes the same keys, so when the query returns several rows the last
            // one's values are kept.
            while (rs.next()) {
                dataValueScoreMap.put("Category_Count", rs.getString("Category_Count"));
                dataValueScoreMap.put("Terms_Count", rs.getString("Terms_Count"));
                dataValueScoreMap.put("Publish_Count", rs.getString("Publish_Count"));

                ScoreConfiguration scoreConfiguration;
                // The score is added only for a positive catalog id and only when scoring is
                // enabled for business terms. Catalog id 0 still takes the category query but
                // never gets a score. The assignment inside the condition runs only after
                // catalogId > 0 holds, so no score configuration is fetched otherwise.
                if (catalogId > 0 && (scoreConfiguration = DataValueScoreService.getScoreConfiguration(AMMObjectTypes.BGM_TERM_ID)).isScoreEnabled()) {
                    dataValueScoreMap.put("SCORE_NAME", scoreConfiguration.getScoreName());
                    dataValueScoreMap.put("DATA_VALUE_SCORE", rs.getString("DATA_VALUE_SCORE"));
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed. The caller receives the map as it stood, so a
            // failure cannot be told apart from a catalog that has no rows.
            log.error("Exception Occured during Method loadUserStatistics " + e.getMessage(), e);
        } finally {
            // Runs in finally, so the result set, statement and pooled connection are handed back
            // even after an error.
            ADSConnectionPool.release(rs, ps, connection);
        }

        return dataValueScoreMap;
    }

    /**
     * Returns category, custom-object and publish counts for one catalog type, filtered by the
     * user's permissions. It uses the same parameter layout as the permission-filtered term query:
     * type id, the master flag as 1 or 0, then the user id twice, each after its type id. Later
     * rows overwrite earlier ones, and a failure returns the map empty or partly filled.
     */
    public final Map<String, String> loadCustomViewStatistics(String catalogTypeId) {
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Map<String, String> customViewStatsMap = null;
        try {
            customViewStatsMap = new LinkedHashMap<>();
            connection = ADSConnectionPool.getConnection();
            ps = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.businessglossary.dao.BusinessGlossaryDao.loadCustomViewStatistics"));
            ps.setString(1, catalogTypeId);
            ps.setString(2, String.valueOf(AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0));
            ps.setString(3, AMMObjectTypes.ADS_USER_ID);
            ps.setString(4, userDetails.getUserId());
            ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            ps.setString(6, userDetails.getUserId());
            rs = ps.executeQuery();
            while (rs.next()) {
                customViewStatsMap.put("Category_Count", rs.getString("Category_Count"));
                customViewStatsMap.put("Custom_object_Count", rs.getString("Custom_object_Count"));
                customViewStatsMap.put("Publish_Count", rs.getString("Publish_Count"));
            }
        } catch (Exception e) {
            log.error("Exception Occured during Method loadUserStatistics " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }

        return customViewStatsMap;
    }

    /**
     * Returns the CATEGORY_ID values the subcategory query gives for the catalog, as strings. If
     * the query fails before the fallback is reached, the list comes back empty.
     */
    private static ArrayList loadSubCategoryIds(int catalogId) {
        ResultSet rs = null;
        Connection conn = null;
        PreparedStatement ps = null;
        ArrayList catCatIdList = new ArrayList();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businessglossarydao.getsubcatsbycategoryid");
            ps.setInt(1, catalogId);
            rs = ps.executeQuery();
            while (rs.next()) {
                catCatIdList.add(rs.getString("CATEGORY_ID"));
            }
            // When the query finds no subcategories, the catalog id itself is added (as an
            // Integer, which prints the same in the joined list). This keeps the caller's id
            // filter from being empty: a leaf catalog 42 yields [42].
            if (catCatIdList.size() <= 0) {
                catCatIdList.add(catalogId);
            }
        } catch (Exception ex) {
            log.error("Exception Occured during getParentHierarchyid method :", ex);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return catCatIdList;
    }

    /**
     * Maps each published data steward, keyed name:id, to the count the grid query reports for it,
     * or to 0 when no row carries its name. The stewards are visited once per result row, so a
     * query with no rows leaves the map empty even when stewards exist.
     */
    public static Map<String, String> loadDataStewardFieldCounts() {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement ps = null;
        Map<String, String> dataStewardCountMap = new LinkedHashMap<>();
        try {
            List<FormFieldData> dataStewardList = DataGovernanceService.getDataStewardFields();
            // Sorting by name, ignoring case, fixes the insertion order of the LinkedHashMap and
            // so the order callers see. Lists of zero or one entry need no sort.
            if (dataStewardList != null && dataStewardList.size() > 1) {
                Collections.sort(dataStewardList, (p1, p2) -> p1.getFieldData().compareToIgnoreCase(p2.getFieldData()));
            }
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(con, "com.ads.businessglossary.dao.BusinessGlossaryDao.getDataStewardUsersGrid");
            rs = ps.executeQuery();
            while (rs.next()) {
                if (dataStewardList != null) {
                    for (int s = 0; s < dataStewardList.size(); s++) {
                        FormFieldData fieldData = dataStewardList.get(s);
                        // Only stewards flagged Y, in any case, are counted. Unpublished stewards
                        // never appear in the result.
                        if ("Y".equalsIgnoreCase(fieldData.getIspublished())) {
                            String dataStewardName = fieldData.getFieldData();
                            String dataStewardId = fieldData.getFieldDataId();
                            // A name match overwrites any earlier 0, and a non-match adds 0 only
                            // if the key is new, so a real count is never reset. Example: stewards
                            // Alpha (id 11) and Beta (id 12) and a single row with FIELD_DATA Beta
                            // and FIELD_COUNT 5 give {Alpha:11=0, Beta:12=5}.
                            if (dataStewardName.equalsIgnoreCase(rs.getString("FIELD_DATA"))) {
                                dataStewardCountMap.put(dataStewardName + ":" + dataStewardId, rs.getString("FIELD_COUNT"));
                            } else if (!dataStewardCountMap.containsKey(dataStewardName + ":" + dataStewardId)) {
                                dataStewardCountMap.put(dataStewardName + ":" + dataStewardId, "0");
                            }
                        }
                    }
                }
            }
        } catch (SQLException se) {
            log.error("Exception Occured during getDataStewardUsersGrid method :", se);
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return dataStewardCountMap;
    }

    /**
     * Resolves each catalog path to a category id, creating the missing categories the user may create.
     */
    public final Map<String, String> checkCatalogNames(Connection conn, boolean isConnObject, List<String> catalogNames, int catalogId, int catalogTypeId, UserDetails userDetails, Map<String, Object> extraParamsMap, boolean useAssetAudit) {
        // createdCatlogNames collects full upper-cased path keys, which carry the root prefix.
        // txtCatalogNamesMap receives the same entries with that prefix stripped, and it is what
        // the method returns.
        Map<String, String> createdCatlogNames = new HashMap<>();
        Map<String, String> txtCatalogNamesMap = new HashMap<>();
        // The category service is given the userDetails argument of this call, not the inherited
        // field, and every new category in the batch is saved through it.
        BusinessGlossaryCatalogService catlogopVo = new BusinessGlossaryCatalogService();
        catlogopVo.userDetails = userDetails;
        boolean isPermitted = false;
        LinkedHashMap BGMAMMObjectsTypesIdName = MastersBag.getTypeDetails(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "ID");
        String mappedTypeId = (String) BGMAMMObjectsTypesIdName.get(catalogTypeId + "");
        LinkedHashMap dmpAMMObjectTypeNames = MastersBag.getTypeDetails(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "NAME");
        // Derives the asset type from the catalog type by name. The name of the catalog type id,
        // cut at its last _CATALOG, is looked up in the by-name table, so a catalog type named
        // X_CATALOG yields the id of type X. This runs before the try block, so a name without
        // _CATALOG makes substring throw straight to the caller.
        String dmpObjectTypeId = (String) dmpAMMObjectTypeNames.get(mappedTypeId.substring(0, mappedTypeId.lastIndexOf("_CATALOG")));
        boolean isCustomObject = ApplicationUtil.isBGMCustomObject(String.valueOf(dmpObjectTypeId));
        boolean isDMPType = ApplicationUtil.isDMPObjectTypeId(String.valueOf(dmpObjectTypeId));
        // Custom object types use the custom-catalog create permission, scoped to the marketplace
        // or the glossary module by the type. Every other catalog type uses the create permission
        // registered for the catalog type itself.
        String resourcePermission = isCustomObject ? RolePermissionCache.getPermissionIdWithSuffix("BGM_CUSTOM_CATALOG", PermissionServiceUtil.OBJECT_ACTION.CREATE, isDMPType ? APIConstants.Module.DATA_MARKETPLACE : APIConstants.Module.BUSINESS_GLOSSARY_MANAGER, String.valueOf(dmpObjectTypeId)) : RolePermissionCache.getPermissionIdByObjectTypeId(catalogTypeId, PermissionServiceUtil.OBJECT_ACTION.CREATE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
        // Checks the create right at the catalog-type level, with object id -1. Moves skip the
        // check entirely. Single-level paths use this flag, while deeper paths are checked per
        // parent through createPermissionMap.
        if (extraParamsMap.get("isFromMoveAssets") == null) {
            isPermitted = ApplicationUtil.isRoleOrUserPermitted("-1", String.valueOf(catalogTypeId), resourcePermission, userDetails);
        } else {
            isPermitted = true;
        }

        // Caches the create check per parent category id, so a batch with many paths under one
        // parent asks the permission service only once.
        Map<Integer, Boolean> createPermissionMap = new HashMap<Integer, Boolean>();
        try {
            // Taking a connection from the pool here also clears isConnObject. That tells the
            // finally block to release it, and tells saveCategoryWithAudit that the connection is
            // not the caller's.
            if (!isConnObject || conn == null) {
                isConnObject = false;
                conn = ADSConnectionPool.getConnection();
            }
            CategoryLoader categoryLoader = new CategoryLoader(userDetails);
            List<BGMCategoryForm> totalCategories = new ArrayList<>();
            HashMap<String, BGMCategoryForm> catalogFormsByName = new HashMap<>();

            // Loads the form of the catalog the import targets, then the subcategories of the
            // given catalog type under it, both on the chosen connection.
            BGMCategoryForm rootCategoryform = CategoryLoader.getCategoryForm(conn, true, catalogId, false);
            totalCategories = categoryLoader.getAllSubCategories(conn, true, catalogTypeId, new ArrayList<>(), catalogId, false, false);

            HashMap<Integer, BGMCategoryForm> categoriesMappedById = new HashMap<>();
            HashMap<Integer, List<BGMCategoryForm>> parent_subCategoriesMap = new HashMap<>();
            List<BGMCategoryForm> subCategs;

            if (rootCategoryform != null) {
                categoriesMappedById.put(rootCategoryform.getCategoryId(), rootCategoryform);
            }

            // Indexes every category by id and groups categories by parent id. The child lists
            // drive the name search for each path segment further down.
            for (BGMCategoryForm category : totalCategories) {
                categoriesMappedById.put(category.getCategoryId(), category);
                if ((subCategs = parent_subCategoriesMap.get(category.getParentCategoryId())) == null) {
                    subCategs = new ArrayList<>();
                }
                subCategs.add(category);
                parent_subCategoriesMap.put(category.getParentCategoryId(), subCategs);

            }

            BGMCategoryForm parentCategory;
            // Links each category into its parent's subCategoriesList, changing the loaded forms,
            // so that mapCategoryHierarchy can walk the tree from the catalog downward.
            for (BGMCategoryForm category : totalCategories) {
                if ((parentCategory = categoriesMappedById.get(category.getParentCategoryId())) != null) {
                    if ((subCategs = parentCategory.getSubCategoriesList()) == null) {
                        subCategs = new ArrayList<>();
                    }
                    subCategs.add(category);
                    parentCategory.setSubCategoriesList(subCategs);
                }
            }
            // The catalog's own form is taken from the id index, where entries from the
            // subcategory list replace the root form if they share its id.
            BGMCategoryForm catalogCategory = categoriesMappedById.get(catalogId);
            if (rootCategoryform != null) {
                // Registers the root under its bare upper-cased name, without the leading slash
                // that the path keys built below carry.
                catalogFormsByName.put(rootCategoryform.getCategoryName().toUpperCase(), rootCategoryform);
            }
            boolean isOracle = false;
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                isOracle = true;
            }

            // On Oracle each loaded hierarchy is rewritten as the root path plus everything before
            // its last slash, and a top-level category (parent -1) gets an empty hierarchy.
            // Example: root Glossary and stored hierarchy A/B give /Glossary/A. A stored hierarchy
            // without a slash gives just /Glossary. Without a root form, A/B becomes A.
            if (isOracle) {
                String rootHierarchy = rootCategoryform == null ? "" : "/" + rootCategoryform.getCategoryName();
                for (BGMCategoryForm category : totalCategories) {
                    BGMCategoryForm bgmCategory = category;
                    if (bgmCategory.getParentCategoryId() == -1) {
                        bgmCategory.setTermHierarchy("");
                        continue;
                    }
                    String termHierarchy = bgmCategory.getTermHierarchy();
                    String hierachy;
                    if (!StringUtils.isEmpty(termHierarchy) && termHierarchy.contains("/")) {
                        hierachy = (rootHierarchy.isEmpty() ? "" : "/") + termHierarchy.substring(0, termHierarchy.lastIndexOf('/'));
                    } else {
                        hierachy = "";
                    }
                    bgmCategory.setTermHierarchy(rootHierarchy + hierachy);
                }
            }
            // Registers every existing path under the catalog in catalogFormsByName. The prefix is
            // the catalog's rewritten hierarchy on Oracle and its bare name on other databases.
            if (parent_subCategoriesMap.get(catalogId) != null) {
                mapCategoryHierarchy(parent_subCategoriesMap.get(catalogId), catalogCategory == null ? "" : (isOracle ? catalogCategory.getTermHierarchy() : catalogCategory.getCategoryName()), catalogFormsByName);
            }
            // Blocks a name containing any character outside letters, combining marks, digits and
            // whitespace, and outside ( ) [ ] . , : en dash, multiplication sign, degree sign, + =
            // ' & < > / _ -. Characters such as @, #, $, %, * and braces are blocked here, though
            // the object-name patterns further down allow them.
            Pattern pattern = Pattern.compile("[^\\p{L}\\p{M}\\p{N}\\(\\)\\[\\].,:\u2013\u00d7\u00b0+='&<>\\s/_-]");
            // parentId tracks the deepest category resolved so far. It is reset to catalogId at
            // the start of every path.
            int parentId = -1;
            for (String catalogName : catalogNames) {
                // Null, empty and blank entries are skipped and get no result entry.
                if (catalogName == null || "".equals(catalogName) || catalogName.trim().isEmpty()) {
                    continue;
                }
                Matcher matcher = pattern.matcher(catalogName);
                boolean isCatalogBlocked = matcher.find();
                if (isCatalogBlocked) {
                    // A blocked entry is keyed by the raw name, neither upper-cased nor prefixed.
                    // Because it has no root prefix, it passes through the prefix stripping at the
                    // end unchanged.
                    createdCatlogNames.put(catalogName, "0");
                    continue;
                }
                // Splitting on a slash turns Finance/Tax into two segments. A name without a slash
                // gives one segment and takes the branch below.
                String[] hierarchyArray = catalogName.split("/");
                // a single-level path names only one catalog
                if (hierarchyArray.length <= 1) {
                    // A single segment always resolves directly under the target catalog.
                    parentId = catalogId;
                    String subCat = "";

                    if (rootCategoryform != null) {
                        subCat = "/" + rootCategoryform.getCategoryName().trim();
                    }

                    // Builds the lookup key. With root Glossary and the name Finance, it is
                    // /GLOSSARY/FINANCE after upper-casing. Without a root form, it is FINANCE.
                    subCat += (StringUtils.isEmpty(subCat) ? "" : "/") +
                            hierarchyArray[0].trim();

                    subCat = subCat.toUpperCase();

                    // Scans the catalog's direct children only when the key is not yet known.
                    // Names are compared trimmed and ignoring case, and a match is recorded under
                    // the key so later entries with the same path skip the scan.
                    if ((subCategs = parent_subCategoriesMap.get(parentId)) != null && !catalogFormsByName.containsKey(subCat)) {
                        for (BGMCategoryForm category : subCategs) {
                            if (category.getCategoryName().trim().equalsIgnoreCase(hierarchyArray[0].trim())) {
                                parentId = category.getCategoryId();
                                catalogFormsByName.put(subCat, category);
                            }
                        }
                    }
                    if (catalogFormsByName.containsKey(subCat)) {
                        int catId = catalogFormsByName.get(subCat).getCategoryId();
                        parentId = catId;
                        /** this validation is to check the specific categories user should have assigned to while creating term. */
                        if (catalogId == -1 && !ApplicationUtil.isRoleOrUserPermitted(parentId + "", catalogTypeId + "", "", userDetails)) {
                            log.debug("checkCatlogNames(): User - {} doesn't have assignment for Catalog: {} ", userDetails.getUserId(), parentId);
                            continue;
                        }
                        // Records the existing category's id. Reaching a category this way needs
                        // no create right.
                        createdCatlogNames.put(subCat, parentId + "");
                    } else {
                        // Create the category
                        if (isPermitted) {

                            BGMCategoryForm catalogForm = new BGMCategoryForm();
                            // A parent id of 0 is stored as -1, the value that top-level
                            // categories carry elsewhere in this method.
                            catalogForm.setParentCategoryId(parentId == 0 ? -1 : parentId);
                            catalogForm.setCategoryName(hierarchyArray[0].trim());
                            catalogForm.setCatalogTypeId(catalogTypeId);
                            // The description is the raw segment, untrimmed, followed by the
                            // catalogDescription entry of extraParamsMap converted to text.
                            catalogForm.setCategoryDescription(hierarchyArray[0] + extraParamsMap.get("catalogDescription"));
                            // Saved on the chosen connection, with the current ownership flag and
                            // the asset-audit choice. Only a successful save puts the new id,
                            // taken from the status's user object, into the result and the path
                            // index.
                            RequestStatus requestStatusform = catlogopVo.saveCategoryWithAudit(conn, isConnObject, catalogForm, useAssetAudit);
                            if (requestStatusform.isRequestSuccess()) {
                                createdCatlogNames.put(subCat, requestStatusform.getUserObject().toString());
                                catalogFormsByName.put(subCat, catalogForm);
                            }
                        } else {
                            log.debug("checkCatlogNames(): User - {} doesn't have authority to create a New Catalog", userDetails.getUserId());
                        }
                    }
                } else {
                    // Walks the segments from the top, resolving or creating each one under the
                    // category found for the previous segment. Example: catalog 10 with root
                    // Glossary and path Finance/Tax. /GLOSSARY/FINANCE matches child 12 of 10.
                    // /GLOSSARY/FINANCE/TAX is not among 12's children, so Tax is created under
                    // 12, and its new id, say 31, becomes both its result and the new parentId.
                    parentId = catalogId;
                    //To store on-demand category name. example "sub category 1/sub category 2"
                    String subCat = "";
                    // Loop for each sub category
                    for (int s = 0; s < hierarchyArray.length; s++) {
                        // The root prefix is added once, before the first segment. Each later
                        // segment is appended after a slash, so the key grows with the path.
                        if (s == 0 && rootCategoryform != null) {
                            subCat = "/" + rootCategoryform.getCategoryName().trim();
                        }
                        subCat += (StringUtils.isEmpty(subCat) ? "" : "/") +
                                hierarchyArray[s].trim();

                        subCat = subCat.toUpperCase();
                        // The same child scan as the single-level case, but under the current
                        // parentId. A match moves parentId down one level.
                        if ((subCategs = parent_subCategoriesMap.get(parentId)) != null && !catalogFormsByName.containsKey(subCat)) {
                            for (BGMCategoryForm bgmCategoryform : subCategs) {
                                if (bgmCategoryform.getCategoryName().trim().equalsIgnoreCase(hierarchyArray[s].trim())) {
                                    parentId = bgmCategoryform.getCategoryId();
                                    catalogFormsByName.put(subCat, bgmCategoryform);
                                }
                            }
                        }
                        if (catalogFormsByName.containsKey(subCat)) {
                            int catId = catalogFormsByName.get(subCat).getCategoryId();
                            parentId = catId;
                            /** this validation is to check the specific categories user should have assigned to while creating term. */
                            if (catalogId == -1 && s == 0 && !ApplicationUtil.isRoleOrUserPermitted(parentId + "", catalogTypeId + "", "", userDetails)) {
                                log.debug("checkCatlogNames(): User - {} doesn't have assignment for Catalog: {}", userDetails.getUserId(), parentId);
                                // Leaving the loop abandons the rest of this path. When no catalog
                                // was given, only the top-level segment needs the user's
                                // assignment, so the check runs for the first segment only.
                                break;
                            }
                            // Records every intermediate category too, so the result holds
                            // /GLOSSARY/FINANCE as well as /GLOSSARY/FINANCE/TAX.
                            createdCatlogNames.put(subCat, parentId + "");
                        } else {
                            int newParentId = parentId == 0 ? -1 : parentId;
                            boolean isCreatePermitted = true;
                            if (extraParamsMap.get("isFromMoveAssets") == null) {
                                // computeIfAbsent checks each new parent once per call. Later
                                // segments or paths under the same parent reuse the stored answer,
                                // and moves bypass the check.
                                createPermissionMap.computeIfAbsent(newParentId,
                                        value -> ApplicationUtil.isRoleOrUserPermitted(String.valueOf(value), String.valueOf(catalogTypeId), resourcePermission, userDetails));
                                isCreatePermitted = createPermissionMap.get(newParentId);
                            }

                            if (isCreatePermitted) {
                                BGMCategoryForm catalogForm = new BGMCategoryForm();
                                catalogForm.setParentCategoryId(newParentId);
                                catalogForm.setCategoryName(hierarchyArray[s].trim());
                                catalogForm.setCategoryDescription(hierarchyArray[s] + extraParamsMap.get("catalogDescription"));
                                catalogForm.setCatalogTypeId(catalogTypeId);
                                RequestStatus requestStatus = catlogopVo.saveCategoryWithAudit(conn, isConnObject, catalogForm, useAssetAudit);
                                if (requestStatus.isRequestSuccess()) {
                                    // Advancing parentId to the new id makes the next segment a
                                    // child of the category just created. When creation is refused
                                    // or fails, parentId stays, so later segments are searched and
                                    // created under the last resolved category.
                                    parentId = Integer.parseInt(requestStatus.getUserObject().toString());
                                    createdCatlogNames.put(subCat, requestStatus.getUserObject().toString());
                                    catalogFormsByName.put(subCat, catalogForm);
                                }
                            } else {
                                log.warn("User - {} doesn't have authority to create a New Catalog", userDetails.getUserId());
                            }
                        }
                    }
                }
            }

            if (!createdCatlogNames.isEmpty()) {
                // Strips the root prefix so keys match the hierarchy text callers look up, for
                // example /GLOSSARY/FINANCE/TAX becomes FINANCE/TAX. A key equal to the prefix, or
                // only one character longer, is kept whole. Keys without the prefix, such as
                // blocked names, pass unchanged.
                if (rootCategoryform != null) {
                    String rootCat = "/" + rootCategoryform.getCategoryName();
                    rootCat = rootCat.toUpperCase();
                    for (Map.Entry<String, String> entry : createdCatlogNames.entrySet()) {
                        String key = entry.getKey();
                        String keyName = key.indexOf(rootCat) == 0 && key.length() > rootCat.length() + 1
                                ? key.substring(rootCat.length() + 1) : key;
                        txtCatalogNamesMap.put(keyName, createdCatlogNames.get(key));
                    }
                } else {
                    // Without a root form the keys carry no prefix, so the collected map is
                    // returned as it is.
                    txtCatalogNamesMap = createdCatlogNames;
                }
            }
        } catch (Exception ex) {
            // An error here skips the final copy, so the method returns an empty map even when
            // categories were resolved or saved before the failure.
            log.error("Exception Occured in CheckCatlogNames method ", ex);
        } finally {
            // A caller-owned connection stays open for the caller's later steps, which may reuse
            // it for the asset imports.
            if (!isConnObject) {
                ADSConnectionPool.release(conn);
            }
        }
        return txtCatalogNamesMap;
    }

    /**
     * Walks the category tree depth first and registers each category under its full upper-cased
     * path, built by appending its name to the parent's path. With an empty prefix, the category's
     * own stored hierarchy, if any, leads the path. Example: prefix /Glossary with child Finance
     * and grandchild Tax registers /GLOSSARY/FINANCE and /GLOSSARY/FINANCE/TAX. The third argument
     * is the path map that gets filled, and the return value is the prefix passed in, unchanged.
     */
    private String mapCategoryHierarchy(List<BGMCategoryForm> categories, String hierarchyName, HashMap<String, BGMCategoryForm> parent_subCategoriesMap) {
        for (BGMCategoryForm category : categories) {
            BGMCategoryForm bgmCategory = category;
            String subHierarchy = StringUtils.isEmpty(bgmCategory.getTermHierarchy()) ? "" : bgmCategory.getTermHierarchy();
            String hierachy = StringUtils.isEmpty(hierarchyName) ? (StringUtils.isEmpty(subHierarchy) ? bgmCategory.getCategoryName() : subHierarchy + "/" + bgmCategory.getCategoryName())
                    : hierarchyName + "/" + category.getCategoryName();
            // Upper-casing makes the keys match the upper-cased lookup keys built in
            // checkCatalogNames, so path matching ignores case.
            hierachy = hierachy.toUpperCase();
            parent_subCategoriesMap.put(hierachy, bgmCategory);

            if (bgmCategory.getSubCategoriesList() != null &&
                    !bgmCategory.getSubCategoriesList().isEmpty()) {
                // Recurses with this category's upper-cased path as the new prefix. Depth is
                // bounded by the depth of the category tree.
                mapCategoryHierarchy(bgmCategory.getSubCategoriesList(), hierachy, parent_subCategoriesMap);
            }
        }
        return hierarchyName;
    }

    /**
     * Validates the business term names and creates or updates the business terms.
     */
    public final Map<String, String> checkCatalogTermNames(final int catalogId, List<BusinessTermForm> businessTerms, Map<String, String> catalogNames,
                                                           UserDetails userDetails, JSONObject optionsJSON) {
        // catalogNames keys are upper-cased hierarchy paths, as checkCatalogNames returns them.
        // The result maps trimmed name:catalogId to the term id on create or update, to 0 when the
        // catalog is unresolved or the name is blocked, to -1 when the user lacks the right, and
        // to -2 when the term exists but updateOperation is false. Each input form's catalogId is
        // overwritten with the resolved id, and the later key-value and association steps rely on
        // it to rebuild the same keys.
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Map<String, String> createdTermNames = new HashMap<>();
        BusinessTermCreator btVO = new BusinessTermCreator();
        btVO.userDetails = userDetails;
        boolean updateOperation = true;
        boolean isFromAppDataImporter = false;
        boolean useAssetAudit = false;
        boolean loadTags = true;
        String selectedSubElementsOption = "";

        // The defaults are: update existing terms, not an app-data import, no asset audit, load
        // tags, and no sub-element option. optionsJSON overrides only the keys it contains.
        if (optionsJSON != null) {
            if (optionsJSON.has("updateOperation")) {
                updateOperation = optionsJSON.getBoolean("updateOperation");
            }
            if (optionsJSON.has("isFromAppDataImporter")) {
                isFromAppDataImporter = optionsJSON.getBoolean("isFromAppDataImporter");
            }
            if (optionsJSON.has("subElementsOperation")) {
                selectedSubElementsOption = optionsJSON.getString("subElementsOperation");
            }
            if (optionsJSON.has("useAssetAudit")) {
                useAssetAudit = optionsJSON.getBoolean("useAssetAudit");
            }
            if(optionsJSON.has("loadTags")) {
                loadTags = optionsJSON.getBoolean("loadTags");
            }
        }
        try {
            Map<Integer, List<SDIAssociation>> sdiAssociationsMap = new HashMap<>();
            List<BusinessTermVo> businessTermUpdateList = new LinkedList<>();
            List<BusinessTermForm> businessTermCreateList = new LinkedList<>();
            conn = ADSConnectionPool.getConnection();
            int searchCatId = catalogId;
            // For app-data imports, the search scope becomes the id of a path key without a slash.
            // With several such keys, the one the map's iteration visits last wins.
            if (isFromAppDataImporter) {
                for (String ele : catalogNames.keySet()) {
                    if (!ele.contains("/")) {
                        searchCatId = Integer.parseInt(catalogNames.get(ele));
                    }
                }
            }
            BusinessTermForm form = new BusinessTermForm();
            form.setCatalogId(searchCatId);

            List<BusinessTermForm> businessTermsList = null;

            BusinessTermCreator businessTermCrearte = new BusinessTermCreator(userDetails);
            JSONObject searchCriteria = new JSONObject();
            JSONObject pagingOptions = new JSONObject();

            try {
                searchCriteria.put("loadKeyValues", false);
                searchCriteria.put("loadWorkflowStatus", false);
                searchCriteria.put("loadAssociationsObjects", false);
                searchCriteria.put("loadAssociationsKeyValues", false);
                searchCriteria.put("loadTags", loadTags);

                pagingOptions.put("SelectedLetter", "All");
                // Without a catalog, every term is listed in a single page whose size is the total
                // count. With a catalog, row count and page size 0 go into the search criteria
                // instead.
                if (searchCatId == -1) {
                    pagingOptions.put("pageSize", businessTermCrearte.countBusinessTerms(conn, true, pagingOptions, searchCriteria));
                    pagingOptions.put("rowCount", 0);
                } else {
                    searchCriteria.put("rowCount", 0);
                    searchCriteria.put("pageSize", 0);
                }

            } catch (Exception e) {
                log.debug("Exception Occured ", e);
            }
            if (searchCatId == -1) {
                businessTermsList = businessTermCrearte.listBusinessTerms(conn, true, pagingOptions, searchCriteria);
            } else {
                businessTermsList = businessTermCrearte.searchBusinessTerms(conn, true, 0, 0L, form, pagingOptions, searchCriteria);
            }

            // A null list aborts the import through the outer catch, which logs it and returns the
            // still-empty result.
            if(businessTermsList == null) throw new RuntimeException("Invalid businessTermsList");
            Map<Integer, HashMap<String, Integer>> catTerms = new HashMap<>();
            Map<Integer, BusinessTermForm> termIdAndFormMap = new HashMap<>();

            // Indexes the existing terms by catalog and then by upper-cased name, and separately
            // by id. Two stored terms with the same name in one catalog leave the later id in the
            // name index.
            businessTermsList.stream().map(term -> {
                        HashMap<String, Integer> termMap = catTerms.get(term.getCatalogId());
                        if (termMap == null) {
                            termMap = new HashMap<>();
                        }
                        termMap.put(term.getBusinessTermName().toUpperCase(), term.getBusinessTermId());
                        catTerms.put(term.getCatalogId(), termMap);
                        return term;
                    })
                    .forEachOrdered(businessTerm -> termIdAndFormMap.put(businessTerm.getBusinessTermId(), businessTerm));
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.BusinessGlossaryDao.CheckCatlogTermNames");
            Matcher matcher;
            Map<Integer, JSONObject> permissionMap = new HashMap<>();
            for (int s = 0; s < businessTerms.size(); s++) {
                // Entries whose trimmed name is empty produce no result entry at all.
                if (businessTerms.get(s).getBusinessTermName().trim() == null || "".equals((businessTerms.get(s).getBusinessTermName().trim())) ||
                        businessTerms.get(s).getBusinessTermName().trim().isEmpty()) {
                    continue;
                }
                // Blocks names containing any character outside letters, marks, digits and
                // whitespace, and outside @ # $ % & * + ( ) ] [ { } ' . , : en dash,
                // multiplication sign, degree sign, = < > / _ -.
                Pattern special = Pattern.compile("[^\\p{L}\\p{M}\\p{N}@#$%&*+()\\]\\[{}'.,:\u2013\u00d7\u00b0\\=<>\\s/_-]");
                matcher = special.matcher(businessTerms.get(s).getBusinessTermName().trim());
                boolean isBlocked = matcher.find();

                String tempTermHierarchy = businessTerms.get(s).getTermHierarchy() != null ? businessTerms.get(s).getTermHierarchy().trim() : "";
                String termLocation = tempTermHierarchy.toUpperCase();//add to upperCase to avoid case-sensitive matching
                // Looks up the trimmed, upper-cased hierarchy, and a path missing from
                // catalogNames gives 0. The resolved id is written onto the input form, because
                // saveTermKeyValues and the association methods rebuild their keys from it.
                String dbTermLocationValue = catalogNames.get(termLocation) == null ? "0" : catalogNames.get(termLocation);
                searchCatId = Integer.parseInt(dbTermLocationValue);
                businessTerms.get(s).setCatalogId(searchCatId);
                // Unresolved catalogs are checked before blocked names, so a term failing both
                // checks is keyed with its catalog id of 0 or less.
                if (searchCatId <= 0) {
                    createdTermNames.put(businessTerms.get(s).getBusinessTermName().trim() + ":" + searchCatId, "0");
                    continue;
                }

                if (isBlocked) {
                    createdTermNames.put(businessTerms.get(s).getBusinessTermName().trim() + ":" + searchCatId, "0");
                    continue;
                }
                form = new BusinessTermForm();
                form.setCatalogId(searchCatId);
                // Line breaks become spaces in the name. The long text fields turn line breaks
                // into <br/> and are then truncated to the database's field limit, and null texts
                // become empty strings.
                form.setBusinessTermName(businessTerms.get(s).getBusinessTermName().trim().replaceAll("\\n", " "));
                form.setDefinition(truncateToFieldLength(businessTerms.get(s).getDefinition() == null ? "" : businessTerms.get(s).getDefinition().replaceAll("\n", "<br/>")));
                form.setDescription(truncateToFieldLength(businessTerms.get(s).getDescription() == null ? "" : businessTerms.get(s).getDescription().replaceAll("\n", "<br/>")));
                form.setNotes(truncateToFieldLength(businessTerms.get(s).getNotes() == null ? "" : businessTerms.get(s).getNotes().replaceAll("\n", "<br/>")));
                form.setDataClassificationType(businessTerms.get(s).getDataClassificationType());
                form.setDataStewardName(businessTerms.get(s).getDataStewardName());
                form.setDataObjectType(businessTerms.get(s).getDataObjectType());
                form.setDataCollectionType(businessTerms.get(s).getDataCollectionType());
                form.setMeaningCategoryType(businessTerms.get(s).getMeaningCategoryType());
                form.setSdiFlag(businessTerms.get(s).isSdiFlag());
                form.setSdiAssociationList(businessTerms.get(s).getSdiAssociationList());
                form.setSDIenabled(businessTerms.get(s).isSDIenabled());
                // The acronym is stored as Y for 1 or Y in any case, and as N for anything else,
                // including empty or null.
                form.setAcronym(StringUtils.isEmpty(businessTerms.get(s).getAcronym()) ? "N" : ("1".equalsIgnoreCase(businessTerms.get(s).getAcronym()) || "Y".equalsIgnoreCase(businessTerms.get(s).getAcronym())) ? "Y" : "N");
                // Imported terms always start unpublished, whatever the input says.
                form.setPublish("N");
                form.setValid(businessTerms.get(s).isValid());
                form.setStatus(businessTerms.get(s).getStatus());
                // user defined fields
                form.setUserDefinedField_1(truncateToFieldLength(businessTerms.get(s).getUserDefinedField_1() == null ? "" : businessTerms.get(s).getUserDefinedField_1().replaceAll("\n", "<br/>")));
                // The user-defined fields follow the same rule: null becomes empty, line breaks
                // become <br/>, and the text is truncated.
                form.setUserDefinedField_2(truncateToFieldLength(businessTerms.get(s).getUserDefinedField_2() == null ? "" : businessTerms.get(s).getUserDefinedField_2().replaceAll("\n", "<br/>")));
                form.setUserDefinedField_3(truncateToFieldLength(businessTerms.get(s).getUserDefinedField_3() == null ? "" : businessTerms.get(s).getUserDefinedField_3().replaceAll("\n", "<br/>")));
                form.setUserDefinedField_4(truncateToFieldLength(businessTerms.get(s).getUserDefinedField_4() == null ? "" : businessTerms.get(s).getUserDefinedField_4().replaceAll("\n", "<br/>")));
                form.setUserDefinedField_5(truncateToFieldLength(businessTerms.get(s).getUserDefinedField_5() == null ? "" : businessTerms.get(s).getUserDefinedField_5().replaceAll("\n", "<br/>")));
                form.setUserDefinedField_6(truncateToFieldLength(businessTerms.get(s).getUserDefinedField_6() == null ? "" : businessTerms.get(s).getUserDefinedField_6().replaceAll("\n", "<br/>")));
                form.setUserDefinedField_7(truncateToFieldLength(businessTerms.get(s).getUserDefinedField_7() == null ? "" : businessTerms.get(s).getUserDefinedField_7().replaceAll("\n", "<br/>")));
                form.setUserDefinedField_8(truncateToFieldLength(businessTerms.get(s).getUserDefinedField_8() == null ? "" : businessTerms.get(s).getUserDefinedField_8().replaceAll("\n", "<br/>")));
                form.setUserDefinedField_9(truncateToFieldLength(businessTerms.get(s).getUserDefinedField_9() == null ? "" : businessTerms.get(s).getUserDefinedField_9().replaceAll("\n", "<br/>")));
                form.setUserDefinedField_10(truncateToFieldLength(businessTerms.get(s).getUserDefinedField_10() == null ? "" : businessTerms.get(s).getUserDefinedField_10().replaceAll("\n", "<br/>")));
                form.setCategoryName(businessTerms.get(s).getCategoryName());
                form.setTermHierarchy(businessTerms.get(s).getTermHierarchy());
                form.setKeyValues(businessTerms.get(s).getKeyValues());
                // Only app-data imports carry their own audit history into the saved term.
                if (isFromAppDataImporter) {
                    form.setAuditHistory(businessTerms.get(s).getAuditHistory());
                }

                // Caches both rights per catalog id in a small JSON object, so each catalog is
                // checked once per call however many terms it holds.
                boolean editPermission = false, createPermission = false;
                //perform permissions check
                if (permissionMap.containsKey(form.getCatalogId())) {
                    editPermission = permissionMap.get(form.getCatalogId()).getBoolean("editPermission");
                    createPermission = permissionMap.get(form.getCatalogId()).getBoolean("createPermission");
                } else {
                    editPermission = isActionPermitted(String.valueOf(form.getCatalogId()), AMMObjectTypes.BGM_TERM_CATALOG_ID, PermissionServiceUtil.OBJECT_ACTION.EDIT, userDetails);
                    createPermission = isActionPermitted(String.valueOf(form.getCatalogId()), AMMObjectTypes.BGM_TERM_CATALOG_ID, PermissionServiceUtil.OBJECT_ACTION.CREATE, userDetails);
                    JSONObject permissionJSON = new JSONObject();
                    permissionJSON.put("editPermission", editPermission);
                    permissionJSON.put("createPermission", createPermission);
                    permissionMap.put(form.getCatalogId(), permissionJSON);
                }

                // Uses the catalog id resolved above, so existing terms are searched only in the
                // catalog the term's hierarchy names.
                HashMap<String, Integer> terms = catTerms.get(businessTerms.get(s).getCatalogId());
                if (terms == null) {
                    terms = new HashMap<>();
                }
                // Matches on the trimmed upper-cased name, the same name the result keys use.
                Integer termId = terms.get(businessTerms.get(s).getBusinessTermName().trim().toUpperCase());
                // An existing term becomes an update. The form gets the stored id and is copied
                // into a BusinessTermVo with BeanUtils.copyProperties, whose first argument is the
                // destination.
                if (termId != null && termId > 0) {
                    BusinessTermForm dbForm = termIdAndFormMap.get(termId);
                    BusinessTermVo vo = null;
                    form.setBusinessTermId(termId);
                    vo = new BusinessTermVo();
                    BeanUtils.copyProperties(vo, form);
                    if (updateOperation) {
                        if (editPermission) {
                            // In Append mode the incoming SDI associations are set aside in
                            // sdiAssociationsMap and cleared on the form, then the form is copied
                            // again so the update itself leaves associations alone. The set-aside
                            // associations are saved only after the batches succeed.
                            if (isFromAppDataImporter && selectedSubElementsOption.equals("Append")) {
                                List<String> emptySdiAssociationList = new ArrayList<String>();
                                sdiAssociationsMap.put(termId, form.getSdiAssociationList());
                                form.setSdiAssociationList(emptySdiAssociationList);
                                BeanUtils.copyProperties(vo, form);
                            }
                            // The SDI flag stays on when the stored term already has associations.
                            // Otherwise it follows whether the incoming list is non-empty.
                            vo.setSdiFlag(dbForm.getSdiAssociationList() != null && !dbForm.getSdiAssociationList().isEmpty() ? true : !form.getSdiAssociationList().isEmpty());
                            businessTermUpdateList.add(vo);
                            createdTermNames.put(businessTerms.get(s).getBusinessTermName().trim() + ":" + searchCatId, termId + "");
                            businessTerms.get(s).setBusinessTermId(termId);
                        } else {
                            // The value -1 marks a term the user may not edit, and the term is
                            // left out of the batch.
                            createdTermNames.put(businessTerms.get(s).getBusinessTermName().trim() + ":" + searchCatId, "-1");
                            log.debug("User - {} doesn't have authority to edit Business Term with Id:{}", userDetails.getUserId(), termId);
                            continue;
                        }
                    } else {
                        // The value -2 marks an existing term skipped because updates are turned
                        // off for this call.
                        createdTermNames.put(businessTerms.get(s).getBusinessTermName().trim() + ":" + searchCatId, "-2");
                        log.debug("Business Term already exists, skipping no update operation :{}", userDetails.getUserId(), termId);
                        continue;
                    }
                } else if (createPermission) {
                    // New terms get their result only after the batch create, since their ids are
                    // not known yet. A name repeated in the input is queued once per occurrence.
                    businessTermCreateList.add(form);
                } else {
                    createdTermNames.put(businessTerms.get(s).getBusinessTermName().trim() + ":" + searchCatId, "-1");
                    log.debug("User - {} doesn't have authority to Create Business Term", userDetails.getUserId());
                }
            }
            // Updates run before creates. When both run, the create status replaces the update
            // status, and when neither runs the default RequestStatus decides whether the
            // follow-up block runs.
            RequestStatus newRequestStatus = new RequestStatus();

            if (!businessTermUpdateList.isEmpty()) {
                newRequestStatus = btVO.updateBusinessTerms(businessTermUpdateList, useAssetAudit, false);
            }

            if (!businessTermCreateList.isEmpty()) {
                newRequestStatus = btVO.createBusinessTerms(businessTermCreateList, useAssetAudit);
            }

            if (newRequestStatus.isRequestSuccess()) {
                // The Append-mode associations set aside above are saved now, on this method's
                // connection, under the term type id.
                if (!sdiAssociationsMap.isEmpty()) {
                    SdiAssociationDao sdaDao = new SdiAssociationDao();
                    sdaDao.saveSdiAssociations(sdiAssociationsMap, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), false, conn, true);
                }
                // Fills in the results of created terms from the id each queued form holds after
                // createBusinessTerms returns, using the same name:catalogId keys.
                for (BusinessTermForm bustermform : businessTermCreateList) {
                    createdTermNames.put(bustermform.getBusinessTermName().trim() + ":" + bustermform.getCatalogId(), bustermform.getBusinessTermId() + "");
                }
                //over ride key values
                FieldValueSaver fieldValueSaver = new FieldValueSaver(userDetails);
                // The pattern selects the visible key-value field definitions of the term catalogs
                // type under the term type. objectKeysVsConfig maps each definition by its exact
                // key, and mapKeyValues falls back to the upper-cased key.
                KeyValue keyValuePattern = new KeyValue();
                keyValuePattern.setObjectId("-1");
                keyValuePattern.setObjectTypeId(AMMObjectTypes.BGM_TERM_CATALOGS_ID);
                keyValuePattern.setParentObjectTypeId(AMMObjectTypes.BGM_TERM_ID);
                keyValuePattern.setHtml(false);
                keyValuePattern.setFromParent(false);
                keyValuePattern.setVisibility(1);

                List<KeyValue> keyValuesConfigList = fieldValueSaver.getKeyValueConfigByObjectType(keyValuePattern);
                HashMap<String, KeyValue> objectKeysVsConfig = new HashMap<>();
                for (KeyValue keyValue : keyValuesConfigList) {
                    objectKeysVsConfig.put(keyValue.getKey(), keyValue);
                }
                // useAssetAudit is passed on as the isUpdate argument of saveTermKeyValues.
                saveTermKeyValues(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), businessTerms, createdTermNames, objectKeysVsConfig, userDetails, useAssetAudit);
            }
        } catch (Exception ex) {
            // Any failure is logged, and the results gathered so far are returned. Batches already
            // sent are not undone in this method.
            log.error("Exception Occured in CheckCatlogTermNames method ", ex);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return createdTermNames;
    }

    /**
     * Matches each incoming key-value to its field definition, by exact key first and then by the
     * upper-cased key. It returns only the matched entries, changed in place: canonical key,
     * option keys translated to stored values, the definition's display and validation settings
     * copied over, and the object id and type set. Unmatched entries are dropped without notice.
     */
    private static List<KeyValue> mapKeyValues(int objectID, int objectTypeID, List<KeyValue> keyValues, HashMap<String, KeyValue> assetTypeFieldsMap) {
        List<KeyValue> keyvalueList = new ArrayList(keyValues.size());
        for (KeyValue modifiedkeyValue : keyValues) {
            KeyValue modifyKeyValue = assetTypeFieldsMap.getOrDefault(modifiedkeyValue.getKey(), assetTypeFieldsMap.get(modifiedkeyValue.getKey().toUpperCase()));
            if (modifyKeyValue != null) {
                modifiedkeyValue.setKey(modifyKeyValue.getKey());
                // For combo boxes and radio groups with options, a value equal to an option's key
                // is replaced by that option's value, and a value matching no key is kept as
                // given. The combo box type is compared using the enum's text with its spaces
                // removed.
                if ((modifyKeyValue.getUIType().name().equalsIgnoreCase((ExtendedProperty.UIType.COMBOBOX.toString()).replaceAll(" ", ""))
                        || modifyKeyValue.getUIType().name().equalsIgnoreCase(ExtendedProperty.UIType.RADIO.toString()))
                        && !modifyKeyValue.getKeyValues().isEmpty()) {
                    for (KeyValue k : modifyKeyValue.getKeyValues()) {
                        if (k.getKey().equals(modifiedkeyValue.getValue())) {
                            modifiedkeyValue.setValue(k.getValue());
                        }
                    }
                }

                if (modifyKeyValue.getUIType().name().equalsIgnoreCase(ExtendedProperty.UIType.LIST.toString())
                        && !modifyKeyValue.getKeyValues().isEmpty()) {
                    String[] keys = modifiedkeyValue.getValue().split("\n");
                    StringBuilder builder = new StringBuilder();
                    for (String key : keys) {
                        for (KeyValue k : modifyKeyValue.getKeyValues()) {
                            if (k.getKey().equals(key)) {
                                builder.append(k.getValue()).append('\n');
                            }
                        }
                    }
                    modifiedkeyValue.setValue(StringUtils.chop(builder.toString()));
                }

                modifiedkeyValue.setOrder(modifyKeyValue.getOrder());
                modifiedkeyValue.setType(modifyKeyValue.getType());
                modifiedkeyValue.setPublished(modifyKeyValue.isPublished());
                modifiedkeyValue.setDisplayPolicy(modifyKeyValue.getDisplayPolicy());
                modifiedkeyValue.setEnabled(modifyKeyValue.isEnabled());
                modifiedkeyValue.setVisibility(modifyKeyValue.getVisibility());
                modifiedkeyValue.setLoadonStartup(modifyKeyValue.getLoadonStartup());
                modifiedkeyValue.setValueRefId(modifyKeyValue.getValueRefId());
                modifiedkeyValue.setFormProperty(modifyKeyValue.getFormProperty());
                modifiedkeyValue.setGridProperty(modifyKeyValue.getGridProperty());
                modifiedkeyValue.setProcessingOrder(modifyKeyValue.getProcessingOrder());
                modifiedkeyValue.setFieldLength(modifyKeyValue.getFieldLength());
                modifiedkeyValue.setKeyStyle(modifyKeyValue.getKeyStyle());
                modifiedkeyValue.setValueStyle(modifyKeyValue.getValueStyle());
                modifiedkeyValue.setRegularExpression(modifyKeyValue.getRegularExpression());
                modifiedkeyValue.setMandatory(modifyKeyValue.getMandatory());
                modifiedkeyValue.setPivoTable(modifyKeyValue.getPivoTable());
                // The object id and type are set last, so the same incoming entries can be
                // attached to whichever object the caller names.
                modifiedkeyValue.setObjectId(String.valueOf(objectID));
                modifiedkeyValue.setObjectTypeId(String.valueOf(objectTypeID));
                keyvalueList.add(modifiedkeyValue);
            }
        }
        return keyvalueList;
    }

    /**
     * Collects the key-values of every input term whose name:catalogId result is a positive id,
     * maps them against the field definitions and writes them in one call. Terms that were
     * skipped, blocked or refused (results 0, -1 or -2) contribute nothing. Errors are logged at
     * debug level only and leave the caller's result map as it is.
     */
    private void saveTermKeyValues(int objectTypeID, List<BusinessTermForm> businessTerms, Map<String, String> createdTermNames, HashMap<String, KeyValue> objectKeysVsConfig, UserDetails userDetails, boolean isUpdate) {
        Connection connection = null;
        try {
            connection = ADSConnectionPool.getConnection();
            List<KeyValue> keyValuesList = new ArrayList<>();
            for (BusinessTermForm bTerm : businessTerms) {
                // Rebuilds the result key from the trimmed name and the catalog id that
                // checkCatalogTermNames wrote onto the form.
                String keyValueIndex = bTerm.getBusinessTermName().trim() + ":" + bTerm.getCatalogId();
                if (StringUtils.isNotEmpty(createdTermNames.get(keyValueIndex))) {
                    int rowBusinessTermId = Integer.parseInt(createdTermNames.get(keyValueIndex));
                    List<KeyValue> keyValues = bTerm.getKeyValues();
                    // Non-numeric results never reach this method, because every code written into
                    // the map is a number as text.
                    if (keyValues != null && !keyValues.isEmpty() && rowBusinessTermId > 0) {
                        keyValuesList.addAll(mapKeyValues(rowBusinessTermId, objectTypeID, keyValues, objectKeysVsConfig));
                    }
                }
            }
            //over ride key values
            KeyValueDao keyValueDao = new KeyValueDao();
            // All mapped key-values go in one write, with isUpdate passed through unchanged.
            keyValueDao.insertOrUpdateBGMKeyValues(keyValuesList, userDetails.getUserId(), isUpdate);
        } catch (Exception e) {
            log.debug("Exception Occured ", e);
        } finally {
            ADSConnectionPool.release(connection);
        }
    }

    /**
     * Writes the key-values of categories that already have an id. Categories with id 0 or less,
     * or without key-values, are skipped. Any exception is logged at debug level and nothing is
     * written, since the write comes after the loop.
     */
    public final void saveCategoryKeyValues(int objectTypeID, List<BGMCategoryForm> categories, HashMap<String, KeyValue> objectKeysVsConfig, UserDetails userDetails, boolean isUpdate) {
        try {
            List<KeyValue> keyValuesList = new ArrayList<>();
            for (BGMCategoryForm category : categories) {
                if (category.getCategoryId() <= 0 || category.getKeyValues() == null || category.getKeyValues().isEmpty()) {
                    continue;
                }
                keyValuesList.addAll(mapKeyValues(category.getCategoryId(), objectTypeID, category.getKeyValues(), objectKeysVsConfig));
            }

            //over ride key values
            KeyValueDao keyValueDao = new KeyValueDao();
            keyValueDao.insertOrUpdateBGMKeyValues(keyValuesList, userDetails.getUserId(), isUpdate);
        } catch (Exception e) {
            log.debug("Exception Occured ", e);
        }
    }

    /**
     * Map keys are relationship detail ids as text. A key that is not a number throws, and since
     * the write comes after the loop, the whole batch is then dropped with only a debug log.
     */
    public final void saveRelationshipKeyValues(Map<String, List<KeyValue>> relationshipsKeyValues, HashMap<String, KeyValue> objectKeysVsConfig, UserDetails userDetails, boolean isUpdate) {
        try {
            // Every relationship key-value is filed under the relationship details type, whatever
            // relationship it belongs to.
            int relationshipTypeId = Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID);
            List<KeyValue> keyValuesList = new ArrayList<>();
            for (String relationsipId : relationshipsKeyValues.keySet()) {
                int relId = Integer.parseInt(String.valueOf(relationsipId));
                List<KeyValue> keyValues = relationshipsKeyValues.get(relationsipId);
                if (keyValues == null || keyValues.isEmpty()) {
                    continue;
                }
                keyValuesList.addAll(mapKeyValues(relId, relationshipTypeId, keyValues, objectKeysVsConfig));
            }
            //over ride key values
            KeyValueDao keyValueDao = new KeyValueDao();
            keyValueDao.insertOrUpdateBGMKeyValues(keyValuesList, userDetails.getUserId(), isUpdate);
        } catch (Exception e) {
            log.debug("Exception Occured ", e);
        }
    }

    /**
     * Looks up the associated business terms and saves the term-to-term associations.
     */
    public final void checkAssociateTerms(List<BusinessTermForm> businessTerms, Map<String, String> txtTermNamesMap) {
        // Saves term-to-term associations for each imported term that got a positive id.
        // Associated terms arrive one per line, as Name (Path) or with the path between carets.
        // Each path is walked segment by segment through the term catalogs, and the name is then
        // looked up in the category reached.
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Map<String, String> checkAssociateTerms = new HashMap<>();
        AssociationStore aas = new AssociationStore();
        try {
            conn = ADSConnectionPool.getConnection();
            int searchCatId = 0;

            for (BusinessTermForm term : businessTerms) {
                // Input entries are keyed name:catalogId like the result map. Of two entries with
                // the same key, only the later one's association text is used.
                checkAssociateTerms.put(term.getBusinessTermName().trim() + ":" + term.getCatalogId(), term.getAssociatedBusinessTerms());
            }

            for (Map.Entry<String, String> entry : checkAssociateTerms.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // A key missing from the result map gives 0 and the term is skipped;
                // the variable holds the source term id even though it is named for a catalog.
                searchCatId = StringUtils.isNotEmpty(txtTermNamesMap.get(key)) && Integer.parseInt(txtTermNamesMap.get(key)) > 0 ? Integer.parseInt(txtTermNamesMap.get(key)) : 0;
                // A term without a positive id in the result map gets no associations.
                if (searchCatId > 0) {
                    if (!value.isEmpty()) {
                        List<String> associationBenId = new ArrayList<>();
                        // Each line names one target term.
                        String[] associatedTermName = value.split("\\n");
                        int categoryId;
                        for (String associateTerm : associatedTermName) {
                            String destinationlocation = "";
                            // The path sits between the first and last caret when a caret is
                            // present, otherwise between the first ( and the last ). Example:
                            // Revenue (Finance/Tax) gives the path Finance/Tax and the name
                            // Revenue. The name is always the text before the first (, so every
                            // line needs one.
                            if (associateTerm.contains("^")) {
                                destinationlocation = associateTerm.substring(associateTerm.indexOf('^') + 1, associateTerm.lastIndexOf('^'));
                            } else {
                                destinationlocation = associateTerm.substring(associateTerm.indexOf('(') + 1, associateTerm.lastIndexOf(')'));
                            }
                            String[] hierarchyArray = destinationlocation.split("/");
                            categoryId = -1;
                            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.BusinessGlossaryDao.CheckCatlogNames");
                            // Starting from parent -1, each segment is looked up under the
                            // category found so far. A segment with no match leaves the id at the
                            // last match, so an unknown path falls back to its deepest known
                            // ancestor, or to -1.
                            for (String catName : hierarchyArray) {
                                ps.setInt(1, categoryId);
                                ps.setString(2, catName.trim());
                                ps.setString(3, AMMObjectTypes.BGM_TERM_CATALOG_ID);
                                rs = ps.executeQuery();
                                if (rs.next()) {
                                    categoryId = rs.getInt("category_id");
                                }
                                // Only the result set is closed per segment. The statement is
                                // reused for the next segment and closed after the walk.
                                ADSConnectionPool.release(rs);
                            }
                            ADSConnectionPool.release(ps);
                            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.BusinessGlossaryDao.checkAssociateTerms");
                            ps.setInt(1, categoryId);
                            // At most one target id is taken per line, from the first row the
                            // lookup returns. A line whose term is not found adds nothing.
                            ps.setString(2, associateTerm.substring(0, associateTerm.indexOf('(')).trim());
                            rs = ps.executeQuery();
                            if (rs.next()) {
                                associationBenId.add(rs.getString("BUS_TERM_ID"));
                            }
                            ADSConnectionPool.release(rs, ps);
                        }

                        // Makes sure a term-to-term relationship master and a detail with (empty)
                        // titles exist before saving. Their ids are not used further here.
                        String relMasterId = this.getRelationshipMasterId(AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.BGM_TERM_ID);
                        this.getRelationshipDetailsId(relMasterId, "(empty)", "(empty)");
                        // Removes one occurrence of the source term's own id, so a line naming the
                        // term itself adds no self-link unless that id appears more than once.
                        if (associationBenId.contains(txtTermNamesMap.get(key))) {
                            associationBenId.remove(txtTermNamesMap.get(key));
                        }
                        // Passes the source term id as text, the collected target ids and a single
                        // space as the last argument.
                        aas.saveAssociationsForList(txtTermNamesMap.get(key), AMMObjectTypes.BGM_TERM_ID, associationBenId, AMMObjectTypes.BGM_TERM_ID, " ");
                    }
                }
            }
        } catch (RelationshipDetailNotFoundException | IllegalArgumentException | SQLException ex) {
            // Both catch blocks only log. A failure stops processing of the remaining terms.
            log.error("Exception Occured in checkAssociateTerms method ", ex);
        } catch (Exception ex) {
            log.error("Exception Occured in checkAssociateTerms method ", ex);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
    }

    /**
     * Returns the id of the relationship master between the two object types. It creates one,
     * defined by U with an empty description, when the lookup returns null or fails. The id is the
     * status's user object as text, and String.valueOf turns a missing one into "null", which then
     * fails Integer.parseInt in getRelationshipDetailsId.
     */
    private String getRelationshipMasterId(String sourceObjectTypeId, String targetObjectTypeId) {
        RelationshipMasterFacade relationshipMasterFacade = new RelationshipMasterFacade(userDetails);
        RelationshipMasterForm relationshipMasterForm = new RelationshipMasterForm();
        RequestStatus requestStatus = null;
        relationshipMasterForm.setFromObjectTypeId(Integer.parseInt(sourceObjectTypeId));
        relationshipMasterForm.setToObjectTypeId(Integer.parseInt(targetObjectTypeId));
        if ((requestStatus = RelationshipMasterFacade.findRelationshipMasters(sourceObjectTypeId, targetObjectTypeId, Boolean.TRUE)) == null || !requestStatus.isRequestSuccess()) {
            relationshipMasterForm.setDescription("");
            relationshipMasterForm.setDefinedBy("U");
            requestStatus = relationshipMasterFacade.addRelationshipMaster(relationshipMasterForm, false);
        }
        return String.valueOf(requestStatus.getUserObject());
    }

    /**
     * Returns the id of a relationship detail for the master, first trying to save one with the
     * given titles. If that returns null or fails, it adds one defined by S with single-space
     * titles, an empty description and a fixed link color and link type. relationshipMasterId must
     * be numeric, or parseInt throws to the caller.
     */
    private String getRelationshipDetailsId(String relationshipMasterId, String forwardName, String backwardName) {
        RelationshipDetailsFacade relationshipDao = new RelationshipDetailsFacade(userDetails);
        RelationshipDetailsForm relationshipDetailsForm = new RelationshipDetailsForm();
        RequestStatus requestStatus = null;
        relationshipDetailsForm.setRmId(Integer.parseInt(relationshipMasterId));
        relationshipDetailsForm.setForwardTitle(forwardName);
        relationshipDetailsForm.setReverseTitle(backwardName);
        if ((requestStatus = RelationshipDetailsFacade.saveRelationshipDetails(relationshipDetailsForm)) == null || !requestStatus.isRequestSuccess()) {
            relationshipDetailsForm.setForwardTitle(" ");
            relationshipDetailsForm.setReverseTitle(" ");
            relationshipDetailsForm.setDescription("");
            relationshipDetailsForm.setDefinedBy("S");
            relationshipDetailsForm.setLinkColor("#5C5D61");
            relationshipDetailsForm.setLinkType("M0 0 L1 0");
            requestStatus = relationshipDao.addRelationshipDetails(relationshipDetailsForm);
        }
        return String.valueOf(requestStatus.getUserObject());
    }

    /**
     * Looks up the associated business policies and saves the term-to-policy associations.
     */
    public final void checkAssociatePolicies(List<BusinessTermForm> businessTerms, Map<String, String> txtTermNamesMap) {
        // Works like checkAssociateTerms but for policy targets. Each line must carry its path
        // between carets, and the path is walked through policy catalogs. The target's ID column
        // is collected, and no self-link removal is done.
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Map<String, String> checkAssociatePolicies = new HashMap<>();
        AssociationStore aas = new AssociationStore();
        try {
            conn = ADSConnectionPool.getConnection();

            for (BusinessTermForm term : businessTerms) {
                checkAssociatePolicies.put(term.getBusinessTermName().trim() + ":" + term.getCatalogId(), term.getAssociatedBusinesPoliciesData());
            }

            for (Map.Entry<String, String> entry : checkAssociatePolicies.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                // A term without a positive id in the result map, or with null or empty
                // association text, is skipped.
                if (StringUtils.isNotEmpty(txtTermNamesMap.get(key)) && Integer.parseInt(txtTermNamesMap.get(key)) > 0) {
                    if ((value != null) && (!value.isEmpty())) {
                        List<String> associationPolicyIds = new ArrayList<>();
                        String[] associatedPolicies = value.split("\\n");

                        for (String associateTerm : associatedPolicies) {

                            // Example: Retention (x) ^Compliance/Data^ gives the path
                            // Compliance/Data. The name, Retention, is the text before the first
                            // (, trimmed.
                            String locationName = associateTerm.substring(associateTerm.indexOf('^') + 1, associateTerm.lastIndexOf('^'));

                            String[] hierarchyArray = locationName.split("/");
                            int categoryId = -1;
                            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.BusinessGlossaryDao.CheckCatlogNames");
                            for (String catName : hierarchyArray) {
                                ps.setInt(1, categoryId);
                                ps.setString(2, catName.trim());
                                // Segments are matched among policy catalogs, so a term catalog
                                // with the same name is never picked.
                                ps.setString(3, AMMObjectTypes.BGM_POLICY_CATALOG_ID);
                                rs = ps.executeQuery();
                                if (rs.next()) {
                                    categoryId = rs.getInt("category_id");
                                }
                                ADSConnectionPool.release(rs);
                            }
                            ADSConnectionPool.release(ps);
                            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.BusinessGlossaryDao.checkAssociatePolicies");
                            ps.setInt(1, categoryId);
                            ps.setString(2, associateTerm.substring(0, associateTerm.indexOf('(')).trim());
                            rs = ps.executeQuery();
                            if (rs.next()) {
                                associationPolicyIds.add(rs.getString("ID"));
                            }
                            ADSConnectionPool.release(rs, ps);
                            // Setting rs and ps to null after release means the finally block is
                            // handed nulls rather than the objects already released.
                            rs = null;
                            ps = null;
                        }
                        String relMasterId = this.getRelationshipMasterId(AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.BGM_POLICY_ID);
                        this.getRelationshipDetailsId(relMasterId, "(empty)", "(empty)");

                        // Saves from the source term to the collected policy ids. An empty list is
                        // still passed when no line resolved.
                        aas.saveAssociationsForList(txtTermNamesMap.get(key), AMMObjectTypes.BGM_TERM_ID, associationPolicyIds, AMMObjectTypes.BGM_POLICY_ID, " ");
                    }
                }
            }
        } catch (RelationshipDetailNotFoundException | IllegalArgumentException | SQLException ex) {
            log.error("Exception Occured in checkAssociatePolicies method ", ex);
        } catch (Exception ex) {
            log.error("Exception Occured in checkAssociatePolicies method ", ex);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
    }

    /**
     * Looks up the associated technical metadata columns and saves the term-to-column associations.
     */
    public final void checkAssociateMetadata(List<BusinessTermForm> businessTerms, Map<String, String> txtTermNamesMap) {
        // Links each imported term to technical metadata columns. Each line reads Column
        // (System/Environment/Table). The three path parts and the column name are packed into one
        // text key, and the lookup's STCM_ID becomes a target. A path with fewer than three parts
        // throws ArrayIndexOutOfBoundsException, which the generic catch logs, and that ends the
        // run.
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Map<String, String> checkAssociateMetadata = new HashMap<>();
        AssociationStore aas = new AssociationStore();
        try {
            conn = ADSConnectionPool.getConnection();

            for (BusinessTermForm term : businessTerms) {
                checkAssociateMetadata.put(term.getBusinessTermName().trim() + ":" + term.getCatalogId(), term.getAssociatedTechnicalMetadata());
            }

            for (Map.Entry<String, String> entry : checkAssociateMetadata.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                String metadataJson = "";
                String objectName = "";
                // A term missing from the result map, or with no association text, is
                // skipped.
                if (StringUtils.isNotEmpty(txtTermNamesMap.get(key)) && Integer.parseInt(txtTermNamesMap.get(key)) > 0 && value != null && (!value.isEmpty())) {
                    List<String> termsList = new ArrayList<>();
                    String[] associatedTermName = value.split("\\n");

                    for (String associateTerm : associatedTermName) {
                        // Unlike the other association methods, the path ends at the first ), not
                        // the last.
                        String destinationLocation = associateTerm.substring(associateTerm.indexOf('(') + 1, associateTerm.indexOf(')'));
                        objectName = associateTerm.substring(0, associateTerm.indexOf('(')).trim();

                        String[] hierarchyArray = destinationLocation.split("/");

                        // Example: ORDER_ID (CRM/Prod/ORDERS) yields
                        // {SDD:CRM,SCE:Prod,STM:ORDERS,SCTM:ORDER_ID}. The path parts are not
                        // trimmed; only the column name is.
                        metadataJson = "{SDD:" + hierarchyArray[0] + "," + "SCE:" + hierarchyArray[1] + "," + "STM:" + hierarchyArray[2] + "," + "SCTM:" + (objectName) + "}";

                        ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.BusinessGlossaryDao.checkAssociateMetadata");
                        ps.setString(1, metadataJson);
                        // Term and column type ids are bound twice each, in the order term,
                        // column, column, term, matching the placeholders of the lookup query.
                        ps.setString(2, AMMObjectTypes.BGM_TERM_ID);
                        ps.setString(3, AMMObjectTypes.SM_COLUMN_ID);
                        ps.setString(4, AMMObjectTypes.SM_COLUMN_ID);
                        ps.setString(5, AMMObjectTypes.BGM_TERM_ID);

                        rs = ps.executeQuery();
                        if (rs.next()) {
                            termsList.add(rs.getString("STCM_ID"));
                        }
                        ADSConnectionPool.release(rs, ps);
                        rs = null;
                        ps = null;
                    }

                    // The relationship master and detail are ensured for the term-to-column pair
                    // before the save.
                    String relMasterId = this.getRelationshipMasterId(AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.SM_COLUMN_ID);
                    this.getRelationshipDetailsId(relMasterId, "(empty)", "(empty)");

                    aas.saveAssociationsForList(txtTermNamesMap.get(key), AMMObjectTypes.BGM_TERM_ID, termsList, AMMObjectTypes.SM_COLUMN_ID, " ");
                }
            }
        } catch (RelationshipDetailNotFoundException | IllegalArgumentException | SQLException ex) {
            log.error("Exception Occured in checkAssociateMetadata method ", ex);
        } catch (Exception ex) {
            log.error("Exception Occured in checkAssociateMetadata method ", ex);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
    }

    /**
     * Looks up a system by name. On a hit, the status is marked successful and carries SYSTEM_ID
     * in its user object. No match leaves the status as constructed, and an SQL error adds its
     * message, so callers test isRequestSuccess before reading the id.
     */
    public static RequestStatus systemExists(String systemName) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.BusinessGlossaryDao.systemexists");
            ps.setString(1, systemName);
            rs = ps.executeQuery();
            if (rs.next()) {
                requestStatus.setUserObject(rs.getInt("SYSTEM_ID"));
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException ex) {
            log.error("Exception Occured in method systemExists", ex);
            requestStatus.setStatusMessage(ex.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return requestStatus;
    }

    /**
     * Same pattern as systemExists, resolving an environment within a named system to its SCE_ID.
     */
    public static RequestStatus environmentExists(String systemName, String environmentName) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.BusinessGlossaryDao.environmentexists");
            ps.setString(1, systemName);
            ps.setString(2, environmentName);
            rs = ps.executeQuery();
            if (rs.next()) {
                requestStatus.setUserObject(rs.getInt("SCE_ID"));
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException ex) {
            log.error("Exception Occured in method environmentExists", ex);
            requestStatus.setStatusMessage(ex.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return requestStatus;
    }

    /**
     * Resolves a table by system, environment and table name to its STM_ID. The parameters bind in
     * that order.
     */
    public static RequestStatus tableExists(String systemName, String environmentName, String tableName) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.BusinessGlossaryDao.tableexists");
            ps.setString(1, systemName);
            ps.setString(2, environmentName);
            ps.setString(3, tableName);
            rs = ps.executeQuery();
            if (rs.next()) {
                requestStatus.setUserObject(rs.getInt("STM_ID"));
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException ex) {
            log.error("Exception Occured in method tableExists", ex);
            requestStatus.setStatusMessage(ex.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return requestStatus;
    }

    /**
     * Resolves a column through its full system, environment and table path to its STCM_ID.
     */
    public static RequestStatus columnExists(String systemName, String environmentName, String tableName, String columnName) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.BusinessGlossaryDao.columnexists");
            ps.setString(1, systemName);
            ps.setString(2, environmentName);
            ps.setString(3, tableName);
            ps.setString(4, columnName);
            rs = ps.executeQuery();
            if (rs.next()) {
                requestStatus.setUserObject(rs.getInt("STCM_ID"));
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException ex) {
            log.error("Exception Occured in method columnExists", ex);
            requestStatus.setStatusMessage(ex.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return requestStatus;
    }

    /**
     * Finds a business term by name within a catalog, with the catalog id bound as text, and
     * returns BUS_TERM_ID on a hit.
     */
    public static RequestStatus businessTermExists(String businessTermName, String catalogId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.BusinessGlossaryDao.businesstermexists");
            ps.setString(1, businessTermName);
            ps.setString(2, catalogId);
            rs = ps.executeQuery();
            if (rs.next()) {
                requestStatus.setUserObject(rs.getInt("BUS_TERM_ID"));
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException ex) {
            log.error("Exception Occured in method businessTermExists", ex);
            requestStatus.setStatusMessage(ex.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return requestStatus;
    }

    /**
     * The same lookup for business policies, returning the policy's ID column.
     */
    public static RequestStatus businessPolicyExists(String businessPolicyName, String catalogId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.BusinessGlossaryDao.businesspolicyexists");
            ps.setString(1, businessPolicyName);
            ps.setString(2, catalogId);
            rs = ps.executeQuery();
            if (rs.next()) {
                requestStatus.setUserObject(rs.getInt("ID"));
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException ex) {
            log.error("Exception Occured in method businessPolicyExists", ex);
            requestStatus.setStatusMessage(ex.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return requestStatus;
    }

    /**
     * The same lookup for business rules, returning the rule's ID column.
     */
    public static RequestStatus businessRuleExists(String businessRuleName, String catalogId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.BusinessGlossaryDao.businessruleexists");
            ps.setString(1, businessRuleName);
            ps.setString(2, catalogId);
            rs = ps.executeQuery();
            if (rs.next()) {
                requestStatus.setUserObject(rs.getInt("ID"));
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException ex) {
            log.error("Exception Occured in method businessRuleExists", ex);
            requestStatus.setStatusMessage(ex.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return requestStatus;
    }

    /**
     * The same lookup for custom objects, narrowed further by object type id.
     */
    public static RequestStatus customObjectExists(String customObjectName, String catalogId, String objectTypeId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.BusinessGlossaryDao.customobjectexists");
            ps.setString(1, customObjectName);
            ps.setString(2, catalogId);
            ps.setString(3, objectTypeId);
            rs = ps.executeQuery();
            if (rs.next()) {
                requestStatus.setUserObject(rs.getInt("ID"));
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException ex) {
            log.error("Exception Occured in method customObjectExists", ex);
            requestStatus.setStatusMessage(ex.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return requestStatus;
    }

    /**
     * Truncates the field value if its length exceeds the maximum field length of the database.
     */
    private static String truncateToFieldLength(String value) {
        // The limit is 4000 characters unless the database is SQL Server or Oracle, whose limits
        // come from the sqlServerMaxFieldLength and oracleMaxFieldLength properties, looked up on
        // each call. A missing or non-numeric property makes parseInt throw to the caller.
        // Example: with a limit of 4000, a 4500-character text keeps its first 4000 UTF-16 units,
        // while null and shorter values come back unchanged.
        int maxFieldLength = 4000;
        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
            maxFieldLength = Integer.parseInt(ApplicationUtil.getSDIThreadPoolProperties().getProperty("sqlServerMaxFieldLength"));
        } else if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
            maxFieldLength = Integer.parseInt(ApplicationUtil.getSDIThreadPoolProperties().getProperty("oracleMaxFieldLength"));
        }
        if (value == null || value.length() <= maxFieldLength) {
            return value;
        }
        return value.substring(0, maxFieldLength);
    }

    /**
     * Imports custom objects of one custom type the way checkCatalogTermNames imports terms, with
     * the same name:catalogId result keys and the codes 0, -1 and -2. An edit refusal, however,
     * stores the id followed by -1, such as 57-1 for object 57. A new name is queued only once per
     * catalog, a failed create or update batch returns null, and exceptions are rethrown after
     * logging. Ids of created and updated objects go into createdListHieObjectsWithaction under
     * CREATE and UPDATED.
     */
    public final Map<String, String> checkCatalogCustomObjectNames(Connection conn, boolean isConnObject, List<CustomObjectForm> businessOjects, Map<String, String> catalogNames, int catalogIdForSearch, CustomTypeForm customType, UserDetails userDetails, HashMap<String, List<Integer>> createdListHieObjectsWithaction, JSONObject requestJsonObject) {
        Map<String, String> createdCustomObjectNames = new HashMap<>();
        CustomObjectCreator vo = new CustomObjectCreator(userDetails);
        List<CustomObjectForm> customObjectCreateList;

        List<CustomObjectForm> customObjectUpdateList;
        int searchCatId;
        try {
            boolean updateOperation = true;
            boolean isFromAppDataImporter = false;
            boolean useAssetAudit = false;
            String selectedSubElementsOption = "";

            // loadTags and loadWorkflowStatus are not read here. loadCustomObjectsForType reads
            // them from the same request object.
            if (requestJsonObject != null) {
                if (requestJsonObject.has("updateOperation")) {
                    updateOperation = requestJsonObject.getBoolean("updateOperation");
                }
                if (requestJsonObject.has("isFromAppDataImporter")) {
                    isFromAppDataImporter = requestJsonObject.getBoolean("isFromAppDataImporter");
                }
                if (requestJsonObject.has("subElementsOperation")) {
                    selectedSubElementsOption = requestJsonObject.getString("subElementsOperation");
                }
                if (requestJsonObject.has("useAssetAudit")) {
                    useAssetAudit = requestJsonObject.getBoolean("useAssetAudit");
                }
            }
            Map<Integer, List<SDIAssociation>> sdiAssociationsMap = new HashMap<>();
            customObjectCreateList = new LinkedList<>();
            customObjectUpdateList = new LinkedList<>();
            searchCatId = catalogIdForSearch;
            // For app-data imports, the scope becomes the id of a path key without a slash, the
            // last one the iteration visits.
            if (isFromAppDataImporter) {
                for (String ele : catalogNames.keySet()) {
                    if (!ele.contains("/")) {
                        searchCatId = Integer.parseInt(catalogNames.get(ele));
                    }
                }
            }
            // Loads the existing objects of the type for the search scope, all catalogs when it is
            // -1, and indexes them by catalog, upper-cased name and id.
            List<CustomObjectForm> customObjectsList = loadCustomObjectsForType(customType, searchCatId, userDetails, requestJsonObject);
            Map<Integer, HashMap<String, Integer>> catCustom = new HashMap<>();
            Map<Integer, CustomObjectForm> customIdAndFormMap = new HashMap<>();

            customObjectsList.stream().map((businessOject) -> {
                HashMap<String, Integer> businessOjectMap = catCustom.get(businessOject.getCatalogId());
                if (businessOjectMap == null) {
                    businessOjectMap = new HashMap<>();
                }
                businessOjectMap.put(businessOject.getName().toUpperCase(), businessOject.getId());
                catCustom.put(businessOject.getCatalogId(), businessOjectMap);
                return businessOject;
            }).forEachOrdered((businessOject) -> {
                customIdAndFormMap.put(businessOject.getId(), businessOject);
            });

            // The same rule as checkCatalogNames: the caller's connection is used only when
            // isConnObject is set and conn is non-null.
            if (!isConnObject || conn == null) {
                isConnObject = false;
                conn = ADSConnectionPool.getConnection();
            }
            CustomObjectForm customObjectForm;
            HashMap<Integer, List<String>> createdObjectsTrackerAndCatalogIdMap = new HashMap<>();
            Matcher matcher;
            Map<Integer, JSONObject> permissionMap = new HashMap<>();
            for (int s = 0; s < businessOjects.size(); s++) {
                if (businessOjects.get(s).getName().trim() == null || "".equals((businessOjects.get(s).getName().trim())) ||
                        businessOjects.get(s).getName().trim().isEmpty()) {
                    log.debug("0. catalogName =--> ");
                    log.debug("0. objectName =--> empty name");
                    continue;
                }
                // The same blocked-character pattern as for terms.
                Pattern special = Pattern.compile("[^\\p{L}\\p{M}\\p{N}@#$%&*+()\\]\\[{}'.,:\u2013\u00d7\u00b0\\=<>\\s/_-]");
                matcher = special.matcher(businessOjects.get(s).getName().trim());
                boolean isBlocked = matcher.find();

                String tempCustomObjectHierarchy = businessOjects.get(s).getParentPath() != null ? businessOjects.get(s).getParentPath().trim() : "";
                String customObjectLocation = tempCustomObjectHierarchy.toUpperCase();//add to upperCase to avoid case-sensitive matching
                String dbCatalogObjectLocationValue = catalogNames.get(customObjectLocation) == null ? "0" : catalogNames.get(customObjectLocation);
                searchCatId = Integer.parseInt(dbCatalogObjectLocationValue);
                businessOjects.get(s).setCatalogId(searchCatId);
                // The same order as for terms: an unresolved catalog is checked first, then a
                // blocked name.
                if (searchCatId <= 0) {
                    log.debug("4. catalogName =--> {}", customObjectLocation);
                    log.debug("4. objectName =--> {}", businessOjects.get(s).getName().trim());
                    createdCustomObjectNames.put(businessOjects.get(s).getName().trim() + ":" + searchCatId, "0");
                    continue;
                }
                if (isBlocked) {
                    createdCustomObjectNames.put(businessOjects.get(s).getName().trim() + ":" + searchCatId, "0");
                    log.debug("1. catalogName =--> {}", customObjectLocation);
                    log.debug("1. objectName =--> {}", businessOjects.get(s).getName().trim());
                    continue;
                }
                customObjectForm = new CustomObjectForm();
                customObjectForm.setCatalogId(searchCatId);
                customObjectForm.setName(businessOjects.get(s).getName().trim());
                customObjectForm.setDefinition(businessOjects.get(s).getDefinition());
                // Description line breaks become <br/>, and the text is cut to 3999 characters
                // directly rather than through truncateToFieldLength. The definition is copied
                // without either step.
                String currentDescription = businessOjects.get(s).getDescription() == null ? "" : businessOjects.get(s).getDescription().replaceAll("\n", "<br/>");
                if (currentDescription != null && currentDescription.length() > 3999) {
                    currentDescription = currentDescription.substring(0, 3999);
                }
                customObjectForm.setDescription(currentDescription);
                customObjectForm.setObjectTypeId(businessOjects.get(s).getObjectTypeId());
                customObjectForm.setKeyValues(businessOjects.get(s).getKeyValues());
                customObjectForm.setSdiAssociationsList(businessOjects.get(s).getSdiAssociationsList());
                customObjectForm.setSdiFlag(businessOjects.get(s).isSdiFlag());
                customObjectForm.setSDIenabled(businessOjects.get(s).isSDIenabled());
                if (isFromAppDataImporter) {
                    customObjectForm.setAuditHistory(businessOjects.get(s).getAuditHistory());
                }

                List<String> createdObjectIdsList;

                // Rights are checked against the catalog type id carried by each input object, but
                // cached by catalog id alone.
                boolean editPermission = false, createPermission = false;
                //perform permissions check
                if (permissionMap.containsKey(customObjectForm.getCatalogId())) {
                    editPermission = permissionMap.get(customObjectForm.getCatalogId()).getBoolean("editPermission");
                    createPermission = permissionMap.get(customObjectForm.getCatalogId()).getBoolean("createPermission");
                } else {
                    editPermission = isActionPermitted(String.valueOf(customObjectForm.getCatalogId()), businessOjects.get(s).getCatalogTypeId() + "", PermissionServiceUtil.OBJECT_ACTION.EDIT, userDetails);
                    createPermission = isActionPermitted(String.valueOf(customObjectForm.getCatalogId()), businessOjects.get(s).getCatalogTypeId() + "", PermissionServiceUtil.OBJECT_ACTION.CREATE, userDetails);
                    JSONObject permissionJSON = new JSONObject();
                    permissionJSON.put("editPermission", editPermission);
                    permissionJSON.put("createPermission", createPermission);
                    permissionMap.put(customObjectForm.getCatalogId(), permissionJSON);
                }

                // createdObjectsTrackerAndCatalogIdMap holds, per catalog, the upper-cased names
                // already queued for creation in this call.
                if ((createdObjectIdsList = createdObjectsTrackerAndCatalogIdMap.get(customObjectForm.getCatalogId())) == null) {
                    createdObjectIdsList = new ArrayList<>();
                }
                HashMap<String, Integer> custom = catCustom.get(customObjectForm.getCatalogId());
                Integer customId = 0;
                // Existing objects match on the trimmed input name upper-cased against the stored
                // names upper-cased. A missing catalog or name leaves the id at 0, which means
                // create.
                if (custom != null && custom.get(customObjectForm.getName().toUpperCase()) != null) {
                    customId = custom.get(customObjectForm.getName().toUpperCase());
                }
                if (customId != null && customId > 0) {
                    CustomObjectForm dbForm = customIdAndFormMap.get(customId);
                    customObjectForm.setId(customId);
                    // The id is written back onto the input object as well.
                    businessOjects.get(s).setId(customId);
                    if (updateOperation) {
                        if (editPermission) {
                            // Append mode sets the incoming SDI associations aside and clears them
                            // on the form, so the update leaves them alone. They are saved after
                            // the batches succeed.
                            if (isFromAppDataImporter && selectedSubElementsOption.equals("Append")) {
                                List<String> emptySdiAssociationList = new ArrayList<String>();
                                sdiAssociationsMap.put(customObjectForm.getId(), customObjectForm.getSdiAssociationsList());
                                customObjectForm.setSdiAssociationsList(emptySdiAssociationList);
                            }
                            // The SDI flag stays on when the stored object already has
                            // associations. Otherwise it follows the incoming list.
                            customObjectForm.setSdiFlag(dbForm.getSdiAssociationsList() != null && !dbForm.getSdiAssociationsList().isEmpty() ? true : !customObjectForm.getSdiAssociationsList().isEmpty());
                            customObjectUpdateList.add(customObjectForm);
                            createdCustomObjectNames.put(customObjectForm.getName().trim() + ":" + customObjectForm.getCatalogId(), customObjectForm.getId() + "");
                        } else {
                            // An edit refusal stores the id with -1 appended, for example 57-1.
                            createdCustomObjectNames.put(customObjectForm.getName().trim() + ":" + customObjectForm.getCatalogId(), customObjectForm.getId() + "-1");
                            log.debug("2. catalogName =--> {}", customObjectLocation);
                            log.debug("2. objectName =--> {}", businessOjects.get(s).getName().trim());
                            log.debug("checkCatlogCustomObjectNames(): User - {} doesn't have authority to edit Custom Object with Id: {}", userDetails.getUserId(), customObjectForm.getId());
                            continue;
                        }
                    } else {
                        createdCustomObjectNames.put(customObjectForm.getName().trim() + ":" + customObjectForm.getCatalogId(), "-2");
                        log.debug("Custom Object already exists, skipping no update operation :{}", userDetails.getUserId(), customObjectForm.getId());
                        continue;
                    }
                } else if (!createdObjectIdsList.contains(customObjectForm.getName().toUpperCase())) {
                    if (createPermission){
                    	customObjectCreateList.add(customObjectForm);
                    	createdObjectIdsList.add(customObjectForm.getName().toUpperCase());
                    	}
                    else {
                        createdCustomObjectNames.put(customObjectForm.getName().trim() + ":" + customObjectForm.getCatalogId(), "-1");
                        log.debug("3. catalogName =--> {}", customObjectLocation);
                        log.debug("3. objectName =--> {}", businessOjects.get(s).getName().trim());
                        log.debug("checkCatlogCustomObjectNames(): User - {} doesn't have authority to Create Custom Object", userDetails.getUserId());
                    }
                }
                // Stores the tracker list back, which is needed the first time a catalog is seen.
                createdObjectsTrackerAndCatalogIdMap.put(customObjectForm.getCatalogId(), createdObjectIdsList);
            }
            RequestStatus requestStatus = new RequestStatus();
            if (!customObjectCreateList.isEmpty()) {
                // Creates run before updates, on the chosen connection. A failed batch returns
                // null at once, and the finally block still releases a connection this method
                // took.
                requestStatus = vo.createCustomObjects(customObjectCreateList, conn, isConnObject, useAssetAudit);
                if (requestStatus.isRequestSuccess()) {
                    // Distinct ids of the created objects, read from the forms after the create
                    // call.
                    List<Integer> createdNames = customObjectCreateList.stream().map(CustomObjectForm::getId).distinct().collect(Collectors.toList());
                    createdListHieObjectsWithaction.put("CREATE", createdNames);
                } else {
                    return null;
                }
            }

            if (!customObjectUpdateList.isEmpty()) {
                requestStatus = vo.updateCustomObjects(customObjectUpdateList, conn, isConnObject, useAssetAudit, false);
                if (requestStatus.isRequestSuccess()) {
                    List<Integer> updatedNames = customObjectUpdateList.stream().map(CustomObjectForm::getId).distinct().collect(Collectors.toList());
                    createdListHieObjectsWithaction.put("UPDATED", updatedNames);
                } else {
                    return null;
                }
            }
            // Reflects the last batch that ran, or the default status when neither list had
            // entries.
            if (requestStatus.isRequestSuccess()) {
                if (!sdiAssociationsMap.isEmpty()) {
                    SdiAssociationDao sdaDao = new SdiAssociationDao();
                    // Append-mode SDI associations are saved with the custom type's object type
                    // id, on the chosen connection and with its ownership flag.
                    sdaDao.saveSdiAssociations(sdiAssociationsMap, customType.getObjectTypeId(), false, conn, isConnObject);
                }
                List<CustomObjectForm> totalBusinesobjects = new ArrayList<>();
                totalBusinesobjects.addAll(customObjectCreateList);
                totalBusinesobjects.addAll(customObjectUpdateList);
                for (CustomObjectForm businessobj : customObjectCreateList) {
                    // Adds the ids of created objects. Updated ones were recorded when they were
                    // queued.
                    createdCustomObjectNames.put(businessobj.getName().trim() + ":" + businessobj.getCatalogId(), businessobj.getId() + "");
                }
                //over ride key values
                FieldValueSaver fieldValueSaver = new FieldValueSaver(userDetails);
                KeyValue keyValuePattern = new KeyValue();
                keyValuePattern.setObjectId("-1");
                // The field definitions are those of the custom type's catalogs type under its
                // object type. Here they are keyed by upper-cased key, unlike in the term, policy
                // and rule paths.
                keyValuePattern.setObjectTypeId(String.valueOf(customType.getCatalogsTypeId()));
                keyValuePattern.setParentObjectTypeId(String.valueOf(customType.getObjectTypeId()));
                keyValuePattern.setHtml(false);
                keyValuePattern.setFromParent(false);
                keyValuePattern.setVisibility(1);

                List<KeyValue> keyValuesConfigList = fieldValueSaver.getKeyValueConfigByObjectType(keyValuePattern);
                HashMap<String, KeyValue> objectKeysVsConfig = new HashMap<>();
                for (KeyValue keyValue : keyValuesConfigList) {
                    objectKeysVsConfig.put(keyValue.getKey().toUpperCase(), keyValue);
                }
                List<KeyValue> keyValuesList = new ArrayList<>();
                for (CustomObjectForm businessOboj : totalBusinesobjects) {
                    // Updated objects carry their stored id, and created ones the id set by the
                    // create call. Anything with id 0 or less, or without key-values, is skipped.
                    if (businessOboj.getId() <= 0 || businessOboj.getKeyValues() == null || businessOboj.getKeyValues().isEmpty()) {
                        continue;
                    }
                    keyValuesList.addAll(mapKeyValues(businessOboj.getId(), customType.getObjectTypeId(), businessOboj.getKeyValues(), objectKeysVsConfig));
                }
                // useAssetAudit is passed as the third argument of the key-value write.
                fieldValueSaver.insertOrUpdateBgmKeyValues(keyValuesList, userDetails.getUserId(), useAssetAudit);
            }
        } catch (Exception ex) {
            log.error("Exception Occured in checkCatlogCustomObjectNames method ", ex);
            // Rethrown after logging, so callers see the failure, unlike in the term import.
            throw ex;
        } finally {
            if (!isConnObject) {
                ADSConnectionPool.release(conn);
            }
        }

        return createdCustomObjectNames;
    }

    // Fetch all the custom objects if catalogId=-1, otherwise the custom objects of the matching catalogId
    private static List<CustomObjectForm> loadCustomObjectsForType(CustomTypeForm customType, int catalogId, UserDetails userDetails, JSONObject requestJsonObject) {
        // Workflow status is off and tags are on unless the request says otherwise. Catalog -1
        // lists every object of the type, passing the object and catalog type ids in the paging
        // info. Any other catalog lists only that catalog's objects, with row count and page size
        // 0 in the data parameters. JSON errors while building the options are logged at debug
        // level, and the listing still runs.
        List<CustomObjectForm> customObjectsList;
        CustomObjectCreator vo = new CustomObjectCreator(userDetails);
        CustomObjectForm businessObjectFormFilter = new CustomObjectForm();
        businessObjectFormFilter.setCatalogId(catalogId);
        businessObjectFormFilter.setObjectTypeId(customType.getObjectTypeId());
        JSONObject dataParams = new JSONObject();
        boolean loadWorkflowStatus = false;
        boolean loadTags = true;
        JSONObject pagingInfo = new JSONObject();

        if (requestJsonObject != null) {
            if (requestJsonObject.has("loadWorkflowStatus")) {
                loadWorkflowStatus = requestJsonObject.getBoolean("loadWorkflowStatus");
            }
            if (requestJsonObject.has("loadTags")) {
                loadTags = requestJsonObject.getBoolean("loadTags");
            }
        }
        try {
            dataParams.put("loadKeyValues", false);
            dataParams.put("loadWorkflowStatus", loadWorkflowStatus);
            dataParams.put("loadAssociationsObjects", false);
            dataParams.put("loadAssociationsKeyValues", false);
            dataParams.put("loadTags", loadTags);

            pagingInfo.put("SelectedLetter", "All");
            if (catalogId == -1) {
                pagingInfo.put("loadKeyValues", false);
                pagingInfo.put("SelectedLetter", "All");
                pagingInfo.put("objectTypeId", String.valueOf(customType.getObjectTypeId()));
                pagingInfo.put("catalogTypeId", String.valueOf(customType.getCatalogTypeId()));
            } else {
                dataParams.put("rowCount", 0);
                dataParams.put("pageSize", 0);
            }

        } catch (Exception e) {
            log.debug("Exception Occured ", e);
        }
        if (catalogId == -1) {
            customObjectsList = vo.listCustomObjects(null, 0, 0L, pagingInfo, dataParams);
        } else {
            customObjectsList = vo.listCustomObjectsByForm(0, 0L, businessObjectFormFilter, pagingInfo, dataParams);
        }
        return customObjectsList;
    }

    /**
     * Validates the business policy names and creates or updates the business policies.
     */
    public final Map<String, String> checkCatalogBusinessPolicyNames(Connection conn, boolean isConnObject, List<BusinessPolicyForm> policies, Map<String, String> catalogNames,
                                                                     int catalogId, CustomTypeForm customType, UserDetails userDetails, HashMap<String, List<Integer>> createdListHieObjectsWithaction, JSONObject requestJsonObject) {

        // Imports business policies like checkCatalogTermNames, with the same result keys and
        // codes, per-catalog duplicate tracking, a null return on a failed batch and rethrown
        // exceptions. The input forms themselves are cleaned and queued, so after the call callers
        // see their catalog ids, their ids and their converted text.
        Map<String, String> createdPolicyNames = new HashMap<>();
        BusinessPolicyCreator pcVO = new BusinessPolicyCreator(userDetails);
        Matcher matcher;
        List<BusinessPolicyForm> policyCreateList;
        List<BusinessPolicyForm> policyUpdateList;
        int searchCatId;

        try {
            boolean updateOperation = true;
            boolean isFromAppDataImporter = false;
            boolean useAssetAudit = false;
            boolean loadWorkflowStatus = true;
            boolean loadTags = true;
            String selectedSubElementsOption = "";

            // The defaults are: update on, not an app-data import, no audit, and workflow status
            // and tags loaded. The request overrides only the keys it contains.
            if (requestJsonObject != null) {
                if (requestJsonObject.has("updateOperation")) {
                    updateOperation = requestJsonObject.getBoolean("updateOperation");
                }
                if (requestJsonObject.has("isFromAppDataImporter")) {
                    isFromAppDataImporter = requestJsonObject.getBoolean("isFromAppDataImporter");
                }
                if (requestJsonObject.has("subElementsOperation")) {
                    selectedSubElementsOption = requestJsonObject.getString("subElementsOperation");
                }
                if (requestJsonObject.has("useAssetAudit")) {
                    useAssetAudit = requestJsonObject.getBoolean("useAssetAudit");
                }
                if (requestJsonObject.has("loadWorkflowStatus")) {
                    loadWorkflowStatus = requestJsonObject.getBoolean("loadWorkflowStatus");
                }
                if (requestJsonObject.has("loadTags")) {
                    loadTags = requestJsonObject.getBoolean("loadTags");
                }
            }
            Map<Integer, List<SDIAssociation>> sdiAssociationsMap = new HashMap<>();
            policyCreateList = new LinkedList<>();
            policyUpdateList = new LinkedList<>();


            JSONObject searchCriteria = new JSONObject();

            searchCriteria.put("loadKeyValues", false);
            searchCriteria.put("loadWorkflowStatus", loadWorkflowStatus);
            searchCriteria.put("loadAssociationsObjects", false);
            searchCriteria.put("loadAssociationsKeyValues", false);
            searchCriteria.put("loadTags", loadTags);

            searchCatId = catalogId;
            if (isFromAppDataImporter) {
                for (String ele : catalogNames.keySet()) {
                    if (!ele.contains("/")) {
                        searchCatId = Integer.parseInt(catalogNames.get(ele));
                    }
                }
            }

            // Catalog -1 fetches policies across all catalogs. Otherwise only policies in the
            // search catalog are fetched.
            List<BusinessPolicyForm> businessPoliciesList = searchCatId == -1 ? pcVO.fetchBusinessPolicies(-1, searchCatId, 0, 0L, new JSONObject(), searchCriteria) : pcVO.fetchFilteredBusinessPolicies(searchCatId, new JSONObject(), searchCriteria);
            Map<Integer, HashMap<String, Integer>> catPolicies = new HashMap<>();
            Map<Integer, BusinessPolicyForm> policyIdAndFormMap = new HashMap<>();

            // A null list throws here. The outer catch logs the RuntimeException and rethrows it
            // to the caller.
            if (businessPoliciesList == null) throw new RuntimeException("Invalid businessPoliciesList");
            businessPoliciesList.stream().map((policy) -> {
                HashMap<String, Integer> policiesMap = catPolicies.get(policy.getCatalogId());
                if (policiesMap == null) {
                    policiesMap = new HashMap<>();
                }
                policiesMap.put(policy.getName().toUpperCase(), policy.getId());
                catPolicies.put(policy.getCatalogId(), policiesMap);
                return policy;
            }).forEachOrdered((policy) -> {
                policyIdAndFormMap.put(policy.getId(), policy);
            });

            if (!isConnObject || conn == null) {
                isConnObject = false;
                conn = ADSConnectionPool.getConnection();
            }
            BusinessPolicyForm policyForm;
            HashMap<Integer, List<String>> createdObjectsTrackerAndCatalogIdMap = new HashMap<>();
            Map<Integer, JSONObject> permissionMap = new HashMap<>();
            for (int s = 0; s < policies.size(); s++) {
                if (policies.get(s).getName().trim() == null || "".equals((policies.get(s).getName().trim())) ||
                        policies.get(s).getName().trim().isEmpty()) {
                    continue;
                }
                Pattern special = Pattern.compile("[^\\p{L}\\p{M}\\p{N}@#$%&*+()\\]\\[{}'.,:\u2013\u00d7\u00b0\\=<>\\s/_-]");
                matcher = special.matcher(policies.get(s).getName().trim());
                boolean isBlocked = matcher.find();

                String tempPolicyHierarchy = policies.get(s).getPolicyHierarchy() != null ? policies.get(s).getPolicyHierarchy().trim() : "";
                String policyLocation = tempPolicyHierarchy.toUpperCase();//add to upperCase to avoid case-sensitive matching
                // An upper-cased policy path missing from catalogNames resolves to 0, which marks
                // the policy as unresolved.
                String dbTermLocationValue = catalogNames.get(policyLocation) == null ? "0" : catalogNames.get(policyLocation);
                searchCatId = Integer.parseInt(dbTermLocationValue);
                policies.get(s).setCatalogId(searchCatId);
                if (searchCatId <= 0) {
                    createdPolicyNames.put(policies.get(s).getName().trim() + ":" + searchCatId, "0");
                    continue;
                }
                if (isBlocked) {
                    createdPolicyNames.put(policies.get(s).getName().trim() + ":" + searchCatId, "0");
                    continue;
                }

                // From here on the input form is changed in place: text fields are converted and
                // truncated, and publish is reset to N.
                policyForm = policies.get(s);
                policyForm.setDefinition(truncateToFieldLength(policyForm.getDefinition() == null ? "" : policyForm.getDefinition().replaceAll("\n", "<br/>")));
                policyForm.setDescription(truncateToFieldLength(policyForm.getDescription() == null ? "" : policyForm.getDescription().replaceAll("\n", "<br/>")));
                policyForm.setNotes(truncateToFieldLength(policyForm.getNotes() == null ? "" : policyForm.getNotes().replaceAll("\n", "<br/>")));

                policyForm.setUserDefinedField_1(truncateToFieldLength(policyForm.getUserDefinedField_1() == null ? "" : policyForm.getUserDefinedField_1().replaceAll("\n", "<br/>")));
                policyForm.setUserDefinedField_2(truncateToFieldLength(policyForm.getUserDefinedField_2() == null ? "" : policyForm.getUserDefinedField_2().replaceAll("\n", "<br/>")));
                policyForm.setUserDefinedField_3(truncateToFieldLength(policyForm.getUserDefinedField_3() == null ? "" : policyForm.getUserDefinedField_3().replaceAll("\n", "<br/>")));
                policyForm.setUserDefinedField_4(truncateToFieldLength(policyForm.getUserDefinedField_4() == null ? "" : policyForm.getUserDefinedField_4().replaceAll("\n", "<br/>")));
                policyForm.setUserDefinedField_5(truncateToFieldLength(policyForm.getUserDefinedField_5() == null ? "" : policyForm.getUserDefinedField_5().replaceAll("\n", "<br/>")));
                policyForm.setUserDefinedField_6(truncateToFieldLength(policyForm.getUserDefinedField_6() == null ? "" : policyForm.getUserDefinedField_6().replaceAll("\n", "<br/>")));
                policyForm.setUserDefinedField_7(truncateToFieldLength(policyForm.getUserDefinedField_7() == null ? "" : policyForm.getUserDefinedField_7().replaceAll("\n", "<br/>")));
                policyForm.setUserDefinedField_8(truncateToFieldLength(policyForm.getUserDefinedField_8() == null ? "" : policyForm.getUserDefinedField_8().replaceAll("\n", "<br/>")));
                policyForm.setUserDefinedField_9(truncateToFieldLength(policyForm.getUserDefinedField_9() == null ? "" : policyForm.getUserDefinedField_9().replaceAll("\n", "<br/>")));
                policyForm.setUserDefinedField_10(truncateToFieldLength(policyForm.getUserDefinedField_10() == null ? "" : policyForm.getUserDefinedField_10().replaceAll("\n", "<br/>")));
                policyForm.setPublish("N");

                List<String> createdObjectIdsList;

                boolean editPermission = false, createPermission = false;
                //perform permissions check
                if (permissionMap.containsKey(policyForm.getCatalogId())) {
                    editPermission = permissionMap.get(policyForm.getCatalogId()).getBoolean("editPermission");
                    createPermission = permissionMap.get(policyForm.getCatalogId()).getBoolean("createPermission");
                } else {
                    editPermission = isActionPermitted(String.valueOf(policyForm.getCatalogId()), AMMObjectTypes.BGM_POLICY_CATALOG_ID, PermissionServiceUtil.OBJECT_ACTION.EDIT, userDetails);
                    createPermission = isActionPermitted(String.valueOf(policyForm.getCatalogId()), AMMObjectTypes.BGM_POLICY_CATALOG_ID, PermissionServiceUtil.OBJECT_ACTION.CREATE, userDetails);
                    JSONObject permissionJSON = new JSONObject();
                    permissionJSON.put("editPermission", editPermission);
                    permissionJSON.put("createPermission", createPermission);
                    permissionMap.put(policyForm.getCatalogId(), permissionJSON);
                }

                // The per-catalog tracker of upper-cased names already queued for creation in this
                // call.
                if ((createdObjectIdsList = createdObjectsTrackerAndCatalogIdMap.get(policyForm.getCatalogId())) == null) {
                    createdObjectIdsList = new ArrayList<>();
                }

                HashMap<String, Integer> policy = catPolicies.get(policyForm.getCatalogId());
                Integer policyId = 0;

                if (policy != null && policy.get(policyForm.getName().toUpperCase()) != null) {
                    policyId = policy.get(policyForm.getName().toUpperCase());
                }

                if (policyId != null && policyId > 0) {
                    BusinessPolicyForm dbForm = policyIdAndFormMap.get(policyId);
                    policyForm.setId(policyId);
                    // Existing policies keep their stored start date, end date and validity,
                    // unless the import comes from the app-data importer, which supplies its own.
                    if (!isFromAppDataImporter) {
                        policyForm.setPolicyEndDate(dbForm.getPolicyEndDate());
                        policyForm.setPolicyStartDate(dbForm.getPolicyStartDate());
                        policyForm.setPolicyValidity(dbForm.getPolicyValidity());
                    }
                    if (updateOperation) {
                        if (editPermission) {
                            if (isFromAppDataImporter && selectedSubElementsOption.equals("Append")) {
                                List<String> emptySdiAssociationList = new ArrayList<String>();
                                sdiAssociationsMap.put(policyForm.getId(), policyForm.getSdiAssociationsList());
                                policyForm.setSdiAssociationsList(emptySdiAssociationList);
                            }
                            // The SDI flag stays on if the stored policy has associations.
                            // Otherwise it follows the incoming list.
                            policyForm.setSdiFlag(dbForm.getSdiAssociationsList() != null && !dbForm.getSdiAssociationsList().isEmpty() ? true : !policyForm.getSdiAssociationsList().isEmpty());
                            policyUpdateList.add(policyForm);
                            createdPolicyNames.put(policyForm.getName().trim() + ":" + policyForm.getCatalogId(), policyForm.getId() + "");
                        } else {
                            createdPolicyNames.put(policyForm.getName().trim() + ":" + policyForm.getCatalogId(), "-1");
                            log.debug("checkCatlogBusinessPolicyNames(): User- {} doesn't have authority to edit Business Policy with Id: {}", userDetails.getUserId(), policyForm.getId());
                            continue;
                        }
                    } else {
                        createdPolicyNames.put(policyForm.getName().trim() + ":" + policyForm.getCatalogId(), "-2");
                        log.debug("Business Policy already exists, skipping no update operation :{}", userDetails.getUserId(), policyForm.getId());
                        continue;
                    }
                } else if (!createdObjectIdsList.contains(policyForm.getName().toUpperCase())) {
                    if (createPermission){
                    	policyCreateList.add(policyForm);
                    	createdObjectIdsList.add(policyForm.getName().toUpperCase());
                    	}
                    else {
                        createdPolicyNames.put(policyForm.getName().trim() + ":" + policyForm.getCatalogId(), "-1");
                        log.debug("checkCatlogBusinessPolicyNames(): User - {} doesn't have authority to Create Business Policy", userDetails.getUserId());
                    }
                }
                createdObjectsTrackerAndCatalogIdMap.put(policyForm.getCatalogId(), createdObjectIdsList);
            }

            RequestStatus requestStatus = new RequestStatus();
            if (!policyCreateList.isEmpty()) {
                requestStatus = pcVO.createBusinessPolicies(policyCreateList, conn, isConnObject, useAssetAudit);
                if (requestStatus.isRequestSuccess()) {
                    // The distinct new ids go into createdListHieObjectsWithaction under CREATE.
                    List<Integer> createdNames = policyCreateList.stream().map(BusinessPolicyForm::getId).distinct().collect(Collectors.toList());
                    createdListHieObjectsWithaction.put("CREATE", createdNames);
                } else {
                    return null;
                }
            }

            if (!policyUpdateList.isEmpty()) {
                requestStatus = pcVO.updateBusinessPolicies(policyUpdateList, conn, isConnObject, useAssetAudit, false);
                if (requestStatus.isRequestSuccess()) {
                    List<Integer> createdNames = policyUpdateList.stream().map(BusinessPolicyForm::getId).distinct().collect(Collectors.toList());
                    createdListHieObjectsWithaction.put("UPDATED", createdNames);
                } else {
                    return null;
                }
            }
            if (requestStatus.isRequestSuccess()) {
                if (!sdiAssociationsMap.isEmpty()) {
                    SdiAssociationDao sdaDao = new SdiAssociationDao();
                    // Append-mode associations are saved under the policy type id, on the chosen
                    // connection.
                    sdaDao.saveSdiAssociations(sdiAssociationsMap, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), false, conn, isConnObject);
                }
                List<BusinessPolicyForm> policeiesList = new ArrayList<>();
                policeiesList.addAll(policyCreateList);
                policeiesList.addAll(policyUpdateList);

                for (BusinessPolicyForm bpolicyform : policyCreateList) {
                    createdPolicyNames.put(bpolicyform.getName().trim() + ":" + bpolicyform.getCatalogId(), bpolicyform.getId() + "");
                }

                //over ride key values
                FieldValueSaver fieldValueSaver = new FieldValueSaver(userDetails);
                KeyValue keyValuePattern = new KeyValue();
                keyValuePattern.setObjectId("-1");
                keyValuePattern.setObjectTypeId(String.valueOf(customType.getCatalogsTypeId()));
                keyValuePattern.setParentObjectTypeId(String.valueOf(customType.getObjectTypeId()));
                keyValuePattern.setHtml(false);
                keyValuePattern.setFromParent(false);
                keyValuePattern.setVisibility(1);

                List<KeyValue> keyValuesConfigList = fieldValueSaver.getKeyValueConfigByObjectType(keyValuePattern);
                HashMap<String, KeyValue> objectKeysVsConfig = new HashMap<>();
                for (KeyValue keyValue : keyValuesConfigList) {
                    // Keyed by exact key, and mapKeyValues falls back to the upper-cased key.
                    objectKeysVsConfig.put(keyValue.getKey(), keyValue);
                }
                List<KeyValue> keyValuesList = new ArrayList<>();
                for (BusinessPolicyForm businessPolicy : policeiesList) {
                    if (businessPolicy.getId() <= 0 || businessPolicy.getKeyValues() == null || businessPolicy.getKeyValues().isEmpty()) {
                        continue;
                    }
                    keyValuesList.addAll(mapKeyValues(businessPolicy.getId(), customType.getObjectTypeId(), businessPolicy.getKeyValues(), objectKeysVsConfig));
                }
                // Writes key-values for both created and updated policies in one call.
                fieldValueSaver.insertOrUpdateBgmKeyValues(keyValuesList, userDetails.getUserId(), useAssetAudit);
            }
        } catch (Exception ex) {
            log.error("Exception Occured in checkCatlogBusinessPolicyNames method ", ex);
            // Rethrown after logging, so the caller decides how a failed import is reported.
            throw ex;
        } finally {
            if (!isConnObject) {
                ADSConnectionPool.release(conn);
            }
        }
        return createdPolicyNames;
    }

    /**
     * Imports business rules like the policy path. Existing rules always keep their stored
     * criticality and status, whatever the import says. Only definition, description and notes are
     * converted and truncated, and publish is reset to N.
     */
    public final Map<String, String> checkCatalogBusinessRuleNames(Connection conn, boolean isConnObject, List<BusinessRuleForm> rules, Map<String, String> catalogNames,
                                                                   int catalogId, CustomTypeForm customType, UserDetails userDetails, HashMap<String, List<Integer>> createdListHieObjectsWithaction, JSONObject requestJsonObject) {
        Map<String, String> createdRuleNames = new HashMap<>();
        BusinessRuleCreator pcVO = new BusinessRuleCreator(userDetails);

        Matcher matcher;
        List<BusinessRuleForm> ruleCreateList;
        List<BusinessRuleForm> ruleUpdateList;
        int searchCatId;

        try {
            ruleCreateList = new LinkedList<>();
            ruleUpdateList = new LinkedList<>();
            JSONObject searchCriteria = new JSONObject();
            boolean updateOperation = true;
            boolean isFromAppDataImporter = false;
            boolean useAssetAudit = false;
            boolean loadWorkflowStatus = true;
            boolean loadTags = true;
            String selectedSubElementsOption = "";

            if (requestJsonObject != null) {
                if (requestJsonObject.has("updateOperation")) {
                    updateOperation = requestJsonObject.getBoolean("updateOperation");
                }
                if (requestJsonObject.has("isFromAppDataImporter")) {
                    isFromAppDataImporter = requestJsonObject.getBoolean("isFromAppDataImporter");
                }
                if (requestJsonObject.has("subElementsOperation")) {
                    selectedSubElementsOption = requestJsonObject.getString("subElementsOperation");
                }
                if (requestJsonObject.has("useAssetAudit")) {
                    useAssetAudit = requestJsonObject.getBoolean("useAssetAudit");
                }
                if (requestJsonObject.has("loadWorkflowStatus")) {
                    loadWorkflowStatus = requestJsonObject.getBoolean("loadWorkflowStatus");
                }
                if (requestJsonObject.has("loadTags")) {
                    loadTags = requestJsonObject.getBoolean("loadTags");
                }
            }
            searchCriteria.put("loadKeyValues", false);
            searchCriteria.put("loadWorkflowStatus", loadWorkflowStatus);
            searchCriteria.put("loadAssociationsObjects", false);
            searchCriteria.put("loadAssociationsKeyValues", false);
            searchCriteria.put("loadTags", loadTags);

            Map<Integer, List<SDIAssociation>> sdiAssociationsMap = new HashMap<>();
            searchCatId = catalogId;
            if (isFromAppDataImporter) {
                for (String ele : catalogNames.keySet()) {
                    if (!ele.contains("/")) {
                        searchCatId = Integer.parseInt(catalogNames.get(ele));
                    }
                }
            }

            // Catalog -1 searches all rules. Otherwise the sorted listing of the search catalog is
            // used.
            List<BusinessRuleForm> businessRulesList = searchCatId == -1 ? pcVO.searchBusinessRules(null, -1, 0L, 0L, new JSONObject(), searchCriteria) : pcVO.listSortedBusinessRules(searchCatId, new JSONObject(), searchCriteria);
            Map<Integer, HashMap<String, Integer>> catRules = new HashMap<>();
            Map<Integer, BusinessRuleForm> ruleIdAndFormMap = new HashMap<>();
            // Indexes existing rules by catalog and upper-cased name, and by id, in one pass.
            for (BusinessRuleForm rule : businessRulesList) {
                HashMap<String, Integer> ruleMap = catRules.get(rule.getCatalogId());
                if (ruleMap == null) {
                    ruleMap = new HashMap<>();
                }
                ruleMap.put(rule.getName().toUpperCase(), rule.getId());
                catRules.put(rule.getCatalogId(), ruleMap);
                ruleIdAndFormMap.put(rule.getId(), rule);
            }

            // The caller's connection is used only when isConnObject is set and conn is non-null.
            if (!isConnObject || conn == null) {
                isConnObject = false;
                conn = ADSConnectionPool.getConnection();
            }
            BusinessRuleForm ruleForm;
            HashMap<Integer, List<String>> createdObjectsTrackerAndCatalogIdMap = new HashMap<>();
            Map<Integer, JSONObject> permissionMap = new HashMap<>();

            for (int s = 0; s < rules.size(); s++) {
                if (rules.get(s).getName().trim() == null || "".equals((rules.get(s).getName().trim())) ||
                        rules.get(s).getName().trim().isEmpty()) {
                    continue;
                }
                Pattern special = Pattern.compile("[^\\p{L}\\p{M}\\p{N}@#$%&*+()\\]\\[{}'.,:\u2013\u00d7\u00b0\\=<>\\s/_-]");
                matcher = special.matcher(rules.get(s).getName().trim());
                boolean isBlocked = matcher.find();
                String tempRuleHierarchy = rules.get(s).getRuleHierarchy() != null ? rules.get(s).getRuleHierarchy().trim() : "";
                String ruleLocation = tempRuleHierarchy.toUpperCase();//add to upperCase to avoid case-sensitive matching
                String dbTermLocationValue = catalogNames.get(ruleLocation) == null ? "0" : catalogNames.get(ruleLocation);
                // An upper-cased rule path missing from catalogNames resolves to 0.
                searchCatId = Integer.parseInt(dbTermLocationValue);
                rules.get(s).setCatalogId(searchCatId);
                if (searchCatId <= 0) {
                    createdRuleNames.put(rules.get(s).getName().trim() + ":" + searchCatId, "0");
                    continue;
                }
                if (isBlocked) {
                    createdRuleNames.put(rules.get(s).getName().trim() + ":" + searchCatId, "0");
                    continue;
                }

                ruleForm = rules.get(s);
                ruleForm.setDefinition(truncateToFieldLength(ruleForm.getDefinition() == null ? "" : ruleForm.getDefinition().replaceAll("\n", "<br/>")));
                ruleForm.setDescription(truncateToFieldLength(ruleForm.getDescription() == null ? "" : ruleForm.getDescription().replaceAll("\n", "<br/>")));
                ruleForm.setNotes(truncateToFieldLength(ruleForm.getNotes() == null ? "" : ruleForm.getNotes().replaceAll("\n", "<br/>")));

                ruleForm.setPublish("N");

                List<String> createdObjectIdsList;

                boolean editPermission = false, createPermission = false;
                //perform permissions check
                if (permissionMap.containsKey(ruleForm.getCatalogId())) {
                    editPermission = permissionMap.get(ruleForm.getCatalogId()).getBoolean("editPermission");
                    createPermission = permissionMap.get(ruleForm.getCatalogId()).getBoolean("createPermission");
                } else {
                    editPermission = isActionPermitted(String.valueOf(ruleForm.getCatalogId()), AMMObjectTypes.BGM_RULE_CATALOG_ID, PermissionServiceUtil.OBJECT_ACTION.EDIT, userDetails);
                    createPermission = isActionPermitted(String.valueOf(ruleForm.getCatalogId()), AMMObjectTypes.BGM_RULE_CATALOG_ID, PermissionServiceUtil.OBJECT_ACTION.CREATE, userDetails);
                    JSONObject permissionJSON = new JSONObject();
                    permissionJSON.put("editPermission", editPermission);
                    permissionJSON.put("createPermission", createPermission);
                    permissionMap.put(ruleForm.getCatalogId(), permissionJSON);
                }

                if ((createdObjectIdsList = createdObjectsTrackerAndCatalogIdMap.get(ruleForm.getCatalogId())) == null) {
                    createdObjectIdsList = new ArrayList<>();
                }

                HashMap<String, Integer> rule = catRules.get(ruleForm.getCatalogId());
                Integer ruleId = 0;

                if (rule != null && rule.get(ruleForm.getName().toUpperCase()) != null) {
                    ruleId = rule.get(ruleForm.getName().toUpperCase());
                }
                if (ruleId != null && ruleId > 0) {
                    BusinessRuleForm dbForm = ruleIdAndFormMap.get(ruleId);
                    ruleForm.setId(ruleId);
                    // Criticality and status are always taken from the stored rule, before the
                    // update or skip decision.
                    ruleForm.setCriticality(dbForm.getCriticality());
                    ruleForm.setStatus(dbForm.getStatus());
                    if (updateOperation) {
                        if (editPermission) {
                            if (isFromAppDataImporter && selectedSubElementsOption.equals("Append")) {
                                List<String> emptySdiAssociationList = new ArrayList<String>();
                                sdiAssociationsMap.put(ruleForm.getId(), ruleForm.getSdiAssociationsList());
                                ruleForm.setSdiAssociationsList(emptySdiAssociationList);
                            }
                            ruleForm.setSdiFlag(dbForm.getSdiAssociationsList() != null && !dbForm.getSdiAssociationsList().isEmpty() ? true : !ruleForm.getSdiAssociationsList().isEmpty());
                            ruleUpdateList.add(ruleForm);
                            createdRuleNames.put(ruleForm.getName().trim() + ":" + ruleForm.getCatalogId(), ruleForm.getId() + "");
                        } else {
                            createdRuleNames.put(ruleForm.getName().trim() + ":" + ruleForm.getCatalogId(), "-1");
                            log.debug("checkCatlogBusinessRuleNames(): User - {} doesn't have authority to edit Business Rule with Id: {}", userDetails.getUserId(), ruleForm.getId());
                            continue;
                        }
                    } else {
                        createdRuleNames.put(ruleForm.getName().trim() + ":" + ruleForm.getCatalogId(), "-2");
                        log.debug("Business Rule already exists, skipping no update operation :{}", userDetails.getUserId(), ruleForm.getId());
                        continue;
                    }
                } else if (!createdObjectIdsList.contains(ruleForm.getName().toUpperCase())) {
                    if (createPermission){
                    	ruleCreateList.add(ruleForm);
                    	createdObjectIdsList.add(ruleForm.getName().toUpperCase());
                    	}
                    else {
                        createdRuleNames.put(ruleForm.getName().trim() + ":" + ruleForm.getCatalogId(), "-1");
                        log.debug("checkCatlogBusinessRuleNames(): User - {} doesn't have authority to Create Business Rule", userDetails.getUserId());
                    }
                }
                // Stores the tracker list back for the rule's catalog.
                createdObjectsTrackerAndCatalogIdMap.put(ruleForm.getCatalogId(), createdObjectIdsList);
            }

            RequestStatus requestStatus = new RequestStatus();
            if (!ruleCreateList.isEmpty()) {
                // Creates run before updates. Either batch failing returns null.
                requestStatus = pcVO.createBusinessRules(ruleCreateList, conn, isConnObject, useAssetAudit);
                if (requestStatus.isRequestSuccess()) {
                    List<Integer> createdNames = ruleCreateList.stream().map(BusinessRuleForm::getId).distinct().collect(Collectors.toList());
                    createdListHieObjectsWithaction.put("CREATE", createdNames);
                } else {
                    return null;
                }
            }

            if (!ruleUpdateList.isEmpty()) {
                requestStatus = pcVO.updateBusinessRules(ruleUpdateList, conn, isConnObject, useAssetAudit, false);
                if (requestStatus.isRequestSuccess()) {
                    List<Integer> createdNames = ruleUpdateList.stream().map(BusinessRuleForm::getId).distinct().collect(Collectors.toList());
                    createdListHieObjectsWithaction.put("UPDATED", createdNames);
                } else {
                    return null;
                }
            }
            if (requestStatus.isRequestSuccess()) {
                if (!sdiAssociationsMap.isEmpty()) {
                    SdiAssociationDao sdaDao = new SdiAssociationDao();
                    // Append-mode associations are saved under the rule type id.
                    sdaDao.saveSdiAssociations(sdiAssociationsMap, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), false, conn, isConnObject);
                }
                List<BusinessRuleForm> totalRules = new ArrayList<>();
                totalRules.addAll(ruleCreateList);
                totalRules.addAll(ruleUpdateList);
                for (BusinessRuleForm ruleform : ruleCreateList) {
                    createdRuleNames.put(ruleform.getName().trim() + ":" + ruleform.getCatalogId(), ruleform.getId() + "");
                }
                //over ride key values
                FieldValueSaver fieldValueSaver = new FieldValueSaver(userDetails);
                KeyValue keyValuePattern = new KeyValue();
                keyValuePattern.setObjectId("-1");
                keyValuePattern.setObjectTypeId(String.valueOf(customType.getCatalogsTypeId()));
                keyValuePattern.setParentObjectTypeId(String.valueOf(customType.getObjectTypeId()));
                keyValuePattern.setHtml(false);
                keyValuePattern.setFromParent(false);
                keyValuePattern.setVisibility(1);

                List<KeyValue> keyValuesConfigList = fieldValueSaver.getKeyValueConfigByObjectType(keyValuePattern);
                HashMap<String, KeyValue> objectKeysVsConfig = new HashMap<>();
                for (KeyValue keyValue : keyValuesConfigList) {
                    objectKeysVsConfig.put(keyValue.getKey(), keyValue);
                }
                List<KeyValue> keyValuesList = new ArrayList<>();
                for (BusinessRuleForm rule : totalRules) {
                    if (rule.getId() <= 0 || rule.getKeyValues() == null || rule.getKeyValues().isEmpty()) {
                        continue;
                    }
                    keyValuesList.addAll(mapKeyValues(rule.getId(), customType.getObjectTypeId(), rule.getKeyValues(), objectKeysVsConfig));
                }
                fieldValueSaver.insertOrUpdateBgmKeyValues(keyValuesList, userDetails.getUserId(), useAssetAudit);
            }
        } catch (Exception ex) {
            log.error("Exception Occured in checkCatlogBusinessRuleNames method ", ex);
            // Rethrown after logging.
            throw ex;
        } finally {
            if (!isConnObject) {
                ADSConnectionPool.release(conn);
            }
        }
        return createdRuleNames;

    }

    /**
     * Returns the relationships the query finds for the object, with the id bound twice. Only rows
     * whose source and target types are both known object types are kept. Errors are logged, and
     * the rows read so far are returned.
     */
    public final List<RelationshipVo> getRelationships(long objectId) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection connection = null;
        List<RelationshipVo> relationships = new ArrayList<RelationshipVo>();
        try {
            connection = ADSConnectionPool.getConnection();
            List<Integer> validObjectTypeIds = getValidObjectTypeIds(connection);
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.businessglossarydao.getrelationships");
            ps.setLong(1, objectId);
            ps.setLong(2, objectId);
            rs = ps.executeQuery();
            while (rs.next()) {
                if (validObjectTypeIds.contains(rs.getInt("SOURCE_OBJECT_TYPE_ID")) && validObjectTypeIds.contains(rs.getInt("TARGET_OBJECT_TYPE_ID"))) {
                    relationships.add(new RelationshipVo(rs.getLong("ID"), rs.getString("SOURCE_OBJECT_TITLE"), rs.getLong("SOURCE_OBJECT_TYPE_ID"),
                            rs.getString("TARGET_OBJECT_TITLE"), rs.getLong("TARGET_OBJECT_TYPE_ID"), rs.getString("DISPLAY_ORDER")));
                }
            }
        } catch (Exception e) {
            log.error("Exception Occured during Method getRelationships " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return relationships;
    }

    /** The ids of the object types the application knows (its AMM object types). */
    private static List<Integer> getValidObjectTypeIds(Connection connection) {
        // Builds the list from the keys of the object-type table read by id, each parsed with
        // ApplicationUtil.parseInt.
        List<Integer> ids = new ArrayList<>();
        for (String id : MastersBag.getTypeDetails(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "ID").keySet()) {
            ids.add(ApplicationUtil.parseInt(id));
        }
        return ids;
    }

    /**
     * Returns the OBJECT_TYPE_ID of the first row for the parent id, or 0 when there is none or
     * the query fails.
     */
    public static int getChildObjectTypeId(int parentId) {
        int objectTypeId = 0;
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.customtypedao.getchildobjtypeid");
            ps.setInt(1, parentId);
            rs = ps.executeQuery();
            if (rs.next()) {
                objectTypeId = rs.getInt("OBJECT_TYPE_ID");
            }
        } catch (Exception e) {
            log.error("Exception occurred in getCustomTypeByName ", e);
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return objectTypeId;
    }

    /**
     * Loads the categories of the given object type ids. The text -1 fills the first placeholder
     * and the ids, joined as 3,7,12, fill the second. An empty list binds an empty string.
     */
    public static List<CategoryVo> getAllCategories(List<Integer> ids) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<CategoryVo> categories = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.bgmcategorydao.getAllBGMCatgories");
            ps.setString(1, "-1");
            ps.setString(2, Joiner.on(',').join(ids));
            rs = ps.executeQuery();
            while (rs.next()) {
                CategoryVo category = new CategoryVo();
                category.setCategoryId(rs.getString("CATEGORY_ID"));
                category.setCategoryName(rs.getString("CATEGORY_NAME"));
                category.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                categories.add(category);
            }
        } catch (Exception ex) {
            log.error(ApplicationUtil.escapeJava("Exception occurred in getAllBGMCatgories "), ex);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return categories;
    }

    /**
     * Resolves the glossary-module permission id for the type and action, then asks whether the
     * user, directly or through a role, holds it on the object. objectTypeId must be numeric.
     */
    private static boolean isActionPermitted(String objectId, String objectTypeId, PermissionServiceUtil.OBJECT_ACTION action, UserDetails userDetails) {
        String resourcePermission = RolePermissionCache.getPermissionIdByObjectTypeId(Integer.parseInt(objectTypeId), action, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
        return ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, resourcePermission, userDetails);
    }

    /**
     * Returns ids of objects of one type that sit in the catalog or any category below it. The
     * result can be narrowed by a search predicate and, when grouping is given, by the ids listed
     * for that type. The SQL is assembled from a template and fragments, so placeholders bind in
     * the order the fragments are appended: category ids, predicate parameters, then grouped ids.
     */
    public final List<Integer> getObjectIdsByCatalogId(String catalogId, String objectTypeId, JSONObject groupingJSON, JSONObject pagingInfoJSON) {
        List<Integer> ids = new ArrayList();
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String query;
        List<Integer> categoryIds = getChildHierarchyIds(catalogId);
        String queryPredicate = null;
        List<Object> queryParameters = Collections.emptyList();
        if (pagingInfoJSON.length() != 0) {
            Pair<String, List<Object>> searchCriteria = buildSearchCriteria(pagingInfoJSON);
            queryPredicate = searchCriteria.getLeft();
            queryParameters = searchCriteria.getRight();
        }
        // Only the brackets are removed here, so [3, 7] becomes 3, 7 with the space kept, unlike
        // in loadTermStatistics.
        String categoryIdValue = categoryIds.toString().replace("[", "").replace("]", "");

        query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.getobjectidsbycatlogid");
        try {
            JSONArray applyGroupingArray = null;
            connection = ADSConnectionPool.getConnection();
            String notInIdsPart;
            // The template's :objectId, :table and :categoryId markers are replaced with the id
            // column, table and category column of the type. Any type other than term, policy or
            // rule is treated as a custom object.
            if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)) {
                query = query.replace(":objectId", "BUS_TERM_ID").replace(":table", "BUSINESS_TERMS").replace(":categoryId", "CATEGORY_ID");
                notInIdsPart = SqlQueryLoader.getQuery("com.quarazo.sdi.bgterm.notinidspart");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)) {
                query = query.replace(":objectId", "ID").replace(":table", "BG_POLICIES").replace(":categoryId", "CATALOG_ID");
                notInIdsPart = SqlQueryLoader.getQuery("com.quarazo.sdi.notinidspart");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)) {
                query = query.replace(":objectId", "ID").replace(":table", "BG_BUSINESS_RULES").replace(":categoryId", "CATALOG_ID");
                notInIdsPart = SqlQueryLoader.getQuery("com.quarazo.sdi.notinidspart");
            } else {
                query = query.replace(":objectId", "ID").replace(":table", "BG_CUSTOM_OBJECTS").replace(":categoryId", "CATEGORY_ID");
                notInIdsPart = SqlQueryLoader.getQuery("com.quarazo.sdi.notinidspart");
            }
            if (pagingInfoJSON.length() != 0) {
                query += queryPredicate;
            } else {
                // With no search filter, a neutral AND 1=1 is appended in place of the predicate.
                query += " AND 1=1 ";
            }
            if (groupingJSON.length() != 0) {
                // groupingJSON must hold an array under the object type id. A missing key throws,
                // and the method then returns an empty list.
                applyGroupingArray = (JSONArray) groupingJSON.get(objectTypeId);
                query += notInIdsPart;
            }
            ps = connection.prepareStatement(query);
            int parameterIndex = 1;
            ps.setString(parameterIndex++, categoryIdValue);
            for (Object parameter : queryParameters) {
                ps.setString(parameterIndex++, String.valueOf(parameter));
            }
            if (groupingJSON.length() != 0) {
                StringBuilder objectIds = new StringBuilder();
                // Joins the grouped ids with commas: ["5","9"] gives 5,9, bound as one text
                // parameter after the others. An empty array binds an empty string.
                for (int s = 0; s < applyGroupingArray.length(); s++) {
                    objectIds.append(applyGroupingArray.getString(s)).append(',');
                }
                String idValues = objectIds.toString();
                if (idValues.endsWith(",")) {
                    idValues = idValues.substring(0, idValues.length() - 1);
                }
                ps.setString(parameterIndex, idValues);
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                // The first column is read as text and parsed, so a non-numeric value ends the
                // loop through the catch.
                ids.add(Integer.valueOf(rs.getString(1)));
            }
        } catch (Exception e) {
            // Errors are logged only at debug level, and the ids read so far are returned.
            log.debug("Exception Occured : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return ids;
    }

    /**
     * Returns the ids the child-hierarchy query gives for the category. An id that is not a number
     * is caught and yields an empty list.
     */
    private static List<Integer> getChildHierarchyIds(String objectId) {
        List<Integer> ids = new ArrayList();
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.ads.businessglossary.dao.getchildhirarchy");
            ps.setInt(1, Integer.parseInt(objectId));
            rs = ps.executeQuery();
            while (rs.next()) {
                ids.add(rs.getInt(1));
            }
        } catch (Exception e) {
            log.debug("Exception Occured : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return ids;
    }

    /**
     * Keeps only the SQL text and drops the bound parameters.
     */
    private static String buildSearchCriteriaWhere(JSONObject searchFilterJSON) {
        return buildSearchCriteria(searchFilterJSON).getLeft();
    }

    /**
     * Builds the text AND followed by the predicate the business-term DAO derives from the filter,
     * together with its parameters. An empty predicate gives empty text and no parameters. On any
     * error both are reset together, so text and parameters stay in step.
     */
    private static Pair<String, List<Object>> buildSearchCriteria(JSONObject searchFilterJSON) {
        String searchCriteria = "";
        List<Object> searchParamatersList = new ArrayList<>();
        try {
            BusinessTermDao glossaryPredicate = new BusinessTermDao();
            Pair<String, List<Object>> predicateClause = glossaryPredicate.getStaticQueryPredicate(searchFilterJSON,
                    false);

            if (!predicateClause.getLeft().isEmpty()) {
                List<Object> tempParamatersList = predicateClause.getRight();
                searchParamatersList.addAll(tempParamatersList);
                searchCriteria = " AND " + predicateClause.getLeft();
            }
        } catch (Exception e) {
            log.error("Excpetion Occured in class BusinessGlossaryDao, in method searchCriteriaWhere", e);
            searchCriteria = "";
            searchParamatersList.clear();
        }
        return Pair.of(searchCriteria, searchParamatersList);
    }

    /**
     * Returns per-category object counts for terms, policies, rules or custom objects, with
     * fromCategoryId and toCategoryId bound as the last two parameters. The permission flag is 1
     * when filtering is off or the user has the master permission, otherwise 0. Custom types add
     * their type id before the range.
     */
    public final JSONArray loadObjectCategoriesByDomain(String objectTypeId, long fromCategoryId, long toCategoryId, boolean applyFilter) {
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        JSONArray objectListJSONArray = new JSONArray();
        JSONObject objectListJSON;
        String query;
        boolean isCustomObjectType = false;
        int termCatalogSearchPermissionFlag = 0;

        try {

            connection = ADSConnectionPool.getConnection();
            if (!applyFilter || AppSecurity.isPermitted("com.ads.master", userDetails)) {
                termCatalogSearchPermissionFlag = 1;
            }
            int preparedStatementIndex = 0;
            if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)) {
                query = "com.ads.businessglossary.dao.businessglossarydao.getbusinesstermscount";
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)) {
                query = "com.ads.businessglossary.dao.businessglossarydao.getbusinesspoliciescount";
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)) {
                query = "com.ads.businessglossary.dao.businessglossarydao.getbusinessrulescount";
            } else {
                isCustomObjectType = true;
                query = "com.ads.businessglossary.dao.businessglossarydao.getcustomobjectscount";
            }
            ps = SqlQueryLoader.prepareStatement(connection, query);
            ps.setInt(++preparedStatementIndex, termCatalogSearchPermissionFlag);
            ps.setString(++preparedStatementIndex, AMMObjectTypes.ADS_USER_ID);
            ps.setString(++preparedStatementIndex, userDetails.getUserId());
            ps.setString(++preparedStatementIndex, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            ps.setString(++preparedStatementIndex, userDetails.getUserId());
            if (isCustomObjectType) {
                ps.setString(++preparedStatementIndex, objectTypeId);
            }
            ps.setLong(++preparedStatementIndex, fromCategoryId);
            ps.setLong(++preparedStatementIndex, toCategoryId);

            rs = ps.executeQuery();
            while (rs.next()) {
                // Each row becomes a JSON object with the count, category id and name, object type
                // and parent category id.
                objectListJSON = new JSONObject();
                objectListJSON.put("objectCount", rs.getInt("OBJECT_COUNT"));
                objectListJSON.put("objectId", rs.getString("CATEGORY_ID"));
                objectListJSON.put("objectName", rs.getString("CATEGORY_NAME"));
                objectListJSON.put("objectTypeId", rs.getString("OBJECT_TYPE_ID"));
                objectListJSON.put("parentObjectId", rs.getString("PARENT_CATEGORY_ID"));
                objectListJSONArray.put(objectListJSON);
            }
        } catch (Exception e) {
            log.error("Exception Occured in loadObjectCatagoriesByDomain method", e);
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return objectListJSONArray;
    }

    /**
     * Returns total and associated counts for one object type. Parameters: the permission flag,
     * the user id after the user type id, the user id after the security role type id, then the
     * object type id twice, and a third time for custom types.
     */
    public final JSONArray loadDashboardObjectStatisticsCount(String objectTypeId, boolean applyFilter) {
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        JSONArray objectListJSONArray = new JSONArray();
        JSONObject objectListJSON;
        String query;
        boolean isCustomObjectType = false;
        int catalogSearchPermissionFlag = 0;

        try {

            connection = ADSConnectionPool.getConnection();
            if (!applyFilter || AppSecurity.isPermitted("com.ads.master", userDetails)) {
                catalogSearchPermissionFlag = 1;
            }
            int preparedStatementIndex = 0;
            if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)) {
                query = "com.ads.businessglossary.dao.businessglossarydao.getbusinesstermsstatistcscount";
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)) {
                query = "com.ads.businessglossary.dao.businessglossarydao.getbusinesspoliciesstatisticscount";
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)) {
                query = "com.ads.businessglossary.dao.businessglossarydao.getbusinessrulesstatisticscount";
            } else {
                isCustomObjectType = true;
                query = "com.ads.businessglossary.dao.businessglossarydao.getcustomobjectsstatisticscount";
            }
            ps = SqlQueryLoader.prepareStatement(connection, query);
            ps.setInt(++preparedStatementIndex, catalogSearchPermissionFlag);
            ps.setString(++preparedStatementIndex, AMMObjectTypes.ADS_USER_ID);
            ps.setString(++preparedStatementIndex, userDetails.getUserId());
            ps.setString(++preparedStatementIndex, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            ps.setString(++preparedStatementIndex, userDetails.getUserId());
            ps.setString(++preparedStatementIndex, objectTypeId);
            ps.setString(++preparedStatementIndex, objectTypeId);
            if (isCustomObjectType) {
                ps.setString(++preparedStatementIndex, objectTypeId);
            }

            rs = ps.executeQuery();
            while (rs.next()) {
                objectListJSON = new JSONObject();
                objectListJSON.put("objectsCount", rs.getInt("OBJECTS_COUNT"));
                objectListJSON.put("objectsCountWithAssociations", rs.getString("ASSOC_COUNT"));
                objectListJSONArray.put(objectListJSON);
            }
        } catch (Exception e) {
            log.error("Exception Occured in loadDashboardObjectStatisitcsCount method", e);
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return objectListJSONArray;
    }

    /**
     * Returns association counts per object for glossary or metadata types, with the two ids bound
     * as the last inputs. On Oracle, glossary and custom types run as a stored call whose cursor
     * out parameter holds the rows. Other cases use a plain query. Glossary and custom rows also
     * carry the parent object's id and name.
     */
    public final JSONArray loadObjectAssociationsCount(String objectTypeId, long fromObjectId, long toObjectId) {
        Connection connection = null;
        PreparedStatement ps = null;
        CallableStatement cs = null;
        ResultSet rs = null;
        JSONArray objectAssociationsListJSONArray = new JSONArray();
        JSONObject objectAssociationsListJSON;
        String query;
        boolean hasParentObjectId = false;
        try {
            connection = ADSConnectionPool.getConnection();
            if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)) {
                hasParentObjectId = true;
                query = "com.ads.businessglossary.dao.businessglossarydao.getbusinesstermsassociationscount";
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)) {
                hasParentObjectId = true;
                query = "com.ads.businessglossary.dao.businessglossarydao.getbusinesspoliciesassociationscount";
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)) {
                hasParentObjectId = true;
                query = "com.ads.businessglossary.dao.businessglossarydao.getbusinessrulesassociationscount";
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_SYSTEM_ID)) {
                query = "com.ads.businessglossary.dao.businessglossarydao.getSystemAssociationsCount";
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                query = "com.ads.businessglossary.dao.businessglossarydao.getEnvironmentAssociationsCount";
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
                query = "com.ads.businessglossary.dao.businessglossarydao.getTableAssociationsCount";
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
                query = "com.ads.businessglossary.dao.businessglossarydao.getColumnAssociationsCount";
            } else {
                hasParentObjectId = true;
                query = "com.ads.businessglossary.dao.businessglossarydao.getcustomobjectsassociationscount";
            }

            int preparedStatementIndex = 0;
            // Metadata types on Oracle take the plain-query branch below.
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE && (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)
                    || objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID) || objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)
                    || ApplicationUtil.isBGMCustomObject(objectTypeId))) {
                cs = SqlQueryLoader.prepareCall(connection, query);
                cs.setString(++preparedStatementIndex, objectTypeId);
                if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID) || objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)
                        || objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID) || ApplicationUtil.isBGMCustomObject(objectTypeId)) {

                    cs.setString(++preparedStatementIndex, userDetails.getUserId());
                    cs.setInt(++preparedStatementIndex, 1);
                }
                cs.setLong(++preparedStatementIndex, fromObjectId);
                cs.setLong(++preparedStatementIndex, toObjectId);

                // The out parameter is an Oracle cursor
                cs.registerOutParameter(++preparedStatementIndex, OracleTypes.CURSOR);
                // The out parameter sits right after the two ids, and getObject at that same index
                // returns the cursor as a ResultSet.
                cs.execute();
                rs = (ResultSet) cs.getObject(preparedStatementIndex);
            } else {
                ps = SqlQueryLoader.prepareStatement(connection, query);
                ps.setString(++preparedStatementIndex, objectTypeId);
                // Metadata queries bind the type id twice. Glossary and custom queries bind the
                // user id and the flag 1 instead.
                if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_SYSTEM_ID) || objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)
                        || objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID) || objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
                    ps.setString(++preparedStatementIndex, objectTypeId);
                } else {
                    ps.setString(++preparedStatementIndex, userDetails.getUserId());
                    ps.setInt(++preparedStatementIndex, 1);
                }
                ps.setLong(++preparedStatementIndex, fromObjectId);
                ps.setLong(++preparedStatementIndex, toObjectId);
                rs = ps.executeQuery();
            }

            while (rs.next()) {
                objectAssociationsListJSON = new JSONObject();
                objectAssociationsListJSON.put("objectId", rs.getString("OBJECT_ID"));
                objectAssociationsListJSON.put("objectName", rs.getString("OBJECT_NAME"));
                objectAssociationsListJSON.put("objectAssociationsCount", rs.getString("ASSOC_COUNT"));
                if (hasParentObjectId) {
                    objectAssociationsListJSON.put("parentObjectId", rs.getString("PARENT_OBJECT_ID"));
                    objectAssociationsListJSON.put("parentObjectName", rs.getString("PARENT_OBJECT_NAME"));
                }
                objectAssociationsListJSONArray.put(objectAssociationsListJSON);
            }
        } catch (Exception e) {
            log.error("Exception Occured in loadObjectAssociationsCount method", e);
        } finally {
            // The callable statement is released separately, since the three-argument release
            // receives only the prepared statement.
            ADSConnectionPool.release(rs, ps, connection);
            ADSConnectionPool.release(cs);
        }
        return objectAssociationsListJSONArray;
    }

    /**
     * Same layout as loadObjectAssociationsCount, but filtered for the current user. Metadata
     * types use their by-user queries, Oracle always runs the stored call, and the user id is
     * always bound. Glossary and custom types add 1 or 0 for the master permission.
     */
    public final JSONArray loadObjectAssociationsCountByUser(String objectTypeId, long fromAssociationId, long toAssociationId) {
        Connection connection = null;
        PreparedStatement ps = null;
        CallableStatement cs = null;
        ResultSet rs = null;
        JSONArray objectAssociationsListJSONArray = new JSONArray();
        JSONObject objectAssociationsListJSON;
        String query;
        boolean hasParentObjectId = false;
        try {
            connection = ADSConnectionPool.getConnection();
            if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)) {
                hasParentObjectId = true;
                query = "com.ads.businessglossary.dao.businessglossarydao.getbusinesstermsassociationscount";
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)) {
                hasParentObjectId = true;
                query = "com.ads.businessglossary.dao.businessglossarydao.getbusinesspoliciesassociationscount";
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)) {
                hasParentObjectId = true;
                query = "com.ads.businessglossary.dao.businessglossarydao.getbusinessrulesassociationscount";
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_SYSTEM_ID)) {
                query = "com.ads.businessglossary.dao.businessglossarydao.getSystemAssociationsCountbyuser";
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                query = "com.ads.businessglossary.dao.businessglossarydao.getEnvironmentAssociationsCountbyuser";
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
                query = "com.ads.businessglossary.dao.businessglossarydao.getTableAssociationsCountbyuser";
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
                query = "com.ads.businessglossary.dao.businessglossarydao.getColumnAssociationsCountbyuser";
            } else {
                hasParentObjectId = true;
                query = "com.ads.businessglossary.dao.businessglossarydao.getcustomobjectsassociationscount";
            }

            int preparedStatementIndex = 0;
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                cs = SqlQueryLoader.prepareCall(connection, query);
                cs.setString(++preparedStatementIndex, objectTypeId);
                cs.setString(++preparedStatementIndex, userDetails.getUserId());
                if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID) || objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)
                        || objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID) || ApplicationUtil.isBGMCustomObject(objectTypeId)) {

                    cs.setInt(++preparedStatementIndex, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0);
                }
                cs.setLong(++preparedStatementIndex, fromAssociationId);
                cs.setLong(++preparedStatementIndex, toAssociationId);

                // The out parameter is an Oracle cursor
                cs.registerOutParameter(++preparedStatementIndex, OracleTypes.CURSOR);
                cs.execute();
                rs = (ResultSet) cs.getObject(preparedStatementIndex);
            } else {
                ps = SqlQueryLoader.prepareStatement(connection, query);
                ps.setString(++preparedStatementIndex, objectTypeId);
                ps.setString(++preparedStatementIndex, userDetails.getUserId());
                if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID) || objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)
                        || objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID) || ApplicationUtil.isBGMCustomObject(objectTypeId)) {

                    ps.setInt(++preparedStatementIndex, (AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0));
                }
                ps.setLong(++preparedStatementIndex, fromAssociationId);
                ps.setLong(++preparedStatementIndex, toAssociationId);
                rs = ps.executeQuery();
            }

            while (rs.next()) {
                objectAssociationsListJSON = new JSONObject();
                objectAssociationsListJSON.put("objectId", rs.getString("OBJECT_ID"));
                objectAssociationsListJSON.put("objectName", rs.getString("OBJECT_NAME"));
                objectAssociationsListJSON.put("objectAssociationsCount", rs.getString("ASSOC_COUNT"));
                if (hasParentObjectId) {
                    objectAssociationsListJSON.put("parentObjectId", rs.getString("PARENT_OBJECT_ID"));
                    objectAssociationsListJSON.put("parentObjectName", rs.getString("PARENT_OBJECT_NAME"));
                }
                objectAssociationsListJSONArray.put(objectAssociationsListJSON);
            }
        } catch (Exception e) {
            log.error("Exception Occured in loadObjectAssociationsCountByUser method", e);
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
            ADSConnectionPool.release(cs);
        }
        return objectAssociationsListJSONArray;
    }

    /**
     * Returns dashboard entries for the object type ids that key recordMap, ordered by each key's
     * position in the map's key order. Example: keys 10, 20 and 30 give positions 1, 2 and 3, so a
     * row for type 20 lands second whatever order the query returns it in. Each entry also carries
     * the record value mapped to its type id.
     */
    public static JSONObject getAssetTypesForDashboard(Map<String, Integer> recordMap) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        JSONArray dashboardList = new JSONArray();
        JSONObject dashboardsObject = new JSONObject();
        int position;
        JSONObject dashboard;
        Map<Integer, JSONObject> sorted = new TreeMap<>();
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.customtypedao.getAssetTypesforBGMDashboard");
            List<String> objectTypeIds = recordMap.keySet().stream().collect(Collectors.toList());
            // The type ids are joined as one comma-separated text parameter, with the text 1 as
            // the second parameter.
            ps.setString(1, Joiner.on(',').join(objectTypeIds));
            ps.setString(2, "1");
            rs = ps.executeQuery();
            while (rs.next()) {
                dashboard = new JSONObject();
                dashboard.put("objectTypeName", rs.getString("NAME"));
                dashboard.put("entityColor", rs.getString("ENTITY_COLOR"));
                dashboard.put("objectTypeId", rs.getString("OBJECT_TYPE_ID"));
                dashboard.put("catalogTypeId", rs.getString("CATALOG_TYPE_ID"));
                dashboard.put("isSDIEnabled", rs.getString("SDI_ENABLED"));
                dashboard.put("isDefinitionEnabled", rs.getString("DEFINITION_ENABLED"));
                // A type id missing from the keys gets position 0. Since TreeMap keys are unique,
                // a later row with the same position replaces the earlier one.
                position = objectTypeIds.indexOf(rs.getString("OBJECT_TYPE_ID")) + 1;
                dashboard.put("position", position);
                dashboard.put("record", recordMap.get(rs.getString("OBJECT_TYPE_ID")));
                sorted.put(position, dashboard);
            }
            for (Map.Entry<Integer, JSONObject> entry : sorted.entrySet()) {
                dashboardList.put(sorted.get(entry.getKey()));
            }
            dashboardsObject.put("dashboardObjectTypes", dashboardList);
        } catch (Exception ex) {
            log.error("Exception Occured in getAssetTypesforBGMDashboard method ", ex);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return dashboardsObject;
    }

    /**
     * Returns per-asset counts of what users created or updated, for one object type and a name
     * filter. The flag is 1 when not asking for all users or when the user has the master
     * permission. Parameters bind the type, the flag, the user id after each of its type ids, the
     * term, policy and rule type ids, the create and update audit actions, then the name filter.
     */
    public final JSONArray getBgmAssetsCountByUserId(String nameContains, boolean allUsers, String singleObjectTypeId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        JSONArray assetsOverviewCount = new JSONArray();
        JSONObject assetname;
        int activeOnly = 0;
        try {

            conn = ADSConnectionPool.getConnection();

            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.customobjectdao.getCreatedAssetsByUserId");
            if (!allUsers || AppSecurity.isPermitted("com.ads.master", userDetails)) {
                activeOnly = 1;
            }
            ps.setInt(1, Integer.parseInt(singleObjectTypeId));
            ps.setInt(2, activeOnly);
            ps.setString(3, AMMObjectTypes.ADS_USER_ID);
            ps.setString(4, userDetails.getUserId());
            ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            ps.setString(6, userDetails.getUserId());

            ps.setInt(7, ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID));
            ps.setInt(8, ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID));
            ps.setInt(9, ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID));
            ps.setInt(10, DatabaseUtil.AUDIT_ACTION_CREATE);
            ps.setInt(11, DatabaseUtil.AUDIT_ACTION_UPDATE);
            ps.setString(12, nameContains);
            rs = ps.executeQuery();
            while (rs.next()) {
                assetname = new JSONObject();
                assetname.put("assetname", rs.getString("NAME"));
                assetname.put("count", rs.getString("COUNT"));
                assetsOverviewCount.put(assetname);
            }
        } catch (Exception ex) {
            log.error("Exception Occured in getBgmAssetsCountByUserId method ", ex);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return assetsOverviewCount;
    }

    /**
     * Counts tagged assets of one type that match the search text. Admins, or every user when user
     * assignment is not enforced, get the unfiltered query, which takes the text, the tag type id
     * and the object type. Others get the per-user query with eleven parameters and the admin flag
     * fixed at 0.
     */
    public static JSONArray getBgmAssetsCountByTagId(String searchText, UserDetails userDetails, String objectTypeId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        JSONArray assetsOverviewCount = new JSONArray();
        JSONObject assetname;
        String query;
        int isAdmin = 0;
        try {
            conn = ADSConnectionPool.getConnection();

            if (!ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM || AppSecurity.isPermitted("com.ads.master", userDetails)) {
                isAdmin = 1;
            }
            if (isAdmin == 1) {
                query = "com.ads.businessglossary.dao.tagsOverviewByAssetType";
            } else {
                query = "com.ads.businessglossary.dao.tagsOverviewByAssetTypeAndUser";
            }
            ps = SqlQueryLoader.prepareStatement(conn, query);
            if (isAdmin == 0) {
                ps.setInt(1, Integer.parseInt(objectTypeId));
                ps.setInt(2, 0); //not include admin in any case
                ps.setString(3, AMMObjectTypes.ADS_USER_ID);
                ps.setString(4, userDetails.getUserId());
                ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                ps.setString(6, userDetails.getUserId());
                ps.setInt(7, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
                ps.setInt(8, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
                ps.setInt(9, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
                ps.setString(10, searchText);
                ps.setString(11, AMMObjectTypes.TAG_ID);
            } else {
                ps.setString(1, searchText);
                ps.setString(2, AMMObjectTypes.TAG_ID);
                ps.setInt(3, Integer.parseInt(objectTypeId));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                assetname = new JSONObject();
                assetname.put("assetname", rs.getString("NAME"));
                assetname.put("objectTypeId", rs.getString("OBJECT_TYPE_ID"));
                assetname.put("count", rs.getString("ASSOC_COUNT"));
                assetsOverviewCount.put(assetname);
            }
        } catch (Exception ex) {
            log.error("Exception Occured in getBgmAssetsCountByTagId method ", ex);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return assetsOverviewCount;
    }

    /**
     * Counts assets per type for governance-responsibility users. A role group id, when given,
     * adds the RG.RG_ID filter by replacing the first %predicate% marker, and an empty id removes
     * the marker. The role group binds last in the per-user query but before the asset flag in the
     * other. availableAssetsOnly must be numeric.
     */
    public final JSONArray getAssetTypeCountForGovResUsers(String nameContains, String roleGroupId, boolean allUsers, String availableAssetsOnly) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        JSONArray assetsOverviewCount = new JSONArray();
        JSONObject assetname;

        try {
            conn = ADSConnectionPool.getConnection();
            String roleGroupParameter = "";

            if (!ApplicationUtil.isNullOrEmpty(roleGroupId)) {
                roleGroupParameter = " AND RG.RG_ID = ? ";
            }
            String query;
            int i = 0;

            if (allUsers && !AppSecurity.isPermitted("com.ads.master", userDetails)) {

                query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.businessglossarydao.getAssetTypeCountForGovernanceResponsibilitiesUsersforUser");
                query = query.replaceFirst("%predicate%", roleGroupParameter);
                ps = conn.prepareStatement(query);
                ps.setInt(++i, Integer.parseInt(availableAssetsOnly));
                ps.setString(++i, AMMObjectTypes.ADS_USER_ID);
                ps.setString(++i, userDetails.getUserId());
                ps.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                ps.setString(++i, userDetails.getUserId());
                ps.setInt(++i, ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID));
                ps.setInt(++i, ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID));
                ps.setInt(++i, ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID));
                ps.setString(++i, nameContains);
                if (!ApplicationUtil.isNullOrEmpty(roleGroupId)) {
                    ps.setString(++i, roleGroupId);
                }
            } else {
                query = SqlQueryLoader.getQuery("com.ads.businessglossary.dao.businessglossarydao.getAssetTypeCountForGovernanceResponsibilitiesUsers");
                query = query.replaceFirst("%predicate%", roleGroupParameter);
                ps = conn.prepareStatement(query);
                ps.setString(++i, nameContains);
                if (!ApplicationUtil.isNullOrEmpty(roleGroupId)) {
                    ps.setString(++i, roleGroupId);
                }
                ps.setInt(++i, Integer.parseInt(availableAssetsOnly));
            }

            rs = ps.executeQuery();
            while (rs.next()) {
                assetname = new JSONObject();
                assetname.put("objectName", rs.getString("OBJECT_TYPE_NAME"));
                assetname.put("objectTypeId", rs.getString("OBJECT_TYPE_ID"));
                assetname.put("objectsCount", rs.getString("OBJECTS_COUNT"));
                assetname.put("catalogTypeId", rs.getString("CATALOG_TYPE_ID"));
                assetname.put("isSDIEnabled", rs.getString("SDI_ENABLED"));
                assetname.put("isDefinitionEnabled", rs.getString("DEFINITION_ENABLED"));
                assetsOverviewCount.put(assetname);
            }
        } catch (Exception ex) {
            log.error("Exception Occured in getAssetTypeCountForGovResUsers method ", ex);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return assetsOverviewCount;
    }

    /**
     * Counts role groups for governance-responsibility users. With no user id, the current user's
     * numeric id is used, allUsers is forced on and the tenant-admin shortcut is turned off. If
     * that user's first role is the Administrator role, nothing is queried and the array comes
     * back empty. Otherwise a non-admin asking for all users gets the per-user query, and anyone
     * else gets the plain one with the user id and asset flag.
     */
    public final JSONArray getRolesGroupsCountForGovResUsers(String userId, boolean allUsers, String availableAssetsOnly) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        JSONArray assetsOverviewCount = new JSONArray();
        JSONObject assetname;
        int isAdmin = 0;
        try {
            conn = ADSConnectionPool.getConnection();
            boolean isTenantAdmin = AppSecurity.isPermitted("com.ads.master", userDetails);
            if (ApplicationUtil.isNullOrEmpty(userId)) {
                userId = String.valueOf(userDetails.getId());
                allUsers = true;
                isTenantAdmin = false;
                if ("com.ads.roles.Administrator".equals((userDetails.getRolesVo().get(0)).getRoleId())) {
                    isAdmin = 1;
                }
            }
            if (isAdmin == 0) {
                if (allUsers && !isTenantAdmin) {
                    ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businessglossarydao.getRolesGroupsCountForGovernanceResponsibilitiesUsersforUser");
                    ps.setInt(1, Integer.parseInt(availableAssetsOnly));
                    ps.setString(2, AMMObjectTypes.ADS_USER_ID);
                    ps.setString(3, userDetails.getUserId());
                    ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    ps.setString(5, userDetails.getUserId());
                    ps.setInt(6, ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID));
                    ps.setInt(7, ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID));
                    ps.setInt(8, ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID));
                    ps.setString(9, userId);

                } else {
                    ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businessglossarydao.getRolesGroupsCountForGovernanceResponsibilitiesUsers");
                    ps.setString(1, userId);
                    ps.setInt(2, Integer.parseInt(availableAssetsOnly));
                }

                rs = ps.executeQuery();
                while (rs.next()) {
                    assetname = new JSONObject();
                    assetname.put("roleGroupName", rs.getString("RG_NAME"));
                    assetname.put("roleGroupId", rs.getString("RG_ID"));
                    assetname.put("rolesGroupsCount", rs.getString("RG_COUNT"));
                    assetsOverviewCount.put(assetname);
                }
            }
        } catch (Exception ex) {
            log.error("Exception Occured in getRolesGroupsCountForGovResUsers method ", ex);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return assetsOverviewCount;
    }

    /**
     * Builds created and last-modified details from the object's audit rows, with the create and
     * update actions bound for the object's type and id. The first row fills both the created and
     * last-modified fields, and a second row, if any, overrides the last-modified ones. Rows after
     * that are ignored, and the result is null when there are no rows or the query fails.
     */
    public static AuditHistory getBusinessObjectAuditHistory(int objectId, int objectTypeId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        AuditHistory auditHistory = null;

        try {
            conn = ADSConnectionPool.getConnection();

            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businessglossarydao.getBusinessObjectsAuditHistory");
            ps.setInt(1, objectTypeId);
            ps.setInt(2, objectId);
            ps.setInt(3, DatabaseUtil.AUDIT_ACTION_CREATE);
            ps.setInt(4, objectTypeId);
            ps.setInt(5, objectId);
            ps.setInt(6, DatabaseUtil.AUDIT_ACTION_UPDATE);
            rs = ps.executeQuery();
            if (rs.next()) {
                auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(rs.getString("USER_ID"));
                auditHistory.setCreatedDate(rs.getTimestamp("HISTORYDATESTAMP"));
                auditHistory.setLastModifiedBy(auditHistory.getCreatedBy());
                auditHistory.setLastModifiedDate(auditHistory.getCreatedDate(true));
                if (rs.next()) {
                    auditHistory.setLastModifiedBy(rs.getString("USER_ID"));
                    auditHistory.setLastModifiedDate(rs.getTimestamp("HISTORYDATESTAMP"));

                }
            }
        } catch (Exception ex) {
            log.error("Exception Occured in getBusinessObjectsAuditHistory method", ex);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return auditHistory;
    }

    /**
     * Returns the RATING of the first row for the asset and type, or 0.0 when there is no row or
     * any error. The finally block still runs after the early return.
     */
    public static double getBusinessAssetRating(int assetId, int assetTypeId) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        double assetRating = 0.0;
        try {
            conn = ADSConnectionPool.getConnection();

            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businessglossarydao.getBusinessAssetRating");
            ps.setInt(1, assetId);
            ps.setInt(2, assetTypeId);
            rs = ps.executeQuery();

            return rs.next() ? rs.getDouble("RATING") : 0.0;

        } catch (SQLException se) {
            log.error("Exception Occured in getBusinessAssetRating method", se);
        } catch (Exception ex) {
            log.error("Exception Occured in getBusinessAssetRating method", ex);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return assetRating;
    }

    /**
     * Builds the UI link of an asset.
     */
    public static String getAssetLink(String assetId, String typeId) {
        // Metadata assets (system, environment, table, column) get a metadata-manager link built
        // from the matching lookup query, and tables and columns also get a shareNodeId for their
        // path. Marketplace types get a marketplace link and all other types a glossary link, both
        // built without a query. assetId must be numeric for metadata types, or parseInt throws,
        // and a failed query returns an empty link.
        if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(typeId)
                || AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(typeId)
                || AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(typeId)
                || AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(typeId)) {
            Connection conn = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            String system = "";
            String env = "";
            String table = "";
            String column = "";
            String systemId = "";
            String stmId = "";

            String link = "";
            try {
                conn = ADSConnectionPool.getConnection();
                String query = "";
                if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(typeId)) {
                    query = SqlQueryLoader.getQuery("com.ads.adsassociationdao.dao.getassociatedsystem");
                } else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(typeId)) {
                    query = SqlQueryLoader.getQuery("com.ads.adsassociationdao.dao.getassociatedenv");
                } else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(typeId)) {
                    query = SqlQueryLoader.getQuery("com.ads.adsassociationdao.dao.getassociatedtable");
                } else if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(typeId)) {
                    query = SqlQueryLoader.getQuery("com.ads.adsassociationdao.dao.getassociatedcolumn");
                }

                ps = conn.prepareStatement(query);
                ps.setInt(1, Integer.parseInt(assetId));
                rs = ps.executeQuery();
                if (rs.next()) {
                    system = rs.getString("SYSTEM_NAME");
                    env = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                    table = rs.getString("TABLE_NAME");
                    column = rs.getString("COLUMN_NAME");
                    systemId = rs.getString("SYSTEM_ID");
                    stmId = rs.getString("STM_ID");
                }
                // When no row is found, the names stay empty but the link is still built.
                link = "systemManager.erwin?mdObjId=" + assetId + "&mdObjTypeId=" + typeId + "&module=MetadataManger";
                if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(typeId)) {
                    // Example: system id 4, system CRM, environment Prod, table ORDERS and table
                    // id 88 give 4:CRM:Prod:ORDERS:88, encoded as 4%3ACRM%3AProd%3AORDERS%3A88.
                    // The one-argument URLEncoder.encode uses the platform's default charset.
                    link += "&shareNodeId=" + URLEncoder.encode(systemId + ":" + system + ":" + env + ":" + table + ":" + stmId);
                }
                if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(typeId)) {
                    // Columns append their own name after the table id.
                    link += "&shareNodeId=" + URLEncoder.encode(systemId + ":" + system + ":" + env + ":" + table + ":" + stmId + ":" + column);
                }
            } catch (SQLException se) {
                log.error("Exception Occured in getAllAssociationsByAsset", se);
            } finally {
                ADSConnectionPool.release(rs, ps, conn);
            }
            return link;
        } else if (ApplicationUtil.isDMPObjectTypeId(String.valueOf(typeId))) {
            return "dataMarketplace.erwin?assetId=" + assetId + "&assetTypeId=" + typeId + "&module=dmp";
        }
        return "businessGlossaryManager.erwin?assetId=" + assetId + "&assetTypeId=" + typeId + "&module=bgm";
    }

    /**
     * Success means the query returned at least one row for the type. An SQL error leaves the
     * status as constructed.
     */
    public static RequestStatus isBgmDashboardEnabled(String objectTypeID) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();

        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.ads.businessglossary.dao.businessglossarydao.isbgmdashboardenabled");
            ps.setString(1, objectTypeID);
            rs = ps.executeQuery();
            requestStatus.setRequestSuccess(rs.next());
        } catch (SQLException se) {
            log.error("Exception Occured in isBGMDashboardEnabled method", se);
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return requestStatus;
    }
}
