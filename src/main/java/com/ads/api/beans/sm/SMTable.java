/*
 * Describes one system manager table as a mutable bean that is also a Node of type SM_TABLE:
 * naming, definitions, ten user-defined slots, file and alias data, system and environment links,
 * scores, classification and status flags. Beyond the plain accessors it keeps an
 * insertion-ordered column map whose keys are column names or column reference ids depending on
 * which add method is used, plus lists of extended properties, classifications, associations and
 * indexes, and a table type that defaults to TABLE. Static helpers split a "SCHEMA.TABLE" name at
 * its first dot and map free text to a table type. SMSchema files tables by declaration path and
 * table type, so those two values act as the table's key there.
 */
package com.ads.api.beans.sm;

import com.ads.api.beans.common.Tag;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.common.SDIClassification;
import com.security.AssociationRecord2;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SMTable extends Node {

	/**
	 * Sets the node type to SM_TABLE; every field initializer, including the default TABLE type
	 * and the empty column map and lists declared further down, runs after this super call
	 * whatever its position in the file.
	 */
	public SMTable() {
		super(NodeType.SM_TABLE);
	}

	/**
	 * An int that reads as 0 when unset; it is separate from tableId and environmentId, and this
	 * class never compares or derives one from another.
	 */
	private int sTMId;
	private String tableName;
	private String expandedLogicalName;
	private String workflowStatus;
	private String tableDefinition;
	private String tableComments;
	private String logicalTableName;
	private String businessEntityType;
	/**
	 * Ten free-text user-defined slots with no meaning fixed by this class; their setters store
	 * values verbatim and all ten appear in toString.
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
	private String fileType;
	private String fileLocation;
	private String tableClass;
	private String tableAlias;
	private int tableId;
	private int environmentId;
	/**
	 * Both the environment object and its id are kept; setting one does not update the other, so
	 * callers must keep them in step.
	 */
	private SMEnvironment environment;
	/**
	 * Part of the key under which SMSchema.addTable files the table; changing it after adding
	 * leaves the table under the old key, where getTable with the new path will not find it.
	 */
	private String declarationPath;
	private String actualTableName;
	private AuditHistory auditHistory;
	private String systemName;
	private String systemEnvironmentName;
	private int systemId;
	/**
	 * Starts empty; setTags may replace it with any list, null included.
	 */
	private List<Tag> tags = new ArrayList<>();
	private int totalRowsCount;
	private String tableReferenceId;
	private String status;
	private String metadataSource;
	/**
	 * Scores are floats that read as 0.0 when unset; no range is enforced.
	 */
	private float dataQualityScore;
	private float impactScore;
	/**
	 * referenceId and tableReferenceId are separate fields; SMSchema.addTable(String, SMTable)
	 * takes its id as an argument rather than reading either.
	 */
	private String referenceId;
	private String schemaName;
	private String physicalTableName;
	private boolean elnExpanded;
	private int dataProfileScoreId;
	private String dqToolProfileId;
	private String dqToolUpdatedTime;
	private boolean sdiFlag;
	private String associatedBusinessTerm;
	private int associatedBusinessTermId;
	private String sdiDescription;
	private int sdiClassificationId;
	private String sdiClassificationName;
	private boolean valid;
	private boolean rootTable;
	/**
	 * Flags default to false; valid, rootTable and marked are only stored and carry no logic here.
	 */
	private boolean marked;

	public int getSTMId() {
		return this.sTMId;
	}

	public void setSTMId(int sTMId) {
		this.sTMId = sTMId;
	}

	public String getTableName() {
		return this.tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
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

	public String getTableDefinition() {
		return this.tableDefinition;
	}

	public void setTableDefinition(String tableDefinition) {
		this.tableDefinition = tableDefinition;
	}

	public String getTableComments() {
		return this.tableComments;
	}

	public void setTableComments(String tableComments) {
		this.tableComments = tableComments;
	}

	public String getLogicalTableName() {
		return this.logicalTableName;
	}

	public void setLogicalTableName(String logicalTableName) {
		this.logicalTableName = logicalTableName;
	}

	public String getBusinessEntityType() {
		return this.businessEntityType;
	}

	public void setBusinessEntityType(String businessEntityType) {
		this.businessEntityType = businessEntityType;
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

	public String getFileType() {
		return this.fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileLocation() {
		return this.fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public String getTableClass() {
		return this.tableClass;
	}

	public void setTableClass(String tableClass) {
		this.tableClass = tableClass;
	}

	public String getTableAlias() {
		return this.tableAlias;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

	public int getTableId() {
		return this.tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public int getEnvironmentId() {
		return this.environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public SMEnvironment getEnvironment() {
		return this.environment;
	}

	public void setEnvironment(SMEnvironment environment) {
		this.environment = environment;
	}

	public String getDeclarationPath() {
		return this.declarationPath;
	}

	public void setDeclarationPath(String declarationPath) {
		this.declarationPath = declarationPath;
	}

	public String getActualTableName() {
		return this.actualTableName;
	}

	public void setActualTableName(String actualTableName) {
		this.actualTableName = actualTableName;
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

	public String getSystemEnvironmentName() {
		return this.systemEnvironmentName;
	}

	public void setSystemEnvironmentName(String systemEnvironmentName) {
		this.systemEnvironmentName = systemEnvironmentName;
	}

	public int getSystemId() {
		return this.systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	/**
	 * Returns the live list; caller edits change this table's tags.
	 */
	public List<Tag> getTags() {
		return this.tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public int getTotalRowsCount() {
		return this.totalRowsCount;
	}

	public void setTotalRowsCount(int totalRowsCount) {
		this.totalRowsCount = totalRowsCount;
	}

	public String getTableReferenceId() {
		return this.tableReferenceId;
	}

	public void setTableReferenceId(String tableReferenceId) {
		this.tableReferenceId = tableReferenceId;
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

	public String getReferenceId() {
		return this.referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public String getSchemaName() {
		return this.schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getPhysicalTableName() {
		return this.physicalTableName;
	}

	public void setPhysicalTableName(String physicalTableName) {
		this.physicalTableName = physicalTableName;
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

	public String getDqToolProfileId() {
		return this.dqToolProfileId;
	}

	public void setDqToolProfileId(String dqToolProfileId) {
		this.dqToolProfileId = dqToolProfileId;
	}

	public String getDqToolUpdatedTime() {
		return this.dqToolUpdatedTime;
	}

	public void setDqToolUpdatedTime(String dqToolUpdatedTime) {
		this.dqToolUpdatedTime = dqToolUpdatedTime;
	}

	public boolean isSdiFlag() {
		return this.sdiFlag;
	}

	public void setSdiFlag(boolean sdiFlag) {
		this.sdiFlag = sdiFlag;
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

	public String getSdiDescription() {
		return this.sdiDescription;
	}

	public void setSdiDescription(String sdiDescription) {
		this.sdiDescription = sdiDescription;
	}

	public int getSdiClassificationId() {
		return this.sdiClassificationId;
	}

	public void setSdiClassificationId(int sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public String getSdiClassificationName() {
		return this.sdiClassificationName;
	}

	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}

	public boolean isValid() {
		return this.valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isRootTable() {
		return this.rootTable;
	}

	public void setRootTable(boolean rootTable) {
		this.rootTable = rootTable;
	}

	/**
	 * Read through a get-prefixed method, unlike the is-prefixed accessors of the other flags.
	 */
	public boolean getMarked() {
		return this.marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	/** The kinds of system manager tables. */
	public static enum SMTableType {
		/**
		 * Declaration order is the order values() returns, which getSMTableType scans.
		 */
		TABLE, VIEW, SYNONYM, COMPONENT, ENTITY;

		/** Matches the name ignoring case; an unknown or empty name is a TABLE. */
		public static SMTableType getSMTableType(String tableType) {
			// A null name skips the scan and falls through to TABLE.
			if (tableType != null) {
				for (SMTableType type : values()) {
					// Trimming first lets padded input match, e.g. " view " gives VIEW and
					// "Synonym" gives SYNONYM.
					if (type.name().equalsIgnoreCase(tableType.trim())) {
						return type;
					}
				}
			}
			// Fallback for null, blank or unknown text, e.g. "index" gives TABLE, so a caller
			// cannot tell an unrecognized type from a real table.
			return TABLE;
		}
	}

	/**
	 * Defaults to TABLE so a new table has a type for SMSchema keys; setTableType(null) gives
	 * SMSchema a key with no type part.
	 */
	private SMTableType tableType = SMTableType.TABLE;
	/**
	 * Insertion-ordered so getColumns lists columns in the order first added; putting an existing
	 * key replaces the column but keeps its original position.
	 */
	private final Map<String, SMColumn> columns = new LinkedHashMap<>();
	/**
	 * These lists start empty so the add methods below work at once; a setter must not store null
	 * if the matching add method is used afterwards, as the add would then throw
	 * NullPointerException.
	 */
	private List<KeyValue> extendedProperties = new ArrayList<>();
	private List<SDIClassification> sDIClassifications = new ArrayList<>();
	private List<AssociationRecord2> associationsList = new ArrayList<>();
	/**
	 * Indexes are held as given; no check ties an index's tableId to this table.
	 */
	private List<SMIndex> columnIndexes = new ArrayList<>();

	public SMTable(String tableName) {
		// Delegates to the no-arg constructor first so the node type and all field defaults are in
		// place before the name is set.
		this();
		this.tableName = tableName;
	}

	/** The schema part of "SCHEMA.TABLE" (up to the first dot), or "DefaultSchema" without one. */
	public static String parseSchemaName(String tableName) {
		// Splits at the first dot only, e.g. "HR.EMP" gives "HR" and "DB.HR.EMP" gives "DB"; a
		// null name throws NullPointerException.
		if (tableName.indexOf('.') != -1) {
			return tableName.substring(0, tableName.indexOf('.'));
		}
		// Used when the name has no dot, e.g. "EMP" gives "DefaultSchema".
		return "DefaultSchema";
	}

	/** The name without its schema part (after the first dot). */
	public static String parseTableName(String tableName) {
		if (tableName.indexOf('.') != -1) {
			// Keeps everything after the first dot, e.g. "DB.HR.EMP" gives "HR.EMP", so schema
			// plus "." plus this result rebuilds a dotted input.
			return tableName.substring(tableName.indexOf('.') + 1);
		}
		// Names without a dot come back unchanged.
		return tableName;
	}

	public SMTableType getTableType() {
		return this.tableType;
	}

	/**
	 * Changing the type after the table is in an SMSchema leaves it under the old type in that
	 * schema's key.
	 */
	public void setTableType(SMTableType tableType) {
		this.tableType = tableType;
	}

	public List<SMColumn> getColumns() {
		// Returns a fresh copy in map order, so adding to or removing from the result does not
		// change the table, though the column objects are shared.
		return new ArrayList<>(this.columns.values());
	}

	/**
	 * Looks up by whatever key the column was added under: a name for addColumn, a reference id
	 * for addColumnByReferenceId.
	 */
	public SMColumn getColumn(String columnName) {
		return this.columns.get(columnName);
	}

	/** Adds the column under its name. */
	public void addColumn(SMColumn column) {
		// Keyed by column name; a second column with the same name replaces the first, and a null
		// name is accepted as a key by LinkedHashMap.
		this.columns.put(column.getColumnName(), column);
	}

	/** Adds the column under its reference id. */
	public void addColumnByReferenceId(SMColumn column) {
		// Shares the one map with addColumn, so mixing both add methods on a table mixes name keys
		// and reference id keys, and a reference id equal to some column name overwrites that
		// column.
		this.columns.put(column.getColumnReferenceId(), column);
	}

	public List<KeyValue> getExtendedProperties() {
		return this.extendedProperties;
	}

	public void setExtendedProperties(List<KeyValue> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	public void addExtendedProperty(KeyValue keyValue) {
		// Appends to whatever list is current, including one passed to setExtendedProperties.
		this.extendedProperties.add(keyValue);
	}

	public List<SDIClassification> getSDIClassifications() {
		return this.sDIClassifications;
	}

	public void setSDIClassifications(List<SDIClassification> sDIClassifications) {
		this.sDIClassifications = sDIClassifications;
	}

	public void addSDIClassification(SDIClassification sdiClassification) {
		// Appends to the current list with no duplicate check.
		this.sDIClassifications.add(sdiClassification);
	}

	public List<AssociationRecord2> getAssociationsList() {
		return this.associationsList;
	}

	public void setAssociationsList(List<AssociationRecord2> associationsList) {
		this.associationsList = associationsList;
	}

	/**
	 * Appends a single record to the current association list.
	 */
	public void addAssociationsList(AssociationRecord2 association) {
		this.associationsList.add(association);
	}

	public List<SMIndex> getColumnIndexes() {
		return this.columnIndexes;
	}

	/**
	 * Appends without checking for duplicates; the same index can be listed twice.
	 */
	public void addColumnIndex(SMIndex index) {
		this.columnIndexes.add(index);
	}

	public void setColumnIndexes(List<SMIndex> columnIndexes) {
		this.columnIndexes = columnIndexes;
	}

	/**
	 * Concatenates the scalar fields, environment and tags in declaration order; the table type,
	 * column map, extended properties, classification list, associations and indexes are not part
	 * of the text.
	 */
	@Override
	public String toString() {
		// Objects such as environment, auditHistory and tags print through their own toString, and
		// nulls print as "null".
		return "SMTable ["
				+ "sTMId=" + this.sTMId
				+ ", tableName=" + this.tableName
				+ ", expandedLogicalName=" + this.expandedLogicalName
				+ ", workflowStatus=" + this.workflowStatus
				+ ", tableDefinition=" + this.tableDefinition
				+ ", tableComments=" + this.tableComments
				+ ", logicalTableName=" + this.logicalTableName
				+ ", businessEntityType=" + this.businessEntityType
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
				+ ", fileType=" + this.fileType
				+ ", fileLocation=" + this.fileLocation
				+ ", tableClass=" + this.tableClass
				+ ", tableAlias=" + this.tableAlias
				+ ", tableId=" + this.tableId
				+ ", environmentId=" + this.environmentId
				+ ", environment=" + this.environment
				+ ", declarationPath=" + this.declarationPath
				+ ", actualTableName=" + this.actualTableName
				+ ", auditHistory=" + this.auditHistory
				+ ", systemName=" + this.systemName
				+ ", systemEnvironmentName=" + this.systemEnvironmentName
				+ ", systemId=" + this.systemId
				+ ", tags=" + this.tags
				+ ", totalRowsCount=" + this.totalRowsCount
				+ ", tableReferenceId=" + this.tableReferenceId
				+ ", status=" + this.status
				+ ", metadataSource=" + this.metadataSource
				+ ", dataQualityScore=" + this.dataQualityScore
				+ ", impactScore=" + this.impactScore
				+ ", referenceId=" + this.referenceId
				+ ", schemaName=" + this.schemaName
				+ ", physicalTableName=" + this.physicalTableName
				+ ", elnExpanded=" + this.elnExpanded
				+ ", dataProfileScoreId=" + this.dataProfileScoreId
				+ ", dqToolProfileId=" + this.dqToolProfileId
				+ ", dqToolUpdatedTime=" + this.dqToolUpdatedTime
				+ ", sdiFlag=" + this.sdiFlag
				+ ", associatedBusinessTerm=" + this.associatedBusinessTerm
				+ ", associatedBusinessTermId=" + this.associatedBusinessTermId
				+ ", sdiDescription=" + this.sdiDescription
				+ ", sdiClassificationId=" + this.sdiClassificationId
				+ ", sdiClassificationName=" + this.sdiClassificationName
				+ ", valid=" + this.valid
				+ ", rootTable=" + this.rootTable
				+ ", marked=" + this.marked
				+ "]";
	}
}
