package com.brivonix.codesetmanager.util;

import com.security.DashboardDao;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;

import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.security.CodesetDao;
import com.security.GlobalSearchExporter;
import com.security.SqlQueryLoader;

/**
 * Code maps (CSM_MAPPING_DETAILS, one row a map version) and their rows (CSM_MAPPING_SPECIFICATION:
 * a source code value mapped to a target code value), filed in code map categories. The source and
 * target codesets and system environments of a map are kept as "`"-separated lists.
 */
public class CodesetMapHelper {

	private static final Logger logger = LogManager.getLogger(CodesetMapHelper.class);

	/**
	 * Prefix of every query key handed to SqlQueryLoader; the short keys below are appended to it.
	 */
	private static final String Q = "com.brivonix.codesetmanager.util.codesetmaphelper.";

	private UserDetails userDetails;

	public CodesetMapHelper() {
	}

	public CodesetMapHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private String userId() {
		// Null for helpers made with the no-arg constructor, as in the static wrappers. Rows they
		// write through userId(), such as copyPublishedMapItems, record a null user.
		return userDetails == null ? null : userDetails.getUserId();
	}

	private static int toInt(String text) {
		// Blank or null text gives 0. Non-numeric or out-of-range text throws
		// NumberFormatException. Callers evaluate this before calling a query helper, so the
		// exception reaches them rather than being caught there.
		return StringUtils.isBlank(text) ? 0 : Integer.parseInt(text.trim());
	}

