package com.security;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

/**
 * What one metadata load of a system environment works on: the source connection, the object
 * names read from it, the columns read per object, and who runs the load.
 */
public class MetaDataLoadState {

	public Connection connection;
	public int systemId;
	public String systemEnv;
	public String userId;
	public String userName;
	public String dbType;
	public String accessFilePath;
	public boolean deleteExisting;
	/** Synonyms are listed as QualifiedTableName objects when this is set, else as names. */
	public boolean qualifiedNames;
	public boolean useQualifiedNames;
	public boolean includeColumnComments;
	/** The object being processed, so a failure can name it. */
	public String currentTableName;

	/**
	 * Raw lists whose element type comes from the loader that fills them.
	 */
	public List tableNames;
	public Map<String, String> tableNameMap;
	public List tables;
	public List views;
	public List synonyms;
	/**
	 * Keyed by object name, each holding the columns read for that object.
	 */
	public Map<String, List<ColumnInfo>> tableAttributes;
	public Map<String, List<ColumnInfo>> viewAttributes;
	public Map<String, List<ColumnInfo>> synonymAttributes;

	public List viewNames;
	public List synonymNames;
	public Map tableColumns;
	public Map viewColumns;
	public Map synonymColumns;
}
