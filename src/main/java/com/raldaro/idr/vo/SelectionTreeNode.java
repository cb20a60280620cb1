package com.raldaro.idr.vo;

/**
 * One node of the object selection tree of the instance data replication wizard. Its getters
 * give the JSON the tree reads: key ("objectId:objectTypeId`parentNodeId"), title, icon, lazy
 * (children are fetched on expansion) and noTick (shown without a checkbox).
 */
public class SelectionTreeNode {

	/**
	 * Stored as given. Nothing here builds the key from objectId, objectTypeId and parentNodeId,
	 * so the key and those fields can disagree.
	 */
	private String key;
	private String title;
	private String name;
	private String icon;
	private int objectId;
	private String objectTypeId;
	private String parentNodeId;
	private boolean noTick;
	/**
	 * True by default, so every node is treated as having children to fetch on expansion unless it
	 * is set false.
	 */
	private boolean lazy = true;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getParentNodeId() {
		return parentNodeId;
	}

	public void setParentNodeId(String parentNodeId) {
		this.parentNodeId = parentNodeId;
	}

	public boolean isNoTick() {
		return noTick;
	}

	public void setNoTick(boolean noTick) {
		this.noTick = noTick;
	}

	public boolean isLazy() {
		return lazy;
	}

	public void setLazy(boolean lazy) {
		this.lazy = lazy;
	}
}
