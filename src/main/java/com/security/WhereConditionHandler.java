package com.security;

import com.ads.master.config.vo.MasterConfigDetails;
import com.ads.protocol.model.Protocol;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the where conditions of a key value's master configuration for one protocol (RDM: the
 * values of a reference data set). The configuration's "params" hold the conditions: a
 * "where" list of {"kvId", "operator", "value"} entries naming other key values.
 */
public class WhereConditionHandler {

	private static final Logger logger = LogManager.getLogger(WhereConditionHandler.class);

	private final Protocol protocol;

	public WhereConditionHandler(Protocol protocol) {
		this.protocol = protocol;
	}

	/**
	 * Query keys are per protocol, e.g. protocol RDM gives
	 * "com.security.whereconditionhandler.rdm.resolvevalue".
	 */
	private String key(String name) {
		return "com.security.whereconditionhandler." + protocol.name().toLowerCase() + "." + name;
	}

	/** The value text of each referenced value id (id -> text; unknown ids left out). */
	public Map<String, String> resolveValues(List<String> ids) {
		Map<String, String> values = new LinkedHashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key("resolvevalue"));
			// One prepared statement serves every id, and each result set is released before the
			// next execution.
			for (String id : ids) {
				ps.setString(1, id);
				rs = ps.executeQuery();
				// Only the first column of the first row is used. Ids with no row are left out.
				if (rs.next()) {
					values.put(id, rs.getString(1));
				}
				ADSConnectionPool.release(rs);
			}
		} catch (SQLException e) {
			// A failure stops the loop, and the values resolved so far are returned.
			logger.error("Exception occured in resolveValues: ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return values;
	}

	public String resolveValue(String id) {
		// Null when the id has no value or the lookup failed.
		return resolveValues(java.util.Collections.singletonList(id)).get(id);
	}

	/** The details with the configuration's conditions as parameters. */
	public MasterConfigDetails applyOptions(MasterConfigDetails details, JSONObject options, boolean loadOnStartup) {
		// Without "params" the details are returned unchanged.
		if (options.has("params")) {
			details.setParams(toMap(convertParams(options.getJSONObject("params"))));
		}
		return details;
	}

	/** The parameters with every where condition in the {"kvId", "operator", "value"} form. */
	public JSONObject convertParams(JSONObject params) {
		// The method works on a copy made by reparsing the text, so the caller's params stay as
		// they were.
		JSONObject converted = new JSONObject(params.toString());
		JSONArray where = converted.optJSONArray("where");
		if (where != null) {
			for (int i = 0; i < where.length(); i++) {
				JSONObject condition = where.optJSONObject(i);
				// A condition without an operator gets "=". Existing operators and non-object
				// entries are left as they are.
				if (condition != null && !condition.has("operator")) {
					condition.put("operator", "=");
				}
			}
		}
		return converted;
	}

	/** Renames the key values the conditions name, after copies gave them new ids (old -> new). */
	public void updateWhereConditionIds(HashMap<Integer, Integer> updatedIds, JSONObject masterConfig) {
		// Changes masterConfig in place. Without params or a where list there is nothing to do.
		JSONObject params = masterConfig.optJSONObject("params");
		JSONArray where = params == null ? null : params.optJSONArray("where");
		if (where == null) {
			return;
		}
		for (int i = 0; i < where.length(); i++) {
			JSONObject condition = where.optJSONObject(i);
			if (condition != null && condition.has("kvId")) {
				// A kvId held as text, e.g. "12", is looked up as 12, and a non-numeric one as 0.
				// Ids without a new id stay as they are.
				Integer newId = updatedIds.get(condition.optInt("kvId"));
				if (newId != null) {
					condition.put("kvId", newId);
				}
			}
		}
	}

	/**
	 * Turns each condition around, so that the named key value depends on this one: the
	 * condition's key value and its "dependentKvId" change places.
	 */
	public void reverseWhereDependency(JSONObject params) {
		JSONArray where = params == null ? null : params.optJSONArray("where");
		if (where == null) {
			return;
		}
		for (int i = 0; i < where.length(); i++) {
			JSONObject condition = where.optJSONObject(i);
			// Only conditions holding both ids are swapped, in place. Other conditions are
			// unchanged.
			if (condition != null && condition.has("kvId") && condition.has("dependentKvId")) {
				Object kvId = condition.get("kvId");
				condition.put("kvId", condition.get("dependentKvId"));
				condition.put("dependentKvId", kvId);
			}
		}
	}

	private static Map<String, Object> toMap(JSONObject json) {
		Map<String, Object> map = new HashMap<>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			// Nested objects and arrays are stored as their JSON text, e.g. the whole where list
			// becomes one string. Other values keep their JSON type.
			map.put(k, json.get(k) instanceof JSONObject || json.get(k) instanceof JSONArray ? json.get(k).toString() : json.get(k));
		}
		return map;
	}
}
