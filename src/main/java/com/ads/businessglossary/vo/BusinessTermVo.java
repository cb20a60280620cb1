/*
 * Carries one business term's full record as a mutable bean. It holds names and hierarchy strings,
 * catalog and association ids, classification, collection, object and meaning-category values each
 * with an enabled flag, a name and an id, status and workflow values, ten user-defined slots,
 * steward and source data, scoring, and SDI values. Each getter returns its field and each setter
 * overwrites it with no validation, conversion or copying, so paired fields only agree if callers
 * set both. The SDI association list starts empty; every other object field starts null. toString
 * joins all fifty-nine fields in declaration order.
 */
package com.ads.businessglossary.vo;

import com.ads.api.beans.common.AuditHistory;
import com.quarazo.sdi.model.SDIAssociation;
import java.util.ArrayList;
import java.util.List;

public class BusinessTermVo {

	/**
	 * termHierarchy and termIdHierarchy are separate strings, and neither is derived from the
	 * other here.
	 */
	private String termHierarchy;
	private String qualifierName;
	private String forwardTitle;
	private String businessTermName;
	private String description;
	private String definition;
	/**
	 * Defaults to 0 when never set, so 0 cannot be told apart from an unset term id.
	 */
	private int businessTermId;
	private String qualifierObjectId;
	private String qualifierObjectTypeId;
	/**
	 * parentCatalogId is a String while catalogId is an int, so comparing them needs a parse on
	 * the caller's side.
	 */
	private String parentCatalogId;
	private int catalogId;
	private String notes;
	private String termIdHierarchy;
	private int associationId;
	private int relationshipDetailId;
	private String reverseTitle;
	private AuditHistory auditHistory;
	private String termImage;
	/**
	 * Each enabled flag is an is-prefixed boolean with getIs/setIs accessors, so JavaBeans
	 * introspection exposes it under a name such as isDataClassificationTypeEnabled. Renaming an
	 * accessor changes that property name.
	 */
	private boolean isDataClassificationTypeEnabled;
	/**
	 * Each type name string is independent of its matching id int further down. For example,
	 * setting dataClassificationType leaves dataClassificationTypeId at its old value.
	 */
	private String dataClassificationType;
	private boolean isDataCollectionTypeEnabled;
	private String dataCollectionType;
	private boolean isDataObjectTypeEnabled;
	private String dataObjectType;
	private boolean isMeaningCategoryTypeEnabled;
	private String meaningCategoryType;
	/**
	 * status, statusId and workflowStatus are three independent fields; none is computed from
	 * another.
	 */
	private String status;
	/**
	 * Ten separate nullable slots with no shared array. Adding another means a new field, an
	 * accessor pair and a toString entry.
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
	 * The four type ids and statusId default to 0 when never set.
	 */
	private int dataCollectionTypeId;
	private int dataClassificationTypeId;
	private int dataObjectTypeId;
	private int meaningCategoryTypeId;
	private int statusId;
	private String workflowStatus;
	/**
	 * A double that defaults to 0.0; no range is enforced here.
	 */
	private double rating;
	private String acronym;
	/**
	 * Defaults to false, and nothing in this class computes or checks it.
	 */
	private boolean valid;
	/**
	 * dataStewardId and dataStewardName are set separately and are not kept in agreement here.
	 */
	private int dataStewardId;
	/**
	 * sourceId is a String, unlike the int ids, so it may hold null or non-numeric text.
	 */
	private String sourceId;
	private String sourceReference;
	private String dataValueScore;
	private String maturityLevel;
	/**
	 * sDIenabled and sdiFlag are independent booleans, both false by default.
	 */
	private boolean sDIenabled;
	private String dataStewardName;
	/**
	 * publish is a String here, while CustomObjectForm holds it as a boolean, so copying between
	 * the two needs a conversion.
	 */
	private String publish;
	private boolean sdiFlag;
	/**
	 * Only its own setter changes this field; setBusinessTermName leaves it untouched.
	 */
	private String oldBusinessTermName;
	/**
	 * Starts empty, so getSdiAssociationList returns an empty list rather than null until a setter
	 * passes null.
	 */
	private List<SDIAssociation> sdiAssociationList = new ArrayList<>();
	/**
	 * A count held as text, so arithmetic on it needs parsing and must allow for null.
	 */
	private String termSupportFilesCount;
	/**
	 * Stored as given and never synced with sdiAssociationList.
	 */
	private String sdiValuesJSON;

	public String getTermHierarchy() {
		return this.termHierarchy;
	}

