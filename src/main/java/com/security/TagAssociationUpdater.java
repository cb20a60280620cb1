/*
 * Writes tag associations for a bulk tag request and provides the query helpers its subclasses use
 * to choose target objects. A subclass's apply fills request, userDetails, whereClause and params,
 * runs getFilteredObjectIds into objectIds, and then calls applyTags. applyTags goes through each
 * tagged object type. For each one it either writes associations for an id list through
 * applyTagsToType, or, for a master request with no ids, issues one statement through
 * applyMasterTags. The first failure is kept in failedStatus and returned in place of later
 * results. addMultipleTags separately batch-inserts new tags and looks up their ids by name.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Tag;
import com.ads.tags.model.TagsBulkUpdateRequest;
import com.ads.tags.vo.TagVo;
import com.ads.users.permissions.AppSecurity;
import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.sparkproject.guava.collect.Lists;

public abstract class TagAssociationUpdater {

    /**
     * Logs under TagDao's class name, so this class's entries appear under that logger.
     */
    private static Logger log = LogManager.getLogger(TagDao.class.getName());

    /**
     * Evaluated once at class initialization. It decides the bind order in subclasses and which
     * master statement applyMasterTags loads.
     */
    protected static final boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;

    protected UserDetails userDetails = null; 

    protected TagsBulkUpdateRequest request;

    /**
     * After a subclass runs, this holds a complete SELECT statement, which getFilteredObjectIds
     * prepares as it is.
     */
    protected String whereClause;

    /**
     * Subclasses only append to this list, so binding is correct only if it starts empty, as the
     * constructor leaves it.
     */
    protected List<Object> params;

    /**
     * A null or empty value sends a type to the master path or to the entry's own id list in
     * applyTags.
     */
    protected List<Integer> objectIds;

    /**
     * Starts empty. applyTags reads table and column ids from here, and a missing key yields null.
     */
    protected Map<String, List<Integer>> tagIdsByType;

    /**
     * Set to the tag ids after a successful batch, so the BGM history step can look up tag names.
     */
    private List<Integer> taggedObjectIds;

    /**
     * True when the operation equals APPEND in any letter case. Each applyTags call recomputes it,
     * and it selects SQL keys and message text.
     */
    private boolean appendMode;

    /**
     * Reset at the start of each applyTags call and keeps only that call's first failure.
     */
    private RequestStatus failedStatus;

    public TagAssociationUpdater() {
        this.params = new ArrayList<>();
        this.tagIdsByType = new HashMap<>();
        this.taggedObjectIds = new ArrayList<>();
        this.appendMode = false;
    }

    /**
     * Entry point for Tag Associations Processor
     * @param request
     * @param objectIds
     * @param userDetails 
     * @return RequestStatus
     */
    public abstract RequestStatus apply(TagsBulkUpdateRequest request, List<Integer> objectIds, UserDetails userDetails);

    /**
     * Inserts the given tags in a batch and returns the ids of the inserted tags
     *
     * @param tagVoList
     * @return List<Integer>
     */
    public final List<Integer> addMultipleTags(List<TagVo> tagVoList, Connection con, boolean isExist) {
        List<Integer> newTagList = new ArrayList<>();
        PreparedStatement ps = null;
        try {
            // A supplied connection is used only when isExist is true and the connection is
            // non-null. Otherwise a pooled connection is opened, and isExist is forced false so
            // the finally block releases it. A borrowed connection stays open for its owner.
            if (!isExist || con == null) {
                isExist = false;
                con = ADSConnectionPool.getConnection();
            }
            ps = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.tags.dao.insertbgmtagvalues"));//NOI18N
            for (TagVo tagVo : tagVoList) {
                // Each tag becomes one batch row of trimmed name, description and published flag.
                ps.setString(1, tagVo.getName().trim());
                ps.setString(2, tagVo.getDescription());
                ps.setBoolean(3, tagVo.isIsPublished());
                ps.addBatch();
            }
            int[] insertCounts = ps.executeBatch();
            // Ids are not read from the batch counts. They are fetched afterwards by name, in the
            // order getTagsByNames returns them.
            if (insertCounts.length > 0) {
                TagDao tagDao = new TagDao(userDetails);
                List<String> tagNames = tagVoList.stream().map(tagVo -> tagVo.getName()).collect(Collectors.toList());
                List<Tag> tagDetails = TagDao.getTagsByNames(tagNames, false);
                for (Tag tag : tagDetails) {
                    newTagList.add(tag.getId());
                }
            }
        } catch (SQLException ex) {
            // The error is logged, not thrown, so the caller receives the list as built so far,
            // which is empty if the batch failed.
            log.error("Exception Occured in addMultipleTags method", ex);
        } finally {
            ADSConnectionPool.release(ps);
            if (!isExist) {
                ADSConnectionPool.release(con);
            }
        }
        return newTagList;
    }

    /**
     * Apply tags based on filter criteria
     * If object id list only present, run update for each object type
     * If search criteria is present, run update based on the filter condition
     */
    protected final RequestStatus applyTags(List<Integer> objectIds) {
        // Returned unchanged if the request has no tagged object types, so an empty map reports
        // failure.
        RequestStatus requestStatus = new RequestStatus(false, "Error occurred!");
        boolean isSearch = (! Objects.isNull(this.request.getSearchCriteria())) && (! this.request.getSearchCriteria().isEmpty());
        this.appendMode = this.request.getOperation().toUpperCase().equals("APPEND");
        this.failedStatus = null;
        // Each tagged type is written separately. The final status is the last type's status
        // unless failedStatus was set.
        for (Map.Entry<Integer, List<Integer>> entry : this.request.getTaggedObjectTypes().entrySet()) {
            if (isSearch && (! this.request.isBgmModule())) {
                // System and environment entries use their own ids, and table and column entries
                // use tagIdsByType. Any other type keeps the objectIds it already had, which may
                // be a value left by the previous entry.
                if (String.valueOf(entry.getKey()).equals(AMMObjectTypes.SM_SYSTEM_ID)) {
                    this.objectIds = entry.getValue();
                } else if (String.valueOf(entry.getKey()).equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                    this.objectIds = entry.getValue();
                } else if (String.valueOf(entry.getKey()).equals(AMMObjectTypes.SM_TABLE_ID)) {
                    this.objectIds = this.tagIdsByType.get(AMMObjectTypes.SM_TABLE_ID);
                } else if (String.valueOf(entry.getKey()).equals(AMMObjectTypes.SM_COLUMN_ID)) {
                    this.objectIds = this.tagIdsByType.get(AMMObjectTypes.SM_COLUMN_ID);
                }
            }
            // Without target ids, a master request tags by rule, while other requests fall back to
            // the entry's own id list.
            if (Objects.isNull(this.objectIds) || this.objectIds.isEmpty()) {
                if (this.request.isMaster()) {
                    // For the system type, the environment argument is the first id in the entry's
                    // list, so that list must not be empty. Other types pass the request's
                    // environment id.
                    requestStatus =
                            applyMasterTags(String.valueOf(entry.getKey()), Objects.isNull(this.request.getUncheckedObjectTypes()) ? null : this.request.getUncheckedObjectTypes().get(entry.getKey()), 
                                    String.valueOf(entry.getKey()).equals(AMMObjectTypes.SM_SYSTEM_ID) ? String.valueOf(entry.getValue().get(0)) : String.valueOf(this.request.getEnvironmentId()),
                                    objectIds);
                } else {
                    requestStatus = applyTagsToType(String.valueOf(entry.getKey()), entry.getValue(), objectIds);
                }
            } else {
                // The objectIds argument is used as the tag ids for every type.
                requestStatus = applyTagsToType(String.valueOf(entry.getKey()), this.objectIds, objectIds);
            }
        }
        // For example, if the first type fails and the second succeeds, the first type's failure
        // is returned.
        return Objects.isNull(this.failedStatus) ? requestStatus : this.failedStatus;
    }

    /**
     * Run update statement for specific object type
     * 
     * @param objectType
     * @param objectIds
     * @param tagIds
     * @return 
     */
    private RequestStatus applyTagsToType(String objectType, List<Integer> objectIds, List<Integer> tagIds) {
        Connection con = null;
        PreparedStatement ps = null;
        RequestStatus result = new RequestStatus(false);
        try {
            con = ADSConnectionPool.getConnection();
            ps = con.prepareStatement(
                    SqlQueryLoader.getQuery(
                    appendMode ? "com.ads.tags.dao.appendtagassociations" : "com.ads.tags.dao.replacetagassociations"));
            // Ids are sent as comma-joined chunks of 100, one batch row per chunk. For example,
            // 250 ids become rows of 100, 100 and 50, each with the same type and tag list.
            List<List<Integer>> objectIdLists = Lists.partition(objectIds, 100);
            for (List<Integer> objIds : objectIdLists) {
                ps.setString(1, objectType);
                ps.setString(2, StringUtils.join(objIds, ","));
                ps.setString(3, StringUtils.join(tagIds, ","));
                ps.addBatch();
            }
            // All chunks go out in a single executeBatch. Afterwards, data value scores are
            // recomputed for every id when the type is a BGM object.
            ps.executeBatch();
            if (ApplicationUtil.isBGMObject(objectType)) { 
                DataValueScoreService.computeAndUpdateDataValueScores(objectIds, Integer.parseInt(objectType), null, false);
            }
            // Assigned only after the batch succeeds, so a failure leaves the previous value in
            // place.
            this.taggedObjectIds = tagIds;
            result.setRequestSuccess(true);
            result.setStatusMessage("Tag Associations " + (appendMode ? "appended" : "replaced") + " successfully.");
            // In the BGM module, one history row is saved per object id, each listing all tag
            // names joined by ", ". The rows use the request's object type id, not the objectType
            // argument.
            if (this.request.isBgmModule()) {
                TagDao tagDao = new TagDao();
                List<Tag> nameList = TagDao.getTags(this.taggedObjectIds, 0, 0);
                String tagName = StringUtils.join(nameList.stream().map(tag -> tag.getName()).collect(Collectors.toList()), ", ");
                List<HistoryForm> historyForms = new ArrayList<>();
                for (Integer objectId : objectIds) {
                    HistoryForm historyForm = new HistoryForm();
                    historyForm.setHistoryTypeId(DatabaseUtil.TAG_HISTORY_TYPE_ID);
                    historyForm.setHistoryDescription(tagName);
                    historyForm.setObjectTypeId(this.request.getObjectTypeId());
                    historyForm.setUserId(this.userDetails.getUserId());
                    historyForm.setObjectId(objectId);
                    historyForms.add(historyForm);
                }
                AuditHistoryDao.saveHistory(historyForms, null, false);
            }
        } catch (SQLException ex) {
            result.setStatusMessage("Error while " + (appendMode ? "appending" : "replacing") + " Tag Associations... ");
            if (Objects.isNull(this.failedStatus)) {
                this.failedStatus = result;
            }
            log.error("Error while " + (appendMode ? "appending" : "replacing") + " Tag Associations... ", ex);
        } finally {
            ADSConnectionPool.release(null, ps, con);
        }
        return result;
    }

    /**
     * Run update statement for specific object type in master mode.
     * 
     * @param objectType
     * @param uncheckedIds
     * @return 
     */
    private RequestStatus applyMasterTags(String objectType, List<Integer> uncheckedIds, String environmentId, List<Integer> tagIds) {
        Connection con = null;
        PreparedStatement ps = null;
        RequestStatus result = new RequestStatus(false);
        String sql = null;
        try {
            con = ADSConnectionPool.getConnection();
            // On Oracle the statement is chosen per object type, and system and environment share
            // one statement. Other databases use a single statement for every type, chosen by
            // testing the operation the same way appendMode does.
            if (isOracle) {
                if (objectType.equals(AMMObjectTypes.SM_SYSTEM_ID) || objectType.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                    sql = appendMode ? "com.ads.tags.dao.appendsystemorenvironmenttagassociationsonmastercheck" : "com.ads.tags.dao.replacesystemorenvironmenttagassociationsonmastercheck";
                } else if (objectType.equals(AMMObjectTypes.SM_TABLE_ID)) {
                    sql = appendMode ? "com.ads.tags.dao.appendtabletagassociationsonmastercheck" : "com.ads.tags.dao.replacetabletagassociationsonmastercheck";
                } else if (objectType.equals(AMMObjectTypes.SM_COLUMN_ID)) {
                    sql = appendMode ? "com.ads.tags.dao.appendcolumntagassociationsonmastercheck" : "com.ads.tags.dao.replacecolumntagassociationsonmastercheck";
                }
            } else {
                sql = (this.request.getOperation().toUpperCase().equals("APPEND")) ? "com.ads.tags.dao.appendtagassociationsonmastercheck" : "com.ads.tags.dao.replacetagassociationsonmastercheck";
            }
            ps = con.prepareStatement(SqlQueryLoader.getQuery(sql));
            ps.setString(1, objectType);
            // A null unchecked list is bound as an empty string. Otherwise it is bound as a
            // comma-joined list.
            ps.setString(2, Objects.isNull(uncheckedIds) ? "" : StringUtils.join(uncheckedIds, ","));
            ps.setString(3, environmentId);
            ps.setString(4, StringUtils.join(tagIds, ","));
            // One statement runs with no chunking, score update or history, unlike
            // applyTagsToType.
            ps.execute();
            result.setRequestSuccess(true);
            result.setStatusMessage("Tag Associations " + (appendMode ? "appended" : "replaced") + " successfully.");
        } catch (SQLException ex) {
            result.setStatusMessage("Error while " + (appendMode ? "appending" : "replacing") + " Tag Associations... ");
            if (Objects.isNull(this.failedStatus)) {
                this.failedStatus = result;
            }
            log.error("Error while " + (appendMode ? "appending" : "replacing") + " Tag Associations... ", ex);
        } finally {
            ADSConnectionPool.release(null, ps, con);
        }
        return result;
    }

    /**
     * Run given search criteria and return result object ids; a failed query is thrown on, so a
     * master request does not take the empty result for "no filter"
     * 
     * @return List<Integer>
     */
    protected final List<Integer> getFilteredObjectIds() {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<Integer> objectIds = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            // Params are bound from index 1 in list order, so their order must match the query's
            // placeholders.
            ps = con.prepareStatement(this.whereClause);
            int index = 0;
            if (!Objects.isNull(this.params)) {
                for (Object param : this.params) {
                    index++;
                    ps.setObject(index, param);
                }
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                // Only the first column of each row is read, as an int.
                objectIds.add(rs.getInt(1));
            }
        } catch (SQLException ex) {
            log.error("Error occurred in 'getFilteredObjectIds' ", ex);
            throw new IllegalStateException(ex);
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return objectIds;
    }

    /**
     * Create base params: catalog type, master permission flag and user/role ids
     * 
     * @return List
     */
    protected final List<Object> buildBaseParams() {
        List<Object> params = new ArrayList<>();
        // Six values in fixed order: catalog type id, the master permission as "1" or "0", and
        // then the user id twice, once after ADS_USER_ID and once after ADS_SECURITY_ROLE_ID.
        params.add(this.request.getCatalogTypeId());
        params.add(String.valueOf(AppSecurity.isPermitted("com.ads.master", this.userDetails) ? 1 : 0));
        params.add(AMMObjectTypes.ADS_USER_ID);
        params.add(this.userDetails.getUserId());
        params.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
        params.add(this.userDetails.getUserId());
       
        return params;
    }
}
