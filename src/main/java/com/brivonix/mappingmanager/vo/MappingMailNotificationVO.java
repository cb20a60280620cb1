/*
 * Mutable holder of the values a mapping notification mail is built from, all as strings. They are
 * grouped as comments and a link, the target mapping, the source mapping, baseline details and
 * project audit values. Each accessor reads or writes its field directly with no checks or
 * defaults, so anything not set is null, and equality is Object identity.
 */
package com.brivonix.mappingmanager.vo;

/**
 * Values of a mapping notification mail (copy, move, version or baseline of a mapping): the source and target mapping with their project, subject and audit fields, the baseline details and the comments.
 */
public class MappingMailNotificationVO {

	/**
	 * comments and shareLinkUrl apply to the whole notification rather than to either side, and
	 * both are stored as given. The URL is not parsed or checked, so a malformed link passes
	 * through unchanged.
	 */
	private String comments;
	private String shareLinkUrl;
	/**
	 * The target fields from targetProjectName to targetMappingModifiedDate run in the same order
	 * as the source fields from sourceProjectName. When adding an attribute to one side, add its
	 * counterpart on the other to keep the pairs aligned.
	 */
	private String targetProjectName;
	private String targetSubjectName;
	private String targetMappingName;
	/**
	 * Ids and versions are strings, so compare them as numbers only after parsing: as text, "10"
	 * sorts before "9".
	 */
	private String targetMappingId;
	private String targetMappingVersion;
	private String targetMappingCreatedBy;
	/**
	 * Created and modified dates are text in whatever format the caller wrote; text order matches
	 * time order only when every value uses a fixed-width, year-first format.
	 */
	private String targetMappingCreatedDate;
	private String targetMappingModifiedBy;
	private String targetMappingModifiedDate;
	/**
	 * The inserted and updated sequence ids exist only on the target side and have no source
	 * counterparts. Each is a single string, set separately from the other.
	 */
	private String targetInsertedMappingSequenceId;
	private String targetUpdatedMappingSequenceId;
	/**
	 * Source fields are filled independently of the target ones and nothing here copies values
	 * across, so equal values on both sides must each be set.
	 */
	private String sourceProjectName;
	private String sourceSubjectName;
	private String sourceMappingName;
	private String sourceMappingId;
	private String sourceMappingVersion;
	private String sourceMappingCreatedBy;
	private String sourceMappingCreatedDate;
	private String sourceMappingModifiedBy;
	private String sourceMappingModifiedDate;
	/**
	 * Baseline version, label and description carry no source or target prefix, so one object
	 * holds the values of one baseline.
	 */
	private String baseLineVersion;
	/**
	 * The spelling Lable is kept in the accessors, so the JavaBeans property is
	 * baseLineVersionLable; a name-based lookup for baseLineVersionLabel finds nothing.
	 */
	private String baseLineVersionLable;
	private String baseLineDescription;
	/**
	 * projectBaselinedBy, projectBaselinedDate, projectCreatedBy and projectCreatedDate also have
	 * no source or target prefix, so one set serves even when sourceProjectName and
	 * targetProjectName differ.
	 */
	private String projectBaselinedBy;
	private String projectBaselinedDate;
	private String projectCreatedBy;
	private String projectCreatedDate;

	/**
	 * Accessors follow the field order above, one getter and one setter per field. Each setter
	 * stores the reference it gets and each getter returns it unchanged.
	 */
	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getShareLinkUrl() {
		return shareLinkUrl;
	}

	public void setShareLinkUrl(String shareLinkUrl) {
		this.shareLinkUrl = shareLinkUrl;
	}

	public String getTargetProjectName() {
		return targetProjectName;
	}

	public void setTargetProjectName(String targetProjectName) {
		this.targetProjectName = targetProjectName;
	}

	public String getTargetSubjectName() {
		return targetSubjectName;
	}

	public void setTargetSubjectName(String targetSubjectName) {
		this.targetSubjectName = targetSubjectName;
	}

	public String getTargetMappingName() {
		return targetMappingName;
	}

	public void setTargetMappingName(String targetMappingName) {
		this.targetMappingName = targetMappingName;
	}

	public String getTargetMappingId() {
		return targetMappingId;
	}

	public void setTargetMappingId(String targetMappingId) {
		this.targetMappingId = targetMappingId;
	}

	/**
	 * The version comes back as stored text; Integer.parseInt of a null version throws
	 * NumberFormatException, so check for null before parsing.
	 */
	public String getTargetMappingVersion() {
		return targetMappingVersion;
	}

	public void setTargetMappingVersion(String targetMappingVersion) {
		this.targetMappingVersion = targetMappingVersion;
	}

	public String getTargetMappingCreatedBy() {
		return targetMappingCreatedBy;
	}

	public void setTargetMappingCreatedBy(String targetMappingCreatedBy) {
		this.targetMappingCreatedBy = targetMappingCreatedBy;
	}

