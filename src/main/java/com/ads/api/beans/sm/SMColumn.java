/*
 * Holds the metadata of one column, file field or model attribute as a mutable node created with
 * the SM_COLUMN node type, along with a link to its owning SMTable, tags, extended properties,
 * classifications, association records and valid values. Callers fill it through plain setters.
 * Apart from appending to its four lists, no method derives, checks or converts a value, so
 * lengths, defaults, profile dates and scores come back exactly as stored. Getters hand out the
 * live lists, so changes made through a returned list show up in this object. toString prints
 * every field declared before the nested enum, but none of the four lists declared after it.
 */
package com.ads.api.beans.sm;

import com.ads.api.beans.common.Tag;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.common.SDIClassification;
import com.security.AssociationRecord2;
import java.util.ArrayList;
import java.util.List;

/**
 * Each getter returns its field as stored, and each setter overwrites it without checks, so null,
 * empty or out-of-range values pass straight through.
 */
public class SMColumn extends Node {

	/**
	 * Both constructors pass through here, so every instance reaches Node with NodeType.SM_COLUMN.
	 * Field initializers, including the empty lists, run right after that super call.
	 */
	public SMColumn() {
		super(NodeType.SM_COLUMN);
	}

	/**
	 * A plain int that reads 0 until its setter runs, like every int field here, so an unset value
	 * and a stored 0 look the same.
	 */
	private int sTCMId;
	private String tableName;
	private String columnName;
	private String expandedLogicalName;
	private String workflowStatus;
	private String columnDefinition;
	private String logicalColumnName;
	private String columnDatatype;
	private String storageType;
	private String columnDataDomain;
	/**
	 * Length, precision and scale are kept as text exactly as given. Nothing here parses or
	 * range-checks them, so "10", "abc" and an empty string are all accepted alike.
	 */
	private String columnLength;
	private String columnPrecision;
	/**
	 * The database default and the ETL default are two separate strings; neither is derived from
	 * the other or from columnDatatype.
	 */
	private String columnDBDefaultValue;
	private String columnETLDefaultValue;
	/**
	 * Booleans here start false, so an unset flag cannot be told apart from an explicit false.
	 */
	private boolean columnIdentityFlag;
	private boolean columnNullableFlag;
	/**
	 * Profile bounds and the null percentage are strings. Nothing compares minimumValue with
	 * maximumValue or parses percentNullValue into a number.
	 */
	private String minimumValue;
	private String maximumValue;
	private String percentNullValue;
	private String columnScale;
	/**
	 * The three key flags are independent. Setting one leaves the others alone, so a column may
	 * carry primary, natural and foreign key flags together.
	 */
	private boolean primaryKeyFlag;
	private boolean naturalKeyFlag;
	private boolean foreignKeyFlag;
	/**
	 * Foreign key target names are free strings, kept whether or not foreignKeyFlag is true.
	 */
	private String foreignKeyTableName;
	private String foreignKeyColumnName;
	private String columnComments;
	/**
	 * Ten free-text slots with identical plain accessors; the number is only in the names.
	 */
	private String userDefined1;
	private String userDefined2;
	private String userDefined3;
	private String userDefined4;
	private String userDefined5;
	private String userDefined6;
	private String userDefined7;
	private String userDefined8;
	private String userDefined9;
	private String userDefined10;
	private boolean usedInGapAnalysis;
	private String fileStartingPosition;
	private String columnClass;
	private String columnAlias;
	private boolean businessKeyFlag;
	/**
	 * columnId and tableId are plain ints. tableId is not tied to the table reference or to
	 * tableName, and setTable changes neither.
	 */
	private int columnId;
	private int tableId;
	private boolean sDIFlag;
	private AuditHistory auditHistory;
	private String systemName;
	private String environmentName;
	/**
	 * Starts as an empty list, so getTags returns a non-null list until setTags is given null.
	 */
	private List<Tag> tags = new ArrayList<>();
	private int environmentId;
	/**
	 * Held as a String here. It, sDIFlag, sDIDescription, sDIClassificationName and the
	 * sDIClassifications list are each set separately, and nothing here keeps them consistent.
	 */
	private String sdiClassificationId;
	private String sDIDescription;
	/**
	 * A stored int only; this class neither assigns it nor orders anything by it.
	 */
	private int insertOrder;
	private String status;
	private String metadataSource;
	private String declarationPath;
	/**
	 * Scores are floats starting at 0.0, with no range applied.
	 */
	private float dataQualityScore;
	private float impactScore;
	private String driftAlert;
	private String columnReferenceId;
	private String physicalColumnName;
	private boolean elnExpanded;
	private int dataProfileScoreId;
	/**
	 * A String rather than a boolean like the other flags, so any text is stored as given.
	 */
	private String includeInDataProfile;
	private String dataProfileJobState;
	/**
	 * The job state and failure reason are independent strings; setting a state does not clear or
	 * require a reason.
	 */
	private String dataProfileJobFailReason;
	private String dqToolProfileId;
	private String sDIClassificationName;
	private String associatedBusinessTerm;
	private int associatedBusinessTermId;
	/**
	 * Reference to the owning table object, kept apart from tableId and tableName. toString embeds
	 * this object's own toString output.
	 */
	private SMTable table;
	/**
	 * A stored flag only; no method here computes it from the other fields.
	 */
	private boolean valid;
	/**
	 * Null until set; there is no default among the four kinds.
	 */
	private SMColumnType columnType;
	private String xPath;
	/**
	 * Profile start and end dates are kept as text, with no parsing and no check that start
	 * precedes end.
	 */
	private String dataProfileStartDate;
	private String dataProfileEndDate;

