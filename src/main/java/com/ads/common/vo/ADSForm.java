/*
 * Holds one form's data: its name, description, ids, base form, field map, object scopes, object
 * ids and audit record. The class only stores and returns these values and runs no logic of its
 * own beyond a string dump.
 */
package com.ads.common.vo;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADSForm {

	/**
	 * Starts as an empty list, so the getter never yields null unless a caller passes null to the
	 * setter.
	 */
	private List<ADSObjectToObjectScope> objToObjScopes = new ArrayList<>();
	/**
	 * Starts as an empty map, so a new form has no field groups.
	 */
	private Map<String, Object> formFields = new HashMap<>();
	private String formName;
	private String description;
	private int baseFormId;
	private short systemBased;
	private int formId;
	/** A form's fields are key values of object type ADS_FORM. */
	private String objectTypeId = AMMObjectTypes.ADS_FORM_ID;
	/**
	 * Stands apart from objToObjScopes; nothing in this class keeps the two in step.
	 */
	private ADSObjectToObjectScope objToObjScope;
	private List<Object> objectIds = new ArrayList<>();
	private AuditHistory auditVo;
	private String baseFormName;

	/**
	 * Returns the live list rather than a copy, so a caller's changes alter this form.
	 */
	public List<ADSObjectToObjectScope> getObjToObjScopes() {
		return this.objToObjScopes;
	}

	public void setObjToObjScopes(List<ADSObjectToObjectScope> objToObjScopes) {
		this.objToObjScopes = objToObjScopes;
	}

	/** The form's fields: group name -> (field name -> field properties). */
	public Map<String, Object> getFormFields() {
		// Returns the stored map itself, so a caller's puts and removes change the form directly.
		return this.formFields;
	}

	/**
	 * The cast is unchecked and the map is stored without copying, so a map of any value type is
	 * accepted and later shares changes with the caller.
	 */
	@SuppressWarnings("unchecked")
	public void setFormFields(Map<String, ?> formFields) {
		this.formFields = (Map<String, Object>) formFields;
	}

	public String getFormName() {
		return this.formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getBaseFormId() {
		return this.baseFormId;
	}

	public void setBaseFormId(int baseFormId) {
		this.baseFormId = baseFormId;
	}

	public short getSystemBased() {
		return this.systemBased;
	}

	public void setSystemBased(short systemBased) {
		this.systemBased = systemBased;
	}

	public int getFormId() {
		return this.formId;
	}

	public void setFormId(int formId) {
		this.formId = formId;
	}

	public String getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public ADSObjectToObjectScope getObjToObjScope() {
		return this.objToObjScope;
	}

	public void setObjToObjScope(ADSObjectToObjectScope objToObjScope) {
		this.objToObjScope = objToObjScope;
	}

	public List<Object> getObjectIds() {
		return this.objectIds;
	}

	public void setObjectIds(List<Object> objectIds) {
		this.objectIds = objectIds;
	}

	public AuditHistory getAuditVo() {
		return this.auditVo;
	}

	public void setAuditVo(AuditHistory auditVo) {
		this.auditVo = auditVo;
	}

	public String getBaseFormName() {
		return this.baseFormName;
	}

	public void setBaseFormName(String baseFormName) {
		this.baseFormName = baseFormName;
	}

	public ADSForm() {
	}

	/**
	 * Only formId is set; collections stay empty, objectTypeId stays the form type id and the
	 * other numbers stay zero.
	 */
	public ADSForm(int formId) {
		this.formId = formId;
	}

	@Override
	public String toString() {
		// Null fields print as "null", and lists and maps print through their own toString.
		return "ADSForm ["
				+ "objToObjScopes=" + this.objToObjScopes
				+ ", formFields=" + this.formFields
				+ ", formName=" + this.formName
				+ ", description=" + this.description
				+ ", baseFormId=" + this.baseFormId
				+ ", systemBased=" + this.systemBased
				+ ", formId=" + this.formId
				+ ", objectTypeId=" + this.objectTypeId
				+ ", objToObjScope=" + this.objToObjScope
				+ ", objectIds=" + this.objectIds
				+ ", auditVo=" + this.auditVo
				+ ", baseFormName=" + this.baseFormName
				+ "]";
	}
}
