package com.ads.mm.db.dao;

import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.common.Tag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.mm.db.util.DBHelper;
import com.security.AssociationRecord2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An environment read from a database or a metadata file: its schemas and their objects, as the
 * metadata loader saves them. Each object carries the operation (DBOperation) the save applies to
 * it.
 */
public class DBEnvironment {

	/** The kind of source an environment is read from. */
	public static enum DatabaseType {
		None, Oracle, SqlServer, DB2, MySQL, PostgreSQL, Teradata, Sybase, Netezza, Greenplum, Vertica, Hive, Redshift,
		Snowflake, Databricks, BigQuery, Salesforce, SAP, Access, ODBC, Excel, CSV, DSV, ETL, MDB, JSON, XSD, XMI, CWM,
		ERWin, ERWin9, BigDataCloudera, BigDataHortonWorks, BigDataMapR;

		/** Matches the name ignoring case; an unknown or empty name gives None. */
		public static DatabaseType getDatabaseType(String databaseType) {
			// Null gives None. The name is trimmed and case is ignored, so " oracle " gives
			// Oracle.
			if (databaseType != null) {
				for (DatabaseType type : values()) {
					if (type.name().equalsIgnoreCase(databaseType.trim())) {
						return type;
					}
				}
			}
			return None;
		}
	}

	/** What a save does with an object. */
	public static enum DBOperation {
		INSERT, UPDATE, VALIDATE, INVALIDATE, SKIP
	}

	private int environmentId;
	private String environmentName;
	private DatabaseType environmentType = DatabaseType.None;
	private String databseType;
	private DBSystem system;
	private String refreshedBy;
	private String changeDescription;
	private String versionLabel;
	private boolean versionIfChangesExists;
	private boolean validateData;
	private Object userData;
	/**
	 * Both maps keep insertion order, which sets the order of allTables, of the matching in mark
	 * and of invalidated objects added to the incoming environment.
	 */
	private final LinkedHashMap<String, DBSchema> schemas = new LinkedHashMap<>();
	private final LinkedHashMap<String, DBTable> tableMap = new LinkedHashMap<>();
	private List<KeyValue> extendedProperties = new ArrayList<>();
	private List<SDIClassification> sdiClassifications = new ArrayList<>();
	private List<Tag> tags = new ArrayList<>();
	private List<AssociationRecord2> associationsList = new ArrayList<>();

	public DBEnvironment() {
	}

	public DBEnvironment(String environmentName) {
		this.environmentName = environmentName;
	}

