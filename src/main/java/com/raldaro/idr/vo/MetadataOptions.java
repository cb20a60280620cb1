/*
 * A mutable bean for the metadata part of a replication job. It holds a map of selected nodes, a
 * set of independent boolean include flags, the scan action used on load and four versioning
 * fields. Every flag starts false, the map starts empty and the scan action starts at INSERT. A
 * new instance therefore selects nothing and carries no optional content until setters change it.
 */
package com.raldaro.idr.vo;

import com.ads.api.beans.common.APIConstants;

import java.util.HashMap;
import java.util.List;

/**
 * Metadata Manager part of an instance data replication job: the selected systems (key) with
 * their environment ids, what to carry with them and how the target loads them.
 */
@SuppressWarnings("rawtypes")
public class MetadataOptions {

	/**
	 * The getter returns this field itself, raw-typed, rather than a copy, so a caller that adds
	 * to it changes this object's selection. The setter likewise keeps a reference to the caller's
	 * map.
	 */
	private HashMap<Integer, List> selectedNodes = new HashMap<>();
	private boolean sdi;
	private boolean associations;
	private boolean tags;
	private boolean extendedProperties;
	private boolean validValues;
	private boolean indexes;
	private boolean relationships;
	private boolean businessProperties;
	private boolean userDefinedProperties;
	private boolean comments;
	private boolean skipEmptyCells;
	/**
	 * MappingOptions.setOperation replaces null with its default, but setMetadataScanType stores
	 * null as given. Code reading the scan type must therefore allow for null.
	 */
	private APIConstants.MetadataScanAction metadataScanType = APIConstants.MetadataScanAction.INSERT;
	/**
	 * The four versioning fields are independent. The only-if-changed flag, change description and
	 * label are stored even when doVersion is false, and nothing here checks them against one
	 * another.
	 */
	private boolean doVersion;
	private boolean versionOnlyIfChanged;
	private String versionChangeDescription;
	private String versionLabel;

	public HashMap getSelectedNodes() {
		return selectedNodes;
	}

	public void setSelectedNodes(HashMap<Integer, List> selectedNodes) {
		this.selectedNodes = selectedNodes;
	}

	public boolean isSdi() {
		return sdi;
	}

	public void setSdi(boolean sdi) {
		this.sdi = sdi;
	}

	public boolean isAssociations() {
		return associations;
	}

	public void setAssociations(boolean associations) {
		this.associations = associations;
	}

	public boolean isTags() {
		return tags;
	}

	public void setTags(boolean tags) {
		this.tags = tags;
	}

	public boolean isExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(boolean extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	public boolean isValidValues() {
		return validValues;
	}

	public void setValidValues(boolean validValues) {
		this.validValues = validValues;
	}

	public boolean isIndexes() {
		return indexes;
	}

	public void setIndexes(boolean indexes) {
		this.indexes = indexes;
	}

	public boolean isRelationships() {
		return relationships;
	}

	public void setRelationships(boolean relationships) {
		this.relationships = relationships;
	}

	public boolean isBusinessProperties() {
		return businessProperties;
	}

	public void setBusinessProperties(boolean businessProperties) {
		this.businessProperties = businessProperties;
	}

	public boolean isUserDefinedProperties() {
		return userDefinedProperties;
	}

	public void setUserDefinedProperties(boolean userDefinedProperties) {
		this.userDefinedProperties = userDefinedProperties;
	}

	public boolean isComments() {
		return comments;
	}

	public void setComments(boolean comments) {
		this.comments = comments;
	}

	public boolean isSkipEmptyCells() {
		return skipEmptyCells;
	}

	public void setSkipEmptyCells(boolean skipEmptyCells) {
		this.skipEmptyCells = skipEmptyCells;
	}

	public APIConstants.MetadataScanAction getMetadataScanType() {
		return metadataScanType;
	}

	public void setMetadataScanType(APIConstants.MetadataScanAction metadataScanType) {
		this.metadataScanType = metadataScanType;
	}

	public boolean isDoVersion() {
		return doVersion;
	}

	public void setDoVersion(boolean doVersion) {
		this.doVersion = doVersion;
	}

	public boolean isVersionOnlyIfChanged() {
		return versionOnlyIfChanged;
	}

	public void setVersionOnlyIfChanged(boolean versionOnlyIfChanged) {
		this.versionOnlyIfChanged = versionOnlyIfChanged;
	}

	public String getVersionChangeDescription() {
		return versionChangeDescription;
	}

	public void setVersionChangeDescription(String versionChangeDescription) {
		this.versionChangeDescription = versionChangeDescription;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}
}
