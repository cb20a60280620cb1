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
		Calendar now = Calendar.getInstance();
		for (String entry : selectedNodes) {
			String tableName;
			String schemaName;
			TableType tableType;
			if (entry.contains("(SYNONYM)")) {
				tableName = entry.substring(0, entry.indexOf('('));
				schemaName = entry.substring(entry.indexOf('(') + 1, entry.indexOf(')'));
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
			if (tableName.isEmpty()) {
				continue;
			}
			DBTable table;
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
				preparedStatement.setString(1, selectedSchemas);
			}
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				String schemaName = resultSet.getString(1);
				if (schemaName == null) {
					continue;
				}
				schemaName = schemaName.trim();
				schemas.put(schemaName, selected.contains(schemaName.toUpperCase()) ? "checked=\"1\"" : "");
			}
		} catch (SQLException e) {
			logger.error("Exception occured in executeSchemaQuery ", e);
		} finally {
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
			DBTable table = findTable(environment, owner, tableName);
			if (table == null) {
				continue;
			}
			Map<String, DBIndex> indexes = indexesByTable.computeIfAbsent(table, t -> new LinkedHashMap<>());
			String indexName = resultSet.getString("INDEX_NAME");
			DBIndex index = indexes.get(indexName);
			if (index == null) {
				index = new DBIndex();
				index.setName(indexName);
				index.setOwner(owner);
				index.setType(resultSet.getString("INDEX_TYPE"));
				index.setUniqueness(resultSet.getString("UNIQUENESS"));
				indexes.put(indexName, index);
			}
			DBColumn column = new DBColumn();
			column.setColumnName(columnName);
			DBIndexColumn indexColumn = new DBIndexColumn();
			indexColumn.setColumn(column);
			indexColumn.setOrdinalPosition(resultSet.getInt("COLUMN_POSITION"));
			indexColumn.setSortOrder(StringUtils.defaultIfBlank(resultSet.getString("DESCEND"), "ASC"));
			index.addIndexColumn(indexColumn);
		}
		for (Map.Entry<DBTable, Map<String, DBIndex>> entry : indexesByTable.entrySet()) {
			entry.getKey().setColumnIndexes(new ArrayList<>(entry.getValue().values()));
		}
	}

	private static DBTable findTable(DBEnvironment environment, String owner, String tableName) {
		HashMap<String, DBSchema> schemas = environment.getSchemas();
		DBSchema schema = owner != null ? schemas.get(owner) : null;
		if (schema != null) {
			DBTable table = schema.getTable(TableType.TABLE, "/" + owner + "." + tableName);
			return table != null ? table : schema.getTable(TableType.TABLE, "/" + tableName);
		}
		schema = schemas.get("DefaultSchema");
		return schema != null ? schema.getTable(TableType.TABLE, "/" + tableName) : null;
	}
}