	public String getTargetMappingCreatedDate() {
		return targetMappingCreatedDate;
	}

	public void setTargetMappingCreatedDate(String targetMappingCreatedDate) {
		this.targetMappingCreatedDate = targetMappingCreatedDate;
	}

	public String getTargetMappingModifiedBy() {
		return targetMappingModifiedBy;
	}

	public void setTargetMappingModifiedBy(String targetMappingModifiedBy) {
		this.targetMappingModifiedBy = targetMappingModifiedBy;
	}

	public String getTargetMappingModifiedDate() {
		return targetMappingModifiedDate;
	}

	public void setTargetMappingModifiedDate(String targetMappingModifiedDate) {
		this.targetMappingModifiedDate = targetMappingModifiedDate;
	}

	public String getTargetInsertedMappingSequenceId() {
		return targetInsertedMappingSequenceId;
	}

	public void setTargetInsertedMappingSequenceId(String targetInsertedMappingSequenceId) {
		this.targetInsertedMappingSequenceId = targetInsertedMappingSequenceId;
	}

	public String getTargetUpdatedMappingSequenceId() {
		return targetUpdatedMappingSequenceId;
	}

	public void setTargetUpdatedMappingSequenceId(String targetUpdatedMappingSequenceId) {
		this.targetUpdatedMappingSequenceId = targetUpdatedMappingSequenceId;
	}

	public String getSourceProjectName() {
		return sourceProjectName;
	}

	public void setSourceProjectName(String sourceProjectName) {
		this.sourceProjectName = sourceProjectName;
	}

	public String getSourceSubjectName() {
		return sourceSubjectName;
	}

	public void setSourceSubjectName(String sourceSubjectName) {
		this.sourceSubjectName = sourceSubjectName;
	}

	public String getSourceMappingName() {
		return sourceMappingName;
	}

	public void setSourceMappingName(String sourceMappingName) {
		this.sourceMappingName = sourceMappingName;
	}

	public String getSourceMappingId() {
		return sourceMappingId;
	}

	public void setSourceMappingId(String sourceMappingId) {
		this.sourceMappingId = sourceMappingId;
	}

	public String getSourceMappingVersion() {
		return sourceMappingVersion;
	}

	public void setSourceMappingVersion(String sourceMappingVersion) {
		this.sourceMappingVersion = sourceMappingVersion;
	}

	public String getSourceMappingCreatedBy() {
		return sourceMappingCreatedBy;
	}

	public void setSourceMappingCreatedBy(String sourceMappingCreatedBy) {
		this.sourceMappingCreatedBy = sourceMappingCreatedBy;
	}

	public String getSourceMappingCreatedDate() {
		return sourceMappingCreatedDate;
	}

	public void setSourceMappingCreatedDate(String sourceMappingCreatedDate) {
		this.sourceMappingCreatedDate = sourceMappingCreatedDate;
	}

	public String getSourceMappingModifiedBy() {
		return sourceMappingModifiedBy;
	}

	public void setSourceMappingModifiedBy(String sourceMappingModifiedBy) {
		this.sourceMappingModifiedBy = sourceMappingModifiedBy;
	}

	public String getSourceMappingModifiedDate() {
		return sourceMappingModifiedDate;
	}

	public void setSourceMappingModifiedDate(String sourceMappingModifiedDate) {
		this.sourceMappingModifiedDate = sourceMappingModifiedDate;
	}

	public String getBaseLineVersion() {
		return baseLineVersion;
	}

	public void setBaseLineVersion(String baseLineVersion) {
		this.baseLineVersion = baseLineVersion;
	}

	public String getBaseLineVersionLable() {
		return baseLineVersionLable;
	}

	public void setBaseLineVersionLable(String baseLineVersionLable) {
		this.baseLineVersionLable = baseLineVersionLable;
	}

	public String getBaseLineDescription() {
		return baseLineDescription;
	}

	public void setBaseLineDescription(String baseLineDescription) {
		this.baseLineDescription = baseLineDescription;
	}

	public String getProjectBaselinedBy() {
		return projectBaselinedBy;
	}

	public void setProjectBaselinedBy(String projectBaselinedBy) {
		this.projectBaselinedBy = projectBaselinedBy;
	}

	public String getProjectBaselinedDate() {
		return projectBaselinedDate;
	}

	public void setProjectBaselinedDate(String projectBaselinedDate) {
		this.projectBaselinedDate = projectBaselinedDate;
	}

	public String getProjectCreatedBy() {
		return projectCreatedBy;
	}

	public void setProjectCreatedBy(String projectCreatedBy) {
		this.projectCreatedBy = projectCreatedBy;
	}

	public String getProjectCreatedDate() {
		return projectCreatedDate;
	}

	public void setProjectCreatedDate(String projectCreatedDate) {
		this.projectCreatedDate = projectCreatedDate;
	}
}
