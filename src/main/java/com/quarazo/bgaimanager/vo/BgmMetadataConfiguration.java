package com.quarazo.bgaimanager.vo;

/**
 * One saved match configuration of a catalog: the match type and the configuration the match ran with (as JSON text).
 */
public class BgmMetadataConfiguration {

	/**
	 * Both ids are ints that read 0 until set.
	 */
	private int id;
	private int categoryId;
	private String matchType;
	private String configName;
	/**
	 * The configuration is stored as JSON text. Nothing here parses or checks it.
	 */
	private String configValue;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getMatchType() {
		return matchType;
	}

	public void setMatchType(String matchType) {
		this.matchType = matchType;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public String getConfigValue() {
		return configValue;
	}

	public void setConfigValue(String configValue) {
		this.configValue = configValue;
	}
}
