/*
 * Carries one release object type as an id, name and description, each read and written through
 * its own accessor pair with no validation or derived value.
 */
package com.cs.cmm.admin.systables.form;

/**
 * A kind of release object (table MIGRATION_OBJECT_TYPES): mapping, code set, document, ...
 */
public class MigrationObjectType {

	/**
	 * Stays 0 until setMigrationObjectTypeId is called, so a new instance and a row with id 0 look
	 * the same.
	 */
	private int migrationObjectTypeId;
	private String migrationObjectTypeName;
	private String migrationObjectTypeDescription;

	public int getMigrationObjectTypeId() {
		return migrationObjectTypeId;
	}

	public void setMigrationObjectTypeId(int migrationObjectTypeId) {
		this.migrationObjectTypeId = migrationObjectTypeId;
	}

	public String getMigrationObjectTypeName() {
		return migrationObjectTypeName;
	}

	public void setMigrationObjectTypeName(String migrationObjectTypeName) {
		this.migrationObjectTypeName = migrationObjectTypeName;
	}

	public String getMigrationObjectTypeDescription() {
		return migrationObjectTypeDescription;
	}

	public void setMigrationObjectTypeDescription(String migrationObjectTypeDescription) {
		this.migrationObjectTypeDescription = migrationObjectTypeDescription;
	}
}
