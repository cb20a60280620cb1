package com.security;

import com.ads.tags.model.TagsBulkUpdateRequest;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class BusinessPolicyTagUpdate extends TagAssociationUpdater{

    /**
     * Apply Tags/Term/Term Delete for Business Policy.
     *
     * @param request : To get filtering conditions.
     * @param tagIds : Tag Ids, that needs to be applied/deleted on the objects.
     * @param userDetails : To get user session details.
     * @return : Return Request Status after processing or on exception.
     */
    @Override
    public RequestStatus apply(TagsBulkUpdateRequest request, List<Integer> tagIds, UserDetails userDetails) {
	this.request = request;
	this.userDetails = userDetails;
	BusinessPolicyDao policyDao = new BusinessPolicyDao(this.userDetails);
	JSONObject searchcriteria = new JSONObject(this.request.getSearchCriteria());
	try {
	    // validates that the catalog id is numeric
	    Long.parseLong(this.request.getCatalogId());
	    Map<String, Object> policyClause = policyDao.getBusinessPolicyQuery(-1, searchcriteria);
	    this.whereClause = " WHERE ID IN ( " + policyClause.get("QUERY") + " ) ";
	    String idpartQuery = " ";
	    // Uses only the first entry of the unchecked map; an empty map throws
	    // NoSuchElementException, which the outer catch logs; a master request then fails.
	    List<Integer> uncheckedIds = this.request.getUncheckedObjectTypes().entrySet().iterator().next().getValue();
	    if (!uncheckedIds.isEmpty()) {
		idpartQuery = SqlQueryLoader.getQuery("com.quarazo.sdi.notinidspart");				
	    }
	    
	    // Catalog id "-1" selects the master query, with the policy clause embedded in place of
	    // %DYNAMICWHERECONDITION%.
	    if (this.request.getCatalogId().equals("-1")) {				
		this.whereClause = SqlQueryLoader.getQuery("com.quarazo.sdi.bisinesspolicy.master").replaceAll("%DYNAMICWHERECONDITION%", this.whereClause)
			+ idpartQuery;
		this.params.addAll(buildBaseParams());
		this.params.addAll((List) policyClause.get("PARAMS"));
		if (!uncheckedIds.isEmpty()) {
		    // All unchecked ids are bound as one comma-joined string parameter, for example ids 4
		    // and 9 become "4,9".
		    this.params.add(org.apache.commons.lang3.StringUtils.join(uncheckedIds, ","));
		}
	    } else {
		// whereClause was already set above and is never empty here, so the keyword is always the
		// clause plus the NOT IN part plus "and".
		String whereKeyword = this.whereClause.isEmpty() ? "where" : String.join(" ", this.whereClause, idpartQuery, " and ");
		this.whereClause = SqlQueryLoader.getQuery("com.quarazo.sdi.bisinesspolicy.bycatid").replaceAll("%DYNAMICWHERECONDITION%", whereKeyword);
		// Bind order must match placeholder order in the loaded query: on Oracle the base params
		// and catalog id go last, elsewhere they go first.
		if (!isOracle) {
		    this.params.addAll(buildBaseParams());
		    this.params.add(this.request.getCatalogId());
		}
		this.params.addAll((List) policyClause.get("PARAMS"));
		if (!uncheckedIds.isEmpty()) {
		    this.params.add(org.apache.commons.lang3.StringUtils.join(uncheckedIds, ","));
		}
		if (isOracle) {
		    this.params.addAll(buildBaseParams());
		    this.params.add(this.request.getCatalogId());
		}
	    }

	    objectIds = getFilteredObjectIds();
	    // Non-master requests ignore the filtered query result and tag only the ids of the first
	    // tagged-object entry.
	    objectIds = request.isMaster() ? objectIds : this.request.getTaggedObjectTypes().entrySet().iterator().next().getValue();
	} catch (Exception ex) {
	    Logger.getLogger(BusinessPolicyTagUpdate.class.getName()).log(Level.SEVERE, null, ex);
	    if (request.isMaster()) {
		return new RequestStatus(false, "Error occurred!");
	    }
	}

	// A master request runs only when the object ids were resolved without an exception; any
	// other tags the ids its request names.
	return applyTags(tagIds);
    }

}
