package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.DBProperties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What one DDL generation for an environment needs: the environment and its tables, the target
 * database type with its statement terminator, name quoting characters and data type mapping, and
 * the schema replacement asked for. buildDdl writes a CREATE TABLE statement for every table of
 * the environment into ddlBuilder.
 */
public class DdlGenerationContext {

	public SystemEnvironmentVO systemEnvironmentVo;
	public String replaceSchemaName;
	/** True when a replacement schema name was given but is blank: the tables then get no schema. */
	public boolean replaceSchemaBlank;
	public DBProperties.DatabaseType databaseType;
	public StringBuilder ddlBuilder;
	public String statementTerminator = "";
	public Map<String, List<String>> allDatabaseTypes;
	public List<String> stringType;
	public List<String> otherType;
	public List<String> binaryType;
	public String[] escapeCharacters;
	/** Source data type name (upper case) to the target database's data type name. */
	public Map<String, String> dbTypes;
	public DBEnvironment dbEnvironment;

	private static final List<String> DECIMAL_TYPES = java.util.Arrays.asList("DECIMAL", "NUMERIC", "NUMBER", "DEC");

	/**
	 * Builds into ddlBuilder, creating it if null, so callers always get a builder back. It stays
	 * empty when there is no environment or it has no schemas.
	 */
	public void buildDdl() {
		if (ddlBuilder == null) {
			ddlBuilder = new StringBuilder();
		}
		if (dbEnvironment == null || dbEnvironment.getSchemas() == null) {
			return;
		}
		for (DBSchema schema : dbEnvironment.getSchemas().values()) {
			for (Collection<DBTable> tables : schema.getAllLists().values()) {
				for (DBTable table : tables) {
					// Only plain tables are written; a table with no type counts as one. Every
					// other type is skipped.
					if (table.getTableType() == null || table.getTableType() == DBTable.TableType.TABLE) {
						appendCreateTable(schema.getSchemaName(), table);
					}
				}
			}
		}
	}

	private void appendCreateTable(String schemaName, DBTable table) {
		String targetSchema = schemaName;
		// A blank replacement wins over any name and drops the schema. Otherwise a non-empty
		// replacement goes on every table, whatever schema it came from.
		if (replaceSchemaBlank) {
			targetSchema = null;
		} else if (replaceSchemaName != null && !replaceSchemaName.isEmpty()) {
			targetSchema = replaceSchemaName;
		}
		String tableName = table.getTableNameWithoutSchema();
		if (tableName == null || tableName.isEmpty()) {
			tableName = table.getTableName();
		}
		ddlBuilder.append("CREATE TABLE ");
		// A blank schema or "DefaultSchema" leaves the table name unqualified.
		if (targetSchema != null && !targetSchema.trim().isEmpty() && !"DefaultSchema".equals(targetSchema)) {
			ddlBuilder.append(quote(targetSchema)).append('.');
		}
		ddlBuilder.append(quote(tableName)).append(" (");
		List<String> keyColumns = new ArrayList<>();
		boolean first = true;
		for (DBColumn column : table.getColumnMap().values()) {
			ddlBuilder.append(first ? "\n\t" : ",\n\t");
			first = false;
			ddlBuilder.append(quote(column.getColumnName())).append(' ').append(columnType(column));
			// Key columns are always NOT NULL, even when marked nullable.
			if (!column.isNullableFlag() || column.isPrimaryKeyFlag()) {
				ddlBuilder.append(" NOT NULL");
			}
			if (column.isPrimaryKeyFlag()) {
				keyColumns.add(quote(column.getColumnName()));
			}
		}
		// All key columns go into one PRIMARY KEY clause, in column-map order, so a composite key
		// stays one constraint.
		if (!keyColumns.isEmpty()) {
			ddlBuilder.append(",\n\tPRIMARY KEY (").append(String.join(", ", keyColumns)).append(')');
		}
		ddlBuilder.append("\n)");
		// No terminator gives "…\n);". Any other terminator, "/" included, goes on its own line
		// after the closing parenthesis.
		if (statementTerminator == null || statementTerminator.isEmpty()) {
			ddlBuilder.append(";\n\n");
		} else if ("/".equals(statementTerminator)) {
			ddlBuilder.append("\n/\n\n");
		} else {
			ddlBuilder.append("\n").append(statementTerminator).append("\n\n");
		}
	}

	private String quote(String name) {
		// With fewer than two escape characters, names go out unquoted. Index 0 opens a name and
		// index 1 closes it.
		if (escapeCharacters == null || escapeCharacters.length < 2) {
			return name;
		}
		return escapeCharacters[0] + name + escapeCharacters[1];
	}

	/** The column's data type in the target database, with its size where the type takes one. */
	private String columnType(DBColumn column) {
		String datatype = column.getDatatype() == null ? "" : column.getDatatype().trim();
		// A size in the stored type is dropped: "VARCHAR(50)" becomes "VARCHAR", and the size
		// comes from the column's length.
		String base = datatype.contains("(") ? datatype.substring(0, datatype.indexOf('(')).trim() : datatype;
		String upper = base.toUpperCase(Locale.ROOT);
		// A type with no mapping keeps its source name.
		String target = dbTypes != null && dbTypes.get(upper) != null ? dbTypes.get(upper) : base;
		// A column with no type gets the first string type, or VARCHAR when none are configured.
		if (target.isEmpty()) {
			target = stringType != null && !stringType.isEmpty() ? stringType.get(0) : "VARCHAR";
			upper = target.toUpperCase(Locale.ROOT);
		}
		// A mapped type that already carries a size is used as it is.
		if (target.contains("(")) {
			return target;
		}
		String length = column.getLength();
		String precision = column.getPrecision();
		String scale = column.getScale();
		if (DECIMAL_TYPES.contains(upper)) {
			// Precision 10 and scale 2 give "DECIMAL(10,2)". Without a precision the type stays
			// bare.
			if (notEmpty(precision)) {
				return target + "(" + precision + (notEmpty(scale) ? "," + scale : "") + ")";
			}
			return target;
		}
		if (otherType != null && otherType.contains(upper)) {
			return target;
		}
		// a type converted to a sized one (PostgreSQL's bpchar to CHAR, say) keeps its length too
		if ((sized(upper) || sized(target.toUpperCase(Locale.ROOT))) && notEmpty(length)) {
			return target + "(" + length + ")";
		}
		return target;
	}

	private boolean sized(String type) {
		return (stringType != null && stringType.contains(type)) || (binaryType != null && binaryType.contains(type));
	}

	private static boolean notEmpty(String value) {
		// Blank, "0" and "null" all count as absent, so a length of 0 never yields "(0)".
		return value != null && !value.trim().isEmpty() && !"0".equals(value.trim()) && !"null".equalsIgnoreCase(value.trim());
	}
}
