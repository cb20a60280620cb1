/*
 * Service layer for business rules. Most operations first check
 * Authorizer.isEnableBusinessRulesManager() and then hand persistence to BusinessRuleDao.
 * Successful writes are followed by side work: audit history rows, workflow triggers,
 * classification associations, association and key-value cleanup, and data value score
 * recomputation. When the feature is off, read methods return empty lists, maps or forms, and
 * write methods return a failed RequestStatus. The userDetails field supplies the acting user's id
 * for history and workflow calls and is passed into the DAO, so instances made with the
 * no-argument constructor cannot run any method that calls userDetails.getUserId(). The class also
 * builds the JSON for the rule view screen and an Excel workbook export.
 */
package com.security;

import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessRuleManager {

    private static final Logger logger = LogManager.getLogger(BusinessRuleManager.class);

    /**
     * Acting user; its id is stamped on history rows and workflow triggers. It is also handed to
     * several BusinessRuleDao constructors. Public and mutable, and null after the no-argument
     * constructor.
     */
    public UserDetails userDetails;

    public BusinessRuleManager(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * Leaves userDetails null, so create, update and view calls that read userDetails.getUserId()
     * throw NullPointerException on such an instance.
     */
    public BusinessRuleManager() {
    }

    /**
     * Saves one rule, then records a create history entry and fires the ON_CREATE workflow for it.
     * Both steps need the new rule's id, which the DAO returns as the status user object, so they
     * run only after a successful save. When the feature is off, a failed status is returned with
     * the same text as message and detail.
     */
    public final RequestStatus createBusinessRule(BusinessRuleForm ruleForm) {
        if (Authorizer.isEnableBusinessRulesManager()) {
            BusinessRuleDao businessRuleDao = new BusinessRuleDao();
            RequestStatus<Integer> requestStatus = businessRuleDao.saveBusinessRule(ruleForm);
            if (requestStatus.isRequestSuccess()) {
                // Replaces the stored steward value in the caller's form with its DATA_STEWARDS
                // master name. This way the history text below shows a readable name; the form
                // keeps that name after the call returns.
                ruleForm.setDataSteward(MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, ruleForm.getDataSteward()));
                // replaceAll removes every occurrence of the text null from the form's toString
                // output, so unset fields appear empty in the history description.
                AuditHistoryDao.addHistory(DatabaseUtil.CREATE_HISTORY_TYPE, ruleForm.toString().replaceAll("null", ""), requestStatus.getUserObject(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), userDetails.getUserId());

                // The trigger gets the id of the rule just saved, the rule object type and the
                // acting user.
                WorkflowTrigger.triggerWorkflow(requestStatus.getUserObject(), ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, userDetails.getUserId());
            }
            return requestStatus;
        } else {
            return new RequestStatus<>(false, "Business Rules Not enabled", "Business Rules Not enabled");
        }
    }

    /**
     * Bulk create on a caller-supplied connection. One DAO call saves every form. Then, in order,
     * it saves classification associations, inserts one batch of create history rows and computes
     * data value scores. All of these run only if the save succeeded, and they rely on the save
     * having filled each form's id. associateBulkUpdateUser is passed to
     * ApplicationUtil.setUserIdUsingAssetAudit together with the form's own audit history to
     * decide which user id a history row carries.
     */
    public final RequestStatus createBusinessRules(final List<BusinessRuleForm> businessRulesList, Connection con, boolean autoCommit, final boolean associateBulkUpdateUser) {
        if (Authorizer.isEnableBusinessRulesManager()) {
            BusinessRuleDao businessRuleDao = new BusinessRuleDao(userDetails);
            final RequestStatus requestStatus = businessRuleDao.saveBusinessRules(businessRulesList, con, autoCommit);
            if (requestStatus.isRequestSuccess()) {
                SdiAssociationDao dao = new SdiAssociationDao();
                // Classification
                for (BusinessRuleForm businessRuleForm : businessRulesList) {
                    // Only forms with a non-empty SDI list get associations; the list must not be
                    // null, since isEmpty is called on it directly.
                    if (!businessRuleForm.getSdiAssociationsList().isEmpty()) {
                        dao.saveSdiAssociations(businessRuleForm.getId(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), businessRuleForm.getSdiAssociationsList(), con, true);
                    }
                }
                // Add History
                final List<HistoryForm> historyFormList = new ArrayList<>(businessRulesList.size());
                // Declared once, but a new HistoryForm is created on each pass, so every list
                // entry is a separate object.
                HistoryForm historyForm;
                for (BusinessRuleForm businessRuleForm : businessRulesList) {
                    historyForm = new HistoryForm();
                    historyForm.setHistoryTypeId(DatabaseUtil.CREATE_HISTORY_TYPE);
                    historyForm.setHistoryDescription(businessRuleForm.toString().replaceAll("null", ""));
                    historyForm.setObjectId(businessRuleForm.getId());
                    historyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
                    // The trailing false here contrasts with the true passed from
                    // updateBusinessRules for the same helper.
                    ApplicationUtil.setUserIdUsingAssetAudit(associateBulkUpdateUser, historyForm, businessRuleForm.getAuditHistory(), userDetails.getUserId(), false);
                    historyFormList.add(historyForm);
                }
                // All create rows go in one insert on the same connection and autoCommit setting
                // used for the save.
                AuditHistoryDao.insertHistories(historyFormList, con, autoCommit);
                // create data value scores for business rules
                List<Integer> ids = businessRulesList.stream().map(BusinessRuleForm::getId).distinct().collect(Collectors.toList());
                // Ids are de-duplicated first, so each rule is scored once; for example, form ids
                // [5, 7, 5] become [5, 7].
                DataValueScoreService.computeAndUpdateDataValueScores(ids, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), null, false);
            }
            return requestStatus;
        } else {
            return new RequestStatus<>(false, "Business Rules Not enabled", "Business Rules Not enabled");
        }
    }

    /**
     * Paged, filtered search delegated to getBusinessRules2. Any exception from the DAO is caught
     * and turned into an empty list, so a caller gets the same result for an error as for no
     * matches. The dates are passed through unchanged; exportBusinessRules passes 0 for both.
     */
    public final List<BusinessRuleForm> searchBusinessRules(final Integer catalogId, final int from, final long startDate, final long endDate, final JSONObject sortColumn, final JSONObject criteria) {
        if (Authorizer.isEnableBusinessRulesManager()) {
            BusinessRuleDao businessRuleDao = new BusinessRuleDao(userDetails);
            List<BusinessRuleForm> businessRuleFormList = null;
            try {
                businessRuleFormList = businessRuleDao.getBusinessRules2(catalogId, from, startDate, endDate, sortColumn, criteria);
            } catch (Exception ex) {
                businessRuleFormList = new ArrayList<>();
            }
            return businessRuleFormList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Counts rules matching the criteria on the caller's connection. Unlike most methods here, it
     * does not check whether the feature is enabled.
     */
    public final int countBusinessRules(Connection con, boolean autoCommit, final Integer catalogId, JSONObject sortColumn, JSONObject criteria) {
        BusinessRuleDao businessRuleDao = new BusinessRuleDao(userDetails);
        return businessRuleDao.getHierarchyRuleCountWithCriteria(con, autoCommit, catalogId, sortColumn, criteria);
    }

    /**
     * Names-sorted rules for a catalog with no criteria and no caller connection.
     */
    public final List<BusinessRuleForm> listBusinessRules(final int catalogId) {
        return this.fetchSortedBusinessRules(catalogId, null, null, false);
    }

    /**
     * Same inputs as listBusinessRules, but it returns the DAO's getHierarchyRuleIds result with
     * no sorting.
     */
    public final List<BusinessRuleForm> listBusinessRuleDetails(final int catalogId) {
        return this.fetchBusinessRules(catalogId, null, null, false);
    }

    /**
     * Loads a catalog's hierarchy rules and orders them by name, ignoring case. The comparator
     * upper-cases both names, so every name must be non-null, and the DAO list must be modifiable
     * for Collections.sort.
     */
    private List<BusinessRuleForm> fetchSortedBusinessRules(final int catalogId, final JSONObject criteria, Connection con, boolean autoCommit) {
        if (Authorizer.isEnableBusinessRulesManager()) {
            final BusinessRuleDao businessRuleDao = new BusinessRuleDao(userDetails);
            final List<BusinessRuleForm> businessRuleFormList = businessRuleDao.getHierarchyBusinessRules(catalogId, criteria, con, false);
            // Lists of zero or one entry are returned as loaded.
            if (businessRuleFormList.size() > 1) {
                Collections.sort(businessRuleFormList, (BusinessRuleForm obj1, BusinessRuleForm obj2) -> obj1.getName().toUpperCase().compareTo(obj2.getName().toUpperCase()));
            }
            return businessRuleFormList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the DAO's rule-id listing for the catalog. The criteria argument is not used on this
     * path.
     */
    private List<BusinessRuleForm> fetchBusinessRules(final int catalogId, final JSONObject criteria, Connection con, boolean autoCommit) {
        if (Authorizer.isEnableBusinessRulesManager()) {
            final BusinessRuleDao businessRuleDao = new BusinessRuleDao(userDetails);
            return businessRuleDao.getHierarchyRuleIds(catalogId, con, false);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Paged and filtered load, then a case-insensitive name sort. The sort reorders only the rows
     * this call returned, not the whole catalog. A null DAO result is returned as null rather than
     * replaced by an empty list.
     */
    public final List<BusinessRuleForm> listSortedBusinessRules(final int catalogId, JSONObject sort, JSONObject filter) {
        if (Authorizer.isEnableBusinessRulesManager()) {
            final BusinessRuleDao businessRuleDao = new BusinessRuleDao(userDetails);
            final List<BusinessRuleForm> businessRuleFormList = businessRuleDao.getHierarchyBusinessRulesPaged(catalogId, sort, filter);
            if ((businessRuleFormList != null) && (businessRuleFormList.size() > 1)) {
                Collections.sort(businessRuleFormList, (BusinessRuleForm obj1, BusinessRuleForm obj2) -> obj1.getName().toUpperCase().compareTo(obj2.getName().toUpperCase()));
            }
            return businessRuleFormList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Raw statistics map from the DAO for a catalog, values as strings. When the feature is off,
     * it returns an empty map, which makes getRuleStatistics return an empty map too.
     */
    public final Map<String, String> getBusinessRuleMap(final int catalogId) {
        if (Authorizer.isEnableBusinessRulesManager()) {
            final BusinessRuleDao businessRuleDao = new BusinessRuleDao(userDetails);
            return businessRuleDao.loadBusinessRuleStatistics(catalogId);
        } else {
            return new LinkedHashMap<>();
        }

    }

    /**
     * The rule statistics of a catalog (all catalogs for -1) as numbers: Category_Count,
     * Rules_Count, Publish_Count; entries that are not whole numbers are left out.
     */
    public final Map<String, Integer> getRuleStatistics(int catalogId) {
        // LinkedHashMap keeps the entries in the order the source map iterates them.
        Map<String, Integer> statistics = new LinkedHashMap<>();
        getBusinessRuleMap(catalogId).forEach((key, value) -> {
            try {
                // Integer.valueOf accepts plain whole numbers only: "12" is stored as 12, while
                // "3.5" or " 12" (with a space) throw and are skipped.
                statistics.put(key, Integer.valueOf(value));
            } catch (NumberFormatException e) {
                // a score name or a fractional score is not a count
            }
        });
        return statistics;
    }


    // =========================================================
    // Get BusinessRule by ID
    // =========================================================
    public static BusinessRuleForm getBusinessRuleDetails(final int businessRuleId) {
        if (Authorizer.isEnableBusinessRulesManager()) {
            final BusinessRuleDao businessRuleDao = new BusinessRuleDao();
            BusinessRuleForm businessRuleForm = businessRuleDao.getBusinessRule(businessRuleId);
            String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, businessRuleForm.getDataSteward());
            String statusKey = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, businessRuleForm.getStatus());
            String criticalityName = MastersBag.getName(MastersBag.MasterTypes.BGM_CRITICALITY, businessRuleForm.getCriticality());
            businessRuleForm.setDataSteward(dataStewardName);
            businessRuleForm.setStatus(statusKey);
            businessRuleForm.setCriticality(criticalityName);
            // Audit history is looked up by rule id and rule object type, separately from the rule
            // row itself.
            AuditHistory auditHistory = AuditHistoryDao.getAuditHistory(businessRuleId, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
            businessRuleForm.setAuditHistory(auditHistory);

            return businessRuleForm;
        } else {
            return new BusinessRuleForm();
        }
    }

    /**
     * Deletes a rule, then runs cleanup only if the delete succeeded. Cleanup covers associations,
     * workflow nodes, key values, history and asset associations, then a score recomputation for
     * the rule's catalog. The catalog id and the associated asset map are captured before the
     * delete because the final score step needs them. If any cleanup step throws, the error is
     * logged and the returned status is switched to failure, although the rule row itself has
     * already been deleted by then.
     */
    public final RequestStatus deleteBusinessRule(final int businessRuleId) {
        if (Authorizer.isEnableBusinessRulesManager()) {
            // fetch assets associated with BGM rule before delete.
            BusinessRuleForm businessRuleDetails = getBusinessRuleDetails(businessRuleId);
            // Map of assets linked to this rule, captured for the score recomputation at the end.
            Map associatedAssetMap = DataValueScoreService.getAssociatedBGMAssets(businessRuleId, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
            final BusinessRuleDao businessRuleDao = new BusinessRuleDao();
            final RequestStatus requestStatus = businessRuleDao.deleteBusinessRule(businessRuleId);
            try {
                if (requestStatus.isRequestSuccess()) {
                    KeyValueManager keyValueManager = new KeyValueManager();
                    // A single-element id list shared by the workflow, key-value and history calls
                    // below.
                    List<Integer> objects = new ArrayList<>();
                    objects.add(businessRuleId);

                    AssociationCleaner assetCleaner = new AssociationCleaner();
                    assetCleaner.removeAssociations(Integer.toString(businessRuleId), AMMObjectTypes.BGM_RULE_ID, null);
                    WorkflowNodeService workflowNodeService = new WorkflowNodeService();
                    // Tells the workflow service the rule was DELETED, so its workflow nodes can
                    // act on that.
                    workflowNodeService.performAction(objects, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), WorkflowNode.ActionPerformed.DELETED, null, false);

                    keyValueManager.deleteKeyValues(objects, AMMObjectTypes.BGM_RULE_ID, null, false);

                    // objects.toString() renders the list as text, so rule 42 is passed as "[42]".
                    AuditHistoryDao.deleteHistory(objects.toString(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));

                    AssociationService associationService = new AssociationService();
                    associationService.addAssociation(businessRuleId + "", AMMObjectTypes.BGM_RULE_ID);
                    ArrayList<String> assets = new ArrayList<>(1);
                    assets.add(Integer.toString(businessRuleId));
                    // The rule id goes in as a one-element list of strings, unlike the Integer
                    // list used above.
                    AssetAssociationDao.deleteAssetAssociations(assets, AMMObjectTypes.BGM_RULE_ID, null, true);
                    // calculate `Data Value Scores` for deleted business rule.
                    DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(
                            AMMObjectTypes.BGM_RULE_CATALOG_ID,
                            businessRuleDetails.getCatalogId(),
                            associatedAssetMap,
                            null,
                            false
                    );
                }
            } catch (Exception e) {
                // Only the exception message is logged, not the stack trace.
                logger.error("Exception occured in method deleteBusinessRule : {}", e.getMessage());
                requestStatus.setRequestSuccess(false);
            }
            return requestStatus;
        } else {
            return new RequestStatus<>(false, "Business Rules Not enabled", "Business Rules Not enabled");
        }
    }

    /**
     * Changes only a rule's status. The stored rule is reloaded, so other fields in bForm are
     * ignored. bForm carries a status name that is turned into its master id. If that lookup
     * yields null, Integer.parseInt throws NumberFormatException and nothing is saved. The history
     * text keeps the stored steward value, since no name lookup is done on this path.
     */
    public final RequestStatus updateBusinessRuleStatus(final BusinessRuleForm bForm) {
        if (Authorizer.isEnableBusinessRulesManager()) {
            final BusinessRuleDao businessRuleDao = new BusinessRuleDao();
            BusinessRuleForm form = businessRuleDao.getBusinessRule(bForm.getId());
            int id = Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, bForm.getStatus()));
            // The DAO form stores status as the id in text form, for example id 3 becomes "3".
            form.setStatus("" + id);
            final RequestStatus requestStatus = businessRuleDao.updateBusinessRule(form, false);
            // Add update history
            if (requestStatus.isRequestSuccess()) {
                // The status user object is cast to Integer, so the DAO must return the rule id as
                // an Integer here; anything else throws ClassCastException.
                AuditHistoryDao.addHistory(DatabaseUtil.UPDATE_HISTORY_TYPE, form.toString().replaceAll("null", ""), ((Integer) requestStatus.getUserObject()).intValue(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), userDetails.getUserId());
            }
            return requestStatus;
        } else {
            return new RequestStatus<>(false, "Business Rules Not enabled", "Business Rules Not enabled");
        }
    }

    /**
     * Changes only a rule's criticality, starting from the stored rule. bForm carries a
     * criticality name that is mapped to its master id before saving; a null lookup makes
     * Integer.parseInt throw before any save.
     */
    public final RequestStatus updateBusinessRuleCriticality(final BusinessRuleForm bForm) {
        if (Authorizer.isEnableBusinessRulesManager()) {
            final BusinessRuleDao businessRuleDao = new BusinessRuleDao();
            BusinessRuleForm form = businessRuleDao.getBusinessRule(bForm.getId());
            int id = Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.BGM_CRITICALITY, bForm.getCriticality()));
            form.setCriticality("" + id);
            final RequestStatus requestStatus = businessRuleDao.updateBusinessRule(form, false);
            // Add update history
            if (requestStatus.isRequestSuccess()) {
                // The steward is shown by name and the criticality by the name the caller passed,
                // so the history text is readable rather than showing ids.
                form.setDataSteward(MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, form.getDataSteward()));
                form.setCriticality(bForm.getCriticality());
                AuditHistoryDao.addHistory(DatabaseUtil.UPDATE_HISTORY_TYPE, form.toString().replaceAll("null", ""), ((Integer) requestStatus.getUserObject()).intValue(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), userDetails.getUserId());
            }
            return requestStatus;
        } else {
            return new RequestStatus<>(false, "Business Rules Not enabled", "Business Rules Not enabled");
        }
    }

    /**
     * Saves a full form after turning its status name into a master id. The status, and after a
     * successful save the steward, are rewritten in the caller's form, so the same form cannot be
     * passed again without resetting them. isBulkUpdate is forwarded to the DAO.
     */
    public final RequestStatus updateBusinessRule(final BusinessRuleForm businessRuleForm, boolean isBulkUpdate) {
        if (Authorizer.isEnableBusinessRulesManager()) {
            final BusinessRuleDao businessRuleDao = new BusinessRuleDao();
            String id = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, businessRuleForm.getStatus());
            // A status name missing from BGM_TERM_STATUS yields null, which is stored as "-1".
            id = (id != null) ? id : "-1";
            businessRuleForm.setStatus(id);
            final RequestStatus requestStatus = businessRuleDao.updateBusinessRule(businessRuleForm, isBulkUpdate);
            // Add update history
            if (requestStatus.isRequestSuccess()) {
                businessRuleForm.setDataSteward(MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, businessRuleForm.getDataSteward()));
                AuditHistoryDao.addHistory(DatabaseUtil.UPDATE_HISTORY_TYPE, businessRuleForm.toString().replaceAll("null", ""), ((Integer) requestStatus.getUserObject()).intValue(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), userDetails.getUserId());
            }
            return requestStatus;
        } else {
            return new RequestStatus<>(false, "Business Rules Not enabled", "Business Rules Not enabled");
        }
    }

    /**
     * Bulk update on a caller-supplied connection. Forms are passed to the DAO as they are, with
     * no status or steward name translation, unlike updateBusinessRule. After success, one update
     * history row per form is inserted in a single call that also receives isBulkUpdate.
     */
    public final RequestStatus updateBusinessRules(final List<BusinessRuleForm> businessRuleForms, Connection con, boolean autoCommit, boolean isBulkUpdate, boolean fromApi) {
        if (Authorizer.isEnableBusinessRulesManager()) {
            final BusinessRuleDao businessRuleDao = new BusinessRuleDao();
            RequestStatus status = businessRuleDao.updateBusinessRules(businessRuleForms, con, autoCommit, fromApi);

            if (status.isRequestSuccess()) {
                // BGM update audit history
                List<HistoryForm> historyForms = new ArrayList<>(businessRuleForms.size());
                HistoryForm historyForm;
                for (BusinessRuleForm form : businessRuleForms) {
                    historyForm = new HistoryForm();
                    historyForm.setHistoryTypeId(DatabaseUtil.UPDATE_HISTORY_TYPE);
                    historyForm.setHistoryDescription(form.toString().replaceAll("null", ""));
                    historyForm.setObjectId(form.getId());
                    historyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
                    // The trailing true marks this as an update for the user-id helper;
                    // createBusinessRules passes false.
                    ApplicationUtil.setUserIdUsingAssetAudit(isBulkUpdate, historyForm, form.getAuditHistory(), userDetails.getUserId(), true);
                    historyForms.add(historyForm);
                }
                AuditHistoryDao.insertAuditedHistories(historyForms, con, autoCommit, isBulkUpdate);
            }
            return status;
        } else {
            return new RequestStatus<>(false, "Business Rules Not enabled", "Business Rules Not enabled");
        }
    }

    /**
     * Static existence check by document name, rule name and hierarchy reference id. The returned
     * status is marked successful only when such a rule already exists; otherwise it keeps
     * whatever RequestStatus's no-argument constructor sets. Callers therefore read success as
     * "duplicate found".
     */
    public static RequestStatus validateBusinessRule(String docName, final String ruleName, final String ruleHierarchyRefId) {
        if (Authorizer.isEnableBusinessRulesManager()) {
            final BusinessRuleDao businessRuleDao = new BusinessRuleDao();
            RequestStatus requestStatus = new RequestStatus<>();
            boolean isBusinessRuleExists = businessRuleDao.isBusinessRuleExists(docName, ruleName, ruleHierarchyRefId);
            if (isBusinessRuleExists) {
                requestStatus.setRequestSuccess(isBusinessRuleExists);
            }
            return requestStatus;
        } else {
            return new RequestStatus<>(false, "Business Rules Not enabled", "Business Rules Not enabled");
        }
    }

    /**
     * Builds an XLSX workbook of rules and is not gated by the feature flag. sortColumn must be
     * non-null because has is called on it. The installed version setting is written into the
     * workbook's core properties, falling back to "10.0" when the settings read throws
     * DaoException. When from is -1, the rows come from searchBusinessRules with zero dates;
     * otherwise, from is passed as the catalog id to listSortedBusinessRules.
     */
    public final Workbook exportBusinessRules(final Integer catalogId, final int from, final JSONObject sortColumn, final JSONObject criteria) {
        final XSSFWorkbook workbook = new XSSFWorkbook();
        final BusinessRuleDao businessRuleDao = new BusinessRuleDao(userDetails);
        ApplicationConfig applicationConfig = new ApplicationConfig();
        POIXMLProperties xmlProps = workbook.getProperties();
        POIXMLProperties.CoreProperties coreProps = xmlProps.getCoreProperties();
        String lType = "";
        // dgGroupId, when present, decides the hType passed to the DAO; when absent, lType stays
        // "" and hType becomes "-2".
        if (sortColumn.has("dgGroupId")) {
            lType = String.valueOf(sortColumn.get("dgGroupId"));
        }
        String version;
        try {
            version = String.valueOf(applicationConfig.getSettings().get("AMM_VERSION_INSTALLED"));
        } catch (DaoException e) {
            version = "10.0";
        }
        coreProps.getUnderlyingProperties().setVersionProperty(version);
        List<BusinessRuleForm> businessRuleForms;
        if (-1 == from) {
            businessRuleForms = this.searchBusinessRules(catalogId, from, 0, 0, sortColumn, criteria);
        } else {
            businessRuleForms = this.listSortedBusinessRules(from, sortColumn, criteria);
        }
        final String typeof = "" + from;
        // For example, dgGroupId 0 with catalogId 12 gives "12", and dgGroupId 5 gives "-2".
        final String hType = ("0".equals(lType)) ? String.valueOf(catalogId) : "-2";
        return businessRuleDao.exportBusinessRules(workbook, businessRuleForms, typeof, hType);
    }

    /**
     * Returns the policies associated with a rule, and only when both the policies and the rules
     * features are on. The associated values from findAssociatedNames are handed to
     * getBusinessPoliciesByIds with 0 and 0. A null or empty association result gives an empty
     * list without calling the helper.
     */
    public static List<BusinessPolicyForm> getPoliciesForBusinessRule(int businessRuleId) {
        if (Authorizer.isEnableBusinessPoliciesManager() && Authorizer.isEnableBusinessRulesManager()) {
            final AssociationService associationService = new AssociationService();
            List associatedArtifacts = associationService.findAssociatedNames(businessRuleId + "", AMMObjectTypes.BGM_RULE_ID, AMMObjectTypes.BGM_POLICY_ID);
            final BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
            if (associatedArtifacts != null && !associatedArtifacts.isEmpty()) {
                return businessPolicyHelper.getBusinessPoliciesByIds(associatedArtifacts, 0, 0);
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Calls the DAO's getBusinessRulesByStewardId with the catalog id argument and sorts the
     * result by name, ignoring case. Names must be non-null for the comparator.
     */
    public static List<BusinessRuleForm> getBusinessRuleList(final int catalogId) {
        if (Authorizer.isEnableBusinessRulesManager()) {
            final BusinessRuleDao businessRuleDao = new BusinessRuleDao();
            List<BusinessRuleForm> businessRuleList = businessRuleDao.getBusinessRulesByStewardId(catalogId);
            if (businessRuleList.size() > 1) {
                Collections.sort(businessRuleList, (BusinessRuleForm obj1, BusinessRuleForm obj2) -> obj1.getName().toUpperCase().compareTo(obj2.getName().toUpperCase()));
            }
            return businessRuleList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Loads the rules and their associated assets first, then deletes the rules through
     * deleteBusinessRules, then recomputes data value scores for every catalog that held one of
     * them. The rules must be read before the delete because the catalog ids and the asset map
     * come from them. It is not gated by the feature flag.
     */
    public final RequestStatus refreshBusinessRuleCatalogScores(List<Integer> businessRuleIds) {
        List<BusinessRule> businessRules = getBusinessRulesByIds(businessRuleIds, 0, 0);
        Map associatedAssetMap = DataValueScoreService.getAssociatedBGMAssets(businessRuleIds, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
        RequestStatus plainStatus = new RequestStatus<>();
        final BusinessRuleDao businessRuleDao = new BusinessRuleDao();
        // Passes no connection and false for both flags; the placeholder status created above is
        // replaced by this result.
        plainStatus = businessRuleDao.deleteBusinessRules(businessRuleIds, null, false, false);
        if (plainStatus.isRequestSuccess()) {
            HashSet<Integer> catalogIds = new HashSet<>();
            // A HashSet collapses repeated catalogs, so rules in catalogs 3, 3 and 8 give {3, 8}.
            businessRules.stream().forEach(c -> catalogIds.add(c.getCatalogId()));
            // Re-compute `Data Value Scores` for the catalogs of the deleted rules.
            DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(
                    AMMObjectTypes.BGM_RULE_CATALOG_ID,
                    catalogIds,
                    associatedAssetMap,
                    null,
                    false
            );
        }
        return plainStatus;
    }

    /**
     * Returns the DAO's hierarchy view of one rule; no feature check is made.
     */
    public final BusinessRuleForm getBusinessRuleById(int businessRuleId) {
        BusinessRuleDao businessRuleDao = new BusinessRuleDao(userDetails);
        return businessRuleDao.getBusinessRuleHierarchy(businessRuleId);
    }

    /**
     * Builds the JSON for the rule view and edit screen: form fields, criticality options,
     * classification, data governance, scores, maturity and audit details. Labels use the language
     * of the userDetails parameter, which shadows the field, while the classification builder
     * below uses this.userDetails. Any exception is logged and the method returns null, so callers
     * must check for null.
     */
    public final JSONObject getViewBusinessRuleJson(final int businessRuleId, final String accessMode, final String enableClassification, final UserDetails userDetails) {
        JSONObject json = new JSONObject();
        try {
            BusinessRuleDao brDao = new BusinessRuleDao();
            BusinessRuleForm brForm = brDao.getBusinessRule(businessRuleId);
            AuditHistory auditHistory = BusinessGlossaryDao.getBusinessObjectAuditHistory(businessRuleId, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));

            // Creator and modifier ids are resolved to user names; when the lookup returns null,
            // the stored value is shown instead.
            String createdByName = LoginDao.getUserNameById(auditHistory.getCreatedBy());
            String modifiedByName = LoginDao.getUserNameById(auditHistory.getLastModifiedBy());
            createdByName = (createdByName == null) ? auditHistory.getCreatedBy() : createdByName;
            modifiedByName = (modifiedByName == null) ? auditHistory.getLastModifiedBy() : modifiedByName;
            auditHistory.setCreatedBy(createdByName);
            auditHistory.setLastModifiedBy(modifiedByName);
            brForm.setAuditHistory(auditHistory);
            String criticalityPreference = DatabaseUtil.getAppPreferences("CRITICALITY");
            // true only for the access mode "view", ignoring case; it sets every field's readonly
            // flag and is passed to the classification and governance builders.
            boolean accessFlag = "view".equalsIgnoreCase(accessMode) ? true : false;
            JSONArray ruleProperties = new JSONArray();
            // Used as maxLength only for the definition, description and notes editors, not for
            // the name or objective fields.
            int dynamicFieldLength = ApplicationUtil.getDynamicFieldLength();
            
            // Labels are localized and HTML-escaped; the field values are put as stored.
            ruleProperties.put(new JSONObject().put("type", "Text-Box").put("label", ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessrules.businessruleformfields.businessrule"))).put("name", "name").put("value", brForm.getName()).put("readonly", accessFlag));
            
            // Null text fields are sent as "" so the editor gets a string rather than a missing
            // value.
            ruleProperties.put(new JSONObject().put("type", "rich-editor").put("label", ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessrule.definition"))).put("name", "definition").put("value",brForm.getDefinition()==null? "":brForm.getDefinition()).put("readonly", accessFlag).put("maxLength", dynamicFieldLength));
            ruleProperties.put(new JSONObject().put("type", "rich-editor").put("label", ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessrule.description"))).put("name", "description").put("value", brForm.getDescription()==null? "":brForm.getDescription()).put("readonly", accessFlag).put("maxLength", dynamicFieldLength));
            ruleProperties.put(new JSONObject().put("type", "rich-editor").put("label", ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessrule.notes"))).put("name", "notes").put("value", brForm.getNotes()==null? "":brForm.getNotes()).put("readonly", accessFlag).put("maxLength", dynamicFieldLength));
            ruleProperties.put(new JSONObject().put("type", "rich-editor").put("label", ApplicationUtil.escapeHtmlChars(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessrule.objective"))).put("name", "objective").put("value", brForm.getObjective()==null? "":brForm.getObjective()).put("readonly", accessFlag));

            // Master entries for criticality keyed by id; each becomes an option whose text is the
            // entry value and whose value is the key.
            Map<String, String> criticalityMap = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_CRITICALITY, "ID");
            JSONArray criticalityOptions = new JSONArray();
            for (Map.Entry<String, String> entry : criticalityMap.entrySet()) {
                JSONObject option = new JSONObject();
                option.put("text", entry.getValue());
                option.put("value", entry.getKey());
                criticalityOptions.put(option);
            }

            // Any value other than "true" (ignoring case), including null, sends an empty string
            // instead of options.
            if (Boolean.parseBoolean(enableClassification)) {
                // get classification properties to view
                SensitiveDataIndicatorUpdater sensitiveDataIndicatorUpdater = new SensitiveDataIndicatorUpdater(this.userDetails);
                JSONObject options = sensitiveDataIndicatorUpdater.buildSdiOptions(businessRuleId, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), accessFlag);
                json.put("classificationProperties", options);
            } else {
                json.put("classificationProperties", "");
            }

            //get data governance properties to view
            DataGovernanceService classificationService = new DataGovernanceService();
            List dataGovernanceList = classificationService.getDataGovernanceList(Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID), businessRuleId, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), accessFlag);
            JSONArray dgOptions = classificationService.buildDataGovernanceOptions(dataGovernanceList, accessFlag);

            // An empty workflow status is shown as "No Status".
            json.put("workflowStatus", ("".equals(brForm.getWorkflowStatus())) ? "No Status" : brForm.getWorkflowStatus());
            json.put("dataGovernance", dgOptions);

            json.put("BRProperties", ruleProperties);
            json.put("isCriticalityEnabled", Boolean.parseBoolean(criticalityPreference));

            // A stored criticality that is not a key of the master map is sent as "-1".
            json.put("criticality", (!criticalityMap.containsKey(brForm.getCriticality())) ? "-1" : brForm.getCriticality());
            json.put("criticalityOptions", criticalityOptions);
            json.put("dataValueScore", DataValueScoreService.getDataValueScoreJsonforView(brForm.getDataValueScore(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)));
            // add asset maturity
            json.put("assetMaturity",AssetMaturityCertificationService.getInstance().formatAssetMaturityJson(brForm.getMaturityLevel(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)));
            
            // The audit history already holds the resolved names set above, so createdBy and
            // createdByUserName carry the same text, as do the two modifier fields.
            json.put("createdBy", brForm.getAuditHistory().getCreatedBy());
            json.put("createdDate", brForm.getAuditHistory().getCreatedDate());
            json.put("lastModifiedBy", brForm.getAuditHistory().getLastModifiedBy());
            json.put("lastModifiedDate", brForm.getAuditHistory().getLastModifiedDate());
            json.put("createdByUserName", createdByName);
            json.put("lastModifiedByUserName", modifiedByName);

            // The rating and the rule hierarchy are each wrapped in their own JSON object rather
            // than placed as plain values.
            JSONObject companyJSONObject = new JSONObject().put("rating", brForm.getRating());
            json.put("rating", companyJSONObject);
            JSONObject catalogHierarchyJSONObject = new JSONObject().put("CatalogHierarchy", brForm.getRuleHierarchy());
            json.put("CatalogHierarchy", catalogHierarchyJSONObject);

            return json;
        } catch (Exception ex) {
            logger.error("Exception occured in method getViewBusinessRuleJSONObject : {}", ex.getMessage());
            return null;
        }
    }

    /**
     * The list of ids, the limit and the offset go straight to the DAO;
     * refreshBusinessRuleCatalogScores passes 0 for both.
     */
    public static List<BusinessRule> getBusinessRulesByIds(List<Integer> businessRuleIds, int limit, int offset) {
        BusinessRuleDao businessRuleDao = new BusinessRuleDao();
        return businessRuleDao.getBusinessRulesForApi(businessRuleIds, limit, offset);
    }

    /**
     * Returns the DAO's getBusinessRuleId result for the document and rule names unchanged.
     */
    public static int countBusinessRulesByName(String docName, String ruleName) {
        BusinessRuleDao businessRuleDao = new BusinessRuleDao();
        int count = businessRuleDao.getBusinessRuleId(docName, ruleName);
        return count;
    }
}
