/*
 * Mutable holder for one row of a mapping specification: a source column, the target column it
 * maps to, the rule and lookup text between them, fifty user-defined slots, and project, mapping
 * and user fields. Every value, numbers and dates included, is a String. Each accessor reads or
 * writes its field directly with no checks, defaults or conversion, so unset values are null.
 * Equality is Object identity, so two rows with equal fields stay distinct in a Set or as Map
 * keys.
 */
package com.brivonix.mappingmanager.vo;

/**
 * Accessors are declared in the same order as the fields. That order is not grouped strictly by
 * side: source and target attributes interleave, and the user-defined slots are split into two
 * runs.
 */
public class MappingSpecificationVo {

	/**
	 * Source system, environment, table and column names; the matching target names start at
	 * tgtSystemName.
	 */
	private String srcSystemName;
	private String srcEnvName;
	private String sourceTable;
	private String sourceColumn;
	/**
	 * Data types are free text, so "VARCHAR" and "varchar" are different values to any equals
	 * check.
	 */
	private String srcColDataType;
	private String tgtSystemName;
	private String tgtEnvName;
	private String targetTable;
	private String targetColumn;
	private String tgtColDataType;
	/**
	 * Length, precision and scale are strings. Parse them before comparing or sorting, because
	 * text order puts "100" before "20".
	 */
	private String srcColLength;
	private String srcColPrecision;
	private String srcColScale;
	/**
	 * Rule and lookup condition text are kept verbatim; nothing here parses or validates them.
	 */
	private String businessRule;
	private String trnsfLookupCondition;
	/**
	 * lookUp and lookUpColumn are set separately, so a lookup column may be present without a
	 * lookup name, or the reverse.
	 */
	private String lookUp;
	private String lookUpColumn;
	/**
	 * These mirror srcColLength, srcColPrecision and srcColScale and follow the same string rule.
	 */
	private String tgtColLength;
	private String tgtColPrecision;
	private String tgtColScale;
	/**
	 * createdBy and lastModifiedBY are separate from createdDate and lastModifiedDateTime, which
	 * are declared much further down; nothing sets them together.
	 */
	private String createdBy;
	private String lastModifiedBY;
	/**
	 * Flags are strings with no fixed set of values. An unset flag is null, so put the literal on
	 * the left, as in "X".equals(getTgtColNullableFlag()); otherwise a null flag throws
	 * NullPointerException.
	 */
	private String tgtColNullableFlag;
	/**
	 * The target has an ETL default value while the source has a database default in
	 * srcColDBDefaultValue; these are different fields, not a mirrored pair.
	 */
	private String tgtColETLDefaultValue;
	private String tgtColDef;
	private String tgtColComments;
	/**
	 * The target keeps natural-key and primary-key flags here and a business-key flag in
	 * tgtBusKeyFlag. The source has all three as well, spread over srcNaturalKeyFlag,
	 * srcBusKeyFlag and srcPrimaryKeyFlag.
	 */
	private String tgtNaturalKeyFlag;
	private String tgtPrimaryKeyFlag;
	private String tgtLogColName;
	/**
	 * The flag and its description are set independently, so a description may exist while the
	 * flag is null.
	 */
	private String tgtSdiFlag;
	private String tgtSdiDesc;
	/**
	 * These three carry no source or target prefix, so they hold one value for the row as a whole.
	 */
	private String csmMapping;
	private String specificationArtifacts;
	private String extnBusRuleTrans;
	private String srcColDBDefaultValue;
	private String srcColDef;
	private String srcColComments;
	/**
	 * srcColIdentityFlag, srcPercentNullValue, srcMinValue and srcMaxValue exist only on the
	 * source side; the target has no counterparts.
	 */
	private String srcColIdentityFlag;
	private String srcColNullableFlag;
	private String srcPercentNullValue;
	private String srcNaturalKeyFlag;
	private String srcLogColName;
	private String srcSdiFlag;
	private String srcSdiDesc;
	/**
	 * Min and max are text, so as strings "9" sorts after "10". Parse them by the column's data
	 * type before any range check.
	 */
	private String srcMinValue;
	private String srcMaxValue;
	/**
	 * This row-level flag follows the same null rule as the column flags; nothing here derives it
	 * from the other fields.
	 */
	private String mapCompleteFlag;
	/**
	 * mapSequenceId and rowOrder are separate fields; nothing here derives one from the other, so
	 * changing one leaves the other as it was.
	 */
	private String mapSequenceId;
	/**
	 * userDefin1 to userDefin10 are declared here and userDefin11 to userDefin50 after
	 * tgtTableBusEntityType. All fifty are plain strings with no names or meaning attached here.
	 */
	private String userDefin1;
	private String userDefin2;
	private String userDefin3;
	private String userDefin4;
	private String userDefin5;
	private String userDefin6;
	private String userDefin7;
	private String userDefin8;
	private String userDefin9;
	private String userDefin10;
	/**
	 * This comment belongs to the whole row and is kept apart from srcColComments and
	 * tgtColComments.
	 */
	private String mapSpecRowComments;
	/**
	 * rowOrder is text, so "02" and "2" are different values, and "10" sorts before "9" unless
	 * parsed.
	 */
	private String rowOrder;
	/**
	 * projId and mapId are ids stored as strings. projName and mapName further down are held
	 * separately, and nothing keeps each id consistent with its name.
	 */
	private String projId;
	private String mapId;
	private String sourceXPath;
	private String targetXPath;
	/**
	 * Target table and column class and alias; the source counterparts in srcTableClass through
	 * srcColumnAlias come in the same order.
	 */
	private String tgtTableClass;
	private String tgtTableAlias;
	private String tgtColumnClass;
	private String tgtColumnAlias;
	private String tgtBusKeyFlag;
	private String srcTableClass;
	private String srcTableAlias;
	private String srcColumnClass;
	private String srcColumnAlias;
	private String srcBusKeyFlag;
	private String srcPrimaryKeyFlag;
	/**
	 * Dates are text in whatever format the filler used; text order matches time order only when
	 * every value uses the same fixed-width, year-first format.
	 */
	private String createdDate;
	private String lastModifiedDateTime;
	private String srcSystemId;
	/**
	 * Table type, entity uid, environment and table business entity type pair one for one with
	 * tgtTableType through tgtTableBusEntityType.
	 */
	private String srcTableType;
	private String srcEntityUid;
	private String srcEnvBusEntityType;
	private String srcTableBusEntityType;
	private String tgtSystemID;
	private String tgtTableType;
	private String tgtEntityUid;
	private String tgtEnvBusEntityType;
	private String tgtTableBusEntityType;
	/**
	 * Start of the second run of user-defined slots, contiguous from userDefin11 to userDefin50.
	 */
	private String userDefin11;
	private String userDefin12;
	private String userDefin13;
	private String userDefin14;
	private String userDefin15;
	private String userDefin16;
	private String userDefin17;
	private String userDefin18;
	private String userDefin19;
	private String userDefin20;
	private String userDefin21;
	private String userDefin22;
	private String userDefin23;
	private String userDefin24;
	private String userDefin25;
	private String userDefin26;
	private String userDefin27;
	private String userDefin28;
	private String userDefin29;
	private String userDefin30;
	private String userDefin31;
	private String userDefin32;
	private String userDefin33;
	private String userDefin34;
	private String userDefin35;
	private String userDefin36;
	private String userDefin37;
	private String userDefin38;
	private String userDefin39;
	private String userDefin40;
	private String userDefin41;
	private String userDefin42;
	private String userDefin43;
	private String userDefin44;
	private String userDefin45;
	private String userDefin46;
	private String userDefin47;
	private String userDefin48;
	private String userDefin49;
	private String userDefin50;
	private String rdmReferenceTable;
	/**
	 * These base names are held apart from srcSystemName, srcEnvName, tgtSystemName and
	 * tgtEnvName, and nothing here copies one set into the other. The target system field is
	 * spelled basetgtSysName with a lower-case t, while the environment field is baseTgtEnvName.
	 */
	private String baseSrcSysName;
	private String baseSrcEnvName;
	private String basetgtSysName;
	private String baseTgtEnvName;
	/**
	 * The row count exists only for the target side and is held as text like every other number
	 * here.
	 */
	private String targetTableRowCount;
	private String projName;
	private String mapName;
	/**
	 * loginUser sits with the project and mapping names rather than with createdBy and
	 * lastModifiedBY, and nothing copies it into either.
	 */
	private String loginUser;
	private String mapversion;
	private String subjectId;
	private String mapSearchTreeNodeId;
	private String mappingName;
	private String tableName;

