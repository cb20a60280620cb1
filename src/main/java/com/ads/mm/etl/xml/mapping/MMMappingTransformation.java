/*
 * Holds one mapping row: the rule texts, lookup details, row bookkeeping, fifty free user-defined
 * values and audit fields. It also holds two ordered lists of MMDBColumn objects, inputs for
 * sources and outputs for targets, filled through addSourceColumn and addTargetColumn.
 * MMMapping.fillOrphanTransformations later reads both lists to set the orphan flag. The lookup
 * flag is derived only when setLookupUsed is called, so it reflects the lookup fields as they
 * stood at that call, whereas isTransformationUsed is worked out afresh on every call. One shared
 * instance with a null mapping is handed out where a column has no row.
 */
package com.ads.mm.etl.xml.mapping;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * One mapping specification row of an export model: the rule and the row's properties, with the
 * pooled input (source) and output (target) columns it maps.
 */
public class MMMappingTransformation {

	/**
	 * Built with a null mapping, so getMapping on it returns null. It is an ordinary mutable
	 * instance, so a column or value added to it is seen everywhere it is held.
	 */
	private static final MMMappingTransformation EMPTY_TRANSFORMATION = new MMMappingTransformation(null);

	/**
	 * The shared transformation with no rule and no columns, given where a column has none.
	 */
	public static MMMappingTransformation getEmptyTransformation() {
		return EMPTY_TRANSFORMATION;
	}

	/**
	 * The owning mapping, fixed at construction; it is null for the shared empty transformation.
	 */
	private MMMapping mapping;
	/**
	 * Kept in insertion order with no duplicate check: adding the same column twice lists it
	 * twice, and toString prints it twice.
	 */
	private ArrayList<MMDBColumn> inputColumns = new ArrayList<>();
	/**
	 * Same rules as the input list. If either this list or the input list is empty,
	 * MMMapping.fillOrphanTransformations marks the row orphan.
	 */
	private ArrayList<MMDBColumn> outputColumns = new ArrayList<>();
	/**
	 * Starts as an empty map. setKeyValues replaces the reference, so after setKeyValues(null)
	 * getKeyValues returns null.
	 */
	private HashMap<String, String> keyValues = new HashMap<>();
	/**
	 * Cached result of setLookupUsed(). It stays false until that method runs, whatever the lookup
	 * fields hold.
	 */
	private boolean lookupUsed = false;
	private boolean unionAll = false;
	private boolean multiCast = false;
	/**
	 * Written on every pass of MMMapping.fillOrphanTransformations, to true or false; false by
	 * default.
	 */
	private boolean orphan = false;
	private String bussinessRule;
	private String extendedBusinessRule;
	private String psuedoCode;
	private String lookupOn;
	private String lookupColumn;
	private String transLookupCondition;
	private String codesetMappingName;
	private String specificationArtifacts;
	private String rdmReferenceTable;
	/**
	 * A float, so a fractional order such as 2.5, between rows 2 and 3, can be held.
	 */
	private float rowOrder;
	private boolean rowStatus;
	/**
	 * Printed by toString as the row's bracketed number; 0 until set.
	 */
	private int sequenceId;
	private String rowComments;
	/**
	 * Fifty free text slots, userDefined1 to userDefined50, each with its own plain getter and
	 * setter and no link to any other field.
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
	private String createdBy;
	/**
	 * A java.sql.Date, unlike the java.util.Date audit fields of MMMappingInfo; its toString
	 * prints only the date part, as yyyy-mm-dd.
	 */
	private Date createdDateTime;
	private String lastModifiedBy;
	private Date lastModifiedDateTime;

	/**
	 * Lists start empty and flags start false. The mapping passed in is kept as given, null
	 * included.
	 */
	public MMMappingTransformation(MMMapping mapping) {
		this.mapping = mapping;
	}

	public MMMapping getMapping() {
		return mapping;
	}

	public ArrayList<MMDBColumn> getInputColumns() {
		return inputColumns;
	}

	public ArrayList<MMDBColumn> getOutputColumns() {
		return outputColumns;
	}

	/**
	 * Appends to the input list with no null or duplicate check; the column itself is not told
	 * about this row.
	 */
	public void addSourceColumn(MMDBColumn column) {
		inputColumns.add(column);
	}

