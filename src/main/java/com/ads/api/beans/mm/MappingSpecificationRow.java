/*
 * Holds one mutable mapping-specification row as a typed Node whose kind is fixed by the
 * constructor, with source-side and target-side descriptions of a column side by side plus rule
 * text, flags, ids and fifty free-text user slots. Each value lives in its own private field and
 * is reached only through a matching get or is accessor and a set mutator, with no validation,
 * derivation or cross-field checks between them. Callers build a row with the no-argument
 * constructor and then fill it in with setters in any order, since no setter reads another field.
 * toString renders every field of this class in declaration order for logging or debugging.
 */
package com.ads.api.beans.mm;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.AuditHistory;

/**
 * Fields are plain, non-volatile and unsynchronized, so a row filled in by one thread and read by
 * another needs outside coordination; nothing here is static, so rows never share state with each
 * other except through objects such as the AuditHistory reference handed to more than one row.
 */
public class MappingSpecificationRow extends Node {

	/**
	 * The only constructor takes no arguments, so every value other than the node type arrives
	 * later through setters; anything never set keeps its Java default (0, 0.0f, false or null)
	 * or, for the two table-type fields, "TABLE".
	 */
	public MappingSpecificationRow() {
		// The Node constructor must run first, and it receives the MM_MAPPING_ROW constant so
		// every instance is tagged with the same node kind; the "TABLE" field initializers below
		// are applied only after this call returns.
		super(NodeType.MM_MAPPING_ROW);
	}

	/**
	 * Primitive int, so an unset sequence id reads as 0 and cannot be told apart from one
	 * explicitly set to 0.
	 */
	private int mappingSequenceId;
	/**
	 * Being a float it can hold fractional positions such as 2.5, which falls between 2.0 and 3.0;
	 * it keeps only about seven significant digits, so a value like 16777217 is stored as
	 * 16777216.
	 */
	private float rowOrder;
	/**
	 * Kept separately from businessRule further down; neither field is copied into or checked
	 * against the other.
	 */
	private String extendedBusinessRule;
	/**
	 * The source system, environment, table and column names are four independent strings; nothing
	 * here checks that the column belongs to the table or the table to the environment.
	 */
	private String sourceSystemName;
	private String sourceSystemEnvironmentName;
	private String sourceTableName;
	private String sourceColumnName;
	/**
	 * Datatype, length, precision and scale are all held as text rather than numbers, so "10", ""
	 * and even non-numeric text are accepted as they are; anything doing arithmetic on them has to
	 * parse them first.
	 */
	private String sourceColumnDatatype;
	private String sourceColumnLength;
	private String sourceColumnPrecision;
	private String sourceColumnScale;
	/**
	 * The source side keeps a database default value while the target side keeps an ETL default
	 * value; the two are separate fields with no rule linking them.
	 */
	private String sourceColumnDBDefaultValue;
	private String sourceColumnDefinition;
	/**
	 * Each boolean flag defaults to false, so a row that never had a flag set reports the same as
	 * one set to false.
	 */
	private boolean sourceColumnIdentityFlag;
	private boolean sourceColumnNullableFlag;
	/**
	 * Stored as a string with no range check, so "150" or a negative number is kept exactly as
	 * given.
	 */
	private String sourcePercentNullValue;
	private boolean sourceNaturalKeyFlag;
	/**
	 * Minimum and maximum are strings and nothing enforces minimum not above maximum; if they are
	 * ever compared as strings, "9" sorts after "10" because the comparison is character by
	 * character.
	 */
	private String sourceMinimumValue;
	private String sourceMaximumValue;
	/**
	 * The target-side fields mirror the source-side ones with the same rules: independent strings,
	 * text-typed sizes and false-by-default flags.
	 */
	private String targetSystemName;
	private String targetSystemEnvironmentName;
	private String targetTableName;
	private String targetColumnName;
	private String targetColumnDatatype;
	private String targetColumnLength;
	private String targetColumnPrecision;
	private String targetColumnScale;
	private String targetColumnETLDefaultValue;
	private String targetColumnDefinition;
	private boolean targetNaturalKeyFlag;
	private boolean targetPrimaryKeyFlag;
	private String transformationLookupCondition;
	private String businessRule;
	/**
	 * This flag is stored, not computed: setting it to true does not check that any target column,
	 * rule or other field has been filled in.
	 */
	private boolean columnMappingCompleteFlag;
	/**
	 * User-defined slots take any string or null and carry no meaning inside this class; note that
	 * the declarations run 1 to 4, then 6 to 10, then 5, and toString follows that same order.
	 */
	private String userDefined1;
	private String userDefined2;
	private String userDefined3;
	private String userDefined4;
	private String mappingSpecificationRowComments;
	private boolean targetColumnNullableFlag;
	private String userDefined6;
	private String userDefined7;
	private String userDefined8;
	private String userDefined9;
	private String userDefined10;
	/**
	 * Declared after userDefined10 rather than after userDefined4, which is why it appears out of
	 * numeric order in the toString output.
	 */
	private String userDefined5;
	/**
	 * Each side has a flag paired with a description string; the flag is not derived from whether
	 * the description is empty, so the two can disagree.
	 */
	private boolean sourceSDIFlag;
	private String sourceSDIDescription;
	private boolean targetSDIFlag;
	private String targetSDIDescription;
	private String lookupOn;
	private String targetLogicalColumnName;
	private String sourceLogicalColumnName;
	private String targetColumnComments;
	private String sourceColumnComments;
	/**
	 * The accessors for this field are getCSMMappingReference and setCSMMappingReference; under
	 * the JavaBeans naming rules a name whose first two letters are capitals keeps its case, so
	 * bean-based tools see the property as CSMMappingReference rather than the field name
	 * cSMMappingReference.
	 */
	private String cSMMappingReference;
	/**
	 * XPath values are stored as plain text and are never compiled or checked here, so a malformed
	 * expression is held without complaint.
	 */
	private String sourceXPath;
	private String targetXPath;
	private String lookupColumn;
	private String sourceTableClass;
	private String targetTableClass;
	private String sourceColumnClass;
	private String targetColumnClass;
	/**
	 * Business-key, natural-key and primary-key flags are independent booleans on each side;
	 * setting one never sets or clears another.
	 */
	private boolean sourceBusinessKeyFlag;
	private boolean targetBusinessKeyFlag;
	private String targetTableAlias;
	private String sourceTableAlias;
	private String targetColumnAlias;
	private String sourceColumnAlias;
	/**
	 * The source primary-key flag is declared here, well away from the target primary-key flag, so
	 * toString prints the two far apart.
	 */
	private boolean sourcePrimaryKeyFlag;
	private String userDefined11;
	private String userDefined12;
	private String userDefined13;
	private String userDefined14;
	private String userDefined15;
	private String userDefined16;
	private String userDefined17;
	private String userDefined18;
	private String userDefined19;
	private String userDefined20;
	private String userDefined21;
	private String userDefined22;
	private String userDefined23;
	private String userDefined24;
	private String userDefined25;
	private String userDefined26;
	private String userDefined27;
	private String userDefined28;
	private String userDefined29;
	private String userDefined30;
	private String userDefined31;
	private String userDefined32;
	private String userDefined33;
	private String userDefined34;
	private String userDefined35;
	private String userDefined36;
	private String userDefined37;
	private String userDefined38;
	private String userDefined39;
	private String userDefined40;
	private String userDefined41;
	private String userDefined42;
	private String userDefined43;
	private String userDefined44;
	private String userDefined45;
	private String userDefined46;
	private String userDefined47;
	private String userDefined48;
	private String userDefined49;
	private String userDefined50;
	/**
	 * Free-text fields like these two accept null and empty strings alike and are printed verbatim
	 * by toString.
	 */
	private String specificationArtifacts;
	private String rdmReferenceTable;
	/**
	 * Both table types start as "TABLE" for every new instance, not null; a setter call with null
	 * replaces that default, after which the getter returns null and toString prints "null".
	 */
	private String sourceTableType = "TABLE";
	private String targetTableType = "TABLE";
	/**
	 * Entity identifiers are strings, so any format is accepted and no uniqueness across rows is
	 * enforced here.
	 */
	private String sourceEntityUID;
	private String targetEntityUID;
	private String sourceEnvBusinessEntityType;
	private String targetEnvBusinessEntityType;
	private String sourceTableBusinessEntityType;
	private String targetTableBusinessEntityType;
	/**
	 * The three int ids default to 0 and are independent of the matching name strings, so
	 * sourceSystemId and sourceSystemName can describe different systems without any error.
	 */
	private int mappingId;
	private int sourceSystemId;
	private int targetSystemId;
	private String pseudocode;
	/**
	 * Holds a reference to one AuditHistory object; it is null until set, and toString prints it
	 * through its own toString, or "null".
	 */
	private AuditHistory auditHistory;
	/**
	 * The base system and environment names sit beside the plain source and target names without
	 * any link; setting sourceSystemName leaves baseSourceSystemName untouched and vice versa.
	 */
	private String baseSourceSystemName;
	private String baseSourceSystemEnvironmentName;
	private String baseTargetSystemName;
	private String baseTargetSystemEnvironmentName;

