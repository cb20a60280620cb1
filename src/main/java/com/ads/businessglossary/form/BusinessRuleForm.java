/*
 * Carries one business rule's values as a plain mutable bean. Its private fields are reached
 * through getters and setters that copy nothing and check nothing, so data moves in and out one
 * property at a time. It shares many field names and types with the policy form and adds rule
 * values such as criticality, objective, ruleTags and ruleHierarchy. The typed lists begin empty,
 * tagsVo, auditHistory, associationCount and the Strings begin null, and the int, double and
 * boolean fields begin at zero or false.
 */
package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.quarazo.sdi.model.SDIAssociation;
import com.security.AssociationRecord2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Declares no constructor, equals or hashCode, so instances are built with the implicit
 * no-argument constructor and compared by identity.
 */
public class BusinessRuleForm {

	/**
	 * Defaults to 0, which the class cannot tell apart from an id explicitly set to 0.
	 */
	private int id;
	private String ruleHierarchy;
	private String qualifierName;
	private String forwardTitle;
	private String name;
	private String description;
	private String definition;
	private int catalogId;
	private String notes;
	private String publish;
	/**
	 * criticality and status are free-text Strings. No set of allowed values is enforced here, so
	 * any text, including null, is stored.
	 */
	private String criticality;
	private String status;
	/**
	 * Starts as an empty list, so the getter returns [] on a new form. Passing null to the setter
	 * makes the getter return null afterwards.
	 */
	private List<SDIAssociation> sdiAssociationsList = new ArrayList<>();
	private List<KeyValue> keyValues = new ArrayList<>();
	private String objective;
	/**
	 * sDIenabled and sdiFlag are separate booleans, both false at first; neither setter touches
	 * the other field.
	 */
	private boolean sDIenabled;
	private boolean sdiFlag;
	private int rowCount;
	/**
	 * A double, printed by toString as 0.0 on a new form or, for example, 3.5 after
	 * setRating(3.5).
	 */
	private double rating;
	private String ruleTags;
	private String workflowStatus;
	private String maturityLevel;
	private String dataValueScore;
	/**
	 * Starts empty. The getter returns this same list, so callers that add records change the form
	 * directly.
	 */
	private List<AssociationRecord2> associations = new ArrayList<>();
	private AuditHistory auditHistory;
	/**
	 * ruleIdHierarchy and ruleHierarchy are independent Strings; setting one leaves the other as
	 * it was.
	 */
	private String ruleIdHierarchy;
	private String dataSteward;
	private String qualifierObjectId;
	private String qualifierObjectTypeId;
	private int associationId;
	private int relationshipDetailId;
	private String reverseTitle;
	/**
	 * A raw List with no initialiser, so it is null until set and may hold elements of any type.
	 */
	private List tagsVo;
	/**
	 * Both JSON Strings are stored as given. Nothing here parses them or keeps them consistent
	 * with sdiAssociationsList or keyValues.
	 */
	private String sdiValuesJSON;
	private String keyValuesJSON;
	/**
	 * Null on a new form; unboxing it to an int before it is set throws NullPointerException.
	 */
	private Integer associationCount;
	/**
	 * Typed as ArrayList of HashMap, so the setter rejects a value declared as a general List or
	 * Map at compile time.
	 */
	private ArrayList<HashMap<String,String>> extendedProperties = new ArrayList<>();

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRuleHierarchy() {
		return this.ruleHierarchy;
	}

