package com.ads.businessglossary.vo;

public class RelationshipVo {

	private String id;
	private String sourceObjectTitle;
	private long sourceObjectTypeId;
	private String targetObjectTitle;
	private long targetObjectTypeId;
	private String displayOrder;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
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