	/**
	 * Returns the stored int directly, 0 if it was never set.
	 */
	public int getMappingSequenceId() {
		return this.mappingSequenceId;
	}

	/**
	 * Any int is accepted, including zero and negatives; no uniqueness among rows is checked here.
	 */
	public void setMappingSequenceId(int mappingSequenceId) {
		this.mappingSequenceId = mappingSequenceId;
	}

	/**
	 * Returns 0.0f for a row whose order was never set, so several unordered rows all share the
	 * same value.
	 */
	public float getRowOrder() {
		return this.rowOrder;
	}

	/**
	 * Accepts any float, including NaN and infinities, with no adjustment.
	 */
	public void setRowOrder(float rowOrder) {
		this.rowOrder = rowOrder;
	}

	public String getExtendedBusinessRule() {
		return this.extendedBusinessRule;
	}

	/**
	 * Overwrites the previous text outright; there is no appending to an earlier rule.
	 */
	public void setExtendedBusinessRule(String extendedBusinessRule) {
		this.extendedBusinessRule = extendedBusinessRule;
	}

	public String getSourceSystemName() {
		return this.sourceSystemName;
	}

	public void setSourceSystemName(String sourceSystemName) {
		this.sourceSystemName = sourceSystemName;
	}

	public String getSourceSystemEnvironmentName() {
		return this.sourceSystemEnvironmentName;
	}

	public void setSourceSystemEnvironmentName(String sourceSystemEnvironmentName) {
		this.sourceSystemEnvironmentName = sourceSystemEnvironmentName;
	}

