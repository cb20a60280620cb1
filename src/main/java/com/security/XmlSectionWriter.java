/*
 * Emits export XML as text, appending Object and Field elements to the caller's StringBuilder.
 * Each public append method writes one kind of section. appendExpression and appendJoin create the
 * expression and join components and store them in the mapping's XmlExportFlags.
 * appendExpressionAttributes, appendExpressionProperties, appendJoinProperties and
 * appendTargetConnections read those components back and write nothing while they are null, so the
 * two creating methods must run first. The transformationUsed and hasJoin flags are only read in
 * this class. Every table-based step skips tables the mapping util reports as invalid.
 */
package com.security;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingInfo;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Writes the sections of a mapping's ODI export (SnpMapComp, SnpMapCp, SnpMapAttr, SnpMapProp,
 * SnpMapConn objects) after the mapping object that MappingHelper writes itself. A table's
 * component takes its preserved id + 1, its input connection point + 4 and its output
 * connection point + 5; a column's attribute takes the column's preserved id + 1. The expression
 * and join components are XmlExportInfo objects kept in the mapping's XmlExportFlags.
 */
public class XmlSectionWriter {

	public MMMappingInfo mappingInfo;

	/**
	 * Written into each Field's type attribute: INT for numeric ids and STR for text.
	 */
	private static final String INT = "com.sunopsis.sql.DbInt";
	private static final String STR = "java.lang.String";

	/**
	 * A null value is written as the bare text null, outside CDATA. Any other value is written
	 * through its toString inside CDATA.
	 */
	private static void field(StringBuilder sb, String name, String type, Object value) {
		sb.append("\n\t<Field name=\"").append(name).append("\" type=\"").append(type).append("\">");
		if (value == null) {
			sb.append("null");
		} else {
			sb.append("<![CDATA[").append(value).append("]]>");
		}
		sb.append("</Field>");
	}

	private static void begin(StringBuilder sb, String className) {
		sb.append("\n<Object class=\"com.sunopsis.dwg.dbobj.").append(className).append("\">");
	}

	private static void end(StringBuilder sb) {
		sb.append("\n</Object>");
	}

	/**
	 * When the user data is missing or of another type, it is replaced with fresh flags. Later
	 * calls on the same mapping therefore share one flags object.
	 */
	private static XmlExportFlags flags(MMMapping mapping) {
		if (!(mapping.getUserData() instanceof XmlExportFlags)) {
			mapping.setUserData(new XmlExportFlags());
		}
		return (XmlExportFlags) mapping.getUserData();
	}

	/**
	 * The mapping id comes from the mapping's own MMMappingInfo, not from the mappingInfo field.
	 */
	private static void component(StringBuilder sb, MMMapping mapping, int id, String guid, String name, String type) {
		begin(sb, "SnpMapComp");
		field(sb, "GlobalId", STR, guid);
		field(sb, "IMapComp", INT, id);
		field(sb, "IMapping", INT, mapping.getMappingInfo().getMappingId());
		field(sb, "Name", STR, name);
		field(sb, "TypeName", STR, type);
		end(sb);
	}

	private static void connectionPoint(StringBuilder sb, int id, int componentId, String name, String direction) {
		begin(sb, "SnpMapCp");
		field(sb, "Direction", STR, direction);
		field(sb, "IMapComp", INT, componentId);
		field(sb, "IMapCp", INT, id);
		field(sb, "Name", STR, name);
		end(sb);
	}

	/**
	 * Length and Scale are written as STR through their toString, so a null length becomes the
	 * text null.
	 */
	private static void attribute(StringBuilder sb, int id, int componentId, MMDBColumn column, String expression) {
		begin(sb, "SnpMapAttr");
		field(sb, "DataType", STR, column.getDataType());
		field(sb, "IMapAttr", INT, id);
		field(sb, "IMapComp", INT, componentId);
		field(sb, "Length", STR, column.getLength());
		field(sb, "Name", STR, column.getColumnName());
		field(sb, "Scale", STR, column.getScale());
		field(sb, "Expression", STR, expression);
		end(sb);
	}

	private static void property(StringBuilder sb, int componentId, String name, String value) {
		begin(sb, "SnpMapProp");
		field(sb, "IMapComp", INT, componentId);
		field(sb, "Name", STR, name);
		field(sb, "Value", STR, value);
		end(sb);
	}

	/**
	 * IsHidden is always "0"; the package-private access lets other classes in the package write
	 * connections in the same form.
	 */
	static void connection(StringBuilder sb, String guid, int id, int startCp, int endCp, String name) {
		begin(sb, "SnpMapConn");
		field(sb, "BusinessName", STR, name);
		field(sb, "GlobalId", STR, guid);
		field(sb, "IsHidden", STR, "0");
		field(sb, "IEndMapCp", INT, endCp);
		field(sb, "IMapConn", INT, id);
		field(sb, "IStartMapCp", INT, startCp);
		field(sb, "Name", STR, name);
		end(sb);
	}

