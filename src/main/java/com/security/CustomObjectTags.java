/*
 * Finds the custom objects matched by a bulk tag request and passes them to the shared tag writer.
 * CustomObjectDao builds a subquery and its values from the search criteria. One condition string,
 * made of that subquery plus an optional exclusion of unchecked ids, is substituted into either
 * the master or per-catalog template. Bind values are appended to the inherited params list in
 * template order, ending with the request's object type id. The query then runs through
 * getFilteredObjectIds, and applyTags writes the associations.
 */
package com.security;

import com.ads.tags.model.TagsBulkUpdateRequest;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class CustomObjectTags extends TagAssociationUpdater {

    @Override
    public final RequestStatus apply(TagsBulkUpdateRequest request, List<Integer> objectIds, UserDetails userDetails) {
        this.request = request;
        this.userDetails = userDetails; 
        CustomObjectDao dao = new CustomObjectDao(this.userDetails);
        // Built outside the try, so null or malformed criteria surface as an exception to the
        // caller.
        JSONObject searchCriteriaJson = new JSONObject(this.request.getSearchCriteria());
        try {
            Map map = dao.buildSearchQuery(-1, searchCriteriaJson, String.valueOf(searchCriteriaJson.get("SelectedLetter")));
            this.whereClause = " WHERE ID IN ( " + map.get("QUERY") + " ) "; //$NON-NLS-1$ //$NON-NLS-2$
            // Only the first entry of the unchecked map counts. An empty map throws from next(),
            // and the catch logs it.
            List<Integer> uncheckedObjectIds = this.request.getUncheckedObjectTypes().entrySet().iterator().next().getValue();
            String uncheckedCondition = " "; //$NON-NLS-1$
            if (!uncheckedObjectIds.isEmpty()) {
                uncheckedCondition = SqlQueryLoader.getQuery("com.quarazo.sdi.notinidspart"); //$NON-NLS-1$
            }
            // Unlike the sibling handlers, this condition is built once and used by both
            // templates. It joins the subquery clause, the unchecked clause and a trailing "and"
            // with spaces so the template can continue the condition.
            String whereCondition = this.whereClause.isEmpty() ? "where" : String.join(" ", this.whereClause, uncheckedCondition, " and "); //$NON-NLS-1$ //$NON-NLS-2$
            if (this.request.getCatalogId().equals("-1")) { //$NON-NLS-1$
                this.whereClause = SqlQueryLoader.getQuery("com.quarazo.sdi.customobject.master").replaceAll("%DYNAMICWHERECONDITION%", whereCondition); //$NON-NLS-1$ //$NON-NLS-2$                        
                this.params.addAll(buildBaseParams());
                this.params.addAll((List<Object>) map.get("PARAMS")); //$NON-NLS-1$
                if (!uncheckedObjectIds.isEmpty()) {
                    // A single comma-joined value carries every unchecked id, such as "5,8" for
                    // [5, 8].
                    this.params.add(StringUtils.join(uncheckedObjectIds, ",")); //$NON-NLS-1$
                }
            } else {
                this.whereClause = SqlQueryLoader.getQuery("com.quarazo.sdi.customobject.bycatid").replaceAll("%DYNAMICWHERECONDITION%", whereCondition); //$NON-NLS-1$ //$NON-NLS-2$
                // Oracle takes the base params and catalog id after the search params, and other
                // databases take them before. The order must follow each database's bycatid
                // placeholders.
                if (!isOracle) {
                    this.params.addAll(buildBaseParams());
                    this.params.add(this.request.getCatalogId());
                }
                this.params.addAll((List<Object>) map.get("PARAMS")); //$NON-NLS-1$
                if (!uncheckedObjectIds.isEmpty()) {
                    this.params.add(StringUtils.join(uncheckedObjectIds, ",")); //$NON-NLS-1$
                }
                if (isOracle) {
                    this.params.addAll(buildBaseParams());
                    this.params.add(this.request.getCatalogId());
                }
            }
            // Added last in both branches, so the object type id always fills the final
            // placeholder.
            this.params.add(Integer.valueOf(this.request.getObjectTypeId()));
            this.objectIds = getFilteredObjectIds();            
            // Only a master request keeps the query result. Others replace it with the first
            // tagged entry's ids.
            this.objectIds = (this.request.isMaster()) ? this.objectIds : this.request.getTaggedObjectTypes().entrySet().iterator().next().getValue();
        } catch (Exception ex) {
            Logger.getLogger(CustomObjectTags.class.getName()).log(Level.SEVERE, null, ex);
            // A non-master failure is logged only, and execution falls through to applyTags.
            if (request.isMaster()) {
                return new RequestStatus(false, "Error occurred!");
            }
        }
        // The objectIds parameter is what applyTags receives as the tags to attach.
        return applyTags(objectIds);
    }

}
