package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.events.EventsManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import lombok.SneakyThrows;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;

public class SystemEnvironmentDao {
	
	private final static Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());

	private CommonDao commonDao = new CommonDao();
	
	// for operations like update, insert
	private Timestamp dateTime = CommonDao.getDateTime();
	
	private boolean initialized = false;
	
	@SneakyThrows
	public final boolean updateColumnProperties(TableColumnVo columnVo, final String lastModifyBy) {
		PreparedStatement pstmt = null;
		boolean success = false;
		Connection connection = null;
		
		final String systemId = columnVo.getSystemId();
		final String sysEnvironmentName = columnVo.getSysEnvName();
		final String columnDefination = columnVo.getColumnDefination().trim();
		final String columnComments = columnVo.getColumnComments().trim();
		String usedInGapAnalysis = columnVo.getUsedInGapAnalysis().trim();
		
		// The null test runs after trim(), so a null getter value has already thrown; only "0" and
		// "1" are mapped, and any other value is stored as given.
		if (("0").equals(usedInGapAnalysis) || (null == usedInGapAnalysis)) {
			usedInGapAnalysis = "N";
		} else if (("1").equals(usedInGapAnalysis)) {
			usedInGapAnalysis = "Y";
		}
		String sdiFlag = columnVo.getSdiFlag().trim();
		if (("0").equals(sdiFlag) || (null == sdiFlag)) {
			sdiFlag = "N";
		} else if (("1").equals(sdiFlag)) {
			sdiFlag = "Y";
		}
		final String columnClass = columnVo.getColumnClass();
		// Unlike the other flags this one is not trimmed, so the null branch can actually be
		// reached here.
		String businessKeyFlg = columnVo.getBusinessKeyFlag();

		if (null == businessKeyFlg || ("0").equals(businessKeyFlg)) {
			businessKeyFlg = "N";
		} else if (("1").equals(businessKeyFlg)) {
			businessKeyFlg = "Y";
		}
		final String sdiDescription = columnVo.getSdiDescription().trim();
		final String logicalColumnName = columnVo.getLogicalColumnName().trim();
		final String userDefination1 = columnVo.getUserDef1().trim();
		final String userDefination2 = columnVo.getUserDef2().trim();
		final String userDefination3 = columnVo.getUserDef3().trim();
		final String userDefination4 = columnVo.getUserDef4().trim();
		final String userDefination5 = columnVo.getUserDef5().trim();
		
		final String tableName = columnVo.getTableName();
		final String columnName = columnVo.getColumnName();
		final String userDefination6 = columnVo.getUserDef6();
		final String userDefination7 = columnVo.getUserDef7();
		final String userDefination8 = columnVo.getUserDef8();
		final String userDefination9 = columnVo.getUserDef9();
		final String userDefination10 = columnVo.getUserDef10();
		final String columnAlias = columnVo.getColumnAlias();
		
		connection = ADSConnectionPool.getConnection();
		try {
			pstmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemenvironmentdao.updtsystabcolprops");
			pstmt.setString(1, columnDefination);
			pstmt.setString(2, columnComments);
			pstmt.setString(3, logicalColumnName);
			pstmt.setString(4, usedInGapAnalysis);
			pstmt.setString(5, sdiFlag);
			pstmt.setString(6, sdiDescription);
			pstmt.setString(7, userDefination1);
			pstmt.setString(8, userDefination2);
			pstmt.setString(9, userDefination3);
			pstmt.setString(10, userDefination4);
			pstmt.setString(11, userDefination5);
			pstmt.setString(12, lastModifyBy);
			pstmt.setTimestamp(13, dateTime);
			pstmt.setString(14, columnClass);
			pstmt.setString(15, businessKeyFlg);
			
			pstmt.setString(16, userDefination6);
			pstmt.setString(17, userDefination7);
			pstmt.setString(18, userDefination8);
			pstmt.setString(19, userDefination9);
			pstmt.setString(20, userDefination10);
			pstmt.setString(21, columnAlias);

			
			// Parameters 22 to 25 are the WHERE keys (system, environment, table, column); 1 to 21
			// are the SET values, in the order the named query expects.
			pstmt.setInt(22, ApplicationUtil.parseInt(systemId));
			pstmt.setString(23, sysEnvironmentName);
			pstmt.setString(24, tableName);
			pstmt.setString(25, columnName);
			int count = pstmt.executeUpdate();
			if (count > 0) {
				success = true;
				if (!ApplicationUtil.isNullOrEmpty(columnVo.getStcmid())) {
	            	WorkflowNodeService  workflowNodeService = new WorkflowNodeService();
	            	// The workflow action gets the same connection as the update, so it runs in
	            	// the caller's connection state rather than a new one.
	            	workflowNodeService.performAction(Integer.valueOf(columnVo.getStcmid()), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),WorkflowNode.ActionPerformed.UPDATED, connection, true);
	            }
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method updateSystemTableColumnMetadata ", e);
			// The SQLException is logged with its cause, and only the message reaches the caller
			// through DaoException.
			throw new DaoException("Exception Occured during Mehtod updateSystemTableColumnMetadata ");
		} finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}
		return success;
	}
	
	/**
	 * 
	 * DESCRIPTION:This method is used for updating table column metadata
	 * 
         */
	@SneakyThrows
	public final boolean updateColumnMetadata(TableColumnVo vo) {
		Connection con = null;
		PreparedStatement pstmt = null;
		boolean blResult = false;
		con = ADSConnectionPool.getConnection();

		try {
			// Autocommit is off so the column update, SDI associations and data governance change
			// commit or roll back together.
			con.setAutoCommit(false);
			pstmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.systemmanager.dao.systemenvironmentdao.updatesystabcolprops");
			// Indicators are parsed before binding; the sdi flag at parameter 20 is "Y" only when
			// at least one indicator is parsed.
			List sdiList = new SensitiveDataIndicatorUpdater().parseIndicators(vo.getSensitiveDataIndicatorList());
			pstmt.setString(1, vo.getColumnDataType());
			pstmt.setString(2, vo.getColumnDataDomain());
			pstmt.setString(3, vo.getColumnLength());
			pstmt.setString(4, vo.getColumnPrecision());
			pstmt.setString(5, vo.getColumnScale());
			pstmt.setString(6, vo.getColumnDBDefaultValue());
			pstmt.setString(7, vo.getColumnIdentityFlag());
			pstmt.setString(8, vo.getIsNullable());
			pstmt.setString(9, vo.getPercentNullValue());
			pstmt.setString(10, vo.getNaturalKeyFlag());
			pstmt.setString(11, vo.getMinValue());
			pstmt.setString(12, vo.getMaxValue());
			pstmt.setString(13, vo.getLastModifiedBy());
			pstmt.setTimestamp(14, dateTime);
			pstmt.setString(15, vo.getIsPrimaryKey());
			pstmt.setString(16, vo.getColumnETLDefaultValue());
			pstmt.setString(17, vo.getColumnDefination());
			pstmt.setString(18, vo.getColumnComments());
			pstmt.setString(19, vo.getLogicalColumnName());
			String sdiFlag="N";
			if(sdiList!=null && !sdiList.isEmpty())
			sdiFlag="Y";
			pstmt.setString(20,sdiFlag);
			
			pstmt.setString(21, null);
			pstmt.setString(22, vo.getUsedInGapAnalysis());			
			pstmt.setString(23, vo.getUserDef1());
			pstmt.setString(24, vo.getUserDef2());
			pstmt.setString(25, vo.getUserDef3());
			pstmt.setString(26, vo.getUserDef4());
			pstmt.setString(27, vo.getUserDef5());
			pstmt.setString(28, vo.getUserDef6());
			pstmt.setString(29, vo.getUserDef7());
			pstmt.setString(30, vo.getUserDef8());
			pstmt.setString(31, vo.getUserDef9());
			pstmt.setString(32, vo.getUserDef10());
			pstmt.setString(33, vo.getFileStartingPosition());
			pstmt.setString(34, vo.getColumnClass());
			pstmt.setString(35, vo.getColumnAlias());
			pstmt.setString(36, vo.getBusinessKeyFlag());
			pstmt.setString(37, null);
			pstmt.setString(38, vo.getColumnName());
			pstmt.setString(39, vo.getStorageType());
			pstmt.setString(40, vo.getExpandedLogicalName());
			// The stored value is inverted: 0 when the logical name is expanded, 1 otherwise.
			pstmt.setInt(41, vo.isElnExpanded() ? 0 : 1);
			pstmt.setString(42, vo.getFk_table_Name());
			pstmt.setString(43, vo.getFk_column_Name());
			pstmt.setString(44, vo.getIsForeignKey());
			pstmt.setInt(45, vo.getDataProfileScoreId());
			pstmt.setString(46, vo.getPhysicalColumnName());
			pstmt.setString(47, vo.getSystemId());
			pstmt.setString(48, vo.getSysEnvName());
			pstmt.setString(49, vo.getTableName());
			// Parameters 47 to 50 identify the row; the stcmid is bound as a string here, though
			// it is parsed as an int for events and associations below.
			pstmt.setString(50, vo.getStcmid());

			int nCount = pstmt.executeUpdate();
			if (nCount > 0) {
				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder eventFilter = EventFilterBuilder.create();
				eventFilter.eventType = EventUtil.EventType.UPDATE;
				// A stcmid that does not parse becomes node id 0 for the event, while
				// Integer.parseInt below throws and rolls back the whole update.
				eventFilter.node = new BasicNode(Node.NodeType.SM_COLUMN, ApplicationUtil.parseInt(vo.getStcmid(), 0));
				eventFilter.synchronous = true;
				eventFilter.name = vo.getLastModifiedBy();
				eventsManager.handleRequest(eventFilter);
				blResult = true;

				SdiAssociationDao sdiDao = new SdiAssociationDao();
				sdiDao.saveAssociations(Integer.parseInt(vo.getStcmid()), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), sdiList, con, true);
				
				if(vo.getDataGovernance()!=null)
				{
					ArrayList<Integer>ids=new ArrayList<Integer>();
					ids.add(Integer.valueOf(ApplicationUtil.parseInt(vo.getStcmid())));
					JSONArray dataGovernance=new JSONArray(vo.getDataGovernance());
					DataGovernanceService dgs=new DataGovernanceService();
					dgs.updateDataGovernance(ids, Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID), dataGovernance);
				}				
			}
		} catch (Exception e) {
			// Any failure, including in events, SDI or governance work, rolls back; the method
			// then returns false instead of throwing.
			con.rollback();
			blResult = false;
			logger.error("Exception Occured during updateSystemTableColumnMetadata ", e);

		} finally {
			// Commit happens only on success, after rollback has already run on failure; a
			// zero-row update neither commits nor rolls back before release.
			if (blResult)
				con.commit();
			ADSConnectionPool.release(null, pstmt, con);
		}
		return blResult;
	}

	/**
	 * Reads on its own pooled connection, outside the caller's transaction. Returns null when no
	 * row matches or any error occurs, including an unknown TYPE value in
	 * SMTable.SMTableType.valueOf.
	 */
	private static SMTable getTableById(long stmId) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		SMTable table = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, "com.quarazo.systemmanager.dao.getablebyid");
			pstmt.setString(1, AMMObjectTypes.SM_TABLE_ID);
			pstmt.setLong(2, stmId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				table = new SMTable();
				table.setSystemId(rs.getInt("system_id"));
				table.setTableName(rs.getString("TABLE_NAME"));
				table.setSystemEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"),
						rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),
						rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				table.setTableType(SMTable.SMTableType.valueOf(rs.getString("TYPE")));
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				table.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableReferenceId(rs.getString("TABLE_REF_ID"));
				// Null user-defined columns become empty strings so callers never see null for
				// these ten fields.
				table.setUserDefined1(rs.getString("USER_DEFINED1") == null ? "" : rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2") == null ? "" : rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3") == null ? "" : rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4") == null ? "" : rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5") == null ? "" : rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6") == null ? "" : rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7") == null ? "" : rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8") == null ? "" : rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9") == null ? "" : rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10") == null ? "" : rs.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setFileType(rs.getString("FILE_TYPE"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("STATUS"));
				// STM_ID fills both the table id and the STM id.
				table.setTableId(rs.getInt("STM_ID"));
				table.setSTMId(rs.getInt("STM_ID"));
				table.setEnvironmentId(rs.getInt("SCE_ID"));
				table.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE")));
				table.setWorkflowStatus(rs.getString("STATUS_TITLE"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getTableById ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return table;
	}

	/**
	 * This method used for updating table metadata
	 * 
	 */
	@SneakyThrows
	public final int updateTableMetadata(TablesVo tabVo) {
		Connection con = null;
		PreparedStatement pstmt = null;
		int nResult = 0;
		new CommonDao();
		SensitiveDataIndicatorUpdater sdiu=new SensitiveDataIndicatorUpdater();
		List sdivo=sdiu.parseIndicators(tabVo.getSensitiveDataIndicatorList());
		// A fresh timestamp per call, hiding the instance field captured at construction.
		Timestamp dateTime = CommonDao.getDateTime();

		try {	
			
			// The existing row is read before the update so the old name and declaration path are
			// still available to rebuild paths.
			SMTable existingEntity = getTableById(ApplicationUtil.parseLong(tabVo.getStmId()));
			
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			if (existingEntity == null) {
				throw new Exception("Invalid existingEntity");
			}
			String newPath = existingEntity.getDeclarationPath();

			boolean hasParentChanged = false;
			// existingEntity is never null here, since the check above throws first; a rename is
			// detected only by comparing table names. Example: path "a/b/OLD" with new name NEW
			// becomes "a/b/NEW" (everything up to the last '/', joined with the new name).
			if (existingEntity != null && !existingEntity.getTableName().equals(tabVo.getTableName())) {
				newPath = String.join("/", existingEntity.getDeclarationPath().substring(0,
						existingEntity.getDeclarationPath().lastIndexOf('/')), tabVo.getTableName());
				hasParentChanged = true;
			}

			// for updating into sys tables table
			String updateQuery= "com.brivonix.dwr.dwrmanager.updatesystemtablemetadata";
			pstmt =SqlQueryLoader.prepareStatement(con,updateQuery);

			pstmt.setString(1,tabVo.getTableDefinition());
			pstmt.setString(2,tabVo.getLastModifiedBy());
			pstmt.setTimestamp(3, dateTime);
			pstmt.setString(4,tabVo.getNumberRows());
			pstmt.setString(5,tabVo.getLogicalTableName());
			pstmt.setString(6,tabVo.getUserDefined1());
			pstmt.setString(7,tabVo.getUserDefined2());
			pstmt.setString(8,tabVo.getUserDefined3());
			pstmt.setString(9,tabVo.getUserDefined4());
			pstmt.setString(10,tabVo.getUserDefined5());
			pstmt.setString(11,tabVo.getUsedGapAnalytis());
			pstmt.setString(12,tabVo.getComments());
			pstmt.setString(13,tabVo.getUserDefined6());
			pstmt.setString(14,tabVo.getUserDefined7());
			pstmt.setString(15,tabVo.getUserDefined8());
			pstmt.setString(16,tabVo.getUserDefined9());
			pstmt.setString(17,tabVo.getUserDefined10());
			pstmt.setString(18,tabVo.getTableClass());
			pstmt.setString(19,tabVo.getTableAlias());
			pstmt.setString(20,tabVo.getFileType());
			pstmt.setString(21,tabVo.getFileLocation());
			pstmt.setString(22,tabVo.getTableName());
			pstmt.setString(23,tabVo.getExpandedLogicalName());
			pstmt.setInt(24,tabVo.isElnExpanded()?0:1);
			pstmt.setInt(25,tabVo.getDataProfileScoreId());
			pstmt.setString(26,StringEscapeUtils.unescapeXml(tabVo.getBusinessEntityType()));
			
			pstmt.setString(27, newPath);
			// The path and its encoded form are written together so the stored hash matches the
			// stored path.
			pstmt.setString(28, PathEncoder.encode(newPath));
			String sdiflag="N";
			// sdivo must not be null here; size() is called without a null check, unlike in
			// updateColumnMetadata.
			if(sdivo.size()>0){
				sdiflag="Y";
			}
			pstmt.setString(29,sdiflag);
			pstmt.setString(30,null);
			pstmt.setString(31,null);
			
			
			pstmt.setString(32,tabVo.getSchemaName());
			pstmt.setString(33,tabVo.getPhysicalTableName());				
			pstmt.setString(34,tabVo.getStmId());

			pstmt.setInt(35,Integer.parseInt(tabVo.getSystemId()));
			pstmt.setString(36,tabVo.getEnvName());

			nResult = pstmt.executeUpdate();
			if (nResult > 0) {
				if (hasParentChanged) {
					// The first statement is released before reuse so the second prepared
					// statement does not leave it open on the shared connection.
					ADSConnectionPool.release(pstmt);
					pstmt = SqlQueryLoader.prepareStatement(con,"com.quarazo.systemmanager.dao.updatecoltblnameandpath");
					pstmt.setInt(1, ApplicationUtil.parseInt(tabVo.getStmId()));
					pstmt.setString(2, tabVo.getTableName());
					// Child columns are rewritten from the old declaration path to the new one
					// before the hashes are recomputed, so the hash step reads the already-updated
					// paths.
					pstmt.setString(3, existingEntity.getDeclarationPath());
					pstmt.setString(4, newPath);
					pstmt.executeUpdate();
					// The new table name is passed as the search text, so hashes are recomputed
					// for every row whose path contains that name.
					updateDeclarationPathHashes(tabVo.getTableName(),
							Integer.parseInt(tabVo.getStmId()), con, true);
				}
			}			

		} catch (Exception e1) {
			// con is still null if getTableById failed or returned null before a connection was
			// taken, so rollback must be guarded.
			if(con!=null)
			con.rollback();
			logger.error("Exception Occured in updateTableMetadata method", e1);
			nResult = 0;
		} finally {
			// Associations, data governance and the commit run in finally only when the update
			// counted rows, so they share the main update's connection and transaction; an
			// exception from any of them escapes finally and skips the release below it.
			if(nResult!=0){
			
				SdiAssociationDao sdiDao = new SdiAssociationDao();
				sdiDao.saveAssociations(Integer.parseInt(tabVo.getStmId()), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), sdivo, con, true);
				if(tabVo.getDataGovernance()!=null)
				{
					ArrayList<Integer>ids=new ArrayList<Integer>();
					ids.add(Integer.valueOf(ApplicationUtil.parseInt(tabVo.getStmId())));
					JSONArray dataGovernance=new JSONArray(tabVo.getDataGovernance());
					DataGovernanceService dgs=new DataGovernanceService();
					dgs.updateDataGovernance(ids, Integer.valueOf(AMMObjectTypes.SM_TABLE_ID), dataGovernance);
				}
				
				con.commit();
			}
			ADSConnectionPool.release(null, pstmt, con);
		}
		return nResult;
	}

	/**
	 * DESCRIPTION: To update the declarationPathHash values.
	 *
	 * @param stmId       stm_id
	 * @param connection  connection object.
	 */
	@SneakyThrows
	private static void updateDeclarationPathHashes(String existingPath, int stmId, Connection connection, boolean connFlag) {

		// Passing true keeps the caller's connection and transaction; the batch below runs
		// uncommitted until the caller commits.
		HashMap<String, String> declarationPathMap = getDeclarationPaths(existingPath, stmId, connection, true);
		// With no matching rows no statement is prepared and nothing is written.
		if (!declarationPathMap.isEmpty()) {
			PreparedStatement pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.quarazo.systemmanager.dao.updatedeclarationpathhashcode");

			for (Map.Entry<String, String> entry : declarationPathMap.entrySet()) {
				pstmt.setString(1, PathEncoder.encode(entry.getValue()));
				pstmt.setString(2, entry.getKey());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			ADSConnectionPool.release(pstmt);
		}
	}

	private static HashMap<String, String> getDeclarationPaths(final String oldDeclarationPath, final int stmId,
			Connection connection, boolean connFlag) {

		// A LinkedHashMap keeps result order, so batch entries follow the query's row order; keys
		// are stm_id strings, so duplicates keep the last path read.
		HashMap<String, String> declarationPathMap = new LinkedHashMap<>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			// The caller's connection is used only when connFlag is true and it is non-null;
			// otherwise a pooled one is opened, and connFlag is cleared so finally releases it.
			if (!connFlag || connection == null) {
				connection = ADSConnectionPool.getConnection();
				connFlag = false;
			}

			pstmt = SqlQueryLoader.prepareStatement(connection, "com.quarazo.systemmanager.dao.getdeclarationpaths");
			pstmt.setFetchSize(1000);
			// Wrapped in % for a substring LIKE match; any % or _ inside the path also acts as a
			// wildcard.
			pstmt.setString(1, "%" + oldDeclarationPath + "%");
			pstmt.setInt(2, stmId);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				declarationPathMap.put(rs.getString("stm_id"), rs.getString("DECLARATION_PATH"));
			}
		} catch (SQLException e) {
			// Errors are logged and swallowed, so the caller gets a partial or empty map and skips
			// the update.
			logger.error("Exception Occured during Method getDeclarationpaths ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt);
			if (!connFlag) {
				ADSConnectionPool.release(connection);
			}
		}
		return declarationPathMap;
	}
	
}
