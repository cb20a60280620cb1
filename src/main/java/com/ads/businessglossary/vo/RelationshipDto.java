/*
 * Holds a relationship's id, the title and object type id of its source and target ends, and its
 * display order. The constructor sets them once, and there are no setters, so they are only read
 * back through getters.
 */
package com.ads.businessglossary.vo;

/**
 * A relationship offered for selection: its id, the titles and object types of both ends and its
 * display order.
 */
public class RelationshipDto {

	private long id;
	private String sourceObjectTitle;
	private long sourceObjectTypeId;
	private String targetObjectTitle;
	private long targetObjectTypeId;
	private String displayOrder;

	/**
	 * Arguments go to the fields in declaration order. Swapping the two titles or the two type ids
	 * still compiles, since each pair shares a type.
	 */
	public RelationshipDto(long id, String sourceObjectTitle, long sourceObjectTypeId, String targetObjectTitle,
			long targetObjectTypeId, String displayOrder) {
		this.id = id;
		this.sourceObjectTitle = sourceObjectTitle;
		this.sourceObjectTypeId = sourceObjectTypeId;
		this.targetObjectTitle = targetObjectTitle;
		this.targetObjectTypeId = targetObjectTypeId;
		this.displayOrder = displayOrder;
	}

	public long getId() {
		return id;
	}

	public String getSourceObjectTitle() {
		return sourceObjectTitle;
	}

	public long getSourceObjectTypeId() {
		return sourceObjectTypeId;
	}

	public String getTargetObjectTitle() {
		return targetObjectTitle;
	}

	public long getTargetObjectTypeId() {
		return targetObjectTypeId;
	}

	public String getDisplayOrder() {
		return displayOrder;
	}
}
