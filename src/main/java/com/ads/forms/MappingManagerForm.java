/*
 * Carries the values of the mapping screens and their mail and server settings in one mutable
 * bean. These cover which map, project, subject and version is meant, merge and copy targets,
 * document and approval details, planned and actual effort, two sets of user fields, role
 * assignments, and the subject and message text sent for each map event. Every field is stored and
 * returned exactly as set; nothing here validates, parses or links fields, so numbers, dates,
 * flags, SQL and JSON stay text. Beyond accessors there is only toString, which lists every field
 * and masks the secret code.
 */
package com.ads.forms;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so instances start blank: String fields are
 * null except targetMapId and mergeType, which start as "", booleans are false and every list is
 * empty.
 */
public class MappingManagerForm {

	/**
	 * The project, map, version and subject ids are all strings, so comparisons are by text: "7"
	 * and "07" differ unless a caller parses them.
	 */
	private String projectId;
	private String mapId;
	private String mapVersion;
	private String subjectId;
	/**
	 * Publishing and versioning details; effectiveDate is held as text, with no date format
	 * imposed.
	 */
	private String publishNotes;
	private String versionLabel;
	private String changeDesc;
	private String effectiveDate;
	/**
	 * Systems, environments, tables and columns each fit in one string, so holding several names
	 * means joining them into that string; nothing here splits it again.
	 */
	private String systems;
	private String environments;
	private String tables;
	private String columns;
	private String mapName;
	/**
	 * Publish status is text and is set independently of publishNotes and versionLabel.
	 */
	private String publishStatus;
	/**
	 * The meanings of operation and id are left to callers; neither is checked here.
	 */
	private String operation;
	private String id;
	/**
	 * Starts as "", not null, so getTargetMapId() on a fresh form returns "" and a null check
	 * alone never sees it as unset; setTargetMapId(null) does make it null.
	 */
	private String targetMapId = "";
	/**
	 * Target project and subject ids have no initial value and start null, unlike targetMapId.
	 */
	private String targetProjId;
	private String targetSubId;
	/**
	 * Also starts as "", so "".equals(getMergeType()) is true on a fresh form while getMergeType()
	 * == null is false.
	 */
	private String mergeType = "";
	/**
	 * Status id and current version are text; currentVersion is not compared with mapVersion here,
	 * so the two can disagree.
	 */
	private String statusId;
	private String currentVersion;
	/**
	 * All merge sequence ids share one string, and any separator between them is chosen by
	 * callers.
	 */
	private String mergeSequenceIds;
	/**
	 * mapDesc and mapDescription are two separate fields, so setting one leaves the other
	 * unchanged.
	 */
	private String mapDesc;
	private String emailComments;
	/**
	 * Held in plain text; toString shows only whether it is set.
	 */
	private String secretCode;
	/**
	 * Workflow status and audit fields; creation and modification times are text, not date types.
	 */
	private String workFlowStatus;
	private String createdBy;
	private String lastModifiedBy;
	private String createdDateTime;
	private String lastModifiedDateTime;
	/**
	 * SQL text kept only as a value; this class never runs or checks it.
	 */
	private String sourceSql;
	private String sqlDesc;
	private String importedType;
	private String successOption;
	/**
	 * The flags for XML upload mail and licence expiry mail are text as posted, or null when a
	 * request leaves them out.
	 */
	private String sendEmailOnUploadXML;
	private String message;
	private String sendEmailOnLicenseExpiry;
	/**
	 * Reminder duration and snooze are strings, so a posted "30" stays "30" until a caller parses
	 * it, and non-numeric text is accepted just as readily.
	 */
	private String licenseReminderDuration;
	private String licenseReminderSnooze;
	private String licenseReminderEmailTo;
	/**
	 * Recipient addresses share one string, and nothing here splits them.
	 */
	private String licenseReminderEmailIds;
	private String xmlJobRef;
	private String mapDescription;
	private String autoUpdateSource;
	private String autoUpdateTarget;
	private String sendEmailOnNewMapCreation;
	private String sendEmailOnVersionCreation;
	/**
	 * Subject name and description sit next to subjectId; nothing here looks the name up from the
	 * id.
	 */
	private String subjectName;
	private String subjectDesc;
	/**
	 * The first set of fifteen free user fields, separate from userDefinedField1 to
	 * userDefinedField40 below; nothing copies values between the two sets.
	 */
	private String userField1;
	private String userField2;
	private String userField3;
	private String userField4;
	private String userField5;
	private String userField6;
	private String userField7;
	private String userField8;
	private String userField9;
	private String userField10;
	private String userField11;
	private String userField12;
	private String userField13;
	private String userField14;
	private String userField15;
	/**
	 * Map document fields; bean binding matches posted names against these property names exactly,
	 * e.g. mapDocIntededUseDescr.
	 */
	private String mapDocName;
	private String mapDocIntededUseDescr;
	private String mapDocOwner;
	private String mapDocId;
	/**
	 * Approval details are text, and approvalReqdFlag is not tied to approvedBy or approvalTime
	 * here, so a form can carry one without the others.
	 */
	private String approvedBy;
	private String approvalReqdFlag;
	private String documentStatus;
	/**
	 * A file path and a link held as strings; nothing here opens or checks them.
	 */
	private String saveFilePath;
	private String approvalTime;
	private String documentLink;
	private String status;
	/**
	 * Source and target ids with an action type; none of them is linked to mapId or targetMapId.
	 */
	private String targetId;
	private String sourceId;
	private String actionType;
	private String sendEmailOnCopyMap;
	/**
	 * Map type is text, and no enumeration restricts it here.
	 */
	private String mapType;
	/**
	 * Export and header-selection options are text; the enable and skip fields are independent, so
	 * both can be set at once.
	 */
	private String exportExcelOption;
	private String enableHeaderSelection;
	private String skipHeaderSelection;
	/**
	 * The login user and the imported file name come from the caller and are held like any other
	 * field.
	 */
	private String loginUser;
	private String importedFileName;
	/**
	 * Effort figures are text, so "2.5" and "two" are both accepted, and totals or comparisons
	 * need parsing by the caller.
	 */
	private String planMappingEffort;
	private String planETLEffort;
	private String planNotes;
	private String actualMappingEffort;
	private String actualETLEffort;
	private String actualNotes;
	/**
	 * Five free note fields, separate from both sets of user fields.
	 */
	private String userDefinedNotes1;
	private String userDefinedNotes2;
	private String userDefinedNotes3;
	private String userDefinedNotes4;
	private String userDefinedNotes5;
	/**
	 * Forty free fields numbered 1 to 40; toString prints each of them, so a blank form alone adds
	 * forty "=null" entries to the output.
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
	 * Visible grid columns are held in one string, with any encoding left to the caller.
	 */
	private String mmGridVisibleColumns;
	private String pseudocode;
	/**
	 * Mail server settings: host, port and the SSL and TSL switches are all strings, so a port
	 * such as "25" is not checked here for digits or range.
	 */
	private String fromEmail;
	private String host;
	private String hostPort;
	private String emailUseSSL;
	private String emailUseTSL;
	/**
	 * The mail account user name and preference type are printed in clear by toString, unlike
	 * secretCode.
	 */
	private String adminEmailUsername;
	private String emailPreferenceType;
	/**
	 * The authentication switch is text, and nothing here reads it.
	 */
	private String enableAuthentication;
	/**
	 * Subject and message templates for user creation, password, cc and assignment mails are held
	 * verbatim, with no placeholder replacement here.
	 */
	private String userCreationMessage;
	private String userCreationSubject;
	private String forgotPasswordSubject;
	private String ccMessage;
	private String assignmentSubject;
	/**
	 * From here each map event (new map, save, version, copy, merge, XML upload, baseline) has a
	 * subject, a message and an add-comments switch, all text; save, merge and baseline keep their
	 * send switch in this block, while new map, version, copy and XML upload keep theirs among the
	 * fields further up.
	 */
	private String sendEmailOnNewMapCreationSubject;
	private String sendEmailOnNewMapCreationMessage;
	private String addCommentsOnNewMapCreation;
	private String sendEmailOnSaveMapping;
	private String sendEmailOnSaveMappingSubject;
	private String sendEmailOnSaveMappingMessage;
	/**
	 * This field is named with a get prefix, so its accessors are getGetAddCommentsOnSaveMapping
	 * and setGetAddCommentsOnSaveMapping and its bean property is getAddCommentsOnSaveMapping,
	 * unlike the addCommentsOn fields of the other events.
	 */
	private String getAddCommentsOnSaveMapping;
	private String sendEmailOnVersionCreationSubject;
	private String sendEmailOnVersionCreationMessage;
	private String addCommentsOnVersionCreation;
	private String sendEmailOnCopyMapSubject;
	private String sendEmailOnCopyMapMessage;
	private String addCommentsOnCopyMap;
	private String sendEmailOnMapMerge;
	private String sendEmailOnMapMergeSubject;
	private String sendEmailOnMapMergeMessage;
	private String addCommentsOnMapMerge;
	private String sendEmailOnUploadXMLSubject;
	private String sendEmailOnUploadXMLMessage;
	private String addCommentsOnUploadXML;
	private String sendEmailOnBaseLineCreation;
	private String sendEmailOnBaseLineCreationSubject;
	private String sendEmailOnBaseLineCreationMessage;
	private String addCommentsOnBaseLineCreation;
	/**
	 * The subject for migration mails, and the reset-password message and subject.
	 */
	private String emailMigrationObjectSubject;
	private String emailResetPasswordMessage;
	private String emailResetPasswordSubject;
	/**
	 * Update strategy and testing fields are free text, with no allowed values enforced.
	 */
	private String updateStrategy;
	private String updateStrategyDesc;
	private String testDisposition;
	private String testingNotes;
	private String testNotesDesc;
	private String userDefColumn;
	/**
	 * The four assignment lists start as empty ArrayLists, so a fresh form never returns null from
	 * their getters; each holds whatever strings the caller adds.
	 */
	private List<String> mappingApproverList = new ArrayList<>();
	private List<String> mappingETLDevelopList = new ArrayList<>();
	private List<String> mappingDesignerList = new ArrayList<>();
	private List<String> mappingTesterList = new ArrayList<>();
	/**
	 * Name and status for each role; these single values are not derived from the lists above, and
	 * nothing here keeps them consistent.
	 */
	private String designerName;
	private String designerStatus;
	private String approverName;
	private String approverStatus;
	private String developerName;
	private String developerStatus;
	private String testerStatus;
	private String testerName;
	/**
	 * Extra mail content, a summary of assignment changes and a distribution cc list, each held in
	 * one string.
	 */
	private String extraContent;
	private String assignmentChanges;
	private String distCCList;
	/**
	 * Primitive booleans, false until set; their getters use the is prefix, so the bean properties
	 * are mappingApproverChkBx and so on.
	 */
	private boolean mappingApproverChkBx;
	private boolean mappingDesignerChkBx;
	private boolean mappingDeveloperChkBx;
	private boolean mappingTesterChkBx;
	private boolean ccListCheckbox;
	/**
	 * trasformList is declared as List, but sourceTableList and targetTableList are declared as
	 * ArrayList, which shapes their setters.
	 */
	private List<String> trasformList = new ArrayList<>();
	private ArrayList<String> sourceTableList = new ArrayList<>();
	private ArrayList<String> targetTableList = new ArrayList<>();
	/**
	 * A second user name field, apart from loginUser; each one is set on its own.
	 */
	private String userName;
	/**
	 * Message text for cc and assignment mails, separate from ccMessage and assignmentSubject
	 * above.
	 */
	private String ccListMessage;
	private String assignmentMessage;
	/**
	 * JSON text for map groups, kept unparsed, so malformed text is stored as readily as valid
	 * text.
	 */
	private String mapGroupsJsonData;
	/**
	 * Day counts are strings, separate from the effort fields above, with no link between days and
	 * effort.
	 */
	private String planMappingDays;
	private String planETLDays;
	private String actualMappingDays;
	private String actualETLDays;
	/**
	 * Mode and single table and transformation names; these are separate from the table lists and
	 * trasformList, which can hold several values.
	 */
	private String mode;
	private String targetTableName;
	private String transformationName;
	private String sourceTableName;

