/*
 * Models one category as a node: its own id, name and description, its parent's id, which category
 * tree it belongs to, its audit history and the codesets filed under it. Type.getCategoryType
 * turns text from a request into the tree enum by scanning the constants in order.
 */
package com.ads.api.beans.csm;

import java.util.ArrayList;
import java.util.List;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

/** A category of enterprise codesets or of codeset mappings. */
public class Category extends Node {

	/** The two category trees of the codeset manager. */
	public static enum Type {
		/**
		 * Matching uses toString, which for these constants is the constant name, so
		 * "codeset_mappings" gives CODESET_MAPPINGS.
		 */
		ENTERPRISE_CODESETS, CODESET_MAPPINGS;

		/** Matching ignores case; an unknown or null name throws IllegalArgumentException. */
		public static Type getCategoryType(String categoryType) {
			for (Type type : Type.values()) {
				if (type.toString().equalsIgnoreCase(categoryType)) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid Category type");
		}
	}

	public Category() {
		// Every category is built as a CSM_CODESET_CATEGORY node, whichever tree it belongs to.
		super(NodeType.CSM_CODESET_CATEGORY);
	}

	private int id;
	private String name;
	private String description;
	/**
	 * An int, so a category whose parent was never set reads as 0.
	 */
	private int parentId;
	private Type categoryType;
	private AuditHistory auditHistory;
	/**
	 * Starts empty; getCodesets returns this list itself, so adding to what it returns changes the
	 * category.
	 */
	private List<Codeset> codesets = new ArrayList<>();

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

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public Type getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(Type categoryType) {
		this.categoryType = categoryType;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public List<Codeset> getCodesets() {
		return codesets;
	}

	public void setCodesets(List<Codeset> codesets) {
		this.codesets = codesets;
	}
}
