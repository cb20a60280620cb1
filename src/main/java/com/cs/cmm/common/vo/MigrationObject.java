/*
 * Holds one migration object as a plain mutable bean: each field is private and reached only
 * through a getter and setter that store or return the value as given. There are no checks,
 * conversions or copies, so callers fill the fields and other code reads them back. The only start
 * value besides the Java defaults is the status object. Dates and the from/to environment ids are
 * carried as text, so any parsing or formatting is left to the code that sets and reads them.
 */
package com.cs.cmm.common.vo;

import com.cs.cmm.admin.systables.form.MigrationStatus;

/**
 * An object of a release (table MIGRATION_OBJECTS): what migrates (a mapping, code set, file, ...), its version and
 * status, the environments it migrates from and to, its dates and owner.
 */
public class MigrationObject {

	/**
	 * Int ids start at 0 until a setter runs, so a zero cannot be told apart from an id that was
	 * never set; the same holds for releaseId, objectId and migrationObjectTypeId.
	 */
	private int migrationObjectId;
	private int releaseId;
	private String releaseName;
	private String projectName;
	private int objectId;
	private String migrationObjectName;
	/**
	 * Independent of migrationObjectName: the two are separate strings, and neither setter touches
	 * the other.
	 */
	private String migrationObjectNames;
	private String migrationObjectVersion;
	/**
	 * The type is held twice, as text here and as the numeric id below. The setters do not keep
	 * the two in step, so a caller that changes one must set the other itself.
	 */
	private String migrationObjectType;
	private int migrationObjectTypeId;
	/**
	 * Starts as an empty MigrationStatus, so getMigrationStatus returns an object even before any
	 * setter runs; passing null to setMigrationStatus replaces it, and later readers then get
	 * null.
	 */
	private MigrationStatus migrationStatus = new MigrationStatus();
	/**
	 * Both dates are strings stored exactly as given, so their format is whatever the caller
	 * supplies.
	 */
	private String liveDate;
	private String migrationDate;
	/**
	 * Each environment has an id and a name as separate strings, the id being text too; setting
	 * one does not change the other.
	 */
	private String migrationObjectMigrationFromId;
	private String migrationObjectMigrationFrom;
	private String migrationObjectMigrationToId;
	private String migrationObjectMigrationTo;
	private String owner;
	private String description;
	/**
	 * A string rather than a boolean, so callers compare its text.
	 */
	private String promotedToProd;
	private String migrationObjectFileName;
	/**
	 * The file content as raw bytes. The getter and setter pass the same array reference, so a
	 * caller that edits the returned array changes this object's content too.
	 */
	private byte[] migrationObjectFile;
	/**
	 * The three email fields are independent strings with no address or format checks here.
	 */
	private String emailTo;
	private String emailSubject;
	private String emailMessage;
	private String serverName;
	/**
	 * An int that stays 0 when never set.
	 */
	private int serverPortNumber;
	private String projectContextPath;
	/**
	 * Audit fields are plain strings set by the caller; nothing in this class fills them.
	 */
	private String createdBy;
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDate;

	public int getMigrationObjectId() {
		return migrationObjectId;
	}

	public void setMigrationObjectId(int migrationObjectId) {
		this.migrationObjectId = migrationObjectId;
	}

	public int getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(int releaseId) {
		this.releaseId = releaseId;
	}

	public String getReleaseName() {
		return releaseName;
	}

	public void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getMigrationObjectName() {
		return migrationObjectName;
	}

	public void setMigrationObjectName(String migrationObjectName) {
		this.migrationObjectName = migrationObjectName;
	}

	public String getMigrationObjectNames() {
		return migrationObjectNames;
	}

	public void setMigrationObjectNames(String migrationObjectNames) {
		this.migrationObjectNames = migrationObjectNames;
	}

	public String getMigrationObjectVersion() {
		return migrationObjectVersion;
	}

	public void setMigrationObjectVersion(String migrationObjectVersion) {
		this.migrationObjectVersion = migrationObjectVersion;
	}

	public String getMigrationObjectType() {
		return migrationObjectType;
	}

	public void setMigrationObjectType(String migrationObjectType) {
		this.migrationObjectType = migrationObjectType;
	}

	public int getMigrationObjectTypeId() {
		return migrationObjectTypeId;
	}

	public void setMigrationObjectTypeId(int migrationObjectTypeId) {
		this.migrationObjectTypeId = migrationObjectTypeId;
	}

	public MigrationStatus getMigrationStatus() {
		return migrationStatus;
	}

	public void setMigrationStatus(MigrationStatus migrationStatus) {
		this.migrationStatus = migrationStatus;
	}

	public String getLiveDate() {
		return liveDate;
	}

	public void setLiveDate(String liveDate) {
		this.liveDate = liveDate;
	}

	public String getMigrationDate() {
		return migrationDate;
	}

	public void setMigrationDate(String migrationDate) {
		this.migrationDate = migrationDate;
	}

	public String getMigrationObjectMigrationFromId() {
		return migrationObjectMigrationFromId;
	}

	public void setMigrationObjectMigrationFromId(String migrationObjectMigrationFromId) {
		this.migrationObjectMigrationFromId = migrationObjectMigrationFromId;
	}

	public String getMigrationObjectMigrationFrom() {
		return migrationObjectMigrationFrom;
	}

	public void setMigrationObjectMigrationFrom(String migrationObjectMigrationFrom) {
		this.migrationObjectMigrationFrom = migrationObjectMigrationFrom;
	}

	public String getMigrationObjectMigrationToId() {
		return migrationObjectMigrationToId;
	}

	public void setMigrationObjectMigrationToId(String migrationObjectMigrationToId) {
		this.migrationObjectMigrationToId = migrationObjectMigrationToId;
	}

	public String getMigrationObjectMigrationTo() {
		return migrationObjectMigrationTo;
	}

	public void setMigrationObjectMigrationTo(String migrationObjectMigrationTo) {
		this.migrationObjectMigrationTo = migrationObjectMigrationTo;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPromotedToProd() {
		return promotedToProd;
	}

	public void setPromotedToProd(String promotedToProd) {
		this.promotedToProd = promotedToProd;
	}

	public String getMigrationObjectFileName() {
		return migrationObjectFileName;
	}

	public void setMigrationObjectFileName(String migrationObjectFileName) {
		this.migrationObjectFileName = migrationObjectFileName;
	}

	public byte[] getMigrationObjectFile() {
		return migrationObjectFile;
	}

	public void setMigrationObjectFile(byte[] migrationObjectFile) {
		this.migrationObjectFile = migrationObjectFile;
	}

	public String getEmailTo() {
		return emailTo;
	}

	public void setEmailTo(String emailTo) {
		this.emailTo = emailTo;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public String getEmailMessage() {
		return emailMessage;
	}

	public void setEmailMessage(String emailMessage) {
		this.emailMessage = emailMessage;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getServerPortNumber() {
		return serverPortNumber;
	}

	public void setServerPortNumber(int serverPortNumber) {
		this.serverPortNumber = serverPortNumber;
	}

	public String getProjectContextPath() {
		return projectContextPath;
	}

	public void setProjectContextPath(String projectContextPath) {
		this.projectContextPath = projectContextPath;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
}
