/*
 * Holds one mapping as a tree node of type MM_MAPPING. It carries ids, name, status and
 * descriptions, extract and update notes, planned and actual effort figures with their units,
 * state ids and names, forty-five user-defined text fields, and lists of specification rows,
 * documents and extended properties. Each field is read and written only through its own getter
 * and setter, with no checks, conversions or links between fields, so keeping related values
 * consistent falls to the caller. The three lists start empty and their getters return the live
 * lists. toString prints every field, including each element of those lists.
 */
package com.ads.api.beans.mm;

import com.ads.api.beans.kv.KeyValue;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;

/**
 * Node receives only the node type from this class; everything else is held in the fields below.
 */
public class Mapping extends Node {

	public Mapping() {
		// Every Mapping gets the node type MM_MAPPING. Field initializers run right after this
		// super call, so the three lists exist once construction finishes.
		super(NodeType.MM_MAPPING);
	}

	/**
	 * 0 until a setter is called; nothing here checks ids.
	 */
	private int mappingId;
	private String mappingStatus;
	/**
	 * False for a new mapping; isPublished and setPublished are the only accessors.
	 */
	private boolean published;
	private String mappingName;
	/**
	 * Plain ints, 0 when unset. They are not checked against any project or subject.
	 */
	private int projectId;
	private int subjectId;
	private String mappingDescription;
	/**
	 * Free text, not an enum, so any string is accepted.
	 */
	private String targetUpdateStrategy;
	private String testDisposition;
	/**
	 * Stored as given; this class neither parses nor runs the query.
	 */
	private String sourceExtractQuery;
	private String sourceExtractDescription;
	/**
	 * The field and accessor names share this spelling, so bean and JSON tools that derive names
	 * from accessors see the property as targetUpgateStrategyNotes. Renaming it changes that name.
	 */
	private String targetUpgateStrategyNotes;
	private String testingNotes;
	/**
	 * A label string, independent of the float mappingSpecVersion; setting one leaves the other as
	 * it was.
	 */
	private String versionLabel;
	private String changedDescription;
	/**
	 * Level-of-effort text, kept apart from the float effort fields below; neither updates the
	 * other.
	 */
	private String plannedDevelopmentLevelOfEffort;
	private String plannedNotes;
	private String actualDevelopLevelOfEffort;
	private String actualNotes;
	/**
	 * Each effort is a float followed by a unit string in the next field. Nothing here converts
	 * between units, so 2 with "days" and 16 with "hours" are stored as-is, and comparing planned
	 * with actual effort only makes sense when the unit strings agree.
	 */
	private float plannedMappingEffort;
	private String plannedMappingEffortUnits;
	private float plannedETLEffort;
	private String plannedETLEffortUnits;
	private float actualMappingEffort;
	private String actualMappingEffortUnits;
	private float actualETLEffort;
	private String actualETLEffortUnits;
	/**
	 * Held as text; nothing here resolves it to a job.
	 */
	private String jobXRef;
	/**
	 * Both flags are false for a new mapping.
	 */
	private boolean updateSourceMetadata;
	private boolean updateTargetMetadata;
	/**
	 * User-defined fields 1 to 5 are declared here and 6 to 45 further down, each with its own
	 * getter and setter, and each null until set. toString follows declaration order, so 1 to 5
	 * print before the state ids and 6 to 45 after mappingSpecifications.
	 */
	private String userDefined1;
	private String userDefined2;
	private String userDefined3;
	private String userDefined4;
	private String userDefined5;
	/**
	 * State ids are stored apart from the state names declared further down; setting an id leaves
	 * the name as it was.
	 */
	private int mappingStateId;
	private int mappingSubStateId;
	/**
	 * Free text; nothing here ties it to the published flag.
	 */
	private String publishNotes;
	/**
	 * A mutable java.util.Date, null until set; the getter returns the stored object itself.
	 */
	private Date effectiveDate;
	/**
	 * Starts at 1.0, unlike the other numeric fields, which start at 0.
	 */
	private float mappingSpecVersion = 1.0f;
	/**
	 * Declared as ArrayList, so its setter takes only an ArrayList, while extendedProperties
	 * accepts any List.
	 */
	private ArrayList<MappingSpecificationRow> mappingSpecifications = new ArrayList<>();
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
	/**
	 * Names kept alongside mappingStateId and mappingSubStateId; nothing here keeps the pairs in
	 * step.
	 */
	private String mappingStateName;
	private String mappingSubStateName;
	/**
	 * Null until set.
	 */
	private AuditHistory auditHistory;
	/**
	 * An ArrayList like mappingSpecifications; starts empty.
	 */
	private ArrayList<Document> mappingDocuments = new ArrayList<>();
	/**
	 * Extended properties as KeyValue nodes; starts empty and accepts any List through its setter.
	 */
	private List<KeyValue> extendedProperties = new ArrayList<>();

