/*
 * Records a role group, by id and name, and a user id against an object. It serves as the list
 * element in the dataGovernance maps of CustomObject, Environment and Table.
 */
package com.quarazo.discoverassets.vo;

public class DataGovernance {

	private int objectId;
	private int objectTypeId;
	/**
	 * Primitive int: 0 when never set.
	 */
	private int roleGroupId;
	private String roleGroupName;
	private String userId;

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public int getRoleGroupId() {
		return roleGroupId;
	}

	public void setRoleGroupId(int roleGroupId) {
		this.roleGroupId = roleGroupId;
	}

	public String getRoleGroupName() {
		return roleGroupName;
	}

	public void setRoleGroupName(String roleGroupName) {
		this.roleGroupName = roleGroupName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
