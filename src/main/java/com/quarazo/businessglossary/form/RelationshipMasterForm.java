/*
 * Carries one relationship definition between a from object type and a to object type, with its
 * description, author, audit fields, key values and a list of RelationshipDetailsForm entries.
 * Accessors move single fields with no logic, so titles and ids are set independently.
 */
package com.quarazo.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import java.util.List;

public class RelationshipMasterForm {

	/**
	 * The type ids are ints and the titles are strings; setting an id leaves its title unchanged,
	 * so both must be set to keep them in step.
	 */
	private int fromObjectTypeId;
	private int toObjectTypeId;
	private String description;
	private String definedBy;
	private int id;
	private String fromObjectTypeTitle;
	private String toObjectTypeTitle;
	/**
	 * Null until set and kept by reference, so adding to the list a caller passed in also changes
	 * this form's details.
	 */
	private List<RelationshipDetailsForm> relationshipDetails;
	private AuditHistory auditHistory;
	/**
	 * Holds KeyValue entries as given; nothing here removes duplicates.
	 */
	private List<KeyValue> keyValues;

	public int getFromObjectTypeId() {
		return fromObjectTypeId;
	}

	public void setFromObjectTypeId(int fromObjectTypeId) {
		this.fromObjectTypeId = fromObjectTypeId;
	}

	public int getToObjectTypeId() {
		return toObjectTypeId;
	}

	public void setToObjectTypeId(int toObjectTypeId) {
		this.toObjectTypeId = toObjectTypeId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefinedBy() {
		return definedBy;
	}

	public void setDefinedBy(String definedBy) {
		this.definedBy = definedBy;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFromObjectTypeTitle() {
		return fromObjectTypeTitle;
	}

	public void setFromObjectTypeTitle(String fromObjectTypeTitle) {
		this.fromObjectTypeTitle = fromObjectTypeTitle;
	}

	public String getToObjectTypeTitle() {
		return toObjectTypeTitle;
	}

	public void setToObjectTypeTitle(String toObjectTypeTitle) {
		this.toObjectTypeTitle = toObjectTypeTitle;
	}

	public List<RelationshipDetailsForm> getRelationshipDetails() {
		return relationshipDetails;
	}

	public void setRelationshipDetails(List<RelationshipDetailsForm> relationshipDetails) {
		this.relationshipDetails = relationshipDetails;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}
}