	public int getMappingId() {
		return this.mappingId;
	}

	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	public String getMappingStatus() {
		return this.mappingStatus;
	}

	public void setMappingStatus(String mappingStatus) {
		this.mappingStatus = mappingStatus;
	}

	public boolean isPublished() {
		return this.published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public String getMappingName() {
		return this.mappingName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public int getProjectId() {
		return this.projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getSubjectId() {
		return this.subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getMappingDescription() {
		return this.mappingDescription;
	}

	public void setMappingDescription(String mappingDescription) {
		this.mappingDescription = mappingDescription;
	}

	public String getTargetUpdateStrategy() {
		return this.targetUpdateStrategy;
	}

	public void setTargetUpdateStrategy(String targetUpdateStrategy) {
		this.targetUpdateStrategy = targetUpdateStrategy;
	}

	public String getTestDisposition() {
		return this.testDisposition;
	}

	public void setTestDisposition(String testDisposition) {
		this.testDisposition = testDisposition;
	}

	public String getSourceExtractQuery() {
		return this.sourceExtractQuery;
	}

	public void setSourceExtractQuery(String sourceExtractQuery) {
		this.sourceExtractQuery = sourceExtractQuery;
	}

	public String getSourceExtractDescription() {
		return this.sourceExtractDescription;
	}

	public void setSourceExtractDescription(String sourceExtractDescription) {
		this.sourceExtractDescription = sourceExtractDescription;
	}

	public String getTargetUpgateStrategyNotes() {
		return this.targetUpgateStrategyNotes;
	}

	public void setTargetUpgateStrategyNotes(String targetUpgateStrategyNotes) {
		this.targetUpgateStrategyNotes = targetUpgateStrategyNotes;
	}

	public String getTestingNotes() {
		return this.testingNotes;
	}

	public void setTestingNotes(String testingNotes) {
		this.testingNotes = testingNotes;
	}

	public String getVersionLabel() {
		return this.versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangedDescription() {
		return this.changedDescription;
	}

	public void setChangedDescription(String changedDescription) {
		this.changedDescription = changedDescription;
	}

	public String getPlannedDevelopmentLevelOfEffort() {
		return this.plannedDevelopmentLevelOfEffort;
	}

	public void setPlannedDevelopmentLevelOfEffort(String plannedDevelopmentLevelOfEffort) {
		this.plannedDevelopmentLevelOfEffort = plannedDevelopmentLevelOfEffort;
	}

	public String getPlannedNotes() {
		return this.plannedNotes;
	}

	public void setPlannedNotes(String plannedNotes) {
		this.plannedNotes = plannedNotes;
	}

	public String getActualDevelopLevelOfEffort() {
		return this.actualDevelopLevelOfEffort;
	}

	public void setActualDevelopLevelOfEffort(String actualDevelopLevelOfEffort) {
		this.actualDevelopLevelOfEffort = actualDevelopLevelOfEffort;
	}

	public String getActualNotes() {
		return this.actualNotes;
	}

	public void setActualNotes(String actualNotes) {
		this.actualNotes = actualNotes;
	}

	public float getPlannedMappingEffort() {
		return this.plannedMappingEffort;
	}

	public void setPlannedMappingEffort(float plannedMappingEffort) {
		this.plannedMappingEffort = plannedMappingEffort;
	}

	public String getPlannedMappingEffortUnits() {
		return this.plannedMappingEffortUnits;
	}

	public void setPlannedMappingEffortUnits(String plannedMappingEffortUnits) {
		this.plannedMappingEffortUnits = plannedMappingEffortUnits;
	}

	public float getPlannedETLEffort() {
		return this.plannedETLEffort;
	}

	public void setPlannedETLEffort(float plannedETLEffort) {
		this.plannedETLEffort = plannedETLEffort;
	}

	public String getPlannedETLEffortUnits() {
		return this.plannedETLEffortUnits;
	}

	public void setPlannedETLEffortUnits(String plannedETLEffortUnits) {
		this.plannedETLEffortUnits = plannedETLEffortUnits;
	}

	public float getActualMappingEffort() {
		return this.actualMappingEffort;
	}

	public void setActualMappingEffort(float actualMappingEffort) {
		this.actualMappingEffort = actualMappingEffort;
	}

	public String getActualMappingEffortUnits() {
		return this.actualMappingEffortUnits;
	}

	public void setActualMappingEffortUnits(String actualMappingEffortUnits) {
		this.actualMappingEffortUnits = actualMappingEffortUnits;
	}

	public float getActualETLEffort() {
		return this.actualETLEffort;
	}

	public void setActualETLEffort(float actualETLEffort) {
		this.actualETLEffort = actualETLEffort;
	}

	public String getActualETLEffortUnits() {
		return this.actualETLEffortUnits;
	}

	public void setActualETLEffortUnits(String actualETLEffortUnits) {
		this.actualETLEffortUnits = actualETLEffortUnits;
	}

	public String getJobXRef() {
		return this.jobXRef;
	}

	public void setJobXRef(String jobXRef) {
		this.jobXRef = jobXRef;
	}

	public boolean isUpdateSourceMetadata() {
		return this.updateSourceMetadata;
	}

	public void setUpdateSourceMetadata(boolean updateSourceMetadata) {
		this.updateSourceMetadata = updateSourceMetadata;
	}

	public boolean isUpdateTargetMetadata() {
		return this.updateTargetMetadata;
	}

	public void setUpdateTargetMetadata(boolean updateTargetMetadata) {
		this.updateTargetMetadata = updateTargetMetadata;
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

	public int getMappingStateId() {
		return this.mappingStateId;
	}

	public void setMappingStateId(int mappingStateId) {
		this.mappingStateId = mappingStateId;
	}

	public int getMappingSubStateId() {
		return this.mappingSubStateId;
	}

	public void setMappingSubStateId(int mappingSubStateId) {
		this.mappingSubStateId = mappingSubStateId;
	}

	public String getPublishNotes() {
		return this.publishNotes;
	}

	public void setPublishNotes(String publishNotes) {
		this.publishNotes = publishNotes;
	}

	/**
	 * Returns the stored Date, so changing it through the returned reference changes this
	 * mapping's date too.
	 */
	public Date getEffectiveDate() {
		return this.effectiveDate;
	}

	/**
	 * Keeps the caller's Date object, so later changes to it show here; null is accepted.
	 */
	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public float getMappingSpecVersion() {
		return this.mappingSpecVersion;
	}

	/**
	 * Any float is accepted, including 0 and negative values.
	 */
	public void setMappingSpecVersion(float mappingSpecVersion) {
		this.mappingSpecVersion = mappingSpecVersion;
	}

	/**
	 * The live list; rows added through it belong to this mapping.
	 */
	public ArrayList<MappingSpecificationRow> getMappingSpecifications() {
		return this.mappingSpecifications;
	}

	/**
	 * Replaces the list reference without copying. After a null, getMappingSpecifications returns
	 * null and toString prints "null" for it.
	 */
	public void setMappingSpecifications(ArrayList<MappingSpecificationRow> mappingSpecifications) {
		this.mappingSpecifications = mappingSpecifications;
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

	public String getMappingStateName() {
		return this.mappingStateName;
	}

	public void setMappingStateName(String mappingStateName) {
		this.mappingStateName = mappingStateName;
	}

	public String getMappingSubStateName() {
		return this.mappingSubStateName;
	}

	public void setMappingSubStateName(String mappingSubStateName) {
		this.mappingSubStateName = mappingSubStateName;
	}

	public AuditHistory getAuditHistory() {
		return this.auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * The live list; documents added through it belong to this mapping.
	 */
	public ArrayList<Document> getMappingDocuments() {
		return this.mappingDocuments;
	}

	/**
	 * Keeps the caller's ArrayList; later changes to that list show here.
	 */
	public void setMappingDocuments(ArrayList<Document> mappingDocuments) {
		this.mappingDocuments = mappingDocuments;
	}

	/**
	 * The live list; adding a KeyValue here attaches it to this mapping.
	 */
	public List<KeyValue> getExtendedProperties() {
		return this.extendedProperties;
	}

	/**
	 * Keeps the caller's list as given; null is stored as-is.
	 */
	public void setExtendedProperties(List<KeyValue> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	@Override
	public String toString() {
		// Concatenates every field in declaration order, and null fields print "null". Each list
		// prints through ArrayList.toString, which calls toString on each element, so every
		// KeyValue in extendedProperties adds its own long field list. The output therefore grows
		// with the list sizes.
		return "Mapping ["
				+ "mappingId=" + this.mappingId
				+ ", mappingStatus=" + this.mappingStatus
				+ ", published=" + this.published
				+ ", mappingName=" + this.mappingName
				+ ", projectId=" + this.projectId
				+ ", subjectId=" + this.subjectId
				+ ", mappingDescription=" + this.mappingDescription
				+ ", targetUpdateStrategy=" + this.targetUpdateStrategy
				+ ", testDisposition=" + this.testDisposition
				+ ", sourceExtractQuery=" + this.sourceExtractQuery
				+ ", sourceExtractDescription=" + this.sourceExtractDescription
				+ ", targetUpgateStrategyNotes=" + this.targetUpgateStrategyNotes
				+ ", testingNotes=" + this.testingNotes
				+ ", versionLabel=" + this.versionLabel
				+ ", changedDescription=" + this.changedDescription
				+ ", plannedDevelopmentLevelOfEffort=" + this.plannedDevelopmentLevelOfEffort
				+ ", plannedNotes=" + this.plannedNotes
				+ ", actualDevelopLevelOfEffort=" + this.actualDevelopLevelOfEffort
				+ ", actualNotes=" + this.actualNotes
				+ ", plannedMappingEffort=" + this.plannedMappingEffort
				+ ", plannedMappingEffortUnits=" + this.plannedMappingEffortUnits
				+ ", plannedETLEffort=" + this.plannedETLEffort
				+ ", plannedETLEffortUnits=" + this.plannedETLEffortUnits
				+ ", actualMappingEffort=" + this.actualMappingEffort
				+ ", actualMappingEffortUnits=" + this.actualMappingEffortUnits
				+ ", actualETLEffort=" + this.actualETLEffort
				+ ", actualETLEffortUnits=" + this.actualETLEffortUnits
				+ ", jobXRef=" + this.jobXRef
				+ ", updateSourceMetadata=" + this.updateSourceMetadata
				+ ", updateTargetMetadata=" + this.updateTargetMetadata
				+ ", userDefined1=" + this.userDefined1
				+ ", userDefined2=" + this.userDefined2
				+ ", userDefined3=" + this.userDefined3
				+ ", userDefined4=" + this.userDefined4
				+ ", userDefined5=" + this.userDefined5
				+ ", mappingStateId=" + this.mappingStateId
				+ ", mappingSubStateId=" + this.mappingSubStateId
				+ ", publishNotes=" + this.publishNotes
				+ ", effectiveDate=" + this.effectiveDate
				+ ", mappingSpecVersion=" + this.mappingSpecVersion
				+ ", mappingSpecifications=" + this.mappingSpecifications
				+ ", userDefined6=" + this.userDefined6
				+ ", userDefined7=" + this.userDefined7
				+ ", userDefined8=" + this.userDefined8
				+ ", userDefined9=" + this.userDefined9
				+ ", userDefined10=" + this.userDefined10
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
				+ ", mappingStateName=" + this.mappingStateName
				+ ", mappingSubStateName=" + this.mappingSubStateName
				+ ", auditHistory=" + this.auditHistory
				+ ", mappingDocuments=" + this.mappingDocuments
				+ ", extendedProperties=" + this.extendedProperties
				+ "]";
	}
}
