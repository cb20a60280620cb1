/*
 * Reads catalog metadata through JDBC DatabaseMetaData and builds a DBEnvironment tree of schemas,
 * tables, columns and indexes. loadEnvironment is the entry point. It creates the environment and
 * stores it in a field. It then either lists every object of the selected types per schema
 * (loadDatabaseObjects, then loadTables) or reads full column detail for named entries
 * (loadTableColumns). Afterwards loadIndexes attaches index data to tables already placed in the
 * environment. Column reading consults getForeignKeys and getPrimaryKeys on the same metadata
 * handle, while loadSchemas separately maps schema names to a preselection marker. Failures are
 * logged and the partly filled result is returned.
 */
package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBIndexColumn;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.dao.DBTable.TableType;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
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

public class DatabaseMetadataLoader extends AbstractSchemaLoader {

	private final static Logger logger = LogManager.getLogger(DatabaseMetadataLoader.class);
	/**
	 * Set by each loadEnvironment call and read back as "me.environment" when complex columns are
	 * expanded, so loadTableColumns relies on loadEnvironment having assigned it first.
	 */
	private DBEnvironment environment = null;

	/**
	 * Lower-case type prefixes compared with the part of a TYPE_NAME before '<'; a column whose
	 * type matches one of these goes to ComplexColumnHandler instead of getting length, scale and
	 * key flags.
	 */
	private static final String[] complexTypes = {"struct", "array", "map", "uniontype"};

	/**
	 * Builds a fresh environment under a new DBSystem with the given id and returns it even if a
	 * step fails, since any exception is only logged. isAllTables chooses between listing objects
	 * (true) and loading the columns of the entries in unCheckedColumns (false); indexes for those
	 * same entries are loaded afterwards in both cases.
	 */
	@Override
	public final DBEnvironment loadEnvironment(int id, String environmentName, String user, DBHelper tempSetting,
			boolean isAllTables, boolean isAllTabCol, ConnectionProvider connectionProvider, List<String> existingTables, List<String> existingViews,
			List<String> existingSynonyms, List<String> unCheckedColumns) {

		DBSystem system = new DBSystem(id);
		environment = new DBEnvironment(environmentName);
		environment.setRefreshedBy(user);
		environment.setDatabseType(tempSetting.getDatabaseType().toString());
		system.addEnvironment(environment);
		List<String> tableTypes;
		try {
			tableTypes = new ArrayList<>();
			// Type names passed to getTables, used only by the all-tables branch; synonyms add
			// both SYNONYM and ALIAS so objects reported under either type name are listed.
			if (tempSetting.isReadTables()) {
				tableTypes.add("TABLE");
			}
			if (tempSetting.isReadViews()) {
				tableTypes.add("VIEW");
			}
			if (tempSetting.isReadSynonyms()) {
				tableTypes.add("SYNONYM");
				tableTypes.add("ALIAS");
			}
			// Extra types come from a comma list trimmed as a whole, e.g. "MATERIALIZED VIEW,CALC
			// VIEW" adds two entries; single items are not trimmed.
			if (tempSetting.getScanOptions() != null) {
				String[] tableType = tempSetting.getScanOptions().trim().split(",");
				for (int i = 0; i < tableType.length; i++) {
					tableTypes.add(tableType[i]);
				}
			}
			if (!isAllTables)
				environment = loadTableColumns(connectionProvider, user, environment, unCheckedColumns, isAllTabCol);
			else
				environment = loadDatabaseObjects(connectionProvider, user, tableTypes, tempSetting, existingTables, existingViews, existingSynonyms, environment);
			// Runs after either branch so the tables it looks up already exist in the environment;
			// it parses unCheckedColumns in the same "name(schema)" form.
			loadIndexes(connectionProvider, unCheckedColumns, environment);
		} catch (Exception e) {
			logger.error("Exception occured in loadEnvironment ", e);
		}
		return environment;
	}

