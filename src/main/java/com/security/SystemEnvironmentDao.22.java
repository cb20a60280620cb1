package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMEnvironment;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.TextUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

// Environment and table lookup and update routines.
public class SystemEnvironmentDao {

	private static final Logger logger =
			Logger.getLogger(SystemEnvironmentDao.class.getName());

	private CommonDao commonDao  = new CommonDao();
	private Timestamp dateTime = CommonDao.getDateTime();
	private boolean initialized =false;
	
	/**
	 * Builds the column graph (table nodes with their columns and foreign key links) for the given tables.
	 */
	public static JSONObject getColumnsGraph(Map<String, String> systemNames, String tableIds) {
		try {
			ResultSet rs = null;
			Connection connection = null;
			PreparedStatement ps = null;

			JSONObject obects = new JSONObject();
			JSONObject nodes = new JSONObject();
			JSONObject object = null;
			JSONArray links = new JSONArray();
			JSONArray columns = null;

			LineageGraphEngine engine = new LineageGraphEngine();

			try {
				connection = ADSConnectionPool.getConnection();
				ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.systemenvironmentdao.seltabledetails");
				ps.setString(1, tableIds);
				rs = ps.executeQuery();
				while (rs.next()) {
					JSONObject column = null;
					String key = "";
					String tableName = rs.getString("TABLE_NAME");
					String foriegnTableName = rs.getString("FK_TABLE_NAME");

					// When the foreign key table name has no schema dot, no space and no "-1000"
					// marker, the schema prefix is cut from this row's table name, so "DBO.ORDERS"
					// becomes "ORDERS" and the node key matches the link target key built from the
					// bare foreign key name.
					if (!"".equals(foriegnTableName))
						if (!foriegnTableName.contains(".") && !foriegnTableName.contains("-1000") && !foriegnTableName.contains(" "))
							tableName = tableName.substring(tableName.indexOf('.') + 1, tableName.length());

					columns = new JSONArray();
					// Node keys are "SYSTEM:ENV:TABLE" in upper case. The lookup returns an empty
					// object when the table is new, so its "key" is blank and the else branch
					// registers it.
					object = ApplicationUtil.getObject(nodes, (systemNames.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + tableName).toUpperCase(), new JSONObject());
					
					// Every later row of a table already in nodes appends its column to the stored
					// "list" array instead of replacing the node.
					if ((systemNames.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + tableName).equalsIgnoreCase(ApplicationUtil.getObject(object, "key", "")))
						columns = ApplicationUtil.getObject(object, "list", new JSONArray());
					else {
						// The node object is put into nodes before it is filled; the same instance
						// is filled afterwards, so the map sees every field.
						nodes.put((systemNames.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + tableName).toUpperCase(), object);
						object.put("key", (systemNames.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + tableName).toUpperCase());
						object.put("name", tableName);
						object.put("list", columns);
						object.put("system", systemNames.get(rs.getString("SYSTEM_ID")));
						object.put("environment", rs.getString("SYSTEM_ENV_NAME"));
						object.put("table", tableName);
						object.put("tableEntityType", rs.getString("BUSINESS_ENTITY_TYPE"));
						// A blank business entity type falls back to "Table" for the colour lookup
						// only; "tableEntityType" keeps the raw value.
						String type = ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_ENTITY_TYPE")) ? "Table" : rs.getString("BUSINESS_ENTITY_TYPE");
						object.put("tableColor", engine.getBusinessEntityColor(AMMObjectTypes.SM_TABLE_ID, type));
						object.put("tableFGColor", engine.getBusinessEntityFgColor(AMMObjectTypes.SM_TABLE_ID, type));
					}

					// A LinkedHashMap keeps the property display order exactly as inserted below.
					LinkedHashMap<String, String> properties = new LinkedHashMap<>();

					column = new JSONObject();
					// Column keys add the column name to the node key, for example
					// "HR:PROD:EMP:EMP_ID", so they are unique within a node as long as column
					// names are.
					key = (systemNames.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + tableName + ":" + rs.getString("COLUMN_NAME")).toUpperCase();

					column.put("key", key);
					column.put("name", rs.getString("COLUMN_NAME"));

					properties.put("System Name", systemNames.get(rs.getString("SYSTEM_ID")));
					// "-1000" in any source column is shown as an empty string, so a marker value
					// never reaches the property panel.
					properties.put("Environment Name", "-1000".equalsIgnoreCase(rs.getString("SYSTEM_ENV_NAME")) ? "" : rs.getString("SYSTEM_ENV_NAME"));
					properties.put("Table Name", "-1000".equalsIgnoreCase(tableName) ? "" : tableName);
					properties.put("Column Name", "-1000".equalsIgnoreCase(rs.getString("COLUMN_NAME")) ? "" : rs.getString("COLUMN_NAME"));
					properties.put("Column Data Type", "-1000".equalsIgnoreCase(rs.getString("COL_DATATYPE")) ? "" : rs.getString("COL_DATATYPE"));
					properties.put("Column Length", "-1000".equalsIgnoreCase(rs.getString("COL_LENGTH")) ? "" : rs.getString("COL_LENGTH"));
					properties.put("Column Precision", "-1000".equalsIgnoreCase(rs.getString("COL_PRECISION")) ? "" : rs.getString("COL_PRECISION"));
					properties.put("Column Scale", "-1000".equalsIgnoreCase(rs.getString("COL_SCALE")) ? "" : rs.getString("COL_SCALE"));
					properties.put("Column Definition", "-1000".equalsIgnoreCase(rs.getString("COL_DEF")) ? "" : rs.getString("COL_DEF"));
					properties.put("Column Comments", "-1000".equalsIgnoreCase(rs.getString("COLUMN_COMMENTS")) ? "" : rs.getString("COLUMN_COMMENTS"));
					properties.put("Column Nullable Flag", "-1000".equalsIgnoreCase(rs.getString("COL_NULLABLE_FLAG")) ? "" : rs.getString("COL_NULLABLE_FLAG"));
					properties.put("Column DB Default Value", "-1000".equalsIgnoreCase(rs.getString("COL_DB_DEFAULT_VALUE")) ? "" : rs.getString("COL_DB_DEFAULT_VALUE"));
					properties.put("Column ETL Default Value", "-1000".equalsIgnoreCase(rs.getString("COL_ETL_DEFAULT_VALUE")) ? "" : rs.getString("COL_ETL_DEFAULT_VALUE"));
					properties.put("Natural Key Flag", "-1000".equalsIgnoreCase(rs.getString("NATURAL_KEY_FLAG")) ? "" : rs.getString("NATURAL_KEY_FLAG"));
					properties.put("Primary Key Flag", "-1000".equalsIgnoreCase(rs.getString("PRIMARY_KEY_FLAG")) ? "" : rs.getString("PRIMARY_KEY_FLAG"));
					properties.put("Foreign Key Flag", "-1000".equalsIgnoreCase(rs.getString("FOREIGN_KEY_FLAG")) ? "" : rs.getString("FOREIGN_KEY_FLAG"));
					properties.put("Logical Column", "-1000".equalsIgnoreCase(rs.getString("LOGICAL_COLUMN_NAME")) ? "" : rs.getString("LOGICAL_COLUMN_NAME"));
					properties.put("SDI Flag", "-1000".equalsIgnoreCase(rs.getString("SDI_FLAG")) ? "" : rs.getString("SDI_FLAG"));
					properties.put("SDI Description", "-1000".equalsIgnoreCase(rs.getString("SDI_DESCRIPTION")) ? "" : rs.getString("SDI_DESCRIPTION"));
					properties.put("XPath", "");
					properties.put("Table Class", "-1000".equalsIgnoreCase(rs.getString("TABLE_CLASS")) ? "" : rs.getString("TABLE_CLASS"));
					properties.put("Table Alias", "-1000".equalsIgnoreCase(rs.getString("TABLE_ALIAS")) ? "" : rs.getString("TABLE_ALIAS"));
					properties.put("Column Class", "-1000".equalsIgnoreCase(rs.getString("COLUMN_CLASS")) ? "" : rs.getString("COLUMN_CLASS"));
					properties.put("Column Alias", "-1000".equalsIgnoreCase(rs.getString("COLUMN_ALIAS")) ? "" : rs.getString("COLUMN_ALIAS"));
					properties.put("Business Key Flag", "-1000".equalsIgnoreCase(rs.getString("BUSINESS_KEY_FLAG")) ? "" : rs.getString("BUSINESS_KEY_FLAG"));
					properties.put("Column Identity Flag", "-1000".equalsIgnoreCase(rs.getString("COL_IDENTITY_FLAG")) ? "" : rs.getString("COL_IDENTITY_FLAG"));
					properties.put("Percent Null Value", "-1000".equalsIgnoreCase(rs.getString("PERCENT_NULL_VALUE")) ? "" : rs.getString("PERCENT_NULL_VALUE"));
					properties.put("Min Value", "-1000".equalsIgnoreCase(rs.getString("MIN_VALUE")) ? "" : rs.getString("MIN_VALUE"));
					properties.put("Max Value", "-1000".equalsIgnoreCase(rs.getString("MAX_VALUE")) ? "" : rs.getString("MAX_VALUE"));

					column.put("properties", properties);

					String link = rs.getString("FK_TABLE_NAME");
					// A foreign key name that is "-1000", null or blank after trimming yields no
					// link. Each row with a real foreign key adds one link, so the same table pair
					// can appear several times.
					link = "-1000".equalsIgnoreCase(rs.getString("FK_TABLE_NAME")) ? "" : Objects.isNull(link) ? "" : link.trim();
					if (!"".equals(link)) {
						JSONObject jsObject = new JSONObject();
						jsObject.put("from", (systemNames.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + tableName).toUpperCase());
						// The link target uses the foreign key table name as given, under this
						// row's system and environment, and reaches the right node only if that
						// name matches the target's node key.
						jsObject.put("to", (systemNames.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + link).toUpperCase());
						links.put(jsObject);
					}
					columns.put(column);
				}

				obects.put("links", links);
				obects.put("nodes", nodes);

			} catch (Exception e) {
				// Both inputs pass through replaceCLRFString before logging so that line breaks
				// inside them cannot split the log entry.
				logger.error("Exception Occured during Method getColumnsValues " + ApplicationUtil.replaceCLRFString(String.valueOf(systemNames)) + " " + ApplicationUtil.replaceCLRFString(tableIds), e);
				throw new DaoException("Exception Occured during Method getColumnsValues tableIds: " + tableIds);
			} finally {
				ADSConnectionPool.release(rs, ps, connection);
			}
			return obects;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}


	/**
	 * Returns true when the lookup query returns at least one row for stmId. A database error is
	 * logged and reported as false.
	 */
	public static boolean isTableExists(String stmId) {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean result = false;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.systemenvironmentdao.istableexists");
			ps.setString(1, stmId);
			rs = ps.executeQuery();
			if (rs.next()) {
				result = true;
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Method isTableExists with stmId : " + stmId + " " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return result;
	}

	
	/**
	 * Inserts a new environment; on success the generated environment id is the status' user object.
	 */
	public static RequestStatus addNewEnvironment(SMEnvironment smEnvironment){

		RequestStatus requestStatus = new RequestStatus();
		// The license check comes before any connection is taken, so a request over the limit
		// returns status 500 without touching the database.
		if(!ApplicationUtil.canCreateSMEnvironment()){
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage("New Environment Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return requestStatus;
		}
		PreparedStatement ps = null;
		Connection connection = null;
		ResultSet rs = null;
		String systemId = "" + smEnvironment.getSystemId();

		try {

			connection = ADSConnectionPool.getConnection();
			// SCE_ID is requested as the generated key, and its value is read back after the
			// insert.
			ps = SqlQueryLoader.prepareStatementWithKeys(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.instsysconenvvalues", new String[]{"SCE_ID"});
			AuditHistory auditHistory = smEnvironment.getAuditHistory();
			CryptoLibrary encrypt = new CryptoLibrary();
			ps.setString(1, smEnvironment.getSystemEnvironmentType());
			ps.setString(2, smEnvironment.getSystemEnvironmentName());
			ps.setString(3, "" + smEnvironment.getSystemId());
			ps.setString(4, smEnvironment.getSystemName());
			ps.setString(5, smEnvironment.getServerPlatform());
			ps.setString(6, smEnvironment.getServerOSVersion());
			ps.setString(7, smEnvironment.getSpecialApprovalContvyInstructions());
			ps.setTimestamp(8, DateFormatUtil.getTimeStamp(auditHistory.getCreatedDate().toString()));
			ps.setString(9, auditHistory.getLastModifiedBy());
			ps.setTimestamp(10, DateFormatUtil.getTimeStamp(auditHistory.getLastModifiedDate().toString()));
			ps.setString(11, auditHistory.getCreatedBy());
			ps.setString(12, smEnvironment.getDatabaseIPAddress());
			ps.setString(13, smEnvironment.getDatabasePort());
			ps.setString(14, smEnvironment.getDatabaseName());
			ps.setString(15, smEnvironment.getDatabaseInstanceSchema());
			ps.setString(16, smEnvironment.getIntendedUseDescription());
			ps.setString(17, smEnvironment.getEnvironmentNotes());
			ps.setString(18, smEnvironment.getDatabaseUserName());
			ps.setString(19, smEnvironment.getDatabasePassword());
			ps.setString(20, smEnvironment.getDatabaseType());
			ps.setString(21, smEnvironment.getDatabaseURL());
			ps.setString(22, smEnvironment.getDatabaseDriver());
			// A missing last loading time aborts the insert through the catch block, which reports
			// "Create failed!" instead of throwing to the caller.
			if (smEnvironment.getLastLoadingTime() == null) {
				throw new RuntimeException("Invalid smEvironment");
			}
			ps.setTimestamp(23, DateFormatUtil.getTimeStamp(DateFormatUtil.getFormattedDate(smEnvironment.getLastLoadingTime().toString())));
			ps.setString(24, auditHistory.getLastModifiedBy());
			ps.setString(25, smEnvironment.getDatabaseDomain());
			ps.setString(26, smEnvironment.getDataFileName());
			ps.setBytes(27, smEnvironment.getDataFile());
			ps.setString(28, smEnvironment.isPasswordEncrypted() ? "Y" : "N");
			ps.setString(29, smEnvironment.getFileManagementSystemType());
			ps.setString(30, smEnvironment.getFileLocation());
			ps.setString(31, smEnvironment.getProductionSystemId());
			ps.setString(32, smEnvironment.getProductionSystemName());
			ps.setString(33, smEnvironment.getProductionEnvironmentName());
			ps.setString(34, smEnvironment.getSystemNumber());
			ps.setString(35, smEnvironment.getSapClient());
			ps.setString(36, smEnvironment.getSapDestination());
			ps.setString(37, smEnvironment.getFieldDelimiter());
			ps.setString(38, smEnvironment.getRowDelimiter());
			ps.setString(39, smEnvironment.getSapScanTables());
			ps.setInt(40, smEnvironment.getMaximumNoOfConnectionsPerPartition());
			ps.setInt(41, smEnvironment.getMinimumNoOfConnectionsPerPartition());
			ps.setInt(42, smEnvironment.getNoOfPartitions());
			ps.setString(43, smEnvironment.getDatabaseOptions());
			ps.setString(44, smEnvironment.getDatabasePoolType());
			ps.setString(45, smEnvironment.isDisplayTablesInScan() ? "Y" : "N");
			ps.setString(46, smEnvironment.isDisplayViewsInScan() ? "Y" : "N");
			ps.setString(47, smEnvironment.isDisplaySynonymsInScan() ? "Y" : "N");
			ps.setString(48, smEnvironment.getStatus());
			ps.setBytes(49, smEnvironment.getModelFile() == null ? null : TextUtil.convertToBytes(smEnvironment.getModelFile()));
			ps.setString(50, smEnvironment.getModelFileName());
			ps.setString(51, smEnvironment.getVersion());
			ps.setString(52, smEnvironment.getVersionLabel());
			ps.setString(53, smEnvironment.getChangeDescription());
			ps.setInt(54, smEnvironment.getSshPort());
			ps.setString(55, smEnvironment.getAuthenticationType());
			ps.setString(56, smEnvironment.getKerberosPrincipal());
			ps.setInt(57, smEnvironment.getVisibility());
			ps.setInt(58, smEnvironment.getDataProfileScoreId());
			ps.setInt(59, smEnvironment.getDraft());
			ps.setString(60, smEnvironment.isSdiFlag() ? "Y" : "N");
			ps.setInt(61, smEnvironment.getSdiClassificationId());
			// Blank descriptions are stored unchanged; only non-empty ones are trimmed, which
			// avoids calling trim on null.
			ps.setString(62, ApplicationUtil.isNullOrEmpty(smEnvironment.getSdiDescription()) ? smEnvironment.getSdiDescription() : smEnvironment.getSdiDescription().trim());
			// OAuth credentials are encrypted before being stored; a null value stays null.
			ps.setString(63, smEnvironment.getOauthCredentials() != null ? encrypt.encrypt(smEnvironment.getOauthCredentials()) : null);
			ps.setString(64, smEnvironment.getDqToolProfileId());
			// Negative quality and impact scores are stored as null, so a negative value works as
			// "not set"; zero and above are stored as text.
			ps.setString(65, smEnvironment.getDataQualityScore() >= 0 ? smEnvironment.getDataQualityScore() + "" : null);
			ps.setString(66, smEnvironment.getImpactScore() >= 0 ? smEnvironment.getImpactScore() + "" : null);
			ps.setInt(67, smEnvironment.getDqToolFlag());
			ps.setString(68, smEnvironment.getBusinessEntityType());
			ps.setInt(69, smEnvironment.isAuthorized()?1:0);
			ps.setInt(70, smEnvironment.isDmModel()?1:0);

			int rows = ps.executeUpdate();
			if (rows > 0) {

				rs = ps.getGeneratedKeys();
				// Success is set only when a generated key comes back. If the driver returns none,
				// the status keeps its default even though the row was inserted.
				if (rs.next()) {
					requestStatus.setUserObject(rs.getInt(1));
					requestStatus.setRequestSuccess(true);
				}

			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}

		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method addNewEnvironment " + systemId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}

		return requestStatus;
	}

	/**
	 * The update runs in three steps: environment, then its tables, then the columns of those
	 * tables. Each step runs only if the one before it changed at least one row, so an environment
	 * with no tables leaves the columns untouched.
	 */
	public static RequestStatus changeEnvironmentStatus(String envId, String status){
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement ps = null;
		Connection connection = null;

		try {

			connection = ADSConnectionPool.getConnection();
			ps = connection.prepareStatement("update SYS_CON_ENVIRONMENTS set status = ? where SCE_ID = ? ");
			ps.setString(1, status);
			ps.setString(2, envId);

			int rows = ps.executeUpdate();
			if (rows > 0) {
				requestStatus.setRequestSuccess(true);
				// The previous statement is released before ps is reassigned, because the finally
				// block releases only the last one.
				ADSConnectionPool.release(ps);
				
				// updated all the tables and columns in this environment
				ps = connection.prepareStatement("update SYSTEM_TABLE_METADATA set status = ? where SCE_ID = ? ");
				ps.setString(1, status);
				ps.setString(2, envId);
				
				rows = ps.executeUpdate();
				if (rows > 0) {
					requestStatus.setRequestSuccess(true);
					ADSConnectionPool.release(ps);
					
					// updated all the columns of the tables in this environment
					ps = connection.prepareStatement("update SYSTEM_TABLE_COLUMNS_METADATA set status = ? where STM_ID in (select stm.STM_ID from SYSTEM_TABLE_METADATA  stm where SCE_ID = ? )");
					ps.setString(1, status);
					ps.setString(2, envId);
					rows = ps.executeUpdate();
					if (rows > 0) {
						requestStatus.setRequestSuccess(true);
					}					
				}
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method changeEnvironmentStatus " + envId, e);
		} finally {
			ADSConnectionPool.release(null, ps, connection);
		}
		return requestStatus;
	}
	
	/**
	 * Reports success only when the SCE_ID matched a row; zero rows leaves the status at its
	 * default without a message.
	 */
	public RequestStatus updateEnvironmentStatus(SMEnvironment smEnvironment){
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement ps = null;
		Connection connection = null;

		try {

			connection = ADSConnectionPool.getConnection();
			ps = connection.prepareStatement("update SYS_CON_ENVIRONMENTS set status = ? , version = ?, version_label = ?, changed_desc = ?,  LAST_MODIFIED_DATE_TIME = ?, LAST_MODIFIED_BY = ?, LAST_LOADING_TIME = ?, USER_ID = ?  where SCE_ID = ? ");
			ps.setString(1, smEnvironment.getStatus());
			ps.setString(2, smEnvironment.getVersion());
			ps.setString(3, smEnvironment.getVersionLabel());
			ps.setString(4, smEnvironment.getChangeDescription());
			// dateTime was captured when this DAO was built, not per call, so every update through
			// one instance writes the same timestamp into both the modified and loading time.
			ps.setTimestamp(5, dateTime);
			ps.setString(6, smEnvironment.getUserId());
			ps.setTimestamp(7, dateTime);
			ps.setString(8, smEnvironment.getUserId());
			// The environment id is bound as a string; concatenating it with "" turns a null id
			// into the text "null", which matches no row.
			ps.setString(9, "" + smEnvironment.getEnvironmentId());

			int rows = ps.executeUpdate();
			if (rows > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method updateEnvironmentStatus " + smEnvironment.getEnvironmentId(), e);
		} finally {
			ADSConnectionPool.release(null, ps, connection);
		}
		return requestStatus;
	}

	
	/**
	 * Updates status and score of an environment. The given connection is used (and left open) only when
	 * isCommit is set; otherwise a pooled connection is taken and released here.
	 */
	public static RequestStatus updateEnvironmentStatusAndScore(int environmentId, String modifiedBy, double score, String status, Connection connection, boolean isCommit) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement ps = null;
		boolean externalConnection = true;
		try {
			
			// A pooled connection is taken when isCommit is false or no connection is given, so a
			// caller's connection passed with isCommit false is ignored and left untouched.
			if (!isCommit || connection == null) {
				connection = ADSConnectionPool.getConnection();
				externalConnection = false;
			}
			
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.updateenvironmentestatus");
			ps.setString(1, status);
			ps.setDouble(2, score);
			ps.setString(3, modifiedBy);
			ps.setInt(4, environmentId);
			int rows = ps.executeUpdate();
			if (rows > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method updateEnvironmentStatus " + modifiedBy), e);
		} finally {
			ADSConnectionPool.release(ps);
			// Only a connection taken from the pool here is released; a caller's connection stays
			// open, and committing it is left to the caller.
			if (!externalConnection)
				ADSConnectionPool.release(connection);
		}
		return requestStatus;
	}
}
