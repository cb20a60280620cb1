package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Data access for mapping specifications. The static methods and the instance methods each take
 * their own pooled connection and release it before returning. Failures are rethrown as
 * DaoException.
 */
public class MappingService {

	private static final Logger logger = LogManager.getLogger(MappingService.class);

	private CommonDao commonDao = new CommonDao();
	/**
	 * Captured once when the instance is built, so every use through this instance shares that one
	 * timestamp.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();
	private UserDetails userDetails;
	private boolean initialized = false;
	private static final String[] mappingColumnNames = { "tgt_system_name", "tgt_system_environment_name",
			"tgt_table_name", "tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition",
			"src_column_name", "src_table_name", "src_system_environment_name", "src_system_name", };

	private static final String[] businessRuleColumnNames = { "tgt_system_name", "tgt_system_environment_name",
			"tgt_table_name", "tgt_column_name", "business_rule", "src_column_name", "src_table_name",
			"src_system_environment_name", "src_system_name" };

	@SneakyThrows
	@SuppressWarnings({ "unchecked", "resource" })
	public static List getSourceTargetTables(String projId, String userId) {
		List list = new ArrayList();
		Connection conn = null;
		ResultSet rs = null;
		MappingSpecificationVo mapsFile = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;
		// A null user id becomes "-1", which picks the project-only query with no user filter.
		if (userId == null) {
			userId = "-1";
		}
		try {
			conn = ADSConnectionPool.getConnection();
			if ("-1".equals(userId)) {
				pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.distinctsrctblnamewhrmidpid");
				// A non-numeric projId throws NumberFormatException here, which the SQLException
				// handler below does not catch.
				pstmt.setInt(1, Integer.parseInt(projId));
			} else {
				pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.distinctsrctblnamewhrmidpidsid");
				// Bind order depends on the database type. On Oracle the project id is bound
				// first, elsewhere the user id is. The query text under this key must place its
				// placeholders in the same order.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					pstmt.setInt(1, Integer.parseInt(projId));
					pstmt.setInt(2, Integer.parseInt(userId));
				} else {
					pstmt.setInt(1, Integer.parseInt(userId));
					pstmt.setInt(2, Integer.parseInt(projId));
				}
			}
			pstmt.setFetchSize(1000);
			rs = pstmt.executeQuery();
			// Each row becomes its own value object with only the source table set. Target rows
			// are appended after all source rows, so callers tell the two apart by which field is
			// filled.
			while (rs.next()) {
				String src_table_name=rs.getString("src_table_name");
				mapsFile=new MappingSpecificationVo();
				mapsFile.setSourceTable(src_table_name);
				list.add(mapsFile);
			}

			// rs and the first statement are released here because rs is reused for the second
			// query below.
			ADSConnectionPool.release(rs, pstmt);

			if ("-1".equals(userId)) {
				pstmt1 = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.distincttgttblnamewhrmidpid");
				pstmt1.setInt(1, Integer.parseInt(projId));
			} else {
				pstmt1 = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.distincttgttblnamewhrmidpidsid");
				// Same database-specific bind order as the source-table query above.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					pstmt1.setInt(1, Integer.parseInt(projId));
					pstmt1.setInt(2, Integer.parseInt(userId));
				} else {
					pstmt1.setInt(1, Integer.parseInt(userId));
					pstmt1.setInt(2, Integer.parseInt(projId));
				}
			}

			pstmt1.setFetchSize(1000);
			rs = pstmt1.executeQuery();
			while (rs.next()) {
				String	tgt_table_name=rs.getString("tgt_table_name");
				mapsFile=new MappingSpecificationVo();
				
				mapsFile.setTargetTable(tgt_table_name);
				list.add(mapsFile);
			}

		} catch (SQLException se) {
			logger.error("Exception occured in method: getSrcTgtTables with param  projId : "
					+ ApplicationUtil.replaceCLRFString(projId) + "   ", se);
			throw new DaoException(
					"Exception occured in method: getSrcTgtTables with param  projId " + ": " + projId + "   "
							+ se.getMessage());
		} finally {
			// Release all DB connection recourses
			ADSConnectionPool.release(pstmt);
			ADSConnectionPool.release(rs, pstmt1, conn);
		}
		return list;
	}

	/**
	 * Same shape as getSourceTargetTables but without project or user filters. All source-table
	 * entries come first, then all target-table entries.
	 */
	@SneakyThrows
	@SuppressWarnings("unchecked")
	public static List getAllSourceTargetTables() {
		List list = new ArrayList();
		Connection conn = null;
		ResultSet rs = null;
		MappingSpecificationVo mapsFile = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;

		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.mappingdao.distinctsrctblnamemapspec");

			pstmt.setFetchSize(1000);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String src_table_name=rs.getString("src_table_name");
				mapsFile=new MappingSpecificationVo();
				mapsFile.setSourceTable(src_table_name);
				list.add(mapsFile);
			}

