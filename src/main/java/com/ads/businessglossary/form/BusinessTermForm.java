/*
 * Holds one business term's values as a mutable bean whose behaviour is limited to field access
 * and a diagnostic toString. Several values come in pairs of a display String and an int id: the
 * data classification, data object, data collection and meaning category types, the data steward,
 * and status with statusId. The two halves of each pair are separate fields, so a caller that
 * changes one must set the other itself. Typed lists start empty, and getters and setters pass the
 * very list or map reference along, so the form shares those collections with its callers.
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
 * No constructor, equals or hashCode is declared, so a form is built empty through the implicit
 * constructor and compared by identity.
 */
public class BusinessTermForm {

	/**
	 * catalogId and businessTermId default to 0, and the class cannot distinguish that default
	 * from a real 0.
	 */
	private int catalogId;
	private int businessTermId;
	private String businessTermName;
	/**
	 * Stored alongside businessTermName as a separate String. The class never compares the two or
	 * copies one into the other, so each must be set explicitly.
	 */
	private String oldBusinessTermName;
	private String termHierarchy;
	private String definition;
	private String description;
	private String notes;
	/**
	 * Each type name and its matching id field are independent. For example,
	 * setDataClassificationTypeId(3) leaves dataClassificationType unchanged, which is null on a
	 * new form.
	 */
	private String dataClassificationType;
	/**
	 * dataStewardName is a String and dataStewardId an int; no lookup links them here.
	 */
	private String dataStewardName;
	private String dataObjectType;
	private String dataCollectionType;
	private String meaningCategoryType;
	/**
	 * sdiFlag and sDIenabled are two booleans, both false at first, and neither setter updates the
	 * other.
	 */
	private boolean sdiFlag;
	/**
	 * Named sdiAssociationList, without the s after Association used by the policy and rule forms.
	 * Its accessors are therefore getSdiAssociationList and setSdiAssociationList, and code
	 * handling all three forms cannot call one shared method name.
	 */
	private List<SDIAssociation> sdiAssociationList = new ArrayList<>();
	private boolean sDIenabled;
	private String acronym;
	private String publish;
	/**
	 * False on a new form. Nothing in this class computes it from the other fields, so it reflects
	 * whatever the last setValid call stored.
	 */
	private boolean valid;
	/**
	 * status is display text and statusId an int that starts at 0; setting one does not change the
	 * other.
	 */
	private String status;
	/**
	 * Ten numbered free-text fields with no checks. Under JavaBeans naming each accessor pair
	 * keeps the field spelling as its property name, for example userDefinedField_1.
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
	private String categoryName;
	/**
	 * Starts empty, and keyValuesJSON is a separate String that this class never derives from or
	 * writes back to this list.
	 */
	private List<KeyValue> keyValues = new ArrayList<>();
	/**
	 * Null on a new form; no default object is created.
	 */
	private AuditHistory auditHistory;
	/**
	 * The associated-data values are held as single Strings, unlike the associations list, so any
	 * structure inside them is defined by the callers that write and read them.
	 */
	private String associatedBusinessTerms;
	private String associatedBusinesPoliciesData;
	private String associatedTechnicalMetadata;
	private int dataClassificationTypeId;
	/**
	 * Stored as an opaque String and returned unchanged.
	 */
	private String termImage;
	private int dataObjectTypeId;
	private int dataCollectionTypeId;
	private int meaningCategoryTypeId;
	private int dataStewardId;
	/**
	 * These counts are Strings, while rowCount is an int and associationCount an Integer. A String
	 * count is not checked to be numeric, and none of them is computed from the lists held here.
	 */
	private String associatedTechnicalMetadataCount;
	private String associatedBusinessTermsCount;
	private String termSupportFilesCount;
	private String workflowStatus;
	private int statusId;
	/**
	 * sourceId is a String, unlike the int ids above, so it starts null rather than 0.
	 */
	private String sourceId;
	private String sourceReference;
	private int rowCount;
	/**
	 * A double: toString shows 0.0 on a new form and, for example, 2.5 after setRating(2.5).
	 */
	private double rating;
	/**
	 * tags is a single String and tagsVo a separate raw List; the class keeps no link between
	 * them.
	 */
	private String tags;
	/**
	 * No initialiser, so it stays null until set, and as a raw List it accepts elements of any
	 * type.
	 */
	private List tagsVo;
	private List<AssociationRecord2> associations = new ArrayList<>();
	private String sdiValuesJSON;
	private String keyValuesJSON;
	/**
	 * Declared as ArrayList of HashMap, so the setter accepts only those concrete types, and the
	 * getter returns the stored instance for in-place edits.
	 */
	private ArrayList<HashMap<String,String>> extendedProperties = new ArrayList<>();
	/**
	 * An Integer that is null on a new form, so unboxing it before it is set throws
	 * NullPointerException.
	 */
	private Integer associationCount;

