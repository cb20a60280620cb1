/*
 * Describes a kind of link as Association holds it: an id and a master id, a title for each
 * direction, a description, whether the system or a user defined it, and which way it runs.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.APIConstants.DefinedBy;
import com.ads.api.beans.common.APIConstants.RelationshipType;

public class Relationship {

	private int id;
	private int masterId;
	/**
	 * The titles are any text. RelationshipType.getRelationshipType is the only shown mapping from
	 * text to a type, and it returns null rather than throwing when the text is not FORWARD,
	 * REVERSE or BOTH in some case.
	 */
	private String titleForward;
	private String titleReverse;
	private String description;
	/**
	 * Both enums are null until set, and toString then prints them as null.
	 */
	private APIConstants.DefinedBy definedBy;
	private RelationshipType relationshipType;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMasterId() {
		return this.masterId;
	}

	public void setMasterId(int masterId) {
		this.masterId = masterId;
	}

	public String getTitleForward() {
		return this.titleForward;
	}

	public void setTitleForward(String titleForward) {
		this.titleForward = titleForward;
	}

	public String getTitleReverse() {
		return this.titleReverse;
	}

	public void setTitleReverse(String titleReverse) {
		this.titleReverse = titleReverse;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public APIConstants.DefinedBy getDefinedBy() {
		return this.definedBy;
	}

	public void setDefinedBy(APIConstants.DefinedBy definedBy) {
		this.definedBy = definedBy;
	}

	public RelationshipType getRelationshipType() {
		return this.relationshipType;
	}

	public void setRelationshipType(RelationshipType relationshipType) {
		this.relationshipType = relationshipType;
	}

	@Override
	public String toString() {
		return "Relationship ["
				+ "id=" + this.id
				+ ", masterId=" + this.masterId
				+ ", titleForward=" + this.titleForward
				+ ", titleReverse=" + this.titleReverse
				+ ", description=" + this.description
				+ ", definedBy=" + this.definedBy
				+ ", relationshipType=" + this.relationshipType
				+ "]";
	}
}