			ADSConnectionPool.release(rs, pstmt);

					pstmt1 = SqlQueryLoader.prepareStatement(conn,
							"com.brivonix.mappingmanager.dao.mappingdao.distincttgttblnamemapspec");
			

			pstmt1.setFetchSize(1000);
			rs = pstmt1.executeQuery();
			while (rs.next()) {
				String	tgt_table_name=rs.getString("tgt_table_name");
				mapsFile=new MappingSpecificationVo();
				mapsFile.setTargetTable(tgt_table_name);
				list.add(mapsFile);
			}

		} catch (SQLException se) {
			logger.error("Exception occured in method: getSrcTgtTables    ", se);
			throw new DaoException("Exception occured in method: getSrcTgtTables    " + se.getMessage());
		} finally {
			// Release all DB connection recourses
			ADSConnectionPool.release(pstmt);
			ADSConnectionPool.release(rs, pstmt1, conn);
		}
		return list;
	}

	@SneakyThrows
	@SuppressWarnings({ "resource", "unchecked" })
	public static RequestStatus deleteMapSpec(String mapSeqId) {

		RequestStatus deleteMapRequest = new RequestStatus();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;

		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.mappingdao.deletemapspecwhereseqid");
			pstmt.setInt(1, Integer.parseInt(mapSeqId));

			int numRowsAffected = pstmt.executeUpdate();
			if (numRowsAffected > 0) {
				deleteMapRequest.setRequestSuccess(true);
			} else {
				deleteMapRequest.setRequestSuccess(false);
			}
		} catch (SQLException se) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: deleteMapSeq with param  mapSeqId " + ": " + mapSeqId
					+ "   "), se);
			throw new DaoException(
					"Exception occured in method: deleteMapSeq with param  mapSeqId " + ": " + mapSeqId + "   "
							+ se.getMessage());
		} finally {
			// Release all DB connection recourses
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return deleteMapRequest;
	}

	@SneakyThrows
	@SuppressWarnings({ "unchecked", "resource" })
	public static List getTransformationsForProject(String projId) {
		List list = new ArrayList();
		Connection conn = null;
		ResultSet rs = null;
		TransformationVo transfVo;
		PreparedStatement pstmt = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.searchdao.sltalltransformations");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				transfVo = new TransformationVo();
				String transfName = rs.getString("TRANSF_NAME");
				String psuedocode = rs.getString("PSUEDO_CODE");
				String transfUse = rs.getString("TRANSF_USE_DESCR");
				String transfScope = rs.getString("TRANSFORMATION_SCOPE");
				if (transfScope != null) {
					List<String> transformationScopes = Arrays.asList(transfScope.split(","));
					if ("-1".equals(transfScope) || transformationScopes.contains(projId)
							|| "All Projects".equalsIgnoreCase(transfScope)) {
						transfName = rs.getString("TRANSF_NAME");
						psuedocode = rs.getString("PSUEDO_CODE");
						transfUse = rs.getString("TRANSF_USE_DESCR");
						transfVo.setTransformationName(transfName);
						transfVo.setPseudoCode(psuedocode);
						transfVo.setIntendedUse(transfUse);
						list.add(transfVo);
					}
				}
			}
		}

		catch (SQLException se) {
			logger.error(se.getMessage());
			throw new DaoException(se.getMessage());
		} finally {

			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return list;
	}

	@SneakyThrows
	public final boolean deleteSelectedRows(List idList, String mapNid) {
		Connection conn = null;

		PreparedStatement pstmt = null;
		try {
			conn = ADSConnectionPool.getConnection();

			StringBuilder imSb = new StringBuilder();
			imSb.append("delete from MAPPING_SPECIFICATION where MAP_SEQ_ID in(");
			// One placeholder per list entry. For example, three ids give "in(?,?,? )". idList
			// must hold at least one id.
			int l = idList.size();
			for (int i = 0; i < l; i++) {
				if (i < l - 1) {
					imSb.append("?,");
				} else {
					imSb.append('?');
				}
			}
			imSb.append(" )");

			pstmt = conn.prepareStatement(imSb.toString());

			String mapSeqNidInt;
			int val;
			List mapSeqNidRealList = new ArrayList();
			for (int i = 0; i < l; i++) {
				mapSeqNidInt = (String) idList.get(i);
				if (mapSeqNidInt != null && !mapSeqNidInt.isEmpty()) {
					val = Integer.parseInt(mapSeqNidInt);
					// Placeholder index follows the position in idList, so entry i binds to
					// parameter i + 1.
					pstmt.setInt(i + 1, val);
					mapSeqNidRealList.add(Integer.parseInt(mapSeqNidInt));
				}
			}
			int status = pstmt.executeUpdate();
			// The event and the workflow action are raised only when at least one row was actually
			// deleted.
			if (status > 0) {

				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder builder = EventFilterBuilder.create();
				builder.eventType = EventUtil.EventType.DELETE;
				builder.nodeType = Node.NodeType.MM_MAPPING_ROW;
				builder.objectTypeIds = (ArrayList) mapSeqNidRealList;
				// Reads the instance's userDetails, so it must be non-null on this path.
				builder.performedBy = userDetails.getUserId();
				eventsManager.handleRequest(builder);

				WorkflowActionLogger actionLogger = new WorkflowActionLogger();
					
				// The workflow action is written on the same connection that ran the delete.
				actionLogger.performAction(Integer.valueOf(ApplicationUtil.parseInt(mapNid)), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED,
						conn, true);
			}

		        // Runs whether or not any row was deleted.
		        regenerateRowOrder3(mapNid);
		} catch (Exception e) {
			logger.error("Exception occured in method: deleteSelectedRow ", e);
			throw new DaoException("Exception occured in method: deleteSelectedRow " + e.getMessage());
		} finally {
			// Release all DB connection recourses
			ADSConnectionPool.release(null, pstmt, conn);
		}
		return true;
	}

	@SneakyThrows
	public final String getMapSpecHeader() {

		StringBuilder sb = new StringBuilder();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		try {

			conn = ADSConnectionPool.getConnection();
			boolean datatype = true;
			stmt = conn.createStatement();
			// Only the result-set metadata is used. No row is read.
			stmt.setFetchSize(100);
			rset = stmt.executeQuery("select * from MAPPING_SPECIFICATION");
			ResultSetMetaData rsetMetaD = rset.getMetaData();
			for (int i = 1; i <= rsetMetaD.getColumnCount(); i++) {

				String colLabel = rsetMetaD.getColumnLabel(i);
				if (!containsIgnoreCase(colLabel, baseMappingColumns)) {
					// True until the first label is appended, so the output never starts with a
					// comma.
					if (datatype) {
						sb.append(colLabel);
					} else {
						sb.append(',');
						sb.append(colLabel);
					}
					datatype = false;
				}

			}

		} catch (SQLException se) {
			logger.error("Exception occured in method: getMapSpecHeader ", se);
			throw new DaoException("Exception occured in method: getMapSpecHeader " + se.getMessage());
		} finally {
			// Release all DB connection recourses
			ADSConnectionPool.release(rset, stmt, conn);

		}
		return sb.toString();
	}

	@SneakyThrows
	public static Workbook createMapSpecHeaderExcel(String templateType) {

		try {
			String[] mapSpecHeaderColumnNames 
					= "EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
								.split(",");
				// The legacy template adds MAP_NAME as its first column. It also moves
				// SRC_PRIMARY_KEY_FLAG from after SRC_NATURAL_KEY_FLAG to after
				// TGT_BUSINESS_KEY_FLAG. Column order in the workbook follows the list, so both
				// lists must keep their order.
				if (templateType.equalsIgnoreCase("LegacyMappingSpecTemplate")) {
					mapSpecHeaderColumnNames = 
									"MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
									.split(",");
				}

				List<String> mapSpecHeaderColumsList = new ArrayList<>(Arrays.asList(mapSpecHeaderColumnNames));
				// The extra sheet names are passed to the builder exactly as written.
				String[] sheetNames = "SQL_QUERY,SQL_DESCRIPTIION".split(",");
				List<String> sheetNamesList = new ArrayList<>(Arrays.asList(sheetNames));
				DataDictionaryWorkbookBuilder workbookBuilder = new DataDictionaryWorkbookBuilder();
				Workbook workbook = workbookBuilder.build(mapSpecHeaderColumsList, sheetNamesList);
				return workbook;

		} catch (Exception e) {
			logger.error("Exception occured in method: getMapSpecHeaderExcel ", e);
			throw new DaoException("Exception occured in method: getMapSpecHeaderExcel " + e.getMessage());
		}
	}

}