	/**
	 * Every accessor from here on returns or assigns its field directly: a setter stores the
	 * reference it is given, and a getter returns null for a field never set.
	 */
	public String getSrcSystemName() {
		return srcSystemName;
	}

	public void setSrcSystemName(String srcSystemName) {
		this.srcSystemName = srcSystemName;
	}

	public String getSrcEnvName() {
		return srcEnvName;
	}

	public void setSrcEnvName(String srcEnvName) {
		this.srcEnvName = srcEnvName;
	}

	public String getSourceTable() {
		return sourceTable;
	}

	public void setSourceTable(String sourceTable) {
		this.sourceTable = sourceTable;
	}

	public String getSourceColumn() {
		return sourceColumn;
	}

	public void setSourceColumn(String sourceColumn) {
		this.sourceColumn = sourceColumn;
	}

	public String getSrcColDataType() {
		return srcColDataType;
	}

	public void setSrcColDataType(String srcColDataType) {
		this.srcColDataType = srcColDataType;
	}

	public String getTgtSystemName() {
		return tgtSystemName;
	}

	public void setTgtSystemName(String tgtSystemName) {
		this.tgtSystemName = tgtSystemName;
	}

	public String getTgtEnvName() {
		return tgtEnvName;
	}

	public void setTgtEnvName(String tgtEnvName) {
		this.tgtEnvName = tgtEnvName;
	}

