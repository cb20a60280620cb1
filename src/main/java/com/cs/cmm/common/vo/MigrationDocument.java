/*
 * Carries one release document as its id, the id of its release, name, description, file name, the
 * file content as raw bytes and who created it and when. Every accessor reads or writes one field
 * directly. The file name and the bytes are separate fields, so setting one never updates the
 * other.
 */
package com.cs.cmm.common.vo;

/**
 * A document of a release (table MIGRATION_DOCUMENTS) with its file.
 */
public class MigrationDocument {

	private int migrationDocumentId;
	/**
	 * A plain int; nothing here checks it against an existing Release.
	 */
	private int releaseId;
	private String migrationDocumentName;
	private String migrationDocumentDescription;
	private String migrationDocumentFileName;
	/**
	 * The array is kept and returned by reference, so a caller that changes it after
	 * setMigrationDocumentFile changes this document's content too.
	 */
	private byte[] migrationDocumentFile;
	private String createdBy;
	/**
	 * Kept as a string, so its format is whatever the caller supplies.
	 */
	private String createdDate;

	public int getMigrationDocumentId() {
		return migrationDocumentId;
	}

	public void setMigrationDocumentId(int migrationDocumentId) {
		this.migrationDocumentId = migrationDocumentId;
	}

	public int getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(int releaseId) {
		this.releaseId = releaseId;
	}

	public String getMigrationDocumentName() {
		return migrationDocumentName;
	}

	public void setMigrationDocumentName(String migrationDocumentName) {
		this.migrationDocumentName = migrationDocumentName;
	}

	public String getMigrationDocumentDescription() {
		return migrationDocumentDescription;
	}

	public void setMigrationDocumentDescription(String migrationDocumentDescription) {
		this.migrationDocumentDescription = migrationDocumentDescription;
	}

	public String getMigrationDocumentFileName() {
		return migrationDocumentFileName;
	}

	public void setMigrationDocumentFileName(String migrationDocumentFileName) {
		this.migrationDocumentFileName = migrationDocumentFileName;
	}

	public byte[] getMigrationDocumentFile() {
		return migrationDocumentFile;
	}

	public void setMigrationDocumentFile(byte[] migrationDocumentFile) {
		this.migrationDocumentFile = migrationDocumentFile;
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
}
