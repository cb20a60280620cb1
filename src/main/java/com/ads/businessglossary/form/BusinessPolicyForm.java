/*
 * Holds one business policy's values as a mutable bean: each private field has a getter that
 * returns it and a setter that assigns it, with no validation, conversion or cross-field rule.
 * Callers fill the object field by field and read it back the same way. The typed list fields
 * start as empty ArrayLists, while tagsVo, auditHistory, associationCount and the String fields
 * start null, and the int, double and boolean fields start at zero or false. Setters keep the
 * reference they are given and getters hand back that same reference, so changing a returned list
 * or map changes this form. toString concatenates the fields into one bracketed line.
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
 * The class declares no constructor, so only the implicit no-argument one exists. It also declares
 * no equals or hashCode, so two forms holding equal values are still unequal under equals and are
 * compared by identity in hash-based collections.
 */
public class BusinessPolicyForm {

	/**
	 * Starts at 0 on a new form. Because 0 is also a legal int, the class itself cannot tell an
	 * unset id from an id of 0.
	 */
	private int id;
	/**
	 * policyHierarchy and policyIdHierarchy are separate Strings, and nothing here keeps the name
	 * path and the id path in step.
	 */
	private String policyHierarchy;
	private String qualifierName;
	private String forwardTitle;
	private String name;
	private String description;
	private String definition;
	private int catalogId;
	private String notes;
	/**
	 * The ten numbered free-text fields are independent Strings with no length or content check.
	 * Under JavaBeans naming each accessor pair maps to a property spelled exactly like its field,
	 * for example userDefinedField_1.
	 */
	private String userDefinedField_1;
	private String userDefinedField_2;
	private String userDefinedField_3;
	private String userDefinedField_4;
	private String userDefinedField_5;
	private String userDefinedField_6;
	private String userDefinedField_7;
	private String userDefinedField_8;
	private String userDefinedField_9;
	private String userDefinedField_10;
	/**
	 * publish is held as text rather than a boolean, so whatever encoding callers choose is stored
	 * and returned unchanged.
	 */
	private String publish;
	/**
	 * Both dates and policyValidity are plain Strings. Nothing here parses them or checks that the
	 * start precedes the end, so an unparseable or reversed range is stored as given.
	 */
	private String policyEndDate;
	private String policyStartDate;
	private String policyValidity;
	/**
	 * Initialised to an empty list, so getSdiAssociationsList returns [] rather than null on a new
	 * form. A later setSdiAssociationsList(null) replaces it, and after that the getter does
	 * return null.
	 */
	private List<SDIAssociation> sdiAssociationsList = new ArrayList<>();
	/**
	 * Also starts empty. The structured keyValues list and keyValuesJSON are separate fields, and
	 * setting one never updates the other.
	 */
	private List<KeyValue> keyValues = new ArrayList<>();
	/**
	 * The qualifier object and type ids are Strings, whereas id and catalogId are ints, so no
	 * numeric range or default of 0 applies to them; on a new form they are null.
	 */
	private String qualifierObjectId;
	private String qualifierObjectTypeId;
	private String policyIdHierarchy;
	private int associationId;
	private int relationshipDetailId;
	private String reverseTitle;
	/**
	 * Null on a new form, and no default object is created, so a caller reading through it must
	 * handle null.
	 */
	private AuditHistory auditHistory;
	/**
	 * sDIenabled and sdiFlag are independent booleans, both false on a new form; no code here
	 * derives one from the other.
	 */
	private boolean sDIenabled;
	private boolean sdiFlag;
	/**
	 * Stored exactly as set; nothing relates it to the size of any list this form holds.
	 */
	private int rowCount;
	/**
	 * Held as a double, so toString prints it with a decimal point, for example 0.0 on a new form
	 * and 4.5 after setRating(4.5).
	 */
	private double rating;
	private String policyTags;
	/**
	 * These two counts are Strings, while associationCount is an Integer and rowCount an int. A
	 * String count is not checked to be numeric, so any conversion happens in the caller.
	 */
	private String associatedBusinessRulesCount;
	private String associatedTechnicalMetadataCount;
	private String workflowStatus;
	private String status;
	private String dataValueScore;
	private String maturityLevel;
	private String dataSteward;
	/**
	 * A raw List with no element type and no initialiser. It starts null, unlike the typed lists,
	 * and accepts elements of any type.
	 */
	private List tagsVo;
	private List<AssociationRecord2> associations = new ArrayList<>();
	/**
	 * Text stored as given. Nothing here parses it or keeps it consistent with
	 * sdiAssociationsList.
	 */
	private String sdiValuesJSON;
	private String keyValuesJSON;
	/**
	 * An Integer rather than an int, so it can be null, and it is null on a new form.
	 * Auto-unboxing it into an int while it is still null throws NullPointerException.
	 */
	private Integer associationCount;
	/**
	 * Declared with the concrete ArrayList and HashMap types, so the setter accepts only an
	 * ArrayList of HashMaps. A value typed as List or Map does not compile as an argument without
	 * a copy or cast.
	 */
	private ArrayList<HashMap<String,String>> extendedProperties = new ArrayList<>();

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPolicyHierarchy() {
		return this.policyHierarchy;
	}

