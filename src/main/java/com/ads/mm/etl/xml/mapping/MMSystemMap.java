/*
 * Pools system, environment, table and column objects by name and then enriches them in stages.
 * Rows become pooled columns through createColumnInPool, which goes through ensureSystemExists and
 * the environment and table lookups, so rows naming the same place share one column object. Later
 * passes read the pool back: fillEnvironmentDetails and fillAlongAdjustingMetadata query the
 * database over one pooled connection each, and associateMappings links columns to the run's rows.
 * fillCopyColumnDependencies counts those links, so it finds nothing until associateMappings has
 * run. Systems keep the order in which they were first added.
 */
package com.ads.mm.etl.xml.mapping;

import com.brivonix.util.ADSConnectionPool;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A pool of systems (source, target or support side of an export run): system, environment,
 * table and column objects by name, each made once, so that rows naming the same column share
 * one object.
 */
public class MMSystemMap extends LinkedHashMap<String, MMDBSystem> {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LogManager.getLogger(MMSystemMap.class.getName());

	/**
	 * The role of a pool. associateMappings uses it to choose which side of each row to link:
	 * inputs for SOURCE_MAP, outputs for TARGET_MAP, both for SUPPORT_MAP.
	 */
	public enum Type { SOURCE_MAP, TARGET_MAP, SUPPORT_MAP }

	/**
	 * Handed to every system this map creates and asked for the run's mappings and for table
	 * validity; being transient, it is left out when the map is serialized.
	 */
	private transient MMMappingUtil mappingUtil;
	private boolean addUnusedColumns = false;
	private boolean fillMetadata = true;

	public MMSystemMap(MMMappingUtil mappingUtil) {
		this.mappingUtil = mappingUtil;
	}

	public boolean isAddUnusedColumns() {
		return addUnusedColumns;
	}

	public void setAddUnusedColumns(boolean addUnusedColumns) {
		this.addUnusedColumns = addUnusedColumns;
	}

	public boolean isFillMetadata() {
		return fillMetadata;
	}

	public void setFillMetadata(boolean fillMetadata) {
		this.fillMetadata = fillMetadata;
	}

	/**
	 * Reuses the system stored under the name or makes and stores one. The type is written only
	 * while the system has none, so the first non-null type given wins and a null type changes
	 * nothing.
	 */
	public MMDBSystem ensureSystemExists(String systemName, String systemType) {
		MMDBSystem sys = get(systemName);
		if (sys == null) {
			sys = new MMDBSystem(mappingUtil, systemName);
			put(systemName, sys);
		}
		if (systemType != null && sys.getSystemType() == null) sys.setSystemType(systemType);
		return sys;
	}

	public MMDBTable ensureTableExists(String systemName, String environmentName, String systemType, String tableName, String xPath) {
		return ensureSystemExists(systemName, systemType).ensureEnvironmentExists(environmentName).ensureTableExists(tableName, xPath);
	}

	/**
	 * The column of that system, environment, table and name, made when not there yet; the
	 * values given fill the column (and its table and environment) each time it is met.
	 */
	public MMDBColumn createColumnInPool(String systemName, String environmentName, String tableName, String columnName,
			String dataType, String defaultValue, String definitionComments, String identityFlag, String length,
			String maxValue, String minValue, String naturalKeyFlag, String nullableFlag, String percentNull,
			String precision, String scale, String tableClass, String columnClass, String businessKeyFlag,
			String tableAlias, String logicalColumnName, String columnAlias, String columnComments, String sdiFlag,
			String sdiDescription, String xpath, String entityUid, String tableType, String tableBusEntityType,
			String envBusEntityType) {

		// The table's xpath is the column's without its last segment: "/db/t/c" gives "/db/t". A
		// path with no slash, or whose only slash is at position 0 such as "/c", gives null.
		String tableXpath = null;
		if (StringUtils.isNotBlank(xpath) && xpath.lastIndexOf('/') > 0) {
			tableXpath = xpath.substring(0, xpath.lastIndexOf('/'));
		}
		MMDBTable table = ensureTableExists(systemName, environmentName, null, tableName, tableXpath);
		// Table and environment values are written only when non-blank, so a row that leaves them
		// empty keeps what an earlier row set.
		if (StringUtils.isNotBlank(envBusEntityType)) table.getParentEnvironment().setEnvBusinessEntityType(envBusEntityType);
		if (StringUtils.isNotBlank(entityUid)) table.setEntityUid(entityUid);
		if (StringUtils.isNotBlank(tableType)) table.setTableType(tableType);
		if (StringUtils.isNotBlank(tableClass)) table.setTableClass(tableClass);
		if (StringUtils.isNotBlank(tableAlias)) table.setTableAlias(tableAlias);
		if (StringUtils.isNotBlank(tableBusEntityType)) table.setBusTableEntityType(tableBusEntityType);

		// Column attributes, unlike table ones, are overwritten every time, blank or null
		// included, so the last row naming the column decides them.
		MMDBColumn column = table.ensureColumnExists(columnName);
		column.setDataType(dataType);
		column.setDefaultValue(defaultValue);
		column.setDefinitionComments(definitionComments);
		column.setIdentityFlag(identityFlag);
		column.setLength(length);
		column.setMaxValue(maxValue);
		column.setMinValue(minValue);
		column.setNaturalKeyFlag(naturalKeyFlag);
		column.setNullableFlag(nullableFlag);
		column.setPercenNullValue(percentNull);
		column.setPrecision(precision);
		column.setScale(scale);
		column.setColumnClass(columnClass);
		column.setBusinessKeyFlag(com.brivonix.util.ApplicationUtil.parseBooleanPossible(businessKeyFlag));
		column.setLogicalColumnName(logicalColumnName);
		column.setColumnAlias(columnAlias);
		column.setColumnComments(columnComments);
		column.setSDIFlag(com.brivonix.util.ApplicationUtil.parseBooleanPossible(sdiFlag));
		column.setSDIDescription(sdiDescription);
		column.setXPath(xpath);
		return column;
	}

