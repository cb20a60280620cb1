/*
 * Holds one link between two objects as plain data: the source and the target each as a type id
 * and object id pair plus an optional Node, the Relationship that defines the link, an optional
 * qualifier given the same way, the association's own id, and a map of field values. Setters store
 * values as given, and int ids read as 0 until set.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.Node;
import java.util.LinkedHashMap;
import java.util.Map;

public class Association {

	private int sourceObjectTypeId;
	private int sourceObjectId;
	private int targetObjectTypeId;
	private int targetObjectId;
	/**
	 * The Relationship passed in is stored by reference, so later changes to it show in every
	 * association that holds it.
	 */
	private Relationship relationship;
	private int qualifierObjectId;
	private int qualifierObjectTypeId;
	private int id;
	/**
	 * Stored apart from sourceObjectTypeId and sourceObjectId; no setter keeps a node and its ids
	 * in step, and the same holds for target.
	 */
	private Node source;
	private Node target;

	public int getSourceObjectTypeId() {
		return this.sourceObjectTypeId;
	}

	public void setSourceObjectTypeId(int sourceObjectTypeId) {
		this.sourceObjectTypeId = sourceObjectTypeId;
	}

	public int getSourceObjectId() {
		return this.sourceObjectId;
	}

	public void setSourceObjectId(int sourceObjectId) {
		this.sourceObjectId = sourceObjectId;
	}

	public int getTargetObjectTypeId() {
		return this.targetObjectTypeId;
	}

	public void setTargetObjectTypeId(int targetObjectTypeId) {
		this.targetObjectTypeId = targetObjectTypeId;
	}

	public int getTargetObjectId() {
		return this.targetObjectId;
	}

	public void setTargetObjectId(int targetObjectId) {
		this.targetObjectId = targetObjectId;
	}

	public Relationship getRelationship() {
		return this.relationship;
	}

	public void setRelationship(Relationship relationship) {
		this.relationship = relationship;
	}

	public int getQualifierObjectId() {
		return this.qualifierObjectId;
	}

	public void setQualifierObjectId(int qualifierObjectId) {
		this.qualifierObjectId = qualifierObjectId;
	}

	public int getQualifierObjectTypeId() {
		return this.qualifierObjectTypeId;
	}

	public void setQualifierObjectTypeId(int qualifierObjectTypeId) {
		this.qualifierObjectTypeId = qualifierObjectTypeId;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Node getSource() {
		return this.source;
	}

	public void setSource(Node source) {
		this.source = source;
	}

	public Node getTarget() {
		return this.target;
	}

	public void setTarget(Node target) {
		this.target = target;
	}

	/** The values of the association's own fields (its relationship's detail properties), by name. */
	private Map<String, String> fields = new LinkedHashMap<>();

	public Map<String, String> getFields() {
		return this.fields;
	}

	/**
	 * Keeps the caller's map itself, not a copy, so setFieldValue afterwards writes into that same
	 * map.
	 */
	public void setFields(Map<String, String> fields) {
		this.fields = fields;
	}

	/**
	 * Writes into the current map: a name already present has its value replaced, and in the
	 * default LinkedHashMap that entry keeps its first position.
	 */
	public void setFieldValue(String name, String value) {
		this.fields.put(name, value);
	}

	@Override
	public String toString() {
		// The fields map is left out of this text.
		return "Association ["
				+ "sourceObjectTypeId=" + this.sourceObjectTypeId
				+ ", sourceObjectId=" + this.sourceObjectId
				+ ", targetObjectTypeId=" + this.targetObjectTypeId
				+ ", targetObjectId=" + this.targetObjectId
				+ ", relationship=" + this.relationship
				+ ", qualifierObjectId=" + this.qualifierObjectId
				+ ", qualifierObjectTypeId=" + this.qualifierObjectTypeId
				+ ", id=" + this.id
				+ ", source=" + this.source
				+ ", target=" + this.target
				+ "]";
	}
}
