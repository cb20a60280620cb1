/*
 * Plain data of one workflow: its id, name and description, the folder it sits in (id and name),
 * its module, trigger type, object type (id and name), a system flag and a thumbnail kept as raw
 * bytes. Only getters and setters are present, and nothing checks the values or keeps the paired
 * ids and names in step.
 */
package com.ads.workflowmanager.vo;

/**
 * A workflow of the workflow manager: its stages are nodes placed in it; it sits in a folder, serves a module and an object type, and starts on a trigger.
 */
public class Workflow {

	private int id;
	private String name;
	private String description;
	/**
	 * Both the folder id and the folder name are kept, and nothing here checks that they match.
	 */
	private int folderId;
	private String folderName;
	/**
	 * Like the other int ids, this reads 0 when it was never set.
	 */
	private int moduleId;
	private int triggerTypeId;
	/**
	 * This is paired with objectTypeName, which is also set on its own.
	 */
	private int objectTypeId;
	private String objectTypeName;
	private boolean systemBased;
	/**
	 * Stored and returned as the same array with no copy, so a caller that changes it changes this
	 * workflow's bytes.
	 */
	private byte[] thumbnail;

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

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public int getTriggerTypeId() {
		return triggerTypeId;
	}

	public void setTriggerTypeId(int triggerTypeId) {
		this.triggerTypeId = triggerTypeId;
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

	public boolean isSystemBased() {
		return systemBased;
	}

	public void setSystemBased(boolean systemBased) {
		this.systemBased = systemBased;
	}

	public byte[] getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * Leaves out the thumbnail bytes, so logging a workflow does not print the array.
	 */
	@Override
	public String toString() {
		return "Workflow [id=" + id + ", name=" + name + ", description=" + description + ", folderId=" + folderId
				+ ", folderName=" + folderName + ", moduleId=" + moduleId + ", triggerTypeId=" + triggerTypeId
				+ ", objectTypeId=" + objectTypeId + ", objectTypeName=" + objectTypeName + ", systemBased=" + systemBased + "]";
	}
}