	private static void tables(StringBuilder sb, MMMapping mapping, ArrayList<MMDBTable> tables) {
		for (MMDBTable table : tables) {
			if (!mapping.getMappingUtil().isValidObject(table)) continue;
			// Every column attribute below points to this component id, tying the table's
			// attributes to its component.
			int compId = table.getPreservedId(1);
			component(sb, mapping, compId, table.getUUID(), table.getTableName(), "DATASTORE");
			for (MMDBColumn column : table.getColumnMap().values()) {
				// The attribute's expression is the qualified column, so column ID of table ORDERS
				// gives "ORDERS.ID".
				attribute(sb, column.getPreservedId(1), compId, column, table.getTableName() + "." + column.getColumnName());
			}
		}
	}

	public void appendSourceTables(StringBuilder sb, MMMapping mapping) {
		tables(sb, mapping, mapping.getSourceSystems().getTables());
	}

	public void appendTargetTables(StringBuilder sb, MMMapping mapping) {
		tables(sb, mapping, mapping.getTargetSystems().getTables());
	}

	/**
	 * Each table component names the datastore it is bound to: schema and table.
	 */
	public static void appendTableProperties(StringBuilder sb, MMMapping mapping) {
		// Copying into a new list keeps addAll from growing the mapping's own source list. Sources
		// come first, then targets.
		ArrayList<MMDBTable> all = new ArrayList<>(mapping.getSourceSystems().getTables());
		all.addAll(mapping.getTargetSystems().getTables());
		for (MMDBTable table : all) {
			if (!mapping.getMappingUtil().isValidObject(table)) continue;
			// Both properties use the same component id that tables() gave the table.
			property(sb, table.getPreservedId(1), "BOUND_OBJECT", table.getCompleteName());
			property(sb, table.getPreservedId(1), "SCHEMA", table.getSchemaName());
		}
	}

	/**
	 * Source tables get an output connection point, target tables an input one.
	 */
	public void appendConnectionPoints(StringBuilder sb, MMMapping mapping) {
		for (MMDBTable table : mapping.getSourceSystems().getTables()) {
			if (!mapping.getMappingUtil().isValidObject(table)) continue;
			// This output point's id is the start point appendJoin uses for each source's
			// connection to the join.
			connectionPoint(sb, table.getPreservedId(5), table.getPreservedId(1), "OUTPUT1", "O");
		}
		for (MMDBTable table : mapping.getTargetSystems().getTables()) {
			if (!mapping.getMappingUtil().isValidObject(table)) continue;
			// This input point's id is the end point appendTargetConnections uses.
			connectionPoint(sb, table.getPreservedId(4), table.getPreservedId(1), "INPUT1", "I");
		}
	}

	/**
	 * When any row carries a transformation, an EXPRESSION component with an input and an output
	 * connection point.
	 */
	public void appendExpression(StringBuilder sb, MMMapping mapping) {
		XmlExportFlags flags = flags(mapping);
		// When false, expressionComponent is not set here, so the expression attributes and
		// properties are skipped.
		if (!flags.transformationUsed) return;
		XmlExportInfo expression = new XmlExportInfo(mapping.getMappingUtil(), "EXPRESSION");
		flags.expressionComponent = expression;
		// The keys registered here ("MAPCOMP", "MAPCPINPUT1", "MAPCPOUTPUT1") are read back later
		// to get the same ids.
		int compId = expression.getAssociatedID("MAPCOMP");
		component(sb, mapping, compId, expression.getUUID(), "EXPRESSION", "EXPRESSION");
		connectionPoint(sb, expression.getAssociatedID("MAPCPINPUT1"), compId, "INPUT1", "I");
		connectionPoint(sb, expression.getAssociatedID("MAPCPOUTPUT1"), compId, "OUTPUT1", "O");
	}

	/**
	 * One expression attribute per target column of a row with a transformation: its rule (the
	 * pseudo code, else the business rule).
	 */
	public void appendExpressionAttributes(StringBuilder sb, MMMapping mapping) {
		XmlExportFlags flags = flags(mapping);
		if (flags.expressionComponent == null) return;
		int compId = flags.expressionComponent.getAssociatedID("MAPCOMP");
		for (MMMappingTransformation trans : mapping.getTransformations()) {
			if (!trans.isTransformationUsed()) continue;
			// Pseudo code wins unless it is blank. With pseudo code "" and business rule
			// "UPPER(x)", the rule is "UPPER(x)".
			String rule = StringUtils.isNotBlank(trans.getPsuedoCode()) ? trans.getPsuedoCode() : trans.getBussinessRule();
			for (MMDBColumn column : trans.getOutputColumns()) {
				// The key is "ATTR" plus the column id, so column 12 uses "ATTR12". A column
				// output by two transformations uses that key both times.
				attribute(sb, flags.expressionComponent.getAssociatedID("ATTR" + column.getId()), compId, column,
						ApplicationUtil.toValidXML(rule));
			}
		}
	}

