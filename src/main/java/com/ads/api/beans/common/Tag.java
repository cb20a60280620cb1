/*
 * Describes one tag as a node: its id, name, description, whether it is published, the object
 * types it may be put on, and its audit history, with a toString that lists every field.
 */
package com.ads.api.beans.common;

import com.ads.api.beans.common.Node;
import java.util.ArrayList;
import java.util.List;

public class Tag extends Node {

	/**
	 * The only constructor passes TAG to the node superclass, so every Tag is created with that
	 * node type whatever its other fields hold.
	 */
	public Tag() {
		super(NodeType.TAG);
	}

	private String name;
	private int id;
	/**
	 * Starts as an empty list so callers can read or add scope types without a null check; the
	 * setter replaces the list itself and may store null.
	 */
	private List<String> scopeObjectTypes = new ArrayList<>();
	private boolean published;
	private String description;
	private AuditHistory auditHistory;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<String> getScopeObjectTypes() {
		return this.scopeObjectTypes;
	}

	public void setScopeObjectTypes(List<String> scopeObjectTypes) {
		this.scopeObjectTypes = scopeObjectTypes;
	}

	public boolean isPublished() {
		return this.published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	@Override
	public String toString() {
		return "Tag ["
				+ "name=" + this.name
				+ ", id=" + this.id
				+ ", scopeObjectTypes=" + this.scopeObjectTypes
				+ ", published=" + this.published
				+ ", description=" + this.description
				+ ", auditHistory=" + this.auditHistory
				+ "]";
	}
}
