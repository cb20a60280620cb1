package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.ads.businessglossary.form.BusinessTermForm;

import java.util.Map;

import org.json.JSONArray;

/**
 * The glossary DAO under the name its callers use. Its work is done by AuditHistoryService, which
 * holds the business glossary DAO's queries (keys com.ads.businessglossary.dao.BusinessGlossaryDao.*);
 * the few names callers spell differently are passed on to the matching methods there.
 */
public class BusinessGlossaryDao extends AuditHistoryService {

	public BusinessGlossaryDao() {
		super();
	}

	public BusinessGlossaryDao(UserDetails user) {
		super(user);
	}

	/** Category_Count, Terms_Count, Publish_Count (and the score entries) of the term's catalog. */
	@SuppressWarnings("rawtypes")
	public final Map getTermStatistics(BusinessTermForm businessTermForm) {
		return loadTermStatistics(businessTermForm);
	}

	/** Category_Count, Custom_object_Count and Publish_Count of the catalog type. */
	public final Map<String, String> getCustomObjectStatistics(String catalogTypeId) {
		return loadCustomViewStatistics(catalogTypeId);
	}

	/**
	 * Passes on to getBgmAssetsCountByUserId with the same arguments in the same order.
	 */
	public final JSONArray getAssetsCountByUserId(String nameContains, boolean allUsers, String singleObjectTypeId) {
		return getBgmAssetsCountByUserId(nameContains, allUsers, singleObjectTypeId);
	}

	/** The same as checkCatalogTermNames: validates the business term names and creates or updates the terms. */
	public final Map<String, String> checkCatalogBusinessTermNames(int catalogId, java.util.List<BusinessTermForm> businessTerms, Map<String, String> catalogNames,
			UserDetails userDetails, org.json.JSONObject options) {
		// The options and user are passed on unchanged. The user here is the argument, not the
		// DAO's own.
		return checkCatalogTermNames(catalogId, businessTerms, catalogNames, userDetails, options);
	}
}
