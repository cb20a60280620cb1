/*
 * Carries a transformation's name, its prior name, intended use, pseudo code, scope, ETL tool and
 * published flag as seven Strings with plain accessors and no checks.
 */
package com.brivonix.mappingmanager.vo;

/**
 * A transformation of the business rule library: name (and the former name on rename), intended use, pseudo code, scope, ETL tool and published flag.
 */
public class TransformationVo {

	private String transformationName;
	/**
	 * Set apart from transformationName; nothing copies one into the other, so the caller supplies
	 * both.
	 */
	private String oldTransformationName;
	private String intendedUse;
	/**
	 * pseudoCode is opaque text; the class neither parses nor runs it.
	 */
	private String pseudoCode;
	private String transformationScope;
	private String etlTool;
	/**
	 * isPublished is a String, so unset it is null and readers compare its text rather than test a
	 * boolean.
	 */
	private String isPublished;

	public String getTransformationName() {
		return transformationName;
	}

	public void setTransformationName(String transformationName) {
		this.transformationName = transformationName;
	}

	public String getOldTransformationName() {
		return oldTransformationName;
	}

	public void setOldTransformationName(String oldTransformationName) {
		this.oldTransformationName = oldTransformationName;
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

	public String getTransformationScope() {
		return transformationScope;
	}

	public void setTransformationScope(String transformationScope) {
		this.transformationScope = transformationScope;
	}

	public String getEtlTool() {
		return etlTool;
	}

	public void setEtlTool(String etlTool) {
		this.etlTool = etlTool;
	}

	public String getIsPublished() {
		return isPublished;
	}

	public void setIsPublished(String isPublished) {
		this.isPublished = isPublished;
	}
}
