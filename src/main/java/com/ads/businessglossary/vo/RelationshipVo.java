/*
 * Holds the same six relationship values as RelationshipDto as a mutable bean. The no-argument
 * constructor plus setters let it be filled field by field, while the six-argument constructor
 * fills it at once.
 */
package com.ads.businessglossary.vo;

/**
 * A relationship that objects of a type can take part in: its titles and the object types on its
 * source and target sides.
 */
public class RelationshipVo {

	private long id;
	private String sourceObjectTitle;
	private long sourceObjectTypeId;
	private String targetObjectTitle;
	private long targetObjectTypeId;
	private String displayOrder;

	/**
	 * Leaves the ids at 0 and the titles and display order at null until the setters run.
	 */
	public RelationshipVo() {
	}

	/**
	 * Takes the values in field order, the same order as RelationshipDto's constructor, so one can
	 * be built from the other's getters argument for argument.
	 */
	public RelationshipVo(long id, String sourceObjectTitle, long sourceObjectTypeId, String targetObjectTitle,
			long targetObjectTypeId, String displayOrder) {
		this.id = id;
		this.sourceObjectTitle = sourceObjectTitle;
		this.sourceObjectTypeId = sourceObjectTypeId;
		this.targetObjectTitle = targetObjectTitle;
		this.targetObjectTypeId = targetObjectTypeId;
		this.displayOrder = displayOrder;
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSourceObjectTitle() {
		return this.sourceObjectTitle;
	}

	public void setSourceObjectTitle(String sourceObjectTitle) {
		this.sourceObjectTitle = sourceObjectTitle;
	}

	public long getSourceObjectTypeId() {
		return this.sourceObjectTypeId;
	}

	public void setSourceObjectTypeId(long sourceObjectTypeId) {
		this.sourceObjectTypeId = sourceObjectTypeId;
	}

	public String getTargetObjectTitle() {
		return this.targetObjectTitle;
	}

	public void setTargetObjectTitle(String targetObjectTitle) {
		this.targetObjectTitle = targetObjectTitle;
	}

	public long getTargetObjectTypeId() {
		return this.targetObjectTypeId;
	}

	public void setTargetObjectTypeId(long targetObjectTypeId) {
		this.targetObjectTypeId = targetObjectTypeId;
	}

	public String getDisplayOrder() {
		return this.displayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}
}