	public int getEnvironmentId() {
		return this.environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public String getEnvironmentName() {
		return this.environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public DatabaseType getEnvironmentType() {
		return this.environmentType;
	}

	public void setEnvironmentType(DatabaseType environmentType) {
		this.environmentType = environmentType;
	}

	public String getDatabseType() {
		return this.databseType;
	}

	public void setDatabseType(String databseType) {
		this.databseType = databseType;
	}

	public DBSystem getSystem() {
		return this.system;
	}

	public void setSystem(DBSystem system) {
		this.system = system;
	}

	public String getRefreshedBy() {
		return this.refreshedBy;
	}

	public void setRefreshedBy(String refreshedBy) {
		this.refreshedBy = refreshedBy;
	}

	public String getChangeDescription() {
		return this.changeDescription;
	}

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}

	public String getVersionLabel() {
		return this.versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public boolean isVersionIfChangesExists() {
		return this.versionIfChangesExists;
	}

	public void setVersionIfChangesExists(boolean versionIfChangesExists) {
		this.versionIfChangesExists = versionIfChangesExists;
	}

	public boolean isValidateData() {
		return this.validateData;
	}

	public void setValidateData(boolean validateData) {
		this.validateData = validateData;
	}

	public Object getUserData() {
		return this.userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public List<KeyValue> getExtendedProperties() {
		return this.extendedProperties;
	}

	public void setExtendedProperties(List<KeyValue> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	public DBEnvironment addExtendedProperty(KeyValue keyValue) {
		this.extendedProperties.add(keyValue);
		return this;
	}

	public List<SDIClassification> getSdiClassifications() {
		return this.sdiClassifications;
	}

	public void setSdiClassifications(List<SDIClassification> sdiClassifications) {
		this.sdiClassifications = sdiClassifications;
	}

	public List<Tag> getTags() {
		return this.tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public List<AssociationRecord2> getAssociationsList() {
		return this.associationsList;
	}

	public void setAssociationsList(List<AssociationRecord2> associationsList) {
		this.associationsList = associationsList;
	}

	/** The schemas by name. */
	public HashMap<String, DBSchema> getSchemas() {
		return this.schemas;
	}

	public DBSchema getSchema(String schemaName) {
		return this.schemas.get(schemaName);
	}

	/** Adds the schema, replacing one of the same name. */
	public void addSchema(DBSchema schema) {
		// A schema replaced here loses its objects: they are dropped, not merged into the new one.
		this.schemas.put(schema.getSchemaName(), schema);
	}

	/**
	 * Adds the object to the schema of the given name, creating the schema when the environment
	 * has none of that name, and ties the object to this environment.
	 */
	public void addSchema(String schemaName, DBTable table) {
		DBSchema schema = this.schemas.get(schemaName);
		if (schema == null) {
			schema = new DBSchema(schemaName);
			this.schemas.put(schemaName, schema);
		}
		table.setEnvironment(this);
		// An object that already has a schema name keeps it, even when filed under a different
		// schema here.
		if (table.getSchemaName() == null) {
			table.setSchemaName(schemaName);
		}
		schema.addTable(table);
	}

	/**
	 * Adds an object to the environment's own list under the given key (a name or a reference id),
	 * for sources that have no schemas.
	 */
	public void addTable(String key, DBTable table) {
		table.setEnvironment(this);
		// A second object under the same key replaces the first.
		this.tableMap.put(key, table);
	}

	/** The objects added through addTable, by their key. */
	public Map<String, DBTable> getTableMap() {
		return this.tableMap;
	}

	/** The object added through addTable under the key, else the table of that name in a schema. */
	public DBTable getTable(String key) {
		DBTable table = this.tableMap.get(key);
		if (table == null) {
			for (DBSchema schema : this.schemas.values()) {
				for (DBTable candidate : schema.getTables()) {
					// First match wins, in schema order. A null key that reaches this search
					// throws NullPointerException.
					if (key.equals(candidate.getTableName()) || key.equals(DBSchema.key(candidate))) {
						return candidate;
					}
				}
			}
		}
		return table;
	}

	/** How many objects the environment holds, in its schemas and in its own list. */
	public int getTableCount() {
		// Counts objects of every table type, the same set allTables returns.
		int count = this.tableMap.size();
		for (DBSchema schema : this.schemas.values()) {
			count += schema.getTables().size();
		}
		return count;
	}

	/** Every object of the environment: the schemas' objects, then those of its own list. */
	private List<DBTable> allTables() {
		List<DBTable> tables = new ArrayList<>();
		for (DBSchema schema : this.schemas.values()) {
			tables.addAll(schema.getTables());
		}
		tables.addAll(this.tableMap.values());
		return tables;
	}

	/**
	 * Validates every object and column. With full validation on, each object checks all its
	 * rules; otherwise only the mandatory fields. Gives true when all of them pass.
	 */
	public boolean validate(boolean validateAll) {
		boolean valid = true;
		for (DBTable table : allTables()) {
			// Computed before the && so that every object is still validated after one has failed.
			boolean tableValid = validateAll ? table.validate() : table.validateMandatoryFields();
			valid = valid && tableValid;
		}
		return valid;
	}

	/** Marks every object and every column with the operation. */
	public void markDBOpertionForAll(DBOperation operation) {
		for (DBTable table : allTables()) {
			table.setDBOperation(operation);
			for (DBColumn column : table.getColumnMap().values()) {
				column.setDBOperation(operation);
			}
		}
	}

	/**
	 * Compares the incoming environment with this stored one, matching objects by schema, type and
	 * declaration path and columns by name, and marks the incoming objects and columns:
	 * <ul>
	 * <li>an object or column that is new is INSERT, or SKIP when only existing ones may be
	 * updated (updateExistingMode);</li>
	 * <li>one that exists keeps its stored id and is UPDATE when it differs, SKIP when it is the
	 * same or when only new ones may be inserted (insertMode);</li>
	 * <li>a stored object or column the incoming environment no longer has is added to it marked
	 * INVALIDATE on a fresh upload (freshUploadMode), and left alone when appending
	 * (appendMode).</li>
	 * </ul>
	 * Gives the incoming environment, carrying this one's id.
	 */
	public DBEnvironment markDBOperations(DBEnvironment incoming, boolean freshUploadMode, boolean appendMode,
			boolean insertMode, boolean updateExistingMode, DBHelper dbHelper) {
		return mark(incoming, freshUploadMode, appendMode, insertMode, updateExistingMode, dbHelper, false);
	}

	/** As markDBOperations, matching objects and columns by their reference ids. */
	public DBEnvironment markDBOperationsByReferenceId(DBEnvironment incoming, boolean freshUploadMode, boolean appendMode,
			boolean insertMode, boolean updateExistingMode, DBHelper dbHelper) {
		return mark(incoming, freshUploadMode, appendMode, insertMode, updateExistingMode, dbHelper, true);
	}

	/**
	 * Example: schema SALES, type TABLE, path /SALES.ORDERS gives "SALES|TABLE|/SALES.ORDERS" when
	 * the type prints as TABLE. Own-list objects get schema null on both sides, giving
	 * "null|TABLE|...". By reference id, schema and type play no part.
	 */
	private static String tableKey(String schemaName, DBTable table, boolean byReferenceId) {
		if (byReferenceId) {
			return String.valueOf(table.getReferenceId());
		}
		return schemaName + "|" + table.getTableType() + "|" + DBSchema.key(table);
	}

	/**
	 * String.valueOf turns a null name into "null", so columns without a name share one key and
	 * the later one wins.
	 */
	private static String columnKey(DBColumn column, boolean byReferenceId) {
		return byReferenceId ? String.valueOf(column.getReferenceId()) : String.valueOf(column.getColumnName());
	}

	private DBEnvironment mark(DBEnvironment incoming, boolean freshUploadMode, boolean appendMode, boolean insertMode,
			boolean updateExistingMode, DBHelper dbHelper, boolean byReferenceId) {
		// an environment read back without tables carries no id: the incoming one's stays
		if (this.environmentId > 0) {
			incoming.setEnvironmentId(this.environmentId);
		}
		// The incoming environment takes the stored system only when it brings none.
		if (incoming.getSystem() == null) {
			incoming.setSystem(this.system);
		}

		// Stored objects with equal keys collapse to the last one put.
		Map<String, DBTable> stored = new LinkedHashMap<>();
		Map<String, String> storedSchema = new HashMap<>();
		for (DBSchema schema : this.schemas.values()) {
			for (DBTable table : schema.getTables()) {
				String key = tableKey(schema.getSchemaName(), table, byReferenceId);
				stored.put(key, table);
				storedSchema.put(key, schema.getSchemaName());
			}
		}
		// Own-list objects get no storedSchema entry; that absence is what sends an invalidated
		// one back through addTable below.
		for (Map.Entry<String, DBTable> entry : this.tableMap.entrySet()) {
			stored.put(tableKey(null, entry.getValue(), byReferenceId), entry.getValue());
		}

		List<String> seen = new ArrayList<>();
		List<DBTable> incomingTables = new ArrayList<>();
		// Remembers each object's schema name, since the key needs it. Own-list objects have none
		// and look up null.
		Map<DBTable, String> incomingSchema = new HashMap<>();
		for (DBSchema schema : incoming.schemas.values()) {
			for (DBTable table : schema.getTables()) {
				incomingTables.add(table);
				incomingSchema.put(table, schema.getSchemaName());
			}
		}
		incomingTables.addAll(incoming.tableMap.values());

		for (DBTable table : incomingTables) {
			// Every incoming object is tied to the incoming environment, whatever environment it
			// was read with.
			table.setEnvironment(incoming);
			String key = tableKey(incomingSchema.get(table), table, byReferenceId);
			DBTable old = stored.get(key);
			if (old == null) {
				// A new object under updateExistingMode is skipped along with all its columns, and
				// the columns are not compared.
				table.setDBOperation(updateExistingMode ? DBOperation.SKIP : DBOperation.INSERT);
				for (DBColumn column : table.getColumnMap().values()) {
					column.setDBOperation(updateExistingMode ? DBOperation.SKIP : DBOperation.INSERT);
				}
				continue;
			}
			// Only matched keys count as seen. Every other stored key is a candidate for
			// INVALIDATE below.
			seen.add(key);
			// Carries the stored id over, so an UPDATE or SKIP refers to the existing object.
			table.setSTMId(old.getSTMId());
			boolean same = table.equals(old, dbHelper, false);
			// insertMode skips even a changed object, but its columns are still compared and
			// marked.
			table.setDBOperation(same || insertMode ? DBOperation.SKIP : DBOperation.UPDATE);
			markColumns(table, old, freshUploadMode, appendMode, insertMode, updateExistingMode, dbHelper, byReferenceId);
		}

		// appendMode overrides freshUploadMode: with both on, nothing stored is invalidated.
		if (freshUploadMode && !appendMode) {
			for (Map.Entry<String, DBTable> entry : stored.entrySet()) {
				if (seen.contains(entry.getKey())) {
					continue;
				}
				DBTable old = entry.getValue();
				// Only the object is marked here. Its columns are left as they are, and it keeps
				// its own ids.
				old.setDBOperation(DBOperation.INVALIDATE);
				String schemaName = storedSchema.get(entry.getKey());
				if (schemaName != null) {
					// Creates the schema in the incoming environment when needed and ties the
					// object to that environment.
					incoming.addSchema(schemaName, old);
				} else {
					// Re-added under its stored key, so getTable on the incoming environment finds
					// it by that key.
					incoming.addTable(entry.getKey(), old);
				}
			}
		}
		return incoming;
	}

	private static void markColumns(DBTable table, DBTable old, boolean freshUploadMode, boolean appendMode, boolean insertMode,
			boolean updateExistingMode, DBHelper dbHelper, boolean byReferenceId) {
		// Columns are matched only within the object the caller paired, by name or by reference
		// id.
		Map<String, DBColumn> storedColumns = new LinkedHashMap<>();
		for (DBColumn column : old.getColumnMap().values()) {
			storedColumns.put(columnKey(column, byReferenceId), column);
		}
		List<String> seen = new ArrayList<>();
		for (DBColumn column : table.getColumnMap().values()) {
			String key = columnKey(column, byReferenceId);
			DBColumn oldColumn = storedColumns.get(key);
			if (oldColumn == null) {
				column.setDBOperation(updateExistingMode ? DBOperation.SKIP : DBOperation.INSERT);
				continue;
			}
			seen.add(key);
			// The stored column id carries over, as the object's does.
			column.setSTCMId(oldColumn.getSTCMId());
			boolean same = column.equals(oldColumn, dbHelper, false);
			column.setDBOperation(same || insertMode ? DBOperation.SKIP : DBOperation.UPDATE);
		}
		if (freshUploadMode && !appendMode) {
			for (Map.Entry<String, DBColumn> entry : storedColumns.entrySet()) {
				if (!seen.contains(entry.getKey())) {
					entry.getValue().setDBOperation(DBOperation.INVALIDATE);
					// The stored column is moved into the incoming object so that a save of the
					// incoming environment includes it.
					table.addColumn(entry.getValue());
				}
			}
		}
	}
}