	public static void appendExpressionProperties(StringBuilder sb, MMMapping mapping) {
		XmlExportFlags flags = flags(mapping);
		if (flags.expressionComponent == null) return;
		property(sb, flags.expressionComponent.getAssociatedID("MAPCOMP"), "DISTINCT_ROWS", "false");
	}

	/**
	 * With several source tables, a JOIN component; each source's output connects to the join's
	 * input.
	 */
	public void appendJoin(StringBuilder sb, MMMapping mapping) {
		XmlExportFlags flags = flags(mapping);
		if (!flags.hasJoin) return;
		XmlExportInfo join = new XmlExportInfo(mapping.getMappingUtil(), "JOIN");
		flags.joinComponent = join;
		int compId = join.getAssociatedID("MAPCOMP");
		component(sb, mapping, compId, join.getUUID(), "JOIN", "JOIN");
		connectionPoint(sb, join.getAssociatedID("OUTPUT1"), compId, "OUTPUT1", "O");
		// Inputs are numbered only over valid tables, so sources A, invalid B, C give INPUT1 and
		// INPUT2, with no gap.
		int input = 0;
		for (MMDBTable table : mapping.getSourceSystems().getTables()) {
			if (!mapping.getMappingUtil().isValidObject(table)) continue;
			input++;
			int cp = join.getAssociatedID("INPUT" + input);
			connectionPoint(sb, cp, compId, "INPUT" + input, "I");
			// Each connection takes its id and GUID from the source table's "MAPCONN" key and runs
			// from that table's output point to this join input.
			connection(sb, table.getAssociatedUUID("MAPCONN"), table.getAssociatedID("MAPCONN"), table.getPreservedId(5), cp,
					table.getTableName() + ".OUTPUT1_TO_JOIN.INPUT" + input);
		}
	}

	/**
	 * The join condition: the rows' lookup conditions, joined by AND.
	 */
	public static void appendJoinProperties(StringBuilder sb, MMMapping mapping) {
		XmlExportFlags flags = flags(mapping);
		if (flags.joinComponent == null) return;
		// Non-blank lookup conditions are joined in transformation order, so "a.id=b.id" and
		// "b.x=c.x" give "a.id=b.id AND b.x=c.x". With none, an empty JOIN_CONDITION is still
		// written.
		StringBuilder condition = new StringBuilder();
		for (MMMappingTransformation trans : mapping.getTransformations()) {
			if (StringUtils.isNotBlank(trans.getTransLookupCondition())) {
				if (condition.length() > 0) condition.append(" AND ");
				condition.append(trans.getTransLookupCondition());
			}
		}
		property(sb, flags.joinComponent.getAssociatedID("MAPCOMP"), "JOIN_CONDITION", ApplicationUtil.toValidXML(condition.toString()));
	}

	/**
	 * Connects the expression (or, without one, the join) to each target table's input.
	 */
	public void appendTargetConnections(StringBuilder sb, MMMapping mapping) {
		XmlExportFlags flags = flags(mapping);
		// The expression is preferred over the join. With neither, no target connection is
		// written.
		XmlExportInfo from = flags.expressionComponent != null ? flags.expressionComponent : flags.joinComponent;
		if (from == null) return;
		String fromName = from.getName();
		// The key for the output point differs because appendExpression registered "MAPCPOUTPUT1"
		// while appendJoin registered "OUTPUT1".
		int startCp = flags.expressionComponent != null ? from.getAssociatedID("MAPCPOUTPUT1") : from.getAssociatedID("OUTPUT1");
		for (MMDBTable table : mapping.getTargetSystems().getTables()) {
			if (!mapping.getMappingUtil().isValidObject(table)) continue;
			// The key "MAPCONN_TGT" plus the table id gives one connection per target. The
			// connection is named like "EXPRESSION.OUTPUT1_TO_ORDERS.INPUT1".
			connection(sb, from.getAssociatedUUID("MAPCONN_TGT" + table.getId()), from.getAssociatedID("MAPCONN_TGT" + table.getId()),
					startCp, table.getPreservedId(4), fromName + ".OUTPUT1_TO_" + table.getTableName() + ".INPUT1");
		}
	}
}