	/**
	 * Appends to the output list under the same rules as addSourceColumn.
	 */
	public void addTargetColumn(MMDBColumn column) {
		outputColumns.add(column);
	}

	public HashMap<String, String> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(HashMap<String, String> keyValues) {
		this.keyValues = keyValues;
	}

	/**
	 * A lookup is used when any of lookup on, lookup column or lookup condition is filled.
	 */
	public void setLookupUsed() {
		// Whitespace-only text counts as blank here. Example: lookupOn "  ", lookupColumn null and
		// transLookupCondition "a = b" give true, while all three null or blank give false. Call
		// this after the three lookup setters, because later changes to them do not update the
		// flag.
		lookupUsed = StringUtils.isNotBlank(lookupOn) || StringUtils.isNotBlank(lookupColumn)
				|| StringUtils.isNotBlank(transLookupCondition);
	}

	public boolean isLookupUsed() {
		return lookupUsed;
	}

	/**
	 * A transformation is used when the row carries a business rule or pseudo code.
	 */
	public boolean isTransformationUsed() {
		// Computed on each call. extendedBusinessRule is not checked, so a row with only an
		// extended rule reports false.
		return StringUtils.isNotBlank(bussinessRule) || StringUtils.isNotBlank(psuedoCode);
	}

	public boolean isUnionAll() {
		return unionAll;
	}

	public void setUnionAll(boolean unionAll) {
		this.unionAll = unionAll;
	}

	public boolean isMultiCast() {
		return multiCast;
	}

	public void setMultiCast(boolean multiCast) {
		this.multiCast = multiCast;
	}

	public boolean isOrphan() {
		return orphan;
	}

	/**
	 * Set by MMMapping.fillOrphanTransformations. Setting it to false here does not clear orphan
	 * flags already put on the columns.
	 */
	public void setOrphan(boolean orphan) {
		this.orphan = orphan;
	}

	/**
	 * Writes the psuedoCode field, which getPsuedoCode returns and isTransformationUsed checks.
	 */
	public void setPseudoCode(String pseudoCode) {
		this.psuedoCode = pseudoCode;
	}

	public String getBussinessRule() {
		return bussinessRule;
	}

	public void setBussinessRule(String bussinessRule) {
		this.bussinessRule = bussinessRule;
	}

	public String getExtendedBusinessRule() {
		return extendedBusinessRule;
	}

	public void setExtendedBusinessRule(String extendedBusinessRule) {
		this.extendedBusinessRule = extendedBusinessRule;
	}

	public String getPsuedoCode() {
		return psuedoCode;
	}

	public String getLookupOn() {
		return lookupOn;
	}

	/**
	 * lookupOn, lookupColumn and transLookupCondition feed setLookupUsed(); changing any of them
	 * afterwards leaves isLookupUsed unchanged until that method is called again.
	 */
	public void setLookupOn(String lookupOn) {
		this.lookupOn = lookupOn;
	}

	public String getLookupColumn() {
		return lookupColumn;
	}

	public void setLookupColumn(String lookupColumn) {
		this.lookupColumn = lookupColumn;
	}

	public String getTransLookupCondition() {
		return transLookupCondition;
	}

	public void setTransLookupCondition(String transLookupCondition) {
		this.transLookupCondition = transLookupCondition;
	}

	public String getCodesetMappingName() {
		return codesetMappingName;
	}

	public void setCodesetMappingName(String codesetMappingName) {
		this.codesetMappingName = codesetMappingName;
	}

	public String getSpecificationArtifacts() {
		return specificationArtifacts;
	}

	public void setSpecificationArtifacts(String specificationArtifacts) {
		this.specificationArtifacts = specificationArtifacts;
	}

	public String getRdmReferenceTable() {
		return rdmReferenceTable;
	}

	public void setRdmReferenceTable(String rdmReferenceTable) {
		this.rdmReferenceTable = rdmReferenceTable;
	}

	public float getRowOrder() {
		return rowOrder;
	}

	public void setRowOrder(float rowOrder) {
		this.rowOrder = rowOrder;
	}

	public boolean isRowStatus() {
		return rowStatus;
	}

	public void setRowStatus(boolean rowStatus) {
		// A plain flag; nothing in this class reads it for the orphan or lookup state.
		this.rowStatus = rowStatus;
	}

