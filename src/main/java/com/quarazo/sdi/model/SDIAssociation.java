/*
 * Carries one sensitive data classification linked to one object: the class's id, name,
 * description and colour, the object's id and type id, and a permission flag.
 * SensitiveDataIndicator keeps a list of these as the classifications a bulk update sets.
 */
package com.quarazo.sdi.model;

public class SDIAssociation {

	private String sdiClassName;
	private String sdiDescription;
	private int sdiClassId;
	private String sdiColor;
	private int objectId;
	private int objectTypeId;
	private boolean hasPermission;

	public String getSdiClassName() {
		return sdiClassName;
	}

	public void setSdiClassName(String sdiClassName) {
		this.sdiClassName = sdiClassName;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	public int getSdiClassId() {
		return sdiClassId;
	}

	public void setSdiClassId(int sdiClassId) {
		this.sdiClassId = sdiClassId;
	}

	public String getSdiColor() {
		return sdiColor;
	}

	public void setSdiColor(String sdiColor) {
		this.sdiColor = sdiColor;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	/**
	 * Named isHasPermission so that JavaBeans tools read the boolean property as hasPermission.
	 */
	public boolean isHasPermission() {
		return hasPermission;
	}

	public void setHasPermission(boolean hasPermission) {
		this.hasPermission = hasPermission;
	}
}
