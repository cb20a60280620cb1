package com.cs.cmm.admin.systables.form;

/**
 * The release object type form.
 */
public class MigrationObjectTypeForm extends MigrationObjectType {
}
