package com.security;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Where code mappings (the code set manager's maps of source codes to target codes) are used
 * and their lock, usage and publish state: the published maps and their rows, the map names
 * mapping specifications refer to (CSM_MAPPING_REFERENCE), whether a code value is mapped,
 * logical deletes of map rows, the map's lock and usage flag.
 *
 * Map headers are CSM_MAPPING_DETAILS rows (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID,
 * CSM_MAP_STATUS, CSM_MAP_PUBLISH_FLAG, CSM_MAP_USED_FLAG, LOCKED_BY); map rows are
 * CSM_MAPPING_SPECIFICATION rows (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, SRC_CODE_ID, TGT_CODE_ID,
 * CSM_MAP_PUBLISH_FLAG, CSM_MAP_DELETE_FLAG). Rows come back as column-name maps.
 */
public class CodeMappingUsageChecker {

	private static final Logger logger = LogManager.getLogger(CodeMappingUsageChecker.class);

	/**
	 * Prefix of every query key, so rows("getmaprows") loads
	 * "com.security.codemappingusagechecker.getmaprows".
	 */
	private static final String Q = "com.security.codemappingusagechecker.";

	public CodeMappingUsageChecker() {
	}

	/**
	 * Binds params 1-based in order and maps each row's upper-cased column labels to text. On
	 * SQLException the error is logged and the rows read so far are returned, so a failed query
	 * looks like an empty or short result.
	 */
	private static List<Map<String, String>> rows(String key, Object... params) {
		List<Map<String, String>> rows = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					// Upper-cased so lookups such as "CSM_MAPPING_REFERENCE" match whatever label
					// case the driver reports.
					row.put(meta.getColumnLabel(i).toUpperCase(), rs.getString(i));
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in query {} : {}", key, e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return rows;
	}

	/**
	 * Rows changed, or -1 when the statement failed.
	 */
	private static int update(String key, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception Occured in query {} : {}", key, e.getMessage());
			return -1;
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}

	/**
	 * Null or non-numeric text gives -1 instead of throwing, so the query then runs for id -1; "
	 * 42 " gives 42.
	 */
	private static int toInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** The rows of the code map, with their source and target codes. */
	public final List<Map<String, String>> getMappingInfo(String mapId) {
		return rows("getmaprows", toInt(mapId));
	}

	/** The published code maps (id, name, category id and name). */
	public final List<Map<String, String>> getPublishedCodesetMaps() {
		return rows("getpublishedmaps");
	}

	/** The published rows of the published code map. */
	public final List<Map<String, String>> getPublishedCodesetMapChildren(String mapId, String mapName) {
		List<Map<String, String>> rows = rows("getpublishedmaprows", toInt(mapId));
		for (Map<String, String> row : rows) {
			// Map.putIfAbsent also fills a CSM_MAP_NAME that the query returned as null, but keeps
			// a non-null one.
			row.putIfAbsent("CSM_MAP_NAME", mapName);
		}
		return rows;
	}

	/** Whether some row of the code map is logically deleted. */
	public final boolean isLogicallyDeleted(String mapId) {
		List<Map<String, String>> rows = rows("countdeletedmaprows", toInt(mapId));
		// The count is the first column of the first row; a failed query gives false.
		return !rows.isEmpty() && toInt(rows.get(0).values().iterator().next()) > 0;
	}

	/** Whether a code map row maps the code value (as source or target). */
	public final boolean isUsedInCodeMapping(String codeValueId) {
		int id = toInt(codeValueId);
		// The id is bound twice, once for the source and once for the target code.
		List<Map<String, String>> rows = rows("countcodevaluemaprows", id, id);
		return !rows.isEmpty() && toInt(rows.get(0).values().iterator().next()) > 0;
	}

	/** Deletes the code map rows. */
	public final boolean deleteCodesetMappingSpecs(List<Integer> seqIds) {
		// Nothing to delete counts as success.
		if (seqIds == null || seqIds.isEmpty()) {
			return true;
		}
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "deletemaprow");
			for (Integer seqId : seqIds) {
				ps.setInt(1, seqId);
				ps.addBatch();
			}
			// Any SQLException in the batch gives false.
			ps.executeBatch();
			return true;
		} catch (SQLException e) {
			logger.error("Exception Occured in method deleteCodesetMappingSpecs : {}", e.getMessage());
			return false;
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}

	/** The names of the code maps that mapping specifications refer to. */
	public static HashSet<String> getUsedMapNames() {
		HashSet<String> names = new HashSet<>();
		for (Map<String, String> row : rows("getusedmapreferences")) {
			String reference = row.get("CSM_MAPPING_REFERENCE");
			if (reference == null) {
				continue;
			}
			// A reference may list several maps; each is "name" or "name`version" style text.
			for (String part : reference.split("[,;]")) {
				// Keeps the text before the first ` or ~; "Gender`2 , Race" gives "Gender" and
				// "Race".
				String name = part.split("[`~]")[0].trim();
				if (!name.isEmpty()) {
					names.add(name);
				}
			}
		}
		return names;
	}

	/** Sets the usage flag of the maps: "id1,id2`Y" or "id1,id2`N". */
	public static boolean setMapUsageFlag(String idsAndFlag) {
		if (idsAndFlag == null || !idsAndFlag.contains("`")) {
			return false;
		}
		// Ids are everything before the last backtick: "12, 15`y" gives ids "12, 15" and flag Y;
		// any flag other than Y in any case becomes N.
		String ids = idsAndFlag.substring(0, idsAndFlag.lastIndexOf('`'));
		String flag = "Y".equalsIgnoreCase(idsAndFlag.substring(idsAndFlag.lastIndexOf('`') + 1).trim()) ? "Y" : "N";
		boolean ok = true;
		for (String id : ids.split(",")) {
			if (!id.trim().isEmpty()) {
				// A failed update clears ok, but the remaining ids are still updated; an update
				// that changes 0 rows still counts as success.
				ok &= update("setmapusedflag", flag, toInt(id)) >= 0;
			}
		}
		return ok;
	}

	/**
	 * Locks the map for the user, or unlocks it. A lock held by another user is kept (false);
	 * unlocking a map locked by someone else is refused too.
	 */
	public static boolean setMappingLock(int mapId, String user, boolean lock) {
		if (lock) {
			// The user is bound twice. The result is true only when a row changed, so a refused
			// lock or unlock gives false.
			return update("lockmap", user, mapId, user) > 0;
		}
		return update("unlockmap", mapId, user) > 0;
	}
}