	public int getCatalogId() {
		return this.catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public int getBusinessTermId() {
		return this.businessTermId;
	}

	public void setBusinessTermId(int businessTermId) {
		this.businessTermId = businessTermId;
	}

	public String getBusinessTermName() {
		return this.businessTermName;
	}

	public void setBusinessTermName(String businessTermName) {
		this.businessTermName = businessTermName;
	}

	public String getOldBusinessTermName() {
		return this.oldBusinessTermName;
	}

	public void setOldBusinessTermName(String oldBusinessTermName) {
		this.oldBusinessTermName = oldBusinessTermName;
	}

	public String getTermHierarchy() {
		return this.termHierarchy;
	}

	public void setTermHierarchy(String termHierarchy) {
		this.termHierarchy = termHierarchy;
	}

	public String getDefinition() {
		return this.definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNotes() {
		return this.notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getDataClassificationType() {
		return this.dataClassificationType;
	}

	public void setDataClassificationType(String dataClassificationType) {
		this.dataClassificationType = dataClassificationType;
	}

	public String getDataStewardName() {
		return this.dataStewardName;
	}

	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}

	public String getDataObjectType() {
		return this.dataObjectType;
	}

	public void setDataObjectType(String dataObjectType) {
		this.dataObjectType = dataObjectType;
	}

	public String getDataCollectionType() {
		return this.dataCollectionType;
	}

	public void setDataCollectionType(String dataCollectionType) {
		this.dataCollectionType = dataCollectionType;
	}

	public String getMeaningCategoryType() {
		return this.meaningCategoryType;
	}

	public void setMeaningCategoryType(String meaningCategoryType) {
		this.meaningCategoryType = meaningCategoryType;
	}

	public boolean isSdiFlag() {
		return this.sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	/**
	 * Returns the stored list itself, so changes to the result change this form.
	 */
	public List<SDIAssociation> getSdiAssociationList() {
		return this.sdiAssociationList;
	}

	/**
	 * The raw parameter goes into the typed field without a check. A non-SDIAssociation element
	 * fails with ClassCastException only when a caller later reads it as SDIAssociation.
	 */
	@SuppressWarnings("unchecked")
	public void setSdiAssociationList(List sdiAssociationList) {
		this.sdiAssociationList = sdiAssociationList;
	}

	/**
	 * JavaBeans naming maps this pair to the property SDIenabled, because a name beginning with
	 * two capitals is not decapitalised, so it differs from the field name sDIenabled.
	 */
	public boolean isSDIenabled() {
		return this.sDIenabled;
	}

	public void setSDIenabled(boolean sDIenabled) {
		this.sDIenabled = sDIenabled;
	}

	public String getAcronym() {
		return this.acronym;
	}

	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}

	public String getPublish() {
		return this.publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	/**
	 * The is-prefixed boolean getter makes this the JavaBeans property valid, paired with
	 * setValid.
	 */
	public boolean isValid() {
		return this.valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getCategoryName() {
		return this.categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public List<KeyValue> getKeyValues() {
		return this.keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getAssociatedBusinessTerms() {
		return this.associatedBusinessTerms;
	}

	public void setAssociatedBusinessTerms(String associatedBusinessTerms) {
		this.associatedBusinessTerms = associatedBusinessTerms;
	}

	public String getAssociatedBusinesPoliciesData() {
		return this.associatedBusinesPoliciesData;
	}

	public void setAssociatedBusinesPoliciesData(String associatedBusinesPoliciesData) {
		this.associatedBusinesPoliciesData = associatedBusinesPoliciesData;
	}

	public String getAssociatedTechnicalMetadata() {
		return this.associatedTechnicalMetadata;
	}

	public void setAssociatedTechnicalMetadata(String associatedTechnicalMetadata) {
		this.associatedTechnicalMetadata = associatedTechnicalMetadata;
	}

	public int getDataClassificationTypeId() {
		return this.dataClassificationTypeId;
	}

	public void setDataClassificationTypeId(int dataClassificationTypeId) {
		this.dataClassificationTypeId = dataClassificationTypeId;
	}

	public String getTermImage() {
		return this.termImage;
	}

	public void setTermImage(String termImage) {
		this.termImage = termImage;
	}

	public int getDataObjectTypeId() {
		return this.dataObjectTypeId;
	}

	public void setDataObjectTypeId(int dataObjectTypeId) {
		this.dataObjectTypeId = dataObjectTypeId;
	}

	public int getDataCollectionTypeId() {
		return this.dataCollectionTypeId;
	}

	public void setDataCollectionTypeId(int dataCollectionTypeId) {
		this.dataCollectionTypeId = dataCollectionTypeId;
	}

	public int getMeaningCategoryTypeId() {
		return this.meaningCategoryTypeId;
	}

	public void setMeaningCategoryTypeId(int meaningCategoryTypeId) {
		this.meaningCategoryTypeId = meaningCategoryTypeId;
	}

	public int getDataStewardId() {
		return this.dataStewardId;
	}

	public void setDataStewardId(int dataStewardId) {
		this.dataStewardId = dataStewardId;
	}

	public String getAssociatedTechnicalMetadataCount() {
		return this.associatedTechnicalMetadataCount;
	}

	public void setAssociatedTechnicalMetadataCount(String associatedTechnicalMetadataCount) {
		this.associatedTechnicalMetadataCount = associatedTechnicalMetadataCount;
	}

	public String getAssociatedBusinessTermsCount() {
		return this.associatedBusinessTermsCount;
	}

	public void setAssociatedBusinessTermsCount(String associatedBusinessTermsCount) {
		this.associatedBusinessTermsCount = associatedBusinessTermsCount;
	}

	public String getTermSupportFilesCount() {
		return this.termSupportFilesCount;
	}

	public void setTermSupportFilesCount(String termSupportFilesCount) {
		this.termSupportFilesCount = termSupportFilesCount;
	}

	public String getWorkflowStatus() {
		return this.workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public int getStatusId() {
		return this.statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public String getSourceId() {
		return this.sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceReference() {
		return this.sourceReference;
	}

	public void setSourceReference(String sourceReference) {
		this.sourceReference = sourceReference;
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

	public String getTags() {
		return this.tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * Returns the raw list or null, so readers must null-check and cast each element.
	 */
	public List getTagsVo() {
		return this.tagsVo;
	}

	public void setTagsVo(List tagsVo) {
		this.tagsVo = tagsVo;
	}

	/**
	 * Returns the live list, initially empty, so adding records here edits the form without
	 * calling setAssociations.
	 */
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
	 * Concatenates the fields into one bracketed line, printing null references as null and lists
	 * through their own toString. A new form begins BusinessTermForm [catalogId=0,
	 * businessTermId=0, businessTermName=null and ends extendedProperties=[],
	 * associationCount=null].
	 */
	@Override
	public String toString() {
		return "BusinessTermForm ["
				+ "catalogId=" + this.catalogId
				+ ", businessTermId=" + this.businessTermId
				+ ", businessTermName=" + this.businessTermName
				+ ", termHierarchy=" + this.termHierarchy
				+ ", definition=" + this.definition
				+ ", description=" + this.description
				+ ", notes=" + this.notes
				+ ", dataClassificationType=" + this.dataClassificationType
				+ ", dataStewardName=" + this.dataStewardName
				+ ", dataObjectType=" + this.dataObjectType
				+ ", dataCollectionType=" + this.dataCollectionType
				+ ", meaningCategoryType=" + this.meaningCategoryType
				+ ", sdiFlag=" + this.sdiFlag
				+ ", sdiAssociationList=" + this.sdiAssociationList
				+ ", sDIenabled=" + this.sDIenabled
				+ ", acronym=" + this.acronym
				+ ", publish=" + this.publish
				+ ", valid=" + this.valid
				+ ", status=" + this.status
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
				+ ", categoryName=" + this.categoryName
				+ ", keyValues=" + this.keyValues
				+ ", auditHistory=" + this.auditHistory
				+ ", associatedBusinessTerms=" + this.associatedBusinessTerms
				+ ", associatedBusinesPoliciesData=" + this.associatedBusinesPoliciesData
				+ ", associatedTechnicalMetadata=" + this.associatedTechnicalMetadata
				+ ", dataClassificationTypeId=" + this.dataClassificationTypeId
				+ ", termImage=" + this.termImage
				+ ", dataObjectTypeId=" + this.dataObjectTypeId
				+ ", dataCollectionTypeId=" + this.dataCollectionTypeId
				+ ", meaningCategoryTypeId=" + this.meaningCategoryTypeId
				+ ", dataStewardId=" + this.dataStewardId
				+ ", associatedTechnicalMetadataCount=" + this.associatedTechnicalMetadataCount
				+ ", associatedBusinessTermsCount=" + this.associatedBusinessTermsCount
				+ ", termSupportFilesCount=" + this.termSupportFilesCount
				+ ", workflowStatus=" + this.workflowStatus
				+ ", statusId=" + this.statusId
				+ ", sourceId=" + this.sourceId
				+ ", sourceReference=" + this.sourceReference
				+ ", rowCount=" + this.rowCount
				+ ", rating=" + this.rating
				+ ", tags=" + this.tags
				+ ", tagsVo=" + this.tagsVo
				+ ", associations=" + this.associations
				+ ", sdiValuesJSON=" + this.sdiValuesJSON
				+ ", keyValuesJSON=" + this.keyValuesJSON
				+ ", extendedProperties=" + this.extendedProperties
				+ ", associationCount=" + this.associationCount
				+ "]";
	}
}