	public void setTermHierarchy(String termHierarchy) {
		this.termHierarchy = termHierarchy;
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

	public String getBusinessTermName() {
		return this.businessTermName;
	}

	/**
	 * Overwrites only businessTermName; a caller tracking the previous name must set
	 * oldBusinessTermName before this call.
	 */
	public void setBusinessTermName(String businessTermName) {
		this.businessTermName = businessTermName;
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

	public int getBusinessTermId() {
		return this.businessTermId;
	}

	public void setBusinessTermId(int businessTermId) {
		this.businessTermId = businessTermId;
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

	public String getParentCatalogId() {
		return this.parentCatalogId;
	}

	public void setParentCatalogId(String parentCatalogId) {
		this.parentCatalogId = parentCatalogId;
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

	public String getTermIdHierarchy() {
		return this.termIdHierarchy;
	}

	public void setTermIdHierarchy(String termIdHierarchy) {
		this.termIdHierarchy = termIdHierarchy;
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

	public String getTermImage() {
		return this.termImage;
	}

	public void setTermImage(String termImage) {
		this.termImage = termImage;
	}

	/**
	 * Keeps the get prefix rather than is, so the property name it exposes includes the is prefix.
	 */
	public boolean getIsDataClassificationTypeEnabled() {
		return this.isDataClassificationTypeEnabled;
	}

	public void setIsDataClassificationTypeEnabled(boolean isDataClassificationTypeEnabled) {
		this.isDataClassificationTypeEnabled = isDataClassificationTypeEnabled;
	}

	public String getDataClassificationType() {
		return this.dataClassificationType;
	}

	public void setDataClassificationType(String dataClassificationType) {
		this.dataClassificationType = dataClassificationType;
	}

	public boolean getIsDataCollectionTypeEnabled() {
		return this.isDataCollectionTypeEnabled;
	}

	public void setIsDataCollectionTypeEnabled(boolean isDataCollectionTypeEnabled) {
		this.isDataCollectionTypeEnabled = isDataCollectionTypeEnabled;
	}

	public String getDataCollectionType() {
		return this.dataCollectionType;
	}

	public void setDataCollectionType(String dataCollectionType) {
		this.dataCollectionType = dataCollectionType;
	}

	public boolean getIsDataObjectTypeEnabled() {
		return this.isDataObjectTypeEnabled;
	}

	public void setIsDataObjectTypeEnabled(boolean isDataObjectTypeEnabled) {
		this.isDataObjectTypeEnabled = isDataObjectTypeEnabled;
	}

	public String getDataObjectType() {
		return this.dataObjectType;
	}

	public void setDataObjectType(String dataObjectType) {
		this.dataObjectType = dataObjectType;
	}

	public boolean getIsMeaningCategoryTypeEnabled() {
		return this.isMeaningCategoryTypeEnabled;
	}

	public void setIsMeaningCategoryTypeEnabled(boolean isMeaningCategoryTypeEnabled) {
		this.isMeaningCategoryTypeEnabled = isMeaningCategoryTypeEnabled;
	}

	public String getMeaningCategoryType() {
		return this.meaningCategoryType;
	}

	public void setMeaningCategoryType(String meaningCategoryType) {
		this.meaningCategoryType = meaningCategoryType;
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

	public int getDataCollectionTypeId() {
		return this.dataCollectionTypeId;
	}

	public void setDataCollectionTypeId(int dataCollectionTypeId) {
		this.dataCollectionTypeId = dataCollectionTypeId;
	}

	public int getDataClassificationTypeId() {
		return this.dataClassificationTypeId;
	}

	public void setDataClassificationTypeId(int dataClassificationTypeId) {
		this.dataClassificationTypeId = dataClassificationTypeId;
	}

	public int getDataObjectTypeId() {
		return this.dataObjectTypeId;
	}

	public void setDataObjectTypeId(int dataObjectTypeId) {
		this.dataObjectTypeId = dataObjectTypeId;
	}

	public int getMeaningCategoryTypeId() {
		return this.meaningCategoryTypeId;
	}

	public void setMeaningCategoryTypeId(int meaningCategoryTypeId) {
		this.meaningCategoryTypeId = meaningCategoryTypeId;
	}

	public int getStatusId() {
		return this.statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public String getWorkflowStatus() {
		return this.workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public double getRating() {
		return this.rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public String getAcronym() {
		return this.acronym;
	}

	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}

	/**
	 * Returns only the stored flag; no check of the term's fields happens here.
	 */
	public boolean isValid() {
		return this.valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public int getDataStewardId() {
		return this.dataStewardId;
	}

	public void setDataStewardId(int dataStewardId) {
		this.dataStewardId = dataStewardId;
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

	public boolean isSDIenabled() {
		return this.sDIenabled;
	}

	public void setSDIenabled(boolean sDIenabled) {
		this.sDIenabled = sDIenabled;
	}

	public String getDataStewardName() {
		return this.dataStewardName;
	}

	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}

	/**
	 * Returns the stored text as-is, which is null if never set.
	 */
	public String getPublish() {
		return this.publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public boolean isSdiFlag() {
		return this.sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
	}

	public String getOldBusinessTermName() {
		return this.oldBusinessTermName;
	}

	public void setOldBusinessTermName(String oldBusinessTermName) {
		this.oldBusinessTermName = oldBusinessTermName;
	}

	public List<SDIAssociation> getSdiAssociationList() {
		return this.sdiAssociationList;
	}

	/**
	 * Takes a raw List and stores it as List<SDIAssociation> without checking elements. Callers
	 * must pass only SDIAssociation items, because a wrong element type only fails when an element
	 * is read as SDIAssociation.
	 */
	@SuppressWarnings("unchecked")
	public void setSdiAssociationList(List sdiAssociationList) {
		this.sdiAssociationList = sdiAssociationList;
	}

	/**
	 * The count is returned as the stored string, not as a number.
	 */
	public String getTermSupportFilesCount() {
		return this.termSupportFilesCount;
	}

	public void setTermSupportFilesCount(String termSupportFilesCount) {
		this.termSupportFilesCount = termSupportFilesCount;
	}

	public String getSdiValuesJSON() {
		return this.sdiValuesJSON;
	}

	public void setSdiValuesJSON(String sdiValuesJSON) {
		this.sdiValuesJSON = sdiValuesJSON;
	}

	/**
	 * Fields print in declaration order, lists through their own toString, and nulls as "null".
	 * For example, a fresh instance shows "businessTermId=0" and "sdiAssociationList=[]".
	 */
	@Override
	public String toString() {
		return "BusinessTermVo ["
				+ "termHierarchy=" + this.termHierarchy
				+ ", qualifierName=" + this.qualifierName
				+ ", forwardTitle=" + this.forwardTitle
				+ ", businessTermName=" + this.businessTermName
				+ ", description=" + this.description
				+ ", definition=" + this.definition
				+ ", businessTermId=" + this.businessTermId
				+ ", qualifierObjectId=" + this.qualifierObjectId
				+ ", qualifierObjectTypeId=" + this.qualifierObjectTypeId
				+ ", parentCatalogId=" + this.parentCatalogId
				+ ", catalogId=" + this.catalogId
				+ ", notes=" + this.notes
				+ ", termIdHierarchy=" + this.termIdHierarchy
				+ ", associationId=" + this.associationId
				+ ", relationshipDetailId=" + this.relationshipDetailId
				+ ", reverseTitle=" + this.reverseTitle
				+ ", auditHistory=" + this.auditHistory
				+ ", termImage=" + this.termImage
				+ ", isDataClassificationTypeEnabled=" + this.isDataClassificationTypeEnabled
				+ ", dataClassificationType=" + this.dataClassificationType
				+ ", isDataCollectionTypeEnabled=" + this.isDataCollectionTypeEnabled
				+ ", dataCollectionType=" + this.dataCollectionType
				+ ", isDataObjectTypeEnabled=" + this.isDataObjectTypeEnabled
				+ ", dataObjectType=" + this.dataObjectType
				+ ", isMeaningCategoryTypeEnabled=" + this.isMeaningCategoryTypeEnabled
				+ ", meaningCategoryType=" + this.meaningCategoryType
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
				+ ", dataCollectionTypeId=" + this.dataCollectionTypeId
				+ ", dataClassificationTypeId=" + this.dataClassificationTypeId
				+ ", dataObjectTypeId=" + this.dataObjectTypeId
				+ ", meaningCategoryTypeId=" + this.meaningCategoryTypeId
				+ ", statusId=" + this.statusId
				+ ", workflowStatus=" + this.workflowStatus
				+ ", rating=" + this.rating
				+ ", acronym=" + this.acronym
				+ ", valid=" + this.valid
				+ ", dataStewardId=" + this.dataStewardId
				+ ", sourceId=" + this.sourceId
				+ ", sourceReference=" + this.sourceReference
				+ ", dataValueScore=" + this.dataValueScore
				+ ", maturityLevel=" + this.maturityLevel
				+ ", sDIenabled=" + this.sDIenabled
				+ ", dataStewardName=" + this.dataStewardName
				+ ", publish=" + this.publish
				+ ", sdiFlag=" + this.sdiFlag
				+ ", oldBusinessTermName=" + this.oldBusinessTermName
				+ ", sdiAssociationList=" + this.sdiAssociationList
				+ ", termSupportFilesCount=" + this.termSupportFilesCount
				+ ", sdiValuesJSON=" + this.sdiValuesJSON
				+ "]";
	}
}
