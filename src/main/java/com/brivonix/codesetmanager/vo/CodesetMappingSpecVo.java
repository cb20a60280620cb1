/*
 * Holds one row of a codeset mapping specification: a source code and the target code it maps to.
 * Each side is described by system, system environment, category, codeset, codeset version, code
 * id, name, value and description, and the row adds publish and delete flags, audit fields and a
 * search string. Every field is a String with a plain getter and setter, so ids, versions, flags
 * and dates are stored as text and nothing is parsed, validated or defaulted. The source and
 * target halves are independent, and no method relates one to the other.
 */
package com.brivonix.codesetmanager.vo;

public class CodesetMappingSpecVo {

	/**
	 * Kept as text, so sorting by it compares strings: "10" sorts before "9".
	 */
	private String seqId;
	private String sourceSystem;
	private String sourceSystemEnvironment;
	private String sourceCategory;
	private String sourceCodeset;
	/**
	 * The version is held per side, so a row can pair different versions of the same codeset; no
	 * relation between the two versions is enforced.
	 */
	private String sourceCodesetVer;
	private String sourceCodeId;
	private String sourceCodeName;
	private String sourceCodeValue;
	private String sourceCodeDesc;
	/**
	 * The target fields mirror the nine source fields above one for one; a new attribute on one
	 * side needs its partner on the other to keep rows symmetric.
	 */
	private String targetSystem;
	private String targetSystemEnvironment;
	private String targetCategory;
	private String targetCodeset;
	private String targetCodesetVer;
	private String targetCodeId;
	private String targetCodeName;
	private String targetCodeValue;
	private String targetCodeDesc;
	/**
	 * Flags are free text, so an unset flag reads as null rather than any default value.
	 */
	private String publishFlag;
	private String deleteFlag;
	private String createdBy;
	/**
	 * Dates are strings with no enforced format, so comparing two of them orders by text, not by
	 * time.
	 */
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	/**
	 * Not part of the mapping data itself; it only travels with the row, and nothing here reads
	 * it.
	 */
	private String searchString;

	public String getSeqId() {
		return seqId;
	}

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	public String getSourceSystem() {
		return sourceSystem;
	}

	public void setSourceSystem(String sourceSystem) {
		this.sourceSystem = sourceSystem;
	}

	public String getSourceSystemEnvironment() {
		return sourceSystemEnvironment;
	}

	public void setSourceSystemEnvironment(String sourceSystemEnvironment) {
		this.sourceSystemEnvironment = sourceSystemEnvironment;
	}

	public String getSourceCategory() {
		return sourceCategory;
	}

	public void setSourceCategory(String sourceCategory) {
		this.sourceCategory = sourceCategory;
	}

	public String getSourceCodeset() {
		return sourceCodeset;
	}

	public void setSourceCodeset(String sourceCodeset) {
		this.sourceCodeset = sourceCodeset;
	}

	public String getSourceCodesetVer() {
		return sourceCodesetVer;
	}

	public void setSourceCodesetVer(String sourceCodesetVer) {
		this.sourceCodesetVer = sourceCodesetVer;
	}

	public String getSourceCodeId() {
		return sourceCodeId;
	}

	public void setSourceCodeId(String sourceCodeId) {
		this.sourceCodeId = sourceCodeId;
	}

	public String getSourceCodeName() {
		return sourceCodeName;
	}

	public void setSourceCodeName(String sourceCodeName) {
		this.sourceCodeName = sourceCodeName;
	}

	public String getSourceCodeValue() {
		return sourceCodeValue;
	}

	public void setSourceCodeValue(String sourceCodeValue) {
		this.sourceCodeValue = sourceCodeValue;
	}

	public String getSourceCodeDesc() {
		return sourceCodeDesc;
	}

	public void setSourceCodeDesc(String sourceCodeDesc) {
		this.sourceCodeDesc = sourceCodeDesc;
	}

	public String getTargetSystem() {
		return targetSystem;
	}

	public void setTargetSystem(String targetSystem) {
		this.targetSystem = targetSystem;
	}

	public String getTargetSystemEnvironment() {
		return targetSystemEnvironment;
	}

	public void setTargetSystemEnvironment(String targetSystemEnvironment) {
		this.targetSystemEnvironment = targetSystemEnvironment;
	}

	public String getTargetCategory() {
		return targetCategory;
	}

	public void setTargetCategory(String targetCategory) {
		this.targetCategory = targetCategory;
	}

	public String getTargetCodeset() {
		return targetCodeset;
	}

	public void setTargetCodeset(String targetCodeset) {
		this.targetCodeset = targetCodeset;
	}

	public String getTargetCodesetVer() {
		return targetCodesetVer;
	}

	public void setTargetCodesetVer(String targetCodesetVer) {
		this.targetCodesetVer = targetCodesetVer;
	}

	public String getTargetCodeId() {
		return targetCodeId;
	}

	public void setTargetCodeId(String targetCodeId) {
		this.targetCodeId = targetCodeId;
	}

	public String getTargetCodeName() {
		return targetCodeName;
	}

	public void setTargetCodeName(String targetCodeName) {
		this.targetCodeName = targetCodeName;
	}

	public String getTargetCodeValue() {
		return targetCodeValue;
	}

	public void setTargetCodeValue(String targetCodeValue) {
		this.targetCodeValue = targetCodeValue;
	}

	public String getTargetCodeDesc() {
		return targetCodeDesc;
	}

	public void setTargetCodeDesc(String targetCodeDesc) {
		this.targetCodeDesc = targetCodeDesc;
	}

	public String getPublishFlag() {
		return publishFlag;
	}

	public void setPublishFlag(String publishFlag) {
		this.publishFlag = publishFlag;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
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

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
}
