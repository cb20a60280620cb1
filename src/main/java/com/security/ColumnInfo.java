package com.security;

/**
 * One column of a table read from a source database while its metadata is loaded: name, type,
 * size, keys and comments, as the loaders fill them and the save steps read them.
 */
public class ColumnInfo {

	// As read from the JDBC column metadata
	public String name;
	/**
	 * The three groups below describe one column from three different sources. A loader fills only
	 * its own group, so the fields of the other groups keep their Java defaults (null, 0 or
	 * false).
	 */
	public String typeName;
	/**
	 * The size is held both as text here and as a number in sizeValue. Nothing in this class keeps
	 * the two in step.
	 */
	public String size;
	public int sizeValue;
	public int decimalDigits;
	public boolean nullable;
	public String autoIncrement;
	public String defaultValue;
	public String isPrimaryKey;
	public String isForeignKey;
	public String referencedTable;
	public String referencedColumn;

	// As written into the system table column metadata
	public String colName;
	public String colTypeName;
	public String decColSize;
	public int colSize;
	public int scale;
	public String comments;
	public String keyColumn;
	public String colClass;
	public String colType;
	public String remarks;
	public String colOrder;
	public String dataScale;

	// As read from the dictionary views of the source
	public String columnName;
	public String dataType;
	public String dataLength;
	public int ordinalPosition;
	public String columnComment;
	public String columnKey;
	public String ownerName;
	public String tableName;
	public String typeSchema;
}
