package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemEnvironmentDao {
	private final static Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());

	private boolean initialized = false;

	public static JSONArray getMetadataColumns2(String tnid, String fileTypeFile, String stcmid, String currDBType) {
		final String ustnode = tnid;
		Connection conn = null;
		ResultSet rs = null;
		JSONArray tableArr = new JSONArray();
		PreparedStatement pstmt = null;
		String[] splitString;

		// The node id must hold at least three ':'-separated parts; with fewer, the method returns
		// null rather than an empty array, so callers must check for null. Only the first part is
		// used as the query parameter.
		splitString = tnid.split(":");
		if (splitString.length < 3)
			return null;
		tnid = splitString[0];
		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.getmetadatacolumns");
			pstmt.setString(1, stcmid);
			pstmt.setString(2, tnid);
			pstmt.setString(3, stcmid);
			rs = pstmt.executeQuery();

			// The first element of the result is always the full node id as passed in, so entries
			// from the query start at index 1; when the query fails, the array holds only this
			// element.
			tableArr.put(ustnode);
			while (rs.next()) {
				JSONObject json = new JSONObject();
				try {
					json.put("ENTITY", rs.getString("TABLE_NAME"));
					json.put("TYPE", rs.getString("TYPE"));
					json.put("DECLARATION_PATH", rs.getString("DECLARATION_PATH"));
					// The extra keys are added only for table-like file types on hierarchical
					// database types. In that case TYPE is overwritten with ENTITY_TYPE, so TYPE
					// means something different in the two shapes of entry.
					if (("TABLE".equals(fileTypeFile)
							|| "ENTITY".equals(fileTypeFile)
							|| "SYNONYM".equals(fileTypeFile)
							|| "VIEW".equals(fileTypeFile))
							&& ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(currDBType)) {
						json.put("STM_ID", rs.getString("STM_ID"));
						json.put("STCM_ID", rs.getString("STCM_ID"));
						json.put("TABLE_TYPE", rs.getString("TABLE_TYPE"));
						json.put("HasChilds", rs.getBoolean("HasChilds"));
						json.put("TYPE", rs.getString("ENTITY_TYPE"));
						json.put("ENTITY_TYPE", rs.getString("ENTITY_TYPE"));
						json.put("PHYSICAL_NAME", rs.getString("PHYSICAL_COLUMN_NAME"));
					}
					// Each entry is added as a JSON string, not as a nested object, so readers
					// must parse it again. A row that fails to convert is logged and skipped, and
					// the loop goes on.
					tableArr.put(json.toString());
				} catch (JSONException e) {
					logger.error("Exception occured in getMetadataColumns() method : " + e.getMessage(), e);
				}
			}
		} catch (Exception exception) {
			logger.error("Exception Occured in getMetadataColumns method,for nodeId: "
					+ ApplicationUtil.replaceCLRFString(ustnode), exception);

		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return tableArr;
	}

	public static List<TablesVo> retrieveTables(final String systemId, final boolean getRootOnly, String envId) {
		Connection con = null;
		PreparedStatement ps = null;

		ResultSet rs = null;
		List<TablesVo> tables = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();

			// getRootOnly only chooses which query runs; both queries take the same four
			// parameters in the same order.
			if (getRootOnly) {
				ps = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottablesbyconfigurationbyenvid");
			} else {
				ps = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyconfigurationbyenvid");
			}
			ps.setFetchSize(1000);

			ps.setString(1, AMMObjectTypes.SM_TABLE_ID);
			ps.setString(2, envId);
			ps.setString(3, "CONFIG_MM_TREE_METADATA");
			// systemId must be a decimal integer. A NumberFormatException is not caught by the
			// SQLException handler and reaches the caller, while SQL errors are logged and give a
			// possibly partial list.
			ps.setInt(4, Integer.parseInt(systemId));

			rs = ps.executeQuery();

			while (rs.next()) {
				TablesVo tablesVo = new TablesVo();
				tablesVo.setSystemId(rs.getString("system_id"));
				tablesVo.setSystemName(rs.getString("SYSTEM_NAME"));
				tablesVo.setEnvName(rs.getString("system_env_name"));
				tablesVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
				tablesVo.setTableName(rs.getString("TABLE_NAME"));
				tablesVo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
				tablesVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				tablesVo.setTableDefinition(rs.getString("TABLE_DEF"));

				tablesVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				tablesVo.setTableComments(rs.getString("TABLE_COMMENTS"));
				tablesVo.setCreatedBy(rs.getString("CREATED_BY"));

				tablesVo.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));

				tablesVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));

				tablesVo.setLastModifiedDateTime(
						DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));

				tablesVo.setTableAlias(rs.getString("TABLE_ALIAS"));
				tablesVo.setType(rs.getString("TYPE"));
				tablesVo.setTableClass(
						ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
				tablesVo.setStmId(rs.getString("STM_ID"));
				tablesVo.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				tablesVo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"), false));

				tables.add(tablesVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method retrieveTables "
					+ ApplicationUtil.replaceCLRFString(systemId), sqlException);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return tables;
	}

	/**
	 * The preference argument is only checked for null and is never bound. If any argument is
	 * null, nothing runs and the status returns unset.
	 */
	public static RequestStatus insertUserPreference(String preference, String key, String value) {
		RequestStatus<Object> requestStatus = new RequestStatus<Object>();
		Connection con = null;
		PreparedStatement ps = null;
		int result = 0;
		if (preference != null && key != null && value != null) {
			try {
				con = ADSConnectionPool.getConnection();
				ps = SqlQueryLoader.prepareStatement(con,
						"com.ads.systemenvrionments.dao.systemenvrionmentsmanagerdao.inseruserprefrnce");
				ps.setString(1, key);
				ps.setString(2, value);

				result = ps.executeUpdate();

				if (result > 0) {
					requestStatus.setRequestSuccess(true);

				}

			} catch (Exception e) {
				logger.error("Exception Occured in insertUserPreference method", e);
				return requestStatus;

			} finally {
				ADSConnectionPool.release(null, ps, con);

			}
		}
		return requestStatus;
	}

	/**
	 * This tries an update first and inserts only when no row was changed, so a first call for a
	 * user creates the row and later calls overwrite it. Success means the last statement that ran
	 * changed at least one row.
	 */
	public static RequestStatus updateUserVersion(String settingsVersionNumber, String curUserName) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		int updatePref = 0;

		RequestStatus<Object> requestStatus = new RequestStatus<Object>();
		try {

			conn = ADSConnectionPool.getConnection();
			String preference = "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL";

			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.ads.systemenvrionments.dao.systemenvrionmentsmanagerdao.updateuserprefrnce");
			pstmt.setString(1, curUserName);
			pstmt.setString(2, settingsVersionNumber);
			// The preference name is bound inside '%' wildcards, so the update matches any stored
			// preference whose value contains this label, not only an exact match.
			pstmt.setString(3, "%" + preference + "%");
			updatePref = pstmt.executeUpdate();

			if (updatePref > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				// The insert reuses the same connection, so the statement from the update is
				// released first; only the statement is released here, and the finally block
				// releases the second statement together with the connection.
				ADSConnectionPool.release(null, pstmt);
				pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.ads.systemenvrionments.dao.systemenvrionmentsmanagerdao.inseruserprefrnce");
				// The insert binds the version number first and the user name second, the reverse
				// of the update above and the same order insertUserPreference uses for key and
				// value.
				pstmt.setString(1, settingsVersionNumber);
				pstmt.setString(2, curUserName);
				updatePref = pstmt.executeUpdate();
				if (updatePref > 0) {
					requestStatus.setRequestSuccess(true);

				}

			}

		} catch (Exception e) {
			logger.error("Exception Occured in updateUserVersion method", e);
			return requestStatus;

		} finally {
			ADSConnectionPool.release(null, pstmt, conn);

		}
		return requestStatus;
	}

	/**
	 * SneakyThrows lets the checked DaoException thrown on SQL errors leave without a throws
	 * clause. A non-numeric id throws NumberFormatException from parseInt.
	 */
	@SneakyThrows
	public static TableColumnVo getColumnById(String id) {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		TableColumnVo columnVo = new TableColumnVo();
		new CommonDao();

		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.sltallsystblcolmetadatabycolid");
			pstmt.setInt(1, Integer.parseInt(id));
			rs = pstmt.executeQuery();

			// Each row overwrites the same object, so if the id matches several rows the last one
			// wins; if none match, an empty object is returned rather than null.
			while (rs.next()) {
				rs.getString("TABLE_NAME");

				String columnName = rs.getString("COLUMN_NAME");
				String colDataType = rs.getString("COL_DATATYPE");
				String storageType = rs.getString("STORAGE_TYPE");
				String colLength = rs.getString("COL_LENGTH");
				String colPrecision = rs.getString("COL_PRECISION");
				String colDefaultValue = rs.getString("COL_DB_DEFAULT_VALUE");
				String colETLDefaultValue = rs.getString("COL_ETL_DEFAULT_VALUE");
				String colIdentityFlag = rs.getString("COL_IDENTITY_FLAG");
				rs.getString("SYSTEM_ENV_NAME");
				String systemId = rs.getString("SCE_ID");
				String colDef = rs.getString("COL_DEF");
				String columnComments = rs.getString("COLUMN_COMMENTS");

				Timestamp dt_c_l_modi_dt_time = rs.getTimestamp("CREATED_DATETIME");

				Timestamp dt_l_modi_dt_time = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String c_l_modi_dt_time = CommonDao.formatTimestamp(dt_c_l_modi_dt_time);

				String lastmodifyby = rs.getString("LAST_MODIFIED_BY");

				String l_modi_dt_time = CommonDao.formatTimestamp(dt_l_modi_dt_time);

				String created_by = rs.getString("CREATED_BY");

				String hasnullCons = rs.getString("COL_NULLABLE_FLAG");
				String minvalue = rs.getString("MIN_VALUE");
				String maxvalue = rs.getString("MAX_VALUE");
				String percentnullvalue = rs.getString("PERCENT_NULL_VALUE");
				String scale = rs.getString("COL_SCALE");
				String primarykeyflag = rs.getString("PRIMARY_KEY_FLAG");
				String naturalkeyflag = rs.getString("NATURAL_KEY_FLAG");
				String fk_table_name = ApplicationUtil.isNullOrEmpty(rs.getString("FK_TABLE_NAME")) ? ""
						: rs.getString("FK_TABLE_NAME");
				String fk_column_name = ApplicationUtil.isNullOrEmpty(rs.getString("FK_COLUMN_NAME")) ? ""
						: rs.getString("FK_COLUMN_NAME");
				String fkeyflag = rs.getString("FOREIGN_KEY_FLAG");

				String dataDomain = rs.getString("COL_DATA_DOMAIN");
				String logical_col_name = rs.getString("LOGICAL_COLUMN_NAME");
				String expanded_logical_name = rs.getString("EXPANDED_LOGICAL_NAME");

				String sdiFlag = rs.getString("SDI_FLAG");
				// These user fields turn both SQL NULL and the literal text "null" into an empty
				// string, so the trim calls below on them cannot fail on null.
				String sdiDesc = rs.getString("SDI_DESCRIPTION") != null
						&& !"null".equals(rs.getString("SDI_DESCRIPTION")) ? rs.getString("SDI_DESCRIPTION") : "";
				String domainNode = rs.getString("USER_DEFINATION1") != null
						&& !"null".equals(rs.getString("USER_DEFINATION1")) ? rs.getString("USER_DEFINATION1") : "";
				String dataSubject = rs.getString("USER_DEFINATION2") != null
						&& !"null".equals(rs.getString("USER_DEFINATION2")) ? rs.getString("USER_DEFINATION2") : "";
				String dataClass = rs.getString("USER_DEFINATION3") != null
						&& !"null".equals(rs.getString("USER_DEFINATION3")) ? rs.getString("USER_DEFINATION3") : "";
				String dataDef = rs.getString("USER_DEFINATION4") != null
						&& !"null".equals(rs.getString("USER_DEFINATION4")) ? rs.getString("USER_DEFINATION4") : "";
				String dataComments = rs.getString("USER_DEFINATION5") != null
						&& !"null".equals(rs.getString("USER_DEFINATION5")) ? rs.getString("USER_DEFINATION5") : "";

				String usedInGapAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
				String columnClass = rs.getString("COLUMN_CLASS");
				String businessKeyFlag = rs.getString("BUSINESS_KEY_FLAG");
				String userDef6 = rs.getString("USER_DEFINATION6") != null
						&& !"null".equals(rs.getString("USER_DEFINATION6")) ? rs.getString("USER_DEFINATION6") : "";
				String userDef7 = rs.getString("USER_DEFINATION7") != null
						&& !"null".equals(rs.getString("USER_DEFINATION7")) ? rs.getString("USER_DEFINATION7") : "";
				String userDef8 = rs.getString("USER_DEFINATION8") != null
						&& !"null".equals(rs.getString("USER_DEFINATION8")) ? rs.getString("USER_DEFINATION8") : "";
				String userDef9 = rs.getString("USER_DEFINATION9") != null
						&& !"null".equals(rs.getString("USER_DEFINATION9")) ? rs.getString("USER_DEFINATION9") : "";
				String userDef10 = rs.getString("USER_DEFINATION10") != null
						&& !"null".equals(rs.getString("USER_DEFINATION10")) ? rs.getString("USER_DEFINATION10") : "";

				String columnAlias = rs.getString("COLUMN_ALIAS");
				String type = rs.getString("TYPE");

				String stcm_id = rs.getString("STCM_ID");
				String stmid = rs.getString("STM_ID");

				String sdiclassificationid = rs.getString("SDI_CLASS_ID");
				String sdiclassificationName = rs.getString("SDI_CLASS_NAME");
				int eln_expand = rs.getInt("EXPAND_ELN");
				int dataprofilescoreId = rs.getInt("DATA_PROFILE_SCORE");
				float dq_tool_score = ApplicationUtil.roundFloatValue(rs.getFloat("DQTOOL_SCORE"),
						ApplicationConstants.DQ_PRECISION_LENGTH);
				float td_impact_score = ApplicationUtil.roundFloatValue(rs.getFloat("IMPACT_SCORE"),
						ApplicationConstants.DQ_PRECISION_LENGTH);
				String externalDriftAlert = rs.getString("DRIFT_ALERT");
				String dataProfileScore = "";
				// A score id of 0 or below, which includes a NULL column read by getInt, leaves
				// the display name empty instead of looking it up.
				if (dataprofilescoreId > 0) {
					dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,
							dataprofilescoreId + "");
				}
				String xPath = rs.getString("XPATH");

				columnVo.setColumnName(columnName);
				columnVo.setColumnDBDefaultValue(colDefaultValue != null ? colDefaultValue.trim() : "");
				columnVo.setColumnDataDomain(dataDomain != null ? dataDomain.trim() : "");
				columnVo.setColumnDataType(colDataType != null ? colDataType.trim() : "");
				columnVo.setStorageType(storageType != null ? storageType.trim() : "");
				columnVo.setColumnDefination(colDef != null ? colDef.trim() : "");
				columnVo.setColumnETLDefaultValue(colETLDefaultValue != null ? colETLDefaultValue.trim() : "");
				columnVo.setColumnIdentityFlag(colIdentityFlag);
				columnVo.setColumnLength(colLength != null ? colLength.trim() : "");
				columnVo.setColumnPrecision(colPrecision != null ? colPrecision.trim() : "");
				columnVo.setColumnScale(scale != null ? scale.trim() : "");
				columnVo.setCreatedBy(created_by);
				columnVo.setCreatedDateTime(c_l_modi_dt_time);
				columnVo.setFk_column_Name(fk_column_name);
				columnVo.setFk_table_Name(fk_table_name);
				columnVo.setIsForeignKey(fkeyflag);
				columnVo.setIsNullable(hasnullCons);
				columnVo.setIsPrimaryKey(primarykeyflag);
				columnVo.setLastModifiedBy(lastmodifyby);
				columnVo.setLastModifiedDateTime(l_modi_dt_time);
				// Unlike the guarded fields above, these values are trimmed without a null check,
				// so a NULL in any of these columns throws NullPointerException, which is not
				// caught by the SQLException handler.
				columnVo.setLogicalColumnName(logical_col_name.trim());
				columnVo.setExpandedLogicalName(expanded_logical_name.trim());
				columnVo.setMaxValue(maxvalue.trim());
				columnVo.setMinValue(minvalue.trim());
				columnVo.setNaturalKeyFlag(naturalkeyflag);
				columnVo.setPercentNullValue(percentnullvalue.trim());
				columnVo.setSdiDescription(sdiDesc);
				columnVo.setSdiFlag(sdiFlag);
				columnVo.setUserDef1(domainNode.trim());
				columnVo.setUserDef2(dataSubject.trim());
				columnVo.setUserDef3(dataClass.trim());
				columnVo.setUserDef4(dataDef.trim());
				columnVo.setUserDef5(dataComments.trim());
				columnVo.setColumnComments(columnComments.trim());

				columnVo.setUsedInGapAnalysis(usedInGapAnalysis);
				columnVo.setColumnClass(columnClass.trim());
				columnVo.setBusinessKeyFlag(businessKeyFlag);
				columnVo.setUserDef6(userDef6.trim());
				columnVo.setUserDef7(userDef7.trim());
				columnVo.setUserDef8(userDef8.trim());
				columnVo.setUserDef9(userDef9.trim());
				columnVo.setUserDef10(userDef10.trim());
				columnVo.setColumnAlias(columnAlias.trim());
				columnVo.setType(type);

				columnVo.setSdiClassificationId(sdiclassificationid != null ? sdiclassificationid.trim() : "");
				columnVo.setSdiClassificationName(sdiclassificationName.trim());
				columnVo.setStcmid(stcm_id);
				columnVo.setStm_id(stmid);
				columnVo.setSceId(systemId);
				columnVo.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION") != null ? rs.getString("FILE_STARTING_POSITION").trim() : "");

				// A stored EXPAND_ELN of 0 marks the column as expanded; any other value, and a
				// NULL read as 0 by getInt, has its own effect: NULL also gives true.
				columnVo.setElnExpanded(eln_expand == 0);

				columnVo.setDataProfileScoreId(dataprofilescoreId);
				columnVo.setDataProfileScore(dataProfileScore);
				columnVo.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME") != null ? rs.getString("PHYSICAL_COLUMN_NAME").trim() : "");

				columnVo.setDqScore(dq_tool_score);
				columnVo.setImpactScore(td_impact_score);
				columnVo.setExternalDriftAlert(externalDriftAlert);
				columnVo.setXpath(xPath);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getTableColumns method,for columnId"
					+ ApplicationUtil.replaceCLRFString(id), sqlException);
			throw new DaoException("Exception Occured during getTableColumns method,for columnId " + id);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return columnVo;

	}

	/**
	 * Returns one entry per column of the given table id, in query order; an SQL error is logged
	 * and rethrown as DaoException, and a non-numeric id throws NumberFormatException.
	 */
	@SneakyThrows
	public static List<TableColumnVo> retrieveColumns(String metaDataTableId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<TableColumnVo> columns = new ArrayList<>();

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.systemmanger.dao.metadatadao.selecttablecolumnswhrsysidndenvndtabbytblid");
			ps.setFetchSize(1000);
			ps.setInt(1, Integer.parseInt(metaDataTableId));
			rs = ps.executeQuery();
			while (rs.next()) {
				TableColumnVo columnsVo = new TableColumnVo();
				columnsVo.setSystemId(rs.getString("SYSTEM_ID"));
				columnsVo.setSystemName(rs.getString("SYSTEM_NAME"));
				columnsVo.setSysEnvName(rs.getString("SYSTEM_ENV_NAME"));
				columnsVo.setTableName(rs.getString("TABLE_NAME"));

				columnsVo.setColumnName(rs.getString("COLUMN_NAME"));

				columnsVo.setStcmid(rs.getString("STCM_ID"));
				columnsVo.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
				columnsVo.setColumnDataType(rs.getString("COL_DATATYPE"));
				columnsVo.setStorageType(rs.getString("STORAGE_TYPE"));
				columnsVo.setColumnLength(rs.getString("COL_LENGTH"));
				columnsVo.setColumnDefination(rs.getString("COL_DEF"));
				columnsVo.setColumnComments(rs.getString("COLUMN_COMMENTS"));
				columnsVo.setCreatedBy(rs.getString("CREATED_BY"));
				columnsVo.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
				columnsVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				columnsVo.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
				columnsVo.setColumnAlias(rs.getString("COLUMN_ALIAS"));
				columnsVo.setColumnClass(rs.getString("COLUMN_CLASS"));
				// The Y/N flags are turned into "1" or "0", with any value other than Y in any
				// case, including NULL, giving "0"; getColumnById passes these flags through as
				// stored.
				columnsVo.setIsNullable("Y".equalsIgnoreCase(rs.getString("COL_NULLABLE_FLAG")) ? "1" : "0");
				columnsVo.setIsPrimaryKey("Y".equalsIgnoreCase(rs.getString("PRIMARY_KEY_FLAG")) ? "1" : "0");
				columnsVo.setSdiFlag("Y".equalsIgnoreCase(rs.getString("SDI_FLAG")) ? "1" : "0");
				columnsVo.setSceId(rs.getString("SCE_ID"));
				columnsVo.setStm_id(rs.getString("STM_ID"));
				columnsVo.setType(rs.getString("TYPE"));

				columns.add(columnsVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method retrieveColumns "
					+ ApplicationUtil.replaceCLRFString(metaDataTableId), sqlException);
			throw new DaoException("Exception Occured during Method retrieveColumns " + metaDataTableId);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return columns;
	}
}
