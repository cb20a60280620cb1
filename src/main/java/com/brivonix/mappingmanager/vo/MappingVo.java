/*
 * A mutable holder for one mapping record, kept almost entirely as String properties, with a few
 * boolean flags and a nested list of further records of the same type. Each field has one plain
 * getter and one plain setter. No method reads or writes any field but its own, so no value is
 * derived, checked or kept in step with another. Callers fill an instance through the setters, in
 * any order and any number of times, and read it back through the getters. Every String starts as
 * null, every boolean as false and the nested list as null until a setter runs.
 */
package com.brivonix.mappingmanager.vo;

import java.util.List;

/**
 * The class declares no constructor, so Java supplies the public no-argument one. It does not
 * override equals or hashCode, so two instances holding identical values are equal only when they
 * are the same object, and a HashSet of them removes no content duplicates.
 */
public class MappingVo {

	/**
	 * This identifier has no link to id or parentMapId below. Each of the three is set on its own,
	 * so a caller that needs them to agree must set all of them.
	 */
	private String mapId;
	private String mappingName;
	private String mappingVersion;
	private String versionLabel;
	private String lastUpdatedBy;
	private String subjId;
	private String promoteStatus;
	private String publishNotes;
	/**
	 * Dates here and in lockedDate, createDateTime and lastUpdateDateTime are plain Strings. No
	 * format is parsed or checked, so any text or null is kept as given, and date ordering must be
	 * worked out by whoever reads them.
	 */
	private String effectiveDate;
	private String migObjToEnvId;
	private String environmentType;
	private String migObjId;
	private String migObjFromEnvId;
	private String changedDesc;
	private String environmentName;
	private String projId;
	private String status;
	/**
	 * Stored and returned unchanged under the spelling used in its name and accessors. Any
	 * introspection-based mapping sees the property under that same spelling.
	 */
	private String subHeirName;
	/**
	 * A String rather than a boolean, so it can hold any text or null. Code that treats it as a
	 * flag has to pick and compare its own values.
	 */
	private String addFlag;
	private String createdBy;
	private String mappingDesc;
	private String xmlJobRef;
	private String createDateTime;
	private String lastUpdateDateTime;
	private String sourceExtractQuery;
	private String sourceQueryDesc;
	private String targetUpdateStrategy;
	private String targetUpdateStrategyNotes;
	private String testDisposition;
	private String testingNotes;
	/**
	 * Effort figures here and in the plan and unit fields below are Strings, not numbers.
	 * Totalling actual against planned effort means parsing each one first, and a null or
	 * non-numeric value such as "" stays in place until that parse fails in the caller.
	 */
	private String actualETLEffort;
	private String actualMappingEffort;
	private String actualNotes;
	private String planETLEffort;
	private String planMappingEffort;
	private String planNotes;
	private String operation;
	private String lockedDate;
	private String projName;
	/**
	 * A primitive, so it reads false until setLocked(true) is called and can never be null.
	 * Nothing ties it to lockedByUserId, lockedByUserFullName or lockedDate, so setting it alone
	 * leaves those three unchanged.
	 */
	private boolean locked;
	private String lockedByUserId;
	private String lockedByUserFullName;
	private String publishStatus;
	private String environmentColor;
	private String hiddenstateName;
	/**
	 * The unit fields sit apart from the matching effort fields above. Changing planMappingEffort,
	 * for example, leaves planMappingUnits untouched.
	 */
	private String planMappingUnits;
	private String planETLUnits;
	private String actualMappingUnits;
	private String actualETLUnits;
	private String hiddenSubStateName;
	/**
	 * Five numbered notes slots, each an independent field with its own accessor pair. There is no
	 * indexed access to them.
	 */
	private String userDefinedNotes1;
	private String userDefinedNotes2;
	private String userDefinedNotes3;
	private String userDefinedNotes4;
	private String userDefinedNotes5;
	/**
	 * Forty numbered slots, userDefinedField1 through userDefinedField40. Each is its own field,
	 * so choosing one by number at run time needs a forty-way branch or reflection on the accessor
	 * names. A forty-first slot would need a new field, getter and setter.
	 */
	private String userDefinedField1;
	private String userDefinedField2;
	private String userDefinedField3;
	private String userDefinedField4;
	private String userDefinedField5;
	private String userDefinedField6;
	private String userDefinedField7;
	private String userDefinedField8;
	private String userDefinedField9;
	private String userDefinedField10;
	private String userDefinedField11;
	private String userDefinedField12;
	private String userDefinedField13;
	private String userDefinedField14;
	private String userDefinedField15;
	private String userDefinedField16;
	private String userDefinedField17;
	private String userDefinedField18;
	private String userDefinedField19;
	private String userDefinedField20;
	private String userDefinedField21;
	private String userDefinedField22;
	private String userDefinedField23;
	private String userDefinedField24;
	private String userDefinedField25;
	private String userDefinedField26;
	private String userDefinedField27;
	private String userDefinedField28;
	private String userDefinedField29;
	private String userDefinedField30;
	private String userDefinedField31;
	private String userDefinedField32;
	private String userDefinedField33;
	private String userDefinedField34;
	private String userDefinedField35;
	private String userDefinedField36;
	private String userDefinedField37;
	private String userDefinedField38;
	private String userDefinedField39;
	private String userDefinedField40;
	/**
	 * The autoUpdate pair and the status ids are Strings with no check against a fixed set of
	 * values.
	 */
	private String autoUpdateSource;
	private String autoUpdateTarget;
	private String statusId;
	private String subStatusId;
	private String specificationArtifacts;
	/**
	 * This combined name is stored, not computed. Setting mappingName or mappingVersion does not
	 * change it, and it stays null unless setMapNameWithVersion is called.
	 */
	private String mapNameWithVersion;
	/**
	 * Holds instances of this same class, so records can nest to any depth. Code that walks the
	 * nesting has to stop on its own, since the class sets no limit.
	 */
	private List<MappingVo> mapList;
	/**
	 * Four flags that start false. The first three carry an "is" prefix in the field name itself,
	 * which shapes their accessor names below.
	 */
	private boolean isBusinessRuleExt;
	private boolean isExtBusinessRuleExt;
	private boolean isTransLookupExt;
	private boolean userDefinitionFieldsExt;
	private String parentMapId;
	private String id;
	/**
	 * The String workflowStatus lives alongside status, statusId, promoteStatus and publishStatus.
	 * None of these is derived from another, so each must be set on its own.
	 */
	private String workflowStatus;
	private String planDevelopLOE;
	private String actualDevelopLOE;

