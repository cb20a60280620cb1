/*
 * Carries a folder's identity, description, parent link, assigned users and audit stamps as a
 * mutable bean; every setter stores its argument as given and every getter returns the stored
 * field.
 */
package com.brivonix.referencedataset.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of reference tables (RDM_CATEGORIES); its users are those assigned to it (RDM_FOLDER_ASSIGNMENTS).
 */
public class ReferenceCategory {

	private int referenceCategoryId;
	private String referenceCategoryName;
	private String referenceCategoryDesc;
	/**
	 * An int with no special handling here: a new folder reads parent id 0 until
	 * setParentCategoryId is called.
	 */
	private int parentCategoryId;
	/**
	 * The users are held three ways, this string and the two lists below, and nothing in this
	 * class keeps them in step, so a caller that changes one must update the others itself.
	 */
	private String userIds;
	/**
	 * Both lists start empty rather than null, so a fresh bean can be iterated at once; getters
	 * hand back the live list, so adding to getAvailableUsersList() changes this object, while a
	 * setter swaps in the caller's own list, null included.
	 */
	private List<String> availableUsersList = new ArrayList<>();
	private List<String> selectedUsersList = new ArrayList<>();
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;

	public int getReferenceCategoryId() {
		return referenceCategoryId;
	}

	public void setReferenceCategoryId(int referenceCategoryId) {
		this.referenceCategoryId = referenceCategoryId;
	}

	public String getReferenceCategoryName() {
		return referenceCategoryName;
	}

	public void setReferenceCategoryName(String referenceCategoryName) {
		this.referenceCategoryName = referenceCategoryName;
	}

	public String getReferenceCategoryDesc() {
		return referenceCategoryDesc;
	}

	public void setReferenceCategoryDesc(String referenceCategoryDesc) {
		this.referenceCategoryDesc = referenceCategoryDesc;
	}

	public int getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

	public List<String> getAvailableUsersList() {
		return availableUsersList;
	}

	public void setAvailableUsersList(List<String> availableUsersList) {
		this.availableUsersList = availableUsersList;
	}

	public List<String> getSelectedUsersList() {
		return selectedUsersList;
	}

	public void setSelectedUsersList(List<String> selectedUsersList) {
		this.selectedUsersList = selectedUsersList;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
}
