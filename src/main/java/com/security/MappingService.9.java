package com.security;

import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Database updates for mappings, their documents and their assignments. Every method catches
 * Throwable and rethrows it through sneakyRethrow, so any exception, checked or not, reaches the
 * caller without a throws clause.
 */
public class MappingService {

	private static final Logger logger = LogManager
			.getLogger(MappingService.class);
	private CommonDao commonDao = new CommonDao();
	/**
	 * This is set once, when the service is constructed. Every updateMapDetails call on the same
	 * instance writes this same last-updated timestamp, not the time of the call.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();
	private UserDetails userDetails;
	private boolean initialized = false;
	private static final String[] mappingColumnNames = { "tgt_system_name",
			"tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "lookup_column", "lookup_on",
			"trnsf_lookup_condition", "src_column_name", "src_table_name",
			"src_system_environment_name", "src_system_name" };

	public static Workbook createMapSpecHeaderWorkbook() {
		// checked exceptions are passed on undeclared
		try {
			try {
				// The order of these names is the column order of the generated sheet.
				String headerStr = "ExtendedBusRuleTransformation,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcMinValue,SrcMaxValue,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColETLDefaultValue,TgtColDef,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtColNullableFlag,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,TransLookupCondition,BusinessRule,Status,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,SrcSdiFlag,SrcSdiDescription,TgtSdiFlag,TgtSdiDescription,LookupOn,TgtLogicalColName,SrcLogicalColName,TgtColComments,SrcColComments,CSMMapping,SpecificationArtifacts,ReferenceTable,TgtXPath,SrcXPath,RowOrder,LookupReferenceColumn,CreatedBy,CreatedDate,LastModifiedBy,LastmodifiedDateTime,MapSeqId,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";
				String[] headerArray = headerStr.split(",");

				List<String> headerNameList = new ArrayList<String>(
						Arrays.asList(headerArray));
				List<String> headerList = ApplicationUtil
						.excelHeaderList(headerNameList);
				// MAP_NAME is appended after excelHeaderList has processed the other names, so it
				// is not passed through that conversion. It is always the last column.
				headerList.add("MAP_NAME");
				return new DataDictionaryWorkbookBuilder().createWorkbook(headerList);
			} catch (Exception e) {
				logger.error("Exception occured in method: getLegacyMapSpecHeaderExcel ",
						e);
				// Only the message of the cause is kept in the new exception. The full stack trace
				// is only in the log line above.
				throw new DaoException(
						"Exception occured in method: getLegacyMapSpecHeaderExcel "
								+ e.getMessage());
			}
		} catch (Throwable thrown) {
			throw sneakyRethrow(thrown);
		}
	}

	/**
	 * Returns false for an empty array, and for null entries in the array. A null str throws
	 * NullPointerException.
	 */
	private static boolean containsIgnoreCase(String str, String[] searchStrings) {
		for (int i = 0; i < searchStrings.length; i++) {
			if (str.equalsIgnoreCase(searchStrings[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns map_spec_version from the first row for the project, or null when there is no row.
	 * Extra rows are ignored.
	 */
	private static String getLatestVersion(int projectId) {
		try {
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			String mapVersion = null;

			try {
				conn = ADSConnectionPool.getConnection();
				pstmt = QueryStatementFactory.prepare(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.sltmapspecversionwherpid");
				pstmt.setInt(1, projectId);
				rs = pstmt.executeQuery();

				if (rs.next()) {
					mapVersion = rs.getString("map_spec_version");
				}
			} catch (SQLException e) {
				logger.error(ApplicationUtil
						.escapeJava("Exception occured in method: getLatestVersion with params projectId:"
								+ projectId + "  "), e);
				throw new DaoException(
						"Exception occured in method: getLatestVersion with params projectId:"
								+ projectId + "  " + e.getMessage());
			} finally {
				// The result set is released together with the statement and the connection. The
				// update methods pass null here because they open no result set.
				ADSConnectionPool.release(rs, pstmt, conn);
			}

			return mapVersion;
		} catch (Throwable thrown) {
			throw sneakyRethrow(thrown);
		}
	}

	/**
	 * Rewrites every column of one mapping from mappingVo. Returns false when no row matches
	 * projectId and mapId. projectId must parse as an int, and so must mapId when it is not null.
	 */
	public final boolean updateMapDetails(MappingVo mappingVo, String mapId,
			String projectId) {
		try {
			Connection conn = null;
			PreparedStatement pstmt = null;

			MappingSpecDao mappingSpecDao = new MappingSpecDao();

			String mappingName = mappingVo.getMappingName();
			String mappingDesc = mappingVo.getMappingDesc();
			String sourceExtractQuery = mappingVo.getSourceExtractQuery();
			String sourceQueryDesc = mappingVo.getSourceQueryDesc();
			String targetUpdateStrategy = mappingVo.getTargetUpdateStrategy();
			String targetUpdateStrategyNotes = mappingVo
					.getTargetUpdateStrategyNotes();
			String testDisposition = mappingVo.getTestDisposition();
			String testingNotes = mappingVo.getTestingNotes();
			String lastUpdatedBy = mappingVo.getLastUpdatedBy();
			String status = mappingVo.getStatus();
			String versionLabel = mappingVo.getVersionLabel();
			String changedDesc = mappingVo.getChangedDesc();
			String testPlanDeveLOE = mappingVo.getPlanDevelopLOE();
			String planNotes = mappingVo.getPlanNotes();
			String actualDeveLOE = mappingVo.getActualDevelopLOE();
			String actualNotes = mappingVo.getActualNotes();
			String planMappingEffort = mappingVo.getPlanMappingEffort();
			String planMappingUnits = mappingVo.getPlanMappingUnits();
			String planEtlEffort = mappingVo.getPlanETLEffort();
			String planEtlUnits = mappingVo.getPlanETLUnits();

			String actualMappingEffort = mappingVo.getActualMappingEffort();
			String actualMappingUnits = mappingVo.getActualMappingUnits();
			String actualEtlEffort = mappingVo.getActualETLEffort();
			String actualEtlUnits = mappingVo.getActualETLUnits();

			String xmlJobRef = mappingVo.getXmlJobRef();
			String autoUpdateSource = mappingVo.getAutoUpdateSource();
			String autoUpdateTarget = mappingVo.getAutoUpdateTarget();
			String userDefinedNotes1 = mappingVo.getUserDefinedNotes1();
			String userDefinedNotes2 = mappingVo.getUserDefinedNotes2();
			String userDefinedNotes3 = mappingVo.getUserDefinedNotes3();
			String userDefinedNotes4 = mappingVo.getUserDefinedNotes4();
			String userDefinedNotes5 = mappingVo.getUserDefinedNotes5();
			String mappingStatus = mappingVo.getStatusId();
			String subStatus = mappingVo.getSubStatusId();
			String spArtifacts = mappingVo.getSpecificationArtifacts();

			try {
				conn = ADSConnectionPool.getConnection();
				pstmt = QueryStatementFactory.prepare(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlsetmapnamemapdesc");

				// Parameter positions follow the placeholders of the named statement. Reordering,
				// adding or removing a column has to change both together.
				pstmt.setString(1, mappingName);
				pstmt.setString(2, mappingDesc);
				pstmt.setString(3, sourceExtractQuery);
				pstmt.setString(4, sourceQueryDesc);
				pstmt.setString(5, targetUpdateStrategy);
				pstmt.setString(6, targetUpdateStrategyNotes);
				pstmt.setString(7, testDisposition);
				pstmt.setString(8, testingNotes);

				pstmt.setString(9, mappingVo.getCreatedBy());
				pstmt.setTimestamp(10,
						DateFormatUtil.getTimeStamp(mappingVo.getCreateDateTime()));
				pstmt.setString(11, lastUpdatedBy);
				pstmt.setTimestamp(12, dateTime);
				pstmt.setString(13, status);
				pstmt.setString(14, versionLabel);
				pstmt.setString(15, changedDesc);
				pstmt.setString(16, testPlanDeveLOE);
				pstmt.setString(17, planNotes);
				pstmt.setString(18, actualDeveLOE);
				pstmt.setString(19, actualNotes);
				// A null or non-numeric effort string throws here. That is not a SQLException, so
				// it skips the log-and-wrap catch below and goes straight to sneakyRethrow. The
				// finally block still releases the connection.
				pstmt.setFloat(20, Float.parseFloat(planMappingEffort));
				pstmt.setString(21, planMappingUnits);
				pstmt.setFloat(22, Float.parseFloat(planEtlEffort));
				pstmt.setString(23, planEtlUnits);
				pstmt.setFloat(24, Float.parseFloat(actualMappingEffort));
				pstmt.setString(25, actualMappingUnits);
				pstmt.setFloat(26, Float.parseFloat(actualEtlEffort));
				pstmt.setString(27, actualEtlUnits);
				pstmt.setString(28, xmlJobRef);
				pstmt.setString(29, autoUpdateSource);
				pstmt.setString(30, autoUpdateTarget);
				pstmt.setString(31, userDefinedNotes1);
				pstmt.setString(32, userDefinedNotes2);
				pstmt.setString(33, userDefinedNotes3);
				pstmt.setString(34, userDefinedNotes4);
				pstmt.setString(35, userDefinedNotes5);
				// A null status or "0" is stored as SQL NULL rather than zero. The type code 0 is
				// java.sql.Types.NULL.
				if (mappingStatus == null || "0".equals(mappingStatus)) {
					pstmt.setNull(36, 0);
				} else {
					pstmt.setInt(36, Integer.parseInt(mappingStatus));
				}
				if (subStatus == null || "0".equals(subStatus)) {
					pstmt.setNull(37, 0);
				} else {
					pstmt.setInt(37, Integer.parseInt(subStatus));
				}
				pstmt.setString(38, spArtifacts);
				pstmt.setInt(39, Integer.parseInt(projectId));
				// A null mapId becomes 0 in the WHERE values, and the same substitution is used
				// for the user-defined field updates below.
				pstmt.setInt(40, mapId != null ? Integer.parseInt(mapId) : 0);

				int result = pstmt.executeUpdate();

				// If no row matched, we return false before touching the user-defined fields.
				// Extra fields are only written for a mapping that exists.
				if (!(result > 0)) {
					return false;
				}
				mappingSpecDao.updateUserDefinedFields(
						mapId != null ? mapId : "0", mappingVo, "USER_DEFINED4");
				mappingSpecDao.updateUserDefinedFields(
						mapId != null ? mapId : "0", mappingVo, "USER_DEFINED5");

			} catch (SQLException e) {

				logger.error(ApplicationUtil
						.escapeJava("Exception occured in Method: updateMapDetails with params MappingVo : "
								+ mappingVo
								+ ",  mapId : "
								+ mapId
								+ ", projectId : " + projectId), e);
				throw new DaoException(
						"Exception occured in Method: updateMapDetails with params MappingVo : "
								+ mappingVo
								+ ",  mapId : "
								+ mapId
								+ ", projectId : "
								+ projectId + "  " + e.getMessage());
			} finally {
				ADSConnectionPool.release(null, pstmt, conn);
			}

			return true;
		} catch (Throwable thrown) {
			throw sneakyRethrow(thrown);
		}
	}

	/**
	 * Deletes the documents attached to one mapping. mappid must parse as an int.
	 */
	public static boolean deleteMappingDocs(String mappid) {
		try {
			Connection conn = null;
			PreparedStatement pst = null;

			try {
				conn = ADSConnectionPool.getConnection();

				pst = QueryStatementFactory.prepare(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.dltmapdocswhrmid");

				int mapID = Integer.parseInt(mappid);
				pst.setInt(1, mapID);
				// The affected-row count is ignored. The method returns true even when the mapping
				// had no documents.
				pst.executeUpdate();

			} catch (SQLException e) {

				logger.error(
						"Exception Occured during delete mapping doc in Method : deleteMappingDocs",
						e);
				// Only the id goes into the message. The SQLException is logged above but not
				// attached as the cause.
				throw new DaoException(
						"documents is not delete in database for mapping in Method : deleteMappingDocs"
								+ mappid);
			} finally {
				ADSConnectionPool.release(null, pst, conn);
			}

			return true;
		} catch (Throwable thrown) {
			throw sneakyRethrow(thrown);
		}
	}

	public static boolean updateMappingDocument(MappingDocVo docVo, String mapId) {
		try {
			Connection conn = null;
			PreparedStatement pstmt = null;

			String mapDoc_Name = docVo.getMapDocName();
			String mapDoc_Type = docVo.getMapDocType();
			String mapDoc_IntededUse_Descr = docVo.getMapDocIntededUseDescr();

			String attachDoc = docVo.getAttachDoc();
			String approvalFlag = docVo.getApprovalFlag();
			String modifiedBy = docVo.getLastModifiedBy();
			String docOwner = docVo.getMapDocOwner();
			String docId = docVo.getMapDocId();
			String approvalDate = docVo.getAprovalDate();
			Date utlApprDate;

			Timestamp sqlApprDate;
			Timestamp lastModTime = CommonDao.getDateTime();

			try {
				// The deprecated Date(String) parser is used here. A null, empty or unparsable
				// approvalDate falls back to the modification time, so the statement never gets a
				// null approval timestamp.
				utlApprDate = new java.util.Date(approvalDate);
				sqlApprDate = new java.sql.Timestamp(utlApprDate.getTime());
			} catch (Exception ex) {

				sqlApprDate = lastModTime;
			}
			String createdBy = docVo.getCreatedBy();

			String approvedBy = docVo.getApprovedBy();
			String documentStatus = docVo.getDocumentStatus();

			try {
				conn = ADSConnectionPool.getConnection();
				pstmt = QueryStatementFactory.prepare(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.updtmapdocssetmapdocname");

				pstmt.setString(1, mapDoc_Name);
				pstmt.setString(2, mapDoc_Type);
				pstmt.setString(3, mapDoc_IntededUse_Descr);
				pstmt.setString(4, docOwner);
				// The same approval timestamp fills both parameter 5 and parameter 12.
				pstmt.setTimestamp(5, sqlApprDate);
				pstmt.setString(6, modifiedBy);

				pstmt.setTimestamp(7, lastModTime);
				pstmt.setString(8, createdBy);

				pstmt.setString(9, attachDoc);
				pstmt.setString(10, approvalFlag);

				pstmt.setString(11, approvedBy);
				pstmt.setTimestamp(12, sqlApprDate);
				pstmt.setString(13, documentStatus);

				// A non-numeric docId or mapId throws NumberFormatException after the connection
				// is taken. It bypasses the SQLException handler, but finally still releases the
				// connection.
				pstmt.setInt(14, Integer.parseInt(docId));
				pstmt.setInt(15, Integer.parseInt(mapId));

				int result = pstmt.executeUpdate();

				if (!(result > 0)) {
					return false;
				}

			} catch (SQLException e) {

				logger.error("Exception occured in Method : updateMapDocument", e);
				throw new DaoException(
						"Exception occured in Method : updateMapDocument"
								+ e.getMessage());
			} finally {
				ADSConnectionPool.release(null, pstmt, conn);
			}

			return true;
		} catch (Throwable thrown) {
			throw sneakyRethrow(thrown);
		}
	}

	/**
	 * Updates status, assignee and attachment flags for one mapping in one project. The dates are
	 * passed on as strings, exactly as given in record.
	 */
	public static boolean updateMapAssignments(AssignmentRecord record,
			String mapId, String projId, String loginUser) {
		try {
			Connection conn = null;

			PreparedStatement pstmt = null;

			String assignedTo = record.assignedTo;
			String followupDate = record.followupDate;
			String mappingStatus = record.mappingStatus;
			String assignedDate = record.assignedDate;
			String sourceAttached = record.sourceAttached;
			String targetAttached = record.targetAttached;

			try {
				conn = ADSConnectionPool.getConnection();
				pstmt = QueryStatementFactory.prepare(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.updtmapstatussetstatus");

				pstmt.setString(1, mappingStatus);
				pstmt.setString(2, loginUser);

				pstmt.setString(3, assignedDate);
				pstmt.setString(4, assignedTo);

				pstmt.setString(5, sourceAttached);
				pstmt.setString(6, targetAttached);

				pstmt.setInt(7, Integer.parseInt(projId));
				pstmt.setInt(8, Integer.parseInt(mapId));
				// followupDate comes after the two ids because that is its placeholder position in
				// the named statement.
				pstmt.setString(9, followupDate);

				int result = pstmt.executeUpdate();

				if (!(result > 0)) {
					return false;
				}

			} catch (SQLException e) {

				logger.error(
						ApplicationUtil
								.escapeJava("Exception occured in Method : updateMapAssignments with mapId : "
										+ mapId
										+ " , projId: "
										+ projId
										+ " , loginUser : " + loginUser + "  "), e);
				throw new DaoException(
						"Exception occured in Method : updateMapAssignments with mapId : "
								+ mapId + " , projId: " + projId
								+ " , loginUser : " + loginUser + "  "
								+ e.getMessage());
			} finally {
				ADSConnectionPool.release(null, pstmt, conn);
			}

			return true;
		} catch (Throwable thrown) {
			throw sneakyRethrow(thrown);
		}
	}

}