	/**
	 * The column at that place, or null.
	 */
	public MMDBColumn find(String systemName, String environmentName, String tableName, String columnName) {
		// A miss at any level returns null without creating anything, unlike the ensure methods.
		MMDBSystem sys = get(systemName);
		if (sys == null) return null;
		MMDBEnvironment env = sys.getEnvironmentMap().get(environmentName);
		if (env == null) return null;
		MMDBTable table = env.getTableMap().get(tableName);
		return table == null ? null : table.getColumnMap().get(columnName);
	}

	public ArrayList<MMDBTable> getTables() {
		// Builds a new list on each call, with systems in insertion order; changing the list
		// leaves the pool as it is.
		ArrayList<MMDBTable> tables = new ArrayList<>();
		for (MMDBSystem sys : values())
			for (MMDBEnvironment env : sys.getEnvironmentMap().values())
				tables.addAll(env.getTableMap().values());
		return tables;
	}

	public int getTablesCount() {
		return getTables().size();
	}

	/**
	 * The first table with a name, in the order the tables were met, or null.
	 */
	public MMDBTable findFirstValidTable() {
		// The answer follows the order of getTables, so it depends on which system was pooled
		// first; mappingUtil decides which table qualifies.
		for (MMDBTable table : getTables()) {
			if (mappingUtil.isValidObject(table)) return table;
		}
		return null;
	}

	/**
	 * True only when the column's system is the very object this pool stores under its name,
	 * compared by identity, so columns of a same-named system in another pool, or columns with no
	 * table or environment, are left out.
	 */
	private boolean holds(MMDBColumn column) {
		MMDBTable table = column.getParentTable();
		if (table == null || table.getParentEnvironment() == null) return false;
		MMDBSystem sys = table.getParentEnvironment().getParentSystem();
		return sys != null && get(sys.getSystemName()) == sys;
	}

