/*
 * Carries one codeset with its category, lock, version, publish and audit details. It can also
 * hold the code values that belong to it and other CodesetVo objects, so codesets can nest. Code
 * values are either added one at a time through addCodeVo, which creates the list on first use, or
 * replaced wholesale through setCodeVos. Getters hand back the stored references, so any list
 * returned is the live one. Most state is text, ids and flags included; isUsedInCodeMaps is the
 * only boolean.
 */
package com.brivonix.codesetmanager.vo;

import java.util.ArrayList;
import java.util.List;

public class CodesetVo {

	private String createBy;
	/**
	 * Ids are Strings here, unlike the int ids of CodeMappingCategory, so converting between them
	 * means parsing, which fails on non-numeric text.
	 */
	private String categoryId;
	private String codesetName;
	private String description;
	private String lastModifiedBy;
	private String codesetId;
	private String codesetLockedBy;
	private String configurationId;
	private String categoryName;
	/**
	 * Lower-case accessor names such as getCodesetstatus make bean tools expose properties like
	 * codesetstatus and codesetversion exactly as spelled.
	 */
	private String codesetstatus;
	private String createdDate;
	private String lastModifiedDate;
	private String codesetversion;
	private String codesetversionlabel;
	private String codesetpublishflag;
	private String codesetLockStatus;
	private String codesetchangeddesc;
	private String parentCategoryId;
	private String associatedEnvironemts;
	private String parentCodesetId;
	/**
	 * Holds further CodesetVo objects, so a codeset can carry others nested inside it; null until
	 * setCodesetList is called.
	 */
	private List<CodesetVo> codesetList;
	private String categoryHierarchy;
	/**
	 * Boolean defaulting to false, while isAnyPublished next to it is a String. The first reads as
	 * true or false, the second as whatever text was set, and null when unset.
	 */
	private boolean isUsedInCodeMaps;
	private String isAnyPublished;
	/**
	 * Null until setCodeVos or addCodeVo runs, so getCodeVos can return null on a fresh object.
	 */
	private List<CodeVo> codeVos;
	private String searchString;

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCodesetName() {
		return codesetName;
	}

	public void setCodesetName(String codesetName) {
		this.codesetName = codesetName;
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

	public String getCodesetId() {
		return codesetId;
	}

	public void setCodesetId(String codesetId) {
		this.codesetId = codesetId;
	}

	public String getCodesetLockedBy() {
		return codesetLockedBy;
	}

	public void setCodesetLockedBy(String codesetLockedBy) {
		this.codesetLockedBy = codesetLockedBy;
	}

	public String getConfigurationId() {
		return configurationId;
	}

	public void setConfigurationId(String configurationId) {
		this.configurationId = configurationId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCodesetstatus() {
		return codesetstatus;
	}

	public void setCodesetstatus(String codesetstatus) {
		this.codesetstatus = codesetstatus;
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

	public String getCodesetversion() {
		return codesetversion;
	}

	public void setCodesetversion(String codesetversion) {
		this.codesetversion = codesetversion;
	}

	public String getCodesetversionlabel() {
		return codesetversionlabel;
	}

	public void setCodesetversionlabel(String codesetversionlabel) {
		this.codesetversionlabel = codesetversionlabel;
	}

	public String getCodesetpublishflag() {
		return codesetpublishflag;
	}

	public void setCodesetpublishflag(String codesetpublishflag) {
		this.codesetpublishflag = codesetpublishflag;
	}

	public String getCodesetLockStatus() {
		return codesetLockStatus;
	}

	public void setCodesetLockStatus(String codesetLockStatus) {
		this.codesetLockStatus = codesetLockStatus;
	}

	public String getCodesetchangeddesc() {
		return codesetchangeddesc;
	}

	public void setCodesetchangeddesc(String codesetchangeddesc) {
		this.codesetchangeddesc = codesetchangeddesc;
	}

	public String getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getAssociatedEnvironemts() {
		return associatedEnvironemts;
	}

	public void setAssociatedEnvironemts(String associatedEnvironemts) {
		this.associatedEnvironemts = associatedEnvironemts;
	}

	public String getParentCodesetId() {
		return parentCodesetId;
	}

	public void setParentCodesetId(String parentCodesetId) {
		this.parentCodesetId = parentCodesetId;
	}

	public List<CodesetVo> getCodesetList() {
		return codesetList;
	}

	public void setCodesetList(List<CodesetVo> codesetList) {
		this.codesetList = codesetList;
	}

	public String getCategoryHierarchy() {
		return categoryHierarchy;
	}

	public void setCategoryHierarchy(String categoryHierarchy) {
		this.categoryHierarchy = categoryHierarchy;
	}

	/**
	 * Named isIsUsedInCodeMaps, so introspection exposes the property as isUsedInCodeMaps.
	 */
	public boolean isIsUsedInCodeMaps() {
		return isUsedInCodeMaps;
	}

	public void setIsUsedInCodeMaps(boolean isUsedInCodeMaps) {
		this.isUsedInCodeMaps = isUsedInCodeMaps;
	}

	public String getIsAnyPublished() {
		return isAnyPublished;
	}

	public void setIsAnyPublished(String isAnyPublished) {
		this.isAnyPublished = isAnyPublished;
	}

	public List<CodeVo> getCodeVos() {
		return codeVos;
	}

	public void setCodeVos(List<CodeVo> codeVos) {
		this.codeVos = codeVos;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	/**
	 * Creates an ArrayList only when no list is held, then appends. If a list came from
	 * setCodeVos, the code value is added to the caller's own list, and an unmodifiable list
	 * throws UnsupportedOperationException. Null entries are appended as given.
	 */
	public void addCodeVo(CodeVo codeVo) {
		if (codeVos == null) {
			codeVos = new ArrayList<>();
		}
		codeVos.add(codeVo);
	}
}
