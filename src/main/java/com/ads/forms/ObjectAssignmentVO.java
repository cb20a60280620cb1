/*
 * A mutable value object with five properties of one object, written through setters and read
 * through getters with no validation. Only the id appears in its string form.
 */
package com.ads.forms;

public class ObjectAssignmentVO {

	private String objectId;
	private String objectName;
	/**
	 * As a primitive, this reads 0 until it is set, while the four String fields read null.
	 */
	private int objectTypeId;
	private String objectTypeName;
	private String assignedThrough;

	public String getObjectId() {
		return this.objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectTypeName() {
		return objectTypeName;
	}

	public void setObjectTypeName(String objectTypeName) {
		this.objectTypeName = objectTypeName;
	}

	public String getAssignedThrough() {
		return assignedThrough;
	}

	public void setAssignedThrough(String assignedThrough) {
		this.assignedThrough = assignedThrough;
	}

	/**
	 * Prints only objectId, so two instances with the same id but different names or types produce
	 * identical text in logs.
	 */
	@Override
	public String toString() {
		return "ObjectAssignmentVO ["
				+ "objectId=" + this.objectId
				+ "]";
	}
}
