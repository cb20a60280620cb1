package com.brivonix.mappingmanager.vo;

/** A search of the business rule library: the texts a transformation's name, intended use, pseudo code and creator must hold (blank: any). */
public class SearchVo {

	/**
	 * These fields start as empty strings, so a search that sets only some of them leaves the rest
	 * blank, not null. Passing null to a setter undoes that.
	 */
	private String transformationName = "";
	private String intendedUse = "";
	private String pseudoCode = "";
	private String createdBy = "";

	public String getTransformationName() {
		return transformationName;
	}

	public void setTransformationName(String transformationName) {
		this.transformationName = transformationName;
	}

	public String getIntendedUse() {
		return intendedUse;
	}

	public void setIntendedUse(String intendedUse) {
		this.intendedUse = intendedUse;
	}

	public String getPseudoCode() {
		return pseudoCode;
	}

	public void setPseudoCode(String pseudoCode) {
		this.pseudoCode = pseudoCode;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
}
