/*
 * Carries one codeset screen's values in a single mutable bean: the codeset, its category and
 * parent category, version data, lock and publish state, one code within it, environments, a
 * search string and who created or last changed it. Every value is stored and returned as set,
 * with no checks or conversions. Fields a request leaves unset stay null, or 0.0 for the two
 * versions.
 */
package com.ads.forms;

/**
 * There is no toString override, so logging an instance prints only the class name and hash code.
 */
public class CodesetManagerForm {

	private String codesetId;
	private String categoryId;
	private String parentCategoryId;
	private String categoryName;
	private String categoryDesc;
	private String codesetName;
	private String codesetDesc;
	private String description;
	/**
	 * Versions are float, so they default to 0.0 when unset and cannot keep trailing zeros: a
	 * caller parsing "1.10" and one parsing "1.1" store the same value, and only
	 * codesetVersionLabel keeps text as written.
	 */
	private float codesetVersion;
	/**
	 * Held apart from codesetVersion and not updated by its setter, so it keeps whatever was last
	 * set here, e.g. 1.0 while codesetVersion becomes 2.0.
	 */
	private float codesetOldVersion;
	private String codesetVersionLabel;
	/**
	 * This flag is kept as text, and no set of allowed values is enforced here.
	 */
	private String codesetpublishflag;
	private String codesetVerchangedDesc;
	/**
	 * Lock status is text; nothing here compares it or blocks setters on a locked codeset.
	 */
	private String codesetLockStatus;
	private String codeId;
	private String codeName;
	private String codeValue;
	private String codeDesc;
	private String environmentName;
	/**
	 * One string holds all associated environments, so any list is packed and unpacked by callers.
	 */
	private String associatedEnvironemts;
	private String searchString;
	private String createdBy;
	private String lastModifiedBy;

	public String getCodesetId() {
		return codesetId;
	}

	public void setCodesetId(String codesetId) {
		this.codesetId = codesetId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryDesc() {
		return categoryDesc;
	}

	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}

	public String getCodesetName() {
		return codesetName;
	}

	public void setCodesetName(String codesetName) {
		this.codesetName = codesetName;
	}

	public String getCodesetDesc() {
		return codesetDesc;
	}

	public void setCodesetDesc(String codesetDesc) {
		this.codesetDesc = codesetDesc;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getCodesetVersion() {
		return codesetVersion;
	}

	public void setCodesetVersion(float codesetVersion) {
		this.codesetVersion = codesetVersion;
	}

	public float getCodesetOldVersion() {
		return codesetOldVersion;
	}

	public void setCodesetOldVersion(float codesetOldVersion) {
		this.codesetOldVersion = codesetOldVersion;
	}

	public String getCodesetVersionLabel() {
		return codesetVersionLabel;
	}

	public void setCodesetVersionLabel(String codesetVersionLabel) {
		this.codesetVersionLabel = codesetVersionLabel;
	}

	public String getCodesetVerchangedDesc() {
		return codesetVerchangedDesc;
	}

	public void setCodesetVerchangedDesc(String codesetVerchangedDesc) {
		this.codesetVerchangedDesc = codesetVerchangedDesc;
	}

	public String getCodesetLockStatus() {
		return codesetLockStatus;
	}

	public void setCodesetLockStatus(String codesetLockStatus) {
		this.codesetLockStatus = codesetLockStatus;
	}

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public String getCodeDesc() {
		return codeDesc;
	}

	public void setCodeDesc(String codeDesc) {
		this.codeDesc = codeDesc;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getAssociatedEnvironemts() {
		return associatedEnvironemts;
	}

	public void setAssociatedEnvironemts(String associatedEnvironemts) {
		this.associatedEnvironemts = associatedEnvironemts;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * These accessors are named after the all-lower-case field, so bean binding uses the property
	 * name codesetpublishflag.
	 */
	public String getCodesetpublishflag() {
		return codesetpublishflag;
	}

	public void setCodesetpublishflag(String codesetpublishflag) {
		this.codesetpublishflag = codesetpublishflag;
	}
}