	/**
	 * Reads each environment's DBMS type and schema from the system manager's environments.
	 */
	public void fillEnvironmentDetails() {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			// One connection and one prepared statement serve every environment, bound to system
			// name then environment name for each query.
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.mm.etl.xml.mapping.mmsystemmap.environmentdetails");
			for (MMDBSystem sys : values()) {
				for (MMDBEnvironment env : sys.getEnvironmentMap().values()) {
					statement.setString(1, sys.getSystemName());
					statement.setString(2, env.getEnvironmentName());
					resultSet = statement.executeQuery();
					// Only the first matching row is read; with no row the environment keeps the
					// DBMS type and schema it had.
					if (resultSet.next()) {
						env.setDBMSType(resultSet.getString("DATABASE_TYPE"));
						env.setSchemaName(resultSet.getString("DBMS_INSTANCE_SCHEMA"));
					}
					resultSet.close();
					// Cleared after closing so that finally passes on only a result set still
					// open.
					resultSet = null;
				}
			}
		} catch (Exception e) {
			// Any failure is logged and ends the whole pass, leaving the remaining environments
			// unfilled.
			logger.error(e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
	}

	/**
	 * With fillMetadata, blank attributes of the pooled columns are taken from the system
	 * manager's column metadata; with addUnusedColumns, the tables' other columns are added.
	 */
	public void fillAlongAdjustingMetadata(Type type, boolean addUnused, boolean fillMeta) {
		if (!addUnused && !fillMeta) return;
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// One statement is reused for every table, bound to the table's complete name, the
			// environment name and the system name, in that order.
			statement = SqlQueryLoader.prepareStatement(connection, "com.ads.mm.etl.xml.mapping.mmmapping.tablecolumnmetadata");
			// The loops walk snapshots of the systems, environments and tables, so entries made in
			// those maps during the pass are not visited and cannot disturb the iteration.
			for (MMDBSystem sys : new ArrayList<>(values())) {
				for (MMDBEnvironment env : new ArrayList<>(sys.getEnvironmentMap().values())) {
					for (MMDBTable table : new ArrayList<>(env.getTableMap().values())) {
						statement.setString(1, table.getCompleteName());
						statement.setString(2, env.getEnvironmentName());
						statement.setString(3, sys.getSystemName());
						resultSet = statement.executeQuery();
						while (resultSet.next()) {
							String columnName = resultSet.getString("COLUMN_NAME");
							MMDBColumn column = table.getColumnMap().get(columnName);
							// A column not yet pooled is added only with addUnused, and an
							// existing one is filled only with fillMeta; with addUnused alone, new
							// columns get the metadata while pooled ones stay untouched.
							if (column == null) {
								if (!addUnused) continue;
								column = table.ensureColumnExists(columnName);
							} else if (!fillMeta) {
								continue;
							}
							String dataType = resultSet.getString("COL_DATATYPE");
							// Only blank attributes take the database value, so values from the
							// rows win; the data type is lowercased and skipped when the database
							// returns null.
							if (StringUtils.isBlank(column.getDataType()) && dataType != null) column.setDataType(dataType.toLowerCase());
							if (StringUtils.isBlank(column.getLength())) column.setLength(resultSet.getString("COL_LENGTH"));
							if (StringUtils.isBlank(column.getPrecision())) column.setPrecision(resultSet.getString("COL_PRECISION"));
							// A scale of "0" is also replaced, so a row's zero scale gives way to
							// the metadata value.
							if (StringUtils.isBlank(column.getScale()) || "0".equals(column.getScale())) column.setScale(resultSet.getString("COL_SCALE"));
							if (StringUtils.isBlank(column.getDefaultValue())) column.setDefaultValue(resultSet.getString("COL_DB_DEFAULT_VALUE"));
							if (StringUtils.isBlank(column.getDefinitionComments())) column.setDefinitionComments(resultSet.getString("COLUMN_COMMENTS"));
							if (StringUtils.isBlank(column.getIdentityFlag())) column.setIdentityFlag(resultSet.getString("COL_IDENTITY_FLAG"));
							if (StringUtils.isBlank(column.getNullableFlag())) column.setNullableFlag(resultSet.getString("COL_NULLABLE_FLAG"));
							if (StringUtils.isBlank(column.getNaturalKeyFlag())) column.setNaturalKeyFlag(resultSet.getString("NATURAL_KEY_FLAG"));
							if (StringUtils.isBlank(column.getMinValue())) column.setMinValue(resultSet.getString("MIN_VALUE"));
							if (StringUtils.isBlank(column.getMaxValue())) column.setMaxValue(resultSet.getString("MAX_VALUE"));
							if (StringUtils.isBlank(column.getPercenNullValue())) column.setPercenNullValue(resultSet.getString("PERCENT_NULL_VALUE"));
							if (StringUtils.isBlank(column.getXPath())) column.setXPath(resultSet.getString("XPATH"));
						}
						resultSet.close();
						resultSet = null;
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
	}

	/**
	 * Hands each pooled column the rows that use it: source columns the rows reading them, target
	 * columns the rows writing them, support columns both.
	 */
	public void associateMappings(Type type) {
		// Walks every row of every mapping in the run; holds keeps only columns belonging to this
		// pool.
		for (MMMapping mapping : mappingUtil.getMappings()) {
			for (MMMappingTransformation trans : mapping.getTransformations()) {
				if (type != Type.TARGET_MAP) {
					for (MMDBColumn col : trans.getInputColumns()) if (holds(col)) col.addTransformation(mapping, trans);
				}
				if (type != Type.SOURCE_MAP) {
					for (MMDBColumn col : trans.getOutputColumns()) if (holds(col)) col.addTransformation(mapping, trans);
				}
			}
		}
	}

	/**
	 * A column used by more than one row of a mapping needs copies: one per extra row, and one per
	 * extra row that derives a value.
	 */
	public void fillCopyColumnDependencies() {
		// Counts, per key of each column's transformation map, the rows that associateMappings
		// linked to the column.
		for (MMDBTable table : getTables()) {
			for (MMDBColumn col : table.getColumnMap().values()) {
				for (Map.Entry<String, MMMappingTransformationMap> entry : col.getTransformationsMap().entrySet()) {
					int count = entry.getValue().size();
					// Example: three rows under one key, two of them deriving a value, give a copy
					// count of 2 and a derived copy count of 1; with no deriving rows, max keeps
					// the derived count at 0 rather than -1. A key with a single row sets nothing.
					if (count > 1) {
						col.setCopyColumnRequired(true);
						col.setCopyColumnCount(entry.getKey(), count - 1);
						int derived = 0;
						for (MMMappingTransformation trans : entry.getValue()) if (trans.isTransformationUsed()) derived++;
						col.setCopyDerviedColumnCount(entry.getKey(), Math.max(derived - 1, 0));
					}
				}
			}
		}
	}
}
