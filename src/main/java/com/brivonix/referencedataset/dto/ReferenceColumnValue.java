/*
 * Carries one table cell, or a whole row in rowValues, as a mutable bean; the table, column and
 * row order together place the cell, and each accessor reads or writes exactly one field.
 */
package com.brivonix.referencedataset.dto;

/**
 * One cell of a reference table's data (RDM_COLUMN_VALUES): the value of a column in the row of the given order. rowValues carries a whole row as a JSON object of column id to value.
 */
public class ReferenceColumnValue {

	private int referenceTableId;
	private int referenceColumnId;
	/**
	 * Cells of one row share this number and differ by column id: a row at order 3 over columns 11
	 * and 12 is two beans, (11, 3) and (12, 3).
	 */
	private int rowOrder;
	/**
	 * columnValue and rowValues are independent strings; setting one leaves the other as it was,
	 * and this class never parses the JSON in rowValues.
	 */
	private String columnValue;
	private String rowValues;
	/**
	 * The table and column names repeat what the ids identify but are stored separately, so they
	 * can disagree if only one side is set.
	 */
	private String referenceTableName;
	private String referenceColumnName;
	private String searchString;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;

	public int getReferenceTableId() {
		return referenceTableId;
	}

	public void setReferenceTableId(int referenceTableId) {
		this.referenceTableId = referenceTableId;
	}

	public int getReferenceColumnId() {
		return referenceColumnId;
	}

	public void setReferenceColumnId(int referenceColumnId) {
		this.referenceColumnId = referenceColumnId;
	}

	public int getRowOrder() {
		return rowOrder;
	}

	public void setRowOrder(int rowOrder) {
		this.rowOrder = rowOrder;
	}

	public String getColumnValue() {
		return columnValue;
	}

	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}

	public String getRowValues() {
		return rowValues;
	}

	public void setRowValues(String rowValues) {
		this.rowValues = rowValues;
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
