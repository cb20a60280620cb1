/*
 * Turns two tree selections into proposed column mappings, and then into stored mapping rows.
 * nodes parses a selection and parseMappingObjects turns it into {env, table, column} triples.
 * buildMetadataMap loads the columns those triples name, and buildRecommendations scores every
 * source column against every target column found in that map, so the map must cover both
 * selections. insertMappings appends accepted pairs to an existing mapping, while createMappings
 * makes new mappings with their rows in one transaction and then assigns the creator. The XSD
 * methods read a table's elements by system, environment and table name, and find parents and
 * children by comparing XPATH strings.
 */
package com.security;

import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.quarazo.util.dateutil.DateFormatUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.text.similarity.JaroWinklerSimilarity;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

import weka.classifiers.trees.RandomTree;

/**
 * Automapping: proposes source-to-target column mappings between selected metadata and writes
 * the accepted ones as mapping specification rows.
 *
 * A selection ("source object", "target object") is a list of metadata tree node ids separated
 * by commas: "envId:tableId" for a whole table, "envId:tableId:columnId" for a column (other
 * non-numeric parts of a node id are ignored). The metadata map is keyed by column id, each entry
 * the column's names (physical, logical), data type, length and its table, environment and
 * system. A recommendation's score (0-100) weighs the physical name likeness (60), the logical
 * name likeness (25, the physical names when there are no logical ones) and the data type
 * family (15). The start-up loader keeps the shipped models in the static fields; the score here
 * does not read them.
 */
public class AutomapModelHolder {

	private static final Logger logger = LogManager.getLogger(AutomapModelHolder.class);

	/**
	 * Prefix of every query key used here. columns() adds it to the short names it is given, such
	 * as "getcolumn"; the writers add it themselves.
	 */
	private static final String Q = "com.security.automapmodelholder.";

	/** Where the shipped data type score model lies (set at start-up). */
	public static String datatypeScorePath;

	/** The shipped physical/logical name score model (set at start-up when it could be read). */
	public static RandomTree physicalLogicalScoreModel;

	private static final JaroWinklerSimilarity SIMILARITY = new JaroWinklerSimilarity();

	public UserDetails userDetails;

	public AutomapModelHolder() {
	}

