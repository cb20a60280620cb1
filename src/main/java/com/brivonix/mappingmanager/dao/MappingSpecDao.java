package com.brivonix.mappingmanager.dao;

import com.ads.forms.MappingManagerForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.mappingmanager.vo.MappingChangedLogVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.sm.SMNode;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.AssignmentRecord;
import com.security.LineageGraphEngine;
import com.security.MappingEntry;
import com.security.SqlQueryLoader;
import com.quarazo.util.dateutil.DateFormatUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Database access for the mapping specification screens: a mapping's details, overview tabs and
 * user fields (MAPPING_DETAILS), its rows (MAPPING_SPECIFICATION), documents (MAPPING_DOCUMENTS),
 * assignments (MAPPING_ASSIGNMENTS), change log (MAPPING_CHANGE_LOG), specification locks
 * (SPECIFICATION_LOCK), shared links, artifacts and notes, subject paths, and the lineage the
 * specification rows make between systems, environments, tables and columns. Each call borrows a
 * pooled connection (or uses the one given) and reports SQL failures as DaoException.
 */
public class MappingSpecDao {

	private static final Logger logger = LogManager.getLogger(MappingSpecDao.class.getName());

	/**
	 * The key passed to query and update is appended to this prefix to name the statement that
	 * SqlQueryLoader prepares.
	 */
	private static final String Q = "com.brivonix.mappingmanager.dao.mappingspecdao.";

	/**
	 * This is boxed once so the release-object queries bind it as an object parameter like the
	 * rest.
	 */
	private static final Integer MAPPING_TYPE_ID = Integer.valueOf(AMMObjectTypes.MM_MAPPING_ID);

	private UserDetails userDetails;

	public MappingSpecDao() {
	}

	public MappingSpecDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	// ---------------------------------------------------------------- plumbing

