package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.util.SystemManagerUtil;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data access for system environments and their scanned tables and columns. Every public method
 * wraps its body so that checked exceptions leave without a throws clause.
 */
public class SystemEnvironmentDao {

    private static final Logger	logger	= Logger.getLogger(SystemEnvironmentDao.class.getName());

    private CommonDao commonDao = new CommonDao();
    
    private UserDetails userDetails;
    private boolean initialized = false;


	
	/**
	 * Lists the tables recorded for one system and environment, in the order the named query
	 * returns them. An empty list means no rows were found. A SQL failure is logged and turned
	 * into a DaoException.
	 */
	@SuppressWarnings("rawtypes")
	public static List getAllSystemEnvTables(String systemId, String environmentId)
	{
		// checked exceptions are passed on unchanged without being declared
		try
		{
			PreparedStatement preparedStatement = null;
			Connection connection = null;
			ResultSet resultSet = null;
			TablesVo tablesVo;
			List tablesList = new ArrayList();
			try
			{
	        	connection = ADSConnectionPool.getConnection();
	            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvtables");
	            // This is a driver hint to fetch rows in batches of 1000. It does not cap the
	            // number of rows returned.
	            preparedStatement.setFetchSize(1000);
	            preparedStatement.setString(1, systemId);
	            preparedStatement.setString(2, environmentId);
	            resultSet = preparedStatement.executeQuery();
	            while (resultSet.next())
	            {
	                tablesVo = new TablesVo();
	                tablesVo.setTableName(resultSet.getString("TABLE_NAME"));
	                // The "valid" column is a text flag, so it goes through
	                // ApplicationUtil.parseBoolean rather than getBoolean.
	                tablesVo.setValid(ApplicationUtil.parseBoolean(resultSet.getString("valid")));
	                tablesVo.setStmId(resultSet.getString("STM_ID"));
	                tablesList.add(tablesVo);
	            }
				
			}
			catch (SQLException ex)
			{
	            // The id passed to the log line goes through replaceCLRFString, so line breaks in
	            // the caller's value cannot forge log lines. The exception message below uses the
	            // raw id.
	            logger.error("Exception Occured during Method getAllSystemEnvTables " + ApplicationUtil.replaceCLRFString(systemId), ex);
	           throw new DaoException("Exception Occured during Method getAllSystemEnvTables " + systemId);
			}
			finally
			{
				// This runs on success and on failure. Any of the three may still be null if the
				// failure came before it was assigned.
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}	
			return tablesList;
		}
		catch (Throwable thrown)
		{
			throw rethrow$(thrown);
		}
	}
	
	/**
	 * Lists the columns for one table entry, keyed by its StmId and tableColId. Rules match
	 * getAllSystemEnvTables: empty list on no rows, DaoException on SQL failure.
	 */
	@SuppressWarnings("rawtypes")
	public static List getAllSystemEnvTableColumns(String StmId, String tableColId)
	{
		// checked exceptions are passed on unchanged without being declared
		try
		{
			PreparedStatement preparedStatement = null;
			Connection connection = null;
			ResultSet resultSet = null;
			TableColumnVo tableColumnVo;
			List tableColumnList = new ArrayList();
			try
			{
	        	connection = ADSConnectionPool.getConnection();
	            preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvtabcolumns");
	            preparedStatement.setFetchSize(1000);
	            preparedStatement.setString(1, StmId);
	            preparedStatement.setString(2, tableColId);
	            resultSet = preparedStatement.executeQuery();
	            while (resultSet.next())
	            {
	            	tableColumnVo = new TableColumnVo();
	            	tableColumnVo.setColumnName(resultSet.getString("COLUMN_NAME"));
					tableColumnVo.setValid(ApplicationUtil.parseBoolean(resultSet.getString("valid")));
					tableColumnVo.setStcmid(resultSet.getString("STCM_ID"));
	            	tableColumnList.add(tableColumnVo);
	            }
				
			}
			catch (SQLException ex)
			{
	            logger.error("Exception Occured during Method getAllSystemEnvTableColumns " + ApplicationUtil.replaceCLRFString(StmId), ex);
	           throw new DaoException("Exception Occured during Method getAllSystemEnvTableColumns " + StmId);
			}
			finally
			{
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}	
			return tableColumnList;
		}
		catch (Throwable thrown)
		{
			throw rethrow$(thrown);
		}
	}
	
