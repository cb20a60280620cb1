/*
 * Describes one codeset map: a source codeset and environment paired with a target codeset and
 * environment, plus version, status and audit fields. Beside the single source and target values
 * it keeps four insertion-ordered maps that start empty, so callers can fill them through the
 * getters without a null check. Setters store references as given and do no validation.
 */
package com.brivonix.codesetmanager.vo;

import java.util.LinkedHashMap;
import java.util.Map;

public class CodesetMapVO {

	/**
	 * Primitive int defaulting to 0, whereas environmentId below is a String; ids taken from
	 * CsmPublishEnvironments, which are ints, need converting to fit.
	 */
	private int categoryId;
	private String mapName;
	private String status;
	private String mapId;
	private String mapVersion;
	/**
	 * Single values, separate from the four maps of similar name below; nothing here checks that a
	 * value appears as a key or a value of its map.
	 */
	private String csmSourceCodeset;
	private String csmTargetCodeset;
	private String csmSourceSystemEnv;
	private String csmTargetSystemEnv;
	private String description;
	private String versionLabel;
	private String changedDesc;
	private String createBy;
	/**
	 * The accessors are isIsAutoMapped and setIsAutoMapped, so JavaBeans introspection names the
	 * property isAutoMapped, not autoMapped, and binding code must use that name.
	 */
	private boolean isAutoMapped;
	private String lastModifiedBy;
	private String publishFlag;
	/**
	 * LinkedHashMap keeps entries in insertion order, so iteration returns them in the order they
	 * were added. Putting a duplicate key replaces its value but keeps the key's first position.
	 */
	private Map<String, String> csmSourceCodesetList = new LinkedHashMap<>();
	private Map<String, String> csmSourceSystemEnvList = new LinkedHashMap<>();
	private Map<String, String> csmTargetCodesetList = new LinkedHashMap<>();
	private Map<String, String> csmTargetSystemEnvList = new LinkedHashMap<>();
	private String createdDate;
	private String lastModifiedDate;
	private String environmentId;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getMapVersion() {
		return mapVersion;
	}

	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}

	public String getCsmSourceCodeset() {
		return csmSourceCodeset;
	}

	public void setCsmSourceCodeset(String csmSourceCodeset) {
		this.csmSourceCodeset = csmSourceCodeset;
	}

	public String getCsmTargetCodeset() {
		return csmTargetCodeset;
	}

	public void setCsmTargetCodeset(String csmTargetCodeset) {
		this.csmTargetCodeset = csmTargetCodeset;
	}

	public String getCsmSourceSystemEnv() {
		return csmSourceSystemEnv;
	}

	public void setCsmSourceSystemEnv(String csmSourceSystemEnv) {
		this.csmSourceSystemEnv = csmSourceSystemEnv;
	}

	public String getCsmTargetSystemEnv() {
		return csmTargetSystemEnv;
	}

	public void setCsmTargetSystemEnv(String csmTargetSystemEnv) {
		this.csmTargetSystemEnv = csmTargetSystemEnv;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangedDesc() {
		return changedDesc;
	}

	public void setChangedDesc(String changedDesc) {
		this.changedDesc = changedDesc;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public boolean isIsAutoMapped() {
		return isAutoMapped;
	}

	public void setIsAutoMapped(boolean isAutoMapped) {
		this.isAutoMapped = isAutoMapped;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getPublishFlag() {
		return publishFlag;
	}

	public void setPublishFlag(String publishFlag) {
		this.publishFlag = publishFlag;
	}

	/**
	 * Returns the live map, not a copy, so entries put through it change this object.
	 */
	public Map<String, String> getCsmSourceCodesetList() {
		return csmSourceCodesetList;
	}

	/**
	 * Replaces the map outright. Passing null makes later getter calls return null instead of an
	 * empty map, and a map of another type loses the insertion ordering.
	 */
	public void setCsmSourceCodesetList(Map<String, String> csmSourceCodesetList) {
		this.csmSourceCodesetList = csmSourceCodesetList;
	}

	public Map<String, String> getCsmSourceSystemEnvList() {
		return csmSourceSystemEnvList;
	}

	public void setCsmSourceSystemEnvList(Map<String, String> csmSourceSystemEnvList) {
		this.csmSourceSystemEnvList = csmSourceSystemEnvList;
	}

	public Map<String, String> getCsmTargetCodesetList() {
		return csmTargetCodesetList;
	}

	public void setCsmTargetCodesetList(Map<String, String> csmTargetCodesetList) {
		this.csmTargetCodesetList = csmTargetCodesetList;
	}

	public Map<String, String> getCsmTargetSystemEnvList() {
		return csmTargetSystemEnvList;
	}

	public void setCsmTargetSystemEnvList(Map<String, String> csmTargetSystemEnvList) {
		this.csmTargetSystemEnvList = csmTargetSystemEnvList;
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

	public String getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(String environmentId) {
		this.environmentId = environmentId;
	}
}
