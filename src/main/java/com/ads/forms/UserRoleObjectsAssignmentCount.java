package com.ads.forms;

/**
 * How many objects of one object type are assigned to a user or a role; object type id 0 counts the assignments that cover all objects.
 */
public class UserRoleObjectsAssignmentCount {

	private String objectId;
	/**
	 * Defaults to 0, so a row whose type was never set reads as the all-objects count described
	 * above. Per-type rows must set it explicitly.
	 */
	private int objectTypeId;
	private String objectTypeName;
	private int assignmentCount;

	/** The user's login or the role's number, where counts are listed by user or role. */
	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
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

	public int getAssignmentCount() {
		return assignmentCount;
	}

	public void setAssignmentCount(int assignmentCount) {
		this.assignmentCount = assignmentCount;
	}

}