	public void setRuleHierarchy(String ruleHierarchy) {
		this.ruleHierarchy = ruleHierarchy;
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

	public String getNotes() {
		return this.notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getPublish() {
		return this.publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public String getCriticality() {
		return this.criticality;
	}

	public void setCriticality(String criticality) {
		this.criticality = criticality;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<SDIAssociation> getSdiAssociationsList() {
		return this.sdiAssociationsList;
	}

	/**
	 * The raw parameter is assigned unchecked to the typed field. Elements that are not
	 * SDIAssociation fail with ClassCastException only when a caller later reads them as that
	 * type.
	 */
	@SuppressWarnings("unchecked")
	public void setSdiAssociationsList(List sdiAssociationsList) {
		this.sdiAssociationsList = sdiAssociationsList;
	}

	public List<KeyValue> getKeyValues() {
		return this.keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	public String getObjective() {
		return this.objective;
	}

	public void setObjective(String objective) {
		this.objective = objective;
	}

	/**
	 * JavaBeans naming maps this accessor pair to the property SDIenabled, since a name starting
	 * with two capitals keeps its case, not to the field spelling sDIenabled.
	 */
	public boolean isSDIenabled() {
		return this.sDIenabled;
	}

	public void setSDIenabled(boolean sDIenabled) {
		this.sDIenabled = sDIenabled;
	}

	public boolean isSdiFlag() {
		return this.sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public int getRowCount() {
		return this.rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public double getRating() {
		return this.rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public String getRuleTags() {
		return this.ruleTags;
	}

	public void setRuleTags(String ruleTags) {
		this.ruleTags = ruleTags;
	}

	public String getWorkflowStatus() {
		return this.workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public String getMaturityLevel() {
		return this.maturityLevel;
	}

	public void setMaturityLevel(String maturityLevel) {
		this.maturityLevel = maturityLevel;
	}

	public String getDataValueScore() {
		return this.dataValueScore;
	}

	public void setDataValueScore(String dataValueScore) {
		this.dataValueScore = dataValueScore;
	}

	public List<AssociationRecord2> getAssociations() {
		return this.associations;
	}

	public void setAssociations(List<AssociationRecord2> associations) {
		this.associations = associations;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getRuleIdHierarchy() {
		return this.ruleIdHierarchy;
	}

	public void setRuleIdHierarchy(String ruleIdHierarchy) {
		this.ruleIdHierarchy = ruleIdHierarchy;
	}

	public String getDataSteward() {
		return this.dataSteward;
	}

	public void setDataSteward(String dataSteward) {
		this.dataSteward = dataSteward;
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

	/**
	 * Returns the raw list unchanged, or null when none was set, so callers check for null and
	 * cast elements themselves.
	 */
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

	public Integer getAssociationCount() {
		return this.associationCount;
	}

	public void setAssociationCount(Integer associationCount) {
		this.associationCount = associationCount;
	}

	public ArrayList<HashMap<String,String>> getExtendedProperties() {
		return this.extendedProperties;
	}

	public void setExtendedProperties(ArrayList<HashMap<String,String>> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	/**
	 * Concatenates the fields in declaration order into one line, with null references printed as
	 * null and lists through their own toString. A new form begins BusinessRuleForm [id=0,
	 * ruleHierarchy=null and ends associationCount=null, extendedProperties=[]].
	 */
	@Override
	public String toString() {
		return "BusinessRuleForm ["
				+ "id=" + this.id
				+ ", ruleHierarchy=" + this.ruleHierarchy
				+ ", qualifierName=" + this.qualifierName
				+ ", forwardTitle=" + this.forwardTitle
				+ ", name=" + this.name
				+ ", description=" + this.description
				+ ", definition=" + this.definition
				+ ", catalogId=" + this.catalogId
				+ ", notes=" + this.notes
				+ ", publish=" + this.publish
				+ ", criticality=" + this.criticality
				+ ", status=" + this.status
				+ ", sdiAssociationsList=" + this.sdiAssociationsList
				+ ", keyValues=" + this.keyValues
				+ ", objective=" + this.objective
				+ ", sDIenabled=" + this.sDIenabled
				+ ", sdiFlag=" + this.sdiFlag
				+ ", rowCount=" + this.rowCount
				+ ", rating=" + this.rating
				+ ", ruleTags=" + this.ruleTags
				+ ", workflowStatus=" + this.workflowStatus
				+ ", maturityLevel=" + this.maturityLevel
				+ ", dataValueScore=" + this.dataValueScore
				+ ", associations=" + this.associations
				+ ", auditHistory=" + this.auditHistory
				+ ", ruleIdHierarchy=" + this.ruleIdHierarchy
				+ ", dataSteward=" + this.dataSteward
				+ ", qualifierObjectId=" + this.qualifierObjectId
				+ ", qualifierObjectTypeId=" + this.qualifierObjectTypeId
				+ ", associationId=" + this.associationId
				+ ", relationshipDetailId=" + this.relationshipDetailId
				+ ", reverseTitle=" + this.reverseTitle
				+ ", tagsVo=" + this.tagsVo
				+ ", sdiValuesJSON=" + this.sdiValuesJSON
				+ ", keyValuesJSON=" + this.keyValuesJSON
				+ ", associationCount=" + this.associationCount
				+ ", extendedProperties=" + this.extendedProperties
				+ "]";
	}
}
