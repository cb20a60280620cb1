package com.ads.forms;

import com.ads.api.beans.common.Node;

public class BusinessEntityTypeForm extends Node {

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

}
