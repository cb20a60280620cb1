package com.ads.mm.etl.xml.mapping;

import com.brivonix.util.ApplicationUtil;

import java.util.LinkedHashMap;

/**
 * A table of an environment in an export model. The complete name is the name as the mapping
 * gives it ("schema.table" or "table"); the table name and the schema name are its parts after
 * and before the last dot. Columns are kept by name in the order they were met.
 */
public class MMDBTable extends MMUUID implements MMDBValidator {

	/**
	 * Static, so one value is shared by every table in the class loader rather than kept per
	 * mapping util.
	 */
	private static int preserveCount = 0;

	public static int getPreserveCount() {
		return preserveCount;
	}

	public static void setPreserveCount(int aPreserveCount) {
		preserveCount = aPreserveCount;
	}

	private String id;
	private String completeName;
	private String entityUid;
	private String tableType;
	private String tableClass;
	private String tableAlias;
	private String busTableEntityType;
	private String declarationPath;
	private boolean columnDerived = false;
	private boolean lookupUsed = false;
	private MMDBEnvironment parentEnvironment;
	private LinkedHashMap<String, MMDBColumn> columnMap = new LinkedHashMap<>();
	private MMMappingUtil mappingUtil;

	public MMDBTable(MMMappingUtil mappingUtil, String completeName, MMDBEnvironment parentEnvironment) {
		super(mappingUtil);
		this.mappingUtil = mappingUtil;
		this.completeName = completeName;
		this.parentEnvironment = parentEnvironment;
		// Without a uuid from the superclass, the complete name stands as the uuid.
		if (uuid == null) uuid = completeName;
		this.id = "" + mappingUtil.nextTableCount();
	}

	public String getId() {
		return id;
	}

	public String getCompleteName() {
		return completeName;
	}

	public String getTableName() {
		if (completeName == null) return null;
		// Only the last dot splits: "db.s.t" gives "t", and a name without a dot is returned
		// whole.
		int dot = completeName.lastIndexOf('.');
		return dot < 0 ? completeName : completeName.substring(dot + 1);
	}

	/**
	 * The part before the last dot of the complete name, else the environment's schema.
	 */
	public String getSchemaName() {
		// Greater than zero, not at least zero: ".t" has no schema part and falls back to the
		// environment's schema, while "db.s.t" gives "db.s".
		if (completeName != null && completeName.lastIndexOf('.') > 0) {
			return completeName.substring(0, completeName.lastIndexOf('.'));
		}
		return parentEnvironment == null ? null : parentEnvironment.getSchemaName();
	}

	public String getEntityUid() {
		return entityUid;
	}

	public void setEntityUid(String entityUid) {
		this.entityUid = entityUid;
	}

	public String getTableType() {
		return tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	public String getTableClass() {
		return tableClass;
	}

	public void setTableClass(String tableClass) {
		this.tableClass = tableClass;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

	public String getBusTableEntityType() {
		return busTableEntityType;
	}

	public void setBusTableEntityType(String busTableEntityType) {
		this.busTableEntityType = busTableEntityType;
	}

	public String getDeclarationPath() {
		return declarationPath;
	}

	public void setDeclarationPath(String declarationPath) {
		this.declarationPath = declarationPath;
	}

	public boolean isColumnDerived() {
		return columnDerived;
	}

	public void setColumnDerived(boolean columnDerived) {
		this.columnDerived = columnDerived;
	}

	public boolean isLookupUsed() {
		return lookupUsed;
	}

	public void setLookupUsed(boolean lookupUsed) {
		this.lookupUsed = lookupUsed;
	}

	public MMDBEnvironment getParentEnvironment() {
		return parentEnvironment;
	}

	public LinkedHashMap<String, MMDBColumn> getColumnMap() {
		return columnMap;
	}

	/**
	 * The column of that name, made (with this table as its parent) when it is not there yet.
	 */
	public MMDBColumn ensureColumnExists(String columnName) {
		MMDBColumn column = columnMap.get(columnName);
		if (column == null) {
			column = new MMDBColumn(mappingUtil, columnName);
			// Id and parent are set before the column goes into the map, so every column reached
			// through the map has both.
			column.setId("" + mappingUtil.nextColumnCount());
			column.setParentTable(this);
			columnMap.put(columnName, column);
		}
		return column;
	}

	/**
	 * For id "12" and 5 gives 17, as MMDBColumn does.
	 */
	public int getPreservedId(int aPreserveCount) {
		return ApplicationUtil.parseInt(getId(), 0) + aPreserveCount;
	}

	@Override
	public boolean isValid() {
		// Null, empty and whitespace-only complete names are invalid.
		return completeName != null && completeName.trim().length() > 0;
	}

	@Override
	public String toString() {
		return "[" + id + "]: UUID: " + getUUID() + ", Table Name: " + completeName;
	}
}
