package com.security;

import com.ads.api.beans.common.APIConstants.EndPointType;
import com.ads.api.beans.common.APIConstants.PropertiesType;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The metadata that takes part in lineage: the source and target endpoints of the mapping rows of
 * the given projects (comma-separated ids; empty for all), as environments, tables or columns.
 * Every level of a result is keyed by the upper-cased name. A row naming several columns (one per
 * line) gives one endpoint per column.
 */
public class LineageMetadataService {

	private static final Logger logger = LogManager.getLogger(LineageMetadataService.class.getName());

	private static final class EndPoint {
		String system;
		String environment;
		String table;
		String column;
		String dataType;
		String length;
		String precision;
		String scale;
		EndPointType side;
	}

	private List<EndPoint> loadEndPoints(EndPointType endPointType, String projectIds) throws SQLException {
		List<EndPoint> endPoints = new ArrayList<>();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String ids = projectIds == null ? "" : projectIds.replace(" ", "");
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.security.lineagemetadataservice.endpoints");
			statement.setString(1, ids);
			statement.setString(2, ids);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				if (endPointType != EndPointType.TARGET) {
					addEndPoints(endPoints, EndPointType.SOURCE, resultSet, "SRC_");
				}
				if (endPointType != EndPointType.SOURCE) {
					addEndPoints(endPoints, EndPointType.TARGET, resultSet, "TGT_");
				}
			}
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return endPoints;
	}

	private static void addEndPoints(List<EndPoint> endPoints, EndPointType side, ResultSet rs, String prefix) throws SQLException {
		for (HashMap<String, String> col : MMDBColumn.AppendedColumn.parseColumns(new MMDBColumn.AppendedColumn(
				rs.getString(prefix + "SYSTEM_NAME"), rs.getString(prefix + "SYSTEM_ENVIRONMENT_NAME"),
				rs.getString(prefix + "TABLE_NAME"), rs.getString(prefix + "COLUMN_NAME"),
				rs.getString(prefix + "COLUMN_DATA_TYPE"), rs.getString(prefix + "COLUMN_LENGTH"),
				rs.getString(prefix + "COLUMN_PRECISION"), rs.getString(prefix + "COLUMN_SCALE")))) {
			EndPoint ep = new EndPoint();
			ep.system = col.get("SYSTEM_NAME");
			ep.environment = col.get("ENVIRONMENT_NAME");
			ep.table = col.get("TABLE_NAME");
			ep.column = col.get("COLUMN_NAME");
			ep.dataType = col.get("DATATYPE_NAME");
			ep.length = col.get("LENGTH_NAME");
			ep.precision = col.get("PRECSION_NAME");
			ep.scale = col.get("SCALE_NAME");
			ep.side = side;
			if (!ep.system.isEmpty() && !ep.environment.isEmpty()) endPoints.add(ep);
		}
	}

	private static boolean among(List<String> names, String name) {
		if (names == null) return false;
		for (String n : names) {
			if (n != null && n.equalsIgnoreCase(name)) return true;
		}
		return false;
	}

	private static String key(String name) {
		return name.toUpperCase();
	}

	/**
	 * The environments of the given systems, per system.
	 */
	public Map<String, List<SMEnvironment>> getEnvironments(EndPointType endPointType, ArrayList<String> systemNames,
			String projectIds) throws Exception {
		Map<String, List<SMEnvironment>> output = new LinkedHashMap<>();
		Map<String, Boolean> seen = new HashMap<>();
		for (EndPoint ep : loadEndPoints(endPointType, projectIds)) {
			if (!among(systemNames, ep.system)) continue;
			String id = key(ep.system) + "\u0000" + key(ep.environment);
			if (seen.put(id, Boolean.TRUE) != null) continue;
			SMEnvironment env = new SMEnvironment();
			env.setSystemName(ep.system);
			env.setSystemEnvironmentName(ep.environment);
			env.setEndPointType(endPointType == EndPointType.BOTH ? ep.side : endPointType);
			env.setNodeType(NodeType.SM_ENVIRONMENT);
			output.computeIfAbsent(key(ep.system), k -> new ArrayList<>()).add(env);
		}
		return output;
	}

	/**
	 * The tables of the given environments (system name to environment names), per system and
	 * environment.
	 */
	public Map<String, Map<String, List<SMTable>>> getTables(EndPointType endPointType,
			HashMap<String, ArrayList<String>> systemEnvironments, String projectIds) throws Exception {
		Map<String, Map<String, List<SMTable>>> output = new LinkedHashMap<>();
		Map<String, Boolean> seen = new HashMap<>();
		for (EndPoint ep : loadEndPoints(endPointType, projectIds)) {
			if (ep.table.isEmpty() || !among(environmentsOf(systemEnvironments, ep.system), ep.environment)) continue;
			String id = key(ep.system) + "\u0000" + key(ep.environment) + "\u0000" + key(ep.table);
			if (seen.put(id, Boolean.TRUE) != null) continue;
			SMTable table = new SMTable();
			table.setSystemName(ep.system);
			table.setSystemEnvironmentName(ep.environment);
			table.setTableName(ep.table);
			table.setEndPointType(endPointType == EndPointType.BOTH ? ep.side : endPointType);
			table.setNodeType(NodeType.SM_TABLE);
			output.computeIfAbsent(key(ep.system), k -> new LinkedHashMap<>())
					.computeIfAbsent(key(ep.environment), k -> new ArrayList<>()).add(table);
		}
		return output;
	}

	/**
	 * The columns of the given tables (system to environment to table names), per system,
	 * environment and table; with TECHNICAL properties the data type, length, precision and scale
	 * the mapping rows give.
	 */
	public Map<String, Map<String, Map<String, List<SMColumn>>>> getColumns(EndPointType endPointType,
			HashMap<String, HashMap<String, ArrayList<String>>> systemEnvironmentTables, EnumSet<PropertiesType> propertiesTypes,
			String projectIds) throws Exception {
		Map<String, Map<String, Map<String, List<SMColumn>>>> output = new LinkedHashMap<>();
		Map<String, Boolean> seen = new HashMap<>();
		boolean technical = propertiesTypes != null && propertiesTypes.contains(PropertiesType.TECHNICAL);
		for (EndPoint ep : loadEndPoints(endPointType, projectIds)) {
			HashMap<String, ArrayList<String>> envTables = null;
			for (Map.Entry<String, HashMap<String, ArrayList<String>>> e : systemEnvironmentTables.entrySet()) {
				if (e.getKey() != null && e.getKey().equalsIgnoreCase(ep.system)) envTables = e.getValue();
			}
			if (envTables == null || !among(environmentsOf(envTables, ep.environment), ep.table)) continue;
			String id = key(ep.system) + "\u0000" + key(ep.environment) + "\u0000" + key(ep.table) + "\u0000" + key(ep.column);
			if (seen.put(id, Boolean.TRUE) != null) continue;
			SMColumn column = new SMColumn();
			column.setSystemName(ep.system);
			column.setEnvironmentName(ep.environment);
			column.setTableName(ep.table);
			column.setColumnName(ep.column);
			if (technical) {
				column.setColumnDatatype(ep.dataType);
				column.setColumnLength(ep.length);
				column.setColumnPrecision(ep.precision);
				column.setColumnScale(ep.scale);
			}
			column.setEndPointType(endPointType == EndPointType.BOTH ? ep.side : endPointType);
			column.setNodeType(NodeType.SM_COLUMN);
			output.computeIfAbsent(key(ep.system), k -> new LinkedHashMap<>())
					.computeIfAbsent(key(ep.environment), k -> new LinkedHashMap<>())
					.computeIfAbsent(key(ep.table), k -> new ArrayList<>()).add(column);
		}
		return output;
	}

	private static ArrayList<String> environmentsOf(HashMap<String, ArrayList<String>> map, String name) {
		for (Map.Entry<String, ArrayList<String>> e : map.entrySet()) {
			if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) return e.getValue();
		}
		return null;
	}
}
