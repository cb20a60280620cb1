/*
 * Describes one column of a reference table as a mutable bean: its ids, name, description, data
 * type, position, linked codeset and audit stamps, with every accessor a plain read or write of
 * one field.
 */
package com.brivonix.referencedataset.dto;

/**
 * A column of a reference table (RDM_REFERENCE_COLUMNS), with the codeset its values come from (0 for none).
 */
public class ReferenceColumn {

	private int referenceColumnId;
	/**
	 * The owning table is carried twice, as id and as name; neither setter touches the other, so a
	 * caller moving a column must set both.
	 */
	private int referenceTableId;
	private String referenceTableName;
	private String referenceColumnName;
	private String referenceColumnDesc;
	/**
	 * The data type is free text; the class neither checks it nor applies it to any value.
	 */
	private String referenceColumnDataType;
	/**
	 * Position among the table's columns is an int that starts at 0; nothing here stops two
	 * columns sharing an order or a negative one.
	 */
	private int referenceColumnOrder;
	/**
	 * A new column reads 0 here until setAssociatedCodesetId is called, so an unset bean already
	 * has no codeset.
	 */
	private int associatedCodesetId;
	private int columnsCount;
	/**
	 * searchString and columnsCount sit beside the column's own fields, but no accessor derives
	 * them from the others; each holds whatever the caller last set.
	 */
	private String searchString;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;

	public int getReferenceColumnId() {
		return referenceColumnId;
	}

	public void setReferenceColumnId(int referenceColumnId) {
		this.referenceColumnId = referenceColumnId;
	}

	public int getReferenceTableId() {
		return referenceTableId;
	}

	public void setReferenceTableId(int referenceTableId) {
		this.referenceTableId = referenceTableId;
	}

	public String getReferenceTableName() {
		return referenceTableName;
	}

	public void setReferenceTableName(String referenceTableName) {
		this.referenceTableName = referenceTableName;
	}

	public String getReferenceColumnName() {
		return referenceColumnName;
	}

	public void setReferenceColumnName(String referenceColumnName) {
		this.referenceColumnName = referenceColumnName;
	}

	public String getReferenceColumnDesc() {
		return referenceColumnDesc;
	}

	public void setReferenceColumnDesc(String referenceColumnDesc) {
		this.referenceColumnDesc = referenceColumnDesc;
	}

	public String getReferenceColumnDataType() {
		return referenceColumnDataType;
	}

	public void setReferenceColumnDataType(String referenceColumnDataType) {
		this.referenceColumnDataType = referenceColumnDataType;
	}

	public int getReferenceColumnOrder() {
		return referenceColumnOrder;
	}

	public void setReferenceColumnOrder(int referenceColumnOrder) {
		this.referenceColumnOrder = referenceColumnOrder;
	}

	public int getAssociatedCodesetId() {
		return associatedCodesetId;
	}

	public void setAssociatedCodesetId(int associatedCodesetId) {
		this.associatedCodesetId = associatedCodesetId;
	}

	public int getColumnsCount() {
		return columnsCount;
	}

	public void setColumnsCount(int columnsCount) {
		this.columnsCount = columnsCount;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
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

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
}
