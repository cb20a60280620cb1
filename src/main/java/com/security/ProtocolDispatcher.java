/*
 * Builds the MasterConfigDetails for a protocol request. The protocol's WhereConditionHandler
 * converts the request's params, which are kept on the result as strings. For RDM, the reference
 * table's rows are read by two queries, assembled in row order and filtered by the converted where
 * conditions. Other protocols get only the protocol name and the params, and errors land in the
 * result's request status instead of being thrown.
 */
package com.security;

import com.ads.master.config.vo.MasterConfigDetails;
import com.ads.protocol.model.Protocol;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers a protocol request of the key value screens (ProtocolAction): the choices a key value's
 * master configuration draws from another module. RDM: the rows of a reference data table
 * ("tableId"), each a map of column name to value (in row order), with the column names; the
 * configuration's where conditions ("params": {"where": [{"column", "operator", "value"}]}) keep
 * the rows that match, "=" when no operator is given.
 */
public final class ProtocolDispatcher {

	private static final Logger logger = LogManager.getLogger(ProtocolDispatcher.class);

	private ProtocolDispatcher() {
	}

	public static MasterConfigDetails dispatch(Protocol protocol, JSONObject options) {
		WhereConditionHandler handler = WhereConditionHandlerFactory.createHandler(protocol);
		MasterConfigDetails details = new MasterConfigDetails();
		details.setProtocol(protocol.name());
		// The where list is read from the converted params, not the raw ones; each param value is
		// stored through toString, so a where array is kept as its JSON text.
		JSONObject params = options.has("params") ? handler.convertParams(options.getJSONObject("params")) : new JSONObject();
		Map<String, Object> paramMap = new HashMap<>();
		for (String key : params.keySet()) {
			paramMap.put(key, params.get(key).toString());
		}
		details.setParams(paramMap);
		switch (protocol) {
		case RDM:
			// tableId wins over referenceTableId; with neither, -1 reaches readReferenceTable,
			// which answers with a failed status.
			readReferenceTable(details, options.optInt("tableId", options.optInt("referenceTableId", -1)), params.optJSONArray("where"));
			break;
		default:
			break;
		}
		return details;
	}

	private static void readReferenceTable(MasterConfigDetails details, int tableId, JSONArray where) {
		if (tableId < 0) {
			details.setRequestStatus(new RequestStatus(false, "The reference table (tableId) is required"));
			return;
		}
		Map<Integer, String> columns = new LinkedHashMap<>();
		// Keyed by ROW_ORDER, so rows come out ascending whatever order the values query returns
		// them in.
		TreeMap<Integer, Map<String, Object>> rows = new TreeMap<>();
		try (Connection con = ADSConnectionPool.getConnection()) {
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.protocoldispatcher.rdm.columns")) {
				ps.setInt(1, tableId);
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						columns.put(rs.getInt("COLUMN_ID"), rs.getString("COLUMN_NAME"));
					}
				}
			}
			try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, "com.security.protocoldispatcher.rdm.values")) {
				ps.setInt(1, tableId);
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						String column = columns.get(rs.getInt("COLUMN_ID"));
						if (column != null) {
							// A new row starts with every column set to "", so missing cells read
							// as empty, and values of columns not in the column list are dropped.
							// Example: columns {1: Code, 2: Name} and one value (row 3, column 2,
							// X) give row 3 {Code: "", Name: X}.
							rows.computeIfAbsent(rs.getInt("ROW_ORDER"), r -> {
								Map<String, Object> row = new LinkedHashMap<>();
								columns.values().forEach(c -> row.put(c, ""));
								return row;
							}).put(column, rs.getString("COLUMN_VALUE"));
						}
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception occured reading reference table " + tableId, e);
			details.setRequestStatus(new RequestStatus(false, e.getMessage()));
			// On a database error, no columns or data are set.
			return;
		}
		List<Map<String, Object>> data = new ArrayList<>();
		for (Map<String, Object> row : rows.values()) {
			if (matches(row, where)) {
				data.add(row);
			}
		}
		details.setColumns(new ArrayList<>(columns.values()));
		details.setData(data);
		details.setRequestStatus(RequestStatus.SUCCESS);
	}

	private static boolean matches(Map<String, Object> row, JSONArray where) {
		if (where == null) {
			return true;
		}
		// Conditions are ANDed. Entries that are not objects or lack column are skipped, and a
		// column the row lacks compares as "". Operators are case-insensitive, and any operator
		// other than !=, <> and like compares as equality. like strips every % and tests contains,
		// so "%ab%" and "ab" both match "xABy".
		for (int i = 0; i < where.length(); i++) {
			JSONObject condition = where.optJSONObject(i);
			if (condition == null || !condition.has("column")) {
				continue;
			}
			String actual = String.valueOf(row.getOrDefault(condition.getString("column"), ""));
			String expected = condition.optString("value");
			String operator = condition.optString("operator", "=");
			boolean ok;
			switch (operator.toLowerCase()) {
			case "!=":
			case "<>":
				ok = !actual.equalsIgnoreCase(expected);
				break;
			case "like":
				ok = actual.toLowerCase().contains(expected.replace("%", "").toLowerCase());
				break;
			default:
				ok = actual.equalsIgnoreCase(expected);
				break;
			}
			if (!ok) {
				return false;
			}
		}
		return true;
	}
}
