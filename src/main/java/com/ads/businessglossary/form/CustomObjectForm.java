/*
 * Carries one glossary object's data as a mutable bean. It holds identity and placement (id,
 * catalog, object type, parent path), text, workflow and scoring values, and attached collections
 * such as key values, SDI associations, association records and extended properties. Each getter
 * returns the field itself and each setter overwrites it with no check or copy, so a list passed
 * in or handed out stays shared with the caller. The four collections created at construction
 * start empty rather than null. tagsVo, associationCount, auditHistory and the strings start null.
 * toString joins all thirty-six fields in declaration order.
 */
package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.quarazo.sdi.model.SDIAssociation;
import com.security.AssociationRecord2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomObjectForm {

	private String objectHierarchy;
	private String qualifierName;
	private String forwardTitle;
	private String name;
	private String description;
	private String definition;
	/**
	 * The plain int ids here default to 0 when never set, so a stored 0 cannot be told apart from
	 * an unset id.
	 */
	private int catalogId;
	private int id;
	private String parentPath;
	private int objectTypeId;
	private List<KeyValue> keyValues = new ArrayList<>();
	private List<SDIAssociation> sdiAssociationsList = new ArrayList<>();
	/**
	 * sdiFlag and sDIenabled are two independent booleans, both false by default; setting one
	 * leaves the other unchanged.
	 */
	private boolean sdiFlag;
	private boolean sDIenabled;
	private AuditHistory auditHistory;
	private int catalogTypeId;
	private String catalogName;
	private String workflowStatus;
	/**
	 * Unlike the int ids, the qualifier ids are Strings, so they may be null or non-numeric. A
	 * caller needing a number must parse them itself.
	 */
	private String qualifierObjectId;
	private String qualifierObjectTypeId;
	private int associationId;
	private int relationshipDetailId;
	private String reverseTitle;
	/**
	 * A double that defaults to 0.0; no range is enforced here.
	 */
	private double rating;
	/**
	 * Held as text; nothing here parses it into a number.
	 */
	private String dataValueScore;
	private String maturityLevel;
	private String path;
	private boolean publish;
	private int rowCount;
	/**
	 * The tags string and the tagsVo list are stored separately, and nothing here derives one from
	 * the other.
	 */
	private String tags;
	private List<AssociationRecord2> associations = new ArrayList<>();
	/**
	 * A raw List that starts null, unlike the four collections above it. Callers must null-check
	 * it before iterating.
	 */
	private List tagsVo;
	/**
	 * Both JSON strings are stored as-is, not parsed, and never synced with sdiAssociationsList or
	 * keyValues.
	 */
	private String sdiValuesJSON;
	private String keyValuesJSON;
	/**
	 * Declared with the concrete ArrayList and HashMap types, so the setter only accepts those.
	 * Each map is one entry of string key/value pairs.
	 */
	private ArrayList<HashMap<String,String>> extendedProperties = new ArrayList<>();
	/**
	 * An Integer that starts null. Unboxing it into an int while unset throws
	 * NullPointerException.
	 */
	private Integer associationCount;

	public String getObjectHierarchy() {
		return this.objectHierarchy;
	}

	public void setObjectHierarchy(String objectHierarchy) {
		this.objectHierarchy = objectHierarchy;
	}

	public String getQualifierName() {
		return this.qualifierName;
	}

	public void setQualifierName(String qualifierName) {
		this.qualifierName = qualifierName;
	}

	public String getForwardTitle() {
		return this.forwardTitle;
	}

	public void setForwardTitle(String forwardTitle) {
		this.forwardTitle = forwardTitle;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefinition() {
		return this.definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public int getCatalogId() {
		return this.catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getParentPath() {
		return this.parentPath;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	public int getObjectTypeId() {
		return this.objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	/**
	 * Returns the live list, so adding to the result changes this form's content directly.
	 */
	public List<KeyValue> getKeyValues() {
		return this.keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	public List<SDIAssociation> getSdiAssociationsList() {
		return this.sdiAssociationsList;
	}

	/**
	 * Takes a raw List and stores it as List<SDIAssociation> without checking elements. Callers
	 * must pass only SDIAssociation items, because a wrong element type only fails once an element
	 * is read as SDIAssociation.
	 */
	@SuppressWarnings("unchecked")
	public void setSdiAssociationsList(List sdiAssociationsList) {
		this.sdiAssociationsList = sdiAssociationsList;
	}

	public boolean isSdiFlag() {
		return this.sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public boolean isSDIenabled() {
		return this.sDIenabled;
	}

	public void setSDIenabled(boolean sDIenabled) {
		this.sDIenabled = sDIenabled;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public int getCatalogTypeId() {
		return this.catalogTypeId;
	}

	public void setCatalogTypeId(int catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}

	public String getCatalogName() {
		return this.catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getWorkflowStatus() {
		return this.workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public String getQualifierObjectId() {
		return this.qualifierObjectId;
	}

	public void setQualifierObjectId(String qualifierObjectId) {
		this.qualifierObjectId = qualifierObjectId;
	}

	public String getQualifierObjectTypeId() {
		return this.qualifierObjectTypeId;
	}

	public void setQualifierObjectTypeId(String qualifierObjectTypeId) {
		this.qualifierObjectTypeId = qualifierObjectTypeId;
	}

	public int getAssociationId() {
		return this.associationId;
	}

	public void setAssociationId(int associationId) {
		this.associationId = associationId;
	}

	public int getRelationshipDetailId() {
		return this.relationshipDetailId;
	}

	public void setRelationshipDetailId(int relationshipDetailId) {
		this.relationshipDetailId = relationshipDetailId;
	}

	public String getReverseTitle() {
		return this.reverseTitle;
	}

	public void setReverseTitle(String reverseTitle) {
		this.reverseTitle = reverseTitle;
	}

	public double getRating() {
		return this.rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public String getDataValueScore() {
		return this.dataValueScore;
	}

	public void setDataValueScore(String dataValueScore) {
		this.dataValueScore = dataValueScore;
	}

	public String getMaturityLevel() {
		return this.maturityLevel;
	}

	public void setMaturityLevel(String maturityLevel) {
		this.maturityLevel = maturityLevel;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isPublish() {
		return this.publish;
	}

	public void setPublish(boolean publish) {
		this.publish = publish;
	}

	public int getRowCount() {
		return this.rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public String getTags() {
		return this.tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public List<AssociationRecord2> getAssociations() {
		return this.associations;
	}

	/**
	 * Passing null replaces the empty default, and getAssociations then returns null.
	 */
	public void setAssociations(List<AssociationRecord2> associations) {
		this.associations = associations;
	}

	public List getTagsVo() {
		return this.tagsVo;
	}

	public void setTagsVo(List tagsVo) {
		this.tagsVo = tagsVo;
	}

	public String getSdiValuesJSON() {
		return this.sdiValuesJSON;
	}

	public void setSdiValuesJSON(String sdiValuesJSON) {
		this.sdiValuesJSON = sdiValuesJSON;
	}

	public String getKeyValuesJSON() {
		return this.keyValuesJSON;
	}

	public void setKeyValuesJSON(String keyValuesJSON) {
		this.keyValuesJSON = keyValuesJSON;
	}

	public ArrayList<HashMap<String,String>> getExtendedProperties() {
		return this.extendedProperties;
	}

	public void setExtendedProperties(ArrayList<HashMap<String,String>> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	public Integer getAssociationCount() {
		return this.associationCount;
	}

	public void setAssociationCount(Integer associationCount) {
		this.associationCount = associationCount;
	}

	/**
	 * Lists and nested objects print through their own toString, and null fields print as "null".
	 * For example, a fresh form shows "keyValues=[]" but "tagsVo=null".
	 */
	@Override
	public String toString() {
		return "CustomObjectForm ["
				+ "objectHierarchy=" + this.objectHierarchy
				+ ", qualifierName=" + this.qualifierName
				+ ", forwardTitle=" + this.forwardTitle
				+ ", name=" + this.name
				+ ", description=" + this.description
				+ ", definition=" + this.definition
				+ ", catalogId=" + this.catalogId
				+ ", id=" + this.id
				+ ", parentPath=" + this.parentPath
				+ ", objectTypeId=" + this.objectTypeId
				+ ", keyValues=" + this.keyValues
				+ ", sdiAssociationsList=" + this.sdiAssociationsList
				+ ", sdiFlag=" + this.sdiFlag
				+ ", sDIenabled=" + this.sDIenabled
				+ ", auditHistory=" + this.auditHistory
				+ ", catalogTypeId=" + this.catalogTypeId
				+ ", catalogName=" + this.catalogName
				+ ", workflowStatus=" + this.workflowStatus
				+ ", qualifierObjectId=" + this.qualifierObjectId
				+ ", qualifierObjectTypeId=" + this.qualifierObjectTypeId
				+ ", associationId=" + this.associationId
				+ ", relationshipDetailId=" + this.relationshipDetailId
				+ ", reverseTitle=" + this.reverseTitle
				+ ", rating=" + this.rating
				+ ", dataValueScore=" + this.dataValueScore
				+ ", maturityLevel=" + this.maturityLevel
				+ ", path=" + this.path
				+ ", publish=" + this.publish
				+ ", rowCount=" + this.rowCount
				+ ", tags=" + this.tags
				+ ", associations=" + this.associations
				+ ", tagsVo=" + this.tagsVo
				+ ", sdiValuesJSON=" + this.sdiValuesJSON
				+ ", keyValuesJSON=" + this.keyValuesJSON
				+ ", extendedProperties=" + this.extendedProperties
				+ ", associationCount=" + this.associationCount
				+ "]";
	}
}
