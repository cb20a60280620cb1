package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBTable;
import com.ads.users.permissions.AppSecurity;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemDetailsDao{
	
	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);
	private boolean initialized=false;

	private UserDetails userDetails = null;
	
	/**
	 * Loads one system environment into the supplied form and returns that same form. A positive
	 * sceId selects the row by its id; otherwise the row is found by environment name and system
	 * id. If the query returns no row, the form comes back unchanged. If it returns several rows,
	 * each one overwrites the setters, so the last row wins.
	 */
	public static SystemEnvironmentForm loadSystemEnvironmentDetails(String sysEnvName,
			String sysId, SystemEnvironmentForm systemEnvForm,int sceId)
	{
		try {
		Connection con = null;
		PreparedStatement preparedstatement = null;
		ResultSet rs = null;
		new CommonDao();
		CryptoLibrary crypto = new CryptoLibrary();
		

		try {
			
			con = ADSConnectionPool.getConnection();
			
			// Only a positive sceId is treated as a key. Zero or a negative value falls back to
			// the name lookup, and then sysId must parse as an int or Integer.parseInt throws
			// NumberFormatException before the query runs.
			if(sceId > 0) {
			preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvbysceid");
			preparedstatement.setInt(1, sceId);
			} else {
				preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysename");
				preparedstatement.setString(1, sysEnvName);
				preparedstatement.setInt(2, Integer.parseInt(sysId));
			}
				
			rs = preparedstatement.executeQuery();
			String sysEnvType,SYSTEM_NAME,SYSTEM_PLATFORM,SYSTEM_OS_VERSION,SPECIAL_APPROVAL_CONTINUE_INSTRUCTIONS,
			CREATED_DATE_TIME,LAST_MODIFIED_DATE_TIME,CREATED_BY,IP_ADDRESS,PORT,DBMS_NAME,
			DBMS_INSTANCE_SCHEMA,ENV_INTENDED_USE_DESCR,ENVIRONMENT_NOTES,USER_NAME,SECRET_CODE,
			DATABASE_TYPE,URL,DRIVER_NAME,LAST_LOADING_TIME,SYSTEM_ENVIRONMENT_NAME,LAST_MODIFIED_BY,DB_DOMAIN,
			DATA_FILE_NAME,DATABASE_OPTIONS,POOL_TYPE,MODEL_FILE_NAME,FILE_MANAGEMENT_SYSTEM_TYPE,FILE_LOCATION
			,PROD_SYSTEM_ID,PROD_SYSTEM_NAME,
			PROD_ENVIRONMENT_NAME,TABLE_DISPLAY_FLAG,VIEW_DISPLAY_FLAG,SYNONYM_DISPLAY_FLAG,
			COMPONENT_DISPLAY_FLAG,SYSTEM_NUMBER,CLIENT,DESTINATION,FIELD_DELIMITER,ROW_DELIMITER,SAP_MANUAL_TABLES,
			NO_OF_PARTITIONS,MAX_NO_OF_CONNECTIONS,MIN_NO_OF_CONNECTIONS,VERSION_LABEL,CHANGED_DESC,
			DQTOOL_PROFILE_ID,SDI_DESCRIPTION,SDI_FLAG;
			String USER_ID,version,SDIClassId,SDIClassificationName;
			String BUSINESS_ENTITY_TYPE ;
			int SYSTEM_ID,SCE_ID,IS_AUTHORIZED, sshPort ;
			int DM_MODEL_FLAG;
			String KERBEROS_PRINCIPAL,AUTHENTICATION_TYPE;
			String scanOptions;
			float DQScore, impactScore;
			boolean DQToolFlow;

			int dataProfileScore;
			String dataProfileScoreName;
			String oauthCrendentials;

			while (rs.next()) {
				sysEnvType = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
				SYSTEM_ENVIRONMENT_NAME = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				SYSTEM_ID = rs.getInt("SYSTEM_ID");
				SCE_ID = rs.getInt("SCE_ID");
				SYSTEM_NAME = rs.getString("SYSTEM_NAME");
				SYSTEM_PLATFORM = rs.getString("SERVER_PLATFORM");
				SYSTEM_OS_VERSION = rs.getString("SERVER_OS_VERSION");
				SPECIAL_APPROVAL_CONTINUE_INSTRUCTIONS = rs.getString("SPECIAL_APP_CON_INSTS");
				CREATED_DATE_TIME = CommonDao.formatTimestamp(rs.getTimestamp("CREATED_DATETIME"));
				LAST_MODIFIED_BY = rs.getString("LAST_MODIFIED_BY");
				LAST_MODIFIED_DATE_TIME = CommonDao.formatTimestamp(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				CREATED_BY = rs.getString("CREATED_BY");
				IP_ADDRESS = rs.getString("IP_ADDRESS");
				PORT = rs.getString("PORT");
				DBMS_NAME = rs.getString("DBMS_NAME");
				DBMS_INSTANCE_SCHEMA = rs.getString("DBMS_INSTANCE_SCHEMA");
				ENV_INTENDED_USE_DESCR = rs.getString("ENV_INTENDED_USE_DESCR");
				ENVIRONMENT_NOTES = rs.getString("ENVIRONMENT_NOTES");
				USER_NAME = rs.getString("USER_NAME");
				SECRET_CODE = rs.getString("PASSWORD");
				DATABASE_TYPE = rs.getString("DATABASE_TYPE");
				URL = rs.getString("DATABASE_URL");
				DRIVER_NAME = rs.getString("DATABASE_DRIVER");
				LAST_LOADING_TIME = CommonDao.formatTimestamp(rs.getTimestamp("LAST_LOADING_TIME"));
				USER_ID = rs.getString("USER_ID");
				DB_DOMAIN = rs.getString("DB_DOMAIN");
				DATA_FILE_NAME = rs.getString("DATA_FILE_NAME");
				MODEL_FILE_NAME = rs.getString("MODEL_FILE_NAME");
				FILE_MANAGEMENT_SYSTEM_TYPE = rs.getString("FILE_MANAGEMENT_SYSTEM_TYPE");
				FILE_LOCATION = rs.getString("FILE_LOCATION");
				PROD_SYSTEM_ID = rs.getString("PROD_SYSTEM_ID");
				PROD_SYSTEM_NAME = rs.getString("PROD_SYSTEM_NAME");
				PROD_ENVIRONMENT_NAME = rs.getString("PROD_ENVIRONMENT_NAME");
				TABLE_DISPLAY_FLAG = rs.getString("TABLE_DISPLAY_FLAG");
				VIEW_DISPLAY_FLAG = rs.getString("VIEW_DISPLAY_FLAG");
				SYNONYM_DISPLAY_FLAG= rs.getString("SYNONYM_DISPLAY_FLAG");
				COMPONENT_DISPLAY_FLAG= rs.getString("COMPONENT_DISPLAY_FLAG");
				SYSTEM_NUMBER= rs.getString("SYSTEM_NUMBER");
				CLIENT= rs.getString("CLIENT");
				DESTINATION= rs.getString("DESTINATION");
				FIELD_DELIMITER= rs.getString("FIELD_DELIMITER");
				ROW_DELIMITER= rs.getString("ROW_DELIMITER");
				SAP_MANUAL_TABLES= rs.getString("SAP_MANUAL_TABLES");
				NO_OF_PARTITIONS= rs.getString("NO_OF_PARTITIONS");
				MAX_NO_OF_CONNECTIONS= rs.getString("MAX_NO_OF_CONNECTIONS");
				MIN_NO_OF_CONNECTIONS= rs.getString("MIN_NO_OF_CONNECTIONS");
				DATABASE_OPTIONS= rs.getString("DATABASE_OPTIONS");
				POOL_TYPE= rs.getString("DATABASE_POOL_TYPE");
				version= rs.getString("VERSION");
				VERSION_LABEL= rs.getString("VERSION_LABEL");
				// A missing profile id becomes "-1" rather than null, so callers always receive a
				// string.
				DQTOOL_PROFILE_ID = rs.getString("DQTOOL_PROFILE_ID") != null ? rs.getString("DQTOOL_PROFILE_ID") : "-1";
				CHANGED_DESC=rs.getString("CHANGED_DESC");
				IS_AUTHORIZED = rs.getInt("IS_AUTHORIZED");
				DM_MODEL_FLAG = rs.getInt("DM_MODEL_FLAG");
				// getInt returns 0 for SQL NULL, so the check below treats both NULL and any
				// non-positive stored value as "use port 22".
				sshPort = rs.getInt("SSH_PORT");
				KERBEROS_PRINCIPAL= rs.getString("KERBEROS_PRINCIPAL");
				AUTHENTICATION_TYPE= rs.getString("AUTHENTICATION_TYPE");
				systemEnvForm.setSshPort(sshPort > 0 ? sshPort : 22);
				systemEnvForm.setKerberosPrincipal(StringUtils.trim(KERBEROS_PRINCIPAL));
				systemEnvForm.setAuthenticationType(StringUtils.trim(AUTHENTICATION_TYPE));
				scanOptions  = rs.getString("SCAN_OPTIONS");
				systemEnvForm.setScanOptions(scanOptions);
				dataProfileScore = rs.getInt("DATA_PROFILE_SCORE");
				dataProfileScoreName = "";
				// The stored OAuth credentials are decrypted here, so the form holds the plain
				// value produced by CryptoLibrary.
				oauthCrendentials = crypto.decrypt(rs.getString("OAUTH_CREDENTIALS"));
				SDI_FLAG = rs.getString("SDI_FLAG");
				// Both SQL NULL and the literal text "null" are treated as absent, which maps to
				// an empty description.
				SDI_DESCRIPTION = rs.getString("SDI_DESCRIPTION") != null && !"null".equals(rs.getString("SDI_DESCRIPTION")) ? rs.getString("SDI_DESCRIPTION") : "";
				// An absent class id becomes "-1" so that the Integer.parseInt further down never
				// receives null. Any other non-numeric text would still make that parse throw.
				SDIClassId = rs.getString("SDI_CLASS_ID") != null && !"null".equals(rs.getString("SDI_CLASS_ID")) ? rs.getString("SDI_CLASS_ID") : "-1";
				SDIClassificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,SDIClassId); // from bag
				DQScore = ApplicationUtil.roundFloatValue(rs.getFloat("DQTOOL_SCORE"),ApplicationConstants.DQ_PRECISION_LENGTH);
				impactScore = ApplicationUtil.roundFloatValue(rs.getFloat("IMPACT_SCORE"),ApplicationConstants.DQ_PRECISION_LENGTH);

				DQToolFlow = rs.getBoolean("DQTOOL_FLAG");
				BUSINESS_ENTITY_TYPE = rs.getString("BUSINESS_ENTITY_TYPE");
				// The lookup result is normalised the same way: null or the text "null" becomes
				// "".
				if (SDIClassificationName == null || "null".equals(SDIClassificationName))
				SDIClassificationName = "";

				// Only positive scores are looked up by name. A 0 score, which getInt also returns
				// for NULL, keeps the empty name while the id is still stored as 0.
				if (dataProfileScore > 0)
					dataProfileScoreName = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,""+dataProfileScore);

				systemEnvForm.setDataProfileScoreId(dataProfileScore);
				systemEnvForm.setDataProfileScore(dataProfileScoreName);

				systemEnvForm.setOauthCredentials(oauthCrendentials);
				systemEnvForm.setSysEnvironmentName(SYSTEM_ENVIRONMENT_NAME);
				systemEnvForm.setSysEnvironmentType(sysEnvType != null ? sysEnvType.trim() : "");
				systemEnvForm.setIpAddress(IP_ADDRESS);
				systemEnvForm.setPort(PORT);				
				systemEnvForm.setSystemId("" + SYSTEM_ID);
				systemEnvForm.setSce_id(SCE_ID);
				systemEnvForm.setSystemName(SYSTEM_NAME);
				systemEnvForm.setServerPlatForm(SYSTEM_PLATFORM != null ? SYSTEM_PLATFORM.trim() : "");
				systemEnvForm.setServerOSVersion(SYSTEM_OS_VERSION != null ? SYSTEM_OS_VERSION.trim() : "");
				systemEnvForm.setCreatedDateTime(CREATED_DATE_TIME);
				systemEnvForm.setLastModifiedBy(LAST_MODIFIED_BY);
				systemEnvForm.setLastModifiedDateTime(LAST_MODIFIED_DATE_TIME);
				systemEnvForm.setCreatedBy(CREATED_BY);
				systemEnvForm.setSpecialApprovalContvyInstructions(SPECIAL_APPROVAL_CONTINUE_INSTRUCTIONS != null ? SPECIAL_APPROVAL_CONTINUE_INSTRUCTIONS.trim() : "");
				systemEnvForm.setDBMSName(DBMS_NAME);
				systemEnvForm.setDBMSInstanceSchema(DBMS_INSTANCE_SCHEMA);
				systemEnvForm.setEnvIntendedUseDescr(ENV_INTENDED_USE_DESCR != null ? ENV_INTENDED_USE_DESCR.trim() : "");
				systemEnvForm.setEnvironmentNotes(ENVIRONMENT_NOTES != null ? ENVIRONMENT_NOTES.trim() : "");
				systemEnvForm.setUserName(USER_NAME);
				systemEnvForm.setSecretCode(SECRET_CODE);
				systemEnvForm.setDataBaseType(DATABASE_TYPE);
				systemEnvForm.setUrl(URL);
				systemEnvForm.setDriverName(DRIVER_NAME);
				systemEnvForm.setLastLoadingTime(LAST_LOADING_TIME);
				systemEnvForm.setUpdatedUser(USER_ID);
				systemEnvForm.setDbDomain(DB_DOMAIN);
				systemEnvForm.setDataFileName(DATA_FILE_NAME);
				systemEnvForm.setDatabaseOptions(DATABASE_OPTIONS != null ? DATABASE_OPTIONS.trim() : "");
				systemEnvForm.setConnectionPoolType(POOL_TYPE);
				systemEnvForm.setModelFileName(MODEL_FILE_NAME);
				systemEnvForm.setFileMgtSysType(FILE_MANAGEMENT_SYSTEM_TYPE != null ? FILE_MANAGEMENT_SYSTEM_TYPE.trim() : "");
				systemEnvForm.setFileLocation(FILE_LOCATION != null ? FILE_LOCATION.trim() : "");
				systemEnvForm.setProdSystemId(PROD_SYSTEM_ID);
				systemEnvForm.setProdSystemName(PROD_SYSTEM_NAME != null ? PROD_SYSTEM_NAME.trim() : "");
				systemEnvForm.setProdEnvName(PROD_ENVIRONMENT_NAME != null ? PROD_ENVIRONMENT_NAME.trim() : "");
				systemEnvForm.setTableDisplayFlag(TABLE_DISPLAY_FLAG);
				systemEnvForm.setComponentDisplayFlag(COMPONENT_DISPLAY_FLAG);
				systemEnvForm.setViewDisplayFlag(VIEW_DISPLAY_FLAG);
				systemEnvForm.setSynonymDisplayFlag(SYNONYM_DISPLAY_FLAG);
				systemEnvForm.setSystemNumber(SYSTEM_NUMBER);
				systemEnvForm.setClient(CLIENT);
				systemEnvForm.setDestination(DESTINATION);
				systemEnvForm.setFieldDelimiter(FIELD_DELIMITER);
				systemEnvForm.setRowDelimiter(ROW_DELIMITER);
				systemEnvForm.setSapManualTables(SAP_MANUAL_TABLES);
				systemEnvForm.setNoOfPartitions(NO_OF_PARTITIONS);				
				systemEnvForm.setMaxNoOfConnections(MAX_NO_OF_CONNECTIONS);
				systemEnvForm.setMinNoOfConnections(MIN_NO_OF_CONNECTIONS);
				systemEnvForm.setVersion(version);
				systemEnvForm.setVersionLabel(VERSION_LABEL != null ? VERSION_LABEL.trim() : "");
				systemEnvForm.setChangeDescription(CHANGED_DESC);
				systemEnvForm.setVisibility(rs.getInt("VISIBLE"));

				systemEnvForm.setSdiDescription(SDI_DESCRIPTION);
				// Only "Y", in either case, enables the flag; null or any other value disables it.
				systemEnvForm.setSdiFlag("Y".equalsIgnoreCase(SDI_FLAG) ? true : false);
				systemEnvForm.setSdiClassificationId(Integer.parseInt(SDIClassId));
				systemEnvForm.setSdiClassificationName(SDIClassificationName);
				systemEnvForm.setDataQualitySyncEnabled(DQToolFlow);
				systemEnvForm.setDqScore(DQScore);
				systemEnvForm.setImpactScore(impactScore);
				systemEnvForm.setBusinessEntityType(BUSINESS_ENTITY_TYPE);
				
				// Only the exact value 1 counts as true for both flags; 0, NULL and any other
				// number give false.
				systemEnvForm.setAuthorized(IS_AUTHORIZED == 1 ? true : false);
				systemEnvForm.setDmModel(DM_MODEL_FLAG == 1 ? true : false);
			}

		} catch (SQLException e) {
			// The original SQLException is only logged by its message and is not chained to the
			// DaoException.
			logger.error("Exception Occured during Getting the System_Details - {}", e.getMessage());
			throw new DaoException("Exception Occured during get system" + sysEnvName);
		} finally {
			// Releases the result set, statement and connection on both success and failure,
			// including when no statement was prepared.
			ADSConnectionPool.release(rs, preparedstatement, con);
		}

		return systemEnvForm;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	/**
	 * Lists the environments of one system as value objects. The query text is chosen from three
	 * inputs: whether tables are included, whether the caller is a non-master user, and the tree
	 * or environment flags. The parameters bound later must match the placeholders of whichever
	 * query was chosen.
	 */
	public final List getSystemEnvs(String systemId, boolean includeTables, boolean forComponentTree, boolean systemEnvironmentFlag)
	 {
		 try
		 {
		 List vect = new ArrayList();
		 Connection con = null;
		 PreparedStatement preparedstatement = null;
		 ResultSet rs = null;
		 StringBuffer sql = new StringBuffer();
		 
		 // systemId must be numeric; otherwise NumberFormatException is thrown before any
		 // connection is taken.
		 int nsystemId = Integer.parseInt(systemId);
		 boolean userSecurity = false;

		 try
		 {
			 con = ADSConnectionPool.getConnection();
			 
			 //Check whether tables are required also or not
	         if(includeTables)
			     {
				 // Checking the userrole should be masterrole or not
				if(userDetails!=null && (!AppSecurity.isPermitted("com.ads.master",userDetails)))
				    {
					// if userrole is not masterrole means we have to apply filter as getting systems whch are permitted for that user
					userSecurity=true;
					// check whether systemenvironments required or not
					if(forComponentTree)
					    sql.append(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsbyassignedusersforcomponenttree"));
					else if(systemEnvironmentFlag)
						sql.append(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysidbyassignedusers"));
					else
						sql.append(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsbyassignedusers"));
				    }
                 else if(forComponentTree)
					 sql.append(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsforcomponenttree"));
                 else if(systemEnvironmentFlag)
					 sql.append(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysid"));
				else
					 sql.append(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabs"));
				
			     }
	         else
				    {
				// here we don't require tables and check whether user is of masterrole or not
				if(userDetails!=null && (!AppSecurity.isPermitted("com.ads.master",userDetails))){
				    // Row filtering by assigned user applies only when userDetails is set and
				    // lacks the master permission. With no userDetails, the unfiltered query is
				    // used.
				    userSecurity=true;
				    sql.append(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysidbyassignedusers"));
				}
				else
					sql.append(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysid"));
				    }
				    int fetchSize = 1000;
				    preparedstatement = con.prepareStatement(sql.toString());
				    // Fetch size 1000 is a driver hint for how many rows to pull per round trip;
				    // it does not limit the result.
				    preparedstatement.setFetchSize(fetchSize);
				    
				    // Placeholders are bound in a fixed order: the optional "ETL" and COMPONENT
				    // pair, then the five user-security values, then the system id and 0.
				    // Reordering or renaming a query must keep this sequence. For example, a
				    // non-master caller with includeTables true and systemEnvironmentFlag false
				    // binds positions 1 through 9, with the system id at 8 and 0 at 9.
				    int position = 0;
				    // The type pair is skipped when systemEnvironmentFlag is true, because that
				    // branch selects the environment-only queries, which have no such
				    // placeholders.
				    if (includeTables && !systemEnvironmentFlag){
				    position++;
						preparedstatement.setString(position, "ETL");
						position++;
						preparedstatement.setString(position, DBTable.TableType.COMPONENT.name());
				    }
				    if (userSecurity)
					{
					    // The user id is bound twice: once for the direct user assignment and once
					    // for the role assignment.
					    position++;
						preparedstatement.setString(position, AMMObjectTypes.SM_ENVIRONMENT_ID);
						position++;
						preparedstatement.setString(position, AMMObjectTypes.ADS_USER_ID);
						position++;
						preparedstatement.setString(position, this.userDetails.getUserId());
						position++;
						preparedstatement.setString(position, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						position++;
						preparedstatement.setString(position, this.userDetails.getUserId());
					}
				    
				    position++;
					preparedstatement.setInt(position, nsystemId);
					position++;
				    preparedstatement.setInt(position, 0);
					
				    rs = preparedstatement.executeQuery();
				
				while(rs.next())
				{
					    SystemEnvironmentVO vo = new SystemEnvironmentVO();
					    vo.setSysEnvironmentType(rs.getString("SYSTEM_ENVIRONMENT_TYPE"));
					    vo.setSystemId(rs.getString("SYSTEM_ID"));
					    vo.setSystemName(rs.getString("SYSTEM_NAME"));
					    vo.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
					    vo.setDataBaseType(rs.getString("DATABASE_TYPE"));
					    vo.setSceid(rs.getString("SCE_ID"));
					    vo.setDBMSInstanceSchema(rs.getString("DBMS_INSTANCE_SCHEMA"));
					    vo.setVersion(rs.getString("VERSION"));
					    vo.setVersionLabel(rs.getString("VERSION_LABEL"));
					    vo.setChangeDescription(rs.getString("CHANGED_DESC"));
					    vo.setStatus(rs.getString("STATUS"));
					    vo.setVisibility(rs.getInt("VISIBLE"));
					    vo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
					    vect.add(vo);
				}
		 }
		 catch (SQLException e)
		 {
			logger.error("Exception Occured during getSystemEnvs: " + ApplicationUtil.replaceCLRFString(systemId), e);
			throw new DaoException("Exception Occured in getSystemEnvs method" + systemId);
		 }
		 finally
	        {
		    ADSConnectionPool.release(rs, preparedstatement, con);
		    
	        }
		return vect;
		 }
		 catch (Throwable thrown)
		 {
			throw rethrow(thrown);
		 }
	 }
         /**
          * Builds JSON entries for the environments of a system that have children,
          * to be inserted in the Component tree.
          * 
          * */

		public final JSONArray getSystemEnvsArray(String systemId, boolean isSubSystemOrgGroups) {

		Connection con = null;
		PreparedStatement preparedstatement = null;
		ResultSet rs = null;
		JSONArray array = new JSONArray();
		int nsystemId = Integer.parseInt(systemId);

		boolean userSecurity = false;

		try {
			con = ADSConnectionPool.getConnection();

			// The same non-master rule applies as in getSystemEnvs: filtering happens only when
			// userDetails is present and lacks the master permission.
			if (this.userDetails != null && !(AppSecurity.isPermitted("com.ads.master", this.userDetails))) {
			// if userrole is not masterrole means we have to apply filter as getting systems whch are permitted for that user
				userSecurity = true;
					if (isSubSystemOrgGroups) {
						preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemdetailsdao.getallsysenvnameswithoutcomponents");
				} else {
						preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemdetailsdao.getallsysenvnameswithcomponents");
				}
			} else {
				if (isSubSystemOrgGroups) {
					preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemdetailsdao.getsystemenvsarraywithoutcomponents");
				} else {
					preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemdetailsdao.getsystemenvsarraywithcomponents");
				}
			}
            
			int fetchSize = 1000;
			preparedstatement.setFetchSize(fetchSize);

			int position = 0;
			// The sub-system queries take "ETL" twice, then COMPONENT, ahead of the security and
			// system-id parameters. The order must match the placeholders in those queries.
			if (isSubSystemOrgGroups) {			
				position++;
				preparedstatement.setString(position, "ETL");
				position++;
				preparedstatement.setString(position, "ETL");
				position++;
				preparedstatement.setString(position, DBTable.TableType.COMPONENT.name());
			}
			if (userSecurity) {
				position++;
				preparedstatement.setString(position, AMMObjectTypes.SM_ENVIRONMENT_ID);
				position++;
				preparedstatement.setString(position, AMMObjectTypes.ADS_USER_ID);
				position++;
				preparedstatement.setString(position, this.userDetails.getUserId());
				position++;
				preparedstatement.setString(position, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				position++;
				preparedstatement.setString(position, this.userDetails.getUserId());
			}

			position++;
			preparedstatement.setInt(position, nsystemId);
			position++;
			preparedstatement.setInt(position, 0);

			rs = preparedstatement.executeQuery();
          
			while (rs.next()) {
				JSONObject jObject = new JSONObject();
				boolean hasChilds;
				hasChilds = rs.getBoolean("HasChilds");
				// Rows whose HasChilds value is false are dropped, so the tree only receives
				// environments that can be expanded.
				if (hasChilds) {
					// The id is sent as a string of SCE_ID, and objectTypeId and objectType tell
					// the tree that this node is an environment.
					jObject.put("id", String.valueOf(rs.getInt("SCE_ID")));
					jObject.put("name", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
					jObject.put("systemId", rs.getString("SYSTEM_ID"));
					jObject.put("systemName", rs.getString("SYSTEM_NAME"));
					jObject.put("dataBaseType", rs.getString("DATABASE_TYPE"));
					jObject.put("objectTypeId",  AMMObjectTypes.SM_ENVIRONMENT_ID);
					jObject.put("hasChilds", hasChilds);
					jObject.put("objectType", "SM_ENVIRONMENT");
					
					array.put(jObject);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getSystemEnvsArray: " + ApplicationUtil.replaceCLRFString(systemId), e);
			return array;
		} finally {
			ADSConnectionPool.release(rs, preparedstatement, con);
		}
		return array;
	}
	
}
