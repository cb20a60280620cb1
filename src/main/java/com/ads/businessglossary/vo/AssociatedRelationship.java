/*
 * Holds one relationship's ids, type ids, forward and reverse titles, description and definer code
 * as plain properties with getters and setters. Nothing here validates or links the values.
 */
package com.ads.businessglossary.vo;

/**
 * A relationship an object can be associated through: the relationship detail and master, their
 * titles and who defined it ("S" system or "U" user).
 */
public class AssociatedRelationship {

	/**
	 * The four int ids default to 0 when never set, so 0 cannot be told apart from an unset id.
	 */
	private int relationshipDetailId;
	private int relationshipMasterId;
	private int relationshipMasterTypeId;
	private int relationshipDetailTypeId;
	private String forwardTitle;
	private String reverseTitle;
	private String description;
	/**
	 * The setter accepts any string, including null; it does not check the value against "S" or
	 * "U".
	 */
	private String definedBy;

	public int getRelationshipDetailId() {
		return relationshipDetailId;
	}

	public void setRelationshipDetailId(int relationshipDetailId) {
		this.relationshipDetailId = relationshipDetailId;
	}

	public int getRelationshipMasterId() {
		return relationshipMasterId;
	}

	public void setRelationshipMasterId(int relationshipMasterId) {
		this.relationshipMasterId = relationshipMasterId;
	}

	public int getRelationshipMasterTypeId() {
		return relationshipMasterTypeId;
	}

	public void setRelationshipMasterTypeId(int relationshipMasterTypeId) {
		this.relationshipMasterTypeId = relationshipMasterTypeId;
	}

	public int getRelationshipDetailTypeId() {
		return relationshipDetailTypeId;
	}

	public void setRelationshipDetailTypeId(int relationshipDetailTypeId) {
		this.relationshipDetailTypeId = relationshipDetailTypeId;
	}

	public String getForwardTitle() {
		return forwardTitle;
	}

	public void setForwardTitle(String forwardTitle) {
		this.forwardTitle = forwardTitle;
	}

	public String getReverseTitle() {
		return reverseTitle;
	}

	public void setReverseTitle(String reverseTitle) {
		this.reverseTitle = reverseTitle;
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
}
