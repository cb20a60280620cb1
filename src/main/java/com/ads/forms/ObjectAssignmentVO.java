package com.ads.forms;

public class ObjectAssignmentVO {

	private String objectId;

	public String getObjectId() {
		return this.objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	@Override
	public String toString() {
		return "ObjectAssignmentVO ["
				+ "objectId=" + this.objectId
				+ "]";
	}
}
