/*
 * Holds one proposed asset's identity, text, placement and status as plain fields behind getters
 * and setters, with no validation or derived values; the int fields read 0 until a setter is
 * called.
 */
package com.raldaro.proposedassets.vo;

public class ProposedAsset {

	private int id;
	private String name;
	private String description;
	private String path;
	/**
	 * A plain int, so a caller that never sets it leaves 0 here rather than null.
	 */
	private int parentId;
	private int objectTypeId;
	/**
	 * Free text: no set of allowed values is enforced here.
	 */
	private String status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