	private static void bind(PreparedStatement ps, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			// JDBC parameters are 1-based and bound in argument order, so every caller must pass
			// values in the order of the placeholders in the loaded query.
			ps.setObject(i + 1, params[i]);
		}
	}

	private static int count(String key, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			bind(ps, params);
			rs = ps.executeQuery();
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException e) {
			logger.error("Exception Occured in CodesetMapHelper count " + key, e);
			// -1 marks a failed query, apart from 0 for no rows. Callers testing "== 0" therefore
			// treat a failure as not eligible, and callers testing "> 0" treat it as false.
			return -1;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	private static boolean update(String key, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			bind(ps, params);
			ps.executeUpdate();
			// True whenever the statement ran, including when it matched no row.
			return true;
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in CodesetMapHelper update " + key, e);
			return false;
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}

	/**
	 * A failed query gives the same empty list as a query with no rows.
	 */
	private static List<String> strings(String key, String column, Object... params) {
		List<String> values = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			bind(ps, params);
			rs = ps.executeQuery();
			while (rs.next()) {
				values.add(rs.getString(column));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in CodesetMapHelper query " + key, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return values;
	}

	// ------------------------------------------------------------------ maps

	private static CodesetMapVO toMap(ResultSet rs) throws SQLException {
		CodesetMapVO vo = new CodesetMapVO();
		vo.setMapId(rs.getString("CSM_MAP_ID"));
		vo.setMapName(rs.getString("CSM_MAP_NAME"));
		vo.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
		vo.setStatus(rs.getString("CSM_MAP_STATUS"));
		vo.setMapVersion(rs.getString("CSM_MAP_VERSION"));
		vo.setDescription(rs.getString("CSM_MAP_DESC"));
		vo.setVersionLabel(rs.getString("CSM_MAP_VERSION_LABEL"));
		vo.setChangedDesc(rs.getString("CSM_MAP_CHANGED_DESC"));
		vo.setPublishFlag(rs.getString("CSM_MAP_PUBLISH_FLAG"));
		// Null columns become "", so entries() and join() never see null for these four lists.
		vo.setCsmSourceCodeset(StringUtils.defaultString(rs.getString("CSM_SRC_CODESETS")));
		vo.setCsmTargetCodeset(StringUtils.defaultString(rs.getString("CSM_TGT_CODESETS")));
		vo.setCsmSourceSystemEnv(StringUtils.defaultString(rs.getString("CSM_SRC_SYS_ENVS")));
		vo.setCsmTargetSystemEnv(StringUtils.defaultString(rs.getString("CSM_TGT_SYS_ENVS")));
		// Only "Y" (any case) is true; null and every other value are false.
		vo.setIsAutoMapped("Y".equalsIgnoreCase(rs.getString("AUTO_MAPPED_FLAG")));
		vo.setCreateBy(rs.getString("CSM_MAP_CREATEDBY"));
		vo.setLastModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
		Timestamp created = rs.getTimestamp("CSM_MAP_CREATED_DATE");
		Timestamp modified = rs.getTimestamp("CSM_MAP_MODIFIED_DATE");
		vo.setCreatedDate(created == null ? null : CommonDao.formatDateTime(created));
		vo.setLastModifiedDate(modified == null ? null : CommonDao.formatDateTime(modified));
		return vo;
	}

	private static List<CodesetMapVO> maps(String key, Object... params) {
		List<CodesetMapVO> maps = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			bind(ps, params);
			rs = ps.executeQuery();
			while (rs.next()) {
				maps.add(toMap(rs));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in CodesetMapHelper query " + key, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return maps;
	}

	/** The map version with this id, null when there is none. */
	public static CodesetMapVO findCodesetMap(String mapId) {
		List<CodesetMapVO> found = maps("getmap", toInt(mapId));
		return found.isEmpty() ? null : found.get(0);
	}

	/** The map version with this id in the category, null when there is none. */
	public static CodesetMapVO getCodesetMap(String mapId, int categoryId) {
		List<CodesetMapVO> found = maps("getmapincategory", toInt(mapId), categoryId);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The map version with this id in the category, with its source and target codesets and
	 * environments also as lists (each entry as its own text and value), null when there is none.
	 */
	public CodesetMapVO getCodesetMapDetails(String mapId, int categoryId) {
		CodesetMapVO vo = getCodesetMap(mapId, categoryId);
		if (vo != null) {
			vo.setCsmSourceCodesetList(entries(vo.getCsmSourceCodeset()));
			vo.setCsmSourceSystemEnvList(entries(vo.getCsmSourceSystemEnv()));
			vo.setCsmTargetCodesetList(entries(vo.getCsmTargetCodeset()));
			vo.setCsmTargetSystemEnvList(entries(vo.getCsmTargetSystemEnv()));
		}
		return vo;
	}

	/** The "`"-separated entries of a map column, each keyed by itself. */
	private static Map<String, String> entries(String joined) {
		Map<String, String> entries = new LinkedHashMap<>();
		if (StringUtils.isNotBlank(joined)) {
			// Duplicates collapse because each entry is its own key, and String.split drops
			// trailing empty entries. For example, "A`B`A`" gives {A=A, B=B}.
			for (String entry : joined.split("`")) {
				entries.put(entry, entry);
			}
		}
		return entries;
	}

	public List<CodesetMapVO> getAllMaps() {
		return maps("getallmaps");
	}

	public List<CodesetMapVO> getAllCodeMaps() {
		return getAllMaps();
	}

	public List<CodesetMapVO> getCodeMapsByCategory(int categoryId) {
		return getMapsByCategory(categoryId);
	}

	/** The name of the map version with this id, null when there is none. */
	public static String getMapName(String mapId) {
		List<CodesetMapVO> found = maps("getmap", toInt(mapId));
		return found.isEmpty() ? null : found.get(0).getMapName();
	}

	public String lookupMapName(String mapId) {
		return getMapName(mapId);
	}

	/** The active map versions of the category. */
	public List<CodesetMapVO> getMapsByCategory(int categoryId) {
		return maps("getmapsbycategory", categoryId);
	}

	/** The active maps that have a row with the code value as source or target. */
	public List<CodesetMapVO> getAssociatedMaps(String codeId) {
		return maps("getmapsforcode", toInt(codeId), toInt(codeId));
	}

	/** The version numbers of the map's name. */
	public List<String> getMapVersions(String mapId) {
		return strings("getmapversions", "CSM_MAP_VERSION", toInt(mapId));
	}

	/** True when the map version is published (and, with a category id above 0, filed in that category). */
	public boolean isPublished(String mapId, int categoryId) {
		// A category id of 0 or below ignores the category and binds the map id only. A failed
		// count (-1) gives false.
		return count(categoryId > 0 ? "countpublishedmapincategory" : "countpublishedmap",
				categoryId > 0 ? new Object[] { toInt(mapId), categoryId } : new Object[] { toInt(mapId) }) > 0;
	}

	private Object[] mapValues(CodesetMapVO vo, String user, Timestamp now) {
		// The order must match the placeholders of "insertmap". The user and the time are bound
		// twice, once for the created columns and once for the modified columns. The defaults are
		// status "Active", version "1.0" and publish flag "N".
		return new Object[] { vo.getMapName(), vo.getCategoryId(), StringUtils.defaultIfEmpty(vo.getStatus(), "Active"),
				StringUtils.defaultIfEmpty(vo.getMapVersion(), "1.0"), vo.getDescription(), vo.getVersionLabel(),
				vo.getChangedDesc(), StringUtils.defaultIfEmpty(vo.getPublishFlag(), "N"),
				StringUtils.defaultString(vo.getCsmSourceCodeset()), StringUtils.defaultString(vo.getCsmTargetCodeset()),
				StringUtils.defaultString(vo.getCsmSourceSystemEnv()), StringUtils.defaultString(vo.getCsmTargetSystemEnv()),
				vo.isIsAutoMapped() ? "Y" : "N", user, now, user, now };
	}

	/** Inserts the map row; gives its new id, or null when the insert failed. */
	private String insertMap(CodesetMapVO vo) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatementWithKeys(con, Q + "insertmap", new String[] { "CSM_MAP_ID" });
			// The VO's creator wins over the helper's user; both may be null.
			String user = vo.getCreateBy() != null ? vo.getCreateBy() : userId();
			bind(ps, mapValues(vo, user, CommonDao.getDateTime()));
			ps.executeUpdate();
			try (ResultSet keys = ps.getGeneratedKeys()) {
				// A driver that gives no generated key yields null here even though the row was
				// inserted, so callers report the save as failed.
				if (keys != null && keys.next()) {
					// Stores the new id in the caller's VO as well as returning it; copyCodesetMap
					// reads it back from the VO to set its status id.
					vo.setMapId(String.valueOf(keys.getInt(1)));
					return vo.getMapId();
				}
			}
			return null;
		} catch (SQLException e) {
			logger.error("Exception Occured in method insertMap", e);
			return null;
		} finally {
			ADSConnectionPool.release(ps, con);
		}
	}

	/** Adds the map; the status's id and user object are its new id. */
	public RequestStatus saveCodesetMap(CodesetMapVO vo) {
		String mapId = insertMap(vo);
		RequestStatus status = new RequestStatus(mapId != null, mapId != null ? "Code map saved successfully" : "Code map not saved");
		status.setId(mapId);
		status.setUserObject(mapId);
		return status;
	}

	/** Adds the new version of the map (an unpublished, active copy of its details); gives its id. */
	public String addMapVersion(CodesetMapVO vo) {
		CodesetMapVO version = new CodesetMapVO();
		version.setMapName(vo.getMapName());
		version.setCategoryId(vo.getCategoryId());
		version.setStatus("Active");
		// The version number is taken as given. createNewMapVersion is where the next number is
		// worked out.
		version.setMapVersion(vo.getMapVersion());
		version.setDescription(vo.getDescription());
		version.setVersionLabel(vo.getVersionLabel());
		version.setChangedDesc(vo.getChangedDesc());
		version.setPublishFlag("N");
		version.setCsmSourceCodeset(vo.getCsmSourceCodeset());
		version.setCsmTargetCodeset(vo.getCsmTargetCodeset());
		version.setCsmSourceSystemEnv(vo.getCsmSourceSystemEnv());
		version.setCsmTargetSystemEnv(vo.getCsmTargetSystemEnv());
		version.setIsAutoMapped(vo.isIsAutoMapped());
		version.setCreateBy(vo.getCreateBy());
		return insertMap(version);
	}

	/** Changes name, description, version label, change description, source and target codesets and environments of the map. */
	public boolean updateCodesetMap(CodesetMapVO vo) {
		// The map id goes last, after the values it sets; the order must match "updatemap".
		return update("updatemap", vo.getMapName(), vo.getDescription(), vo.getVersionLabel(), vo.getChangedDesc(),
				StringUtils.defaultString(vo.getCsmSourceCodeset()), StringUtils.defaultString(vo.getCsmTargetCodeset()),
				StringUtils.defaultString(vo.getCsmSourceSystemEnv()), StringUtils.defaultString(vo.getCsmTargetSystemEnv()),
				vo.getLastModifiedBy() != null ? vo.getLastModifiedBy() : userId(), CommonDao.getDateTime(),
				toInt(vo.getMapId()));
	}

	/** Copies the source and target codesets and environments of the old map version onto the new one. */
	public static boolean copyMapDetails(String oldMapId, String newMapId) {
		CodesetMapVO old = findCodesetMap(oldMapId);
		// No defaulting is needed here because toMap already turned null lists into "". A missing
		// old map gives false without an update.
		return old != null && update("updatemapcodesets", old.getCsmSourceCodeset(), old.getCsmTargetCodeset(),
				old.getCsmSourceSystemEnv(), old.getCsmTargetSystemEnv(), toInt(newMapId));
	}

	/** Makes the map version passive. */
	public boolean deactivateMap(String mapId) {
		return update("setmapstatus", "Passive", toInt(mapId));
	}

	public boolean unpublishCodeMapping(String mapId) {
		return update("setmappublishflag", "N", toInt(mapId));
	}

	/** Unpublishes the map version given by the VO's map id. */
	public static RequestStatus unpublishCodeMapping(CodesetMapVO vo) {
		boolean done = update("setmappublishflag", "N", toInt(vo.getMapId()));
		return new RequestStatus(done, done ? "Code map unpublished successfully" : "Code map not unpublished");
	}

	/** Adds the codesets and environments to the map's source lists (each once). */
	public boolean addCodesetsAndEnvironments(String mapId, List<String> codesets, List<String> environments) {
		CodesetMapVO map = findCodesetMap(mapId);
		if (map == null) {
			return false;
		}
		return update("updatemapsources", join(map.getCsmSourceCodeset(), codesets),
				join(map.getCsmSourceSystemEnv(), environments), toInt(mapId));
	}

	/**
	 * Existing entries keep their order and added ones follow, each kept once. For example, "A`B"
	 * plus [B, C] gives "A`B`C". The added list must not be null, since addAll throws on null.
	 */
	private static String join(String existing, List<String> added) {
		Set<String> values = new LinkedHashSet<>();
		if (StringUtils.isNotEmpty(existing)) {
			values.addAll(Arrays.asList(existing.split("`")));
		}
		values.addAll(added);
		return String.join("`", values);
	}

	/**
	 * Deletes the map: with versionToBeDeleted "all" every version of its name in the category,
	 * else only this version; the rows go with it.
	 */
	public boolean deleteCodesetMap(String mapId, String categoryId, String loginUser, String versionToBeDeleted) {
		// "all" matches in any case. Rows are deleted before their maps, and && skips the map
		// delete when the row delete fails. There is no transaction, so rows removed before a
		// failed map delete stay removed.
		if ("all".equalsIgnoreCase(versionToBeDeleted)) {
			return update("deleteallversionrows", toInt(mapId), toInt(categoryId))
					&& update("deleteallversions", toInt(mapId), toInt(categoryId));
		}
		return update("deletemaprows", toInt(mapId)) && update("deletemap", toInt(mapId));
	}

	/** True when the code map category holds no code map and no subcategory. */
	public boolean isCategoryEligibleForDelete(String categoryId) {
		int id = toInt(categoryId);
		// The subcategory count runs only when the map count is 0. A failed count (-1) makes the
		// category not eligible.
		return count("countcategorymaps", id) == 0 && count("countsubcategories", id) == 0;
	}

	/** True when no published map has a row with the code value. */
	public boolean isEligibleToDelete(String codeId) {
		// The code id is bound twice because the query matches it as source and as target.
		return count("countpublishedrowsforcode", toInt(codeId), toInt(codeId)) == 0;
	}

	/** True when no active map row uses the code value. */
	public boolean isEligibleToBeInactive(String codeId) {
		return count("countactiverowsforcode", toInt(codeId), toInt(codeId)) == 0;
	}

	// ------------------------------------------------------------------ map rows

	private static CodesetMappingSpecVo toSpec(ResultSet rs) throws SQLException {
		CodesetMappingSpecVo vo = new CodesetMappingSpecVo();
		vo.setSeqId(rs.getString("CSM_MAP_SEQUENCE_ID"));
		vo.setSourceCodeId(rs.getString("SRC_CODE_ID"));
		vo.setSourceCodeName(rs.getString("SRC_CODE_NAME"));
		vo.setSourceCodeValue(rs.getString("SRC_CODE_VALUE"));
		vo.setSourceCodeDesc(StringUtils.defaultString(rs.getString("SRC_CODE_DESC")));
		vo.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));
		vo.setSourceCodesetVer(rs.getString("SRC_CODESET_VER"));
		vo.setSourceCategory(rs.getString("SRC_CAT_NAME"));
		vo.setSourceSystem(rs.getString("SRC_SYS_OR_ENV_NAME"));
		vo.setTargetCodeId(rs.getString("TGT_CODE_ID"));
		vo.setTargetCodeName(rs.getString("TGT_CODE_NAME"));
		vo.setTargetCodeValue(rs.getString("TGT_CODE_VALUE"));
		vo.setTargetCodeDesc(StringUtils.defaultString(rs.getString("TGT_CODE_DESC")));
		vo.setTargetCodeset(rs.getString("TGT_CODESET_NAME"));
		vo.setTargetCodesetVer(rs.getString("TGT_CODESET_VER"));
		vo.setTargetCategory(rs.getString("TGT_CAT_NAME"));
		vo.setTargetSystem(rs.getString("TGT_SYS_OR_ENV_NAME"));
		vo.setPublishFlag(rs.getString("CSM_MAP_PUBLISH_FLAG"));
		vo.setDeleteFlag(rs.getString("CSM_MAP_DELETE_FLAG"));
		vo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
		vo.setCreatedDate(rs.getString("CSM_MAP_CREATED_DATE"));
		vo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
		vo.setModifiedDate(rs.getString("CSM_MAP_MODIFIED_DATE"));
		return vo;
	}

	private static List<CodesetMappingSpecVo> specs(String key, Object... params) {
		List<CodesetMappingSpecVo> specs = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			bind(ps, params);
			rs = ps.executeQuery();
			while (rs.next()) {
				specs.add(toSpec(rs));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in CodesetMapHelper query " + key, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return specs;
	}

	/** The map's rows that are not flagged deleted, with their source and target code values. */
	public List<CodesetMappingSpecVo> getMappingSpecifications(String mapId) {
		return CodesetDao.getCodesetMappingSpecs(toInt(mapId), false);
	}

	/** Every map row as a list: sequence id, map id, source code id, target code id, publish flag, delete flag. */
	public List<List<String>> getAllMappingSpecDetails() {
		List<List<String>> rows = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getallrows");
			rs = ps.executeQuery();
			while (rs.next()) {
				rows.add(Arrays.asList(rs.getString("CSM_MAP_SEQUENCE_ID"), rs.getString("CSM_MAP_ID"),
						rs.getString("SRC_CODE_ID"), rs.getString("TGT_CODE_ID"), rs.getString("CSM_MAP_PUBLISH_FLAG"),
						rs.getString("CSM_MAP_DELETE_FLAG")));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method getAllMappingSpecDetails", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return rows;
	}

	/** The not-deleted rows that have the code value as source or target. */
	public List<CodesetMappingSpecVo> getMappingSpecsForCode(String codeId) {
		return specs("getrowsforcode", toInt(codeId), toInt(codeId));
	}

	/** The ids of every code value used as source or target in a not-deleted map row. */
	public List<String> getCodeIdsInMappingSpecs() {
		return strings("getcodeidsinrows", "CODE_ID");
	}

	/** The target code ids of the map's rows; with flag "Y" only the published ones. */
	public List<String> getTargetCodes(String mapId, String flag) {
		return "Y".equalsIgnoreCase(flag) ? strings("getpublishedtargetcodes", "TGT_CODE_ID", toInt(mapId))
				: strings("gettargetcodes", "TGT_CODE_ID", toInt(mapId));
	}

	public int getMaxSeqId() {
		// Clamped so that both an empty table (0) and a failed query (-1) give 0.
		return Math.max(count("getmaxseqid"), 0);
	}

	private static boolean insertRow(String mapId, int sourceCodeId, int targetCodeId, String activeFlag, String user) {
		Timestamp now = CommonDao.getDateTime();
		return update("insertrow", toInt(mapId), sourceCodeId, targetCodeId, activeFlag, user, now, user, now);
	}

	/** Adds a row per source/target pair (lists of equal length) to the map; actifFlags 1 makes a row active. */
	public boolean saveCodesetMappings(List<Integer> sourceCodeIds, List<Integer> targetCodeIds, List<Integer> seqIds,
			List<Integer> actifFlags, String mapId) {
		boolean saved = true;
		// The loop runs over the source ids, so the target list must be at least as long.
		for (int i = 0; i < sourceCodeIds.size(); i++) {
			// Only an explicit 0 gives "N". A missing or short flag list means active. A null
			// element throws on unboxing.
			String active = actifFlags != null && i < actifFlags.size() && actifFlags.get(i) == 0 ? "N" : "Y";
			// The &= keeps going after a failure, so each row is tried. There is no transaction:
			// rows already inserted stay when a later one fails, and the result is false.
			saved &= insertRow(mapId, sourceCodeIds.get(i), targetCodeIds.get(i), active, userId());
		}
		return saved;
	}

	/** Changes the rows with the given sequence ids to the given source/target pairs and active flags. */
	public boolean updateCodesetMappings(List<Integer> sourceCodeIds, List<Integer> targetCodeIds, List<Integer> seqIds,
			List<Integer> actifFlags, String mapId) {
		boolean saved = true;
		// Driven by the sequence ids. The source, target and flag lists are read at the same
		// index.
		for (int i = 0; i < seqIds.size(); i++) {
			String active = actifFlags != null && i < actifFlags.size() && actifFlags.get(i) == 0 ? "N" : "Y";
			saved &= update("updaterow", sourceCodeIds.get(i), targetCodeIds.get(i), active, userId(),
					CommonDao.getDateTime(), seqIds.get(i), toInt(mapId));
		}
		return saved;
	}

	/**
	 * Saves the edits of the map's rows: each target entry is "sourceCodeId`targetCodeId" (also
	 * accepted with "~" or ":") and is added as a row; the publish list holds sequence ids to
	 * publish and the logical delete list sequence ids to flag deleted.
	 */
	public boolean saveCodeMappings(List<String> targetCodes, List<String> publishFlags, List<String> logicalDeletes,
			String loginUser, String mapId) {
		boolean saved = true;
		for (String entry : targetCodes) {
			// Any of ` ~ : separates, so "12~34" gives source 12 and target 34. Entries without
			// two numeric parts are skipped silently. A digit string past the int range passes
			// isNumeric but makes parseInt throw.
			String[] ids = entry.split("[`~:]");
			if (ids.length >= 2 && StringUtils.isNumeric(ids[0].trim()) && StringUtils.isNumeric(ids[1].trim())) {
				saved &= insertRow(mapId, Integer.parseInt(ids[0].trim()), Integer.parseInt(ids[1].trim()), "Y", loginUser);
			}
		}
		for (String seqId : publishFlags) {
			saved &= update("setrowpublishflag", "Y", loginUser, CommonDao.getDateTime(), toInt(seqId));
		}
		// Deletions come last, after the inserts and the publish flags.
		saved &= updateLogicalDelete(logicalDeletes);
		return saved;
	}

	/** Flags the rows deleted; the list holds sequence ids or CodesetMappingSpecVo rows. */
	public boolean updateLogicalDelete(List logicalDeletes) {
		boolean saved = true;
		for (Object row : logicalDeletes) {
			// Any other element is read through String.valueOf. A null element becomes "null",
			// which toInt cannot parse.
			String seqId = row instanceof CodesetMappingSpecVo ? ((CodesetMappingSpecVo) row).getSeqId() : String.valueOf(row);
			saved &= update("setrowdeleteflag", "Y", userId(), CommonDao.getDateTime(), toInt(seqId));
		}
		return saved;
	}

	public boolean updateDeleteFlag(String seqId, String loginUser) {
		return update("setrowdeleteflag", "Y", loginUser, CommonDao.getDateTime(), toInt(seqId));
	}

	/** One row per code value: the code as source, no target yet, in the map of the codeset id given. */
	public List<CodesetMappingSpecVo> buildMappingSpecs(String mapId, List<CodeVo> codes) {
		List<CodesetMappingSpecVo> specs = new ArrayList<>();
		for (CodeVo code : codes) {
			CodesetMappingSpecVo spec = new CodesetMappingSpecVo();
			spec.setSourceCodeId(code.getCodeId());
			spec.setSourceCodeName(code.getCodeName());
			spec.setSourceSystemEnvironment(code.getSystemEnvName());
			spec.setSourceSystem(code.getSystemName());
			spec.setSourceCodeset(mapId);
			spec.setPublishFlag("N");
			spec.setDeleteFlag("N");
			specs.add(spec);
		}
		return specs;
	}

	/** Adds rows for the given row value objects to the maps their source codes are mapped in. */
	public boolean saveMappingSpecs(List specs, String loginUser) {
		boolean saved = true;
		for (Object item : specs) {
			CodesetMappingSpecVo spec = (CodesetMappingSpecVo) item;
			// One row is added for each active map that already uses the source code. A source
			// code in no map adds nothing and leaves the result true.
			for (CodesetMapVO map : getAssociatedMaps(spec.getSourceCodeId())) {
				saved &= insertRow(map.getMapId(), toInt(spec.getSourceCodeId()), toInt(spec.getTargetCodeId()), "Y", loginUser);
			}
		}
		return saved;
	}

	/** Copies the not-deleted rows of the old map version to the new one, unpublished. */
	public boolean copyMappingSpecs(String oldMapId, String newMapId, String loginUser) {
		Timestamp now = CommonDao.getDateTime();
		// The new map id binds first and the old one last, matching "copyrows".
		return update("copyrows", toInt(newMapId), loginUser, now, loginUser, now, toInt(oldMapId));
	}

	/** Copies the published rows of the old map version to the new one. */
	public boolean copyPublishedMappingSpecs(String oldMapId, String newMapId) {
		Timestamp now = CommonDao.getDateTime();
		return update("copypublishedrows", toInt(newMapId), userId(), now, userId(), now, toInt(oldMapId));
	}

	// ------------------------------------------------------------------ copies and versions (code map actions)

	/** Adds the map (a copy made by the caller); the status id is the new map id. */
	public static RequestStatus copyCodesetMap(CodesetMapVO vo) {
		RequestStatus status = new CodesetMapHelper().saveCodesetMap(vo);
		status.setId(vo.getMapId());
		return status;
	}

	/** Adds the new version of the map; gives its id, null when the insert failed. */
	public static String createMapVersion(CodesetMapVO vo) {
		return new CodesetMapHelper().addMapVersion(vo);
	}

	/** The old version of a versioned map is kept as a passive version. */
	public static boolean archiveOldMap(String mapId) {
		// Uses the same query as deactivateMap.
		return update("setmapstatus", "Passive", toInt(mapId));
	}

	/** The map version in the category, for the publish form. */
	public static CodesetMapVO getCodesetMapForPublish(String mapId, int categoryId) {
		return getCodesetMap(mapId, categoryId);
	}

	/** The map's rows. */
	public static List<CodesetMappingSpecVo> getCodesetMapItems(String mapId) {
		return CodesetDao.getCodesetMappingSpecs(toInt(mapId), false);
	}

	/** Copies the not-deleted rows of the old map version to the new one, unpublished. */
	public static boolean copyMapItems(String oldMapId, String newMapId, String loginUser) {
		return new CodesetMapHelper().copyMappingSpecs(oldMapId, newMapId, loginUser);
	}

	/** Copies the published rows of the old map version to the new one. */
	public static boolean copyPublishedMapItems(String oldMapId, String newMapId) {
		return new CodesetMapHelper().copyPublishedMappingSpecs(oldMapId, newMapId);
	}

	/** Adds the given rows (read before a version change) to the new map version, unpublished. */
	public static boolean copyMapItemList(List items, String newMapId, String loginUser) {
		boolean saved = true;
		for (Object item : items) {
			CodesetMappingSpecVo spec = (CodesetMappingSpecVo) item;
			// Both "Y" (any case) and "1" count as deleted.
			if ("Y".equalsIgnoreCase(spec.getDeleteFlag()) || "1".equals(spec.getDeleteFlag())) {
				continue;
			}
			saved &= insertRow(newMapId, toInt(spec.getSourceCodeId()), toInt(spec.getTargetCodeId()),
					"Y", loginUser);
		}
		return saved;
	}

	/** Flags deleted the map's rows whose target is one of the given code ids. */
	public boolean deleteTargetMapping(String mapId, List<String> targetCodes) {
		boolean saved = true;
		for (String codeId : targetCodes) {
			saved &= update("setrowsdeletedbytarget", "Y", userId(), CommonDao.getDateTime(), toInt(mapId), toInt(codeId));
		}
		return saved;
	}

	public boolean deleteTarget(String mapId, List<String> targetCodes, String loginUser) {
		boolean saved = true;
		for (String codeId : targetCodes) {
			saved &= update("setrowsdeletedbytarget", "Y", loginUser, CommonDao.getDateTime(), toInt(mapId), toInt(codeId));
		}
		return saved;
	}

	/** Removes the rows with these sequence ids. */
	public boolean deleteCodeMappings(List<String> seqIds) {
		boolean deleted = true;
		for (String seqId : seqIds) {
			deleted &= update("deleterow", toInt(seqId));
		}
		return deleted;
	}

	/** Removes the unpublished rows that use the code value as source or target. */
	public boolean deleteCodeMappingsFromAssociatedMaps(String codeId) {
		return update("deleteunpublishedrowsforcode", toInt(codeId), toInt(codeId));
	}

	/**
	 * The target codes of the map that would be left without their codeset or environment when
	 * the targets become the given codesets and environments: the entries of codeMapping
	 * ("codeId`codesetId`environment") whose codeset id is not in newCodesets or whose environment
	 * is not in newEnvironments; systemEnvironments is the map's current environment list.
	 */
	public List<String> checkEditTargetDetails(List<String> newCodesets, List<String> codeMapping,
			List<String> newEnvironments, List<String> systemEnvironments, String mapId) {
		List<String> affected = new ArrayList<>();
		for (String entry : codeMapping) {
			String[] parts = entry.split("`");
			// An entry without a codeset part counts as kept. An environment counts as kept when
			// it is blank, is in newEnvironments, or is not one of the map's current environments.
			// For example, "7`3`E1" with newCodesets [3], newEnvironments [] and
			// systemEnvironments [E1] adds "7".
			boolean codesetKept = parts.length < 2 || newCodesets.contains(parts[1]);
			boolean environmentKept = parts.length < 3 || StringUtils.isEmpty(parts[2]) || newEnvironments.contains(parts[2])
					|| !systemEnvironments.contains(parts[2]);
			if (!codesetKept || !environmentKept) {
				// The first part, the code id, is what goes into the result.
				affected.add(parts[0]);
			}
		}
		return affected;
	}

	// ------------------------------------------------------------------ code map screens

	/** The new version's source and target codesets and environments are those of the old version. */
	public static boolean copyMapAssociations(String oldMapId, String newMapId) {
		return copyMapDetails(oldMapId, newMapId);
	}

	/** Removes the map version from the environments it was published to. */
	public static RequestStatus deletePublishedMapping(String mapId) {
		boolean done = update("deletepublishhistory", toInt(mapId));
		return new RequestStatus(done, done ? "Code map removed from its environments" : "Code map not removed from its environments");
	}

	/** "true:user" when the map is locked by that user, else "false:". */
	public static String getMappingLockStatus(String mapId) {
		List<String> lockedBy = strings("getmaplock", "LOCKED_BY", toInt(mapId));
		String user = lockedBy.isEmpty() ? null : lockedBy.get(0);
		// A blank LOCKED_BY counts as unlocked. Only the first row returned is used.
		return StringUtils.isBlank(user) ? "false:" : "true:" + user;
	}

	/** True when the map version is neither published (in the category) nor used by a mapping. */
	public static Boolean isEligibleForDeletion(String mapId, int categoryId) {
		// The usage count runs only when the map is not published. A failed count (-1) makes it
		// not eligible.
		return !new CodesetMapHelper().isPublished(mapId, categoryId) && count("countusedmap", toInt(mapId)) == 0;
	}

	/** "true" when the map has rows that are not flagged deleted, else "empty". */
	public static String isEligibleToPublish(String mapId) {
		// A failed count (-1) also gives "empty".
		return count("countactiverows", toInt(mapId)) > 0 ? "true" : "empty";
	}

	/** Every code map version, by name. */
	public List<CodesetMapVO> getCodeMappingDetails() {
		return getAllMaps();
	}

	/** The code map versions whose name contains the text (case ignored). */
	public List<CodesetMapVO> searchCodeMappingDetails(String searchName) {
		// Wrapped in % so the text can match anywhere in the name; null is searched as "".
		return maps("searchmaps", "%" + StringUtils.defaultString(searchName).trim() + "%");
	}

	/** The ids of the passive (older) versions of the map, comma separated. */
	public String getArchivedMapIds(String mapId) {
		return String.join(",", strings("getarchivedmapids", "CSM_MAP_ID", toInt(mapId)));
	}

	/** The map versions with the given comma-separated ids. */
	public List<CodesetMapVO> getArchivedMaps(String mapIds) {
		List<CodesetMapVO> archived = new ArrayList<>();
		// StringUtils.split drops empty tokens and gives no tokens for "". For example, "3,,5"
		// looks up 3 and 5. Ids with no map are skipped.
		for (String mapId : StringUtils.split(StringUtils.defaultString(mapIds), ',')) {
			CodesetMapVO map = findCodesetMap(mapId);
			if (map != null) {
				archived.add(map);
			}
		}
		return archived;
	}

	/** The passive versions of the maps named mapName (all when blank) in the category. */
	public static List<CodesetMapVO> getArchivedMapsInCategory(int categoryId, String mapName, boolean orphansOnly) {
		String name = StringUtils.trimToNull(mapName);
		// A blank name becomes null and is bound twice, once for the test that selects all names
		// and once for the comparison.
		return maps(orphansOnly ? "getorphanarchivedmaps" : "getarchivedmapsincategory", categoryId, name, name);
	}

	/** Files the orphan passive versions named mapName (all when blank) under the category. */
	public static boolean moveOrphanMaps(int categoryId, String mapName) {
		String name = StringUtils.trimToNull(mapName);
		return update("moveorphanmaps", categoryId, name, name);
	}

	/** The active maps that have a row with the code value as source or target. */
	public List<CodesetMapVO> getAssociatedMappings(String codeId) {
		return getAssociatedMaps(codeId);
	}

	/** The map version with the next version number of its name (the highest plus one), for the version form. */
	public CodesetMapVO createNewMapVersion(String mapId, int categoryId) {
		CodesetMapVO map = getCodesetMap(mapId, categoryId);
		if (map != null) {
			double highest = 0;
			for (String version : getMapVersions(mapId)) {
				// Versions are parsed as decimals, and non-numeric text throws. For example, with
				// versions 1.0 and 2.5, floor(2.5) + 1 gives "3.00". No versions give "1.00".
				highest = Math.max(highest, StringUtils.isBlank(version) ? 0 : Double.parseDouble(version.trim()));
			}
			map.setMapVersion(String.format("%.2f", Math.floor(highest) + 1));
			map.setVersionLabel("");
			map.setChangedDesc("");
		}
		return map;
	}

	/** True when the map has rows whose target code is missing or no longer active (the validation report). */
	public Boolean checkValidationReport(String mapId, String isArchivedMap) {
		return !CodesetDao.getValidationSpecs(toInt(mapId), isArchivedMap).isEmpty();
	}

	/**
	 * Parallel to MAP_PROPERTIES, index by index. The headers are also the cell keys
	 * importCodeMappings reads, so an exported sheet can be imported back.
	 */
	private static final String[] MAP_HEADERS = { "SOURCE_SYSTEM", "SOURCE_ENVIRONMENT", "SOURCE_CATEGORY", "SOURCE_CODESET",
			"SOURCE_CODE_DESCRIPTION", "SOURCE_CODE_NAME", "SOURCE_CODE_VALUE", "TARGET_CODE_NAME", "TARGET_CODE_VALUE",
			"TARGET_CODE_DESCRIPTION", "TARGET_CODESET", "TARGET_CATEGORY", "TARGET_SYSTEM", "TARGET_ENVIRONMENT", "PUBLISH_FLAG" };

	private static final String[] MAP_PROPERTIES = { "sourceSystem", "sourceSystemEnvironment", "sourceCategory", "sourceCodeset",
			"sourceCodeDesc", "sourceCodeName", "sourceCodeValue", "targetCodeName", "targetCodeValue", "targetCodeDesc",
			"targetCodeset", "targetCategory", "targetSystem", "targetSystemEnvironment", "publishFlag" };

	/** The map's rows (of the archived version when isArchivedMap is "true") in the layout of the import sheet. */
	public Workbook exportCodesetMapToExcel(String mapId, String isArchivedMap, String isPublishedMap) {
		List<CodesetMappingSpecVo> rows = CodesetDao.getCodesetMappingSpecs(toInt(mapId), "true".equalsIgnoreCase(isArchivedMap));
		if ("true".equalsIgnoreCase(isPublishedMap)) {
			// Filters the list in place, keeping only rows whose publish flag is "Y" (any case).
			rows.removeIf(row -> !"Y".equalsIgnoreCase(row.getPublishFlag()));
		}
		return GlobalSearchExporter.createWorkbook("Codeset_Mappings", MAP_HEADERS, MAP_PROPERTIES, rows);
	}

	/** The import rows that were refused, in the layout of the import sheet. */
	public Workbook exportImportResultToExcel(List resultList) {
		return GlobalSearchExporter.createWorkbook("Import_Result", MAP_HEADERS, MAP_PROPERTIES, resultList);
	}

	/** The rows of every map whose source or target code name, value or codeset matches the search string. */
	public List<CodesetMappingSpecVo> searchCodeMappings(CodesetMappingSpecVo searchVo) {
		String text = searchVo.getSearchString();
		// The same text is bound once per searched column, five times in all.
		return specs("searchrows", text, text, text, text, text);
	}

	/** The id of the active code (not flagged deleted) of the codeset in the codeset category with this name and value. */
	private static int findCode(String category, String codeset, String codeName, String codeValue) {
		List<String> ids = strings("findcode", "CODE_ID", StringUtils.trim(category), StringUtils.trim(codeset),
				StringUtils.trim(codeName), StringUtils.defaultString(StringUtils.trim(codeValue)));
		// Only the first match is used, and 0 means none was found.
		return ids.isEmpty() ? 0 : Integer.parseInt(ids.get(0));
	}

	/**
	 * Adds the rows of an import sheet (keys as its headers) to the map: each names its source and
	 * target code by category, codeset, code name and value; PUBLISH_FLAG "Y" publishes the row.
	 * Rows whose codes cannot be found are not added: the result maps their row number (from 1)
	 * to the reason, and is empty when every row was added.
	 */
	public Map<Integer, String> importCodeMappings(List rows, String user, String mapId) {
		Map<Integer, String> errors = new LinkedHashMap<>();
		Timestamp now = CommonDao.getDateTime();
		// Counted before each row is checked, so the first row is 1.
		int rowNumber = 0;
		for (Object item : rows) {
			Map row = (Map) item;
			rowNumber++;
			int source = findCode(cell(row, "SOURCE_CATEGORY"), cell(row, "SOURCE_CODESET"), cell(row, "SOURCE_CODE_NAME"),
					cell(row, "SOURCE_CODE_VALUE"));
			int target = findCode(cell(row, "TARGET_CATEGORY"), cell(row, "TARGET_CODESET"), cell(row, "TARGET_CODE_NAME"),
					cell(row, "TARGET_CODE_VALUE"));
			// Source is checked before target, so a row missing both reports only the source.
			if (source == 0) {
				errors.put(rowNumber, "Source code not found");
			} else if (target == 0) {
				errors.put(rowNumber, "Target code not found");
			} else if (!update("insertrowwithflag", toInt(mapId), source, target, "Y".equalsIgnoreCase(cell(row, "PUBLISH_FLAG")) ? "Y" : "N",
					user, now, user, now)) {
				errors.put(rowNumber, "Row not saved");
			}
		}
		return errors;
	}

	private static String cell(Map row, String column) {
		Object value = row.get(column);
		// A missing cell reads as ""; values are trimmed.
		return value == null ? "" : String.valueOf(value).trim();
	}

	/**
	 * Publishes the map version: the map and its rows (those not flagged deleted) are flagged
	 * published, and the version is recorded for each environment of the comma-separated
	 * environment ids, the earlier versions of its name there becoming archived. "true" when done.
	 */
	public String publishCodesetMap(CodesetMapVO vo, String userId) {
		CodesetMapVO map = findCodesetMap(vo.getMapId());
		if (map == null) {
			return "false";
		}
		Timestamp now = CommonDao.getDateTime();
		// The rows are flagged only when the map flag succeeded. The environments below are still
		// processed after a failure.
		boolean done = update("setmappublishflag", "Y", toInt(map.getMapId())) && update("publishrows", userId, now, toInt(map.getMapId()));
		// Empty tokens are dropped. With no environment ids only the flags are set.
		for (String environmentId : StringUtils.split(StringUtils.defaultString(vo.getEnvironmentId()), ',')) {
			// The earlier versions are archived before the new record is inserted, so the insert
			// is not itself archived. A failed archive skips the insert for that environment.
			done &= update("archivepublishhistory", toInt(environmentId), map.getMapName(), map.getCategoryId())
					&& update("insertpublishhistory", toInt(map.getMapId()), toInt(environmentId), map.getMapName(),
							map.getMapVersion(), map.getCategoryId(), userId, now);
		}
		return String.valueOf(done);
	}

	/** The map versions published to the environment: the current ones, or the archived ones of the map name. */
	public static List<CodesetMapVO> getPublishedMaps(String environmentId, boolean archived, String mapName) {
		return archived ? maps("getarchivedpublishedmaps", toInt(environmentId), mapName)
				: maps("getpublishedmaps", toInt(environmentId));
	}

	/** The code map categories under a parent ("0": the top ones), name to id, by name. */
	public Map<String, String> getChildCategories(String parentCategoryId) {
		Map<String, String> categories = new LinkedHashMap<>();
		// The same key as Q + "getchildcategories".
		for (Map<String, Object> row : DashboardDao.query("com.brivonix.codesetmanager.util.codesetmaphelper.getchildcategories",
				parentCategoryId)) {
			// A repeated category name keeps its first position but takes the id of its last row.
			categories.put(String.valueOf(row.get("CATEGORY_NAME")), String.valueOf(row.get("CATEGORY_ID")));
		}
		return categories;
	}

	/** The published code maps of a category, "name (version)" to map id, by name and version. */
	public static Map<String, String> getCategoryMappings(String categoryId, String userId) {
		Map<String, String> maps = new LinkedHashMap<>();
		for (Map<String, Object> row : DashboardDao.query("com.brivonix.codesetmanager.util.codesetmaphelper.getcategorymappings",
				categoryId)) {
			// Null columns print as "null". A repeated name and version keeps the last id.
			maps.put(row.get("CSM_MAP_NAME") + " (" + row.get("CSM_MAP_VERSION") + ")", String.valueOf(row.get("CSM_MAP_ID")));
		}
		return maps;
	}

	/* ---------- what a release of the release manager may migrate ---------- */

	/** The code sets the user may see that are not yet objects of the release. */
	public List listCodesets(int releaseId) {
		List codesets = new ArrayList();
		// Ids of the release's objects of this object type.
		List<String> inRelease = releaseObjectIds(releaseId, 31);
		for (Object codeset : new CodesetHelper(userDetails).getAllCodesets()) {
			// Entries that are not CodesetVo are dropped.
			if (codeset instanceof CodesetVo && !inRelease.contains(((CodesetVo) codeset).getCodesetId())) {
				codesets.add(codeset);
			}
		}
		return codesets;
	}

	/** The code maps (id -> name and version) that are not yet objects of the release. */
	public List listCodeMaps(int releaseId) {
		List codeMaps = new ArrayList();
		List<String> inRelease = releaseObjectIds(releaseId, 34);
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "listcodemapsformigration");
			rs = ps.executeQuery();
			while (rs.next()) {
				if (!inRelease.contains(rs.getString("CSM_MAP_ID"))) {
					Map<String, String> codeMap = new LinkedHashMap<>();
					codeMap.put("codeMapId", rs.getString("CSM_MAP_ID"));
					codeMap.put("codeMapName", rs.getString("CSM_MAP_NAME"));
					codeMap.put("codeMapVersion", rs.getString("CSM_MAP_VERSION"));
					codeMaps.add(codeMap);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in CodesetMapHelper listCodeMaps", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return codeMaps;
	}

	private static List<String> releaseObjectIds(int releaseId, int objectTypeId) {
		List<String> ids = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "listreleaseobjectids");
			bind(ps, releaseId, objectTypeId);
			rs = ps.executeQuery();
			while (rs.next()) {
				// Read as text so the ids compare with the string ids of the codesets and maps.
				ids.add(rs.getString(1));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in CodesetMapHelper releaseObjectIds", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return ids;
	}
}
