package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBIndexColumn;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.dao.DBTable.TableType;
import com.ads.mm.db.util.DBHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of the schema loaders that LoaderFactory picks by database type: reads an environment's
 * tables, views and synonyms (with columns and indexes) and lists a source's schemas.
 */
public abstract class AbstractSchemaLoader {

	private static final Logger logger = LogManager.getLogger(AbstractSchemaLoader.class);

	/** JDBC TABLE_TYPE values (upper case) that are loaded as tables. */
	protected static final List<String> TABLE = Arrays.asList("TABLE", "BASE TABLE", "SYSTEM TABLE", "GLOBAL TEMPORARY",
			"LOCAL TEMPORARY", "EXTERNAL TABLE", "MANAGED", "EXTERNAL");

	/** JDBC TABLE_TYPE values (upper case) that are loaded as views. */
	protected static final List<String> VIEW = Arrays.asList("VIEW", "SYSTEM VIEW");

	/**
	 * Reads the environment of the system. selectedNodes (entries "name(schema)", "name(schema)(VIEW)"
	 * or "name(schema)(SYNONYM)") limits the read to those objects; the existing lists mark objects
	 * already held.
	 */
	public abstract DBEnvironment loadEnvironment(int systemId, String environmentName, String refreshedBy, DBHelper dbHelper,
			boolean includeTableComments, boolean includeColumnComments, ConnectionProvider connectionProvider,
			List<String> existingTables, List<String> existingViews, List<String> existingSynonyms, List<String> selectedNodes);

	/**
	 * The source's schemas by name; the value is "checked=\"1\"" for those named in the comma-separated
	 * selectedSchemas, else "".
	 */
	public abstract Map<String, String> loadSchemas(ConnectionProvider connectionProvider, String selectedSchemas);

	/**
	 * An environment holding an empty table, view or synonym for each selected entry, grouped in
	 * their schemas (DefaultSchema when an entry names none).
	 */
	protected DBEnvironment createEnvironment(String environmentName, List<String> selectedNodes) {
		DBEnvironment environment = new DBEnvironment(environmentName);
		// One timestamp is shared by every table, so the created and modified times are equal.
		Calendar now = Calendar.getInstance();
		for (String entry : selectedNodes) {
			String tableName;
			String schemaName;
			TableType tableType;
			// The SYNONYM and VIEW markers are checked before the plain '(' case because those
			// entries contain '(' too.
			if (entry.contains("(SYNONYM)")) {
				tableName = entry.substring(0, entry.indexOf('('));
				// The schema runs up to the first ')'; an entry with '(' but no ')' makes
				// substring throw.
				schemaName = entry.substring(entry.indexOf('(') + 1, entry.indexOf(')'));
				// With "EMP(SYNONYM)" the first parentheses hold the marker itself, so the schema
				// becomes "" and later DefaultSchema.
				schemaName = "SYNONYM".equals(schemaName) ? "" : schemaName;
				tableType = TableType.SYNONYM;
			} else if (entry.contains("(VIEW)")) {
				tableName = entry.substring(0, entry.indexOf('('));
				schemaName = entry.substring(entry.indexOf('(') + 1, entry.indexOf(')'));
				schemaName = "VIEW".equals(schemaName) ? "" : schemaName;
				tableType = TableType.VIEW;
			} else if (entry.indexOf('(') != -1) {
				tableName = entry.substring(0, entry.indexOf('('));
				schemaName = entry.substring(entry.indexOf('(') + 1, entry.indexOf(')'));
				tableType = TableType.TABLE;
			} else {
				tableName = entry;
				schemaName = "";
				tableType = TableType.TABLE;
			}
			tableName = tableName.trim();
			schemaName = schemaName.trim();
			// Entries without a name, such as "(HR)" or blanks, are skipped.
			if (tableName.isEmpty()) {
				continue;
			}
			DBTable table;
			// "EMP(HR)" gives table "HR.EMP" in schema HR. "EMP" and "EMP(DefaultSchema)" both
			// give "EMP" in DefaultSchema.
			if (!schemaName.isEmpty() && !"DefaultSchema".equals(schemaName)) {
				table = new DBTable(schemaName + "." + tableName);
			} else {
				table = new DBTable(tableName);
				schemaName = "DefaultSchema";
			}
			table.setSchemaName(schemaName);
			table.setTableType(tableType);
			table.setCreatedDateTime(now);
			table.setLastModifiedDateTime(now);
			environment.addSchema(schemaName, table);
		}
		return environment;
	}

