package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.CallableStatement;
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

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONObject;

public class SystemEnvironmentDao {
	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	private CommonDao commonDao = new CommonDao();
	private Timestamp dateTime = CommonDao.getDateTime();
	private UserDetails userDetails;
	private boolean initialized = false;
	private static String[] chartColors = {"#03A0CE", "#DBD9D6", "#00A9A2", "#E9636E", "#F79548",
							"#F6C65B", "#92d050" };
	private static final String[] changeReportHeaders = {"#", "Change Description", "System Name", "Environment", "Table", "Column",
							"Data Type", "Length", "Precision", "Scale", "primary Key", "Natural Key", "Foreign key", "Nullability",
							"Definition", "Logical Name", "Expanded Logical Name", "Comments"};
	
	public static void saveProjectSystem(Map transformationInfo, String projId,String systemName){
		try {
			Connection conn = null;
			PreparedStatement ps = null;
			try{
				conn = ADSConnectionPool.getConnection();
				String transNme=(String) transformationInfo.get("transformationName");
				transNme=transNme.substring(1, transNme.length()-1);
				String pCode=(String) transformationInfo.get("psuedoCode");
				pCode=pCode.substring(1, pCode.length()-1);
				String comments=(String) transformationInfo.get("transformationDescription");
				comments=comments.substring(1, comments.length()-1);
				ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.instprojsystemsvalues");
				ps.setInt(1, Integer.parseInt(projId));
				ps.setString(2, pCode);
				ps.setString(3, systemName);
				ps.setString(4, comments);
				ps.setString(5, transNme);
				ps.executeUpdate();
			}catch (SQLException e) {
				logger.error("Exception Occured during Method save "+transformationInfo+"Project Id: "+projId,e);
				throw new DaoException("Exception Occured during Method save "+transformationInfo+"Project Id: "+projId);
			}finally{
				ADSConnectionPool.release(null,ps,conn);
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	public static void deleteSystem(String systemName){
		try {
			Connection conn = null;
			PreparedStatement ps = null;
			try{
				conn = ADSConnectionPool.getConnection();
				ps =SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.dltprojsyswhrsysname");
				ps.setString(1, systemName);
				ps.executeUpdate();
			}catch (SQLException e) {
				logger.error("Exception Occured during Method delete(System) "+systemName,e);
				throw new DaoException("Exception Occured during Method delete(System) "+systemName);
			}finally{
				ADSConnectionPool.release(null,ps,conn);
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	public final List loadSchemas(JSONObject object){
		List<String> schemaList =  new  ArrayList<String>();
		Connection conn = null;
		PreparedStatement ps = null;
		CallableStatement ps2 = null;
		ResultSet rs = null;
		String environmentId = null, systemId = null, loggedInUser = null, sysEnvName = null, configTree = null;
		SystemDetailsDao sysDao = new SystemDetailsDao();
		try{
			environmentId = String.valueOf(object.getString("environmentId"));
			if(object.has("configTree")){
				systemId = String.valueOf(object.getString("systemId"));
				sysEnvName = String.valueOf(object.getString("sysEnvName"));
				loggedInUser = String.valueOf(object.getString("loginUser"));
				configTree = String.valueOf(object.getString("configTree"));
			}
			conn = ADSConnectionPool.getConnection();
			if("y".equalsIgnoreCase(configTree)){
				String configAlltables = sysDao.checkEnvironmentAllTablesInConfiguration(systemId,sysEnvName,
						loggedInUser);
				if("ALLTABLES".equalsIgnoreCase(configAlltables) || configAlltables == null){
					if(initialized){
						ps2 = SqlQueryLoader.prepareCall(conn, "com.brivonix.systemmanager.dao.loadSchemasForTree");
						ps2.setString(1, environmentId);
						ps2.registerOutParameter(2, -10);
						ps2.execute();
						rs = (ResultSet) ps2.getObject(2);
					}else{
						ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.loadSchemasForTree");
						ps.setString(1, environmentId);
						rs = ps.executeQuery();
					}
				}else{
					if(initialized){
						ps2 = SqlQueryLoader.prepareCall(conn, "com.brivonix.systemmanager.dao.loadSchemasByConfigurationForTree");
						ps2.setString(1, AMMObjectTypes.SM_TABLE_ID);
						ps2.setString(2, loggedInUser);
						ps2.setString(3, "CONFIG_MM_TREE_METADATA");
						ps2.setInt(4, Integer.parseInt(systemId));
						ps2.setString(5, environmentId);
						ps2.registerOutParameter(6, -10);
						ps2.execute();
						rs = (ResultSet) ps2.getObject(6);
					}else{
						ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.loadSchemasByConfigurationForTree");
						ps.setString(1, AMMObjectTypes.SM_TABLE_ID);
						ps.setString(2, loggedInUser);
						ps.setString(3, "CONFIG_MM_TREE_METADATA");
						ps.setInt(4, Integer.parseInt(systemId));
						ps.setString(5, environmentId);
						rs = ps.executeQuery();
					}
				}
			}else if(initialized){
				ps2 = SqlQueryLoader.prepareCall(conn, "com.brivonix.systemmanager.dao.loadSchemasForTree");
				ps2.setString(1, environmentId);
				ps2.registerOutParameter(2, -10);
				ps2.execute();
				rs = (ResultSet) ps2.getObject(2);
			}else{
				ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.loadSchemasForTree");
				ps.setString(1, environmentId);
				rs = ps.executeQuery();
			}

			while(rs.next()) {
				String schemaName =  rs.getString("SCHEMA_NAME");
				if(schemaName !=null)
					schemaList.add(schemaName);
			}
		}catch (SQLException e){
			logger.error("Exception Occured during Method loadSchemas ",e);
		}finally{
			if(ps2 != null){
				ADSConnectionPool.release(ps2);
			}
			ADSConnectionPool.release(rs, ps, conn);
		}
		return schemaList;
	}
	
	public final List<TablesVo> getSchemaTables(JSONObject object){
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String environmentId = null, systemId = null, loggedInUser = null, sysEnvName = null, configTree = null;
		List<TablesVo> schematableList =  new  ArrayList<TablesVo>();
		environmentId = String.valueOf(object.getString("environmentId"));
		SystemDetailsDao sysDao = new SystemDetailsDao();
		try{
			String selectedSchema = String.valueOf(object.getString("schemaName"));
			if(object.has("configTree")){
				systemId = String.valueOf(object.getString("systemId"));
				sysEnvName = String.valueOf(object.getString("sysEnvName"));
				loggedInUser = String.valueOf(object.getString("loginUser"));
				configTree = String.valueOf(object.getString("configTree"));
			}
			conn = ADSConnectionPool.getConnection();
			if("y".equalsIgnoreCase(configTree)){
				String configAlltables = sysDao.checkEnvironmentAllTablesInConfiguration(systemId,sysEnvName,
						loggedInUser);
				if("ALLTABLES".equalsIgnoreCase(configAlltables) || configAlltables == null){
					ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.getSchemaTables");
					ps.setFetchSize(1000);
					ps.setString(1, selectedSchema.concat("."));
					ps.setInt(2, Integer.parseInt(environmentId));
					ps.setString(3, selectedSchema);
				}else{
					ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.getSchemaTablesByConfiguration");
					ps.setFetchSize(1000);
					ps.setString(1, selectedSchema.concat("."));
					ps.setString(2, AMMObjectTypes.SM_TABLE_ID);
					ps.setString(3, loggedInUser);
					ps.setString(4, "CONFIG_MM_TREE_METADATA");
					ps.setInt(5, Integer.parseInt(environmentId));
					ps.setString(6, selectedSchema);
				}
			}else{
				ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.getSchemaTables");
				ps.setFetchSize(1000);
				ps.setString(1, selectedSchema.concat("."));
				ps.setInt(2, Integer.parseInt(environmentId));
				ps.setString(3, selectedSchema);
			}
			rs = ps.executeQuery();
			while(rs.next()) {
				TablesVo vo = mapTableVo(rs);
				vo.setSchemaName(selectedSchema);
				schematableList.add(vo);
			}
		}catch (SQLException e){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getSchemaTables "+ environmentId),e);
		}finally{
			ADSConnectionPool.release(rs, ps, conn);
		}
		return schematableList;
	}
	
	private static TablesVo mapTableVo(ResultSet rs){
		TablesVo vo = new TablesVo();
		try {
			vo.setSystemId(rs.getString("SYSTEM_ID"));
			vo.setSystemName(rs.getString("SYSTEM_NAME"));
			vo.setEnvName(rs.getString("system_env_name"));
			vo.setDataBaseType(rs.getString("DATABASE_TYPE"));
			vo.setFullyQualifiedTableName(rs.getString("FULLY_QUALIFIED_TABLE_NAME"));
			vo.setTableName(rs.getString("TABLE_NAME"));
			vo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
			vo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
			vo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
			vo.setTableDefinition(rs.getString("TABLE_DEF"));
			vo.setTableComments(rs.getString("TABLE_COMMENTS"));
			vo.setCreatedBy(rs.getString("CREATED_BY"));
			vo.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
			vo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			vo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
			vo.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
			vo.setTableAlias(rs.getString("TABLE_ALIAS"));
			vo.setType(rs.getString("TYPE"));
			vo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
			vo.setStmId(rs.getString("STM_ID"));
			vo.setSce_id(rs.getString("SCE_ID"));
			vo.setDeclarationPath(rs.getString("DECLARATION_PATH"));
			vo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"), false));
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method tableVoMapper"),e);
		}
		return vo;
	}
	
	public static List getTables2(){
		try {
			List<TablesVo> tableList = new ArrayList<TablesVo>();
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			try{
				conn = ADSConnectionPool.getConnection();
				ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.slttblnamevldsystblmetadata");
				ps.setFetchSize(1000);
				rs = ps.executeQuery();
				while(rs.next()) {
					String tableName =  rs.getString("TABLE_NAME");
					
					TablesVo vo = new TablesVo();
					vo.setTableName(tableName);
					tableList.add(vo);
				}
			}catch (SQLException e) {
				logger.error("Exception Occured during Method getTables ",e);
				throw new DaoException("Exception Occured during Method getTables ");
			}finally{
				ADSConnectionPool.release(rs,ps,conn);
			}
			return tableList;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	public static List getEnvironments(){
		try {
			List<EnvironmentsVo> environmentList = new ArrayList<EnvironmentsVo>();
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			try{
				conn = ADSConnectionPool.getConnection();
				ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvnamesysconenv");
				rs = ps.executeQuery();
				while(rs.next()) {
					String environmentName =  rs.getString("SYSTEM_ENVIRONMENT_NAME");
					EnvironmentsVo vo = new EnvironmentsVo();
					vo.setEnvironmentName(environmentName);
					environmentList.add(vo);
				}
			}catch (SQLException e) {
				logger.error("Exception Occured during Method getEnvironments ",e);
				throw new DaoException("Exception Occured during Method getEnvironments ");
			}finally{
				ADSConnectionPool.release(rs,ps,conn);
			}
			return environmentList;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	public final List getAllSystems(){
		try {
			Map<Integer, EnvironmentsVo> systemMap = new LinkedHashMap<>();
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			int count = 0;
			
			try {
				conn = ADSConnectionPool.getConnection();
				if(userDetails ==null || AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdtlsvldsystblmetdt");
				} else {
					ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemdetailsdao.sltvalidsysdefdetlsorderbyname");
					ps.setString(1,AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(2, AMMObjectTypes.ADS_USER_ID);
					ps.setString(3, userDetails.getUserId());
					ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(5, userDetails.getUserId());
				}
				rs = ps.executeQuery();
				while(rs.next()){
					int systemId = rs.getInt("SYSTEM_ID");
					String systemName = rs.getString("SYSTEM_NAME");
				
					EnvironmentsVo vo = new EnvironmentsVo();
					vo.setSystemId(""+systemId);
					vo.setSystemName(systemName);
					systemMap.put(systemId,vo);
				}
				
				ADSConnectionPool.release(rs,ps);

				String isHiddenEnv = "1";
				if((userDetails !=null && AppSecurity.isPermitted("com.ads.master", userDetails)) || 
					(userDetails !=null && AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.showhiddenenvs", userDetails))){
					isHiddenEnv = "1,0";
				}
				boolean isUserPermitted = userDetails !=null ? AppSecurity.isPermitted("com.ads.master",userDetails) : true;
				String query = null;
				if(isUserPermitted){
					query = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysconenvsystblmtdtwithsid";
				}else{
					query = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysconenvsystblmtdtbyuserid";
				}
				SqlQueryLoader.getQuery(query);
				ps = SqlQueryLoader.prepareStatement(conn, query);
				if(isUserPermitted){
					ps.setString(1,isHiddenEnv);
				}else{
					ps.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(2, AMMObjectTypes.ADS_USER_ID);
					ps.setString(3, userDetails.getUserId());
					ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(5, userDetails.getUserId());
					ps.setString(6,isHiddenEnv);
				}
				
				rs = ps.executeQuery();
				List envlist = new ArrayList();
				HashMap<String, List<String>> systemEnvironmentType =  new HashMap<>();
				while (rs.next()) {
	                int systemId = rs.getInt("SYSTEM_ID");
	                String environments = rs.getString("SYSTEM_ENVIRONMENT_NAME");
	                String dbType = rs.getString("DATABASE_TYPE");
	                String sce_id = rs.getString("SCE_ID");
	                String systemEnvironmentTypes = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
	                String businessEntity = ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_ENTITY_TYPE"), true) ? " " 
	                		: rs.getString("BUSINESS_ENTITY_TYPE");
	                List<String> systemenvironmentTypes = systemEnvironmentType.getOrDefault(""+ systemId, new ArrayList<>());
	                systemEnvironmentType.put(""+ systemId, systemenvironmentTypes);
	                // A new system ID starts: the collected list belongs to the previous system
	                if (count != 0 && systemId != count) {
	                	EnvironmentsVo environmentsVo = systemMap.get(count);
	                    environmentsVo.setEnvironment(envlist);
	                    envlist = new ArrayList<String>();
	                    envlist.add(environments + "`" + dbType + "`" 
								+ businessEntity + "`" + sce_id + "` ENVIRONMENT");
	                    count = systemId;
	                } else {
	                      envlist.add(environments + "`" + dbType + "`" 
	  							+ businessEntity + "`" + sce_id + "` ENVIRONMENT");
	                      count = systemId;
	                }
	                EnvironmentsVo environmentsVo = systemMap.get(count);
	                systemenvironmentTypes.add(systemEnvironmentTypes);
	                environmentsVo.setSystemEnvironmentType( systemenvironmentTypes);
				}
				EnvironmentsVo environmentsVo = systemMap.get(count);
	            environmentsVo.setEnvironment(envlist);
	            if(environmentsVo.getSystemEnvironmentType() == null) {
	            	environmentsVo.setSystemEnvironmentType(new ArrayList<String>());
	            }
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getAllSystems ",e);
				throw new DaoException("Exception Occured during Method getAllSystems");
			} finally{
				ADSConnectionPool.release(rs,ps,conn);
			}
			return new ArrayList<EnvironmentsVo>(systemMap.values());
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	public final HashMap<Integer, List<Integer>> getAllEnvsBySysIds(List<Integer> selectedSystems){
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean queryWithUserId = false;
		HashMap<Integer,List<Integer>> systemEnvMap = new HashMap<>();
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingenvnames";
			if(userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
				query = "com.brivonix.systemmanager.dao.systemdetailsdao.getallsystemenvsbysysidsbyuserassignment";
				queryWithUserId = true;
			}
			ps = SqlQueryLoader.prepareStatement(conn, query);
			ps.setFetchSize(1000);
			int count = 0;
			if(queryWithUserId){
				ps.setString(++count, AMMObjectTypes.SM_ENVIRONMENT_ID);
				ps.setString(++count, AMMObjectTypes.ADS_USER_ID);
				ps.setString(++count, userDetails.getUserId());
				ps.setString(++count, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				ps.setString(++count, userDetails.getUserId());
			}
			ps.setString(++count,StringUtils.join(selectedSystems, ","));
			rs = ps.executeQuery();
			while (rs.next()) {
				int systemId = rs.getInt("SYSTEM_ID");
                int sceId = rs.getInt("SCE_ID");
                List<Integer> sceIds = systemEnvMap.getOrDefault(systemId, new ArrayList<Integer>());
                sceIds.add(sceId);
                systemEnvMap.put(systemId,sceIds);
            }
		} catch (SQLException e) {
			logger.error("Exception Occured during getAllEnvsBySysIds ",e);
		} finally{
			ADSConnectionPool.release(rs,ps,conn);
		}
		return systemEnvMap;
	}
	
	public final List getSystemOnlyList(){
		try {
			Map<Integer, EnvironmentsVo> systemMap = new LinkedHashMap<>();
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			try {
				conn = ADSConnectionPool.getConnection();
				if(userDetails ==null || AppSecurity.isPermitted("com.ads.master", userDetails)) {
					ps = conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdtlsvldsystblmetdt"));
				} else {
					ps =conn.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltvalidsysdefdetlsorderbyname"));
					ps.setString(1,AMMObjectTypes.SM_ENVIRONMENT_ID);
					ps.setString(2, AMMObjectTypes.ADS_USER_ID);
					ps.setString(3, userDetails.getUserId());
					ps.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					ps.setString(5, userDetails.getUserId());
				}
				rs = ps.executeQuery();
				while(rs.next()){
					int systemId = rs.getInt("SYSTEM_ID");
					String systemName = rs.getString("SYSTEM_NAME");
				
					EnvironmentsVo vo = new EnvironmentsVo();
					vo.setSystemId(""+systemId);
					vo.setSystemName(systemName);
					systemMap.put(systemId,vo);
				}
				ADSConnectionPool.release(rs,ps);
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getSystemOnlyList ",e);
				throw new DaoException("Exception Occured during Method getSystemOnlyList");
			} finally{
				ADSConnectionPool.release(rs,ps,conn);
			}
			return new ArrayList<EnvironmentsVo>(systemMap.values());
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
}