	public AutomapModelHolder(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	// ================================================================== selections

	/** The numeric parts of each node id of the selection. */
	private static List<long[]> nodes(String selection) {
		// Splits the selection on commas, semicolons or blanks, then each node on : ` | or /,
		// keeping only the integer parts. "3:17:204, 3:18" gives {3,17,204} and {3,18,0};
		// "db:3:17" gives {3,17,0}, since "db" is dropped. A node with fewer than two numbers is
		// skipped.
		List<long[]> nodes = new ArrayList<>();
		if (selection == null) {
			return nodes;
		}
		for (String node : selection.split("[,;\\s]+")) {
			List<Long> numbers = new ArrayList<>();
			for (String part : node.split("[:`|/]")) {
				if (part.trim().matches("-?\\d+")) {
					numbers.add(Long.parseLong(part.trim()));
				}
			}
			if (numbers.size() >= 2) {
				long[] ids = new long[3];
				ids[0] = numbers.get(0);
				ids[1] = numbers.get(1);
				ids[2] = numbers.size() >= 3 ? numbers.get(2) : 0;
				nodes.add(ids);
			}
		}
		return nodes;
	}

	/** The distinct ids of the selection's nodes at that level ("envId", "tableId" or "columnId"). */
	public final List<String> getIdsFromMapping(String selection, String level) {
		// An unknown or null level falls back to index 0, the environment. Only positive ids are
		// kept, and the LinkedHashSet drops repeats in first-seen order: "3:17:204,3:17:205" at
		// tableId gives ["17"].
		int index = "tableId".equalsIgnoreCase(level) ? 1 : "columnId".equalsIgnoreCase(level) ? 2 : 0;
		Set<String> ids = new LinkedHashSet<>();
		for (long[] node : nodes(selection)) {
			if (node[index] > 0) {
				ids.add(String.valueOf(node[index]));
			}
		}
		return new ArrayList<>(ids);
	}

	/** The selection's nodes as {envId, tableId, columnId ("" for a whole table)}. */
	public final ArrayList<String[]> parseMappingObjects(String selection) {
		ArrayList<String[]> objects = new ArrayList<>();
		for (long[] node : nodes(selection)) {
			// A column id of 0 or below becomes "", which buildMetadataMap and columnsOf read as a
			// whole-table node.
			objects.add(new String[] { String.valueOf(node[0]), String.valueOf(node[1]), node[2] > 0 ? String.valueOf(node[2]) : "" });
		}
		return objects;
	}

	// ================================================================== metadata

	private static Map<String, String> column(ResultSet rs) throws SQLException {
		// Reads one column row into the fixed keys every other method looks up: COLUMN_ID from
		// STCM_ID, TABLE_ID from STM_ID and ENVIRONMENT_ID from SCE_ID. Insertion order is kept.
		Map<String, String> column = new LinkedHashMap<>();
		column.put("COLUMN_ID", rs.getString("STCM_ID"));
		column.put("COLUMN_NAME", rs.getString("COLUMN_NAME"));
		column.put("LOGICAL_COLUMN_NAME", rs.getString("LOGICAL_COLUMN_NAME"));
		column.put("COL_DATATYPE", rs.getString("COL_DATATYPE"));
		column.put("COL_LENGTH", rs.getString("COL_LENGTH"));
		column.put("XPATH", rs.getString("XPATH"));
		column.put("TABLE_ID", rs.getString("STM_ID"));
		column.put("TABLE_NAME", rs.getString("TABLE_NAME"));
		column.put("SCHEMA_NAME", rs.getString("SCHEMA_NAME"));
		column.put("ENVIRONMENT_ID", rs.getString("SCE_ID"));
		column.put("ENVIRONMENT_NAME", rs.getString("SYSTEM_ENV_NAME"));
		column.put("SYSTEM_ID", rs.getString("SYSTEM_ID"));
		column.put("SYSTEM_NAME", rs.getString("SYSTEM_NAME"));
		return column;
	}

	private static List<Map<String, String>> columns(Connection con, String key, Object... params) throws SQLException {
		List<Map<String, String>> columns = new ArrayList<>();
		// Binds parameters by position with setObject. Statement and result set close at the end
		// of the block; the connection stays with the caller.
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + key)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					columns.add(column(rs));
				}
			}
		}
		return columns;
	}

	/** column id -> the column's metadata, for the columns of the nodes (all columns of a table node). */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final Map<String, Map<String, String>> buildMetadataMap(ArrayList nodes) {
		// Expects the String[] triples of parseMappingObjects; any other item fails the cast. One
		// borrowed connection serves every node.
		Map<String, Map<String, String>> metadata = new LinkedHashMap<>();
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			for (Object item : nodes) {
				String[] node = (String[]) item;
				// An empty column part loads all columns of the table by its id, otherwise just
				// that column. A column already in the map from an earlier node is overwritten.
				List<Map<String, String>> found = node[2].isEmpty() ? columns(con, "getcolumnsoftable", Integer.parseInt(node[1]))
						: columns(con, "getcolumn", Integer.parseInt(node[2]));
				for (Map<String, String> column : found) {
					metadata.put(column.get("COLUMN_ID"), column);
				}
			}
		} catch (SQLException | RuntimeException e) {
			// A failure, including a non-numeric id, stops the loop, and the columns loaded so far
			// are returned.
			logger.error("Exception Occured in method buildMetadataMap : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
		return metadata;
	}

	// ================================================================== recommendations

	private static String normalize(String name) {
		// Lower-cases and drops everything but a-z and 0-9, so "Cust_ID" and "cust id" both become
		// "custid"; null becomes "".
		return name == null ? "" : name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
	}

	private static double likeness(String a, String b) {
		// Gives 0 when either name is empty after normalizing and 1 for an exact normalized match.
		// Otherwise it gives the Jaro-Winkler similarity, which lies between 0 and 1.
		String x = normalize(a);
		String y = normalize(b);
		if (x.isEmpty() || y.isEmpty()) {
			return 0;
		}
		return x.equals(y) ? 1.0 : SIMILARITY.apply(x, y);
	}

	private static String family(String dataType) {
		// Checks run in this order and the first match wins: "nvarchar(50)" is text, "timestamp"
		// is date, "decimal(10,2)" and "tinyint" are numbers, and "varbinary" is binary. A blank
		// type is "", and anything unmatched is "other".
		String type = dataType == null ? "" : dataType.toLowerCase(Locale.ROOT);
		if (type.matches(".*(char|text|string|clob|xml|json|uuid|guid).*")) {
			return "text";
		}
		if (type.matches(".*(date|time|year).*")) {
			return "date";
		}
		if (type.matches(".*(int|num|dec|float|double|real|money|serial|bit|bool).*")) {
			return "number";
		}
		if (type.matches(".*(blob|binary|image|raw|byte).*")) {
			return "binary";
		}
		return type.isEmpty() ? "" : "other";
	}

	private static double typeScore(String a, String b) {
		// Worked cases: a missing type on either side gives 0.5; the same normalized text, such as
		// "INT" and "int", gives 1.0; "varchar(50)" against "varchar(100)" normalize differently
		// but share the text family, so 0.8; a number source into a text target gives 0.4; any
		// other family mismatch gives 0.0.
		String x = family(a);
		String y = family(b);
		if (x.isEmpty() || y.isEmpty()) {
			return 0.5;
		}
		if (normalize(a).equals(normalize(b))) {
			return 1.0;
		}
		return x.equals(y) ? 0.8 : ("text".equals(y) ? 0.4 : 0.0);
	}

	/** The score parts and total (0-100) of mapping the source column to the target column. */
	static Map<String, Object> score(Map<String, String> source, Map<String, String> target) {
		// Example: CUST_ID against cust_id, with no logical names and types int and bigint, gives
		// name 1.0, logical 1.0 (copied from name) and type 0.8, so the total is 100 × (0.60 +
		// 0.25 + 0.12) = 97. Parts and total are rounded separately, so the parts need not add up
		// to SCORE.
		double name = likeness(source.get("COLUMN_NAME"), target.get("COLUMN_NAME"));
		String sourceLogical = source.get("LOGICAL_COLUMN_NAME");
		String targetLogical = target.get("LOGICAL_COLUMN_NAME");
		double logical = normalize(sourceLogical).isEmpty() || normalize(targetLogical).isEmpty() ? name : likeness(sourceLogical, targetLogical);
		double type = typeScore(source.get("COL_DATATYPE"), target.get("COL_DATATYPE"));
		long total = Math.round(100 * (0.60 * name + 0.25 * logical + 0.15 * type));
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("SOURCE_COLUMN_ID", source.get("COLUMN_ID"));
		result.put("SOURCE_COLUMN_NAME", source.get("COLUMN_NAME"));
		result.put("SOURCE_TABLE_NAME", source.get("TABLE_NAME"));
		result.put("SOURCE_ENVIRONMENT_NAME", source.get("ENVIRONMENT_NAME"));
		result.put("SOURCE_SYSTEM_NAME", source.get("SYSTEM_NAME"));
		result.put("TARGET_COLUMN_ID", target.get("COLUMN_ID"));
		result.put("TARGET_COLUMN_NAME", target.get("COLUMN_NAME"));
		result.put("TARGET_TABLE_NAME", target.get("TABLE_NAME"));
		result.put("TARGET_ENVIRONMENT_NAME", target.get("ENVIRONMENT_NAME"));
		result.put("TARGET_SYSTEM_NAME", target.get("SYSTEM_NAME"));
		result.put("NAME_SCORE", Math.round(100 * name));
		result.put("LOGICAL_NAME_SCORE", Math.round(100 * logical));
		result.put("DATATYPE_SCORE", Math.round(100 * type));
		// SCORE is a Long from Math.round of a double; buildRecommendations casts it back to Long
		// to filter and sort.
		result.put("SCORE", total);
		return result;
	}

	/**
	 * Picks from the metadata map, in selection order, the columns each node names: a table node
	 * matches TABLE_ID and a column node matches COLUMN_ID. A column named both by its table and
	 * by itself appears once, and a column absent from the map is never found.
	 */
	private List<Map<String, String>> columnsOf(String selection, Map<String, Map<String, String>> metadata) {
		List<Map<String, String>> columns = new ArrayList<>();
		Set<String> seen = new LinkedHashSet<>();
		for (String[] node : parseMappingObjects(selection)) {
			for (Map<String, String> column : metadata.values()) {
				boolean match = node[2].isEmpty() ? node[1].equals(column.get("TABLE_ID")) : node[2].equals(column.get("COLUMN_ID"));
				if (match && seen.add(column.get("COLUMN_ID"))) {
					columns.add(column);
				}
			}
		}
		return columns;
	}

	/**
	 * For each source column, the best target column scoring at least the threshold
	 * ("SourceTargetMappingsArrayList", one row each) and its best candidates scoring at least the
	 * threshold, up to the number asked ("SourceTargetContributionMap": source column id -> rows).
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final HashMap buildRecommendations(String sourceSelection, String targetSelection, Map metadata, int threshold, int recommendations) {
		// A null map gives no columns, and therefore empty results.
		Map<String, Map<String, String>> meta = metadata == null ? new HashMap<>() : metadata;
		List<Map<String, String>> sources = columnsOf(sourceSelection, meta);
		List<Map<String, String>> targets = columnsOf(targetSelection, meta);
		ArrayList<Map<String, Object>> best = new ArrayList<>();
		HashMap<String, ArrayList<Map<String, Object>>> candidates = new HashMap<>();
		// A non-positive count falls back to three candidates per source column.
		int limit = recommendations > 0 ? recommendations : 3;
		for (Map<String, String> source : sources) {
			ArrayList<Map<String, Object>> scored = new ArrayList<>();
			for (Map<String, String> target : targets) {
				Map<String, Object> row = score(source, target);
				// A column is never proposed as its own target, and threshold is compared with the
				// rounded total.
				if (!source.get("COLUMN_ID").equals(target.get("COLUMN_ID")) && (Long) row.get("SCORE") >= threshold) {
					scored.add(row);
				}
			}
			// Sorts highest score first; List.sort is stable, so equal scores keep target order.
			// Example: threshold 70 with scores 97, 65 and 82 keeps 97 then 82; with a limit of 1,
			// only 97 stays.
			scored.sort((a, b) -> Long.compare((Long) b.get("SCORE"), (Long) a.get("SCORE")));
			ArrayList<Map<String, Object>> top = new ArrayList<>(scored.subList(0, Math.min(limit, scored.size())));
			// Every source gets an entry, an empty list when nothing reached the threshold; only
			// sources with a candidate add a row to the best list.
			candidates.put(source.get("COLUMN_ID"), top);
			if (!top.isEmpty()) {
				best.add(top.get(0));
			}
		}
		HashMap result = new HashMap();
		result.put("SourceTargetMappingsArrayList", best);
		result.put("SourceTargetContributionMap", candidates);
		return result;
	}

	// ================================================================== writing mappings

	private static String text(JSONObject row, String... keys) {
		// Returns, as text, the first key present with a non-null value, numbers included (204
		// becomes "204"). Gives "" when none is present, which callers treat as absent.
		for (String key : keys) {
			if (row.has(key) && !row.isNull(key)) {
				return String.valueOf(row.get(key));
			}
		}
		return "";
	}

	/** The column of the metadata map (else read from the database) for a row's column id. */
	private static Map<String, String> columnOf(Connection con, Map<String, Map<String, String>> metadata, String columnId) throws SQLException {
		// Looks in the metadata map first. Only an all-digit id missing from the map is read from
		// the database, so an unknown non-numeric id gives null.
		if (columnId == null || columnId.isEmpty()) {
			return null;
		}
		Map<String, String> column = metadata.get(columnId);
		if (column == null && columnId.matches("\\d+")) {
			List<Map<String, String>> found = columns(con, "getcolumn", Integer.parseInt(columnId));
			column = found.isEmpty() ? null : found.get(0);
		}
		return column;
	}

	private static int insertRows(Connection con, int mapId, String userId, JSONArray rows, Map<String, Map<String, String>> metadata) throws SQLException {
		// New rows continue the mapping's row order: the current maximum is read first, and each
		// inserted row takes the next whole number. With a maximum of 5 the new rows get 6, 7 and
		// so on; no row read, or a SQL NULL that getFloat returns as 0, starts at 1.
		float order = 0;
		try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con, Q + "maxroworder")) {
			ps.setInt(1, mapId);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					order = rs.getFloat(1);
				}
			}
		}
		int count = 0;
		Timestamp now = new Timestamp(System.currentTimeMillis());
		try (PreparedStatement insert = SqlQueryLoader.prepareStatement(con, Q + "insertspecrow")) {
			for (int r = 0; r < rows.length(); r++) {
				JSONObject row = rows.getJSONObject(r);
				Map<String, String> source = columnOf(con, metadata, text(row, "sourceColumnId", "SOURCE_COLUMN_ID", "srcColumnId"));
				Map<String, String> target = columnOf(con, metadata, text(row, "targetColumnId", "TARGET_COLUMN_ID", "tgtColumnId"));
				// A row naming neither a known source column nor a known target column is skipped
				// and uses no order number.
				if (source == null && target == null) {
					continue;
				}
				// A missing side is replaced by an empty map, so its system, environment, table,
				// column, type and length bind as null.
				Map<String, String> s = source == null ? new HashMap<>() : source;
				Map<String, String> t = target == null ? new HashMap<>() : target;
				int i = 1;
				// mapId fills the first two placeholders of the insert.
				insert.setInt(i++, mapId);
				insert.setInt(i++, mapId);
				insert.setString(i++, s.get("SYSTEM_NAME"));
				insert.setString(i++, s.get("ENVIRONMENT_NAME"));
				insert.setString(i++, s.get("TABLE_NAME"));
				insert.setString(i++, s.get("COLUMN_NAME"));
				insert.setString(i++, s.get("COL_DATATYPE"));
				insert.setString(i++, s.get("COL_LENGTH"));
				insert.setString(i++, t.get("SYSTEM_NAME"));
				insert.setString(i++, t.get("ENVIRONMENT_NAME"));
				insert.setString(i++, t.get("TABLE_NAME"));
				insert.setString(i++, t.get("COLUMN_NAME"));
				insert.setString(i++, t.get("COL_DATATYPE"));
				insert.setString(i++, t.get("COL_LENGTH"));
				insert.setString(i++, text(row, "businessRule", "BUSINESS_RULE"));
				// The order is raised before it is bound, one step for each row actually inserted.
				insert.setFloat(i++, ++order);
				// The same user and time go into both the created fields and the modified fields.
				insert.setString(i++, userId);
				insert.setTimestamp(i++, now);
				insert.setString(i++, userId);
				insert.setTimestamp(i++, now);
				count += insert.executeUpdate();
			}
		}
		return count;
	}

	private static JSONArray rowsOf(String json) {
		// Accepts four shapes: blank text gives no rows; a JSON array is the rows; an object with
		// a mappings, rows or data array (checked in that order) gives that array; any other
		// object is one row.
		if (json == null || json.trim().isEmpty()) {
			return new JSONArray();
		}
		String text = json.trim();
		if (text.startsWith("[")) {
			return new JSONArray(text);
		}
		JSONObject object = new JSONObject(text);
		for (String key : new String[] { "mappings", "rows", "data" }) {
			if (object.has(key)) {
				return object.getJSONArray(key);
			}
		}
		return new JSONArray().put(object);
	}

	/**
	 * Adds the accepted mappings (a JSON array of {sourceColumnId, targetColumnId,
	 * businessRule}) to the mapping as specification rows after its last row; gives how many.
	 */
	@SuppressWarnings("unchecked")
	public final int insertMappings(String mapId, String projectId, String userId, String json, @SuppressWarnings("rawtypes") Map metadata) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// mapId must parse as an integer; a bad id, bad JSON or an SQL error is logged and
			// reported as 0 rows.
			return insertRows(con, Integer.parseInt(mapId.trim()), userId, rowsOf(json), metadata == null ? new HashMap<>() : metadata);
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception Occured in method insertMappings : {}", e.getMessage());
			return 0;
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Makes a mapping in the project and subject for each group of the JSON array
	 * ({mapName, mappings: [...]}) with its accepted mappings as rows. With mailAlert the new
	 * mappings are logged for the notification the mapping manager sends.
	 */
	@SuppressWarnings("unchecked")
	public final RequestStatus createMappings(String projectId, String subjectId, String userId, String json, @SuppressWarnings("rawtypes") Map metadata,
			boolean mailAlert, MappingManagerForm form) {
		RequestStatus status = new RequestStatus();
		status.setRequestSuccess(false);
		// Checked before any connection is taken; without this right the status carries number 500
		// and the message below.
		if (!ApplicationUtil.canCreateMMMap()) {
			status.setStatusNumber(500);
			status.setStatusMessage("New Map cannot be created. Please contact your Administrator");
			return status;
		}
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Auto-commit is off, so every group's mapping and rows either commit together at the
			// end or are all rolled back by the catch.
			con.setAutoCommit(false);
			// Text starting with [ is read as an array of groups; anything else is read as one
			// group object.
			JSONArray groups = json != null && json.trim().startsWith("[") ? new JSONArray(json.trim()) : new JSONArray().put(new JSONObject(json));
			Timestamp now = new Timestamp(System.currentTimeMillis());
			List<String> created = new ArrayList<>();
			List<Integer> createdIds = new ArrayList<>();
			for (int g = 0; g < groups.length(); g++) {
				JSONObject group = groups.getJSONObject(g);
				String mapName = text(group, "mapName", "MAP_NAME", "name");
				if (mapName.isEmpty()) {
					// Thrown as SQLException so the catch rolls back any groups already inserted
					// in this call.
					throw new SQLException("A mapping group has no name");
				}
				int mapId;
				try (PreparedStatement ps = SqlQueryLoader.prepareStatementWithKeys(con, Q + "insertmapping", new String[] { "MAP_ID" })) {
					ps.setString(1, mapName);
					ps.setInt(2, Integer.parseInt(projectId.trim()));
					// A blank or null subject id is stored as -1.
					ps.setInt(3, Integer.parseInt(subjectId == null || subjectId.trim().isEmpty() ? "-1" : subjectId.trim()));
					ps.setString(4, userId);
					ps.setTimestamp(5, now);
					ps.setString(6, userId);
					ps.setTimestamp(7, now);
					ps.setString(8, "Active");
					ps.setFloat(9, 1.0f);
					ps.setString(10, "N");
					ps.executeUpdate();
					try (ResultSet keys = ps.getGeneratedKeys()) {
						// The new MAP_ID comes from the generated keys; without one, the whole
						// call is rolled back.
						if (!keys.next()) {
							throw new SQLException("No id was given to mapping " + mapName);
						}
						mapId = keys.getInt(1);
					}
				}
				// A group without a mappings array still gets a mapping, just with no rows.
				JSONArray rows = group.has("mappings") ? group.getJSONArray("mappings") : new JSONArray();
				insertRows(con, mapId, userId, rows, metadata == null ? new HashMap<>() : metadata);
				created.add(mapName + " (" + mapId + ")");
				createdIds.add(mapId);
			}
			con.commit();
			// the creator is the new mappings' designer, as with every other new mapping
			for (int mapId : createdIds) {
				AssignmentRecord assignment = new AssignmentRecord();
				assignment.mapId = mapId;
				assignment.userId = userId;
				assignment.roleName = "Mapping Designer";
				assignment.status = "In Progress";
				assignment.message = "User " + userId + "(" + userId + ") has been assigned to the mapping on "
						+ DateFormatUtil.getFormattedDateFromDateObject(now);
				// These assignments are written after the commit, outside the transaction, so the
				// rollback in the catch cannot undo mappings already committed.
				new MappingSpecDao().addMapAssignment(assignment);
			}
			if (mailAlert) {
				// mailAlert adds only this log line here; each created mapping is logged as "name
				// (id)".
				logger.info("Automap created mappings {} for {}", created, userId);
			}
			status.setRequestSuccess(true);
			status.setStatusMessage(created.size() + " mapping(s) created");
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception Occured in method createMappings : {}", e.getMessage());
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException ex) {
				logger.error("Rollback failed : {}", ex.getMessage());
			}
			status.setStatusMessage(e.getMessage());
		} finally {
			if (con != null) {
				try {
					// Auto-commit is set back to true before the connection returns to the pool,
					// since it was switched off above.
					con.setAutoCommit(true);
				} catch (SQLException e) {
					logger.debug("Could not restore auto-commit : {}", e.getMessage());
				}
			}
			ADSConnectionPool.release(con);
		}
		return status;
	}

	// ================================================================== selected metadata and XSD trees

	private static List<Map<String, String>> byIds(Connection con, String key, String ids) throws SQLException {
		// Only the last colon-separated part of each id is used, so "3:17" reads 17 and "3:17:204"
		// reads 204. Non-numeric parts are skipped, and null gives an empty list.
		List<Map<String, String>> found = new ArrayList<>();
		if (ids == null) {
			return found;
		}
		for (String id : ids.split("[,;\\s]+")) {
			String[] parts = id.split(":");
			String last = parts[parts.length - 1].trim();
			if (last.matches("\\d+")) {
				found.addAll(columns(con, key, Integer.parseInt(last)));
			}
		}
		return found;
	}

	/** The columns of the selected tables and the selected columns, by kind (database, XSD, JSON). */
	public final HashMap<String, Object> getSelectedMetadataForJson(String tableIds, String columnIds, String xsdTableIds, String xsdColumnIds,
			boolean hierarchicalView, String jsonTableIds, String jsonColumnIds) {
		HashMap<String, Object> selected = new HashMap<>();
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Each kind is read separately with the same two queries; the XSD and JSON keys differ
			// only in which ids they receive.
			selected.put("DATABASE_TABLE_COLUMNS", byIds(con, "getcolumnsoftable", tableIds));
			selected.put("DATABASE_COLUMNS", byIds(con, "getcolumn", columnIds));
			selected.put("XSD_TABLE_COLUMNS", byIds(con, "getcolumnsoftable", xsdTableIds));
			selected.put("XSD_COLUMNS", byIds(con, "getcolumn", xsdColumnIds));
			selected.put("JSON_TABLE_COLUMNS", byIds(con, "getcolumnsoftable", jsonTableIds));
			selected.put("JSON_COLUMNS", byIds(con, "getcolumn", jsonColumnIds));
			// In the hierarchical view each column gets DISPLAY_TABLE_NAME as schema.table, or the
			// bare table name when there is no schema. IS_HIERARCHICAL_VIEW is put only after this
			// loop, so every value iterated is a column list.
			if (hierarchicalView) {
				for (Object list : new ArrayList<>(selected.values())) {
					for (Object item : (Collection<?>) list) {
						@SuppressWarnings("unchecked")
						Map<String, String> column = (Map<String, String>) item;
						String schema = column.get("SCHEMA_NAME");
						column.put("DISPLAY_TABLE_NAME", schema == null || schema.isEmpty() ? column.get("TABLE_NAME") : schema + "." + column.get("TABLE_NAME"));
					}
				}
			}
			selected.put("IS_HIERARCHICAL_VIEW", hierarchicalView);
		} catch (SQLException | RuntimeException e) {
			// An error leaves the kinds read so far in the result; the later keys stay absent.
			logger.error("Exception Occured in method getSelectedMetadataForJson : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
		return selected;
	}

	/** The columns (XSD elements) of the table, by system id, environment name and table name. */
	private static List<Map<String, String>> tableColumns(String systemId, String environmentName, String tableName) {
		// systemId must be numeric. Any failure is logged and gives an empty list, so the XSD
		// methods then find no elements.
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			return columns(con, "gettablecolumnsbyname", Integer.parseInt(systemId.trim()), environmentName, tableName);
		} catch (SQLException | RuntimeException e) {
			logger.error("Exception Occured reading the columns of {} : {}", tableName, e.getMessage());
			return new ArrayList<>();
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	private static String pathOf(Map<String, String> column) {
		String path = column.get("XPATH");
		return path == null ? "" : path.trim();
	}

	/** Whether the path is a direct child of the parent path. */
	private static boolean isChild(String parent, String path) {
		// A direct child is exactly one more path step: with parent "/order", "/order/item" is a
		// child, but "/order/item/sku" and "/order/" are not. A parent of "" becomes "/", so
		// top-level elements such as "/order" count as its children.
		String prefix = parent.endsWith("/") ? parent : parent + "/";
		return path.startsWith(prefix) && path.length() > prefix.length() && path.indexOf('/', prefix.length()) < 0;
	}

	private static boolean hasChildren(List<Map<String, String>> columns, String path) {
		// An element counts as an inner table when any element of the same table lies directly
		// under it.
		for (Map<String, String> column : columns) {
			if (isChild(path, pathOf(column))) {
				return true;
			}
		}
		return false;
	}

	private static String entry(String prefix, Map<String, String> column) {
		// Joins id, name, type and path with backticks after the prefix, giving for example
		// "204`sku`string`/order/item/sku".
		return prefix + column.get("COLUMN_ID") + "`" + column.get("COLUMN_NAME") + "`" + column.get("COL_DATATYPE") + "`" + pathOf(column);
	}

	/** The XSD elements directly under the element at the declaration path (else under the element of that id). */
	public final Set<String> getXsdTableColumns(String systemId, String environmentName, String tableName, String elementId, String declarationPath) {
		List<Map<String, String>> columns = tableColumns(systemId, environmentName, tableName);
		// A blank declaration path is replaced by the path of the element whose id matches
		// elementId. With no match, a null path gives an empty set, while a blank string stays and
		// lists the top-level elements.
		String parent = declarationPath;
		if (parent == null || parent.trim().isEmpty()) {
			for (Map<String, String> column : columns) {
				if (String.valueOf(elementId).equals(column.get("COLUMN_ID"))) {
					parent = pathOf(column);
				}
			}
		}
		Set<String> children = new LinkedHashSet<>();
		if (parent == null) {
			return children;
		}
		for (Map<String, String> column : columns) {
			if (isChild(parent.trim(), pathOf(column))) {
				children.add(entry("", column));
			}
		}
		return children;
	}

	/** The XSD elements directly under the element of that id, each entry led by the prefix. */
	public final Set<String> getXsdColumns(String systemId, String environmentName, String tableName, String elementId, String prefix) {
		Set<String> children = new LinkedHashSet<>();
		// Passes a null declaration path, so the parent is always found by element id.
		for (String child : getXsdTableColumns(systemId, environmentName, tableName, elementId, null)) {
			children.add((prefix == null ? "" : prefix) + child);
		}
		return children;
	}

	/**
	 * Adds to the list the inner tables (elements that have elements of their own) directly under
	 * the path: "systemId:environmentName:tableId:elementId`name`path`dbType".
	 */
	public final void addInnerTableEntries(List<String> entries, String systemId, String systemName, String environmentName, String tableName,
			String xpath, String dbType, String tableId) {
		List<Map<String, String>> columns = tableColumns(systemId, environmentName, tableName);
		// A null xpath is taken as "", which makes the top-level elements the candidates.
		String parent = xpath == null ? "" : xpath.trim();
		for (Map<String, String> column : columns) {
			String path = pathOf(column);
			if (isChild(parent, path) && hasChildren(columns, path)) {
				entries.add(systemId + ":" + environmentName + ":" + tableId + ":" + column.get("COLUMN_ID") + "`" + column.get("COLUMN_NAME") + "`" + path + "`"
						+ dbType);
			}
		}
	}
}