	public void setPolicyHierarchy(String policyHierarchy) {
		this.policyHierarchy = policyHierarchy;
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

	public String getUserDefinedField_1() {
		return this.userDefinedField_1;
	}

	public void setUserDefinedField_1(String userDefinedField_1) {
		this.userDefinedField_1 = userDefinedField_1;
	}

	public String getUserDefinedField_2() {
		return this.userDefinedField_2;
	}

	public void setUserDefinedField_2(String userDefinedField_2) {
		this.userDefinedField_2 = userDefinedField_2;
	}

	public String getUserDefinedField_3() {
		return this.userDefinedField_3;
	}

	public void setUserDefinedField_3(String userDefinedField_3) {
		this.userDefinedField_3 = userDefinedField_3;
	}

	public String getUserDefinedField_4() {
		return this.userDefinedField_4;
	}

	public void setUserDefinedField_4(String userDefinedField_4) {
		this.userDefinedField_4 = userDefinedField_4;
	}

	public String getUserDefinedField_5() {
		return this.userDefinedField_5;
	}

	public void setUserDefinedField_5(String userDefinedField_5) {
		this.userDefinedField_5 = userDefinedField_5;
	}

	public String getUserDefinedField_6() {
		return this.userDefinedField_6;
	}

	public void setUserDefinedField_6(String userDefinedField_6) {
		this.userDefinedField_6 = userDefinedField_6;
	}

	public String getUserDefinedField_7() {
		return this.userDefinedField_7;
	}

	public void setUserDefinedField_7(String userDefinedField_7) {
		this.userDefinedField_7 = userDefinedField_7;
	}

	public String getUserDefinedField_8() {
		return this.userDefinedField_8;
	}

	public void setUserDefinedField_8(String userDefinedField_8) {
		this.userDefinedField_8 = userDefinedField_8;
	}

	public String getUserDefinedField_9() {
		return this.userDefinedField_9;
	}

	public void setUserDefinedField_9(String userDefinedField_9) {
		this.userDefinedField_9 = userDefinedField_9;
	}

	public String getUserDefinedField_10() {
		return this.userDefinedField_10;
	}

	public void setUserDefinedField_10(String userDefinedField_10) {
		this.userDefinedField_10 = userDefinedField_10;
	}

	public String getPublish() {
		return this.publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public String getPolicyEndDate() {
		return this.policyEndDate;
	}

	public void setPolicyEndDate(String policyEndDate) {
		this.policyEndDate = policyEndDate;
	}

	public String getPolicyStartDate() {
		return this.policyStartDate;
	}

	public void setPolicyStartDate(String policyStartDate) {
		this.policyStartDate = policyStartDate;
	}

	public String getPolicyValidity() {
		return this.policyValidity;
	}

	public void setPolicyValidity(String policyValidity) {
		this.policyValidity = policyValidity;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from the result edits
	 * this form.
	 */
	public List<SDIAssociation> getSdiAssociationsList() {
		return this.sdiAssociationsList;
	}

	/**
	 * Takes a raw List and assigns it to the typed field, so element types are not checked here.
	 * An element that is not an SDIAssociation only fails, with ClassCastException, when a caller
	 * later reads it as one.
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

	public String getPolicyIdHierarchy() {
		return this.policyIdHierarchy;
	}

	public void setPolicyIdHierarchy(String policyIdHierarchy) {
		this.policyIdHierarchy = policyIdHierarchy;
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

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * Under JavaBeans naming this accessor pair yields the property name SDIenabled, because a
	 * name whose first two letters are capitals is not decapitalised. That name differs from the
	 * field spelling sDIenabled.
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

	public String getPolicyTags() {
		return this.policyTags;
	}

	public void setPolicyTags(String policyTags) {
		this.policyTags = policyTags;
	}

	public String getAssociatedBusinessRulesCount() {
		return this.associatedBusinessRulesCount;
	}

	public void setAssociatedBusinessRulesCount(String associatedBusinessRulesCount) {
		this.associatedBusinessRulesCount = associatedBusinessRulesCount;
	}

	public String getAssociatedTechnicalMetadataCount() {
		return this.associatedTechnicalMetadataCount;
	}

	public void setAssociatedTechnicalMetadataCount(String associatedTechnicalMetadataCount) {
		this.associatedTechnicalMetadataCount = associatedTechnicalMetadataCount;
	}

	public String getWorkflowStatus() {
		return this.workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getDataSteward() {
		return this.dataSteward;
	}

	public void setDataSteward(String dataSteward) {
		this.dataSteward = dataSteward;
	}

	/**
	 * Returns the raw list, so callers cast each element themselves; it returns null unless
	 * setTagsVo has been called with a list.
	 */
	public List getTagsVo() {
		return this.tagsVo;
	}

	public void setTagsVo(List tagsVo) {
		this.tagsVo = tagsVo;
	}

	public List<AssociationRecord2> getAssociations() {
		return this.associations;
	}

	public void setAssociations(List<AssociationRecord2> associations) {
		this.associations = associations;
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

	/**
	 * Returns the stored ArrayList, whose HashMaps are the stored instances too, so mutating
	 * either one edits this form.
	 */
	public ArrayList<HashMap<String,String>> getExtendedProperties() {
		return this.extendedProperties;
	}

	public void setExtendedProperties(ArrayList<HashMap<String,String>> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	/**
	 * Builds the text by string concatenation in field order. Null references print as null, lists
	 * print through their own toString (an empty one as []), and nested objects such as
	 * auditHistory print through whatever toString they define.
	 */
	@Override
	public String toString() {
		// On a new form the output begins BusinessPolicyForm [id=0, policyHierarchy=null and shows
		// sdiAssociationsList=[], tagsVo=null and associationCount=null.
		return "BusinessPolicyForm ["
				+ "id=" + this.id
				+ ", policyHierarchy=" + this.policyHierarchy
				+ ", qualifierName=" + this.qualifierName
				+ ", forwardTitle=" + this.forwardTitle
				+ ", name=" + this.name
				+ ", description=" + this.description
				+ ", definition=" + this.definition
				+ ", catalogId=" + this.catalogId
				+ ", notes=" + this.notes
				+ ", userDefinedField_1=" + this.userDefinedField_1
				+ ", userDefinedField_2=" + this.userDefinedField_2
				+ ", userDefinedField_3=" + this.userDefinedField_3
				+ ", userDefinedField_4=" + this.userDefinedField_4
				+ ", userDefinedField_5=" + this.userDefinedField_5
				+ ", userDefinedField_6=" + this.userDefinedField_6
				+ ", userDefinedField_7=" + this.userDefinedField_7
				+ ", userDefinedField_8=" + this.userDefinedField_8
				+ ", userDefinedField_9=" + this.userDefinedField_9
				+ ", userDefinedField_10=" + this.userDefinedField_10
				+ ", publish=" + this.publish
				+ ", policyEndDate=" + this.policyEndDate
				+ ", policyStartDate=" + this.policyStartDate
				+ ", policyValidity=" + this.policyValidity
				+ ", sdiAssociationsList=" + this.sdiAssociationsList
				+ ", keyValues=" + this.keyValues
				+ ", qualifierObjectId=" + this.qualifierObjectId
				+ ", qualifierObjectTypeId=" + this.qualifierObjectTypeId
				+ ", policyIdHierarchy=" + this.policyIdHierarchy
				+ ", associationId=" + this.associationId
				+ ", relationshipDetailId=" + this.relationshipDetailId
				+ ", reverseTitle=" + this.reverseTitle
				+ ", auditHistory=" + this.auditHistory
				+ ", sDIenabled=" + this.sDIenabled
				+ ", sdiFlag=" + this.sdiFlag
				+ ", rowCount=" + this.rowCount
				+ ", rating=" + this.rating
				+ ", policyTags=" + this.policyTags
				+ ", associatedBusinessRulesCount=" + this.associatedBusinessRulesCount
				+ ", associatedTechnicalMetadataCount=" + this.associatedTechnicalMetadataCount
				+ ", workflowStatus=" + this.workflowStatus
				+ ", status=" + this.status
				+ ", dataValueScore=" + this.dataValueScore
				+ ", maturityLevel=" + this.maturityLevel
				+ ", dataSteward=" + this.dataSteward
				+ ", tagsVo=" + this.tagsVo
				+ ", associations=" + this.associations
				+ ", sdiValuesJSON=" + this.sdiValuesJSON
				+ ", keyValuesJSON=" + this.keyValuesJSON
				+ ", associationCount=" + this.associationCount
				+ ", extendedProperties=" + this.extendedProperties
				+ "]";
	}
}