	public String getSourceTableName() {
		return this.sourceTableName;
	}

	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}

	public String getSourceColumnName() {
		return this.sourceColumnName;
	}

	public void setSourceColumnName(String sourceColumnName) {
		this.sourceColumnName = sourceColumnName;
	}

	public String getSourceColumnDatatype() {
		return this.sourceColumnDatatype;
	}

	public void setSourceColumnDatatype(String sourceColumnDatatype) {
		this.sourceColumnDatatype = sourceColumnDatatype;
	}

	public String getSourceColumnLength() {
		return this.sourceColumnLength;
	}

	/**
	 * The length arrives as text, so passing "20" and passing "twenty" both succeed.
	 */
	public void setSourceColumnLength(String sourceColumnLength) {
		this.sourceColumnLength = sourceColumnLength;
	}

	public String getSourceColumnPrecision() {
		return this.sourceColumnPrecision;
	}

	public void setSourceColumnPrecision(String sourceColumnPrecision) {
		this.sourceColumnPrecision = sourceColumnPrecision;
	}

	public String getSourceColumnScale() {
		return this.sourceColumnScale;
	}

	public void setSourceColumnScale(String sourceColumnScale) {
		this.sourceColumnScale = sourceColumnScale;
	}

	public String getSourceColumnDBDefaultValue() {
		return this.sourceColumnDBDefaultValue;
	}

	public void setSourceColumnDBDefaultValue(String sourceColumnDBDefaultValue) {
		this.sourceColumnDBDefaultValue = sourceColumnDBDefaultValue;
	}

	public String getSourceColumnDefinition() {
		return this.sourceColumnDefinition;
	}

	public void setSourceColumnDefinition(String sourceColumnDefinition) {
		this.sourceColumnDefinition = sourceColumnDefinition;
	}

	/**
	 * Boolean accessors use the is prefix, which the JavaBeans rules recognise for primitive
	 * booleans, giving a property named sourceColumnIdentityFlag.
	 */
	public boolean isSourceColumnIdentityFlag() {
		return this.sourceColumnIdentityFlag;
	}

	public void setSourceColumnIdentityFlag(boolean sourceColumnIdentityFlag) {
		this.sourceColumnIdentityFlag = sourceColumnIdentityFlag;
	}

	public boolean isSourceColumnNullableFlag() {
		return this.sourceColumnNullableFlag;
	}

	public void setSourceColumnNullableFlag(boolean sourceColumnNullableFlag) {
		this.sourceColumnNullableFlag = sourceColumnNullableFlag;
	}

	public String getSourcePercentNullValue() {
		return this.sourcePercentNullValue;
	}

	/**
	 * No parsing or bounds check happens, so the text is stored exactly as passed, percent sign or
	 * not.
	 */
	public void setSourcePercentNullValue(String sourcePercentNullValue) {
		this.sourcePercentNullValue = sourcePercentNullValue;
	}

	public boolean isSourceNaturalKeyFlag() {
		return this.sourceNaturalKeyFlag;
	}

	public void setSourceNaturalKeyFlag(boolean sourceNaturalKeyFlag) {
		this.sourceNaturalKeyFlag = sourceNaturalKeyFlag;
	}

	public String getSourceMinimumValue() {
		return this.sourceMinimumValue;
	}

	public void setSourceMinimumValue(String sourceMinimumValue) {
		this.sourceMinimumValue = sourceMinimumValue;
	}

	public String getSourceMaximumValue() {
		return this.sourceMaximumValue;
	}

	public void setSourceMaximumValue(String sourceMaximumValue) {
		this.sourceMaximumValue = sourceMaximumValue;
	}

	public String getTargetSystemName() {
		return this.targetSystemName;
	}

	public void setTargetSystemName(String targetSystemName) {
		this.targetSystemName = targetSystemName;
	}

	public String getTargetSystemEnvironmentName() {
		return this.targetSystemEnvironmentName;
	}

	public void setTargetSystemEnvironmentName(String targetSystemEnvironmentName) {
		this.targetSystemEnvironmentName = targetSystemEnvironmentName;
	}

	public String getTargetTableName() {
		return this.targetTableName;
	}

	public void setTargetTableName(String targetTableName) {
		this.targetTableName = targetTableName;
	}

	public String getTargetColumnName() {
		return this.targetColumnName;
	}

	public void setTargetColumnName(String targetColumnName) {
		this.targetColumnName = targetColumnName;
	}

	public String getTargetColumnDatatype() {
		return this.targetColumnDatatype;
	}

	public void setTargetColumnDatatype(String targetColumnDatatype) {
		this.targetColumnDatatype = targetColumnDatatype;
	}

	public String getTargetColumnLength() {
		return this.targetColumnLength;
	}

	public void setTargetColumnLength(String targetColumnLength) {
		this.targetColumnLength = targetColumnLength;
	}

	public String getTargetColumnPrecision() {
		return this.targetColumnPrecision;
	}

	public void setTargetColumnPrecision(String targetColumnPrecision) {
		this.targetColumnPrecision = targetColumnPrecision;
	}

	public String getTargetColumnScale() {
		return this.targetColumnScale;
	}

	public void setTargetColumnScale(String targetColumnScale) {
		this.targetColumnScale = targetColumnScale;
	}

	public String getTargetColumnETLDefaultValue() {
		return this.targetColumnETLDefaultValue;
	}

	/**
	 * Stores the target-side ETL default without comparing it to the source-side database default.
	 */
	public void setTargetColumnETLDefaultValue(String targetColumnETLDefaultValue) {
		this.targetColumnETLDefaultValue = targetColumnETLDefaultValue;
	}

	public String getTargetColumnDefinition() {
		return this.targetColumnDefinition;
	}

	public void setTargetColumnDefinition(String targetColumnDefinition) {
		this.targetColumnDefinition = targetColumnDefinition;
	}

	public boolean isTargetNaturalKeyFlag() {
		return this.targetNaturalKeyFlag;
	}

	public void setTargetNaturalKeyFlag(boolean targetNaturalKeyFlag) {
		this.targetNaturalKeyFlag = targetNaturalKeyFlag;
	}

	public boolean isTargetPrimaryKeyFlag() {
		return this.targetPrimaryKeyFlag;
	}

	public void setTargetPrimaryKeyFlag(boolean targetPrimaryKeyFlag) {
		this.targetPrimaryKeyFlag = targetPrimaryKeyFlag;
	}

	public String getTransformationLookupCondition() {
		return this.transformationLookupCondition;
	}

	public void setTransformationLookupCondition(String transformationLookupCondition) {
		this.transformationLookupCondition = transformationLookupCondition;
	}

	public String getBusinessRule() {
		return this.businessRule;
	}

	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule;
	}

	/**
	 * Reports only what was last passed to the setter; it does not inspect the rest of the row.
	 */
	public boolean isColumnMappingCompleteFlag() {
		return this.columnMappingCompleteFlag;
	}

	/**
	 * Setting true does not validate completeness, and setting false clears nothing else.
	 */
	public void setColumnMappingCompleteFlag(boolean columnMappingCompleteFlag) {
		this.columnMappingCompleteFlag = columnMappingCompleteFlag;
	}

	public String getUserDefined1() {
		return this.userDefined1;
	}

	/**
	 * Replaces the previous slot value; passing null empties it and toString then prints
	 * "userDefined1=null".
	 */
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

	public String getMappingSpecificationRowComments() {
		return this.mappingSpecificationRowComments;
	}

	public void setMappingSpecificationRowComments(String mappingSpecificationRowComments) {
		this.mappingSpecificationRowComments = mappingSpecificationRowComments;
	}

	public boolean isTargetColumnNullableFlag() {
		return this.targetColumnNullableFlag;
	}

	public void setTargetColumnNullableFlag(boolean targetColumnNullableFlag) {
		this.targetColumnNullableFlag = targetColumnNullableFlag;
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

	public String getUserDefined5() {
		return this.userDefined5;
	}

	/**
	 * Accessors for slot 5 sit after slot 10's, following the field order; the field and its
	 * printout are equally out of sequence.
	 */
	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	public boolean isSourceSDIFlag() {
		return this.sourceSDIFlag;
	}

	public void setSourceSDIFlag(boolean sourceSDIFlag) {
		this.sourceSDIFlag = sourceSDIFlag;
	}

	public String getSourceSDIDescription() {
		return this.sourceSDIDescription;
	}

	public void setSourceSDIDescription(String sourceSDIDescription) {
		this.sourceSDIDescription = sourceSDIDescription;
	}

	public boolean isTargetSDIFlag() {
		return this.targetSDIFlag;
	}

	public void setTargetSDIFlag(boolean targetSDIFlag) {
		this.targetSDIFlag = targetSDIFlag;
	}

	public String getTargetSDIDescription() {
		return this.targetSDIDescription;
	}

	public void setTargetSDIDescription(String targetSDIDescription) {
		this.targetSDIDescription = targetSDIDescription;
	}

	public String getLookupOn() {
		return this.lookupOn;
	}

	public void setLookupOn(String lookupOn) {
		this.lookupOn = lookupOn;
	}

	public String getTargetLogicalColumnName() {
		return this.targetLogicalColumnName;
	}

	public void setTargetLogicalColumnName(String targetLogicalColumnName) {
		this.targetLogicalColumnName = targetLogicalColumnName;
	}

	public String getSourceLogicalColumnName() {
		return this.sourceLogicalColumnName;
	}

	public void setSourceLogicalColumnName(String sourceLogicalColumnName) {
		this.sourceLogicalColumnName = sourceLogicalColumnName;
	}

	public String getTargetColumnComments() {
		return this.targetColumnComments;
	}

	public void setTargetColumnComments(String targetColumnComments) {
		this.targetColumnComments = targetColumnComments;
	}

	public String getSourceColumnComments() {
		return this.sourceColumnComments;
	}

	public void setSourceColumnComments(String sourceColumnComments) {
		this.sourceColumnComments = sourceColumnComments;
	}

	/**
	 * The capitalised CSM in the accessor name is what determines the bean property name seen by
	 * introspection-based tools.
	 */
	public String getCSMMappingReference() {
		return this.cSMMappingReference;
	}

	/**
	 * Assigns the field with the lower-case c; only the accessor name carries the capitalised
	 * form.
	 */
	public void setCSMMappingReference(String cSMMappingReference) {
		this.cSMMappingReference = cSMMappingReference;
	}

	public String getSourceXPath() {
		return this.sourceXPath;
	}

	public void setSourceXPath(String sourceXPath) {
		this.sourceXPath = sourceXPath;
	}

	public String getTargetXPath() {
		return this.targetXPath;
	}

	/**
	 * The XPath text is stored unchanged; nothing is evaluated against any document.
	 */
	public void setTargetXPath(String targetXPath) {
		this.targetXPath = targetXPath;
	}

	public String getLookupColumn() {
		return this.lookupColumn;
	}

	public void setLookupColumn(String lookupColumn) {
		this.lookupColumn = lookupColumn;
	}

	public String getSourceTableClass() {
		return this.sourceTableClass;
	}

	public void setSourceTableClass(String sourceTableClass) {
		this.sourceTableClass = sourceTableClass;
	}

	public String getTargetTableClass() {
		return this.targetTableClass;
	}

	public void setTargetTableClass(String targetTableClass) {
		this.targetTableClass = targetTableClass;
	}

	public String getSourceColumnClass() {
		return this.sourceColumnClass;
	}

	public void setSourceColumnClass(String sourceColumnClass) {
		this.sourceColumnClass = sourceColumnClass;
	}

	public String getTargetColumnClass() {
		return this.targetColumnClass;
	}

	public void setTargetColumnClass(String targetColumnClass) {
		this.targetColumnClass = targetColumnClass;
	}

	public boolean isSourceBusinessKeyFlag() {
		return this.sourceBusinessKeyFlag;
	}

	public void setSourceBusinessKeyFlag(boolean sourceBusinessKeyFlag) {
		this.sourceBusinessKeyFlag = sourceBusinessKeyFlag;
	}

	public boolean isTargetBusinessKeyFlag() {
		return this.targetBusinessKeyFlag;
	}

	public void setTargetBusinessKeyFlag(boolean targetBusinessKeyFlag) {
		this.targetBusinessKeyFlag = targetBusinessKeyFlag;
	}

	public String getTargetTableAlias() {
		return this.targetTableAlias;
	}

	public void setTargetTableAlias(String targetTableAlias) {
		this.targetTableAlias = targetTableAlias;
	}

	public String getSourceTableAlias() {
		return this.sourceTableAlias;
	}

	public void setSourceTableAlias(String sourceTableAlias) {
		this.sourceTableAlias = sourceTableAlias;
	}

	public String getTargetColumnAlias() {
		return this.targetColumnAlias;
	}

	public void setTargetColumnAlias(String targetColumnAlias) {
		this.targetColumnAlias = targetColumnAlias;
	}

	public String getSourceColumnAlias() {
		return this.sourceColumnAlias;
	}

	public void setSourceColumnAlias(String sourceColumnAlias) {
		this.sourceColumnAlias = sourceColumnAlias;
	}

	public boolean isSourcePrimaryKeyFlag() {
		return this.sourcePrimaryKeyFlag;
	}

	/**
	 * Independent of setTargetPrimaryKeyFlag; the source and target key flags are never
	 * synchronised.
	 */
	public void setSourcePrimaryKeyFlag(boolean sourcePrimaryKeyFlag) {
		this.sourcePrimaryKeyFlag = sourcePrimaryKeyFlag;
	}

	public String getUserDefined11() {
		return this.userDefined11;
	}

	public void setUserDefined11(String userDefined11) {
		this.userDefined11 = userDefined11;
	}

	public String getUserDefined12() {
		return this.userDefined12;
	}

	public void setUserDefined12(String userDefined12) {
		this.userDefined12 = userDefined12;
	}

	public String getUserDefined13() {
		return this.userDefined13;
	}

	public void setUserDefined13(String userDefined13) {
		this.userDefined13 = userDefined13;
	}

	public String getUserDefined14() {
		return this.userDefined14;
	}

	public void setUserDefined14(String userDefined14) {
		this.userDefined14 = userDefined14;
	}

	public String getUserDefined15() {
		return this.userDefined15;
	}

	public void setUserDefined15(String userDefined15) {
		this.userDefined15 = userDefined15;
	}

	public String getUserDefined16() {
		return this.userDefined16;
	}

	public void setUserDefined16(String userDefined16) {
		this.userDefined16 = userDefined16;
	}

	public String getUserDefined17() {
		return this.userDefined17;
	}

	public void setUserDefined17(String userDefined17) {
		this.userDefined17 = userDefined17;
	}

	public String getUserDefined18() {
		return this.userDefined18;
	}

	public void setUserDefined18(String userDefined18) {
		this.userDefined18 = userDefined18;
	}

	public String getUserDefined19() {
		return this.userDefined19;
	}

	public void setUserDefined19(String userDefined19) {
		this.userDefined19 = userDefined19;
	}

	public String getUserDefined20() {
		return this.userDefined20;
	}

	public void setUserDefined20(String userDefined20) {
		this.userDefined20 = userDefined20;
	}

	public String getUserDefined21() {
		return this.userDefined21;
	}

	public void setUserDefined21(String userDefined21) {
		this.userDefined21 = userDefined21;
	}

	public String getUserDefined22() {
		return this.userDefined22;
	}

	public void setUserDefined22(String userDefined22) {
		this.userDefined22 = userDefined22;
	}

	public String getUserDefined23() {
		return this.userDefined23;
	}

	public void setUserDefined23(String userDefined23) {
		this.userDefined23 = userDefined23;
	}

	public String getUserDefined24() {
		return this.userDefined24;
	}

	public void setUserDefined24(String userDefined24) {
		this.userDefined24 = userDefined24;
	}

	public String getUserDefined25() {
		return this.userDefined25;
	}

	public void setUserDefined25(String userDefined25) {
		this.userDefined25 = userDefined25;
	}

	public String getUserDefined26() {
		return this.userDefined26;
	}

	public void setUserDefined26(String userDefined26) {
		this.userDefined26 = userDefined26;
	}

	public String getUserDefined27() {
		return this.userDefined27;
	}

	public void setUserDefined27(String userDefined27) {
		this.userDefined27 = userDefined27;
	}

	public String getUserDefined28() {
		return this.userDefined28;
	}

	public void setUserDefined28(String userDefined28) {
		this.userDefined28 = userDefined28;
	}

	public String getUserDefined29() {
		return this.userDefined29;
	}

	public void setUserDefined29(String userDefined29) {
		this.userDefined29 = userDefined29;
	}

	public String getUserDefined30() {
		return this.userDefined30;
	}

	public void setUserDefined30(String userDefined30) {
		this.userDefined30 = userDefined30;
	}

	public String getUserDefined31() {
		return this.userDefined31;
	}

	public void setUserDefined31(String userDefined31) {
		this.userDefined31 = userDefined31;
	}

	public String getUserDefined32() {
		return this.userDefined32;
	}

	public void setUserDefined32(String userDefined32) {
		this.userDefined32 = userDefined32;
	}

	public String getUserDefined33() {
		return this.userDefined33;
	}

	public void setUserDefined33(String userDefined33) {
		this.userDefined33 = userDefined33;
	}

	public String getUserDefined34() {
		return this.userDefined34;
	}

	public void setUserDefined34(String userDefined34) {
		this.userDefined34 = userDefined34;
	}

	public String getUserDefined35() {
		return this.userDefined35;
	}

	public void setUserDefined35(String userDefined35) {
		this.userDefined35 = userDefined35;
	}

	public String getUserDefined36() {
		return this.userDefined36;
	}

	public void setUserDefined36(String userDefined36) {
		this.userDefined36 = userDefined36;
	}

	public String getUserDefined37() {
		return this.userDefined37;
	}

	public void setUserDefined37(String userDefined37) {
		this.userDefined37 = userDefined37;
	}

	public String getUserDefined38() {
		return this.userDefined38;
	}

	public void setUserDefined38(String userDefined38) {
		this.userDefined38 = userDefined38;
	}

	public String getUserDefined39() {
		return this.userDefined39;
	}

	public void setUserDefined39(String userDefined39) {
		this.userDefined39 = userDefined39;
	}

	public String getUserDefined40() {
		return this.userDefined40;
	}

	public void setUserDefined40(String userDefined40) {
		this.userDefined40 = userDefined40;
	}

	public String getUserDefined41() {
		return this.userDefined41;
	}

	public void setUserDefined41(String userDefined41) {
		this.userDefined41 = userDefined41;
	}

	public String getUserDefined42() {
		return this.userDefined42;
	}

	public void setUserDefined42(String userDefined42) {
		this.userDefined42 = userDefined42;
	}

	public String getUserDefined43() {
		return this.userDefined43;
	}

	public void setUserDefined43(String userDefined43) {
		this.userDefined43 = userDefined43;
	}

	public String getUserDefined44() {
		return this.userDefined44;
	}

	public void setUserDefined44(String userDefined44) {
		this.userDefined44 = userDefined44;
	}

	public String getUserDefined45() {
		return this.userDefined45;
	}

	public void setUserDefined45(String userDefined45) {
		this.userDefined45 = userDefined45;
	}

	public String getUserDefined46() {
		return this.userDefined46;
	}

	public void setUserDefined46(String userDefined46) {
		this.userDefined46 = userDefined46;
	}

	public String getUserDefined47() {
		return this.userDefined47;
	}

	public void setUserDefined47(String userDefined47) {
		this.userDefined47 = userDefined47;
	}

	public String getUserDefined48() {
		return this.userDefined48;
	}

	public void setUserDefined48(String userDefined48) {
		this.userDefined48 = userDefined48;
	}

	public String getUserDefined49() {
		return this.userDefined49;
	}

	public void setUserDefined49(String userDefined49) {
		this.userDefined49 = userDefined49;
	}

	public String getUserDefined50() {
		return this.userDefined50;
	}

	/**
	 * The last of the fifty user slots; there is no slot beyond 50 and no array or map behind
	 * these fields.
	 */
	public void setUserDefined50(String userDefined50) {
		this.userDefined50 = userDefined50;
	}

	public String getSpecificationArtifacts() {
		return this.specificationArtifacts;
	}

	public void setSpecificationArtifacts(String specificationArtifacts) {
		this.specificationArtifacts = specificationArtifacts;
	}

	public String getRdmReferenceTable() {
		return this.rdmReferenceTable;
	}

	public void setRdmReferenceTable(String rdmReferenceTable) {
		this.rdmReferenceTable = rdmReferenceTable;
	}

	/**
	 * Returns "TABLE" unless a setter call has replaced it, in which case it returns exactly what
	 * was set, including null.
	 */
	public String getSourceTableType() {
		return this.sourceTableType;
	}

	/**
	 * No check against a list of allowed types, so any string, empty string or null replaces the
	 * "TABLE" default.
	 */
	public void setSourceTableType(String sourceTableType) {
		this.sourceTableType = sourceTableType;
	}

	public String getTargetTableType() {
		return this.targetTableType;
	}

	public void setTargetTableType(String targetTableType) {
		this.targetTableType = targetTableType;
	}

	public String getSourceEntityUID() {
		return this.sourceEntityUID;
	}

	public void setSourceEntityUID(String sourceEntityUID) {
		this.sourceEntityUID = sourceEntityUID;
	}

	public String getTargetEntityUID() {
		return this.targetEntityUID;
	}

	public void setTargetEntityUID(String targetEntityUID) {
		this.targetEntityUID = targetEntityUID;
	}

	public String getSourceEnvBusinessEntityType() {
		return this.sourceEnvBusinessEntityType;
	}

	public void setSourceEnvBusinessEntityType(String sourceEnvBusinessEntityType) {
		this.sourceEnvBusinessEntityType = sourceEnvBusinessEntityType;
	}

	public String getTargetEnvBusinessEntityType() {
		return this.targetEnvBusinessEntityType;
	}

	public void setTargetEnvBusinessEntityType(String targetEnvBusinessEntityType) {
		this.targetEnvBusinessEntityType = targetEnvBusinessEntityType;
	}

	public String getSourceTableBusinessEntityType() {
		return this.sourceTableBusinessEntityType;
	}

	public void setSourceTableBusinessEntityType(String sourceTableBusinessEntityType) {
		this.sourceTableBusinessEntityType = sourceTableBusinessEntityType;
	}

	public String getTargetTableBusinessEntityType() {
		return this.targetTableBusinessEntityType;
	}

	public void setTargetTableBusinessEntityType(String targetTableBusinessEntityType) {
		this.targetTableBusinessEntityType = targetTableBusinessEntityType;
	}

	public int getMappingId() {
		return this.mappingId;
	}

	/**
	 * Plain assignment with no check that a mapping with this id exists or matches other rows.
	 */
	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	public int getSourceSystemId() {
		return this.sourceSystemId;
	}

	/**
	 * Updating the id leaves sourceSystemName unchanged, so callers that change one must update
	 * the other themselves if they want them consistent.
	 */
	public void setSourceSystemId(int sourceSystemId) {
		this.sourceSystemId = sourceSystemId;
	}

	public int getTargetSystemId() {
		return this.targetSystemId;
	}

	public void setTargetSystemId(int targetSystemId) {
		this.targetSystemId = targetSystemId;
	}

	/**
	 * Returns the pseudocode text verbatim; nothing here generates it from the rule fields.
	 */
	public String getPseudocode() {
		return this.pseudocode;
	}

	public void setPseudocode(String pseudocode) {
		this.pseudocode = pseudocode;
	}

	/**
	 * Returns the same AuditHistory instance that was stored, so changes made through it are
	 * visible through this row and any other holder of that object.
	 */
	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	/**
	 * Stores the reference without copying, so later changes to the passed object show up through
	 * this row as well.
	 */
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public String getBaseSourceSystemName() {
		return this.baseSourceSystemName;
	}

	/**
	 * The base name is stored apart from sourceSystemName; neither setter touches the other field.
	 */
	public void setBaseSourceSystemName(String baseSourceSystemName) {
		this.baseSourceSystemName = baseSourceSystemName;
	}

	public String getBaseSourceSystemEnvironmentName() {
		return this.baseSourceSystemEnvironmentName;
	}

	public void setBaseSourceSystemEnvironmentName(String baseSourceSystemEnvironmentName) {
		this.baseSourceSystemEnvironmentName = baseSourceSystemEnvironmentName;
	}

	public String getBaseTargetSystemName() {
		return this.baseTargetSystemName;
	}

	public void setBaseTargetSystemName(String baseTargetSystemName) {
		this.baseTargetSystemName = baseTargetSystemName;
	}

	public String getBaseTargetSystemEnvironmentName() {
		return this.baseTargetSystemEnvironmentName;
	}

	/**
	 * The last setter; like the rest it accepts null and performs no validation.
	 */
	public void setBaseTargetSystemEnvironmentName(String baseTargetSystemEnvironmentName) {
		this.baseTargetSystemEnvironmentName = baseTargetSystemEnvironmentName;
	}

	/**
	 * Output covers only this class's fields in declaration order and does not include any Node
	 * state, since the superclass string form is never called; a field added to the class appears
	 * here only if also added to this chain.
	 */
	@Override
	public String toString() {
		// Primitives print in their Java string form and null references as "null"; a new row with
		// only sourceTableName set to "ORDERS" begins "MappingSpecificationRow
		// [mappingSequenceId=0, rowOrder=0.0, extendedBusinessRule=null" and later contains
		// "sourceTableName=ORDERS", "sourceTableType=TABLE" and "mappingId=0".
		return "MappingSpecificationRow ["
				+ "mappingSequenceId=" + this.mappingSequenceId
				+ ", rowOrder=" + this.rowOrder
				+ ", extendedBusinessRule=" + this.extendedBusinessRule
				+ ", sourceSystemName=" + this.sourceSystemName
				+ ", sourceSystemEnvironmentName=" + this.sourceSystemEnvironmentName
				+ ", sourceTableName=" + this.sourceTableName
				+ ", sourceColumnName=" + this.sourceColumnName
				+ ", sourceColumnDatatype=" + this.sourceColumnDatatype
				+ ", sourceColumnLength=" + this.sourceColumnLength
				+ ", sourceColumnPrecision=" + this.sourceColumnPrecision
				+ ", sourceColumnScale=" + this.sourceColumnScale
				+ ", sourceColumnDBDefaultValue=" + this.sourceColumnDBDefaultValue
				+ ", sourceColumnDefinition=" + this.sourceColumnDefinition
				+ ", sourceColumnIdentityFlag=" + this.sourceColumnIdentityFlag
				+ ", sourceColumnNullableFlag=" + this.sourceColumnNullableFlag
				+ ", sourcePercentNullValue=" + this.sourcePercentNullValue
				+ ", sourceNaturalKeyFlag=" + this.sourceNaturalKeyFlag
				+ ", sourceMinimumValue=" + this.sourceMinimumValue
				+ ", sourceMaximumValue=" + this.sourceMaximumValue
				+ ", targetSystemName=" + this.targetSystemName
				+ ", targetSystemEnvironmentName=" + this.targetSystemEnvironmentName
				+ ", targetTableName=" + this.targetTableName
				+ ", targetColumnName=" + this.targetColumnName
				+ ", targetColumnDatatype=" + this.targetColumnDatatype
				+ ", targetColumnLength=" + this.targetColumnLength
				+ ", targetColumnPrecision=" + this.targetColumnPrecision
				+ ", targetColumnScale=" + this.targetColumnScale
				+ ", targetColumnETLDefaultValue=" + this.targetColumnETLDefaultValue
				+ ", targetColumnDefinition=" + this.targetColumnDefinition
				+ ", targetNaturalKeyFlag=" + this.targetNaturalKeyFlag
				+ ", targetPrimaryKeyFlag=" + this.targetPrimaryKeyFlag
				+ ", transformationLookupCondition=" + this.transformationLookupCondition
				+ ", businessRule=" + this.businessRule
				+ ", columnMappingCompleteFlag=" + this.columnMappingCompleteFlag
				+ ", userDefined1=" + this.userDefined1
				+ ", userDefined2=" + this.userDefined2
				+ ", userDefined3=" + this.userDefined3
				+ ", userDefined4=" + this.userDefined4
				+ ", mappingSpecificationRowComments=" + this.mappingSpecificationRowComments
				+ ", targetColumnNullableFlag=" + this.targetColumnNullableFlag
				+ ", userDefined6=" + this.userDefined6
				+ ", userDefined7=" + this.userDefined7
				+ ", userDefined8=" + this.userDefined8
				+ ", userDefined9=" + this.userDefined9
				+ ", userDefined10=" + this.userDefined10
				+ ", userDefined5=" + this.userDefined5
				+ ", sourceSDIFlag=" + this.sourceSDIFlag
				+ ", sourceSDIDescription=" + this.sourceSDIDescription
				+ ", targetSDIFlag=" + this.targetSDIFlag
				+ ", targetSDIDescription=" + this.targetSDIDescription
				+ ", lookupOn=" + this.lookupOn
				+ ", targetLogicalColumnName=" + this.targetLogicalColumnName
				+ ", sourceLogicalColumnName=" + this.sourceLogicalColumnName
				+ ", targetColumnComments=" + this.targetColumnComments
				+ ", sourceColumnComments=" + this.sourceColumnComments
				+ ", cSMMappingReference=" + this.cSMMappingReference
				+ ", sourceXPath=" + this.sourceXPath
				+ ", targetXPath=" + this.targetXPath
				+ ", lookupColumn=" + this.lookupColumn
				+ ", sourceTableClass=" + this.sourceTableClass
				+ ", targetTableClass=" + this.targetTableClass
				+ ", sourceColumnClass=" + this.sourceColumnClass
				+ ", targetColumnClass=" + this.targetColumnClass
				+ ", sourceBusinessKeyFlag=" + this.sourceBusinessKeyFlag
				+ ", targetBusinessKeyFlag=" + this.targetBusinessKeyFlag
				+ ", targetTableAlias=" + this.targetTableAlias
				+ ", sourceTableAlias=" + this.sourceTableAlias
				+ ", targetColumnAlias=" + this.targetColumnAlias
				+ ", sourceColumnAlias=" + this.sourceColumnAlias
				+ ", sourcePrimaryKeyFlag=" + this.sourcePrimaryKeyFlag
				+ ", userDefined11=" + this.userDefined11
				+ ", userDefined12=" + this.userDefined12
				+ ", userDefined13=" + this.userDefined13
				+ ", userDefined14=" + this.userDefined14
				+ ", userDefined15=" + this.userDefined15
				+ ", userDefined16=" + this.userDefined16
				+ ", userDefined17=" + this.userDefined17
				+ ", userDefined18=" + this.userDefined18
				+ ", userDefined19=" + this.userDefined19
				+ ", userDefined20=" + this.userDefined20
				+ ", userDefined21=" + this.userDefined21
				+ ", userDefined22=" + this.userDefined22
				+ ", userDefined23=" + this.userDefined23
				+ ", userDefined24=" + this.userDefined24
				+ ", userDefined25=" + this.userDefined25
				+ ", userDefined26=" + this.userDefined26
				+ ", userDefined27=" + this.userDefined27
				+ ", userDefined28=" + this.userDefined28
				+ ", userDefined29=" + this.userDefined29
				+ ", userDefined30=" + this.userDefined30
				+ ", userDefined31=" + this.userDefined31
				+ ", userDefined32=" + this.userDefined32
				+ ", userDefined33=" + this.userDefined33
				+ ", userDefined34=" + this.userDefined34
				+ ", userDefined35=" + this.userDefined35
				+ ", userDefined36=" + this.userDefined36
				+ ", userDefined37=" + this.userDefined37
				+ ", userDefined38=" + this.userDefined38
				+ ", userDefined39=" + this.userDefined39
				+ ", userDefined40=" + this.userDefined40
				+ ", userDefined41=" + this.userDefined41
				+ ", userDefined42=" + this.userDefined42
				+ ", userDefined43=" + this.userDefined43
				+ ", userDefined44=" + this.userDefined44
				+ ", userDefined45=" + this.userDefined45
				+ ", userDefined46=" + this.userDefined46
				+ ", userDefined47=" + this.userDefined47
				+ ", userDefined48=" + this.userDefined48
				+ ", userDefined49=" + this.userDefined49
				+ ", userDefined50=" + this.userDefined50
				+ ", specificationArtifacts=" + this.specificationArtifacts
				+ ", rdmReferenceTable=" + this.rdmReferenceTable
				+ ", sourceTableType=" + this.sourceTableType
				+ ", targetTableType=" + this.targetTableType
				+ ", sourceEntityUID=" + this.sourceEntityUID
				+ ", targetEntityUID=" + this.targetEntityUID
				+ ", sourceEnvBusinessEntityType=" + this.sourceEnvBusinessEntityType
				+ ", targetEnvBusinessEntityType=" + this.targetEnvBusinessEntityType
				+ ", sourceTableBusinessEntityType=" + this.sourceTableBusinessEntityType
				+ ", targetTableBusinessEntityType=" + this.targetTableBusinessEntityType
				+ ", mappingId=" + this.mappingId
				+ ", sourceSystemId=" + this.sourceSystemId
				+ ", targetSystemId=" + this.targetSystemId
				+ ", pseudocode=" + this.pseudocode
				+ ", auditHistory=" + this.auditHistory
				+ ", baseSourceSystemName=" + this.baseSourceSystemName
				+ ", baseSourceSystemEnvironmentName=" + this.baseSourceSystemEnvironmentName
				+ ", baseTargetSystemName=" + this.baseTargetSystemName
				+ ", baseTargetSystemEnvironmentName=" + this.baseTargetSystemEnvironmentName
				+ "]";
	}
}
