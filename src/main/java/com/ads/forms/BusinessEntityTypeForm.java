/*
 * Models a business entity type as a node of type BUSINESS_ENTITY_TYPE. Name, icon and colour are
 * editable through setters, while value, foreground colour and audit history are set only by the
 * full constructor. The class keeps its own objectTypeId and overrides the node's accessors with
 * it.
 */
package com.ads.forms;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.AuditHistory;

public class BusinessEntityTypeForm extends Node {

	/**
	 * Fixes the node type; the full constructor calls this first, so both ways of building an
	 * instance get the same type.
	 */
	public BusinessEntityTypeForm() {
		super(NodeType.BUSINESS_ENTITY_TYPE);
	}

	private String businessEntityTypeName;
	private byte[] businessEntityTypeIcon;
	private String businessEntityTypeColor;

	public String getBusinessEntityTypeName() {
		return this.businessEntityTypeName;
	}

	public void setBusinessEntityTypeName(String businessEntityTypeName) {
		this.businessEntityTypeName = businessEntityTypeName;
	}

	public byte[] getBusinessEntityTypeIcon() {
		return this.businessEntityTypeIcon;
	}

	public void setBusinessEntityTypeIcon(byte[] businessEntityTypeIcon) {
		this.businessEntityTypeIcon = businessEntityTypeIcon;
	}

	public String getBusinessEntityTypeColor() {
		return this.businessEntityTypeColor;
	}

	public void setBusinessEntityTypeColor(String businessEntityTypeColor) {
		this.businessEntityTypeColor = businessEntityTypeColor;
	}

	/**
	 * These fields have no setters, so with the no-argument constructor they stay null.
	 */
	private String businessEntityTypeValue;
	private String businessEntityTypeFgColor;
	private AuditHistory auditHistory;

	/**
	 * A business entity type as its events carry it: id (the node id), name, value, colours, icon,
	 * the object type it applies to, and its audit history.
	 */
	public BusinessEntityTypeForm(String id, String name, String value, String color, String fgColor, byte[] icon,
			int objectTypeId, AuditHistory auditHistory) {
		this();
		setNodeId(id);
		this.businessEntityTypeName = name;
		this.businessEntityTypeValue = value;
		this.businessEntityTypeColor = color;
		this.businessEntityTypeFgColor = fgColor;
		this.businessEntityTypeIcon = icon;
		this.objectTypeId = objectTypeId;
		this.auditHistory = auditHistory;
	}

	public String getBusinessEntityTypeValue() {
		return this.businessEntityTypeValue;
	}

	public String getBusinessEntityTypeFgColor() {
		return this.businessEntityTypeFgColor;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	/** The object type the entity type applies to (not the node's own type). */
	private int objectTypeId;

	/**
	 * Any Node code that calls getObjectTypeId sees this field, which is 0 until the full
	 * constructor or the setter assigns it.
	 */
	@Override
	public int getObjectTypeId() {
		return this.objectTypeId;
	}

	@Override
	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	@Override
	public String toString() {
		// Prints the icon as the array's type and identity hash, not its bytes, and leaves out
		// value, foreground colour, audit history, object type and all node fields.
		return "BusinessEntityTypeForm ["
				+ "businessEntityTypeName=" + this.businessEntityTypeName
				+ ", businessEntityTypeIcon=" + this.businessEntityTypeIcon
				+ ", businessEntityTypeColor=" + this.businessEntityTypeColor
				+ "]";
	}
}