	public int getSequenceId() {
		return sequenceId;
	}

	public void setSequenceId(int sequenceId) {
		this.sequenceId = sequenceId;
	}

	public String getRowComments() {
		return rowComments;
	}

	public void setRowComments(String rowComments) {
		this.rowComments = rowComments;
	}

	public String getUserDefined1() {
		return userDefined1;
	}

	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
	}

	public String getUserDefined2() {
		return userDefined2;
	}

	public void setUserDefined2(String userDefined2) {
		this.userDefined2 = userDefined2;
	}

	public String getUserDefined3() {
		return userDefined3;
	}

	public void setUserDefined3(String userDefined3) {
		this.userDefined3 = userDefined3;
	}

	public String getUserDefined4() {
		return userDefined4;
	}

	public void setUserDefined4(String userDefined4) {
		this.userDefined4 = userDefined4;
	}

	public String getUserDefined5() {
		return userDefined5;
	}

	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	public String getUserDefined6() {
		return userDefined6;
	}

	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public String getUserDefined7() {
		return userDefined7;
	}

	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public String getUserDefined8() {
		return userDefined8;
	}

	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public String getUserDefined9() {
		return userDefined9;
	}

	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	public String getUserDefined10() {
		return userDefined10;
	}

	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	public String getUserDefined11() {
		return userDefined11;
	}

	public void setUserDefined11(String userDefined11) {
		this.userDefined11 = userDefined11;
	}

	public String getUserDefined12() {
		return userDefined12;
	}

	public void setUserDefined12(String userDefined12) {
		this.userDefined12 = userDefined12;
	}

	public String getUserDefined13() {
		return userDefined13;
	}

	public void setUserDefined13(String userDefined13) {
		this.userDefined13 = userDefined13;
	}

	public String getUserDefined14() {
		return userDefined14;
	}

	public void setUserDefined14(String userDefined14) {
		this.userDefined14 = userDefined14;
	}

	public String getUserDefined15() {
		return userDefined15;
	}

	public void setUserDefined15(String userDefined15) {
		this.userDefined15 = userDefined15;
	}

	public String getUserDefined16() {
		return userDefined16;
	}

	public void setUserDefined16(String userDefined16) {
		this.userDefined16 = userDefined16;
	}

	public String getUserDefined17() {
		return userDefined17;
	}

	public void setUserDefined17(String userDefined17) {
		this.userDefined17 = userDefined17;
	}

	public String getUserDefined18() {
		return userDefined18;
	}

	public void setUserDefined18(String userDefined18) {
		this.userDefined18 = userDefined18;
	}

	public String getUserDefined19() {
		return userDefined19;
	}

	public void setUserDefined19(String userDefined19) {
		this.userDefined19 = userDefined19;
	}

	public String getUserDefined20() {
		return userDefined20;
	}

	public void setUserDefined20(String userDefined20) {
		this.userDefined20 = userDefined20;
	}

	public String getUserDefined21() {
		return userDefined21;
	}

	public void setUserDefined21(String userDefined21) {
		this.userDefined21 = userDefined21;
	}

	public String getUserDefined22() {
		return userDefined22;
	}

	public void setUserDefined22(String userDefined22) {
		this.userDefined22 = userDefined22;
	}

	public String getUserDefined23() {
		return userDefined23;
	}

	public void setUserDefined23(String userDefined23) {
		this.userDefined23 = userDefined23;
	}

	public String getUserDefined24() {
		return userDefined24;
	}

	public void setUserDefined24(String userDefined24) {
		this.userDefined24 = userDefined24;
	}

	public String getUserDefined25() {
		return userDefined25;
	}

	public void setUserDefined25(String userDefined25) {
		this.userDefined25 = userDefined25;
	}

	public String getUserDefined26() {
		return userDefined26;
	}

	public void setUserDefined26(String userDefined26) {
		this.userDefined26 = userDefined26;
	}

	public String getUserDefined27() {
		return userDefined27;
	}

	public void setUserDefined27(String userDefined27) {
		this.userDefined27 = userDefined27;
	}

	public String getUserDefined28() {
		return userDefined28;
	}

	public void setUserDefined28(String userDefined28) {
		this.userDefined28 = userDefined28;
	}

	public String getUserDefined29() {
		return userDefined29;
	}

	public void setUserDefined29(String userDefined29) {
		this.userDefined29 = userDefined29;
	}

	public String getUserDefined30() {
		return userDefined30;
	}

	public void setUserDefined30(String userDefined30) {
		this.userDefined30 = userDefined30;
	}

	public String getUserDefined31() {
		return userDefined31;
	}

	public void setUserDefined31(String userDefined31) {
		this.userDefined31 = userDefined31;
	}

	public String getUserDefined32() {
		return userDefined32;
	}

	public void setUserDefined32(String userDefined32) {
		this.userDefined32 = userDefined32;
	}

	public String getUserDefined33() {
		return userDefined33;
	}

	public void setUserDefined33(String userDefined33) {
		this.userDefined33 = userDefined33;
	}

	public String getUserDefined34() {
		return userDefined34;
	}

	public void setUserDefined34(String userDefined34) {
		this.userDefined34 = userDefined34;
	}

	public String getUserDefined35() {
		return userDefined35;
	}

	public void setUserDefined35(String userDefined35) {
		this.userDefined35 = userDefined35;
	}

	public String getUserDefined36() {
		return userDefined36;
	}

	public void setUserDefined36(String userDefined36) {
		this.userDefined36 = userDefined36;
	}

	public String getUserDefined37() {
		return userDefined37;
	}

	public void setUserDefined37(String userDefined37) {
		this.userDefined37 = userDefined37;
	}

	public String getUserDefined38() {
		return userDefined38;
	}

	public void setUserDefined38(String userDefined38) {
		this.userDefined38 = userDefined38;
	}

	public String getUserDefined39() {
		return userDefined39;
	}

	public void setUserDefined39(String userDefined39) {
		this.userDefined39 = userDefined39;
	}

	public String getUserDefined40() {
		return userDefined40;
	}

	public void setUserDefined40(String userDefined40) {
		this.userDefined40 = userDefined40;
	}

	public String getUserDefined41() {
		return userDefined41;
	}

	public void setUserDefined41(String userDefined41) {
		this.userDefined41 = userDefined41;
	}

	public String getUserDefined42() {
		return userDefined42;
	}

	public void setUserDefined42(String userDefined42) {
		this.userDefined42 = userDefined42;
	}

	public String getUserDefined43() {
		return userDefined43;
	}

	public void setUserDefined43(String userDefined43) {
		this.userDefined43 = userDefined43;
	}

	public String getUserDefined44() {
		return userDefined44;
	}

	public void setUserDefined44(String userDefined44) {
		this.userDefined44 = userDefined44;
	}

	public String getUserDefined45() {
		return userDefined45;
	}

	public void setUserDefined45(String userDefined45) {
		this.userDefined45 = userDefined45;
	}

	public String getUserDefined46() {
		return userDefined46;
	}

	public void setUserDefined46(String userDefined46) {
		this.userDefined46 = userDefined46;
	}

	public String getUserDefined47() {
		return userDefined47;
	}

	public void setUserDefined47(String userDefined47) {
		this.userDefined47 = userDefined47;
	}

	public String getUserDefined48() {
		return userDefined48;
	}

	public void setUserDefined48(String userDefined48) {
		this.userDefined48 = userDefined48;
	}

	public String getUserDefined49() {
		return userDefined49;
	}

	public void setUserDefined49(String userDefined49) {
		this.userDefined49 = userDefined49;
	}

	public String getUserDefined50() {
		return userDefined50;
	}

	/**
	 * Last of the fifty slots; like the others, the text is stored as given, with no trimming or
	 * check.
	 */
	public void setUserDefined50(String userDefined50) {
		this.userDefined50 = userDefined50;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedDateTime() {
		return createdDateTime;
	}

	/**
	 * The Date is stored by reference, so later changes to the caller's object show here.
	 */
	public void setCreatedDateTime(Date createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public Date getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(Date lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	@Override
	public String toString() {
		// Uses ArrayList.toString, which calls each MMDBColumn's toString. The shared empty
		// transformation, with nothing added and no sequence id set, prints "[0]: Inputs: [],
		// Outputs: []".
		return "[" + sequenceId + "]: Inputs: " + inputColumns + ", Outputs: " + outputColumns;
	}
}