	/**
	 * Runs the schema query (one schema name per row, in the first column, with the selected schema
	 * list as its parameter when it has a '?') and marks the selected schemas as loadSchemas
	 * does.
	 */
	protected Map<String, String> executeSchemaQuery(ConnectionProvider connectionProvider, String query, String selectedSchemas) {
		Map<String, String> schemas = new LinkedHashMap<>();
		List<String> selected = new ArrayList<>();
		if (selectedSchemas != null) {
			for (String schema : selectedSchemas.split(",")) {
				// Both sides are upper-cased, so the marking ignores case; a null selection marks
				// nothing.
				selected.add(schema.trim().toUpperCase());
			}
		}
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			connection = connectionProvider.getConnection();
			preparedStatement = connection.prepareStatement(query);
			if (query.indexOf('?') != -1) {
				// The whole selectedSchemas string, not split, is bound to the first '?' only; a
				// null selection binds NULL.
				preparedStatement.setString(1, selectedSchemas);
			}
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				String schemaName = resultSet.getString(1);
				if (schemaName == null) {
					continue;
				}
				schemaName = schemaName.trim();
				// A name repeated after trimming keeps its first position and its last mark.
				schemas.put(schemaName, selected.contains(schemaName.toUpperCase()) ? "checked=\"1\"" : "");
			}
		} catch (SQLException e) {
			// On failure the schemas read so far are returned, possibly none.
			logger.error("Exception occured in executeSchemaQuery ", e);
		} finally {
			// Unlike populateEnvironment, this method also closes the connection.
			connectionProvider.closeResources(resultSet, preparedStatement, connection);
		}
		return schemas;
	}

	/**
	 * Reads index rows (TABLE_OWNER, TABLE_NAME, INDEX_NAME, INDEX_TYPE, UNIQUENESS, COLUMN_NAME,
	 * COLUMN_POSITION, DESCEND) into the indexes of the environment's tables. Rows of tables the
	 * environment does not hold are skipped.
	 */
	protected void readTablesAndColumnsIndexes(ResultSet resultSet, DBEnvironment environment) throws SQLException {
		Map<DBTable, Map<String, DBIndex>> indexesByTable = new LinkedHashMap<>();
		while (resultSet.next()) {
			String owner = resultSet.getString("TABLE_OWNER");
			String tableName = resultSet.getString("TABLE_NAME");
			String columnName = resultSet.getString("COLUMN_NAME");
			if (tableName == null || columnName == null) {
				continue;
			}
			// Only tables of type TABLE are matched, so index rows of views and synonyms are
			// dropped.
			DBTable table = findTable(environment, owner, tableName);
			if (table == null) {
				continue;
			}
			Map<String, DBIndex> indexes = indexesByTable.computeIfAbsent(table, t -> new LinkedHashMap<>());
			String indexName = resultSet.getString("INDEX_NAME");
			// Indexes are grouped by name within a table; rows with a null INDEX_NAME all fall
			// into one index.
			DBIndex index = indexes.get(indexName);
			if (index == null) {
				index = new DBIndex();
				index.setName(indexName);
				index.setOwner(owner);
				// The type and uniqueness come from the first row of each index.
				index.setType(resultSet.getString("INDEX_TYPE"));
				index.setUniqueness(resultSet.getString("UNIQUENESS"));
				indexes.put(indexName, index);
			}
			// The index column holds a new DBColumn carrying only the name, not the table's own
			// column.
			DBColumn column = new DBColumn();
			column.setColumnName(columnName);
			DBIndexColumn indexColumn = new DBIndexColumn();
			indexColumn.setColumn(column);
			// Columns are kept in row order; COLUMN_POSITION is stored, not used for sorting.
			indexColumn.setOrdinalPosition(resultSet.getInt("COLUMN_POSITION"));
			indexColumn.setSortOrder(StringUtils.defaultIfBlank(resultSet.getString("DESCEND"), "ASC"));
			index.addIndexColumn(indexColumn);
		}
		for (Map.Entry<DBTable, Map<String, DBIndex>> entry : indexesByTable.entrySet()) {
			// This replaces a table's index list only when it had rows; other tables keep theirs.
			entry.getKey().setColumnIndexes(new ArrayList<>(entry.getValue().values()));
		}
	}

	/**
	 * Fills the environment from the rows of the queries a loader built for it, on the loader's connection (left
	 * open); each query's '?' are bound in turn to the names the filter gives for it. For the selection tree
	 * (forSelection) only the table query is read, an object marked when the existing lists hold it. Else the
	 * column query, and the view column query when given, bring the tables and views with their columns, with
	 * table and column comments when includeComments asks; on a first step the table query adds the objects
	 * that no column row brought; the key rows mark the columns of the tables the filter names, and the index
	 * query, when given and the helper imports indexes, reads their indexes. Object and column rows are read
	 * as OracleMetadataScanner reads its own (OWNER, TABLE_NAME, OBJECT_TYPE, ACTUAL_TABLE_NAME, TABLE_REMARKS,
	 * COLUMN_NAME, TYPE_NAME, COLUMN_SIZE, ..., COLUMN_ID, COLUMN_REMARKS); key rows give OWNER, TABLE_NAME and
	 * COLUMN_NAME, and P_TABLE_NAME and P_COLUMN_NAME for a foreign key; index rows as
	 * readTablesAndColumnsIndexes reads them.
	 */
	protected DBEnvironment populateEnvironment(DBEnvironment environment, String refreshedBy, String tableQuery, String columnQuery,
			String viewColumnQuery, String primaryKeyQuery, String foreignKeyQuery, ConnectionProvider connectionProvider,
			Connection connection, boolean firstStep, boolean forSelection, boolean includeComments, String indexQuery,
			Map<String, String> nonAtcTableCollector, List<String> existingTables, List<String> existingViews,
			List<String> existingSynonyms, DBHelper dbHelper, MetadataFilter filter) {
		String environmentName = environment.getEnvironmentName();
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			if (forSelection) {
				// The selection tree returns early; the finally block still closes the statement.
				preparedStatement = prepare(connection, tableQuery, filter.schemaNames, filter.tableNames);
				resultSet = preparedStatement.executeQuery();
				return OracleMetadataScanner.readTablesWithChecked(environment, resultSet, environmentName, refreshedBy, existingTables,
						existingViews, existingSynonyms);
			}
			// Both column queries are bound to the same columnTableNames.
			for (String query : Arrays.asList(columnQuery, viewColumnQuery)) {
				if (query != null) {
					// The previous statement is closed before a new one replaces it in these
					// variables.
					connectionProvider.close(resultSet, preparedStatement);
					preparedStatement = prepare(connection, query, filter.columnTableNames);
					resultSet = preparedStatement.executeQuery();
					environment = includeComments
							? OracleMetadataScanner.readTablesAndColumns(nonAtcTableCollector, environment, resultSet, environmentName, refreshedBy)
							: OracleMetadataScanner.readTablesAndColumnsNoComments(nonAtcTableCollector, environment, resultSet, environmentName,
									refreshedBy);
				}
			}
			if (firstStep) {
				connectionProvider.close(resultSet, preparedStatement);
				preparedStatement = prepare(connection, tableQuery, filter.schemaNames, filter.tableNames);
				resultSet = preparedStatement.executeQuery();
				// Read into a separate environment, so that only the objects the column rows did
				// not bring are added and held tables keep their columns.
				DBEnvironment listed = OracleMetadataScanner.readTablesWithChecked(null, resultSet, environmentName, refreshedBy, existingTables,
						existingViews, existingSynonyms);
				for (DBSchema schema : listed.getSchemas().values()) {
					DBSchema held = environment.getSchema(schema.getSchemaName());
					for (DBTable table : schema.getTables()) {
						if (held == null || held.getTable(table.getTableType(), "/" + table.getTableName()) == null) {
							environment.addSchema(schema.getSchemaName(), table);
						}
					}
				}
			}
			// Keys are marked after the column rows because markKeys only marks columns the
			// environment already holds; the primary key names serve as both bind values and
			// filter.
			markKeys(connectionProvider, connection, primaryKeyQuery, filter.primaryKeyTableNames, filter.primaryKeyTableNames, filter,
					environment, false);
			markKeys(connectionProvider, connection, foreignKeyQuery, filter.keyNames, filter.columnTableNames, filter, environment, true);
			if (indexQuery != null && dbHelper.isImportIndexes()) {
				connectionProvider.close(resultSet, preparedStatement);
				preparedStatement = prepare(connection, indexQuery, filter.columnTableNames);
				resultSet = preparedStatement.executeQuery();
				readTablesAndColumnsIndexes(resultSet, environment);
			}
			// the column rows add their tables to the schemas directly: tie them to the environment as addSchema does
			for (DBSchema schema : environment.getSchemas().values()) {
				for (DBTable table : schema.getTables()) {
					table.setEnvironment(environment);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occured in populateEnvironment ", e);
		} finally {
			connectionProvider.close(resultSet, preparedStatement);
		}
		return environment;
	}

	/** Marks the columns that the key query's rows name, of the tables the filter keeps by the given names. */
	private static void markKeys(ConnectionProvider connectionProvider, Connection connection, String query, List<String> parameters,
			List<String> tables, MetadataFilter filter, DBEnvironment environment, boolean foreign) throws SQLException {
		if (query == null) {
			return;
		}
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			preparedStatement = prepare(connection, query, parameters);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				String owner = StringUtils.trim(resultSet.getString("OWNER"));
				String tableName = StringUtils.trim(resultSet.getString("TABLE_NAME"));
				// Rows of tables the filter does not keep or the environment does not hold, or of
				// unknown columns, are skipped.
				DBTable table = filter.keeps(tables, owner, tableName) ? findTable(environment, owner, tableName) : null;
				DBColumn column = table == null ? null : table.getColumn(StringUtils.trim(resultSet.getString("COLUMN_NAME")));
				if (column == null) {
					continue;
				}
				if (foreign) {
					column.setForeignKeyFlag(true);
					column.setForeignKeyTableName(StringUtils.trim(resultSet.getString("P_TABLE_NAME")));
					column.setForeignKeyColumnName(StringUtils.trim(resultSet.getString("P_COLUMN_NAME")));
				} else {
					column.setPrimaryKeyFlag(true);
				}
			}
		} finally {
			connectionProvider.close(resultSet, preparedStatement);
		}
	}

	/** The query with its '?' bound in turn to the names of the lists (as many as it has). */
	@SafeVarargs
	private static PreparedStatement prepare(Connection connection, String query, List<String>... names) throws SQLException {
		PreparedStatement preparedStatement = connection.prepareStatement(query);
		// Every '?' character in the text is counted, even one inside a literal or a comment.
		int count = StringUtils.countMatches(query, '?');
		int index = 0;
		for (List<String> list : names) {
			for (String name : list) {
				// The lists are bound in order, and names beyond the count are ignored. With 3 '?'
				// and lists [HR] and [EMP, DEPT, LOC], it binds HR, EMP, DEPT and drops LOC; too
				// few names leave the later parameters unbound.
				if (index < count) {
					preparedStatement.setString(++index, name);
				}
			}
		}
		return preparedStatement;
	}

	private static DBTable findTable(DBEnvironment environment, String owner, String tableName) {
		HashMap<String, DBSchema> schemas = environment.getSchemas();
		// The owner's schema is tried first, with the qualified name "/HR.EMP" and then "/EMP".
		DBSchema schema = owner != null ? schemas.get(owner) : null;
		if (schema != null) {
			DBTable table = schema.getTable(TableType.TABLE, "/" + owner + "." + tableName);
			return table != null ? table : schema.getTable(TableType.TABLE, "/" + tableName);
		}
		// DefaultSchema is tried only when the owner has no schema; it is not tried when the
		// owner's schema lacks the table.
		schema = schemas.get("DefaultSchema");
		return schema != null ? schema.getTable(TableType.TABLE, "/" + tableName) : null;
	}
}
