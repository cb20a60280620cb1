/*
 * Carries one status as an int id with a name and description; the accessors only copy values in
 * and out, and Release embeds a new instance of it by default.
 */
package com.cs.cmm.admin.systables.form;

/**
 * A status of releases and their objects (table MIGRATION_STATUS).
 */
public class MigrationStatus {

	/**
	 * Reads 0 on a fresh instance, including the one Release creates for itself.
	 */
	private int migrationStatusId;
	private String migrationStatusName;
	private String migrationStatusDescription;

	public int getMigrationStatusId() {
		return migrationStatusId;
	}

	public void setMigrationStatusId(int migrationStatusId) {
		this.migrationStatusId = migrationStatusId;
	}

	public String getMigrationStatusName() {
		return migrationStatusName;
	}

	public void setMigrationStatusName(String migrationStatusName) {
		this.migrationStatusName = migrationStatusName;
	}

	public String getMigrationStatusDescription() {
		return migrationStatusDescription;
	}

	public void setMigrationStatusDescription(String migrationStatusDescription) {
		this.migrationStatusDescription = migrationStatusDescription;
	}
}
