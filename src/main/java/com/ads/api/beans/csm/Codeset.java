/*
 * Represents one codeset as a node: its id, name, description, category id, status, version number
 * and label, publish and lock state, audit history, and the code values and environments it holds.
 * addCodeValues appends to the values list; every other method plainly gets or sets a field.
 */
package com.ads.api.beans.csm;

import java.util.ArrayList;
import java.util.List;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

public class Codeset extends Node {

	/**
	 * The only constructor passes CSM_CODESET to the node superclass, so every codeset is created
	 * with that node type.
	 */
	public Codeset() {
		super(NodeType.CSM_CODESET);
	}

	/** Appends the given values to the values this codeset holds. */
	public void addCodeValues(List<CodeValue> codeValues) {
		// Calls addAll on whichever list the field holds, so both that list and the argument must
		// be non-null; setCodeValues can replace the list with any list, including null.
		this.codeValues.addAll(codeValues);
	}

	private int id;
	private String name;
	private String description;
	private int categoryId;
	private APIConstants.Status status;
	/**
	 * A float, so a version such as 1.1 is held only as the nearest float value; versionLabel is
	 * separate free text.
	 */
	private float version;
	private String versionLabel;
	private String changedDescription;
	private boolean published;
	/**
	 * locked and lockedBy are separate fields; nothing here ties one to the other, so both setters
	 * must be called to keep them in step.
	 */
	private boolean locked;
	private String lockedBy;
	private AuditHistory auditHistory;
	/**
	 * Both lists start empty, so a new codeset can take values and environments at once; their
	 * getters return the lists themselves.
	 */
	private List<CodeValue> codeValues = new ArrayList<>();
	private List<CSMEnvironment> environments = new ArrayList<>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public APIConstants.Status getStatus() {
		return status;
	}

	public void setStatus(APIConstants.Status status) {
		this.status = status;
	}

	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangedDescription() {
		return changedDescription;
	}

	public void setChangedDescription(String changedDescription) {
		this.changedDescription = changedDescription;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getLockedBy() {
		return lockedBy;
	}

	public void setLockedBy(String lockedBy) {
		this.lockedBy = lockedBy;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public List<CodeValue> getCodeValues() {
		return codeValues;
	}

	public void setCodeValues(List<CodeValue> codeValues) {
		this.codeValues = codeValues;
	}

	public List<CSMEnvironment> getEnvironments() {
		return environments;
	}

	public void setEnvironments(List<CSMEnvironment> environments) {
		this.environments = environments;
	}
}
