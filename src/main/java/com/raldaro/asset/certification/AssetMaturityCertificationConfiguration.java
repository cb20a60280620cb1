/*
 * Holds one object type's asset maturity certification settings. These are whether it is enabled,
 * its display name, the names and integer values of three score bands (high, medium, low), and one
 * boolean flag per level (model, catalog, curate, govern, observe, score, shop). The constructor
 * sets only the object type id. Every other field starts at its Java default (null names, zero
 * values, false flags) and is filled one at a time through setters. No setter checks one field
 * against another.
 */
package com.raldaro.asset.certification;

public class AssetMaturityCertificationConfiguration {

	private String certificationName;
	private boolean enabled;
	private String highScoreName;
	private String mediumScoreName;
	private String lowScoreName;
	/**
	 * The three band values are stored exactly as given, and nothing here keeps high above medium
	 * above low. Code that reads them cannot rely on that order.
	 */
	private int highScoreValue;
	private int mediumScoreValue;
	private int lowScoreValue;
	/**
	 * Each level flag is independent and starts false. A newly built configuration has enabled
	 * false and every level off until the setters are called.
	 */
	private boolean modelLevel;
	private boolean catalogLevel;
	private boolean curateLevel;
	private boolean governLevel;
	private boolean observeLevel;
	private boolean scoreLevel;
	private boolean shopLevel;
	private String objectTypeId;

	/**
	 * objectTypeId is the only value a new instance needs. It is not checked for null or blank,
	 * and setObjectTypeId can still replace it later.
	 */
	public AssetMaturityCertificationConfiguration(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getCertificationName() {
		return certificationName;
	}

	public void setCertificationName(String certificationName) {
		this.certificationName = certificationName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getHighScoreName() {
		return highScoreName;
	}

	public void setHighScoreName(String highScoreName) {
		this.highScoreName = highScoreName;
	}

	public String getMediumScoreName() {
		return mediumScoreName;
	}

	public void setMediumScoreName(String mediumScoreName) {
		this.mediumScoreName = mediumScoreName;
	}

	public String getLowScoreName() {
		return lowScoreName;
	}

	public void setLowScoreName(String lowScoreName) {
		this.lowScoreName = lowScoreName;
	}

	public int getHighScoreValue() {
		return highScoreValue;
	}

	public void setHighScoreValue(int highScoreValue) {
		this.highScoreValue = highScoreValue;
	}

	public int getMediumScoreValue() {
		return mediumScoreValue;
	}

	public void setMediumScoreValue(int mediumScoreValue) {
		this.mediumScoreValue = mediumScoreValue;
	}

	public int getLowScoreValue() {
		return lowScoreValue;
	}

	public void setLowScoreValue(int lowScoreValue) {
		this.lowScoreValue = lowScoreValue;
	}

	public boolean isModelLevel() {
		return modelLevel;
	}

	public void setModelLevel(boolean modelLevel) {
		this.modelLevel = modelLevel;
	}

	public boolean isCatalogLevel() {
		return catalogLevel;
	}

	public void setCatalogLevel(boolean catalogLevel) {
		this.catalogLevel = catalogLevel;
	}

	public boolean isCurateLevel() {
		return curateLevel;
	}

	public void setCurateLevel(boolean curateLevel) {
		this.curateLevel = curateLevel;
	}

	public boolean isGovernLevel() {
		return governLevel;
	}

	public void setGovernLevel(boolean governLevel) {
		this.governLevel = governLevel;
	}

	public boolean isObserveLevel() {
		return observeLevel;
	}

	public void setObserveLevel(boolean observeLevel) {
		this.observeLevel = observeLevel;
	}

	public boolean isScoreLevel() {
		return scoreLevel;
	}

	public void setScoreLevel(boolean scoreLevel) {
		this.scoreLevel = scoreLevel;
	}

	public boolean isShopLevel() {
		return shopLevel;
	}

	public void setShopLevel(boolean shopLevel) {
		this.shopLevel = shopLevel;
	}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}
}