	public String getProjectId() {
		return this.projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getMapId() {
		return this.mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getMapVersion() {
		return this.mapVersion;
	}

	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}

	public String getSubjectId() {
		return this.subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getPublishNotes() {
		return this.publishNotes;
	}

	public void setPublishNotes(String publishNotes) {
		this.publishNotes = publishNotes;
	}

	public String getVersionLabel() {
		return this.versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangeDesc() {
		return this.changeDesc;
	}

	public void setChangeDesc(String changeDesc) {
		this.changeDesc = changeDesc;
	}

	public String getEffectiveDate() {
		return this.effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getSystems() {
		return this.systems;
	}

	public void setSystems(String systems) {
		this.systems = systems;
	}

	public String getEnvironments() {
		return this.environments;
	}

	public void setEnvironments(String environments) {
		this.environments = environments;
	}

	public String getTables() {
		return this.tables;
	}

	public void setTables(String tables) {
		this.tables = tables;
	}

	public String getColumns() {
		return this.columns;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}

	public String getMapName() {
		return this.mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getPublishStatus() {
		return this.publishStatus;
	}

	public void setPublishStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}

	public String getOperation() {
		return this.operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTargetMapId() {
		return this.targetMapId;
	}

	public void setTargetMapId(String targetMapId) {
		this.targetMapId = targetMapId;
	}

	public String getTargetProjId() {
		return this.targetProjId;
	}

	public void setTargetProjId(String targetProjId) {
		this.targetProjId = targetProjId;
	}

	public String getTargetSubId() {
		return this.targetSubId;
	}

	public void setTargetSubId(String targetSubId) {
		this.targetSubId = targetSubId;
	}

	public String getMergeType() {
		return this.mergeType;
	}

	public void setMergeType(String mergeType) {
		this.mergeType = mergeType;
	}

	public String getStatusId() {
		return this.statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getCurrentVersion() {
		return this.currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public String getMergeSequenceIds() {
		return this.mergeSequenceIds;
	}

	public void setMergeSequenceIds(String mergeSequenceIds) {
		this.mergeSequenceIds = mergeSequenceIds;
	}

	public String getMapDesc() {
		return this.mapDesc;
	}

	public void setMapDesc(String mapDesc) {
		this.mapDesc = mapDesc;
	}

	public String getEmailComments() {
		return this.emailComments;
	}

	public void setEmailComments(String emailComments) {
		this.emailComments = emailComments;
	}

	/**
	 * Callers get the unmasked code from here, so anything that prints this value bypasses the
	 * masking in toString.
	 */
	public String getSecretCode() {
		return this.secretCode;
	}

	public void setSecretCode(String secretCode) {
		this.secretCode = secretCode;
	}

	public String getWorkFlowStatus() {
		return this.workFlowStatus;
	}

	public void setWorkFlowStatus(String workFlowStatus) {
		this.workFlowStatus = workFlowStatus;
	}

	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return this.lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getCreatedDateTime() {
		return this.createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedDateTime() {
		return this.lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getSourceSql() {
		return this.sourceSql;
	}

	public void setSourceSql(String sourceSql) {
		this.sourceSql = sourceSql;
	}

	public String getSqlDesc() {
		return this.sqlDesc;
	}

	public void setSqlDesc(String sqlDesc) {
		this.sqlDesc = sqlDesc;
	}

	public String getImportedType() {
		return this.importedType;
	}

	public void setImportedType(String importedType) {
		this.importedType = importedType;
	}

	public String getSuccessOption() {
		return this.successOption;
	}

	public void setSuccessOption(String successOption) {
		this.successOption = successOption;
	}

	public String getSendEmailOnUploadXML() {
		return this.sendEmailOnUploadXML;
	}

	public void setSendEmailOnUploadXML(String sendEmailOnUploadXML) {
		this.sendEmailOnUploadXML = sendEmailOnUploadXML;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSendEmailOnLicenseExpiry() {
		return this.sendEmailOnLicenseExpiry;
	}

	public void setSendEmailOnLicenseExpiry(String sendEmailOnLicenseExpiry) {
		this.sendEmailOnLicenseExpiry = sendEmailOnLicenseExpiry;
	}

	public String getLicenseReminderDuration() {
		return this.licenseReminderDuration;
	}

	public void setLicenseReminderDuration(String licenseReminderDuration) {
		this.licenseReminderDuration = licenseReminderDuration;
	}

	public String getLicenseReminderSnooze() {
		return this.licenseReminderSnooze;
	}

	public void setLicenseReminderSnooze(String licenseReminderSnooze) {
		this.licenseReminderSnooze = licenseReminderSnooze;
	}

	public String getLicenseReminderEmailTo() {
		return this.licenseReminderEmailTo;
	}

	public void setLicenseReminderEmailTo(String licenseReminderEmailTo) {
		this.licenseReminderEmailTo = licenseReminderEmailTo;
	}

	public String getLicenseReminderEmailIds() {
		return this.licenseReminderEmailIds;
	}

	public void setLicenseReminderEmailIds(String licenseReminderEmailIds) {
		this.licenseReminderEmailIds = licenseReminderEmailIds;
	}

	public String getXmlJobRef() {
		return this.xmlJobRef;
	}

	public void setXmlJobRef(String xmlJobRef) {
		this.xmlJobRef = xmlJobRef;
	}

	public String getMapDescription() {
		return this.mapDescription;
	}

	public void setMapDescription(String mapDescription) {
		this.mapDescription = mapDescription;
	}

	public String getAutoUpdateSource() {
		return this.autoUpdateSource;
	}

	public void setAutoUpdateSource(String autoUpdateSource) {
		this.autoUpdateSource = autoUpdateSource;
	}

	public String getAutoUpdateTarget() {
		return this.autoUpdateTarget;
	}

	public void setAutoUpdateTarget(String autoUpdateTarget) {
		this.autoUpdateTarget = autoUpdateTarget;
	}

	public String getSendEmailOnNewMapCreation() {
		return this.sendEmailOnNewMapCreation;
	}

	public void setSendEmailOnNewMapCreation(String sendEmailOnNewMapCreation) {
		this.sendEmailOnNewMapCreation = sendEmailOnNewMapCreation;
	}

	public String getSendEmailOnVersionCreation() {
		return this.sendEmailOnVersionCreation;
	}

	public void setSendEmailOnVersionCreation(String sendEmailOnVersionCreation) {
		this.sendEmailOnVersionCreation = sendEmailOnVersionCreation;
	}

	public String getSubjectName() {
		return this.subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectDesc() {
		return this.subjectDesc;
	}

	public void setSubjectDesc(String subjectDesc) {
		this.subjectDesc = subjectDesc;
	}

	public String getUserField1() {
		return this.userField1;
	}

	public void setUserField1(String userField1) {
		this.userField1 = userField1;
	}

	public String getUserField2() {
		return this.userField2;
	}

	public void setUserField2(String userField2) {
		this.userField2 = userField2;
	}

	public String getUserField3() {
		return this.userField3;
	}

	public void setUserField3(String userField3) {
		this.userField3 = userField3;
	}

	public String getUserField4() {
		return this.userField4;
	}

	public void setUserField4(String userField4) {
		this.userField4 = userField4;
	}

	public String getUserField5() {
		return this.userField5;
	}

	public void setUserField5(String userField5) {
		this.userField5 = userField5;
	}

	public String getUserField6() {
		return this.userField6;
	}

	public void setUserField6(String userField6) {
		this.userField6 = userField6;
	}

	public String getUserField7() {
		return this.userField7;
	}

	public void setUserField7(String userField7) {
		this.userField7 = userField7;
	}

	public String getUserField8() {
		return this.userField8;
	}

	public void setUserField8(String userField8) {
		this.userField8 = userField8;
	}

	public String getUserField9() {
		return this.userField9;
	}

	public void setUserField9(String userField9) {
		this.userField9 = userField9;
	}

	public String getUserField10() {
		return this.userField10;
	}

	public void setUserField10(String userField10) {
		this.userField10 = userField10;
	}

	public String getUserField11() {
		return this.userField11;
	}

	public void setUserField11(String userField11) {
		this.userField11 = userField11;
	}

	public String getUserField12() {
		return this.userField12;
	}

	public void setUserField12(String userField12) {
		this.userField12 = userField12;
	}

	public String getUserField13() {
		return this.userField13;
	}

	public void setUserField13(String userField13) {
		this.userField13 = userField13;
	}

	public String getUserField14() {
		return this.userField14;
	}

	public void setUserField14(String userField14) {
		this.userField14 = userField14;
	}

	public String getUserField15() {
		return this.userField15;
	}

	public void setUserField15(String userField15) {
		this.userField15 = userField15;
	}

	public String getMapDocName() {
		return this.mapDocName;
	}

	public void setMapDocName(String mapDocName) {
		this.mapDocName = mapDocName;
	}

	public String getMapDocIntededUseDescr() {
		return this.mapDocIntededUseDescr;
	}

	public void setMapDocIntededUseDescr(String mapDocIntededUseDescr) {
		this.mapDocIntededUseDescr = mapDocIntededUseDescr;
	}

	public String getMapDocOwner() {
		return this.mapDocOwner;
	}

	public void setMapDocOwner(String mapDocOwner) {
		this.mapDocOwner = mapDocOwner;
	}

	public String getMapDocId() {
		return this.mapDocId;
	}

	public void setMapDocId(String mapDocId) {
		this.mapDocId = mapDocId;
	}

	public String getApprovedBy() {
		return this.approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getApprovalReqdFlag() {
		return this.approvalReqdFlag;
	}

	public void setApprovalReqdFlag(String approvalReqdFlag) {
		this.approvalReqdFlag = approvalReqdFlag;
	}

	public String getDocumentStatus() {
		return this.documentStatus;
	}

	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}

	public String getSaveFilePath() {
		return this.saveFilePath;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	public String getApprovalTime() {
		return this.approvalTime;
	}

	public void setApprovalTime(String approvalTime) {
		this.approvalTime = approvalTime;
	}

	public String getDocumentLink() {
		return this.documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTargetId() {
		return this.targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getSourceId() {
		return this.sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getActionType() {
		return this.actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getSendEmailOnCopyMap() {
		return this.sendEmailOnCopyMap;
	}

	public void setSendEmailOnCopyMap(String sendEmailOnCopyMap) {
		this.sendEmailOnCopyMap = sendEmailOnCopyMap;
	}

	public String getMapType() {
		return this.mapType;
	}

	public void setMapType(String mapType) {
		this.mapType = mapType;
	}

	public String getExportExcelOption() {
		return this.exportExcelOption;
	}

	public void setExportExcelOption(String exportExcelOption) {
		this.exportExcelOption = exportExcelOption;
	}

	public String getEnableHeaderSelection() {
		return this.enableHeaderSelection;
	}

	public void setEnableHeaderSelection(String enableHeaderSelection) {
		this.enableHeaderSelection = enableHeaderSelection;
	}

	public String getSkipHeaderSelection() {
		return this.skipHeaderSelection;
	}

	public void setSkipHeaderSelection(String skipHeaderSelection) {
		this.skipHeaderSelection = skipHeaderSelection;
	}

	public String getLoginUser() {
		return this.loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	public String getImportedFileName() {
		return this.importedFileName;
	}

	public void setImportedFileName(String importedFileName) {
		this.importedFileName = importedFileName;
	}

	public String getPlanMappingEffort() {
		return this.planMappingEffort;
	}

	public void setPlanMappingEffort(String planMappingEffort) {
		this.planMappingEffort = planMappingEffort;
	}

	public String getPlanETLEffort() {
		return this.planETLEffort;
	}

	public void setPlanETLEffort(String planETLEffort) {
		this.planETLEffort = planETLEffort;
	}

	public String getPlanNotes() {
		return this.planNotes;
	}

	public void setPlanNotes(String planNotes) {
		this.planNotes = planNotes;
	}

	public String getActualMappingEffort() {
		return this.actualMappingEffort;
	}

	public void setActualMappingEffort(String actualMappingEffort) {
		this.actualMappingEffort = actualMappingEffort;
	}

	public String getActualETLEffort() {
		return this.actualETLEffort;
	}

	public void setActualETLEffort(String actualETLEffort) {
		this.actualETLEffort = actualETLEffort;
	}

	public String getActualNotes() {
		return this.actualNotes;
	}

	public void setActualNotes(String actualNotes) {
		this.actualNotes = actualNotes;
	}

	public String getUserDefinedNotes1() {
		return this.userDefinedNotes1;
	}

	public void setUserDefinedNotes1(String userDefinedNotes1) {
		this.userDefinedNotes1 = userDefinedNotes1;
	}

	public String getUserDefinedNotes2() {
		return this.userDefinedNotes2;
	}

	public void setUserDefinedNotes2(String userDefinedNotes2) {
		this.userDefinedNotes2 = userDefinedNotes2;
	}

	public String getUserDefinedNotes3() {
		return this.userDefinedNotes3;
	}

	public void setUserDefinedNotes3(String userDefinedNotes3) {
		this.userDefinedNotes3 = userDefinedNotes3;
	}

	public String getUserDefinedNotes4() {
		return this.userDefinedNotes4;
	}

	public void setUserDefinedNotes4(String userDefinedNotes4) {
		this.userDefinedNotes4 = userDefinedNotes4;
	}

	public String getUserDefinedNotes5() {
		return this.userDefinedNotes5;
	}

	public void setUserDefinedNotes5(String userDefinedNotes5) {
		this.userDefinedNotes5 = userDefinedNotes5;
	}

	public String getUserDefinedField1() {
		return this.userDefinedField1;
	}

	public void setUserDefinedField1(String userDefinedField1) {
		this.userDefinedField1 = userDefinedField1;
	}

	public String getUserDefinedField2() {
		return this.userDefinedField2;
	}

	public void setUserDefinedField2(String userDefinedField2) {
		this.userDefinedField2 = userDefinedField2;
	}

	public String getUserDefinedField3() {
		return this.userDefinedField3;
	}

	public void setUserDefinedField3(String userDefinedField3) {
		this.userDefinedField3 = userDefinedField3;
	}

	public String getUserDefinedField4() {
		return this.userDefinedField4;
	}

	public void setUserDefinedField4(String userDefinedField4) {
		this.userDefinedField4 = userDefinedField4;
	}

	public String getUserDefinedField5() {
		return this.userDefinedField5;
	}

	public void setUserDefinedField5(String userDefinedField5) {
		this.userDefinedField5 = userDefinedField5;
	}

	public String getUserDefinedField6() {
		return this.userDefinedField6;
	}

	public void setUserDefinedField6(String userDefinedField6) {
		this.userDefinedField6 = userDefinedField6;
	}

	public String getUserDefinedField7() {
		return this.userDefinedField7;
	}

	public void setUserDefinedField7(String userDefinedField7) {
		this.userDefinedField7 = userDefinedField7;
	}

	public String getUserDefinedField8() {
		return this.userDefinedField8;
	}

	public void setUserDefinedField8(String userDefinedField8) {
		this.userDefinedField8 = userDefinedField8;
	}

	public String getUserDefinedField9() {
		return this.userDefinedField9;
	}

	public void setUserDefinedField9(String userDefinedField9) {
		this.userDefinedField9 = userDefinedField9;
	}

	public String getUserDefinedField10() {
		return this.userDefinedField10;
	}

	public void setUserDefinedField10(String userDefinedField10) {
		this.userDefinedField10 = userDefinedField10;
	}

	public String getUserDefinedField11() {
		return this.userDefinedField11;
	}

	public void setUserDefinedField11(String userDefinedField11) {
		this.userDefinedField11 = userDefinedField11;
	}

	public String getUserDefinedField12() {
		return this.userDefinedField12;
	}

	public void setUserDefinedField12(String userDefinedField12) {
		this.userDefinedField12 = userDefinedField12;
	}

	public String getUserDefinedField13() {
		return this.userDefinedField13;
	}

	public void setUserDefinedField13(String userDefinedField13) {
		this.userDefinedField13 = userDefinedField13;
	}

	public String getUserDefinedField14() {
		return this.userDefinedField14;
	}

	public void setUserDefinedField14(String userDefinedField14) {
		this.userDefinedField14 = userDefinedField14;
	}

	public String getUserDefinedField15() {
		return this.userDefinedField15;
	}

	public void setUserDefinedField15(String userDefinedField15) {
		this.userDefinedField15 = userDefinedField15;
	}

	public String getUserDefinedField16() {
		return this.userDefinedField16;
	}

	public void setUserDefinedField16(String userDefinedField16) {
		this.userDefinedField16 = userDefinedField16;
	}

	public String getUserDefinedField17() {
		return this.userDefinedField17;
	}

	public void setUserDefinedField17(String userDefinedField17) {
		this.userDefinedField17 = userDefinedField17;
	}

	public String getUserDefinedField18() {
		return this.userDefinedField18;
	}

	public void setUserDefinedField18(String userDefinedField18) {
		this.userDefinedField18 = userDefinedField18;
	}

	public String getUserDefinedField19() {
		return this.userDefinedField19;
	}

	public void setUserDefinedField19(String userDefinedField19) {
		this.userDefinedField19 = userDefinedField19;
	}

	public String getUserDefinedField20() {
		return this.userDefinedField20;
	}

	public void setUserDefinedField20(String userDefinedField20) {
		this.userDefinedField20 = userDefinedField20;
	}

	public String getUserDefinedField21() {
		return this.userDefinedField21;
	}

	public void setUserDefinedField21(String userDefinedField21) {
		this.userDefinedField21 = userDefinedField21;
	}

	public String getUserDefinedField22() {
		return this.userDefinedField22;
	}

	public void setUserDefinedField22(String userDefinedField22) {
		this.userDefinedField22 = userDefinedField22;
	}

	public String getUserDefinedField23() {
		return this.userDefinedField23;
	}

	public void setUserDefinedField23(String userDefinedField23) {
		this.userDefinedField23 = userDefinedField23;
	}

	public String getUserDefinedField24() {
		return this.userDefinedField24;
	}

	public void setUserDefinedField24(String userDefinedField24) {
		this.userDefinedField24 = userDefinedField24;
	}

	public String getUserDefinedField25() {
		return this.userDefinedField25;
	}

	public void setUserDefinedField25(String userDefinedField25) {
		this.userDefinedField25 = userDefinedField25;
	}

	public String getUserDefinedField26() {
		return this.userDefinedField26;
	}

	public void setUserDefinedField26(String userDefinedField26) {
		this.userDefinedField26 = userDefinedField26;
	}

	public String getUserDefinedField27() {
		return this.userDefinedField27;
	}

	public void setUserDefinedField27(String userDefinedField27) {
		this.userDefinedField27 = userDefinedField27;
	}

	public String getUserDefinedField28() {
		return this.userDefinedField28;
	}

	public void setUserDefinedField28(String userDefinedField28) {
		this.userDefinedField28 = userDefinedField28;
	}

	public String getUserDefinedField29() {
		return this.userDefinedField29;
	}

	public void setUserDefinedField29(String userDefinedField29) {
		this.userDefinedField29 = userDefinedField29;
	}

	public String getUserDefinedField30() {
		return this.userDefinedField30;
	}

	public void setUserDefinedField30(String userDefinedField30) {
		this.userDefinedField30 = userDefinedField30;
	}

	public String getUserDefinedField31() {
		return this.userDefinedField31;
	}

	public void setUserDefinedField31(String userDefinedField31) {
		this.userDefinedField31 = userDefinedField31;
	}

	public String getUserDefinedField32() {
		return this.userDefinedField32;
	}

	public void setUserDefinedField32(String userDefinedField32) {
		this.userDefinedField32 = userDefinedField32;
	}

	public String getUserDefinedField33() {
		return this.userDefinedField33;
	}

	public void setUserDefinedField33(String userDefinedField33) {
		this.userDefinedField33 = userDefinedField33;
	}

	public String getUserDefinedField34() {
		return this.userDefinedField34;
	}

	public void setUserDefinedField34(String userDefinedField34) {
		this.userDefinedField34 = userDefinedField34;
	}

	public String getUserDefinedField35() {
		return this.userDefinedField35;
	}

	public void setUserDefinedField35(String userDefinedField35) {
		this.userDefinedField35 = userDefinedField35;
	}

	public String getUserDefinedField36() {
		return this.userDefinedField36;
	}

	public void setUserDefinedField36(String userDefinedField36) {
		this.userDefinedField36 = userDefinedField36;
	}

	public String getUserDefinedField37() {
		return this.userDefinedField37;
	}

	public void setUserDefinedField37(String userDefinedField37) {
		this.userDefinedField37 = userDefinedField37;
	}

	public String getUserDefinedField38() {
		return this.userDefinedField38;
	}

	public void setUserDefinedField38(String userDefinedField38) {
		this.userDefinedField38 = userDefinedField38;
	}

	public String getUserDefinedField39() {
		return this.userDefinedField39;
	}

	public void setUserDefinedField39(String userDefinedField39) {
		this.userDefinedField39 = userDefinedField39;
	}

	public String getUserDefinedField40() {
		return this.userDefinedField40;
	}

	public void setUserDefinedField40(String userDefinedField40) {
		this.userDefinedField40 = userDefinedField40;
	}

	public String getMmGridVisibleColumns() {
		return this.mmGridVisibleColumns;
	}

	public void setMmGridVisibleColumns(String mmGridVisibleColumns) {
		this.mmGridVisibleColumns = mmGridVisibleColumns;
	}

	public String getPseudocode() {
		return this.pseudocode;
	}

	public void setPseudocode(String pseudocode) {
		this.pseudocode = pseudocode;
	}

	public String getFromEmail() {
		return this.fromEmail;
	}

	public void setFromEmail(String fromEmail) {
		this.fromEmail = fromEmail;
	}

	public String getHost() {
		return this.host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getHostPort() {
		return this.hostPort;
	}

	public void setHostPort(String hostPort) {
		this.hostPort = hostPort;
	}

	public String getEmailUseSSL() {
		return this.emailUseSSL;
	}

	public void setEmailUseSSL(String emailUseSSL) {
		this.emailUseSSL = emailUseSSL;
	}

	public String getEmailUseTSL() {
		return this.emailUseTSL;
	}

	public void setEmailUseTSL(String emailUseTSL) {
		this.emailUseTSL = emailUseTSL;
	}

	public String getAdminEmailUsername() {
		return this.adminEmailUsername;
	}

	public void setAdminEmailUsername(String adminEmailUsername) {
		this.adminEmailUsername = adminEmailUsername;
	}

	public String getEmailPreferenceType() {
		return this.emailPreferenceType;
	}

	public void setEmailPreferenceType(String emailPreferenceType) {
		this.emailPreferenceType = emailPreferenceType;
	}

	public String getEnableAuthentication() {
		return this.enableAuthentication;
	}

	public void setEnableAuthentication(String enableAuthentication) {
		this.enableAuthentication = enableAuthentication;
	}

	public String getUserCreationMessage() {
		return this.userCreationMessage;
	}

	public void setUserCreationMessage(String userCreationMessage) {
		this.userCreationMessage = userCreationMessage;
	}

	public String getUserCreationSubject() {
		return this.userCreationSubject;
	}

	public void setUserCreationSubject(String userCreationSubject) {
		this.userCreationSubject = userCreationSubject;
	}

	public String getForgotPasswordSubject() {
		return this.forgotPasswordSubject;
	}

	public void setForgotPasswordSubject(String forgotPasswordSubject) {
		this.forgotPasswordSubject = forgotPasswordSubject;
	}

	public String getCcMessage() {
		return this.ccMessage;
	}

	public void setCcMessage(String ccMessage) {
		this.ccMessage = ccMessage;
	}

	public String getAssignmentSubject() {
		return this.assignmentSubject;
	}

	public void setAssignmentSubject(String assignmentSubject) {
		this.assignmentSubject = assignmentSubject;
	}

	public String getSendEmailOnNewMapCreationSubject() {
		return this.sendEmailOnNewMapCreationSubject;
	}

	public void setSendEmailOnNewMapCreationSubject(String sendEmailOnNewMapCreationSubject) {
		this.sendEmailOnNewMapCreationSubject = sendEmailOnNewMapCreationSubject;
	}

	public String getSendEmailOnNewMapCreationMessage() {
		return this.sendEmailOnNewMapCreationMessage;
	}

	public void setSendEmailOnNewMapCreationMessage(String sendEmailOnNewMapCreationMessage) {
		this.sendEmailOnNewMapCreationMessage = sendEmailOnNewMapCreationMessage;
	}

	public String getAddCommentsOnNewMapCreation() {
		return this.addCommentsOnNewMapCreation;
	}

	public void setAddCommentsOnNewMapCreation(String addCommentsOnNewMapCreation) {
		this.addCommentsOnNewMapCreation = addCommentsOnNewMapCreation;
	}

	public String getSendEmailOnSaveMapping() {
		return this.sendEmailOnSaveMapping;
	}

	public void setSendEmailOnSaveMapping(String sendEmailOnSaveMapping) {
		this.sendEmailOnSaveMapping = sendEmailOnSaveMapping;
	}

	public String getSendEmailOnSaveMappingSubject() {
		return this.sendEmailOnSaveMappingSubject;
	}

	public void setSendEmailOnSaveMappingSubject(String sendEmailOnSaveMappingSubject) {
		this.sendEmailOnSaveMappingSubject = sendEmailOnSaveMappingSubject;
	}

	public String getSendEmailOnSaveMappingMessage() {
		return this.sendEmailOnSaveMappingMessage;
	}

	public void setSendEmailOnSaveMappingMessage(String sendEmailOnSaveMappingMessage) {
		this.sendEmailOnSaveMappingMessage = sendEmailOnSaveMappingMessage;
	}

	public String getGetAddCommentsOnSaveMapping() {
		return this.getAddCommentsOnSaveMapping;
	}

	/**
	 * Request binding reaches this setter only through a parameter named
	 * getAddCommentsOnSaveMapping.
	 */
	public void setGetAddCommentsOnSaveMapping(String getAddCommentsOnSaveMapping) {
		this.getAddCommentsOnSaveMapping = getAddCommentsOnSaveMapping;
	}

	public String getSendEmailOnVersionCreationSubject() {
		return this.sendEmailOnVersionCreationSubject;
	}

	public void setSendEmailOnVersionCreationSubject(String sendEmailOnVersionCreationSubject) {
		this.sendEmailOnVersionCreationSubject = sendEmailOnVersionCreationSubject;
	}

	public String getSendEmailOnVersionCreationMessage() {
		return this.sendEmailOnVersionCreationMessage;
	}

	public void setSendEmailOnVersionCreationMessage(String sendEmailOnVersionCreationMessage) {
		this.sendEmailOnVersionCreationMessage = sendEmailOnVersionCreationMessage;
	}

	public String getAddCommentsOnVersionCreation() {
		return this.addCommentsOnVersionCreation;
	}

	public void setAddCommentsOnVersionCreation(String addCommentsOnVersionCreation) {
		this.addCommentsOnVersionCreation = addCommentsOnVersionCreation;
	}

	public String getSendEmailOnCopyMapSubject() {
		return this.sendEmailOnCopyMapSubject;
	}

	public void setSendEmailOnCopyMapSubject(String sendEmailOnCopyMapSubject) {
		this.sendEmailOnCopyMapSubject = sendEmailOnCopyMapSubject;
	}

	public String getSendEmailOnCopyMapMessage() {
		return this.sendEmailOnCopyMapMessage;
	}

	public void setSendEmailOnCopyMapMessage(String sendEmailOnCopyMapMessage) {
		this.sendEmailOnCopyMapMessage = sendEmailOnCopyMapMessage;
	}

	public String getAddCommentsOnCopyMap() {
		return this.addCommentsOnCopyMap;
	}

	public void setAddCommentsOnCopyMap(String addCommentsOnCopyMap) {
		this.addCommentsOnCopyMap = addCommentsOnCopyMap;
	}

	public String getSendEmailOnMapMerge() {
		return this.sendEmailOnMapMerge;
	}

	public void setSendEmailOnMapMerge(String sendEmailOnMapMerge) {
		this.sendEmailOnMapMerge = sendEmailOnMapMerge;
	}

	public String getSendEmailOnMapMergeSubject() {
		return this.sendEmailOnMapMergeSubject;
	}

	public void setSendEmailOnMapMergeSubject(String sendEmailOnMapMergeSubject) {
		this.sendEmailOnMapMergeSubject = sendEmailOnMapMergeSubject;
	}

	public String getSendEmailOnMapMergeMessage() {
		return this.sendEmailOnMapMergeMessage;
	}

	public void setSendEmailOnMapMergeMessage(String sendEmailOnMapMergeMessage) {
		this.sendEmailOnMapMergeMessage = sendEmailOnMapMergeMessage;
	}

	public String getAddCommentsOnMapMerge() {
		return this.addCommentsOnMapMerge;
	}

	public void setAddCommentsOnMapMerge(String addCommentsOnMapMerge) {
		this.addCommentsOnMapMerge = addCommentsOnMapMerge;
	}

	public String getSendEmailOnUploadXMLSubject() {
		return this.sendEmailOnUploadXMLSubject;
	}

	public void setSendEmailOnUploadXMLSubject(String sendEmailOnUploadXMLSubject) {
		this.sendEmailOnUploadXMLSubject = sendEmailOnUploadXMLSubject;
	}

	public String getSendEmailOnUploadXMLMessage() {
		return this.sendEmailOnUploadXMLMessage;
	}

	public void setSendEmailOnUploadXMLMessage(String sendEmailOnUploadXMLMessage) {
		this.sendEmailOnUploadXMLMessage = sendEmailOnUploadXMLMessage;
	}

	public String getAddCommentsOnUploadXML() {
		return this.addCommentsOnUploadXML;
	}

	public void setAddCommentsOnUploadXML(String addCommentsOnUploadXML) {
		this.addCommentsOnUploadXML = addCommentsOnUploadXML;
	}

	public String getSendEmailOnBaseLineCreation() {
		return this.sendEmailOnBaseLineCreation;
	}

	public void setSendEmailOnBaseLineCreation(String sendEmailOnBaseLineCreation) {
		this.sendEmailOnBaseLineCreation = sendEmailOnBaseLineCreation;
	}

	public String getSendEmailOnBaseLineCreationSubject() {
		return this.sendEmailOnBaseLineCreationSubject;
	}

	public void setSendEmailOnBaseLineCreationSubject(String sendEmailOnBaseLineCreationSubject) {
		this.sendEmailOnBaseLineCreationSubject = sendEmailOnBaseLineCreationSubject;
	}

	public String getSendEmailOnBaseLineCreationMessage() {
		return this.sendEmailOnBaseLineCreationMessage;
	}

	public void setSendEmailOnBaseLineCreationMessage(String sendEmailOnBaseLineCreationMessage) {
		this.sendEmailOnBaseLineCreationMessage = sendEmailOnBaseLineCreationMessage;
	}

	public String getAddCommentsOnBaseLineCreation() {
		return this.addCommentsOnBaseLineCreation;
	}

	public void setAddCommentsOnBaseLineCreation(String addCommentsOnBaseLineCreation) {
		this.addCommentsOnBaseLineCreation = addCommentsOnBaseLineCreation;
	}

	public String getEmailMigrationObjectSubject() {
		return this.emailMigrationObjectSubject;
	}

	public void setEmailMigrationObjectSubject(String emailMigrationObjectSubject) {
		this.emailMigrationObjectSubject = emailMigrationObjectSubject;
	}

	public String getEmailResetPasswordMessage() {
		return this.emailResetPasswordMessage;
	}

	public void setEmailResetPasswordMessage(String emailResetPasswordMessage) {
		this.emailResetPasswordMessage = emailResetPasswordMessage;
	}

	public String getEmailResetPasswordSubject() {
		return this.emailResetPasswordSubject;
	}

	public void setEmailResetPasswordSubject(String emailResetPasswordSubject) {
		this.emailResetPasswordSubject = emailResetPasswordSubject;
	}

	public String getUpdateStrategy() {
		return this.updateStrategy;
	}

	public void setUpdateStrategy(String updateStrategy) {
		this.updateStrategy = updateStrategy;
	}

	public String getUpdateStrategyDesc() {
		return this.updateStrategyDesc;
	}

	public void setUpdateStrategyDesc(String updateStrategyDesc) {
		this.updateStrategyDesc = updateStrategyDesc;
	}

	public String getTestDisposition() {
		return this.testDisposition;
	}

	public void setTestDisposition(String testDisposition) {
		this.testDisposition = testDisposition;
	}

	public String getTestingNotes() {
		return this.testingNotes;
	}

	public void setTestingNotes(String testingNotes) {
		this.testingNotes = testingNotes;
	}

	public String getTestNotesDesc() {
		return this.testNotesDesc;
	}

	public void setTestNotesDesc(String testNotesDesc) {
		this.testNotesDesc = testNotesDesc;
	}

	public String getUserDefColumn() {
		return this.userDefColumn;
	}

	public void setUserDefColumn(String userDefColumn) {
		this.userDefColumn = userDefColumn;
	}

	/**
	 * Returns the live list, so callers can add assignees directly and the change shows through
	 * this form.
	 */
	public List<String> getMappingApproverList() {
		return this.mappingApproverList;
	}

	/**
	 * Stores the caller's list itself, not a copy, and accepts null, after which the getter
	 * returns null.
	 */
	public void setMappingApproverList(List<String> mappingApproverList) {
		this.mappingApproverList = mappingApproverList;
	}

	public List<String> getMappingETLDevelopList() {
		return this.mappingETLDevelopList;
	}

	public void setMappingETLDevelopList(List<String> mappingETLDevelopList) {
		this.mappingETLDevelopList = mappingETLDevelopList;
	}

	public List<String> getMappingDesignerList() {
		return this.mappingDesignerList;
	}

	public void setMappingDesignerList(List<String> mappingDesignerList) {
		this.mappingDesignerList = mappingDesignerList;
	}

	public List<String> getMappingTesterList() {
		return this.mappingTesterList;
	}

	public void setMappingTesterList(List<String> mappingTesterList) {
		this.mappingTesterList = mappingTesterList;
	}

	public String getDesignerName() {
		return this.designerName;
	}

	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}

	public String getDesignerStatus() {
		return this.designerStatus;
	}

	public void setDesignerStatus(String designerStatus) {
		this.designerStatus = designerStatus;
	}

	public String getApproverName() {
		return this.approverName;
	}

	public void setApproverName(String approverName) {
		this.approverName = approverName;
	}

	public String getApproverStatus() {
		return this.approverStatus;
	}

	public void setApproverStatus(String approverStatus) {
		this.approverStatus = approverStatus;
	}

	public String getDeveloperName() {
		return this.developerName;
	}

	public void setDeveloperName(String developerName) {
		this.developerName = developerName;
	}

	public String getDeveloperStatus() {
		return this.developerStatus;
	}

	public void setDeveloperStatus(String developerStatus) {
		this.developerStatus = developerStatus;
	}

	public String getTesterStatus() {
		return this.testerStatus;
	}

	public void setTesterStatus(String testerStatus) {
		this.testerStatus = testerStatus;
	}

	public String getTesterName() {
		return this.testerName;
	}

	public void setTesterName(String testerName) {
		this.testerName = testerName;
	}

	public String getExtraContent() {
		return this.extraContent;
	}

	public void setExtraContent(String extraContent) {
		this.extraContent = extraContent;
	}

	public String getAssignmentChanges() {
		return this.assignmentChanges;
	}

	public void setAssignmentChanges(String assignmentChanges) {
		this.assignmentChanges = assignmentChanges;
	}

	public String getDistCCList() {
		return this.distCCList;
	}

	public void setDistCCList(String distCCList) {
		this.distCCList = distCCList;
	}

	public boolean isMappingApproverChkBx() {
		return this.mappingApproverChkBx;
	}

	public void setMappingApproverChkBx(boolean mappingApproverChkBx) {
		this.mappingApproverChkBx = mappingApproverChkBx;
	}

	public boolean isMappingDesignerChkBx() {
		return this.mappingDesignerChkBx;
	}

	public void setMappingDesignerChkBx(boolean mappingDesignerChkBx) {
		this.mappingDesignerChkBx = mappingDesignerChkBx;
	}

	public boolean isMappingDeveloperChkBx() {
		return this.mappingDeveloperChkBx;
	}

	public void setMappingDeveloperChkBx(boolean mappingDeveloperChkBx) {
		this.mappingDeveloperChkBx = mappingDeveloperChkBx;
	}

	public boolean isMappingTesterChkBx() {
		return this.mappingTesterChkBx;
	}

	public void setMappingTesterChkBx(boolean mappingTesterChkBx) {
		this.mappingTesterChkBx = mappingTesterChkBx;
	}

	public boolean isCcListCheckbox() {
		return this.ccListCheckbox;
	}

	public void setCcListCheckbox(boolean ccListCheckbox) {
		this.ccListCheckbox = ccListCheckbox;
	}

	/**
	 * Like the role lists, this returns the live list; the setter takes any List implementation.
	 */
	public List<String> getTrasformList() {
		return this.trasformList;
	}

	public void setTrasformList(List<String> trasformList) {
		this.trasformList = trasformList;
	}

	/**
	 * Returns ArrayList rather than List, so callers can use ArrayList-only methods such as
	 * ensureCapacity or clone on it.
	 */
	public ArrayList<String> getSourceTableList() {
		return this.sourceTableList;
	}

	/**
	 * Accepts only an ArrayList, so results of List.of or Arrays.asList have other types and must
	 * be copied, e.g. new ArrayList<>(Arrays.asList("A", "B")).
	 */
	public void setSourceTableList(ArrayList<String> sourceTableList) {
		this.sourceTableList = sourceTableList;
	}

	public ArrayList<String> getTargetTableList() {
		return this.targetTableList;
	}

	/**
	 * The same ArrayList-only rule as setSourceTableList applies here.
	 */
	public void setTargetTableList(ArrayList<String> targetTableList) {
		this.targetTableList = targetTableList;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCcListMessage() {
		return this.ccListMessage;
	}

	public void setCcListMessage(String ccListMessage) {
		this.ccListMessage = ccListMessage;
	}

	public String getAssignmentMessage() {
		return this.assignmentMessage;
	}

	public void setAssignmentMessage(String assignmentMessage) {
		this.assignmentMessage = assignmentMessage;
	}

	public String getMapGroupsJsonData() {
		return this.mapGroupsJsonData;
	}

	public void setMapGroupsJsonData(String mapGroupsJsonData) {
		this.mapGroupsJsonData = mapGroupsJsonData;
	}

	public String getPlanMappingDays() {
		return this.planMappingDays;
	}

	public void setPlanMappingDays(String planMappingDays) {
		this.planMappingDays = planMappingDays;
	}

	public String getPlanETLDays() {
		return this.planETLDays;
	}

	public void setPlanETLDays(String planETLDays) {
		this.planETLDays = planETLDays;
	}

	public String getActualMappingDays() {
		return this.actualMappingDays;
	}

	public void setActualMappingDays(String actualMappingDays) {
		this.actualMappingDays = actualMappingDays;
	}

	public String getActualETLDays() {
		return this.actualETLDays;
	}

	public void setActualETLDays(String actualETLDays) {
		this.actualETLDays = actualETLDays;
	}

	public String getMode() {
		return this.mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getTargetTableName() {
		return this.targetTableName;
	}

	public void setTargetTableName(String targetTableName) {
		this.targetTableName = targetTableName;
	}

	public String getTransformationName() {
		return this.transformationName;
	}

	public void setTransformationName(String transformationName) {
		this.transformationName = transformationName;
	}

	public String getSourceTableName() {
		return this.sourceTableName;
	}

	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}

	/**
	 * Builds one line with every field in the order the fields are declared. The secret code
	 * prints as **** when set and null when not, while every other value, including mail settings,
	 * SQL and free fields, prints as it is.
	 */
	@Override
	public String toString() {
		// Lists print through their own toString, e.g. [] for an empty list; booleans print as
		// true or false, and unset strings as null.
		return "MappingManagerForm ["
				+ "projectId=" + this.projectId
				+ ", mapId=" + this.mapId
				+ ", mapVersion=" + this.mapVersion
				+ ", subjectId=" + this.subjectId
				+ ", publishNotes=" + this.publishNotes
				+ ", versionLabel=" + this.versionLabel
				+ ", changeDesc=" + this.changeDesc
				+ ", effectiveDate=" + this.effectiveDate
				+ ", systems=" + this.systems
				+ ", environments=" + this.environments
				+ ", tables=" + this.tables
				+ ", columns=" + this.columns
				+ ", mapName=" + this.mapName
				+ ", publishStatus=" + this.publishStatus
				+ ", operation=" + this.operation
				+ ", id=" + this.id
				+ ", targetMapId=" + this.targetMapId
				+ ", targetProjId=" + this.targetProjId
				+ ", targetSubId=" + this.targetSubId
				+ ", mergeType=" + this.mergeType
				+ ", statusId=" + this.statusId
				+ ", currentVersion=" + this.currentVersion
				+ ", mergeSequenceIds=" + this.mergeSequenceIds
				+ ", mapDesc=" + this.mapDesc
				+ ", emailComments=" + this.emailComments
				+ ", secretCode=" + (this.secretCode == null ? null : "****")
				+ ", workFlowStatus=" + this.workFlowStatus
				+ ", createdBy=" + this.createdBy
				+ ", lastModifiedBy=" + this.lastModifiedBy
				+ ", createdDateTime=" + this.createdDateTime
				+ ", lastModifiedDateTime=" + this.lastModifiedDateTime
				+ ", sourceSql=" + this.sourceSql
				+ ", sqlDesc=" + this.sqlDesc
				+ ", importedType=" + this.importedType
				+ ", successOption=" + this.successOption
				+ ", sendEmailOnUploadXML=" + this.sendEmailOnUploadXML
				+ ", message=" + this.message
				+ ", sendEmailOnLicenseExpiry=" + this.sendEmailOnLicenseExpiry
				+ ", licenseReminderDuration=" + this.licenseReminderDuration
				+ ", licenseReminderSnooze=" + this.licenseReminderSnooze
				+ ", licenseReminderEmailTo=" + this.licenseReminderEmailTo
				+ ", licenseReminderEmailIds=" + this.licenseReminderEmailIds
				+ ", xmlJobRef=" + this.xmlJobRef
				+ ", mapDescription=" + this.mapDescription
				+ ", autoUpdateSource=" + this.autoUpdateSource
				+ ", autoUpdateTarget=" + this.autoUpdateTarget
				+ ", sendEmailOnNewMapCreation=" + this.sendEmailOnNewMapCreation
				+ ", sendEmailOnVersionCreation=" + this.sendEmailOnVersionCreation
				+ ", subjectName=" + this.subjectName
				+ ", subjectDesc=" + this.subjectDesc
				+ ", userField1=" + this.userField1
				+ ", userField2=" + this.userField2
				+ ", userField3=" + this.userField3
				+ ", userField4=" + this.userField4
				+ ", userField5=" + this.userField5
				+ ", userField6=" + this.userField6
				+ ", userField7=" + this.userField7
				+ ", userField8=" + this.userField8
				+ ", userField9=" + this.userField9
				+ ", userField10=" + this.userField10
				+ ", userField11=" + this.userField11
				+ ", userField12=" + this.userField12
				+ ", userField13=" + this.userField13
				+ ", userField14=" + this.userField14
				+ ", userField15=" + this.userField15
				+ ", mapDocName=" + this.mapDocName
				+ ", mapDocIntededUseDescr=" + this.mapDocIntededUseDescr
				+ ", mapDocOwner=" + this.mapDocOwner
				+ ", mapDocId=" + this.mapDocId
				+ ", approvedBy=" + this.approvedBy
				+ ", approvalReqdFlag=" + this.approvalReqdFlag
				+ ", documentStatus=" + this.documentStatus
				+ ", saveFilePath=" + this.saveFilePath
				+ ", approvalTime=" + this.approvalTime
				+ ", documentLink=" + this.documentLink
				+ ", status=" + this.status
				+ ", targetId=" + this.targetId
				+ ", sourceId=" + this.sourceId
				+ ", actionType=" + this.actionType
				+ ", sendEmailOnCopyMap=" + this.sendEmailOnCopyMap
				+ ", mapType=" + this.mapType
				+ ", exportExcelOption=" + this.exportExcelOption
				+ ", enableHeaderSelection=" + this.enableHeaderSelection
				+ ", skipHeaderSelection=" + this.skipHeaderSelection
				+ ", loginUser=" + this.loginUser
				+ ", importedFileName=" + this.importedFileName
				+ ", planMappingEffort=" + this.planMappingEffort
				+ ", planETLEffort=" + this.planETLEffort
				+ ", planNotes=" + this.planNotes
				+ ", actualMappingEffort=" + this.actualMappingEffort
				+ ", actualETLEffort=" + this.actualETLEffort
				+ ", actualNotes=" + this.actualNotes
				+ ", userDefinedNotes1=" + this.userDefinedNotes1
				+ ", userDefinedNotes2=" + this.userDefinedNotes2
				+ ", userDefinedNotes3=" + this.userDefinedNotes3
				+ ", userDefinedNotes4=" + this.userDefinedNotes4
				+ ", userDefinedNotes5=" + this.userDefinedNotes5
				+ ", userDefinedField1=" + this.userDefinedField1
				+ ", userDefinedField2=" + this.userDefinedField2
				+ ", userDefinedField3=" + this.userDefinedField3
				+ ", userDefinedField4=" + this.userDefinedField4
				+ ", userDefinedField5=" + this.userDefinedField5
				+ ", userDefinedField6=" + this.userDefinedField6
				+ ", userDefinedField7=" + this.userDefinedField7
				+ ", userDefinedField8=" + this.userDefinedField8
				+ ", userDefinedField9=" + this.userDefinedField9
				+ ", userDefinedField10=" + this.userDefinedField10
				+ ", userDefinedField11=" + this.userDefinedField11
				+ ", userDefinedField12=" + this.userDefinedField12
				+ ", userDefinedField13=" + this.userDefinedField13
				+ ", userDefinedField14=" + this.userDefinedField14
				+ ", userDefinedField15=" + this.userDefinedField15
				+ ", userDefinedField16=" + this.userDefinedField16
				+ ", userDefinedField17=" + this.userDefinedField17
				+ ", userDefinedField18=" + this.userDefinedField18
				+ ", userDefinedField19=" + this.userDefinedField19
				+ ", userDefinedField20=" + this.userDefinedField20
				+ ", userDefinedField21=" + this.userDefinedField21
				+ ", userDefinedField22=" + this.userDefinedField22
				+ ", userDefinedField23=" + this.userDefinedField23
				+ ", userDefinedField24=" + this.userDefinedField24
				+ ", userDefinedField25=" + this.userDefinedField25
				+ ", userDefinedField26=" + this.userDefinedField26
				+ ", userDefinedField27=" + this.userDefinedField27
				+ ", userDefinedField28=" + this.userDefinedField28
				+ ", userDefinedField29=" + this.userDefinedField29
				+ ", userDefinedField30=" + this.userDefinedField30
				+ ", userDefinedField31=" + this.userDefinedField31
				+ ", userDefinedField32=" + this.userDefinedField32
				+ ", userDefinedField33=" + this.userDefinedField33
				+ ", userDefinedField34=" + this.userDefinedField34
				+ ", userDefinedField35=" + this.userDefinedField35
				+ ", userDefinedField36=" + this.userDefinedField36
				+ ", userDefinedField37=" + this.userDefinedField37
				+ ", userDefinedField38=" + this.userDefinedField38
				+ ", userDefinedField39=" + this.userDefinedField39
				+ ", userDefinedField40=" + this.userDefinedField40
				+ ", mmGridVisibleColumns=" + this.mmGridVisibleColumns
				+ ", pseudocode=" + this.pseudocode
				+ ", fromEmail=" + this.fromEmail
				+ ", host=" + this.host
				+ ", hostPort=" + this.hostPort
				+ ", emailUseSSL=" + this.emailUseSSL
				+ ", emailUseTSL=" + this.emailUseTSL
				+ ", adminEmailUsername=" + this.adminEmailUsername
				+ ", emailPreferenceType=" + this.emailPreferenceType
				+ ", enableAuthentication=" + this.enableAuthentication
				+ ", userCreationMessage=" + this.userCreationMessage
				+ ", userCreationSubject=" + this.userCreationSubject
				+ ", forgotPasswordSubject=" + this.forgotPasswordSubject
				+ ", ccMessage=" + this.ccMessage
				+ ", assignmentSubject=" + this.assignmentSubject
				+ ", sendEmailOnNewMapCreationSubject=" + this.sendEmailOnNewMapCreationSubject
				+ ", sendEmailOnNewMapCreationMessage=" + this.sendEmailOnNewMapCreationMessage
				+ ", addCommentsOnNewMapCreation=" + this.addCommentsOnNewMapCreation
				+ ", sendEmailOnSaveMapping=" + this.sendEmailOnSaveMapping
				+ ", sendEmailOnSaveMappingSubject=" + this.sendEmailOnSaveMappingSubject
				+ ", sendEmailOnSaveMappingMessage=" + this.sendEmailOnSaveMappingMessage
				+ ", getAddCommentsOnSaveMapping=" + this.getAddCommentsOnSaveMapping
				+ ", sendEmailOnVersionCreationSubject=" + this.sendEmailOnVersionCreationSubject
				+ ", sendEmailOnVersionCreationMessage=" + this.sendEmailOnVersionCreationMessage
				+ ", addCommentsOnVersionCreation=" + this.addCommentsOnVersionCreation
				+ ", sendEmailOnCopyMapSubject=" + this.sendEmailOnCopyMapSubject
				+ ", sendEmailOnCopyMapMessage=" + this.sendEmailOnCopyMapMessage
				+ ", addCommentsOnCopyMap=" + this.addCommentsOnCopyMap
				+ ", sendEmailOnMapMerge=" + this.sendEmailOnMapMerge
				+ ", sendEmailOnMapMergeSubject=" + this.sendEmailOnMapMergeSubject
				+ ", sendEmailOnMapMergeMessage=" + this.sendEmailOnMapMergeMessage
				+ ", addCommentsOnMapMerge=" + this.addCommentsOnMapMerge
				+ ", sendEmailOnUploadXMLSubject=" + this.sendEmailOnUploadXMLSubject
				+ ", sendEmailOnUploadXMLMessage=" + this.sendEmailOnUploadXMLMessage
				+ ", addCommentsOnUploadXML=" + this.addCommentsOnUploadXML
				+ ", sendEmailOnBaseLineCreation=" + this.sendEmailOnBaseLineCreation
				+ ", sendEmailOnBaseLineCreationSubject=" + this.sendEmailOnBaseLineCreationSubject
				+ ", sendEmailOnBaseLineCreationMessage=" + this.sendEmailOnBaseLineCreationMessage
				+ ", addCommentsOnBaseLineCreation=" + this.addCommentsOnBaseLineCreation
				+ ", emailMigrationObjectSubject=" + this.emailMigrationObjectSubject
				+ ", emailResetPasswordMessage=" + this.emailResetPasswordMessage
				+ ", emailResetPasswordSubject=" + this.emailResetPasswordSubject
				+ ", updateStrategy=" + this.updateStrategy
				+ ", updateStrategyDesc=" + this.updateStrategyDesc
				+ ", testDisposition=" + this.testDisposition
				+ ", testingNotes=" + this.testingNotes
				+ ", testNotesDesc=" + this.testNotesDesc
				+ ", userDefColumn=" + this.userDefColumn
				+ ", mappingApproverList=" + this.mappingApproverList
				+ ", mappingETLDevelopList=" + this.mappingETLDevelopList
				+ ", mappingDesignerList=" + this.mappingDesignerList
				+ ", mappingTesterList=" + this.mappingTesterList
				+ ", designerName=" + this.designerName
				+ ", designerStatus=" + this.designerStatus
				+ ", approverName=" + this.approverName
				+ ", approverStatus=" + this.approverStatus
				+ ", developerName=" + this.developerName
				+ ", developerStatus=" + this.developerStatus
				+ ", testerStatus=" + this.testerStatus
				+ ", testerName=" + this.testerName
				+ ", extraContent=" + this.extraContent
				+ ", assignmentChanges=" + this.assignmentChanges
				+ ", distCCList=" + this.distCCList
				+ ", mappingApproverChkBx=" + this.mappingApproverChkBx
				+ ", mappingDesignerChkBx=" + this.mappingDesignerChkBx
				+ ", mappingDeveloperChkBx=" + this.mappingDeveloperChkBx
				+ ", mappingTesterChkBx=" + this.mappingTesterChkBx
				+ ", ccListCheckbox=" + this.ccListCheckbox
				+ ", trasformList=" + this.trasformList
				+ ", sourceTableList=" + this.sourceTableList
				+ ", targetTableList=" + this.targetTableList
				+ ", userName=" + this.userName
				+ ", ccListMessage=" + this.ccListMessage
				+ ", assignmentMessage=" + this.assignmentMessage
				+ ", mapGroupsJsonData=" + this.mapGroupsJsonData
				+ ", planMappingDays=" + this.planMappingDays
				+ ", planETLDays=" + this.planETLDays
				+ ", actualMappingDays=" + this.actualMappingDays
				+ ", actualETLDays=" + this.actualETLDays
				+ ", mode=" + this.mode
				+ ", targetTableName=" + this.targetTableName
				+ ", transformationName=" + this.transformationName
				+ ", sourceTableName=" + this.sourceTableName
				+ "]";
	}
}
