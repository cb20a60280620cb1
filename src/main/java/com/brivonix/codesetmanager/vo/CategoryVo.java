/*
 * Carries one category's data as a mutable bean: its id, name, parent link, audit fields,
 * permission details, the codesets it holds and a search string. Each getter returns the field as
 * stored and each setter assigns its argument with no checks, so any field may be null, or 0 for
 * the type id, until set.
 */
package com.brivonix.codesetmanager.vo;

import com.ads.api.beans.kv.KeyValue;
import java.util.List;

public class CategoryVo {

	/**
	 * Kept as a plain String; nothing here relates it to categoryId or stops a category naming
	 * itself as parent.
	 */
	private String parentCategoryId;
	private String createBy;
	private List<CodesetVo> codesetList;
	private String categoryId;
	private String categoryName;
	/**
	 * Unlike the String fields, which start as null, this defaults to 0 when never set.
	 */
	private int objectTypeId;
	private String description;
	private String lastModifiedBy;
	/**
	 * One String rather than a list, so how several users are packed into it is up to callers.
	 */
	private String selectedUsers;
	private String permissionName;
	/**
	 * Both dates are held as text; nothing here parses them or checks their format.
	 */
	private String createdDate;
	private String lastModifiedDate;
	private String searchString;

	public String getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public List<CodesetVo> getCodesetList() {
		return codesetList;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getCodesetList.
	 */
	public void setCodesetList(List<CodesetVo> codesetList) {
		this.codesetList = codesetList;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getSelectedUsers() {
		return selectedUsers;
	}

	public void setSelectedUsers(String selectedUsers) {
		this.selectedUsers = selectedUsers;
	}

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
}