	/**
	 * Returns the stored reference as is, null if never set. The other String getters in the class
	 * work the same way.
	 */
	public String getMapId() {
		return mapId;
	}

	/**
	 * Accepts any value, null included, with no trimming or validation. Each later setter follows
	 * this pattern, and a later call simply overwrites an earlier one.
	 */
	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getMappingName() {
		return mappingName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public String getMappingVersion() {
		return mappingVersion;
	}

	public void setMappingVersion(String mappingVersion) {
		this.mappingVersion = mappingVersion;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public String getSubjId() {
		return subjId;
	}

	public void setSubjId(String subjId) {
		this.subjId = subjId;
	}

	public String getPromoteStatus() {
		return promoteStatus;
	}

	public void setPromoteStatus(String promoteStatus) {
		this.promoteStatus = promoteStatus;
	}

	public String getPublishNotes() {
		return publishNotes;
	}

	public void setPublishNotes(String publishNotes) {
		this.publishNotes = publishNotes;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getMigObjToEnvId() {
		return migObjToEnvId;
	}

	public void setMigObjToEnvId(String migObjToEnvId) {
		this.migObjToEnvId = migObjToEnvId;
	}

	public String getEnvironmentType() {
		return environmentType;
	}

	public void setEnvironmentType(String environmentType) {
		this.environmentType = environmentType;
	}

	public String getMigObjId() {
		return migObjId;
	}

	public void setMigObjId(String migObjId) {
		this.migObjId = migObjId;
	}

	public String getMigObjFromEnvId() {
		return migObjFromEnvId;
	}

	public void setMigObjFromEnvId(String migObjFromEnvId) {
		this.migObjFromEnvId = migObjFromEnvId;
	}

	public String getChangedDesc() {
		return changedDesc;
	}

	public void setChangedDesc(String changedDesc) {
		this.changedDesc = changedDesc;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubHeirName() {
		return subHeirName;
	}

	public void setSubHeirName(String subHeirName) {
		this.subHeirName = subHeirName;
	}

	public String getAddFlag() {
		return addFlag;
	}

	public void setAddFlag(String addFlag) {
		this.addFlag = addFlag;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getMappingDesc() {
		return mappingDesc;
	}

	public void setMappingDesc(String mappingDesc) {
		this.mappingDesc = mappingDesc;
	}

	public String getXmlJobRef() {
		return xmlJobRef;
	}

	public void setXmlJobRef(String xmlJobRef) {
		this.xmlJobRef = xmlJobRef;
	}

	public String getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}

	public String getLastUpdateDateTime() {
		return lastUpdateDateTime;
	}

	public void setLastUpdateDateTime(String lastUpdateDateTime) {
		this.lastUpdateDateTime = lastUpdateDateTime;
	}

	public String getSourceExtractQuery() {
		return sourceExtractQuery;
	}

	public void setSourceExtractQuery(String sourceExtractQuery) {
		this.sourceExtractQuery = sourceExtractQuery;
	}

	public String getSourceQueryDesc() {
		return sourceQueryDesc;
	}

	public void setSourceQueryDesc(String sourceQueryDesc) {
		this.sourceQueryDesc = sourceQueryDesc;
	}

	public String getTargetUpdateStrategy() {
		return targetUpdateStrategy;
	}

	public void setTargetUpdateStrategy(String targetUpdateStrategy) {
		this.targetUpdateStrategy = targetUpdateStrategy;
	}

	public String getTargetUpdateStrategyNotes() {
		return targetUpdateStrategyNotes;
	}

	public void setTargetUpdateStrategyNotes(String targetUpdateStrategyNotes) {
		this.targetUpdateStrategyNotes = targetUpdateStrategyNotes;
	}

	public String getTestDisposition() {
		return testDisposition;
	}

	public void setTestDisposition(String testDisposition) {
		this.testDisposition = testDisposition;
	}

	public String getTestingNotes() {
		return testingNotes;
	}

	public void setTestingNotes(String testingNotes) {
		this.testingNotes = testingNotes;
	}

	public String getActualETLEffort() {
		return actualETLEffort;
	}

	public void setActualETLEffort(String actualETLEffort) {
		this.actualETLEffort = actualETLEffort;
	}

	public String getActualMappingEffort() {
		return actualMappingEffort;
	}

	public void setActualMappingEffort(String actualMappingEffort) {
		this.actualMappingEffort = actualMappingEffort;
	}

	public String getActualNotes() {
		return actualNotes;
	}

	public void setActualNotes(String actualNotes) {
		this.actualNotes = actualNotes;
	}

	public String getPlanETLEffort() {
		return planETLEffort;
	}

	public void setPlanETLEffort(String planETLEffort) {
		this.planETLEffort = planETLEffort;
	}

	public String getPlanMappingEffort() {
		return planMappingEffort;
	}

	public void setPlanMappingEffort(String planMappingEffort) {
		this.planMappingEffort = planMappingEffort;
	}

	public String getPlanNotes() {
		return planNotes;
	}

	public void setPlanNotes(String planNotes) {
		this.planNotes = planNotes;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getLockedDate() {
		return lockedDate;
	}

	public void setLockedDate(String lockedDate) {
		this.lockedDate = lockedDate;
	}

	public String getProjName() {
		return projName;
	}

	public void setProjName(String projName) {
		this.projName = projName;
	}

	/**
	 * The boolean getter uses the "is" form, so bean introspection reports this property as
	 * "locked".
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * Only flips the flag. lockedDate and the locked-by fields must be updated separately to
	 * match.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getLockedByUserId() {
		return lockedByUserId;
	}

	public void setLockedByUserId(String lockedByUserId) {
		this.lockedByUserId = lockedByUserId;
	}

	public String getLockedByUserFullName() {
		return lockedByUserFullName;
	}

	public void setLockedByUserFullName(String lockedByUserFullName) {
		this.lockedByUserFullName = lockedByUserFullName;
	}

	public String getPublishStatus() {
		return publishStatus;
	}

	public void setPublishStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}

	public String getEnvironmentColor() {
		return environmentColor;
	}

	public void setEnvironmentColor(String environmentColor) {
		this.environmentColor = environmentColor;
	}

	public String getHiddenstateName() {
		return hiddenstateName;
	}

	public void setHiddenstateName(String hiddenstateName) {
		this.hiddenstateName = hiddenstateName;
	}

	public String getPlanMappingUnits() {
		return planMappingUnits;
	}

	public void setPlanMappingUnits(String planMappingUnits) {
		this.planMappingUnits = planMappingUnits;
	}

	public String getPlanETLUnits() {
		return planETLUnits;
	}

	public void setPlanETLUnits(String planETLUnits) {
		this.planETLUnits = planETLUnits;
	}

	public String getActualMappingUnits() {
		return actualMappingUnits;
	}

	public void setActualMappingUnits(String actualMappingUnits) {
		this.actualMappingUnits = actualMappingUnits;
	}

	public String getActualETLUnits() {
		return actualETLUnits;
	}

	public void setActualETLUnits(String actualETLUnits) {
		this.actualETLUnits = actualETLUnits;
	}

	public String getHiddenSubStateName() {
		return hiddenSubStateName;
	}

	public void setHiddenSubStateName(String hiddenSubStateName) {
		this.hiddenSubStateName = hiddenSubStateName;
	}

	public String getUserDefinedNotes1() {
		return userDefinedNotes1;
	}

	public void setUserDefinedNotes1(String userDefinedNotes1) {
		this.userDefinedNotes1 = userDefinedNotes1;
	}

	public String getUserDefinedNotes2() {
		return userDefinedNotes2;
	}

	public void setUserDefinedNotes2(String userDefinedNotes2) {
		this.userDefinedNotes2 = userDefinedNotes2;
	}

	public String getUserDefinedNotes3() {
		return userDefinedNotes3;
	}

	public void setUserDefinedNotes3(String userDefinedNotes3) {
		this.userDefinedNotes3 = userDefinedNotes3;
	}

	public String getUserDefinedNotes4() {
		return userDefinedNotes4;
	}

	public void setUserDefinedNotes4(String userDefinedNotes4) {
		this.userDefinedNotes4 = userDefinedNotes4;
	}

	public String getUserDefinedNotes5() {
		return userDefinedNotes5;
	}

	public void setUserDefinedNotes5(String userDefinedNotes5) {
		this.userDefinedNotes5 = userDefinedNotes5;
	}

	public String getUserDefinedField1() {
		return userDefinedField1;
	}

	public void setUserDefinedField1(String userDefinedField1) {
		this.userDefinedField1 = userDefinedField1;
	}

	public String getUserDefinedField2() {
		return userDefinedField2;
	}

	public void setUserDefinedField2(String userDefinedField2) {
		this.userDefinedField2 = userDefinedField2;
	}

	public String getUserDefinedField3() {
		return userDefinedField3;
	}

	public void setUserDefinedField3(String userDefinedField3) {
		this.userDefinedField3 = userDefinedField3;
	}

	public String getUserDefinedField4() {
		return userDefinedField4;
	}

	public void setUserDefinedField4(String userDefinedField4) {
		this.userDefinedField4 = userDefinedField4;
	}

	public String getUserDefinedField5() {
		return userDefinedField5;
	}

	public void setUserDefinedField5(String userDefinedField5) {
		this.userDefinedField5 = userDefinedField5;
	}

	public String getUserDefinedField6() {
		return userDefinedField6;
	}

	public void setUserDefinedField6(String userDefinedField6) {
		this.userDefinedField6 = userDefinedField6;
	}

	public String getUserDefinedField7() {
		return userDefinedField7;
	}

	public void setUserDefinedField7(String userDefinedField7) {
		this.userDefinedField7 = userDefinedField7;
	}

	public String getUserDefinedField8() {
		return userDefinedField8;
	}

	public void setUserDefinedField8(String userDefinedField8) {
		this.userDefinedField8 = userDefinedField8;
	}

	public String getUserDefinedField9() {
		return userDefinedField9;
	}

	public void setUserDefinedField9(String userDefinedField9) {
		this.userDefinedField9 = userDefinedField9;
	}

	public String getUserDefinedField10() {
		return userDefinedField10;
	}

	public void setUserDefinedField10(String userDefinedField10) {
		this.userDefinedField10 = userDefinedField10;
	}

	public String getUserDefinedField11() {
		return userDefinedField11;
	}

	public void setUserDefinedField11(String userDefinedField11) {
		this.userDefinedField11 = userDefinedField11;
	}

	public String getUserDefinedField12() {
		return userDefinedField12;
	}

	public void setUserDefinedField12(String userDefinedField12) {
		this.userDefinedField12 = userDefinedField12;
	}

	public String getUserDefinedField13() {
		return userDefinedField13;
	}

	public void setUserDefinedField13(String userDefinedField13) {
		this.userDefinedField13 = userDefinedField13;
	}

	public String getUserDefinedField14() {
		return userDefinedField14;
	}

	public void setUserDefinedField14(String userDefinedField14) {
		this.userDefinedField14 = userDefinedField14;
	}

	public String getUserDefinedField15() {
		return userDefinedField15;
	}

	public void setUserDefinedField15(String userDefinedField15) {
		this.userDefinedField15 = userDefinedField15;
	}

	public String getUserDefinedField16() {
		return userDefinedField16;
	}

	public void setUserDefinedField16(String userDefinedField16) {
		this.userDefinedField16 = userDefinedField16;
	}

	public String getUserDefinedField17() {
		return userDefinedField17;
	}

	public void setUserDefinedField17(String userDefinedField17) {
		this.userDefinedField17 = userDefinedField17;
	}

	public String getUserDefinedField18() {
		return userDefinedField18;
	}

	public void setUserDefinedField18(String userDefinedField18) {
		this.userDefinedField18 = userDefinedField18;
	}

	public String getUserDefinedField19() {
		return userDefinedField19;
	}

	public void setUserDefinedField19(String userDefinedField19) {
		this.userDefinedField19 = userDefinedField19;
	}

	public String getUserDefinedField20() {
		return userDefinedField20;
	}

	public void setUserDefinedField20(String userDefinedField20) {
		this.userDefinedField20 = userDefinedField20;
	}

	public String getUserDefinedField21() {
		return userDefinedField21;
	}

	public void setUserDefinedField21(String userDefinedField21) {
		this.userDefinedField21 = userDefinedField21;
	}

	public String getUserDefinedField22() {
		return userDefinedField22;
	}

	public void setUserDefinedField22(String userDefinedField22) {
		this.userDefinedField22 = userDefinedField22;
	}

	public String getUserDefinedField23() {
		return userDefinedField23;
	}

	public void setUserDefinedField23(String userDefinedField23) {
		this.userDefinedField23 = userDefinedField23;
	}

	public String getUserDefinedField24() {
		return userDefinedField24;
	}

	public void setUserDefinedField24(String userDefinedField24) {
		this.userDefinedField24 = userDefinedField24;
	}

	public String getUserDefinedField25() {
		return userDefinedField25;
	}

	public void setUserDefinedField25(String userDefinedField25) {
		this.userDefinedField25 = userDefinedField25;
	}

	public String getUserDefinedField26() {
		return userDefinedField26;
	}

	public void setUserDefinedField26(String userDefinedField26) {
		this.userDefinedField26 = userDefinedField26;
	}

	public String getUserDefinedField27() {
		return userDefinedField27;
	}

	public void setUserDefinedField27(String userDefinedField27) {
		this.userDefinedField27 = userDefinedField27;
	}

	public String getUserDefinedField28() {
		return userDefinedField28;
	}

	public void setUserDefinedField28(String userDefinedField28) {
		this.userDefinedField28 = userDefinedField28;
	}

	public String getUserDefinedField29() {
		return userDefinedField29;
	}

	public void setUserDefinedField29(String userDefinedField29) {
		this.userDefinedField29 = userDefinedField29;
	}

	public String getUserDefinedField30() {
		return userDefinedField30;
	}

	public void setUserDefinedField30(String userDefinedField30) {
		this.userDefinedField30 = userDefinedField30;
	}

	public String getUserDefinedField31() {
		return userDefinedField31;
	}

	public void setUserDefinedField31(String userDefinedField31) {
		this.userDefinedField31 = userDefinedField31;
	}

	public String getUserDefinedField32() {
		return userDefinedField32;
	}

	public void setUserDefinedField32(String userDefinedField32) {
		this.userDefinedField32 = userDefinedField32;
	}

	public String getUserDefinedField33() {
		return userDefinedField33;
	}

	public void setUserDefinedField33(String userDefinedField33) {
		this.userDefinedField33 = userDefinedField33;
	}

	public String getUserDefinedField34() {
		return userDefinedField34;
	}

	public void setUserDefinedField34(String userDefinedField34) {
		this.userDefinedField34 = userDefinedField34;
	}

	public String getUserDefinedField35() {
		return userDefinedField35;
	}

	public void setUserDefinedField35(String userDefinedField35) {
		this.userDefinedField35 = userDefinedField35;
	}

	public String getUserDefinedField36() {
		return userDefinedField36;
	}

	public void setUserDefinedField36(String userDefinedField36) {
		this.userDefinedField36 = userDefinedField36;
	}

	public String getUserDefinedField37() {
		return userDefinedField37;
	}

	public void setUserDefinedField37(String userDefinedField37) {
		this.userDefinedField37 = userDefinedField37;
	}

	public String getUserDefinedField38() {
		return userDefinedField38;
	}

	public void setUserDefinedField38(String userDefinedField38) {
		this.userDefinedField38 = userDefinedField38;
	}

	public String getUserDefinedField39() {
		return userDefinedField39;
	}

	public void setUserDefinedField39(String userDefinedField39) {
		this.userDefinedField39 = userDefinedField39;
	}

	public String getUserDefinedField40() {
		return userDefinedField40;
	}

	public void setUserDefinedField40(String userDefinedField40) {
		this.userDefinedField40 = userDefinedField40;
	}

	public String getAutoUpdateSource() {
		return autoUpdateSource;
	}

	public void setAutoUpdateSource(String autoUpdateSource) {
		this.autoUpdateSource = autoUpdateSource;
	}

	public String getAutoUpdateTarget() {
		return autoUpdateTarget;
	}

	public void setAutoUpdateTarget(String autoUpdateTarget) {
		this.autoUpdateTarget = autoUpdateTarget;
	}

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getSubStatusId() {
		return subStatusId;
	}

	public void setSubStatusId(String subStatusId) {
		this.subStatusId = subStatusId;
	}

	public String getSpecificationArtifacts() {
		return specificationArtifacts;
	}

	public void setSpecificationArtifacts(String specificationArtifacts) {
		this.specificationArtifacts = specificationArtifacts;
	}

	public String getMapNameWithVersion() {
		return mapNameWithVersion;
	}

	public void setMapNameWithVersion(String mapNameWithVersion) {
		this.mapNameWithVersion = mapNameWithVersion;
	}

	/**
	 * Returns the same list object that was stored. Changes made through it alter this instance's
	 * contents, and it is null when setMapList has not been called.
	 */
	public List<MappingVo> getMapList() {
		return mapList;
	}

	/**
	 * Stores the caller's list reference as given, not a copy. Later additions or removals the
	 * caller makes on that list are visible through getMapList.
	 */
	public void setMapList(List<MappingVo> mapList) {
		this.mapList = mapList;
	}

	/**
	 * Because the field already starts with "is", the getter is named isIsBusinessRuleExt. Under
	 * JavaBeans naming this exposes a property called "isBusinessRuleExt", and renaming the method
	 * would change that property name for any tool that relies on introspection.
	 */
	public boolean isIsBusinessRuleExt() {
		return isBusinessRuleExt;
	}

	/**
	 * The setter name matches the getter's doubled prefix, so introspection pairs them into one
	 * read-write property named "isBusinessRuleExt".
	 */
	public void setIsBusinessRuleExt(boolean isBusinessRuleExt) {
		this.isBusinessRuleExt = isBusinessRuleExt;
	}

	/**
	 * Same doubled-prefix pattern as isIsBusinessRuleExt, giving a property named
	 * "isExtBusinessRuleExt".
	 */
	public boolean isIsExtBusinessRuleExt() {
		return isExtBusinessRuleExt;
	}

	public void setIsExtBusinessRuleExt(boolean isExtBusinessRuleExt) {
		this.isExtBusinessRuleExt = isExtBusinessRuleExt;
	}

	/**
	 * Same doubled-prefix pattern, giving a property named "isTransLookupExt".
	 */
	public boolean isIsTransLookupExt() {
		return isTransLookupExt;
	}

	public void setIsTransLookupExt(boolean isTransLookupExt) {
		this.isTransLookupExt = isTransLookupExt;
	}

	/**
	 * This flag's field has no "is" prefix, so its getter has a single one and introspection names
	 * the property "userDefinitionFieldsExt", unlike the three flags above.
	 */
	public boolean isUserDefinitionFieldsExt() {
		return userDefinitionFieldsExt;
	}

	public void setUserDefinitionFieldsExt(boolean userDefinitionFieldsExt) {
		this.userDefinitionFieldsExt = userDefinitionFieldsExt;
	}

	/**
	 * Holds whatever was set, with no check that it matches the mapId of any record, including
	 * records found in mapList.
	 */
	public String getParentMapId() {
		return parentMapId;
	}

	public void setParentMapId(String parentMapId) {
		this.parentMapId = parentMapId;
	}

	/**
	 * A separate identifier from mapId. Reading one does not give the other.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	/**
	 * Like the effort fields, the LOE values are free-form Strings that are not compared with each
	 * other or with the unit fields.
	 */
	public String getPlanDevelopLOE() {
		return planDevelopLOE;
	}

	public void setPlanDevelopLOE(String planDevelopLOE) {
		this.planDevelopLOE = planDevelopLOE;
	}

	public String getActualDevelopLOE() {
		return actualDevelopLOE;
	}

	/**
	 * Last of the accessor pairs. Like the rest, it only assigns the field and returns nothing.
	 */
	public void setActualDevelopLOE(String actualDevelopLOE) {
		this.actualDevelopLOE = actualDevelopLOE;
	}
}
