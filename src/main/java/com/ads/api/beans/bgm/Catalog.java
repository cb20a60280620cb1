/*
 * Holds one catalog as plain data: its id, name and path, the id of its parent catalog, a
 * description, a catalog type id, an object type id and its AuditHistory, each stored as given.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.AuditHistory;

public class Catalog {

	private int catalogId;
	private String catalogName;
	/**
	 * Catalogs link to their parent through this id; as an int it reads 0 until set.
	 */
	private int parentCatalogId;
	/**
	 * Stored as given; nothing here derives it from the parent chain, so it can disagree with
	 * parentCatalogId.
	 */
	private String catalogPath;
	private String description;
	private int catalogTypeId;
	private int objectTypeId;
	/**
	 * Null until set, unlike AssignedResource, which starts with an empty AuditHistory; toString
	 * then prints auditHistory=null.
	 */
	private AuditHistory auditHistory;

	public int getCatalogId() {
		return this.catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public String getCatalogName() {
		return this.catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public int getParentCatalogId() {
		return this.parentCatalogId;
	}

	public void setParentCatalogId(int parentCatalogId) {
		this.parentCatalogId = parentCatalogId;
	}

	public String getCatalogPath() {
		return this.catalogPath;
	}

	public void setCatalogPath(String catalogPath) {
		this.catalogPath = catalogPath;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCatalogTypeId() {
		return this.catalogTypeId;
	}

	public void setCatalogTypeId(int catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}

	public int getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	@Override
	public String toString() {
		return "Catalog ["
				+ "catalogId=" + this.catalogId
				+ ", catalogName=" + this.catalogName
				+ ", parentCatalogId=" + this.parentCatalogId
				+ ", catalogPath=" + this.catalogPath
				+ ", description=" + this.description
				+ ", catalogTypeId=" + this.catalogTypeId
				+ ", objectTypeId=" + this.objectTypeId
				+ ", auditHistory=" + this.auditHistory
				+ "]";
	}
}