	public String getTargetTable() {
		return targetTable;
	}

	public void setTargetTable(String targetTable) {
		this.targetTable = targetTable;
	}

	public String getTargetColumn() {
		return targetColumn;
	}

	public void setTargetColumn(String targetColumn) {
		this.targetColumn = targetColumn;
	}

	public String getTgtColDataType() {
		return tgtColDataType;
	}

	public void setTgtColDataType(String tgtColDataType) {
		this.tgtColDataType = tgtColDataType;
	}

	/**
	 * The length comes back as text, and Integer.parseInt of a null length throws
	 * NumberFormatException, so check for null before parsing.
	 */
	public String getSrcColLength() {
		return srcColLength;
	}

	public void setSrcColLength(String srcColLength) {
		this.srcColLength = srcColLength;
	}

	public String getSrcColPrecision() {
		return srcColPrecision;
	}

	public void setSrcColPrecision(String srcColPrecision) {
		this.srcColPrecision = srcColPrecision;
	}

	public String getSrcColScale() {
		return srcColScale;
	}

	public void setSrcColScale(String srcColScale) {
		this.srcColScale = srcColScale;
	}

	/**
	 * Rule text is returned exactly as stored, multi-line or long values included.
	 */
	public String getBusinessRule() {
		return businessRule;
	}

	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule;
	}

	public String getTrnsfLookupCondition() {
		return trnsfLookupCondition;
	}

	public void setTrnsfLookupCondition(String trnsfLookupCondition) {
		this.trnsfLookupCondition = trnsfLookupCondition;
	}

	public String getLookUp() {
		return lookUp;
	}

	public void setLookUp(String lookUp) {
		this.lookUp = lookUp;
	}

	public String getLookUpColumn() {
		return lookUpColumn;
	}

	public void setLookUpColumn(String lookUpColumn) {
		this.lookUpColumn = lookUpColumn;
	}

	public String getTgtColLength() {
		return tgtColLength;
	}

	public void setTgtColLength(String tgtColLength) {
		this.tgtColLength = tgtColLength;
	}

	public String getTgtColPrecision() {
		return tgtColPrecision;
	}

	public void setTgtColPrecision(String tgtColPrecision) {
		this.tgtColPrecision = tgtColPrecision;
	}

	public String getTgtColScale() {
		return tgtColScale;
	}

	public void setTgtColScale(String tgtColScale) {
		this.tgtColScale = tgtColScale;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * The property name is lastModifiedBY, matching the field, so a binder looking for
	 * lastModifiedBy will not find it.
	 */
	public String getLastModifiedBY() {
		return lastModifiedBY;
	}

	public void setLastModifiedBY(String lastModifiedBY) {
		this.lastModifiedBY = lastModifiedBY;
	}

	public String getTgtColNullableFlag() {
		return tgtColNullableFlag;
	}

	public void setTgtColNullableFlag(String tgtColNullableFlag) {
		this.tgtColNullableFlag = tgtColNullableFlag;
	}

	/**
	 * JavaBeans lowers only the first letter here, so the property is tgtColETLDefaultValue.
	 */
	public String getTgtColETLDefaultValue() {
		return tgtColETLDefaultValue;
	}

	public void setTgtColETLDefaultValue(String tgtColETLDefaultValue) {
		this.tgtColETLDefaultValue = tgtColETLDefaultValue;
	}

	public String getTgtColDef() {
		return tgtColDef;
	}

	public void setTgtColDef(String tgtColDef) {
		this.tgtColDef = tgtColDef;
	}

	public String getTgtColComments() {
		return tgtColComments;
	}

	public void setTgtColComments(String tgtColComments) {
		this.tgtColComments = tgtColComments;
	}

	public String getTgtNaturalKeyFlag() {
		return tgtNaturalKeyFlag;
	}

	public void setTgtNaturalKeyFlag(String tgtNaturalKeyFlag) {
		this.tgtNaturalKeyFlag = tgtNaturalKeyFlag;
	}

	public String getTgtPrimaryKeyFlag() {
		return tgtPrimaryKeyFlag;
	}

	public void setTgtPrimaryKeyFlag(String tgtPrimaryKeyFlag) {
		this.tgtPrimaryKeyFlag = tgtPrimaryKeyFlag;
	}

	public String getTgtLogColName() {
		return tgtLogColName;
	}

	public void setTgtLogColName(String tgtLogColName) {
		this.tgtLogColName = tgtLogColName;
	}

	public String getTgtSdiFlag() {
		return tgtSdiFlag;
	}

	public void setTgtSdiFlag(String tgtSdiFlag) {
		this.tgtSdiFlag = tgtSdiFlag;
	}

	public String getTgtSdiDesc() {
		return tgtSdiDesc;
	}

	public void setTgtSdiDesc(String tgtSdiDesc) {
		this.tgtSdiDesc = tgtSdiDesc;
	}

	public String getCsmMapping() {
		return csmMapping;
	}

	public void setCsmMapping(String csmMapping) {
		this.csmMapping = csmMapping;
	}

	public String getSpecificationArtifacts() {
		return specificationArtifacts;
	}

	public void setSpecificationArtifacts(String specificationArtifacts) {
		this.specificationArtifacts = specificationArtifacts;
	}

	public String getExtnBusRuleTrans() {
		return extnBusRuleTrans;
	}

	public void setExtnBusRuleTrans(String extnBusRuleTrans) {
		this.extnBusRuleTrans = extnBusRuleTrans;
	}

	/**
	 * Likewise the property name here is srcColDBDefaultValue.
	 */
	public String getSrcColDBDefaultValue() {
		return srcColDBDefaultValue;
	}

	public void setSrcColDBDefaultValue(String srcColDBDefaultValue) {
		this.srcColDBDefaultValue = srcColDBDefaultValue;
	}

	public String getSrcColDef() {
		return srcColDef;
	}

	public void setSrcColDef(String srcColDef) {
		this.srcColDef = srcColDef;
	}

	public String getSrcColComments() {
		return srcColComments;
	}

	public void setSrcColComments(String srcColComments) {
		this.srcColComments = srcColComments;
	}

	public String getSrcColIdentityFlag() {
		return srcColIdentityFlag;
	}

	public void setSrcColIdentityFlag(String srcColIdentityFlag) {
		this.srcColIdentityFlag = srcColIdentityFlag;
	}

	public String getSrcColNullableFlag() {
		return srcColNullableFlag;
	}

	public void setSrcColNullableFlag(String srcColNullableFlag) {
		this.srcColNullableFlag = srcColNullableFlag;
	}

	public String getSrcPercentNullValue() {
		return srcPercentNullValue;
	}

	/**
	 * Stored as text with no range check, so any string, numeric or not, is accepted.
	 */
	public void setSrcPercentNullValue(String srcPercentNullValue) {
		this.srcPercentNullValue = srcPercentNullValue;
	}

	public String getSrcNaturalKeyFlag() {
		return srcNaturalKeyFlag;
	}

	public void setSrcNaturalKeyFlag(String srcNaturalKeyFlag) {
		this.srcNaturalKeyFlag = srcNaturalKeyFlag;
	}

	public String getSrcLogColName() {
		return srcLogColName;
	}

	public void setSrcLogColName(String srcLogColName) {
		this.srcLogColName = srcLogColName;
	}

	public String getSrcSdiFlag() {
		return srcSdiFlag;
	}

	public void setSrcSdiFlag(String srcSdiFlag) {
		this.srcSdiFlag = srcSdiFlag;
	}

	public String getSrcSdiDesc() {
		return srcSdiDesc;
	}

	public void setSrcSdiDesc(String srcSdiDesc) {
		this.srcSdiDesc = srcSdiDesc;
	}

	public String getSrcMinValue() {
		return srcMinValue;
	}

	public void setSrcMinValue(String srcMinValue) {
		this.srcMinValue = srcMinValue;
	}

	public String getSrcMaxValue() {
		return srcMaxValue;
	}

	public void setSrcMaxValue(String srcMaxValue) {
		this.srcMaxValue = srcMaxValue;
	}

	public String getMapCompleteFlag() {
		return mapCompleteFlag;
	}

	public void setMapCompleteFlag(String mapCompleteFlag) {
		this.mapCompleteFlag = mapCompleteFlag;
	}

	public String getMapSequenceId() {
		return mapSequenceId;
	}

	public void setMapSequenceId(String mapSequenceId) {
		this.mapSequenceId = mapSequenceId;
	}

	/**
	 * The user-defined accessors follow one pattern, getUserDefinN and setUserDefinN, for N from 1
	 * to 10 here and from 11 to 50 below, so code that walks them by number can build each method
	 * name from N.
	 */
	public String getUserDefin1() {
		return userDefin1;
	}

	public void setUserDefin1(String userDefin1) {
		this.userDefin1 = userDefin1;
	}

	public String getUserDefin2() {
		return userDefin2;
	}

	public void setUserDefin2(String userDefin2) {
		this.userDefin2 = userDefin2;
	}

	public String getUserDefin3() {
		return userDefin3;
	}

	public void setUserDefin3(String userDefin3) {
		this.userDefin3 = userDefin3;
	}

	public String getUserDefin4() {
		return userDefin4;
	}

	public void setUserDefin4(String userDefin4) {
		this.userDefin4 = userDefin4;
	}

	public String getUserDefin5() {
		return userDefin5;
	}

	public void setUserDefin5(String userDefin5) {
		this.userDefin5 = userDefin5;
	}

	public String getUserDefin6() {
		return userDefin6;
	}

	public void setUserDefin6(String userDefin6) {
		this.userDefin6 = userDefin6;
	}

	public String getUserDefin7() {
		return userDefin7;
	}

	public void setUserDefin7(String userDefin7) {
		this.userDefin7 = userDefin7;
	}

	public String getUserDefin8() {
		return userDefin8;
	}

	public void setUserDefin8(String userDefin8) {
		this.userDefin8 = userDefin8;
	}

	public String getUserDefin9() {
		return userDefin9;
	}

	public void setUserDefin9(String userDefin9) {
		this.userDefin9 = userDefin9;
	}

	public String getUserDefin10() {
		return userDefin10;
	}

	public void setUserDefin10(String userDefin10) {
		this.userDefin10 = userDefin10;
	}

	public String getMapSpecRowComments() {
		return mapSpecRowComments;
	}

	public void setMapSpecRowComments(String mapSpecRowComments) {
		this.mapSpecRowComments = mapSpecRowComments;
	}

	public String getRowOrder() {
		return rowOrder;
	}

	/**
	 * Stored as given with no trimming, so " 2" and "2" are different values.
	 */
	public void setRowOrder(String rowOrder) {
		this.rowOrder = rowOrder;
	}

	/**
	 * The id is returned as text, so parse it before numeric use; Long.parseLong of a null id
	 * throws NumberFormatException.
	 */
	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	/**
	 * The JavaBeans property names are sourceXPath and targetXPath, with the capital X kept,
	 * because only the first letter of the accessor suffix is lowered.
	 */
	public String getSourceXPath() {
		return sourceXPath;
	}

	public void setSourceXPath(String sourceXPath) {
		this.sourceXPath = sourceXPath;
	}

	public String getTargetXPath() {
		return targetXPath;
	}

	public void setTargetXPath(String targetXPath) {
		this.targetXPath = targetXPath;
	}

	public String getTgtTableClass() {
		return tgtTableClass;
	}

	public void setTgtTableClass(String tgtTableClass) {
		this.tgtTableClass = tgtTableClass;
	}

	public String getTgtTableAlias() {
		return tgtTableAlias;
	}

	public void setTgtTableAlias(String tgtTableAlias) {
		this.tgtTableAlias = tgtTableAlias;
	}

	public String getTgtColumnClass() {
		return tgtColumnClass;
	}

	public void setTgtColumnClass(String tgtColumnClass) {
		this.tgtColumnClass = tgtColumnClass;
	}

	public String getTgtColumnAlias() {
		return tgtColumnAlias;
	}

	public void setTgtColumnAlias(String tgtColumnAlias) {
		this.tgtColumnAlias = tgtColumnAlias;
	}

	public String getTgtBusKeyFlag() {
		return tgtBusKeyFlag;
	}

	public void setTgtBusKeyFlag(String tgtBusKeyFlag) {
		this.tgtBusKeyFlag = tgtBusKeyFlag;
	}

	public String getSrcTableClass() {
		return srcTableClass;
	}

	public void setSrcTableClass(String srcTableClass) {
		this.srcTableClass = srcTableClass;
	}

	public String getSrcTableAlias() {
		return srcTableAlias;
	}

	public void setSrcTableAlias(String srcTableAlias) {
		this.srcTableAlias = srcTableAlias;
	}

	public String getSrcColumnClass() {
		return srcColumnClass;
	}

	public void setSrcColumnClass(String srcColumnClass) {
		this.srcColumnClass = srcColumnClass;
	}

	public String getSrcColumnAlias() {
		return srcColumnAlias;
	}

	public void setSrcColumnAlias(String srcColumnAlias) {
		this.srcColumnAlias = srcColumnAlias;
	}

	public String getSrcBusKeyFlag() {
		return srcBusKeyFlag;
	}

	public void setSrcBusKeyFlag(String srcBusKeyFlag) {
		this.srcBusKeyFlag = srcBusKeyFlag;
	}

	public String getSrcPrimaryKeyFlag() {
		return srcPrimaryKeyFlag;
	}

	public void setSrcPrimaryKeyFlag(String srcPrimaryKeyFlag) {
		this.srcPrimaryKeyFlag = srcPrimaryKeyFlag;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	/**
	 * srcSystemId ends in Id while tgtSystemID ends in ID, so their property names differ in case,
	 * and name-based binding must use each exact spelling.
	 */
	public String getSrcSystemId() {
		return srcSystemId;
	}

	public void setSrcSystemId(String srcSystemId) {
		this.srcSystemId = srcSystemId;
	}

	public String getSrcTableType() {
		return srcTableType;
	}

	public void setSrcTableType(String srcTableType) {
		this.srcTableType = srcTableType;
	}

	public String getSrcEntityUid() {
		return srcEntityUid;
	}

	public void setSrcEntityUid(String srcEntityUid) {
		this.srcEntityUid = srcEntityUid;
	}

	public String getSrcEnvBusEntityType() {
		return srcEnvBusEntityType;
	}

	public void setSrcEnvBusEntityType(String srcEnvBusEntityType) {
		this.srcEnvBusEntityType = srcEnvBusEntityType;
	}

	public String getSrcTableBusEntityType() {
		return srcTableBusEntityType;
	}

	public void setSrcTableBusEntityType(String srcTableBusEntityType) {
		this.srcTableBusEntityType = srcTableBusEntityType;
	}

	public String getTgtSystemID() {
		return tgtSystemID;
	}

	public void setTgtSystemID(String tgtSystemID) {
		this.tgtSystemID = tgtSystemID;
	}

	public String getTgtTableType() {
		return tgtTableType;
	}

	public void setTgtTableType(String tgtTableType) {
		this.tgtTableType = tgtTableType;
	}

	public String getTgtEntityUid() {
		return tgtEntityUid;
	}

	public void setTgtEntityUid(String tgtEntityUid) {
		this.tgtEntityUid = tgtEntityUid;
	}

	public String getTgtEnvBusEntityType() {
		return tgtEnvBusEntityType;
	}

	public void setTgtEnvBusEntityType(String tgtEnvBusEntityType) {
		this.tgtEnvBusEntityType = tgtEnvBusEntityType;
	}

	public String getTgtTableBusEntityType() {
		return tgtTableBusEntityType;
	}

	public void setTgtTableBusEntityType(String tgtTableBusEntityType) {
		this.tgtTableBusEntityType = tgtTableBusEntityType;
	}

	/**
	 * Second run of user-defined accessors, in numeric order from userDefin11 to userDefin50.
	 */
	public String getUserDefin11() {
		return userDefin11;
	}

	public void setUserDefin11(String userDefin11) {
		this.userDefin11 = userDefin11;
	}

	public String getUserDefin12() {
		return userDefin12;
	}

	public void setUserDefin12(String userDefin12) {
		this.userDefin12 = userDefin12;
	}

	public String getUserDefin13() {
		return userDefin13;
	}

	public void setUserDefin13(String userDefin13) {
		this.userDefin13 = userDefin13;
	}

	public String getUserDefin14() {
		return userDefin14;
	}

	public void setUserDefin14(String userDefin14) {
		this.userDefin14 = userDefin14;
	}

	public String getUserDefin15() {
		return userDefin15;
	}

	public void setUserDefin15(String userDefin15) {
		this.userDefin15 = userDefin15;
	}

	public String getUserDefin16() {
		return userDefin16;
	}

	public void setUserDefin16(String userDefin16) {
		this.userDefin16 = userDefin16;
	}

	public String getUserDefin17() {
		return userDefin17;
	}

	public void setUserDefin17(String userDefin17) {
		this.userDefin17 = userDefin17;
	}

	public String getUserDefin18() {
		return userDefin18;
	}

	public void setUserDefin18(String userDefin18) {
		this.userDefin18 = userDefin18;
	}

	public String getUserDefin19() {
		return userDefin19;
	}

	public void setUserDefin19(String userDefin19) {
		this.userDefin19 = userDefin19;
	}

	public String getUserDefin20() {
		return userDefin20;
	}

	public void setUserDefin20(String userDefin20) {
		this.userDefin20 = userDefin20;
	}

	public String getUserDefin21() {
		return userDefin21;
	}

	public void setUserDefin21(String userDefin21) {
		this.userDefin21 = userDefin21;
	}

	public String getUserDefin22() {
		return userDefin22;
	}

	public void setUserDefin22(String userDefin22) {
		this.userDefin22 = userDefin22;
	}

	public String getUserDefin23() {
		return userDefin23;
	}

	public void setUserDefin23(String userDefin23) {
		this.userDefin23 = userDefin23;
	}

	public String getUserDefin24() {
		return userDefin24;
	}

	public void setUserDefin24(String userDefin24) {
		this.userDefin24 = userDefin24;
	}

	public String getUserDefin25() {
		return userDefin25;
	}

	public void setUserDefin25(String userDefin25) {
		this.userDefin25 = userDefin25;
	}

	public String getUserDefin26() {
		return userDefin26;
	}

	public void setUserDefin26(String userDefin26) {
		this.userDefin26 = userDefin26;
	}

	public String getUserDefin27() {
		return userDefin27;
	}

	public void setUserDefin27(String userDefin27) {
		this.userDefin27 = userDefin27;
	}

	public String getUserDefin28() {
		return userDefin28;
	}

	public void setUserDefin28(String userDefin28) {
		this.userDefin28 = userDefin28;
	}

	public String getUserDefin29() {
		return userDefin29;
	}

	public void setUserDefin29(String userDefin29) {
		this.userDefin29 = userDefin29;
	}

	public String getUserDefin30() {
		return userDefin30;
	}

	public void setUserDefin30(String userDefin30) {
		this.userDefin30 = userDefin30;
	}

	public String getUserDefin31() {
		return userDefin31;
	}

	public void setUserDefin31(String userDefin31) {
		this.userDefin31 = userDefin31;
	}

	public String getUserDefin32() {
		return userDefin32;
	}

	public void setUserDefin32(String userDefin32) {
		this.userDefin32 = userDefin32;
	}

	public String getUserDefin33() {
		return userDefin33;
	}

	public void setUserDefin33(String userDefin33) {
		this.userDefin33 = userDefin33;
	}

	public String getUserDefin34() {
		return userDefin34;
	}

	public void setUserDefin34(String userDefin34) {
		this.userDefin34 = userDefin34;
	}

	public String getUserDefin35() {
		return userDefin35;
	}

	public void setUserDefin35(String userDefin35) {
		this.userDefin35 = userDefin35;
	}

	public String getUserDefin36() {
		return userDefin36;
	}

	public void setUserDefin36(String userDefin36) {
		this.userDefin36 = userDefin36;
	}

	public String getUserDefin37() {
		return userDefin37;
	}

	public void setUserDefin37(String userDefin37) {
		this.userDefin37 = userDefin37;
	}

	public String getUserDefin38() {
		return userDefin38;
	}

	public void setUserDefin38(String userDefin38) {
		this.userDefin38 = userDefin38;
	}

	public String getUserDefin39() {
		return userDefin39;
	}

	public void setUserDefin39(String userDefin39) {
		this.userDefin39 = userDefin39;
	}

	public String getUserDefin40() {
		return userDefin40;
	}

	public void setUserDefin40(String userDefin40) {
		this.userDefin40 = userDefin40;
	}

	public String getUserDefin41() {
		return userDefin41;
	}

	public void setUserDefin41(String userDefin41) {
		this.userDefin41 = userDefin41;
	}

	public String getUserDefin42() {
		return userDefin42;
	}

	public void setUserDefin42(String userDefin42) {
		this.userDefin42 = userDefin42;
	}

	public String getUserDefin43() {
		return userDefin43;
	}

	public void setUserDefin43(String userDefin43) {
		this.userDefin43 = userDefin43;
	}

	public String getUserDefin44() {
		return userDefin44;
	}

	public void setUserDefin44(String userDefin44) {
		this.userDefin44 = userDefin44;
	}

	public String getUserDefin45() {
		return userDefin45;
	}

	public void setUserDefin45(String userDefin45) {
		this.userDefin45 = userDefin45;
	}

	public String getUserDefin46() {
		return userDefin46;
	}

	public void setUserDefin46(String userDefin46) {
		this.userDefin46 = userDefin46;
	}

	public String getUserDefin47() {
		return userDefin47;
	}

	public void setUserDefin47(String userDefin47) {
		this.userDefin47 = userDefin47;
	}

	public String getUserDefin48() {
		return userDefin48;
	}

	public void setUserDefin48(String userDefin48) {
		this.userDefin48 = userDefin48;
	}

	public String getUserDefin49() {
		return userDefin49;
	}

	public void setUserDefin49(String userDefin49) {
		this.userDefin49 = userDefin49;
	}

	/**
	 * Last of the fifty user-defined slots; a fifty-first would need a new field and accessor
	 * pair, and a change to anything that reads the slots by number.
	 */
	public String getUserDefin50() {
		return userDefin50;
	}

	public void setUserDefin50(String userDefin50) {
		this.userDefin50 = userDefin50;
	}

	public String getRdmReferenceTable() {
		return rdmReferenceTable;
	}

	public void setRdmReferenceTable(String rdmReferenceTable) {
		this.rdmReferenceTable = rdmReferenceTable;
	}

	public String getBaseSrcSysName() {
		return baseSrcSysName;
	}

	public void setBaseSrcSysName(String baseSrcSysName) {
		this.baseSrcSysName = baseSrcSysName;
	}

	public String getBaseSrcEnvName() {
		return baseSrcEnvName;
	}

	public void setBaseSrcEnvName(String baseSrcEnvName) {
		this.baseSrcEnvName = baseSrcEnvName;
	}

	/**
	 * The property name is basetgtSysName with a lower-case t, unlike baseTgtEnvName below, so
	 * name-based binding must use each exact spelling.
	 */
	public String getBasetgtSysName() {
		return basetgtSysName;
	}

	public void setBasetgtSysName(String basetgtSysName) {
		this.basetgtSysName = basetgtSysName;
	}

	public String getBaseTgtEnvName() {
		return baseTgtEnvName;
	}

	public void setBaseTgtEnvName(String baseTgtEnvName) {
		this.baseTgtEnvName = baseTgtEnvName;
	}

	/**
	 * Returns the count as text. Parse it before arithmetic, and expect null when unset, which
	 * Integer.parseInt rejects with NumberFormatException.
	 */
	public String getTargetTableRowCount() {
		return targetTableRowCount;
	}

	public void setTargetTableRowCount(String targetTableRowCount) {
		this.targetTableRowCount = targetTableRowCount;
	}

	/**
	 * projName is not derived from projId, so each must be set on its own.
	 */
	public String getProjName() {
		return projName;
	}

	public void setProjName(String projName) {
		this.projName = projName;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	/**
	 * The property name is mapversion, all lower case after map, so mapVersion will not bind.
	 */
	public String getMapversion() {
		return mapversion;
	}

	public void setMapversion(String mapversion) {
		this.mapversion = mapversion;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getMapSearchTreeNodeId() {
		return mapSearchTreeNodeId;
	}

	public void setMapSearchTreeNodeId(String mapSearchTreeNodeId) {
		this.mapSearchTreeNodeId = mapSearchTreeNodeId;
	}

	/**
	 * mappingName is independent of mapName; setting one leaves the other as it was.
	 */
	public String getMappingName() {
		return mappingName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	/**
	 * tableName is separate from sourceTable and targetTable, and nothing here fills it from
	 * either.
	 */
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
