package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.RequestStatus;
import com.security.SystemDetailsDao;
import com.security.SystemEnvironmentDao;
import com.security.WorkflowStatusService;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);

	private UserDetails userDetails;

	private static final String complexTypeNames  [] = {"struct","array","map","uniontype"};
	public SystemEnvironmentHelper() {

	}

	/**
	 * The user details are passed to the DAOs and workflow services that take them. With the
	 * no-argument constructor they stay null until setUserDetails is called.
	 */
	public SystemEnvironmentHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
	
	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
	
	/**
	 * Returns null when the lookup fails. The DAO is built with the current user details, unlike
	 * most other methods here.
	 */
	public List getallProjects(String globalid) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao(userDetails);
		List projectlist = null;
		try {
			projectlist = sysenvDAO.getAllProjects(globalid);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getallProjects : {}", e.getMessage());
		}
		return projectlist;
	}
	/**
	 * Returns "-1" when the lookup throws, so callers must treat "-1" as "not found or failed"
	 * rather than expecting an exception.
	 */
	public String getSystemIdByName(String sourcesystemname) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		try {
			return SystemEnvironmentDao.getSystemIdByName(sourcesystemname);
		} catch (Exception e) {
			return "-1";
		}
	}

	/**
	 * Failures yield an empty list, so callers can iterate without a null check.
	 */
	public List getsrcSystemList(String id) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List sourcesystemlist = null;
		try {
			sourcesystemlist = SystemEnvironmentDao.getSourceSystemList(id);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getsrcSystemList : {}", e.getMessage());
			return new ArrayList();
		}
		return sourcesystemlist;
	}

	public List gettgtSystemList(String id) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List targetsystemlist = null;
		try {
			targetsystemlist = SystemEnvironmentDao.getTargetSystemList(id);
		} catch (Exception e) {
			logger.error("Exception occured in Method : gettgtSystemList : {}", e.getMessage());
			return new ArrayList();
		}
		return targetsystemlist;
	}

	/**
	 * Each system in the list is given its source tables in place, with one table query per
	 * system. If any query fails, the whole result is discarded and null is returned without
	 * logging.
	 */
	public List getallSourceSystemswithTables() {
		List systemsLevelList = null;
		List systemsLevelListUpdated = null;
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		try {
			systemsLevelList = SystemEnvironmentDao.getAllSourceSystems();
			// The new list is sized to the system list because every system is copied into it
			// once, in the same order.
			systemsLevelListUpdated = new ArrayList(systemsLevelList.size());
			for (int i = 0; i < systemsLevelList.size(); i++) {
				EnvironmentsVo envVo = (EnvironmentsVo) systemsLevelList.get(i);
				List tableswithEnv = SystemEnvironmentDao.getSourceTablesForSystem(envVo.getSystemName());
				envVo.setTable(tableswithEnv);
				systemsLevelListUpdated.add(envVo);
			}
		} catch (Exception e) {
			return null;
		}
		return systemsLevelListUpdated;
	}

	/**
	 * The updateDataDictionary method updates the data dictionary.
	 *
	 * @return true for success else false.
	 */
	public boolean updateDataDictionary(List<TablesVo> tableList, String systemname ,String systemEnv, String userId) {
		
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		
		try {
			return SystemEnvironmentDao.updateDataDictionary(tableList, systemname, systemEnv, userId);
		} catch (Exception e) {
			logger.error("Exception occured in Method : updateDataDictionary : {}", e.getMessage());
			return false;
		}
		
	}

	/**
	 * Works like getallSourceSystemswithTables but with target systems and target tables. Failures
	 * are logged before null is returned.
	 */
	public List getallTargetSystemswithTables() {
		List systemsLevelList = null;
		List systemsLevelListUpdated = null;
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		try {
			systemsLevelList = SystemEnvironmentDao.getAllTargetSystems();
			systemsLevelListUpdated = new ArrayList(systemsLevelList.size());
			for (int i = 0; i < systemsLevelList.size(); i++) {
				EnvironmentsVo envVo = (EnvironmentsVo) systemsLevelList.get(i);
				List tableswithEnv = SystemEnvironmentDao.getTargetTablesForSystem(envVo.getSystemName());
				envVo.setTable(tableswithEnv);
				systemsLevelListUpdated.add(envVo);
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method : getallTargetSystemswithTables : {}", e.getMessage());
			return null;
		}
		return systemsLevelListUpdated;
	}

	/**
	 * Returns null on failure. The DAO is built with the user details, but the lookup itself is a
	 * static call that receives only globalid.
	 */
	public List getallAccessibleProjects(String globalid) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao(userDetails);
		List projectlist = null;
		try {
			projectlist = SystemEnvironmentDao.getAllAccessibleProjects(globalid);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getallAccessibleProjects : {}", e.getMessage());
		}
		return projectlist;
	}

	/**
	 * Returns null, not an empty list, when the lookup fails.
	 */
	public List<Integer> getColumnIdsByTableId(int tableId) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List<Integer> columnIdslist = null;
		try {
			columnIdslist = SystemEnvironmentDao.getColumnIdsByTableId(tableId);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getColumnIdsByTableId : {}", e.getMessage());
		}
		return columnIdslist;
	}

	public List getallAccessibleProjectRoles(String globalid) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List projectlist = null;
		try {
			projectlist = SystemEnvironmentDao.getAllAccessibleProjectRoles(globalid);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getallAccessibleProjectRoles : {}", e.getMessage());
		}
		return projectlist;
	}

	/**
	 * Any failure yields false without logging.
	 */
	public boolean addTableAttribute(TablesVo tableVo, String systemname) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		try {
			return sysenvDAO.addTableAttribute(tableVo, systemname);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * systemname is not passed on to the DAO. Only the attribute itself is stored.
	 */
	public boolean addAttribute(TableAttributesVo tablevo, String systemname) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		try {
			return sysenvDAO.addAttribute(tablevo);
		} catch (Exception e) {
			logger.error("Exception occured in Method : addAttribute : {}", e.getMessage());
			return false;
		}
	}

	/**
	 * Failures are logged and reported as false.
	 */
	public boolean addTables(ProjectSystemsVo projSys, String tablename) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		try {
			return SystemEnvironmentDao.addTables(projSys, tablename);
		} catch (Exception e) {
			logger.error("Exception occured in Method : addTables : {}", e.getMessage());
			return false;
		}
	}

	/**
	 * Failures yield an empty list rather than null.
	 */
	public List getAttributes(String tableName) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List targetsystemlist = null;
		try {
			targetsystemlist = SystemEnvironmentDao.getAttributes(tableName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getAttributes : {}", e.getMessage());
			return new ArrayList();
		}
		return targetsystemlist;
	}

	/**
	 * Failures yield null. The DAO carries the current user details.
	 */
	public List getSystemOnlyList() {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao(userDetails);
		List systemonlylist = null;
		try {
			systemonlylist = sysenvDAO.getSystemOnlyList();
		} catch (Exception e) {
			logger.error("Exception occured in Method : getSystemOnlyList : {}", e.getMessage());
			return null;
		}
		return systemonlylist;
	}

	/**
	 * Failures yield null. The DAO carries the current user details.
	 */
	public List getAllSystems() {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao(userDetails);
		List systemlist = null;
		try {
			systemlist = sysenvDAO.getAllSystems();
		} catch (Exception e) {
			logger.error("Exception occured in Method : getAllSystems : {}", e.getMessage());
			return null;
		}
		return systemlist;
	}

	public List getEnvironments() {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List environmentlist = null;
		try {
			environmentlist = SystemEnvironmentDao.getEnvironments();
		} catch (Exception e) {
			logger.error("Exception occured in Method : getEnvironments : {}", e.getMessage());
			return null;
		}
		return environmentlist;
	}

	public List getTables() {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List tblslist = null;
		try {
			tblslist = SystemEnvironmentDao.getTables();
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTables : {}", e.getMessage());
			return null;
		}
		return tblslist;
	}

	public List getSystemswithEnvironments(String env) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List list = null;
		try {
			list = SystemEnvironmentDao.getSystemsWithEnvironments(env);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getSystemswithEnvironments : {}", e.getMessage());
			return null;
		}
		return list;
	}

	public List getTablesForEnvironment(String env) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List list = null;
		try {
			list = SystemEnvironmentDao.getTablesForEnvironment(env);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTablesForEnvironment : {}", e.getMessage());
			return null;
		}
		return list;
	}

	/**
	 * Errors are logged and swallowed, so callers cannot tell whether the delete happened.
	 */
	public void delete(String mappingspecId) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		try {
			SystemEnvironmentDao.deleteSystem(mappingspecId);
		} catch (Exception e) {
			logger.error("Exception occured in Method : delete : {}", e.getMessage());
			return;
		}
	}

	/**
	 * Errors are logged and swallowed. The map, id and type are passed to the DAO unchanged.
	 */
	public void save(Map m, String id, String type) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		try {
			SystemEnvironmentDao.save(m, id, type);
		} catch (Exception e) {
			logger.error("Exception occured in Method : save : {}", e.getMessage());
			return;
		}
	}

	public List getData() {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List list = null;
		try {
			list = SystemEnvironmentDao.getData();
		} catch (Exception e) {
			logger.error("Exception occured in Method : getData : {}", e.getMessage());
			return null;
		}
		return list;
	}

	public List getAttributesForTables(String env) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List list = null;
		try {
			list = SystemEnvironmentDao.getAttributesForTables(env);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getAttributesForTables : {}", e.getMessage());
			return null;
		}
		return list;
	}

	/**
	 * Failures yield an empty list rather than null.
	 */
	public List getAllEnvs(String sysname, String envName) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		
		try {
			return SystemEnvironmentDao.getAllEnvs(sysname, envName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getAllEnvs : {}", e.getMessage());
			return new ArrayList();
		}
		
	}

	/**
	 * Failures yield an empty list rather than null.
	 */
	public List getTableswithEnvironments(String sysname, String env) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		
		try {
			return SystemEnvironmentDao.getTablesWithEnvironments(sysname, env);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTableswithEnvironments : {}", e.getMessage());
			return new ArrayList();
		}
		
	}

	/**
	 * @param envName environment name
	 * @param systemId system id
	 * @param loginUser user name
	 * @return List Database tables list.
	 * @Description: This Method calls Dao method to get tables list for selected system and environment.
	 *               When the table level configured for the system, environment and user is "ALLTABLES" (or none is set)
	 *               all tables are returned as in getTableswithEnvironments, otherwise the configured tables.
	 */
	public List getTableswithEnvironmentsByConfiguration(String envName, String systemId, String loginUser) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		SystemDetailsDao sysDetaDAO = new SystemDetailsDao();
		String tableLevel = null;
		try {
			// Any lookup failure, including in the table level query, yields an empty list rather
			// than null.
			tableLevel = SystemDetailsDao.getTableLevel(systemId, envName, loginUser);
			// A table level of null, or "ALLTABLES" in any letter case, returns every table for
			// the system and environment. Any other value limits the result to the tables
			// configured for loginUser.
			if("ALLTABLES".equalsIgnoreCase(tableLevel) || tableLevel == null)
				return SystemEnvironmentDao.getTablesWithEnvironments(envName, systemId);
			else
				return SystemEnvironmentDao.getConfiguredTablesWithEnvironments(envName, systemId, loginUser);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTableswithEnvironmentsByConfiguration : {}", e.getMessage());
			return new ArrayList();
		}

	}

	/**
	 * Failures yield an empty list rather than null.
	 */
	public List getAttsForTable(String tableName) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List list = null;
		try {
			list = SystemEnvironmentDao.getAttsForTable(tableName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getAttsForTable : {}", e.getMessage());
			return new ArrayList();
		}
		return list;
	}

	public SystemDetailsVO getSystems(String id, String env) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		SystemDetailsVO list = null;
		try {
			list = SystemEnvironmentDao.getSystemDetails(id, env);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getSystems : {}", e.getMessage());
			return null;
		}
		return list;
	}

	public SystemEnvironmentVO getEnvi(String id, String env) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		SystemEnvironmentVO list = null;
		try {
			list = SystemEnvironmentDao.getEnvironmentDetails(id, env);
			// A missing environment is only logged. The method still returns null to the caller.
			if (list == null) {
				throw new RuntimeException("Invalid envVo");
			}
		} catch (DaoException | RuntimeException e) {
			logger.error("Exception occured in Method : getEnvi : {}", e.getMessage());
		}

		return list;
	}

	public TablesVo getTables(String id, String env, String tbl) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		TablesVo list = null;
		try {

			// The literal "undefined" in any letter case is mapped to id "0" before the lookup.
			// Every other id is passed through unchanged.
			if("undefined".equalsIgnoreCase(id)){
				id = "0";
			}
			list = SystemEnvironmentDao.getTableProperties(id, env, tbl, false);
			// A null result is turned into an exception so that the method returns null, and the
			// workflow status step is skipped for a table that was not found.
			if (list == null) {
				throw new Exception("Failed to get the Table Properties");
			}

			//Get and Set workflow Status 
			setWorkflowStatusForTableProperties(list);

		} catch (Exception e) {
			logger.error("Exception occured in Method : getTables : {}", e.getMessage());
			return null;
		}

		return list;
	}

	public TablesVo getTablePropsByTabId(String id, String env, String tabId) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		TablesVo list = null;
		try {

			// Same "undefined" to "0" mapping as in getTables. Here the last argument is true, so
			// tabId is looked up as a table id rather than a table name.
			if("undefined".equalsIgnoreCase(id)){
				id = "0";
			}
			list = SystemEnvironmentDao.getTableProperties(id, env, tabId, true);
			if (list == null) {
				throw new Exception("Failed to get the Table Properties");
			}

			//Get and Set workflow Status 
			setWorkflowStatusForTableProperties(list);

		} catch (Exception e) {
			logger.error("Exception occured in Method : getTableDetailsToView : {}", e);
			return null;
		}

		return list;
	}

	
	/**
	 * Sets the status only when the workflow details contain "statusTitle". Otherwise the existing
	 * status is kept. Errors are logged and swallowed, and the same object is always returned, so
	 * a workflow failure never hides the table.
	 */
	public TablesVo setWorkflowStatusForTableProperties(TablesVo tableProperties) {
		try {

			WorkflowStatusService objWfs = new WorkflowStatusService(userDetails);
			JSONObject statusDetails = WorkflowStatusService.getStatusDetails(tableProperties.getStmId(),
					AMMObjectTypes.SM_TABLE_ID);
			if (statusDetails.has("statusTitle"))
				tableProperties.setStatus(String.valueOf(statusDetails.get("statusTitle")));
		} catch (Exception e) {
			logger.error("Exception occured in Method : setWorkflowStatusForTableProperties : {}", e);
		}
		return tableProperties;
	}
	
	public TablesVo getTableProperties(String tablePropId) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		TablesVo list = null;
		try {
			list = SystemEnvironmentDao.getTablePropertiesById(tablePropId);
			// A missing row is turned into an exception so that the method returns null before the
			// workflow lookup dereferences it.
			if (list == null) {
				throw new RuntimeException("Invalid tableProperties");
			}
			
			//Get and Set workflow Status 

			WorkflowStatusService objWfs = new WorkflowStatusService(userDetails);
			JSONObject statusDetails = WorkflowStatusService.getStatusDetails(list.getStmId(),
					AMMObjectTypes.SM_TABLE_ID);
			if (statusDetails.has("statusTitle"))
				list.setStatus(String.valueOf(statusDetails.get("statusTitle")));
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTableProperties : {}", e.getMessage());
			return null;
		}

		return list;
	}

	/**
	 * @param sysName
	 * @return List Environments List.
	 * @Description: This Method calls Dao method to get All System Environment Details for selected System.
	 */

	public List getSystemTableEnvironments(String sysName){

		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List list = null;
		try{

			list = SystemEnvironmentDao.getSystemTableEnvironments(sysName);
		}catch(Exception e) {
			logger.error("Exception occured in Method : getSystemTableEnvironments : {}", e.getMessage());
			return null;
		}

		return list;
	}

	
	/**
	 * The update runs as userName. Any exception is logged and reported as false.
	 */
	public boolean updateSystemDetails(SystemDetailsVO sysDetaVo, String userName) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();

		try {
			return sysenvDAO.updateSystemDetails(sysDetaVo, userName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : updateSystemDetails : {}", e.getMessage());
			return false;
		}

	}

	
	public boolean updateSystemEnvDetails(SystemEnvironmentVO sysEnvVo, String userName) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();

		try {
			return sysenvDAO.updateSystemEnvDetails(sysEnvVo, userName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : updateSystemEnvDetails : {}", e.getMessage());
			return false;
		}

	}

	
	/**
	 * Returns the DAO's result. Any exception is logged and reported as false.
	 */
	public boolean updateSystemTableMetadata(TablesVo tableVo, String userName) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();

		try {
			return sysenvDAO.updateSystemTableMetadata(tableVo, userName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : updateSystemTableMetadata : {}", e.getMessage());
			return false;
		}

	}

	
	/**
	 * Returns the DAO's result. Any exception is logged and reported as false.
	 */
	public boolean updateSystemTableColumnMetadata(TableColumnVo tableColVo, String userName) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();

		try {
			return sysenvDAO.updateSystemTableColumnMetadata(tableColVo, userName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : updateSystemTableColumnMetadata : {}", e.getMessage());
			return false;
		}

	}

	/**
	 * @param sysName
	 * @param envName
	 * @param tblName
	 * @return List Table columns list.
	 * @Description: This Method calls Dao method to get the columns of the selected table in the selected System and env.
	 */

	
	public List getSystemEnvTableColumns(String sysName, String envName, String tblName){

		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List list = null;
		try{

			list = SystemEnvironmentDao.getSystemEnvTableColumns(sysName, envName, tblName);
		}catch(Exception e) {
			logger.error("Exception occured in Method : getSystemEnvTableColumns : {}", e.getMessage());
			return null;
		}

		return list;
	}

	/**
	 * @param sysName
	 * @param envName
	 * @param tblName
	 * @param colName
	 * @return TableColumnVo tablecolumn object.
	 * @Description: This Method calls Dao method to get Table Column Details for selected System and env,
	 *               together with its workflow status.
	 */

	
	public TableColumnVo getTableColumns(String sysName, String envName,String tblName , String colName){

		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		TableColumnVo list = null;
		try{

			// If no column is found, the getStcmid call below fails and the catch returns null,
			// the same as for any other error.
			list = SystemEnvironmentDao.getTableColumn(sysName, envName, tblName,colName);

			//Get and Set workflow Status 
			WorkflowStatusService objWfs = new WorkflowStatusService(userDetails);
			JSONObject statusDetails = WorkflowStatusService.getStatusDetails(list.getStcmid(),
					AMMObjectTypes.SM_COLUMN_ID);
			if (statusDetails.has("statusTitle"))
				list.setStatus(String.valueOf(statusDetails.get("statusTitle")));

		}catch(Exception e) {
			logger.error("Exception occured in Method : getTableColumns : {}", e.getMessage());
			return null;
		}

		return list;
	}

	/**
	 * @param columnId unique column id (stcmid).
	 * @return TableColumnVo tablecolumn object.
	 * @Description: This Method calls Dao method to get Table Column Details for the given column id,
	 *               together with its workflow status.
	 */

	public TableColumnVo getTableColumns(String columnId){

		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		TableColumnVo list = null;
		try{

			// A null column from the lookup ends in the catch below, so the caller receives null.
			list = SystemEnvironmentDao.getColumnById(columnId);

			//Get and Set workflow Status
			WorkflowStatusService objWfs = new WorkflowStatusService(userDetails);
			JSONObject statusDetails = WorkflowStatusService.getStatusDetails(list.getStcmid(),
					AMMObjectTypes.SM_COLUMN_ID);
			if (statusDetails.has("statusTitle"))
				list.setStatus(String.valueOf(statusDetails.get("statusTitle")));

		}catch(Exception e) {
			logger.error("Exception occured in Method : getTableColumns : {}", e.getMessage());
			return null;
		}

		return list;
	}

	
	/**
	 * Passes null as the final DAO argument. Returns null when the lookup fails.
	 */
	public String getAttributeValues(String systemName, String envName,String tableName, String columnName) {
		
		SystemEnvironmentDao ed = new SystemEnvironmentDao();
		try {
			return SystemEnvironmentDao.getAttributeValues(systemName, envName, tableName, columnName, null);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getAttributeValues : {}", e.getMessage());
			return null;
		}
	}

	/**
	 * Failures yield an empty list rather than null.
	 */
	public List getAllTgtEnvs(String envName) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();

		try {
			return SystemEnvironmentDao.getAllTargetEnvs(envName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getAllTgtEnvs : {}", e.getMessage());
			return new ArrayList();
		}

	}

	public List getAllSystemsForMap(ProjectSystemsVo projSys) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List systemlist = null;
		try {
			systemlist = SystemEnvironmentDao.getAllSystemsForMap(projSys);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getAllSystemsForMap : {}", e.getMessage());
			return null;
		}
		return systemlist;
	}

	public List getSystemswithEnvironmentsForMap(String env,
			ProjectSystemsVo projSys) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List list = null;
		try {
			list = SystemEnvironmentDao.getSystemsWithEnvironmentsForMap(env, projSys);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getSystemswithEnvironmentsForMap : {}", e.getMessage());
			return null;
		}
		return list;
	}

	public List getTablesForEnvironmentForMap(String env, ProjectSystemsVo projSys) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List list = null;
		try {
			list = SystemEnvironmentDao.getTablesForEnvironmentForMap(env, projSys);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTablesForEnvironmentForMap : {}", e.getMessage());
			return null;
		}
		return list;
	}

	/**
	 * Failures yield an empty list rather than null.
	 */
	public List getAllSystemsForProject(String env) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();

		try {
			return SystemEnvironmentDao.getAllSystemsForProject(env);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getAllSystemsForProject : {}", e.getMessage());
			return new ArrayList();
		}

	}

	/**
	 * sysName is not passed on to the DAO. Only env and id select the tables.
	 */
	public List getTablesForEnvironmentNew(String env, String id, String sysName) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List list = null;
		try {
			list = SystemEnvironmentDao.getTablesForEnvironmentNew(env, id);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTablesForEnvironmentNew : {}", e.getMessage());
			return null;
		}
		return list;
	}

	/**
	 * Failures yield null. All three arguments are passed on to the DAO.
	 */
	public List getTableAndColumnForEnvironment(String env, String id, String sysName) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();

		try {
			return sysenvDAO.getTableAndColumnForEnvironment(env, id, sysName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTableAndColumnForEnvironment : {}", e.getMessage());
			return null;
		}

	}

	public List getSourceTablesForTree(String projectId) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List tblslist = null;
		try {
			tblslist = SystemEnvironmentDao.getSourceTablesForTree(projectId);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getSourceTablesForTree : {}", e.getMessage());
			return null;
		}
		return tblslist;
	}

	public List getTargetTablesForTree(String projectId) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List tblslist = null;
		try {
			tblslist = SystemEnvironmentDao.getTargetTablesForTree(projectId);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTargetTablesForTree : {}", e.getMessage());
			return null;
		}
		return tblslist;
	}

	/**
	 * Failures yield an empty list rather than null.
	 */
	public List getAttributesForTable(String tableName) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List targetsystemlist = null;
		try {
			targetsystemlist = SystemEnvironmentDao.getAttributesForTable(tableName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getAttributesForTable : {}", e.getMessage());
			return new ArrayList();
		}
		return targetsystemlist;
	}

	public List getSysEnvTablesForTree(String projectId) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List tblslist = null;
		try {
			tblslist = SystemEnvironmentDao.getSysEnvTablesForTree(projectId);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getSysEnvTablesForTree : {}", e.getMessage());
			return null;
		}
		return tblslist;
	}

	/**
	 * Unlike the other lookups here, this method logs and then rethrows the failure to the caller
	 * instead of returning null.
	 */
	public List getSrcEnvDetails(List mapSpecId) {
		List list = null;
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		try {
			list = SystemEnvironmentDao.getSrcEnvDetails(mapSpecId);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getSrcEnvDetails : {}", e.getMessage());
			throw e;
		}

		return list;
	}

	/**
	 * Returns null on failure, while the matching source method rethrows.
	 */
	public List getTgtEnvDetails(List mapSpecId) {
		List tgtEnvdetails = null;
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		try {
			tgtEnvdetails = SystemEnvironmentDao.getTgtEnvDetails(mapSpecId);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTgtEnvDetails : {}", e.getMessage());
			return null;
		}
		return tgtEnvdetails;
	}

	public List getEnvDetails(String mapSpecId, String envId) {
		List list = null;
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		try {
			list = SystemEnvironmentDao.getEnvDetails(mapSpecId, envId);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getEnvDetails : {}", e.getMessage());
			return null;
		}
		return list;
	}

	/**
	 * The getColumnsForTables method returns a comma separated string of all column names of a table,
	 * each name quoted for the given database ("..." for Oracle, [...] for SQLServer).
	 * Returns "*" when the columns can not be read.
	 *
	 * @return String representation of all column names for a table
	 */
	
	public String getColumnsForTables(String tableName, String sysName, String envName, String databName) {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		String char1 = "";
		String char2 = "";
		String prefix = "";
		StringBuilder columnsBuffer = new StringBuilder();
		List columnsVo = null;
		try {
			String char3 = "";
			columnsVo = SystemEnvironmentDao.getColumnsForTable(tableName, sysName, envName);
			
			// Quote characters depend on the database name: double quotes for Oracle, square
			// brackets for SQLServer, and none for any other value, including null.
			if ("Oracle".equalsIgnoreCase(databName)) {
				char1 = "\"";
				char2 = "\"";
			} else if ("SQLServer".equalsIgnoreCase(databName)) {
				char1 = "[";
				char2 = "]";
			} 
			// A null column list is turned into an exception so that the caller gets the "*"
			// fallback instead of an empty column string.
			if (columnsVo == null || Objects.isNull(columnsVo)) {
				throw new RuntimeException("Invalid columnsList");
			}
			// With one column the name is only wrapped in the quote characters. For example,
			// column ID on Oracle gives "ID".
			if (columnsVo.size() == 1) {
				char3 = char1 + ((TableAttributesVo) columnsVo.get(0)).getColumnName() + char2;
			} else {
				// Every name except the last gets a trailing comma. For example, ID, NAME and AGE
				// on SQLServer give [ID],[NAME],[AGE]. An empty list skips the loop and returns an
				// empty string, not "*".
				for (int k = 0; k < columnsVo.size(); k++) {
					int tmpIndex = k + 1;

					if (k == 0) { // Start
						columnsBuffer.append(prefix).append(char1).append(((TableAttributesVo) columnsVo.get(k)).getColumnName()).append(char2)
								.append(',');
					} else if (columnsVo.size() == tmpIndex) { // End
						columnsBuffer.append(prefix).append(char1).append(((TableAttributesVo) columnsVo.get(k)).getColumnName()).append(char2);
					} else { // In between
						columnsBuffer.append(prefix).append(char1).append(((TableAttributesVo) columnsVo.get(k)).getColumnName()).append(char2)
								.append(',');
					}
				}
				char3 = columnsBuffer.toString();
			}
			return char3;

		} catch (Exception e) {
			logger.error("Exception occured in Method : getColumnsForTables : {}", e.getMessage());
			return "*";
		}
	}

	
	
	
	/**
	 * oldColumnName is not used. Only the new column properties are saved. Failures yield false.
	 */
	public boolean saveColumnTechProps(TableColumnVo columnAttrs, String oldColumnName) {
		SystemEnvironmentDao sysSnvDAO = new SystemEnvironmentDao();

		try {
			return sysSnvDAO.saveColumnTechProps(columnAttrs);
	
		} catch (Exception e) {
			logger.error("Exception occured in Method : saveColumnTechProps : {}", e.getMessage());
			return false;
		}

	}

	/*This method renames the column in existing mapping specifications*/
	
	public RequestStatus syncColumnNameInMappingSpecs(TableColumnVo columnVo, String oldColumnName, Connection connection, boolean commitReq){
		SystemEnvironmentDao sysDAO = new SystemEnvironmentDao(userDetails);
		return SystemEnvironmentDao.syncColumnNameInMappingSpecs(columnVo, oldColumnName, connection, commitReq);

	}

	
	/*This method updates the table metadata*/
	public int updateTabMetaData(TablesVo tableVo, String oldTabPropUid) {

		SystemEnvironmentDao sysDAO = new SystemEnvironmentDao();
		return sysDAO.updateTableMetadata(tableVo);

	}
	

	/*This method renames the table in existing mapping specifications*/

	public RequestStatus syncTableNameInMappingSpecs(TablesVo tableVo, String oldTabPropUid, Connection connection, boolean commitReq){

		SystemEnvironmentDao sysDAO = new SystemEnvironmentDao(userDetails);
		return sysDAO.syncTableNameInMappingSpecs(tableVo, oldTabPropUid, connection, commitReq);

	}


	/*This method returns the entity uids for the table*/
	public String getEntityUidsHelper(TablesVo tableVo, String oldTabPropUid, Connection connection, boolean commitReq) {

		SystemEnvironmentDao sysDAO = new SystemEnvironmentDao();
		return SystemEnvironmentDao.getEntityUids(tableVo, oldTabPropUid, connection, commitReq);

	}

}