	public int getSTCMId() {
		return this.sTCMId;
	}

	public void setSTCMId(int sTCMId) {
		this.sTCMId = sTCMId;
	}

	public String getTableName() {
		return this.tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnName() {
		return this.columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getExpandedLogicalName() {
		return this.expandedLogicalName;
	}

	public void setExpandedLogicalName(String expandedLogicalName) {
		this.expandedLogicalName = expandedLogicalName;
	}

	public String getWorkflowStatus() {
		return this.workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public String getColumnDefinition() {
		return this.columnDefinition;
	}

	public void setColumnDefinition(String columnDefinition) {
		this.columnDefinition = columnDefinition;
	}

	public String getLogicalColumnName() {
		return this.logicalColumnName;
	}

	public void setLogicalColumnName(String logicalColumnName) {
		this.logicalColumnName = logicalColumnName;
	}

	public String getColumnDatatype() {
		return this.columnDatatype;
	}

	public void setColumnDatatype(String columnDatatype) {
		this.columnDatatype = columnDatatype;
	}

	public String getStorageType() {
		return this.storageType;
	}

	public void setStorageType(String storageType) {
		this.storageType = storageType;
	}

	public String getColumnDataDomain() {
		return this.columnDataDomain;
	}

	public void setColumnDataDomain(String columnDataDomain) {
		this.columnDataDomain = columnDataDomain;
	}

	public String getColumnLength() {
		return this.columnLength;
	}

	public void setColumnLength(String columnLength) {
		this.columnLength = columnLength;
	}

	public String getColumnPrecision() {
		return this.columnPrecision;
	}

	public void setColumnPrecision(String columnPrecision) {
		this.columnPrecision = columnPrecision;
	}

	public String getColumnDBDefaultValue() {
		return this.columnDBDefaultValue;
	}

	public void setColumnDBDefaultValue(String columnDBDefaultValue) {
		this.columnDBDefaultValue = columnDBDefaultValue;
	}

	public String getColumnETLDefaultValue() {
		return this.columnETLDefaultValue;
	}

	public void setColumnETLDefaultValue(String columnETLDefaultValue) {
		this.columnETLDefaultValue = columnETLDefaultValue;
	}

	public boolean isColumnIdentityFlag() {
		return this.columnIdentityFlag;
	}

	public void setColumnIdentityFlag(boolean columnIdentityFlag) {
		this.columnIdentityFlag = columnIdentityFlag;
	}

	public boolean isColumnNullableFlag() {
		return this.columnNullableFlag;
	}

	public void setColumnNullableFlag(boolean columnNullableFlag) {
		this.columnNullableFlag = columnNullableFlag;
	}

	public String getMinimumValue() {
		return this.minimumValue;
	}

	public void setMinimumValue(String minimumValue) {
		this.minimumValue = minimumValue;
	}

	public String getMaximumValue() {
		return this.maximumValue;
	}

	public void setMaximumValue(String maximumValue) {
		this.maximumValue = maximumValue;
	}

	public String getPercentNullValue() {
		return this.percentNullValue;
	}

	public void setPercentNullValue(String percentNullValue) {
		this.percentNullValue = percentNullValue;
	}

	public String getColumnScale() {
		return this.columnScale;
	}

	public void setColumnScale(String columnScale) {
		this.columnScale = columnScale;
	}

	public boolean isPrimaryKeyFlag() {
		return this.primaryKeyFlag;
	}

	public void setPrimaryKeyFlag(boolean primaryKeyFlag) {
		this.primaryKeyFlag = primaryKeyFlag;
	}

	public boolean isNaturalKeyFlag() {
		return this.naturalKeyFlag;
	}

	public void setNaturalKeyFlag(boolean naturalKeyFlag) {
		this.naturalKeyFlag = naturalKeyFlag;
	}

	public boolean isForeignKeyFlag() {
		return this.foreignKeyFlag;
	}

	public void setForeignKeyFlag(boolean foreignKeyFlag) {
		this.foreignKeyFlag = foreignKeyFlag;
	}

	public String getForeignKeyTableName() {
		return this.foreignKeyTableName;
	}

	public void setForeignKeyTableName(String foreignKeyTableName) {
		this.foreignKeyTableName = foreignKeyTableName;
	}

	public String getForeignKeyColumnName() {
		return this.foreignKeyColumnName;
	}

	public void setForeignKeyColumnName(String foreignKeyColumnName) {
		this.foreignKeyColumnName = foreignKeyColumnName;
	}

	public String getColumnComments() {
		return this.columnComments;
	}

	public void setColumnComments(String columnComments) {
		this.columnComments = columnComments;
	}

	public String getUserDefined1() {
		return this.userDefined1;
	}

	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
	}

	public String getUserDefined2() {
		return this.userDefined2;
	}

	public void setUserDefined2(String userDefined2) {
		this.userDefined2 = userDefined2;
	}

	public String getUserDefined3() {
		return this.userDefined3;
	}

	public void setUserDefined3(String userDefined3) {
		this.userDefined3 = userDefined3;
	}

	public String getUserDefined4() {
		return this.userDefined4;
	}

	public void setUserDefined4(String userDefined4) {
		this.userDefined4 = userDefined4;
	}

	public String getUserDefined5() {
		return this.userDefined5;
	}

	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	public String getUserDefined6() {
		return this.userDefined6;
	}

	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public String getUserDefined7() {
		return this.userDefined7;
	}

	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public String getUserDefined8() {
		return this.userDefined8;
	}

	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public String getUserDefined9() {
		return this.userDefined9;
	}

	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	public String getUserDefined10() {
		return this.userDefined10;
	}

	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	public boolean isUsedInGapAnalysis() {
		return this.usedInGapAnalysis;
	}

	public void setUsedInGapAnalysis(boolean usedInGapAnalysis) {
		this.usedInGapAnalysis = usedInGapAnalysis;
	}

	public String getFileStartingPosition() {
		return this.fileStartingPosition;
	}

	public void setFileStartingPosition(String fileStartingPosition) {
		this.fileStartingPosition = fileStartingPosition;
	}

	public String getColumnClass() {
		return this.columnClass;
	}

	public void setColumnClass(String columnClass) {
		this.columnClass = columnClass;
	}

	public String getColumnAlias() {
		return this.columnAlias;
	}

	public void setColumnAlias(String columnAlias) {
		this.columnAlias = columnAlias;
	}

	public boolean isBusinessKeyFlag() {
		return this.businessKeyFlag;
	}

	public void setBusinessKeyFlag(boolean businessKeyFlag) {
		this.businessKeyFlag = businessKeyFlag;
	}

	public int getColumnId() {
		return this.columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public int getTableId() {
		return this.tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public boolean isSDIFlag() {
		return this.sDIFlag;
	}

	public void setSDIFlag(boolean sDIFlag) {
		this.sDIFlag = sDIFlag;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getSystemName() {
		return this.systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getEnvironmentName() {
		return this.environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	/**
	 * Returns the live list, not a copy, so adding to the result changes this column's tags and
	 * what toString prints.
	 */
	public List<Tag> getTags() {
		return this.tags;
	}

	/**
	 * Stores the caller's list reference itself, so the caller's later changes show here. Passing
	 * null makes getTags return null.
	 */
	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public int getEnvironmentId() {
		return this.environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public String getSdiClassificationId() {
		return this.sdiClassificationId;
	}

	public void setSdiClassificationId(String sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public String getSDIDescription() {
		return this.sDIDescription;
	}

	public void setSDIDescription(String sDIDescription) {
		this.sDIDescription = sDIDescription;
	}

	public int getInsertOrder() {
		return this.insertOrder;
	}

	public void setInsertOrder(int insertOrder) {
		this.insertOrder = insertOrder;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMetadataSource() {
		return this.metadataSource;
	}

	public void setMetadataSource(String metadataSource) {
		this.metadataSource = metadataSource;
	}

	public String getDeclarationPath() {
		return this.declarationPath;
	}

	public void setDeclarationPath(String declarationPath) {
		this.declarationPath = declarationPath;
	}

	public float getDataQualityScore() {
		return this.dataQualityScore;
	}

	public void setDataQualityScore(float dataQualityScore) {
		this.dataQualityScore = dataQualityScore;
	}

	public float getImpactScore() {
		return this.impactScore;
	}

	public void setImpactScore(float impactScore) {
		this.impactScore = impactScore;
	}

	public String getDriftAlert() {
		return this.driftAlert;
	}

	public void setDriftAlert(String driftAlert) {
		this.driftAlert = driftAlert;
	}

	public String getColumnReferenceId() {
		return this.columnReferenceId;
	}

	public void setColumnReferenceId(String columnReferenceId) {
		this.columnReferenceId = columnReferenceId;
	}

	public String getPhysicalColumnName() {
		return this.physicalColumnName;
	}

	public void setPhysicalColumnName(String physicalColumnName) {
		this.physicalColumnName = physicalColumnName;
	}

	public boolean isElnExpanded() {
		return this.elnExpanded;
	}

	public void setElnExpanded(boolean elnExpanded) {
		this.elnExpanded = elnExpanded;
	}

	public int getDataProfileScoreId() {
		return this.dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getIncludeInDataProfile() {
		return this.includeInDataProfile;
	}

	public void setIncludeInDataProfile(String includeInDataProfile) {
		this.includeInDataProfile = includeInDataProfile;
	}

	public String getDataProfileJobState() {
		return this.dataProfileJobState;
	}

	public void setDataProfileJobState(String dataProfileJobState) {
		this.dataProfileJobState = dataProfileJobState;
	}

	public String getDataProfileJobFailReason() {
		return this.dataProfileJobFailReason;
	}

	public void setDataProfileJobFailReason(String dataProfileJobFailReason) {
		this.dataProfileJobFailReason = dataProfileJobFailReason;
	}

	public String getDqToolProfileId() {
		return this.dqToolProfileId;
	}

	public void setDqToolProfileId(String dqToolProfileId) {
		this.dqToolProfileId = dqToolProfileId;
	}

	public String getSDIClassificationName() {
		return this.sDIClassificationName;
	}

	public void setSDIClassificationName(String sDIClassificationName) {
		this.sDIClassificationName = sDIClassificationName;
	}

	public String getAssociatedBusinessTerm() {
		return this.associatedBusinessTerm;
	}

	public void setAssociatedBusinessTerm(String associatedBusinessTerm) {
		this.associatedBusinessTerm = associatedBusinessTerm;
	}

	public int getAssociatedBusinessTermId() {
		return this.associatedBusinessTermId;
	}

	public void setAssociatedBusinessTermId(int associatedBusinessTermId) {
		this.associatedBusinessTermId = associatedBusinessTermId;
	}

	public SMTable getTable() {
		return this.table;
	}

	public void setTable(SMTable table) {
		this.table = table;
	}

	public boolean isValid() {
		return this.valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public SMColumnType getColumnType() {
		return this.columnType;
	}

	public void setColumnType(SMColumnType columnType) {
		this.columnType = columnType;
	}

	public String getXPath() {
		return this.xPath;
	}

	public void setXPath(String xPath) {
		this.xPath = xPath;
	}

	public String getDataProfileStartDate() {
		return this.dataProfileStartDate;
	}

	public void setDataProfileStartDate(String dataProfileStartDate) {
		this.dataProfileStartDate = dataProfileStartDate;
	}

	public String getDataProfileEndDate() {
		return this.dataProfileEndDate;
	}

	public void setDataProfileEndDate(String dataProfileEndDate) {
		this.dataProfileEndDate = dataProfileEndDate;
	}

	/** The kinds of system manager columns: database columns, file fields and model attributes. */
	public static enum SMColumnType {
		COLUMN, FIELD, ENTITY_ATTRIBUTE, ENTITY_ELEMENT
	}

	/**
	 * Declared after the constructors but still ready on construction, because Java runs field
	 * initializers right after the super call. Both constructors therefore start with four empty
	 * lists.
	 */
	private List<KeyValue> extendedProperties = new ArrayList<>();
	private List<SDIClassification> sDIClassifications = new ArrayList<>();
	private List<AssociationRecord2> associationsList = new ArrayList<>();
	private List<CodeValue> validValues = new ArrayList<>();

	/**
	 * Calls this() first so the node type and empty lists are in place, then stores the name. All
	 * other fields keep their defaults.
	 */
	public SMColumn(String columnName) {
		this();
		this.columnName = columnName;
	}

	/**
	 * Returns the live list; callers that change it change this column.
	 */
	public List<KeyValue> getExtendedProperties() {
		return this.extendedProperties;
	}

	/**
	 * Replaces the list reference. A later addExtendedProperty appends into whatever list was
	 * passed: a null list makes it throw NullPointerException, and an unmodifiable one makes it
	 * throw UnsupportedOperationException.
	 */
	public void setExtendedProperties(List<KeyValue> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	/**
	 * Appends at the end with no duplicate or null check, so adding the same KeyValue twice keeps
	 * two entries.
	 */
	public void addExtendedProperty(KeyValue keyValue) {
		this.extendedProperties.add(keyValue);
	}

	/**
	 * Returns the live classification list, not a copy.
	 */
	public List<SDIClassification> getSDIClassifications() {
		return this.sDIClassifications;
	}

	public void setSDIClassifications(List<SDIClassification> sDIClassifications) {
		this.sDIClassifications = sDIClassifications;
	}

	/**
	 * Appends one classification without checking duplicates and without touching sDIFlag or the
	 * classification id and name fields.
	 */
	public void addSDIClassification(SDIClassification sdiClassification) {
		this.sDIClassifications.add(sdiClassification);
	}

	public List<AssociationRecord2> getAssociationsList() {
		return this.associationsList;
	}

	public void setAssociationsList(List<AssociationRecord2> associationsList) {
		this.associationsList = associationsList;
	}

	/**
	 * Appends a single record to the end of the current list, with no duplicate check.
	 */
	public void addAssociationsList(AssociationRecord2 association) {
		this.associationsList.add(association);
	}

	public List<CodeValue> getValidValues() {
		return this.validValues;
	}

	public void setValidValues(List<CodeValue> validValues) {
		this.validValues = validValues;
	}

	/**
	 * Appends one CodeValue at the end; the order of calls is the order kept.
	 */
	public void addValidValues(CodeValue codeValue) {
		this.validValues.add(codeValue);
	}

	@Override
	public String toString() {
		// Concatenates every field declared before the nested enum, in declaration order. Null
		// fields print as "null", and flags and numbers print as their values. The table, tags and
		// audit history appear through their own toString output, while the four lists declared
		// after the enum are left out.
		return "SMColumn ["
				+ "sTCMId=" + this.sTCMId
				+ ", tableName=" + this.tableName
				+ ", columnName=" + this.columnName
				+ ", expandedLogicalName=" + this.expandedLogicalName
				+ ", workflowStatus=" + this.workflowStatus
				+ ", columnDefinition=" + this.columnDefinition
				+ ", logicalColumnName=" + this.logicalColumnName
				+ ", columnDatatype=" + this.columnDatatype
				+ ", storageType=" + this.storageType
				+ ", columnDataDomain=" + this.columnDataDomain
				+ ", columnLength=" + this.columnLength
				+ ", columnPrecision=" + this.columnPrecision
				+ ", columnDBDefaultValue=" + this.columnDBDefaultValue
				+ ", columnETLDefaultValue=" + this.columnETLDefaultValue
				+ ", columnIdentityFlag=" + this.columnIdentityFlag
				+ ", columnNullableFlag=" + this.columnNullableFlag
				+ ", minimumValue=" + this.minimumValue
				+ ", maximumValue=" + this.maximumValue
				+ ", percentNullValue=" + this.percentNullValue
				+ ", columnScale=" + this.columnScale
				+ ", primaryKeyFlag=" + this.primaryKeyFlag
				+ ", naturalKeyFlag=" + this.naturalKeyFlag
				+ ", foreignKeyFlag=" + this.foreignKeyFlag
				+ ", foreignKeyTableName=" + this.foreignKeyTableName
				+ ", foreignKeyColumnName=" + this.foreignKeyColumnName
				+ ", columnComments=" + this.columnComments
				+ ", userDefined1=" + this.userDefined1
				+ ", userDefined2=" + this.userDefined2
				+ ", userDefined3=" + this.userDefined3
				+ ", userDefined4=" + this.userDefined4
				+ ", userDefined5=" + this.userDefined5
				+ ", userDefined6=" + this.userDefined6
				+ ", userDefined7=" + this.userDefined7
				+ ", userDefined8=" + this.userDefined8
				+ ", userDefined9=" + this.userDefined9
				+ ", userDefined10=" + this.userDefined10
				+ ", usedInGapAnalysis=" + this.usedInGapAnalysis
				+ ", fileStartingPosition=" + this.fileStartingPosition
				+ ", columnClass=" + this.columnClass
				+ ", columnAlias=" + this.columnAlias
				+ ", businessKeyFlag=" + this.businessKeyFlag
				+ ", columnId=" + this.columnId
				+ ", tableId=" + this.tableId
				+ ", sDIFlag=" + this.sDIFlag
				+ ", auditHistory=" + this.auditHistory
				+ ", systemName=" + this.systemName
				+ ", environmentName=" + this.environmentName
				+ ", tags=" + this.tags
				+ ", environmentId=" + this.environmentId
				+ ", sdiClassificationId=" + this.sdiClassificationId
				+ ", sDIDescription=" + this.sDIDescription
				+ ", insertOrder=" + this.insertOrder
				+ ", status=" + this.status
				+ ", metadataSource=" + this.metadataSource
				+ ", declarationPath=" + this.declarationPath
				+ ", dataQualityScore=" + this.dataQualityScore
				+ ", impactScore=" + this.impactScore
				+ ", driftAlert=" + this.driftAlert
				+ ", columnReferenceId=" + this.columnReferenceId
				+ ", physicalColumnName=" + this.physicalColumnName
				+ ", elnExpanded=" + this.elnExpanded
				+ ", dataProfileScoreId=" + this.dataProfileScoreId
				+ ", includeInDataProfile=" + this.includeInDataProfile
				+ ", dataProfileJobState=" + this.dataProfileJobState
				+ ", dataProfileJobFailReason=" + this.dataProfileJobFailReason
				+ ", dqToolProfileId=" + this.dqToolProfileId
				+ ", sDIClassificationName=" + this.sDIClassificationName
				+ ", associatedBusinessTerm=" + this.associatedBusinessTerm
				+ ", associatedBusinessTermId=" + this.associatedBusinessTermId
				+ ", table=" + this.table
				+ ", valid=" + this.valid
				+ ", columnType=" + this.columnType
				+ ", xPath=" + this.xPath
				+ ", dataProfileStartDate=" + this.dataProfileStartDate
				+ ", dataProfileEndDate=" + this.dataProfileEndDate
				+ "]";
	}
}
