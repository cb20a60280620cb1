/*
 * Plain holder of one mapping's header values with no logic of its own. Each value is set through
 * its setter and read back unchanged. MMMapping makes one per mapping, uses the mapping id as text
 * for its key and uses the map name in its string form.
 */
package com.ads.mm.etl.xml.mapping;

import java.util.Date;

/**
 * The header of a mapping in an export model (name, version, project, extract and update
 * strategy, audit fields), as the mapping info query gives it.
 */
public class MMMappingInfo {

	/**
	 * Stays 0 until set, and MMMapping.getMappindId turns it into text by string concatenation, so
	 * an unset header keys the mapping as "0".
	 */
	private int mappingId;
	private int projectId;
	private int subjectId;
	private String mapName;
	/**
	 * Held as a float, so a version such as 1.1 is stored as the nearest float value and still
	 * prints as 1.1 through Float.toString.
	 */
	private float mapSpecVersion;
	private String mapDescription;
	private String sourceExtractQuery;
	private String sourceExtractDescription;
	private String targetUpdateStrategy;
	private String targetUpgateStrategyNotes;
	private String testDisposition;
	private String testingNotes;
	private String createdBy;
	/**
	 * A java.util.Date, while the row audit dates in MMMappingTransformation are java.sql.Date. A
	 * java.sql.Date can be stored here as it is, but moving this value the other way needs a
	 * conversion such as new java.sql.Date(d.getTime()).
	 */
	private Date createdDateTime;
	private String lastModifiedBy;
	private Date lastModifiedDateTime;
	private String status;
	private String versionlabel;
	private String changedDescription;

	public int getMappingId() {
		return mappingId;
	}

	/**
	 * No check is made: any int, including 0 or a negative value, is accepted and becomes the
	 * mapping's key text.
	 */
	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public float getMapSpecVersion() {
		return mapSpecVersion;
	}

	public void setMapSpecVersion(float mapSpecVersion) {
		this.mapSpecVersion = mapSpecVersion;
	}

	public String getMapDescription() {
		return mapDescription;
	}

	public void setMapDescription(String mapDescription) {
		this.mapDescription = mapDescription;
	}

	public String getSourceExtractQuery() {
		return sourceExtractQuery;
	}

	public void setSourceExtractQuery(String sourceExtractQuery) {
		this.sourceExtractQuery = sourceExtractQuery;
	}

	public String getSourceExtractDescription() {
		return sourceExtractDescription;
	}

	public void setSourceExtractDescription(String sourceExtractDescription) {
		this.sourceExtractDescription = sourceExtractDescription;
	}

	public String getTargetUpdateStrategy() {
		return targetUpdateStrategy;
	}

	public void setTargetUpdateStrategy(String targetUpdateStrategy) {
		this.targetUpdateStrategy = targetUpdateStrategy;
	}

	public String getTargetUpgateStrategyNotes() {
		return targetUpgateStrategyNotes;
	}

	public void setTargetUpgateStrategyNotes(String targetUpgateStrategyNotes) {
		this.targetUpgateStrategyNotes = targetUpgateStrategyNotes;
	}

	public String getTestDisposition() {
		return testDisposition;
	}

	public void setTestDisposition(String testDisposition) {
		this.testDisposition = testDisposition;
	}

	public String getTestingNotes() {
		return testingNotes;
	}

	public void setTestingNotes(String testingNotes) {
		this.testingNotes = testingNotes;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedDateTime() {
		return createdDateTime;
	}

	/**
	 * The Date is kept by reference, not copied, so changing the passed object later changes this
	 * header as well.
	 */
	public void setCreatedDateTime(Date createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public Date getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	/**
	 * Shares the passed object in the same way as the created date.
	 */
	public void setLastModifiedDateTime(Date lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVersionlabel() {
		return versionlabel;
	}

	public void setVersionlabel(String versionlabel) {
		this.versionlabel = versionlabel;
	}

	public String getChangedDescription() {
		return changedDescription;
	}

	public void setChangedDescription(String changedDescription) {
		this.changedDescription = changedDescription;
	}
}