	/**
	 * Returns every schema the driver lists, keyed by name, with value checked="1" when the name
	 * appears in the comma-separated scheme argument and "" otherwise. Both sides are upper-cased,
	 * so scheme "sales,hr" marks a catalog schema "Sales" but leaves "PUBLIC" with "". A null
	 * scheme marks none.
	 */
	@Override
	public final Map<String, String> loadSchemas(ConnectionProvider connectionProvider, String scheme) {
		Map<String, String> schema = new HashMap<>();
		List<String> schemeFromProp = scheme != null ? Arrays.asList(scheme.toUpperCase().split(",")) : new ArrayList<>();
		ResultSet rs = null;
		Connection con = null;
		try {
			con = connectionProvider.getConnection();
			DatabaseMetaData dbMetaData = con.getMetaData();
			rs = dbMetaData.getSchemas();
			while (rs.next()) {
				String schemeName = rs.getString("TABLE_SCHEM");
				if (schemeFromProp.contains(schemeName.toUpperCase())) {
					schema.put(schemeName, "checked=\"1\"");
				} else {
					schema.put(schemeName, "");
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occured during loadSchemas ", e);
		} catch (Exception e) {
			logger.error("Exception occured during loadSchemas ", e);
		} finally {
			// Closes the result set and connection whether or not the scan failed; if
			// getConnection threw, an empty map is returned.
			connectionProvider.close(rs, null, con);
		}
		return schema;
	}

	private DBEnvironment loadDatabaseObjects(ConnectionProvider connectionProvider, String user, List<String> typesOfTables, DBHelper tempSetting, List<String> existingTables,
			List<String> existingViews, List<String> existingSynonsms, DBEnvironment environment) {
		String[] schemas = null;
		// A null, empty or "All" setting means no schema filter, which loadTables receives as "";
		// otherwise each comma item is trimmed and scanned on its own, e.g. "SALES, HR" gives
		// separate scans for "SALES" and "HR".
		if (tempSetting.getDatabaseSchema() == null || "".equals(tempSetting.getDatabaseSchema())
				|| "All".equalsIgnoreCase(tempSetting.getDatabaseSchema())) {
			schemas = null;
		} else {
			schemas = tempSetting.getDatabaseSchema().split(",");
		}
		try {
			if (schemas != null && schemas.length > 0) {
				for (String schema : schemas) {
					loadTables(connectionProvider, typesOfTables, schema.trim(), existingTables, existingViews, existingSynonsms, user, environment);
				}
			} else {
				loadTables(connectionProvider, typesOfTables, "", existingTables, existingViews, existingSynonsms, user, environment);
			}
		} catch (Exception e) {
			logger.debug("Exception occured during getDatabaseObjectDetails ", e);
		}
		return environment;
	}

	/**
	 * Builds one DBTable per entry of unCheckedColumns, fetching its columns, primary keys and
	 * foreign keys over a fresh connection per entry, and adds it to the environment under its
	 * schema name.
	 */
	private DBEnvironment loadTableColumns(ConnectionProvider connectionProvider, String user, DBEnvironment environment, List<String> unCheckedColumns,
			boolean isAllTables) {
		DBTable table = null;
		String tableType = null;
		Calendar modifiedDateTime = Calendar.getInstance();
		Calendar createdDateTime = modifiedDateTime;
		// entries look like "name(schema)", optionally followed by "(VIEW)" or ")(SYNONYM)"
		for (String entry : unCheckedColumns) {
			String schemaName;
			String tableName;
			// "S1(SALES)(SYNONYM)" ends the schema at the ")(" pair, giving "SALES"; "S1(SYNONYM)"
			// has no such pair, so the schema text is "SYNONYM" and is cleared to "".
			if (entry.contains("(SYNONYM)")) {
				tableName = entry.substring(0, entry.indexOf('('));
				schemaName = entry.substring(entry.indexOf('(') + 1, entry.contains(')' + "(") ? entry.indexOf(')' + "(") : entry.indexOf(')'));
				schemaName = "SYNONYM".equals(schemaName) ? "" : schemaName;
				tableType = "SYNONYM";
			} else if (entry.contains("(VIEW)")) {
				tableName = entry.substring(0, entry.indexOf('('));
				schemaName = entry.substring(entry.indexOf('(') + 1, entry.indexOf(')'));
				// "V1(SALES)(VIEW)" gives schema "SALES"; "V1(VIEW)" yields "VIEW", which is
				// blanked the same way.
				schemaName = "VIEW".equals(schemaName) ? "" : schemaName;
				tableType = "VIEW";
			} else if (entry.indexOf('(') != -1) {
				tableName = entry.substring(0, entry.indexOf('('));
				schemaName = entry.substring(entry.indexOf('(') + 1, entry.indexOf(')'));
				tableType = "TABLE";
			} else {
				// A bare name with no parenthesis is treated as a table in no schema.
				tableName = entry;
				schemaName = "";
				tableType = "TABLE";
			}
			// Qualified entries get the key "schema.table", e.g. "ORDERS(SALES)" becomes
			// "SALES.ORDERS"; unqualified ones keep the bare name and are filed under
			// "DefaultSchema".
			if (schemaName != null && !"".equals(schemaName) && !"DefaultSchema".equals(schemaName)) {
				tableName = tableName.trim();
				schemaName = schemaName.trim();
				table = new DBTable(schemaName + "." + tableName);
				table.setSchemaName(schemaName);
			} else if (tableName != null && !"".equalsIgnoreCase(tableName)) {
				tableName = tableName.trim();
				table = new DBTable(tableName);
				schemaName = StringUtils.isBlank(schemaName) ? "DefaultSchema" : schemaName;
				table.setSchemaName(schemaName);
			}
			// Any type other than TABLE or VIEW is recorded as SYNONYM.
			table.setTableType(
					"TABLE".equalsIgnoreCase(tableType) ? TableType.TABLE : "VIEW".equalsIgnoreCase(tableType) ? TableType.VIEW : TableType.SYNONYM);
			table.setCreatedBy(user);
			// Created and modified timestamps share one Calendar instance taken once before the
			// loop.
			table.setCreatedDateTime(createdDateTime);
			table.setLastModifiedBy(user);
			table.setLastModifiedDateTime(modifiedDateTime);
			String modifiedBy = user;
			DBTable dbTable = table;
			String schema = schemaName;
			String tblName = tableName;
			ConnectionProvider provider = connectionProvider;
			DatabaseMetadataLoader me = this;
			Connection connection = null;
			ResultSet rs = null;
			boolean isNullable = false;
			boolean isAutoInc = false;
			int colOrder = 1;
			Calendar calModifiedDateTime = Calendar.getInstance();
			Calendar calCreatedDateTime = calModifiedDateTime;
			try {
				connection = provider.getConnection();
				DatabaseMetaData databaseMetaData = connection.getMetaData();
				// "DefaultSchema" and "" become null so the metadata calls below do not narrow by
				// schema, as JDBC defines for a null schema argument.
				if ("DefaultSchema".equals(schema) || "".equals(schema)) {
					schema = null;
				}
				tblName = tblName.trim();
				// Both lookups return lower-cased column names, which is why each column name is
				// lower-cased before matching below.
				Map<String, String> importedKeys = getForeignKeys(provider, databaseMetaData, schema, tblName);
				ArrayList<String> primaryKeys = getPrimaryKeys(provider, databaseMetaData, schema, tblName);
				rs = databaseMetaData.getColumns(null, schema, tblName.trim(), null);
				while (rs.next()) {
					String colName = rs.getString("COLUMN_NAME");
					String colType = rs.getString("TYPE_NAME");
					String length = rs.getString("COLUMN_SIZE");
					int scale = rs.getInt("DECIMAL_DIGITS");
					try {
						// NULLABLE 0 is columnNoNulls, so any other value, including
						// columnNullableUnknown, counts as nullable; a failure reading these two
						// fields is logged without dropping the column.
						isNullable = rs.getInt("NULLABLE") == 0 ? false : true;
						isAutoInc = "YES".equalsIgnoreCase(rs.getString("IS_AUTOINCREMENT"));
					} catch (SQLException sqlExp) {
						logger.error("Exception occured in getColumnDetails() method : " + sqlExp.getMessage(), sqlExp);
					}
					DBColumn dbColumn = new DBColumn(colName);
					dbColumn.setDatatype((colType));
					dbColumn.setCreatedBy(modifiedBy);
					dbColumn.setCreatedDatetime((calModifiedDateTime));
					dbColumn.setLastModifiedBy(modifiedBy);
					dbColumn.setLastModifiedDatetime((calCreatedDateTime));
					dbColumn.setInsertOrder(colOrder);
					// Only the text before '<' is compared, e.g. "array<string>" gives "array" and
					// goes to the complex handler, while "varchar" has no '<', yields "" and takes
					// the plain path.
					String lowerColType = colType.toLowerCase();
					String columnType = "";
					if (lowerColType.contains("<")) {
						columnType = lowerColType.substring(0, lowerColType.indexOf('<'));
					}
					List<String> nestedTypes = Arrays.asList(complexTypes);
					if (nestedTypes.contains(columnType)) {
						ComplexColumnHandler handler = new ComplexColumnHandler(me.environment, dbTable, dbColumn, modifiedBy,
								calModifiedDateTime, modifiedBy, calCreatedDateTime);
						handler.addComplexColumns(me.environment, dbTable, dbColumn, colType, modifiedBy, calModifiedDateTime, modifiedBy, calCreatedDateTime);
					} else {
						dbColumn.setLength(length);
						dbColumn.setScale(scale + "");
						dbColumn.setPrecision(length);
						dbColumn.setNullableFlag(isNullable);
						dbColumn.setIdentityFlag(isAutoInc);
						if (primaryKeys.contains(colName.toLowerCase())) {
							dbColumn.setPrimaryKeyFlag(true);
						}
						// Foreign key values have the form "[schema.]table:column", so
						// "SALES.CUSTOMERS:ID" sets table "SALES.CUSTOMERS" and column "ID".
						if (importedKeys.containsKey(colName.toLowerCase())) {
							dbColumn.setForeignKeyFlag(true);
							dbColumn.setForeignKeyTableName(importedKeys.get(colName.toLowerCase()).split(":")[0]);
							dbColumn.setForeignKeyColumnName(importedKeys.get(colName.toLowerCase()).split(":")[1]);
						}
					}
					String rem;
					// Remarks longer than 4000 characters are cut to 4000 only when the pool
					// reports the ORACLE database type; null or empty remarks are stored as "".
					if ((rem = rs.getString("REMARKS")) != null && rem.length() > 4000
							&& ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						rem = rem.substring(0, 4000);
					}
					dbColumn.setColumnComments((com.brivonix.util.ApplicationUtil.isNullOrEmpty(rem) ? "" : rem));
					// Runs for every column, complex ones included, copying the stored length into
					// precision.
					dbColumn.setPrecision(dbColumn.getLength());
					dbTable.addColumn(dbColumn);
					// Insert order counts from 1 in the order the driver returns columns.
					colOrder++;
				}
			} catch (SQLException e) {
				logger.error("Error while fetching column details in getColumnDetails", e);
			} finally {

				// Each entry's connection is closed here before the next entry opens its own.
				provider.close(rs, null, connection);
			}
			// The table is added even when reading its columns failed, in which case it may have
			// no columns.
			environment.addSchema(table.getSchemaName(), table);
		}
		return environment;
	}

	/**
	 * Lists objects of the given types in one schema, or in all schemas when the pattern is "" or
	 * "All". Each becomes a DBTable whose existence marker is checked="1" if it was already
	 * registered, else "". The existing name lists are lower-cased first so the lower-cased keys
	 * below match case-insensitively. Returns the last table built, or null if none.
	 */
	private static DBTable loadTables(ConnectionProvider connectionProvider, List<String> typesOfTables, String schemaPattern, List<String> existingTables,
			List<String> existingViews, List<String> existingSynonsms, String user, DBEnvironment environment) {
		existingTables = ApplicationUtil.convertListToLowerCase(existingTables);
		existingViews = ApplicationUtil.convertListToLowerCase(existingViews);
		existingSynonsms = ApplicationUtil.convertListToLowerCase(existingSynonsms);
		ResultSet rs = null;
		String existence = null;
		DBTable table = null;
		Calendar modifiedDateTime = Calendar.getInstance();
		Calendar createdDateTime = modifiedDateTime;
		Connection connection = null;
		try {
			connection = connectionProvider.getConnection();
			DatabaseMetaData dbMetaData = connection.getMetaData();
			String[] tblTypes = typesOfTables.toArray(new String[typesOfTables.size()]);
			if (!"".equalsIgnoreCase(schemaPattern) && !"All".equalsIgnoreCase(schemaPattern)) {
				rs = dbMetaData.getTables(null, schemaPattern, "%", tblTypes);
			} else {
				rs = dbMetaData.getTables(null, null, "%", tblTypes);
			}
			while (rs.next()) {
				String schema = rs.getString("TABLE_SCHEM");
				// Drivers without schemas return null here; such rows are filed under
				// "DefaultSchema" and keyed by the bare table name.
				schema = schema == null ? "DefaultSchema" : schema;
				String tableName = rs.getString("TABLE_NAME");
				String databaseType = rs.getString("TABLE_TYPE");
				if (tableName != null) {
					String name = tableName;
					boolean isValidTable = false;
					String tName = name;
					// Names containing "==" are skipped entirely.
					if (tName.contains("==")) {
						isValidTable = false;
					} else {
						isValidTable = true;
					}
					if (isValidTable) {
						if (!"DefaultSchema".equals(schema)) {
							table = new DBTable(schema + "." + tableName);
							// Registered keys take forms such as "orders (sales)" for tables, "v1
							// (sales)(view)" for plain, CALC, HIERARCHY and MATERIALIZED views,
							// and "s1 (sales)()(synonym)" for synonyms, with a space before the
							// first parenthesis.
							if (TABLE.contains(databaseType.toUpperCase())
									&& existingTables.contains((tableName + " (" + schema + ")").toLowerCase())) {
								existence = "checked=\"1\"";
							} else if ((VIEW.contains(databaseType.toUpperCase()))
									&& existingViews.contains((tableName + " (" + schema + ")(VIEW)").toLowerCase())) {
								existence = "checked=\"1\"";
							} else if (databaseType.equalsIgnoreCase("CALC VIEW")
									&& existingViews.contains((tableName + " (" + schema + ")(VIEW)").toLowerCase())) {
								existence = "checked=\"1\"";
							} else if (databaseType.equalsIgnoreCase("HIERARCHY VIEW")
									&& existingViews.contains((tableName + " (" + schema + ")(VIEW)").toLowerCase())) {
								existence = "checked=\"1\"";
							} else if (databaseType.equalsIgnoreCase("MATERIALIZED VIEW")
									&& existingViews.contains((tableName + " (" + schema + ")(VIEW)").toLowerCase())) {
								existence = "checked=\"1\"";
							} else if (existingSynonsms.contains((tableName + " (" + schema + ")()(SYNONYM)").toLowerCase())) {
								existence = "checked=\"1\"";
							} else {
								existence = "";
							}
						} else {
							table = new DBTable(tableName);
							// Without a schema the keys are "orders", "v1 (view)" and "s1 ([no
							// schema])()(synonym)"; the table marker here carries a trailing
							// space.
							if (TABLE.contains(databaseType.toUpperCase()) && existingTables.contains(tableName.toLowerCase())) {
								existence = "checked=\"1\" ";
							} else if ((VIEW.contains(databaseType.toUpperCase()))
									&& existingViews.contains((tableName + " (VIEW)").toLowerCase())) {
								existence = "checked=\"1\"";
							} else if (existingSynonsms.contains((tableName + " ([No Schema])()(SYNONYM)").toLowerCase())) {
								existence = "checked=\"1\"";
							} else {
								existence = "";
							}
						}
						table.setSchemaName(schema);
						// Types contained in neither the inherited TABLE nor VIEW collection are
						// recorded as SYNONYM.
						table.setTableType(
								TABLE.contains(databaseType.toUpperCase()) ? TableType.TABLE : VIEW.contains(databaseType.toUpperCase())
										? TableType.VIEW
										: TableType.SYNONYM);
						table.setExistence(existence);
						table.setCreatedBy(user);
						table.setCreatedDateTime(createdDateTime);
						table.setLastModifiedBy(user);
						table.setLastModifiedDateTime(modifiedDateTime);
						environment.addSchema(schema, table);
					}
				}
			}
		} catch (SQLException e) {
			logger.debug("Exception Occured ", e);
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		} finally {
			connectionProvider.close(rs, null, connection);
		}
		return table;
	}

	/**
	 * Maps each lower-cased foreign-key column of the table to "table:column" of the key it
	 * references, prefixing "schema." when PKTABLE_SCHEM is non-empty. A column appearing in
	 * several imported keys keeps only the last row. On error the entries collected so far are
	 * returned; only the result set is closed, and the caller's connection stays open.
	 */
	private static Map<String, String> getForeignKeys(ConnectionProvider connectionProvider, DatabaseMetaData dbMetaData, String schemaName, String tableName) {
		ResultSet keys = null;
		Map<String, String> importedKeys = new HashMap<>();
		try {

			keys = dbMetaData.getImportedKeys(null, schemaName, tableName);
			while (keys.next()) {
				String schemeName = StringUtils.isEmpty(keys.getString("PKTABLE_SCHEM")) ? "" : keys.getString("PKTABLE_SCHEM") + ".";
				importedKeys.put(keys.getString("FKCOLUMN_NAME").toLowerCase(), schemeName + keys.getString("PKTABLE_NAME") + ":" + keys.getString("PKCOLUMN_NAME"));
			}

		} catch (SQLException e) {
			logger.error("Error while fetching foreign keys in getForiegnkeys", e);
		} finally {

			ConnectionProvider.closeResultSet(keys);
		}
		return importedKeys;
	}

	/**
	 * Returns the table's primary-key column names lower-cased, with "" for a null name, so
	 * callers match using lower-case column names; only the result set is closed here.
	 */
	private static ArrayList<String> getPrimaryKeys(ConnectionProvider connectionProvider, DatabaseMetaData dbMetaData, String schemaName, String tableName) {
		ResultSet pkeys = null;
		ArrayList<String> primaryKeys = new ArrayList<>();
		try {

			pkeys = dbMetaData.getPrimaryKeys(null, schemaName, tableName);
			while (pkeys.next()) {
				String columnName = pkeys.getString("COLUMN_NAME");
				columnName = columnName != null ? columnName.toLowerCase() : "";
				primaryKeys.add(columnName);
			}
		} catch (SQLException e) {
			logger.error("Error while fetching primary keys in getPrimarykeys", e);
		} finally {

			ConnectionProvider.closeResultSet(pkeys);
		}
		return primaryKeys;
	}

	/**
	 * Reads index info for each "name(schema)" entry and attaches the indexes, grouped by index
	 * name, to the matching table already in the environment. A null list does nothing, and all
	 * entries share one connection.
	 */
	private static void loadIndexes(ConnectionProvider connectionProvider, List<String> tables, DBEnvironment environment) {
		ResultSet indexInfo = null;
		Connection connection = null;
		try {
			if (tables != null) {
				connection = connectionProvider.getConnection();
				HashMap<String, HashMap<String, DBIndex>> tablesWithIndex = new LinkedHashMap<>();
				DatabaseMetaData dbMetaData = connection.getMetaData();
				String schemaName = null;
				for (String s : tables) {
					String tableName = s;
					// "ORDERS(SALES)" splits into "ORDERS" and "SALES)", and dropping the last
					// character leaves schema "SALES"; for "V1(SALES)(VIEW)" the second piece is
					// also "SALES)".
					String schemaValue[] = s.split("\\(");
					tableName = schemaValue[0].trim();
					if (schemaValue.length > 1) {
						schemaName = schemaValue[1].substring(0, schemaValue[1].length() - 1);
					} else {
						tableName = s;
					}
					// unique=false requests all indexes rather than only unique ones, and
					// approximate=false asks the driver for accurate values.
					indexInfo = dbMetaData.getIndexInfo(null, schemaName, tableName, false, false);
					try {
						while (indexInfo.next()) {
							String columnName = indexInfo.getString("COLUMN_NAME");
							short indexType = indexInfo.getShort("TYPE");
							// Rows with a null COLUMN_NAME, which JDBC gives for
							// tableIndexStatistic rows, are skipped.
							if (columnName != null) {
								HashMap<String, DBIndex> indexes = null;
								if (tablesWithIndex.containsKey(tableName)) {
									indexes = tablesWithIndex.get(tableName);
								} else {
									indexes = new HashMap<>();
								}

								String indexName = indexInfo.getString("INDEX_NAME");
								// Name, type, uniqueness and owner are set only from the first row
								// of each index name; later rows only add columns.
								DBIndex dbIndex = indexes.getOrDefault(indexName, new DBIndex());
								if (!indexes.containsKey(indexName)) {

									dbIndex.setName(indexName);
									switch (indexType) {
										case DatabaseMetaData.tableIndexStatistic:
											dbIndex.setType("Table Statistic");
											break;
										case DatabaseMetaData.tableIndexClustered:
											dbIndex.setType("CLUSTERED");
											break;
										case DatabaseMetaData.tableIndexHashed:
											dbIndex.setType("Hashed Index");
											break;
										case DatabaseMetaData.tableIndexOther:
											dbIndex.setType("Other");
											break;
										default:
											dbIndex.setType("Other");
											break;
									}
									// NON_UNIQUE read as a string may come back as "0"/"1" or
									// "false"/"true", so either false form marks the index UNIQUE.
									if ("0".equalsIgnoreCase(indexInfo.getString("NON_UNIQUE"))
											|| "false".equalsIgnoreCase(indexInfo.getString("NON_UNIQUE"))) {
										dbIndex.setUniqueness("UNIQUE");
									} else {
										dbIndex.setUniqueness("NONUNIQUE");
									}
									dbIndex.setOwner(indexInfo.getString("TABLE_SCHEM"));
								}
								DBColumn dbColumn = new DBColumn();
								dbColumn.setColumnName(columnName);

								DBIndexColumn indexColumn = new DBIndexColumn();
								indexColumn.setOrdinalPosition(indexInfo.getInt("ORDINAL_POSITION"));

								// A null ASC_OR_DESC (sorting not supported) defaults to "A"; "A"
								// and "D" become "ASC" and "DESC", and any other value is kept as
								// given.
								String sort_order = indexInfo.getString("ASC_OR_DESC") != null ? indexInfo.getString("ASC_OR_DESC") : "A";
								switch (sort_order.toUpperCase()) {
									case "A":
										indexColumn.setSortOrder("ASC");
										break;
									case "D":
										indexColumn.setSortOrder("DESC");
										break;
									default:
										indexColumn.setSortOrder(sort_order);
										break;
								}

								indexColumn.setColumn(dbColumn);

								dbIndex.addIndexColumn(indexColumn);

								indexes.put(indexName, dbIndex);
								// The per-table map is keyed by table name only and copied into
								// the table's index list after every row, so the table always
								// holds all indexes seen so far.
								tablesWithIndex.put(tableName, indexes);
								try {
									DBTable table;
									DBSchema schema;
									// When a "DefaultSchema" schema exists the table is looked up
									// as "/" plus the bare name; otherwise as "/" plus
									// "schema.table" within the parsed schema, e.g.
									// "/SALES.ORDERS". A failed lookup is logged and the next row
									// continues.
									if ((schema = environment.getSchema("DefaultSchema")) != null) {
										table = schema.getTable("/" + tableName);
									} else {
										table = environment.getSchema(schemaName).getTable(
												"/" + environment.getSchema(schemaName).getSchemaName().concat(".").concat(tableName));
									}
									table.setColumnIndexes(new ArrayList<>(tablesWithIndex.get(tableName).values()));
								} catch (Exception ex) {
									logger.error("Exception while fetching Index details", ex);
								}
							}
						}
					} catch (Exception ex) {
						logger.error("Exception while fetching Index details", ex);
					}

				}

			}
		} catch (SQLException e) {
			logger.error("Exception occured during getIndexs ", e);
		} catch (Exception e) {
			logger.error("Exception occured during getAllTables ", e);
		} finally {
			// Closes the shared connection once all entries are processed or an error ends the
			// loop.
			connectionProvider.close(indexInfo, null, connection);
		}
	}
}
