/*
 * Finds the business terms matched by a bulk tag request and passes them to the shared tag writer.
 * BusinessTermDao supplies a subquery and its values. These are wrapped in a master or per-catalog
 * template keyed on BUS_TERM_ID, with an optional clause that leaves out unchecked ids. Bind
 * values are gathered into the inherited params list in template order. getFilteredObjectIds then
 * runs the query, and applyTags writes the associations.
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

public class BusinessTermTags extends TagAssociationUpdater {

    @Override
    public final RequestStatus apply(TagsBulkUpdateRequest request, List<Integer> objectIds, UserDetails userDetails) {
        this.request = request;
        this.userDetails = userDetails;
        BusinessTermDao dao = new BusinessTermDao(this.userDetails);
        // Null or invalid criteria throw here, outside the try, so they propagate instead of
        // producing a failure status.
        JSONObject searchCriteriaJson = new JSONObject(this.request.getSearchCriteria());
        try {
            Map map = dao.getBusinessTermQueryParams(-1, searchCriteriaJson,
                    String.valueOf(searchCriteriaJson.get("SelectedLetter")));
            this.whereClause = " WHERE BUS_TERM_ID IN ( " + map.get("QUERY") + " ) "; //$NON-NLS-1$ //$NON-NLS-2$
            // Only the first unchecked entry is used. If the map is empty, next() throws into the
            // catch.
            List<Integer> uncheckedObjectIds = this.request.getUncheckedObjectTypes().entrySet().iterator().next().getValue();
            String uncheckedCondition = " "; //$NON-NLS-1$
            if (!uncheckedObjectIds.isEmpty()) {
                uncheckedCondition = SqlQueryLoader.getQuery("com.quarazo.sdi.bgterm.notinidspart"); //$NON-NLS-1$
            }
            if (this.request.getCatalogId().equals("-1")) { //$NON-NLS-1$
                // Catalog id "-1" selects master mode. Here the unchecked clause is appended
                // directly to the subquery clause before it is substituted into the template.
                this.whereClause = SqlQueryLoader.getQuery("com.quarazo.sdi.businessterm.master").replaceAll("%DYNAMICWHERECONDITION%", this.whereClause + uncheckedCondition); //$NON-NLS-1$ //$NON-NLS-2$
                this.params.addAll(buildBaseParams());
                this.params.addAll((List<Object>) map.get("PARAMS")); //$NON-NLS-1$
                if (!uncheckedObjectIds.isEmpty()) {
                    // The unchecked ids travel as one comma-joined value; for example, [12, 30] is
                    // bound as "12,30".
                    this.params.add(StringUtils.join(uncheckedObjectIds, ",")); //$NON-NLS-1$
                }
            } else {
                String whereCondition = this.whereClause.isEmpty() ? " where " : String.join(" ", this.whereClause, uncheckedCondition, " and "); //$NON-NLS-1$ //$NON-NLS-2$
                this.whereClause = SqlQueryLoader.getQuery("com.quarazo.sdi.businessterm.bycatid").replaceAll("%DYNAMICWHERECONDITION%", whereCondition); //$NON-NLS-1$ //$NON-NLS-2$
                // Oracle binds the base params and catalog id last, while other databases bind
                // them first. Changing either template means changing this order to match.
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
            this.objectIds = getFilteredObjectIds();
            // Master requests tag whatever the query returned. Other requests take the ids from
            // the first tagged entry instead.
            this.objectIds = (this.request.isMaster()) ? this.objectIds : this.request.getTaggedObjectTypes().entrySet().iterator().next().getValue();
        } catch (Exception ex) {
            Logger.getLogger(BusinessTermTags.class.getName()).log(Level.SEVERE, null, ex);
            // Outside master mode the error is logged and processing continues into applyTags.
            if (request.isMaster()) {
                return new RequestStatus(false, "Error occurred!");
            }
        }
        // The method's objectIds argument goes to applyTags as the tag id list.
        return applyTags(objectIds);
    }

}
