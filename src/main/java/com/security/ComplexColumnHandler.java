package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Expands a column of a complex (Hive style) data type into the columns of its nested fields.
 * The type grammar is struct&lt;name:type,...&gt;, array&lt;type&gt;, map&lt;keytype,valuetype&gt; and
 * uniontype&lt;type,...&gt;, nested to any depth. Every nested field becomes a column of the same
 * table, named by its path from the complex column with '.' between the parts: a struct field by
 * its own name, the element of an array "element", the key and value of a map "key" and "value",
 * and the members of a uniontype by their position. A size in parentheses, as in
 * "decimal(10,2)" or "varchar(20)", is put into length, precision and scale.
 */
public class ComplexColumnHandler {

	private static final Logger logger = LogManager.getLogger(ComplexColumnHandler.class);

	private final DBEnvironment environment;
	private final DBTable table;
	private final DBColumn column;
	private final String createdBy;
	private final Calendar createdDate;
	private final String modifiedBy;
	private final Calendar modifiedDate;

	public ComplexColumnHandler(DBEnvironment environment, DBTable table, DBColumn column, String createdBy,
			Calendar createdDate, String modifiedBy, Calendar modifiedDate) {
		this.environment = environment;
		this.table = table;
		this.column = column;
		this.createdBy = createdBy;
		this.createdDate = createdDate;
		this.modifiedBy = modifiedBy;
		this.modifiedDate = modifiedDate;
	}

	/**
	 * Sets the size of the column from its data type and adds one column to the table for every
	 * nested field of the type. Returns the columns added.
	 */
	public List<DBColumn> handleComplexColumn(DBEnvironment dbEnvironment, DBTable dbTable, DBColumn dbColumn,
			String datatype, String createdBy, Calendar createdDate, String modifiedBy, Calendar modifiedDate) {
		List<DBColumn> nested = new ArrayList<>();
		// A null type or column changes nothing and gives an empty list.
		if (datatype == null || dbColumn == null) {
			return nested;
		}
		String type = datatype.trim();
		// This sets the size of the complex column itself. For "struct<...>" nothing is set,
		// because the '<' comes before any '('.
		setSize(dbColumn, type);
		expand(dbColumn, dbColumn.getColumnName(), type, createdBy, createdDate, modifiedBy, modifiedDate, nested);
		// With no table the nested columns are still built and returned, but they are not added to
		// any table.
		if (dbTable != null) {
			for (DBColumn nestedColumn : nested) {
				dbTable.addColumn(nestedColumn);
			}
		}
		logger.debug("Complex column {} expanded into {} columns", dbColumn.getColumnName(), nested.size());
		return nested;
	}

	/**
	 * Same as handleComplexColumn.
	 */
	public List<DBColumn> addComplexColumns(DBEnvironment dbEnvironment, DBTable dbTable, DBColumn dbColumn,
			String datatype, String createdBy, Calendar createdDate, String modifiedBy, Calendar modifiedDate) {
		return handleComplexColumn(dbEnvironment, dbTable, dbColumn, datatype, createdBy, createdDate, modifiedBy,
				modifiedDate);
	}

	/**
	 * Same as handleComplexColumn.
	 */
	public List<DBColumn> handle(DBEnvironment dbEnvironment, DBTable dbTable, DBColumn dbColumn, String datatype,
			String createdBy, Calendar createdDate, String modifiedBy, Calendar modifiedDate) {
		return handleComplexColumn(dbEnvironment, dbTable, dbColumn, datatype, createdBy, createdDate, modifiedBy,
				modifiedDate);
	}

	private void expand(DBColumn parent, String name, String type, String createdBy,
			Calendar createdDate, String modifiedBy, Calendar modifiedDate, List<DBColumn> nested) {
		// A type with no '<', or starting with '<', or not ending in '>', is a leaf. This is where
		// the recursion stops.
		int open = type.indexOf('<');
		if (open <= 0 || !type.endsWith(">")) {
			return;
		}
		String kind = type.substring(0, open).trim().toLowerCase();
		// "map<string,array<int>>" gives the parts "string" and "array<int>". The inner comma of a
		// nested type is not a split point.
		List<String> parts = splitTopLevel(type.substring(open + 1, type.length() - 1));
		List<String[]> fields = new ArrayList<>();
		switch (kind) {
		case "struct":
			for (String part : parts) {
				int colon = part.indexOf(':');
				// A struct part with nothing before its ':' is skipped without a column.
				if (colon > 0) {
					fields.add(new String[] { part.substring(0, colon).trim(), part.substring(colon + 1).trim() });
				}
			}
			break;
		case "array":
			if (!parts.isEmpty()) {
				fields.add(new String[] { "element", parts.get(0) });
			}
			break;
		case "map":
			// A map with anything other than exactly two parts gives no nested columns.
			if (parts.size() == 2) {
				fields.add(new String[] { "key", parts.get(0) });
				fields.add(new String[] { "value", parts.get(1) });
			}
			break;
		case "uniontype":
			for (int i = 0; i < parts.size(); i++) {
				fields.add(new String[] { String.valueOf(i), parts.get(i) });
			}
			break;
		default:
			return;
		}
		// Each child is added before its own children, so the list is depth first. "c
		// struct<a:array<int>>" gives c.a, then c.a.element.
		for (String[] field : fields) {
			String childName = name + "." + field[0];
			DBColumn child = new DBColumn(childName);
			child.setDatatype(field[1]);
			setSize(child, field[1]);
			child.setNullableFlag(true);
			// Nested columns take the insert order of their parent, at every depth.
			child.setInsertOrder(parent.getInsertOrder());
			child.setCreatedBy(createdBy);
			child.setCreatedDatetime(createdDate);
			child.setLastModifiedBy(modifiedBy);
			child.setLastModifiedDatetime(modifiedDate);
			nested.add(child);
			expand(child, childName, field[1], createdBy, createdDate, modifiedBy, modifiedDate, nested);
		}
	}

	/**
	 * "decimal(10,2)" gives length and precision 10 and scale 2; "varchar(20)" gives length and
	 * precision 20. A type without a size at its top level is left as it is.
	 */
	private static void setSize(DBColumn dbColumn, String type) {
		int open = type.indexOf('(');
		int angle = type.indexOf('<');
		// A size counts only when its '(' comes before any '<' and the type ends in ')'. So
		// "array<decimal(10,2)>" gets no size here; its element does, one level down.
		if (open <= 0 || (angle >= 0 && angle < open) || !type.endsWith(")")) {
			return;
		}
		// The first number is both length and precision. A scale is set only when a second number
		// follows.
		String[] size = type.substring(open + 1, type.length() - 1).split(",");
		dbColumn.setLength(size[0].trim());
		dbColumn.setPrecision(size[0].trim());
		if (size.length > 1) {
			dbColumn.setScale(size[1].trim());
		}
	}

	/** Splits at the commas that are not inside angle brackets or parentheses. */
	private static List<String> splitTopLevel(String s) {
		List<String> parts = new ArrayList<>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Both kinds of bracket share one depth, so the comma in "decimal(10,2)" inside a
			// struct does not split it.
			if (c == '<' || c == '(') {
				depth++;
			} else if (c == '>' || c == ')') {
				depth--;
			} else if (c == ',' && depth == 0) {
				parts.add(s.substring(start, i).trim());
				start = i + 1;
			}
		}
		// An empty string gives no parts. A trailing comma adds no empty part.
		if (start < s.length()) {
			parts.add(s.substring(start).trim());
		}
		return parts;
	}
}
