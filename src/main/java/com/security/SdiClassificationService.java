/*
 * Forwards classification listing, upkeep, colour lookups and metadata queries to
 * SdiClassificationDao: some calls go to its static methods, others to the instance built in the
 * constructor. Only the name-based create adds logic of its own, checking the existing names
 * before creating.
 */
package com.security;

import com.ads.forms.SDIClassificationForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.quarazo.sdi.model.SDIAssociation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.json.JSONObject;

/** The sensitive-data classifications: their list and upkeep, colours and use (SdiClassificationDao). */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SdiClassificationService {

	private final SdiClassificationDao dao;

	// Null when the service is built with the no-argument constructor.
	public final UserDetails userDetails;

	public SdiClassificationService() {
		this.dao = new SdiClassificationDao();
		this.userDetails = null;
	}

	public SdiClassificationService(UserDetails userDetails) {
		this.dao = new SdiClassificationDao(userDetails);
		this.userDetails = userDetails;
	}

	public List<Map<String, Object>> getSdiClassificationsList() {
		return SdiClassificationDao.getSdiClassificationsList();
	}

	public RequestStatus createSdiClassification(SDIClassificationForm form, String userId) {
		return SdiClassificationDao.createSdiClassification(form, userId);
	}

	/** Creates the classification unless one of that name exists already. */
	public RequestStatus createSdiClassification(String name, String description, String userId) {
		// Reads every classification on each call and compares names ignoring case, e.g. "pii"
		// matches PII.
		for (SDIAssociation existing : dao.fetchSdiClassificationsMap().values()) {
			if (existing.getSdiClassName() != null && existing.getSdiClassName().equalsIgnoreCase(name)) {
				// An existing name returns success with the message "Exists", so the success flag
				// alone does not show whether anything was created.
				return new RequestStatus<>(true, "Exists");
			}
		}
		SDIClassificationForm form = new SDIClassificationForm();
		form.setSdiClassificationName(name);
		form.setSdiClassificationDesc(description);
		return SdiClassificationDao.createSdiClassification(form, userId);
	}

	public RequestStatus updateSdiClassification(SDIClassificationForm form, String userId) {
		return SdiClassificationDao.updateSdiClassification(form, userId);
	}

	public RequestStatus deleteSdiClassification(String sdiClassificationId) {
		return SdiClassificationDao.deleteSdiClassification(sdiClassificationId);
	}

	public String getSdiDescriptionByClassificationId(String sdiClassificationId) {
		return SdiClassificationDao.getSdiDescriptionByClassificationId(sdiClassificationId);
	}

	public List<Map<String, Object>> getMetadataDetails(Map<String, String> params) {
		// The string parameters are copied into a new map of Object values before being handed on.
		return dao.getMetadataDetails(new HashMap<String, Object>(params));
	}

	public JSONObject getSdiColorsBySdiClassNames() {
		return SdiClassificationDao.getSdiColorsBySdiClassNames();
	}

	public JSONObject getSdiColors() {
		// Returns the same result as getSdiColorsBySdiClassNames.
		return SdiClassificationDao.getSdiColorsBySdiClassNames();
	}

	public Map<Integer, SDIAssociation> getSdiAssociationMap() {
		return dao.fetchSdiClassificationsMap();
	}

	public SDIAssociation getSdiByMetadata(String systemName, String envName, String tableName, String columnName) {
		return dao.getSdiByMetadata(systemName, envName, tableName, columnName);
	}

	/** Columns on the lineage with their classifications (or, with isCountRequest, their count). */
	public List getLineageMetadata(Map<String, Object> request, Optional<Map<String, String>> searchParams,
			boolean isCountRequest) {
		return dao.fetchLineageTechnicalMetadata(request, searchParams, isCountRequest);
	}
}
