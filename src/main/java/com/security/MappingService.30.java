package com.security;
import com.ads.api.beans.common.Document;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONObject;

public class MappingService {

	private static final Logger LOGGER = LogManager.getLogger(MappingService.class);
	private CommonDao commonDao = new CommonDao();
	/**
	 * Captured once when the instance is built. The static methods below ignore it and read their
	 * own time.
	 */
	private Timestamp currentTime = CommonDao.getDateTime();
	private UserDetails userDetails;
	private boolean flag = false;
	private static final String[] lookupColumns = { "tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name",
			"src_table_name", "src_system_environment_name", "src_system_name" };

	/**
	 * exportTruncations reads these result-set column names by position, and its colouring uses
	 * fixed indices 3 to 6, so reordering them changes which cells are coloured.
	 */
	private static final String[] truncationColumns = { "tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "tgt_col_length", "src_col_length", "src_column_name", "src_table_name",
			"src_system_environment_name", "src_system_name" };

	/**
	 * Row 0 is the header and data rows start at 1. A mappingId that is not an integer is caught,
	 * leaving a sheet with the header only.
	 */
	public static Sheet exportTruncations(Sheet sheet, CellStyle headerCellStyle, String mappingId,
			CellStyle redCellColorStyle, CellStyle blueCellColorStyle) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			int index = 0;
			Cell cell;
			Row row = sheet.createRow(0);
			for (int i = 0; i < columnLengthColumns.length; i++) {
				cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(columnLengthColumns[i]);
				// Sized before any data rows exist, so the widths fit the header text.
				sheet.autoSizeColumn(i);
				cell.setCellStyle(headerCellStyle);
			}
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.mappingdao.selecttrunctaionstoexport");
			ps.setInt(1, Integer.parseInt(mappingId));
			rs = ps.executeQuery();
			while (rs.next()) {
				index++;
				row = sheet.createRow(index);
				for (int i = 0; i < columnLengthColumns.length; i++) {
					cell = row.createCell(i);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(rs.getString(truncationColumns[i]));
					// Cells 3 and 4 are red and cells 5 and 6 are blue; every other data cell
					// keeps its default style.
					if (i == 3 || i == 4) {
						cell.setCellStyle(redCellColorStyle);
					}
					if (i == 5 || i == 6) {
						cell.setCellStyle(blueCellColorStyle);
					}
				}
			}

		} catch (Exception e) {
			LOGGER.error("Exception Occured during Getting the getBusinessRuleDetailsToExport", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return sheet;
	}

	/**
	 * orphan_cols is a comma-separated list of keys. cols maps each key to its header label, and
	 * colValueMap maps it to the result-set column read for that key.
	 */
	public static Sheet exportOrphanStatistics(Sheet sheet, CellStyle headerCellStyle, String mappingId,
			String which_orphan_to_export, String orphan_cols, HashMap<String, String> cols,
			HashMap<String, String> colValueMap) {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = ADSConnectionPool.getConnection();
			int index = 0;
			Cell cell;
			String[] cols1 = orphan_cols.split(",");
			Row row = sheet.createRow(0);
			for (int i = 0; i < cols1.length; i++) {
				cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(cols.get(cols1[i].trim()));
				sheet.autoSizeColumn(i);
				cell.setCellStyle(headerCellStyle);
			}

			// Any other value, including null, exports the orphan targets.
			if ("orphanSources".equalsIgnoreCase(which_orphan_to_export)) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.selectorphansourcestoexport");
			} else {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.selectorphantargetstoexport");
			}
			ps.setInt(1, Integer.parseInt(mappingId));
			rs = ps.executeQuery();
			while (rs.next()) {
				index++;
				row = sheet.createRow(index);
				for (int i = 0; i < cols1.length; i++) {
					cell = row.createCell(i);
					cell.setCellType(CellType.STRING);
					// Only the two audit timestamp columns go through the date formatter; every
					// other column is copied as the raw string.
					if ("last_modified_date_time".equalsIgnoreCase(colValueMap.get(cols1[i].trim()))
							|| "created_datetime".equalsIgnoreCase(colValueMap.get(cols1[i].trim()))) {
						cell.setCellValue(DateFormatUtil.getFormattedDate(rs.getString(colValueMap.get(cols1[i].trim()))));
					} else {
						cell.setCellValue(rs.getString(colValueMap.get(cols1[i].trim())));
					}
				}
			}

		} catch (Exception e) {
			LOGGER.error("Exception Occured during Getting the getMMGridOrphanSourceOrTargetStatisticsToExport", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return sheet;
	}

	public static String getProjectEtlTool(String projectId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String projectTool = "";
		try {
			conn = ADSConnectionPool.getConnection();
			ps = conn.prepareStatement("SELECT ETL_TOOL FROM PROJECT WHERE PROJ_ID = ?");
			ps.setString(1, projectId);
			rs = ps.executeQuery();
			// If several rows match, the last one wins. No row or a SQL error leaves "" as the
			// result.
			while (rs.next()) {
				projectTool = rs.getString("ETL_TOOL");
			}
		} catch (SQLException e) {
			LOGGER.error("Exception Occured during Getting  getProjectETLTool", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return projectTool;
	}

	public static JSONObject getReleaseView(String releaseId) {
		PreparedStatement ps = null;
		Connection conn = null;
		ResultSet rs = null;
		LinkedHashMap<String, String> releaseViewMap = new LinkedHashMap<String, String>();
		JSONObject releaseViewRecord = new JSONObject();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.getreleaseview");
			ps.setString(1, releaseId);
			rs = ps.executeQuery();
			// Only the first matching row is read.
			if (rs.next()) {
				releaseViewMap.put("Release", rs.getString("R_NAME"));
				releaseViewMap.put("Project", rs.getString("P_NAME"));
				releaseViewMap.put("Status", rs.getString("MS_NAME"));
				releaseViewMap.put("Owner", rs.getString("MO_OWNER") == null ? "" : rs.getString("MO_OWNER"));
				releaseViewMap.put("From", rs.getString("E_FROMNAME"));
				releaseViewMap.put("To", rs.getString("E_TONAME"));
				releaseViewMap.put("Live Date", DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("MO_LIVEDATE"))
						+ " " + rs.getString("mo_livetime"));
				releaseViewMap.put("Migration Date",
						DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("MO_MDATE")) + " "
								+ rs.getString("mo_mtime"));
				releaseViewMap.put("Created By", rs.getString("created_by"));
				releaseViewMap.put("Created Date",
						DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("history_min_date")));
				releaseViewMap.put("Last Modified By", rs.getString("modified_by"));
				releaseViewMap.put("Last Modified Date",
						DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("history_max_date")));
				String createdUser;
				String modifiedUser;
				String createdByUserId = LoginDao.getUserNameById(rs.getString("created_by"));
				String modifiedByUserId = LoginDao.getUserNameById(rs.getString("modified_by"));
				// Falls back to the raw created_by and modified_by values when the user-name
				// lookup returns null.
				createdUser = createdByUserId == null ? rs.getString("created_by") : createdByUserId;
				modifiedUser = modifiedByUserId == null ? rs.getString("modified_by") : modifiedByUserId;
				releaseViewMap.put("Created By UserName", createdUser);
				releaseViewMap.put("Last Modified By UserName", modifiedUser);
			} else {
				// The not-found map has no "Created By UserName" or "Last Modified By UserName"
				// keys, so callers must not expect them.
				releaseViewMap.put("Release", "");
				releaseViewMap.put("Project", "");
				releaseViewMap.put("Status", "");
				releaseViewMap.put("Owner", "");
				releaseViewMap.put("From", "");
				releaseViewMap.put("To", "");
				releaseViewMap.put("Live Date", "");
				releaseViewMap.put("Migration Date", "");
				releaseViewMap.put("Created By", "");
				releaseViewMap.put("Created Date", "");
				releaseViewMap.put("Last Modified By", "");
				releaseViewMap.put("Last Modified Date", "");
			}
			releaseViewRecord = new JSONObject(releaseViewMap);
		} catch (Exception e) {
			// On error an empty JSONObject is returned.
			LOGGER.error("Exception Occured during Getting  getReleaseView", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return releaseViewRecord;
	}

	public static boolean isMappingAvailableInSubject(int proj_id, int sub_id) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean mapAvailable = false;
		try {
			conn = ADSConnectionPool.getConnection();
			String query;
			int colId;
			// a subject id of -1 means the lookup is by project
			if (sub_id == -1) {
				query = "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbyprojid";
				colId = proj_id;
			} else {
				query = "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbysubid";
				colId = sub_id;
			}
			ps = SqlQueryLoader.prepareStatement(conn, query);
			ps.setInt(1, colId);
			rs = ps.executeQuery();
			// The first row is enough to answer, so no count is needed. Errors give false and log
			// only the message, not the stack trace.
			if (rs.next()) {
				mapAvailable = true;
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured in method isMappingsAvailableInSubject : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return mapAvailable;
	}

	public static boolean isMappingAvailableInProject(int proj_id) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean mapAvailable = false;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctallmapidlistbyprojid");
			ps.setInt(1, proj_id);
			rs = ps.executeQuery();
			// A single returned row means true; a query error is reported as false, the same as no
			// mappings.
			if (rs.next()) {
				mapAvailable = true;
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured in method isMappingsAvailableInProject : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return mapAvailable;
	}

	public static RequestStatus addMappingDocuments(int mapId, List<Document> documents) {
		RequestStatus requestStatus = new RequestStatus();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ADSConnectionPool.release(ps);
			String mapDocIdStr;
			int mapDocId;
			IDGenerator.getInstance();
			// One key is fetched and then incremented locally for each document, so the ids are
			// consecutive: a next key of 100 with three documents gives 100, 101 and 102.
			mapDocIdStr = "" + IDGenerator.getNextKey("MappingDocument");
			mapDocId = Integer.parseInt(mapDocIdStr);
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.mappingspecdao.instmapdocsvalues");
			for (Document document : documents) {
				Timestamp currentTime = CommonDao.getDateTime();
				String approvalRequiredStr = document.isApprovalRequired() ? "Y" : "N";
				ps.setString(1, document.getDocumentName());
				ps.setString(2, document.getDocumentType());
				ps.setString(3, document.getDocumentIntendedPurpose());
				ps.setString(4, document.getDocumentOwner());
				ps.setInt(5, mapId);
				ps.setInt(6, mapDocId);
				// Created and last-modified get the same timestamp and the same creator, so a new
				// row starts out as never modified.
				ps.setTimestamp(7, currentTime);
				ps.setString(8, document.getAuditHistory().getCreatedBy());
				ps.setTimestamp(9, currentTime);
				ps.setString(10, document.getAuditHistory().getCreatedBy());
				ps.setString(11, document.getDocumentObject());
				ps.setString(12, approvalRequiredStr);
				ps.setString(13, document.getDocumentApprovedBy());
				// getTime() is called on the approved date without a null check, so every document
				// needs one. Only SQLException is caught here; other exceptions reach the caller.
				ps.setTimestamp(14, new Timestamp(document.getDocumentApprovedDate().getTime()));
				ps.setString(15, document.getDocumentStatus());
				ps.setString(16, document.getDocumentLink());
				ps.addBatch();
				mapDocId++;
			}
			int[] count = ps.executeBatch();
			// executeBatch returns one count per batched row, so an empty document list gives an
			// empty array and reports "Create failed!".
			if (count.length > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Documents added successfully");
			} else {
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}
		} catch (SQLException sqe) {
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			LOGGER.error("Exception Occured during Method addMappingDocuments ", sqe);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return requestStatus;
	}

	public static RequestStatus isMappingDocumentExist(int mapId, String docName, int docId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			conn = ADSConnectionPool.getConnection();
			// A positive docId selects the statement that also binds the document's own id as a
			// third parameter; zero or less checks the name within the mapping only.
			if (docId > 0) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.mappingmanager.dao.mappingspecdao.slctmapdocnamebymapid");
				ps.setString(1, docName);
				ps.setInt(2, mapId);
				ps.setInt(3, docId);
			} else {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmdocnamemid");
				ps.setString(1, docName);
				ps.setInt(2, mapId);
			}
			rs = ps.executeQuery();
			// Any matching row counts as a duplicate and returns status 500. Only an empty result
			// sets requestSuccess.
			if (rs.next()) {
				requestStatus.setStatusNumber(500);
				requestStatus.setStatusMessage("mapDocName is already existed " + docName);
			} else {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured in method isMappingDocumentExist : {}", e.getMessage());
			// On error the exception message is returned, and requestSuccess is never set.
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return requestStatus;
	}

	public static RequestStatus deleteMappingDocument(int mapId, String mapDocName) {
		PreparedStatement ps = null;
		Connection conn = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// An empty name uses the by-map-id statement with only mapId bound. A null name is not
			// equal to "", so it takes the by-name path with a null parameter.
			if (!("".equalsIgnoreCase(mapDocName))) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.mappingmanager.dao.mappingspecdao.deletemapdocbyname");
				ps.setInt(1, mapId);
				ps.setString(2, mapDocName);
			} else {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.mappingmanager.dao.mappingspecdao.deletemapdocbymapid");
				ps.setInt(1, mapId);
			}
			int count = ps.executeUpdate();
			// Zero affected rows falls through to the "not valid" status after the finally block
			// has released the statement and connection.
			if (count > 0) {
				return new RequestStatus(true, "Document(s) deleted successfully");
			}
		} catch (SQLException e) {
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
			ADSConnectionPool.release(conn);
		}
		return new RequestStatus(false, "document name or map id not valid");
	}

	public static RequestStatus updateMappingDocument(Document document) {
		Connection conn = null;
		PreparedStatement ps = null;
		Timestamp currentTime = CommonDao.getDateTime();
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "update MAPPING_DOCUMENTS set MAP_DOC_NAME =?," + "MAP_DOC_TYPE =?, "
					+ "MAP_DOC_INTEDED_USE_DESCR =?, " + "MAP_DOC_OWNER =?, " + "LAST_MODIFIED_BY =?,  "
					+ "LAST_MODIFIED_DATE_TIME = ?, " + "MAP_DOC_OBJECT=?, " + "APPROVED_BY = ?, "
					+ "APPROVAL_REQD_FLAG=?, " + "DOCUMENT_STATUS =?, " + "APROVAL_DATETIME =?,"
					+ "OBJECT_DOC_LINK=? " + "where MAP_DOC_ID=? ";
			// The setter indices below must follow the placeholder order in this query, which is
			// not the table's column order.
			ps = conn.prepareStatement(query);
			ps.setString(1, document.getDocumentName());
			ps.setString(2, document.getDocumentType());
			ps.setString(3, document.getDocumentIntendedPurpose());
			ps.setString(4, document.getDocumentOwner());
			ps.setString(5, document.getAuditHistory().getLastModifiedBy());
			ps.setTimestamp(6, currentTime);
			ps.setString(7, document.getDocumentObject());
			ps.setString(8, document.getDocumentApprovedBy());
			String approvalRequiredStr = document.isApprovalRequired() ? "Y" : "N";
			ps.setString(9, approvalRequiredStr);
			ps.setString(10, document.getDocumentStatus());
			ps.setTimestamp(11, new Timestamp(document.getDocumentApprovedDate().getTime()));
			ps.setString(12, document.getDocumentLink());
			ps.setInt(13, document.getDocumentId());
			int count = ps.executeUpdate();
			if (count > 0) {
				return new RequestStatus(true, "Mapping document updated successfully");
			} else {
				return new RequestStatus(false, "Mapping document updation failed");
			}
		} catch (SQLException e) {
			// A SQLException is logged and falls through to the generic failure status after the
			// finally block.
			LOGGER.error("Exception Occured during Updating Mapping Doc in method updateMappingDocument ", e);
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		return new RequestStatus(false, "Mapping document updation failed");
	}

}
