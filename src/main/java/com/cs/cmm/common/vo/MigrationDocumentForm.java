package com.cs.cmm.common.vo;

/**
 * The release document form.
 */
public class MigrationDocumentForm extends MigrationDocument {
}