	/** Rows of the named query as column label (upper case) to value, in the query's order. */
	private static List<Map<String, Object>> query(String key, Object... params) {
		// The connection is borrowed per call and returned in finally even when the query fails.
		// SQLException becomes the unchecked DaoException, and other runtime exceptions pass
		// through unchanged.
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			return query(con, key, params);
		} catch (SQLException e) {
			logger.error("Exception Occured in query {} : {}", key, e.getMessage());
			throw new DaoException("Exception occured in " + key + " : " + e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * The caller owns this connection; only the statement and result set are released here. Column
	 * labels are upper-cased so lookups such as "MAP_ID" work whatever case the driver reports.
	 * The LinkedHashMap keeps select order, which the comparisons and exports show as is.
	 */
	private static List<Map<String, Object>> query(Connection con, String key, Object... params) throws SQLException {
		List<Map<String, Object>> rows = new ArrayList<>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			bind(ps, params);
			rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<>();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					// Two labels that differ only in case collapse to one key, and the later
					// column wins.
					row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
				}
				rows.add(row);
			}
		} finally {
			ADSConnectionPool.release(rs, ps);
		}
		return rows;
	}

	/** Runs the named statement; the number of rows it changed. */
	private static int update(String key, Object... params) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			return update(con, key, params);
		} catch (SQLException e) {
			logger.error("Exception Occured in update {} : {}", key, e.getMessage());
			throw new DaoException("Exception occured in " + key + " : " + e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * The connection stays open and uncommitted for the caller; only the statement is released.
	 */
	private static int update(Connection con, String key, Object... params) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			bind(ps, params);
			return ps.executeUpdate();
		} finally {
			ADSConnectionPool.release(ps);
		}
	}

	/**
	 * JDBC parameters are numbered from 1. The count and order of params must match the
	 * placeholders of the named statement.
	 */
	private static void bind(PreparedStatement ps, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
	}

	private static String str(Object value) {
		// Null becomes "", so callers cannot tell a null column from an empty one.
		return value == null ? "" : String.valueOf(value);
	}

	private static Integer toInt(String value) {
		// Blank text or a literal "null" in any case gives null; anything else is trimmed and
		// parsed. " 12 " gives 12, and "abc" throws NumberFormatException.
		return StringUtils.isBlank(value) || "null".equalsIgnoreCase(value) ? null : Integer.valueOf(value.trim());
	}

	private static String ids(List<Integer> ids) {
		// The ids travel as one text parameter, so [3, 5, 8] binds as "3,5,8". An empty list gives
		// "" and a null list gives null.
		return StringUtils.join(ids, ",");
	}

	// ---------------------------------------------------------------- assignments

	/**
	 * Stores the assignment of a user (or group) to a mapping, as its callers fill the record: the
	 * assignee, role, status, assigning user, the assignment text, the distribution (cc) list and the
	 * notes. Without a project the mapping's own is stored.
	 */
	public boolean addMapAssignment(AssignmentRecord record) {
		// The first positive id wins, in this order: rmSubjId, mapId, mappingId. For rmSubjId 0
		// and mapId 7 the result is 7. With all three at 0 the row is stored under 0.
		int mapId = record.rmSubjId > 0 ? record.rmSubjId : record.mapId > 0 ? record.mapId : record.mappingId;
		int projectId = record.projectId > 0 ? record.projectId : record.prjId;
		// With no positive project id, null is bound instead of 0.
		Integer project = projectId > 0 ? Integer.valueOf(projectId) : null;
		// The mapping id is bound twice because the statement takes it in two places. Each
		// firstNonBlank gives null when all its candidates are blank.
		return update("insertmapassignment", mapId, project, mapId,
				StringUtils.firstNonBlank(record.assignedTo, record.assignedName, record.assignedUser, record.userId),
				StringUtils.firstNonBlank(record.roleName, record.role), StringUtils.firstNonBlank(record.status, record.mappingStatus),
				StringUtils.firstNonBlank(record.assignedBy, record.fromUser, record.groupId, record.createdBy, record.userId),
				StringUtils.firstNonBlank(record.assignmentChanges, record.message, record.toUser, record.description, record.comments),
				StringUtils.firstNonBlank(record.distributionCcList, record.distributionList, record.details),
				StringUtils.firstNonBlank(record.customNotes, record.notes, record.mapNotes, record.remarks)) > 0;
	}

	/** The assignments of the mapping, oldest first, filled as addMapAssignment reads them back. */
	public List<AssignmentRecord> getMapAssignments(String projId, String mapId) {
		List<AssignmentRecord> records = new ArrayList<>();
		for (Map<String, Object> row : query("getmapassignments", toInt(mapId))) {
			AssignmentRecord record = new AssignmentRecord();
			// Both names of each value are filled, so addMapAssignment finds it through whichever
			// field it tries first.
			record.mapId = ((Number) row.get("MAP_ID")).intValue();
			record.mappingId = record.mapId;
			// A null project reads back as 0, which addMapAssignment in turn stores as no project.
			record.projectId = row.get("PROJ_ID") == null ? 0 : ((Number) row.get("PROJ_ID")).intValue();
			record.prjId = record.projectId;
			record.userId = str(row.get("USER_ID"));
			record.assignedTo = record.userId;
			record.role = str(row.get("ASSIGNED_ROLE"));
			record.roleName = record.role;
			record.status = str(row.get("STATUS"));
			record.mappingStatus = record.status;
			record.assignedBy = str(row.get("ASSIGNED_BY"));
			record.assignedDate = str(row.get("ASSIGNED_DATETIME"));
			record.comments = str(row.get("COMMENTS"));
			record.assignmentChanges = record.comments;
			record.details = str(row.get("DETAILS"));
			record.distributionCcList = record.details;
			record.remarks = str(row.get("REMARKS"));
			record.customNotes = record.remarks;
			records.add(record);
		}
		return records;
	}

	// ---------------------------------------------------------------- source/target metadata

	/** Copies a table's column metadata (type, length, precision) from System Manager into the rows that use it. */
	public void autoUpdateSourceTarget(String systemId, String systemName, String envName, String tableName) {
		// Source and target are updated by two statements on separate connections, so a failure in
		// the second leaves the first applied.
		update("autoupdatesourcecolumns", systemName, envName, tableName);
		update("autoupdatetargetcolumns", systemName, envName, tableName);
	}

	/** As above for one column of the table. */
	public void autoUpdateSourceTarget(String systemId, String systemName, String envName, String tableName, String columnName) {
		update("autoupdatesourcecolumn", systemName, envName, tableName, columnName);
		update("autoupdatetargetcolumn", systemName, envName, tableName, columnName);
	}

	/** As above for the table of the given STM_ID (an edited table's properties). */
	public void autoUpdateSourceTargetMappingSpecsOnEditTable(String stmId) {
		for (Map<String, Object> t : query("gettablenamesbystmid", toInt(stmId))) {
			autoUpdateSourceTarget(str(t.get("SYSTEM_ID")), str(t.get("SYSTEM_NAME")), str(t.get("SYSTEM_ENV_NAME")), str(t.get("TABLE_NAME")));
		}
	}

	/** As above for the column of the given STCM_ID (an edited column's properties). */
	public void autoUpdateSourceTargetMappingSpecsOnEditColumn(String stcmId) {
		for (Map<String, Object> c : query("getcolumnnamesbystcmid", toInt(stcmId))) {
			autoUpdateSourceTarget(str(c.get("SYSTEM_ID")), str(c.get("SYSTEM_NAME")), str(c.get("SYSTEM_ENV_NAME")), str(c.get("TABLE_NAME")), str(c.get("COLUMN_NAME")));
		}
	}

	/** As above for every table of the environment (by its SCE_ID). */
	public void autoUpdateSourceTargetMappingSpecsOnEditEnv(int sceId) {
		// The environment id is bound twice because each statement takes it twice.
		update("autoupdatesourcecolumnsbyenv", sceId, sceId);
		update("autoupdatetargetcolumnsbyenv", sceId, sceId);
	}

	// ---------------------------------------------------------------- per-mapping preferences

	/** Drops the grid formats saved for the mappings; the connection is left open. */
	public void clearAllMapFormat(List<Integer> mapIds, Connection connection) {
		try {
			// Nothing is committed or released here; the caller's transaction decides.
			update(connection, "clearallmapformat", ids(mapIds));
		} catch (SQLException e) {
			throw new DaoException("Exception occured in clearAllMapFormat : " + e.getMessage());
		}
	}

	/** Drops the tab preferences saved for the mappings (of one user, or of all when userId is blank). */
	public void clearAllMapTabPreferences(List<Integer> mapIds, String userId, Connection connection) {
		try {
			// A null user is bound as "" in both places, which is the blank case the doc comment
			// describes.
			update(connection, "clearallmaptabpreferences", ids(mapIds), userId == null ? "" : userId, userId == null ? "" : userId);
		} catch (SQLException e) {
			throw new DaoException("Exception occured in clearAllMapTabPreferences : " + e.getMessage());
		}
	}

	// ---------------------------------------------------------------- comparisons

	/** The two documents' fields side by side: for each field, [name, current value, compared value]. */
	public List<String[]> compareMapDocs(String currentId, String compareId) {
		// An unknown document reads as an empty map. An unknown currentId therefore gives no
		// fields, and an unknown compareId gives "" for every compared value.
		Map<String, Object> current = first(query("getmapdocbyid", toInt(currentId)));
		Map<String, Object> compared = first(query("getmapdocbyid", toInt(compareId)));
		List<String[]> fields = new ArrayList<>();
		for (String field : current.keySet()) {
			fields.add(new String[] { field, str(current.get(field)), str(compared.get(field)) });
		}
		return fields;
	}

	/** The fields that differ, as maps of FIELD, CURRENT and COMPARED. */
	public List<Map<String, String>> compareDocResult(List<String[]> fields) {
		List<Map<String, String>> result = new ArrayList<>();
		for (String[] field : fields) {
			// Values are compared as text after str, so a null and an empty value count as equal.
			if (!field[1].equals(field[2])) {
				Map<String, String> diff = new LinkedHashMap<>();
				diff.put("FIELD", field[0]);
				diff.put("CURRENT", field[1]);
				diff.put("COMPARED", field[2]);
				result.add(diff);
			}
		}
		return result;
	}

	/** The rows of both mappings: under "left" those of the first, under "right" those of the second. */
	public Map<String, List<MappingSpecificationVo>> compareMaps(Integer leftMapId, Integer rightMapId) {
		Map<String, List<MappingSpecificationVo>> result = new LinkedHashMap<>();
		result.put("left", getMapSpecsForMap(leftMapId));
		result.put("right", getMapSpecsForMap(rightMapId));
		return result;
	}

	// ---------------------------------------------------------------- change log

	public void setMapChangeLog(String logDescription, String mapId, String userId) {
		update("insertmapchangelog", toInt(mapId), logDescription, userId);
	}

	/** Writes the entries (as getMapChangeLogList gives them, or descriptions) to the mapping, each by its own author when it has one. */
	public void setMapChangeLogList(List changeLogList, String mapId, String userId) {
		// The list is raw: entries that are not MappingChangedLogVo are written as their
		// String.valueOf text. Each entry is its own insert, so a failure part way through leaves
		// the earlier entries written.
		for (Object log : changeLogList) {
			if (log instanceof MappingChangedLogVo) {
				MappingChangedLogVo entry = (MappingChangedLogVo) log;
				setMapChangeLog(entry.getChangedLog(), mapId, StringUtils.defaultIfBlank(entry.getModifiedBy(), userId));
			} else {
				setMapChangeLog(String.valueOf(log), mapId, userId);
			}
		}
	}

	public void updateMapChangeLog(String logDescription, String mapId, String userId, String datetime, String logId) {
		update("updatemapchangelog", logDescription, userId, toInt(logId), toInt(mapId));
	}

	/** Deletes every change log entry of the mapping; the user does not narrow it. */
	public void deleteChangeLogsForSpecificMap(String mapId, String userId) {
		update("deletemapchangelogs", toInt(mapId));
	}

	/** The mapping's change log entries, oldest first: description, author and date; the user does not narrow them. */
	public List<MappingChangedLogVo> getMapChangeLogList(String mapId, String userId) {
		List<MappingChangedLogVo> logs = new ArrayList<>();
		for (Map<String, Object> row : query("getmapchangelogs", toInt(mapId))) {
			MappingChangedLogVo log = new MappingChangedLogVo();
			log.setChangedLog(str(row.get("LOG_DESC")));
			log.setModifiedBy(str(row.get("USER_ID")));
			log.setModifiedDate(DateFormatUtil.getFormattedDateFromDateObject((java.util.Date) row.get("LOG_DATETIME")));
			logs.add(log);
		}
		return logs;
	}

	/** The change log of a mapping (type "Map"), a project ("Project") or a subject ("Subject") as rows of text: date, user, mapping, description. */
	public List<ArrayList<String>> getExportDataOfChangeLog(String id, String type) {
		// The type is matched without case; anything other than Project or Subject, null included,
		// reads by mapping.
		String key = "Project".equalsIgnoreCase(type) ? "getchangelogexportbyproject"
				: "Subject".equalsIgnoreCase(type) ? "getchangelogexportbysubject" : "getchangelogexportbymap";
		List<ArrayList<String>> rows = new ArrayList<>();
		for (Map<String, Object> row : query(key, toInt(id))) {
			ArrayList<String> values = new ArrayList<>();
			values.add(str(row.get("LOG_DATETIME")));
			values.add(str(row.get("USER_ID")));
			values.add(str(row.get("MAP_NAME")));
			values.add(str(row.get("LOG_DESC")));
			rows.add(values);
		}
		return rows;
	}

	public Workbook exportChangeLogForMapToExcel(String mapId) {
		return changeLogWorkbook(getExportDataOfChangeLog(mapId, "Map"));
	}

	public Workbook exportChangeLogForProjectToExcel(String projId) {
		return changeLogWorkbook(getExportDataOfChangeLog(projId, "Project"));
	}

	public Workbook exportChangeLogForSubjectToExcel(String subjId) {
		return changeLogWorkbook(getExportDataOfChangeLog(subjId, "Subject"));
	}

	private static Workbook changeLogWorkbook(List<ArrayList<String>> rows) {
		// This copy only adapts the element type to what workbook takes.
		List<List<String>> data = new ArrayList<>(rows);
		return workbook("Change Log", new String[] { "Date", "User", "Mapping", "Description" }, data);
	}

	private static Workbook workbook(String sheetName, String[] headers, List<? extends List<String>> rows) {
		// The result is an .xlsx workbook that the caller must write out and close.
		Workbook wb = new XSSFWorkbook();
		Sheet sheet = wb.createSheet(sheetName);
		Row header = sheet.createRow(0);
		for (int i = 0; i < headers.length; i++) {
			header.createCell(i).setCellValue(headers[i]);
		}
		// The header sits in row 0 and data starts at row 1. A row with fewer values than headers
		// leaves its trailing cells absent.
		int r = 1;
		for (List<String> values : rows) {
			Row row = sheet.createRow(r++);
			for (int i = 0; i < values.size(); i++) {
				row.createCell(i).setCellValue(values.get(i));
			}
		}
		return wb;
	}

	/** The change log entry as a JSON grid: {"rows":[{LOG_ID, MAP_ID, LOG_DESC, USER_ID, LOG_DATETIME}]}. */
	public String getChangeLogDetaisAsGrid(String recId) {
		JSONArray rows = new JSONArray();
		for (Map<String, Object> row : query("getchangelogbyid", toInt(recId))) {
			JSONObject obj = new JSONObject();
			for (Map.Entry<String, Object> entry : row.entrySet()) {
				// Keys are the upper-cased column labels and nulls become "", so every value in
				// the grid is a string.
				obj.put(entry.getKey(), str(entry.getValue()));
			}
			rows.put(obj);
		}
		return new JSONObject().put("rows", rows).toString();
	}

	// ---------------------------------------------------------------- deleting

	/**
	 * Deletes the version mapId of the mapping (mapName, in its project's subject, by the user) with
	 * its rows, documents, assignments and change log; "true:<mapId>" or "false:<mapId>".
	 */
	public String deleteMap(String mapId, String mapName, String userId, String subjectId) {
		List<Integer> versions = new ArrayList<>();
		versions.add(toInt(mapId));
		// For example, mapId "12" gives "true:12" or "false:12". A blank mapId binds null.
		return deleteMapVersions(versions) + ":" + mapId;
	}

	/** Deletes every version of the mapping named mapName in the subject (-1: the root) of the project, by the user. */
	public boolean deleteMap(String mapId, String mapName, String projectId, String userId, String subjectId) {
		List<Integer> versions = new ArrayList<>();
		// Every version matching name, project and subject is collected first, so the delete below
		// removes them in one transaction.
		for (MappingVo version : getMapIdForMapNameProject(mapName, projectId, subjectId, null)) {
			versions.add(toInt(version.getMapId()));
		}
		// With no matching version the database is not touched and the result is false.
		return !versions.isEmpty() && deleteMapVersions(versions);
	}

	/** Deletes the mapping versions with their rows, documents, assignments and change log, in one transaction. */
	private static boolean deleteMapVersions(List<Integer> mapIds) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Autocommit is off so the deletes of all the versions commit or roll back together.
			// For each version the MAPPING_DETAILS row is removed last.
			con.setAutoCommit(false);
			for (Integer id : mapIds) {
				update(con, "deletemapspecs", id);
				update(con, "deletemapdocsbymapid", id);
				update(con, "deletemapassignments", id);
				update(con, "deletemapchangelogs", id);
				update(con, "deletemapdetails", id);
			}
			con.commit();
			return true;
		} catch (SQLException e) {
			logger.error("Exception Occured in method deleteMap : {}", e.getMessage());
			// After a rollback the failure is only logged and reported as false; it is not thrown.
			rollback(con);
			return false;
		} finally {
			if (con != null) {
				try {
					// Autocommit is restored before the connection goes back to the pool, so the
					// next borrower gets the default mode.
					con.setAutoCommit(true);
				} catch (SQLException e) {
					logger.error(e.getMessage());
				}
			}
			ADSConnectionPool.release(con);
		}
	}

	private static void rollback(Connection con) {
		if (con != null) {
			try {
				con.rollback();
			} catch (SQLException e) {
				logger.error(e.getMessage());
			}
		}
	}

	/** Deletes the passive (archived, unused) versions listed, with their rows. */
	public void deletePassiveMaps(List<MappingVo> passiveMaps, String mapName, String mappingRecords, String projectId, String subjectId) {
		// Each version is deleted in its own transaction, and the outcome of each is not checked.
		for (MappingVo map : passiveMaps) {
			deleteMap(map.getMapId(), mapName, null, subjectId);
		}
	}

	// ---------------------------------------------------------------- documents

	public boolean deleteMapDoc(String mapDocId, String projId) {
		return update("deletemapdoc", toInt(mapDocId)) > 0;
	}

	/** Deletes every document of the mappings; the connection is left open. */
	public void deleteMapDocs(List<Integer> mapIds, Connection connection) {
		try {
			update(connection, "deletemapdocsbymapids", ids(mapIds));
		} catch (SQLException e) {
			throw new DaoException("Exception occured in deleteMapDocs : " + e.getMessage());
		}
	}

	/** The documents of the mappings of a project (or of one mapping, given its id as text "m:<id>"). */
	public List<MappingDocVo> getAllMapDocs(String id) {
		// "m:12" reads the documents of mapping 12; any other id is read as a project id.
		List<Map<String, Object>> rows = id != null && id.startsWith("m:") ? query("getmapdocsbymapid", toInt(id.substring(2)))
				: query("getmapdocsbyproject", toInt(id));
		List<MappingDocVo> docs = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			docs.add(toDoc(row));
		}
		return docs;
	}

	public List<MappingDocVo> getMapDocById(String docId) {
		List<MappingDocVo> docs = new ArrayList<>();
		for (Map<String, Object> row : query("getmapdocbyid", toInt(docId))) {
			docs.add(toDoc(row));
		}
		return docs;
	}

	public MappingManagerForm getMapDocDetailsId(String docId) {
		return toDocForm(first(query("getmapdocbyid", toInt(docId))));
	}

	public MappingManagerForm getMapDocDetailsId(String docId, String mapId) {
		return toDocForm(first(query("getmapdocbyidandmap", toInt(docId), toInt(mapId))));
	}

	private static MappingDocVo toDoc(Map<String, Object> row) {
		MappingDocVo doc = new MappingDocVo();
		doc.setMapDocId(str(row.get("MAP_DOC_ID")));
		doc.setMapId(str(row.get("MAP_ID")));
		doc.setMapDocName(str(row.get("MAP_DOC_NAME")));
		doc.setMapDocType(str(row.get("MAP_DOC_TYPE")));
		doc.setMapDocIntededUseDescr(str(row.get("MAP_DOC_INTENDED_USE")));
		doc.setMapDocOwner(str(row.get("MAP_DOC_OWNER")));
		doc.setAttachDoc(str(row.get("ATTACH_DOC")));
		doc.setDocumentLink(str(row.get("DOCUMENT_LINK")));
		doc.setDocumentStatus(str(row.get("DOCUMENT_STATUS")));
		doc.setApprovalFlag(str(row.get("APPROVAL_FLAG")));
		doc.setApprovedBy(str(row.get("APPROVED_BY")));
		doc.setAprovalDate(str(row.get("APPROVAL_DATE")));
		doc.setCreatedBy(str(row.get("CREATED_BY")));
		doc.setCreatedDate(str(row.get("CREATED_DATETIME")));
		doc.setLastModifiedBy(str(row.get("LAST_MODIFIED_BY")));
		doc.setLastModifiedDatetime(str(row.get("LAST_MODIFIED_DATETIME")));
		return doc;
	}

	private static MappingManagerForm toDocForm(Map<String, Object> row) {
		MappingManagerForm form = new MappingManagerForm();
		form.setMapDocId(str(row.get("MAP_DOC_ID")));
		form.setMapId(str(row.get("MAP_ID")));
		form.setMapDocName(str(row.get("MAP_DOC_NAME")));
		form.setMapDocIntededUseDescr(str(row.get("MAP_DOC_INTENDED_USE")));
		form.setMapDocOwner(str(row.get("MAP_DOC_OWNER")));
		form.setDocumentLink(str(row.get("DOCUMENT_LINK")));
		form.setDocumentStatus(str(row.get("DOCUMENT_STATUS")));
		return form;
	}

	private static Map<String, Object> first(List<Map<String, Object>> rows) {
		// An empty map rather than null is returned, so callers can read any column and get ""
		// through str.
		return rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0);
	}

	// ---------------------------------------------------------------- mapping details

	/** Renames the mapping and its archived versions in the project (every caller passes the project's id, then the subject's). */
	public boolean editArchiveMapNames(String oldMapName, String newMapName, String projectId, String subjectId) {
		// A rename that matches no rows still returns true; only a DaoException signals failure.
		return update("editarchivemapnames", newMapName, oldMapName, toInt(projectId), toInt(subjectId)) >= 0;
	}

	public boolean editMapSpecOverView(MappingVo vo) {
		return update("editmapspecoverview", vo.getMappingDesc(), vo.getChangedDesc(), vo.getVersionLabel(), vo.getXmlJobRef(), vo.getAutoUpdateSource(),
				vo.getAutoUpdateTarget(), toInt(vo.getStatusId()), toInt(vo.getSubStatusId()), vo.getLastUpdatedBy(), toInt(vo.getMapId())) > 0;
	}

	public boolean editMappingSourceExtractQuery(MappingVo vo) {
		return update("editmappingsourceextractquery", vo.getSourceExtractQuery(), vo.getSourceQueryDesc(), vo.getLastUpdatedBy(),
				toInt(vo.getMapId())) > 0;
	}

	public boolean editMappingUpdateStrategy(MappingVo vo) {
		return update("editmappingupdatestrategy", vo.getTargetUpdateStrategy(), vo.getTargetUpdateStrategyNotes(), vo.getLastUpdatedBy(),
				toInt(vo.getMapId())) > 0;
	}

	public boolean editMappingTesting(MappingVo vo) {
		return update("editmappingtesting", vo.getTestDisposition(), vo.getTestingNotes(), vo.getLastUpdatedBy(), toInt(vo.getMapId())) > 0;
	}

	public boolean editLevelOfEffort(MappingVo vo) {
		return update("editlevelofeffort", vo.getPlanMappingEffort(), vo.getPlanETLEffort(), vo.getPlanNotes(), vo.getActualMappingEffort(),
				vo.getActualETLEffort(), vo.getActualNotes(), vo.getLastUpdatedBy(), toInt(vo.getMapId())) > 0;
	}

	/** Stores the mapping's forty user-defined fields and five user notes. */
	public boolean updateUserDefinedFields(String mapId, MappingVo vo, String userId) {
		// The array holds 40 fields, then 5 notes, then the user at 45 and the mapping id at 46,
		// in the statement's placeholder order.
		Object[] params = new Object[47];
		String[] fields = { vo.getUserDefinedField1(), vo.getUserDefinedField2(), vo.getUserDefinedField3(), vo.getUserDefinedField4(),
				vo.getUserDefinedField5(), vo.getUserDefinedField6(), vo.getUserDefinedField7(), vo.getUserDefinedField8(),
				vo.getUserDefinedField9(), vo.getUserDefinedField10(), vo.getUserDefinedField11(), vo.getUserDefinedField12(),
				vo.getUserDefinedField13(), vo.getUserDefinedField14(), vo.getUserDefinedField15(), vo.getUserDefinedField16(),
				vo.getUserDefinedField17(), vo.getUserDefinedField18(), vo.getUserDefinedField19(), vo.getUserDefinedField20(),
				vo.getUserDefinedField21(), vo.getUserDefinedField22(), vo.getUserDefinedField23(), vo.getUserDefinedField24(),
				vo.getUserDefinedField25(), vo.getUserDefinedField26(), vo.getUserDefinedField27(), vo.getUserDefinedField28(),
				vo.getUserDefinedField29(), vo.getUserDefinedField30(), vo.getUserDefinedField31(), vo.getUserDefinedField32(),
				vo.getUserDefinedField33(), vo.getUserDefinedField34(), vo.getUserDefinedField35(), vo.getUserDefinedField36(),
				vo.getUserDefinedField37(), vo.getUserDefinedField38(), vo.getUserDefinedField39(), vo.getUserDefinedField40(),
				vo.getUserDefinedNotes1(), vo.getUserDefinedNotes2(), vo.getUserDefinedNotes3(), vo.getUserDefinedNotes4(),
				vo.getUserDefinedNotes5() };
		System.arraycopy(fields, 0, params, 0, fields.length);
		params[45] = userId;
		params[46] = toInt(mapId);
		return update("updateuserdefinedfields", params) > 0;
	}

	/**
	 * The mapping of that id with its project, as a form (every caller passes the mapping's id, then its project's), with
	 * what its tabs save: source extract query, target update strategy, testing, level of effort, user-defined fields and notes.
	 */
	public MappingManagerForm getMappingManagerDetails(String mapId, String projectId) {
		Map<String, Object> row = first(query("getmappingmanagerdetails", toInt(mapId)));
		MappingManagerForm form = new MappingManagerForm();
		form.setMapId(str(row.get("MAP_ID")));
		form.setMapName(str(row.get("MAP_NAME")));
		form.setMapVersion(str(row.get("MAP_VERSION")));
		form.setProjectId(str(row.get("PROJECT_ID")));
		form.setSubjectId(str(row.get("SUBJECT_ID")));
		form.setMapDesc(str(row.get("MAP_DESCRIPTION")));
		form.setVersionLabel(str(row.get("VERSIONLABEL")));
		form.setXmlJobRef(str(row.get("JOB_XREF")));
		form.setAutoUpdateSource(str(row.get("UPDATE_SRC_METADATA")));
		form.setAutoUpdateTarget(str(row.get("UPDATE_TGT_METADATA")));
		form.setStatusId(str(row.get("STATE_ID")));
		form.setSourceSql(str(row.get("SOURCE_EXTRACT_QUERY")));
		form.setSqlDesc(str(row.get("SOURCE_EXTRACT_DESCRIPTION")));
		form.setUpdateStrategy(str(row.get("TARGET_UPDATE_STRATEGY")));
		form.setUpdateStrategyDesc(str(row.get("TRRGET_UPGATE_STRATEGY_NOTES")));
		form.setTestDisposition(str(row.get("TEST_DISPOSITION")));
		form.setTestingNotes(str(row.get("TESTING_NOTES")));
		// The testing notes fill both properties of the form.
		form.setTestNotesDesc(form.getTestingNotes());
		form.setPlanMappingEffort(str(row.get("PLAN_MAPPING_EFFORT")));
		form.setPlanETLEffort(str(row.get("PLAN_ETL_EFFORT")));
		form.setPlanNotes(str(row.get("PLAN_NOTES")));
		form.setActualMappingEffort(str(row.get("ACTUAL_MAPPING_EFFORT")));
		form.setActualETLEffort(str(row.get("ACTUAL_ETL_EFFORT")));
		form.setActualNotes(str(row.get("ACTUAL_NOTES")));
		// Properties are set by name, userDefinedField1..40 and userDefinedNotes1..5. The notes
		// come from columns USER_DEFINED1..5, without FIELD in their names. A property the form
		// lacks makes BeanWrapper throw.
		final org.springframework.beans.BeanWrapper fields = new org.springframework.beans.BeanWrapperImpl(form);
		for (int i = 1; i <= 40; i++) {
			fields.setPropertyValue("userDefinedField" + i, str(row.get("USER_DEFINED_FIELD" + i)));
			if (i <= 5)
				fields.setPropertyValue("userDefinedNotes" + i, str(row.get("USER_DEFINED" + i)));
		}
		return form;
	}

	/**
	 * The mapping of that id in the project, with its id, name, version and status (as every caller
	 * passes them: the mapping's id and its project's id).
	 */
	public MappingVo getMapSpecName(String mapId, String projectId) {
		// Unlike the other lookups, both ids are bound as the text given, not parsed to integers.
		Map<String, Object> row = first(query("getmapspecname", mapId, projectId));
		MappingVo vo = new MappingVo();
		vo.setMapId(str(row.get("MAP_ID")));
		vo.setMappingName(str(row.get("MAP_NAME")));
		vo.setMappingVersion(str(row.get("MAP_VERSION")));
		vo.setProjId(str(row.get("PROJECT_ID")));
		vo.setSubjId(str(row.get("SUBJECT_ID")));
		vo.setStatus(str(row.get("MAP_STATUS")));
		return vo;
	}

	/** Ids (with names and subjects) of the mappings of that name in the project and subject. */
	public List<MappingVo> getMapIdForMapNameProject(String mapName, String projectId, String subjectId, String execId) {
		List<MappingVo> maps = new ArrayList<>();
		for (Map<String, Object> row : query("getmapidformapnameproject", mapName, toInt(projectId), toInt(subjectId))) {
			maps.add(toMappingVo(row));
		}
		return maps;
	}

	/** The mappings directly under the subject. */
	public List<MappingVo> getMapIdsForSubject(String subjectId) {
		List<MappingVo> maps = new ArrayList<>();
		for (Map<String, Object> row : query("getmapidsforsubject", toInt(subjectId))) {
			maps.add(toMappingVo(row));
		}
		return maps;
	}

	private static MappingVo toMappingVo(Map<String, Object> row) {
		MappingVo vo = new MappingVo();
		vo.setMapId(str(row.get("MAP_ID")));
		vo.setMappingName(str(row.get("MAP_NAME")));
		vo.setMappingVersion(str(row.get("MAP_VERSION")));
		vo.setProjId(str(row.get("PROJECT_ID")));
		vo.setSubjId(str(row.get("SUBJECT_ID")));
		vo.setStatus(str(row.get("MAP_STATUS")));
		return vo;
	}

	public String getMapNamebyMapId(String mapId) {
		return str(first(query("getmapnamebymapid", toInt(mapId))).get("MAP_NAME"));
	}

	/** The names of the mappings in the project (and subject, when given). */
	public List<String> getMapNamesForProject(String projectId, String subjectId, String execId) {
		List<String> names = new ArrayList<>();
		// A blank subject or "-1" stands for the whole project.
		List<Map<String, Object>> rows = StringUtils.isBlank(subjectId) || "-1".equals(subjectId)
				? query("getmapnamesforproject", toInt(projectId))
				: query("getmapnamesforsubject", toInt(projectId), toInt(subjectId));
		for (Map<String, Object> row : rows) {
			names.add(str(row.get("MAP_NAME")));
		}
		return names;
	}

	/** "Y" when the mapping is linked to a release (an object of one), else "N". */
	public String getRmMapIdCount(String mappingId) {
		return getReleaseObjectFlag(mappingId);
	}

	/** How many subjects the project has, as text. */
	public String getSubCountFmProjId(String projectId) {
		return str(first(query("getsubcountfmprojid", toInt(projectId))).get("SUB_COUNT"));
	}

	/** Of the ids given, those that name a mapping. */
	public List<Integer> getValidIdMappingIds(List<Integer> mapIds) {
		List<Integer> valid = new ArrayList<>();
		// A null or empty list returns at once, so no query runs with an empty id list.
		if (mapIds == null || mapIds.isEmpty()) {
			return valid;
		}
		for (Map<String, Object> row : query("getvalidmappingids", ids(mapIds))) {
			valid.add(((Number) row.get("MAP_ID")).intValue());
		}
		return valid;
	}

	// ---------------------------------------------------------------- rows

	/** The rows of the mapping in row order. */
	public List<MappingSpecificationVo> getMapSpecsForMap(int mapId) {
		List<MappingSpecificationVo> specs = new ArrayList<>();
		for (Map<String, Object> row : query("getmapspecsformap", mapId)) {
			MappingSpecificationVo vo = new MappingSpecificationVo();
			vo.setMapSequenceId(str(row.get("MAP_SEQ_ID")));
			vo.setSrcSystemName(str(row.get("SRC_SYSTEM_NAME")));
			vo.setSrcEnvName(str(row.get("SRC_SYSTEM_ENVIRONMENT_NAME")));
			vo.setSourceTable(str(row.get("SRC_TABLE_NAME")));
			vo.setSourceColumn(str(row.get("SRC_COLUMN_NAME")));
			vo.setSrcColDataType(str(row.get("SRC_COLUMN_DATA_TYPE")));
			vo.setTgtSystemName(str(row.get("TGT_SYSTEM_NAME")));
			vo.setTgtEnvName(str(row.get("TGT_SYSTEM_ENVIRONMENT_NAME")));
			vo.setTargetTable(str(row.get("TGT_TABLE_NAME")));
			vo.setTargetColumn(str(row.get("TGT_COLUMN_NAME")));
			vo.setTgtColDataType(str(row.get("TGT_COLUMN_DATA_TYPE")));
			vo.setBusinessRule(str(row.get("BUSINESS_RULE")));
			specs.add(vo);
		}
		return specs;
	}

	/** One row of a mapping as column name to text. */
	public Map<String, String> getMappingSpecRowDetails(String rowId) {
		Map<String, String> values = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : first(query("getmappingspecrowdetails", toInt(rowId))).entrySet()) {
			values.put(entry.getKey(), str(entry.getValue()));
		}
		return values;
	}

	/** The rows of every mapping of the project (all projects when projectLevelAccess is not "Y") as column name to text. */
	public List<Map<String, String>> getMappingSpecDetailsForMappingSummaryReport(String projectLevelAccess, String projectId) {
		List<Map<String, String>> rows = new ArrayList<>();
		List<Map<String, Object>> found = "Y".equalsIgnoreCase(projectLevelAccess) ? query("getmappingspecsforsummarybyproject", toInt(projectId))
				: query("getmappingspecsforsummary");
		for (Map<String, Object> row : found) {
			Map<String, String> values = new LinkedHashMap<>();
			for (Map.Entry<String, Object> entry : row.entrySet()) {
				values.put(entry.getKey(), str(entry.getValue()));
			}
			rows.add(values);
		}
		return rows;
	}

	/** The mapping's distinct sources (under "SOURCE") and targets (under "TARGET"): system, environment, table. */
	public Map<String, List<Map<String, String>>> getSourceNTargetForMappingSummaryReport(String mappingId) {
		Map<String, List<Map<String, String>>> result = new LinkedHashMap<>();
		result.put("SOURCE", textRows(query("getsourcesformapping", toInt(mappingId))));
		result.put("TARGET", textRows(query("gettargetsformapping", toInt(mappingId))));
		return result;
	}

	private static List<Map<String, String>> textRows(List<Map<String, Object>> rows) {
		List<Map<String, String>> result = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			Map<String, String> values = new LinkedHashMap<>();
			for (Map.Entry<String, Object> entry : row.entrySet()) {
				values.put(entry.getKey(), str(entry.getValue()));
			}
			result.add(values);
		}
		return result;
	}

	/** The tables (and their columns) of the systems used by the mapping rows: {"<system>/<env>": {"<table>": ["col", ...]}}. */
	public JSONObject getTablesWithColumnsValues(Map map, String key) {
		JSONObject result = new JSONObject();
		// With a null map, null is bound. A missing key binds the text "null", since
		// String.valueOf is used.
		for (Map<String, Object> row : query("gettableswithcolumns", map == null ? null : String.valueOf(map.get(key)))) {
			// Rows are grouped under "<system>/<env>" and then the table. Rows (S1, DEV, T1, C1)
			// and (S1, DEV, T1, C2) give {"S1/DEV": {"T1": ["C1", "C2"]}}. A name containing "/"
			// makes the grouping ambiguous.
			String sysEnv = str(row.get("SYSTEM_NAME")) + "/" + str(row.get("ENVIRONMENT_NAME"));
			JSONObject tables = result.optJSONObject(sysEnv);
			if (tables == null) {
				tables = new JSONObject();
				result.put(sysEnv, tables);
			}
			JSONArray columns = tables.optJSONArray(str(row.get("TABLE_NAME")));
			if (columns == null) {
				columns = new JSONArray();
				tables.put(str(row.get("TABLE_NAME")), columns);
			}
			columns.put(str(row.get("COLUMN_NAME")));
		}
		return result;
	}

	/** The names of every system in System Manager, name to id. */
	public Map<String, String> getAllSystems() {
		Map<String, String> systems = new LinkedHashMap<>();
		for (Map<String, Object> row : query("getallsystems")) {
			// A system name returned twice keeps the id of its last row.
			systems.put(str(row.get("SYSTEM_NAME")), str(row.get("SYSTEM_ID")));
		}
		return systems;
	}

	// ---------------------------------------------------------------- transformations, notes, artifacts, shares

	public String getPsudoCodeByTransName(String transformationName) {
		return str(first(query("getpseudocodebytransname", transformationName)).get("PSEUDO_CODE"));
	}

	public String getIntededDescByTransName(String transformationName) {
		return str(first(query("getintendeddescbytransname", transformationName)).get("INTENDED_USE"));
	}

	/** Stores the user's note for a case (one note per user and case). */
	/** Stores a user defined note of the mapping in its column (USER_DEFINED1 to USER_DEFINED5, as the notes tabs name it). */
	public boolean editUserDefinedNotes(String mapId, String column, String note) {
		Object[] params = new Object[11];
		// The column name and note are bound five times as pairs, at 0-1, 2-3 and so on up to 8-9,
		// followed by the mapping id at 10.
		for (int i = 0; i < 5; i++) {
			params[2 * i] = column;
			params[2 * i + 1] = note;
		}
		params[10] = toInt(mapId);
		return update("updateuserdefinednotes", params) > 0;
	}

	public boolean saveMappingSpecArtifacts(String id, String projectName, String sheetData) {
		// An update is tried first and an insert only when no row changed. The two run on separate
		// connections and are not one transaction.
		if (update("updatemappingspecartifacts", sheetData, id, projectName) > 0) {
			return true;
		}
		return update("insertmappingspecartifacts", id, projectName, sheetData) > 0;
	}

	public String getMappingSpecArtifacts(String id, String projectName) {
		return str(first(query("getmappingspecartifacts", id, projectName)).get("SHEET_DATA"));
	}

	/** The parameters a shared mapping link was made with, as column name to value. */
	public Map<String, Object> getShareMapDetails(String shareId) {
		return first(query("getsharemapdetails", shareId));
	}

	/** Whether the graphical designer settings of that name are stored. */
	public boolean validateGDSettings(String settingsName) {
		return !query("validategdsettings", settingsName).isEmpty();
	}

	// ---------------------------------------------------------------- specification locks

	/** "<action>:<user>" of the lock held on the mapping of that project, or "" when none. */
	public String getSpecificationLock(String projectId, String mapId) {
		Map<String, Object> row = first(query("getspecificationlock", projectId, mapId));
		// The value is "<action>:<user>"; a lock row always yields a string with at least the
		// colon.
		return row.isEmpty() ? "" : str(row.get("LOCK_ACTION")) + ":" + str(row.get("USER_NAME"));
	}

	/** "<action>:<user>" of the lock when another user than userName holds it; "N" when the mapping is not locked or userName holds it. */
	public String getSpecificationLockForUser(String projectId, String mapId, String userName) {
		String lock = getSpecificationLock(projectId, mapId);
		// Everything after the first colon is the user, compared without case. For example, "Y:u1"
		// for userName "U1" gives "N".
		return lock.isEmpty() || lock.substring(lock.indexOf(':') + 1).equalsIgnoreCase(userName) ? "N" : lock;
	}

	/** Locks the mapping for the user's session ("Y" lock); false when it is locked already. */
	public boolean insertSpecificationLock(String projectId, String mapId, String sessionId, String userName) {
		// Any existing lock refuses the insert, including one already held by the same user.
		if (!getSpecificationLock(projectId, mapId).isEmpty()) {
			return false;
		}
		return update("insertspecificationlock", projectId, mapId, sessionId, userName, "Y") > 0;
	}

	/** Renews the user's lock on the mapping for the session; false when the user holds no lock on it. */
	public boolean updateSpecificationLock(String projectId, String mapId, String sessionId, String userName) {
		// Zero changed rows means the user held no lock on this mapping, so false is returned.
		return update("updatespecificationlock", sessionId, projectId, mapId, userName) > 0;
	}

	// ---------------------------------------------------------------- subjects

	/** The names of the subject and its parents, top first, joined by "/". */
	public StringBuilder getParentPathForSubject(int subjectId, int projectId) {
		List<String> names = new ArrayList<>();
		Integer current = subjectId;
		int guard = 0;
		// The walk stops at a null or non-positive parent, at a missing subject, or after 100
		// steps, so a cycle of parents cannot loop forever.
		while (current != null && current > 0 && guard++ < 100) {
			Map<String, Object> row = first(query("getsubjectparent", current, projectId));
			if (row.isEmpty()) {
				break;
			}
			// Each parent is prepended, giving top first. For example, subject B under A gives
			// "A/B".
			names.add(0, str(row.get("SUBJECT_NAME")));
			current = row.get("PARENT_SUBJECT_ID") == null ? null : ((Number) row.get("PARENT_SUBJECT_ID")).intValue();
		}
		return new StringBuilder(String.join("/", names));
	}

	// ---------------------------------------------------------------- lineage

	/** Systems that feed (direction "backward"), are fed by ("forward") or both ("dual") the given system: {"lineage":[{"source":{"sysName"}, "target":{"sysName"}}]}. */
	public JSONObject getSystemLineage(String systemName, String projectIds, String direction, boolean[] isOverview) {
		JSONArray lineage = new JSONArray();
		for (Map<String, Object> row : lineageRows(projectIds, isOverview)) {
			String src = str(row.get("SRC_SYSTEM_NAME"));
			String tgt = str(row.get("TGT_SYSTEM_NAME"));
			if (matches(direction, systemName.equalsIgnoreCase(src), systemName.equalsIgnoreCase(tgt))) {
				lineage.put(new JSONObject().put("source", new JSONObject().put("sysName", src)).put("target",
						new JSONObject().put("sysName", tgt)));
			}
		}
		// Duplicates are removed by their JSON text, and the first occurrence keeps its place.
		return new JSONObject().put("lineage", distinct(lineage));
	}

	/** As getSystemLineage for an environment of a system; each end carries envDetails {"System Name", "Environment Name"}. */
	public JSONObject getEnvironmentLineage(String systemName, String environmentName, String projectIds, String direction, boolean[] isOverview) {
		JSONArray lineage = new JSONArray();
		for (Map<String, Object> row : lineageRows(projectIds, isOverview)) {
			String srcSys = str(row.get("SRC_SYSTEM_NAME"));
			String srcEnv = str(row.get("SRC_SYSTEM_ENVIRONMENT_NAME"));
			String tgtSys = str(row.get("TGT_SYSTEM_NAME"));
			String tgtEnv = str(row.get("TGT_SYSTEM_ENVIRONMENT_NAME"));
			boolean isSource = systemName.equalsIgnoreCase(srcSys) && environmentName.equalsIgnoreCase(srcEnv);
			boolean isTarget = systemName.equalsIgnoreCase(tgtSys) && environmentName.equalsIgnoreCase(tgtEnv);
			if (matches(direction, isSource, isTarget)) {
				JSONObject entry = new JSONObject();
				// These keys let the caller join environment entries as "<system>/<env>".
				entry.put("SRC_KEY", srcSys + "/" + srcEnv);
				entry.put("TGT_KEY", tgtSys + "/" + tgtEnv);
				entry.put("source", new JSONObject().put("envDetails",
						new JSONObject().put("System Name", srcSys).put("Environment Name", srcEnv)));
				entry.put("target", new JSONObject().put("envDetails",
						new JSONObject().put("System Name", tgtSys).put("Environment Name", tgtEnv)));
				lineage.put(entry);
			}
		}
		return new JSONObject().put("lineage", distinct(lineage));
	}

	/**
	 * The column's lineage in the lineage graph, every hop in the direction asked (as the lineage service codes it:
	 * "1" forward, "2" reverse, else dual): [{"mapSeqId", "source":{srcSysName, srcEnvName, srcTabName, srcColName}, "target":{tgt...}}].
	 */
	public JSONArray getColumnDualLineage(String systemName, String environmentName, String tableName, String columnName,
			String direction, String projectIds, boolean[] isOverview) {
		// Any direction other than "1" or "2", null included, gives DUAL.
		APIConstants.LineageType type = "1".equals(direction) ? APIConstants.LineageType.FORWARD
				: "2".equals(direction) ? APIConstants.LineageType.REVERSE : APIConstants.LineageType.DUAL;
		return LineageGraphEngine.getColumnGraph(type, systemName, environmentName, tableName, columnName, projectIds, isOverview);
	}

	/** Tables the given table (sysName, envName, tabName of impactData) feeds, every hop: [{SRC_KEY, TGT_KEY, source{srcSysName, srcEnvName, srcTabName}, target{tgtSysName, tgtEnvName, tgtTabName}}]. */
	public JSONArray tableForwardDataLineageMappings(ImpactAnalysis impactData, String projectIds, boolean... isOverview) {
		return tableLineage(impactData, projectIds, APIConstants.LineageType.FORWARD, isOverview);
	}

	/** Tables that feed the given table, every hop, as tableForwardDataLineageMappings gives them. */
	public JSONArray tableReverseDataLineageMappings(ImpactAnalysis impactData, String projectIds, boolean... isOverview) {
		return tableLineage(impactData, projectIds, APIConstants.LineageType.REVERSE, isOverview);
	}

	/** Tables that feed or are fed by the given table, every hop both ways, as tableForwardDataLineageMappings gives them. */
	public JSONArray tableDualDataLineageMappings(ImpactAnalysis impactData, String projectIds, boolean... isOverview) {
		return tableLineage(impactData, projectIds, APIConstants.LineageType.DUAL, isOverview);
	}

	private JSONArray tableLineage(ImpactAnalysis impactData, String projectIds, APIConstants.LineageType type, boolean... isOverview) {
		return LineageGraphEngine.getTableGraph(type, impactData.getSysName(), impactData.getEnvName(), impactData.getTabName(), projectIds, isOverview);
	}

	/**
	 * The business properties of lineage nodes. nodeKeys holds the node keys joined by "`"; each key
	 * is system, environment, table and column joined by the lineage delimiter, as deep as depth says
	 * (0 system .. 3 column); a key with one part more (the expanded table name) has it dropped.
	 * {"lineageData":[{nodeKey, sdiFlag, sdiClassList, dqToolScore, logicalName, expandedLogicalName}]},
	 * one entry for each key whose object exists.
	 */
	public JSONObject getBusinessPropertiesForNodes(String nodeKeys, String depth) {
		// depth must be 0 to 3. Other text throws NumberFormatException, and other numbers fail
		// when indexing queries.
		int level = Integer.parseInt(depth.trim());
		String[] queries = { "getsystembusinessprops", "getenvironmentbusinessprops", "gettablebusinessprops", "getcolumnbusinessprops" };
		JSONArray lineageData = new JSONArray();
		// Empty tokens are dropped and null keys count as none, so "a``b" gives two keys.
		for (String key : StringUtils.split(StringUtils.defaultString(nodeKeys), '`')) {
			String[] parts = ApplicationUtil.splitLineageKey(key);
			// A key with too few parts for the depth is skipped without an entry.
			if (parts.length < level + 1) {
				continue;
			}
			// At depth 2 a four-part key such as system, env, table, expanded name becomes its
			// first three parts. Only those parts are bound, and they become the nodeKey.
			String nodeKey = parts.length > level + 1
					? String.join(ApplicationConstants.LINEAGE_DELIMITER, java.util.Arrays.copyOf(parts, level + 1))
					: key;
			Map<String, Object> row = first(query(queries[level], (Object[]) java.util.Arrays.copyOf(parts, level + 1)));
			if (row.isEmpty()) {
				continue;
			}
			JSONArray sdiClassList = new JSONArray();
			// Only the class name of the first row found is listed.
			if (row.get("SDI_CLASS_NAME") != null) {
				sdiClassList.put(str(row.get("SDI_CLASS_NAME")));
			}
			lineageData.put(new JSONObject().put("nodeKey", nodeKey).put("sdiFlag", str(row.get("SDI_FLAG")))
					.put("sdiClassList", sdiClassList).put("dqToolScore", str(row.get("DQTOOL_SCORE")))
					.put("logicalName", str(row.get("LOGICAL_NAME"))).put("expandedLogicalName", str(row.get("EXPANDED_LOGICAL_NAME"))));
		}
		return new JSONObject().put("lineageData", lineageData);
	}

	/**
	 * The children of the lineage screen's expanded node (filterKey, at parentLevel) with their links to the nodes drawn
	 * around it (inLinks, outLinks), in the lineage from startNode of the given type within the projects projIds:
	 * {"nodesArray", "linksArray"}.
	 */
	public JSONObject getModelDataOnLineageNodeExpand(JSONObject details) {
		return LineageGraphEngine.expandLineageNode(details);
	}

	/**
	 * The rows of the end-to-end lineage of the project (and subject) at the hierarchy level given,
	 * as maps of the MAPPING_SPECIFICATION columns with MAP_NAME.
	 */
	public List loadEndToEndLineageDetails(String hLevel, String projectId, String subjectId, String mapId) {
		// A mapping id takes precedence over the subject, and the subject over the project. "-1"
		// counts as blank for both.
		if (StringUtils.isNotBlank(mapId) && !"-1".equals(mapId)) {
			return query("getendtoendlineagebymap", toInt(mapId));
		}
		if (StringUtils.isNotBlank(subjectId) && !"-1".equals(subjectId)) {
			return query("getendtoendlineagebysubject", toInt(projectId), toInt(subjectId));
		}
		return query("getendtoendlineagebyproject", toInt(projectId));
	}

	/** The rows for the selection (keys projectId, subjectId, mapId), numbered from 1. */
	private Map<Integer, Map<String, String>> loadEndToEndLineageRows(HashMap<String, String> selection) {
		Map<Integer, Map<String, String>> result = new LinkedHashMap<>();
		int i = 1;
		for (Object row : loadEndToEndLineageDetails(null, selection.get("projectId"), selection.get("subjectId"), selection.get("mapId"))) {
			Map<String, String> values = new LinkedHashMap<>();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) row).entrySet()) {
				values.put(String.valueOf(entry.getKey()), str(entry.getValue()));
			}
			result.put(i++, values);
		}
		return result;
	}

	/**
	 * The end-to-end lineage paths of the selection (keys projectId, subjectId, mapId), numbered
	 * from 1: each path is the chain of specification rows, numbered from 1 source to target, where
	 * a row's target column (system, environment, table, column) is the next row's source column.
	 * A path starts at a row whose source no row of the selection targets.
	 */
	public Map<Integer, Map<Integer, MappingEntry>> loadEndToEndLineageDetails(HashMap<String, String> selection) {
		List<MappingEntry> entries = new ArrayList<>();
		for (Map<String, String> row : loadEndToEndLineageRows(selection).values()) {
			MappingEntry entry = new MappingEntry();
			// The row values are already text with nulls as "", so absent ids parse to null and
			// absent names are "", never null.
			entry.id = toInt(row.get("MAP_SEQ_ID"));
			entry.mapId = toInt(row.get("MAP_ID"));
			entry.mapName = row.get("MAP_NAME");
			entry.sourceSystem = row.get("SRC_SYSTEM_NAME");
			entry.sourceEnvironment = row.get("SRC_SYSTEM_ENVIRONMENT_NAME");
			entry.sourceTable = row.get("SRC_TABLE_NAME");
			entry.sourceColumn = row.get("SRC_COLUMN_NAME");
			entry.sourceXPath = row.get("SRC_XPATH");
			entry.targetSystem = row.get("TGT_SYSTEM_NAME");
			entry.targetEnvironment = row.get("TGT_SYSTEM_ENVIRONMENT_NAME");
			entry.targetTable = row.get("TGT_TABLE_NAME");
			entry.targetColumn = row.get("TGT_COLUMN_NAME");
			entry.targetXPath = row.get("TGT_XPATH");
			entry.businessRule = str(row.get("BUSINESS_RULE"));
			entry.extendedBusinessRule = str(row.get("EXTENDED_BUS_RULE"));
			// The public fields userDefined1 to userDefined50 are set by name. A missing field
			// aborts the whole load with IllegalStateException. A missing column gives "".
			for (int n = 1; n <= 50; n++) {
				try {
					MappingEntry.class.getField("userDefined" + n).set(entry, str(row.get("USER_DEFINED" + n)));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
			entries.add(entry);
		}
		// Rows are indexed by their source column key. The set of target keys decides which rows
		// start a path.
		Map<String, List<MappingEntry>> bySource = new LinkedHashMap<>();
		java.util.Set<String> targets = new java.util.HashSet<>();
		for (MappingEntry entry : entries) {
			bySource.computeIfAbsent(endToEndKey(entry.sourceSystem, entry.sourceEnvironment, entry.sourceTable, entry.sourceColumn), k -> new ArrayList<>()).add(entry);
			targets.add(endToEndKey(entry.targetSystem, entry.targetEnvironment, entry.targetTable, entry.targetColumn));
		}
		Map<Integer, Map<Integer, MappingEntry>> paths = new LinkedHashMap<>();
		for (MappingEntry entry : entries) {
			// A row starts a path only when no row targets its source. If every row lies on a
			// cycle, no path starts and the result is empty.
			if (!targets.contains(endToEndKey(entry.sourceSystem, entry.sourceEnvironment, entry.sourceTable, entry.sourceColumn))) {
				List<MappingEntry> path = new ArrayList<>();
				path.add(entry);
				collectEndToEndPaths(path, bySource, paths);
			}
		}
		return paths;
	}

	private static String endToEndKey(String system, String environment, String table, String column) {
		return str(system) + ApplicationConstants.LINEAGE_DELIMITER + str(environment) + ApplicationConstants.LINEAGE_DELIMITER
				+ str(table) + ApplicationConstants.LINEAGE_DELIMITER + str(column);
	}

	/** Extends the path by every row that reads its last row's target; a row already on the path ends it. */
	private static void collectEndToEndPaths(List<MappingEntry> path, Map<String, List<MappingEntry>> bySource,
			Map<Integer, Map<Integer, MappingEntry>> paths) {
		MappingEntry last = path.get(path.size() - 1);
		List<MappingEntry> next = new ArrayList<>();
		// Only rows whose source equals this row's target extend the path. A row already on the
		// path is left out, so cycles end the path instead of recursing.
		for (MappingEntry candidate : bySource.getOrDefault(endToEndKey(last.targetSystem, last.targetEnvironment, last.targetTable, last.targetColumn), new ArrayList<>())) {
			if (!path.contains(candidate)) {
				next.add(candidate);
			}
		}
		if (next.isEmpty()) {
			Map<Integer, MappingEntry> chain = new LinkedHashMap<>();
			for (int i = 0; i < path.size(); i++) {
				chain.put(i + 1, path.get(i));
			}
			// A path is stored only at a leaf, numbered in the order found. Rows A→B, B→C and B→D
			// give two paths, both starting with A→B. Branching multiplies the number of paths.
			paths.put(paths.size() + 1, chain);
			return;
		}
		for (MappingEntry candidate : next) {
			path.add(candidate);
			collectEndToEndPaths(path, bySource, paths);
			// The last row is removed after each branch so the next candidate extends the same
			// prefix.
			path.remove(path.size() - 1);
		}
	}

	/** The end-to-end rows for the selection as a workbook. */
	public Workbook exportEndToEndSummaryGridToExcel(Map<String, String> selection) {
		// The headers are the column names of the first row. With no rows the sheet gets an empty
		// header row and nothing else.
		Map<Integer, Map<String, String>> rows = loadEndToEndLineageRows(new HashMap<>(selection));
		List<List<String>> data = new ArrayList<>();
		String[] headers = new String[0];
		for (Map<String, String> row : rows.values()) {
			if (headers.length == 0) {
				headers = row.keySet().toArray(new String[0]);
			}
			data.add(new ArrayList<>(row.values()));
		}
		return workbook("End to End Summary", headers, data);
	}

	/**
	 * The lineage screen's graph from the node the path names (system, environment, table, column) at the level smType
	 * gives, within the projects projectIds, in the direction asked: {"nodes", "links"} drawn at the view level viewLevel
	 * (null: its ends, what lies between at the level above), and the edges at the node's level under "lineage".
	 */
	public JSONObject generateDataLineage(SMNode.SMNodeType smType, APIConstants.LineageType type, String projectIds, String[] path,
			boolean isOverview, SMNode.SMNodeType viewLevel) {
		// path needs 1, 2, 3 or 4 entries for a system, environment, table or column. Any type
		// other than the first three is treated as a column.
		switch (smType) {
		case SYSTEM:
			return LineageGraphEngine.getSystemChildGraph(type, path[0], projectIds, isOverview, viewLevel)
					.put("lineage", LineageGraphEngine.getSystemGraph(type, path[0], projectIds, isOverview));
		case ENVIRONMENT:
			return LineageGraphEngine.getEnvironmentChildGraph(type, path[0], path[1], projectIds, isOverview, viewLevel)
					.put("lineage", LineageGraphEngine.getEnvironmentGraph(type, path[0], path[1], projectIds, isOverview).getJSONArray("lineage"));
		case TABLE:
			return LineageGraphEngine.getTableChildGraph(type, path[0], path[1], path[2], projectIds, isOverview, viewLevel)
					.put("lineage", LineageGraphEngine.getTableGraph(type, path[0], path[1], path[2], projectIds, isOverview));
		default:
			return LineageGraphEngine.getColumnChildGraph(type, path[0], path[1], path[2], path[3], projectIds, isOverview, viewLevel)
					.put("lineage", LineageGraphEngine.getColumnGraph(type, path[0], path[1], path[2], path[3], projectIds, isOverview));
		}
	}

	/** The rows of the projects' mappings; for an overview only those between systems the system manager holds. */
	private List<Map<String, Object>> lineageRows(String projectIds, boolean... isOverview) {
		// Blank projectIds reads the rows of all projects.
		List<Map<String, Object>> rows = StringUtils.isBlank(projectIds) ? query("getlineagerows") : query("getlineagerowsbyprojects", projectIds);
		if (isOverview != null && isOverview.length > 0 && isOverview[0]) {
			// System names match without case. A row is kept only when both its source and target
			// system are known.
			Set<String> systems = new java.util.TreeSet<>(String.CASE_INSENSITIVE_ORDER);
			systems.addAll(getAllSystems().keySet());
			rows.removeIf(row -> !systems.contains(str(row.get("SRC_SYSTEM_NAME"))) || !systems.contains(str(row.get("TGT_SYSTEM_NAME"))));
		}
		return rows;
	}

	/** Direction as the lineage service codes it ("1" forward, "2" reverse, "3" dual) or in words. */
	private static boolean matches(String direction, boolean isSource, boolean isTarget) {
		// Null or any unrecognised direction, "3" included, counts as dual.
		if ("1".equals(direction) || "forward".equalsIgnoreCase(direction)) {
			return isSource;
		}
		if ("2".equals(direction) || "backward".equalsIgnoreCase(direction) || "reverse".equalsIgnoreCase(direction)) {
			return isTarget;
		}
		return isSource || isTarget;
	}

	private static JSONArray distinct(JSONArray entries) {
		Map<String, Object> seen = new LinkedHashMap<>();
		for (int i = 0; i < entries.length(); i++) {
			seen.putIfAbsent(entries.get(i).toString(), entries.get(i));
		}
		return new JSONArray(seen.values());
	}

	// ---------------------------------------------------------------- documents (add, update)

	/** Stores a document of a mapping under the document id it carries; the status carries that id. */
	public RequestStatus addMapDoc(MappingDocVo doc) {
		// One timestamp serves as both the created and the modified time. A blank modifier falls
		// back to the creator.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		String modifiedBy = StringUtils.isBlank(doc.getLastModifiedBy()) ? doc.getCreatedBy() : doc.getLastModifiedBy();
		// The document id comes from the caller and is bound as given; none is generated here.
		int count = update("instmapdocsvalues", doc.getMapDocName(), doc.getMapDocType(), doc.getMapDocIntededUseDescr(),
				doc.getMapDocOwner(), toInt(doc.getMapId()), toInt(doc.getMapDocId()), now, doc.getCreatedBy(), now, modifiedBy,
				doc.getAttachDoc(), doc.getApprovalFlag(), doc.getApprovedBy(), toTimestamp(doc.getAprovalDate()),
				doc.getDocumentStatus(), doc.getDocumentLink());
		RequestStatus status = new RequestStatus(count > 0, count > 0 ? "Document added" : "Document not added");
		status.setId(doc.getMapDocId());
		return status;
	}

	/** Rewrites the document's fields (by its document id). */
	public boolean updateMapDoc(MappingDocVo doc) {
		return update("updatemapdoc", doc.getMapDocName(), doc.getMapDocType(), doc.getMapDocIntededUseDescr(), doc.getMapDocOwner(),
				doc.getAttachDoc(), doc.getApprovalFlag(), doc.getApprovedBy(), toTimestamp(doc.getAprovalDate()),
				doc.getDocumentStatus(), doc.getDocumentLink(), doc.getLastModifiedBy(), new Timestamp(System.currentTimeMillis()),
				toInt(doc.getMapDocId())) > 0;
	}

	/** A date as the screens send it (yyyy-MM-dd[ HH:mm:ss]), or null when blank or unreadable. */
	private static Timestamp toTimestamp(String value) {
		if (StringUtils.isBlank(value)) {
			return null;
		}
		String v = value.trim();
		try {
			// A 10-character date gets " 00:00:00" appended. Unreadable text gives null, so the
			// stored approval date is cleared instead of the call failing.
			return Timestamp.valueOf(v.length() == 10 ? v + " 00:00:00" : v);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- locks and releases of several mappings

	/** Of the mappings given, those whose specification is locked ("Y" lock). Uses connection when given and leaves it open. */
	public List<Mapping> getSpecificationLocks(List<Mapping> mappings, Connection connection, Boolean isReuseConnection) {
		List<Mapping> locked = new ArrayList<>();
		// A given connection is used and left open; one is borrowed and released here only when
		// none was passed.
		Connection con = connection;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			for (Mapping mapping : mappings) {
				// Both ids are bound as text, as getSpecificationLock binds them.
				Map<String, Object> row = first(query(con, "getspecificationlock", mapping.getProjectId() + "", mapping.getMappingId() + ""));
				// A mapping with no lock row reads as "", which is not "Y".
				if ("Y".equalsIgnoreCase(str(row.get("LOCK_ACTION")).split(":")[0])) {
					locked.add(mapping);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getSpecificationLocks : {}", e.getMessage());
			throw new DaoException("Exception occured in getSpecificationLocks : " + e.getMessage());
		} finally {
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return locked;
	}

	/** Of the mappings given, those that are objects of a release. Uses connection when given and leaves it open. */
	public List<Mapping> getRmMapidsExsit(List<Mapping> mappings, Connection connection, Boolean isReuseConnection) {
		List<Mapping> released = new ArrayList<>();
		Connection con = connection;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			for (Mapping mapping : mappings) {
				// One query runs per mapping on the same connection.
				if (!query(con, "getreleaseobject", mapping.getMappingId(), MAPPING_TYPE_ID).isEmpty()) {
					released.add(mapping);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getRmMapidsExsit : {}", e.getMessage());
			throw new DaoException("Exception occured in getRmMapidsExsit : " + e.getMessage());
		} finally {
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return released;
	}

	/** "Y" when the mapping is an object of a release, else "N". */
	public String getReleaseObjectFlag(String mapId) {
		return query("getreleaseobject", toInt(mapId), MAPPING_TYPE_ID).isEmpty() ? "N" : "Y";
	}

	/** How many release objects stand for the object of the given type, as text ("0" when none). */
	public String getReleaseObjectCount(String objectId, String objectTypeId) {
		Map<String, Object> row = first(query("getreleaseobjectcount", toInt(objectId), toInt(objectTypeId)));
		return row.get("OBJECT_COUNT") == null ? "0" : String.valueOf(((Number) row.get("OBJECT_COUNT")).intValue());
	}

	/**
	 * Renames the other versions of each mapping (same name in the same project) from its name in
	 * oldMappings to the name of the mapping with the same id in newMappings.
	 */
	public boolean editArchiveMapNames(List<Mapping> oldMappings, List<Mapping> newMappings, Connection connection, Boolean isReuseConnection) {
		Connection con = connection;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			for (Mapping oldMapping : oldMappings) {
				for (Mapping newMapping : newMappings) {
					if (newMapping.getMappingId() == oldMapping.getMappingId()
							&& !StringUtils.equals(newMapping.getMappingName(), oldMapping.getMappingName())) {
						// A rename runs only when the name changed. It matches the old name within
						// the old mapping's project.
						update(con, "editarchivemapnamesinproject", newMapping.getMappingName(), oldMapping.getMappingName(),
								oldMapping.getProjectId());
					}
				}
			}
			// True is returned even when nothing was renamed; failures surface as DaoException.
			return true;
		} catch (SQLException e) {
			logger.error("Exception Occured in editArchiveMapNames : {}", e.getMessage());
			throw new DaoException("Exception occured in editArchiveMapNames : " + e.getMessage());
		} finally {
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/**
	 * Writes a change-log row for each updated mapping (same id in both lists) whose changed
	 * description is given and differs from the stored one, by the mapping's last modifier. Uses
	 * connection when given and leaves it open.
	 */
	public void createChangeLog(List<Mapping> availableMappings, List<Mapping> updatedMappings, Connection connection, boolean isReuseConnection) {
		Connection con = connection;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			for (Mapping updated : updatedMappings) {
				for (Mapping available : availableMappings) {
					if (updated.getMappingId() == available.getMappingId() && StringUtils.isNotBlank(updated.getChangedDescription())
							&& !StringUtils.equals(updated.getChangedDescription(), available.getChangedDescription())) {
						// With no audit history the change log row is written with a null user.
						String userId = updated.getAuditHistory() == null ? null : updated.getAuditHistory().getLastModifiedBy();
						update(con, "insertmapchangelog", updated.getMappingId(), updated.getChangedDescription(), userId);
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in createChangeLog : {}", e.getMessage());
			throw new DaoException("Exception occured in createChangeLog : " + e.getMessage());
		} finally {
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/**
	 * The lineage keys (node key and table, joined by the lineage delimiter) of the sources and
	 * targets of every specification row in the column's lineage of the given direction, as the
	 * lineage graph gives them; keysToQuery is system, environment, table, column and
	 * projectIds limits the mappings read (empty for all). Null on failure.
	 */
	public Set<String> getColumnLevelLineageKeys(APIConstants.LineageType incomingType,
			String projectIds, String[] keysToQuery) {
		return LineageGraphEngine.getColumnLevelLineageKeys3(incomingType, keysToQuery[0], keysToQuery[1],
				keysToQuery[2], keysToQuery[3], projectIds);
	}
}