	/**
	 * Loads one environment by its id. Ids of zero or less are rejected before any connection is
	 * taken. A missing row also raises DaoException rather than returning null. When side is true,
	 * the workflow status title is fetched as well. An SQLException or JSONException is only
	 * logged. If it happens after the object is created, the partly filled object is returned; if
	 * before, null is returned.
	 */
	public final SMEnvironment getEnvironmentById(int environmentId, boolean side) {
		// checked exceptions are passed on unchanged without being declared
		try {
			SMEnvironment smEnvironment = null;
			Connection con = null;
			PreparedStatement pst = null;
			ResultSet rs = null;
			if (environmentId <= 0) {
				throw new DaoException("Invalid Environment Id");
			}
			try {
				con = ADSConnectionPool.getConnection();
				pst = SqlQueryLoader.prepareStatement(con, "com.ads.api.util.helper.smutilhelper.getevironmentbyenvid");
				pst.setInt(1, environmentId);
				rs = pst.executeQuery();
				// Only the first row is read. Any further rows the query returns are ignored.
				if (!rs.next()) {
					throw new DaoException("Invalid Environment id");
				}
				smEnvironment = new SMEnvironment();
				smEnvironment.setSystemEnvironmentType(rs.getString("SYSTEM_ENVIRONMENT_TYPE"));
				smEnvironment.setSystemEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				smEnvironment.setSystemId(rs.getInt("SYSTEM_ID"));
				smEnvironment.setSystemName(rs.getString("SYSTEM_NAME"));
				smEnvironment.setServerPlatform(rs.getString("SERVER_PLATFORM"));
				smEnvironment.setServerOSVersion(rs.getString("SERVER_OS_VERSION"));
				smEnvironment.setSpecialApprovalContvyInstructions(rs.getString("SPECIAL_APP_CON_INSTS"));

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

				smEnvironment.setAuditHistory(auditHistory);
				smEnvironment.setDatabaseIPAddress(rs.getString("IP_ADDRESS"));
				smEnvironment.setDatabasePort(rs.getString("PORT"));
				smEnvironment.setDatabaseName(rs.getString("DBMS_NAME"));
				smEnvironment.setDatabaseInstanceSchema(rs.getString("DBMS_INSTANCE_SCHEMA"));
				smEnvironment.setIntendedUseDescription(rs.getString("ENV_INTENDED_USE_DESCR"));
				smEnvironment.setEnvironmentNotes(rs.getString("ENVIRONMENT_NOTES"));
				// DATABASE_TYPE is stored twice: once mapped through the DatabaseType enum, and
				// once as the raw string on the next setter but one.
				smEnvironment.setEnvironmentType(SMEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				smEnvironment.setDatabaseUserName(rs.getString("USER_NAME"));
				// The password is copied as stored. PWD_ENCRYPT_FLAG below records whether that
				// text is encrypted.
				smEnvironment.setDatabasePassword(rs.getString("PASSWORD"));
				smEnvironment.setDatabaseType(rs.getString("DATABASE_TYPE"));
				smEnvironment.setDatabaseURL(rs.getString("DATABASE_URL"));
				smEnvironment.setDatabaseDriver(rs.getString("DATABASE_DRIVER"));
				smEnvironment.setLastLoadingTime(rs.getTimestamp("LAST_LOADING_TIME"));
				smEnvironment.setUserId(rs.getString("USER_ID"));
				smEnvironment.setDatabaseDomain(rs.getString("DB_DOMAIN"));
				smEnvironment.setDataFileName(rs.getString("DATA_FILE_NAME"));

				Blob blob = rs.getBlob("DATA_FILE");

				if (blob != null) {
					// Blob positions are 1-based, so reading starts at 1. The length is cast to
					// int, so content over Integer.MAX_VALUE bytes cannot be read this way.
					byte[] dataFile = blob.getBytes(1, (int) blob.length());
					smEnvironment.setDataFile(dataFile);
				}

				// Here the encryption flag is read with parseBoolean, whereas
				// getEnvironmentBySysIdAndEnvName compares it to "Y".
				smEnvironment.setPasswordEncrypted(ApplicationUtil.parseBoolean(rs.getString("PWD_ENCRYPT_FLAG")));
				smEnvironment.setFileManagementSystemType(rs.getString("FILE_MANAGEMENT_SYSTEM_TYPE"));
				smEnvironment.setFileLocation(rs.getString("FILE_LOCATION"));
				smEnvironment.setProductionSystemId(rs.getString("PROD_SYSTEM_ID"));
				smEnvironment.setProductionSystemName(rs.getString("PROD_SYSTEM_NAME"));
				smEnvironment.setProductionEnvironmentName(rs.getString("PROD_ENVIRONMENT_NAME"));
				smEnvironment.setDisplayTablesInScan(ApplicationUtil.parseBoolean(rs.getString("TABLE_DISPLAY_FLAG")));
				smEnvironment.setDisplayViewsInScan(ApplicationUtil.parseBoolean(rs.getString("VIEW_DISPLAY_FLAG")));
				smEnvironment
						.setDisplaySynonymsInScan(ApplicationUtil.parseBoolean(rs.getString("SYNONYM_DISPLAY_FLAG")));
				smEnvironment.setStatus(rs.getString("STATUS"));
				smEnvironment.setSystemNumber(rs.getString("SYSTEM_NUMBER"));
				smEnvironment.setSapDestination(rs.getString("DESTINATION"));
				smEnvironment.setSapClient(rs.getString("CLIENT"));
				smEnvironment.setFieldDelimiter(rs.getString("FIELD_DELIMITER"));
				smEnvironment.setRowDelimiter(rs.getString("ROW_DELIMITER"));
				smEnvironment.setSapScanTables(rs.getString("SAP_MANUAL_TABLES"));
				smEnvironment.setEnvironmentId(rs.getInt("SCE_ID"));
				smEnvironment.setMaximumNoOfConnectionsPerPartition(rs.getInt("MAX_NO_OF_CONNECTIONS"));
				smEnvironment.setMinimumNoOfConnectionsPerPartition(rs.getInt("MIN_NO_OF_CONNECTIONS"));
				smEnvironment.setNoOfPartitions(rs.getInt("NO_OF_PARTITIONS"));
				blob = rs.getBlob("MODEL_FILE");
				if (blob != null) {
					smEnvironment.setModelFile(
							new String(blob.getBytes(1, (int) blob.length()), ApplicationConstants.CHARACTER_SET_ENCODING));
				}
				smEnvironment.setModelFileName(rs.getString("MODEL_FILE_NAME"));
				smEnvironment.setDatabaseOptions(rs.getString("DATABASE_OPTIONS"));
				smEnvironment.setDatabasePoolType(rs.getString("DATABASE_POOL_TYPE"));
				smEnvironment.setVersionLabel(rs.getString("VERSION_LABEL"));
				smEnvironment.setVersion(rs.getString("VERSION"));
				smEnvironment.setChangeDescription(rs.getString("CHANGED_DESC"));
				smEnvironment.setVisibility(rs.getInt("VISIBLE"));
				smEnvironment.setDraft(rs.getInt("DRAFT"));
				smEnvironment.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				smEnvironment.setAuthenticationType(rs.getString("AUTHENTICATION_TYPE"));
				smEnvironment.setSshPort(rs.getInt("SSH_PORT"));
				smEnvironment.setKerberosPrincipal(rs.getString("KERBEROS_PRINCIPAL"));
                // The SDI flag is true only for "Y" in any case. Null or any other value gives
                // false.
                smEnvironment.setSdiFlag("Y".equalsIgnoreCase(rs.getString("SDI_FLAG")));
			    SdiAssociationDao SdiAssociationDao = new SdiAssociationDao();
			    // The lookup uses the id just read from SCE_ID, so it must come after
			    // setEnvironmentId above.
			    List sdiAssociations = SdiAssociationDao.getSdiAssociations(smEnvironment.getEnvironmentId(),
							Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
                // A fresh 9-character key is registered with PermissionChecker before
                // SystemManagerUtil is built with it. The registration has to come first for the
                // key to be bound to userDetails when the util uses it.
                String sessionKey = ApplicationUtil.generateRandomString(9);
                PermissionChecker.setSessionKey(sessionKey, userDetails);
                SystemManagerUtil systemManagerUtil = new SystemManagerUtil(sessionKey);
                SystemManagerService systemManagerHelper = new SystemManagerService(systemManagerUtil);
                smEnvironment.setSDIClassifications(SystemManagerService.toSdiClassifications(sdiAssociations));
				// The workflow lookup is an extra service call, so it is made only when side is
				// true. The status is set only if the response has a "statusTitle" entry.
				if (side) {
					WorkflowStatusService statusService = new WorkflowStatusService(null);
					JSONObject statusObject = statusService.getWorkflowStatus("" + smEnvironment.getEnvironmentId(), AMMObjectTypes.SM_ENVIRONMENT_ID);
					if (statusObject != null && statusObject.has("statusTitle")) {
						smEnvironment.setWorkflowStatus(String.valueOf(statusObject.get("statusTitle")));
					}
				}
				smEnvironment.setDataProfileScoreId(rs.getInt("DATA_PROFILE_SCORE"));
				smEnvironment.setDqToolFlag(rs.getInt("DQTOOL_FLAG"));
				// A null profile id is stored as "-1" rather than null.
				smEnvironment.setDqToolProfileId(
						(rs.getString("DQTOOL_PROFILE_ID") == null) ? "-1" : rs.getString("DQTOOL_PROFILE_ID"));
				smEnvironment.setDataQualityScore(rs.getFloat("DQTOOL_SCORE"));
				smEnvironment.setImpactScore(rs.getFloat("IMPACT_SCORE"));
				smEnvironment.setOauthCredentials(rs.getString("OAUTH_CREDENTIALS"));
				// Both flags are true only for the text "1", ignoring case.
				smEnvironment.setDmModel(rs.getString("DM_MODEL_FLAG").equalsIgnoreCase("1") ? true : false);
				smEnvironment.setAuthorized(rs.getString("IS_AUTHORIZED").equalsIgnoreCase("1") ? true : false);
			} catch (SQLException | JSONException se) {
				logger.error("Exception occured during getEnvironmentById with environmentId " + environmentId, se);
			} finally {
				ADSConnectionPool.release(rs, pst, con);
			}
			return smEnvironment;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Loads an environment by system id and environment name. The system must first report a
	 * non-empty status text; otherwise DaoException is raised before any connection is opened. If
	 * no row matches, null is returned. An SQLException or JSONException is only logged, and the
	 * object as filled so far, or null, is returned.
	 */
	public final SMEnvironment getEnvironmentBySysIdAndEnvName(int systemId, String environmentName) {
		// checked exceptions are passed on unchanged without being declared
		try {
			SMEnvironment sMEnvironment = null;
			String systemStatus = null;
			SystemHelper operations = new SystemHelper();
			// The status is fetched and tested in one expression. Both null and "" count as an
			// unknown system.
			if ((systemStatus = operations.getSystemStatusText("" + systemId)) == null || "".equals(systemStatus)) {
				throw new DaoException("Invalid System id");
			}
			CryptoLibrary cry = new CryptoLibrary();
			Connection con = null;
			PreparedStatement pst = null;
			ResultSet rs = null;

			try {
				con = ADSConnectionPool.getConnection();
				pst = SqlQueryLoader.prepareStatement(con, "com.ads.api.util.helper.smutilhelper.getevironmentbysysidandenvname");
				pst.setInt(1, systemId);
				pst.setString(2, environmentName);
				rs = pst.executeQuery();

				// Only the first matching row is used. Further rows are ignored.
				if (rs.next()) {
					sMEnvironment = new SMEnvironment();
					sMEnvironment.setSystemEnvironmentType(rs.getString("SYSTEM_ENVIRONMENT_TYPE"));
					sMEnvironment.setSystemEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
					sMEnvironment.setSystemId(rs.getInt("SYSTEM_ID"));
					sMEnvironment.setSystemName(rs.getString("SYSTEM_NAME"));
					sMEnvironment.setServerPlatform(rs.getString("SERVER_PLATFORM"));
					sMEnvironment.setServerOSVersion(rs.getString("SERVER_OS_VERSION"));
					sMEnvironment.setSpecialApprovalContvyInstructions(rs.getString("SPECIAL_APP_CON_INSTS"));

					AuditHistory auditHistory = new AuditHistory();
					auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

					sMEnvironment.setAuditHistory(auditHistory);
					sMEnvironment.setDatabaseIPAddress(rs.getString("IP_ADDRESS"));
					sMEnvironment.setDatabasePort(rs.getString("PORT"));
					sMEnvironment.setDatabaseName(rs.getString("DBMS_NAME"));
					sMEnvironment.setDatabaseInstanceSchema(rs.getString("DBMS_INSTANCE_SCHEMA"));
					sMEnvironment.setIntendedUseDescription(rs.getString("ENV_INTENDED_USE_DESCR"));
					sMEnvironment.setEnvironmentNotes(rs.getString("ENVIRONMENT_NOTES"));
					sMEnvironment.setDatabaseUserName(rs.getString("USER_NAME"));
					sMEnvironment.setDatabasePassword(rs.getString("PASSWORD"));
					sMEnvironment.setDatabaseType(rs.getString("DATABASE_TYPE"));
					sMEnvironment.setDatabaseURL(rs.getString("DATABASE_URL"));
					sMEnvironment.setDatabaseDriver(rs.getString("DATABASE_DRIVER"));
					sMEnvironment.setLastLoadingTime(rs.getTimestamp("LAST_LOADING_TIME"));
					sMEnvironment.setUserId(rs.getString("USER_ID"));
					sMEnvironment.setDatabaseDomain(rs.getString("DB_DOMAIN"));
					sMEnvironment.setDataFileName(rs.getString("DATA_FILE_NAME"));

					// Unlike getEnvironmentById, the OAuth credentials are returned decrypted
					// here.
					sMEnvironment.setOauthCredentials(cry.decrypt(rs.getString("OAUTH_CREDENTIALS")));
					sMEnvironment
							.setDqToolProfileId(
									(rs.getString("DQTOOL_PROFILE_ID") == null) ? "-1" : rs.getString("DQTOOL_PROFILE_ID"));
					// A null score is set to -1.0 at this point. getFloat alone would give 0 for
					// null. The later setters near the end of the method set both scores from
					// getFloat again.
					sMEnvironment.setDataQualityScore(
							(rs.getString("DQTOOL_SCORE") == null) ? -1.0f : rs.getFloat("DQTOOL_SCORE"));
					sMEnvironment.setImpactScore((rs.getString("IMPACT_SCORE") == null) ? -1.0f : rs.getFloat("IMPACT_SCORE"));
					sMEnvironment.setDqToolFlag(rs.getInt("DQTOOL_FLAG"));
					sMEnvironment.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));

					Blob blob = rs.getBlob("DATA_FILE");
					if (blob != null) {
						byte[] dataFile = blob.getBytes(1, (int) blob.length());
						sMEnvironment.setDataFile(dataFile);
					}

					// Only "Y" in any case counts as encrypted here; null or any other value means
					// false.
					sMEnvironment.setPasswordEncrypted("Y".equalsIgnoreCase(rs.getString("PWD_ENCRYPT_FLAG")));
					sMEnvironment.setFileManagementSystemType(rs.getString("FILE_MANAGEMENT_SYSTEM_TYPE"));
					sMEnvironment.setFileLocation(rs.getString("FILE_LOCATION"));
					sMEnvironment.setProductionSystemId(rs.getString("PROD_SYSTEM_ID"));
					sMEnvironment.setProductionSystemName(rs.getString("PROD_SYSTEM_NAME"));
					sMEnvironment.setProductionEnvironmentName(rs.getString("PROD_ENVIRONMENT_NAME"));
					sMEnvironment.setDisplayTablesInScan(ApplicationUtil.parseBoolean(rs.getString("TABLE_DISPLAY_FLAG")));
					sMEnvironment.setDisplayViewsInScan(ApplicationUtil.parseBoolean(rs.getString("VIEW_DISPLAY_FLAG")));
					sMEnvironment.setDisplaySynonymsInScan(ApplicationUtil.parseBoolean(rs.getString("SYNONYM_DISPLAY_FLAG")));
					sMEnvironment.setStatus(rs.getString("STATUS"));
					sMEnvironment.setSystemNumber(rs.getString("SYSTEM_NUMBER"));
					sMEnvironment.setSapDestination(rs.getString("DESTINATION"));
					sMEnvironment.setSapClient(rs.getString("CLIENT"));
					sMEnvironment.setFieldDelimiter(rs.getString("FIELD_DELIMITER"));
					sMEnvironment.setRowDelimiter(rs.getString("ROW_DELIMITER"));
					sMEnvironment.setSapScanTables(rs.getString("SAP_MANUAL_TABLES"));
					sMEnvironment.setEnvironmentId(rs.getInt("SCE_ID"));
					sMEnvironment.setMaximumNoOfConnectionsPerPartition(rs.getInt("MAX_NO_OF_CONNECTIONS"));
					sMEnvironment.setMinimumNoOfConnectionsPerPartition(rs.getInt("MIN_NO_OF_CONNECTIONS"));
					sMEnvironment.setNoOfPartitions(rs.getInt("NO_OF_PARTITIONS"));
					blob = rs.getBlob("MODEL_FILE");
					if (blob != null) {
						sMEnvironment.setModelFile(
								new String(blob.getBytes(1, (int) blob.length()), ApplicationConstants.CHARACTER_SET_ENCODING));
					}
					sMEnvironment.setModelFileName(rs.getString("MODEL_FILE_NAME"));
					sMEnvironment.setDatabaseOptions(rs.getString("DATABASE_OPTIONS"));
					sMEnvironment.setDatabasePoolType(rs.getString("DATABASE_POOL_TYPE"));
					sMEnvironment.setVersionLabel(rs.getString("VERSION_LABEL"));
					sMEnvironment.setVersion(rs.getString("VERSION"));
					sMEnvironment.setChangeDescription(rs.getString("CHANGED_DESC"));
					sMEnvironment.setAuthenticationType(rs.getString("AUTHENTICATION_TYPE"));
					sMEnvironment.setSshPort(rs.getInt("SSH_PORT"));
					sMEnvironment.setKerberosPrincipal(rs.getString("KERBEROS_PRINCIPAL"));
					sMEnvironment.setVisibility(rs.getInt("VISIBLE"));
					sMEnvironment.setDataProfileScoreId(rs.getInt("DATA_PROFILE_SCORE"));
					sMEnvironment.setDraft(rs.getInt("DRAFT"));
	                sMEnvironment.setSdiFlag("Y".equalsIgnoreCase(rs.getString("SDI_FLAG")));
	         		    SdiAssociationDao SdiAssociationDao = new SdiAssociationDao();
	         		List sdiAssociations = SdiAssociationDao.getSdiAssociations(sMEnvironment.getEnvironmentId(),
								Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
	                // This uses the same key-registration order as getEnvironmentById: the key is
	                // bound to userDetails before SystemManagerUtil is given it.
	                String sessionKey = ApplicationUtil.generateRandomString(9);
	                PermissionChecker.setSessionKey(sessionKey, userDetails);
	                SystemManagerUtil systemManagerUtil = new SystemManagerUtil(sessionKey);
	                SystemManagerService systemManagerHelper = new SystemManagerService(systemManagerUtil);
	                List classifications = SystemManagerService.toSdiClassifications(sdiAssociations);
	                sMEnvironment.setSDIClassifications(classifications);
	                // Only the first classification fills the single-value SDI description, id and
	                // name. With none, those fields are left unset.
	                if (classifications.size() > 0) {
			         		sMEnvironment.setSdiDescription(((SDIClassification) classifications.get(0)).getDescription());
	         		sMEnvironment.setSdiClassificationId(((SDIClassification) classifications.get(0)).getId());
	         		sMEnvironment.setSdiClassificationName(((SDIClassification) classifications.get(0)).getName());
	         		}
					  // Here the workflow status is always looked up; there is no side flag. It is
					  // set only when "statusTitle" is present.
					  WorkflowStatusService statusService = new WorkflowStatusService(null);
					  JSONObject statusObject = statusService.getWorkflowStatus("" + sMEnvironment.getEnvironmentId(),AMMObjectTypes.SM_ENVIRONMENT_ID);
					  if (statusObject != null && statusObject.has("statusTitle")) {
					  sMEnvironment.setWorkflowStatus(String.valueOf(statusObject.get("statusTitle")));
					  }
					sMEnvironment.setDataQualityScore(rs.getFloat("DQTOOL_SCORE"));
					sMEnvironment.setImpactScore(rs.getFloat("IMPACT_SCORE"));

					// These flags are read as integers, so only the value 1 gives true. A SQL NULL
					// reads as 0 and gives false.
					sMEnvironment.setAuthorized(rs.getInt("IS_AUTHORIZED") == 1 ? true : false);
					sMEnvironment.setDmModel(rs.getInt("DM_MODEL_FLAG") == 1 ? true : false);
				}
			} catch (SQLException | JSONException se) {
				logger.error("Exception Occured during getEnvironment method" + se.getMessage(), se);
			} finally {
				ADSConnectionPool.release(rs, pst, con);
			}
			return sMEnvironment;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
}
